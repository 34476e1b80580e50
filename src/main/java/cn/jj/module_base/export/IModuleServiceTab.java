/*
 * Contract of the tab module, reached under "tab" through Modularization.getModuleInterfaceTab. It
 * mixes setup (createTabView, initTab), fragment attachment and the tab bar's visibility and
 * height.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jj.module_base.service.IModuleService;

/**
 * What the tab module (the lobby's tab bar) tells the other modules.
 */
public interface IModuleServiceTab extends IModuleService {
    boolean isTabHostVisible();

    /**
     * Same signature as IModuleServiceBase.attachFragment, and paired with detachFragment.
     */
    void attachFragment(Activity activity, View container);

    View createTabView(Activity activity, FragmentManager fragmentManager);

    void detachFragment();

    String getCurTabId();

    Fragment getLastFragment();

    int getTabHeight();

    void initTab(String params, int handle);

    boolean isTabInit();

    void onBackPressed();

    void playTabAnim(boolean in, int delayTime);

    void resetTab(String params);

    void resumeObserverView();

    void setDayNightMode(int mode);

    void setTabHeight(int height);

    void setTabHostSwitch(int handle);

    /**
     * The second argument is a String, as in IModuleServiceBase.setTabHostVisibility.
     */
    void setTabHostVisibility(boolean visible, String tabName);

    void setTabUnReadFlag(int tag, boolean bUnread);
}
