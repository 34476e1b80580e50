/*
 * Carries one player's seat, user ID and nickname as an event that can be written to an Android
 * Bundle and rebuilt from one. toBundle and fromBundle use the same three private keys, so a
 * bundle produced by one instance restores the same values in another.
 */
package cn.jj.service.events.game;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class AddGamePlayerInfoEvent extends JJEvent {
	private int m_nSeat ;
	private int m_nUserID;
	private String m_szNickName;
	
	public AddGamePlayerInfoEvent(){
		// Passes the fixed value 20001 up to JJEvent; no other event class here uses that value.
		super(20001);
	}
	
	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// A missing key yields 0 for the seat and ID and null for the nickname, as Bundle's
		// getters do.
		m_nSeat = bundle.getInt(KEY_SEAT);
		m_nUserID = bundle.getInt(KEY_USER_ID);
		m_szNickName = bundle.getString(KEY_NICK_NAME);

	}
	
	public String getNickName() {
		return m_szNickName;
	}

	public int getSeat() {
		return m_nSeat;
	}

	public int getUserID() {
		return m_nUserID;
	}

	public void setNickName(String m_szNickName) {
		this.m_szNickName = m_szNickName;
	}

	public void setSeat(int m_nSeat) {
		this.m_nSeat = m_nSeat;
	}

	public void setUserID(int m_nUserID) {
		this.m_nUserID = m_nUserID;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_SEAT, m_nSeat);
		bundle.putInt(KEY_USER_ID, m_nUserID);
		bundle.putString(KEY_NICK_NAME, m_szNickName);
		return bundle;
	}
	
	private static final String KEY_SEAT = "seat";
	private static final String KEY_USER_ID = "uid";
	private static final String KEY_NICK_NAME = "name";
}
