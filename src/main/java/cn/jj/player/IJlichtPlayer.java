/*
 * Contract for an embeddable renderer-backed player. It covers creating and destroying the
 * renderer, forwarding activity lifecycle and key events, showing or hiding the player view,
 * running work on the GL thread, frame capture, logging control, and calling into Lua by function
 * id or global name. In the shown implementation, the Lua calls reach native code only between
 * createRenderer and destroyRenderer.
 */
package cn.jj.player;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.DrawableRes;

public interface IJlichtPlayer {
    /**
     * Integer message codes in one consecutive range starting at 50000.
     */
    public class JLMsgDef {
        public static final int JLICHT_REQUEST_LANDSCAPE = 50000;
        public static final int JLICHT_REQUEST_PORTRAIT = 50001;
        public static final int JLICHT_KEEP_SCREEN_ON = 50002;
    }

    public boolean isRendererCreated();
    public void createRenderer();
    public void destroyRenderer();
    /**
     * The shown implementation starts a 300 ms pump only for ids above 0; any other value stops
     * it.
     */
    public void startBackgroundMessagePump(int luaFunctionId);
    public void stopBackgroundMessagePump();
    public View getPlayerView();
    public void showPlayerView();
    public void hidePlayerView();
    public void runOnGLThread(Runnable r);

    public void onStart();
    public void onResume();
    public void onPause();
    public boolean isPaused();
    public void onRestart();
    public void onStop();
    public void onDestroy();
    public void onLowMemory();
    public boolean onKeyUp(int keyCode, KeyEvent event);
    public boolean onKeyDown(int keyCode, KeyEvent event);
    public String getRendererInitTime();

    public void setRenderAfterTouch(boolean enable);

    // 一秒中传输的帧数
    public void setFrameTick(int tick);

    public String getWritablePath();

    /**
     * Both capture methods take a transfer callback that receives raw byte arrays.
     */
    public void registerGLCaptureCallback(IJlichtPlayerDataTransfer cb);
    public void doGLCapture();
    public void capturePlayer(IJlichtPlayerDataTransfer cb);

    public void startLog();
    public void stopLog();

    public void setEditViewCursorIds(@DrawableRes int cursorIds);
    // functionId 来自 retainLuaFunction 的返回值
    // msgStr 将会 在 lua 侧多个于参数
    public int callLuaFunctionWithString(int functionId, String msgStr);
    // functionName, luaState 中的全局 function ， 将会调用 其同名 全局 lua function；若存在同名 local function 则不会触发
    // msgStr 将会 在 lua 侧多个于参数
    public int callLuaGlobalFunctionWithString(String functionName, String msgStr);
    /**
     * Like the two calls above, this returns 0 in the shown implementation without a native call
     * while no renderer exists.
     */
    public int retainLuaFunction(int functionId);
    public int releaseLuaFunction(int functionId);

    public int getAppBit();

    public void restartPlayer();

    public void crashTest();
}
