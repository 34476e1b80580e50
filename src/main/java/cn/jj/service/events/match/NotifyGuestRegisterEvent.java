/*
 * Event with type code 10017 that carries an integer position and an auto-register flag. Both
 * values are copied to and from a Bundle under the keys "pos" and "auto".
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 第一个服务器返回
 * 
 * 
 */
public class NotifyGuestRegisterEvent extends JJEvent {
	private static final String KEY_POSITION = "pos";
	private static final String KEY_AUTO_REGISTER = "auto";
	private int position;
	private boolean bAutoRegister;

	public NotifyGuestRegisterEvent() {
		super(10017);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Missing keys read as 0 for the position and false for the flag.
		position = bundle.getInt(KEY_POSITION);
		bAutoRegister = bundle.getBoolean(KEY_AUTO_REGISTER);
	}

	/**
	 * The accessor names drop the b prefix that the field name uses.
	 */
	public boolean getAutoRegister() {
		return bAutoRegister;
	}

	public int getPosition() {
		return position;
	}

	public void setAutoRegister(boolean bRegister) {
		bAutoRegister = bRegister;
	}

	public void setPosition(int pos) {
		position = pos;
	}

	@Override
	public Bundle toBundle() {
		// Writes the same key constants that fromBundle reads, so a round trip restores both
		// values exactly.
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_POSITION, position);
		bundle.putBoolean(KEY_AUTO_REGISTER, bAutoRegister);
		return bundle;
	}
}
