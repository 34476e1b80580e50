package cn.jj.mobile.games.mahjong.util;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the input for a hand check. Tiles, shown hands and the winning tile are kept per instance.
 * Flowers, win mode, minimum fan, both winds and the game id are static, so every instance shares
 * them.
 */
public class CheckParam
{
	
	/**
	 * 麻将牌
	 */
	private List m_Tiles = new LinkedList();
	
	/**
	 * 吃碰杠过的牌
	 */
	private List m_ShowHands = new LinkedList();
	
	/**
	 * 花牌
	 */
	private static List m_Flowers = new LinkedList();
	
	/**
	 * 和牌模式
	 */
	private static int m_nWinMode = 0;
	
	/**
	 * 起和番数
	 */
	private static int m_nMinFan = 0;
	
	/**
	 * 圈风
	 */
	private static int m_nQuanWind = 0;//圈风
	
	/**
	 * 门风
	 */
	private static int m_nMenWind = 0;//门风
    
	private static int m_nGameId = 0;//游戏ID
    
	private Tile m_HuTile = null;//接张，胡的牌
    
	
	
	public void addTile(Tile t)
	{
		if(t != null){
			m_Tiles.add(t);
		}
	}
	
	public void cleanShowHands(){
		m_ShowHands.clear();
	}
	
	public void cleanTile(){
		m_Tiles.clear();
	}
	
	/**
	 * The new object gets fresh lists filled with the same Tile objects. The static fields are
	 * shared anyway, so they are not copied.
	 */
	public CheckParam clone(){
		CheckParam cp = new CheckParam();
		cp.setTiles(m_Tiles);
		cp.setShowHands(m_ShowHands);
		cp.setHuTile(m_HuTile);
		return cp;
	}
    /**
     * Counts the shared static flower list, so the result is the same for every instance.
     */
    public int getFlowerNum()
    {
    	if(m_Flowers != null){
    		return m_Flowers.size();
    	}
    	else{
    		return 0;
    	}
    }
    
    
    
    /**
	 * @return 返回 Flowers。
	 */
	public List getFlowers()
	{
		return m_Flowers;
	}
	
	/**
	 * @return 返回 GameId。
	 */
	public int getGameId()
	{
		return m_nGameId;
	}
	
	/**
	 * @return 返回 HuTile。
	 */
	public Tile getHuTile()
	{
		return m_HuTile;
	}
	
	
	/**
	 * @return 返回 MenWind。
	 */
	public int getMenWind()
	{
		return m_nMenWind;
	}
	
	/**
	 * @return 返回 MinFan。
	 */
	public int getMinFan()
	{
		return m_nMinFan;
	}
	
	/**
	 * @return 返回 QuanWind。
	 */
	public int getQuanWind()
	{
		return m_nQuanWind;
	}
	
	/**
	 * @return 返回 ShowHands。
	 */
	public List getShowHands()
	{
		return m_ShowHands;
	}
	
	
	public int getShowHandsCount(){
		if(m_ShowHands != null){
			return m_ShowHands.size();
		}
		else{
			return 0;
		}
	}
    
	public List getTiles()
	{
		return m_Tiles;
	}
	
	/**
	 * @return 返回 WinMode。
	 */
	public int getWinMode()
	{
		return m_nWinMode;
	}
	
	
	
	
	/**
	 * Also clears the static flowers, win mode, minimum fan and winds, which affects every
	 * instance. The game id is left as it is.
	 */
	public void reset()
	{
		m_Tiles.clear();
		m_ShowHands.clear();
		
		m_Flowers.clear();
		m_nWinMode = 0;
		m_nMinFan = 0;
		m_nQuanWind = 0;
		m_nMenWind = 0;
		
		m_HuTile = null;
	}
	
	
	/**
	 * @param aFlowers
	 *            要设置的 Flowers。
	 */
	public void setFlowers(List aFlowers)
	{
		// Replaces the content instead of appending. A null argument leaves the flower list empty.
		m_Flowers.clear();
		if(aFlowers != null){
			m_Flowers.addAll(aFlowers);
		}
	}
	
	

	
	/**
	 * @param aGameId
	 *            要设置的 GameId。
	 */
	public void setGameId(int aGameId)
	{
		m_nGameId = aGameId;
	}
	
	
	/**
	 * @param aHuTile
	 *            要设置的 HuTile。
	 */
	public void setHuTile(Tile aHuTile)
	{
		m_HuTile = aHuTile;
	}
	
	/**
	 * @param aMenWind
	 *            要设置的 MenWind。
	 */
	public void setMenWind(int aMenWind)
	{
		m_nMenWind = aMenWind;
	}
	
	/**
	 * @param aMinFan
	 *            要设置的 MinFan。
	 */
	public void setMinFan(int aMinFan)
	{
		m_nMinFan = aMinFan;
	}
	
	/**
	 * @param aQuanWind
	 *            要设置的 QuanWind。
	 */
	public void setQuanWind(int aQuanWind)
	{
		m_nQuanWind = aQuanWind;
	}
    
	/**
	 * @param aShowHands
	 *            要设置的 ShowHands。
	 */
	public void setShowHands(List aShowHands)
	{
		// Appends to the current list, so call cleanShowHands first when replacing it.
		if(aShowHands != null){
			m_ShowHands.addAll(aShowHands);
		}
	}
	
	public void setTiles(List t)
	{
		// Appends like setShowHands. Call cleanTile first to replace the tiles.
		if(t != null){
			m_Tiles.addAll(t);
		}
	}
	
	/**
	 * @param aWinMode
	 *            要设置的 WinMode。
	 */
	public void setWinMode(int aWinMode)
	{
		m_nWinMode = aWinMode;
	}
	
}
