/*
 * Gallery that turns each fling into a single left or right key press and decides early in a drag
 * whether to take the gesture from its children. onInterceptTouchEvent records the down point and
 * claims a move once it passes 10 pixels mostly horizontally. A mostly vertical move is left to
 * the children for the rest of that gesture. isScrollingLeft falls back to the recorded down X
 * when the fling's events do not share a down time. onScroll drops the horizontal distance of the
 * first scroll after each down.
 */
package cn.jj.mobile.common.lobby.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.jj.service.log.Logger;

/**
 * GuideNounListViewGallery: a gallery that moves one item per fling.
 * 
 */
@SuppressWarnings("deprecation")
public class GuideNounListViewGallery extends Gallery {
	private static final String TAG = GuideNounListViewGallery.class
			.getSimpleName();

	/**
	 * Set only by the one-argument constructor; the others leave it null.
	 */
	Context context = null;
	private boolean mIgnore;
	private float mInitialX;
	private float mInitialY;
	private boolean mNeedToRebase;

	public GuideNounListViewGallery(Context context) {
		super(context);
		this.context = context;
	}

	public GuideNounListViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideNounListViewGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 判断手指滑动的方向，左或者右
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		boolean isGoingLeft = true;
		// Compares both events only when they belong to the same gesture; e.g. e1 at x=100 and e2
		// at x=300 return true, which onFling maps to DPAD_LEFT.
		if (e2 != null && e1 != null && e2.getDownTime() == e1.getDownTime()) {
			if (!(e2.getX() > e1.getX())) {
				isGoingLeft = false;
			}

		} else {
			if (e2 != null) {
				// Falls back to the X recorded on the last down seen by onInterceptTouchEvent.
				isGoingLeft = e2.getX() > mInitialX;
			} else {
				// With no end event the direction defaults to right.
				isGoingLeft = false;
			}
		}

		return isGoingLeft;
	}

	/**
	 * 根据手指滑动方向，触发左右键
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling becomes one key press, so it moves one item whatever the velocity.
		int KeyCode = 0;
		if (isScrollingLeft(e1, e2)) {
			KeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			KeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}

		onKeyDown(KeyCode, null);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag = false;
		Logger.debug(TAG,
				"onInterceptTouchEvent IN, EventType = "
						+ event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Up and cancel are left to the superclass, so this method claims nothing new at the
			// end of a gesture.
			flag = super.onInterceptTouchEvent(event);
			break;
		case MotionEvent.ACTION_DOWN:
			mIgnore = false;
			// Each new gesture clears the ignore flag and rearms the first-scroll rebase.
			mNeedToRebase = true;
			mInitialX = event.getX();
			mInitialY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIgnore) {
				break;
			}
			float dx = Math.abs(event.getX() - mInitialX);
			float dy = Math.abs(event.getY() - mInitialY);
			// Decides once movement passes 10 px on either axis: dx=15, dy=4 intercepts, while
			// dx=3, dy=12 sets mIgnore so later moves of this gesture are left to the children.
			if (dx > 10.0F || dy > 10.0F) {
				mIgnore = (dx < dy);
				flag = mIgnore ? false : true;
			}
			break;
		}

		Logger.debug(TAG, "onInterceptTouchEvent OUT, flag=" + flag);
		return flag;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The first scroll after a down is passed with distanceX 0, so that step moves nothing
		// horizontally; later scrolls pass through unchanged.
		if (mNeedToRebase) {
			mNeedToRebase = false;
			return super.onScroll(e1, e2, 0.0f, distanceY);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
