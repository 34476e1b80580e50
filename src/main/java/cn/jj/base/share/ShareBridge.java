package cn.jj.base.share;

import android.app.Activity;

/**
 * The share screen the script opened: directFinish closes it.
 */
public class ShareBridge {
    private static Activity sShareActivity;

    public static void directFinish() {
        if (sShareActivity != null) {
            sShareActivity.finish();
            sShareActivity = null;
        }
    }
}
