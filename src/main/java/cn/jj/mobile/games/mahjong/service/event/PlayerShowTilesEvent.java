/*
 * Holds one seat number, fixed by the constructor since there is no setter.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class PlayerShowTilesEvent extends JJEvent {
	private int seat = 0;

	public PlayerShowTilesEvent(int seat) {
		this.seat = seat;
	}

	public int getSeat() {
		return this.seat;
	}
}
