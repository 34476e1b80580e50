/*
 * Result of leaving a tourney, carrying the tourney id, a match-point value and a success flag.
 * The values go into JJEvent's Bundle under the keys "id", "mp" and "suc" and come back out under
 * the same keys.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class SignoutResultEvent extends JJEvent {

	private static final String KEY_ID = "id";
	private static final String KEY_MP = "mp";
	private static final String KEY_SUC = "suc";
	private int matchPoint;
	private boolean success;
	private int tourneyID;

	public SignoutResultEvent() {
		super(34);
	}

	public void fromBundle(Bundle data) {
		super.fromBundle(data);
		// The literal keys here are the same strings as KEY_ID, KEY_MP and KEY_SUC, so either form
		// reads the same entries.
		tourneyID = data.getInt("id");
		matchPoint = data.getInt("mp");
		// A missing "suc" entry yields false, so an event without that key reads as failed.
		success = data.getBoolean("suc");
	}

	public int getMatchPoint() {
		return matchPoint;
	}

	public int getTourneyID() {
		return tourneyID;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setMatchPoint(int i) {
		matchPoint = i;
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
		data.putInt("mp", matchPoint);
		data.putBoolean("suc", success);
		return data;
	}
}
