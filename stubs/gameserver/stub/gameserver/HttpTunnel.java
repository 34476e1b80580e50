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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HttpTunnel {
	/** The message kind under which ranking replies travel (the app hands kinds 1 to 45 to the ranking). */
	static final int RANK_KIND = 1;

	private final List<JSONObject> roars = new ArrayList<JSONObject>();
	private final RankAnswers rankAnswers;
	private final RoarAnswers roarAnswers;
	private int nextPostId = 1;

	HttpTunnel(StubGameServer server) {
		roarAnswers = new RoarAnswers(server);
		rankAnswers = server.ranking;
		try {
			// a post with a picture: its thumbnail and its full picture, by name
			post(901, "东风", 0, "今天手气不错，连胡三把！").put("thumbPic", new JSONArray().put("hu_s.png"))
					.put("newsPic", new JSONArray().put("hu.png"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		post(902, "白板", 0, "求教国标麻将的番种。");
		post(903, "清一色", 201, "国标麻将的花牌怎么算番？");
		post(1, "官方", 201, "如何报名参加比赛？");
		post(904, "杠上花", 101, "今天在快速赛上见到了天胡！");
	}

	/** A time as the app's parser reads it (CommonUtil.transferDate). */
	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** A post in a topic (0 the roar list, 201 the questions, 101 the players' posts). */
	private JSONObject post(int userId, String nick, int topic, String content) {
		try {
			long now = System.currentTimeMillis();
			JSONObject post = new JSONObject().put("postId", nextPostId++).put("userId", userId).put("nickName", nick)
					.put("topic", topic).put("content", content).put("cTime", time(now)).put("sendTime", (int) (now / 1000))
					.put("floor", 0).put("replyCount", 0).put("agreeNum", 0).put("disagreeNum", 0).put("rswitch", 1);
			roars.add(post);
			return post;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized GameMessage answer(JsonReq req, int userId) {
		try {
			JSONObject in = new JSONObject(req.getContent());
			if ("hbase".equals(req.getType())) {
				JSONObject ack = "toplistdetail".equals(in.optString("msgtype")) ? rankAnswers.matchDetail(in)
						: rankAnswers.statistics(in, userId);
				return GameMessage.newBuilder().setHbaseAck(HbaseAckMsg.newBuilder().setHbaseCommonAck(
						HbaseCommonAck.newBuilder().setAckMsg(ack.toString()))).build();
			}
			JSONObject out = in.has("class") ? rankAnswers.answer(in, userId) : roarAnswers.answer(in, userId, roars);
			if (out == null && !in.has("class")) {
				out = roar(in, userId);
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
			// types 0 (newest) and 1 (most replied) list a topic; 2, 3 and 4 a player's posts in it
			int type = in.optInt("roarType");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = roars.size() - 1; i >= 0; i--) {
				JSONObject r = roars.get(i);
				if (r.optInt("topic") == in.optInt("newsRefId") && (type < 2 || r.optInt("userId") == in.optInt("targetUserId"))) {
					list.add(r);
				}
			}
			if (type == 1) {
				java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.optInt("replyCount") - a.optInt("replyCount");
					}
				});
			}
			return out.put("ack", "RoarAck").put("roarType", type).put("page", 1)
					.put("pageCount", 1).put("roarList", new JSONArray(list));
		} else if ("PostRequest".equals(req)) {
			post(userId, in.optString("nickname", "我"), in.optInt("type"), in.optString("content"));
			return out.put("ack", "RoarFeedbackAck").put("permission", new JSONObject().put("allow", 1)).put("roarType", in.optInt("type")).put("postId", nextPostId - 1)
					.put("roarList", new JSONArray());
		} else if ("RoarUserInfoRequest".equals(req)) {
			// the player named in "type" (as RoarActivity.reqRoarUserInfoToSer sends it): his posts by topic
			int[] count = new int[3];
			for (JSONObject r : roars) {
				int topic = r.optInt("topic");
				if (r.optInt("userId") == in.optInt("type") && (topic == 0 || topic == 201 || topic == 101)) {
					count[topic == 201 ? 1 : topic == 101 ? 2 : 0]++;
				}
			}
			return out.put("ack", "RoarUserInfoAck").put("userInfoList", new JSONArray().put(new JSONObject()
					.put("roar", count[0]).put("glory", 0).put("qiushi", count[1]).put("office", count[2])
					.put("group", roarAnswers.groupsOf(in.optInt("type")).length())));
		} else if ("TopicReq".equals(req)) {
			return topics(in.optLong("lastUpdate"), out);
		} else if ("HeadImgRequest".equals(req)) {
			return out.put("ack", "HeadImgAck").put("headId", in.optInt("headId")).put("headSrc", "");
		} else if ("RankInMatchRequest".equals(req)) {
			return rankAnswers.rankInMatch(in, out);
		} else if ("GetRoarListSearchReq".equals(req)) {
			JSONArray list = new JSONArray();
			for (JSONObject r : roars) {
				// mode 1 finds a player's posts by nickname ("searchType"), mode 2 posts by a word
				if (in.optInt("searchMode") == 1 ? r.optString("nickName").equals(in.optString("searchType"))
						: r.optString("content").contains(in.optString("keyWord"))) {
					list.put(new JSONObject().put("postId", r.optInt("postId")).put("userId", r.optInt("userId"))
							.put("nickName", r.optString("nickName")).put("content", r.optString("content"))
							.put("sendTime", r.optInt("sendTime")));
				}
			}
			return out.put("ack", "RoarSearchAck").put("page", 1).put("pageCount", 1).put("roarList", list);
		}
		return roarAnswers.group(req, in, out, userId);
	}

	/**
	 * The topics changed since the app's last update (their stamp is their id here), as TopicData
	 * reads them: a JSON array in the text "content". Their pictures come from HttpPages.
	 */
	private static JSONObject topics(long lastUpdate, JSONObject out) throws JSONException {
		long now = System.currentTimeMillis() / 1000;
		JSONArray list = new JSONArray();
		String[][] topics = { { "1003", "新手赛开赛啦", "新玩家免费报名，赢取金币！", "0" },
				{ "0", "本周话题：你最喜欢的番种", "来说说你最爱的番种吧。", "4" } };
		for (int i = 0; i < topics.length; i++) {
			if (i + 1 > lastUpdate) {
				list.put(new JSONObject().put("id", i + 1).put("match_id", Integer.parseInt(topics[i][0]))
						.put("topic_title", topics[i][1]).put("about", topics[i][2]).put("begin_time", now - 3600)
						.put("end_time", now + 7 * 86400).put("img_url", "/topic/" + (i + 1) + ".png")
						.put("smallimg_url", "/topic/" + (i + 1) + "_s.png").put("jump_name", "")
						.put("jump_url", Integer.parseInt(topics[i][3])).put("display", "").put("order", i + 1));
			}
		}
		return out.put("ack", "TopicAck").put("content", list.toString()).put("lastUpdate", Math.max(lastUpdate, topics.length))
				.put("more", false);
	}
}
