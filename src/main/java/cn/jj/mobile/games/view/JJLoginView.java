/*
 * Login form for an account. It has user-name and password fields, a drop-down list of remembered
 * accounts, a login button, and a link that the controller treats as password recovery, with a
 * countdown while it is disabled. The controller supplies the account list (maps with "username"
 * and "password" keys) and a LoginParam chosen by its mode. That LoginParam is then filled from
 * the fields on login, on account selection and on destroy. Button clicks go through onClick to
 * the controller. Touches outside the open account list fold it up before anything else receives
 * them.
 */
package cn.jj.mobile.games.view;

import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.JJLoginViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录页面
 *
 */
public class JJLoginView extends MainFrameView {
	
	static final String TAG = JJLoginView.class.getSimpleName();
	
	JJLoginViewController m_Controller = null;
	
	/**
	 * Each entry is a Map read by key "username" and "password". AccountListAdapter and
	 * AccountItemClickListener both read this field directly.
	 */
	List m_Data = new ArrayList();	// 账号列表
	
	/**
	 * Set once in initData. Later rewritten by selectItem, onClickLogin and onDestory, and passed
	 * as a whole to the controller's onLogin.
	 */
	LoginParam loginParam = null;	// 登录的信息
	
	public JJLoginView(Context context, JJLoginViewController controller) {
		super(context);
		
		m_Controller = controller;
		
		// initData casts the account list's adapter to AccountListAdapter, which is the type
		// findViews installs.
		completeView();
		
		initData();
	}
	
	private void completeView() {
		setViewBg(R.id.jj_login_spin_btn, ImageCache.getInstance().getSelector(R.drawable.common_spin_btn_n, R.drawable.common_spin_btn_d));
	}
	
	/**
	 * 显示或者隐藏列表
	 * @param visible
	 */
	final void displayAccountList(int visible) {
		// visible is a View visibility constant, VISIBLE or GONE.
		ListView listView = (ListView) findViewById(R.id.jj_login_account_list);
		if (listView != null) {
			listView.setVisibility(visible);
		}
	}
	
	/**
	 * 初始化数据，渲染到界面
	 */
	private void initData() {
		
		// 账号列表
		m_Data = m_Controller.getDataNormal();
		// The adapter reads m_Owner.m_Data on every call, so replacing the list and notifying is
		// enough to show the new accounts.
		ListView list = (ListView) findViewById(R.id.jj_login_account_list);
		if (list != null) {
			AccountListAdapter adapter = (AccountListAdapter) list.getAdapter();
			adapter.notifyDataSetChanged();
		}
		
		// 获取登录信息
		if (m_Controller.getMode() == 0) {
			loginParam = m_Controller.getParamNormal();
		}
		else {
			loginParam = m_Controller.getParamRandom();
		}
	
		// 用户名赋值
		EditText userName = (EditText) findViewById(R.id.jj_login_username);
		if (userName != null) {
			userName.setText(loginParam.m_strUserName);
		}
		
		// 密码赋值
		EditText pwd = (EditText) findViewById(R.id.jj_login_password);
		if (pwd != null) {
			pwd.setText(loginParam.m_strPassword);
		}
	}
	
	/**
	 * 获取随机密码单击
	 */
	private void onClickGetRandomPwd() {
		String username = null;
		
		EditText et = (EditText) findViewById(R.id.jj_login_username);
		if (et != null) {
			username = et.getText().toString();
		}
		
		Logger.debug(TAG, "onClickGetRandomPwd, username=" + username);
		
		// An empty user name only prompts and never reaches the controller.
		if (username == null || username.length() == 0) {
			JJUtil.prompt(getContext(), "请输入帐号名！");
		}
		else {
			m_Controller.onGetRandomPassword(username);
		}
	}
	
	/**
	 * 单击登陆
	 */
	private void onClickLogin() {
		String username = null;
		String password = null;
		
		// 获取用户名
		EditText et = (EditText) findViewById(R.id.jj_login_username);
		if (et != null) {
			username = et.getText().toString();
		}
		
		// 获取密码
		et = (EditText) findViewById(R.id.jj_login_password);
		if (et != null) {
			password = et.getText().toString();
		}
		
		Logger.debug(TAG, "onClickLogin, username=" + username);
		
		// Both fields must be non-empty, or the user is prompted and no login starts.
		if (username == null || password == null || username.length() == 0 || password.length() == 0) {
			JJUtil.prompt(getContext(), getContext().getString(R.string.username_pwd_empty));
		}
		else {
			int lastLoginMode = JJServiceInterface.getInstance().askGetLastLoginMode();
			int st = MainController.getInstance().getLoginState();
			Logger.debug(TAG, "onLogin, loginState=" + st + ", lastMode=" + lastLoginMode);
			
			// 该账号已处于登录状态时不再重复登录
			if (st == 2) {
				UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
				if (userInfo != null && username.equals(userInfo.getUsername())) {
					JJUtil.prompt(getContext(), "该账号已登录！");
					return;
				}
			}
			
			// The mode is forced to normal even when initData loaded the random-password
			// parameters, so the typed credentials are always used.
			loginParam.m_nMode = LoginParam.MODE_NORMAL;
			loginParam.m_strUserName = username;
			loginParam.m_strPassword = password;
			m_Controller.onLogin(loginParam);
		}
	}
	
	private void onClickSpin() {
		Logger.debug(TAG, "onClickSpin, size=" + m_Data.size());
		
		// The list opens only when there is at least one remembered account.
		if (m_Data.size() > 0) {
			displayAccountList(View.VISIBLE);
		}
	}
	/**
	 * 选择一个item
	 * @param index
	 */
	final void selectItem(int index) {
		Logger.debug(TAG, "selectItem in,index=" + index);
		
		// An index inside the list copies that account into loginParam. An index at or past the
		// end clears both credentials and hides the list. For example, index 3 with 3 accounts
		// gives empty fields.
		if (index < m_Data.size()) {
			Map cb = (Map) m_Data.get(index);
			if (cb != null) {
				loginParam.m_strUserName = (String) cb.get("username");
				loginParam.m_strPassword = (String) cb.get("password");
			}
		}
		else {
			loginParam.m_strUserName = null;
			loginParam.m_strPassword = null;
			displayAccountList(View.GONE);
		}
		
		// Both fields are always rewritten from loginParam, even when the chosen entry is null and
		// loginParam was left as it was.
		setUserName();
		setPassword();
	}
	
	private void setPassword() {
		Logger.debug(TAG, "setPassword");
		EditText pwd = (EditText) findViewById(R.id.jj_login_password);
		if (pwd != null) {
			pwd.setText(loginParam.m_strPassword);
		}
	}
	
	private void setUserName() {
		Logger.debug(TAG, "setUserName, name=" + loginParam.m_strUserName);
		EditText userName = (EditText) findViewById(R.id.jj_login_username);
		if (userName != null) {
			userName.setText(loginParam.m_strUserName);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {		
		ListView lv = (ListView) findViewById(R.id.jj_login_account_list);
		if (lv != null && lv.getVisibility() == View.VISIBLE) {
			Rect rect = new Rect();
			lv.getDrawingRect(rect);
			// getDrawingRect is in the list's own coordinates. Offsetting maps it into this view's
			// coordinates, the same space as ev's x and y.
			offsetDescendantRectToMyCoords(lv, rect);
			if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
				displayAccountList(View.GONE);				
				Logger.debug(TAG, "dispatchTouchEvent, return false");
				// A touch outside the open list only folds it up and goes to no child, so the tap
				// does not also press a button behind the list.
				return false;
			}
		}
		Logger.debug(TAG, "dispatchTouchEvent, default");
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void findViews() {
		super.findViews();
		
		// 下拉按钮
		Button btn = (Button) findViewById(R.id.jj_login_spin_btn);
		if (btn != null) {
			btn.setOnClickListener(this);
		}
		
		// 登录按钮
		btn = (Button) findViewById(R.id.jj_login_login_btn);
		if (btn != null) {
			btn.setOnClickListener(this);
		}
		
		EditText pwd = (EditText) findViewById(R.id.jj_login_password);
		TextView getPasswordBack = (TextView) findViewById(R.id.jj_login_get_password);
		if (pwd != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pwd.getLayoutParams();
			
			if (getPasswordBack != null && params != null) {
				
				// With the password link shown, the password field narrows to 140 dp to make room.
				// Without it the field is 240 dp. For example, a getOneDP of 2 gives 280 px or 480
				// px.
				if (JJUtil.isShowMobileReg()) {
					
					getPasswordBack.setOnClickListener(this);
					getPasswordBack.setVisibility(View.VISIBLE);
					params.width = (int) (140 * MainController.getOneDP());
				}
				else {
					getPasswordBack.setVisibility(View.GONE);
					params.width = (int) (240 * MainController.getOneDP());
				}
				
				pwd.setLayoutParams(params);
			}
		}
		
		// 账号列表
		ListView list = (ListView) findViewById(R.id.jj_login_account_list);
		if (list != null) {
			// The adapter installed here is the AccountListAdapter that initData casts to. Both
			// the adapter and the listener read this view's m_Data.
			list.setAdapter(new AccountListAdapter(this, getContext()));
			list.setOnItemClickListener(new AccountItemClickListener(this));
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.jj_login_view;
	}
	
	@Override
	protected int getTitleId() {
		return R.drawable.jj_login_title;
	}
	
	@Override
	public void onClick(View view) {
		// The base class handles the click first. Then the click is routed by view id, and unknown
		// ids are ignored.
		super.onClick(view);
		Logger.debug(TAG, "onClick, id=" + view.getId());
		
		switch (view.getId()) {
		case R.id.jj_login_get_password:
			m_Controller.onGetPasswordBack();
			break;
		case R.id.jj_login_spin_btn:
			onClickSpin();
			break;
		case R.id.jj_login_login_btn:
			onClickLogin();
			break;

		default:
			break;
		}
	}
	
	public void onDestory() {
		super.onDestory();
		
		String username = null;
		String password = null;
		EditText et = (EditText) findViewById(R.id.jj_login_username);
		if (et != null) {
			username = et.getText().toString();
		}
		
		et = (EditText) findViewById(R.id.jj_login_password);
		if (et != null) {
			password = et.getText().toString();
		}
		
		// Copies whatever is in the fields, including empty text, back into loginParam so the
		// typed credentials outlive this view.
		loginParam.m_strUserName = username;
		loginParam.m_strPassword = password;
	}
	
	/**
	 * 倒计时变化
	 * @param time
	 */
	public void updateTimer(int time) {
		// Only acts in random-password mode. A time of 0 or less re-enables the link and hides the
		// countdown. A positive time disables the link and shows, for example, "(30s)" for 30.
		if (loginParam.m_nMode == LoginParam.MODE_RANDOM_PWD) {
			TextView randomPwd = (TextView) this.findViewById(R.id.jj_login_get_password);
			TextView countDown = (TextView) this.findViewById(R.id.jj_login_count_down);
			
			if (randomPwd != null) {
				if (time <= 0) {
					randomPwd.setEnabled(true);
					randomPwd.setText("随机密码");
					if (countDown != null) {
						countDown.setVisibility(View.GONE);
					}
				}
				else {
					randomPwd.setEnabled(false);
					if (countDown != null) {
						countDown.setVisibility(View.VISIBLE);
						countDown.setText("(" + time + "s)");
					}
				}
			}
		}
	}

	/**
	 * Rows of the remembered accounts: the user name of each.
	 */
	private static class AccountListAdapter extends BaseAdapter {
		private final JJLoginView m_Owner;
		private final Context m_Context;

		AccountListAdapter(JJLoginView owner, Context context) {
			m_Owner = owner;
			m_Context = context;
		}

		public int getCount() {
			// The base constructor lays out the list before this view's fields are set.
			return m_Owner.m_Data == null ? 0 : m_Owner.m_Data.size();
		}

		public Object getItem(int position) {
			return m_Owner.m_Data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row only when it is a TextView, and otherwise builds one. Each row
			// shows just the account's user name.
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(m_Context);
			Map map = (Map) getItem(position);
			tv.setText((String) map.get("username"));
			tv.setPadding(8, 8, 8, 8);
			return tv;
		}
	}

	/**
	 * Picking a remembered account fills in its name and password and folds the list.
	 */
	private static class AccountItemClickListener implements AdapterView.OnItemClickListener {
		private final JJLoginView m_Owner;

		AccountItemClickListener(JJLoginView owner) {
			m_Owner = owner;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Fills the fields straight from the picked map without touching loginParam.
			// onClickLogin later copies them into loginParam.
			Map map = (Map) m_Owner.m_Data.get(position);
			EditText userName = (EditText) m_Owner.findViewById(R.id.jj_login_username);
			if (userName != null) {
				userName.setText((String) map.get("username"));
			}
			EditText pwd = (EditText) m_Owner.findViewById(R.id.jj_login_password);
			if (pwd != null) {
				pwd.setText((String) map.get("password"));
			}
			m_Owner.displayAccountList(View.GONE);
		}
	}
}
