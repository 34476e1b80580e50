/*
 * Same flow as the CMCC charge screen, for the Unicom card. The constructor may open dialog 6, and
 * createView builds SZFChargeUnicomView, which submits the card through sureCharge. sureCharge
 * validates the input, shows wait dialog 2 and sends a purchase-card order. The
 * PurchaseCardOrderEvent reply closes dialog 2 and passes its result code and note to the view.
 */
package cn.jj.mobile.common.pay.szf;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.view.impl.ISZFChargeView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.pay.SZFChargeUnicomView;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.PurchaseCardOrderEvent;
import cn.jj.service.util.DeviceInfo;

public class SZFChargeUnicomViewController extends ViewController {
	private static final String TAG = "SZFChargeViewController";
	/**
	 * Held for the view through the getters and setters; sureCharge reads its parameters instead
	 * of these fields.
	 */
	private String m_strCardNo;
	private String m_strPassword;

	public SZFChargeUnicomViewController( Context a_Context, MainController a_Parent, int a_ID ) {
		super(a_Context, a_Parent, a_ID);
    	// Dialog 6 opens only if the config allows the prompt and the last login mode equals 2.
    	boolean lbNeedPrompt = !MainController.getInstance().getConfigManage().getNoRegChargePrompt();
    	// login mode 2: registered from the client
    	if ( lbNeedPrompt && ( JJServiceInterface.getInstance().askGetLastLoginMode() == 2 ) ) {
    		m_Parent.askCreateDialog(6);
    	}
    }

	@Override
	protected void createView() {
		// Created on first call only and reused afterwards.
		if ( m_View == null ) {
			m_View = new SZFChargeUnicomView( m_Context, this );
		}
	}
	
	public String getCardNo() {
		return m_strCardNo;
	}
	public String getPassword() {
		return m_strPassword;
	}
	
	@Override
	public void handleEvent(IJJEvent a_Event) {
		// The base class runs first; only PurchaseCardOrderEvent gets extra handling here.
		super.handleEvent(a_Event);
		if (a_Event != null) {
			if (a_Event instanceof PurchaseCardOrderEvent) {
				if (m_Parent != null) {
					// Dismisses wait dialog 2 raised by sureCharge.
					m_Parent.askDestroyDialog(2);
				}
				if ( m_View != null ) {
					PurchaseCardOrderEvent loEvent = (PurchaseCardOrderEvent)a_Event;
					((ISZFChargeView)this.m_View).updatePrompt(loEvent.getRet(), loEvent.getNote());
				}
			}
		}
	}
	
	@Override
	public boolean onBackPressed() {
		//SZFChargeUnicomView.onBackPressed()返回true，事件已被该对象消化，事件终止处理
		if ((m_View instanceof ISZFChargeView) && ((ISZFChargeView)m_View).onBackPressed() ) {
			return true;
		}
		//SZFChargeUnicomView.onBackPressed()返回false，事件未被该对象处理，将事件传到上层对象处理
		return super.onBackPressed();
	}
	
	public void sureCharge(int a_nCardType, int a_nCardAmount, String a_strCardNo, String a_strCardPassword, int a_SchemeId,
			int a_EndMid) {
    	// Validation stops at the first failing rule, with a prompt: amount greater than 0, card
    	// number of 10 or more characters, password of 8 or more characters. For example, a
    	// 7-character password with a valid amount and card number fails only the last check.
    	if (a_nCardAmount <= 0) {
        	JJUtil.prompt(MainController.getInstance().getContext(), 
        			"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5145\u503c\u91d1\u989d\uff01");
    	}
    	else if ((a_strCardNo == null) || (a_strCardNo.length() < 10)) {
        	JJUtil.prompt(MainController.getInstance().getContext(), 
        			"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5145\u503c\u5361\u5361\u53f7\uff01");
		} else if ((a_strCardPassword == null) || (a_strCardPassword.length() < 8)) {
        	JJUtil.prompt(MainController.getInstance().getContext(), 
        			"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5145\u503c\u5361\u5bc6\u7801\uff01");
        
		}else {
			// Wait dialog 2 is shown before the order goes out and is closed by handleEvent.
			m_Parent.askCreateDialog(2);
			int deviceid = DeviceInfo.getChannelId(MainController.getInstance().getContext());
	    	// The password never appears in the log; the card number does.
	    	Logger.log( TAG, "sureCharge IN, a_nCardType=" + a_nCardType 
	    			+ ", a_nCardAmount=" + a_nCardAmount
	    			+ ", a_strCardNo=" + a_strCardNo
	    			+ ", a_strCardPassword=******");
    		UserInfoBean loUserInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
	    	if (loUserInfoBean != null) {
		    	// Scaled by 100 and sent as both amount fields; for example, an amount of 30
		    	// becomes 3000.
		    	int content = a_nCardAmount * 100;
		    	JJServiceInterface.getInstance().askPurchaseCardOrder(loUserInfoBean.getUserID(), "", deviceid, a_nCardType, content, 
		    			content, 0, a_strCardNo, a_strCardPassword, a_SchemeId, a_EndMid);
	    	}
		}
	}

	public void setCardNo(String a_strCardNo) {
		this.m_strCardNo = a_strCardNo;
	}
	public void setPassword(String a_strPassword) {
		this.m_strPassword = a_strPassword;
	}
}
