/*
 * Serves as the app's Android Application. At startup it initializes logging and quits the process
 * when the network operator name reads "Android". Otherwise it registers the crash handler, then
 * gets and initializes the MainController singleton kept in m_Controller. createViewController
 * maps a ViewDefine identifier to a new screen controller, handing each one this application and
 * m_Controller, so it relies on onCreate having run first. onExit releases sound, notification and
 * controller resources, and onTerminate also reaches it.
 */
package cn.jj.mobile.common.application;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.controller.AboutViewController;
import cn.jj.mobile.common.lobby.controller.AccountListViewController;
import cn.jj.mobile.common.lobby.controller.BindMobileViewController;
import cn.jj.mobile.common.lobby.controller.ChargeViewController;
import cn.jj.mobile.common.lobby.controller.DrawMoneyViewController;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeDetailViewController;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeRealObjectRuler;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeViewContrller;
import cn.jj.mobile.common.lobby.controller.GetBackPasswdViewController;
import cn.jj.mobile.common.lobby.controller.GetJoinMatchCardViewController;
import cn.jj.mobile.common.lobby.controller.HelpViewController;
import cn.jj.mobile.common.lobby.controller.InventoryViewController;
import cn.jj.mobile.common.lobby.controller.JJLoginViewController;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
import cn.jj.mobile.common.lobby.controller.LoginInputController;
import cn.jj.mobile.common.lobby.controller.MobileRegisterViewController;
import cn.jj.mobile.common.lobby.controller.ModifyNickNameViewController;
import cn.jj.mobile.common.lobby.controller.MoreGameViewController;
import cn.jj.mobile.common.lobby.controller.NormalRegisterViewController;
import cn.jj.mobile.common.lobby.controller.PersonalCenterViewController;
import cn.jj.mobile.common.lobby.controller.RegisterSelectViewController;
import cn.jj.mobile.common.lobby.controller.SettingViewController;
import cn.jj.mobile.common.lobby.controller.SwitchViewController;
import cn.jj.mobile.common.lobby.controller.TitleDetailViewController;
import cn.jj.mobile.common.lobby.controller.TopicViewController;
import cn.jj.mobile.common.lobby.controller.WareComposeViewController;
import cn.jj.mobile.common.lobby.controller.WelcomeController;
import cn.jj.mobile.common.lobby.controller.YunStorageViewController;
import cn.jj.mobile.common.pay.ChargeContactUsViewController;
import cn.jj.mobile.common.pay.alipay.AlipayViewController;
import cn.jj.mobile.common.pay.g10010.controller.WoVACViewController;
import cn.jj.mobile.common.pay.g10086.controller.CmccDianshuViewController;
import cn.jj.mobile.common.pay.g10086.controller.CmccExitViewController;
import cn.jj.mobile.common.pay.g10086.controller.CmccSMSViewController;
import cn.jj.mobile.common.pay.huafubao.HuafubaoViewController;
import cn.jj.mobile.common.pay.szf.SZFCardCMCCListViewController;
import cn.jj.mobile.common.pay.szf.SZFCardUnicomListViewController;
import cn.jj.mobile.common.pay.szf.SZFChargeCMCCViewController;
import cn.jj.mobile.common.pay.szf.SZFChargeUnicomViewController;
import cn.jj.mobile.common.pay.telecom.TelecomSMSViewController;
import cn.jj.mobile.common.pay.umpay.UmpayViewController;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.common.util.CrashHandler;
import cn.jj.mobile.common.yunStorage_manager.controller.YunStorageUserGuideViewController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

public class JJApplication extends Application
{
	private final String TAG = "JJApplication";
	/**
	 * Null until onCreate assigns the singleton; every controller built by createViewController
	 * receives this reference, and onExit calls finish on it.
	 */
	protected MainController m_Controller = null;

	/**
	 * 是否模拟器
	 */
	private boolean isEmulator()
	{
		// Returns true only when a TelephonyManager exists and its network operator name equals
		// exactly "Android"; a null manager, a null name or any other name yields false.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (Logger.enabled)
		{
			Logger.log(TAG, "isEmulator IN, tm=" + tm);
		}

		if (null != tm)
		{
			String operatorName = tm.getNetworkOperatorName();
			if (Logger.enabled)
			{
				Logger.log(TAG, "isEmulator IN, networkOperator=" + operatorName);
			}

			if ("Android".equals(operatorName))
			{
				return true;
			}
		}
		return false;
	}

	private void listenCrash()
	{
		CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
	    crashHandler.init(getApplicationContext(),JJUtil.getGameID());
	}

	private void loadG10086Lib(){
		// The loaded flag lives on MainController, so once it is set, repeated calls here skip the
		// load.
		boolean isLoaded = MainController.getInstance().isG10086LibLoaded();
		Logger.log(TAG, "loadG10086Lib in,isLoaded=" + isLoaded);
		if (!isLoaded){
			try{
				// System.loadLibrary resolves this short name to the platform-specific native
				// library file name.
				System.loadLibrary("megjb");
			}catch (Exception e){
				Logger.log(TAG, "loadG10086Lib erro:"+e.getMessage());
			}
			// Set after the attempt whatever its outcome, so a load that threw an Exception is not
			// retried by later calls.
			MainController.getInstance().setG10086LibLoaded(true);
		}
	}
	
	/**
	 * Builds a fresh controller on each call with nothing cached, so two calls with the same
	 * identifier give two separate instances. An identifier not listed falls to default and null
	 * is returned, which callers must handle.
	 */
	public ViewController createViewController(int controllerID)
	{
		ViewController controller = null;
		switch (controllerID) {
		case ViewDefine.IDENTIFIER_WELCOME:
			controller = new WelcomeController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_LOGIN_INPUT:
			controller = new LoginInputController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_GET_BACK_PASSWORD:
			controller = new GetBackPasswdViewController(this, m_Controller);
			break;

		case ViewDefine.IDENTIFIER_LOBBY:
			controller = new LobbyViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_EXCHANGE_PRIZE:
			controller = new ExchangePrizeViewContrller(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_DETAIL:
			controller = new ExchangePrizeDetailViewController(this,
					m_Controller);
			break;
		case ViewDefine.IDENTIFIER_HELP:
			controller = new HelpViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_ABOUT:
			controller = new AboutViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_PERSONAL_CENTER:

			controller = new PersonalCenterViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_REGISTER_SELECT:
			controller = new RegisterSelectViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_NORMAL_REGISTER:
			controller = new NormalRegisterViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_INVENTORY:
			controller = new InventoryViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_CHARGE:
			controller = new ChargeViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_WARECOMPOSE:
			controller = new WareComposeViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_ALIPAY:
			controller = new AlipayViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_SETTING:
			controller = new SettingViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_ACCOUNT_LIST:
			controller = new AccountListViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_REAL_OBJECT_RULER:
			controller = new ExchangePrizeRealObjectRuler(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_MODIFY_NICKNAME:
			controller = new ModifyNickNameViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_MOBILE_REGISTER:
			controller = new MobileRegisterViewController(this, m_Controller);
			break;
		// Both switch identifiers build the same controller class.
		case ViewDefine.IDENTIFIER_SWITCH_LOBBY:
		case ViewDefine.IDENTIFIER_SWITCH_GAME:
			controller = new SwitchViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_TITLE_DETAIL:
			controller = new TitleDetailViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_WOVAC:
			controller = new WoVACViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_CMCC:
			// This and the other charge controllers built with three arguments also receive the
			// identifier that selected them.
			controller = new CmccSMSViewController(this, m_Controller,
					controllerID);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_TELECOM:
			controller = new TelecomSMSViewController(this, m_Controller,
					controllerID);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_CMCC_DIANSHU:
			controller = new CmccDianshuViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_CONTACT_US:
			controller = new ChargeContactUsViewController(this, m_Controller,
					controllerID);
			break;
		case ViewDefine.IDENTIFIER_CMCC_EXIT:
			controller = new CmccExitViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_MORE_GAME:
			controller = new MoreGameViewController(this,m_Controller);
			break;

		case ViewDefine.IDENTIFIER_CHARGE_HUAFUBAO:
			controller = new HuafubaoViewController(this, m_Controller,
					controllerID);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_UMPAY:
			controller = new UmpayViewController(this, m_Controller,
					controllerID);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_SZF_CMCC:
			controller = new SZFChargeCMCCViewController(this, m_Controller,
					controllerID);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_SZF_LIST_CMCC:
			controller = new SZFCardCMCCListViewController(this, m_Controller,
					controllerID);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_SZF_UNICOM:
			controller = new SZFChargeUnicomViewController(this, m_Controller,
					controllerID);
			break;
		case ViewDefine.IDENTIFIER_CHARGE_SZF_LIST_UNICOM:
			controller = new SZFCardUnicomListViewController(this,
					m_Controller,
					controllerID);
			break;
		case ViewDefine.IDENTIFIER_YUNSTORAGE:
			controller = new YunStorageViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_YUNSTORAGE_GUIDE:
			controller = new YunStorageUserGuideViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_BIND_MOBILE:
			controller = new BindMobileViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_GET_CARD:
			controller = new GetJoinMatchCardViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_TOPIC:
			controller = new TopicViewController(this, m_Controller);
			break;
		case ViewDefine.IDENTIFIER_DRAW_MONEY:
			controller = new DrawMoneyViewController(this,m_Controller);
			break;
		case ViewDefine.IDENTIFIER_JJ_LOGIN:
			controller = new JJLoginViewController(this, m_Controller);
			break;
		default:
			break;
		}
		return controller;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Initialized before isEmulator, which logs through Logger when logging is enabled.
		Logger.init();
		
		if (isEmulator())
		{
			// The process ends here, before crash handling and MainController setup run.
			System.exit(0);
			return;
		}
		// The crash handler is registered before MainController.init, so it is already in place
		// while init runs; it is given the game ID from JJUtil.
		listenCrash();
		m_Controller = MainController.getInstance();
		m_Controller.init(this);
	}

	public void onExit()
	{
		// Requires m_Controller to be non-null, i.e. onCreate must have completed; releases the
		// sound pool and cancels the notification before finishing the main controller.
		Logger.log(TAG, "onExit IN");
		SoundManager.getInstance().releasePool();
		JJUtil.cancelNotification(this);
		m_Controller.finish();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		Logger.log(TAG, "onTerminate IN");
		// Runs the same teardown as an explicit exit, after the framework's own onTerminate.
		onExit();
	}
}
