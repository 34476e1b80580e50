package cn.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 天梯赛整体规则及详情<br/>
 * 
 */
public class RankingRuleInfo {
    /**
     * Exposed through getRankRuleGo and setRankRuleGo, not getGo.
     */
    private int m_nGo;
    private int m_nMatchUpTime;
    private int m_nRuleUpTime;
    /**
     * Both lists start empty, but their setters store whatever list is passed, null included. The
     * getters hand back that same object, so changes made by callers show up here.
     */
    private List m_nRankingRuleDetailList = new ArrayList();
    private List m_nRankingRuleCreditDetailList = new ArrayList();

    /**
     * @return the m_nMatchUpTime
     */
    public int getMatchUpTime() {
        return m_nMatchUpTime;
    }

    /**
     * getRankRuleGo
     * 
     * @return int
     */
    public int getRankRuleGo() {
        return m_nGo;
    }

    /**
     * @return the m_nRankingRuleCreditDetailList
     */
    public List getRankingRuleCreditDetailList() {
        return m_nRankingRuleCreditDetailList;
    }

    /**
     * @return the m_nRankingRuleDetailList
     */
    public List getRankingRuleDetailList() {
        return m_nRankingRuleDetailList;
    }

    /**
     * @return the m_nRuleUpTime
     */
    public int getRuleUpTime() {
        return m_nRuleUpTime;
    }

    /**
     * @param matchUpTime
     *            the m_nMatchUpTime to set
     */
    public void setMatchUpTime(int matchUpTime) {
        this.m_nMatchUpTime = matchUpTime;
    }

    /**
     * setRankRuleGo
     * 
     * @param value
     *            void
     */
    public void setRankRuleGo(int value) {
        this.m_nGo = value;
    }

    /**
     * @param rankingRuleCreditDetailList
     *            the m_nRankingRuleCreditDetailList to set
     */
    public void setRankingRuleCreditDetailList(List rankingRuleCreditDetailList) {
        this.m_nRankingRuleCreditDetailList = rankingRuleCreditDetailList;
    }

    /**
     * @param rankingRuleDetailList
     *            the m_nRankingRuleDetailList to set
     */
    public void setRankingRuleDetailList(List rankingRuleDetailList) {
        this.m_nRankingRuleDetailList = rankingRuleDetailList;
    }

    /**
     * @param ruleUpTime
     *            the m_nRuleUpTime to set
     */
    public void setRuleUpTime(int ruleUpTime) {
        this.m_nRuleUpTime = ruleUpTime;
    }

}
