/*
 * Result of a group cloud request, made of a return code, a message id and a reason text. toBundle
 * appends the three under fixed keys after JJEvent's own entries, and fromBundle reads the same
 * keys back once JJEvent has restored its part.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class RoarGroupSdkCloudEvent extends JJEvent
{

	private static final String KEY_MSGID = "msgid";
	private static final String KEY_REASON = "reason";
	private static final String KEY_RET = "ret";
	public final static int CODE_OK = 0;
	public final static int ERROR_CODE_101 = 101;
	public final static int ERROR_CODE_201 = 201;
	public final static int ERROR_CODE_301 = 301;
	public final static int ERROR_CODE_401 = 401;
	private int msgId = 0;
	private String m_strReason = null;
	/**
	 * With no initializer, ret starts at 0, the same value as CODE_OK.
	 */
	private int ret;

	public RoarGroupSdkCloudEvent()
	{
		super(33);
	}

	public void fromBundle(Bundle data)
	{
		super.fromBundle(data);
		// Missing keys give 0 for ret and msgId and null for the reason.
		ret = data.getInt(KEY_RET);
		msgId = data.getInt(KEY_MSGID);
		m_strReason = data.getString(KEY_REASON);
	}

	public int getMsgId()
	{
		return msgId;
	}

	public String getReason()
	{
		return m_strReason;
	}

	public int getRet()
	{
		return ret;
	}

	public void setMsgId(int nMsg)
	{
		msgId = nMsg;
	}

	public void setReason(String strReason)
	{
		m_strReason = strReason;
	}

	public void setRet(int nRet)
	{
		ret = nRet;
	}

	public Bundle toBundle()
	{
		Bundle data = super.toBundle();
		data.putInt(KEY_RET, ret);
		data.putInt(KEY_MSGID, msgId);
		data.putString(KEY_REASON, m_strReason);
		return data;
	}
}
