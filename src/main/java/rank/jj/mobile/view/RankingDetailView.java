/*
 * Shows the detail screen for one ranking board as an Android view: a header with the chosen
 * player's nickname, score and rank, a list of ranked rows, a bottom area with three switchable
 * panels (a seven-point score chart, a match-detail view and a rank-info panel), and a slide-out
 * menu of period buttons. The constructor inflates the layout, then runs initValues, findViews,
 * setLayout and setupListen in that order, and opens the chart panel. When updateRankingInfo is
 * called, it reads RankingData, rebuilds the row list m_ItemData and the chart list m_nShowList,
 * redraws the chart and refreshes the list. Clicks arrive in onClick, which mostly passes requests
 * (detail reload, flower count, flower send, match pages) to the controller and updates button
 * backgrounds. Horizontal drags are claimed by onInterceptTouchEvent and followed by onTouch,
 * which move the content panel's left margin between leftEdge and rightEdge; ScrollAsyncTask
 * finishes each slide in 30-pixel steps.
 */
package rank.jj.mobile.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rank.jj.R;
import rank.jj.mobile.def.CommonDimen;
import rank.jj.mobile.util.JJDimen;
import rank.jj.service.data.model.RankingDetailInfo;
import rank.jj.service.data.model.RankingInfoBean;
import rank.jj.service.data.model.RankingShowBean;
import rank.jj.service.data.ranking.RankingData;
import rank.jj.service.log.JJLog;
import rank.jj.service.msg.commonprotocol.CPRankGetFlowerReq;
import rank.jj.service.msg.commonprotocol.CPRankSendFlowerReq;

/**
 * 排行子页面详细内容视图
 */
public class RankingDetailView extends RankBaseView implements View.OnClickListener,View.OnTouchListener
										,RankingDetailItemView.OnClickRankingItemListener{

	/**
	 * Fling speed in pixels per second (getScrollVelocity measures over 1000 ms) above which a
	 * released drag completes its slide, whatever its distance.
	 */
	public static final int SNAP_VELOCITY = 200;
	private static final String TAG = "RankingDetailView";
    /**
     * Set in the constructor; initFooterView also uses it to inflate the list footer.
     */
    protected LayoutInflater mInflater;
    
    private Activity m_Activity;
    
	private Context m_Context = null;

	/**
	 * The hosting activity. Nearly every request, stored ranking value, board state and period
	 * state is read from or written to it.
	 */
	RankActivity m_Controller = null;
	
	private RelativeLayout m_NameTitleBtnLayout = null;
	
	protected Button m_btnRankingReturn = null;
	protected Button m_btnRankingRefresh = null;
	protected Button m_btnRankingRule = null;
    private TextView m_ScoreTextView = null;
    private TextView m_ListTitleTextView = null;
	
	private int m_nFirstRankingPage = 0;
	private int m_nLastRankingPage = 0;
	protected int m_nCurRankingPageType = 10;

	private int m_nRankingRankingCount = 0;

	protected int m_nRoarPosterId  = 0;
	
	protected int m_nIndexOfCurPage = 0;
	
	protected ListView m_listView = null;
	
	/**
	 * Rows behind the list. RankingListAdapter reads this field on every call, so refreshData's
	 * clear and append and setRankingItemData change what the list shows once notifyDataSetChanged
	 * runs.
	 */
	List m_ItemData = new ArrayList();
	
	protected RankingItemData m_nRankingInfoData = null;
	
	/**
	 * Chart points (RankingShowBean), replaced by refreshShowData. getChartData, getXScale and
	 * getMaxMinScore walk it in order, one chart point per entry.
	 */
	List m_nShowList = new ArrayList();

	/**
	 * Board kind, compared against the RankActivity.STATE_* constants; set from the constructor
	 * argument and again by each load*Layout method.
	 */
	protected int m_nState = 1;
	
	private View m_View = null;
	/**
	 * Game ID used only to pick the title's project image; the constructor chooses between the
	 * controller's rank game ID and its plain game ID.
	 */
	private int m_nActiveGameID = 0;
	
	private RankingChartView m_nScoreChartView = null;
	private RankingMatchDetailView m_nMatchInfoView = null;
	
	 /**
	  * Values for m_nSelectViewRecord naming which bottom tab was tapped last.
	  */
	 private final int CLICK_INCREASED_LINE = 0;
	 private final int CLICK_MATCHDETAIL = 1;
	 private final int CLICK_RANK_DETAIL = 2;
	 
	 /**
	  * Only CLICK_MATCHDETAIL is ever tested: while it holds, another tap on the match tab skips
	  * the reload.
	  */
	 private int m_nSelectViewRecord = 0;
	 //true:自己的信息 ,flase:别人的信息
	 private boolean m_bSelectOwnRecord = false;
	 
	 /**
	  * Width given to each bottom tab. findViews and initOwnInfo compute it either as three tabs
	  * split by two divider lines (own record) or two tabs split by one line (another player's
	  * record).
	  */
	 private int m_nPerBtn_width = 0;
	 
	 /**
	  * Seven month-day labels for the seven days before today, newest first, built by initDate for
	  * the placeholder chart.
	  */
	 private List m_DateList = new ArrayList();
	 
	 /**
	  * Selected period, matching RankActivity.STATE_DATE_*; each period button writes the same
	  * value here and to the controller.
	  */
	 private int m_nDateState = 1;
	 
	 /**
	  * True once the content has slid to leftEdge so the menu shows. ScrollAsyncTask sets it at
	  * the end of every slide, and onTouch reads it to pick the base margin of a drag.
	  */
	 boolean isMenuVisible;
	 /**
	  * Leftmost content margin, minus the menu width; rightEdge (0) is the rest position with the
	  * menu hidden.
	  */
	 int leftEdge;
	 int rightEdge = 0;
	 /**
	  * Pixels of the slide width the menu leaves uncovered: the menu is screenWidth minus this
	  * wide.
	  */
	 private int menuPadding = 100;
	 /**
	  * Basis for the slide panels' widths and for the half-way snap threshold; initValues reads it
	  * from JJDimen.m_nScreenHeight.
	  */
	 private int screenWidth;
	 View content;
	 private View menu;
	 private LinearLayout.LayoutParams menuParams;
	 LinearLayout.LayoutParams contentParams;
	 private boolean isSwitchMenuContent=false;

	 /**
	  * Holds drag samples between createVelocityTracker and recycleVelocityTracker; null outside a
	  * gesture.
	  */
	 private VelocityTracker mVelocityTracker;
	 /**
	  * Raw screen coordinates of the current gesture's down, latest move and up points, shared by
	  * both touch handlers and the want/should helpers.
	  */
	 private float xDown;
	 private float xMove;
	 private float xUp;
	 private float yDown;
	 private float yMove;
	 private float yUp;

	 /**
	  * Footer views from initFooterView: the refresh text shows when another page can be asked;
	  * the loading text and spinner replace it after a tap.
	  */
	 TextView mLoadingViewFooterText;
	 private RelativeLayout mRefreshFooterView;
	 ProgressBar mRefreshViewFooterProgress;
	 TextView mRefreshViewFooterText;
	 
	protected Button m_btnRankingChangeMenu = null;
	protected Button m_btnRankingToday = null;
	protected Button m_btnRankingThisWeek = null;
	protected Button m_btnRankingThisMonth = null;
	protected Button m_btnRankingTotal = null;
	protected Button m_btnRankingYesterday = null;
	protected Button m_btnRankingWeek = null;
	protected Button m_btnRankingMonth = null;
	
	/**
	 * A move becomes a horizontal slide only once it has gone more than TOUCH_MAX_X_DISTENCE
	 * pixels sideways while staying under TOUCH_MAX_Y_DISTENCE pixels vertically.
	 */
	private final int TOUCH_MAX_Y_DISTENCE = 10;
	private final int TOUCH_MAX_X_DISTENCE = 30;
	/**
	 * Chart area height computed by setNickNamelayout and passed to the chart's SetInfo each time
	 * the chart is filled.
	 */
	private int m_nChartLayoutHeight = 0;
	/**
	 * Today as year-month-day without zero padding; set on a send-flower tap and stored in the
	 * controller as the last send date once a result message arrives.
	 */
	private String m_nCurrentDate = "";
	
	/**
	 * Blocks repeated send-flower taps: set just before a send and cleared by ShowResultRunnable
	 * three seconds after a non-null result.
	 */
	boolean m_bFlowerIsSending = false;
	boolean m_nNeedUpdateflag = false;
	int index = 0;

	/**
	 * a_nType is the board state. The period state is copied from the controller before any layout
	 * is built, so the period buttons highlight the matching one.
	 */
	public RankingDetailView(Context context,RankActivity controller,int a_nType) 
	{
		super(context);

		JJLog.i(TAG, "RankingDetailView IN");
		
		m_Context = context;
		m_Controller = controller;
		m_nState = a_nType;
		m_nDateState = m_Controller.getDateState();;

		JJLog.i(TAG, "RankingDetailView IN 2");
		
		mInflater = (LayoutInflater) m_Context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		JJLog.i(TAG, "RankingDetailView IN 3");
		
		// Inflating with this view as root attaches the layout here, so every later findViewById
		// in this class searches it; every step below relies on that.
		m_View = mInflater.inflate(R.layout.ranking_detail_view, this);

		JJLog.i(TAG, "RankingDetailView IN 4");

		// Hidden for now; DisplayChartView at the end of the constructor shows it again together
		// with its panel.
		m_nScoreChartView = (RankingChartView) findViewById(R.id.ranking_score_chart_layout);
		m_nScoreChartView.setVisibility(View.GONE);

		
		if(m_Controller.gameIDIsJJLobby())
		{
			m_nActiveGameID = m_Controller.getRankGameID();
		}
		else
		{
			m_nActiveGameID = m_Controller.getGameID();
		}
		
		// Prepares the controller's head-image loader and dates before findViews, which may call
		// loadHeadImage.
		m_Controller.initHeadImageFetcher();
		m_Controller.initDate();
		
		// Order matters: initValues sizes the menu and content panels; findViews looks up
		// controls, sets m_bSelectOwnRecord and m_nPerBtn_width and loads the board layout;
		// setLayout sizes the chart and header; setupListen wires the controls findViews stored;
		// DisplayChartView uses the tab width and own-record flag findViews set.
		initValues();
		
		findViews();

		setLayout();
		
		setupListen();
		
		DisplayChartView();

	}


	/**
	 * Opens the score chart panel. The increased-line tab gets its _d background (own or other
	 * variant by m_bSelectOwnRecord), the match tab its _n one, and the chart layout is shown
	 * while match info, rank info and the main view are hidden. Any view not found is skipped.
	 */
	private void DisplayChartView()
	{
		Button nBottomBTK = null;
		
		nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_increased);
    	if(nBottomBTK != null)
    	{
    		if(m_bSelectOwnRecord)
    		{
    			nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_increate_bottom_bt_d);
    		}
    		else
    		{
    			nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_other_bottom_increased_btn_d);
    		}
    		// Writing the width into the current layout params takes effect at the next layout
    		// pass; no setLayoutParams call is made.
    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
    	}
    	
    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_matchdetail);
    	if(nBottomBTK != null)
    	{
    		if(m_bSelectOwnRecord)
    		{
    			nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_7d_n);
    		}
    		else
    		{
    			nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_other_bottom_bt_7d_n);
    		}
    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
    	}
    	
    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_rankdetail);
    	if(nBottomBTK != null)
    	{
    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_rank_n);
    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
    	}
    	
    	RelativeLayout nChartRLayout = null;

    	nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_chartview_layout);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.VISIBLE);
			
			// Looked up again so the field points at the chart inside this layout before it is
			// made visible.
			m_nScoreChartView = (RankingChartView) findViewById(R.id.ranking_score_chart_layout);
			m_nScoreChartView.setVisibility(View.VISIBLE);

		}
		
		nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_matchinfoview_layout);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.GONE);
			if(m_nMatchInfoView != null)
			{
				m_nMatchInfoView.setVisibility(View.GONE);	
			}
		}
		
		nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_detail_info);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.GONE);
		}
		
		nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_main_view);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Opens the rank-info panel: the rank tab gets its _d background, the other two tabs their
	 * own-record _n ones, and the detail info and main view show while the chart and match panels
	 * hide. Unlike the other two switchers, it does not touch the rank tab's width.
	 */
	private void DisplayOwnRank()
	{
		Button nBottomBTK = null;
		nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_increased);
    	if(nBottomBTK != null)
    	{

			nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_increate_bottom_bt_n);
			nBottomBTK.getLayoutParams().width = m_nPerBtn_width;

    	}
    	
    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_matchdetail);
    	if(nBottomBTK != null)
    	{

			nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_7d_n);
			nBottomBTK.getLayoutParams().width = m_nPerBtn_width;

    	}
    	
    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_rankdetail);
    	if(nBottomBTK != null)
    	{

    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_rank_d);

    	}
    	
    	RelativeLayout nChartRLayout = null;
		
		nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_detail_info);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.VISIBLE);
		}
		
		nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_main_view);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.VISIBLE);
		}
		
		 nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_chartview_layout);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.GONE);
		}
		
		nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_matchinfoview_layout);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.GONE);
			if(m_nMatchInfoView != null)
			{
				m_nMatchInfoView.setVisibility(View.GONE);	
			}
		}
		
	}
	
	
	/**
	 * Opens the match-detail panel: the match tab gets its _d background and the increased-line
	 * tab its _n one, each in the own or other variant; chart, detail info and main view hide, and
	 * within the match layout the chart view hides and the match view shows.
	 */
	private void DisplayUserMatchDetail()
	{
		Button nBottomBTK = null;
		nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_increased);
    	if(nBottomBTK != null)
    	{
    		if(m_bSelectOwnRecord)
    		{
    			nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_increate_bottom_bt_n);
    		}
    		else
    		{
    			 nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_other_bottom_increased_btn_n);
    		}
			nBottomBTK.getLayoutParams().width = m_nPerBtn_width;

    	}
    	
    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_matchdetail);
    	if(nBottomBTK != null)
    	{
    		if(m_bSelectOwnRecord)
    		{
    			nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_7d_d);
    		}
    		else
    		{
    			nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_other_bottom_bt_7d_d);
    		}
			nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
    	}
    	
    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_rankdetail);
    	if(nBottomBTK != null)
    	{

    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_rank_n);

    	}
    	
    	RelativeLayout nChartRLayout = null;
    	
    	nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_chartview_layout);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.GONE);
		}
		
		nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_detail_info);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.GONE);
		}
		
		nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_main_view);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.GONE);
		}
		
		nChartRLayout = (RelativeLayout) findViewById(R.id.ranking_matchinfoview_layout);
		if(nChartRLayout != null)
		{
			nChartRLayout.setVisibility(View.VISIBLE);
			if(m_nScoreChartView != null)
			{
				m_nScoreChartView.setVisibility(View.GONE);	
			}
			
			if(m_nMatchInfoView != null)
			{
				m_nMatchInfoView.setVisibility(View.VISIBLE);	
			}
		}
	}
	
	//分数刻度
	private int calculateYScale()
	{
    	// Requires a non-empty m_nShowList, since getMaxMinScore reads entry 0; the only caller
    	// chain reaches here through setScoreChartContent, which runs only when the list has
    	// entries.
    	int[] nMaxMinScore = getMaxMinScore();
    	
    	// The raw step spreads max minus min over getYScaleNum() − 1 gaps; the branches below
    	// round it down, larger steps dropping more low digits, and a zero step becomes 1 so
    	// labels still rise. Example with max 76, min 0 and five labels: 76 / 4 = 19, which is at
    	// least 10 and rounds to 10.
    	int nYScale = (nMaxMinScore[0]-nMaxMinScore[1])/(m_nScoreChartView.getYScaleNum()-1);
    	
    	//0.干掉最后4位数值
    	if(nYScale/10000 > 10)
    	{
    		nYScale = (nYScale/10000)*10000;
    	}
    	//1.干掉最后3位数值
    	else if(nYScale/1000 > 10)
    	{
    		nYScale = (nYScale/1000)*1000;
    	}
    	//2.干掉最后2位数值
    	else if(nYScale/100 > 10)
    	{
    		nYScale = (nYScale/100)*100;
    	}
    	else if(nYScale == 0)
    	{
    		nYScale = 1;
    	}
    	//3.干掉最后1位数值
    	else if(nYScale >= 10)
    	{
    		nYScale = (nYScale/10)*10;
    	}
    	
    	if(JJLog.DEBUG_ON)
    	{	
    		JJLog.i(TAG, "calculateYScale nYScale=" + nYScale+", max="+nMaxMinScore[0]+", min="+nMaxMinScore[1]);
    	}
    	
    	// Rounding down can leave the top label under the maximum, so the step then doubles.
    	// Continuing the example, 10 × 5 = 50 is below 76, so the step becomes 20 and getYScale's
    	// labels reach 100.
    	if(nMaxMinScore[0] > nYScale*m_nScoreChartView.getYScaleNum())
    	{
    		nYScale = nYScale*2;
    	}
    	
    	return nYScale;
	}
	
	/**
	 * Obtains a tracker lazily at the first event of a gesture and records every event;
	 * recycleVelocityTracker releases it on ACTION_UP.
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private String[] getChartData()
	{
		// One score string per show-list entry, in list order; slots past the list's size stay
		// null.
		String[] nData = new String[7];
		
		for(int i=0;i<m_nShowList.size();i++)
		{
			if(JJLog.DEBUG_ON)
			{
				JJLog.i(TAG, "getYScale i="+i+", getScore()="+((RankingShowBean)m_nShowList.get(i)).getScore());
			}
			nData[i] = String.valueOf(((RankingShowBean)m_nShowList.get(i)).getScore());	
		}
		
		return nData;
	}
	
	private int[] getMaxMinScore()
	{
		// Returns {max, min}. Max starts from entry 0; min starts from 0, so it stays 0 unless
		// some score is negative, in line with getYScale whose labels start at 0.
		int nMax = ((RankingShowBean)m_nShowList.get(0)).getScore();
    	int nMin = 0;
    	int[] nScoreArray = new int[2];
    	
    	for(int i=0;i<m_nShowList.size();i++)
    	{	
    		//获取最大值
    		if((((RankingShowBean)m_nShowList.get(i)).getScore() > nMax))
    		{
    			nMax = ((RankingShowBean)m_nShowList.get(i)).getScore();
    		}
    		
    		//获取最小值
    		if((((RankingShowBean)m_nShowList.get(i)).getScore() < nMin))
    		{
    			nMin = ((RankingShowBean)m_nShowList.get(i)).getScore();
    		}
    	}
    	
    	nScoreArray[0] = nMax;
    	nScoreArray[1] = nMin;
    	
    	return nScoreArray;
	}
	
	/**
	 * Horizontal speed in pixels per second, made positive so left and right flings compare alike
	 * against SNAP_VELOCITY. It must run before recycleVelocityTracker nulls the tracker.
	 */
	private int getScrollVelocity() {
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}
	
	private String[] getXScale()
	{
		String[] nXScale = new String[7];
		// Five characters, the length of a "yyyy-" prefix. For the period keys tested below the
		// caldate is kept whole; for any other key a "yyyy-MM-dd" caldate loses its first five
		// characters and becomes "MM-dd".
		int nXScaleCount = "2012-".length();
		
		for(int i=0;i<m_nShowList.size();i++)
		{
			if(JJLog.DEBUG_ON)
			{
				JJLog.i(TAG, "getXScale i="+i+", getCaldate()="+((RankingShowBean)m_nShowList.get(i)).getCaldate());
			}
			
			if("total" == m_Controller.getRankingDate()
					|| "thismonth" == m_Controller.getRankingDate()
						|| "month" == m_Controller.getRankingDate()
						  || "lastmonth" == m_Controller.getRankingDate()
							|| "week" == m_Controller.getRankingDate()
								|| "thisweek" == m_Controller.getRankingDate() 
									|| "lastweek" == m_Controller.getRankingDate())
			{
				nXScale[i] = ((RankingShowBean)m_nShowList.get(i)).getCaldate();
			}
			else
			{
				nXScale[i] = ((RankingShowBean)m_nShowList.get(i)).getCaldate().substring(nXScaleCount); 
			}	
		}

		return nXScale;
	}
	
	private String[] getYScale()
	{
		// getYScaleNum() + 1 labels from 0 upward in equal steps: with 5 and a step of 20 they
		// read 0, 20, 40, 60, 80, 100.
		String[] nYScale = new String[m_nScoreChartView.getYScaleNum() + 1];
		
		int nYScaleScore = calculateYScale();
		
		if(JJLog.DEBUG_ON)
		{
			JJLog.i(TAG, "getYScale="+ calculateYScale());
		}
		
		for(int i=0;i<m_nScoreChartView.getYScaleNum() + 1;i++)
		{	
			nYScale[i] = String.valueOf(i*nYScaleScore); 
		}
		
		return nYScale;
	}
	
	private void initDate() 
	{
		// Fills m_DateList with the seven days before today, newest first, as month-day without
		// zero padding; each pass subtracts 86400000 ms, one day, from the running time before
		// reading the calendar.
		int i = 0;
		String data = "";
		
		Calendar cal = Calendar.getInstance();
		
		long date = System.currentTimeMillis();
		m_DateList.clear();
		
		for (i = 0; i < 7; i++) 
		{
			date -= 86400000L;
			cal.setTimeInMillis(date);

			// Calendar.MONTH counts from 0, hence the + 1.
			int month = cal.get(Calendar.MONTH) + 1;

			data = "" + month;
			data += "-";
			data += cal.get(Calendar.DAY_OF_MONTH);
			m_DateList.add( data);
		}

		JJLog.i(TAG, "initDate, m_DateList=" + m_DateList);
	}
	
	 private void initFooterView() {
	    	
	    	// Needs m_listView already set by initListView. Adds the footer to the list; a tap on
	    	// its refresh text goes through FooterRefreshClickListener, and RankingScrollListener
	    	// taps it for the user when the list stops at its end.
	    	JJLog.i(TAG, "initFooterView IN");
	    	
			mRefreshFooterView = (RelativeLayout) mInflater.inflate(
					R.layout.ranking_listfooterrefresh, null,false);
			mRefreshViewFooterText = (TextView) mRefreshFooterView
					.findViewById(R.id.pull_to_footer_refresh_text);
			mRefreshViewFooterProgress = (ProgressBar) mRefreshFooterView
					.findViewById(R.id.pull_to_footer_refresh_progress);
			mLoadingViewFooterText = (TextView) mRefreshFooterView
					.findViewById(R.id.pull_to_footer_loading_text);

			// The spinner shows only after the refresh text has been tapped.
			mRefreshViewFooterProgress.setVisibility(View.GONE);
			
			m_listView.addFooterView(mRefreshFooterView);
			
			mRefreshViewFooterText.setOnClickListener(new FooterRefreshClickListener(RankingDetailView.this));

		}
	    
	    private void initOwnInfo()
	    {
	    	// Switches the screen to the viewer's own record. Nothing happens unless the viewer
	    	// has a non-zero user ID and a nickname; then they are stored as the controller's
	    	// ranked user, own score and rank are shown, all three bottom tabs are laid out, the
	    	// send-flower button is hidden, and flower count and detail data are asked again.
	    	int nUserID = m_Controller.getUserID();
	    	String nNickName = m_Controller.getNickname();
	    	
	    	if(nUserID != 0 && nNickName != null)
	    	{
	    		m_Controller.setRankingUserId(nUserID);
			 
	    		m_Controller.setRankingNickname(nNickName);
			 
	    		TextView nNickNameText = (TextView)findViewById(R.id.ranking_rank_nickname);
				if(nNickNameText != null)
				{
					nNickNameText.setText(nNickName);
				}
				
				// Score and rank must both be non-zero to show the figures; if either is 0 the
				// no-ranking text replaces them.
				if(m_Controller.getOwnRankingTotalScore() != 0 && m_Controller.getOwnRankingTotalRank() != 0)
				{
					RelativeLayout nInfoReLayout = null;
					
					//显示信息Layout
					nInfoReLayout = (RelativeLayout) findViewById(R.id.ranking_detail_credit_info_layout);
					if(nInfoReLayout != null)
					{
						nInfoReLayout.setVisibility(View.VISIBLE);
					}
					
					//隐藏无信息Layout
					TextView nNoRankingTextView = null;
					nNoRankingTextView = (TextView) findViewById(R.id.ranking_detail_noranking_values);
					if(nNoRankingTextView != null)
					{
						nNoRankingTextView.setVisibility(View.GONE);
					}
					
					TextView nCreditTextView = (TextView)findViewById(R.id.ranking_profession_credit_values);
					if(nCreditTextView != null)
					{
						nCreditTextView.setText(""+m_Controller.getOwnRankingTotalScore());
					}
					TextView nRankTextView = (TextView)findViewById(R.id.ranking_profession_rank_values);
					if(nRankTextView != null)
					{
						nRankTextView.setText(""+m_Controller.getOwnRankingTotalRank());
					}	
				}
				else
				{
					RelativeLayout nInfoReLayout = null;
					
					//隐藏信息Layout
					nInfoReLayout = (RelativeLayout) findViewById(R.id.ranking_detail_credit_info_layout);
					if(nInfoReLayout != null)
					{
						nInfoReLayout.setVisibility(View.GONE);
					}
					
					//显示无信息Layout
					TextView nNoRankingTextView = null;
					nNoRankingTextView = (TextView) findViewById(R.id.ranking_detail_noranking_values);
					if(nNoRankingTextView != null)
					{
						nNoRankingTextView.setVisibility(View.VISIBLE);
					}
				}
				
				int m_ScreenHeight = JJDimen.m_nScreenHeight;
				// Three tabs share JJDimen.m_nScreenHeight less two divider lines: with 800 and a
				// 2-pixel line, (800 − 4) / 3 = 265.
				m_nPerBtn_width = (m_ScreenHeight - (m_Controller.getDimen(R.dimen.ranking_detail_bottom_line_width))*2)/3 ;
				
				m_bSelectOwnRecord = true;
				
				Button nBottomBTK = null;
				nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_increased);
		    	if(nBottomBTK != null)
		    	{	
		    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_increate_bottom_bt_d);
		    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
		    		nBottomBTK.setOnClickListener(this);
		    	}
		    	
		    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_matchdetail);
		    	if(nBottomBTK != null)
		    	{
		    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_7d_n);
		    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
		    		nBottomBTK.setOnClickListener(this);
		    	}
		    	
		    	ImageView nDiver = null;
		    	nDiver = (ImageView) findViewById(R.id.ranking_bottom_div_2);
		    	if(nDiver != null)
		    	{
		    		nDiver.setVisibility(View.VISIBLE);
		    	}
		    	
		    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_rankdetail);
		    	if(nBottomBTK != null)
		    	{
		    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_rank_n);
		    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
		    		nBottomBTK.setVisibility(View.VISIBLE);
		    		nBottomBTK.setOnClickListener(this);
		    	}
		    	
		    	
		    	Button nSendFlowerBTK = null;
		    	nSendFlowerBTK = (Button) findViewById(R.id.ranking_send_flower_btn);
		    	if(nSendFlowerBTK != null)
		    	{
		    		nSendFlowerBTK.setVisibility(View.GONE);
		    	}
		    	
		    	// Refreshes the numbers for the newly chosen user: flower counts first, then the
		    	// detail data.
		    	getFlowerNumber(""+nUserID);
		    	
		    	m_Controller.reqRankDetailInfo();
	    	}
	    }

	    private void loadAChampionTitleAndInfoLayout()
	    {
	    }
	    
	    private void loadDateDailyGoldLayout()
	    {
	    	// The daily-gold board offers only today and yesterday: those two stay visible with
	    	// the pressed background on whichever matches m_nDateState, the other five are hidden
	    	// with their backgrounds cleared, and dividers 1 to 3 and 5 to 7 are hidden.
	    	if( m_btnRankingToday != null)
			{
				m_btnRankingToday.setVisibility(View.VISIBLE);
				
		    	if(RankActivity.STATE_DATE_TODAY == m_nDateState)
				{		
					m_btnRankingToday.setBackgroundResource(R.drawable.ranking_top_btn_press);
				}
				else
				{
					m_btnRankingToday.setBackgroundDrawable(null);
				}
			}
			
			if( m_btnRankingThisWeek != null)
			{
				m_btnRankingThisWeek.setVisibility(View.GONE);
				m_btnRankingThisWeek.setBackgroundDrawable(null);
			}
			
			if( m_btnRankingThisMonth != null)
			{
				m_btnRankingThisMonth.setVisibility(View.GONE);
				m_btnRankingThisMonth.setBackgroundDrawable(null);
			}
			
			if( m_btnRankingTotal != null)
			{
				m_btnRankingTotal.setVisibility(View.GONE);
				m_btnRankingTotal.setBackgroundDrawable(null);
			}
			
			if( m_btnRankingYesterday != null)
			{
				m_btnRankingYesterday.setVisibility(View.VISIBLE);
		    	if(RankActivity.STATE_DATE_YESTERDAY == m_nDateState)
				{		
		    		m_btnRankingYesterday.setBackgroundResource(R.drawable.ranking_top_btn_press);
				}
				else
				{
					m_btnRankingYesterday.setBackgroundDrawable(null);
				}
			}
			
			if( m_btnRankingWeek != null)
			{
				m_btnRankingWeek.setVisibility(View.GONE);
				m_btnRankingWeek.setBackgroundDrawable(null);
			}
			
			if( m_btnRankingMonth != null)
			{
				m_btnRankingMonth.setVisibility(View.GONE);
				m_btnRankingMonth.setBackgroundDrawable(null);
			}

			ImageView nDateDiv = null;
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div1);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.GONE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div2);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.GONE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div3);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.GONE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div5);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.GONE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div6);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.GONE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div7);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.GONE);
			}
	    	
	    }
	    
	    private void loadDateOtherLayout()
	    {	
	    	// All seven period buttons and dividers 1 to 3 and 5 to 7 are shown; only the button
	    	// matching m_nDateState keeps the pressed background.
	    	if( m_btnRankingToday != null)
			{
				m_btnRankingToday.setVisibility(View.VISIBLE);	
				
				if(RankActivity.STATE_DATE_TODAY == m_nDateState)
				{		
					m_btnRankingToday.setBackgroundResource(R.drawable.ranking_top_btn_press);
				}
				else
				{
					m_btnRankingToday.setBackgroundDrawable(null);
				}
			}
			
			if( m_btnRankingThisWeek != null)
			{
				m_btnRankingThisWeek.setVisibility(View.VISIBLE);
				
				if(RankActivity.STATE_DATE_THIS_WEEK == m_nDateState)
				{		
					m_btnRankingThisWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
				}
				else
				{
					m_btnRankingThisWeek.setBackgroundDrawable(null);
				}
			}
			
			if( m_btnRankingThisMonth != null)
			{
				m_btnRankingThisMonth.setVisibility(View.VISIBLE);
				
				if(RankActivity.STATE_DATE_THIS_MONTH == m_nDateState)
				{		
					m_btnRankingThisMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);
				}
				else
				{
					m_btnRankingThisMonth.setBackgroundDrawable(null);
				}
			}
			
			if( m_btnRankingTotal != null)
			{
				m_btnRankingTotal.setVisibility(View.VISIBLE);
				
				if(RankActivity.STATE_DATE_TOTAL == m_nDateState)
				{		
					m_btnRankingTotal.setBackgroundResource(R.drawable.ranking_top_btn_press);
				}
				else
				{
					m_btnRankingTotal.setBackgroundDrawable(null);
				}
			}
			
			if( m_btnRankingYesterday != null)
			{
				m_btnRankingYesterday.setVisibility(View.VISIBLE);
		    	if(RankActivity.STATE_DATE_YESTERDAY == m_nDateState)
				{		
		    		m_btnRankingYesterday.setBackgroundResource(R.drawable.ranking_top_btn_press);
				}
				else
				{
					m_btnRankingYesterday.setBackgroundDrawable(null);
				}
			}
			if( m_btnRankingWeek != null)
			{
				m_btnRankingWeek.setVisibility(View.VISIBLE);
		    	if(RankActivity.STATE_DATE_WEEK == m_nDateState)
				{		
		    		m_btnRankingWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
				}
				else
				{
					m_btnRankingWeek.setBackgroundDrawable(null);
				}
			}
			
			if( m_btnRankingMonth != null)
			{
				m_btnRankingMonth.setVisibility(View.VISIBLE);
		    	if(RankActivity.STATE_DATE_MONTH == m_nDateState)
				{		
		    		m_btnRankingMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);
				}
				else
				{
					m_btnRankingMonth.setBackgroundDrawable(null);
				}
			}
			
			ImageView nDateDiv = null;
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div1);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.VISIBLE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div2);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.VISIBLE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div3);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.VISIBLE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div5);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.VISIBLE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div6);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.VISIBLE);
			}
			nDateDiv = (ImageView) findViewById(R.id.ranking_menu_date_div7);
			if(nDateDiv != null)
			{
				nDateDiv.setVisibility(View.VISIBLE);
			}
	    }
	    
	    private void loadOtherTitleAndInfoLayout()
	    {
	    }
	    
	private static void prompt(Context mContext, String text, int duration) {
		// Short toast pinned at top centre. The offset is half of what is left of
		// JJDimen.m_nScreenWidth after the same 0.56666666 share setNickNamelayout gives the chart
		// block: width 500 gives (500 − 283) / 2 = 108 pixels.
		int nTop  = (JJDimen.m_nScreenWidth  - (int)(0.56666666F*JJDimen.m_nScreenWidth))/2;
		Toast mToast = Toast.makeText(mContext, text, duration);
		mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, nTop);
		mToast.show();
	}

	private void recycleVelocityTracker() {
		// recycle returns the tracker to the shared pool; nulling the field makes
		// createVelocityTracker obtain a new one for the next gesture.
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void refreshShowData()
	{
		// Reloads the chart from RankingData's detail info; with no info it returns and leaves the
		// chart as it was. A list with entries fills the chart from its data; otherwise the
		// placeholder chart is drawn.
		JJLog.i(TAG, "refreshShowData");
		int index = 0;
		
		RankingDetailInfo rankingStatInfo = RankingData.getInstance().getRankingDetailInfo();
		if (rankingStatInfo == null) {
			return;
		}
		
		m_nShowList = rankingStatInfo.getRankingDetailShowList();
		
		for(Object aObject: m_nShowList) 
		{
			if(JJLog.DEBUG_ON)
			{
				JJLog.i(TAG, "refreshShowData index=" + index+", getCaldate="+((RankingShowBean)aObject).getCaldate()+", getScore = "+((RankingShowBean)aObject).getScore());
			}
			
			index++; 
		}
		
		if(m_nShowList != null && m_nShowList.size() > 0)
		{
			setScoreChartContent();
		}
		else
		{
			setScoreChartNoContent();
		}
	}	
	
	private void resetScroll() {
		// Puts a fresh RankingScrollListener on the list each call; setOnScrollListener replaces
		// the earlier listener, so repeated calls do not stack them.
		ListView mListView = (ListView) findViewById(R.id.rankingDetailListView);
		if (mListView != null) {
			mListView.setOnScrollListener(new RankingScrollListener(this));
		}
	}

	private void scrollToContent() 
	{
		// Slides the content right by 30 pixels per step until rightEdge, hiding the menu.
		new ScrollAsyncTask(this).execute(Integer.valueOf(30));
	}

	private void scrollToMenu() 
	{
		// Slides the content left by 30 pixels per step until leftEdge, showing the menu.
		new ScrollAsyncTask(this).execute(Integer.valueOf(-30));
	}

	private void setNickNamelayout()
	{

		// Splits vertical space, taking H from JJDimen.m_nScreenWidth: the bottom chart-and-tabs
		// block gets 0.56666666 of H but at least ranking_detail_bottom_view_bg_height, and the
		// area above is H minus the title height and that block, halved between two info rows.
		// Example: H 500 gives a 283 block; with a 60-pixel title the upper area is 157 and each
		// row 78.
		int m_nLcdHeight = JJDimen.m_nScreenWidth;
		int m_nChartViewAndBtnLayout_Height = (int) (0.56666666F*m_nLcdHeight);
		
		JJLog.i(TAG, "m_nLcdHeight="+m_nLcdHeight);
		JJLog.i(TAG, "m_nChartViewAndBtnLayout_Height="+m_nChartViewAndBtnLayout_Height);
		
		if(m_nChartViewAndBtnLayout_Height < m_Controller.getDimen(R.dimen.ranking_detail_bottom_view_bg_height))
		{
			m_nChartViewAndBtnLayout_Height = m_Controller.getDimen(R.dimen.ranking_detail_bottom_view_bg_height);
		}
		//get chart layout height
		m_nChartLayoutHeight = m_nChartViewAndBtnLayout_Height;
		// The chart's own height is the block less the tab row and an offset; it is kept for every
		// later SetInfo call.
		m_nChartLayoutHeight -= m_Controller.getDimen(R.dimen.ranking_detail_bottom_btn_height);
		m_nChartLayoutHeight -= m_Controller.getDimen(R.dimen.ranking_detail_chart_bg_height_offsset);
		JJLog.i(TAG, "m_nChartLayoutHeight="+m_nChartLayoutHeight);
		
		m_nScoreChartView = (RankingChartView) findViewById(R.id.ranking_score_chart_layout);
		if(m_nScoreChartView != null)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)m_nScoreChartView.getLayoutParams();
			if(lp != null)
			{
				// Centres the chart vertically: half of what remains after the offset and the
				// chart's rated height.
				lp.topMargin = (m_nChartLayoutHeight - m_Controller.getDimen(R.dimen.ranking_detail_chart_bg_height_offsset)- JJDimen.getRateDimen(R.dimen.ranking_chart_view_height))/2;
				m_nScoreChartView.setLayoutParams(lp);
			}
		}
		
		int n_nickNameArealayoutHeight = m_nLcdHeight - (m_Controller.getDimen(R.dimen.ranking_detail_title_height)+ m_nChartViewAndBtnLayout_Height);
		JJLog.i(TAG, "m_nLcdHeight="+m_nLcdHeight);
		JJLog.i(TAG, "n_nickNameArealayoutHeight="+n_nickNameArealayoutHeight);
		
		RelativeLayout nLayout = null;

		nLayout = (RelativeLayout) findViewById(R.id.ranking_bottom_detail_info_layout);
		if(nLayout != null)
		{
			nLayout.getLayoutParams().height = m_nChartViewAndBtnLayout_Height;
		}
	
		RelativeLayout nTopAreaLayout = null;
		nTopAreaLayout = (RelativeLayout) findViewById(R.id.ranking_detail_ruby_info_layout);
		if(nTopAreaLayout != null)
		{
			nTopAreaLayout.getLayoutParams().height = n_nickNameArealayoutHeight;
			JJLog.i(TAG, "nTopAreaLayout.getLayoutParams().height="+nTopAreaLayout.getLayoutParams().height);	
		
			RelativeLayout nLayout1 = null;
			nLayout1 = (RelativeLayout) findViewById(R.id.ranking_detail_credit_ruby_layout);
			if(nLayout1 != null)
			{
				nLayout1.getLayoutParams().height = n_nickNameArealayoutHeight/2;
			}
			
			nLayout1 = (RelativeLayout) findViewById(R.id.ranking_detail_credit_info_main_layout);
			if(nLayout1 != null)
			{
				nLayout1.getLayoutParams().height = n_nickNameArealayoutHeight / 2;
			}
		}
	}
	
	private boolean shouldScrollToContent() {
		// True when the release lies more than half of screenWidth to the right of the press, or
		// the fling beats SNAP_VELOCITY; otherwise onTouch slides back to the menu. With
		// screenWidth 800 a drag longer than 400 pixels is enough.
		return xUp - xDown > screenWidth / 2 || getScrollVelocity() > SNAP_VELOCITY;
	}

	private boolean shouldScrollToMenu() {
		// Mirror of shouldScrollToContent for a leftward release: over half of screenWidth or a
		// fast enough fling completes the slide to the menu.
		return xDown - xUp > screenWidth / 2 || getScrollVelocity() > SNAP_VELOCITY;
	}

	final void sleep(long ms) {
		// Paces ScrollAsyncTask's steps on its background thread; an interrupt prints the stack
		// trace and ends that pause early.
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private boolean wantToShowContent() {
		// A rightward release while the menu shows.
		return xUp - xDown > 0 && isMenuVisible;
	}

	private boolean wantToShowMenu() {
		// A leftward release while the menu is hidden. A release where xUp equals xDown matches
		// neither helper, so no slide starts.
		return xUp - xDown < 0 && !isMenuVisible;
	}

	protected void findViews()
	{	
		// Builds header, tabs and list title for the ranked user the controller holds, then loads
		// the board's layout through the load*Layout method matching m_nState. It must run after
		// initValues and before setupListen and DisplayChartView, which use the fields set here.
		setTitleContent();
		
		m_btnRankingChangeMenu = (Button)findViewById(R.id.ranking_change_to_menu);	
		m_btnRankingToday = (Button)findViewById(R.id.ranking_top_btn_today);
		m_btnRankingThisWeek = (Button)findViewById(R.id.ranking_top_btn_this_week);
		m_btnRankingThisMonth = (Button)findViewById(R.id.ranking_top_btn_this_month);
		m_btnRankingTotal = (Button)findViewById(R.id.ranking_top_btn_total);
		m_btnRankingYesterday = (Button)findViewById(R.id.ranking_top_btn_yesterday);
		m_btnRankingWeek = (Button)findViewById(R.id.ranking_top_btn_week);
		m_btnRankingMonth = (Button)findViewById(R.id.ranking_top_btn_month);
		
        TextView nNickNameText = (TextView)findViewById(R.id.ranking_rank_nickname);
		if(nNickNameText != null)
		{
			nNickNameText.setText(m_Controller.getRankingNickname());
		}

		// Starts from the ranked user's totals; both must be non-zero, else the no-ranking text
		// shows.
		if(m_Controller.getRankingTotalScore() != 0 && m_Controller.getRankingTotalRank() != 0)
		{
			RelativeLayout nInfoReLayout = null;
			
			//显示信息Layout
			nInfoReLayout = (RelativeLayout) findViewById(R.id.ranking_detail_credit_info_layout);
			if(nInfoReLayout != null)
			{
				nInfoReLayout.setVisibility(View.VISIBLE);
			}
			
			//隐藏无信息Layout
			TextView nNoRankingTextView = null;
			nNoRankingTextView = (TextView) findViewById(R.id.ranking_detail_noranking_values);
			if(nNoRankingTextView != null)
			{
				nNoRankingTextView.setVisibility(View.GONE);
			}
			
			TextView nCreditTextView = (TextView)findViewById(R.id.ranking_profession_credit_values);
			if(nCreditTextView != null)
			{
				JJLog.i(TAG, " other   m_Controller.getRankingTotalScore="+m_Controller.getRankingTotalScore());
				nCreditTextView.setText(""+m_Controller.getRankingTotalScore());
			}
			TextView nRankTextView = (TextView)findViewById(R.id.ranking_profession_rank_values);
			if(nRankTextView != null)
			{
				nRankTextView.setText(""+m_Controller.getRankingTotalRank());
			}
		}
		else
		{
			RelativeLayout nInfoReLayout = null;
			
			//隐藏信息Layout
			nInfoReLayout = (RelativeLayout) findViewById(R.id.ranking_detail_credit_info_layout);
			if(nInfoReLayout != null)
			{
				nInfoReLayout.setVisibility(View.GONE);
			}
			
			//显示无信息Layout
			TextView nNoRankingTextView = null;
			nNoRankingTextView = (TextView) findViewById(R.id.ranking_detail_noranking_values);
			if(nNoRankingTextView != null)
			{
				nNoRankingTextView.setVisibility(View.VISIBLE);
			}
		}
		
		
    	//显示和自己信息，
	    int nUserID = m_Controller.getUserID();
	    	
	    // Own record when the viewer's non-zero ID equals the ranked user's: own totals overwrite
	    // the ones just set, all three tabs show, the flower button hides and the head image
	    // loads. Otherwise two tabs fill the width, the rank tab and its divider hide, the
	    // send-flower button shows and the head image is the default one.
	    if(nUserID != 0 && nUserID == m_Controller.getRankingUserId())
	    {
	    	TextView nCreditTextView = (TextView)findViewById(R.id.ranking_profession_credit_values);
			if(nCreditTextView != null)
			{
				nCreditTextView.setText(""+m_Controller.getOwnRankingTotalScore());
			}
			TextView nRankTextView = (TextView)findViewById(R.id.ranking_profession_rank_values);
			if(nRankTextView != null)
			{
				JJLog.i(TAG, " own 1   m_Controller.getRankingUserId()="+m_Controller.getRankingUserId() + ",aUserID="+nUserID);
				
				nRankTextView.setText(""+m_Controller.getOwnRankingTotalRank());
			}
	    	
	    	if(m_Controller.getOwnRankingTotalScore() != 0 && m_Controller.getOwnRankingTotalRank() != 0)
			{
	    	
				RelativeLayout nInfoReLayout = null;
				nInfoReLayout = (RelativeLayout) findViewById(R.id.ranking_detail_credit_info_layout);
				if(nInfoReLayout != null)
				{
					nInfoReLayout.setVisibility(View.VISIBLE);
				}
				
				TextView nNoRankingTextView = null;
				nNoRankingTextView = (TextView) findViewById(R.id.ranking_detail_noranking_values);
				if(nNoRankingTextView != null)
				{
					nNoRankingTextView.setVisibility(View.GONE);
				}
			}
			else
			{
	    	
				RelativeLayout nInfoReLayout = null;
				nInfoReLayout = (RelativeLayout) findViewById(R.id.ranking_detail_credit_info_layout);
				if(nInfoReLayout != null)
				{
					nInfoReLayout.setVisibility(View.GONE);
				}
				
				TextView nNoRankingTextView = null;
				nNoRankingTextView = (TextView) findViewById(R.id.ranking_detail_noranking_values);
				if(nNoRankingTextView != null)
				{
					nNoRankingTextView.setVisibility(View.VISIBLE);
				}
			}
	    	
			int m_ScreenHeight = JJDimen.m_nScreenHeight;
			m_nPerBtn_width = (m_ScreenHeight - (m_Controller.getDimen(R.dimen.ranking_detail_bottom_line_width))*2)/3 ;
			
			m_bSelectOwnRecord = true;
			
			Button nBottomBTK = null;
			nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_increased);
	    	if(nBottomBTK != null)
	    	{	
	    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_increate_bottom_bt_d);
	    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
	    		nBottomBTK.setOnClickListener(this);
	    	}
	    	
	    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_matchdetail);
	    	if(nBottomBTK != null)
	    	{
	    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_7d_n);
	    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
	    		nBottomBTK.setOnClickListener(this);
	    	}
	    	
	    	ImageView nDiver = null;
	    	nDiver = (ImageView) findViewById(R.id.ranking_bottom_div_2);
	    	if(nDiver != null)
	    	{
	    		nDiver.setVisibility(View.VISIBLE);
	    	}
	    	
	    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_rankdetail);
	    	if(nBottomBTK != null)
	    	{
	    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_rank_n);
	    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
	    		nBottomBTK.setVisibility(View.VISIBLE);
	    		nBottomBTK.setOnClickListener(this);
	    	}
	    	
	    	
	    	Button nSendFlowerBTK = null;
	    	nSendFlowerBTK = (Button) findViewById(R.id.ranking_send_flower_btn);
	    	if(nSendFlowerBTK != null)
	    	{
	    		nSendFlowerBTK.setVisibility(View.GONE);
	    	}

	        ImageView ranking_head_img = (ImageView)findViewById(R.id.ranking_detai_header_head_img);
			if(ranking_head_img!=null)
			{
				m_Controller.loadHeadImage(ranking_head_img);
			}
	    }
	    else
	    {
	    	m_bSelectOwnRecord = false;

			int m_ScreenHeight = JJDimen.m_nScreenHeight;
			// Two tabs and one line: with 800 and a 2-pixel line, (800 − 2) / 2 = 399.
			m_nPerBtn_width = (m_ScreenHeight - (m_Controller.getDimen(R.dimen.ranking_detail_bottom_line_width)))/2 ;

			Button nBottomBTK = null;
			nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_increased);
	    	if(nBottomBTK != null)
	    	{	
	    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_other_bottom_increased_btn_d);
	    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
	    		nBottomBTK.setOnClickListener(this);
	    	}
	    	
	    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_matchdetail);
	    	if(nBottomBTK != null)
	    	{
	    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_other_bottom_bt_7d_n);
	    		nBottomBTK.getLayoutParams().width = m_nPerBtn_width;
	    		nBottomBTK.setOnClickListener(this);
	    	}
	    	
	    	ImageView nDiver = null;
	    	nDiver = (ImageView) findViewById(R.id.ranking_bottom_div_2);
	    	if(nDiver != null)
	    	{
	    		nDiver.setVisibility(View.GONE);
	    	}
	    	
	    	nBottomBTK = (Button) findViewById(R.id.ranking_bottom_title_rankdetail);
	    	if(nBottomBTK != null)
	    	{
	    		nBottomBTK.setBackgroundResource(R.drawable.ranking_detail_own_bottom_bt_rank_n);
	    		nBottomBTK.setVisibility(View.GONE);
	    		nBottomBTK.setOnClickListener(this);
	    	}
	    	
	    	Button nSendFlowerBTK = null;
	    	nSendFlowerBTK = (Button) findViewById(R.id.ranking_send_flower_btn);
	    	if(nSendFlowerBTK != null)
	    	{
	    		nSendFlowerBTK.setVisibility(View.VISIBLE);
	    		nSendFlowerBTK.setOnClickListener(this);
	    	}
	    	
	    	
	    	ImageView ranking_head_img = null;
	    	ranking_head_img = (ImageView)findViewById(R.id.ranking_detai_header_head_img);
	    	if(ranking_head_img != null)
	    	{
	    		ranking_head_img.setImageResource(R.drawable.ranking_jj_figure_default);
	    	}
	    }
		RelativeLayout nMatchInfoLayout = (RelativeLayout)findViewById(R.id.ranking_matchinfoview_layout);
		if(nMatchInfoLayout != null)
		{
			nMatchInfoLayout.setVisibility(View.GONE);
			// The match view is told whether the record is the viewer's own before its background
			// is set and before any match page is asked.
			m_nMatchInfoView = (RankingMatchDetailView) findViewById(R.id.match_detail_info);
			m_nMatchInfoView.setVisibility(View.GONE);	
			m_nMatchInfoView.setMyOwnInfoFlag(m_bSelectOwnRecord);
			m_nMatchInfoView.setMatchInfoBG();
		}

		m_btnRankingReturn = (Button) findViewById(R.id.ranking_title_close);
		m_btnRankingRefresh = (Button) findViewById(R.id.ranking_title_refresh);
		m_btnRankingRule = (Button) findViewById(R.id.ranking_title_rule);
		
	    m_ScoreTextView = (TextView)findViewById(R.id.ranking_list_score);
	    
	    if( m_ScoreTextView != null)
		{
			if(m_nState != RankActivity.STATE_DAILYGOLD)
			{
				m_ScoreTextView.setText("积分");
			}
			else
			{
				m_ScoreTextView.setText("赚金");
			}
		}
	    
	    
		m_NameTitleBtnLayout = (RelativeLayout)findViewById(R.id.ranking_list_name_layout);
		
		//列表显示名次
		String nRankingRecentDaysNumberStr = "";
		m_ListTitleTextView = (TextView)findViewById(R.id.ranking_list_title_name);
		if( m_ListTitleTextView != null)
		{		
			// The controller's period key picks the list title's prefix; an unmatched key falls
			// back to the today wording.
			if("today" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "今天";
			}
			else if("thisweek" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "本周";
			}
			else if("thismonth" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "本月";
			}
			else if("total" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "总榜";
			}
			else if("lastday" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "昨天";
			}
			else if("week" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "上周";
			}
			else if("month" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "上月";
			}
			else
			{
				nRankingRecentDaysNumberStr = "今天";
			}
				
			m_ListTitleTextView.setText(nRankingRecentDaysNumberStr
										+ "前3名和后3名排名状况");
		}
		
		//初始化按钮显示
		JJLog.i(TAG, "findViews, m_nState="+m_nState);
    	//专业榜
		if( RankActivity.STATE_PROFESSION == m_nState)
		{
			// Each load*Layout method also writes m_nState and the controller's state and ends
			// with setListlayout.
			loadProfessionLayout();   
		}
    	//实物榜
		else if( RankActivity.STATE_MATERIALOBJECT == m_nState)
		{
			loadMaterialObjectLayout();
		}
    	//成就榜
		else if( RankActivity.STATE_ACHAMPION == m_nState)
		{ 
			loadAChampionLayout(); 
		}
		else
		{
			//赚金榜
			loadDailyGoldLayout();
		}
	}

    /**
     * Requests the flower count of the given user.
     */
    public void getFlowerNumber(String nUserId) {

    	JJLog.i(TAG, "   ----get flower----");
          		
    	// The request goes out under m_Controller.getGameID(); showFlowerinfo is what puts counts
    	// on screen.
    	CPRankGetFlowerReq nFlower = new CPRankGetFlowerReq();
    	nFlower.setUserId(nUserId);
    						
     	m_Controller.askCommonHttpReq(m_Controller.getGameID(), nFlower);
    }
	
	/**
	 * Get View, create a new item view when convertView is null
	 */
	public View getListView(int aPosition, View aConvertView, ViewGroup aParent) {
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "getView IN, position=" + aPosition + ", convertView="
					+ aConvertView);
		}

		// Called by RankingListAdapter.getView. Returns null when there are no rows or the row
		// entry is null. A new RankingDetailItemView gets a listener that routes taps to
		// onClickRankingItem; a recycled one keeps its listener, and every field is set again on
		// each call so it shows no stale values.
		View convertView = aConvertView;

		if (m_ItemData.size() == 0) {
			return null;
		}
		JJLog.i(TAG, "getView IN 1");

		RankingItemData nRankingItemData = (RankingItemData) m_ItemData
				.get(aPosition);

		if (nRankingItemData == null)
			return null;

		if (convertView == null) {
			convertView = new RankingDetailItemView(m_Context, m_nState);
			((RankingDetailItemView) (convertView))
					.setOnClickListen(new ItemClickListener(this));
		}

		((RankingDetailItemView) (convertView)).setIndex(aPosition, m_nState);

		((RankingDetailItemView) (convertView)).setSelf(nRankingItemData
				.getSelf());

		((RankingDetailItemView) (convertView)).setRank(nRankingItemData
				.getRank());

		((RankingDetailItemView) (convertView)).setNickName(nRankingItemData
				.getNickName());

		((RankingDetailItemView) (convertView)).setScore(nRankingItemData
				.getScore());

		((RankingDetailItemView) (convertView)).setTrend(nRankingItemData
				.getTrend());
		
		// Only the achievement board shows the champion count in each row.
		if( RankActivity.STATE_ACHAMPION == m_nState)
		{ 
		
			((RankingDetailItemView) (convertView)).setAChampionNum(nRankingItemData
					.getChcount(),true);
			
		}
		else
		{
			((RankingDetailItemView) (convertView)).setAChampionNum(nRankingItemData
						.getChcount(),false);
		}
		return convertView;
	}

	public List getRankingItemData() {
		return m_ItemData;
	}
	
	public void initListView() {
		// Reached through refreshListView, only while m_listView is null. The adapter reads
		// m_ItemData live, so rows already built by refreshData appear at once. The list itself
		// takes no focus or clicks; rows route their own taps.
		m_listView = (ListView) findViewById(R.id.rankingDetailListView);

		if (m_listView != null) {

			m_listView.setEmptyView(findViewById(R.id.list_empty));
			m_listView.setAdapter(new RankingListAdapter(this));
			m_listView.setDividerHeight(0);

			m_listView.setCacheColorHint(0);

			m_listView.setFocusable(false);
			m_listView.setFocusableInTouchMode(false);
			m_listView.setClickable(false);

		}
	}

	@Override
	public void initValues() 
	{	
		// Sets up the slide: content as wide as screenWidth, menu narrower by menuPadding,
		// leftEdge at minus the menu width and content at rightEdge, so the menu starts hidden.
		// With 800 the menu is 700 wide and the content margin can range from 0 to −700.
		screenWidth = JJDimen.m_nScreenHeight;

		JJLog.i(TAG, "initValues"+"  screenWidth=" + screenWidth);
		

		menu = findViewById(R.id.id_menu);
		menuParams = (LinearLayout.LayoutParams) menu.getLayoutParams();

		content = findViewById(R.id.id_content);
		contentParams = (LinearLayout.LayoutParams) content.getLayoutParams();

		//menu width
		menuParams.width = screenWidth - menuPadding;

		leftEdge = -menuParams.width;
		contentParams.leftMargin = rightEdge;
		
		content.getLayoutParams().width = screenWidth;
		menu.getLayoutParams().width = screenWidth - menuPadding;

		isMenuVisible = false;

		TextView nNickNameInMenu = null;
		nNickNameInMenu = (TextView)findViewById(R.id.ranking_menu_nickname);
		if(nNickNameInMenu != null)
		{
			nNickNameInMenu.setText(m_Controller.getRankingNickname());
		}
		
	    ImageView nMenuReturnManue = (ImageView)findViewById(R.id.ranking_menu_right_arrow);
	    if(nMenuReturnManue != null)
	    {
	    	nMenuReturnManue.setOnClickListener(this);
	    }
	}
	
    protected void loadAChampionLayout()
    {
    	// The four board loaders share one pattern: record the board in the controller and
    	// m_nState, drop m_nRankingInfoData, show the matching period buttons and score label, and
    	// size the list columns for that board.
    	m_Controller.setState(RankActivity.STATE_ACHAMPION);
		m_nState = RankActivity.STATE_ACHAMPION;
		
    	m_nRankingInfoData = null;
		
		loadDateOtherLayout();
	    
		if( m_ScoreTextView != null)
		{
			m_ScoreTextView.setText("积分");
		}

		loadAChampionTitleAndInfoLayout();
		
		setListlayout();
		
    }

    protected void loadDailyGoldLayout()
    {
    	m_Controller.setState(RankActivity.STATE_DAILYGOLD);
		m_nState = RankActivity.STATE_DAILYGOLD;
		// Daily gold always resets the controller's period to today.
		m_Controller.setDateState(RankActivity.STATE_DATE_TODAY);
	    
		m_nRankingInfoData = null;

		loadDateDailyGoldLayout();
		
		if( m_ScoreTextView != null)
		{
			m_ScoreTextView.setText("赚金");
		}
		
		loadOtherTitleAndInfoLayout();
		
		setListlayout();
    }

    protected void loadMaterialObjectLayout()
    {
    	m_Controller.setState(RankActivity.STATE_MATERIALOBJECT);
		m_nState = RankActivity.STATE_MATERIALOBJECT;
	    
		m_nRankingInfoData = null;
	    
		loadDateOtherLayout();

		if( m_ScoreTextView != null)
		{
			m_ScoreTextView.setText("积分");
		}
		
		loadOtherTitleAndInfoLayout();
		
		setListlayout();
    }

    protected void loadProfessionLayout()
    {
    	m_Controller.setState(RankActivity.STATE_PROFESSION);
		m_nState = RankActivity.STATE_PROFESSION;
	    
		m_nRankingInfoData = null;
		
		 loadDateOtherLayout();
	     
		if( m_ScoreTextView != null)
		{
			m_ScoreTextView.setText("积分");
		}
		
		loadOtherTitleAndInfoLayout();
		
		setListlayout();
		
    }

	@Override
	public void onClick(View v) 
	{
		if(JJLog.DEBUG_ON)
		{
			JJLog.i(TAG, "onClick IN, id="+v.getId());
		}
	
		if (v.getId() == R.id.ranking_title_close)
		{

			// The close button asks the controller to go back one level.
			m_Controller.askReturnUpper();
		}
		else if (v.getId() == R.id.ranking_title_refresh) 
		{
			// Refresh jumps the list to its top before asking the same detail again.
			if(m_listView != null)
			{
				m_listView.setSelection(0);
			}
			
			m_Controller.reqRankDetailInfo();
		}
		else if (v.getId() == R.id.ranking_title_rule) {
			// The rule screen is a new view handed to the controller to display.
			RankingRuleView rule = new RankingRuleView(m_Context, m_Controller);

			m_Controller.onChangeView(rule);
		}
		else if (v.getId() == R.id.ranking_bottom_title_increased) 
		{
			m_nSelectViewRecord = CLICK_INCREASED_LINE;
			DisplayChartView();
		}
		else if (v.getId() == R.id.ranking_bottom_title_matchdetail) 
		{
			// Only arriving from another tab reloads: the panel switches and page 1 is asked when
			// the controller's global config allows detail for this game, else the no-info state
			// shows. Repeat taps only rewrite m_nSelectViewRecord.
			if (m_nSelectViewRecord != CLICK_MATCHDETAIL) 
			{
				DisplayUserMatchDetail();
				if(m_Controller.askGetGlobalConfigTopListDetail(m_Controller.getGameID()))
				{
					m_nMatchInfoView.reqRankMatchDeatilPageInfo(
							m_Controller.getRankingDetailInfoDate(), 
							m_Controller.getRankingType(), 
							1, 
							m_Controller);
				}
				else
				{
					m_nMatchInfoView.updateRankingNOInfo(m_Controller);
				}

			}
			m_nSelectViewRecord = CLICK_MATCHDETAIL;
		}
		else if (v.getId() == R.id.ranking_bottom_title_rankdetail) 
		{
			m_nSelectViewRecord = CLICK_RANK_DETAIL;
			DisplayOwnRank();
		}
		else if (v.getId() == R.id.ranking_send_flower_btn) 
		{
			//送花中
			if (!m_bFlowerIsSending) 
			{
				
				// Builds today as year-month-day without zero padding, the form compared with the
				// controller's last send date.
				String nSYear = "";
				String nSMonth = "";
				String nSDay = "";
				String nTime = "";

				long data = System.currentTimeMillis();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(data);

				nSYear = "" + cal.get(Calendar.YEAR);
				nSMonth = "" + (cal.get(Calendar.MONTH) + 1);
				nSDay = "" + cal.get(Calendar.DAY_OF_MONTH);

				nTime += nSYear;
				nTime += "-";
				nTime += nSMonth;
				nTime += "-";
				nTime += nSDay;
				
				m_nCurrentDate = nTime;
				
				JJLog.i(TAG, "m_nCurrentDate="+m_nCurrentDate);
				String m_LastSendFlowerDate = "";
				int nSendNum = 0;
				int m_nLoginCount = 0;
				
				nSendNum = m_Controller.getRankSendFlowerCounts();
				m_LastSendFlowerDate = m_Controller.getRankSendFlowerDate();
				JJLog.i(TAG, "m_LastSendFlowerDate="+m_LastSendFlowerDate);
				
				m_nLoginCount = m_Controller.askGetRealLoginCount();
				JJLog.i(TAG, "m_nLoginCount ="+m_nLoginCount+",m_nSendFlowerTimes="+nSendNum);
				
				// Sends straight away only when the last send date is today and either the real
				// login count exceeds 1 or at least one flower was counted; every other case opens
				// the notice dialog, whose confirm button sends regardless. A null own nickname
				// sends nothing.
				if(m_LastSendFlowerDate.equalsIgnoreCase(m_nCurrentDate) && ( m_nLoginCount > 1 || nSendNum >= 1))
				{
					String nMyNickName = m_Controller.getNickname();
					
					if(nMyNickName != null)
					{
						String nRankingDate = m_Controller.getSendFlowerRankingDate();
						String nRankingType = "" + m_Controller.getRankingType();
						String nRankingUserId = "" + m_Controller.getRankingUserId();
							
						String nRankingUserName = m_Controller.getRankingNickname();
						
						// Set before the request so taps during the send are ignored until
						// ShowResultRunnable clears the flag.
						m_bFlowerIsSending = true;
						
						sendflower(nMyNickName,nRankingDate,nRankingType,nRankingUserId,nRankingUserName);
					}
				}
				else
				{
					shownoticemsg();
				}	
			}	
		}
		// gesture
		else if (v.getId() == R.id.ranking_change_to_menu
				|| v.getId() == R.id.ranking_menu_right_arrow) 
		{
			// The menu button and the menu's arrow both toggle the slide.
			if (isMenuVisible) 
			{
				scrollToContent();
			} 
			else 
			{
				scrollToMenu();
			}
		}
		else if (v.getId() == R.id.ranking_top_btn_today) 
		{
			// Each period button follows one pattern: store the period in the controller and in
			// m_nDateState, jump the list to its top, ask the detail for the new period, mark only
			// this button pressed, and slide the menu away.
			m_Controller.setDateState(RankActivity.STATE_DATE_TODAY);
			m_nDateState = RankActivity.STATE_DATE_TODAY;
			
			if(m_listView != null)
			{
				m_listView.setSelection(0);
			}
			m_Controller.reqRankDetailInfo();
			
	    	m_btnRankingToday.setBackgroundResource(R.drawable.ranking_top_btn_press);
	    	m_btnRankingThisWeek.setBackgroundDrawable(null);
	    	m_btnRankingThisMonth.setBackgroundDrawable(null);
	    	m_btnRankingTotal.setBackgroundDrawable(null);
			
	    	m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);

			scrollToContent();
		} 
		else if (v.getId() == R.id.ranking_top_btn_this_week) 
		{

			m_Controller.setDateState(RankActivity.STATE_DATE_THIS_WEEK);
			m_nDateState = RankActivity.STATE_DATE_THIS_WEEK;
			
			if(m_listView != null)
			{
				m_listView.setSelection(0);
			}
			m_Controller.reqRankDetailInfo();
			
	    	m_btnRankingToday.setBackgroundDrawable(null);
	    	m_btnRankingThisWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
	    	m_btnRankingThisMonth.setBackgroundDrawable(null);
	    	m_btnRankingTotal.setBackgroundDrawable(null);
			
	    	m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);

			scrollToContent();
		} 
		else if (v.getId() == R.id.ranking_top_btn_this_month) 
		{
			m_Controller.setDateState(RankActivity.STATE_DATE_THIS_MONTH);
			m_nDateState = RankActivity.STATE_DATE_THIS_MONTH;
			
			if(m_listView != null)
			{
				m_listView.setSelection(0);
			}
			m_Controller.reqRankDetailInfo();
			
	    	m_btnRankingToday.setBackgroundDrawable(null);
	    	m_btnRankingThisWeek.setBackgroundDrawable(null);
	    	m_btnRankingThisMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);
	    	m_btnRankingTotal.setBackgroundDrawable(null);
			
	    	m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);

			scrollToContent();
		}
		else if (v.getId() == R.id.ranking_top_btn_total) 
		{
			m_Controller.setDateState(RankActivity.STATE_DATE_TOTAL);
			m_nDateState = RankActivity.STATE_DATE_TOTAL;
			
			if(m_listView != null)
			{
				m_listView.setSelection(0);
			}
			m_Controller.reqRankDetailInfo();
	    	m_btnRankingToday.setBackgroundDrawable(null);
	    	m_btnRankingThisWeek.setBackgroundDrawable(null);
	    	m_btnRankingThisMonth.setBackgroundDrawable(null);
	    	m_btnRankingTotal.setBackgroundResource(R.drawable.ranking_top_btn_press);
			
	    	m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);

			scrollToContent();
		}
		else if (v.getId() == R.id.ranking_top_btn_yesterday) 
		{
			m_Controller.setDateState(RankActivity.STATE_DATE_YESTERDAY);
			m_nDateState = RankActivity.STATE_DATE_YESTERDAY;
			
			if(m_listView != null)
			{
				m_listView.setSelection(0);
			}
			m_Controller.reqRankDetailInfo();
			
			
	    	m_btnRankingToday.setBackgroundDrawable(null);
	    	m_btnRankingThisWeek.setBackgroundDrawable(null);
	    	m_btnRankingThisMonth.setBackgroundDrawable(null);
	    	m_btnRankingTotal.setBackgroundDrawable(null);
			
	    	m_btnRankingYesterday.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundDrawable(null);

			scrollToContent();
		}
		else if (v.getId() == R.id.ranking_top_btn_week) 
		{

			m_Controller.setDateState(RankActivity.STATE_DATE_WEEK);
			m_nDateState = RankActivity.STATE_DATE_WEEK;
			
			if(m_listView != null)
			{
				m_listView.setSelection(0);
			}
			m_Controller.reqRankDetailInfo();
			
	    	m_btnRankingToday.setBackgroundDrawable(null);
	    	m_btnRankingThisWeek.setBackgroundDrawable(null);
	    	m_btnRankingThisMonth.setBackgroundDrawable(null);
	    	m_btnRankingTotal.setBackgroundDrawable(null);
			
	    	m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundResource(R.drawable.ranking_top_btn_press);
			m_btnRankingMonth.setBackgroundDrawable(null);

			scrollToContent();
		} 
		else if (v.getId() == R.id.ranking_top_btn_month) 
		{
			m_Controller.setDateState(RankActivity.STATE_DATE_MONTH);
			m_nDateState = RankActivity.STATE_DATE_MONTH;
			
			if(m_listView != null)
			{
				m_listView.setSelection(0);
			}
			m_Controller.reqRankDetailInfo();
			
	    	m_btnRankingToday.setBackgroundDrawable(null);
	    	m_btnRankingThisWeek.setBackgroundDrawable(null);
	    	m_btnRankingThisMonth.setBackgroundDrawable(null);
	    	m_btnRankingTotal.setBackgroundDrawable(null);
			
	    	m_btnRankingYesterday.setBackgroundDrawable(null);
			m_btnRankingWeek.setBackgroundDrawable(null);
			m_btnRankingMonth.setBackgroundResource(R.drawable.ranking_top_btn_press);

			scrollToContent();
		}
		else if(v.getId() == R.id.ranking_my_infor_main_layout || v.getId() == R.id.ranking_menu_nickname_layout)
		{
			// Tapping the viewer's own info in the menu switches to the own record.
			JJLog.i(TAG, "call  initOwnInfo ");
			initOwnInfo();
		}	
	}

	@Override
	public void onClickRankingItem(View aItem, int aType) {
		// Row taps are only logged; the item type is not acted on.
		JJLog.i(TAG, "onClickRankingItem IN, a_nType=" + aType);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) 
	{
		// Watches gestures bound for child views and claims one only when a move has gone past
		// TOUCH_MAX_X_DISTENCE sideways while under TOUCH_MAX_Y_DISTENCE vertically: from a press
		// at (100, 200) a move to (140, 205) is claimed, one to (140, 215) is not. Once true is
		// returned, the rest of the gesture goes to this view's own touch handling; every other
		// case returns false.
		boolean intercepted = false;
		int distanceX = 0;
		int distanceY = 0;
        
        switch (event.getAction()) 
        {
        
        	case MotionEvent.ACTION_DOWN:
        	
        		xDown = event.getRawX();
        		yDown = event.getRawY();
        		isSwitchMenuContent = false;
        		JJLog.i(TAG, "ACTION_DOWN 1"+"   xDown=" + xDown+",yDown="+yDown);
        		break;
        
        	case MotionEvent.ACTION_MOVE:
        		
        		xMove = event.getRawX();
        		yMove = event.getRawY();

        		distanceX = (int) Math.abs(xMove - xDown);
        		distanceY = (int) Math.abs(yMove - yDown);
        		
        		JJLog.i(TAG, "ACTION_MOVE 1"
        					+"   xMove=" + xMove +",yMove="+yMove
        					+",distanceX="+distanceX+",distanceY="+distanceY);
        
        		if (distanceX > TOUCH_MAX_X_DISTENCE && distanceY < TOUCH_MAX_Y_DISTENCE) 
        		{
        			JJLog.i(TAG, "---ACTION_MOVE 1 return true---");
        			return true;
        		}
        
        		break;
        	case MotionEvent.ACTION_CANCEL:
        
        		JJLog.i(TAG, "ACTION_CANCEL 1 ");

        		break;
        	case MotionEvent.ACTION_UP:	
        		JJLog.i(TAG, "ACTION_UP 1 ");
        		break;
		}
        
        JJLog.i(TAG, "-------1 return false--------");
        
        return intercepted;
	}

	protected void onNextPageProcess() 
	{
		// Next-page hook reached from the footer; here it only logs, and since it is protected a
		// subclass can override it.
		JJLog.i(TAG, "onNextPageProcess()");
	}

	protected void onPrePageProcess() 
	{
		// Previous-page hook; here it only logs.
		JJLog.i(TAG, "onPrePageProcess()");

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{	
		// Drags the content with the finger and snaps on release. Every event is first fed to the
		// velocity tracker, and every event is consumed by returning true.
		createVelocityTracker(event);
		
		int distanceX = 0;
		int distanceY = 0;

		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				xDown = event.getRawX();
				yDown = event.getRawY();
				
				JJLog.i(TAG, "ACTION_DOWN 2"+"   xDown=" + xDown+",yDown="+yDown);
				
				break;
			case MotionEvent.ACTION_MOVE:
				xMove = event.getRawX();
				yMove = event.getRawY();
			
				// Signed: negative while moving left.
				distanceX = (int) (xMove - xDown);
				distanceY = (int) Math.abs(yMove - yDown);
				JJLog.i(TAG, "ACTION_MOVE 2"
						+"   xMove=" + xMove +",yMove="+yMove
						+",distanceX="+distanceX+",distanceY="+distanceY);
	
				if (isMenuVisible) 
				{
					// With the menu shown the drag starts from leftEdge, with it hidden from 0,
					// and the result is clamped to the two edges: with leftEdge −700, a 300-pixel
					// leftward drag from hidden gives −300, and a 900-pixel one stops at −700.
					contentParams.leftMargin = distanceX + leftEdge;
				} 
				else 
				{
					contentParams.leftMargin = distanceX;
				}
	
				if (contentParams.leftMargin < leftEdge) 
				{
					contentParams.leftMargin = leftEdge;
				} 
				else if (contentParams.leftMargin > rightEdge) 
				{
					contentParams.leftMargin = rightEdge;
				}
	
				content.setLayoutParams(contentParams);
				break;
	
			case MotionEvent.ACTION_UP:
				xUp = event.getRawX();
				yUp = event.getRawY();
				
				distanceY = (int) Math.abs(yUp - yDown);
				JJLog.i(TAG, "ACTION_UP 2 "+" xUp= " + xUp + ",yUp=" + yUp+",distanceY="+distanceY);
	
				// A leftward release with the menu hidden either completes to the menu or falls
				// back to the content; the rightward case with the menu shown mirrors it. A
				// release matching neither leaves the margin where the drag left it.
				if (wantToShowMenu()) 
				{
					if (shouldScrollToMenu()) 
					{
						scrollToMenu();
					} 
					else 
					{
						scrollToContent();
					}
				} 
				else if (wantToShowContent()) 
				{
					if (shouldScrollToContent()) 
					{
						scrollToContent();
					} 
					else 
					{
						scrollToMenu();
					}
				}
	
				// Released only after the should* helpers have read its velocity.
				recycleVelocityTracker();
				break;
		}
		return true;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		JJLog
				.i(TAG, "onWindowVisibilityChanged IN, visibility="
						+ visibility);
		// Each time the window becomes visible the adapter is told to redraw, picking up rows that
		// changed while it was hidden.
		super.onWindowVisibilityChanged(visibility);

		if (visibility == View.VISIBLE)
			refresh();
	}
	
	public void refresh() {
		// Before refreshListView has created the list this does nothing.
		boolean bl = m_listView != null;
		JJLog.i(TAG, "refresh() flag=" + bl);
		if (bl) {
			JJLog.i(TAG, "refresh() 1");
			RankingListAdapter rla = (RankingListAdapter) m_listView
					.getAdapter();
			if (rla != null) {
				JJLog.i(TAG, "refresh() 2");
				rla.notifyDataSetChanged();
			}
		}
	}
	
	public void refreshData() 
	{
		JJLog.i(TAG, "refreshData");
		
		// Turns RankingData's detail beans into RankingItemData rows; with no detail info it
		// returns and the rows stay as they were. When the add-info flag is false the detail list
		// replaces all rows; when true the add-detail list is appended after the existing ones.
		int index = 0;
		
		RankingDetailInfo rankingStatInfo = RankingData.getInstance().getRankingDetailInfo();
		if (rankingStatInfo == null) 
		{
			return;
		}
		
		List rankingList = null;
		
		if (!rankingStatInfo.getAddInfoListFlag()) 
		{
			rankingList = rankingStatInfo.getRankingDetailList();
			m_ItemData.clear();
		} 
		else
		{
			rankingList = rankingStatInfo.getRankingAddDetailList();
		}
		
		for(Object aObject: rankingList) 
		{
			RankingItemData nRankingItemData = new RankingItemData();

			// index counts from 0 within this call's list.
			nRankingItemData.setIndex(index);
			
			nRankingItemData.setUserId(((RankingInfoBean)aObject).getUserId());
			
			nRankingItemData.setScore( ( (RankingInfoBean)aObject).getScore());
			
			nRankingItemData.setNickName(((RankingInfoBean)aObject).getNickName());
			 
			nRankingItemData.setLoginid(((RankingInfoBean)aObject).getLoginid());
			
			nRankingItemData.setRank(((RankingInfoBean)aObject).getRank());
			
			nRankingItemData.setChcount(((RankingInfoBean)aObject).getChcount());
			
			nRankingItemData.setTrend(((RankingInfoBean)aObject).getTrend());
			
			nRankingItemData.setSelf(((RankingInfoBean)aObject).getSelf());
			
			m_ItemData.add(nRankingItemData);

			if(JJLog.DEBUG_ON)
			{
				JJLog.i(TAG, "index=" + index+", getUserId="+((RankingInfoBean)aObject).getUserId()+", getScore = "+((RankingInfoBean)aObject).getScore()
						+", getNickName = "+((RankingInfoBean)aObject).getNickName()+", getLoginid = "+((RankingInfoBean)aObject).getLoginid()+", getRank = "+((RankingInfoBean)aObject).getRank()
						+", getChcount = "+((RankingInfoBean)aObject).getChcount()
						+", getTrend = "+((RankingInfoBean)aObject).getTrend()
						);
			}
			
			index++; 
		}

		// m_ItemData is passed back to its own setter, so the adapter keeps reading the same list.
		setRankingItemData(m_ItemData);

		// for used display
		m_nFirstRankingPage = rankingStatInfo.getFirstPage();
		m_nLastRankingPage = rankingStatInfo.getLastPage();
		m_nCurRankingPageType = rankingStatInfo.getType();
		m_nRankingRankingCount = rankingStatInfo.getPageCount();
		
		
		if(JJLog.DEBUG_ON)
		{
			JJLog.i(TAG, " refreshData m_nFirstRoarPage = " + m_nFirstRankingPage+" m_nCurRoarPageType = "+m_nCurRankingPageType
						+" m_nRoarPageCount = "+ m_nRankingRankingCount+" m_nLastRankingPage = "+m_nLastRankingPage);
		}
		   
		// When updateRankingInfo calls this before the list exists, nothing is redrawn here and
		// initListView's new adapter shows the rows instead.
		refresh();
	}

	public void refreshListView() {
		// Creates the list and its adapter on first use only.
		if (m_listView == null)
			initListView();
	}

	public void refreshMatchInfoData() {
		
		// Redraws the match-detail list from the controller's data; it needs m_nMatchInfoView,
		// which findViews sets when the match layout is found.
		JJLog.i(TAG, "--refreshMatchInfoData--");
		
		//设置对战详情的list 信息
		m_nMatchInfoView.updateRankingInfo(m_Controller);
	}
	 
     public  void sendflower(String nickName, String rankDate,
    		 String rankType,String toUserId,String toUserName) 
     {	
    	// Packs the sender's own nickname, the board period and type, and the receiving user's ID
    	// and name into one request sent under the controller's game ID. showSendFlowerResultinfo
    	// shows a result message and reopens the button.
    	JJLog.i(TAG, "   ----send flower----");
    	
    	CPRankSendFlowerReq req = new CPRankSendFlowerReq();
		req.setRank(rankDate);
		req.setRankType(rankType);
		req.setNickName(nickName);
		req.setToUserId(toUserId);
		req.setToUserName(toUserName);
		m_Controller.askCommonHttpReq(m_Controller.getGameID(), req);
    	
      }
     
	@Override
	protected void setLayout() 
	{
		// Sizes the list columns, the vertical split and chart position, then scales the
		// send-flower button and the header background to rated dimensions.
		setListlayout();
		
		setNickNamelayout();
		
		Button nSendFlowerBTK = null;
    	nSendFlowerBTK = (Button) findViewById(R.id.ranking_send_flower_btn);
    	if(nSendFlowerBTK != null)
    	{
    		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) nSendFlowerBTK.getLayoutParams();
    		if(p != null)
    		{
    			p.width = JJDimen.getRateDimen(R.dimen.ranking_send_flower_btn_width);
    			p.height = JJDimen.getRateDimen(R.dimen.ranking_send_flower_btn_height);
    			nSendFlowerBTK.setLayoutParams(p);
    		}
    	}
    	
    	RelativeLayout nHeadRLyout = null;
    	nHeadRLyout = (RelativeLayout) findViewById(R.id.ranking_detai_header_bg_layout);
    	if(nHeadRLyout != null)
    	{
    		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) nHeadRLyout.getLayoutParams();
    		p.width = JJDimen.getRateDimen(R.dimen.ranking_detail_view_header_width);
    		p.height = JJDimen.getRateDimen(R.dimen.ranking_detail_view_header_height);
    		nHeadRLyout.setLayoutParams(p);
    	}
	}
	
	@Override
	protected void setListlayout()
	{
		// Column widths for the list header. The achievement board adds
		// ranking_list_item_tile_a_widthoffset to CommonDimen's achievement widths for rank,
		// nickname, champion count and score; every other board uses the plain widths.
		TextView nSetNameBnt = null;
		ViewGroup.LayoutParams buttonLayoutParams;
		
		nSetNameBnt = (TextView) findViewById(R.id.ranking_list_rank);
		
		nSetNameBnt = (TextView) findViewById(R.id.ranking_list_nickname);

		nSetNameBnt = (TextView) findViewById(R.id.ranking_list_champion_num);
		
		nSetNameBnt = (TextView) findViewById(R.id.ranking_list_score);
	
		nSetNameBnt = (TextView) findViewById(R.id.ranking_list_trend);
		
		if(RankActivity.STATE_ACHAMPION == m_nState)
		{ 
			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_rank);
			buttonLayoutParams = nSetNameBnt.getLayoutParams();
			buttonLayoutParams.width = (CommonDimen.m_nRankingListContentTitleAchRank_Width + m_Controller.getDimen(R.dimen.ranking_list_item_tile_a_widthoffset));
			
			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_nickname);
			buttonLayoutParams = nSetNameBnt.getLayoutParams();
			buttonLayoutParams.width = (CommonDimen.m_nRankingListContentTitleAchNickName_Width + m_Controller.getDimen(R.dimen.ranking_list_item_tile_a_widthoffset));
			
			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_champion_num);
			buttonLayoutParams = nSetNameBnt.getLayoutParams();
			buttonLayoutParams.width = (CommonDimen.m_nRankingListContentTitleAchAChampion_Width + m_Controller.getDimen(R.dimen.ranking_list_item_tile_a_widthoffset));
			
			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_score);
			buttonLayoutParams = nSetNameBnt.getLayoutParams();
			buttonLayoutParams.width = (CommonDimen.m_nRankingListContentTitleAchScore_Width + m_Controller.getDimen(R.dimen.ranking_list_item_tile_a_widthoffset));

			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_trend);
			nSetNameBnt.getLayoutParams().width = CommonDimen.m_nRankingListContentTitleAchTrend_Width;
		}
		else
		{
			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_rank);
			nSetNameBnt.getLayoutParams().width = CommonDimen.m_nRankingListRank_Width;
			
			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_nickname);
			nSetNameBnt.getLayoutParams().width = CommonDimen.m_nRankingListNickName_Width;

			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_champion_num);
			nSetNameBnt.getLayoutParams().width = CommonDimen.m_nRankingListAChampion_Width;
			
			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_score);
			nSetNameBnt.getLayoutParams().width = CommonDimen.m_nRankingListScore_Width;

			nSetNameBnt = (TextView) findViewById(R.id.ranking_list_trend);
			nSetNameBnt.getLayoutParams().width = CommonDimen.m_nRankingListTrend_Width;
		}
		
	}

    /**
     * Empty here; updateRankingInfo calls it right after the chart is filled, so a subclass can
     * add its own-rank display at that point.
     */
    protected void setMySelfRankingInfo()
    {
    	
    }
    
	public void setRankingItemData(List aItemData) 
	{
		// Replaces the list the adapter reads; call refresh afterwards to redraw.
		m_ItemData = aItemData;
	}
	
    protected void setScoreChartContent()
    {
    	// Fills the chart from m_nShowList with computed axes and a title of nickname + "的" +
    	// period wording + "积分"; the wording follows the controller's period key and defaults to
    	// the seven-day text.
    	JJLog.i(TAG, "setScoreChartContent IN");
    	if(m_nScoreChartView != null)
    	{	
    		
    		m_nScoreChartView.setVisibility(View.VISIBLE);
    		
        	JJLog.i(TAG, "setScoreChartContent IN 2");
        	
        	String nRankingRecentDaysNumberStr = "";
    		
    		if("today" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7天";
			}
			else if("thisweek" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7周";
			}
			else if("thismonth" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7月";
			}
			else if("total" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "总榜";
			}
			else if("lastday" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7天";
			}
			else if("week" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7周";
			}
			else if("month" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7月";
			}
			else
			{
				nRankingRecentDaysNumberStr = "近7天";
			}
        	
    		// getYScale needs a non-empty show list, which refreshShowData guarantees before
    		// calling here.
    		m_nScoreChartView.SetInfo(getXScale(), getYScale(),
    				getChartData(),
    					m_Controller.getRankingNickname()+"的"+nRankingRecentDaysNumberStr+"积分",m_nChartLayoutHeight);
    	}
    }

    protected void setScoreChartNoContent()
    {
    	// Placeholder chart used when there are no points: x labels are the seven past days, y
    	// labels fixed and all seven points 0, with the same title rule as setScoreChartContent.
    	JJLog.i(TAG, "setScoreChartNoContent IN");
    	if(m_nScoreChartView != null)
    	{
    		
    		initDate();
    		m_nScoreChartView.setVisibility(View.VISIBLE);
    		
        	JJLog.i(TAG, "setScoreChartNoContent IN 2");
        	
        	String nRankingRecentDaysNumberStr = "";
    		
    		if("today" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7天";
			}
			else if("thisweek" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7周";
			}
			else if("thismonth" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7月";
			}
			else if("total" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "总榜";
			}
			else if("lastday" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7天";
			}
			else if("week" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7周";
			}
			else if("month" == m_Controller.getRankingDate())
			{
				nRankingRecentDaysNumberStr = "近7月";
			}
			else
			{
				nRankingRecentDaysNumberStr = "近7天";
			}
    		// initDate stores the days newest first, so reading indices 6 down to 0 puts the
    		// oldest day on the left.
    		String[] nXScale = {(String) m_DateList.get(6),(String) m_DateList.get(5),(String) m_DateList.get(4),
    							(String) m_DateList.get(3),(String) m_DateList.get(2),(String) m_DateList.get(1), (String) m_DateList.get(0)};
    		
    		// Nine fixed labels with an empty first one, unlike getYScale's computed set that
    		// starts at 0.
    		String[] nYScale = {"", "1", "2", "3", "4", "5", "6","7","8"};
    		
    		String[] nData = {"0","0","0","0","0","0","0"};
    		
    		m_nScoreChartView.SetInfo(nXScale, nYScale,
    				nData,
    					m_Controller.getRankingNickname()+"的"+nRankingRecentDaysNumberStr+"积分",
    					m_nChartLayoutHeight);
    	}
    }
    
	protected void setTitleContent() 
	{
		// Picks the title image by board, then the project image by m_nActiveGameID; a game ID not
		// listed leaves the project image as the layout had it.
		ImageView nProjectNameV = null;
		
		ImageView nTitleImageV = (ImageView) findViewById(R.id.ranking_title_name);

		if (nTitleImageV != null) 
		{
			switch (m_nState) 
			{
				//专业榜
				case RankActivity.STATE_PROFESSION:
					nTitleImageV
						.setBackgroundResource(R.drawable.ranking_title_profession);
					
					nProjectNameV = (ImageView) findViewById(R.id.ranking_title_project_name);
					
					if(nProjectNameV != null)
					{
						if(m_nActiveGameID == 1019)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_lordhl);
						}
						//斗地主
						else if(m_nActiveGameID == 1001 
									|| m_nActiveGameID == 1)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_lord);
						}
						//德州
						else if(m_nActiveGameID == 1009)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_poker);
						}
						else if(m_nActiveGameID == 1035)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_pklord);
						}
						//麻将
						else if(m_nActiveGameID == 1002 
									|| m_nActiveGameID == 1017 )
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_mahjong);
						}
					}
					
					break;
				//实物榜
				case RankActivity.STATE_MATERIALOBJECT:
					nTitleImageV
						.setBackgroundResource(R.drawable.ranking_title_material_object);
					
					nProjectNameV = (ImageView) findViewById(R.id.ranking_title_project_name);
					
					if(nProjectNameV != null)
					{
						if(m_nActiveGameID == 1019)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_lordhl);
						}
						//斗地主
						else if(m_nActiveGameID == 1001 
									|| m_nActiveGameID == 1)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_lord);
						}
						//德州
						else if(m_nActiveGameID == 1009)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_poker);
						}
						else if(m_nActiveGameID == 1035)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_pklord);
						}
						//麻将
						else if(m_nActiveGameID == 1002 
									|| m_nActiveGameID == 1017 )
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_mahjong);
						}
					}
					
					break;
				//成就榜
				case RankActivity.STATE_ACHAMPION:
					nTitleImageV
						.setBackgroundResource(R.drawable.ranking_title_a_champion);
					
					nProjectNameV = (ImageView) findViewById(R.id.ranking_title_project_name);
					
					if(nProjectNameV != null)
					{
						if(m_nActiveGameID == 1019)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_lordhl);
						}
						//斗地主
						else if(m_nActiveGameID == 1001 
									|| m_nActiveGameID == 1)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_lord);
						}
						//德州
						else if(m_nActiveGameID == 1009)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_poker);
						}
						else if(m_nActiveGameID == 1035)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_pklord);
						}
						//麻将
						else if(m_nActiveGameID == 1002 
									|| m_nActiveGameID == 1017 )
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_mahjong);
						}
					}
					
					break;
				//默认赚金榜
				default:
					nTitleImageV
						.setBackgroundResource(R.drawable.ranking_title_daily_gold);
					
					nProjectNameV = (ImageView) findViewById(R.id.ranking_title_project_name);
					
					if(nProjectNameV != null)
					{
						if(m_nActiveGameID == 1019)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_lordhl);
						}
						//斗地主
						else if(m_nActiveGameID == 1001 
									|| m_nActiveGameID == 1)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_lord);
						}
						//德州
						else if(m_nActiveGameID == 1009)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_poker);
						}
						else if(m_nActiveGameID == 1035)
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_pklord);
						}
						//麻将
						else if(m_nActiveGameID == 1002 
									|| m_nActiveGameID == 1017 )
						{
							nProjectNameV.setBackgroundResource(R.drawable.ranking_title_mahjong);
						}
					}
					
					break;
			}
		}
	}

	protected void setupListen() {
		// Needs findViews to have run, since a null button is skipped without notice. The bottom
		// tabs and flower button get their listeners in findViews or initOwnInfo instead.
		if (m_btnRankingReturn != null) {
			m_btnRankingReturn.setOnClickListener(this);
		}

		if (m_btnRankingRefresh != null) {
			m_btnRankingRefresh.setOnClickListener(this);
		}
		
		if (m_btnRankingRule != null) {
			m_btnRankingRule.setOnClickListener(this);
		}
		
		if (m_btnRankingChangeMenu != null) 
		{
			m_btnRankingChangeMenu.setOnClickListener(this);
		}
		
		if (m_btnRankingToday != null) {
			m_btnRankingToday.setOnClickListener(this);
		}
		if (m_btnRankingThisWeek != null) {
			m_btnRankingThisWeek.setOnClickListener(this);
		}
		if (m_btnRankingThisMonth != null) {
			m_btnRankingThisMonth.setOnClickListener(this);
		}
		if (m_btnRankingTotal != null) {
			m_btnRankingTotal.setOnClickListener(this);
		}
		if (m_btnRankingYesterday != null) {
			m_btnRankingYesterday.setOnClickListener(this);
		}
		if (m_btnRankingWeek != null) {
			m_btnRankingWeek.setOnClickListener(this);
		}
		if (m_btnRankingMonth != null) {
			m_btnRankingMonth.setOnClickListener(this);
		}
		
		RelativeLayout nRelewayout = null;
		nRelewayout = (RelativeLayout)findViewById(R.id.ranking_menu_nickname_layout);
		if(nRelewayout != null)
		{
			nRelewayout.setOnClickListener(this);
		}
		
	}
	
    public   void   showFlowerinfo(int today_flowers,int total_flowers)
    {
    	// Writes today's and the total flower counts as plain numbers; a text view that is not
    	// found is skipped.
    	String nNewFlowerStr = "";
    	String nTotalFlowerStr = "";
    	
    	JJLog.i(TAG, "showFlowerinfo"+"  today_flowers" + today_flowers+",total_flowers="+total_flowers);
        nNewFlowerStr += today_flowers;
    	nTotalFlowerStr += total_flowers;
    	
		TextView nFlowerNumbers = (TextView) findViewById(R.id.ranking_detail_flower_total_number);
		if(nFlowerNumbers != null)
		{
			nFlowerNumbers.setText(nTotalFlowerStr);	
		}
		
		TextView nToDayFlowers = (TextView) findViewById(R.id.ranking_today_newflower);
		if(nToDayFlowers != null)
		{	
			nToDayFlowers.setText(nNewFlowerStr);
		}

    }
    
    public   void   showSendFlowerResultinfo(String a_ResultMsg)
    {
    	// A null message does nothing, leaving m_bFlowerIsSending set. Otherwise it asks the
    	// ranked user's flower count again, shows the message as a short toast (duration 0),
    	// stores today as the last send date, and re-enables sending three seconds later.
    	if(a_ResultMsg != null)
    	{

    		getFlowerNumber(""+m_Controller.getRankingUserId());
    		
    		prompt(m_Context, a_ResultMsg, 0);
    		
    		m_Controller.setRankSendFlowerDate(m_nCurrentDate);
    		m_Controller.getHandler().postDelayed(new ShowResultRunnable(this),3000L);
    	}
    }
    
    public   void   shownoticemsg()
    {
    	// Shown when the daily check fails: "赠送" sends through SendFlowerConfirmListener anyway,
    	// "取消" only closes.
    	AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
		builder.setTitle("温馨提示");
		builder.setMessage("每天只能赠送1次哦！");

		builder.setPositiveButton("赠送",new SendFlowerConfirmListener(this));
		builder.setNeutralButton("取消",  new SendFlowerCancelListener(this)); 

		builder.show();

    }
    
	public void updateRankingInfo() 
	{
		// Order matters: rows are rebuilt before refreshListView creates the adapter on first use,
		// the scroll listener is set once the list exists, and the flower count request goes last.
		JJLog.i(TAG, "updateRankingInfo IN, ");
		refreshData();
		refreshShowData();
		setMySelfRankingInfo();
		refreshListView();
		
		resetScroll();
		
		getFlowerNumber(""+m_Controller.getRankingUserId());
	}

	/**
	 * Slides the content panel by the given step every 20 ms until it reaches leftEdge (menu
	 * shown, negative step) or rightEdge (content shown, positive step).
	 */
	private class ScrollAsyncTask extends AsyncTask<Integer, Integer, Integer> {
		private final RankingDetailView m_Owner;

		ScrollAsyncTask(RankingDetailView owner) {
			m_Owner = owner;
		}

		@Override
		protected Integer doInBackground(Integer... speed) {
			// Starts from the current margin so a slide continues from wherever a drag left it.
			// Each step publishes the new margin and waits 20 ms; the step past an edge is clamped
			// and ends the loop. From 0 to −700 at 30 pixels that is 23 published steps, about 460
			// ms, before the final −700.
			int leftMargin = m_Owner.contentParams.leftMargin;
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
			// The sign of the step alone sets the flag, so any slide toward leftEdge marks the
			// menu as shown.
			m_Owner.isMenuVisible = speed[0] < 0;
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			// Runs on the UI thread, where layout params may be changed.
			m_Owner.contentParams.leftMargin = leftMargin[0];
			m_Owner.content.setLayoutParams(m_Owner.contentParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			// Applies the clamped end margin, which publishProgress never sent.
			m_Owner.contentParams.leftMargin = leftMargin;
			m_Owner.content.setLayoutParams(m_Owner.contentParams);
		}
	}

	/**
	 * The footer's "more" text: shows the loading state and asks the next page.
	 */
	private class FooterRefreshClickListener implements View.OnClickListener {
		private final RankingDetailView m_Owner;

		FooterRefreshClickListener(RankingDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View v) {
			// Swaps the refresh text for the loading text and spinner, so RankingScrollListener's
			// visibility check stops repeat requests until the text is shown again.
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
	private class RankingScrollListener implements AbsListView.OnScrollListener {
		private final RankingDetailView m_Owner;

		RankingScrollListener(RankingDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getCount includes any footer, so the last visible position reaching count − 1 means
			// the list's end is in view.
			if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
					&& view.getLastVisiblePosition() == view.getCount() - 1
					&& m_Owner.mRefreshViewFooterText != null
					&& m_Owner.mRefreshViewFooterText.getVisibility() == View.VISIBLE) {
				m_Owner.mRefreshViewFooterText.performClick();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * A detail row's clicks go to this view's onClickRankingItem.
	 */
	private class ItemClickListener implements RankingDetailItemView.OnClickRankingItemListener {
		private final RankingDetailView m_Owner;

		ItemClickListener(RankingDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRankingItem(View a_View, int a_nType) {
			m_Owner.onClickRankingItem(a_View, a_nType);
		}
	}

	/**
	 * Exposes m_ItemData to the ListView; rows are built by getListView.
	 */
	private class RankingListAdapter extends BaseAdapter {
		private final RankingDetailView m_Owner;

		RankingListAdapter(RankingDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public int getCount() {
			// Reads the owner's current list on every call, so a list swapped by
			// setRankingItemData is seen at the next redraw.
			return m_Owner.m_ItemData.size();
		}

		@Override
		public Object getItem(int position) {
			return m_Owner.m_ItemData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as IDs; rows carry no stable ID of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return m_Owner.getListView(position, convertView, parent);
		}
	}

	/**
	 * Runs 3 s after a send's result: the flower button takes taps again.
	 */
	private class ShowResultRunnable implements Runnable {
		private final RankingDetailView m_Owner;

		ShowResultRunnable(RankingDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void run() {
			m_Owner.m_bFlowerIsSending = false;
		}
	}

	/**
	 * The notice's "赠送": sends the flower as the button does once the daily check passes.
	 */
	private class SendFlowerConfirmListener implements DialogInterface.OnClickListener {
		private final RankingDetailView m_Owner;

		SendFlowerConfirmListener(RankingDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A null nickname sends nothing but still closes the dialog.
			String nMyNickName = m_Owner.m_Controller.getNickname();
			if (nMyNickName != null) {
				m_Owner.m_bFlowerIsSending = true;
				m_Owner.sendflower(nMyNickName, m_Owner.m_Controller.getSendFlowerRankingDate(),
						"" + m_Owner.m_Controller.getRankingType(), "" + m_Owner.m_Controller.getRankingUserId(),
						m_Owner.m_Controller.getRankingNickname());
			}
			dialog.dismiss();
		}
	}

	/**
	 * The notice's "取消": closes it.
	 */
	private class SendFlowerCancelListener implements DialogInterface.OnClickListener {
		private final RankingDetailView m_Owner;

		SendFlowerCancelListener(RankingDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
