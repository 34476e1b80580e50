/*
 * Shows a page of up to four match slots. Each slot is a fixed set of views whose ids sit in one
 * row of RES_ID and are picked by the ID_ column constants. addItem appends a MatchItemData and
 * fills the slot at its index, clean empties the list and hides every slot, and a slot click hands
 * the data at the same index to the LobbyViewController. The constructor sets icon backgrounds and
 * scales the slot backgrounds, and onMeasure reuses the first measured size.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.data.MatchItemData;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MatchListGalleryItemView extends JJView {
	
	private static final String TAG = MatchListGalleryItemView.class.getSimpleName();
	/**
	 * Column indexes into each RES_ID row. They must follow the order of the ids in every row.
	 */
	private static final int ID_MAIN = 0;
	private static final int ID_BG = 1;
	private static final int ID_NUM = 2;
	private static final int ID_TIME = 3;
	private static final int ID_TYPE = 4;
	private static final int ID_NAME = 5;
	private static final int ID_STATE = 6;
	private static final int ID_STATE_ICON = 7;
	private static final int ID_SIGNED_ICON = 8;
	
	private LobbyViewController m_Controller = null;
	
	/**
	 * Slot i shows element i. Only the first four elements can be shown, since RES_ID has four
	 * rows.
	 */
	List m_Data = new ArrayList();
	
	int[][] RES_ID=new int[][]{
			{R.id.lobby_match_list_gallery_item_1,
				R.id.lobby_match_list_item_bg_1,
				R.id.lobby_match_item_num_1,
				R.id.lobby_match_item_time_1,
				R.id.lobby_match_item_award_type_1,
				R.id.lobby_match_item_name_1,
				R.id.lobby_match_item_status_1,
				R.id.lobby_match_item_status_icon_1,
				R.id.lobby_match_item_signed_icon_1,
			},
			{R.id.lobby_match_list_gallery_item_2,
				R.id.lobby_match_list_item_bg_2,
				R.id.lobby_match_item_num_2,
				R.id.lobby_match_item_time_2,
				R.id.lobby_match_item_award_type_2,
				R.id.lobby_match_item_name_2,
				R.id.lobby_match_item_status_2,
				R.id.lobby_match_item_status_icon_2,
				R.id.lobby_match_item_signed_icon_2,
			},
			{R.id.lobby_match_list_gallery_item_3,
				R.id.lobby_match_list_item_bg_3,
				R.id.lobby_match_item_num_3,
				R.id.lobby_match_item_time_3,
				R.id.lobby_match_item_award_type_3,
				R.id.lobby_match_item_name_3,
				R.id.lobby_match_item_status_3,
				R.id.lobby_match_item_status_icon_3,
				R.id.lobby_match_item_signed_icon_3,
			},
			{R.id.lobby_match_list_gallery_item_4,
				R.id.lobby_match_list_item_bg_4,
				R.id.lobby_match_item_num_4,
				R.id.lobby_match_item_time_4,
				R.id.lobby_match_item_award_type_4,
				R.id.lobby_match_item_name_4,
				R.id.lobby_match_item_status_4,
				R.id.lobby_match_item_status_icon_4,
				R.id.lobby_match_item_signed_icon_4,
			},
	};
	
	public MatchListGalleryItemView(Context context, LobbyViewController controller) {
		super(context);
		m_Controller = controller;
	
		LayoutInflater inflator =
			(LayoutInflater)getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		inflator.inflate(R.layout.lobby_match_list_gallery_item, this);
		
		completeView();
		setLayout();
	}
	
	private void initData(int i){
		Logger.log(TAG,"initData IN, index=" + i);
		// Index i must name an existing element and a slot row. Example: with four items held, a
		// fifth addItem calls initData(4), which fails the RES_ID.length check, so the item is
		// stored but never shown.
		if ((m_Data != null) && (m_Data.size() > i) && (i >= 0) && (i < RES_ID.length)){
			MatchItemData data = (MatchItemData)m_Data.get(i);
			if (data == null){
				Logger.log(TAG,"initData, data is null");
				return;
			}
			
			RelativeLayout item = (RelativeLayout)findViewById(RES_ID[i][ID_MAIN]);
			if (item != null){
				Logger.log(TAG,"initData, VISIBLE");
				// Each call attaches a new touch listener. The tag holds the slot index, while
				// onClick picks the data by view id.
				item.setTag(i);
				item.setVisibility(View.VISIBLE);
				item.setOnClickListener(this);
				item.setOnTouchListener(new GalleryItemTouchListener(this));
			}
			
			ImageView bg = (ImageView)findViewById(RES_ID[i][ID_BG]);
			if (bg != null){
				bg.setBackgroundResource(R.drawable.lobby_match_item_normal_bg_n);
			}
			ImageView signedIcon = (ImageView)findViewById(RES_ID[i][ID_SIGNED_ICON]);
			if (signedIcon != null){
				signedIcon.setVisibility(data.getSignUpType() == 2 ? View.VISIBLE : View.INVISIBLE);
			}

			TextView ammountView = (TextView)findViewById(RES_ID[i][ID_NUM]);
			if (ammountView != null){
				ammountView.setText(data.getAmount() + "人");
				ammountView.setTextColor(0x9affffff);
			}
			
			TextView timeView = (TextView)findViewById(RES_ID[i][ID_TIME]);
			if (timeView != null){
				String time = "";
				// Island matches take precedence, then timely, then fixed, and a match that is
				// none of the three gets empty text. Example: a timely match with a minimum of 6
				// players shows 满6人开赛.
				if(data.isIsland()){
					time = "散桌";
				}else if(data.isIsTimely()){
					time = "满" + data.getMinPlayer() + "人开赛";
				}else if(data.isIsFixed()){
					time = data.getTime();
				}
				Logger.log(TAG,"init match Data time is " + time + ".");
				timeView.setText(time);
				timeView.setTextColor(0x9affffff);
			} 

			Logger.log(TAG, "initData IN, index=" + i + ",data.getIconType()=" + data.getIconType());
			
			TextView nameView = (TextView)findViewById(RES_ID[i][ID_NAME]);
			if (nameView != null){
				nameView.setTextColor(0xffffffff);
				nameView.setText(data.getName());
			}
			
			TextView stateText = (TextView)findViewById(RES_ID[i][ID_STATE]);
			ImageView statusImg = (ImageView)findViewById(RES_ID[i][ID_STATE_ICON]);;
			// The status icon is hidden in every case here.
			if (statusImg != null){
				statusImg.setVisibility(View.GONE);
			}
			if (stateText != null){
				Logger.log(TAG,"initData getSignUpType is " + data.getSignUpType());
				switch(data.getSignUpType()){
				case 2:
					stateText.setText(data.getBrand());
					stateText.setTextColor(0x9affffff);
					break;
				default:
					stateText.setText(data.getBrand());
					stateText.setTextColor(0x9affffff);
					break;
				}
			}
		}
		Logger.log(TAG,"initData OUT, index=" + i);
	}
	
	/**
	 * Appends, then fills the slot for the new last index, so items fill slots in call order
	 * starting after the last clean.
	 */
	public void addItem(MatchItemData data){
		m_Data.add(data);
		initData(m_Data.size() - 1);
	}
	
	/**
	 * Only hides the slots; their texts and listeners stay until addItem refills them from slot 0.
	 * Hidden slots receive no touches, so a click always targets a slot that holds data.
	 */
	public void clean(){
		m_Data.clear();
		for(int i = 0; i < RES_ID.length; i++){
			RelativeLayout item = (RelativeLayout)findViewById(RES_ID[i][ID_MAIN]);
			if (item != null){
				item.setVisibility(INVISIBLE);
			}
		}
	}
	
	/**
	 * Sets the status and signed icon backgrounds of all four slots once. initData only toggles
	 * their visibility.
	 */
	public void completeView(){
		setViewBg(R.id.lobby_match_item_status_icon_1, R.drawable.lobby_match_item_cannot_sign_icon);
		setViewBg(R.id.lobby_match_item_status_icon_2, R.drawable.lobby_match_item_cannot_sign_icon);
		setViewBg(R.id.lobby_match_item_status_icon_3, R.drawable.lobby_match_item_cannot_sign_icon);
		setViewBg(R.id.lobby_match_item_status_icon_4, R.drawable.lobby_match_item_cannot_sign_icon);
		
		setViewBg(R.id.lobby_match_item_signed_icon_1, R.drawable.lobby_match_item_signed_icon);
		setViewBg(R.id.lobby_match_item_signed_icon_2, R.drawable.lobby_match_item_signed_icon);
		setViewBg(R.id.lobby_match_item_signed_icon_3, R.drawable.lobby_match_item_signed_icon);
		setViewBg(R.id.lobby_match_item_signed_icon_4, R.drawable.lobby_match_item_signed_icon);
	}

	@Override
	public void onClick(View v) {
		Logger.log(TAG, "onClick in,id=" + v.getId());
		switch(v.getId()){
		case R.id.lobby_match_list_gallery_item_1:
			m_Controller.onClickMatchItem((MatchItemData)m_Data.get(0));
			break;
		case R.id.lobby_match_list_gallery_item_2:
			m_Controller.onClickMatchItem((MatchItemData)m_Data.get(1));
			break;
		case R.id.lobby_match_list_gallery_item_3:
			m_Controller.onClickMatchItem((MatchItemData)m_Data.get(2));
			break;
		case R.id.lobby_match_list_gallery_item_4:
			m_Controller.onClickMatchItem((MatchItemData)m_Data.get(3));
			break;
		}
	}
	
	/**
	 * Zero in either field means no size is cached yet.
	 */
	private int measureHeight = 0;
	private int measureWeight = 0;

	// the size measured first is cached and reused for later passes
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.log("Perform", TAG + ", onMeasure");
		// Once both values are nonzero the incoming specs are ignored, so later changes in the
		// parent's size do not resize this view. A first result with zero width or height is
		// measured again on the next pass.
		if (measureWeight != 0 && measureHeight != 0) {
			setMeasuredDimension(measureWeight, measureHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			measureWeight = getMeasuredWidth();
			measureHeight = getMeasuredHeight();
		}
	}
	
	/**
	 * Runs from the constructor, before the first layout pass, so the edited params take effect
	 * then without a new layout request. Each background image must carry RelativeLayout params or
	 * the cast fails.
	 */
	public void setLayout(){
		int [] bgRes=new int[]{
				R.id.lobby_match_list_item_bg_1,
				R.id.lobby_match_list_item_bg_2,
				R.id.lobby_match_list_item_bg_3,
				R.id.lobby_match_list_item_bg_4
			};

		for(int i = 0; i < bgRes.length; i++){
			ImageView imgv = (ImageView)findViewById(bgRes[i]);
			if (imgv != null){
				RelativeLayout.LayoutParams layoutparams =  (RelativeLayout.LayoutParams) imgv.getLayoutParams();
				// Both sizes go through JJDimen.getRatePx rather than being used as raw pixels.
				layoutparams.width = JJDimen.getRatePx(222);
				layoutparams.height = JJDimen.getRatePx(93);
			}
			
		}
	}

	/**
	 * Dims a match slot while it is pressed; the click itself goes to onClick.
	 */
	private static class GalleryItemTouchListener implements View.OnTouchListener {
		private final MatchListGalleryItemView m_View;

		GalleryItemTouchListener(MatchListGalleryItemView view) {
			m_View = view;
		}

		/**
		 * Returning false leaves the event unconsumed, so the slot still runs its own click
		 * handling and onClick fires. The alpha is restored on up or cancel.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.7f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha(1.0f);
				break;
			}
			return false;
		}
	}

}
