/*
 * Draws a line chart of integer values stored as strings. It draws a vertical axis with horizontal
 * grid lines every YScale pixels, a horizontal axis with ticks every XScale pixels and slanted
 * labels, and one point per X label joined by line segments. init scales the default geometry from
 * dimension resources at construction, SetInfo supplies labels, data and background height, and
 * onDraw renders from those fields. YCoord maps each value onto the vertical scale, using the
 * second Y label as the value of one grid step.
 */
package rank.jj.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import rank.jj.R;
import rank.jj.mobile.util.JJDimen;
import rank.jj.service.log.JJLog;

public class RankingChartView extends View {
	private static final String TAG = "RankingChartView";

	/** 最内侧的XY轴上的长线的起始X坐标 */
	public int XPoint = 50;

	/** 最内侧的XY轴上的长线的起始Y坐标 */
	public int YPoint = 167;// 此宽度为逻辑宽度,

	/** 虚线刻度间的间隔 */
	public int XScale = 40;
	public int YScale = 17;

	/** x方向的轴长度 */
	public int XLength = 258;
	public int YLength = 147;// 此宽度为逻辑宽度
	/** X轴坐标数据 */
	public String[] XLabel;
	/** Y轴坐标数据 */
	public String[] YLabel;
	/** 显示的折线的坐标数据 */
	public String[] Data;
	/** 标题 */
	public String Title;

	/** 曲线绘制半径 */
	private int m_nRadius;

	/** 周标字干的高度 */
	private int m_nZhouFontHeight;

	/** 曲线标字干的高度 */
	private int m_nQuxianFontHeight;

	/** 辅助线标字干的高度 */
	private int m_nFuzhuxFontHeight;

	/** 底图的高度 */
	private int m_nBgHeight = 0;

	/** 底图的矩形大小 */
	private Rect m_nBgRect = new Rect();

	/** LCD高度值 */
	private int m_nLcdHeight;

	/** 构造函数 */
	public RankingChartView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init();

	}

	/** 初始化 */
	private void init() {
		// Read once at construction; this value is the horizontal extent used for centring and for
		// the right edge of the background rectangle.
		m_nLcdHeight = JJDimen.m_nScreenHeight;
		XPoint = JJDimen
				.getRateDimen(R.dimen.ranking_chart_view_xpoint);
		YPoint = JJDimen
				.getRateDimen(R.dimen.ranking_chart_view_ypoint)
				+ JJDimen.getRateDimen(R.dimen.ranking_chart_view_title_top);

		XScale = JJDimen
				.getRateDimen(R.dimen.ranking_chart_view_xscale);
		YScale = JJDimen
				.getRateDimen(R.dimen.ranking_chart_view_yscale);
		XLength = JJDimen
				.getRateDimen(R.dimen.ranking_chart_view_xlength);
		YLength = JJDimen
				.getRateDimen(R.dimen.ranking_chart_view_ylength);

		// Keeps the chart at least centred across m_nLcdHeight: with 720 and an XLength of 500 the
		// minimum start is 110, so an XPoint of 50 becomes 110 before the offset is added.
		XPoint = XPoint < (m_nLcdHeight - XLength) / 2 ? (m_nLcdHeight - XLength) / 2
				: XPoint;// 背景大小只是按比例增大，居中

		XPoint = XPoint
				+ JJDimen
						.getRateDimen(R.dimen.ranking_chart_view_xpoint_xpoint_offset);
		m_nRadius = JJDimen
				.getRateDimen(R.dimen.ranking_chart_view_radius);
		m_nZhouFontHeight = RankActivity
				.getDimen(R.dimen.ranking_chart_view_zhou);// 周标尺字体大小
		m_nQuxianFontHeight = RankActivity
				.getDimen(R.dimen.ranking_chart_view_quxian);
		m_nFuzhuxFontHeight = RankActivity
				.getDimen(R.dimen.ranking_chart_view_fuzhuxian);
	}

	/*************************************************************************** 
	 * 图表需要的信息参数
	 * 
	 * @param strXLabel
	 *            X轴坐标数据
	 * @param strYLabel
	 *            Y轴坐标数据
	 * @param strData
	 *            显示的折线的坐标数据
	 * @param strTitle
	 *            标题
	 * @param nBgHeight
	 *            底图的高度
	 **************************************************************************/
	public void SetInfo(String[] strXLabel, String[] strYLabel,
			String[] strData, String strTitle, int nBgHeight) {
		XLabel = strXLabel;
		YLabel = strYLabel;
		Data = strData;
		Title = strTitle;
		m_nBgHeight = nBgHeight;

		// The log reads element 0 of XLabel, YLabel and Data, so all three must be non-null and
		// non-empty, or this call throws.
		JJLog.i(TAG, " XLabel[0]= " + XLabel[0] + ",XLabels.len="
				+ strXLabel.length + ",YLabel[0]=" + YLabel[0] + ",Data[0]="
				+ Data[0] + ",Title=" + Title);

		// The background spans from the left margin to m_nLcdHeight minus the same margin, and is
		// nBgHeight tall measured from the top margin.
		m_nBgRect.top = JJDimen
				.getRateDimen(R.dimen.ranking_chart_view_bg_margin_top);
		m_nBgRect.left = JJDimen
				.getRateDimen(R.dimen.ranking_chart_view_bg_margin_left)
				+ 0;
		m_nBgRect.bottom = m_nBgRect.top + m_nBgHeight;
		m_nBgRect.right = m_nLcdHeight
				- JJDimen
						.getRateDimen(R.dimen.ranking_chart_view_bg_margin_left);
		JJLog.i(TAG, "m_nBgHeight=" + m_nBgHeight);
	}

	/**
	 * 获取去取周标尺刻度个数
	 * 
	 * @return
	 */
	public int getYScaleNum() {
		// Integer division: a YLength of 147 and a YScale of 17 give 8.
		return YLength / YScale;
	}

	/** 绘图 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint axisTextPaint = new Paint();	//坐标轴上的文字画笔
		axisTextPaint.setStyle(Style.STROKE);
		axisTextPaint.setAntiAlias(true);
		axisTextPaint.setColor(0xFFA2A2A2);
		axisTextPaint.setTextSize(m_nZhouFontHeight);

		Paint linePaint = new Paint();	//折线画笔
		linePaint.setStyle(Style.FILL_AND_STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(0xFF11DEFC);
		linePaint.setStrokeWidth(3);
		linePaint.setTextSize(m_nQuxianFontHeight);

		//网格画笔
		Paint gridPaint = new Paint();
		gridPaint.setStyle(Style.STROKE);
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(0xFFA2A2A2);
		gridPaint.setTextSize(m_nFuzhuxFontHeight);
		//坐标轴精细刻度文字画笔
		Paint blackPaint = new Paint();
		blackPaint.setStyle(Style.STROKE);
		blackPaint.setAntiAlias(true);
		blackPaint.setColor(0xFF000000);
		blackPaint.setTextSize(m_nQuxianFontHeight);
		Paint wPaint;
		wPaint = new Paint();
		wPaint.setAntiAlias(true);
		wPaint.setColor(0xFFFFFFFF);
		wPaint.setTextSize(m_nZhouFontHeight);
		//坐标轴画笔
		Paint axisPaint = new Paint();
		axisPaint.setStyle(Style.STROKE);
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(0xFFA2A2A2);
		axisPaint.setTextSize(m_nZhouFontHeight);
		axisPaint.setStrokeWidth(2);

		Paint bmpPaint = new Paint();
		bmpPaint.setAntiAlias(true);
		bmpPaint.setFilterBitmap(true);

		// 画x
		canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, axisPaint);// 垂直长线

		// One grid line per step upward from the axis while still below YLength: with 147 and 17,
		// i runs from 0 to 8, drawing nine lines.
		for (int i = 0; i * YScale < YLength; i++) {

			canvas.drawLine(XPoint, YPoint - i * YScale, XPoint + XLength,
					YPoint - i * YScale, gridPaint);

			try {
				// Labels are right-aligned three pixels left of the axis; missing labels are
				// skipped, and any drawing error is swallowed for that label only.
				if (i < YLabel.length) {
					// 画出坐标
					canvas.drawText(YLabel[i], XPoint
							- (int) axisTextPaint.measureText(YLabel[i]) - 3,
							YPoint - i * YScale + 5, wPaint);
				}
			} catch (Exception e) {

			}
		}

		// These two short strokes form an arrowhead at the top of the vertical axis.
		canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength
				+ 6, axisTextPaint);
		canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength
				+ 6, axisTextPaint);
		// 画x->
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, axisPaint);// 水平长线

		for (int i = 0; i * XScale < XLength; i++) {

			// 画出分隔线
			canvas.drawLine(XPoint + i * XScale, YPoint, XPoint + i * XScale,
					YPoint - YLength + 6, axisTextPaint);
			try {
				// A column is drawn only when it has a non-null label and a data value, so the
				// shorter of XLabel and Data limits the line.
				if (i < XLabel.length && XLabel[i] != null && i < Data.length) {
					// 画出坐标
					canvas.save();
					// The label is placed so it ends at the tick and is rotated 45 degrees
					// counter-clockwise about that point; save and restore keep the rotation from
					// affecting later drawing.
					canvas.rotate(-45, XPoint + i * XScale, YPoint);

					JJLog.i(TAG, "Data.length=" + Data.length);
					JJLog.i(TAG, "XLabel[" + i + "]=" + XLabel[i]);
					JJLog.i(TAG, "XLabel[" + i + "]=" + XLabel[i]);
					canvas.drawText(XLabel[i], XPoint + i * XScale
							- ((int) wPaint.measureText(XLabel[i])),
							YPoint + m_nZhouFontHeight + 2, wPaint); //下方日期
					canvas.restore();

					if (i > 0) {

						// Segment i joins points i-1 and i, and both values must parse, so one
						// unparsable value breaks the line on both sides of it.
						if (YCoord(Data[i - 1]) != -999 && YCoord(Data[i]) != -999)
						{
							// Point 0 has no segment of its own, so it is drawn along with the
							// first segment; it is therefore left out when Data[1] is invalid.
							if (1 == i) {
								//折线无第零列数值,先画出第一列点的数值
								canvas.drawCircle(XPoint, YCoord(Data[0]),
										m_nRadius, linePaint);

								// Only positive values get a number label; zero and negative
								// points show just the dot.
								if (Integer.parseInt(Data[0]) > 0) {
									// 画点的数字说明
									int nDataYTemp = 0;
									nDataYTemp = (int) (YCoord(Data[0]) + axisTextPaint
											.getTextSize() / 2.0F);
									// Shifting the baseline down by half the text size centres the
									// label on the point, but it is clamped to five pixels above
									// the axis so it never sits on or below the X axis.
									if (nDataYTemp >= YPoint) {
										nDataYTemp = YPoint - 5;
									}
									canvas.drawText(
											Data[0],
											XPoint + m_nRadius,
											nDataYTemp,
											axisTextPaint);
								}
							}

							canvas.drawLine(XPoint + (i - 1) * XScale,
									YCoord(Data[i - 1]), XPoint + i * XScale,
									YCoord(Data[i]), linePaint);

							canvas.drawCircle(XPoint + i * XScale,
									YCoord(Data[i]), m_nRadius, linePaint);

							if (Integer.parseInt(Data[i]) > 0) {
								// 画点的数字说明
								int nDataYTemp = 0;
								nDataYTemp = (int) (YCoord(Data[i]) + axisTextPaint
										.getTextSize() / 2.0F);
								if (nDataYTemp >= YPoint) {
									nDataYTemp = YPoint - 5;
								}
								if (JJLog.DEBUG_ON) {
									JJLog.i(TAG, "onDraw nDataYTemp=" + nDataYTemp + ", YPoint=" + YPoint);
								}
								
								canvas.drawText(Data[i],
										XPoint + i * XScale + m_nRadius,
										nDataYTemp, axisTextPaint);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// 凸出部分

		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				- 3, axisTextPaint);
		// Second stroke of the arrowhead at the right end of the X axis.
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				+ 3, axisTextPaint);
	}

	/*****************************************************************************
	 * 本组坐标数据相应点显示的y坐标像素位置
	 * 
	 * @param strData
	 *            点数据
	 * @return 数据对应的y显示坐标，数据无法解析时为-999
	 ****************************************************************************/
	private int YCoord(String strData) {
		int nCoord = -999;
		try {
			nCoord = Integer.parseInt(strData);
			// One grid step of YScale pixels stands for the value in YLabel[1]: with YScale 17,
			// YLabel[1] "100" and data "250", 17*250/100 is 42 after integer division, and a
			// YPoint of 167 gives 125.
			nCoord = YScale * (nCoord) / Integer.parseInt(YLabel[1]);
			nCoord = YPoint - nCoord;
		} catch (Exception e) {
			// A missing or zero YLabel[1], or unparsable data, also ends up here, and callers
			// treat -999 as no point.
			nCoord = -999;
		}
		return nCoord;
	}

}
