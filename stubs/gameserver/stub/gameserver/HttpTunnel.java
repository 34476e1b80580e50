/*
 * Stand-in for the game server's HTTP side (part of StubGameServer): answers the JSON requests the
 * app tunnels through its game connection, from data kept in memory. Roar (forum) requests come in
 * the form of cn.jj.service.protocol.http.AckParser ("req" names the request) and are answered with
 * the ack class in "ack"; ranking requests come in the ranking's form ("class", "method", "msgid",
 * "params") and are answered with its "result" (attr and datas) under message kind 1; statistics
 * requests (type "hbase") are answered as a HbaseAckMsg.
 */
package stub.gameserver;

import cn.jj.service.net.message.JsonReq;
import cn.jj.service.protocol.message.CommonAckMsg;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.HbaseAckMsg;
import cn.jj.service.protocol.message.HbaseCommonAck;
import cn.jj.service.protocol.message.HttpAckMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HttpTunnel {
	/** The message kind under which ranking replies travel (the app hands kinds 1 to 45 to the ranking). */
	static final int RANK_KIND = 1;

	private static final String[] NAMES = { "雀神", "东风", "白板", "清一色", "杠上花" };

	private final List<JSONObject> roars = new ArrayList<JSONObject>();
	private final RankAnswers rankAnswers = new RankAnswers();
	private final RoarAnswers roarAnswers = new RoarAnswers();
	private int nextPostId = 1;

	HttpTunnel() {
		post(901, "东风", "今天手气不错，连胡三把！");
		post(902, "白板", "求教国标麻将的番种。");
	}

	private void post(int userId, String nick, String content) {
		try {
			roars.add(new JSONObject().put("postId", nextPostId++).put("userId", userId).put("nickName", nick)
					.put("content", content).put("cTime", "2026-12-17 00:00").put("floor", 0).put("replyCount", 0));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized GameMessage answer(JsonReq req, int userId) {
		try {
			JSONObject in = new JSONObject(req.getContent());
			if ("hbase".equals(req.getType()) && "toplistdetail".equals(in.optString("msgtype"))) {
				return GameMessage.newBuilder().setHbaseAck(HbaseAckMsg.newBuilder().setHbaseCommonAck(
						HbaseCommonAck.newBuilder().setAckMsg(rankAnswers.matchDetail(in).toString()))).build();
			}
			if ("hbase".equals(req.getType())) {
				JSONObject ack = new JSONObject().put("ack", "TechStatistics").put("success", true)
						.put("userId", String.valueOf(in.optInt("userId", userId))).put("gameId", in.optInt("gameId"))
						.put("totalHand", 20).put("winHand", 6).put("allinHand", 0).put("giveupHand", 2);
				return GameMessage.newBuilder().setHbaseAck(HbaseAckMsg.newBuilder().setHbaseCommonAck(
						HbaseCommonAck.newBuilder().setAckMsg(ack.toString()))).build();
			}
			JSONObject out = in.has("class") ? rankAnswers.answer(in, userId) : roarAnswers.answer(in, userId, roars);
			if (out == null) {
				out = in.has("class") ? rank(in, userId) : roar(in, userId);
			}
			if (out == null) {
				return null; // a lobby request (ware names): nothing kept to answer it with
			}
			return GameMessage.newBuilder().setHttpAck(HttpAckMsg.newBuilder().setCommonAck(
					CommonAckMsg.newBuilder().setResult(out.toString()))).build();
		} catch (JSONException e) {
			return GameMessage.newBuilder().setErrorCode(400).build();
		}
	}

	private JSONObject roar(JSONObject in, int userId) throws JSONException {
		String req = in.optString("req");
		if ("LobbyRequest".equals(req)) {
			return null;
		}
		JSONObject out = new JSONObject().put("msgId", in.optInt("msgId")).put("success", true).put("code", 0);
		if ("RoarRequest".equals(req)) {
			JSONArray list = new JSONArray();
			for (int i = roars.size() - 1; i >= 0; i--) {
				list.put(roars.get(i));
			}
			return out.put("ack", "RoarAck").put("roarType", in.optInt("roarType")).put("page", 1)
					.put("pageCount", 1).put("roarList", list);
		} else if ("PostRequest".equals(req)) {
			post(userId, in.optString("nickname", "我"), in.optString("content"));
			return out.put("ack", "RoarFeedbackAck").put("permission", new JSONObject().put("allow", 1)).put("roarType", in.optInt("type")).put("postId", nextPostId - 1)
					.put("roarList", new JSONArray());
		} else if ("DeleteRoarRequest".equals(req)) {
			return out.put("ack", "RoarDeleteAck");
		} else if ("RoarUserInfoRequest".equals(req)) {
			return out.put("ack", "RoarUserInfoAck").put("userInfoList", new JSONArray().put(new JSONObject()
					.put("roar", roars.size()).put("glory", 0).put("qiushi", 0).put("office", 0).put("group", 0)));
		} else if ("TopicReq".equals(req)) {
			return out.put("ack", "TopicAck").put("content", "本周话题：你最喜欢的番种").put("lastUpdate",
					in.optLong("lastUpdate") + 1).put("more", false);
		} else if ("HeadImgRequest".equals(req)) {
			return out.put("ack", "HeadImgAck").put("headId", in.optInt("headId")).put("headSrc", "");
		} else if ("RankInMatchRequest".equals(req)) {
			return out.put("ack", "RankAck").put("userId", in.optInt("userId")).put("gameId", in.optInt("gameId"))
					.put("rank", 1).put("score", 0);
		} else if ("GetRoarListSearchReq".equals(req)) {
			JSONArray list = new JSONArray();
			for (JSONObject r : roars) {
				if (r.optString("content").contains(in.optString("keyWord"))) {
					list.put(new JSONObject().put("postId", r.optInt("postId")).put("userId", r.optInt("userId"))
							.put("nickName", r.optString("nickName")).put("content", r.optString("content")));
				}
			}
			return out.put("ack", "RoarSearchAck").put("page", 1).put("pageCount", 1).put("roarList", list);
		} else if (req.startsWith("Get") && req.contains("Group")) {
			return groups(req, in, out);
		} else if ("ApplyGroupActionReq".equals(req)) {
			return out.put("ack", "RoarApplyGroupAck").put("groupId", in.optInt("groupId"));
		}
		return out.put("ack", "RoarGroupCommonAck");
	}

	private static JSONObject groups(String req, JSONObject in, JSONObject out) throws JSONException {
		JSONObject group = new JSONObject().put("groupId", 1).put("groupName", "麻将爱好者").put("userId", 901)
				.put("userName", "东风").put("introduce", "一起打麻将").put("level", 1).put("num", 2).put("notice", "");
		if ("GetGroupInfoReq".equals(req)) {
			return out.put("ack", "RoarGroupDetailAck").put("groupList", new JSONArray().put(group));
		} else if ("GetGroupMemberListReq".equals(req)) {
			JSONArray members = new JSONArray();
			for (int i = 0; i < 2; i++) {
				members.put(new JSONObject().put("groupId", 1).put("groupName", "麻将爱好者").put("userId", 901 + i)
						.put("userName", NAMES[i + 1]));
			}
			return out.put("ack", "RoarGroupMemberAck").put("page", 1).put("pageCount", 1).put("memberList", members);
		}
		return out.put("ack", "RoarGroupInfoAck").put("page", 1).put("pageCount", 1)
				.put("groupList", new JSONArray().put(group));
	}

	private static JSONObject rank(JSONObject in, int userId) throws JSONException {
		String method = in.optString("method");
		JSONObject params = in.optJSONObject("params");
		int gameId = params == null ? 0 : params.optInt("gameid");
		JSONObject attr = new JSONObject();
		JSONArray datas = new JSONArray();
		if ("rankList".equals(method) || "somebodyRank".equals(method)) {
			attr.put("curpage", 1).put("count", NAMES.length).put("type", params == null ? 0 : params.optInt("type"));
			for (int i = 0; i < NAMES.length; i++) {
				datas.put(new JSONObject().put("userid", 901 + i).put("score", 1000 - 100 * i).put("nick", NAMES[i])
						.put("loginid", "player" + (901 + i)).put("rank", i + 1).put("chcount", 0).put("trend", 0)
						.put("self", 0));
			}
		} else if ("GetRankRuleList".equals(method)) {
			attr.put("rule_uptime", 1).put("match_uptime", 1).put("go", 0);
			datas.put(new JSONObject().put("rule_id", 1).put("rule_name", "积分榜").put("rule_desc", "按比赛积分排名")
					.put("game_id", gameId));
			datas.put(new JSONObject().put("match_id", 1001).put("match_name", "国标麻将 快速赛")
					.put("credit_detail", "第一名10分").put("status", 1).put("rule_id", 1).put("priority", 1)
					.put("game_id", gameId));
		} else if ("getRankInMatch".equals(method)) {
			datas.put(new JSONObject().put("userid", userId).put("rank", 1).put("score", 0));
		} else if ("SendFlower".equals(method)) {
			datas.put(new JSONObject().put("status", "ok"));
		} else {
			datas.put(new JSONObject().put("today_flowers", 0));
			datas.put(new JSONObject().put("total_flowers", 0));
		}
		return new JSONObject().put("msgId", RANK_KIND).put("msgid", in.optInt("msgid"))
				.put("result", new JSONObject().put("attr", attr).put("datas", datas));
	}
}
