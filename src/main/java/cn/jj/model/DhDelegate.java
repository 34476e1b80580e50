package cn.jj.model;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

/**
 * The Dolphin page's React delegate: hands the launch parameters (JSON) to the page as its
 * "params" launch option and tells the listener when the page's root view joins the React
 * instance.
 */
public class DhDelegate extends ReactActivityDelegate {
    private String mParams;
    private ReactRootView.ReactRootViewEventListener mEventListener;

    public DhDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    public void setParams(String params) {
        mParams = params;
    }

    public void setEventListener(ReactRootView.ReactRootViewEventListener listener) {
        mEventListener = listener;
    }

    @Override
    protected Bundle getLaunchOptions() {
        Bundle options = new Bundle();
        options.putString("params", mParams);
        return options;
    }

    @Override
    protected ReactRootView createRootView() {
        ReactRootView rootView = super.createRootView();
        rootView.setEventListener(mEventListener);
        return rootView;
    }
}
