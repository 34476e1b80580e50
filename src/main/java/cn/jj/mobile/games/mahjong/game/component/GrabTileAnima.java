/*
 * Plays a grab-tile animation. doTick turns the time elapsed since m_nStartTick into a frame
 * index, and doDraw scales the matching image into m_Rect. Frames 0 to 8 show the grab images,
 * frames 9 and 10 hold the grabbed tile's face, and from frame 11 the animation stops itself. Both
 * methods act only while m_nStatus is 1, and setTile must be called before start, which otherwise
 * does nothing.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJAnim;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.service.log.Logger;

public class GrabTileAnima extends JJAnim {
	private static final int STATE_GRABTILE_FRAME_0 = 0;// 抓牌动画第1帧
	private static final int STATE_GRABTILE_FRAME_8 = 8;// 抓牌动画最后一帧

	private Paint m_Paint = null;
	private Tile m_Tile = null;// 抓到的牌
	private Rect m_Rect = null;// 绘制区域

	/**
	 * Grab images indexed directly by frame number, so the nine entries must cover frames 0 to 8.
	 */
	private int m_GrabTileRes[] = {
			R.drawable.mahjong_tile_grab_step_0,
			R.drawable.mahjong_tile_grab_step_1,
			R.drawable.mahjong_tile_grab_step_2,
			R.drawable.mahjong_tile_grab_step_3,
			R.drawable.mahjong_tile_grab_step_4, 
			R.drawable.mahjong_tile_grab_step_5,
			R.drawable.mahjong_tile_grab_step_6, 
			R.drawable.mahjong_tile_grab_step_7,
			R.drawable.mahjong_tile_grab_step_8,
	};

	private int m_GrabTileFrameState = STATE_GRABTILE_FRAME_0;// 抓牌动画帧数,初始化为第一阵

	/**
	 * Tick units per frame; doTick divides elapsed ticks by this to get the frame.
	 */
	private final int DELAY_TIME = 75;

	public GrabTileAnima(String id, Rect mRect) {
		super(id);
		this.m_Rect = mRect;
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		if (m_nStatus == 1) {
			Logger.debug(getTag(), "doDraw in,m_GrabTileFrameState="
					+ m_GrabTileFrameState + ",m_Tile=" + m_Tile);
			Bitmap bImage = null;
			// Any frame outside 0 to 8 draws m_Tile's face instead. That covers the hold frames
			// and also a negative frame from a tick earlier than m_nStartTick.
			if (m_GrabTileFrameState >= STATE_GRABTILE_FRAME_0 && m_GrabTileFrameState <= STATE_GRABTILE_FRAME_8) {
				// 抓牌动画过程中
				bImage = ImageCache.getInstance().getBitmap(
								m_GrabTileRes[m_GrabTileFrameState]);
			} else {
				// 抓牌动画结束，画出牌图片
				bImage = ImageCache.getInstance().getBitmap(m_Tile.getResId(0));
				
			}
			if (bImage != null) {
				canvas.drawBitmap(bImage, null, m_Rect, m_Paint);
			}
		}
	}

	@Override
	public void doTick(long tick) {
		super.doTick(tick);
		if (m_nStatus == 1) {
			addDirtyRegion();
			
			int newFrame = 0;
			// 当前帧为已过时间除以每帧间隔
			newFrame = (int) ((tick - m_nStartTick) / DELAY_TIME);
			
			// Integer division sets the frame: 700 elapsed ticks give frame 9, the first hold
			// frame, and 825 give frame 11.
			m_GrabTileFrameState = newFrame;
			
			if (m_GrabTileFrameState <= STATE_GRABTILE_FRAME_8) {
				// 抓牌动画正在执行
				addDirtyRegion();
			} else if (m_GrabTileFrameState > STATE_GRABTILE_FRAME_8
					&& m_GrabTileFrameState < STATE_GRABTILE_FRAME_8 + 3) {
				// 抓牌后绘图，保持显示一段时间
				addDirtyRegion();
			} else {
				// Reached from frame 11 on, so the face stays for two frames after the last grab
				// image.
				stop();
			}
		}
	}

	@Override
	public Rect getBound() {
		return m_Rect;
	}

	/**
	 * Null is ignored, so a tile set earlier is kept.
	 */
	public void setTile(Tile mTile) {
		if (mTile != null) {
			this.m_Tile = mTile;
		}
	}

	@Override
	public void start() {
		// Without a tile the animation never runs, since the hold frames draw m_Tile's face.
		if (m_Tile == null) {
			
		} else {
			Logger.debug(getTag(),"start in");
			super.start();
		}
	}
	
	
}
