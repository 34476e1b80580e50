/*
 * A side-sliding Android view that shows a paged ranking list in four kinds, each with its own
 * date buttons, together with the user's own entry and a menu panel. The constructor inflates the
 * layout, picks the game ID, then runs initValues, findViews, setLayout and setupListen in that
 * order; findViews ends in one of the load*Layout methods, which need the buttons stored just
 * before them. Data comes in through updateRankingInfo: refreshData copies the shared RankingData
 * page into m_ItemData and m_nRankingInfoData, the adapter reads m_ItemData live, and the footer's
 * more text or reaching the list end asks for the next page. A drag moves the content panel's left
 * margin between leftEdge and rightEdge, and ScrollToPositionTask finishes the slide and records
 * which panel is showing in isMenuVisible.
 */
package rank.jj.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rank.jj.R;
import rank.jj.mobile.def.CommonDimen;
import rank.jj.mobile.util.JJDimen;
import rank.jj.service.data.model.RankingInfoBean;
import rank.jj.service.data.model.RankingPageInfo;
import rank.jj.service.data.ranking.RankingData;
import rank.jj.service.log.JJLog;

/**
 * Acts as its own click, touch, row-click and global-layout listener, so every callback below
 * reaches the same fields; the global-layout callback has an empty body.
 */
public class RankingListBaseView extends RankBaseView implements View.OnClickListener, View.OnTouchListener, RankingItemView.OnClickRankingItemListener, ViewTreeObserver.OnGlobalLayoutListener {

	private static final String TAG = "RankingListBaseView";
	private Context m_Context = null;
	/**
	 * Controller that holds the list kind, the daily and shared date states and the own-entry
	 * totals, sends the page requests and switches to other views; every request in this class
	 * goes through it.
	 */
	RankActivity m_Controller = null;

	private RelativeLayout m_NameTitleBtnLayout = null;
	/**
	 * Clickable own-entry area; onClick treats a tap on it like a tap on the menu nickname and
	 * opens the user's own detail.
	 */
	private RelativeLayout m_MyInforMainBtnLayout = null;
	/**
	 * Shown by setMySelfRankingInfo when the latest data holds the user's own row, hidden
	 * otherwise.
	 */
	private RelativeLayout m_MyInforBtnLayout = null;
	/**
	 * Opposite of m_MyInforBtnLayout: findViews hides it, and setMySelfRankingInfo shows it when
	 * no own row came back.
	 */
	private RelativeLayout m_MyNoInforBtnLayout = null;
	/**
	 * The four bar buttons that pick the list kind; each load*Layout method gives exactly one of
	 * them the pressed background.
	 */
	protected Button m_btnRankingInfordaily = null;
	protected Button m_btnRankingProfession = null;
	protected Button m_btnRankingMaterialObject = null;
	protected Button m_btnRankingAChampion = null;
	protected Button m_btnRankingReturn = null;
	protected Button m_btnRankingRefresh = null;
	protected Button m_btnRankingRule = null;
	
	/**
	 * Its label tracks the selected date, and a tap on it toggles between the menu and the content
	 * panel.
	 */
	protected Button m_btnRankingChangeMenu = null;
	/**
	 * The seven date buttons; after a date is picked or a layout is loaded, at most one of them
	 * carries the pressed background.
	 */
	protected Button m_btnRankingToday = null;
	protected Button m_btnRankingThisWeek = null;
	protected Button m_btnRankingThisMonth = null;
	protected Button m_btnRankingTotal = null;
	protected Button m_btnRankingYesterday = null;
	protected Button m_btnRankingWeek = null;
	protected Button m_btnRankingMonth = null;
	
	private TextView m_ScoreTextView = null;
	private ImageView m_nRankingTitle = null;
	private TextView m_nRankingTitleTxt = null;

	/**
	 * First and last page numbers of the most recent page info; onNextPageProcess asks for
	 * m_nLastRankingPage + 1.
	 */
	private int m_nFirstRankingPage = 0;
	private int m_nLastRankingPage = 0;

	/**
	 * List type sent with date clicks, refresh and paging; starts at 10, and refreshData replaces
	 * it with the page info's type unless that type is 0.
	 */
	protected int m_nCurRankingPageType = 10;
	/**
	 * Total page count from the page info; the footer's more text stays visible only while
	 * m_nLastRankingPage is below it.
	 */
	private int m_nRankingRankingCount = 0; // 总页数
	protected int m_nIndexOfCurPage = 0;

	protected LayoutInflater mInflater;
	protected ListView m_listView = null;
	/**
	 * Rows the adapter shows, in data order; the user's own row is kept out of it and held in
	 * m_nRankingInfoData instead.
	 */
	List m_ItemData = new ArrayList(); // 排行榜统一item数据
	/**
	 * The user's own row from the data, or null when none came back; each load*Layout method and
	 * each fresh page clear it.
	 */
	protected RankingItemData m_nRankingInfoData = null;

	/**
	 * Footer holding the more text, a loading text and a progress bar; at most one of the two
	 * texts shows at a time in the shown paths.
	 */
	private RelativeLayout mRefreshFooterView;
	TextView mRefreshViewFooterText;
	ProgressBar mRefreshViewFooterProgress;
	TextView mLoadingViewFooterText;

	/**
	 * Current list kind, compared with the RankActivity state constants; the constructor value is
	 * replaced by whichever load*Layout method findViews calls.
	 */
	protected int m_nState = 1;
	/**
	 * Game ID chosen once in the constructor; it selects the title text and the project-name image
	 * in each load*Layout method.
	 */
	private int m_nActiveGameID = 0;

	private View m_View = null;
	
	/**
	 * Screen value seen by the last onLayout that resized the panels; starting at 0 makes the
	 * first changed layout with a non-zero value re-run initMenuLayout.
	 */
	private int m_nBackScreenWidth  = 0;


	/**
	 * Release speed in pixels per second above which a swipe snaps to the other panel whatever its
	 * distance.
	 */
	public static final int SNAP_VELOCITY = 200; // 最小的移动速度
	
	/**
	 * Created on the first event onTouch receives and recycled on ACTION_UP, so it only exists
	 * during a gesture this view handles itself.
	 */
	private VelocityTracker mVelocityTracker;
	
	/**
	 * Raw screen coordinates of the gesture; onInterceptTouchEvent and onTouch both write xDown
	 * and yDown, because when the intercept takes over mid-gesture onTouch never sees the down
	 * event.
	 */
	private float xDown; 
	private float xMove;
	private float xUp;
	private float yDown;
	private float yMove;
	private float yUp;
	
	/**
	 * Panel width, read from CommonDimen.m_nScreenHeight, the same value onLayout compares with
	 * m_nBackScreenWidth.
	 */
	private int screenWidth;  //屏幕宽度

	private boolean isSwitchMenuContent = false;
	
	/**
	 * Panel whose left margin is the slide position: rightEdge means the content is shown,
	 * leftEdge means the menu is shown.
	 */
	View content;
	private View menu;
	LinearLayout.LayoutParams contentParams;
	private LinearLayout.LayoutParams menuParams;
	/**
	 * Negative of the menu width; for a screen value of 1280 and menuPadding 100 the menu is 1180
	 * wide and leftEdge is -1180.
	 */
	int leftEdge;  //左边缘偏移位置
	/**
	 * Left margin at which the content sits flush and the menu is out of view.
	 */
	int rightEdge = 0;  //右边缘偏移位置
	/**
	 * Part of the screen width the menu does not take, so a shown menu leaves this many pixels of
	 * content visible.
	 */
	private int menuPadding = 100;
	
	/**
	 * Written by ScrollToPositionTask at the end of each slide from the sign of its step; the drag
	 * math in onTouch and the toggle in onClick read it.
	 */
	boolean isMenuVisible;


	/**
	 * Order matters: inflating with this as root attaches the layout so later findViewById calls
	 * resolve, m_nActiveGameID must be set before findViews because titles depend on it, findViews
	 * must run before setLayout and setupListen because both use the buttons it stores, and the
	 * head image fetcher must be set up before refreshUserHead loads an image.
	 */
	public RankingListBaseView(Context context, RankActivity controller, int nState) {
		super(context);
		m_Context = context;
		m_Controller = controller;
		m_nState = nState;
		JJLog.i(TAG, "RankingListBaseView, m_nState=" + m_nState);
		m_Controller.setState(m_nState);
		m_Controller.init(m_Context);
		
		
		mInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a root given, inflate returns that root, so m_View is this view itself and the
		// touch listener set below receives the events this view handles.
		m_View = mInflater.inflate(R.layout.ranking_daily_gold_view, this);

		// When the controller reports the lobby game, the ranking shows the game returned by
		// getRankGameID; otherwise the controller's own game ID is used.
		if (m_Controller.gameIDIsJJLobby()) {
			m_nActiveGameID = m_Controller.getRankGameID(); // 当前显示在排行榜里的游戏ID
		} else {
			m_nActiveGameID = m_Controller.getGameID(); // 当前显示在排行榜里的游戏ID
		}
		

		m_View.setOnTouchListener(this);
		initValues();
		findViews();
		setLayout();
		setupListen();
		setArrowIconVisible();
		
		// Paired with clearHeadImageFetcher in onDestory.
		m_Controller.initHeadImageFetcher();
		this.refreshUserHead();
	}
	
	/**
	 * 初始化一些值
	 */
	@Override
	public void initValues() {
		// Panel sizes start from the CommonDimen screen value; onLayout redoes this through
		// initMenuLayout when that value changes.
		screenWidth = CommonDimen.m_nScreenHeight;
		JJLog.i(TAG, "initValues  screenWidth=" + screenWidth);
        menu = findViewById(R.id.id_menu);
        menuParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
        content = findViewById(R.id.id_content);
        contentParams = (LinearLayout.LayoutParams) content.getLayoutParams();
		// For a value of 1280 the menu becomes 1180 wide and leftEdge -1180, so sliding the
		// content left by the full menu width brings the menu into view.
		menuParams.width = screenWidth - menuPadding;
        leftEdge = -menuParams.width;      
        // Starts with the content shown, which matches isMenuVisible being false below.
        contentParams.leftMargin = rightEdge;
        // getLayoutParams returns the same object held in contentParams, so this width and the
        // margin above both apply on the next layout pass.
        content.getLayoutParams().width = screenWidth;
        menu.getLayoutParams().width = screenWidth - menuPadding;
        isMenuVisible = false;
        
        TextView nicknameTxt = (TextView) findViewById(R.id.ranking_menu_nickname);
        // The menu nickname keeps its layout text when the widget is absent or the controller has
        // no nickname.
        if (nicknameTxt != null) {
			String nickname = m_Controller.getNickname();
			if (nickname != null) {
				nicknameTxt.setText(nickname);
			}
        }
        
        ImageView rightArrow = (ImageView)findViewById(R.id.ranking_menu_right_arrow);
        if (rightArrow != null) {
        	// A tap on the arrow reaches onClick, which toggles between the menu and the content.
        	rightArrow.setOnClickListener(RankingListBaseView.this);
        }
	}
	
	/**
	 * Recomputes the panel sizes from the current screen value without touching isMenuVisible or
	 * the menu widgets; it puts the margin back at rightEdge, so onLayout, its caller, slides to
	 * the panel that was showing right after it.
	 */
	public void initMenuLayout(){
		screenWidth = CommonDimen.m_nScreenHeight;
		
		JJLog.i(TAG, "initMenuLayout  screenWidth=" + screenWidth);
		
		JJLog.i(TAG, "initMenuLayout  screenWidth=" + screenWidth);
        menu = findViewById(R.id.id_menu);
        menuParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
        content = findViewById(R.id.id_content);
        contentParams = (LinearLayout.LayoutParams) content.getLayoutParams();
        contentParams.width = screenWidth;
		menuParams.width = screenWidth - menuPadding;
        leftEdge = -menuParams.width;      
        contentParams.leftMargin = rightEdge;
        content.getLayoutParams().width = screenWidth;
        menu.getLayoutParams().width = screenWidth - menuPadding;
	}
	

	// 添加footview
	private void initFooterView() {
		JJLog.i(TAG, "initFooterView IN");
		// Inflated with no parent because the list adds it as a footer row itself.
		mRefreshFooterView = (RelativeLayout) mInflater.inflate(R.layout.ranking_listfooterrefresh, null, false);
		mRefreshViewFooterText = (TextView) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_text);
		mRefreshViewFooterProgress = (ProgressBar) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_progress);
		mLoadingViewFooterText = (TextView) mRefreshFooterView.findViewById(R.id.pull_to_footer_loading_text);
		// The progress bar only shows while a next page is being loaded;
		// FooterRefreshClickListener shows it and updateRankingInfo hides it again.
		mRefreshViewFooterProgress.setVisibility(View.GONE);

		// initListView calls this before setAdapter, so the list wraps the adapter in a
		// HeaderViewListAdapter, which is the type refresh casts to.
		m_listView.addFooterView(mRefreshFooterView);
		mRefreshViewFooterText.setOnClickListener(new FooterRefreshClickListener(this));

	}

	/**
	 *  findViews Function
	 *  Function Description:获取各个控件并按当前状态加载布局
	 */
	protected void findViews() {
		// Has no body in this class; being protected, a subclass can use it to fill in its own
		// title before the rest of the widgets are read.
		setTitleContent();
		m_btnRankingReturn = (Button) findViewById(R.id.ranking_title_close);
		m_btnRankingRefresh = (Button) findViewById(R.id.ranking_title_refresh);
		m_btnRankingRule = (Button) findViewById(R.id.ranking_title_rule);

		m_btnRankingChangeMenu = (Button) findViewById(R.id.ranking_change_to_menu);
		if (m_btnRankingChangeMenu != null) {
			// The label matches the shared date state 1 to 7, and any other value shows the same
			// text as 1; the load*Layout call at the end of this method sets it again.
			if (1 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("今天");
			} else if (2 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("本周");
			} else if (3 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("本月");
			} else if (4 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("总榜");
			} else if (5 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("昨天");
			} else if (6 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("上周");
			} else if (7 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("上月");
			} else {
				m_btnRankingChangeMenu.setText("今天");
			}
		}

		m_btnRankingInfordaily = (Button) findViewById(R.id.ranking_menubar_daily_btn);
		m_btnRankingProfession = (Button) findViewById(R.id.ranking_menubar_profession_btn);
		m_btnRankingMaterialObject = (Button) findViewById(R.id.ranking_menubar_material_object_btn);
		m_btnRankingAChampion = (Button) findViewById(R.id.ranking_menubar_achampion_btn);
		// Pressed background by default; each load*Layout method then sets all four bar buttons.
		m_btnRankingInfordaily.setBackgroundResource(R.drawable.ranking_btn_daily_press);

		m_btnRankingToday = (Button) findViewById(R.id.ranking_top_btn_today);
		m_btnRankingThisWeek = (Button) findViewById(R.id.ranking_top_btn_this_week);
		m_btnRankingThisMonth = (Button) findViewById(R.id.ranking_top_btn_this_month);
		m_btnRankingTotal = (Button) findViewById(R.id.ranking_top_btn_total);
		m_btnRankingYesterday = (Button) findViewById(R.id.ranking_top_btn_yesterday);
		m_btnRankingWeek = (Button) findViewById(R.id.ranking_top_btn_week);
		m_btnRankingMonth = (Button) findViewById(R.id.ranking_top_btn_month);

		m_ScoreTextView = (TextView) findViewById(R.id.ranking_list_score);
		m_NameTitleBtnLayout = (RelativeLayout) findViewById(R.id.ranking_list_name_layout);
		m_MyInforMainBtnLayout = (RelativeLayout) findViewById(R.id.ranking_my_infor_main_layout);
		m_MyInforBtnLayout = (RelativeLayout) findViewById(R.id.ranking_my_infor_layout);
		m_MyNoInforBtnLayout = (RelativeLayout) findViewById(R.id.ranking_my_no_data_layout);
		// Hidden until setMySelfRankingInfo knows whether the user's own row came back.
		if (m_MyNoInforBtnLayout != null) {
			m_MyNoInforBtnLayout.setVisibility(View.GONE);
		}

		m_nRankingTitle = (ImageView) findViewById(R.id.ranking_title_name);
		m_nRankingTitleTxt = (TextView) findViewById(R.id.ranking_title_name_txt);
		if (m_nRankingTitleTxt != null) {
			// Title text by game ID; IDs 1002 and 1017 share one text, and any ID not listed gets
			// the last text.
			if (m_nActiveGameID == 1019) {
				m_nRankingTitleTxt.setText("欢斗排行榜");
			} else if (m_nActiveGameID == 1008) {
				m_nRankingTitleTxt.setText("赢三张排行榜");
			} else if (m_nActiveGameID == 1009) {
				m_nRankingTitleTxt.setText("德州排行榜");
			} else if (m_nActiveGameID == 1035) {
				m_nRankingTitleTxt.setText("二斗排行榜");
			} else if (m_nActiveGameID == 1002 || m_nActiveGameID == 1017) {
				m_nRankingTitleTxt.setText("麻将排行榜");
			} else {
				m_nRankingTitleTxt.setText("斗地主排行榜");
			}
		}

		JJLog.i(TAG, "findViews, m_nState=" + m_nState);
		if (RankActivity.STATE_PROFESSION == m_nState) {
			loadProfessionLayout();
		} else if (RankActivity.STATE_MATERIALOBJECT == m_nState) {
			loadMaterialObjectLayout();
		} else if (RankActivity.STATE_ACHAMPION == m_nState) {
			loadAChampionLayout();
		} else {
			loadDailyGoldLayout();
		}
	}

	/**
	 *  loadDailyGoldLayout Function
	 *  Function Description:加载每日赚金榜布局
	 */
	protected void loadDailyGoldLayout() {
		// Switches to the daily list in both the controller and m_nState and clears the own entry
		// so it cannot carry over from another list; it requests no data, so callers request page
		// 1 themselves.
		m_Controller.setState(RankActivity.STATE_DAILYGOLD);
		m_nState = RankActivity.STATE_DAILYGOLD;
		// Reset before loadDateDailyGoldLayout reads it, so the highlight and label there follow
		// the new date.
		m_Controller.setDailyGoldDateState(RankActivity.STATE_DATE_TODAY);
		if (m_btnRankingChangeMenu != null) {
			m_btnRankingChangeMenu.setText("今天");
		}
		m_nRankingInfoData = null;
		if (m_nRankingTitle != null) {
			m_nRankingTitle.setBackgroundResource(R.drawable.ranking_title_daily_gold);
			ImageView nRankingName = (ImageView) findViewById(R.id.ranking_title_project_name);
			if (nRankingName != null) {
				// Project-name image by game ID; for an ID not listed the image keeps whatever
				// background it had before.
				if (m_nActiveGameID == 1019) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_lordhl);
				} else if (m_nActiveGameID == 1001 || m_nActiveGameID == 1) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_lord);
				} else if (m_nActiveGameID == 1009) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_poker);
				} else if (m_nActiveGameID == 1035) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_pklord);
				} else if (m_nActiveGameID == 1002 || m_nActiveGameID == 1017) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_mahjong);
				}
			}
		}
		// The daily list offers only the today and yesterday buttons.
		loadDateDailyGoldLayout();

		if (m_ScoreTextView != null) {
			m_ScoreTextView.setText("赚金");
		}

		loadOtherTitleAndInfoLayout();
		// Runs after m_nState is set because setListlayout picks column widths from it.
		setListlayout();

		m_btnRankingInfordaily.setBackgroundResource(R.drawable.ranking_btn_daily_press);
		m_btnRankingProfession.setBackgroundResource(R.drawable.ranking_btn_profession);
		m_btnRankingMaterialObject.setBackgroundResource(R.drawable.ranking_btn_material_object);
		m_btnRankingAChampion.setBackgroundResource(R.drawable.ranking_btn_achampion);
	}
	
	/**
	 *  loadProfessionLayout Function
	 */
	protected void loadProfessionLayout() {
		// Like loadDailyGoldLayout but keeps the shared date state, shows all seven date buttons
		// and titles the score column with another label.
		m_Controller.setState(RankActivity.STATE_PROFESSION);
		m_nState = RankActivity.STATE_PROFESSION;
		m_nRankingInfoData = null;
		if (m_nRankingTitle != null) {
			m_nRankingTitle.setBackgroundResource(R.drawable.ranking_title_profession);
			ImageView nRankingName = (ImageView) findViewById(R.id.ranking_title_project_name);
			if (nRankingName != null) {
				if (m_nActiveGameID == 1019) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_lordhl);
				} else if (m_nActiveGameID == 1001 || m_nActiveGameID == 1) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_lord);
				} else if (m_nActiveGameID == 1009) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_poker);
				} else if (m_nActiveGameID == 1035) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_pklord);
				} else if (m_nActiveGameID == 1002 || m_nActiveGameID == 1017) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_mahjong);
				}
			}
		}
		loadDateOtherLayout();

		if (m_ScoreTextView != null) {
			m_ScoreTextView.setText("积分");
		}

		loadOtherTitleAndInfoLayout();
		setListlayout();

		m_btnRankingInfordaily.setBackgroundResource(R.drawable.ranking_btn_daily);
		m_btnRankingProfession.setBackgroundResource(R.drawable.ranking_btn_profession_press);
		m_btnRankingMaterialObject.setBackgroundResource(R.drawable.ranking_btn_material_object);
		m_btnRankingAChampion.setBackgroundResource(R.drawable.ranking_btn_achampion);
	}
	
	
	/**
	 *  loadMaterialObjectLayout Function
	 */
	protected void loadMaterialObjectLayout() {

		// Same steps as loadProfessionLayout with the material-object title image and pressed bar
		// button.
		m_Controller.setState(RankActivity.STATE_MATERIALOBJECT);
		m_nState = RankActivity.STATE_MATERIALOBJECT;
		m_nRankingInfoData = null;
		if (m_nRankingTitle != null) {
			m_nRankingTitle.setBackgroundResource(R.drawable.ranking_title_material_object);
			ImageView nRankingName = (ImageView) findViewById(R.id.ranking_title_project_name);
			if (nRankingName != null) {
				if (m_nActiveGameID == 1019) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_lordhl);
				} else if (m_nActiveGameID == 1001 || m_nActiveGameID == 1) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_lord);
				} else if (m_nActiveGameID == 1009) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_poker);
				} else if (m_nActiveGameID == 1035) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_pklord);
				} else if (m_nActiveGameID == 1002 || m_nActiveGameID == 1017) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_mahjong);
				}
			}
		}
		loadDateOtherLayout();

		if (m_ScoreTextView != null) {
			m_ScoreTextView.setText("积分");
		}
		loadOtherTitleAndInfoLayout();
		setListlayout();

		m_btnRankingInfordaily.setBackgroundResource(R.drawable.ranking_btn_daily);
		m_btnRankingProfession.setBackgroundResource(R.drawable.ranking_btn_profession);
		m_btnRankingMaterialObject.setBackgroundResource(R.drawable.ranking_btn_material_object_press);
		m_btnRankingAChampion.setBackgroundResource(R.drawable.ranking_btn_achampion);

	}
	
	/**
	 *  loadAChampionLayout Function
	 */
	protected void loadAChampionLayout() {

		// Same steps as loadProfessionLayout, but uses the A-champion title image and info hook,
		// and setListlayout then applies the A-champion column widths.
		m_Controller.setState(RankActivity.STATE_ACHAMPION);
		m_nState = RankActivity.STATE_ACHAMPION;
		m_nRankingInfoData = null;
		if (m_nRankingTitle != null) {
			m_nRankingTitle.setBackgroundResource(R.drawable.ranking_title_a_champion);
			ImageView nRankingName = (ImageView) findViewById(R.id.ranking_title_project_name);
			if (nRankingName != null) {
				if (m_nActiveGameID == 1019) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_lordhl);
				} else if (m_nActiveGameID == 1001 || m_nActiveGameID == 1) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_lord);
				} else if (m_nActiveGameID == 1009) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_poker);
				} else if (m_nActiveGameID == 1035) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_pklord);
				} else if (m_nActiveGameID == 1002 || m_nActiveGameID == 1017) {
					nRankingName.setBackgroundResource(R.drawable.ranking_title_mahjong);
				}
			}
		}
		loadDateOtherLayout();

		if (m_ScoreTextView != null) {
			m_ScoreTextView.setText("积分");
		}

		loadAChampionTitleAndInfoLayout();
		setListlayout();

		m_btnRankingInfordaily.setBackgroundResource(R.drawable.ranking_btn_daily);
		m_btnRankingProfession.setBackgroundResource(R.drawable.ranking_btn_profession);
		m_btnRankingMaterialObject.setBackgroundResource(R.drawable.ranking_btn_material_object);
		m_btnRankingAChampion.setBackgroundResource(R.drawable.ranking_btn_achampion_press);

	}
	
	
	private void loadAChampionTitleAndInfoLayout() {
	}

	private void loadOtherTitleAndInfoLayout() {
	}

	/**
	 *  loadDateDailyGoldLayout Function
	 *  Function Description:每日赚金榜只显示今天和昨天两个日期按钮
	 */
	private void loadDateDailyGoldLayout() {
		if (m_btnRankingToday != null) {
			m_btnRankingToday.setVisibility(View.VISIBLE);
			if (1 == m_Controller.getDailyGoldDateState()) {
				m_btnRankingToday.setBackgroundResource(R.drawable.ranking_top_btn_press);
			} else {
				m_btnRankingToday.setBackgroundDrawable(null);
			}
		}
		if (m_btnRankingThisWeek != null) {
			m_btnRankingThisWeek.setVisibility(View.GONE);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
		}
		if (m_btnRankingThisMonth != null) {
			m_btnRankingThisMonth.setVisibility(View.GONE);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
		}
		if (m_btnRankingTotal != null) {
			m_btnRankingTotal.setVisibility(View.GONE);
			m_btnRankingTotal.setBackgroundDrawable(null);
		}
		if (m_btnRankingYesterday != null) {
			m_btnRankingYesterday.setVisibility(View.VISIBLE);
			if (5 == m_Controller.getDailyGoldDateState()) {
				m_btnRankingYesterday.setBackgroundResource(R.drawable.ranking_top_btn_press);
			} else {
				m_btnRankingYesterday.setBackgroundDrawable(null);
			}
		}
		if (m_btnRankingWeek != null) {
			m_btnRankingWeek.setVisibility(View.GONE);
			m_btnRankingWeek.setBackgroundDrawable(null);
		}
		if (m_btnRankingMonth != null) {
			m_btnRankingMonth.setVisibility(View.GONE);
			m_btnRankingMonth.setBackgroundDrawable(null);
		}

		ImageView dateDiv1 = (ImageView) findViewById(R.id.ranking_menu_date_div1);
		if (dateDiv1 != null) {
			dateDiv1.setVisibility(View.GONE);
		}
		ImageView dateDiv2 = (ImageView) findViewById(R.id.ranking_menu_date_div2);
		if (dateDiv2 != null) {
			dateDiv2.setVisibility(View.GONE);
		}
		ImageView dateDiv3 = (ImageView) findViewById(R.id.ranking_menu_date_div3);
		if (dateDiv3 != null) {
			dateDiv3.setVisibility(View.GONE);
		}
		ImageView dateDiv5 = (ImageView) findViewById(R.id.ranking_menu_date_div5);
		if (dateDiv5 != null) {
			dateDiv5.setVisibility(View.GONE);
		}
		ImageView dateDiv6 = (ImageView) findViewById(R.id.ranking_menu_date_div6);
		if (dateDiv6 != null) {
			dateDiv6.setVisibility(View.GONE);
		}
		ImageView dateDiv7 = (ImageView) findViewById(R.id.ranking_menu_date_div7);
		if (dateDiv7 != null) {
			dateDiv7.setVisibility(View.GONE);
		}

		// The button is looked up again by the same ID and labelled from the daily date state,
		// overwriting the shared-date label findViews set.
		m_btnRankingChangeMenu = (Button) findViewById(R.id.ranking_change_to_menu);
		if (m_btnRankingChangeMenu != null) {
			if (1 == m_Controller.getDailyGoldDateState()) {
				m_btnRankingChangeMenu.setText("今天");
			} else if (5 == m_Controller.getDailyGoldDateState()) {
				m_btnRankingChangeMenu.setText("昨天");
			} else {
				m_btnRankingChangeMenu.setText("今天");
			}
		}
	}

	/**
	 *  loadDateOtherLayout Function
	 *  Function Description:其他榜显示全部日期按钮
	 */
	private void loadDateOtherLayout() {
		if (m_btnRankingToday != null) {
			m_btnRankingToday.setVisibility(View.VISIBLE);
			if (1 == m_Controller.getDateState()) {
				m_btnRankingToday.setBackgroundResource(R.drawable.ranking_top_btn_press);
			} else {
				m_btnRankingToday.setBackgroundDrawable(null);
			}
		}
		if (m_btnRankingThisWeek != null) {
			m_btnRankingThisWeek.setVisibility(View.VISIBLE);
			if (2 == m_Controller.getDateState()) {
				m_btnRankingThisWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
			} else {
				m_btnRankingThisWeek.setBackgroundDrawable(null);
			}
		}
		if (m_btnRankingThisMonth != null) {
			m_btnRankingThisMonth.setVisibility(View.VISIBLE);
			if (3 == m_Controller.getDateState()) {
				m_btnRankingThisMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);
			} else {
				m_btnRankingThisMonth.setBackgroundDrawable(null);
			}
		}
		if (m_btnRankingTotal != null) {
			m_btnRankingTotal.setVisibility(View.VISIBLE);
			if (4 == m_Controller.getDateState()) {
				m_btnRankingTotal.setBackgroundResource(R.drawable.ranking_top_btn_press);
			} else {
				m_btnRankingTotal.setBackgroundDrawable(null);
			}
		}
		if (m_btnRankingYesterday != null) {
			m_btnRankingYesterday.setVisibility(View.VISIBLE);
			if (5 == m_Controller.getDateState()) {
				m_btnRankingYesterday.setBackgroundResource(R.drawable.ranking_top_btn_press);
			} else {
				m_btnRankingYesterday.setBackgroundDrawable(null);
			}
		}
		if (m_btnRankingWeek != null) {
			m_btnRankingWeek.setVisibility(View.VISIBLE);
			if (6 == m_Controller.getDateState()) {
				m_btnRankingWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
			} else {
				m_btnRankingWeek.setBackgroundDrawable(null);
			}
		}
		if (m_btnRankingMonth != null) {
			m_btnRankingMonth.setVisibility(View.VISIBLE);
			if (7 == m_Controller.getDateState()) {
				m_btnRankingMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);
			} else {
				m_btnRankingMonth.setBackgroundDrawable(null);
			}
		}

		ImageView dateDiv1 = (ImageView) findViewById(R.id.ranking_menu_date_div1);
		if (dateDiv1 != null) {
			dateDiv1.setVisibility(View.VISIBLE);
		}
		ImageView dateDiv2 = (ImageView) findViewById(R.id.ranking_menu_date_div2);
		if (dateDiv2 != null) {
			dateDiv2.setVisibility(View.VISIBLE);
		}
		ImageView dateDiv3 = (ImageView) findViewById(R.id.ranking_menu_date_div3);
		if (dateDiv3 != null) {
			dateDiv3.setVisibility(View.VISIBLE);
		}
		ImageView dateDiv5 = (ImageView) findViewById(R.id.ranking_menu_date_div5);
		if (dateDiv5 != null) {
			dateDiv5.setVisibility(View.VISIBLE);
		}
		ImageView dateDiv6 = (ImageView) findViewById(R.id.ranking_menu_date_div6);
		if (dateDiv6 != null) {
			dateDiv6.setVisibility(View.VISIBLE);
		}
		ImageView dateDiv7 = (ImageView) findViewById(R.id.ranking_menu_date_div7);
		if (dateDiv7 != null) {
			dateDiv7.setVisibility(View.VISIBLE);
		}

		m_btnRankingChangeMenu = (Button) findViewById(R.id.ranking_change_to_menu);
		if (m_btnRankingChangeMenu != null) {
			if (1 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("今天");
			} else if (2 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("本周");
			} else if (3 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("本月");
			} else if (4 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("总榜");
			} else if (5 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("昨天");
			} else if (6 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("上周");
			} else if (7 == m_Controller.getDateState()) {
				m_btnRankingChangeMenu.setText("上月");
			} else {
				m_btnRankingChangeMenu.setText("今天");
			}
		}
	}

	/**
	 *  setLayout Function
	 *  Function Description:设置初始化高度，宽度
	 */
	@Override
	protected void setLayout() {

		m_btnRankingInfordaily.getLayoutParams().width = CommonDimen.m_nRankingInforBottomBtn_Width;
		m_btnRankingProfession.getLayoutParams().width = CommonDimen.m_nRankingInforBottomBtn_Width;
		m_btnRankingMaterialObject.getLayoutParams().width = CommonDimen.m_nRankingInforBottomBtn_Width;
		m_btnRankingAChampion.getLayoutParams().width = CommonDimen.m_nRankingInforBottomBtn_Width;
		setListlayout();

		m_btnRankingChangeMenu = (Button) findViewById(R.id.ranking_change_to_menu);
		if (m_btnRankingChangeMenu != null) {
			RelativeLayout.LayoutParams diffBtnLayoutParams = (RelativeLayout.LayoutParams) m_btnRankingChangeMenu.getLayoutParams();
			if (diffBtnLayoutParams != null) {
				diffBtnLayoutParams.width = JJDimen.getRateDimen(R.dimen.ranking_switch_menu_btn_width);
				diffBtnLayoutParams.height = JJDimen.getRateDimen(R.dimen.ranking_switch_menu_btn_height);
				// Setting the params again makes the new size take effect on the next layout.
				m_btnRankingChangeMenu.setLayoutParams(diffBtnLayoutParams);
			}
		}

	}

	/**
	 *  setListlayout Function
	 *  Function Description:设置标题的高度 获取id --- 设置高度 	getLayoutParams()
	 */
	@Override
	protected void setListlayout() {
		TextView headRank = (TextView) findViewById(R.id.ranking_list_rank);
		TextView headUserName = (TextView) findViewById(R.id.ranking_list_nickname);
		TextView headAChampionNum = (TextView) findViewById(R.id.ranking_list_champion_num);
		TextView headRankScore = (TextView) findViewById(R.id.ranking_list_score);
		TextView headTrend = (TextView) findViewById(R.id.ranking_list_trend);

		TextView aChoRank = (TextView) findViewById(R.id.ranking_my_infor_rank);
		TextView aChoUserName = (TextView) findViewById(R.id.ranking_my_infor_nickname);
		// aChoScore holds the champion-count view and aChoChNum the score view, as their IDs show;
		// the widths follow the IDs.
		TextView aChoScore = (TextView) findViewById(R.id.ranking_my_infor_champion);
		TextView aChoChNum = (TextView) findViewById(R.id.ranking_my_infor_score);
		RelativeLayout aChoTrend = (RelativeLayout) findViewById(R.id.ranking_my_infor_trend_layout);

		// 是否为 A 冠军
		if (RankActivity.STATE_ACHAMPION == m_nState) {
			headRank.getLayoutParams().width = CommonDimen.m_nRankingListAchRank_Width;
			headUserName.getLayoutParams().width = CommonDimen.m_nRankingListAchNickName_Width;
			headAChampionNum.getLayoutParams().width = CommonDimen.m_nRankingListAchAChampion_Width;
			headRankScore.getLayoutParams().width = CommonDimen.m_nRankingListAchScore_Width;
			headTrend.getLayoutParams().width = CommonDimen.m_nRankingListAchTrend_Width;

			aChoRank.getLayoutParams().width = CommonDimen.m_nRankingListContentAchRank_Width;
			aChoUserName.getLayoutParams().width = CommonDimen.m_nRankingListContentAchNickName_Width;
			aChoScore.getLayoutParams().width = CommonDimen.m_nRankingListContentAchAChampion_Width;
			aChoChNum.getLayoutParams().width = CommonDimen.m_nRankingListContentAchScore_Width;
			aChoTrend.getLayoutParams().width = CommonDimen.m_nRankingListContentAchTrend_Width;
		} else {
			headRank.getLayoutParams().width = CommonDimen.m_nRankingListRank_Width;
			headUserName.getLayoutParams().width = CommonDimen.m_nRankingListNickName_Width;
			headAChampionNum.getLayoutParams().width = CommonDimen.m_nRankingListAChampion_Width;
			headRankScore.getLayoutParams().width = CommonDimen.m_nRankingListScore_Width;
			headTrend.getLayoutParams().width = CommonDimen.m_nRankingListTrend_Width;

			aChoRank.getLayoutParams().width = CommonDimen.m_nRankingListContentRank_Width;
			aChoUserName.getLayoutParams().width = CommonDimen.m_nRankingListContentNickName_Width;
			aChoScore.getLayoutParams().width = CommonDimen.m_nRankingListContentAChampion_Width;
			aChoChNum.getLayoutParams().width = CommonDimen.m_nRankingListContentScore_Width;
			aChoTrend.getLayoutParams().width = CommonDimen.m_nRankingListContentTrend_Width;
		}
	}

	/**
	 *  refreshData Function
	 *  Function Description:	在下拉刷新或者点击对应的日期刷新数据 向ListView中添加数据Item
	 */
	public void refreshData() {
		JJLog.i(TAG, "refreshData");
		
		RankingPageInfo pageinfo = RankingData.getInstance().getRankingPageInfo();
		
		// Without page info nothing changes; updateRankingInfo still goes on to redraw from the
		// old rows.
		if(pageinfo == null){
			return; 
		}
		List valueList = null;
		if(!pageinfo.getAddInfoListFlag()){
			valueList = pageinfo.getRankingInfoList();
			m_ItemData.clear(); //清空集合内数据
			m_nRankingInfoData = null;
		}else{
			valueList = pageinfo.getRankingAddInfoList();
		}
		int nIndex = 0;
		for (Object object : valueList) {
			RankingInfoBean rankingInfo = (RankingInfoBean)object;
			// getSelf() of 1 marks the user's own row, which is kept out of the list; a later own
			// row in the same batch replaces an earlier one, and in append mode a batch without
			// one keeps the previous own entry.
			if(1 == rankingInfo.getSelf()){
				JJLog.i(TAG, "  refreshData  I  score= "+rankingInfo.getScore()+",rank="+rankingInfo.getRank() );
				//增加自己的信息
				m_nRankingInfoData = new RankingItemData();
				m_nRankingInfoData.setIndex(nIndex);
				m_nRankingInfoData.setUserId(rankingInfo.getUserId());
				m_nRankingInfoData.setScore(rankingInfo.getScore());
				m_nRankingInfoData.setNickName(rankingInfo.getNickName());
				m_nRankingInfoData.setLoginid(rankingInfo.getLoginid());
				m_nRankingInfoData.setRank(rankingInfo.getRank());
				m_nRankingInfoData.setChcount(rankingInfo.getChcount());
				m_nRankingInfoData.setTrend(rankingInfo.getTrend());
				
			}else{
				RankingItemData itemData = new RankingItemData(); 
				itemData.setIndex(nIndex);
				itemData.setUserId(rankingInfo.getUserId());
				itemData.setScore(rankingInfo.getScore());
				itemData.setNickName(rankingInfo.getNickName());
				itemData.setLoginid(rankingInfo.getLoginid());
				itemData.setRank(rankingInfo.getRank());
				itemData.setChcount(rankingInfo.getChcount());
				itemData.setTrend(rankingInfo.getTrend());
				m_ItemData.add(itemData);
			}
			
			if(JJLog.DEBUG_ON){
				JJLog.i(TAG, "self=" + rankingInfo.getSelf() + ", index=" + nIndex + ", getUserId=" + rankingInfo.getUserId()
						+ ", getScore = " + rankingInfo.getScore() + ", getNickName = " + rankingInfo.getNickName()
						+ ", getLoginid = " +rankingInfo.getLoginid()+ ", getRank = " + rankingInfo.getRank() + ", getChcount = " + rankingInfo.getChcount()
						+ ", getTrend = " + rankingInfo.getTrend());
			}
			nIndex++;
		}
		
		// Passes the same list object back, so the adapter keeps reading it.
		setRankingItemData(m_ItemData); // Item 数据Set 一下，便于刷新

		m_nFirstRankingPage = pageinfo.getFirstPage();
		m_nLastRankingPage = pageinfo.getLastPage();
		// A type of 0 keeps the previous list type for the next requests.
		if (pageinfo.getType() != 0)
			m_nCurRankingPageType = pageinfo.getType();
		m_nRankingRankingCount = pageinfo.getPageCount();

		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, " refreshData m_nFirstRoarPage = " + m_nFirstRankingPage + " m_nCurRoarPageType = " + m_nCurRankingPageType + " m_nRoarPageCount = "
					+ m_nRankingRankingCount + " m_nLastRankingPage = " + m_nLastRankingPage);
		}

		// Before initListView has run m_listView is null and this does nothing.
		refresh();
	}

	/**
	 *  updateRankingInfo Function
	 *  Function Description:收到排行数据后刷新列表、个人信息和底部加载栏
	 */
	public void updateRankingInfo() {
		JJLog.i(TAG, "updateRankingInfo IN, ");
		refreshData();
		setMySelfRankingInfo();
		refreshListView();
		resetScroll();

		// Ends the loading state a footer tap or list-end scroll started.
		mLoadingViewFooterText.setVisibility(View.GONE);
		mRefreshViewFooterProgress.setVisibility(View.GONE);
		if (m_nLastRankingPage < m_nRankingRankingCount) {
			JJLog.i(TAG, "updateRankingInfo m_nLastRankingPage < m_nRankingRankingCount");
			mRefreshViewFooterText.setVisibility(View.VISIBLE);
		} else {
			JJLog.i(TAG, "updateRankingInfo m_nLastRankingPage < m_nRankingRankingCount else");
			mRefreshViewFooterText.setVisibility(View.GONE);
		}
	}

	/**
	 *  refreshUserHead Function
	 *  Function Description:刷新用户头像
	 */
	private void refreshUserHead() {
		ImageView meHeadImage = (ImageView) findViewById(R.id.ranking_nenu_header_img);
		if (meHeadImage != null) {
			m_Controller.loadHeadImage(meHeadImage);
		}
	}

	/**
	 *  resetScroll Function
	 *  Function Description:重新设置列表的滚动监听
	 */
	private void resetScroll() {
		ListView rankingListView = (ListView) findViewById(R.id.rankingListView);
		if (rankingListView != null) {
			rankingListView.setOnScrollListener(new RankingListScrollListener(this));
		}
	}

	/**
	 *  refresh Function
	 *  Function Description:刷新界面
	 */
	public void refresh() {
		JJLog.i(TAG, "refresh() flag=" + (m_listView != null));
		if (m_listView != null) {
			JJLog.i(TAG, "refresh() 1");
			RankingListAdapter adapter = (RankingListAdapter) ((HeaderViewListAdapter) m_listView.getAdapter()).getWrappedAdapter();

			if (adapter != null) {
				JJLog.i(TAG, "refresh() 2");
				adapter.notifyDataSetChanged();
			}
		}
	}

	
	/**
	 *  refreshListView Function
	 *  Function Description:刷新listview
	 */
	public void refreshListView() {
		if (m_listView == null)
			initListView();
	}

	
	
	/**
	 *  initListView Function
	 *  Function Description:初始化ListView
	 */
	public void initListView() {
		m_listView = (ListView) findViewById(R.id.rankingListView);
		if (m_listView != null) {
			initFooterView();
			// The empty view shows while the adapter has no rows.
			m_listView.setEmptyView(findViewById(R.id.list_empty));
			m_listView.setAdapter(new RankingListAdapter());
			m_listView.setDividerHeight(0);
			m_listView.setCacheColorHint(Color.TRANSPARENT);
			m_listView.setFocusable(false);
			m_listView.setFocusableInTouchMode(false);
			m_listView.setClickable(true);
		}
	}

	/**
	 * Presses the date button matching getDateState and clears the other six; for total and
	 * yesterday it also slides back to the content, and a state matching none of the seven
	 * constants leaves all backgrounds as they were.
	 */
	public void initMenuDatelayout() {
		int nDateStateTemp = m_Controller.getDateState();

		if (nDateStateTemp == RankActivity.STATE_DATE_TODAY) {
			m_btnRankingToday.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);

			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
		} else if (nDateStateTemp == RankActivity.STATE_DATE_THIS_WEEK) {
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);

			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
		} else if (nDateStateTemp == RankActivity.STATE_DATE_THIS_MONTH) {
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingTotal.setBackgroundDrawable(null);

			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
		} else if (nDateStateTemp == RankActivity.STATE_DATE_TOTAL) {
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundResource(R.drawable.ranking_top_btn_press);

			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
			
			scrollToContent();
		} else if (nDateStateTemp == RankActivity.STATE_DATE_YESTERDAY) {
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);

			m_btnRankingYesterday.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
			
			scrollToContent();
		} else if (nDateStateTemp == RankActivity.STATE_DATE_WEEK) {
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);

			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingMonth.setBackgroundDrawable(null);
		} else if (nDateStateTemp == RankActivity.STATE_DATE_MONTH) {
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);

			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);
		}

	}
	
	/**
	 *  setupListen Function
	 *  Function Description:设置各种事件监听
	 */
	protected void setupListen() {
		if (m_btnRankingInfordaily != null)
			m_btnRankingInfordaily.setOnClickListener(this);

		if (m_btnRankingProfession != null)
			m_btnRankingProfession.setOnClickListener(this);

		if (m_btnRankingMaterialObject != null)
			m_btnRankingMaterialObject.setOnClickListener(this);

		if (m_btnRankingAChampion != null)
			m_btnRankingAChampion.setOnClickListener(this);

		if (m_btnRankingReturn != null)
			m_btnRankingReturn.setOnClickListener(this);
		if (m_btnRankingRefresh != null)
			m_btnRankingRefresh.setOnClickListener(this);
		if (m_btnRankingRule != null)
			m_btnRankingRule.setOnClickListener(this);

		if (m_btnRankingToday != null)
			m_btnRankingToday.setOnClickListener(this);

		if (m_btnRankingThisWeek != null)
			m_btnRankingThisWeek.setOnClickListener(this);

		if (m_btnRankingThisMonth != null)
			m_btnRankingThisMonth.setOnClickListener(this);

		if (m_btnRankingTotal != null)
			m_btnRankingTotal.setOnClickListener(this);

		if (m_btnRankingYesterday != null)
			m_btnRankingYesterday.setOnClickListener(this);

		if (m_btnRankingWeek != null)
			m_btnRankingWeek.setOnClickListener(this);

		if (m_btnRankingMonth != null)
			m_btnRankingMonth.setOnClickListener(this);
		
		// The own-entry area and the menu nickname both lead to the same own-detail branch in
		// onClick.
		if (m_MyInforMainBtnLayout != null) {
			m_MyInforMainBtnLayout.setOnClickListener(this);
		}

		RelativeLayout menuNicknameLayout = (RelativeLayout) findViewById(R.id.ranking_menu_nickname_layout);
		if (menuNicknameLayout != null) {
			menuNicknameLayout.setOnClickListener(this);
		}
		
		if (m_btnRankingChangeMenu != null) {
			m_btnRankingChangeMenu.setOnClickListener(this);
		}
		
		RelativeLayout menuTimeLayout = (RelativeLayout) findViewById(R.id.ranking_menu_time_main_layout);
		if (menuTimeLayout != null) {
			menuTimeLayout.setOnClickListener(this);
		}
		
		RelativeLayout menuHelpLayout = (RelativeLayout) findViewById(R.id.ranking_menu_help_main_layout);
		if (menuHelpLayout != null) {
			menuHelpLayout.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "onClick IN, id=" + view.getId());
		}

		if (view.getId() == R.id.ranking_menubar_daily_btn) {
			// A bar button only acts when it changes the list kind; it loads the layout, then
			// requests page 1 with type 10, 20, 40 or 30, using the daily date for the daily list
			// and the shared date otherwise.
			if (m_nState != RankActivity.STATE_DAILYGOLD) {
				loadDailyGoldLayout();
				if (m_listView != null) {
					m_listView.setSelection(0);
				}
				// m_nCurRankingPageType is not changed here; refreshData takes the new type from
				// the answer when it is non-zero.
				m_Controller.reqRankListPage(m_Controller.getDailyGoldDateState(), 10, 1);
			}
		} else if (view.getId() == R.id.ranking_menubar_profession_btn) {
			if (m_nState != RankActivity.STATE_PROFESSION) {
				loadProfessionLayout();
				if (m_listView != null) {
					m_listView.setSelection(0);
				}
				m_Controller.reqRankListPage(m_Controller.getDateState(), 20, 1);
			}
		} else if (view.getId() == R.id.ranking_menubar_material_object_btn) {
			if (m_nState != RankActivity.STATE_MATERIALOBJECT) {
				loadMaterialObjectLayout();
				if (m_listView != null) {
					m_listView.setSelection(0);
				}
				m_Controller.reqRankListPage(m_Controller.getDateState(), 40, 1);
			}
		} else if (view.getId() == R.id.ranking_menubar_achampion_btn) {
			if (m_nState != RankActivity.STATE_ACHAMPION) {
				loadAChampionLayout();
				if (m_listView != null) {
					m_listView.setSelection(0);
				}
				m_Controller.reqRankListPage(m_Controller.getDateState(), 30, 1);
			}
		} else if (view.getId() == R.id.ranking_top_btn_today) {
			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			// Today and yesterday write the daily date state in the daily list and the shared one
			// otherwise, while the other five date buttons always write the shared date state.
			if (m_nState == RankActivity.STATE_DAILYGOLD) {
				m_Controller.setDailyGoldDateState(RankActivity.STATE_DATE_TODAY);
				m_Controller.reqRankListPage(m_Controller.getDailyGoldDateState(), m_nCurRankingPageType, 1);
			} else {
				m_Controller.setDateState(RankActivity.STATE_DATE_TODAY);
				m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, 1);
			}
			// The highlight and label are set here directly instead of through
			// loadDateOtherLayout.
			m_btnRankingToday.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);
			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
			if (m_btnRankingChangeMenu != null) {
				m_btnRankingChangeMenu.setText("今天");
			}
			// The date buttons are reached from the menu, so after a pick the view slides back to
			// the content.
			scrollToContent();
		} else if (view.getId() == R.id.ranking_top_btn_this_week) {
			m_Controller.setDateState(RankActivity.STATE_DATE_THIS_WEEK);
			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, 1);
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);
			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
			if (m_btnRankingChangeMenu != null) {
				m_btnRankingChangeMenu.setText("本周");
			}
			scrollToContent();
		} else if (view.getId() == R.id.ranking_top_btn_this_month) {
			m_Controller.setDateState(RankActivity.STATE_DATE_THIS_MONTH);
			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, 1);
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingTotal.setBackgroundDrawable(null);
			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
			if (m_btnRankingChangeMenu != null) {
				m_btnRankingChangeMenu.setText("本月");
			}
			scrollToContent();
		} else if (view.getId() == R.id.ranking_top_btn_total) {
			m_Controller.setDateState(RankActivity.STATE_DATE_TOTAL);
			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, 1);
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
			if (m_btnRankingChangeMenu != null) {
				m_btnRankingChangeMenu.setText("总榜");
			}
			scrollToContent();
		} else if (view.getId() == R.id.ranking_top_btn_yesterday) {
			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			if (m_nState == RankActivity.STATE_DAILYGOLD) {
				m_Controller.setDailyGoldDateState(RankActivity.STATE_DATE_YESTERDAY);
				m_Controller.reqRankListPage(m_Controller.getDailyGoldDateState(), m_nCurRankingPageType, 1);
			} else {
				m_Controller.setDateState(RankActivity.STATE_DATE_YESTERDAY);
				m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, 1);
			}
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);
			m_btnRankingYesterday.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);
			if (m_btnRankingChangeMenu != null) {
				m_btnRankingChangeMenu.setText("昨天");
			}
			scrollToContent();
		} else if (view.getId() == R.id.ranking_top_btn_week) {
			m_Controller.setDateState(RankActivity.STATE_DATE_WEEK);
			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, 1);
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);
			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingMonth.setBackgroundDrawable(null);
			if (m_btnRankingChangeMenu != null) {
				m_btnRankingChangeMenu.setText("上周");
			}
			scrollToContent();
		} else if (view.getId() == R.id.ranking_top_btn_month) {
			m_Controller.setDateState(RankActivity.STATE_DATE_MONTH);
			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, 1);
			m_btnRankingToday.setBackgroundDrawable(null);
			m_btnRankingThisWeek.setBackgroundDrawable(null);
			m_btnRankingThisMonth.setBackgroundDrawable(null);
			m_btnRankingTotal.setBackgroundDrawable(null);
			m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);
			if (m_btnRankingChangeMenu != null) {
				m_btnRankingChangeMenu.setText("上月");
			}
			scrollToContent();
		} else if (view.getId() == R.id.ranking_title_close) {
			// Leaving is left to the controller.
			m_Controller.askReturnUpper();
		} else if (view.getId() == R.id.ranking_title_refresh) {
			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			if (m_nState == RankActivity.STATE_DAILYGOLD) {
				// Only the refresh button passes the fourth argument as true; what it does is up
				// to the controller.
				m_Controller.reqRankListPage(m_Controller.getDailyGoldDateState(), m_nCurRankingPageType, 1, true);
			} else {
				m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, 1, true);
			}
		} else if (view.getId() == R.id.ranking_title_rule) {
			m_Controller.onChangeView(new RankingRuleView(m_Context, m_Controller));
		} else if (view.getId() == R.id.ranking_my_infor_main_layout
				|| view.getId() == R.id.ranking_menu_nickname_layout) {
			// 查看自己的排行详情
			m_Controller.setRankingUserId(m_Controller.getUserID());
			m_Controller.setRankingNickname(m_Controller.getNickname());
			if (m_nRankingInfoData != null) {
				m_Controller.setOwnRankingTotalRank(m_nRankingInfoData.getRank());
				m_Controller.setOwnRankingTotalScore(m_nRankingInfoData.getScore());
				JJLog.i(TAG, "I score=" + m_nRankingInfoData.getScore() + ",rank=" + m_nRankingInfoData.getRank());
			}
			m_Controller.reqRankDetailInfo();
			m_Controller.onChangeView(new RankingDetailView(m_Context, m_Controller, m_nState));
		} else if (view.getId() == R.id.ranking_menu_time_main_layout) {
			// Each tap flips the time detail between shown and gone.
			LinearLayout timeDetailLayout = (LinearLayout) findViewById(R.id.ranking_menu_time_detail_layout);
			if (timeDetailLayout != null) {
				if (timeDetailLayout.getVisibility() == View.VISIBLE) {
					timeDetailLayout.setVisibility(View.GONE);
				} else {
					timeDetailLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (view.getId() == R.id.ranking_menu_help_main_layout) {
			LinearLayout helpDetailLayout = (LinearLayout) findViewById(R.id.ranking_menu_help_detail_layout);
			if (helpDetailLayout != null) {
				if (helpDetailLayout.getVisibility() == View.VISIBLE) {
					helpDetailLayout.setVisibility(View.GONE);
				} else {
					helpDetailLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (view.getId() == R.id.ranking_change_to_menu || view.getId() == R.id.ranking_menu_right_arrow) {
			// The change-menu button and the right arrow toggle the panel from the state the last
			// slide recorded.
			if (isMenuVisible) {
				scrollToContent();
			} else {
				scrollToMenu();
			}
		}
	}

	protected void setTitleContent() {
	}

	/**
	 *  setMySelfRankingInfo Function
	 *  Function Description:显示个人的排行信息
	 */
	protected void setMySelfRankingInfo() {

		JJLog.i(TAG, "setMySelfRankingInfo IN, m_nRankingInfoData=" + m_nRankingInfoData);
		
		String aUserName = m_Controller.getNickname();
		// A fixed fallback name is shown when the controller has no nickname.
		if (aUserName == null)
			aUserName = "我";
		
		if (m_nRankingInfoData == null) {
			if (m_MyNoInforBtnLayout != null) {
				m_MyNoInforBtnLayout.setVisibility(View.VISIBLE);
			}

			if (m_MyInforBtnLayout != null) {
				m_MyInforBtnLayout.setVisibility(View.GONE);
			}
			
			TextView tv = (TextView) findViewById(R.id.ranking_my_no_data_content);
			if(tv != null ){
				// All three branches set the same text whatever the date state.
				if(1 == m_Controller.getDateState()){
					tv.setText("您未能进榜，加油哦!");
				}else if(4 == m_Controller.getDateState()){
					tv.setText("您未能进榜，加油哦!");
				}else{
					tv.setText("您未能进榜，加油哦!");
				}
				m_Controller.setOwnRankingTotalScore(0);
				m_Controller.setOwnRankingTotalRank(0);
			}
		} else {
			if (m_MyNoInforBtnLayout != null) {
				m_MyNoInforBtnLayout.setVisibility(View.GONE);
			}

			if (m_MyInforBtnLayout != null) {
				m_MyInforBtnLayout.setVisibility(View.VISIBLE);
			}

			int aRank = m_nRankingInfoData.getRank();
			int aScore = m_nRankingInfoData.getScore();
			int aTrend = m_nRankingInfoData.getTrend();
			int aChNum = m_nRankingInfoData.getChcount();

			JJLog.i(TAG, "setMySelfRankingInfo aScore= " + aScore + ",aRank=" + aRank);
			m_Controller.setOwnRankingTotalScore(aScore);
			m_Controller.setOwnRankingTotalRank(aRank);
			TextView tv = (TextView) findViewById(R.id.ranking_my_infor_rank);
			JJLog.i(TAG, "setMySelfRankingInfo IN, tv=" + tv+"aRank = "+aRank);
			if (tv != null) {
				tv.setText(String.valueOf(aRank));
			}

			tv = (TextView) findViewById(R.id.ranking_my_infor_nickname);
			if (tv != null) {
				tv.setText(aUserName);
			}

			tv = (TextView) findViewById(R.id.ranking_my_infor_score);
			if (tv != null) {
				tv.setText(String.valueOf(aScore));
			}

			ImageView iv = (ImageView) findViewById(R.id.ranking_my_infor_trend_state);
			if (iv != null) {
				if (m_nRankingInfoData != null) {
					// A trend above 0 shows the up icon, 0 the same icon and below 0 the down
					// icon.
					if (aTrend > 0) {
						iv.setBackgroundResource(R.drawable.ranking_rank_up);
					} else if(aTrend== 0){
						iv.setBackgroundResource(R.drawable.ranking_rank_same);
					}else {
						iv.setBackgroundResource(R.drawable.ranking_rank_down);
					}
				}
			}

			tv = (TextView) findViewById(R.id.ranking_my_infor_trend_num);
			if (tv != null) {
				if (m_nRankingInfoData != null) {
					// A zero trend writes no number, so the view keeps any earlier text.
					if (aTrend != 0) {
						tv.setText(String.valueOf(aTrend));
					}
				}
			}

			// The champion count is written only in the A-champion list.
			if (RankActivity.STATE_ACHAMPION == m_nState) {
				tv = (TextView) findViewById(R.id.ranking_my_infor_champion);
				if (tv != null) {
					tv.setText(String.valueOf(aChNum));
				}
			}

		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		int x = (int) event.getX();

		JJLog.i(TAG, "dispatchTouchEvent in y= " + y + ", event.getAction()=" + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			index = 0;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP: {
			ListView lv = (ListView) findViewById(R.id.rankingListView);
			if (x > lv.getLeft() && x < lv.getRight() && y > lv.getTop() && y < lv.getBottom()) {
				if (y - mLastMotionY > 20) {
					m_nNeedUpdateflag = true;
				}
			}
			mLastMotionY = -1;
		}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastMotionY == -1) {
				mLastMotionY = y;
			}
			index++;
			break;
		default:
			break;
		}

		// Every event still goes to the normal dispatch, so the list and the intercept logic see
		// it.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Set by dispatchTouchEvent after a downward drag released over the list.
	 */
	boolean m_nNeedUpdateflag = false;
	/**
	 * Number of move events since the last press.
	 */
	int index = 0;

	/**
	 * Y of the press being tracked, or -1 when none.
	 */
	private int mLastMotionY = -1;

	/**
	 * Returns the live list the adapter reads, not a copy.
	 */
	public List getRankingItemData() {
		return m_ItemData;
	}

	/**
	 * Replaces the list the adapter reads; refresh must follow for the list to redraw.
	 */
	public void setRankingItemData(List itemData) {
		m_ItemData = itemData;
	}

	/**
	 *  RankingListAdapter Class
	 *  Function Description: ListView的适配器
	 */
	private class RankingListAdapter extends BaseAdapter {

		@Override
		public int getCount() { // 获得指定数据集合一共有多少项数据
			return m_ItemData.size();
		}

		@Override
		public Object getItem(int position) { // 获得所指定的数据结合数据项
			return m_ItemData.get(position); // 从结合中取出一个元素
		}

		@Override
		public long getItemId(int position) { // 获得指定数据集合数据项的id
			// The position doubles as the row ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getListView(position, convertView, parent);
		}

	}
	
	/**
	 * Builds or reuses a RankingItemView for a row; the list does not pass the footer as
	 * convertView because footers have their own view type, so the cast holds for views created
	 * here.
	 */
	public View getListView(int position, View convertView, ViewGroup parent) {
		
		if(JJLog.DEBUG_ON)
		{
			JJLog.i(TAG, "getView IN, position="+position+", convertView="+convertView);
		}

		// With no rows getCount is 0, so the list makes no calls here in that case.
		if (m_ItemData.size() == 0) {
			return null;
		}
		JJLog.i(TAG, "getView IN 1");
		RankingItemData rankItemData = (RankingItemData) m_ItemData.get(position); // Get one data by position

		if (rankItemData == null) {
			return null;
		}

		RankingItemView view = null;
		if (convertView != null) { // Convert RankingItemView

			view = (RankingItemView) convertView;
		} else { // Create RankingItemView
			// New rows get the state at creation and a click listener that sets the clicked
			// player; reused rows keep theirs, and setIndex below refreshes the state.
			view = new RankingItemView(m_Context, m_nState);
			view.setOnClickListen(new RankingItemClickListener(this)); // 需要设置Item中头像图片的监听，需要设置当前的状态
		}

		
		// Set value for RankingItemView
		view.setIndex(position, m_nState);
		view.setRank(rankItemData.getRank());
		
		view.setRankImage(rankItemData.getRank());
		view.setNickName(rankItemData.getNickName());
		view.setScore(rankItemData.getScore());
		view.setTrend(rankItemData.getTrend());

		
		if (RankActivity.STATE_ACHAMPION == m_nState) {
			view.setAChampionNum(rankItemData.getChcount(), true);
		} else {
			view.setAChampionNum(rankItemData.getChcount(), false);
		}
		return view;
	}
	
	

	
	@Override
	public void onClickRankingItem(View view, int a_nType) {
		JJLog.i(TAG, "onClickRankingItem IN, a_nType="+a_nType);
		switch (a_nType) {
		
		case RankingItemView.TYPE_BTN_DETAIL://点击范围为记录
			
			m_Controller.reqRankDetailInfo();		
			m_Controller.onChangeView(new RankingDetailView(m_Context, m_Controller, m_nState));
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Reloads page 1 of the current list and date.
	 */
	protected void onPrePageProcess() {
		JJLog.i(TAG, "onPrePageProcess()");

		if (m_nState == RankActivity.STATE_DAILYGOLD) {
			m_Controller.reqRankListPage(m_Controller.getDailyGoldDateState(), m_nCurRankingPageType, 1);
		} else {
			m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, 1);
		}
		
	}

	/**
	 * Asks for the page after the last one loaded while more remain, so with last page 3 of 5 it
	 * requests page 4; at the end it shows a prompt instead.
	 */
	protected void onNextPageProcess() {
		JJLog.i(TAG, "onNextPageProcess()");

		if (m_nLastRankingPage < m_nRankingRankingCount) {
			
			if (m_nState == RankActivity.STATE_DAILYGOLD) {
				m_Controller.reqRankListPage(m_Controller.getDailyGoldDateState(), m_nCurRankingPageType, m_nLastRankingPage + 1);
			} else {
				m_Controller.reqRankListPage(m_Controller.getDateState(), m_nCurRankingPageType, m_nLastRankingPage + 1);
			}
			
		} else {
			m_Controller.prompt(m_Context, m_Context.getString(R.string.rank_already_end_page));
		}
	}
	
	/**
	 * A release left of the press while the menu is hidden.
	 */
	private boolean wantToShowMenu(){ 
		return xUp - xDown < 0 && !isMenuVisible;
	}
	
	/**
	 * Snaps to the menu when the leftward move exceeds half the width or the release is fast: with
	 * a width of 1280 a 700-pixel move passes (700 > 640) while a 400-pixel one needs more than
	 * 200 pixels per second.
	 */
	private boolean shouldScrollToMenu() {
		return xDown - xUp > screenWidth / 2 || getScrollVelocity() > SNAP_VELOCITY;
	}

	/**
	 * A release right of the press while the menu is shown.
	 */
	private boolean wantToShowContent(){ 
		return xUp - xDown > 0 && isMenuVisible;
	}
	
	/**
	 * Mirror of shouldScrollToMenu for a rightward move.
	 */
	private boolean shouldScrollToContent(){ 
		return xUp - xDown > screenWidth / 2 || getScrollVelocity() > SNAP_VELOCITY;
	}
	
	/**
	 * 强制让当前线程停止指定的毫秒数
	 * 
	 * @param millis
	 *            指定当前线程停止多少毫秒
	 */
	final void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}
	
	
	/**
	 * 滚动显示菜单
	 */
	private void scrollToMenu() {
		// A negative step moves the margin toward leftEdge; the head image is reloaded because the
		// menu is coming into view.
		new ScrollToPositionTask(this).execute(-30);
		refreshUserHead();
	}
	
	/**
	 * 滚动显示内容
	 */
	private void scrollToContent() {
		// A positive step moves the margin back to rightEdge.
		new ScrollToPositionTask(this).execute(30);
	}

	private void setArrowIconVisible() {
	}

	/**
	 * 监听用户的滑动动作，来判断是否显示和隐藏menu。
	 * 
	 * @param v
	 *            绑定监听器的组件
	 * @param event
	 *            触摸组件的事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		createVelocityTracker(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			JJLog.i(TAG, "ACTION_DOWN 2   xDown=" +xDown+",yDown="+yDown);
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			// Positive for a rightward move, negative for a leftward one.
			int distanceX = (int) (xMove - xDown);//右滑正数，左滑负数
			int distanceY = (int) Math.abs(yMove - yDown);
			JJLog.i(TAG, "ACTION_MOVE 2   xMove="+xMove+",yMove="+yMove+",distanceX="+distanceX+",distanceY="+distanceY);
			// The drag is measured from the panel's resting place: with the menu hidden a
			// 300-pixel leftward move gives -300; with it shown and leftEdge -1180, a 200-pixel
			// rightward move gives -980. The result is then clamped to the range from leftEdge to
			// rightEdge.
			if (isMenuVisible) {
				contentParams.leftMargin = distanceX + leftEdge;
			} else {
				contentParams.leftMargin = distanceX;
           	}
			if (contentParams.leftMargin < leftEdge) {
				contentParams.leftMargin = leftEdge;
			} else if (contentParams.leftMargin > rightEdge) {
				contentParams.leftMargin = rightEdge;
           	}
			content.setLayoutParams(contentParams);// 根据手势滑动的距离控制滑动
			
			break;
		case MotionEvent.ACTION_UP:
			xUp = event.getRawX();
			yUp = event.getRawY();
			int distanceYUp = (int) Math.abs(yUp - yDown);
			JJLog.i(TAG, "ACTION_UP 2  xUp= "+ xUp+",yUp="+yUp+",distanceY="+distanceYUp);
			
			// A swipe that is too short and slow slides back to where it started; a swipe in the
			// other direction starts no slide.
			if (wantToShowMenu()){
				if(shouldScrollToMenu()){
					scrollToMenu();
				}else{
					scrollToContent();
				}
			}
			else if(wantToShowContent()){
				if(shouldScrollToContent()){
					scrollToContent();
				}else{
					scrollToMenu();
				}
			}
			// Run on every ACTION_UP this view receives, after the velocity has been read.
			recycleVelocityTracker();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX(); 
			yDown = event.getRawY(); 
			// Cleared on each new press.
			isSwitchMenuContent=false;
			JJLog.i(TAG, "ACTION_DOWN 1   xDown=" +xDown+",yDown="+yDown);
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX(); 
			yMove = event.getRawY(); 
			int distanceX = (int) Math.abs(xMove - xDown);
			int distanceY = (int) Math.abs(yMove-yDown);
			JJLog.i(TAG, "ACTION_MOVE 1   xMove="+xMove+",yMove="+yMove+",distanceX="+distanceX+",distanceY="+distanceY);
			if(distanceX > JJDimen.getRateDimen(R.dimen.ranking_listbase_view_touch_max_x)&&distanceY<JJDimen.getRateDimen(R.dimen.ranking_listbase_view_touch_max_y)){
				JJLog.i(TAG, "---ACTION_MOVE 1 return true---");
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			JJLog.i(TAG, "ACTION_UP 1 ");
			break;
		case MotionEvent.ACTION_CANCEL:
			JJLog.i(TAG, "ACTION_CANCEL 1 ");
			break;
		}
		
		JJLog.i(TAG, "-------1 return false--------");
		return false;
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		JJLog.i(TAG, "onWindowVisibilityChanged IN, visibility="+visibility);
		super.onWindowVisibilityChanged(visibility);
		if (View.VISIBLE == visibility) {
			refresh();
		}
	}
	
	@Override
	public void onGlobalLayout() {
	}
	
	@Override
	public void onDestory() {
		super.onDestory();
		m_Controller.clearHeadImageFetcher();
	}
	
	/**
	 * 创建一个VelocityTracker对象
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker对象
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取当前横向滑动的速度（像素/秒）
	 */
	private int getScrollVelocity()
	{ 
		mVelocityTracker.computeCurrentVelocity(1000); 
		int velocity = (int) mVelocityTracker.getXVelocity(); 
		return Math.abs(velocity); 
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
    	
		JJLog.i(TAG, " onLayout   init values changed="+changed);
    	
		if (changed && m_nBackScreenWidth != CommonDimen.m_nScreenHeight ) {
        	m_nBackScreenWidth = CommonDimen.m_nScreenHeight;
        	
        	initMenuLayout();
        	
        	if(isMenuVisible){
            	scrollToMenu();
            }
            else{
            	scrollToContent();
            }
		}		
    	
    }

	/**
	 * Slides the content panel by the given step every 20 ms until it reaches leftEdge (menu
	 * shown, negative step) or rightEdge (content shown, positive step).
	 */
	private class ScrollToPositionTask extends AsyncTask<Integer, Integer, Integer> {
		private final RankingListBaseView m_Owner;

		ScrollToPositionTask(RankingListBaseView owner) {
			m_Owner = owner;
		}

		@Override
		protected Integer doInBackground(Integer... speed) {
			// Starts from the current margin, so a slide can begin mid-drag.
			int leftMargin = m_Owner.contentParams.leftMargin;
			// From 0 with a step of -30 and leftEdge -1180 the loop publishes -30 to -1170 in 39
			// steps, about 780 ms at 20 ms each; the next step reaches -1200, is clamped to -1180
			// and ends the loop.
			while (true) {
				leftMargin = leftMargin + speed[0];
				if (leftMargin > m_Owner.rightEdge) {
					leftMargin = m_Owner.rightEdge;
					break;
				}
				if (leftMargin < m_Owner.leftEdge) {
					leftMargin = m_Owner.leftEdge;
					break;
				}
				publishProgress(leftMargin);
				m_Owner.sleep(20);
			}
			// Written on the background thread from the sign of the step, before onPostExecute
			// applies the final margin.
			m_Owner.isMenuVisible = speed[0] < 0;
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			// Runs on the UI thread, so only the publish path changes the layout params.
			m_Owner.contentParams.leftMargin = leftMargin[0];
			m_Owner.content.setLayoutParams(m_Owner.contentParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			// Applies the clamped end margin that the loop did not publish.
			m_Owner.contentParams.leftMargin = leftMargin;
			m_Owner.content.setLayoutParams(m_Owner.contentParams);
		}
	}

	/**
	 * The footer's "more" text: shows the loading state and asks the next page.
	 */
	private class FooterRefreshClickListener implements View.OnClickListener {
		private final RankingListBaseView m_Owner;

		FooterRefreshClickListener(RankingListBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View v) {
			// Hiding the more text also stops RankingListScrollListener from firing again while
			// the page loads; updateRankingInfo shows it again when more pages remain.
			m_Owner.mRefreshViewFooterText.setVisibility(View.GONE);
			m_Owner.mLoadingViewFooterText.setVisibility(View.VISIBLE);
			m_Owner.mRefreshViewFooterProgress.setVisibility(View.VISIBLE);
			m_Owner.onNextPageProcess();
		}
	}

	/**
	 * Reaching the list's end while the "more" footer shows asks the next page, as a tap on it
	 * does.
	 */
	private class RankingListScrollListener implements AbsListView.OnScrollListener {
		private final RankingListBaseView m_Owner;

		RankingListScrollListener(RankingListBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The count includes the footer row, so the last visible position equals count - 1
			// only when the footer is on screen; the visibility check keeps a page already loading
			// from being asked twice.
			if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
					&& view.getLastVisiblePosition() == view.getCount() - 1
					&& m_Owner.mRefreshViewFooterText.getVisibility() == View.VISIBLE) {
				m_Owner.mRefreshViewFooterText.performClick();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * A row's clicks: the title click makes the row's player the one whose detail is asked, then
	 * the list view handles the click.
	 */
	private class RankingItemClickListener implements RankingItemView.OnClickRankingItemListener {
		private final RankingListBaseView m_Owner;

		RankingItemClickListener(RankingListBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRankingItem(View a_View, int a_nType) {
			// The index comes from setIndex; the bounds check skips an index that no longer fits
			// the current rows.
			int nIndex = ((RankingItemView) a_View).getIndex();
			if (a_nType == RankingItemView.TYPE_BTN_TITLE && nIndex < m_Owner.m_ItemData.size()) {
				RankingItemData data = (RankingItemData) m_Owner.m_ItemData.get(nIndex);
				m_Owner.m_Controller.setRankingUserId(data.getUserId());
				m_Owner.m_Controller.setRankingNickname(data.getNickName());
			}
			m_Owner.onClickRankingItem(a_View, a_nType);
		}
	}
}
