/*
 * Shows the reply page of one honor or daily-star post. The post itself becomes the first list
 * row, built from the controller's person roar item, and the replies from the controller's reply
 * data follow it. The bottom buttons send agree or disagree votes, open the editor or the author's
 * profile, reload the first page, and let the author share a rendered diploma image. Server
 * results come back through doActionFeedBack. It uses the action code that onClick stored on the
 * controller to decide which local count to bump and which prompt to show.
 */
package cn.jj.mobile.common.roar.view;

import android.net.Uri;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.lobby.view.Diploma;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemView;
import cn.jj.mobile.common.roar.common.RoarReplyItemView.OnClickRoarReplyItemListener;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.HonorData.AwardItem;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.RoarReplyInfoBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.lobby.RoarFeedBackEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoarHonorPersonReplyView extends RoarReplyBaseView implements View.OnClickListener, OnClickRoarReplyItemListener {
    /**
     * Diploma dialog from the last showDiplomaDialog call. It is replaced on each call and
     * dismissed in onDetachedFromWindow, so it is not left on screen after this view goes away.
     */
    private Dialog m_DiplomaViewDialog = null;
    /**
     * Item picked by the most recent createDiplomaView call, which shareDiploma reads right after
     * calling it. It is assigned only when the list and index check passes, so otherwise it keeps
     * its earlier value, which may be null.
     */
    private RoarItemData m_nRoarCurItemData;

    private static final String TAG = "RoarHonorPersonReplyView";
    /**
     * The layout is inflated into this view before findViews, setLayout and fillViews run, because
     * all three look up children by id.
     */
    public RoarHonorPersonReplyView(Context context, RoarActivity controller, int nState) {
        super(context, controller, nState);

        mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.roar_person_infor_honor_reply, this);

        // The reply type is 31, or 32 when the controller's current page type is 24. It is passed
        // unchanged to every reqReply call in this class.
        m_nReplayType = 31;
        if (m_Controller.getCurRoarPageType() == 24) {
        	m_nReplayType = 32;
        }
    	findViews();
        setLayout();
        fillViews();
    }
    
    /**
     * Builds a Diploma from the person item at the controller's current index. If the list is null
     * or the index is out of range, it returns a bare Diploma with no layout params, and
     * shareDiploma then measures it at its natural size.
     */
    private View createDiplomaView() {
        Diploma diplomaView = new Diploma(m_Context, null);
        List lRoarItemData = m_Controller.getRoarPersonItemData();
        if ((lRoarItemData != null)&&(m_Controller.getPersonIndexOfCurPage() < lRoarItemData.size())) {
            RoarItemData roarItemData = (RoarItemData) lRoarItemData.get(m_Controller.getPersonIndexOfCurPage());
            if (roarItemData != null) {
                diplomaView.setRank(roarItemData.getRank());
                diplomaView.setDiplomaDesc(roarItemData.getDescription());
                diplomaView.setAwardGlod(roarItemData.getAwardGlodInfo());
                int nWith = JJDimen.getRateDimen(R.dimen.diploma_main_View_width);
                int nHeight = JJDimen.getRateDimen(R.dimen.diploma_main_View_height);
                // The width is capped at the screen height, and the height becomes three quarters
                // of it. For example, a scaled width of 800 on a screen height of 720 gives 720 by
                // 540.
                if (nWith > JJDimen.m_nScreenHeight) {
                    nWith = JJDimen.m_nScreenHeight;
                    nHeight = (int) (nWith * 0.75);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWith, nHeight);
                diplomaView.setLayoutParams(params);
            }
            
            // This is assigned even when the list slot holds null, which makes shareDiploma skip
            // sharing.
            m_nRoarCurItemData = roarItemData;
        }
        return diplomaView;
    }

    /**
     * Builds the share text and a bitmap of the diploma, then hands both to the controller's
     * share. Nothing happens unless createDiplomaView found an item.
     */
    private void shareDiploma() {
		if (m_Controller != null) {
			View diplomaView = createDiplomaView();
			if (m_nRoarCurItemData != null) {
				// The format string receives the app name, the match name and the rank text, in
				// that order.
				String text = getResources().getString(R.string.share_diploma, getResources().getString(R.string.app_name), m_nRoarCurItemData.getStrMatchName(), m_nRoarCurItemData.getStrRank());
				Logger.debug(TAG, "TYPE_BTN_MENU_ITEM_2 1, text=" + text);

				ArrayList<AwardItem> awardList = m_nRoarCurItemData.getAwardList();
				if (awardList != null && awardList.size() > 0) {
					String award = "";
					// Each award adds one line. For example, an item with amount A and type T
					// appends "★A  T" and a newline.
					for (AwardItem item : awardList) {
						award += "★" + item.getAmount() + "  " + item.getType() + "\n";
					}
					
					text += award;
				}
				
				Logger.debug(TAG, "TYPE_BTN_MENU_ITEM_2 2, text=" + text);
				String share_note_text = getResources().getString(R.string.share_note_text);
				// The share note is appended last, after the optional award lines.
				text  += share_note_text;
				Logger.debug(TAG, "TYPE_BTN_MENU_ITEM_2 3, text=" + text);

				Bitmap bmpFeedBack = null;
				// The diploma view is never attached to a window, so it must be measured and laid
				// out by hand, or the drawing cache would be empty.
				if (diplomaView != null) {
					ViewGroup.LayoutParams params = diplomaView.getLayoutParams();
					if (params != null) {
						// When layout params exist, it measures at exactly their width and height,
						// which are the clamped diploma size from createDiplomaView.
						diplomaView.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
					} else {
						// With no params, both specs are UNSPECIFIED, so the view takes whatever
						// size it asks for.
						diplomaView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					}
					diplomaView.layout(0, 0, diplomaView.getMeasuredWidth(), diplomaView.getMeasuredHeight());
					diplomaView.buildDrawingCache();
					bmpFeedBack = diplomaView.getDrawingCache();
				} 

				// The bitmap is written as "temp.png", and the returned Uri travels with the text
				// to the controller's share.
				Uri path = JJUtil.saveDiplomaImage(m_Context, bmpFeedBack, "temp.png");
				m_Controller.share(m_Controller, text, path);
			}
		}
	}
    
    /**
     * Any dialog still showing is dismissed before the field is overwritten, so the old one cannot
     * stay on screen with no reference left to close it.
     */
    final void showDiplomaDialog() {
        if (m_DiplomaViewDialog != null && m_DiplomaViewDialog.isShowing()) {
        	m_DiplomaViewDialog.dismiss();
        }

        m_DiplomaViewDialog = new Dialog(m_Controller, R.style.HonorDiplomaDialog);
        View diplomaView = createDiplomaView();
        if (m_DiplomaViewDialog != null) {
            if (diplomaView != null)  {
                m_DiplomaViewDialog.setContentView(diplomaView);
                Window diplomaWindow = m_DiplomaViewDialog.getWindow();
                if(diplomaWindow != null) {
                    WindowManager.LayoutParams lp = diplomaWindow.getAttributes();
                    if(lp != null) {
                    	// This repeats the clamp from createDiplomaView, so the window size
                    	// matches the view's own layout params.
                    	int nWith = JJDimen.getRateDimen(R.dimen.diploma_main_View_width);
                    	int nHeight = JJDimen.getRateDimen(R.dimen.diploma_main_View_height);
                    	if (nWith > JJDimen.m_nScreenHeight) {
                    		nWith = JJDimen.m_nScreenHeight;
                    		nHeight = (int) (nWith * 0.75);
                    	}
                        lp.width = nWith;
                        lp.height = nHeight;
                        // Pushes the edited width and height to the dialog's window.
                        m_DiplomaViewDialog.onWindowAttributesChanged(lp);
                    }
                }
            }
            // A touch outside the diploma closes the dialog.
            m_DiplomaViewDialog.setCanceledOnTouchOutside(true);
            m_DiplomaViewDialog.show();
        }
    }

    @Override
    public void doActionFeedBack(RoarFeedBackEvent roarFeedBackEvent) {
        int m_nType = roarFeedBackEvent.getRet();
        
        if (Logger.isDebug) {
        	Logger.debug("RoarHonorPersonReplyView", "nRet = " + m_nType);
        }

        // Actions 2 and 3 are the codes onClick stores before sending an agree or a disagree vote.
        // On success, refreshCommentResult raises the matching count on the cached item.
        if (m_Controller.getCurAction() == 2 || m_Controller.getCurAction() == 3) {
            if (m_nType == 0) {
                refreshCommentResult();
            }
            else if(m_nType == 301 && (roarFeedBackEvent.getReason() != null)) {
                m_Controller.prompt(getContext(), roarFeedBackEvent.getReason());
            }
            else {
                m_Controller.prompt(getContext(), "未知错误!");
            }
        }
        else if (m_Controller.getCurAction() == 1 || m_Controller.getCurAction() == 4) {
            if (m_nType == 0) {
                if (m_Controller.getCurAction() != 1 && m_Controller.getCurAction() == 4) {
                	refreshReplyCount();
                	m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getPersonRoarPostID());
                }
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_reply_complain_successful));
                
                // The draft held by MainController is cleared only on success, so after a failure
                // it is still there.
                MainController.getInstance().setRoarEditContent(null);
            }
            else if(m_nType == 301 && (roarFeedBackEvent.getReason() != null)) {
                m_Controller.prompt(getContext(), roarFeedBackEvent.getReason());
            }
            else {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_reply_complain_failed));
            }
        }
    }

    @Override
    protected void fillViews() {
        RoarItemData roarItemData = m_Controller.getPersonReplyRoarInfo();
        if (roarItemData != null) {
            // 用户名
            TextView authName = (TextView) findViewById(R.id.roar_reply_person_name);
            if (authName != null)
                authName.setText(roarItemData.getNickName());
            
            UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
            if (userInfoBean == null) {
                Logger.error(TAG, "initData, getUserInfo is NULL");
                return;
            }
            // 用户头像
            ImageView authLogo = (ImageView) findViewById(R.id.roar_reply_person_logo);
            if (authLogo != null){
                // Only the post's own author sees their own figure. Everyone else sees a fixed
                // title drawable.
                if (userInfoBean.getUserID() == roarItemData.getUserId()) {
                    int imgID = userInfoBean.getFigureID();
                    HeadImgData.getInstance().loadImage(imgID, authLogo);
                }
                else {
                    authLogo.setImageResource(R.drawable.roar_reply_title_logo);
                }
            }
        }
        
    }
    
    @Override
    protected void findViews() {
    	// The parent's lookups run first. The share button is then wired to this class's onClick,
    	// where the see_ta id is handled as share.
    	super.findViews();
    	
        Button btnShareHonor = (Button)findViewById(R.id.roar_reply_bottom_see_ta);
        if (btnShareHonor != null)
        	btnShareHonor.setOnClickListener(this);
    }
    
    @Override
    public View getListView(final int position, View convertView, ViewGroup parent) {
        if (Logger.isDebug) {
        	Logger.debug(TAG,  "getView IN, position=" + position + ", convertView=" + convertView);
        }
        if (getRoarReplyItemData().size() == 0) {
            return null;
        }
    	Logger.debug(TAG,  "getView IN 1");
        RoarReplyItemData item = getRoarReplyItemData().get(position);
        if (item == null) {
        	return null;
        }
        RoarReplyItemView view = null;
        if (convertView == null) {
        	view = new RoarReplyItemView(getContext(), m_Controller);
        	// Row clicks go through ReplyItemClickListener into onClickRoarReplyItem below, whose
        	// body is empty.
        	view.setOnClickListen(new ReplyItemClickListener(this));
        } else {
        	view = (RoarReplyItemView) convertView;
        }
        
        view.setHost(item.getHost(), 1);
        view.setContent(item.getContent());
        view.setFloor(item.getFloor(), true);
        // The host row, which refreshData builds at floor 0, shows the post's counts, diploma and
        // honor comment with the time aligned left. Plain replies show nickname and time instead.
        if (item.getHost()) {
            view.setComment(item.getReplyCount());
            view.setAgree(item.getAgreeNum());
            view.setDisagree(item.getDisagreeNum());
            view.showDiploma(true);
            view.setHonorComment(item.getHonorComment(), true);
            view.setHostTimeAlignLeft(item.getTime());
        } else {
            view.setTitle(item.getNickName(), true);
            view.setTime(item.getTime());
            view.showDiploma(false);
            view.setHonorComment(item.getHonorComment(), false);
        }
        return view;
    }
    
    @Override
    public void onClickRoarReplyItem(View v, int position) {
    	// Not use
    }
    
    @Override
    protected void initFooterView() {
    	super.initFooterView();
    	// 无评论数据
        mNoContentFooterView = (RelativeLayout)mInflater.inflate(R.layout.roar_reply_no_reply_content, null, false);
        m_listView.addFooterView(mNoContentFooterView);
    }
    
    @Override
    public void onClick(View v) {
    	// The parent handles its shared buttons first. The ids below then pick this view's
    	// actions. For anonymous users, profile, write, agree and disagree each show a prompt
    	// instead of acting.
    	super.onClick(v);
    	
        final int nId = v.getId();
        if (Logger.isDebug) {
        	Logger.debug("RoarHonorPersonReplyView", "onClick IN, nId=" + nId);
        }

        if (nId == R.id.roar_reply_person) {
            // 查看个人信息
            if(m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            }
            else {
            	UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
            	if (userInfoBean != null) {
            		RoarItemData roarItemData = m_Controller.getPersonReplyRoarInfo();
            		if (roarItemData != null) {
            			// The profile request is sent with the viewer's id and the author's id and
            			// nickname, before switching to RoarPersonInforView.
            			m_Controller.reqRoarUserInfoToSer(userInfoBean.getUserID(), roarItemData.getUserId(), roarItemData.getNickName());
            			m_Controller.onChangeView(new RoarPersonInforView(m_Context, m_Controller, m_nState));
            		}
            	}
            }
        }
        else if (nId == R.id.roar_reply_bottom_new) {
        	// Refresh shows the loading dialog, scrolls to the top and requests page 1 with mode
        	// 4.
        	m_Controller.askCreateLoadingDialog();
            // 刷新
            if (m_listView != null)
            	m_listView.setSelection(0);
            m_Controller.reqReply(1, m_nReplayType, 4, m_Controller.getPersonRoarPostID());
        }
        else if (nId == R.id.roar_reply_write) {
            if(m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            }
            else {
                // The complain type and the from-person flag are stored on the controller before
                // the editor view is created.
                m_Controller.setComplainType(1);
                m_Controller.setIsRoarFromPersonInfor(true);
                m_Controller.onChangeView(new RoarEditorView(m_Context, m_Controller, m_nState));
            }
        }
        else if (nId == R.id.roar_reply_bottom_agree) {
        	Logger.debug("RoarHonorPersonReplyView", "onClick IN     TYPE_BTN_AGREE");
            if(m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
            }
            else {
            	// The action code is stored before the vote is sent, so doActionFeedBack can tell
            	// an agree result from a disagree one.
            	m_Controller.setCurAction(2);
                m_Controller.sendOpinionToSer(m_Controller.getPersonRoarPostID(), 1, m_Controller.getPersonIndexOfCurPage());
            }
        }
        else if (nId == R.id.roar_reply_bottom_disagree) {
        	Logger.debug("RoarHonorPersonReplyView", "onClick IN     TYPE_BTN_DISAGREE");
            if(m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
            }
            else {
            	m_Controller.setCurAction(3);
                m_Controller.sendOpinionToSer(m_Controller.getPersonRoarPostID(), 2, m_Controller.getPersonIndexOfCurPage());
            }
        }
        else if (nId == R.id.roar_reply_bottom_see_ta) {
        	RoarItemData roarItemData = m_Controller.getPersonReplyRoarInfo();
			// Share works only for the post's author. A user id of -1 never matches, so it never
			// shares.
			if (roarItemData != null && m_Controller.getMyUserID() != -1) {
				if (m_Controller.getMyUserID() == roarItemData.getUserId()) {
			        shareDiploma();
				}
			}
        }
    }    

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    
        if (m_DiplomaViewDialog != null && m_DiplomaViewDialog.isShowing()) {
        	m_DiplomaViewDialog.dismiss();
        }
        m_Controller.showProgressDialog(false);
    }
    
    @Override
    protected void onNextPageProcess() {
    	Logger.debug(TAG, "onNextPageProcess()");
        RoarReplyInfo replyModel = m_Controller.getReplyData();
        if (replyModel != null) {
            final int m_nLastPage = replyModel.getLastPage();
            if(m_nLastPage == replyModel.getPageCount())
            {
                m_Controller.prompt(getContext(), "已经是最后一页了！");
                hideFooterView();
            }
            else
            {
            	Logger.debug(TAG, "setOnTouchListener onTouch down");
            	m_Controller.reqReply(m_nLastPage, m_nReplayType, 2, m_Controller.getPersonRoarPostID());
            }
        }
    }
    
    @Override
    protected void onPrePageProcess() {
    	Logger.debug(TAG, "onPrePageProcess()");
        RoarReplyInfo replyModel = m_Controller.getReplyData();
        if (replyModel != null) {
            replyModel.getFirstPage();
            Logger.debug(TAG, "setOnTouchListener onTouch up 1");
            m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getPersonRoarPostID());
        }
    }
    
    @Override
    protected void refreshCommentResult() {
    	Logger.debug(TAG, "refreshCommentResult");
        List lRoarItemData = m_Controller.getRoarPersonItemData();
        // 加个安全保护
        if ((lRoarItemData != null)&&(m_Controller.getPersonIndexOfCurPage() < lRoarItemData.size())) {
            RoarItemData roarItemData = (RoarItemData) lRoarItemData.get(m_Controller.getPersonIndexOfCurPage());
            if (roarItemData != null) {
                // 顶踩+1
                if (m_Controller.getCurAction() == 2)  {
                    m_Controller.prompt(getContext(), "顶：+1");
                    roarItemData.setAgreeNum(roarItemData.getAgreeNum() + 1);
                }
                else if (m_Controller.getCurAction() == 3)  {
                    m_Controller.prompt(getContext(), "踩：+1");
                    roarItemData.setDisagreeNum(roarItemData.getDisagreeNum() + 1);
                }
            }
        }
        updateRoarInfo();
    }
    
    @Override
    protected void refreshReplyCount() {
    	Logger.debug(TAG, "refreshReplyCount");
        List lRoarItemData = m_Controller.getRoarPersonItemData();
        // 加个安全保护
        if ((lRoarItemData != null)&&(m_Controller.getPersonIndexOfCurPage() < lRoarItemData.size())) {
            RoarItemData roarItemData = (RoarItemData) lRoarItemData.get(m_Controller.getPersonIndexOfCurPage());
            // 评论数+1
            if (roarItemData != null && m_Controller.getCurAction() == 4) {
                roarItemData.setReplyCount(roarItemData.getReplyCount() + 1);
            }
        }
        updateRoarInfo();
    }
    
    @Override
    public void refreshData() {
        Logger.debug(TAG, "refreshData");
        List<RoarReplyInfoBean> lReplyList = null;
        final RoarReplyInfo replyModel = m_Controller.getReplyData();
        if (replyModel != null) {
        	if (!replyModel.getAddReplayInfoListFlag()) {
            	RoarItemData roarItemData = m_Controller.getPersonReplyRoarInfo();
            	if (roarItemData != null) {
            			RoarReplyItemData reply = new RoarReplyItemData();
            			reply.setHost(true);
            			reply.setNickName(roarItemData.getNickName());
                        // Page type 24 takes the daily-star text, and any other type takes the
                        // honor diploma text. This reads getPersonCurRoarPageType, whereas the
                        // constructor reads getCurRoarPageType.
                        if (m_Controller.getPersonCurRoarPageType() == 24) {
                        	reply.setContent(roarItemData.getDailyStarExplain());
                        } else {
                        	reply.setContent(roarItemData.getHonorDiplomaExplain());
                        }
            			reply.setHonorComment(roarItemData.getHonorComment());
            			reply.setReplyCount(roarItemData.getReplyCount());
            			reply.setAgreeNum(roarItemData.getAgreeNum());
            			reply.setDisagreeNum(roarItemData.getDisagreeNum());
            			reply.setTime(roarItemData.getTime());
            			// Floor 0 marks the post itself, ahead of the replies' own floors.
            			reply.setFloor(0);
            			// 缓存列表
            			m_nRoarReplayItemDataList.clear();
            			m_nRoarReplayItemDataList.add(reply);
            			
            			if (Logger.isDebug) {
            				Logger.debug("RoarHonorPersonReplyView", "getNickName=" + roarItemData.getNickName() + ", getContent=" + roarItemData.getContent() + ", getReplyCount = " + roarItemData.getReplyCount() + ", getAgreeNum = " + roarItemData.getAgreeNum() + ", getDisagreeNum = " + roarItemData.getDisagreeNum());
            			}
            	}
            	lReplyList = replyModel.getRoarReplyInfoList();
                Logger.debug(TAG, "refreshData IN, first list=" + lReplyList);
        	} else {
        		lReplyList = replyModel.getRoarAddReplyInfoList();
                Logger.debug(TAG, "refreshData IN, add list=" + lReplyList);
        	}
            
        
            if (lReplyList != null) {
                // 循环
                Iterator<RoarReplyInfoBean> it = lReplyList.iterator();
                while (it.hasNext()) {
                    RoarReplyInfoBean reply = it.next();
                    RoarReplyItemData item = new RoarReplyItemData();
                    // Reply rows carry only nickname, content, time and floor. Their counts and
                    // honor comment stay at RoarReplyItemData's defaults.
                    item.setHost(false);
                    item.setNickName(reply.getNickName());
                    item.setContent(reply.getContent());
                    item.setTime(reply.getTime());
                    item.setFloor(reply.getFloor());
                    // 缓存列表
                    m_nRoarReplayItemDataList.add(item);

                    if (Logger.isDebug) {
						Logger.debug("RoarHonorPersonReplyView", "reply.getNickName()=" + reply.getNickName()
								+ ", getContent = " + reply.getContent() + ", getTime = "
								+ reply.getTime() + ", getFloor = " + reply.getFloor());
					}

                }
            }
        }
        
        refresh();
    }
    
    @Override
    protected void setLayout() {
    	super.setLayout();
        RoarItemData roarItemData = m_Controller.getPersonReplyRoarInfo();
		if (roarItemData != null && m_Controller.getMyUserID() != -1) {
			if (m_Controller.getMyUserID() == roarItemData.getUserId()) {
				Drawable drawable = MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_reply_share_btn_select);
				m_btnSeeTa.setBackgroundDrawable(drawable);
			} else {
				m_btnSeeTa.setBackgroundResource(R.drawable.roar_reply_see_ta_disable);
			}
		}
    }
    
    @Override
    public void updateRoarInfo() {
        Logger.debug(TAG, "updateRoarInfo IN, ");
    	
    	super.updateRoarInfo();
    	
    	RoarReplyInfo replyModel = m_Controller.getReplyData();
        if(replyModel != null) {
            // 有评论数据,则隐藏"暂时没有评论"
        	List<RoarReplyInfoBean> lReplyList = replyModel.getRoarReplyInfoList();
        	Logger.debug(TAG, "updateRoarInfo IN, size=" + replyModel.getRoarAddReplyInfoList().size());
            if (lReplyList != null && lReplyList.size() != 0) {
                m_listView.removeFooterView(mNoContentFooterView);
            }
        }
    }

    /**
     * A reply row's clicks go to this view.
     */
    private class ReplyItemClickListener implements cn.jj.mobile.common.roar.common.RoarReplyItemView.OnClickRoarReplyItemListener {
        private final RoarHonorPersonReplyView m_Owner;

        ReplyItemClickListener(RoarHonorPersonReplyView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClickRoarReplyItem(View a_View, int a_nType) {
            m_Owner.onClickRoarReplyItem(a_View, a_nType);
        }

    }
}
