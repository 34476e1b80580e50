/*
 * Builds the query for one user's rank. The constructor passes 3 to the base and fixes the class
 * name rank and the method somebodyRank. getParams sends the date, type, game id, user id and
 * version set through the setters.
 */
package rank.jj.service.msg.commonprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class CPSomebodyRankReq extends CPRankReq{
	private String date;
	private int type;
	private int gameid;
	private int userid;
	private int curpage;
	/**
	 * Starts as an empty string, so version appears in the params unless it is set to null.
	 */
	private String version = "";
	String plat = "android";
	public CPSomebodyRankReq(){
		super(3);
		
		setStrClass("rank");
		setMethod("somebodyRank");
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
	
	@Override
	protected JSONObject getParams() throws JSONException {
		JSONObject params = new JSONObject();
		// The date is sent under the rank key and the type under rankType, not under their field
		// names.
		params.put("rank", date);
		params.put("rankType", type);
		params.put("gameid", gameid);
		params.put("userid",userid);
		params.put("version", version);
		return params;
	}
	public int getType() {
		return type;
	}
	public int getUserId() {
		return userid;
	}
	public String getVersion() {
		return version;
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
	public void setUserId(int userid) {
		this.userid = userid;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
