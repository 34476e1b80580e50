/*
 * Drives in-app charging through the dcLoader Utils payment SDK for a charge page. doPay may first
 * show a register prompt; pay then shows a waiting dialog and sends a pay-order message to the
 * lobby service. When a PayCommonOrderEvent reply arrives, handleEvent closes that dialog. On
 * success, it matches the returned code against the current game's item table and hands the item,
 * sync URL and order ID to the SDK, whose listener reports the outcome as a prompt. The register
 * dialog's listeners share the stored pay arguments and the no-register prompt flag.
 */
package cn.jj.mobile.common.pay.g10010.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.IUIContants;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.pay.ChargeListViewController;
import cn.jj.mobile.common.pay.PayManager;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.PayCommonOrderEvent;
import cn.jj.service.log.Logger;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.util.DeviceInfo;

import com.unicom.dcLoader.Utils;

public class WoVACViewController extends ChargeListViewController {
	private static final String TAG = "WoVACViewController";
	private CommonProgressDialog m_ProgressDialog = null;
	public static final String appId = "YOUR_APP_ID";
	public static final String appId_Mahjong = "YOUR_MAHJONG_APP_ID";
	public static final String appId_Mahjong_TP = "YOUR_MAHJONG_TP_APP_ID";
	public static final String prmCode = "YOUR_PRM_CODE";
	public static final String cpId = "YOUR_CP_ID";
	public static final int DIALOG_ID_WAIT_ORDER = 31;
	public static final int DIALOG_ID_GUIDE_TO_BIND_NO_REG = 32;
	
	/**
	 * Price tables, one per game, with each row giving yuan, gold, promotion gold, consume code,
	 * custom code and description; getPayItemByCode picks a table by game ID and matches the
	 * consume code.
	 */
	public static final WoVacItem[] CHARGE_PARAM_LORD = new WoVacItem[] {
		new WoVacItem(2, 1100, 0, "130227135044", "90285007520130418162435789300002", "1100金币，金额：2元。"),
		new WoVacItem(5, 2700, 0, "130227135502", "90285007520130418162435789300004", "2700金币，金额：5元。"),
		new WoVacItem(10, 5400, 0, "130227135628", "90285007520130418162435789300001", "5400金币，金额：10元。"),
		new WoVacItem(15, 8100, 0, "130227135803", "90285007520130418162435789300003", "8100金币，金额：15元。"),
	};
	
	public static final WoVacItem[] CHARGE_PARAM_LORD_HL = new WoVacItem[] {
		new WoVacItem(2, 1100, 0, "130227140746", "90285007520120907984900001", "1100金币，金额：2元。"),
		new WoVacItem(5, 2700, 0, "130227140919", "90285007520120907984900004", "2700金币，金额：5元。"),
		new WoVacItem(10, 5400, 0, "130227140953", "90285007520120907984900003", "5400金币，金额：10元。"),
		new WoVacItem(15, 8100, 0, "130227141026", "90285007520120907984900002", "8100金币，金额：15元。"),
	};
	
	public static final WoVacItem[] CHARGE_PARAM_MAHJONG = new WoVacItem[] {
		new WoVacItem(2, 1100, 0, "130613005863", "90285007520130514110615246200001", "1100金币，金额：2元。"),
		new WoVacItem(5, 2700, 0, "130613005864", "90285007520130514110615246200002", "2700金币，金额：5元。"),
		new WoVacItem(10, 5400, 0, "130613005865", "90285007520130514110615246200003", "5400金币，金额：10元。"),
		new WoVacItem(15, 8100, 0, "130613005866", "90285007520130514110615246200004", "8100金币，金额：15元。"),
	};
	
	public static final WoVacItem[] CHARGE_PARAM_MAHJONG_TP = new WoVacItem[] {
		new WoVacItem(2, 1100, 0, "130428000702", "90285007520121128141542684900001", "1100金币，金额：2元。"),
		new WoVacItem(5, 2700, 0, "130428000703", "90285007520121128141542684900002", "2700金币，金额：5元。"),
		new WoVacItem(10, 5400, 0, "130428000704", "90285007520121128141542684900003", "5400金币，金额：10元。"),
		new WoVacItem(15, 8100, 0, "130428000705", "90285007520121128141542684900004", "8100金币，金额：15元。"),
	};
	
	/**
	 * Pay arguments saved by doPay while the register prompt is open, so RegisterLaterListener can
	 * replay the same pay call.
	 */
	int m_nPayItemMoney;
	int m_nPayItemGold;
	int m_nPaySchemeId;
	int m_nPayEndMid;
	
	private CommonAlertDialog m_toRegisterDialog = null;
	public WoVACViewController(Context context, MainController controller) {
		super(context, controller, 47);

		// Game ID 4 and 3 get their own SDK app IDs and any other ID uses appId; the SDK singleton
		// is initialised on each construction with a new VacPayReuslt listener.
		String APPID	= appId;
        if (JJUtil.getGameID() == 4)
            APPID = appId_Mahjong;
        else if (JJUtil.getGameID() == 3)
        	APPID = appId_Mahjong_TP;
        String gameName = JJUtil.getGameName(JJUtil.getGameID());
		Utils.getInstances().init(m_Parent.getActivity(), APPID, prmCode, cpId, "Example Studio", 
				"000 00000000", gameName, new VacPayReuslt()
		);
	}	
	
    /**
     * Static, so its prompts go to the shared m_Context; a result code other than 1, 2 or 3 shows
     * nothing, and on failure the SDK's extraMsg is appended to the text.
     */
    public static class VacPayReuslt implements Utils.UnipayPayResultListener{
		@Override
		public void PayResult(String transactionID, int resultCode, int payCode,
				String extraMsg) {
	        switch (resultCode) {
	        case 1://成功
	        	JJUtil.prompt(m_Context, "亲！恭喜您支付成功！请稍后查收！");
                break;
            case 2://失败
            	JJUtil.prompt(m_Context, "亲！支付失败，" + extraMsg);
                break;
            case 3://取消
            	JJUtil.prompt(m_Context, "亲！支付已取消");
                break;
	        }
		}    	
    }
	
	/**
	 * Returns the item whose consume code exactly equals code in the current game's table, or null
	 * when code is null or nothing matches; handlResultEvent treats null as an order failure.
	 */
	private static WoVacItem getPayItemByCode(String code) {
		if (code == null)
			return null;
		
		// Game ID 5 uses LORD_HL, 4 MAHJONG and 3 MAHJONG_TP; every other ID falls back to
		// CHARGE_PARAM_LORD.
		WoVacItem[] items = CHARGE_PARAM_LORD;
		if (JJUtil.getGameID() == 5)
			items = CHARGE_PARAM_LORD_HL;
		else if (JJUtil.getGameID() == 4)
			items = CHARGE_PARAM_MAHJONG;
		else if (JJUtil.getGameID() == 3)
			items = CHARGE_PARAM_MAHJONG_TP;
		for (int i = 0; i < items.length; i++){
			if (items[i].mConsumeCode.compareTo(code) == 0)
				return items[i];
		}
		
		return null;
	}
	
	/**
	 * The sync URL goes to setBaseInfo before pay so the SDK has it when the single-item payment
	 * starts; the amount is sent as whole yuan, e.g. "5" for the 2700-gold row.
	 */
	private static void callWoVacPay(WoVacItem aChargeItem, String paras, String transactionId) {
		Logger.log(TAG, "call pay, order=" + transactionId + ", url=" + paras);
		UserInfoBean ub = JJServiceInterface.getInstance().askGetUserInfo();
		// With no user info, the user ID stays empty and the SDK call still goes ahead.
		String userId = "";
		if(ub != null) {
			userId = String.valueOf(ub.getUserID());
		}
		
		Utils.getInstances().setBaseInfo(m_Parent.getActivity(), true, false, paras);
        Utils.getInstances().pay(m_Parent.getActivity(), aChargeItem.mConsumeCode, aChargeItem.mCustomeCode, 
        		aChargeItem.mDescription, String.valueOf(aChargeItem.getMoneyYuan()), transactionId, 
        		userId, Utils.VacMode.single, new VacPayReuslt());			
	}

	/**
	 * The event's param carries the consume code; a matching item starts the SDK payment with the
	 * event's sync URL and order ID, otherwise a retry-later prompt is shown.
	 */
	public static void handlResultEvent(PayCommonOrderEvent aArg1) {
		WoVacItem item = getPayItemByCode(aArg1.getParam());
		if (item != null)
			callWoVacPay(item, aArg1.getSyncURL(), aArg1.getOrderID());
		else {
			Logger.log(TAG, "pay order return failed: " + aArg1.getParam());
			JJUtil.prompt(m_Context, "亲，订单获取失败，绿色游戏，健康生活，过会儿再来试试吧。");
		}
	}	
	
    /**
     * Backing out of the register dialog clears the prompt flag and leaves the pay page.
     */
    class RegisterCancelListener implements OnCancelListener {
    	private WoVACViewController m_parent;
    	RegisterCancelListener(WoVACViewController viewController) {
    		m_parent = viewController;
    	}
		@Override
		public void onCancel(DialogInterface dialog) {
			MainController.getInstance().getConfigManage()
           	.setNoRegChargePrompt(false);
			m_parent.goBack();
		}
    }

    /**
     * The later button sets the prompt flag so doPay won't ask again, closes the dialog and pays
     * with the arguments doPay stored.
     */
    class RegisterLaterListener implements DialogInterface.OnClickListener {
    	private WoVACViewController m_parent;
    	RegisterLaterListener(WoVACViewController viewController) {
    		m_parent = viewController;
    	}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			MainController.getInstance().getConfigManage()
            	.setNoRegChargePrompt(true);
			   askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
               pay(m_nPayItemMoney, m_nPayItemGold, m_nPaySchemeId, m_nPayEndMid);
		}
    }
	
    /**
     * The register-now button closes the dialog, clears the flag and opens the account-bind view
     * instead of paying.
     */
    class RegisterNowListener implements DialogInterface.OnClickListener {
    	private WoVACViewController m_parent;
    	RegisterNowListener(WoVACViewController viewController) {
    		m_parent = viewController;
    	}
		@Override
		public void onClick(DialogInterface dialog, int which) {
				   askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
                   MainController.getInstance().getConfigManage()
                   .setNoRegChargePrompt(false);
                   MainController.getInstance().gotoView(IUIContants.UIT_ACCOUNT_BIND_WITH_TRANS, true);
		}
    }
	
	/**
	 * Goes straight to pay, skipping the register check that doPay makes.
	 */
	@Override
	protected void askPay(int nMoney, int nGold, final int nSchemeId, int nEndMid) {
		pay(nMoney, nGold, nSchemeId, nEndMid );	
	}    

    /**
     * Swaps the two amounts before building the order: with nMoney 5 and nGold 2700, realMoney
     * becomes 27 and Money 500, sent in that order in the pay-order message.
     */
    final void pay(int nMoney, int nGold, final int nSchemeId, int nEndMid) {
        Logger.log(TAG, "nMoney = " + nMoney + ", gold = " + nGold +",schemeId = " + nSchemeId);

        int realMoney = nGold/100;
        nGold = nMoney*100;
        int Money = nGold;
        
		// With no user info, no order is sent and no wait dialog appears.
		UserInfoBean ub = JJServiceInterface.getInstance().askGetUserInfo();
		if(ub != null) {
			// The wait dialog stays until handleEvent gets the order reply or the view goes
			// inactive.
			askCreateDialog(DIALOG_ID_WAIT_ORDER);
			JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory.createPayOrderMsg(ub.getUserID(), realMoney, Money, 1032, 2002, 1002,
					  1402, "",DeviceInfo.getDeviceId(MainController.getInstance().getContext()),
					  PayManager.getInstance().getPayGameId(), nSchemeId, nEndMid));			
		}
	}	
	
    @Override
    protected void createView() {
    	super.createView();
    }
        
    /**
     * 弹出对话框
     * 
     * @param aDialogId
     */
    @Override
    public void askCreateDialog(int aDialogId) {
        switch (aDialogId) {
        case DIALOG_ID_WAIT_ORDER:
            // Destroying first nulls m_ProgressDialog, so the check below always builds a fresh
            // dialog and at most one is showing.
            askDestroyDialog(DIALOG_ID_WAIT_ORDER);
            if (null == m_ProgressDialog) {
                m_ProgressDialog = new CommonProgressDialog(m_Parent
                        .getActivity());
                m_ProgressDialog.setMessage("正在生成订单，请稍候...");
            }
            m_ProgressDialog.show();
            break;
        case DIALOG_ID_GUIDE_TO_BIND_NO_REG:
        	 askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
        	 // Setting the prompt flag on creation keeps a later doPay from reopening this prompt
        	 // unless a listener clears the flag.
        	 if (null == m_toRegisterDialog){
        		 MainController.getInstance().getConfigManage()
     	         .setNoRegChargePrompt(true);
        		 m_toRegisterDialog = new CommonAlertDialog(m_Parent.getActivity());
        		 m_toRegisterDialog.setTitle(MainController.getString(R.string.prompt));
        		 m_toRegisterDialog.setMessage("亲，建议您注册升级成JJ账号，可自动保留当前账号所有财物和账户信息，JJ账号方便又安全，还可多端登陆。");
        		 m_toRegisterDialog.setButton1("以后再说", new RegisterLaterListener(this));
        		 m_toRegisterDialog.setButton2("马上注册", new RegisterNowListener(this));
        		 
        	 }
        	 
        	 // The cancel listener is attached on every show, outside the creation block.
        	 m_toRegisterDialog.setOnCancelListener(new RegisterCancelListener(this));
        	 m_toRegisterDialog.show();
        	 break;
        default:
            break;
        }

    }

    /**
     * 销毁对话框
     * 
     * @param aDialogId
     */
    @Override
    public void askDestroyDialog(int aDialogId) {
        // Each dismiss also nulls its field so askCreateDialog builds a new dialog next time;
        // unknown IDs are ignored.
        switch (aDialogId) {
        case DIALOG_ID_WAIT_ORDER:
            if (null != m_ProgressDialog) {
                m_ProgressDialog.dismiss();
                // 置空
                m_ProgressDialog = null;
            }
            break;
        case DIALOG_ID_GUIDE_TO_BIND_NO_REG:
        	if(null != m_toRegisterDialog) {
        		m_toRegisterDialog.dismiss();
        		m_toRegisterDialog = null;
        	}
        	break;
        default:
            break;
        }

    }    
    
	@Override
	public int getPayType() {
		return 32;
	}	
	
	@Override
	public void handleEvent(IJJEvent aEvent) {
		super.handleEvent(aEvent);
		Logger.log(TAG, "handleEvent IN, this=" + this + ", e=" + aEvent);
		// Any order reply first closes the wait dialog; a failed reply shows its message
		// parameters via chargePrompt instead of opening the SDK.
		if(aEvent instanceof PayCommonOrderEvent){
			askDestroyDialog(DIALOG_ID_WAIT_ORDER);
			PayCommonOrderEvent e = (PayCommonOrderEvent)aEvent;
			if (e.getSuccess()) {
				handlResultEvent(e);				
			} else {
				Logger.log(TAG, "pay order return not success");
				JJUtil.chargePrompt(e.getMsgParam());
			}
		}
	}
	
	@Override
	public void onInactive() {
		super.onInactive();
		// Both dialogs are closed when the page goes inactive so neither outlives the view.
		askDestroyDialog(DIALOG_ID_WAIT_ORDER);
		askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void doPay(int nMoney, int nGold, final int nSchemeId, int nEndMid) {
		// temporary (unregistered) accounts are asked once to register before paying
		if(!MainController.getInstance().getConfigManage().getNoRegChargePrompt() &&
				JJServiceInterface.getInstance().askGetLastLoginMode() == 2) {
			// Saved for RegisterLaterListener, which calls pay with them once the user picks
			// later.
			m_nPayItemMoney = nMoney;
			m_nPayItemGold = nGold;
			m_nPaySchemeId = nSchemeId;
			m_nPayEndMid = nEndMid;
			askCreateDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
		}
		else {
			pay(nMoney, nGold, nSchemeId, nEndMid);
		}
	}
	
    private static int getStaticEcaschemeId(int nSchemeId) {
 		return 0;
    }

    /**
     * Leaves this pay page without paying.
     */
    final void goBack() {
        // Used when the register dialog is cancelled, returning to the upper view.
        m_Parent.askReturnUpper();
    }
}
