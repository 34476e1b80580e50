/*
 * Base for the mahjong full-screen pages. The one-argument constructor inflates the subclass's
 * layout into this view and then applies the shared mahjong background images. The two
 * attribute-set constructors do neither of these steps. Each layout pass hands this view's current
 * width and height to JJDimenGame, and subclasses supply only getLayoutId.
 */
package cn.jj.mobile.games.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJFullScreenView;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

/**
 * 麻将全屏视图的基类（提供纵向红色的背景）
 */
public abstract class JJMahjongFullScreenView extends JJFullScreenView {
	
	public static final String TAG = JJMahjongFullScreenView.class.getSimpleName();
	
	public JJMahjongFullScreenView(Context context) {
		super(context);
		Logger.debug(TAG, "JJMahjongFullScreenView in");
		// getLayoutId is called from this constructor, before any subclass field initialisers or
		// constructor body have run, so it must return a value that does not depend on subclass
		// state.
		inflateView();
		setJJMahjongViewBg();
	}

	public JJMahjongFullScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JJMahjongFullScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * getLayoutId:返回需要加载的布局资源Id,为0时不加载.
	 *
	 * @return
	 */
	protected abstract int getLayoutId();
	
	protected void inflateView() {
		int resId = getLayoutId();
		Logger.debug(TAG, "inflateView in,resId="+ resId);
		// A zero id skips inflation and only logs an error; the constructor still sets the
		// background afterwards.
		if (0 != resId) {
        	LayoutInflater l = (LayoutInflater) getContext()
    		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	l.inflate(resId, this);
        } else {
        	Logger.error(TAG, "inflateView ERR, resId is 0");
        }
	}

	/**
	 * The game's dimensions (JJDimenGame) come from the screen, as the table's surface sets them: a
	 * wait view (the island's diploma) may be the first game screen shown.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		JJDimenGame.getInstance().init(getContext(), getWidth(), getHeight());
	}

	/**
	 * setJJMahjongViewBg:设置麻将统一的view背景图.
	 */
	protected void setJJMahjongViewBg() {
		Drawable backGround = ImageCache.getInstance().getJJDrawable(R.drawable.mahjong_play_bg_red_v);
		setBackgroundDrawable(backGround);
		setViewBg(R.id.common_bg_normal_center_iv, R.drawable.common_bg_normal_center);
		setViewBg(R.id.common_bg_normal_h_iv, R.drawable.mahjong_play_bg_red_h);
	}

}
