/*
 * Shows one post and its replies as a list, with the post as the first row and the replies after
 * it, and pages through the replies. refreshData copies the controller's reply data and RoarData's
 * post info into m_nRoarReplayItemDataList. RoarListAdapter reads that list and builds rows
 * through getListView. A further page is asked for by a click on the footer text, or by an upward
 * swipe made while RoarReplyScrollListener reports the list's end in sight. Results come back
 * through handleEvent, which calls updateRoarInfo to rebuild the rows and set the footer.
 * findViews has to run before setLayout, and mInflater has to be set before initListView adds the
 * footer.
 */
package cn.jj.mobile.common.roar.view;

import android.widget.BaseAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.RoarReplyInfoBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarDeleteEvent;
import cn.jj.service.events.lobby.RoarFeedBackEvent;
import cn.jj.service.events.lobby.RoarGetUserInfoEvent;
import cn.jj.service.events.lobby.RoarInfoChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class RoarReplyBaseView extends RoarBaseView implements View.OnClickListener {
	private static final String				TAG						= "RoarReplyBaseView";
	protected Context				m_Context				= null;
	protected RoarActivity			m_Controller			= null;									// 该页的控制器
	protected Button				m_btnRefresh			= null;									// 刷新按钮
	protected Button				m_btnComment			= null;									// 评论按钮
	protected Button				m_btnAgree				= null;									// 顶
	protected Button				m_btnDisagree			= null;									// 踩
	protected Button				m_btnSeeTa				= null;									// 查看他按钮
	/**
	 * The constructor sets this to 30, and each reqReply call in this class passes it as the
	 * second argument.
	 */
	protected int					m_nReplayType			= 0;									// 回复类型
	/**
	 * This value is handed to the controller's setState in the constructor.
	 */
	protected int					m_nState				= 1;				// 来自大厅还是房间的回复状态，若为大厅则可去查看他，否则按钮为灰色
	protected ListView				m_listView				= null;									// 列表
	/**
	 * After a full reload, index 0 holds the post itself with host set, and the replies follow in
	 * the order received. Later pages are appended to the end, and nothing removes duplicates.
	 */
	protected List<RoarReplyItemData>	m_nRoarReplayItemDataList		= new ArrayList<RoarReplyItemData>();		// 列表数据
	/**
	 * The scroll listener sets this while the last list item is visible. dispatchTouchEvent clears
	 * it when it fires a page request, so one swipe asks for at most one page.
	 */
	boolean							m_bEnableNextPage		= false;
	protected LayoutInflater		mInflater;
	/**
	 * This holds the Y of the latest ACTION_DOWN, and stays -1 until the first touch.
	 */
	private int						mLastMotionY			= -1;
	/**
	 * Integer division of the screen height, so on a 1920-pixel-tall screen a swipe must exceed
	 * 240 pixels.
	 */
	private final int				MOVE_DISTENCE			= JJDimen.m_nScreenHeight / 8;	// 滑动多少距离跳转到下一页
	/**
	 * Every reqReply call here passes this sort order; it starts as "desc" and changes only
	 * through setStrOrder.
	 */
	private String					m_strOrder				= "desc";
	int mCurrentScrollState=0;
	/**
	 * initFooterView sets the footer fields below, and hideFooterView, updateRoarInfo and the
	 * footer listener read them, so initFooterView must run before any of those.
	 */
	TextView mLoadingViewFooterText;
	protected RelativeLayout mNoContentFooterView;
	RelativeLayout mRefreshFooterView;
	ProgressBar mRefreshViewFooterProgress;
	TextView mRefreshViewFooterText;
	
	public RoarReplyBaseView(Context Context, RoarActivity Controller, int nState) {
		super(Context);

		// 初始化成员变量
		m_Context = Context;
		m_Controller = Controller;
		m_nState = nState;
		// The state is passed on straight away, so the controller holds it before any request is
		// made from this view.
		m_Controller.setState(m_nState);
		m_nReplayType = 30;
		// The image fetcher is prepared here because fillViews may load the head image through
		// HeadImgData.
		HeadImgData.getInstance().initImageFetcher();

	}

	/**
	 * Each call installs a new scroll listener on the no-pull list. updateRoarInfo calls it after
	 * every data update, so the previous listener is replaced each time.
	 */
	private void resetScroll(){
		ListView m_listViewNoPull = (ListView)this.findViewById(R.id.roarListView_nopull);
		if(m_listViewNoPull!=null){
			m_listViewNoPull.setOnScrollListener(new RoarReplyScrollListener(this));
		}
	}
	
	
	
	// 重写dispatchTouchEvent实现onTouch，注意返回true为不再继续分发，false为继续
	int index = 0;
	boolean m_nNeedUpdateflag = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// 跟踪落点坐标
		int getY = (int) ev.getY();
		int getX = (int)ev.getX();
		Logger.d(TAG, "dispatchTouchEvent in y= " + getY + ", event.getAction()=" + ev.getAction());
		// 上拉翻页
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			index = 0;
			mLastMotionY = getY;
			break;
		case MotionEvent.ACTION_MOVE:
			index++;
			break;
		case MotionEvent.ACTION_UP:
			ListView mTest = (ListView)this.findViewById(R.id.roarListView_nopull);
			// The UP point is compared against the list's left, top, right and bottom edges.
			if(getX<mTest.getRight()&&getX>mTest.getLeft()&&getY<mTest.getBottom()&&getY>mTest.getTop()){
				m_nNeedUpdateflag = true;
			}
			// 大于一定滑动距离才翻到下一页
			if (mLastMotionY > getY && mLastMotionY - getY > MOVE_DISTENCE && m_bEnableNextPage) {
				Logger.d(TAG, "------2-----");
				// The flag is cleared before the request, so later UP events do nothing until the
				// scroll listener sets it again.
				m_bEnableNextPage = false;
				onNextPageProcess();
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}


	// 上下按钮事件
	public void doActionFeedBack(RoarFeedBackEvent e) {
		int nRet = e.getRet();

		if (Logger.DEBUG) {
			Logger.d(TAG, "nRet = " + nRet);
		}

		if ((m_Controller.getCurAction() == 2) || (m_Controller.getCurAction() == 3)) {
			if (nRet == 0) {
				refreshCommentResult();
			} else if (nRet == 301 && e.getReason() != null) {
				m_Controller.prompt(getContext(), e.getReason());

			} else {
				// Any other failure for actions 2 or 3 gets a fixed error prompt, and the reason
				// text is ignored.
				m_Controller.prompt(getContext(), "未知错误!");
			}
		} else if ((m_Controller.getCurAction() == 1) || (m_Controller.getCurAction() == 4)) {
			if (nRet == 0) {

				// 请求回复列表的第一页
				if (m_Controller.getCurAction() != 1) {
					if (m_Controller.getCurAction() == 4) {
						m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getRoarPostID(),getStrOrder());
					}
				}

				m_Controller.prompt(getContext(),m_Context.getString(R.string.roar_reply_complain_successful));
				// On success the editor content kept on MainController is cleared.
				MainController.getInstance().setRoarEditContent(null);
			} else if (nRet == 301 && e.getReason() != null) {
				m_Controller.prompt(getContext(), e.getReason());
			} else {
				// Any other failure shows the server's reason when there is one, otherwise the
				// complain-failed string.
				if (e.getReason() != null)
					m_Controller.prompt(getContext(), e.getReason());
				else
					m_Controller.prompt(getContext(),m_Context.getString(R.string.roar_reply_complain_failed));
			}
		}
	}

	// 显示所有界面
	protected void fillViews() {
		// 更新标题信息
		RoarItemData bean = m_Controller.getReplyRoarInfo();
		// When the controller has no reply roar info, the title is left untouched.
		if (bean != null) {
			TextView nickName = (TextView) findViewById(R.id.roar_reply_person_name);
			if (nickName != null) {
				nickName.setText(bean.getNickName());
			}

			// 头像显示
			UserInfoBean info = JJServiceInterface.getInstance().askGetUserInfo();
			// When no user info is available, the logo keeps whatever it showed before.
			if (info == null) {
				Logger.e(TAG, "initData, getUserInfo is NULL");
			} else {
				// 头像显示
				ImageView logo = (ImageView) findViewById(R.id.roar_reply_person_logo);
				if (logo != null) {
					Logger.d(TAG, "getView IN, info.getUserID=" + info.getUserID() + ", bean.getUserId()=" + bean.getUserId());
					// The user's own head image is loaded only when the post's author ID equals
					// the logged-in user's ID; anyone else's post gets the default drawable.
					if (info.getUserID() == bean.getUserId()) {
						Logger.d(TAG, "fillViews IN, position if");
						HeadImgData.getInstance().loadImage(info.getFigureID(), logo);
					} else {
						Logger.d(TAG, "fillViews IN, else");
						logo.setImageResource(R.drawable.roar_reply_title_logo);
					}
				}
			}
		}
	}

	// 找寻各个界面
	protected void findViews() {
		// 返回按钮
		Button btnReturn = (Button) findViewById(R.id.roar_reply_close);
		if (btnReturn != null) {
			btnReturn.setOnClickListener(this);
		}
		// 潮畅按钮
		Button btnMain = (Button) findViewById(R.id.roar_reply_main);
		if (btnMain != null) {
			btnMain.setOnClickListener(this);
		}
		Button btnOrder = (Button) findViewById(R.id.roar_reply_order_btn);
		if (btnOrder != null) {
			btnOrder.setOnClickListener(this);
		}
		Button postArrow = (Button) findViewById(R.id.roar_reply_person_arrow);
		if (postArrow != null) {
		}
		// 刷新按钮
		Button btnRefresh = (Button) findViewById(R.id.roar_reply_bottom_new);
		if (btnRefresh != null) {
			btnRefresh.setOnClickListener(this);
		}
		m_btnRefresh = btnRefresh;
		// 评论按钮
		Button btnComment = (Button) findViewById(R.id.roar_reply_write);
		if (btnComment != null) {
			btnComment.setOnClickListener(this);
		}
		m_btnComment = btnComment;
		// 顶按钮
		Button btnAgree = (Button) findViewById(R.id.roar_reply_bottom_agree);
		if (btnAgree != null) {
			btnAgree.setOnClickListener(this);
		}
		m_btnAgree = btnAgree;
		// 踩按钮
		Button btnDisagree = (Button) findViewById(R.id.roar_reply_bottom_disagree);
		if (btnDisagree != null) {
			btnDisagree.setOnClickListener(this);
		}
		m_btnDisagree = btnDisagree;
		// 查看他按钮
		Button btnSeeta = (Button) findViewById(R.id.roar_reply_bottom_see_ta);
		m_btnSeeTa = btnSeeta;

	}

	/**
	 * One row is built from the entry at nPosition. The host row shows counts, a left-aligned
	 * time, and pictures unless the view was opened from search. A reply row shows the nickname
	 * and time with no pictures. The method returns null when the list is empty or the entry is
	 * null.
	 */
	public View getListView(int nPosition, View convertView, ViewGroup parent) {
		if (Logger.DEBUG) {
			Logger.d(TAG, "getView IN, position=" + nPosition + ", convertView=" + convertView);
		}
		int nCount = getRoarReplyItemData().size();
		if (nCount != 0) {
			Logger.d(TAG, "getView IN 1");
			RoarReplyItemData reply = getRoarReplyItemData().get(nPosition);
			if (reply == null) {
				return null;
			}
			RoarReplyItemView itemView = null;
			if (convertView == null) {
				itemView = new RoarReplyItemView(getContext(), m_Controller);
			} else {

				// The cast relies on recycled views being rows this method made.
				// HeaderViewListAdapter supplies the footer itself and never passes it here.
				itemView = (RoarReplyItemView) convertView;

			}
			// 设置上半部分
			itemView.setHost(reply.getHost(), 1);
			// 置顶
			if (reply.getTop() == 1) {
				itemView.setContent("【置顶】" + reply.getContent());
			} else {
				itemView.setContent(reply.getContent());
			}
			itemView.setFloor(reply.getFloor(), true);

			// 若为楼主，设置评论、踩、顶以及置换图片
			if (reply.getHost()) {
				itemView.setComment(reply.getReplyCount());
				itemView.setAgree(reply.getAgreeNum());
				itemView.setDisagree(reply.getDisagreeNum());
				itemView.setHostTimeAlignLeft(reply.getTime());
				if(true == m_Controller.getIsFromSearchFlag()){
					itemView.setNewsPic(null, null);
				}else{
					itemView.setNewsPic(reply.getRoarThumbPic(),reply.getRoarNewPic());
				}
			} else {
				itemView.setTitle(reply.getNickName(), true);
				itemView.setTime(reply.getTime());
				itemView.setNewsPic(null, null);
			}

			return itemView;
		}

		return null;
	}

	/**
	 * The footer is added before initListView calls setAdapter, as older Android versions require.
	 * Adding it also makes ListView wrap the adapter in a HeaderViewListAdapter, which refresh
	 * expects. The spinner starts hidden.
	 */
	protected void initFooterView() {

		Logger.d(TAG, "initFooterView IN");

		mRefreshFooterView = (RelativeLayout) mInflater.inflate(R.layout.roar_listfooterrefresh, null,false);
		mRefreshViewFooterText = (TextView) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_text);
		mRefreshViewFooterProgress = (ProgressBar) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_progress);
		mLoadingViewFooterText = (TextView) mRefreshFooterView.findViewById(R.id.pull_to_footer_loading_text);
		mRefreshViewFooterProgress.setVisibility(View.GONE);
		m_listView.addFooterView(mRefreshFooterView);
		mRefreshViewFooterText.setOnClickListener(new RoarFooterRefreshClickListener2(this));
	}
	
	/**
	 * Hides the footer container and all three of its parts. updateRoarInfo shows the container
	 * again only when more pages remain.
	 */
	public void hideFooterView(){
		mRefreshFooterView.setVisibility(View.GONE);
		mRefreshViewFooterProgress.setVisibility(View.GONE);
		mRefreshViewFooterText.setVisibility(View.GONE);
		mLoadingViewFooterText.setVisibility(View.GONE);
	}

	// listview初始化
	public void initListView() {
		// Only the no-pull list is used. If it is missing, no footer or adapter is set, and
		// refreshListView tries again on its next call.
		m_listView = (ListView) findViewById(R.id.roarListView_nopull);
		if (m_listView != null) {
			initFooterView();
			m_listView.setAdapter(new RoarListAdapter(this));
			m_listView.setDividerHeight(0);
			m_listView.setCacheColorHint(0);
			m_listView.setFocusable(false);
			m_listView.setFocusableInTouchMode(false);
			m_listView.setClickable(false);
		}
	}

	protected String getStrOrder(){
		return m_strOrder;
	}
	protected void setStrOrder(final String order){
		m_strOrder = order;
	}

	@Override
	public void onClick(View v) {
		// The close and main IDs are handled here. The other buttons that findViews wires to this
		// listener fall through with no action in this class.
		int nId = v.getId();
		if (Logger.DEBUG) {
			Logger.d(TAG, "onClick IN, nId=" + nId);
		}
		if (nId == R.id.roar_reply_close) {
			m_Controller.askReturnUpper();
		} else if (nId == R.id.roar_reply_main) {
			m_Controller.setIsRoarHotRoar(false);
			m_Controller.romoveAllViewStack();
			// The view stack is cleared before the roar list view is shown, so going back does not
			// return to this reply view.
			m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
			// 需要时从第一页重新请求
			if(MainController.getInstance().getNeedReqRoarInfo()){
				m_Controller.reqSpecifyPage(1, 0, 5);
			}
		}
	}

	/**
	 * The adapter's count and rows read this live list directly.
	 */
	public List<RoarReplyItemData> getRoarReplyItemData() {
		return this.m_nRoarReplayItemDataList;
	}
	
	//显示上一页或下一页
	protected void onNextPageProcess() {
		Logger.d(TAG, "onNextPageProcess()");
		RoarReplyInfo info = m_Controller.getReplyData();
		if (info != null) {
			int lastPage = info.getLastPage();
			int pageCount = info.getPageCount();
			if (lastPage == pageCount) {
				m_Controller.prompt(getContext(), "已经是最后一页了！");
				hideFooterView();
			} else {
				Logger.d(TAG, "setOnTouchListener onTouch down");
				m_Controller.reqReply(lastPage, m_nReplayType, 2, m_Controller.getRoarPostID(),getStrOrder());			
			}
		}
	}

	protected void onPrePageProcess() {
		Logger.d(TAG, "onPrePageProcess()");
		RoarReplyInfo info = m_Controller.getReplyData();
		if (info != null) {
			info.getFirstPage();
			Logger.d(TAG, "setOnTouchListener onTouch up 1");
			// This asks for page 1 with the same arguments that action 4 uses to reload in
			// doActionFeedBack.
			m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getRoarPostID(),getStrOrder());
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 跟踪落点坐标
		int getY = (int) ev.getY();
		Logger.d(TAG, "onTouchEvent IN y= " + getY);
		return true;
	}
	public void refresh() {
		Logger.d(TAG,"refresh() flag="+(m_listView != null));
		if (m_listView != null) {
			Logger.d(TAG,"refresh() 1");
			// ListView returns the footer wrapper, so the inner RoarListAdapter is unwrapped
			// before it is notified.
			HeaderViewListAdapter outerAdapter = (HeaderViewListAdapter)m_listView.getAdapter();
			RoarListAdapter adapter = (RoarListAdapter) outerAdapter.getWrappedAdapter();
			if (adapter != null) {
				Logger.d(TAG,"refresh() 2");
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 更新拥和踩之后的信息
	protected void refreshCommentResult() {
		Logger.d(TAG, "refreshCommentResult");
		List<RoarItemData> lstRoarList = m_Controller.getRoarItemData();

		if (lstRoarList != null && m_Controller.getIndexOfCurPage() < lstRoarList.size()) {
			RoarInfoBean host = RoarData.getInstance().getLordInfo();
			RoarItemData item = lstRoarList.get(m_Controller.getIndexOfCurPage());
			if (host != null) {
				if (m_Controller.getCurAction() == 2) {
					m_Controller.prompt(getContext(), "顶：+1");
					host.setAgreeNum(host.getAgreeNum() + 1);
					// 同时麻烦把潮畅列表中也相应改变
					if (item != null)
						item.setAgreeNum(item.getAgreeNum() + 1);
				} else if (m_Controller.getCurAction() == 3) {
					m_Controller.prompt(getContext(), "踩：+1");
					host.setDisagreeNum(host.getDisagreeNum() + 1);
					// 同时麻烦把潮畅列表中也相应改变
					if (item != null)
						item.setDisagreeNum(item.getDisagreeNum() + 1);
				}
			}
		}

		updateRoarInfo();
	}

	// 刷新数据
	public void refreshData() {

		Logger.d(TAG, "refreshData");
		RoarReplyInfo replyData = m_Controller.getReplyData();

		if (replyData != null) {

			Logger.d(TAG, "refreshData in,RoarReplyInfo=" + replyData);

			List<RoarReplyInfoBean> listData = null;

			// 添加list
			if (!replyData.getAddReplayInfoListFlag()) {

				RoarInfoBean bean = RoarData.getInstance().getLordInfo();
				if (bean != null) {

					Logger.d(TAG, "refreshData in,RoarItemData=" + bean);

					RoarReplyItemData post = new RoarReplyItemData();
					post.setHost(true);
					post.setNickName(bean.getNickName());
					post.setContent(bean.getContent());
					// The post row's reply count comes from the reply data rather than the post
					// info.
					post.setReplyCount(replyData.getReplyCount());// 回复数取回复数据中的值，而不是楼主信息中的
					post.setAgreeNum(bean.getAgreeNum());
					post.setDisagreeNum(bean.getDisagreeNum());
					post.setTime(bean.getcTime());
					// Floor 0 marks the post row, and replies keep their own floor numbers.
					post.setFloor(0);
					// Pictures are left unset when the view was opened from search, which matches
					// getListView showing none in that case.
					if(true == m_Controller.getIsFromSearchFlag()){
						;
					}else{
						post.setRoarNewPic(m_Controller.getRoarNewPic());
						post.setRoarThumbPic(m_Controller.getRoarThumbPic());
					}
					// Clearing before the add puts the post row at index 0 after a full reload.
					m_nRoarReplayItemDataList.clear();
					m_nRoarReplayItemDataList.add(post);
					if(Logger.DEBUG){
						Logger.d(TAG, "getNickName="+bean.getNickName()+", getContent="+bean.getContent()+", bean.getReplyCount = "+bean.getReplyCount()+"replaycount="+replyData.getReplyCount()+", getAgreeNum = "+bean.getAgreeNum()+", getDisagreeNum = "+bean.getDisagreeNum());
					}
				}

				listData = replyData.getRoarReplyInfoList();
				Logger.d(TAG, "refreshData IN, first list=" + listData);
			} else {
				listData = replyData.getRoarAddReplyInfoList();
				Logger.d(TAG, "refreshData IN, add list=" + listData);
			}
			if (listData != null) {
				for (RoarReplyInfoBean reply : listData) {
					RoarReplyItemData bean = new RoarReplyItemData();
					bean.setHost(false);
					bean.setNickName(reply.getNickName());
					bean.setContent(reply.getContent());
					bean.setTime(reply.getTime());
					bean.setFloor(reply.getFloor());
					bean.setTop(reply.getTop());
					m_nRoarReplayItemDataList.add(bean);
					if(Logger.DEBUG){
						Logger.d(TAG, "reply.getNickName()="+reply.getNickName()+", getContent = "+reply.getContent()+", getTime = "+reply.getTime()+", getFloor = "+reply.getFloor());
					}
				}
			}
		}
		// The adapter is notified even when there was no reply data.
		refresh();
	}
	
	/**
	 * The list is created only on the first call that finds it, and later calls do nothing.
	 */
	public void refreshListView() {
		if (m_listView == null) {
			initListView();
		}
	}
	/**
	 * The reply count of the current entry in the controller's list goes up by one, but only for
	 * action 4. The screen is then rebuilt through updateRoarInfo.
	 */
	protected void refreshReplyCount() {
		Logger.d(TAG, "refreshReplyCount");
		List<RoarItemData> lstRoarList = m_Controller.getRoarItemData();

		if (lstRoarList != null && m_Controller.getIndexOfCurPage() < lstRoarList.size()) {
			RoarItemData item = lstRoarList.get(m_Controller.getIndexOfCurPage());
			// 同时麻烦把潮畅列表中也相应改变
			if (item != null && m_Controller.getCurAction() == 4) {
				item.setReplyCount(item.getReplyCount() + 1);
			}

		}

		updateRoarInfo();
	}
	/**
	 * The bottom bar gets its height, and the five bottom buttons all get the same width from
	 * CommonDimen. The button fields come from findViews, which must run first.
	 */
	protected void setLayout() {
		RelativeLayout bottombutton = (RelativeLayout) findViewById(R.id.roar_reply_bottom_btn_layout);
		if(bottombutton!=null){
			ViewGroup.LayoutParams ly = bottombutton.getLayoutParams();
			ly.height = CommonDimen.m_nRoarReplyBottomBgBtn_Height;//顶踩那条栏
		}
		m_btnRefresh.getLayoutParams().width = CommonDimen.m_nRoarReplyBottomBtn_Width;
		m_btnComment.getLayoutParams().width = CommonDimen.m_nRoarReplyBottomBtn_Width;
		m_btnAgree.getLayoutParams().width = CommonDimen.m_nRoarReplyBottomBtn_Width;
		m_btnDisagree.getLayoutParams().width = CommonDimen.m_nRoarReplyBottomBtn_Width;
		m_btnSeeTa.getLayoutParams().width = CommonDimen.m_nRoarReplyBottomBtn_Width;
	}

	@Override
	public void handleEvent(IJJEvent e) {
		// The progress dialog is hidden for every event before it is routed.
		m_Controller.showProgressDialog(false);
		// 加载详细信息

		if (e instanceof RoarInfoChangedEvent) {

			int type = ((RoarInfoChangedEvent) e).getType();
			Logger.d(TAG, "RoarInfoChangedEvent IN, ret=" + ((RoarInfoChangedEvent) e).getRet() + ", type="+ type+", e.getReason()="+((RoarInfoChangedEvent) e).getReason());
			if (((RoarInfoChangedEvent) e).getRet() == 0) {
				Logger.d(TAG, "RoarInfoChangedEvent IN, e.getMsgId()="+((RoarInfoChangedEvent)e).getMsgId()+", CPReq.getMsgId()="+RoarData.getInstance().getMsgId());
				// A success is applied only when its message ID matches RoarData's current one;
				// any other success is ignored.
				if (((RoarInfoChangedEvent)e).getMsgId() == RoarData.getInstance().getMsgId() ) {
					updateRoarInfo();
				}
			} else if (((RoarInfoChangedEvent) e).getRet() == 301 && ((RoarInfoChangedEvent) e).getReason() != null) {
				m_Controller.prompt(getContext(), ((RoarInfoChangedEvent) e).getReason());
				// A 301 with a reason shows that reason and leaves the screen.
				m_Controller.onBackPressed();
			} else {
				m_Controller.prompt(m_Context, m_Context.getString(R.string.roar_no_pageinfo));
			}
			// 上下按钮事件刷新

		} else if (e instanceof RoarFeedBackEvent) {
			doActionFeedBack((RoarFeedBackEvent) e);
		} 
		else if (e instanceof RoarGetUserInfoEvent) {
		} 
		else if (e instanceof RoarDeleteEvent) {
			int nRet = ((RoarDeleteEvent) e).getRet();
			if(Logger.DEBUG){
				Logger.d(TAG, "RoarDeleteEvent, nRet="+nRet+", e.getReason()="+((RoarDeleteEvent) e).getReason());
			}
			// A non-zero delete result is ignored. On success, the current entry is removed from
			// the person list, the roar count is lowered by one, and the view goes back. An
			// out-of-range index returns early and stays on this view.
			if(nRet==0){
				List<RoarItemData> list = m_Controller.getRoarPersonItemData();
				if(list==null||m_Controller.getPersonIndexOfCurPage()>=list.size()){
					return;
				}
				if(Logger.DEBUG){
					Logger.d(TAG, "RoarDeleteEvent, IndexOfCurPage="+m_Controller.getPersonIndexOfCurPage());
				}
				m_Controller.getRoarPersonItemData().remove(m_Controller.getPersonIndexOfCurPage());
				m_Controller.setRoarCount(m_Controller.getRoarCount()-1);
				m_Controller.onBackPressed();
			}
		}

	}
	
   /**
    * Order matters here. refreshData fills the rows and notifies an existing adapter.
    * refreshListView creates the list on the first pass, so the adapter sees rows that are already
    * filled. Then the scroll listener is reset, the title is filled, and the footer is set. For
    * example, page 1 of 3 shows the footer with its more text, while page 3 of 3 hides only the
    * text.
    */
   public void updateRoarInfo() {
        Logger.d(TAG, "updateRoarInfo IN, ");
        refreshData();
        refreshListView();
        resetScroll();
        fillViews();
        RoarReplyInfo info = m_Controller.getReplyData();

        if (info != null) {
            int lastPage = info.getLastPage();
            int pageCount = info.getPageCount();
            // The loading text and spinner from a footer click are hidden once new data has
            // arrived.
            mLoadingViewFooterText.setVisibility(View.GONE);
            mRefreshViewFooterProgress.setVisibility(View.GONE);
            // 还有下一页时才显示底部的加载入口
            if (lastPage < pageCount) {
                Logger.d(TAG, "resetHeader getCurRoarPage()< getRoarPageCount()");
                mRefreshFooterView.setVisibility(View.VISIBLE);
                mRefreshViewFooterText.setVisibility(View.VISIBLE);
            } else {
                Logger.d(TAG, "resetHeader getCurRoarPage()< getRoarPageCount() else");
                mRefreshViewFooterText.setVisibility(View.GONE);
            }
        }
	   }

	/**
	 * Rows of the list: built by the owner's getListView.
	 */
	private class RoarListAdapter extends BaseAdapter {
		private final RoarReplyBaseView m_Owner;

		RoarListAdapter(RoarReplyBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public int getCount() {
			return m_Owner.getRoarReplyItemData().size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position, not the row data; row data comes from
			// getRoarReplyItemData.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return m_Owner.getListView(position, convertView, parent);
		}
	}

	/**
	 * The footer's more text asks the next page.
	 */
	private class RoarFooterRefreshClickListener2 implements View.OnClickListener {
		private final RoarReplyBaseView m_Owner;

		RoarFooterRefreshClickListener2(RoarReplyBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View v) {
			// The more text is swapped for the loading text and spinner before the request, and
			// updateRoarInfo hides them again when data arrives.
			m_Owner.mRefreshViewFooterText.setVisibility(View.GONE);
			m_Owner.mLoadingViewFooterText.setVisibility(View.VISIBLE);
			m_Owner.mRefreshViewFooterProgress.setVisibility(View.VISIBLE);
			m_Owner.onNextPageProcess();
		}

	}

	/**
	 * With the list's end in sight, an upward swipe may ask the next page.
	 */
	private class RoarReplyScrollListener implements AbsListView.OnScrollListener {
		private final RoarReplyBaseView m_Owner;

		RoarReplyScrollListener(RoarReplyBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The count includes the footer, so the flag is true only when the footer is visible.
			// For example, with 12 items, first 5 and 7 visible, the sum is 12, which sets it. The
			// check for more than 0 stops an empty list from passing as 0 + 0 == 0.
			m_Owner.m_bEnableNextPage = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
		}

	}
}
