/*
 * Shows the revive offer of a match: the player's gold, the revive cost, score and number of
 * remaining players, and a prompt that changes when revival is not allowed. These values come from
 * the started match's relive event. A countdown seeded from the event's timeout starts one second
 * after the window turns visible and ticks once a second on the main handler; at zero it sends the
 * leave function to the controller. The shared flag m_bAvaiable stops it. The flag is cleared when
 * the window is hidden, after a revive tap and in reviveSuccess, and set again whenever the window
 * becomes visible.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJTheme;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.base.JJMahjongFullScreenView;
import cn.jj.service.provider.match.MatchDataProvider;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.match.GameReliveEvent;

/**
 * <pre>
 * 复活页面 功能：1，显示个人信息及复活条件。2，点击复活按钮，完成复活
 * </pre>
 */

public class Revive extends JJMahjongFullScreenView implements OnClickListener {
	private static final String TAG = "Revive";

	// 延迟
	private static final int DELAY_MILLISEC = 1000;
	IGameViewController m_IGVC = null;
	private GameReliveEvent m_Event = null;
	/**
	 * Remaining countdown seconds. It stays 0 when no relive event was found, so the first tick
	 * then sends leave at once.
	 */
	int m_nRestSec = 0;
	boolean m_bAvaiable = true;
	/**
	 * Defaults to true, so a revive tap is forwarded even if no relive event was read.
	 */
	private boolean m_bRelivable = true;
	private final ReviveTimerTask m_TimerTask = new ReviveTimerTask(this);

	// 离场按钮
	private Button m_btnLeave;

	// 复活按钮
	private Button m_btnRevive;

	public Revive(Context context, IGameViewController controller) {
		super(context);
		m_IGVC = controller;
		initBackground();
		completeView();
		setupListen();
		// initData runs only when a relive event exists, although initData looks the event up
		// again itself.
		MatchDataProvider data = MatchDataContainer.getInstance()
				.getStartedMatch(m_IGVC.getMatchId());
		if (data != null) {
			m_Event = data.getReliveData();
			if (m_Event != null) {
				initData();
			} else {
				Logger.error(TAG, "Revive IN, m_Event is NULL!!!");
			}
		} else {
			Logger.error(TAG, "Revive IN, data is NULL!!!");
		}
	}

	private void completeView() {
		setViewBg(R.id.revive_anim, R.drawable.lord_revive_anim);
	}

	/**
	 * 初始化背景
	 */
	private void initBackground() {
		if (JJUtil.isSupportWholeTheme()) {
			RelativeLayout background = (RelativeLayout) findViewById(R.id.revive_layout);
			if (background != null) {
				background.setBackgroundResource(JJTheme
						.getImgId(R.drawable.common_bg_normal));
			}
		}
	}

	private void initData() {
		// Gold is shown only when both the text view and the user info are present.
		UserInfoBean bean = JJServiceInterface.getInstance().askGetUserInfo();
		TextView gold = (TextView) findViewById(R.id.revive_tv_gold);
		if (gold != null && bean != null) {
			gold.setText("" + bean.getGold());
		}
		MatchDataProvider data = MatchDataContainer.getInstance()
				.getStartedMatch(m_IGVC.getMatchId());
		if (data != null) {
			GameReliveEvent event = data.getReliveData();
			if (event != null) {
				String cost = event.getCost();
				int score = event.getScore();
				int livePlayer = event.getLivePlayer();
				m_bRelivable = event.isRelivable();
				String strTitle;

				// The allowed prompt is formatted with cost, score and remaining players; the
				// refused prompt uses only the cost.
				if (m_bRelivable) {
					strTitle = getResources().getString(
							R.string.revive_prompt, cost, score, livePlayer);
				} else {
					strTitle = getResources().getString(
							R.string.revive_can_not_revive_prompt, cost);
				}
				TextView prompt = (TextView) findViewById(R.id.revive_tv_prompt);
				if (prompt != null) {
					prompt.setText(strTitle);
				}
				m_nRestSec = event.getTimeOut();
				TextView cost2 = (TextView) findViewById(R.id.revive_tv_cost);
				if (cost2 != null) {
					cost2.setText(cost);
				}
				TextView player = (TextView) findViewById(R.id.revive_tv_player);
				if (player != null) {
					player.setText("" + livePlayer);
				}
				TextView score2 = (TextView) findViewById(R.id.revive_tv_score);
				if (score2 != null) {
					score2.setText("" + score);
				}
			}
		}
	}

	/**
	 * 初始化监听
	 */
	private void setupListen() {
		// Both buttons are required in the layout, since their listeners are set with no null
		// check.
		m_btnLeave = (Button) findViewById(R.id.revive_leave);
		m_btnLeave.setOnClickListener(this);
		m_btnRevive = (Button) findViewById(R.id.revive_revive);
		m_btnRevive.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_revive;
	}

	/**
	 * 按钮点击事件处理
	 */
	@Override
	public void onClick(View v) {
		if (Logger.isDebug) {
			Logger.debug(TAG, "onClick IN, id=" + v.getId());
		}
		if (v.getId() == R.id.revive_leave) {
			m_IGVC.onFunction(IGameViewController.TYPE_CLICK_REVIVE_LEAVE);
		} else if (v.getId() == R.id.revive_revive) {
			// A successful revive tap clears the flag, so the pending countdown tick returns
			// without posting again and no leave is sent. When revival is not allowed, only a
			// prompt is shown.
			if (m_bRelivable) {
				m_IGVC.onFunction(IGameViewController.TYPE_CLICK_REVIVE_REVIVE);
				m_bAvaiable = false;
			} else {
				JJUtil.prompt(
						getContext(),
						getResources().getString(
								R.string.revive_click_revive_prompt));
			}
		}
	}

	@Override
	public void onDestory() {

	}

	/**
	 * 是否可见及是否可操作的控制
	 * 
	 * @see android.view.View#onWindowVisibilityChanged(int)
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Becoming visible again resumes the countdown from the seconds still remaining, even
		// after a revive tap or reviveSuccess.
		if (visibility == View.VISIBLE) {
			m_bAvaiable = true;
			Handler handler = MainController.getHandler();
			// Each change to visible restarts the single timer task after one second, so repeated
			// visibility changes keep only one task queued.
			handler.removeCallbacks(m_TimerTask);
			handler.postDelayed(m_TimerTask, DELAY_MILLISEC);
		} else {
			m_bAvaiable = false;
		}
	}

	/**
	 * 复活成功后的操作
	 */
	public void reviveSuccess() {
		TextView prompt = (TextView) findViewById(R.id.revive_tv_prompt);
		if (prompt != null) {
			prompt.setText(getResources().getString(
					R.string.revive_success_prompt));
		}
		Button revive = (Button) findViewById(R.id.revive_revive);
		if (revive != null) {
			// The button is made unclickable and the flag is cleared, so the success message stays
			// and the countdown stops.
			revive.setClickable(false);
		}
		setAvaiable(false);
	}

	/**
	 * 设置是否有效
	 * 
	 * @param a_bAvaiable
	 */
	public void setAvaiable(boolean a_bAvaiable) {
		m_bAvaiable = a_bAvaiable;
	}

	/**
	 * 复活倒计时：每秒减一，到时未复活则离场
	 */
	private class ReviveTimerTask implements Runnable {
		private final Revive m_View;

		ReviveTimerTask(Revive view) {
			m_View = view;
		}

		@Override
		public void run() {
			if (!m_View.m_bAvaiable) {
				return;
			}
			// Example: with a timeout of 3, ticks at 1, 2 and 3 seconds count down to 0. The tick
			// at 4 seconds sends leave, roughly timeout + 1 seconds after the window became
			// visible.
			if (m_View.m_nRestSec > 0) {
				m_View.m_nRestSec--;
				MainController.getHandler().postDelayed(this, DELAY_MILLISEC);
			} else {
				m_View.m_IGVC.onFunction(IGameViewController.TYPE_CLICK_REVIVE_LEAVE);
			}
		}
	}
}
