/*
 * Accumulates a win result: seats and modes are appended one by one into lists, while the pao seat
 * and tile id are single values set through setters.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

import java.util.LinkedList;
import java.util.List;

public class WinEvent extends JJEvent {
	private List winSeats = new LinkedList();
	/**
	 * Starts at 0, so isZiMo reports false until setPaoSeat(-1) is called.
	 */
	private int paoSeat = 0;
	private int tileId = 0;
	private List winMode = new LinkedList();

	/**
	 * Boxes the mode into an Integer; duplicates are kept and the order of calls is preserved.
	 */
	public void addWinMode(int mode) {
		this.winMode.add(Integer.valueOf(mode));
	}

	public void addWinSeat(int seat) {
		this.winSeats.add(Integer.valueOf(seat));
	}

	public int getPaoSeat() {
		return this.paoSeat;
	}

	public int getTileId() {
		return this.tileId;
	}

	public List getWinMode() {
		return this.winMode;
	}

	/**
	 * Returns the live list, so callers see later addWinSeat calls.
	 */
	public List getWinSeats() {
		return this.winSeats;
	}

	// A pao seat of -1 means the winner drew the winning tile himself
	public boolean isZiMo() {
		return this.paoSeat == -1;
	}

	public void setPaoSeat(int paoSeat) {
		this.paoSeat = paoSeat;
	}

	public void setTileId(int tileId) {
		this.tileId = tileId;
	}

	public void setWinMode(List winMode) {
		this.winMode = winMode;
	}

	public void setWinSeats(List winSeats) {
		this.winSeats = winSeats;
	}
}
