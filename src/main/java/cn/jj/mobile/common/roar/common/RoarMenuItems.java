package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;

/**
 * Draws a vertical list of text items over a background drawable and reports a touch-down on an
 * item to the listener as a 1-based type.
 */
public class RoarMenuItems extends View {
	private final String 							TAG = "RoarMenuItems";
	private String[] 								m_nMenuItemStr;
	private int 							 		m_nMenuItemNum;
	private int 									m_nMenuItemHeight;
	private int										m_nMenuListHeight=0;
	private int										menuListBgId = 0;
	private Rect 									m_nMenuListRect = new Rect();
	private Paint									paint = new Paint();
	private Rect									m_nMenuSeperatorRect = new Rect();
	private int 									m_nSeperatorLineHeight;
	private int 									m_nMenuListWidth;
	private int 									m_nMenuItemFontSize;
	private int 									m_nMenuItemStrMarginLeft;
	private int										m_nSeperatorResId=0;
	private int 									m_nMenuListLeft = 0;
	private int 									m_nMenuListTop = 0;
	private final int								MENU_ITEM_MAX_NUM = 10;
	private Rect[]									m_nMenuItemRects = new Rect[MENU_ITEM_MAX_NUM] ;
	private int 									m_nMenuItemRealNum = 0;
	private int										m_nMenuListMarginBgTop;
	private int 									m_nMenuListMarginBgBottom;
	private OnClickRoarMenuItemListener				m_Listen = null;
	private boolean 								m_bCenterFlag = false;  //false == no center, true == center
	
	// menu item types passed to the listener
	public static final int TYPE_BTN_MENU_ITEM_1 = 1;
	public static final int TYPE_BTN_MENU_ITEM_2 = 2;
	public static final int TYPE_BTN_MENU_ITEM_3 = 3;
	public static final int TYPE_BTN_MENU_ITEM_4 = 4;
	public static final int TYPE_BTN_MENU_ITEM_5 = 5;
	public static final int TYPE_BTN_MENU_ITEM_6 = 6;
	public static final int TYPE_BTN_MENU_ITEM_7 = 7;
	public static final int TYPE_BTN_MENU_ITEM_8 = 8;
	public static final int TYPE_BTN_MENU_ITEM_9 = 9;
	public static final int TYPE_BTN_MENU_ITEM_10 = 10;
	
	/**
	 * MenuItems' onClick listener.
	 */
	public interface OnClickRoarMenuItemListener {

		/**
		 * @param menuitems
		 *            the clicked menu
		 * @param type
		 *            item type, from 1 to n
		 */
		void onClickRoarMenuItem(RoarMenuItems menuitems, int type);
	}
	
	/**
	 * @param context						context
	 * @param a_nMenuListLeft				MenuList Left
	 * @param a_nMenuListTop				MenuList Top
	 * @param a_sMenuItemStr				MenuItems String
	 * @param a_nMenuItemNum				number of items
	 * @param a_nMenuListWidth				width of MenuList
	 * @param a_nMenuItemHeight				height of each item
	 * @param a_nMenuItemFontSize			font size of each item
	 * @param a_nMenuItemStrMarginLeft		MarginLeft of each item from Rect's left to item String's left
	 * @param a_nSeperatorLineHeight		height of seperator line
	 * @param a_nFgColor					MenuItems String color
	 * @param a_nSrcResId					MenuList Bg ID
	 * @param a_nSeperatorResId				seperator line resId
	 * @param a_bCenterFlag				center flag
	 */
	public RoarMenuItems(final Context context, int a_nMenuListLeft, int a_nMenuListTop, final String[] a_sMenuItemStr
			, int a_nMenuItemNum, int a_nMenuListWidth, int a_nMenuItemHeight, int a_nMenuItemFontSize, int a_nMenuItemStrMarginLeft
			, int a_nSeperatorLineHeight, int a_nFgColor, int a_nSrcResId, int a_nSeperatorResId, boolean a_bCenterFlag){
		super(context);//调用父类相应的构造函数
		m_nMenuListLeft = a_nMenuListLeft;
		m_nMenuListTop = a_nMenuListTop;
		m_nMenuItemStr = a_sMenuItemStr;
		m_nMenuItemNum = a_nMenuItemNum;
		m_nMenuListWidth = a_nMenuListWidth;	
		m_nMenuItemHeight = a_nMenuItemHeight;
		m_nMenuItemFontSize = a_nMenuItemFontSize;
		m_nMenuItemStrMarginLeft = a_nMenuItemStrMarginLeft;
		m_nSeperatorLineHeight = a_nSeperatorLineHeight;	
		menuListBgId = a_nSrcResId;
		m_nSeperatorResId = a_nSeperatorResId;
		m_bCenterFlag = a_bCenterFlag;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(a_nFgColor);
		// Must run after every field above is set, because it reads them; item rects are computed
		// once here and never re-laid out later.
		initLoc();
	}

	//初始化坐标，按当前需求排列，竖着从上到下
	private void initLoc(){
		m_nMenuListMarginBgTop = MainController.getDimen(R.dimen.roar_main_menu_list_margin_bg_top);
		m_nMenuListMarginBgBottom = MainController.getDimen(R.dimen.roar_main_menu_list_margin_bg_bottom);

		// N items have N-1 separators between them, so one separator height is taken off. Example:
		// margins 10 and 10, 3 items of 40, separator 2 gives 10 + 3*42 - 2 + 10 = 144.
		m_nMenuListHeight = m_nMenuListMarginBgTop + m_nMenuItemNum * (m_nMenuItemHeight+m_nSeperatorLineHeight) - m_nSeperatorLineHeight+m_nMenuListMarginBgBottom;
		Logger.log(TAG,"intiLoc ,m_nMenuListHeight="+m_nMenuListHeight+",m_nMenuListMarginBgTop="+m_nMenuListMarginBgTop);
		m_nMenuListRect.top = m_nMenuListTop ;
		m_nMenuListRect.left = m_nMenuListLeft;
		m_nMenuListRect.bottom = m_nMenuListRect.top + m_nMenuListHeight;
		m_nMenuListRect.right = m_nMenuListRect.left + m_nMenuListWidth;
		// At most length, that is 10, items are laid out; items past that are neither drawn nor
		// hit-tested.
		m_nMenuItemRealNum = m_nMenuItemNum > m_nMenuItemRects.length ? m_nMenuItemRects.length : m_nMenuItemNum; 
		Logger.log(TAG,"initLoc nMenuItemNum=" + m_nMenuItemRealNum+",m_nMenuListRect.top=" + m_nMenuListRect.top+", m_nMenuListRect.left="+m_nMenuListRect.left+",m_nMenuListRect="+m_nMenuListRect);
		int listTop = m_nMenuListRect.top + m_nMenuListMarginBgTop;
		Logger.log(TAG,"initLoc ,listTop="+listTop);
		for(int i=0; i<m_nMenuItemRealNum; i++){
			// Item i spans listTop + i*(h+sep) to that plus h, leaving a sep-high gap below it.
			// Example: h=40, sep=2, listTop=10 gives item 1 from 52 to 92.
			m_nMenuItemRects[i] = new Rect(m_nMenuListRect.left, (m_nMenuItemHeight + m_nSeperatorLineHeight)*i + listTop 
					, m_nMenuListRect.right, m_nMenuItemHeight * (i+1) + listTop+(i*m_nSeperatorLineHeight));		
			Logger.log(TAG,"initLoc i="+i+",m_nMenuItemRect="+m_nMenuItemRects[i]);
		}	
	}
	
	@Override
	public void onDraw(Canvas a_nCanvas) {
		super.onDraw(a_nCanvas);
		Logger.log(TAG,"onDraw IN");
		a_nCanvas.save();
		Logger.log(TAG,"onDraw IN 2");
		Drawable bgImg = MainController.getInstance().getContext().getResources().getDrawable(menuListBgId);
		Rect bgRect = m_nMenuListRect;	
		bgImg.setBounds(bgRect);
		bgImg.draw(a_nCanvas);
		Logger.log(TAG,"bgRect="+bgImg.getBounds());
		paint.setTextSize(m_nMenuItemFontSize);
		// Vertical padding that centers a font-size box in the item. Example: height 40, font 20
		// gives 10, so the baseline sits at top+30.
		int flag = (m_nMenuItemHeight - m_nMenuItemFontSize)/2;
		int nMenuItemStrLeft = m_nMenuListLeft + m_nMenuItemStrMarginLeft;//default no center
		// separator line is inset by 4px on each side
		m_nMenuSeperatorRect.left = m_nMenuListRect.left+4;
		m_nMenuSeperatorRect.right = m_nMenuListRect.right-4;
		for(int i=0; i<m_nMenuItemRealNum; i++){
			// Once centering is on, the left edge is recomputed per item from its measured width.
			// Example: width 200, text 80, left 0 gives 60.
			if(true == m_bCenterFlag){   //if true, change nMenuItemStrLeft to center 
     			// m_nMenuItemStr must hold at least m_nMenuItemRealNum entries, or this index
     			// throws.
     			int strLen = (int)paint.measureText(m_nMenuItemStr[i]);
				nMenuItemStrLeft = (m_nMenuListWidth - strLen)/2 + m_nMenuListLeft;
			}
			a_nCanvas.drawText(m_nMenuItemStr[i], nMenuItemStrLeft, m_nMenuItemRects[i].top+flag+m_nMenuItemFontSize, paint);
			Logger.log(TAG,"doDraw i="+i
					+"nMenuItemStrLeft="+nMenuItemStrLeft
					+", nMenuItemStrBottom="+(m_nMenuItemRects[i].top+flag+m_nMenuItemFontSize));
			// 是否需要画分割线，最后一个Item下面不需要
			if(i<m_nMenuItemRealNum-1){
				// The separator fills the gap initLoc left under item i, so its height must match
				// m_nSeperatorLineHeight.
				m_nMenuSeperatorRect.top = m_nMenuItemRects[i].bottom;
				m_nMenuSeperatorRect.bottom = m_nMenuSeperatorRect.top + m_nSeperatorLineHeight;
				a_nCanvas.drawBitmap(ImageCache.getInstance().getBitmap(m_nSeperatorResId), null, m_nMenuSeperatorRect, paint);
			}
		}
		a_nCanvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		Logger.log(TAG,"doTouch x=" + x + "y="+y+", event.getAction()="+event.getAction());
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// Only ACTION_DOWN selects; move and up events never notify the listener.
			for(int i=0; i<m_nMenuItemRealNum; i++){
				if(m_nMenuItemRects[i].contains(x, y)){
					Logger.log(TAG,"doTouch onClick IN, i="+i);
					if(m_Listen != null){
						m_Listen.onClickRoarMenuItem(this, i+1);//get type value from 1 to n
					}
					// Stops at the first hit, so overlapping rects report only the lower index.
					break;
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * @param l					listener called with this view and the item type
	 */
	public void setOnClickListen(OnClickRoarMenuItemListener l){
		// Passing null stops notifications, because the touch handler checks for null.
		m_Listen = l;
	}
}
