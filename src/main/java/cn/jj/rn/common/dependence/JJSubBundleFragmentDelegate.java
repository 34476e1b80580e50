package cn.jj.rn.common.dependence;

import android.app.Activity;

import com.facebook.react.ReactActivityDelegate;

/**
 * The React delegate of a page (fragment) that shows a sub-bundle's component.
 */
public class JJSubBundleFragmentDelegate extends ReactActivityDelegate {

    public JJSubBundleFragmentDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }
}
