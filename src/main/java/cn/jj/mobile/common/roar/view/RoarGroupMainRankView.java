/*
 * Shows a list of chat groups ranked two ways, by popularity or by member count, with a pair of
 * toggle buttons to switch between them. The constructor inflates the layout and then runs
 * findViews, setLayout, setupListen and initBackground in that order. m_nGroupRankType is the
 * shared state: onClick sets it and asks the controller for page 1, and the paging hooks read it
 * to choose which controller request to send. getListView builds each row from m_ItemData, and a
 * row tap records its index and opens that group's detail view.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.mobile.common.roar.common.RoarGroupItemView;
import cn.jj.mobile.common.roar.common.RoarGroupItemView.OnClickRoarItemListener;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.log.Logger;

public class RoarGroupMainRankView extends RoarGroupMainBaseView
		implements View.OnClickListener, OnClickRoarItemListener
{
	/**
	 * Values of m_nGroupRankType; onClick, onNextPageProcess and onPrePageProcess branch on them
	 * to choose between getGroupPopList and getGroupList.
	 */
	public static final int GROUP_RANK_TYPE_POP = 0;
	public static final int GROUP_RANK_TYPE_MORE = 1;
	
	private static final String TAG = "RoarGroupMainRankView";
	
	private Button	m_btnRoarGroupRankPop = null;
	private Button	m_btnRoarGroupRankMore = null;
	
	/**
	 * The ranking currently shown; findViews resets it to pop, together with the pop button
	 * styling.
	 */
	private int m_nGroupRankType = GROUP_RANK_TYPE_POP;
	
	
	public RoarGroupMainRankView(Context context, RoarActivity controller, int nMode)
	{
		super(context, controller, nMode);
		// The layout must be inflated before findViews runs, since findViewById only finds the
		// rank buttons after that; setLayout and setupListen null-check those buttons and skip
		// them if they are missing.
		mInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.roar_group_rank_view, this);
		
		findViews();

		setLayout();

		setupListen();
		
		initBackground();
	}	
	
	
	/**
	 * Mirror of setGroupRankPopSelected: the more button gets the pressed look, pop gets the plain
	 * look and the underline uses its right-hand image, so the two methods must be changed
	 * together.
	 */
	private void setGroupRankMostSelected()
	{
		if (m_btnRoarGroupRankPop != null)
		{
			m_btnRoarGroupRankPop.setTextColor(getResources().getColor(
					R.color.roar_group_tab_text));
			m_btnRoarGroupRankPop.setBackgroundResource(R.drawable.roar_group_rank_btn);
		}
		if (m_btnRoarGroupRankMore != null)
		{
			m_btnRoarGroupRankMore.setTextColor(getResources().getColor(
					R.color.roar_group_tab_focus_text));
			m_btnRoarGroupRankMore.setBackgroundResource(R.drawable.roar_group_rank_btn_press);
		}
		
		ImageView imgLine = (ImageView)findViewById(R.id.roar_group_rank_line);
		if (imgLine != null)
		{
			imgLine.setBackgroundResource(R.drawable.roar_group_rank_line_right);
		}
	}

	private void setGroupRankPopSelected()
	{
		if (m_btnRoarGroupRankPop != null)
		{
			m_btnRoarGroupRankPop.setTextColor(getResources().getColor(
					R.color.roar_group_tab_focus_text));
			m_btnRoarGroupRankPop.setBackgroundResource(R.drawable.roar_group_rank_btn_press);
		}
		if (m_btnRoarGroupRankMore != null)
		{
			m_btnRoarGroupRankMore.setTextColor(getResources().getColor(
					R.color.roar_group_tab_text));
			m_btnRoarGroupRankMore.setBackgroundResource(R.drawable.roar_group_rank_btn);
		}
		
		ImageView imgLine = (ImageView)findViewById(R.id.roar_group_rank_line);
		if (imgLine != null)
		{
			imgLine.setBackgroundResource(R.drawable.roar_group_rank_line_left);
		}
	}

	
	/**
	 * Requests the group's info, shows a loading dialog, then replaces the current view with a
	 * detail view; without a controller nothing happens.
	 */
	final void showGroupDetailView(int groupId, boolean bFromPreView)
	{
		if (m_Controller != null)
		{
			m_Controller.getGroupInfo(groupId);
			
			m_Controller.askCreateLoadingDialog();
			m_Controller.onChangeView(new RoarGroupDetailView(m_Context, m_Controller, m_nState, bFromPreView));
		}		
	}
	
	@Override
	protected void findViews()
	{
		super.findViews();
		
		if(m_btnRoarGroupMy != null)
		{
			// The parent finds the shared top tabs; here only the rank tab gets its pressed
			// background, marking it as the current tab.
			m_btnRoarGroupMy.setBackgroundResource(R.drawable.roar_group_top_my_view);
		}
		
		if(m_btnRoarGroupRank != null)
		{
			m_btnRoarGroupRank.setBackgroundResource(R.drawable.roar_group_top_rank_view_press);
		}
		
		if(m_btnRoarGroupAdd != null)
		{
			m_btnRoarGroupAdd.setBackgroundResource(R.drawable.roar_group_top_add_view);
		}
		
		m_btnRoarGroupRankPop = (Button)findViewById(R.id.roar_group_rank_pop_btn);
		m_btnRoarGroupRankMore = (Button)findViewById(R.id.roar_group_rank_more_btn);
		
		m_nGroupRankType = GROUP_RANK_TYPE_POP;
		setGroupRankPopSelected();
	}
	
	@Override
	public View getListView(int position, View convertView, ViewGroup parent)
	{
		if (Logger.DEBUG)
		{
			Logger.debug(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
		}
		
		
		// With no data, no row view is returned.
		if (m_ItemData.size() == 0)
		{
			return null;
		}
		
		Logger.debug(TAG, "getView IN 1");
				
		RoarGroupItemData roarGroupItemData = (RoarGroupItemData) m_ItemData.get(position);
		if (roarGroupItemData == null)
		{
			return null;
		}
		
		RoarGroupItemView roarGroupItemView = null;
		// Only a newly created row gets a click listener; a recycled row keeps the one it was
		// built with, which reads the row's index from the view at click time rather than
		// capturing position.
		if (convertView == null)
		{
			roarGroupItemView = new RoarGroupItemView(m_Context, m_nState);
			roarGroupItemView.setOnClickListen(new RoarGroupRankItemClickListener(this));
		}
		else
		{
			roarGroupItemView = (RoarGroupItemView) convertView;
		}
		
		roarGroupItemView.setRankIndex(position);
		roarGroupItemView.setGroupName(roarGroupItemData.getGroupName());
		roarGroupItemView.setGroupNum(roarGroupItemData.getNum());
		roarGroupItemView.setGroupCreateName(roarGroupItemData.getUserName());		
		// The second argument is true while the group has room, e.g. num 49 with allow 50 gives
		// true and the full flag false, while num 50 gives false and a full flag of true.
		roarGroupItemView.setGroupAddOrDelete(roarGroupItemData.getAdd(), roarGroupItemData.getNum() < roarGroupItemData.getAllow());
		
		roarGroupItemView.setGroupFullFlag(roarGroupItemData.getNum() >= roarGroupItemData.getAllow());

		return roarGroupItemView;
	}
	
	@Override
	public void onClick(View v)
	{	
		super.onClick(v);
		
		if(v.getId() == R.id.roar_group_rank_pop_btn)
		{
			// Tapping the tab already shown returns early, so the list is not requested again.
			if (m_nGroupRankType == GROUP_RANK_TYPE_POP)
			{
				return;
			}
			
			m_nGroupRankType = GROUP_RANK_TYPE_POP;
			if (m_listView != null)
			{
				// Scroll to the top, since the list is about to be reloaded from page 1.
				m_listView.setSelection(0);
			}
			m_Controller.getGroupPopList(1);
			m_Controller.askCreateLoadingDialog();
			
			setGroupRankPopSelected();
		}
		else if(v.getId() == R.id.roar_group_rank_more_btn)
		{
			if (m_nGroupRankType == GROUP_RANK_TYPE_MORE)
			{
				return;
			}
			
			m_nGroupRankType = GROUP_RANK_TYPE_MORE;
			if (m_listView != null)
			{
				m_listView.setSelection(0);
			}
			// The most-members ranking goes through getGroupList with the page number as the first
			// argument; the other arguments are kept identical in both paging hooks.
			m_Controller.getGroupList(
					1, 0, null, 0,
					1);
			m_Controller.askCreateLoadingDialog();

			setGroupRankMostSelected();
		}
	}
		
	@Override
	protected void onNextPageProcess()
	{
		Logger.debug(TAG, "onNextPageProcess()");
		
		// Requests the next page only while pages remain, e.g. last page 2 of 3 asks for page 3;
		// at the last page it prompts instead and hides every footer part.
		if (m_nLastRoarPage < m_nRoarPageCount)
		{
			if (m_nGroupRankType == GROUP_RANK_TYPE_POP)// 热门
			{
				m_Controller.getGroupPopList(m_nLastRoarPage + 1);
			}
			else if (GROUP_RANK_TYPE_MORE == m_nGroupRankType)// 人数最多
			{
				m_Controller.getGroupList(
						m_nLastRoarPage + 1, 0, null, 0,
						1);
			}
		}
		else
		{
			m_Controller.prompt(getContext(), this.m_Context.getString(R.string.roar_already_end_page));

			mRefreshFooterView.setVisibility(View.GONE);
			mRefreshViewFooterProgress.setVisibility(View.GONE);
			mRefreshViewFooterText.setVisibility(View.GONE);
			mLoadingViewFooterText.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPrePageProcess()
	{
		Logger.debug(TAG, "onPrePageProcess()");
		
		// Pulling back always reloads page 1 of the ranking currently shown.
		if (m_nGroupRankType == GROUP_RANK_TYPE_POP)// 热门
		{
			m_Controller.getGroupPopList(1);
		}
		else if (GROUP_RANK_TYPE_MORE == m_nGroupRankType)// 人数最多
		{
			m_Controller.getGroupList(
					1, 0, null, 0,
					1);
		}
	}
	
	@Override
	protected void setLayout()
	{
		super.setLayout();

		final int nLeftMargin = MainController
				.getDimen(R.dimen.roar_group_list_left_margin);
		final int nRightMargin = MainController
				.getDimen(R.dimen.roar_group_list_right_margin);
		
		// The two margins and a further 2 are subtracted, then each button is given half; more
		// copies pop's width, so more is resized only when pop exists.
		final int nScreenWidth = JJDimen.m_nScreenHeight - nLeftMargin
				- nRightMargin - 2;

		if (m_btnRoarGroupRankPop != null)
		{
			m_btnRoarGroupRankPop.getLayoutParams().width = nScreenWidth / 2;
			
			if (m_btnRoarGroupRankMore != null)
			{
				m_btnRoarGroupRankMore.getLayoutParams().width = m_btnRoarGroupRankPop.getLayoutParams().width;
			}
		}
	}
		
	@Override
	protected void setupListen()
	{
		super.setupListen();
		
		if (m_btnRoarGroupRankPop != null)
		{
			m_btnRoarGroupRankPop.setOnClickListener(this);
		}		
		if (m_btnRoarGroupRankMore != null)
		{
			m_btnRoarGroupRankMore.setOnClickListener(this);
		}		
	}

	/**
	 * A group row's clicks: the row becomes the current group; a tap shows the group's details.
	 */
	private class RoarGroupRankItemClickListener implements OnClickRoarItemListener {
		private final RoarGroupMainRankView m_Owner;

		RoarGroupRankItemClickListener(RoarGroupMainRankView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int nBtnType) {
			// The index is stored on the owner and the controller before delegating, so the
			// owner's handler and the detail request both see the selected row.
			int nIndex = ((RoarGroupItemView) v).getIndex();
			m_Owner.m_nIndexOfCurPage = nIndex;
			m_Owner.m_Controller.setGroupIndexOfCurPage(nIndex);
			m_Owner.onClickRoarItem(v, nBtnType);
			// The index is checked against the current item count before reading, because the data
			// may have changed since the row was bound.
			if (nBtnType == RoarGroupItemView.TYPE_BTN_REPLY && nIndex < m_Owner.m_ItemData.size()) {
				m_Owner.showGroupDetailView(((RoarGroupItemData) m_Owner.m_ItemData.get(nIndex)).getGroupId(), false);
			}
		}

	}
}
