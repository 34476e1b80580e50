/*
 * Shows the user's remind notes as a pull-to-refresh list and routes title-bar and bottom-bar
 * clicks to other views through the RoarActivity controller. Notes come from
 * JJServiceInterface.askGetRoarMessage into m_Msg through initData, and getListCount and
 * getListView read m_Msg to build the rows. updateRoarInfo is the shared reload path: the
 * constructor, NotifyMsgUpdate events, pull-down, both delayed refresh tasks and the reply handler
 * all go through it. Clicking a row's title first stores that note's id as the controller's
 * current post, so a later reply click acts on that note, removes it and switches to the reply
 * view.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.NoteItemData;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarGroupRemindIcon;
import cn.jj.mobile.common.roar.common.RoarGroupRemindIcon.OnClickRoarGroupRemindBtnListener;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarRemindFocusIcon;
import cn.jj.mobile.common.roar.common.RoarRemindItemView;
import cn.jj.mobile.common.roar.common.RoarRemindItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarRemindRoarFocusIcon;
import cn.jj.mobile.common.roar.common.RoarRemindTwIcon;
import cn.jj.mobile.common.roar.common.RoarRemindTwIcon.OnClickRoarRemindTwBtnListener;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.db.NoteItem;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The view is its own listener for the title and bottom-bar buttons and for the group, tiwen and
 * row callbacks, so every click ends up in onClick, onClickRoarItem or one of the two button
 * callbacks below.
 */
public class RoarRemindRoarView extends RoarPullListBaseView implements 
		OnClickListener, OnClickRoarGroupRemindBtnListener,
		OnClickRoarItemListener, OnClickRoarRemindTwBtnListener {

	private static final String TAG = "RoarRemindRoarView";

	// Title
	RoarRemindRoarFocusIcon m_btnTitleRoar = null;
	RoarGroupRemindIcon m_btnTitleGroup = null;
	RoarRemindTwIcon m_btnTitleIKnow = null;
	Button m_btnTitleRefresh = null;
	Button m_btnTitleRerurn = null;
	// Bottom bar
	protected Button m_btnRoarNew = null;
	protected Button m_btnRoarHot = null;
	protected RoarRemindFocusIcon m_btnRoarRemind = null;
	protected Button m_btnRoarMyfile = null;
	protected Button m_btnRoarChannel = null;

	/**
	 * Starts at 1 and is overwritten with the page number each time refreshData reads a
	 * RoarPageInfo.
	 */
	int m_nCurRoarPage = 1 ;
	
	/**
	 * Raw list of NoteItemData that backs the list adapter; initData rebuilds it, the reply
	 * handler shrinks it, and row indexes point into it.
	 */
	List m_Msg = new ArrayList();
	
	public RoarRemindRoarView(Context context, RoarActivity controller, int state) {
		super(context, controller, state);
		// Page type starts at 0 here; refreshData later replaces it with the type of the page it
		// reads.
		m_nCurRoarPageType = 0;
		
		// Inflating into this view must come first so findViews can find the children; setLayout
		// then dereferences the bottom buttons without null checks, so it must follow findViews.
		LayoutInflater layoutInflater =(LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.roar_remind_roar_view, this);
		findViews();
		setLayout();
		setupListen();
		initBackground();       
		setTitle();
		refreshListView();

		// Init NoticeBar
		updateRoarInfo();
	}
	
    /**
     * Replaces m_Msg only when the service returns a non-null list; on null the previous notes
     * stay in place, while a non-null empty list clears the view.
     */
    private void initData() {
        Logger.debug(TAG, "initData()");
        
        List msgList = JJServiceInterface.getInstance().askGetRoarMessage();
        
        Logger.debug(TAG, "initData(), msgList=" + msgList);
        
        if (msgList != null) {
        	m_Msg.clear();
            Iterator iter = msgList.iterator();
            while (iter.hasNext()) {
                // Each element is cast to NoteItem, so an element of any other class throws
                // ClassCastException.
                NoteItem item = (NoteItem) iter.next();              
				// 只保留类型为2的消息
				if (2 == item.getType()) {
					m_Msg.add(new NoteItemData(item));
					Logger.debug(TAG, "initData(), m_Msg.size()=" + m_Msg.size());
				}
            }
        }
    }
    
    /**
     * Shows the remind tab in its pressed look and every other tab in its normal look, checking
     * each button for null first.
     */
    private void setBottomRemindBtnFocused() {
    	if (m_btnRoarNew != null) {
    		m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
    	}
    	if (m_btnRoarHot != null) {
    		m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
    	}
    	if (m_btnRoarRemind != null) {
    		m_btnRoarRemind.setVisibility(View.VISIBLE); // 设置为可见
    		m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind_press);
    	}
    	if (m_btnRoarMyfile != null) {
    		m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
    	}
    	if (m_btnRoarChannel != null) {
    		m_btnRoarChannel.setBackgroundResource(R.drawable.roar_btn_channel);
    	}
    }
    
    /**
     * Refreshes the unread badges on all four icons; used when a NotifyMsgUpdate event arrives.
     */
    private void updateRoarRemindAllUnreadNum() {
    	m_btnRoarRemind.updateRoarMsgNum();
    	m_btnTitleRoar.updateRoarMsgNum();
    	m_btnTitleGroup.updateRoarMsgNum();
    	m_btnTitleIKnow.updateRoarMsgNum();
    }
    
    /**
     * Narrower than the method above: it updates only the bottom remind icon and the title roar
     * icon, with no null checks, so it must run after findViews.
     */
    final void updateRoarRemindUnreadNum() {
    	m_btnRoarRemind.updateRoarMsgNum();
    	m_btnTitleRoar.updateRoarMsgNum();
    }
    
    @Override
    protected void findViews() {
    	// m_RoarLayout and m_RoarMenubar are inherited fields that are set here together with this
    	// class's own buttons.
    	m_RoarLayout = (RelativeLayout) this.findViewById(R.id.roar_remind_main);
    	m_btnTitleRoar = (RoarRemindRoarFocusIcon) this.findViewById(R.id.roar_remind_title_roar);
    	m_btnTitleGroup = (RoarGroupRemindIcon) this.findViewById(R.id.roar_remind_title_group);
    	m_btnTitleIKnow = (RoarRemindTwIcon) this.findViewById(R.id.roar_remind_title_tiwen);
    	m_btnTitleRefresh = (Button) this.findViewById(R.id.roar_remind_title_refresh);
    	m_btnTitleRerurn = (Button) this.findViewById(R.id.roar_remind_title_return);
    	m_RoarMenubar = (LinearLayout) this.findViewById(R.id.shuoshuo_menubar_roar);
    	m_btnRoarNew = (Button) this.findViewById(R.id.top_btn_roar_new);
    	m_btnRoarHot = (Button) this.findViewById(R.id.top_btn_roar_hot);
    	m_btnRoarRemind = (RoarRemindFocusIcon) this.findViewById(R.id.top_btn_roar_remind);
    	m_btnRoarMyfile = (Button) this.findViewById(R.id.top_btn_roar_myfile);
    	m_btnRoarChannel = (Button) this.findViewById(R.id.top_btn_roar_channel);
    }
    
	@Override
	public int getListCount() {
		// The count comes from m_Msg, so it stays in step with the positions getListView reads.
		return m_Msg.size();
	}
    
    @Override    
    public View getListView(int position, View convertView, ViewGroup parent) {
        
    	if (Logger.DEBUG) {
    		Logger.debug(TAG, "getView IN" + ", position=" + position + ", convertView=" + convertView);
    	}
    	
        // With no notes a null row is returned rather than an exception from get.
        if (m_Msg.size() == 0) {
            return null;
        }
        Logger.debug(TAG, "getView IN 1");
        NoteItemData item = (NoteItemData) m_Msg.get(position);
        
        if (item == null) {
        	return null;
        }
        
        RoarRemindItemView itemView = null;
        
        // Only a newly created row gets a click listener; a recycled row keeps the one it already
        // has and is just rebound below.
        if (convertView == null) {
        	itemView = new RoarRemindItemView(m_Context, m_nState);
        	itemView.setOnClickListen(new RoarItemClickListener2(this));
        } else {
        	itemView = (RoarRemindItemView) convertView;
        }
        
        // The index must be set on every bind, because RoarItemClickListener2 reads it back to
        // find the note in m_Msg.
        itemView.setIndex(position);
        itemView.setContent(item.getContent());
        itemView.setTime(item.getCreateTime());
        itemView.setRead(!item.getRead());
        
        return itemView; 
    }
    
    @Override
    public void handleEvent(IJJEvent e) {
    	super.handleEvent(e);
    	
    	// Badges are updated first, then the list is reloaded from the service.
    	if (e instanceof NotifyMsgUpdate) {
    		updateRoarRemindAllUnreadNum();
    		updateRoarInfo();
    	}
    	
    }
    
    @Override
    public void initListView() {
    	super.initListView();
    	
    	Logger.debug(TAG, "initListView()");
    	
    	// Set the empty view
        if (m_listView != null) {
        	// The empty view appears while the count is zero, and the refresh listener makes a
        	// pull-down call updateRoarInfo.
        	m_listView.setEmptyView(findViewById(R.id.list_empty));
        	m_listView.setOnRefreshListener(new RoarRefreshListener(this));
		}
    }
    
    @Override
	public void onClick(View v) {
		
    	if (Logger.DEBUG) {
    		Logger.debug(TAG, "onClick IN, id=" + v.getId());
    	}
    	
    	if (v.getId() == R.id.roar_remind_title_roar) {
    		// A new view is built only when the state is not already the roar state, but the state
    		// is stored and pushed to the controller either way.
    		if(m_nState != RoarActivity.STATE_ROAR) {
    			// Goto main roar view
    			m_Controller.onChangeView(new RoarRemindRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
    		}
    		
    		m_nState = RoarActivity.STATE_ROAR;
    		m_Controller.setState(m_nState);
		} else if (v.getId() == R.id.roar_remind_title_tiwen) {
			onClickRoarRemindTwBtn();
		} else if (v.getId() == R.id.roar_remind_title_group) {
			onClickRoarGroupRemindBtn();
		} else if (v.getId() == R.id.roar_remind_title_refresh) {
			// With notes, the refresh header shows at once and RefreshDelayTask reloads one second
			// later; with none, a loading dialog opens and LoadingDelayTask closes it and reloads.
			// Example: on an empty list the dialog is up at 0 ms and is closed and the list
			// reloaded at 1000 ms.
			if (m_Msg.size() > 0) {
				//normal logic when press refresh button
				if (m_listView != null) {
					m_listView.OnRefreshNormal();
				}
				
				MainController.getHandler().postDelayed(new RefreshDelayTask(this), 1*1000L);
			} else {
				m_Controller.askCreateLoadingDialog();
				MainController.getHandler().postDelayed(new LoadingDelayTask(this), 1*1000L);
			}
		} else if (v.getId() == R.id.roar_remind_title_return) {
			m_Controller.askExit();
		} else if (v.getId() == R.id.top_btn_roar_new) {
			// New and hot differ only in the hot flag and the second argument to reqSpecifyPage (0
			// for new, 1 for hot); both switch to a RoarRoarView before requesting page 1.
			m_Controller.setIsRoarHotRoar(false);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
			m_Controller.reqSpecifyPage(1, 0, 5);
			
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new_press);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		} else if (v.getId() == R.id.top_btn_roar_hot) {
			m_Controller.setIsRoarHotRoar(true);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
			m_Controller.reqSpecifyPage(1, 1, 5);
			
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot_press);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		} else if (v.getId() == R.id.top_btn_roar_remind) {
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind_press);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		} else if (v.getId() == R.id.top_btn_roar_myfile) {
			// Anonymous users only get a prompt; otherwise the user's own id goes in both id
			// arguments, and if no user info is available nothing happens.
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(this.getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			} else {
				UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
				if (userInfoBean != null) {
					m_Controller.reqRoarUserInfoToSer(userInfoBean.getUserID(),
							userInfoBean.getUserID(),
							userInfoBean.getNickname());
				
					RoarPersonInforView newView = new RoarPersonInforView(
							m_Context, m_Controller, m_nState);
					newView.setFromMenu(true);
					m_Controller.onChangeView(newView);
				}
			}
		} else if (v.getId() == R.id.top_btn_roar_channel) {
			m_Controller.onChangeView(new RoarChannelView(m_Context,
					m_Controller, m_nState));
		}
	}
	
	@Override
	public void onClickRoarGroupRemindBtn() {
		// Same pattern as the roar title: a new group view is built only when the state differs,
		// and the state is always stored and pushed.
		if(m_nState != RoarActivity.STATE_GROUP) {
			// Goto group remind view
			m_Controller.onChangeView(new RoarGroupRemindView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
		}
		m_nState = RoarActivity.STATE_GROUP;
		m_Controller.setState(m_nState);
	}
    
    @Override
    public void onClickRoarItem(View view, int type) {
    	
    	Logger.debug(TAG, "onClickRoarItem IN ShuoShuo");
    	
    	// Only the reply type is handled; every other type, including a title click, does nothing
    	// further here.
    	switch (type) {
			case RoarRemindItemView.TYPE_BTN_REPLY : // 回复
				RelativeLayout r = (RelativeLayout) this.findViewById(R.id.roar_remind_main);
				// The reply runs only when both the outer layout and the inner main view are found
				// in this hierarchy.
				if (r != null) {
					
					Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 2 ");
					
					r = (RelativeLayout) this.findViewById(R.id.roar_remind_main_view);
					if (r != null) {
						
						Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 3");
						
						m_nReplayType = 33;
						
						// The reply uses the controller's current post id, which is set only when
						// a row's title is clicked, not by the reply button itself.
						m_Controller.reqReply(1, 
								m_nReplayType, 
								5, 
								m_Controller.getRoarPostID());

						
						// 用于在点击回复时更新信息列表中的已读项
						for (int i = 0; i < m_Msg.size(); i++) {
							// The loop breaks right after the removal, so removing while indexing
							// skips nothing, and only the first note with a matching id is
							// removed.
							NoteItemData temp = (NoteItemData)m_Msg.get(i);
							long tempPostID = temp.getId();
							if (tempPostID == m_Controller.getRoarPostID()) {
								m_Msg.remove(temp);
								Logger.debug(TAG, "onClickRoarItem IN ShuoShuo reply" + ", item.getContent()=" + temp.getContent() + ", m_Msg.size()=" + m_Msg.size());
								// 删除离线存储
								JJServiceInterface.getInstance().askDelRoarMsg(m_Controller.getRoarPostID());
								updateRoarInfo();
								break;
							}
						}
						
						m_Controller.askCreateLoadingDialog();
						// The loading dialog opens just before the view is swapped for the reply
						// view.
						RoarRemindRoarReplyView f = new RoarRemindRoarReplyView(m_Context, m_Controller, m_nState);
                    	// 切换View
                    	m_Controller.onChangeView(f);						
					}
				}
				 
				break;
			default :
				break;
    	}
    }

	@Override
	public void onClickRoarRemindTwBtn() {
		// Same pattern again: a new tiwen view is built only when the state differs, and the state
		// is always stored and pushed.
		if(m_nState != RoarActivity.STATE_IKNOW) {
			// Goto remind view
			m_Controller.onChangeView(new RoarRemindTwView(m_Context, m_Controller, RoarActivity.STATE_IKNOW));
		}
		m_nState = RoarActivity.STATE_IKNOW;
		m_Controller.setState(m_nState);
	}
	
	@Override
	protected void onNextPageProcess() {
		// The paging hooks only log, so the remind list does nothing on page changes.
		Logger.debug(TAG, "onNextPageProcess()");
	}
	
	@Override
	protected void onPrePageProcess() {
		Logger.debug(TAG, "onPrePageProcess()");
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Logger.debug(TAG, "onWindowVisibilityChanged IN, visibility=" + visibility);
		
		super.onWindowVisibilityChanged(visibility);
		// Each time the window becomes visible, this view's state is pushed to the controller
		// again so it matches the view on screen.
		if (visibility == View.VISIBLE) {
			m_Controller.setState(m_nState);
		}
	}

	@Override
	public void refreshData() {
		Logger.debug(TAG, "refreshData");

		// Each RoarInfoBean is copied into a RoarItemData whose index counts up from 0; when there
		// is no page info, nothing changes.
		RoarPageInfo pageInfo = RoarData.getInstance().getRoarPageInfo();
		if (pageInfo != null) {
			List beanList = pageInfo.getRoarInfoList();
			List<RoarItemData> tmpList = new ArrayList<RoarItemData>();
			int i=0;
			for (Iterator iterator = beanList.iterator(); iterator.hasNext();) {

				RoarInfoBean bean = (RoarInfoBean) iterator.next();
				RoarItemData data = new RoarItemData();
				data.setIndex(i);
				data.setNickName(bean.getNickName());
				data.setContent(bean.getContent(), m_nState);
				data.setAgreeNum(bean.getAgreeNum());
				data.setDisagreeNum(bean.getDisagreeNum());
				data.setPostID(bean.getPostID());
				data.setTime(bean.getcTime());
				data.setFlag(bean.getFlag());
				data.setReplyCount(bean.getReplyCount());
				data.setUserId(bean.getUserID());
				tmpList.add(data);

				if (Logger.DEBUG) {
					Logger.debug(
							TAG,
							"index="+ i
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
			
			// Only page types 4 and 25 show the "no record" prompt on an empty page; other types
			// show nothing.
			if (pageInfo.getType() == 4
					|| pageInfo.getType() == 25) {
				if (tmpList.size() == 0) {
					m_Controller.prompt(m_Context, "没有记录！");
				}
			}

			// After the items are handed over, the page number, type and count are stored, and the
			// type is also sent to the controller.
			setRaorItemData(tmpList);

			m_nCurRoarPage = pageInfo.getPage();
			m_nCurRoarPageType = pageInfo.getType();
			m_Controller.setCurRoarPageType(m_nCurRoarPageType);
			m_nRoarPageCount = pageInfo.getPageCount();
			// The pull list gets the page position too, but only once it exists.
			if(m_listView != null)
			{
				m_listView.setCurRoarPage(m_nCurRoarPage);
				m_listView.setRoarPageCount(m_nRoarPageCount);		
			}
			
			if (Logger.DEBUG) {
				Logger.debug(TAG, "m_nCurRoarPage = " + m_nCurRoarPage
						+ " m_nCurRoarPageType = " + m_nCurRoarPageType
						+ " m_nRoarPageCount = " + m_nRoarPageCount);
			}
			
			refresh();
		}
	}

	@Override
	public void refreshListView() {
		// Notes are reloaded first; the list is then created on first use or refreshed, and
		// finally scrolled to the top.
		initData();
		
		if (m_listView == null) {
			// Init
			initListView();
		} else {
			refresh();
		}
		
		m_listView.setSelection(0);
	}

	@Override
	protected void setLayout() {
		m_btnRoarNew.getLayoutParams().width = CommonDimen.m_nRoarTopBtnNew_Width;
		m_btnRoarHot.getLayoutParams().width = CommonDimen.m_nRoarTopBtnHot_Width;
		m_btnRoarRemind.getLayoutParams().width = CommonDimen.m_nRoarTopBtnRemind_Width;
		m_btnRoarMyfile.getLayoutParams().width = CommonDimen.m_nRoarTopBtnMyfile_Width;
		// The channel button takes its width from the return-button constant.
		m_btnRoarChannel.getLayoutParams().width = CommonDimen.m_nRoarTopBtnReturn_Width;
	}

	@Override
	public void setTitle() {
		// Only defers to the base class.
		super.setTitle();
	}

	@Override
	protected void setupListen() {
		// Title
		if (m_btnTitleRoar != null) {
			m_btnTitleRoar.setOnClickListener(this);
		}
		if (m_btnTitleGroup != null) {
			m_btnTitleGroup.setOnClickListener(this);
			m_btnTitleGroup.setOnClickRoarGroupRemindBtnListener(this);
		}
		if (m_btnTitleIKnow != null) {
			m_btnTitleIKnow.setOnClickListener(this);
			m_btnTitleIKnow.setOnClickRoarRemindTwBtnListener(this);
		}
		if (m_btnTitleRefresh != null) {
			m_btnTitleRefresh.setOnClickListener(this);
		}
		if (m_btnTitleRerurn != null) {
			m_btnTitleRerurn.setOnClickListener(this);
		}
		// Bottom bar
		if (m_btnRoarNew != null) {
			m_btnRoarNew.setOnClickListener(this);
		}
		if (m_btnRoarHot != null) {
			m_btnRoarHot.setOnClickListener(this);
		}
		if (m_btnRoarRemind != null) {
			m_btnRoarRemind.setOnClickListener(this);
		}
		if (m_btnRoarMyfile != null) {
			m_btnRoarMyfile.setOnClickListener(this);
		}
		if (m_btnRoarChannel != null) {
			m_btnRoarChannel.setOnClickListener(this);
		}
	}

	@Override
	public void updateRoarInfo() {
		Logger.debug(TAG, "updateRoarInfo IN, ");
		
		// Reloads the notes, then ends the pull-refresh state by passing null.
		refreshListView();

		if (m_listView != null) {
			m_listView.onRefreshComplete(null);
		}
	}

	/**
	 * A remind row's clicks: the title click makes its note the current post, then this view handles the click.
	 */
	private class RoarItemClickListener2 implements cn.jj.mobile.common.roar.common.RoarRemindItemView.OnClickRoarItemListener {
		private final RoarRemindRoarView m_Owner;

		RoarItemClickListener2(RoarRemindRoarView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int nType) {
			if (nType == RoarRemindItemView.TYPE_BTN_TITLE) {
				int nIndex = ((RoarRemindItemView) v).getIndex();
				// The index can be stale after m_Msg shrinks; with 3 notes, index 3 fails the
				// check, so no post id is set but the click is still forwarded.
				if (nIndex < m_Owner.m_Msg.size()) {
					m_Owner.m_nIndexOfCurPage = nIndex;
					m_Owner.m_Controller.setRoarPostID(((NoteItemData) m_Owner.m_Msg.get(nIndex)).getId());
				}
			}
			// Every click type is forwarded; for a title click the post id and page index are
			// already set by then.
			m_Owner.onClickRoarItem(v, nType);
		}

	}

	/**
	 * Pulling the list down reloads the reminds.
	 */
	private class RoarRefreshListener implements cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener {
		private final RoarRemindRoarView m_Owner;

		RoarRefreshListener(RoarRemindRoarView owner) {
			m_Owner = owner;
		}

		@Override
		public void onRefresh() {
			m_Owner.updateRoarInfo();
		}

	}

	/**
	 * The refresh button, a second later: reloads the reminds.
	 */
	private class RefreshDelayTask implements Runnable {
		private final RoarRemindRoarView m_Owner;

		RefreshDelayTask(RoarRemindRoarView owner) {
			m_Owner = owner;
		}

		@Override
		public void run() {
			// Runs on the main handler one second after the refresh button, through the same
			// reload path as a pull-down.
			m_Owner.updateRoarInfo();
		}

	}

	/**
	 * The refresh button on an empty list, a second later: closes the loading dialog and reloads.
	 */
	private class LoadingDelayTask implements Runnable {
		private final RoarRemindRoarView m_Owner;

		LoadingDelayTask(RoarRemindRoarView owner) {
			m_Owner = owner;
		}

		@Override
		public void run() {
			// The dialog is closed before the reload, so it disappears even while the list is
			// being rebuilt.
			m_Owner.m_Controller.askDestroyLoadingDialog();
			m_Owner.updateRoarInfo();
		}

	}
}
