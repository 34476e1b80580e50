/*
 * A card-recharge form page: it fills the card number and password from the controller, shows a
 * fixed card amount from MainController and the user's gold, and on submit hands the fields plus
 * scheme and mid ids to the controller's sureCharge. Two text watchers copy every edit back to the
 * controller, so the controller always holds what is typed. The pay notice is split on "#", and
 * two or more parts are cycled through the note text by a Runnable on the main handler, which
 * restarts when the window becomes visible again. After a result, updatePrompt hides the input
 * form and shows a prompt, and one back press restores the form.
 */
package cn.jj.mobile.games.view.pay;

import android.text.TextWatcher;
import android.text.Editable;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.impl.ISZFChargeView;
import cn.jj.mobile.common.pay.szf.SZFChargeUnicomViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.view.MainFrameView;
import cn.jj.service.data.db.PayConfigItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

public class SZFChargeUnicomView extends MainFrameView implements ISZFChargeView {

	private static final String TAG = "SZFChargeUnicomView";
	
	//Controller
	SZFChargeUnicomViewController m_Controller = null;
	
	//可见性
	boolean m_bAvaiable = true;
	
	//滚动
	int index = 0;
	/**
	 * Set only when the notice has two or more parts; non-null means rotation should run while
	 * visible.
	 */
	String[] arrNote = null;
	/**
	 * A single shared instance, so removeCallbacks can cancel any pending run of it before it is
	 * posted again.
	 */
	private final NoteRotator m_NoteRotator = new NoteRotator(this);
	
	public SZFChargeUnicomView(Context context, SZFChargeUnicomViewController c){
		// The view is built on the activity from MainController, not on the passed context; fields
		// are filled, then the button background is set, then sizes are applied.
		super(MainController.getInstance().getActivity());
		m_Controller = c;
		
		initData();
		
		completeView();
		
		setLayout();
	}
	
	/**
	 * 补全View（例如：背景）
	 */
	private void completeView() {
		// Gives the submit button a state selector built by ImageCache from two drawables.
		setViewBg(R.id.btn_szf_card_unicom_charge_submit, ImageCache
				.getInstance().getSelector(R.drawable.common_btn_long_green_n,
						R.drawable.common_btn_long_green_d));
	}

	/**
	 * 数据初始化
	 */
	private void initData(){
		
		EditText input = (EditText)findViewById(R.id.szf_card_unicom_charge_card_no);
		if (input != null){
			input.setText(m_Controller.getCardNo());
		}
		
		input = (EditText)findViewById(R.id.szf_card_unicom_charge_card_pw);
		if (input != null){
			input.setText(m_Controller.getPassword());
		}
		
		TextView tv = (TextView)findViewById(R.id.szf_card_unicom_charge_card_amount);
		if (tv != null){
			tv.setText(String.valueOf(MainController.getInstance().getSZFChargeUnicomCardAmount()));
		}
		
		// A null item leaves the note text as the layout defines it.
		PayConfigItem item = JJServiceInterface.getInstance().askGetPayConfigItem(128);
		if (item != null){
			setPayNotice(item.getNote());
		}
		
		// Null user info leaves the gold field untouched.
		UserInfoBean ui = JJServiceInterface.getInstance().askGetUserInfo();
		if (ui != null){
			setGold(ui.getGold());
		}
	}
	
	private void setLayout(){
		
		// Fixed sizes, margins and text sizes go through the MainFrameView helpers, which decide
		// how the numbers are scaled.
		setLayoutWidth(R.id.szf_card_unicom_charge_top_info_layout, 740);
		setLayoutHeight(R.id.szf_card_unicom_charge_top_info_layout, 50);
		setLayoutTopMargin(R.id.szf_card_unicom_charge_top_info_layout, 80);

		
		setLayoutLeftMargin(R.id.szf_card_unicom_charge_self_gold_title, 20);
		
		setLayoutLeftMargin(R.id.szf_card_unicom_charge_note, 20);
		
		setLayoutWidth(R.id.szf_card_unicom_charge_contact_us_btn, 100);
		setLayoutHeight(R.id.szf_card_unicom_charge_contact_us_btn, 70);
		
		setLayoutWidth(R.id.btn_szf_card_unicom_charge_submit, 234);
		setLayoutHeight(R.id.btn_szf_card_unicom_charge_submit, 68);
		
		setLayoutWidth(R.id.szf_card_unicom_charge_card_no, 400);
		setLayoutHeight(R.id.szf_card_unicom_charge_card_no, 60);
		setLayoutWidth(R.id.szf_card_unicom_charge_card_pw, 400);
		setLayoutHeight(R.id.szf_card_unicom_charge_card_pw, 60);
		
		setLayoutTextSize(R.id.szf_card_unicom_charge_cardtype_title, 24);
		setLayoutTextSize(R.id.szf_card_unicom_charge_cardtype, 24);
		
		setLayoutTextSize(R.id.szf_card_unicom_charge_card_amount_title, 24);
		setLayoutTextSize(R.id.szf_card_unicom_charge_card_amount, 24);
		
		setLayoutTextSize(R.id.szf_card_unicom_charge_card_no_title, 24);
		setLayoutTextSize(R.id.szf_card_unicom_charge_card_pw_title, 24);
		
		
	}
	
	@Override
	protected int getTitleId() {
		return R.drawable.charge_title_wovac;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.szf_card_unicom_charge;
	}

	@Override
	public boolean onBackPressed() {
		// Returns true only when the press restored the input form hidden by updatePrompt, also
		// hiding the prompt; once the form is visible, a second press returns false.
		boolean bReturned = false;
		ScrollView layout = (ScrollView)findViewById(R.id.szf_card_unicom_charge_input);
		if (layout != null){
			if (layout.getVisibility() == View.INVISIBLE){
				layout.setVisibility(View.VISIBLE);
				TextView tv = (TextView)findViewById(R.id.szf_card_unicom_charge_prompt);
				if (tv != null){
					if (tv.getVisibility() == View.VISIBLE){
						tv.setVisibility(View.INVISIBLE);
					}
				}
				
				bReturned = true;
			}
		}
		
		return bReturned;
	}

	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		if(Logger.enabled){
			Logger.log(TAG, "onClick IN, id=" + view.getId());
		}
	
		//充值
		if (view.getId() == R.id.btn_szf_card_unicom_charge_submit){
			// A field missing from the layout leaves its value null, and it is passed to the
			// controller as null.
			String cardNo = null;
			EditText et = (EditText)findViewById(R.id.szf_card_unicom_charge_card_no);
			if (et != null){
				cardNo = et.getText().toString();
			}
			
			String pw = null;
			et = (EditText)findViewById(R.id.szf_card_unicom_charge_card_pw);
			if (et != null){
				pw = et.getText().toString();
			}
			// Amount, scheme and mid all come from MainController, so the amount charged comes
			// from the same getter as the amount shown in initData.
			int amount=MainController.getInstance().getSZFChargeUnicomCardAmount();
			int schemeId = MainController.getInstance().getSZFChargeUnicomSchemeId();
			int midId = MainController.getInstance().getSZFChargeUnicomEndMid();
			
			m_Controller.sureCharge(1, amount, cardNo, pw, schemeId,midId);
		}
	}
	
	
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		
		// The previous value is kept so the rotation restarts only on a change from not visible to
		// visible, which is when NoteRotator stopped rescheduling.
		boolean bWasAvaiable = m_bAvaiable;
		m_bAvaiable = (visibility == View.VISIBLE);
		// The note rotation stops while hidden, so it is started again when shown.
		if (m_bAvaiable && !bWasAvaiable && arrNote != null) {
			// Removing first stops a still pending run from forming a second chain alongside the
			// new post, which would double the rate.
			MainController.getHandler().removeCallbacks(m_NoteRotator);
			MainController.getHandler().post(m_NoteRotator);
		}
	}
	
	
	public void setGold(int gold) {
		TextView tv = (TextView)findViewById(R.id.szf_card_unicom_charge_self_gold);
		if (tv != null){
			tv.setText(String.valueOf(gold));
		}
	}

	public void setNote(String note){
		TextView tv = (TextView)findViewById(R.id.szf_card_unicom_charge_note);
		if (tv != null){
			tv.setText(note);
		}
	}

	public void setPayNotice(String notice) {
		if (notice != null){
			// Example: "a#b#c" yields three parts and starts rotation, while "a" yields one and is
			// shown as is. Java's split drops trailing empty parts, so "a#" also yields one part
			// and the whole string, '#' included, is shown.
			String[] arrTemp = notice.split("#");
			if (arrTemp.length == 1){
				//此时只有一句广播
				setNote(notice);
				
			}else if (arrTemp.length > 1){
				//此时启动通知轮播广播
				arrNote = arrTemp;
				// The first part appears on the next handler turn, and NoteRotator then
				// reschedules itself.
				MainController.getHandler().post(m_NoteRotator);
			}
		}
	}
	
	@Override
	protected void setupListen() {
		super.setupListen();
		
		// The page itself handles submit clicks in onClick.
		Button btn = (Button)findViewById(R.id.btn_szf_card_unicom_charge_submit);
		if (btn != null){
			btn.setOnClickListener(this);
		}
		
		EditText et = (EditText)findViewById(R.id.szf_card_unicom_charge_card_no);
		if (et != null){
			// Each watcher pushes the full text to the controller after every change.
			et.addTextChangedListener(new CardNoWatcher(this));
		}
		
		et = (EditText)findViewById(R.id.szf_card_unicom_charge_card_pw);
		if (et != null){
			et.addTextChangedListener(new CardPwWatcher(this));
		}
	}

	@Override
	public void updatePrompt(int nRet, String strMsg) {
		TextView tv = (TextView)findViewById(R.id.szf_card_unicom_charge_prompt);
		if (tv != null){
			tv.setVisibility(View.VISIBLE);
			// 0 shows a fixed success message; any other code shows the message from the caller.
			if (nRet == 0){
				tv.setText("充值订单提交成功，请稍候查收！");
			}else{
				tv.setText(strMsg);
			}
		}
		
		ScrollView layout = (ScrollView)findViewById(R.id.szf_card_unicom_charge_input);
		if (layout != null){
			// Hiding the form leaves only the prompt, until onBackPressed restores the form.
			layout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the parts of the pay notice in turn, one every five seconds, while the page is shown.
	 */
	private static class NoteRotator implements Runnable {
		private final SZFChargeUnicomView m_Owner;

		NoteRotator(SZFChargeUnicomView owner) {
			m_Owner = owner;
		}

		public void run() {
			// With no parts, the chain ends without rescheduling.
			if (m_Owner.arrNote == null || m_Owner.arrNote.length == 0) {
				return;
			}
			// Wrapping before use keeps index in range. With 3 parts, index values 0, 1 and 2 show
			// parts 0, 1 and 2, and index 3 wraps to 0.
			m_Owner.index %= m_Owner.arrNote.length;
			m_Owner.setNote(m_Owner.arrNote[m_Owner.index]);
			m_Owner.index++;
			// While hidden it does not repost; onWindowVisibilityChanged posts it again when
			// shown.
			if (m_Owner.m_bAvaiable) {
				MainController.getHandler().postDelayed(this, 5000);
			}
		}
	}

	private static class CardNoWatcher implements TextWatcher {
		private final SZFChargeUnicomView m_Owner;

		CardNoWatcher(SZFChargeUnicomView owner) {
			m_Owner = owner;
		}

		public void afterTextChanged(Editable s) {
			// Done after each change, so the controller's card number matches the field at every
			// keystroke.
			m_Owner.m_Controller.setCardNo(s.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	private static class CardPwWatcher implements TextWatcher {
		private final SZFChargeUnicomView m_Owner;

		CardPwWatcher(SZFChargeUnicomView owner) {
			m_Owner = owner;
		}

		public void afterTextChanged(Editable s) {
			// Same for the password, so the controller's password always matches the field.
			m_Owner.m_Controller.setPassword(s.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
