/*
 * Stand-in for the ranking and statistics servers (part of StubGameServer's HttpTunnel), from data
 * kept in memory: the hands played at this server's tables (MahjongTable tells each seat's), from
 * which come the rank lists, a player's place and score, his chart of the last seven days, the
 * matches behind his ranking and his statistics; the honors of the hands won first at their table;
 * and the flowers, each sender giving one a day. Each list ranks by its own measure: the daily gold
 * list by the score won, the profession list by the credits (10 a first place), the A champion list
 * by the first places, the object list by the worth of the objects won (the tables award none).
 */
package stub.gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

class RankAnswers {
	/** The periods of the detail's request by number, as RankActivity numbers its dates. */
	private static final String[] DATES = { "", "today", "thisweek", "thismonth", "total", "lastday", "week", "month" };

	/** A seat's hand: the game, the player, when, the hand's score, a win, the place at the table, the match. */
	private static final class Hand {
		int gameId;
		int matchId;
		int userId;
		String nick;
		String login;
		long time = System.currentTimeMillis();
		int score;
		boolean won;
		int place;
		String match;
		/** The honor post of a hand won first, once the forum has asked for it. */
		JSONObject honor;
	}

	private final List<Hand> hands = new ArrayList<Hand>();
	private final Map<Integer, Integer> totalFlowers = new HashMap<Integer, Integer>();
	private final Map<String, Integer> todayFlowers = new HashMap<String, Integer>();
	private final Set<String> sentToday = new HashSet<String>();

	/** A seat's hand at a table of the game ended with this score, won or not, at this place. */
	synchronized void played(int gameId, int matchId, String match, int userId, String nick, String login, int score, boolean won, int place) {
		Hand h = new Hand();
		h.gameId = gameId;
		h.matchId = matchId;
		h.userId = userId;
		h.nick = nick;
		h.login = login;
		h.score = score;
		h.won = won;
		h.place = place;
		h.match = match;
		hands.add(h);
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	private static long day(long millis) {
		return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
	}

	/** Whether the hand counts in the game (0: all) and the period (today, lastday, a week, a month; else all). */
	private static boolean counts(Hand h, int gameId, String date) {
		long ago = day(System.currentTimeMillis()) - day(h.time);
		return (gameId == 0 || h.gameId == gameId) && ("today".equals(date) ? ago == 0 : "lastday".equals(date) ? ago == 1
				: date != null && date.endsWith("week") ? ago < 7 : date != null && date.endsWith("month") ? ago < 30 : true);
	}

	/** A hand's score in a list (CPRankListReq's types): 10 the gold won, 20 the credits, 30 the credits of a first place, 40 the objects' worth. */
	private static int score(Hand h, int type) {
		return type == 20 || type == 30 ? (h.place == 1 ? 10 : 0) : type == 40 ? 0 : h.score;
	}

	/**
	 * The players of the counted hands, by the list's measure (the summed score; the first places in
	 * the A champion list), best first: rows of the ranking. Only the gold list ranks who earned nothing.
	 */
	private List<JSONObject> ranking(int gameId, String date, int self, final int type) throws JSONException {
		Map<Integer, JSONObject> players = new LinkedHashMap<Integer, JSONObject>();
		for (Hand h : hands) {
			if (counts(h, gameId, date)) {
				JSONObject p = players.get(h.userId);
				if (p == null) {
					p = new JSONObject().put("userid", h.userId).put("score", 0).put("nick", h.nick).put("loginid", h.login)
							.put("chcount", 0).put("trend", 0).put("self", h.userId == self ? 1 : 0);
					players.put(h.userId, p);
				}
				p.put("score", p.getInt("score") + score(h, type)).put("chcount", p.getInt("chcount") + (h.place == 1 ? 1 : 0));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : players.values()) {
			if (type == 10 || p.getInt("score") > 0) {
				rows.add(p);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return type == 30 ? b.optInt("chcount") - a.optInt("chcount") : b.optInt("score") - a.optInt("score");
			}
		});
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).put("rank", i + 1);
		}
		return rows;
	}

	/** The ranking protocol's methods; null for another. */
	synchronized JSONObject answer(JSONObject in, int userId) throws JSONException {
		String method = in.optString("method");
		JSONObject params = in.optJSONObject("params");
		if (params == null) {
			params = new JSONObject();
		}
		JSONObject out = new JSONObject().put("msgId", HttpTunnel.RANK_KIND).put("msgid", in.optInt("msgid"));
		JSONObject attr = new JSONObject();
		JSONArray datas = new JSONArray();
		if ("rankList".equals(method)) {
			List<JSONObject> rows = ranking(params.optInt("gameid"), params.optString("date", null), userId, params.optInt("type"));
			attr.put("curpage", 1).put("count", rows.size()).put("type", params.optInt("type"));
			datas = new JSONArray(rows);
		} else if ("somebodyRank".equals(method)) {
			// the ranking with the player marked, then his score on each of the last seven days, oldest first
			int user = params.optInt("userid");
			datas = new JSONArray(ranking(params.optInt("gameid"), params.optString("rank", null), user, params.optInt("rankType")));
			attr.put("curpage", 1).put("count", 1).put("type", params.optInt("rankType"));
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			for (int i = 6; i >= 0; i--) {
				long time = System.currentTimeMillis() - i * 86400000L;
				int score = 0;
				for (Hand h : hands) {
					score += h.userId == user && counts(h, params.optInt("gameid"), null) && day(h.time) == day(time)
							? score(h, params.optInt("rankType")) : 0;
				}
				datas.put(new JSONObject().put("show", 1).put("caldate", day.format(new Date(time))).put("score", score));
			}
		} else if ("GetRankRuleList".equals(method)) {
			attr.put("rule_uptime", 1).put("match_uptime", 1).put("go", 0);
			datas.put(new JSONObject().put("rule_id", 1).put("rule_name", "积分榜").put("rule_desc", "按比赛积分排名")
					.put("game_id", params.optInt("gameid")));
			datas.put(new JSONObject().put("match_id", 1001).put("match_name", "国标麻将 快速赛")
					.put("credit_detail", "第一名10分").put("status", 1).put("rule_id", 1).put("priority", 1)
					.put("game_id", params.optInt("gameid")));
		} else if ("GetFlowersByUserid".equals(method)) {
			int toUser = params.optInt("userid");
			datas.put(new JSONObject().put("today_flowers", count(todayFlowers, today() + ":" + toUser)))
					.put(new JSONObject().put("total_flowers", count(totalFlowers, toUser)));
		} else if ("SendFlower".equals(method)) {
			int toUser = params.optInt("to_userid");
			if (!sentToday.add(today() + ":" + userId)) {
				return out.put("error", new JSONObject().put("code", 301).put("msg", "每天只能赠送1次哦！"));
			}
			totalFlowers.put(toUser, count(totalFlowers, toUser) + 1);
			todayFlowers.put(today() + ":" + toUser, count(todayFlowers, today() + ":" + toUser) + 1);
			datas.put(new JSONObject().put("status", "ok"));
		} else {
			return null;
		}
		return out.put("result", new JSONObject().put("attr", attr).put("datas", datas));
	}

	/**
	 * The honors of the hands won first at their table, newest first, as the forum lists them: each
	 * post's content the diploma of the match (its name, the place, the game), made once.
	 */
	synchronized List<JSONObject> honors() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < hands.size(); i++) {
			Hand h = hands.get(i);
			if (h.place == 1 && h.honor == null) {
				String diploma = "<Award MatchID=\"" + h.matchId + "\" NickName=\"" + h.nick + "\" MatchName=\"" + h.match
						+ "\" Rank=\"1\" GameId=\"" + h.gameId + "\"><H Note=\"本局得分" + h.score + "\"/></Award>";
				h.honor = new JSONObject().put("postId", 9001 + i).put("userId", h.userId).put("nickName", h.nick)
						.put("content", diploma).put("cTime", HttpTunnel.time(h.time)).put("floor", 0).put("replyCount", 0)
						.put("agreeNum", 0).put("disagreeNum", 0).put("rswitch", 1);
			}
			if (h.honor != null) {
				list.add(0, h.honor);
			}
		}
		return list;
	}

	private static <K> int count(Map<K, Integer> map, K key) {
		Integer n = map.get(key);
		return n == null ? 0 : n.intValue();
	}

	/** The in-match rank the app asks (RankInMatchRequest): the player's place and score in the game's whole ranking, 0 while unranked. */
	synchronized JSONObject rankInMatch(JSONObject in, JSONObject out) throws JSONException {
		int rank = 0;
		int score = 0;
		for (JSONObject row : ranking(in.optInt("gameId"), "total", 0, 10)) {
			if (row.getInt("userid") == in.optInt("userId")) {
				rank = row.getInt("rank");
				score = row.getInt("score");
			}
		}
		return out.put("ack", "RankAck").put("userId", in.optInt("userId")).put("gameId", in.optInt("gameId"))
				.put("rank", rank).put("score", score);
	}

	/** The statistics store's TechStatistics: the player's hands in the game, and his wins among them. */
	synchronized JSONObject statistics(JSONObject in, int userId) throws JSONException {
		int user = in.optInt("userId", userId);
		int total = 0;
		int won = 0;
		for (Hand h : hands) {
			if (h.userId == user && counts(h, in.optInt("gameId"), null)) {
				total++;
				won += h.won ? 1 : 0;
			}
		}
		return new JSONObject().put("ack", "TechStatistics").put("success", true).put("userId", String.valueOf(user))
				.put("gameId", in.optInt("gameId")).put("totalHand", total).put("winHand", won);
	}

	/** The statistics store's "toplistdetail": the player's hands of the period behind his ranking, newest first, five a page. */
	synchronized JSONObject matchDetail(JSONObject in) throws JSONException {
		JSONObject param = in.optJSONObject("param");
		if (param == null) {
			param = new JSONObject();
		}
		int page = Math.max(1, param.optInt("page", 1));
		int userId = param.optInt("userid");
		int date = param.optInt("date");
		List<Hand> mine = new ArrayList<Hand>();
		for (Hand h : hands) {
			if (h.userId == userId && counts(h, param.optInt("gameid"), date > 0 && date < DATES.length ? DATES[date] : null)) {
				mine.add(0, h);
			}
		}
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		JSONArray detail = new JSONArray();
		for (int n = (page - 1) * 5; n < Math.min(page * 5, mine.size()); n++) {
			Hand h = mine.get(n);
			detail.put(new JSONObject().put("score", h.score).put("pid", h.gameId).put("rank", h.place)
					.put("platform", "mobile").put("time", time.format(new Date(h.time))).put("name", h.match));
		}
		JSONObject result = new JSONObject().put("page", page).put("count", (mine.size() + 4) / 5)
				.put("totalcount", mine.size()).put("type", param.optString("type", "s")).put("userid", String.valueOf(userId))
				.put("date", today()).put("detail", detail);
		return new JSONObject().put("msgtype", "toplistdetail").put("result", result);
	}
}
