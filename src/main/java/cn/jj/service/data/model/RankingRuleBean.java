package cn.jj.service.data.model;

/**
 * 排名天梯赛规则<br/>
 * 
 */
public class RankingRuleBean {
    private String m_nRuleName;
    private String m_nRuleDesc;
    /** 规则ID */
    private int m_nRuleid;
    /** 比赛ID */
    private int m_nGameId;

    /**
     * @return the m_nGameId
     */
    public int getGameId() {
        return m_nGameId;
    }

    /**
     * @return the m_nRuleDesc
     */
    public String getRuleDesc() {
        return m_nRuleDesc;
    }

    /**
     * @return the m_nRuleName
     */
    public String getRuleName() {
        return m_nRuleName;
    }

    /**
     * @return the m_nRuleid
     */
    public int getRuleid() {
        return m_nRuleid;
    }

    /**
     * @param gameId
     *            the m_nGameId to set
     */
    public void setGameId(int gameId) {
        this.m_nGameId = gameId;
    }

    /**
     * @param ruleDesc
     *            the m_nRuleDesc to set
     */
    public void setRuleDesc(String ruleDesc) {
        this.m_nRuleDesc = ruleDesc;
    }

    /**
     * @param ruleName
     *            the m_nRuleName to set
     */
    public void setRuleName(String ruleName) {
        this.m_nRuleName = ruleName;
    }

    /**
     * @param ruleid
     *            the m_nRuleid to set
     */
    public void setRuleid(int ruleid) {
        this.m_nRuleid = ruleid;
    }

    /**
     * 规则介绍
     */
    public String toXML() {
        // Produces "<root><rule>DESC</rule></root>". The name, rule id and game id are not
        // written.
        String xml = "<root>";

        // rule
        xml += "<rule>";
        // The description is inserted as it is. A null description appears as the text "null".
        xml += getRuleDesc();
        xml += "</rule>";

        xml += "</root>";
        return xml;
    }

}
