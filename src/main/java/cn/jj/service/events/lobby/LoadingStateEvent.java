/*
 * Carries a single integer loading state. The state is set at construction or read back by
 * fromBundle, and stored under "state".
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class LoadingStateEvent extends JJEvent {
	private static final String KEY_STATE = "state";
	
	private int state = 0;

	public LoadingStateEvent() {
		super(1);
	}

	/**
	 * Chains to the no-argument constructor first, so the superclass is set up the same way in
	 * both forms.
	 */
	public LoadingStateEvent(int newState) {
		this();
		state = newState;
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		state = bundle.getInt(KEY_STATE);
	}

	public int getState() {
		return state;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_STATE, state);
		return bundle;
	}

}
