// Stand-in for the lifecycle share of the host app's modules that the tree lacks (see
// ModuleLifeCycleFeedback, …Spine, …Tab, …Thirds, …Web, …Plugin): they take part in none of it.
package cn.jj.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;

/**
 * Implements every IModuleLifeCycle callback with an empty body, so the lifecycle classes here
 * that extend it (feedback, plugin, spine and tab) react to no application or activity event.
 */
public class NoModuleLifeCycle implements IModuleLifeCycle {
    @Override
    public void onApplicationCreate(Context context) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onCreate(BaseActivity activity) {
    }

    @Override
    public void onStart(BaseActivity activity) {
    }

    @Override
    public void onPause(BaseActivity activity) {
    }

    @Override
    public void onResume(BaseActivity activity) {
    }

    @Override
    public void onStop(BaseActivity activity) {
    }

    @Override
    public void onDestroy(BaseActivity activity) {
    }

    @Override
    public void onReset(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onLowMemory(BaseActivity activity) {
    }

    @Override
    public void onTrimMemory(BaseActivity activity, int level) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onTabChange(Activity activity, String tabId, String lastTabId) {
    }

    @Override
    public void onFragmentChange(Fragment curPage) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
