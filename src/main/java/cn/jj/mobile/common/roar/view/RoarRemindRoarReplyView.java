/*
 * Shows the reply thread of a post the user was reminded about, driven by a RoarActivity
 * controller. The constructor inflates the layout, then runs findViews, setLayout and fillViews in
 * that order, so widgets are bound before they are filled. onClick turns button presses into
 * controller requests or view changes. refreshData, refreshCommentResult and refreshReplyCount
 * rebuild the item list or adjust counters on the shared main-post (lord) record held by RoarData,
 * then redraw. Anonymous users get a prompt instead of the profile, write, agree and disagree
 * actions.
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
 * 回应---被提醒
 */
public class RoarRemindRoarReplyView extends RoarReplyBaseView implements View.OnClickListener{

	private static final String TAG = "RoarRemindRoarReplyView";
	
	public RoarRemindRoarReplyView(final Context context, final RoarActivity cont, final int nState) {
		
		super(context, cont, nState);
		
		// Kept in the field so initFooterView can inflate the no-content footer with the same
		// inflater.
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_remind_roar_reply, this, true);
		
		// Reply type passed to the reqReply request made by the refresh button in onClick.
		m_nReplayType = 33;

		findViews();
		setLayout();
		fillViews();
	}
	
	@Override
	protected void fillViews() {
		// The name comes from the shared lord record, not from reply data; if no record is loaded
		// yet, the name view keeps its layout text.
		RoarInfoBean lorInfo = RoarData.getInstance().getLordInfo();
		if(lorInfo != null){
			Logger.log(TAG, "fillViews() " + 3);
			TextView personName = (TextView)findViewById(R.id.roar_reply_person_name);
			if(personName != null){
				personName.setText(lorInfo.getNickName());
			}
		}
	}
	
	
	@Override
	protected void findViews(){
		// The base class binds its widgets first; this view then registers itself on the person
		// row and the see-ta button, skipping any id the layout lacks.
		super.findViews();
		RelativeLayout reReplyPerson = (RelativeLayout) findViewById(R.id.roar_reply_person);
		if (reReplyPerson != null) {
			reReplyPerson.setOnClickListener(this);
		}
		
		Button seeTaButton = (Button)findViewById(R.id.roar_reply_bottom_see_ta);
		if(seeTaButton != null){
			seeTaButton.setOnClickListener(this);
		}
	}
	
	@Override
	protected void initFooterView(){
		super.initFooterView();
		
		// The footer is inflated without a parent and added to the list; updateRoarInfo removes it
		// once the first reply list has entries, so an empty thread keeps it.
		mNoContentFooterView = (RelativeLayout) mInflater.inflate(R.layout.roar_reply_no_reply_content, null);
		m_listView.addFooterView(mNoContentFooterView);
	}
	

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click; the chain below then acts on at most one
		// matching id.
		super.onClick(v);
		final int nId = v.getId();
		if(Logger.isDebug){
			Logger.log(TAG, "onClick IN, nId=" + nId);
		}
		
		if (nId == R.id.roar_reply_person) {
			if(m_Controller.getIsAnonyMouse()){
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			}
			else{
				// The user from askGetUserInfo is passed as both ids; if it returns null, nothing
				// is sent and the view does not change.
				UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
				if(userInfoBean != null){
					m_Controller.reqRoarUserInfoToSer( userInfoBean.getUserID(), userInfoBean.getUserID(), userInfoBean.getNickname());
					// The info request goes out before the view switch.
					m_Controller.onChangeView(new RoarPersonInforView(m_Context, m_Controller, m_nState));
				}
			}
		} else if (nId == R.id.roar_reply_bottom_new) {
			m_Controller.askCreateLoadingDialog();
			if(m_listView != null){
				m_listView.setSelection(0);
			}
			// first page, 4 replies per request
		    m_Controller.reqReply(1, m_nReplayType, 4, m_Controller.getRoarPostID());
		}
		else if (nId == R.id.roar_reply_write) {
			if(m_Controller.getIsAnonyMouse()){
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			}
			else{
				// Complain type 1 is set before the editor opens and the remind flag right after;
				// both are stored on the controller, not on the new view.
				m_Controller.setComplainType(1);
				m_Controller.onChangeView(new RoarEditorView(m_Context, m_Controller, m_nState));
				m_Controller.setRoarFromRemind(true);
				Logger.log(TAG, "onClick in," + "isRoarFromRemind=" + m_Controller.isRoarFromRemind());
			}
		}
		else if (nId == R.id.roar_reply_bottom_agree) {
			Logger.log(TAG, "onClick IN" + "     TYPE_BTN_AGREE");
			if(m_Controller.getIsAnonyMouse()){
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
			}
			else{
				// action 2: agree clicked, opinion 1: agree
				m_Controller.setCurAction(2);
				
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(), 1, m_Controller.getIndexOfCurPage());
			}
		}
		else if (nId == R.id.roar_reply_bottom_disagree) {
			Logger.log(TAG, "onClick IN" + "     TYPE_BTN_DISAGREE");
			if(m_Controller.getIsAnonyMouse()){
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
			}
			else{
				// action 3: disagree clicked, opinion 2: disagree
				m_Controller.setCurAction(3);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(), 2, m_Controller.getIndexOfCurPage());
			}
		}
		else if(nId == R.id.roar_reply_bottom_see_ta){
			
			UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
			if(userInfoBean != null){
				
				m_Controller.reqRoarUserInfoToSer(userInfoBean.getUserID(), userInfoBean.getUserID(), userInfoBean.getNickname());
				m_Controller.onChangeView(new RoarPersonInforRoarView(m_Context, m_Controller, m_nState));

				// After the profile view is shown, a specific page is also requested from the
				// controller.
				m_Controller.reqSpecifyPage(1, 2, 5);
			}
		}
	}
	
	@Override
	protected void refreshCommentResult() {
		Logger.log(TAG, "refreshCommentResult");
		//"踩"或"顶"成功，字段加一，吐槽
		RoarInfoBean lordInfo = RoarData.getInstance().getLordInfo();
		
		if(lordInfo != null){
			
			// Action 2 raises the agree count by one, e.g. 7 becomes 8; action 3 raises the
			// disagree count; any other action changes no count, but updateRoarInfo still runs.
			if(m_Controller.getCurAction() == 2){
				m_Controller.prompt(getContext(), "顶：+1");
				lordInfo.setAgreeNum(lordInfo.getAgreeNum() + 1);
			}
			else if(m_Controller.getCurAction() == 3){
				m_Controller.prompt(getContext(), "踩：+1");
				lordInfo.setDisagreeNum(lordInfo.getDisagreeNum() + 1);
			}
		}
		updateRoarInfo();
		
	}

	@Override
	public void refreshData() {
		Logger.log(TAG, "refreshData");
		RoarReplyInfo replyData = m_Controller.getReplyData();
		if(replyData != null){
			
			List<RoarReplyInfoBean> replyList = null;
			// When the flag is false the list is rebuilt: cleared, the lord item added first as
			// host with floor 0, then the first reply list. When true, the add list is appended
			// after the items already shown. If the lord record is null in the rebuild case, the
			// list is not cleared and the replies are appended to the old items.
			if(!replyData.getAddReplayInfoListFlag()){
				
				//主楼信息
				RoarInfoBean lorInfo = RoarData.getInstance().getLordInfo();
				if(lorInfo != null){
					RoarReplyItemData item = new RoarReplyItemData();
					item.setHost(true);
					item.setNickName(lorInfo.getNickName());
					item.setContent(lorInfo.getContent());
					item.setReplyCount(lorInfo.getReplyCount());
					item.setAgreeNum(lorInfo.getAgreeNum());
					item.setDisagreeNum(lorInfo.getDisagreeNum());
					item.setTime(lorInfo.getcTime());
					item.setFloor(0);
					m_nRoarReplayItemDataList.clear();
					m_nRoarReplayItemDataList.add(item);
					
					if(Logger.isDebug){
						Logger.log(TAG, "getNickName=" + lorInfo.getNickName() + ", getContent=" + lorInfo.getContent() + ", getReplyCount = " + lorInfo.getReplyCount() 
								+ ", getAgreeNum = " +lorInfo.getAgreeNum() + ", getDisagreeNum = " +	lorInfo.getDisagreeNum());
					}
				}
				
				// Reply items carry no agree, disagree or reply counts; only the host item sets
				// them.
				replyList = replyData.getRoarReplyInfoList();
				Logger.log(TAG, "refreshData IN, first list=" + replyList);
			}
			else{
				replyList = replyData.getRoarAddReplyInfoList();
				Logger.log(TAG, "refreshData IN, add list=" + replyList);
			}
	
	        if(replyList != null){
	        	for(RoarReplyInfoBean reply : replyList){
					RoarReplyItemData item = new RoarReplyItemData();
					item.setHost(false);
					item.setNickName(reply.getNickName());
					item.setContent(reply.getContent());
					item.setTime(reply.getTime());
					item.setFloor(reply.getFloor());
					m_nRoarReplayItemDataList.add(item);
					if(Logger.isDebug){
						Logger.log(TAG, "reply.getNickName()=" + reply.getNickName() + ", getContent = " + reply.getContent() + ", getTime = " + reply.getTime() 
								+ ", getFloor = " +	reply.getFloor());
					}
	        	}
	        }
		}
		refresh();
	}
	
	@Override
	protected void refreshReplyCount() {
		Logger.log(TAG, "refreshReplyCount");
		RoarInfoBean lordInfo = RoarData.getInstance().getLordInfo();
		
		if(lordInfo != null){
			
			// Only action 4 raises the reply count, e.g. 12 becomes 13; updateRoarInfo runs in
			// every case.
			if(m_Controller.getCurAction() == 4){
				lordInfo.setReplyCount(lordInfo.getReplyCount() + 1);
			}
		}
		updateRoarInfo();
	}

	@Override
	public void updateRoarInfo() {
		Logger.log(TAG, "updateRoarInfo IN, ");
		super.updateRoarInfo();
		
		RoarReplyInfo replyData = m_Controller.getReplyData();
		if(replyData != null){
			List<RoarReplyInfoBean> replyList= replyData.getRoarReplyInfoList();
			// The size logged is that of the add list, while the check below uses the first reply
			// list.
			Logger.log(TAG, "updateRoarInfo IN, " + "size=" + replyData.getRoarAddReplyInfoList().size() );
			// The footer stays while the first reply list is null or empty.
			if( replyList != null && replyList.size() != 0){
				m_listView.removeFooterView(mNoContentFooterView);
			}
		}
	}
}
