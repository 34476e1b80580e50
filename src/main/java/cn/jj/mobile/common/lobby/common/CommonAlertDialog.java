package cn.jj.mobile.common.lobby.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jj.mahjong.R;

/**
 * CommonAlertDialog: use a AlertDialog to show the message.
 * 
 */

public class CommonAlertDialog extends Dialog {

	/**
	 * The click adapters receive this dialog and call these listeners.
	 */
	CommonAlertDialogView contentView = null;
	CommonAlertDialog$CommonAlertDialogBtnClickListener btn1Listener = null;
	CommonAlertDialog$CommonAlertDialogBtnClickListener btn2Listener = null;

	public CommonAlertDialog(Context context) {
		super(context, R.style.NoteAndMsgDialog);
		// Every setter finds its child inside contentView, so the view must exist before any
		// setter is called.
		contentView = new CommonAlertDialogView(this, context);
		setContentView(contentView);
	}
	
	/**
	 * Disables the fading edge of the content ScrollView.
	 */
	@SuppressWarnings("deprecation")
	public void removeFadingEdgeLength() {
		// Looked up on the dialog rather than on contentView. Nothing happens if the layout has no
		// such ScrollView.
		ScrollView sl = (ScrollView) this.findViewById(R.id.common_alert_dialog_content_layout);
		if (sl != null) {
			sl.setFadingEdgeLength(0);
		}
	}
	
	/**
	 * setButton1: set the event listener when the 1st button click.
	 * 
	 * @param str
	 *            the string to show
	 * @param listener
	 *            listener to button click event.
	 */
	public void setButton1(String str, CommonAlertDialog$CommonAlertDialogBtnClickListener listener) {
		// The listener is stored even if the button is missing. A button becomes visible only
		// through this call; unset buttons keep their layout visibility.
		btn1Listener = listener;
		Button b1 = (Button) contentView.findViewById(R.id.common_alert_dialog_btn_1);
		if (b1 != null) {
			b1.setText(str);
			b1.setVisibility(View.VISIBLE);
			b1.setOnClickListener(new Button1ClickAdapter(this));
		}
	}

	/**
	 * Same as setButton1 for callers that pass a DialogInterface listener; it gets this dialog
	 * and DialogInterface.BUTTON_POSITIVE.
	 */
	public void setButton1(String str, DialogInterface.OnClickListener listener) {
		setButton1(str, new DialogClickAdapter(this, listener, DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * Same as setButton1 for callers that pass a view click listener; it gets the button.
	 */
	public void setButton1(String str, View.OnClickListener listener) {
		btn1Listener = null;
		Button b1 = (Button) contentView.findViewById(R.id.common_alert_dialog_btn_1);
		if (b1 != null) {
			b1.setText(str);
			b1.setVisibility(View.VISIBLE);
			b1.setOnClickListener(listener);
		}
	}

	public void setButton1Background(int id) {
		Button b1 = (Button) contentView.findViewById(R.id.common_alert_dialog_btn_1);
		if (b1 != null) {
			b1.setBackgroundResource(id);
		}
	}

	/**
	 * Same rules as setButton1: stored even when missing, made visible only here.
	 */
	public void setButton2(String str, CommonAlertDialog$CommonAlertDialogBtnClickListener listener) {
		btn2Listener = listener;
		Button b2 = (Button) contentView.findViewById(R.id.common_alert_dialog_btn_2);
		if (b2 != null) {
			b2.setText(str);
			b2.setVisibility(View.VISIBLE);
			b2.setOnClickListener(new Button2ClickAdapter(this));
		}
	}

	/**
	 * Same as setButton2 for callers that pass a DialogInterface listener; it gets this dialog
	 * and DialogInterface.BUTTON_NEGATIVE.
	 */
	public void setButton2(String str, DialogInterface.OnClickListener listener) {
		setButton2(str, new DialogClickAdapter(this, listener, DialogInterface.BUTTON_NEGATIVE));
	}

	/**
	 * Same as setButton2 for callers that pass a view click listener; it gets the button.
	 */
	public void setButton2(String str, View.OnClickListener listener) {
		btn2Listener = null;
		Button b2 = (Button) contentView.findViewById(R.id.common_alert_dialog_btn_2);
		if (b2 != null) {
			b2.setText(str);
			b2.setVisibility(View.VISIBLE);
			b2.setOnClickListener(listener);
		}
	}

	public void setButton2Background(int id) {
		Button b2 = (Button) contentView.findViewById(R.id.common_alert_dialog_btn_2);
		if (b2 != null) {
			b2.setBackgroundResource(id);
		}
	}

	/**
	 * Spanned overload, so the text keeps its styling spans.
	 */
	public void setMessage(Spanned text) {
		TextView content = (TextView) contentView.findViewById(R.id.common_alert_dialog_content);
		if (content != null) {
			content.setText(text);
		}
	}

	public void setMessage(String str) {
		TextView content = (TextView) contentView.findViewById(R.id.common_alert_dialog_content);
		if (content != null)
			content.setText(str);
	}

	public void setTitle(String str) {
		TextView title = (TextView) contentView.findViewById(R.id.common_alert_dialog_title);
		if (title != null)
			title.setText(str);
	}

	/**
	 * Removes all children before adding, because a ScrollView can hold only one child.
	 */
	public void setView(View view) {
		ScrollView sl = (ScrollView) this.findViewById(R.id.common_alert_dialog_content_layout);
		if (sl != null) {
			sl.removeAllViews();
			sl.addView(view);
		}

	}

	/**
	 * Calls the first button's listener, if one was set.
	 */
	private static class Button1ClickAdapter implements View.OnClickListener {
		private final CommonAlertDialog m_Dialog;

		Button1ClickAdapter(CommonAlertDialog dialog) {
			m_Dialog = dialog;
		}

		public void onClick(View v) {
			if (m_Dialog.btn1Listener != null) {
				m_Dialog.btn1Listener.onClick();
			}
		}
	}

	/**
	 * Calls the second button's listener, if one was set.
	 */
	private static class Button2ClickAdapter implements View.OnClickListener {
		private final CommonAlertDialog m_Dialog;

		Button2ClickAdapter(CommonAlertDialog dialog) {
			m_Dialog = dialog;
		}

		public void onClick(View v) {
			if (m_Dialog.btn2Listener != null) {
				m_Dialog.btn2Listener.onClick();
			}
		}
	}

	/**
	 * Turns a DialogInterface listener into a button listener.
	 */
	private static class DialogClickAdapter implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final CommonAlertDialog m_Dialog;
		private final DialogInterface.OnClickListener m_Listener;
		private final int m_nWhich;

		DialogClickAdapter(CommonAlertDialog dialog, DialogInterface.OnClickListener listener, int which) {
			m_Dialog = dialog;
			m_Listener = listener;
			m_nWhich = which;
		}

		public void onClick() {
			if (m_Listener != null) {
				m_Listener.onClick(m_Dialog, m_nWhich);
			}
		}
	}

}
