/*
 * Draw-money result callbacks: an inquiry reports amounts, points and fee, and the draw then
 * reports success with its amount, or failure.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface IDrawMoneyView {
    public void onInquirySuccess(int availAmount, int drawAmount,
            int netPoints, int fee);

    public void onInquiryFailed();

    public void onDrawMoneySuccess(int drawAmount);

    public void onDrawMoneyFailed();
}
