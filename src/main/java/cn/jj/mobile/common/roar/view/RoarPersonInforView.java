/*
 * Main personal-info page of the roar feature: it shows counts of roars, honors, groups (咆吧) and
 * questions, for either the logged-in user or another player, and sends taps on to sub-views
 * through the RoarActivity controller. The constructor inflates the layout and starts the
 * head-image fetcher. It then runs setLayout, findViews and fillViews in that order. setLayout
 * looks up the menubar and its buttons, which findViews attaches listeners to and fillViews shows
 * or hides. fillViews runs again whenever a handled event asks for it, on refreshData, and each
 * time the window becomes visible, so labels and counts follow the controller's current values.
 * The owner or visitor layout is chosen by comparing user ids.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarItemData;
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

public class RoarPersonInforView extends RoarBaseView implements
						View.OnClickListener,
						OnClickRoarRemindBtnListener
{
	private static final String TAG = "RoarPersonInforView";
	private Context		m_Context = null;
	private RoarActivity  m_Controller = null;		//界面控制器
	
	protected Button	  m_btnRoarNew = null;//new
	protected Button	  m_btnRoarHot = null;//hot
	protected RoarRemindIcon	  m_btnRoarRemind = null;//remind
	protected Button	  m_btnRoarMyfile = null;//myfile
	protected Button	  m_btnRoarChannel = null;//Channel
	LinearLayout m_RoarMenubar;
	
	private int m_State = 0;
	
	public RoarPersonInforView(Context context, RoarActivity controller, int nID)
	{
		super(context);
		
		m_Context = context;
		m_Controller = controller;
		m_State = nID;
		
		LayoutInflater inflater = 	(LayoutInflater) getContext()  
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	      
		inflater.inflate(R.layout.roar_person_infor, this);

		
		
		//初始化头像异步下载器
		HeadImgData.getInstance().initImageFetcher();
		
		// setLayout must come first: findViews only wires the menubar buttons if they have already
		// been looked up, and fillViews needs m_RoarMenubar to be non-null.
		setLayout();
		
		findViews();
		
		fillViews();
		
		setFromMenu(false);
	}
	
	
	private void fillViews()
	{
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		
		TextView roarLabel = (TextView) findViewById(R.id.roar_person_roar_infor);
		TextView roarNumText = (TextView) findViewById(R.id.roar_person_roar_infor_num);
		
		TextView honorLabel = (TextView) findViewById(R.id.roar_person_honor_infor);
		TextView honorNumText= (TextView) findViewById(R.id.roar_person_honor_infor_num);
		
		TextView wjLabel = (TextView) findViewById(R.id.roar_person_wj_infor);
		TextView wjNumText = (TextView) findViewById(R.id.roar_person_wj_infor_num);
		
		TextView twLabel = (TextView) findViewById(R.id.roar_person_tw_infor);
		TextView twNumText = (TextView) findViewById(R.id.roar_person_tw_infor_num);
		
		TextView nameLabel = (TextView) findViewById(R.id.roar_person_person_name);
		TextView titleLabel= (TextView) findViewById(R.id.roar_person_title_name);
		ImageView imgfigure = (ImageView) findViewById(R.id.roar_person_person_logo);
		
		
		// The owner branch needs a non-null userInfo whose id equals the profile id; a null result
		// from the service falls into the visitor branch.
		if ( userInfo != null && userInfo.getUserID() == m_Controller.getPersonInforUserID() )
		{
			if ( roarLabel != null )
			{
				roarLabel.setText("我的咆哮");
			}	
			
			if ( honorLabel != null )
			{
				honorLabel.setText("我的荣誉室");
			}
			
			if ( wjLabel != null )
			{
				wjLabel.setText("我的咆吧");
			}
			
			if ( twLabel != null )
			{
				twLabel.setText("我的提问");
			}
			
			if ( nameLabel != null )
			{
				nameLabel.setText(userInfo.getNickname());
			}
			
			if ( titleLabel != null )
			{
				titleLabel.setText("我的咆哮");
			}
			
			if ( imgfigure != null )
			{
				HeadImgData.getInstance().loadImage(userInfo.getFigureID(), imgfigure);
			}
			
			// The top menubar is shown only on one's own profile.
			m_RoarMenubar.setVisibility(View.VISIBLE);
			
			//关闭按钮
			Button button = (Button) findViewById(R.id.roar_person_close);
			{
				// The owner's page hides the close button; a visitor keeps it to return to the
				// previous screen.
				button.setVisibility(View.GONE);
			}
		}
		else
		{
			if ( roarLabel != null )
			{
				roarLabel.setText("Ta的咆哮");
			}	
			
			if ( honorLabel != null )
			{
				honorLabel.setText("Ta的荣誉室");
			}
			
			if ( wjLabel != null )
			{
				wjLabel.setText("Ta的咆吧");
			}
			
			if ( twLabel != null )
			{
				twLabel.setText("Ta的提问");
			}
			
			if ( nameLabel != null )
			{
				nameLabel.setText(m_Controller.getPersonStrNickName());
			}
			
			if ( titleLabel != null )
			{
				titleLabel.setText("Ta的咆哮");
			}
			
			if ( imgfigure != null )
			{
				// Visitors get a fixed drawable instead of a downloaded avatar.
				imgfigure.setImageResource(R.drawable.roar_reply_title_logo);
			}
			
			m_RoarMenubar.setVisibility(View.GONE);
			// The group section is hidden for visitors as well as the menubar.
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.roar_person_group_layout);
			if ( linearLayout != null )
			{
				linearLayout.setVisibility(View.GONE);
			}
		}
		
		// Counts are filled in both branches, straight from the controller, so they change on
		// every refresh.
		if ( roarNumText != null )
		{
			roarNumText.setText( String.valueOf(m_Controller.getRoarCount()) );
		}
		
		if ( honorNumText != null )
		{
			honorNumText.setText( String.valueOf(m_Controller.getGloryCount()) );
		}
		
		if ( wjNumText != null )
		{
			wjNumText.setText( String.valueOf(m_Controller.getGroupCount()) );
		}
		
		if ( twNumText != null )
		{
			twNumText.setText( String.valueOf(m_Controller.getKnowCount()) );
		}
		
	}
	
	private void findViews()
	{
		//关闭按钮
		Button button = (Button) findViewById(R.id.roar_person_close);
		if ( button != null )
		{
			button.setOnClickListener(this);
		}
		
		//刷新按钮
		button = (Button) findViewById(R.id.roar_person_refresh);
		if ( button != null )
		{
			button.setOnClickListener(this);
		}
		
		// All four stat rows route to onClick, which tells them apart by view id.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.roar_person_roar);
		if ( layout != null )
		{
			layout.setOnClickListener(this);
		}
		
		layout = (RelativeLayout) findViewById(R.id.roar_person_honor);
		if ( layout != null )
		{
			layout.setOnClickListener(this);
		}
		
		layout = (RelativeLayout) findViewById(R.id.roar_person_wj);
		if ( layout != null )
		{
			layout.setOnClickListener(this);
		}
		
		layout = (RelativeLayout) findViewById(R.id.roar_person_tw);
		if ( layout != null )
		{
			layout.setOnClickListener(this);
		}
		

		// The menubar fields are set by setLayout; the null checks skip any that were not found.
		if ( m_btnRoarNew != null )
		{
			m_btnRoarNew.setOnClickListener(this);
		}
		if ( m_btnRoarHot != null )
		{
			m_btnRoarHot.setOnClickListener(this);
		}
		if ( m_btnRoarRemind != null )
		{
			m_btnRoarRemind.setOnClickListener(this);
			// The remind icon gets both a plain click listener and its own remind callback, and
			// both lead to onClickRoarRemindBtn.
			m_btnRoarRemind.setOnClickRoarRemindBtnListener(this);
		}
		if ( m_btnRoarMyfile != null )
		{
			m_btnRoarMyfile.setOnClickListener(this);
		}
		if ( m_btnRoarChannel != null )
		{
			m_btnRoarChannel.setOnClickListener(this);
		}
	}

	private void setLayout() 
	{
		m_RoarMenubar = (LinearLayout) findViewById(R.id.shuoshuo_menubar_roar);
		m_btnRoarNew = (Button) findViewById(R.id.top_btn_roar_new);
		m_btnRoarHot = (Button) findViewById(R.id.top_btn_roar_hot);
		m_btnRoarRemind = (RoarRemindIcon) findViewById(R.id.top_btn_roar_remind);
		m_btnRoarMyfile = (Button) findViewById(R.id.top_btn_roar_myfile);
		m_btnRoarChannel = (Button) findViewById(R.id.top_btn_roar_channel);
		
		// The "my file" tab is drawn pressed because this page is the one it leads to.
		m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile_press);
		
		// Widths come from shared CommonDimen values; there are no null checks here, so the layout
		// must contain all five buttons.
		m_btnRoarNew.getLayoutParams().width = CommonDimen.m_nRoarTopBtnNew_Width;
		m_btnRoarHot.getLayoutParams().width = CommonDimen.m_nRoarTopBtnHot_Width;
		m_btnRoarRemind.getLayoutParams().width = CommonDimen.m_nRoarTopBtnRemind_Width;
		m_btnRoarMyfile.getLayoutParams().width = CommonDimen.m_nRoarTopBtnMyfile_Width;
		m_btnRoarChannel.getLayoutParams().width = CommonDimen.m_nRoarTopBtnReturn_Width;
	}
	
	@Override
	public void handleEvent(IJJEvent pEvent)
	{
		// The progress dialog is dismissed for every event, including types that are not handled
		// below.
		m_Controller.showProgressDialog(false);
		
		
		if ( pEvent instanceof RoarInfoChangedEvent )
		{
			RoarInfoChangedEvent e = (RoarInfoChangedEvent) pEvent;
			
			int nRet = 1;
			int nType = -1;
		
			nRet = e.getRet();
			nType = e.getType();
			Logger.debug(TAG, "RoarInfoChangedEvent IN, ret=" + nRet + ", type=" + nType);
		
			// A return code of 0 means success and triggers a refresh; any other value shows the
			// roar_no_pageinfo prompt and leaves the views as they are.
			if ( nRet == 0)
			{
				refreshData();
			}
			else
			{
				m_Controller.prompt(m_Context, m_Context.getString(R.string.roar_no_pageinfo));
			}
		}
		else if ( pEvent instanceof RoarFeedBackEvent )
		{
		}
		else if ( pEvent instanceof RoarGetUserInfoEvent )
		{
			//refresh
			refreshData();
		}
		else if ( pEvent instanceof NotifyMsgUpdate )
		{
			// Only the unread badge on the remind icon is updated.
			m_btnRoarRemind.updateRoarMsgNum();
		}
	}	
	
	
	@Override public void onClick(View view)
	{
		int id = view.getId();
		
		if ( Logger.isDebug )    Logger.debug(TAG, "onClick IN, nId="+id);
		
		if ( id == R.id.roar_person_close )
		{
			m_Controller.askReturnUpper();
		}
		else if ( id == R.id.roar_person_refresh )
		{			
			UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
			
			if ( userInfo != null )
			{
				// On one's own profile the request uses the own id for both user arguments;
				// otherwise it targets the user and nickname of getReplyRoarInfo, and nothing is
				// sent if that is null.
				if (userInfo.getUserID() == m_Controller.getPersonInforUserID())
				{
					m_Controller.reqRoarUserInfoToSer(
						userInfo.getUserID(), 
						userInfo.getUserID(), 
						userInfo.getNickname());
				}
				else
				{
					RoarItemData roarItemData = m_Controller.getReplyRoarInfo();
							
					if ( roarItemData != null )
					{
						m_Controller.reqRoarUserInfoToSer(
							userInfo.getUserID(), 
							roarItemData.getUserId(), 
							roarItemData.getNickName());
					}
				}
				
			}
		}
		else if ( id == R.id.roar_person_roar )
		{
			// Each stat row sets the controller state, requests the first page, shows the loading
			// dialog and then switches view. Own data comes from reqSpecifyPage; another player's
			// comes from reqSearchRoar with that player's nickname and id.
			m_Controller.setState(RoarActivity.STATE_ROAR);
			
			if ( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
			{
				m_Controller.reqSpecifyPage(1, 2, 5);
			}
			else
			{
				m_Controller.reqSearchRoar(1, 4, 5, m_Controller.getPersonStrNickName(), 0, m_Controller.getPersonInforUserID());					
			}
			
			m_Controller.askCreateLoadingDialog();
			
			m_Controller.onChangeView(new RoarPersonInforRoarView(m_Context, m_Controller,RoarActivity.STATE_ROAR));
		}
		else if ( id == R.id.roar_person_honor )
		{			
			m_Controller.setState(RoarActivity.STATE_HONOR);
			
			if ( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
			{
				m_Controller.reqSpecifyPage(1, 23, 5);
			}
			else
			{
				m_Controller.reqSearchRoar(1, 25, 5, m_Controller.getPersonStrNickName(), 0, m_Controller.getPersonInforUserID());					
			}
			
			m_Controller.askCreateLoadingDialog();
			m_Controller.onChangeView(new RoarPersonInforHonorView(m_Context, m_Controller,RoarActivity.STATE_HONOR));
		}
		else if ( id == R.id.roar_person_wj )
		{
			// The group row sets no controller state; it marks the new view as not opened from the
			// menu before switching to it.
			m_Controller.getRoarGroupByUId(1);
			m_Controller.askCreateLoadingDialog();
			
			RoarGroupMainMyView groupView = new RoarGroupMainMyView(m_Context, m_Controller, RoarActivity.STATE_GROUP);
			groupView.setFromMenu(false);
			m_Controller.onChangeView(groupView);
		}
		else if ( id == R.id.roar_person_tw )
		{			
			m_Controller.setState(RoarActivity.STATE_IKNOW);
			
			// The question row always uses reqSearchRoar with the profile's nickname and id,
			// whether or not it is one's own profile.
			m_Controller.reqSearchRoar(1, 4, 5, m_Controller.getPersonStrNickName(), 0, m_Controller.getPersonInforUserID());	
			
			m_Controller.askCreateLoadingDialog();
			m_Controller.onChangeView(new RoarPersonInforTwView(m_Context, m_Controller,RoarActivity.STATE_IKNOW));
		}
		else if (view.getId() == R.id.top_btn_roar_new) 
		{
			// The new and hot tabs reset all four tab backgrounds so only the chosen one looks
			// pressed. They set the hot flag before building RoarRoarView, and request the page
			// after the view switch.
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new_press);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
			
			//当前为new roar
			m_Controller.setIsRoarHotRoar(false);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller,RoarActivity.STATE_ROAR));
			m_Controller.reqSpecifyPage(1, 0, 5);
	         
        } 
        else if (view.getId() == R.id.top_btn_roar_hot) 
        {
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot_press);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
			
			//当前为hot roar
			m_Controller.setIsRoarHotRoar(true);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller,RoarActivity.STATE_ROAR));
			m_Controller.reqSpecifyPage(1, 1, 5);
        } 
        else if (view.getId() == R.id.top_btn_roar_remind)
        {
        	onClickRoarRemindBtn();
        }
		else if (view.getId() == R.id.top_btn_roar_myfile) 
		{
        } 
		else if (view.getId() == R.id.top_btn_roar_channel) 
		{
			m_Controller.onChangeView(new RoarChannelView(m_Context, m_Controller,1));
		}
	}
	
	@Override
	public void onClickRoarRemindBtn()
	{
		if ( Logger.isDebug )    Logger.debug(TAG, "onClickRoarRemindBtn IN");
		
		m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
		m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
		m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind_press);
		m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		
		// The remind view opens on the first category with unread messages, checked in order roar,
		// question, group; with none unread it falls back to the roar remind view.
		if ( JJServiceInterface.getInstance().askGetUnReadRoarMsgRoarNum() > 0 )
		{
			m_Controller.onChangeView(new RoarRemindRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
		}
		else if ( JJServiceInterface.getInstance().askGetUnReadRoarMsgTwNum() > 0 )
		{
			m_Controller.onChangeView(new RoarRemindTwView(m_Context, m_Controller, RoarActivity.STATE_IKNOW));
		}
		else if ( JJServiceInterface.getInstance().askGetUnReadRoarGroupNum() > 0 )
		{
			m_Controller.onChangeView(new RoarGroupRemindView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
		}
		else
		{
			m_Controller.onChangeView(new RoarRemindRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
		}
	}
	

	@Override public boolean onTouchEvent(MotionEvent evt)
	{
		Logger.debug(TAG, "onTouchEvent IN y= " + (int)evt.getY());
		
		// Returning true consumes every touch that reaches this view, so it does not pass through
		// to views beneath the page.
		return true;
	}
	
	@Override protected void onWindowVisibilityChanged( int visibility)
	{
		Logger.debug(TAG, "onWindowVisibilityChanged IN, visibility=" + visibility);
		
		super.onWindowVisibilityChanged(visibility);
		
		// Refreshing each time the window becomes visible picks up counts changed while a sub-view
		// was open; the title background is reset and redrawn at the same time.
		if ( visibility == View.VISIBLE )
		{
			refreshData();
			
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.roar_person_title);
			if ( layout != null )
			{
				Logger.debug(TAG, "onWindowVisibilityChanged setBackgroundResource");
				
				layout.setBackgroundResource(R.drawable.roar_top_bg);
				layout.invalidate();
			}
		}
	}
	
	/**
	 * Public entry point that rebuilds the labels and counts from the controller.
	 */
	public void refreshData()
	{				
		fillViews();
	}	

}
