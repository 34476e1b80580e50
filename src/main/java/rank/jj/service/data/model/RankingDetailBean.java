/*
 * Holds one entry of a user's score detail: match name, product id, platform, rank, score, match
 * time and ware list. Each value is stored and returned exactly as set, with no validation or
 * conversion.
 */
package rank.jj.service.data.model;

//返回此用户积分详细记录

public class RankingDetailBean {
	private String m_nMatchName = null;// 赛事名称
	private int m_nProductID = 0;
	private String m_nPlatform = null;// 赛事平台
	private int m_nRank = 0;// 名次
	private int m_nScore = 0; // 分数
	/**
	 * The match time is kept as the raw string it was given and is never parsed here.
	 */
	private String m_nTime = null;// 比赛时间
	/**
	 * The ware list is a single string, not a collection.
	 */
	private String m_nWareList = null;

	public String getMatchName() {
		return m_nMatchName;
	}

	/**
	 * Reads m_nTime; the accessor pair is named MatchTime while the field is just time.
	 */
	public String getMatchTime() {
		return m_nTime;
	}

	public String getPlatform() {
		return m_nPlatform;
	}

	public int getProductID() {
		return m_nProductID;
	}

	public int getRank() {
		return m_nRank;
	}

	public int getScore() {
		return m_nScore;
	}

	public String getWareList() {
		return m_nWareList;
	}

	public void setMatchName(String name) {
		m_nMatchName = name;
	}

	public void setMatchTime(String time) {
		m_nTime = time;
	}

	public void setPlatform(String platform) {
		m_nPlatform = platform;
	}

	public void setProductID(int nId) {
		m_nProductID = nId;
	}

	public void setRank(int rank) {
		m_nRank = rank;
	}

	public void setScore(int score) {
		m_nScore = score;
	}

	public void setWareList(String wareList) {
		m_nWareList = wareList;
	}
}
