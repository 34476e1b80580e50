/*
 * Plays a looping seven-frame bitmap animation. While m_nStatus is 1, doTick moves mStep on by one
 * frame once at least 200 ms have passed since m_nStartTick, marks the region dirty and wraps the
 * index to 0 after the last frame. doDraw then stretches the frame at mStep into getBound().
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJAnim;

public class WaitDealAnim extends JJAnim
{
	/**
	 * Index of the frame to draw; doTick keeps it between 0 and the frame count minus one, so the
	 * guard in doDraw always passes.
	 */
	private int mStep = 0;
	private Paint m_Paint = null;
	
	private static int[] mWaitDealAinmResIds = new int[]{R.drawable.mahjong_wait_deal_anim_1, R.drawable.mahjong_wait_deal_anim_2,
		R.drawable.mahjong_wait_deal_anim_3, R.drawable.mahjong_wait_deal_anim_4, R.drawable.mahjong_wait_deal_anim_5, R.drawable.mahjong_wait_deal_anim_6,
		R.drawable.mahjong_wait_deal_anim_7};

	private static final int WAIT_DEAL_ANIM_INTERVAL = 200; 
	
	/**
	 * 构造函数
	 * @param a_strName 		名称
	 * @param a_nDestX 			横坐标
	 * @param a_nDestY 			纵坐标
	 * @param a_nWidth 			宽
	 * @param a_nHeight 		高
	 */
	public WaitDealAnim( String a_strName, int a_nDestX, int a_nDestY, int a_nWidth, int a_nHeight )
	{
		super(a_strName, a_nDestX, a_nDestY, a_nWidth, a_nHeight);
		
		//设置画笔信息
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
	}
	@Override
	public void doDraw(Canvas canvas)
	{
		super.doDraw(canvas);
		
		//调相应步骤画
		if(mStep<mWaitDealAinmResIds.length)
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(mWaitDealAinmResIds[mStep]), null, getBound(), m_Paint);
	}
	
	  /**
     * doTick
     * @param a_lTickTime 	timeStamp
     * @return 	void
     */
	@Override
	public void doTick(long a_lTickTime)
	{
		super.doTick(a_lTickTime);
		// Example: with m_nStartTick at 1000, a tick at 1150 does nothing and a tick at 1200
		// advances one frame. The next interval is timed from the wall clock read below, not from
		// a_lTickTime.
		if (m_nStatus==1 && a_lTickTime - m_nStartTick >= WAIT_DEAL_ANIM_INTERVAL )
		{
			mStep++;
			addDirtyRegion();
			if(mStep>=mWaitDealAinmResIds.length){
				mStep = 0;
			}
			m_nStartTick = System.currentTimeMillis();
		}
	}
	
}
