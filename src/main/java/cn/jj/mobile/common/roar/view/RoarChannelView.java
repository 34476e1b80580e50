/*
 * Channel screen of the roar section, inflated under a top bar of tab buttons. The constructor
 * caches the buttons, sizes them from CommonDimen and marks the channel tab pressed, then attaches
 * this view as click listener to the buttons and to two channel entries. Each click swaps tab
 * backgrounds and asks the shared RoarActivity to replace the current view, and for most tabs to
 * request server data. Events passed to handleEvent hide the progress dialog and then refresh or
 * update the remind icon, and becoming visible also refreshes.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarRemindIcon;
import cn.jj.mobile.common.roar.common.RoarRemindIcon.OnClickRoarRemindBtnListener;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;
import cn.jj.service.events.lobby.RoarFeedBackEvent;
import cn.jj.service.events.lobby.RoarGetUserInfoEvent;
import cn.jj.service.events.lobby.RoarInfoChangedEvent;

/**
 * Acts as its own click listener for every tab and as the remind icon's callback, so both routes
 * end in onClickRoarRemindBtn.
 */
public class RoarChannelView extends RoarBaseView implements View.OnClickListener, OnClickRoarRemindBtnListener{
	private final static String TAG = "RoarPersonInforView";
	
	private Context m_Context = null;
	/**
	 * Owning activity. All view switching (onChangeView) and server requests go through it, so it
	 * must be set before any click or event arrives.
	 */
	private RoarActivity m_Controller = null;
	
	private Button m_btnRoarNew = null;
	private Button m_btnRoarHot = null;
	private RoarRemindIcon m_btnRoarRemind = null;
	private Button m_btnRoarMyfile = null;
	private Button m_btnRoarChannel = null;
	private Button m_btnRoarReturn = null;
	/**
	 * Passed unchanged to RoarPersonInforView when the profile tab is clicked.
	 */
	private int m_nState = 1;
	LinearLayout m_RoarMenubar;
	
	public RoarChannelView(Context context, RoarActivity Controller, int bRoarVersion) {
		super(context);
		m_Context = context;
		m_Controller = Controller;
		m_nState = bRoarVersion;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_channel_view, this);
		// setLayout must run before findViews. findViews skips any button field that is still
		// null, so reversing the order would leave the tab buttons without click listeners.
		setLayout();
		findViews();
		fillViews();
	}

	private void fillViews() {
		
	}
	
	/**
	 * Only the two channel entries are looked up here. The tab buttons come from fields that
	 * setLayout already filled, and each is guarded against a missing view.
	 */
	private void findViews() {
		RelativeLayout group = (RelativeLayout) findViewById(R.id.roar_channel_group);
		if(group != null)
		{
			group.setOnClickListener(this);
		}
		RelativeLayout channel = (RelativeLayout) findViewById(R.id.roar_channel_new);
		if(channel != null)
		{
			channel.setOnClickListener(this);
		}
		if(null != m_btnRoarNew)
		{
			m_btnRoarNew.setOnClickListener(this);
		}
		if(null != m_btnRoarHot)
		{
			m_btnRoarHot.setOnClickListener(this);
		}
		if(null != m_btnRoarRemind)
		{
			m_btnRoarRemind.setOnClickListener(this);
			// Also registers for the icon's own remind callback, which runs onClickRoarRemindBtn
			// just like a plain click on this id.
			m_btnRoarRemind.setOnClickRoarRemindBtnListener(this);
		}
		if(null != m_btnRoarMyfile)
		{
			m_btnRoarMyfile.setOnClickListener(this);
		}
		if(null != m_btnRoarReturn)
		{
			m_btnRoarReturn.setOnClickListener(this);
		}
		
		if( null != m_btnRoarChannel )
		{
			m_btnRoarChannel.setOnClickListener(this);
		}
		
		
	}
	
	/**
	 * Resets the new, hot, remind and profile tabs to their normal backgrounds and shows the
	 * channel tab pressed, the same state setLayout starts with.
	 */
	private void setBottomChanelBtnFocused()
	{
		if(null != m_btnRoarNew)
		{
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
		}
		
		if(null != m_btnRoarHot)
		{
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
		}
		
		if(null != m_btnRoarRemind)
		{
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
		}
		
		if(null != m_btnRoarMyfile)
		{
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		}
		
		if( null != m_btnRoarChannel )
		{
			m_btnRoarChannel.setBackgroundResource(R.drawable.roar_btn_channel_press);
		}
	}
	
	/**
	 * Unlike findViews, this dereferences the five tab buttons it sizes without a null check, so
	 * the inflated layout must contain those ids or construction throws.
	 */
	private void setLayout() {
		m_RoarMenubar = (LinearLayout)findViewById(R.id.shuoshuo_menubar_roar);
		m_btnRoarNew = (Button) findViewById(R.id.top_btn_roar_new);
		m_btnRoarHot = (Button) findViewById(R.id.top_btn_roar_hot);
		m_btnRoarRemind = (RoarRemindIcon) findViewById(R.id.top_btn_roar_remind);
		m_btnRoarMyfile = (Button) findViewById(R.id.top_btn_roar_myfile);
		m_btnRoarChannel = (Button) findViewById(R.id.top_btn_roar_channel);
		m_btnRoarReturn = (Button) findViewById(R.id.top_btn_roar_return);
		m_btnRoarChannel.setBackgroundResource(R.drawable.roar_btn_channel_press);
		
		m_btnRoarNew.getLayoutParams().width = CommonDimen.m_nRoarTopBtnNew_Width;
		m_btnRoarHot.getLayoutParams().width = CommonDimen.m_nRoarTopBtnHot_Width;
		m_btnRoarRemind.getLayoutParams().width = CommonDimen.m_nRoarTopBtnRemind_Width;
		m_btnRoarMyfile.getLayoutParams().width = CommonDimen.m_nRoarTopBtnMyfile_Width;
		m_btnRoarChannel.getLayoutParams().width = CommonDimen.m_nRoarTopBtnReturn_Width;
		
	}
	
	
	@Override
	public void handleEvent(IJJEvent event) {
		// Hidden for every event, including types that no branch below handles.
		m_Controller.showProgressDialog(false);
		if (event instanceof RoarInfoChangedEvent) {
				RoarInfoChangedEvent roarevent = (RoarInfoChangedEvent) event;
				int nReason = roarevent.getType();
				Logger.log(TAG, "RoarInfoChangedEvent IN, ret=" + roarevent.getRet() + ", type=" + nReason);
				// Only a ret of 0 refreshes. Any other value shows the no-page-info prompt
				// instead.
				if (roarevent.getRet() == 0) {
					refreshData();
				} else {
					m_Controller.prompt(m_Context, m_Context.getString(R.string.roar_no_pageinfo));
				}
				
			} else if (event instanceof RoarFeedBackEvent) {
				// feedback events need no handling here
			} else if (event instanceof RoarGetUserInfoEvent) {
				refreshData();
			}
			else if(event instanceof NotifyMsgUpdate)
			{
				// Lets the remind icon update its message count.
				m_btnRoarRemind.updateRoarMsgNum();
			}
	}

	@Override
	public void onClick(View v) {
		int nId = v.getId();
		if (Logger.enabled) {
			Logger.log(TAG, "onClick IN, nId=" + nId);
		}
		if(nId == R.id.roar_channel_group)
		{
			// Requests the group list and shows a loading dialog before switching. The new group
			// view is flagged as not opened from the menu.
			m_Controller.getRoarGroupByUId(1);
			m_Controller.askCreateLoadingDialog();
			
			RoarGroupMainMyView roarEditorView = new RoarGroupMainMyView(m_Context, m_Controller, RoarActivity.STATE_GROUP);
			roarEditorView.setFromMenu(false);
			m_Controller.onChangeView(roarEditorView);
		}
		else if(nId == R.id.roar_channel_new )
		{
			RoarNewsView roarEditorView = new RoarNewsView(m_Context, m_Controller, RoarActivity.STATE_NEWS);
			roarEditorView.setFromMenu(false);
			m_Controller.onChangeView(roarEditorView);
			
			// The news page is requested only when MainController reports it is needed. Otherwise
			// the news view opens without a new request.
			MainController mc = MainController.getInstance();
			if(mc.getNeedReqRoarInfo())
			{
				m_Controller.reqSpecifyPage(1, 40, 5);
			}
		}
		else if (v.getId() == R.id.top_btn_roar_new) {
			// Highlights only the new tab and resets the others, including channel.
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new_press);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
			m_btnRoarChannel.setBackgroundResource(R.drawable.roar_btn_channel);
			
			// The new and hot tabs open the same RoarRoarView. They differ only in this flag and
			// in the second argument of reqSpecifyPage (0 here, 1 for hot).
			m_Controller.setIsRoarHotRoar(false);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
			m_Controller.reqSpecifyPage(1, 0, 5);

		} else if (v.getId() == R.id.top_btn_roar_hot) {
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot_press);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
			m_btnRoarChannel.setBackgroundResource(R.drawable.roar_btn_channel);
			
			m_Controller.setIsRoarHotRoar(true);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
			m_Controller.reqSpecifyPage(1, 1, 5);
		} else if (v.getId() == R.id.top_btn_roar_remind) {
			onClickRoarRemindBtn();
		} else if (v.getId() == R.id.top_btn_roar_myfile) {
			// Anonymous users get a prompt and stay on this screen.
			if(m_Controller.getIsAnonyMouse() == true)
			{
				m_Controller.prompt(this.getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
				return;
			}
			UserInfoBean userInfoBean = JJServiceInterface
					.getInstance().askGetUserInfo();
			if (userInfoBean != null) {
				// The signed-in user's own id is passed both as requester and as target, so the
				// profile opened is the user's own. With no user info, nothing happens.
				m_Controller.reqRoarUserInfoToSer(
						userInfoBean.getUserID(),
						userInfoBean.getUserID(),
						userInfoBean.getNickname());
				RoarPersonInforView roarEditorView = new RoarPersonInforView(
														m_Context, m_Controller, 
														m_nState);
				// Marked as coming from the menu, unlike the group and news views opened above.
				roarEditorView.setFromMenu(true);
				m_Controller.onChangeView(roarEditorView);
			}
			
		} else if (v.getId() == R.id.top_btn_roar_return) {
			m_Controller.askExit();
		}
		
	}
	
	/**
	 * roar提醒按钮点击事件——点击后判断是否有未读信息，否则直接跳转到roar，是则根据类型显示不同列表
	 */
	@Override
	public void onClickRoarRemindBtn() {

		if (Logger.enabled) {
			Logger.log(TAG, "onClickRoarRemindBtn IN");
		}
		// Highlights the remind tab before choosing which remind list to open.
		m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
		m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
		m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind_press);
		m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		m_btnRoarChannel.setBackgroundResource(R.drawable.roar_btn_channel);
		
		// Checked in order. Unread roar messages open the roar remind list, then unread tw
		// messages open the tw list, then unread group messages open the group remind view. With
		// nothing unread it still falls back to the roar remind list.
		if( JJServiceInterface.getInstance().askGetUnReadRoarMsgRoarNum() > 0 )
		{
			m_Controller.onChangeView(new RoarRemindRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
		}
		else if( JJServiceInterface.getInstance().askGetUnReadRoarMsgTwNum() > 0 )
		{
			m_Controller.onChangeView(new RoarRemindTwView(m_Context, m_Controller, RoarActivity.STATE_IKNOW));
		}
		else if( JJServiceInterface.getInstance().askGetUnReadRoarGroupNum() > 0 )
		{
			m_Controller.onChangeView(new RoarGroupRemindView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
		}
		else
		{
			m_Controller.onChangeView(new RoarRemindRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.log(TAG, "onTouchEvent IN y= " + (int)event.getY());
		// Returning true consumes every touch that reaches this view, so it does not pass on to
		// the parent.
		return true;
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Logger.log(TAG, "onWindowVisibilityChanged IN, visibility=" + visibility);
		super.onWindowVisibilityChanged(visibility);
		// Only VISIBLE triggers a refresh. Other visibility values just log.
		if (visibility == View.VISIBLE) {
			refreshData();
		}
	}

	
	/**
	 * Shared refresh entry for events and visibility changes. It re-runs fillViews.
	 */
	public void refreshData() {
		fillViews();
	}
	
	
}
