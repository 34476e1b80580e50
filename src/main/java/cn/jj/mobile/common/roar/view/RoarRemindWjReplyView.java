/*
 * Shows a reply thread opened from a reminder: the original poster's item comes first, followed by
 * the replies held in the controller's reply data. Clicks on the user area, refresh, write, agree,
 * disagree and "see his replies" are sent through the shared controller. The controller then calls
 * back into the refresh hooks here, which adjust the counters on the lord info and redraw the
 * list. The current action stored in the controller links a click to the refresh that follows it.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.RoarReplyInfoBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;

import java.util.List;

/**
 * 举报页面
 *
 */
public class RoarRemindWjReplyView extends RoarReplyBaseView implements
		View.OnClickListener {
    /**
     * Tag used on every log line from this view.
     */
    private static final String	TAG					= "RoarRemindWjReplyView";
    
	/**
	 * The layout must be inflated into this view before findViews runs, because findViews looks up
	 * child views by id. The reply type is also set before any click can trigger a refresh
	 * request.
	 */
	public RoarRemindWjReplyView(Context context, RoarActivity controller,
			int nState) {
		super(context, controller, nState);

		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_remind_wj_reply, this);
		// Sent as the reply-type argument of reqReply when the refresh button is pressed.
		m_nReplayType = 33;
		
		findViews();
		setLayout();
		fillViews();

	}
	
	/**
	 * Fills in only the poster's nickname. If there is no lord info, the name view keeps whatever
	 * the layout gives it.
	 */
	@Override
	protected void fillViews() {
	    //填写楼主信息
		RoarInfoBean infoBean = RoarData.getInstance().getLordInfo();
		
		if ( null != infoBean) {
            Logger.log(TAG, "fillViews() 3");
		    
			TextView textView = null;
			
			//填写用户名
			textView = (TextView)findViewById(R.id.roar_reply_person_name);
			if ( null != textView) {
				textView.setText(infoBean.getNickName());
			}
		}
	}

	/**
	 * Calls the base lookup first and then adds this view's listeners. The null checks let a
	 * layout without these ids still load.
	 */
	@Override
	protected void findViews() {
		super.findViews();
		
		RelativeLayout layoutUserInfo = (RelativeLayout)findViewById(R.id.roar_reply_person);
		if(null != layoutUserInfo){
			layoutUserInfo.setOnClickListener(this);
		}
		
		//只看他的回帖
		Button btnSeeTa = (Button)findViewById(R.id.roar_reply_bottom_see_ta);
		if(null != btnSeeTa){
		    btnSeeTa.setOnClickListener(this);
		}
		
	}
	

	/**
	 * The "no reply yet" footer is added here and stays until updateRoarInfo finds a non-empty
	 * first-page reply list.
	 */
	@Override
	protected void initFooterView() {
		super.initFooterView();
		
		//暂无回帖
		mNoContentFooterView = (RelativeLayout)mInflater.inflate(R.layout.roar_reply_no_reply_content, null, false);
		m_listView.addFooterView(mNoContentFooterView);
	}
	

	/**
	 * The base class handles the click first, then this method dispatches on the view id.
	 * Anonymous users get a prompt instead of the person, write, agree and disagree actions; the
	 * "see his replies" branch has no anonymous check.
	 */
	@Override
	public void onClick(View v) {
	    super.onClick(v);
		int nId = v.getId();
		if(Logger.DEBUG){
	        Logger.log(TAG, "onClick IN, nId=" + nId);
		}
		
		 if (nId == R.id.roar_reply_person) {
			//跳转到个人信息页面
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			} else {
				UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
				if ( null != userInfoBean) {
					// Passes the current user's own id for both id arguments, then switches to the
					// profile view flagged as opened from the menu.
					m_Controller.reqRoarUserInfoToSer(userInfoBean.getUserID(), userInfoBean.getUserID(), userInfoBean.getNickname());
					RoarPersonInforView roarPersonInforView = new RoarPersonInforView(m_Context, m_Controller, m_nState);
					roarPersonInforView.setFromMenu(true);
					m_Controller.onChangeView(roarPersonInforView);
				}
			}
		}
		else if(nId == R.id.roar_reply_bottom_new){
			//刷新按钮
			m_Controller.askCreateLoadingDialog();
			
			if(null != m_listView){
				// Jumps back to the top before page 1 is requested again, so the reloaded list
				// starts in view.
				m_listView.setSelection(0);
			}
			m_Controller.reqReply(1, m_nReplayType, 4, m_Controller.getRoarPostID());
		}
		else if(nId == R.id.roar_reply_write){
			//跳转到举报投诉编辑页
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			} else {
				// The complaint type is stored in the controller before the editor view is shown.
				m_Controller.setComplainType(1);
				m_Controller.onChangeView(new RoarEditorView(m_Context, m_Controller, m_nState));
			}
		}else if (nId == R.id.roar_reply_bottom_agree) {
			Logger.log(TAG, "onClick IN     TYPE_BTN_AGREE");
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
			} else {
				// The action is recorded as 2 so refreshCommentResult knows to increment the agree
				// count when the server replies.
				m_Controller.setCurAction(2);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(), 1, m_Controller.getIndexOfCurPage());
			}
		}else if (nId == R.id.roar_reply_bottom_disagree) {
			Logger.log(TAG, "onClick IN     TYPE_BTN_DISAGREE");
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
			} else {
				m_Controller.setCurAction(3);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(), 2, m_Controller.getIndexOfCurPage());
			}
		}else if ( nId == R.id.roar_reply_bottom_see_ta) {
			//只看他的回帖
			UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
			if (null != userInfoBean) {
				m_Controller.reqRoarUserInfoToSer(userInfoBean.getUserID(), userInfoBean.getUserID(), userInfoBean.getNickname());
				m_Controller.onChangeView(new RoarPersonInforRoarView(m_Context, m_Controller, m_nState));
				// The page request is issued after switching to the new view.
				m_Controller.reqSpecifyPage(1, 2, 5);
			}
		}
	}

	/**
	 * Updates the counters locally instead of reloading; for example, an agree count of 5 with
	 * action 2 becomes 6 and shows "顶：+1". updateRoarInfo runs even when there is no lord info.
	 */
	@Override
	protected void refreshCommentResult() {
	    Logger.log(TAG, "refreshCommentResult");
	    RoarInfoBean infoBean = RoarData.getInstance().getLordInfo();
	    if(null != infoBean){
    		if (m_Controller.getCurAction() == 2) {
    			m_Controller.prompt(getContext(), "顶：+1");	
    			infoBean.setAgreeNum(infoBean.getAgreeNum() + 1);
    		}else if (m_Controller.getCurAction() == 3) {
    			m_Controller.prompt(getContext(), "踩：+1");	
    			infoBean.setDisagreeNum(infoBean.getDisagreeNum() + 1);
    		}
	    }
	    updateRoarInfo();
	}

	/**
	 * In a normal refresh, the item list is rebuilt as the host item followed by the first-page
	 * replies. In append mode the existing items are kept and only the added replies are appended.
	 */
	@Override
	public void refreshData() {
	    Logger.log(TAG, "refreshData");
	    
		RoarReplyItemData replyItemData;		//回复项的信息
		
		RoarReplyInfo replyInfo = m_Controller.getReplyData();
		if (null != replyInfo) {
			//获取当前回复列表
			List<RoarReplyInfoBean> infoList;
			if (false == replyInfo.getAddReplayInfoListFlag() ) { //如果处理一般刷新情况，需要把楼主内容传递一下
				
				RoarInfoBean infoBean = RoarData.getInstance().getLordInfo();
				if (null != infoBean) {
					
					//楼主信息
					replyItemData = new RoarReplyItemData();
					replyItemData.setHost(true);
					replyItemData.setNickName(infoBean.getNickName());
					replyItemData.setContent(infoBean.getContent());
					replyItemData.setReplyCount(infoBean.getReplyCount());
					replyItemData.setAgreeNum(infoBean.getAgreeNum());
					replyItemData.setDisagreeNum(infoBean.getDisagreeNum());
					replyItemData.setTime(infoBean.getcTime());
					replyItemData.setFloor(0);
					
					// Clearing before the add keeps the host item at index 0, ahead of every
					// reply.
					m_nRoarReplayItemDataList.clear();	//先清空列表，再从第一页开始显示

					m_nRoarReplayItemDataList.add(replyItemData);
					if(Logger.DEBUG){
					    Logger.log(TAG, "getNickName=" + infoBean.getNickName() +
					            ", getContent=" + infoBean.getContent() +
					            ", getReplyCount = " + infoBean.getReplyCount() +
					            ", getAgreeNum = " + infoBean.getAgreeNum() +
					            ", getDisagreeNum = " + infoBean.getDisagreeNum());
					}
				}
				infoList = replyInfo.getRoarReplyInfoList();
				Logger.log(TAG, "refreshData IN, first list=" + infoList);
			} else {
				infoList = replyInfo.getRoarAddReplyInfoList();
				Logger.log(TAG, "refreshData IN, add list=" + infoList);
			}
			
			if (null != infoList) {
				//若有内容则显示
				for (RoarReplyInfoBean reply : infoList) {
					replyItemData = new RoarReplyItemData();
					//先填写对象为false
					replyItemData.setHost(false);
					replyItemData.setNickName(reply.getNickName());
					replyItemData.setContent(reply.getContent());
					replyItemData.setTime(reply.getTime());
					replyItemData.setFloor(reply.getFloor());
					

					m_nRoarReplayItemDataList.add(replyItemData);
					if(Logger.DEBUG){
					    Logger.log(TAG, "reply.getNickName()=" + reply.getNickName() +
					            ", getContent = " + reply.getContent() +
					            ", getTime = " + reply.getTime() +
					            ", getFloor = " + reply.getFloor());
					}
				}
			}
		}
		// Runs even when the controller has no reply data, so the view redraws whatever the list
		// already holds.
		refresh();
	
	}
	
	/**
	 * Increments the reply count only when the recorded action is 4; for example, 7 becomes 8. Any
	 * other action leaves the count unchanged before the redraw.
	 */
	@Override
	protected void refreshReplyCount() {
		Logger.log(TAG, "refreshReplyCount");
		RoarInfoBean infoBean = RoarData.getInstance().getLordInfo();
		if (null != infoBean) {	
			if (m_Controller.getCurAction() == 4) {
				infoBean.setReplyCount(infoBean.getReplyCount() + 1);
			}
		}

	    updateRoarInfo();
	}
	
	/**
	 * 更新圈子信息
	 */
	@Override
	public void updateRoarInfo(){
	    Logger.log(TAG, "updateRoarInfo IN, ");
	    super.updateRoarInfo();
	    
	    RoarReplyInfo replyInfo = m_Controller.getReplyData();
	    if(null != replyInfo){
	    	List<RoarReplyInfoBean> row = replyInfo.getRoarReplyInfoList();
	        Logger.log(TAG, "updateRoarInfo IN, size=" + replyInfo.getRoarAddReplyInfoList().size());
	    	if(row != null && row.size() != 0){
	            //有回帖，则移除提示“暂无回帖”
	    		m_listView.removeFooterView(mNoContentFooterView);
	    	}
	    }

	}


}
