package cn.jj.module_base.export;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.service.IModuleService;

/**
 * What the React Native module does for the other modules.
 */
public interface IModuleServiceReactnative extends IModuleService {
    /** Back on the default tab, which the React page did not take. */
    void handleDefaultTabBack();

    View getDiscoveryView();

    int getDiscoveryViewVisible();

    void initAndroidPNotchLocation();

    boolean isBundleLoaded(String bundleName);

    boolean isDiscoveryFragment(Fragment lastFragment);

    void loadRNContext(String params);

    void loadRNContext(String bundleName, int handler);

    boolean onKeyDown(int keyCode, KeyEvent event, boolean flag);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onPause(Activity activity);

    void onResume(Activity activity);

    String registeCommonBridgeCallback(int luaCallBackHandle);

    String sendMsgToRN(String params);

    void setDiscoveryViewVisible(boolean isVisible);

    String setRnRouterManager(String jsonData, String callback);
}
