/*
 * Exchange-prize view contract that takes a whole new data list to show.
 */
package cn.jj.mobile.common.lobby.view.impl;

import java.util.List;

public interface IExchangePrizeView {
    public void setData(List data); // 刷新
}
