/*
 * Search screen for the roar module: the user types words or speaks them, picks a search by
 * people, by roar content or by group name, and sees either the results or a history of past
 * search words. A search goes out through the owning activity in doSearch or onNextPageProcess;
 * the answer arrives as an event in handleEvent, and updateRoarInfo copies the current page from
 * the RoarData singleton into m_ItemData before the adapter redraws the list. The field listtype
 * picks which list is shown: 1 for results, 2 for the history. The history is a list of up to ten
 * strings, newest first, saved to a file by Java serialization and read back when the view is
 * built. The inner listener, adapter and handler classes each keep a reference to this view and
 * act only through its fields and methods.
 */
package cn.jj.mobile.common.roar.view;

import android.widget.BaseAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarItemSearchData;
import cn.jj.mobile.common.roar.common.RoarItemSearchView;
import cn.jj.mobile.common.roar.common.RoarItemSearchView.OnClickRoarItemListener;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.data.model.RoarGroupInfoBean;
import cn.jj.service.data.model.RoarGroupPageInfo;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarGroupChangeInfoEvent;
import cn.jj.service.events.lobby.RoarInfoChangedEvent;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 吼吼看搜索界面
 */
public class RoarRoarSearchView extends RoarBaseView implements
        View.OnClickListener, OnClickRoarItemListener, RecognizerDialogListener {


	private static final String TAG = "RoarRoarSearchView";

	EditText mSearchInput = null;
	private Button mSearchPeopleBtn = null, mSearchRoarBtn = null,
			mSearchGroupBtn = null;

	ImageView  mSearchDelBtn = null;
	Button mDoSearchBtn = null;
	private Button mSearchClrBtn = null;
	/**
	 * Active search kind; setSearchType changes it and doSearch and onNextPageProcess use it to
	 * choose which request to send.
	 */
	int mSearchType = SEARCH_TYPE_PEOPLE;
	private int mSearchGroupType = SEARCH_TYPE_GROUPNAME;
	boolean todosearch = false;
	/**
	 * True while the trimmed input is empty: the do-search button then goes back instead of
	 * searching, setSearchType does not search, and the list shows the history.
	 */
	boolean isCancel = false;

	/**
	 * mContext is assigned before readObject because readObject finds the history file through the
	 * activity's files directory.
	 */
	public RoarRoarSearchView(Context context, RoarActivity t, int viewId) {
		super(context);
		mContext = t;
		readObject();
		mContext.setState(8);
		mContext.setIsFromSearchFlag(true);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view itself, so findViews can look up its children
		// right after.
		mInflater.inflate(R.layout.roar_roar_search_view, this);
		findViews();
		// These preferences are passed on to the voice input dialog opened from the delete icon.
		mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(),
				mContext.MODE_PRIVATE);

	}

	/**
	 * Shows a long, centred toast with the no-results icon above the message; it is called when a
	 * refresh leaves no rows at all.
	 */
	private void ShowNoDataPrompt() {
		Toast toast = Toast.makeText(mContext, "未找到相关结果，试试别的关键字吧！",
                Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// a text toast has no view of its own from target SDK 30: the row of the icon and the text
		// is built as the system built it before
		LinearLayout toastView = new LinearLayout(mContext);
		toastView.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(mContext);
		text.setText("未找到相关结果，试试别的关键字吧！");
		toastView.addView(text);
		toast.setView(toastView);
		ImageView imageCodeProject = new ImageView(mContext);
		imageCodeProject
				.setImageResource(R.drawable.roar_search_no_data_icon);
		// Index 0 puts the icon before the text, so in the vertical layout it sits above the
		// message.
		toastView.addView(imageCodeProject, 0);
		toast.show();
	}
	
	/**
	 * Sends the first page request for the current kind and then moves the input to the front of
	 * the history. Example with history [a, b, c] and input b: the loop finds b at 1, inserts it
	 * at 0 giving [b, a, b, c], removes index 2 giving [b, a, c], saves and returns. A new word
	 * with ten entries drops the last one first, so the history stays at ten.
	 */
	final void doSearch() {

		Logger.info(TAG, "doSearch in mSearchType = "+mSearchType+ " mInputText = "+mInputText);
		mContext.askCreateLoadingDialog();
		 // Jumps to the top so the new results are seen from their first row.
		 if (m_listView != null) m_listView.setSelection(0);
		 listtype = 1;       //搜索类型变成按点击搜索
		switch (mSearchType) {
		case SEARCH_TYPE_PEOPLE:
			mContext.getRoarListSearch(1, null, mInputText);
			break;
		case SEARCH_TYPE_ROAR:
			mContext.getRoarListSearch(1, mInputText, null);
			break;
		case SEARCH_TYPE_GROUP:
			// Searching a group always goes by name; onNextPageProcess asks further group pages
			// only in this mode.
			mSearchGroupType = SEARCH_TYPE_GROUPNAME;
			String a_nGroupName=mInputText;
			Logger.info(TAG, "doSearch in SEARCH_TYPE_GROUP = 0 a_nGroupName = "+a_nGroupName);
			mContext.getGroupListSearch(1, 0, a_nGroupName, 0, 0);
			break;

		default:
			break;
		}
		// An empty input still sends the request but is not added to the history.
		if(!"".equals(mInputText)){
			int i=0;
			for(i=0;i<m_SearchData.size();i++){
				if(mInputText.equals(m_SearchData.get(i))){
					m_SearchData.add(0, m_SearchData.get(i));
					m_SearchData.remove(i+1);
					writeObject();
					return;
				}
			}
			// After a full pass without a match, i equals the size, so i-1 is the oldest entry.
			if(i>=10){
						m_SearchData.remove(i-1);
			}
					m_SearchData.add(0, mInputText);		
					writeObject();
		}
	}

	private void findViews() {
		Logger.info(TAG, "findViews in");
		mSearchPeopleBtn = (Button)findViewById(R.id.roar_people_search);
		if (mSearchPeopleBtn != null)
			mSearchPeopleBtn.setOnClickListener(this);

		mSearchRoarBtn = (Button)findViewById(R.id.roar_roar_search);
		if (mSearchRoarBtn != null)
			mSearchRoarBtn.setOnClickListener(this);
		
		mSearchGroupBtn = (Button)findViewById(R.id.roar_group_search);
		if (mSearchGroupBtn != null)
			mSearchGroupBtn.setOnClickListener(this);

		mSearchDelBtn = (ImageView)findViewById(R.id.searchdelicon);
		if (mSearchDelBtn != null)
			mSearchDelBtn.setOnClickListener(this);

		mDoSearchBtn = (Button)findViewById(R.id.roar_do_search);
		if (mDoSearchBtn != null)
			mDoSearchBtn.setOnClickListener(this);

		// The keyboard is asked for after a one-second delay; the handler runs on the main thread.
		mSearchInput = (EditText)findViewById(R.id.roar_search_input);
		if (mSearchInput != null) {
			mSearchInput.requestFocus();
			//临时添加，先让软键盘显示出来
			mSearchhandle.sendEmptyMessageDelayed(SHOW_SOFT_INPUT, 1000);
			mSearchInput.requestFocus();

			mSearchInput.addTextChangedListener(new SearchInputWatcher(this));
			// When the input starts empty the screen opens in cancel mode and shows the history
			// half a second later.
			String test=mSearchInput.getText().toString();
			if(test!=null&&"".equals(test)){
				mDoSearchBtn.setText(R.string.roar_search_cancel);
				isCancel=true;
				listtype = 2;
				mSearchhandle.sendEmptyMessageDelayed(SHOW_INITIAL_LIST, 500);
			}
		}

		// With cancel mode already set for an empty input, this only highlights the people button
		// and sends no search.
		setSearchType(SEARCH_TYPE_PEOPLE);
	}

	/**
	 * Hides the soft keyboard for this view's window; the list touch listener and item taps call
	 * it.
	 */
	final void hideIMM() {
		InputMethodManager imm = (InputMethodManager)getContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	// create an handler
	Handler mSearchhandle = new SearchHandler(this);
	
	boolean m_nNeedUpdateflag = false;
	/**
	 * Number of move events since the last down event.
	 */
	int index = 0;
	/**
	 * Watches whole gestures before the children get them: an upward swipe longer than
	 * MOVE_DISTENCE that ends while the list's last row is in view asks for the next page. Example
	 * with a screen height of 800: the distance is 100, so down at y=500 and up at y=380 (a 120
	 * pixel swipe) triggers it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int y = (int) ev.getY();
		final int x = (int) ev.getX();
		Logger.debug(TAG, "dispatchTouchEvent in y= "+y + ", event.getAction()="+ev.getAction());

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			index=0;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
			ListView roarsearchListView=(ListView)findViewById(R.id.roarsearchListView);
			if((x > roarsearchListView.getLeft()
				&& x < roarsearchListView.getRight() &&
				(y > roarsearchListView.getTop() && y < roarsearchListView.getBottom()))){
				m_nNeedUpdateflag = true;
			}

			// mLastMotionY greater than y means the finger moved up.
			if(mLastMotionY > y && (mLastMotionY - y) > MOVE_DISTENCE){
				if (m_bEnableNextPage){
					Logger.debug(TAG, "------2-----");
					// The flag is cleared at once so one gesture sends one request; the scroll
					// listener sets it again on the next scroll event that shows the last row.
					m_bEnableNextPage = false;

					onNextPageProcess();
					return super.dispatchTouchEvent(ev);
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			index++;
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * m_nCurrentPage and m_nRoarPageCount come from the last page read; more pages exist while the
	 * current page is below the count.
	 */
	protected int m_nCurrentPage = 0;
	protected int m_nCurRoarPageType = -1;
	protected int m_nRoarPageCount = 0;
	/**
	 * Message codes for SearchHandler, separate from the search kind codes below even where the
	 * values are equal.
	 */
	private static final int SHOW_DO_SEARCH = 3;
	private static final int SEARCH_TYPE_GROUP = 3;
	private static final int SEARCH_TYPE_PEOPLE = 1;
	private static final int SEARCH_TYPE_ROAR = 2;
	private static final int SEARCH_TYPE_GROUPID = 1;
	private static final int SEARCH_TYPE_GROUPNAME = 2;
	/**
	 * Trimmed input text kept up to date by SearchInputWatcher; doSearch and onNextPageProcess
	 * send it.
	 */
	String mInputText = null;

	/**
	 * Rows on screen, either history words or results; the adapter's count and getListView both
	 * read this list.
	 */
	List m_ItemData = new ArrayList();
	/**
	 * Full group and roar records built next to the rows in refreshGroupData and refreshRoarData
	 * and handed to the activity.
	 */
	List m_GroupItemData = new ArrayList();
	List m_RoarItemData = new ArrayList();
	/**
	 * Search history, newest first, at most ten entries through doSearch, replaced by readObject
	 * and written by writeObject.
	 */
	List m_SearchData = new ArrayList();
	int mCurrentScrollState;
	/**
	 * Builds one list row from m_ItemData, reusing convertView when the list offers it. History
	 * rows show only the word; roar and people results show time and content; group results show
	 * the creator's name with the more button and no time.
	 */
	public View getListView(final int position, View convertView,
			ViewGroup parent) {
		if (Logger.enabled) Logger.debug(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
		if (m_ItemData.size() == 0){
			return null;
		}

		Logger.debug(TAG, "getView IN 1");
		RoarItemSearchData data =(RoarItemSearchData) m_ItemData.get(position);
		if(data == null){
			return null;
		}

		RoarItemSearchView searchItemView = null;
		if (convertView == null) {
			searchItemView = new RoarItemSearchView(mContext, 8);
			searchItemView.setOnClickListen(new RoarItemClickListener4(this));
		} else {
			searchItemView = (RoarItemSearchView)convertView;
		}
		searchItemView.setIndex(position);
		// The second argument is true only when the list shows results.
		searchItemView.setNickName(data.getNickName(),(1 == listtype)?true:false);
		
		if(listtype == 2){
			searchItemView.setDisplayTime(false);
			searchItemView.setDisplayMorebtn(false);
			searchItemView.setDisplayContent(false);
		}
		else{
			searchItemView.setDisplayContent(true);
			if(mSearchType!=SEARCH_TYPE_GROUP){
				searchItemView.setDisplayTime(true);
				searchItemView.setTime(data.getTime());
				searchItemView.setDisplayMorebtn(false);
				searchItemView.setContent(data.getContent());
			}else{
				searchItemView.setDisplayTime(false);
				searchItemView.setDisplayMorebtn(true);
				searchItemView.setContent("创建人："+data.getContent());
			}
		}
		Logger.debug(TAG, "getView IN, position=" + position + ", data.getContent=" + data.getContent()
                + " data.getNickName() = " + data.getNickName());
		return searchItemView;
	}

	public List getRoarGroupItemData() {
		return m_GroupItemData;
	}

    @Override
    public void handleEvent(IJJEvent a_oEvent) {
    	super.handleEvent(a_oEvent);
		Logger.info(TAG, "handleEvent in event = "+a_oEvent.toString());
		if (a_oEvent instanceof RoarInfoChangedEvent) {
			RoarInfoChangedEvent event = (RoarInfoChangedEvent)a_oEvent;
			int type = event.getType();
			Logger.debug(TAG, "RoarInfoChangedEvent IN, ret=" + event.getRet() + ", type=" + type);
			if (event.getRet() == 0) {
				updateRoarInfo();
			} else {
				mContext.prompt(mContext, event.getReason());
			}
		} else if(a_oEvent instanceof RoarGroupChangeInfoEvent){   //刷新群组
			RoarGroupChangeInfoEvent Event = (RoarGroupChangeInfoEvent)a_oEvent;

			if (Event.isSuccess()) {
				updateRoarInfo();
			} else {
				mContext.prompt(mContext, Event.getMsg());
			}
		} else {
		    Logger.info(TAG, "handleEvent else event = "+a_oEvent.toString());
		}
	}

	/**
	 * Hides the whole footer; onNextPageProcess calls it once no further page is left.
	 */
	public void hideFooterView() {
		mRefreshFooterView.setVisibility(View.GONE);
		mRefreshViewFooterProgress.setVisibility(View.GONE);
		mRefreshViewFooterText.setVisibility(View.GONE);
		mLoadingViewFooterText.setVisibility(View.GONE);
	}

	RelativeLayout mRefreshFooterView;
	ProgressBar mRefreshViewFooterProgress;
	TextView mRefreshViewFooterText;
	TextView mLoadingViewFooterText;
	/**
	 * Builds the footer holding the more text, a progress bar, a loading text and the
	 * clear-history button, and adds it to the list.
	 */
	protected void initFooterView() {
		Logger.debug(TAG, "initFooterView IN");
		mRefreshFooterView = (RelativeLayout)mInflater.inflate(
				R.layout.roar_listfooterrefresh, null, false);
		mRefreshViewFooterText = (TextView)mRefreshFooterView
				.findViewById(R.id.pull_to_footer_refresh_text);
		mRefreshViewFooterProgress = (ProgressBar)mRefreshFooterView
				.findViewById(R.id.pull_to_footer_refresh_progress);
		mLoadingViewFooterText = (TextView)mRefreshFooterView
		.findViewById(R.id.pull_to_footer_loading_text);

		mSearchClrBtn = (Button)mRefreshFooterView.findViewById(R.id.roarsearchclear);
		if (mSearchClrBtn != null)
			mSearchClrBtn.setOnClickListener(this);

		mLoadingViewFooterText.setVisibility(View.GONE);
		mRefreshViewFooterProgress.setVisibility(View.GONE);
		// The footer goes in before initListView sets the adapter; older Android releases refuse a
		// footer added after the adapter.
		m_listView.addFooterView(mRefreshFooterView);

		mRefreshViewFooterText.setOnClickListener(new FooterClickListener(
				this));
	}

	private ListView m_listView = null;
	int listtype = 1;      //搜索类型，1按点击搜索，2按点击搜索列表
	RoarActivity mContext = null;
	LayoutInflater mInflater = null;

	/**
	 * Called once through refreshListView; the touch listener hides the keyboard and the scroll
	 * listener tracks whether the last row is in view.
	 */
	public void initListView() {
		Logger.debug(TAG, "initListView()");
		m_listView = (ListView)findViewById(R.id.roarsearchListView);

		if (m_listView != null) {
			initFooterView();
			m_listView.setAdapter(new RoarListAdapter(this));
			m_listView.setDividerHeight(0);
			m_listView.setCacheColorHint(0);
			m_listView.setFocusable(false);
			m_listView.setFocusableInTouchMode(false);
			m_listView.setClickable(false);
			m_listView.setOnTouchListener(new SearchTouchListener(this));
			// With a footer present the list wraps the adapter in a HeaderViewListAdapter, which
			// refresh depends on when it casts.
			resetScroll();

			m_listView.setSelection(0);
		}
	}

	private void resetScroll() {
		ListView lv = (ListView)findViewById(R.id.roarsearchListView);

		if (lv != null) {
			lv.setOnScrollListener(new SearchScrollListener(this));
		}
	}

	protected int m_nIndexOfCurPage = 0;


	boolean m_bEnableNextPage = false;
	/**
	 * Set in the constructor and passed to the voice input dialog.
	 */
	private SharedPreferences mSharedPreferences;
	private static final int SHOW_SOFT_INPUT = 1;
	private static final int SHOW_INITIAL_LIST = 2;
	private static final int DO_SEARCH_STATE = 1;
	private static final int NOT_SEARCH_STATE = 2;
	private int mLastMotionY = -1;
	/**
	 * One eighth of the screen height, read once when the view is built; the length a swipe must
	 * pass to ask for the next page.
	 */
	private final int MOVE_DISTENCE = JJDimen.m_nScreenHeight / 8;

	/**
	 * Returns whether the whole string is digits. The pattern also matches an empty string, so ""
	 * gives true, "123" true and "12a" false.
	 */
	public boolean isNumeric(String str){
		   Pattern pattern = Pattern.compile("[0-9]*");
		   return pattern.matcher(str).matches();
		} 
	
	/**
	 * Sends the request for the page after m_nCurrentPage with the same kind and input and shows a
	 * loading dialog; on the last page it hides the footer instead. Example: page 2 of 3 asks for
	 * page 3, page 3 of 3 hides the footer.
	 */
	protected void onNextPageProcess(){
			Logger.debug(TAG, "onNextPageProcess()");
			if (m_nCurrentPage < m_nRoarPageCount){		
				if(mSearchType==SEARCH_TYPE_GROUP&&mSearchGroupType==SEARCH_TYPE_GROUPNAME)
					mContext.getGroupListSearch(m_nCurrentPage + 1, 0, mInputText, 0, 0);
				else if(mSearchType==SEARCH_TYPE_PEOPLE)
					mContext.getRoarListSearch(m_nCurrentPage + 1, null, mInputText);
				else if(mSearchType==SEARCH_TYPE_ROAR)
					mContext.getRoarListSearch(m_nCurrentPage + 1, mInputText, null);
				mContext.askCreateLoadingDialog();
			} else {
				hideFooterView();
			}
	}

	/**
	 * Handles the three kind buttons, the delete icon, the do-search button and the footer's
	 * clear-history button.
	 */
	@Override
	public void onClick(View v) {
		Logger.info(TAG, "onClick in id = " + v.getId());

		switch (v.getId()) {
		case R.id.roar_people_search:
			setSearchType(SEARCH_TYPE_PEOPLE);
			break;
		case R.id.roar_roar_search:
			setSearchType(SEARCH_TYPE_ROAR);
			break;
		case R.id.roar_group_search:     //By Groug Name
			setSearchType(SEARCH_TYPE_GROUP);
			break;
        case R.id.searchdelicon:
            if (mSearchInput != null) {
				String test=mSearchInput.getText().toString();
				// With an empty input the icon opens voice input; otherwise it clears the text,
				// and the text watcher then switches to cancel mode.
				if(test!=null&&"".equals(test)){
					mContext.showIatDialog(mSharedPreferences, this, "asr_ptt=0");
				}else{
					mSearchInput.setText("");
				}
            }
		    break;
		case R.id.roar_do_search:
			if(isCancel){
				hideIMM();
				mContext.onBackPressed();
			}else{
				doSearch();
			}
			break;
		case R.id.roarsearchclear:
			//清除操作
			if(m_SearchData!=null){
				m_SearchData.clear();
				writeObject();
				mSearchhandle.sendEmptyMessageDelayed(SHOW_INITIAL_LIST, 500);
			}

			break;
		default:
			break;
		}
		
	}

	/**
	 * Highlights the button for the chosen kind and stores it; an unknown kind leaves no button
	 * selected.
	 */
	private void setSearchType(int type) {
		Logger.info(TAG, "setSearchType in");
		switch (type) {
		case SEARCH_TYPE_PEOPLE:
			mSearchPeopleBtn.setSelected(true);
			mSearchRoarBtn.setSelected(false);
			mSearchGroupBtn.setSelected(false);
			break;
		case SEARCH_TYPE_ROAR:
			mSearchPeopleBtn.setSelected(false);
			mSearchRoarBtn.setSelected(true);
			mSearchGroupBtn.setSelected(false);
			break;
		case SEARCH_TYPE_GROUP:
			mSearchPeopleBtn.setSelected(false);
			mSearchRoarBtn.setSelected(false);
			mSearchGroupBtn.setSelected(true);
			break;
		default:
			mSearchPeopleBtn.setSelected(false);
			mSearchRoarBtn.setSelected(false);
			mSearchGroupBtn.setSelected(false);
			break;
		}
		mSearchType = type;
		if(!isCancel){   //点击搜索或者切换页面不进行搜索
			doSearch();
		}
	}

	@Override
	public void onClickRoarItem(View view, int id) {
	}

	/**
	 * Redraws the list from m_ItemData by reaching through the footer wrapper to this view's own
	 * adapter; it does nothing before initListView.
	 */
	public void refresh() {
		Logger.debug(TAG, "refresh() flag=" + (m_listView != null));
		if (m_listView != null) {
			Logger.debug(TAG, "refresh() 1");
			RoarListAdapter listViewAdapter = (RoarListAdapter)((HeaderViewListAdapter)m_listView
					.getAdapter()).getWrappedAdapter();

			if (listViewAdapter != null) {
				Logger.debug(TAG, "refresh() 2");
				listViewAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Rebuilds m_ItemData from the source that matches what is shown: the history when listtype is
	 * 2, otherwise the search results for the current kind.
	 */
	public void refreshData(){
		Logger.debug(TAG, "refreshData");
		if(listtype==2){
			refreshSearchData();
		}else if(mSearchType==SEARCH_TYPE_PEOPLE||mSearchType==SEARCH_TYPE_ROAR){   //按人名和按内容搜索
			refreshRoarData();
		}else if(mSearchType==SEARCH_TYPE_GROUP){
			refreshGroupData();
		}
	}
	
	/**
	 * Copies the group page held in RoarData into the rows and the group records. A page without
	 * the add flag replaces both lists, and a page with it is appended to them.
	 */
	public void refreshGroupData(){
		RoarGroupPageInfo a_roarGroupPageInfo;
		int i = 0;
		a_roarGroupPageInfo = RoarData.getInstance()
		.getRoarGroupPageInfo();
		List list = null;
		if (a_roarGroupPageInfo != null) {
			if ( !a_roarGroupPageInfo.getAddInfoListFlag()){
				list = a_roarGroupPageInfo
						.getRoarGroupInfoList();
				m_ItemData.clear();
				m_GroupItemData.clear();
			}else{
				list = a_roarGroupPageInfo.getRoarGroupAddInfoList();
			}
			for (RoarGroupInfoBean info : (List<RoarGroupInfoBean>)list) {
				RoarItemSearchData chatItemData = new RoarItemSearchData();
				chatItemData.setIndex(i);
				chatItemData.setNickName(info.getGroupName());
				chatItemData.setContent(info.getUserName(),8);
				chatItemData.setPostID(info.getGroupId());
				RoarGroupItemData detailItemData = new RoarGroupItemData();
				detailItemData.setIndex(i);
				detailItemData.setGroupId(info.getGroupId());
				detailItemData.setGroupName(info.getGroupName());
				detailItemData.setUserId(info.getUserid());
				detailItemData.setUserName(info.getUserName());
				detailItemData.setCreateDate(info.getCreateDate());
				detailItemData.setCreateTime(info.getCreateTime());
				detailItemData.setIntroduce(info.getIntroduce());
				detailItemData.setLevel(info.getLevel());
				detailItemData.setAllow(info.getAllow());
				detailItemData.setState(info.getState());
				detailItemData.setFilter(info.getFilter());
				detailItemData.setNum(info.getNum());
				detailItemData.setNotice(info.getNotice());
				detailItemData.setAdd(info.getAdd());
				m_GroupItemData.add(detailItemData);
				m_ItemData.add(chatItemData);
				if (Logger.enabled)
					Logger.debug(TAG, "index=" + i + ", getGroupId=" + info.getGroupId() + ", getGroupName = "
							+ info.getGroupName() + ", getUserid = " + info.getUserid() + ", getUserName = " + info.getUserName() +  ", getCreateDate = " + info.getCreateDate() 
							+ ", getCreateTime = " + info.getCreateTime() + ", getIntroduce = " + info.getIntroduce() + ", getLevel = " + info.getLevel() 
							+ ", getAllow = " + info.getAllow() + " ,getState = " + info.getState() + ", getFilter = " + info.getFilter()  + ", getNum=" + info.getNum()
							+ ", getNotice=" + info.getNotice() + ", getAdd=" + info.getAdd());

				i++;
			}

			// The toast shows only when no rows are left at all, not when an appended page adds
			// nothing.
			if(m_ItemData.size()==0){
				ShowNoDataPrompt(); 
			}
			setRoarGroupItemData(m_GroupItemData);
			m_nCurrentPage = a_roarGroupPageInfo.getPage();
			m_nRoarPageCount = a_roarGroupPageInfo.getPageCount();
			if (Logger.enabled)Logger.debug(TAG, " m_nRoarPageCount = "+m_nRoarPageCount + " m_nCurrentPage = "+m_nCurrentPage);

			refresh();
		}	
	}
	
	public void refreshListView() {
		if (m_listView == null) {
			initListView();
		}
	}
	
	/**
	 * Copies the roar search page held in RoarData into the rows and the full roar records,
	 * replacing the lists or appending to them as the add flag says.
	 */
	public void refreshRoarData() {
		RoarPageInfo a_roarPageInfo;
		int i = 0;
		a_roarPageInfo = RoarData.getInstance()
		.getSearchRoarPageInfo();
		List list = null;
		if (a_roarPageInfo != null) {
			Logger.debug(TAG, "refreshData 1");
			if ( !a_roarPageInfo.getAddReplayInfoListFlag()){
				Logger.debug(TAG, "refreshData 2");
				list = a_roarPageInfo.getRoarInfoList();
				m_ItemData.clear();
				m_RoarItemData.clear();
			}else{
				Logger.debug(TAG, "refreshData 3");
				list = a_roarPageInfo.getRoarAddInfoList();
			}


			for (RoarInfoBean info : (List<RoarInfoBean>)list) {
				RoarItemSearchData chatItemData = new RoarItemSearchData();
				chatItemData.setIndex(i);
				chatItemData.setNickName(info.getNickName());
				chatItemData.setContent(info.getContent(),8);
				chatItemData.setPostID(info.getPostID());
				chatItemData.setTime(info.getsTime());
				chatItemData.setUserId(info.getUserID());
				
				RoarItemData detailItemData = new RoarItemData();
				detailItemData.setIndex(i);
				String nickName=info.getNickName();
				// The record's nickname has the red font tags removed, while the row keeps the
				// name as given.
				if(null!=nickName){
					String withoutOpenTag = nickName.replace("<font color=\"#FF0000\">", "");
					String name = withoutOpenTag.replace("</font>", "");
					Logger.debug(TAG,"name = "+name+" i.getNickName() = "+info.getNickName());
					detailItemData.setNickName(name);
				}
				detailItemData.setContent(info.getContent(),8);
				detailItemData.setAgreeNum(info.getAgreeNum());
				detailItemData.setDisagreeNum(info.getDisagreeNum());
				detailItemData.setPostID(info.getPostID());
				Logger.debug(TAG, "i.getsTime() = "+info.getsTime());
				// The seconds value is widened to long before multiplying, so large values cannot
				// overflow an int; 60 seconds becomes 60000 milliseconds.
				long timeMillis=info.getsTime()*1000L;
				Logger.debug(TAG, "dd = "+timeMillis);
				Date date = new Date(timeMillis);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String strDate=sdf.format(date);
				Logger.debug(TAG, "date = "+strDate);
				detailItemData.setTime(strDate);
				detailItemData.setFlag(info.getFlag());
				detailItemData.setReplyCount(info.getReplyCount());
				detailItemData.setUserId(info.getUserID());
				detailItemData.setNewsPic(info.getNewsPic());
				detailItemData.setThumbPic(info.getThembPic());
				detailItemData.setNewsid(info.getNewsID());
				detailItemData.setTypeName(info.getTypeName());
				detailItemData.setTypeFlag(info.getTypeFlag());
				detailItemData.setElite(info.getElite());
				detailItemData.setRswitch(info.getRswitch());
				m_RoarItemData.add(detailItemData);
				
				
				m_ItemData.add(chatItemData);
				if (Logger.enabled)
					Logger.debug(TAG, "index=" + i + ", getPostID=" + info.getPostID() + ", getUserID = "
							+ info.getUserID() + ", getNickName = " + info.getNickName() + ", getContent = " + info.getContent() 
							+ ", getAgree = " + info.getAgreeNum() + ", getDisagree = " + info.getDisagreeNum() + ", getcTime = " + info.getcTime() 
							+ ", getmTime = " + info.getmTime() + ", getPoint = " + info.getPoint() + " ,getFlag = " + info.getFlag() 
							+ ", getParentPostID = " + info.getParentPostID() + ", replycount=" + info.getReplyCount());
				i++;
			}
			if(m_ItemData.size()==0){
				ShowNoDataPrompt(); 
			}
			m_nCurrentPage = a_roarPageInfo.getPage();
			m_nCurRoarPageType = a_roarPageInfo.getType();
			m_nRoarPageCount = a_roarPageInfo.getPageCount();			
			
			setRaorItemData(m_RoarItemData);
			if (Logger.enabled) Logger.debug(TAG, " m_pageType = "+m_nCurRoarPageType +" m_pageCoutn = " + m_nRoarPageCount);

			refresh();
		}	
	}
	
	/**
	 * Turns each history word into a row carrying only the nickname. Both page counters are zeroed
	 * so updateRoarInfo hides the more text and onNextPageProcess sends nothing.
	 */
	public void refreshSearchData() {
		if(m_SearchData!=null){
			int count=m_SearchData.size();
			int i = 0;
			m_ItemData.clear();
			for(int a=0;a<count;a++){
				
			RoarItemSearchData chatItemData = new RoarItemSearchData();
			chatItemData.setIndex(i);
			chatItemData.setNickName((String)m_SearchData.get(a));
			m_ItemData.add(chatItemData);
			
			if (Logger.enabled)Logger.debug(TAG, "index=" + i + ", m_SearchData.get(i)=" + (String)m_SearchData.get(a));
			i++;
			}			
			m_nRoarPageCount = 0;
			m_nCurrentPage = 0;
				refresh();
		}	
	}
	

	/**
	 * Stores the list and gives the activity the same list for the views opened from it.
	 */
	public void setRaorItemData(List data) {
		m_RoarItemData = data;
		this.mContext.setSearchRaorItemData(data);
	}
	
	public void setRoarGroupItemData(List data) {
		m_GroupItemData = data;
		this.mContext.setRoarGroupItemData(data);
	}

	/**
	 * refreshData runs before refreshListView: on the first call refresh does nothing, and
	 * initListView then sets an adapter that already reads the new rows. The footer fields are
	 * used only after that, since initListView creates them.
	 */
	public void updateRoarInfo() {
		Logger.debug(TAG, "updateRoarInfo IN, ");
		refreshData();
		refreshListView();

		mLoadingViewFooterText.setVisibility(View.GONE);
		mRefreshViewFooterProgress.setVisibility(View.GONE);
		// The more text shows only while pages remain.
		if(m_nCurrentPage < m_nRoarPageCount){
	    	Logger.debug(TAG, "resetHeader getCurRoarPage()< getRoarPageCount()");
	    	mRefreshFooterView.setVisibility(View.VISIBLE);
	    	mRefreshViewFooterText.setVisibility(View.VISIBLE);
	} else {	    	
		    	Logger.debug(TAG, "resetHeader getCurRoarPage()< getRoarPageCount() else");
		    	mRefreshViewFooterText.setVisibility(View.GONE);
	    }
		// The clear-history button shows only while the history list is on screen and not empty.
		if(isCancel && m_SearchData.size()>0){
			Logger.debug(TAG, "updateRoarInfo isCancel clear ");
			mSearchClrBtn.setVisibility(View.VISIBLE);
		}else{
			Logger.debug(TAG, "updateRoarInfo isCancel clear gone");
			mSearchClrBtn.setVisibility(View.GONE);
		}
			
	}
	/**
	 * Requests the group's data, shows a loading dialog and switches the activity to the group
	 * detail view.
	 */
	final void showGroupDetailView(int groupID,boolean isfromsearch) {
		if (mContext != null) {
			mContext.getGroupInfo(groupID);
			mContext.askCreateLoadingDialog();
		RoarGroupDetailView groupDetailview = new RoarGroupDetailView(
					mContext,mContext, 8,isfromsearch);
			mContext.onChangeView(groupDetailview);
		}
	}
	/**
	 * toggleSoftInput flips the keyboard state, so it shows the keyboard only when it is hidden.
	 */
	final void showIMM() {
		Logger.info(TAG, "showIMW in ");
		InputMethodManager imm = (InputMethodManager)getContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger.info(TAG, "onWindowFocusChanged in "+hasFocus);
	}
	
	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {  
		  StringBuffer buffer =  new StringBuffer();  
		  for (RecognizerResult result : results) {  
			  buffer.append(result.text);  
		  }  
		  mSearchInput.append(buffer);  
	      mSearchInput.setSelection( mSearchInput.length());
	}
	
	@Override
	public void onEnd(SpeechError error) {
	    // The voice dialog is closed by this code only when recognition ends without an error.
	    if(error==null){
			mContext.dismissIatDialog();
	    }
	}
	private RecognizerDialog iatDialog;
	/**
	 * Serializes the whole history list. The path is the files directory with the name joined
	 * without a separator, so it matches readObject only while both build the same string. A
	 * failure is printed and the file is left as it was.
	 */
	public void writeObject(){
    	try {  
    		String a_sForder;
    		a_sForder = mContext.getFilesDir().getAbsolutePath();
    		a_sForder+="roarSearchdata";
    		Logger.info(TAG, "mContext.getFilesDir().getAbsolutePath()"+a_sForder);  
    	    FileOutputStream fos = new FileOutputStream(a_sForder); 
            ObjectOutputStream oos = new ObjectOutputStream(fos);   
            oos.writeObject(m_SearchData);   
            fos.close();  
            Logger.info(TAG, "successful");
        }
        catch (FileNotFoundException e) {  
            e.printStackTrace();  
        }  
        catch (IOException e) {  
            e.printStackTrace();  
        }  
    }
	
	@SuppressWarnings({ "unchecked", "resource" })
	public void readObject(){

		/*
		 * 关于捕获异常，后期需要仔细理解
		 * */
		
		try {
    		String b_sForder;
    		b_sForder = mContext.getFilesDir().getAbsolutePath();
    		b_sForder+="roarSearchdata";
			FileInputStream fis = new FileInputStream(b_sForder);
            if (fis != null) {  
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);   
                    m_SearchData = (List)ois.readObject();     
                    System.out.println("The m_SearchData is " + m_SearchData.toString());  
                } finally {
                    fis.close();
                }
            }  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (NullPointerException e){
			e.printStackTrace();
			
		}
	}

	/**
	 * Rows of the list: built by the owner's getListView.
	 */
	private class RoarListAdapter extends BaseAdapter {
		private final RoarRoarSearchView m_Owner;

		RoarListAdapter(RoarRoarSearchView owner) {
			m_Owner = owner;
		}

		@Override
		public int getCount() {
			// The count comes from m_ItemData, so a row exists for each history word or result,
			// and the footer is added by the wrapping list.
			return m_Owner.m_ItemData.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are plain positions; getListView reads the data itself.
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
	 * The typed words: with none, the button cancels and the history shows; with some, it searches.
	 */
	private class SearchInputWatcher implements TextWatcher {
		private final RoarRoarSearchView m_Owner;

		SearchInputWatcher(RoarRoarSearchView owner) {
			m_Owner = owner;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trimming makes an input of only spaces count as empty.
			m_Owner.mInputText = s.toString().trim();
			if (m_Owner.mInputText.length() == 0) {
				m_Owner.isCancel = true;
				m_Owner.listtype = 2;
				m_Owner.mDoSearchBtn.setText(R.string.roar_search_cancel);
				// The history is asked for at once here, unlike the delayed message sent in
				// findViews.
				m_Owner.mSearchhandle.sendEmptyMessage(SHOW_INITIAL_LIST);
			} else {
				m_Owner.isCancel = false;
				m_Owner.mDoSearchBtn.setText("搜索");
			}
		}

	}

	/**
	 * Shows the keyboard, the search history, or searches, as asked.
	 */
	private class SearchHandler extends Handler {
		private final RoarRoarSearchView m_Owner;

		SearchHandler(RoarRoarSearchView owner) {
			// Bound to the main looper, so its messages always run on the UI thread.
			super(android.os.Looper.getMainLooper());
			m_Owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_SOFT_INPUT:
				m_Owner.showIMM();
				break;
			case SHOW_INITIAL_LIST:
				m_Owner.refreshSearchData();
				break;
			case SHOW_DO_SEARCH:
				m_Owner.doSearch();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The footer's more text asks the next page of results.
	 */
	private class FooterClickListener implements View.OnClickListener {
		private final RoarRoarSearchView m_Owner;

		FooterClickListener(RoarRoarSearchView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View v) {
			m_Owner.onNextPageProcess();
		}

	}

	/**
	 * Touching the list puts the keyboard away.
	 */
	private class SearchTouchListener implements View.OnTouchListener {
		private final RoarRoarSearchView m_Owner;

		SearchTouchListener(RoarRoarSearchView owner) {
			m_Owner = owner;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			m_Owner.hideIMM();
			// Returning false lets the list still scroll and take clicks after the keyboard is
			// hidden.
			return false;
		}

	}

	/**
	 * With the list's end in sight, an upward swipe may ask the next page.
	 */
	private class SearchScrollListener implements AbsListView.OnScrollListener {
		private final RoarRoarSearchView m_Owner;

		SearchScrollListener(RoarRoarSearchView owner) {
			m_Owner = owner;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// True when the last visible row is the last item, counting the footer. Example: first
			// visible 5, six visible, total 11 gives true.
			m_Owner.m_bEnableNextPage = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
		}

	}

	/**
	 * A row's title: a history entry searches its words again, a group opens its details, a roar opens its replies.
	 */
	private class RoarItemClickListener4 implements cn.jj.mobile.common.roar.common.RoarItemSearchView.OnClickRoarItemListener {
		private final RoarRoarSearchView m_Owner;

		RoarItemClickListener4(RoarRoarSearchView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int tag) {
			int nIndex = ((RoarItemSearchView) v).getIndex();
			// Taps other than on the title, and indexes past the current rows, are ignored.
			if (tag != RoarItemSearchView.TYPE_BTN_TITLE || nIndex >= m_Owner.m_ItemData.size()) {
				return;
			}
			m_Owner.m_nIndexOfCurPage = nIndex;
			RoarItemSearchData data = (RoarItemSearchData) m_Owner.m_ItemData.get(nIndex);
			m_Owner.hideIMM();
			if (m_Owner.listtype == 2) {
				// The text is set before doSearch because the watcher updates mInputText and
				// leaves cancel mode, which doSearch depends on.
				m_Owner.mSearchInput.setText(data.getNickName());
				m_Owner.doSearch();
			} else if (m_Owner.mSearchType == SEARCH_TYPE_GROUP) {
				m_Owner.showGroupDetailView(data.getPostID(), true);
			} else {
				// The post and poster ids go to the activity before the reply view opens, and the
				// replies are asked for first.
				m_Owner.mContext.setRoarPostID(data.getPostID());
				m_Owner.mContext.setRoarPosterId(data.getUserId());
				m_Owner.mContext.reqReply(1, 30, 5, data.getPostID());
				m_Owner.mContext.askCreateLoadingDialog();
				m_Owner.mContext.onChangeView(new RoarRoarReplyView(m_Owner.mContext, m_Owner.mContext, 8));
			}
		}

	}
}
