/*
 * No-argument callback CommonAlertDialog runs when one of its buttons is clicked.
 */
package cn.jj.mobile.common.lobby.common;

/**
 * CommonAlertDialogBtnClickListener: button click
 * 
 */
public interface CommonAlertDialog$CommonAlertDialogBtnClickListener {
	public void onClick();
}
