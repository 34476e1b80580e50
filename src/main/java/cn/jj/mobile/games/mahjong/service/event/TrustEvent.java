/*
 * Pairs a user id with a trust flag, set by the constructor and changeable by setters.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class TrustEvent extends JJEvent {
	private boolean m_bTrust = false;
	private int m_nUserID = 0;

	/**
	 * Takes userID first and trust second, the reverse of the field declaration order.
	 */
	public TrustEvent(int userID, boolean trust) {
		this.m_nUserID = userID;
		this.m_bTrust = trust;
	}

	public boolean getTrust() {
		return this.m_bTrust;
	}

	public int getUserID() {
		return this.m_nUserID;
	}

	public void setTrust(boolean trust) {
		this.m_bTrust = trust;
	}

	public void setUserID(int userID) {
		this.m_nUserID = userID;
	}
}
