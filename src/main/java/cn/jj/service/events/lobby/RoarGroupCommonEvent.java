/*
 * Plain result holder for a group operation: a return code checked against CODE_OK or the error
 * constants, plus a reason text that starts as null.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class RoarGroupCommonEvent extends JJEvent {
	public final static int CODE_OK = 0;
	public final static int ERROR_CODE_101 = 101;
	public final static int ERROR_CODE_201 = 201;
	public final static int ERROR_CODE_301 = 301;
	public final static int ERROR_CODE_401 = 401;
	private int ret = 0;
	private String m_strReason = null;

	public String getReason() {
		return m_strReason;
	}

	public int getRet() {
		return ret;
	}

	public void setReason(String strReason) {
		m_strReason = strReason;
	}

	public void setRet(int nRet) {
		ret = nRet;
	}

}
