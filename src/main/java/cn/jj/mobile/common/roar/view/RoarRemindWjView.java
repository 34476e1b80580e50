/*
 * Shows roar notification notes as a pull-to-refresh list and lets the user switch between the
 * roar screens. The constructor inflates the layout, binds the buttons and listeners, and then
 * loads the data. initData copies the service's type-101 notes into m_Msg, and getListCount and
 * getListView build the rows from that list. A row's title click records its note id on the
 * controller. A reply click then requests the replies, deletes matching notes and opens the reply
 * view. Message-update events, the refresh button and pull-down all reload m_Msg through
 * updateRoarInfo.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.NoteItemData;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarRemindFocusIcon;
import cn.jj.mobile.common.roar.common.RoarRemindItemView;
import cn.jj.mobile.common.roar.common.RoarRemindItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarRemindRoarIcon;
import cn.jj.mobile.common.roar.common.RoarRemindRoarIcon.OnClickRoarRemindRoarBtnListener;
import cn.jj.mobile.common.roar.common.RoarRemindTwIcon;
import cn.jj.mobile.common.roar.common.RoarRemindTwIcon.OnClickRoarRemindTwBtnListener;
import cn.jj.mobile.common.roar.common.RoarRemindWjFocusIcon;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.db.NoteItem;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 吐槽界面
 */
public class RoarRemindWjView extends RoarPullListBaseView implements View.OnClickListener, OnClickRoarItemListener,
		OnClickRoarRemindRoarBtnListener, OnClickRoarRemindTwBtnListener
{
	private static final String TAG = "RoarRemindWjView";

	// Top btn
	RoarRemindRoarIcon		m_btnTitleRoar	= null;
	RoarRemindWjFocusIcon	m_btnTitleWj	= null;
	RoarRemindTwIcon		m_btnTitleIKnow	= null;
	Button					m_btnTitleRefresh	= null;

	// Menu btn
	protected Button				m_btnRoarNew			= null;
	protected Button				m_btnRoarHot			= null;
	protected RoarRemindFocusIcon	m_btnRoarRemind			= null;
	protected Button				m_btnRoarMyfile			= null;
	protected Button				m_btnRoarReturn			= null;
	
	/**
	 * Current page number, starting at 1; refreshData overwrites it from the shared page info.
	 */
	int		m_nCurRoarPage = 1;
	
	/**
	 * Raw list of NoteItemData, filled only by initData. A row's index is its position here, so
	 * removals shift every later row's index.
	 */
	List m_Msg = new ArrayList();

	public RoarRemindWjView(Context context, RoarActivity controller, int nState)
	{
		super(context, controller, nState);

		// Page type starts at 0 until refreshData copies the real type from the page info.
		m_nCurRoarPageType = 0;
		
		// Add main layout
		LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this view must come before findViews, or every lookup below would return
		// null.
		inflater.inflate(R.layout.roar_remind_wj_view, this);

		// setLayout dereferences the menu buttons without null checks, so findViews has to run
		// first.
		findViews();
		setLayout();
		setupListen();
		initBackground();
		setTitle();
		
		// The list is loaded here, and updateRoarInfo then reloads it again and also calls
		// onRefreshComplete on the list.
		refreshListView();
		
		updateRoarInfo();
	}
	
	/**
	 * Rebuilds m_Msg from the service's notes, keeping only type 101; for example, notes of types
	 * 101, 5 and 101 give two rows. A null list from the service leaves the old m_Msg untouched
	 * rather than clearing it.
	 */
	private void initData()
	{
		Logger.log(TAG, "initData()");
		List msgList = JJServiceInterface.getInstance().askGetRoarMessage();
		Logger.log(TAG, "initData(), msgList=" + msgList);
		if (msgList != null)
		{
			m_Msg.clear();
			Iterator it = msgList.iterator();
			while (it.hasNext())
			{
				NoteItem item = (NoteItem)it.next();
				// 101: roar notification notes
				if (101 == item.getType())
				{
					m_Msg.add(new NoteItemData(item));
				}
			}
		}
	}
	
	/**
	 * Refreshes the unread counts on all four icons that show them; handleEvent calls it on every
	 * message update.
	 */
	private void updateRoarRemindAllUnreadNum()
	{
		m_btnRoarRemind.updateRoarMsgNum();
		m_btnTitleRoar.updateRoarMsgNum();
		m_btnTitleWj.updateRoarMsgNum();
		m_btnTitleIKnow.updateRoarMsgNum();
	}
	/**
	 * Narrower update that touches only the remind menu icon and the tiwen title icon.
	 */
	final void updateRoarRemindUnreadNum()
	{
		m_btnRoarRemind.updateRoarMsgNum();
		m_btnTitleIKnow.updateRoarMsgNum();
	}

	@Override
	protected void findViews()
	{		
		m_RoarLayout = (RelativeLayout) findViewById(R.id.roar_remind_main);

		m_btnTitleRoar = (RoarRemindRoarIcon) findViewById(R.id.roar_remind_title_roar);
		m_btnTitleWj = (RoarRemindWjFocusIcon) findViewById(R.id.roar_remind_title_wanji);
		m_btnTitleIKnow = (RoarRemindTwIcon) findViewById(R.id.roar_remind_title_tiwen);
		m_btnTitleRefresh = (Button) findViewById(R.id.roar_remind_title_refresh);		

		m_RoarMenubar = (LinearLayout) findViewById(R.id.shuoshuo_menubar_roar);
		m_btnRoarNew = (Button) findViewById(R.id.top_btn_roar_new);
		m_btnRoarHot = (Button) findViewById(R.id.top_btn_roar_hot);
		m_btnRoarRemind = (RoarRemindFocusIcon) findViewById(R.id.top_btn_roar_remind);
		m_btnRoarMyfile = (Button) findViewById(R.id.top_btn_roar_myfile);
		m_btnRoarReturn = (Button) findViewById(R.id.top_btn_roar_return);
	}

	@Override
	public int getListCount()
	{
		// Row count is the size of m_Msg, so an empty m_Msg shows the list's empty view.
		return m_Msg.size();
	}

	@Override
	public View getListView(int index, View convertView, ViewGroup parent)
	{
		// Stays null and is returned as null when m_Msg is empty or the entry is null.
		RoarRemindItemView vItem = null;
		
	        if (Logger.enabled) Logger.log(TAG, "getView IN, position=" + index + ", convertView=" + convertView);
	        
		if(m_Msg.size() != 0)
		{
		    Logger.log(TAG, "getView IN 1");
    		NoteItemData data = (NoteItemData)m_Msg.get(index);
    	        if (null != data)
    	        {
    	            if (null == convertView)
        		{
        			// The click listener is attached only when a fresh row is created, so recycled
        			// rows keep the listener they already have.
        			vItem = new RoarRemindItemView(m_Context, m_nState);
        			vItem.setOnClickListen(new RoarItemClickListener3(this)); 
        		}
        		else
        		{
        			vItem = (RoarRemindItemView)convertView;
        		}
        		
        		// The row remembers its position, so RoarItemClickListener3 can find its note in
        		// m_Msg later.
        		vItem.setIndex(index);//数据需要
        		vItem.setContent(data.getContent());
        		vItem.setTime(data.getCreateTime());
        		vItem.setRead(!data.getRead());//有坑，必须取反，以后二值数据接口是否可以合并工不然数据出错获取不统一
    	        }	                   
		}
			
		return vItem;
	}

	@Override
	public void handleEvent(IJJEvent e)
	{
	    // The base class handles the event first; on NotifyMsgUpdate this view then updates all
	    // unread counts and reloads the notes.
	    super.handleEvent(e);
		if (e instanceof NotifyMsgUpdate)
		{
			updateRoarRemindAllUnreadNum();
			updateRoarInfo();
		}
	}
	
	@Override
	public void initListView() {
		super.initListView();
		Logger.log(TAG, "initListView()");
		if (null != m_listView)
		{
			// Once the base setup has produced a list, it gets the empty view and the pull-down
			// listener that calls updateRoarInfo.
			m_listView.setEmptyView(findViewById(R.id.list_empty));
			m_listView.setOnRefreshListener(new RoarListRefreshListener(this));
		}
	}

	@Override
	public void onClick(View v)
	{
	    if (Logger.enabled) Logger.log(TAG, "onClick IN, id=" + v.getId());
		// roar btn
		if (v.getId() == R.id.roar_remind_title_roar)
		{
			onClickRoarRemindRoarBtn();
		}
		// Iknow btn
		else if (v.getId() == R.id.roar_remind_title_tiwen)
		{
			onClickRoarRemindTwBtn();
		}
		// Wanji btn
		else if (v.getId() == R.id.roar_remind_title_wanji)
		{
			// The view is rebuilt only when the state differs, but the state is still written to
			// the controller either way.
			if (m_nState != RoarActivity.STATE_WANJI)
			{
				m_Controller.onChangeView(new RoarRemindWjView(m_Context, m_Controller, RoarActivity.STATE_WANJI));
			}
			m_nState = RoarActivity.STATE_WANJI;
			m_Controller.setState(m_nState);
		}
		
		// refresh btn
		else if (v.getId() == R.id.roar_remind_title_refresh)
		{
			// 从缓存中获取数据，有数据则无需显示等待；如果无数据则显示等待
			if (m_Msg.size() > 0)
			{
				// When notes are already cached, the list shows its refresh indicator and
				// RefreshDelayTask2 reloads after 1000 ms. When the cache is empty, a loading
				// dialog shows instead and LoadingDelayTask2 closes it after 1000 ms.
				if (null != m_listView)
				{
					m_listView.OnRefreshNormal();
				}
				MainController.getHandler().postDelayed(new RefreshDelayTask2(this), 1000);
			}
			else
			{
				m_Controller.askCreateLoadingDialog();
				MainController.getHandler().postDelayed(new LoadingDelayTask2(this), 1000);
			}
		}
		// new btn
		else if (v.getId() == R.id.top_btn_roar_new)
		{
			// The new and hot branches differ only in the hot flag, the second argument of
			// reqSpecifyPage, and which background is shown pressed.
			m_Controller.setIsRoarHotRoar(false);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
			m_Controller.reqSpecifyPage(1, 0, 5);
			// These backgrounds change this view's buttons after the controller has already been
			// handed a new view.
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new_press);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		}
		// hot btn
		else if (v.getId() == R.id.top_btn_roar_hot)
		{
			m_Controller.setIsRoarHotRoar(true);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
			m_Controller.reqSpecifyPage(1, 1, 5);
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot_press);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		}
		// remind btn
		else if (v.getId() == R.id.top_btn_roar_remind)
		{
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind_press);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		}
		// myfile btn
		else if (v.getId() == R.id.top_btn_roar_myfile)
		{
			// Anonymous users only get a prompt; everyone else needs user info from the service
			// before the profile view opens.
			if (m_Controller.getIsAnonyMouse())
			{
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			}
			else
			{
				UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
				if (null != userInfo)
				{
					// 设置用户信息的搜索，结果也放到myfile那里
					m_Controller.reqRoarUserInfoToSer(userInfo.getUserID(), userInfo.getUserID(), userInfo.getNickname());
					RoarPersonInforView btView = new RoarPersonInforView(m_Context, m_Controller, m_nState);
					btView.setFromMenu(true);
					m_Controller.onChangeView(btView);
				}
			}
		}
		// return btn
		else if (v.getId() == R.id.top_btn_roar_return)
		{
			m_Controller.askExit();
		}
	}

	@Override
	public void onClickRoarItem(View v, int nType)
	{
		Logger.log(TAG,"onClickRoarItem IN ShuoShuo");
		RelativeLayout vAll = null;
		RelativeLayout vView = null;
		// Only the reply button is handled; every other row click type falls through and does
		// nothing here.
		switch (nType)
		{
		// 进入留言详情
		case RoarRemindItemView.TYPE_BTN_REPLY:
			vAll = (RelativeLayout) findViewById(R.id.roar_remind_main);
			if (null != vAll)
			{
				Logger.log(TAG,"onClickRoarItem IN ShuoShuo 2 ");
				vView = (RelativeLayout) findViewById(R.id.roar_remind_main_view);
				if (null != vView)
				{
					Logger.log(TAG,"onClickRoarItem IN ShuoShuo 3");
					m_nReplayType = 33;
					// Uses the post id currently on the controller. RoarItemClickListener3 sets it
					// only on a title click, not on the reply click itself.
					m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getRoarPostID());
					// Removes every note whose id matches the post and asks the service to delete
					// each one. nNum-- keeps the next note from being skipped after the list
					// shifts. For example, with ids [7, 7, 9] and post 7, index 0 is removed twice
					// and 9 is kept.
					for (int nNum=0; nNum<m_Msg.size(); nNum++)
					{
						NoteItemData tempObj = (NoteItemData)m_Msg.get(nNum);
						if(tempObj.getId() == m_Controller.getRoarPostID())
						{
							m_Msg.remove(tempObj);
							JJServiceInterface.getInstance().askDelRoarMsg(m_Controller.getRoarPostID());
							nNum--;
						}
					}
					m_Controller.askCreateLoadingDialog();
					m_Controller.onChangeView(new RoarRemindWjReplyView(m_Context, m_Controller, m_nState));
				}
			}
			break;
		}
	}

	@Override
	public void onClickRoarRemindRoarBtn()
	{
		// Same pattern as the wanji branch of onClick: the view is rebuilt only on a state change,
		// and the state is always stored.
		if (m_nState != RoarActivity.STATE_ROAR)
		{
			m_Controller.onChangeView(new RoarRemindRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
		}
		m_nState = RoarActivity.STATE_ROAR;
		m_Controller.setState(m_nState);
	}

	@Override
	public void onClickRoarRemindTwBtn()
	{
		// Opens the tiwen view unless already in that state, then records STATE_IKNOW on the
		// controller.
		if (m_nState != RoarActivity.STATE_IKNOW)
		{
			m_Controller.onChangeView(new RoarRemindTwView(m_Context, m_Controller, RoarActivity.STATE_IKNOW));
		}
		m_nState = RoarActivity.STATE_IKNOW;
		m_Controller.setState(m_nState);
	}

	@Override
	protected void onNextPageProcess()
	{
		// Paging is not used for this list; both page hooks only log.
		Logger.log(TAG, "onNextPageProcess()");
	}

	@Override
	protected void onPrePageProcess()
	{
		Logger.log(TAG, "onPrePageProcess()");
	}

	@Override
	public void refreshData()
	{
		Logger.log(TAG,"refreshData");
		// Reads the shared roar page, not m_Msg. Each bean is copied into a RoarItemData with a
		// running index from 0, in list order.
		RoarPageInfo PageInfo = RoarData.getInstance().getRoarPageInfo();
		if (null != PageInfo)
		{
			List<RoarInfoBean> listBean = PageInfo.getRoarInfoList();
			List<RoarItemData> list = new ArrayList<RoarItemData>();
			Iterator iter = listBean.iterator();
			RoarInfoBean bean; 
			RoarItemData vR; 
			int i = 0;
			while(iter.hasNext())
			{
				bean = (RoarInfoBean)iter.next();
				vR = new RoarItemData();
				
				{
					vR.setIndex(i);
					vR.setNickName(bean.getNickName());
					vR.setContent(bean.getContent(), m_nState);
					vR.setAgreeNum(bean.getAgreeNum());
					vR.setDisagreeNum(bean.getDisagreeNum());
					vR.setPostID(bean.getPostID());
					vR.setTime(bean.getcTime());
					vR.setFlag(bean.getFlag());
					vR.setReplyCount(bean.getReplyCount());
					vR.setUserId(bean.getUserID());
					
					list.add(vR);
					if (Logger.enabled)
					{
						Logger.log(TAG, "index=" + i 
							+ ", getPostID=" + bean.getPostID()
							+ ", getUserID = " + bean.getUserID()
							+ ", getNickName = " + bean.getNickName()
							+ ", getContent = " + bean.getContent()
							+ ", getAgree = " + bean.getAgreeNum()
							+ ", getDisagree = " + bean.getDisagreeNum()
							+ ", getcTime = " + bean.getcTime()
							+ ", getmTime = " + bean.getmTime()
							+ ", getPoint = " + bean.getPoint()
							+ " ,getFlag = " + bean.getFlag()
							+ ", getParentPostID = " + bean.getParentPostID()
							+ ", replycount=" + bean.getReplyCount());
					}
					i++;
				}
			}
			
			// Page types 4 and 25 show a "no records" prompt when empty; the empty list is still
			// passed on below.
			if ((PageInfo.getType() == 4
		                || PageInfo.getType() == 25) 
		                && list.size() == 0)
			{
				m_Controller.prompt(m_Context, "没有记录！");
			}
			setRaorItemData(list);
			
			// Page number, type and page count are copied from the page info to this view, the
			// controller and the list, so the three stay in step.
			m_nCurRoarPage = PageInfo.getPage();
			m_nCurRoarPageType = PageInfo.getType();
			m_Controller.setCurRoarPageType(m_nCurRoarPageType);
			m_nRoarPageCount = PageInfo.getPageCount();
			if (null != m_listView)
			{
				m_listView.setCurRoarPage(m_nCurRoarPage);
				m_listView.setRoarPageCount(m_nRoarPageCount);
			}
			if (Logger.enabled) Logger.log(TAG,"m_nCurRoarPage = " + m_nCurRoarPage + " m_nCurRoarPageType = " + m_nCurRoarPageType
					+ " m_nRoarPageCount = " + m_nRoarPageCount);	

			// The list is refreshed only when page info exists; with null page info nothing
			// changes.
			refresh();
		}
		
	}
	
    @Override
    public void refreshListView() {
        // Reloads m_Msg, then builds the list on the first call or just refreshes it on later
        // calls, and finally scrolls to the first row.
        initData();
        if (m_listView == null)
        {
            initListView();
        }
        else
        {
            refresh();
        }
        
        m_listView.setSelection(0);
        
    }

	@Override
	protected void setLayout()
	{
		// Button widths come from CommonDimen; there are no null checks, so every menu button must
		// exist in the layout.
		m_btnRoarNew.getLayoutParams().width = CommonDimen.m_nRoarTopBtnNew_Width;
		m_btnRoarHot.getLayoutParams().width = CommonDimen.m_nRoarTopBtnHot_Width;
		m_btnRoarRemind.getLayoutParams().width = CommonDimen.m_nRoarTopBtnRemind_Width;
		m_btnRoarMyfile.getLayoutParams().width = CommonDimen.m_nRoarTopBtnMyfile_Width;
		m_btnRoarReturn.getLayoutParams().width = CommonDimen.m_nRoarTopBtnReturn_Width;
	}

	@Override
	public void setTitle()
	{
		super.setTitle();
	}

	@Override
	protected void setupListen()
	{
		// Every button routes its clicks through onClick. The roar and tiwen title icons also get
		// their own listener interfaces, which point back to this view.
		if (null != m_btnTitleRoar)
		{
			m_btnTitleRoar.setOnClickListener(this);
			m_btnTitleRoar.setOnClickRoarRemindRoarBtnListener(this);
		}
		if (null != m_btnTitleWj)
		{
			m_btnTitleWj.setOnClickListener(this);
		}
		if (null != m_btnTitleIKnow)
		{
			m_btnTitleIKnow.setOnClickListener(this);
			m_btnTitleIKnow.setOnClickRoarRemindTwBtnListener(this);
		}
		if (null != m_btnTitleRefresh)
		{
			m_btnTitleRefresh.setOnClickListener(this);
		}
		if (null != m_btnRoarNew)
		{
			m_btnRoarNew.setOnClickListener(this);
		}
		if (null != m_btnRoarHot)
		{
			m_btnRoarHot.setOnClickListener(this);
		}
		if (null != m_btnRoarRemind)
		{
			m_btnRoarRemind.setOnClickListener(this);
		}
		if (null != m_btnRoarMyfile)
		{
			m_btnRoarMyfile.setOnClickListener(this);
		}
		if (null != m_btnRoarReturn)
		{
			m_btnRoarReturn.setOnClickListener(this);
		}
	}

	@Override
	public void updateRoarInfo()
	{
		Logger.log(TAG, "updateRoarInfo IN, ");
		// Shared reload path for pull-down, the refresh tasks, events and the constructor; it also
		// tells the list the refresh has finished.
		refreshListView();
		if (null != m_listView)
		{
			m_listView.onRefreshComplete(null);
		}
	}
	

	/**
	 * A remind row's clicks: the title click makes its note the current post, then this view handles the click.
	 */
	private class RoarItemClickListener3 implements cn.jj.mobile.common.roar.common.RoarRemindItemView.OnClickRoarItemListener {
		/**
		 * Holds the view whose m_Msg, m_nIndexOfCurPage and controller the click handler updates.
		 */
		private final RoarRemindWjView m_Owner;

		RoarItemClickListener3(RoarRemindWjView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int nType) {
			if (nType == RoarRemindItemView.TYPE_BTN_TITLE) {
				int nIndex = ((RoarRemindItemView) v).getIndex();
				// Guards against a row index left over from a longer m_Msg, for example after
				// notes were removed. Only the upper bound is checked.
				if (nIndex < m_Owner.m_Msg.size()) {
					m_Owner.m_nIndexOfCurPage = nIndex;
					m_Owner.m_Controller.setRoarPostID(((NoteItemData) m_Owner.m_Msg.get(nIndex)).getId());
				}
			}
			// Every click type is passed on to the owner, after the post id has been set for title
			// clicks.
			m_Owner.onClickRoarItem(v, nType);
		}

	}

	/**
	 * Pulling the list down reloads the reminds.
	 */
	private class RoarListRefreshListener implements cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener {
		private final RoarRemindWjView m_Owner;

		RoarListRefreshListener(RoarRemindWjView owner) {
			m_Owner = owner;
		}

		@Override
		public void onRefresh() {
			// Pull-down reloads the notes the same way as the refresh button.
			m_Owner.updateRoarInfo();
		}

	}

	/**
	 * The refresh button, a second later: reloads the reminds.
	 */
	private class RefreshDelayTask2 implements Runnable {
		private final RoarRemindWjView m_Owner;

		RefreshDelayTask2(RoarRemindWjView owner) {
			m_Owner = owner;
		}

		@Override
		public void run() {
			// Runs on the main handler 1000 ms after the refresh button was pressed with cached
			// notes.
			m_Owner.updateRoarInfo();
		}

	}

	/**
	 * The refresh button on an empty list, a second later: closes the loading dialog and reloads.
	 */
	private class LoadingDelayTask2 implements Runnable {
		private final RoarRemindWjView m_Owner;

		LoadingDelayTask2(RoarRemindWjView owner) {
			m_Owner = owner;
		}

		@Override
		public void run() {
			// The loading dialog opened by the refresh button is closed before the reload runs.
			m_Owner.m_Controller.askDestroyLoadingDialog();
			m_Owner.updateRoarInfo();
		}

	}
}
