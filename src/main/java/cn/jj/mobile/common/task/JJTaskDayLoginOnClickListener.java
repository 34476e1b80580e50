package cn.jj.mobile.common.task;

import android.view.View;

/**
 *  任务领取进度页面，点击事件监听器
 *  
 */
public interface JJTaskDayLoginOnClickListener {

	/** close */
	public static final int TASK_DAYLOGIN_ONCLICK_TYPE_CLOSE = 1;

	/** 进度领取点击事件 */
	public void onClickDayLogin(View view, int type);
}
