/*
 * Charge-list controller for a second card kind. Picking an entry records the amount, scheme id
 * and end mid on the parent controller, then requests view 66.
 */
package cn.jj.mobile.common.pay.szf;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.pay.ChargeListViewController;

public class SZFCardUnicomListViewController extends ChargeListViewController {
private static final String TAG = "SZFCardUnicomListViewController";

	public SZFCardUnicomListViewController( Context a_Context, MainController a_Parent, int a_SubID ) {
		super(a_Context, a_Parent, a_SubID);
		m_Context = a_Context;
	}
    
    @Override
    protected void askPay(int a_nMoney, int a_nType, int a_SchemeId, int a_EndMid) {
    	m_Parent.setSZFChargeUnicomCardAmount(a_nMoney);
    	m_Parent.setSZFChargeUnicomSchemeId(a_SchemeId);
    	m_Parent.setSZFChargeUnicomEndMid(a_EndMid);
    	m_Parent.askChangeView(66);
    }

	@Override
	protected void createView() {
		super.createView();
	}
	
	@Override
	public int getPayType() {
		return 128;
	}
}
