/*
 * Stress-draws a grid of tile bitmaps under a grey overlay, plus one tile that moves across the
 * screen, and logs how long each doDraw takes. doTick records the first tick and then derives the
 * moving tile's position from the time since then. doDraw only reads that position.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.log.Logger;

/**
 * 麻将测试性能控件类
 */
public class TestPerformance extends JJComponent {
	// 牌
	private Bitmap m_bitmapTileBg = null;
	// 滚动
	private long m_lStartTick = 0;
	/**
	 * Inside this class these hide the base class's position fields of the same name, so they hold
	 * only the moving tile's offset.
	 */
	private int m_nTop = 0;
	private int m_nLeft = 0;

	/**
	 * 构造函数
	 */
	public TestPerformance(String tag, int width, int height, int x, int y) {

		// This constructor loads no bitmap, so doDraw draws nothing for an instance built this
		// way.
		super(tag, width, height, x, y);
	}

	/**
	 * 构造函数
	 */
	public TestPerformance(String tag) {

		super(tag);

		// 资源初始化
		m_bitmapTileBg = ImageCache.getInstance().getBitmap(
				R.drawable.mahjong_tile_deal_step_1);
	}

	/**
	 * n时刻绘制
	 * 
	 * @param canvas
	 *            画布
	 */
	@Override
	public void doDraw(Canvas canvas) {

		long time1 = System.currentTimeMillis();

		// 底图
		if (m_bitmapTileBg != null) {
			// 7 rows by 14 columns at 34 by 46 pixel steps, drawn from the canvas origin rather
			// than from the component bounds.
			for (int y = 0; y < 7; y++) {
				for (int x = 0; x < 14; x++) {
					canvas.drawBitmap(m_bitmapTileBg, 0 + x * 34, 0 + y * 46,
							null);
				}
			}
			// Grey at alpha 50 of 255 covers the grid, under the moving tile.
			canvas.drawARGB(50, 100, 100, 100);
			canvas.drawBitmap(m_bitmapTileBg, m_nLeft, m_nTop, null);
		}
		long time2 = System.currentTimeMillis();

		Logger.info(getTag(), "doDraw OUT, cost=" + (time2 - time1));
	}

	@Override
	public void doTick(long lTick) {

		// 组件更新
		super.doTick(lTick);

		// TODO 测试用
		if (m_lStartTick == 0) {

			// 0 marks "not started", so the first tick only records the start time.
			m_lStartTick = lTick;
		} else {

			int nTick = (int) (lTick - m_lStartTick);

			// Steps down 30 pixels for every full 2000 ms and wraps by the screen height once it
			// goes past it.
			m_nTop = (nTick / 2000) * 30;
			if (m_nTop > JJDimen.m_nScreenHeight) {
				m_nTop = m_nTop % JJDimen.m_nScreenHeight;
			}
			// nTick * width is computed as a long so it stays positive on wide screens.
			m_nLeft = (int) (((long) nTick * JJDimen.m_nScreenWidth) / 2000);
			// Moves one screen width per 2000 ms and wraps: at width 1080 and 3000 ms, 1620
			// becomes 540.
			if (m_nLeft > JJDimen.m_nScreenWidth) {
				m_nLeft = m_nLeft % JJDimen.m_nScreenWidth;
			}
		}
		Logger.debug(getTag(), "doTick IN, top=" + m_nTop + ", left=" + m_nLeft);
	}

	@Override
	public boolean doTouch(TouchEvent event) {
		return super.doTouch(event);
	}
}
