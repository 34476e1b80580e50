/*
 * Event carrying one seat number through a Bundle under the key "seat"; the seat can only be given
 * through the constructor, since there is no setter.
 */
package cn.jj.service.events.game;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class GameNetResumeEvent extends JJEvent {

	private int m_nSeat = 0;

	public GameNetResumeEvent() {
		super(20005);
	}
	public GameNetResumeEvent(int nSeat) {
		// Chaining to this() passes 20005 to JJEvent before the seat is assigned.
		this();
		this.m_nSeat = nSeat;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		m_nSeat = bundle.getInt(KEY_SEAT);
	}

	public int getSeat() {
		return m_nSeat;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_SEAT, m_nSeat);
		return bundle;
	}

	private static final String KEY_SEAT = "seat";

}
