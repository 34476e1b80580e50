/*
 * Draws a single string inside a margin box, aligned left, right or centre. If the text is wider
 * than the box, it can scroll back and forth, or it can be wrapped into several lines when
 * multi-line mode is on. Each setter that affects layout calls initLocation, which measures the
 * text again, rebuilds m_TextRect and resets any scrolling. doTick moves the scroll offset, and
 * doDraw paints the background, clips, and draws the text. When bNumSpecial is set, it draws the
 * digits again with a second paint.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mobile.games.util.JJTheme;
import cn.jj.service.log.Logger;

import java.util.Vector;

/**
 * 普通文本/滚动文本类
 *
 */
public class JJTextView extends JJComponent
{
	/**
	 * The marquee cycles 1 (hold at start), 2 (scrolling), 3 (pause at end), then back to 1.
	 */
	protected static final int MARQUEE_STEP_1 = 1;  // 初始显示阶段
	protected static final int MARQUEE_STEP_2 = 2;  // 滚动
	protected static final int MARQUEE_STEP_3 = 3;  // 滚动完毕
	public static final int MARGIN_TYPE_CENTER = 0;
	public static final int MARGIN_TYPE_LEFT = 1;
	public static final int MARGIN_TYPE_RIGHT = 2;

	protected String m_str = null;

	protected Paint m_Paint = null;
	protected Paint m_numPaint = null;
	protected int m_nBgResId = 0;
	protected Rect m_TextRect = null;
	protected boolean m_bEllipsis = false;	// 是否显示为省略号
	protected boolean m_bMarquee = false;  // 是否需要滚动
	protected int m_nEllipsisLen = 0;       // 可显示的字符串长度

	/**
	 * Subtracted from the text's x position, so a larger value moves the text further left.
	 */
	protected int m_nMarqueeOffset = 0;        // 当前偏移量
	protected int m_nMarqueeOffsetMax = 0;     // 最大偏移量
	protected long m_lMarqueeStartTick = 0; 
	protected long m_lMarqueeEndTick = 0; 
	
	protected boolean m_bStartMarquee = false; 
	protected int m_nMarqueeStep = MARQUEE_STEP_1;
	protected int m_nMarginType = MARGIN_TYPE_LEFT;

	private int m_nMarginTop = 0;
	private int m_nMarginLeft = 0;
	private int m_nMarginBottom = 0;
	private int m_nMarginRight = 0;

	/**
	 * Set again whenever the text or the text size changes; doTick compares it with the width
	 * inside the margins.
	 */
	private int m_nStrWidth = 0; // 字符串显示长度, 用于超出时是否滚动
	private boolean bMultiLine = false;
	private Vector<String> linesStr = null;
	private Rect multiLineRect = new Rect();// 多行文本的显示区域
	private int mFontHeight = 0;//多行文本用到
	/**
	 * Tick of the last one-pixel scroll step, which limits scrolling to one pixel every 50 ms or
	 * more.
	 */
	private long m_lLast;
	private boolean bNumSpecial = false;
	
	private final String TAG = "JJTextView";
	public JJTextView(String id, String str)
	{
		super(id);
		
		m_str = str;
		
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
		m_Paint.setTextSize(12.0f);
		m_Paint.setColor(0xFFFFFFFF);
		
		m_numPaint = new Paint();
		m_numPaint.setAntiAlias(true);
		m_numPaint.setFilterBitmap(true);
		m_numPaint.setTextSize(12.0f);
		m_numPaint.setColor(0xFFFFD200);
		linesStr = new Vector<String>();//多行数据的
		
		if (m_str != null){
			m_nStrWidth = (int) m_Paint.measureText(m_str);
		}
		initLocation();
	}
	
	public void setText(String str)
	{
		m_str = str;
		if (m_str != null){
			m_nStrWidth = (int) m_Paint.measureText(m_str);
		}
		initLocation();
		// adjustText appends to linesStr, so it is cleared first to avoid keeping lines from the
		// old text.
		if(bMultiLine){
			linesStr.clear();
			adjustText(true);
		}
	}
	
	public void setTextColor(int color)
	{
		m_Paint.setColor(color);
		addDirtyRegion();
	}
	
	public void setTextSize(int size)
	{
		m_Paint.setTextSize(size);
		m_numPaint.setTextSize(size);
		if (m_str != null){
			m_nStrWidth = (int) m_Paint.measureText(m_str);
		}
		initLocation();
	}
	
	public void setBg(int resId)
	{//设置背景
		m_nBgResId = resId;
	}
	
	public void setEllipsis(boolean b)
	{//刷新展示
		m_bEllipsis = b;
		initLocation();
	}

	/**
	 * The wrap area is copied from the current bounds on each call, but lines are rebuilt only
	 * when the flag actually changes.
	 */
	public void setMutiLine(boolean b) {//刷新展示
		//多次调用执行刷新的时候，多行数据的处理。
		multiLineRect = getBound();
		Logger.log(TAG, "setMultiLine() IN multiLineRect="+multiLineRect);
		if(b!=bMultiLine){
			bMultiLine = b;
			linesStr.clear();
			adjustText(bMultiLine);
		}
		addDirtyRegion();
	}

	/**
	 * Builds linesStr by walking the string one character at a time. A newline ends a line and is
	 * dropped. Otherwise the rounded-up character width is added, and when the line becomes wider
	 * than multiLineRect it is cut before the current character. Example: width 30 with 12 px
	 * characters gives a, b (24), then c (36), so "ab" is emitted and c starts the next line.
	 */
	private void adjustText(boolean bMultiLine) {
		if(bMultiLine && m_str != null){
			Paint.FontMetrics metrics = m_Paint.getFontMetrics();
			// Line height is the rounded-up distance from top to descent plus 2 px of spacing.
			mFontHeight = (int) Math.ceil(metrics.descent - metrics.top) + 2;
			int bound = m_str.length();
			int startIndex = 0;
			int drawLineWidth = 0;
			for(int i=0;i<bound;i++){//先计算好行换行数据。
				char tempStr = m_str.charAt(i);
				float[] widths= new float[1];
				String temp = String.valueOf(tempStr);
				m_Paint.getTextWidths(temp, widths);//计算单个字符的宽度
				if(tempStr=='\n'){
					linesStr.addElement(m_str.substring(startIndex, i));
					startIndex = i+1;
					drawLineWidth = 0;
				}else{
					drawLineWidth+= Math.ceil(widths[0]);//加上宽度精度
					// The i>startIndex check keeps a single character that is wider than the area
					// on its own line, so the loop cannot stall on it.
					if(drawLineWidth>multiLineRect.width() && i>startIndex){
						// 超出宽度换行，当前字符放到下一行重新计算
						linesStr.addElement(m_str.substring(startIndex, i));
						// startIndex takes i, and then i is decremented, so the loop's i++ checks
						// the same character again as the start of the new line.
						startIndex = i--;
						drawLineWidth = 0;
					}else if(i==bound-1){
						linesStr.addElement(m_str.substring(startIndex, bound));
					}
				}
			}
		}
	}

	@Override
	public void setVisible(boolean bVisible)
	{
		super.setVisible(bVisible);
		
		initLocation();
	}

	@Override
	public void doDraw(Canvas canvas)
	{
		super.doDraw(canvas);
		
		if (m_bVisible)
		{
			canvas.save();
			if (m_nBgResId != 0)
			{//绘制背景效果
				canvas.drawBitmap(
						ImageCache.getInstance().getBitmap(JJTheme.getImgId(m_nBgResId)), 
						null, 
						getBound(), 
						m_Paint);
			}
			
			// 文本
			if (m_str != null){
				if(bMultiLine){
					//绘制多行文本。
					canvas.clipRect(multiLineRect);
					// The baseline of line i is (i+1) line heights below the top of the area.
					for(int i =0;i<linesStr.size() ;i++){
						Logger.log(TAG, "line["+i+"] str="+linesStr.get(i)+":left="+multiLineRect.left+",top="+(multiLineRect.top+(i+1)*(mFontHeight))+"");
						canvas.drawText(linesStr.get(i), 
								multiLineRect.left, 
								multiLineRect.top + (i+1)*mFontHeight,
								m_Paint);
					}
				}else{
					canvas.clipRect(getBound());
					if (m_nEllipsisLen > 0)
					{
						canvas.drawText(m_str.substring(0, m_nEllipsisLen),
								m_TextRect.left, m_TextRect.top + m_Paint.getTextSize(),
								m_Paint);
					}
					else
					{
						// The y value uses top + text size as an approximate baseline, and the
						// scroll offset shifts the text left inside the clip.
						canvas.drawText(m_str, m_TextRect.left - m_nMarqueeOffset, m_TextRect.top + m_Paint.getTextSize(), m_Paint);
					}
					
					// Each digit is painted over the first pass at the text's left edge plus the
					// measured width of all characters before it.
					if(bNumSpecial){
						// 数字用单独的画笔再绘制一遍
						char[] datas = m_str.toCharArray();
						for(int i=0;i<datas.length;i++){
							if(Character.isDigit(datas[i])){
								//找到从0位置 到第i 个数字的位置
								float preLens = m_Paint.measureText(	datas, 0, i);
								if (m_nEllipsisLen > 0){
									canvas.drawText(datas, i, 1, m_TextRect.left+preLens, m_TextRect.top + m_Paint.getTextSize(), m_numPaint);
								}else{
									canvas.drawText(datas, i, 1, (m_TextRect.left - m_nMarqueeOffset)+preLens, m_TextRect.top + m_Paint.getTextSize(), m_numPaint);
								}
							}
						}
						
					}
				}
			}
			
			canvas.restore();
		}
	}

	@Override
	public void doTick(long tick)
	{
		super.doTick(tick);
		
		if (bMultiLine) {

		}else if(m_bStartMarquee && m_bOnSurface)// 处理滚动
		{
			// The width minus margins decides whether scrolling is needed and the scroll distance.
			if (m_nStrWidth <= m_nWidth - m_nMarginLeft - m_nMarginRight){
				// 不需要滚动
				return;
			}
			
			// The text stays still for 3 seconds after m_lMarqueeStartTick before moving.
			if ((int)(tick - m_lMarqueeStartTick) < 3000)
			{// 延迟显示3秒
				return;
			}
			addDirtyRegion();
			
			if (m_nMarqueeStep == MARQUEE_STEP_1)
			{// 滚动中
				m_nMarqueeStep = MARQUEE_STEP_2;
			}
			
			// Example: a 50 px overflow scrolls one pixel at a time, each at least 51 ms apart, so
			// the scroll takes at least about 2.5 s.
			if (m_nMarqueeOffset < m_nMarqueeOffsetMax)
			{
				if (tick - m_lLast > 50)
				{
					m_lLast = tick;
					m_nMarqueeOffset += 1;
				}
			}
			else if (m_nMarqueeStep == MARQUEE_STEP_2)
			{// 滚动至最右侧
				m_nMarqueeStep = MARQUEE_STEP_3;
				m_lMarqueeEndTick = tick;
			}
			else if (m_nMarqueeStep == MARQUEE_STEP_3)
			{// 最右侧停留1秒，返回初始位置
				// The text pauses 1 s at the far end, then jumps back to offset 0 and starts the 3
				// s hold again.
				if (tick - m_lMarqueeEndTick > 1000)
				{
					m_nMarqueeStep = MARQUEE_STEP_1;
					m_lMarqueeStartTick = tick;
					m_nMarqueeOffset = 0;
				}
			}
			
			addDirtyRegion();
		}
	}

	/**
	 * Resets every marquee field on each call, so any layout setter restarts scrolling from the
	 * beginning.
	 */
	@Override
	protected void initLocation()
	{
		super.initLocation();
		
		if (m_str != null)
		{
			if (m_TextRect == null)
			{
				m_TextRect = new Rect();
			}
		
			int nTextWidth = (int) m_Paint.measureText(m_str);
			int nTextHeight = (int) m_Paint.getTextSize();

			int nAviWidth = m_nWidth - m_nMarginLeft - m_nMarginRight;
			int nAviHeight = m_nHeight - m_nMarginTop - m_nMarginBottom;
			
			m_nEllipsisLen = 0;
			m_nMarqueeOffset = 0;
			m_nMarqueeOffsetMax = 0;
			m_lMarqueeStartTick = 0;
			m_bStartMarquee = false;

			// 高度超出 居中对齐，没有意义
			if (nTextHeight > nAviHeight)
			{
				// When the text is taller than the area, it starts at the component top and
				// ignores the top margin.
				m_TextRect.top = m_nTop;
				m_TextRect.bottom = m_TextRect.top + nAviHeight;
			}
			else
			{
				// Example: height 40, no margins and 12 px text give a top of m_nTop + 14.
				m_TextRect.top = m_nTop + m_nMarginTop + (nAviHeight - nTextHeight) / 2;
				m_TextRect.bottom = m_TextRect.top + nTextHeight + 1;
			}

			// 宽度超出，判断滚动或省略号
			if (nTextWidth > nAviWidth)
			{
				m_TextRect.left = m_nLeft + m_nMarginLeft;
				m_TextRect.right = m_TextRect.left + nAviWidth;
		
				if (m_bMarquee)
				{
					// The maximum offset equals the overflow. For example, 150 px of text in 100
					// px of space can scroll 50 px.
					m_nMarqueeOffsetMax = nTextWidth - nAviWidth;
					m_lMarqueeStartTick = System.currentTimeMillis();
					m_bStartMarquee = true;
					m_nMarqueeStep = MARQUEE_STEP_1;
				}
				else if (m_bEllipsis)
				{
				}
			}
			else
			{//根据对齐方式，判断左右 对齐，或居中
				switch (m_nMarginType) {
				case MARGIN_TYPE_CENTER:
					// Centring uses the full width and ignores the margins.
					m_TextRect.left = m_nLeft + (m_nWidth - nTextWidth) / 2;
					m_TextRect.right = m_TextRect.left + nTextWidth;
					break;
					
				case MARGIN_TYPE_LEFT:
					m_TextRect.left = m_nLeft + m_nMarginLeft;
					m_TextRect.right = m_TextRect.left + nTextWidth;
					break;
					
				case MARGIN_TYPE_RIGHT:
					m_TextRect.left = m_nLeft + (m_nWidth - nTextWidth - m_nMarginRight);
					m_TextRect.right = m_TextRect.left + nTextWidth;
					break;

				default:
					break;
				}
			}
		}
	}
	
	public void setMarquee(boolean b)
	{
		m_bMarquee = b;
		
		initLocation();
	}

	public int getMarginBottom() {
		return m_nMarginBottom;
	}

	public int getMarginLeft() {
		return m_nMarginLeft;
	}

	public int getMarginRight() {
		return m_nMarginRight;
	}

	public int getMarginTop() {
		return m_nMarginTop;
	}

	/**
	 * Counts wrapped lines. The list is emptied when multi-line mode is switched off, so the count
	 * is then 0.
	 */
	public int getTextLines() {
		return linesStr!=null?linesStr.size():0;
	}

	public int getTextMeasureWidth() {
		return m_nStrWidth;
	}
	
	public void setMarginBottom(int mMarginBottom) {
		this.m_nMarginBottom = mMarginBottom;
		initLocation();
	}
	
	public void setMarginLeft(int mMarginLeft) {
		this.m_nMarginLeft = mMarginLeft;
		initLocation();
	}
	
	public void setMarginRight(int mMarginRight) {
		this.m_nMarginRight = mMarginRight;
		initLocation();
	}
	
	public void setMarginTop(int mMarginTop) {
		this.m_nMarginTop = mMarginTop;
		initLocation();
	}
	
	public void setMargin(int top, int left, int bottom, int right) {
		m_nMarginTop = top;
		m_nMarginLeft = left;
		m_nMarginBottom = bottom;
		m_nMarginRight = right;
		initLocation();
	}
	
	public void setMarginType(int marginType) {
		m_nMarginType = marginType;
		initLocation();
	}
	
	/**
	 * Turns on the second digit pass; the shown code never turns it off again.
	 */
	public void setNumSpecial(){
		bNumSpecial = true;
	}
}
