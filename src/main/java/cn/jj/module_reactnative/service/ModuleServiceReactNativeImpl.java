package cn.jj.module_reactnative.service;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceReactnative;
import cn.jj.module_reactnative.rn.RNDialogUtil;
import cn.jj.module_reactnative.rn.RNDiscoveryUtil;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.common.dependence.JJSubBundleFragmentDelegate;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.util.JSContext;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The React Native module's service: the React delegates of the pages (fragments) that show a
 * sub-bundle, and the default back of the lobby's tab.
 */
public class ModuleServiceReactNativeImpl implements IModuleServiceReactnative {
    private static final Map<Fragment, JJSubBundleFragmentDelegate> sDelegates = new WeakHashMap<>();

    public static synchronized void setDelegate(Fragment fragment, JJSubBundleFragmentDelegate delegate) {
        sDelegates.put(fragment, delegate);
    }

    /** The delegate of the page, or null (no page, or a page without React). */
    public static synchronized JJSubBundleFragmentDelegate getDelegate(Fragment fragment) {
        return fragment == null ? null : sDelegates.get(fragment);
    }

    /** The React page left the back key to the host: the activity's own back. */
    @Override
    public void handleDefaultTabBack() {
        final Activity activity = JSContext.getActivity();
        if (activity != null) {
            activity.runOnUiThread(activity::onBackPressed);
        }
    }

    @Override
    public View getDiscoveryView() {
        return RNDiscoveryUtil.getDiscoveryView();
    }

    @Override
    public int getDiscoveryViewVisible() {
        return RNDiscoveryUtil.getDiscoveryViewVisible();
    }

    @Override
    public void setDiscoveryViewVisible(boolean visible) {
        RNDiscoveryUtil.setDiscoveryViewVisible(visible);
    }

    /** The notch is measured by the dimension module when JavaScript asks; nothing to cache here. */
    @Override
    public void initAndroidPNotchLocation() {
    }

    @Override
    public boolean isBundleLoaded(String bundleName) {
        return RNUtil.isLoaded(bundleName);
    }

    /** A page that shows a sub-bundle is a React page of the discovery tab. */
    @Override
    public boolean isDiscoveryFragment(Fragment fragment) {
        return getDelegate(fragment) != null;
    }

    @Override
    public void loadRNContext(String bundleName) {
        loadRNContext(bundleName, 0);
    }

    /** Loads the product's bundle into the running React instance; handler (the script's) hears its name. */
    @Override
    public void loadRNContext(String bundleName, int handler) {
        ReactApplication application = ContextHolder.getReactApplication();
        if (application == null) {
            return;
        }
        RNUtil.loadScriptInBackground(application, RNUtil.getScriptPath(CommonUtil.getContext(), bundleName), bundleName, args -> {
            if (handler != 0) {
                Modularization.getModuleInterfaceBase().runOnGLThread(handler, bundleName);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, boolean fromActivity) {
        return RNDialogUtil.onKeyDown(keyCode, event) || RNDiscoveryUtil.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause(Activity activity) {
    }

    /** The React instance follows the activity that shows it. */
    @Override
    public void onResume(Activity activity) {
        ReactApplication application = ContextHolder.getReactApplication();
        if (application != null) {
            application.getReactNativeHost().getReactInstanceManager().onHostResume(activity);
        }
    }

    private static String emit(String eventName, Object data) {
        ReactContext context = ContextHolder.getReactApplicationContext();
        if (context == null) {
            return "0";
        }
        context.emitDeviceEvent(eventName, data);
        return "1";
    }

    /** The script's function that JavaScript's common bridge answers to, handed to JavaScript ("1" sent). */
    @Override
    public String registeCommonBridgeCallback(int luaCallBackHandle) {
        return emit("onCommonBridgeCallback", String.valueOf(luaCallBackHandle));
    }

    /** A message from the script to JavaScript ("1" sent, "0" React not up). */
    @Override
    public String sendMsgToRN(String params) {
        return emit("onLobbyMessage", params);
    }

    @Override
    public String setRnRouterManager(String jsonData, String callback) {
        return emit("onRouter", jsonData);
    }
}
