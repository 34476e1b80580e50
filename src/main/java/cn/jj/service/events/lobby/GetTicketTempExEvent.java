/*
 * Holds a temporary ticket with its user id, creation time and type. The ticket string, user id,
 * time and type travel through a Bundle keyed "ticket", "userId", "time" and "type" after
 * JJEvent's fields. Reads and writes are matched by key, so their order does not matter.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class GetTicketTempExEvent extends JJEvent {
	private static final String KEY_USERID = "userId";
	private static final String KEY_TICKET = "ticket";
	private static final String KEY_TICKET_TIME = "time";
	private static final String KEY_TYPE = "type";
	private int userID = 0;
	private String strTicket = null;
	private int ticketCreateTime = 0;
	private int type = 0;

	public GetTicketTempExEvent() {
		super(10);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Missing integer keys read as 0 and a missing ticket as null, identical to a freshly
		// built event.
		userID = bundle.getInt(KEY_USERID);
		strTicket = bundle.getString(KEY_TICKET);
		type = bundle.getInt(KEY_TYPE);
		ticketCreateTime = bundle.getInt(KEY_TICKET_TIME);
	}

	/**
	 * The ticket getter and setter map to the field strTicket.
	 */
	public String getTicket() {
		return strTicket;
	}

	public int getTicketCreateTime() {
		return ticketCreateTime;
	}

	public int getType() {
		return type;
	}

	public int getUserID() {
		return userID;
	}

	public void setTicket(String strTicket) {
		this.strTicket = strTicket;
	}

	public void setTicketCreateTime(int ticketCreateTime) {
		this.ticketCreateTime = ticketCreateTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_USERID, userID);
		bundle.putString(KEY_TICKET, strTicket);
		bundle.putInt(KEY_TYPE, type);
		bundle.putInt(KEY_TICKET_TIME, ticketCreateTime);
		return bundle;
	}
}
