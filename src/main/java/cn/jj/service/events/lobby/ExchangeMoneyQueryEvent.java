/*
 * Holds the answer to an exchange query: whether exchanging is allowed, and a gold count. Both
 * travel through the Bundle from JJEvent under "can" and "num", written by toBundle and read back
 * by fromBundle.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class ExchangeMoneyQueryEvent extends JJEvent {

	private static final String KEY_CAN = "can";
	private static final String KEY_NUM = "num";

	private boolean canExchange = false;
	private int goldNums = 0;

	public ExchangeMoneyQueryEvent() {
		super(50);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Missing keys read back as false and 0, matching the field defaults, so an empty Bundle
		// looks like "cannot exchange, zero gold".
		canExchange = bundle.getBoolean(KEY_CAN);
		goldNums = bundle.getInt(KEY_NUM);
	}

	public int getGoldNums() {
		return goldNums;
	}

	public boolean isCanExchange() {
		return canExchange;
	}

	public void setCanExchange(boolean canExchange) {
		this.canExchange = canExchange;
	}

	public void setGoldNums(int goldNums) {
		this.goldNums = goldNums;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_CAN, canExchange);
		bundle.putInt(KEY_NUM, goldNums);
		return bundle;
	}

}
