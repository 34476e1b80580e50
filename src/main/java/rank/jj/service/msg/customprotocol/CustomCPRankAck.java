/*
 * Base for parsed ranking replies, holding the success flag, error code and message that the
 * utility sets, plus hooks that subclasses override to read the reply.
 */
package rank.jj.service.msg.customprotocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rank.jj.service.log.JJLog;
import rank.jj.service.msg.commonprotocol.CPRankBase;

public class CustomCPRankAck extends CPRankBase {

	private static final String TAG = "CustomCPAck";

	private boolean success;
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public CustomCPRankAck(int msgType) {
		super(msgType);
	}

	/**
	 * Only logs msgtype. Fields are filled only when a result object is present, by handing it to
	 * paramAttr; without result the ack keeps just what the utility set.
	 */
	public void param(JSONObject jo) throws JSONException {
		if (jo.has("msgtype")) {
			JJLog.i(TAG, "---has msgtype---");
			String type = jo.getString("msgtype");
			JJLog.i(TAG, "type=" + type);
		}

		if (jo.has("result")) {
			JJLog.i(TAG, "---has result---");
			paramAttr(jo.getJSONObject("result"));
		}
	}

	public void paramAttr(JSONObject jo) throws JSONException {
		JJLog.i(TAG, "---paramAttr---");
	}

	/**
	 * The base hook only logs; subclasses call it first and then read the array themselves.
	 */
	public void paramDatas(JSONArray paramJArr) throws JSONException {
		JJLog.i(TAG, "---paramDatas---");
	}

	public void paramMsgType(JSONObject joMain) throws JSONException {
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
}
