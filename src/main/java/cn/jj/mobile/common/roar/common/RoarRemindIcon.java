/*
 * The title bar's remind button. Its badge sums two unread counts from JJServiceInterface. A tap
 * goes to the listener given to setOnClickRoarRemindBtnListener.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jj.mobile.common.service.JJServiceInterface;

/**
 * The title bar's remind button: all unread roar and group reminds; a tap opens the remind screens.
 */
public class RoarRemindIcon extends RoarRemindBaseIcon {

	private OnClickRoarRemindBtnListener m_Listener = null;

	public RoarRemindIcon(Context context, AttributeSet attrs) {
		super(context, attrs, "提醒");
		// Taps land on this layout because the base class makes the inner button non-clickable.
		// Without a listener, nothing happens.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_Listener != null) {
					m_Listener.onClickRoarRemindBtn();
				}
			}
		});
	}

	@Override
	protected int getRoarMsgNum() {
		// Runs during the base constructor and again on each updateRoarMsgNum; e.g. counts of 3
		// and 2 show a badge of 5.
		return JJServiceInterface.getInstance().askGetUnReadRoarMsgNum() + JJServiceInterface.getInstance().askGetUnReadRoarGroupNum();
	}

	public void setOnClickRoarRemindBtnListener(OnClickRoarRemindBtnListener a_Listener) {
		m_Listener = a_Listener;
	}

	public interface OnClickRoarRemindBtnListener {
		public void onClickRoarRemindBtn();
	}
}
