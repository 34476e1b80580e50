/*
 * Drives the normal account registration screen. It fetches a verify-code image from the lobby
 * service, passes login-name and nickname check results to the view, and sends either a plain
 * registration or a bind of an unregistered mobile account. On success it stores login parameters
 * and shows a success dialog whose confirm button starts a re-login. Service events arrive through
 * handleEvent and touch the view only when it exists. mLoginParam is filled by onRegister and read
 * when the RegisterEvent arrives, and m_TimeFound comes from the latest verify-code event and goes
 * back out with the registration.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.NormalRegisterView;
import cn.jj.mobile.games.view.registerUserRegisterPopSuccess;
import cn.jj.mobile.games.view.registerUserRegisterPopSuccess.OnClickCirfirmBtnListener;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.GetVerifyCodeEvent;
import cn.jj.service.events.lobby.RegisterEvent;
import cn.jj.service.events.lobby.VerifyLoginnameEvent;
import cn.jj.service.events.lobby.VerifyNicknameEvent;
import cn.jj.service.events.net.NetStatusEvent;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.util.DeviceInfo;

/** 
 * 普通注册页面控制器
 */
public class NormalRegisterViewController extends ViewController implements
		OnClickCirfirmBtnListener {
	private final static String TAG = "NormalRegisterViewController";
	/**
	 * Value taken from the latest GetVerifyCodeEvent and sent back with the registration request;
	 * it stays 0 until a verify-code event arrives.
	 */
	private int m_TimeFound = 0;

	// 验证码图片Drawable，控制器维护
	private Drawable m_dbVerify = null;
	// 本地缓存一份loginName
	private String m_LoginName = null;
	// 注册后登录参数
	private LoginParam mLoginParam = null;
	/**
	 * The success dialog currently shown, or null; dismissDialog and the dismiss listener both
	 * clear it so a closed dialog is not kept.
	 */
	private Dialog m_ShowRegisterSuccessDialog = null;

	public NormalRegisterViewController(Context context, MainController parent) {

		super(context, parent, 34);

		// Login state 0 means no server login yet, so a connection is requested and the verify
		// code is fetched later, when the NetStatusEvent reaches handleEvent.
		if (m_Parent.getLoginState() == 0) {
			// 尚未登录到服务器
			JJServiceInterface.getInstance().askConnectNetwork();
		} else {
			// 已经登录到服务器,直接获取验证码
			JJServiceInterface.getInstance()
					.askSendMsg(
							LobbyMessageFactory
									.createGetVerifyCodeMsg());
		}

		// Created up front so onRegister can fill it and the RegisterEvent handler can read it
		// back.
		mLoginParam = new LoginParam();

	}

	/**
	 * 关闭dialog
	 */
	final void dismissDialog() {
		// The null check lets this run when no dialog is open, as onInactive and the cancel
		// listener may do.
		if (null != m_ShowRegisterSuccessDialog) {
			m_ShowRegisterSuccessDialog.dismiss();
		}
		m_ShowRegisterSuccessDialog = null;
	}

	/**
	 * 点击登录按钮响应事件，使用服务中保存的登录参数重新登录
	 */
	private void onClickLogin(LoginParam loginParam) {
		MainController.getInstance().setRegisetFinishNotCheckMJJ(false);
		// Re-logs in with the login parameters held by the service, which the RegisterEvent
		// handler set from mLoginParam through askSetLoginParam.
		m_Parent.reLogin(JJServiceInterface.getInstance().askGetLoginParam());
	}

	/**
	 * 更新验证码图片
	 */
	private void updateVerifyCode() {
		// The view may not exist yet; the drawable then stays in m_dbVerify, where getVerify can
		// still return it.
		if (m_View != null) {
			((NormalRegisterView) m_View).updateVerifyCode(m_dbVerify);
		}
	}

	@Override
	protected void createView() {

		if (m_View == null) {

			m_View = JJGameSpcAPI.createNormalRegisterView(m_Context,
					this);
		}
	}

	/**
	 * 获取验证码图片Drawable
	 */
	public Drawable getVerify() {
		return m_dbVerify;
	}

	@Override
	public void handleEvent(IJJEvent event) {
		super.handleEvent(event);
		// Any network status event, whatever it reports, triggers a new verify-code request.
		if (event instanceof NetStatusEvent) {
			JJServiceInterface.getInstance().askSendMsg(
					LobbyMessageFactory
							.createGetVerifyCodeMsg());
		} else if (event instanceof GetVerifyCodeEvent) {
			m_TimeFound = ((GetVerifyCodeEvent) event).getTimefound();
			// 根据收到的数据生成bitmap
			Bitmap oBitmap = null;
			try {
				// Decodes the first getLen() bytes of the event's buffer; if decoding or wrapping
				// throws, the exception is printed and m_dbVerify keeps its previous value.
				oBitmap = BitmapFactory
						.decodeByteArray(((GetVerifyCodeEvent) event).getBmp(),
								0, ((GetVerifyCodeEvent) event).getLen());
				m_dbVerify = new BitmapDrawable(oBitmap);
				updateVerifyCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (event instanceof VerifyLoginnameEvent) {
			if (null != m_View) {
				((NormalRegisterView) m_View).verifyLoginname(
						((VerifyLoginnameEvent) event).getLoginname(),
						((VerifyLoginnameEvent) event).getParam());
			}
		} else if (event instanceof VerifyNicknameEvent) {
			if (null != m_View) {
				((NormalRegisterView) m_View).verifyNickname(
						((VerifyNicknameEvent) event).getNickname(),
						((VerifyNicknameEvent) event).getParam());
			}
		} else if (event instanceof RegisterEvent) {
			// 重新启用注册按钮
			if (null != m_View) {
				((NormalRegisterView) m_View).setRegisterBtnEnabled(true);
			}
			Logger.log(TAG, "handleEvent in,m_Parent.getBindNoRegMobile()="
					+ m_Parent.getBindNoRegMobile() + ",param="
					+ ((RegisterEvent) event).getParam());
			// Bind of an unregistered mobile account: param 0 means success, and this branch shows
			// fixed prompts instead of the server's prompt.
			if (m_Parent.getBindNoRegMobile()) {
				if (0 == ((RegisterEvent) event).getParam()) {
					JJUtil.prompt(m_Context,"您的账户金币和所有物品会继续保留，登录时选择您的JJ手机账号即可。", 1);
					// 注册成功
					// 清楚注册参数
					MainController.getInstance().cleanNormalRegisterParam();
					MainController.getInstance().setRegisterSuc(true);
					// 记录用户
					JJServiceInterface.getInstance().askRecordUser(
							mLoginParam.m_strUserName,
							mLoginParam.m_strPassword, true, true, 0, null,
							null);

					// 设置登陆参数
					JJServiceInterface.getInstance().askSetLoginParam(
							mLoginParam);
					// Only the bind path resets the no-registration gold prompt flag and login
					// count.
					m_Parent.getConfigManage()
					.setNoRegGoldPrompt(false);
					m_Parent.getConfigManage()
							.setNoRegLoginCount(0);
					// 显示注册成功弹框
					this.showDialog();
				} else {
					// 绑定失败
					JJUtil.prompt(m_Context, "绑定失败，请稍后重试！");
				}
			} else {

				// 注册成功
				if (0 == ((RegisterEvent) event).getParam()) {
					// 记录用户
					JJServiceInterface.getInstance().askRecordUser(
							mLoginParam.m_strUserName,
							mLoginParam.m_strPassword, true, true, 0, null,
							null);
					// Unlike the bind branch, this path marks the parameters to remember the
					// password and log in automatically, and takes the nickname from the server
					// event before handing them to the service.
					mLoginParam.m_bRemPwd = true;
					mLoginParam.m_bAutoLogin = true;
					mLoginParam.m_strnickName = ((RegisterEvent) event)
							.getNickname();
					// 设置登陆参数
					JJServiceInterface.getInstance().askSetLoginParam(
							mLoginParam);
					// 清楚注册参数
					MainController.getInstance().cleanNormalRegisterParam();
					MainController.getInstance().setRegisterSuc(true);
					// 显示注册成功弹框
					this.showDialog();
				}
				// The server's prompt is shown on both success and failure.
				JJUtil.prompt(m_Context, ((RegisterEvent) event).getPrompt());
			}
		}
	}

	/**
	 * 获取验证码响应事件
	 */
	public void onClickUpdateVerify() {
		// Clearing first and pushing null to the view removes the stale image until the next
		// GetVerifyCodeEvent supplies a new one.
		m_dbVerify = null;
		JJServiceInterface.getInstance().askSendMsg(
				LobbyMessageFactory
						.createGetVerifyCodeMsg());
		// 更新验证码
		updateVerifyCode();
	}

	@Override
	public void onClick_Cirfirm_Btn(LoginParam param) {
		// The dialog is closed before the re-login starts.
		this.dismissDialog();
		this.onClickLogin(param);
	}

	@Override
	public void onInactive() {
		super.onInactive();
		// Leaving the screen also closes any open success dialog.
		this.dismissDialog();
	}

	/**
	 * 注册并登陆
	 * 
	 * @param loginID
	 *            登录名称
	 * @param nickName
	 *            昵称
	 * @param password
	 *            登录密码
	 * @param verifyCode
	 *            验证码
	 */
	public void onRegister(String loginID, String nickName, String password, String verifyCode) {
		// Registration details are copied into mLoginParam before sending, because the
		// RegisterEvent handler records and logs in with them.
		m_LoginName = loginID;
		// 记住注册的信息，用于注册成功后直接登陆
		if (null != mLoginParam) {
			mLoginParam.m_strnickName = nickName;
			mLoginParam.m_strPassword = password;
			mLoginParam.m_strUserName = loginID;
			mLoginParam.m_nMode = LoginParam.MODE_NORMAL;
		}
		// Picks the bind request or the plain registration message; both carry m_TimeFound from
		// the last verify-code event.
		if (m_Parent.getBindNoRegMobile()) {
			JJServiceInterface.getInstance().askNoRegBindDefault(loginID,
					nickName, password, verifyCode, m_TimeFound);
		} else {
			JJServiceInterface.getInstance().askSendMsg(
					LobbyMessageFactory
							.createRegisterMsg(loginID, nickName, password, verifyCode, m_TimeFound,
									DeviceInfo.get(m_Parent.getContext())));
		}
	}

	/**
	 * 注册成功提示弹框
	 */
	public void showDialog() {
		final Activity activity = m_Parent.getActivity();
		// Without an activity no dialog is shown and m_ShowRegisterSuccessDialog stays unchanged.
		if (null != activity) {
			registerUserRegisterPopSuccess oPop = new registerUserRegisterPopSuccess(
					activity);
			oPop.setOnClickOKListener(this);

			m_ShowRegisterSuccessDialog = new Dialog(activity,
					R.style.DimNoTitleDialog);
			m_ShowRegisterSuccessDialog.setContentView(oPop);
			m_ShowRegisterSuccessDialog
					.setOnDismissListener(new NormalRegisterDismissListener(this));
			m_ShowRegisterSuccessDialog
					.setOnCancelListener(new NormalRegisterCancelListener(this));
			WindowManager.LayoutParams params = m_ShowRegisterSuccessDialog
					.getWindow().getAttributes();
			if (null != params) {
				// Size is fixed in dp: with a getOneDP() of 1.5 the width becomes 481 (321 × 1.5 =
				// 481.5, truncated) and the height 345.
				params.width = (int) (MainController.getOneDP() * 321);
				params.height = (int) (MainController.getOneDP() * 230);
				Logger.log(TAG, "showDialog in,width=" + params.width+",height="+params.height);
				m_ShowRegisterSuccessDialog.onWindowAttributesChanged(params);
			}
			m_ShowRegisterSuccessDialog.show();

		}
	}

	/**
	 * Static nested class that holds its owner explicitly and clears the owner's dialog field once
	 * the dialog has been dismissed.
	 */
	private static class NormalRegisterDismissListener implements DialogInterface.OnDismissListener {
		private final NormalRegisterViewController m_Owner;

		NormalRegisterDismissListener(NormalRegisterViewController owner) {
			m_Owner = owner;
		}

		public void onDismiss(DialogInterface dialog) {
			// Only clears the reference, since the dialog is already dismissed when this runs.
			m_Owner.m_ShowRegisterSuccessDialog = null;
		}
	}

	/**
	 * Static nested class that routes a cancel of the success dialog to its owner.
	 */
	private static class NormalRegisterCancelListener implements OnCancelListener {
		private final NormalRegisterViewController m_Owner;

		NormalRegisterCancelListener(NormalRegisterViewController owner) {
			m_Owner = owner;
		}

		public void onCancel(DialogInterface dialog) {
			// Cancel goes through dismissDialog, which dismisses the dialog and clears the field.
			m_Owner.dismissDialog();
		}
	}
}
