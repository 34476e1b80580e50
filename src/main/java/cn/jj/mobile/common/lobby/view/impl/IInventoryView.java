/*
 * Inventory view contract taking a ware list and a separate change signal.
 */
package cn.jj.mobile.common.lobby.view.impl;

import java.util.List;

public interface IInventoryView {
    public void setWareDateList(List arrayList);

    public void refresh(); // 数据变化通知
}
