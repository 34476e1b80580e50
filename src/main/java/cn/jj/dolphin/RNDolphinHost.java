/*
 * Host for the "dolphin" product that starts the JavaScript app itself once the React context is
 * ready. It calls AppRegistry.runApplication for "JJApp" with root tag 100 and initial props built
 * from ReactInfo launch options plus AppName "dolphin", then sends DolphinBridge.hostMsgReq(146).
 */
package cn.jj.dolphin;

import android.app.Application;
import android.os.Bundle;

import cn.jj.model.ReactInfo;
import cn.jj.service.log.Logger;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.cxxbridge.Arguments;
import com.facebook.react.uimanager.AppRegistry;

public class RNDolphinHost extends RNBaseHost {
    public static final String TAG = "RnDolphinHostManager";

    protected RNDolphinHost(Application application, String productname) {
        super(application, productname);
    }

    @Override
    protected void onReactContextInitEnd(ReactContext context) {
        initJsRunApplication(context);
    }

    public void initJsRunApplication(ReactContext context) {
        // A null context skips the start without an error.
        if (context != null) {
            Logger.d(TAG, "onReactContextInitialized initAppInfo");
            WritableNativeMap rootparams = new WritableNativeMap();
            int rootTag = 100;
            rootparams.putDouble("rootTag", (double) rootTag);

            ReactInfo reactInfo = new ReactInfo("dolphin", null);
            Bundle launchoption = reactInfo.getLaunchOptions();

            WritableMap params = Arguments.makeNativeMap(launchoption);
            params.putString("AppName", "dolphin");
            // JavaScript receives the launch options and AppName together under initialProps.
            rootparams.putMap("initialProps", params);

            AppRegistry appRegistry = context.getJSModule(AppRegistry.class);
            appRegistry.runApplication("JJApp", rootparams);

            DolphinBridge.hostMsgReq(146);
            Logger.d(TAG, "onReactContextInitialized createRC runApplication");
        }
    }
}
