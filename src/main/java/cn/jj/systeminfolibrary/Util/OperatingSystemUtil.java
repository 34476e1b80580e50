package cn.jj.systeminfolibrary.Util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 系统相关
 */
public class OperatingSystemUtil {
    static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getManufacturerName() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * HarmonyOS sets hw_sc.build.platform.version; other systems give "".
     */
    public static String getHarmonyOsVersion() {
        return getSystemProperty("hw_sc.build.platform.version");
    }
}
