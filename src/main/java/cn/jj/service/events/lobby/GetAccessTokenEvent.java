/*
 * Carries an access-token request result: a success flag plus access and refresh token strings.
 * They are copied to and from a Bundle after JJEvent's own fields. fromBundle must use the same
 * three keys that toBundle writes, or that value comes back as false or null.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class GetAccessTokenEvent extends JJEvent {

	private boolean success = false;

	private String accessToken = null;
	private String refreshToken = null;

	private static final String KEY_SUCCESS = "success";
	private static final String KEY_ACCESS_TOKEN = "accessToken";
	private static final String KEY_REFRESH_TOKEN = "refreshToken";

	public GetAccessTokenEvent() {
		super(69);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		success = bundle.getBoolean(KEY_SUCCESS);
		// Absent token keys give null, so a consumer needs to check isSuccess and null before
		// using either token.
		accessToken = bundle.getString(KEY_ACCESS_TOKEN);
		refreshToken = bundle.getString(KEY_REFRESH_TOKEN);
	}

	public String getAccessToken() {
		return accessToken;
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
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUCCESS, success);
		bundle.putString(KEY_ACCESS_TOKEN, accessToken);
		bundle.putString(KEY_REFRESH_TOKEN, refreshToken);
		return bundle;
	}

}
