/*
 * Carries revive details through a Bundle: a revivable flag, a cost string, a score, a count of
 * live players and a timeout value. These use keys "relivable", "cost", "score", "live" and
 * "time". Passes 10009 to JJEvent.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 游戏复活事件
 * 
 */

public class GameReliveEvent extends JJEvent {
	private static final String KEY_RELIVABLE = "relivable";
	private static final String KEY_COST = "cost";
	private static final String KEY_SCORE = "score";
	private static final String KEY_LIVE_PLAYER = "live";
	private static final String KEY_TIMEOUT = "time";
	/**
	 * Starts true, but fromBundle reads it with getBoolean. A round trip through toBundle keeps
	 * the value, while a Bundle lacking "relivable" yields false.
	 */
	private boolean m_bRelivable = true;
	private String m_sCost = null;
	private int m_nScore = 0;
	private int m_nLivePlayer = 0;
	private int m_nTimeOut = 0;

	public GameReliveEvent() {
		super(10009);
	}

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		m_bRelivable = b.getBoolean(KEY_RELIVABLE);
		// The cost is a String, so it comes back null when the key is missing, unlike the int
		// fields, which come back 0.
		m_sCost = b.getString(KEY_COST);
		m_nScore = b.getInt(KEY_SCORE);
		m_nLivePlayer = b.getInt(KEY_LIVE_PLAYER);
		m_nTimeOut = b.getInt(KEY_TIMEOUT);

	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putBoolean(KEY_RELIVABLE, m_bRelivable);
		b.putString(KEY_COST, m_sCost);
		b.putInt(KEY_SCORE, m_nScore);
		b.putInt(KEY_LIVE_PLAYER, m_nLivePlayer);
		b.putInt(KEY_TIMEOUT, m_nTimeOut);
		return b;
	}

	public boolean isRelivable() {
		return m_bRelivable;
	}

	public void setRelivable(boolean bRelivable) {
		this.m_bRelivable = bRelivable;
	}

	public String getCost() {
		return m_sCost;
	}

	public void setCost(String cost) {
		this.m_sCost = cost;
	}

	public int getScore() {
		return m_nScore;
	}

	public void setScore(int score) {
		this.m_nScore = score;
	}
	
	public int getLivePlayer() {
		return m_nLivePlayer;
	}

	public void setLivePlayer(int live) {
		m_nLivePlayer = live;
	}
	
	public int getTimeOut() {
		return m_nTimeOut;
	}

	public void setTimeOut(int timeout) {
		m_nTimeOut = timeout;
	}
}
