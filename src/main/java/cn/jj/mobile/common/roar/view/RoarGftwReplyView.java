/*
 * Shows the replies to one post. The constructor inflates the layout, sets reply type 30 and then
 * runs findViews, setLayout and fillViews. fillViews hides the bottom roar bar and shows the
 * ask-again button only when three things hold: the logged-in user posted the question, it has
 * replies, and getSubmitDays accepts its time. Rows differ for the host entry and for other
 * repliers. Clicks reach the controller to open the poster's profile, reload replies, open the
 * editor or send an agree or disagree opinion.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoarGftwReplyView extends RoarReplyBaseView implements View.OnClickListener{

	private static final String TAG = "RoarGftwReplyView";
	private Button mAskAgainBtn;
	public RoarGftwReplyView(Context context, RoarActivity controller, int state) {
		super(context, controller, state);
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_gftw_reply, this);
		// m_nReplayType is also sent with the refresh request in onClick.
		m_nReplayType = 30;
			
		findViews();
		setLayout();
		fillViews();
	}
	
	// Whether the question was submitted recently enough (about 15 days) to ask again.
	private boolean getSubmitDays(String day){
		// The input is read at fixed offsets as yyyy-MM-dd: year 0-4, month 5-7, day 8-10. A
		// shorter string throws StringIndexOutOfBoundsException and non-digits throw
		// NumberFormatException.
		boolean bAskAgain = true;
		long l = System.currentTimeMillis();
		Date date = new Date(l);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = dateFormat.format(date);
		
		if((Logger.isDebug)){
			Logger.log(TAG,"getSubmitDays IN, day = "+day +" date = "+strDate);
		}
		
		String sCtime = day;
		
		String year = strDate.substring(0, 4);
		String yearCtime = sCtime.substring(0, 4);
		
		if((Logger.isDebug)){
			Logger.log(TAG,"getSubmitDays IN, year = "+year+" yearCtime = "+yearCtime);
		}
		
		// A different year always returns false, so a question from late December is rejected in
		// January.
		if(year != null && !year.equals(yearCtime)){
			return false;
		}else{
			
			String m = strDate.substring(5 , 7);
			String mCtime = sCtime.substring(5, 7);
			int intM = Integer.valueOf(m);
			int intMCtime = Integer.valueOf(mCtime);
			if((Logger.isDebug)){
				Logger.log(TAG,"getSubmitDays IN, m = "+intM+" mCtime = "+intMCtime);
			}
			
			// Only the same month, the previous month or a submission month of 0 go on; any other
			// month returns false.
			if(intMCtime == 0 || (intMCtime <= intM && (intM - intMCtime) <= 1)){
				
				String d = strDate.substring(8 , 10);
				String dCtime = sCtime.substring(8,10);
				
				int intD = Integer.valueOf(d);
				int intDCtime = Integer.valueOf(dCtime);
				
				if((Logger.isDebug)){
					Logger.log(TAG,"getSubmitDays IN, d = "+intD+" dCtime = "+intDCtime);
				}
				
					// In the same month a submission day later than today is rejected. So is a gap
					// above 15: today 20 and submitted 3 gives 17.
					if(intMCtime - intM == 0){
						if(intD < intDCtime){
							bAskAgain = false;
						}else if((intD - intDCtime) > 15){
							bAskAgain = false;
						}
					}else{
						// The month length comes from the submission month. February applies the
						// leap-year rule to the submitted year.
						int days = 30;
						switch(intMCtime){
						case 2:
							int year1 = Integer.valueOf(yearCtime);
							if ((year1 % 4 == 0 && year1 % 100 !=0) || year1 % 400 == 0) {
								days = 29;
							}else{
								days = 28;
							}
							break;
						case 4:
						case 6:
						case 9:
						case 11:
							days = 30;
							break;
						case 1:
						case 3:
						case 5:
						case 7:
						case 8:
						case 10:
						case 12:
							days = 31;
							break;
						// Month 0 passes the earlier month check but ends here and returns false.
						default:
							return false;
						}
						
						if((Logger.isDebug)){
							Logger.log(TAG,"getSubmitDays IN, days = "+days+" dCtime = "+intDCtime+" d"+intD);
						}
						// Example: submit month 4 gives 30 days. Submit day 25 and today 3 give
						// 30 - 25 + 3 = 8, below 15, so asking again is allowed.
						int result = days - intDCtime + intD;
						if(result > 15){
							bAskAgain = false;
						}
						
					}
				}else{
					bAskAgain = false;
				}
			}
		
		return bAskAgain;
		
	}
	
	/**
	 * Compares the nickname with the logged-in user's. Missing user info, an anonymous user or a
	 * null nickname all give false.
	 */
	private boolean isAsker(String nickName){
		boolean bAsker = false;
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		if (userInfo != null && !userInfo.isAnonymouse()) {
			String name = userInfo.getNickname();
			if(name != null){
				bAsker = name.equals(nickName);
			}
		}
		
		return bAsker;
	}
	
	@Override
	protected void fillViews() {
		
		
		super.fillViews();
		// The bottom roar bar is hidden for every post shown here.
		LinearLayout roarReplyBottomRoar = (LinearLayout)this.findViewById(R.id.roar_reply_bottom_roar);
		roarReplyBottomRoar.setVisibility(View.GONE);
		
		RoarItemData roarItem = m_Controller.getReplyRoarInfo();
		boolean bAskAgain = false;
		// With no reply-roar info the ask-again button stays as findViews left it, hidden.
		if(roarItem != null){
			bAskAgain = getSubmitDays(roarItem.getTime());
			if(isAsker(roarItem.getNickName()) && roarItem.getReplyCount() > 0 && bAskAgain){
				mAskAgainBtn.setVisibility(View.VISIBLE);
			}else{
				mAskAgainBtn.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		RelativeLayout persion = (RelativeLayout)this.findViewById(R.id.roar_reply_person);
		if(persion != null){
			persion.setOnClickListener(this);
		}
		
		Button btnSeeTa = (Button) this.findViewById(R.id.roar_reply_bottom_see_ta);
		if(btnSeeTa != null){
			btnSeeTa.setOnClickListener(this);
		}
		
			
			mAskAgainBtn = (Button) this.findViewById(R.id.roar_reply_ask_again_btn);
			if(mAskAgainBtn != null){
				mAskAgainBtn.setOnClickListener(this);
				mAskAgainBtn.setVisibility(View.GONE);
			}
	}
	
	@Override
	public View getListView(int position, View convertView, ViewGroup parent) {
		
		
		
		if (Logger.isDebug) {
			Logger.log(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
		}
		
		
		if (getRoarReplyItemData().size() == 0) {
			return null;
		}
				
		
		
		Logger.log(TAG, "getView IN 1");
		
		RoarReplyItemData itemData = getRoarReplyItemData().get(position);
		if(itemData == null){
			return null;
		}
		RoarReplyItemView listItem = null;
		if (convertView == null) {
			listItem = new RoarReplyItemView(getContext(),m_Controller);
		} else {
			listItem = (RoarReplyItemView)convertView;
		}
		
		listItem.setHost(itemData.getHost(), 1);
		listItem.setContent(itemData.getContent());
		listItem.setFloor(itemData.getFloor(), false);
		// Host rows show the reply count as a result flag plus the host time. Other rows show the
		// replier's nickname and time.
		if(itemData.getHost()){
			listItem.setIknowResultFlag(itemData.getReplyCount());
			listItem.setHostTime(itemData.getTime());
		}else{
			listItem.setTitle(itemData.getNickName(),true);
			listItem.setTime(itemData.getTime());
		}
		
		
		return listItem;
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		int nId = view.getId();
		
		if(Logger.isDebug){
			Logger.log(TAG, "onClick IN, nId=" + nId);
		}
		
		// Anonymous users only get a prompt. With missing user info or post info the click does
		// nothing. Otherwise the poster's profile is requested from the server and the profile
		// view is shown.
		if(view.getId() == R.id.roar_reply_person){
			if(m_Controller.getIsAnonyMouse()){
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			}else{
				UserInfoBean userInfo =  JJServiceInterface.getInstance().askGetUserInfo();
				if (userInfo == null){	
				}else{
					RoarItemData roarItemData = m_Controller.getReplyRoarInfo();
					if(roarItemData == null){
						
					}else{
						m_Controller.reqRoarUserInfoToSer(userInfo.getUserID(), roarItemData.getUserId(), roarItemData.getNickName());
						RoarPersonInforView personInforView = new RoarPersonInforView(m_Context, m_Controller, m_nState);
						m_Controller.onChangeView(personInforView);
					}
				}
			}
		}else if(view.getId() == R.id.roar_reply_bottom_new){
			
			// Shows the loading dialog and scrolls to the top, then requests page 1 of the replies
			// with 4 as the last argument.
			m_Controller.askCreateLoadingDialog();
			if(m_listView != null){
				m_listView.setSelection(0);
			}
			m_Controller.reqReply(1, m_nReplayType, 4, 
					m_Controller.getRoarPostID());
		}else if(view.getId() == R.id.roar_reply_write || view.getId() == R.id.roar_reply_ask_again_btn){
			if(m_Controller.getIsAnonyMouse()){
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			}else{
	        	m_Controller.setComplainType(1);
	        	RoarEditorView editorView = new RoarEditorView(m_Context, m_Controller, m_nState);
	        	m_Controller.onChangeView(editorView);
			}
		}else if(R.id.roar_reply_bottom_agree == view.getId()){
			
			Logger.log(TAG, "onClick IN     TYPE_BTN_AGREE");
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(),m_Context.getString(R.string.roar_anonymouse_cannot_comment));				
			}else{
				// The action is recorded on the controller before the opinion is sent: action 2
				// with opinion 1 for agree, action 3 with opinion 2 for disagree.
				m_Controller.setCurAction(2);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(),1,
							m_Controller.getIndexOfCurPage());
			}

			
		}else if(R.id.roar_reply_bottom_disagree == view.getId()){
			
			Logger.log(TAG, "onClick IN     TYPE_BTN_DISAGREE");
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(),m_Context.getString(R.string.roar_anonymouse_cannot_comment));				
			}else{
				m_Controller.setCurAction(3);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(),2,
							m_Controller.getIndexOfCurPage());
			}

		}
	
	}	
}
