/*
 * Holds a single RNDiscoveryLayout in a static field. It is created lazily on the activity
 * CommonUtil returns and rebuilt once that activity is finishing or destroyed. getDiscoveryView
 * hands it out, setDiscoveryViewVisible toggles it, and getDiscoveryViewVisible reports its state.
 * onKeyDown sends BACK to the RN instance manager while the view is visible.
 */
package cn.jj.module_reactnative.rn;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jj.common.utils.CommonUtil;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.view.globalview.RNDiscoveryLayout;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.util.JSContext;

/**
 * One lazily built discovery view, kept while the activity it was built on lives.
 */
public class RNDiscoveryUtil {

    private static RNDiscoveryLayout mDiscoveryView = null;

    public static RelativeLayout getDiscoveryView() {

        if (mDiscoveryView != null) {
            Context context = mDiscoveryView.getContext();
            // The staleness check applies only when the view's context is an Activity; any other
            // context keeps the cached view.
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                mDiscoveryView = null;
            }
        }

        if (mDiscoveryView == null) {
            // Bound to whichever activity CommonUtil returns when built. Later calls reuse it
            // until that activity finishes or is destroyed.
            mDiscoveryView = new RNDiscoveryLayout(CommonUtil.getActivity());
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDiscoveryView.setLayoutParams(relativeParams);
        }

        return mDiscoveryView;
    }

    public static void setDiscoveryViewVisible(Boolean isFlag) {

        // Does nothing until getDiscoveryView has built the view.
        if (mDiscoveryView != null) {
            if (isFlag) {

                //根布局尚未测量时，让上层布局重新布局，以防止闪屏
                if (JSContext.getIsRootViewMeasured() == false) {
                    // Walks two levels up from the view and asks that ancestor to lay out again,
                    // skipping the request if either parent is missing.
                    View view = (View) mDiscoveryView.getParent();
                    if (view != null) {
                        view = (View) view.getParent();
                        if (view != null) {
                            view.requestLayout();
                        }
                    }
                }

                mDiscoveryView.setVisibility(View.VISIBLE);
                mDiscoveryView.requestLayout();
            } else {
                mDiscoveryView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 获取发现页视图的显示属性
    public static int getDiscoveryViewVisible() {

        // -1 matches none of View.VISIBLE, INVISIBLE or GONE, so callers can tell "not built"
        // apart from a real state.
        int nVisible = -1;  // 视图不存在时的状态

        if (mDiscoveryView != null) {
            nVisible = mDiscoveryView.getVisibility();
        }

        return nVisible;
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {

        // Unlike the dialog version there is no top-of-stack check; being visible is enough,
        // provided the instance manager exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDiscoveryView != null && mDiscoveryView.getVisibility() == View.VISIBLE) {
            ReactNativeHost reactNativeHost = ContextHolder.getReactApplication().getReactNativeHost();
            if (reactNativeHost != null && reactNativeHost.getReactInstanceManager() != null) {
                reactNativeHost.getReactInstanceManager().onBackPressed();
                return true;
            }
        }

        return false;
    }
}
