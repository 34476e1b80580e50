/*
 * Shows one match's detail panel from a MatchItemData record: name, time, player count, awards,
 * entry fee choice, sign-up button and badge. The constructor inflates the layout, then
 * completeView sets backgrounds, findViews loads and binds the award list, and initData fills the
 * fields. Clicks go to the LobbyViewController, except the fee area, which opens a drop-down whose
 * row click stores the chosen index in m_Data and re-runs initData. update swaps in fresh data and
 * repeats findViews and initData.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.data.MatchData;
import cn.jj.mobile.common.data.MatchItemData;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.db.MatchAwardItem;
import cn.jj.service.data.model.EntryFeeItem;

import java.util.ArrayList;

public class MatchItemView extends JJView {

	static final String TAG = MatchItemView.class.getSimpleName();
	
	private LobbyViewController m_Controller = null;
	
	MatchItemData m_Data = null;
	
	/**
	 * Read by AwardListAdapter, where null gives an empty list. It is set only when product info
	 * is found for the tourney id, so a later failed lookup keeps the previous list.
	 */
	ArrayList m_AwardList = null;
	
	/**
	 * Inflation comes first because every later step finds its views by id in the inflated layout.
	 */
	public MatchItemView(Context context, LobbyViewController controller, MatchItemData data){
		super(context);
		m_Controller = controller;
		m_Data = data;
		LayoutInflater inflator =
			(LayoutInflater)getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		inflator.inflate(R.layout.match_item, this);
		
		completeView();
		findViews();
		initData();
	}
	
	final void closeEntryFeeList(){
		ListView listView = (ListView)findViewById(R.id.match_item_detail_signup_fee_list);
		if (listView != null){
			listView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs before any child sees the event. Returning false skips the children and reports the
	 * event as unhandled, so on a down event the rest of that gesture is not delivered here
	 * either. Touches inside the open list pass through normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ListView listView = (ListView)findViewById(R.id.match_item_detail_signup_fee_list);
		if (listView != null){
			if (listView.getVisibility() == View.VISIBLE){
				Rect rect = new Rect();
				listView.getGlobalVisibleRect(rect);
				// a touch outside the open fee list only closes the list
				if (!rect.contains((int)ev.getRawX(), (int)ev.getRawY())){
					closeEntryFeeList();
					return false;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void completeView(){
		setViewBg(R.id.match_item_bg_iv, R.drawable.common_dialog_bg_big);
		setViewBg(R.id.match_item_award_list, R.drawable.match_item_award_bg);
		
		StateListDrawable drawableBtn_Fee =
			ImageCache.getInstance().getSelector(R.drawable.match_item_detail_signup_fee_btn_n, R.drawable.match_item_detail_signup_fee_btn_d);
		setViewBg(R.id.match_item_detail_signup_fee_btn, drawableBtn_Fee);
		setViewBg(R.id.match_item_detail_signup_fee_type, R.drawable.match_item_detail_signup_fee_btn_n);
		
		setViewBg(R.id.match_item_a_class_img, R.drawable.lobby_match_item_a_class);
	}
	
	private void findViews(){
		TourneyProductInfo productInfo = LobbyTourneyData.getInstance().getProductInfoByTourneyId(m_Data.getTourneyID());
		if (productInfo != null){
			m_AwardList = productInfo.getAwardSchema();
		}
		
		// m_AwardList is set before the adapter is attached because ListView reads the item count
		// when the adapter is set. Each call binds a fresh adapter.
		ListView awardListView = (ListView)findViewById(R.id.match_item_award_list);
		if (awardListView != null){
			AwardListAdapter adapter = new AwardListAdapter(this);
			awardListView.setAdapter(adapter);
		}
		
		Button btnClose = (Button)findViewById(R.id.match_item_close_btn);
		if (btnClose != null){
			btnClose.setOnClickListener(this);
		}
	}

	private void initData(){
		TextView nameView = (TextView)findViewById(R.id.match_item_name);
		if (nameView != null){
			nameView.setText(m_Data.getName());
		}

		TextView timeView = (TextView)findViewById(R.id.match_item_time);
		if (timeView != null){
			timeView.setText(m_Data.getTime());
		}
		
		TextView ammountView = (TextView)findViewById(R.id.match_item_num);
		if (ammountView != null){
			ammountView.setText(m_Data.getAmount() + "人");
		}
		
		TextView feeText = (TextView)findViewById(R.id.match_item_detail_signup_fee);
		ImageView feeTypeText = (ImageView)findViewById(R.id.match_item_detail_signup_fee_type);
		RelativeLayout feeLayout = (RelativeLayout)findViewById(R.id.match_item_detail_signup_fee_layout);
		Button feeBtn = (Button)findViewById(R.id.match_item_detail_signup_fee_single);
		// One fee option with a sign-up type other than 0 shows a plain button holding its note
		// and hides the drop-down. Every other case uses the drop-down, including type 0 with one
		// option. Example: one option and type 1 gives the button, while three options and type 1
		// give the drop-down.
		if (m_Data.getEntryFeeList() != null
				&& m_Data.getEntryFeeList().size() == 1
				&& m_Data.getSignUpType() != 0){
			if (feeBtn != null){
				feeBtn.setVisibility(View.VISIBLE);
				feeBtn.setText(((EntryFeeItem)m_Data.getEntryFeeList().get(0)).getNote());
			}

			if (feeLayout != null){
				feeLayout.setVisibility(View.INVISIBLE);
			}
		}
		else {
			//隐藏单个报名费用按钮
			if (feeBtn != null){
				feeBtn.setVisibility(View.INVISIBLE);
			}
			//显示下拉列表
			if (feeLayout != null && feeText != null && feeTypeText != null){
				feeLayout.setOnClickListener(this);
				String fee = null;
				// The index must be -1 or a valid position in the list. Either -1 or a null list
				// leaves fee null, so the literal 免费 is used.
				if ((m_Data.getEntryFeeIndex() != -1) && (m_Data.getEntryFeeList() != null)){
					fee = ((EntryFeeItem)m_Data.getEntryFeeList().get(m_Data.getEntryFeeIndex())).getNote();		
				}
				if (fee == null){
					fee = "免费";
				}
		
				// Type 0 shows the disabled background with 报名条件不满足. Otherwise isHintCharge shows
				// the same text on the normal background, and only when neither applies is the fee
				// itself shown. Example: type 1, index 2 and hint off show the note of option 2.
				if (m_Data.getSignUpType() == 0){
					feeTypeText.setBackgroundResource(R.drawable.match_item_detail_signup_fee_disable_btn_select);
					feeText.setText("报名条件不满足");
				}
				else{
					if (m_Data.isHintCharge()) {
						feeTypeText.setBackgroundResource(R.drawable.match_item_detail_signup_fee_btn_select);
						feeText.setText("报名条件不满足");
					}
					else {
						feeText.setText(fee);
						feeTypeText.setBackgroundResource(R.drawable.match_item_detail_signup_fee_btn_select);
					}
				}
			}
		}
		
		Button signupBtn = (Button)findViewById(R.id.match_item_detail_signup);
		// The listener is set for every type, type 0 included, so the controller decides what a
		// tap means. A type other than 0, 1 or 2 leaves the button's background and text
		// unchanged.
		if (signupBtn != null){
			signupBtn.setOnClickListener(this);
			switch(m_Data.getSignUpType()){
			case 0:
				signupBtn.setBackgroundResource(R.drawable.common_btn_blue_small_grey_d);
				signupBtn.setText("报名");
				break;
			case 1:
				signupBtn.setBackgroundResource(R.drawable.common_btn_blue_select);
				signupBtn.setText("报名");
				break;
			case 2:
				signupBtn.setBackgroundResource(R.drawable.common_btn_red_select);
				signupBtn.setText("退赛");
				break;
			}
		}
		
		ImageView aClassImg = (ImageView)findViewById(R.id.match_item_a_class_img);
		if (aClassImg != null){
			aClassImg.setVisibility( m_Data.isAClass() ? View.VISIBLE : View.INVISIBLE );
		}
	} 
	
	/**
	 * A new adapter and row listener are attached on each opening, so the rows follow the fee list
	 * that m_Data holds at that moment.
	 */
	private void showEntryFeeList(){
		ListView listView = (ListView)findViewById(R.id.match_item_detail_signup_fee_list);
		if (listView != null){
			listView.setVisibility(View.VISIBLE);
			EntryFeeListAdapter adapter = new EntryFeeListAdapter(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new EntryFeeItemClickListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.match_item_close_btn:
			m_Controller.onCloseMatchItem();
			break;
		case R.id.match_item_detail_signup:
			m_Controller.onClickSignup();
			break;
		case R.id.match_item_detail_signup_fee_layout:
		case R.id.match_item_detail_signup_fee:
			// With sign-up type 0 the fee area asks the controller for the reason instead of
			// opening the list.
			if (m_Data.getSignUpType() == 0){
				m_Controller.onClickCantSignupReason();
			}
			else{
				showEntryFeeList();
			}
			break;
		}
	}
	
	/**
	 * Refreshes product info for the tourney id and replaces m_Data with the record MatchData
	 * returns for it. It then rebinds the award list and redraws every field.
	 */
	public void update(){
		if (m_Data != null){
			LobbyTourneyData.getInstance().getCheckedProductInfoByTourneyId(m_Data.getTourneyID());
			m_Data = MatchData.getInstance().updateTourneyData(m_Data.getTourneyID());
			findViews();
		}
		initData();
	}
	/**
	 * The award list: one line per award, its place and what it gives.
	 */
	private static class AwardListAdapter extends BaseAdapter {
		private final MatchItemView m_View;

		AwardListAdapter(MatchItemView view) {
			m_View = view;
		}

		public int getCount() {
			return m_View.m_AwardList != null ? m_View.m_AwardList.size() : 0;
		}

		public Object getItem(int position) {
			return m_View.m_AwardList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when it is a TextView. Color and text are set on every call
			// because a recycled row keeps its old values.
			TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(m_View.getContext());
			MatchAwardItem award = (MatchAwardItem) getItem(position);
			text.setTextColor(0xff202020);
			text.setText(award.getPosiString() + "  " + award.getDescription());
			return text;
		}
	}

	/**
	 * The entry fee drop-down: one line per fee option.
	 */
	private static class EntryFeeListAdapter extends BaseAdapter {
		private final MatchItemView m_View;

		EntryFeeListAdapter(MatchItemView view) {
			m_View = view;
		}

		public int getCount() {
			ArrayList list = m_View.m_Data.getEntryFeeList();
			return list != null ? list.size() : 0;
		}

		public Object getItem(int position) {
			return m_View.m_Data.getEntryFeeList().get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(m_View.getContext());
			EntryFeeItem fee = (EntryFeeItem) getItem(position);
			// Usable options draw dark and unusable ones grey.
			text.setTextColor(fee.getUseable() ? 0xff202020 : 0xff9a9a9a);
			text.setText(fee.getNote());
			return text;
		}
	}

	/**
	 * Choosing a fee option makes it the sign-up fee, closes the drop-down and redraws.
	 */
	private static class EntryFeeItemClickListener implements AdapterView.OnItemClickListener {
		private final MatchItemView m_View;

		EntryFeeItemClickListener(MatchItemView view) {
			m_View = view;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position equals the fee index because the adapter maps row n to list element
			// n. Closing first and then calling initData redraws the fee text from the new index.
			m_View.m_Data.setEntryFeeIndex(position);
			m_View.closeEntryFeeList();
			m_View.initData();
		}
	}

}
