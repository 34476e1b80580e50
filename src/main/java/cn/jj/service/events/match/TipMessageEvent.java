/*
 * Event with type code 10027 that carries a message type, an operation code and a content string.
 * toBundle writes these three values and fromBundle reads them back under matching keys.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 提示信息
 * 
 * 
 */
public class TipMessageEvent extends JJEvent {
	private static final String KEY_TYPE = "type";
	/**
	 * Alongside the type and content keys, this event stores the operation code under the key
	 * "oper".
	 */
	private static final String KEY_OPERATION = "oper";
	private static final String KEY_CONTENT = "content";
	private String msgContent;
	private int msgOperation;
	private int msgType;

	public TipMessageEvent() {
		super(10027);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// The base class fields are restored first, then the three message fields; missing ints
		// read as 0 and missing content reads as null.
		super.fromBundle(bundle);
		msgType = bundle.getInt(KEY_TYPE);
		msgOperation = bundle.getInt(KEY_OPERATION);
		msgContent = bundle.getString(KEY_CONTENT);
	}

	public String getMsgContent() {
		return msgContent;
	}

	public int getMsgOperation() {
		return msgOperation;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgOperation(int msgOperation) {
		this.msgOperation = msgOperation;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public Bundle toBundle() {
		// Extends the Bundle built by JJEvent, so the base data and the message fields share one
		// Bundle.
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_TYPE, msgType);
		bundle.putInt(KEY_OPERATION, msgOperation);
		bundle.putString(KEY_CONTENT, msgContent);
		return bundle;
	}
}
