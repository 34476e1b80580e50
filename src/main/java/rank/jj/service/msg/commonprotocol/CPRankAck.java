package rank.jj.service.msg.commonprotocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rank.jj.service.log.JJLog;

/**
 * Base of the parsed rank replies {"msgid", "result":{"attr":{...}, "datas":[...]}} or
 * {"msgid", "error":{"code", "msg"}}. success, code and msg are set by CPRankUtil.
 */
public class CPRankAck extends CPRankBase {

	private static final String TAG = "CPRankAck";

	private boolean success;
	private int code;
	private String msg;

	public CPRankAck(int msgId) {
		super(msgId);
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

	/**
	 * Hands "attr" to paramAttr and "datas" to paramDatas; a part that is missing is skipped.
	 */
	public void param(JSONObject root) throws JSONException {
		if (root.has(TAG_RESULT)) {
			JSONObject result = root.getJSONObject(TAG_RESULT);
			if (result.has(TAG_ATTR)) {
				paramAttr(result.getJSONObject(TAG_ATTR));
			}
			if (result.has(TAG_DATAS)) {
				paramDatas(result.getJSONArray(TAG_DATAS));
			}
		}
	}

	public void paramAttr(JSONObject attr) throws JSONException {
		JJLog.i(TAG, "---paramAttr---");
	}

	public void paramDatas(JSONArray datas) throws JSONException {
		JJLog.i(TAG, "---paramDatas---");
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
