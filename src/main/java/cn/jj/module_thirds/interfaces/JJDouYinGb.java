/*
 * Forwards context setup, init, auth, and account, role and payment reporting calls to a class
 * reached by name through reflection, passing arguments in order. Methods that need a result read
 * the Object returned by the reflective call and use a default when it is null. isDouYinCPSApp
 * reports only whether that class can be found.
 */
package cn.jj.module_thirds.interfaces;

import android.app.Activity;
import android.content.Context;

import cn.jj.common.reflection.ReflectionManager;

public class JJDouYinGb {
    private static final String CLASSNAME = "cn.jj.douyin.BytedanceGbsdk";

    public static boolean isDouYinCPSApp() {
        return ReflectionManager.checkClassExist(CLASSNAME);
    }

    public static void onCreate(Context context) {
        ReflectionManager.callStaticMethod(CLASSNAME, "onCreate", context);
    }

    public static void attachBaseContext(Context context) {
        ReflectionManager.callStaticMethod(CLASSNAME, "attachBaseContext", context);
    }

    public static void init(Activity activity) {
        ReflectionManager.callStaticMethod(CLASSNAME, "init", activity);
    }

    public static boolean isEnabled() {
        Object result = ReflectionManager.callStaticMethod(CLASSNAME, "isEnabled");
        // A null result yields false; a non-null result that is not a Boolean would throw
        // ClassCastException at the cast.
        return result != null ? ((Boolean) result).booleanValue() : false;
    }

    public static int getDouYinInitSuc() {
        Object result = ReflectionManager.callStaticMethod(CLASSNAME, "getDouYinInitSuc");
        if (result != null) {
            return ((Integer) result).intValue();
        }
        // A null result falls back to 1; a non-null result must be an Integer, or the cast throws.
        return 1;
    }

    public static void reDouYinInit(int param) {
        ReflectionManager.callStaticMethod(CLASSNAME, "reDouYinInit", param);
    }

    public static void sendAuth(String params) {
        ReflectionManager.callStaticMethod(CLASSNAME, "sendAuth", params);
    }

    public static void onGameActive() {
        ReflectionManager.callStaticMethod(CLASSNAME, "onGameActive");
    }

    public static void onAccountRegister(String account) {
        ReflectionManager.callStaticMethod(CLASSNAME, "onAccountRegister", account);
    }

    public static void onRoleRegister(String account, String role) {
        ReflectionManager.callStaticMethod(CLASSNAME, "onRoleRegister", account, role);
    }

    public static void onAccountLogin(String account, long value) {
        ReflectionManager.callStaticMethod(CLASSNAME, "onAccountLogin", account, value);
    }

    public static void onRoleLogin(String account, String role, long value) {
        ReflectionManager.callStaticMethod(CLASSNAME, "onRoleLogin", account, role, value);
    }

    /**
     * The seven values are passed by position, so this argument order must match the target
     * method's parameter order; amount stays a long.
     */
    public static void onPay(String first, String second, String third, long amount, String fourth, String fifth, String sixth) {
        ReflectionManager.callStaticMethod(CLASSNAME, "onPay", first, second, third, amount, fourth, fifth, sixth);
    }
}
