/*
 * Builds a request for one user's rank in a match. date, type and plat stay at their defaults
 * because only gameId and userId have setters.
 */
package rank.jj.service.msg.commonprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class CPRankInMatchReq extends CPRankReq {
	private String date = "today";
	/**
	 * Same value as CPRankListReq.TYPE_SCORE.
	 */
	private int type = 20;
	private String plat = "android";
	private int gameId = 1009;
	private int userId = 0;
	public CPRankInMatchReq() {
		super(6);
		setStrClass(CLASS_RANK);
		setMethod(METHOD_RANK_IN_MATCH);
	}
	public int getGameId() {
		return gameId;
	}

	@Override
	protected JSONObject getParams() throws JSONException {
    	JSONObject parmas = new JSONObject();
    	parmas.put(TAG_DATE, date);
    	parmas.put(TAG_TYPE, type);
    	parmas.put(TAG_PLAT, plat);
    	parmas.put(TAG_GAMEID, getGameId());
    	// The single int user id goes under the "uids" key, not "userid".
    	parmas.put(TAG_UIDS, getUserId());
		return parmas;
	}
	public int getUserId() {
		return userId;
	}
	public void setGameId (int gameId) {
		this.gameId = gameId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}

}
