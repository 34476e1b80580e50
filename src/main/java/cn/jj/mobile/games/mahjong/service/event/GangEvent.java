/*
 * Carries a seat, a tile id, a type and a list of Tile objects built from integer values. The tile
 * list starts empty and is filled only by the constructor or replaced whole by setTiles.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.service.events.JJEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GangEvent extends JJEvent {
	private int seat = 0;
	private int tileId = 0;
	private int type = 0;
	private List tiles = new LinkedList();

	/**
	 * A null list returns early with tiles left empty; otherwise every element is cast to Integer
	 * and wrapped in a new Tile in list order.
	 */
	public GangEvent(int seat, int tileId, int type, List list) {
		this.seat = seat;
		this.tileId = tileId;
		this.type = type;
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

	public List getTiles() {
		return this.tiles;
	}

	public int getType() {
		return this.type;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setTileId(int tileId) {
		this.tileId = tileId;
	}

	/**
	 * Replaces the list outright, so later getTiles calls return the caller's list instead of the
	 * one built in the constructor.
	 */
	public void setTiles(List tiles) {
		this.tiles = tiles;
	}

	public void setType(int type) {
		this.type = type;
	}
}
