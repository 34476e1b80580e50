/*
 * Shows the reply list for one roar post and handles the actions on that page: opening the
 * author's profile, refreshing, writing, agreeing or disagreeing, viewing the author's roars, and
 * flipping the reply order. The constructor inflates the layout, then runs findViews, setLayout
 * and fillViews from the base view. Click handling sends requests through m_Controller and swaps
 * pages with onChangeView. The sort order is kept in the base view's getStrOrder/setStrOrder
 * string, which both the order button image and each reply request read. A no-replies footer is
 * added at setup and removed once updateRoarInfo sees replies, or when replying is switched off
 * for the roar.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

import java.util.List;

/**
 * 	< Roar > 回复
 *
 */
public class RoarRoarReplyView extends RoarReplyBaseView implements View.OnClickListener {
	private static final String	TAG = "RoarRoarReplyView";
	
	public RoarRoarReplyView(Context context, RoarActivity activityFather, int parentState){
		super(context, activityFather, parentState );
		//初始化
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view before findViews, so that the findViewById lookups
		// there can find the person area, the see-TA button and the order button.
		mInflater.inflate(R.layout.roar_roar_reply, this);
		
		// Reply type passed to every reqReply call from this page; it is set before the base setup
		// steps run.
		m_nReplayType = 30;
		
		findViews();
		
		setLayout();

		fillViews();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		RelativeLayout lytPerson = (RelativeLayout) this.findViewById(R.id.roar_reply_person);
		if ( lytPerson != null ){
			lytPerson.setOnClickListener(this);
		}
		
		//看TA
		Button btnTA = (Button) this.findViewById(R.id.roar_reply_bottom_see_ta);
		if ( btnTA != null ){
			btnTA.setOnClickListener(this);
		}
		
		// Sets the order button image from the current order string, so it matches the order
		// before the first click.
		setReplyOrderImg();
	}
	
	@Override
	protected void initFooterView() {
		super.initFooterView();
		
		mNoContentFooterView = (RelativeLayout) mInflater
				.inflate(R.layout.roar_reply_no_reply_content, null, false);		
		// The footer is added at setup, so an empty list shows the no-content row until
		// updateRoarInfo removes it.
		m_listView.addFooterView(mNoContentFooterView);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		int nId = view.getId();
		if(Logger.DEBUG){
			Logger.log(TAG, "onClick IN, nId=" + nId);
		}
		
		if (nId == R.id.roar_reply_person) {
			//点击人像
			if ( m_Controller.getIsAnonyMouse() ){
				m_Controller.prompt(getContext(), m_Context.
						getString(R.string.roar_anonymouse_cannot_complain));
				return;
			}
			
			UserInfoBean myUserInfo = JJServiceInterface.
					getInstance().askGetUserInfo();
			if ( myUserInfo != null ){
				RoarItemData roar = m_Controller.getReplyRoarInfo();
				if ( roar != null ){
					// Asks for the roar author's info on behalf of the signed-in user; the page
					// switch only happens when both the user info and the reply roar exist.
					m_Controller.reqRoarUserInfoToSer(myUserInfo.getUserID(), 
							roar.getUserId(), 
							roar.getNickName());
					
					RoarPersonInforView  view2= new RoarPersonInforView(m_Context, m_Controller, m_nState);
					m_Controller.onChangeView(view2);
				}
			}
			
		} else if (nId == R.id.roar_reply_bottom_new){
			//点击最新/刷新，重新获取回复
			m_Controller.askCreateLoadingDialog();
			if(m_listView != null){
				// Scrolls back to the top so the reloaded first page is in view.
				m_listView.setSelection(0);
			}
			
			// Reloads page 1 in the current order; the third argument is 4 here, while the order
			// button passes 5.
			m_Controller.reqReply(1, m_nReplayType, 4
					, m_Controller.getRoarPostID()
					, getStrOrder() );
		}else if (nId == R.id.roar_reply_write) {
			//点击写一条
			if ( m_Controller.getIsAnonyMouse() ){
				m_Controller.prompt(getContext(), m_Context.
						getString(R.string.roar_anonymouse_cannot_complain));
				return;
			}
			
			m_Controller.setComplainType(1);
			RoarEditorView  view2= new RoarEditorView(m_Context, m_Controller, m_nState);
			m_Controller.onChangeView(view2);

		} else if (nId == R.id.roar_reply_bottom_agree) {
			//点赞
			Logger.log(TAG, "onClick IN     TYPE_BTN_AGREE");
			
			if ( m_Controller.getIsAnonyMouse() ){
				m_Controller.prompt(getContext(), m_Context.
						getString(R.string.roar_anonymouse_cannot_comment));
				return;
			}
				
			m_Controller.setCurAction(2);
			// Agree and disagree differ only in the action code set first (2 or 3) and the opinion
			// value sent (1 or 2).
			m_Controller.sendOpinionToSer(m_Controller.getRoarPostID()
					, 1
					, m_Controller.getIndexOfCurPage() );

		} else if (nId == R.id.roar_reply_bottom_disagree) {
			//点踩
			Logger.log(TAG, "onClick IN     TYPE_BTN_DISAGREE");
			
			if ( m_Controller.getIsAnonyMouse() ){
				m_Controller.prompt(getContext(), m_Context.
						getString(R.string.roar_anonymouse_cannot_comment));
				return;
			}
			
			m_Controller.setCurAction(3);
			m_Controller.sendOpinionToSer(m_Controller.getRoarPostID()
					, 2
					, m_Controller.getIndexOfCurPage() );

		} else if (nId == R.id.roar_reply_bottom_see_ta){
			//看TA
			RoarItemData myRoar = m_Controller.getReplyRoarInfo();
			if ( myRoar == null ){
				return;
			}
			
			// A user ID of -1 makes the button do nothing.
			if ( m_Controller.getMyUserID() != -1 ){
				m_Controller.reqRoarUserInfoToSer(m_Controller.getMyUserID(), 
						myRoar.getUserId(), 
						myRoar.getNickName());
				

				RoarPersonInforRoarView view2= new RoarPersonInforRoarView(m_Context, m_Controller, m_nState);
				//Roar		个人信息
				m_Controller.onChangeView(view2);
				
				// For the user's own roar, a specified-page request is sent; for someone else's
				// roar, a search by the author's nickname and ID is sent. In both cases the
				// profile view has already been shown.
				if ( m_Controller.getMyUserID() == myRoar.getUserId() ){
					m_Controller.reqSpecifyPage(1, 2, 5);
				}else{
					m_Controller.reqSearchRoar(1, 4, 
							5, myRoar.getNickName(), 0, myRoar.getUserId());
				}
			}
			
		} else if (nId == R.id.roar_reply_order_btn) {
			//点击 发表时间
			switchOrder();
			
			// Redraws the order image after switchOrder changes the order string, then reloads
			// from page 1 in the new order.
			setReplyOrderImg();
			
			//按新的顺序重新获取回复
			m_Controller.askCreateLoadingDialog();
			if(m_listView != null){
				m_listView.setSelection(0);
			}
			
			m_Controller.reqReply(1, m_nReplayType, 5
					, m_Controller.getRoarPostID()
					, getStrOrder() );
		}
	}


	@Override
	public void updateRoarInfo() {
		Logger.log(TAG, "updateRoarInfo IN, ");
		
		super.updateRoarInfo();
		
		RoarReplyInfo replyInfo = m_Controller.getReplyData();
		if ( replyInfo != null ){
			List mListBasicInfo = replyInfo.getRoarReplyInfoList();
			List mListAddReplyInfo = replyInfo.getRoarAddReplyInfoList();
			Logger.log(TAG, "updateRoarInfo IN, size=" + mListAddReplyInfo.size());
			
			// The footer is removed only when the basic reply list has at least one item; a null
			// or empty list leaves it in place.
			if ( mListBasicInfo != null && mListBasicInfo.size() != 0 ){
				m_listView.removeFooterView(mNoContentFooterView);
			}
			
		}
		
		// Runs even when no reply data is present, so a roar with replies disabled has its order
		// and bottom buttons hidden either way.
		setRswitchShow();
	}
	
	private void setRswitchShow(){
		// When replying is disabled, the order button and the bottom button bar are hidden and the
		// no-content footer is removed.
		if(getRswitchFlag()){
			Button btnReplyOrderImg =(Button) findViewById(R.id.roar_reply_order_btn);
			if(btnReplyOrderImg != null){
				btnReplyOrderImg.setVisibility(View.GONE);
			}
			
			RelativeLayout replyBottomBtnLayout =(RelativeLayout) findViewById(R.id.roar_reply_bottom_btn_layout);
			if(replyBottomBtnLayout != null){
				replyBottomBtnLayout.setVisibility(View.GONE);
			}
			
			if(m_listView != null && mNoContentFooterView != null){
				m_listView.removeFooterView(mNoContentFooterView);
			}
		}
	}
	
	/**
	 * 获取roar 是否禁止回复的开关控制标志 true 为禁止，false 为允许
	 */
	private boolean getRswitchFlag() {
		RoarItemData myRoar = m_Controller.getReplyRoarInfo();
		// Returns true only when a reply roar exists and its reply switch is 0; a missing roar
		// counts as replies allowed.
		if (myRoar != null && myRoar.getRswitch() == 0) {
			return true;
		}
		return false;
	}
	
	private void setReplyOrderImg(){
		boolean isAscDirection = false;
		// Any value other than "asc", including null, shows the descending image.
		if("asc".equals(getStrOrder())){
			isAscDirection = true;
		}
		Button btnOrder =(Button) findViewById(R.id.roar_reply_order_btn);
		if(btnOrder != null){
			if(isAscDirection){
				btnOrder.setBackgroundResource(R.drawable.roar_reply_asc_btn_select);
			}else{
				btnOrder.setBackgroundResource(R.drawable.roar_reply_desc_btn_select);
			}			
		}
	}
	
	/**
	 * 切换评论显示顺序
	 */
	private void switchOrder(){
		// Toggles between "asc" and "desc"; any value that is not "asc", null included, becomes
		// "asc". Example: "desc" turns into "asc", and the ascending prompt is shown.
		if("asc".equals(getStrOrder())){
			setStrOrder("desc");
		}else{
			setStrOrder("asc");
		}
		
		String prompt = "";
		if("asc".equals(getStrOrder())){
			prompt = "顺序查看回复";
		}else{
			prompt = "倒序查看回复";
		}
		m_Controller.prompt(m_Context, prompt);
	}
}
