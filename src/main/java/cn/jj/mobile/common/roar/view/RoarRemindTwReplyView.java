/*
 * Shows one roar post and its replies as a list, with the post itself as floor 0 ahead of the
 * replies, plus header details and bottom action buttons. The constructor inflates the layout,
 * sets the reply type, then runs findViews, setLayout and fillViews. refreshData rebuilds or
 * extends the item list from the controller's reply data and the post held in RoarData, and
 * getListView turns each item into a row. onClick sends each button to a controller request or a
 * view change. refreshCommentResult and refreshReplyCount bump counters on the shared RoarInfoBean
 * locally and then call updateRoarInfo to redraw the header.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.RoarReplyInfoBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;

import java.util.List;

public class RoarRemindTwReplyView extends RoarReplyBaseView implements View.OnClickListener
{
    private static final String TAG = "RoarRemindTwReplyView";
    /**
     * Set in findViews and hidden there; fillViews shows it only when the current user asked the
     * question and the post already has replies.
     */
    private Button mAskAgainBtn;
    
    public RoarRemindTwReplyView(Context context, RoarActivity controller, int nState)
    {
        super(context, controller, nState);
        // The layout is inflated into this view itself, so later findViewById calls in findViews
        // and fillViews find its children.
        mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.roar_remind_tw_reply, RoarRemindTwReplyView.this);
        // This reply type is sent back with reqReply when the newest-replies button is pressed.
        m_nReplayType = 33;
        // findViews has to run before fillViews, because fillViews uses mAskAgainBtn without
        // checking it for null.
        findViews();
        setLayout();
        fillViews();
    }
    
    /**
     * Returns true only if user info is present, the user is not anonymous, the nickname is not
     * null and it equals the given name exactly, case included. Anonymous or missing users always
     * get false. Users are matched by nickname, not by ID.
     */
    private boolean isAsker(String userNickname)//判断是否为提问者
    {
        boolean bRet = false;
        UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
        
        if(userInfoBean != null && !userInfoBean.isAnonymouse())
        {
            String nickname = userInfoBean.getNickname();
            if(nickname != null)
            {
                bRet = nickname.equals(userNickname);
            }
        }
        return bRet;
    }
    protected void fillViews()
    {
        // The roar block at the bottom is always hidden in this view.
        LinearLayout layout_roar = (LinearLayout)findViewById(R.id.roar_reply_bottom_roar);
        layout_roar.setVisibility(View.GONE);
        
        // The post ("lord info") shared through RoarData feeds the header. If it is null, the name
        // and the button keep their findViews state, so the button stays hidden.
        RoarInfoBean roarInfoBean = RoarData.getInstance().getLordInfo();
        if(roarInfoBean != null)
        {
            Logger.debug(TAG, "fillViews() 3");
            
            TextView sponsor = (TextView)findViewById(R.id.roar_reply_person_name);
            if(sponsor != null)
            {
                sponsor.setText(roarInfoBean.getNickName());
            }
            // For example, the asker viewing a post with replyCount 0 keeps the button hidden.
            // With replyCount 3 it is shown. Any other user never sees it.
            if(isAsker(roarInfoBean.getNickName()) && roarInfoBean.getReplyCount() > 0)//创建者自己是发起者，并且回复次数>0才显示
            {
                //再问Ta一次的按钮只有创建者是提问者时显示
                mAskAgainBtn.setVisibility(View.VISIBLE);
            }
            else
            {
            	mAskAgainBtn.setVisibility(View.GONE);
            }
            
        }
        
        
    }
    
    
    protected void findViews()
    {
        // The base lookups run first so inherited fields are ready before this view adds its own
        // listeners.
        super.findViews();
        
        RelativeLayout personInfor = (RelativeLayout)findViewById(R.id.roar_reply_person);
        if (personInfor!=null)
        {
            personInfor.setOnClickListener(this);
        }

        Button btnSeeTa = (Button)findViewById(R.id.roar_reply_bottom_see_ta
                );
        if (btnSeeTa != null)
        {
            btnSeeTa.setOnClickListener(this);
        }
        
        mAskAgainBtn = (Button)findViewById(R.id.roar_remind_tw_reply_ask_again_btn);
        if(mAskAgainBtn != null)
        {
        	mAskAgainBtn.setOnClickListener(this);
        	// Hidden until fillViews decides whether the current user may ask again.
        	mAskAgainBtn.setVisibility(View.GONE);
        }
        
    }
    
    
    /**
     * Returns null when the list is empty or the item at nPosition is null. A recycled convertView
     * is cast straight to RoarReplyItemView, so it must be a row made by this method.
     */
    public View getListView(int nPosition, View convertView, ViewGroup parent)
    {
        if(Logger.debugEnabled)
        {
            Logger.debug(TAG, "getView IN, position=" + nPosition + ", convertView=" + convertView);
        }
        if ( getRoarReplyItemData().size()==0)
        {
            return null;
        }
        Logger.debug(TAG, "getView IN 1");
        // nPosition has to be within the list size, since List.get throws on an out-of-range
        // index.
        RoarReplyItemData itemData = getRoarReplyItemData().get(nPosition);
        if ( itemData!=null )
        {
            RoarReplyItemView replyItem;
            if ( convertView==null )
            {
                replyItem = new RoarReplyItemView(getContext(), m_Controller);
            }
            else
            {
                replyItem = (RoarReplyItemView) convertView;
            }
            
            replyItem.setHost(itemData.getHost(), 1);
            replyItem.setContent(itemData.getContent());
            replyItem.setFloor(itemData.getFloor(), false);
            // The host row (floor 0) shows the reply-count flag and the host time. Reply rows show
            // the replier's nickname and time.
            if ( itemData.getHost() )
            {
                replyItem.setIknowResultFlag(itemData.getReplyCount());
                replyItem.setHostTime(itemData.getTime());
            }
            else
            {
                replyItem.setTitle(itemData.getNickName(), true);
                replyItem.setTime(itemData.getTime());
            }
                
            return replyItem;
        }
        
        
        return null;
    }


    public void onClick(View view)
    {
        // The base class handles its own ids first, then this view dispatches on the same id.
        super.onClick(view);
        int nId = view.getId();
        
        if(Logger.debugEnabled)
        {
            Logger.debug(TAG, "onClick IN, nId=" + nId);
        }
        
        // Opening a profile is refused for anonymous users with a prompt. Otherwise it requests
        // the current user's own info (the same ID passed twice) and switches to the person view
        // opened from the menu.
        if ( nId==R.id.roar_reply_person )
        {
            //查看个人资料
            if(m_Controller.getIsAnonyMouse())
            {
                
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            }
            else
            {
                UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
                
                if(userInfoBean != null)
                {
                
                    m_Controller.reqRoarUserInfoToSer(userInfoBean.getUserID(),  userInfoBean.getUserID(), userInfoBean.getNickname());
                    RoarPersonInforView personView = new RoarPersonInforView(m_Context, m_Controller, m_nState);
                    personView.setFromMenu(true);
                    m_Controller.onChangeView(personView);
                
                }
                
            }
        }
        else if ( nId== R.id.roar_reply_bottom_new )
        {
            //最新回复，查询最开始的列表
            m_Controller.askCreateLoadingDialog();
            // The list jumps back to the top before the reply list is requested again for this
            // reply type and post.
            if (m_listView != null)
            {
                m_listView.setSelection(0);
            }
            m_Controller.reqReply(1, m_nReplayType, 4,
                                    m_Controller.getRoarPostID());
        }
        else if ( nId == R.id.roar_reply_write || nId == R.id.roar_remind_tw_reply_ask_again_btn)
        {
            
            if(m_Controller.getIsAnonyMouse())
            {
                
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            }
            else
            {
                m_Controller.setComplainType(1);
                
                m_Controller.setRoarFromRemind(true);//再问一次入口
                m_Controller.onChangeView(new RoarEditorView(m_Context, m_Controller, m_nState));
                
            }
            
        }
        else if ( nId == R.id.roar_reply_bottom_agree)
        {
            Logger.debug(TAG, "onClick IN     TYPE_BTN_AGREE");
            if(m_Controller.getIsAnonyMouse())
            {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
            }
            else
            {
                // The current action is saved so refreshCommentResult knows later whether to add
                // to the agree count (2) or the disagree count (3). The opinion sent is 1 for
                // agree and 2 for disagree.
                m_Controller.setCurAction(2);
                m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(), 1, m_Controller.getIndexOfCurPage());
            }
        }
        else if ( nId == R.id.roar_reply_bottom_disagree)
        {
            Logger.debug(TAG, "onClick IN     TYPE_BTN_DISAGREE");
            if(m_Controller.getIsAnonyMouse())
            {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
            }
            else
            {
                m_Controller.setCurAction(3);
                m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(), 2, m_Controller.getIndexOfCurPage());
            }
            
        }
        else if(nId == R.id.roar_reply_bottom_see_ta)
        {
            //查看ta，跳到想我页面
            
            UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
            
            if(userInfoBean != null)
            {
            
                m_Controller.reqRoarUserInfoToSer(userInfoBean.getUserID(),  userInfoBean.getUserID(), userInfoBean.getNickname());
                m_Controller.onChangeView(new RoarPersonInforRoarView(m_Context, m_Controller, m_nState));
                m_Controller.reqSpecifyPage(1, 2, 5);
            
            }
            
        }
    }


    
 // update content
    protected void refreshCommentResult()
    {
        // Only the local bean is changed, not the counts from the server. Action 2 adds one to
        // agree and action 3 adds one to disagree, each with a prompt. Any other action changes
        // nothing, but the header is still redrawn.
        Logger.debug(TAG, "refreshCommentResult");
        //眠不住更详细的信息，只做简单的处理
        RoarInfoBean roarInfoBean = RoarData.getInstance().getLordInfo();
        if(roarInfoBean != null)
        {
            if(m_Controller.getCurAction() == 2)
            {
                m_Controller.prompt(getContext(),"顶：+1");
                roarInfoBean.setAgreeNum(roarInfoBean.getAgreeNum() + 1);
            }
            else if(m_Controller.getCurAction() == 3)
            {
                m_Controller.prompt(getContext(),"踩：+1");
                roarInfoBean.setDisagreeNum(roarInfoBean.getDisagreeNum() + 1);
            }
        }  
        updateRoarInfo();//更新头部二

    }

    
    /**
     * On a first load (add flag false) the list is cleared, the post is put in as floor 0 and the
     * full reply list is appended. On a later load the added replies are appended without
     * clearing. For example, a first load with 2 replies gives 3 rows, and a later add of 3 more
     * gives 6. If the post is null on a first load, the old rows are not cleared.
     */
    public void refreshData()
    {
        Logger.debug(TAG, "refreshData");

        // judge data
        RoarReplyInfo data = m_Controller.getReplyData();
        if ( data!=null )
        {
            List<RoarReplyInfoBean> list;
            if ( !data.getAddReplayInfoListFlag() )
            {
                //眠不住回复内容特殊处理
                //首次访问，将1楼的内容从头部中图处理出来，
                RoarInfoBean roarPostInfoBean = RoarData.getInstance().getLordInfo();
                if(roarPostInfoBean != null)
                {
                    RoarReplyItemData replt_sponsor = new RoarReplyItemData();
                    replt_sponsor.setHost(true);
                    replt_sponsor.setNickName(roarPostInfoBean.getNickName());
                    replt_sponsor.setContent(roarPostInfoBean.getContent());
                    replt_sponsor.setReplyCount(roarPostInfoBean.getReplyCount());
                    replt_sponsor.setAgreeNum(roarPostInfoBean.getAgreeNum());
                    replt_sponsor.setDisagreeNum(roarPostInfoBean.getDisagreeNum());
                    replt_sponsor.setTime(roarPostInfoBean.getcTime());
                    // Floor 0 marks the post itself. Reply rows use the floor from the server.
                    replt_sponsor.setFloor(0);
                    
                    m_nRoarReplayItemDataList.clear();
                    m_nRoarReplayItemDataList.add(replt_sponsor);
                    if(Logger.debugEnabled)
                    {
                        Logger.debug(TAG, "getNickName=" + roarPostInfoBean.getNickName() + ", getContent=" + roarPostInfoBean.getContent() 
                                + ", getReplyCount = " + roarPostInfoBean.getReplyCount() + ", getAgreeNum = " + roarPostInfoBean.getAgreeNum() 
                                + ", getDisagreeNum = " + roarPostInfoBean.getDisagreeNum());
                    }                                        
                }
                
                list = data.getRoarReplyInfoList();                // add list function to first get data
                Logger.debug(TAG, "refreshData IN, first list=" + list);
            }
            else
            {
                list = data.getRoarAddReplyInfoList(); // from add reply infors
                Logger.debug(TAG, "refreshData IN, add list=" + list);
            }
            
            // A null list adds nothing, but refresh still runs below.
            if( list != null )
            {
                for(RoarReplyInfoBean reply: list)
                {
                    RoarReplyItemData replt_sponsor = new RoarReplyItemData();
                    replt_sponsor.setHost(false);
                    replt_sponsor.setNickName(reply.getNickName());
                    replt_sponsor.setContent(reply.getContent());
                    replt_sponsor.setTime(reply.getTime());
                    replt_sponsor.setFloor(reply.getFloor());
                    
                    m_nRoarReplayItemDataList.add(replt_sponsor);
                    if(Logger.debugEnabled)
                    {
                        Logger.debug(TAG, "reply.getNickName()=" + reply.getNickName() + ", getContent = " + reply.getContent() 
                                + ", getTime = " + reply.getTime() + ", getFloor = " + reply.getFloor());
                    }
                }
            }
        }
        
        
        // Runs even when the reply data is null, so the view redraws with whatever items it
        // already holds.
        refresh();
    }
    
    protected void refreshReplyCount()
    {
        Logger.debug(TAG, "refreshReplyCount");
        // Only action 4 adds one reply to the local count, and the header is redrawn whatever the
        // action.
        RoarInfoBean roarInfoBean = RoarData.getInstance().getLordInfo();
        if(roarInfoBean != null)
        {
            if(m_Controller.getCurAction() == 4)
            {
                roarInfoBean.setReplyCount(roarInfoBean.getReplyCount() + 1);//眠不住这里简单处理
            }
        }  
        updateRoarInfo();//更新头部二

    }
    
    /**
     * After the base header update, the "no comments" footer is removed once the first-load reply
     * list holds at least one reply.
     */
    public void updateRoarInfo()
    {
        Logger.debug(TAG, "updateRoarInfo IN, ");
        super.updateRoarInfo();

        RoarReplyInfo data = m_Controller.getReplyData();
        if ( data!=null )
        {
            List<RoarReplyInfoBean> list = data.getRoarReplyInfoList();
            Logger.debug(TAG, "updateRoarInfo IN, size=" + data.getRoarAddReplyInfoList().size());
            if( list != null && list.size() != 0)
            {
                m_listView.removeFooterView(mNoContentFooterView); //把没有评论的显示去掉
            }
        }
        
        
        
    }
}
