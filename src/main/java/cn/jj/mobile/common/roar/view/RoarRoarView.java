/*
 * Shows the roar list with newest and hottest tabs, plus a top bar for reminders, the user's own
 * profile and channels. The constructor inflates the layout, then finds the buttons, sizes them,
 * attaches listeners, sets the background and title, sets up the search view and fills the list. A
 * tab click resets the pull-to-refresh state, requests page 1 of the chosen list and records the
 * tab in mRoarRoarPageType. Clicks on items and top buttons go through m_Controller, which sends
 * requests and replaces this view with onChangeView. Pulling the list down reloads page 1 through
 * the inner refresh listener.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.mobile.common.roar.common.RoarRemindIcon;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;

/**
 * 	< Roar > 最热，最新
 *
 */
public class RoarRoarView extends RoarPullListBaseView implements 
	View.OnClickListener, RoarItemView.OnClickRoarItemListener, RoarRemindIcon.OnClickRoarRemindBtnListener {
	private static final String	TAG = "RoarRoarView";
	
	//页面类型
	//0 最新
	//1 最热
	private int mRoarRoarPageType = 0;
	
	/**
	 * Top bar buttons found in findViews; setLayout and onClick use them without null checks,
	 * while setupListen checks each one.
	 */
	protected Button m_btnRoarNew = null;
	protected Button m_btnRoarHot = null;
	protected RoarRemindIcon m_btnRoarRemind = null;
	protected Button m_btnRoarMyfile = null;
	protected Button m_btnRoarChannel = null;
	protected Button m_btnRoarReturn = null;
	
	public RoarRoarView(Context context, RoarActivity activityFather, int parentState){
		super(context, activityFather, parentState );
		//初始化
		LayoutInflater mInflater = (LayoutInflater) m_Context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_roar_view, this);
		
		// findViews must run before setLayout and setupListen, which read the button fields it
		// fills.
		findViews();
		
		setLayout();
		
		setupListen();
		
		initBackground();
		
		setTitle();
		
		this.setSearchView();
		//根据type，初始化
		this.refreshListView();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		m_RoarMenubar = (LinearLayout) findViewById(R.id.shuoshuo_menubar_roar);
		
		m_btnRoarNew = (Button) findViewById(R.id.top_btn_roar_new);
		m_btnRoarHot = (Button) findViewById(R.id.top_btn_roar_hot);
		m_btnRoarRemind = (RoarRemindIcon) findViewById(R.id.top_btn_roar_remind);
		m_btnRoarMyfile = (Button) findViewById(R.id.top_btn_roar_myfile);
		m_btnRoarChannel= (Button) findViewById(R.id.top_btn_roar_channel);
		m_btnRoarReturn = (Button) findViewById(R.id.top_btn_roar_return);
		
		// The tab shown as pressed at start follows the controller's hot-roar flag.
		if ( m_Controller.getIsRoarHotRoar() ){
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot_press);
		}else{
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new_press);
		}
	}
	
	public int getRoarRoarPageType() {
		return mRoarRoarPageType;
	}

	@Override
	public void handleEvent(IJJEvent event) {
		super.handleEvent(event);
		
		if (event instanceof NotifyMsgUpdate) {
			// A message-update event refreshes the unread count shown on the remind icon.
			m_btnRoarRemind.updateRoarMsgNum();
		}
		
	}
	
	@Override
	public void initListView() {
		super.initListView();
		
		Logger.log(TAG, "initListView()");
		if ( m_listView != null ){
			// Attached after the base list is set up; if m_listView is null, no pull-to-refresh
			// handler is set.
			m_listView.setOnRefreshListener(new RoarRoarRefreshListener(this));
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		if(Logger.DEBUG){
			Logger.log(TAG, "onClick IN, id=" + view.getId());
		}
		
		if (view.getId() == R.id.top_btn_roar_new) {
			// Each tab click sets the background of every tab, so exactly one tab shows as
			// pressed.
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new_press);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
			m_btnRoarChannel.setBackgroundResource(R.drawable.roar_btn_channel);
			
			if(m_listView != null){
				// Resets the pull-to-refresh header before the new list is requested.
				m_listView.OnRefreshNormal();
			}

			//刷新
			m_Controller.reqSpecifyPage(1, 0, 5);
			// Records page type 0 for the newest tab, after page 1 of list 0 has been requested.
			this.setRoarRoarPageType(0);
		}
		
		else if (view.getId() == R.id.top_btn_roar_hot) {
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot_press);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
			m_btnRoarChannel.setBackgroundResource(R.drawable.roar_btn_channel);
			
			if(m_listView != null){
				m_listView.OnRefreshNormal();
			}

			//刷新
			m_Controller.reqSpecifyPage(1, 1, 5);
			// Records page type 1 for the hot tab, after page 1 of list 1 has been requested.
			this.setRoarRoarPageType(1);
		}
		
		else if (view.getId() == R.id.top_btn_roar_remind) {
			// Handled the same way as the remind listener callback.
			onClickRoarRemindBtn();
		}
		
		else if (view.getId() == R.id.top_btn_roar_myfile) {
			//我的
			if ( m_Controller.getIsAnonyMouse() ){
				m_Controller.prompt(getContext(), m_Context.
						getString(R.string.roar_anonymouse_cannot_complain));
				return;
			}
			
			UserInfoBean myUserInfo = JJServiceInterface.
					getInstance().askGetUserInfo();
			if ( myUserInfo != null ){
				// Requests the user's own profile, passing the user's ID as both viewer and
				// target.
				m_Controller.reqRoarUserInfoToSer(myUserInfo.getUserID(), 
						myUserInfo.getUserID(), 
						myUserInfo.getNickname());
				
				RoarPersonInforView  view2= new RoarPersonInforView(m_Context, m_Controller, m_nState);
				// Marks the profile view as opened from the top menu.
				view2.setFromMenu(true);
				//Roar		个人信息
				m_Controller.onChangeView(view2);
			}

		}
		
		else if (view.getId() == R.id.top_btn_roar_channel) {
			RoarChannelView view2= new RoarChannelView(m_Context, m_Controller, m_nState);
			//频道
			m_Controller.onChangeView(view2);
		}
	}
	
	@Override
	public void onClickRoarItem(View view, int type) {
		super.onClickRoarItem(view, type);
		
		RelativeLayout mShuoShuoView = (RelativeLayout) findViewById(R.id.shuoshuo_main);
		
		Logger.log(TAG, "onClickRoarItem IN ShuoShuo");
		
		switch(type){
		case RoarItemView.TYPE_BTN_REPLY: {
			// A reply click only acts when both the main roar view and its inner view are present
			// in this layout.
			if ( mShuoShuoView != null ){
				Logger.log(TAG, "onClickRoarItem IN ShuoShuo 2 ");
				RelativeLayout mShuoShuoView2 = (RelativeLayout) findViewById(R.id.roar_view_main_view);
				if ( mShuoShuoView2 != null ){
					Logger.log(TAG, "onClickRoarItem IN ShuoShuo 3");
					
					// The reply request goes out before the loading dialog is shown and the reply
					// page is built; the new RoarRoarReplyView is built with the same controller.
					m_nReplayType = 30;
					//点击 回复
					m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getRoarPostID());
					
					m_Controller.askCreateLoadingDialog();
					
					RoarRoarReplyView view2= new RoarRoarReplyView(m_Context, m_Controller, m_nState);
					m_Controller.onChangeView(view2);
				}
			}
			
		}
		break;
		// Item action 8 opens the editor with complaint type 1; anonymous users get a prompt
		// instead.
		case 8: {
			//点击 举报
			if ( m_Controller.getIsAnonyMouse() ){
				m_Controller.prompt(getContext(), m_Context.
						getString(R.string.roar_anonymouse_cannot_complain));
				return;
			}else{
				m_Controller.setComplainType(1);
				RoarEditorView  view2 = new RoarEditorView(m_Context, m_Controller, m_nState);
				m_Controller.onChangeView(view2);
			}
		}
		
		}
	}

	/**
	 * 点击 提醒 图标
	 */
	@Override
	public void onClickRoarRemindBtn() {
		if(Logger.DEBUG){
			Logger.log(TAG, "onClickRoarRemindBtn IN");
		}
		
		// Opens the first reminder page that has unread items, checked in order: roar, then TW,
		// then group. With none unread, it falls back to the roar reminders. Example: counts of 0,
		// 3 and 2 open RoarRemindTwView.
		if(JJServiceInterface.getInstance().askGetUnReadRoarMsgRoarNum() > 0){
			
			m_Controller.onChangeView(new RoarRemindRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
		}else if(JJServiceInterface.getInstance().askGetUnReadRoarMsgTwNum() > 0){
			
			m_Controller.onChangeView(new RoarRemindTwView(m_Context, m_Controller, RoarActivity.STATE_IKNOW));
		}else if(JJServiceInterface.getInstance().askGetUnReadRoarGroupNum() > 0){
			
			m_Controller.onChangeView(new RoarGroupRemindView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
		}else{
			m_Controller.onChangeView(new RoarRemindRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
		}
		
	}
	
	@Override
	protected void setLayout() {
		super.setLayout();
		// Widths come from shared dimensions; the return button's width is not set here.
		m_btnRoarNew.getLayoutParams().width = CommonDimen.m_nRoarTopBtnNew_Width;
		m_btnRoarHot.getLayoutParams().width = CommonDimen.m_nRoarTopBtnHot_Width;
		m_btnRoarRemind.getLayoutParams().width = CommonDimen.m_nRoarTopBtnRemind_Width;
		m_btnRoarMyfile.getLayoutParams().width = CommonDimen.m_nRoarTopBtnMyfile_Width;
		m_btnRoarChannel.getLayoutParams().width = CommonDimen.m_nRoarTopBtnReturn_Width;
	}
	
	public void setRoarRoarPageType(int roarRoarPageType) {
		this.mRoarRoarPageType = roarRoarPageType;
	}
	
	@Override
	public void setTitle() {
		super.setTitle();
		
		// Makes the title bar's write button respond to taps on this page.
		m_btnTitleWrite.setClickable(true);
	}
	
	@Override
	protected void setupListen() {
		super.setupListen();
	
		if ( m_btnRoarNew != null ){
			m_btnRoarNew.setOnClickListener(this);
		}
		
		if ( m_btnRoarHot != null ){
			m_btnRoarHot.setOnClickListener(this);
		}
		
		if ( m_btnRoarRemind != null ){
			m_btnRoarRemind.setOnClickListener(this);
			
			// The remind icon gets both the plain click listener and its own remind listener.
			m_btnRoarRemind.setOnClickRoarRemindBtnListener(this);
		}
		
		if ( m_btnRoarMyfile != null ){
			m_btnRoarMyfile.setOnClickListener(this);
		}
		
		if ( m_btnRoarReturn != null ){
			m_btnRoarReturn.setOnClickListener(this);
		}
		
		if ( m_btnRoarChannel != null ){
			m_btnRoarChannel.setOnClickListener(this);
		}
	}
	

	/**
	 * Pulling the list down on its first page reloads page 1.
	 */
	private class RoarRoarRefreshListener implements cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener {
		/**
		 * The owning view, through which the listener reaches the controller and the current page
		 * type.
		 */
		private final RoarRoarView m_Owner;

		RoarRoarRefreshListener(RoarRoarView owner) {
			m_Owner = owner;
		}

		@Override
		public void onRefresh() {
			// Reloads page 1 for the base view's m_nCurRoarPageType with the value 4, while tab
			// clicks pass 5.
			m_Owner.m_Controller.reqSpecifyPage(1, m_Owner.m_nCurRoarPageType, 4);
		}

	}
}
