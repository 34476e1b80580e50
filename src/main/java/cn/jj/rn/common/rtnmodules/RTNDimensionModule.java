/*
 * Reports screen-shape facts to JS: whether there is a notch, its size in dp, whether MIUI hides
 * it, rounded corners on VIVO, foldability, and, as exported constants, the cutout rectangles and
 * the navigation bar height in dp. Each callback method runs its work on the module thread through
 * ModuleThreadUtil and invokes the callback once with a map holding one key. On Android P and
 * later, notch answers come from the static mLocations list that initAndroidPNotchLocation fills
 * from the window insets; until it holds a rectangle they are false and 0x0. Below P the
 * manufacturer name from RTNDeviceModule picks a vendor check done through reflection, resources
 * or system features, and caught failures are logged and give false or zero.
 */
package cn.jj.rn.common.rtnmodules;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;

import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.rn.NativeDimensionModuleSpec;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.util.JSLogger;
import com.facebook.react.util.ModuleThreadUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 原生代码与RN端Dimension模块交互，实现通讯。
 */
@ReactModule(name = "RTNDimensionModule")
public class RTNDimensionModule extends NativeDimensionModuleSpec {

    /**
     * The context used for resources, the content resolver and class loading in every vendor
     * check.
     */
    private final ReactContext mReactContext;

    /**
     * Shared by all instances, written on the UI thread by the task that initAndroidPNotchLocation
     * posts and read from the module thread, hence volatile and copy-on-write; each entry is
     * {left, top, right, bottom} in pixels.
     */
    private static volatile List<int[]> mLocations;

    /**
     * 构造函数
     *
     * @param reactContext ReactApplicationContext
     */
    public RTNDimensionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * 判断手机是否为刘海屏
     *
     * @param callback callback
     */
    @Override
    public void isNotchScreen(Callback callback) {
        long logThis = JSLogger.v("");
        runOnModuleThread(() -> {
            boolean isNotch = false;
            try {
                // On P and later only the cached cutout list decides, so this stays false until
                // initAndroidPNotchLocation has recorded at least one rectangle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    isNotch = isNotchScreenAndroidP();
                } else {
                    // Below P only these four manufacturer names are checked; any other name
                    // leaves isNotch false.
                    String manufactureName = RTNDeviceModule.getManufacturerName();
                    if ("MIUI".equals(manufactureName)) {
                        isNotch = isMiuiNotchScreen(mReactContext);
                    } else if ("EMUI".equals(manufactureName)) {
                        isNotch = isEmuiNotchScreen(mReactContext);
                    } else if ("OPPO".equals(manufactureName)) {
                        isNotch = isOppoNotchScreen(mReactContext);
                    } else if ("VIVO".equals(manufactureName)) {
                        isNotch = isVivoScreenSupport(0x20);
                    }
                }
            } catch (Exception e) {
                // A failure still reaches the callback with isNotch false, so JS always gets an
                // answer.
                JSLogger.e("e=" + e);
            }

            WritableMap res = Arguments.createMap();
            res.putBoolean("isNotch", isNotch);

            callback.invoke(res);

            JSLogger.elapsedTime(logThis);
        });
    }

    /**
     * 获取刘海区尺寸
     *
     * @param callback callback
     */
    @Override
    public void getNotchSize(Callback callback) {
        long logThis = JSLogger.v("");
        runOnModuleThread(() -> {
            int[] ret = getNotchSize();
            int notchWidth = ret[0];
            int notchHeight = ret[1];
            // Pixel sizes become density-independent by dividing and truncating: a 240x90 px notch
            // at density 2.75 gives 87x32.
            float density = mReactContext.getResources().getDisplayMetrics().density;
            WritableMap res = Arguments.createMap();
            res.putInt("notchWidth", (int) (notchWidth / density));
            res.putInt("notchHeight", (int) (notchHeight / density));

            callback.invoke(res);

            JSLogger.elapsedTime(logThis);
        });
    }

    /**
     * 判断刘海区是否隐藏
     *
     * @param callback callback
     */
    @Override
    public void isNotchHidden(Callback callback) {
        long logThis = JSLogger.v("");
        runOnModuleThread(() -> {
            // Only MIUI devices can report hidden; every other manufacturer gets false without the
            // setting being read.
            boolean isMiuiX = "MIUI".equals(RTNDeviceModule.getManufacturerName());
            boolean isNotch = false;
            if (isMiuiX) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    isNotch = isNotchScreenAndroidP();
                } else {
                    isNotch = isMiuiNotchScreen(mReactContext);
                }
            }
            // Hidden needs all three: MIUI, a detected notch, and the global setting "force_black"
            // equal to 1, read as 0 when unset.
            boolean isHidden = isMiuiX &&
                    isNotch && 
                    Settings.Global.getInt(mReactContext.getContentResolver(), "force_black", 0) == 1;
            WritableMap res = Arguments.createMap();
            res.putBoolean("isHidden", isHidden);

            callback.invoke(res);

            JSLogger.elapsedTime(logThis);
        });
    }

    /**
     * 判断是否为圆角屏幕
     *
     * @param callback callback
     */
    @Override
    public void isFilletScreen(Callback callback) {
        long logThis = JSLogger.v("");
        runOnModuleThread(() -> {
            boolean isFillet = false;
            try {
                String manufactureName = RTNDeviceModule.getManufacturerName();
                if ("VIVO".equals(manufactureName)) {
                    // Only VIVO is checked, with feature 0x8; other manufacturers and reflection
                    // failures give false.
                    isFillet = isVivoScreenSupport(0x8);
                }
            } catch (Exception e) {
                JSLogger.e("e=" + e);
            }

            WritableMap res = Arguments.createMap();
            res.putBoolean("isFillet", isFillet);

            callback.invoke(res);

            JSLogger.elapsedTime(logThis);
        });
    }

    /**
     * 判断是否为折叠屏
     *
     * @param callback callback
     */
    @Override
    public void isFoldableScreen(Callback callback) {
        long logThis = JSLogger.v("");
        runOnModuleThread(() -> {
            boolean isFoldable = DeviceUtil.isFoldScreen();

            WritableMap res = Arguments.createMap();
            res.putBoolean("isFoldable", isFoldable);

            callback.invoke(res);

            JSLogger.elapsedTime(logThis);
        });
    }
    
    @Override
    public Map<String, Object> getTypedExportedConstants() {
        long logThis = JSLogger.v("");

        // Each rectangle is pushed as a JSON string, not a map, e.g.
        // {"left":0,"top":0,"right":240,"bottom":90}, so JS must parse each element.
        WritableArray notchLocationArray = Arguments.createArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Taken from ExtraDimenUtil for the current activity rather than from mLocations, so
            // this constant and the callback queries may be gathered at different times.
            List<int[]> rects = ExtraDimenUtil.getAndroidPNotchLocation(getCurrentActivity());
            try {
                for (int i = 0; i < rects.size(); i++) {
                    JSONObject rectObj = new JSONObject();
                    rectObj.put("left", rects.get(i)[0]);
                    rectObj.put("top", rects.get(i)[1]);
                    rectObj.put("right", rects.get(i)[2]);
                    rectObj.put("bottom", rects.get(i)[3]);
                    notchLocationArray.pushString(rectObj.toString());
                }
            } catch (Exception e) {
                // A null list or bad entry throws inside the try and keeps whatever rectangles
                // were pushed before it; below P the array stays empty.
                JSLogger.e("e=" + e);
            }
        }

        // navigationBarHeight is computed here in dp and is 0 when the bar counts as hidden.
        Map<String, Object> constants = MapBuilder.<String, Object>of(
                "notchLocation", notchLocationArray,
                "navigationBarHeight", getNavigationBarHeight()
        );
        
        JSLogger.elapsedTime(logThis);
        return constants;
    }

    /**
     * 初始化刘海区坐标
     *
     * @param activity Activity
     */
    public static void initAndroidPNotchLocation(Activity activity) {
        // Below P the list is left untouched, so isNotchScreenAndroidP answers false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        // A non-empty list is kept; an empty one, left when no cutout was found before, is
        // replaced, so every call on such a device tries again.
        if (mLocations != null && !mLocations.isEmpty()) {
            return;
        }

        // The new empty list is published before the posted task runs, so readers see no notch in
        // the meantime rather than null.
        RTNDimensionModule.mLocations = new CopyOnWriteArrayList<>();

        try {
            // The cutout API is looked up by reflection; a missing class or method is logged and
            // nothing is posted, leaving the list empty.
            final Class<?> windowInsetClass = Class.forName("android.view.WindowInsets");
            Method getDisplayCutout = windowInsetClass.getMethod("getDisplayCutout");
            Class displayCutoutClass = Class.forName("android.view.DisplayCutout");
            Method boundingRectsMethod = displayCutoutClass.getMethod("getBoundingRects");

            View decorView = activity.getWindow().getDecorView();
            // The insets are read in a task posted to the decor view, so the rectangles arrive on
            // the UI thread after this method has returned.
            decorView.post(() -> {
                try {
                    WindowInsets rootWindow = decorView.getRootWindowInsets();
                    Object displayCutout = getDisplayCutout.invoke(rootWindow);
                    // A window without a cutout leaves the list empty.
                    if (displayCutout == null) {
                        return;
                    }
                    List<Rect> rects = (List<Rect>) boundingRectsMethod.invoke(displayCutout);
                    if (rects == null) {
                        JSLogger.w("rects=null");
                        return;
                    }
                    // Every bounding rectangle is appended in the order returned; the size queries
                    // use only the first.
                    for (Rect rect : rects) {
                        int[] notchScreenLocation = {rect.left, rect.top, rect.right, rect.bottom};
                        RTNDimensionModule.mLocations.add(notchScreenLocation);
                    }
                } catch (Exception e) {
                    JSLogger.e("e=" + e);
                }
            });
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            JSLogger.e("e=" + e);
        }
    }

    /**
     * 将runnable放到ModuleThread执行
     *
     * @param runnable runnable
     */
    private void runOnModuleThread(Runnable runnable) {
        ModuleThreadUtil.runOnModuleThread(runnable);
    }

    /**
     * android p手机是否为刘海屏
     *
     * @return true为刘海屏，false反之
     */
    private boolean isNotchScreenAndroidP() {
        // True only when the shared list exists and holds at least one rectangle.
        return getNotchLocationAndroidP() != null && !getNotchLocationAndroidP().isEmpty();
    }

    /**
     * 获取android p手机刘海区坐标
     *
     * @return 坐标
     */
    private List<int[]> getNotchLocationAndroidP() {
        return mLocations;
    }

    /**
     * 获取miui手机是否有刘海屏
     *
     * @param ctx Context
     * @return true为有，false反之
     */
    private boolean isMiuiNotchScreen(Context ctx) {
        int result = 0;
        try {
            Class<?> c = ctx.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // The static SystemProperties.getInt is invoked with default 0, so an absent property
            // or a reflection failure yields false; only the value 1 counts.
            result = (int) get.invoke(c, "ro.miui.notch", 0);
        } catch (Exception e) {
            JSLogger.e("e=" + e);
        }

        return 1 == result;
    }

    /**
     * 是否为华为刘海屏
     *
     * @param ctx Context
     * @return true为有，false反之
     */
    private boolean isEmuiNotchScreen(Context ctx) {
        boolean ret = false;
        try {
            // The vendor class is loaded through the context's class loader; where it does not
            // exist the exception is logged and false is returned.
            Class<?> hwNotchSizeUtil = ctx.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            JSLogger.e("e=" + e);
        }
        return ret;
    }

    /**
     * 是否为oppo凹形屏
     *
     * @param ctx Context
     * @return true为存在，false反之
     */
    private boolean isOppoNotchScreen(Context ctx) {
        boolean ret = false;
        try {
            PackageManager pm = ctx.getPackageManager();
            // The presence of this system feature name is the whole test.
            ret = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            JSLogger.e("e=" + e);
        }
        return ret;
    }

    /**
     * 是否支持vivo屏幕
     *
     * @param feature feature
     * @return true为支持，false反之
     */
    private boolean isVivoScreenSupport(int feature) {
        boolean ret = false;
        try {
            // FtFeature is looked up by name; where the class is absent the exception is caught
            // and the method answers false.
            Class<?> FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(FtFeature, feature);
        } catch (Exception e) {
            JSLogger.e("e=" + e);
        }
        return ret;
    }

    /**
     * 获取刘海区尺寸
     *
     * @return 获取刘海区尺寸
     */
    private int[] getNotchSize() {
        long logThis = JSLogger.v("");
        // Starts at {0, 0}, so below P every manufacturer other than MIUI and EMUI, and any
        // failure, reports no notch size.
        int[] ret = {0, 0};
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ret = getNotchSizeAndroidP();
            } else {
                String manufactureName = RTNDeviceModule.getManufacturerName();
                if ("MIUI".equals(manufactureName)) {
                    ret = getMiuiNotchSize(mReactContext);
                } else if ("EMUI".equals(manufactureName)) {
                    ret = getEmuiNotchSize(mReactContext);
                }
            }
        } catch (Exception e) {
            JSLogger.e("e=" + e);
        }

        JSLogger.elapsedTime(logThis);
        return ret;
    }

    /**
     * 获取android p手机刘海区尺寸
     *
     * @return 尺寸
     */
    private int[] getNotchSizeAndroidP() {
        int[] ret = {0, 0};

        // With no recorded cutout the size is {0, 0}.
        if (!isNotchScreenAndroidP() || getNotchLocationAndroidP() == null) {
            return ret;
        }

        // 宽和高由刘海区坐标计算
        int[] location = getNotchLocationAndroidP().get(0);
        // Example: a first rectangle {400, 0, 680, 90} gives 280 x 90 px; any further cutouts are
        // ignored.
        ret[0] = location[2] - location[0];
        ret[1] = location[3] - location[1];

        return ret;
    }

    /**
     * 获取miui手机刘海区尺寸
     *
     * @param ctx Context
     * @return 尺寸
     */
    private int[] getMiuiNotchSize(Context ctx) {
        int[] ret = {0, 0};

        try {
            // A property value that does not parse as an int throws, is caught below and leaves
            // {0, 0}.
            int temp = Integer.parseInt(RTNDeviceModule.getProp("ro.miui.version.code_time"));
            // 系统版本时间不低于该值时才读取刘海尺寸资源
            if (temp >= 1529942400) {
                // Each dimen id is looked up separately; an id of 0 means the resource is absent
                // and leaves that side at 0.
                int identifier = ctx.getResources().getIdentifier("notch_width", "dimen", "android");
                int notchWidth = 0;
                if(identifier > 0){
                    notchWidth = ctx.getResources().getDimensionPixelSize(identifier);
                }
                identifier = ctx.getResources().getIdentifier("notch_height", "dimen", "android");
                int notchHeight = 0;
                if(identifier > 0){
                    notchHeight = ctx.getResources().getDimensionPixelSize(identifier);
                }
                // Both sides must be positive, or {0, 0} is returned instead of a half-filled
                // size.
                if(notchHeight <= 0 || notchWidth <= 0){
                    return ret;
                }
                ret[0] = notchWidth;
                ret[1] = notchHeight;
            }
        } catch (Exception e) {
            JSLogger.e("e=" + e);
        }

        return ret;
    }

    /**
     * 获取华为手机刘海区尺寸
     *
     * @param ctx Context
     * @return 尺寸
     */
    private int[] getEmuiNotchSize(Context ctx) {
        int[] ret = {0, 0};
        try {
            Class<?> hwNotchSizeUtil = ctx.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            // The vendor method's array replaces the default; a missing class or method keeps {0,
            // 0}.
            ret = (int[]) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            JSLogger.e("e=" + e);
        }
        return ret;
    }

    /**
     * 获取底部虚拟按键高度
     *
     * @return 高度
     */
    private float getNavigationBarHeight() {
        long logThis = JSLogger.v("");

        DisplayMetrics metrics = mReactContext.getResources().getDisplayMetrics();

        // A hidden bar returns 0 here, before DisplayMetricsHolder is initialised and before the
        // elapsed time is logged.
        if (isHideNavigationBar()) {
            return 0;
        }

        int resourceId = mReactContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        float height = 0;

        if(resourceId > 0){
            // Pixels are divided by density without truncation: 144 px at density 3.0 gives 48.0,
            // and a missing resource id leaves 0.
            height = mReactContext.getResources().getDimensionPixelSize(resourceId) / metrics.density;
        }

        // DisplayMetricsHolder is initialised from this context each time a visible bar's height
        // is computed.
        DisplayMetricsHolder.initDisplayMetrics(mReactContext);

        JSLogger.elapsedTime(logThis);
        return height;
    }

    /**
     * 是否隐藏底部虚拟按键
     *
     * @return true是，false反之
     */
    private boolean isHideNavigationBar() {
        int id = mReactContext.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing config_showNavigationBar resource counts as hidden, so such devices report a
        // height of 0.
        return id <= 0 || !mReactContext.getResources().getBoolean(id);
    }
}
