/*
 * Stand-in for the ranking server's flower and match-detail answers (part of StubGameServer's
 * HttpTunnel), from data kept in memory: a player receives flowers, each sender may give one a
 * day, and every ranked player has a few recorded matches.
 */
package stub.gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class RankAnswers {
	private final Map<Integer, Integer> totalFlowers = new HashMap<Integer, Integer>();
	private final Map<String, Integer> todayFlowers = new HashMap<String, Integer>();
	private final Set<String> sentToday = new HashSet<String>();

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * The flower methods of the ranking protocol; null for any other method.
	 */
	synchronized JSONObject answer(JSONObject in, int userId) throws JSONException {
		String method = in.optString("method");
		JSONObject params = in.optJSONObject("params");
		JSONObject out = new JSONObject().put("msgId", HttpTunnel.RANK_KIND).put("msgid", in.optInt("msgid"));
		if ("GetFlowersByUserid".equals(method)) {
			int toUser = params == null ? 0 : params.optInt("userid");
			JSONArray datas = new JSONArray()
					.put(new JSONObject().put("today_flowers", count(todayFlowers, today() + ":" + toUser)))
					.put(new JSONObject().put("total_flowers", count(totalFlowers, toUser)));
			return out.put("result", new JSONObject().put("attr", new JSONObject()).put("datas", datas));
		} else if ("SendFlower".equals(method)) {
			int toUser = params == null ? 0 : params.optInt("to_userid");
			String key = today() + ":" + userId;
			if (!sentToday.add(key)) {
				return out.put("error", new JSONObject().put("code", 301).put("msg", "每天只能赠送1次哦！"));
			}
			totalFlowers.put(toUser, count(totalFlowers, toUser) + 1);
			todayFlowers.put(today() + ":" + toUser, count(todayFlowers, today() + ":" + toUser) + 1);
			return out.put("result", new JSONObject().put("attr", new JSONObject())
					.put("datas", new JSONArray().put(new JSONObject().put("status", "ok"))));
		} else if ("somebodyRank".equals(method)) {
			return out.put("result", somebodyRank(params == null ? 0 : params.optInt("userid"), params == null ? 0 : params.optInt("rankType")));
		}
		return null;
	}

	private static final String[] NAMES = { "雀神", "东风", "白板", "清一色", "杠上花" };

	/**
	 * A player's place among the ranked players, and the player's score on each of the last
	 * seven days (the detail's chart), oldest first.
	 */
	private static JSONObject somebodyRank(int userId, int type) throws JSONException {
		JSONArray datas = new JSONArray();
		for (int i = 0; i < NAMES.length; i++) {
			datas.put(new JSONObject().put("userid", 901 + i).put("score", 1000 - 100 * i).put("nick", NAMES[i])
					.put("loginid", "player" + (901 + i)).put("rank", i + 1).put("chcount", 0).put("trend", 0)
					.put("self", 901 + i == userId ? 1 : 0));
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 6; i >= 0; i--) {
			datas.put(new JSONObject().put("show", 1).put("caldate", day.format(new Date(System.currentTimeMillis() - i * 86400000L)))
					.put("score", 100 * (7 - i) + 40 * (i % 3)));
		}
		return new JSONObject().put("attr", new JSONObject().put("curpage", 1).put("count", 1).put("type", type))
				.put("datas", datas);
	}

	private static <K> int count(Map<K, Integer> map, K key) {
		Integer n = map.get(key);
		return n == null ? 0 : n.intValue();
	}

	/**
	 * The statistics store's "toplistdetail": the matches behind a player's ranking, five a page.
	 */
	JSONObject matchDetail(JSONObject in) throws JSONException {
		JSONObject param = in.optJSONObject("param");
		int page = param == null ? 1 : Math.max(1, param.optInt("page", 1));
		int userId = param == null ? 0 : param.optInt("userid");
		JSONArray detail = new JSONArray();
		for (int i = 0; i < 5; i++) {
			int n = (page - 1) * 5 + i;
			detail.put(new JSONObject().put("score", 100 - 10 * n).put("pid", 1001 + n % 2).put("rank", 1 + n % 4)
					.put("platform", "mobile").put("time", today() + " " + String.format("%02d:30:00", 9 + i))
					.put("name", n % 2 == 0 ? "国标麻将 快速赛" : "二人麻将 定时赛"));
		}
		JSONObject result = new JSONObject().put("page", page).put("count", 2).put("totalcount", 10)
				.put("type", param == null ? "s" : param.optString("type", "s")).put("userid", String.valueOf(userId))
				.put("date", today()).put("detail", detail);
		return new JSONObject().put("msgtype", "toplistdetail").put("result", result);
	}
}
