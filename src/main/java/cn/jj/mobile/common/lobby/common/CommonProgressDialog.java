/*
 * Transparent-styled dialog whose content is a CommonProgressDialogView; setMessage finds the
 * content TextView inside that view and sets its text, doing nothing when it is absent.
 */
package cn.jj.mobile.common.lobby.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.jj.mahjong.R;

/**
 * CommonProgressDialog: a dialog used to show progress.
 * 
 * use setMessage to select the content.
 * 
 */
public class CommonProgressDialog extends Dialog {

	CommonProgressDialogView contentView = null;

	public CommonProgressDialog(Context context) {
		super(context, R.style.DialogTransparent);
		contentView = new CommonProgressDialogView(this, context);
		setContentView(contentView);
	}

	public void setMessage(String message) {
		TextView content = (TextView) contentView
				.findViewById(R.id.common_progress_dialog_content);
		if (content != null)
			content.setText(message);
	}

}
