/*
 * Carries one call from a seat: a tile id, a type and three flags. The constructor fixes all six
 * values and setters can replace them, with nothing checked or derived.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class CallEvent extends JJEvent {
	private int seat = 0;
	private int tileId = 0;
	private boolean winSelf = false;
	private boolean autoGang = false;
	private int type = 0;
	private boolean hide = false;

	/**
	 * Every field is assigned here, so the zero and false initialisers are always overwritten, and
	 * each argument is stored exactly as given.
	 */
	public CallEvent(int seat, int tileId, boolean winSelf, boolean autoGang, int type, boolean hide) {
		this.type = type;
		this.autoGang = autoGang;
		this.winSelf = winSelf;
		this.tileId = tileId;
		this.seat = seat;
		this.hide = hide;
	}

	public int getSeat() {
		return this.seat;
	}

	public int getTileId() {
		return this.tileId;
	}

	public int getType() {
		return this.type;
	}

	public boolean isAutoGang() {
		return this.autoGang;
	}

	public boolean isHide() {
		return this.hide;
	}

	public boolean isWinSelf() {
		return this.winSelf;
	}

	public void setAutoGang(boolean autoGang) {
		this.autoGang = autoGang;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setTileId(int tileId) {
		this.tileId = tileId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWinSelf(boolean winSelf) {
		this.winSelf = winSelf;
	}
}
