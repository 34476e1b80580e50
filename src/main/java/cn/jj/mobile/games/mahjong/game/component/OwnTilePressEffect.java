/*
 * Draws an enlarged pop-up of a pressed hand tile just above that tile. The constructor stores the
 * tile and calls init, which sizes the pop-up from zoomed dimensions and places it once from the
 * tile's stored coordinates. The tile's X, Y and raised flag must therefore be set before
 * construction. doDraw then paints the effect background across the bounds and the tile face inset
 * inside it.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.util.JJDimenGame;

/**
 * 手牌点击效果
 * 
 * @class OwnTilePressEffect
 * 
 */
public class OwnTilePressEffect extends JJComponent {

    /**
     * 绘图
     */
    private Paint m_Paint = null;
    /**
     * 点击的牌
     */
    private OwnTile m_PressTile = null;

    private int m_nTilePressEffectWidth = 0;
    private int m_nTilePressEffectHeight = 0;
    private int m_nTilePressEffectOffset = 0;
    private int m_nTileWidth = 0;
    private int m_nTileHeight = 0;
    private int m_nCardUpper = 0;

    public OwnTilePressEffect(String tag, OwnTile pressTile) {
        super(tag);
        m_PressTile = pressTile;
        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);

        init();
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);
        Rect bound = getBound();
        // 画效果背景
        canvas.drawBitmap(ImageCache.getInstance().getBitmap(
                R.drawable.mahjong_tile_press_effect), null, bound, m_Paint);

        // 牌的区域，按牌的宽高比缩放
        Rect whiteImgRect = new Rect();
        whiteImgRect.top = bound.top + m_nTilePressEffectOffset;
        whiteImgRect.left = bound.left + m_nTilePressEffectOffset;
        whiteImgRect.right = bound.left + bound.width()
                - m_nTilePressEffectOffset;
        // The inset keeps the big tile's aspect ratio: its height is the inset width times tile
        // height over tile width. A zero tile width would divide by zero.
        whiteImgRect.bottom = whiteImgRect.top + whiteImgRect.width()
                * m_nTileHeight / m_nTileWidth;
        // 画点击的牌
        canvas.drawBitmap(
                ImageCache.getInstance().getBitmap(m_PressTile.getOwnResId()),
                null, whiteImgRect, m_Paint);
    }

    protected void init() {
        m_nTilePressEffectWidth = JJDimenGame.getZoom(70);
        m_nTilePressEffectHeight = JJDimenGame.getZoom(100);
        m_nTilePressEffectOffset = JJDimenGame.getZoom(8);
        m_nTileWidth = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
        m_nTileHeight = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT;
        m_nCardUpper = JJDimenGame.MAHJONG_PLAY_TILE_UPPER;

        // With no tile, bounds are never set.
        if (m_PressTile != null) {
            // Centres the pop-up horizontally over the tile, then clamps it to the left edge and
            // later to the screen's right edge. For example, a tile 50 wide at x=10 with a pop-up
            // 70 wide gives 10 + (50-70)/2 = 0.
            int effectRectLeft = m_PressTile.getTileX()
                    + (m_nTileWidth - m_nTilePressEffectWidth) / 2;
            if (effectRectLeft < 0) {
                effectRectLeft = 0;
            }
            // The pop-up's bottom meets the tile's top. A raised tile lifts it by the raise offset
            // so the two do not overlap.
            int effectRectTop = m_PressTile.getTileY()
                    - m_nTilePressEffectHeight;
            if (m_PressTile.isUpper()) {
                effectRectTop = effectRectTop - m_nCardUpper;
            }
            if (effectRectLeft + m_nTilePressEffectWidth > JJDimenGame.m_nHWScreenWidth) {
                effectRectLeft = JJDimenGame.m_nHWScreenWidth
                        - m_nTilePressEffectWidth;
            }
            setBounds(effectRectLeft, effectRectTop, m_nTilePressEffectWidth,
                    m_nTilePressEffectHeight);
        }
    }
}
