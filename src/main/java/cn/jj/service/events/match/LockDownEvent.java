/*
 * Event with type code 10014 that carries a single lock flag, which round-trips through a Bundle
 * under the key "lock".
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 锁定/解除
 * 
 * 
 */
public class LockDownEvent extends JJEvent {
	private static final String KEY_LOCK = "lock";
	private boolean lock = false;

	public LockDownEvent() {
		super(10014);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// An absent key yields false, the same value as the field's default.
		lock = bundle.getBoolean(KEY_LOCK);
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_LOCK, lock);
		return bundle;
	}
}
