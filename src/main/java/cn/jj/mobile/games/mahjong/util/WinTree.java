/*
 * Enumerates every way the loose tiles of a hand split into three-tile groups (triplets of equal
 * tiles or same-color runs), with hun tiles standing in for missing ones. build sorts the loose
 * tiles into hun and ordinary lists. Recursive buildShunChild and buildKeChild calls then walk a
 * tree depth-first: each call forms one group from the first unused ordinary tile, stores it in a
 * node and recurses on the rest. When a path uses up the tiles, saveWin stores its groups in
 * m_Result and its discard choice in m_LastTiles at the same index. build must run before
 * getResult and getLastTiles.
 */
package cn.jj.mobile.games.mahjong.util;

import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 将手内的牌构建成树，通过遍历树得到合法的胡牌(包括听牌)组合
 */
public class WinTree
{
	/**
	 * 日志TAG
	 */
	private static final String TAG = "WinTree";

	/**
	 * 每种符合胡牌规则的组牌结果(手牌组合列表)
	 */
	private List m_Result = new ArrayList();
	/**
	 * 是否判断听牌
	 */
	private boolean m_bCheckTing = false;
	/**
	 * 手相对于每中胡法，打出最佳牌List
	 */
	private List m_LastTiles = new ArrayList();
	/**
	 * 手牌中的混牌
	 */
	private List m_hunTiles = null;
	/**
	 * 比较的普通牌
	 */
	private List m_tiles = null;

	/**
	 * 用剩余癞子组成一组三张的牌 nHunNum:癞子剩余数量
	 */
	private void buildHunChild(WinTreeNode node, int nHunNum)
	{
		// Only a full group of three can be made; with fewer spare hun tiles nothing is saved for
		// this path.
		if (nHunNum >= 3)
		{
			// 初始化当前手牌组合
			node.hand = new MahjongHand(7);
			// 取剩余癞子中的三张组成一组
			for (int i = 0; i < 3; i++)
			{
				// Index size - nHunNum + i walks the unused hun tiles in order: with 5 hun in all
				// and nHunNum 4, indices 1 to 3 are taken.
				Tile tile = new Tile(((Tile) m_hunTiles.get(m_hunTiles.size() - nHunNum + i)).getId());
				node.hand.addTile(tile);
			}
			// 如果是判断听牌 剩余4张则最后一张癞子作为打出的牌
			if (m_bCheckTing && nHunNum == 4)
			{
				// 当前打牌
				Tile discardTile = new Tile(((Tile) m_hunTiles.get(m_hunTiles.size() - 1)).getId());
				// The fourth hun comes from the list's end, so it is not one of the three placed
				// in the group.
				saveWin(node, discardTile);
			}
			else
			{
				saveWin(node, null);
			}
		}
	}

	/**
	 * 递归:构建"砍"组合树 砍:三张相同牌 例如：东东东 nHunNum:癞子剩余数量
	 */
	private void buildKeChild(WinTreeNode node, int[] abUsefulCard, int nTileNum, int nHunNum, int nDiscardIndex)
	{
		// Works on a copy so the caller's usage marks stay intact for its sibling branches and its
		// discard retry.
		int[] abUseful1 = abUsefulCard.clone();

		// 初始化当前手牌组合
		MahjongHand hand = new MahjongHand(2);
		// 当前组牌的基准索引
		int nIndex = getFirstValidIndex(abUseful1);
		if (nIndex >= 0)
		{
			// 获取组牌的基准索引的牌值
			Tile tile = (Tile) m_tiles.get(nIndex);
			abUseful1[nIndex] = 0;
			nTileNum--;
			hand.addTile(tile);

			int color = tile.getColor();
			int value = tile.getValue();
			// 尝试组合2个相同的牌,不够则用癞子顶替(2张)
			boolean bFound;
			// Looks for up to two more tiles with the same color and value, taking the first
			// unused match each time, and stops at the first miss.
			for (int i = 0; i < 2; i++)
			{
				bFound = false;
				for (int j = 0; j < m_tiles.size(); j++)
				{
					if (abUseful1[j] == 0)
					{
						continue;
					}
					Tile t = (Tile) m_tiles.get(j);
					// 颜色值相同, 则在范围内选一张匹配牌
					if (t.getColor() == color && t.getValue() == value)
					{
						hand.addTile(t);
						abUseful1[j] = 0;
						nTileNum--;
						bFound = true;
						break;
					}
				}
				if (!bFound)
				{
					break;
				}
			}
			// 如果找不到相同牌, 则用癞子填充, 癞子不足则放弃该分支
			for (int i = hand.getTileCount(); i < 3; i++)
			{
				// Example: base tile plus one match leaves one slot; with nHunNum 0 the branch
				// returns without saving anything.
				if (nHunNum <= 0)
				{
					return;
				}

				Tile hunTile = new Tile(((Tile) m_hunTiles.get(m_hunTiles.size() - nHunNum)).getId());
				MahjongUtil.useHun(hunTile, color, value);
				hand.addTile(hunTile);
				nHunNum--;
			}

			// 创建一个新分支，将组合好的牌放入分支的属性里
			node.hand = hand;
			// Children are created only once the group is complete; saved results keep the
			// MahjongHand objects, not the nodes, so a later refill of this node leaves them
			// unchanged.
			node.expand();

			// 当遍历到最后，没有可用牌,直接去检测是否胡口
			if (nTileNum == 0)
			{
				// 直接用所剩癞子是否够组牌 例如只剩3个癞子,癞子组个"砍"
				if (nHunNum >= 3)
				{
					// Spare hun are grouped one level deeper, so the saved path still includes
					// this node's group.
					buildHunChild(node.shunChild0, nHunNum);
				}
				// 如果是判断听牌，则此时只剩一张癞子就认为是听牌
				else if (m_bCheckTing && nHunNum == 1)
				{
					// 当前打牌
					Tile discardTile = new Tile(((Tile) m_hunTiles.get(m_hunTiles.size() - 1)).getId());
					saveWin(node, discardTile);
				}
				// 判断是否有单张剩余
				else if (nDiscardIndex != -1)
				{
					// nDiscardIndex was set aside by an ancestor's retry, so that ordinary tile is
					// recorded as the discard.
					saveWin(node, (Tile) m_tiles.get(nDiscardIndex));
				}
				else
				{
					saveWin(node, null);
				}
			}
			// 如果是判断听牌，只剩一张普通牌且没有癞子，则该牌作为打出的牌
			else if (m_bCheckTing && nTileNum == 1 && nHunNum == 0)
			{
				// One ordinary tile is left and no hun can complete it, so in ting mode it is
				// saved as the discard without forming a group.
				saveWin(node, (Tile) m_tiles.get(getFirstValidIndex(abUseful1)));
			}
			else
			{
				// 递归构建下一层的数
				// 剩余所有牌组成的"顺" 递归
				buildShunChild(node.shunChild0, abUseful1, nTileNum, 0, nHunNum, nDiscardIndex);
				buildShunChild(node.shunChild1, abUseful1, nTileNum, 1, nHunNum, nDiscardIndex);
				buildShunChild(node.shunChild2, abUseful1, nTileNum, 2, nHunNum, nDiscardIndex);
				// 剩余所有牌组成的 "砍" 递归
				buildKeChild(node.keChild, abUseful1, nTileNum, nHunNum, nDiscardIndex);

				// 如果是判断听牌，所以每个组合都考虑一下把一张牌作为打出牌的情况
				if (m_bCheckTing && nDiscardIndex == -1)
				{
					// Retry with the first remaining tile set aside; this only happens while no
					// discard is chosen, so a path sets aside at most one ordinary tile.
					int index1 = getFirstValidIndex(abUseful1);
					// 还有可用牌时，把第一张可用牌作为打出的牌再组合一次
					if (index1 != -1)
					{
						// Marking abUseful1 in place is fine here because the four calls above
						// cloned it before changing it.
						abUseful1[index1] = 0;
						nTileNum--;
						// 剩余所有牌组成的"顺" 递归
						buildShunChild(node.shunChild0, abUseful1, nTileNum, 0, nHunNum, index1);
						buildShunChild(node.shunChild1, abUseful1, nTileNum, 1, nHunNum, index1);
						buildShunChild(node.shunChild2, abUseful1, nTileNum, 2, nHunNum, index1);
						// 剩余所有牌组成的 "砍" 递归
						buildKeChild(node.keChild, abUseful1, nTileNum, nHunNum, index1);
					}
				}
			}
		}
		else
		{
			Logger.error(TAG, "buildKeChild OUT, nIndex ERROR!!! =" + nIndex);
		}
	}

	/**
	 * 递归:构建"顺"组合树 顺:同花色三张连续的牌 nHunNum:癞子剩余数量 nPos:基准牌前面用癞子补的张数
	 * 顺一、顺二、顺三 0、1、2
	 */
	private void buildShunChild(WinTreeNode node, int[] abUsefulCard, int nTileNum, int nPos, int nHunNum,
			int nDiscardIndex)
	{
		// nPos hun tiles go before the base tile, so having fewer spare hun than that rules this
		// shape out.
		if (nPos > nHunNum)
		{
			return;
		}

		// 取一张牌
		int nIndex = getFirstValidIndex(abUsefulCard);

		if (nIndex >= 0)
		{
			// 获取组牌的基准索引的牌值
			Tile t = null;
			if (m_tiles != null && nIndex < m_tiles.size())
			{
				t = (Tile) m_tiles.get(nIndex);
			}
			
			int color = t.getColor();
			int value = t.getValue();

			// Only colors 0 to 2 form runs, and values run 0 to 8. The base sits first (nPos 0),
			// in the middle (1) or last (2), so it must leave room: value 7 as first would need a
			// 9, and value 1 as last would need a -1.
			if (color > 2)
			{
				return;
			}
			else if ((value == 7 && nPos == 0)
			|| (value == 8 && nPos < 2)
			|| (value == 0 && nPos > 0)
			|| (value == 1 && nPos == 2))
			{
				return;
			}

			// The clone keeps the caller's marks for its other branches.
			int[] abUsefulCard1 = abUsefulCard.clone();
			abUsefulCard1[nIndex] = 0;
			nTileNum--;

			MahjongHand hand = new MahjongHand(1);
			// 在基准牌前面用nPos张癞子补牌
			for (int i = 0; i < nPos; i++)
			{
				// Each hun is rebuilt from its id so setColor and setValue change only the copy.
				// Example: base value 5 with nPos 2 gives hun values 3 and 4 ahead of the 5.
				Tile hunTile = new Tile(((Tile) m_hunTiles.get(m_hunTiles.size() - nHunNum)).getId());
				hunTile.setColor(color);
				hunTile.setValue(value - nPos + i);

				hand.addTile(hunTile);

				nHunNum--;
			}

			// 在range范围循环
			int range = 2 ;
			hand.addTile(t);
			// range is how many tiles follow the base: 2, 1 or 0 for nPos 0, 1 or 2.
			range = range - nPos;

			// 尝试组合基准牌同花色后续的range张牌,不够则用癞子顶替
			boolean bFound;
			for (int i = 0; i < range; i++)
			{
				bFound = false;
				for (int j = 0; j < m_tiles.size(); j++)
				{
					if (abUsefulCard1[j] == 0)
					{
						continue;
					}
					Tile t2 = (Tile) m_tiles.get(j);
					
					// 顺子 同一花色
					if (t2.getColor() != color)
					{
						// The scan ends at the first unused tile of another color, so matches are
						// only sought among unused tiles before it.
						break;
					}
					
					// The i-th tile after the base needs value + i + 1; base 3 with nPos 0 looks
					// for 4, then 5.
					if( t2.getValue() == value + i + 1)
					{
						hand.addTile(t2);
						abUsefulCard1[j] = 0;
						nTileNum--;
						bFound = true;
						break;
					}
				}
				if (!bFound)
				{
					// 找不到则用癞子顶替, 癞子不足则放弃该分支
					if (nHunNum <= 0)
					{
						return;
					}
					Tile hunTile = new Tile(((Tile) m_hunTiles.get(m_hunTiles.size() - nHunNum)).getId());
					MahjongUtil.useHun(hunTile, color, value + 1 + i);
					hand.addTile(hunTile);
					nHunNum--;
				}
			}

			// 创建一个新分支，将组合好的牌放入分支的属性里
			node.hand = hand;
			node.expand();

			// 当遍历到最后，没有可用牌,直接去检测是否胡口
			if (nTileNum == 0)
			{
				// 直接用所剩癞子是否够组牌 例如只剩3个癞子
				if (nHunNum >= 3)
				{
					buildHunChild(node.shunChild0, nHunNum);
				}
				// 如果是判断听牌，则此时只剩一张癞子就认为是听牌
				else if (m_bCheckTing && nHunNum == 1)
				{
					// 当前打牌
					Tile discardTile = new Tile(((Tile) m_hunTiles.get(m_hunTiles.size() - 1)).getId());
					saveWin(node, discardTile);
				}
				else if (nDiscardIndex != -1)
				{
					saveWin(node, (Tile) m_tiles.get(nDiscardIndex));
				}
				else
				{
					saveWin(node, null);
				}
			}
			// 如果是判断听牌，只剩一张普通牌且没有癞子，则该牌作为打出的牌
			else if (m_bCheckTing && nTileNum == 1 && nHunNum == 0)
			{
				saveWin(node, (Tile) m_tiles.get(getFirstValidIndex(abUsefulCard1)));
			}
			else
			{
				// 递归构建下一层的数
				// 剩余所有牌组成的"顺" 递归
				buildShunChild(node.shunChild0, abUsefulCard1, nTileNum, 0, nHunNum, nDiscardIndex);
				buildShunChild(node.shunChild1, abUsefulCard1, nTileNum, 1, nHunNum, nDiscardIndex);
				buildShunChild(node.shunChild2, abUsefulCard1, nTileNum, 2, nHunNum, nDiscardIndex);
				// 剩余所有牌组成的 "砍" 递归
				buildKeChild(node.keChild, abUsefulCard1, nTileNum,	nHunNum, nDiscardIndex);

				// 如果是判断听牌，所以每个组合都考虑一下把一张牌作为打出牌的情况
				if (m_bCheckTing && nDiscardIndex == -1)
				{
					int index1 = getFirstValidIndex(abUsefulCard1);
					// 还有可用牌时，把第一张可用牌作为打出的牌再组合一次
					if (index1 != -1)
					{
						abUsefulCard1[index1] = 0;
						nTileNum--;
						// 剩余所有牌组成的"顺" 递归
						buildShunChild(node.shunChild0, abUsefulCard1, nTileNum, 0, nHunNum, index1);
						buildShunChild(node.shunChild1, abUsefulCard1, nTileNum, 1, nHunNum, index1);
						buildShunChild(node.shunChild2, abUsefulCard1, nTileNum, 2, nHunNum, index1);
						// 剩余所有牌组成的 "砍" 递归
						buildKeChild(node.keChild, abUsefulCard1, nTileNum,	nHunNum, index1);
					}
				}
			}

		}
		else
		{
			Logger.error(TAG, "buildShunChild OUT, nIndex ERROR!!! =" + nIndex);
		}
	}

	/**
	 * 取得第一个有效使用的牌
	 */
	private int getFirstValidIndex(int[] abUseCard)
	{
		// 1 marks an unused ordinary tile and 0 a used one; returns -1 for a null array or when
		// all are used.
		if (abUseCard != null)
		{
			for (int i = 0; i < abUseCard.length; i++)
			{
				if (abUseCard[i] == 1)
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * init
	 */
	private void init()
	{
		// Both lists are cleared together so their indices stay paired.
		m_Result.clear();
		m_LastTiles.clear();
	}

	private void saveWin(WinTreeNode node, Tile discardTile)
	{
		if (Logger.enabled)
		{
			Logger.debug(TAG, "saveWin IN, discard tile=" + discardTile);
		}
		// 开始遍历保存
		List result = new LinkedList();
		// Walks from the leaf up to the root, so the list starts with the last group formed; nodes
		// without a hand, such as the root, are skipped.
		do
		{
			if (node.hand != null)
			{
				result.add(node.hand);
			}
			node = node.parent;
		}
		while (node != null);

		if (Logger.enabled)
		{
			for (Iterator iterator = result.iterator(); iterator.hasNext();)
			{
				MahjongHand hand = (MahjongHand) iterator.next();
				Logger.debug(TAG, "saveWin IN, hand=" + hand);
			}
		}

		m_Result.add(result);

		List tiles = new ArrayList();
		// When MahjongUtil.isHun accepts the discard, every ordinary tile goes into the list;
		// otherwise the list holds only the discard itself.
		if (MahjongUtil.isHun(discardTile))
		{
			tiles.addAll(m_tiles);
		}
		else
		{
			tiles.add(discardTile);
		}

		// One entry per m_Result entry, so getLastTiles(i) belongs to getResult(i).
		m_LastTiles.add(tiles);
	}

	/**
	 * 将散牌构建成组合树，返回符合胡牌规则的组合数
	 */
	public int build(HuResult huResult, boolean bCheckTing)
	{
		// init
		init();

		WinTreeNode root = new WinTreeNode(this, null);
		// The root holds no hand; its four children take the first group of each shape.
		root.expand();
		// 取出散牌
		List tiles = huResult.getLonelyTiles();

		this.m_hunTiles = new ArrayList();
		this.m_tiles = new ArrayList();
		int[] abUsefulCard;
		int nTileNum = 0;
		int nHunNum = 0;
		if (tiles != null)
		{
			// 标记有效牌
			abUsefulCard = new int[tiles.size()];
			m_bCheckTing = bCheckTing;
			for (Iterator iterator = tiles.iterator(); iterator.hasNext();)
			{
				Tile tile = (Tile) iterator.next();
				if (MahjongUtil.isHun(tile))
				{
					m_hunTiles.add(tile);
					nHunNum++;
				}
				else
				{
					// Ordinary tiles fill the leading slots of abUsefulCard. Slots from nTileNum
					// on stay 0, so hun tiles are never picked as a base.
					if (nTileNum < abUsefulCard.length)
					{
						abUsefulCard[nTileNum] = 1;
						m_tiles.add(tile);
						nTileNum++;
					}
				}
			}
			// With no ordinary tiles, only a group of three hun can be saved.
			if (nTileNum == 0)
			{
				// 只有癞子 非普通牌
				buildHunChild(root.shunChild0, nHunNum);
			}
			else
			{
				// 剩余所有牌组成的顺，分三组
				buildShunChild(root.shunChild0, abUsefulCard, nTileNum, 0, nHunNum, -1);
				buildShunChild(root.shunChild1, abUsefulCard, nTileNum, 1, nHunNum, -1);
				buildShunChild(root.shunChild2, abUsefulCard, nTileNum, 2, nHunNum, -1);
				buildKeChild(root.keChild, abUsefulCard, nTileNum, nHunNum, -1);
				// 如果是判断听牌，所以每个组合都考虑一下把一张牌作为打出牌的情况
				if (m_bCheckTing)
				{
					int index = getFirstValidIndex(abUsefulCard);
					// 还有可用牌时，把第一张可用牌作为打出的牌再组合一次
					if (index != -1)
					{
						// The array is marked in place since every call above cloned it first.
						abUsefulCard[index] = 0;
						nTileNum--;
						// 剩余所有牌组成的顺 递归
						buildShunChild(root.shunChild0, abUsefulCard, nTileNum, 0, nHunNum, index);
						buildShunChild(root.shunChild1, abUsefulCard, nTileNum, 1, nHunNum, index);
						buildShunChild(root.shunChild2, abUsefulCard, nTileNum, 2, nHunNum, index);
						// 剩余所有牌组成的 砍 递归
						buildKeChild(root.keChild, abUsefulCard, nTileNum, nHunNum, index);
					}
				}
			}
		}
		// Number of saved paths; 0 when the lonely tile list is null or no split works.
		return m_Result.size();
	}

	// 返回组牌结果
	public List getResult(int index)
	{
		// index must lie between 0 and build's return value minus 1, or List.get throws
		// IndexOutOfBoundsException.
		return (List) m_Result.get(index);
	}

	// 获取所胡牌列表
	public List getLastTiles(int index)
	{
		return (List) m_LastTiles.get(index);
	}

	/**
	 * 组合树的节点：一组牌及其四个子节点(砍和三种顺)
	 */
	private class WinTreeNode
	{
		/**
		 * Null for the root; otherwise the group formed at this step.
		 */
		MahjongHand hand = null;
		WinTreeNode parent;
		WinTreeNode keChild;
		WinTreeNode shunChild0;
		WinTreeNode shunChild1;
		WinTreeNode shunChild2;

		WinTreeNode(WinTree tree, WinTreeNode parent)
		{
			this.parent = parent;
		}

		/**
		 * Replaces any earlier children, so a node reused by a discard retry starts a fresh
		 * subtree.
		 */
		void expand()
		{
			keChild = new WinTreeNode(WinTree.this, this);
			shunChild0 = new WinTreeNode(WinTree.this, this);
			shunChild1 = new WinTreeNode(WinTree.this, this);
			shunChild2 = new WinTreeNode(WinTree.this, this);
		}
	}
}
