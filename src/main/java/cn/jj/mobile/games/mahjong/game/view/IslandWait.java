/*
 * Full-screen waiting view for an island match. The constructor reads the user's anonymous flag
 * and the started match's island data, wires the buttons, and fills in life, coin, bottle prices,
 * the award countdown, any award diploma and a task list. Adding HP swaps the main layout for an
 * AddHP panel. A panel click records the chosen bottle and asks the controller for the buy dialog;
 * buyHP sends the purchase and addHPResult applies the outcome. While the window is visible, a
 * one-second refresher redraws the countdown from m_nNextAwardSec, which setTime and recvAward
 * both move forward.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.widget.BaseAdapter;
import android.view.ViewGroup;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.mobile.common.lobby.view.Diploma;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.game.component.AddHP;
import cn.jj.mobile.games.mahjong.game.component.AddHP.OnClickAddHPListen;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.MatchDescription;
import cn.jj.mobile.games.view.MatchDescription.MatchDescriptionListener;
import cn.jj.mobile.games.view.base.JJMahjongFullScreenView;
import cn.jj.service.provider.match.MatchDataProvider;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.match.GameCountAwardInfoItem;
import cn.jj.service.data.match.GameCountAwardInfoRuler;
import cn.jj.service.data.match.IslandData;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.CVAwardItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.match.MatchAwardEvent;
import cn.jj.service.protocol.message.Hematinic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IslandWait extends JJMahjongFullScreenView implements View.OnClickListener, OnClickAddHPListen, MatchDescriptionListener
{
    static final String TAG = IslandWait.class.getSimpleName();
    /**
     * Receives every user action as an onFunction type and supplies the match and product ids used
     * to look up data; it is set first in the constructor because every later step reads it.
     */
    IGameViewController m_IGVC = null;
    private RelativeLayout m_mainLayout = null;
    private AddHP m_addHP = null;

    /**
     * True while the window is visible or after setAvaiable(true). WindowShownRefresher stops
     * rescheduling itself at its next run once this is false.
     */
    boolean m_bAvaiable = true;

    /**
     * Rest time copied from the island data in initView; it stays 0 when there is no island data.
     */
    public int m_nRestSec = 0;

    /**
     * Seconds from the island start time to the next award. setTime pushes it past the elapsed
     * time, and recvAward adds one period.
     */
    int m_nNextAwardSec = 0;
    /**
     * Length of one award period in seconds, added to m_nNextAwardSec each time it is pushed
     * forward.
     */
    int m_nArardTimeSpan = 0;

    /**
     * The bottle chosen by the last askBuyHP call and its index in the island bottle list. Both
     * keep their values until the next call.
     */
    public Hematinic param;
    public int m_nBuyIndex = 0;

    IslandData m_IslandData = null;

    /**
     * Set from the user info in the constructor; it stays false when no user info is available,
     * and when true the add-HP button only shows a prompt.
     */
    private boolean m_isAnonmouse = false;

    /**
     * The user's gold, read in askBuyHP just before the buy dialog is requested. It keeps its
     * previous value, 0 at first, when user info is null.
     */
    public int m_nUserGold = 0;
    private static final int DELAY_MILLISEC = 1000;
    private static final int DIPLOMA_DELAY_MILLISEC = 10000;

    public View matchDescView = null;//比赛简介view
    /**
     * Used by setTaskInfo: each visible task row adds 60 to the 112 taken by the rest of the main
     * layout.
     */
    private static final int ISLAND_WAIT_TASK_ITEM_HEIGHT_BASE = 60;
    private static final int ISLAND_WAIT_MAIN_LAYOUT_HEIGHT_BASE = 112;
    TextView m_tvWaitAwardTime = null;
    /**
     * Rows for the task list, appended by updateTaskInfo and read directly by TaskListAdapter. It
     * is never cleared here, so each call to updateTaskInfo adds its rows after the existing ones.
     */
    List m_TaskData = new ArrayList();
    private TaskListAdapter m_Adapter = null;

    public IslandWait(Context context, IGameViewController a_Controller)
    {
        super(context);
        
        Logger.info(TAG, "IslandWait IN");

        m_IGVC = a_Controller;
        m_mainLayout = (RelativeLayout) findViewById(R.id.island_wait_statu);
        m_addHP = (AddHP) findViewById(R.id.island_wait_hp);

        // Without user info the anonymous flag keeps its default of false.
        UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
        if( userInfo != null )
            m_isAnonmouse = userInfo.isAnonymouse();

        MatchDataProvider matchDataProvider = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());
        if( matchDataProvider != null )
            m_IslandData = matchDataProvider.getIslandData();

        // Order matters. initView creates the adapter that updateTaskInfo later notifies. If the
        // island data is null, initView does nothing and no adapter is attached, so the task rows
        // are collected but never shown.
        setupListen(); // 设置消息监听
        initView();
        updateTaskInfo();
    }

    /**
     * Stores the bottle at a_nIndex and the user's current gold, then asks the controller to show
     * the buy dialog. A null island data, bottle list or bottle only logs an error and returns
     * without calling the controller. An index past the end of the bottle list throws from
     * List.get.
     */
    private void askBuyHP(int a_nIndex)
    {
        if( m_IslandData == null )
            Logger.error(TAG, "askBuyHP, m_IslandData is NULL!!!");
        else
        {
            m_nBuyIndex = a_nIndex;
            List bottleList = m_IslandData.getBottles();
            if( bottleList == null )
                Logger.error(TAG, "askBuyHP, bottles is NULL!!!");
            else
            {
                param = (Hematinic) bottleList.get(m_nBuyIndex);
                if( param == null )
                    Logger.error(TAG, "askBuyHP, param is NULL!!!");
                else
                {
                    UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
                    if( userInfo != null )
                        m_nUserGold = userInfo.getGold();

                    if( Logger.isDebug )
                        Logger.info(TAG, "askBuyHP, Cost=" + param.getCost() + ", Gold=" + m_nUserGold);
                    // m_nBuyIndex, param and m_nUserGold are set before this call and keep
                    // the last attempt's values.
                    m_IGVC.onFunction(IGameViewController.TYPE_CLICK_ISLAND_BUY_HP_DIALOG);
                }
            }
        }
    }

    private void initView()
    {
        // Every field filled below comes from the island data; without it, the title, values,
        // countdown, diploma and task list keep whatever the layout defines.
        if( m_IslandData != null )
        {
            Logger.info(TAG, "initView in");
            
            TextView tips = (TextView) findViewById(R.id.island_wait_title);
            TourneyProductInfo productInfo = JJServiceInterface.getInstance().askGetProductInfo(m_IGVC.getProductId());
            if( productInfo != null )
                tips.setText(productInfo.getProductName());

            TextView textView = (TextView) findViewById(R.id.island_wait_life);
            textView.setText(m_IslandData.getLife() + "");

            textView = (TextView) findViewById(R.id.island_wait_gold);
            textView.setText(m_IslandData.getCoin() + "");

            m_nRestSec = m_IslandData.getRestTime();
            m_nNextAwardSec = m_IslandData.getNextAwardLeftSecond();
            m_nArardTimeSpan = m_IslandData.getAwardTimeSpan();

            if( Logger.isDebug )
                Logger.info(TAG, "initView IN, m_nNextAwardSec=" + m_nNextAwardSec + ", m_nArardTimeSpan=" + m_nArardTimeSpan);

            // Bottle i of the list fills slot i of the panel. This is the same index askBuyHP
            // later receives for that slot; panel type 2 maps to index 0.
            int size = m_IslandData.getBottles().size();
            for( int i = 0; i < size; i++ )
            {
                Hematinic param = (Hematinic) m_IslandData.getBottles().get(i);
                if( m_addHP != null )
                    m_addHP.setBottleParam(i, param.getCost(), param.getBlood());
            }

            // Must be found before setTime, which writes the countdown into this view.
            m_tvWaitAwardTime = (TextView) findViewById(R.id.island_wait_award_time);
            setTime();

            showAward();
            // The list reads m_TaskData through this adapter, so rows added later appear once
            // setTaskInfo calls notifyDataSetChanged.
            m_Adapter = new TaskListAdapter(IslandWait.this);
            ListView a_LvChooseGood = (ListView) findViewById(R.id.island_wait_task_list_view);
            if (a_LvChooseGood != null) {
            	a_LvChooseGood.setAdapter(m_Adapter);
            }
        }
        
    }
    
    /**
     * Sizes the main layout for the number of task rows and sets fixed sizes and margins for its
     * sections. It then refreshes the list if an adapter exists.
     */
    private void setTaskInfo()
    {
    	Logger.info(TAG, "setTaskInfo in");
    	if (m_TaskData != null ) {
			int size = m_TaskData.size();
			// 最多按3项任务计算主布局高度
			int listSize = size > 3 ? 3 : size;
			// Example: five tasks count as three, so the height is 60*3+112 = 292; with no tasks
			// it is 112.
			int mainLayoutHeight= ISLAND_WAIT_TASK_ITEM_HEIGHT_BASE*listSize + 
														ISLAND_WAIT_MAIN_LAYOUT_HEIGHT_BASE;
			Logger.info(TAG,
							"setTaskInfo in,size=" + listSize + ",mainLayoutHeight="
											+ mainLayoutHeight);
			setLayoutWidth(R.id.island_wait_main_layout, 630);
			setLayoutHeight(R.id.island_wait_main_layout, mainLayoutHeight);
			
			setLayoutHeight(R.id.island_wait_life_gold_layout, 56);
			setLayoutMargin(R.id.island_wait_life_gold_layout, 16, 2, 16, 0);

			setLayoutHeight(R.id.island_wait_award_time_layout, 40);
			setLayoutMargin(R.id.island_wait_award_time_layout, 0, 6, 0, 8);

			setLayoutMargin(R.id.island_wait_btn_layout, 0, 10, 0, 0);
		}
		// The adapter exists only when initView ran with island data.
		if (m_Adapter != null) {
			m_Adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the time left until the next award; it does nothing without island data or with a
	 * start time that is not positive.
	 */
	private void setTime()
    {
        if( m_IslandData != null && m_IslandData.getStartTime() > 0 )
        {
            // timeSub is the whole seconds since the island start. The loop below moves
            // m_nNextAwardSec forward by whole periods until it lies after timeSub. Example:
            // started 125 s ago, next award at 60 and span 60 gives 60, 120, 180, so 55 seconds
            // are shown.
            int timeSub = (int) (System.currentTimeMillis() - m_IslandData.getStartTime()) / 1000;
            while( m_nNextAwardSec <= timeSub )
                m_nNextAwardSec += m_nArardTimeSpan;

            m_tvWaitAwardTime.setText(JJUtil.getTimeString(m_nNextAwardSec - timeSub));
        }
    }

    /**
     * All four buttons route to onClick and the panel routes to onClickAddHP.
     */
    private void setupListen()
    {
        if( m_addHP != null )
            m_addHP.setOnClickAddHPListen(this);

        Button btn = (Button) findViewById(R.id.island_wait_leave);
        btn.setOnClickListener(this);

        btn = (Button) findViewById(R.id.island_wait_addhp);
        btn.setOnClickListener(this);

        btn = (Button) findViewById(R.id.island_wait_continue);
        btn.setOnClickListener(this);
        
        btn = (Button) findViewById(R.id.island_wait_match_des_btn);
        btn.setOnClickListener(this);
    }

    /**
     * When the started match holds an award event for the current user's nickname, shows the
     * diploma centred horizontally and fills in its rank, text and awards. It then schedules
     * DiplomaHideTask to hide it 10 seconds later. A missing match, user info or event skips the
     * diploma entirely.
     */
    private void showAward()
    {
        MatchData currentMatchData = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());
        Logger.info(TAG, "showAward, data=" + currentMatchData);
        if( currentMatchData != null )
        {

            UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
            Logger.info(TAG, "showAward, userInfo=" + userInfo);
            if( userInfo != null )
            {
                MatchAwardEvent event = currentMatchData.getMatchAwardEvent(userInfo.getNickname());
                Logger.info(TAG, "showAward, event=" + event);
                if( event != null )
                {

                    Diploma diploma = (Diploma) findViewById(R.id.island_wait_diploma);
                    diploma.setVisibility(View.VISIBLE);
                    int diplomaWidth = JJDimenGame.getDimen(R.dimen.diploma_main_View_width);
                    int diplomaHeight = JJDimenGame.getDimen(R.dimen.diploma_main_View_height);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    				diplomaWidth,
                    				diplomaHeight);
                    if (layoutParams != null) {
                    	// Centres the diploma across the screen width; for example, a width of
                    	// 1280 and a diploma width of 800 give a left margin of 240.
                    	layoutParams.leftMargin = (JJDimenGame.m_nHWScreenWidth - diplomaWidth) / 2;
                    	diploma.setLayoutParams(layoutParams);
                    }
                    diploma.setRank(event.getRank());
                    String nickName = userInfo.getNickname();
                    String matchName = event.getMatchName();
                    int rank = event.getRank();
                    String diplomaDesc = nickName + "，恭喜您在【" + matchName + "】"
										+ "中获得第“" + rank + "”名";
                    // The "(rank/players)" part, such as "(3/120)", is added only when the
                    // leave-player count is positive.
                    if (currentMatchData.getMatchBean().getLeavePlayer() > 0) {
                    	diplomaDesc += "(" + rank + "/" + currentMatchData.getMatchBean().getLeavePlayer() + ")";
					}
                    diplomaDesc += "！" + event.getHistoryNote();
                    ArrayList awardList = event.getAwards();
                    // The award heading is appended only when there is at least one award to list.
                    if (awardList != null && awardList.size() > 0) {
                    	diplomaDesc += "奖品如下：";
					}
                    diploma.setDiplomaDesc(diplomaDesc);
                    diploma.setAwardGlod( awardList );

                    MainController.getHandler().postDelayed(new DiplomaHideTask(  this, diploma, currentMatchData), DIPLOMA_DELAY_MILLISEC);
                }
            }
        }
    }

    /**
     * Closes the add-HP panel and shows the main layout whatever the outcome. Only on success does
     * it add a_nLife to the stored life and redraw life and coin. The coin shown is what the
     * island data already holds; this method does not change it.
     */
    public void addHPResult(boolean a_bSuccess, int a_nLife)
    {
        if( m_mainLayout != null )
            m_mainLayout.setVisibility(View.VISIBLE);

        if( m_addHP != null )
            m_addHP.setVisibility(View.INVISIBLE);

        if( a_bSuccess )
        {
            if( m_IslandData != null )
            {
                m_IslandData.setLife(m_IslandData.getLife() + a_nLife);
                TextView tv = (TextView) findViewById(R.id.island_wait_life);
                if( tv != null )
                    tv.setText("" + m_IslandData.getLife());

                tv = (TextView) findViewById(R.id.island_wait_gold);
                if( tv != null )
                    tv.setText("" + m_IslandData.getCoin());
            }
        }
    }

    /**
     * Sends the bottle index as a string under "index" with TYPE_CLICK_ISLAND_ADDHP.
     */
    public void buyHP(int a_nIndex)
    {
        if( Logger.isDebug )
            Logger.info(TAG, "buyHP IN, Index=" + a_nIndex);

        HashMap param = new HashMap();
        param.put("index", String.valueOf(a_nIndex));
        m_IGVC.onFunction(IGameViewController.TYPE_CLICK_ISLAND_ADDHP, param);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.mahjong_island_wait;
    }

    /**
     * Casts matchDescView, so it returns null until that field is set and throws if the field
     * holds another view type.
     */
    public MatchDescription getMatchDescriptionView()
    {
        return (MatchDescription) matchDescView;
    }

    /**
     * 按「返回」键时的处理
     * @return 是否已处理
     */
    public boolean onBack()
    {
        boolean isHandled;

        // Back closes the open add-HP panel the same way a type 1 panel click does; returning
        // false leaves Back to the caller.
        if( m_addHP != null && m_addHP.isShown() )
        {
            isHandled = true;
            onClickAddHP(1);
        }
        else
            isHandled = false;

        return isHandled;
    }

    /**
     * 点击事件
     * @param a_View - view
     */
    @Override
    public void onClick(View a_View)
    {
        if( Logger.isDebug )
            Logger.info(TAG, "onClick IN, id=" + a_View.getId());

        if( a_View.getId() == R.id.island_wait_leave )
        {
            m_IGVC.onFunction(IGameViewController.TYPE_CLICK_ISLAND_SHOW_LEAVE_DIALOG);
        }
        else if( a_View.getId() == R.id.island_wait_addhp )
        {
            // Anonymous users only get a prompt. Others see the main layout hidden and the panel
            // shown in its place, which onClickAddHP type 1 or addHPResult reverses.
            if( m_isAnonmouse )
                JJUtil.prompt(getContext(),  "来宾用户不能加血！");
            else
            {
                if( m_mainLayout != null )
                    m_mainLayout.setVisibility(View.INVISIBLE);

                if( m_addHP != null )
                    m_addHP.setVisibility(View.VISIBLE);
            }
        }
        else if( a_View.getId() == R.id.island_wait_continue )
        {
            m_IGVC.onFunction(IGameViewController.TYPE_CLICK_ISLAND_CONTINUE);
        }
        else if( a_View.getId() == R.id.island_wait_match_des_btn )
        {
            this.m_IGVC.onFunction(IGameViewController.TYPE_CLICK_SHOW_MATCH_DES);
        }
    }

    /**
     * onClickAddHP
     * @param a_nType 点击类型
     * @return void
     */
    @Override
    public void onClickAddHP(int a_nType)
    {
        if( Logger.isDebug )
            Logger.info(TAG, "onClickAddHP IN, a_nType=" + a_nType);

        // Type 1 closes the panel and types 2 to 5 choose bottles 0 to 3; any other type is
        // ignored.
        switch ( a_nType )
        {
            case 1:
            {
                if( m_mainLayout != null )
                    m_mainLayout.setVisibility(View.VISIBLE);

                if( m_addHP != null )
                    m_addHP.setVisibility(View.INVISIBLE);
            }
                break;

            case 2:
            {
                askBuyHP(0);
            }
                break;

            case 3:
            {
                askBuyHP(1);
            }
                break;

            case 4:
            {
                askBuyHP(2);
            }
                break;

            case 5:
            {
                askBuyHP(3);
            }
                break;
        }
    }

	@Override
	public void onMatchDescription(MatchDescription matchDes, HashMap map) {
		//去掉对话框
		removeMatchDescription();
	}
    
    /**
     * onWindowVisibilityChanged
     * @param visibility	可视类型
     * @return 	void
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if( Logger.isDebug )
            Logger.info(TAG, "onWindowVisibilityChanged IN, visibility=" + visibility);
        // Each time the window becomes visible, the countdown is redrawn at once and a refresher
        // is posted. The refresher redraws every second until the window is hidden and m_bAvaiable
        // turns false.
        if( visibility == View.VISIBLE )
        {
            setTime();
            m_bAvaiable = true;
            MainController.getHandler().post(new WindowShownRefresher(this));
        }
        else
            m_bAvaiable = false;
    }

    public void recvAward()
    {
        // Moves the next award one period later, then runs showAward again, so the diploma
        // reappears if the user has an award event.
        m_nNextAwardSec += m_nArardTimeSpan;
        showAward();
    }

    public void refreshMatchDesc()
    {
        // Updates the rank text only while the description view is on screen.
        if( matchDescView != null && matchDescView.isShown() )
            ((MatchDescription) matchDescView).setRankContent();
    }

    public void removeMatchDescription()
    {
        // Does nothing unless the description view exists and is shown. Otherwise it makes the
        // status layout visible again and detaches the description view from island_wait_layout.
        if( matchDescView != null && matchDescView.isShown() )
        {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.island_wait_layout);
            if( layout != null )
            {
                RelativeLayout commonLayout = (RelativeLayout) findViewById(R.id.island_wait_statu);
                if( commonLayout != null )
                    commonLayout.setVisibility(View.VISIBLE);

                layout.removeView(matchDescView);
            }
        }
    }

    public void setAvaiable(boolean a_bAvailable)
    {
        // Setting false also stops the countdown refresher the next time it runs.
        this.m_bAvaiable = a_bAvailable;
    }
    
	/**
	 * Appends task rows from the started match. There is one row for each game-count award except
	 * the item whose name equals the literal below, then one row for the next win-streak award. It
	 * always finishes with setTaskInfo.
	 */
	public void updateTaskInfo() {
		MatchData currentMatchData = MatchDataContainer.getInstance()
										.getStartedMatch(m_IGVC.getMatchId());
		if (currentMatchData != null) {
			List gameCountAwardInfoList = currentMatchData.getGameCountAwardInfo();
			if (gameCountAwardInfoList != null) {
				for (Object object : gameCountAwardInfoList) {
					GameCountAwardInfoItem gameCountAwardInfoItem 
							= (GameCountAwardInfoItem)object;
					Logger.info(TAG,"name=" 
							+ gameCountAwardInfoItem.getName() 
							+ ", note=" + gameCountAwardInfoItem.getNote());
					if (!"积分加倍".equals(gameCountAwardInfoItem.getName())) {
						List rulers = gameCountAwardInfoItem.getRulers();
						if (m_TaskData != null) {
							// Progress is the finished-game count modulo the first ruler's max,
							// which must not be 0. Example: max 5 and 12 finished games show 2/5.
							// Only the first ruler of each item is used.
							m_TaskData.add(new TaskItemData(this,
											gameCountAwardInfoItem.getNote(),
											"", 
											currentMatchData.getFinishCount() 
													%((GameCountAwardInfoRuler)rulers.get(0)).max,
											((GameCountAwardInfoRuler)rulers.get(0)).max
										));
						}
					}
				}
			}
			
			int CVwin = currentMatchData.getCVWin();
			Logger.info(TAG, "CV count=" + CVwin);
			List CVAwardList = currentMatchData.getCVAwardList();
			if (CVAwardList != null) {
				int i=0;
				// 跳过已达成的连胜奖励，显示下一个（或最后一个）
				for (Object object : CVAwardList) {
					CVAwardItem CVAwardItem 
							= (CVAwardItem)object;
					 Logger.info( TAG, "name=" + CVAwardItem.getAwardName()
							 + ", value=" + CVAwardItem.getAwardValue()
							 + ", count=" + CVAwardItem.getCVCounts() );
					// i tracks the position so the last item is never skipped. Example: streak
					// counts 3, 5 and 10 with CVwin 6 skip 3 and 5 and add 6/10. With CVwin 12,
					// the last item is still added as 12/10.
					if (CVAwardItem.getCVCounts()<=CVwin 
								&& i!=CVAwardList.size()-1){
						i++;
						continue;
					} else {
						if (m_TaskData != null) {
							m_TaskData.add(new TaskItemData(this,
											CVAwardItem.getCVCounts()+"连胜奖励：",
											CVAwardItem.getAwardName(),
											CVwin, 
											CVAwardItem.getCVCounts()
										));
						}
						break;
					}
				}
			}
		}
		// Runs even without match data, and then sizes the layout for however many rows the list
		// already holds.
		setTaskInfo();
	}
	

    /**
     * 窗口可见时每秒刷新发奖倒计时
     */
    private class WindowShownRefresher implements Runnable
    {
        private final IslandWait m_View;

        WindowShownRefresher(IslandWait view)
        {
            m_View = view;
        }

        @Override
        public void run()
        {
            // Once m_bAvaiable is false the task neither redraws nor reposts itself, which ends
            // the one-second chain.
            if( m_View.m_bAvaiable )
            {
                m_View.setTime();
                MainController.getHandler().postDelayed(this, DELAY_MILLISEC);
            }
        }
    }

    /**
     * 奖状显示一段时间后隐藏
     */
    private class DiplomaHideTask implements Runnable
    {
        private final IslandWait m_View;
        private final Diploma m_Diploma;
        private final MatchData m_MatchData;

        DiplomaHideTask(IslandWait view, Diploma diploma, MatchData matchData)
        {
            m_View = view;
            m_Diploma = diploma;
            m_MatchData = matchData;
        }

        @Override
        public void run()
        {
            // GONE also frees the space the diploma took in the layout.
            m_Diploma.setVisibility(View.GONE);
        }
    }

    /**
     * 一项任务：名称、奖励、进度
     */
    private class TaskItemData
    {
        final String m_strName;
        final String m_strReward;
        /**
         * Shown as "progress/max" in the row and used to scale the width of its progress bar.
         */
        final int m_nProgress;
        final int m_nMax;

        TaskItemData(IslandWait view, String name, String reward, int progress, int max)
        {
            m_strName = name;
            m_strReward = reward;
            m_nProgress = progress;
            m_nMax = max;
        }
    }

    /**
     * 任务列表
     */
    private class TaskListAdapter extends BaseAdapter
    {
        private final IslandWait m_View;

        TaskListAdapter(IslandWait view)
        {
            m_View = view;
        }

        @Override
        public int getCount()
        {
            // Reads the live list, so the count changes as soon as rows are appended; the list
            // view picks this up on notifyDataSetChanged.
            return m_View.m_TaskData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return m_View.m_TaskData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row only when it is an IslandWaitTaskItemView, otherwise creates
            // one; either way it is refilled from this position's data.
            IslandWaitTaskItemView item = convertView instanceof IslandWaitTaskItemView
                    ? (IslandWaitTaskItemView) convertView : new IslandWaitTaskItemView(m_View.getContext());
            TaskItemData data = (TaskItemData) getItem(position);
            item.setTaskInfo(data.m_strName, data.m_strReward, data.m_nProgress, data.m_nMax);
            return item;
        }
    }
}
