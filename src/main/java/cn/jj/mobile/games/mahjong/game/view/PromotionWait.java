/*
 * Shows the screen for waiting on promotion: table rank, overall rank, current score, the
 * promotion rule, and a prompt chosen from the match's rule code and the player's standing. The
 * constructor fills everything from the started match for the controller's match id. It also posts
 * a one-shot task that repeats that fill half a second later, unless the window was last reported
 * not visible. onWindowVisibilityChanged keeps that visibility flag up to date. Button taps are
 * only forwarded to the game view controller as function codes.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.base.JJMahjongFullScreenView;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.log.Logger;

/**
 * 服务器通知等待晋级时的画面
 */
public class PromotionWait extends JJMahjongFullScreenView implements
		OnClickListener {
	private static final String TAG = "PromotionWait";
	/**
	 * Static, so every construction overwrites this one shared reference with the MainController
	 * singleton.
	 */
	protected static MainController m_Parent = null;
	IGameViewController m_IGVC = null;
	/**
	 * Starts true, so the delayed refresh still runs if no visibility change has been reported
	 * before it fires.
	 */
	boolean m_bAvaiable = true;
	private Dialog m_ShowMatchDescription = null;

	public PromotionWait(Context context, IGameViewController controller) {
		super(context);
		m_Parent = MainController.getInstance();
		m_IGVC = controller;
		completeView();
		setLayout();
		Handler handler = MainController.getHandler();
		// The task is posted before the immediate fill, but it runs only after the 500 ms delay,
		// once the constructor has finished.
		handler.postDelayed(new PromotionWaitDelayedTask(this), 500);
		setContent();
		initData();
		setListener();
	}

	private void completeView() {
		setViewBg(R.id.mahjong_promotion_person,
				R.drawable.mahjong_promotion_wait_person);
		setViewBg(
				R.id.promotion_wait_btn_ranking,
				ImageCache.getInstance().getSelector(
						R.drawable.common_play_ranking_n,
						R.drawable.common_play_ranking_d));
	}

	private void initData() {

	}

	private void setLayout() {
	}

	private void setListener() {
		Button button = (Button) findViewById(R.id.promotion_match_desc);
		if (button != null) {
			button.setOnClickListener(this);
		}

		button = (Button) findViewById(R.id.promotion_wait_btn_ranking);
		if (button != null) {
			button.setOnClickListener(this);
		}
		button = (Button) findViewById(R.id.promotion_wait_btn_news);
		if (button != null) {
			button.setOnClickListener(this);
		}
	}

	private void setPromoteRuler(String a_content) {
		TextView textView = (TextView) findViewById(R.id.promotion_content_promote_ruler);
		if (textView != null) {
			textView.setText(a_content);
		}
	}

	private void setPrompt(String a_content) {
		TextView textView = (TextView) findViewById(R.id.promotion_content_prompt);
		if (textView != null) {
			textView.setText(a_content);
		}
	}

	/**
	 * The reference is cleared only when a showing dialog is dismissed; a dialog that is not
	 * showing stays referenced.
	 */
	public void dismissDesDialog() {
		if (m_ShowMatchDescription != null) {
			if (m_ShowMatchDescription.isShowing()) {
				m_ShowMatchDescription.dismiss();
				m_ShowMatchDescription = null;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.promotion_wait;
	}

	@Override
	public void onClick(View view) {
		// Each known button id maps to one controller function code, and a null controller makes
		// the tap do nothing.
		if (view.getId() == R.id.promotion_match_desc) {
			if (m_IGVC != null) {
				m_IGVC.onFunction(IGameViewController.TYPE_CLICK_SHOW_MATCH_DES);
			}
		} else if (view.getId() == R.id.promotion_wait_btn_ranking) {
			if (m_IGVC != null) {
				m_IGVC.onFunction(IGameViewController.TYPE_CLICK_RANKING_IN_WAITVIEW);
			}
		} else if (view.getId() == R.id.promotion_wait_btn_news) {
			if (m_IGVC != null) {
				m_IGVC.onFunction(IGameViewController.TYPE_CLICK_NEWS);
			}
		}
	}

	public void onClickPromotion_Description_Btn(int selfScore,
			int upgradeScore) {
		Logger.debug(TAG, "onClickDiploma_Description_Btn");

	}

	@Override
	public void onDestory() {

	}

	/**
	 * @see android.view.View#onWindowVisibilityChanged(int)
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			m_bAvaiable = true;
		} else {
			m_bAvaiable = false;
		}
	}

	/**
	 * Needs a non-null controller, because the match id is read from it with no check. If no
	 * started match exists for that id, no field is touched.
	 */
	public void setContent() {
		Logger.debug(TAG, "setContent IN");
		MatchData data = MatchDataContainer.getInstance().getStartedMatch(
				m_IGVC.getMatchId());
		MatchBean bean;
		if (data != null) {
			int table = 0; // 本人在桌内排名
			bean = data.getMatchBean();
			if (bean != null) {
				table = bean.getTableRank();
				setTableRank(table); // 设置桌内排名
				// The zero-based position becomes one-based and is capped at the number of
				// remaining players. For example, position 9 and 8 remaining gives 10, which is
				// capped to 8, so the view shows "8/8".
				int total = bean.getMyPosition() + 1;
				int leave = bean.getLeavePlayer();
				if (total > leave) {
					total = leave;
				}
				setTotalRank(total, leave); // 设置总排名
				int score = bean.getMyScore();
				setScore(score);// 设置当前分数
			}
			StringBuffer sb = new StringBuffer();
			String prompt = "您已率先完成本轮，请等候其他玩家打完后进行排名并决定晋级者";

			// The rule text and the prompt are both chosen by the match's rule code. The prompt
			// keeps its default unless a branch below replaces it.
			switch (data.getRuler()) {
			case 4: {
				sb.append(data.getPromoteRuler());
				// Only table ranks 1, 2 and 3 replace the prompt. Any other value, including 0
				// when the match bean is missing, keeps the default.
				if (table == 1) {
					prompt = "恭喜您成功晋级，请耐心等待其他选手完成比赛后进行下一轮pk。";
				} else if (table == 2) {
					prompt = "您需等待其他选手完成比赛比较得分，决定您是否晋级，请耐心等待。";
				} else if (table == 3) {
					prompt = "很遗憾，您已被淘汰。建议您退出比赛（不影响发奖）或等待排名信息。";
				}
				break;
			}
			case 6: {
				sb.append(data.getPromoteRuler());
				break;
			}
			// Here the rule text is built from the cut-off count and the winner count instead of
			// the promote-rule string.
			case 2: {
				// 混战赛
				sb.append(data.getOverCount() + "人截止，");
				sb.append(data.getWinnerCount() + "人晋级");
				// Without a bean there is no position to compare, so the default prompt stays.
				if (bean == null) {
					break;
				}
				int rank = bean.getMyPosition() + 1;
				Logger.debug(
						TAG,
						"MATCH_RULE_CHAOS,selfRank=" + rank + ",winner="
								+ data.getWinnerCount());
				// Example: position 2 gives rank 3; with 4 winners, 3 <= 4 selects the high-score
				// prompt, and with 2 winners the ordinary-score prompt is shown.
				if (rank <= data.getWinnerCount()) {
					prompt = "您的得分较高，晋级机会很大哦，请耐心等待其他选手完成比赛。";
				} else {
					prompt = "您的得分一般，不过仍然有机会晋级哦，请耐心等待，祝您好运。";
				}
				break;
			}
			default:
				sb.append(data.getPromoteRuler());
				break;
			}
			setPromoteRuler(sb.toString());
			setPrompt(prompt);
		}
	}

	/**
	 * 设置总排名
	 * 
	 * @param a_nRank
	 * @param a_nTotal
	 */
	public void setTotalRank(int a_nRank, int a_nTotal) {
		Logger.debug(TAG, "setTotalRank IN,rank = " + a_nRank + ",total = " + a_nTotal);
		TextView rankView = (TextView) findViewById(R.id.promotion_content_rank_all);
		if (rankView != null) {
			rankView.setText(a_nRank + "/" + a_nTotal);
		}
	}

	/**
	 * 设置桌内排名
	 * 
	 * @param rank
	 */
	public void setTableRank(int rank) {
		Logger.debug(TAG, "setTableRank IN, rank = " + rank);
		TextView rankView = (TextView) findViewById(R.id.promotion_content_rank_table);
		if (rankView != null) {
			String strRank = "";
			// -1 shows a placeholder while the rank is being fetched. Four- or two-player mahjong
			// shows the bare rank, and any other game shows rank out of three; for example, rank 2
			// shows "2/3".
			if (rank == -1) {
				strRank = "获取中...";
			} else if (JJUtil.isFourMahjong() || JJUtil.isTwoMahjong()) {
				strRank = String.valueOf(rank);
			} else {
				strRank = String.valueOf(rank) + "/3";
			}
			rankView.setText(strRank);

		}
	}

	/**
	 * 设置当前分数
	 * 
	 * @param a_nScore
	 */
	public void setScore(int a_nScore) {
		Logger.debug(TAG, "setScore IN ,score = " + a_nScore);
		TextView scoreView = (TextView) findViewById(R.id.promotion_content_cur_score);
		if (scoreView != null) {
			scoreView.setText(String.valueOf(a_nScore));
		}
	}

	/**
	 * 更新本轮晋级结果
	 * 
	 * @param a_nLeave
	 * @param a_nOut
	 */
	public void updateStageBontResult(int a_nLeave, int a_nOut) {
		if (Logger.isDebug) {
			Logger.debug(TAG, "updateStageBontResult IN, a_nLeave=" + a_nLeave);
		}
		// Hides the leave label, fills the remaining and eliminated counts, then shows the layout
		// that holds them.
		TextView textView = (TextView) findViewById(R.id.promotion_wait_leave);
		if (textView != null) {
			textView.setVisibility(View.INVISIBLE);
		}
		textView = (TextView) findViewById(R.id.promotion_wait_leave_num);
		if (textView != null) {
			textView.setText(String.valueOf(a_nLeave));
		}
		textView = (TextView) findViewById(R.id.promotion_wait_out_num);
		if (textView != null) {
			textView.setText("" + a_nOut);
		}
		LinearLayout leaveLayout = (LinearLayout) findViewById(R.id.promotion_wait_leave_layout);
		if (leaveLayout != null) {
			leaveLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 延时刷新晋级信息
	 */
	private class PromotionWaitDelayedTask implements Runnable {
		private final PromotionWait m_View;

		PromotionWaitDelayedTask(PromotionWait view) {
			m_View = view;
		}

		@Override
		public void run() {
			// The task runs once. When the window was last reported not visible, it skips the
			// refresh and is not posted again.
			if (m_View.m_bAvaiable) {
				m_View.setContent();
			}
		}
	}
}
