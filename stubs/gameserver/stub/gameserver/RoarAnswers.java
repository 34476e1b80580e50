/*
 * Stand-in for the forum server's replies, honors, news and actions (part of StubGameServer's
 * HttpTunnel), kept in memory: each post's replies, the agree and disagree counts, the honor
 * posts (RankAnswers makes one of each hand won first at its table, with the match's diploma), news
 * items by category (each its own id), news comments, a player deleting his own posts, and the
 * groups (their members, notice and board; created, joined, left and dissolved by players). A
 * player hears of another's reply to his post and of a player joining his group or asking to join it
 * (reminds); a group that asks first lets a player in when its owner agrees.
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
	private final List<JSONObject> news = new ArrayList<JSONObject>();
	private final List<JSONObject> groups = new ArrayList<JSONObject>();
	private final Map<Integer, List<JSONObject>> members = new HashMap<Integer, List<JSONObject>>();
	/** Requests to join a group that asks first, waiting for its owner: groupId, userId. */
	private final List<JSONObject> asks = new ArrayList<JSONObject>();
	private int nextGroupId = 1001;
	private int nextRemindId = 1;
	private final StubGameServer server;

	RoarAnswers(StubGameServer server) {
		try {
			news.add(item(7001, 0, "官方", "新赛季开始").put("newsId", 7001).put("catId", 1));
			news.add(item(7002, 0, "官方", "周末比赛奖励加倍").put("newsId", 7002).put("catId", 1));
			news.add(item(7003, 0, "官方", "新版本更新说明").put("newsId", 7003).put("catId", 2));
			JSONObject group = create(901, "东风", "麻将爱好者", "一起打麻将", 0, "");
			join(group, 902, "白板");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		this.server = server;
	}

	private static JSONObject item(int postId, int userId, String nick, String content) throws JSONException {
		return new JSONObject().put("postId", postId).put("userId", userId).put("nickName", nick)
				.put("content", content).put("cTime", HttpTunnel.time(System.currentTimeMillis())).put("floor", 0).put("replyCount", 0)
				.put("agreeNum", 0).put("disagreeNum", 0).put("rswitch", 1);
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
		List<JSONObject> honors = server.ranking.honors();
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
					.put("cTime", HttpTunnel.time(System.currentTimeMillis())).put("floor", list.size() + 1).put("flag", 0));
			JSONObject post = find(roars, "postId", postId);
			if (post != null) {
				post.put("replyCount", list.size());
			}
			if (post != null && post.optInt("userId") != userId) {
				// the author's remind (of a roar 2, a question 201, a player's post 101): the post, the reply
				server.remind(post.optInt("userId"), 2, "<msgs><notes><note><id>" + postId + "</id><title>"
						+ escape(in.optString("nickname", "玩家" + userId)) + "回复了您</title><content>"
						+ escape(in.optString("content")) + "</content><ctime>" + System.currentTimeMillis() / 1000
						+ "</ctime><type>" + Math.max(post.optInt("topic"), 2) + "</type></note></notes></msgs>");
			}
			return out.put("ack", "RoarFeedbackAck").put("permission", new JSONObject().put("allow", 1));
		} else if ("ActionRequest".equals(req)) {
			// as RoarActivity.sendOpinionToSer sends it: the post in "type", the opinion in "content"
			JSONObject post = find(roars, "postId", in.optInt("type"));
			if (post == null) {
				post = find(honors, "postId", in.optInt("type"));
			}
			if (post != null && ("agree".equals(in.optString("content")) || "disagree".equals(in.optString("content")))) {
				String key = in.optString("content") + "Num";
				post.put(key, post.optInt(key) + 1);
			}
			return out.put("ack", "RoarFeedbackAck").put("permission", new JSONObject().put("allow", 1));
		} else if ("DeleteRoarRequest".equals(req)) {
			// as RoarRoarPersonReplyView sends it: the post in "type"; a player deletes only his own
			JSONObject post = find(roars, "postId", in.optInt("type"));
			if (post == null || post.optInt("userId") != userId) {
				return out.put("ack", "RoarDeleteAck").put("success", false).put("code", 301).put("reason", "只能删除自己的帖子");
			}
			roars.remove(post);
			return out.put("ack", "RoarDeleteAck");
		}
		return null;
	}

	private JSONObject create(int owner, String nick, String name, String introduce, int filter, String notice)
			throws JSONException {
		long now = System.currentTimeMillis();
		JSONObject group = new JSONObject().put("groupId", nextGroupId++).put("groupName", name).put("userId", owner)
				.put("userName", nick).put("createDate", HttpTunnel.time(now)).put("createTime", HttpTunnel.time(now))
				.put("introduce", introduce).put("level", 1).put("allow", 50).put("state", 0).put("filter", filter)
				.put("num", 0).put("notice", notice).put("add", 0);
		groups.add(group);
		members.put(group.optInt("groupId"), new ArrayList<JSONObject>());
		join(group, owner, nick);
		return group;
	}

	private void join(JSONObject group, int userId, String nick) throws JSONException {
		List<JSONObject> list = members.get(group.optInt("groupId"));
		if (find(list, "userId", userId) == null) {
			list.add(new JSONObject().put("groupId", group.optInt("groupId")).put("groupName", group.optString("groupName"))
					.put("userId", userId).put("userName", nick));
			group.put("num", list.size());
			if (server != null && userId != group.optInt("userId")) {
				// the owner's remind (kind 10): a player joined his group
				remind(group, userId, nick, 10, null);
			}
		}
	}

	/** The owner's remind of a player's doing in his group (kind 9 asks to join, 10 joined). */
	private void remind(JSONObject group, int userId, String nick, int kind, String about) throws JSONException {
		JSONObject news = new JSONObject().put("id", nextRemindId++).put("groupid", group.optInt("groupId"))
				.put("groupname", group.optString("groupName")).put("gusername", group.optString("userName"))
				.put("userid", userId).put("username", nick).put("ctime", System.currentTimeMillis() / 1000)
				.put("gtype", kind).putOpt("about", about);
		server.remind(group.optInt("userId"), 3, new JSONObject().put("datas", new JSONArray().put(news)).toString());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}

	private void leave(int groupId, int userId) throws JSONException {
		JSONObject group = find(groups, "groupId", groupId);
		if (group != null) {
			members.get(groupId).remove(find(members.get(groupId), "userId", userId));
			group.put("num", members.get(groupId).size());
		}
	}

	/** The groups the player belongs to, newest first. */
	synchronized JSONArray groupsOf(int userId) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = groups.size() - 1; i >= 0; i--) {
			JSONObject g = groups.get(i);
			if (find(members.get(g.optInt("groupId")), "userId", userId) != null) {
				list.put(seenBy(g, userId));
			}
		}
		return list;
	}

	/** A group as the player sees it: "add" 0 when he is a member, 1 when he may apply. */
	private JSONObject seenBy(JSONObject group, int userId) throws JSONException {
		boolean member = find(members.get(group.optInt("groupId")), "userId", userId) != null;
		return new JSONObject(group.toString()).put("add", member ? 0 : 1);
	}

	/** The group requests (cn.jj.service.http.request), in the forms RoarActivity sends them. */
	synchronized JSONObject group(String req, JSONObject in, JSONObject out, int userId) throws JSONException {
		int groupId = in.optInt("groupId");
		JSONObject group = find(groups, "groupId", groupId);
		JSONArray list = new JSONArray();
		if ("GetRoarGroupByUIdReq".equals(req)) {
			list = groupsOf(userId);
		} else if ("GetGroupListReq".equals(req) || "GetGroupPopListReq".equals(req) || "GetGroupListSearchReq".equals(req)) {
			for (JSONObject g : groups) {
				if (!"GetGroupListSearchReq".equals(req) || g.optString("groupName").contains(in.optString("filterValue"))) {
					list.put(seenBy(g, userId));
				}
			}
		} else if ("GetGroupInfoReq".equals(req)) {
			return out.put("ack", "RoarGroupDetailAck").put("groupList", group == null ? list : list.put(seenBy(group, userId)));
		} else if ("GetGroupMemberListReq".equals(req)) {
			return out.put("ack", "RoarGroupMemberAck").put("page", 1).put("pageCount", 1)
					.put("memberList", new JSONArray(group == null ? new ArrayList<JSONObject>() : members.get(groupId)));
		} else if ("CheckCreateGroupReq".equals(req)) {
			for (JSONObject g : groups) {
				if (g.optInt("userId") == userId) {
					return out.put("ack", "RoarGroupCommonAck").put("success", false).put("code", 301).put("reason", "每人只能创建一个咆吧");
				}
			}
			return out.put("ack", "RoarGroupCommonAck");
		} else if ("ApplyGroupActionReq".equals(req)) {
			// as RoarGroupApplyView sends it: the owner's nickname, name, introduction, filter and notice
			JSONObject made = create(userId, in.optString("groupId"), in.optString("groupName"), in.optString("noticeMsg"),
					in.optInt("actionId"), in.optString("applyMsg"));
			return out.put("ack", "RoarApplyGroupAck").put("groupId", made.optInt("groupId"));
		} else {
			if (group != null && "GroupMemberFilterReq".equals(req) && group.optInt("filter") == 10) {
				// the group asks first: the request waits for the owner's answer
				asks.add(new JSONObject().put("groupId", groupId).put("userId", userId));
				remind(group, userId, "玩家" + userId, 9, in.optString("applyMsg"));
			} else if (group != null && "GroupMemberFilterReq".equals(req)) {
				join(group, userId, "玩家" + userId);
			} else if (group != null && "PathMemberReq".equals(req)) {
				// the owner's answer to a request to join ("agree", "refuse", "block")
				JSONObject ask = null;
				for (JSONObject a : asks) {
					if (a.optInt("groupId") == groupId && a.optInt("userId") == in.optInt("memberId")) {
						ask = a;
					}
				}
				if (ask == null || group.optInt("userId") != userId) {
					return out.put("ack", "RoarGroupCommonAck").put("success", false).put("code", 301).put("reason", "该请求已处理");
				}
				asks.remove(ask);
				if ("agree".equals(in.optString("reason"))) {
					join(group, in.optInt("memberId"), "玩家" + in.optInt("memberId"));
				}
			} else if ("ApplyMemberActionReq".equals(req)) {
				// an owner's invitation as RoarGroupAskMemberView sends it (the group in "memberId"):
				// only the owner may invite; the invited player is not told (no reminders are sent)
				JSONObject invited = find(groups, "groupId", in.optInt("memberId"));
				if (invited == null || invited.optInt("userId") != userId) {
					return out.put("ack", "RoarGroupCommonAck").put("success", false).put("code", 301).put("reason", "只有吧主可以邀请");
				}
			} else if (group != null && "ApplyAskMemberReq".equals(req)) {
				join(group, in.optInt("memberId"), "玩家" + in.optInt("memberId"));
			} else if (group != null && "DeleteGroupMemberReq".equals(req)) {
				// a member leaves, or the owner removes him: the owner himself stays
				int member = in.optInt("memberId");
				if (find(members.get(groupId), "userId", member) == null || member == group.optInt("userId")
						|| member != userId && group.optInt("userId") != userId) {
					return out.put("ack", "RoarGroupCommonAck").put("success", false).put("code", 301).put("reason", "无法退出该咆吧");
				}
				leave(groupId, member);
			} else if (group != null && "AlterGroupNoticeReq".equals(req)) {
				group.put("notice", in.optString("notice"));
			} else if (group != null && "AlterGroupFilterReq".equals(req)) {
				group.put("filter", in.optInt("commitItem"));
			} else if (group != null && "DestroyGroupReq".equals(req) && group.optInt("userId") == userId) {
				groups.remove(group);
				members.remove(groupId);
			}
			return out.put("ack", "RoarGroupCommonAck");
		}
		return out.put("ack", "RoarGroupInfoAck").put("page", 1).put("pageCount", 1).put("groupList", list);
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
