/*
 * Computes the pixel sizes used by the app's screen layouts and keeps them in public static
 * fields. initJJDimen takes the screen width and height and derives a zoom rate against a 480x320
 * base. initScreen then sorts the device display into a size class, and initDimen fills every
 * layout field from the screen size, resource dimens read through MainController.getDimen, and
 * that class. getRateDimen and getRatePx scale values by the shared zoom rate, so they return 0
 * until initJJDimen or setRate has set a non-zero rate.
 */
package cn.jj.mobile.common.def;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

public class CommonDimen {
	
	private static final String TAG = "CommonDimen";
	
	/**
	 * Created on the first getInstance call. The constructor is also public, and every instance
	 * reads and writes the same static fields.
	 */
	private static CommonDimen m_instance = null;
	/**
	 * Base layout size. initJJDimen divides the real screen size by these values to get the zoom
	 * rate.
	 */
	private final int BASE_SCREEN_WIDTH = 480;
	private final int BASE_SCREEN_HEIGHT = 320;
	
	// 屏幕分辨率分类 0~9，由 initScreen 根据分辨率设置
	public static int m_ScreenSize = 3;
	
	  /**
	   * Scale factor from the 480x320 base to the real screen. A value of 0 means it has not been
	   * set, and both scaling helpers then yield 0.
	   */
	  protected static float m_nZoom_Rate = 0;
	  
	  /**
	   * Set only by initJJDimen, which also compares them with new values so it can skip work when
	   * the size has not changed.
	   */
	  public static int m_nScreenWidth;
	  public static int m_nScreenHeight;
	  // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 登录
	  public static int m_nLoginInput_MarginTop;
	  public static int m_nQuickStartBtn_MarginTop;
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 比赛
	public static int m_nMatchList_MarginTop;
	public static int m_nMatchList_MarginBottom;
	public static int m_nMatchList_Height;
	public static int m_nMatchList_MarginLeft;
	public static int m_nMatchList_Width;
	public static int m_nMatchListReward_Width;
	public static int m_nMatchListTitleName_Width;
	public static int m_nMatchItemDetail_WhyBtn_Width;
	public static int m_nMatchItemDetail_LeftLayout_MarginLeft;
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 大厅
	public static int m_nSystemTime_MarginTop;
	public static int m_nLobbyZoneIndication_MarginTop;
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 个人信息
	// 最外层
	public static int m_nPsnCenter_LeftLayout_Width;
	public static int m_nPsnCenter_LeftBtnLayout_Width;
	public static int m_nPsnCenter_RightLayout_Width;
	public static int m_nPsnCenter_RightMainLayout_Width;
	public static int m_nPsnCenter_Layout_Height;

	//用户信息布局
	public static int m_nPsnInfoLayout_Width;
	public static int m_nPsnInfoLayout_Height;

	// 个人信息用户头像
	public static int m_nPsnCenter_LeftBtn_Width;
	public static int m_nPsnCenter_LeftBtn_Height;
	public static int m_nPsnCenter_LeftBtn_MarginTop;

	public static int m_nPsnHeadImg_Grid_Height; //九宫格用户头像高度
	public static int m_nPsnHeadImg_Big_Height; //大头像高度

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 说说
	public static int m_nRoarTopBtnNew_Width;
	public static int m_nRoarTopBtnHot_Width;
	public static int m_nRoarTopBtnRemind_Width;
	public static int m_nRoarTopBtnMyfile_Width;
	public static int m_nRoarTopBtnReturn_Width;

	public static int m_nHonorTopBtnNew_Width;
	public static int m_nHonorTopBtnChampion_Width;
	public static int m_nHonorTopBtnDailyStar_Width;

	/** 我知道-顶部按 */
	public static int m_nIKnowTopBtnGftw_Width;
	public static int m_nIKnowTopBtnWt_Width;
	public static int m_nIKnowTopBtnReturn_Width;

	// 底部功能开关
	public static int m_nRoarRefresh_Width;
	public static int m_nRoarRoar_Width;
	public static int m_nRoarHonor_Width;
	public static int m_nRoarIKonw_Width;
	public static int m_nRoarWrite_Width;

	// 回复底部
	public static int m_nRoarReplyBottomBgBtn_Height;
	public static int m_nRoarReplyBottomBtn_Width;

	// 我知道回复底部
	public static int m_nRoarIknowReplyBottomBtn_Width;

	// 个人信息底部
	public static int m_nRoarPersonInforBottomBtn_Width;

	// 说说底部
	public static int m_nRoarBottomBtn_Width;
	public static int m_nRoarBottomText_Width; //字数统计

	public static int m_nRoarNameAndTitle_Width;

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 形象打包
	public static int m_nCompose_Select_Btn_Width;
	public static int m_nCompose_Select_Btn_Height;
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 排行榜
	// 底部
	public static int m_nRankingInforBottomBtn_Width;

	// 榜单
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

	public static int m_nRankingListContentTitleAchRank_Width;
	public static int m_nRankingListContentTitleAchNickName_Width;
	public static int m_nRankingListContentTitleAchAChampion_Width;
	public static int m_nRankingListContentTitleAchScore_Width;
	public static int m_nRankingListContentTitleAchTrend_Width;
	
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
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
    public static CommonDimen getInstance() {
        if (null == m_instance) {
            m_instance = new CommonDimen();
        }
        return m_instance;
    }
  /**
   * description:根据dimen ID，获取实际px值
   */
  public static int getRateDimen(final int nId) {
    int nPx = 0;
    // While no rate is set, returns 0 without reading the resource at all.
    if (m_nZoom_Rate != 0) {
      nPx = (int)(m_nZoom_Rate * MainController.getDimen(nId));
    } else {
      nPx = 0;
    }
    return nPx;
  }
  
  /**
  * description:根据指定px，获取实际px值
  */
  public static int getRatePx(final int n_px) {
    // Truncates like getRateDimen. For example, 10 px at a rate of 2.0 gives 20, and any input
    // gives 0 while the rate is still 0.
    int nPx = 0;
    nPx = (int)(n_px * m_nZoom_Rate);
    return nPx;
  }
	
	public CommonDimen() {
		
	}
	
	/**
	 * Reads m_nScreenWidth, m_nScreenHeight and m_ScreenSize, so it must run after initJJDimen and
	 * initScreen have set them. It is reached only through initScreen.
	 */
	private void initDimen(Context context) {
		/** 登录 */
		 final int nLoginInputHeight = MainController
		            .getDimen(R.dimen.login_input_layout_height);
		 // Centres the login input vertically. For example, a height of 480 and an input height of
		 // 200 give a top margin of (480-200)/2 = 140.
		 m_nLoginInput_MarginTop = (m_nScreenHeight - nLoginInputHeight) / 2;
		
		 // Offsets the quick-start button from the top of the input by a resource value, so it
		 // moves whenever the input moves.
		 m_nQuickStartBtn_MarginTop = m_nLoginInput_MarginTop + MainController.getDimen(R.dimen.login_input_quick_start_margin_top);
		/** 比赛 */
		m_nMatchList_MarginLeft = m_nScreenHeight / 15;
		m_nMatchList_Width = m_nScreenWidth - m_nMatchList_MarginLeft * 2;
		m_nMatchList_MarginTop = MainController.getDimen(R.dimen.matchlist_margin_top);
		m_nMatchList_MarginBottom = MainController.getDimen(R.dimen.matchlist_margin_bottom);
		// Besides the resource bottom margin, subtracts a further fixed 106 px that the zoom rate
		// does not scale.
		m_nMatchList_Height = m_nScreenHeight - (m_nMatchList_MarginBottom + 94 + 12);
		
		m_nMatchItemDetail_WhyBtn_Width = MainController.getDimen(R.dimen.matchlistitemdetail_signup_why_btn_width);
		
		m_nMatchItemDetail_LeftLayout_MarginLeft = MainController.getDimen(R.dimen.matchlistitemdetail_left_layout_margin_left);
		// The reward column takes half the list width, or 60% when JJUtil.isPoker() returns true.
		// For a 736 px list that gives 368 px, or 441 px in the poker case.
		m_nMatchListReward_Width = m_nMatchList_Width/2;
		if (JJUtil.isPoker()) {
			m_nMatchListReward_Width = (int)((float)m_nMatchList_Width *0.6f);
		}
		
		// The title takes two thirds of the list width. On size class 0 it drops to 60%.
		m_nMatchListTitleName_Width = (int)((float)m_nMatchList_Width *0.6666667f);
		if (m_ScreenSize == 0) {
			m_nMatchListTitleName_Width = (int)((float)m_nMatchList_Width *0.6f);
		}
		
		/** 大厅 */
		m_nSystemTime_MarginTop = (int)(m_nScreenHeight * 0.0f);
		m_nLobbyZoneIndication_MarginTop = (int)(m_nScreenHeight * 0.0f);
		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 个人信息
		// 最外层
		m_nPsnCenter_LeftLayout_Width = (int)(m_nScreenWidth * 0.1875f);
		m_nPsnCenter_LeftBtnLayout_Width = (int)(m_nScreenWidth * 0.22916667f);
		m_nPsnCenter_RightLayout_Width = (int)(m_nScreenWidth * 0.75f);
		m_nPsnCenter_RightMainLayout_Width = m_nPsnCenter_RightLayout_Width;
		m_nPsnCenter_Layout_Height = (int)(m_nScreenHeight * 0.75f);
		//用户信息布局
		m_nPsnInfoLayout_Width = m_nScreenWidth/2;
		m_nPsnInfoLayout_Height = (int)(m_nScreenHeight * 0.6875f);
		if (m_ScreenSize == 0) {
			m_nPsnInfoLayout_Height = (int)(m_nScreenHeight * 0.625f);
		}

		// 用户头像
		m_nPsnCenter_LeftBtn_Width = MainController.getDimen(R.dimen.personal_info_btn_width);
		m_nPsnCenter_LeftBtn_Height= MainController.getDimen(R.dimen.personal_info_btn_height);
		// Splits the space left after four buttons into five equal gaps. For example, a layout
		// height of 360 and a button height of 60 give (360-240)/5 = 24.
		m_nPsnCenter_LeftBtn_MarginTop = (m_nPsnCenter_Layout_Height - m_nPsnCenter_LeftBtn_Height * 4) / 5;

		// 头像相关
		m_nPsnHeadImg_Grid_Height = MainController.getDimen(R.dimen.pcenter_head_choose_head_grid_height);
		m_nPsnHeadImg_Big_Height = MainController.getDimen(R.dimen.pcenter_head_choose_head_big_height);
		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 说说
		m_nRoarBottomBtn_Width = m_nScreenWidth / 6;
		m_nRoarBottomText_Width = m_nRoarBottomBtn_Width * 2;
		
		m_nRoarNameAndTitle_Width = m_nScreenWidth - MainController.getDimen(R.dimen.shuoshuo_replay_and_time_width);
		
		// The top-bar buttons of this section are sized from screen height, not width.
		m_nRoarTopBtnNew_Width = (int)(m_nScreenHeight * 0.20f);
		m_nRoarTopBtnHot_Width = (int)(m_nScreenHeight * 0.20f);
		m_nRoarTopBtnRemind_Width = (int)(m_nScreenHeight * 0.20f);
		m_nRoarTopBtnMyfile_Width = (int)(m_nScreenHeight * 0.20f);
		m_nRoarTopBtnReturn_Width = (int)(m_nScreenHeight * 0.20f);
		
		m_nHonorTopBtnNew_Width = (int)(m_nScreenHeight * 0.33333334f);
		m_nHonorTopBtnChampion_Width = (int)(m_nScreenHeight * 0.33333334f);
		m_nHonorTopBtnDailyStar_Width = (int)(m_nScreenHeight * 0.33333334f);
		// On size class 0 only the champion tab is made 10 px narrower, leaving its two neighbours
		// unchanged.
		if (m_ScreenSize == 0) {
			m_nHonorTopBtnChampion_Width = m_nHonorTopBtnChampion_Width - 10;
		}

		m_nIKnowTopBtnGftw_Width = (int)(m_nScreenHeight * 0.5f);
		m_nIKnowTopBtnWt_Width = (int)(m_nScreenHeight * 0.5f);
		m_nIKnowTopBtnReturn_Width = (int)(m_nScreenHeight * 0.25f);

		// Bottom switch widths add up to 0.175+3*0.225+0.15 = 1.0 of screen height.
		m_nRoarRefresh_Width = (int)(m_nScreenHeight * 0.175f);
		m_nRoarRoar_Width = (int)(m_nScreenHeight * 0.225f);
		m_nRoarHonor_Width = (int)(m_nScreenHeight * 0.225f);
		m_nRoarIKonw_Width = (int)(m_nScreenHeight * 0.225f);
		
		m_nRoarWrite_Width = (int)(m_nScreenHeight * 0.150f);

		m_nRoarReplyBottomBgBtn_Height = MainController.getDimen(R.dimen.shuoshuo_bottom_btn_bg_height);
		// Integer division truncates. For example, a height of 481 gives 96.
		m_nRoarReplyBottomBtn_Width = m_nScreenHeight/ 5;

		m_nRoarIknowReplyBottomBtn_Width = m_nScreenHeight/ 3;

		m_nRoarPersonInforBottomBtn_Width = m_nScreenHeight/ 3;
		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 形象打包
		m_nCompose_Select_Btn_Width = MainController.getDimen(R.dimen.ware_compose_select_btn_width);
		m_nCompose_Select_Btn_Height = MainController.getDimen(R.dimen.ware_compose_select_btn_height);
		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 排行榜
		// 底部
		m_nRankingInforBottomBtn_Width = m_nScreenHeight/ 4;
		// 榜单
		m_nRankingListRank_Width = (int)(m_nScreenHeight * 0.20f);
		m_nRankingListNickName_Width = (int)(m_nScreenHeight * 0.30f);
		// The champion column gets zero width in this list, while the Ach variants give it 20%.
		m_nRankingListAChampion_Width = 0;
		m_nRankingListScore_Width = (int)(m_nScreenHeight * 0.35f);
		m_nRankingListTrend_Width = (int)(m_nScreenHeight * 0.15f);

		m_nRankingListAchRank_Width = (int)(m_nScreenHeight * 0.20f);
		m_nRankingListAchNickName_Width = (int)(m_nScreenHeight * 0.25f);
		m_nRankingListAchAChampion_Width = (int)(m_nScreenHeight * 0.20f);
		m_nRankingListAchScore_Width = (int)(m_nScreenHeight * 0.20f);
		m_nRankingListAchTrend_Width = (int)(m_nScreenHeight * 0.15f);
		
		m_nRankingListContentRank_Width = (int)(m_nScreenHeight * 0.20f);
		m_nRankingListContentNickName_Width = (int)(m_nScreenHeight * 0.30f);
		m_nRankingListContentAChampion_Width = 0;
		m_nRankingListContentScore_Width = (int)(m_nScreenHeight * 0.35f);
		m_nRankingListContentTrend_Width = (int)(m_nScreenHeight * 0.15f);

		// Available width is screen height minus twice the item title margin. The content column
		// fractions 0.2+0.3+0.2+0.2+0.1 add up to 1.0 of it.
		int nListTitleRightWidth =m_nScreenHeight - (MainController.getDimen(R.dimen.ranking_list_item_tile_marginleft)*2);
		m_nRankingListContentAchRank_Width = (int)(nListTitleRightWidth * 0.20f);
		m_nRankingListContentAchNickName_Width = (int)(nListTitleRightWidth * 0.30f);
		m_nRankingListContentAchAChampion_Width = (int)(nListTitleRightWidth * 0.20f);
		m_nRankingListContentAchScore_Width = (int)(nListTitleRightWidth * 0.20f);
		m_nRankingListContentAchTrend_Width = (int)(nListTitleRightWidth * 0.10f);

		// Recomputes the same value. The title columns split it as 0.2+0.25+0.2+0.2+0.15, so
		// nickname and trend differ from the content rows.
		nListTitleRightWidth = m_nScreenHeight - (MainController.getDimen(R.dimen.ranking_list_item_tile_marginleft)*2);
		m_nRankingListContentTitleAchRank_Width = (int)(nListTitleRightWidth*0.20f);
		m_nRankingListContentTitleAchNickName_Width = (int)(nListTitleRightWidth*0.25f);
		m_nRankingListContentTitleAchAChampion_Width = (int)(nListTitleRightWidth*0.20f);
		m_nRankingListContentTitleAchScore_Width = (int)(nListTitleRightWidth*0.20f);
		m_nRankingListContentTitleAchTrend_Width = (int)(nListTitleRightWidth*0.15f);
		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		
		
	}
	
	/**
	 * Returns true only for these three exact width/height pairs as stored by initJJDimen. Any
	 * other size, including a swapped pair such as 320x480, returns false.
	 */
	public static boolean isScreenRatio3_2() {
	    if ((m_nScreenWidth == 480 && m_nScreenHeight == 320)
	      || (m_nScreenWidth == 960 && m_nScreenHeight == 640)
	      || (m_nScreenWidth == 1280 && m_nScreenHeight == 800) ) {
	      return true;
	    } else {
	      return false;
	    }
	  }
	
	/**
	 * Returns the previous rate so the caller can put it back later. It does not recompute any
	 * dimension fields.
	 */
	public static float setRate(float f) {
	    float fLastRate = m_nZoom_Rate;
	    m_nZoom_Rate = f;
	    return fLastRate;
	  }
	
	  /**
	   * Returns early if either size is 0 or both match the stored size, so the fields and rate
	   * keep their old values.
	   */
	  public void initJJDimen(Context ctx, final int n_ScreenWidth, final int n_ScreenHeight) {
	    // 重新初始化屏幕信息
	    if ((0 == n_ScreenWidth) || (0 == n_ScreenHeight) || (m_nScreenHeight == n_ScreenHeight && m_nScreenWidth == n_ScreenWidth) ) {
	      return;
	    }
	    m_nScreenWidth = n_ScreenWidth;
	    m_nScreenHeight = n_ScreenHeight;
	    // Takes the smaller of the two ratios so the base layout fits in both directions. For
	    // example, 800x480 gives 1.667 against 1.5, so the rate is 1.5; 480x800 gives 1.0 against
	    // 2.5, so the rate is 1.0.
	    if (((float)m_nScreenWidth / (float)BASE_SCREEN_WIDTH) <= ((float)m_nScreenHeight / (float)BASE_SCREEN_HEIGHT)) {
	      m_nZoom_Rate = (float)m_nScreenWidth / (float)BASE_SCREEN_WIDTH;
	    } else {
	      m_nZoom_Rate = (float)m_nScreenHeight / (float)BASE_SCREEN_HEIGHT;
	    }
	    Logger.log(TAG, "initScreenSize,m_nScreenWidth = " + m_nScreenWidth
	        + ",m_nScreenHeight = " + m_nScreenHeight + ", m_nZoom_Rate=" + m_nZoom_Rate);
	    // Must come after the fields above are stored, because initDimen reads them.
	    initScreen(ctx);
	  }
	  
	  /**
	   * Classifies the display from DisplayMetrics rather than from the sizes passed to
	   * initJJDimen. A size not listed keeps the previous class, which starts at 3.
	   */
	  protected void initScreen(final Context ctx) {
	      DisplayMetrics oDM = new DisplayMetrics();
	      oDM = ctx.getResources().getDisplayMetrics();
	      int nWidth;
	      int nHeight;

	      // Treats the longer side as width whatever the orientation. For example, a portrait
	      // 480x800 display becomes 800x480 and gets class 4.
	      if (oDM.widthPixels > oDM.heightPixels) {
	        nWidth = oDM.widthPixels;
	      } else {
	        nWidth = oDM.heightPixels;
	      }

	      if (oDM.widthPixels > oDM.heightPixels) {
	        nHeight = oDM.heightPixels;
	      } else {
	        nHeight = oDM.widthPixels;
	      }

	      if ((nWidth == 320) && (nHeight == 240)) {
	        m_ScreenSize = 0;
	      } else if((nWidth == 400) && (nHeight == 240)) {
	            m_ScreenSize = 1;
	      } else if(nWidth==432 && nHeight==240 ) {
	            m_ScreenSize = 2;
	      } else if(nWidth==480 && nHeight==320 ) {
	            m_ScreenSize = 3;
	      } else if(nWidth==800 && nHeight==480 ) {
	            m_ScreenSize = 4;
	      } else if(nWidth==854 && nHeight==480 ) {
	            m_ScreenSize = 5;
	      } else if(nWidth==960 && nHeight==540 ) {
	            m_ScreenSize = 6;
	      } else if (nWidth==960 && nHeight==640) {
	            m_ScreenSize = 7;
	      } else if (nWidth==1024 && nHeight==600) {
	            m_ScreenSize = 8;
	      }else if(nWidth == 1280 && nHeight == 800){
	    	  m_ScreenSize = 9;
	      }
	      // Runs last so initDimen sees the newly chosen size class.
	      initDimen(ctx);
	  }
	
	
	
}
