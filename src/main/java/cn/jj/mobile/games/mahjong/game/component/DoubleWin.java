/*
 * Shows a win multiplier as an x sign followed by digit images. setDoubleNumber(nCount) raises 2
 * to the power nCount and splits the result into decimal digits, kept lowest first in
 * a_arrDigitalList. It then lays out m_XRect and one digit rect per digit, centred on the screen
 * width plus a right shift, and placed above or below the MAHJONG_PLAY_REMAIN_TABLE band according
 * to m_nPosition. doDraw paints only from those fields, so it draws nothing until setDoubleNumber
 * has run with a positive count.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class DoubleWin extends JJComponent{
	private static final String TAG="-DoubleWin-";
	
	/**
	 * Gates only the extra layout logging in setDoubleNumber.
	 */
	private boolean DOUBLEWIN_DEBGU_ON=true;
	/**
	 * Entries 0 to 9 are the digit images 0 to 9. Entry 10, at SYMBOL_X_POSITION, is the x sign.
	 */
	private static  int [] m_doubleNumber={R.drawable.mahjong_double_number_0,R.drawable.mahjong_double_number_1,R.drawable.mahjong_double_number_2,R.drawable.mahjong_double_number_3,R.drawable.mahjong_double_number_4,R.drawable.mahjong_double_number_5,
         R.drawable.mahjong_double_number_6,R.drawable.mahjong_double_number_7,R.drawable.mahjong_double_number_8,R.drawable.mahjong_double_number_9,R.drawable.mahjong_double_number_x};
	private Paint m_Paint=null;
	
	/**
	 * 0 places the sign above the table band and 1 below it; any other value leaves the top at 0.
	 */
	private int  m_nPosition=0;
	
	private Rect m_XRect=null;
	/**
	 * Caps both the digit count and the rect slots; a positive int has at most 10 decimal digits,
	 * so the split loop always finishes within this bound.
	 */
	private final int MAX_SUPPORT_BYTE_NUMBER=10;
	private Rect [] m_DigitalRect=new Rect[MAX_SUPPORT_BYTE_NUMBER];
    
    private final int SYMBOL_X_POSITION=10;
    
    /**
     * Holds Integer digits, lowest first; setDoubleNumber replaces it with a new list on each
     * positive call.
     */
    List a_arrDigitalList=new ArrayList();
    
    public DoubleWin(String strName,int nPosition)
	{
		super(strName);
		m_nPosition=nPosition;
		m_Paint=new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
	}
	
	@Override
	public void doDraw(Canvas canvas) 
	{
		super.doDraw(canvas);
		// Both fields stay empty or null until the first setDoubleNumber call with a positive
		// count.
		if(a_arrDigitalList.size()<=0
		   ||null==m_XRect)
		{
			return;
		}
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(m_doubleNumber[SYMBOL_X_POSITION]), null, m_XRect, m_Paint);
					
		// digits are stored lowest first, so they are drawn in reverse order
		for(int i=0;i<a_arrDigitalList.size();i++)
		{
			// The image index is the digit itself. The check below skips values with no image
			// in the table.
			int a_index=(Integer)(a_arrDigitalList.get(a_arrDigitalList.size()-i-1));
			
			// Negative entries, which come from int overflow in setDoubleNumber, fail this check
			// and are not drawn.
			if(a_index>=0
				&&a_index<m_doubleNumber.length
				&&i<MAX_SUPPORT_BYTE_NUMBER)
			{			
				canvas.drawBitmap(ImageCache.getInstance().getBitmap(m_doubleNumber[a_index]), null, m_DigitalRect[i], m_Paint);
			}
		}
	}
	public void setDoubleNumber(int nCount)
	{
		Logger.log(TAG, "setDoubleNumber IN, nCount=" + nCount + ", m_nPosition=" +m_nPosition);
		
		
		// A zero or negative count leaves the previous list and rects untouched, so the old
		// multiplier keeps being drawn.
		if(nCount>0)
		{		
			// Largest single digit; numberBound+1 is the base, 10.
			int numberBound=9;
			
			int mPlayLeft=JJDimenGame.getZoom(8);
			int centerX=JJDimen.m_nScreenWidth/2;
			
			
			int doubleX_width=JJDimenGame.getDimen(R.dimen.mahjong_doublewin_x_width);
			int doubleX_height=JJDimenGame.getDimen(R.dimen.mahjong_doublewin_x_height);
			int doubleNumber_width=JJDimenGame.getDimen(R.dimen.mahjong_doublewin_digital_width);
			int doubleNumber_height=JJDimenGame.getDimen(R.dimen.mahjong_doublewin_digital_height);
			
			int doubleNumberRealCount=0;
			
			// the multiplier is 2 to the power of nCount
			int nDoubleCountTemp=1;
			// Doubling wraps in int arithmetic: nCount 31 yields a negative value, and 32 or more
			// yields 0.
			for(int i=0;i<nCount;i++)
			{
				nDoubleCountTemp=nDoubleCountTemp*2;
			}
			
			// Counts of 4 and up (16 and above) or a wrapped value take this branch; counts 1 to 3
			// give 2, 4 or 8, which take the single-digit branch.
			if(nDoubleCountTemp<=0||nDoubleCountTemp>=numberBound+1)
			{
				// split the multiplier into its decimal digits, lowest digit first
				List a_listDigital=new ArrayList();
				
				for(int i=0;i<MAX_SUPPORT_BYTE_NUMBER;i++)
				{			
					if(nDoubleCountTemp<numberBound+1)
					{
						a_listDigital.add(nDoubleCountTemp);
						break;
					}
					else 
					{
						// Stores the remainder mod 10. For 16: the first pass stores 6 and leaves
						// 1, the next pass stores 1 and breaks, giving [6,1], which doDraw paints
						// as x16.
						a_listDigital.add(nDoubleCountTemp-(nDoubleCountTemp/(numberBound+1))*(numberBound+1));
						nDoubleCountTemp=nDoubleCountTemp/(numberBound+1);
					}
				}
				a_arrDigitalList=a_listDigital;
				doubleNumberRealCount=a_arrDigitalList.size();
			}
			else
			{		
				List a_listDigital=new ArrayList();
				int doubleWin_width=doubleX_width + doubleNumber_width;
				a_listDigital.add(nDoubleCountTemp);
				a_arrDigitalList=a_listDigital;
				doubleNumberRealCount=a_arrDigitalList.size();
			}			
			
			// For two digits this is the sign width plus two digit widths; centring below uses it.
			int doubleWin_width=doubleX_width + doubleNumber_width * doubleNumberRealCount;
			
			
			if(DOUBLEWIN_DEBGU_ON)
			{
				Logger.log(TAG, "\r\n a_arrDigitalList="+a_arrDigitalList+",size="+a_arrDigitalList.size());
				Logger.log(TAG, "nByteNumber="+doubleNumberRealCount);
			}
			
			// Centres the whole group on the screen, then shifts it right by 13 times getZoom(8).
			int xRectLeft=mPlayLeft * 13+(centerX-doubleWin_width/2) ;
			int xRectTop=0;
			
			if(m_nPosition==0)
			{
				// Vertically centres the sign in a band of small-tile-top height that ends
				// getZoom(2) above the table top.
				xRectTop=JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_TOP-JJDimenGame.getZoom(2)
						-JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT
						+(JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT-doubleX_height)/2 ;			
			}	
						
			else if(m_nPosition==1)
			{
				// Centres the sign in a band of small-tile-bottom height that starts getZoom(2)
				// below the table bottom.
				xRectTop=JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_TOP
						+JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_HEIGHT
						+JJDimenGame.getZoom(2)
						+(JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_HEIGHT-doubleX_height)/2;
			}
			
			
			m_XRect=new Rect(xRectLeft,
					xRectTop,
					xRectLeft+doubleX_width,
					xRectTop+doubleX_height);
			
			int nStartLeft=xRectLeft+doubleX_width;
			
			if(DOUBLEWIN_DEBGU_ON)
			{
				Logger.log(TAG, "\r\n -------create Digital Rect--------");
				Logger.log(TAG, "nByteNumber="+doubleNumberRealCount);
			}
			// Rect i holds the i-th digit from the left, most significant first, which matches the
			// reversed read in doDraw.
			for(int i=0;i<doubleNumberRealCount;i++)
			{
				int left = doubleNumber_width * i + nStartLeft;
				if(i<m_DigitalRect.length){
					m_DigitalRect[i]=new Rect(left,
							xRectTop,left+doubleNumber_width,xRectTop+doubleNumber_height) ;
					if(DOUBLEWIN_DEBGU_ON)
					{
						Logger.log(TAG, "\r\n ------m_DigitalRect=" +m_DigitalRect[i]);
					}
				}
			}
			
			int left = xRectLeft;
			int top = xRectTop;
			int width = doubleWin_width;
			int height = doubleNumber_height;
			// The bounds span the sign and every digit and use the digit height.
			setBounds(left, top, width, height);
		}
	}
	
}
