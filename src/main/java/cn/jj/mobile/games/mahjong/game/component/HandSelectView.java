/*
 * Shows the tiles of one MahjongHand in three equal cells side by side. It overlays a mask on each
 * tile whose value matches the special tile and reports a completed tap to an OnClickHandSelect
 * listener. The cells are built once in the constructor. doDraw pairs the i-th tile with the i-th
 * cell, so a hand is expected to hold at most three tiles.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.util.Tile;

import java.util.ArrayList;
import java.util.List;

public class HandSelectView extends JJComponent {
	private static final int MAX_TILE_NUM = 3;
	private MahjongHand m_Hand = null;
	/**
	 * Cell rectangles from left to right, filled once by initTilesLocation.
	 */
	private List m_TileRectList = new ArrayList();
	private Paint m_Paint = null;
	private Tile m_nSpecialTile = null;

	private OnClickHandSelect m_Listener = null;

	public interface OnClickHandSelect {
		public void onClickHandSelect(HandSelectView handView);
	}

	public HandSelectView(String id, int nWidth, int nHigth, int nTop, int nLeft) {
		super(id, nWidth, nHigth, nTop, nLeft);
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
		// Each cell is a third of the width: with nWidth 90 and nLeft 10 the cells span x 10-40,
		// 40-70 and 70-100.
		initTilesLocation(nWidth/3, nHigth, nTop, nLeft);
		
	}

	private void initTilesLocation(int nWidth, int nHigth, int nTop, int nLeft) {
		int currLeft = nLeft;
		int currRight = currLeft + nWidth;
		int bottom =  nTop + nHigth;
		Rect rect = null;
		for (int i=0;i<MAX_TILE_NUM;i++) {
			rect = new Rect(currLeft, nTop, currRight, bottom);
			m_TileRectList.add(rect);
			// The next cell starts at this one's right edge, so the cells touch with no gap.
			currLeft = currRight;
			currRight = currLeft + nWidth;
			rect = null;
		}
		
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		if (m_Hand != null) {
			List tiles = m_Hand.getTiles();
			if (tiles != null) {
				for (int i=0;i<tiles.size();i++) {
					Bitmap bImage = ImageCache.getInstance().getBitmap(((Tile)tiles.get(i)).getResId(0));
					canvas.drawBitmap(bImage, null, (Rect) m_TileRectList.get(i), m_Paint);
					
					Tile equalTile = (Tile) tiles.get(i);
					// 与特殊牌相同的牌加画遮罩
					if (m_nSpecialTile != null && equalTile != null) {	
						// The match is on getValue alone, so every tile of that value gets the
						// mask.
						if (equalTile.getValue() == m_nSpecialTile.getValue()) {
							
							Bitmap selectImage = ImageCache.getInstance().getBitmap(R.drawable.mahjong_discard_tile_same_handseledt);
							canvas.drawBitmap(selectImage, null, (Rect) m_TileRectList.get(i), m_Paint);
						}
					}
				}
			}
		}
		
	}

	@Override
	public boolean doTouch(TouchEvent event) {
		boolean bRet = false;
		int action = event.getAction();
		switch (action) {
		// A down begins a press and an up ends it. The listener fires only if the press is still
		// active when it ends.
		case MotionEvent.ACTION_DOWN:
			m_nTouchState = 1;
			bRet = true;
			break;
		case MotionEvent.ACTION_UP:
			if (isTouchDown()) {// touch down在区域内
				m_nTouchState = 0;
				if (m_Listener != null) {
					m_Listener.onClickHandSelect(this);
				}
				bRet = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging outside the view clears the press, so the later up does not notify the
			// listener.
			if (!getBound().contains(event.getX(), event.getY())) {
				m_nTouchState = 0;
				bRet = true;
			} 
			break;
		}
		return bRet;
	}

	public MahjongHand getHand() {
		return m_Hand;
	}

	public void setHand(MahjongHand mHand) {
		this.m_Hand = mHand;
	}

	public void setOnClickHandSelectListener(OnClickHandSelect mListener) {
		this.m_Listener = mListener;
	}

	/**
	 * Null turns the mask off. No redraw is requested here, so the change shows at the next draw.
	 */
	public void setSpecialTile(Tile mTile) {
		this.m_nSpecialTile = mTile;
	}
}
