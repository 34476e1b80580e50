/*
 * Carries a success flag and an int amount through a Bundle under keys "suc" and "hp". Passes
 * 10001 to JJEvent.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 补血结果的事件
 * 
 */

public class AddHematinicResultEvent extends JJEvent {

	private static final String KEY_SUCCESS = "suc";
	private static final String KEY_HEMATINIC = "hp";
	
	private boolean success;
	private int hematinic;
	
	public AddHematinicResultEvent() {
		super(10001);

	}

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		// Missing keys read back as false and 0, so an absent entry looks the same as success
		// false with an amount of 0.
		success = b.getBoolean(KEY_SUCCESS);
		hematinic = b.getInt(KEY_HEMATINIC);

	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putBoolean(KEY_SUCCESS, success);
		b.putInt(KEY_HEMATINIC, hematinic);
		return b;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getHematinic() {
		return hematinic;
	}

	public void setHematinic(int hematinic) {
		this.hematinic = hematinic;
	}
}
