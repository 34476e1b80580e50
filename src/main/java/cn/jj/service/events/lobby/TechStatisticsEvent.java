/*
 * Holds per-user, per-game hand counts: total hands, won hands, all-in hands and folded hands.
 * Values are set and read only through the accessors, and nothing here writes them into a Bundle.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class TechStatisticsEvent extends JJEvent {
	/**
	 * None of these fields has an initializer, so every count, the game id and the user id start
	 * at 0 until set.
	 */
	private int allinhand;
	private int gameid;
	private int giveuphand;
	private int totalhand;
	private int userId;
	private int winhand;

	public TechStatisticsEvent() {
		super(66);
	}

	public int getAllinhand() {
		return allinhand;
	}

	public int getGameid() {
		return gameid;
	}

	public int getGiveuphand() {
		return giveuphand;
	}

	public int getTotalhand() {
		return totalhand;
	}

	public int getUserId() {
		return userId;
	}

	public int getWinhand() {
		return winhand;
	}

	public void setAllinhand(int allinhand2) {
		allinhand = allinhand2;
	}

	public void setGameid(int gid) {
		gameid = gid;
	}

	public void setGiveuphand(int giveuphand2) {
		giveuphand = giveuphand2;
	}

	public void setTotalhand(int totalhand2) {
		totalhand = totalhand2;
	}

	public void setUserId(int uid) {
		userId = uid;
	}

	public void setWinhand(int winhand2) {
		winhand = winhand2;
	}
}
