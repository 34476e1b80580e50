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

    boolean isBundleLoaded(String p0);

    boolean isDiscoveryFragment(Fragment p0);

    void loadRNContext(String p0);

    void loadRNContext(String p0, int p1);

    boolean onKeyDown(int p0, KeyEvent p1, boolean p2);

    boolean onKeyUp(int p0, KeyEvent p1);

    void onPause(Activity p0);

    void onResume(Activity p0);

    String registeCommonBridgeCallback(int p0);

    String sendMsgToRN(String p0);

    void setDiscoveryViewVisible(boolean p0);

    String setRnRouterManager(String p0, String p1);
}
