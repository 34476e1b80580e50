package cn.jj.mobile.common.lobby.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.jj.mahjong.R;

/**
 * The content of CommonProgressDialog: layout common_progress_dialog, whose views the dialog looks up.
 */
public class CommonProgressDialogView extends LinearLayout {

	final Dialog m_Dialog;

	public CommonProgressDialogView(Dialog dialog, Context context) {
		super(context);
		m_Dialog = dialog;
		LayoutInflater.from(context).inflate(R.layout.common_progress_dialog, this);
	}
}
