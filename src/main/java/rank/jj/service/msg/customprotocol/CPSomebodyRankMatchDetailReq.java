/*
 * Describes a ranking-detail request whose setters supply the query values that getParams writes
 * into the param object of the JSON built by the base class.
 */
package rank.jj.service.msg.customprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class CPSomebodyRankMatchDetailReq extends CustomCPRankReq {
	private int date;
	private int curpage;//当前第几页
	private String type;
	private int userid;//用户的ID
	
	private int gameid;
	String plat  ="android";
	private String strMsgType = "toplistdetail";

	/**
	 * Uses message type 3 and method toplistdetail, the same string the utility matches when it
	 * creates the detail reply.
	 */
	public CPSomebodyRankMatchDetailReq() {
		super( 3 );
		setMethod( strMsgType );
	}

	@Override
	protected JSONObject getParams() throws JSONException {
		// Unset int fields are sent as 0, and an unset type is left out because putting null
		// removes the key.
		JSONObject myJSONObject = new JSONObject();
		myJSONObject.put("date", date);
		myJSONObject.put("page", curpage);
		myJSONObject.put("type", type);
		myJSONObject.put("gameid", gameid);
		myJSONObject.put("userid", userid);
		return myJSONObject;
	}

	public int getCurpage() {
		return curpage;
	}
	

	public int getGameid() {
		return gameid;
	}
	public int getDate() {
		return date;
	}
	public String getType() {
		return type;
	}
	public int getUserId() {
		return userid;
	}
	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}
	public void setDate(int date) {
		this.date = date;
	}
	public void setGameid(int gameid) {
		this.gameid = gameid;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(int userid) {
		this.userid = userid;
	}

}
