/*
 * Ware-compose screen contract with a single refresh call.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface IWareComposeView {
    public void refresh();
}
