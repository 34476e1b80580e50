package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.util.AttributeSet;

import cn.jj.mobile.common.service.JJServiceInterface;

/**
 * The remind tab of group requests and news while it shows.
 */
public class RoarGroupRemindFocusIcon extends RoarRemindBaseIcon {

	public RoarGroupRemindFocusIcon(Context context, AttributeSet attrs) {
		super(context, attrs, "群组");
	}

	@Override
	protected int getRoarMsgNum() {
		return JJServiceInterface.getInstance().askGetUnReadRoarGroupMsgNum() + JJServiceInterface.getInstance().askGetUnReadRoarGroupDisMsgNum();
	}
}
