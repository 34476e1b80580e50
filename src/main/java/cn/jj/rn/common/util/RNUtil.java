package cn.jj.rn.common.util;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.util.JSLogger;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The JavaScript bundles of the React Native products: an updated bundle
 * (files/rnupdate/&lt;product&gt;/&lt;product&gt;.bundle) comes before the one shipped in the assets
 * (rnapps/&lt;product&gt;/&lt;product&gt;.bundle).
 */
public class RNUtil {
    private static final ExecutorService sLoader = Executors.newSingleThreadExecutor();

    public static String getScriptPath(Context context, String productName) {
        File updated = new File(context.getFilesDir(), "rnupdate/" + productName + "/" + productName + ".bundle");
        if (updated.isFile()) {
            return updated.getAbsolutePath();
        }
        return "rnapps/" + productName + "/" + productName + ".bundle";
    }

    /**
     * Loads the bundle into the running React instance off the UI thread, then calls back; nothing
     * happens while React is not up.
     */
    public static void loadScriptInBackground(ReactApplication application, String path, String productName, Callback callback) {
        sLoader.execute(() -> {
            ReactContext reactContext = application.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            if (reactContext == null) {
                JSLogger.w("reactContext=null, " + productName + " not loaded");
                return;
            }
            if (path.startsWith("rnapps")) {
                reactContext.getCatalystInstance().loadScriptFromAssets(reactContext.getAssets(), "assets://" + path, false);
            } else {
                reactContext.getCatalystInstance().loadScriptFromFile(path, path, false);
            }
            callback.invoke(productName);
        });
    }
}
