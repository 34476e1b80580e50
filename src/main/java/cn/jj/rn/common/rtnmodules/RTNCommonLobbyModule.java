/*
 * Bridges React Native calls to a lobby host held in one static RNLobbyInterface that
 * setLobbyInterface installs. Until that host is set, most calls log a warning and return a
 * default: nothing, 0, false or a code-0 result. Results sent back through a Callback are
 * WritableMaps with "code" (0 failure, 1 success, 2 capture already present) and sometimes "msg".
 * glCapture and removeGlCapture share the capture bitmap, the overlay ImageView and the mIsCapture
 * flag, so a second capture is refused until removeGlCapture has cleared them. loadBundle checks
 * that a bundle exists before handing it to RNUtil for background loading.
 */
package cn.jj.rn.common.rtnmodules;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.ImageUtils;
import cn.jj.common.utils.OrientationUtil;
import cn.jj.rn.NativeCommonLobbyModuleSpec;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.communicate.RNLobbyInterface;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.NotifyHostUtil;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.util.JSContext;
import com.facebook.react.util.JSLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 大厅模块，原生<->rn通讯操作。
 */
@ReactModule(name = "RTNCommonLobbyModule")
public class RTNCommonLobbyModule extends NativeCommonLobbyModuleSpec {
    
    private final String TAG = "RTNCommonLobbyModule";
    /**
     * Static, so every module instance and every caller of setLobbyInterface or getLobbyInterface
     * shares one host reference; null means the host has not been supplied.
     */
    private static RNLobbyInterface mLobbyInterface;
    private static final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Pixels from the last glCapture, held until removeGlCapture recycles them; a non-null value
     * on its own makes glCapture answer code 2.
     */
    private Bitmap mCaptureBitmap;
    /**
     * The overlay added to the activity's root view; non-null means a capture is on screen, and
     * together with mIsCapture it blocks any new capture.
     */
    private ImageView mCaptureImageView;
    /**
     * 是否在截图
     */
    private boolean mIsCapture = false;

    /**
     * 构造函数
     *
     * @param reactContext ReactApplicationContext
     */
    public RTNCommonLobbyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * RN 通知大厅执行默认Tab后退逻辑
     */
    @Override
    public void handleDefaultTabBack() {
        // When the host is absent the request is dropped, so a JS back press does nothing before
        // setLobbyInterface runs.
        if (mLobbyInterface == null) {
            JSLogger.w("mLobbyInterface=null");
            return;
        }
        getLobbyInterface().handleDefaultTabBack();
    }

    /**
     * RN 通知大厅有些事情需要执行
     *
     * @param params params
     */
    @Override
    public void notifyLobby(String params) {
        long logThis = JSLogger.v("params=" + params);

        // The raw params string is passed unchanged to the NotifyHost; this module does not parse
        // it.
        NotifyHost notifyHost = NotifyHostUtil.getNotifyHost();
        if (notifyHost == null) {
            JSLogger.w("notifyHost=null");
            return;
        }

        notifyHost.notify(params);
        JSLogger.elapsedTime(logThis);
    }

    /**
     * 获取原生底部HSTabHost控件高度
     *
     * @return 高度
     */
    @Override
    public double getTabHostHeight() {
        long logThis = JSLogger.v("");

        // Returns 0 instead of failing when no host is set, so JS layout code sees a tab bar of
        // zero height.
        if (mLobbyInterface == null) {
            JSLogger.w("mLobbyInterface=null");
            return 0;
        }
        
        // The host's int widens to the double the spec returns.
        int ret = mLobbyInterface.getTabHostHeight();
        JSLogger.elapsedTime(logThis);
        return ret;
    }

    /**
     * 设置HsTabHost控件显隐
     *
     * @param visible  visible
     */
    @Override
    public void setTabHostVisible(boolean visible) {
        long logThis = JSLogger.v("visible=" + visible);

        if (mLobbyInterface == null) {
            JSLogger.w("mLobbyInterface=null");
            return;
        }
        JSLogger.d("getCurrentTabId=" + mLobbyInterface.getCurrentTabId());
        // Visibility changes only while the current tab id is "2"; on every other tab the request
        // is logged and dropped.
        if (mLobbyInterface.getCurrentTabId().equals("2")) {
            mLobbyInterface.setTabHostVisible(visible);
        }

        JSLogger.elapsedTime(logThis);
    }

    /**
     * 设置原生RNActivity上的弹框显隐
     *
     * @param isVisible               true时显示，false时隐藏
     * @param isJsControlHardwareBack 是否由js控制原生后退逻辑
     */
    @Override
    public void setRNDialogVisible(boolean isVisible, boolean isJsControlHardwareBack) {
        long logThis = JSLogger.v("isVisible=" + isVisible + " isJsControlHardwareBack=" + isJsControlHardwareBack);

        if (mLobbyInterface == null) {
            JSLogger.w("mLobbyInterface=null");
            return;
        }
        
        Activity activity = JSContext.getActivity();
        if (activity == null) {
            JSLogger.w("activity=null");
            return;
        }
        
        // The host call is posted to the activity's UI thread, so this method returns before the
        // dialog changes, and the elapsed time is logged from the posted task.
        activity.runOnUiThread(() -> {
            mLobbyInterface.setRNDialogVisible(isVisible, isJsControlHardwareBack);
            JSLogger.elapsedTime(logThis);
        });
    }

    /**
     * 加载rn bundle
     *
     * @param productName productName
     * @param callback    callback
     */
    @Override
    public void loadBundle(String productName, Callback callback) {
        long logThis = JSLogger.v("productName=" + productName);

        // One map is filled by whichever branch ends the call, so the callback is invoked exactly
        // once on each path.
        WritableMap result = Arguments.createMap();
        if (AppContext.getInstance().getRNApplication() == null) {
            JSLogger.w("getRNApplication=null");
            result.putInt("code", 0);
            result.putString("msg", "application为空");
            callback.invoke(result);
            return;
        }

        String path = RNUtil.getScriptPath(AppContext.getInstance().getContext(), productName);
        JSLogger.d("path=" + path);

        // A script path without the "rnapps" asset prefix is taken to exist without a check; only
        // asset paths are verified below.
        boolean isExist = (!path.startsWith("rnapps"));
        if (!isExist) {
            Context activity = getCurrentActivity();
            if (activity == null) {
                JSLogger.w("activity=null");
                result.putInt("code", 0);
                result.putString("msg", "activity is null");
                callback.invoke(result);
                return;
            }

            AssetManager assetManager = activity.getAssets();
            // Example: productName "hall" lists the assets under "rnapps/hall" and looks for an
            // entry named "hall.bundle".
            String dirPath = "rnapps/" + productName;
            String dirFileName = productName + ".bundle";
            try {
                String[] assets = assetManager.list(dirPath);
                if (assets == null) {
                    JSLogger.w("assets=null");
                    result.putInt("code", 0);
                    result.putString("msg", "No bundle was found");
                    callback.invoke(result);
                    return;
                }
                
                for (String name : assets) {
                    if (name.equals(dirFileName)) {
                        isExist = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // An exception from list lands here and leaves isExist false, so the caller gets
                // the same "No bundle was found" result as for a missing file.
                JSLogger.e("e=" + e);
            }
        }

        if (!isExist) {
            JSLogger.w("isExist=false");
            result.putInt("code", 0);
            result.putString("msg", "No bundle was found");
            callback.invoke(result);
            return;
        }

        // Success is reported only after RNUtil finishes loading in the background; the argument
        // it passes is ignored and the prepared map gets code 1.
        Callback loadScriptInBackgroundCallback = ignored -> {
            result.putInt("code", 1);
            result.putString("msg", "加载成功");
            callback.invoke(result);

            JSLogger.elapsedTime(logThis);
        };

        RNUtil.loadScriptInBackground(AppContext.getInstance().getRNApplication(), path, productName, loadScriptInBackgroundCallback);
    }

    /**
     * gl view capture
     *
     * @param callback callback
     */
    @Override
    public void glCapture(Callback callback) {
        long logThis = JSLogger.v("");
        if (mLobbyInterface == null) {
            JSLogger.w("mLobbyInterface=null");
            WritableMap result = Arguments.createMap();
            result.putInt("code", 0);
            result.putString("msg", "mLobbyInterface is null");
            callback.invoke(result);
            return;
        }

        // Anything left from an earlier capture, or a request still in flight, makes this return
        // code 2 without asking the host again.
        if (mCaptureImageView != null || mCaptureBitmap != null || mIsCapture) {
            JSLogger.w("mCaptureImageView=" + mCaptureImageView + ", mCaptureBitmap=" + mCaptureBitmap + ", mIsCapture=" + mIsCapture);
            WritableMap result = Arguments.createMap();
            result.putInt("code", 2);
            result.putString("msg", "mCaptureImageView has been created!!");
            callback.invoke(result);
            return;
        }

        // Set before the asynchronous host request so that a second glCapture arriving before the
        // callback is also refused; it is cleared here only when the activity is missing,
        // otherwise by removeGlCapture, and it stays set after an exception below.
        mIsCapture = true;

        getLobbyInterface().glCapture((finalBuffer, isHorizontalMirror, isRGB) -> {
            Activity activity = JSContext.getActivity();
            if (activity == null) {
                JSLogger.w("activity=null");
                mIsCapture = false;
                WritableMap result = Arguments.createMap();
                result.putInt("code", 0);
                result.putString("msg", "activity is null");
                callback.invoke(result);
                return;
            }

            WritableMap result = Arguments.createMap();
            try {
                if (JJLog.isDebugOn()) {
                    JJLog.d(TAG, "glCapture in callback");
                }
                
                // isRGB selects which ImageUtils converter decodes finalBuffer at the surface's
                // current width and height, and isHorizontalMirror is passed through to it.
                int glSurfaceWidth = getLobbyInterface().getGlSurfaceWidth();
                int glSurfaceHeight = getLobbyInterface().getGlSurfaceHeight();

                if (isRGB) {
                    mCaptureBitmap = ImageUtils.rgbToBitmapWithFlipY(finalBuffer, glSurfaceWidth, glSurfaceHeight, isHorizontalMirror);
                } else {
                    mCaptureBitmap = ImageUtils.rgbaToBitmapWithFlipY(finalBuffer, glSurfaceWidth, glSurfaceHeight, isHorizontalMirror);
                }

                // The overlay goes into the first child of the activity's content frame and is
                // added last, so it sits above that root's other children.
                ViewGroup parentViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup rootViewGroup = (ViewGroup) parentViewGroup.getChildAt(0);

                mCaptureImageView = new ImageView(activity);
                int bitmapWidth = glSurfaceWidth;
                int bitmapHeight = glSurfaceHeight;
                // Example: a 1080x2340 surface with a visible tab host of height 150 gives a
                // 1080x2190 view, and FIT_XY squeezes the whole bitmap into it; in landscape the
                // view keeps the surface size and FIT_START anchors the image at the top left.
                if (OrientationUtil.isPortrait()) {
                    // 竖屏且底部TabHost可见时，截图高度扣除TabHost高度
                    if (mLobbyInterface != null && mLobbyInterface.isTabHostVisible()) {
                        bitmapHeight = bitmapHeight - getLobbyInterface().getTabHostHeight();
                    }
                    mCaptureImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    mCaptureImageView.setScaleType(ImageView.ScaleType.FIT_START);
                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(bitmapWidth, bitmapHeight);
                mCaptureImageView.setLayoutParams(layoutParams);
                mCaptureImageView.setImageBitmap(mCaptureBitmap);
                
                // Taps on the overlay are forwarded to JS as a "glCaptureClick" event with an
                // empty payload.
                mCaptureImageView.setOnClickListener(view -> {
                    WritableMap params = Arguments.createMap();
                    EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "glCaptureClick", params);
                });

                rootViewGroup.addView(mCaptureImageView);
                if (JJLog.isDebugOn()) {
                    JJLog.d(TAG, "glCapture in callback, capture success");
                }
                
                result.putInt("code", 1);
            } catch (Exception e) {
                // Failures report code 0 with the exception message; mCaptureBitmap may already be
                // set, in which case the next glCapture gets code 2 until removeGlCapture runs.
                JSLogger.e("e=" + e);
                result.putInt("code", 0);
                result.putString("msg", e.getMessage());
            }
            callback.invoke(result);

            JSLogger.elapsedTime(logThis);
        });
    }

    /**
     * 移除gl view的capture
     *
     * @param callback callback
     */
    @Override
    public void removeGlCapture(Callback callback) {
        long logThis = JSLogger.v("");
        // Cleared before the activity check, so even when this call returns code 0 the next
        // glCapture can proceed as long as no bitmap or view remains.
        mIsCapture = false;

        Activity activity = JSContext.getActivity();
        if (activity == null) {
            JSLogger.w("activity=null");
            WritableMap result = Arguments.createMap();
            result.putInt("code", 0);
            result.putString("msg", "activity is null");
            callback.invoke(result);
            return;
        }

        // The view removal runs on the UI thread, so the callback fires only after the posted task
        // has run.
        activity.runOnUiThread(() -> {
            WritableMap result = Arguments.createMap();
            try {
                removeGlCapture();
                result.putInt("code", 1);
            } catch (Exception e) {
                JSLogger.e("e=" + e);
                result.putInt("code", 0);
                result.putString("msg", e.getMessage());
            }
            callback.invoke(result);

            JSLogger.elapsedTime(logThis);
        });
    }

    /**
     * 设置LobbyInterface
     *
     * @param lobbyInterface lobbyInterface
     */
    public static void setLobbyInterface(RNLobbyInterface lobbyInterface) {
        // Replaces the shared reference seen by every instance; passing null makes the bridged
        // calls fall back to their defaults.
        mLobbyInterface = lobbyInterface;
    }

    /**
     * 获取大厅接口
     *
     * @return RNLobbyInterface
     */
    public static RNLobbyInterface getLobbyInterface() {
        return mLobbyInterface;
    }

    /**
     * 移除截图view并回收截图bitmap
     */
    private void removeGlCapture() {
        if (mCaptureImageView != null) {
            // The view is detached from whatever parent holds it before the reference is dropped,
            // which takes the overlay off the screen.
            ViewGroup parent = (ViewGroup) mCaptureImageView.getParent();
            if (parent != null) {
                parent.removeView(mCaptureImageView);
            }
            mCaptureImageView = null;
        }

        // The bitmap field is cleared only when this call recycles it; a bitmap that is already
        // recycled stays referenced.
        if (mCaptureBitmap != null && !mCaptureBitmap.isRecycled()) {
            mCaptureBitmap.recycle();
            mCaptureBitmap = null;
        }
    }

    @Override
    public boolean getDiscoveryVisible() {
        long logThis = JSLogger.v("");

        // Without a host, JS is told false.
        if (mLobbyInterface == null) {
            JSLogger.w("mLobbyInterface=null");
            return false;
        }
        
        boolean ret = mLobbyInterface.getDiscoveryVisible();
        JSLogger.elapsedTime(logThis);
        return ret;
    }

    @Override
    public WritableMap isAppInstalled() {
        return null;
    }

}
