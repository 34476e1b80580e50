/*
 * Prize-exchange screen that lists wares in a ListView. The controller pushes data through
 * setData, which replaces m_List and tells the adapter to redraw. The nested adapter builds one
 * row per prize plus a closing row. It looks up icons and description strings by ware id in two
 * static maps. Row clicks come back to the adapter: exchangeable wares go to the controller's
 * doAction, and the rest to showWareDes with the ware's name and description.
 */
package cn.jj.mobile.games.view;

import cn.jj.mobile.common.data.ExchangePrizeItem;
import android.widget.BaseAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.widget.ListView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeViewContrller;
import cn.jj.mobile.common.lobby.view.impl.IExchangePrizeView;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangePrizeView extends MainFrameView implements IExchangePrizeView {
	/**
	 * Action code passed to the controller's doAction when a row's exchange button is clicked.
	 */
	private static final int EXCHANGE_TYPE_VIEW = 0;
	private static final String TAG = "ExchangePrizeView";
	/**
	 * Assigned only after super(context) returns; row clicks call through it.
	 */
	ExchangePrizeViewContrller m_Controller = null;
	// set by setupListen, which the super constructor calls: no initializer, which would run after it
	private ExchangePrizeListAdapter m_ListAdapter;
	private ListView listView;
	/**
	 * Elements are read as ExchangePrizeItem in getView; the list may be replaced wholesale by
	 * setData.
	 */
	List m_List = new ArrayList();

	public ExchangePrizeView(Context context, ExchangePrizeViewContrller controller) {
		super(context);
		Logger.debug(TAG, "ExchangePrizeView");
		m_Controller = controller;
		
	}

	private void refreshView() {
		// Before setupListen has created the adapter, only m_List changes; the adapter reads it
		// once it exists.
		if (m_ListAdapter != null) {
			m_ListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.exchange_prize;
	}
	
	@Override
	protected int getTitleId() {
		return R.drawable.exchange_prize_title;
	}

	@Override
	public void setData(List list) {
		// A null list makes getCount return 0, so no rows show, not even the closing row.
		m_List = list;
		refreshView();
	}

	// 物品编号对应的描述文字
	static Map DES_MAP = new HashMap();
	static {
		// Keys are boxed ware ids and values are string resource ids; a ware missing here gets an
		// empty description.
		DES_MAP.put(3190, R.string.exchange_prize_des_3190);
		DES_MAP.put(2788, R.string.exchange_prize_des_2788);
		DES_MAP.put(510, R.string.exchange_prize_des_510);
		DES_MAP.put(505, R.string.exchange_prize_des_505);
		DES_MAP.put(1741, R.string.exchange_prize_des_1741);
		DES_MAP.put(2894, R.string.exchange_prize_des_2894);
		DES_MAP.put(2960, R.string.exchange_prize_des_2960);		
		DES_MAP.put(2912, R.string.exchange_prize_des_2912);
	}
	// 物品编号对应的图标
	static Map ICON_MAP = new HashMap();
	static {
		// Different wares can share a drawable, as 3190 and 2894 do here; a ware not listed gets
		// icon 0.
		ICON_MAP.put(3190, R.drawable.warecompose_image_id_994);
		ICON_MAP.put(2788, R.drawable.warecompose_image_id_2912);
		ICON_MAP.put(510, R.drawable.warecompose_image_id_525);
		ICON_MAP.put(505, R.drawable.warecompose_image_id_526);
		ICON_MAP.put(1741, R.drawable.warecompose_image_id_1741);
		ICON_MAP.put(2894, R.drawable.warecompose_image_id_994);
		ICON_MAP.put(2960, R.drawable.warecompose_image_id_2960);		
		ICON_MAP.put(2912, R.drawable.warecompose_image_id_2912);
	}

	@Override
	protected void setupListen() {
		Logger.debug(TAG, "setuplisten");
		super.setupListen();
		// The adapter is created even when the list view is missing; it is then simply not
		// attached.
		listView = (ListView) findViewById(R.id.exchange_prize_list);
		m_ListAdapter = new ExchangePrizeListAdapter(this);
		if (listView != null) {
			 listView.setAdapter(m_ListAdapter);
		}
	}

	/**
	 * One row a prize, then a closing row with the list's prompt. A row's button exchanges the
	 * prize or shows its description.
	 */
	private static class ExchangePrizeListAdapter extends BaseAdapter implements ExchangePrizeItemView.OnClickItemListener {
		private final ExchangePrizeView m_Owner;

		ExchangePrizeListAdapter(ExchangePrizeView owner) {
			m_Owner = owner;
		}

		public int getCount() {
			// The extra slot is the closing row. Example: 3 prizes give 4 rows, positions 0–2 are
			// prizes and 3 is the closing row.
			return m_Owner.m_List == null ? 0 : m_Owner.m_List.size() + 1;
		}

		public Object getItem(int position) {
			// A position equal to the list size returns null, which getView treats as the closing
			// row.
			return position < m_Owner.m_List.size() ? m_Owner.m_List.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it is an ExchangePrizeItemView; otherwise a new
			// row is inflated.
			ExchangePrizeItemView view = convertView instanceof ExchangePrizeItemView ? (ExchangePrizeItemView) convertView
					: new ExchangePrizeItemView(m_Owner.getContext());
			view.setOnClickItemViewListener(this);
			// Even positions show the background image and odd ones hide it, giving alternating
			// stripes.
			view.setBackVisible(position % 2 == 0 ? View.VISIBLE : View.INVISIBLE);
			ExchangePrizeItem item = (ExchangePrizeItem) getItem(position);
			// For the closing row only setLast runs. The other fields keep whatever a reused row
			// held, but its main content is hidden.
			view.setLast(item == null);
			if (item != null) {
				view.setWareId(item.m_nWareId);
				view.setName(item.m_strName);
				view.setNum(item.m_nCount);
				view.setCanExchange(item.m_bCanExchange);
				Integer icon = (Integer) ICON_MAP.get(item.m_nWareId);
				view.setIcon(icon != null ? icon.intValue() : 0);
			}
			return view;
		}

		public void onClickItemListener(ExchangePrizeItemView itemView, int type) {
			// The id comes from the row, where getView stored it from the item at that position.
			int nWareId = itemView.getWareId();
			if (type == ExchangePrizeItemView.TYPE_EXCHANGE) {
				m_Owner.m_Controller.doAction(EXCHANGE_TYPE_VIEW, nWareId);
			} else {
				Integer des = (Integer) DES_MAP.get(nWareId);
				// A ware with no description mapping is shown with an empty string.
				String strDes = des != null ? m_Owner.getResources().getString(des.intValue()) : "";
				m_Owner.m_Controller.showWareDes(itemView.getWareName(), strDes);
			}
		}
	}
}
