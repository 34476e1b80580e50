/*
 * Controls the nickname-change screen: it shows the cost of a change, checks a new nickname
 * locally, submits it to the service under a cancelable progress dialog, and handles the service's
 * acknowledgement. submit sends the request, and handleEvent receives ModifyNickNameAckEvent,
 * closes the progress dialog and, on success, shows a dialog whose button closes it and logs in
 * again. The success dialog is held in one field and reused until askDestroyDialog clears it.
 */
package cn.jj.mobile.common.lobby.controller;

import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Context;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.ModifyNickNameView;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.ModifyNickNameAckEvent;

public class ModifyNickNameViewController extends ViewController {
	private static final String TAG = "ModifyNickNameViewController";

	private static final int DIALOG_ID_MODIFY_NICKNAME_SUCCESS = 70;

	private CommonAlertDialog m_modifyNicknameSuccessDialog;
	private String m_strNewNickname;
	private String editdata = null;

	public ModifyNickNameViewController(Context context, MainController parent) {
		super(context, parent, 14);
	}

	/**
	 * The cost depends only on the prefix of the current nickname: a name starting with any of the
	 * four listed prefixes is free, and every other name gets the fixed paid text. Nothing is set
	 * when the service returns no user info.
	 */
	private void initCost() {
		UserInfoBean userInfo = JJServiceInterface.getInstance()
				.askGetUserInfo();
		if (userInfo != null) {
			String nickName = userInfo.getNickname();
			if (nickName.startsWith("mjj") || nickName.startsWith("新手")
					|| nickName.startsWith("来宾")
					|| nickName.startsWith("jjqhf_")) {
				((ModifyNickNameView) m_View).setCost("免费");
			} else {
				((ModifyNickNameView) m_View).setCost("20000 (白金VIP五折优惠)");
			}
		}
	}

	@Override
	protected void askCreateDialog(int id) {
		if (Logger.enabled) {
			Logger.log(TAG, "askCreateDialog IN, id=" + id);
		}
		// Recorded before the activity check; onPause copies this id when the dialog is showing.
		m_createDialogID = id;
		Activity parent = m_Parent.getActivity();
		if (parent == null) {
			return;
		}

		switch (id) {
		case DIALOG_ID_MODIFY_NICKNAME_SUCCESS:
			// The dialog is built once and then reused; askDestroyDialog nulls the field, so the
			// next success builds a fresh one.
			if (null == m_modifyNicknameSuccessDialog) {
				m_modifyNicknameSuccessDialog = new CommonAlertDialog(parent);
				m_modifyNicknameSuccessDialog.setTitle("昵称修改成功！");
				m_modifyNicknameSuccessDialog
						.setMessage("昵称已修改成功，需要重新登录才能刷新昵称！");
				m_modifyNicknameSuccessDialog.setButton1("刷新昵称",
						new ModifyNickNameRefreshListener(this));
				m_modifyNicknameSuccessDialog.setCancelable(true);
				// A touch outside does not close the dialog, but the back key still cancels it and
				// so runs askDestroyDialog.
				m_modifyNicknameSuccessDialog
						.setCanceledOnTouchOutside(false);
				m_modifyNicknameSuccessDialog
						.setOnCancelListener(new ModifyNickNameCancelListener(
								this));
			}
			m_modifyNicknameSuccessDialog.show();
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
		// The id is not checked: whatever id is passed, the single success dialog is dismissed and
		// dropped.
		if (m_modifyNicknameSuccessDialog != null) {
			m_modifyNicknameSuccessDialog.dismiss();
		}
		m_modifyNicknameSuccessDialog = null;
	}

	@Override
	protected void createView() {
		if (m_View == null) {
			m_View = JJGameSpcAPI.createModifyNickNameView(m_Context, this);
		}
		// The cost text is refreshed on every createView, so it follows the nickname held at that
		// moment.
		initCost();
	}

	public String getEditdata() {
		return editdata;
	}

	public String getNickName() {
		return m_strNewNickname;
	}

	@Override
	public void handleEvent(IJJEvent e) {
		if (Logger.enabled) {
			Logger.log(TAG, "handleEvent IN, e is " + e);
		}
		if (e instanceof ModifyNickNameAckEvent) {
			// The progress dialog opened by submit is closed before the result is shown, whatever
			// the outcome.
			m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
			int ret = ((ModifyNickNameAckEvent) e).getRet();
			if (ret == 0) {
				// 向用户提示成功信息
				askCreateDialog(DIALOG_ID_MODIFY_NICKNAME_SUCCESS);
			}
			// The server's result text is shown both as a toast and in the view, for success and
			// for failure.
			String prompt = ((ModifyNickNameAckEvent) e).getResultStr();
			JJUtil.prompt(m_Context, prompt);
			if (m_View instanceof ModifyNickNameView) {
				((ModifyNickNameView) m_View).updatePrompt(prompt);
			}
		}
	}

	/***************************************************************************
	 * event handle
	 **************************************************************************/
	@Override
	public void onInactive() {
		super.onInactive();
		// 取消对话框
		askDestroyDialog(DIALOG_ID_MODIFY_NICKNAME_SUCCESS);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 对话框正在显示时，保留dialog信息
		if (m_modifyNicknameSuccessDialog != null
				&& m_modifyNicknameSuccessDialog.isShowing()) {
			// When the success dialog is up at pause time, its id is kept in m_needShowDialogID.
			m_needShowDialogID = m_createDialogID;
		}
	}

	public void setEditdata(String editdata) {
		this.editdata = editdata;
	}

	public void setNickName(String nickName) {
		m_strNewNickname = nickName;
	}

	public void submit(String nickname) {
		// isLegalNickName returns "ok" for an acceptable name and a message otherwise; a null
		// result also counts as rejected, and the message is shown in the view and as a toast
		// before returning.
		String msg = JJUtil.isLegalNickName(nickname);
		if (msg == null || !msg.equals("ok")) {
			if (m_View instanceof ModifyNickNameView) {
				((ModifyNickNameView) m_View).updatePrompt(msg);
			}
			JJUtil.prompt(m_Context, msg);
			return;
		} else {
			String prompt = m_Context
					.getString(R.string.modify_nickname_wait_checking);
			if (m_View instanceof ModifyNickNameView) {
				((ModifyNickNameView) m_View).updatePrompt(prompt);
			}
			UserInfoBean userInfo = JJServiceInterface.getInstance()
					.askGetUserInfo();
			// Without user info, the waiting prompt stays on screen but no progress dialog opens
			// and no request is sent.
			if (userInfo != null) {
				// 显示提交对话框
				m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
				JJServiceInterface.getInstance().askModifyNickName(
						userInfo.getUserID(), nickname);
			}
		}

	}

	private static class ModifyNickNameRefreshListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final ModifyNickNameViewController m_Owner;

		ModifyNickNameRefreshListener(ModifyNickNameViewController owner) {
			m_Owner = owner;
		}

		/**
		 * Closes the success dialog first, then asks the parent to log in again with the stored
		 * login parameters.
		 */
		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_MODIFY_NICKNAME_SUCCESS);
			// The new nickname shows after logging in again.
			m_Parent.reLogin(JJServiceInterface.getInstance().askGetLoginParam());
		}
	}

	private static class ModifyNickNameCancelListener implements OnCancelListener {
		private final ModifyNickNameViewController m_Owner;

		ModifyNickNameCancelListener(ModifyNickNameViewController owner) {
			m_Owner = owner;
		}

		/**
		 * A cancel only releases the dialog and does not log in again.
		 */
		public void onCancel(DialogInterface dialog) {
			m_Owner.askDestroyDialog(DIALOG_ID_MODIFY_NICKNAME_SUCCESS);
		}
	}
}
