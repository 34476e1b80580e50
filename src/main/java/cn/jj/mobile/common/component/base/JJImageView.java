/*
 * A component that draws one image, chosen in order of priority: a Bitmap, then a Drawable, then a
 * theme resource id fetched from ImageCache. moveTo() records a start point, an end point and a
 * duration, and doTick then moves the component in a straight line between them over that time.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import cn.jj.mobile.games.util.JJTheme;
import cn.jj.service.log.Logger;

public class JJImageView extends JJComponent {
    protected int m_nResId = 0;

    protected Bitmap m_Bitmap = null;

    protected Drawable m_Drawable = null;

    protected Paint m_Paint = null;

    /**
     * State of the move set up by moveTo(); startTick 0 means that no move is running.
     */
    long   startTick = 0;
    int    dur = 0;
    int    startTop = 0;
    int    startLeft = 0;
    int    endTop = 0;
    int    endLeft = 0;
    
    /**
     * Only this constructor creates a paint; with the others m_Paint stays null and bitmaps are
     * drawn with a null paint.
     */
    public JJImageView(String tag) {
        super(tag);

        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);

    }

    public JJImageView(String tag, int resId) {
        super(tag);

        m_nResId = resId;
    }

    public JJImageView(String tag, Bitmap bitmap) {
        super(tag);

        setBitmap(bitmap);
    }

    public JJImageView(String tag, int top, int left, int width, int height) {
        super(tag, top, left, width, height);
    }

    public void doDraw(Canvas canvas) {
        if (m_Bitmap != null && !m_Bitmap.isRecycled()) {
            canvas.drawBitmap(m_Bitmap, null, getBound(), m_Paint);
        } else if (m_Drawable != null) {
            // A Drawable draws within its own bounds, not within getBound().
            m_Drawable.draw(canvas);
        } else if (m_nResId != 0) {
            Bitmap bitmap = ImageCache.getInstance().getBitmap(JJTheme.getImgId(m_nResId));
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, getBound(), m_Paint);
            }
        }
    }

    public void doTick(long systemTime) {
        super.doTick(systemTime);
        if (startTick != 0) {
            // The old position is dirtied before the move and the new one after it, so that both
            // areas are repainted.
            addDirtyRegion(m_nLeft, m_nTop, m_nWidth, m_nHeight);
            int timePassed = (int) (systemTime - startTick);
            // A duration of 0 lands here at once, which also avoids dividing by zero below.
            if (timePassed >= dur) {
                startTick = 0;
                dur = 0;
                m_nLeft = endLeft;
                m_nTop = endTop;
            }
            else {
                // Linear interpolation, e.g. a start left of 0, an end left of 100, dur 500 and
                // 250 ms passed give 0 + 100*250/500 = 50.
                m_nLeft = startLeft + (endLeft - startLeft) * timePassed / dur;
                m_nTop = startTop + (endTop - startTop) * timePassed / dur;
            }
            setLocation(m_nTop, m_nLeft);
            addDirtyRegion(m_nLeft, m_nTop, m_nWidth, m_nHeight);
        }
    }

    public Bitmap getBitmap() {
        return m_Bitmap;
    }

    public void moveTo(int endTop, int endLeft, int dur) {
        // This uses the wall clock, so the systemTime passed to doTick must come from the same
        // clock for the timing to hold.
        startTick = System.currentTimeMillis();
        this.dur  = dur;
        this.startTop  = m_nTop;
        this.startLeft = m_nLeft;
        this.endTop    = endTop;
        this.endLeft   = endLeft;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Logger.error(getTag(), "setBitmap OUT, NULL!!!");
            return;
        }
        m_Bitmap = bitmap;
        // The bitmap's size is taken only while the component has no size of its own.
        if (m_nWidth == 0 && m_nHeight == 0) {
            m_nWidth = m_Bitmap.getWidth();
            m_nHeight = m_Bitmap.getHeight();
        }
    }

    public void setBitmapResId(int resId) {
        m_nResId = resId;
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        m_Drawable = drawable;
        if (m_nWidth == 0 && m_nHeight == 0) {
            setWidth(m_Drawable.getBounds().width());
            setHeight(m_Drawable.getBounds().height());
        }
    }
}
