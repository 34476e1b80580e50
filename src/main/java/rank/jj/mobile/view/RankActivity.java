/*
 * Runs the ranking screens. It keeps a stack of RankBaseView pages, builds CPRank requests and
 * sends them through a host-supplied rankListen, then parses the replies into RankingData and
 * RankDataAdapter. It turns those replies into events for the view on top of the stack. The
 * listener, the Handler and the Resources are static, so startRankActivity stores the listener
 * before the activity starts, and every instance reads the same ones. onCreate runs init first, so
 * dimensions, resources and the seven-entry date list exist before the first list request and
 * view. List requests record the ranking type and date key, and setters record the selected user
 * and date index; later detail, match and flower requests reuse them. The list, rank, flower and
 * match-detail reply handlers each dispatch an event to handleEvent, which closes the loading
 * dialog before doing anything else.
 */
package rank.jj.mobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import rank.jj.R;
import rank.jj.mobile.def.JJGameDefine;
import rank.jj.mobile.util.JJDimen;
import rank.jj.mobile.viewstack.RankViewStack;
import rank.jj.service.data.db.RankDataAdapter;
import rank.jj.service.data.model.RankingDetailBean;
import rank.jj.service.data.model.RankingDetailInfo;
import rank.jj.service.data.model.RankingDetailPageInfo;
import rank.jj.service.data.model.RankingInfoBean;
import rank.jj.service.data.model.RankingPageInfo;
import rank.jj.service.data.model.RankingRuleBean;
import rank.jj.service.data.model.RankingRuleCreditBean;
import rank.jj.service.data.model.RankingRuleInfo;
import rank.jj.service.data.model.RankingShowBean;
import rank.jj.service.data.ranking.RankingData;
import rank.jj.service.events.lobby.CPRankGetFlowerEvent;
import rank.jj.service.events.lobby.CPRankSendFlowerEvent;
import rank.jj.service.events.lobby.IJJEvent;
import rank.jj.service.events.lobby.JJEvent;
import rank.jj.service.events.lobby.RankingChangeDetailEvent;
import rank.jj.service.events.lobby.RankingChangeInfoEvent;
import rank.jj.service.events.lobby.RankingChangeRuleEvent;
import rank.jj.service.events.lobby.RankingMatchDetailEvent;
import rank.jj.service.log.JJLog;
import rank.jj.service.msg.commonprotocol.CPRankAck;
import rank.jj.service.msg.commonprotocol.CPRankGetFlowerAck;
import rank.jj.service.msg.commonprotocol.CPRankListAck;
import rank.jj.service.msg.commonprotocol.CPRankListReq;
import rank.jj.service.msg.commonprotocol.CPRankReq;
import rank.jj.service.msg.commonprotocol.CPRankRuleAck;
import rank.jj.service.msg.commonprotocol.CPRankRuleReq;
import rank.jj.service.msg.commonprotocol.CPRankSendFlowerAck;
import rank.jj.service.msg.commonprotocol.CPRankUtil;
import rank.jj.service.msg.commonprotocol.CPSomebodyRankAck;
import rank.jj.service.msg.commonprotocol.CPSomebodyRankReq;
import rank.jj.service.msg.customprotocol.CPSomebodyRankMatchDetailAck;
import rank.jj.service.msg.customprotocol.CPSomebodyRankMatchDetailReq;
import rank.jj.service.msg.customprotocol.CustomCPRankAck;
import rank.jj.service.msg.customprotocol.CustomCPRankUtil;

/**
 * A single activity holds every ranking page; moving between pages swaps the content view rather
 * than starting new activities.
 */
public class RankActivity extends Activity{

	/**
	 * Pages pushed by onChangeView and popped by askReturnUpper. The top page is the one that
	 * receives events in handleEvent.
	 */
	private RankViewStack m_RankViewStack = new RankViewStack();
	/**
	 * The last view passed to onChangeView, even when that call changed nothing. onDestroy tears
	 * down only this view.
	 */
	private View m_View = null;
	
	private int gameId = 0;
	
	public final static String PAGE_TYPE = "type";
	public static final int RANK_WHAT_ON_BEGIN = 0;
	public static final int RANK_WHAT_ON_GET_LIST =1;
	public static final int RANK_WHAT_ON_GET_RULE = 2;
	public static final int RANK_WHAT_ON_GET_SOMEBODY_DETAIL = 3;
	public static final int RANK_WHAT_ON_GET_FLOWER = 4;
	public static final int RANK_WHAT_ON_SEND_FLOWER= 5;
	public static final int RANK_WHAT_ON_GET_RANK_MATCH = 6;
	public static final int RANK_WHAT_ON_GET_SOMEBODY_RANK = 7;
	public static final int RANK_WHAT_ON_END = 46;
	
	private static final String TAG = "RankActivity";
	
	/**
	 * Static, so every instance and both timed dialog tasks post to the same Handler. It is
	 * created lazily by getHandler.
	 */
	private static Handler m_Handler = null;
	/**
	 * Set by init from the activity's context. Until then, the static resource getters below
	 * return 0.
	 */
	private static Resources m_Res = null;
	/**
	 * Static host callbacks. They are set by startRankActivity or setRankListen and read by static
	 * methods such as updateRankingRuleReq, so they outlive any one activity instance.
	 */
	private static rankListen m_RankListen = null;
	
	/**
	 * The only loading dialog. The create methods do nothing while it is non-null, so at most one
	 * is shown, and every destroy path nulls it.
	 */
	Dialog m_progressCancelableDialog;
	
	/**
	 * Number of yyyyMMdd day strings initDate builds. getRankingDetailInfoDate returns 0 for any
	 * index at or beyond this bound.
	 */
	public final static int DATA_LIST_MAX_INDEX = 7;
	
	/**
	 * Time in milliseconds (60 s) after which the refresh-hint dialog from reqRankListPage closes
	 * itself.
	 */
	public static final int WAIT_FEED_BACK_TIME = 60*1000;
	
	/**
	 * Page kind. getCentainType and getCentainState convert it to and from the server's type codes
	 * 10, 20, 40 and 30.
	 */
	private int m_nState = STATE_DAILYGOLD;
	public static final int STATE_DAILYGOLD = 1;
	public static final int STATE_PROFESSION = 2;
	public static final int STATE_MATERIALOBJECT = 3;
	public static final int STATE_ACHAMPION= 4;
	
	/**
	 * The two date states are only stored and returned here, through the getters and setters.
	 * Their values are the STATE_DATE constants that getDateStateStr and initDataState translate.
	 */
	private int m_nDateState = STATE_DATE_TODAY;
	private int m_nDailyGoldDateState = STATE_DATE_TODAY;

	
	public static final int STATE_DATE_TODAY =1;
	public static final int STATE_DATE_THIS_WEEK = 2;
	public static final int STATE_DATE_THIS_MONTH = 3;
	public static final int STATE_DATE_TOTAL = 4;
	public static final int STATE_DATE_YESTERDAY = 5;
	public static final int STATE_DATE_WEEK = 6;
	public static final int STATE_DATE_MONTH = 7;
	
	/**
	 * Selection carried from a list request to the detail requests. reqRankListPage sets the type
	 * and date key, and reqRankDetailInfo and reqRankMatchDeatilInfo read them back.
	 */
	private String m_nRankingDate = null;
	private int m_nRankingType = 0;
	private int m_nRankingUserId = 0;
	private String m_strRankingNickname = null;
	private int m_nTotalScore = 0;
	private int m_nTotalRank =0;
	
	/**
	 * The date word of the last list request, in the send-flower vocabulary of reqRankListPage
	 * ("yesterday", "lastweek", "lastmonth" for states 5 to 7).
	 */
	private String m_nSendFlowerRankingDate = null;
	
	private int m_nOwnTotalScore = 0;
	private int m_nOwnTotalRank =0;
	
	/**
	 * Holds exactly what initDate appends: yyyyMMdd strings, with today at index 0 and each later
	 * index one day earlier.
	 */
	private List m_DateList = new ArrayList<String>();	
	private int m_nDateListIndex = 0;
	
	
	
	public void setSendFlowerRankingDate(String m_nSendFlowerRankingDate) {
		this.m_nSendFlowerRankingDate = m_nSendFlowerRankingDate;
	}

	public String getSendFlowerRankingDate() {
		return m_nSendFlowerRankingDate;
	}

	public void setOwnRankingTotalRank(int m_nOwnTotalRank) {
		this.m_nOwnTotalRank = m_nOwnTotalRank;
	}

	public void setOwnRankingTotalScore(int m_nOwnTotalScore) {
		this.m_nOwnTotalScore = m_nOwnTotalScore;
	}

	public int getOwnRankingTotalRank() {
		return m_nOwnTotalRank;
	}

	public int getOwnRankingTotalScore() {
		return m_nOwnTotalScore;
	}



	public int getRankingTotalScore() {
		return m_nTotalScore;
	}

	public int getRankingTotalRank() {
		return m_nTotalRank;
	}


	public void setRankingTotalRank(int m_nTotalRank) {
		this.m_nTotalRank = m_nTotalRank;
	}

	public void setRankingTotalScore(int m_nTotalScore) {
		this.m_nTotalScore = m_nTotalScore;
	}

	public String getRankingNickname() {
		return m_strRankingNickname;
	}

	public void setRankingNickname(String m_strRankingNickname) {
		this.m_strRankingNickname = m_strRankingNickname;
	}

	public int getRankingUserId() {
		return m_nRankingUserId;
	}

	public void setRankingUserId(int m_nUserId) {
		this.m_nRankingUserId = m_nUserId;
	}

	public void setRankingType(int rankingType) {
		this.m_nRankingType = rankingType;
	}

	public int getRankingType() {
		return m_nRankingType;
	}

	public void setRankingDate(String date) {
		this.m_nRankingDate = date;
	}

	public String getRankingDate() {
		return m_nRankingDate;
	}
	
	
	public int getDailyGoldDateState() {
		JJLog.i(TAG , "  getDailyGoldDateState   m_nDailyGoldDateState=" + m_nDailyGoldDateState);
		return m_nDailyGoldDateState;
	}
	
	public void setDailyGoldDateState(int nDailyGoldDateState) {
		this.m_nDailyGoldDateState = nDailyGoldDateState;
	}
	
	public int getDateState() {
		JJLog.i(TAG , "  getDateState   m_nDateState=" + m_nDateState);
		return m_nDateState;
	}
	
	public void setDateState(int nDateState) {
		this.m_nDateState = nDateState;
	}
	
	
	public int getState() {
		return m_nState;
	}
	
	public void setState(int nState) {
		this.m_nState = nState;
	}
	
	/**
	 * This getter and the others down to getVersionRecord ask the listener. Without one they fall
	 * back to a fixed default (1001 here), and the matching setters do nothing.
	 */
	public int getGameID(){
		int nGameID = 1001;
		
		if(m_RankListen != null){
			nGameID = m_RankListen.OnGetGameID();
		}
		return nGameID;
	}
	
	/**
	 * True only when the listener reports game id 1. With no listener the default is 1001, so the
	 * result is false.
	 */
	public boolean gameIDIsJJLobby(){
		return getGameID() == 1;
	}
	
	public int getRankGameID(){
		int nRankGameID = 1001;
		
		if(m_RankListen != null){
			nRankGameID = m_RankListen.OnGetRankGameID();
		}
		return nRankGameID;		
	}
	
	public int getUserID(){
		int nUserID = 0;
		
		if(m_RankListen != null){
			nUserID = m_RankListen.OnGetUserID();
		}
		
		return nUserID;
	}
	
	public String getNickname(){
		String strNickname = "无名";
		
		if(m_RankListen != null){
			strNickname = m_RankListen.OnGetNickname();
		}
		
		return strNickname;
	}
	
	/**
	 * The package id selects the game list that updateRankingRuleReq refreshes: 1 and 2 each use a
	 * fixed set, and any other value uses one id.
	 */
	public int getPackageId(){
		int nPackageID = 2;
		
		if(m_RankListen != null){
			nPackageID = m_RankListen.OnGetPackageId();
		}
		
		return nPackageID;
	}
	
	public String getRankSendFlowerDate(){
		String nDate = "2013-11-22";
		if(m_RankListen != null){
			nDate = m_RankListen.OnGetRankSendFlowerDate();
		}
		return nDate;
	}
	
	public int getRankSendFlowerCounts(){
		int nCounts = 0;
		if(m_RankListen != null){
			nCounts = m_RankListen.OnGetRankSendFlowerCounts();
		}
		return nCounts;
	}
	
	public void setRankSendFlowerDate(String strDate){
		if(m_RankListen != null){
			m_RankListen.OnSetRankSendFlowerDate(strDate);
		}
	}
	
	public void setRankSendFlowerCounts(int nCounts){
		if(m_RankListen != null){
			m_RankListen.OnSetRankSendFlowerCounts(nCounts);
		}
	}
	
	public int getCurVersion(){
		int nVersion = 0;
		if(m_RankListen != null){
			nVersion = m_RankListen.OnGetCurVersion();
		}
		return nVersion;
	}

	public int getVersionRecord(){
		int nVersion = 0;
		if(m_RankListen != null){
			nVersion = m_RankListen.OnGetVersionRecord();
		}
		return nVersion;
	}

	/**
	 * Handler() binds to the Looper of the thread that first calls this. That thread must have a
	 * Looper, and later calls reuse the same Handler.
	 */
	public static Handler getHandler(){
		if(m_Handler == null){
			m_Handler = new Handler();
		}
		return m_Handler;
	}
	
	/**
	 * Returns 0 until init has stored Resources, so callers cannot tell a missing value from a
	 * real color 0.
	 */
	public static int getResColor(int m_nIDR_Color){
		int nColor = 0;
		
		if(m_Res != null)
			nColor = m_Res.getColor(m_nIDR_Color);
		
		return nColor;
	}
	
	public static float getOneDP(){
		float nOneDP = 0;
		
		if(m_Res != null)
			nOneDP = m_Res.getDimension(R.dimen.screen_one_point_size);
			
		return nOneDP;
	}
	
	/**
	 * Truncates the float dimension. For example, 12.7 px becomes 12. getDimensionPixelSize below
	 * rounds to the nearest pixel instead (12.7 becomes 13).
	 */
	public static int getDimen(int m_nIDR_Dimension){
		int nDimension = 0;
		
		if(m_Res != null)
			nDimension = (int)m_Res.getDimension(m_nIDR_Dimension);
		
		return nDimension;
	}

	public static int getDimensionPixelSize(int m_nIDR_DimensionPixelSize){
		int nDimension = 0;
		
		if(m_Res != null)
			nDimension = m_Res.getDimensionPixelSize(m_nIDR_DimensionPixelSize);
		
		return nDimension;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		JJLog.i(TAG, "onKeyDown IN");
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		JJLog.i(TAG, "onKeyUp IN");
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		JJLog.i(TAG, "dispatchTouchEvent IN");
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Back does not go straight to the system handler. It pops one ranking page, and the activity
	 * finishes only when a single page remains.
	 */
	@Override
	public void onBackPressed() {
		JJLog.i(TAG, "onBackPressed in,m_RankViewStack.size()="+m_RankViewStack.size()+",stack="+m_RankViewStack.getViewList());
		askReturnUpper();
	}
	
	/**
	 * Passes the longer screen side as the row size and the shorter as the column size, so the
	 * result does not depend on orientation. For example, 720x1280 and 1280x720 both give row 1280
	 * and column 720.
	 */
	private void setJJDimen(Context a_Context){
		JJLog.i(TAG,"setJJDimen IN");
		
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nScreenW = dm.widthPixels;
		int nScreenH = dm.heightPixels;
		
		// A display that reports a zero side leaves JJDimen untouched.
		if((nScreenW == 0)||(nScreenH == 0))
			return;
		int nScreenRow = nScreenW;
		int nScreenColumn = nScreenH;
		
		if(nScreenW <= nScreenH){
			nScreenRow = nScreenH;
			nScreenColumn = nScreenW;
		}
		JJDimen.getInstance().initJJDimen(a_Context,nScreenRow,nScreenColumn);
	}
	
	/**
	 * The listener must be stored before startActivity, because the new instance's onCreate reads
	 * the static field at once. With a null activity nothing changes, not even the listener.
	 */
	public static void startRankActivity(Activity activity,int a_nState,rankListen rankListen){
		JJLog.i(TAG, "startRankActivity IN");
		if(activity != null)
		{
			m_RankListen = rankListen;
			JJLog.i(TAG, "startRankActivity IN 1");
			Intent i = new Intent(activity, RankActivity.class);
			JJLog.i(TAG, "startRankActivity IN 2");
			i.putExtra(PAGE_TYPE, a_nState);
			JJLog.i(TAG, "startRankActivity IN 3");
			activity.startActivity(i);
			JJLog.i(TAG, "startRankActivity IN 4");
			
		}
	}
		
	/**
	 * Writes the static field, so this also replaces the listener seen by other instances and by
	 * the static methods.
	 */
	public void setRankListen(rankListen a_RankListen){
		m_RankListen = a_RankListen;
	}
	
	
	/**
	 * Registers this instance with the host, then requests page 1 of today's list for the kind in
	 * the PAGE_TYPE extra (daily gold by default) and shows the list page. init must run first,
	 * because the request and the view use JJDimen, the static Resources and the date list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JJLog.i(TAG, "onCreate IN");
		if(m_RankListen !=null){
			JJLog.i(TAG, "onCreate IN m_RankListen != null");
			m_RankListen.OnSetRankActivity(this);
		}
		Intent intent = getIntent();
		if(intent != null){		
			init(this);
			m_nState = intent.getIntExtra(PAGE_TYPE, STATE_DAILYGOLD);
			// initDataState("today") gives STATE_DATE_TODAY. reqRankListPage turns that into the
			// date key "today" and stores the type and date for later detail requests.
			reqRankListPage(initDataState("today"),getCentainType(m_nState),1);
			onChangeView(new RankingListBaseView(this,this,m_nState));
			
		}
		
	}
	
	//确定当前是 今日土豪 ， thisweek,thisday;
	public int initDataState(String nDate){
		
		// Maps a date key to its STATE_DATE constant, using the same words that getDateStateStr
		// returns. Any unknown key falls back to STATE_DATE_TODAY.
		int nDateNum = STATE_DATE_TODAY;
		if("today" == nDate){
			nDateNum = STATE_DATE_TODAY;
		}
		else if("thisweek" == nDate){
			nDateNum = STATE_DATE_THIS_WEEK;
		}
		else if("thismonth" == nDate){
			nDateNum = STATE_DATE_THIS_MONTH;
		}
		else if("total" == nDate){
			nDateNum = STATE_DATE_TOTAL;
		}
		else if("lastday" == nDate){
			nDateNum = STATE_DATE_YESTERDAY;
		}
		else if("week" == nDate){
			nDateNum = STATE_DATE_WEEK;
		}
		else if("month" == nDate){
			nDateNum = STATE_DATE_MONTH;
		}
		JJLog.i(TAG,"initDataState, nDateNum="+nDateNum);
		return nDateNum;
	}
	
	/**
	 * Inverse of getCentainType: 10 maps to daily gold, 20 to profession, 40 to material object
	 * and 30 to champion. Any other code gives STATE_DAILYGOLD.
	 */
	public int getCentainState(int nType){
		int nState = STATE_DAILYGOLD;
		
		if(10 == nType){
			nState = STATE_DAILYGOLD;
		}
		else if(20 == nType){
			nState = STATE_PROFESSION;
		}
		else if(40 == nType){
			nState = STATE_MATERIALOBJECT;
		}
		else if(30 == nType){
			nState = STATE_ACHAMPION;
		}
		
		JJLog.i(TAG,"initState, nState="+nState);
		return nState;
	}
	
	/**
	 * Converts a page kind to the type code sent in CPRankListReq. For example,
	 * STATE_MATERIALOBJECT (3) gives 40. Unknown kinds give 10.
	 */
	public int getCentainType(int nState){
		int nType = 10;
		
		if((STATE_DAILYGOLD) == nState){
			nType = 10;
		}
		else if((STATE_PROFESSION) == nState){
			nType = 20;
		}
		else if((STATE_MATERIALOBJECT) == nState){
			nType = 40;
		}
		else if(STATE_ACHAMPION == nState){
			nType = 30;
		}
		
		JJLog.i(TAG,"initDataState, nType="+nType);
		return nType;
	}
	
	/**
	 * Static, and does nothing without a listener. Each request carries the stored last-update
	 * times of rules and match credits for its game, and handleRankingRuleHttpAck writes those
	 * times back when the reply arrives.
	 */
	public static void updateRankingRuleReq(int a_gameID){
		JJLog.i(TAG,"updateRankingRuleReq gameId=" + a_gameID);
		if(m_RankListen != null){
			// Package id 1 refreshes every id in JJGameDefine.m_nGameIDArray, package 2 refreshes
			// three fixed ids, and any other package refreshes only a_gameID.
			if(m_RankListen.OnGetPackageId() == 1){
				for(int a_nGameId:JJGameDefine.m_nGameIDArray){
					CPRankRuleReq rMsg = new CPRankRuleReq();
					
					rMsg.setRuleUpTime(RankDataAdapter.getInstance().getRankRuleLastUpdate(a_nGameId));
					rMsg.setMatchUpTime(RankDataAdapter.getInstance().getRankMatchCreditLastUpdate(a_nGameId));
					rMsg.setGameid(a_nGameId);
					String msg = "";
					
					try{
						msg = rMsg.build();
						m_RankListen.OnAskCommonHttpReq(a_nGameId,rMsg.getMsgId(), msg);
						// Recorded only after a successful send. A build that throws is logged,
						// and the loop moves on to the next game.
						CPRankUtil.addWaitMsg(rMsg.getMsgId(), rMsg);
					}catch(Exception ex){
						JJLog.e(TAG,"updateRankingRuleReq build, msg=" + ex.getMessage());
						ex.printStackTrace();
					}
				}
			
			}else if(m_RankListen.OnGetPackageId() == 2){
				for(int a_nGameId:new int[]{1001, 1019, 1035}){
					CPRankRuleReq rMsg = new CPRankRuleReq();
					
					rMsg.setRuleUpTime(RankDataAdapter.getInstance().getRankRuleLastUpdate(a_nGameId));
					rMsg.setMatchUpTime(RankDataAdapter.getInstance().getRankMatchCreditLastUpdate(a_nGameId));
					rMsg.setGameid(a_nGameId);
					String msg = "";
					
					try{
						msg = rMsg.build();
						m_RankListen.OnAskCommonHttpReq(a_nGameId,rMsg.getMsgId(), msg);
						CPRankUtil.addWaitMsg(rMsg.getMsgId(), rMsg);
					}catch(Exception ex){
						JJLog.e(TAG,"updateRankingRuleReq build, msg=" + ex.getMessage());
						ex.printStackTrace();
					}
				}
			}else{
				CPRankRuleReq rMsg = new CPRankRuleReq();
				
				rMsg.setRuleUpTime(RankDataAdapter.getInstance().getRankRuleLastUpdate(a_gameID));
				rMsg.setMatchUpTime(RankDataAdapter.getInstance().getRankMatchCreditLastUpdate(a_gameID));
				rMsg.setGameid(a_gameID);
				String msg = "";
				
				try{
					msg = rMsg.build();
					m_RankListen.OnAskCommonHttpReq(a_gameID,rMsg.getMsgId(), msg);
					CPRankUtil.addWaitMsg(rMsg.getMsgId(), rMsg);
				}catch(Exception ex){
					JJLog.e(TAG,"updateRankingRuleReq build, msg=" + ex.getMessage());
					ex.printStackTrace();
				}
			}
			
			
		}
	}
	
	/**
	 * Defaults to a plain load: the ordinary loading dialog, never the timed refresh hint.
	 */
	public void reqRankListPage(int a_nDateState,int a_nType,int a_nCurPage){
		reqRankListPage(a_nDateState,a_nType,a_nCurPage,false);
	}
	
	public void reqRankListPage(int a_nDateState,int a_nType,int a_nCurPage,boolean clickRefresh){
		if(JJLog.DEBUG_ON){
			JJLog.i(TAG, "a_nDateState = " + a_nDateState +" a_nType = " + a_nType +" a_nCurPage = " + a_nCurPage +"m clickRefresh="+clickRefresh);
		}
		
		// First mapping of the date state, used for flower sending. For states 5 to 7 it uses
		// "yesterday", "lastweek" and "lastmonth", which differ from the request words below.
		String nDate="today";
		
		if(1 ==a_nDateState){  //当前日期
			nDate = "today";
		}else if(2 == a_nDateState){
			nDate = "thisweek";
		}else if(3 == a_nDateState){   //当前月
			nDate = "thismonth";
		}else if(4 == a_nDateState){   //当前历史总
			nDate = "total";
		}else if(5 == a_nDateState){   //前一天
			nDate = "yesterday";
		}else if(6 == a_nDateState){
			nDate = "lastweek";
		}else if(7 == a_nDateState){
			nDate = "lastmonth";
		}
		JJLog.i(TAG, " Send Flower nDate= " + nDate + ",a_nDateState="+a_nDateState);
		setSendFlowerRankingDate(nDate);
		
		// Second mapping, the key sent to the server and stored by setRankingDate. It matches
		// getDateStateStr. For example, state 5 gives "lastday" here but "yesterday" above.
		String strDate = "today";

		if(1 == a_nDateState){
			strDate = "today";
		}
		else if(2 == a_nDateState){
			strDate = "thisweek";
		}
		else if(3 == a_nDateState){
			strDate = "thismonth";
		}
		else if(4 == a_nDateState){
			strDate = "total";
		}
		else if(5 == a_nDateState){
			strDate = "lastday";
		}
		else if(6 == a_nDateState){
			strDate = "week";
		}
		else if(7 == a_nDateState){
			strDate = "month";
		}
		
		// Only a user-triggered refresh of today's list shows the hint dialog, which closes itself
		// after WAIT_FEED_BACK_TIME. Every other case shows the standard loading dialog, and
		// handleEvent closes it when the reply arrives.
		if(clickRefresh&&("today".equals(strDate))){
			askCreateLoadingDialog("亲，每隔2小时更新一次哟~",WAIT_FEED_BACK_TIME);
		}else{
			showProgressDialog(true);
		}
		
		// Stored before sending, so reqRankDetailInfo and reqRankMatchDeatilInfo reuse this type
		// and date even if the reply fails.
		setRankingType(a_nType);
		setRankingDate(strDate);
		
		CPRankListReq rMsg = new CPRankListReq();
		rMsg.setDate(strDate);
		rMsg.setType(a_nType);
		// The body names the rank game id, while the send below is addressed with getGameID.
		// Without a listener both are 1001.
		rMsg.setGameid(getRankGameID());
		rMsg.setCurpage(a_nCurPage);

		askCommonHttpStrReq(getGameID(),rMsg);
	}
	
	
	/**
	 * a_nType is not read. The letter sent comes from the stored ranking type: 20 gives "s", 10
	 * "g", 30 "a" and 40 "w", and any other value leaves the type null. The request is built with
	 * CustomCPRankUtil and sent as a custom message, not through askCommonHttpStrReq, so no
	 * CPRankUtil wait entry is made and no dialog is shown.
	 */
	public void reqRankMatchDeatilInfo(int a_nDate,int a_nType,int a_nCurPage,boolean clickRefresh){
		if(JJLog.DEBUG_ON){
			JJLog.i(TAG, "a_nDate = " + a_nDate +" a_nType = " + a_nType +" a_nCurPage = " + a_nCurPage +"m clickRefresh="+clickRefresh);
		}
		
		CPSomebodyRankMatchDetailReq rMsg = new CPSomebodyRankMatchDetailReq();
		// a_nDate is the integer form of a yyyyMMdd string, the form getRankingDetailInfoDate
		// returns.
		rMsg.setDate(a_nDate);
		String strType = null;
		if(getRankingType() == 20){						
			strType = "s";					
		}		
		else if(getRankingType() == 10){										
			strType = "g";
		}		
		else if(getRankingType() == 30){						
			strType = "a";;					
		}														
		else if(getRankingType() == 40){						
			strType = "w";					
		}	
		rMsg.setType(strType);
		rMsg.setGameid(getRankGameID());
		// The player whose matches are requested is the one last given to setRankingUserId.
		rMsg.setUserId(getRankingUserId());
		rMsg.setCurpage(a_nCurPage);
		
		String strReq = CustomCPRankUtil.build(rMsg);
		JJLog.i(TAG, "strReq=" + strReq);
		
		// Without a listener the request is built and logged but not sent.
		if(m_RankListen != null)m_RankListen.OnAskSendMsgCustom(strReq);
	}
	
	
	public void reqRankMatchDeatilPage(int a_nDate,int a_nType,int a_nCurPage){
		reqRankMatchDeatilInfo(a_nDate,a_nType,a_nCurPage,false);
	}
	
	/**
	 * Asks for the rank history of the selected player, using the date key and type stored by the
	 * last reqRankListPage call. The reply arrives as a CPSomebodyRankAck in handleRankingHttpAck.
	 */
	public void reqRankDetailInfo(){
		
		String strPakageVersion = "";
		
		if(m_RankListen != null){
			// The package version goes into the request. An empty string is sent when no listener
			// is set.
			strPakageVersion = m_RankListen.onGetpakageVersion();
		}
		
		showProgressDialog(true);
		
		CPSomebodyRankReq spsMsg = new CPSomebodyRankReq();
		spsMsg.setDate(getRankingDate());
		spsMsg.setType(getRankingType());
		spsMsg.setGameid(getRankGameID());
		spsMsg.setVersion(strPakageVersion);
		spsMsg.setUserId(getRankingUserId());
		askCommonHttpStrReq(getGameID(),spsMsg);
	}
	
	/**
	 * Every event first closes the loading dialog, whether it succeeded or failed. On failure,
	 * code 301 with a message shows the server's text, and any other failure shows a generic
	 * toast. On success the event goes to the top view only while that view is of the class that
	 * owns the event; otherwise it is dropped. Successful rule events match no branch.
	 */
	public void handleEvent(IJJEvent e) {
		//当前View
	  RankBaseView vc = m_RankViewStack.getTop();
	  
	  if(JJLog.DEBUG_ON)
		JJLog.i(TAG, "handleEvent IN, e is " + e + ", vc=" + vc );
	  
	  askDestroyLoadingDialog();
	  
	  if(e instanceof RankingChangeInfoEvent)
	  {
		  if(!((RankingChangeInfoEvent)e).isSuccess()){
			  int nCode = ((RankingChangeInfoEvent)e).getCode();
			  if((nCode == 301)&&(((RankingChangeInfoEvent)e).getMsg() != null)){
				  prompt(this,((RankingChangeInfoEvent)e).getMsg());
			  }else{
				  prompt(this,"获取排行榜数据失败，请稍后重试！");
			  }	
		  }
		  else if(vc instanceof RankingListBaseView){
			  ((RankingListBaseView) vc).updateRankingInfo();
		  }
	  }
	  else if(e instanceof RankingChangeDetailEvent)
	  {
		  if(!((RankingChangeDetailEvent)e).isSuccess()){
			  int nCode = ((RankingChangeDetailEvent)e).getCode();
			  if((nCode == 301)&&(((RankingChangeDetailEvent)e).getMsg() != null)){
				  prompt(this,((RankingChangeDetailEvent)e).getMsg());
			  }else{
				  prompt(this,"获取排行榜数据失败，请稍后重试！");
			  }
		  }else if(vc instanceof RankingDetailView){
			  ((RankingDetailView) vc).updateRankingInfo();
		  }
	  }
	  else if(e instanceof CPRankSendFlowerEvent){
		  JJLog.i(TAG, " CPRankSendFlowerEvent");
		  if(!((CPRankSendFlowerEvent)e).isSuccess()){
			  int nCode = ((CPRankSendFlowerEvent)e).getCode();
			  if((nCode == 301)&&(((CPRankSendFlowerEvent)e).getMsg() != null)){
				  prompt(this,((CPRankSendFlowerEvent)e).getMsg());
			  }else{
				  prompt(this,"送宝石失败，请稍后重试！");
			  }
		  }else if(vc instanceof RankingDetailView){
			  // The server's reply text is shown as is by the detail view.
			  String strMsg = ((CPRankSendFlowerEvent)e).getAckMsg();
			  JJLog.i(TAG, " strMsg =" + strMsg);
			  ((RankingDetailView) vc).showSendFlowerResultinfo(strMsg);
		  }
		  
	  }else if(e instanceof CPRankGetFlowerEvent){
		  if(!((CPRankGetFlowerEvent)e).isSuccess()){
			  int nCode = ((CPRankGetFlowerEvent)e).getCode();
			  if((nCode == 301)&&(((CPRankGetFlowerEvent)e).getMsg() != null)){
				  prompt(this,((CPRankGetFlowerEvent)e).getMsg());
			  }else{
				  prompt(this,"获取宝石信息失败，请稍后重试！");
			  }
		  }else if(vc instanceof RankingDetailView){
			  // The view takes today's count first and the total second, the reverse of the order
			  // they are read here.
			  int totalFlowers = ((CPRankGetFlowerEvent)e).getTotalFlowers();
			  int todayFlowers = ((CPRankGetFlowerEvent)e).getTodayFlowers();
			  JJLog.i(TAG, "total=" + totalFlowers + ",today=" + todayFlowers);
			  ((RankingDetailView) vc).showFlowerinfo(todayFlowers,totalFlowers);
		  }
	  }else if(e instanceof RankingMatchDetailEvent){
		  JJLog.i(TAG, " --   RankingMatchDetailEvent    ");
		  if(!((RankingMatchDetailEvent)e).isSuccess()){
			  int nCode = ((RankingMatchDetailEvent)e).getCode();
			  if((nCode == 301)&&(((RankingMatchDetailEvent)e).getMsg() != null)){
				  prompt(this,((RankingMatchDetailEvent)e).getMsg());
			  }else{
				  prompt(this,"获取排行榜数据失败，请稍后重试！");
			  }
		  }else if(vc instanceof RankingDetailView){
			  ((RankingDetailView) vc).refreshMatchInfoData();
		  }
	  }else if(e instanceof RankingChangeRuleEvent && !((RankingChangeRuleEvent)e).isSuccess()){
		  // a failed rule update needs no handling here
	  }
	  
    }
    
	/**
	 * Events are delivered synchronously, on the thread that handled the reply.
	 */
	private void dispatchEvent(JJEvent event) {
		
		handleEvent(event);
		
	}
	
	/**
	 * Closes any loading dialog so it does not outlive the visible screen. A later reply only
	 * tries to close it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		askDestroyLoadingDialog();
	}
	
	/**
	 * Only the last view given to onChangeView gets onDestory, and only while the stack has a top.
	 * That view must implement IJJView, or the cast fails.
	 */
	@Override
	protected void onDestroy() {
		JJLog.i(TAG, "onDestroy IN");
		if(m_RankViewStack.getTop() != null){
			if(m_View != null)
			{
				((IJJView)m_View).onDestory();
				m_View = null;
			}
			
		}else{
			JJLog.e(TAG, "onInactive IN, Don't get any view !!!");
		}
		
		if(m_RankListen != null){
			JJLog.i(TAG, "onDestroy IN m_RankListen != null");
			// Unregisters this instance from the host, so callbacks made after the screen closes
			// no longer reach it.
			m_RankListen.OnSetRankActivity(null);
		}
		
		super.onDestroy();
	}
	
	/**
	 * Must run before any view or request. It fills JJDimen, the static Resources and the date
	 * list in that order.
	 */
	public void init(Context context){
		JJLog.i(TAG,"init IN");
		setJJDimen(context);
		
		m_Res = context.getResources();
		initDate();
	}
	
	/**
	 * Builds the seven-day list from the host clock. Without a listener the clock is 0, so the
	 * dates start at the epoch in the device's time zone. Calling this again appends seven more
	 * entries instead of replacing them.
	 */
	public void initDate(){
		//得到当前时间的前七天
		//当前日期；
		long curDate = 0;
		if(m_RankListen != null)
			curDate = m_RankListen.OnGetJJTime();
		Calendar c=Calendar.getInstance(); 
	
		for(int i=0;i< DATA_LIST_MAX_INDEX;i++){
			String strDate = "";
			if(i!=0){
				// Index 0 keeps the current day, and each later index steps back exactly 24 hours.
				curDate = curDate - 24 * 60 * 60 * 1000;
			}
			c.setTimeInMillis(curDate);
			  strDate += c.get(Calendar.YEAR);

			  // Calendar.MONTH is zero-based, hence the +1. Months and days are zero-padded to two
			  // digits, so month 3, day 5 gives a string ending in "0305", the next entry "0304",
			  // and so on.
			  if(c.get(Calendar.MONTH)+1<10){
				  strDate += "0";
			  }
			  strDate += c.get(Calendar.MONTH)+1;
			    

			  if(c.get(Calendar.DATE)<10){
				  strDate += "0";
			    }
			  strDate+=c.get(Calendar.DATE);
		
		  	m_DateList.add(strDate);
			
		}
		// Restarts detail browsing at the newest day.
		m_nDateListIndex = 0;
		JJLog.i(TAG,"------initDate, m_DateList="+m_DateList);
	}
	
	/**
	 * Returns the selected day as an int; for example, a string ending in "0305" becomes a number
	 * ending in 305. It returns 0 when the index is not below DATA_LIST_MAX_INDEX.
	 */
	public int getRankingDetailInfoDate(){
		int nDate = 0;
		if(JJLog.DEBUG_ON){
			JJLog.i(TAG,"getRankingDetailInfoDate In m_DateList = " + m_DateList + " m_nDateListIndex = " + m_nDateListIndex);
		}
		if((m_DateList != null) &&(m_nDateListIndex < DATA_LIST_MAX_INDEX)){
			String strDate = (String)(m_DateList.get(m_nDateListIndex));
			nDate = Integer.parseInt(strDate);
			JJLog.i(TAG, "m_DateList.get(" + m_nDateListIndex  +")=" + (String)(m_DateList.get(m_nDateListIndex)));
		}
		return nDate;
	}
	
	public void setRankingDetailInfoDateIndex(int nDateIndex){
		JJLog.i(TAG, "set nDateIndex = " + nDateIndex);
		m_nDateListIndex = nDateIndex;
	}
	
	public int getRankingDetailInfoDateIndex(){
		JJLog.i(TAG, "nDateIndex = " + m_nDateListIndex);
		return m_nDateListIndex;
	}
	
	/**
	 * Inverse of initDataState for the seven STATE_DATE constants. Any other value gives "today".
	 */
	public String getDateStateStr(int dateState) {
		if (STATE_DATE_TODAY == dateState) {
			return "today";
		} else if (STATE_DATE_THIS_WEEK == dateState) {
			return "thisweek";
		} else if (STATE_DATE_THIS_MONTH == dateState) {
			return "thismonth";
		} else if (STATE_DATE_TOTAL == dateState) {
			return "total";
		}else if(STATE_DATE_YESTERDAY == dateState) {
			return "lastday";
		}else if(STATE_DATE_WEEK == dateState) {
			return "week";
		}else if(STATE_DATE_MONTH == dateState) {
			return "month";
		} else {
			return "today";
		}
	}
	
	/**
	 * Records the view for onDestroy before the checks, so it is updated even when nothing else
	 * changes. A null view pushes nothing but still shows the current top.
	 */
	public void onChangeView(RankBaseView a_nView){		
		m_View = a_nView;
		RankBaseView currentView = m_RankViewStack.getTop();
		if(JJLog.DEBUG_ON)
			JJLog.i(TAG,"onChangeView IN, a_nView=" + a_nView + ", currentView=" + currentView + ",equal=" + (a_nView == currentView));
		
		// Pushing the top view again would duplicate it on the stack and make Back show the same
		// page twice.
		if(a_nView == currentView){
			JJLog.e(TAG, "onChangeView OUT, No need change!!!");
			return;
		}
		
		if(a_nView != null){
			m_RankViewStack.push(a_nView);
		}
		
		if(JJLog.DEBUG_ON)
			JJLog.i(TAG, "m_ViewStack size=" + m_RankViewStack.size());
		
		// The stack holds RankBaseView objects, and this cast relies on each of them being an
		// Android View.
		setContentView((View)m_RankViewStack.getTop());
			
	}
	
	public void romoveAllViewStack(){
		JJLog.i(TAG, "romoveAllViewStack");
		m_RankViewStack.removeAll();
	}
	
	/**
	 * Clears the page stack before finishing, so no page stays referenced by the stack after the
	 * activity ends.
	 */
	public void exitRank(){
		m_RankViewStack.removeAll();
		finish();
	}
	
	/**
	 * Finishes at once, leaving the stack as it is; onDestroy still runs and tears down m_View.
	 */
	public void onClickUpper(){
		finish();
	}
	
	public RankBaseView getCurrentView(){
		if(JJLog.DEBUG_ON)
			JJLog.i(TAG, "getCurrentView IN, m_RoarViewStack.getTop()=" + m_RankViewStack.getTop());
		return m_RankViewStack.getTop();
	}
	
	/**
	 * With two or more pages it shows what the stack's pop returns. With exactly one it exits the
	 * whole screen, and with an empty stack it does nothing.
	 */
	public void askReturnUpper()
	{
		JJLog.i(TAG,"askReturnUpper in,m_RankViewStack=" + m_RankViewStack.getViewList());
		if(m_RankViewStack.size() > 0){
			if(m_RankViewStack.size() == 1){
				exitRank();
			}
			else{
				setContentView(m_RankViewStack.pop());
			}
			JJLog.i(TAG,"askReturnUpper out,m_RankViewStack=" + m_RankViewStack.getViewList());
		}
	}
	
	/**
	 * Short-duration toast. All failure prompts in handleEvent go through here.
	 */
	public void prompt(Context context,String a_strMessage){
		JJLog.i(TAG,"prompt in,a_strMessage=" + a_strMessage);
		this.prompt(context, a_strMessage, Toast.LENGTH_SHORT);
	}
	
	public void prompt(Context context,String a_strMessage,int a_nToastLength){
		Toast.makeText(context, a_strMessage, a_nToastLength).show();
	}
	
	public void initHeadImageFetcher(){
		if(m_RankListen != null){
			m_RankListen.OnInitHeadImageFetcher();
		}
	}
	
	public void loadHeadImage(ImageView imageView){
		if(m_RankListen != null){
			m_RankListen.OnLoadHeadImage(imageView);
		}
	}
	
	public void clearHeadImageFetcher(){
		if(m_RankListen != null){
			m_RankListen.OnClearHeadImageFetcher();
		}
	}
	
	/**
	 * Static, so views can ask for a prize name without an activity reference. Without a listener
	 * every id gets the same fixed placeholder name.
	 */
	public static String askGetWareName(int nid)
	{
		if(m_RankListen != null){
			return m_RankListen.OnAskGetWareName(nid);
		}
		
		return "物品";
	}
	
	/**
	 * Safe to call again: a second call finds the field null and returns. Every reply path reaches
	 * this through handleEvent.
	 */
	public void askDestroyLoadingDialog()
	{
		JJLog.i(TAG, "askDestroyLoadingDialog In, m_progressCancelableDialog = " + m_progressCancelableDialog);
		
		if(m_progressCancelableDialog != null){
			m_progressCancelableDialog.dismiss();
			m_progressCancelableDialog = null;
		}
	}
	
	/**
	 * Delayed close on the shared static Handler. When it runs, it closes whichever dialog is
	 * current, even one created after this call.
	 */
	public void askDestroyLoadingDialog(int nTimeMS){
		getHandler().postDelayed(
				new DestroyLoadingTask(this),
				nTimeMS);
	}
	
	/**
	 * Does nothing while a dialog exists, so a second request keeps the first dialog and its
	 * message. The dialog can be cancelled by the user, and it stays open until a destroy call.
	 */
	public void askCreateLoadingDialog()
	{
		JJLog.i(TAG, "askCreateLoadingDialog In, m_progressCancelableDialog = " + m_progressCancelableDialog);
			
		if(m_progressCancelableDialog == null)
		{
			try{
				m_progressCancelableDialog = new ProgressDialog(this);
		        ((ProgressDialog)m_progressCancelableDialog).setMessage("加载中，请稍候！");
		        m_progressCancelableDialog.setCancelable(true);
		        ((ProgressDialog)m_progressCancelableDialog).setIndeterminate(true);
		        m_progressCancelableDialog.show();
	        }
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
		}
 	}
	
	/**
	 * Same as the plain version, but with a custom message and a self-close after nTimeMS. The
	 * close is scheduled only when this call created the dialog.
	 */
	public void askCreateLoadingDialog(String a_strMessage,int nTimeMS)
	{
		JJLog.i(TAG, "askCreateLoadingDialog In, m_progressCancelableDialog = " + m_progressCancelableDialog + ",msg="+a_strMessage);
			
		if(m_progressCancelableDialog == null)
		{
			try{
				m_progressCancelableDialog = new ProgressDialog(this);
		        ((ProgressDialog)m_progressCancelableDialog).setMessage(a_strMessage);
		        m_progressCancelableDialog.setCancelable(true);
		        ((ProgressDialog)m_progressCancelableDialog).setIndeterminate(true);
		        m_progressCancelableDialog.show();
		        // Posted only after show succeeds, so a dialog that failed to appear schedules no
		        // close.
		        getHandler().postDelayed(
						new DismissLoadingTask(this),
						nTimeMS);
	        }
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
		}
 	}
	
	/**
	 * Single switch used by request methods; true opens the standard loading dialog, false closes
	 * whatever dialog is open.
	 */
	public void showProgressDialog(boolean a_isShow){
		if(a_isShow){
			askCreateLoadingDialog();
		}
		else{
			askDestroyLoadingDialog();
		}
	}
	
	/***************************************网络***************************************/
	public void askCommonHttpStrReq(int a_nGameId,CPRankReq rMsg){
		// Without a listener nothing is sent or recorded. The reply later reaches
		// handleRankingHttpAck.
		String msg = "";
		
		if(m_RankListen != null){
			try{
				msg = rMsg.build();
				JJLog.i(TAG, "askCommonHttpStrReq build, req.build()=" + rMsg.build());
				m_RankListen.OnAskCommonHttpReq(a_nGameId, rMsg.getMsgId(), msg);
			}catch(Exception ex){
				JJLog.e(TAG,"askCommonHttpStrReq build, msg=" + ex.getMessage());
				ex.printStackTrace();
			}
			// Recorded under the message id outside the try, so the record is made whether or not
			// the build succeeded.
			CPRankUtil.addWaitMsg(rMsg.getMsgId(), rMsg);
		}
	}
	/**
	 * Alias kept for callers; behaves exactly like askCommonHttpStrReq.
	 */
	public void askCommonHttpReq(int a_nGameId,CPRankReq oMsg){
		askCommonHttpStrReq(a_nGameId,oMsg);
	}
	
	/**
	 * Parses custom-protocol replies with CustomCPRankUtil, the counterpart of the build used in
	 * reqRankMatchDeatilInfo. Only CPSomebodyRankMatchDetailAck is handled, and any other reply is
	 * ignored without an event.
	 */
	public void handleHbaseRankingMsg(String strAckMsg){
		if(JJLog.DEBUG_ON){
			JJLog.i(TAG, "strAckMsg=" + strAckMsg);
		}
		
		CustomCPRankAck ack = CustomCPRankUtil.param(strAckMsg);
		if(ack instanceof CPSomebodyRankMatchDetailAck){
				CPSomebodyRankMatchDetailAck rAckMatch = (CPSomebodyRankMatchDetailAck)ack;
				List RankingDetailList = new ArrayList();
				
				if(rAckMatch != null){
					JJLog.i(TAG, "ack !=null");
					if(rAckMatch.isSuccess()){
						JJLog.i(TAG, "ack.isSuccess()");
						List nDatas = rAckMatch.getDatas();
						JJLog.i(TAG, "nDatas.size()=" + nDatas.size());
						if(nDatas != null && nDatas.size() > 0){
							synchronized(nDatas){
								for(Iterator it = nDatas.iterator();it.hasNext();){
									CPSomebodyRankMatchDetailAck.Detail matchData = (CPSomebodyRankMatchDetailAck.Detail)it.next();														
									RankingDetailBean rbean = new RankingDetailBean();											
									rbean.setMatchName(matchData.matchname);											
									rbean.setScore(matchData.score);											
									rbean.setProductID(matchData.productID);										
									rbean.setRank(matchData.rank);											
									rbean.setPlatform(matchData.platform);										
									rbean.setMatchTime(matchData.time);										
									rbean.setWareList(matchData.warelist);										
									RankingDetailList.add(rbean);
								}
							}
						}
						
						RankingDetailPageInfo rankingDetailPageInfo = RankingData.getInstance().getRankingDetailPageInfo();
						if(rankingDetailPageInfo!=null)
							JJLog.i(TAG, "handleMessage IN,  type = " +  rAckMatch.getType() + ", info.getType()=" + rankingDetailPageInfo.getType() + ",ack.getCurPage()=" + rAckMatch.getCurPage());
						// A new page store replaces the old one on page 1, when none exists, or
						// when the type letter changed. TextUtils.equals treats two nulls as
						// equal. For example, page 2 of "g" after page 1 of "g" is added to the
						// same store, but page 2 of "s" starts a new one.
						if((rAckMatch.getCurPage() == 1) 
								|| (rankingDetailPageInfo == null) 
								|| !TextUtils.equals(rankingDetailPageInfo.getStrType(), rAckMatch.getType()))
						{
							JJLog.i(TAG,"handleMessage IN, new RankingDetailPageInfo() ack.getType()=" + rAckMatch.getType() + ",ack.getCurPage()=" + rAckMatch.getCurPage());
							rankingDetailPageInfo = new RankingDetailPageInfo();
							RankingData.getInstance().setRankingDetailPageInfo(rankingDetailPageInfo);
							
							rankingDetailPageInfo.setStrType(rAckMatch.getType());
							rankingDetailPageInfo.setAddInfoListFlag(false);
						}
						// Page, count and date are overwritten on every successful reply. The rows
						// are stored under their page number.
						rankingDetailPageInfo.setPage(rAckMatch.getCurPage());
						rankingDetailPageInfo.setPageCount(rAckMatch.getAllCount());
						rankingDetailPageInfo.setDate(rAckMatch.getDate());
						
						rankingDetailPageInfo.addRankingInfoList(rAckMatch.getCurPage(), RankingDetailList);
					}
					
					// Dispatched for success and failure alike, so the dialog closes and a failure
					// prompt can appear. On failure the stored pages are left as they were.
					RankingMatchDetailEvent e = new RankingMatchDetailEvent();
					e.setSuccess(rAckMatch.isSuccess());
					e.setMsg(rAckMatch.getMsg());
					e.setCode(rAckMatch.getCode());
					dispatchEvent(e);
				}
			}

	}
	
	/**
	 * Static and dispatches no event: it only saves rules and match credits to RankDataAdapter.
	 * Each item is saved under its own gameid. The update times and the RankingRuleInfo are stored
	 * under the game id of the last item read.
	 */
	public static void handleRankingRuleHttpAck(String strAckMsg){
		CPRankAck ack = CPRankUtil.param(strAckMsg);
		if(ack instanceof CPRankRuleAck){
			JJLog.i(TAG, "handleMessage IN, CPRankRuleAck cp = "+ack.toString());
			int a_nGameId = 0;
			CPRankRuleAck rAckRule = (CPRankRuleAck)ack;
			if(rAckRule != null)
			{
				if(rAckRule.isSuccess()){
					JJLog.i(TAG, " ---- CPRankRuleAck  ack OK ----");
					List rankingRuleList = new ArrayList();
					List rankerRules = rAckRule.getRankRules();
					if(rankerRules != null && rankerRules.size() > 0){
						synchronized (rankerRules) {
							for(Iterator it = rankerRules.iterator();it.hasNext();)
							{
								CPRankRuleAck.RankRule ruleData = (CPRankRuleAck.RankRule)it.next();
								RankingRuleBean rbean = new RankingRuleBean();
								rbean.setRuleid(ruleData.ruleid);
								rbean.setRuleName(ruleData.rulename);
								rbean.setRuleDesc(ruleData.ruledesc);
								rbean.setGameId(ruleData.gameid);
								// Overwritten for each rule, so after the loop it holds the last
								// rule's game id. setRankRuleLastUpdate below uses that id.
								a_nGameId = ruleData.gameid;
								JJLog.i(TAG, " ---- CPRankRuleAck  rank save ruleItem ----");
								RankDataAdapter.getInstance().saveRankRuleItem(rbean,a_nGameId);
								rankingRuleList.add(rbean);
							}
							
							RankDataAdapter.getInstance().setRankRuleLastUpdate(rAckRule.ruleuptime,a_nGameId);
						}
						
					}
					
					List rankingRuleCreditList = new ArrayList();
					List matchCredits = rAckRule.getMatchCredits();
					if(matchCredits != null && matchCredits.size() > 0){
						synchronized (matchCredits) {
							for(Iterator it = matchCredits.iterator();it.hasNext();)
							{
								CPRankRuleAck.MatchCredit cdata = (CPRankRuleAck.MatchCredit)it.next();
								RankingRuleCreditBean rCreditBean = new RankingRuleCreditBean();
								
								rCreditBean.setMatchId(cdata.matchid);
								rCreditBean.setMatchName(cdata.matchname);
								rCreditBean.setCreditDetail(cdata.creditdetail);
								rCreditBean.setPrioriry(cdata.prioriry);
								rCreditBean.setRuleId(cdata.ruleid);
								rCreditBean.setStatus(cdata.status);
								rCreditBean.setGameId(cdata.gameid);
								
								JJLog.i(TAG, " ---- CPRankRuleAck  Credit save ruleItem ----");
								// A credit list overrides the id again. For example, rules for
								// game A and credits for game B leave a_nGameId at B for the
								// credit time and the rule info. With both lists empty it stays 0.
								a_nGameId = cdata.gameid;
								
								RankDataAdapter.getInstance().saveRankMatchCreditItem(rCreditBean,a_nGameId);
								rankingRuleCreditList.add(rCreditBean);
							}
						
							RankDataAdapter.getInstance().setRankMatchCreditLastUpdate(rAckRule.matchuptime,a_nGameId);
						}
						
					}

					// Reuses stored info when present. Only freshly created info takes the reply's
					// update times and go value.
					RankingRuleInfo rRankingRuleInfo = RankDataAdapter.getInstance().getRankingRuleInfo(a_nGameId);
					if(rRankingRuleInfo != null){
						JJLog.i(TAG, "handleMessage IN, CPRankRuleAck (info != null)");
					}
					if(rRankingRuleInfo == null){
						JJLog.i(TAG, "handleMessage IN, CPRankRuleAck (info == null)");
						rRankingRuleInfo = new RankingRuleInfo();
						
						rRankingRuleInfo.setRuleUpTime(rAckRule.ruleuptime);
						rRankingRuleInfo.setMatchUpTime(rAckRule.matchuptime);
						rRankingRuleInfo.setRankRuleGo(rAckRule.go);
					}
					// Stored first and filled afterwards. Empty lists leave the existing detail
					// lists of the info unchanged.
					RankDataAdapter.getInstance().setRankingRuleInfo(rRankingRuleInfo,a_nGameId);
					
					if(rankingRuleList!= null && rankingRuleList.size() > 0){
						JJLog.i(TAG, "handleMessage IN, CPRankRuleAck (RankingRuleList != null)&&(RankingRuleList.size() >0 )");
						rRankingRuleInfo.setRankingRuleDetailList(rankingRuleList);
					}
					
					if(rankingRuleCreditList!= null && rankingRuleCreditList.size() > 0){
						JJLog.i(TAG, "handleMessage IN, CPRankRuleAck (RankingRuleCreditList != null)&&(RankingRuleCreditList.size() >0 )");
						rRankingRuleInfo.setRankingRuleCreditDetailList(rankingRuleCreditList);
					}

				}
			}
		}
	}
	/**
	 * Asks the host. Without a listener it returns 0.
	 */
	public int askGetRealLoginCount(){
		int nCount = 0;
		
		if(m_RankListen !=null){
			nCount = m_RankListen.OnAskGetRealLoginCount();
		}
		
		return nCount;
	}
	/**
	 * The game id is passed straight to the host. Without a listener the result is false.
	 */
	public boolean askGetGlobalConfigTopListDetail(int gameId){
		boolean result = false;
		
		if(m_RankListen !=null){
			result = m_RankListen.OnAskGetGlobalConfigTopListDetail(gameId);
		}
		
		return result;
	}
	public void handleRankingHttpAck(String strAckMsg){
		// The rule reply (msgid 2) is left to handleRankingRuleHttpAck, which receives it next:
		// parsing it here would drop its pending request first.
		if(CPRankUtil.paramMsgId(strAckMsg) == 2) return;
		
		// Parses the reply once and branches on its class: list, a player's rank, send flower or
		// get flower. Any other class is ignored.
		CPRankAck rHeaderMsg = CPRankUtil.param(strAckMsg);
		
		if(rHeaderMsg instanceof CPRankListAck){
			CPRankListAck rAckList = (CPRankListAck)rHeaderMsg;
			List RankingInfoList = new ArrayList();
			// Set only when the reply carries at least one row. It decides below whether the page
			// list is reset.
			boolean bRefresh = false;
			if(rAckList != null){
				if(rAckList.isSuccess()){
					JJLog.i(TAG, "---ask isSuccess -- ack.getCurPage=" + rAckList.getCurPage());

					List listData = rAckList.getDatas();
					if(listData != null && listData.size() > 0){
						bRefresh = true;
						synchronized (listData) {
							for(Iterator it = listData.iterator();it.hasNext();)
							{
								CPRankListAck.Data Data = (CPRankListAck.Data)it.next();
								RankingInfoBean rbean = new RankingInfoBean();
								
								rbean.setUserId(Data.userid);
								rbean.setScore(Data.score);
								rbean.setNickName(Data.nick);
								rbean.setLoginid(Data.loginid);
								rbean.setRank(Data.rank);
								rbean.setChcount(Data.chcount);
								rbean.setTrend(Data.trend);
								rbean.setSelf(Data.self);
								
								RankingInfoList.add(rbean);
							}
						}
						
					}
					
					RankingPageInfo rankingPageInfo = RankingData.getInstance().getRankingPageInfo();
					if(rankingPageInfo!=null)
						JJLog.i(TAG, "handleMessage IN, roar type = " +  rAckList.getType() + ", info.getType()=" + rankingPageInfo.getType());
					// an empty page also starts a fresh page list
					if((rAckList.getCurPage() == 1) 
							|| (rankingPageInfo == null) 
							|| (rankingPageInfo.getType() != rAckList.getType())
							|| !bRefresh)
					{
						JJLog.i(TAG,"handleMessage IN, new RankingPageInfo()");
						rankingPageInfo = new RankingPageInfo();
						RankingData.getInstance().setRankingPageInfo(rankingPageInfo);
						
						rankingPageInfo.setType(rAckList.getType());
						rankingPageInfo.setAddInfoListFlag(false);
					}
					// Total page count and current page come from each successful reply. The rows
					// are stored under the reply's page number. For example, page 2 of the same
					// type with rows is added next to page 1.
					rankingPageInfo.setPage(rAckList.getCurPage());
					rankingPageInfo.setPageCount(rAckList.getAllCount());
					
					rankingPageInfo.addRankingInfoList(rAckList.getCurPage(), RankingInfoList);
				}
				
				// Sent whether or not the reply succeeded. handleEvent passes success only to a
				// RankingListBaseView on top.
				RankingChangeInfoEvent e = new RankingChangeInfoEvent();
				e.setSuccess(rAckList.isSuccess());
				e.setMsg(rAckList.getMsg());
				e.setCode(rAckList.getCode());
				dispatchEvent(e);
			}
		}
		else if(rHeaderMsg instanceof CPSomebodyRankAck){
			// Replaces the detail rows and the score-history list of the single stored
			// RankingDetailInfo on every successful reply. There is no paging.
			CPSomebodyRankAck rAckSomebodyRank = (CPSomebodyRankAck)rHeaderMsg;
			if(rAckSomebodyRank != null){
				if(rAckSomebodyRank.isSuccess()){
					List RankingDetailList = new ArrayList();
					List nDatas = rAckSomebodyRank.getDatas();
					if(nDatas != null && nDatas.size() > 0){
						synchronized(nDatas){
							for(Iterator it = nDatas.iterator();it.hasNext();){
								CPSomebodyRankAck.Data CData =(CPSomebodyRankAck.Data) it.next();
								RankingInfoBean rbean = new RankingInfoBean();
								
								rbean.setUserId(CData.userid);
								rbean.setScore(CData.score);
								rbean.setNickName(CData.nick);
								rbean.setLoginid(CData.loginid);
								rbean.setRank(CData.rank);
								rbean.setChcount(CData.chcount);
								rbean.setTrend(CData.trend);
								rbean.setSelf(CData.self);
								
								RankingDetailList.add(rbean);
							}
						}						
					}
					
					List RankingDetailShowList = new ArrayList();
					List listShow = rAckSomebodyRank.getShows();
					if(listShow != null && listShow.size() > 0){
						synchronized(listShow){
							for(Iterator it = listShow.iterator();it.hasNext();){
								CPSomebodyRankAck.Show ShowData =(CPSomebodyRankAck.Show) it.next();
								RankingShowBean rShowBean = new RankingShowBean();
								
								rShowBean.setScore(ShowData.score);
								rShowBean.setCaldate(ShowData.caldate);
								
								RankingDetailShowList.add(rShowBean);
							}
						}
					}
					
					
					RankingDetailInfo info = RankingData.getInstance().getRankingDetailInfo();
					
					if(info != null){
						JJLog.i(TAG, "handleMessage IN, CPSomebodyRankAck");
					}
					
					if(info == null)
					{
						JJLog.i(TAG, "handleMessage IN, v");
						info = new RankingDetailInfo();
					}
					// Stored before the lists are set, so a newly created info is already in
					// RankingData when they are filled.
					RankingData.getInstance().setRankingDetailInfo(info);
					
					info.setRankingDetailList(RankingDetailList);
					info.setRankingDetailShowList(RankingDetailShowList);

				}
				
				// Dispatched for both outcomes. Success reaches only a RankingDetailView on top.
				RankingChangeDetailEvent e = new RankingChangeDetailEvent();
				e.setSuccess(rAckSomebodyRank.isSuccess());
				e.setMsg(rAckSomebodyRank.getMsg());
				e.setCode(rAckSomebodyRank.getCode());
				dispatchEvent(e);
			}
		}
		else if(rHeaderMsg instanceof CPRankSendFlowerAck){
			JJLog.i(TAG, "CPRankSendFlowerAck  message");
			CPRankSendFlowerAck rAckSendFlower = (CPRankSendFlowerAck)rHeaderMsg;
			if(rAckSendFlower !=null){
				if(rAckSendFlower.isSuccess()){
					JJLog.i(TAG, "CPRankSendFlowerAck  ok");
				}
				
				// Nothing is cached for flowers; the ack text travels only inside the event.
				CPRankSendFlowerEvent e = new CPRankSendFlowerEvent();
				e.setSuccess(rAckSendFlower.isSuccess());
				e.setMsg(rAckSendFlower.getMsg());
				e.setCode(rAckSendFlower.getCode());
				e.setAckMsg(rAckSendFlower.getAckMsg());
				dispatchEvent(e);
			}
		}else if(rHeaderMsg instanceof CPRankGetFlowerAck){
			JJLog.i(TAG, "CPRankGetFlowerAck  message");
			CPRankGetFlowerAck rAckGetFlower = (CPRankGetFlowerAck)rHeaderMsg;
			if(rAckGetFlower != null){
				if(rAckGetFlower.isSuccess()){
					JJLog.i(TAG, "CPRankGetFlowerAck  ok");
				}
				// The counts travel only in the event, so they are lost when the top view is not a
				// RankingDetailView.
				CPRankGetFlowerEvent e = new CPRankGetFlowerEvent();
				e.setSuccess(rAckGetFlower.isSuccess());
				e.setMsg(rAckGetFlower.getMsg());
				e.setCode(rAckGetFlower.getCode());
				e.setTodayFlowers(rAckGetFlower.getTodayFlower());
				e.setTotalFlowers(rAckGetFlower.getTotalFlower());
				dispatchEvent(e);
			}
		}
	}

	/**
	 * Host contract: identity and version data, the clock, the transport for common and custom
	 * requests, flower-sending records, prize names and head images. It also receives this
	 * activity's registration.
	 */
	public interface rankListen {
		public int OnGetGameID();
		public int OnGetRankGameID();
		public int OnGetUserID();
		public String OnGetNickname();
		
		public int OnGetCurVersion();
		public int OnGetVersionRecord();
		
		/**
		 * a_nWhat receives the request's message id, the same id under which CPRankUtil records
		 * the pending request.
		 */
		public void OnAskCommonHttpReq(int a_nGameId,int a_nWhat, String msg);
		public String OnAskGetWareName(int a_nPrizeCode);
		
		public int OnGetPackageId();
		public String onGetpakageVersion();
		/**
		 * Milliseconds, as initDate feeds it to Calendar.setTimeInMillis.
		 */
		public long OnGetJJTime();

		public String OnGetRankSendFlowerDate();
		public int OnGetRankSendFlowerCounts();
		
		public void OnSetRankSendFlowerDate(String a_strSendFlowerDate);
		public void OnSetRankSendFlowerCounts(int a_nSendFlowerCounts);
		
		public int OnAskGetRealLoginCount();
		
		public boolean OnAskGetGlobalConfigTopListDetail(int nTopSize);
		
		public void OnInitHeadImageFetcher();
		public void OnLoadHeadImage(ImageView imageView);
		public void OnClearHeadImageFetcher();
		
		/**
		 * Called with this instance in onCreate and with null in onDestroy.
		 */
		public void OnSetRankActivity(RankActivity activity);

		/***
		 * 发送自己的扩展协议
		 */
		public void OnAskSendMsgCustom(String msg);
		
	}

	/**
	 * Closes the loading dialog when its time is up.
	 */
	private class DestroyLoadingTask implements Runnable {
		private final RankActivity m_Owner;

		DestroyLoadingTask(RankActivity owner) {
			m_Owner = owner;
		}

		/**
		 * Runs on the shared static Handler after the delay from askDestroyLoadingDialog(int).
		 */
		@Override
		public void run() {
			m_Owner.askDestroyLoadingDialog();
		}
	}

	/**
	 * Closes the timed loading dialog of askCreateLoadingDialog(String, int).
	 */
	private class DismissLoadingTask implements Runnable {
		private final RankActivity m_Owner;

		DismissLoadingTask(RankActivity owner) {
			m_Owner = owner;
		}

		/**
		 * Runs on the shared Handler once the timed dialog's nTimeMS has passed. It closes
		 * whatever dialog is current then.
		 */
		@Override
		public void run() {
			m_Owner.askDestroyLoadingDialog();
		}
	}
}
