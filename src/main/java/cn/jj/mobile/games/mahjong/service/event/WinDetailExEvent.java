/*
 * Holds a pao seat and a win seat. Both stay zero until their setters are called, as there is no
 * explicit constructor.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class WinDetailExEvent extends JJEvent {
	private int paoSeat = 0;
	private int winSeat = 0;

	public int getPaoSeat() {
		return this.paoSeat;
	}

	public int getWinSeat() {
		return this.winSeat;
	}

	public void setPaoSeat(int paoSeat) {
		this.paoSeat = paoSeat;
	}

	public void setWinSeat(int winSeat) {
		this.winSeat = winSeat;
	}
}
