package cn.jj.service.protocol.hbase;

import cn.jj.service.log.Logger;
import cn.jj.service.msg.tech.TechStatsRequest;
import cn.jj.service.protocol.http.AckParser;

import org.json.JSONObject;

/**
 * JSON of the statistics store's requests and replies. A reply names its kind in "ack";
 * "TechStatistics" is the one the app reads.
 */
public class HbaseAckParser {
	private static final String TAG = "HbaseAckParser";

	public static String buildRequest(TechStatsRequest request) {
		return AckParser.toJson(request);
	}

	/** The reply as its ack class; null when it is of no known kind. */
	public static HbaseAckBase parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if ("TechStatistics".equals(obj.optString("ack"))) {
				HbaseTechStatisticsAck ack = new HbaseTechStatisticsAck();
				ack.success = obj.optBoolean("success");
				ack.userId = obj.optString("userId");
				ack.gameId = obj.optInt("gameId");
				ack.totalHand = obj.optInt("totalHand");
				ack.winHand = obj.optInt("winHand");
				ack.allinHand = obj.optInt("allinHand");
				ack.giveupHand = obj.optInt("giveupHand");
				return ack;
			}
		} catch (Exception e) {
			Logger.error(TAG, "parse, " + e);
		}
		return null;
	}
}
