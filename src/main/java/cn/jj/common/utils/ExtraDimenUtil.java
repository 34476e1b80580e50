package cn.jj.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen sizes, with and without the system bars.
 */
public class ExtraDimenUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getFullScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int getFullScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * "MIUI" on Xiaomi's system (it sets ro.miui.ui.version.name), else the maker's name.
     */
    public static String getManufacturerName() {
        return SystemUtil.getSystemProperty("ro.miui.ui.version.name") != null ? "MIUI" : Build.MANUFACTURER;
    }

    /**
     * The notch areas of the screen (left, top, right, bottom each) as the activity's window sees
     * them; empty without an activity, a laid-out window or a notch.
     */
    public static List<int[]> getAndroidPNotchLocation(Activity activity) {
        List<int[]> rects = new ArrayList<>();
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            for (Rect r : cutout.getBoundingRects()) {
                rects.add(new int[]{r.left, r.top, r.right, r.bottom});
            }
        }
        return rects;
    }
}
