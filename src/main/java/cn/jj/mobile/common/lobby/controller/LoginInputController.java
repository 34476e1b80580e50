/*
 * Runs the login entry screen: it picks saved credentials, has the parent MainController log in,
 * and reacts to the service's events for login results, lobby entry, token refresh and match
 * sign-up by updating the view, dialogs and stored counters. Clicks from the view arrive through
 * the onClick methods, which branch on the parent's login state (2 once userLoginSuccess has run,
 * 0 after userLoginFailed). From there they either change view, call init then autoLogin, or sign
 * up for a match. m_LoginParam is the shared record that init and nonRegLogin fill and pass to the
 * service with askSetLoginParam before login asks the parent to log in, so that order must hold.
 * askCreateDialog builds dialogs on demand under the DIALOG_ID constants and askDestroyDialog
 * tears them down, while the nested listener classes keep a reference to the controller and route
 * button, cancel and dismiss callbacks back into it.
 */
package cn.jj.mobile.common.lobby.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.alarm.JJAlarmManager;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.lobby.view.impl.ILoginInputView;
import cn.jj.mobile.common.lobby.view.impl.OnSelectListener;
import cn.jj.mobile.common.push.PushManager;
import cn.jj.mobile.common.qihoo.QiHooAdapter;
import cn.jj.mobile.common.qihoo.QiHooAdapterListener;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.common.wo.WoManager;
import cn.jj.mobile.games.util.JJDimen2;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.LoginInputView;
import cn.jj.mobile.games.view.registerUserReigisterPrompt;
import cn.jj.mobile.games.view.registerUserReigisterPrompt.OnClickRegisterTryBtnListener;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.db.LotteryItem;
import cn.jj.service.data.model.EntryFeeItem;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.AnonymousBrowseEvent;
import cn.jj.service.events.lobby.EnterLobbyEvent;
import cn.jj.service.events.lobby.GetAccessTokenEvent;
import cn.jj.service.events.lobby.GetHeadImgEvent;
import cn.jj.service.events.lobby.GrowChangedEvent;
import cn.jj.service.events.lobby.LoginResultEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;
import cn.jj.service.events.lobby.PlayerAmountChangeEvent;
import cn.jj.service.events.lobby.RequirementCheckedEvent;
import cn.jj.service.events.lobby.SignupAlertEvent;
import cn.jj.service.events.lobby.SignupResultEvent;
import cn.jj.service.events.lobby.TokenErrEvent;
import cn.jj.service.events.lobby.UserAccountChangedEvent;
import cn.jj.service.events.net.NetStatusEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as the QiHooAdapterListener that onClickThirdLogin passes to the adapter, and as the
 * click listener of the register-or-try prompt built in askCreateDialog.
 */
public class LoginInputController extends ViewController implements QiHooAdapterListener, OnClickRegisterTryBtnListener {
	private static final String TAG = "LoginInputController";
	/**
	 * Ids for askCreateDialog and askDestroyDialog, each tied to one dialog field below; the two
	 * public ones can also be named outside this class.
	 */
	private static final int DIALOG_ID_AUTO_LOGIN = 22;
	private static final int DIALOG_ID_EXIT_APP = 24;
	private static final int DIALOG_ID_BIND_NOREG_MOBILE = 25;
	private static final int DIALOG_ID_RETRY_NOREG = 26;
	public static final int DIALOG_ID_REGISTER_TRY_GAME_PROMPT = 29;
	public static final int DIALOG_ID_PROMPT_TO_CHANGE_NAME = 30;
	private static final int DIALOG_ID_PREPARE_TOURNEY = 31;
	private SignupAlertEvent m_SignupAlertEvent = null;
	/**
	 * Each dialog field stays null until askCreateDialog builds it. askDestroyDialog, a
	 * DialogCloser or a dismiss listener sets it back to null, so the next request builds a fresh
	 * one.
	 */
	private CommonProgressDialog m_AutoLoginDialog;
	private CommonAlertDialog m_exitAppDialog;
	private CommonAlertDialog m_askBindDialog;
	private CommonAlertDialog m_retryNoRegDialog;
	private CommonAlertDialog m_changeNameDialog;
	private Dialog m_ShowRegisterTryGameDialog;
	private CommonProgressDialog m_updateTourneyDialog;
	/**
	 * Credentials chosen by init or nonRegLogin; userLoginSuccess later reads its mode to decide
	 * on the guest register prompt, and init may swap it for the service's own object.
	 */
	private LoginParam m_LoginParam = new LoginParam();
	private boolean m_isMenuShow = false;
	/**
	 * Filled by guideMJJtoChangeName and read only to word the rename dialog, so it must be set
	 * before DIALOG_ID_PROMPT_TO_CHANGE_NAME is created.
	 */
	private String m_strCurNickname = null;
	/**
	 * Set when the lobby was asked for before the match data was ready; a later
	 * RequirementCheckedEvent enters the lobby only while it is true, and cancelling the loading
	 * dialog clears it.
	 */
	private boolean bOnClickLobby = false;


	public void onClickThirdLogin()
	{
		LoginParam param = null;
		
		// The account selector is hidden first, whatever the outcome below.
		if(m_View != null)
		{
			((ILoginInputView)m_View).setSelectAccountVisiable(false);
		}
		// Only this one promoter id goes on to the third-party login; with any other id the click
		// ends here, with the selector already hidden.
		int promoterId = JJServiceInterface.getInstance().askGetPromoterId();
		if(promoterId != 50042)
		{
			return;
		}
		param = JJServiceInterface.getInstance().askGetLoginParam();
		
		// Switching account is used only for a logged-in partner-mode session; e.g. a logged-in
		// guest (state 2, mode MODE_NONREG) or any logged-out state starts a fresh login instead.
		// The adapter reports back through this controller, for example via onStartChangeToken.
		if(m_Parent.getLoginState() != 2
				|| param == null || param.m_nMode != LoginParam.MODE_360)
		{
			QiHooAdapter.getInstance().login(MainController.getInstance().getActivity(), this);		
		}
		else
		{
			QiHooAdapter.getInstance().switchAccount(MainController.getInstance().getActivity(), this);
		}
	}

	/**
	 * The adapter calls this when it begins fetching a token, so the login progress is on screen
	 * while GetAccessTokenEvent is pending.
	 */
	@Override
	public void onStartChangeToken()
	{
		askCreateDialog(DIALOG_ID_AUTO_LOGIN);
	}

	/**
	 * Reads the sign-up readiness flag that LobbyTourneyData keeps for the active game id; an id
	 * with no case returns false, and onClickLobby then shows the loading dialog instead of
	 * opening the lobby.
	 */
	private boolean isTourneyReady()
	{
		int nGameId = 0;
		boolean bReady = false;
		
		nGameId = MainController.getInstance().getActiveGameId();
		switch(nGameId)
		{
		case 1001:
			bReady = LobbyTourneyData.getInstance().isLordSignupRequireReady();
			break;
			
		case 1002:
			bReady = LobbyTourneyData.getInstance().isMahjongSignupRequireReady();
			break;
			
		case 1017:
			bReady = LobbyTourneyData.getInstance().isMahjongTPSignupRequireReady();
			break;
			
		case 1019:
			bReady = LobbyTourneyData.getInstance().isLordHLSignupRequireReady();
			break;
			
		case 1035:
			bReady = LobbyTourneyData.getInstance().isLordPKSignupRequireReady();
			break;
			
		default:
			break;
		}
		
		Logger.info(TAG, "isTourneyReady in,gameId=" + nGameId + ",isReady=" + bReady);
		return bReady;
	}
	
	/**
	 * Starts the sound manager when the controller is built, before any view exists; createView
	 * makes the view later.
	 */
	public LoginInputController(Context context, MainController parent)
	{
		super(context, parent, 1);
		Logger.info(TAG, "login input view current time is " + System.currentTimeMillis());
		SoundManager.getInstance().init();

	}
	
	/**
	 * The view gets the key first and its answer is returned as is; super handles the key only
	 * while there is no view.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(m_View != null)
		{
			return m_View.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Handles the back key in priority order; the do/while(false) lets the first matching case
	 * break out, so only one action runs. Always returns true, so the key is consumed even when
	 * nothing visible happens.
	 */
	@Override
	public boolean onBackPressed()
	{
		int nMode = 2;
		
		do
		{
			// If the view reports that it used the back press, nothing else happens.
			if(m_View != null)
			{
				if(((LoginInputView)m_View).onBackPress())
				{
					break;
				}
			}
			// A showing login progress means a login is running; logging out aborts it, the same
			// step AutoLoginCancelListener takes when the progress is cancelled.
			if (m_AutoLoginDialog != null && m_AutoLoginDialog.isShowing()) {
				m_Parent.logout();
				askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
				break;
			}
			if (JJUtil.isG10086())
			{
				exitG10086Game();
				break;
			}

			// For the lord collection build started in lobby or game mode, the app exits at once
			// without any dialog.
			if(JJUtil.isLordCollection() && 
					(MainController.getInstance().getStartMode() == MainController.START_MODE_LOBBY
						|| MainController.getInstance().getStartMode() == MainController.START_MODE_GAME)
					){
				m_Parent.askExitApp();
				break;
			}
			
			// guest login: prompt to bind an account
			if (m_Parent.getLoginState() == 2)
			{
				// Only a guest session is offered the bind dialog; a logged-in session in any
				// other mode falls through to the exit dialog.
				nMode = JJServiceInterface.getInstance().askGetLastLoginMode();
				if(nMode == LoginParam.MODE_NONREG)
				{
					askCreateDialog(DIALOG_ID_BIND_NOREG_MOBILE);
					break;
				}
			}
			
			askCreateDialog(DIALOG_ID_EXIT_APP);
			
		}while(false);
    	
        return true;
	}
	
	private void exitG10086Game()
	{
		Logger.info(TAG, "exitG10086Game in");
		MainController.getInstance().getActivity();
	}
	
	// create exit app dialog view, with register/signup buttons
	private View createExitLobbyDialogView(Activity activity)
	{
		LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View text_view = null;
		TextView textbutton_signup = null;
		
		// Inflating with a null parent leaves the layout's root layout params unapplied; the
		// caller hands the view to the alert dialog with setView.
		text_view = factory.inflate(R.layout.lobby_exit_dialog_view, null);
		textbutton_signup = (TextView)text_view.findViewById(R.id.lobby_exit_dialog_signup_tvbtn);
		if(textbutton_signup != null)
		{
			// set text to be underlined
			textbutton_signup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
			textbutton_signup.setOnClickListener( new SignupTextClickListener(this));
		}
		return text_view;
	}
	
	/**
	 * Built like createExitLobbyDialogView but from another layout; its underlined link closes the
	 * exit dialog and opens registration through RegisterTextClickListener.
	 */
	private View createExitLobbyAndRegisterDialogView(Activity activity)
	{
		LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View text_view = null;
		TextView textbutton_register = null;
		
		text_view = factory.inflate(R.layout.lobby_exit_app_register_view, null);
		textbutton_register = (TextView)text_view.findViewById(R.id.lobby_exit_dialog_register_tvbtn);
		if(textbutton_register != null)
		{
			// set text to be underlined
			textbutton_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
			textbutton_register.setOnClickListener( new RegisterTextClickListener(this));
		}
		return text_view;
	}
	
	// create mjj prompt dialog view
	private View createMJJPromptView(Activity activity, String strMessage)
	{
		Logger.info(TAG, "createMJJPromptView IN");
		LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View text_view = null;
		TextView textview_message = null;
		
		text_view = factory.inflate(R.layout.lobby_modifyname_prompt_dialog, null);
		textview_message = (TextView)text_view.findViewById(R.id.lobby_modifyname_prompt_dialog_msg);
		if(textview_message != null)
		{
			textview_message.setText(strMessage);
		}
		// Building this view also moves the rename deadline 30 days ahead, and
		// guideMJJtoChangeName checks it before offering the prompt again. The 30L keeps the
		// product in long: 30*24*60*60*1000 is 2,592,000,000 ms, above the int maximum of
		// 2,147,483,647.
		long curTime  = System.currentTimeMillis();
		curTime  = curTime + 30L * 24 * 60 * 60 * 1000 ;  // 30 days later
		MainController.getInstance().getConfigManage().setMJJPromptDeadline(curTime);

		return text_view;
	}
	
	/**
	 * Chooses the credentials for an automatic login and must run before autoLogin; onClickLobby,
	 * onClickQuickStart and onTransferAnimEnd each call the two in that order. Right after
	 * registration it adopts the service's login param as is, and after a third-party login it
	 * only clears that flag and keeps the current record. Otherwise it rebuilds m_LoginParam from
	 * the last login mode and hands it to the service.
	 */
	private void init()
	{
		LinkedHashMap<String, String> userRecords = null;
		int loginMode = 0;
		Iterator<String> iter = null;
		String userName = null;
		String userPassword = null;
		LoginParam param = null;
		
		if (MainController.getInstance().getRegisetFinishNeedLoginFlag() == true)
		{
			// reset clears the old object only; the field then points at the service's param, and
			// nothing is handed back to the service on this path.
			m_LoginParam.reset();
			m_LoginParam = JJServiceInterface.getInstance().askGetLoginParam();
		}
		else
		{
			//qihoo login
			if (m_Parent.isQihooLogin())
			{
				Logger.info(TAG, "init, qihooLogin");
				// The flag is one-shot: clearing it here sends the next call down the mode-based
				// path below.
				m_Parent.setQihooLogin(false);
				return;
			}
			loginMode = JJServiceInterface.getInstance().askGetLastLoginMode();
			Logger.info("LoginFlow", "init, loginMode=" + loginMode);
			// Every mode below starts from a reset record, so any field a case leaves alone keeps
			// its reset value.
			m_LoginParam.reset();
			switch (loginMode)
			{
			case LoginParam.MODE_NORMAL:
			case LoginParam.MODE_RANDOM_PWD:
				// The first key in the map's iteration order becomes the account and its value the
				// stored password; the remember and auto-login flags are both set to true.
				userRecords = JJServiceInterface.getInstance().askGetLoginRecords(loginMode);
				Logger.info("LoginFlow", "init, userRecords=" + (userRecords != null ? userRecords.keySet() : null));
				if (userRecords != null && userRecords.size() > 0)
				{
					iter = userRecords.keySet().iterator();
					if (iter.hasNext())
					{
						m_LoginParam.m_strUserName = iter.next();
						m_LoginParam.m_strPassword = userRecords.get(m_LoginParam.m_strUserName);
						m_LoginParam.m_bRemPwd = true;
						m_LoginParam.m_bAutoLogin = true;
						m_LoginParam.m_nMode = loginMode;
						
						// A random-password login also needs the tokens saved for that user; if
						// none are found, the tokens keep their reset values.
						if(loginMode == LoginParam.MODE_RANDOM_PWD)
						{
							param = JJServiceInterface.getInstance().askGetRandomPwdLoginParam(m_LoginParam.m_strUserName);
							if(param != null)
							{
								m_LoginParam.accessToken = param.accessToken;
								m_LoginParam.refreshToken = param.refreshToken;
							}							
						}
					}
				}
				break;
				
			// A guest carries no name or password; the mode alone marks the record as a guest
			// login.
			case LoginParam.MODE_NONREG:
				m_LoginParam.m_strUserName = null;
				m_LoginParam.m_strPassword = null;
				m_LoginParam.m_bRemPwd = true;
				m_LoginParam.m_bAutoLogin = true;
				m_LoginParam.m_nMode = LoginParam.MODE_NONREG;
				break;
				
			// The partner record is copied field by field, tokens included; when the service has
			// none, m_LoginParam stays in its reset state.
			case LoginParam.MODE_360:
				param = JJServiceInterface.getInstance().askGetOpenPartnerLoginParam(loginMode);
				Logger.info("LoginFlow", "init, username=" + (param != null ? param.m_strUserName + ", mode=" + param.m_nMode : null));
				if(param != null)
				{
					m_LoginParam.m_strUserName = param.m_strUserName;
					m_LoginParam.m_strPassword = param.m_strPassword;
					m_LoginParam.m_bRemPwd = true;
					m_LoginParam.m_bAutoLogin = true;
					m_LoginParam.m_nMode = loginMode;
					m_LoginParam.accessToken = param.accessToken;
					m_LoginParam.refreshToken = param.refreshToken;
				}
				break;
				
			// With no recorded mode, the first saved normal account is used, and with a null or
			// empty record map the login falls back to guest, ending with mode MODE_NONREG.
			case LoginParam.MODE_NON:
				userRecords = JJServiceInterface.getInstance().askGetLoginRecords(LoginParam.MODE_NORMAL);
				Logger.info("LoginFlow", "init, userRecords=" + (userRecords != null ? userRecords.keySet() : null));
				if (userRecords != null && userRecords.size() > 0)
				{
					iter = userRecords.keySet().iterator();
					if (iter.hasNext())
					{
						m_LoginParam.m_strUserName = iter.next();
						m_LoginParam.m_strPassword = userRecords.get(m_LoginParam.m_strUserName);
						m_LoginParam.m_bRemPwd = true;
						m_LoginParam.m_bAutoLogin = true;
						m_LoginParam.m_nMode = LoginParam.MODE_NORMAL;
					}
				}
				else
				{
					m_LoginParam.m_strUserName = null;
					m_LoginParam.m_strPassword = null;
					m_LoginParam.m_bRemPwd = true;
					m_LoginParam.m_bAutoLogin = true;
					m_LoginParam.m_nMode = LoginParam.MODE_NONREG;
				}
				break;
				
			// Any other mode leaves the reset record, which is still passed to the service below.
			default:
				break;
			}
			if (Logger.enabled)
			{
				Logger.info("LoginFlow", "init OUT, m_strUserName=" + m_LoginParam.m_strUserName
						+ ", m_bRemPwd=" + m_LoginParam.m_bRemPwd
						+ ", m_bAutoLogin=" + m_LoginParam.m_bAutoLogin + ", m_LoginParam.m_nMode="
						+ m_LoginParam.m_nMode);
			}
			JJServiceInterface.getInstance().askSetLoginParam(m_LoginParam);
		}
		
	}

	/**
	 * Logs in only from state 0, so a call while logged in (state 2) does nothing; with no network
	 * the parent's network dialog is shown instead of trying.
	 */
	private void autoLogin() {
		Logger.info(TAG, "autoLogin, state=" + m_Parent.getLoginState());

		if (m_Parent.getLoginState() == 0) {
			if (JJUtil.checkNetwork(m_Context) == 0) {
				m_Parent.askCreateDialog(MainController.DIALOG_ID_NET_CONFIG);
			} else {
				login();
			}
		}
	}

	/**
	 * Destroying first dismisses and nulls any current progress dialog, so create builds a new one
	 * before the parent starts the login with the param set earlier through askSetLoginParam.
	 */
	private void login() {
		askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
		askCreateDialog(DIALOG_ID_AUTO_LOGIN);
		m_Parent.onLogin();
	}

	/**
	 * Switches to a guest login by clearing the record to mode MODE_NONREG and giving it to the
	 * service before login runs; the retry button of the failed guest-login dialog also comes
	 * here.
	 */
	final void nonRegLogin() {
		Logger.info(TAG, "nonRegLogin");
		if (JJUtil.checkNetwork(m_Context) == 0) {
			m_Parent.askCreateDialog(MainController.DIALOG_ID_NET_CONFIG);
		} else {
			m_LoginParam.reset();
			m_LoginParam.m_nMode = LoginParam.MODE_NONREG;
			JJServiceInterface.getInstance().askSetLoginParam(m_LoginParam);

			login();
		}
	}
	
	/**
	 * Signs up for the match whose product id JJUtil.getRemainMatchProductId gives, using only the
	 * first product listed under that id. Its tourney is looked up in the checked product data:
	 * status 1 signs up, while status 4 and every other case end with a fixed prompt.
	 */
	final void signupSignInMatch()
	{
		int pid = 0;
		List<ProductInfo> productList = null;
		
		pid = JJUtil.getRemainMatchProductId();
		productList = LobbyTourneyData.getInstance().getProductInfoListByProductId(pid);
		Logger.info(TAG, "signupSignInMatch, list=" + productList + ", size=" + (productList != null ? productList.size() : 0));
		
		if(productList != null && productList.size() > 0 && productList.get(0) != null)
		{
			// Class.cast throws ClassCastException if the list holds another ProductInfo type.
			TourneyProductInfo productInfo = TourneyProductInfo.class.cast(productList.get(0));
			TourneyProductInfo tourneyInfo = LobbyTourneyData.getInstance().getCheckedProductInfoByTourneyId(productInfo.getTourneyID());
			int status = 0;
			int nFeeType = 0;
			
			// A missing tourney counts as status 0 and ends in the failure prompt, so tourneyInfo
			// is dereferenced only when status is 1.
			status = (tourneyInfo != null) ? tourneyInfo.getStatus() : 0;
			Logger.info(TAG, "signupSignInMatch, status=" + status);
			if(status == 1)
			{
				// pick the first usable entry fee
				ArrayList<EntryFeeItem> arEntryFee = tourneyInfo.getEntryFee();
				if(arEntryFee != null)
				{
					for(EntryFeeItem feeItem : arEntryFee)
					{
						if(feeItem.getUseable())
						{
							nFeeType = feeItem.getType();
							break;
						}
					}
				}
				
				// With a null fee list or no usable fee item, nFeeType is still 0 when it is sent.
				MainController.getInstance().onSignup(tourneyInfo.getTourneyID(), nFeeType, 0);
			}
			else if(status == 4)
			{
				JJUtil.prompt(MainController.getInstance().getContext(), "您已经报名！");
			}
			else
			{
				JJUtil.prompt(MainController.getInstance().getContext(), "不能报名！");
			}
		}
		else
		{
			JJUtil.prompt(MainController.getInstance().getContext(), "不能报名！");
		}
	}

	/**
	 * Asks to close the login, exit, bind, retry and register-prompt dialogs when the screen stops
	 * being active.
	 */
	@Override
	public void onInactive()
	{
		super.onInactive();
		askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
		askDestroyDialog(DIALOG_ID_EXIT_APP);
		askDestroyDialog(DIALOG_ID_BIND_NOREG_MOBILE);
		askDestroyDialog(DIALOG_ID_RETRY_NOREG);
		askDestroyDialog(DIALOG_ID_REGISTER_TRY_GAME_PROMPT);
	}

	/**
	 * The active game id is set before the view refreshes, so isTourneyReady and the lobby see
	 * this build's game; a build that matches neither case keeps the previous id.
	 */
	@Override
	public void onActive()
	{
	    super.onActive();

	    //update active game id
	    if (JJUtil.isLordCollection())
	    {
	        MainController.getInstance().setActiveGameId(1001);
	        MainController.getInstance().sendMobilePhoneInfoMsg(JJUtil.getGameID()) ;
	    }
	    else if (JJUtil.isFourMahjong() || JJUtil.isTwoMahjong())
	    {
	        MainController.getInstance().setActiveGameId(1002);
	    }
		if (m_View != null)
		{
			((ILoginInputView)m_View).refreshUserInfo();
		}
	}
	
	/**
	 * Menu visibility flag kept for the view; nothing in this class acts on it.
	 */
	public void setShowMenu(boolean b) {
		m_isMenuShow = b;
	}
	
	public boolean getShowMenu() {
		return m_isMenuShow;
	}
	
	protected void showPrompt()
	{
		Logger.info(TAG, "showPrompt IN, active=" + isActive() + "m_bCheckMJJ="
				+ MainController.getInstance().getRegisetFinishNotCheckMJJ());
	}
	

	/**
	 * Sets the parent's register-finish check flag to true before anything else, even when no user
	 * info is found. Then offers the rename dialog when the nickname starts with a default prefix,
	 * the session is not a guest one and the deadline stored by createMJJPromptView has passed;
	 * otherwise showPrompt runs.
	 */
	private void guideMJJtoChangeName()
	{
		UserInfoBean loginUinUuserinfo = null;
		long deadlineTime = 0; //单位毫秒
		long curTime = System.currentTimeMillis();
		boolean bInWuCa = false;

		MainController.getInstance().setRegisetFinishNotCheckMJJ(true);
		Logger.info(TAG,"guideMJJtoChangeName  in");
		loginUinUuserinfo = JJServiceInterface.getInstance().askGetUserInfo();
		if(loginUinUuserinfo != null)
		{
			m_strCurNickname = loginUinUuserinfo.getNickname();
			deadlineTime = MainController.getInstance().getConfigManage().getMJJPromptDeadline();
			// deadlineTime is reused as a flag: 1 when the stored deadline is earlier than now,
			// else 0; e.g. a deadline one millisecond in the past gives 1 and allows the prompt.
			deadlineTime = (deadlineTime < curTime) ? 1 : 0;  // 1: deadline passed

			// prompt to change a default nickname (mjj, 新手, 来宾, jjqhf_) unless logged in as guest
			LoginParam param = JJServiceInterface.getInstance().askGetLoginParam();
			Logger.info(TAG, "guideMJJtoChangeName LoginParam.mode=" + param.m_nMode + ",nickname=" + m_strCurNickname);
			// A guest session is state 2 with the service's param in mode MODE_NONREG; such a
			// session never gets the rename dialog.
			if((m_Parent.getLoginState() == 2) &&
				param != null &&(param.m_nMode == LoginParam.MODE_NONREG)){
				bInWuCa = true;
			}

			if( !bInWuCa &&
				(m_strCurNickname.startsWith("mjj") ||
					m_strCurNickname.startsWith("新手") ||
					m_strCurNickname.startsWith("来宾") ||
					m_strCurNickname.startsWith("jjqhf_")) &&
					(deadlineTime == 1))
			{
				askCreateDialog(DIALOG_ID_PROMPT_TO_CHANGE_NAME);
			}
			else
			{
				showPrompt();
			}
		}
	}
	
	public void onChangeGame(int nGameId)
	{
		MainController.getInstance().setActiveGameId(nGameId);
	}
	
	/**
	 * Logged in, it opens the lobby when the match data is ready, may show the guide view first,
	 * and with unready data shows a loading dialog that RequirementCheckedEvent completes later.
	 * Logged out, it chooses credentials and logs in.
	 */
	public void onClickLobby()
	{
        if (JJUtil.checkNetwork(m_Context) == 0) 
		{
        	JJUtil.prompt(m_Context, "当前网络不给力，请稍后重试！");
		} 
        else if (m_Parent.getLoginState() == 2) 
        {
        	int nCount = JJServiceInterface.getInstance().askGetRealLoginCount();
        	Logger.info(TAG, "m_nLoginCount =" + nCount);
        	// userLoginSuccess raises the real login count once per lobby entry. After the first
        	// login the count reads 1 and, when isSupportBaidu is true, the guide view opens; from
        	// the second login on it reads 2 or more and the lobby path runs.
        	if (JJUtil.isSupportBaidu() && nCount <= 1)
			{
        		Logger.info(TAG, " --call baidu guide-- ");
				m_Parent.askChangeView(ViewDefine.IDENTIFIER_YUNSTORAGE_GUIDE);
			}
        	else if (isTourneyReady()) 
    		{
        		m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
    		} 
    		else 
    		{
    			// The flag is set before the dialog so RequirementCheckedEvent can finish the
    			// lobby entry once isTourneyReady turns true.
    			bOnClickLobby = true;
	    		askCreateDialog(DIALOG_ID_PREPARE_TOURNEY);
    		}
        } 
        else 
        {
        	init();
			autoLogin();
        }
	}

	/**
	 * While logged in, registering binds the current account through MainController, passing true
	 * only when the last login mode is 2; while logged out it checks the network first and always
	 * passes false.
	 */
	public void onClickRegister()
	{
		if(m_View != null)
        {
			((ILoginInputView)m_View).setSelectAccountVisiable(false);
        }
		
		if (m_Parent.getLoginState() == 2)
		{
			if(JJServiceInterface.getInstance().askGetLastLoginMode() == 2)
			{
				//绑定来宾
				MainController.getInstance().bindJJAccount(true);
			}
			else
			{
				//其他帐号绑定
				MainController.getInstance().bindJJAccount(false);
			}
		}
		else 
        {
        	if (JJUtil.checkNetwork(m_Context) == 0) 
    		{
            	JJUtil.prompt(m_Context, "当前网络不给力，请稍后重试！");
    		} 
            else 
            {
            	MainController.getInstance().bindJJAccount(false);
            }
        }
	}
	
	public void onClickSelectAccount()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_SWITCH_ACCOUNT);
	}
	
	public void onClickJJLogin()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_JJ_LOGIN);
		if(m_View != null)
		{
			((ILoginInputView)m_View).setSelectAccountVisiable(false);
		}
	}

	/**
	 * A running guest session only gets a prompt; any other logged-in session is logged out first
	 * so the guest login starts from the logged-out state, then nonRegLogin runs.
	 */
	public void onClickNonRegLogin()
	{
		if(m_View != null)
		{
			((ILoginInputView)m_View).setSelectAccountVisiable(false);
		}
		
		LoginParam param = JJServiceInterface.getInstance().askGetLoginParam();
		
		if(m_Parent.getLoginState() == 2 
				&& param != null && param.m_nMode == LoginParam.MODE_NONREG)
		{
			JJUtil.prompt(m_Context, "当前已经是来宾登录了！");
		}
		else
		{
			if(m_Parent.getLoginState() == 2)
			{
				m_Parent.logout();
			}
			nonRegLogin();
		}
	}
	
	public void onClickQuickStart1()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_GAME);
	}
	
	
	
	
	
	
	/**
	 * Logged in, quick start signs up for the first fitting fast match of this game, and an empty
	 * or missing fast list falls back to onClickLobby; logged out, it checks the network and logs
	 * in as onClickLobby does.
	 */
	public void onClickQuickStart()
	{
		if (m_Parent.getLoginState() == 2)
		{
			int nNormalMatchId = JJUtil.getGameID();
			int[] nFastMatchIdList = null;
			
			nFastMatchIdList = JJServiceInterface.getInstance().askGetGlobalConfigFastMatchList(nNormalMatchId);
			if((nFastMatchIdList != null) && (nFastMatchIdList.length > 0))
			{
				// Non-poker builds scan the ids in list order and take the first product whose
				// tourney has status 1 and belongs to the current game id; when nothing fits, the
				// method returns without a prompt.
				if(!JJUtil.isPoker())
				{
					for(Integer matchid : nFastMatchIdList)
					{
						List<ProductInfo> productList = LobbyTourneyData.getInstance().getProductInfoListByProductId(matchid);
						if(productList == null)
						{
							continue;
						}
		
						for(ProductInfo commonProductInfo : productList)
						{
							TourneyProductInfo productInfo = LobbyTourneyData.getInstance().getProductInfoByTourneyId(commonProductInfo.getTourneyID());

							if(productInfo != null && 1 == productInfo.getStatus()
									&& productInfo.getGameID() == JJUtil.getGameID())
							{
								int feeType = 0;
								List<EntryFeeItem> feeList = productInfo.getEntryFee();
								if(feeList != null)
								{
									for(EntryFeeItem item : feeList)
									{
										if(item.getUseable())
										{
											feeType = item.getType();
											break;
										}
									}
								}
								// The progress shown here is closed when SignupResultEvent reaches
								// handleEvent.
								m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS);
								JJServiceInterface.getInstance().askSignupMatch(productInfo.getTourneyID(), feeType, 0, false);
								return;
							}
						}
					}
				}
				else
				{
					// Poker builds pick ids at random from the checked product data, without the
					// game id check, dropping each id that yields no status-1 tourney and picking
					// again.
					int nIndex = 0;
					boolean bSignup = false;
					int matchId = 0;
					
					do
					{
						// Math.random() lies in [0, 1), so the index is always in range; e.g. with
						// 3 ids, 0.99 gives 2.97, truncated to 2.
						nIndex = (int)(Math.random()*nFastMatchIdList.length);
						
						matchId = nFastMatchIdList[nIndex];
						List<ProductInfo> productList = LobbyTourneyData.getInstance().getProductInfoListByProductId(matchId);
		
						for(ProductInfo commonProductInfo : productList)
						{
							TourneyProductInfo productInfo = LobbyTourneyData.getInstance().getCheckedProductInfoByTourneyId(commonProductInfo.getTourneyID());
								
							if(productInfo != null && 1 == productInfo.getStatus())
							{
								int feeType = 0;
								List<EntryFeeItem> feeList = productInfo.getEntryFee();
								if(feeList != null)
								{
									for(EntryFeeItem item : feeList)
									{
										if(item.getUseable())
										{
											feeType = item.getType();
											break;
										}
									}
								}
								m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS);
								JJServiceInterface.getInstance().askSignupMatch(productInfo.getTourneyID(), feeType, 0, false);
								bSignup = true;
								break;
							}
						}
	
						if(!bSignup)
						{
							// 删除不合适的选项
							int[] tempArray = new int[nFastMatchIdList.length-1];
							// When the failed id was the last one left, the new array has length 0
							// and the loop ends with the no-match prompt; e.g. three ids that all
							// fail shrink to two, then one, then the prompt.
							if(tempArray.length == 0)
							{
								JJUtil.prompt(m_Context, "没有适合的比赛，请进入大厅选择！");
								break;
							}
							int tempIndex = 0;
							for(int i=0 ; i<nFastMatchIdList.length; i++)
							{
								if(nFastMatchIdList[i] != matchId)
								{
									tempArray[tempIndex] = nFastMatchIdList[i];
									tempIndex++;
								}
							}
							// The failed id is left out of the copy, so the next random pick only
							// sees ids still untried.
							nFastMatchIdList = tempArray;
						}
					}while(!bSignup);
				}
			}
			else
			{
				onClickLobby();
			}
		} 
		else
	       {
	           if (JJUtil.checkNetwork(m_Context) == 0) 
	           {
	           		JJUtil.prompt(m_Context, "当前网络不给力，请稍后重试！");
	           } 
	           else 
	           {
	           		init();
				autoLogin();
	           }
	       }
	}
	
	public void onClickSetting()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_SETTING);
	}

	public void onClickInventory()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_INVENTORY);
	}
	
	public void onClickWareCompose()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_WARECOMPOSE);
	}

	public void onClickExchangePrize()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE);
	}
	
	/**
	 * Allows the popup lottery only when one exists, user info is available, the grow count for
	 * 7101 is below the item's maximum and the score is between 1 and 1999. E.g. maximum 3, count
	 * 2, score 500 gives true, while a score of 0 or 2000 gives false.
	 */
	public boolean allowLottery()
	{
		boolean bAllow = false;
		UserInfoBean userinfo = null;
		int nCount = 0;
		LotteryItem item = JJServiceInterface.getInstance().askGetPopupLottery();

		do
		{
			if(item == null)
			{
				break;
			}
			userinfo = JJServiceInterface.getInstance().askGetUserInfo();
			if(userinfo != null)
			{
				nCount = JJServiceInterface.getInstance().askGetUserGrowCount(7101);
				int nScore = userinfo.getScore();
				Logger.info(TAG, "allowLottery, count=" + nCount + ", maxCount=" + item.getMaxCount() + ", exp=" + nScore);
				if(nCount < item.getMaxCount() && nScore > 0 && nScore < 2000)
				{
					bAllow = true;
				}
			}
		}while(false);
		
		Logger.info(TAG, "allowLottery OUT, ret=" + bAllow);
		return bAllow;
	}
	
	public void onClickLottery()
	{
		MainController.getInstance().askCreateDialog(MainController.DIALOG_ID_LOTTERY);
	}
	
	public void onClickTask()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_TASK);
	}

	/**
	 * All three sound settings are set from the inverse of the main sound flag, so they end up
	 * equal; e.g. sound on with background music off turns all three off.
	 */
	public void onClickSound()
	{
		boolean bSoundOpen = m_Parent.getConfigManage().getSound();
		m_Parent.getConfigManage().setSound(!bSoundOpen);
		m_Parent.getConfigManage().setBgSound(!bSoundOpen);
		m_Parent.getConfigManage().setSoundEffects(!bSoundOpen);

		if(m_View instanceof ILoginInputView)
		{
			((ILoginInputView)m_View).refreshSoundIcon();
		}
	}
	
	/**
	 * Unlike onClickPCenter, this opens the personal center only for a logged-in user (state 2)
	 * and ignores the click otherwise.
	 */
	public void onClickPersonalInfo()
	{
		if (m_Parent.getLoginState() == 2) 
		{
			m_Parent.askChangeView(ViewDefine.IDENTIFIER_PERSONAL_CENTER);
		}
	}
	
	public void onClickPCenter()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_PERSONAL_CENTER);
	}
	
	/**
	 * Each guide entry also records an operation tag with the service after the view change.
	 */
	public void onClickNewGuide()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_NEW_GUIDE);
		
		JJServiceInterface.getInstance().askAddOperater("new_guide");
	}
	
	public void onClickGuide()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_GUIDE);
		
		JJServiceInterface.getInstance().askAddOperater("guide");
	}
	/**
	 * Channel checks run in order and the first match wins; only when none matches does the in-app
	 * more-games view open.
	 */
	public void onClickMoreGame() {
		if (JJUtil.isEgame()) {
			JJUtil.visitEgame();
		} else if (JJUtil.isG10010()) {
			JJUtil.visitG10010();
		} else if(JJUtil.isHao123()) { //hao123 for 更多游戏
			String h123Url = "http://m.hao123.com/n/v/jjyouxi?z=2&set=4&tn=jddz";
			JJUtil.visitUri(h123Url);
		} else {
			m_Parent.askChangeView(ViewDefine.IDENTIFIER_MORE_GAME);
		}
	}
	
	/**
	 * Opens the same guide view as onClickGuide, but sets the parent's noun-explain flag first and
	 * records no operation tag.
	 */
	public void onClickSilverLeaf()
	{
		m_Parent.setShowNounExplain(true);
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_GUIDE);
	}
	
	/**
	 * Passes the event to the superclass first, then handles at most one event type, because the
	 * branches form a single instanceof chain.
	 */
	@Override
	public void handleEvent(IJJEvent event)
	{
		super.handleEvent(event);
		if (event instanceof NetStatusEvent)
		{
			if (m_View instanceof ILoginInputView)
			{
				((ILoginInputView)m_View).refreshUserInfo();
			}
			// A lost connection closes the login progress, so it is not left waiting.
			if (!((NetStatusEvent)event).isConnected())
			{
				askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
			}
		}
		else if (event instanceof AnonymousBrowseEvent)
		{
			// With match data already loaded the login starts at once; otherwise the parent
			// refreshes the match list using the service's clock.
			if(LobbyTourneyData.getInstance().isHasTourney())
			{
				m_Parent.startLogin();
			}
			else
			{
				m_Parent.checkUpdateTourneyList(JJServiceInterface.getInstance().askGetJJTime());
			}
		}
		else if (event instanceof PlayerAmountChangeEvent) {
			// Player count updates start a login only from the logged-out state.
			if(m_Parent.getLoginState() == 0)
			{
				m_Parent.startLogin();
			}
		}
		else if (event instanceof LoginResultEvent)
		{
			LoginResultEvent evt = LoginResultEvent.class.cast(event);
			LoginParam param = null;
			
			if (evt.isSuccess())
			{
				param = JJServiceInterface.getInstance().askGetLoginParam();
				if(param != null)
				{
					switch(evt.getMode())
					{
					case LoginParam.MODE_NONREG:
						int count = 0;
						// Counts successful guest logins; only the fifth exactly (count 4 before
						// this one) closes the progress and shows the bind guide, and the sixth
						// and later show nothing.
						count = m_Parent.getConfigManage().getNoRegLoginCount();
					    m_Parent.getConfigManage().setNoRegLoginCount(count + 1);
					    if((count + 1) == 5)
					   	 {
					    		askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
					    		m_Parent.askCreateDialog(MainController.DIALOG_ID_GUIDE_TO_BIND_NO_REG);
					   	}
					    break;
						
					default:
						break;
					}
				}
			}
			else
			{
				// userLoginFailed puts the state back to 0; a failure in mode 2 then offers the
				// retry dialog, while other modes reopen the account selector.
				userLoginFailed(evt.getAttachMsg());
				if(evt.getMode() == 2)
				{
					askCreateDialog(DIALOG_ID_RETRY_NOREG);
				}
				else
				{
					if(m_View != null)
					{
						((ILoginInputView)m_View).setSelectAccountVisiable(true);
					}
				}
			}
		}
		else if (event instanceof EnterLobbyEvent)
		{
			// Lobby entry is where the login completes: pushes are scheduled and userLoginSuccess
			// runs before the counters and prompts.
			PushManager.getInstance(m_Context).schedule();
			userLoginSuccess();
			int nLoginCount = m_Parent.getConfigManage().getLoginCount();
			// The config login count stops rising once it passes 5; e.g. 5 becomes 6, and 6 stays
			// 6.
			if(nLoginCount <= 5)
			{
				m_Parent.getConfigManage().setLoginCount(nLoginCount + 1);
			}		
			//login completed, here show
			MainController.getInstance().showPrompt();
		}
		else if(event instanceof RequirementCheckedEvent) 
		{
			// Finishes a lobby click that was waiting for match data, but only while that click is
			// still pending.
			if(isTourneyReady() && bOnClickLobby) 
			{
				bOnClickLobby = false;
				askDestroyDialog(DIALOG_ID_PREPARE_TOURNEY);
				m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOBBY);
			} 
		}
		else if (event instanceof SignupResultEvent)
		{
			// Closes the progress from onClickQuickStart whatever the outcome; only failures show
			// the service's message.
			m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
			SignupResultEvent evt = SignupResultEvent.class.cast(event);
			if (!evt.isSuccess())
			{
				Logger.info(TAG, "HandleMessage SignupResultEvent failed");
				JJUtil.prompt(m_Context, evt.getAttachMsg());	
			}
		}
		else if (event instanceof UserAccountChangedEvent)
		{
			if (m_View != null) {
				((ILoginInputView)m_View).refreshUserInfo();
			}
			// After the view refresh, a bind prompt the parent marked as pending is shown once.
			checkPromptNoRegBind();
		}
		else if (event instanceof GrowChangedEvent)
		{
			if (m_View != null) {
				((ILoginInputView)m_View).refreshUserInfo();
			}
		}
		else if(event instanceof GetHeadImgEvent)
		{
			GetHeadImgEvent evt = (GetHeadImgEvent)event;
			int headId = evt.getHeadId();
			String newUrl = evt.getHeadSrc();
			Logger.info(TAG,"handleEvent IN,GetHeadImgEvent,headId= " + headId + ",src=" + newUrl);
			// The new head image address is cached under its id before the view is asked to show
			// it; without a view or an address nothing is stored.
			if ((m_View != null) && (newUrl != null))
			{
				HeadImgData.getInstance().addHeadImgUrl(headId, newUrl);
				((ILoginInputView)m_View).setHeadImg(headId);
			}
		}
		else if (event instanceof NotifyMsgUpdate) {
			if (m_View != null) {
				((ILoginInputView)m_View).refreshUnreadMsg();
			}
		}
		else if (event instanceof GetAccessTokenEvent) 
		{
			GetAccessTokenEvent evt = GetAccessTokenEvent.class.cast(event);
			LoginParam param = null;
			int nMode = 0;
			
			if(evt.isSuccess())
			{
				// The new tokens are written into the service's param and saved back before either
				// mode goes on.
				param = JJServiceInterface.getInstance().askGetLoginParam();
				nMode = param.m_nMode;
				param.accessToken = evt.getAccessToken();
				param.refreshToken = evt.getRefreshToken();
				JJServiceInterface.getInstance().askSetLoginParam(param);
				
				if(nMode == LoginParam.MODE_360)
				{
					// In partner mode m_strPassword must hold a decimal integer, since it goes
					// through Integer.valueOf before the partner login request.
					JJServiceInterface.getInstance().askOpenPartnerLoginReq(param.m_strUserName, 
							Integer.valueOf(param.m_strPassword), evt.getAccessToken(), evt.getRefreshToken());
				}
				else if(nMode == LoginParam.MODE_RANDOM_PWD)
				{
					// Random-password mode restarts the login, which now carries the refreshed
					// tokens.
					MainController.getInstance().startLogin();
				}
			}
			else
			{
				// A failed token request closes the progress and shows a prompt; no retry follows.
				askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
				JJUtil.prompt(m_Context, "获取Token失败！");
			}
		}
		else if (event instanceof TokenErrEvent)
		{
			TokenErrEvent evt = (TokenErrEvent)event;
			LoginParam param = null;
			String appKey = null;
			
			// Only param 10001 is handled: the saved refresh token is sent to get new tokens, and
			// the reply comes back as the GetAccessTokenEvent handled above.
			switch(evt.getParam())
			{
			case 10001:
				param = JJServiceInterface.getInstance().askGetLoginParam();
				if(param != null)
				{
					switch(param.m_nMode)
					{
					case LoginParam.MODE_360:
						try
						{
							// Partner mode reads its app key from the manifest meta-data; if the
							// lookup throws, the stack trace is printed and no token request is
							// sent.
							ApplicationInfo appInfo = MainController.getInstance().getApplication().getPackageManager().getApplicationInfo(
								 MainController.getInstance().getApplication().getPackageName(), PackageManager.GET_META_DATA);
							appKey = appInfo.metaData.getString("QHOPENSDK_APPKEY");
							Logger.info("LoginFlow", "startLogin, mode=" + param.m_nMode);
							JJServiceInterface.getInstance().askGetAccessToken("refresh_token", param.refreshToken, appKey);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						break;
						
					case LoginParam.MODE_RANDOM_PWD:
						Logger.info("LoginFlow", "TokenErrEvent, mode=" + param.m_nMode);
						// Random-password mode refreshes with no app key.
						JJServiceInterface.getInstance().askGetAccessToken("refresh_token", param.refreshToken, null);
						break;
						
					default:
						break;
					}
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Topics open only for a logged-in user (state 2); otherwise a login prompt is shown.
	 */
	public void onClickTopic() {
		if (m_Parent.getLoginState() == 2) {
			m_Parent.askChangeView(ViewDefine.IDENTIFIER_TOPIC);
		} else {
			JJUtil.prompt(m_Context, "请先登录！");
		}
	}
	
	/**
	 * Runs on lobby entry: closes the login progress and updates the login count and state when
	 * user info is present. It then always refreshes the view, reconnects through the parent,
	 * notifies WoManager, cancels match alarms and clears the register-finish flag. The first
	 * logins of the current app version may also get the guest register prompt.
	 */
	private void userLoginSuccess()
	{
		UserInfoBean loginUinUuserinfo = null;
		
		Logger.info(TAG, "userLoginSuccess IN");
		String currentVersion = "";
		askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
		loginUinUuserinfo = JJServiceInterface.getInstance().askGetUserInfo();

		do {
			if (loginUinUuserinfo == null) {
				break;
			}
			// 更新登录次数
			int nLoginCount = JJServiceInterface.getInstance().askGetRealLoginCount();
			Logger.info(TAG, "m_nLoginCount =" + nLoginCount);
			nLoginCount = nLoginCount + 1;
			JJServiceInterface.getInstance().askSetRealLoginCount(nLoginCount);
			if(nLoginCount<=2){
				m_Parent.setNeedShowNewGuide(true);
			}
			if(nLoginCount<=1){
				MainController.getInstance().getConfigManage().setRankSendFlowerCounts(0) ;
			}

			// State 2 is set only when user info exists; without it the steps after the loop still
			// run and the state stays as it was.
			m_Parent.setLoginState(2);
			//is mobile bind
			m_Parent.askIsBindMobile(loginUinUuserinfo.getUserID());
		} while (false);
		if (m_View != null)
		{
			((ILoginInputView)m_View).refreshUserInfo();
		}
		m_Parent.doReConnect();
		
		WoManager.getInstance().login();
		WoManager.getInstance().submitRank();
		JJAlarmManager.getInstance().cancelMatchAlarm(m_Context);

		// Clearing this flag makes the next init rebuild credentials from saved records instead of
		// adopting the service's param.
		MainController.getInstance().setRegisetFinishNeedLoginFlag(false);
		PackageManager packageManager = m_Context.getPackageManager();
		try{
			// The version name keys the per-version login count below; if the package lookup
			// fails, an error is logged and currentVersion keeps its initial value.
			PackageInfo packInfo = 	packageManager.getPackageInfo(m_Context.getPackageName(), 0);
			currentVersion = packInfo.versionName;
		}catch (NameNotFoundException ex) {
			Logger.error(TAG,"Not found this package");	
	    }
		
		int currentVersionloginCount = MainController.getInstance().getConfigManage().getCurrentVersionLoginCount(currentVersion);
		// For the first logins of this version (count below 2), a guest session gets the
		// register-or-try prompt; the check reads this controller's m_LoginParam, not the
		// service's.
		if(currentVersionloginCount < 2) {
			LoginParam param = m_LoginParam;
			Logger.info(TAG, "guideMJJtoChangeName getLoginState= " + m_Parent.getLoginState() + " LoginParam.mode="
					+ param.m_nMode + ",usernamename=" + param.m_strUserName);
			// guest login: prompt to register
			if(m_Parent.getLoginState() == 2 && param != null && param.m_nMode == LoginParam.MODE_NONREG)
			{
				askCreateDialog(DIALOG_ID_REGISTER_TRY_GAME_PROMPT);
			}
			MainController.getInstance().showPrompt();
		}
	}
	
	/**
	 * One-shot: the parent flag is cleared before the dialog is shown, so each time the flag is
	 * set the bind guide appears once, and the gold prompt setting is recorded as true.
	 */
	private void checkPromptNoRegBind()
	{
		if (m_Parent.getNeedPromptNoRegBind() == true) {
			m_Parent.setNeedPromptNoRegBind(false);
			m_Parent.getConfigManage().setNoRegGoldPrompt(true);
		    m_Parent.askCreateDialog(MainController.DIALOG_ID_GUIDE_TO_BIND_NO_REG);
		}
	}
	
	/**
	 * Undoes a login attempt in this order: progress closed, error shown, network dropped, state
	 * set to 0, which lets autoLogin try again later.
	 */
	private void userLoginFailed(String strError)
	{
		Logger.info(TAG, "userLoginFailed IN");
		askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
		JJUtil.prompt(m_Context, strError);
		m_Parent.disconnectNetwork();
		m_Parent.setLoginState(0);
	}
	

	/**
	 * After the screen's transition animation, an automatic login starts from the logged-out state
	 * unless the parent reports no action; the pending bind prompt is checked either way.
	 */
	@Override
	protected void onTransferAnimEnd()
	{
		super.onTransferAnimEnd();
		Logger.info(TAG, "autoLogin, state=" + m_Parent.getLoginState());
		if (m_Parent.getLoginState() == 0)
		{
			if(!m_Parent.isNoAction()){
				Logger.info(TAG, "---call init-----");
				init();
				autoLogin();
			}
		}
		checkPromptNoRegBind();
	}

	/**
	 * The game-specific factory builds the view only once; later calls keep the existing one.
	 */
	@Override
	protected void createView()
	{
		Logger.info(TAG, "login input view current time is " + System.currentTimeMillis());
		if (m_View == null)
		{
			m_View = JJGameSpcAPI.createLoginInputView(m_Context, this);
		}
	}
	
	/**
	 * Records the requested id in m_createDialogID, then builds or reuses the matching dialog and
	 * shows it; nothing is shown when the parent has no activity, and unknown ids are ignored.
	 */
	@Override
	protected void askCreateDialog(int nDialogId)
	{		
		if (Logger.enabled)
		{
			Logger.info(TAG, "askCreateDialog IN, id=" + nDialogId);
		}
		Activity activity = null;
		m_createDialogID = nDialogId;

		activity = m_Parent.getActivity();
		if (activity == null)
		{
			return;
		}
		
		switch (nDialogId)
		{
		case DIALOG_ID_AUTO_LOGIN:
			if (m_AutoLoginDialog == null)
			{
				m_AutoLoginDialog = new CommonProgressDialog(activity);
				m_AutoLoginDialog.setMessage("登录中，请稍候...");
				m_AutoLoginDialog.setCanceledOnTouchOutside(false);
				m_AutoLoginDialog.setOnCancelListener(new AutoLoginCancelListener(this));
			}
			// A pending automatic relogin changes the message, even on a reused dialog.
			if (m_Parent.getNeedAutoRelogin())
			{
				m_AutoLoginDialog.setMessage(m_Context.getString(R.string.wait_relogin));
			}
			m_AutoLoginDialog.show();
			break;

		case DIALOG_ID_EXIT_APP:
			// Destroying first forces a rebuild on every request, so the game view and the
			// remaining-match check are evaluated again each time.
			this.askDestroyDialog(DIALOG_ID_EXIT_APP);
			if (m_exitAppDialog == null)
			{
				m_exitAppDialog = new CommonAlertDialog(activity);
				View view = null;
				
				// A game-specific view replaces the whole content and reports choices through
				// ExitAppViewCallback; without one, the standard title, the message or sign-up
				// view, and the exit and cancel buttons are used.
				view = JJGameSpcAPI.createExitAppDialogView(activity, new ExitAppViewCallback(this));
				if(view != null)
				{
					m_exitAppDialog.setContentView(view);
				}
				else
				{
					if(JJUtil.isPromptMatchRemain())
					{
						m_exitAppDialog.setView(createExitLobbyDialogView(activity));
					}
					else
					{
						m_exitAppDialog.setMessage(m_Context.getString(R.string.exit_app_prompt));
					}
					m_exitAppDialog.setTitle(m_Context.getString(R.string.prompt));
					m_exitAppDialog.setButton1(m_Context.getString(R.string.exit), new ExitAppConfirmListener(this));
					m_exitAppDialog.setButton2(m_Context.getString(R.string.cancel), new ExitAppCancelListener(this));
				}
				m_exitAppDialog.setOnCancelListener(new ExitAppCancelDialogListener(this));
				m_exitAppDialog.setCancelable(true);
			}
			m_exitAppDialog.show();
			break;
			
		case DIALOG_ID_BIND_NOREG_MOBILE:
			this.askDestroyDialog(DIALOG_ID_BIND_NOREG_MOBILE);
			if (m_askBindDialog == null)
			{
				m_askBindDialog = new CommonAlertDialog(activity);
				m_askBindDialog.setMessage("亲，建议您注册升级成JJ账号，可自动保留当前账号所有财物和账户信息，JJ账号方便又安全，还可多端登陆。");
				m_askBindDialog.setTitle("提示");

				m_askBindDialog.setButton1("退出", new BindAccountExitListener(this));
				m_askBindDialog.setButton2("马上注册", new BindAccountRegisterListener(this));
				m_askBindDialog.setCancelable(true);
				m_askBindDialog.setCanceledOnTouchOutside(true);
				
				m_askBindDialog.setOnCancelListener(new BindAccountCancelListener(this));
			}
			m_askBindDialog.show();
			break;
			
		case DIALOG_ID_RETRY_NOREG:
			this.askDestroyDialog(DIALOG_ID_RETRY_NOREG);
			if (m_retryNoRegDialog == null)
			{
				m_retryNoRegDialog = new CommonAlertDialog(activity);
				m_retryNoRegDialog.setMessage("来宾登录失败，是否重试？");
				m_retryNoRegDialog.setTitle(m_Context.getString(R.string.prompt));
				m_retryNoRegDialog.setButton1("取消", new RetryNoRegCancelListener(this));
				m_retryNoRegDialog.setButton2("重试", new RetryNoRegRetryListener(this));
				m_retryNoRegDialog.setCancelable(true);
				m_retryNoRegDialog.setCanceledOnTouchOutside(true);
				m_retryNoRegDialog.setOnCancelListener(new RetryNoRegCancelDialogListener(this));
			}
			m_retryNoRegDialog.show();
			break;
			
		case DIALOG_ID_PROMPT_TO_CHANGE_NAME:
			this.askDestroyDialog(DIALOG_ID_PROMPT_TO_CHANGE_NAME);
			if (m_changeNameDialog == null)
			{
				m_changeNameDialog = new CommonAlertDialog(activity);
				m_changeNameDialog.setTitle(m_Context.getString(R.string.prompt));
				// Building this view moves the rename deadline 30 days ahead, as
				// createMJJPromptView does.
				m_changeNameDialog.setView(createMJJPromptView(activity,
						m_Context.getString(R.string.modify_nickname_guide, m_strCurNickname)));
				m_changeNameDialog.setButton1(m_Context.getString(R.string.modify), new ModifyNameConfirmListener(this));
				m_changeNameDialog.setButton2(m_Context.getString(R.string.cancel), new ModifyNameCancelListener(this));
				m_changeNameDialog.setCancelable(true);
				m_changeNameDialog.setCanceledOnTouchOutside(true);
				m_changeNameDialog.setOnCancelListener(new ModifyNameCancelDialogListener(this));
			}

			m_changeNameDialog.show();
			break;
			
		case DIALOG_ID_REGISTER_TRY_GAME_PROMPT:
		{
			if (activity == null)
			{
				return;
			}
			
			// This prompt is built anew on every request; its dismiss listener clears the field,
			// and this controller receives its button clicks.
			registerUserReigisterPrompt registerFinishPrompt = new registerUserReigisterPrompt(activity);
			registerFinishPrompt.setOnClickRegTryGameListener(this);
			m_ShowRegisterTryGameDialog = new Dialog(activity, R.style.DimNoTitleDialog);
			m_ShowRegisterTryGameDialog.setContentView(registerFinishPrompt);
			m_ShowRegisterTryGameDialog.setCancelable(true);

			WindowManager.LayoutParams attributes = m_ShowRegisterTryGameDialog.getWindow().getAttributes();
			if (attributes != null) {
				attributes.width = JJDimen2.getRatePx(454);
				attributes.height = JJDimen2.getRatePx(277);
				m_ShowRegisterTryGameDialog.onWindowAttributesChanged(attributes);
			}
			m_ShowRegisterTryGameDialog.setOnDismissListener(new RegisterTryGameDismissListener(this));
			m_ShowRegisterTryGameDialog.setOnCancelListener(new RegisterTryGameCancelListener(this));
			m_ShowRegisterTryGameDialog.show();
			break;
		}
		case DIALOG_ID_PREPARE_TOURNEY:
			this.askDestroyDialog(DIALOG_ID_PREPARE_TOURNEY);
			if (m_updateTourneyDialog == null)
			{
				m_updateTourneyDialog = new CommonProgressDialog(activity);
				m_updateTourneyDialog.setMessage("正在加载比赛数据...");
			}
			// The cancel listener is set on every request, whether the dialog was built or reused;
			// cancelling also clears the pending lobby click.
			m_updateTourneyDialog.setOnCancelListener(new UpdateTourneyCancelListener(this));
			m_updateTourneyDialog.show();
			break;
				
		default:
			break;
		}
	}
	
	/**
	 * Dismisses the dialog for the id if it is showing and drops the reference; exceptions inside
	 * each case are swallowed, and ids without a case are ignored.
	 */
	@Override
	protected void askDestroyDialog(int nDialogId)
	{
		if (Logger.enabled)
		{
			Logger.info(TAG, "askDestroyDialog IN, id=" + nDialogId);
		}
		
		switch (nDialogId)
		{
	 	case DIALOG_ID_AUTO_LOGIN:
			try
			{
				if (m_AutoLoginDialog != null && m_AutoLoginDialog.isShowing())
				{
					m_AutoLoginDialog.dismiss();
				}
				m_AutoLoginDialog = null;
			}
			catch (Exception e)
			{
			}
			break;
	 	
	 	case DIALOG_ID_EXIT_APP:
	 		try
			{
				if (m_exitAppDialog != null && m_exitAppDialog.isShowing())
				{
					m_exitAppDialog.dismiss();
				}
				m_exitAppDialog = null;
			}
			catch (Exception e)
			{
			}
	 		break;
	 		
		case DIALOG_ID_BIND_NOREG_MOBILE:
			try
			{
				if (m_askBindDialog != null && m_askBindDialog.isShowing())
				{
					m_askBindDialog.dismiss();
				}
				m_askBindDialog = null;
			}
			catch (Exception e)
			{
			}
			break;
			
		case DIALOG_ID_REGISTER_TRY_GAME_PROMPT:
			try {
				if (m_ShowRegisterTryGameDialog != null && m_ShowRegisterTryGameDialog.isShowing()) {
					m_ShowRegisterTryGameDialog.dismiss();
				}
				m_ShowRegisterTryGameDialog = null;
			} catch (Exception e) {
			}
			break;
			
		case DIALOG_ID_PREPARE_TOURNEY:
			try
			{
				if(m_updateTourneyDialog != null && m_updateTourneyDialog.isShowing())
				{
					m_updateTourneyDialog.dismiss();
				}
				m_updateTourneyDialog = null;
			}
			catch(Exception e)
			{
			}
			break;
			
		default:
			break;
		}
	}
	/**
	 * The prompt is closed before any choice is acted on; choice 1 opens the JJ login view, 3
	 * starts registration, and 0, 2 or any other value do nothing further.
	 */
	@Override
	public void onClick_Register_TryGame_Btn(int v) {
		askDestroyDialog(DIALOG_ID_REGISTER_TRY_GAME_PROMPT);
		switch (v) {
		case 0:
		case 2:
			askDestroyDialog(DIALOG_ID_REGISTER_TRY_GAME_PROMPT);
			break;
		case 1:
			m_Parent.askChangeView(ViewDefine.IDENTIFIER_JJ_LOGIN);
			break;
 		case 3:
 			onClickRegister();
 			break;
 		default:
 			break;
        }
	}

	/**
	 * The sign-up link of the exit dialog: closes it and signs up for the remaining match.
	 */
	private static class SignupTextClickListener implements View.OnClickListener
	{
		private final LoginInputController m_Controller;

		SignupTextClickListener(LoginInputController a_Controller)
		{
			m_Controller = a_Controller;
		}

		public void onClick(View v)
		{
			m_Controller.askDestroyDialog(DIALOG_ID_EXIT_APP);
			m_Controller.signupSignInMatch();
		}
	}

	/**
	 * The register link of the exit dialog: closes it and opens registration.
	 */
	private static class RegisterTextClickListener implements View.OnClickListener
	{
		private final LoginInputController m_Controller;

		RegisterTextClickListener(LoginInputController a_Controller)
		{
			m_Controller = a_Controller;
		}

		public void onClick(View v)
		{
			m_Controller.askDestroyDialog(DIALOG_ID_EXIT_APP);
			m_Controller.onClickRegister();
		}
	}

	/**
	 * Cancelling the login progress aborts the login, as the back key does.
	 */
	private static class AutoLoginCancelListener implements DialogInterface.OnCancelListener
	{
		private final LoginInputController m_Controller;

		AutoLoginCancelListener(LoginInputController a_Controller)
		{
			m_Controller = a_Controller;
		}

		public void onCancel(DialogInterface dialog)
		{
			m_Controller.m_Parent.logout();
			m_Controller.askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
		}
	}

	/**
	 * The choices of a game's own exit view: sign up for the remaining match, register, or exit.
	 */
	private static class ExitAppViewCallback implements OnSelectListener
	{
		private final LoginInputController m_Controller;

		ExitAppViewCallback(LoginInputController a_Controller)
		{
			m_Controller = a_Controller;
		}

		public void onSelectItem(int position)
		{
			m_Controller.askDestroyDialog(DIALOG_ID_EXIT_APP);
			switch (position)
			{
			case EXIT_DIALOG_ITEM_1:
				m_Controller.signupSignInMatch();
				break;
			case EXIT_DIALOG_ITEM_2:
				m_Controller.onClickRegister();
				break;
			case EXIT_DIALOG_ITEM_EXIT:
				m_Controller.m_Parent.askExitApp();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A dialog button or cancel that closes its dialog and, if asked, exits the app.
	 */
	private static class DialogCloser implements CommonAlertDialog$CommonAlertDialogBtnClickListener, DialogInterface.OnCancelListener
	{
		final LoginInputController m_Controller;
		private final int m_nDialogId;
		private final boolean m_bExit;

		DialogCloser(LoginInputController a_Controller, int a_nDialogId, boolean a_bExit)
		{
			m_Controller = a_Controller;
			m_nDialogId = a_nDialogId;
			m_bExit = a_bExit;
		}

		/**
		 * When an exit is asked for, it comes only after the dialog is closed.
		 */
		public void onClick()
		{
			close();
			if (m_bExit)
			{
				m_Controller.m_Parent.askExitApp();
			}
		}

		public void onCancel(DialogInterface dialog)
		{
			close();
		}

		void close()
		{
			// askDestroyDialog has no case for the retry and rename dialogs: they are closed here.
			CommonAlertDialog dialog = null;
			if (m_nDialogId == DIALOG_ID_RETRY_NOREG)
			{
				dialog = m_Controller.m_retryNoRegDialog;
				m_Controller.m_retryNoRegDialog = null;
			}
			else if (m_nDialogId == DIALOG_ID_PROMPT_TO_CHANGE_NAME)
			{
				dialog = m_Controller.m_changeNameDialog;
				m_Controller.m_changeNameDialog = null;
			}
			if (dialog != null)
			{
				dialog.dismiss();
			}
			m_Controller.askDestroyDialog(m_nDialogId);
		}
	}

	/**
	 * These subclasses only fix the dialog id and the exit flag; ExitAppConfirmListener and
	 * BindAccountExitListener are the only ones that exit the app.
	 */
	private static class ExitAppConfirmListener extends DialogCloser
	{
		ExitAppConfirmListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_EXIT_APP, true);
		}
	}

	private static class ExitAppCancelListener extends DialogCloser
	{
		ExitAppCancelListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_EXIT_APP, false);
		}
	}

	private static class ExitAppCancelDialogListener extends DialogCloser
	{
		ExitAppCancelDialogListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_EXIT_APP, false);
		}
	}

	private static class BindAccountExitListener extends DialogCloser
	{
		BindAccountExitListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_BIND_NOREG_MOBILE, true);
		}
	}

	private static class BindAccountRegisterListener extends DialogCloser
	{
		BindAccountRegisterListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_BIND_NOREG_MOBILE, false);
		}

		/**
		 * Overrides the button so that registration, not an exit, follows the close.
		 */
		public void onClick()
		{
			close();
			m_Controller.onClickRegister();
		}
	}

	private static class BindAccountCancelListener extends DialogCloser
	{
		BindAccountCancelListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_BIND_NOREG_MOBILE, false);
		}
	}

	private static class RetryNoRegCancelListener extends DialogCloser
	{
		RetryNoRegCancelListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_RETRY_NOREG, false);
		}
	}

	/**
	 * Tries the guest login again.
	 */
	private static class RetryNoRegRetryListener extends DialogCloser
	{
		RetryNoRegRetryListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_RETRY_NOREG, false);
		}

		public void onClick()
		{
			close();
			m_Controller.nonRegLogin();
		}
	}

	private static class RetryNoRegCancelDialogListener extends DialogCloser
	{
		RetryNoRegCancelDialogListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_RETRY_NOREG, false);
		}
	}

	/**
	 * Opens the modify nickname screen.
	 */
	private static class ModifyNameConfirmListener extends DialogCloser
	{
		ModifyNameConfirmListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_PROMPT_TO_CHANGE_NAME, false);
		}

		public void onClick()
		{
			close();
			m_Controller.m_Parent.askChangeView(ViewDefine.IDENTIFIER_MODIFY_NICKNAME);
		}
	}

	private static class ModifyNameCancelListener extends DialogCloser
	{
		ModifyNameCancelListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_PROMPT_TO_CHANGE_NAME, false);
		}
	}

	private static class ModifyNameCancelDialogListener extends DialogCloser
	{
		ModifyNameCancelDialogListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_PROMPT_TO_CHANGE_NAME, false);
		}
	}

	/**
	 * The register-or-try prompt forgets its dialog once it is gone.
	 */
	private static class RegisterTryGameDismissListener implements DialogInterface.OnDismissListener
	{
		private final LoginInputController m_Controller;

		RegisterTryGameDismissListener(LoginInputController a_Controller)
		{
			m_Controller = a_Controller;
		}

		/**
		 * Clearing the field on any dismissal means askDestroyDialog later finds nothing to close.
		 */
		public void onDismiss(DialogInterface dialog)
		{
			m_Controller.m_ShowRegisterTryGameDialog = null;
		}
	}

	private static class RegisterTryGameCancelListener extends DialogCloser
	{
		RegisterTryGameCancelListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_REGISTER_TRY_GAME_PROMPT, false);
		}
	}

	/**
	 * Cancelling the wait for the match data closes it; the lobby is not entered.
	 */
	private static class UpdateTourneyCancelListener extends DialogCloser
	{
		UpdateTourneyCancelListener(LoginInputController a_Controller)
		{
			super(a_Controller, DIALOG_ID_PREPARE_TOURNEY, false);
		}

		/**
		 * The pending lobby click is cleared before closing, so a later RequirementCheckedEvent
		 * does not switch views.
		 */
		public void onCancel(DialogInterface dialog)
		{
			m_Controller.bOnClickLobby = false;
			close();
		}
	}
}
