/*
 * In-game menu component with two states. Closed, its bounds are just the menu button and only
 * that button is drawn. Open, its bounds become the whole screen so that every touch reaches
 * doTouch; it then draws a background with four item icons stacked in a column and, while pressed,
 * a highlight image over the pressed item. A touch down records which item is under the finger,
 * and a touch up acts on the item under the release point: it calls the listener with that item's
 * code and closes the menu, while a release outside the items just closes it. doTick closes an
 * open menu once 3000 ms pass after the last touch. init builds all rects once from JJDimenGame
 * constants.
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
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

/**
 * 游戏中 下边按下的“菜单”功能 类；
 * 
 */
public class MenuView extends JJComponent {
	
    /**
     * Item codes stored in m_nClickedBtn and passed to the listener; PLAY_MENU_MENU also marks a
     * press outside the four items while open.
     */
    public static final int PLAY_MENU_MENU = 0;
    
    public static final int PLAY_MENU_SET = 1;
    
    public static final int PLAY_MENU_CAPTURE = 2;
    
    public static final int PLAY_MENU_HELP = 3;
    
    public static final int PLAY_MENU_LOBBY = 4;
    
    public static final int PLAY_MENU_EMOTION = 5;
	
	//点下菜单三秒没有再次触发时；退回菜单的时间；x秒;
	private static final int MENU_CLOSE_PERIOD_MILLIS = 3000;
	
	
	private Paint m_Paint = null;
	
	//是否打开？
	private boolean m_isOpened = false;
	
	//按钮高度
	private int mBtnHeight = 0;
	
	//按钮宽度
	private int mBtnWidth = 0;
	
	//按钮背景所在矩形宽度；
	private int mBtnRectWidth = 0;
	
	//按钮背景所在矩形高度；
	private int mBtnRectHeight = 0;
	
	//菜单背景图高;
	private int mBgHeight = 0;
	
	//菜单宽度；
	private int mBgWdith = 0;
	
	/**
	 * Size of the menu button drawn in the closed position.
	 */
	private int mMenuBtnWidth = 0;
	
	private int mMenuBtnHeight = 0;
	
	//按钮背景所在矩形位置；
	private Rect mBtn1Rect = null;
	
	//按钮背景所在矩形位置；
	private Rect mBtn2Rect = null;
	
	//按钮背景所在矩形位置；
	private Rect mBtn3Rect = null;
	
	//按钮背景所在矩形位置；
	private Rect mBtn4Rect = null;
	
	//按钮背景所在矩形位置；
	private Rect mBtn5Rect = null;
	
	//按钮图标所在矩形位置；
	private Rect mBtn1RectIcon = null;
	
	//按钮图标所在矩形位置；
	private Rect mBtn2RectIcon = null;
	
	//按钮图标所在矩形位置；
	private Rect mBtn3RectIcon = null;
	
	//按钮图标所在矩形位置；
	private Rect mBtn4RectIcon = null;
	
	//菜单打开时的全屏区域；
	private Rect mScreenRect = new Rect(0, 0, JJDimenGame.m_nHWScreenWidth, JJDimenGame.m_nHWScreenHeight);
	
	//菜单背景区域；
	private Rect mBgRect = null;
	
	//菜单按钮区域；
	private Rect mMenuClosedRect = null;
	
	//点中的菜单项；
	private int m_nClickedBtn = -1;
	
	//最后一次点击事件的时间;
	private long m_nLastTouchTime = 0;
	
	//点击Menu事件回调接口；
	private OnClickMenuViewListener m_Listener = null;

	/**
	 * 点击菜单项的回调接口；
	 */
	public interface OnClickMenuViewListener {
		/**
		 * Called on a release over an item, with PLAY_MENU_EMOTION, PLAY_MENU_SET,
		 * PLAY_MENU_CAPTURE or PLAY_MENU_LOBBY, before the menu closes.
		 */
		public void onClickMenuView(int which);
	}

	public MenuView(String name) {
		super(name);
		m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);
		
		// m_isOpened is still false here, so init sets the bounds to the closed menu button.
		init();
	}
	

	/**
	 * 按矩形设置区域；
	 * @param r
	 */
	private void setBounds(Rect r) {
		// Converts a rect into the left, top, width, height form taken by the component's own
		// setBounds; a null rect is ignored.
		if (r!=null) {
			setBounds(r.left, r.top, r.width(), r.height());
		}
	}
	
	@Override
	public void doDraw(Canvas a_canvas) {
		super.doDraw(a_canvas);
		
		// Open-state drawing order is background, menu button, four icons, then the pressed-item
		// image on top of them.
		boolean isOpened = isOpened();
		
		if (isOpened) {//不是缩小的状态时；
			//画背景图片
			if (mBgRect!=null) {
				Bitmap bg = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_bg_opened);
				a_canvas.drawBitmap(bg, null, mBgRect, m_Paint);
			}
			
			//画菜单按钮；
			if (mMenuClosedRect!=null) {
				Bitmap bgMenu = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_menu_n);
				a_canvas.drawBitmap(bgMenu, null, mMenuClosedRect, m_Paint);
			}
			
			//表情；
			if (mBtn1RectIcon!=null) {
				Bitmap btnEmotionImg = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_emotion_n);
				a_canvas.drawBitmap(btnEmotionImg, null, mBtn1RectIcon, m_Paint);
			}
			
			//画设置按钮；
			if (mBtn2RectIcon!=null) {
				Bitmap btnSetImg = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_setting_n);
				a_canvas.drawBitmap(btnSetImg, null, mBtn2RectIcon, m_Paint);
			}
			
			//截屏按钮；
			if (mBtn3RectIcon!=null) {
				Bitmap btnCaptureImg = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_screen_capture_n);
				a_canvas.drawBitmap(btnCaptureImg, null, mBtn3RectIcon, m_Paint);
			}
			
			//返回大厅
			if (mBtn4RectIcon!=null) {
				Bitmap btnLobby = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_lobby_n);
				a_canvas.drawBitmap(btnLobby, null, mBtn4RectIcon, m_Paint);
			}
			
			// m_nTouchState is set to 1 on touch down and back to 0 on a handled touch up, so this
			// branch draws only between the two.
			if (m_nTouchState==1) {//有点击时；已Menu为中心，修改该按钮效果；
				switch (getClickedBtn()) {
				case PLAY_MENU_MENU:
					Bitmap bgMenu = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_menu_d);
					a_canvas.drawBitmap(bgMenu, null, mMenuClosedRect, m_Paint);
					break;
				case PLAY_MENU_SET:
					if (mBtn2RectIcon!=null) {
						Bitmap btnSetImg = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_setting_d);
						a_canvas.drawBitmap(btnSetImg, null, mBtn2RectIcon, m_Paint);
					}
					break;
				case PLAY_MENU_CAPTURE:
					if (mBtn3RectIcon!=null) {
						Bitmap btnCaptureImg = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_screen_capture_n);
						a_canvas.drawBitmap(btnCaptureImg, null, mBtn3RectIcon, m_Paint);
					}
					break;	
				case PLAY_MENU_LOBBY:
					if (mBtn4RectIcon!=null) {
						Bitmap btnLobbyImg = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_lobby_d);
						a_canvas.drawBitmap(btnLobbyImg, null, mBtn4RectIcon, m_Paint);
					}
					break;
					
				case PLAY_MENU_EMOTION:
					if (mBtn1RectIcon!=null) {
						Bitmap btnEmotionImg = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_emotion_n);
						a_canvas.drawBitmap(btnEmotionImg, null, mBtn1RectIcon, m_Paint);
					}
					break;
				default:
					break;
				}
			}
		}else {//菜单关闭时；
			// Closed, a press on the menu button shows its pressed image, and otherwise the normal
			// image is drawn.
			if (m_nTouchState==1) {//点击时，修改按钮效果；
				switch (getClickedBtn()) {
				case PLAY_MENU_MENU:
					if (mMenuClosedRect!=null) {
						Bitmap bgMenu = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_menu_d);
						a_canvas.drawBitmap(bgMenu, null, mMenuClosedRect, m_Paint);
					}
					break;

				default:
					break;
				}
			}else if (mMenuClosedRect!=null) {
				Bitmap bgMenu = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_menu_menu_n);
				a_canvas.drawBitmap(bgMenu, null, mMenuClosedRect, m_Paint);
			}
			
		}
		
		
	}

	@Override
	public void doTick(long a_lTick) {
		super.doTick(a_lTick);
		
		// The wait is measured between the tick value and the time doTouch stored from
		// System.currentTimeMillis; e.g. a last touch at 10000 closes the menu on the first tick
		// at or after 13000.
		if (isOpened()) {
			if (a_lTick-m_nLastTouchTime>=MENU_CLOSE_PERIOD_MILLIS) {
				if (Logger.enabled){
					Logger.log(getTag(), "menu close in,a_lTick="+a_lTick+",m_nLastTouchTime="+m_nLastTouchTime);
				}
				// Closing also shrinks the bounds back to the menu button and marks the area
				// dirty.
				setOpen(false);
			}
		
		}
		
		
	}
	

	@Override
	public boolean doTouch(TouchEvent a_event) {
		// Every touch event of any action restarts the auto-close timer, so the menu stays open
		// while the user keeps touching.
		m_nLastTouchTime = System.currentTimeMillis();
		switch (a_event.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			if (Logger.enabled)Logger.log(this.getTag(), "doTouch IN, MenuView MotionEvent.ACTION_DOWN,isOpened()"+isOpened());
			this.m_nTouchState = 1;
			//打开时；
			if (isOpened()) {
				//emotion表情点击区域；
				if(mBtn1Rect.contains(a_event.getX(), a_event.getY())){
					m_nClickedBtn = PLAY_MENU_EMOTION;
					addDirtyRegion();
				//设置点击区域；
				}else if(mBtn2Rect.contains(a_event.getX(), a_event.getY())){
					m_nClickedBtn = PLAY_MENU_SET;
					addDirtyRegion();
					//截屏按钮；
				}else if (mBtn3Rect.contains(a_event.getX(), a_event.getY())) {
					m_nClickedBtn = PLAY_MENU_CAPTURE;
					addDirtyRegion();
				}else if (mBtn4Rect.contains(a_event.getX(), a_event.getY())) {//返回大厅按钮；
					m_nClickedBtn = PLAY_MENU_LOBBY;
					addDirtyRegion();
				}else {//为打开时,且没有在上面自定义的区域内点下时；属于其他区域；
					// A press outside the items while open records the menu code but requests no
					// redraw.
					m_nClickedBtn = PLAY_MENU_MENU;
				}
			}else {
				m_nClickedBtn = PLAY_MENU_MENU;
				addDirtyRegion();
			}
			// A touch down is always consumed, whether or not it hits an item.
			return true;
		}
		case MotionEvent.ACTION_UP:{
			if (Logger.enabled)Logger.log(this.getTag(), "doTouch IN, MotionEvent.ACTION_UP, isTouchDown="+this.isTouchDown());
			// The release is acted on only after a press this component registered.
			if (this.isTouchDown()) {
				m_nTouchState = 0;
				//菜单打开时状态；
				if (isOpened()) {
					//设置点击区域；
					if(mBtn2Rect.contains(a_event.getX(), a_event.getY())){
						if (this.m_Listener!=null) {
							this.m_Listener.onClickMenuView(PLAY_MENU_SET);
						}
						setOpen(false);
					}else if (mBtn3Rect.contains(a_event.getX(), a_event.getY())) {//截屏按钮；
						if (this.m_Listener!=null) {
							this.m_Listener.onClickMenuView(PLAY_MENU_CAPTURE);
						}
						setOpen(false);
					}else if(mBtn1Rect.contains(a_event.getX(), a_event.getY())){//emotion表情点下区域；
						if (this.m_Listener!=null) {
							this.m_Listener.onClickMenuView(PLAY_MENU_EMOTION);
						}
						setOpen(false);
					}else if (mBtn4Rect.contains(a_event.getX(), a_event.getY())) {//返回大厅按钮；
						if (this.m_Listener!=null) {
							this.m_Listener.onClickMenuView(PLAY_MENU_LOBBY);
						}
						setOpen(false);
					}else {//为打开时,且没有在上面自定义的区域内点下时；属于其他区域，即取消菜单状态；
						setOpen(false);
						m_nClickedBtn = PLAY_MENU_MENU;
					}
				}else {//未打开;
					// Releasing on the closed button opens the menu, widening the bounds to the
					// full screen.
					setOpen(true);
				}
				return true;
			}			
			// A release without a registered press, and any other action, is not consumed.
			break;
		}
		default:
			break;
		}
		
		return false;
	}
	

	public int getClickedBtn() {
		return m_nClickedBtn;
	}
	

	protected void init() {
		//设置背景图按钮高宽；
		mMenuBtnWidth = JJDimenGame.MAHJONG_PLAY_MENU_BTN_MENU_WIDTH;
		mMenuBtnHeight = JJDimenGame.MAHJONG_PLAY_MENU_BTN_MENU_HEIGTH;
		
		//设置背景图高宽；
		mBgHeight = JJDimenGame.MAHJONG_PLAY_MENU_BG_HEIGHT;
		mBgWdith = JJDimenGame.MAHJONG_PLAY_MENU_BG_WIDTH;
		
		//设置截屏按钮高宽；
		this.mBtnHeight = JJDimenGame.MAHJONG_PLAY_MENU_BTN_CAPTURE_HEIGTH;
		this.mBtnWidth = JJDimenGame.MAHJONG_PLAY_MENU_BTN_CAPTURE_WIDTH;
		
		this.mBtnRectWidth = JJDimenGame.MAHJONG_PLAY_MENU_BTN_RECT_WIDTH;
		this.mBtnRectHeight = JJDimenGame.MAHJONG_PLAY_MENU_BTN_RECT_HEIGHT;
		
		// The closed menu button sits at a fixed screen position given by the dimension constants.
		int left = JJDimenGame.MAHJONG_PLAY_MENU_BTN_MENU_LEFT;
		int top = JJDimenGame.MAHJONG_PLAY_MENU_BTN_MENU_TOP;
		
		//设置菜单按钮位置区域；
		mMenuClosedRect = new Rect(left, top, left+mMenuBtnWidth, top+mMenuBtnHeight);
		
		//设置背景区域；
		int bgTop = JJDimenGame.MAHJONG_PLAY_MENU_BG_TOP;
		int bgBottom = bgTop+mBgHeight;
		int bgLeft = JJDimenGame.MAHJONG_PLAY_MENU_BG_OPEN_LEFT;
		int bgRight = bgLeft + mBgWdith;
		mBgRect = new Rect(bgLeft, bgTop, bgRight, bgBottom);
		
		// The item column starts at the background's top-left corner; each row is mBtnRectHeight
		// tall and the next row starts at the previous row's bottom, e.g. a top of 100 and a row
		// height of 50 put the rows at 100, 150, 200 and 250.
		left =JJDimenGame.MAHJONG_PLAY_MENU_BG_OPEN_LEFT;
		top = JJDimenGame.MAHJONG_PLAY_MENU_BG_TOP;
		int right = left + mBtnRectWidth;
		int bottom = top+mBtnRectHeight;
		mBtn1Rect = new Rect(left, top, right, bottom);//外面矩形；
		
		//emotion button for icon
		int leftIcon = left+JJDimenGame.MAHJONG_PLAY_MENU_BTN_MARGIN_RECT_LEFT;
		int rightIcon = leftIcon+mBtnWidth;
		int topIcon = top+JJDimenGame.MAHJONG_PLAY_MENU_BTN_MARGIN_RECT_TOP;
		int bottomIcon = topIcon+mBtnHeight;
		mBtn1RectIcon = new Rect(leftIcon, topIcon, rightIcon, bottomIcon);
		
		top = bottom;
		bottom = top + mBtnRectHeight;
		mBtn2Rect = new Rect(left, top, right, bottom);
		
		//setting button for icon
		topIcon = top+JJDimenGame.MAHJONG_PLAY_MENU_BTN_MARGIN_RECT_TOP;
		bottomIcon = topIcon+mBtnHeight;
		mBtn2RectIcon = new Rect(leftIcon, topIcon, rightIcon, bottomIcon);
		
		top = bottom;
		bottom = top + mBtnRectHeight;
		mBtn3Rect = new Rect(left, top, right, bottom);
		
		//capture button for icon
		topIcon = top+JJDimenGame.MAHJONG_PLAY_MENU_BTN_MARGIN_RECT_TOP;
		bottomIcon = topIcon+mBtnHeight;
		mBtn3RectIcon = new Rect(leftIcon, topIcon, rightIcon, bottomIcon);
		
		top = bottom;
		bottom = top + mBtnRectHeight;
		mBtn4Rect = new Rect(left, top, right, bottom);
		
		//lobby button for icon
		topIcon = top+JJDimenGame.MAHJONG_PLAY_MENU_BTN_MARGIN_RECT_TOP;
		bottomIcon = topIcon+mBtnHeight;
		mBtn4RectIcon = new Rect(leftIcon, topIcon, rightIcon, bottomIcon);
	
		// Sets the initial bounds to match the current open state, the full screen when open and
		// the menu button when closed.
		if (isOpened()) {//初始化是否打开状态；
			this.setBounds(mScreenRect);
		}else {
			this.setBounds(mMenuClosedRect);
		}
		
		
	}

	public boolean isOpened() {
		return m_isOpened;
	}
	

	/**
	 * 
	 * @param l
	 * @Description 菜单按钮点击事件监听设置；
	 */
	public void setOnClickMenuView(OnClickMenuViewListener l) {
		this.m_Listener = l;
	}

	
	/**
	 * 
	 * @param a_bool
	 * @Description 打开关闭菜单状态；
	 */
	public void setOpen(boolean a_bool) {
		// Opening widens the bounds to the screen so that touches outside the menu still arrive
		// and can close it; closing shrinks them back to the button.
		this.m_isOpened = a_bool;
		if (m_isOpened) {
			this.addDirtyRegion();
			this.setBounds(mScreenRect);
		}else {
			this.addDirtyRegion();
			this.setBounds(mMenuClosedRect);
		}
	}

}
