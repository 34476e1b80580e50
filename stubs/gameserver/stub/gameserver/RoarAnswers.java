/*
 * Stand-in for the forum server's replies, honors, news and actions (part of StubGameServer's
 * HttpTunnel), kept in memory: each post's replies, the agree and disagree counts, a few honor
 * posts and news items by category, news comments, and a player deleting his own posts.
 */
package stub.gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RoarAnswers {
	private final Map<Integer, List<JSONObject>> replies = new HashMap<Integer, List<JSONObject>>();
	private final List<JSONObject> honors = new ArrayList<JSONObject>();
	private final List<JSONObject> news = new ArrayList<JSONObject>();

	RoarAnswers() {
		try {
			honors.add(item(9001, 903, "白板", "获得国标麻将快速赛冠军"));
			honors.add(item(9002, 904, "清一色", "连续三天登上日榜"));
			news.add(item(0, 0, "官方", "新赛季开始").put("newsId", 7001).put("catId", 1));
			news.add(item(0, 0, "官方", "周末比赛奖励加倍").put("newsId", 7002).put("catId", 1));
			news.add(item(0, 0, "官方", "新版本更新说明").put("newsId", 7003).put("catId", 2));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject item(int postId, int userId, String nick, String content) throws JSONException {
		return new JSONObject().put("postId", postId).put("userId", userId).put("nickName", nick)
				.put("content", content).put("cTime", "2026-12-17 08:00").put("floor", 0).put("replyCount", 0)
				.put("agreeNum", 0).put("disagreeNum", 0);
	}

	private static JSONObject find(List<JSONObject> list, String key, int id) {
		for (JSONObject o : list) {
			if (o.optInt(key) == id) {
				return o;
			}
		}
		return null;
	}

	/**
	 * The forum requests this class keeps the data of; null for the others. roars are the posts
	 * HttpTunnel keeps.
	 */
	synchronized JSONObject answer(JSONObject in, int userId, List<JSONObject> roars) throws JSONException {
		String req = in.optString("req");
		JSONObject out = new JSONObject().put("msgId", in.optInt("msgId")).put("success", true).put("code", 0);
		int roarType = in.optInt("roarType");
		if ("RoarRequest".equals(req) && (roarType >= 30 && roarType <= 33 || roarType == 42)) {
			int postId = in.optInt("postRefId");
			JSONObject post = find(roars, "postId", postId);
			if (post == null) {
				post = find(honors, "postId", postId);
			}
			if (post == null) {
				post = find(news, "newsId", postId);
			}
			List<JSONObject> list = replies(postId);
			JSONArray items = new JSONArray();
			if (post != null) {
				items.put(new JSONObject(post.toString()).put("floor", 0).put("replyPostId", postId)
						.put("replyCount", list.size()));
			}
			for (JSONObject r : list) {
				items.put(r);
			}
			return out.put("ack", "RoarAck").put("roarType", roarType).put("page", 1).put("pageCount", 1)
					.put("beginId", 1).put("endId", list.size()).put("replyCount", list.size()).put("postId", postId)
					.put("roarList", items);
		} else if ("RoarRequest".equals(req) && roarType >= 20 && roarType <= 25) {
			return out.put("ack", "RoarAck").put("roarType", roarType).put("page", 1).put("pageCount", 1)
					.put("roarList", new JSONArray(honors));
		} else if ("RoarRequest".equals(req) && roarType == 40) {
			JSONArray menus = new JSONArray().put(new JSONObject().put("catId", 1).put("catName", "公告").put("sort", 1))
					.put(new JSONObject().put("catId", 2).put("catName", "版本").put("sort", 2))
					.put(new JSONObject().put("catId", 3).put("catName", "活动").put("sort", 3));
			return out.put("ack", "RoarAck").put("roarType", 40).put("page", 1).put("pageCount", 1).put("roarList", menus);
		} else if ("RoarRequest".equals(req) && (roarType == 41 || roarType == 43)) {
			JSONArray items = new JSONArray();
			for (JSONObject n : news) {
				if (n.optInt("catId") == in.optInt("newsRefId") || in.optInt("newsRefId") == 0) {
					items.put(n);
				}
			}
			return out.put("ack", "RoarAck").put("roarType", roarType).put("page", 1).put("pageCount", 1).put("roarList", items);
		} else if ("PostRequest".equals(req) && ("reply".equals(in.optString("module")) || "News".equals(in.optString("module")))) {
			int postId = "News".equals(in.optString("module")) ? in.optInt("newsId") : in.optInt("targetId");
			List<JSONObject> list = replies(postId);
			list.add(new JSONObject().put("postId", postId).put("userId", userId).put("replyNickName", in.optString("nickname", "我"))
					.put("nickName", in.optString("nickname", "我")).put("content", in.optString("content"))
					.put("cTime", "2026-12-17 09:00").put("floor", list.size() + 1).put("flag", 0));
			JSONObject post = find(roars, "postId", postId);
			if (post != null) {
				post.put("replyCount", list.size());
			}
			return out.put("ack", "RoarFeedbackAck").put("permission", new JSONObject().put("allow", 1));
		} else if ("ActionRequest".equals(req)) {
			JSONObject post = find(roars, "postId", in.optInt("receiverId"));
			if (post == null) {
				post = find(honors, "postId", in.optInt("receiverId"));
			}
			if (post != null && (in.optInt("type") == 1 || in.optInt("type") == 2)) {
				String key = in.optInt("type") == 1 ? "agreeNum" : "disagreeNum";
				post.put(key, post.optInt(key) + 1);
			}
			return out.put("ack", "RoarFeedbackAck").put("permission", new JSONObject().put("allow", 1));
		} else if ("DeleteRoarRequest".equals(req)) {
			for (String id : in.optString("idList").split(",")) {
				JSONObject post = id.trim().length() == 0 ? null : find(roars, "postId", Integer.parseInt(id.trim()));
				if (post != null && post.optInt("userId") == userId) {
					roars.remove(post);
				}
			}
			return out.put("ack", "RoarDeleteAck");
		}
		return null;
	}

	private List<JSONObject> replies(int postId) {
		List<JSONObject> list = replies.get(postId);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			replies.put(postId, list);
		}
		return list;
	}
}
