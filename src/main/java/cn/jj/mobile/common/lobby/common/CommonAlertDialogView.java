package cn.jj.mobile.common.lobby.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.jj.mahjong.R;

/**
 * The content of CommonAlertDialog: layout common_alert_dialog, whose views the dialog looks up.
 */
public class CommonAlertDialogView extends LinearLayout {

	final Dialog m_Dialog;

	public CommonAlertDialogView(Dialog dialog, Context context) {
		super(context);
		m_Dialog = dialog;
		LayoutInflater.from(context).inflate(R.layout.common_alert_dialog, this);
	}
}
