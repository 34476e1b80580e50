/*
 * Routes the charge screen's payment choices to other views through the parent controller and
 * keeps the displayed gold count current. onClickCharge maps a payment type code to a view change.
 * handleEvent refreshes the gold figure whenever the user's account changes.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.ChargeView;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.UserAccountChangedEvent;

public class ChargeViewController extends ViewController {
	public static final String TAG = "ChargeViewController";

	public ChargeViewController(Context context, MainController parent) {
		super(context, parent, 16);
	}


	public void initBtnArr() {
	}
	
	/**
	 * SMS charging goes to the same view as selectHuafubao.
	 */
	public void selectSMS() {
		selectHuafubao();
	}

	public void selectAlipay() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_CHARGE_ALIPAY);
	}

	public void selectUnionpay() { // 网银支付
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_CHARGE_UMPAY);
	}

	public void selectHuafubao() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_CHARGE_HUAFUBAO);
	}
	
	public void selectOther() {
	}
	
	@Override
	public void onClickHall() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_HALL);
	}
	
	@Override
	protected void createView() {
		if (m_View == null) {
			m_View = JJGameSpcAPI.createChargeView(m_Context, this);
		}
	}

	/**
	 * On any UserAccountChangedEvent, the gold is re-read from askGetUserInfo rather than taken
	 * from the event; nothing happens if the user info is missing or the view is not a ChargeView.
	 */
	@Override
	public void handleEvent(IJJEvent event) {
		super.handleEvent(event);
		if (event instanceof UserAccountChangedEvent) {
			UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
			if (userInfo != null) {
				if (m_View != null) {
					if (m_View instanceof ChargeView) {
						((ChargeView) m_View).setGoldNum(userInfo.getGold());
					}
				}
			}
		}
	}

	public void selectG10010SMS() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_CHARGE_WOVAC);
	}
	public void selectEgameSMS() {
		
	}
	public void selectUnicom() {
		
	}

	public void selectG10086SMS() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_CHARGE_CMCC);
	}
	
	public void selectTeleCom() {
		
	}
	
	/**
	 * Type codes are single bit values from 4 to 8192; any other value, including a combination
	 * such as 36, falls to default and does nothing. Code 1024 reaches the Huafubao view through
	 * selectSMS, and 8192 opens a web page through JJUtil.visitUri instead of changing view.
	 */
	public void onClickCharge(int type) {
		Logger.debug(TAG, "onClickCharge in,type=" + type);
		switch (type) {
			case 4:
				selectAlipay();
				break;
			case 32:
				selectG10010SMS();
				break;
			case 64:
				m_Parent.askChangeView(ViewDefine.IDENTIFIER_CHARGE_SZF_LIST_CMCC);
				break;
			case 128:
				m_Parent.askChangeView(ViewDefine.IDENTIFIER_CHARGE_SZF_LIST_UNICOM);
				break;
			case 1024:
				selectSMS();
				break;
			case 2048:
				selectUnionpay();
				break;
			case 4096:
				m_Parent.askChangeView(ViewDefine.IDENTIFIER_CHARGE_TELECOM);
				break;
			case 8192:
				JJUtil.visitUri("http://pay.example/mob_index.php");
				break;
			default:
				break;
		}
	}

	public void onClickContactUs() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_CHARGE_CONTACT_US);

	}
}
