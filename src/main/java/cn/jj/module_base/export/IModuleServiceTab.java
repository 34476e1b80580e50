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

    void attachFragment(Activity p0, View p1);

    View createTabView(Activity p0, FragmentManager p1);

    void detachFragment();

    String getCurTabId();

    Fragment getLastFragment();

    int getTabHeight();

    void initTab(String p0, int p1);

    boolean isTabInit();

    void onBackPressed();

    void playTabAnim(boolean p0, int p1);

    void resetTab(String p0);

    void resumeObserverView();

    void setDayNightMode(int p0);

    void setTabHeight(int p0);

    void setTabHostSwitch(int p0);

    void setTabHostVisibility(boolean p0, String p1);

    void setTabUnReadFlag(int p0, boolean p1);
}
