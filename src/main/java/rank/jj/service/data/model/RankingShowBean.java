/*
 * Holds one displayed score value, with its show id and the calculation date kept as a string.
 */
package rank.jj.service.data.model;

public class RankingShowBean {

	/**
	 * Starts at 0 until set.
	 */
	private int m_nShowId = 0; // "ShowId": 0,
	private int m_nScore = 0;
	private String m_nCaldate = null;// 计算时间

	public String getCaldate() {
		return m_nCaldate;
	}

	public int getScore() {
		return m_nScore;
	}

	public int getShowId() {
		return m_nShowId;
	}

	public void setCaldate(String caldate) {
		m_nCaldate = caldate;
	}

	public void setScore(int score) {
		m_nScore = score;
	}

	public void setShowId(int showId) {
		m_nShowId = showId;
	}

}
