package cn.jj.service.data.model;

/**
 * 天梯赛比赛信息<br/>
 * 
 */
public class RankingShowBean {

    /**
     * Stays 0 until setShowId is called.
     */
    private int m_nShowId = 0;
    /** 积分 */
    private int m_nScore = 0;
    /** 时间 */
    private String m_nCaldate = null;

    /**
     * @return the m_nCaldate
     */
    public String getCaldate() {
        return m_nCaldate;
    }

    /**
     * @return the m_nScore
     */
    public int getScore() {
        return m_nScore;
    }

    /**
     * @return the m_nShowId
     */
    public int getShowId() {
        return m_nShowId;
    }

    /**
     * @param caldate
     *            the m_nCaldate to set
     */
    public void setCaldate(String caldate) {
        // Stored as a string with no parsing or format check.
        this.m_nCaldate = caldate;
    }

    /**
     * @param score
     *            the m_nScore to set
     */
    public void setScore(int score) {
        this.m_nScore = score;
    }

    /**
     * @param showId
     *            the m_nShowId to set
     */
    public void setShowId(int showId) {
        this.m_nShowId = showId;
    }

}
