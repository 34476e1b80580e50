package cn.jj.common.utils;

import java.lang.reflect.Method;

public class SystemUtil {
    /**
     * A system build property, or null when it is not set.
     */
    public static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.isEmpty() ? null : value;
        } catch (Throwable e) {
            return null;
        }
    }
}
