/*
 * Forwards ad calls by class name through reflection, so callers compile without a direct
 * reference to the target class. Each method passes its arguments unchanged and in the same order
 * to a static method of the same name, and none of them return the callee's result. isExist lets
 * callers check that the class can be found before using the other calls.
 */
package cn.jj.module_thirds.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import cn.jj.common.reflection.ReflectionManager;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.listener.OnCloseListener;

public class JJCsjAdsIF {
    private static final String CLASSNAME = "cn.jj.csj_ad.JJCsjAds";

    public static void initAdsConfig() {
        // The application context comes from CommonUtil rather than from the caller, so this
        // method takes no arguments.
        ReflectionManager.callStaticMethod(CLASSNAME, "initAdsConfig", CommonUtil.getContext());
    }

    /**
     * Only checks that the named class can be found; it does not call into it.
     */
    public static boolean isExist() {
        return ReflectionManager.checkClassExist(CLASSNAME);
    }

    public static void playRewardVideo(String params, int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "playRewardVideo", params, callbackId);
    }

    public static void loadRewardVideoAd(String params, int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "loadRewardVideoAd", params, callbackId);
    }

    public static void loadFullScreenVideoAd(String params, int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "loadFullScreenVideoAd", params, callbackId);
    }

    public static void sendReportEvent(int eventId, String params) {
        ReflectionManager.callStaticMethod(CLASSNAME, "sendReportEvent", eventId, params);
    }

    public static void showAdVideo(String params, int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "showAdVideo", params, callbackId);
    }

    public static void loginLGAction(String params, String extra, int callbackId) {
        ReflectionManager.callStaticMethod(CLASSNAME, "loginLGAction", params, extra, callbackId);
    }

    public static void loadSplashVideoAd(Activity activity, ViewGroup viewGroup, OnCloseListener onCloseListener) {
        ReflectionManager.callStaticMethod(CLASSNAME, "loadSplashVideoAd", activity, viewGroup, onCloseListener);
    }
}
