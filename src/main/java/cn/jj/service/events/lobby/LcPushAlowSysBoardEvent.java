/*
 * Carries a pushed board message as an integer type and a text. Both are written to and read from
 * a Bundle under "type" and "text" after JJEvent's fields.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class LcPushAlowSysBoardEvent extends JJEvent {

	private static final String KEY_TYPE = "type";
	private static final String KEY_TEXT = "text";

	private int type = 0;
	private String text = null;

	public LcPushAlowSysBoardEvent() {
		super(14);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Missing keys give type 0 and null text, the same as a new instance.
		type = bundle.getInt(KEY_TYPE);
		text = bundle.getString(KEY_TEXT);
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_TYPE, type);
		bundle.putString(KEY_TEXT, text);
		return bundle;
	}
}
