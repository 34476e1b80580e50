/*
 * Drives the welcome screen from app start until the user reaches the lobby, the hall or a game.
 * Once the service is bound and the view is visible, checkStartTimer posts a one-second delayed
 * task on the main handler that calls the parent's onLogin, and timerState keeps that task from
 * being posted twice. After that, handleEvent reacts to service events. Anonymous-browse and
 * player-amount events choose between refreshing tourney data, starting a login and changing view;
 * login-result and lobby-entry events lead to userLoginFailed or userLoginSuccess; failed signups
 * fall back to the lobby. Back and cancel set the match alarm, then log out, go back or exit
 * depending on the start mode.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.alarm.JJAlarmManager;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.MsgController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.push.PushManager;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.lobby.LobbyData;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.AnonymousBrowseEvent;
import cn.jj.service.events.lobby.EnterLobbyEvent;
import cn.jj.service.events.lobby.LoginResultEvent;
import cn.jj.service.events.lobby.PlayerAmountChangeEvent;
import cn.jj.service.events.lobby.SignupResultEvent;
import cn.jj.service.events.net.NetStatusEvent;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.StartClientAck;

import java.util.List;

/**
 * 欢迎界面
 * 
 *
 */
public class SwitchViewController extends ViewController {

    private final static String TAG = "SwitchViewController";

    /**
     * Set only through setViewVisibility, which also rechecks the timer. It starts false, so
     * nothing is posted before the view reports itself shown.
     */
    private boolean viewVisibility = false;

    /**
     * Timer lifecycle: NONE means nothing is posted, START means the delayed task is pending and
     * can still be cancelled, and RUN means it has fired. Only NONE allows a new start.
     */
    public final static int TIMER_STATE_NONE = 0;

    public final static int TIMER_STATE_START = 1;

    public final static int TIMER_STATE_RUN = 2;

    /**
     * Package-private so the nested SwitchTimer can set RUN when it fires.
     */
    int timerState = TIMER_STATE_NONE;

    // 定时器
    private Runnable timer = new SwitchTimer(this);

    /**
     * 构造函数
     * 
     * @param context
     *            Android的上下文环境,切换Activity需要使用其作为参数
     * @param parent
     *            主控制器
     */
    public SwitchViewController(Context context, MainController parent)
    {
        // 将本身的View定义传给parent
        super(context, parent, 201);

        // Sound setup runs once each time this controller is constructed, before any view or event
        // work.
        SoundManager.getInstance().init();
        // 进入游戏时，需要解除闹钟自动挂起房间
        JJAlarmManager.getInstance().cancelMatchAlarm(context);
    }

    /**
     * Used for a guest (anonymous) account after lobby entry. It either signs up for the first
     * configured anonymous product that has tourney data, or sends the user to the lobby with the
     * new-user guide flagged.
     */
    private void doAnonymStartGame() {
        Logger.log(TAG, "doAnonymStartGame IN");

        int gameId = JJUtil.getGameID();
        if (gameId == 1
                && JJUtil.isLobbyAndLord()) {
            // Game 1 becomes 1001 only in lobby-and-lord mode; any other game id is used as it is
            // to fetch the anonymous product id list.
            gameId = 1001;
        }
        int pids[] = JJServiceInterface.getInstance().askGetGlobalConfigAnonymousList(gameId);

        // Bit 0x1 of flag records that a product was found, and gameId is reused to hold that
        // product's tourney id. Example: pids {5, 7}, where 5 has no product info and 7 has some.
        // The loop skips 5, takes the first product of 7, stores its tourney id in gameId and
        // stops.
        int flag = 0x0;
        if (pids != null && pids.length > 0) {
            for (Integer pid : pids) {
                List<ProductInfo> productInfo = LobbyTourneyData.getInstance().getProductInfoListByProductId(pid);
                if (productInfo != null && productInfo.size() > 0) {
                    flag = 0x1;
                    gameId = productInfo.get(0).getTourneyID();
                    break;
                }
            }
        }

        // If a product was found, sign up for that tourney; a failed signup comes back as a
        // SignupResultEvent and leads to the lobby. With a null or empty pid list, or no matching
        // product, flag the guide and go straight to the lobby.
        if ((flag & 0x1) != 0) {
            JJServiceInterface.getInstance().askSignupMatch(gameId, 1, 0, false);
        }
        else {
            MainController.getInstance().setNeedShowNewGuide(true);
            m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
        }
    }

    private void doCancelLogin() {
        m_Parent.disconnectNetwork();
    }

    /**
     * The state is marked START before posting, so a checkStartTimer call made within that second
     * sees the task as pending: it neither posts a second copy nor loses the ability to cancel it.
     */
    private void startTimer() {
        Logger.log(TAG, "startTimer");
        timerState = TIMER_STATE_START;
        MainController.getHandler().postDelayed(timer, 1000L);
    }

    /**
     * Resets the state to NONE and removes any pending post of the same Runnable instance, so a
     * later checkStartTimer can start it again.
     */
    private void stopTimer() {
        Logger.log(TAG, "stopTimer");
        timerState = TIMER_STATE_NONE;
        MainController.getHandler().removeCallbacks(timer);
    }

    /**
     * Called for a failed LoginResultEvent with the message attached to it. It shows that message
     * and then leaves this screen through the parent.
     */
    private void userLoginFailed(String message) {
        Logger.log(TAG, "userLoginFailed IN");

        // 显示弹出框提示登录失败
        JJUtil.prompt(m_Context, message);

        // 删除登录框
        m_Parent.askReturnUpper();
    }

    /**
     * Runs on EnterLobbyEvent. It marks the shared login parameters as successful, then routes by
     * account type. If no user info is available, it does nothing further.
     */
    private void userLoginSuccess() {
        Logger.log(TAG, "userLoginSuccess IN");
        // 设置登录状态
        JJServiceInterface.getInstance().askGetLoginParam().m_bLoginSuccess = true;

        // 判断是否是匿名登录
        UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
        if (uib != null) {
            // 匿名登录
            if (uib.isAnonymouse()) {
                doAnonymStartGame();
            }
            // 非匿名登陆
            else {
                // Real (non-guest) logins are counted in LobbyData. Example: a stored 0 becomes 1,
                // so the guide is flagged and, with Baidu support, the YUNSTORAGE_GUIDE view is
                // shown. A stored 1 becomes 2, so the guide is flagged but routing is normal. A
                // stored 2 becomes 3, so neither happens.
                int loginCount = LobbyData.getInstance().getRealLoginCount();
                Logger.log(TAG, "m_nLoginCount =" + loginCount);
                loginCount++;
                LobbyData.getInstance().setRealLoginCount(loginCount);
                if (loginCount <= 2) {
                    MainController.getInstance().setNeedShowNewGuide(true);
                }

                // Welcome to use.
                if (JJUtil.isSupportBaidu() && loginCount <= 1) {
                    m_Parent.askChangeView(ViewDefine.IDENTIFIER_YUNSTORAGE_GUIDE);
                }
                else {
                    // In lobby-and-lord mode the parent's login state is set to 2, which the
                    // PlayerAmountChangeEvent branch checks before going straight to the lobby.
                    // The target view here depends on whether game 1001 is active.
                    if (JJUtil.isLobbyAndLord()) {
                        m_Parent.setLoginState(2);
                        if (JJServiceInterface.getInstance().askGetActiveGameId() == 1001) {
                            m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
                        }
                        else {
                            m_Parent.askChangeView(ViewDefine.IDENTIFIER_HALL);
                        }
                    }
                    else {
                        m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
                    }
                }
            }
        }
    }

    /**
     * Called from setViewVisibility and onServiceConnected, so the timer starts when the later of
     * the two conditions becomes true. Starting needs the service bound, the view visible and the
     * state NONE. Stopping happens only when the view is hidden while the task is still pending.
     * Once the task has run (RUN), neither branch applies, so hiding and showing the view again
     * does not trigger a second login.
     */
    public void checkStartTimer() {
        Logger.log(TAG, "checkStartTimer, binder=" + JJServiceInterface.getInstance().isBinder() + ", view="
                + isViewVisibility()
                + ", timerState=" + timerState);
        if (JJServiceInterface.getInstance().isBinder()
                && isViewVisibility()
                && timerState == TIMER_STATE_NONE) {
            startTimer();
        }
        else {
            if (!isViewVisibility() && timerState == TIMER_STATE_START) {
                stopTimer();
            }
        }
    }

    /**
     * 创建View
     */
    @Override
    protected void createView() {
        // Built lazily on the first call; later calls keep the existing view.
        if (m_View == null) {
            m_View = JJGameSpcAPI.createSwitchView(m_Context, this);
        }
    }

    @Override
    public void handleEvent(IJJEvent e) {
        if (Logger.enabled) {
            Logger.log(TAG, "handleEvent IN, e is " + e);
        }

        if (e instanceof AnonymousBrowseEvent) {
            String prefix = "AnonymousBrowseEvent";
            Logger.log(TAG,prefix + ", flag=" + JJUtil.isLobbyAndLord() + ", gameId="
                    + JJServiceInterface.getInstance().askGetActiveGameId());

            // In lobby-and-lord mode with game 1001 active, missing tourney data triggers a
            // time-based list check through MainController. Otherwise the tourney list and player
            // counts for 1001 are refreshed.
            if (JJUtil.isLobbyAndLord()
                    && JJServiceInterface.getInstance().askGetActiveGameId() == 1001) {
                if (!LobbyTourneyData.getInstance().isHasTourney()) {
                    MainController.getInstance().checkUpdateTourneyList(JJServiceInterface.getInstance().askGetJJTime());
                }
                else {
                    // 刷新比赛列表以及人数
                    JJServiceInterface.getInstance().askUpdateTourneyList(1001);
                    JJServiceInterface.getInstance().askUpdateMatchPlayerAmount(1001);
                }
            }
            else {
                // Outside that mode, login starts at once if tourney data exists or the app is a
                // lobby build. Only a non-lobby build without tourney data checks the list first.
                if (!LobbyTourneyData.getInstance().isHasTourney() && !JJUtil.isLobby()) {
                    MainController.getInstance().checkUpdateTourneyList(JJServiceInterface.getInstance().askGetJJTime());
                }
                else {
                    m_Parent.startLogin();
                }
            }
        }
        else if (e instanceof PlayerAmountChangeEvent) {
            String prefix = "PlayerAmountChangeEvent";
            Logger.log(TAG, prefix + ", flag=" + JJUtil.isLobbyAndLord() + ", gameId="
                    + JJServiceInterface
                    .getInstance().askGetActiveGameId());

            if (JJUtil.isLobbyAndLord()
                    && JJServiceInterface.getInstance().askGetActiveGameId() == 1001) {
                // Login state 2, set in userLoginSuccess, means the user is already logged in, so
                // go to the lobby; any other state starts a login.
                if (m_Parent.getLoginState() == 2) {
                    m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
                }
                else {
                    m_Parent.startLogin();
                }
            }
            // 大厅
            else if (MainController.getInstance().getStartMode() == MainController.START_MODE_LOBBY) {
                Logger.log(TAG, prefix + ", to Lobby");
                m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
            }
            // 游戏
            else if (MainController.getInstance().getStartMode() == MainController.START_MODE_GAME) {
                Logger.log(TAG, prefix + ", to game");
                // The stored start-client message is parsed as a GameMessage. It is passed to
                // MsgController and cleared only when its StartClientExAck names a tourney already
                // in LobbyTourneyData; otherwise it stays stored and the next
                // PlayerAmountChangeEvent tries again. Parse errors are printed and ignored.
                byte buffByte[] = MainController.getInstance().getStartGameClientMsg();
                if (buffByte != null) {
                    try {
                        GameMessage gameMessage = GameMessage.parseFrom(buffByte);
                        if (gameMessage.getLobbyAck().hasStartClientExAck()) {
                            StartClientAck startClientAck = gameMessage.getLobbyAck().getStartClientExAck();
                            if (LobbyTourneyData.getInstance().getProductInfoByTourneyId(
                                    startClientAck
                                    .getTourneyId()) != null) {
                                // 房间存在，直接处理消息，进入房间
                                MsgController.handleMsg(gameMessage);
                                MainController.getInstance().cleanStartGameClientMsg();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            //登陆
            // Each game's tourney list brings its own counts event: only the first logs the guest in.
            else if (MainController.getInstance().getStartMode() == MainController.START_MODE_ANONYM && m_Parent.getLoginState() == 0) {
                Logger.log(TAG, prefix + ", start login");
                // An anonymous start logs in as a guest.
                LoginParam param = new LoginParam();
                // A fresh LoginParam with only the non-registered mode set replaces the stored one
                // before startLogin is called. In any login state other than 0, this branch is
                // skipped.
                param.m_nMode = LoginParam.MODE_NONREG;
                JJServiceInterface.getInstance().askSetLoginParam(param);
                m_Parent.startLogin();
            }
        }
        else if (e instanceof LoginResultEvent) {
            LoginResultEvent evt = (LoginResultEvent) e;
            // Only a failure is handled here; a successful login carries on when EnterLobbyEvent
            // arrives.
            if (!evt.isSuccess()) {
                userLoginFailed(evt.getAttachMsg());
            }
        }
        else if (e instanceof EnterLobbyEvent) {
            PushManager.getInstance(m_Context).schedule();
            userLoginSuccess();
            int loginCount = MainController.getInstance().getConfigManage().getLoginCount();
            // The config login count stops growing once it passes 5: a stored 5 becomes 6, and 6
            // stays 6, so this code never stores more than 6.
            if (loginCount <= 5) { // 只统计连续5次
                loginCount++;
                MainController.getInstance().getConfigManage().setLoginCount(loginCount);
            }
        }
        else if (e instanceof NetStatusEvent) {
            NetStatusEvent evt = (NetStatusEvent) e;
            // A network break leaves the welcome screen; any other status is ignored.
            if (evt.getStatus() == NetStatusEvent.STATUS_BREAK) {
                m_Parent.askReturnUpper();
            }
        }
        else if (e instanceof SignupResultEvent) {
            SignupResultEvent evt = (SignupResultEvent) e;
            // A failed signup, such as one started by doAnonymStartGame, shows the message and
            // lands in the lobby. A successful signup needs no action here.
            if (!evt.isSuccess()) {
                Logger.log(TAG, "HandleMessage SignupResultEvent failed");

                JJUtil.prompt(m_Context, evt.getAttachMsg());

                m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
            }
        }
    }

    /**
     * 判断View可见性的方法
     * 
     * @return 是否可见
     */
    public boolean isViewVisibility() {
        return viewVisibility;
    }

    @Override
    public boolean onBackPressed() {
        onClickCancel();
        return true;
    }

    /**
     * The match alarm is set before any branch, so it is set even when no branch matches. A
     * non-lobby build in normal start mode logs out and goes back. A non-lobby build in any other
     * start mode logs out guests only, then exits the app. In lobby-and-lord mode it logs out
     * guests only, then goes back. A lobby build outside lobby-and-lord mode only sets the alarm.
     */
    public void onClickCancel() {
        // 此处退出应用
        Logger.log(TAG, "m_exitLobbyDialog select OK");
        // 设置闹钟挂起房间
        JJAlarmManager.getInstance().setMatchAlarm(m_Context);

        if (!JJUtil.isLobby() && MainController.getInstance().getStartMode() == MainController.START_MODE_NORMAL) {
            m_Parent.logout();
            m_Parent.askReturnUpper();
        }
        else if (!JJUtil.isLobby() && MainController.getInstance().getStartMode() != MainController.START_MODE_NORMAL) {
            UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
            if (uib != null && uib.isAnonymouse()) {
                m_Parent.logout();
            }
            m_Parent.askExitApp();
        }
        else if (JJUtil.isLobbyAndLord()) {
            UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
            if (uib != null && uib.isAnonymouse()) {
                m_Parent.logout();
            }
            m_Parent.askReturnUpper();
        }
    }

    /**
     * Called when the service binds. It asks for fresh global config for the game (1001 in
     * lobby-and-lord mode), then rechecks the timer, which starts now if the view is already
     * visible.
     */
    public void onServiceConnected() {
        Logger.log(TAG, "onServiceConnected");

        // 此处检查最新的配置数据
        int gameId = JJUtil.getGameID();
        if (JJUtil.isLobbyAndLord()) {
            gameId = 1001;
        }
        JJServiceInterface.getInstance().askUpdateGlobalConfig(gameId);

        checkStartTimer();
    }

    public void setViewVisibility(boolean visibility) {
        // The view reports each visibility change here, and each one rechecks the timer.
        this.viewVisibility = visibility;
        checkStartTimer();
    }

	/**
	 * A static Runnable that holds its controller explicitly. One instance is created per
	 * controller and reused, so removeCallbacks in stopTimer matches the task that was posted.
	 */
	private static class SwitchTimer implements Runnable {
		private final SwitchViewController m_Owner;

		SwitchTimer(SwitchViewController owner) {
			m_Owner = owner;
		}

		/**
		 * Marks RUN before calling onLogin, so later visibility changes neither restart nor cancel
		 * the timer.
		 */
		public void run() {
			// One second after the view shows up the connection is opened; the lobby data and login
			// follow from the events handled above.
			m_Owner.timerState = TIMER_STATE_RUN;
			m_Parent.onLogin();
		}
	}
}
