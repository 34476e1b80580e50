/*
 * Carries the result of an SMS code request: a success flag and three strings named code, order
 * and msg. toBundle writes all four into the Bundle from JJEvent and fromBundle reads them back
 * under the same keys. The key strings are the only contract between the two sides.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class GetSMSCodeEvent extends JJEvent {

	private boolean success = false;
	private String code = null;
	private String order = null;
	private String msg = null;

	private static final String KEY_SUCCESS = "suc";
	private static final String KEY_CODE = "code";
	private static final String KEY_ORDER = "order";
	private static final String KEY_MSG = "msg";
	public GetSMSCodeEvent() {
		super(9);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Absent keys leave success false and each string null, so a Bundle from an older writer
		// with fewer keys still loads without error.
		success = bundle.getBoolean(KEY_SUCCESS);
		code = bundle.getString(KEY_CODE);
		order = bundle.getString(KEY_ORDER);
		msg = bundle.getString(KEY_MSG);
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrder() {
		return order;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUCCESS, success);
		bundle.putString(KEY_CODE, code);
		bundle.putString(KEY_ORDER, order);
		bundle.putString(KEY_MSG, msg);
		return bundle;
	}
}
