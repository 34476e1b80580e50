package cn.jj.mobile.games.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cn.jj.mobile.common.service.JJServiceInterface;

/**
 * Message button of a screen title: shows the number of unread messages and reports clicks.
 */
public class NoteIcon extends Button implements View.OnClickListener {

	public interface OnClickNoteBtnListener {
		public void onClickNoteBtn();
	}

	private OnClickNoteBtnListener m_Listener = null;

	public NoteIcon(Context context) {
		super(context);
	}

	public NoteIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClickNoteBtnListener(OnClickNoteBtnListener listener) {
		m_Listener = listener;
		setOnClickListener(this);
		updateMsgNum();
	}

	/**
	 * Shows the unread message count, or nothing when there is none.
	 */
	public void updateMsgNum() {
		int nNum = JJServiceInterface.getInstance().askGetUnReadMsgNum();
		setText(nNum > 0 ? String.valueOf(nNum) : "");
	}

	@Override
	public void onClick(View v) {
		if (m_Listener != null) {
			m_Listener.onClickNoteBtn();
		}
	}
}
