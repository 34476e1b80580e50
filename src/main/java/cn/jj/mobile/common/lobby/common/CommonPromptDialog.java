package cn.jj.mobile.common.lobby.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.jj.mahjong.R;

/**
 * CommonPromptDialog: use for show prompt message.
 * 
 * use setMessage to select the content.
 * 
 */
public class CommonPromptDialog extends Dialog {

	CommonPromptDialogView contentView = null;

	/**
	 * Uses the transparent dialog style. setMessage does nothing if the content TextView is
	 * missing from the layout.
	 */
	public CommonPromptDialog(Context context) {
		super(context, R.style.DialogTransparent);
		contentView = new CommonPromptDialogView(this, context);
		setContentView(contentView);
	}

	/**
	 * setMessage: set the prompt message.
	 * 
	 * @param message
	 *            prompt message
	 */
	public void setMessage(String message) {
		TextView content = (TextView) contentView.findViewById(R.id.common_prompt_dialog_content);
		if (content != null)
			content.setText(message);
	}

}
