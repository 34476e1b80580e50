/*
 * Reads a string from a class found by name through reflection, and reports whether that class is
 * present.
 */
package cn.jj.module_thirds.interfaces;

import android.content.Context;

import cn.jj.common.reflection.ReflectionManager;

public class TencentInjectIF {
    private static final String CLASSNAME = "cn.jj.tencent_inject.TencentInjectManager";

    public static String getApkInjectContent(Context context) {
        Object result = ReflectionManager.callStaticMethod(CLASSNAME, "getApkInjectContent", context);
        // A null result becomes an empty string.
        return result == null ? "" : (String) result;
    }

    public static boolean isSupport() {
        return ReflectionManager.checkClassExist(CLASSNAME);
    }
}
