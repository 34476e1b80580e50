/*
 * Static helpers for screen orientation: reading the configuration, reading or requesting the
 * current activity's orientation, and watching the device's physical angle with an
 * OrientationEventListener snapped to quarter turns. At most one angle listener is kept, in a
 * static field. Registering again disables the previous one first.
 */
package cn.jj.common.utils;

import cn.jj.common.base.CommonCallback;
import android.view.OrientationEventListener;
import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.content.res.Configuration;

public class OrientationUtil {
    public static boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return CommonUtil.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private static OrientationEventListener sListener;

    /** The current activity's requested orientation (ActivityInfo.SCREEN_ORIENTATION_*), -1 without one. */
    public static int getRequestedOrientation() {
        Activity activity = CommonUtil.getActivity();
        return activity == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : activity.getRequestedOrientation();
    }

    public static void requestOrientation(int orientation) {
        Activity activity = CommonUtil.getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static void requestLandScape() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void requestPortrait() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void requestSensorLandScape() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** Tells callback the device's angle (0, 90, 180, 270) each time it turns to another one. */
    public static void regOrientationChanged(CommonCallback callback) {
        unRegOrientationChanged();
        sListener = new OrientationEventListener(CommonUtil.getContext()) {
            // -1 is never a snapped angle, so the first known reading is reported.
            private int mLast = -1;

            @Override
            public void onOrientationChanged(int degrees) {
                // Readings taken while the device lies flat come as ORIENTATION_UNKNOWN and are
                // ignored.
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounds to the nearest quarter turn: 44 gives 0 and 45 gives 90. For 316, (361 /
                // 90) % 4 = 0, so readings near 360 wrap to 0, while 314 gives 270.
                int angle = ((degrees + 45) / 90 % 4) * 90;
                if (angle != mLast) {
                    mLast = angle;
                    callback.execute(String.valueOf(angle));
                }
            }
        };
        sListener.enable();
    }

    public static void unRegOrientationChanged() {
        if (sListener != null) {
            sListener.disable();
            sListener = null;
        }
    }
}
