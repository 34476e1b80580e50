/*
 * Carries a single tourney id, set at construction or read from a Bundle under "id". There is no
 * setter.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class MatchTableInfoChangeEvent extends JJEvent {

	private static final String KEY_TOURNEY_ID = "id";

	private int tourneyId = 0;

	public MatchTableInfoChangeEvent() {
		super(16);
	}

	/**
	 * Chains to the no-argument constructor so the superclass is set up identically, then records
	 * the id.
	 */
	public MatchTableInfoChangeEvent(int tourneyId) {
		this();

		this.tourneyId = tourneyId;
	
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		tourneyId = bundle.getInt(KEY_TOURNEY_ID);

	}

	public int getTourneyId() {
		return tourneyId;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_TOURNEY_ID, tourneyId);

		return bundle;
	}

}
