/*
 * Defines the contract for a player that hosts a GL surface. The host forwards its lifecycle
 * callbacks and key events, queues work on the GL thread, controls the surface's visibility and
 * frame rate, and requests frame captures that are delivered through IJLDataTransferCallBack.
 */
package cn.jj.jlicht;

import android.view.KeyEvent;

public interface IJLPlayer
{
	/**
	 * Message codes for requests to switch orientation or keep the screen on.
	 */
	public static class JLMsgDef
	{
		public static final int JLICHT_REQUEST_LANDSCAPE = 50000;
		public static final int JLICHT_REQUEST_PORTRAIT = 50001;
		public static final int JLICHT_KEEP_SCREEN_ON = 50002;
	}

	void onStart();
	void onRestart();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
	void onLowMemory();

	void runOnGLThread(Runnable r);

	String getWritablePath();
	String getRendererInitTime();

	boolean isPaused();

	// GLSurfaceView
	void setFrameTick(int nFrame);
	void hideGLSurfaceView();
	void showGLSurfaceView();
	JLGLSurfaceView getGLSurfaceView();
	void setRenderAfterTouch(boolean bRenderAfterTouch);

	boolean onKeyDown(int keyCode, KeyEvent event);
	boolean onKeyUp(int keyCode, KeyEvent event);

	void capturePlayer(IJLDataTransferCallBack callBack);

	void registerGLCaptureCallback(IJLDataTransferCallBack callBack);

	void doGLCapture();
}
