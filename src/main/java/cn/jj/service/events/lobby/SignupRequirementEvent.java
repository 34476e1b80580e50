/*
 * Signup-requirement notice keyed by tourney id. Only tourneyID goes into the Bundle, under "id",
 * on top of JJEvent's data, and fromBundle reads it back from that key.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;
import cn.jj.service.protocol.message.SignupDataAck;

public class SignupRequirementEvent extends JJEvent {

	private static final String KEY_ID = "id";
	private int tourneyID;

	public SignupRequirementEvent() {
		super(36);
	}

	public void fromBundle(Bundle data) {
		super.fromBundle(data);
		// A missing "id" gives 0.
		tourneyID = data.getInt("id");
	}

	public SignupDataAck getSignupData() {
		return null;
	}

	public int getTourneyID() {
		return tourneyID;
	}

	public void setSignupData(SignupDataAck ack) {
	}

	public void setTourneyID(int i) {
		tourneyID = i;
	}

	public Bundle toBundle() {
		Bundle data = super.toBundle();
		data.putInt("id", tourneyID);
		return data;
	}

}
