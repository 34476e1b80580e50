/*
 * Builds outgoing request text and turns reply JSON into ack objects through static methods. param
 * stores the reply's msgtype in the shared static msgType, which createAck then reads to choose
 * the ack class. Each parse therefore depends on the msgType left by the last param call. An error
 * object yields an ack marked failed; otherwise the ack is marked successful and parses itself.
 */
package rank.jj.service.msg.customprotocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rank.jj.service.log.JJLog;
import rank.jj.service.msg.commonprotocol.CPRankReq;

public class CustomCPRankUtil {
	private static final String TAG = "CustomCPUtil";
	private static String msgType = null;

	/**
	 * Pending requests keyed by message ID, filled by addWaitMsg and emptied by delWaitMsg.
	 */
	private static Map wait = new HashMap();

	public static void addWaitMsg(int msgID, CustomCPRankReq req) {
		wait.put(msgID, req);
	}

	public static String build(CustomCPRankReq req) {
		String ret = null;
		try {
			ret = req.build();
		} catch (Exception e) {
			JJLog.e(TAG, "build, msg=" + e.getMessage());
			e.printStackTrace();
		}

		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "build, ret=" + ret);
		}
		return ret;
	}

	public static String buildXML(CPRankReq req) {
		String ret = null;
		try {
			ret = req.buildXml();
		} catch (Exception e) {
			JJLog.e(TAG, "buildXML, msg=" + e.getMessage());
			e.printStackTrace();
		}

		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "buildXML, ret=" + ret);
		}
		return ret;
	}

	/**
	 * Only toplistdetail maps to an ack class; any other type returns null, and param then returns
	 * null too.
	 */
	private static CustomCPRankAck createAck() {
		CustomCPRankAck  result = null;

		if(msgType.equals("toplistdetail")){
			
			result = new CPSomebodyRankMatchDetailAck (0);
		}

		return result;
	}

	public static void delWaitMsg(int msgID) {
		wait.remove(msgID);
	}


	/**
	 * Example: msgtype toplistdetail with result holding page 2 gives a successful detail ack with
	 * curpage 2. Any parse exception is logged and null is returned.
	 */
	public static CustomCPRankAck param(String json) {
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "CustomCPAck param, string=" + json);
		}
		CustomCPRankAck ack = null;
		try {

			JSONObject jo = new JSONObject(json);

			if ( jo.has("msgtype")) {
				msgType = jo.getString("msgtype");
				JJLog.i(TAG, "msgType="+msgType);
			}


			if (jo.has("error")) {
				ack = paramError(jo.getJSONObject("error"));
			} else {
				if (JJLog.DEBUG_ON) {
					JJLog.i(TAG, "run paramAck " );
				}

				ack = paramAck(jo);
			}
		} catch (Exception e) {
			JJLog.e(TAG, "CustomCPAck param, msg=" + e.getMessage());
			e.printStackTrace();
		}
		return ack;
	}

	private static CustomCPRankAck paramAck(JSONObject jo) throws JSONException {
		CustomCPRankAck ret = null;
		ret = createAck();
		if (ret != null) {
			if (JJLog.DEBUG_ON) {
				JJLog.i(TAG, "paramAck,  isSuccess" );
			}
			ret.setSuccess(true);
			ret.param(jo);
		}
		return ret;
	}

	private static CustomCPRankAck paramError(JSONObject jo) throws JSONException {
		CustomCPRankAck ret = null;
		ret = createAck();
		if (ret != null) {
			ret.setSuccess(false);
			// Both msg and code are required; a missing one throws, and param then returns null.
			ret.setMsg(jo.getString("msg"));
			ret.setCode(jo.getInt("code"));
		}
		return ret;
	}

}
