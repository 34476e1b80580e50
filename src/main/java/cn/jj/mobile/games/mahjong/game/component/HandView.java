/*
 * Draws one meld of up to four tiles for a player at one of four table positions: 0 top, 1 bottom,
 * 2 left, 3 right. The constructor runs initPosition once. For positions 0 to 3 it uses the
 * position and the meld index to lay out four rectangles, three in a row plus a fourth raised over
 * the middle one, and sets the view bounds. doDraw walks the hand's tiles in order and draws the
 * n-th tile into the n-th rectangle using the position's picture mode; type 5 hands use back
 * images. setHand stores the hand and marks the view for redraw.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HandView extends JJComponent {
	private static final int MAX_NUM = 4;
	private int m_nPos = 0;
	/**
	 * Meld index; each step moves the whole layout by one meld's span, as traced per position
	 * below.
	 */
	private int m_nIndex = 0;
	private MahjongPlayerInfo m_Info = null;
	private MahjongHand m_Hand = null;
	private Paint m_Paint = null;
	/**
	 * Picture mode passed to Tile.getResId: 4 top, 1 bottom, 2 left, 3 right.
	 */
	private int m_nPicMode = 0;
	/**
	 * Rectangles in draw order; the fourth is the raised one over the middle tile.
	 */
	private List m_Location = new LinkedList();

	// 自己的牌左侧位置
	private int m_nOwnTileLastRight = 0;
	private int m_nOwnTileWidth = 0;

	/**
	 * Back images indexed by m_nPos, in the order top, bottom, left, right.
	 */
	private static final int ANGANG_IMAGE[] = { 
		R.drawable.mahjong_angang_top, 
		R.drawable.mahjong_angang_bottom, 
		R.drawable.mahjong_angang_left, 
		R.drawable.mahjong_angang_right };

	public HandView(String id, int nPos, int nIndex, MahjongPlayerInfo info,
			int iOwnTileLastRight, int iOwnTileWidth) {
		super(id);

		this.m_nPos = nPos;
		this.m_nIndex = nIndex;
		this.m_Info = info;

		// These are read only in initPosition during construction, so the setters below change the
		// fields without moving any rectangle.
		this.m_nOwnTileLastRight = iOwnTileLastRight;
		this.m_nOwnTileWidth = iOwnTileWidth;
		initPosition();

		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
	}

	/**
	 * 根据POSITION获取响应的牌的坐标，并初始化该VIEW的大小
	 */
	private void initPosition() {

		int width = 0;
		int height = 0;
		int facePicHeight = 0;
		switch (m_nPos) {
		case 0: {// 上方
			
			Rect temp = null;
			m_nPicMode = 4;
			width = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_WIDTH;
			height = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT;
			facePicHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_FACE_HEIGHT;
			// How far the tile image reaches beyond its face; the fourth tile is raised by this
			// much.
			int iHeightDValue = height - facePicHeight;
			int iHandTileSpace = JJDimenGame.getZoom(5);
			
			//加上头像layer的高度
			m_nTop =  iHeightDValue + JJDimenGame.MAHJONG_PLAY_USER_INFO_BG_HEIGHT;
			// Each index moves the meld left by three tile widths plus one space. With width 20,
			// space 5 and screen width 800, index 0 gives 20+400+80 = 500 and index 1 gives
			// 15+400+80-60 = 435.
			m_nLeft = iHandTileSpace * (4 - m_nIndex) + JJDimenGame.m_nHWScreenWidth /2 + width * MAX_NUM - width * 3 * m_nIndex;
			//m_Hand.getTiles() 从i =0开始
			for (int i=0;i<3;i++) {
				temp = new Rect(); 
				temp.left = m_nLeft + width * i;
				temp.top = m_nTop;
				temp.right = temp.left + width;
				temp.bottom = temp.top + height;
				m_Location.add(temp);
				temp = null;
			}
			
			temp = new Rect(); 
			temp.left = m_nLeft + width;
			temp.top = m_nTop - iHeightDValue;
			temp.right = temp.left + width;
			temp.bottom = temp.top + height;
			m_Location.add(temp);
			
			// Bounds start at the raised tile's top so it is included, and the view is passed
			// width and height.
			setBounds(m_nLeft, temp.top, width * 3, height + iHeightDValue);
			break;

		}
		case 1: {// 下方
			m_nPicMode = 1;
			Rect temp = null;
			// 手牌
			width = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_WIDHT;
			height =JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_HEIGHT;
			int iHandTileSpace = JJDimenGame.getZoom(5);
			// top
			m_nTop = JJDimenGame.m_nHWScreenHeight - (JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT - height)/2 - height;
			// left
			m_nLeft = m_nOwnTileLastRight - m_nOwnTileWidth * 11 - width * 3 - width;
			// The row starts left of the player's own tiles by eleven own widths plus four small
			// widths, clamped to 0. Last right 700, own width 40 and width 30 give 140.
			m_nLeft = (m_nLeft < 0) ? 0 : m_nLeft;

			// Each index adds three widths plus one space: with width 30 and space 5, index 2 adds
			// 190.
			m_nLeft = m_nLeft + width * 3 * m_nIndex + iHandTileSpace * m_nIndex;

			Logger.debug(getTag(), "m_nLeft:" + m_nLeft + " ," + "m_nOwnTileWidth*11:"
					+ (m_nOwnTileWidth * 11) + " ," + "nTileWidth*3:"
					+ (width * 3));
			// Here this holds the height minus the face height, which is how far the fourth tile
			// is raised.
			facePicHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_HEIGHT
					- JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_FACE_HEIGHT;
			//m_Hand.getTiles() 从i =0开始
			for (int i=0;i<3;i++) {
				temp = new Rect(); 
				temp.left = m_nLeft + width * i;
				temp.top = m_nTop;
				temp.right = temp.left + width;
				temp.bottom = temp.top + height;
				m_Location.add(temp);
				temp = null;
			}
			
			temp = new Rect(); 
			temp.left = m_nLeft + width;
			temp.top = m_nTop - facePicHeight;
			temp.right = temp.left + width;
			temp.bottom = temp.top + height;
			m_Location.add(temp);
			
			setBounds(m_nLeft, temp.top, width * 3, facePicHeight + height);
			break;
		}
		case 2: {// 左方

			// 牌小图的高度
			m_nPicMode = 2;
			facePicHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_FACE_HEIGHT;
			width = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_WIDTH;
			height = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_HEIGHT;
			int iHandTileSpace = JJDimenGame.getZoom(1);
			int iHandTileSpaceHigth = JJDimenGame.getZoom(2);

			int bg_left = JJDimenGame.MAHJONG_PLAY_BG_PATTERN_LEFT;
			int bg_up_min_distance_to_bottom = JJDimenGame.getZoom(90);
			// Each index moves the meld down by facePicHeight*7/2, evaluated left to right; a face
			// height of 10 gives 35 per index. It also moves left by four spaces per index.
			m_nTop = JJDimenGame.m_nHWScreenHeight / 2
					- JJDimenGame.getZoom(172) + facePicHeight*7/2
					* (m_nIndex);
			m_nLeft = bg_left - bg_up_min_distance_to_bottom + iHandTileSpaceHigth*14
					- iHandTileSpace * 4 * m_nIndex;
			//防遮挡用
			int iOffest = height - facePicHeight;
			Rect temp = null;
			//m_Hand.getTiles() 从i =0开始
			for (int i=0;i<3;i++) {
				temp = new Rect(); 
				// Each tile steps down by one face height and left by one space.
				temp.left = m_nLeft - iHandTileSpace * i;
				temp.top = m_nTop + facePicHeight * i;
				temp.right = temp.left + width;
				temp.bottom = temp.top + height;
				m_Location.add(temp);
				temp = null;
			}
			
			temp = new Rect(); 
			temp.left = m_nLeft - iHandTileSpace;
			// The fourth tile sits at the second tile's column, raised by the part of the image
			// beyond the face.
			temp.top = m_nTop + facePicHeight - iOffest;
			temp.right = temp.left + width;
			temp.bottom = temp.top + height;
			m_Location.add(temp);
			temp = null;
			
			// Bounds reach two spaces left of m_nLeft to cover the stepped tiles.
			setBounds(m_nLeft - iHandTileSpace * 2, m_nTop, width + iHandTileSpace * 2, (facePicHeight * 2 + height));
			break;
		}

		case 3: {// 右方

			// 牌小图的高度
			m_nPicMode = 3;
			facePicHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_FACE_HEIGHT;
			width = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_WIDTH;
			height = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_HEIGHT;
			int iHandTileSpace = JJDimenGame.getZoom(1);
			
			//防遮挡用
			int iOffest = height - facePicHeight;

			int bg_left = JJDimenGame.MAHJONG_PLAY_BG_PATTERN_LEFT + JJDimenGame.MAHJONG_PLAY_BG_PATTERN_WIDTH;
			int bg_up_min_distance_to_bottom = JJDimenGame.getZoom(90);

			int iHandTileSpaceHigth = JJDimenGame.getZoom(2);

			// Unlike the left side, each index moves the meld up by facePicHeight*7/2 and the
			// tiles step right, while the left edge still moves left by four spaces per index.
			m_nTop = JJDimenGame.m_nHWScreenHeight / 2 + facePicHeight
					- facePicHeight*7/2 * m_nIndex;
			m_nLeft = bg_left + bg_up_min_distance_to_bottom - iHandTileSpaceHigth*16 - iHandTileSpace * 4
					* m_nIndex;

			Rect temp = null; 
			//m_Hand.getTiles() 从i =0开始
			for (int i=0;i<3;i++) {
				temp = new Rect(); 
				temp.left = m_nLeft + iHandTileSpace * i;
				temp.top = m_nTop + facePicHeight * i;
				temp.right = temp.left + width;
				temp.bottom = temp.top + height;
				m_Location.add(temp);
				temp = null;
			}
			
			temp = new Rect(); 
			temp.left = m_nLeft + iHandTileSpace;
			temp.top = m_nTop + facePicHeight - iOffest;
			temp.right = temp.left + width;
			temp.bottom = temp.top + height;
			m_Location.add(temp);
			temp = null;
			
			// Bounds start at m_nLeft because the tiles step rightwards from it.
			setBounds(m_nLeft, m_nTop, width + iHandTileSpace * 2, (facePicHeight * 2 + height));
			break;
		}

		// Any other position adds no rectangles and leaves the bounds and picture mode unset.
		default: {
			break;
		}
		}

	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		if (m_Hand != null) {
			List tiles = m_Hand.getTiles();
			if (tiles != null) {
				int nCount = 0;
				Bitmap bImage = null;
				for (Iterator iterator = tiles.iterator(); iterator.hasNext();) {
					Tile tile = (Tile) iterator.next();
					// For type 5 hands at the bottom position, or at the top when m_Info has
					// player tiles, the first three tiles show backs and the fourth shows its
					// face. Every other type 5 hand shows only backs.
					if (m_Hand.getType() == 5) {

						// 自己的暗杠
						if (m_nPos == 1
								|| ((m_nPos == 0)
										&& (null != m_Info)
										&& (m_Info.getPlayerTiles() != null) && (m_Info
										.getPlayerTiles().size() > 0))) {

							if (nCount == 3) {// 第4张画牌面
								bImage = ImageCache.getInstance().getBitmap(tile
												.getResId(m_nPicMode));
								canvas.drawBitmap(bImage, null,
										(Rect) m_Location.get(nCount), m_Paint);
								
								nCount ++;
							} else {// 前3张画背图
								bImage = ImageCache.getInstance()
										.getBitmap(ANGANG_IMAGE[m_nPos]);
								canvas.drawBitmap(bImage, null,
										(Rect) m_Location.get(nCount), m_Paint);
								
								nCount ++;
							}

						} else {// 其他暗杠
							bImage = ImageCache.getInstance()
									.getBitmap(ANGANG_IMAGE[m_nPos]);
							canvas.drawBitmap(bImage, null,
									(Rect) m_Location.get(nCount), m_Paint);
							
							nCount ++;
						}

					} else {
						// nCount indexes m_Location, so a hand is expected to hold no more than
						// four tiles.
						bImage = ImageCache.getInstance().getBitmap(tile
										.getResId(m_nPicMode));
						canvas.drawBitmap(bImage, null,
								(Rect) m_Location.get(nCount), m_Paint);
						nCount ++;
					}

				}
			}
		}
	}

	public void setHand(MahjongHand mHand) {
		this.m_Hand = mHand;
		// Marks the view for redraw so the new tiles appear.
		this.addDirtyRegion();
	}

	public void setOwnTileLastRight(int m_nOwnTileLastRight) {
		this.m_nOwnTileLastRight = m_nOwnTileLastRight;
	}

	public void setOwnTileWidth(int m_nOwnTileWidth) {
		this.m_nOwnTileWidth = m_nOwnTileWidth;
	}

}
