// Stand-in for the tab module (the lobby's tab bar and its pages, a module of the host app that the
// tree lacks): the bar is not drawn; its one page holds the game view; its shown state and current
// tab are kept. JJApplication loads it by name (cn.jj.BuildConfig Module_Tab).
package cn.jj.module_tab.service;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceTab;

public class ModuleServiceTabImpl implements IModuleServiceTab {
    private boolean mTabHostVisible = true;
    private String mCurTabId = "";

    @Override
    public boolean isTabHostVisible() {
        return mTabHostVisible;
    }

    @Override
    public void attachFragment(Activity activity, View container) {
    }

    @Override
    public View createTabView(Activity activity, FragmentManager fragmentManager) {
        FrameLayout page = new FrameLayout(activity);
        page.addView(Modularization.getModuleInterfaceBase().getGLSurfaceView());
        return page;
    }

    @Override
    public void detachFragment() {
    }

    @Override
    public String getCurTabId() {
        return mCurTabId;
    }

    @Override
    public Fragment getLastFragment() {
        return null;
    }

    @Override
    public int getTabHeight() {
        return 0;
    }

    @Override
    public void initTab(String params, int handle) {
    }

    @Override
    public boolean isTabInit() {
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void playTabAnim(boolean in, int delayTime) {
    }

    @Override
    public void resetTab(String params) {
    }

    @Override
    public void resumeObserverView() {
    }

    @Override
    public void setDayNightMode(int mode) {
    }

    @Override
    public void setTabHeight(int height) {
    }

    @Override
    public void setTabHostSwitch(int handle) {
    }

    @Override
    public void setTabHostVisibility(boolean visible, String tabName) {
        mTabHostVisible = visible;
    }

    @Override
    public void setTabUnReadFlag(int tag, boolean bUnread) {
    }
}
