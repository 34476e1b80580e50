/*
 * Parses the result of a ranking-detail reply into public fields and a list of Detail rows. The
 * shared parser calls param, which hands the result object to paramAttr. paramAttr fills whichever
 * paging and query fields it finds. When detail holds an array, paramAttr passes it to paramDatas,
 * which appends one Detail per entry.
 */
package rank.jj.service.msg.customprotocol;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rank.jj.service.log.JJLog;

public class CPSomebodyRankMatchDetailAck extends CustomCPRankAck {
	private static final String TAG = "CPSomebodyRankMatchDetailAck";

	public String msg_type;
	public int totalcount;
	public int count;
	public int curpage;
	public String type;
	public String userid;
	public String date;


	public String getDate() {
		return date;
	}
	/**
	 * Returns count, the value read from the count key, not totalcount.
	 */
	public int getAllCount() {
		return count;
	}


	public int getCurPage() {
		return curpage;
	}


	public String getType() {
		return type;
	}


	/**
	 * Rows accumulate here across paramDatas calls, and nothing in this class clears the list.
	 */
	private List datas = new LinkedList();

	public List getDatas() {
		return datas;
	}

	public CPSomebodyRankMatchDetailAck(int msgType) {
		super(msgType);
	}

	@Override
	public void paramAttr(JSONObject jo) throws JSONException {
		super.paramAttr(jo);
		// Each key is optional; a missing key leaves its field at the default, 0 or null.
		if (jo.has("page")) {
			curpage = jo.getInt("page");
			JJLog.i(TAG, "curpage=" + curpage);
		}

		if(jo.has("count")){
			count = jo.getInt("count");
			JJLog.i(TAG, "count=" + count);				
		}
		if(jo.has("type")){
			type = jo.getString("type");
			JJLog.i(TAG, "type=" + type);				
		}
		if(jo.has("userid")){
			userid = jo.getString("userid");
			JJLog.i(TAG, "userid=" + userid);				
		}
		if(jo.has("date")){
			date = jo.getString("date");
			JJLog.i(TAG, "date=" + date);				
		}
		if(jo.has("totalcount")){
			totalcount = jo.getInt("totalcount");
			JJLog.i(TAG, "totalcount=" + totalcount);				
		}
		String mDetail;
		if(jo.has("detail")){
			JJLog.i(TAG, "---has detail---");				
			mDetail = jo.getString("detail");
			JJLog.i(TAG, "--- mDetail= ---"+mDetail);				
			// Skips parsing when detail reads as the text null in any letter case, so a reply with
			// no rows leaves datas empty.
			if(mDetail!=null&&!mDetail.equalsIgnoreCase("null")){
				JJLog.i(TAG, "--- paramDatas mDetail= ---"+mDetail);				
				JSONArray jArr = jo.getJSONArray("detail");	
				paramDatas(jArr);
			}
		}
	}

	@Override
	public void paramDatas(JSONArray paramJArr) throws JSONException {
		super.paramDatas(paramJArr);
		for (int i = 0; i < paramJArr.length(); i++) {
			JSONObject jo = paramJArr.getJSONObject(i);
			Detail data = new Detail();
			// Every row needs score, pid, rank, platform, time and name; a missing one throws
			// JSONException and stops the loop, while rows already added stay in datas.
			data.score = jo.getInt("score");
			data.productID = jo.getInt("pid");
			data.rank = jo.getInt("rank");
			data.platform = jo.getString("platform");
			data.time = jo.getString("time");
			data.matchname = jo.getString("name");
			// ware is optional, so warelist stays null when it is absent.
			if (jo.has("ware")) {
				data.warelist = jo.getString("ware");
			}
			JJLog.i(TAG, "----------------i=" + i+"-----------");
			JJLog.i(TAG, "data.score=" + data.score);
			JJLog.i(TAG, "data.productID=" + data.productID);
			JJLog.i(TAG, "data.rank=" + data.rank);
			JJLog.i(TAG, "data.platform=" + data.platform);
			JJLog.i(TAG, "data.time=" + data.time);
			JJLog.i(TAG, "data.matchname=" + data.matchname);

			getDatas().add(data);
		}
	}

	@Override
	public void paramMsgType(JSONObject joMain) throws JSONException {
		super.paramMsgType(joMain);
		// param does not call this, so msg_type is set only when a caller passes the outer reply
		// object here.
		if (joMain.has("msgtype")) {
			msg_type = joMain.getString("msgtype");
			JJLog.i(TAG, "msg_type=" + msg_type);
		}
	}

	public class Detail {
		public int score;
		public int productID;
		public String matchname;
		public int rank;
		public String platform;
		public String time;
		public String warelist;

	}
}
