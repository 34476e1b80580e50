/*
 * Result of signing up for a tourney: tourney id, match points, success flag, attached message and
 * game id. toBundle adds these under fixed keys to JJEvent's Bundle, and fromBundle reads each one
 * back with the matching typed getter.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class SignupResultEvent extends JJEvent {

	private static final String KEY_GAMEID = "gameid";
	private static final String KEY_ID = "id";
	private static final String KEY_MP = "mp";
	private static final String KEY_MSG = "msg";
	private static final String KEY_SUC = "suc";
	private String attachMsg;
	public int m_gameid;
	/**
	 * matchPoint is a long, so it is stored with putLong and must be read with getLong.
	 */
	public long matchPoint;
	public int tourneyID;
	private boolean success;

	public SignupResultEvent() {
		super(37);
	}

	public void fromBundle(Bundle data) {
		super.fromBundle(data);
		tourneyID = data.getInt("id");
		// Bundle returns the default 0 rather than converting when the stored type differs, so
		// "mp" must stay a long on both sides.
		matchPoint = data.getLong("mp");
		success = data.getBoolean("suc");
		attachMsg = data.getString("msg");
		// A missing "gameid" gives 0, and a missing "msg" leaves attachMsg null.
		m_gameid = data.getInt("gameid");
	}

	public String getAttachMsg() {
		return attachMsg;
	}

	public int getGameId() {
		return m_gameid;
	}

	public long getMatchPoint() {
		return matchPoint;
	}

	public int getTourneyID() {
		return tourneyID;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAttachMsg(String s) {
		attachMsg = s;
	}

	public void setGameId(int i) {
		m_gameid = i;
	}

	public void setMatchPoint(long l) {
		matchPoint = l;
	}

	public void setSuccess(boolean flag) {
		success = flag;
	}

	public void setTourneyID(int i) {
		tourneyID = i;
	}

	public Bundle toBundle() {
		Bundle data = super.toBundle();
		data.putInt("id", tourneyID);
		data.putLong("mp", matchPoint);
		data.putBoolean("suc", success);
		data.putString("msg", attachMsg);
		data.putInt("gameid", m_gameid);
		return data;
	}

}
