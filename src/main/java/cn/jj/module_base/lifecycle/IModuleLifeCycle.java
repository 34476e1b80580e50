/*
 * Implementations join through Modularization.registerModule and are called by
 * ModuleLifeCycleManager. Most activity hooks get a BaseActivity, while onReset, onTabChange and
 * onConfigurationChanged take any Activity, and the result, permission and focus hooks carry no
 * activity at all.
 */
package cn.jj.module_base.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;

/**
 * A module's share of the application's and the activities' lifecycle, called by the host.
 */
public interface IModuleLifeCycle {
    void onApplicationCreate(Context context);

    void onTerminate();

    void onCreate(BaseActivity activity);

    void onStart(BaseActivity activity);

    void onPause(BaseActivity activity);

    void onResume(BaseActivity activity);

    void onStop(BaseActivity activity);

    void onDestroy(BaseActivity activity);

    void onReset(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onLowMemory(BaseActivity activity);

    void onTrimMemory(BaseActivity activity, int level);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Gets both the new and the previous tab id, so a module can react to the switch without
     * remembering the last tab itself.
     */
    void onTabChange(Activity activity, String tabId, String lastTabId);

    void onFragmentChange(Fragment curPage);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
