/*
 * Holds the five string parameters of a send-flower request. The setters fill them, and getParams
 * writes them under the server's key names. The constructor passes 5 to the base and fixes the
 * class name Flower and the method SendFlower.
 */
package rank.jj.service.msg.commonprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class CPRankSendFlowerReq extends CPRankReq{
	private String nRank;
	private String nRankType;
	private String uName;
	private String toUserId;
	private String toUserName;
	
	public CPRankSendFlowerReq(){
		super(5);
		
		setStrClass("Flower");
		setMethod("SendFlower");
	}
	
	public String getNickName(){return uName;}
	public String getRank(){return nRank;}
	public String getRankType(){return nRankType;}
	public String getToUserId(){return toUserId;}
	public String getToUserName(){return toUserName;}
	
	
	@Override
    protected JSONObject getParams() throws JSONException {
        JSONObject params = new JSONObject();
        // org.json's put removes the key when the value is null, so a field never set is left out
        // of the params instead of being sent as null.
        params.put("rank", nRank);
        params.put("rankType", nRankType);
        // The name set through setNickName goes out under uname.
        params.put("uname", uName);
        // The recipient goes out as two separate keys, to_userid and to_username.
        params.put("to_userid", toUserId);
        params.put("to_username", toUserName);
        return params;
    }
	public void setNickName(String uName){this.uName = uName;}
	public void setRank(String nRand){this.nRank = nRand;}
	public void setRankType(String nRankType){this.nRankType = nRankType;}
	public void setToUserId(String toUserId){this.toUserId = toUserId;}
	public void setToUserName(String toUserName){this.toUserName = toUserName;}
	
	
}
