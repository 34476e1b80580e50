/*
 * ReactNativeHost for one product name that chooses which JavaScript bundle to load and publishes
 * the React context once it is ready. getJSBundleFile prefers a downloaded bundle under
 * files/rnupdate/<product>/ when a copy-success marker exists and the APK was not just upgraded;
 * otherwise it returns null and the packaged asset rnapps/<product>/index.android.bundle is used.
 * The first getReactInstanceManager call adds a listener that stores the ReactApplicationContext
 * in ContextHolder and calls the onReactContextInitEnd hook, then starts context creation in the
 * background. Developer support is off and the package list is fixed.
 */
package cn.jj.dolphin;

import android.app.Application;
import android.content.Context;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rnmodule.RnPackage;
import cn.jj.service.log.Logger;
import cn.jj.util.RnUpgradeUtil;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.psykar.cookiemanager.CookieManagerPackage;
import com.rnfs.RNFSPackage;
import com.yoloci.fileupload.FileUploadPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public class RNBaseHost extends ReactNativeHost {
    public static final String TAG = "Rn_RNHostManager";
    /**
     * Only the two-argument constructor sets mContext and productName, and getJSBundleFile reads
     * both.
     */
    protected Context mContext = null;
    protected String productName = ""; //project name

    private static final String APPS_NAME = "rnapps";
    private static final String RN_ANDROID_BUNDLE_NAME = "index.android.bundle";
    private static final String UPDATE_DIR_NAME = "rnupdate";
    private static final String FILE_COPY_ASSETS_SUCCESS = "file_copy_assets_success";

    protected RNBaseHost(Application application) {
        super(application);
    }

    protected RNBaseHost(Application application, String productname) {
        super(application);
        mContext = application;
        productName = productname;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new RNFSPackage(),
                new FileUploadPackage(),
                new ImagePickerPackage(),
                new RnPackage(),
                new CookieManagerPackage()
        );
    }

    /**
     * Hook that runs each time a React context finishes initializing, after ContextHolder has been
     * updated; it does nothing here and RNDolphinHost overrides it.
     */
    protected void onReactContextInitEnd(ReactContext context) {
    }

    /**
     * A null return makes ReactNativeHost load getBundleAssetName from the APK assets instead. For
     * product "dolphin" the file checked is <filesDir>/rnupdate/dolphin/index.android.bundle, and
     * it is used only when both the rnupdate directory and its file_copy_assets_success marker
     * exist.
     */
    @Nullable
    @Override
    protected String getJSBundleFile() {
        String jsbundlepath = null;
        Logger.d(TAG, "getJSBundleFile(into)");
        String filepath = mContext.getFilesDir().getPath();
        String jspath = filepath + "/" + UPDATE_DIR_NAME;
        File copyBackFile = new File(jspath + "/" + FILE_COPY_ASSETS_SUCCESS);
        if (new File(jspath).exists() && copyBackFile.exists()) {
            // Right after an APK upgrade the downloaded bundle is skipped, so the bundle shipped
            // in the new APK is loaded.
            if (RnUpgradeUtil.isApkUpgrade(mContext)) {
                Logger.d(TAG, "getJSBundleFile  isApkUpgrade:");
            } else {
                jsbundlepath = jspath + "/" + productName + "/" + RN_ANDROID_BUNDLE_NAME;
                Logger.d(TAG, "getJSBundleFile  jsBundleFile:" + jsbundlepath);
                File bundlefile = new File(jsbundlepath);
                if (bundlefile == null || !bundlefile.exists()) {
                    // A marker without the product's bundle file also falls back to the asset.
                    jsbundlepath = null;
                }
            }
        } else {
            Logger.d(TAG, "getJSBundleFile  !copySuccessFile.exists()");
        }

        return jsbundlepath;
    }

    @Nullable
    @Override
    protected String getBundleAssetName() {
        return APPS_NAME + "/" + productName + "/" + RN_ANDROID_BUNDLE_NAME;
    }

    @Override
    public ReactInstanceManager getReactInstanceManager() {
        // The listener and the background start happen only on the first call, before an instance
        // exists, so the listener is registered once.
        if (!hasInstance()) {
            Logger.d(TAG, "onReactContextInitialized: getReactInstanceManager");
            ReactInstanceManager reactInstanceManager = super.getReactInstanceManager();
            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    Logger.d(TAG, "onReactContextInitialized: onReactContextInitialized");
                    // The cast expects the initialized context to be a ReactApplicationContext;
                    // DolphinHandler and DolphinRNActivity send their events through the context
                    // stored here.
                    ContextHolder.setReactApplicationContext((ReactApplicationContext) context);
                    onReactContextInitEnd(context);
                }
            });
            // This guard stops a second context creation if one has already started.
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                reactInstanceManager.createReactContextInBackground();
            }
            return reactInstanceManager;
        } else {
            Logger.d(TAG, "onReactContextInitialized: alreay create ");
            return super.getReactInstanceManager();
        }
    }
}
