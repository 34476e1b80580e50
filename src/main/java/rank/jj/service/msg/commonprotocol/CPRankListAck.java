/*
 * Parses one page of a leaderboard reply. paramAttr takes the page number, total count and rank
 * type from the attr object, and paramDatas turns each datas element into a Data row appended to
 * the list. getDatas returns that same list rather than a copy, so callers see rows as they are
 * added.
 */
package rank.jj.service.msg.commonprotocol;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPRankListAck extends CPRankAck {
	
	/**
	 * One leaderboard row, with all eight fields filled from keys of the same name. As an inner
	 * class, it needs an enclosing CPRankListAck instance to be created.
	 */
	public class Data {
		public int userid;
		public int score;
		public String nick;
		public String loginid;
		public int rank;
		public int chcount;
		public int trend;
		public int self;
	}
	
	public int curpage;
	public int count;
	public int type;
	/**
	 * Raw list holding Data objects. Nothing here clears it, so calling paramDatas twice on one
	 * object stacks both pages.
	 */
	private List datas = new LinkedList();
	
	public CPRankListAck(int msgId) {
		super(msgId);
	}

	public int getAllCount() {
		return count;
	}

	public int getCurPage() {
		return curpage;
	}

	public List getDatas() {
		return datas;
	}
	
	public int getType() {
		return type;
	}

	public void paramAttr(JSONObject attr) throws JSONException {
		super.paramAttr(attr);
		
        // Each key is optional. A missing key leaves its field at the previous value, which is 0
        // on a fresh object.
        if(attr.has(TAG_CURPAGE)){
        	curpage = attr.getInt(TAG_CURPAGE);
        }
        if(attr.has(TAG_ALLCOUNT)){
        	count = attr.getInt(TAG_ALLCOUNT);
        }
        if(attr.has(TAG_TYPE)){
        	type = attr.getInt(TAG_TYPE);
        }
    }

    public void paramDatas(JSONArray datas) throws JSONException {
    	super.paramDatas(datas);
    	// Every row must carry all eight keys. A missing or mistyped key throws JSONException
    	// partway through, and the rows already added stay in the list. For example, one element
    	// with rank 1 and score 500 adds a single Data holding rank 1 and score 500.
    	for(int i=0; i<datas.length(); i++) {
    		JSONObject dbData = datas.getJSONObject(i);
    		Data data = new Data();
    		data.userid = dbData.getInt("userid");
    		data.score = dbData.getInt("score");
    		data.nick = dbData.getString("nick");
    		data.loginid = dbData.getString("loginid");
    		data.rank = dbData.getInt("rank");
    		data.chcount = dbData.getInt("chcount");
    		data.trend = dbData.getInt("trend");
    		data.self = dbData.getInt("self");
    		getDatas().add(data);
    	}
    }

}
