/*
 * Holds one group of mahjong tiles for a seat: a list of Tile objects, a type code, an optional
 * special tile and a bu-gang flag. The stone-list constructor fills the tiles together with
 * parallel color and what lists. The other constructors copy a tile list and leave those two lists
 * empty. toString prints a label for type codes 0 to 7, followed by the tiles.
 */
package cn.jj.mobile.games.mahjong.service.data;

import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.MahjongStone;

import java.util.LinkedList;
import java.util.List;

/**
 * 麻将手牌数据
 */
public class MahjongHand {
	private static final String TAG = "MahjongHand";
	/** 类型 */
	private int type = 0;
	/** 牌 */
	private List tiles = new LinkedList();
	/** 特殊牌 */
	private Tile specialTile = null;
	private int seat = 0;
	private boolean m_bBuGang = false;
	private List color = new LinkedList();
	private List what = new LinkedList();

	public MahjongHand() {
		super();
	}

	public MahjongHand(int type) {
		super();
		this.type = type;
	}

	/**
	 * The list must not be null and must hold MahjongStone items. Stones with id 0 or -1 are
	 * skipped in all three lists, so color and what stay index-aligned with tiles. Example: ids 5,
	 * 0, 7 give two tiles.
	 */
	public MahjongHand(List stones) {
		Logger.debug(TAG, "MahjongHand IN, stones.size()=" + stones.size());
		if (stones.size() > 0) {
			for (int i = 0; i < stones.size(); i++) {
				Logger.debug(TAG, "MahjongHand IN, i=" + i + " tile="
						+ new Tile(((MahjongStone) stones.get(i)).getId()) + " tone="
						+ ((MahjongStone) stones.get(i)).getId());
				// 0 and -1 mark empty stones
				if (((MahjongStone) stones.get(i)).getId() == 0
						|| ((MahjongStone) stones.get(i)).getId() == -1) {
					continue;
				} else {
					tiles.add(new Tile(((MahjongStone) stones.get(i)).getId()));
					color.add(((MahjongStone) stones.get(i)).getColor());
					what.add(((MahjongStone) stones.get(i)).getWhat());
				}
			}

		}
	}

	public MahjongHand(List tiles, Tile specialTile) {
		super();
		if (null != tiles) {
			// The given tiles are copied into this hand's own list, so adding to the hand later
			// does not touch the caller's list. A null list leaves the hand empty.
			this.tiles.addAll(tiles);
		}
		this.specialTile = specialTile;
	}

	public MahjongHand(List tiles, Tile specialTile, int type) {
		this(tiles, specialTile);
		this.type = type;
	}
	
	public MahjongHand(List tiles, Tile specialTile, int type, int seat) {
		this(tiles, specialTile, type);
		this.seat = seat;
	}
	
	/**
	 * Appends only to tiles, so after this call color and what no longer line up with tiles by
	 * index.
	 */
	public void addTile(Tile tile) {
		tiles.add(tile);
	}

	public int getSeat() {
		return seat;
	}

	public Tile getSpecialTile() {
		return specialTile;
	}

	public List getStoneColor() {
		return color;
	}

	public List getStoneWhat() {
		return what;
	}

	public int getTileCount() {
		if (null != tiles) {
			return tiles.size();
		}
		return 0;
	}

	public List getTiles() {
		return tiles;
	}

	public int getType() {
		return type;
	}

	public boolean isBuGang() {
		return m_bBuGang;
	}

	public void setBuGang(boolean m_bBuGang) {
		this.m_bBuGang = m_bBuGang;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setSpecialTile(Tile specialTile) {
		this.specialTile = specialTile;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		String result = "类型：";
		// A type code with no matching case prints only the prefix, followed by the tile list.
		switch (type) {
		case 0:
			result += "未知";
			break;
		case 1:
			result += "顺";
			break;
		case 2:
			result += "刻";
			break;
		case 3:
			result += "将";
			break;
		case 4:
			result += "明杠";
			break;
		case 5:
			result += "暗杠";
			break;
		case 6:
			result += "龙";
			break;
		case 7:
			result += "全混";
			break;
		}
		result += tiles;
		return result;
	}
	
	
}
