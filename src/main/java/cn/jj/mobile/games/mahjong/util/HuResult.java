/*
 * Collects the outcome of a win check: a running fan total, a per-type fan array indexed by
 * fan-type id, the melded hands, leftover lonely tiles, a hand count and tiles still to discard.
 * Game id and show-hand count are static, so every instance shares them and the latest constructor
 * call or setter wins. The list setters append to what is already there rather than replacing it.
 * toString reads the fan array together with MahjongUtil lookups keyed by the shared game id.
 */
package cn.jj.mobile.games.mahjong.util;

import cn.jj.mobile.games.mahjong.service.data.MahjongHand;

import java.util.LinkedList;
import java.util.List;

public class HuResult
{
    private static int m_nGameId = 0;

    private static int m_nShowHand = 0;
    
    /**
     * 最大番数
     */
	private int m_nMaxFans = 0;
	
	/**
	 * 各番种的番数，按番种编号索引
	 */
	private int[] m_arrFansType=new int[128];

	/**
	 * 胡牌结果
	 */
	private int m_nResultant = 0;

	/**
	 * 胡牌手牌
	 */
	private List m_Hands = new LinkedList();

	/**
	 * 散牌
	 */
	private List m_LonelyTiles = new LinkedList();

	/**
	 * 手牌数
	 */
	private int m_nHandCount = 0;

	/**
	 * 需要打出的牌
	 */
	private List m_NeedDiscardTile = new LinkedList();

	public HuResult(int aGameId)
	{
		// Writes the static field, so building any HuResult changes the game id that every
		// existing instance reports and uses in toString.
		m_nGameId = aGameId;
	}

	/**
	 * 添加手牌
	 */
	public void addHand(MahjongHand aMahjongHand)
	{
		if(aMahjongHand != null){
			m_Hands.add(aMahjongHand);
		}
		
	}
	
	/**
	 * 添加散落牌
	 *
	 */
	public void addLonelyTile(Tile aLonelyTile){
		if(aLonelyTile != null){
			m_LonelyTiles.add(aLonelyTile);
		}
	}
	
	
	/**
	 * Adds the argument to the running total; delMaxFans subtracts the same way, so paired calls
	 * with equal values cancel.
	 */
	public void addMaxFans(int aFanType){
		m_nMaxFans+=aFanType;
	}
	
	public void cleanLonelyTiles(){
		m_LonelyTiles.clear();
	}
	
	/**
	 * The copy gets its own lists filled by addAll, so later adds or removals on either object
	 * leave the other's lists alone, though both hold the same element objects. The fan-type array
	 * is not passed over, so the copy's per-type counts stay at their fresh zeros.
	 */
	public HuResult clone(){
		HuResult result = new HuResult(m_nGameId);
		result.setMaxFans(getMaxFans());
		result.setResultant(getResultant());

		result.setHand(getHands());
		result.setLonelyTiles(getLonelyTiles());
		result.setHandCount(getHandCount());
		result.setNeedDiscardTiles(getNeedDiscardTiles());
		
		return result;
	}
	
	public void delMaxFans(int aFans){
		m_nMaxFans=m_nMaxFans-aFans;

	}
	public int getFansType(int fType)
	{
		// No range check: an index outside the array, 0 to 127 unless setFanTypes swapped in
		// another length, throws ArrayIndexOutOfBoundsException.
		return m_arrFansType[fType];
	}

	public int[] getFansType()
	{
		// Returns the live array, so a caller's writes change this result directly.
		return m_arrFansType;
	}

	/**
	 * @return 返回 GameId。
	 */
	public int getGameId()
	{
		return m_nGameId;
	}

	/**
	 * @return 返回 HandCount。
	 */
	public int getHandCount()
	{
		return m_nHandCount;
	}

	/**
	 * @return 返回 Hand。
	 */
	public List getHands()
	{
		return m_Hands;
	}
	
	/**
	 * @return 返回 LonelyTile。
	 */
	public List getLonelyTiles()
	{
		return m_LonelyTiles;
	}

	/**
	 * @return 返回 MaxFan。
	 */
	public int getMaxFans()
	{
		return m_nMaxFans;
	}

	/**
	 * @return 返回 NeedDiscardTile。
	 */
	public List getNeedDiscardTiles()
	{
		return m_NeedDiscardTile;
	}

	/**
	 * @return 返回 Resultant。
	 */
	public int getResultant()
	{
		return m_nResultant;
	}

	/**
		 * @return 返回 ShowHand。
		 */
	public int getShowHand()
	{
		return m_nShowHand;
	}
	
	public void removeLonelyTile(Tile aLonelyTile){
		// Removes only the first tile whose id matches, then stops, so the index loop never runs
		// over the shifted list. A null argument matches nothing and leaves the list unchanged.
		for(int i=0; i<m_LonelyTiles.size(); i++){
			Tile t = (Tile)m_LonelyTiles.get(i);
			if(aLonelyTile != null && t.getId() == aLonelyTile.getId()){
				m_LonelyTiles.remove(t);
				break;
			}
		}
	}
	
	public void setFanType(int fType,int fanNum)
	{
		m_arrFansType[fType] = fanNum;
	}

	public void setFanTypes(int[] f)
	{
		// Keeps the caller's array itself, so the caller and this object then see each other's
		// writes.
		m_arrFansType = f;
	}
	/**
	 * @param aHand
	 *            要设置的 Hand。
	 */
	public void setHand(List aHand)
	{
		if(aHand != null){
			m_Hands.addAll(aHand);
		}
	}
	
	/**
	 * @param aHandCount
	 *            要设置的 HandCount。
	 */
	public void setHandCount(int aHandCount)
	{
		m_nHandCount = aHandCount;
	}	


	/**
	 * @param aLonelyTile
	 *            要设置的 LonelyTile。
	 */
	public void setLonelyTiles(List aLonelyTile)
	{
		if(aLonelyTile != null){
			m_LonelyTiles.addAll(aLonelyTile);
		}
	}	

	/**
	 * @param aMaxFan
	 *            要设置的 MaxFan。
	 */
	public void setMaxFans(int aMaxFan)
	{
		m_nMaxFans = aMaxFan;
	}

	/**
	 * @param aNeedDiscardTile
	 *            要设置的 NeedDiscardTile。
	 */
	public void setNeedDiscardTile(Tile aNeedDiscardTile)
	{
		if(aNeedDiscardTile != null){
			m_NeedDiscardTile.add(aNeedDiscardTile);
		}
		
	}
	
	/**
	 * @param aNeedDiscardTile
	 *            要设置的 NeedDiscardTile。
	 */
	public void setNeedDiscardTiles(List aNeedDiscardTile)
	{
		if(aNeedDiscardTile != null){
			m_NeedDiscardTile.addAll(aNeedDiscardTile);
		}
		
	}

	/**
	 * @param aResultant
	 *            要设置的 Resultant。
	 */
	public void setResultant(int aResultant)
	{
		m_nResultant = aResultant;
	}

	/**
	 * @param aShowHand
	 *            要设置的 ShowHand。
	 */
	public void setShowHand(int aShowHand)
	{
		// Static, so this changes the value that every HuResult returns.
		m_nShowHand = aShowHand;
	}

	public String toString()
	{
		String hu = "胡牌结果："
				+ "m_nHandCount=" + m_nHandCount 
				+ ", 坎：" + m_Hands 
				+ ", 散牌：" + m_LonelyTiles
                + ", 需要打出的牌：" + m_NeedDiscardTile
				+ ", 番数：" + m_nMaxFans ;
		// Only nonzero entries are printed. For example, index 5 holding 2 appends ",
		// 5(name)*2(fans)", with the name and fan value looked up for the shared game id.
		for (int i=0; i<m_arrFansType.length; i++)
		{
			if(m_arrFansType[i]!=0){
				hu=hu+", "+i+"("+ MahjongUtil.getFanNameById(i,getGameId()) + ")*" + m_arrFansType[i]+"("+MahjongUtil.getFansById(m_nGameId,i)+")";
			}

		}
		return hu;

	}

	

}
