/*
 * Carries one discard: the seat, a request id, the tile value and a hide flag. All four are set by
 * the constructor and open to change through setters.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class DiscardTileEvent extends JJEvent {
	private int seat = 0;
	private int requestId = 0;
	private int tile = 0;
	private boolean hide = false;

	/**
	 * This is the only constructor, so the field initialisers are always overwritten and every
	 * value is stored unchecked.
	 */
	public DiscardTileEvent(int seat, int requestId, int tile, boolean hide) {
		this.seat = seat;
		this.requestId = requestId;
		this.tile = tile;
		this.hide = hide;
	}

	public int getRequestId() {
		return this.requestId;
	}

	public int getSeat() {
		return this.seat;
	}

	public int getTile() {
		return this.tile;
	}

	public boolean isHide() {
		return this.hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setTile(int tile) {
		this.tile = tile;
	}
}
