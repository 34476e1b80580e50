/*
 * Event with type code 10026 that carries an integer message type and a content string, copied to
 * and from a Bundle under the keys "type" and "content".
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 系统信息
 * 
 * 
 */
public class SysMessageEvent extends JJEvent {
	private static final String KEY_TYPE = "type";
	private static final String KEY_CONTENT = "content";
	private String msgContent;
	private int msgType;

	public SysMessageEvent() {
		super(10026);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		msgType = bundle.getInt(KEY_TYPE);
		// An absent content key gives null, and an absent type key gives 0.
		msgContent = bundle.getString(KEY_CONTENT);
	}

	public String getMsgContent() {
		return msgContent;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public Bundle toBundle() {
		// Builds on the base Bundle from JJEvent so that fromBundle can restore both the base
		// fields and these two.
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_TYPE, msgType);
		bundle.putString(KEY_CONTENT, msgContent);
		return bundle;
	}
}
