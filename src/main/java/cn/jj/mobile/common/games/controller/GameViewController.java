/*
 * Runs the in-game screen for a match. It holds the current match's type, product, match and
 * tourney ids, reacts to lobby and match events from the service layer, and builds or tears down a
 * fixed set of dialogs keyed by the DIALOG_ID constants. Construction loads the start parameters
 * from the parent controller, asks the service to start the match if it has not started, and
 * offers the first queued reconnect match. Several event handlers update the shared game state
 * holder for m_nMatchId and then call recover(), which pops the view stack back to the game
 * screen, closes transient dialogs and lets the subclass's changeView() pick the layout. Two
 * countdown runnables re-post themselves every second on the main handler to refresh and finally
 * close the new-match and query-start dialogs.
 */
package cn.jj.mobile.common.games.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.config.ConfigChangeListener;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.def.param.StartGameParam;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.view.DiplomaView;
import cn.jj.mobile.common.lobby.view.GameView;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.common.viewstack.ViewStack;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.MatchDescription;
import cn.jj.service.state.MatchState;
import cn.jj.service.core.state.GameStateHolder;
import cn.jj.service.provider.match.MatchDataProvider;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.game.GameDataContainter;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.EntryFeeItem;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.game.BeginHandEvent;
import cn.jj.service.events.lobby.QueryCanStartGameEvent;
import cn.jj.service.events.lobby.SignoutResultEvent;
import cn.jj.service.events.lobby.SignupResultEvent;
import cn.jj.service.events.lobby.StartGameEvent;
import cn.jj.service.events.lobby.WareInfoChangeEvent;
import cn.jj.service.events.match.CloseMatchEvent;
import cn.jj.service.events.match.EnterRoundEvent;
import cn.jj.service.events.match.GameOverEvent;
import cn.jj.service.events.match.GameReliveEvent;
import cn.jj.service.events.match.GusetAutoRegisterResultEvent;
import cn.jj.service.events.match.HistoryMsgBeginEvent;
import cn.jj.service.events.match.HistoryMsgEndEvent;
import cn.jj.service.events.match.NotifyGuestRegisterEvent;
import cn.jj.service.events.match.PlayerInfoEvent;
import cn.jj.service.events.match.PlayerReliveEvent;
import cn.jj.service.events.net.NetLazyEvent;

import java.util.HashMap;
import java.util.List;

/**
 * Abstract base for game screens. Subclasses supply changeView, isDiploma, isPlayView and
 * setDisplayNetPoor. This class owns the match ids, the dialog lifecycle and the handling of
 * service events.
 */
public abstract class GameViewController extends ViewController implements
		ConfigChangeListener, IGameViewController {
	private static final String TAG = "GameViewController";
	/**
	 * One minute in milliseconds (60 * 1000 = 60000). It is the delay of the runnable the
	 * constructor posts.
	 */
	protected static final int UPDATE_START_TIME_RATE = 60 * 1000;
	protected static final int MSG_MAX = 100;
	/**
	 * 40 * 1000 = 40000 ms. This is how long after each NetLazyEvent the poor-network indicator is
	 * checked for clearing.
	 */
	protected static final int NETWORK_POOR_PROMPTY_DELAY = 40 * 1000;
	/**
	 * 更新showDialog中显示的countdown数值的时间间隔
	 */
	protected static final int UPDATE_DIALOG_COUNTDOWN_DELAY = 1000;
	/**
	 * showDialog中显示的countdown数值的最大值
	 */
	protected static final int UPDATE_DIALOG_COUNTDOWN_MAX = 10;
	/**
	 * 离开解放岛确认框的ID
	 */
	protected static final int DIALOG_ID_LEAVE_ISLAND = 100;
	/**
	 * 报名赛开始确认框的ID
	 */
	protected static final int DIALOG_ID_NEW_MATCH_START = 101;

	/**
	 * 报名赛即将要开始确认框的ID
	 */
	protected static final int DIALOG_ID_NEW_MATCH_WILL_START = 102;
	/**
	 * 关闭该局Dialog
	 */
	protected static final int DIALOG_ID_CLOSE_GAME = 103;
	/**
	 * 退出游戏确认框的ID
	 */
	protected static final int DIALOG_ID_EXIT_GAME = 104;
	/**
	 * 询问是否购买HP
	 */
	protected static final int DIALOG_ID_ASK_BUY_HP = 105;

	/**
	 * 不足明牌人数
	 */
	protected static final int DIALOG_ID_NOT_ENOUGH_PLAYER = 106;
	/**
	 * 晒到荣誉室
	 */
	protected static final int DIALOG_ID_SHOW_DIPLOMA = 107;
	/**
	 * 晒到荣誉室(每日之星)
	 */
	protected static final int DIALOG_ID_DAILY_STAR = 108;

	protected static final int DIALOG_ID_REBUY = 109;

	/**
	 * new match query start game dialog
	 */
	protected static final int DIALOG_ID_QUERY_START_GAME = 110;

	protected static final int DIALOG_ID_RESULT = 111;
	/**
	 * 最后一局
	 */
	protected static final int DIALOG_ID_LAST_HAND = 112;
	/**
	 * 比赛规则
	 */
	protected static final int DIALOG_ID_MATCH_DES = 113;

	/**
	 * Shares the match description dialog and its field with DIALOG_ID_MATCH_DES. The only
	 * difference is the last flag passed to MatchDescription, which is false for this id.
	 */
	protected static final int DIALOG_ID_MATCH_DES_NO_RANK = 114;

	/**
	 * roar proxy goto page info 通知
	 */
	protected static final int ROAR_GET_PAGEINFO_FEEDBACK = 1;
	/**
	 * roar proxy do action 通知
	 */
	protected static final int ROAR_ACTION_FEEDBACK = 2;

	/**
	 * Public layout codes from 1 to 16, one per game screen state. The reset value 0 of
	 * m_nCurrentLayout is not among them.
	 */
	public static final int GAMEVIEW_PLAY = 1;
	public static final int GAMEVIEW_ROUND_WAIT = 2;
	public static final int GAMEVIEW_HISTORY_WAIT = 3;
	public static final int GAMEVIEW_SIGNUP_WAIT = 4;
	public static final int GAMEVIEW_REVIVE_WAIT = 5;
	public static final int GAMEVIEW_ISLAND_WAIT = 6;
	public static final int GAMEVIEW_REGISTER = 7;
	public static final int GAMEVIEW_REGISTER_SUCCESS = 8;
	public static final int GAMEVIEW_DIPLOMA = 9;
	public static final int GAMEVIEW_THREE_PK = 10;
	public static final int GAMEVIEW_PROMOTION_WAIT = 11;
	public static final int GAMEVIEW_MATCH_DES = 12;
	public static final int GAMEVIEW_ROAR = 13;
	public static final int GAMEVIEW_RESULT = 14;
	public static final int GAMEVIEW_ADDON_SELECT = 15;
	public static final int GAMEVIEW_HELP = 16;

	/**
	 * 表示当前开始比赛的类型
	 */
	protected int m_nStartType = 0;
	/**
	 * 比赛类型
	 */
	protected int m_nMatchType = 0;
	/**
	 * 表示产品id
	 */
	protected int m_nProductId = 0;
	/**
	 * 表示比赛id
	 */
	protected int m_nMatchId = 0;
	/**
	 * 表示赛事id
	 */
	protected int m_nTourneyId = 0;

	/**
	 * destroyView sets this back to 0. In this class it is otherwise only logged by the
	 * StartGameEvent handler.
	 */
	protected int m_nCurrentLayout = 0;

	/**
	 * Play view owned by this controller. Both createView and onDestroy call its onDestory and
	 * then set the field to null, so it must not be reused after either call.
	 */
	protected PlayBase m_PlayView = null;
	/**
	 * Child view currently shown inside the game view. sendDailyStar and showToHonorRoom act only
	 * when it is a DiplomaView. createView removes it and sets it to null.
	 */
	public View m_CurrentView = null;
	/**
	 * createView sets this to false and onDestroy sets it to true.
	 */
	protected boolean m_bDestoryed = false;

	/**
	 * exitNewMatch sets this to true, and onNewMatchStart clears it each time a new offer begins.
	 */
	boolean m_bExitedNewMatch = false;
	/**
	 * Set when a NetLazyEvent arrives while the poor-network flag is already on. The next delayed
	 * check then keeps the indicator on for that round and clears this marker.
	 */
	boolean bNeedRemoveMessage = false;
	/**
	 * onQueryStartGame clears this each time it opens a new query.
	 */
	boolean m_bExitedQueryStartGame = false;
	/**
	 * Start parameters of a match offered while another may be running. A StartGameEvent or
	 * doReConnectMultiMatch fills it. The join button of the new-match dialog makes it current
	 * through getStartGameParam(StartGameParam).
	 */
	protected StartGameParam m_NewStartGameParam = null;

	/**
	 * Set to true on EnterRoundEvent just before recover(), so changeView can read it.
	 */
	protected boolean m_bEnterRound = false;

	/**
	 * Set when a guest register notice arrives without auto-register. Cleared when a successful
	 * signup switches this screen to a new match.
	 */
	protected boolean m_bNeedExit = false;
	/**
	 * Set on CloseMatchEvent and cleared when a successful signup switches to a new match.
	 */
	protected boolean m_bNoQueryExitGame = false;
	/**
	 * Message for the close-game dialog. When null, the game_over_prompt string is used instead.
	 * It is read only when that dialog is first built.
	 */
	protected String m_strTipExitMsg = null;

	/**
	 * Set together with m_lReviveStartTick when a GameReliveEvent arrives.
	 */
	protected boolean m_bWaitingRevive = false;
	/**
	 * Wall-clock milliseconds from System.currentTimeMillis at the last GameReliveEvent, returned
	 * by getReviveStartTick.
	 */
	protected long m_lReviveStartTick = 0;
	/**
	 * onPause resets this to false.
	 */
	public boolean m_bDisplayMatchDes = false;
	protected boolean m_bDisplayRoarDes = false;

	/**
	 * Returned as is by getComplianContent.
	 */
	protected String m_complainContent = null;

	/**
	 * Name inserted into the countdown dialogs. For a new-match offer it is the product name. For
	 * a query-start offer it is the raw prompt text from the event.
	 */
	protected String m_strMatchName = null;
	// UPDATE_DIALOG_COUNTDOWN_DELAY毫秒更新一次的当前showDialog中显示的数值
	protected int m_nDialogCountDown = 0;

	/**
	 * Whether the poor-network indicator is on. Each change is pushed to the subclass through
	 * setDisplayNetPoor.
	 */
	protected boolean m_needDisplayNetWorkPoor = false;
	protected long m_nLastPromptTime = 0;
	// 晒到荣誉室记录当前游戏产品名
	protected String m_strProductName = "";

	/**
	 * Exposed through isShowedHonor and setShowedHonor. Cleared when a successful signup switches
	 * to a new match.
	 */
	private boolean m_bShowedHonor = false;
	/**
	 * Set to true when a daily-star comment is submitted blank or equal to its default text. It is
	 * also exposed through setSendDailyStar.
	 */
	private boolean m_bSendDailyStar = false;

	/**
	 * Each dialog field is created lazily by askCreateDialog and set back to null by
	 * askDestroyDialog. A null field therefore means the next create call builds the dialog again
	 * from current state.
	 */
	private CommonAlertDialog m_closeGameDialog;
	/**
	 * Comment box of whichever diploma or daily-star dialog was built last. Both dialog types
	 * write to this field and to m_tvEditPrompt.
	 */
	EditText m_etComment;
	private CommonAlertDialog m_exitGameDialog;
	private CommonAlertDialog m_leaveIslandDialog;
	private CommonAlertDialog m_newMatchStartDialog;
	private CommonAlertDialog m_newMatchWillStartDialog;
	private CommonAlertDialog m_queryStartGame;
	/**
	 * Shared by the diploma and daily-star dialogs. While one of them is built, a create request
	 * for the other only shows the existing dialog again.
	 */
	private CommonAlertDialog m_showDiplomaDialog;
	/**
	 * Last submitted comment, trimmed. It pre-fills the comment box the next time a diploma or
	 * daily-star dialog is built. The daily-star path resets it to an empty string when the text
	 * was blank or the default.
	 */
	String m_strShowDiplomaInput;
	TextView m_tvEditPrompt;

	/**
	 * Full-screen dialog holding m_matchdesView. Both match description ids build it, and both
	 * destroy it.
	 */
	protected Dialog m_matchdesDialog;
	protected MatchDescription m_matchdesView;
	protected Dialog m_resultDialog;
	protected Dialog m_lastHandDialog;
	/**
	 * 每日之星提示语
	 */
	private static final String[] DAILY_STAR_PROMPT = new String[]{
		"牛B的人生不需要解释，yoyo，切克闹~so easy！",
		"打遍天下无敌手，无敌让哥真寂寞！",
		"一切都是意外，我是来打酱油的！"};
	
	/**
	 * 每日之星输入默认文本
	 */
	static final String[] DAILY_STAR_DEFAULT = new String[]{
		"yoyo，切克闹，煎饼果子来一套！",
		"哥无敌，哥寂寞！",
		"我真的只是来打酱油的！"};
	/**
	 * 每日之星确定文本
	 */
	private static final String[] DAILY_STAR_SURE = new String[]{
		"解释两句", "告知众人", "咆哮两句"};

	/**
	 * 每日之星取消文本
	 */
	private static final String[] DAILY_STAR_CANCEL = new String[]{
		"不解释", "Hold 住", "打酱油去"};
	/**
	 * Index shared by the four daily-star arrays, so the prompt, default, confirm and cancel texts
	 * always come from the same row. -1 means no index has been picked yet. Once picked, it stays
	 * the same for later dialogs.
	 */
	int m_nDailyStarIndex = -1;

	/**
	 * doHistoryEvent sets this to true when history replay ends.
	 */
	protected boolean m_bDisplayCallScore = false;
	/**
	 * startBgSound checks this flag. setAllowBgSound changes it.
	 */
	protected boolean m_bAllowBgSound = true;

	/**
	 * Match ids are loaded first because startGameIfNeed and doReConnectMultiMatch both compare
	 * against m_nMatchId. The controller then registers for config changes, which onDestroy
	 * undoes.
	 */
	public GameViewController(Context context, MainController parent,
			int identifier) {
		super(context, parent, identifier);
		getStartGameParam();
		// Asks the service to start the match only if the match container reports it as not
		// started yet.
		startGameIfNeed();
		// Offers the first queued reconnect match through the new-match dialog, unless it is the
		// match just loaded.
		doReConnectMultiMatch();

		MainController.getInstance().getConfigManage()
				.attachConfigChangeListener(this);
		MainController.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, UPDATE_START_TIME_RATE);
	}

	/**
	 * Click counter for the leave-island OK button, so its action runs at most once per built
	 * dialog. It resets to 0 only when the dialog is built again.
	 */
	int m_nIslandClickOKNumber = 0;
	/**
	 * The same once-only guard for the exit-game button. It resets when the exit dialog is built
	 * again.
	 */
	int m_nExitGameClickOKNumber = 0;

	/**
	 * 准备报名赛开始确认框，倒计时10秒
	 */
	Runnable m_NewMatchStartRunnable = new Runnable() {
		// Each tick lowers m_nDialogCountDown and re-posts itself one second later while the count
		// stays above 0. onNewMatchStart sets the count to 10 and posts the first tick, so the
		// message counts 9 down to 1. The tenth tick reaches 0 about ten seconds after the offer
		// and takes the else branch.
		@Override
		public void run() {
			m_nDialogCountDown--;
			if (m_nDialogCountDown > 0) {
				if (Logger.enabled) {
					Logger.d("GameViewController",
							"m_NewMatchStartRunnable m_nDialogCountDown="
									+ m_nDialogCountDown);
				}
				if (m_newMatchStartDialog != null
						&& m_newMatchStartDialog.isShowing()) {
					
					String message = m_Context.getString(R.string.new_match_prompt,
							m_strMatchName, m_nDialogCountDown);
					// Poker builds replace the resource string with a fixed text that has the same
					// name and seconds. This matches the text set when the dialog is built.
					if (JJUtil.isPoker()) {
						message = "您报名的比赛" + m_strMatchName
								+ "已经开始，是否前往？请在"
								+ m_nDialogCountDown + "s内选择";
					}
					
					m_newMatchStartDialog.setMessage(message);
				}
				MainController.getHandler().postDelayed(m_NewMatchStartRunnable,
						UPDATE_DIALOG_COUNTDOWN_DELAY);
			} else {
				// The new match is left only if the dialog is still on screen when the count hits
				// zero. If the dialog was already closed, the runnable still ticks down but only
				// destroys the dialog.
				if (m_newMatchStartDialog != null
						&& m_newMatchStartDialog.isShowing()) {
					exitNewMatch();
				}
				askDestroyDialog(DIALOG_ID_NEW_MATCH_START);
			}
		}
	};

	/**
	 * Set only once: setSignupStartTime ignores any call while this is non-zero.
	 */
	private long m_lSignupStartTime = 0;

	/**
	 * 询问开始游戏确认框，倒计时10秒
	 */
	Runnable m_QueryStartGameRunnable = new Runnable() {
		// Same one-second countdown as the new-match runnable, started at 10 by onQueryStartGame.
		// At 0 it only closes the query dialog. It never leaves a match, so a timeout keeps the
		// current one.
		@Override
		public void run() {
			m_nDialogCountDown--;
			if (m_nDialogCountDown > 0) {
				if (Logger.enabled) {
					Logger.d("GameViewController",
							"m_QueryStartGameRunnable m_nDialogCountDown="
									+ m_nDialogCountDown);
				}
				if (m_queryStartGame != null && m_queryStartGame.isShowing()) {
					m_queryStartGame.setMessage(m_Context.getString(
							R.string.new_match_prompt, m_strMatchName,
							m_nDialogCountDown));
				}
				MainController.getHandler().postDelayed(
						m_QueryStartGameRunnable,
						UPDATE_DIALOG_COUNTDOWN_DELAY);
			} else {
				askDestroyDialog(DIALOG_ID_QUERY_START_GAME);
			}
		}
	};

	/**
	 * Asks the service about m_nMatchId without changing views. askExitMatch pairs this with
	 * close(). The boolean overload can also close.
	 */
	private void exitMatch() {
		JJServiceInterface.getInstance().askEnterAndExitMatch(m_nMatchId);
	}

	/**
	 * Sends the revive request only when user info is available. The local game state is reset in
	 * every case (state 7, three-PK and relive flags off) and the screen is redrawn, so the revive
	 * layout is left even when no request went out.
	 */
	private void toRevive(boolean freeRevive) {
		UserInfoBean ui = JJServiceInterface.getInstance().askGetUserInfo();
		if (null != ui) {
			JJServiceInterface.getInstance().askRevive(ui.getUserID(),
					m_nMatchId, freeRevive);
		}
		GameStateHolder data = GameDataContainter.getGameData(m_nMatchId);
		if (data != null) {
			data.setState(7);
			data.setThreePK(false);
			data.setRelive(false);// 结束复活流程
		}
		recover();
	}

	/**
	 * Marks the game state as registering and redraws. If there is no game state for m_nMatchId,
	 * nothing happens, and recover() is not called either.
	 */
	private void transferToRegister() {
		Logger.d("GameViewController", "transferToRegister IN");
		GameStateHolder data = getGameData();
		if (data != null) {
			data.setRegister(true);
			recover();
		}
	}

	/**
	 * Clears the registering flag before setting success, so changeView never sees both flags set
	 * at once. As above, nothing happens without game state.
	 */
	private void transferToRegisterSuccess() {
		Logger.d("GameViewController", "transferToRegisterSuccess IN");
		GameStateHolder data = getGameData();
		if (data != null) {
			data.setRegister(false);
			data.setRegisterSuccess(true);
			recover();
		}
	}

	@Override
	public void askCharge() {
		changeToCharge();
	}

	/**
	 * This method is used for this class and its sub-classes
	 * 
	 * @param id
	 *            - dialog id.
	 */
	@Override
	protected void askCreateDialog(int id) {

		// Every dialog is built on the parent's activity. Each case builds its dialog once and on
		// later calls only refreshes the message. Listeners read fields such as m_nMatchId when
		// clicked, not when built. Ids without a case do nothing.
		Activity activity = m_Parent.getActivity();

		String strMsg = null;

		switch (id) {
		case DIALOG_ID_LEAVE_ISLAND:
			// Building the dialog is the only place the OK counter resets, so OK sends the leave
			// request at most once until askDestroyDialog clears the field and a later call builds
			// it again.
			if (m_leaveIslandDialog == null) {
				m_leaveIslandDialog = new CommonAlertDialog(activity);
				m_leaveIslandDialog.setTitle(MainController
						.getString(R.string.prompt));
				m_nIslandClickOKNumber = 0;
				// getLeaveIslandPrompt returns null in this class, which selects exit_lord_prompt.
				// A subclass can override it to supply its own text.
				strMsg = getLeaveIslandPrompt();
				if (strMsg != null)
					m_leaveIslandDialog.setMessage(strMsg);
				else
					m_leaveIslandDialog.setMessage(m_Context
							.getString(R.string.exit_lord_prompt));
				m_leaveIslandDialog.setButton1(m_Context.getString(R.string.ok),
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (m_nIslandClickOKNumber < 1) {
									m_nIslandClickOKNumber++;
									// 发送请求
									onIslandLeave();
									askDestroyDialog(DIALOG_ID_LEAVE_ISLAND);
								}
							}
						});
				m_leaveIslandDialog.setButton2(
						m_Context.getString(R.string.cancel),
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancel and back both redraw the game screen through recover()
								// before closing the dialog, undoing any view change made to show
								// it.
								recover();
								askDestroyDialog(DIALOG_ID_LEAVE_ISLAND);
							}
						});
				m_leaveIslandDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								recover();
								askDestroyDialog(DIALOG_ID_LEAVE_ISLAND);
							}
						});
			} else {
				strMsg = getLeaveIslandPrompt();
				if (strMsg != null)
					m_leaveIslandDialog.setMessage(strMsg);
				else
					m_leaveIslandDialog.setMessage(m_Context
							.getString(R.string.exit_lord_prompt));
			}
			m_leaveIslandDialog.show();

			break;
		case DIALOG_ID_NEW_MATCH_START:
			// Not cancelable by the back key. The user must press a button or let the countdown
			// run out.
			if (m_newMatchStartDialog == null) {
				m_newMatchStartDialog = new CommonAlertDialog(activity);
				m_newMatchStartDialog.setTitle(m_Context
						.getString(R.string.prompt));
				m_newMatchStartDialog.setCancelable(false);
				
				String message = m_Context.getString(
						R.string.new_match_prompt, m_strMatchName, m_nDialogCountDown);
				String button1Text = "参加新比赛";
				String button2Text = "继续当前比赛";
				
				// Poker builds use a fixed text and 是/否 labels. Other builds keep the resource
				// text and the labels for joining the new match or continuing the current one.
				if (JJUtil.isPoker()) {
					message = "您报名的比赛" + m_strMatchName
							+ "已经开始，是否前往？请在"
							+ m_nDialogCountDown + "s内选择";
					button1Text = "是";
					button2Text = "否";
				}
				
				m_newMatchStartDialog.setMessage(message);
				
				m_newMatchStartDialog
						.setButton1(button1Text, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (Logger.enabled) {
									Logger.d(
											"GameViewController",
											"join new match, m_nMatchId="
													+ m_NewStartGameParam.m_nMatchId);
								}
								// 退出当前比赛，切换到新比赛
								MainController.getHandler()
										.removeCallbacks(m_NewMatchStartRunnable);
								// Order matters here. The countdown is removed first, so a pending
								// tick cannot call exitNewMatch on the match being joined. The old
								// m_nMatchId is left before getStartGameParam overwrites the ids.
								// startGameIfNeed then checks the new id.
								exitMatch(false);
								getStartGameParam(m_NewStartGameParam);
								startGameIfNeed();
								askDestroyDialog(DIALOG_ID_NEW_MATCH_START);
								// Redraw comes last, so changeView sees the new match's ids and
								// game state.
								recover();
							}
						});
				m_newMatchStartDialog.setButton2(button2Text,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 放弃进入 不进行任何操作；
								MainController.getHandler()
										.removeCallbacks(m_NewMatchStartRunnable);
								// Declining only stops the countdown and closes the dialog. It
								// does not call exitNewMatch, whereas a timeout while the dialog
								// is still showing does.
								askDestroyDialog(DIALOG_ID_NEW_MATCH_START);
							}
						});

				m_newMatchStartDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								askDestroyDialog(DIALOG_ID_NEW_MATCH_START);
							}
						});
			} else {
				String message = m_Context.getString(R.string.new_match_prompt,
						m_strMatchName, m_nDialogCountDown);
				if (JJUtil.isPoker()) {
					message = "您报名的比赛" + m_strMatchName
							+ "已经开始，是否前往？请在"
							+ m_nDialogCountDown + "s内选择";
				}
				m_newMatchStartDialog.setMessage(message);
			}
			// Shown only while the count is above 0. A create request after the countdown reached
			// 0 updates or builds the dialog but leaves it hidden.
			if (m_nDialogCountDown > 0) {
				m_newMatchStartDialog.show();
			}
			break;
		case DIALOG_ID_QUERY_START_GAME:
			if (m_queryStartGame == null) {
				m_queryStartGame = new CommonAlertDialog(activity);
				m_queryStartGame.setTitle(m_Context.getString(R.string.prompt));
				m_queryStartGame.setMessage(m_Context.getString(
						R.string.new_match_prompt, m_strMatchName,
						m_nDialogCountDown));
				m_queryStartGame.setCancelable(false);
				m_queryStartGame.setButton1("参加新比赛",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if (Logger.enabled) {
									Logger.d(
											"GameViewController",
											"query start game, m_strMatchName="
													+ m_strMatchName);
								}
								// Leaves the current match and returns to the lobby. Nothing in
								// this class starts the queried match.
								exitMatch(true);
								askDestroyDialog(DIALOG_ID_QUERY_START_GAME);
							}
						});
				m_queryStartGame.setButton2("继续当前比赛",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 放弃进入 不进行任何操作；
								askDestroyDialog(DIALOG_ID_QUERY_START_GAME);
							}
						});
				m_queryStartGame
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								askDestroyDialog(DIALOG_ID_QUERY_START_GAME);
							}
						});
			} else {
				m_queryStartGame.setMessage(m_Context.getString(
						R.string.new_match_prompt, m_strMatchName,
						m_nDialogCountDown));
			}
			m_queryStartGame.show();
			break;
		case DIALOG_ID_CLOSE_GAME:
			if (m_closeGameDialog == null) {
				m_closeGameDialog = new CommonAlertDialog(activity);
				m_closeGameDialog.setTitle(m_Context
						.getString(R.string.prompt));
				// The message is chosen only when the dialog is built. A later change to
				// m_strTipExitMsg has no effect while the dialog exists.
				if (m_strTipExitMsg != null) {
					m_closeGameDialog.setMessage(m_strTipExitMsg);
				} else {
					m_closeGameDialog.setMessage(m_Context.getString(R.string.game_over_prompt));
				}
				// Not cancelable by back. OK and cancel both close the dialog first, then leave
				// the match and go to the lobby, so there is no way to stay.
				m_closeGameDialog.setCancelable(false);
				m_closeGameDialog.setButton1("确定",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								askDestroyDialog(DIALOG_ID_CLOSE_GAME);
								exitMatch(true);
							}
						});
				m_closeGameDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								askDestroyDialog(DIALOG_ID_CLOSE_GAME);
								exitMatch(true);
							}
						});
			}

			m_closeGameDialog.show();
			break;

		case DIALOG_ID_EXIT_GAME:
			if (m_exitGameDialog == null) {
				// Resets the once-only counter together with building the dialog.
				m_nExitGameClickOKNumber = 0;
				m_exitGameDialog = new CommonAlertDialog(activity);
				m_exitGameDialog.setTitle(m_Context
						.getString(R.string.prompt));
				m_exitGameDialog.setMessage(m_Context
						.getString(R.string.exit_lord_prompt));
				m_exitGameDialog.setCancelable(true);
				m_exitGameDialog.setButton1(
						m_Context.getString(R.string.exit),
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The counter makes a quick double tap send only one exit request.
								if (m_nExitGameClickOKNumber < 1) {
									m_nExitGameClickOKNumber++;
									exitMatch(true);
									askDestroyDialog(DIALOG_ID_EXIT_GAME);
								}
							}
						});
				m_exitGameDialog.setButton2(
						m_Context.getString(R.string.cancel),
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancel and back restore the game screen before closing the
								// dialog.
								recover();
								askDestroyDialog(DIALOG_ID_EXIT_GAME);
							}
						});
				m_exitGameDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								recover();
								askDestroyDialog(DIALOG_ID_EXIT_GAME);
							}
						});
			}
			m_exitGameDialog.show();
			break;

		case DIALOG_ID_NEW_MATCH_WILL_START:
			if (m_newMatchWillStartDialog == null) {
				m_newMatchWillStartDialog = new CommonAlertDialog(activity);
				m_newMatchWillStartDialog.setTitle(m_Context
						.getString(R.string.prompt));
				m_newMatchWillStartDialog.setCancelable(true);
				// Poker and other builds put sign-out on opposite buttons. In poker, 是 (button1)
				// signs out and stays on this screen. In other builds, button2 signs out and also
				// returns to the lobby.
				if (JJUtil.isPoker()) {
					m_newMatchWillStartDialog.setMessage("您报名的比赛"
							+ m_strProductName + "即将开始，是否要退赛？");
					m_newMatchWillStartDialog.setButton2("否", new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							askDestroyDialog(DIALOG_ID_NEW_MATCH_WILL_START);
							
						}
					});
					m_newMatchWillStartDialog.setButton1("是", new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							askDestroyDialog(DIALOG_ID_NEW_MATCH_WILL_START);
							// The dialog closes first. SignoutResultEvent later decides whether to
							// close the screen, and does so when the tourney matches or no tourney
							// is set.
							JJServiceInterface.getInstance().askSignoutMatch(getTourneyID());
							
						}
					});
					m_newMatchWillStartDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							askDestroyDialog(DIALOG_ID_NEW_MATCH_WILL_START);
						}
					});
				} else {
					m_newMatchWillStartDialog.setMessage(m_Context.getString(
							R.string.new_match_will_prompt, m_strProductName));
					m_newMatchWillStartDialog.setButton1("不管",
							new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									askDestroyDialog(DIALOG_ID_NEW_MATCH_WILL_START);
								}
							});
					m_newMatchWillStartDialog.setButton2("取消未开比赛",
							new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
	
									// Signs out of getTourneyID() and switches to the lobby at
									// once, without waiting for the sign-out result.
									JJServiceInterface.getInstance()
										.askSignoutMatch(getTourneyID());
									close();
									askDestroyDialog(DIALOG_ID_NEW_MATCH_WILL_START);
								}
							});
					m_newMatchWillStartDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							askDestroyDialog(DIALOG_ID_NEW_MATCH_WILL_START);
						}
					});
				}

				
			} else if (JJUtil.isPoker()) {
				m_newMatchWillStartDialog.setMessage("您报名的比赛"
						+ m_strProductName + "即将开始，是否要退赛？");
			} else {
				m_newMatchWillStartDialog.setMessage(m_Context.getString(
						R.string.new_match_will_prompt, m_strProductName));
			}
			m_newMatchWillStartDialog.show();
			break;

		case DIALOG_ID_SHOW_DIPLOMA:

			// The diploma comment dialog is built from its own layout. The prompt label and
			// comment box are kept in fields so the watcher and submit handler can reach them.
			if (m_showDiplomaDialog == null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View view = inflater.inflate(
						R.layout.diploma_show_diploma_comment_input, null);
				m_tvEditPrompt = ((TextView) view
						.findViewById(R.id.show_diploma_input_prompt));
				m_etComment = (EditText) view
						.findViewById(R.id.show_diploma_comment_input);
				// 最多15个字
				m_etComment.setSelectAllOnFocus(false);
				m_etComment
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence arg0, int arg1,
									int arg2, int arg3) {
								// Caps the comment at 15 characters. Typing a 16th character sets
								// the text to the first 15. That setText re-enters this watcher
								// with length 15, which passes the check, and the cursor then
								// moves to the end.
								if (arg0.length() > 15) {
									m_etComment.setText(arg0.subSequence(0, 15)
											.toString());
									m_etComment.setSelection(15);
								}
								// Any edit hides the error prompt shown by an earlier empty
								// submit.
								m_tvEditPrompt.setVisibility(View.GONE);
							}

							@Override
							public void beforeTextChanged(CharSequence arg0,
									int arg1, int arg2, int arg3) {
							}

							@Override
							public void afterTextChanged(Editable arg0) {
							}
						});
				// Pre-fills with the last submitted comment; it is null before any submit.
				m_etComment.setText(m_strShowDiplomaInput);
				
				m_showDiplomaDialog = new CommonAlertDialog(activity);
				m_showDiplomaDialog.setView(view);
				m_showDiplomaDialog
						.setTitle("晒到荣誉室");
				m_showDiplomaDialog.setButton1(
						m_Context.getString(R.string.cancel),

						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								askDestroyDialog(DIALOG_ID_SHOW_DIPLOMA);
							}
						});
				m_showDiplomaDialog.setButton2(
						m_Context.getString(R.string.submit),

						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {

								m_strShowDiplomaInput = m_etComment.getText()
										.toString();
								// 去掉字符串前后的空白字符
								m_strShowDiplomaInput = m_strShowDiplomaInput
										.trim();

								// A comment that is blank after trimming shows the input prompt
								// and keeps the dialog open. Any other text is posted through
								// showToHonorRoom and the dialog closes.
								if (m_strShowDiplomaInput.length() < 1) {
									m_tvEditPrompt
											.setText(R.string.input_max_length);
									m_tvEditPrompt.setVisibility(View.VISIBLE);
								} else {
									m_tvEditPrompt.setVisibility(View.GONE);
									showToHonorRoom(m_strShowDiplomaInput);
									askDestroyDialog(DIALOG_ID_SHOW_DIPLOMA);
								}
							}
						});

				m_showDiplomaDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								askDestroyDialog(DIALOG_ID_SHOW_DIPLOMA);
							}
						});
				m_showDiplomaDialog.removeFadingEdgeLength();
				m_showDiplomaDialog.setCancelable(true);
			}
			m_showDiplomaDialog.show();
			break;
		case DIALOG_ID_DAILY_STAR:
			// Checks the shared m_showDiplomaDialog. If a diploma dialog is already built, this
			// request only shows that dialog again instead of the daily-star one.
			if (m_showDiplomaDialog == null) {
				// 随机生成要说的话
				if (m_nDailyStarIndex == -1) {
					// Math.random() lies in [0,1), so with three prompts the index is 0, 1 or 2.
					// For example, 0.7 * 3 = 2.1 truncates to 2.
					m_nDailyStarIndex = (int) (Math.random() * DAILY_STAR_PROMPT.length);
				}
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View view = inflater.inflate(
						R.layout.diploma_show_daily_star_comment_input, null);
				TextView tv = (TextView) view
						.findViewById(R.id.show_daily_star_prompt);
				if (tv != null) {
					tv.setText(DAILY_STAR_PROMPT[m_nDailyStarIndex]);
				}

				m_tvEditPrompt = ((TextView) view
						.findViewById(R.id.show_diploma_input_prompt));
				m_etComment = (EditText) view
						.findViewById(R.id.show_diploma_comment_input);
				// 最多15个字
				m_etComment.setSelectAllOnFocus(false);
				m_etComment
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence arg0, int arg1,
									int arg2, int arg3) {
								if (arg0.length() > 15) {
									m_etComment.setText(arg0.subSequence(0, 15)
											.toString());
									m_etComment.setSelection(15);
								}
								m_tvEditPrompt.setVisibility(View.GONE);
							}

							@Override
							public void beforeTextChanged(CharSequence arg0,
									int arg1, int arg2, int arg3) {

							}

							@Override
							public void afterTextChanged(Editable arg0) {
								
							}

						});
				m_etComment.setText(m_strShowDiplomaInput);
				m_showDiplomaDialog = new CommonAlertDialog(activity);
				m_showDiplomaDialog.setView(view);
				m_showDiplomaDialog.setTitle("恭喜您成为每日之星");
				m_showDiplomaDialog.setButton1(
						DAILY_STAR_CANCEL[m_nDailyStarIndex],
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								askDestroyDialog(DIALOG_ID_DAILY_STAR);
							}
						});
				m_showDiplomaDialog.setButton2(DAILY_STAR_SURE[m_nDailyStarIndex],
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								m_strShowDiplomaInput = m_etComment.getText()
										.toString();
								// 去掉字符串前后的空白字符
								m_strShowDiplomaInput = m_strShowDiplomaInput
										.trim();
								// A comment equal to the default text for this index is treated
								// like a blank one. Both are sent as an empty string and set
								// m_bSendDailyStar. Any other text is sent trimmed, and the flag
								// is left unchanged.
								if (m_strShowDiplomaInput
										.equals(DAILY_STAR_DEFAULT[m_nDailyStarIndex])
										|| m_strShowDiplomaInput.length() < 1) {
									m_strShowDiplomaInput = "";
								}
								if (m_strShowDiplomaInput.length() < 1) {
									sendDailyStar("");
									m_bSendDailyStar = true;
								} else {
									m_tvEditPrompt.setVisibility(View.GONE);
									sendDailyStar(m_strShowDiplomaInput);
								}
								askDestroyDialog(DIALOG_ID_DAILY_STAR);
							}
						});

				m_showDiplomaDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								sendDailyStar("");
								askDestroyDialog(DIALOG_ID_DAILY_STAR);
							}
						});
				// Not cancelable by back, so the dialog closes only through one of its two
				// buttons.
				m_showDiplomaDialog.setCancelable(false);
			}
			m_showDiplomaDialog.show();
			break;
		case DIALOG_ID_MATCH_DES:
		case DIALOG_ID_MATCH_DES_NO_RANK:

			// Built once for either id. The last MatchDescription flag is true only for
			// DIALOG_ID_MATCH_DES, and it is fixed at build time, so a later request with the
			// other id reuses the existing dialog.
			if (m_matchdesDialog == null) {
				m_matchdesDialog = new Dialog(activity,
						R.style.Dialog_Fullscreen);
				ProductInfo pInfo = LobbyTourneyData.getInstance()
						.getProductInfoByTourneyId(getTourneyID());
				m_matchdesView = new MatchDescription(activity, this,
						new MatchDescription.MatchDesCallBack() {
							@Override
							public void clickConfirm(boolean bConfirm) {
								// Confirm closes through DIALOG_ID_MATCH_DES, which clears the
								// same field as the no-rank id.
								askDestroyDialog(DIALOG_ID_MATCH_DES);
							}
							@Override
							public void clickGoodCharacter() {
							}
							@Override
							public void clickRankPrice() {
							}
						}, pInfo, true, id == DIALOG_ID_MATCH_DES ? true : false);
				m_matchdesDialog.setContentView(m_matchdesView);
				m_matchdesDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								askDestroyDialog(DIALOG_ID_MATCH_DES);
							}
						});
			}
			m_matchdesDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * This method is used for this class and its sub-classes
	 * 
	 * @param id
	 *            - notification id.
	 */
	@Override
	protected void askDestroyDialog(int id) {

		// Each case dismisses its dialog if built and always sets the field to null, so the next
		// askCreateDialog builds it again. Ids without a case, such as DIALOG_ID_ASK_BUY_HP, do
		// nothing, which lets onInactive pass every id.
		if (Logger.enabled) {
			Logger.d("GameViewController", "askDestroyDialog IN, id=" + id);
		}

		switch (id) {
		case DIALOG_ID_LEAVE_ISLAND:

			if (m_leaveIslandDialog != null) {
				m_leaveIslandDialog.dismiss();
			}
			m_leaveIslandDialog = null;
			break;
		case DIALOG_ID_NEW_MATCH_START:
			if (m_newMatchStartDialog != null) {
				m_newMatchStartDialog.dismiss();
			}
			m_newMatchStartDialog = null;
			break;
		case DIALOG_ID_QUERY_START_GAME:
			if (m_queryStartGame != null) {
				m_queryStartGame.dismiss();
			}
			m_queryStartGame = null;
			break;
		case DIALOG_ID_NEW_MATCH_WILL_START:
			if (m_newMatchWillStartDialog != null) {
				m_newMatchWillStartDialog.dismiss();
			}
			m_newMatchWillStartDialog = null;
			break;
		case DIALOG_ID_EXIT_GAME:
			if (m_exitGameDialog != null) {
				m_exitGameDialog.dismiss();
			}
			m_exitGameDialog = null;
			break;
		case DIALOG_ID_CLOSE_GAME:
			if (m_closeGameDialog != null) {
				m_closeGameDialog.dismiss();
			}
			m_closeGameDialog = null;
			break;
		
		case DIALOG_ID_SHOW_DIPLOMA:
		case DIALOG_ID_DAILY_STAR:
			// Both ids share one field, so either id closes whichever of the two dialogs is open.
			if (m_showDiplomaDialog != null) {
				m_showDiplomaDialog.dismiss();
			}
			m_showDiplomaDialog = null;
			break;
		case DIALOG_ID_MATCH_DES:
		case DIALOG_ID_MATCH_DES_NO_RANK:
			if (m_matchdesDialog != null) {
				m_matchdesDialog.dismiss();
			}
			m_matchdesDialog = null;
			if (m_matchdesView != null) {
				m_matchdesView = null;
			}
			break;
		// Handled here, although askCreateDialog in this class has no case that builds this
		// dialog.
		case DIALOG_ID_LAST_HAND:
			if (m_lastHandDialog != null) {
				m_lastHandDialog.dismiss();
			}
			m_lastHandDialog = null;
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves the match on the service, then switches to the lobby.
	 */
	@Override
	public void askExitMatch() {
		exitMatch();
		close();
	}

	/**
	 * Shows the parent's progress dialog. The GusetAutoRegisterResultEvent branch of handleEvent
	 * dismisses it.
	 */
	@Override
	public void askRegister(String username, String z_cardid, String s_bankNO) {
		JJServiceInterface.getInstance().askRegister(m_nMatchId, username,
				z_cardid, s_bankNO);
		m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS);
	}

	@Override
	public void askReturnLogin() {
		Logger.d("GameViewController", "askReturnLogin after RegisterSuccess");
	}

	/**
	 * Subclass hook that picks and shows the layout for the current state. It is called at the end
	 * of createView and of recover().
	 */
	protected abstract void changeView();

	/**
	 * Only switches the parent to the lobby view. Leaving the match on the service is done
	 * separately, as in exitMatch(true).
	 */
	protected void close() {
		if (Logger.enabled) {
			Logger.d("GameViewController", "close IN");
		}
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
	}

	@Override
	protected void createView() {
		Logger.d("GameViewController", "dev20131118,createView");
		// Clears the destroyed flag and starts music before the new view exists. startBgSound
		// reads only game state, not views.
		m_bDestoryed = false;
		startBgSound();
	
		m_View = new GameView(m_Context, this);
		
		if (m_View instanceof GameView) {
			// Disposes a play view left from an earlier build and forgets the previous child, so
			// changeView starts from an empty screen.
			if (m_PlayView != null) {
				Logger.d("GameViewController", "dev20131118,createView,  removeChild(m_PlayView)");
				((GameView) m_View).removeChild(m_PlayView);
	
				m_PlayView.onDestory();
				m_PlayView = null;
			}
	
			if (m_CurrentView != null) {
				Logger.d("GameViewController",
						"dev20131118,createView,  removeChild(m_CurrentView)");
				((GameView) m_View).removeChild(m_CurrentView);
				m_CurrentView = null;
				Logger.d("GameViewController", "dev20131118,createView");
			}
		}

		changeView();
		
	}

	@Override
	public void destroyView() {
		super.destroyView();

		// Resetting the layout code lets the next build compare against 0. Held game events may be
		// cleaned from now on, and music stops.
		m_nCurrentLayout = 0;
		MainController.getInstance().setCanCleanHold(true);
		m_Parent.askCleanHoldGame();
		SoundManager.getInstance().stopBackGroundSound();
	}

	/**
	 * Runs when history replay ends. It marks call-score display and returns to the game screen
	 * first.
	 */
	protected void doHistoryEvent() {
		m_bDisplayCallScore = true;
		recover();
		
		// In this class, code 0 falls to the default case of onFunction. A subclass override of
		// onFunction may handle it.
		onFunction(0);
	}

	/**
	 * 进入多桌
	 * */
	public void doReConnectMultiMatch() {
		// Handles only the first queued reconnect entry. With a null or empty list, nothing is
		// removed.
		List<StartGameEvent> eventList = m_Parent.getReConnectMatchList();
		if (eventList == null || eventList.size() <= 0) {
			return;
		}
		StartGameEvent event = eventList.get(0);
		if (event != null) {
			// 临时产品信息
			TourneyProductInfo info = LobbyTourneyData.getInstance()
					.getProductInfoByTourneyId(event.getTourneyID());
			if (info != null) {
				m_NewStartGameParam = new StartGameParam();
				m_NewStartGameParam.m_nStartType = 2;
				m_NewStartGameParam.m_nProductId = event.getProductID();
				m_NewStartGameParam.m_nTourneyId = event.getTourneyID();
				int type = info.getMatchType();
				m_NewStartGameParam.m_nMatchType = type;
				m_NewStartGameParam.m_nMatchId = event.getMatchID();
				onNewMatchStart(m_NewStartGameParam);
			}
		}
		// Index 0 is removed even when its product info was missing, so an unusable entry is not
		// retried.
		m_Parent.removeReConnectMatch(0);
	}

	protected void exitGameDialog() {
		askCreateDialog(DIALOG_ID_EXIT_GAME);
	}

	/**
	 * Asks the service about the current m_nMatchId. With closeAfter true it also switches to the
	 * lobby.
	 */
	protected void exitMatch(boolean closeAfter) {
		JJServiceInterface.getInstance().askEnterAndExitMatch(m_nMatchId);
		Logger.d("GameViewController", "----exitMatch ---old m_nMatchId="
				+ m_nMatchId);

		if (closeAfter) {
			close();
		}
	}

	protected void exitNewMatch() {
		Logger.d("GameViewController", "exitNewMatch IN");
		// Works on the offered match, not the current one. The flag is set even when there is no
		// offer to leave.
		if (m_NewStartGameParam != null) {
			Logger.d("GameViewController", "exitNewMatch IN, matchId="
					+ m_NewStartGameParam.m_nMatchId);
			JJServiceInterface.getInstance().askEnterAndExitMatch(
					m_NewStartGameParam.m_nMatchId);
		}
		m_bExitedNewMatch = true;
	}

	@Override
	public Activity getActivity() {
		return m_Parent.getActivity();
	}

	@Override
	public String getComplianContent() {
		return m_complainContent;
	}

	@Override
	public GameStateHolder getGameData() {
		return GameDataContainter.getGameData(m_nMatchId);
	}

	/**
	 * A null result makes the leave-island dialog fall back to exit_lord_prompt.
	 */
	@Override
	public String getLeaveIslandPrompt() {
		return null;
	}

	@Override
	public int getMatchId() {
		return m_nMatchId;
	}

	public int getMatchType() {
		return m_nMatchType;
	}

	@Override
	public int getProductId() {
		return m_nProductId;
	}

	@Override
	public long getReviveStartTick() {
		return m_lReviveStartTick;
	}

	@Override
	public long getSignupStartTime() {
		return m_lSignupStartTime;
	}

	protected void getStartGameParam() {

		// With a null parameter, every field keeps its previous value and MatchState is not
		// touched.
		StartGameParam param = m_Parent.getStartParam();
		if (param != null) {
			m_nStartType = param.m_nStartType;
			m_nMatchType = param.m_nMatchType;
			m_nProductId = param.m_nProductId;
			m_nMatchId = param.m_nMatchId;
			m_nTourneyId = param.m_nTourneyId;
			// Publishes the match id globally, so code that reads MatchState.currentMatchId
			// follows this controller's match.
			MatchState.currentMatchId = m_nMatchId;
			if (Logger.enabled) {
				Logger.d("GameViewController", "getStartGameParam OUT"
						+ ", m_nStartType=" + m_nStartType
						+ ", m_nMatchType=" + m_nMatchType
						+ ", m_nMatchId=" + m_nMatchId
						+ ", m_nTourneyId=" + m_nTourneyId);
			}
		}
	}

	public void getStartGameParam(StartGameParam param) {
		if (param != null) {
			// Unlike the no-argument form, this stores param as m_NewStartGameParam and does not
			// read the parent's start parameter.
			m_NewStartGameParam = param;
			
			m_nStartType = m_NewStartGameParam.m_nStartType;
			m_nMatchType = m_NewStartGameParam.m_nMatchType;
			m_nProductId = m_NewStartGameParam.m_nProductId;
			m_nMatchId = m_NewStartGameParam.m_nMatchId;
			m_nTourneyId = m_NewStartGameParam.m_nTourneyId;
			MatchState.currentMatchId = m_nMatchId;
			if (Logger.enabled) {
				Logger.d("GameViewController", "getStartGameParam OUT"
						+ ", m_nStartType=" + m_nStartType
						+ ", m_nMatchType=" + m_nMatchType
						+ ", m_nMatchId=" + m_nMatchId
						+ ", m_nTourneyId=" + m_nTourneyId);
			}
		}
	}

	@Override
	public int getTourneyID() {
		return m_nTourneyId;
	}

	@Override
	public void handleEvent(IJJEvent event) {
		// The base class handles the event first. The chain below then dispatches on the concrete
		// event type, running at most one branch.
		super.handleEvent(event);
		if (Logger.enabled) {
			Logger.d("GameViewController", "handleEvent IN, e is " + event);
		}
		if (event instanceof SignupResultEvent) {
			SignupResultEvent signupEvent = (SignupResultEvent) event;
			// The progress dialog is dismissed whether signup succeeded or failed.
			m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
			if (signupEvent.isSuccess()) {
				int tourneyID = signupEvent.getTourneyID();
				TourneyProductInfo info = LobbyTourneyData.getInstance()
						.getProductInfoByTourneyId(tourneyID);
				if (info != null) {

					int matchType = info.getMatchType();
					if (Logger.enabled) {
						Logger.d("GameViewController"
								, "HandleMessage SignupResultEvent success"
								+ ", nMatchType=" + matchType);
					}
					// Only match type 0 switches this screen in place. The old match is left, and
					// a start parameter with start type 1 and no match id set is stored on the
					// parent and reloaded. Honor and exit flags are reset before the redraw.
					if (matchType == 0) {
						// 退出旧比赛
						exitMatch(false);
						// 重新开始新比赛
						StartGameParam param = new StartGameParam();
						param.m_nStartType = 1;
						param.m_nProductId = info.getProductID();
						param.m_nTourneyId = tourneyID;
						param.m_nMatchType = matchType;
						m_Parent.setStartGameParam(param);
						getStartGameParam();

						m_bNeedExit = false;
						m_bNoQueryExitGame = false;
						setShowedHonor(false);
						
						recover();
					}
				}
			} else {
				Logger.d("GameViewController", "HandleMessage SignupResultEvent failed");
				JJUtil.prompt(m_Context, signupEvent.getAttachMsg());
			}

		} else if (event instanceof StartGameEvent) {

			Logger.d("GameViewController", "StartGameEvent, m_nCurrentLayout=" + m_nCurrentLayout);
			StartGameEvent startGameEvent = (StartGameEvent) event;
			TourneyProductInfo pInfo = JJServiceInterface.getInstance()
					.askGetProductInfo(startGameEvent.getProductID());
			Logger.d("GameViewController", "StartGameEvent, info=" + pInfo);

			// Without product info for the event's product, the event is ignored and any pending
			// offer keeps counting down.
			if (pInfo != null) {
				if (m_newMatchStartDialog != null
						&& m_newMatchStartDialog.isShowing()) {
					// A newer start notice replaces a pending offer. The old countdown is stopped
					// and a different previously offered match is left before m_NewStartGameParam
					// is overwritten.
					MainController.getHandler()
							.removeCallbacks(m_NewMatchStartRunnable);
					if (m_NewStartGameParam == null
							|| m_NewStartGameParam.m_nMatchId != startGameEvent.getMatchID()) {
						exitNewMatch();
					}
				}
				m_NewStartGameParam = new StartGameParam();
				m_NewStartGameParam.m_nStartType = 2;
				m_NewStartGameParam.m_nProductId = startGameEvent.getProductID();
				m_NewStartGameParam.m_nTourneyId = startGameEvent.getTourneyID();
				int type = pInfo.getMatchType();
				m_NewStartGameParam.m_nMatchType = type;
				m_NewStartGameParam.m_nMatchId = startGameEvent.getMatchID();
				Logger.d("GameViewController",
						"StartGameEvent, m_nMatchId=" + m_nMatchId);
				// With no current match (id 0 or below), the new match becomes current at once:
				// the parameters pass through the parent, the match is started if needed, and the
				// screen is redrawn. Otherwise only a different match id is offered through the
				// countdown dialog.
				if (m_nMatchId <= 0) {
					m_Parent.setStartGameParam(m_NewStartGameParam);
					getStartGameParam();
					startGameIfNeed();
					recover();
				} else {
					Logger.d("GameViewController",
							"-----receive -StartGameEvent  --onNewMatchStart---event.getMatchID()="
									+ startGameEvent.getMatchID()
									+ ",m_nMatchId=" + m_nMatchId);
					// 不同桌id收到开赛通知再进行处理
					if (startGameEvent.getMatchID() != m_nMatchId && m_nMatchId != 0) {
						onNewMatchStart(m_NewStartGameParam);
					}
				}
			}
		} else if (event instanceof QueryCanStartGameEvent) {
			onQueryStartGame(((QueryCanStartGameEvent) event).getPrompt());
		} else if (event instanceof EnterRoundEvent) {
			m_bEnterRound = true;
			recover();
		} else if (event instanceof PlayerInfoEvent) {
			GameStateHolder data = getGameData();
			if (data != null) {
				data.setPromotion(true);
				data.setCouldGetStageBout(true);
			}
			
			recover();
		} else if (event instanceof BeginHandEvent) {
			// 无需处理
		} else if (event instanceof GameOverEvent) {
			// Only these game kinds redraw at game over. Other kinds leave the screen unchanged
			// here.
			if (JJUtil.isLord() || JJUtil.isLordHL() || JJUtil.isPKLord()) {
				recover();
			}
		} else if (event instanceof CloseMatchEvent) {
			m_bNoQueryExitGame = true;
		} else if (event instanceof GameReliveEvent) {
			m_bWaitingRevive = true;
			// The revive start time feeds getReviveStartTick. The relive flag in game state is
			// what toRevive later clears.
			m_lReviveStartTick = System.currentTimeMillis();
			GameStateHolder data = getGameData();
			if (data != null) {
				data.setRelive(true);
			}
			recover();
		} else if (event instanceof PlayerReliveEvent) {
			// 无需处理
		} else if (event instanceof HistoryMsgBeginEvent) {
			
			if (JJUtil.isLord() || JJUtil.isTKThreeCard()) {
				recover();
			}
		} else if (event instanceof HistoryMsgEndEvent) {
			doHistoryEvent();
		} else if (event instanceof NotifyGuestRegisterEvent) {
			if (Logger.enabled) {
				Logger.d("GameViewController", "receive NotifyGuestRegisterEvent getAutoRegister()="
								+ ((NotifyGuestRegisterEvent) event).getAutoRegister());
			}
			// Auto-register goes to the registration screen. Otherwise the exit flag is set and,
			// unless the match type is 2, the non-cancelable close-game dialog makes the user
			// leave the match.
			if (((NotifyGuestRegisterEvent) event).getAutoRegister()) {
				// 进入注册界面
				transferToRegister();
			} else {
				m_bNeedExit = true;
				if (m_nMatchType != 2) {
					askCreateDialog(GameViewController.DIALOG_ID_CLOSE_GAME);
				}
			}

		} else if (event instanceof GusetAutoRegisterResultEvent) {
			m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
			if (((GusetAutoRegisterResultEvent) event).isSuccess()) {
				transferToRegisterSuccess();
			} else {
				String str = ((GusetAutoRegisterResultEvent) event)
						.getFailReason();
				// Shows the server's failure reason when one is given, else the register_fail
				// string.
				if (str != null) {
					JJUtil.prompt(m_Context, str);
				} else {
					JJUtil.prompt(m_Context, m_Context
							.getString(R.string.register_fail));
				}
			}
		} else if (event instanceof SignoutResultEvent) {

			SignoutResultEvent sEvent = (SignoutResultEvent) event;
			if (Logger.enabled) {
				Logger.d("GameViewController", "SignoutResultEvent IN"
						+ ", ID=" + sEvent.getTourneyID()
						+ ", TID=" + m_nTourneyId);
			}
			if (sEvent.isSuccess()) {
				JJUtil.prompt(m_Context, m_Context.getString(R.string.exit_match_success));
			}
			//当前退出成功赛事为正在进行的赛事
			if (sEvent.isSuccess()
					&& (m_nTourneyId == 0 || (m_nTourneyId != 0 && sEvent.getTourneyID() == m_nTourneyId))) {
				// For example, with m_nTourneyId 0 any successful sign-out closes the screen. With
				// m_nTourneyId 5, only an event carrying tourney 5 does.
				close();
			}

		} else if (event instanceof NetLazyEvent) { // 网络卡顿事件
			if (Logger.enabled) {
				Logger.d("GameViewController", "NetLazyEvent m_needDisplayNetWorkPoor = " + m_needDisplayNetWorkPoor);
			}
			// The first lazy event turns the indicator on, and every event posts its own 40 s
			// check. With events at 0 s and 10 s, the check at 40 s sees the marker, keeps the
			// indicator on and clears the marker. The check at 50 s then turns the indicator off.
			if(!m_needDisplayNetWorkPoor){
				m_needDisplayNetWorkPoor = true;
			}else{
				bNeedRemoveMessage = true;
			}
			
			setDisplayNetPoor(m_needDisplayNetWorkPoor);
			MainController.getHandler().postDelayed(new Runnable(){
				public void run(){
					if(!GameViewController.this.bNeedRemoveMessage && GameViewController.this.m_needDisplayNetWorkPoor){
						GameViewController.this.m_needDisplayNetWorkPoor = false;
						setDisplayNetPoor(m_needDisplayNetWorkPoor);
					}
					GameViewController.this.bNeedRemoveMessage = false;
				}
			}, NETWORK_POOR_PROMPTY_DELAY);
		} else if (event instanceof WareInfoChangeEvent) {
			WareInfoChangeEvent wEvent = (WareInfoChangeEvent) event;
			if (wEvent.IsGetted()) {
				// Data is refreshed only when wares were obtained and m_View is a DiplomaView.
				if (m_View instanceof DiplomaView) {
					((DiplomaView) m_View).refreshData();
				}
			}
		}

	}

	protected abstract boolean isDiploma();

	protected abstract boolean isPlayView();

	@Override
	public boolean isSendDailyStar() {
		return this.m_bSendDailyStar;
	}

	@Override
	public boolean isShowedHonor() {
		return this.m_bShowedHonor;
	}

	@Override
	public void onActive() {
		super.onActive();
		// Only lord-collection builds send phone info, for the active game id, each time the
		// screen becomes active.
		if (JJUtil.isLordCollection()) {
			MainController.getInstance().sendMobilePhoneInfoMsg(
					MainController.getInstance().getActiveGameId());
		}
	}

	@Override
	public void onConfigChanged(String key) {
		if (key != null) {
			// Only turning a setting on is handled: music restarts when the view stack holds a
			// view with identifier 100 or 301. Turning a setting off does nothing here.
			if (key.equals("BgSound")) {
				if (MainController.getInstance().getConfigManage()
						.getBgSound()) {
					if (MainController.getInstance().getViewStack().contains(100)
							||
							MainController.getInstance().getViewStack().contains(301)) {
						startBgSound();
					}
				}
			} else if (key.equals("soudn")) {
				if (MainController.getInstance().getConfigManage().getSound()) {
					if (MainController.getInstance().getViewStack().contains(100)
							||
							MainController.getInstance().getViewStack().contains(301)) {
						startBgSound();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d("GameViewController", "onDestory IN");
		// Undoes the listener registration made in the constructor, so config changes no longer
		// reach this destroyed controller.
		MainController.getInstance().getConfigManage()
				.dettachConfigChangeListener(this);
		m_bDestoryed = true;

		// The play view is released here as well as in createView, so it is disposed of on both
		// paths.
		if (m_PlayView != null) {
			m_PlayView.onDestory();
			m_PlayView = null;
		}

	}

	@Override
	public boolean onFunction(int a_nType) {
		return onFunction(a_nType, null);
	}

	@Override
	public boolean onFunction(int a_nType, HashMap a_data) {
		if (Logger.enabled) {
			Logger.d("GameViewController", "onFunction IN, a_nType=" + a_nType);
		}
		// Maps numeric function codes from views to actions. Codes 21 and 23 both request a paid
		// revive and 22 a free one. Every path returns false.
		switch (a_nType) {
		case 2: {
			// 充值
			changeToCharge();
			break;
		}
		case 3: {
			exitGameDialog();
			break;
		}
		case 20: {
			sendMsgRetrieveEvent();
			break;
		}
		case 21: {
			toRevive(false);
			break;
		}
		case 22: {
			// 免费复活
			toRevive(true);
			break;
		}
		case 23: {
			toRevive(false);
			break;
		}
		// Signs out of the current tourney and switches to the lobby without waiting for the
		// SignoutResultEvent.
		case 24: {
			// 退赛
			JJServiceInterface.getInstance().askSignoutMatch(m_nTourneyId);
			close();
			break;
		}
		case 25: {
			exitMatch(true);

			break;
		}
		case 28: {
			m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
			break;
		}
		case 29: {
			// 排行榜
			MainController.getInstance().startRankActivity(2);
			break;
		}
		case 30: {
			// 晒到荣誉室
			askDestroyDialog(DIALOG_ID_SHOW_DIPLOMA);
			// Destroying first forces a fresh build, so each request gets a new view pre-filled
			// with the last submitted comment.
			askCreateDialog(DIALOG_ID_SHOW_DIPLOMA);
			break;
		}
		case 31:
			MainController.getInstance().startRoarActivity(0);
			break;
		/**
		 * 每日之星
		 */
		case 33: {
			askCreateDialog(DIALOG_ID_DAILY_STAR);
			break;
		}
		case 37:
			MainController.getInstance().startRoarActivity(7);
			break;
		case 40: {
			askCreateDialog(DIALOG_ID_MATCH_DES);
			break;
		}
		case 41: {
			askDestroyDialog(DIALOG_ID_MATCH_DES);
			break;
		}
		case 42: {
			askCreateDialog(DIALOG_ID_MATCH_DES_NO_RANK);
			break;
		}
		// Opens the help screen through changToHelp.
		case 1008601:
			changToHelp();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onInactive() {
		super.onInactive();

		// Tears down every dialog id, including ids with no case in askDestroyDialog, so nothing
		// stays attached while the screen is inactive. Countdown runnables are not removed here.
		askDestroyDialog(DIALOG_ID_LEAVE_ISLAND);
		askDestroyDialog(DIALOG_ID_NEW_MATCH_START);
		askDestroyDialog(DIALOG_ID_NEW_MATCH_WILL_START);
		askDestroyDialog(DIALOG_ID_CLOSE_GAME);
		askDestroyDialog(DIALOG_ID_EXIT_GAME);
		askDestroyDialog(DIALOG_ID_ASK_BUY_HP);
		askDestroyDialog(DIALOG_ID_NOT_ENOUGH_PLAYER);
		askDestroyDialog(DIALOG_ID_SHOW_DIPLOMA);
		askDestroyDialog(DIALOG_ID_DAILY_STAR);
		askDestroyDialog(DIALOG_ID_QUERY_START_GAME);
		askDestroyDialog(DIALOG_ID_LAST_HAND);
		askDestroyDialog(DIALOG_ID_MATCH_DES);
		askDestroyDialog(DIALOG_ID_MATCH_DES_NO_RANK);
	}

	protected void onIslandLeave() {
		// The leave request is sent only when user info is available, but the screen returns to
		// the lobby in every case.
		UserInfoBean ui = JJServiceInterface.getInstance().askGetUserInfo();
		if (null != ui) {
			JJServiceInterface.getInstance().askLeaveIsland(ui.getUserID(),
					m_nMatchId);
		}
		close();
	}

	@Override
	public boolean onKeyUp(int a_nKeyCode, KeyEvent a_keyEvent) {
		if (Logger.enabled) {
			Logger.i("onKeyUp IN, keycode=" + a_nKeyCode + ", event=" + a_keyEvent);
		}
		// Volume keys refresh the stored sound volume. The key event is still passed on to the
		// base class.
		if (a_nKeyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| a_nKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			MainController.getInstance().getConfigManage().setSoundVolume();
		}
		return super.onKeyUp(a_nKeyCode, a_keyEvent);
	}

	protected void onNewMatchStart(StartGameParam a_NewStartGameParam) {
		// The offer needs product info for its tourney, because the product name is used as the
		// dialog's match name.
		TourneyProductInfo pInfo = LobbyTourneyData.getInstance()
				.getProductInfoByTourneyId(a_NewStartGameParam.m_nTourneyId);
		if (pInfo == null) {
			Logger.e("GameViewController", "onNewMatchStart IN, info is NULL!!!");
			return;
		}
		// 如果当前比赛ID等于要重登的比赛ID 则不需要弹出确认框 直接返回
		if (a_NewStartGameParam.m_nMatchId == m_nMatchId) {
			Logger.e("GameViewController", "   the same matchId , not show confirm window");
			return;
		}
		String strProductName = pInfo.getProductName();

		if (Logger.enabled) {
			Logger.d("GameViewController", "onNewMatchStart startType="
					+ a_NewStartGameParam.m_nStartType
					+ ", nTourneyID=" + a_NewStartGameParam.m_nTourneyId
					+ ", MatchID=" + a_NewStartGameParam.m_nMatchId
					+ ", MatchType=" + a_NewStartGameParam.m_nMatchType);
		}
		// A new offer clears the exited flag and restarts the count at UPDATE_DIALOG_COUNTDOWN_MAX
		// (10). The first tick is posted before the dialog is built, so it runs one second later.
		m_bExitedNewMatch = false;
		m_strMatchName = strProductName;
		m_nDialogCountDown = UPDATE_DIALOG_COUNTDOWN_MAX;
		MainController.getHandler().postDelayed(m_NewMatchStartRunnable,
				UPDATE_DIALOG_COUNTDOWN_DELAY);
		// The will-start dialog is closed so that only one match prompt is on screen.
		askDestroyDialog(DIALOG_ID_NEW_MATCH_WILL_START);
		askCreateDialog(DIALOG_ID_NEW_MATCH_START);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Records in m_needShowDialogID the id held in m_createDialogID, but only when that dialog
		// is still showing. Match description dialogs are not recorded.
		m_bDisplayMatchDes = false;
		switch (m_createDialogID) {
		case DIALOG_ID_LEAVE_ISLAND:
			if (m_leaveIslandDialog != null && m_leaveIslandDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		case DIALOG_ID_NEW_MATCH_START:
			if (m_newMatchStartDialog != null
					&& m_newMatchStartDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		case DIALOG_ID_NEW_MATCH_WILL_START:
			if (m_newMatchWillStartDialog != null
					&& m_newMatchWillStartDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		case DIALOG_ID_CLOSE_GAME:
			if (m_closeGameDialog != null && m_closeGameDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		case DIALOG_ID_EXIT_GAME:
			if (m_exitGameDialog != null && m_exitGameDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		case DIALOG_ID_SHOW_DIPLOMA:
		case DIALOG_ID_DAILY_STAR:
			if (m_showDiplomaDialog != null && m_showDiplomaDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		case DIALOG_ID_QUERY_START_GAME:
			if (m_queryStartGame != null && m_queryStartGame.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		default:
			break;
		}
		// Music stops while paused. onResume starts it again.
		SoundManager.getInstance().stopBackGroundSound();
		MainController.getInstance().setCanCleanHold(true);
		MainController.getInstance().askCleanHoldGame();
	}

	protected void onQueryStartGame(String prompt) {
		if (Logger.enabled) {
			Logger.d("GameViewController", "onQueryStartGame prompt=" + prompt);
		}

		// Restarts the query countdown at 10 with the prompt text as the name shown in the dialog.
		m_bExitedQueryStartGame = false;
		m_strMatchName = prompt;
		m_nDialogCountDown = UPDATE_DIALOG_COUNTDOWN_MAX;
		MainController.getHandler().postDelayed(m_QueryStartGameRunnable,
				UPDATE_DIALOG_COUNTDOWN_DELAY);
		askCreateDialog(DIALOG_ID_QUERY_START_GAME);
	}

	@Override
	public void onReSignup() {
		Logger.d("GameViewController", "onClick IN, onReSignup ");
		// Uses the checked product info for the tourney. If there is none, nothing happens and no
		// prompt is shown.
		TourneyProductInfo info = LobbyTourneyData.getInstance()
				.getCheckedProductInfoByTourneyId(getTourneyID());
		if (info != null) {
			int state = info.getStatus();
			Logger.d("GameViewController", "onClick IN, m_nTourneyId = "
					+ info.getTourneyID() + ", state=" + state);

			// Only status 1 signs up. Any other status shows can_not_signup.
			if (state == 1) {
				// 取第一个可用的报名方式
				int signupType = 0;
				// Uses the first entry fee marked usable. If none is usable, or the list is null,
				// the signup type stays 0.
				List<EntryFeeItem> list = info
						.getEntryFee();
				if (list != null) {
					for (EntryFeeItem item : list) {
						if (item.getUseable()) {
							signupType = item.getType();
							break;
						}
					}
				}
				Logger.d("GameViewController",
						"onClick IN, m_nTourneyId = " + info.getTourneyID()
								+ ", state=" + state + ", signupType="
								+ signupType);
				// The progress dialog shown here is dismissed by the SignupResultEvent branch of
				// handleEvent.
				m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS);
				JJServiceInterface.getInstance().askSignupMatch(
						info.getTourneyID(), signupType, 0, true);
			} else {
				JJUtil.prompt(m_Context, m_Context
						.getString(R.string.can_not_signup));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts music and allows held game events to be cleaned, mirroring onPause.
		startBgSound();
		MainController.getInstance().setCanCleanHold(true);
		MainController.getInstance().askCleanHoldGame();
	}


	public void recover() {
		// Pops views until the top has identifier 100 or 301, re-reading the top after each
		// askReturnUpper. With a null stack or an empty top, no view is popped.
		ViewStack stack = MainController.getInstance().getViewStack();
		if (stack != null && stack.getTop() != null) {
			while (stack.getTop().getIdentifier() != 100
					&&
					stack.getTop().getIdentifier() != 301) {
				MainController.getInstance().askReturnUpper();
			}
		}
		// Roar and rank activities are finished and progress dialogs dismissed, so none of them
		// covers the game screen.
		MainController.getInstance().finishRoarActivity();
		MainController.getInstance().finishRankActivity();
		m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
		m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);

		// The diploma and match description dialogs are closed before changeView picks the layout.
		askDestroyDialog(DIALOG_ID_SHOW_DIPLOMA);
		askDestroyDialog(DIALOG_ID_MATCH_DES);
		changeView();
	}

	/**
	 * 发送每日之星
	 * */
	protected void sendDailyStar(String content) {
		// The comment is sent only when the current child is a DiplomaView. Otherwise it is
		// dropped.
		if (m_CurrentView instanceof DiplomaView)
			((DiplomaView) m_CurrentView).sendDailyStar(content);
	}

	protected void sendMsgRetrieveEvent() {
		// Asks the parent to stop holding events for this controller, passing false and itself.
		m_Parent.askHoldEvent(false, this);
	}

	@Override
	public void setAllowBgSound(boolean bAllow) {
		m_bAllowBgSound = bAllow;
	}

	protected abstract void setDisplayNetPoor(boolean isNetPoor);

	@Override
	public void setSendDailyStar(boolean bSend) {
		this.m_bSendDailyStar = bSend;
	}

	@Override
	public void setShowedHonor(boolean bShowed) {
		this.m_bShowedHonor = bShowed;
	}

	@Override
	public void setSignupStartTime(long time) {
		// Keeps the first non-zero time. Later calls are ignored until the field is 0 again.
		if (m_lSignupStartTime == 0) {
			m_lSignupStartTime = time;
		}
	}

	/**
	 * 晒到荣誉室
	 * */
	protected void showToHonorRoom(String content) {
		if (m_CurrentView instanceof DiplomaView)
			((DiplomaView) m_CurrentView).showToHonorRoom(content);
	}

	protected void startBgSound() {
		if (Logger.enabled) {
			Logger.d("GameViewController", "startBgSound IN, m_bAllowBgSound=" + m_bAllowBgSound);
		}
		// With music disallowed, nothing is started, and any music already playing keeps playing.
		if (m_bAllowBgSound) {
			int soundType = 0;
			GameStateHolder data = getGameData();
			// Sound type 1 is used after promotion, except in two- and four-player mahjong.
			// Otherwise it is 0. For example, a promoted player in a non-mahjong game gets 1, and
			// a promoted four-mahjong player gets 0.
			if (data != null && data.isAfterPromotion()) {
				if (!JJUtil.isTwoMahjong() && !JJUtil.isFourMahjong()) {
					soundType = 1;
				}
			}
			SoundManager.getInstance().startSound(soundType);
		}
	}

	protected void startGameIfNeed() {

		MatchDataProvider provider = MatchDataContainer.getInstance()
				.getStartedMatch(m_nMatchId);
		// Without a provider for m_nMatchId in the container, no start request is sent.
		if (provider != null) {
			MatchBean bean = provider.getMatchBean();
			// 比赛尚未开始时请求开始比赛
			if ((bean != null) && !bean.isStarted()) {
				// Only a match whose bean reports not started gets a start request, so repeated
				// calls do not ask twice for a running match.
				JJServiceInterface.getInstance().askStartMatch(m_nMatchId);
			}
		}
	}
}
