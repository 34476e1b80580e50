/*
 * Shows a menu of five entries, each a row layout plus an icon button, and reports a tap on either
 * as one of the ITEM_ID_ values to an OnClickListener. Two further constructors wrap narrower
 * listener interfaces into that listener and react only to the roar and roar bar entries. Each
 * time the window becomes visible, the view asks JJServiceInterface for the unread roar count and
 * shows or hides the new-message marker.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.service.JJServiceInterface;

public class MenuRoarView extends JJView {
	
	/**
	 * Values passed to OnClickListener.onClick, one per menu entry.
	 */
	public static final int ITEM_ID_ROAR = 1;
	public static final int ITEM_ID_HONOR = 2;
	public static final int ITEM_ID_IKNOW = 3;
	public static final int ITEM_ID_NEWS = 4;
	public static final int ITEM_ID_ROAR_BAR = 5;
	
	/**
	 * Called from onClick without a null check, so every constructor must supply one.
	 */
	private OnClickListener m_Listener = null;

	/**
	 * Inflation comes first so that the lookups in completeView and setupListener find their
	 * views.
	 */
	public MenuRoarView(Context context, OnClickListener l) {
		super(context);
		m_Listener = l;
		LayoutInflater inflator =
				(LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		inflator.inflate(R.layout.lobby_roar_menu, this);
		completeView();
		setupListener();
	}
	
	/**
	 * Each icon gets a selector that ImageCache builds from a pair of drawables, while the arrow
	 * gets a single drawable.
	 */
	private void completeView(){
		setViewBg(R.id.roar_menu_bg_arrow_iv, R.drawable.lobby_menu_bg_arrow);
		setViewBg(R.id.roar_menu_item_news_icon, ImageCache.getInstance().getSelector(R.drawable.lobby_news_btn_n, R.drawable.lobby_news_btn_d)); 	
		setViewBg(R.id.roar_menu_item_honor_icon, ImageCache.getInstance().getSelector(R.drawable.lobby_honor_btn_n, R.drawable.lobby_honor_btn_d));
		setViewBg(R.id.roar_menu_item_roar_icon, ImageCache.getInstance().getSelector(R.drawable.roar_menu_roar_btn_n, R.drawable.roar_menu_roar_btn_d));
		setViewBg(R.id.roar_menu_item_iknow_icon, ImageCache.getInstance().getSelector(R.drawable.lobby_question_btn_n, R.drawable.lobby_question_btn_d));
		setViewBg(R.id.roar_menu_item_roar_bar_icon, ImageCache.getInstance().getSelector(R.drawable.lobby_roar_bar_btn_n, R.drawable.lobby_roar_bar_btn_d));
	}
	
	/**
	 * Both the row layout and its icon button are registered, so a tap on either lands in onClick.
	 * A missing view is skipped.
	 */
	private void setupListener(){
        //设置监听
        RelativeLayout l = (RelativeLayout)findViewById(R.id.roar_menu_item_roar_icon_layout);
        if (l != null){
        	l.setOnClickListener(this);
        }
        ImageButton btn = (ImageButton)findViewById(R.id.roar_menu_item_roar_icon); 
    	if (btn != null){
    		btn.setOnClickListener(this);
    	}
    	
    	l = (RelativeLayout)findViewById(R.id.roar_menu_item_honor_icon_layout);
        if (l != null){
        	l.setOnClickListener(this);
        }
    	btn = (ImageButton)findViewById(R.id.roar_menu_item_honor_icon);
    	if (btn != null){
    		btn.setOnClickListener(this);
    	}
    	
    	l = (RelativeLayout)findViewById(R.id.roar_menu_item_iknow_icon_layout);
        if (l != null){
        	l.setOnClickListener(this);
        }
    	btn = (ImageButton)findViewById(R.id.roar_menu_item_iknow_icon);
    	if (btn != null){
    		btn.setOnClickListener(this);
    	}
    	
      	l = (RelativeLayout)findViewById(R.id.roar_menu_item_news_icon_layout);
        if (l != null){
        	l.setOnClickListener(this);
        }
    	btn = (ImageButton)findViewById(R.id.roar_menu_item_news_icon);
    	if (btn != null){
    		btn.setOnClickListener(this);
    	}
    	
        l = (RelativeLayout)findViewById(R.id.roar_menu_item_roar_bar_icon_layout);
        if (l != null){
        	l.setOnClickListener(this);
        }
    	btn = (ImageButton)findViewById(R.id.roar_menu_item_roar_bar_icon);
    	if (btn != null){
    		btn.setOnClickListener(this);
    	}
	}

	@Override
	public void onClick(View v) {
		// Row and icon ids map to the same ITEM_ID value, so the listener cannot tell which of the
		// two was tapped.
		switch(v.getId()){
		case R.id.roar_menu_item_roar_icon_layout:
		case R.id.roar_menu_item_roar_icon:
			m_Listener.onClick(ITEM_ID_ROAR);
			break;
		case R.id.roar_menu_item_honor_icon_layout:	
		case R.id.roar_menu_item_honor_icon:
			m_Listener.onClick(ITEM_ID_HONOR);
			break;
		case R.id.roar_menu_item_iknow_icon_layout:	
		case R.id.roar_menu_item_iknow_icon:
			m_Listener.onClick(ITEM_ID_IKNOW);
			break;
		case R.id.roar_menu_item_news_icon_layout:	
		case R.id.roar_menu_item_news_icon:
			m_Listener.onClick(ITEM_ID_NEWS);
			break;
		case R.id.roar_menu_item_roar_bar_icon_layout:	
		case R.id.roar_menu_item_roar_bar_icon:
			m_Listener.onClick(ITEM_ID_ROAR_BAR);
			break;
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Refreshing here keeps the marker current each time the menu is shown again.
		if(visibility == VISIBLE){
			updateRoarMsgNum();
		}
	}
	
	public void updateRoarMsgNum(){
		ImageView imageMsgNew = (ImageView)findViewById(R.id.roar_menu_item_roar_note_new);
		if(imageMsgNew != null){
			int unreadMsg = JJServiceInterface.getInstance().askGetUnReadRoarMsgNum();
			// Any count other than 0 shows the marker. For example, 3 unread messages show it and
			// 0 hides it.
			if(unreadMsg == 0){
				imageMsgNew.setVisibility(View.INVISIBLE);
			}else{
				imageMsgNew.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Receives one of the ITEM_ID_ constants. This nested type is separate from
	 * View.OnClickListener, which is what the view passes to setOnClickListener.
	 */
	public interface OnClickListener{
		public void onClick(int id);
	}

	/**
	 * The lobby's listener: the roar item opens the roar view, the roar bar item goes there
	 * directly.
	 */
	public interface OnClickRoarMenu {
		public void onClickRoarView();
		public void onClickDirect();
	}

	/**
	 * The main menu's listener: the roar item opens the old roar, the roar bar item the new one.
	 */
	public interface onClickMenuRoarViewListener {
		public void onClickRoarOld();
		public void onClickRoarNew();
	}

	/**
	 * Honor, iknow and news taps reach the wrapper but call nothing on l.
	 */
	public MenuRoarView(Context context, final OnClickRoarMenu l) {
		this(context, new OnClickListener() {
			public void onClick(int id) {
				if (id == ITEM_ID_ROAR) {
					l.onClickRoarView();
				} else if (id == ITEM_ID_ROAR_BAR) {
					l.onClickDirect();
				}
			}
		});
	}

	/**
	 * Uses the same mapping as the constructor above, so the other three ids are ignored.
	 */
	public MenuRoarView(Context context, final onClickMenuRoarViewListener l) {
		this(context, new OnClickListener() {
			public void onClick(int id) {
				if (id == ITEM_ID_ROAR) {
					l.onClickRoarOld();
				} else if (id == ITEM_ID_ROAR_BAR) {
					l.onClickRoarNew();
				}
			}
		});
	}

}
