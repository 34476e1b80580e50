/*
 * Drives a phone-number registration form: it reads the mobile, nickname, password, confirmation
 * and SMS-code fields, checks them locally, and passes server checks to JJServiceInterface and the
 * final registration and code requests to the controller. Focus-loss listeners and a text watcher
 * call back into checkMobile, checkPassword and a nickname check. Server answers arrive through
 * verifyLoginname and verifyNickname, which only update a prompt row if the field still holds the
 * value that was checked. Field contents are restored from MainController when the view is built
 * and written back there in onDestory unless registration has succeeded.
 */
package cn.jj.mobile.games.view;

import android.text.TextWatcher;
import android.text.Editable;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.MobileRegisterViewController;
import cn.jj.mobile.common.lobby.view.impl.IMobileRegisterView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

public class MobileRegisterView extends MainFrameView implements IMobileRegisterView {
	private static final String TAG = "MobileRegisterView";
	/**
	 * Receives the get-code request from onClick and the registration from clickRegister once
	 * every local check passes.
	 */
	private MobileRegisterViewController controller = null;



	/**
	 * Set on every get-code click, before the number is validated, so it can hold an invalid or
	 * empty string.
	 */
	private String mPhoneNum;//前去注册的手机号

	public MobileRegisterView(Context context,
			MobileRegisterViewController controller) {
		super(context);
		this.controller = controller;
		// completeView puts the asterisk marks on the three required rows before initData refills
		// the fields from values saved by an earlier instance.
		completeView();
		initData();

	}

    /*
	 * 发送检测用户名请求
	 */
	final void checkMobile() {
		// Does nothing at all when the number fails isMobileNum or there is no connection, so the
		// prompt row keeps whatever it showed before; onConnected retries once the link is up.
		String str = getMobile();
		if (JJUtil.isMobileNum(str)) {
			if (MainController.getInstance().getConnected()) {
				// Passing resource 0 hides the icon, and the yellow pending text stays until
				// verifyLoginname replaces it with a tick or an error.
				refreshLoginnamePrompt(0, "正在检查用户名...", Color.YELLOW);
				JJServiceInterface.getInstance().askVerifyLoginName(str);
			}
		}
	}

	/*
	 * 密码检查
	 */
	final void checkPassword() {
		// Each field is tested in order: empty, shorter than 8, contains a space, rejected by
		// JJUtil.checkPassword. The first failing rule sets a red prompt and hides that row's
		// icon. An empty field clears its prompt but still counts as failed, so the ticks appear
		// only when both fields pass every rule and are equal.
		TextView prompt = (TextView) findViewById(R.id.mobile_register_password_prompt);
		ImageView icon = (ImageView) findViewById(R.id.mobile_register_password_icon);
		TextView promptVerify = (TextView) findViewById(R.id.mobile_register_password_verify_prompt);
		ImageView iconVerify = (ImageView) findViewById(R.id.mobile_register_password_verify_icon);
		// 密码
		boolean failed = false;
		String password = getPassword();
		String passwordVerify = getPasswordVerify();
		// 密码为空
		if (password == null || password.length() == 0) {
			prompt.setText("");
			failed = true;
		} else if (password.length() < 8) {
			// 长度不足
			prompt.setText("密码最少8位");
			prompt.setTextColor(Color.RED);
			icon.setVisibility(View.GONE);
			failed = true;
		} else if (password.contains(" ")) {
			prompt.setText("密码不支持空格哦");
			prompt.setTextColor(Color.RED);
			icon.setVisibility(View.GONE);
			failed = true;
		} else if (!JJUtil.checkPassword(password)) {
			prompt.setText("密码必须包括数字、字母和符号的其中两类");
			prompt.setTextColor(Color.RED);
			icon.setVisibility(View.GONE);
			failed = true;
		} else {// 检测完成，且成功
			prompt.setText("");
		}
		// 确认密码
		if (passwordVerify == null || passwordVerify.length() == 0) {
			promptVerify.setText("");
			failed = true;
		} else if (passwordVerify.length() < 8) {
			promptVerify.setText("密码最少8位");
			promptVerify.setTextColor(Color.RED);
			iconVerify.setVisibility(View.GONE);
			failed = true;
		} else if (passwordVerify.contains(" ")) {
			promptVerify.setText("密码不支持空格哦");
			promptVerify.setTextColor(Color.RED);
			iconVerify.setVisibility(View.GONE);
			failed = true;
		} else if (!JJUtil.checkPassword(passwordVerify)) {
			promptVerify.setText("密码必须包括数字、字母和符号的其中两类");
			promptVerify.setTextColor(Color.RED);
			iconVerify.setVisibility(View.GONE);
			failed = true;
		} else {// 检测完成，且成功
			promptVerify.setText("");
		}
		// 密码和确认密码比较
		if (!failed) {
			// 判断密码和确认密码是否相同
			if (password.equals(passwordVerify)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.register_right);
				iconVerify.setVisibility(View.VISIBLE);
				iconVerify.setBackgroundResource(R.drawable.register_right);
			} else {
				// A mismatch is reported on both rows, because either field may be the wrong one.
				prompt.setText("两次密码不一致");
				prompt.setTextColor(Color.RED);
				icon.setVisibility(View.GONE);
				promptVerify.setText("两次密码不一致");
				promptVerify.setTextColor(Color.RED);
				iconVerify.setVisibility(View.GONE);
			}
		}
	}

	/*
	 * 点击注册按钮
	 */
	private void clickRegister() {
		// Checks run in a fixed order, and only the first failure is shown as a toast. The
		// nickname is optional: empty passes, 1 to 3 characters is rejected, and 4 or more must
		// make isLegalNickName return "ok".
		String mobilestr = getMobile();
		String nick = getNickName();
		String passwordstr = getPassword();
		String passwordstr2 = getPasswordVerify();
		String smscode = getSMSCode();
		if (mobilestr == null || !JJUtil.isMobileNum(mobilestr)) {
			JJUtil.prompt(getContext(), "手机号码不存在！");
		} else if (nick != null && nick.length() > 0 && nick.length() < 4) {
			JJUtil.prompt(getContext(), "昵称不正确！");
		} else if (nick != null && nick.length() >= 4
				&& !"ok".equals(JJUtil.isLegalNickName(nick))) {
			JJUtil.prompt(getContext(), "昵称不正确！");
		} else if(!JJUtil.checkPassword(passwordstr)){
		    
			JJUtil.prompt(getContext(), "密码必须包括数字、字母和符号的其中两类");
             
		} else if (passwordstr == null || passwordstr.length() < 8) {
			JJUtil.prompt(getContext(), "密码最少8位！");
		} else if (passwordstr2 == null || passwordstr2.length() < 8) {
			JJUtil.prompt(getContext(), "确认密码最少8位！");
		} else if (!passwordstr.equals(passwordstr2)) {
			JJUtil.prompt(getContext(), "两次密码不一致！");
		} else if (passwordstr.contains(" ") || passwordstr2.contains(" ")) {
			JJUtil.prompt(getContext(), "密码不支持空格哦！");
		} else if (smscode == null || smscode.length() != 4) {
			JJUtil.prompt(getContext(), "验证短信填写错误！");
		} else {
			// 注册前按钮置灰
			setRegisterBtnEnabled(false);
			controller.onRegister(mobilestr, nick, passwordstr, smscode);
		}
	}

	/*
	 * 界面模式
	 */
	private void completeView() {
		// 设置背景
		setViewBg(R.id.mobile_register_loginname_icon,
				R.drawable.common_asterisk);
		setViewBg(R.id.mobile_register_password_icon, R.drawable.common_asterisk);
		setViewBg(R.id.mobile_register_password_verify_icon,
				R.drawable.common_asterisk);

	}

	/*
	 * 获取手机号
	 */
	private String getMobile() {
		EditText mobile = (EditText) findViewById(R.id.mobile_register_mobile);
		// Returns null only when the field is absent from the layout; an untouched field gives an
		// empty string, which every caller must handle.
		return mobile == null ? null : mobile.getEditableText().toString();
	}

	/*
	 * 获取手机绑定昵称
	 */
	private String getNickName() {
		EditText nickname = (EditText) findViewById(R.id.mobile_register_nickname);
		return nickname == null ? null : nickname.getText().toString();
	}

	/*
	 * 获取密码
	 */
	private String getPassword() {
		EditText pass = (EditText) findViewById(R.id.mobile_register_password);
		return pass == null ? null : pass.getText().toString();
	}

	/*
	 * 获取确认密码
	 */
	private String getPasswordVerify() {
		EditText pass = (EditText) findViewById(R.id.mobile_register_password_verify);
		return pass == null ? null : pass.getText().toString();
	}
	
	/*
	 * 获取验证码
	 */
	private String getSMSCode() {
		EditText pass = (EditText) findViewById(R.id.mobile_register_verify);
		return pass == null ? null : pass.getText().toString();
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		EditText et = (EditText) findViewById(R.id.mobile_register_mobile);
		if (et != null) {
			String str = MainController.getInstance().getMobileRegisterNo();
			// A blank saved number shows the hint instead of an empty text.
			if (str == null || "".equals(str)) {
				et.setHint("输入手机号码");
			} else {
				et.setText(MainController.getInstance().getMobileRegisterNo());
			}
		}
		et = (EditText) findViewById(R.id.mobile_register_nickname);
		if (et != null) {
			// Nickname, password and SMS code are written back as stored, with no blank check or
			// hint.
			et.setText(MainController.getInstance().getMobileRegisterNickName());
		}
		et = (EditText) findViewById(R.id.mobile_register_password);
		if (et != null) {
			et.setText(MainController.getInstance().getMobileRegisterPW());
		}
		et = (EditText) findViewById(R.id.mobile_register_password_verify);
		if (et != null) {
			String str = MainController.getInstance().getMobileRegisterPWR();
			if (str == null || "".equals(str)) {
				// The confirmation field carries the format hint when nothing was saved for it.
				et.setHint("8-18位数字、字母和下划线组合");
			} else {
				et.setText(str);
			}
		}
		et = (EditText) findViewById(R.id.mobile_register_verify);
		if (et != null) {
			et.setText(MainController.getInstance().getMobileRegisterSMSCode());
		}
	}

	/*
	 * 修改用户名提示
	 */
	final void refreshLoginnamePrompt(int resourceId, String msg, int color) {
		// Resource 0 hides the icon and a null message hides the text, so verifyLoginname's call
		// with a tick and a null message shows the tick alone. The colour is applied only when
		// there is text.
		Logger.log(TAG, "refreshLoginnamePrompt, icon=" + resourceId
				+ ", prompt=" + msg);
		TextView prompt = (TextView) findViewById(R.id.mobile_register_loginname_prompt);
		ImageView icon = (ImageView) findViewById(R.id.mobile_register_loginname_icon);
		if ((null != prompt) && (null != icon)) {
			// 图标
			icon.setBackgroundResource(resourceId);
			if (0 != resourceId) {
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
			// 提示信息
			if (null != msg) {
				prompt.setVisibility(View.VISIBLE);
				prompt.setText(msg);
				prompt.setTextColor(color);
			} else {
				prompt.setVisibility(View.GONE);
			}
		}
	}

	/*
	 * 修改昵称提示
	 */
	final void refreshNicknamePrompt(int resourceId, String msg, int color) {
		// Same contract as refreshLoginnamePrompt, applied to the nickname row.
		Logger.log(TAG, "refreshNicknamePrompt, icon=" + resourceId
				+ ", prompt=" + msg);
		TextView prompt = (TextView) findViewById(R.id.mobile_register_nickname_prompt);
		ImageView icon = (ImageView) findViewById(R.id.mobile_register_nickname_icon);
		if ((null != prompt) && (null != icon)) {
			// 图标
			icon.setBackgroundResource(resourceId);
			if (0 != resourceId) {
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
			// 提示信息
			if (null != msg) {
				prompt.setVisibility(View.VISIBLE);
				prompt.setText(msg);
				prompt.setTextColor(color);
			} else {
				prompt.setVisibility(View.GONE);
			}
		}
	}

	/*
	 * 保存数据
	 */
	private void saveData() {
		// Skipped after a successful registration, so a finished form is not refilled the next
		// time the view is built.
		if (!MainController.getInstance().isRegisterSuc()) {
			MainController.getInstance().setMobileRegisterNo(getMobile());
			MainController.getInstance()
					.setMobileRegisterNickName(getNickName());
			MainController.getInstance().setMobileRegisterPW(getPassword());
			MainController.getInstance().setMobileRegisterPWR(
					getPasswordVerify());
			MainController.getInstance().setMobileRegisterSMSCode(
					getSMSCode());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_mobile_register;
	}

	@Override
	protected int getTitleId() {
		return R.drawable.register_mobile_register_title;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (Logger.debugEnabled) {
			Logger.log(TAG, "onClick IN, id=" + id);
		}
		// The number is saved and validated here; only a valid one reaches the controller,
		// otherwise a toast asks for a correct number.
		if (id == R.id.mobile_register_get_sms_verify) {// 获取验证码
			mPhoneNum = getMobile();
			if (mPhoneNum != null && JJUtil.isMobileNum(mPhoneNum)) {
				controller.onClickGetSmsCode(mPhoneNum);
            } else {
				JJUtil.prompt(getContext(), "请输入正确的手机号");
			}
		} else if (id == R.id.mobile_register_register) {// 注册
			clickRegister();
		} else if(id == R.id.mobile_register_get_sms_verify_prompt) {
			// The help link explains that the SMS may be delayed or blocked by the phone's
			// interception log.
			JJUtil.prompt(getContext(), "短信可能会有延迟，请耐心等待，如果您长时间没有收到短信，请点击“重新获取确认码”。智能手机可能会拦截该短信，请在您手机的拦截记录里查找",1);
		} 
	}

	@Override
	public void onConnected() {
		// Re-runs the mobile check, since checkMobile does nothing while the connection is down.
		checkMobile();
	}

	@Override
	public void onDestory() {
		super.onDestory();
		// Saving after super.onDestory lets a later instance restore the half-filled form through
		// initData.
		saveData();
	}

	@Override
	public void setRegisterBtnEnabled(boolean b) {
		Button button = (Button) findViewById(R.id.mobile_register_register);
		if (button != null) {
			button.setEnabled(b);
		}
	}
	
	/**
	 * Fills the SMS-code field with a code supplied from outside the view.
	 */
	public void setVerifyCode(String strcode) {
		EditText codeet = (EditText) findViewById(R.id.mobile_register_verify);
		if (codeet != null) {
			codeet.setText(strcode);
		}
	}

	@Override
	protected void setupListen() {
		super.setupListen();
		// The mobile field gets both a focus listener and a text watcher; nickname and both
		// password fields get focus listeners only.
		EditText edittext = (EditText) findViewById(R.id.mobile_register_mobile);
		if (edittext != null) {
			edittext.setOnFocusChangeListener(new MobileFocusListener(this));
		}
		edittext.addTextChangedListener(new MobileTextWatcher(this));
		edittext = (EditText) findViewById(R.id.mobile_register_nickname);
		if (edittext != null) {
			edittext.setOnFocusChangeListener(new NicknameFocusListener(this));
		}
		edittext = (EditText) findViewById(R.id.mobile_register_password);
		if (edittext != null) {
			edittext.setOnFocusChangeListener(new PasswordFocusListener(this));
		}
		edittext = (EditText) findViewById(R.id.mobile_register_password_verify);
		if (edittext != null) {
			edittext.setOnFocusChangeListener(new PasswordVerifyFocusListener(
					this));
		}
		Button button = (Button) findViewById(R.id.mobile_register_get_sms_verify);
		if (button != null) {
			button.setOnClickListener(this);
		}
		button = (Button) findViewById(R.id.mobile_register_register);
		if (button != null) {
			button.setOnClickListener(this);
		}
		TextView getSmsCodePrompt = (TextView )findViewById(R.id.mobile_register_get_sms_verify_prompt);
		if(getSmsCodePrompt != null) {
			// setFlags replaces the paint's flags, so anti-aliasing and bitmap filtering are set
			// again next to the underline that makes the prompt look like a link.
			getSmsCodePrompt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
			getSmsCodePrompt.setOnClickListener(this);
		}
	}

	@Override
	public void updateTimer(int second) {
		Button button = (Button) findViewById(R.id.mobile_register_get_sms_verify);
		if (button != null) {
			// Zero or below ends the countdown: the button is re-enabled and the help link
			// reappears. A value such as 45 disables the button, shows the seconds left in its
			// label, and hides the link.
			if (second <= 0) {
				button.setEnabled(true);
				button.setText("获取验证码");
                TextView getSmsCodePrompt = (TextView )findViewById(R.id.mobile_register_get_sms_verify_prompt);
                if(getSmsCodePrompt != null) {
                    getSmsCodePrompt.setVisibility(View.VISIBLE);
                }
            } else {
    			button.setEnabled(false);
    			button.setText("再次获取验证码(" + second + "s)");
                TextView getSmsCodePrompt = (TextView )findViewById(R.id.mobile_register_get_sms_verify_prompt);
                if(getSmsCodePrompt != null) {
                    getSmsCodePrompt.setVisibility(View.GONE);
                }
			}
		}
	}

	@Override
	public void verifyLoginname(String loginName, int result) {
		// A reply for a number that is no longer in the field, for example after the user typed
		// another number, is dropped.
		String nowMobile = getMobile();
		if (nowMobile != null && nowMobile.equals(loginName)) {
			if (result == 0) {
				MobileRegisterView.this.refreshLoginnamePrompt(
						R.drawable.register_right, null, 0);
			} else {
				// Result 10 shows the "already exists" message and 12 the "illegal" message; any
				// other non-zero result gets a generic "cannot be used" message.
				MobileRegisterView.this
						.refreshLoginnamePrompt(
								0,
								result == 10 ? "手机号已存在" : (result == 12 ? "手机号非法"
										: "手机号不能使用"), Color.RED);
			}
		}
	}

	@Override
	public void verifyNickname(String nickName, int result) {
		String nowNickName = getNickName();
		if (nowNickName!= null && nowNickName.equals(nickName)) {
			if (result == 0) {
				MobileRegisterView.this.refreshNicknamePrompt(
						R.drawable.register_right, null, 0);
			} else {
				MobileRegisterView.this
						.refreshNicknamePrompt(
								0,
								result == 10 ? "昵称已存在" : (result == 12 ? "昵称非法"
										: "昵称不能使用"), Color.RED);
			}
		}
	}

	/**
	 * Checks the mobile number once the field loses focus.
	 */
	private static class MobileFocusListener implements View.OnFocusChangeListener {
		private final MobileRegisterView m_Owner;

		MobileFocusListener(MobileRegisterView owner) {
			m_Owner = owner;
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				m_Owner.checkMobile();
			}
		}
	}

	/**
	 * A complete mobile number is checked as soon as it is typed.
	 */
	private static class MobileTextWatcher implements TextWatcher {
		private final MobileRegisterView m_Owner;

		MobileTextWatcher(MobileRegisterView owner) {
			m_Owner = owner;
		}

		public void afterTextChanged(Editable s) {
			// The check fires whenever an edit leaves exactly 11 characters, so replacing one
			// digit of a full number sends another request; checkMobile still applies isMobileNum.
			if (s.length() == 11) {
				m_Owner.checkMobile();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	private static class NicknameFocusListener implements View.OnFocusChangeListener {
		private final MobileRegisterView m_Owner;

		NicknameFocusListener(MobileRegisterView owner) {
			m_Owner = owner;
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				String nick = m_Owner.getNickName();
				// No local length rule here; a non-empty nickname is sent to the server only while
				// connected, and the answer arrives through verifyNickname.
				if (nick != null && nick.length() > 0 && MainController.getInstance().getConnected()) {
					m_Owner.refreshNicknamePrompt(0, "正在检查昵称...", Color.YELLOW);
					JJServiceInterface.getInstance().askVerifyNickName(nick);
				}
			}
		}
	}

	private static class PasswordFocusListener implements View.OnFocusChangeListener {
		private final MobileRegisterView m_Owner;

		PasswordFocusListener(MobileRegisterView owner) {
			m_Owner = owner;
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				// Both password fields call the same check, so leaving either one re-evaluates
				// both rows together.
				m_Owner.checkPassword();
			}
		}
	}

	private static class PasswordVerifyFocusListener implements View.OnFocusChangeListener {
		private final MobileRegisterView m_Owner;

		PasswordVerifyFocusListener(MobileRegisterView owner) {
			m_Owner = owner;
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				m_Owner.checkPassword();
			}
		}
	}
}
