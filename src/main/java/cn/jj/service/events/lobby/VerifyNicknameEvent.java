/*
 * Carries a nickname and a verification result code through a Bundle under keys "name" and
 * "param". Passes 44 to JJEvent.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 请求验证昵称的事件
 *
 */
public class VerifyNicknameEvent extends JJEvent {
	private static final String KEY_NAME = "name";
	private static final String KEY_PARAM = "param";
	//昵称合法且未被使用
	public final static int PARAM_OK = 0;
	//昵称已被使用
	public final static int PARAM_EXIST = 10;
	//昵称非法
	public final static int PARAM_INVALID = 12;
	
	/**
	 * Result code; the PARAM_ constants give the values 0, 10 and 12 their meaning. It starts at
	 * 0, equal to PARAM_OK, and also reads back as 0 from a Bundle lacking "param".
	 */
	private int param;
	private String nickname;
	
	public VerifyNicknameEvent()
	{
		super(44);
		param = 0;
	}
	
	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		nickname = b.getString(KEY_NAME);
		param = b.getInt(KEY_PARAM);
	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putString(KEY_NAME, nickname);
		b.putInt(KEY_PARAM, param);
		return b;
	}
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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
