/*
 * When the discovery bundle is already loaded, the constructor builds a React root view running
 * the discovery component and adds it to RNUtil's set of shown root views. Attach and detach keep
 * that set in step with the window. The layout starts invisible, so other code must make it
 * visible.
 */
package cn.jj.rn.common.view.globalview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.ReactRootView;
import com.facebook.react.util.JSContext;

/**
 * The discovery page's host: shows the "discovery" bundle's React page once that bundle is
 * loaded; built hidden.
 */
public class RNDiscoveryLayout extends RelativeLayout {

    private ReactRootView mReactRootView;

    public RNDiscoveryLayout(Context context) {
        super(context);
        // Checked only once: if the bundle loads after construction, this layout stays empty with
        // no root view, and the attach hooks do nothing.
        if (RNUtil.isRNDiscoveryLoaded()) {
            ReactRootView reactRootView = new ReactRootView(context);
            reactRootView.setIsFabric(false);
            Bundle bundle = new Bundle();
            // The update folder's name goes to the component as an initial property.
            bundle.putString("updateDirName", JSContext.getUpdateDirName());
            reactRootView.startReactApplication(ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager(), "discovery", bundle);
            RNUtil.setViewAttached(reactRootView, true);
            mReactRootView = reactRootView;
            addView(reactRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mReactRootView != null) {
            RNUtil.setViewAttached(mReactRootView, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so that the set no longer counts the view once it leaves the
        // window.
        if (mReactRootView != null) {
            RNUtil.setViewAttached(mReactRootView, false);
        }
        super.onDetachedFromWindow();
    }
}
