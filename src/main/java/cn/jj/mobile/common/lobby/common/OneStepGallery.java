/*
 * Gallery that moves one item per fling by issuing a left or right key press, and fixes its size
 * after the first measure. isScrollingLeft compares the fling's X positions and falls back to
 * mInitialX when the events come from different gestures. onMeasure measures normally on the first
 * pass and stores the width and height. Later passes report the stored width with a height of 187
 * times MainController.getOneDP(), ignoring the incoming specs.
 */
package cn.jj.mobile.common.lobby.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;

/**
 * OneStepGallery: a gallery that moves one item per fling and keeps the size
 * from its first measure.
 * 
 */
@SuppressWarnings("deprecation")
public class OneStepGallery extends Gallery {
	private static final String TAG = OneStepGallery.class.getSimpleName();

	Context context = null;
	private float mInitialX;
	/**
	 * Used only as a marker that a measure has happened; later passes report 187 times getOneDP()
	 * as the height, not this value.
	 */
	private int measureHeight = 0;// 用于保存第一次onMeasure获得的高度，在之后的onMeasure中保持不变
	private int measureWeight = 0;// 用于保存第一次onMeasure获得的宽度，在之后的onMeasure中保持不变

	public OneStepGallery(Context context) {
		super(context);
		this.context = context;
	}

	public OneStepGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OneStepGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 判断手指滑动的方向，左或者右
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		boolean isGoingLeft = true;
		// E.g. e1 at x=100 and e2 at x=300 of the same gesture return true, which onFling maps to
		// DPAD_LEFT.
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
		// Each fling moves one item.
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
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.debug("Perform", "OneStepGallery onMeasure 1, measureHeight="+measureHeight+", measureWeight="+measureWeight);
		// E.g. a first pass measuring 720 by 400 stores both; a later pass reports 720 by 374 if
		// getOneDP() gives 2.0.
		if (measureWeight != 0 && measureHeight != 0) {
			// The cast truncates, e.g. 187 times 1.5 is 280.5 and becomes 280.
			this.setMeasuredDimension(measureWeight, (int) (187 * MainController
					.getOneDP()));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);// 调用父控件的onMeasure()方法，也就是说，让内部的measure去算自己的measure
			// If the first pass yields a zero width or height, the stored values fail the check
			// and the next pass measures normally again.
			measureWeight = this.getMeasuredWidth();// 使用getMeasuredWidth函数，获得View测量后的宽度，赋给measureWeight
			measureHeight = this.getMeasuredHeight();// 同上
		}
		Logger.debug("Perform", "OneStepGallery onMeasure 2, measureHeight="+measureHeight+", measureWeight="+measureWeight);

	}
}
