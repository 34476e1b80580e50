/*
 * Adapter for InventoryView's ware list. It reads the view's wareDataList directly on every call
 * rather than keeping a copy. Each row is a WareItemView showing the ware's name, count and
 * whether it can be exchanged, with a background on every other row. A row stores its position as
 * its item id, and the shared click listener uses that id to find the ware in the list at click
 * time and pass the action to the InventoryViewController.
 */
package cn.jj.mobile.games.view;

import cn.jj.mobile.common.lobby.controller.InventoryViewController;
import android.view.View;
import android.view.ViewGroup;

import cn.jj.mobile.common.data.WareItemData;
import cn.jj.mobile.common.util.JJBaseAdapter;

public class WareListAdapter extends JJBaseAdapter {

	final InventoryView inventoryView;
	
	public WareListAdapter(InventoryView inventoryView) {
		super();
		this.inventoryView = inventoryView;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return inventoryView.wareDataList != null ? inventoryView.wareDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (inventoryView.wareDataList == null || inventoryView.wareDataList.size() == 0) {
			return null;
		}
		
		WareItemData data = (WareItemData) inventoryView.wareDataList.get(position);
		
		if (data != null) {
			
			WareItemView view;
			
			// A click listener is attached only when a row is created. Recycled rows keep theirs,
			// and only their position id and contents are refreshed below.
			if (convertView == null) {
				view = new WareItemView(inventoryView.getContext());
				view.setOnClickWareItemViewListener(new WareItemClickListener(WareListAdapter.this));
			}
			else {
				view = (WareItemView) convertView;
			}
			
			// Even positions show the row background and odd positions hide it, giving alternating
			// stripes.
			if (position % 2 == 0) {
				view.setBackVisible(View.VISIBLE);
			}
			else {
				view.setBackVisible(View.INVISIBLE);
			}
			
			// The position is stored on the row so the click listener can look the ware up again,
			// since the listener itself is not tied to a position.
			view.setItemViewId(position);
			view.setWareName(data.getWareName());
			view.setWareNum(data.getWareCount());
			view.setCanExchange(data.isCanExchange());
			return view;
		}
				
		return null;
	}

	/**
	 * The prompt button shows the ware's description; the exchange button starts its exchange.
	 */
	private static class WareItemClickListener implements WareItemView.OnClickWareItemViewListener {
		private final WareListAdapter m_Owner;

		WareItemClickListener(WareListAdapter owner) {
			m_Owner = owner;
		}

		public void onClickWareItemView(WareItemView view, int nType) {
			InventoryViewController controller = m_Owner.inventoryView.m_Controller;
			int nId = view.getItemViewId();
			WareItemData data = (WareItemData) m_Owner.inventoryView.wareDataList.get(nId);
			// The clicked ware is recorded as the controller's current selection before either
			// action, and also for any other click type.
			controller.setCurrentSelectWareID(data.getWareId());
			if (nType == WareItemView.TYPE_DES) {
				// The description request passes the row position and null.
				controller.showWareIntro(nId, null);
			} else if (nType == WareItemView.TYPE_EXCHANGE_PRIZE) {
				// 0 is the controller's EXCHANGE_TYPE_VIEW: ask which way to exchange.
				controller.doAction(0, data.getWareId());
			}
		}
	}
}
