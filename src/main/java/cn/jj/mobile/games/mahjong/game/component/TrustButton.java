/*
 * A JJButton that draws only its status background bitmap, stretched into a rectangle given
 * through setBgRect rather than its own bounds; nothing is drawn until that rectangle is set.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJButton;
import cn.jj.mobile.games.util.JJTheme;

/**
 * 背景画在指定区域内的button
 */
public class TrustButton extends JJButton {

    private Rect mRect = null;

    public TrustButton(String strTag, int nID) {
        super(strTag, nID);
    }

    @Override
    public void doDraw(Canvas canvas) {
        int resId;
        // A status outside the resource array, or one mapped to 0, falls back to the first entry;
        // the id goes through JJTheme.getImgId before the cache lookup.
        if (m_nStatus >= 0 && m_nStatus < m_arrBackgroundRes.length) {
            resId = m_arrBackgroundRes[m_nStatus];
        } else {
            resId = 0;
        }
        if (resId == 0) {
            resId = m_arrBackgroundRes[0];
        }
        if (resId != 0 && mRect != null) {
            canvas.drawBitmap(ImageCache.getInstance().getBitmap(
                    JJTheme.getImgId(resId)), null, mRect, m_Paint);
        }
    }

    public void setBgRect(Rect rect) {
        mRect = rect;
    }
}
