/*
 * Event with type code 10016 that carries one text string, written to and read back from a Bundle
 * under the key "text".
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 普通文本
 * 
 * 
 */
public class MatchTextEvent extends JJEvent {
	private static final String KEY_TEXT = "text";
	private String text;

	public MatchTextEvent() {
		super(10016);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Bundle.getString returns null when the key is absent, so text may be null after this
		// call.
		text = bundle.getString(KEY_TEXT);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putString(KEY_TEXT, text);
		return bundle;
	}
}
