/*
 * Holds the credit detail of one match under a scoring rule: the match id and name, detail text,
 * status, rule id, priority and game id. toXML writes every field into a flat XML document.
 */
package rank.jj.service.data.model;

//积分规则里面的详情
public class RankingRuleCreditBean {
	private String m_nCreditDetail;
	private int m_nGameId;
	private int m_nMatchId;
	private String m_nMatchName;
	private int m_nPrioriry;
	private int m_nRuleId;
	private int m_nStatus;

	public String getCreditDetail() {
		return m_nCreditDetail;
	}

	public int getGameId() {
		return m_nGameId;
	}

	public int getMatchId() {
		return m_nMatchId;
	}

	public String getMatchName() {
		return m_nMatchName;
	}

	public int getPrioriry() {
		return m_nPrioriry;
	}

	public int getRuleId() {
		return m_nRuleId;
	}

	public int getStatus() {
		return m_nStatus;
	}

	public void setCreditDetail(String creditDetail) {
		m_nCreditDetail = creditDetail;
	}

	public void setGameId(int gameId) {
		m_nGameId = gameId;
	}

	public void setMatchId(int matchId) {
		m_nMatchId = matchId;
	}

	public void setMatchName(String matchName) {
		m_nMatchName = matchName;
	}

	public void setPrioriry(int prioriry) {
		m_nPrioriry = prioriry;
	}

	public void setRuleId(int ruleId) {
		m_nRuleId = ruleId;
	}

	public void setStatus(int status) {
		m_nStatus = status;
	}
	
	/**
	 * Tags are written in a fixed order: match_id, match_name, credit_detail, status, rule_id,
	 * priority, game_id. Ints appear as decimal text, and null strings appear as "null".
	 */
	public String toXML(){
		String xml = "<root>";
		xml += "<match_id>";
		xml += getMatchId();
		xml += "</match_id>";
		xml += "<match_name>";
		xml += getMatchName();
		xml += "</match_name>";
		xml += "<credit_detail>";
		xml += getCreditDetail();
		xml += "</credit_detail>";
		xml += "<status>";
		xml += getStatus();
		xml += "</status>";
		xml += "<rule_id>";
		xml += getRuleId();
		xml += "</rule_id>";
		// The tag is spelled priority, while the field and its accessors use the name Prioriry.
		xml += "<priority>";
		xml += getPrioriry();
		xml += "</priority>";
		xml += "<game_id>";
		// Reads the field directly, while every other value here goes through its getter.
		xml += m_nGameId;
		xml += "</game_id>";
		xml += "</root>";
		return xml;
	}
}
