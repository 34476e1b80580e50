/*
 * Android View that plays a looping loading animation of ten frames drawn from the image cache.
 * Each onDraw draws the current frame into a fixed rect, advances to the next frame when more than
 * 200 ms of uptime have passed, and calls invalidate so that drawing continues. init sizes the
 * rect from dimension resources and runs again from onDraw while either size is zero.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.games.util.JJDimen;

public class LoadingAnimation extends View{
	
	private final String TAG = "LoadingAnimation";

	private boolean m_bInit = false;
	
	/**
	 * Index into mRes of the frame being drawn, from STEP_0 to STEP_MAX.
	 */
	private int m_nStep = STEP_0;
	
	private static final int STEP_0 = 0;
	
	/**
	 * Highest valid frame index; stepping past it wraps back to STEP_0.
	 */
	private static final int STEP_MAX = 9;
	
	private static final int STEP_9 = 9;
	
	/**
	 * One resource per step; images are reused, so the same picture appears more than once in a
	 * cycle.
	 */
	private static int[] mRes = {R.drawable.mahjong_loading_anim_1//(1)
			,R.drawable.mahjong_loading_anim_2 //2
			,R.drawable.mahjong_loading_anim_3 //3
			,R.drawable.mahjong_loading_anim_2  //dec1
			,R.drawable.mahjong_loading_anim_3 //dec2
			,R.drawable.mahjong_loading_anim_1 //(1)
			,R.drawable.mahjong_loading_anim_4//4
			,R.drawable.mahjong_loading_anim_5//5
			,R.drawable.mahjong_loading_anim_4 //dec1
			,R.drawable.mahjong_loading_anim_5};//dec2

	/**
	 * Uptime of the last frame change; starting at 0 lets the first draw advance at once once
	 * uptime exceeds DELAY_TIME.
	 */
	private long m_nLastTime;
	
	private final int DELAY_TIME = 200;
	
	private int mAnimWidth = 0;
	
	private int mAnimHeight = 0;
	
	private Paint m_Paint = null;
	
	private Rect mRect = null;
	
	public LoadingAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
		
		m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);
        
        
	}
	
	private void init() {
		// Runs again while either dimension is zero, so a later call from onDraw can pick up sizes
		// that were not ready at construction.
		if (!m_bInit || mAnimWidth==0 || mAnimHeight==0) {
			m_bInit = true;
			mAnimWidth = JJDimen.getRateDimen(R.dimen.mahjong_loading_anim_width);
			mAnimHeight = JJDimen.getRateDimen(R.dimen.mahjong_loading_anim_height);
			// The rect starts at the view's current left and top in its parent.
			int left = this.getLeft();
			int top = this.getTop();
			mRect = new Rect(left, top, left+mAnimWidth, top+mAnimHeight);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Frames missing from the cache or already recycled are skipped rather than drawn.
		if (ImageCache.getInstance().getBitmap(mRes[m_nStep])!=null&&
				!ImageCache.getInstance().getBitmap(mRes[m_nStep]).isRecycled()) {
			canvas.drawBitmap(ImageCache.getInstance().getBitmap(mRes[m_nStep]), null, mRect, m_Paint);
		}
		long now = SystemClock.uptimeMillis();
		// Strictly greater, so exactly 200 ms since the last change does not yet advance the
		// frame.
		if (now-m_nLastTime>DELAY_TIME) { 
			m_nLastTime = now;
			m_nStep++;
			if (m_nStep>STEP_MAX) {
				m_nStep = STEP_0;
			}
			canvas.drawColor(Color.TRANSPARENT);
		}
		
		init();
		
		// Requesting another draw from inside onDraw keeps the animation running without a timer.
		invalidate();
	}
	
	
	
}
