/*
 * A vertical panel built in code with a title, the account name read from the service's login
 * parameters at construction, and a login button. Pressing the button hands the listener the login
 * parameters as read again at that moment.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.db.LoginParam;

/**
 * "Registered": shows the new account and logs in with it on OK.
 */
public class registerUserRegisterPopSuccess extends LinearLayout implements View.OnClickListener {

	public interface OnClickCirfirmBtnListener {
		public void onClick_Cirfirm_Btn(LoginParam param);
	}

	private OnClickCirfirmBtnListener m_Listener = null;

	public registerUserRegisterPopSuccess(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFF37474F);
		TextView title = new TextView(context);
		title.setTextColor(0xFFFFD54F);
		title.setText("注册成功！");
		addView(title);
		LoginParam param = JJServiceInterface.getInstance().askGetLoginParam();
		TextView account = new TextView(context);
		account.setTextColor(0xFFFFFFFF);
		// A null parameter object or user name shows the label with an empty account instead of
		// "null".
		account.setText("您的账号：" + (param != null && param.m_strUserName != null ? param.m_strUserName : ""));
		addView(account);
		Button ok = new Button(context);
		ok.setText("立即登录");
		ok.setOnClickListener(this);
		addView(ok);
	}

	public void setOnClickOKListener(OnClickCirfirmBtnListener listener) {
		m_Listener = listener;
	}

	public void onClick(View v) {
		if (m_Listener != null) {
			// The parameters are fetched again rather than reusing the ones shown, so the listener
			// gets whatever the service holds at click time. With no listener the click is
			// ignored.
			m_Listener.onClick_Cirfirm_Btn(JJServiceInterface.getInstance().askGetLoginParam());
		}
	}
}
