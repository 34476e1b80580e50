/*
 * Turns integer-coded requests posted as Messages into work on one JJActivity. That work covers
 * window flags and orientation, calls into Lua, receiver registration, payment, account and login
 * SDKs, sensors, location, SMS, plugins, the QR scanner, and finishing or exiting. Each Message's
 * what value selects a case, and its data Bundle supplies keyed arguments such as "param" and
 * "callback". Lua calls and releases for codes 5 and 7 are re-posted through JJUtil.runOnGLThread
 * instead of running on this thread. Calls that need the phone, location, SMS or camera permission
 * go through JJPermissionManager.askPermission and proceed only inside a granted callback. The
 * only state shared across cases is the activity given at construction.
 */
package cn.jj.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jj.base.duoku.DuoKuAdapter;
import cn.jj.base.huawei.HuaweiAdapter;
import cn.jj.base.location.JJBaiDuLocationManager;
import cn.jj.base.location.JJLocationManager;
import cn.jj.base.pay.AliPaySDKController;
import cn.jj.base.pay.CmccPayController;
import cn.jj.base.pay.EgamePayController;
import cn.jj.base.pay.HuafubaoPayController;
import cn.jj.base.pay.PayUtil;
import cn.jj.base.pay.TelecomSmsPayController;
import cn.jj.base.pay.UMPayController;
import cn.jj.base.pay.WeiXinPayController;
import cn.jj.base.pay.WoVacPayController;
import cn.jj.base.pay.YiLianPayController;
import cn.jj.base.qrcode.QRCodeActivity;
import cn.jj.base.share.ShareBridge;
import cn.jj.base.util.JJSmsManager;
import cn.jj.base.util.JJUtil;
import cn.jj.base.xiaomi.XiaoMiAdapter;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.JJSensorMannager;
import cn.jj.common.utils.NetworkUtil;
import cn.jj.player.jlicht.JJLuaJavaBridge;
import cn.jj.plugin.ApkplugController;
import cn.jj.plugin.PluginManagerEx;
import cn.jj.tencent.TencentManager;
import cn.jj.tencent.WXManager;

/**
 * Every case reads its arguments from msg.getData() by fixed keys. A key the sender left out
 * yields the Bundle default: 0, false or null.
 */
public class JJActivityHandler extends Handler
{
    /**
     * Log tag used by every log line below.
     */
    private static final String TAG = "JJActivityHandler";

    /**
     * The implicit no-argument Handler constructor binds this handler to the Looper of the
     * constructing thread. handleMessage, and with it every window, orientation and startActivity
     * call below, therefore runs on that thread.
     */
    public JJActivityHandler(JJActivity activity)
    {
        mActivity = activity;
    }

    /**
     * The activity every case acts on, assigned only in the constructor. Cases 52 and 55 test it
     * for null before use; the other cases dereference it directly.
     */
    private JJActivity mActivity;

    /**
     * Runs the case matching msg.what and returns nothing to the poster. Senders that want an
     * answer put a "callback" id in the Bundle, and the case forwards that id to the component it
     * calls.
     */
    @Override
    public void handleMessage(Message msg)
    {
        // Logged before dispatch, so codes that fall to the default case still show up in the log.
        JJLog.d(TAG, "handleMessage IN, what=" + msg.what);

        switch (msg.what)
        {
            // keep screen on
            case 1:
            {
                Bundle bundle = msg.getData();
                // Senders must use exactly this key. A missing key reads as false, so a bare code
                // 1 message turns keep-screen-on off.
                boolean keepScreenOn = bundle.getBoolean("keepSceenOn");
                if (keepScreenOn)
                {
                    // Passing the same value as flags and mask sets only FLAG_KEEP_SCREEN_ON and
                    // leaves other window flags untouched; clearFlags below removes just that bit.
                    mActivity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                else
                {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
                break;

            // sensor landscape
            case 2:
            {
                // Cases 2, 3 and 4 all force fullscreen first and then differ only in the
                // requested orientation.
                mActivity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists from API level 9 (Gingerbread). Older
                // devices get fixed landscape instead, so the screen cannot follow the sensor to
                // the other landscape side there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                else
                {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
                break;

            // landscape
            case 3:
            {
                mActivity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
                break;

            // portrait
            case 4:
            {
                mActivity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
                break;

            // send lua message
            case 5:
            {
                Bundle bundle = msg.getData();
                // A missing "callback" reads as 0, which the guard inside run treats as no
                // function to call.
                final int callback = bundle.getInt("callback");
                final String jsondata = bundle.getString("jsondata");

                // The Lua call is re-posted through JJUtil.runOnGLThread rather than made here.
                // callback and jsondata are copied into final locals so the Runnable still has
                // them after this Message is recycled.
                JJUtil.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JJLog.i(TAG, "callback = " + callback + " jsondata = " + jsondata);

                        // callback to luaConfig
                        if (callback != 0)
                        {
                            JJLuaJavaBridge.callLuaFunctionWithString(callback, jsondata);
                        }
                    }
                });
            }
                break;

            // register broadcast
            case 6:
            {
                Bundle bundle = msg.getData();
                // A null tag matches neither branch, because the string literals are the receivers
                // of equals.
                String tag = bundle.getString("tag");

                // Only "connectivity" and "battery" are acted on; any other tag leaves this case
                // without effect.
                if ("connectivity".equals(tag))
                {
                    // init NetworkUtil
                    NetworkUtil.registerConnectivity();
                }
                else if ("battery".equals(tag))
                {
                	DeviceUtil.registerBatteryReceiver();
                }
            }
                break;

            // release lua function
            case 7:
            {
                Bundle bundle = msg.getData();
                // Uses the same 0 guard and the same runOnGLThread route as case 5, but hands the
                // id to JJLuaJavaBridge.releaseLuaFunction instead of calling it.
                final int callback = bundle.getInt("callback");

                JJUtil.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JJLog.i(TAG, "MSG_RELEASE_LUA_FUNCTION callback");
                        if (callback != 0)
                        {
                            JJLuaJavaBridge.releaseLuaFunction(callback);
                        }
                    }
                });

            }
                break;

            // alipay
            case 15:
            {
                Bundle bundle = msg.getData();
                // Cases 15 to 21 each pass Bundle fields straight to a payment controller
                // singleton obtained with this activity. The handler checks nothing, so null
                // strings or zero ints reach the controller as they are.
                AliPaySDKController.getInstance(mActivity).doPay(bundle.getString("param"));
            }
                break;

            // um pay
            case 16:
            {
                Bundle bundle = msg.getData();
                UMPayController.getInstance(mActivity).doPay(bundle.getString("param"));
            }
                break;

            // hua fu bao
            case 17:
            {
                Bundle bundle = msg.getData();
                HuafubaoPayController.getInstance(mActivity).doPay(bundle.getString("param"));
            }
                break;

            // dian xing pay
            case 18:
            {
                Bundle bundle = msg.getData();
                // Telecom SMS pay takes two ints, "money" and "amount", besides "param"; each
                // reads 0 if absent.
                TelecomSmsPayController.getInstance(mActivity).doPay(bundle.getString("param"),
                        bundle.getInt("money"), bundle.getInt("amount"));
            }
                break;
            // wo vac pay
            case 19:
            {
                Bundle bundle = msg.getData();
                // "userid" is read with getInt, unlike the string fields beside it. A sender that
                // stored it under another type gets 0 here.
                WoVacPayController.getInstance(mActivity).doPay(bundle.getString("param"),
                        bundle.getString("url"), bundle.getString("orderid"),
                        bundle.getInt("userid"));
            }
                break;
            // egame pay
            case 20:
            {
                Bundle bundle = msg.getData();
                EgamePayController.getInstance(mActivity).doPay(bundle.getInt("payType"),
                        bundle.getInt("amount"), bundle.getString("param"));
            }
                break;
            // cmcc pay
            case 21:
            {
                Bundle bundle = msg.getData();
                CmccPayController.getInstance(mActivity).doPay(bundle.getString("param"));
            }
                break;

            // init cmcc sdk
            case 22:
            {
                Bundle bundle = msg.getData();
                // The SDK is initialised only when the library check passes and
                // CmccPayController.getLoginState() returns -1. In any other state the message is
                // dropped and the callback id is never used.
                if (PayUtil.isG10086LibLoaded() && CmccPayController.getLoginState() == -1)
                {
                    CmccPayController controller = CmccPayController.getInstance(mActivity);
                    controller.initG10086Sdk(bundle.getInt("callback"));
                }
            }
                break;

            // make phone call
            case 31:
            {
                Bundle bundle = msg.getData();
                String phonenumber = bundle.getString("param");
                // The number is appended to "tel:", so "12345" gives tel:12345. ACTION_CALL places
                // the call directly instead of opening the dialer, which is why CALL_PHONE is
                // requested below.
                Uri uri = Uri.parse("tel:" + phonenumber);
                final Intent it = new Intent(Intent.ACTION_CALL, uri);
                try
                {
                    // The Intent is final so the permission callback can start it later. The call
                    // is placed only on a granted result; a refusal shows a short Toast that names
                    // the app.
                    JJPermissionManager.askPermission(mActivity, Manifest.permission.CALL_PHONE, new JJPermissionResponseInterface()
                    {
                        
                        @Override
                        public void doByPermissionCheck(boolean permissionResult)
                        {
                            if (permissionResult)
                            {
                                mActivity.startActivity(it);
                            }
                            else
                            {
                                //权限申请失败，提示
                                String strAppName = DeviceUtil.getApplicationName();
                                Toast.makeText(
                                        mActivity,
                                        strAppName+"当前没有\"拨打电话的\"权限，请检查系统设置中是否已对本应用授权该权限",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    // An exception thrown by askPermission itself is only logged: no call is
                    // placed and no Toast appears.
                    JJLog.i(TAG, "add permission.CALL_PHONE");
                }
            }
                break;

            // huawei account
            case 32:
            {
                Bundle bundle = msg.getData();
                int callback = bundle.getInt("callback");
                // Cases 32 to 34 forward the callback id to HuaweiAdapter for login, logout and
                // pay. Cases 38 to 40 do the same with XiaoMiAdapter, whose logout takes no
                // activity.
                HuaweiAdapter.getInstance().login(mActivity, callback);
            }
                break;

            case 33:
            {
                Bundle bundle = msg.getData();
                int callback = bundle.getInt("callback");
                HuaweiAdapter.getInstance().logout(mActivity, callback);
            }
                break;

            case 34:
            {
                Bundle bundle = msg.getData();
                int callback = bundle.getInt("callback");
                String param = bundle.getString("param");
                HuaweiAdapter.getInstance().pay(mActivity, callback, param);
            }
                break;
            // 微信支付
            case 35:
            {
                Bundle bundle = msg.getData();
                // WeChat pay takes the callback id after the param string, the reverse of the
                // Huawei and Xiaomi pay argument order.
                WeiXinPayController.getInstance(mActivity).doPay(bundle.getString("param"),
                        bundle.getInt("callback"));
            }
                break;
            case 36:
                // 微信登录
                WXManager.getInstance().sendAuth();
                break;
            case 37:
                // QQ登录
                TencentManager.getInstance().initTencent(mActivity);
                TencentManager.getInstance().login();
                break;

            // xiaomi account message
            case 38:
            {
                Bundle bundle = msg.getData();
                int callback = bundle.getInt("callback");
                XiaoMiAdapter.getInstance().login(mActivity, callback);
            }
                break;

            case 39:
            {
                Bundle bundle = msg.getData();
                int callback = bundle.getInt("callback");
                XiaoMiAdapter.getInstance().logout(callback);
            }
                break;

            case 40:
            {
                Bundle bundle = msg.getData();
                int callback = bundle.getInt("callback");
                String param = bundle.getString("param");
                XiaoMiAdapter.getInstance().pay(mActivity, callback, param);
            }
                break;

            // duoku exit dialog
            case 41:
            {
                // Code 41 needs no Bundle data; it only passes this activity to DuoKuAdapter.exit.
                DuoKuAdapter.getInstance().exit(mActivity);
            }
                break;

            // apklua 启动activity
            case 42:
            {
                Bundle bundle = msg.getData();
                JJLog.i(TAG,
                        "MSG_START_PLUGIN_ACTIVITY, name : " + bundle.getString("packagename")
                                + ", data : " + bundle.getString("param"));
                // The log line and the launch read the same two keys. A missing "packagename"
                // reaches ApkplugController.startApkPlug as null.
                ApkplugController.startApkPlug(bundle.getString("packagename"),
                        bundle.getString("param"));
            }
                break;

            // motion sensor
            case 44:
            {
                Bundle bundle = msg.getData();
                // A missing "isRegister" reads as false, so a bare code 44 message unregisters.
                boolean bIsRegister = bundle.getBoolean("isRegister");
                int nSensorType = bundle.getInt("sensorType");
                int nSensorDelay = bundle.getInt("sensorDelay");
                if (bIsRegister)
                {
                    // Registering uses "sensorType", "sensorDelay" and "callback" together.
                    JJSensorMannager.getInstance(mActivity).registeSensorListener(nSensorType,
                            nSensorDelay, bundle.getInt("callback"));
                }
                else
                {
                    // Unregistering uses only the type, so it must carry the same "sensorType"
                    // value that was registered.
                    JJSensorMannager.getInstance(mActivity).unRegisterSensor(nSensorType);
                }
            }
                break;
            // 注册定位监听
            case 45:
            {
                Bundle bundle = msg.getData();
                // A missing key reads as false and unregisters; registering passes only the
                // callback id.
                boolean isBaiduRegister = bundle.getBoolean("isRegister");
                if (isBaiduRegister)
                {
                    JJLocationManager.getInstance(mActivity).registerLocationListener(
                            bundle.getInt("callback"));
                }
                else
                {
                    JJLocationManager.getInstance(mActivity).unRegisterLocationListener();
                }
            }
                break;
            // 获取百度定位
            case 46:
            {
                // Declared final so the permission callback can read "callback" from it once the
                // grant arrives.
                final Bundle bundle = msg.getData();
                try
                {
                    JJPermissionManager.askPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, new JJPermissionResponseInterface()
                    {
                        
                        @Override
                        public void doByPermissionCheck(boolean permissionResult)
                        {
                            if (permissionResult)
                            {
                                JJBaiDuLocationManager.getInstance().getLocationInfo(mActivity, bundle.getInt("callback"));
                            }
                            else
                            {
                                //权限申请失败，提示
                                String strAppName = DeviceUtil.getApplicationName();
                                Toast.makeText(
                                        mActivity,
                                        strAppName+"当前没有\"获取位置信息的\"权限，请检查系统设置中是否已对本应用授权该权限",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    JJLog.i(TAG, "add permission.ACCESS_FINE_LOCATION");
                }
           
            }
                break;

            // sms
            case 47:
            {
                final Bundle bundle = msg.getData();
                // When "smsIdentity" is true, the listener is registered only after READ_SMS is
                // granted. When it is false or missing, the listener is unregistered at once with
                // no permission request.
                boolean isSMSRegister = bundle.getBoolean("smsIdentity");
                if (isSMSRegister)
                {
                    try
                    {
                        JJPermissionManager.askPermission(mActivity, Manifest.permission.READ_SMS, new JJPermissionResponseInterface()
                        {
                            
                            @Override
                            public void doByPermissionCheck(boolean permissionResult)
                            {
                                if (permissionResult)
                                {
                                    JJSmsManager.getInstance(mActivity).registerSmsIdentityListener(bundle.getInt("callback"));
                                }
                                else
                                {
                                    //权限申请失败，提示
                                    String strAppName = DeviceUtil.getApplicationName();
                                    Toast.makeText(
                                            mActivity,
                                            strAppName+"当前没有\"读写手机短信的\"权限，请检查系统设置中是否已对本应用授权该权限",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }
                                
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        JJLog.i(TAG, "add permission.READ_SMS");
                    }
                   
                }
                else
                {
                    JJSmsManager.getInstance(mActivity).unRegisterSmsIdentityListener();
                }
            }
                break;
                
            case 48:
            {
                // Code 48 reads no data; it only calls ShareBridge.directFinish.
                ShareBridge.directFinish();
            }
                break;
                
                // 易联支付sdk
            case 49:
            {
                Bundle bundle = msg.getData();
                // YiLian pay takes the "param" and "jsondata" strings. Code 50 removes its
                // broadcast receiver through a static call that needs no activity.
                YiLianPayController.getInstance(mActivity).doPay(bundle.getString("param"),
                        bundle.getString("jsondata"));
            }
                break;

            case 50:
            {
                YiLianPayController.unRegisterPayecoPayBroadcastReceiver();
            }
                break;

            // egame init
            case 51:
            {
                // Code 51 initialises the Egame controller with this activity; Egame payments
                // themselves go through code 20.
                EgamePayController.getInstance(mActivity).init();
            }
                break;
            // set result and finish
            case 52:
            {
                Bundle bundle = msg.getData();
                if (mActivity != null)
                {
                    JJLog.i(TAG, "setResult hh");
                    // A missing "resultCode" reads as 0, which equals Activity.RESULT_CANCELED, so
                    // the caller sees a cancel. For example, resultCode -1 (RESULT_OK) with param
                    // "x" returns OK and an Intent whose "param" extra is "x". setResult comes
                    // before finish so the result is delivered with the finish.
                    Intent data = new Intent();
                    data.putExtra("param", bundle.getString("param"));
                    mActivity.setResult(bundle.getInt("resultCode"), data);
                    mActivity.finish();
                }
            }
                break;
            // quit application
            case 53:
            {
                // Ends the whole process, so the break is never reached and any messages still
                // queued are not handled.
                System.exit(0);
            }
                break;
            // 统一 插件启动
            case 54:
            {
                Bundle bundle = msg.getData();
                String packagename = bundle.getString("packagename");
                String pluginname = bundle.getString("pluginname");
                String plugindata = bundle.getString("plugindata");
                // All three strings go to PluginManagerEx.performStartPlugin unchecked; missing
                // keys arrive as null.
                PluginManagerEx.performStartPlugin(packagename, pluginname, plugindata);
            }
                break;
            // 关闭activity
            case 55:
            {
                if (mActivity != null)
                {
                    // Finishes without setting a result, unlike code 52.
                    mActivity.finish();
                }
            }
                break;
            // start qrcode activity
            case 56:
            {
                final Bundle bundle = msg.getData();

                final Intent intent = new Intent(mActivity, QRCodeActivity.class);

                // The whole message Bundle travels as the "user" extra, so QRCodeActivity receives
                // every key the sender put in.
                intent.putExtra("user", bundle);
                // The scanner is launched with FLAG_ACTIVITY_NEW_TASK, so new-task rules apply to
                // where it opens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    // The camera permission gates the launch, and a refusal shows a Toast. An
                    // exception from askPermission is logged at debug level here, rather than info
                    // as in the other permission cases.
                    JJPermissionManager.askPermission(mActivity, Manifest.permission.CAMERA, new JJPermissionResponseInterface()
                    {
                        
                        @Override
                        public void doByPermissionCheck(boolean permissionResult)
                        {
                            if (permissionResult)
                            {
                                mActivity.startActivity(intent);
                            }
                            else
                            {
                                //权限申请失败，提示
                                String strAppName = DeviceUtil.getApplicationName();
                                Toast.makeText(
                                        mActivity,
                                        strAppName+"当前没有\"获取照相机的\"权限，请检查系统设置中是否已对本应用授权该权限",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
                }
                catch (Exception e) 
                {
                    JJLog.d(TAG, " add permission.CAMERA");
                }
            }
                break;
                
            // close qrcode activity
            case 57:
            {
                // The null check makes code 57 do nothing whenever getInstance returns null.
                QRCodeActivity qrCodeActivity = QRCodeActivity.getInstance();
                if (qrCodeActivity != null)
                {
                    qrCodeActivity.finish();
                }
            }
                break;
            // Any code not listed, such as 8 to 14, 23 to 30 or 43, is ignored after the entry
            // log.
            default:
                break;
        }
    }

}
