package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.util.AttributeSet;

import cn.jj.mobile.common.service.JJServiceInterface;

/**
 * The remind button while a remind screen shows: all unread roar and group reminds.
 */
public class RoarRemindFocusIcon extends RoarRemindBaseIcon {

	public RoarRemindFocusIcon(Context context, AttributeSet attrs) {
		super(context, attrs, "提醒");
	}

	@Override
	protected int getRoarMsgNum() {
		return JJServiceInterface.getInstance().askGetUnReadRoarMsgNum() + JJServiceInterface.getInstance().askGetUnReadRoarGroupNum();
	}
}
