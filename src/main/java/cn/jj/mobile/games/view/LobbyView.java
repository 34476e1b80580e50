/*
 * Shows the lobby screen in two states: a grid of four zone buttons, and the match list for one
 * chosen zone. The constructor fills in user info, time and backgrounds, and opens the list
 * straight away when it is given a zone index. Zone clicks set m_nIndex and slide the list in; the
 * back key or the return button slides it out. onBackPress, onClick and updateMatchLists treat a
 * non-null m_MatchListViewLayout as meaning the list is open. Other lobby actions go to
 * LobbyViewController, and the last slide-out animation is kept in changeZone so that it can be
 * cancelled.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
import cn.jj.mobile.common.lobby.view.impl.ILobbyView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.task.JJTaskData;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

public class LobbyView extends MainFrameView implements ILobbyView {
    static final String TAG = LobbyView.class.getSimpleName();
    /**
     * Receives every button action in onClick and is told of each zone index and page change, so
     * it can restore the same list later.
     */
    protected LobbyViewController m_Controller = null;
    /**
     * Selected zone. It is 0..3 while a list is shown and picks the column of TITLE_ID and the
     * zone given to the list; a constructor value of -1 means start on the zone grid.
     */
    private int m_nIndex = 0;
    RelativeLayout m_MatchListViewLayout = null;
    private LobbyMatchListView m_MatchListView = null;
    /**
     * Rows are picked by game: row 1 when the active game id is 1002, row 0 otherwise. Columns are
     * picked by zone index, so each row needs four entries, one per zone button.
     */
    private static final int[][] TITLE_ID = { { R.drawable.lobby_match_list_title_1,
            R.drawable.lobby_match_list_title_2, R.drawable.lobby_match_list_title_3,
            R.drawable.lobby_match_list_title_4 },

    { R.drawable.lobby_match_list_title_1_mahjong, R.drawable.lobby_match_list_title_2_mahjong,
            R.drawable.lobby_match_list_title_3_mahjong, R.drawable.lobby_match_list_title_4_mahjong } };
    /**
     * The last slide-out animation started by showMatchListView or closeMatchListView, kept so
     * onClearAnimation can cancel it when the view goes inactive or its animations are cleared.
     */
    Animation changeZone = null;

    /**
     * An index of -1 shows the zone grid. Any other index opens that zone's list without
     * animation, and an iPage of -1 keeps the list's current page. The head image fetcher is set
     * up before updateUserInfo, which loads the head image through the same HeadImgData.
     */
    public LobbyView(Context context, LobbyViewController mainFrameController, int index, int iPage) {
        super(context);
        m_Controller = mainFrameController;
        m_nIndex = index;
        HeadImgData.getInstance().initImageFetcher();
        updateUserInfo();
        updateSystemTime();
        completeView();
        // Hands the controller to the match list before createMatchListView sets its zone.
        LobbyMatchListView list = (LobbyMatchListView) findViewById(R.id.lobby_match_list);
        if (list != null) {
            list.init(m_Controller);
        }
        // 重新回到比赛队列界面
        if (-1 != index) { // 界面是个比赛列表的情况
            createMatchListView(iPage); // 用最后这个参数指定跳到哪个PAGE
        }
    }

    /**
     * Clickable items get a two-state selector that ImageCache builds from an _n and a _d
     * drawable. The zone panels and the bottom and mask backgrounds get a single drawable.
     */
    private void completeView() {
        setViewBg(R.id.lobby_setting, ImageCache.getInstance().getSelector(R.drawable.login_function_settings_n,
                R.drawable.login_function_settings_d));
        setViewBg(R.id.lobby_zone_btn_1, ImageCache.getInstance().getSelector(R.drawable.lobby_zone_btn_n,
                R.drawable.lobby_zone_btn_d));
        setViewBg(R.id.lobby_zone_btn_2, ImageCache.getInstance().getSelector(R.drawable.lobby_zone_btn_n,
                R.drawable.lobby_zone_btn_d));
        setViewBg(R.id.lobby_zone_btn_3, ImageCache.getInstance().getSelector(R.drawable.lobby_zone_btn_n,
                R.drawable.lobby_zone_btn_d));
        setViewBg(R.id.lobby_zone_btn_4, ImageCache.getInstance().getSelector(R.drawable.lobby_zone_btn_n,
                R.drawable.lobby_zone_btn_d));
        setViewBg(R.id.lobby_zone_1, R.drawable.lobby_zone_1);
        setViewBg(R.id.lobby_zone_2, R.drawable.lobby_zone_2);
        setViewBg(R.id.lobby_zone_3, R.drawable.lobby_zone_3);
        setViewBg(R.id.lobby_zone_4, R.drawable.lobby_zone_4);
        setViewBg(R.id.lobby_bottom_layout_iv, R.drawable.login_bottom_layout_bg);
        setViewBg(R.id.lobby_user_figure_mask_bg, R.drawable.jj_figure_mask_bg);
        setViewBg(R.id.lobby_charge_btn,
                ImageCache.getInstance().getSelector(R.drawable.login_charge_btn_n, R.drawable.login_charge_btn_d));
        setViewBg(R.id.lobby_bag_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_bag_btn_n, R.drawable.lobby_bag_btn_d));
        setViewBg(R.id.lobby_roar_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_roar_btn_n, R.drawable.lobby_roar_btn_d));
        setViewBg(R.id.lobby_ranking_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_ranking_btn_n, R.drawable.lobby_ranking_btn_d));
        setViewBg(R.id.lobby_topic_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_topic_btn_n, R.drawable.lobby_topic_btn_d));
    }

    /**
     * Same steps as showMatchListView, but it starts no animations, so a restored list appears at
     * once. An iPage of -1 leaves the list on whatever page it already holds.
     */
    private void createMatchListView(int iPage) {
        // 默认进去比赛列表会保留上一次页面
        Logger.log(TAG, "createMatchListView");
        m_Controller.onIndexChanged(m_nIndex);
        setTitle(false);
        m_MatchListView = (LobbyMatchListView) findViewById(R.id.lobby_match_list);
        m_MatchListViewLayout = (RelativeLayout) findViewById(R.id.lobby_list_layout);
        if (null != m_MatchListView && null != m_MatchListViewLayout) {
            m_MatchListView.setZone(m_nIndex);
            if (-1 != iPage) {
                m_MatchListView.setPage(iPage);
            }
            m_MatchListViewLayout.setVisibility(View.VISIBLE);
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.lobby_zone_layout);
        if (null != layout) {
            layout.setVisibility(View.GONE);
        }
        // No animation was started here, so nothing is left for onClearAnimation to cancel.
        changeZone = null;
    }

    /**
     * Animation.cancel exists only from API level 8, so on older devices the stored animation is
     * left to run.
     */
    private void onClearAnimation() {
        Logger.log(TAG, "onClearAnimation, changeZone=" + changeZone);
        if (Build.VERSION.SDK_INT >= 8) {
            if (null != changeZone) {
                changeZone.cancel();
            }
        }
    }

    /**
     * When bZone is true it shows the lobby title from getTitleId at 124 by 26 dp; when false it
     * shows the zone title from TITLE_ID at 188 by 26 dp. Sizes are scaled by
     * MainController.getOneDP(); with a factor of 1.5 the zone title width becomes 282.
     */
    private void setTitle(boolean bZone) {
        ImageView title = (ImageView) findViewById(R.id.common_main_frame_title);
        if (null != title) {
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
            if (bZone) {
                title.setBackgroundResource(getTitleId());
                if (null != lParams) {
                    lParams.width = (int) (124 * MainController.getOneDP());
                    lParams.height = (int) (26 * MainController.getOneDP());
                    title.setLayoutParams(lParams);
                }
            } else {
                int iGameId = MainController.getInstance().getActiveGameId();
                int iGameIndex = 0;
                if (iGameId == 1002) {
                    iGameIndex = 1;
                } else {
                    iGameIndex = 0;
                }
                // Requires m_nIndex to be in 0..3; every caller passes false only after a zone has
                // been chosen.
                title.setBackgroundResource(TITLE_ID[iGameIndex][m_nIndex]);
                if (null != lParams) {
                    lParams.width = (int) (188 * MainController.getOneDP());// 根据图片点阵修改大小
                    lParams.height = (int) (26 * MainController.getOneDP());
                    title.setLayoutParams(lParams);
                }
            }
        }
    }

    /*
     * 开始滑出动画，进入某一个比赛列表
     */

    private void showMatchListView() {
        // The list slides in from the right while the zone grid slides out to the left over 300
        // ms. The grid is set to GONE only when its animation ends, so it stays drawn while it
        // moves off screen.
        Logger.log(TAG, "showMatchListView");
        m_Controller.onIndexChanged(m_nIndex);
        setTitle(false);
        m_MatchListView = (LobbyMatchListView) findViewById(R.id.lobby_match_list);
        m_MatchListViewLayout = (RelativeLayout) findViewById(R.id.lobby_list_layout);
        if (null != m_MatchListView && null != m_MatchListViewLayout) {
            m_MatchListView.setZone(m_nIndex);
            m_MatchListViewLayout.setVisibility(View.VISIBLE);
            Animation showMatchList = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_right);
            m_MatchListViewLayout.startAnimation(showMatchList);
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.lobby_zone_layout);
        if (null != layout) {
            // Stored in the field so that clearAnimation or onInactive can cancel it part way.
            changeZone = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_left);
            changeZone.setDuration(300);
            layout.startAnimation(changeZone);
            changeZone.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Besides the framework's own clearing, this also cancels the stored zone animation.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        onClearAnimation();
    }

    /**
     * Undoes showMatchListView. The list slides out to the right and the zone grid slides in from
     * the left. m_MatchListViewLayout is cleared only when the slide-out ends, so until then the
     * list still counts as open to onBackPress and onClick.
     */
    public void closeMatchListView() {
        Logger.log(TAG, "closeMatchListView");
        // The controller gets the same -1 values that the constructor treats as "show the zone
        // grid" and "keep the page".
        m_Controller.onPageChanged(-1);
        m_Controller.onIndexChanged(-1);
        setTitle(true);
        if (null != m_MatchListViewLayout) {
            changeZone = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_right);
            changeZone.setDuration(300);
            m_MatchListViewLayout.startAnimation(changeZone);
            changeZone.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_MatchListViewLayout.setVisibility(View.GONE);
                    m_MatchListViewLayout = null;
                }
            });
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.lobby_zone_layout);
        if (null != layout) {
            layout.setVisibility(View.VISIBLE);
            // A local animation, not the field, so cancelling through onClearAnimation stops only
            // the list's slide-out.
            Animation changeZone = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_left);
            layout.startAnimation(changeZone);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lobby;
    }

    /**
     * Game id 1017 gets lobby_title. Id 1002 and any other id get the mahjong title.
     */
    @Override
    protected int getTitleId() {
        int iGameId = MainController.getInstance().getActiveGameId();
        if (iGameId == 1002) {
            return R.drawable.lobby_title_mahjong;
        } else if (iGameId == 1017) {
            return R.drawable.lobby_title;
        }
        return R.drawable.lobby_title_mahjong;
    }

    /**
     * onInactive releases the image fetcher, so each attach sets it up again before reloading user
     * info and the head image.
     */
    @Override
    protected void onAttachedToWindow() {
        Logger.log(TAG, "onAttachedToWindow in");
        super.onAttachedToWindow();
        HeadImgData.getInstance().initImageFetcher();
        updateUserInfo();
    }

    /**
     * Returns true only while a match list is open and is being closed; false leaves the back key
     * to the caller.
     */
    @Override
    public boolean onBackPress() {
        boolean bConsume = false;
        if (null != m_MatchListViewLayout) {
            closeMatchListView();
            bConsume = true;
        }
        return bConsume;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Inside a list, the title's return button goes back to the zone grid instead of leaving
        // the lobby.
        case R.id.common_main_frame_return_btn:
            // 进入比赛列表后，标题返回按钮改为返回区域选择视图
            if (null != m_MatchListViewLayout) {
                closeMatchListView();
            } else
                m_Controller.onClickUpper();
            break;
        case R.id.lobby_setting:
            m_Controller.onClickSetting();
            break;
        case R.id.lobby_zone_btn_1:
            // 这里去具体比赛列表界面
            m_nIndex = 0;
            showMatchListView();
            break;
        case R.id.lobby_zone_btn_2:
            m_nIndex = 1;
            showMatchListView();
            break;
        case R.id.lobby_zone_btn_3:
            m_nIndex = 2;
            showMatchListView();
            break;
        case R.id.lobby_zone_btn_4:
            m_nIndex = 3;
            showMatchListView();
            break;
        case R.id.lobby_user_figure:
            m_Controller.onClickPCenter();
            break;
        // The button and its surrounding layout share one action, so a tap on either does the same
        // thing.
        case R.id.lobby_charge_btn:
        case R.id.lobby_charge_layout:
            m_Controller.onClickCharge();
            break;
        case R.id.lobby_bag_btn:
        case R.id.lobby_bag_layout:
            m_Controller.onClickBag();
            break;
        case R.id.lobby_roar_btn:
        case R.id.lobby_roar_layout:
            m_Controller.onClickRoar();
            break;
        case R.id.lobby_ranking_btn:
        case R.id.lobby_ranking_layout:
            m_Controller.onClickRanking();
            break;
        case R.id.lobby_topic_btn:
        case R.id.lobby_topic_layout:
            m_Controller.onClickTopic();
            break;
        case R.id.lobby_task_btn:
        case R.id.lobby_task_layout:
            // When JJUtil.isLord() is false, this slot is the relabelled news button set up in
            // setupListen and calls onClickRoarNew instead of opening tasks.
            if (!JJUtil.isLord()) {
                m_Controller.onClickRoarNew();
            } else {
                m_Controller.onClickTask();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Cancels any running zone animation and releases the head image fetcher; onAttachedToWindow
     * sets the fetcher up again.
     */
    @Override
    public void onInactive() {
        Logger.log(TAG, "onInactive in");
        onClearAnimation();
        HeadImgData.getInstance().clearImageFetcher();
    }

    @Override
    public void refreshSoundIcon() {

    }

    /**
     * A count above zero is shown as text, for example 3 shows "3". A count of zero or below hides
     * the badge with GONE, so it takes no space.
     */
    @Override
    public void refreshUnreadMsg() {
        TextView text = (TextView) findViewById(R.id.lobby_user_figure_message);

        if (null != text) {
            int iUnReadSum = JJServiceInterface.getInstance().askGetUnReadMsgNum();
            Logger.log(TAG, "refreshUnreadMsg,unReadNum=" + iUnReadSum);
            if (iUnReadSum > 0) {
                if (View.VISIBLE != text.getVisibility()) {
                    text.setVisibility(View.VISIBLE);
                }
                text.setText(String.valueOf(iUnReadSum));
            } else {
                text.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the bag popup to 442 by 80 dp at a y of 63 dp, then shifts it so x is the bag layout's
     * on-screen centre minus 156 dp. With a factor of 1, left 300 and width 100, the centre is 350
     * and x is 194. If the layout is missing, the centre is taken as 0 and x becomes negative.
     */
    @Override
    public void setBagMenuLayoutParams(WindowManager.LayoutParams lParams) {
        lParams.width = (int) (442 * MainController.getOneDP());
        lParams.height = (int) (80 * MainController.getOneDP());
        lParams.y = (int) (63 * MainController.getOneDP());
        RelativeLayout menu = (RelativeLayout) findViewById(R.id.lobby_bag_layout);
        int iLeft = 0;
        if (null != menu) {
            Rect rect = new Rect();
            menu.getGlobalVisibleRect(rect);
            iLeft = rect.left + rect.width() / 2;
        }
        lParams.x = iLeft - (int) (156 * MainController.getOneDP());
    }

    /**
     * Same scheme as the bag popup, with a width of 368 dp and an offset of 240 dp from the roar
     * layout's centre.
     */
    @Override
    public void setRoarMenuLayoutParams(WindowManager.LayoutParams lParams) {
        lParams.width = (int) (368 * MainController.getOneDP());
        lParams.height = (int) (80 * MainController.getOneDP());
        lParams.y = (int) (63 * MainController.getOneDP());
        RelativeLayout menu = (RelativeLayout) findViewById(R.id.lobby_roar_layout);
        int iLeft = 0;
        if (null != menu) {
            Rect rect = new Rect();
            menu.getGlobalVisibleRect(rect);
            iLeft = rect.left + rect.width() / 2;
        }
        lParams.x = iLeft - (int) (240 * MainController.getOneDP());
    }

    /**
     * Registers this view as the click listener for every lobby control handled in onClick, after
     * the parent's own wiring.
     */
    @Override
    protected void setupListen() {
        super.setupListen();
        RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.lobby_zone_btn_1);
        if (null != layout1) {
            layout1.setOnClickListener(this);
        }
        RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.lobby_zone_btn_2);
        if (null != layout2) {
            layout2.setOnClickListener(this);
        }
        RelativeLayout layout3 = (RelativeLayout) findViewById(R.id.lobby_zone_btn_3);
        if (null != layout3) {
            layout3.setOnClickListener(this);
        }
        RelativeLayout layout4 = (RelativeLayout) findViewById(R.id.lobby_zone_btn_4);
        if (null != layout4) {
            layout4.setOnClickListener(this);
        }

        LobbyMatchListView list = (LobbyMatchListView) findViewById(R.id.lobby_match_list);
        if (null != list) {
            list.init(m_Controller);
        }
        Button setting = (Button) findViewById(R.id.lobby_setting);
        if (null != setting) {
            setting.setOnClickListener(this);
        }
        ImageView figure = (ImageView) findViewById(R.id.lobby_user_figure);
        if (null != figure) {
            figure.setOnClickListener(this);
        }
        ImageButton charge_btn = (ImageButton) findViewById(R.id.lobby_charge_btn);
        if (null != charge_btn) {
            // When JJUtil.getChargeViewId() is 0, the charge button is hidden with INVISIBLE and
            // gets no listener, so it keeps its space but cannot be tapped.
            if (JJUtil.getChargeViewId() == 0) {
                charge_btn.setVisibility(View.INVISIBLE);
            } else {
                charge_btn.setOnClickListener(this);
            }
        }
        RelativeLayout charge_layout = (RelativeLayout) findViewById(R.id.lobby_charge_layout);
        if (null != charge_layout) {
            if (JJUtil.getChargeViewId() == 0) {
                charge_layout.setVisibility(View.INVISIBLE);
            } else {
                charge_layout.setOnClickListener(this);
            }
        }
        ImageButton bag_btn = (ImageButton) findViewById(R.id.lobby_bag_btn);
        if (null != bag_btn) {
            bag_btn.setOnClickListener(this);
        }
        RelativeLayout bag_layout = (RelativeLayout) findViewById(R.id.lobby_bag_layout);
        if (null != bag_layout) {
            bag_layout.setOnClickListener(this);
        }
        ImageButton topic_btn = (ImageButton) findViewById(R.id.lobby_topic_btn);
        if (null != topic_btn) {
            topic_btn.setOnClickListener(this);
        }
        RelativeLayout topic_layout = (RelativeLayout) findViewById(R.id.lobby_topic_layout);
        if (null != topic_layout) {
            topic_layout.setOnClickListener(this);
        }
        ImageButton roar_btn = (ImageButton) findViewById(R.id.lobby_roar_btn);
        if (null != roar_btn) {
            roar_btn.setOnClickListener(this);
        }
        RelativeLayout roar_layout = (RelativeLayout) findViewById(R.id.lobby_roar_layout);
        if (null != roar_layout) {
            roar_layout.setOnClickListener(this);
        }
        ImageButton ranking_btn = (ImageButton) findViewById(R.id.lobby_ranking_btn);
        if (null != ranking_btn) {
            ranking_btn.setOnClickListener(this);
        }
        RelativeLayout ranking_layout = (RelativeLayout) findViewById(R.id.lobby_ranking_layout);
        if (null != ranking_layout) {
            ranking_layout.setOnClickListener(this);
        }
        ImageButton task_btn = (ImageButton) findViewById(R.id.lobby_task_btn);
        if (null != task_btn) {
            task_btn.setOnClickListener(this);
        }
        RelativeLayout task_layout = (RelativeLayout) findViewById(R.id.lobby_task_layout);
        if (null != task_layout) {
            task_layout.setOnClickListener(this);
        }
        // 看一下任务里面的任务是否为完成状态或者没有
        updataTaskNewComp();
        // When JJUtil.isLord() is false, the task button gets a news background and label text,
        // which matches the onClickRoarNew branch in onClick.
        if (!JJUtil.isLord()) {
            task_btn.setBackgroundResource(R.drawable.lobby_news_btn_select);
            TextView task_btn_tv = (TextView) findViewById(R.id.lobby_task_tv);
            if (null != task_btn_tv) {
                task_btn_tv.setText("头条看点");
            }
        }
    }

    /**
     * The prompt dot is visible only when JJUtil.isLord() is true and JJTaskData reports a newly
     * completed task; in every other case it is INVISIBLE.
     */
    @Override
    public void updataTaskNewComp() {
        ImageView task_new_comp_prompt_iv = (ImageView) findViewById(R.id.lobby_task_new_comp_prompt_iv);
        if (null != task_new_comp_prompt_iv) {
            if (JJUtil.isLord()) {
                task_new_comp_prompt_iv
                        .setVisibility(JJTaskData.getInstance().hasNewTaskComp() ? View.VISIBLE : View.INVISIBLE);
            } else {
                task_new_comp_prompt_iv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only the zone currently on screen is refreshed; updates for other zones, or while the grid
     * is showing, are ignored.
     */
    @Override
    public void updateMatchLists(int index) {
        if (null != m_MatchListViewLayout && (index == m_nIndex)) { // 召回者和index相等即匹配列表可视，则需要得到更新
            m_MatchListView.update(index);
        }
    }

    @Override
    public void updateSystemTime() {
        // Does nothing if the layout has no system time view.
        ShowSystemTime time = (ShowSystemTime) findViewById(R.id.lobby_system_time);
        if (null != time) {
            time.setSystemTime();
        }
    }

    /**
     * Shows the gold again after the match data (and with it the free gold) was updated.
     */
    @Override
    public void updateFreeGold() {
        updateUserInfo();
    }

    /**
     * Does nothing if the service returns no user info. Otherwise it fills in the nickname, the
     * ware count for id 889, the gold, the head image and the login type icon, then refreshes the
     * unread badge.
     */
    @Override
    public void updateUserInfo() {
        UserInfoBean userinfo = JJServiceInterface.getInstance().askGetUserInfo();
        if (null != userinfo) {
            TextView text_nickname = (TextView) findViewById(R.id.lobby_nickname);
            if (null != text_nickname) {
                text_nickname.setText(userinfo.getNickname());
            }
            TextView silver_leaf_num = (TextView) findViewById(R.id.lobby_silver_leaf_num);
            if (null != silver_leaf_num) {
                // Concatenating with "" turns the count into text for the TextView.
                silver_leaf_num.setText("" + JJServiceInterface.getInstance().askGetUserWareCount(889));
            }
            TextView gold_num = (TextView) findViewById(R.id.lobby_gold_num);
            if (null != gold_num) {
                gold_num.setText("" + userinfo.getGold());
            }
            ImageView imageView = (ImageView) findViewById(R.id.lobby_user_figure);
            if (imageView != null) {
                HeadImgData.getInstance().loadImage(userinfo.getFigureID(), imageView);
            }
            ImageView login_type = (ImageView) findViewById(R.id.lobby_user_figure_jj_tecent);
            if (null != login_type) {
                // Mode 2 and mode 5 get their own icons and any other mode gets the default one,
                // but the icon is then set INVISIBLE in every case.
                int iRet = JJServiceInterface.getInstance().askGetLastLoginMode();
                if (iRet == 2) {
                    login_type.setBackgroundResource(R.drawable.login_type_anom);
                } else if (iRet == 5) {
                    login_type.setBackgroundResource(R.drawable.login_type_360);
                } else {
                    login_type.setBackgroundResource(R.drawable.login_type_jj);
                }
                login_type.setVisibility(View.INVISIBLE);
            }
            // Done only when user info exists, so the badge is not refreshed when the service
            // returns none.
            refreshUnreadMsg();
        }
    }
}
