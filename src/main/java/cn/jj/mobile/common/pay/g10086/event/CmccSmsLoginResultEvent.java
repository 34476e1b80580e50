/*
 * Carries one G10086 login state, one of the four int constants, to
 * CmccSMSViewController.handleEvent, which acts on wait, failed and success.
 */
package cn.jj.mobile.common.pay.g10086.event;

import cn.jj.service.events.JJEvent;

public class CmccSmsLoginResultEvent extends JJEvent {

	public static final int G10086_LOGIN_STATE_WAIT = 0;// 正在登录中
	public static final int G10086_LOGIN_STATE_FALLED = 1;// 登录失败
	public static final int G10086_LOGIN_STATE_SUCCESS = 2;// 登录成功
	public static final int G10086_LOGIN_STATE_NONE = -1;// 空状态
	/**
	 * The failed default is always overwritten by the constructor, which accepts any int without
	 * checking it.
	 */
	private int mLoginState = G10086_LOGIN_STATE_FALLED;

	public CmccSmsLoginResultEvent(int state) {
		mLoginState=state;
	}

	public int getLoginState() {
		return mLoginState;
	}

	public void setLoginState(int a_loginState) {
		mLoginState = a_loginState;
	}
}
