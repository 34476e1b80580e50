/*
 * Carries a seat, an id and a tile value, all set once by the constructor; with no setters the
 * three values stay fixed.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class ChangeFlowerEvent extends JJEvent {
	private int seat = 0;
	private int id = 0;
	private int tile = 0;

	public ChangeFlowerEvent(int seat, int id, int tile) {
		this.seat = seat;
		this.id = id;
		this.tile = tile;
	}

	public int getId() {
		return this.id;
	}

	public int getSeat() {
		return this.seat;
	}

	public int getTile() {
		return this.tile;
	}
}
