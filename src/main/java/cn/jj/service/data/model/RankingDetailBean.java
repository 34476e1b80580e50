package cn.jj.service.data.model;

/**
 * One ranking record. Despite the m_n prefix, the name, platform, time and ware list fields hold
 * strings stored as given.
 */
public class RankingDetailBean {
	private String m_nMatchName = null;
	private int m_nProductID = 0;
	private String m_nPlatform = null;
	private int m_nRank = 0;
	private int m_nScore = 0;
	private String m_nTime = null;
	private String m_nWareList = null;

	/**
	 * @return the matchName
	 */
	public String getMatchName() {
		return this.m_nMatchName;
	}

	/**
	 * @return the matchTime
	 */
	public String getMatchTime() {
		// Returns the time string as supplied; no parsing or formatting happens here.
		return this.m_nTime;
	}

	/**
	 * @return the platform
	 */
	public String getPlatform() {
		return this.m_nPlatform;
	}

	/**
	 * @return the productID
	 */
	public int getProductID() {
		return this.m_nProductID;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return this.m_nRank;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return this.m_nScore;
	}

	/**
	 * @return the warelist
	 */
	public String getWareList() {
		// The ware list is kept as one raw string, and this class does not split it.
		return this.m_nWareList;
	}

	/**
	 * @param matchName
	 *            the matchName to set
	 */
	public void setMatchName(String matchName) {
		this.m_nMatchName = matchName;
	}

	/**
	 * @param matchTime
	 *            the matchTime to set
	 */
	public void setMatchTime(String matchTime) {
		this.m_nTime = matchTime;
	}

	/**
	 * @param platform
	 *            the platform to set
	 */
	public void setPlatform(String platform) {
		this.m_nPlatform = platform;
	}

	/**
	 * @param productID
	 *            the productID to set
	 */
	public void setProductID(int productID) {
		this.m_nProductID = productID;
	}

	/**
	 * @param rank
	 *            the rank to set
	 */
	public void setRank(int rank) {
		this.m_nRank = rank;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(int score) {
		this.m_nScore = score;
	}

	/**
	 * @param m_nWareList
	 *            the warelist to set
	 */
	public void setWareList(String m_nWareList) {
		this.m_nWareList = m_nWareList;
	}
}
