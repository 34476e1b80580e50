/*
 * Base controller for a charge list screen: subclasses pick the pay type and carry out the
 * payment, while this class builds the ChargeListView and fills it. createView makes the view,
 * then setViewData reads the pay config for getPayType() and the current user's gold, and then the
 * view is refreshed. A UserAccountChangedEvent updates the gold shown. Contact-us clicks go to the
 * parent, and pay clicks go to askPay.
 */
package cn.jj.mobile.common.pay;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.view.pay.ChargeListView;
import cn.jj.service.data.db.PayConfigItem;
import cn.jj.service.data.db.PayItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.UserAccountChangedEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class ChargeListViewController extends ViewController {

	public ChargeListViewController(Context a_Context, MainController a_Parent,
			int a_nIdentifier) {
		super(a_Context, a_Parent, a_nIdentifier);
		m_Context = a_Context;
	}

	private static final String TAG = "ChargeSelectViewController";

	/**
	 * Casts m_View without a check, so it may only run after createView has set a ChargeListView.
	 */
	private void refreshView() {
		((ChargeListView) m_View).refreshView();
	}

	protected abstract void askPay(int a_nPayType, int a_nAmount, int a_nPreID,
			int a_nZoneID);

	public abstract int getPayType();

	@Override
	protected void createView() {
		// The view must exist before setViewData, because setViewData writes into it through
		// casts.
		this.m_View = new ChargeListView(m_Context, this, getIdentifier());
		setViewData(getPayType());
		refreshView();
	}

	@Override
	public void handleEvent(IJJEvent a_objEvent) {
		super.handleEvent(a_objEvent);
		if (a_objEvent instanceof UserAccountChangedEvent) {
			UserInfoBean userInfo = JJServiceInterface.getInstance()
					.askGetUserInfo();
			if (userInfo == null) {
				return;
			}
			// Skips the update if the event arrives before the view is created.
			if (m_View == null || !(m_View instanceof ChargeListView)) {
				return;
			}
			((ChargeListView) m_View).setGold(userInfo.getGold());
			return;
		}
	}

	public void onClickContactUs() {
		m_Parent.askChangeView(53);
	}

	public void onClickPay(int a_nPayType, int a_nAmount, int a_nPreID,
			int a_nZoneID) {
		askPay(a_nPayType, a_nAmount, a_nPreID, a_nZoneID);
	}

	/**
	 * Copies each PayItem of the config into a ChargeItemData in list order; when no config exists
	 * for the type, the notice and the list are left as they were, but the gold is still set.
	 */
	protected void setViewData(int payType) {
		PayConfigItem item = null;
		item = JJServiceInterface.getInstance().askGetPayConfigItem(payType);
		String note = "";
		List<ChargeItemData> listData = null;
		if (item != null) {
			note = item.getNote();

			List<PayItem> listPayItem = (List<PayItem>) item
					.getPayItemlist();
			listData = new ArrayList<ChargeItemData>();
			ChargeItemData data = null;
			for (PayItem payItem : listPayItem) {
				data = new ChargeItemData();
				data.setGold(payItem.getGold());
				data.setImg(payItem.getIconId());
				data.setMoney(payItem.getCost());
				data.setNote(payItem.getNote());
				data.setSchemeId(payItem.getSchemeId());
				data.setEndMid(payItem.getEndMid());
				listData.add(data);
			}
			((ChargeListView) m_View).setPayNotice(note);
			((ChargeListView) m_View).setData(listData);
		}
		UserInfoBean userInfo = JJServiceInterface.getInstance()
				.askGetUserInfo();
		if (userInfo == null) {
			return;
		}
		((ChargeListView) m_View).setGold(userInfo.getGold());
	}
}
