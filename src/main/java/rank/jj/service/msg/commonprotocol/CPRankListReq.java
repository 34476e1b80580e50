/*
 * Builds a paged leaderboard request for the rank class, sending the date, type, platform, game id
 * and page number set on the object.
 */
package rank.jj.service.msg.commonprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class CPRankListReq extends CPRankReq {
    /**
     * Values intended for type. getParams sends whichever int was set without checking it against
     * these.
     */
    public static final int TYPE_GOLD = 10;
    public static final int TYPE_SCORE = 20;
    public static final int TYPE_A = 30;
    public static final int TYPE_REAL_OBJECT = 40;
	
	private String date; // 时期
	private int type; // 排行榜类型，取值见 TYPE_* 常量
	private int gameid;
	private int curpage;
	
	/**
	 * Package-private and assigned only here, so each request from this class reports "android"
	 * unless same-package code changes it.
	 */
	String plat = "android";
	
	public CPRankListReq() {
		super(1);
		setStrClass(CLASS_RANK);
		setMethod(METHOD_RANKLIST);
	}

	public int getCurpage() {
		return curpage;
	}

	public String getDate() {
		return date;
	}

	public int getGameid() {
		return gameid;
	}

	protected JSONObject getParams() throws JSONException {
    	JSONObject params = new JSONObject();
    	
		// Unset fields go out as their defaults: gameid, curpage and type as 0. A null date is
		// dropped from params by org.json's put.
		params.put(TAG_DATE, date);
		params.put(TAG_TYPE, type);
		params.put(TAG_PLAT, plat);
		params.put(TAG_GAMEID, gameid);
		params.put(TAG_CURPAGE, curpage);
		
		return params;
	}

	public int getType() {
		return type;
	}

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}

	
	public void setType(int type) {
		this.type = type;
	}

}
