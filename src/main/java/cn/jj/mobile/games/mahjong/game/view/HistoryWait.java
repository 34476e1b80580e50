/*
 * Inflates the common history-wait layout into this view. When whole-theme mode is supported, it
 * also replaces the background of history_wait_layout with the themed image for common_bg_normal;
 * onDestory releases nothing.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.games.util.JJTheme;
import cn.jj.mobile.games.util.JJUtil;

public class HistoryWait extends JJView 
{
	/**
	 * 构造函数 
	 * @param context - 上下文
	 */
	public HistoryWait(Context context) 
	{
		super(context);
		LayoutInflater wIflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		wIflater.inflate(R.layout.common_historywait, this); 
		initBackground();
	}
	
	/**
	 * 初始化背景
	 */
	private void initBackground() 
	{
		if (JJUtil.isSupportWholeTheme())
		{
			LinearLayout historyWaitLayout = (LinearLayout) findViewById(R.id.history_wait_layout);
			// If the inflated layout has no view with this id, the themed background is skipped
			// instead of failing.
			if( historyWaitLayout != null )
				historyWaitLayout.setBackgroundResource(JJTheme.getImgId(R.drawable.common_bg_normal));
		}
	}

	/**
	 * onDestory
	 * 资源回收
	 */
	@Override
	public void onDestory() {}
}
