package cn.jj.service.data.model;

/**
 * Pairs a tourney id with its last match time. Both values are stored as given, with no checks.
 */
public class MatchPointBean {
	private int tourneyId;
	private long lastMatchTime;

	/**
	 * @return the lastMatchTime
	 */
	public long getLastMatchTime() {
		return this.lastMatchTime;
	}

	/**
	 * @return the tourneyId
	 */
	public int getTourneyId() {
		return this.tourneyId;
	}

	/**
	 * @param lastMatchTime
	 *            the lastMatchTime to set
	 */
	public void setLastMatchTime(long lastMatchTime) {
		this.lastMatchTime = lastMatchTime;
	}

	/**
	 * @param tourneyId
	 *            the tourneyId to set
	 */
	public void setTourneyId(int tourneyId) {
		this.tourneyId = tourneyId;
	}
}
