package cn.jj.mobile.common.lobby.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.jj.mahjong.R;

/**
 * The content of CommonPromptDialog: layout common_prompt_dialog, whose views the dialog looks up.
 */
public class CommonPromptDialogView extends LinearLayout {

	final Dialog m_Dialog;

	public CommonPromptDialogView(Dialog dialog, Context context) {
		super(context);
		m_Dialog = dialog;
		LayoutInflater.from(context).inflate(R.layout.common_prompt_dialog, this);
	}
}
