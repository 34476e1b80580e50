/*
 * Wraps JLGLSurfaceView in an activity-lifecycle player and sets up the shared static state that
 * the view and helpers depend on. The constructor fills in the globals of JLApplication, JLLog,
 * JLDeviceUtil, JLUtil and JLHelper before it builds the surface view, which already uses them.
 * Lifecycle calls go to the view behind a _paused guard, key events go to its inject methods, and
 * settings and capture calls go to JLUtil, JLHelper and JLScreenCapture.
 */
package cn.jj.jlicht;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class JLPlayer implements IJLPlayer{
    private static final String TAG = "JLPlayer";
    /**
     * Zero until a JLPlayer has been constructed; each construction then sets it to 9.
     */
    private static int _sVer = 0;
    /**
     * Starts false, so an onResume that arrives before any onPause returns early.
     */
    private boolean _paused;
    private JLGLSurfaceView _glSurfaceView;

    public JLPlayer(Activity activity, Handler handler, RelativeLayout v, int projectType, IJLCrashHander crashHandler, IJLLog jlLogInterface) {
        this._paused = false;

        _sVer = 9;

        JLApplication.setActivity(activity);
        JLApplication.setAssetManager(activity.getAssets());

        JLApplication.initJava();

        // Must run before the first JLLog.isDebugOn check below.
        JLLog.init(jlLogInterface);

        JLDeviceUtil.m_activity = activity;
        JLDeviceUtil.m_handler = handler;

        JLUtil.m_activity = activity;
        JLUtil.m_handler = handler;

        JLHelper.init(activity, projectType);

        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "initGLSurfaceView IN");
        }

        // The activity is passed twice, once as the Context and once as the Activity that owns the
        // window and the sensors.
        this._glSurfaceView = new JLGLSurfaceView(activity, activity, v, crashHandler);

        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "initGLSurfaceView OUT");
        }

    }

    public  static int getVersion() {
        return _sVer;
    }

    @Override
    public JLGLSurfaceView getGLSurfaceView() {
        return _glSurfaceView;
    }

    @Override
    public void showGLSurfaceView() {
        if (_glSurfaceView != null) {
            _glSurfaceView.setVisibilityInternal(View.VISIBLE);
        }
    }

    @Override
    public void hideGLSurfaceView() {
        if (_glSurfaceView != null) {
            _glSurfaceView.setVisibilityInternal(View.INVISIBLE);
        }
    }

    @Override
    public void runOnGLThread(final Runnable runnable) {
        if (this._glSurfaceView != null) {
            this._glSurfaceView.queueEvent(runnable);
        }
    }

    @Override
    public void onStart() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onStart()");
        }
    }

    @Override
    public void onResume() {
        // A repeated onResume with no onPause in between is ignored. The global pause flag is
        // cleared only after the view has resumed.
        if (!this._paused) {
            return;
        }

        this._paused = false;

        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onResume()");
        }
        if (this._glSurfaceView != null) {
            this._glSurfaceView.onResume();
        }
        JLUtil.sGLRenderPause = false;
    }

    @Override
    public void onPause() {
        if (this._paused) {
            return;
        }

        // The global pause flag is raised before the view pauses, and a repeated onPause is
        // ignored.
        JLUtil.sGLRenderPause = true;

        this._paused = true;

        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onPause()");
        }
        if (this._glSurfaceView != null) {
            this._glSurfaceView.onPause();
        }
    }

    @Override
    public boolean isPaused() {
        return this._paused;
    }

    @Override
    public void onRestart() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onRestart()");
        }
    }

    @Override
    public void onStop() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onStop()");
        }
    }

    @Override
    public void onDestroy() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onDestory()");
        }

        if (this._glSurfaceView != null) {
            // Tears down the view itself. The statics set in the constructor keep their values.
            this._glSurfaceView.destroy();
        }

    }

    @Override
    public void onLowMemory() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onLowMemory()");
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onKeyUp() keyCode=" + keyCode);
        }

        if (this._glSurfaceView != null) {
            // With no view, onKeyUp returns false, while the view's own key-up path returns true
            // for every key.
            return this._glSurfaceView.injectKeyEventUp(keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onKeyDown() keyCode=" + keyCode);
        }

        if (this._glSurfaceView != null) {
            return this._glSurfaceView.injectKeyEventDown(keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    public String getRendererInitTime() {
        return JLUtil.getRendererInitTime();
    }

    @Override
    public void setRenderAfterTouch(final boolean enerbale) {
        JLUtil.setRenderAfterTouch(enerbale);
    }

    @Override
    public void setFrameTick(final int tick) {
        JLUtil.setFrameTick(tick);
    }

    @Override
    public String getWritablePath() {
        return JLHelper.getWritablePath();
    }

    @Override
    public void registerGLCaptureCallback(IJLDataTransferCallBack capturedCallBack)
    {
        JLHelper.registerGLCaptureCallback(capturedCallBack);
    }

    @Override
    public void doGLCapture()
    {
        new JLScreenCapture().captureScreenData();
    }

    @Override
    public void capturePlayer(IJLDataTransferCallBack capturedCallBack)
    {
        // The callback is stored first, and its ID goes along with the capture request so the
        // captured data can be matched to this callback.
        int callBackID = JLHelper.addPlayerCaptureCallback(capturedCallBack);
        new JLScreenCapture().captureScreenDataWithID(callBackID);
    }


}
