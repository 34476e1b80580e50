/*
 * Scales in-game layout values from an 854x480 base to the hardware screen. init turns the size so
 * width is the longer side and stores it once for each new nonzero size. It picks the smaller axis
 * ratio as the zoom rate, then initScreen derives the diploma's vertical offset. getDimen and
 * getZoom multiply by that rate and give 0 until init or setRate sets it to a nonzero value. This
 * rate is a separate static field from CommonDimen2's.
 */
package cn.jj.mobile.common.def;

import android.content.Context;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

/**  
 * 游戏界面的长宽定义
 */
public class JJDimenGameBase {
	
	private static final String TAG = JJDimenGameBase.class.getSimpleName();
	
	public static int m_nHWScreenWidth = 0;
	public static int m_nHWScreenHeight = 0;
	public static int m_nDiploma_MarginTop = 0;// 获奖证书上的按钮的y轴坐标
	
	protected static float m_nZoom_Rate = 0.0f;
	protected int BASE_SCREEN_WIDTH = 854;
	protected int BASE_SCREEN_HEIGHT = 480;
	
	/**
	 * 设置缩放比例，返回原比例
	 */
	public static float setRate(float nRate) {
		float mRate = m_nZoom_Rate;
		m_nZoom_Rate = nRate;
		return mRate;
	}
	
	/**
	 * 制定分辨率的dimen下获得
	 */
	public static int getDimen(int nDimenDefine) {
		if (m_nZoom_Rate != 0.0) {
			float nRate = m_nZoom_Rate;
			return (int) (MainController.getDimen(nDimenDefine) * nRate);
		}
		return 0;
	}
	
	/**
	 * 当前分辨率下比例计算
	 */
	public static int getZoom(int nPx) {
		float nRate = m_nZoom_Rate;
		return (int) (nPx * nRate);
	}

	  
    public static boolean isScreenRatio3_2(){
        if((m_nHWScreenWidth==480&&m_nHWScreenHeight==320)||
        (m_nHWScreenWidth==960&&m_nHWScreenHeight==640)||
        (m_nHWScreenWidth==1280&&m_nHWScreenHeight==800)){
            return true;
        }
        return false;
    }
    
	/**
	 * 长宽设置，并且计算缩放倍率
	 */
	public void init(Context context, int nHWScreenHeight, int nHWScreenWidth) {
		// For these builds the base is 854x480, the same as the field defaults.
		if (JJUtil.isLordCollection() || JJUtil.isFourMahjong() || JJUtil.isTwoMahjong()) {
			BASE_SCREEN_WIDTH = 854;
			BASE_SCREEN_HEIGHT = 480;
		}
		// Parameters arrive as height first. Passing (800, 480) swaps them to width 800 and height
		// 480, and equal sides swap with no effect.
		if (nHWScreenHeight >= nHWScreenWidth) {
			// 保证宽为长边
			int tt = nHWScreenHeight;
			nHWScreenHeight = nHWScreenWidth;
			nHWScreenWidth = tt;
		}
		
		// A zero side, or a size equal to the stored one, returns early and leaves the zoom rate
		// and the diploma offset unchanged.
		if ((nHWScreenWidth != 0) && (nHWScreenHeight != 0)) {
			if (!((m_nHWScreenHeight == nHWScreenHeight) && (m_nHWScreenWidth == nHWScreenWidth))) {
				m_nHWScreenWidth = nHWScreenWidth;
				m_nHWScreenHeight = nHWScreenHeight;
			} else {
				return;
			}
		}else{
			return;
		}
		
		// For 1920x1080, 1920/854 ≈ 2.248 is below 1080/480 = 2.25, so the rate is about 2.248.
		if ((((float) m_nHWScreenWidth) / BASE_SCREEN_WIDTH) <= (((float) m_nHWScreenHeight) / BASE_SCREEN_HEIGHT)) {
			m_nZoom_Rate = ((float) JJDimenGameBase.m_nHWScreenWidth) / BASE_SCREEN_WIDTH;
		} else {
			m_nZoom_Rate = ((float) JJDimenGameBase.m_nHWScreenHeight) / BASE_SCREEN_HEIGHT;
		}
		Logger.debug(TAG, "initJJDimenGame m_nHWScreenWidth=" + m_nHWScreenWidth + ",m_nHWScreenHeight=" + m_nHWScreenHeight + ", m_nZoom_Rate=" + m_nZoom_Rate);
		initScreen(context);
	}
	
	/**
	 * 基准界面的各种数值换算
	 */
	protected void initScreen(Context context) {
		// Every part is scaled through getDimen but the screen height is not. At rate 1, with a
		// 480 px screen, a 300 px diploma, a 60 px button and a 20 px margin, the offset is (480 -
		// 380) / 2 = 50.
		int boBotMarginHeight = (getDimen(R.dimen.diploma_bottom_Button_margin_bottom) + getDimen(R.dimen.diploma_bottom_Button_height));
		
		m_nDiploma_MarginTop = (m_nHWScreenHeight - (boBotMarginHeight + getDimen(R.dimen.diploma_height))) / 2;
	}
}
