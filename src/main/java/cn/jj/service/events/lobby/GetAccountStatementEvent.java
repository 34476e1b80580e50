/*
 * Carries an account-statement result as a success flag and a message. toBundle and fromBundle
 * copy them to and from a Bundle under "suc" and "msg" after the JJEvent fields.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class GetAccountStatementEvent extends JJEvent {

	private boolean success = false;
	private String msg = null;

	private static final String KEY_SUCCESS = "suc";
	private static final String KEY_MSG = "msg";

	public GetAccountStatementEvent() {
		super(7);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Missing keys leave success false and msg null, the same as the defaults.
		success = bundle.getBoolean(KEY_SUCCESS);
		msg = bundle.getString(KEY_MSG);
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUCCESS, success);
		bundle.putString(KEY_MSG, msg);
		return bundle;
	}
}
