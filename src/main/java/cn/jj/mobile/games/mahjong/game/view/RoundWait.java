/*
 * Shows the screen for waiting on the next round. At construction it sizes the animation area from
 * rate-scaled dimensions, wires the match description and shuoshuo buttons to forward taps to the
 * game view controller, and hides the ranking button. Each time the window becomes visible, a
 * one-shot task is posted to the main handler to redraw the view. The flag m_bAvaiable, cleared
 * when the window is hidden or the view detached, makes a task that runs later skip the redraw.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.view.base.JJMahjongFullScreenView;
import cn.jj.service.log.Logger;

/**
 * 服务器通知等待下一轮面板
 */
public class RoundWait extends JJMahjongFullScreenView implements
		OnClickListener {
	private static final String TAG = "RoundWait";
	// 用于提示信息的刷新时间
	private static final int PROMPT_REFRESH_DELAY = 10000;
	Context m_Context = null;

	private IGameViewController m_IGVC = null;
	boolean m_bAvaiable = true;

	public RoundWait(Context context, IGameViewController controller) {
		super(context);
		m_Context = context;
		m_IGVC = controller;
		Logger.debug(TAG, "RoundWait IN");
		// Each button gets a listener only if the layout contains it.
		Button button = (Button) super
				.findViewById(R.id.btn_match_description);
		if (button != null) {
			button.setOnClickListener(this);
		}
		Button bt = (Button) super.findViewById(R.id.round_wait_btn_shuoshuo);
		if (bt != null) {
			bt.setOnClickListener(this);
		}
		setLayout();
		Button rankingButton = (Button) findViewById(R.id.round_wait_btn_ranking);
		if (rankingButton != null) {
			rankingButton.setVisibility(View.GONE);
			rankingButton.setOnClickListener(this);
		}
	}

	/**
	 * 按屏幕比例设置动画区域的尺寸
	 */
	private void setLayout() {
		// The cast needs the animation layout's parent to be a RelativeLayout. Width and height
		// are replaced by dimension values scaled through JJDimen.
		LinearLayout layout = (LinearLayout) findViewById(R.id.roundwaitmain_anim_layout);
		RelativeLayout.LayoutParams params;
		if (layout != null) {
			params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.width = JJDimen
					.getRateDimen(R.dimen.mahjong_loading_anim_width);
			params.height = JJDimen
					.getRateDimen(R.dimen.mahjong_loading_anim_height);
			layout.setLayoutParams(params);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mahjong_roundwait;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_match_description) {
			if (m_IGVC != null) {
				m_IGVC.onFunction(IGameViewController.TYPE_CLICK_SHOW_MATCH_DES);
			}
		} else if (view.getId() == R.id.round_wait_btn_shuoshuo) {
			if (m_IGVC != null) {
				m_IGVC.onFunction(IGameViewController.TYPE_CLICK_SIGNUP_ROAR);
			}
		}
	}

	@Override
	public void onDestory() {
	}

	/**
	 * 是否可见及是否可操作的控制
	 * 
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.debug(TAG, "onDetachedFromWindow IN");
		// Clearing the flag here makes any refresh task still queued skip invalidate once the view
		// is off the window.
		m_bAvaiable = false;
	}

	/**
	 * @see android.view.View#onWindowVisibilityChanged(int)
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (Logger.isDebug) {
			Logger.debug(TAG, "onWindowVisibilityChanged IN, visibility="
					+ visibility);
		}
		if (visibility == View.VISIBLE) {
			m_bAvaiable = true;
			Handler handler = MainController.getHandler();
			// A new task is posted on every change to visible and none are removed, so repeated
			// changes queue several redraws. Each checks the flag when it runs.
			handler.post(new RoundWaitRefreshTask(this));
		} else {
			m_bAvaiable = false;
		}
	}


	/**
	 * 窗口可见后重画
	 */
	private class RoundWaitRefreshTask implements Runnable {
		private final RoundWait m_View;

		RoundWaitRefreshTask(RoundWait view) {
			m_View = view;
		}

		@Override
		public void run() {
			if (m_View.m_bAvaiable) {
				m_View.invalidate();
			}
		}
	}
}
