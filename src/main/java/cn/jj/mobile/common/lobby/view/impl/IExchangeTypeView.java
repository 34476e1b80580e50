/*
 * View contract with one setter that pushes an integer count into an exchange-type screen.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface IExchangeTypeView {
    /**
     * 设置金豆数量
     * 
     * @param nums
     */
    public void setGoldNums(int nums);
}
