/*
 * Parses a reply that reports one user's rank and score in a match, keeping the three ints it
 * reads.
 */
package rank.jj.service.msg.commonprotocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPRankInMatchAck extends CPRankAck{
	private int userId = 0;
	private int score = 0;
	private int rank = 0;
	public CPRankInMatchAck(int msgId) {
		super(msgId);
	}
	public int getRank() {
		return rank;
	}
	public int getScore() {
		return score;
	}
	public int getUserId() {
		return userId;
	}
    public void paramDatas(JSONArray datas) throws JSONException{
    	super.paramDatas(datas);
    	// 只解析仅含一个元素的数据
    	if(datas.length() == 1) {
    		JSONObject jsonObj = datas.getJSONObject(0);
    		if( jsonObj != null) {
    			userId = jsonObj.getInt(TAG_USERID);
    			rank = jsonObj.getInt(TAG_RANK);
    			if(jsonObj.has(TAG_SCORE))
    				score = jsonObj.getInt(TAG_SCORE);
    		}
    	}
    }

}
