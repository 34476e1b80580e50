/*
 * Prize detail view contract with one call that updates its timer in an integer format.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface IExchangePrizeDetailView {
    public void updateTimer(int showFormat);
}
