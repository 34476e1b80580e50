/*
 * Shows one person's roar post with its replies, lets the user agree, disagree, reply or ask
 * again, and handles the server's answers. The constructor inflates the layout and then sets up
 * views. refreshData turns the controller's reply data into list items: the post itself at floor
 * 0, then each reply. getListView draws those items. Clicks on agree and disagree store a
 * current-action code in the controller before sending, and doActionFeedBack reads that same code
 * to decide what the result means. The ask-again button appears only for the poster's own post
 * that has replies and is at most 15 days old, as judged by getSubmitDays.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.RoarReplyInfoBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.lobby.RoarFeedBackEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RoarTwPersonReplyView extends RoarReplyBaseView implements View.OnClickListener{
	
	private static final String TAG = "RoarRoarPersonReplyView";
	
	/**
	 * Found in findViews and hidden there; fillViews may show it. A click on it takes the same
	 * editor path as the write button.
	 */
	private Button mAskAgainBtn;
	
	/**
	 * The order matters: the layout is inflated first so findViews can find its children, and
	 * fillViews runs after findViews because it uses mAskAgainBtn.
	 */
	public RoarTwPersonReplyView(Context context, RoarActivity activity, int state) {
		super(context,activity, state);
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_person_infor_tw_reply, this);
		// Reply type passed as the second argument of every reqReply call in this view.
		m_nReplayType = 30;
		
		findViews();
		setLayout();
		fillViews();
		
	}
	
	/**
	 * The meaning of nRet depends on the controller's current action. Actions 2 and 3 are agree
	 * and disagree, set in onClick; actions 1 and 4 are reply results. A ret of 301 that carries a
	 * reason shows the server's reason text. Any other action is ignored.
	 */
	@Override
	public void doActionFeedBack(RoarFeedBackEvent event) {
		int nRet = event.getRet();
		
		if(Logger.enabled)Logger.log(TAG, "nRet = " + nRet);
		
		if ((m_Controller.getCurAction() == 2)
				|| (m_Controller.getCurAction() == 3)) {// 评论的回馈结果
			if (nRet == 0) {
				refreshCommentResult();
			} else if((nRet == 301) && (event.getReason() != null)){
				m_Controller.prompt(getContext(), event.getReason());
			}else {
				m_Controller.prompt(getContext(), "未知错误!");
			}
		} else if ((m_Controller.getCurAction() == 1)
				|| (m_Controller.getCurAction() == 4)) {// 新的回复和看他的回复的回馈结果
			if (nRet == 0) {
				// Action 1 gets no extra work; it only gets the success prompt and the cleared
				// editor text below.
				if (m_Controller.getCurAction() == 1) {

				} else if (m_Controller.getCurAction() == 4) {
					// For action 4 the cached reply count is raised by one, then page 1 is
					// reloaded with request kind 5, the same request onPrePageProcess sends.
					refreshReplyCount();
					m_Controller.reqReply(1, m_nReplayType, 5,
							m_Controller.getPersonRoarPostID());
				}
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_reply_complain_successful));
				// Clears the saved editor text so the next reply starts empty.
				MainController.getInstance().setRoarEditContent(null);
			} 
			else {
				if((nRet == 301) && (event.getReason() != null)){
					m_Controller.prompt(getContext(), event.getReason());
				}
				else{
					m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_reply_complain_failed));
				}
			}
		}
	}
	
	
	/**
	 * Returns true when the post time is at most 15 days before now. Both strings are read by
	 * fixed positions in the form yyyy-MM-dd HH:mm:ss, so sCtime must have at least 10 characters;
	 * a shorter string makes substring throw, and a null one throws NullPointerException.
	 */
	private boolean getSubmitDays(String sCtime){
		boolean bResult = false;
		String sDateTime = null;
		String sMonth = null;
		String sDay = null;
		String sCurMonth = null;
		String sCurDay = null;
		String sCurYear = null;
		String sCtimeYear = null;
		int nCsDay = 0;
		int nCsMonth = 0;
		int nIsDay = 0;
		int nIsMonth = 0;
		int nDate = 0;
		
		final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());  
		sDateTime = SDF.format(date);
		if(Logger.enabled)Logger.log(TAG, "getSubmitDays IN, day = " + sCtime +" date = " + sDateTime);
		
		sCurYear = sDateTime.substring(0, 4);
		sCtimeYear = sCtime.substring(0, 4);
		if(Logger.enabled)Logger.log(TAG, "getSubmitDays IN, year = " + sCurYear +" yearCtime = " + sCtimeYear);
		
	    // Any year mismatch returns false, even for a post on the last day of one year read on the
	    // first day of the next.
	    if((sCurYear != null) && !sCurYear.equals(sCtimeYear)){
	    	bResult = false;
	    }
		else{
			sCurMonth = sDateTime.substring(5,7);
			sMonth = sCtime.substring(5,7);
			nCsMonth = Integer.valueOf(sCurMonth);
		    nIsMonth = Integer.valueOf(sMonth);	
		    
		    if(Logger.enabled)Logger.log(TAG, "getSubmitDays IN, m = " + nCsMonth +" mCtime = " + nIsMonth);
			
			// Only a post in the current month or the month before goes on. Example: now March 10,
			// post January 28 gives a month gap of 2, so the result is false; a post month later
			// than now is also false. A month of 0 passes here but reaches the switch default and
			// returns false.
			if((nIsMonth == 0) || (nIsMonth <= nCsMonth && (nCsMonth - nIsMonth) <= 1))
			{
				sCurDay = sDateTime.substring(8,10);
				sDay = sCtime.substring(8,10);
				nCsDay = Integer.valueOf(sCurDay);
			    nIsDay = Integer.valueOf(sDay);
			    if(Logger.enabled)Logger.log(TAG, "getSubmitDays IN, d = " + nCsDay +" dCtime = " + nIsDay);
			    //同年同月
			    if(nIsMonth - nCsMonth == 0){
			    	if (nCsDay >= nIsDay) {
				    	nDate = nCsDay - nIsDay;
				    	if (nDate <= 15) {
				    		bResult = true;
						} else {
							bResult = false;
						}
					}
			    	else{
			    		bResult = false;
			    	}
			    }
			    else{
			    	int nDays = 0;
					// Day count of the post's month, used to carry the post day across the month
					// boundary. A value outside 1..12 returns false.
					switch (nIsMonth) {
					case 1:
						nDays = 31;
						break;
						
					case 2:
						// Gregorian leap rule applied to the post's year: divisible by 4 but not
						// by 100, or divisible by 400. For example, 2024 gives 29 and 1900 gives
						// 28.
						if(Integer.valueOf(sCtimeYear)%4==0&&Integer.valueOf(sCtimeYear)%100!=0||Integer.valueOf(sCtimeYear)%400==0) {
							nDays = 29;
						}else {
							nDays = 28;
						}
						break;
						
					case 3:
						nDays = 31;
						break;
						
					case 4:
						nDays = 30;
						break;
						
					case 5:
						nDays = 31;
						break;
						
					case 6:
						nDays = 30;
						break;
						
					case 7:
						nDays = 31;
						break;
							
					case 8:
						nDays = 31;
						break;
						
					case 9:
						nDays = 30;
						break;
						
					case 10:
						nDays = 31;
						break;
						
					case 11:
						nDays = 30;
						break;
						
					case 12:
						nDays = 31;
						break;
		
					default:
						return false;
					}
					
					if(Logger.enabled)Logger.log(TAG, "getSubmitDays IN, days = " + nDays + " dCtime = " + nIsDay + " d" + nCsDay);
					
					 // Example: the post's month has 31 days, post day 25, current day 5 gives 31 -
					 // 25 + 5 = 11, which is under 15. As in the same-month branch, 15 days still
					 // count.
					 nDate = nDays - nIsDay + nCsDay;
					 if(nDate <= 15){
						 bResult = true;
					 }
					 else{						 
						 bResult = false;	
					 }
			    }
			}
		}

		return bResult;
	}
	
	/**
	 * Matches by nickname, not user ID. Returns false when there is no user info, when the user is
	 * anonymous, or when the nickname is null.
	 */
	private boolean isAsker(String sName){
		boolean bResult = false;
		
		UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
		if(userInfoBean != null &&!userInfoBean.isAnonymouse()){
			String sUserName = userInfoBean.getNickname();
			if(sUserName != null){
				bResult = sUserName.equals(sName);
			}	
		}
		
		return bResult;
	}
	
	@Override
	protected  void fillViews() {
		// The bottom roar bar is always hidden in this view, even when there is no post data.
		LinearLayout bottomNew= (LinearLayout) this
				.findViewById(R.id.roar_reply_bottom_roar);
		bottomNew.setVisibility(View.GONE);
		
		RoarItemData roarItemData = m_Controller.getPersonReplyRoarInfo();
		// With no post data the method stops here, so the ask-again button keeps the hidden state
		// set in findViews.
		if (roarItemData == null) {
			return;
		}
		
		TextView personNickname = (TextView) this
				.findViewById(R.id.roar_reply_person_name);
		
		if (personNickname != null) {
			personNickname.setText(roarItemData.getNickName());
		}
		
		Logger.log(TAG,"fillViews in,nickName="+roarItemData.getNickName()+",replayCount="+roarItemData.getReplyCount());
		
		// This runs for every post, not only the asker's own, so each post time must be in the
		// fixed date format.
		boolean bSubmitDays = getSubmitDays(roarItemData.getTime());
		
		//自己的Roar,被回复了，且回复时间在15天内
		if(isAsker(roarItemData.getNickName()) && (roarItemData.getReplyCount() > 0 &&bSubmitDays)){
			mAskAgainBtn.setVisibility(View.VISIBLE);
		}
		else{
			mAskAgainBtn.setVisibility(View.GONE);
		}
				
		// If user info is missing, the method stops after logging and the logo stays as the layout
		// set it.
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		if (userInfo == null) {
			Logger.error(TAG, "initData, getUserInfo is NULL");
			return;
		}
		
		ImageView personLogo =(ImageView) this.findViewById(R.id.roar_reply_person_logo);
		if(personLogo!=null){
			// A post by the current user shows that user's head image, loaded by figure ID; any
			// other post shows a fixed title logo.
			if(userInfo.getUserID()==roarItemData.getUserId()){
				 HeadImgData.getInstance().loadImage(userInfo.getFigureID(), personLogo);
			}else{
				personLogo.setImageResource(R.drawable.roar_reply_title_logo);
			}
			
		}
		
	}
	
	@Override
	protected void findViews() {
		// The base lookup runs first, then this view's own button is found and hidden until
		// fillViews decides.
		super.findViews();
		mAskAgainBtn = (Button) this.findViewById(R.id.roar_person_info_tw_reply_ask_again_btn);
		if(mAskAgainBtn != null){
			mAskAgainBtn.setOnClickListener(this);
			mAskAgainBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapter-style view for one row. An empty list or a null item returns null. The position must
	 * be inside the list, or get throws.
	 */
	@Override
	public View getListView(int position, View convertView, ViewGroup parent) {
		
		RoarReplyItemView itemView;
		
		if(Logger.enabled)Logger.log(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
		
		if( getRoarReplyItemData().size() == 0)
			return null;
		else{
			Logger.log(TAG, "getView IN 1");
		}
			
		RoarReplyItemData reply = getRoarReplyItemData().get(position);
		
		if(reply == null){
			return null;
		}
		
		if (convertView == null) { // 检测缓存
			itemView = new RoarReplyItemView(getContext(), m_Controller);
		} else { // 取出缓存中的对象再做使用
			// A recycled view is cast straight to RoarReplyItemView, so this list must only ever
			// hold views made here.
			itemView = (RoarReplyItemView) convertView;
		}
		
		itemView.setHost(reply.getHost(), 1);
		itemView.setContent(reply.getContent());
		itemView.setFloor(reply.getFloor(), false);
		
		// The host row, the post at floor 0, shows its reply count and host time; any other row
		// shows the replier's nickname and time.
		if (reply.getHost() == true) {
			itemView.setIknowResultFlag(reply.getReplyCount());
			itemView.setHostTime(reply.getTime());
		} else {
			itemView.setTitle(reply.getNickName(), true);
			itemView.setTime(reply.getTime());
		}
		return itemView;
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first; the id checks below cover the buttons this view handles
		// itself.
		super.onClick(v);
		int nId = v.getId();

		if(Logger.enabled)Logger.log(TAG, "onClick IN, nId=" + nId);

		if (nId == R.id.roar_reply_person) {
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			} else {
				UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
				if (userInfoBean != null) {
					RoarItemData roarItemData = m_Controller.getPersonReplyRoarInfo();
					if(roarItemData != null){
							// Asks the server for the poster's info, then switches to the person
							// info view.
							m_Controller.reqRoarUserInfoToSer(userInfoBean.getUserID(), roarItemData.getUserId(), roarItemData.getNickName());
							RoarPersonInforView personInfoView = new RoarPersonInforView(m_Context, m_Controller, m_nState);
							m_Controller.onChangeView(personInfoView);
					}
				}
			}
		}else {
			// Shows a loading dialog, scrolls back to the top and requests page 1 with kind 4.
			if (nId == R.id.roar_reply_bottom_new) {			//刷新新的回复
				m_Controller.askCreateLoadingDialog();
				if(m_listView != null){
					m_listView.setSelection(0);
				}
				m_Controller.reqReply(1, m_nReplayType, 4,
						m_Controller.getPersonRoarPostID());
			} else if (nId == R.id.roar_reply_write || nId == R.id.roar_person_info_tw_reply_ask_again_btn) {
				if (m_Controller.getIsAnonyMouse()) {
					m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
				} else {
					m_Controller.setComplainType(1);
			    	m_Controller.setIsRoarFromPersonInfor(true);
			    	RoarEditorView editorView = new RoarEditorView(m_Context, m_Controller, m_nState);
			    	m_Controller.onChangeView(editorView);
				}
			}else if (nId == R.id.roar_reply_bottom_agree) {
				Logger.log(TAG, "onClick IN     TYPE_BTN_AGREE");
				// 点“顶”，需要把记录的点击状态置为顶
				if (m_Controller.getIsAnonyMouse()) {
					m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
				} else {
					// The action is set before sending so that doActionFeedBack sends the result
					// to refreshCommentResult; opinion 1 is agree, and it targets the item at the
					// person page index.
					m_Controller.setCurAction(2);
					m_Controller.sendOpinionToSer(m_Controller.getPersonRoarPostID(), 1, m_Controller.getPersonIndexOfCurPage());
				}
			} else if (nId == R.id.roar_reply_bottom_disagree) {
				Logger.log(TAG, "onClick IN     TYPE_BTN_DISAGREE");
				// 点“踩”，需要把记录的点击状态置为踩
				if (m_Controller.getIsAnonyMouse()) {
					m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
				} else {
					// Same as agree, with action 3 and opinion 2.
					m_Controller.setCurAction(3);
					m_Controller.sendOpinionToSer(m_Controller.getPersonRoarPostID(), 2, m_Controller.getPersonIndexOfCurPage());
				}
			}
		}
	}
	
	@Override
	protected void onNextPageProcess(){
		Logger.log(TAG, "onNextPageProcess()");
		RoarReplyInfo roarReplyInfo = m_Controller.getReplyData();
		if (roarReplyInfo != null) {
			int nCurPage = roarReplyInfo.getLastPage();
			int nPageNum = roarReplyInfo.getPageCount();
			if (nCurPage == nPageNum) {
				m_Controller.prompt(getContext(), "已经是最后一页了！");
			} else {
				Logger.log(TAG, "setOnTouchListener onTouch down");
				m_Controller.reqReply(nCurPage, m_nReplayType, 2,
						m_Controller.getPersonRoarPostID());
			}
		}
	}
	
	@Override
	protected void onPrePageProcess(){
		Logger.log(TAG, "onPrePageProcess()");
		
		RoarReplyInfo roarReplyInfo = m_Controller.getReplyData();
		if (roarReplyInfo != null) {
			roarReplyInfo.getFirstPage();
			Logger.log(TAG, "setOnTouchListener onTouch up 1");
			m_Controller.reqReply(1, m_nReplayType, 5,
					m_Controller.getPersonRoarPostID());

		}
	}
	
	@Override
	protected void refreshCommentResult(){
		Logger.log(TAG, "refreshCommentResult");
		List<RoarItemData> roarDataList = m_Controller.getRoarPersonItemData();
		if ((roarDataList != null) && (m_Controller.getPersonIndexOfCurPage() < roarDataList.size())) {
			RoarItemData roarItemData = roarDataList.get(m_Controller.getPersonIndexOfCurPage());
			
			if(roarItemData != null){
				if(m_Controller.getCurAction() == 2){
					m_Controller.prompt(getContext(), "顶：+1");
					roarItemData.setAgreeNum(roarItemData.getAgreeNum() + 1);
				}
				else if(m_Controller.getCurAction() == 3){
					m_Controller.prompt(getContext(), "踩：+1");
					roarItemData.setDisagreeNum(roarItemData.getDisagreeNum() + 1);					
				}
			}
		}
		
		updateRoarInfo();	
	}
	
	@Override
	protected void refreshReplyCount(){
		Logger.log(TAG, "refreshReplyCount");
		List<RoarItemData> roarDataList = m_Controller.getRoarPersonItemData();
		if ((roarDataList != null) && (m_Controller.getPersonIndexOfCurPage() < roarDataList.size())) {
			RoarItemData roarItemData = roarDataList.get(m_Controller.getPersonIndexOfCurPage());
			if ((roarItemData != null) && (m_Controller.getCurAction() == 4))
			{
				roarItemData.setReplyCount(roarItemData.getReplyCount() + 1);
			}
		}
		
		updateRoarInfo();
		
	}

	@Override
	protected void setLayout(){
		// After the base layout, the see-ta button gets a disabled-looking background.
		super.setLayout();
		m_btnSeeTa.setBackgroundResource(R.drawable.roar_reply_see_ta_disable);
	}
	
	@Override
	public void refreshData() {
		Logger.log(TAG, "refreshData");
		RoarReplyInfo roarReplyInfo = m_Controller.getReplyData();
		
		if (roarReplyInfo != null) {
			List<RoarReplyInfoBean> roarReplyList = null;
			
			if(roarReplyInfo.getAddReplayInfoListFlag() == false){
				RoarItemData roarItemData = m_Controller.getPersonReplyRoarInfo();
				if (roarItemData != null) {
					RoarReplyItemData roarReplyData = new RoarReplyItemData();
					roarReplyData.setHost(true);
					roarReplyData.setNickName(roarItemData.getNickName());
					roarReplyData.setContent(roarItemData.getContent());
					roarReplyData.setReplyCount(roarItemData.getReplyCount());
					roarReplyData.setAgreeNum(roarItemData.getAgreeNum());
					roarReplyData.setDisagreeNum(roarItemData.getDisagreeNum());
					roarReplyData.setTime(roarItemData.getTime());
					roarReplyData.setFloor(0);
					
					// The clear happens only when post data exists, so on a first load without it
					// the old items stay and the new replies are added after them.
					m_nRoarReplayItemDataList.clear();
					m_nRoarReplayItemDataList.add(roarReplyData);
					
					if(Logger.enabled)Logger.log(TAG, "getNickName=" + roarItemData.getNickName() + 
						  ", getContent=" + roarItemData.getContent() + 
						  ", getReplyCount = " +roarItemData.getReplyCount() + 
						  ", getAgreeNum = " + roarItemData.getAgreeNum() + 
						  ", getDisagreeNum = " +roarItemData.getDisagreeNum());
				}
				roarReplyList = roarReplyInfo.getRoarReplyInfoList();
				Logger.log(TAG, "refreshData IN, first list=" + roarReplyList);
			}
			else{
				roarReplyList = roarReplyInfo.getRoarAddReplyInfoList();
				Logger.log(TAG, "refreshData IN, add list=" + roarReplyList);
			}

			if (roarReplyList != null) {
				// Each reply becomes a non-host item that keeps its own floor number.
				for (RoarReplyInfoBean reply: roarReplyList) {
					RoarReplyItemData roarReplyData = new RoarReplyItemData();
					roarReplyData.setHost(false);
					roarReplyData.setNickName(reply.getNickName());
					roarReplyData.setContent(reply.getContent());
					roarReplyData.setTime(reply.getTime());
					roarReplyData.setFloor(reply.getFloor());
					m_nRoarReplayItemDataList.add(roarReplyData);
					
					
					if(Logger.enabled)Logger.log(TAG, "reply.getNickName()=" + reply.getNickName() + 
						  ", getContent = " + reply.getContent() + 
						  ", getTime = " +reply.getTime() + 
						  ", getFloor = " + reply.getFloor());
				}
			}
		}
		
		// Runs even without reply data, so the list always redraws from whatever items it holds.
		refresh();
	}
}
