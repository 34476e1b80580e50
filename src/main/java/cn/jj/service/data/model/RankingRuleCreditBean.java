package cn.jj.service.data.model;

/**
 * 天梯赛可参赛比赛信息<br/>
 * 
 */
public class RankingRuleCreditBean {
    private String m_nCreditDetail;
    /** 比赛ID */
    private int m_nMatchId;
    private int m_nGameId;

    /**
     * m_nGameId is written into toXML as game_id.
     */
    public int getGameId() {
        return m_nGameId;
    }

    public void setGameId(int gameId) {
        this.m_nGameId = gameId;
    }

    /** 规则ID */
    private int m_nRuleId;

    /**
     * 比赛当前状态
     */
    private int m_nStatus;
    private String m_nMatchName;

    /** 优先级 */
    private int m_nPrioriry;

    /**
     * @return the m_nCreditDetail
     */
    public String getCreditDetail() {
        return m_nCreditDetail;
    }

    /**
     * @return the m_nMatchId
     */
    public int getMatchId() {
        return m_nMatchId;
    }

    /**
     * @return the m_nMatchName
     */
    public String getMatchName() {
        return m_nMatchName;
    }

    /**
     * @return the m_nPrioriry
     */
    public int getPrioriry() {
        return m_nPrioriry;
    }

    /**
     * @return the m_nRuleId
     */
    public int getRuleId() {
        return m_nRuleId;
    }

    /**
     * @return the m_nStatus
     */
    public int getStatus() {
        return m_nStatus;
    }

    /**
     * @param creditDetail
     *            the m_nCreditDetail to set
     */
    public void setCreditDetail(String creditDetail) {
        this.m_nCreditDetail = creditDetail;
    }

    /**
     * @param matchId
     *            the m_nMatchId to set
     */
    public void setMatchId(int matchId) {
        this.m_nMatchId = matchId;
    }

    /**
     * @param matchName
     *            the m_nMatchName to set
     */
    public void setMatchName(String matchName) {
        this.m_nMatchName = matchName;
    }

    /**
     * @param prioriry
     *            the m_nPrioriry to set
     */
    public void setPrioriry(int prioriry) {
        this.m_nPrioriry = prioriry;
    }

    /**
     * @param ruleId
     *            the m_nRuleId to set
     */
    public void setRuleId(int ruleId) {
        this.m_nRuleId = ruleId;
    }

    /**
     * @param status
     *            the m_nStatus to set
     */
    public void setStatus(int status) {
        this.m_nStatus = status;
    }

    /**
     * Element order is fixed: match_id, match_name, credit_detail, status, rule_id, priority,
     * game_id. Ints appear as decimal text, e.g. a match id of 42 gives "<match_id>42</match_id>".
     */
    public String toXML() {
        String xml = "<root>";
        //match_id
        xml += "<match_id>";
        xml += getMatchId();
        xml += "</match_id>";
        //match_name
        xml += "<match_name>";
        // Strings are inserted as they are. A null name or credit detail appears as the text
        // "null".
        xml += getMatchName();
        xml += "</match_name>";
        //credit_detail
        xml += "<credit_detail>";
        xml += getCreditDetail();
        xml += "</credit_detail>";
        //<status>
        xml += "<status>";
        xml += getStatus();
        xml += "</status>";
        //rule_id
        xml += "<rule_id>";
        xml += getRuleId();
        xml += "</rule_id>";
        //priority
        xml += "<priority>";
        // The getter is spelled getPrioriry, but the element is named priority.
        xml += getPrioriry();
        xml += "</priority>";
        //game_id
        xml += "<game_id>";
        // Reads the field directly, which holds the same value getGameId returns.
        xml += this.m_nGameId;
        xml += "</game_id>";

        xml += "</root>";
        return xml;
    }
}
