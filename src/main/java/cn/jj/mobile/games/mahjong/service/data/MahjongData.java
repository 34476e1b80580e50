/*
 * Holds the client-side state of one mahjong round: seated players keyed by seat, the local
 * player's concealed tiles, the current operated tile, table settings, pending request and result
 * details. Server-driven setters feed it, and getters serve the display. Each tile made visible is
 * marked in a 34-by-4 seen grid, from which the remaining-copy counts are derived. checkHu and
 * checkTing share one CheckParam: each resets it, loads the own hand, melds, flowers, winds,
 * minimum fan and a win-mode bitmask from getWinMode, then stores the MahjongUtil verdict.
 * resetMahjong clears round state between hands, while timing and rule settings persist.
 */
package cn.jj.mobile.games.mahjong.service.data;

import cn.jj.mobile.games.mahjong.util.CheckParam;
import cn.jj.mobile.games.mahjong.util.HuResult;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.mahjong.util.TingResult;
import cn.jj.service.data.game.GameData;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.MahjongPlayerResult;
import cn.jj.service.protocol.message.ScoreDetail;
import cn.jj.service.protocol.message.MahjongResultWinInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MahjongData extends GameData {
	/**tag**/
	private final String TAG = "MahjongData";
	/**玩家信息*/
	private HashMap m_arrPlayerInfo = new HashMap();
	/**显示牌*/
	private int[][] m_arrShowTile = new int[34][4];
	/**规则*/
	private int m_nRule = 0;
	/**是否只能自摸*/
	private boolean m_bWinSelfOnly = false;
	/**自动杠*/
	private boolean m_bAutoGang = false;
	/**出牌时间*/
	private int m_nDiscardTime = 0;
	/**等待时间*/
	private int m_nWaitTime = 0;
	/**胡牌番数*/
	private int m_nWinNeedMinFan = 0;
	/**总时间*/
	private int m_nTotalTime = 0;
	/**总时间花费*/
	private int m_nTotalTimeUsed = 0;	
	/**最少时间*/
	private int m_nLeastTime = 0;
	/**游戏座位*/
	private int[] m_anGameSeat = new int[4];
	/**庄*/
	private int m_nBanker = 0;
	/**rule*/
	private int m_nRules = 0;
	/**圈风*/
	private int m_nQuanWind = 0;
	/**门风*/
	private int m_nMenWind = 0;	
	/**桌面剩下的牌的数量*/
	private int m_nRemainTileCount = 0;
	/**掷骰列举*/
	private List m_CastDict = new LinkedList();
	/**开门位置*/
	private int m_nOpenDoorSeat = 0;
	/**开门通数*/
	private int m_nOpenDoorFrusta = 0;
	/**抓手牌*/
	private int m_nHandTile = 0;
	/**手牌(自己)*/
	private List m_Tiles = new ArrayList();
	/**是否开始出牌*/
	private boolean m_bDiscardStart = false;
	/**是否从牌墙头抓牌*/
	private boolean m_bFromWallHeader = false;
	/**牌墙偏移量*/
	private int m_nTileOffset = 0;
	/**翻混牌*/
	private Tile m_TurnHunTile = null;
	/**混牌数量*/
	private int m_nHunTileCount = 0;

	//请求信息
	/**请求位置*/
	private int m_nRequestSeat = -1;
	/**请求ID*/
	private int m_nRequestId = 0;
	/**请求类型*/
	private int m_nRequestType = 0;
	/**请求等待秒*/
	private int m_nRequestWaitSecond = 0;
	/**请求等待开始*/
	private long m_nRequestWaitStart = 0;
	//操作数据
	/**抓的牌*/
	private Tile m_DrawTile = null;
	/**最后抓牌类型*/
	private int m_nLastDrawType = 0;
	/**操作牌*/
	private Tile m_nOperateTile = null;
	/**操作牌的拥有者*/
	private int m_nOperateTileOwner = 0;
	/**操作牌的类型*/
	private int m_nOperateTileType = 0;
	/**点炮位置*/
	private int m_nPaoSeat = 0;
	//点炮的那张牌
	/**点炮牌*/
	private Tile m_PaoTile = null;
	//如果有多个人胡牌，有点像一炮多响这种
	/**胡牌位置集合*/
	private List m_nWinSeats = new LinkedList();
	/**胡牌信息*/
	private int m_nWinInfo = 0;
	/**结果等待时间*/
	private int m_nResultTime = 0;
	/**可吃牌列表*/
	private List m_canChi = new LinkedList();
	/**碰牌列表*/
	private List m_canPeng = new LinkedList();
	/**杠牌列表*/
	private List m_canGang = new LinkedList();
	/**胡牌结果*/
	private HuResult m_HuResult = null;
	/**听牌结果*/
	private List m_TingResult = null;
	/**听牌结果（自己）*/
	private TingResult m_OwnTingResult = null;
	/**上轮操作牌拥有者*/
	private int m_nLastDiscardTileOwner = 0;
	/**是否需要播放发牌声音*/
	private boolean m_bNeedPlayDealCards = false;
	/**自己可胡的牌*/
	private List m_nOwnHuTiles = new ArrayList();
	/**翻倍*/
	private List m_DoubleTiles = null;
	/**是否双胡*/
	private boolean mIsTwoWin = false;
	/**是否首胡*/
	private boolean mIsPlayersFirstWin = true;
	/**检查参数**/
	private CheckParam m_CheckParam = new CheckParam();
	
	/** 操作牌类型: 无 */
	public final static int OPERATE_TYPE_NONE = -1;
	/** 操作牌类型: 抓牌 */
	public final static int OPERATE_TYPE_DRAW = 0;
	/** 操作牌类型: 出牌 */
	public final static int OPERATE_TYPE_DISCARD = 1;
	/** 操作牌类型: 杠牌 */
	public final static int OPERATE_TYPE_GANG = 2;
	/** 操作牌类型: 补杠 */
	public final static int OPERATE_TYPE_DRAW_GANG = 3;
	
	/**
	 * 构造函数
	 * @param a_nGameID
	 * @param a_nRoomType
	 */
	public MahjongData(int a_nGameID, int a_nRoomType) {
		super(a_nGameID, a_nRoomType);
	}
	
	/**
	 * Filled only by setOwnHuTiles, which copies into this list, so this list never shares the
	 * caller's list; isOwnDeadHu reads it.
	 */
	private List getOwnHuTiles(){
		return m_nOwnHuTiles;
	}
	
	/**
	 * 获得胡牌的模式
	 * @param   a_bCalHuTing true表示是算听牌，则不会添加自摸算计
	 * @return 获得胡牌的模式
	 */
	private int getWinMode(boolean a_bCalHuTing) {
		// Builds a bitmask from the current operated tile and the own player's state. Example: the
		// own player self-draws (type 0, owner self) the last wall tile with no call and no tian
		// flag, giving 8|0x10 = 0x18; if no unseen copy of that tile remains, 4 is added for 0x1C.
		int nWinMode = 0;
		
		// Only the gang kinds set a low base value; an ordinary draw or discard starts from 0.
		if ( m_nOperateTileType == OPERATE_TYPE_DRAW_GANG ) {
			nWinMode = 1;
		} else if ( m_nOperateTileType == OPERATE_TYPE_GANG ) {
			nWinMode = 2;
		}
		
		if ( ( getSelfSeat() != m_nOperateTileOwner )
				&& ( m_nLastDrawType == 4 ) ) {
			nWinMode |= 0x800;
		}
		
		// Counts only copies marked seen in m_arrShowTile; the own concealed tiles are not counted
		// here.
		if ( isOnlyOne(m_nOperateTile) ) {
			nWinMode |= 4;
		}
		
		// Fires only at exactly zero; minusRemainTileCount has no floor, so a negative count
		// leaves this bit clear.
		if ( m_nRemainTileCount == 0 ) {
			nWinMode |= 8;
		}
		
		// Never set during a ting calculation, so the same tile set can be scored both as a
		// candidate wait and as an actual self-draw.
		if ( ( !a_bCalHuTing ) && ( m_nOperateTileOwner == getSelfSeat() ) ) {
			nWinMode |= 0x10;
		}
		
		// Without an entry for the own seat, the tian and call bits below are all skipped.
		MahjongPlayerInfo pi = getPlayerInfo(getSelfSeat());
		if ( pi != null ) {
			if ( pi.isTian() ) {
				// The three tian bits are exclusive: banker status is checked first, then who owns
				// the operated tile.
				if ( m_nBanker == getSelfSeat() ) {
					nWinMode |= 0x20;
				} else if ( getSelfSeat() == m_nOperateTileOwner ) {
					nWinMode |= 0x40;
				} else {
					nWinMode |= 0x80;
				}
			}
			
			if (
					pi.getCallType() == 2
					) {
				nWinMode |= 0x100;
			}
			// In ting mode this bit is forced on whatever the call type is.
			if (
					( pi.getCallType() > 0 )
					|| ( a_bCalHuTing )
					) {
				nWinMode |= 0x400;
			}
		}
		
		Logger.debug(TAG,"getWinMode OUT, nWinMode=" + nWinMode);
		
		return nWinMode;
	}
	
	/**
	 * 是否死胡
	 * @param a_Tiles
	 * @return
	 */
	private boolean isDeadHu(List a_Tiles) {
		// Sums unseen copies, counting the own hand as seen, over every candidate winning tile;
		// true only when that sum is 0. A null list gives false, but an empty list sums to 0 and
		// gives true.
		boolean bRet = false;
		if ( a_Tiles != null ) {
			int nCount = 0;
			Iterator it = a_Tiles.iterator();
			while ( it.hasNext() ) {
				Tile t = (Tile)it.next();
				nCount += getRemainTileAndOwnHandTile(t.getColor(), t.getValue());
			}
			if ( 0 == nCount ) {
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * 是否是唯一牌
	 * @param a_Tile
	 * @return
	 */
	private boolean isOnlyOne(Tile a_Tile) {
		// A null tile gives false, so getWinMode adds no bit when nothing is being operated.
		return ( a_Tile != null )
				&& ( 0 == getRemainTile(a_Tile.getColor(), a_Tile.getValue()) );
	}
	
	/**
	 * 是否唯一牌胡
	 * @param a_Tiles
	 * @return
	 */
	private boolean isOnlyOneHu(List a_Tiles) {
		// True only when exactly one copy across all candidate tiles is still unseen; a null list
		// gives false.
		boolean bRet = false;
		if ( a_Tiles != null ) {
			int nCount = 0;
			Iterator it = a_Tiles.iterator();
			while ( it.hasNext() ) {
				Tile t = (Tile)it.next();
				nCount += getRemainTile(t.getColor(), t.getValue());
			}
			if ( 1 == nCount ) {
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * 重置玩家信息
	 */
	private void resetPlayerInfo() {
		// Player objects stay in the map and are only reset in place, so seat entries survive
		// resetMahjong.
		Collection it = m_arrPlayerInfo.values();
		Iterator iter = it.iterator();
		while ( iter.hasNext() ) {
			MahjongPlayerInfo mpi = (MahjongPlayerInfo) iter.next();
			if ( mpi != null ) {
				mpi.reset();
			}
		}
	}
	/**判断是否要播放发牌声音*/
	public boolean IsNeedPlayDealCards(){
		return m_bNeedPlayDealCards; 
	}
	
	/**
	 * 添加掷骰数据
	 * @param a_Dict
	 */
	public void addCastDict(CastDiceData a_Dict) {
		// Null entries are dropped, so indices of getCastDict(int) match only the non-null dice
		// results added.
		if ( null != a_Dict ) {
			m_CastDict.add(a_Dict);
		}
	}
	
	/**
	 * 添加出牌
	 * @param a_nSeat
	 * @param a_nTileId 
	 */
	public void addDiscardTile(int a_nSeat, int a_nTileId) {
		// Discards for a seat without a registered player are silently ignored.
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.addDiscardTile( new Tile(a_nTileId) );
		}
	}
	
	/**
	 * 添加染色牌
	 * @param tile
	 */
	public void addDoubleTile(Tile tile){
		// Created lazily because resetMahjong sets the list back to null; getDoubleTiles returns
		// null until the first call.
		if (m_DoubleTiles == null){
			m_DoubleTiles = new LinkedList();
		}
		if ( tile != null ) {
			m_DoubleTiles.add(tile);
		}
	}
	
	/**
	 * 添加显示牌
	 * @param a_Tile
	 */
	public void addShowTile(Tile a_Tile) {
		// Flower tiles are never marked, so remaining counts cover only the 34 ordinary kinds.
		if ( a_Tile != null
				//是否不是花牌
				&& ( !a_Tile.isFlower() )
				) {
			if (Logger.DEBUG) {
				Logger.debug("MahjongData","addShowTile IN, t=" + a_Tile + ", index=" + a_Tile.getIndex());
			}
			// The row comes from colour and value and the column from the tile's copy index.
			// Marking the same physical tile twice leaves the count unchanged, so repeated reports
			// are harmless.
			int nHashCode = MahjongUtil.getHashCode(a_Tile.getColor(), a_Tile.getValue());
			int nIndex = a_Tile.getIndex();
			//判断哈希索引是否有效,nIndex是否有效
			if ( ( nHashCode < m_arrShowTile.length )
					&& ( nIndex < m_arrShowTile[nHashCode].length )
					) {
				m_arrShowTile[nHashCode][a_Tile.getIndex()] = 1;
			}
		}
	}
	
	/**
	 * 添加显示牌
	 * @param a_Tiles
	 */
	public void addShowTiles(List a_Tiles) {
		if ( a_Tiles != null ) {
			Iterator it = a_Tiles.iterator();
			while ( it.hasNext() ) {
				addShowTile((Tile)it.next());
			}
		}
	}
	
	/**
	 * 添加显示牌
	 * @param a_List
	 */
	public void addShowTilesId(List a_List) {
		// Elements must be Integer ids; ids of 0 or below are skipped rather than turned into
		// tiles.
		if ( a_List != null ) {
			Iterator it = a_List.iterator();
			while ( it.hasNext() ) {
				Integer id = (Integer) it.next();
				if ( id > 0 ) {
					addShowTile(new Tile(id));
				}
			}
		}
	}
	
	/**
	 * 添加牌
	 * @param a_nId
	 */
	public void addTile(int a_nId) {
		Logger.debug("MahjongData","addTile IN, id=" + a_nId);
		addTile(new Tile(a_nId));
	}
	
	/**
	 * 添加牌
	 * @param a_Tile
	 */
	public void addTile(Tile a_Tile) {
		Logger.debug("MahjongData","addTile IN, tile=" + a_Tile);
		
		// Sorting after each insert keeps m_Tiles ordered, which getFlowerFromTiles and hand
		// display depend on.
		m_Tiles.add(a_Tile);
		soreTiles();
		
		Logger.debug("MahjongData","addTile IN, m_Tiles=" + m_Tiles);
	}
	
	public void addTotalTimeUsed(int a_nSeconds) {
		m_nTotalTimeUsed += a_nSeconds;
	}
	
	/**
	 * 检查胡牌
	 */
	public void checkHu(int gameId) {
		// Needs the own seat registered; otherwise m_HuResult keeps whatever value it had before.
		MahjongPlayerInfo pi = getPlayerInfo(getSelfSeat());
		if ( ( pi != null )
				&& ( m_CheckParam != null )
				) {
			try{
				// Reset first because checkTing reuses the same CheckParam and would otherwise
				// leave its inputs behind.
				m_CheckParam.reset();
				
				m_CheckParam.setTiles(m_Tiles);
				
				// 目前有操作牌则认为需要将操作牌计入手牌
				m_CheckParam.addTile(m_nOperateTile);
				// 放胡牌
				m_CheckParam.setHuTile(m_nOperateTile);
				
				if ( m_CheckParam.getTiles() != null
						&& ( m_CheckParam.getTiles().size() > 0 )
						) {
					Collections.sort(m_CheckParam.getTiles());
				}
				
				// 呈现的牌默认就是碰杠的牌
				m_CheckParam.setShowHands(pi.getHands());
				m_CheckParam.setFlowers(pi.getFlower());
				m_CheckParam.setWinMode(getWinMode(false));
				m_CheckParam.setMinFan(getWinNeedMinFan());
				m_CheckParam.setQuanWind(m_nQuanWind);
				m_CheckParam.setMenWind(m_nMenWind);
				m_CheckParam.setGameId(gameId);
				
				// Only the first returned result is kept, together with the count of shown melds.
				List aHu = MahjongUtil.checkHu(m_CheckParam,false);
				if ( ( aHu != null )
						&& ( aHu.size() > 0 )
						) {
					m_HuResult = (HuResult)(aHu.get(0));
					m_HuResult.setShowHand(m_CheckParam.getShowHandsCount());
				} else {
					//非胡就赋值为null
					m_HuResult = null;
				}
			}catch(Exception exp){
				//过程中不能出任何错
				if(Logger.DEBUG){
					Logger.debug("MahjongData","checkHu,"+exp.getMessage());
				}	
			}
			
		}
	}
	
	/*
	 * 检查补杠
	 */
	public List checkSelfBuGang(){
		// Always returns a list, which is empty when no extension is possible.
		List a_BugangHands =new LinkedList();//用于保存补杠手牌
		MahjongPlayerInfo pi = getPlayerInfo(getSelfSeat());
		if(pi != null){
			List hands = pi.getHands();
			if(hands !=null){
				Iterator itHands = hands.iterator();
				while(itHands.hasNext()){
					MahjongHand hand = (MahjongHand) itHands.next();
					// Type 2 hands are treated as pungs that can be extended. Each concealed tile
					// with the same colour and value yields one new type-4 hand marked as bu-gang.
					// Example: one pung plus one matching concealed tile gives exactly one
					// candidate.
					if( hand.getType() == 2){
						Tile pengTile = hand.getSpecialTile();//碰牌
						if(pengTile !=null){
							for(Iterator itTiles = this.m_Tiles.iterator();itTiles.hasNext();){
								Tile imTile = (Tile) itTiles.next();
								//如果碰牌的花色和值各自手牌中的花色和值相同,加进补杠手牌组里
								if((imTile.getValue() == pengTile.getValue())&&(imTile.getColor() == pengTile.getColor())){
									MahjongHand a_hand = new MahjongHand(hand.getTiles(),imTile, 4);
									a_hand.addTile(imTile);
									a_hand.setBuGang(true);
									a_BugangHands.add(a_hand);//添加入补杠手牌组合
								}
							}
						}
					}
				}
			}
		}
		return a_BugangHands;
	}
	
	/*
	 * 检查听牌
	 */
	public void checkTing(int gameId){
		MahjongPlayerInfo mpi = getPlayerInfo(getSelfSeat());
		if ( mpi != null ) {
			// Reset before loading so values left by checkHu do not leak into the ting check.
			m_CheckParam.reset();
			
			m_CheckParam.setTiles(m_Tiles);
			// Unlike checkHu, the operated tile joins the hand only when the own player holds it,
			// such as a fresh draw waiting to be discarded.
			if ( ( m_nOperateTile != null )
					&& ( getOperateTileOwner() == getSelfSeat() )
					) {
				m_CheckParam.addTile(m_nOperateTile);
				// 放胡牌
				m_CheckParam.setHuTile(m_nOperateTile);
				Logger.debug("MahjongData","checkTing in,m_nOperateTile=" + m_nOperateTile + ",OperateTileOwner=" + getOperateTileOwner());
			}
			if ( m_CheckParam.getTiles() != null
					&& ( m_CheckParam.getTiles().size() > 0 )
					) {
				Collections.sort(m_CheckParam.getTiles());
			}
			
			// 呈现的牌默认就是碰杠的牌
			m_CheckParam.setShowHands(mpi.getHands());
			m_CheckParam.setFlowers(mpi.getFlower());
			m_CheckParam.setWinMode(getWinMode(true));
			m_CheckParam.setMinFan(getWinNeedMinFan());
			m_CheckParam.setQuanWind(m_nQuanWind);
			m_CheckParam.setMenWind(m_nMenWind);
			m_CheckParam.setGameId(gameId);
			
			//听牌判断
			m_TingResult = MahjongUtil.checkTing(m_CheckParam, this);
		}
	}
	/**
	 * 清除抓牌
	 */
	public void cleanDrawTile() {
		m_DrawTile = null;
	}
	
	/**
	 * 清除胡牌结果
	 */
	public void cleanHuResult() {
		m_HuResult = null;
	}
	
	/**
	 * 清除听牌结果
	 */
	public void cleanTingResult() {
		m_TingResult = null;
	}
	
	/**
	 * 获得庄
	 * @return 庄
	 */
	public int getBanker() {
		return m_nBanker;
	}
	
	/**
	 * 获得可吃手牌
	 * @return 可吃手牌
	 */
	public List getCanChiHand() {
		return m_canChi;
	}
	
	/**
	 * 获得可以杠的手牌
	 * @return 可以杠的手牌
	 */
	public List getCanGangHand(){
		return m_canGang;
	}
	
	/**
	 * 获得可以碰的手牌
	 * @return 可以碰的手牌
	 */
	public List getCanPengHand() {
		return m_canPeng;
	}
	
	/**
	 * 获得掷骰子结果
	 * @param index
	 * @return 掷骰子结果
	 */
	public CastDiceData getCastDict(int index) {
		// An index at or past the end returns null instead of failing.
		return (index < m_CastDict.size()) ? (CastDiceData)(m_CastDict.get(index)) : null;
	}
	
	/**
	 * 获得掷骰子结果
	 * @return 掷骰子结果
	 */
	public List getCastDict() {
		return m_CastDict;
	}
	
	/**
	 * 获得出牌时间
	 * @return 出牌时间
	 */
	public int getDiscardTime() {
		return m_nDiscardTime;
	}
	
	
	/**
	 * 获得染色牌
	 * @return
	 */
	public List getDoubleTiles(){
		return m_DoubleTiles;
	}
	
	/**
	 * 获得抓的牌
	 * @return 抓的牌
	 */
	public Tile getDrawTile() {
		return m_DrawTile;
	}
	
	/**
	 * 获得花牌
	 * @return 花牌
	 */
	public Tile getFlowerFromTiles() {
		// Returns the first flower in sorted hand order, or null when the hand holds none.
		Tile tile = null;
		Iterator iter = m_Tiles.iterator();
		while (iter.hasNext()) {
			tile = (Tile) iter.next();
			if (tile.isFlower()) {
				return tile;
			}
		}
		return null;
	}
	
	/**
	 * 获得游戏场位
	 * @return 游戏场位
	 */
	public int[] getGameSeat(){
		return m_anGameSeat;
	}
	/**
	 * 获得抓手牌位置
	 * @return 抓手牌位置
	 */
	public int getHandTile() {
		return m_nHandTile;
	}
	
	/**
	 * 获得玩家手牌
	 * @param a_nSeat
	 * @return 玩家手牌
	 */
	public List getHands(int a_nSeat) {
		// Returns null when no player is registered for the seat.
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			return pi.getHands();
		} else {
			return null;
		}
	}
	
	/**
	 * 获得胡牌结果
	 * @return 胡牌结果
	 */
	public HuResult getHuResult() {
		return m_HuResult;
	}
	
	/**
	 * 获得混牌个数
	 * @return 混牌个数
	 */
	public int getHunTileCount() {
		return m_nHunTileCount;
	}
	
	/**
	 * 获得上张抓取的牌的类型
	 * @return 上张抓取的牌的类型
	 */
	public int getLastDrawType() {
		return m_nLastDrawType;
	}
	
	/**
	 * 获得上张操作牌的拥有者的位置
	 * @return 上张操作牌的拥有者的位置
	 */
	public int getLastOperateTileOwner() {
		return m_nLastDiscardTileOwner;
	}
	
	/**
	 * 获得最少时间
	 * @return 最少时间
	 */
	public int getLeastTime() {
		return m_nLeastTime;
	}
	
	/**
	 * 获得门风
	 * @return 门风
	 */
	public int getMenWind() {
		return m_nMenWind;
	}
	
	/**
	 * 获得开门的通数
	 * @return 开门的通数
	 */
	public int getOpenDoorFrusta() {
		return m_nOpenDoorFrusta;
	}
	
	/**
	 * 获得开门位置
	 * @return 开门位置
	 */
	public int getOpenDoorSeat() {
		return m_nOpenDoorSeat;
	}
	
	/**
	 * 获得操作牌
	 * @return 操作牌
	 */
	public Tile getOperateTile() {
		return m_nOperateTile;
	}
	
	/**
	 * 获得操作牌拥有者
	 * @return
	 */
	public int getOperateTileOwner() {
		return m_nOperateTileOwner;
	}
	
	/**
	 * 获得操作牌类型
	 * @return 操作牌类型
	 */
	public int getOperateTileType() {
		return m_nOperateTileType;
	}
	
	/**
	 * 获得听结果（本地）
	 * @return 听结果
	 */
	public TingResult getOwnTingResult() {
		return m_OwnTingResult;
	}
	
	/**
	 * 获得点炮位置
	 * @return 点炮位置
	 */
	public int getPaoSeat() {
		return m_nPaoSeat;
	}
	
	/**
	 * 获得点炮牌
	 * @return
	 */
	public Tile getPaoTile() {
		return m_PaoTile;
	}
	
	/**
	 * 获得玩家数量
	 * @return 玩家数量
	 */
	public int getPlayerCount() {
		return m_arrPlayerInfo.size();
	}
	
	/**
	 * 获得玩家信息
	 * @param a_nSeat
	 * @return 玩家信息
	 */
	public MahjongPlayerInfo getPlayerInfo(int a_nSeat) {
		// The map is keyed by the boxed seat number; an unknown seat returns null.
		return (MahjongPlayerInfo)m_arrPlayerInfo.get(a_nSeat);
	}
	
	/**
	 * 根据个人id获得玩家信息
	 * @param a_nUserID
	 * @return 玩家信息
	 */
	public MahjongPlayerInfo getPlayerInfoByUserId(int a_nUserID) {
		// Linear scan over all players; pi is reset to null after each miss, so no match returns
		// null.
		MahjongPlayerInfo pi = null;
		Collection it = m_arrPlayerInfo.values();
		Iterator iter = it.iterator();
		while ( iter.hasNext() ) {
			pi = (MahjongPlayerInfo) iter.next();
			if ( pi.getUserID() == a_nUserID ) {
				break;
			}
			pi = null;
		}
		return pi;
	}
	
	/**
	 * 获得圈风
	 * @return 圈风
	 */
	public int getQuanWind() {
		return m_nQuanWind;
	}
	
	/**
	 * 获得剩余牌
	 * @param a_nColor
	 * @param a_nValue
	 * @return
	 */
	public int getRemainTile(int a_nColor, int a_nValue) {
		// Counts the seen marks in the tile's 4-slot row and subtracts them from 4. Example: two
		// copies discarded gives 4 - 2 = 2 remaining.
		int nCount = 0;
		int nHashIndex = MahjongUtil.getHashCode(a_nColor, a_nValue);
		for ( int i = 0; i < 4; i++ ) {
			nCount += m_arrShowTile[nHashIndex][i];
		}
		
		return 4 - nCount;
	}
	
	/**
	 * 获得剩余牌和手牌
	 * @param a_nColor
	 * @param a_nValue
	 * @return
	 */
	public int getRemainTileAndOwnHandTile(int a_nColor,int a_nValue){
		// Works on a cloned grid so that marking the own concealed tiles never changes
		// m_arrShowTile. Example: one copy discarded and two held gives 4 - 3 = 1.
		int nCount = 0;
		
		// 因为m_arrShowTile是根据出牌，所以没计算自己暗牌的牌
		if ( m_Tiles != null ) {
			//复制一个
			int[][] arrShowTile = new int[34][4];
			for ( int i = 0; i < arrShowTile.length; i++ ) {
				arrShowTile[i] = m_arrShowTile[i].clone();
			}
			// add表示自己本身的牌
			Iterator it = m_Tiles.iterator();
			while ( it.hasNext() ) {
				Tile t = (Tile)it.next();
				if ( ( t == null )
						|| ( t.isFlower() )
						) {
					continue;
				}
				
				int nHashIndex = MahjongUtil.getHashCode(t.getColor(), t.getValue());
				int nIndex = t.getIndex();
				
				if ( ( nHashIndex < arrShowTile.length )
						&& ( nIndex < arrShowTile[nHashIndex].length )
						) {
					arrShowTile[nHashIndex][t.getIndex()] = 1;
				}
			}
			
			int nHashIndex = MahjongUtil.getHashCode(a_nColor, a_nValue);
			
			for ( int i = 0; i < 4; i++ ) {
				nCount += arrShowTile[nHashIndex][i];
			}
		}
		
		return 4-nCount;
	}
	
	/**
	 * 获得桌面剩下的牌的数量
	 * @return 桌面剩下的牌的数量
	 */
	public int getRemainTileCount() {
		return m_nRemainTileCount;
	}
	
	/**
	 * 获得请求ID
	 * @return 请求ID
	 */
	public int getRequestId() {
		return m_nRequestId;
	}
	
	/**
	 * 获得请求位置
	 * @return 请求位置
	 */
	public int getRequestSeat() {
		return m_nRequestSeat;
	}
	
	/**
	 * 获得请求类型
	 * @return 请求类型
	 */
	public int getRequestType() {
		return m_nRequestType;
	}
	
	/**
	 * 获得请求等待秒
	 * @return 请求等待秒
	 */
	public int getRequestWaitSecond() {
		return m_nRequestWaitSecond;
	}
	
	/**
	 * 获得请求等待开始时间
	 * @return 请求等待开始
	 */
	public long getRequestWaitStart() {
		return m_nRequestWaitStart;
	}
	
	/**
	 * 获得结果等待
	 * @return 结果等待
	 */
	public int getResultTime() {
		return m_nResultTime;
	}
	
	/**
	 * 获得规则
	 * @return 规则
	 */
	public int getRule() {
		return m_nRule;
	}
	
	/**
	 * 获得rule
	 * @return rule
	 */
	public int getRules() {
		return m_nRules;
	}
	
	/**
	 * 获得牌墙偏移量
	 * @return 牌墙偏移量
	 */
	public int getTileOffset() {
		return m_nTileOffset;
	}
	
	/**
	 * 获得牌
	 * @return 牌
	 */
	public List getTiles() {
		return m_Tiles;
	}
	
	/**
	 * 获得听结果
	 * @return 听结果
	 */
	public List getTingResult() {
		return m_TingResult;
	}
	
	/**
	 * 获得总时间
	 * @return 总时间
	 */
	public int getTotalTime() {
		return m_nTotalTime;
	}
	
	/**
	 * 获得总时间花费
	 * @return 总时间花费
	 */
	public int getTotalTimeUsed() {
		return m_nTotalTimeUsed;
	}
	public Tile getTurnHunTile() {
		return m_TurnHunTile;
	}
	
	/**
	 * 获得等待时间
	 * @return 等待时间
	 */
	public int getWaitTime() {
		return m_nWaitTime;
	}
	
	/**
	 * 获得胡牌信息
	 * @return 胡牌信息
	 */
	public int getWinInfo() {
		return m_nWinInfo;
	}
	
	/**
	 * 获得胡牌需要番数
	 * @return 胡牌需要番数
	 */
	public int getWinNeedMinFan() {
		return m_nWinNeedMinFan;
	}
	
	/**
	 * 获得胡牌位置
	 * @return 胡牌位置
	 */
	public int getWinSeat() {
		// Only the first winner is returned; -1 means no winner has been recorded yet.
		if ( m_nWinSeats != null && m_nWinSeats.size() > 0 ) {
			return ((Integer)(m_nWinSeats.get(0))).intValue();
		} else {
			return -1;
		}
	}
	
	/**
	 * 获得胡牌位置
	 * @return 胡牌位置
	 */
	public List getWinSeats() {
		return m_nWinSeats;
	}
	
	/**
	 * 判断是否自动杠
	 * @return
	 */
	public boolean isAutoGang() {
		return m_bAutoGang;
	}
	
	/**
	 * 判断是否叫牌
	 * @return
	 */
	public boolean isCall() {
		// Any call type above 0 counts as called; without an own player entry the result is false.
		boolean isCall = false;
		MahjongPlayerInfo pi = getPlayerInfo(getSelfSeat());
		if ( pi != null ) {
			isCall = pi.getCallType() > 0;
		}
		return isCall;
	}
	
	/**
	 * 判断是否可吃
	 * @return
	 */
	public boolean isCanChi(){
		// Null is accepted because resetMahjong sets the chi, peng and gang lists to null.
		return ( m_canChi != null )
				&& ( m_canChi.size() > 0 );
	}
	
	/**
	 * 判断是否可杠
	 * @return
	 */
	public boolean isCanGang(){
		return ( m_canGang != null )
				&& ( m_canGang.size() > 0 );
	}
	
	/**
	 * 判断是否可胡
	 * @return
	 */
	public boolean isCanHu() {
		// Reflects the last checkHu outcome until cleanHuResult or the next check replaces it.
		return m_HuResult != null;
	}
	
	/**
	 * 判断是否可碰
	 * @return
	 */
	public boolean isCanPeng() {
		return ( m_canPeng != null )
				&& ( m_canPeng.size() > 0 );
	}
	
	/**
	 * 判断是否可听
	 * @return
	 */
	public boolean isCanTing() {
		return ( m_TingResult != null )
				&& ( m_TingResult.size() > 0 );
	}
	
	public boolean isDiscardStart() {
		return m_bDiscardStart;
	}
	
	public boolean isFromWallHeader() {
		return m_bFromWallHeader;
	}
	
	/**
	 * 是否死胡
	 * @return
	 */
	public boolean isOwnDeadHu() {
		return isDeadHu( getOwnHuTiles() );
	}
	
	/**
	 * 是否首胡
	 * @return 首胡
	 */
	public boolean isPlayersFirstWin(){
		return mIsPlayersFirstWin;
	}
	
	/**
	 * 总时间是否终点
	 * @return
	 */
	public boolean isTotalTimeOver() {
		// A total of 0 means no limit and never expires. Example: total 300 with 300 used returns
		// true.
		return ( m_nTotalTime != 0 )
				&& ( m_nTotalTimeUsed >= m_nTotalTime );
	}
	
	/**
	 * 是否双胡
	 * @return
	 */
	public boolean isTwoWin(){
		Logger.debug("MahjongData","isTwoWin in,isTwoWin=" + mIsTwoWin);
		return mIsTwoWin;
	}
	
	/**
	 * 是否死胡
	 * @return
	 */
	public boolean isUpDeadHu() {
		// The list built here is never read; the method returns false in every case.
		List Tiles = new ArrayList();
		Tiles.clear();
		Tiles.add(new Tile(258));
		
		return false;
	}
	
	/**
	 * 是否唯一牌胡
	 * @return
	 */
	public boolean isUpOnlyOneHu() {
		// As with isUpDeadHu, the result is false whatever the tile state.
		List Tiles = new ArrayList();
		
		Tiles.clear();
		Tiles.add(new Tile(258));
		
		return false;
	}
	
	/**
	 * 是否只允许自摸
	 * @return
	 */
	public boolean isWinSelfOnly() {
		return m_bWinSelfOnly;
	}
	
	/**
	 * 减少剩余牌数
	 * @param a_nMinus
	 */
	public void minusRemainTileCount(int a_nMinus) {
		// Subtracts with no lower bound; getWinMode relies on the count reaching exactly 0.
		m_nRemainTileCount -= a_nMinus;
		Logger.debug("MahjongData","minusRemainTileCount IN, m_nRemainTileCount=" + m_nRemainTileCount + ", a_nMinus=" + a_nMinus);
	}
	
	/**
	 * 删除出牌
	 * @param a_nId
	 */
	public void removeDiscardTile(int a_nId) {
		// Stops at the first player whose removal succeeds, so only one discard with this id is
		// removed.
		Collection it = m_arrPlayerInfo.values();
		Iterator iter = it.iterator();
		while ( iter.hasNext() ) {
			MahjongPlayerInfo mpi = (MahjongPlayerInfo) iter.next();
			if ( mpi != null ) {
				if ( mpi.removeDiscardTile(a_nId) ) {
					break;
				}
			}
		}
	}
	
	/**
	 * 删除牌
	 * @param a_nId
	 */
	public void removeTile(int a_nId) {
		// Removes only the first tile with a matching id; order is kept, so no re-sort is needed.
		for ( int i = 0; i < m_Tiles.size(); i++ ) {
			if ( ((Tile)(m_Tiles.get(i))).getId() == a_nId ) {
				m_Tiles.remove(i);
				break;
			}
		}
		Logger.debug("MahjongData","removeTile IN, id=" + a_nId + ", m_Tiles=" + m_Tiles);
	}
	
	/**
	 * 删除牌
	 * @param a_Tiles
	 */
	public void removeTiles(List a_Tiles) {
		if ( a_Tiles != null ) {
			Iterator it = a_Tiles.iterator();
			while ( it.hasNext() ) {
				// Elements must be Integer tile ids.
				Integer id = (Integer)it.next();
				removeTile(id);
			}
		}
	}
	
	/**
	 * 初始化游戏
	 */
	public void resetMahjong() {
		Logger.debug("MahjongData", "resetMahjong in");
		
		// Rule, time limits, minimum fan, the two-win flag, the operated tile's owner and type,
		// and the hu and ting results are not reset here and carry over into the next hand.
		resetPlayerInfo();
		m_anGameSeat = new int[4];
		// A fresh grid forgets every seen tile, so remaining counts start again at 4 per kind.
		m_arrShowTile = new int[34][4];
		m_nBanker = 0;
		m_nRules = 0;
		m_nQuanWind = 0;
		m_nMenWind = 0;
		m_nRemainTileCount = 0;
		m_CastDict.clear();
		m_nOpenDoorSeat = 0;
		m_nOpenDoorFrusta = 0;
		m_nHandTile = 0;
		m_Tiles.clear();
		m_bDiscardStart = false;
		m_bFromWallHeader = false;
		m_nTileOffset = 0;
		m_TurnHunTile = null;
		m_nHunTileCount = 0;
		m_nTotalTimeUsed = 0;
		m_nRequestSeat = -1;
		m_nRequestId = 0;
		m_nRequestType = 0;
		m_nRequestWaitSecond = 0;
		m_nRequestWaitStart = 0;
		m_DrawTile = null;
		m_nLastDrawType = 0;
		m_nOperateTile = null;
		m_nPaoSeat = 0;
		m_PaoTile = null;
		m_nWinInfo = 0;
		m_nResultTime = 0;
		// These become null rather than empty; the isCan* checks and the setters cope with that.
		m_canChi = null;
		m_canPeng = null;
		m_canGang = null;
		m_nWinSeats.clear();
		// The hun tile lives in MahjongUtil, so clearing it here affects every user of that
		// helper. The chi, pong, fixed-hun and only-one-hun switches set through this class are
		// not cleared.
		MahjongUtil.setHun(null);
		m_nLastDiscardTileOwner = 0;
		m_bNeedPlayDealCards = false;
		m_nOwnHuTiles.clear();
		
		m_DoubleTiles = null;
		m_bWinSelfOnly = false;
		m_bAutoGang = false;
		mIsPlayersFirstWin = true;
	}
	
	/**
	 * 保存听结果（本地）
	 * @param result
	 */
	public void saveOwnTingResult(TingResult result) {
		m_OwnTingResult = result;
		
		Logger.debug(TAG, "saveOwnTingResult IN, m_OwnTingResult=" + m_OwnTingResult);
	}
	
	public void setAutoGang(boolean a_bAutoGang) {
		m_bAutoGang = a_bAutoGang;
	}
	
	public void setBanker(int a_nBanker) {
		m_nBanker = a_nBanker;
	}
	
	public void setCall(int a_nSeat, boolean a_bCalled, boolean a_bDouble, int a_nCallType) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.setCall(a_bCalled, a_bDouble, a_nCallType);
		}
	}
	
	public void setCanChi(boolean a_bCanChi) {
		MahjongUtil.setCanChi(a_bCanChi);
	}
	
	public void setCanChiHand(List a_Hands) {
		m_canChi = a_Hands;
	}
	
	public void setCanGangHand(List a_Hand) {
		m_canGang =  a_Hand;
	}
	
	public void setCanPengHand(List a_Hands) {
		m_canPeng = a_Hands;
	}
	
	public void setCanPong(boolean a_bCanPong) {
		MahjongUtil.setCanPong(a_bCanPong);
	}
	
	public void setChi(int a_nSeat, int a_nPlayerId, List a_Tiles, int a_nAddedTile) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.setChi(a_nPlayerId, a_Tiles, a_nAddedTile);
		}
	}
	
	public void setDiscardStart(boolean a_bDiscardStart) {
		m_bDiscardStart = a_bDiscardStart;
	}
	
	public void setDiscardTime(int a_nDiscardTime) {
		m_nDiscardTime = a_nDiscardTime;
	}
	
	/**
	 * The double tile is recorded even when the seat has no player, because addDoubleTile runs
	 * regardless.
	 */
	public void setDouble(int a_nSeat, int a_nDoubleTimes, int a_nFXUser) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.setDouble(a_nDoubleTimes, a_nFXUser);
		}
		addDoubleTile(new Tile(a_nFXUser));
	}
	
	public void setDrawTile(int a_nId) {
		m_DrawTile = new Tile(a_nId);
	}
	
	public void setFixedHun(boolean a_bFixedHun) {
		MahjongUtil.setFixedHun(a_bFixedHun);
	}
	
	public void setFlower(int a_nSeat, int a_nId) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.addFlower(new Tile(a_nId));
		}
	}
	
	public void setFromWallHeader(boolean a_bHolder) {
		m_bFromWallHeader = a_bHolder;
	}
	
	public void setGameSeat(List a_arrSeat) {
		// Copies at most four seats; a shorter list leaves the later slots with their old values.
		for ( int i = 0; i < a_arrSeat.size() && i < m_anGameSeat.length; i++ ) {
			m_anGameSeat[i] = (Integer)(a_arrSeat.get(i));
		}
	}
	
	public void setGang(int a_nSeat, int a_nGangType, int a_nPlayerId, List a_Tiles, int a_nAddedTile) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.setGang(a_nGangType, a_Tiles, a_nPlayerId, a_nAddedTile);
		}
	}
	
	public void setHandTile(int a_Tile) {
		m_nHandTile = a_Tile;
	}
	
	public void setHunTile(int a_nHunTile) {
		// Tile id 0 is no tile: the game has no hun (1017 sets it at open door).
		MahjongUtil.setHun(a_nHunTile == 0 ? null : new Tile(a_nHunTile));
	}
	
	public void setHunTileCount(int a_nHunTileCount) {
		m_nHunTileCount = a_nHunTileCount;
	}
	
	/**
	 * 初始化玩家手牌数
	 */
	public void setInitPlayerTileCount() {		
		// Every registered player is set to 13 remaining tiles, whatever their previous count.
		Collection it = m_arrPlayerInfo.values();
		Iterator iter = it.iterator();
		while ( iter.hasNext() ) {
			MahjongPlayerInfo pi = (MahjongPlayerInfo) iter.next();
			pi.setRemainTileNum(13);
		}
	}
	
	/**
	 * 是否需要播放发牌声音
	 * @param a_bFlag
	 */
	public void setIsNeedPlayDealCards(boolean a_bFlag) {
		Logger.debug(TAG, "setIsNeedPlayDealCards a_bFlag: " + a_bFlag);
		m_bNeedPlayDealCards = a_bFlag;
	}
	
	public void setLastDrawType(int a_nLDType) {
		m_nLastDrawType = a_nLDType;
	}
	
	public void setLeastTime(int a_nLeast) {
		m_nLeastTime = a_nLeast;
	}
	
	public void setMenWind(int a_nWind) {
		m_nMenWind = a_nWind;
	}
	
	/**
	 * 设置唯一混
	 * @param a_bHZ
	 */
	public void setOnlyOneHun(boolean a_bHZ) {
		MahjongUtil.setOnlyOneHun(a_bHZ);
	}
	
	public void setOpenDoorFrusta(int a_nFrusta) {
		m_nOpenDoorFrusta = a_nFrusta;
	}
	
	public void setOpenDoorSeat(int a_openDoorSeat) {
		m_nOpenDoorSeat = a_openDoorSeat;
	}
	
	public void setOperateTile(int a_nSeat, int a_nTile, int a_nState) {
		// The previous owner is saved before overwriting, so getLastOperateTileOwner always lags
		// one call behind.
		m_nLastDiscardTileOwner = m_nOperateTileOwner;
		
		m_nOperateTileOwner = a_nSeat;
		m_nOperateTileType = a_nState;
		// An owner of -1 clears the tile whatever id is passed, while the type is still updated.
		if ( m_nOperateTileOwner == -1 ) {
			m_nOperateTile = null;
		} else {
			m_nOperateTile = new Tile(a_nTile);
		}
	}
	
	/**
	 * 设置自己可胡的牌
	 * @param tiles
	 */
	public void setOwnHuTiles(List tiles){
		// Cleared first, so passing null empties the own winning-tile list.
		m_nOwnHuTiles.clear();
		if ( tiles != null ) {
			Iterator it = tiles.iterator();
			while ( it.hasNext() ) {
				m_nOwnHuTiles.add((Tile)it.next());
			}
		}
	}
	
	/**
	 * 设置点炮位置
	 * @param a_nSeat
	 */
	public void setPaoSeat(int a_nSeat) {
		m_nPaoSeat = a_nSeat;
	}
	
	/**
	 * 设置点炮牌
	 * @param a_nTile
	 */
	public void setPaoTile(int a_nTile) {
		m_PaoTile = new Tile(a_nTile);
	}
	
	public void setPeng(int a_nSeat, int a_nPlayerID, List a_Tiles, int a_nAddedTile) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.setPeng(a_nPlayerID, a_Tiles, a_nAddedTile);
		}
	}
	
	public void setPlayerInfo(int a_nSeat, MahjongPlayerInfo a_pi) {
		if(Logger.DEBUG){
			Logger.debug("MahjongData","setPlayerInfo IN, a_nSeat=" + a_nSeat);
		}
		// Replaces any existing player for that seat; getPlayerCount counts the map entries.
		m_arrPlayerInfo.put(a_nSeat, a_pi);
	}
	
	public void setPlayerShowHandTiles(int a_nSeat, int a_nShowCount, List a_Tiles) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if(pi != null) {
			pi.setPlayerShowHandTiles(a_Tiles);
		}
	}
	
	public void setPlayerTiles(int a_nSeat, int a_nPlayerId, List a_Tiles) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.setPlayerTiles(a_Tiles, a_nPlayerId);
		}
	}
	
	/**
	 * 首胡
	 * @param a_bFlag
	 */
	public void setPlayersFirstWin(boolean a_bFlag){
		mIsPlayersFirstWin = a_bFlag;
	}
	
	public void setQuanWind(int a_nWind) {
		m_nQuanWind = a_nWind;
	}
	
	public void setRemainTileCount(int a_nRemainTileCount) {
		m_nRemainTileCount = a_nRemainTileCount;
		Logger.debug("MahjongData","setRemainTileCount IN, m_nRemainTileCount=" + m_nRemainTileCount);
	}
	
	public void setRequestId(int a_nId) {
		m_nRequestId = a_nId;
	}
	
	public void setRequestSeat(int a_nSeat) {
		Logger.debug("MahjongData","setRequestSeat in,m_nRequestSeat=" + a_nSeat);
		m_nRequestSeat = a_nSeat;
	}
	
	public void setRequestType(int a_nRequestType) {
		m_nRequestType = a_nRequestType;
	}
	
	public void setRequestWaitSecond(int a_nWait) {
		m_nRequestWaitSecond = a_nWait;
		// The start is stamped with the current wall-clock milliseconds, so each call restarts the
		// countdown read through getRequestWaitStart.
		m_nRequestWaitStart = System.currentTimeMillis();
	}
	
	/**
	 * 这一段是结果的显示
	 * @param a_nSeat
	 * @param a_nPlayerResult
	 */
	public void setResult(int a_nSeat, MahjongPlayerResult a_nPlayerResult) {
		Logger.debug(TAG,"setResult in,seat=" + a_nSeat);
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.setResult(a_nPlayerResult);
		}
	}
	
	public void setResultTP(int a_nSeat, MahjongPlayerResult a_nTP) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.setResultTP(a_nTP);
		}
	}
	
	public void setResultTime(int a_nResultWaitTime) {
		m_nResultTime = a_nResultWaitTime;
	}
	
	/**
	 * 这个逻辑只能兼容最多2个的数据，而且确认结构有顺序
	 * @param a_nSeat
	 * @param a_nWinDetail
	 */
	public void setResultWinInfo(int a_nSeat, MahjongResultWinInfo a_nWinDetail) {
		// a_nSeat here is the position in the winner list, not a table seat; it is mapped to a
		// seat through getWinSeats.
		Logger.debug(TAG,"setResultWinInfo win index: " + a_nSeat + ",getWinSeats()=" + getWinSeats());
		
		if(a_nWinDetail == null){
			Logger.debug(TAG,"setResultWinInfo in,erro: ");
			return;
		}
		if ( ( getWinSeats() != null )
				&& ( a_nSeat < getWinSeats().size() ) ) {
			MahjongPlayerInfo pi = getPlayerInfo( ((Integer)(getWinSeats().get(a_nSeat))) );
			if ( pi != null ) {
				pi.setResultWinDetailEx(a_nWinDetail);
			}
		}
		
		// Expects the detail list to hold at least nCount entries, with entry i belonging to seat
		// i.
		int nCount = a_nWinDetail.getScoreCount();/*读取信息*/
		Logger.debug(TAG, "setResultWinInfo scoreCount: " + nCount);
		
		List scoredetailsList = a_nWinDetail.getScoreDetailsList();
		
		if ( scoredetailsList != null ) {
			Logger.debug(TAG, "setResultWinInfo scoreCount: scoredetailsList.size()=" + scoredetailsList.size());
			for ( int i = 0; i < nCount; i++ ) {/*i就是位置*/
				ScoreDetail scoredetails = (ScoreDetail)scoredetailsList.get(i);
				if ( scoredetails != null ) {
					Logger.debug(TAG, "setResultWinInfo Leftscore: " + scoredetails.getLeftScore() + ",ScoreList=" + scoredetails.getScoreList());
					List scorelist = scoredetails.getScoreList();
					if ( scorelist != null
							&& ( scorelist.size() > 6 ) ) {
						// Element 6 of the score list is taken as the score. It becomes the first
						// score for winner index 0 and the current score for index 1; other
						// indices store nothing.
						int curscore = (Integer)scorelist.get(6);/*获取当前数值*/
						MahjongPlayerInfo pi = getPlayerInfo(i);
						if ( pi != null ) {
							if ( a_nSeat == 0 ) {
								pi.setFirstScore(curscore);
							} else if ( a_nSeat == 1 ) {
								pi.setCurScore(curscore);
							}
						}
					}
				}
			}
		}
	}
	
	public void setResultWinInfoTP(int a_nSeat, MahjongResultWinInfo a_nWinDetail) {
		Logger.debug(TAG,"setResultWinInfoTP win seat: " + a_nSeat);
		// Same winner-index-to-seat mapping as setResultWinInfo, but no scores are copied.
		if ( ( getWinSeats() != null )
				&& ( a_nSeat < getWinSeats().size() )
				) {
			MahjongPlayerInfo pi = getPlayerInfo( ((Integer)(getWinSeats().get(a_nSeat))) );
			if ( pi != null ) {
				pi.setResultWinDetailExTP(a_nWinDetail);
			}
		}
		
	}
	
	/**
	 * 设置规则
	 * @param a_nRule
	 */
	public void setRule(int a_nRule) {
		m_nRule = a_nRule;
	}
	
	public void setRules(int a_nRules) {
		m_nRules = a_nRules;
		Logger.debug("MahjongData","setRules IN, m_nRules HexString=" + Integer.toHexString(m_nRules));
	}
	
	public void setTileOffset(int tileOffset) {
		m_nTileOffset = tileOffset;
	}
	
	/**
	 * 牌index转化成牌值
	 * @param a_Tiles 牌值数组
	 */
	public void setTiles(List a_Tiles) {
		// Appends without clearing or sorting, unlike addTile; callers must clear or sort the hand
		// themselves if needed.
		if ( a_Tiles != null ) {
			Iterator iter = a_Tiles.iterator();
			while ( iter.hasNext() ) {
				m_Tiles.add(new Tile(((Integer)iter.next()).intValue()));
			}
		}
		Logger.debug("MahjongData","setTiles IN, m_Tiles=" + m_Tiles);
	}
	
	public void setTotalTime(int a_nTotal) {
		m_nTotalTime = a_nTotal;
	}
	
	public void setTotalTimeUsed(int a_nSeconds) {
		m_nTotalTimeUsed = a_nSeconds;
	}	
	
	/**
	 * 根据uid设置托管
	 * @param a_nUserID
	 * @param a_nTrust
	 */
	public void setTrust(int a_nUserID, int a_nTrust) {
		// Looks the player up by user id rather than by seat; an unknown id is ignored.
		MahjongPlayerInfo pi = getPlayerInfoByUserId(a_nUserID);
		if ( pi != null ) {
			pi.setTrustType(a_nTrust);
		}
	}
	
	public void setTurnHunTile(int a_nTurnHunTile) {
		m_TurnHunTile = new Tile(a_nTurnHunTile);
	}
	
	/**
	 * 是否双胡
	 * @param a_bFlag
	 */
	public void setTwoWin(boolean a_bFlag){
		mIsTwoWin = a_bFlag;
	}
	
	/**
	 * 设置等待时间
	 * @param a_nSeconds
	 */
	public void setWaitTime(int a_nSeconds) {
		m_nWaitTime = a_nSeconds;
		Logger.debug("MahjongData","setWaitTime in,m_nWaitTime=" + a_nSeconds);
	}
	
	public void setWinInfo(int a_nSeat) {
		m_nWinInfo = a_nSeat;
	}
	
	public void setWinMode(int a_nSeat, int a_nTime) {
		MahjongPlayerInfo pi = getPlayerInfo(a_nSeat);
		if ( pi != null ) {
			pi.setWinMode(a_nTime);
		}
	}
	
	public void setWinNeedMinFan(int a_nMinFan) {
		m_nWinNeedMinFan = a_nMinFan;
	}
	
	public void setWinSeat(int a_nSeat) {
		// Appends without checking for duplicates; getWinSeat returns the first added.
		m_nWinSeats.add(a_nSeat);
	}
	
	/**
	 * 设置只能自摸
	 * @param a_bWinSelfOnly
	 */
	public void setWinSelfOnly(boolean a_bWinSelfOnly) {
		m_bWinSelfOnly = a_bWinSelfOnly;
	}
	
	/**
	 * 排序手牌
	 */
	public void soreTiles() {
		// Relies on Tile's natural ordering, which the cast in Collections.sort requires.
		if ( m_Tiles != null ) {
			Collections.sort( m_Tiles );
		}
	}	
}
