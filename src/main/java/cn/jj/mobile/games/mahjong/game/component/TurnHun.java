/*
 * A tile-sized component that draws one tile with an overlay image on top and reports presses to
 * an optional listener. The constructor sizes it from the small bottom tile dimensions. doTouch
 * records the touch state and forwards down and up events to the listener.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;

public class TurnHun extends JJComponent {

    private Tile m_Tile = null;
    private Paint m_Paint = null;
    private OnClickTurnHun m_Listener = null;

    public TurnHun(String tag, Tile tile, int pos_top, int pos_left) {
        super(tag);
        int total_width = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_WIDHT;
        int tile_height = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_HEIGHT;

        m_Tile = tile;

        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);

        // pos_left is passed before pos_top here, the reverse of the constructor's parameter
        // order.
        this.setBounds(pos_left, pos_top, total_width, tile_height);
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);
        ImageCache imageCache = ImageCache.getInstance();
        if (m_Tile != null) {
            // The tile is drawn first and the overlay second, in the same bounds, so the overlay
            // sits on top; with no tile, nothing is drawn beyond the base component.
            canvas.drawBitmap(imageCache.getBitmap(m_Tile.getResId(1)), null,
                    getBound(), m_Paint);
            canvas.drawBitmap(imageCache
                    .getBitmap(R.drawable.mahjong_tile_turn_hun_small_bottom),
                    null, getBound(), m_Paint);
        }
    }

    @Override
    public boolean doTouch(TouchEvent touch) {
        int nAction = touch.getAction();
        // Only down and up are handled, but every event returns true; the listener is optional, so
        // both calls are guarded.
        switch (nAction) {
            case MotionEvent.ACTION_DOWN: // 按下
                m_nTouchState = 1;
                if (m_Listener != null) {
                    m_Listener.onClickTurnHunDown();
                }
                break;

            case MotionEvent.ACTION_UP: // 抬起
                m_nTouchState = 0;

                if (m_Listener != null) {
                    m_Listener.onClickTurnHunUp();
                }
                break;

            default:
                break;
        }

        return true;
    }

    public void setOnClickTurnHunListener(OnClickTurnHun listener) {
        m_Listener = listener;
    }

    /**
     * Called from doTouch: onClickTurnHunDown on press and onClickTurnHunUp on release.
     */
    public interface OnClickTurnHun {
        public void onClickTurnHunDown();

        public void onClickTurnHunUp();
    }
}
