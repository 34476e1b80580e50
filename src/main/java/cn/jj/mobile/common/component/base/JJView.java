/*
 * A RelativeLayout base that scales child views found by id through JJDimen2.getRatePx, swaps
 * backgrounds while recycling JJDrawable and JJSelectorDrawable ones, and plays the button sound
 * on click. Each protected setLayoutX helper passes one LAYOUT_* code to a private setLayoutParam
 * switch, which edits that child's layout params and reapplies them. setOnTouchView pairs
 * setViewBg with a touch listener that shows a press colour and later restores the normal image
 * through setViewBg. When the view leaves the window, its whole subtree is walked and its
 * recyclable backgrounds are released and cleared.
 */
package cn.jj.mobile.common.component.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mobile.common.impl.IJJView;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.games.util.JJDimen2;
import cn.jj.service.log.Logger;

public class JJView extends RelativeLayout implements View.OnClickListener, IJJView {
	/** 常量 */
	private static final int LAYOUT_BOTTOM_MARGIN = 4;
	/**
	 * Each LAYOUT_* code picks the property that setLayoutParam changes; only their distinctness
	 * matters, since they serve as switch labels.
	 */
	private static final int LAYOUT_BOTTOM_PADDING = 11;
	private static final int LAYOUT_COLUMN_WIDTH = 12;
	private static final int LAYOUT_HEIGHT = 1;
	private static final int LAYOUT_LEFT_MARGIN = 5;
	private static final int LAYOUT_LEFT_PADDING = 8;
	private static final int LAYOUT_MARGIN = 2;
	private static final int LAYOUT_PADDING = 7;
	private static final int LAYOUT_RIGHT_MARGIN = 6;
	private static final int LAYOUT_RIGHT_PADDING = 9;
	private static final int LAYOUT_TEXT_SIZE = 13;
	private static final int LAYOUT_TOP_MARGIN = 3;
	private static final int LAYOUT_TOP_PADDING = 10;
	/** 常量 */
	private static final int LAYOUT_WIDTH = 0;
	private static final String TAG = JJView.class.getSimpleName();

	public JJView(Context context) {
		super(context);
	}

	public JJView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JJView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only the two recyclable drawable types are recycled. The background is then set to null so
	 * the view never draws a recycled drawable. Any other background is left in place.
	 */
	private void recycleDrawableBg(View v) {
		if (v != null) {
			Drawable d = v.getBackground();
			if (d instanceof JJDrawable) {
				JJDrawable jd = (JJDrawable) d;
				jd.recycle();
				v.setBackgroundDrawable(null);
			} else if (d instanceof JJSelectorDrawable) {
				JJSelectorDrawable jsd = (JJSelectorDrawable) d;
				jsd.recycle();
				v.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * A missing view or null layout params make this a no-op. Margin, size, column and text values
	 * are scaled by JJDimen2.getRatePx. The margin cases need the params to be MarginLayoutParams,
	 * which is what RelativeLayout children get.
	 */
	private void setLayoutParam(int resId, int value, int type) {
		View v = findViewById(resId);
		if (v != null) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			if (lp != null) {
				switch (type) {
				case LAYOUT_LEFT_MARGIN:
					((MarginLayoutParams) lp).leftMargin = JJDimen2.getRatePx(value);
					break;
				case LAYOUT_TOP_MARGIN:
					((MarginLayoutParams) lp).topMargin = JJDimen2.getRatePx(value);
					break;
				case LAYOUT_RIGHT_MARGIN:
					((MarginLayoutParams) lp).rightMargin = JJDimen2.getRatePx(value);
					break;
				case LAYOUT_BOTTOM_MARGIN:
					((MarginLayoutParams) lp).bottomMargin = JJDimen2.getRatePx(value);
					break;
				case LAYOUT_WIDTH:
					lp.width = JJDimen2.getRatePx(value);
					break;
				case LAYOUT_HEIGHT:
					lp.height = JJDimen2.getRatePx(value);
					break;
				// Column width is a GridView property, not a layout param, so any other view type
				// is skipped here.
				case LAYOUT_COLUMN_WIDTH:
					// 只对GridView有效
					if (v instanceof GridView) {
						((GridView) v).setColumnWidth(JJDimen2.getRatePx(value));
					}
					break;
				case LAYOUT_MARGIN:
					((MarginLayoutParams) lp).leftMargin = JJDimen2.getRatePx(value);
					((MarginLayoutParams) lp).rightMargin = JJDimen2.getRatePx(value);
					((MarginLayoutParams) lp).topMargin = JJDimen2.getRatePx(value);
					((MarginLayoutParams) lp).bottomMargin = JJDimen2.getRatePx(value);
					break;
				case LAYOUT_TEXT_SIZE:
					// 只对TextView有效
					((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, JJDimen2.getRatePx(value));
					break;
				// Padding cases use the value unscaled and zero the other three sides. For
				// example, LAYOUT_TOP_PADDING with 10 gives padding (0, 10, 0, 0) and drops any
				// earlier left, right or bottom padding.
				case LAYOUT_TOP_PADDING:
					v.setPadding(0, value, 0, 0);
					break;
				case LAYOUT_RIGHT_PADDING:
					v.setPadding(0, 0, value, 0);
					break;
				case LAYOUT_BOTTOM_PADDING:
					v.setPadding(0, 0, 0, value);
					break;
				case LAYOUT_LEFT_PADDING:
					v.setPadding(value, 0, 0, 0);
					break;
				case LAYOUT_PADDING:
					v.setPadding(value, value, value, value);
					break;
				}
				Logger.log(TAG, "setLayoutParam in,id=" + resId + ",width=" + lp.width + ",height=" + lp.height);
				// The params are reassigned so the view requests a new layout with the changed
				// values.
				v.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Sets all four paddings at once in raw, unscaled pixels. A missing id is ignored.
	 */
	private void setLayoutParam(int resId, int left, int top, int right, int bottom) {
		View v = findViewById(resId);
		if (v != null) {
			v.setPadding(left, top, right, bottom);
		}
	}

	private void setLayoutParamWrap(int resId) {
		View v = findViewById(resId);
		if (v != null) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			if (lp != null) {
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				v.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Walks the tree depth-first. Each level catches its own exception, so a failure inside one
	 * child's subtree stops only that subtree and the parent goes on to its next child.
	 */
	private void unbindDrawables(View view) {
		try {
			recycleDrawableBg(view);
			if (view instanceof ViewGroup) {
				for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
					unbindDrawables(((ViewGroup) view).getChildAt(index));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// 所有Button按下播放点击音
		SoundManager.getInstance().playButtonSound();
	}

	@Override
	public void onDestory() {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Runs after super so that recycling happens only once the view is off the window.
		unbindDrawables(this);
	}

	protected void setLayoutBottomMargin(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_BOTTOM_MARGIN);
	}

	protected void setLayoutBottomPadding(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_BOTTOM_PADDING);
	}

	protected void setLayoutColumnWidth(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_COLUMN_WIDTH);
	}

	protected void setLayoutHeight(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_HEIGHT);
	}

	protected void setLayoutLeftMargin(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_LEFT_MARGIN);
	}

	protected void setLayoutLeftPadding(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_LEFT_PADDING);
	}

	protected void setLayoutMargin(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_MARGIN);
	}

	/**
	 * Makes four separate passes, and each one looks up the view and reapplies its params. Every
	 * side is scaled like the single-side setters.
	 */
	protected void setLayoutMargin(int resId, int left, int top, int right, int bottom) {
		setLayoutParam(resId, left, LAYOUT_LEFT_MARGIN);
		setLayoutParam(resId, top, LAYOUT_TOP_MARGIN);
		setLayoutParam(resId, right, LAYOUT_RIGHT_MARGIN);
		setLayoutParam(resId, bottom, LAYOUT_BOTTOM_MARGIN);
	}

	protected void setLayoutPadding(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_PADDING);
	}

	protected void setLayoutPadding(int resId, int left, int top, int right, int bottom) {
		// Unlike setLayoutMargin, these values are not scaled.
		setLayoutParam(resId, left, top, right, bottom);
	}

	protected void setLayoutRightMargin(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_RIGHT_MARGIN);
	}

	protected void setLayoutRightPadding(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_RIGHT_PADDING);
	}

	protected void setLayoutTextSize(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_TEXT_SIZE);
	}

	protected void setLayoutTopMargin(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_TOP_MARGIN);
	}

	protected void setLayoutTopPadding(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_TOP_PADDING);
	}

	protected void setLayoutWidth(int resId, int value) {
		setLayoutParam(resId, value, LAYOUT_WIDTH);
	}

	protected void setLayoutWrap(int resId) {
		setLayoutParamWrap(resId);
	}

	/** 设置背景并注册触摸监听 */
	protected void setOnTouchView(int resId, int press_color, int normal_res) {
		// The normal background is set before the listener is attached, so the view shows its
		// image even before the first touch.
		final View tView = findViewById(resId);
		if (tView != null) {
			setViewBg(resId, normal_res);
			tView.setOnTouchListener(new JJViewTouchListener(this, resId, press_color, normal_res));
		}
	}

	public void setViewBg(int resId, int imgResId) {
		// Loads the image through the ImageCache singleton as a JJDrawable, so it is later
		// recyclable by recycleDrawableBg.
		setViewBg(resId, ImageCache.getInstance().getJJDrawable(imgResId));
	}

	protected void setViewBg(int resId, Drawable drawable) {
		View v = findViewById(resId);
		if (v != null) {
			// 先回收
			recycleDrawableBg(v);
			v.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Tints a view with the press colour while it is pressed and gives it back its normal
	 * background when the press ends.
	 */
	private static class JJViewTouchListener implements View.OnTouchListener {
		/**
		 * Keeps the owning JJView so the restore can go through setViewBg, which reloads the image
		 * by id.
		 */
		private final JJView m_View;
		private final int m_nResId;
		private final int m_nPressColor;
		private final int m_nNormalRes;

		JJViewTouchListener(JJView view, int resId, int pressColor, int normalRes) {
			m_View = view;
			m_nResId = resId;
			m_nPressColor = pressColor;
			m_nNormalRes = normalRes;
		}

		/**
		 * ACTION_DOWN replaces the background with a solid colour, and ACTION_UP or ACTION_CANCEL
		 * reload the normal image. Other actions, such as moves, keep the press colour. Returning
		 * false lets the event reach the click handling.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(m_nPressColor);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				m_View.setViewBg(m_nResId, m_nNormalRes);
				break;
			}
			return false;
		}
	}
}
