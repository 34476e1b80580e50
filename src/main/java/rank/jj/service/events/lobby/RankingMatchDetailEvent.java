/*
 * Carries the outcome of a ranking match-detail request (id 54). It uses the same four keys and
 * accessor names as the change-rule event, so the two differ only in the message id stored under
 * "msgid". Fields are written onto the base bundle and read back in the same order.
 */
package rank.jj.service.events.lobby;

import android.os.Bundle;

public class RankingMatchDetailEvent extends JJEvent{

	private static final String KEY_SUC = "suc";
	private static final String KEY_MSG = "msg";
	private static final String KEY_CODE = "code";
	private static final String KEY_GO = "go";
	private boolean success=true ;
	private String msg;
	private int code;
	private int m_nGo;
	
	public RankingMatchDetailEvent() {
		super(JJEvent.MSG_ID_RANKING_MATCH_DETAIL);
	}

	@Override
	public void fromBundle(Bundle input) {
		super.fromBundle(input);
		success = input.getBoolean(KEY_SUC);
		msg = input.getString(KEY_MSG);
		code = input.getInt(KEY_CODE);
		// Bundle.getInt gives 0 when "go" is absent, so callers cannot tell a stored 0 from a
		// missing value.
		m_nGo = input.getInt(KEY_GO);
	}
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public int getRankRuleGo() {
		return m_nGo;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setRankRuleGo(int m_nGo) {
		this.m_nGo = m_nGo;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	@Override
	public Bundle toBundle() {
		Bundle output = super.toBundle();
		
		output.putBoolean(KEY_SUC, success);
		output.putString(KEY_MSG, msg);
		output.putInt(KEY_CODE, code);
		output.putInt(KEY_GO, m_nGo);
		return output;
	}

}
