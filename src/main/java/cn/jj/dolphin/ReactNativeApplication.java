/*
 * Application that loads native libraries, builds the React Native hosts and connects the message
 * handlers when the process starts. onCreate first runs init: SoLoader setup, an optional extra
 * library directory, and creation of the "dolphin" host. It then runs createRC, which sets up the
 * app context and preferences, gives handlers to DolphinBridge and Notify, and starts the dolphin
 * React instance unless the closeAutoInitBundle preference is set. Hosts are kept in the static
 * hostMap, where only "dolphin" is cached; other names get a fresh host on every lookup.
 */
package cn.jj.dolphin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jj.dolphincore.api.Notify;
import cn.jj.model.ReactInfo;
import cn.jj.recorder.RnHandler;
import cn.jj.rn.common.AppContext;
import cn.jj.service.log.Logger;
import cn.jj.util.RnUpgradeUtil;
import cn.jj.util.SpUtil;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ReactNativeApplication extends Application implements ReactApplication {

    public static final String APPS_DOLPHIN_NAME = "dolphin";
    public static final String RN_ANDROID_BUNDLE_NAME = "index.android.bundle";
    public static final String TAG = "Rn_DOLPHIN";
    public static final Map<String, ReactNativeHost> hostMap = new HashMap<String, com.facebook.react.ReactNativeHost>();
    public static final ReactInfo reactInfo = new ReactInfo("Dolphin", null);
    public static final String LIB_DLCORE_NAME = "libdlcore.so";
    public static final String APPRN_LIB_DIR = "/data/data/cn.jj/app_";
    private RnHandler mhandler = null;
    private DolphinHandler dhandler = null;

    public ReactNativeHost createRNHost(String productName) {
        Logger.d(TAG, " createRNHost:" + productName);
        ReactNativeHost mReactNativeHost = RNHostFactory.creatRNHost(this, productName);
        // Only the first host, and only when it is "dolphin", is cached; for example "other" is
        // never stored, so each getReactNativeHost("other") builds a new RNBaseHost.
        if (hostMap.size() == 0 && productName.equals(APPS_DOLPHIN_NAME)) {
            hostMap.put("dolphin", mReactNativeHost);
        }
        return mReactNativeHost;
    }

    private void InitRnHost() {
        ReactNativeHost dline_ReactNativeHost = createRNHost("dolphin");
        hostMap.put("dolphin", dline_ReactNativeHost);
    }

    private void init() {
        SoLoader.init(this, /* native exopackage */ false);
        setRNSoLoader("dolphin", LIB_DLCORE_NAME);
        InitRnHost();
    }

    public void setRNSoLoader(String productName, String libname) {
        // After an APK upgrade no library directory is added, so the libraries packaged with the
        // new APK are used.
        if (RnUpgradeUtil.isApkUpgrade(getApplicationContext())) {
            Log.d(TAG, "setRNSoLoader isApkUpgrade: true");
        } else {
            // For "dolphin" this checks /data/data/cn.jj/app_dolphin/libdlcore.so, and if it
            // exists the app_dolphin directory from getDir is prepended.
            String SoLoaderlibpath = APPRN_LIB_DIR + productName + "/" + libname;
            Log.d(TAG, "checkSoLoader libpath " + SoLoaderlibpath);
            File libpath = new File(SoLoaderlibpath);
            if (libpath.exists()) {
                Log.d(TAG, "setRNSoLoader load app_rn " + libname);
                File soSrf = getDir(productName, Context.MODE_PRIVATE);
                try {
                    // Prepending puts this directory ahead of the packaged library sources when
                    // SoLoader searches; if it fails, only a log is written and the default
                    // sources stay in use.
                    SoLoader.prependSoSource(new DirectorySoSource(soSrf, 1));
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "checkSoLoader load app_rn " + e.toString());
                }
            }
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        // Returns the "dolphin" host from hostMap, creating one only if none is cached.
        return getReactNativeHost(APPS_DOLPHIN_NAME);
    }

    @Override
    public ReactNativeHost getReactNativeHost(String hostname) {
        ReactNativeHost rnhost;
        Log.d(TAG, "getReactNativeHost hostName: " + hostname);
        // A null or empty name is not in the map and falls through to the "dolphin" host.
        if (ReactNativeApplication.hostMap.containsKey(hostname)) {
            Log.d(TAG, "getReactNativeHost containsKey: " + hostname);
            rnhost = ReactNativeApplication.hostMap.get(hostname);
        } else if (hostname != null && !hostname.equals("")) {
            rnhost = createRNHost(hostname);
        } else {
            rnhost = createRNHost("dolphin");
        }
        return rnhost;
    }

    /**
     * 注册消息处理器，并按配置启动 bundle
     */
    private void createRC() {
        Logger.d(TAG, "onReactContextInitialized onCreate");
        AppContext.getInstance().init(getApplicationContext(), this);
        SpUtil.init(getApplicationContext(), "DOLPHIN_RN_SP");
        // Each handler is created once and then reused if createRC runs again.
        if (mhandler == null) {
            mhandler = new RnHandler();
        }
        if (dhandler == null) {
            dhandler = new DolphinHandler();
        }
        // Both handlers are registered before startBundle, and AppContext is set up above because
        // DolphinHandler uses it for its toasts.
        DolphinBridge.setHandler(mhandler);
        Notify.setHandler(dhandler);
        Logger.d(TAG, "onReactContextInitialized closeAutoInitBundle" + SpUtil.getInstance().get("closeAutoInitBundle", false));
        // The preference defaults to false, so the bundle starts automatically unless it has been
        // set to true.
        if (!SpUtil.getInstance().get("closeAutoInitBundle", false)) {
            startBundle(this);
        }
    }


    public static void startBundle(ReactApplication reactApplication) {
        // The returned manager is not kept; the call exists because
        // RNBaseHost.getReactInstanceManager starts building the React context in the background
        // on its first call.
        reactApplication.getReactNativeHost(APPS_DOLPHIN_NAME).getReactInstanceManager();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init must come first because startBundle in createRC needs SoLoader to be ready and the
        // "dolphin" host to be in hostMap.
        init();
        createRC();
    }

}
