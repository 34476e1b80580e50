/*
 * A dialog with one message and up to two buttons, styled with NoteAndMsgDialog. The constructor
 * sets the content view first, so setMessage, setButton1 and setButton2 can find their widgets.
 * Each setButton call stores the caller's callback in a field and attaches a small listener that
 * reads that field when the button is pressed, so calling it again for the same button replaces
 * the callback. A button stays hidden unless its setter is called.
 */
package cn.jj.mobile.games.view;

import android.widget.LinearLayout;
import android.view.LayoutInflater;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jj.mahjong.R;

public class WareInfoAlertDialog extends Dialog {

    /**
     * Callback for the first button, read at click time; while it is null, a press does nothing.
     */
    WareAlertDialogBtnClickListener btn1Listener = null;

    WareAlertDialogBtnClickListener btn2Listener = null;

    private AutoLoginCancelListener contentView = null;

    public WareInfoAlertDialog(Context context) {
        super(context, R.style.NoteAndMsgDialog);
        // The content has to be set here, because every setter finds its widget with findViewById
        // on the dialog.
        contentView = new AutoLoginCancelListener(this, context);
        setContentView(contentView);
    }

    public void setMessage(String message) {
        TextView msgView = (TextView) findViewById(R.id.ware_info_content_text);
        if (null != msgView) {
            msgView.setText(message);
        }
    }

    public void setButton1(String buttonTxt, WareAlertDialogBtnClickListener listener) {
        btn1Listener = listener;
        Button btn1 = (Button) findViewById(R.id.ware_info_btn_1);
        if (null != btn1) {
            btn1.setText(buttonTxt);
            btn1.setVisibility(View.VISIBLE);
            // A fresh listener is attached on each call, but it only forwards to btn1Listener, so
            // the text and callback from the last call take effect.
            btn1.setOnClickListener(new WareInfoBtn1ClickListener(this));
        }
    }

    public void setButton2(String buttonTxt, WareAlertDialogBtnClickListener listener) {
        btn2Listener = listener;
        Button btn2 = (Button) findViewById(R.id.ware_info_btn_2);
        if (null != btn2) {
            btn2.setText(buttonTxt);
            btn2.setVisibility(View.VISIBLE);
            btn2.setOnClickListener(new WareInfoBtn2ClickListener(this));
        }
    }

    /**
     * Takes no arguments. Nothing shown here dismisses the dialog after a press, so closing it is
     * left to the callback.
     */
    public interface WareAlertDialogBtnClickListener {
        public void onClick();
    }

    /**
     * The dialog's content: a message and two buttons, hidden until they are set.
     */
    private static class AutoLoginCancelListener extends LinearLayout {
        AutoLoginCancelListener(WareInfoAlertDialog dialog, Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.ware_info_alert_dialog, this);
            // Both buttons start out gone, so a dialog with only setButton1 called shows a single
            // button.
            findViewById(R.id.ware_info_btn_1).setVisibility(View.GONE);
            findViewById(R.id.ware_info_btn_2).setVisibility(View.GONE);
        }
    }

    private static class WareInfoBtn1ClickListener implements View.OnClickListener {
        private final WareInfoAlertDialog m_Owner;

        WareInfoBtn1ClickListener(WareInfoAlertDialog owner) {
            m_Owner = owner;
        }

        public void onClick(View v) {
            if (m_Owner.btn1Listener != null) {
                m_Owner.btn1Listener.onClick();
            }
        }
    }

    private static class WareInfoBtn2ClickListener implements View.OnClickListener {
        private final WareInfoAlertDialog m_Owner;

        WareInfoBtn2ClickListener(WareInfoAlertDialog owner) {
            m_Owner = owner;
        }

        public void onClick(View v) {
            if (m_Owner.btn2Listener != null) {
                m_Owner.btn2Listener.onClick();
            }
        }
    }
}
