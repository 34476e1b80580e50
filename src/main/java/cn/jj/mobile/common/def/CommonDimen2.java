/*
 * Computes lobby layout sizes in pixels from the device screen. initJJDimen stores a new nonzero
 * width and height in static fields and derives a zoom rate against an 854x480 base. It then calls
 * initScreen, which classifies the display into a GlobalDefine size code, and initDimen, which
 * fills the public static fields from fractions of the screen size or from resource dimensions.
 * All state is static and shared. Until initJJDimen has run, the size fields stay 0. getRateDimen
 * and getRatePx return 0 while the zoom rate is still 0.
 */
package cn.jj.mobile.common.def;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

public class CommonDimen2 {
    
    private static final String TAG = "CommonDimen";
    
    /**
     * Starts as the 480x854 code and keeps its last value when the display matches none of the
     * sizes listed in initScreen.
     */
    public static int m_ScreenSize = GlobalDefine.DP_480x854;
    
    /**
     * Holds the last nonzero size passed to initJJDimen, as given and without any swap.
     * isScreenRatio3_2 and most fields in initDimen are computed from these.
     */
    public static int m_nScreenWidth;
    public static int m_nScreenHeight;
    public static int m_nLoginInput_MarginTop;
    public static int m_nQuickStartBtn_MarginTop;
    public static int m_nMatchList_Height; 
    public static int m_nMatchList_Width;
    public static int m_nMatchList_MarginTop; 
    public static int m_nMatchList_MarginLeft;
    public static int m_nMatchList_MarginBottom; 
    
    public static int m_nMatchItemDetail_WhyBtn_Width; 
    public static int m_nMatchItemDetail_LeftLayout_MarginLeft;
    public static int m_nMatchListReward_Width;
    
    public static int m_nMatchListTitleName_Width;
    
    public static int m_nSystemTime_MarginTop;
    public static int m_nLobbyZoneIndication_MarginTop;
    public static int m_nPsnCenter_LeftLayout_Width;
    public static int m_nPsnCenter_LeftBtnLayout_Width;
    public static int m_nPsnCenter_RightLayout_Width;
    public static int m_nPsnCenter_RightMainLayout_Width;
    public static int m_nPsnCenter_Layout_Height;
    
    public static int m_nPsnInfoLayout_Width;
    public static int m_nPsnInfoLayout_Height;
    
    public static int m_nPsnCenter_LeftBtn_Width;
    public static int m_nPsnCenter_LeftBtn_Height;
    public static int m_nPsnCenter_LeftBtn_MarginTop;
    
    public static int m_nPsnHeadImg_Grid_Height; 
    public static int m_nPsnHeadImg_Big_Height;
    
    public static int m_nRoarBottomBtn_Width;
    public static int m_nRoarBottomText_Width;
    public static int m_nRoarNameAndTitle_Width;
    public static int m_nRoarTopBtnNew_Width;
    public static int m_nRoarTopBtnHot_Width;
    public static int m_nRoarTopBtnRemind_Width;
    public static int m_nRoarTopBtnMyfile_Width;
    public static int m_nRoarTopBtnReturn_Width;
    
    public static int m_nHonorTopBtnNew_Width;
    public static int m_nHonorTopBtnChampion_Width; 
    public static int m_nHonorTopBtnDailyStar_Width;
    
    public static int m_nIKnowTopBtnGftw_Width;
    public static int m_nIKnowTopBtnWt_Width;
    public static int m_nIKnowTopBtnReturn_Width;
    
    public static int m_nRoarRefresh_Width;
    public static int m_nRoarRoar_Width;
    public static int m_nRoarHonor_Width;
    public static int m_nRoarIKonw_Width;
    public static int m_nRoarWrite_Width;
    
    public static int m_nRoarReplyBottomBgBtn_Height;
    public static int m_nRoarReplyBottomBtn_Width; 
    public static int m_nRoarIknowReplyBottomBtn_Width; 
    public static int m_nRoarPersonInforBottomBtn_Width;
    
    public static int m_nCompose_Select_Btn_Width;
    public static int m_nCompose_Select_Btn_Height;
    
    public static int m_nRankingInforBottomBtn_Width; 
    
    public static int m_nRankingListRank_Width;
    public static int m_nRankingListNickName_Width;
    public static int m_nRankingListAChampion_Width;
    public static int m_nRankingListScore_Width;
    public static int m_nRankingListTrend_Width;
    
    public static int m_nRankingListAchRank_Width;
    public static int m_nRankingListAchNickName_Width;
    public static int m_nRankingListAchAChampion_Width;
    public static int m_nRankingListAchScore_Width;
    public static int m_nRankingListAchTrend_Width;
    
    public static int m_nRankingListContentRank_Width;
    public static int m_nRankingListContentNickName_Width;
    public static int m_nRankingListContentAChampion_Width;
    public static int m_nRankingListContentScore_Width;
    public static int m_nRankingListContentTrend_Width;
    
    public static int m_nRankingListContentAchRank_Width;
    public static int m_nRankingListContentAchNickName_Width;
    public static int m_nRankingListContentAchAChampion_Width;
    public static int m_nRankingListContentAchScore_Width;
    public static int m_nRankingListContentAchTrend_Width;
    
    public static int m_nRankingListContentTitleAchRank_Width;
    public static int m_nRankingListContentTitleAchNickName_Width;
    public static int m_nRankingListContentTitleAchAChampion_Width;
    public static int m_nRankingListContentTitleAchScore_Width;
    public static int m_nRankingListContentTitleAchTrend_Width;
    private static CommonDimen2 m_instance = null;
    /**
     * A shared scale factor where 0 means not yet set. initJJDimen recomputes it and setRate can
     * replace it at any time.
     */
    protected static float m_nZoom_Rate = 0.0f;
    
    private int BASE_SCREEN_WIDTH = 854;
    private int BASE_SCREEN_HEIGHT = 480;
    
    public CommonDimen2(){
        if (JJUtil.isLordCollection()) {
            BASE_SCREEN_WIDTH = 854;
            BASE_SCREEN_HEIGHT = 480;
        }
    }
    /**
     * 设置缩放比例，返回原比例
     */
    public static float setRate(float nRate){
        float mRate = m_nZoom_Rate;
        m_nZoom_Rate = nRate;
        return mRate;
    }

    /**
     * 缩放处理 
     */
    public static int getRateDimen(int nDimenDefine) {
        if (m_nZoom_Rate != 0.0) {
            float nRate = m_nZoom_Rate;
            return (int) (MainController.getDimen(nDimenDefine) * nRate);
        }
        return 0;
    }
    
    /**
     * Has no zero check, but a rate of 0 still makes the result 0. For example, 100 px at rate
     * 1.2488 gives 124.
     */
    public static int getRatePx(int nPx) {
        float nRate = m_nZoom_Rate;
        return (int) (nPx * nRate);
    }
    
    /**
     * Lazily creates one shared instance on the first call. Later calls return that same object.
     */
    public static CommonDimen2 getInstance(){
        if(m_instance==null){
            m_instance = new CommonDimen2();
        }
        return m_instance;
    }
    
    /**
     * Compares the stored width and height exactly in that order, so 320x480 stored with the short
     * side first returns false.
     */
    public static boolean isScreenRatio3_2(){
        if((m_nScreenWidth==480&&m_nScreenHeight==320)||
        (m_nScreenWidth==960&&m_nScreenHeight==640)||
        (m_nScreenWidth==1280&&m_nScreenHeight==800)){
            return true;
        }
        return false;
    }
    
    /**
     * Returns without changing anything when either size is 0 or when the size equals the stored
     * one. Repeated calls with the same screen therefore do not recompute the fields.
     */
    public void initJJDimen(Context context, int nScreenWidth, int nScreenHeight){
        
        if((nScreenWidth!=0)&&(nScreenHeight!=0)){
            if(!((m_nScreenHeight==nScreenHeight)&&
                (m_nScreenWidth==nScreenWidth))){
                m_nScreenWidth = nScreenWidth;
                m_nScreenHeight = nScreenHeight;
            }else{
                return;
            }
        }else{
            return;
        }
            
        // Takes the smaller of the two axis ratios so the base layout fits both ways. For
        // 1280x720, 1280/854 ≈ 1.4988 is below 720/480 = 1.5, so the rate is about 1.4988.
        if((((float)m_nScreenWidth)/BASE_SCREEN_WIDTH)<=(((float)m_nScreenHeight)/BASE_SCREEN_HEIGHT)){
            m_nZoom_Rate = ((float)CommonDimen2.m_nScreenWidth)/BASE_SCREEN_WIDTH;
        }else{
            m_nZoom_Rate = ((float)CommonDimen2.m_nScreenHeight)/BASE_SCREEN_HEIGHT;
        }

        Logger.debug(TAG,"initScreenSize,m_nScreenWidth = "+m_nScreenWidth+",m_nScreenHeight = "+
                     m_nScreenHeight+", m_nZoom_Rate="+m_nZoom_Rate);

        // Runs only after the screen fields are stored, because initDimen reads them.
        initScreen(context);
    }
    
    /**
     * Reads the real display metrics rather than the size passed to initJJDimen, and maps them to
     * a size code only on an exact match.
     */
    protected void initScreen(Context context){
        int width = 0;
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Makes the check independent of orientation: portrait metrics of 480x800 become width 800
        // and height 480, which maps to the 480x800 code.
        if (dm.widthPixels > dm.heightPixels) {
            width = dm.widthPixels;
            } else {
                width = dm.heightPixels;
            }
            if (dm.widthPixels > dm.heightPixels) {
                height = dm.heightPixels;
            } else {
                height = dm.widthPixels;
            }
            if (width == 320 && height == 240) {
                m_ScreenSize = GlobalDefine.DP_240x320;
            } else if (width == 400 && height == 240) {
                m_ScreenSize = GlobalDefine.DP_240x400;
            } else if (width == 432 && height == 240) {
                m_ScreenSize = GlobalDefine.DP_240x432;
            } else if (width == 480 && height == 320) {
                m_ScreenSize = GlobalDefine.DP_320x480;
            } else if (width == 800 && height == 480) {
                m_ScreenSize = GlobalDefine.DP_480x800;
            } else if (width == 854 && height == 480) {
                m_ScreenSize = GlobalDefine.DP_480x854;
            } else if (width == 960 && height == 540) {
                m_ScreenSize = GlobalDefine.DP_540x960;
            } else if (width == 960 && height == 640) {
                m_ScreenSize = GlobalDefine.DP_640x960;
            } else if (width == 1024 && height == 600) {
                m_ScreenSize = GlobalDefine.DP_600x1024;
            } else if (width == 1280 && height == 800) {
                m_ScreenSize = GlobalDefine.DP_800x1280;
            }
            // Comes last because initDimen checks m_ScreenSize for the 240x320 adjustments.
            initDimen(context);
    }
    
    /**
     * Resource values here come straight from MainController.getDimen without the zoom rate.
     * Everything else scales with the stored screen size, and integer casts truncate each result.
     */
    private void initDimen(Context context){
        int height = MainController.getDimen(R.dimen.login_input_layout_height);
        // Centres the login input vertically. For example, a 480 px height and a 200 px layout
        // give a top margin of 140.
        m_nLoginInput_MarginTop = (m_nScreenHeight-height)/2;
        m_nQuickStartBtn_MarginTop = m_nLoginInput_MarginTop + MainController.getDimen(R.dimen.login_input_quick_start_margin_top);
        
        // Uses a side margin of height/15 on each side: at 854x480 the margin is 32 and the list
        // width is 854 - 64 = 790.
        m_nMatchList_MarginLeft = ((m_nScreenHeight)/15);
        m_nMatchList_Width = m_nScreenWidth-((m_nScreenHeight)/15)*2;
        m_nMatchList_MarginTop = MainController.getDimen(R.dimen.matchlist_margin_top);
        m_nMatchList_MarginBottom = MainController.getDimen(R.dimen.matchlist_margin_bottom);
        // For example, a height of 480 and a bottom margin of 20 give a list height of 480 - 126 =
        // 354.
        m_nMatchList_Height = m_nScreenHeight-(106+m_nMatchList_MarginBottom);
        m_nMatchItemDetail_WhyBtn_Width = MainController.getDimen(R.dimen.matchlistitemdetail_signup_why_btn_width);
        m_nMatchItemDetail_LeftLayout_MarginLeft = MainController.getDimen(R.dimen.matchlistitemdetail_left_layout_margin_left);
        // With a list width of 790, poker builds get 474 for the reward column and other builds
        // get 395.
        if (JJUtil.isPoker()) {
            m_nMatchListReward_Width = (int)(0.6f*m_nMatchList_Width);
        } else {
            m_nMatchListReward_Width = (m_nMatchList_Width/2);
        }
        // Two thirds of the list width by default, so 790 gives 526. The 240x320 class drops this
        // to 60%, which gives 474.
        m_nMatchListTitleName_Width = (int)(0.6666666667f*m_nMatchList_Width);
        if(m_ScreenSize==GlobalDefine.DP_240x320){
            m_nMatchListTitleName_Width = (int)(0.6f*m_nMatchList_Width);
        }
        // Both margins always come out as 0 whatever the height.
        m_nSystemTime_MarginTop = 0*m_nScreenHeight;
        m_nLobbyZoneIndication_MarginTop = 0*m_nScreenHeight;
        m_nPsnCenter_LeftLayout_Width = (int)(0.1875f*m_nScreenWidth);
        
        m_nPsnCenter_LeftBtnLayout_Width = (int)(0.22916666667f*m_nScreenWidth);
        m_nPsnCenter_RightLayout_Width = (int)(0.75f*m_nScreenWidth);
        m_nPsnCenter_RightMainLayout_Width = m_nPsnCenter_RightLayout_Width;
        m_nPsnCenter_Layout_Height = (int)(0.75f*m_nScreenHeight);
        m_nPsnInfoLayout_Width = m_nScreenWidth/2;
        
        m_nPsnInfoLayout_Height = (int)(0.6875f*m_nScreenHeight);
        if(m_ScreenSize==GlobalDefine.DP_240x320){
            m_nPsnInfoLayout_Height = (int)(0.625f*m_nScreenHeight);
        }
        m_nPsnCenter_LeftBtn_Width = MainController.getDimen(R.dimen.personal_info_btn_width);
        m_nPsnCenter_LeftBtn_Height = MainController.getDimen(R.dimen.personal_info_btn_height);
        // Spaces four buttons with five equal gaps. A layout height of 360 (0.75 × 480) and 60 px
        // buttons give (360 - 240) / 5 = 24. The value turns negative if four buttons are taller
        // than the layout.
        m_nPsnCenter_LeftBtn_MarginTop = (m_nPsnCenter_Layout_Height-
                                         m_nPsnCenter_LeftBtn_Height*4)/5;
        
        m_nPsnHeadImg_Grid_Height = MainController.getDimen(R.dimen.pcenter_head_choose_head_grid_height);
        m_nPsnHeadImg_Big_Height = MainController.getDimen(R.dimen.pcenter_head_choose_head_big_height);
        
        
        // Each bottom button takes a sixth of the width, and the text area takes two of those
        // widths.
        m_nRoarBottomBtn_Width = m_nScreenWidth/6;
        m_nRoarBottomText_Width = 2 * m_nRoarBottomBtn_Width;
        
        m_nRoarNameAndTitle_Width = (m_nScreenWidth - MainController.getDimen(R.dimen.shuoshuo_replay_and_time_width));
        
        // These top button widths are fractions of screen height, not of width.
        m_nRoarTopBtnNew_Width = (int)(0.2f*m_nScreenHeight);
        m_nRoarTopBtnHot_Width = (int)(0.2f*m_nScreenHeight);
        m_nRoarTopBtnRemind_Width = (int)(0.2f*m_nScreenHeight);
        m_nRoarTopBtnMyfile_Width = (int)(0.2f*m_nScreenHeight);
        m_nRoarTopBtnReturn_Width = (int)(0.2f*m_nScreenHeight);
        
        
        
        m_nHonorTopBtnNew_Width = (int)(0.33333333f*m_nScreenHeight);
        m_nHonorTopBtnChampion_Width = (int)(0.33333333f*m_nScreenHeight);
        m_nHonorTopBtnDailyStar_Width = (int)(0.33333333f*m_nScreenHeight);
        // Only on the 240x320 class is the champion button narrowed by 10 px after scaling.
        if(m_ScreenSize==GlobalDefine.DP_240x320){
            m_nHonorTopBtnChampion_Width-=10;
        }
        
        m_nIKnowTopBtnGftw_Width = (int)(0.5f*m_nScreenHeight);
        m_nIKnowTopBtnWt_Width = (int)(0.5f*m_nScreenHeight);
        m_nIKnowTopBtnReturn_Width = (int)(0.25f*m_nScreenHeight);
        
        
        m_nRoarRefresh_Width = (int)(0.175f*m_nScreenHeight);
        m_nRoarRoar_Width = (int)(0.225f*m_nScreenHeight);
        m_nRoarHonor_Width = (int)(0.225f*m_nScreenHeight);
        m_nRoarIKonw_Width = (int)(0.225f*m_nScreenHeight);
        m_nRoarWrite_Width = (int)(0.15f*m_nScreenHeight);
        
        m_nRoarReplyBottomBgBtn_Height = MainController.getDimen(R.dimen.shuoshuo_bottom_btn_bg_height);
        m_nRoarReplyBottomBtn_Width = m_nScreenHeight/5; 
        m_nRoarIknowReplyBottomBtn_Width = m_nScreenHeight/3;
        m_nRoarPersonInforBottomBtn_Width = m_nScreenHeight/3;
        
        m_nCompose_Select_Btn_Width = MainController.getDimen(R.dimen.ware_compose_select_btn_width);
        m_nCompose_Select_Btn_Height = MainController.getDimen(R.dimen.ware_compose_select_btn_height);
        
        m_nRankingInforBottomBtn_Width = m_nScreenHeight/4;
        
        // The column fractions 0.2 + 0.3 + 0 + 0.35 + 0.15 add up to the full height, with the
        // champion column set to 0. Truncation can leave the columns a few pixels short in total.
        m_nRankingListRank_Width = (int)(0.2f*m_nScreenHeight);
        m_nRankingListNickName_Width = (int)(0.3f*m_nScreenHeight);
        m_nRankingListAChampion_Width = 0;
        m_nRankingListScore_Width = (int)(0.35f*m_nScreenHeight);
        m_nRankingListTrend_Width = (int)(0.15f*m_nScreenHeight);
        
        
        // These fractions, 0.2 + 0.25 + 0.2 + 0.2 + 0.15, also add up to 1.0 of the height, so
        // here the champion column gets a share.
        m_nRankingListAchRank_Width = (int)(0.2f*m_nScreenHeight);
        m_nRankingListAchNickName_Width = (int)(0.25f*m_nScreenHeight);
        m_nRankingListAchAChampion_Width = (int)(0.2f*m_nScreenHeight);
        m_nRankingListAchScore_Width = (int)(0.2f*m_nScreenHeight);
        m_nRankingListAchTrend_Width = (int)(0.15f*m_nScreenHeight);
        
        
        m_nRankingListContentRank_Width = (int)(0.2f*m_nScreenHeight);
        m_nRankingListContentNickName_Width = (int)(0.3f*m_nScreenHeight);
        m_nRankingListContentAChampion_Width = 0;
        m_nRankingListContentScore_Width = (int)(0.35f*m_nScreenHeight);
        m_nRankingListContentTrend_Width = (int)(0.15f*m_nScreenHeight);
        
        
        // Removes the item margin from both sides before splitting into columns. A height of 480
        // and a margin of 10 give 460, so the rank column is 92 and the trend column is 46; the
        // fractions add up to 1.0.
        int nContentWidth = m_nScreenHeight -  MainController.getDimen(R.dimen.ranking_list_item_tile_marginleft)*2;
        
        m_nRankingListContentAchRank_Width = (int)(0.2f*nContentWidth);
        m_nRankingListContentAchNickName_Width = (int)(0.3f*nContentWidth);
        m_nRankingListContentAchAChampion_Width = (int)(0.2f*nContentWidth);
        m_nRankingListContentAchScore_Width = (int)(0.2f*nContentWidth);
        m_nRankingListContentAchTrend_Width = (int)(0.1f*nContentWidth);
        
        
        // Uses the same margin-reduced width for the title columns, which take 0.2 + 0.25 + 0.2 +
        // 0.2 + 0.15 of it.
        nContentWidth = m_nScreenHeight -  MainController.getDimen(R.dimen.ranking_list_item_tile_marginleft)*2;
        
        m_nRankingListContentTitleAchRank_Width = (int)(0.2f*nContentWidth);
        m_nRankingListContentTitleAchNickName_Width = (int)(0.25f*nContentWidth);
        m_nRankingListContentTitleAchAChampion_Width = (int)(0.2f*nContentWidth);
        m_nRankingListContentTitleAchScore_Width = (int)(0.2f*nContentWidth);
        m_nRankingListContentTitleAchTrend_Width = (int)(0.15f*nContentWidth);

    }
}
