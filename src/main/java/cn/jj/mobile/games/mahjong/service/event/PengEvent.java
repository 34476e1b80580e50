/*
 * Carries a seat, a tile id and a list of Tile objects made from integer tile values.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.service.events.JJEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PengEvent extends JJEvent {
	private int seat = 0;
	private int tileId = 0;
	private List tiles = new LinkedList();

	/**
	 * With a null list the constructor returns early and tiles stays empty; otherwise each element
	 * is cast to Integer, so any other element type throws ClassCastException.
	 */
	public PengEvent(int seat, int tileId, List list) {
		this.seat = seat;
		this.tileId = tileId;
		if (list == null)
			return;
		Iterator iterator = list.iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			this.tiles.add(new Tile(((Integer)iterator.next())));
		}
	}

	public int getSeat() {
		return this.seat;
	}

	public int getTileId() {
		return this.tileId;
	}

	/**
	 * Returns the live list, not a separate one, so edits by callers change this event.
	 */
	public List getTiles() {
		return this.tiles;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setTileId(int tileId) {
		this.tileId = tileId;
	}

	public void setTiles(List tiles) {
		this.tiles = tiles;
	}
}
