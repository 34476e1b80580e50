/*
 * Page for charging with a card: the user types a card number and password, MainController
 * supplies the face value, and submitting hands everything to the view controller. Text watchers
 * copy every edit into that controller, and initData reads the number and password back from it
 * when the page is built. updatePrompt replaces the input area with a result message, and
 * onBackPressed brings the input area back. A '#'-separated pay notice rotates through one
 * reusable task on the main handler and pauses while the window is hidden.
 */
package cn.jj.mobile.games.view.pay;

import android.text.TextWatcher;
import android.text.Editable;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.impl.ISZFChargeView;
import cn.jj.mobile.common.pay.szf.SZFChargeCMCCViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.view.MainFrameView;
import cn.jj.service.data.db.PayConfigItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

public class SZFChargeCMCCView extends MainFrameView implements ISZFChargeView {
	private static final String TAG = "SZFChargeCMCCView";
	SZFChargeCMCCViewController m_Controller = null;
	/**
	 * True while the window is visible; the notice task re-posts itself only then.
	 */
	boolean m_bAvaiable = true;
	int index = 0;
	String[] arrNote = null;
	/**
	 * A single task instance lives as long as the view, so removeCallbacks can cancel it by
	 * identity.
	 */
	private final SZFPayNoticeTask m_NoteTask = new SZFPayNoticeTask(this);
	
	public SZFChargeCMCCView(Context a_Context, SZFChargeCMCCViewController a_Controller) {
		// The view is built on MainController's activity; the a_Context argument is not used.
		super(MainController.getInstance().getActivity());
		// Set before initData, which reads the saved card number and password from the controller.
		m_Controller = a_Controller;
		initData();
		completeView();
		setLayout();
	}
	
	private void completeView() {
		Drawable btnSubmit = ImageCache.getInstance().getSelector(R.drawable.common_btn_long_green_n, R.drawable.common_btn_long_green_d);
		setViewBg(R.id.btn_szf_card_cmcc_charge_submit, btnSubmit);
	}

	private void initData() {
		//卡号
		EditText szfCardNo = (EditText) findViewById(R.id.szf_card_cmcc_charge_card_no);
		if (null != szfCardNo) {
			szfCardNo.setText(m_Controller.getCardNo());
		}
		
		//密码
		EditText szfCardPw = (EditText) findViewById(R.id.szf_card_cmcc_charge_card_pw);
		if (null != szfCardPw) {
			szfCardPw.setText(m_Controller.getPassword());
		}
		
		//面额
		TextView szfChargeCardAmount = (TextView) findViewById(R.id.szf_card_cmcc_charge_card_amount);
		if (null != szfChargeCardAmount) {
			szfChargeCardAmount.setText(String.valueOf(MainController.getInstance().getSZFChargeCMCCCardAmount()));
		}
		
		// Pay type 64 is the value that ChargeListView maps to the charge_title_szf image, the
		// same title this page uses.
		PayConfigItem item = JJServiceInterface.getInstance().askGetPayConfigItem(64);
		if (null != item) {
			setPayNotice(item.getNote());
		}
		
		UserInfoBean currentUser = JJServiceInterface.getInstance().askGetUserInfo();
		if (null != currentUser) {
			// Shows the user's current gold; this step is skipped when no user info is available.
			setGold(currentUser.getGold());
		}
	}
	
	/**
	 * setLayout:根据屏幕尺寸适配.
	 */
	private void setLayout() {
		setLayoutWidth(R.id.szf_card_cmcc_charge_top_info_layout, 740);
		setLayoutHeight(R.id.szf_card_cmcc_charge_top_info_layout, 50);
		setLayoutTopMargin(R.id.szf_card_cmcc_charge_top_info_layout, 80);
		setLayoutLeftMargin(R.id.szf_card_cmcc_charge_self_gold_title, 20);
		setLayoutLeftMargin(R.id.szf_card_cmcc_charge_note, 20);
		setLayoutWidth(R.id.szf_card_cmcc_charge_contact_us_btn, 100);
		setLayoutHeight(R.id.szf_card_cmcc_charge_contact_us_btn, 70);
		setLayoutWidth(R.id.btn_szf_card_cmcc_charge_submit, 234);
		setLayoutHeight(R.id.btn_szf_card_cmcc_charge_submit, 68);
		setLayoutWidth(R.id.szf_card_cmcc_charge_card_no, 400);
		setLayoutHeight(R.id.szf_card_cmcc_charge_card_no, 60);
		setLayoutWidth(R.id.szf_card_cmcc_charge_card_pw, 400);
		setLayoutHeight(R.id.szf_card_cmcc_charge_card_pw, 60);
		setLayoutTextSize(R.id.szf_card_cmcc_charge_cardtype_title, 24);
		setLayoutTextSize(R.id.szf_card_cmcc_charge_cardtype, 24);
		setLayoutTextSize(R.id.szf_card_cmcc_charge_card_amount_title, 24);
		setLayoutTextSize(R.id.szf_card_cmcc_charge_card_amount, 24);
		setLayoutTextSize(R.id.szf_card_cmcc_charge_card_no_title, 24);
		setLayoutTextSize(R.id.szf_card_cmcc_charge_card_pw_title, 24);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.szf_card_cmcc_charge;
	}

	@Override
	protected int getTitleId() {
		return R.drawable.charge_title_szf;
	}
	
	@Override
	public boolean onBackPressed() {
		boolean isDeal = false;
		//检测是否是提交充值页面
		ScrollView svcCardInfo = (ScrollView) findViewById(R.id.szf_card_cmcc_charge_input);
		// INVISIBLE here means updatePrompt has replaced the input with a result message. Back
		// then restores the input, hides the message and returns true; in every other state
		// nothing changes and false is returned.
		if (null != svcCardInfo && svcCardInfo.getVisibility() == View.INVISIBLE) {
			svcCardInfo.setVisibility(View.VISIBLE);
			//显示输入区域，隐藏充值提示
			TextView txtPrompt = (TextView) findViewById(R.id.szf_card_cmcc_charge_prompt);
			if (null != txtPrompt && txtPrompt.getVisibility() == View.VISIBLE) {
				txtPrompt.setVisibility(View.INVISIBLE);
			}
			isDeal = true; 
		}
		return isDeal;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (Logger.debugEnabled)Logger.debug(TAG, "onClick IN, id=" + view.getId());
		switch (view.getId()) {
		case R.id.btn_szf_card_cmcc_charge_submit:
			EditText szfCardNo = (EditText) findViewById(R.id.szf_card_cmcc_charge_card_no);
			// The text stays null only when the field is not in the layout.
			String sCardNo = null;
			if (null != szfCardNo) {
				sCardNo = szfCardNo.getText().toString();
			}
			EditText szfCardPwd = (EditText) findViewById(R.id.szf_card_cmcc_charge_card_pw);
			String sCardPwd = null;
			if (null != szfCardPwd) {
				sCardPwd = szfCardPwd.getText().toString();
			}
			// Amount, scheme id and end-mid come from MainController rather than from this view,
			// and gold is always passed as 0.
			int iCardAmount = MainController.getInstance().getSZFChargeCMCCCardAmount();
			int iSchemeId = MainController.getInstance().getSZFChargeCMCCSchemeId();
			int iEndMid = MainController.getInstance().getSZFChargeCMCCEndMid();
			int iGold = 0;
			m_Controller.sureCharge(iGold, iCardAmount, sCardNo, sCardPwd, iSchemeId, iEndMid);
			break;
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			// The note rotation stops while hidden, so it is started again when shown.
			if (!m_bAvaiable && null != arrNote) {
				// Removing first stops a delayed run that is still queued from becoming a second
				// rotation chain.
				MainController.getHandler().removeCallbacks(m_NoteTask);
				MainController.getHandler().post(m_NoteTask);
			}
			m_bAvaiable = true;
		} else {
			m_bAvaiable = false;
		}
	}
	
	/**
	 * @param a_Gold
	 */
	public void setGold(int a_Gold) {
		TextView hintGold = (TextView) findViewById(R.id.szf_card_cmcc_charge_self_gold);
		if (null != hintGold) {
			hintGold.setText(String.valueOf(a_Gold));
		}
	}
	
	/**
	 * @param a_note
	 */
	public void setNote(String a_note) {
		TextView chargeNote = (TextView) findViewById(R.id.szf_card_cmcc_charge_note);
		if (null != chargeNote) {
			chargeNote.setText(a_note);
		}
	}
	
	/**
	 * setPayNotice:设置Note,多条以#分隔时交给任务处理.
	 * @param a_note
	 */
	public void setPayNotice(String a_note) {
		if (null != a_note) {
			// For example, "A#B" stores two parts and posts the task; with index at 0 it shows A
			// now and B five seconds later. A single part is shown at once and arrNote is left as
			// it was.
			String[] tempArr = a_note.split("#");
			if (tempArr.length == 1) {
				setNote(a_note);
			} else if (tempArr.length > 1) {
				arrNote = tempArr;
				MainController.getHandler().post(m_NoteTask);
			}
		}
	}
	
	/**
	 * setupListen:监听View变化.
	 */
	@Override
	protected void setupListen() {
		super.setupListen();
		//确认充值
		Button btnSubmit = (Button) findViewById(R.id.btn_szf_card_cmcc_charge_submit);
		if (null != btnSubmit) {
			btnSubmit.setOnClickListener(this);
		}
		//卡号
		EditText szfCardNo = (EditText) findViewById(R.id.szf_card_cmcc_charge_card_no);
		if (null != szfCardNo) {
			// Every edit is pushed into the controller, so it holds the latest card number, which
			// initData reads back when a page is built.
			SZFCardNoWatcher sCardNoWatcher = new SZFCardNoWatcher(this);
			szfCardNo.addTextChangedListener(sCardNoWatcher);
		}
		
		//密码
		EditText szfCardPw = (EditText) findViewById(R.id.szf_card_cmcc_charge_card_pw);
		if (null != szfCardPw) {
			SZFCardPwWatcher sCardPwdWatcher = new SZFCardPwWatcher(this);
			szfCardPw.addTextChangedListener(sCardPwdWatcher);
		}
	}

	@Override
	public void updatePrompt(int iResult, String sMsg) {
		//显示充值提示
		TextView txtPrompt = (TextView) findViewById(R.id.szf_card_cmcc_charge_prompt);
		if (null != txtPrompt) {
			txtPrompt.setVisibility(View.VISIBLE);
			// A result of 0 shows a fixed success message; any other result shows sMsg as given.
			if (iResult == 0) {
				txtPrompt.setText("充值订单提交成功，请稍候查收！");
			} else {
				txtPrompt.setText(sMsg);
			}
		}
		//隐藏输入区域
		ScrollView svcCardInfo = (ScrollView) findViewById(R.id.szf_card_cmcc_charge_input);
		if (null != svcCardInfo) {
			// INVISIBLE, not GONE, is the state that onBackPressed looks for when it restores the
			// input area.
			svcCardInfo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the parts of the pay notice in turn, one every five seconds, while the page is shown.
	 */
	private static class SZFPayNoticeTask implements Runnable {
		private final SZFChargeCMCCView m_Owner;

		SZFPayNoticeTask(SZFChargeCMCCView owner) {
			m_Owner = owner;
		}

		public void run() {
			if (m_Owner.arrNote == null || m_Owner.arrNote.length == 0) {
				return;
			}
			// The modulo keeps index within the current parts: with three parts the notes show in
			// the order 0, 1, 2, 0 and so on.
			m_Owner.index %= m_Owner.arrNote.length;
			m_Owner.setNote(m_Owner.arrNote[m_Owner.index]);
			m_Owner.index++;
			// Re-posts after 5000 ms only while the window is visible; otherwise
			// onWindowVisibilityChanged restarts the chain later.
			if (m_Owner.m_bAvaiable) {
				MainController.getHandler().postDelayed(this, 5000);
			}
		}
	}

	private static class SZFCardNoWatcher implements TextWatcher {
		private final SZFChargeCMCCView m_Owner;

		SZFCardNoWatcher(SZFChargeCMCCView owner) {
			m_Owner = owner;
		}

		public void afterTextChanged(Editable s) {
			// Copies the whole text after each change, so the controller holds exactly what the
			// field shows.
			m_Owner.m_Controller.setCardNo(s.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	private static class SZFCardPwWatcher implements TextWatcher {
		private final SZFChargeCMCCView m_Owner;

		SZFCardPwWatcher(SZFChargeCMCCView owner) {
			m_Owner = owner;
		}

		public void afterTextChanged(Editable s) {
			// Works like the card-number watcher, but for the password.
			m_Owner.m_Controller.setPassword(s.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
