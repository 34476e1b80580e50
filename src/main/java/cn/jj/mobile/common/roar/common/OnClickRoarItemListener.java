package cn.jj.mobile.common.roar.common;

import android.view.View;

/**
 * Implemented by whoever owns the items. type is one of the TYPE_BTN_ codes in RoarCjwtItemView.
 */
public interface OnClickRoarItemListener {	
	/**
	 * 获取某子项某操作的回调。
	 * @param item 子项
	 * @param type 操作
	 */
	public void onClickRoarItem(View item, int type);
}
