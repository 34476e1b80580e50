/*
 * Reads the reply to a send-flower request and keeps the status string of the first data element
 * as the ack message.
 */
package rank.jj.service.msg.commonprotocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPRankSendFlowerAck extends CPRankAck {
	public String strAckmsg;
	public CPRankSendFlowerAck(int id){
		super(id);
	}
	public String getAckMsg(){
		return strAckmsg;
	}
	@Override
	public void paramAttr(JSONObject root) throws JSONException {
		super.paramAttr(root);
		
	}
	@Override
	public void paramDatas(JSONArray datas) throws JSONException {
		super.paramDatas(datas);
		
		// Only index 0 is read. An empty array makes getJSONObject throw JSONException, and a
		// missing status leaves strAckmsg null.
		JSONObject data = datas.getJSONObject(0);
		if(data.has("status")){
			strAckmsg = data.getString("status");
		}
		
	}
}
