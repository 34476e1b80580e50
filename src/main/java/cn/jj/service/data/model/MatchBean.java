/*
 * Extends the product record with the current player's state in one match: seat, ticket bytes,
 * score, match point, table rank, position, players left at the table and in total, score base and
 * user type. It keeps its own start time and tourney ID behind the TourneyMatch overrides. So
 * getMatchStartTime here returns this class's field rather than the one ProductInfo stores, and
 * ProductInfo's time methods, which call getMatchStartTime(), see this value. All other members
 * are plain getters and setters with no checks.
 */
package cn.jj.service.data.model;

import cn.jj.service.tourney.api.TourneyMatch;

public class MatchBean extends ProductInfo implements TourneyMatch{
	/**
	 * Server start time and elapsed seconds are stored as given; nothing here derives one from the
	 * other.
	 */
	private long matchStartServerTime;
	private int matchLapseSecond;
	private String matchName;
	private int matchID;
	private boolean started;
	private byte[] ticket;
	private int seat;
	private long matchStartTime;
	private int myScore;
	private long matchPoint;	
	private int tableRank;
	private int myPosition;
	private int totalMatchPlayer;
	private int nScoreBase = 0;	//积分比赛底分
	private int userType; // 玩家所属类型
	private int tourneyID;	//赛事id
	
	public int getScoreBase() {
		return nScoreBase;
	}

	public void setScoreBase(int nScoreBase) {
		this.nScoreBase = nScoreBase;
	}

	public int getLeavePlayer() {
		return m_nLeavePlayer;
	}

	public void setLeavePlayer(int leavePlayer) {
		m_nLeavePlayer = leavePlayer;
	}

	private int m_nLeavePlayer;//本桌剩余人数

	public int getTableRank() {
		return tableRank;
	}

	public void setTableRank(int tableRank) {
		this.tableRank = tableRank;
	}



	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean _started) {
		this.started = _started;
	}

	/**
	 * 获取比赛已经开始的时长，单位秒
	 */
	public int getMatchLapseSecond() {
		return matchLapseSecond;
	}

	public void setMatchLapseSecond(int matchLapseSecond) {
		this.matchLapseSecond = matchLapseSecond;
	}

	public long getMatchStartServerTime() {
		return matchStartServerTime;
	}

	public void setMatchStartServerTime(long matchStartServerTime) {
		this.matchStartServerTime = matchStartServerTime;
	}

	public String getMatchName() {
		return matchName;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public int getMatchID() {
		return matchID;
	}

	public void setMatchID(int matchID) {
		this.matchID = matchID;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show through in this bean.
	 */
	public byte[] getTicket() {
		return ticket;
	}

	/**
	 * Keeps the caller's array without copying it.
	 */
	public void setTicket(byte[] ticket) {
		this.ticket = ticket;
	}

	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	/**
	 * Overrides ProductInfo's getter, so ProductInfo code that calls getMatchStartTime(), such as
	 * getSignupTime, reads this field. ProductInfo.clone reads its own private start time instead
	 * and does not see it.
	 */
	@Override
	public long getMatchStartTime() {
		return matchStartTime;
	}

	public int getMyScore() {
		return myScore;
	}

	public void setMyScore(int myScore) {
		this.myScore = myScore;
	}

	public long getMatchPoint() {
		return matchPoint;
	}

	public void setMatchPoint(long matchPoint) {
		this.matchPoint = matchPoint;
	}

	public int getMyPosition() {
		return myPosition;
	}

	public void setMyPosition(int myPosition) {
		this.myPosition = myPosition;
	}

	/**
	 * Replaces ProductInfo.getTourneyID with this class's field. ProductInfo's own time methods
	 * test their private tourneyID field, which this setter leaves unchanged.
	 */
	@Override
	public int getTourneyID() {
		return tourneyID;
	}

	@Override
	public void setTourneyID(int tourneyIDs) {
		tourneyID = tourneyIDs;
	}
	
	/**
	 * Writes only this class's field; the start time held privately in ProductInfo keeps its
	 * earlier value.
	 */
	@Override
	public void setMatchStartTime(long startTime) {
		matchStartTime = startTime;
	}

	public int getTotalMatchPlayer() {
		return totalMatchPlayer;
	}

	public void setTotalMatchPlayer(int totalMatchPlayer) {
		this.totalMatchPlayer = totalMatchPlayer;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

}
