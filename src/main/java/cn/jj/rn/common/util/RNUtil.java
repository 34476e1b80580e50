package cn.jj.rn.common.util;

import android.content.Context;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.util.JSLogger;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import cn.jj.common.utils.CommonUtil;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.util.JSContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The JavaScript bundles of the React Native products: an updated bundle
 * (files/rnupdate/&lt;product&gt;/&lt;product&gt;.bundle) comes before the one shipped in the assets
 * (rnapps/&lt;product&gt;/&lt;product&gt;.bundle).
 */
public class RNUtil {
    private static final ExecutorService sLoader = Executors.newSingleThreadExecutor();
    private static final Set<String> sLoadedProducts = Collections.synchronizedSet(new HashSet<>());
    private static final Set<View> sAttachedViews = Collections.synchronizedSet(new HashSet<>());

    /** The shared bundle ("common") has been loaded. */
    public static boolean isRNCommonLoaded() {
        return sLoadedProducts.contains("common");
    }

    /** The discovery page's bundle ("discovery") has been loaded. */
    public static boolean isRNDiscoveryLoaded() {
        return sLoadedProducts.contains("discovery");
    }

    /** The product's bundle has been loaded. */
    public static boolean isLoaded(String productName) {
        return sLoadedProducts.contains(productName);
    }

    /** Keeps which React root views are shown. */
    public static void setViewAttached(View rootView, boolean attached) {
        if (attached) {
            sAttachedViews.add(rootView);
        } else {
            sAttachedViews.remove(rootView);
        }
    }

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
            sLoadedProducts.add(productName);
            callback.invoke(productName);
        });
    }

    /** Takes the screen's width and height again (the current activity's, else the app's). */
    public static void updateDimensions() {
        Context context = JSContext.getActivity() != null ? JSContext.getActivity() : CommonUtil.getContext();
        if (context != null) {
            DisplayMetricsHolder.initDisplayMetrics(context);
        }
    }
}
