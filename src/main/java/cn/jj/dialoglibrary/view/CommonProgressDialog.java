/*
 * Builds a title-less dialog in code: a horizontal row with a spinning ProgressBar and a TextView
 * for the message. setMessage can change the text while the dialog shows.
 */
package cn.jj.dialoglibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, for the web pages' loading and network waits.
 */
public class CommonProgressDialog extends Dialog {
    private final TextView mMessage;
    private final LinearLayout mContent;

    public CommonProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER_VERTICAL);
        mContent.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mContent.addView(mMessage);
        setContentView(mContent);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * Sets both the row's minimum width and the window's width, in pixels, and the window height
     * follows the content. When getWindow is null, only the row's minimum applies.
     */
    public void setDialogWidth(int width) {
        mContent.setMinimumWidth(width);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
