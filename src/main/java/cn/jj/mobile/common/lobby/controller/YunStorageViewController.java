/*
 * Drives the storage view, which it creates lazily, and reports the outcome of a ware compose
 * request in an alert dialog. handleEvent turns a WareComposeEcaAckResultEvent into message text
 * and then calls askCreateDialog, which builds the dialog from that text, so the text must be set
 * first. onPause copies the last requested dialog ID into m_needShowDialogID if that dialog is
 * still showing, and onInactive dismisses both dialog fields.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.DialogInterface;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.view.YunStorageView;
import cn.jj.mobile.common.yunStorage_manager.yunStorageDataStruct;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.WareComposeEcaAckResultEvent;

public class YunStorageViewController extends ViewController{
	private static final String TAG = "YunStorageViewController";
	// MessageBox 
	private static final int DIALOG_ID_WARECOMPOSE_RESULT = 60;
	private static final int DIALOG_ID_WARECOMPOSE_DETAIL = 62;
	/**
	 * m_wareIntroDialog holds the dialog for DIALOG_ID_WARECOMPOSE_RESULT and
	 * m_ComposeResultDialog the one for DIALOG_ID_WARECOMPOSE_DETAIL; only the first is built in
	 * this class, while the second is only checked and dismissed.
	 */
	private Dialog m_wareIntroDialog, m_ComposeResultDialog;
	/**
	 * Set by handleEvent just before askCreateDialog reads it as the dialog message.
	 */
	private String m_strResultDialogContent = null;
	
	private yunStorageDataStruct m_CurrentSelectItem = null;
	
	public YunStorageViewController( Context con, MainController main){
		super(con,main,29);
	}

	@Override
	protected void askCreateDialog(int m_createDialogID) {
		if (Logger.enabled) Logger.log(TAG, "askCreateDialog IN, id=" + m_createDialogID);
		// The ID is stored before the activity check, so onPause sees the last requested ID even
		// when no dialog could be built.
		this.m_createDialogID = m_createDialogID;
		Activity act = this.m_Parent.getActivity();
		if (act == null) {
			return;
		}
		switch (m_createDialogID) {
		case DIALOG_ID_WARECOMPOSE_RESULT:{
			// A result dialog still on screen is dismissed first, so a new result replaces it
			// instead of stacking on top.
			if(m_wareIntroDialog != null && m_wareIntroDialog.isShowing()){
				askDestroyDialog(DIALOG_ID_WARECOMPOSE_RESULT);
			}

			m_wareIntroDialog = new AlertDialog.Builder(act).create();
			m_wareIntroDialog.setTitle(MainController.getString(R.string.prompt));
			((AlertDialog)m_wareIntroDialog).setMessage(m_strResultDialogContent);
			((AlertDialog)m_wareIntroDialog).setButton(m_Context.getString(R.string.ok), new DialogOkListener(this));
			m_wareIntroDialog.show();	
		}
		break;
			
		// DIALOG_ID_WARECOMPOSE_DETAIL lands here, so asking for it builds nothing.
		default:
			break;
		}
	}

	@Override
	protected void askDestroyDialog(int id) {
		switch (id) {
		case DIALOG_ID_WARECOMPOSE_RESULT:
			// Nulling the field after dismiss makes repeat calls do nothing, such as onInactive
			// after the OK button has already closed the dialog.
			if (m_wareIntroDialog != null) {
				m_wareIntroDialog.dismiss();
				m_wareIntroDialog = null;
			}
			break;
		case DIALOG_ID_WARECOMPOSE_DETAIL:
			if (m_ComposeResultDialog != null) {
				m_ComposeResultDialog.dismiss();
				m_ComposeResultDialog = null;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void createView() {
		if( m_View == null )
			m_View = new YunStorageView(m_Context,this);
	}

	@Override
	public void handleEvent(IJJEvent event) {
		if (Logger.enabled) Logger.log(TAG, "handleEvent IN, e is " + event);

		if (event instanceof WareComposeEcaAckResultEvent) {		// 合成元素 道具或专项道具
			WareComposeEcaAckResultEvent weare = (WareComposeEcaAckResultEvent) event;
			// A return value of 0 shows the fixed success text; any other value shows the prompt
			// text carried by the event.
			if( weare.getECAretvalue()==0 ){
				m_strResultDialogContent = "恭喜，合成成功！";
			}else{
				m_strResultDialogContent = weare.getPrompt();
			}
			askCreateDialog(DIALOG_ID_WARECOMPOSE_RESULT);
		}
		
	}

	public void onClickFileItem(yunStorageDataStruct item){
		Logger.log(TAG, ".....onClickFileItem.....");
		m_CurrentSelectItem = item;

	}
	@Override
	public void onClickUpper() {
		this.m_Parent.askReturnUpper();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// The ID is kept for re-showing only when the dialog last asked for is still visible at
		// pause time.
		switch (m_createDialogID) {
		case DIALOG_ID_WARECOMPOSE_RESULT:
			if (m_wareIntroDialog != null && m_wareIntroDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		case DIALOG_ID_WARECOMPOSE_DETAIL:
			if (m_ComposeResultDialog != null && m_ComposeResultDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		}
	}
	@Override
	public void onInactive(){
		super.onInactive();
		askDestroyDialog(DIALOG_ID_WARECOMPOSE_RESULT);
		askDestroyDialog(DIALOG_ID_WARECOMPOSE_DETAIL);
	}

	private static class DialogOkListener implements DialogInterface.OnClickListener {
		private final YunStorageViewController m_Owner;

		DialogOkListener(YunStorageViewController owner) {
			m_Owner = owner;
		}

		public void onClick(DialogInterface dialog, int which) {
			m_Owner.askDestroyDialog(DIALOG_ID_WARECOMPOSE_RESULT);
		}
	}
}
