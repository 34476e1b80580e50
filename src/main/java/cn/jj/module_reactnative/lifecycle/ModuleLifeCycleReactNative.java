/*
 * Routes the host activity's lifecycle callbacks into the React Native layer. At app creation it
 * hands the application context to the RN application holder and registers one lobby interface
 * singleton with both the standard and the responsive bridge modules. onCreate, onStart and
 * onResume each record the activity in JSContext. onStart also builds the shared dialog layout and
 * a full-screen dialog container, and onResume posts that layout onto the container.
 * onFragmentChange stores the current fragment, which onActivityResult and
 * onRequestPermissionsResult use to look up a fragment delegate before falling back to the RN
 * instance manager or ReactInterfaceImpl.
 */
package cn.jj.module_reactnative.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.ActivityStack;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;
import cn.jj.module_reactnative.rn.RNDialogUtil;
import cn.jj.module_reactnative.rn.RNLobbyInterfaceImpl;
import cn.jj.module_reactnative.service.ModuleServiceReactNativeImpl;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.dependence.JJSubBundleFragmentDelegate;
import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.common.rtnmodules.RTNCommonLobbyModule;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.discovery.util.ActivityLifecycle;
import cn.jj.rn.discovery.view.JJActivityRnDelegate;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.util.JSContext;
import com.facebook.react.util.ReactInterfaceImpl;

/**
 * ReactNative模块生命周期实现，用于统筹所有RN的生命周期接口
 **/
public class ModuleLifeCycleReactNative implements IModuleLifeCycle {

    private final String TAG = "ModuleLifeCycleReactNative";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, and
     * onResume posts to it so the dialog layout is attached after the current callback returns.
     */
    private Handler handler = new Handler();
    /**
     * Null until onFragmentChange is first called; both result callbacks pass it to
     * ModuleServiceReactNativeImpl.getDelegate to find a fragment-level delegate.
     */
    private Fragment curFragment;

    /**
     * The context is cast to Application, so passing any other Context type throws
     * ClassCastException. Both bridge modules need their interface set here, before RN code calls
     * into them.
     */
    @Override
    public void onApplicationCreate(Context context) {

        //App启动时，初始化ReactNative相关的操作
        ReactNativeApplication.getInstance().setContext((Application) context);

        //提供接口给rn_common常规接口桥接类，ReactNative内的标准接口实现
        RNCommonLobbyModule.setLobbyInterface(RNLobbyInterfaceImpl.getInstance());

        //提供接口给rn_common常规接口响应式桥接类，ReactNative内的响应式接口实现
        RTNCommonLobbyModule.setLobbyInterface(RNLobbyInterfaceImpl.getInstance());
    }

    @Override
    public void onTerminate() {

    }

    /**
     * Setting it as early as creation lets RN code that runs while the activity is being built
     * find this activity.
     */
    @Override
    public void onCreate(BaseActivity activity) {

        //ReactNative入口相关模块，主要用于提供current char activity
        JSContext.setActivity(activity);
    }

    @Override
    public void onStart(final BaseActivity activity) {

        if (JJLog.isDebugOn()) {
            JJLog.d(TAG, TAG + ":onStart");
        }

        //初始化ReactNative入口相关模块，主要用于提供current char activity
        JSContext.setActivity(activity);

        //初始化RN自定义对话框，用于提供ReactNative弹窗能力
        RNDialogUtil.initInstance();

        //初始化RNDialog挂载到当前activity内
        if (activity.dialogContainer == null && activity.getParentContainer() != null) {
            // A new container is made only when the activity has none yet and has a parent
            // container. Without one, RNDialogUtil.addRNDialogLayout adds nothing for this
            // activity.
            activity.dialogContainer = new RelativeLayout(activity);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.dialogContainer.setLayoutParams(relativeParams);
            // MATCH_PARENT makes the container cover the whole parent container, so the dialog
            // layout added into it overlays the page.
            activity.getParentContainer().addView(activity.dialogContainer);
        }
    }

    @Override
    public void onPause(BaseActivity activity) {

    }

    /**
     * This depends on onStart having called RNDialogUtil.initInstance first, because
     * addRNDialogLayout reads the shared layout directly.
     */
    @Override
    public void onResume(final BaseActivity activity) {

        if (JJLog.isDebugOn()) {
            JJLog.d(TAG, "ModuleLifeCycleReactNative:onResume");
        }
        JSContext.setActivity(activity);

        //每次onResume都更新宽度和高度
        RNUtil.updateDimensions();

        // Posting defers the attach until after onResume returns, so the layout lands on top of
        // anything the page added during resume.
        handler.post(new Runnable() {
            public void run() {

                //每次onResume都把RNDialogLayout置于dialogContainer顶层
                RNDialogUtil.addRNDialogLayout(activity);
            }
        });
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

        JJLog.d(TAG, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        // The current fragment's delegate takes precedence. Without one, the result goes to the
        // app-level instance manager together with the activity last recorded in JSContext.
        JJSubBundleFragmentDelegate delegate = ModuleServiceReactNativeImpl.getDelegate(curFragment);
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, intent);
        } else if (ContextHolder.getReactApplication() != null && ContextHolder.getReactApplication().getReactNativeHost() != null && ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager() != null) {
            ReactInstanceManager reactInstanceManager = ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager();
            if (reactInstanceManager != null) {
                reactInstanceManager.onActivityResult(JSContext.getActivity(), requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onLowMemory(BaseActivity activity) {

    }

    @Override
    public void onTrimMemory(BaseActivity activity, int level) {

        //通知rn内存警告
        if (RNUtil.isRNCommonLoaded()) {
            // Only sent once the RN common bundle is loaded; the event is named onTrimMemory and
            // carries the level under the key level.
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("level", level);
            EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onTrimMemory", writableMap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        ReactActivityDelegate delegate = ModuleServiceReactNativeImpl.getDelegate(curFragment);
        // The fragment delegate is used only when one exists and the activity stack holds exactly
        // one entry that is a ReactActivity. For example, with two activities on the stack the
        // result goes to ReactInterfaceImpl instead.
        if (delegate != null && ActivityStack.getInstance().size() == 1 && ActivityStack.getInstance().getTop() instanceof ReactActivity) {

            //任务栈里只有一个ReactActivity，走rn标准模式
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (ReactInterfaceImpl.getInstance() != null) {

            //除此之外走默认模式，保证rn页面打开其他功能界面的生命周期
            ReactInterfaceImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onTabChange(Activity activity, String tabId, String lastTabId) {

        //通知rn tab变化
        JJActivityRnDelegate.getInstance(activity).onTabChanged(tabId, lastTabId);
    }

    @Override
    public void onFragmentChange(Fragment curPage) {

        // Keeps this class and RNDialogUtil pointing at the same fragment.
        curFragment = curPage;
        RNDialogUtil.setCurFragment(curPage);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

        //通知rn横竖屏变化
        ActivityLifecycle.getInstance().onConfigurationChanged(activity, newConfig);
    }
}
