/*
 * Holds the registered modules in one static list and gives each event its own static method,
 * which loops over the list and calls the hook of the same name. Calls run one after another on
 * the caller's thread, so a slow module delays the rest and the callback that triggered them. An
 * exception from one module stops the loop and reaches the caller, so later modules miss that
 * event. BaseActivity drives the activity hooks; onApplicationCreate, onTerminate, onReset,
 * onTabChange and onFragmentChange fire only when other code calls them.
 */
package cn.jj.module_base.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the application's and the activities' lifecycle to every registered module, in the order
 * the modules were registered (Modularization.registerModule).
 */
public class ModuleLifeCycleManager {
    /**
     * Each loop walks a snapshot of this list, so a module registered during a dispatch, even from
     * inside a hook, misses that event, and no ConcurrentModificationException arises. Each add
     * copies the array.
     */
    private static final List<IModuleLifeCycle> sModules = new CopyOnWriteArrayList<>();

    /**
     * There is no duplicate check: registering the same module twice makes it receive every event
     * twice. There is no unregister, so a module stays in the static list once added.
     */
    public static void register(IModuleLifeCycle module) {
        sModules.add(module);
    }

    /**
     * Reaches only modules already registered, so a module registered after this call never
     * receives onApplicationCreate.
     */
    public static void onApplicationCreate(Context context) {
        for (IModuleLifeCycle module : sModules) {
            module.onApplicationCreate(context);
        }
    }

    public static void onTerminate() {
        for (IModuleLifeCycle module : sModules) {
            module.onTerminate();
        }
    }

    public static void onCreate(BaseActivity activity) {
        for (IModuleLifeCycle module : sModules) {
            module.onCreate(activity);
        }
    }

    public static void onStart(BaseActivity activity) {
        for (IModuleLifeCycle module : sModules) {
            module.onStart(activity);
        }
    }

    public static void onResume(BaseActivity activity) {
        for (IModuleLifeCycle module : sModules) {
            module.onResume(activity);
        }
    }

    public static void onPause(BaseActivity activity) {
        for (IModuleLifeCycle module : sModules) {
            module.onPause(activity);
        }
    }

    public static void onStop(BaseActivity activity) {
        for (IModuleLifeCycle module : sModules) {
            module.onStop(activity);
        }
    }

    /**
     * Runs in registration order like every other event: with A then B registered, onCreate calls
     * A then B, and onDestroy also calls A then B, so teardown is not reversed.
     */
    public static void onDestroy(BaseActivity activity) {
        for (IModuleLifeCycle module : sModules) {
            module.onDestroy(activity);
        }
    }

    public static void onReset(Activity activity) {
        for (IModuleLifeCycle module : sModules) {
            module.onReset(activity);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (IModuleLifeCycle module : sModules) {
            module.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (IModuleLifeCycle module : sModules) {
            module.onWindowFocusChanged(hasFocus);
        }
    }

    public static void onLowMemory(BaseActivity activity) {
        for (IModuleLifeCycle module : sModules) {
            module.onLowMemory(activity);
        }
    }

    public static void onTrimMemory(BaseActivity activity, int level) {
        for (IModuleLifeCycle module : sModules) {
            module.onTrimMemory(activity, level);
        }
    }

    /**
     * Both arrays reach every module by reference, so a module that changes them changes what
     * later modules see.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IModuleLifeCycle module : sModules) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onTabChange(Activity activity, String tabId, String lastTabId) {
        for (IModuleLifeCycle module : sModules) {
            module.onTabChange(activity, tabId, lastTabId);
        }
    }

    public static void onFragmentChange(Fragment curPage) {
        for (IModuleLifeCycle module : sModules) {
            module.onFragmentChange(curPage);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (IModuleLifeCycle module : sModules) {
            module.onConfigurationChanged(activity, newConfig);
        }
    }
}
