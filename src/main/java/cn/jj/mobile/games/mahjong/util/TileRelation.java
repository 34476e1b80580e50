package cn.jj.mobile.games.mahjong.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 牌在成牌结构中的关系
 */
public class TileRelation {

	/** 普通牌 */
	public List m_NormalTiles = new ArrayList();
	/** 混牌 */
	public List m_HunTiles = new ArrayList();
	/** 手牌花色数目 */
	public int m_nHandColors = 0;
	/** 手牌花色数组 */
	public int[] m_arrHandColors = new int[5];
	/** 手牌牌型数目 */
	public int m_nHandTileTypes = 0;
	/** 手牌牌型数组 */
	public int[] m_arrHandTileTypes = new int[35];
	/** 所有牌花色数目 */
	public int m_nAllColors = 0;
	/** 所有牌花色数组 */
	public int[] m_arrAllColors = new int[5];
	/** 所有牌牌型数目 */
	public int m_nAllTileTypes = 0;
	/** 所有牌牌型数组 */
	public int[] m_arrAllTileTypes = new int[35];
}
