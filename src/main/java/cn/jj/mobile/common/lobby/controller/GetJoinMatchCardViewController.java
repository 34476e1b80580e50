/*
 * Lets the user claim a match card: askGetJoinMatchCard sends the current user's ID and the card
 * number as a numbered web request, and handleEvent reads the CommonWebAckEvent of the matching
 * type. Success opens a single alert dialog whose message is the server's text or a default;
 * failure shows a toast instead. The dialog is built once and reused while
 * mGetJoinMatchCardSuccessDialog is non-null, and the click, cancel and dismiss listeners each
 * drop that reference, so the next success builds it again.
 */
package cn.jj.mobile.common.lobby.controller;

import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.CommonWebAckEvent;

import java.util.ArrayList;

public class GetJoinMatchCardViewController extends ViewController {

	private static final int DIALOG_ID_GET_JOINMATCHCARD_SUCCESS= 4801;
	private static final String TAG = "GetJoinMatchCardViewController";
	/**
	 * Message for the success dialog, taken from each CommonWebAckEvent and cleared by
	 * askDestroyDialog.
	 */
	private String strPrompt= null;
	private String m_strCard;
	private String editData =null;
	private CommonAlertDialog mGetJoinMatchCardSuccessDialog;

	public GetJoinMatchCardViewController(Context c, MainController parent) {
		super(c, parent, 48);
	}

	@Override
	protected void askCreateDialog(int id) {
		if (Logger.DEBUG) {
		    Logger.log(TAG, "askCreateDialog IN, id=" + id);
		}
		m_createDialogID = id;
		Activity a = m_Parent.getActivity();
		if(a != null){
		    switch(id){
			case DIALOG_ID_GET_JOINMATCHCARD_SUCCESS:
				// The message is set only when the dialog is built; a dialog that still exists is
				// shown again with its old text.
				if(mGetJoinMatchCardSuccessDialog == null){		
					mGetJoinMatchCardSuccessDialog = new CommonAlertDialog(a);
					mGetJoinMatchCardSuccessDialog.setTitle("领取参赛卡成功！");
					if(strPrompt == null){
						strPrompt = "您已成功领取参赛卡！";						
					}
					mGetJoinMatchCardSuccessDialog.setMessage(strPrompt);
					mGetJoinMatchCardSuccessDialog.setButton1("确认", new JoinMatchCardClickListener(this));
					mGetJoinMatchCardSuccessDialog.setCancelable(true);
					mGetJoinMatchCardSuccessDialog.setCanceledOnTouchOutside(true);
					mGetJoinMatchCardSuccessDialog.setOnCancelListener(new JoinMatchCardCancelListener(this));
					mGetJoinMatchCardSuccessDialog.setOnDismissListener(new JoinMatchCardDismissListener(this));		
				}
				mGetJoinMatchCardSuccessDialog.show();					
				break;
		    }
		}
	}
    @Override
	protected void askDestroyDialog(int id) {
		if (Logger.DEBUG) {
		    Logger.log(TAG, "askDestroyDialog IN, id=" + id);
		}		
		// The id is ignored: any call closes the one dialog and clears strPrompt. dismiss() also
		// fires JoinMatchCardDismissListener, which nulls the field as well.
		if(mGetJoinMatchCardSuccessDialog != null && mGetJoinMatchCardSuccessDialog.isShowing()){
			mGetJoinMatchCardSuccessDialog.dismiss();
		}
		mGetJoinMatchCardSuccessDialog = null;
		strPrompt = null;
	}
    
    public void askGetJoinMatchCard(String card) {
    	Logger.log(TAG, "askGetJoinMatchCard in");
		UserInfoBean userinfo = JJServiceInterface.getInstance().askGetUserInfo();
		// Without user info, nothing is sent and the user gets no prompt; the card string is
		// passed on unchecked, null included.
		if(userinfo != null){
			ArrayList<String> list = new ArrayList<String>();
			list.add(String.valueOf(userinfo.getUserID()));
			list.add(card);
			JJServiceInterface.getInstance().askCommonWebReq(7, list);
		}
	}

	@Override
	protected void createView() {
		if(m_View == null){
			m_View = JJGameSpcAPI.createGetJoinMatchCardView(m_Context,this);
		}
	}
    
	public String getCard() {
		return m_strCard;
	}
    
	public String getEditData() {
		return editData;
	}

	@Override
	public void handleEvent(IJJEvent ev) {
		super.handleEvent(ev);
		Logger.log(TAG, "handleEvent in,event : " + ev);
		if(ev instanceof CommonWebAckEvent){
			CommonWebAckEvent event = (CommonWebAckEvent) ev;
			Logger.log(TAG, "handleEvent in,event : event.getType()=" + event.getType());
			// Taken from every CommonWebAckEvent, of any type, before the type check, so a success
			// message here becomes the dialog text.
			strPrompt = event.getMsg();
			if(event.getType() == CommonWebAckEvent.TYPE_GET_JOIN_MATCH_CARD){
				if(event.isSuccess()){
					Logger.log(TAG, "---isSuccess-- type=" + event.getType());
					askCreateDialog(DIALOG_ID_GET_JOINMATCHCARD_SUCCESS);	
				}else{
					if(strPrompt != null){
						Logger.log(TAG, "strPrompt=" +strPrompt);
						JJUtil.prompt(m_Context, strPrompt);
						strPrompt=null;
					}else{
						JJUtil.prompt(m_Context,"领取参赛卡失败，请输入正确的卡号后再试!");
					}
				}			
			}
		}		
	}

	@Override
	public void onInactive() {
		super.onInactive();
		// Leaving the page always closes the dialog and clears its message.
		this.askDestroyDialog(DIALOG_ID_GET_JOINMATCHCARD_SUCCESS);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// If the dialog is on screen when paused, its id is stored in the inherited
		// m_needShowDialogID.
		if(mGetJoinMatchCardSuccessDialog != null && mGetJoinMatchCardSuccessDialog.isShowing()){
			m_needShowDialogID = this.m_createDialogID;
		}
	}
    
	/**
	 * Plain holders for the view's edit text and card number; nothing here validates them.
	 */
	public void saveEdit(String edit) {
		editData =edit;
	}
    
	public void setCard(String card) {
		m_strCard =card;
	}	

	private static class JoinMatchCardClickListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final GetJoinMatchCardViewController m_Owner;

		JoinMatchCardClickListener(GetJoinMatchCardViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_GET_JOINMATCHCARD_SUCCESS);
		}
	}

	private static class JoinMatchCardCancelListener implements OnCancelListener {
		private final GetJoinMatchCardViewController m_Owner;

		JoinMatchCardCancelListener(GetJoinMatchCardViewController owner) {
			m_Owner = owner;
		}

		public void onCancel(DialogInterface dialog) {
			m_Owner.askDestroyDialog(DIALOG_ID_GET_JOINMATCHCARD_SUCCESS);
		}
	}

	private static class JoinMatchCardDismissListener implements DialogInterface.OnDismissListener {
		private final GetJoinMatchCardViewController m_Owner;

		JoinMatchCardDismissListener(GetJoinMatchCardViewController owner) {
			m_Owner = owner;
		}

		public void onDismiss(DialogInterface dialog) {
			// Dismissed by any means: the dialog is built anew next time.
			m_Owner.mGetJoinMatchCardSuccessDialog = null;
		}
	}
}
