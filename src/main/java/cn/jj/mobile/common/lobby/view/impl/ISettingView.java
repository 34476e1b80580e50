/*
 * Settings screen contract with one call that redraws its volume display.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface ISettingView {
    public void refreshVolume();
}
