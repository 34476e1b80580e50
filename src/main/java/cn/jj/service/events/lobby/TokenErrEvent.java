/*
 * Passes 70 to JJEvent and carries a single int through a Bundle under key "param". The int starts
 * at 0, and fromBundle sets it to 0 when the key is absent.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 通知上层Token失效的事件
 *
 */
public class TokenErrEvent extends JJEvent {
	private static final String KEY_PARAM = "param";
	private int param;
	
	public TokenErrEvent()
	{
		super(70);
		param = 0;
	}
	
	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		param = b.getInt(KEY_PARAM);
	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putInt(KEY_PARAM, param);
		return b;
	}
	
	public int getParam()
	{
		return param;
	}
	
	public void setParam(int p)
	{
		param = p;
	}
}
