/*
 * Holds the outcome of a group application. It carries a return code, which callers compare with
 * CODE_OK or the 101/201/301/401 error constants, plus a reason text and a group id. With no
 * constructor declared, it is built through JJEvent's no-argument constructor.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class RoarApplyGroupEvent extends JJEvent
{
	public final static int CODE_OK = 0;
	public final static int ERROR_CODE_101 = 101;
	public final static int ERROR_CODE_201 = 201;
	public final static int ERROR_CODE_301 = 301;
	public final static int ERROR_CODE_401 = 401;
	/**
	 * The field is public and also wrapped by getGroupId/setGroupId, so a direct write and a
	 * setter call change the same value.
	 */
	public int groupid ;
	private int ret = 0;
	private String m_strReason = null;

	public int getGroupId()
	{
		return groupid;
	}

	public String getReason()
	{
		return m_strReason;
	}

	public int getRet()
	{
		return ret;
	}

	public void setGroupId(int groupid)
	{
		this.groupid = groupid;
	}
	
	public void setReason(String strReason)
	{
		m_strReason = strReason;
	}
	
	public void setRet(int nRet)
	{
		ret = nRet;
	}
	
}
