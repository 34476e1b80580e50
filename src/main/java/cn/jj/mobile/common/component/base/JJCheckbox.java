/*
 * Draws a checkbox as up to three layered bitmaps: a background stretched over the whole bound, a
 * box image picked by the checkbox status, and an optional attached picture placed to the right of
 * the box. Setting sizes through setBoxSize or setAttachedSize recomputes both rectangles in
 * initLocation. Because initLocation overrides the base method, that layout also runs when the
 * base class moves or resizes the component. A click toggles between checked and unchecked after
 * the base class posts the click listener, and the setters queue a repaint of the bound.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mobile.games.util.JJTheme;

public class JJCheckbox extends JJComponent {
    private static final String TAG = "JJCheckbox";

    /**
     * 未选中状态
     */
    public static final int STATUS_UNCHECKED = 0;
    /**
     * 选中状态
     */
    public static final int STATUS_CHECKED = 1;
    /**
     * 不可用状态
     */
    public static final int STATUS_DISABLE = 2;

    /**
     * Size of m_boxRes; the three status values above index into it.
     */
    public static final int STATUS_MAX = 3;

    /**
     * Checkbox status, kept apart from the base class m_nStatus; setDisable changes only the
     * latter, so the disabled box image shows only after setCheckBoxStatus(STATUS_DISABLE).
     */
    private int m_nCheckBoxStatus = 0;
    /**
     * Background image id, drawn over the whole bound; 0 means no background.
     */
    private int m_arrBackgroundRes = 0;
    /**
     * Box image id per checkbox status; a 0 entry falls back to the unchecked image when drawing.
     */
    private int[] m_boxRes = new int[STATUS_MAX];
    /**
     * Image id drawn in m_AttRect to the right of the box; 0 means none.
     */
    private int m_attachedPic = 0;
    protected Paint m_Paint = null;
    /**
     * The box and attachment rectangles stay null until initLocation first runs.
     */
    protected Rect m_BoxRect = null;
    private Rect m_AttRect = null;
    
    protected int m_nBoxWidth = 0;
    protected int m_nBoxHeight = 0;
    protected int m_nAttWidth = 0;
    protected int m_nAttHeight = 0;

    public JJCheckbox(String strTag, int id) {
        super(strTag);
        setId(id);

        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);
        if (m_arrBackgroundRes != 0) {
            canvas.drawBitmap(ImageCache.getInstance().getBitmap(
                    JJTheme.getImgId(m_arrBackgroundRes)), null, getBound(),
                    m_Paint);
        }

        // Picks the image for the current status; an out-of-range status, or a status with no
        // image set, falls back to the unchecked image, and nothing is drawn if that is 0 too.
        int nRes = 0;
        if (m_nCheckBoxStatus >= 0 && m_nCheckBoxStatus < m_boxRes.length) {
            nRes = m_boxRes[m_nCheckBoxStatus];
        }
        if (nRes == 0) {
            nRes = m_boxRes[STATUS_UNCHECKED];
        }
        if (nRes != 0) {
            canvas.drawBitmap(
                    ImageCache.getInstance().getBitmap(JJTheme.getImgId(nRes)),
                    null, m_BoxRect, m_Paint);
        }

        if (m_attachedPic != 0) {
            canvas.drawBitmap(ImageCache.getInstance().getBitmap(
                    JJTheme.getImgId(m_attachedPic)), null, m_AttRect, m_Paint);
        }
    }

    public int getBoxLeft() {
        // Before the first layout m_BoxRect is null, so the component's own left edge is returned.
        return (m_BoxRect != null) ? m_BoxRect.left : m_nLeft;
    }
    
    public int getCheckBoxStatus() {
        return m_nCheckBoxStatus;
    }

    public int getSrcHeight() {
        return m_nBoxHeight;
    }
    
    public int getSrcWidth() {
        // Width of all the content, used by initLocation to center it horizontally.
        return m_nBoxWidth + m_nAttWidth;
    }

    @Override
    protected void initLocation() {
        super.initLocation();
        
        int nLeft = 0;

        // Content at least as wide as the component starts at its left edge; otherwise it is
        // centered, e.g. left 10, width 100, box 30 plus attachment 40 gives nLeft = 10 + (100 -
        // 70) / 2 = 25, so the box spans 25..55 and the attachment 55..95.
        if (getSrcWidth() >= m_nWidth) {
            nLeft = m_nLeft;
        } else {
            nLeft = m_nLeft + (m_nWidth - getSrcWidth()) / 2;
        }

        // A box taller than the component is squeezed to the component height; a shorter one is
        // centered, e.g. top 0, height 50, box height 30 gives 10..40.
        if (m_nBoxHeight >= m_nHeight) {
            m_BoxRect = new Rect(nLeft, m_nTop, nLeft + m_nBoxWidth, m_nTop
                    + m_nHeight);
        } else {
            m_BoxRect = new Rect(nLeft, m_nTop + (m_nHeight - m_nBoxHeight) / 2,
                    nLeft + m_nBoxWidth,
                    m_nTop + (m_nHeight - m_nBoxHeight) / 2 + m_nBoxHeight);
        }

        // The attachment is centered vertically on its own, so with a different height it does not
        // line up with the box.
        if (m_nAttHeight >= m_nHeight) {
            m_AttRect = new Rect(nLeft + m_nBoxWidth, m_nTop, nLeft
                    + m_nBoxWidth + m_nAttWidth, m_nTop + m_nHeight);
        } else {
            m_AttRect = new Rect(nLeft + m_nBoxWidth, m_nTop
                    + (m_nHeight - m_nAttHeight) / 2, nLeft + m_nBoxWidth
                    + m_nAttWidth, m_nTop + (m_nHeight - m_nAttHeight) / 2
                    + m_nAttHeight);
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
        // Only checked and unchecked toggle; any other status, such as STATUS_DISABLE, stays as it
        // is.
        if (m_nCheckBoxStatus == STATUS_CHECKED) {
            setCheckBoxStatus(STATUS_UNCHECKED);
        } else if (m_nCheckBoxStatus == STATUS_UNCHECKED) {
            setCheckBoxStatus(STATUS_CHECKED);
        }
    }

    public void setAttachedRes(int nAttachedPic) {
        m_attachedPic = nAttachedPic;
        addDirtyRegion();
    }

    public void setAttachedSize(int width, int height) {
        m_nAttWidth = width;
        m_nAttHeight = height;
        // Recomputes both rectangles, since the attachment width also shifts the centered start of
        // the box.
        initLocation();
    }
    
    public void setBgRes(int nRes) {
        m_arrBackgroundRes = nRes;
        addDirtyRegion();
    }

    public void setBoxRes(int nStat, int nRes) {
        // A state outside 0..STATUS_MAX-1 is ignored, with no repaint.
        if (nStat >= 0 && nStat < m_boxRes.length) {
            m_boxRes[nStat] = nRes;
            addDirtyRegion();
        }
    }

    public void setBoxSize(int width, int height) {
        m_nBoxWidth = width;
        m_nBoxHeight = height;
        initLocation();
    }

    public void setCheckBoxStatus(int nStatus) {
        m_nCheckBoxStatus = nStatus;
        addDirtyRegion();
    }
}
