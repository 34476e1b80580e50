/*
 * Shows the current hour and minute as a row of images: two hour digits, a colon, then two minute
 * digits. doTick reads the time from the service about once a second, splits hour and minute into
 * four digits and marks the component dirty only when one of them changes. doDraw maps each digit
 * to an image through m_systemTimeRes and draws the images left to right. The size setters and the
 * constructor keep the component's width equal to four digit widths plus one colon width.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.mobile.games.util.JJTheme;

import java.util.Calendar;

/**
 *  类名称：JJMahjongSystemTime
 *  功能描述：系统时间 图片 版;
 *
 */
public class JJMahjongSystemTime extends JJComponent {
	
	/**
	 * Minimum gap in tick units between two clock reads in doTick.
	 */
	private static final int DELAY_MILLISEC=1000;
	
	/**
	 * Tick of the last clock read; it starts at 0, so the first read happens once the tick reaches
	 * DELAY_MILLISEC.
	 */
	private long m_nLastTime;
	
    private int m_nNumWidth = 0;//数字宽度
    
    private int m_nNumHeight = 0;//数字高度
    
    private int m_nColonWidth = 0;//冒号的宽度
    
    private int m_nColonHeight = 0;//冒号的高度
    
    /**
     * The four digit fields index m_systemTimeRes; all start at 0, so 00:00 is drawn until the
     * first clock read.
     */
    private int m_nHour10 = 0;//时的第一位
    
    private int m_nHour1 = 0;//时的第二位
    
    private int m_nMin10 = 0;//分的第一位
    
    private int m_nMin1 = 0;//分的第二位
    
    /**
     * 系统时间图片资源
     */
    private int[] m_systemTimeRes = new int[10];
    
    
    /**
     * 冒号图片资源 
     */
    private int m_colonTimeRes;
    
    /**
     * One paint is shared by every drawBitmap call; filtering smooths the images when they are
     * scaled into their rects.
     */
    private Paint m_Paint = null;

	/**
	* @param name
	*/
	public JJMahjongSystemTime(String name, int[] systemTimeRes, int colonTimeRes) {
		super(name);
		// Default glyph sizes are 10 by 16 base units scaled by JJDimenGame.getZoom, e.g. a zoom
		// of 2 gives 20 by 32.
		m_nNumWidth = JJDimenGame.getZoom(10);
		m_nNumHeight = JJDimenGame.getZoom(16);
		m_nColonWidth = JJDimenGame.getZoom(10);
		m_nColonHeight = JJDimenGame.getZoom(16);
		// Only the digit height sets the component height; the colon height only sizes the colon's
		// own rect.
		setSize(m_nNumWidth*4+m_nColonWidth, m_nNumHeight);
		// The passed array replaces the default one and must have an entry for every digit value
		// used as an index.
		m_systemTimeRes = systemTimeRes;
		m_colonTimeRes = colonTimeRes;
        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);
	}
	

	@Override
	public void doDraw(Canvas a_canvas) {
		super.doDraw(a_canvas);
		// nextLeft is a drawing cursor advanced by each image's width once it is drawn; an image
		// missing from the cache does not advance it, so the images after it shift left.
		int nextLeft = m_nLeft;
		
		//时的第一位
		Bitmap bgHour10 = ImageCache.getInstance().getBitmap(JJTheme.getImgId(m_systemTimeRes[m_nHour10]));
		Rect rcHour10 = new Rect(nextLeft, m_nTop, nextLeft+m_nNumWidth, m_nTop+m_nNumHeight);
		if (bgHour10!=null) {
			a_canvas.drawBitmap(bgHour10, null, rcHour10, m_Paint);
			nextLeft+=m_nNumWidth;
		}
		
		//时的第二位
		Bitmap bgHour1 = ImageCache.getInstance().getBitmap(JJTheme.getImgId(m_systemTimeRes[m_nHour1]));
		Rect rcHour1 = new Rect(nextLeft, m_nTop, nextLeft+m_nNumWidth, m_nTop+m_nNumHeight);
		if (bgHour1!=null) {
			a_canvas.drawBitmap(bgHour1, null, rcHour1, m_Paint);
			nextLeft+=m_nNumWidth;
		}
		
		//冒号
		Bitmap bgColon = ImageCache.getInstance().getBitmap(JJTheme.getImgId(m_colonTimeRes));
		Rect rcColon = new Rect(nextLeft, m_nTop, nextLeft+m_nColonWidth, m_nTop+m_nColonHeight);
		if (bgColon!=null) {
			a_canvas.drawBitmap(bgColon, null, rcColon, m_Paint);
			nextLeft+=m_nColonWidth;
		}
		
		//分的第一位
		Bitmap bgMin10 = ImageCache.getInstance().getBitmap(JJTheme.getImgId(m_systemTimeRes[m_nMin10]));
		Rect rcMin10 = new Rect(nextLeft, m_nTop, nextLeft+m_nNumWidth, m_nTop+m_nNumHeight);
		if (bgMin10!=null) {
			a_canvas.drawBitmap(bgMin10, null, rcMin10, m_Paint);
			nextLeft+=m_nNumWidth;
		}
		
		//分的第二位
		Bitmap bgMin1 = ImageCache.getInstance().getBitmap(JJTheme.getImgId(m_systemTimeRes[m_nMin1]));
		Rect rcMin1 = new Rect(nextLeft, m_nTop, nextLeft+m_nNumWidth, m_nTop+m_nNumHeight);
		if (bgMin1!=null) {
			// The last digit leaves the cursor unchanged because nothing is drawn after it.
			a_canvas.drawBitmap(bgMin1, null, rcMin1, m_Paint);
		}
		
		
	}

	@Override
	public void doTick(long a_lTick) {
		super.doTick(a_lTick);
		if (a_lTick-m_nLastTime>=DELAY_MILLISEC) {
			Calendar calendar = Calendar.getInstance();
			// The time comes from the service rather than the device clock, and is split into
			// fields in the default time zone.
			calendar.setTimeInMillis(JJServiceInterface.getInstance().askGetJJTime());
			
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			
			int min = calendar.get(Calendar.MINUTE);
			// Packs the old digits into one number, e.g. 12:34 gives 1234, so a single comparison
			// detects any change.
			int tempTime = m_nHour10*1000+m_nHour1*100+m_nMin10*10+m_nMin1;
			// For example hour 23 gives digits 2 and 3, and hour 7 gives 0 and 7.
			if (hour>=10) {
				m_nHour10 = hour/10;
				m_nHour1 = hour%10;
			}else {
				m_nHour10 = 0;
				m_nHour1 = hour;
			}
		
			// The old digits are kept in tempTime so a redraw is requested only when one changes.
			if (min>=10) {
				m_nMin10= min/10;
				m_nMin1 = min%10;
			}else {
				m_nMin10 = 0;
				m_nMin1 = min;
			}
			// The read time is stored whether or not a digit changed, so the next read waits
			// another full interval.
			m_nLastTime = a_lTick;
			// Off the surface the digits still update but no redraw is requested.
			if (m_bOnSurface) {
				// Any change of a shown digit requests a redraw.
				if (tempTime!=m_nHour10*1000+m_nHour1*100+m_nMin10*10+m_nMin1) {
					this.addDirtyRegion();
				}
			}
		
		}
	}


	/**
	 * Both setters recompute the size from the current digit and colon sizes, so they can be
	 * called in either order.
	 */
	public void setColonSize(int width, int height) {
		m_nColonWidth = width;
		m_nColonHeight = height;
		setSize(m_nNumWidth*4+m_nColonWidth, m_nNumHeight);
	}
    
	public void setNumSize(int width, int height) {
		m_nNumWidth = width;
		m_nNumHeight = height;
		setSize(m_nNumWidth*4+m_nColonWidth, m_nNumHeight);
	}

}
