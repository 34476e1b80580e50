/*
 * Carries a seat, a tile id and a list of Tile objects built from the integer tile values given to
 * the constructor.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.service.events.JJEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChiEvent extends JJEvent {
	private int seat = 0;
	private int tileId = 0;
	private List tiles = new LinkedList();

	/**
	 * A null list leaves tiles empty; otherwise each element is cast to Integer and wrapped in a
	 * new Tile, so three integers give three Tiles in the same order.
	 */
	public ChiEvent(int seat, int tileId, List list) {
		this.seat = seat;
		this.tileId = tileId;
		if (list != null) {
			Iterator iterator = list.iterator();
			while (true) {
				if (!iterator.hasNext())
					return;
				this.tiles.add(new Tile(((Integer)iterator.next())));
			}
		}
	}

	public int getSeat() {
		return this.seat;
	}

	public int getTileId() {
		return this.tileId;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up in this event.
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
