// Stand-in for React Native's ReactRootView (see bridge/Callback): the view a React page is shown
// in. A page started in it joins the React instance; no JavaScript runs, nothing is drawn.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private boolean mIsFabric;

    public ReactRootView(Context context) {
        super(context);
    }

    public void setIsFabric(boolean isFabric) {
        mIsFabric = isFabric;
    }

    public interface ReactRootViewEventListener {
        void onAttachedToReactInstance(ReactRootView rootView);
    }

    private ReactRootViewEventListener mEventListener;

    public void setEventListener(ReactRootViewEventListener listener) {
        mEventListener = listener;
    }

    /** Keeps the page; it joins the React instance (next on the main thread, or once it is up). */
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        final ReactRootViewEventListener listener = mEventListener;
        if (manager != null && manager.getCurrentReactContext() != null && listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onAttachedToReactInstance(this));
        } else if (manager != null && listener != null) {
            manager.addReactInstanceEventListener(context -> listener.onAttachedToReactInstance(this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        com.facebook.react.util.JSContext.setIsRootViewMeasured(true);
    }
}
