/*
 * Forwards one-key login calls to a class named by string through reflection, passing each
 * argument unchanged. Flows that report back take an int callback id, which is handed on as is;
 * these methods return nothing themselves. Only getVersion reads a result, and it uses an empty
 * string when the call returns null.
 */
package cn.jj.module_thirds.interfaces;

import cn.jj.common.reflection.ReflectionManager;

public class MobQuickLoginIF {
    private static final String CLASSNAME = "cn.jj.mob_onekeylogin.JJMobOneKeyLogin";

    public static void init(String appKey, String appSecret) {
        ReflectionManager.callStaticMethod(CLASSNAME, "init", appKey, appSecret);
    }

    public static void preVerify(int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "preVerify", callbackId);
    }

    public static void mobileAuth(int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "mobileAuth", callbackId);
    }

    public static void verify(int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "verify", callbackId);
    }

    public static void finishOAuthPage() {
        ReflectionManager.callStaticMethod(CLASSNAME, "finishOAuthPage");
    }

    public static void autoFinishOAuthPage(boolean autoFinish) {
        ReflectionManager.callStaticMethod(CLASSNAME, "autoFinishOAuthPage", autoFinish);
    }

    public static void dismissProgressDialog() {
        ReflectionManager.callStaticMethod(CLASSNAME, "dismissProgressDialog");
    }

    public static void refreshOAuthPage() {
        ReflectionManager.callStaticMethod(CLASSNAME, "refreshOAuthPage");
    }

    public static String getVersion() {
        Object result = ReflectionManager.callStaticMethod(CLASSNAME, "getVersion");
        // An empty string stands in for a null result, so callers never see null here; a
        // non-String result would fail the cast.
        return result != null ? (String) result : "";
    }

    public static void setTimeOut(int timeout) {
        ReflectionManager.callStaticMethod(CLASSNAME, "setTimeOut", timeout);
    }

    public static void setDebugMode(boolean debug) {
        ReflectionManager.callStaticMethod(CLASSNAME, "setDebugMode", debug);
    }

    public static void OtherOAuthPageCallBack(int callbackId) {
        // The method name keeps its leading capital because it must match the target method's name
        // exactly when that method is looked up by string.
        ReflectionManager.callStaticMethod(CLASSNAME, "OtherOAuthPageCallBack", callbackId);
    }

    public static void setUiSettings(String settings, int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "setUiSettings", settings, callbackId);
    }

    public static void setProtocolChecked(boolean checked) {
        ReflectionManager.callStaticMethod(CLASSNAME, "setProtocolChecked", checked);
    }

    public static void gotoAgreementPage(String title, String url) {
        ReflectionManager.callStaticMethod(CLASSNAME, "gotoAgreementPage", title, url);
    }
}
