/*
 * Event with type code 10013 that carries three integers: a rest time, a life count and a coin
 * count. toBundle and fromBundle copy these values into and out of an Android Bundle, using the
 * three key constants below.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 行走信息
 * 
 * 
 */
public class IslandRestEvent extends JJEvent {
	private static final String KEY_TIME = "time";
	private static final String KEY_LIFE = "life";
	private static final String KEY_COIN = "coin";
	private int restTime;
	private int life;
	private int coin;

	public IslandRestEvent() {
		super(10013);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// The base class restores its own fields first, and this subclass only adds its own keys.
		super.fromBundle(bundle);
		// Bundle.getInt returns 0 for an absent key, so a Bundle without these keys leaves all
		// three values at zero.
		restTime = bundle.getInt(KEY_TIME);
		life = bundle.getInt(KEY_LIFE);
		coin = bundle.getInt(KEY_COIN);
	}

	public int getCoin() {
		return coin;
	}

	public int getLife() {
		return life;
	}

	public int getRestTime() {
		return restTime;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public void setRestTime(int restTime) {
		this.restTime = restTime;
	}

	@Override
	public Bundle toBundle() {
		// Starts from the Bundle built by JJEvent so the base data and these keys travel together;
		// the keys must match those read in fromBundle.
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_TIME, restTime);
		bundle.putInt(KEY_LIFE, life);
		bundle.putInt(KEY_COIN, coin);
		return bundle;
	}
}
