/*
 * Lazily created singleton that answers the RN bridge modules' lobby queries, mostly by forwarding
 * to module interfaces from Modularization and to CommonUtil. A few methods add guards or
 * conversion: tab height is -1 when there is no current activity, promoter id falls back to 0 when
 * parsing fails, and crash messages get a fixed prefix. Dialog visibility is delegated to
 * RNDialogUtil, and discovery visibility is read from RNDiscoveryUtil.
 */
package cn.jj.module_reactnative.rn;

import android.content.Context;
import android.view.View;

import cn.jj.common.base.CommonBytesCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.rn.common.communicate.RNLobbyInterface;
import cn.jj.rn.common.modules.RNDimenModule;
import cn.jj.rn.common.rtnmodules.RTNDimensionModule;

/**
 * RN通用的接口提供, 提供给RN作为桥接回调使用
 */
public class RNLobbyInterfaceImpl implements RNLobbyInterface {

    private static RNLobbyInterfaceImpl instance;
    private final String TAG = "Rnn_RnLobbyInterfaceImpl";

    /**
     * The private constructor keeps getInstance as the only way to obtain the object shared by
     * both bridge modules.
     */
    private RNLobbyInterfaceImpl() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RNLobbyInterfaceImpl getInstance() {

        if (instance == null) {
            instance = new RNLobbyInterfaceImpl();
        }

        return instance;
    }

    @Override
    public int getTabHostHeight() {

        // Stays -1 when CommonUtil has no current activity; otherwise the base module's tab height
        // is returned.
        int ret = -1;
        if (CommonUtil.getActivity() != null) {
            ret = Modularization.getModuleInterfaceBase().getTabHeight();
        }

        return ret;
    }

    @Override
    public void setTabHostVisible(boolean isVisible) {

        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "setTabHostVisible " + isVisible);
        }

        Modularization.getModuleInterfaceBase().setTabHostVisibility(isVisible, "2");
    }

    @Override
    public int getDayNightMode() {

        return Modularization.getModuleInterfaceBase().getDayNightMode();
    }

    @Override
    public int getThemeId() {

        return Modularization.getModuleInterfaceBase().getThemeId();
    }

    @Override
    public String getCurrentTabId() {

        return Modularization.getModuleInterfaceBase().getCurTabId();
    }

    @Override
    public int getPromoter() {

        // For example "123" gives 123, while a null id or "12a" makes parseInt throw and the
        // method returns 0.
        int promoterId = 0;
        try {
            promoterId = Integer.parseInt(CommonUtil.getPromoterId());
        } catch (Exception e) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "getPromoter error: " + e.getMessage());
            }
        }

        return promoterId;
    }

    @Override
    public void sendCrashReportsToServer(String message) {

        // The fixed prefix is added before the RN message is passed to the base module's crash
        // report.
        String crashMessage = "develop.facebook info: at " + message;
        Modularization.getModuleInterfaceBase().sendCrashReportsToServer(crashMessage);
    }

    @Override
    public String getIMEI() {

        return CommonUtil.getSDKIMEI();
    }

    @Override
    public int getApkVersion() {

        return Modularization.getModuleInterfaceBase().getVersion();
    }

    /**
     * Not part of the interface. It gives both dimension modules, standard and responsive, the
     * current activity to set up their notch location.
     */
    public void initAndroidPNotchLocation() {

        RNDimenModule.initAndroidPNotchLocation(CommonUtil.getActivity());
        RTNDimensionModule.initAndroidPNotchLocation(CommonUtil.getActivity());
    }


    @Override
    public Context getApplicationContext() {

        return CommonUtil.getContext();
    }

    @Override
    public void glCapture(CommonBytesCallback callback) {

        Modularization.getModuleInterfaceBase().glCapture(callback);
    }


    @Override
    public int getGlSurfaceWidth() {

        return Modularization.getModuleInterfaceBase().getGlSurfaceWidth();
    }

    @Override
    public int getGlSurfaceHeight() {

        return Modularization.getModuleInterfaceBase().getGlSurfaceHeight();
    }

    @Override
    public boolean isTabHostVisible() {

        return Modularization.getModuleInterfaceTab().isTabHostVisible();
    }

    @Override
    public int getNativeVersion() {

        return Modularization.getModuleInterfaceBase().getNativeVersion();
    }

    @Override
    public void handleDefaultTabBack() {

        Modularization.getModuleInterfaceReactnative().handleDefaultTabBack();
    }

    @Override
    public void setRNDialogVisible(boolean isVisible, boolean isJsControlHardwareBack) {

        // Passes both flags unchanged; RNDialogUtil stores the back-key flag even when the dialog
        // layout has not been built.
        RNDialogUtil.setRNDialogVisible(isVisible, isJsControlHardwareBack);
    }

    @Override
    public boolean getDiscoveryVisible() {

        // True only when the discovery view exists and is VISIBLE; the -1 returned for a missing
        // view gives false.
        return RNDiscoveryUtil.getDiscoveryViewVisible() == View.VISIBLE;
    }


}
