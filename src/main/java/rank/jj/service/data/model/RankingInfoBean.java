/*
 * Holds one row of a ranking list: the user id, login id and nickname, with score and rank and the
 * int fields chcount, trend and self. All of them are plain get/set pairs.
 */
package rank.jj.service.data.model;

public class RankingInfoBean {

	/**
	 * Int fields start at 0 and string fields at null, so a value that is never set reads back as
	 * 0 or null.
	 */
	private int m_nUserid = 0;
	private int m_nScore = 0;
	private String m_nNickName = null;
	private String m_nLoginid = null;
	private int m_nRank = 0;
	private int m_nChcount = 0;
	private int m_nTrend = 0;
	/**
	 * Kept as an int and passed through unchanged.
	 */
	private int m_nSelf = 0;

	public int getChcount() {
		return m_nChcount;
	}

	public String getLoginid() {
		return m_nLoginid;
	}

	public String getNickName() {
		return m_nNickName;
	}

	public int getRank() {
		return m_nRank;
	}
	public int getScore() {
		return m_nScore;
	}

	public int getSelf() {
		return m_nSelf;
	}

	public int getTrend() {
		return m_nTrend;
	}

	public int getUserId() {
		return m_nUserid;
	}

	public void setChcount(int chCount) {
		m_nChcount = chCount;
	}

	public void setLoginid(String loginid) {
		m_nLoginid = loginid;
	}

	public void setNickName(String nickName) {
		m_nNickName = nickName;
	}

	public void setRank(int rank) {
		m_nRank= rank;
	}
	public void setScore(int score) {
		m_nScore = score;
	}

	public void setSelf(int self) {
		m_nSelf = self;
	}

	public void setTrend(int trend) {
		m_nTrend = trend;
	}

	public void setUserId(int userId) {
		m_nUserid = userId;
	}
}
