/*
 * Drives a multi-step password recovery screen. Step 0 shows the account panel, step 1 the
 * account-and-phone panel, and step 2 the new-password-and-SMS-code panel; a finish panel comes
 * last. Which panel is visible follows the controller's current step, which initData reads in the
 * constructor and the click handlers change. Input goes out to the controller through onClickNext,
 * onClickGetSmsCode and onResetPasswd. The controller calls back through initAccountAndMobileInfo,
 * updateTimer, updateVerifyCode and display_modifypasswd_result. onDestory hands typed input to
 * the controller so that initData can put it back when the view is built again.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.GetBackPasswdViewController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.log.Logger;

public class GetBackPasswdView extends MainFrameView {
	private static final String TAG = "GetBackPasswdView";
	private Context				m_Context						= null;
	private GetBackPasswdViewController	m_Controller					= null;
	private LoginParam			mLoginParam						= new LoginParam();
	private String				m_loginname						= null;							// 用户名称
	private String				m_phoneNumber					= null;							// 手机号码
	//3个输入框
	private String              password                      = null;
	/**
	 * new_password, password_verify and smsVerify carry input across a rebuild: onDestory sends
	 * them to the controller and initData reads them back at step 2.
	 */
	private String				new_password					= null;
	private String				password_verify					= null;
	private String 				smsVerify						= null;							// 短信验证码

	/**
	 * Shows the panel for the controller's current step and restores any saved input, then
	 * attaches the focus validators to both password boxes.
	 */
	public GetBackPasswdView(Context context, GetBackPasswdViewController controller) {
		super(context);
		m_Context = context;
		m_Controller = controller;
		initData();
		setupListen();
	}


	/**
	 * Validates the new password, its confirmation and the SMS code, writing a red message into
	 * each field's prompt view. It returns true when any check fails, so false means all passed.
	 * Each password must be non-empty, at least 8 characters long, free of spaces and accepted by
	 * JJUtil.checkPassword. For example, "abc123" (6 characters) stops at the length rule and
	 * shows the minimum-length message.
	 */
	final boolean checkPassword(){
		TextView passwdTextView = (TextView) findViewById(R.id.getback_passwd_newpasswd_prompt);
		TextView verifyTextView = (TextView) findViewById(R.id.getback_passwd_confirm_newpasswd_prompt);
		TextView smsverifyTextView = (TextView) findViewById(R.id.pcenter_getbackpasswd_verify_input_prompt);

		boolean bResult = false;

		password = getPassword();
		Logger.log(TAG, "password length=" + (password != null ? password.length() : 0));

		String passwordVerify = getPasswordVerify();
		Logger.log(TAG, "password verify length=" + (passwordVerify != null ? passwordVerify.length() : 0));
		// This local shadows the smsVerify field, so validation leaves the field unchanged.
		String smsVerify = getSmsVerify();
		Logger.log(TAG, "smsVerify length=" + (smsVerify != null ? smsVerify.length() : 0));

		//检查密码
		if(password != null && password.length() != 0){
			if(password.length()<8){
				passwdTextView.setText("密码最少8位");
				passwdTextView.setTextColor(Color.RED);
				passwdTextView.setVisibility(View.VISIBLE);
				bResult = true;
			}else if(password.contains(" ")){
				passwdTextView.setText("密码不支持空格哦");
				passwdTextView.setTextColor(Color.RED);
				passwdTextView.setVisibility(View.VISIBLE);
				bResult = true;
			} else if(!JJUtil.checkPassword(password)){
				passwdTextView.setText("密码必须包括数字、字母和符号的其中两类");
				passwdTextView.setTextColor(Color.RED);
				passwdTextView.setVisibility(View.VISIBLE);
				bResult = true;
			}else{
				passwdTextView.setText("");
				passwdTextView.setVisibility(View.GONE);
			}
		} else{
			// An empty password counts as a failure but only clears the prompt text; the prompt's
			// visibility is left as it was.
			passwdTextView.setText("");
			bResult = true;
		}

		//检查验证密码
		if(passwordVerify != null && passwordVerify.length() != 0){
			if(passwordVerify.length()<8){
				verifyTextView.setText("密码最少8位");
				verifyTextView.setTextColor(Color.RED);
				verifyTextView.setVisibility(View.VISIBLE);
				bResult=true;
			}else if(passwordVerify.contains(" ")){
				verifyTextView.setText("密码不支持空格哦");
				verifyTextView.setTextColor(Color.RED);
				verifyTextView.setVisibility(View.VISIBLE);
				bResult = true;
			}else if(!JJUtil.checkPassword(passwordVerify)){
				verifyTextView.setText("密码必须包括数字、字母和符号的其中两类");
				verifyTextView.setTextColor(Color.RED);
				verifyTextView.setVisibility(View.VISIBLE);
				bResult = true;
			}else if(!passwordVerify.equals(password)){
				verifyTextView.setText("两次输入的密码不一致");
				verifyTextView.setTextColor(Color.RED);
				verifyTextView.setVisibility(View.VISIBLE);
				bResult = true;
			}else{
				verifyTextView.setText("");
				verifyTextView.setVisibility(View.GONE);
			}
		} else{
			// As with the password, an empty confirmation fails without showing a message.
			verifyTextView.setText("");
			bResult = true;
		}
		//检查短信验证码
		if(smsVerify != null && smsVerify.length() >= 4){
			smsverifyTextView.setText("");
		}else{
			smsverifyTextView.setText("短信验证码不正确");
			smsverifyTextView.setTextColor(Color.RED);
			bResult = true;
		}
		return bResult;
	};

	/**
	 * 获取用户账户数据
	 */
	private String getAccountNumber(){
		// Returns null only when the edit view is absent; an empty box gives an empty string,
		// which onClick still forwards.
		String strTmp = null;
		EditText accountview = (EditText) findViewById(R.id.getback_passwd_accounts_edit);
		if(accountview != null){
			strTmp = accountview.getEditableText().toString();
		}
		return strTmp;
	}

	/**
	 * 获取密码
	 */
	private String getPassword(){
		String strTmp = null;
		EditText accountview = (EditText) findViewById(R.id.getback_passwd_newpasswd_edit);
		if(accountview != null){
			strTmp = accountview.getText().toString();
		}
		return strTmp;
	}

	/**
	 * 确认密码
	 */
	private String getPasswordVerify(){
		String strTmp = null;
		EditText accountview = (EditText) findViewById(R.id.getback_passwd_confirm_newpasswd_edit);
		if(accountview != null){
			strTmp = accountview.getText().toString();
		}
		return strTmp;
	}

	/**
	 * 获取短信验证码
	 */
	private String getSmsVerify(){
		String strTmp = null;
		EditText accountview = (EditText) findViewById(R.id.pcenter_getbackpasswd_getsmsverify_edit);
		if(accountview != null){
			strTmp = accountview.getText().toString();
		}
		return strTmp;
	}


	/**
	 * 弹出修改成功界面
	 */
	public void display_modifypasswd_result(){
		// Hides the three input panels and shows the finish panel, filled with the account name
		// held in m_loginname and the new password read back from its edit box. The controller's
		// step is not changed here.
		RelativeLayout step1LinearRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step1_layout);
		if(step1LinearRel != null) {
			step1LinearRel.setVisibility(View.GONE);
		}

		RelativeLayout	step2RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step2_layout);
		if(step2RaltiveRel != null) {
			step2RaltiveRel.setVisibility(View.GONE);
		}

		RelativeLayout 	step3RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step3_layout);
		if(step3RaltiveRel != null) {
			step3RaltiveRel.setVisibility(View.GONE);
		}

		RelativeLayout step4LinearRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step4_layout);
		if(step4LinearRel != null) {
			step4LinearRel.setVisibility(View.VISIBLE);
		}

		TextView accounts = (TextView) findViewById(R.id.getback_passwd_finish_accounts_disp);
		if(accounts != null) {
			accounts.setText(m_loginname);
		}

		TextView password = (TextView) findViewById(R.id.getback_passwd_finish_passwd_disp);
		if(password != null) {
			password.setText(""+getPassword());
		}
	}



	/**
	 * Routes clicks to onClick from the return button, each step's next button, the finish button,
	 * the SMS button, and both the image and the text of the verify code. Any view missing from
	 * the layout is skipped.
	 */
	@Override
	protected void findViews() {
		super.findViews();
		Button btn = (Button) findViewById(R.id.common_main_frame_return_btn);
		if (btn != null) {
			btn.setOnClickListener(this);
		}

		btn = (Button) findViewById(R.id.pcenter_getback_passwd_next_btn);
		if(btn != null) {
			btn.setOnClickListener(this);
		}


		btn = (Button) findViewById(R.id.pcenter_getback_passwd_disp_next_btn);
		if(btn != null) {
			btn.setOnClickListener(this);
		}

		btn = (Button) findViewById(R.id.pcenter_getback_passwd_finish_ok_btn);
		if(btn != null) {
			btn.setOnClickListener(this);
		}

		btn = (Button) findViewById(R.id.pcenter_getback_passwd_step3_next_btn);
		if(btn != null) {
			btn.setOnClickListener(this);
		}

		ImageView verify = (ImageView) findViewById(R.id.pcenter_getbackpasswd_verify_btn);
		if(verify != null) {
			verify.setOnClickListener(this);
		}

		btn = (Button) findViewById(R.id.pcenter_getbackpasswd_getsmscode_btn);
		if(btn != null) {
			btn.setOnClickListener(this);
		}

		TextView click_text = (TextView) findViewById(R.id.pcenter_getbackpasswd_verify_prompt);
		if(click_text != null) {
			click_text.setOnClickListener(this);
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.pcenter_getback_passwd;
	}




	public void getSmsCode(){
		// Uses the account name held by the controller rather than the input box, and keeps it in
		// m_loginname for later display; a null name gets a prompt instead of a request.
		m_loginname = m_Controller.getAccountName();
		if(m_loginname != null) {
			m_Controller.onClickGetSmsCode(m_loginname);
		}else{
			JJUtil.prompt(getContext(), "请输入正确的帐号");
		}
	}


	@Override
	protected int getTitleId() {
		return R.drawable.getbackpasswd_tile;
	}


	/**
	 * Switches from the account panel to the account-and-phone panel and displays the account and
	 * the given phone. Step 1 is recorded in the controller only when that panel exists. The
	 * account shown is whatever m_loginname holds at this point.
	 */
	public void initAccountAndMobileInfo(String phone){
		m_phoneNumber = phone;

		RelativeLayout step1LinearRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step1_layout);
		if(step1LinearRel != null) {
			step1LinearRel.setVisibility(View.GONE);
		}


		RelativeLayout step2RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step2_layout);
		if(step2RaltiveRel != null) {
			m_Controller.setCurrentStep(1);
			step2RaltiveRel.setVisibility(View.VISIBLE);
		}

		RelativeLayout step3RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step3_layout);
		if(step3RaltiveRel != null) {
			step3RaltiveRel.setVisibility(View.GONE);
		}

		TextView accounts = (TextView) findViewById(R.id.getback_passwd_accounts_disp);
		if(accounts != null) {
			accounts.setText(m_loginname);
		}

		TextView mobile = (TextView) findViewById(R.id.getback_passwd_mobile_disp);
		if(mobile != null) {
			mobile.setText(""+m_phoneNumber);
		}
	}

	/**
	 * Rebuilds panel visibility from the controller's step. Step 0 shows the account panel. Step 1
	 * shows the account-and-phone panel filled from the controller. Step 2 shows the password
	 * panel with the saved password, confirmation and SMS code put back. Any other step, or a null
	 * controller, leaves visibility as the layout defines it.
	 */
	public void initData(){
		Logger.log(TAG, "--initData--start");
		if(m_Controller != null){
			int current_Step = m_Controller.getCurrentStep();
			Logger.log(TAG, "current_Step=" + current_Step );
			if(current_Step == 0){

				RelativeLayout step1LinearRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step1_layout);
				if(step1LinearRel != null) {
					step1LinearRel.setVisibility(View.VISIBLE);
				}

				RelativeLayout step2RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step2_layout);
				if(step2RaltiveRel != null) {
					step2RaltiveRel.setVisibility(View.GONE);
				}

				RelativeLayout step3RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step3_layout);
				if(step3RaltiveRel != null) {
					step3RaltiveRel.setVisibility(View.GONE);
				}
			}else if(current_Step == 1){

				RelativeLayout step1LinearRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step1_layout);
				if(step1LinearRel != null) {
					step1LinearRel.setVisibility(View.GONE);
				}


				RelativeLayout step2RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step2_layout);
				if(step2RaltiveRel != null) {
					step2RaltiveRel.setVisibility(View.VISIBLE);
				}

				RelativeLayout step3RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step3_layout);
				if(step3RaltiveRel != null) {
					step3RaltiveRel.setVisibility(View.GONE);
				}

				// Both values come from the controller, since a freshly built view holds neither.
				m_loginname = m_Controller.getAccountName();
				m_phoneNumber = m_Controller.getPhoneNumber();

				if(m_loginname != null) {
					TextView accounts = (TextView) findViewById(R.id.getback_passwd_accounts_disp);
					if(accounts != null) {
						accounts.setText(m_loginname);
					}
				}

				if(m_phoneNumber != null) {
					TextView mobile = (TextView) findViewById(R.id.getback_passwd_mobile_disp);
					if(mobile != null) {
						mobile.setText(m_phoneNumber);
					}
				}


			}else if(current_Step == 2){
				Logger.log(TAG, "-----step 3-----------------");

				RelativeLayout step1LinearRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step1_layout);
				if(step1LinearRel != null) {
					step1LinearRel.setVisibility(View.GONE);
				}


				RelativeLayout step2RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step2_layout);
				if(step2RaltiveRel != null) {
					step2RaltiveRel.setVisibility(View.GONE);
				}

				RelativeLayout step3RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step3_layout);
				if(step3RaltiveRel != null) {
					step3RaltiveRel.setVisibility(View.VISIBLE);
				}


				// Counterpart of onDestory, which passes these three values to the controller
				// through the matching setters.
				new_password = m_Controller.getNewPasswd();
				password_verify = m_Controller.getNewPasswdVerify();
				smsVerify = m_Controller.getSmsVerify();

				if(new_password != null) {
					EditText newpwd = (EditText) findViewById(R.id.getback_passwd_newpasswd_edit);
					if(newpwd != null) {
						newpwd.setText(new_password);
					}
				}

				if(password_verify != null) {
					EditText confirmpwd = (EditText) findViewById(R.id.getback_passwd_confirm_newpasswd_edit);
					if(confirmpwd != null) {
						confirmpwd.setText(password_verify);
					}
				}

				if(smsVerify != null) {
					EditText confirmpwd = (EditText) findViewById(R.id.pcenter_getbackpasswd_getsmsverify_edit);
					if(confirmpwd != null) {
						confirmpwd.setText(smsVerify);
					}
				}
			}
		}
		Logger.log(TAG, "--initData--start");
	}


	/**
	 * Lets the superclass handle the click first, then dispatches on the clicked view's id.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (Logger.enabled) {
			Logger.log(TAG, "onClick IN, id=" + v.getId());
		}


		// Both the code image and its prompt text ask the controller for a fresh verify image.
		if(v.getId() == R.id.pcenter_getbackpasswd_verify_prompt || v.getId() == R.id.pcenter_getbackpasswd_verify_btn){
			m_Controller.onClickUpdateVerify();
		}else if(v.getId() == R.id.pcenter_getback_passwd_next_btn) {
			m_loginname = getAccountNumber();
			// Null only when the account box is missing; an empty string is still forwarded for
			// the controller to judge.
			if (m_loginname != null) {
				m_Controller.onClickNext(m_loginname);
			}
		}else if(v.getId() == R.id.pcenter_getback_passwd_disp_next_btn) {

			// Moves from step 1 to the password panel. The step is written as 0 and then as 2, so
			// it ends at 2 when the password panel exists and stays at 0 when it does not.
			RelativeLayout step1LinearRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step1_layout);
			if(step1LinearRel != null) {
				m_Controller.setCurrentStep(0);
				step1LinearRel.setVisibility(View.GONE);
			}


			RelativeLayout step2RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step2_layout);
			if(step2RaltiveRel != null) {
				step2RaltiveRel.setVisibility(View.GONE);
			}

			RelativeLayout step3RaltiveRel = (RelativeLayout) findViewById(R.id.pcenter_getbackpasswd_step3_layout);
			if(step3RaltiveRel != null) {
				m_Controller.setCurrentStep(2);
				step3RaltiveRel.setVisibility(View.VISIBLE);
			}
		}else if(v.getId() == R.id.pcenter_getbackpasswd_getsmscode_btn){
			getSmsCode();
		} else if(v.getId() == R.id.pcenter_getback_passwd_step3_next_btn){
			// checkPassword returns false when every check passed, so the negation means the input
			// is valid.
			if(!checkPassword()) {
				//提交服务器，修改密码。
				Logger.log(TAG , " passwd is OK !");
				// The account name is re-read from the controller, while the password and SMS code
				// are read straight from their boxes.
				m_loginname = m_Controller.getAccountName();
				m_Controller.onResetPasswd(m_loginname,getPassword(),getSmsVerify() );

			}else{
				JJUtil.prompt(getContext(), "请正确输入密码及短信验证码后再试!");			
			}		
		}else if(v.getId() == R.id.pcenter_getback_passwd_finish_ok_btn){
			// Setting step 0 before leaving means the next build of this view opens on the account
			// panel.
			m_Controller.setCurrentStep(0);
			m_Controller.onClickUpper();
		}

	}


	/**
	 * Input is kept only past step 0: the new password, confirmation, SMS code and phone number go
	 * to the controller. initData can then restore them for steps 1 and 2.
	 */
	@Override
	public void onDestory() {

		int current_Step = m_Controller.getCurrentStep();

		if(current_Step > 0){
			new_password = getPassword();
			password_verify = getPasswordVerify();
			smsVerify = getSmsVerify();

			m_Controller.setNewPasswd(new_password);
			m_Controller.setNewPasswdverify(password_verify);
			m_Controller.setSmsverify(smsVerify);
			m_Controller.setPhoneNumber(m_phoneNumber);
		}
	}


	public void reinit(){
		// Restores the SMS button to its enabled, initial label, which is the same state
		// updateTimer sets when the count reaches zero.
		Button btn = (Button) findViewById(R.id.pcenter_getbackpasswd_getsmscode_btn);
		if(btn != null) {
				btn.setEnabled(true);
				btn.setText("获取验证码");
		}
	}


	@Override
	protected void setupListen() {
		//聚焦密码
		EditText passwd = (EditText) findViewById(R.id.getback_passwd_newpasswd_edit);
		if(passwd != null) {
			passwd.setOnFocusChangeListener(new PasswordFocusListener(this));
		}

		//聚焦密码确认
		EditText verify = (EditText) findViewById(R.id.getback_passwd_confirm_newpasswd_edit);
		if(verify != null) {
			verify.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
		}
	}



	/**
	 * Shows the seconds left on the SMS button and keeps the button disabled; zero or a negative
	 * count re-enables it. For example, 30 gives a disabled button ending in "(30s)".
	 */
	public	void updateTimer(int timer){
		Button btn = (Button) findViewById(R.id.pcenter_getbackpasswd_getsmscode_btn);
		if(btn != null){
			if(timer <= 0){
				btn.setEnabled(true);
				btn.setText("获取验证码");
			}else {
				btn.setEnabled(false);
				btn.setText("再次获取验证码("+timer+"s)");
			}
		}
	}


	/**
	 * A null drawable means no image yet. The image is hidden, and the prompt shows a loading text
	 * and cannot be clicked. A real drawable becomes the image background and makes the prompt
	 * clickable to fetch another.
	 */
	public void updateVerifyCode(Drawable drawable) {
		ImageView verify = (ImageView) findViewById(R.id.pcenter_getbackpasswd_verify_btn);


		if(verify != null){
			if(drawable == null){
				verify.setVisibility(View.GONE);
			}else{
				verify.setBackgroundDrawable(drawable);
				verify.setVisibility(View.VISIBLE);
			}
		}

		TextView click_text = (TextView) findViewById(R.id.pcenter_getbackpasswd_verify_prompt);
		if(click_text != null){
			if(drawable == null){
				click_text.setText("正在获取验证码...");
				click_text.setClickable(false);
			}
			else {
				click_text.setText("点击换一张");
				click_text.setClickable(true);
			}
		}
	}

	/**
	 * Holds an explicit owner reference and validates only when focus leaves the password box, not
	 * while typing.
	 */
	private static class PasswordFocusListener implements View.OnFocusChangeListener {
		private final GetBackPasswdView m_Owner;

		PasswordFocusListener(GetBackPasswdView owner) {
			m_Owner = owner;
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				m_Owner.checkPassword();
			}
		}
	}

	/**
	 * Same behaviour as PasswordFocusListener, attached to the confirmation box instead.
	 */
	private static class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
		private final GetBackPasswdView m_Owner;

		ConfirmPasswordFocusListener(GetBackPasswdView owner) {
			m_Owner = owner;
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				m_Owner.checkPassword();
			}
		}
	}
}
