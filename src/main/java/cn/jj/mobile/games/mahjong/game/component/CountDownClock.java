/*
 * Draws a two-digit seconds countdown inside a frame at one of four seat positions, and reports
 * when the countdown runs out. setPos places the frame and fixes where the two digit images go,
 * and setCount sets the number of seconds. Each doTick works out the remaining whole seconds from
 * the ticks since the animation start, and updates the tens digit, the units digit and the image
 * row only when that value changes. doDraw paints the frame and the digits. When the count passes
 * zero, the clock hides itself and calls the OnTimeOutListen.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJAnim;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.games.util.JJDimenGame;

/**
 * Countdown clock shown next to the player whose turn it is.
 */
public class CountDownClock extends JJAnim {
	/**
	 * At or below this many remaining seconds, the digits switch to the CRITICAL row; with alerts
	 * on, units 4 down to 0 each play a sound.
	 */
	private static final int COUNTDOWN_WARM_SOUND_TIME = 4;
	private static final int COUNTDOWN_INTERVAL = 1000;
	// Index into ClockNum for the digit images
	private static int NORMAL = 0;
	private static int CRITICAL = 0;
	// Clock frame image per position
	private static final int[] ClockFrame = {

	R.drawable.mahjong_countdown_clock_frame, R.drawable.mahjong_countdown_clock_frame, R.drawable.mahjong_countdown_clock_frame, R.drawable.mahjong_countdown_clock_frame,

	};
	// Digit images
	private static final int[][] ClockNum = {

	{ R.drawable.mahjong_countdown_clock_num_0, R.drawable.mahjong_countdown_clock_num_1, R.drawable.mahjong_countdown_clock_num_2, R.drawable.mahjong_countdown_clock_num_3,
			R.drawable.mahjong_countdown_clock_num_4, R.drawable.mahjong_countdown_clock_num_5, R.drawable.mahjong_countdown_clock_num_6, R.drawable.mahjong_countdown_clock_num_7,
			R.drawable.mahjong_countdown_clock_num_8, R.drawable.mahjong_countdown_clock_num_9 },

	};

	private int m_nNumState = NORMAL;
	private Paint m_Paint = null;
	private boolean m_bAllowAlert = false;
	private int m_nCount = 0;
	/**
	 * Remaining-seconds value last shown; doTick skips its work while this value is unchanged.
	 */
	private int m_nLastRemain = 0;
	/**
	 * Tens and units digits drawn by doDraw; a value outside 0 to 9 is not drawn.
	 */
	private int m_nDecade = 0;
	private int m_nUnit = 0;
	/**
	 * Seat position 0 to 3; doDraw indexes ClockFrame with it, so no other value is valid.
	 */
	private int m_nPos = 0;
	private int m_nNumWidth = 0;
	private int m_nNumHeight = 0;
	private int mClockNumMarginLeft = 0;
	/**
	 * Screen coordinates of the two digits, recomputed by setPos from the frame location and the
	 * margins.
	 */
	private int mFirstNumLeft = 0;
	private int mSecondNumLeft = 0;
	private int mNumTop = 0;
	private int mClockNumMarginTop = 0;

	private OnTimeOutListen m_TimeOutListen = null;

	public CountDownClock(String name) {
		super(name);
		m_bVisible = false;
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);

		this.setSize(JJDimenGame.MAHJONG_PLAY_CLOCK_WIDTH, JJDimenGame.MAHJONG_PLAY_CLOCK_HEIGHT);

		this.m_nNumWidth = JJDimenGame.MAHJONG_PLAY_CLOCK_NUM_WIDTH;
		this.m_nNumHeight = JJDimenGame.MAHJONG_PLAY_CLOCK_NUM_HEIGHT;

		mClockNumMarginTop = JJDimenGame.getZoom(20);
		mClockNumMarginLeft = JJDimenGame.getZoom(13);
	}

	/**
	 * Bottom position
	 */
	private void initBottom() {

		// screen height - bottom tiles - user info
		int top = JJDimenGame.m_nHWScreenHeight - JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT - JJDimenGame.MAHJONG_PLAY_USER_INFO_BG_HEIGHT;

		// Places the clock just above the bottom tile row and info panel, with a small gap, and
		// puts its right edge at the left edge of the centered background pattern; the setLocation
		// calls here pass the vertical value first.
		int margin = JJDimenGame.getZoom(8);
		int x = (JJDimenGame.m_nHWScreenWidth - JJDimenGame.MAHJONG_PLAY_BG_PATTERN_WIDTH) / 2 - m_nWidth;

		setLocation(top - margin - m_nHeight, x);
	}

	/**
	 * Left position
	 */
	private void initLeft() {

		// Left edge is m_nHeight plus two thirds of the width; initRight mirrors this, since
		// screen width minus height minus five thirds of the width leaves the right edge the same
		// distance from the screen edge. Both positions are vertically centered.
		setLocation(JJDimenGame.m_nHWScreenHeight / 2 - m_nHeight / 2, m_nHeight + m_nWidth * 2 / 3);

	}

	/**
	 * Right position
	 */
	private void initRight() {
		setLocation(JJDimenGame.m_nHWScreenHeight / 2 - m_nHeight / 2, JJDimenGame.m_nHWScreenWidth - m_nHeight - m_nWidth * 5 / 3);
	}

	/**
	 * Top position
	 */
	private void initTop() {
		// Sits just right of the background pattern's right edge, at a fixed zoomed offset from
		// the top.
		final int x = JJDimenGame.MAHJONG_PLAY_BG_PATTERN_LEFT + JJDimenGame.MAHJONG_PLAY_BG_PATTERN_WIDTH;
		setLocation(JJDimenGame.getZoom(12) + JJDimenGame.getZoom(18) + JJDimenGame.getZoom(2), x);
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		// The frame is stretched to the component bounds, then the tens and units digits are drawn
		// side by side at the positions set by setPos.
		if (this.isVisible()) {
			Bitmap bitmap = ImageCache.getInstance().getBitmap(ClockFrame[m_nPos]);
			if (null != bitmap) {
				canvas.drawBitmap(bitmap, null, this.getBound(), m_Paint);
			}
			// A remain of 100 or more gives a tens value above 9, so no tens digit is drawn.
			if (m_nDecade >= 0 && m_nDecade <= 9) {
				bitmap = ImageCache.getInstance().getBitmap(ClockNum[m_nNumState][m_nDecade]);
				if (null != bitmap) {
					canvas.drawBitmap(bitmap, null, new Rect(mFirstNumLeft, mNumTop, mFirstNumLeft + m_nNumWidth, mNumTop + m_nNumHeight), m_Paint);
				}
			}

			if (m_nUnit >= 0 && m_nUnit <= 9) {
				bitmap = ImageCache.getInstance().getBitmap(ClockNum[m_nNumState][m_nUnit]);
				if (null != bitmap) {
					canvas.drawBitmap(bitmap, null, new Rect(mSecondNumLeft, mNumTop, mSecondNumLeft + m_nNumWidth, mNumTop + m_nNumHeight), m_Paint);
				}
			}
		}

	}

	@Override
	public void doTick(long nTickCount) {
		super.doTick(nTickCount);
		if (this.isVisible()) {
			// Only whole elapsed seconds are subtracted: with a count of 15 and 3500 ms passed,
			// remain is 15 - 3 = 12, shown as 1 and 2.
			int passTime = (int) (nTickCount - m_nStartTick);
			int remain = m_nCount - passTime / COUNTDOWN_INTERVAL;
			// Remain turns negative only after the full count plus one second, so 0 stays on
			// screen for a whole second before the clock hides and the listener is told.
			if (remain < 0) {
				// time is up
				this.setVisible(false);
				if (m_TimeOutListen != null) {
					m_TimeOutListen.onTimeOut(this);
				}
				return;
			}

			// Digits update and repaint only when the shown second changes.
			if (m_nLastRemain == remain) {
				return;
			}

			m_nLastRemain = remain;
			m_nDecade = remain / 10;
			int h = remain % 10;

			if (m_bAllowAlert) {
				// m_nUnit still holds the previous units digit here, so each of the last five
				// seconds plays the sound once; m_nUnit must be updated only after this check.
				if (m_nDecade == 0 && h <= COUNTDOWN_WARM_SOUND_TIME && h != m_nUnit) {
					SoundManager.getInstance().startSound(303);
				}
			}

			if (remain <= COUNTDOWN_WARM_SOUND_TIME) {
				this.m_nNumState = CRITICAL;
			} else {
				this.m_nNumState = NORMAL;
			}
			m_nUnit = h;

			this.addDirtyRegion();
		}
	}

	public void setAllowAlert(boolean bAlert) {
		m_bAllowAlert = bAlert;
	}

	/**
	 * Resetting m_nLastRemain to 0 makes the next tick with a nonzero remain refresh the digits;
	 * elapsed time is still measured from the inherited m_nStartTick, not from this call.
	 */
	public void setCount(int nSeconds) {
		m_nCount = nSeconds;
		m_nLastRemain = 0;
	}

	public void setOnTimeOutListen(OnTimeOutListen listener) {
		m_TimeOutListen = listener;
	}

	public void setPos(int pos) {
		// The old area is marked dirty before moving, so the previous frame is erased.
		this.addDirtyRegion();
		m_nPos = pos;
		switch (m_nPos) {
		case 1: // bottom
			initBottom();
			break;
		case 0: // top
			initTop();
			break;
		case 2: // left
			initLeft();
			break;
		case 3: // right
			initRight();
			break;
		default:
			break;

		}
		// Digit positions follow the new location; an unknown pos keeps the old location but still
		// recomputes these.
		mFirstNumLeft = m_nLeft + mClockNumMarginLeft;
		mSecondNumLeft = mFirstNumLeft + m_nNumWidth;
		mNumTop = m_nTop + mClockNumMarginTop;
	}

	/**
	 * Called when the countdown has run out.
	 */
	public interface OnTimeOutListen {
		void onTimeOut(JJAnim anim);
	}

}
