/*
 * Charge screen contract that shows a prompt for a return number and message and takes back
 * presses.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface ISZFChargeView {
    public void updatePrompt(int nRetNo, String msg);
    public boolean onBackPressed();
}
