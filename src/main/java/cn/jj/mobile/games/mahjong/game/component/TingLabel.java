/*
 * Draws the ting icon beside a player's tile area: upright for positions 2 and 3, turned 90
 * degrees clockwise for 0 and 1. setReferRect stores the reference rectangle, and init then sizes
 * and places the label against it. setReferRect must therefore be called before the label has
 * bounds to draw into.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

public class TingLabel extends JJComponent {
	
	private int m_nPosition = 0;//0:上家, 1:下家, 2:对家, 3:自家
	private Paint m_Paint = null;
	/**
	 * Icon size comes from JJDimenGame; init swaps the two values for the rotated positions.
	 */
	private int  mTingIconWidth = 0;
	private int  mTingIconHeight = 0;
	private Rect mRefRect = null;

	public TingLabel(String tag,int position) {
		super(tag);
		// 构造所有UI控件
		m_nPosition = position;
		// 画笔工具类对象
        m_Paint = new Paint();
        // 打开反锯齿
        m_Paint.setAntiAlias(true);
        // 打开图像过滤，当且仅当图像缩放显示时才有效果(设置为true,自动型低分辨率抗锯齿)
        m_Paint.setFilterBitmap(true);
        mTingIconWidth = JJDimenGame.MAHJONG_PLAY_TING_ICON_WIDTH;
        mTingIconHeight = JJDimenGame.MAHJONG_PLAY_TING_ICON_HEIGHT;
	}
	
	@Override
	/**
	 * n时刻组件自绘制
	 */
	public void doDraw(Canvas canvas) {

		super.doDraw(canvas);
		Logger.debug(getTag(), "doDraw in,m_nPosition ="+m_nPosition+",getBound()="+getBound());
		// Nothing is drawn until bounds exist.
		if(getBound() == null){
			return;
		}
		//画等标志
		switch(m_nPosition){
		case 0://上家
		case 1://下家
			// A new rotated copy of the cached icon is made on every draw and stretched into the
			// bounds.
			Matrix matrix = new Matrix();
			//顺时针旋转90°
			matrix.setRotate(90);
			if(ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_ting_icon) != null){
				canvas.drawBitmap(
						Bitmap.createBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_ting_icon), 0,
								0, ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_ting_icon).getWidth(),
								ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_ting_icon).getHeight(),
								matrix, true), null, getBound(),
						m_Paint);
			}
			
			break;
		case 2://对家
		case 3://自家
			if(ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_ting_icon) != null)
				canvas.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_ting_icon), null, getBound(),
					m_Paint);
			break;
		}
	}
	
	/**
	 * 初始化组件
	 * 
	 */
	protected void init() {
			
		// Positions outside 0..3 keep the old size and place; for positions 0..3, mRefRect must be
		// non-null.
		switch(m_nPosition){
		case 0:
			// Width and height swap so the rotated icon fits, and the label sits right of the
			// reference rectangle, centred vertically. With an icon 20 wide, top 100 and rectangle
			// height 60, the top is 100 + (60 - 20) / 2 = 120.
			m_nHeight = mTingIconWidth;
			m_nWidth  = mTingIconHeight;
			m_nLeft   = mRefRect.right;
			m_nTop    = mRefRect.top+(mRefRect.height()-m_nHeight)/2;
			break;
		case 1:
			m_nHeight = mTingIconWidth;
			m_nWidth  = mTingIconHeight;
			m_nLeft   = mRefRect.right;
			m_nTop    = mRefRect.top+(mRefRect.height()-m_nHeight)/2;
			break;
		case 2:
			m_nHeight = mTingIconHeight;
			m_nWidth  = mTingIconWidth;
			// The upright icon goes just below the reference rectangle and is centred
			// horizontally.
			m_nTop    = mRefRect.bottom;
			m_nLeft   = mRefRect.left+(mRefRect.width()-m_nWidth)/2;
			break;
		case 3:
			m_nHeight = mTingIconHeight;
			m_nWidth  = mTingIconWidth;
			m_nTop    = mRefRect.bottom;
			m_nLeft   = mRefRect.left+(mRefRect.width()-m_nWidth)/2;
			break;
		}
		
		addDirtyRegion();
	}
	
	public void setReferRect(Rect r){
		Logger.debug(getTag(), "setReferRect in,r="+r);
		// init reads the rectangle straight away into the size and position fields, so later
		// changes to r have no effect until the next call.
		mRefRect = r;
		init();
	}
}
