/*
 * Shows one player's personal Roar page as a scrolling list of posts, with a menubar that swaps in
 * three tab views and a footer that loads more pages. Data arrives through handleEvent: a
 * successful RoarInfoChangedEvent whose message id matches RoarData's current one runs
 * updateRoarInfo, which copies the shared RoarPageInfo into m_ItemData, records the page bounds,
 * builds the list if needed and sets the footer. Further pages are asked for by a footer click, or
 * by an upward swipe made while RoarListScrollListener reports the list's end in sight. Every
 * request and piece of shared state (tab state, user ids, selected post) goes through the
 * RoarActivity controller. mInflater must be set before initListView runs, and findViews must run
 * before setupListen and setLayout.
 */
package cn.jj.mobile.common.roar.view;

import android.widget.BaseAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.mobile.common.roar.common.RoarPersonItemView;
import cn.jj.mobile.common.roar.common.RoarPersonItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJTheme;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarFeedBackEvent;
import cn.jj.service.events.lobby.RoarGetUserInfoEvent;
import cn.jj.service.events.lobby.RoarInfoChangedEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click listener for the menubar and title buttons, and as the row-click target
 * reached through RoarItemClickListener.
 */
public class RoarPersonInforBaseView extends RoarBaseView implements OnClickListener,OnClickRoarItemListener{
	private static final String TAG = "RoarPersonInforBaseView";
	protected Context m_Context = null;
	/**
	 * Controller that owns the tab state, both user ids, the page requests and the prompts; every
	 * request from this view goes through it.
	 */
	protected RoarActivity m_Controller = null;
	protected Button m_btnRoarPersonInforRoar = null;
	protected Button m_btnRoarPersonInforHonor = null;
	protected Button m_btnRoarPersonInforTw = null;
	protected Button m_btnRoarPersonInforReturn = null;
	protected Button m_btnRoarPersonInforRefresh = null;

	//數據相關
	private int m_nFirstRoarPage = 0;
	/**
	 * Last page number received; if it is below m_nRoarPageCount more pages exist, and it is
	 * passed as the page argument of the next-page request.
	 */
	int m_nLastRoarPage = 0;
	/**
	 * Type of the page last received; types 4 and 25 are re-requested through reqSearchRoar with
	 * the viewed player's nickname and id, all others through reqSpecifyPage.
	 */
	protected int m_nCurRoarPageType = 0;
	int m_nRoarPageCount = 0;//當前個人資訊roar留言頁共有多少頁的數據
	protected int m_nRoarPostID = 0;
	protected int m_nRoarPosterId = 0;
	protected int m_nIndexOfCurPage = 0;
	protected ListView m_listView = null;
	/**
	 * Rows shown by the list; the adapter reads this field on every call, so a list installed by
	 * setRaorItemData is picked up at the next redraw.
	 */
	List<RoarItemData> m_ItemData = new ArrayList<RoarItemData>();
	/**
	 * Tab state this view was built for; onClick compares it to skip re-opening the current tab,
	 * and it is pushed back to the controller whenever the window becomes visible.
	 */
	protected int m_nState = 1;
	protected int m_nReplayType = 0;

	// layout
	protected LayoutInflater mInflater;
	/**
	 * Set by RoarListScrollListener while the list's last row is visible, and cleared once a swipe
	 * starts a next-page request, so each swipe asks at most once until scrolling re-arms it.
	 */
	boolean  m_bEnableNextPage = false;
	/**
	 * Y of the latest ACTION_DOWN; stays -1 until the first touch.
	 */
	private int mLastMotionY = -1;
	/**
	 * Minimum upward drag for a next-page swipe, one eighth of the screen height read at
	 * construction, e.g. 1280 px gives 160 px.
	 */
	private final int MOVE_DISTENCE = JJDimen.m_nScreenHeight/8;
	RelativeLayout mRefreshFooterView;
	TextView mRefreshViewFooterText;
	TextView mLoadingViewFooterText;
	ProgressBar mRefreshViewFooterProgress;
	RelativeLayout  m_RoarLayout;
	RelativeLayout  m_RoarMenubar;
	int  mCurrentScrollState;
	/**
	 * Set true when a touch is lifted inside the list's bounds.
	 */
	boolean m_nNeedUpdateflag = false;
	/**
	 * Counts ACTION_MOVE events since the last ACTION_DOWN.
	 */
	int index = 0;

	/**
	 * Pushes the state into the controller right away, so the controller agrees with the view
	 * being built.
	 */
	public RoarPersonInforBaseView(Context context,RoarActivity con,int state) {
		super(context);
		m_Context = context;
		m_Controller = con;
		m_nState = state;
		m_Controller.setState(m_nState);
	}
	
	/**
	 * Needs mInflater and m_listView to be set. The footer starts with its spinner hidden, and its
	 * more text asks for the next page when clicked.
	 */
	private void initFooterView(){
		Logger.debug(TAG, "initFooterView IN");
		mRefreshFooterView = (RelativeLayout)mInflater.inflate(R.layout.roar_listfooterrefresh,
				null,false);
		mRefreshViewFooterText = (TextView)mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_text);
		mRefreshViewFooterProgress = (ProgressBar)mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_progress);	
		mLoadingViewFooterText = (TextView)mRefreshFooterView.findViewById(R.id.pull_to_footer_loading_text);	
		mRefreshViewFooterProgress.setVisibility(View.GONE);
		// Adding the footer before the adapter is set makes ListView wrap the adapter in a
		// HeaderViewListAdapter, which refresh relies on.
		m_listView.addFooterView(mRefreshFooterView);
		mRefreshViewFooterText.setOnClickListener(new RoarFooterRefreshClickListener(this));
	}

    /**
     * Looks the list up by id again and installs a new scroll listener on each data update.
     */
    private void resetScroll() {
        final ListView listView = (ListView) findViewById(R.id.roarListView_nopull);
        
        if (listView != null) {
        	listView.setOnScrollListener(new RoarListScrollListener(this));
        }
    }
	
	/**
	 * Watches the gesture without consuming it; every event is still passed on to super, so the
	 * list scrolls and the rows get clicks as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		//知道用戶上下滑動等
		final int y = (int) event.getY();
		final int x = (int) event.getX();
		Logger.debug(TAG,  "dispatchTouchEvent in y= " + y + ", event.getAction()=" +  event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			index = 0;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			index ++;
			break;
		case MotionEvent.ACTION_UP:
			final ListView listView = (ListView) findViewById(R.id.roarListView_nopull);
			// The lift point is tested against the list's left, right, top and bottom edges.
			if((x > listView.getLeft() && x < listView.getRight()) && (y > listView.getTop() && y < listView.getBottom())){
				m_nNeedUpdateflag = true;
			}
			
			// An upward swipe lowers y. Example: down at 900 and up at 700 gives a 200 px drag,
			// which passes a 160 px threshold and requests a page if the end was in sight.
			if(mLastMotionY > y){
				if(mLastMotionY - y > MOVE_DISTENCE && m_bEnableNextPage){
					Logger.debug(TAG, "------2-----");
					// Cleared before the request so that later lifts cannot repeat it until the
					// scroll listener sets it again.
					m_bEnableNextPage = false;
					onNextPageProcess();
				}
			}
			break;
			default:
				break;
		}
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Acts only when the controller's current action is 1 or 4. On ret 0 it prompts success and
	 * clears the saved edit text, and action 1 also reloads with reqSpecifyPage(1, 0, 5). On ret
	 * 301 it prompts the server's reason if one is given, otherwise the failure text; any other
	 * code gives the failure text.
	 */
	public void doActionFeedBack(RoarFeedBackEvent e){
		int ret = e.getRet();
		if(m_Controller.getCurAction() == 1 || m_Controller.getCurAction() == 4){
			if(ret == 0){
				if(m_Controller.getCurAction() == 1){
					m_Controller.reqSpecifyPage(1, 0, 5);
				}else if(m_Controller.getCurAction() == 4){
				}
				m_Controller.prompt(m_Context,m_Context.getString(R.string.roar_complain_successful));
				MainController.getInstance().setRoarEditContent(null);
			}else if(ret == 301){
				if(e.getReason() != null){
					m_Controller.prompt(m_Context,e.getReason());
				}else{
					m_Controller.prompt(m_Context,m_Context.getString(R.string.roar_complain_failed));
				}
			}else{
				m_Controller.prompt(m_Context,m_Context.getString(R.string.roar_complain_failed));
			}
		}
	}
	
	/**
	 * Both branches fetch the same three buttons and differ only in the drawable set, which is
	 * chosen by whether the viewed player is the signed-in user. setupListen and setLayout use
	 * these buttons, so this must run first.
	 */
	protected void findViews() {
		m_RoarLayout = (RelativeLayout)findViewById(R.id.person_infor_main);
		setTitleContent();
		m_RoarMenubar = (RelativeLayout)findViewById(R.id.person_infor_menubar);
		m_btnRoarPersonInforRoar = (Button)findViewById(R.id.person_infor_menubar_roar_btn);
		m_btnRoarPersonInforHonor = (Button)findViewById(R.id.person_infor_menubar_honor_btn);
		m_btnRoarPersonInforTw = (Button)findViewById(R.id.person_infor_menubar_tw_btn);
		m_btnRoarPersonInforReturn = (Button)findViewById(R.id.person_infor_title_close);
		m_btnRoarPersonInforRefresh = (Button)findViewById(R.id.person_infor_title_refresh);
		if(m_Controller.getMyUserID() == m_Controller.getPersonInforUserID()){
			Drawable background =  MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_person_infor_menubar_roar_btn_select);
			m_btnRoarPersonInforRoar.setBackgroundDrawable(background);
			background =  MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_person_infor_menubar_honor_btn_select);
			m_btnRoarPersonInforHonor.setBackgroundDrawable(background);
			background =  MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_person_infor_menubar_tw_btn_select);
			m_btnRoarPersonInforTw.setBackgroundDrawable(background);
		}else{
			Drawable background =  MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_person_infor_menubar_ta_roar_btn_select);
			m_btnRoarPersonInforRoar.setBackgroundDrawable(background);
			background =  MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_person_infor_menubar_ta_honor_btn_select);
			m_btnRoarPersonInforHonor.setBackgroundDrawable(background);
			background =  MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_person_infor_menubar_ta_tw_btn_select);
			m_btnRoarPersonInforTw.setBackgroundDrawable(background);
		}
	}
	
	/**
	 * Builds or rebinds the row at position. It returns null when there are no rows or the entry
	 * is null. A recycled convertView is cast to RoarPersonItemView, so the list must hold only
	 * that row type.
	 */
	public View getListView(int position, View convertView, ViewGroup parent) {
		RoarPersonItemView personItemView = null;
		if (Logger.DEBUG) {
			Logger.debug(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
		}

		if(m_ItemData.size() != 0){
			Logger.debug(TAG, "getView IN 1");
			RoarItemData itemData = m_ItemData.get(position);
			if(itemData != null){
				// Only new rows get a click listener; recycled rows keep theirs, and setIndex is
				// updated on every bind so the listener reads the current position.
				if (convertView == null) {
					personItemView = new RoarPersonItemView(m_Context, m_nState);
					personItemView.setOnClickListen(new RoarItemClickListener(this));

				} else {
					personItemView = (RoarPersonItemView) convertView;
				}
				personItemView.setIndex(position);
				// The last argument is false on one's own page and true on another player's page,
				// while the agree and disagree counts below take the opposite value.
				if(m_Controller.getMyUserID() == m_Controller.getPersonInforUserID()){
					personItemView.setNickName(itemData.getNickName(), position, false);
				}else{
					personItemView.setNickName(itemData.getNickName(), position, true);
				}
				personItemView.setContent(itemData.getContent());
				personItemView.setTime(itemData.getTime());	
				if(m_Controller.getMyUserID() == m_Controller.getPersonInforUserID()){
					personItemView.setAgreeNum(itemData.getAgreeNum(), true);		
					personItemView.setDisagreeNum(itemData.getDisagreeNum(), true);
				}else{
					personItemView.setAgreeNum(itemData.getAgreeNum(), false);
					personItemView.setDisagreeNum(itemData.getDisagreeNum(), false);

				}
			 personItemView.setReplyCount(itemData.getReplyCount(), true); 
			

			}else{
				return null;
			}
		}else{

			return null;
		}
		return personItemView;
	}
	
	public int getPageType(){
		return m_nCurRoarPageType;
	}
	
	/**
	 * Returns the field itself, so callers see later changes and can change the rows.
	 */
	public List getRoarItemData() {
		return m_ItemData;
	}
	
	/**
	 * Hides the progress dialog for any event first. A failed RoarInfoChangedEvent prompts and
	 * stops, and a successful one updates only if its message id equals RoarData's current id, so
	 * answers to older requests are dropped.
	 */
	@Override
	public void handleEvent(IJJEvent e) {
		m_Controller.showProgressDialog(false);
		if (e instanceof RoarInfoChangedEvent ) {
			RoarInfoChangedEvent event = (RoarInfoChangedEvent) e;
			int nType = event.getType();
			Logger.debug(TAG, "RoarInfoChangedEvent IN, ret="+ event.getRet() +", type=" + nType);
			if (event.getRet() != 0) {
				m_Controller.prompt(m_Context,m_Context.getString(R.string.roar_no_pageinfo));
				return;
			}
			Logger.debug(TAG, "RoarInfoChangedEvent IN, e.getMsgId()="+ event.getMsgId() + ", CPReq.getMsgId()=" + RoarData.getInstance().getMsgId());
			if(event.getMsgId() == RoarData.getInstance().getMsgId()){
				updateRoarInfo();
			}
		}else if (e instanceof RoarFeedBackEvent) {
			doActionFeedBack((RoarFeedBackEvent)e);
		}else if (e instanceof RoarGetUserInfoEvent){
			setTitleContent();
		}
	}

	/**
	 * With whole-theme support, the background image id goes through JJTheme.getImgId; otherwise
	 * the plain drawable is used.
	 */
	protected void initBackground() {
		if (JJUtil.isSupportWholeTheme()) {
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.common_main_frame_main_layout);
			if (mainLayout != null) {
				mainLayout.setBackgroundResource(JJTheme.getImgId(R.drawable.common_bg_normal));
			}
		} else {
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.common_main_frame_main_layout);
			if (mainLayout != null) {
				mainLayout.setBackgroundResource(R.drawable.common_bg_normal);
			}
		}
	}

	/**
	 * If the list id is not found, nothing is set up; refreshListView will try again on the next
	 * update.
	 */
	public void initListView() {
		m_listView = (ListView) findViewById(R.id.roarListView_nopull);
		if(m_listView != null){
			initFooterView();
			m_listView.setAdapter(new RoarListAdapter(this));
			m_listView.setDividerHeight(0);
			// A transparent cache color hint keeps the list from painting a solid color behind the
			// rows while scrolling.
			m_listView.setCacheColorHint(Color.TRANSPARENT); 
			m_listView.setFocusable(false);
			m_listView.setFocusableInTouchMode(false);
			m_listView.setClickable(false);
		}
	}
	
	/**
	 * A tab button works only when its tab is not already shown. It sets the state, swaps in that
	 * tab's view and requests page 1. One's own page uses reqSpecifyPage with types 2 or 23;
	 * another player's page uses reqSearchRoar with types 4 or 25. The tw tab always searches with
	 * type 4. Refresh shows the loading dialog, scrolls to the top and re-requests page 1 of the
	 * current type.
	 */
	@Override
	public void onClick(View v) {
		if (Logger.DEBUG) {
			Logger.debug(TAG, "onClick IN, id=" + v.getId());
		}	
		if (v.getId() == R.id.person_infor_menubar_roar_btn) {
			if(m_nState != RoarActivity.STATE_ROAR){
				m_Controller.setState(RoarActivity.STATE_ROAR);
				m_Controller.onChangeView(new RoarPersonInforRoarView(m_Context, m_Controller,RoarActivity.STATE_ROAR));
				if(m_Controller.getMyUserID() == m_Controller.getPersonInforUserID()){
					m_Controller.reqSpecifyPage(1, 2,5);
				}else{
					m_Controller.reqSearchRoar(1, 4,5,m_Controller.getPersonStrNickName(), 0, m_Controller.getPersonInforUserID());
				}
			}
		}else if (v.getId() == R.id.person_infor_menubar_honor_btn){
			if(m_nState != RoarActivity.STATE_HONOR){
				m_Controller.setState(RoarActivity.STATE_HONOR);
				m_Controller.onChangeView(new RoarPersonInforHonorView(m_Context, m_Controller,RoarActivity.STATE_HONOR));
				if(m_Controller.getMyUserID() == m_Controller.getPersonInforUserID()){
					m_Controller.reqSpecifyPage(1, 23,5);
				}else{
					m_Controller.reqSearchRoar(1, 25,5,m_Controller.getPersonStrNickName(), 0, m_Controller.getPersonInforUserID());
				}
			}
		}else if (v.getId() == R.id.person_infor_menubar_tw_btn){
			if(m_nState != RoarActivity.STATE_IKNOW){
				m_Controller.setState(RoarActivity.STATE_IKNOW);
				m_Controller.onChangeView(new RoarPersonInforTwView(m_Context, m_Controller,RoarActivity.STATE_IKNOW));
				m_Controller.reqSearchRoar(1, 4,5,m_Controller.getPersonStrNickName(), 0, m_Controller.getPersonInforUserID());
			}
		}else if(v.getId() == R.id.person_infor_title_close){
			m_Controller.askReturnUpper();
		}else if(v.getId() == R.id.person_infor_title_refresh){
			m_Controller.askCreateLoadingDialog();
			if(m_listView != null){
				m_listView.setSelection(0);
			}
			if(m_nCurRoarPageType == 4 || m_nCurRoarPageType == 25){
				m_Controller.reqSearchRoar(1, m_nCurRoarPageType, 5,m_Controller.getPersonStrNickName(), 0, m_Controller.getPersonInforUserID());
			}else{
				m_Controller.reqSpecifyPage(1, m_nCurRoarPageType, 5);
			}
		}
	}
	
	/**
	 * When reached through RoarItemClickListener, index carries the row's click type rather than a
	 * row position. Its only effect is a prompt for anonymous users when that value is 2 or 3.
	 */
	@Override
	public void onClickRoarItem(View v,int index){
		Logger.debug(TAG, "onClickRoarItem IN ShuoShuo");
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		if(userInfo != null){
			if(userInfo.isAnonymouse()){
				if(index == 2 || index == 3){
					m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
				}
			}
		}
	}
	
	/**
	 * Requests more while the last received page is below the page count, with 2 as the third
	 * argument where the first-page loads use 5. Example: last page 3 of 3 takes the else branch,
	 * prompts that the end is reached, and hides the whole footer.
	 */
	protected void onNextPageProcess(){
		Logger.debug(TAG, "onNextPageProcess()");
		if(m_nLastRoarPage < m_nRoarPageCount){
			if(m_nCurRoarPageType == 4 || m_nCurRoarPageType == 25){
				m_Controller.reqSearchRoar(m_nLastRoarPage, m_nCurRoarPageType, 2,m_Controller.getPersonStrNickName(), 0, m_Controller.getPersonInforUserID());
			}else{
				m_Controller.reqSpecifyPage(m_nLastRoarPage, m_nCurRoarPageType, 2);
			}
		}else{
			m_Controller.prompt(getContext(),m_Context.getString(R.string.roar_already_end_page));
			mRefreshFooterView.setVisibility(View.GONE);
			mRefreshViewFooterProgress.setVisibility(View.GONE);
			mRefreshViewFooterText.setVisibility(View.GONE);
			mLoadingViewFooterText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reloads page 1 of the current type, using the same search-or-specify split as refresh.
	 */
	protected void onPrePageProcess(){
		Logger.debug(TAG, "onPrePageProcess()");
		
		if(m_nCurRoarPageType == 4 || m_nCurRoarPageType == 25){
			m_Controller.reqSearchRoar(1, m_nCurRoarPageType, 5,m_Controller.getPersonStrNickName(), 0, m_Controller.getPersonInforUserID());
		}else{
			m_Controller.reqSpecifyPage(1, m_nCurRoarPageType, 5);
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Logger.debug(TAG, "onWindowVisibilityChanged IN, visibility=" + visibility);
		super.onWindowVisibilityChanged(visibility);
		// The controller is shared by the tab views, so the state is re-asserted on showing before
		// the title and rows are redrawn.
		if (visibility == View.VISIBLE) {
			m_Controller.setState(m_nState);
			setTitleContent();
			refresh();
		}
	}
	
	public void refresh() {
		Logger.debug(TAG,  "refresh() flag=" + (m_listView != null));
		if(m_listView != null){
			Logger.debug(TAG,  "refresh() 1");
			// The cast holds because the footer was added before the adapter, which made ListView
			// wrap it.
			HeaderViewListAdapter ha = (HeaderViewListAdapter)m_listView.getAdapter();
			RoarListAdapter adapter = (RoarListAdapter)ha.getWrappedAdapter();
			if(adapter != null){
				Logger.debug(TAG,  "refresh() 2");
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Does nothing if RoarData holds no page info. When the add flag is false the rows are
	 * replaced by the page's list; when it is true the add list is appended to the existing rows.
	 */
	public void refreshData() {
		Logger.debug(TAG, "refreshData");
		RoarPageInfo roarPageInfo = RoarData.getInstance().getRoarPageInfo();
		
		if (roarPageInfo != null ) {
			List roarInfoList = null;
			if(roarPageInfo.getAddReplayInfoListFlag() == false){
				roarInfoList =  roarPageInfo.getRoarInfoList();
				m_ItemData.clear();
			}else{
				roarInfoList =  roarPageInfo.getRoarAddInfoList();
			}
			Iterator it = roarInfoList.iterator();
			// Counts within this batch only, so appended rows are numbered from 0 again.
			int index = 0;

			while(it.hasNext()){

				RoarItemData itemData = new RoarItemData();
				RoarInfoBean infoBean = (RoarInfoBean)it.next();
				itemData.setIndex(index);
				itemData.setNickName(infoBean.getNickName());
				itemData.setContent(infoBean.getContent(),m_nState);
				itemData.setAgreeNum(infoBean.getAgreeNum());
				itemData.setDisagreeNum(infoBean.getDisagreeNum());
				itemData.setPostID(infoBean.getPostID());
				itemData.setTime(infoBean.getcTime());
				itemData.setFlag(infoBean.getFlag());
				itemData.setReplyCount(infoBean.getReplyCount());
				itemData.setUserId(infoBean.getUserID());
				m_ItemData.add(itemData);
				if (Logger.DEBUG) {
					Logger.debug(TAG, "index=" + index + ", getPostID=" + infoBean.getPostID()
							+ ", getUserID = " + infoBean.getUserID() + ", getNickName = " + infoBean.getNickName() + ", getContent = " + infoBean.getContent() 
							+ ", getAgree = " + infoBean.getAgreeNum() + ", getDisagree = " + infoBean.getDisagreeNum() + ", getcTime = " + infoBean.getcTime()
							+ ", getmTime = " + infoBean.getmTime() + ", getPoint = " + infoBean.getPoint() + " ,getFlag = " + infoBean.getFlag()
							+ ", getParentPostID = " + infoBean.getParentPostID() + ", replycount=" + infoBean.getReplyCount());
				}

				index ++;
			}
			// An empty result for types 4 or 25 prompts a fixed no-records message.
			if(roarPageInfo.getType() == 4 || roarPageInfo.getType() == 25){
				if(m_ItemData.size() == 0){
					m_Controller.prompt(m_Context,"没有记录！");
				}
			}
			// Passes m_ItemData itself, so the controller gets the same list this view shows.
			setRaorItemData(m_ItemData);
			// Page bounds and type are stored after the rows, then the list is redrawn with the
			// new rows.
			m_nFirstRoarPage = roarPageInfo.getFirstPage();
			m_nLastRoarPage = roarPageInfo.getLastPage();
			m_nCurRoarPageType = roarPageInfo.getType();
			m_Controller.setPersonCurRoarPageType(m_nCurRoarPageType);
			m_nRoarPageCount = roarPageInfo.getPageCount();
			if (Logger.DEBUG) {
				Logger.debug(TAG, "m_nFirstRoarPage = " + m_nFirstRoarPage + " m_nCurRoarPageType = "+ m_nCurRoarPageType + " m_nRoarPageCount = " + m_nRoarPageCount);
			}
			refresh();
		}
	}


	/**
	 * Builds the list once; later calls do nothing while m_listView is set.
	 */
	public void refreshListView() {
		if(m_listView == null){
			initListView();
		} 
			
	}
	
	/**
	 * Gives the three tab buttons one shared width; the buttons come from findViews.
	 */
	protected void setLayout() {
		m_btnRoarPersonInforRoar.getLayoutParams().width = CommonDimen.m_nRoarPersonInforBottomBtn_Width;
		m_btnRoarPersonInforHonor.getLayoutParams().width = CommonDimen.m_nRoarPersonInforBottomBtn_Width;
		m_btnRoarPersonInforTw.getLayoutParams().width = CommonDimen.m_nRoarPersonInforBottomBtn_Width;
	}
	
	/**
	 * Replaces the list the adapter reads and hands it to the controller.
	 */
	public void setRaorItemData(List data){
		m_ItemData = data;
		m_Controller.setRaorPersonItemData(data);
	}
	
	/**
	 * Only resets the title bar's background and redraws it; nothing is done if the layout is not
	 * found.
	 */
	protected void setTitleContent(){
		Logger.debug(TAG, "setTitleContent IN");
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.person_infor_title_layout);
		if(layout != null){
			Logger.debug(TAG, "setTitleContent setBackgroundResource");
			layout.setBackgroundResource(R.drawable.roar_top_bg);
			layout.invalidate();
		}
	}

	/**
	 * Each button is null-checked, so views whose layout lacks one of them still work.
	 */
	protected void setupListen() {

		if (m_btnRoarPersonInforRoar != null) {
			m_btnRoarPersonInforRoar.setOnClickListener(this);
		}
		if (m_btnRoarPersonInforHonor != null) {
			m_btnRoarPersonInforHonor.setOnClickListener(this);
		}
		if (m_btnRoarPersonInforTw != null) {
			m_btnRoarPersonInforTw.setOnClickListener(this);
		}
		if (m_btnRoarPersonInforReturn != null) {
			m_btnRoarPersonInforReturn.setOnClickListener(this);
		}
		if (m_btnRoarPersonInforRefresh != null) {
			m_btnRoarPersonInforRefresh.setOnClickListener(this);
		}
	}
	
	/**
	 * Order matters: the data comes first, then the list is built if needed, because initListView
	 * creates the footer views used below; the scroll listener is installed afresh after that.
	 */
	public void updateRoarInfo(){
		Logger.debug(TAG, "updateRoarInfo IN, ");
		
		refreshData();
		refreshListView();
		resetScroll();

		mLoadingViewFooterText.setVisibility(View.GONE);//把加載更多樓隱藏起來
		mRefreshViewFooterProgress.setVisibility(View.GONE);
		
		// The footer's more text shows only while pages remain, e.g. page 2 of 5 shows it and page
		// 5 of 5 hides it.
		if(m_nLastRoarPage < m_nRoarPageCount){
			Logger.debug(TAG, "resetHeader getCurRoarPage()< getRoarPageCount()");
			mRefreshFooterView.setVisibility(View.VISIBLE);
			mRefreshViewFooterText.setVisibility(View.VISIBLE);
		}else{
			Logger.debug(TAG, "resetHeader getCurRoarPage()< getRoarPageCount() else");
			mRefreshViewFooterText.setVisibility(View.GONE);
		}
	}	

	/**
	 * Rows of the list: built by the owner's getListView.
	 */
	private class RoarListAdapter extends BaseAdapter {
		private final RoarPersonInforBaseView m_Owner;

		RoarListAdapter(RoarPersonInforBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public int getCount() {
			// Counts only the data rows; the footer is added by the wrapping adapter.
			return m_Owner.m_ItemData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row data.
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
	private class RoarFooterRefreshClickListener implements View.OnClickListener {
		private final RoarPersonInforBaseView m_Owner;

		RoarFooterRefreshClickListener(RoarPersonInforBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View v) {
			// Swaps the more text for the loading text and spinner before asking, and
			// updateRoarInfo hides them again when the page arrives.
			m_Owner.mRefreshViewFooterText.setVisibility(View.GONE);
			m_Owner.mLoadingViewFooterText.setVisibility(View.VISIBLE);
			m_Owner.mRefreshViewFooterProgress.setVisibility(View.VISIBLE);
			m_Owner.onNextPageProcess();
		}

	}

	/**
	 * With the list's end in sight, an upward swipe may ask the next page.
	 */
	private class RoarListScrollListener implements AbsListView.OnScrollListener {
		private final RoarPersonInforBaseView m_Owner;

		RoarListScrollListener(RoarPersonInforBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the footer, so this is true only while the footer is on
			// screen; e.g. first 3, visible 4, total 7 gives true.
			m_Owner.m_bEnableNextPage = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
		}

	}

	/**
	 * A row's clicks: the title click makes the row the player's current post, then this view handles the click.
	 */
	private class RoarItemClickListener implements cn.jj.mobile.common.roar.common.RoarItemView.OnClickRoarItemListener {
		private final RoarPersonInforBaseView m_Owner;

		RoarItemClickListener(RoarPersonInforBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int nType) {
			// The selection is updated before the owner handles the click, so the controller
			// already holds this row's post id; the click type is then passed on as the owner's
			// index.
			if (nType == RoarItemView.TYPE_BTN_TITLE) {
				m_Owner.onSelectPersonItem(((RoarItemView) v).getIndex());
			}
			m_Owner.onClickRoarItem(v, nType);
		}

	}

	/**
	 * The row at nIndex becomes the current post of the player's page.
	 */
	void onSelectPersonItem(int nIndex) {
		// The index is stored even when out of range, while the post id is set only for an index
		// below the size that has a non-null entry.
		m_nIndexOfCurPage = nIndex;
		m_Controller.setPersonIndexOfCurPage(nIndex);
		if (nIndex < m_ItemData.size() && m_ItemData.get(nIndex) != null) {
			m_Controller.setPersonRoarPostID(m_ItemData.get(nIndex).getPostID());
		}
	}
}
