/*
 * Wraps a JLPlayer behind IJlichtPlayer. The constructor adapts the caller's crash, log and
 * capture interfaces into the JL ones, dropping calls when they are null, then hides the view. A
 * renderer flag makes createRenderer and destroyRenderer idempotent and gates every Lua bridge
 * call, so Lua is reached only after createRenderer. A self-reposting 300 ms Handler task forms a
 * background pump: while the player is paused it calls the registered Lua function with "0" on the
 * GL thread. destroyRenderer and stopBackgroundMessagePump both end that pump.
 */
package cn.jj.player.jlicht;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jj.jlicht.IJLCrashHander;
import cn.jj.jlicht.IJLDataTransferCallBack;
import cn.jj.jlicht.IJLLog;
import cn.jj.jlicht.JLApplication;
import cn.jj.jlicht.JLGLSurfaceView;
import cn.jj.jlicht.JLLog;
import cn.jj.jlicht.JLPlayer;
import cn.jj.jlicht.widget.editview.JLEditViewUtils;
import cn.jj.player.IJlichtPlayeCrashHander;
import cn.jj.player.IJlichtPlayeLog;
import cn.jj.player.IJlichtPlayer;
import cn.jj.player.IJlichtPlayerDataTransfer;

public class JlichtPlayer implements IJlichtPlayer {
    private JLPlayer mPlayer;
    private IJLCrashHander m_CrashHander;
    private IJLLog m_JLlog;
    private IJLDataTransferCallBack m_DataTarnsfer;
    /**
     * Set only by createRenderer and cleared only by destroyRenderer.
     */
    private boolean m_isRendererCreated = false;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the pump runs on
     * that thread and the object must be built on a looper thread.
     */
    private final Handler timer = new Handler();
    /**
     * -1 means no pump function; both the pump and its GL-thread task check for it.
     */
    private int m_LuaFunctionId = -1;
    private final Runnable updateTimeElasped = new Runnable() {

        @Override
        public void run() {
            if( -1 == m_LuaFunctionId ) {
                return;
            }
            // Reposts before doing any work so the 300 ms cycle continues whether or not the
            // player is paused; stopTimer removes this pending post.
            timer.postDelayed(updateTimeElasped, 300);
            if( isPaused() ) {
                runOnGLThread( new Runnable() {

                    @Override
                    public void run() {
                        // Read again on the GL thread because the id may have been reset to -1
                        // between posting and running.
                        int functionId = m_LuaFunctionId;
                        if( -1 == functionId ) {
                            return;
                        }
                        callLuaFunctionWithString(functionId, "0");
                    }
                });
            }
        }

    };

    /**
     * Either interface may be null; the adapters then silently drop the calls.
     */
    public JlichtPlayer(Activity activityContext, Handler h, RelativeLayout viewContainer, int playerViewId, final IJlichtPlayeCrashHander crashHanderInterface, final IJlichtPlayeLog logInterface){
        m_CrashHander = new IJLCrashHander(){
            @Override
            public void writeNativeDumpConfigFile(boolean isWrite)
            {
                if( null != crashHanderInterface ) {
                    crashHanderInterface.writeNativeDumpConfigFile(isWrite);
                }
            }

            @Override
            public void uploadNativeDumpIfNeeded()
            {
                if( null != crashHanderInterface ) {
                    crashHanderInterface.uploadNativeDumpIfNeeded();
                }
            }

        };
        m_JLlog = new IJLLog() {
            @Override
            public void outInfo(String tag, String msg) {
                if( null != logInterface ) {
                    logInterface.outInfo(tag, msg);
                }
            }
            @Override
            public void outDebug(String tag, String msg) {
                if( null != logInterface ) {
                    logInterface.outDebug(tag, msg);
                }
            }
            @Override
            public void outError(String tag, String msg) {
                if( null != logInterface ) {
                    logInterface.outError(tag, msg);
                }
            }
        };
        // The adapters must exist before JLPlayer receives them, and the view stays hidden until
        // createRenderer shows it.
        mPlayer = new JLPlayer(activityContext, h, viewContainer, playerViewId, m_CrashHander, m_JLlog);
        hidePlayerView();
    }

    @Override
    public boolean isRendererCreated() {
        return m_isRendererCreated;
    }

    @Override
    public void createRenderer() {
        if( !m_isRendererCreated ) {
            // The native init runs before the GL renderer is created; the flag is set even if no
            // surface view exists.
            JJAppTKLobby.init();

            JLGLSurfaceView glSurfaceView = mPlayer.getGLSurfaceView();
            if( null != glSurfaceView ) {
                glSurfaceView.createRenderer();
            }

            showPlayerView();
            m_isRendererCreated = true;
        }
    }

    @Override
    public void destroyRenderer() {
        if( m_isRendererCreated ) {
            JLGLSurfaceView glSurfaceView = mPlayer.getGLSurfaceView();
            if( null != glSurfaceView ) {
                glSurfaceView.destroyRenderer();
            }

            hidePlayerView();
            m_isRendererCreated = false;
        }
        // The pump is stopped and its id reset even when no renderer was created.
        stopTimer();
        m_LuaFunctionId = -1;
    }

    @Override
    public void startBackgroundMessagePump(int luaFunctionId) {
        m_LuaFunctionId = luaFunctionId;
        // An id of 0 or below stops the pump; the value is still stored, but no post remains to
        // read it.
        if( m_LuaFunctionId > 0 ) {
            startTimer();
        }
        else {
            stopTimer();
        }
    }

    @Override
    public void stopBackgroundMessagePump() {
        m_LuaFunctionId = -1;
        stopTimer();
    }

    private void startTimer(){
        // Removing the pending post first keeps repeated starts from running two 300 ms cycles at
        // once.
        stopTimer();
        timer.postDelayed(updateTimeElasped, 300);
    }

    private void stopTimer(){
        timer.removeCallbacks(updateTimeElasped);
    }

    @Override
    public View getPlayerView() {
        return mPlayer.getGLSurfaceView();
    }

    @Override
    public void showPlayerView() {
        mPlayer.showGLSurfaceView();
    }

    @Override
    public void hidePlayerView() {
        mPlayer.hideGLSurfaceView();
    }

    @Override
    public void runOnGLThread(Runnable r) {
        mPlayer.runOnGLThread(r);
    }

    @Override
    public void onStart() {
        mPlayer.onStart();
    }

    @Override
    public void onResume() {
        mPlayer.onResume();
    }

    @Override
    public void onPause() {
        mPlayer.onPause();
    }

    @Override
    public boolean isPaused() {
        return mPlayer.isPaused();
    }

    @Override
    public void onRestart() {
        mPlayer.onRestart();
    }

    @Override
    public void onStop() {
        mPlayer.onStop();
    }

    @Override
    public void onDestroy() {
        if( null != mPlayer ) {
            mPlayer.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        mPlayer.onLowMemory();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mPlayer.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mPlayer.onKeyDown(keyCode, event);
    }

    @Override
    public String getRendererInitTime() {
        return mPlayer.getRendererInitTime();
    }

    @Override
    public void setRenderAfterTouch(boolean enable) {
        mPlayer.setRenderAfterTouch(enable);
    }

    @Override
    public void setFrameTick(int tick) {
        mPlayer.setFrameTick(tick);
    }

    @Override
    public String getWritablePath() {
        return mPlayer.getWritablePath();
    }

    @Override
    public void registerGLCaptureCallback(final IJlichtPlayerDataTransfer cb) {
        // Both registerGLCaptureCallback and capturePlayer replace this shared adapter, so the
        // last call wins; a null cb makes the adapter drop the data.
        m_DataTarnsfer = new IJLDataTransferCallBack() {

            @Override
            public void transfer(byte[] data) {
                if(null != cb) {
                    cb.transfer(data);
                }
            }

        };
        mPlayer.registerGLCaptureCallback(m_DataTarnsfer);
    }

    @Override
    public void doGLCapture() {
        mPlayer.doGLCapture();

    }

    @Override
    public void capturePlayer(final IJlichtPlayerDataTransfer cb) {
        m_DataTarnsfer = new IJLDataTransferCallBack() {

            @Override
            public void transfer(byte[] data) {
                if(null != cb) {
                    cb.transfer(data);
                }
            }

        };
        mPlayer.capturePlayer(m_DataTarnsfer);
    }

    @Override
    public void startLog() {
        JLLog.start();
    }

    @Override
    public void stopLog() {
        JLLog.stop();
    }

    @Override
    public void setEditViewCursorIds(int cursorIds)
    {
        JLEditViewUtils.setCursorIds(cursorIds);
    }

    @Override
    public int callLuaFunctionWithString(int functionId, String msgStr) {
        // 退出 renderer 后不再触发 lua function
        if( !m_isRendererCreated ) {
            return 0;
        }
        return JJLuaJavaBridge.callLuaFunctionWithString(functionId, msgStr);
    }

    @Override
    public int callLuaGlobalFunctionWithString(String functionName, String msgStr) {
        // 退出 renderer 后不再触发 lua function
        if( !m_isRendererCreated ) {
            return 0;
        }
        return JJLuaJavaBridge.callLuaGlobalFunctionWithString(functionName, msgStr);
    }

    @Override
    public int retainLuaFunction(int functionId) {
        // 创建 renderer 后才有 luaState
        if( !m_isRendererCreated ) {
            return 0;
        }
        return JJLuaJavaBridge.retainLuaFunction(functionId);
    }

    @Override
    public int releaseLuaFunction(int functionId) {
        // 创建 renderer 后才有 luaState
        if( !m_isRendererCreated ) {
            return 0;
        }
        return JJLuaJavaBridge.releaseLuaFunction(functionId);
    }

    @Override
    public int getAppBit() {
        return JLApplication.getAppBit();
    }

    @Override
    public void restartPlayer() {
        // Posted to the GL thread without checking the renderer flag; the restart is skipped only
        // when there is no surface view.
        runOnGLThread(new Runnable() {

            @Override
            public void run() {
                JLGLSurfaceView glSurfaceView = mPlayer.getGLSurfaceView();
                if( null != glSurfaceView ) {
                    glSurfaceView.restartRenderer();
                }
            }
        });
    }

    @Override
    public void crashTest() {
        JLApplication.crashTest();
    }

}
