/*
 * Draws a small rank strip (an arrow bitmap at a fixed screen position, followed by white text
 * such as 排名：3/12) and reports a tap on it to a listener. The constructor creates the paint before
 * calling initGameInfoParam, which sizes the strip and computes the text baseline from that
 * paint's font metrics. setRanck rebuilds the text, doDraw paints it, and doTouch turns a
 * down-then-up pair into onClickGameInfoUp. After recyle drops the paint, doDraw draws nothing.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

/**
 * [类说明] 麻将游戏信息条（排名）
 */

public class GameInfo extends JJComponent {
	/** 排名提示文字 */
	private String m_strRank = "排名：";
	/** 显示名次文字 */
	private String m_strShow = null;
	/** 绘制排名文字和底框位图 */
	private Paint m_Paint = null;
	/** 字体高度 */ 
	private int m_nFontHeight = 0;
	/** 文字基线 */
	private int mStrBaseLine = 0;
	/**
	 * Arrow box size and the gap between the arrow and the text; all three are set by
	 * initGameInfoParam, and the gap is a fifth of the arrow height.
	 */
	private int mArrowWidth = 0;
	private int mArrowHeight = 0;
	private int mArrowMarginWord = 0;
	/** 当前名次 */
	private int m_current;
	/** 总人数 */
	private int m_total;
	
	private OnClickGameInfo m_Listener =  null;	
	public GameInfo(String tag) {
		super(tag);
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		initGameInfoParam();
	}
	
	/**
	 * 设置名次
	 * @param current
	 * @param total
	 */
	public void setRanck(int current, int total){
		// Builds the label from the prefix: current 3 and total 12 give 排名：3/12. addDirtyRegion is
		// called after the text changes.
		m_current = current;
		m_total = total;
		StringBuilder sb = new StringBuilder(m_strRank);
		sb.append(m_current).append("/").append(m_total);
		m_strShow = sb.toString();
		addDirtyRegion();
	}
	
	public void setOnClickGameInfo(OnClickGameInfo listener){
		m_Listener = listener;
	}
	
	@Override
    public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
        canvas.save();
        if ( m_Paint != null ){
        	int left = m_nLeft;
        	int right = left + mArrowWidth;
        	int t = m_nTop;
        	int b = t+mArrowHeight;
        	// The arrow is scaled into a box at the component's top-left corner. The text starts
        	// one margin to the right of it, at the baseline precomputed in initGameInfoParam.
        	Rect r = new Rect(left,t,right,b);
        	if ( ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_game_info_arrow) != null ){
        		canvas.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_game_info_arrow), null,
        				r, m_Paint);
        	}
        	if ( m_strShow != null ){
        		canvas.drawText(m_strShow, right+mArrowMarginWord, mStrBaseLine, m_Paint);
        	}
        }
        canvas.restore();
    }
	
	@Override
	public boolean doTouch(TouchEvent event){
		boolean fRet = true;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.debug( getTag(), "doTouch IN, MotionEvent.ACTION_DOWN");
			// 按下状态
			m_nTouchState = 1;
			break;
		case MotionEvent.ACTION_UP:
			if ( Logger.isDebug )
				Logger.debug( getTag(), "doTouch IN, MotionEvent.ACTION_UP, isTouchDown=" + isTouchDown());
			// Only an up that follows a down handled here fires the callback; an up with no prior
			// down returns false.
			if ( isTouchDown() ){
				m_nTouchState = 0;
				if ( m_Listener != null ){
					m_Listener.onClickGameInfoUp();
				}
			} else {
				// 之前未按下，不处理抬起
				fRet = false;
			}
			break;
		default:
			fRet = false;
			break;
		}
		
		return fRet;
	}
	
	protected void initGameInfoParam(){
		mArrowWidth = JJDimenGame.MAHJONG_PLAY_GAME_INFO_ARRAW_WIDTH;
		mArrowHeight = JJDimenGame.MAHJONG_PLAY_GAME_INFO_ARRAW_HEIGHT;
		m_nLeft = JJDimenGame.MAHJONG_PLAY_GAME_INFO_LEFT;
		m_nTop = JJDimenGame.MAHJONG_PLAY_GAME_INFO_TOP;
		m_nFontHeight = JJDimenGame.getZoom(22);
		// Strip height equals the arrow height and its width is seven times that. An arrow height
		// of 30 gives a 30 by 210 strip and a 6 pixel text gap.
		m_nHeight = mArrowHeight;
		m_nWidth = mArrowHeight*7;
		mArrowMarginWord = mArrowHeight/5;
		FontMetrics fm = null;
        int fontHeight = 0;
        int strTop = 0;
        if ( m_Paint != null ){
        	m_Paint.setTextSize(m_nFontHeight);
        	m_Paint.setColor(Color.WHITE);
        	 fm = m_Paint.getFontMetrics();
        	 if ( fm != null ){
	         	// Centres the text vertically. Ascent is negative, so top 10, height 30, font
	         	// height 26 and ascent -22 give strTop 12 and baseline 34.
	         	float h = fm.bottom-fm.ascent;
	         	fontHeight = (int)h;
	         	strTop = m_nTop + (m_nHeight-fontHeight)/2;
	         	mStrBaseLine = (int)(strTop - fm.ascent);
        	 }
        }
        if ( Logger.isDebug ){
        	Logger.debug( getTag(), "initGameInfoParam in" +
        			",m_nHeight=" + m_nHeight +
        			",m_nTop=" + m_nTop +
        			",m_nStrTop=" + mStrBaseLine +
        			",strTop=" + strTop +
        			",fontLineHeight=" + fontHeight);
        }
	}
	
	@Override
	public void recyle() {
		super.recyle();
		if ( m_Paint != null ){
			m_Paint = null;
		}
	}

	/**
	 * [类说明] 点击游戏信息响应回调
	 */
	public interface OnClickGameInfo {
		public void onClickGameInfoDown();
		public void onClickGameInfoUp();
	}
}
