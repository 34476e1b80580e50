/*
 * Shows a pull-to-refresh list of notice messages and a row of title and bottom buttons that
 * switch to other screens through the controller. The constructor inflates the layout, finds the
 * buttons and wires them, then fills m_Msg. To fill it, initData reads the service's message list
 * and keeps only type 201 entries, which getListCount and getListView then render as
 * RoarRemindItemView rows. Title refresh, a pull gesture and NotifyMsgUpdate events all reload the
 * list through refreshListView. Screen-switch buttons build a new view, hand it to
 * m_Controller.onChangeView and push m_nState to the controller.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.os.AsyncTask;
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
import cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener;
import cn.jj.mobile.common.roar.common.RoarGroupRemindIcon;
import cn.jj.mobile.common.roar.common.RoarGroupRemindIcon.OnClickRoarGroupRemindBtnListener;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarRemindFocusIcon;
import cn.jj.mobile.common.roar.common.RoarRemindItemView;
import cn.jj.mobile.common.roar.common.RoarRemindItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarRemindRoarIcon;
import cn.jj.mobile.common.roar.common.RoarRemindRoarIcon.OnClickRoarRemindRoarBtnListener;
import cn.jj.mobile.common.roar.common.RoarRemindTwFocusIcon;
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
 * The view is its own click listener for every button. It also takes the group-button, item and
 * roar-button callbacks, so all navigation runs through the handlers below.
 */
public class RoarRemindTwView extends RoarPullListBaseView implements View.OnClickListener,
		OnClickRoarGroupRemindBtnListener, OnClickRoarItemListener, OnClickRoarRemindRoarBtnListener {
	private static final String TAG="RoarRemindTwView";
	/**
	 * The title-bar buttons are set by findViews and stay null if the layout lacks their ids,
	 * which is why setupListen checks each one.
	 */
	RoarRemindRoarIcon m_btnTitleRoar = null;
	RoarGroupRemindIcon m_btnTitleGroup = null;
	RoarRemindTwFocusIcon m_btnTitleIKnow = null;
	Button m_btnTitleRefresh = null;
	Button m_btnTitleRerurn = null;
	protected Button m_btnRoarNew = null; // 最新吐槽
	protected Button m_btnRoarHot = null; // 最热吐槽
	protected RoarRemindFocusIcon m_btnRoarRemind = null; // 吐槽消息
	protected Button m_btnRoarMyfile = null; // 吐槽记录
	protected Button m_btnRoarChannel = null; // 吐槽频道

	/**
	 * Starts at page 1 and is replaced only by refreshData from the page info it reads. That value
	 * is then passed to the list so its paging display matches.
	 */
	int m_nCurRoarPage = 1;

	/**
	 * Holds NoteItemData built from type 201 messages only. Its size drives getListCount and the
	 * empty view, getListView indexes into it, and a reply click removes entries from it.
	 */
	List m_Msg = new ArrayList();
	/**
	 * Order matters here: findViews must run first because setLayout and the unread updaters use
	 * the button fields without null checks. On its first call refreshListView creates the list
	 * view, because m_listView is still null. updateRoarInfo then reloads again and ends any
	 * pull-refresh state.
	 */
	public RoarRemindTwView(Context context, RoarActivity controller, int nState) {
		super(context, controller, nState);
		// The page type stays 0 until refreshData copies the type from server page info.
		m_nCurRoarPageType = 0;

		LayoutInflater mInflater = (LayoutInflater) m_Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_remind_tw_view, this);
		// 加载所有元件
		findViews();
		setLayout();
		setupListen();
		initBackground();
		refreshListView();
		setTitle();
		updateRoarInfo();
	}
	/**
	 * If the service returns null, m_Msg is left as it was, so earlier rows stay on screen.
	 * Otherwise the list is cleared and refilled. For example, messages of types 201, 100 and 201
	 * leave two entries, in service order.
	 */
	private void initData() {
		Logger.debug(TAG, "initData()");
		List msgList = JJServiceInterface.getInstance().askGetRoarMessage();
		Logger.debug(TAG, "initData(), msgList="+msgList);
		if (msgList != null) {
			m_Msg.clear();
			for (Iterator iterator = msgList.iterator(); iterator.hasNext();) {
				NoteItem item = (NoteItem) iterator.next();
				// 只保留吐槽类型的消息
				if (201 == item.getType()) {
					m_Msg.add(new NoteItemData(item));
				}
			}
			
		}
		
	}
	
	
	// =================================================
	// 处理底部吐槽按钮被选中的状态
	// =================================================
	private void setBottomRemindBtnFocused() {
		// Each bottom button is null-checked, so this can run even when the layout lacks some of
		// them.
		if (m_btnRoarNew != null) {
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
		}
		if (m_btnRoarHot != null) {
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
		}
		if (m_btnRoarRemind != null) {
			// Only the notice button is forced visible and given the pressed background; the other
			// four get their normal backgrounds.
			m_btnRoarRemind.setVisibility(View.VISIBLE);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind_press);
		}
		if (m_btnRoarMyfile != null) {
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		}
		if (m_btnRoarChannel != null) {
			m_btnRoarChannel.setBackgroundResource(R.drawable.roar_btn_channel);
		}
	}

	// =================================================
	// 更新菜单栏的消息数量
	// =================================================
	private void updateRoarRemindAllUnreadNum() {
		// Refreshes the counters on all four badge views. It assumes findViews has set every one
		// of them.
		m_btnRoarRemind.updateRoarMsgNum();
		m_btnTitleRoar.updateRoarMsgNum();
		m_btnTitleGroup.updateRoarMsgNum();
		m_btnTitleIKnow.updateRoarMsgNum();
	}
	/**
	 * Narrower than the method above: only the bottom notice badge and the title badge of this tab
	 * are recounted.
	 */
	final void updateRoarRemindUnreadNum(){
		m_btnRoarRemind.updateRoarMsgNum();
		m_btnTitleIKnow.updateRoarMsgNum();
	}
	/**
	 * 主要的元素控件{@link #findViewById(int)}来找到.
	 */
	@Override
	protected void findViews() {
		// m_RoarLayout and m_RoarMenubar are fields of the base class and are filled here along
		// with this class's own buttons.
		m_RoarLayout = (RelativeLayout) findViewById(R.id.roar_remind_main);
		m_btnTitleRoar = (RoarRemindRoarIcon) findViewById(R.id.roar_remind_title_roar);
		m_btnTitleGroup = (RoarGroupRemindIcon) findViewById(R.id.roar_remind_title_group);
		m_btnTitleIKnow = (RoarRemindTwFocusIcon) findViewById(R.id.roar_remind_title_tiwen);
		m_btnTitleRefresh = (Button) findViewById(R.id.roar_remind_title_refresh);
		m_btnTitleRerurn = (Button) findViewById(R.id.roar_remind_title_return);
		m_RoarMenubar = (LinearLayout) findViewById(R.id.shuoshuo_menubar_roar);

		m_btnRoarNew = (Button) findViewById(R.id.top_btn_roar_new);
		m_btnRoarHot = (Button) findViewById(R.id.top_btn_roar_hot);
		m_btnRoarRemind = (RoarRemindFocusIcon) findViewById(R.id.top_btn_roar_remind);
		m_btnRoarMyfile = (Button) findViewById(R.id.top_btn_roar_myfile);
		m_btnRoarChannel = (Button) findViewById(R.id.top_btn_roar_channel);
	}

	/*
	 * 此处为下拉列表的实现部分, 获取列表长度
	 */
	@Override
	public int getListCount() {
		// Returns zero when initData kept no type 201 message, which lets the list show its empty
		// view.
		return m_Msg.size();
	}

	/**
	 * 创建界面列表
	 * 
	 * @param position
	 *            条目的下标
	 * @param convertView
	 *            View类型
	 * @param parent
	 *            列表的父容器
	 * @return 返回一个到达指定下标的视图
	 */
	@Override
	public View getListView(int position, View convertView, ViewGroup parent) {
		if (Logger.DEBUG) {
			Logger.debug(TAG, "getView IN, position="+position+", convertView="+convertView);
		}
		// An empty m_Msg yields a null row. A position at or beyond m_Msg.size() makes get throw,
		// so the count and the data must stay in step.
		if (m_Msg.size() == 0) {
			return null;
		}
		Logger.debug(TAG, "getView IN 1");
		NoteItemData item = (NoteItemData) m_Msg.get(position);

		if (item == null) return null;
		RoarRemindItemView roarItemView;
		// Recycled rows are reused as they are. Only a new row gets a listener, which forwards
		// item clicks to this view's onClickRoarItem so every row reaches the same handler.
		if (convertView == null) {
			roarItemView = new RoarRemindItemView(m_Context, m_nState);
			roarItemView.setOnClickListen(new OnClickRoarItemListener() {

				@Override
				public void onClickRoarItem(View v, int itemType) {
					RoarRemindTwView.this.onClickRoarItem(v, itemType);
				}
			});
		} else {
			roarItemView = (RoarRemindItemView) convertView;
		}
		// Index, content, time and read flag are set on every call, because a recycled row still
		// shows the previous item's values.
		roarItemView.setIndex(position);
		roarItemView.setContent(item.getContent());
		roarItemView.setTime(item.getCreateTime());
		roarItemView.setRead(!item.getRead());

		return roarItemView;
	}

	/**
	 * 处理基础事件.
	 * 
	 * @param event
	 *            相应的事件处理
	 */
	@Override
	public void handleEvent(IJJEvent event) {
		// The base class handles the event first. A message update then recounts all badges and
		// reloads the list from the service.
		super.handleEvent(event);
		if (event instanceof NotifyMsgUpdate) {
			updateRoarRemindAllUnreadNum();
			updateRoarInfo();
		}
	}

	/**
	 * 初始化Listview视图
	 */
	@Override
	public void initListView() {
		super.initListView();
		Logger.debug(TAG, "initListView()");
		if (m_listView != null) {
			// The list_empty view is shown whenever getListCount returns zero.
			m_listView.setEmptyView(findViewById(R.id.list_empty));
			m_listView.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh() {
					// The task does no background work. Its onPostExecute runs refreshListView on
					// the UI thread once the task finishes, outside the pull callback.
					new AsyncTask() {
						@Override
						protected Object doInBackground(Object... arg0) {
							return null;
						}

						@Override
						protected void onPostExecute(Object result) {
							refreshListView();
						}

					}.execute();
				}
			});

		}
	}

	/**
	 * 按钮点击事件处理，处理顶部按钮点击
	 * 
	 * @param view
	 *            点击对应的view
	 */
	@Override
	public void onClick(View view) {
		if (Logger.DEBUG) {
			Logger.debug(TAG, "onClick IN, id="+view.getId());
		}
		if (view.getId() == R.id.roar_remind_title_roar) {
			onClickRoarRemindRoarBtn();
		}else if (view.getId() == R.id.roar_remind_title_tiwen) {
			// A new view is built only when the current state is not STATE_IKNOW. State is still
			// set and pushed to the controller in both cases.
			if (m_nState != RoarActivity.STATE_IKNOW) {
				m_Controller.onChangeView(new RoarRemindTwView(m_Context,
						m_Controller, RoarActivity.STATE_IKNOW));
			}
			m_nState = RoarActivity.STATE_IKNOW;
			m_Controller.setState(m_nState);
		} else if (view.getId() == R.id.roar_remind_title_group) {
			onClickRoarGroupRemindBtn();
		} else if (view.getId() == R.id.roar_remind_title_refresh) {
			// With rows already shown, the list's own refresh indicator is used; with none, a
			// loading dialog is shown instead. Either way the list reloads 1000 ms later on the
			// main handler.
			if (m_Msg.size() > 0) {
				// 刷新
				if (m_listView != null) {
					m_listView.OnRefreshNormal();
				}
				MainController.getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						refreshListView();
					}
				}, 1000);
			} else {
				// 先弹出刷新新窗口，后取数据
				m_Controller.askCreateLoadingDialog();
				MainController.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshListView();
					}
				}, 1000);
			}
		} else if (view.getId() == R.id.roar_remind_title_return) {
			m_Controller.askExit();
		} else if (view.getId() == R.id.top_btn_roar_new) { // 吐槽主页
			m_Controller.setIsRoarHotRoar(false);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller,
					RoarActivity.STATE_ROAR));
			// Only the second argument differs from the hot branch: 0 here, 1 there. Both ask for
			// page 1 with 5 as the third argument.
			m_Controller.reqSpecifyPage(1,
					0,
					5);

			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new_press);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		} else if (view.getId() == R.id.top_btn_roar_hot) {
			m_Controller.setIsRoarHotRoar(true);
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller,
					RoarActivity.STATE_ROAR));

			m_Controller.reqSpecifyPage(1,
					1,
					5);

			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot_press);
			m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
		} else if (view.getId() == R.id.top_btn_roar_remind) { // 吐槽通知

			// 按下的状态
			m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
			m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
			m_btnRoarRemind
					.setBackgroundResource(R.drawable.roar_btn_remind_press);
			m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);

		} else if (view.getId() == R.id.top_btn_roar_myfile) {
			// An anonymous user only gets a prompt and stays on this screen.
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(this.getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
				return;
			}
			UserInfoBean userifobean = JJServiceInterface.getInstance().askGetUserInfo();
			// If no user info is available, the click does nothing.
			if (userifobean != null) {
				m_Controller.reqRoarUserInfoToSer(userifobean.getUserID(), userifobean.getUserID(),
						userifobean.getNickname());
				RoarPersonInforView roarPersonInforView = new RoarPersonInforView(
						m_Context, m_Controller, m_nState);
				roarPersonInforView.setFromMenu(true);
				m_Controller.onChangeView(roarPersonInforView);
			}
		} else if (view.getId() == R.id.top_btn_roar_channel) {
			m_Controller.onChangeView(new RoarChannelView(m_Context,
					m_Controller, m_nState));
		}
	}

	@Override
	public void onClickRoarGroupRemindBtn() {
		// Same pattern as the title-bar switches: build the group view only when not already in
		// that state, then record and push the state.
		if (m_nState != RoarActivity.STATE_GROUP) {
			m_Controller.onChangeView(new RoarGroupRemindView(m_Context,
					m_Controller, RoarActivity.STATE_GROUP));
		}
		m_nState = RoarActivity.STATE_GROUP;
		m_Controller.setState(m_nState);
	}

	/**
	 * 界面中下拉列表的条目被点击的事件处理
	 * 
	 * @param v
	 *            被点击的视图
	 * @param itemType
	 *            点击条目的类型
	 */
	@Override
	public void onClickRoarItem(View v, int itemType) {
		Logger.debug(TAG, "onClickRoarItem IN ShuoShuo");
		switch (itemType) {
		// Acts only when both layouts are found. It requests replies for the controller's current
		// post id and deletes every matching message from m_Msg and the service, then opens the
		// reply view behind a loading dialog.
		case RoarRemindItemView.TYPE_BTN_REPLY:
			RelativeLayout mainView = (RelativeLayout) findViewById(R.id.roar_remind_main);
			if (mainView != null) {
				Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 2 ");
				RelativeLayout replyView = (RelativeLayout) findViewById(R.id.roar_remind_main_view);
				if (replyView != null) {
					Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 3");
					// Reply type 33 is stored in the base field before the request so it is
					// available after it.
					m_nReplayType = 33;
					m_Controller.reqReply(1, m_nReplayType, 5,
						m_Controller.getRoarPostID());
					for (int k=0; k<m_Msg.size(); k++) {
						NoteItemData theMsg = (NoteItemData)m_Msg.get(k);
						if (theMsg.getId() == m_Controller.getRoarPostID()) {
							m_Msg.remove(theMsg);
							JJServiceInterface.getInstance().askDelRoarMsg(
									m_Controller.getRoarPostID());
							// Stepping k back re-checks the slot the removal shifted into. With
							// ids [7, 7, 9] and target 7, both 7s are removed and 9 is kept.
							k--;
						}
					}
					// 加载新的浮动页面
					m_Controller.askCreateLoadingDialog();
					m_Controller.onChangeView(new RoarRemindTwReplyView(
							m_Context, m_Controller, m_nState));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickRoarRemindRoarBtn() {
		// Builds the roar view only when the state differs, then records and pushes STATE_ROAR
		// whether or not a view was built.
		if (m_nState != RoarActivity.STATE_ROAR) {
			m_Controller.onChangeView(new RoarRemindRoarView(m_Context,
					m_Controller, RoarActivity.STATE_ROAR));
		}
		m_nState = RoarActivity.STATE_ROAR;
		m_Controller.setState(m_nState);
	}

	/**
	 * This list is not paged, so the next-page hook only logs.
	 */
	@Override
	protected void onNextPageProcess() {
		Logger.debug(TAG, "onNextPageProcess()");

	}

	@Override
	protected void onPrePageProcess() {
		// The previous-page hook likewise only logs.
		Logger.debug(TAG, "onPrePageProcess()");

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Logger.debug(TAG, "onWindowVisibilityChanged IN, visibility="+visibility);
		super.onWindowVisibilityChanged(visibility);
		// On becoming visible the view pushes its state to the controller, so the controller
		// matches the screen actually shown.
		if(visibility==VISIBLE)
		{
			m_Controller.setState(m_nState);
		}
	}

	/**
	 * 获取数据并展示
	 */
	@Override
	public void refreshData() {
		// Converts the stored page into RoarItemData with indexes counted from 0 and hands them to
		// setRaorItemData. It then copies page, type and page count to the fields, the controller
		// and the list. Nothing happens when no page info is stored.
		Logger.debug(TAG, "refreshData");
		// 获得详尽的数据包括具体内容
		RoarPageInfo roarPageInfo = RoarData.getInstance().getRoarPageInfo();
		if (roarPageInfo != null) {
			List<RoarInfoBean> roarInfos = roarPageInfo.getRoarInfoList();
			List allItemData = new ArrayList();
			int index = 0;
			for (Iterator<RoarInfoBean> iterator = roarInfos.iterator(); iterator
					.hasNext();) {
				RoarInfoBean roarItem = iterator.next();
				RoarItemData roarItemData = new RoarItemData();
				roarItemData.setIndex(index);
				roarItemData.setNickName(roarItem.getNickName());
				roarItemData.setContent(roarItem.getContent(), m_nState);
				roarItemData.setAgreeNum(roarItem.getAgreeNum());
				roarItemData.setDisagreeNum(roarItem.getDisagreeNum());
				roarItemData.setPostID(roarItem.getPostID());
				roarItemData.setTime(roarItem.getcTime());
				roarItemData.setFlag(roarItem.getFlag());
				roarItemData.setReplyCount(roarItem.getReplyCount());
				roarItemData.setUserId(roarItem.getUserID());
				allItemData.add(roarItemData);
				if (Logger.DEBUG) {
					Logger.debug(TAG,
							"index="+index+", getPostID=" + roarItem.getPostID()
									+ ", getUserID = "+roarItem.getUserID()+", getNickName = "
									+ roarItem.getNickName()
									+ ", getContent = "
									+ roarItem.getContent()
									+ ", getAgree = " + roarItem.getAgreeNum()
									+ ", getDisagree = "
									+ roarItem.getDisagreeNum()
									+ ", getcTime = " + roarItem.getcTime()
									+ ", getmTime = " + roarItem.getmTime()
									+ ", getPoint = " + roarItem.getPoint()
									+ " ,getFlag = " + roarItem.getFlag()
									+ ", getParentPostID = "
									+ roarItem.getParentPostID() +", replycount="+roarItem.getReplyCount());
				}
				++index;
			}
			// The "no records" prompt appears only for page types 4 and 25 with an empty result.
			// Other empty pages are silent.
			if ((roarPageInfo.getType() == 4 || roarPageInfo
					.getType() == 25)
					&& allItemData.size() == 0) {
				m_Controller.prompt(m_Context, "没有记录！");
			}
			setRaorItemData(allItemData);
			// 描述总页数，当前页、当前页种类
			m_nCurRoarPage = roarPageInfo.getPage();
			m_nCurRoarPageType = roarPageInfo.getType();
			m_Controller.setCurRoarPageType(m_nCurRoarPageType);
			m_nRoarPageCount = roarPageInfo.getPageCount();
			if (m_listView != null) {
				m_listView.setCurRoarPage(m_nCurRoarPage);
				m_listView.setRoarPageCount(m_nRoarPageCount);
			}
			if (Logger.DEBUG) {
				Logger.debug(
						TAG,
						"m_nCurRoarPage = "+m_nCurRoarPage+" m_nCurRoarPageType = "+m_nCurRoarPageType+" m_nRoarPageCount = "+m_nRoarPageCount);
			}
			refresh();
		}
	}

	@Override
	public void refreshListView() {
		// Reloads m_Msg first so both paths below see the current data. The first call creates the
		// list view and later calls refresh it, and each call scrolls back to the top.
		initData();
		if (m_listView == null) {
			initListView();
		} else {
			refresh(); // 更新列表视图的数据
		}
			m_listView.setSelection(0);
	}

	/**
	 * 设置布局
	 */
	@Override
	protected void setLayout() {
		// Widths come from shared CommonDimen values and are written into the existing layout
		// params, so findViews must already have run.
		m_btnRoarNew.getLayoutParams().width = CommonDimen.m_nRoarTopBtnNew_Width;
		m_btnRoarHot.getLayoutParams().width = CommonDimen.m_nRoarTopBtnHot_Width;
		m_btnRoarRemind.getLayoutParams().width = CommonDimen.m_nRoarTopBtnRemind_Width;
		m_btnRoarMyfile.getLayoutParams().width = CommonDimen.m_nRoarTopBtnMyfile_Width;
		m_btnRoarChannel.getLayoutParams().width = CommonDimen.m_nRoarTopBtnReturn_Width;
	}

	@Override
	public void setTitle() {
		// Only delegates to the base title setup.
		super.setTitle();
	}

	/**
	 * 设置监听事件,将事件指派给本类去处理.
	 */
	@Override
	protected void setupListen() {
		// Every button click is routed to onClick. The roar and group title buttons also register
		// this view as their special callback.
		if (m_btnTitleRoar != null) {
			m_btnTitleRoar.setOnClickListener(this);
			m_btnTitleRoar.setOnClickRoarRemindRoarBtnListener(this);
		}
		if (m_btnTitleGroup != null) {
			m_btnTitleGroup.setOnClickListener(this);
			m_btnTitleGroup.setOnClickRoarGroupRemindBtnListener(this);
		}
		if (m_btnTitleIKnow != null) {
			m_btnTitleIKnow.setOnClickListener(this);
		}

		if (m_btnTitleRefresh != null) {
			m_btnTitleRefresh.setOnClickListener(this);
		}
		if (m_btnTitleRerurn != null) {
			m_btnTitleRerurn.setOnClickListener(this);
		}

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

	/**
	 * 重新加载列表数据并结束下拉刷新状态.
	 */
	@Override
	public void updateRoarInfo() {
		// Ends the pull-refresh state with a null argument after reloading, so the pull indicator
		// does not stay shown once data is back.
		Logger.debug(TAG, "updateRoarInfo IN, ");
		refreshListView();
		if (m_listView != null) {
			m_listView.onRefreshComplete(null);
		}
	}

}
