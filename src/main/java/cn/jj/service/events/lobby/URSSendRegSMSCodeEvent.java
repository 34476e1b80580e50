/*
 * Holds a phone number and an int state, moved through a Bundle under keys "num" and "state".
 * Passes 41 to JJEvent.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class URSSendRegSMSCodeEvent extends JJEvent {

	private static final String KEY_NUM = "num";
	private static final String KEY_STATE = "state";
	
	private String phoneNum;
	private int state;

	public URSSendRegSMSCodeEvent() {
		super(41);
	}

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		// A Bundle without these keys leaves phoneNum null and state 0.
		phoneNum = b.getString(KEY_NUM);
		state = b.getInt(KEY_STATE);

	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putString(KEY_NUM, phoneNum);
		b.putInt(KEY_STATE, state);
		return b;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
