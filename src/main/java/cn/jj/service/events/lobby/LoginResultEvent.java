/*
 * Carries a login result: a success flag, a message, an integer mode, and access and refresh token
 * strings. toBundle and fromBundle move all five through a Bundle after JJEvent's fields. The
 * token keys here are "access" and "refresh", unlike "accessToken" and "refreshToken" in the
 * access-token event, so the two events' Bundles cannot be read with each other's keys.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class LoginResultEvent extends JJEvent {

	private boolean success = false;

	private String attachMsg = "";

	private int mode = 0;

	private String accessToken = null;
	private String refreshToken = null;

	private static final String KEY_SUC = "suc";
	private static final String KEY_MSG = "msg";
	private static final String KEY_MODE = "mode";
	private static final String KEY_ACCESS_TOKEN = "access";
	private static final String KEY_REFRESH_TOKEN = "refresh";

	public LoginResultEvent() {
		super(67);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);

		success = bundle.getBoolean(KEY_SUC);
		// A missing "msg" key makes the message null rather than the "" default. Missing tokens
		// are null and a missing mode is 0.
		attachMsg = bundle.getString(KEY_MSG);
		mode = bundle.getInt(KEY_MODE);
		accessToken = bundle.getString(KEY_ACCESS_TOKEN);
		refreshToken = bundle.getString(KEY_REFRESH_TOKEN);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAttachMsg() {
		return attachMsg;
	}

	public int getMode() {
		return mode;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAttachMsg(String attachMsg) {
		this.attachMsg = attachMsg;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUC, success);
		bundle.putString(KEY_MSG, attachMsg);
		bundle.putInt(KEY_MODE, mode);
		bundle.putString(KEY_ACCESS_TOKEN, accessToken);
		bundle.putString(KEY_REFRESH_TOKEN, refreshToken);
		return bundle;
	}

}
