/*
 * Result event with a success flag, a message, a code and an acknowledgement string, copied to and
 * from a Bundle. It follows the same pattern as CPRankGetFlowerEvent but has no counts.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class CPRankSendFlowerEvent extends JJEvent{
	
	public CPRankSendFlowerEvent() {
		super(56);
	}
	
	/**
	 * Stays true until it is set, or until fromBundle reads a bundle, where a missing "suc" entry
	 * gives false.
	 */
	private boolean success = true;
	private String msg;
	private int code;
	private String strAckMsg;
	
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getAckMsg() {
		return strAckMsg;
	}
	public void setAckMsg(String strAckMsg) {
		this.strAckMsg = strAckMsg;
	}

	
	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		this.success = bundle.getBoolean(KEY_SUC);
		this.msg = bundle.getString(KEY_MSG);
		this.code = bundle.getInt(KEY_CODE);
		this.strAckMsg = bundle.getString(KEY_ACKMSG);
	}
	
	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUC, success);
		bundle.putString(KEY_MSG, msg);
		bundle.putInt(KEY_CODE, code);
		bundle.putString(KEY_ACKMSG, strAckMsg);
		return bundle;
	}
	
	private static final String KEY_SUC = "suc";
	private static final String KEY_MSG = "msg";
	private static final String KEY_CODE = "code";
	/**
	 * The acknowledgement string travels under the key "status", so any reader of the bundle must
	 * use that key rather than one derived from the field name.
	 */
	private static final String KEY_ACKMSG = "status";
}
