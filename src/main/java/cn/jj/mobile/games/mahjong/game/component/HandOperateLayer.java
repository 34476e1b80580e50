/*
 * Builds a layer with two image children: a background filling the given rectangle, and an arrow
 * centred horizontally near its bottom edge. recyle releases both drawables.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.drawable.Drawable;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJImageView;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJDimenGame;

public class HandOperateLayer extends JJLayer {
	private Drawable mBgDrawable = null;
	private Drawable mBgArrow = null;
	public HandOperateLayer(String id, int nWidth, int nHigth, int nTop, int nLeft) {
		super(id);

		JJImageView bgImage = new JJImageView("HandOperateLayer BG");
		mBgDrawable =MainController.getInstance().getContext().getResources().getDrawable(R.drawable.mahjong_hand_select_bg);
		if (null != mBgDrawable) {
			mBgDrawable.setBounds(nLeft, nTop, nLeft + nWidth, nTop + nHigth);
			if (bgImage != null) {
				bgImage.setDrawable(mBgDrawable);
				// The Drawable gets right and bottom edges, while the image view is passed width
				// and height.
				bgImage.setBounds(nLeft, nTop, nWidth, nHigth);
				addChild(bgImage);
			}
		}
		
		int width = JJDimenGame.MAHJONG_HAND_SELECT_ARROW_WIDTH;
    	int height = JJDimenGame.MAHJONG_HAND_SELECT_ARROW_HEIGHT;
    	// Centres the arrow: with nLeft 100, nWidth 200 and an arrow width of 40, left is 100 +
    	// 100 - 20 = 180.
    	int left = nLeft + nWidth/2 - width/2;
    	// Keeps the arrow's bottom edge getZoom(3) above the layer's bottom edge.
    	int top = nTop + nHigth - JJDimenGame.getZoom(3) - height;
    	
    	JJImageView arrowImage = new JJImageView("HandOperateLayer Arrow");
    	mBgArrow =MainController.getInstance().getContext().getResources().getDrawable(R.drawable.mahjong_hand_select_bg_arrow);
		if (null != mBgArrow) {
			mBgArrow.setBounds(left, top, left + width, top + height);
			if (arrowImage != null) {
				arrowImage.setDrawable(mBgArrow);
				arrowImage.setBounds(left, top, width, height);
				addChild(arrowImage);
			}
		}
	}
	
	@Override
	public void recyle() {
		super.recyle();
		// Each drawable's callback is cleared before the reference is dropped, so it no longer
		// refers back to a view.
		if (mBgArrow != null) {
			mBgArrow.setCallback(null);
			mBgArrow = null;
		}
		
		if (null != mBgDrawable) {
			mBgDrawable.setCallback(null);
			mBgDrawable = null;
		}
	}
}
