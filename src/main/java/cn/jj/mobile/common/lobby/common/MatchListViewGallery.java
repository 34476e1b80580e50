/*
 * Gallery that takes every touch event from its children, turns each fling into one left or right
 * key press and forwards taps by hand. onTouchEvent lets the superclass handle each event first.
 * On a down it notes the single shown child and the down point, and it forgets that child once the
 * finger moves more than 10 pixels on either axis. On an up that still holds the child, it sends
 * the child a synthetic down and then up so the child sees a click.
 */
package cn.jj.mobile.common.lobby.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import cn.jj.service.log.Logger;

/**
 * MatchListViewGallery: 拦截全部触摸事件、每次滑动翻一项的Gallery
 * 
 */
@SuppressWarnings("deprecation")
public class MatchListViewGallery extends Gallery {

	private static final String TAG = MatchListViewGallery.class
			.getSimpleName();
	private boolean mIgnore;
	private float mInitialX;
	private float mInitialY;
	private boolean mNeedToRebase;

	private View curView = null; //记录touch时的view，移动超过阈值后置空

	public MatchListViewGallery(Context context) {
		super(context);
	}

	public MatchListViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MatchListViewGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 判断手指滑动的方向，左或者右
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		Logger.debug(TAG, "isScrollingLeft");
		boolean isGoingLeft = true;
		// Same-gesture events compare their X values; otherwise the X recorded on the last down
		// with one child is used.
		if (e2 != null && e1 != null && e2.getDownTime() == e1.getDownTime()) {
			if (!(e2.getX() > e1.getX())) {
				isGoingLeft = false;
			}

		} else {
			if (e2 != null) {
				isGoingLeft = e2.getX() > mInitialX;
			} else {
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
		int KeyCode = 0;
		if (isScrollingLeft(e1, e2)) {
			KeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			KeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}

		Logger.debug(TAG, "onFling, keyCode=" + KeyCode);
		onKeyDown(KeyCode, null);

		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Claiming every event, down included, sends the whole gesture to onTouchEvent, so
		// children never receive touches directly.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass runs first, so scrolling and flings are handled before the tap forwarding
		// below.
		boolean flag = super.onTouchEvent(event);

		int count = getChildCount();

		Logger.debug(TAG, "onTouchEvent, count="+count+", event=" + event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			//向curView补发按下和抬起事件
			if (curView != null && event.getAction() == MotionEvent.ACTION_UP) {
				// The same event object is relabelled and dispatched twice, then left with its
				// action set to up.
				event.setAction(MotionEvent.ACTION_DOWN);
				curView.dispatchTouchEvent(event);
				event.setAction(MotionEvent.ACTION_UP);
				curView.dispatchTouchEvent(event);				
			}
			curView = null;
			break;
		case MotionEvent.ACTION_DOWN:
			// A tap target is recorded only when exactly one child is laid out; otherwise no tap
			// is forwarded for this gesture.
			if (count == 1) {
				curView = getChildAt(0);
				Logger.debug(TAG, "onTouchEvent, Down, curView=" + curView);
				mInitialX = event.getX();
				mInitialY = event.getY();				
			} else
				Logger.error(TAG, "onTouchEvent, Down, count != 1");
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.debug(TAG, "onTouchEvent, MOVE, curView=" + curView);
			if (curView != null) {
				float dx = Math.abs(event.getX() - mInitialX);
				float dy = Math.abs(event.getY() - mInitialY);
				// E.g. a move of dx=12 or dy=11 from the down point clears curView, so the later
				// up sends no tap.
				if (dx > 10.0F || dy > 10.0F) {
					curView = null;				
				}				
			}
			break;
		}

		return flag;
	}
}
