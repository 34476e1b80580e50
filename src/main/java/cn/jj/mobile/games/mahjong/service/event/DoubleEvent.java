/*
 * Carries a seat, a count and a tile id; the field tileid is read and written through getTileId
 * and setTileId.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class DoubleEvent extends JJEvent {
	private int seat = 1;
	private int count = 2;
	/**
	 * The initial values 1, 2 and 3 never survive, because the only constructor assigns all three
	 * fields.
	 */
	private int tileid = 3;

	public DoubleEvent(int seat, int count, int tileid) {
		this.seat = seat;
		this.count = count;
		this.tileid = tileid;
	}

	public int getCount() {
		return this.count;
	}

	public int getSeat() {
		return this.seat;
	}

	public int getTileId() {
		return this.tileid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setTileId(int tileId) {
		this.tileid = tileId;
	}
}
