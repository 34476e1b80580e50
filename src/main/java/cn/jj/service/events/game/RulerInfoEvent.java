/*
 * Event carrying one integer stored under the key "base", with a getter, a setter and a Bundle
 * round trip through toBundle and fromBundle.
 */
package cn.jj.service.events.game;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class RulerInfoEvent extends JJEvent {
	private int m_nScoreBase = 0;

	public RulerInfoEvent() {
		super(20006);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// An absent key yields 0, the same as the field's initial value.
		m_nScoreBase = bundle.getInt(KEY_SCORE_BASE);
	}

	public int getScoreBase() {
		return m_nScoreBase;
	}

	public void setScoreBase(int m_nScoreBase) {
		this.m_nScoreBase = m_nScoreBase;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_SCORE_BASE, m_nScoreBase);
		return bundle;
	}

	private static final String KEY_SCORE_BASE = "base";

}
