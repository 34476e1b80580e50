/*
 * Carries the outcome of a deletion as a return code and a reason text, and converts itself to and
 * from an Android Bundle. toBundle adds ret and reason under fixed keys to the Bundle built by
 * JJEvent, and fromBundle reads those same keys back after letting JJEvent restore its own part.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class RoarDeleteEvent extends JJEvent {
	private static final String KEY_REASON = "reason";
	private static final String KEY_RET = "ret";
	public final static int CODE_OK = 0;
	public final static int ERROR_CODE_101 = 101;
	public final static int ERROR_CODE_201 = 201;
	public final static int ERROR_CODE_301 = 301;
	public final static int ERROR_CODE_401 = 401;
	
	private int ret = 0;
	private String m_strReason = null;

	public RoarDeleteEvent() {
		super(30);
	}

	public void fromBundle(Bundle data) {
		super.fromBundle(data);
		// If the key is missing, Bundle.getInt gives 0 (the same as CODE_OK) and getString gives
		// null, which match the field defaults.
		ret = data.getInt(KEY_RET);
		m_strReason = data.getString(KEY_REASON);
	}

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

	public Bundle toBundle() {
		Bundle data = super.toBundle();
		data.putInt(KEY_RET, ret);
		// A null reason is stored as null, so a round trip through fromBundle keeps it null.
		data.putString(KEY_REASON, m_strReason);
		return data;
	}
}
