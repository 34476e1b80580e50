/*
 * A full-screen JJView that hides the soft keyboard of the activity's focused view when it is
 * destroyed, and on each layout passes its longer and shorter side to both JJDimen helpers, so
 * that sizes derive from the real view area.
 */
package cn.jj.mobile.common.component.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJDimen2;
import cn.jj.service.log.Logger;

public class JJFullScreenView extends JJView {

    public JJFullScreenView(Context context) {
        super(context);
    }

    public JJFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JJFullScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onDestory() {
        super.onDestory();
        InputMethodManager inputMgr = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every link must be non-null because hiding the keyboard needs the focused view's window
        // token.
        if (MainController.getInstance().getActivity() != null
                && MainController.getInstance().getActivity().getCurrentFocus() != null
                && MainController.getInstance().getActivity().getCurrentFocus().getWindowToken() != null) {
            inputMgr.hideSoftInputFromWindow(MainController.getInstance().getActivity()
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int nWidth = getWidth();
        int nHeight = getHeight();
        // Before the first real layout the size can be 0, and that pass is skipped.
        if (nWidth != 0 && nHeight != 0) {
            // Passing the longer side first makes the result the same in either orientation:
            // 720x1280 and 1280x720 both pass (1280, 720).
            int nValue = nWidth > nHeight ? nWidth : nHeight;
            int nKey = nWidth <= nHeight ? nWidth : nHeight;
            JJDimen.getInstance().initJJDimen(getContext(), nValue, nKey);
            JJDimen2.getInstance().initJJDimen(getContext(), nValue, nKey);
        }
    }
    
    /**
     * 转场动画结束时调用。
     */
    public void onTransferAnimEnd() {
        Logger.debug("JJFullScreenView", "onTransferAnimEnd, this=" + this);
    }
}
