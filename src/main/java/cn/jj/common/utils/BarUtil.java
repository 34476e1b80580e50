package cn.jj.common.utils;

import android.app.Activity;
import android.view.View;

/**
 * The system bars of an activity's window.
 */
public class BarUtil {
    /**
     * Immersive: the content is laid out under the status and navigation bars, which hide and come
     * back with a swipe.
     */
    public static void setImmersiveModelBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
