package cn.jj.rn.common;

import android.content.Context;

import com.facebook.react.ReactApplication;

/**
 * The application and its React host, as the React Native module was set up with them.
 */
public class AppContext {
    private static final AppContext sInstance = new AppContext();
    private Context mContext;
    private ReactApplication mRNApplication;

    public static AppContext getInstance() {
        return sInstance;
    }

    public void init(Context context, ReactApplication application) {
        mContext = context.getApplicationContext();
        mRNApplication = application;
    }

    public Context getContext() {
        return mContext;
    }

    public ReactApplication getRNApplication() {
        return mRNApplication;
    }
}
