package cn.jj.mobile.common.lobby.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.jj.service.log.Logger;

public class ScrollViewFriendlyGallery extends Gallery {
	
	private static final String TAG = "ScrollViewFriendlyGallery";
	private static final int DRAG_BOUNDS_IN_DP = 20;
	
	private int mDragBoundsInPx = 0;
	
	// touch start X/Y coords
	private float mTouchStartX;
	private float mTouchStartY;
	private float mInitialX;
	
	// this scroll lock system allows us to hijack touch handling for a single gesture
	// once this component decides to scroll in one direction or the other, it will
	// block the other scroll direction until the touch has ended (finger up)
	private int mScrollLock = 0;
	private static final int SCROLL_LOCK_NONE = 0;
	private static final int SCROLL_LOCK_VERTICAL = 1;
	private static final int SCROLL_LOCK_HORIZONTAL = 2;

    public ScrollViewFriendlyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCustomGallery(context);
    }

    public ScrollViewFriendlyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCustomGallery(context);

    }

    public ScrollViewFriendlyGallery(Context context) {
		super(context);
		initCustomGallery(context);

    }
    
    private void initCustomGallery( Context context )
    {
    	final float scale = context.getResources().getDisplayMetrics().density;
		// Converts the dp bound to pixels, rounding to nearest. At density 1.5, 20 * 1.5 + 0.5 =
		// 30.5, which gives 30 px.
		mDragBoundsInPx = (int) (DRAG_BOUNDS_IN_DP * scale + 0.5f);
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) 
    {
    	boolean bRet = true;
    	
    	Logger.debug(TAG, "isScrollingLeft, e1=" + e1 + ", e2=" + e2 + ", mInitialX=" + this.mInitialX);
    	// Falls back to mInitialX when e1 is null or from an earlier gesture, meaning its down
    	// time differs from e2's. With no e2 the result is false.
    	if (null == e2 || null == e1 || e2.getDownTime() != e1.getDownTime() ) 
    	{//e1 may be null or e1 is not old
    		if (null != e2)
    		{
    			if ( e2.getX() > this.mInitialX )
    			{
    				bRet = true;
    			}
    			else
    			{
    				bRet = false;
    				//在e1为空时，e2向左移动的滑动不响应
    			}
    		}
    		else
    		{
    			bRet = false;
    		}
    	}
    	else
    	{
    		bRet = (e2.getX() > e1.getX());
    	}
        
        return bRet;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int keyCode;
            
            // A fling becomes a single D-pad key press, so the selection moves one item per fling.
            // Finger travel to the right counts as scrolling left.
            keyCode = isScrollingLeft(e1, e2)? KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT;
            onKeyDown(keyCode, null);
            
            // Returning true means super.onFling never runs, so the gallery does no free fling.
            return true; // consume this event, it has been handled
    }

    /**
     * we track whether the user scrolls vertically or horizontally and only intercept
     * (return true) once a horizontal drag passes the drag bounds.
     * 
     * down, up and cancel events are also passed to super.onTouchEvent so that clicks work and
     * onFling gets a correctly set source MotionEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
            final float xDiff;
            final float yDiff;
            boolean retVal = false;

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                    this.mTouchStartX = event.getX();
                    this.mTouchStartY = event.getY();
                    this.mInitialX = event.getX();
                    this.mScrollLock = SCROLL_LOCK_NONE;
                    // The gallery also sees the down event, so clicks work and onFling later gets
                    // a source event from this gesture.
                    super.onTouchEvent(event);
                    break;
            case MotionEvent.ACTION_MOVE:
                	// Once a gesture is locked vertical, later moves are ignored until the next
                	// down, and the parent keeps the gesture.
                	if (this.mScrollLock != SCROLL_LOCK_VERTICAL) 
                    {
                        xDiff = event.getX() - this.mTouchStartX;
                        yDiff = event.getY() - this.mTouchStartY;
            		
            			// The vertical check comes first, so when both axes pass the bound,
            			// vertical wins.
            			if (Math.abs(yDiff) > mDragBoundsInPx) 
            			{//如果沿y轴移动，表明是在分列表
            				this.mScrollLock = SCROLL_LOCK_VERTICAL;
                		} 
            			else if (Math.abs(xDiff) > mDragBoundsInPx) 
            			{//如果沿x轴移动，表明是在滑动图片
                			this.mScrollLock = SCROLL_LOCK_HORIZONTAL; 
                			// Only this move returns true, taking the gesture from the children
                			// for horizontal dragging.
                			retVal = true;
            			}
                    }
                    break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                    // Release the scroll.
                    super.onTouchEvent(event);
                    break;
            }
            // Down, up and cancel always return false, so children still receive them.
            return retVal;
    }

}
