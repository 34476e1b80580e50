/*
 * Carries one success flag through a Bundle under key "suc". Passes 10004 to JJEvent.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 继续游戏结果的事件
 * 
 */

public class ContinueResultEvent extends JJEvent {

	private static final String KEY_SUCCESS = "suc";
	
	private boolean m_bSuccess = false;
	
	public ContinueResultEvent() {
		super(10004);
	}

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		// A Bundle without "suc" yields false, which matches the field's initial value.
		m_bSuccess = b.getBoolean(KEY_SUCCESS);
	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putBoolean(KEY_SUCCESS, m_bSuccess);
		return b;
	}

	public boolean getSuccess() {
		return m_bSuccess;
	}

	public void setSuccess(boolean bSuccess) {
		this.m_bSuccess = bSuccess;
	}

}
