/*
 * Draws the latest discarded tile on a background plate, placed in the middle of the screen region
 * on the discarding seat's side. setPos chooses the region and builds the tile rectangle centered
 * in the plate, and setTile chooses the tile. doDraw paints nothing until both have been called.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;

/**
 * Shows the tile that was just discarded.
 */
public class CurrectDiscardTile extends JJComponent {
	private Tile m_Tile = null;
	private Paint m_Paint = null;

	private Rect m_TileRect = null;
	private int m_nTileWidth = 0;
	private int m_nTileHeight = 0;

	public CurrectDiscardTile(String name) {
		super(name);

		this.m_nWidth = JJDimenGame.getZoom(78);
		this.m_nHeight = JJDimenGame.getZoom(96);

		m_nTileWidth = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
		m_nTileHeight = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT;

		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		// Nothing is drawn until setTile has supplied a tile and setPos has built the tile
		// rectangle.
		if (null == m_Tile || null == m_TileRect) {
			return;
		}

		// background
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_discard_tile_bg), null, this.getBound(), m_Paint);

		// tile
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(m_Tile.getResId(0)), null, m_TileRect, m_Paint);

	}

	public void setPos(int pos) {
		this.addDirtyRegion();

		final int top;
		final int left;

		// Top and bottom center the plate in the upper or lower half, and left and right center it
		// in the left or right half; with a 720-pixel-high screen and a 96-pixel plate, top gives
		// (360 - 96) / 2 = 132.
		switch (pos) {
		case 0: // top

			top = (JJDimenGame.m_nHWScreenHeight / 2 - m_nHeight) / 2;
			left = (JJDimenGame.m_nHWScreenWidth - m_nWidth) / 2;

			break;
		case 1: // bottom

			top = (JJDimenGame.m_nHWScreenHeight / 2) + (JJDimenGame.m_nHWScreenHeight / 2 - m_nHeight) / 2;
			left = (JJDimenGame.m_nHWScreenWidth - m_nWidth) / 2;

			break;
		case 2: // left

			top = (JJDimenGame.m_nHWScreenHeight - m_nHeight) / 2;
			left = (JJDimenGame.m_nHWScreenWidth / 2 - m_nWidth) / 2;

			break;
		case 3: // right

			top = (JJDimenGame.m_nHWScreenHeight - m_nHeight) / 2;
			left = (JJDimenGame.m_nHWScreenWidth / 2) + (JJDimenGame.m_nHWScreenWidth / 2 - m_nWidth) / 2;
			break;
		default:

			// An unknown position puts the plate at the top-left corner.
			top = 0;
			left = 0;
			break;
		}

		setLocation(top, left);

		// The tile rectangle is centered in the plate in screen coordinates, using the big bottom
		// tile size.
		m_TileRect = new Rect((m_nWidth - m_nTileWidth) / 2 + left, (m_nHeight - m_nTileHeight) / 2 + top, left + (m_nWidth - m_nTileWidth) / 2 + m_nTileWidth, top + (m_nHeight - m_nTileHeight) / 2
				+ m_nTileHeight);
	}

	public void setTile(Tile tile) {
		this.m_Tile = tile;
	}

}
