/*
 * Event carrying a single seat number, which toBundle writes under the key "seat" and fromBundle
 * reads back.
 */
package cn.jj.service.events.game;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class GameNetBreakEvent extends JJEvent {

	private int m_nSeat = 0;

	public GameNetBreakEvent() {
		super(20004);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Reads 0 when the bundle has no seat entry, which matches the field's default.
		m_nSeat = bundle.getInt(KEY_SEAT);
	}

	public int getSeat() {
		return m_nSeat;
	}

	public void setSeat(int m_nSeat) {
		this.m_nSeat = m_nSeat;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_SEAT, m_nSeat);
		return bundle;
	}

	private static final String KEY_SEAT = "seat";

}
