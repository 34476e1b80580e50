/*
 * Shows the current clock time as HH:MM built from digit and colon bitmaps. doTick reads the time
 * from JJServiceInterface at most once per DELAY_MILLISEC and splits the hour and minute into four
 * digit indices. doDraw uses those indices to look up images in m_systemTimeRes and lays them out
 * left to right: two hour digits, the colon, then two minute digits. The component's size is
 * always four digit widths plus one colon width, and the size setters keep it that way.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJTheme;

import java.util.Calendar;

/**
 * 系统时间组件
 * 
 */
public class JJSystemTime extends JJComponent {
	
	private static final int DELAY_MILLISEC = 1000; //延时1000毫秒
	private long m_nLastTime;  					 // 上次刷新时间
	
	private int m_nNumWidth = 0;				     // 一个时间数字的宽度
	private int m_nNumHeight = 0;					 // 一个时间数字的高度
	private int m_nColonWidth = 0;					 // 一个冒号的宽度
	private int m_nColonHeight = 0;					 // 一个冒号的高度
	private int m_nHour10 = 0;	    // 小时的10位资源索引
	private int m_nHour1 = 0;	    // 小时的个位资源索引
	private int m_nMin10 = 0;	    // 分的10位资源索引
	private int m_nMin1 = 0;	    // 分的个位资源索引

	/**
	 * Replaced by the constructor argument; digit values 0 to 9 index it directly, so the supplied
	 * array needs at least ten entries.
	 */
	private int[] m_systemTimeRes = new int[10];   				// 小时/分钟数字资源的ID
	private int m_colonTimeRes; 								// 冒号资源的ID
	
	private Paint m_Paint = null;

	public JJSystemTime(String id, int[] systemTimeRes, int colonTimeRes){
		super(id);
		m_nNumWidth = MainController.getDimen(R.dimen.system_time_num_width);
		m_nNumHeight = MainController.getDimen(R.dimen.system_time_num_height);
		m_nColonWidth = MainController.getDimen(R.dimen.system_time_colon_width);
		m_nColonHeight = MainController.getDimen(R.dimen.system_time_colon_height);

		// Example: digits 20 px wide and a colon 10 px wide give a width of 4 * 20 + 10 = 90, with
		// the digit height as the height.
		setSize(m_nNumWidth * 4 + m_nColonWidth, m_nNumHeight);
		
		m_systemTimeRes = systemTimeRes;		
		this.m_colonTimeRes = colonTimeRes;
		
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
	}
	/**
	 * 绘制系统时间
	 */
	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		
		// The x offset moves on only when a bitmap was found, so a missing image lets the next
		// glyph take its slot.
		int offsetX = m_nLeft;
		Bitmap hourBp = ImageCache.getInstance().getBitmap(
				JJTheme.getImgId(m_systemTimeRes[m_nHour10]));
		Rect dstRect = new Rect(offsetX, m_nTop, m_nNumWidth + offsetX, m_nTop + m_nNumHeight);
		if (hourBp != null) {
			canvas.drawBitmap(hourBp, null, dstRect, m_Paint);
			offsetX += m_nNumWidth;
		}

		hourBp = ImageCache.getInstance()
				.getBitmap(JJTheme.getImgId(m_systemTimeRes[m_nHour1]));
		dstRect = new Rect(offsetX, m_nTop, m_nNumWidth + offsetX, m_nTop + m_nNumHeight);
		if (hourBp != null) {
			canvas.drawBitmap(hourBp, null, dstRect, m_Paint);
			offsetX += m_nNumWidth;
		}

		// 绘制冒号
		hourBp = ImageCache.getInstance().getBitmap(JJTheme.getImgId(m_colonTimeRes));
		// The colon uses its own height and shares the digits' top edge, so a shorter colon sits
		// top-aligned.
		dstRect = new Rect(offsetX, m_nTop, m_nColonWidth + offsetX, m_nTop + m_nColonHeight);
		if (hourBp != null) {
			canvas.drawBitmap(hourBp, null, dstRect, m_Paint);
			offsetX += m_nColonWidth;
		}

		hourBp = ImageCache.getInstance().getBitmap(
				JJTheme.getImgId(m_systemTimeRes[m_nMin10]));
		dstRect = new Rect(offsetX, m_nTop, m_nNumWidth + offsetX, m_nTop + m_nNumHeight);
		if (hourBp != null) {
			canvas.drawBitmap(hourBp, null, dstRect, m_Paint);
			offsetX += m_nNumWidth;
		}

		hourBp = ImageCache.getInstance().getBitmap(
				JJTheme.getImgId(m_systemTimeRes[m_nMin1]));
		dstRect = new Rect(offsetX, m_nTop, m_nNumWidth + offsetX, m_nTop + m_nNumHeight);
		if (hourBp != null) {
			canvas.drawBitmap(hourBp, null, dstRect, m_Paint);
		}
	}

	@Override
	public void doTick(long tick) {
		super.doTick(tick);
		
		// m_nLastTime starts at 0, so the first update happens on the first tick of at least 1000.
		if (tick - m_nLastTime >= DELAY_MILLISEC) {
			Calendar instance = Calendar.getInstance();
			instance.setTimeInMillis(JJServiceInterface.getInstance()
					.askGetJJTime());
			int hour = instance.get(Calendar.HOUR_OF_DAY);
			int min = instance.get(Calendar.MINUTE);
			
			int min1 = 0;
			// Both branches give the same result as /10 and %10, for example 23 gives 2 and 3, and
			// 9 gives 0 and 9.
			if (hour >= 10) {
				m_nHour10 = hour / 10;
				m_nHour1 = hour % 10;
			} else {
				m_nHour10 = 0;
				m_nHour1 = hour;
			}
			
			// Keeps the old minute ones digit so the code below can tell whether the displayed
			// value changed.
			min1 = m_nMin1;
			if (min >= 10) {
				m_nMin10 = min / 10;
				m_nMin1 = min % 10;
			} else {
				m_nMin10 = 0;
				m_nMin1 = min;
			}
			
			m_nLastTime = tick;
			
			// 分钟变化时才刷新
			if (m_bOnSurface) {
				// Only the ones digit is compared, but any minute or hour change also changes it
				// (59 to 00 turns 9 into 0). Changes made while off the surface still update the
				// digits without a redraw request.
				if (min1 != m_nMin1) {
					addDirtyRegion();
				}
			}
		}
	}

	public void setColonSize(int colonWidth, int colonHeight) {
		m_nColonWidth = colonWidth;
		m_nColonHeight = colonHeight;
		setSize(m_nNumWidth * 4 + m_nColonWidth, m_nNumHeight);
	}
	
	public void setNumSize(int numWidth, int numHeight) {
		m_nNumWidth = numWidth;
		m_nNumHeight = numHeight;
		setSize(m_nNumWidth * 4 + m_nColonWidth, m_nNumHeight);
	}
}
