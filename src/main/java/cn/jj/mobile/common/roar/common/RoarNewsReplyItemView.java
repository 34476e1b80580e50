package cn.jj.mobile.common.roar.common;

import android.content.Context;

import cn.jj.mobile.common.roar.view.RoarActivity;

/**
 * A row of a news item's comments: a reply row made for the news screen, whose context is the
 * roar activity.
 */
public class RoarNewsReplyItemView extends RoarReplyItemView {

	public RoarNewsReplyItemView(Context context) {
		super(context, context instanceof RoarActivity ? (RoarActivity) context : null);
	}
}
