/*
 * Charge-list controller for one card kind that does not pay directly. Picking an entry stores the
 * amount, scheme id and end mid on the parent controller, then asks the parent to switch to view
 * 65.
 */
package cn.jj.mobile.common.pay.szf;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.pay.ChargeListViewController;

public class SZFCardCMCCListViewController extends ChargeListViewController {
private static final String TAG = "SZFCardCMCCListViewController";

	public SZFCardCMCCListViewController( Context a_Context, MainController a_Parent, int a_SubID ) {
		super(a_Context, a_Parent, a_SubID);
		m_Context = a_Context;
	}
    
    @Override
    protected void askPay(int a_nMoney, int a_nGold, int a_SchemeId, int a_EndMid) {
    	m_Parent.setSZFChargeCMCCCardAmount(a_nMoney);
    	m_Parent.setSZFChargeCMCCSchemeId(a_SchemeId);
    	m_Parent.setSZFChargeCMCCEndMid(a_EndMid);
    	m_Parent.askChangeView(65);
    }

	@Override
	protected void createView() {
		super.createView();
	}
	
	@Override
	public int getPayType() {
		return 64;
	}
}
