/*
 * Implements the module base service as a single shared object whose methods mostly forward to
 * JJUtil, UIUtil, the tab module from Modularization, CrashHandler and a few other helpers. The
 * screen-capture and surface-size methods first ask the current activity whether the Unity player
 * or the Jlicht player is running and take a separate path for each. Jlicht captures are requested
 * from the GL thread, while all capture results are handed back on the main thread. Lua callback
 * ids and event maps are passed through to JJUtil for delivery.
 */
package cn.jj.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import cn.jj.base.AndroidInterface;
import cn.jj.base.log.CrashHandler;
import cn.jj.common.base.CommonBytesCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.ImageUtils;
import cn.jj.mobile.lobby.view.Main;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceBase;
import cn.jj.module_base.listener.OnCaptureListener;
import cn.jj.module_ui.manager.DialogManager;
import cn.jj.player.IJlichtPlayer;
import cn.jj.player.IUnityPlayer;

import java.util.HashMap;

public class ModuleServiceBaseImpl implements IModuleServiceBase {
    public static final String XML_KEY_IS_LANDSCAPE = "isLandscape";
    private static final String TAG = "ModuleUtil";
    private static ModuleServiceBaseImpl instance = null;

    private ModuleServiceBaseImpl() {
    }

    /**
     * Lazily creates the one instance; synchronized so two threads making the first call at once
     * still get the same object.
     */
    public static synchronized ModuleServiceBaseImpl getInstance() {
        if (instance == null) {
            instance = new ModuleServiceBaseImpl();
        }
        return instance;
    }

    @Override
    public boolean isInitialized() {
        // Reports ready unconditionally; no state is checked.
        return true;// TODO, now always true
    }

    /**
     * 发送GL线程消息
     *
     * @param luaCallback lua回调方法ID
     * @param param       发送的参数
     */
    @Override
    public void runOnGLThread(int luaCallback, String param) {
        // An id of 0 is treated as no callback: it is only logged and nothing is posted.
        if (luaCallback != 0) {
            JJUtil.runOnGlCallback(luaCallback, param);
        } else {
            Log.e(TAG, "runOnGLThread, luaCallback is 0");
        }
    }

    /**
     * 发送GL线程消息
     *
     * @param luaCallback lua回调方法ID
     * @param param       发送的参数
     */
    @Override
    public void runOnGLThread(int luaCallback, String param, boolean releaseCallback) {
        // Unlike the two-argument overload, the id is passed on without a zero check, together
        // with whether JJUtil should release the callback after calling it.
        JJUtil.callGLCallback(luaCallback, param, releaseCallback);
    }

    /**
     * 发送主线程消息
     *
     * @param r
     */
    @Override
    public void runOnMainThread(Runnable r) {
        JJUtil.runOnMainThread(r);
    }

    @Override
    public void sendEventForCallBack(final HashMap<String, Object> args) {
    }

    @Override
    public void postEventForCallBack(HashMap<String, Object> args) {
        JJUtil.postEventForCallBack(args);
    }

    @Override
    public void postEventForCallBack(String eventName, String eventArgs, int luaCallBackHandle) {
        // Packs the three values under the keys event_name, event_args and luaCallBackHandle (the
        // int stored as an Integer), then reuses the map overload.
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("event_name", eventName);
        args.put("event_args", eventArgs);
        args.put("luaCallBackHandle", luaCallBackHandle);
        this.postEventForCallBack(args);
    }

    /**
     * 添加发送消息
     *
     * @param m 消息对象
     */
    @Override
    public void sendMessage(Message m) {
        // Without a handler from JJUtil the message is dropped and only an error is logged.
        Handler handler = JJUtil.getHandler();
        if (handler != null) {
            handler.sendMessage(m);
        } else {
            Log.e(TAG, "sendMessage, handler is null");
        }
    }

    /**
     * 从Activity中开始MainActivity(自家的大厅)
     *
     * @param from
     */
    @Override
    public void startMainActivity(Activity from) {
        // Explicit intent to the Main lobby activity, started with the given activity as context.
        Intent intent = new Intent(from, Main.class);
        from.startActivity(intent);
    }

    @Override
    public int getVersion() {
        return AndroidInterface.getVersion();
    }

    @Override
    public int getTabHeight() {
        return Modularization.getModuleInterfaceTab().getTabHeight();
    }

    @Override
    public void setTabHostVisibility(final boolean visible, final String msg) {
        JJUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Modularization.getModuleInterfaceTab().setTabHostVisibility(visible, msg);
            }
        });
    }

    @Override
    public int getDayNightMode() {
        // Only the presence of a current activity is checked; without one the fixed fallback 1 is
        // returned instead of asking UIUtil.
        Activity activity = CommonUtil.getActivity();
        if (null != activity) {
            return UIUtil.getDayNightMode();
        }

        return 1;
    }

    @Override
    public int getThemeId() {
        // Same pattern as getDayNightMode, with 7 as the fallback when no activity is current.
        Activity activity = CommonUtil.getActivity();
        if (null != activity) {
            return UIUtil.getThemeId();
        }
        return 7;
    }

    @Override
    public String getCurTabId() {
        return UIUtil.getCurTabId();
    }

    @Override
    public String saveCrashInfoToFile(Context context, Throwable ex) {
        // The crash text is saved by CrashHandler from the throwable alone; the passed context is
        // not forwarded.
        return CrashHandler.saveCrashInfoToFile(ex);
    }

    @Override
    public void sendCrashReportsToServer(String fileName) {
        // Sends with the application context from CommonUtil and false as the third argument.
        CrashHandler.sendCrashReportsToServer(CommonUtil.getContext(), fileName, false);
    }

    @Override
    public String getWritablePath() {
        return JJUtil.getJlichtWritablePath();
    }

    @Override
    public void getCaptureBitmap(final OnCaptureListener listener) {
        JJLog.i(TAG, "getCaptureBitmap() IN");
        // Jlicht path: the capture request is made on the GL thread, and the converted bitmap is
        // built on the main thread from the player view's size read at that moment. The format
        // flags reported by the capture are ignored; the converter is picked by engine instead.
        if (JJUtil.getJJActivity().isRunningUnity() == false) {
            JJUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    final IJlichtPlayer player = JJUtil.getJJActivity().getJlichtPlayer();
                    if (null != player) {
                        JJLog.i(TAG, "getCaptureBitmap player.getCaptureBitmap");
                        player.capturePlayer(new CommonBytesCallback() {

                            @Override
                            public void execute(final byte[] data, final boolean isRGB565, final boolean isRGB_A) {
                                JJUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JJLog.i(TAG, "ModuleServiceBaseImpl:getCaptureBitmap callback invoked");
                                        final int width = player.getPlayerView().getWidth();
                                        Bitmap bitmap = ImageUtils.rgbaToBitmapWithFlipY(data, width, player.getPlayerView().getHeight(), false);

                                        listener.onGetCaptureBitMap(bitmap);
                                    }
                                });

                            }
                        });
                    }

                }
            });
        } else {
            // Unity path: capturePlayer is called directly on the calling thread, and the bytes
            // are converted with the RGB converter and true as its last argument. If either player
            // is null, the listener is never called.
            IUnityPlayer player = JJUtil.getJJActivity().getUnityPlayer();
            if (null != player) {
                player.capturePlayer(new CommonBytesCallback() {

                    @Override
                    public void execute(final byte[] data, final boolean isRGB565, final boolean isRGB_A) {
                        JJUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                JJLog.i(TAG, "ModuleServiceBaseImpl:getCaptureBitmap callback invoked");
                                final int width = player.getPlayerView().getWidth();
                                Bitmap bitmap = ImageUtils.rgbToBitmapWithFlipY(data, width, player.getPlayerView().getHeight(), true);

                                listener.onGetCaptureBitMap(bitmap);
                            }
                        });

                    }
                });
            }
        }
    }

    @Override
    public void glCapture(final CommonBytesCallback callback) {
        JJLog.i(TAG, "glCapture() IN");
        // Raw bytes are forwarded without building a bitmap; the format flags passed on are fixed
        // per engine rather than taken from the capture.
        if (JJUtil.getJJActivity().isRunningUnity() == true) {
            IUnityPlayer player = JJUtil.getJJActivity().getUnityPlayer();
            if (null != player) {
                JJLog.i(TAG, "glCapture player.glCapture");
                player.capturePlayer(new CommonBytesCallback() {

                    @Override
                    public void execute(final byte[] data, boolean isRGB565, boolean isRGB_A) {
                        JJUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                JJLog.i(TAG, "glCapture() callback invoked");
                                // 对于Unity，这里处理的数据是转换后的RGB的数据，所以isRGB565和isRGB_A是true
                                callback.execute(data, true, true);
                            }
                        });
                    }
                });
            }

        } else {
            // Jlicht capture is started from the GL thread, then the result is handed to the
            // caller on the main thread with both format flags false.
            JJUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    final IJlichtPlayer player = JJUtil.getJJActivity().getJlichtPlayer();
                    if (null != player) {
                        JJLog.i(TAG, "glCapture player.glCapture");
                        player.capturePlayer(new CommonBytesCallback() {

                            @Override
                            public void execute(final byte[] data, boolean isRGB565, boolean isRGB_A) {
                                JJUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JJLog.i(TAG, "glCapture() callback invoked");
                                        callback.execute(data, false, false);
                                    }
                                });
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * 获取surface的宽度
     *
     * @return surface宽度值
     */
    @Override
    public int getGlSurfaceWidth() {
        // Stays 0 when the active engine's player or its view is null, so callers get 0 rather
        // than an exception.
        int width = 0;
        if (JJUtil.getJJActivity().isRunningUnity() == true) {
            IUnityPlayer player = JJUtil.getJJActivity().getUnityPlayer();
            if (null != player) {
                View view = player.getPlayerView();
                if (null != view) {
                    width = view.getWidth();
                }
            }
        } else {
            IJlichtPlayer player = JJUtil.getJJActivity().getJlichtPlayer();
            if (null != player) {
                View view = player.getPlayerView();
                if (null != view) {
                    width = view.getWidth();
                }

            }
        }
        return width;
    }

    /**
     * 获取surface的高度
     *
     * @return surface高度值
     */
    @Override
    public int getGlSurfaceHeight() {
        // Same branching as getGlSurfaceWidth, returning the view height or 0 when the player or
        // view is missing.
        boolean isRunningUnity = JJUtil.getJJActivity().isRunningUnity();
        if (isRunningUnity == true) {
            final IUnityPlayer player = JJUtil.getJJActivity().getUnityPlayer();
            if (null != player) {
                View view = player.getPlayerView();
                if (null != view) {
                    return view.getHeight();
                }
            }
        } else {
            IJlichtPlayer player = JJUtil.getJJActivity().getJlichtPlayer();
            if (null != player) {
                View view = player.getPlayerView();
                if (null != view) {
                    return view.getHeight();
                }
            }
        }

        return 0;
    }

    /**
     * 移除侦听函数Id
     *
     * @param id 侦听函数Id
     */
    @Override
    public void releaseLuaFunction(int id) {
        // Releases the Lua function id through JJUtil so it is no longer held for callbacks.
        JJUtil.ReleaseLuarFunction(id);
    }

    /**
     * 向网页发送消息
     *
     * @param type    消息类型
     * @param message 发送的数据
     */
    @Override
    public void sendMsgToWebFragment(int type, String message) {
        JJUtil.sendMsgToWebFragment(type, message);
    }

    @Override
    public void sendMsgToWebDialog(int type, String message) {
        JJUtil.sendMsgToWebDialog(type, message);
    }

    @Override
    public void attachFragment(Activity activity, View container) {
        // Tab operations are forwarded unchanged to the tab module interface from Modularization.
        Modularization.getModuleInterfaceTab().attachFragment(activity, container);
    }

    @Override
    public void detachFragment() {
        Modularization.getModuleInterfaceTab().detachFragment();
    }

    @Override
    public void resumeObserverView() {
        Modularization.getModuleInterfaceTab().resumeObserverView();
    }

    @Override
    public View getGLSurfaceView() {
        // Returns whatever surface view the current JJ activity holds, with no engine check.
        return JJUtil.getJJActivity().getSurfaceView();
    }

    @Override
    public void onGLViewHidden(boolean isHide) {
        UIUtil.onGLViewHidden(isHide);
    }

    @Override
    public int getBeanCount() {
        return DialogManager.getInstance().getBeanCount();
    }

    @Override
    public Boolean isOrientationLandscape() {
        // Returns a boxed Boolean, passed through from JJUtil.
        return JJUtil.isOrientationLandscape();
    }

    @Override
    public Bitmap getAppIconBitmap() {
        return JJUtil.getAppIconBitmap();
    }

    @Override
    @RequiresApi(api = 23)
    public Icon getNotificationSmallIcon() {
        return JJUtil.getNotificationSmallIcon();
    }

    @Override
    public void callbackForLaunch() {
        UIUtil.callbackForLaunch();
    }

    @Override
    public String getCpuAbi() {
        return DeviceUtil.getCpuAbi();
    }

    @Override
    public String getFile(String path) {
        return JJUtil.getFile(path);
    }

    @Override
    public int getNativeVersion() {
        return AndroidInterface.getNativeVersion();
    }

    @Override
    public void onTabBackPressed() {
        UIUtil.onTabBackPressed();
    }

    @Override
    public void setTabCallback(int callbackId) {
        // Stores the Lua callback id for tab events through UIUtil.
        UIUtil.setTabCallback(callbackId);
    }
}
