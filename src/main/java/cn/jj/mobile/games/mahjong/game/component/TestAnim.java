/*
 * Animates dealing a list of tiles in a row: each tile in turn goes through three back images and
 * then its face, and at the end all tiles flip through the same images together. start stores the
 * list and resets every tile's step to STEP_NONE. While the base status is 1, doTick recomputes
 * each tile's step from the time since start. doDraw maps each step to a bitmap.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJAnim;
import cn.jj.mobile.games.mahjong.util.Tile;

import java.util.List;

/**
 * 麻将测试动画类
 */
public class TestAnim extends JJAnim {
	// 延迟
	private static final int ALL_TILE_DELAY = 100;
	/**
	 * Time to deal one tile, and also the length of the final flip phase.
	 */
	private static final int TURN_TILE_DELAY = 200;
	/**
	 * Each of the four visible steps lasts this long, so four steps fill one TURN_TILE_DELAY.
	 */
	private static final int TURN_STEP_DELAY = 50;
	// 阶段
	private static final int STEP_NONE = 0;
	private static final int STEP_ONE = 1;
	private static final int STEP_TWO = 2;
	private static final int STEP_THREE = 3;
	private static final int STEP_FOUR = 4;
	// 信息
	private Bitmap m_Step1 = null;
	private Bitmap m_Step2 = null;
	private Bitmap m_Step3 = null;
	private List m_Tiles = null;

	/**
	 * One step per tile, the same length as m_Tiles; it stays null until start, and doDraw draws
	 * nothing while it is null.
	 */
	private int[] m_Steps = null;

	// =============================================
	// 公有函数
	// =============================================

	/**
	 * 构造函数
	 */
	public TestAnim(String tag) {

		super(tag);

		// 图片资源
		m_Step1 = ImageCache.getInstance().getBitmap(R.drawable.mahjong_tile_deal_step_1);
		m_Step2 = ImageCache.getInstance().getBitmap(R.drawable.mahjong_tile_deal_step_2);
		m_Step3 = ImageCache.getInstance().getBitmap(R.drawable.mahjong_tile_deal_step_3);
	}

	/**
	 * n时刻绘制牌
	 * 
	 * @param canvas
	 *            画布
	 */
	@Override
	public void doDraw(Canvas canvas) {

		// 组件绘制
		super.doDraw(canvas);

		// 动画状态
		if (m_Steps != null) {
			int nIndex = 0;
			Bitmap bitmap = null;
			// 逐张牌绘制
			for (int i = 0; i < m_Tiles.size(); i++) {
				// 取到图片
				bitmap = null;
				// STEP_NONE, or any value above STEP_FOUR, leaves bitmap null, so that tile is
				// skipped.
				switch (m_Steps[i]) {
				case STEP_ONE:
					bitmap = m_Step1;
					break;
				case STEP_TWO:
					bitmap = m_Step2;
					break;
				case STEP_THREE:
					bitmap = m_Step3;
					break;
				case STEP_FOUR:
					nIndex = ((Tile) m_Tiles.get(i)).getResId(0);
					bitmap = ImageCache.getInstance().getBitmap(nIndex);
					break;
				}
				// 绘制
				if (bitmap != null) {
					// Tiles are laid out 34 pixels apart at a fixed y of 100 and drawn without a
					// paint.
					canvas.drawBitmap(bitmap, 0 + i * 34, 100, null);
				}
			}
		}
	}

	/**
	 * n时刻更新动画
	 * 
	 * @param tick
	 *            时刻
	 */
	@Override
	public void doTick(long tick) {

		// 组件更新
		super.doTick(tick);

		// 动画状态
		if (m_nStatus == 1) {

			// 时间差
			int nDelta = (int) (tick - m_nStartTick);
			// With 3 tiles this is 100 + 600 = 700 ms of dealing; the flip runs until 900 ms, and
			// then the animation stops.
			int nDelay = ALL_TILE_DELAY + m_Tiles.size() * TURN_TILE_DELAY;

			// 完成动画
			if (nDelta >= nDelay + TURN_TILE_DELAY) {

				stop();

				// 全变成底部样式
				for (int i = 0; i < m_Steps.length; i++) {
					m_Steps[i] = STEP_FOUR;
				}
			}

			// 正在翻牌子
			else if (nDelta >= nDelay) {

				nDelta = nDelta - nDelay;
				// The 200 ms after nDelay, cut into 50 ms slices, gives 0..3, so every tile shows
				// steps 1..4 together.
				nDelay = nDelta / TURN_STEP_DELAY;
				// 赋值
				for (int i = 0; i < m_Steps.length; i++) {
					m_Steps[i] = nDelay + 1;
				}
			}

			// 正在发牌属性
			else {

				// 已发出多少张牌
				int nCnt = nDelta / TURN_TILE_DELAY;

				// 已发出的牌显示为底部样式
				for (int i = 0; i < nCnt && i < m_Steps.length; i++) {
					m_Steps[i] = STEP_FOUR;
				}

				// 步
				nDelta = nDelta - nCnt * TURN_TILE_DELAY;
				// Example with 3 tiles at 450 ms: nCnt is 2, tiles 0 and 1 are at STEP_FOUR, and
				// the 50 ms left over gives step 2 for tile 2.
				nDelta = nDelta / TURN_STEP_DELAY;

				// 赋值
				if (nCnt < m_Steps.length) {
					// nCnt can reach the tile count just before nDelay, hence the bound check.
					m_Steps[nCnt] = nDelta + 1;
				}
			}
		}
	}

	/**
	 * 启动动画
	 */
	public void start(List a_Tiles) {

		// 无新的等牌
		if (a_Tiles == null || a_Tiles.size() <= 0) {
			// A null or empty list does nothing, and the base animation is not started.
			return;
		}

		// 启动动画
		super.start();

		// 信息初始化
		m_Tiles = a_Tiles;
		m_Steps = new int[m_Tiles.size()];
		for (int i = 0; i < m_Steps.length; i++) {
			m_Steps[i] = STEP_NONE;
		}
	}
}
