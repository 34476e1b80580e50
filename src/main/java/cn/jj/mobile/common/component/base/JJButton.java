/*
 * Draws a button from up to three background and three foreground (src) image resources chosen by
 * the component status, plus optional text. initLocation centers the src rectangle in the bounds
 * and the text rectangle within the margins. Each setter that changes src size, text, text size or
 * a margin reruns it, while setTextColor only requests a redraw. Images are looked up through
 * JJTheme and fetched from the ImageCache bitmap cache.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mobile.games.util.JJTheme;

/** 按钮基类 */
public class JJButton extends JJComponent
{
	/**
	 * Indexed by status 0 to 2; a zero entry means no image for that status, and slot 0 is used
	 * instead.
	 */
	protected int[] m_arrBackgroundRes = new int[]
	{ 0, 0, 0 };

	protected int[] m_arrSrcRes = new int[]
	{ 0, 0, 0 };

	protected String m_str = null;

	protected Paint m_Paint = null;

	protected Rect m_SrcRect = null;

	protected Rect m_TextRect = null;
	
	protected int m_nSrcWidth = 0;
	protected int m_nSrcHeight = 0;

	// 适配不同比例的屏幕时保证长宽相应的边距
	private int m_nMarginTop = 0;
	private int m_nMarginLeft = 0;
	private int m_nMarginBottom = 0;
	private int m_nMarginRight = 0;

	public JJButton(String componentID, int id)
	{
		super(componentID);
		this.setId(id);
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
	}

	@Override
	public void doDraw(Canvas c)
	{
		super.doDraw(c);
		int res = 0;
		// A status outside 0..2 or an empty slot falls back to slot 0; if slot 0 is also zero no
		// background is drawn. Recycled cached bitmaps are skipped rather than drawn.
		if (m_nStatus >= 0 && m_nStatus < m_arrBackgroundRes.length)
		{
			res = m_arrBackgroundRes[m_nStatus];
		}

		if (res == 0)
		{
			res = m_arrBackgroundRes[0];
		}

		if (res != 0)
		{
			Bitmap bitmap = ImageCache.getInstance().getBitmap(JJTheme.getImgId(res));
			if (bitmap != null && !bitmap.isRecycled())
			{
				c.drawBitmap(bitmap, null, this.getBound(), m_Paint);
			}
		}

		if (m_nStatus >= 0 && m_nStatus < m_arrSrcRes.length)
		{
			res = m_arrSrcRes[m_nStatus];
		}

		if (res == 0)
		{
			res = m_arrSrcRes[0];
		}

		if (res != 0)
		{
			Bitmap bitmap = ImageCache.getInstance().getBitmap(JJTheme.getImgId(res));
			if (bitmap != null && !bitmap.isRecycled())
			{
				c.drawBitmap(bitmap, null, m_SrcRect, m_Paint);
			}
		}

		// The baseline sits one text size below the top of m_TextRect, which initLocation fills
		// whenever text is set.
		if (m_str != null)
		{
			c.drawText(m_str, m_TextRect.left, m_TextRect.top + m_Paint.getTextSize(), m_Paint);
		}
	}

	@Override
	protected void initLocation()
	{
		super.initLocation();
		int nOffsetX = 0;
		// Example: width 100 and src width 60 give offset 20; a src wider than the button gets
		// offset 0 and extends past the right edge.
		nOffsetX = (m_nWidth - m_nSrcWidth) / 2;
		if (nOffsetX < 0)
		{
			nOffsetX = 0;
		}

		int nOffsetY = 0;
		nOffsetY = (m_nHeight - m_nSrcHeight) / 2;
		if (nOffsetY < 0)
		{
			nOffsetY = 0;
		}

		m_SrcRect = new Rect(m_nLeft + nOffsetX, m_nTop + nOffsetY, m_nLeft + nOffsetX + m_nSrcWidth,
				m_nTop + nOffsetY + m_nSrcHeight);

		if (m_str != null)
		{
			if(m_TextRect == null)
			{
				m_TextRect = new Rect();
			}
			int textW = (int) (m_Paint.measureText(m_str));
			int textH = (int) (m_Paint.getTextSize());
			int desW = m_nWidth;
			int desC = m_nHeight;

			// Example without clipping: height 80, text size 20, top margin 10 and bottom margin 0
			// give top = m_nTop + 10 + (80 - 20 - 10 - 0) / 2 = m_nTop + 35. Text taller than the
			// button gets a rect exactly the button's height.
			if (textH > desC)
			{
				m_TextRect.top = m_nTop;
				m_TextRect.bottom = m_TextRect.top + desC;
			}
			else
			{
				m_TextRect.top = m_nTop + m_nMarginTop
						+ (desC - textH - m_nMarginTop - m_nMarginBottom) / 2;
				m_TextRect.bottom = m_TextRect.top + textH + 1;
			}

			// Text wider than the button gets a rect clipped to the button width. Narrower text is
			// centered between the left and right margins.
			if (textW > desW)
			{
				m_TextRect.left = m_nLeft;
				m_TextRect.right = m_TextRect.left + desW;
			}
			else
			{
				m_TextRect.left = m_nLeft + m_nMarginLeft
						+ (desW - textW - m_nMarginLeft - m_nMarginRight) / 2;
				m_TextRect.right = m_TextRect.left + textW;
			}
		}
	}

	/**
	 * status must be 0, 1 or 2, or the array store throws ArrayIndexOutOfBoundsException; only the
	 * id is stored and no redraw is requested.
	 */
	public void setBackgroundRes(int status, int res)
	{
		this.m_arrBackgroundRes[status] = res;
	}

	public void setSrcRes(int status, int res)
	{
		this.m_arrSrcRes[status] = res;
	}

	public void setSrcSize(int nDstWidth, int nDstHeight)
	{
		m_nSrcWidth = nDstWidth;
		m_nSrcHeight = nDstHeight;
		this.initLocation();
	}

	public void setText(String str)
	{
		this.m_str = str;
		this.initLocation();
	}

	public void setTextColor(int color)
	{
		// Layout does not depend on color, so only a redraw is requested instead of rerunning
		// initLocation.
		this.m_Paint.setColor(color);
		this.addDirtyRegion();
	}

	public void setTextSize(int size)
	{
		this.m_Paint.setTextSize(size);
		this.initLocation();
	}

	public void setMarginTop(int margin)
	{
		m_nMarginTop = margin;
		initLocation();
	}

	public void setMarginLeft(int margin)
	{
		m_nMarginLeft = margin;
		initLocation();
	}

	public void setMarginBottom(int margin)
	{
		m_nMarginBottom = margin;
		initLocation();
	}

	public void setMarginRight(int margin)
	{
		m_nMarginRight = margin;
		initLocation();
	}
}
