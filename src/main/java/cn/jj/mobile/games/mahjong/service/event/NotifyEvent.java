/*
 * Carries a notify code, an error string and a disable value. With no explicit constructor, these
 * can only be set through setters.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class NotifyEvent extends JJEvent {
	private int notify = 0;
	/**
	 * Stays null until setErr is called, so readers of getErr must allow for null.
	 */
	private String err = null;
	private int disable = 0;

	public int getDisable() {
		return disable;
	}

	public String getErr() {
		return this.err;
	}

	public int getNotify() {
		return this.notify;
	}

	public void setDisable(int disable) {
		this.disable = disable;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public void setNotify(int notify) {
		this.notify = notify;
	}
}
