/*
 * Notification that some info changed, carrying a return code, a type, a message id and a reason
 * text. toBundle puts all four under fixed keys into the Bundle that JJEvent starts, and
 * fromBundle reads those keys back in the same order after JJEvent restores its own fields.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class RoarInfoChangedEvent extends JJEvent {

	private static final String KEY_MSGID = "msgid";
	private static final String KEY_REASON = "reason";
	private static final String KEY_RET = "ret";
	private static final String KEY_TYPE = "type";
	public final static int CODE_OK = 0;
	public final static int ERROR_CODE_101 = 101;
	public final static int ERROR_CODE_201 = 201;
	public final static int ERROR_CODE_301 = 301;
	public final static int ERROR_CODE_401 = 401;
	private int msgId = 0;
	private String m_strReason = null;
	private int ret;
	private int type;

	public RoarInfoChangedEvent() {
		super(33);
	}

	public void fromBundle(Bundle data) {
		super.fromBundle(data);
		ret = data.getInt(KEY_RET);
		// Bundle.getInt gives 0 for any missing key, so an absent type or msgId reads as 0; a
		// missing reason reads as null.
		type = data.getInt(KEY_TYPE);
		msgId = data.getInt(KEY_MSGID);
		m_strReason = data.getString(KEY_REASON);
	}

	public int getMsgId() {
		return msgId;
	}

	public String getReason() {
		return m_strReason;
	}

	public int getRet() {
		return ret;
	}

	public int getType() {
		return type;
	}

	public void setMsgId(int nMsg) {
		msgId = nMsg;
	}

	public void setReason(String strReason) {
		m_strReason = strReason;
	}

	public void setRet(int nRet) {
		ret = nRet;
	}

	public void setType(int nType) {
		type = nType;
	}

	public Bundle toBundle() {
		Bundle data = super.toBundle();
		// Keeps the key set identical to the one fromBundle reads; adding a field means adding it
		// in both methods.
		data.putInt(KEY_RET, ret);
		data.putInt(KEY_TYPE, type);
		data.putInt(KEY_MSGID, msgId);
		data.putString(KEY_REASON, m_strReason);
		return data;
	}
}
