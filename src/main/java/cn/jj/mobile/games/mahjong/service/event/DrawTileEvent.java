/*
 * Carries one draw as a seat, a type and a tile value, each set by the constructor and replaceable
 * by setters.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class DrawTileEvent extends JJEvent {
	private int seat = 0;
	private int type = 0;
	private int tile = 0;

	/**
	 * Every argument is stored unchecked, so any int is accepted for each.
	 */
	public DrawTileEvent(int seat, int type, int tile) {
		this.seat = seat;
		this.type = type;
		this.tile = tile;
	}

	public int getSeat() {
		return this.seat;
	}

	public int getTile() {
		return this.tile;
	}

	public int getType() {
		return this.type;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setTile(int tile) {
		this.tile = tile;
	}

	public void setType(int type) {
		this.type = type;
	}
}
