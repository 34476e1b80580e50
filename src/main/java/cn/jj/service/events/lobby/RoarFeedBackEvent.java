/*
 * Feedback result carrying a return code, a reason text and an allow value. The return code and
 * reason are written into the Bundle that JJEvent builds and restored from it under the same two
 * keys.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class RoarFeedBackEvent extends JJEvent
{
	private static final String KEY_REASON = "reason";
	private static final String KEY_RET = "ret";
	
	public final static int CODE_OK = 0;
	public final static int ERROR_CODE_101 = 101;
	public final static int ERROR_CODE_201 = 201;
	public final static int ERROR_CODE_301 = 301;
	public final static int ERROR_CODE_401 = 401;
	private int allow = 0;
	private int ret = 0;
	private String m_strReason = null;
	
	public RoarFeedBackEvent()
	{
		super(31);
	}

	public void fromBundle(Bundle data)
	{
		super.fromBundle(data);
		// A missing key leaves ret at 0 (equal to CODE_OK) and the reason at null.
		ret = data.getInt(KEY_RET);
		m_strReason = data.getString(KEY_REASON);
	}

	public int getAllow()
	{
		return allow;
	}

	public String getReason()
	{
		return m_strReason;
	}

	public int getRet()
	{
		return ret;
	}

	public void setAllow(int allow2)
	{
		allow = allow2;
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
		// These keys are the ones fromBundle reads, so writing and then reading restores ret and
		// reason unchanged.
		data.putInt(KEY_RET, ret);
		data.putString(KEY_REASON, m_strReason);
		return data;
	}
	
}
