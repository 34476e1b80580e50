/*
 * Holds one scoring rule, made up of game id, rule id, name and description, and can wrap the
 * description in a small XML document.
 */
package rank.jj.service.data.model;

//积分规则

public class RankingRuleBean {
	private int m_nGameId;
	private String m_nRuleDesc;
	private String m_nRuleName;
	private int m_nRuleid;

	public int getGameId() {
		return m_nGameId;
	}

	public String getRuleDesc() {
		return m_nRuleDesc;
	}

	public String getRuleName() {
		return m_nRuleName;
	}

	public int getRuleid() {
		return m_nRuleid;
	}

	public void setGameId(int gameId) {
		m_nGameId = gameId;
	}

	public void setRuleDesc(String ruleDesc) {
		m_nRuleDesc = ruleDesc;
	}

	public void setRuleName(String ruleName) {
		m_nRuleName = ruleName;
	}

	public void setRuleid(int ruleid) {
		m_nRuleid = ruleid;
	}
	/**
	 * Only the description is written, inside <root><rule>; it is inserted as is, and a null
	 * description produces the text "null".
	 */
	public String toXML() {
		String xml = "<root>";
		xml += "<rule>";
		xml += getRuleDesc();
		xml += "</rule>";
		xml += "</root>";
		return xml;
	}
}
