/*
 * Carries a seat, a count and a list of Tile objects built from integer tile values.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.service.events.JJEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlayerTiles extends JJEvent {
	private int seat = 1;
	/**
	 * The count is stored as given and not derived from the tile list, so the two can differ; the
	 * initial 1 and 2 are always overwritten.
	 */
	private int count = 2;
	private List tiles = new LinkedList();

	/**
	 * A null list leaves tiles empty; for example, a list of two Integers gives two Tiles in the
	 * same order.
	 */
	public PlayerTiles(int seat, int count, List list) {
		this.seat = seat;
		this.count = count;
		if (list != null) {
			Iterator iterator = list.iterator();
			while (true) {
				if (!iterator.hasNext())
					return;
				this.tiles.add(new Tile(((Integer)iterator.next())));
			}
		}
	}

	public int getCount() {
		return this.count;
	}

	public int getSeat() {
		return this.seat;
	}

	public List getTiles() {
		return this.tiles;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setTiles(List tiles) {
		this.tiles = tiles;
	}
}
