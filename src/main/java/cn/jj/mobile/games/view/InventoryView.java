/*
 * Lists the user's wares (inventory items) for the InventoryView screen, or shows an empty-list
 * prompt when there are none. The controller hands in the list through setWareDateList.
 * WareListAdapter reads wareDataList directly from this view on every call, so replacing the list
 * and then calling refresh or notifying the adapter is enough to redraw the rows.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.InventoryViewController;
import cn.jj.mobile.common.lobby.view.impl.IInventoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存页面
 *
 */
public class InventoryView extends MainFrameView implements IInventoryView {

	private static final String TAG = "InventoryView";
	
	/**
	 * Read directly by WareListAdapter and its click listener. Row positions index into this list.
	 */
	List wareDataList = new ArrayList();
	private WareListAdapter m_ListAdapter;
	InventoryViewController m_Controller;
	private ListView wareListView;
	
	public InventoryView(Context context,InventoryViewController controller) {
		super(context);
		this.m_Controller = controller;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.inventory;
	}

	@Override
	protected int getTitleId() {
		return R.drawable.inventory_title;
	}
	
	private void initAdapter(){
		// A null or empty list only shows the prompt and leaves the list view with whatever
		// adapter it already had.
		if (wareDataList == null || wareDataList.size() == 0) {
			TextView emptyTv = (TextView)findViewById(R.id.inventory_empty_prompt);
			emptyTv.setVisibility(View.VISIBLE);
		}else {
			TextView emptyTv = (TextView)findViewById(R.id.inventory_empty_prompt);
			emptyTv.setVisibility(View.GONE);
			// A non-empty list always gets a new adapter bound to the list view.
			m_ListAdapter = new WareListAdapter(this);
			
			wareListView = (ListView) findViewById(R.id.inventory_ware_list);
			if (wareListView != null) {
				wareListView.setAdapter(m_ListAdapter);
			}

		}
	}

	/*
	 * 设置道具列表
	 */
	public void setWareDateList(List data) {
		wareDataList = data;
		initAdapter();
	}

	public void refresh() {
		// With no adapter yet, refresh builds and attaches one. Otherwise it only notifies the
		// existing adapter, which re-reads wareDataList.
		if (m_ListAdapter == null) {
			m_ListAdapter = new WareListAdapter(this);
			
			wareListView = (ListView) findViewById(R.id.inventory_ware_list);
			if (wareListView != null) {
				wareListView.setAdapter(m_ListAdapter);
			}

		} else {
			m_ListAdapter.notifyDataSetChanged();
		}
		
	}

	

	
}
