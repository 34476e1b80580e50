package cn.jj.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardUtil {
    /** The window's soft input mode (WindowManager.LayoutParams.SOFT_INPUT_*). */
    public static void setInputMode(Activity activity, int inputMode) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(inputMode);
        }
    }

    /** The soft keyboard covers more than a quarter of the current activity's window. */
    public static boolean isSoftInputShow() {
        Activity activity = CommonUtil.getActivity();
        if (activity == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }
}
