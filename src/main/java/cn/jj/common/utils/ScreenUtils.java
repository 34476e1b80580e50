/*
 * Controls the current game activity's window: full-screen and keep-screen-on flags, the window's
 * own brightness and the decor view's system UI visibility. Most methods fetch the activity from
 * CommonUtil and do nothing when there is none. The system brightness settings are only read here,
 * never written. Brightness changes go through the window's layout params, so they last only as
 * long as that window.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

/**
 * The game window's screen: full screen, staying on, brightness.
 */
public class ScreenUtils {
    /** The game's activity keeps the screen on while it shows (read when it lays itself out). */
    public static boolean isKeepScreenOn = true;

    public static boolean isPortrait() {
        return OrientationUtil.isPortrait();
    }

    /**
     * Does nothing when no activity is current; the two-argument form expects a non-null activity.
     */
    public static void setFullScreen(boolean full) {
        Activity activity = CommonUtil.getActivity();
        if (activity != null) {
            setFullScreen(full, activity);
        }
    }

    public static void setFullScreen(boolean full, Activity activity) {
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void keepScreenOn(boolean screenOn) {
        // The flag is stored before the activity check, so it is kept even when no activity exists
        // yet to apply it to.
        isKeepScreenOn = screenOn;
        Activity activity = CommonUtil.getActivity();
        if (activity == null) {
            return;
        }
        if (screenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** The system's brightness, 0..255. */
    public static int getLightness() {
        // Falls back to 255, full brightness, when the setting cannot be read.
        return Settings.System.getInt(CommonUtil.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /** The game window's brightness, 0..255 (the system's stays as it is). */
    public static void setLightness(int value) {
        Activity activity = CommonUtil.getActivity();
        if (activity == null) {
            return;
        }
        // Window attributes are changed on the UI thread because the caller may be on another
        // thread.
        activity.runOnUiThread(() -> {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Clamps to 0..255 and maps to the 0..1 float the window expects; for example 128
            // becomes about 0.502, and 300 becomes 1.0.
            lp.screenBrightness = Math.max(0, Math.min(255, value)) / 255f;
            activity.getWindow().setAttributes(lp);
        });
    }

    public static boolean isAutoBrightness() {
        return Settings.System.getInt(CommonUtil.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /** The window follows the system's brightness again. */
    public static void startAutoBrightness() {
        // BRIGHTNESS_OVERRIDE_NONE removes the window's own value, so the system setting applies
        // again.
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /** The window keeps the brightness it has now. */
    public static void stopAutoBrightness() {
        // Pins the window to the system setting read now, converted with the same 0..255 to 0..1
        // scale as setLightness.
        setWindowBrightness(getLightness() / 255f);
    }

    /**
     * Runs on the calling thread, unlike setLightness, and does nothing when no activity is
     * current.
     */
    private static void setWindowBrightness(float brightness) {
        Activity activity = CommonUtil.getActivity();
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static void setSystemUiVisibility(Activity activity, int visibility) {
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            // The decor view is read on the calling thread, but the visibility change is posted to
            // the UI thread.
            activity.runOnUiThread(() -> decor.setSystemUiVisibility(visibility));
        }
    }
}
