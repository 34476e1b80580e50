package cn.jj.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.RoundedCorner;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

    /** The notch areas of the current activity as a JSON array of [left, top, right, bottom]. */
    public static String getAndroidPNotchLocation() {
        JSONArray list = new JSONArray();
        for (int[] r : getAndroidPNotchLocation(JJActivityManager.getInstance().getCurrentActivity())) {
            list.put(new JSONArray(Arrays.asList(r[0], r[1], r[2], r[3])));
        }
        return list.toString();
    }

    /** The notch's width and height (0, 0 without one). */
    public static int[] getNotchSize(Context context) {
        int[] size = {0, 0};
        for (int[] r : getAndroidPNotchLocation(JJActivityManager.getInstance().getCurrentActivity())) {
            size[0] = Math.max(size[0], r[2] - r[0]);
            size[1] = Math.max(size[1], r[3] - r[1]);
        }
        return size;
    }

    public static boolean isNotchScreen(Context context) {
        return getNotchSize(context)[1] > 0;
    }

    /** The screen has rounded corners (API 31's rounded corner of the top left). */
    public static boolean isFilletScreen() {
        Activity activity = JJActivityManager.getInstance().getCurrentActivity();
        WindowInsets insets = activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? null
                : activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT) != null;
    }

    /** The area a curved screen's edges leave, as {"left", "top", "right", "bottom"} in pixels. */
    public static String getCurveScreenSize(Activity activity) {
        JSONObject json = new JSONObject();
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        try {
            json.put("left", insets == null ? 0 : insets.getSystemWindowInsetLeft());
            json.put("top", insets == null ? 0 : insets.getSystemWindowInsetTop());
            json.put("right", insets == null ? 0 : insets.getSystemWindowInsetRight());
            json.put("bottom", insets == null ? 0 : insets.getSystemWindowInsetBottom());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** The height the soft keys (the navigation bar) take from the screen: full less usable height. */
    public static int getSoftMenuBarHeight(Context context) {
        return Math.max(0, getFullScreenHeight(context) - getScreenHeight(context));
    }

    public static float getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
