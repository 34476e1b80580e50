/*
 * Parses a flower-count reply into two ints, today's count and the total, which stay 0 until
 * paramDatas finds them.
 */
package rank.jj.service.msg.commonprotocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPRankGetFlowerAck extends CPRankAck {
	/**
	 * Public fields, read through the getters below. Each keeps its previous value when the
	 * matching key is absent.
	 */
	public int today_flower;
	public int total_flower;
	
	public CPRankGetFlowerAck(int msgId) {
		super(msgId);
	}
	
	public int getTodayFlower(){
		return today_flower;
	}
	public int getTotalFlower() {
		return total_flower;
	}
	public void paramAttr(JSONObject attr) throws JSONException {
		super.paramAttr(attr);
	}
    public void paramDatas(JSONArray datas) throws JSONException {
    	super.paramDatas(datas);
    	// Needs at least two elements. With zero or one, both counts keep their old values, and
    	// elements past the second are ignored. A non-object element makes getJSONObject throw
    	// JSONException.
    	if(datas != null && datas.length() > 1) {
    		// datas[{today_flowers:4},{total_flowers:12}]
    		JSONObject obj1 = datas.getJSONObject(0);
    		if( obj1.has(TAG_TODAY_FLOWER) )
    			today_flower = obj1.getInt(TAG_TODAY_FLOWER);
    		JSONObject obj2 = datas.getJSONObject(1);
    		if(obj2.has(TAG_TOTAL_FLOWER) )
    			total_flower = obj2.getInt(TAG_TOTAL_FLOWER);
    		
    		
    	}
    }
}
