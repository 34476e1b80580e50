/*
 * Carries the outcome of an exchange-money action as a success flag and a message. toBundle writes
 * both into the Bundle from JJEvent under "suc" and "msg", and fromBundle reads the same keys
 * back, so the two must change together.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class ExchangeMoneyActionEvent extends JJEvent {

	private static final String KEY_SUCCESS = "suc";
	private static final String KEY_MSG = "msg";

	private boolean isSuccess = false;
	private String msg = null;

	public ExchangeMoneyActionEvent() {
		super(49);
	}
	
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// A Bundle without these keys yields false and null, the same as a fresh instance.
		isSuccess = bundle.getBoolean(KEY_SUCCESS);
		msg = bundle.getString(KEY_MSG);
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return isSuccess;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUCCESS, isSuccess);
		bundle.putString(KEY_MSG, msg);
		return bundle;
	}

}
