/*
 * Hosts one React Native root view running the "rndialogNew" component inside a layout that starts
 * invisible. The constructor tries to attach the root view at once. If nothing was added, it
 * registers a one-shot broadcast receiver for "reactContextInitialized" and retries when that
 * broadcast arrives. Both paths go through initChildFragment, which checks isHasRootView first, so
 * once a root view is present a later call adds nothing.
 */
package cn.jj.rn.common.view.globalview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.jj.common.log.JJLog;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.util.JSContext;

public class RNDialogLayout extends RelativeLayout {
    private static final String TAG = "RNN_RNContainerLayout";

    /**
     * Non-null only while waiting for the initialization broadcast; set back to null once the
     * receiver unregisters itself, which prevents a second unregister.
     */
    private BroadcastReceiver mReceiver; // 接收rn初始化

    public RNDialogLayout(Context context) {
        super(context);
        initChildFragment(context);
        // Only waits for the broadcast when the attempt above added nothing, for example because
        // RNUtil reported the common bundle as not loaded.
        if (!isHasRootView()) {
            registerReceiver(context);
        }
        // INVISIBLE keeps the layout's space but draws nothing; nothing in this class makes it
        // visible again.
        this.setVisibility(View.INVISIBLE);
    }

    private void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        
        filter.addAction("reactContextInitialized");
        
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onReceive in... " + action);;
                }

                if ("reactContextInitialized".equals(action)) {
                    // Builds the root view with the context handed to onReceive, not the
                    // constructor's context.
                    initChildFragment(context);
                }

                // 只需接收一次，收到后即注销
                if (null != context && mReceiver != null) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onReceive in... unregisterReceiver");
                    }
                    // Runs once whatever initChildFragment did, so if the common bundle is still
                    // not loaded at this point, no further retry happens.
                    context.unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
            }
        };

        context.registerReceiver(mReceiver, filter);
    }

    private void initChildFragment(Context context) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "initChildFragment...discovery: " + RNUtil.isRNDiscoveryLoaded() + " common: " + RNUtil.isRNCommonLoaded() + " isHasRootView: " + isHasRootView());
        }
        // Both conditions are needed: a root view started before the common bundle is loaded is
        // skipped, and the root-view check stops a duplicate when both the constructor and the
        // broadcast reach this point.
        if (RNUtil.isRNCommonLoaded() && !isHasRootView()) {
        
            ReactRootView reactRootView = new ReactRootView(context);
            reactRootView.setIsFabric(false);
            ReactInstanceManager reactInstanceManager = ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager();
            String updateDirName = JSContext.getUpdateDirName();
            Bundle bundle = new Bundle();
            // Hands the JSContext update directory name to the JS side as the initial property
            // "updateDirName".
            bundle.putString("updateDirName", updateDirName);
            reactRootView.startReactApplication(reactInstanceManager, "rndialogNew", bundle);
            RNUtil.setViewAttached(reactRootView, true);
			
            this.addView(reactRootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 
                FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private boolean isHasRootView() {
        boolean isHasRootView = false;
        for (int i = 0; i < this.getChildCount(); i++) {
            View childAt = this.getChildAt(i);
            // Matches by simple class name, so only a child whose class is named exactly
            // ReactRootView counts; the loop keeps scanning after a hit, which does not change the
            // result.
            if (childAt != null && childAt.getClass().getSimpleName().equals("ReactRootView")) {
                isHasRootView = true;
            }
        }
        return isHasRootView;
    }
}
