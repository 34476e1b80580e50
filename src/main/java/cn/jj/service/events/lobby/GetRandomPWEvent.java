/*
 * Reports the result of a random-password request as a success flag and a message. The message is
 * either read from a Bundle or built from an error code by setParam. toBundle and fromBundle use
 * the "suc" and "msg" keys after JJEvent's fields.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class GetRandomPWEvent extends JJEvent {

	private static final String KEY_SUC = "suc";
	private static final String KEY_MSG = "msg";
	// 未绑定手机
	private static final int PARAM_NO_BINDER = 20;
	// 账号不存在
	private static final int PARAM_NO_USER = 21;
	// 随机密码申请超过限制
	private static final int PARAM_REQ_OUT = 24;
	// 发送随机密码失败，请稍后重试 
	private static final int PARAM_SEND_SMS_ERROR = 28;
	
	private boolean success = false;
	private String attachMsg = "";

	public GetRandomPWEvent() {
		super(63);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		success = bundle.getBoolean(KEY_SUC);
		// A Bundle lacking "msg" sets the message to null, replacing the "" default.
		attachMsg = bundle.getString(KEY_MSG);
	}

	public String getAttachMsg() {
		return attachMsg;
	}

	public boolean isSuccess() {
		return success;
	}
	
	/**
	 * Only sets the message and leaves success as it is. Codes 20, 21, 24 and 28 each get a fixed
	 * text, and any other code gets a generic failure text with the code appended, so errCode 30
	 * yields a text ending in "(30)".
	 */
	public void setParam(int errCode) {
		switch (errCode) {
		case PARAM_NO_BINDER:
			attachMsg = "该账号还未绑定手机，绑定后才能使用随机密码登录！";
			break;
		case PARAM_NO_USER:
			attachMsg = "账号不存在！";
			break;
		case PARAM_REQ_OUT:
			attachMsg = "随机密码申请超过限制！";
			break;
		case PARAM_SEND_SMS_ERROR:
			attachMsg = "发送随机密码失败，请稍后重试！";
			break;
		default:
			attachMsg = "获取随机密码失败！("+errCode+")";
			break;
		}
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUC, success);
		bundle.putString(KEY_MSG, attachMsg);
		return bundle;
	}

}
