/*
 * Holds one player's nickname and score for a table listing; the nickname stays null until set.
 */
package cn.jj.service.data.model;

public class MatchTablePlayerItem {
	private String m_strNickName = null;
	private int m_nScore = 0;

	public String getNickName() {
		return this.m_strNickName;
	}

	public int getScore() {
		return this.m_nScore;
	}

	public void setNickName(String _nickName) {
		this.m_strNickName = _nickName;
	}

	public void setScore(int _score) {
		this.m_nScore = _score;
	}
}
