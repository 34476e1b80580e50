/*
 * Login input screen contract for refreshing user info, unread messages and sound icon, choosing a
 * head image by index, and toggling account selection.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface ILoginInputView {
    public void refreshUserInfo();
    public void refreshUnreadMsg();
    public void refreshSoundIcon();
    public void setHeadImg(int i);
    public void setSelectAccountVisiable(boolean bVisiable);
}
