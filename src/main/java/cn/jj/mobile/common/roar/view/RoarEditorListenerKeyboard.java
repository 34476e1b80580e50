/*
 * Reports soft keyboard state to a single listener, derived only from this layout's own height.
 * The first layout records a baseline and reports MODE_INIT. Each later layout reports MODE_HAS
 * when the height is below the tallest height seen, and MODE_HIDE otherwise. onMeasure and
 * onSizeChanged only log.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.jj.service.log.Logger;

public class RoarEditorListenerKeyboard extends RelativeLayout {
	private final static String TAG = "RoarEditorListenerKeyboard";

	public static final int MODE_INIT = 0;
	public static final int MODE_HAS = 1;
	public static final int MODE_HIDE = 2;

	public interface OnKeyboardListener {
		public void onKeyboard(int nMode);
	}

	public RoarEditorListenerKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoarEditorListenerKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoarEditorListenerKeyboard(Context context) {
		super(context);
	}

	/**
	 * m_nHeight holds the largest height seen so far and never decreases.
	 */
	private boolean m_bInit = false;
	private int m_nHeight = 0;

	// Reports the soft keyboard as shown when the layout gets smaller than the largest size seen.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Logger.log(TAG, "onLayout IN, changed=" + changed + ", l=" + l + ", t=" + t + ", r=" + r + ", b=" + b + ", m_nHeight=" + m_nHeight);
		// Example: heights 1000, 600, 1000, 1100 report INIT, HAS, HIDE, HIDE. The last one also
		// raises the maximum to 1100.
		int nHeight = b - t;
		int nMode = MODE_INIT;
		if (!m_bInit) {
			m_bInit = true;
			m_nHeight = nHeight;
			Logger.log(TAG, "onLayout IN, 1 nHeight=" + nHeight + ", m_nHeight=" + m_nHeight);
		} else {
			Logger.log(TAG, "onLayout IN, 2  nHeight=" + nHeight + ", m_nHeight=" + m_nHeight);
			if (nHeight > m_nHeight) {
				m_nHeight = nHeight;
				Logger.log(TAG, "onLayout IN, 3 nHeight=" + nHeight + ", m_nHeight=" + m_nHeight);
			}
			
			Logger.log(TAG, "onLayout IN, 4 nHeight=" + nHeight + ", m_nHeight=" + m_nHeight);
			if (nHeight >= m_nHeight) {
				nMode = MODE_HIDE;
				Logger.log(TAG, "onLayout IN, 5 nHeight=" + nHeight + ", m_nHeight=" + m_nHeight);
			} else {
				Logger.log(TAG, "onLayout IN, 6 nHeight=" + nHeight + ", m_nHeight=" + m_nHeight);
				nMode = MODE_HAS;
			}
		}

		// The listener is called on every layout pass, so the same mode can be reported many times
		// in a row.
		if (m_Listener != null) {
			m_Listener.onKeyboard(nMode);
		}
	}

	private OnKeyboardListener m_Listener = null;

	public void setOnKeyboardListener(OnKeyboardListener listener) {
		m_Listener = listener;
	}
	/**
	 * A static counter, shared by all instances, numbers the log tags of both onMeasure and
	 * onSizeChanged.
	 */
	private static int count=0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Logger.log("onMeasure "+(count++),
				"=>onMeasure called! widthMeasureSpec=" + widthMeasureSpec + ", heightMeasureSpec="+ heightMeasureSpec);
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		Logger.log("onSizeChanged "+(count++),"=>onResize called! w="+w+",h="+h
				+",oldw="+oldw+",oldh="+oldh);
		
	}
}
