/*
 * Activity that hosts the "Dolphin" React component and can show a waiting dialog for a time taken
 * from the static params JSON. Callers set params before launching. The delegate built by
 * createReactActivityDelegate receives params, and onCreate reads the duration from it and then
 * clears it. When the root view attaches to the React instance, a delayed task closes the dialog
 * after that many milliseconds. Screen-off and close-system-dialogs broadcasts are passed to
 * JavaScript as onScreenOff while the activity lives.
 */
package cn.jj.dolphin;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jj.common.utils.ActivityStack;
import cn.jj.model.DhDelegate;
import cn.jj.model.JsParamModel;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.service.log.Logger;
import cn.jj.wiget.DolInDialog;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class DolphinRNActivity extends ReactActivity {

    /**
     * A JSON hand-off from the caller, parsed into JsParamModel; onCreate sets it back to null so
     * the next launch does not reuse it.
     */
    public static String params = null;
    public Dialog mWaitDialog;    //等待对话框
    private BroadcastReceiver receiver;
    /**
     * Delay in milliseconds, used with postDelayed; when params is empty it keeps the value from
     * an earlier launch.
     */
    public static int duration = 0;

    public static DolphinRNActivity instance;

    @Override
    protected String getMainComponentName() {
        return "Dolphin";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ReactActivity creates its delegate in its constructor, which runs before onCreate, so
        // setParams has already received this value by the time it is cleared below.
        if (!TextUtils.isEmpty(params)) {
            JsParamModel param = JSON.parseObject(params, JsParamModel.class);
            duration = param.getDuration();
        }
        Logger.i("DolphinRNActivity duration=" + duration);
        if (duration > 0) {
            showWaitingDialog();
        }

        instance = this;
        ActivityStack.getInstance().push(this);
        params = null;

        // initRece must run first because initData registers the receiver field that initRece
        // assigns.
        initRece();
        initData();
    }

    private void initData() {
        // 注册广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, mFilter);
    }

    public void closeTargetDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initRece() {
        // 屏幕关闭
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) || action.equals(Intent.ACTION_SCREEN_OFF)) {
                    WritableMap params = Arguments.createMap();
                    // The action string is sent as "result" so JavaScript can tell a screen-off
                    // from a system-dialog close.
                    params.putString("result", action);
                    EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onScreenOff", params);
                }
            }
        };
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        DhDelegate mDelegate = new DhDelegate(this, getMainComponentName());
        // 启动后的监听
        mDelegate.setEventListener(new ReactRootView.ReactRootViewEventListener() {
            @Override
            public void onAttachedToReactInstance(ReactRootView rootview) {
                // 定时关闭弹框
                if (DolphinRNActivity.duration > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // closeTargetDialog ignores a null or already dismissed dialog, so
                            // this does nothing if onDestroy has already closed it.
                            closeTargetDialog(mWaitDialog);
                        }
                    }, duration);
                }
            }
        });
        mDelegate.setParams(params);
        return mDelegate;
    }


    public void showWaitingDialog() {
        mWaitDialog = new DolInDialog(this);
        mWaitDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;

        // The dialog is dismissed here so that it does not outlive its activity's window.
        closeTargetDialog(mWaitDialog);
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }

        ActivityStack.getInstance().remove(this);
    }

}
