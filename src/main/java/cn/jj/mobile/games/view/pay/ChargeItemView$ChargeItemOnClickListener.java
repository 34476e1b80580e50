/*
 * Callback that a charge row fires when its button is pressed, carrying the row's money, gold,
 * scheme id and end-mid.
 */
package cn.jj.mobile.games.view.pay;

public interface ChargeItemView$ChargeItemOnClickListener {
	/**
	 * onClickChargeItem:充值按钮监听.
	 * 
	 * @param a_Coin 输入按钮对应的充值金额.
	 */
	void onClickChargeItem(int a_Coin, int a_Gold, int a_schemeID, int a_endMid);
}
