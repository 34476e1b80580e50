/*
 * Lobby screen contract: callers push updates for user info, system time, free gold, unread
 * messages, sound icon, tasks and match lists, set popup menu window layouts, and forward
 * inactivity and back presses.
 */
package cn.jj.mobile.common.lobby.view.impl;

import android.view.WindowManager;

public interface ILobbyView {
    public void updateUserInfo();
    public void updateSystemTime();
    public void updateFreeGold();
    public void refreshUnreadMsg();
    public void refreshSoundIcon();
    public void onInactive();
    public boolean onBackPress();
    
    public void setRoarMenuLayoutParams(WindowManager.LayoutParams params);
    public void setBagMenuLayoutParams(WindowManager.LayoutParams params);
    public void updataTaskNewComp();
	public void updateMatchLists(int nType);
}
