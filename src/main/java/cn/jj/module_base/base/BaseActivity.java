/*
 * Each lifecycle callback first lets the framework run (super) and then fans the event out to the
 * modules, so modules see the activity already in its new state. onDestroy reverses that order:
 * modules hear it and the activity leaves ActivityStack before super.onDestroy, so modules still
 * get an activity that has not finished tearing down. The push onto ActivityStack comes before the
 * modules' onCreate. Result, permission and focus events reach the modules without the activity,
 * so a module that needs it must keep it from an earlier hook.
 */
package cn.jj.module_base.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import cn.jj.common.utils.ActivityStack;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;

/**
 * The modules' base activity: hands its lifecycle to the modules (ModuleLifeCycleManager) and
 * keeps itself on the ActivityStack while it lives. Its content frame is the parent container
 * that a module hangs its dialog container into.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Public and never assigned in this class, so it stays null until a subclass or module sets
     * it.
     */
    public RelativeLayout dialogContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        ModuleLifeCycleManager.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ModuleLifeCycleManager.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleLifeCycleManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ModuleLifeCycleManager.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ModuleLifeCycleManager.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Modules run before the activity is removed from ActivityStack and before super, the
        // reverse of the other callbacks.
        ModuleLifeCycleManager.onDestroy(this);
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Modules get only the codes and data, not this activity.
        ModuleLifeCycleManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ModuleLifeCycleManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ModuleLifeCycleManager.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ModuleLifeCycleManager.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // level is passed to every module unchanged.
        ModuleLifeCycleManager.onTrimMemory(this, level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ModuleLifeCycleManager.onConfigurationChanged(this, newConfig);
    }

    public ViewGroup getParentContainer() {
        // Views added to this frame later draw over the activity's own content layout, which sits
        // in the same frame.
        return findViewById(android.R.id.content);
    }
}
