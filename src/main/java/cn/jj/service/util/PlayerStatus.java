package cn.jj.service.util;

import android.os.SystemClock;

import cn.jj.service.data.lobby.UserData;
import cn.jj.service.data.model.UserInfoBean;

/**
 * The logged-in player's clock and score. The server time is kept as an offset from the local
 * clock, set when a reply carries the server's time; until then it is the local time.
 */
public class PlayerStatus {
	private static PlayerStatus instance = null;
	private long serverOffset = 0;

	public static synchronized PlayerStatus getInstance() {
		if (instance == null) {
			instance = new PlayerStatus();
		}
		return instance;
	}

	/** @param serverMillis the server's time now, ms since the epoch */
	public void setServerTime(long serverMillis) {
		serverOffset = serverMillis - System.currentTimeMillis();
	}

	/** ms since the epoch on the server's clock */
	public long getServerTime() {
		return System.currentTimeMillis() + serverOffset;
	}

	public int getServerTimeSeconds() {
		return (int) (getServerTime() / 1000);
	}

	public long getNowMillis() {
		return getServerTime();
	}

	public int getNowSeconds() {
		return getServerTimeSeconds();
	}

	/** seconds since the device started */
	public int getTick() {
		return (int) (SystemClock.elapsedRealtime() / 1000);
	}

	public int getScore() {
		UserInfoBean info = UserData.getInstance().getUserInfo();
		return info == null ? 0 : info.getScore();
	}
}
