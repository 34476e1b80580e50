/*
 * Picks the host class by product name: "dolphin" gets RNDolphinHost, and any other name, null
 * included, gets RNBaseHost. Each call builds a new host.
 */
package cn.jj.dolphin;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public class RNHostFactory {
    public static ReactNativeHost creatRNHost(Application application, String productName) {
        ReactNativeHost reactNativeHost = null;
        if ("dolphin".equals(productName)) {
            reactNativeHost = new RNDolphinHost(application, productName);
        } else {
            reactNativeHost = new RNBaseHost(application, productName);
        }
        return reactNativeHost;
    }
}
