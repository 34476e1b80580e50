/*
 * Keeps one delegate per activity in a WeakHashMap, so an entry can go away with its activity.
 * onTabChanged passes the new and previous tab ids to JavaScript as an onTabChanged event.
 */
package cn.jj.rn.discovery.view;

import android.app.Activity;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.EventUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * An activity's link to the React pages: tells them when the lobby's tab changes.
 */
public class JJActivityRnDelegate {
    private static final Map<Activity, JJActivityRnDelegate> sDelegates = new WeakHashMap<>();

    /**
     * Synchronized because WeakHashMap is not thread-safe; two threads asking for the same
     * activity get the same delegate.
     */
    public static synchronized JJActivityRnDelegate getInstance(Activity activity) {
        JJActivityRnDelegate delegate = sDelegates.get(activity);
        if (delegate == null) {
            delegate = new JJActivityRnDelegate();
            sDelegates.put(activity, delegate);
        }
        return delegate;
    }

    public void onTabChanged(String tabId, String lastTabId) {
        WritableMap params = Arguments.createMap();
        params.putString("tabId", tabId);
        params.putString("lastTabId", lastTabId);
        // Dropped when React's context is not set yet.
        EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onTabChanged", params);
    }
}
