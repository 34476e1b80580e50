package cn.jj.module_reactnative.service;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.export.IModuleServiceReactnative;
import cn.jj.rn.common.dependence.JJSubBundleFragmentDelegate;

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
}
