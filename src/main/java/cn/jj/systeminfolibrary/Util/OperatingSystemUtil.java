/*
 * Gives system facts from Build and from system properties. getSystemProperty turns a missing
 * property into "", so callers such as DeviceUtil can test it with isEmpty.
 */
package cn.jj.systeminfolibrary.Util;

import android.os.Build;

import cn.jj.common.utils.SystemUtil;

/**
 * 系统相关
 */
public class OperatingSystemUtil {
    static String getSystemProperty(String key) {
        String value = SystemUtil.getSystemProperty(key);
        return value == null ? "" : value;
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
        // An empty result means the property is unset.
        return getSystemProperty("hw_sc.build.platform.version");
    }
}
