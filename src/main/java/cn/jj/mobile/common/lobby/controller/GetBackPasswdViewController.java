/*
 * Drives the three-step password recovery screen: onClickNext takes an account name,
 * onClickGetSmsCode requests an SMS code, and onResetPasswd sends the new password, each as a
 * numbered request through JJServiceInterface. Replies arrive as CommonWebAckEvent in handleEvent,
 * which closes the progress dialog, feeds the view, or stores the fcode and order ID that the
 * reset request later needs. A 30-second SMS cooldown is measured from a timestamp kept on the
 * MainController singleton, and doTimer reposts PasswdTimer on the main handler to show the
 * seconds left. Dialogs are created and torn down only through askCreateDialog and
 * askDestroyDialog.
 */
package cn.jj.mobile.common.lobby.controller;

import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.GetBackPasswdView;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.AnonymousBrowseEvent;
import cn.jj.service.events.lobby.CommonWebAckEvent;
import cn.jj.service.events.lobby.GetVerifyCodeEvent;
import cn.jj.service.msg.lobby.LobbyMessageFactory;

import java.util.ArrayList;

public class GetBackPasswdViewController extends ViewController{
	
	private final static int DIALOG_ID_RESULT = 1;
	private final static int DIALOG_ID_PROGRESS_CANCELABLE = 2;
	private final static long GET_SMS_CODE_INTERVAL = 30 * 1000; // 两次获取短信验证码的最短间隔
	/**
	 * Step values held in m_nCurrentStep; onActive resumes the SMS countdown only when the step is
	 * STEP_3.
	 */
	public static final int STEP_1 = 0;
	public static final int STEP_2 = 1;
	public static final int STEP_3 = 2;
	private String m_strCurDialogTitle;
	private String m_strCurDialogContent;
	/**
	 * Last CommonWebAckEvent received, overwritten by each new one.
	 */
	private CommonWebAckEvent event = null;
	private Drawable m_dbVerify = null;
	private int m_TimeFound=0;
	/**
	 * Set as strings from a successful SMS-code ack; onResetPasswd refuses to send until both are
	 * non-null.
	 */
	private String m_nFcode = null;
	private String m_nOrderID = null;
	private CommonAlertDialog m_ResultTypeDialog = null;
	private CommonProgressDialog m_ProgressDialog = null;
	/** 当前显示的result对话框是否操作成功 */
	boolean m_bSuccess = false;
	private String m_strLoginname = null;
	private String m_PhoneNumber = null;
	private int m_nCurrentStep = STEP_1;
	private String new_password = null;
	private String password_verify = null;
	private String mSmsVerify = null;
	/**
	 * Package-visible so PasswdTimer can read it before each tick; clearing it ends the 200 ms
	 * repost chain at its next run.
	 */
	boolean timerRun = false;
	/**
	 * A single Runnable instance, so removeCallbacks(timer) can drop any pending tick.
	 */
	private PasswdTimer timer = new PasswdTimer(this);
	private static final String TAG = "GetBackPasswdViewController";
	public GetBackPasswdViewController(Context c, MainController parent) {
		super(c, parent, 49);

	}

	/**
	 * Cancels the countdown after a failed reset: stops and unposts the timer, shows 0 seconds,
	 * and resets the shared last-SMS timestamp to 0, so the next onClickGetSmsCode passes its
	 * interval check at once.
	 */
	private void GetBackPasswdUnsuccess() {
		Logger.log(TAG, "GetBackPasswdUnsuccess in");
		timerRun = false;
		MainController.getHandler().removeCallbacks(timer);
		if(m_View != null){
			((GetBackPasswdView)m_View).updateTimer(0);
		}
		MainController.getInstance().setLastGetSMSCode(0);
	}

	/**
	 * Computes the time elapsed since the last SMS request; while it is under 30 s, shows the
	 * remaining whole seconds and reposts itself through PasswdTimer every 200 ms. Example: past =
	 * 12500 gives (30000 - 12500) / 1000 = 17. A negative past, from a timestamp in the future,
	 * ends the countdown as if it had expired.
	 */
	final void doTimer() {
		long past = System.currentTimeMillis() - MainController.getInstance().getLastGetSMSCode();
		Logger.log(TAG, "doTimer IN, past=" + past);
		if (past < 0 || past >= GET_SMS_CODE_INTERVAL) {
			timerRun = false;
		} else {
			if (m_View != null) {
				((GetBackPasswdView)m_View).updateTimer((int)((GET_SMS_CODE_INTERVAL - past)/1000));
			}
			timerRun = true;
			MainController.getHandler().postDelayed(timer, 200);
		}
	}
	
	private void updateVerifyCode(){
		if(m_View != null){
			((GetBackPasswdView)m_View).updateVerifyCode(m_dbVerify);
		}
	}

	@Override
	protected void askCreateDialog(int id) {
		
		if (Logger.DEBUG) {
		    Logger.log(TAG, "askCreateDialog IN, id=" + id);
		}
		// Recorded even when no Activity is available and nothing is shown.
		m_createDialogID = id;
		Activity a = m_Parent.getActivity();
		if (a != null) {
			switch(id) {
			case DIALOG_ID_RESULT:
				// A showing result dialog is torn down first, and the dialog is rebuilt each time,
				// so m_strCurDialogTitle and m_strCurDialogContent must be set before this call.
				if (m_ResultTypeDialog != null && m_ResultTypeDialog.isShowing()) {
					this.askDestroyDialog(DIALOG_ID_RESULT);
				}
				m_ResultTypeDialog = new CommonAlertDialog(a);
				m_ResultTypeDialog.setTitle(m_strCurDialogTitle);
				m_ResultTypeDialog.setCanceledOnTouchOutside(true);

				m_ResultTypeDialog.setMessage(m_strCurDialogContent);
				m_ResultTypeDialog.setButton1("确定", new ResultButtonClickListener(this));
				m_ResultTypeDialog.setOnCancelListener(new ResultCancelListener(this));
				m_ResultTypeDialog.show();
				break;
			case DIALOG_ID_PROGRESS_CANCELABLE:
				// Destroying first leaves m_ProgressDialog null, so the null check always passes
				// and a fresh dialog replaces any old one.
				this.askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
				if (m_ProgressDialog == null) {
					m_ProgressDialog = new CommonProgressDialog(a);

					m_ProgressDialog.setMessage("请稍候...");
					// The user cannot cancel it; it stays until askDestroyDialog is called from
					// handleEvent, onClickNext, onResetPasswd or onInactive.
					m_ProgressDialog.setCancelable(false);
					m_ProgressDialog.show();
				}
				break;
			}
		}
	}


	@Override
	protected void askDestroyDialog(int id) {
		switch(id) {
		case DIALOG_ID_RESULT:
			if(m_ResultTypeDialog!=null){
				m_ResultTypeDialog.dismiss();
			}
			// The field is cleared even if no dialog existed, so destroying twice is harmless.
			m_ResultTypeDialog = null;
			break;


		case DIALOG_ID_PROGRESS_CANCELABLE:
			if (m_ProgressDialog != null) {
				m_ProgressDialog.dismiss();
			}
			m_ProgressDialog = null;
			break;
		}
	}


	@Override
	protected void createView() {
		if (m_View == null) {
			m_View = JJGameSpcAPI.createGetBackPasswdView(m_Context, this);
		}
	}
	
	public String getAccountName() {
		return m_strLoginname;
	}

	public int getCurrentStep() {
		return m_nCurrentStep;
	}

	public String getNewPasswd() {
		return new_password;
	}

	public String getNewPasswdVerify() {
		return password_verify;
	}
	
	public String getPhoneNumber() {
		return m_PhoneNumber;
	}

	public String getSmsVerify() {
		return mSmsVerify;
	}

	public Drawable getVerify() {
		return m_dbVerify;
	}

	@Override
	public void handleEvent(IJJEvent ev) {
		super.handleEvent(ev);
		Logger.log(TAG, "handleEvent in,event : " + ev);
		// Resends the account check using the name stored by onClickNext; nothing is sent if no
		// name has been stored yet.
		if (ev instanceof AnonymousBrowseEvent) {
			if (m_strLoginname != null) {
				Logger.log(TAG, "m_loginname="+m_strLoginname);
				ArrayList<String> list = new ArrayList<String>();
				list.add(m_strLoginname);
				JJServiceInterface.getInstance().askCommonWebReq(4, list);
			}
		} else if (ev instanceof GetVerifyCodeEvent) {
			// 验证码事件在此不做处理
		} else if(ev instanceof CommonWebAckEvent){
			event = (CommonWebAckEvent) ev;
			// Acks are dropped while no view exists, including the progress-dialog cleanup.
			if (m_View != null) {
				if (event.isSuccess()) {
					Logger.log(TAG, "---isSuccess-- type=" + event.getType());
					if(event.getType() == CommonWebAckEvent.TYPE_CHECK_LOGIN_NAMEREQ){
						Logger.log(TAG, "---mobile=" + event.getPhoneNumber());
						this.askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);	
					    ((GetBackPasswdView)m_View).initAccountAndMobileInfo(event.getPhoneNumber());
					}else if(event.getType() == CommonWebAckEvent.TYPE_GET_RESETPWD_SMSCODE_REQ){
						// Kept as strings because onResetPasswd passes them in the string request
						// list.
						m_nFcode = event.getFcode() + "";
						m_nOrderID = event.getOrderID() + "";
						Logger.log(TAG, "m_nFcode=" + m_nFcode + ",m_nOrderID="+m_nOrderID);
					}else if(event.getType() == CommonWebAckEvent.TYPE_RESETPWD_REQ){
						this.askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);	
						// Marks the result as a success, so the OK button also returns to the
						// upper page.
						m_bSuccess = true;
						m_strCurDialogTitle = "操作成功！";
						m_strCurDialogContent = "成功设置新密码！";
						this.askCreateDialog(DIALOG_ID_RESULT);
					}
				}else{
					Logger.log(TAG, "  ...error... msg=" + event.getMsg());
					// Every failure closes the progress dialog, and whatever its type, it reaches
					// the view reinit below.
					this.askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);						
					if(event.getType() == CommonWebAckEvent.TYPE_CHECK_LOGIN_NAMEREQ){
						String str = event.getMsg();
						if(str != null){
							JJUtil.prompt(m_Context, str);
						}else{
							JJUtil.prompt(m_Context, "帐号不存在或没有绑定手机，请重新输入!");
						}
					}else if(event.getType() == CommonWebAckEvent.TYPE_GET_RESETPWD_SMSCODE_REQ){
						String str = event.getMsg();
						if(str != null){
							JJUtil.prompt(m_Context, str);
						}else{
							JJUtil.prompt(m_Context, "短信验证码不正确，请重新输入!");
						}
					}else if(event.getType() == CommonWebAckEvent.TYPE_RESETPWD_REQ){
						// A reset failure with a server message shows the result dialog with
						// m_bSuccess false, so OK only closes it; without a message, a toast is
						// used. Either way the SMS countdown is cancelled.
						String str = event.getMsg();
						if(str != null){
							m_bSuccess = false;
							m_strCurDialogTitle = "操作失败！";
							m_strCurDialogContent = str;
							this.askCreateDialog(DIALOG_ID_RESULT);
						}else{
							JJUtil.prompt(m_Context, "对不起，密码修改不成功，请稍后再试!");
						}
						GetBackPasswdUnsuccess();						
					}
					((GetBackPasswdView)m_View).reinit();					
					Logger.log(TAG, "---isError--msg=" + event.getMsg());
				}
			}
		}
	}
	@Override
	public void onActive() {
		super.onActive();
		if (m_View != null) {
			((GetBackPasswdView)m_View).initData();
		}
		// Returning to the page at STEP_3 resumes the countdown from the shared timestamp rather
		// than restarting it.
		if (this.getCurrentStep() == GetBackPasswdViewController.STEP_3) {
	    	this.doTimer();
	    }
	}

	public void onClickGetSmsCode(String token) {
		long lastTime = System.currentTimeMillis();
		// Strictly more than 30 s must have passed; with the timestamp reset to 0 by
		// GetBackPasswdUnsuccess, the check passes immediately.
		if (lastTime - MainController.getInstance().getLastGetSMSCode() > GET_SMS_CODE_INTERVAL) {
			JJUtil.prompt(m_Context, "正在请求验证短信...");
			ArrayList<String> list = new ArrayList<String>();
			list.add(token);
			JJServiceInterface.getInstance().askCommonWebReq(5, list);
			// The timestamp is set when the request is sent, not when the ack arrives, so doTimer
			// starts counting at once.
			MainController.getInstance().setLastGetSMSCode(lastTime);
			this.doTimer();
		} else {
			JJUtil.prompt(m_Context, "正在获取验证短信，请耐心等待...");
		}
	}

	public void onClickNext(String strLoginname) {
		m_strLoginname = strLoginname;
		// Login state 2 sends the account check directly; any other state reconnects the network
		// instead, with the name already stored in m_strLoginname for the AnonymousBrowseEvent
		// handler.
		if(m_Parent.getLoginState() == 2){
			if(m_strLoginname != null){
				Logger.log(TAG, "m_loginname="+m_strLoginname);
				ArrayList<String> list = new ArrayList<String>();
				list.add(m_strLoginname);
				this.askCreateDialog(DIALOG_ID_PROGRESS_CANCELABLE);
				JJServiceInterface.getInstance().askCommonWebReq(4, list);
			}else{
				JJUtil.prompt(m_Context, "帐号不能为空，请先输入帐号！");
			}
		}else{
			// When checkNetwork returns 0, nothing is sent and the user is asked to retry later.
			if (JJUtil.checkNetwork(m_Context) == 0) {
				this.askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);	
				JJUtil.prompt(m_Context, "当前网络不给力，请稍后重试！");
			} else {
				this.askCreateDialog(DIALOG_ID_PROGRESS_CANCELABLE);
				JJServiceInterface.getInstance().askDisconnectNetwork();
				JJServiceInterface.getInstance().askConnectNetwork();	
			}
		}
	}
	
	public void onClickUpdateVerify() {
		// The image is cleared before the new request, so the view is handed null here.
		m_dbVerify = null;
		LobbyMessageFactory.requestVerifyCode();
		this.updateVerifyCode();
	}


	@Override
	public void onInactive() {
		super.onInactive();
		// Clearing the flag ends the countdown at the next PasswdTimer tick; the timestamp is
		// kept, so onActive can resume it.
		timerRun = false;
		this.askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
		
	}

	public void onResetPasswd(String accname,String newpwd,String scode) {
		// The new password is masked in the log; only the account and SMS code are written.
		Logger.log(TAG, "onResetPasswd  newpwd=***" + ",loginname="+accname+",scode="+scode);
		
		// Without the fcode and order ID from a successful SMS-code ack, or with a code shorter
		// than 4 characters, the user is told to fetch a new code.
		if (m_nFcode == null || m_nOrderID == null || scode == null || scode.length() < 4) {
			askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
			 JJUtil.prompt(m_Context,"短信验证码不正确，请重新获取!");
			 return;
		}

		// A null account name or password returns silently, with no prompt and no request.
		if (m_nFcode == null || m_nOrderID == null || accname == null || scode == null || newpwd == null) {
			return;
		}
        askCreateDialog(DIALOG_ID_PROGRESS_CANCELABLE);
        // The list is positional: account, new password, fcode, SMS code, order ID.
        ArrayList<String> list = new ArrayList<String>();
        list.add(accname);
        list.add(newpwd);
        list.add(m_nFcode);
        list.add(scode);
        list.add(m_nOrderID);
        JJServiceInterface.getInstance().askCommonWebReq(6, list);
	}

	public void setAccountName(String accountName) {
		m_strLoginname = accountName;
	}

	public void setCurrentStep(int currentStep) {
		m_nCurrentStep = currentStep;
	}

	public void setNewPasswd(String passwd) {
		new_password = passwd;
	}

	public void setNewPasswdverify(String passwdverify) {
		password_verify = passwdverify;
	}

	public void setPhoneNumber(String phonenum) {
		m_PhoneNumber = phonenum;
	}

	public void setSmsverify(String smscode) {
		mSmsVerify = smscode;
	}

	/**
	 * Main-handler tick that calls doTimer only while timerRun is still set.
	 */
	private static class PasswdTimer implements Runnable {
		private final GetBackPasswdViewController m_Owner;

		PasswdTimer(GetBackPasswdViewController owner) {
			m_Owner = owner;
		}

		public void run() {
			if (m_Owner.timerRun) {
				m_Owner.doTimer();
			}
		}
	}

	/**
	 * Closing the result dialog by back or an outside touch only destroys it; it never returns to
	 * the upper page.
	 */
	private static class ResultCancelListener implements OnCancelListener {
		private final GetBackPasswdViewController m_Owner;

		ResultCancelListener(GetBackPasswdViewController owner) {
			m_Owner = owner;
		}

		public void onCancel(DialogInterface dialog) {
			m_Owner.askDestroyDialog(DIALOG_ID_RESULT);
		}
	}

	private static class ResultButtonClickListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final GetBackPasswdViewController m_Owner;

		ResultButtonClickListener(GetBackPasswdViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_RESULT);
			// After the new password is set the page has done its work.
			if (m_Owner.m_bSuccess) {
				m_Parent.askReturnUpper();
			}
		}
	}
}
