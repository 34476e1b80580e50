/*
 * Prompt shown around signing up, holding a tourney id, signup type, table id, message text and a
 * selectable flag. toBundle writes all five under fixed keys on top of JJEvent's data, and
 * fromBundle restores them from those keys. The literal keys equal the KEY_ constants.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class SignupAlertEvent extends JJEvent {

	private static final String KEY_ID = "id";
	private static final String KEY_MSG = "msg";
	private static final String KEY_SELECT = "select";
	private static final String KEY_TABLE = "table";
	private static final String KEY_TYPE = "type";
	private String message;
	private int signupType;
	private boolean slectable;
	private int tableId;
	private int tourneyId;

	public SignupAlertEvent() {
		super(35);
		// These assignments repeat Java's defaults (0, null, false), so a fresh event and one read
		// from an empty Bundle hold the same values.
		tourneyId = 0;
		signupType = 0;
		tableId = 0;
		message = null;
		slectable = false;
	}

	public void fromBundle(Bundle data) {
		super.fromBundle(data);
		// Each missing key falls back to 0, null or false in the same way.
		tourneyId = data.getInt("id");
		signupType = data.getInt("type");
		tableId = data.getInt("table");
		message = data.getString("msg");
		slectable = data.getBoolean("select");
	}

	public String getMessage() {
		return message;
	}

	public int getSignupType() {
		return signupType;
	}

	public int getTableId() {
		return tableId;
	}

	public int getTourneyId() {
		return tourneyId;
	}

	public boolean isSlectable() {
		return slectable;
	}

	public void setMessage(String s) {
		message = s;
	}

	public void setSignupType(int i) {
		signupType = i;
	}

	public void setSlectable(boolean flag) {
		slectable = flag;
	}

	public void setTableId(int i) {
		tableId = i;
	}

	public void setTourneyId(int i) {
		tourneyId = i;
	}

	public Bundle toBundle() {
		Bundle data = super.toBundle();
		data.putInt("id", tourneyId);
		data.putInt("type", signupType);
		data.putInt("table", tableId);
		// A null message is stored as null and comes back as null.
		data.putString("msg", message);
		data.putBoolean("select", slectable);
		return data;
	}
}
