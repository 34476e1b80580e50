/*
 * Carries a server disconnect reason code through an Android Bundle under key "ret", and turns
 * that code into a Chinese message for display. The int constructor first calls the no-arg one,
 * which passes 40 to JJEvent, so both forms share the same base setup before the code is set.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class TerminateNotifyEvent extends JJEvent {
	public static final int TERMINATE_KICKSELF = 1;
	public static final int TERMINATE_SYSMAINTAIN = 2;
	public static final int TERMINATE_CHEATUSER = 3;
	public static final int TERMINATE_CLOSEUSER = 4;
	
	private static final String KEY_RET = "ret";
	private int m_Result;
	public TerminateNotifyEvent ()
	{
		super(40);
		m_Result = 0;
	}
	public TerminateNotifyEvent(int result) 
	{
		this();
		m_Result = result;

	}
	
	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		m_Result = b.getInt(KEY_RET);
	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putInt(KEY_RET, m_Result);
		return b;
	}
	
	/**
	 * Codes 1 to 4 each pick their own message. A result of 0 or any other value keeps the generic
	 * server-disconnect text. For example, 2 gives the system-maintenance notice.
	 */
	public String getResult() {
		String ret = "您的连接被服务器断开了!";
		switch(m_Result)
		{
		case TERMINATE_KICKSELF:
			ret = "您的账号在其他地方登陆了，即将断开连接!";
			break;
		case TERMINATE_SYSMAINTAIN:
			ret = "系统维护，即将断开连接!";
			break;
		case TERMINATE_CHEATUSER:
			ret = "您的账号由于外挂或刷号，即将断开连接!";
			break;
		case TERMINATE_CLOSEUSER:
			ret = "您的账号被客服后台封闭，即将断开连接!";
			break;
		default:
				break;
		}
		return ret;
	}

}
