package cn.jj.service.data.model;

/**
 * 排名信息<br/>
 */
public class RankingInfoBean {

    /** 用户ID */
    private int m_nUserid = 0;
    /** 积分 */
    private int m_nScore = 0;
    /** 称呼 */
    private String m_nNickName = null;
    /** 登录账户 */
    private String m_nLoginid = null;
    /** 排名 */
    private int m_nRank = 0;
    /** 获得的证书数量 */
    private int m_nChcount = 0;
    /** 趋势 */
    private int m_nTrend = 0;
    /** 是否为自己的标识 */
    private int m_nSelf = 0;

    /**
     * @return the m_nChcount
     */
    public int getChcount() {
        // Plain holder for one ranking row. Ints start at 0 and strings at null, and no setter
        // checks its value.
        return m_nChcount;
    }

    /**
     * @return the m_nLoginid
     */
    public String getLoginid() {
        return m_nLoginid;
    }

    /**
     * @return the m_nNickName
     */
    public String getNickName() {
        return m_nNickName;
    }

    /**
     * @return the m_nRank
     */
    public int getRank() {
        return m_nRank;
    }

    /**
     * @return the m_nScore
     */
    public int getScore() {
        return m_nScore;
    }

    /**
     * @return the m_nSelf
     */
    public int getSelf() {
        // m_nSelf is kept as an int, not a boolean. This class gives no meaning to its values, nor
        // to those of m_nTrend.
        return m_nSelf;
    }

    /**
     * @return the m_nTrend
     */
    public int getTrend() {
        return m_nTrend;
    }

    /**
     * @return the m_nUserid
     */
    public int getUserId() {
        return m_nUserid;
    }

    /**
     * @param chcount
     *            the m_nChcount to set
     */
    public void setChcount(int chcount) {
        this.m_nChcount = chcount;
    }

    /**
     * @param loginid
     *            the m_nLoginid to set
     */
    public void setLoginid(String loginid) {
        this.m_nLoginid = loginid;
    }

    /**
     * @param nickName
     *            the m_nNickName to set
     */
    public void setNickName(String nickName) {
        this.m_nNickName = nickName;
    }

    /**
     * @param rank
     *            the m_nRank to set
     */
    public void setRank(int rank) {
        this.m_nRank = rank;
    }

    /**
     * @param score
     *            the m_nScore to set
     */
    public void setScore(int score) {
        this.m_nScore = score;
    }

    /**
     * @param se
     *            the m_nSelf to set
     */
    public void setSelf(int se) {
        this.m_nSelf = se;
    }

    /**
     * @param trend
     *            the m_nTrend to set
     */
    public void setTrend(int trend) {
        this.m_nTrend = trend;
    }

    /**
     * @param userid
     *            the m_nUserid to set
     */
    public void setUserId(int userid) {
        this.m_nUserid = userid;
    }

}
