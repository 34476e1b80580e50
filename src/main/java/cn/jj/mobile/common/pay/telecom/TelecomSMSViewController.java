/*
 * Telecom SMS charge list. askPay stores the chosen money, gold, scheme id and end mid, then shows
 * confirm dialog 4101. Confirming closes that dialog, and doPay sends a pay-order message and
 * raises parent wait dialog 7. handleEvent receives the PayCommonOrderEvent reply and closes
 * dialog 7. On success with pay type 1003, doCharge reads a number and text from the event param
 * and sends them as SMS; on failure it shows the event's msgParam.
 */
package cn.jj.mobile.common.pay.telecom;

import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.pay.ChargeListViewController;
import cn.jj.mobile.common.pay.PayManager;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.KjchxChargeSureDialogView;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.PayCommonOrderEvent;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.util.DeviceInfo;

import java.util.List;

public class TelecomSMSViewController extends ChargeListViewController {
private static final String TAG = "TelecomSMSViewController";
/**
 * This private field hides the m_Context inherited from ChargeListViewController, and this class's
 * dialog and prompt code reads this copy.
 */
private Context m_Context = null;


	public TelecomSMSViewController( Context a_Context, MainController a_Parent, int a_SubID ) {
		super(a_Context, a_Parent, a_SubID);
		m_Context = a_Context;
	}
    
    @Override
    protected void askPay(int a_nMoney, int a_nGold, int a_SchemeId, int a_EndMid) {
            nMoney = a_nMoney;
            gold = a_nGold;
            schemeId = a_SchemeId;
            endMid = a_EndMid;
            this.askCreateDialog(DIALOG_ID_CMCC_CHARGE_SURE);
    }

	@Override
	protected void createView() {
		super.createView();
	}
	
	@Override
	public int getPayType() {
	    return 4096;
	}

	/**
	 * Values from the latest askPay, overwritten on each call and read both when building the
	 * dialog content and in doPay.
	 */
	private int nMoney = 0;
	private int gold = 0;
	
	
	@Override
	public void handleEvent(IJJEvent a_Event) {
		Logger.log( TAG, "handleEvent in" );
		super.handleEvent(a_Event);
		if (a_Event instanceof PayCommonOrderEvent) {
			// 关闭等待框
			m_Parent.askDestroyDialog(7);
			PayCommonOrderEvent loEvent = (PayCommonOrderEvent)a_Event;
			String lsOrderID = loEvent.getOrderID();
			int lnAmount = loEvent.getAmount();
			int lnPayTypeID = loEvent.getPayTypeID();
			int lnPayTypeSubID = loEvent.getPayTypeSubID();
			boolean lbSuccess = loEvent.getSuccess();
			String lsParam = loEvent.getParam();
			String lsSyncURL = loEvent.getSyncURL();
			Logger.log(TAG, "handleEvent,userId=" + loEvent.getUserID() + ",orderId=" + lsOrderID + ",amount=" + lnAmount + ",payTypeId=" + lnPayTypeID + 
					",payTypeSubId=" + lnPayTypeSubID + ",success=" + lbSuccess + ",param=" +
					lsParam + ",syncURL=" + lsSyncURL + ",msgParam=" + loEvent.getMsgParam());
			if (loEvent.getSuccess()) {
	    		// doPay sends type id 1003, so only a successful reply of that type sends SMS; a
	    		// success with any other type id does nothing.
	    		switch (loEvent.getPayTypeID()) {
	    			case 1003:
	    				doCharge(loEvent);
	    				break;
	    			default:
	    				break;
	    		}
			}
			else {
				JJUtil.chargePrompt(loEvent.getMsgParam());
			}
		}
	}
	
	/**
	 * Stored by askPay and forwarded unchanged in the doPay message.
	 */
	private int  schemeId=0;
	private int  endMid=0;
	
    @Override
    protected void askDestroyDialog(int a_Id) {
    	Logger.log( TAG, "askDestroyDialog in,id=" + a_Id);
    	switch (a_Id) {
    	case DIALOG_ID_CMCC_CHARGE_SURE:
    		if ( mCmccChargeSureDialog != null && mCmccChargeSureDialog.isShowing() ) {
    			mCmccChargeSureDialog.dismiss();
    		}
    		mCmccChargeSureDialog = null;
    		break;
    	}
    }
    
	@Override
	public void onInactive() {
    	// Leaving the screen always closes the confirm dialog.
    	super.onInactive();
            this.askDestroyDialog(DIALOG_ID_CMCC_CHARGE_SURE);
    	}
    	
    	@Override
    	public void onPause() {
    		super.onPause();
    		// Marks the confirm dialog in m_needShowDialogID only when it was the last dialog
    		// created and is still showing at pause.
    		switch( m_createDialogID ) {
    		case DIALOG_ID_CMCC_CHARGE_SURE:
    			if ( mCmccChargeSureDialog != null && mCmccChargeSureDialog.isShowing() ) {
    				m_needShowDialogID = m_createDialogID;
    			}
    			break;
    		}
    	}
    	
    @Override
    protected void askCreateDialog( int a_Id ) {
    	if ( Logger.enabled ) {
    		Logger.log( TAG, "askCreateDialog IN, id=" + a_Id);
    	}
    	// The id is recorded even when there is no activity; onPause reads it.
    	m_createDialogID = a_Id;
    	Activity loActivity = m_Parent.getActivity();
    	if ( loActivity != null ) {
    		switch (a_Id) {
    		case DIALOG_ID_CMCC_CHARGE_SURE:
    			// A showing dialog is destroyed, which nulls the reference, so a new one is built;
    			// an existing dialog that is not showing is reused.
    			if ( mCmccChargeSureDialog != null && mCmccChargeSureDialog.isShowing() ) {
    				this.askDestroyDialog(DIALOG_ID_CMCC_CHARGE_SURE);
    			}
    			if ( mCmccChargeSureDialog == null ) {
    				mCmccChargeSureDialog = new Dialog(loActivity, R.style.Result_Dialog);
    				mCmccChargeSureDialog.setCanceledOnTouchOutside(true);
    				// Cancelling by back or an outside touch goes to onClickCancel, which destroys
    				// the dialog.
    				mCmccChargeSureDialog.setOnCancelListener(new CancelDialogListener(this));
    			}
                            // New content every time, built with the current gold and nMoney.
                            KjchxChargeSureDialogView loContent = new KjchxChargeSureDialogView( m_Context, this,gold, nMoney );
    			mCmccChargeSureDialog.setContentView(loContent);
    			Window loWnd = mCmccChargeSureDialog.getWindow();
    			if ( loWnd != null ) {
    				WindowManager.LayoutParams loWinAttr = loWnd.getAttributes();
    				if ( loWinAttr != null ) {
    					loWinAttr.gravity = Gravity.CENTER;
    					// Fixed size of 413 by 242 dp, converted with getOneDP.
    					loWinAttr.width = (int) (413 * MainController.getOneDP());
    					loWinAttr.height = (int) (242 * MainController.getOneDP());
    					loWnd.setAttributes(loWinAttr);
    				}
    			}
    			mCmccChargeSureDialog.show();
    			break;
    		}
    	}
    }
    
    public void onClickSure() {
        // The confirm dialog is closed before the order is sent.
        this.askDestroyDialog(DIALOG_ID_CMCC_CHARGE_SURE);
        doPay();
    }
    
    private void doPay() {
        // Amount is scaled up by 100 and gold down by 100 with integer division; for example,
        // nMoney 10 and gold 150 give amount 1000 and coin 1.
        int a_nMoney = nMoney * 100;
        int a_nGold = gold / 100;
    	Logger.log(TAG, "paySMS, amount=" + a_nMoney + ", coin=" + a_nGold);
    	UserInfoBean loUserInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
    	if (loUserInfoBean != null) {
    		// Destroy then create keeps a single wait dialog; handleEvent closes it when the reply
    		// arrives.
    		m_Parent.askDestroyDialog(7);
    		m_Parent.askCreateDialog(7);
    		// The type id 1003 sent here is the one handleEvent switches on.
    		JJServiceInterface.getInstance().askSendMsg(
    				LobbyMessageFactory.createMessage( 
    						loUserInfoBean.getUserID(), a_nGold, a_nMoney, 
    						1034,
    						2002, 
    						1003,
    						1316,
    						"",
    						DeviceInfo.getChannelId(MainController.getInstance().getContext()),
    						PayManager.getInstance().getPayGameId(),
    						schemeId,
    						endMid
    					)
    				);
    		Logger.log( TAG, "askPay,userId=" + loUserInfoBean.getUserID()
    				+ ",coin=" + a_nGold
    				+ ",amount=" + a_nMoney
    				+ ",agentid=1034"
    				+ ",zoneid=2002"
    				+ ",typeid=1003"
    				+ ",bankid=1316");
    	}
    }
    
    /**
     * Splits the param on '&'. The value after the first '=' of a pair starting with LongCode
     * becomes the number, and of a pair starting with Cmd becomes the text. For example,
     * "LongCode=A&Cmd=B" gives A and B. Later matches overwrite earlier ones, and a null param
     * leaves both empty.
     */
    private void doCharge( PayCommonOrderEvent a_Msg ) {
    	String phone_number = "";
    	String sms_content = "";
    	String s = a_Msg.getParam();
    	if (s != null) {
    		String [] str1 = s.split("&");
    		for (String str:str1) {
    			if (str.startsWith("LongCode")) {
    				phone_number = str.substring(str.indexOf("=")+1);
    			}
    			else if (str.startsWith("Cmd")) {
    				sms_content = str.substring(str.indexOf("=")+1);
    			}
    		}
    	}
    	// 调用SmsManager.sendTextMessage发送短信
    	Logger.log( TAG, "doCharge, phone_number = " + phone_number
				+ ",sms_content = " + sms_content );
		SmsManager smsManager = SmsManager.getDefault();		
		String receiver = phone_number;
		String msgText = sms_content;
		// Text over 70 characters, the single-message limit for UCS-2 text, is split by
		// divideMessage and each part is sent on its own.
		if (msgText.length() > 70) {
             List<String> contents = smsManager.divideMessage(msgText);
             for (String sms : contents) {
                 smsManager.sendTextMessage(receiver, null, sms, null, null);
             }
         } else {
             smsManager.sendTextMessage(receiver, null, msgText, null, null);
         }
		// Shown right after the send calls; with null sent and delivery intents, no result is
		// awaited.
		JJUtil.prompt( m_Context, "\u53d1\u9001\u5b8c\u6210" );
    }
    

    /**
     * Also reached through CancelDialogListener when the dialog is cancelled.
     */
    public void onClickCancel() {
        this.askDestroyDialog(DIALOG_ID_CMCC_CHARGE_SURE);
    }
    
        /**
         * Confirm-dialog id used by askCreateDialog, askDestroyDialog and onPause.
         */
        public static final int DIALOG_ID_CMCC_CHARGE_SURE = 4101;
        Dialog mCmccChargeSureDialog;
    

	/**
	 * Static nested listener with an explicit owner reference, so cancelling the dialog calls
	 * onClickCancel on that controller.
	 */
	private static class CancelDialogListener implements OnCancelListener {
		private final TelecomSMSViewController m_Owner;

		CancelDialogListener(TelecomSMSViewController owner) {
			m_Owner = owner;
		}

		public void onCancel(DialogInterface dialog) {
			m_Owner.onClickCancel();
		}
	}
}
