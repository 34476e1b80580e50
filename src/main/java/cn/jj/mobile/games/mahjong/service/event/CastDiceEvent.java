/*
 * Holds a single index given at construction; with no setter it never changes afterwards.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class CastDiceEvent extends JJEvent {
	private int index = 0;

	public CastDiceEvent(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}
}
