/*
 * Parses a reply about one user's rank into two lists: Show entries, each a date and a score, and
 * Data entries, each a ranked user row. Any element with a show key becomes a Show. Every other
 * element must carry userid, score, nick, loginid, rank and chcount, while trend and self are
 * optional.
 */
package rank.jj.service.msg.commonprotocol;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPSomebodyRankAck extends CPRankAck{
	private static final String TAG = "CPSomebodyRankAck";
	private List shows = new LinkedList();
	private List datas = new LinkedList();
	public CPSomebodyRankAck(int id){
		super(id);
	}
	public List getDatas() {
		return datas;
	}
	public List getShows() {
		return shows;
	}
	@Override
	public void paramDatas(JSONArray datas) throws JSONException {
		super.paramDatas(datas);
		for (int i = 0; i < datas.length(); i++) {
			JSONObject data = datas.getJSONObject(i);
			// Only the presence of the show key matters; its value is never read.
			if(data.has("show")){
				Show s = new Show();
				s.caldate = data.getString("caldate");
				s.score = data.getInt("score");
				getShows().add(s);
			}
			else{
				Data d = new Data();
				d.userid = data.getInt("userid");
				d.score = data.getInt("score");
				d.nick = data.getString("nick");
				d.loginid = data.getString("loginid");
				d.rank = data.getInt("rank");
				d.chcount = data.getInt("chcount");
				// trend and self stay 0 when their keys are absent.
				if(data.has("trend")){
					d.trend = data.getInt("trend");
				}
				if(data.has("self")){
					d.self = data.getInt("self");
				}
				getDatas().add(d);
			}
		}
	}

	public class Data {
		public int userid;
		public int score;
		public String nick;
		public String loginid;
		public int rank;
		public int chcount ;
		public int trend;
		public int lastrank;
		public int self;
	}

	public class Show {
		public String caldate;
		public int score;
	}
}
