/*
 * Mobile registration contract: receives nickname and login-name check results with error codes,
 * timer updates and a connection notice, and sets whether the register button is enabled.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface IMobileRegisterView {
    public void verifyNickname(String nickname, int errorCode);
    public void verifyLoginname(String loginname, int errorCode);
    public void updateTimer(int showFormat);
    public void onConnected();
    public void setRegisterBtnEnabled(boolean bEnabled);
}
