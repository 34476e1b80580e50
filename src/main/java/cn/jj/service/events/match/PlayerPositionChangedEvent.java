/*
 * Event with type code 10021 that carries the user's position and a player count as two ints,
 * serialized through a Bundle.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 用户位置改变
 * 
 * 
 */
public class PlayerPositionChangedEvent extends JJEvent {
	/**
	 * The key "count" maps to playerCount and "pos" maps to userPosition; reads and writes must
	 * use the same pairing.
	 */
	private static final String KEY_PLAY_COUNT = "count";
	private static final String KEY_POSITION = "pos"; 
	/**
	 * These fields are package-private, so classes in this package can reach them without the
	 * getters.
	 */
	int userPosition;
	int playerCount;

	public PlayerPositionChangedEvent() {
		super(10021);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// An absent key reads as 0 for either value.
		userPosition = bundle.getInt(KEY_POSITION);
		playerCount = bundle.getInt(KEY_PLAY_COUNT);
	}

	public int getPlayerCount() {
		return playerCount;
	}

	public int getUserPosition() {
		return userPosition;
	}

	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}

	public void setUserPosition(int userPosition) {
		this.userPosition = userPosition;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_POSITION, userPosition);
		bundle.putInt(KEY_PLAY_COUNT, playerCount);
		return bundle;
	}
}
