/*
 * Adapter that turns the owning ChargeListView's data list into ChargeItemView rows. It reads
 * listView.data directly, so it shows whatever setData last stored. Row clicks go to the list
 * view's controller.
 */
package cn.jj.mobile.games.view.pay;

import android.view.View;
import android.view.ViewGroup;

import cn.jj.mobile.common.pay.ChargeItemData;
import cn.jj.mobile.common.util.JJBaseAdapter;

public class ChargeListView$ChargeListAdapter extends JJBaseAdapter {
	final ChargeListView listView;
	
	public ChargeListView$ChargeListAdapter(ChargeListView a_View) {
		listView = a_View;
	}
	
	/**
	 * getView:组装一行充值数据到ListView.
	 * 
	 * @param position
	 *            传入当前行的position.
	 * @param convertView
	 *            可复用的View,为空则新建.
	 * @param parent
	 *            父容器.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChargeItemView sv = null;
		// 若当前item为空，则新建
		if (convertView == null) {
			sv = new ChargeItemView(listView.getContext());
			// The listener is attached only when a row is created, and a recycled row keeps it.
			// The values it reports come from the setters below, so they follow the row's current
			// position.
			sv.setChargeItemOnClickListener(new ChargeItemClickHandler(this));
		} else {
			// 若item不为空，则复用当前的view
			sv = (ChargeItemView) convertView;
		}
		if (null != listView.data && listView.data.size() > 0) {
			// Each element is expected to be a ChargeItemData; a null element leaves a recycled
			// row showing its previous values.
			ChargeItemData itemData =(ChargeItemData) listView.data.get(position);
			if (null != itemData) {
				sv.setIcon(itemData.getImg());
				sv.setGold(itemData.getGold());
				sv.setNote(itemData.getNote());
				sv.setSchemeId(itemData.getSchemeId());
				sv.setEndMid(itemData.getEndMid());
				sv.setMoney(itemData.getMoney());
			} 
		}
		return sv;
	}

	/**
	 * getCount:获取充值列表的大小.
	 * 
	 * @return int 返回充值列表的大小.
	 */
	@Override
	public int getCount() {
		int size = 0;
		if (null != listView.data) {
			size = listView.data.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row's charge button asks the page's controller to pay for that row.
	 */
	private static class ChargeItemClickHandler implements ChargeItemView$ChargeItemOnClickListener {
		private final ChargeListView$ChargeListAdapter m_Owner;

		ChargeItemClickHandler(ChargeListView$ChargeListAdapter owner) {
			m_Owner = owner;
		}

		public void onClickChargeItem(int a_Coin, int a_Gold, int a_schemeID, int a_endMid) {
			// Reaches the controller through the package-private fields listView and m_Controller
			// and passes the clicked row's values on unchanged.
			m_Owner.listView.m_Controller.onClickPay(a_Coin, a_Gold, a_schemeID, a_endMid);
		}
	}
}
