/*
 * Carries a registration outcome through a Bundle: a success flag, user id, login name, nickname,
 * password, figure id and a failure code, each under its own short key. Passes 10010 to JJEvent.
 * getFailReason turns the failure code into one of the FAIL_RESULT_ texts for display.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 游客自动注册结果的事件
 */
public class GusetAutoRegisterResultEvent extends JJEvent {
	private static final String KEY_FAIL_ID = "fail_id";
	/**
	 * Texts for failure codes 10, 11, 12, 15, 100, 101 and 102. The number in each constant name
	 * is the code that getFailReason matches.
	 */
	public static final String FAIL_RESULT_10 = "用户名已经被使用";
	public static final String FAIL_RESULT_11 = "用户昵称已经被使用";
	public static final String FAIL_RESULT_12 = "登录昵称非法";
	public static final String FAIL_RESULT_15 = "注册过于频繁，请稍后再试";
	public static final String FAIL_RESULT_100 = "登陆的用户名不符合有效规则";
	public static final String FAIL_RESULT_101 = "昵称不符合有效规则";
	public static final String FAIL_RESULT_102 = "密码不符合有效规则 或者密码不能包括或等于登陆名";

	private static final String KEY_SUCCESS = "suc";
	private static final String KEY_USER_ID = "uid";
	private static final String KEY_USER_NAME = "name";
	private static final String KEY_NICK_NAME = "nick";
	private static final String KEY_PASSWORD = "pw";
	private static final String KEY_FIGURE_ID = "fid";

	private boolean success;
	private int userId;
	private int figureId;
	private String username;
	private String nickname;
	private String password;
	/**
	 * Has a setter and travels in the Bundle under "fail_id", but has no getter. Callers see it
	 * only through getFailReason.
	 */
	private int failId;
	public GusetAutoRegisterResultEvent() {
		super(10010);
	}

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		success = b.getBoolean(KEY_SUCCESS);
		userId = b.getInt(KEY_USER_ID);
		username = b.getString(KEY_USER_NAME);
		nickname = b.getString(KEY_NICK_NAME);
		// String fields read back null and int fields 0 when their keys are missing from the
		// Bundle.
		password=b.getString(KEY_PASSWORD);
		figureId = b.getInt(KEY_FIGURE_ID);
		failId=b.getInt(KEY_FAIL_ID);
	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putBoolean(KEY_SUCCESS, success);
		b.putInt(KEY_USER_ID, userId);
		b.putString(KEY_USER_NAME, username);
		b.putString(KEY_NICK_NAME, nickname);
		b.putString(KEY_PASSWORD, password);
		b.putInt(KEY_FIGURE_ID, figureId);
		b.putInt(KEY_FAIL_ID, failId);

		return b;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getFigureId() {
		return figureId;
	}

	public void setFigureId(int figureId) {
		this.figureId = figureId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFailId(int msgid) {
		this.failId = msgid;

	}

	/**
	 * Matches the failure code against the seven listed values and returns the matching constant.
	 * For example, 15 gives FAIL_RESULT_15. Any other code, including the default 0, leaves reason
	 * null, so the result can be null.
	 */
	public String getFailReason() {
		String reason = null;
		switch (failId) {
		case 10:
			reason = FAIL_RESULT_10;
			break;
		case 11:
			reason = FAIL_RESULT_11;
			break;
		case 12:
			reason = FAIL_RESULT_12;
			break;
		case 15:
			reason = FAIL_RESULT_15;
			break;
		case 100:
			reason = FAIL_RESULT_100;
			break;
		case 101:
			reason = FAIL_RESULT_101;
			break;
		case 102:
			reason = FAIL_RESULT_102;
			break;
		}

		return reason;
	}
}
