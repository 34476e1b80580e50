/*
 * Drives the mobile-number registration screen: it builds the view, asks the service layer to send
 * an SMS code, registers or binds the number, and reacts to the service's events. The SMS-code
 * cooldown is kept in MainController's last-request timestamp, so it outlives this controller.
 * doTimer and MobileRegisterTimer form a 200 ms polling loop on MainController's handler that
 * counts down the view and stops once timerRun is false. onRegister must run before the
 * RegisterEvent arrives, because the success path records and stores the mLoginParam it fills. On
 * success a dialog opens whose confirm button closes it and logs in again.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.view.impl.IMobileRegisterView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.MobileRegisterView;
import cn.jj.mobile.games.view.registerUserRegisterPopSuccess;
import cn.jj.mobile.games.view.registerUserRegisterPopSuccess.OnClickCirfirmBtnListener;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.ReceiveChargeSMSEvent;
import cn.jj.service.events.lobby.RegisterEvent;
import cn.jj.service.events.lobby.URSSendRegSMSCodeEvent;
import cn.jj.service.events.lobby.VerifyLoginnameEvent;
import cn.jj.service.events.lobby.VerifyNicknameEvent;
import cn.jj.service.events.net.NetStatusEvent;
import cn.jj.service.util.DeviceInfo;

/**
 * 手机注册Controller
 */
public class MobileRegisterViewController extends ViewController implements
		OnClickCirfirmBtnListener {
	private static final String TAG = "MobileRegisterViewController";
	/**
	 * Filled by onRegister and read back when a successful RegisterEvent arrives, where it is
	 * saved as the remembered user and as the login parameters.
	 */
	private LoginParam mLoginParam = new LoginParam();
	/**
	 * The only dialog id this controller creates or destroys; any other id falls through both
	 * switches and does nothing.
	 */
	private static final int DIALOG_ID_REGISTER_SUCCESS = 23;
	private Dialog m_ShowRegisterSuccessDialog = null;

	/**
	 * Minimum gap in milliseconds between SMS-code requests, and also the span the on-screen
	 * countdown covers.
	 */
	private static final long GET_SMS_CODE_INTERVAL = 30 * 1000;

	/**
	 * Read by MobileRegisterTimer on each tick; clearing it ends the countdown at the next tick
	 * even though the posted callback is not removed.
	 */
	boolean timerRun = false;
	/**
	 * One Runnable is reused for every post, so removeCallbacks(timer) cancels whatever tick is
	 * pending.
	 */
	private MobileRegisterTimer timer = new MobileRegisterTimer(this);

	public MobileRegisterViewController(Context context, MainController parent) {
		super(context, parent, 35);
		// When the parent's login state is 0, a network connection is requested as soon as the
		// controller is built.
		if (m_Parent.getLoginState() == 0) {
			JJServiceInterface.getInstance().askConnectNetwork();
		}
	}

	/**
	 * 短信分析,从短信中抽取验证码
	 */
	private void doSMSCode(ReceiveChargeSMSEvent e) {
		String fromaddr = e.getOriginalNum();
		String content = e.getSMSContent();
		Logger.log(TAG, "doSMSCode IN,originalNum=" + fromaddr
				+ ",smsContent=" + content);
		// Only messages from the listed sender numbers are parsed; an SMS from any other sender is
		// ignored.
		if ("10690007301009".equals(fromaddr) || "106901071005".equals(fromaddr)
				|| "106903661201".equals(fromaddr)
				|| "10657520612855622".equals(fromaddr)
				|| "106901071005".equals(fromaddr)
				|| "106550200379".equals(fromaddr)
				|| "106901071005".equals(fromaddr)
				|| "10659020511119".equals(fromaddr)) {
			String code = null;
			// With the marker phrase present, the code is the four characters after it, since the
			// marker is four characters long: for "...激活码是1234，..." subSequence(startIndex + 4,
			// startIndex + 8) gives "1234", and Math.min keeps a short message from running past
			// its end.
			if (content.contains("激活码是")) {
				int startIndex = content.indexOf("激活码是");
				code = (String) content
						.subSequence(startIndex + 4, Math.min(startIndex + 8, content.length()));
				Logger.log(TAG, "doSMSCode, code = " + code);
			} else {
				// Without the marker the first four characters are taken; an empty message yields
				// "", which the length check below rejects.
				code = (String) content.subSequence(0, Math.min(4, content.length()));
			}

			// 检查code是否为有效字符，要求4位数字
			boolean legalContent = false;
			// legalContent turns true only when the loop reaches the last index without breaking,
			// so "12a4" or a three-character code is dropped and the view keeps its current value.
			if (code != null && code.length() == 4) {
				for (int i = 0; i < code.length(); i++) {
					if (Character.isDigit(code.charAt(i)) == false) {
						break;
					}
					if (i == code.length() - 1) {
						legalContent = true;
					}
				}
			}
			if (legalContent && this.m_View != null) {
				((MobileRegisterView) this.m_View).setVerifyCode(code);
			}
		}

	}

	final void doTimer() {
		// Elapsed time since the last SMS request recorded in MainController; registeUnsuccess
		// sets that value to 0, which makes past very large and stops the loop.
		long past = System.currentTimeMillis()
				- MainController.getInstance().getLastGetSMSCode();
		Logger.log(TAG, "doTimer IN, past=" + past);
		// A negative past, from a clock moved backwards, also stops the countdown. Example: past =
		// 12500 ms shows (30000 - 12500) / 1000 = 17 seconds, with integer division rounding down.
		if (past >= 0 && past < GET_SMS_CODE_INTERVAL) {
			if (m_View != null) {
				((IMobileRegisterView) m_View)
						.updateTimer((int) ((GET_SMS_CODE_INTERVAL - past) / 1000));
			}
			timerRun = true;
			// Polling every 200 ms keeps the seconds shown close to real time; the next tick
			// continues only if timerRun is still true when it runs.
			MainController.getHandler().postDelayed(timer, 200);
		} else {
			timerRun = false;
		}
	}

	/**
	 * Clears the registration-finished flag in MainController, then asks the parent to log in
	 * again with the login parameters the service holds, which the success path stored through
	 * askSetLoginParam.
	 */
	private void onClickLogin(LoginParam mLoginParam) {
		// 设置注册完成未检查MJJ标志为false
		MainController.getInstance().setRegisetFinishNotCheckMJJ(false);
		m_Parent.reLogin(JJServiceInterface.getInstance().askGetLoginParam());
	}

	/**
	 * Runs on an SMS-request failure: it stops the countdown, removes any pending tick, shows 0 on
	 * the view and resets the stored request time to 0, so the next onClickGetSmsCode passes its
	 * interval check at once.
	 */
	private void registeUnsuccess() {
		Logger.log(TAG, "registeUnsuccess in");
		timerRun = false;
		MainController.getHandler().removeCallbacks(timer);
		if (m_View != null) {
			((IMobileRegisterView) m_View).updateTimer(0);
		}
		MainController.getInstance().setLastGetSMSCode(0);
	}

	/***************************************************************************
	 * event handle
	 **************************************************************************/
	@Override
	protected void askCreateDialog(int id) {
		if (Logger.enabled) {
			Logger.log(TAG, "askCreateDialog IN, id=" + id);
		}
		// The id is recorded before the activity check, so it is kept even when there is no
		// activity to show the dialog on.
		m_createDialogID = id;
		Activity parent = m_Parent.getActivity();
		if (parent == null) {
			return;
		}
		switch (id) {
		case DIALOG_ID_REGISTER_SUCCESS:
			registerUserRegisterPopSuccess registerPopSuccessView = new registerUserRegisterPopSuccess(
					parent);
			registerPopSuccessView.setOnClickOKListener(this);
			// A new dialog is built on every call; its dismiss listener nulls the field, and its
			// cancel listener goes through askDestroyDialog.
			m_ShowRegisterSuccessDialog = new Dialog(parent,
					R.style.DimNoTitleDialog);
			m_ShowRegisterSuccessDialog.setContentView(registerPopSuccessView);
			m_ShowRegisterSuccessDialog
					.setOnDismissListener(new MobileRegisterDismissListener(
							this));
			m_ShowRegisterSuccessDialog
					.setOnCancelListener(new MobileRegisterCancelListener(this));

			WindowManager.LayoutParams lp = m_ShowRegisterSuccessDialog
					.getWindow().getAttributes();
			if (lp != null) {
				// The size is fixed at 321 x 230 units scaled by MainController.getOneDP(), so it
				// follows the screen density.
				lp.width = (int) (MainController.getOneDP() * 321);
				lp.height = (int) (MainController.getOneDP() * 230);
				m_ShowRegisterSuccessDialog.onWindowAttributesChanged(lp);
			}

			m_ShowRegisterSuccessDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void askDestroyDialog(int id) {
		if (Logger.enabled) {
			Logger.log(TAG, "askDestroyDialog IN, id=" + id);
		}
		switch (id) {
		case DIALOG_ID_REGISTER_SUCCESS:
			if (m_ShowRegisterSuccessDialog != null) {
				// dismiss() also fires MobileRegisterDismissListener, which clears the same field;
				// the null assignment after it covers a dialog that was never built.
				m_ShowRegisterSuccessDialog.dismiss();
			}
			m_ShowRegisterSuccessDialog = null;
			break;
		default:
			break;
		}
	}

	@Override
	protected void createView() {
		if (m_View == null) {
			// The view is built once and then reused; doTimer runs on every createView, so a
			// cooldown still running from an earlier request resumes its countdown.
			m_View = JJGameSpcAPI.createMobileRegisterView(m_Context, this);
		}
		doTimer();
	}

	@Override
	public void handleEvent(IJJEvent e) {
		super.handleEvent(e);
		Logger.log(TAG, "handleEvent in,event : " + e);
		// Every network-status event reaches the view as onConnected, whatever status it carries.
		if (e instanceof NetStatusEvent) {
			if (m_View != null) {
				((IMobileRegisterView) m_View).onConnected();
			}
		} else if (e instanceof URSSendRegSMSCodeEvent) {
			int state = ((URSSendRegSMSCodeEvent) e).getState();
			Logger.log(TAG, "URSSendRegSMSCodeEvent ,state=" + state);
			// State 0 confirms that the code was sent; 1, 2 and 103 show a failure message and
			// call registeUnsuccess to release the cooldown; any other state is ignored.
			switch (state) {
			case 0:// 成功的状态码：0
				JJUtil.prompt(m_Context, "短信验证码已发送到注册手机号，请注意查收!");
				break;
			case 103:
				JJUtil.prompt(m_Context, "获取短信验证码失败！");
				registeUnsuccess();
				break;
			case 2:// 注册手机号已注册
				JJUtil.prompt(m_Context, "手机号已注册，请您使用未注册过的手机号注册！");
				registeUnsuccess();
				break;
			case 1:
				JJUtil.prompt(m_Context, "注册失败，请您重新注册！");
				registeUnsuccess();
				break;
			default:
				break;
			}
		} else if (e instanceof VerifyNicknameEvent) {
			if (m_View != null) {
				((IMobileRegisterView) m_View).verifyNickname(
						((VerifyNicknameEvent) e).getNickname(),
						((VerifyNicknameEvent) e).getParam());
			}
		} else if (e instanceof VerifyLoginnameEvent) {
			if (m_View != null) {
				((IMobileRegisterView) m_View).verifyLoginname(
						((VerifyLoginnameEvent) e).getLoginname(),
						((VerifyLoginnameEvent) e).getParam());
			}
		} else if (e instanceof RegisterEvent) {
			// The register button is re-enabled on every reply, success or not.
			if (m_View != null) {
				((IMobileRegisterView) m_View).setRegisterBtnEnabled(true);
			}

			// In bind mode param 0 means success, and any other value shows one generic
			// bind-failure prompt instead of the server's own text.
			if (m_Parent.getBindNoRegMobile()) {
				if (((RegisterEvent) e).getParam() == 0) {
					JJUtil.prompt(m_Context,
							"您的账户金币和所有物品会继续保留，登录时选择您的JJ手机账号即可。");
					MainController.getInstance().cleanMobileRegisterParam();
					// 设置注册成功
					MainController.getInstance().setRegisterSuc(true);
					// 记住用户登录信息
					JJServiceInterface
							.getInstance()
							.askRecordUser(mLoginParam.m_strUserName,
									mLoginParam.m_strPassword, true, true,
									0, null, null);
					// 记住登录参数
					JJServiceInterface.getInstance().askSetLoginParam(
							mLoginParam);
					// A successful bind also resets the unregistered-user gold prompt flag and
					// login count in the config.
					m_Parent.getConfigManage().setNoRegGoldPrompt(false);
					m_Parent.getConfigManage().setNoRegLoginCount(0);
					// 显示注册成功对话框
					askCreateDialog(DIALOG_ID_REGISTER_SUCCESS);
				} else {
					JJUtil.prompt(m_Context, "绑定失败，请稍后重试！");
				}
			} else {
				// Normal registration: param 0 runs the same recording steps as a successful bind,
				// and the event's prompt is shown afterwards in every case, including success.
				if (((RegisterEvent) e).getParam() == 0) {
					MainController.getInstance().cleanMobileRegisterParam();
					// 设置注册成功
					MainController.getInstance().setRegisterSuc(true);
					// 记住用户登录信息
					JJServiceInterface
							.getInstance()
							.askRecordUser(mLoginParam.m_strUserName,
									mLoginParam.m_strPassword, true, true,
									0, null, null);
					// 记住登录参数
					JJServiceInterface.getInstance().askSetLoginParam(
							mLoginParam);
					// 显示注册成功对话框
					askCreateDialog(DIALOG_ID_REGISTER_SUCCESS);
				}
				String inf = ((RegisterEvent) e).getPrompt();
				// Params 10 and 12 replace the server text with fixed messages about the phone
				// number; every other value keeps getPrompt().
				switch (((RegisterEvent) e).getParam()) {
				// 对手机号已存在需要特别提示
				case 10:
					inf = "手机号已存在";
					break;
				case 12:
					inf = "手机号非法";
					break;
				default:
					break;
				}
				JJUtil.prompt(m_Context, inf);
			}
		} else if (e instanceof ReceiveChargeSMSEvent) {
			// 短信分析
			doSMSCode((ReceiveChargeSMSEvent) e);
		}
	}

	/***************************************************************************
	 * active call
	 **************************************************************************/
	public void onClickGetSmsCode(String mobileNum) {

		long curr = System.currentTimeMillis();

		// The strict > accepts a request only after more than 30 s. For example, with the last
		// request at 100000 ms, a click at 125000 ms is refused and one at 130001 ms is sent. The
		// timestamp is set right after sending, and doTimer then starts the countdown.
		if ((curr - MainController.getInstance().getLastGetSMSCode()) > GET_SMS_CODE_INTERVAL) {
			JJUtil.prompt(m_Context, "正在请求验证短信...");
			JJServiceInterface.getInstance().askURSSendRegSMSCode(mobileNum);
			MainController.getInstance().setLastGetSMSCode(curr);
			doTimer();
		} else {
			JJUtil.prompt(m_Context, "正在获取验证短信，请耐心等待...");
		}
	}

	@Override
	public void onClick_Cirfirm_Btn(LoginParam param) {
		Logger.log(TAG, "onClick_Cirfirm_Btn");
		// The success dialog is closed before the new login starts.
		askDestroyDialog(DIALOG_ID_REGISTER_SUCCESS);
		onClickLogin(param);
	}

	@Override
	public void onInactive() {
		super.onInactive();
		// Going inactive stops the countdown at its next tick and closes the success dialog.
		timerRun = false;
		// 取消对话框
		askDestroyDialog(DIALOG_ID_REGISTER_SUCCESS);
	}

	/**
	 * Fills mLoginParam with auto-login and a remembered password before sending either a bind
	 * request or a full mobile registration that carries the device id; the reply comes back as a
	 * RegisterEvent.
	 */
	public void onRegister(String mobileNum, String nickname, String pwd,
			String smscode) {
		mLoginParam.m_strnickName = nickname;
		mLoginParam.m_strPassword = pwd;
		mLoginParam.m_strUserName = mobileNum;
		mLoginParam.m_nMode = LoginParam.MODE_NORMAL;
		mLoginParam.m_bRemPwd = true;
		// 注册成功后需要自动登录,故在此设置为true
		mLoginParam.m_bAutoLogin = true;

		if (m_Parent.getBindNoRegMobile()) {
			JJServiceInterface.getInstance().askNoRegBindMobile(mobileNum,
					nickname, pwd, smscode);
		} else {
			// 手机号注册
			JJServiceInterface.getInstance().askMobileRegister(mobileNum,
					nickname, pwd, smscode,
					DeviceInfo.getDeviceId(m_Parent.getContext()));
		}
	}

	/**
	 * Opens the success dialog directly, without going through the RegisterEvent path.
	 */
	public void show() {
		askCreateDialog(DIALOG_ID_REGISTER_SUCCESS);
	}

	/**
	 * Tick of the countdown loop: it calls back into doTimer only while timerRun is true, so a
	 * tick that runs after onInactive does nothing.
	 */
	private static class MobileRegisterTimer implements Runnable {
		private final MobileRegisterViewController m_Owner;

		MobileRegisterTimer(MobileRegisterViewController owner) {
			m_Owner = owner;
		}

		public void run() {
			if (m_Owner.timerRun) {
				m_Owner.doTimer();
			}
		}
	}

	/**
	 * Drops the controller's dialog reference whichever way the dialog goes away.
	 */
	private static class MobileRegisterDismissListener implements DialogInterface.OnDismissListener {
		private final MobileRegisterViewController m_Owner;

		MobileRegisterDismissListener(MobileRegisterViewController owner) {
			m_Owner = owner;
		}

		public void onDismiss(DialogInterface dialog) {
			m_Owner.m_ShowRegisterSuccessDialog = null;
		}
	}

	/**
	 * A back-key cancel goes through askDestroyDialog, which dismisses the dialog and drops the
	 * reference.
	 */
	private static class MobileRegisterCancelListener implements OnCancelListener {
		private final MobileRegisterViewController m_Owner;

		MobileRegisterCancelListener(MobileRegisterViewController owner) {
			m_Owner = owner;
		}

		public void onCancel(DialogInterface dialog) {
			m_Owner.askDestroyDialog(DIALOG_ID_REGISTER_SUCCESS);
		}
	}
}
