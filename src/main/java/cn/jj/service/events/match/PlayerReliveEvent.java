/*
 * Event with type code 10022 that carries one success flag, defaulting to false, which round-trips
 * through a Bundle under the key "suc".
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 复活成功
 * 
 * 
 */
public class PlayerReliveEvent extends JJEvent {
	private static final String KEY_SUCCESS = "suc";
	private boolean m_bSuccess = false;

	public PlayerReliveEvent() {
		super(10022);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// An absent key yields false, so a Bundle without it reads as not successful.
		m_bSuccess = bundle.getBoolean(KEY_SUCCESS);
	}

	public boolean getSuccess() {
		return m_bSuccess;
	}

	public void setSuccess(boolean bSuccess) {
		m_bSuccess = bSuccess;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUCCESS, m_bSuccess);
		return bundle;
	}
}
