package cn.jj.mobile.common.controller;

/**
 * View ids for MainController.gotoView.
 */
public interface IUIContants
{
	/** Bind an account to a mobile number (the bind mobile view). */
	public static final int UIT_ACCOUNT_BIND_WITH_TRANS = 50;
}
