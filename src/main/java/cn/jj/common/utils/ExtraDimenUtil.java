package cn.jj.common.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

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
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            if (!((String) get.invoke(null, "ro.miui.ui.version.name", "")).isEmpty()) {
                return "MIUI";
            }
        } catch (Throwable e) {
            // no system properties: the maker's name
        }
        return Build.MANUFACTURER;
    }
}
