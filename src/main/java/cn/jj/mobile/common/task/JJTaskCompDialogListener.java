package cn.jj.mobile.common.task;

import android.view.View;

/**
 *  任务完成的窗体，点击事件监听器
 *  
 */
public interface JJTaskCompDialogListener {

	/** 点击主按钮 */
	public static final int ONCLICK_TYPE_MAIN = 1;

	/** 任务完成对话框点击事件 */
	void onClickTaskCompDialog(View view, int type);
}
