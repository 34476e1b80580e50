/*
 * The group remind button. Its badge shows the sum of two unread group counts from
 * JJServiceInterface. A tap is passed to the listener given to
 * setOnClickRoarGroupRemindBtnListener.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jj.mobile.common.service.JJServiceInterface;

/**
 * The remind tab of group requests and news; a tap opens it.
 */
public class RoarGroupRemindIcon extends RoarRemindBaseIcon {

	private OnClickRoarGroupRemindBtnListener m_Listener = null;

	public RoarGroupRemindIcon(Context context, AttributeSet attrs) {
		super(context, attrs, "群组");
		// The base class makes the inner button non-clickable, so taps reach this layout's
		// listener. With no listener set, a tap does nothing.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_Listener != null) {
					m_Listener.onClickRoarGroupRemindBtn();
				}
			}
		});
	}

	@Override
	protected int getRoarMsgNum() {
		// Called from the base constructor, before m_Listener is set, and again on each
		// updateRoarMsgNum.
		return JJServiceInterface.getInstance().askGetUnReadRoarGroupMsgNum() + JJServiceInterface.getInstance().askGetUnReadRoarGroupDisMsgNum();
	}

	public void setOnClickRoarGroupRemindBtnListener(OnClickRoarGroupRemindBtnListener a_Listener) {
		m_Listener = a_Listener;
	}

	public interface OnClickRoarGroupRemindBtnListener {
		public void onClickRoarGroupRemindBtn();
	}
}
