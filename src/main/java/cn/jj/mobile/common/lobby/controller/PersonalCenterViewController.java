/*
 * Runs the personal-center screen. The constructor asks for the user's tech statistics and match
 * rank in the active game. createView then builds the view once, seeded with the cached rank.
 * Dialogs are built in askCreateDialog and torn down in askDestroyDialog, keyed by the
 * PCENTER_DIALOG_ID constants. onPause copies the last requested dialog id into m_needShowDialogID
 * while one of them is showing, and onInactive destroys them. Service events in handleEvent update
 * the view. Clicks from the view either switch screens through m_Parent.askChangeView or call the
 * service layer.
 */
package cn.jj.mobile.common.lobby.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.NoteAndMsgView;
import cn.jj.mobile.games.view.PCenerHeadChooseView;
import cn.jj.mobile.games.view.PCenterHelpDialogView;
import cn.jj.mobile.games.view.PersonalCenterView;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.GetHeadImgEvent;
import cn.jj.service.events.lobby.ModifyFigureAckEvent;
import cn.jj.service.events.lobby.RankInMatchEvent;
import cn.jj.service.events.lobby.TechStatisticsEvent;
import cn.jj.service.events.lobby.UserAccountChangedEvent;
import cn.jj.service.http.request.RankInMatchRequest;
import cn.jj.service.log.Logger;

public class PersonalCenterViewController extends ViewController {
	
	/**
	 * Both requests are sent only when the service has user info and a parent controller exists.
	 * Otherwise the rank fields stay 0 and the statistics are not requested until onResume.
	 */
	public PersonalCenterViewController(Context cont, MainController parent) {
		super(cont, parent, 10);
		UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
		if(uib!=null&&m_Parent!=null){
			m_Parent.askGetTechStatistics(uib.getUserID(), MainController.getInstance()
					.getActiveGameId());
			askGetRankInMatch(uib, MainController.getInstance()
					.getActiveGameId());
		}
	}
	
	/**
	 * 请求比赛排名数据
	 */
	private void askGetRankInMatch(UserInfoBean uib,int gameId){
	    	RankInMatchRequest req = new RankInMatchRequest();
	    	req.setUserId(uib.getUserID());
	    	req.setGameId(gameId);
			// Nothing is returned here. m_nRankInMatchScore and m_nRankInMatchRank change only
			// when handleEvent receives a RankInMatchEvent for the current user.
			JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), req, gameId);
	}
	
	/**
	 * These ids select a case in askCreateDialog and askDestroyDialog and are stored in
	 * m_createDialogID. PCENTER_DIALOG_ID_LOADING builds nothing in askCreateDialog. The two
	 * CAN_NOT ids have no case in askDestroyDialog, so for them only the superclass handling runs.
	 */
	public static final int PCENTER_DIALOG_ID_MSG = 1001;
	public static final int PCENTER_DIALOG_ID_HEAD_CHOOSE = 1002;
	public static final int PCENTER_DIALOG_ID_HELP = 1003;
	public static final int PCENTER_DIALOG_ID_LOADING = 1004;
	public static final int PCENTER_DIALOG_ID_CAN_NOT_BIND_MOBILE = 1005;
	public static final int PCENTER_DIALOG_ID_CAN_NOT_CHANGE_NAME = 1006;
	private static final String TAG = "PersonalCenterViewController";
	
	/**
	 * Compared with the parsed Build.VERSION.SDK in onClickBtnYunStorage. Devices below it get a
	 * prompt instead of the cloud storage screen.
	 */
	private final int MIN_ANDROID_SDK_VER = 10;
	/**
	 * Each dialog field and its content view is non-null only between askCreateDialog and
	 * askDestroyDialog for its id. A non-null mHeadChooseView is what lets GetHeadImgEvent results
	 * be stored.
	 */
	private Dialog mHeadChooseDialog = null;
	private Dialog mHelpDialog=null;
	private Dialog m_noteAndMsgDialog=null;
	private CommonProgressDialog m_loadingDialog= null;
	private PCenerHeadChooseView mHeadChooseView = null;
	private NoteAndMsgView m_NoteAndMsgView = null;
	private PCenterHelpDialogView mHelpDialogView = null;

	private CommonAlertDialog m_CommonAlertDialog = null;
	
	/**
	 * 比赛排名
	 */
	private int m_nRankInMatchScore = 0;
	/**
	 * Both values stay 0 until a matching RankInMatchEvent arrives. A view created before that
	 * starts with 0 through initRank and is updated later by refreshRank.
	 */
	private int m_nRankInMatchRank = 0;
	
	@Override
	protected void createView() {
		// The view is built only on the first call. The unread-message check below still runs on
		// every call.
		if(m_View==null) {
			m_View = JJGameSpcAPI.createPersonalCenterView(m_Context, this);
			((PersonalCenterView)m_View).initRank(m_nRankInMatchScore, m_nRankInMatchRank);
		}
		
		// 弹出新消息
		if (JJServiceInterface.getInstance().askGetUnReadMsgNum() > 0){
			// 检查未读信息 
			if( !MainController.getInstance().isMsgShowed()){	//新消息提示
				// The message dialog pops up automatically only while MainController's isMsgShowed
				// flag is false. Setting the flag right after keeps later visits to this screen
				// from popping it again, even with unread messages left.
				askCreateDialog(PCENTER_DIALOG_ID_MSG);	
				MainController.getInstance().setIsMsgShowed(true);
			}
		}
	}

	@Override
	protected void askCreateDialog(int id) {
		super.askCreateDialog(id);		
		if(Logger.enabled)Logger.debug(TAG,"askCreateDialog IN, id="+id);
		// The id is recorded even when there is no Activity and nothing is built. onPause later
		// copies this value into m_needShowDialogID.
		m_createDialogID=id;
		Activity mActivity = m_Parent.getActivity();
		
		if(mActivity!=null){
		switch(id){
		case PCENTER_DIALOG_ID_HEAD_CHOOSE:
			// An earlier head-choose dialog is dismissed before it is replaced, so two never
			// stack. The message and help cases follow the same pattern.
			if(mHeadChooseDialog!=null&&mHeadChooseDialog.isShowing()){
				mHeadChooseDialog.dismiss();
			}
			mHeadChooseDialog = new Dialog(mActivity,R.style.PersonalCenterHeadChooseDialog);
			mHeadChooseView = new PCenerHeadChooseView(this, m_Context);
			// Cancelling, including a touch outside the dialog, goes through askDestroyDialog, so
			// the dialog and view fields are cleared as well.
			mHeadChooseDialog.setOnCancelListener(new OnCancelListener() {	
				@Override
				public void onCancel(DialogInterface dialog) {
					askDestroyDialog(PCENTER_DIALOG_ID_HEAD_CHOOSE);
				}
			});
			mHeadChooseDialog.setContentView(mHeadChooseView);
			mHeadChooseDialog.setCanceledOnTouchOutside(true);
			Window dialogWindow = mHeadChooseDialog.getWindow();
			if(dialogWindow!=null){
				LayoutParams lp = dialogWindow.getAttributes();
				if(lp!=null){
					// getDimension returns pixels as a float, which the cast truncates.
					// onWindowAttributesChanged applies the new width and height to the dialog
					// window.
					lp.width = (int) (m_Context.getResources().getDimension(R.dimen.personal_center_head_choose_dialog_width));
					lp.height = (int) (m_Context.getResources().getDimension(R.dimen.personal_center_head_choose_dialog_height));
					mHeadChooseDialog.onWindowAttributesChanged(lp);
				}
			}
			mHeadChooseDialog.show();
			break;
			
		case PCENTER_DIALOG_ID_MSG:
			if(m_noteAndMsgDialog!=null&&m_noteAndMsgDialog.isShowing()){
				m_noteAndMsgDialog.dismiss();
			}
			m_noteAndMsgDialog = new Dialog(mActivity,R.style.NoteAndMsgDialog);
			// The view is built with MainController's activity rather than mActivity. Pressing OK
			// goes through askDestroyDialog, which closes the dialog and clears both fields.
			m_NoteAndMsgView = new NoteAndMsgView(MainController.getInstance().getActivity(), 1, new NoteAndMsgView.INoteAndMsgViewListener(){

				@Override
				public void onClickOK() {
					askDestroyDialog(PCENTER_DIALOG_ID_MSG);
				}});
			m_noteAndMsgDialog.setCanceledOnTouchOutside(true);
			m_noteAndMsgDialog.setOnCancelListener(new OnCancelListener() {	
				@Override
				public void onCancel(DialogInterface dialog) {
					askDestroyDialog(PCENTER_DIALOG_ID_MSG);
				}
			});
			m_noteAndMsgDialog.setContentView(m_NoteAndMsgView);
			Window wd = m_noteAndMsgDialog.getWindow();
			if(wd!=null){
				LayoutParams lp = wd.getAttributes();
				if(lp!=null){
					lp.width = (int) (m_Context.getResources().getDimension(R.dimen.note_and_msg_width));
					lp.height = (int) (m_Context.getResources().getDimension(R.dimen.note_and_msg_height));
					m_noteAndMsgDialog.onWindowAttributesChanged(lp);
				}
			}
			m_noteAndMsgDialog.show();
			break;

		case PCENTER_DIALOG_ID_HELP:
			if(mHelpDialog!=null&&mHelpDialog.isShowing()){
				mHelpDialog.dismiss();
			}
			mHelpDialog = new Dialog(mActivity,R.style.PersonalCenterHelpDialog);
			mHelpDialogView = new PCenterHelpDialogView(m_Context);
			// The clicked index is ignored; any click closes the help dialog.
			mHelpDialogView.setListener(new PCenterHelpDialogView.OnClickPCenterHelpDialogViewListener() {
				
				@Override
				public void OnClick(int index) {
					askDestroyDialog(PCENTER_DIALOG_ID_HELP);	
				}
			});
			mHelpDialog.setContentView(mHelpDialogView);
			mHelpDialog.setCanceledOnTouchOutside(true);
			mHelpDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					askDestroyDialog(PCENTER_DIALOG_ID_HELP);				
				}
			});
			Window help = mHelpDialog.getWindow();
			if(help!=null){
				LayoutParams lp = help.getAttributes();
				if(lp!=null){
					lp.width = (int) (m_Context.getResources().getDimension(R.dimen.personal_center_help_dialog_width));
					lp.height = (int) (m_Context.getResources().getDimension(R.dimen.personal_center_help_dialog_height));
					mHelpDialog.onWindowAttributesChanged(lp);
				}
			}
			mHelpDialog.show();
			break;
		// Shown to guest accounts. The first button and the cancel listener do nothing. The second
		// button switches to the registration selection screen. askDestroyDialog and onInactive
		// never dismiss m_CommonAlertDialog.
		case PCENTER_DIALOG_ID_CAN_NOT_BIND_MOBILE:
			m_CommonAlertDialog = new CommonAlertDialog(mActivity);
			m_CommonAlertDialog.setTitle("提示");
			m_CommonAlertDialog.setMessage("来宾账号不支持绑定手机哦，需要注册升级成JJ账号后才可进行，注册账号还能自动保留当前账号所有财物和账户信息哦，好记又方便，还可多端登陆。");
			m_CommonAlertDialog.setCanceledOnTouchOutside(false);
			m_CommonAlertDialog.setButton1("以后再说", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			m_CommonAlertDialog.setButton2("马上注册", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_Parent.askChangeView(ViewDefine.IDENTIFIER_REGISTER_SELECT);
					
				}
			});
			m_CommonAlertDialog.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) {
					
				}
			});
			m_CommonAlertDialog.show();
			break;
		case PCENTER_DIALOG_ID_CAN_NOT_CHANGE_NAME:
			m_CommonAlertDialog = new CommonAlertDialog(mActivity);
			m_CommonAlertDialog.setTitle("提示");
			m_CommonAlertDialog.setMessage("来宾账号不支持修改昵称哦，需要注册升级成JJ账号后才可进行，注册账号还能自动保留当前账号所有财物和账户信息哦，好记又方便，还可多端登陆。");
			m_CommonAlertDialog.setCanceledOnTouchOutside(false);
			m_CommonAlertDialog.setButton1("以后再说", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			m_CommonAlertDialog.setButton2("马上注册", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_Parent.askChangeView(ViewDefine.IDENTIFIER_REGISTER_SELECT);
					
				}
			});
			m_CommonAlertDialog.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) {
					
				}
			});
			m_CommonAlertDialog.show();
			break;
		// No dialog is created for the loading id.
		case PCENTER_DIALOG_ID_LOADING:
		
			break;
		}
	  }
	}
	
	@Override
	protected void askDestroyDialog(int id) {
		// A null or hidden dialog just has its fields set to null. This lets onInactive and
		// onChooseHead call it without checking state first.
		Logger.debug(TAG,"askDestroyDialog in,id="+id);
		super.askDestroyDialog(id);
		switch(id){
		case PCENTER_DIALOG_ID_HEAD_CHOOSE:
			if(mHeadChooseDialog!=null&&mHeadChooseDialog.isShowing()){
				mHeadChooseDialog.dismiss();
			}
			mHeadChooseDialog = null;
			mHeadChooseView=null;
			break;
		case PCENTER_DIALOG_ID_MSG:
			if(m_noteAndMsgDialog!=null&&m_noteAndMsgDialog.isShowing()){
				m_noteAndMsgDialog.dismiss();
			}
			m_noteAndMsgDialog = null;
			if(m_NoteAndMsgView!=null){
				m_NoteAndMsgView = null;
			}
			break;
		case PCENTER_DIALOG_ID_HELP:
			if(mHelpDialog!=null&&mHelpDialog.isShowing()){
				mHelpDialog.dismiss();
			}
			mHelpDialog=null;
			mHelpDialogView=null;
			break;
		case PCENTER_DIALOG_ID_LOADING:
			if(m_loadingDialog!=null&&m_loadingDialog.isShowing()){
				m_loadingDialog.dismiss();
			}
			m_loadingDialog = null;
		}
	}
	
	@Override
	public void onInactive() {
		super.onInactive();
		// Only the message, head-choose and help dialogs are torn down here. The guest alerts are
		// left as they are.
		askDestroyDialog(PCENTER_DIALOG_ID_MSG);
		askDestroyDialog(PCENTER_DIALOG_ID_HEAD_CHOOSE);
		askDestroyDialog(PCENTER_DIALOG_ID_HELP);
	}
	
	

	@Override
	public void onPause() {
		super.onPause();
		// m_needShowDialogID is set only when one of these three dialogs is still showing, and
		// then to the last id passed to askCreateDialog. Otherwise it keeps its earlier value.
		if(mHeadChooseDialog!=null&&mHeadChooseDialog.isShowing()){
			m_needShowDialogID=m_createDialogID;
		}
		if(mHelpDialog!=null&&mHelpDialog.isShowing()){
			m_needShowDialogID = m_createDialogID;
		}
		if(m_noteAndMsgDialog!=null&&m_noteAndMsgDialog.isShowing()){
			m_needShowDialogID = m_createDialogID;
		}
		Logger.debug(TAG,"onPause in,m_needShowDialogID="+m_needShowDialogID);
	}
	
	@Override
	public void onResume() {
		// Each resume fetches the tech statistics again. The match rank is requested only in the
		// constructor.
		UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
		if(uib!=null&&m_Parent!=null){
			m_Parent.askGetTechStatistics(uib.getUserID(), MainController.getInstance()
					.getActiveGameId());	
		}
	}

	@Override
	public void handleEvent(IJJEvent e) {
		if(Logger.enabled)Logger.debug(TAG,"handleEvent IN, e is "+e);
		if(e instanceof UserAccountChangedEvent){
			if(m_View!=null){
				((PersonalCenterView)m_View).refreshUserAccount();
			}
		}else if(e instanceof GetHeadImgEvent){
			GetHeadImgEvent ghe = (GetHeadImgEvent)e;
			int headId = ghe.getHeadId();
			String src = ghe.getHeadSrc();
			Logger.debug(TAG,"handleEvent IN,GetHeadImgEvent,headId= "+headId+",src="+src);
			// The URL is stored and the chooser refreshed only while the head chooser is open and
			// src is non-null. Otherwise the event has no effect.
			if(mHeadChooseView!=null&&src!=null){
			  HeadImgData.getInstance().addHeadImgUrl(headId, src);
			  mHeadChooseView.refresh();
			}
		}else if(e instanceof TechStatisticsEvent){
			if(m_View instanceof PersonalCenterView){
				((PersonalCenterView)m_View).refreshTechStatictisticsData();
			}
		}else if(e instanceof ModifyFigureAckEvent){
			Logger.debug(TAG,"onEvent ModifyFigureAckEvent,ret="+(((ModifyFigureAckEvent)e).getRet()));
			// The cancelable progress dialog opened in onChooseHead is closed whatever the result.
			m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
			// A return of 0 sets the head from the figure id now held in user info. Any other
			// value shows the server's result string as a prompt.
			if(((ModifyFigureAckEvent)e).getRet()==0){
				if(m_View instanceof PersonalCenterView){
					UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
					if(uib!=null){
						int headId = uib.getFigureID();
						Logger.debug(TAG,"on ModifyFigureAckEvent,headId="+headId);
						((PersonalCenterView)m_View).setHead(headId);
					}
				}
			}else{
				String prompt = ((ModifyFigureAckEvent)e).getResultStr();
				JJUtil.prompt(m_Context, prompt);
			}
		}else if(e instanceof RankInMatchEvent){
			UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
			// The rank is accepted only if the event's user id matches the current user. It is
			// kept in this controller and also cached on the user info bean.
			if(uib!=null&&uib.getUserID()==((RankInMatchEvent)e).getUserId()){
				m_nRankInMatchScore = ((RankInMatchEvent)e).getScore();
				m_nRankInMatchRank = ((RankInMatchEvent)e).getRank();	
				// 数据缓存
				uib.setRankInMatchRank(m_nRankInMatchRank);
				uib.setRankInMatchScore(m_nRankInMatchScore);
				Logger.debug(TAG,"RankInMatchEvent in,m_nRankInMatchScore="+m_nRankInMatchScore+",m_nRankInMatchRank="+m_nRankInMatchRank);
				if (m_View instanceof PersonalCenterView) {
					((PersonalCenterView)m_View).refreshRank();
				}
			}
		}
	}
	
	public void onClickTitleDetail(){
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_TITLE_DETAIL);
	}
	
	public void onClickModifyNickNameNameBtn(){
		UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
		// An anonymous user is stopped before the guest-account check. Only a user who is not
		// anonymous, has login state 2 and has MODE_NONREG login parameters gets the alert.
		// Everyone else goes to the nickname screen, including users with null login parameters.
		if(uib!=null&&uib.isAnonymouse()){
			JJUtil.prompt(m_Context, "匿名玩家不能使用！");
		}else{
			LoginParam param = JJServiceInterface.getInstance().askGetLoginParam();
			if(m_Parent.getLoginState()==2&&param!=null&&param.m_nMode==LoginParam.MODE_NONREG){
				askCreateDialog(PCENTER_DIALOG_ID_CAN_NOT_CHANGE_NAME);
			}else{
				m_Parent.askChangeView(ViewDefine.IDENTIFIER_MODIFY_NICKNAME);
			}
		}
	}
	

	
	public void onClickBindingPhone(){
		Logger.debug(TAG,"onClickBindingPhone in");
		LoginParam param = JJServiceInterface.getInstance().askGetLoginParam();
		// Same guest test as the nickname button: login state 2 with MODE_NONREG parameters shows
		// the alert, anything else opens the bind-mobile screen.
		if(m_Parent.getLoginState()==2&&param!=null&&param.m_nMode==LoginParam.MODE_NONREG){
			askCreateDialog(PCENTER_DIALOG_ID_CAN_NOT_BIND_MOBILE);
		}else{
			m_Parent.askChangeView(ViewDefine.IDENTIFIER_BIND_MOBILE);
		}
	}
	
	public void onClickBtnHelp(){
		askCreateDialog(PCENTER_DIALOG_ID_HELP);
	}
	
	public void onClickBtnMsg(){
		askCreateDialog(PCENTER_DIALOG_ID_MSG);
	}
	
	/**
	 * The chooser is closed first. A request is sent only if the choice differs from the current
	 * figure id. Example: the current figure is 5; choosing 5 sends nothing and opens no progress
	 * dialog, while choosing 7 opens the progress dialog and calls askModifyFigure(userId, 7). The
	 * long id is cast to int for the request.
	 */
	public void onChooseHead(long headId){
		Logger.debug(TAG, "onChooseHead in,headId="+headId);
		askDestroyDialog(PCENTER_DIALOG_ID_HEAD_CHOOSE);
		UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
		if(uib!=null){
			if(uib.getFigureID()!=headId){	//以前的头像要跟新建的头像不一样则发送请求
				m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
				JJServiceInterface.getInstance().askModifyFigure(uib.getUserID(), (int)headId);
			}
		}
	}
	
	public void onClickHead(){
		askCreateDialog(PCENTER_DIALOG_ID_HEAD_CHOOSE);
	}
	
	/**
	 * Nothing is returned here. URLs from GetHeadImgEvent are stored only while the head chooser
	 * is open.
	 */
	public void askGetHeadImg(int headId){
		MainController.getInstance().askGetHeadImg(headId);
	}
	
	/**
	 * Returns the cached score, 0 until a matching RankInMatchEvent is handled.
	 */
	public int getRankInMatchScore(){
		return m_nRankInMatchScore;
	}
	public int getRankInMatchRank(){
		return m_nRankInMatchRank;
	}

	public void onClickBtnYunStorage(){
		boolean baidu=JJUtil.isSupportBaidu();
		 // When JJUtil.isSupportBaidu() is false the click does nothing.
		 if(baidu){
			 UserInfoBean uib = JJServiceInterface.getInstance().askGetUserInfo();
			 if(uib!=null&&uib.isAnonymouse()){
					JJUtil.prompt(m_Context, "匿名玩家不能使用！");
			 }else{
				 // Build.VERSION.SDK is a string and is parsed here. For example, "9" is less than
				 // 10 and gives the prompt, while "10" opens the cloud storage screen.
				 int AndroidSDKVer= Integer.parseInt(Build.VERSION. SDK);
				 if (AndroidSDKVer < MIN_ANDROID_SDK_VER)
				 {
					 JJUtil.prompt(m_Context, "对不起，此应用要求Android 2.3.3 以上");
				 }else{
					 m_Parent.askChangeView(ViewDefine.IDENTIFIER_YUNSTORAGE);
				 }	
			 }
		 }
	}
	

	/**
	 * Public entry that closes the head chooser through the same teardown as cancelling it.
	 */
	public void askDestroyHeadChooseDialog() {
		askDestroyDialog(PCENTER_DIALOG_ID_HEAD_CHOOSE);
	}
}
