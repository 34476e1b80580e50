/*
 * Lazily created singleton whose methods only log a debug line or do nothing: login, openRank and
 * openWoCenter log their names, submitRank and the three button-background setters leave their
 * buttons untouched, and getPlayViewMaskResId returns 0.
 */
package cn.jj.mobile.common.wo;

import android.widget.Button;

import cn.jj.service.log.Logger;

public class WoManager {
	private static final String TAG = WoManager.class.getSimpleName();
	
	private static WoManager instance = null;
	
	private static final String LORD_GAME_ID = "YOUR_LORD_GAME_ID";
	private static final String LORD_GAME_KEY = "YOUR_LORD_GAME_KEY";
	private static final String LORD_GAME_SECRET = "YOUR_LORD_GAME_SECRET";
	private static final String LORD_RANK_ID = "42";
	
	private static final String MAHJONGTP_GAME_ID = "YOUR_MAHJONGTP_GAME_ID";
    private static final String MAHJONGTP_GAME_KEY = "YOUR_MAHJONGTP_GAME_KEY";
    private static final String MAHJONGTP_GAME_SECRET = "YOUR_MAHJONGTP_GAME_SECRET";
    private static final String MAHJONGTP_RANK_ID = "43";

	private WoManager() {
		Logger.debug(TAG, "WoManager");
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static WoManager getInstance() {
		if (instance == null) {
			instance = new WoManager();
		}
		
		return instance;
	}
	
	public void login() {
		Logger.debug(TAG, "login");		
	}
	
	/**
	 * Returns 0 whatever the state, so callers get no mask resource id from here.
	 */
	public int getPlayViewMaskResId() {
	    return 0;
	}
	
	public void submitRank() {
		
	}

	public void openRank() {
		Logger.debug(TAG, "openRank");
		
	}
	
	public void setIslandWaitBtnBg(Button btn) {
	}
	
	public void setPCenterBtnBg(Button btn) {
		
	}
	
	public void setLoginInputViewBtnBg(Button btn) {		
	}
	
	public void openWoCenter() {
		Logger.debug(TAG, "onOpenWoCenter");
	}
}
