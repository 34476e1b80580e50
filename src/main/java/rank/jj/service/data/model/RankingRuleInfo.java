/*
 * Groups the scoring rules and their per-match credit details with three int values, m_nGo, the
 * match update time and the rule update time. Both lists start empty and are replaced as whole
 * objects through their setters.
 */
package rank.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

//积分规则
public class RankingRuleInfo {
/**
 * Exposed through getRankRuleGo and setRankRuleGo rather than an accessor named after the field.
 */
private int m_nGo;
private int m_nMatchUpTime;
private int m_nRuleUpTime;
private List m_nRankingRuleDetailList=new ArrayList<RankingRuleBean>();
private List m_nRankingRuleCreditDetailList=new ArrayList<RankingRuleCreditBean>();
public int getMatchUpTime() {
	return m_nMatchUpTime;
}
public int getRankRuleGo() {
	return m_nGo;
}
public List getRankingRuleCreditDetailList() {
	return m_nRankingRuleCreditDetailList;
}
public List getRankingRuleDetailList() {
	return m_nRankingRuleDetailList;
}
public int getRuleUpTime() {
	return m_nRuleUpTime;
}
public void setMatchUpTime(int matchUpTime) {
	m_nMatchUpTime = matchUpTime;
}
public void setRankRuleGo(int rankRuleGo) {
	m_nGo = rankRuleGo;
}
/**
 * Stores the passed reference, so the caller and this object share the same list.
 */
public void setRankingRuleCreditDetailList(List rankingRuleCreditDetailList) {
	m_nRankingRuleCreditDetailList = rankingRuleCreditDetailList;
}
public void setRankingRuleDetailList(List rankingRuleDetailList) {
	m_nRankingRuleDetailList = rankingRuleDetailList;
}
public void setRuleUpTime(int ruleUpTime) {
	m_nRuleUpTime = ruleUpTime;
}  
}
