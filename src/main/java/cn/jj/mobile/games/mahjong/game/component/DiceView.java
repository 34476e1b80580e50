/*
 * Animates one thrown die along a preset path, picked by the constructor's type from eight
 * choices, and then shows its result. The constructor builds a list of DiceStep segments from
 * fractions of the screen size. Each doTick finds the segment that covers the time since start,
 * writes the interpolated position and scale into shared fields, and stops the animation once
 * every segment has elapsed. doDraw reads those fields: a scaled big image with a random face
 * while flying, random small faces while bouncing, and the face from setDiceData on the last
 * segment.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJAnim;
import cn.jj.mobile.games.util.JJDimenGame;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// Dice throw animation
public class DiceView extends JJAnim {
	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;
	/**
	 * Path choices for the constructor: a side to throw from and one of two dice, each with its
	 * own start point and resting spot.
	 */
	public static final int TYPE_TOP_ONE = 0;
	public static final int TYPE_TOP_TWO = 1;
	public static final int TYPE_BOTTOM_ONE = 2;
	public static final int TYPE_BOTTOM_TWO = 3;
	public static final int TYPE_LEFT_ONE = 4;
	public static final int TYPE_LEFT_TWO = 5;
	public static final int TYPE_RIGHT_ONE = 6;
	public static final int TYPE_RIGHT_TWO = 7;

	/**
	 * Values stored in DiceStep.picMode.
	 */
	private static final int TYPE_PIC_BIG = 0;
	private static final int TYPE_PIC_SMALL = 1;

	/** Big dice images, one per face */
	private static final int[] BIG_DICE_RES_ID = {

	R.drawable.mahjong_dice_big_value1, R.drawable.mahjong_dice_big_value2, R.drawable.mahjong_dice_big_value3, R.drawable.mahjong_dice_big_value4, R.drawable.mahjong_dice_big_value5,
			R.drawable.mahjong_dice_big_value6,

	};

	/** Small dice images, one per face */
	private static final int[] SMALL_DICE_RES_ID = {

	R.drawable.mahjong_dice_small_value1, R.drawable.mahjong_dice_small_value2, R.drawable.mahjong_dice_small_value3, R.drawable.mahjong_dice_small_value4, R.drawable.mahjong_dice_small_value5,
			R.drawable.mahjong_dice_small_value6,

	};
	/**
	 * Face index set by setDiceData and used directly into SMALL_DICE_RES_ID, so 0 selects the
	 * first image.
	 */
	private int m_nValue = 0;
	/**
	 * Draw position and scale for the current frame, written by doTick and read by doDraw.
	 */
	private int m_nTop = 0;
	private int m_nLeft = 0;
	private float m_lScale = 0;
	private int m_nPicMode = 0;
	// current step
	private int m_nStep = 0;
	private Paint m_Paint = null;

	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int mDiceHeight = 0;
	private boolean isDebug = false;
	/**
	 * DiceStep segments in play order, built once in the constructor.
	 */
	private List m_Steps = new LinkedList();

	private int m_nDiceBigWidth = 0;
	private int m_nDiceBigHeight = 0;
	private int m_nDiceSmallWidth = 0;
	private int m_nDiceSmallHeight = 0;

	public DiceView(String name, int type) {
		super(name);

		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);

		mScreenWidth = JJDimenGame.m_nHWScreenWidth;
		mScreenHeight = JJDimenGame.m_nHWScreenHeight;

		m_nDiceBigWidth = JJDimenGame.getZoom(99);
		m_nDiceBigHeight = m_nDiceBigWidth;

		m_nDiceSmallWidth = JJDimenGame.getZoom(33);
		m_nDiceSmallHeight = m_nDiceSmallWidth;

		// Height of the small hop between the landing point and the settling point.
		mDiceHeight = JJDimenGame.getZoom(22);
		// each path: fly in, bounce, settle, then stay
		switch (type) {

		// Each path is a 300 ms flight that shrinks the big image from full size to a third, then
		// two 100 ms hops on small images, then 600 ms at rest: 1100 ms in all.
		case TYPE_TOP_ONE:
			Point a = new Point(mScreenWidth / 4, 0);
			Point b = new Point(mScreenWidth / 3, mScreenHeight * 9 / 20);
			Point c = new Point(mScreenWidth * 5 / 12, mScreenHeight * 9 / 20 - mDiceHeight);
			Point d = new Point(mScreenWidth * 11 / 24, mScreenHeight / 2);
			addStep(a, b, 300, 1.0f, 0.33f, TYPE_PIC_BIG);
			addStep(b, c, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(c, d, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(d, d, 600, 1.0f, 1.0f, TYPE_PIC_SMALL);
			break;
		case TYPE_TOP_TWO:
			a = new Point(mScreenWidth / 2, 0);
			b = new Point(mScreenWidth * 11 / 24, mScreenHeight * 3 / 7);
			c = new Point(mScreenWidth / 2, mScreenHeight * 3 / 7 - mDiceHeight);
			d = new Point(mScreenWidth * 13 / 24, mScreenHeight * 5 / 12);
			addStep(a, b, 300, 1.0f, 0.33f, TYPE_PIC_BIG);
			addStep(b, c, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(c, d, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(d, d, 600, 1.0f, 1.0f, TYPE_PIC_SMALL);
			break;
		case TYPE_BOTTOM_ONE:
			a = new Point(mScreenWidth * 3 / 4, mScreenHeight);
			b = new Point(mScreenWidth * 7 / 12, mScreenHeight * 5 / 8);
			c = new Point(mScreenWidth * 13 / 24, mScreenHeight * 5 / 8 + mDiceHeight);
			d = new Point(mScreenWidth * 23 / 48, mScreenHeight / 3);
			addStep(a, b, 300, 1.0f, 0.33f, TYPE_PIC_BIG);
			addStep(b, c, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(c, d, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(d, d, 600, 1.0f, 1.0f, TYPE_PIC_SMALL);
			break;
		case TYPE_BOTTOM_TWO:
			a = new Point(mScreenWidth / 2, mScreenHeight);
			b = new Point(mScreenWidth * 13 / 24, mScreenHeight * 17 / 32);
			c = new Point(mScreenWidth / 2, mScreenHeight * 17 / 32 + mDiceHeight);
			d = new Point(mScreenWidth * 11 / 24, mScreenHeight * 5 / 12);
			addStep(a, b, 300, 1.0f, 0.33f, TYPE_PIC_BIG);
			addStep(b, c, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(c, d, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(d, d, 600, 1.0f, 1.0f, TYPE_PIC_SMALL);
			break;
		case TYPE_LEFT_ONE:
			// Side throws start at the left or right screen edge; top and bottom throws start at
			// the top edge or the screen height.
			a = new Point(0, mScreenHeight / 10);
			b = new Point(mScreenWidth * 5 / 12, mScreenHeight / 3);
			c = new Point(mScreenWidth * 11 / 24, mScreenHeight / 3 - mDiceHeight);
			d = new Point(mScreenWidth * 23 / 48, mScreenHeight / 3);
			addStep(a, b, 300, 1.0f, 0.33f, TYPE_PIC_BIG);
			addStep(b, c, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(c, d, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(d, d, 600, 1.0f, 1.0f, TYPE_PIC_SMALL);
			break;
		case TYPE_LEFT_TWO:
			a = new Point(0, mScreenHeight * 4 / 5);
			b = new Point(mScreenWidth * 11 / 24, mScreenHeight * 5 / 12);
			c = new Point(mScreenWidth / 2, mScreenHeight * 5 / 12 - mDiceHeight);
			d = new Point(mScreenWidth * 13 / 24, mScreenHeight * 5 / 12);
			addStep(a, b, 300, 1.0f, 0.33f, TYPE_PIC_BIG);
			addStep(b, c, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(c, d, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(d, d, 600, 1.0f, 1.0f, TYPE_PIC_SMALL);
			break;
		case TYPE_RIGHT_ONE:
			a = new Point(mScreenWidth, mScreenHeight / 10);
			b = new Point(mScreenWidth * 7 / 12, mScreenHeight / 3);
			c = new Point(mScreenWidth * 13 / 24, mScreenHeight / 3 - mDiceHeight);
			d = new Point(mScreenWidth * 25 / 48, mScreenHeight / 3);
			addStep(a, b, 300, 1.0f, 0.33f, TYPE_PIC_BIG);
			addStep(b, c, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(c, d, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(d, d, 600, 1.0f, 1.0f, TYPE_PIC_SMALL);
			break;
		case TYPE_RIGHT_TWO:
			a = new Point(mScreenWidth, mScreenHeight * 3 / 5);
			b = new Point(mScreenWidth * 13 / 24, mScreenHeight * 5 / 12);
			c = new Point(mScreenWidth / 2, mScreenHeight * 5 / 12 - mDiceHeight);
			d = new Point(mScreenWidth * 11 / 24, mScreenHeight * 5 / 12);
			addStep(a, b, 300, 1.0f, 0.33f, TYPE_PIC_BIG);
			addStep(b, c, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(c, d, 100, 1.0f, 1.0f, TYPE_PIC_SMALL);
			addStep(d, d, 600, 1.0f, 1.0f, TYPE_PIC_SMALL);
			break;
		}

	}

	private void addStep(Point from, Point to, int duration, float startScale, float endScale, int picMode) {
		// A missing point drops the step, which shortens the path.
		if (null == from || null == to) {
			return;
		}

		DiceStep step = new DiceStep(this);
		step.from = from;
		step.to = to;
		step.duration = duration;
		step.startScale = startScale;
		step.endScale = endScale;
		step.picMode = picMode;
		m_Steps.add(step);
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		// Draws only while m_nStatus is 1, the same state in which doTick animates.
		if (m_nStatus == 1) {
			int nId = 0;

			// big
			if (m_nPicMode == TYPE_PIC_BIG) {
				// A fresh random face each frame makes the flying die appear to spin.
				int idx = (int) (Math.random() * BIG_DICE_RES_ID.length) % BIG_DICE_RES_ID.length;
				if (idx < BIG_DICE_RES_ID.length) {
					nId = BIG_DICE_RES_ID[idx];
				}
			}
			// small: random face while moving, the real value on the last step
			else {
				// Every step except the last shows random faces; the resting step shows the real
				// value.
				if (m_nStep < m_Steps.size() - 1) {
					int idx = (int) (Math.random() * SMALL_DICE_RES_ID.length) % SMALL_DICE_RES_ID.length;
					if (idx < SMALL_DICE_RES_ID.length) {
						nId = SMALL_DICE_RES_ID[idx];
					}
				} else {
					if (m_nValue < SMALL_DICE_RES_ID.length) {
						nId = SMALL_DICE_RES_ID[m_nValue];
					}
				}
			}

			Bitmap bitmap = ImageCache.getInstance().getBitmap(nId);
			if (null == bitmap) {
				return;
			}

			// big
			if (m_nPicMode == TYPE_PIC_BIG) {
				// The big image is rescaled every frame to the current m_lScale; a zoomed width of
				// 99 at scale 0.33 gives 32 pixels.
				bitmap = Bitmap.createScaledBitmap(bitmap, (int) (m_nDiceBigWidth * m_lScale), (int) (m_nDiceBigHeight * m_lScale), true);
				canvas.drawBitmap(bitmap, m_nLeft, m_nTop, m_Paint);
			}
			// small
			else {
				canvas.drawBitmap(bitmap, null, new Rect(m_nLeft, m_nTop, m_nLeft + m_nDiceSmallWidth, m_nTop + m_nDiceSmallHeight), m_Paint);
			}
		}
	}

	@Override
	public void doTick(long nTickCount) {
		super.doTick(nTickCount);
		// The old bounds are marked dirty before moving, so the previous frame is erased.
		this.addDirtyRegion(this.getBound());
		if (m_nStatus == 1) {
			DiceStep step;
			int period;
			// Elapsed milliseconds since start; the loop skips whole finished segments and
			// interpolates inside the first unfinished one.
			int pos = (int) (nTickCount - m_nStartTick);
			m_nStep = 0;
			int passed = 0;

			for (Iterator it = m_Steps.iterator(); it.hasNext();) {
				step = (DiceStep) it.next();
				period = step.duration;
				// Finished segments are counted and their time removed; at pos 350 the first 300
				// ms segment is done, and the second is interpolated at 50 of 100 ms, halfway from
				// b to c.
				if (period + passed <= pos) {
					m_nStep++;
					passed += period;
					continue;
				}

				pos -= passed;
				int y = step.from.y + (step.to.y - step.from.y) * pos / period;
				int x = step.from.x + (step.to.x - step.from.x) * pos / period;

				this.m_nTop = y;
				this.m_nLeft = x;
				// Scale is interpolated like position; 150 ms into the first step gives 1.0 +
				// (0.33 - 1.0) * 150 / 300 = 0.665.
				this.m_lScale = (step.endScale - step.startScale) * pos / period + step.startScale;
				this.m_nPicMode = step.picMode;

				// Bounds always use the full big size, so the dirty area covers the scaled big
				// image and the smaller small image.
				this.setBounds(m_nLeft, m_nTop, m_nDiceBigWidth, m_nDiceBigHeight);
				this.addDirtyRegion(this.getBound());
				break;
			}

			// Once elapsed time reaches the sum of all durations, every segment counts as finished
			// and the animation stops, keeping the last position written.
			if (m_nStep == m_Steps.size()) {
				this.stop();
			}
		}
	}

	@Override
	public void recyle() {
		super.recyle();
		m_Paint = null;
	}

	/**
	 * Expects an index 0 to 5 into the face images; any other value selects resource id 0.
	 */
	public void setDiceData(int nData) {
		this.m_nValue = nData;
	}

}

/**
 * One segment of the dice path: moves between two points over a duration
 * while scaling from a start to an end size.
 */
class DiceStep {
	/**
	 * Segment endpoints in screen pixels; when from equals to, the step is a rest in place.
	 */
	Point from = null;
	Point to = null;
	// duration in ms
	int duration = 0;
	/**
	 * Scale factors applied to the big image size at the start and end of the segment.
	 */
	float startScale = 1;
	float endScale = 1;
	// 0: big image, 1: small image
	int picMode = 0;

	DiceStep(DiceView outer) {
	}

}
