/*
 * Contract for an embedded Unity player. It covers sending messages by object and function name,
 * forwarding lifecycle, configuration, focus and back-key events through the Ex methods, showing
 * or hiding its view, capturing frames, and posting events as maps of string keys to arbitrary
 * values.
 */
package cn.jj.player;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;

public interface IUnityPlayer {
	public void syncOrientation(int iOrientation);
	public void setListerner(IUnityPlayerListener cb);
	public void sendMessage(String msg);
	public void sendMessage(String strGameObj, String strFunc);
	public void sendMessage(String strGameObj, String strFunc, String partam);
	public void onUnload();
	/**
	 * 处理返回键事件
	 * @param e
	 * @return true表示处理，false表示不处理
	 */
	public boolean onInjectEvent(KeyEvent e);
	
	public void onStartEx();
	public void onResumeEx();
	public void onPauseEx();
	public void onStopEx();
	public void onDestroyEx();
	public void onLowMemory();
	public void configurationChangedEx(Configuration config);
	public void windowFocusChangedEx(boolean hasFocus);
	public void setUnityCallback(IUnityCallback cb);
	public void setNeedConfigChangedCB(boolean bNeed);
	
	public View getPlayerView();
	public void	showPlayerView();
	public void	hidePlayerView();
	public boolean isPaused();
	public void capturePlayer(IUnityPlayerDataTransfer cb);
	public void postEvent(HashMap<String, Object> event);
}
