/*
 * Keeps the client-side state of one started match: counters and rules set one by one from
 * outside, a map of the players at the current table keyed by user ID, and an ordered list of
 * match players. The constructor stores the MatchBean and calls reset, so both player collections
 * exist from the start. setMatchPlayers rebuilds the list from round player records sorted by
 * place order. setRoundplayerorder then moves the local user and the round's players to the front,
 * and also writes the user's position and score into the MatchBean. The time getters turn stored
 * server times into local seconds using the server offset.
 */
package cn.jj.service.data.match;

import java.util.Comparator;
import cn.jj.service.provider.match.MatchDataProvider;
import cn.jj.service.provider.match.PlayerInfo2;
import cn.jj.service.data.model.GamePlayer;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.events.match.GameReliveEvent;
import cn.jj.service.events.match.GusetAutoRegisterResultEvent;
import cn.jj.service.events.match.MatchAwardEvent;
import cn.jj.service.events.match.NotifyGuestRegisterEvent;
import cn.jj.service.protocol.message.RoundPlayerInfo;
import cn.jj.service.protocol.message.TablePlayerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MatchData implements MatchDataProvider
{
	private List cvAwardList;

	private boolean isRefreshGamePlayer;

	private boolean isRefreshRoundPlayerOrder;

	private IslandData islandData;

	private int m_nStageBoutTableNO = 0;
	
	private List m_matchPlayers;

	private int m_nRoundCount = 0;

	private int m_nFinishCount = 0;

	private int m_nMatchPlayerCount = 0;

	private int m_nPotCount = 0;

	private int m_nPhase = 0;
	
	private String m_strPhaseName = null;

	private int m_nRuler = 0; // 晋级规则

	private int m_nBoutCount = 0;

	private int m_nWinnerCount = 0;

	private int m_nOverCount = 0;

	/**
	 * Read through getBaseRaiseTime, which turns it into seconds remaining; a value of zero or
	 * below makes that getter return 0.
	 */
	private int m_nBaseRaiseTime = 0;

	private String m_strPromoteRuler = null;

	private int m_nRoundGameCount = 0;

	private int m_nCVWin;

	private int m_nRoundOutScore = 0;

	private MatchAwardEvent matchAwardEvent;

	private MatchBean matchBean;
	
	private Map tablePlayers;
	
	private GusetAutoRegisterResultEvent registerResultEvent;

	private GameReliveEvent reliveData;

	private NotifyGuestRegisterEvent registerEvent;

	private boolean m_bIsLock = false;

	private boolean m_bIsMarkLockDown = false;

	private int m_nMatchServiceTimeOffset = 0; // 与服务器的时间差

	private RoundInfo roundInfo;

	private int m_nRankType = 1; // 默认类型
	
	/**
	 * Starts as an empty list; setGameCountAwardInfo replaces the reference with whatever it is
	 * given.
	 */
	private List gameCountAwardInfo = new ArrayList();
	
	public MatchData(MatchBean matchBean)
	{
		super();
		this.matchBean = matchBean;
		// Without this call, tablePlayers and m_matchPlayers would stay null, and setMatchPlayers
		// would fail on its clear.
		reset();
	}

	/**
	 * Creates the map on demand. Entries are keyed by user ID, so a second info with the same ID
	 * replaces the earlier GamePlayer.
	 */
	public void addTablePlayer(TablePlayerInfo info)
	{
		if (null == tablePlayers)
		{
			tablePlayers = new HashMap();
		}
		
		if (null != tablePlayers)
		{
			tablePlayers.put(new Integer(info.getUserId()), new GamePlayer(info));
		}
	}
	
	/**
	 * Replaces the table contents with the given list: an existing map is emptied first, and a
	 * null list leaves it empty. Each element is cast to TablePlayerInfo and added through the
	 * single-item overload.
	 */
	public void addTablePlayer(List infos)
	{
		if ((null != tablePlayers) && (tablePlayers.size() > 0))
		{
			tablePlayers.clear();
		}
		if (null != infos)
		{
			TablePlayerInfo info;
			for (Iterator it = infos.iterator(); it.hasNext(); )
			{
				info = (TablePlayerInfo)it.next();
				addTablePlayer(info);
			}
		}
	}
	
	/**
	 * Leaves an empty map in every case, creating one when the field is null.
	 */
	public void clearTablePlayer()
	{
		if (null == tablePlayers)
		{
			tablePlayers = new HashMap();
		}
		else
		{
			if (tablePlayers.size() > 0)
			{
				tablePlayers.clear();
			}
		}
	}

	public int getBaseRaiseTime()
	{
		if (this.m_nBaseRaiseTime > 0)
		{
			// The stored value minus the server offset gives a local epoch second, and the current
			// second is subtracted from it; e.g. 1000 minus offset 20 minus now 950 gives 30, and
			// a result below zero is returned as 0.
			int temp = m_nBaseRaiseTime - m_nMatchServiceTimeOffset - (int) (System.currentTimeMillis() / 1000);
			return (temp >= 0) ? temp : 0;
		}
		else
			return 0;
	}

	public int getBoutCount()
	{
		return m_nBoutCount;
	}

	public List getCVAwardList()
	{
		return cvAwardList;
	}

	public int getCVWin()
	{
		return m_nCVWin;
	}

	public int getFinishCount()
	{
		return m_nFinishCount;
	}

	public List getGameCountAwardInfo()
	{
		return gameCountAwardInfo;
	}

	public boolean getIsLock()
	{
		return m_bIsLock;
	}

	public boolean getIsMarkLockDown()
	{
		return m_bIsMarkLockDown;
	}

	@Override
	public IslandData getIslandData()
	{
		return islandData;
	}

	/**
	 * The key is not used; the one event stored by setMatchAwardEvent is returned.
	 */
	@Override
	public MatchAwardEvent getMatchAwardEvent(String key)
	{
		return matchAwardEvent;
	}

	@Override
	public MatchBean getMatchBean()
	{
		return matchBean;
	}

	/**
	 * Seconds since the match start on the local clock: a start of 5000 with offset 100 becomes
	 * local 4900, so at now 5300 the result is 400. The result is not clamped, so it is negative
	 * before the start.
	 */
	public int getMatchPastTime()
	{
		return (int) (System.currentTimeMillis() / 1000)
				- (int) (matchBean.getMatchStartServerTime() - m_nMatchServiceTimeOffset);
	}

	public int getMatchPlayerCount()
	{
		return m_nMatchPlayerCount;
	}

	@Override
	public List getMatchPlayers()
	{
		return m_matchPlayers;
	}

	public int getOverCount()
	{
		return m_nOverCount;
	}

	public int getPhase()
	{
		return m_nPhase;
	}
	
	public String getPhaseName()
	{
		return m_strPhaseName;
	}
	
	public int getPotCount()
	{
		return m_nPotCount;
	}

	public String getPromoteRuler()
	{
		return m_strPromoteRuler;
	}

	public int getRankType()
	{
		return this.m_nRankType;
	}

	@Override
	public NotifyGuestRegisterEvent getRegisterEvent()
	{
		return registerEvent;
	}

	public GusetAutoRegisterResultEvent getRegisterResultEvent()
	{
		return registerResultEvent;
	}

	/**
	 * 返回复活事件数据
	 */
	@Override
	public GameReliveEvent getReliveData()
	{
		return reliveData;
	}

	public int getRoundCount()
	{
		return m_nRoundCount;
	}

	public int getRoundGameCount()
	{
		return m_nRoundGameCount;
	}

	@Override
	public RoundInfo getRoundInfo()
	{
		return roundInfo;
	}

	public int getRoundOutScore()
	{
		return this.m_nRoundOutScore;
	}

	public int getRuler()
	{
		return m_nRuler;
	}

	public int getStageBoutTableNO()
	{
		return this.m_nStageBoutTableNO;
	}
	
	/**
	 * 获得该比赛牌桌信息
	 */
	public Map getTablePlayer()
	{
		return tablePlayers;
	}

	public int getWinnerCount()
	{
		return m_nWinnerCount;
	}

	public boolean isRefreshGamePlayer()
	{
		return isRefreshGamePlayer;
	}

	@Override
	public boolean isRefreshRoundPlayerOrder()
	{
		return isRefreshRoundPlayerOrder;
	}

	/**
	 * Does nothing when the map is null or has no entry for the ID.
	 */
	public void removeTablePlayer(int playerId)
	{
		if ((null != tablePlayers) && (tablePlayers.containsKey(playerId)))
		{
			tablePlayers.remove(new Integer(playerId));
		}
	}

	/**
	 * Installs new, empty collections rather than clearing the old ones, so references returned
	 * earlier by getTablePlayer or getMatchPlayers keep their old contents.
	 */
	public void reset()
	{
		tablePlayers = new HashMap();
		m_matchPlayers = new ArrayList();
	}

	public void setBaseRaiseTime(int nBaseRaiseTime)
	{
		this.m_nBaseRaiseTime = nBaseRaiseTime;
	}

	public void setBoutCount(int nBoutCount)
	{
		this.m_nBoutCount = nBoutCount;
	}

	public void setCVAwardList(List cvAwardList)
	{
		this.cvAwardList = cvAwardList;
	}

	public void setCVWin(int headCount)
	{
		this.m_nCVWin = headCount;
	}

	public void setFinishCount(int finshCount)
	{
		this.m_nFinishCount = finshCount;
	}

	public void setGameCountAwardInfo(List gameCountAwardInfo)
	{
		this.gameCountAwardInfo = gameCountAwardInfo;
	}

	public void setIsLock(boolean isLock)
	{
		this.m_bIsLock = isLock;
	}

	public void setIsMarkLockDown(boolean isMarkLockDown)
	{
		this.m_bIsMarkLockDown = isMarkLockDown;
	}

	public void setIslandData(IslandData islandData)
	{
		this.islandData = islandData;
	}

	public void setMatchAwardEvent(MatchAwardEvent matchAwardEvent)
	{
		this.matchAwardEvent = matchAwardEvent;
	}

	/**
	 * The first non-zero player count also becomes the pot count. With pot 0,
	 * setMatchPlayerCount(64) sets both to 64, and a later call with 50 leaves the pot at 64
	 * unless setPotCount(0) is called in between.
	 */
	public void setMatchPlayerCount(int nMatchPlayerCount)
	{
		this.m_nMatchPlayerCount = nMatchPlayerCount;

		if (getPotCount() == 0)
		{
			setPotCount(nMatchPlayerCount);
		}
	}

	/**
	 * Upper bound on the number of entries that setMatchPlayers copies into m_matchPlayers.
	 */
	private static final int MAX_MATCHPLAYER_ARRYLIST_SIZE = 80;

	/**
	 * With a null argument nothing changes, not even the clear. Otherwise the list is emptied and
	 * filled with at most 80 GamePlayers in input order; with 100 records, the last 20 are
	 * dropped.
	 */
	public void setMatchPlayers(List players, UserInfoBean userInfo)
	{
		if (null == userInfo || null == players)
		{
			return;
		}
		m_matchPlayers.clear();

		Iterator iter = players.iterator();// 取出比赛中的每一位选手
		while (iter.hasNext() && m_matchPlayers.size() < MAX_MATCHPLAYER_ARRYLIST_SIZE)
		{
			RoundPlayerInfo player = (RoundPlayerInfo) iter.next();
			m_matchPlayers.add(new GamePlayer(player));
		}
		// Sorting happens after the cut, so the kept entries are the first 80 received, not the 80
		// best placed.
		Collections.sort(m_matchPlayers, new MatchPlayerSorter(this));
	}

	public void setMatchServiceTimeOffset(int nMatchServiceTimeOffset)
	{
		this.m_nMatchServiceTimeOffset = nMatchServiceTimeOffset;
	}

	public void setOverCount(int nOverCount)
	{
		this.m_nOverCount = nOverCount;
	}

	public void setPhase(int nPhase)
	{
		this.m_nPhase = nPhase;
	}
	
	public void setPhaseName(String strName)
	{
		this.m_strPhaseName = strName;
	}
	
	public void setPotCount(int nPotCount)
	{
		this.m_nPotCount = nPotCount;
	}

	public void setPromoteRuler(String strPromoteRuler)
	{
		this.m_strPromoteRuler = strPromoteRuler;
	}

	public void setRankType(int rankType)
	{
		this.m_nRankType = rankType;
	}

	public void setRefreshGamePlayer(boolean isRefreshGamePlayer)
	{
		this.isRefreshGamePlayer = isRefreshGamePlayer;
	}

	public void setRefreshRoundPlayerOrder(boolean isRefreshRoundPlayerOrder)
	{
		this.isRefreshRoundPlayerOrder = isRefreshRoundPlayerOrder;
	}

	public void setRegisterEvent(NotifyGuestRegisterEvent registerEvent)
	{
		this.registerEvent = registerEvent;
	}

	/**
	 * 设置游客注册结果事件
	 * 
	 * @param registerResultEvent
	 */
	public void setRegisterResultEvent(GusetAutoRegisterResultEvent registerResultEvent)
	{
		this.registerResultEvent = registerResultEvent;
	}

	/**
	 * 设置复活事件数据
	 * 
	 * @param reliveData
	 */
	public void setReliveData(GameReliveEvent reliveData)
	{
		this.reliveData = reliveData;
	}

	public void setRoundCount(int nRoundCount)
	{
		this.m_nRoundCount = nRoundCount;
	}

	public void setRoundGameCount(int nRoundGameCount)
	{
		this.m_nRoundGameCount = nRoundGameCount;
	}

	public void setRoundInfo(RoundInfo roundInfo)
	{
		this.roundInfo = roundInfo;
	}

	public void setRoundOutScore(int nOutScore)
	{
		this.m_nRoundOutScore = nOutScore;
	}

	/**
	 * Moves this round's players to the front of m_matchPlayers: the local user first, then the
	 * others by score from high to low, then the match players not in the round in their previous
	 * order. E.g. list [A, B, C] with round [me, B score 5, D score 9] gives [me, D, B, A, C].
	 */
	public void setRoundplayerorder(List roundinfo, UserInfoBean userInfo)
	{
		if (userInfo == null || null == roundinfo)
			return;
		Iterator iter = roundinfo.iterator(); // 取出每一位选手
		
		RoundPlayerInfo myPlayer = null;
		List otherPlayers = new ArrayList();
		List roundPlayers = new ArrayList();
		RoundPlayerInfo player;
		while (iter.hasNext())
		{
			player = (RoundPlayerInfo) iter.next();
			// Matched by user ID; if several records match, the last one becomes myPlayer and is
			// the one written into the MatchBean.
			if (player.getUserId() == userInfo.getUserID())// 找出自己
			{
				myPlayer = player;
				
				// 记录自己的比赛排名
				matchBean.setMyPosition(player.getPosition());
				// 记录自己的比赛分数
				matchBean.setMyScore(player.getScore());
			}
			else
			// 如果不是自己加入以后的排序里
			{
				otherPlayers.add(new GamePlayer(player, true));
			}
			roundPlayers.add(new GamePlayer(player, true));
		}
		Collections.sort(otherPlayers, new RoundPlayerSorter(this));
		// When the user is absent from the round, the front block holds only the other players.
		if (myPlayer != null)
		{
			otherPlayers.add(	// 把自己加在第一位
					0, new GamePlayer(myPlayer, true));
		}

		/** 最终比赛排名 */
		for (Iterator itOther = otherPlayers.iterator(); itOther.hasNext();)
		{
			PlayerInfo2 other = (PlayerInfo2) itOther.next();
			// Removes at most one existing entry per round player, matched by user ID, so the
			// prepended block does not duplicate them. The break right after remove keeps the
			// iterator from being used on the changed list.
			for (Iterator it = m_matchPlayers.iterator(); it.hasNext();)
			{
				PlayerInfo2 info = (PlayerInfo2) it.next();
				if (info != null)
				{
					if (other.getUserID() == info.getUserID())
					{
						m_matchPlayers.remove(info);
						break;
					}
				}
			}
		}
		m_matchPlayers.addAll(	// 把自己加在第一位
				0, otherPlayers);
	}

	public void setRuler(int nRuler)
	{
		this.m_nRuler = nRuler;
	}

	public void setStageBoutTableNO(int nStageBoutTableNO)
	{
		// Zero or negative values are ignored, so the last positive table number is kept.
		if (nStageBoutTableNO > 0)
		{
			this.m_nStageBoutTableNO = nStageBoutTableNO;
		}
	}

	public void setWinnerCount(int winnerCount)
	{
		this.m_nWinnerCount = winnerCount;
	}

	/** The players of the match by their place order, first place first. */
	private static class MatchPlayerSorter implements Comparator<GamePlayer> {
		MatchPlayerSorter(MatchData data) {
		}

		public int compare(GamePlayer a, GamePlayer b) {
			return a.getPlaceOrder() - b.getPlaceOrder();
		}
	}

	/** The players of the round by score, highest first. */
	private static class RoundPlayerSorter implements Comparator<GamePlayer> {
		RoundPlayerSorter(MatchData data) {
		}

		public int compare(GamePlayer a, GamePlayer b) {
			return b.getScore() - a.getScore();
		}
	}
}
