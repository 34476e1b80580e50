/*
 * Event with type code 10018 that carries four integers: an emotion id, a message id, a sender id
 * and a receiver id. toBundle and fromBundle copy them through a Bundle under short string keys.
 * The fields are package-private, so other classes in this package can read them directly.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 玩家聊天信息
 * 
 * 
 */
public class PlayerChatEvent extends JJEvent {
	private static final String KEY_EMOTION_ID = "id";
	/**
	 * This is the key string for msgId; its getter and setter use the name MessageId instead.
	 */
	private static final String KEY_MSGID = "msg_d";
	private static final String KEY_FROM_ID = "fid";
	private static final String KEY_TO_ID = "tid";
	/**
	 * The fields start at 0, and fromBundle overwrites all four, using 0 for any absent key.
	 */
	int emotionId;
	int msgId;
	int fromId;
	int toId;
	public PlayerChatEvent() {
		super(10018);
	}
	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		emotionId = bundle.getInt(KEY_EMOTION_ID);
		msgId = bundle.getInt(KEY_MSGID);
		fromId = bundle.getInt(KEY_FROM_ID);
		toId = bundle.getInt(KEY_TO_ID);
	}
	public int getEmotionId() {
		return emotionId;
	}
	public int getFromId() {
		return fromId;
	}
	public int getMessageId() {
		return msgId;
	}
	public int getToId() {
		return toId;
	}
	public void setEmotionId(int emotionId) {
		this.emotionId = emotionId;
	}
	public void setFromId(int fromId) {
		this.fromId = fromId;
	}
	public void setMessageId(int msgId) {
		this.msgId = msgId;
	}
	public void setToId(int toId) {
		this.toId = toId;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_EMOTION_ID, emotionId);
		bundle.putInt(KEY_MSGID, msgId);
		bundle.putInt(KEY_FROM_ID, fromId);
		bundle.putInt(KEY_TO_ID, toId);
		return bundle;
	}
}
