/*
 * Carries the outcome of a ranking change-detail request (id 25) as a success flag, message and
 * result code. It stores them on top of the base bundle's message id and restores them under the
 * keys "suc", "msg" and "code".
 */
package rank.jj.service.events.lobby;

import android.os.Bundle;

public class RankingChangeDetailEvent extends JJEvent{

	private static final String KEY_SUC = "suc";
	private static final String KEY_MSG = "msg";
	private static final String KEY_CODE = "code";
	private boolean success=true ;
	private String msg;
	private int code;
	
	public RankingChangeDetailEvent() {
		super(JJEvent.MSG_ID_RANKING_CHANGE_DETAIL);
	}

	@Override
	public void fromBundle(Bundle input) {
		super.fromBundle(input);
		// Bundle.getBoolean returns false for a missing key, so the true default does not survive
		// a bundle that lacks "suc".
		success = input.getBoolean(KEY_SUC);
		msg = input.getString(KEY_MSG);
		code = input.getInt(KEY_CODE);
	}
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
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
	public void setSuccess(boolean success) {
		this.success = success;
	}
	@Override
	public Bundle toBundle() {
		Bundle output = super.toBundle();
		
		output.putBoolean(KEY_SUC, success);
		output.putString(KEY_MSG, msg);
		output.putInt(KEY_CODE, code);
		return output;
	}
}
