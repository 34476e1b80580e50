/*
 * Base RelativeLayout for the ranking screens. Every constructor keeps the screen on, and the
 * setup and event methods are empty hooks for subclasses. Each layout pass with a non-zero size
 * reinitializes the shared JJDimen scale from the view's size.
 */
package rank.jj.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import rank.jj.mobile.util.JJDimen;
import rank.jj.service.events.lobby.IJJEvent;

/**
 * 所有的视图的基类
 */
public class RankBaseView extends RelativeLayout implements IJJView {

	/**
	 * Defaults to true, meaning opened from the lobby, until setFromMenu changes it.
	 */
	private boolean isFromMenu = true;

	public RankBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setKeepScreenOn(true);
	}

	public RankBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeepScreenOn(true);
	}

	public RankBaseView(Context context) {
		super(context);
		setKeepScreenOn(true);
		
	}

	/**
	 * 具体视图用
	 * 
	 * 设置视图的布局，用布局管理器设置对应位置、宽度、高度
	 */
	protected void setLayout() {

	}

	/**
	 * 具体视图用
	 * 
	 * 查找界面元素
	 */
	protected void findViews() {

	}

	/**
	 * 具体视图用
	 * 
	 * 设置布局列表
	 */
	protected void setListlayout() {

	}

	/**
	 * 具体视图用
	 * 
	 * 初始化界面显示界面元素
	 */
	public void initValues() {

	}

	public void handleEvent(IJJEvent events) {

	}

	@Override
	public void onDestory() {

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getWidth();
		int height = getHeight();
		// Skipped while the view has no size yet, so JJDimen is not initialized with a zero
		// dimension.
		if (width == 0 || height == 0) {
			return;
		}
		// Independent of orientation: a 720x1280 view and a 1280x720 view both pass 1280 as width
		// and 720 as height.
		int screenWidth = width > height ? width : height;
		int screenHeight = width > height ? height : width;
		// 初始比例尺
		JJDimen.getInstance().initJJDimen(this.getContext(), screenWidth,
				screenHeight);
	}

	/**
	 * 判断View是从大厅(true)还是游戏打开的
	 * 
	 * @return
	 */
	public boolean isFromMenu() {
		return isFromMenu;
	}

	/**
	 * 设置是从游戏还是大厅打开的
	 * 
	 * @param isFromMenu
	 *            ：true为大厅，false为游戏
	 */
	public void setFromMenu(boolean isFromMenu) {
		this.isFromMenu = isFromMenu;
	}
}
