/*
 * Runs every screen of the Roar feature inside one Android activity and acts as the shared
 * controller for them. Screens are RoarBaseView instances, each built with a reference to this
 * activity, and are swapped through a RoarViewStack. The activity sends paged list, reply,
 * opinion, complaint, delete and group HTTP requests to JJServiceInterface, reading the paging
 * cursors from the RoarData singleton. Incoming events reach handleEvent, which may update
 * counters or show toasts and then passes them to the top screen. It also holds the selection
 * state shared between screens, one loading dialog and one speech recognition dialog. It registers
 * with MainController in onCreate and unregisters in onDestroy, and several methods do nothing
 * while it is unregistered.
 */
package cn.jj.mobile.common.roar.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.NoteItemData;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.viewstack.RoarViewStack;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.db.NoteItem;
import cn.jj.service.data.model.RoarGroupMemberPageInfo;
import cn.jj.service.data.model.RoarGroupPageInfo;
import cn.jj.service.data.model.RoarNewsCatagoryBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarDeleteEvent;
import cn.jj.service.events.lobby.RoarGetUserInfoEvent;

import com.iflytek.speech.SpeechConfig;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.List;

public class RoarActivity extends Activity {

    /**
     * Intent extra key read in onCreate. Its int value is one of the STATE_ constants; 0 or a
     * missing extra makes onCreate choose the first screen from the unread counts instead.
     */
    public static final String PAGE_TYPE = "type";

    /**
     * Values kept in m_nCurAction through setCurAction. The sendComplainToSer overloads set
     * CUR_ACTION_COMPLAIN or CUR_ACTION_GROUP_DIS before sending, so getCurAction reports which
     * kind of request was sent last.
     */
    public static final int CUR_ACTION_COMPLAIN = 1;
    public static final int CUR_ACTION_AGREE = 2;
    public static final int CUR_ACTION_DISAGREE = 3;
    public static final int CUR_ACTION_COMPLAIN_REPLY = 4;
    public static final int CUR_ACTION_GROUP_DIS = 5;
    public static final int CUR_ACTION_GROUP_UPDATE_ALLOW = 6;

    /**
     * Values kept in m_nGroupCurAction through setGroupCurAction. CUR_ACTION_CHECK_CREATE_GROUP,
     * declared further down with the value 11, uses the same field.
     */
    public static final int GROUP_CUR_ACTION_ADD = 1;
    public static final int GROUP_CUR_ACTION_DEL = 2;
    public static final int GROUP_CUR_ACTION_ASK = 3;
    public static final int GROUP_CUR_ACTION_ALTER_INTRO = 4;
    public static final int GROUP_CUR_ACTION_ALTER_NOTICE = 5;
    public static final int GROUP_CUR_ACTION_ALTER_FILTER = 6;
    public static final int GROUP_CUR_ACTION_DESTROY = 7;
    public static final int GROUP_CUR_ACTION_PATH_MEMBER = 8;
    public static final int GROUP_CUR_ACTION_APPLY_ASK = 9;
    public static final int GROUP_CUR_ACTION_DEL_MEMBER = 10;

    /**
     * Values stored through setComplainType and read back with getComplainType.
     */
    public static final int TYPE_COMPLAIN_ROAR = 0;
    public static final int TYPE_COMPLAIN_REPLY = 1;
    public static final int TYPE_COMPLAIN_GROUP = 3;

    public static final String REPLY_FEED_BACK_WORD_AGREE = "顶：+1";

    public static final String REPLY_FEED_BACK_WORD_DISAGREE = "踩：+1";

    public static final int ROAR_GROUP_REFRESH_DIALOG_CANCEL_TIME = 1500;

    public static final int ROAR_GROUP_REFRESH_INTERVAL = 6000;

    public static final int WAIT_FEED_BACK_TIME = 60*1000;

    public static final int ROAR_MSG_STATE_UNREAD = 0;
    public static final int ROAR_MSG_STATE_READ = 1;

    /**
     * Screen states held in m_nState. onCreate uses them to pick the first view, and
     * getCurrentTopicId and sendOpinionToSer map them to topic ids. onCreate treats STATE_DEFALT
     * (0) as "no explicit page".
     */
    public static final int STATE_DEFALT = 0;
    public static final int STATE_ROAR = 1;
    public static final int STATE_HONOR = 2;
    public static final int STATE_IKNOW = 3;
    public static final int STATE_WANJI = 4;
    public static final int STATE_GROUP = 5;
    public static final int STATE_NEWS = 7;
    public static final int STATE_SEARCH = 8;

    private static final String TAG = "RoarActivity"; 

    /**
     * Picture lists stored and returned as given by the setters and getters; they are null until a
     * setter runs.
     */
    protected List m_newpic;

    /**
     * The single loading dialog. It is non-null from creation until askDestroyLoadingDialog clears
     * it, and while it is non-null askCreateLoadingDialog creates no other dialog.
     */
    Dialog m_progressCancelableDialog;

    protected List m_thumbpic;
    
    /**
     * Page number and page type for the first-page request in onCreate; saveCurPageAndType
     * overwrites both. Page 1 combined with action 5 makes reqSpecifyPage reset RoarData's cursor.
     */
    private int m_curPage = 1;
    private int m_pageType = 0;

    List m_Data = new ArrayList();

    /**
     * Navigation history of screens. onChangeView pushes onto it, askReturnUpper pops from it, and
     * the view on top is the one set as content.
     */
    private RoarViewStack m_RoarViewStack = new RoarViewStack();

    /**
     * Roar list for the normal flow. m_SearchItemData holds search results, and getRoarItemData
     * picks one of the two by m_bIsFromSearchFlag. An index stored by setIndexOfCurPage therefore
     * refers to whichever list is active at that moment.
     */
    List m_ItemData = new ArrayList();

    List m_SearchItemData = new ArrayList();

    /**
     * List used by the person-info screens, indexed by m_nPersonIndexOfCurPage through
     * getPersonReplyRoarInfo.
     */
    List m_PersonItemData = new ArrayList();

    /**
     * Selection state for the person-info flow. It is kept apart from m_nRoarPostID and
     * m_nIndexOfCurPage, so picking a post inside a profile leaves the main list selection as it
     * was.
     */
    private int m_nPersonRoarPostID = 0;
    private int m_nPersonIndexOfCurPage = 0;

    private int m_nPersonCurRoarPageType = 0;

    private int m_nRoarPostID = 0;
    /**
     * Poster id sent with page requests, reqReply and opinion actions; setRoarPosterId must run
     * before those calls.
     */
    private int m_nRoarPosterId = 0;
    private int m_nIndexOfCurPage = 0;
    protected int m_newsid = 0;
    private int m_nCurRoarPageType = 0;
    private boolean m_bIsAnonymouse = false;
    /**
     * Starts as STATE_ROAR. onCreate overwrites it only when the intent names a non-zero state,
     * and getCurrentTopicId maps STATE_ROAR to topic 0.
     */
    private int m_nState = STATE_ROAR;
    public int m_nCurAction = 0;
    public int m_nComplainType = 0;

    /**
     * Counters filled from RoarGetUserInfoEvent in handleEvent before the event reaches the top
     * screen.
     */
    public int m_nRoar_count = 0;
    public int m_nGlory_count = 0;
    public int m_nPlay_count = 0;
    public int m_nKnow_count = 0;
    public int m_nGroup_count = 0;

    public int m_nPersonInforUserID = 0;

    public String m_nstrNickName = null;

    /**
     * Scratch list rebuilt by the three getRoarRemind...ReplyNum methods. Each call replaces its
     * contents, so it holds only the note type filtered by the most recent call.
     */
    private List m_Msg = new ArrayList();

    private boolean m_bIsRoarHotRoar = false;

    private boolean m_bIsRoarFromPersonInfor = false;
    
    private boolean m_bIsRoarFromRemind = false;

    List m_GroupItemData = new ArrayList();

    private int m_nGroupIndexOfCurPage = 0;

    public int m_nGroupCurAction = 0;
    private int m_nGroupRemindSelectGroupId = 0;
    private boolean m_bIsFromGroupRemind = false;
    private boolean m_bIsFromSearchFlag = false;

    /**
     * Scratch buffer for removeExistTabViewBefore. Views to drop are gathered here during the scan
     * and removed afterwards, so the stack's list is not changed while it is being iterated.
     */
    private ArrayList m_TempList = new ArrayList();
    
    private AlertDialog m_ExitDialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG,"onCreate IN");
        // When MainController forbids the Roar screen, the activity closes at once and none of the
        // setup below runs, so it never registers itself.
        if (!MainController.getInstance().getAllowRoarExist()) {
            finish();
        } else {
            // Cached page and reply cursors are cleared so the first list or reply request starts
            // from zero paging values rather than ones left by an earlier visit.
            RoarData.getInstance().setRoarPageInfo(null);
            RoarData.getInstance().setRoarReplyInfo(null);
            
            // Registration must come before any view is built, because askCreateLoadingDialog
            // (called below for the group and news states) does nothing while MainController holds
            // no Roar activity.
            MainController.getInstance().setRoarActivity(this);
            int state = 0;
            Intent intent = getIntent();
            if (intent != null) {
                state = intent.getIntExtra(PAGE_TYPE, 0);
                if (state == 0) {
                    // Unread total is unread roar messages plus unread group messages. Example: 0
                    // roar and 2 group messages give 2, so the reminder branch runs. It then
                    // checks the roar, Tw and group counts in that order and opens the first
                    // reminder screen that has something unread. If all three are zero, it falls
                    // back to the roar reminder screen.
                    int nCount = JJServiceInterface.getInstance().askGetUnReadRoarMsgNum() + JJServiceInterface.getInstance().askGetUnReadRoarGroupNum();
                    if (nCount > 0) {
                        int nRoar = JJServiceInterface.getInstance().askGetUnReadRoarMsgRoarNum();
                        if (nRoar > 0) {
                            RoarRemindRoarView remindRoar = new RoarRemindRoarView(this, this,STATE_ROAR);
                            onChangeView(remindRoar);
                        } else {
                            int nTw = JJServiceInterface.getInstance().askGetUnReadRoarMsgTwNum();
                            if (nTw > 0) {
                                RoarRemindTwView remindTw = new RoarRemindTwView(this, this, STATE_IKNOW);
                                onChangeView(remindTw);
                                
                            } else {
                            	int nRoarGroupApplyJoinNum = JJServiceInterface.getInstance().askGetUnReadRoarGroupMsgNum() + JJServiceInterface.getInstance().askGetUnReadRoarGroupDisMsgNum();
                            	if (nRoarGroupApplyJoinNum > 0) {
                            		RoarGroupRemindView remindGroup = new RoarGroupRemindView(this, this,STATE_GROUP);
                            		onChangeView(remindGroup);
                            	} else {
                            		RoarRemindRoarView remindWj = new RoarRemindRoarView(this, this,STATE_ROAR);
                            		onChangeView(remindWj);
                            	}
                            }
                        }
                    } else {
                        // With nothing unread, the plain roar list opens. A first-page request
                        // with action 5 is sent only when MainController says roar info is needed.
                        RoarRoarView roarRoar = new RoarRoarView(this, this, STATE_ROAR);
                        onChangeView(roarRoar);
                        m_pageType = 0;
                        if (MainController.getInstance().getNeedReqRoarInfo()) {
                        	reqSpecifyPage(m_curPage, m_pageType, 5);
                        }
                    }
                } else {
                    // An explicit state is stored in m_nState, which then drives getCurrentTopicId
                    // for every later request from this activity.
                    m_nState = state;
                    switch (state) {
                    case STATE_ROAR:
                        // m_pageType becomes 0 for the roar, Tw-style and Wj states, 24 for honor
                        // and 40 for news. The group and search states leave it as it was.
                        m_pageType = 0;
                        RoarRoarView roarRoar = new RoarRoarView(this, this, m_nState);
                        onChangeView(roarRoar);
                        break;
                    case STATE_HONOR:
                        m_pageType = 24;
                        RoarHonorView honorRoar = new RoarHonorView(this, this, m_nState);
                        onChangeView(honorRoar);
                        break;
                    case STATE_IKNOW:
                        m_pageType = 0;
                        RoarGftwView iKnowRoar = new RoarGftwView(this, this, m_nState);
                        onChangeView(iKnowRoar);
                        break;
                    // The search state pushes no screen here.
                    case STATE_SEARCH:
                        break;
                    case STATE_WANJI:
                        m_pageType = 0;
                        RoarGftwView wjRoar = new RoarGftwView(this, this, m_nState);
                        onChangeView(wjRoar);
                        break;
                    case STATE_GROUP:
                        	// The page-1 group request is sent first; page 1 clears the cached
                        	// group cursor. After that the loading dialog is shown and
                        	// RoarGroupMainMyView is pushed.
                        	getRoarGroupByUId(1);
                            askCreateLoadingDialog();
                            RoarGroupMainMyView groupMyView = new RoarGroupMainMyView(this, this, STATE_GROUP);
                            onChangeView(groupMyView);
                        break;
                    case STATE_NEWS:
                        m_pageType = 40;
                        RoarNewsView newsRoar = new RoarNewsView(this, this, m_nState);
                        onChangeView(newsRoar);
                        // News requests page 1 of page type 40 directly. If getNeedReqRoarInfo is
                        // true, the shared request after the switch sends a second request with
                        // the same page type, because m_pageType is now 40.
                        reqSpecifyPage(1, 40, 5);
                        askCreateLoadingDialog();
                        break;
                    default:
                        break;
                    }
                    // Shared initial request for the chosen page type. For the group and search
                    // states m_pageType keeps its previous value, which is 0 on a fresh activity.
                    if (MainController.getInstance().getNeedReqRoarInfo()) {
                    	reqSpecifyPage(m_curPage, m_pageType, 5);
                    }
                }
            }

            // Reads the anonymous flag once; getIsAnonyMouse returns this cached value, and
            // nothing later in the activity re-reads it.
            isAnonymouse();

            int netWorkType = JJUtil.checkNetwork(this);
            if (3 == netWorkType) {
                prompt(this, "WLAN 模式下，每页加载条数为 25 条！");
            }
        }
    }

    /**
     * Decides whether Back on the top screen should close the whole activity instead of popping.
     * The top-level list and reminder screens always close it. Group-main, news and person-info
     * screens close it only when their isFromMenu returns true. Any other screen returns false, so
     * Back pops. A null top matches no instanceof test and also yields false.
     */
    private boolean getActivityFinishFlag() {
        boolean nFlag = true;
        RoarBaseView roarBaseView = m_RoarViewStack.getTop();
        if ((roarBaseView instanceof RoarRoarView) || (roarBaseView instanceof RoarHonorView) || (roarBaseView instanceof RoarWjView) || (roarBaseView instanceof RoarCjwtView) || (roarBaseView instanceof RoarGftwView)
                || (roarBaseView instanceof RoarChannelView) || (roarBaseView instanceof RoarRemindRoarView) || (roarBaseView instanceof RoarRemindTwView) || (roarBaseView instanceof RoarGroupRemindView)) {
            nFlag = true;
        } else if (roarBaseView instanceof RoarGroupMainBaseView) {
            nFlag = ((RoarGroupMainBaseView) roarBaseView).isFromMenu();
        } else if (roarBaseView instanceof RoarNewsView) {
            nFlag = ((RoarNewsView) roarBaseView).isFromMenu();
        } else if (roarBaseView instanceof RoarPersonInforView) {
            nFlag = ((RoarPersonInforView) roarBaseView).isFromMenu();
        } else {
            nFlag = false;
        }
        Logger.debug(TAG, "getActivityFinishFlag in,nFlag="+nFlag);
        return nFlag;
    }

    /**
     * Leaves m_bIsAnonymouse unchanged (false by default) when the service has no user info.
     */
    private void isAnonymouse() {
        UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
        if (userInfo != null) {
            m_bIsAnonymouse = userInfo.isAnonymouse();
        }
    }

    /**
     * Keeps at most one screen of each tab family on the stack. When a_nView belongs to the
     * person-info, reminder or group-main family, every other entry of that family is removed.
     * Example: the stack [Roar, PersonInforRoar] with PersonInforHonor pushed becomes [Roar,
     * PersonInforRoar, PersonInforHonor] and then [Roar, PersonInforHonor]. Views outside these
     * families remove nothing.
     */
    private void removeExistTabViewBefore(RoarBaseView a_nView) {
        // Cleared on each call so views collected by an earlier call are not removed again.
        m_TempList.clear();

        // The four person-info screens form one family.
        if ((a_nView instanceof RoarPersonInforRoarView) || (a_nView instanceof RoarPersonInforHonorView) || (a_nView instanceof RoarPersonInforWjView) || (a_nView instanceof RoarPersonInforTwView)) {
           if(Logger.isDebug) Logger.debug(TAG,"removeExistTabViewBefore IN a_nView="+a_nView);
            ArrayList m_ListKey = m_RoarViewStack.getViewList();

            for (RoarBaseView v : (ArrayList<RoarBaseView>) m_ListKey) {

                // The identity check skips the view that was just pushed, so the new tab itself
                // survives.
                if (v == a_nView)
                    continue;

                if ((v instanceof RoarPersonInforRoarView) || (v instanceof RoarPersonInforHonorView) || (v instanceof RoarPersonInforWjView) || (v instanceof RoarPersonInforTwView)) {
                    if(Logger.isDebug) Logger.debug(TAG,"removeExistTabViewBefore IN v="+v);
                    m_TempList.add(v);
                }
            }
        }

        // The reminder family; RoarGroupRemindView is not part of it.
        if ((a_nView instanceof RoarRemindRoarView) || (a_nView instanceof RoarRemindWjView) || (a_nView instanceof RoarRemindTwView)) {
            ArrayList m_ListKey = m_RoarViewStack.getViewList();

            for (RoarBaseView v : (ArrayList<RoarBaseView>) m_ListKey) {

                if (v == a_nView)
                    continue;

                if ((v instanceof RoarRemindRoarView) || (v instanceof RoarRemindWjView) || (v instanceof RoarRemindTwView)) {
                    m_TempList.add(v);
                }
            }
        }

        // The group-main family: the My, Rank and Add screens.
        if ((a_nView instanceof RoarGroupMainMyView) || (a_nView instanceof RoarGroupMainRankView) || (a_nView instanceof RoarGroupMainAddView)) {
            ArrayList m_ListKey = m_RoarViewStack.getViewList();
            for (RoarBaseView v : (ArrayList<RoarBaseView>) m_ListKey) {
                if (v == a_nView)
                    continue;
                if ((v instanceof RoarGroupMainMyView) || (v instanceof RoarGroupMainRankView) || (v instanceof RoarGroupMainAddView)) {
                    m_TempList.add(v);
                }
            }
        }
        
        Logger.debug(TAG,"removeExistTabViewBefore in,m_TempList="+m_TempList);
        // Removal happens only after every scan has finished.
        for (RoarBaseView v : (ArrayList<RoarBaseView>) m_TempList) {
            if(Logger.isDebug) Logger.debug(TAG,"removeExistTabViewBefore IN  remove v="+v);
            m_RoarViewStack.remove(v);
        }
    }
    
    public int getPersonInforUserID() {
        return m_nPersonInforUserID;
    }

    public void setPersonInforUserID(int id) {
        this.m_nPersonInforUserID = id;
    }

    public String getPersonStrNickName() {
        return m_nstrNickName;
    }

    public void setPersonStrNickName(String nickName) {

        this.m_nstrNickName = nickName;
    }

    public void setComplainType(int type) {

        this.m_nComplainType = type;
    }

    public int getComplainType() {

        return this.m_nComplainType;
    }

    /**
     * Pushing the view that is already on top is ignored, so repeated requests do not stack
     * duplicates. A null argument pushes nothing and only re-applies the current top as the
     * content view. Otherwise the view is pushed first and older screens of its tab family are
     * then removed, so switching tabs replaces history instead of deepening it.
     */
    public void onChangeView(RoarBaseView View) {
        RoarBaseView currentView = m_RoarViewStack.getTop();
        if(Logger.isDebug) Logger.debug(TAG, "onChangeView IN, a_nView=" + View + ", currentView=" + currentView + ",equal=" + (View == currentView));
        if (View == currentView) {
            Logger.error(TAG, "onChangeView OUT, No need change!!!");
            return;
        }
        if (View != null) {
            m_RoarViewStack.push(View);
            removeExistTabViewBefore(View);
        }
        if(Logger.isDebug) Logger.debug(TAG, "m_ViewStack size=" + m_RoarViewStack.size());
        setContentView(m_RoarViewStack.getTop());
    }

    public RoarBaseView getCurrentView() {
        if(Logger.isDebug) Logger.debug(TAG, "getCurrentView IN, m_RoarViewStack.getTop()=" + m_RoarViewStack.getTop());
        return m_RoarViewStack.getTop();
    }

    public int getCurRoarPageType() {
        return m_nCurRoarPageType;
    }

    public void setCurRoarPageType(int a_nRoarPageType) {
        m_nCurRoarPageType = a_nRoarPageType;
    }

    public int getRoarPostID() {
        return m_nRoarPostID;
    }

    public void setRoarPostID(int a_nRoarPostID) {
        m_nRoarPostID = a_nRoarPostID;
    }

    public int getRoarPosterId() {
        return m_nRoarPosterId;
    }

    public void setRoarPosterId(int a_nNum) {
        m_nRoarPosterId = a_nNum;
    }

    public int getPersonCurRoarPageType() {
        return m_nPersonCurRoarPageType;
    }

    public void setPersonCurRoarPageType(int a_nRoarPageType) {
        m_nPersonCurRoarPageType = a_nRoarPageType;
    }

    public int getPersonRoarPostID() {
        return m_nPersonRoarPostID;
    }

    public void setPersonRoarPostID(int a_nPersonRoarPostID) {
        m_nPersonRoarPostID = a_nPersonRoarPostID;
    }

    /**
     * Returns the item at the saved index from whichever list getRoarItemData selects (search
     * results or the normal list). It returns null when the list is null or the index is not below
     * its size.
     */
    public RoarItemData getReplyRoarInfo() {
        RoarItemData replyRoarInfo = null;
        if ((getRoarItemData() != null) && (getIndexOfCurPage() < getRoarItemData().size())) {
            replyRoarInfo = (RoarItemData) getRoarItemData().get(getIndexOfCurPage());

        }
        return replyRoarInfo;
    }

    /**
     * Same lookup for the person-info list, using the person index.
     */
    public RoarItemData getPersonReplyRoarInfo() {
        RoarItemData replyRoarInfo = null;

        if ((getRoarPersonItemData() != null) && (getPersonIndexOfCurPage() < getRoarPersonItemData().size())) {
            replyRoarInfo = (RoarItemData) getRoarPersonItemData().get(getPersonIndexOfCurPage());

        }
        return replyRoarInfo;
    }

    public RoarReplyInfo getReplyData() {
        return RoarData.getInstance().getRoarReplyInfo();
    }

    public int getIndexOfCurPage() {
        return m_nIndexOfCurPage;
    }

    public void setIndexOfCurPage(int a_nRoarIndex) {

        m_nIndexOfCurPage = a_nRoarIndex;
    }

    public int getRoarCount() {
        return m_nRoar_count;
    }

    public void setRoarCount(int a_nCount) {
        m_nRoar_count = a_nCount;
    }

    public int getGloryCount() {
        return m_nGlory_count;
    }

    public void setGloryCount(int a_nCount) {
        m_nGlory_count = a_nCount;
    }

    public int getPlayCount() {
        return m_nPlay_count;
    }

    public void setPlayCount(int nCount) {
        m_nPlay_count = nCount;
    }

    public int getKnowCount() {
        return m_nKnow_count;
    }

    public void setKnowCount(int nCount) {
        m_nKnow_count = nCount;
    }

    public int getGroupCount() {
        return m_nGroup_count;
    }

    public void setGroupCount(int nCount) {
        m_nGroup_count = nCount;
    }

    /**
     * True when no complaint time has been recorded yet (0) or when at least delayLimit ms
     * separate now from that time. Math.abs makes the test symmetric. Example: with a limit of
     * 10000, a time recorded 4000 ms ago gives false and one recorded 12000 ms ago gives true.
     */
    public boolean canFreshPage(long delayLimit) {
    	boolean canFresh = false;
        long lastComplainTime = MainController.getInstance().getLastComplaitTime();
        long curTime = System.currentTimeMillis();
        if ((lastComplainTime == 0) || (Math.abs(curTime - lastComplainTime) >= delayLimit)) {
        	canFresh = true;
        }
        Logger.debug(TAG, "canFreshPage in,canFresh="+canFresh+",postInterval="+delayLimit);
        return canFresh;
	}
    
    public boolean canSendNextRoar() {
        // The server limit is in seconds and is scaled to ms before the comparison. Example: a
        // limit of 30 becomes 30000, so a new roar is allowed 30 s after the recorded time.
        long postInterval = JJServiceInterface.getInstance().askGetGlobalConfigRoarLimitSec(JJUtil.getGameID());
        postInterval = postInterval*1000; 
        // fall back to 10 seconds when the server sends no limit
        postInterval = (postInterval == 0 ? 10000L : postInterval);
        
        boolean canSend = canFreshPage(postInterval);
        
      Logger.debug(TAG, "canSendNextRoar in,canSend="+canSend);
      return canSend;
    }
    
    /**
     * Empties the view stack before finishing, so the stack no longer references the screens when
     * the activity closes.
     */
    public void exitRoar(){
    	m_RoarViewStack.removeAll();
    	finish();
    }

    /**
     * Each touch refreshes MainController's last-action time before normal dispatch; the event
     * itself is passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.debug(TAG, "dispatchTouchEvent IN");
        MainController.getInstance().setActionTime();
        return super.dispatchTouchEvent(ev);
    }
    
	/**
	 * Replaces the platform Back behaviour completely: super is not called, so Back closes the
	 * activity only through askReturnUpper. Leaving the search screen clears the search flag
	 * first, so getRoarItemData returns the normal list when the previous screen shows again. Back
	 * is ignored while the activity is unregistered or the stack is empty.
	 */
	@Override
	public void onBackPressed() {
	    if (MainController.getInstance().getRoarActivity() != null) {
	        Logger.debug(TAG, "onBackPressed in,m_RoarViewStack.size()=" + m_RoarViewStack.size() + ",stack=" + m_RoarViewStack.getViewList());
	        if (m_RoarViewStack.getTop() instanceof RoarRoarSearchView) {
	            setIsFromSearchFlag(false);
	        }
	        if (m_RoarViewStack.size() > 0) {
	            askReturnUpper();
	        }
	    }
	}
	
    /**
     * After unregistering, the getRoarActivity() checks in onBackPressed, askReturnUpper, askExit
     * and askCreateLoadingDialog make those methods do nothing for this instance.
     */
    @Override
    protected void onDestroy() {
    	Logger.debug(TAG, "onDestroy IN");
    	MainController.getInstance().setRoarActivity(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "onKeyDown IN");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "onKeyUp IN");
        return super.onKeyUp(keyCode, event);
    }

    /**
     * With one screen left, or when getActivityFinishFlag marks the top screen as a root, the
     * whole activity exits. Otherwise the stack is popped and the view returned by pop becomes the
     * content view.
     */
    public void askReturnUpper() {
        Logger.debug(TAG, "askReturnUpper in,m_RoarViewStack=" + m_RoarViewStack.getViewList());
        if (null != MainController.getInstance().getRoarActivity() && m_RoarViewStack.size() > 0) {
            if (m_RoarViewStack.size() == 1 || getActivityFinishFlag()) {
                askExit();
            } else {
                RoarBaseView upperView = m_RoarViewStack.pop();
                setContentView(upperView);
            }
            Logger.debug(TAG, "askReturnUpper out,m_RoarViewStack=" + m_RoarViewStack.getViewList());
        }
    }

    /**
     * Finishes directly, without emptying the view stack as exitRoar does.
     */
    public void onClickUpper() {
    	finish();
    }

    public void askExit() {
        if (MainController.getInstance().getRoarActivity() != null) {
            exitRoar();
        }
    }

    /**
     * Maps the caller's page type to a server topic id. Page type 2 gives 24 when the current roar
     * page type is 24 and 1 otherwise; 3 gives 201, 4 gives 101 and 7 gives 203; 1 or any other
     * value leaves 0. Example: a reply from page type 2 while m_nCurRoarPageType is 24 goes out
     * with topic 24. getCurrentTopicId makes the same kind of choice, but from m_nState.
     */
    public void sendReplyToSer(String a_strContent, int a_nCurPageType, int a_nPostId, String a_strPosterName, int a_nPosterId) {
        int nTopicid = 0;
        if (a_nCurPageType == 1) {
        } else if (a_nCurPageType == 2) {
            if (m_nCurRoarPageType == 24) {
                nTopicid = 24;
            } else {
                nTopicid = 1;
            }
        } else if (a_nCurPageType == 3) {
            nTopicid = 201;
        } else if (a_nCurPageType == 4) {
            nTopicid = 101;
        } else if (a_nCurPageType == 7) {
            nTopicid = 203;
        }

        JJServiceInterface.getInstance().askSendReply(a_strContent, nTopicid, a_nPostId, a_strPosterName, a_nPosterId);
        Logger.debug(TAG, "sendReplyToSer in,topicId=" + nTopicid + ",a_nPostId=" + a_nPostId + ",a_strPosterName=" + a_strPosterName + ",a_nPosterId=" + a_nPosterId);
    }

    public void setCurAction(int nAction) {
        m_nCurAction = nAction;
    }

    public int getCurAction() {
        return m_nCurAction;
    }

    public void setState(int nState) {
        m_nState = nState;
    }

    public int getState() {
        return m_nState;
    }


    /**
     * Returns the search results list while the search flag is set and the normal list otherwise;
     * the index-based getters depend on this choice.
     */
    public List getRoarItemData() {
        return getIsFromSearchFlag() == true ? m_SearchItemData : m_ItemData;
    }

    public void setRaorItemData(List a_ListData) {
        m_ItemData = a_ListData;
    }

    public void setSearchRaorItemData(List a_ListData) {
        m_SearchItemData = a_ListData;
    }

    public void setRaorPersonItemData(List a_ListData) {
        m_PersonItemData = a_ListData;
    }

    public List getRoarPersonItemData() {
        return m_PersonItemData;
    }

    /**
     * Shows the loading dialog and records the user id and nickname before sending, so both values
     * are in place before any reply is handled. handleEvent dismisses the dialog when it processes
     * an event outside the news-category path.
     */
    public void reqRoarUserInfoToSer(int a_nState, int a_nUserId, String a_strNickName) {
        askCreateLoadingDialog();
        setPersonInforUserID(a_nUserId);
        setPersonStrNickName(a_strNickName);
        JJServiceInterface.getInstance().askSendRoarUserInfoReq(a_nState, a_nUserId);
    }


    /**
     * Same cursor handling as the three-argument reqSpecifyPage. The difference is that the topic
     * slot gets a_nCurPageType and the last user-id slot gets 0 instead of the poster id.
     */
    public void reqRoarGroupSpecifyPage(int a_curPage, int a_nRoarPageType, int a_nCurAction, int a_nCurPageType) {
        int nMinId = 0;
        int nMaxId = 0;
        int nPageCount = 0;

        // Page 1 with action 5 or 4 drops the cached cursor, so min id, max id and page count are
        // sent as 0. Any other page continues from the stored page info.
        if ((1 == a_curPage) && ((5 == a_nCurAction || 4 == a_nCurAction))) {
            RoarData.getInstance().setRoarPageInfo(null);
        }

        RoarPageInfo roarPageInfo = RoarData.getInstance().getRoarPageInfo();

        if (roarPageInfo != null) {
            Logger.debug(TAG, "reqSpecifyPage IN RoarPageInfo");
            nMinId = roarPageInfo.getMinId();
            nMaxId = roarPageInfo.getMaxId();
            nPageCount = roarPageInfo.getPageCount();
        }
        // The reply cursor is cleared before each page request, so the next reqReply does not
        // reuse the previous post's reply paging.
        RoarData.getInstance().setRoarReplyInfo(null);

        reqSpecifyPage(a_curPage, a_nRoarPageType, a_nCurAction, nMinId, nMaxId, nPageCount, 0, 0, a_nCurPageType, 0, "desc", 0);

    }

    /**
     * Reads the current paging cursor from RoarData and sends it with the topic id derived from
     * m_nState and the current poster id. Example: page 2 with stored min 100, max 150 and page
     * count 25 sends those three numbers; page 1 with action 5 sends zeros.
     */
    public void reqSpecifyPage(int a_curPage, int a_nRoarPageType, int a_nCurAction) {
        int nMinId = 0;
        int nMaxId = 0;
        int nPageCount = 0;

        if ((1 == a_curPage) && ((5 == a_nCurAction || 4 == a_nCurAction))) {
            RoarData.getInstance().setRoarPageInfo(null);
        }

        RoarPageInfo roarPageInfo = RoarData.getInstance().getRoarPageInfo();

        if (roarPageInfo != null) {
            Logger.debug(TAG, "reqSpecifyPage IN RoarPageInfo");
            nMinId = roarPageInfo.getMinId();
            nMaxId = roarPageInfo.getMaxId();
            nPageCount = roarPageInfo.getPageCount();
        }
        RoarData.getInstance().setRoarReplyInfo(null);

        reqSpecifyPage(a_curPage, a_nRoarPageType, a_nCurAction, nMinId, nMaxId, nPageCount, 0, 0, getCurrentTopicId(), getRoarPosterId(), "desc", 0);

    }

    /**
     * Same cursor handling as reqSpecifyPage; ni goes into the last user-id slot in place of the
     * poster id.
     */
    public void reqSearchRoar(int a_curPage, int a_nRoarPageType, int a_nCurAction, String a_strkey, int a_nKeyType, int ni) {
        int nMinId = 0;
        int nMaxId = 0;
        int nPageCount = 0;

        if ((1 == a_curPage) && ((5 == a_nCurAction || 4 == a_nCurAction))) {
            RoarData.getInstance().setRoarPageInfo(null);
        }

        RoarPageInfo roarPageInfo = RoarData.getInstance().getRoarPageInfo();

        if (roarPageInfo != null) {
            Logger.debug(TAG, "reqSearchRoar IN RoarPageInfo");
            nMinId = roarPageInfo.getMinId();
            nMaxId = roarPageInfo.getMaxId();
            nPageCount = roarPageInfo.getPageCount();
            Logger.debug(TAG, "reqReply IN RoarReplyInfo nMinId = " + nMinId + ",nMaxId=" + nMaxId + ",nPageCount = " + nPageCount);
        }
        RoarData.getInstance().setRoarReplyInfo(null);
        reqSpecifyPage(a_curPage, a_nRoarPageType, a_nCurAction, nMinId, nMaxId, nPageCount, 0, 0, getCurrentTopicId(), ni, "desc", 0);
    }


    public void reqReply(int a_curPage, int a_nCurAction, int a_nCurPageType, int a_nPostId) {
        // Uses descending order by default.
        reqReply(a_curPage, a_nCurAction, a_nCurPageType, a_nPostId, "desc");
    }

    /**
     * Reply paging variant that takes the order and poster id from the caller and sends topic 0.
     * The reset happens on page 1 when a_nCurPageType is 5 or 4, and the cursor, including the
     * reply count, comes from RoarData's reply info.
     */
    public void reqReplyforsearch(int a_curPage, int a_nCurAction, int a_nCurPageType, int a_nPostId, String a_strret, int a_nPosterId) {
        int nMinId = 0;
        int nMaxId = 0;
        int nPageCount = 0;
        int nReplyCount = 0;

        if ((1 == a_curPage) && ((5 == a_nCurPageType || 4 == a_nCurPageType))) {
            RoarData.getInstance().setRoarReplyInfo(null);
        }

        RoarReplyInfo roarReplyInfo = RoarData.getInstance().getRoarReplyInfo();

        if (roarReplyInfo != null) {
            nMinId = roarReplyInfo.getMinId();
            nMaxId = roarReplyInfo.getMaxId();
            nPageCount = roarReplyInfo.getPageCount();
            nReplyCount = roarReplyInfo.getReplyCount();
            Logger.debug(TAG, "reqReply IN RoarReplyInfo nMinId = " + nMinId + ",nMaxId=" + nMaxId + ",nPageCount = " + nPageCount);
        }


        reqSpecifyPage(a_curPage, a_nCurAction, a_nCurPageType, nMinId, nMaxId, nPageCount, a_nPosterId, a_nPostId, 0, 0, a_strret, nReplyCount);

    }

    /**
     * Carries the stored reply cursor (min id, max id, page count and reply count) into the
     * request, or zeros when none is cached; page 1 with page type 5 or 4 clears the cache first.
     * Poster id and topic id come from activity state, so setRoarPosterId and m_nState must be set
     * before calling.
     */
    public void reqReply(int a_curPage, int a_nCurAction, int a_nCurPageType, int a_nPostId, String a_strret) {
        int nMinId = 0;
        int nMaxId = 0;
        int nPageCount = 0;
        int nReplyCount = 0;

        if ((1 == a_curPage) && ((5 == a_nCurPageType || 4 == a_nCurPageType))) {
            RoarData.getInstance().setRoarReplyInfo(null);
        }

        RoarReplyInfo roarReplyInfo = RoarData.getInstance().getRoarReplyInfo();

        if (roarReplyInfo != null) {
            nMinId = roarReplyInfo.getMinId();
            nMaxId = roarReplyInfo.getMaxId();
            nPageCount = roarReplyInfo.getPageCount();
            nReplyCount = roarReplyInfo.getReplyCount();
            Logger.debug(TAG, "reqReply IN RoarReplyInfo nMinId = " + nMinId + ",nMaxId=" + nMaxId + ",nPageCount = " + nPageCount);
        }


        reqSpecifyPage(a_curPage, a_nCurAction, a_nCurPageType, nMinId, nMaxId, nPageCount, getRoarPosterId(), a_nPostId, getCurrentTopicId(), 0, a_strret, nReplyCount);

    }

    /**
     * Common endpoint for every roar list and reply request here. The arguments are passed to
     * JJServiceInterface unchanged and in the same positions.
     */
    public void reqSpecifyPage(int a_curPage, int a_nCurAction, int a_nCurPageType, int a_nMinId, int a_nMaxId, int a_nPageCount, int a_nCurUserId, int a_nCurPostId, int a_nTopicId, int a_nMyUserId,
            String a_strOrder, int a_nCount) {

        JJServiceInterface.getInstance().askGetRoarInfo(a_curPage, a_nCurAction, a_nCurPageType, a_nMinId, a_nMaxId, a_nPageCount, 
                a_nCurUserId, a_nCurPostId, a_nTopicId, a_nMyUserId, a_strOrder, a_nCount);
    }

    /**
     * Follows one of two paths. If the cached page info has type 40 and MainController still needs
     * roar info, the event is treated as the arrival of news categories. In that case the list
     * goes to the top screen, cast to RoarNewsView; the event is not forwarded and the loading
     * dialog stays open. Otherwise the loading dialog is dismissed, user-info and delete events
     * are handled here first, and the event then goes to the top screen's handleEvent. With an
     * empty stack nothing is forwarded.
     */
    public void handleEvent(IJJEvent e) {
        RoarBaseView roarView = m_RoarViewStack.getTop();
        if(Logger.isDebug) Logger.debug(TAG, "handleEvent IN, e is " + e + ", vc=" + roarView);
        RoarPageInfo aGroupPageDataInfo = RoarData.getInstance().getRoarPageInfo();
        // 40: news category page
        if (aGroupPageDataInfo != null && aGroupPageDataInfo.getType() == 40 && MainController.getInstance().getNeedReqRoarInfo()) {
            List list =  aGroupPageDataInfo.getRoarCatagoryList();
            // Only the first category id is read, and only for logging; the category list must
            // contain at least one entry.
            int catId = ((RoarNewsCatagoryBean) list.get(0)).getCatID();
            if(Logger.isDebug) Logger.debug(TAG, "handleEvent IN, is TYPE_NEWS_PAGE_CATEGORY and to get news list & catid = " + catId);
            RoarNewsView newsView = (RoarNewsView)roarView;
            if (newsView != null) {
                newsView.setNewsCatagorys(aGroupPageDataInfo.getRoarCatagoryList());
            }
        } else {
            askDestroyLoadingDialog();
            if (roarView != null) {
                if (e instanceof RoarGetUserInfoEvent) {
                    RoarGetUserInfoEvent infoEvent = (RoarGetUserInfoEvent) e;
                    if(Logger.isDebug) Logger.debug(TAG, "RoarGetUserInfoEvent, getRoarCount=" + infoEvent.getRoar() + ", getGloryCount=" + infoEvent.getGlory() + ", getPlayCount=" + infoEvent.getQiushi() + ", getKnowCount=" + infoEvent.getOffice() + ", getGroup=" + infoEvent.getGroup());
                    // The five counters are stored before the screen receives the event, so the
                    // screen can read them through the getters.
                    setRoarCount(infoEvent.getRoar());
                    setGloryCount(infoEvent.getGlory());
                    setPlayCount(infoEvent.getQiushi());
                    setKnowCount(infoEvent.getOffice());
                    setGroupCount(infoEvent.getGroup());
                } else if (e instanceof RoarDeleteEvent) {
                    RoarDeleteEvent deleteEvent = (RoarDeleteEvent) e;
                    int nRet = deleteEvent.getRet();
                    if(Logger.isDebug) Logger.debug(TAG, "RoarDeleteEvent, nRet=" + nRet + ", e.getReason()=" + deleteEvent.getReason());
                    // 0 means success. 301 with a reason shows the server's reason. Any other
                    // result, including 301 without a reason, shows a generic error toast.
                    if (0 == nRet) {
                        prompt(this, "删除成功！");
                    } else if (nRet == 301 && deleteEvent.getReason() != null) {
                        prompt(this, deleteEvent.getReason());
                    } else {
                        prompt(this, "未知错误!");
                    }
                }
                roarView.handleEvent(e);
            }

        }

    }

    /**
     * Despite its name, the first parameter is the Context that shows the toast.
     */
    public void prompt(Context a_strText, String a_strMessage) {
        Logger.debug(TAG, "prompt in,a_strMessage="+a_strMessage);
        prompt(a_strText, a_strMessage, Toast.LENGTH_SHORT);
    }

    public void prompt(Context a_strText, String a_strMessage, int a_nTime) {
        Toast.makeText(a_strText, a_strMessage, a_nTime).show();
    }

    /**
     * Derives the topic id from m_nState. STATE_HONOR gives 1, or 24 when the current roar page
     * type is 24. STATE_IKNOW gives 201, STATE_WANJI 101 and STATE_NEWS 203. Every other state,
     * including STATE_ROAR and STATE_GROUP, gives 0. Example: state 2 with page type 24 yields 24.
     */
    public int getCurrentTopicId() {
        int nTopicid = 0;
        if (getState() == STATE_HONOR) {
            nTopicid = 1;
            if (getCurRoarPageType() == 24) {
                nTopicid = 24;
            }
        } else if (getState() == STATE_IKNOW) {
            nTopicid = 201;
        } else if (getState() == STATE_WANJI) {
            nTopicid = 101;
        } else if (getState() == STATE_NEWS) {
            nTopicid = 203;
        }
        return nTopicid;
    }


    public List getRoarThumbPic() {
        return m_thumbpic;
    }

    public void setThumbPic(List thumbpic) {
        this.m_thumbpic = thumbpic;
    }

    public List getRoarNewPic() {
        return m_newpic;
    }

    public void setNewPic(List newpic) {
        this.m_newpic = newpic;
    }

    public boolean getIsAnonyMouse() {
        return m_bIsAnonymouse;
    }

    public void setIsRoarHotRoar(boolean a_nFlag) {
        m_bIsRoarHotRoar = a_nFlag;
    }

    public boolean getIsRoarHotRoar() {
        return m_bIsRoarHotRoar;
    }

    public void setIsRoarFromPersonInfor(boolean a_nFlag) {
        m_bIsRoarFromPersonInfor = a_nFlag;
    }

    public boolean getIsRoarFromPersonInfor() {
        return m_bIsRoarFromPersonInfor;
    }
    
    public void setRoarFromRemind(boolean a_bIsRoarFromRemind) {
    	m_bIsRoarFromRemind = a_bIsRoarFromRemind;
    }
    
    public boolean isRoarFromRemind() {
    	return m_bIsRoarFromRemind;
    }

    public void setPersonIndexOfCurPage(int a_nPersonRoarIndex) {

        m_nPersonIndexOfCurPage = a_nPersonRoarIndex;
    }

    public int getPersonIndexOfCurPage() {
        return m_nPersonIndexOfCurPage;
    }

    /**
     * Rebuilds m_Msg from the service's roar messages, keeping only notes of type 101, and returns
     * their count. When the service returns null, the list is left untouched and its old size is
     * returned. The two sibling methods below refill the same list, so each call replaces the
     * result of the others.
     */
    public int getRoarRemindWjReplyNum() {

        Logger.debug(TAG, "initData()");

        List nListNoteItem = JJServiceInterface.getInstance().askGetRoarMessage();

        Logger.debug(TAG, "initData(), msgList=" + nListNoteItem);

        if (nListNoteItem != null) {


            m_Msg.clear();
            for (int i = 0; i < nListNoteItem.size(); i++) {
                NoteItem note = (NoteItem) nListNoteItem.get(i);
                if (101 == note.getType()) {
                    m_Msg.add(new NoteItemData(note));
                }
            }
        }

        return m_Msg.size();
    }

    /**
     * Same as getRoarRemindWjReplyNum, but keeps notes of type 2.
     */
    public int getRoarRemindRoarReplyNum() {

        Logger.debug(TAG, "initData()");

        List nListNoteItem = JJServiceInterface.getInstance().askGetRoarMessage();

        Logger.debug(TAG, "initData(), msgList=" + nListNoteItem);

        if (nListNoteItem != null) {


            m_Msg.clear();
            for (int i = 0; i < nListNoteItem.size(); i++) {
                NoteItem note = (NoteItem) nListNoteItem.get(i);
                if (2 == note.getType()) {
                    m_Msg.add(new NoteItemData(note));
                }
            }
        }
        return m_Msg.size();
    }

    /**
     * Same as getRoarRemindWjReplyNum, but keeps notes of type 201.
     */
    public int getRoarRemindTwReplyNum() {

        Logger.debug(TAG, "initData()");

        List nListNoteItem = JJServiceInterface.getInstance().askGetRoarMessage();

        Logger.debug(TAG, "initData(), msgList=" + nListNoteItem);

        if (nListNoteItem != null) {


            m_Msg.clear();
            for (int i = 0; i < nListNoteItem.size(); i++) {
                NoteItem note = (NoteItem) nListNoteItem.get(i);
                if (201 == note.getType()) {
                    m_Msg.add(new NoteItemData(note));
                }
            }
        }

        return m_Msg.size();
    }

    /**
     * Returns 0 when no user info is available.
     */
    public int getUserScore() {
        UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
        int getscore = 0;
        if (userInfo != null) {
            getscore = userInfo.getScore();
        }
        Logger.debug(TAG, "getUserScore IN score = " + getscore);
        return getscore;
    }

    /**
     * Unlike reqSpecifyPage, page 1 does not clear the cached cursor and the reply cursor is left
     * alone. The caller supplies the topic slot through a_nCurPageType.
     */
    public void reqNewsList(int a_curPage, int a_nRoarPageType, int a_nCurAction, int a_nCurPageType) {
        int nMinId = 0;
        int nMaxId = 0;
        int nPageCount = 0;

        RoarPageInfo roarPageInfo = RoarData.getInstance().getRoarPageInfo();

        if (roarPageInfo != null) {
            Logger.debug(TAG, "reqSpecifyPage IN RoarPageInfo");
            nMinId = roarPageInfo.getMinId();
            nMaxId = roarPageInfo.getMaxId();
            nPageCount = roarPageInfo.getPageCount();
        }

        reqSpecifyPage(a_curPage, a_nRoarPageType, a_nCurAction, nMinId, nMaxId, nPageCount, 0, 0, a_nCurPageType, getRoarPosterId(), "desc", 0);

    }

    public void setNewsID(int nNewsID) {
        this.m_newsid = nNewsID;
    }

    public int getNewsID() {
        return this.m_newsid;
    }

    /**
     * Overwrites the page number and page type that onCreate sends in its first request.
     */
    public void saveCurPageAndType(int a_curPage, int a_nRoarPageType) {
        this.m_curPage = a_curPage;
        this.m_pageType = a_nRoarPageType;
    }

    /**
     * Controls MainController's dialog with id 2, which is separate from
     * m_progressCancelableDialog.
     */
    public void showProgressDialog(boolean visible) {
        if (visible) {
            MainController.getInstance().askCreateDialog(2);
        } else {
            MainController.getInstance().askDestroyDialog(2);
        }
    }

    /**
     * Creates at most one loading dialog. Nothing happens while a dialog is already tracked or
     * while this activity is not registered with MainController. The user can cancel the dialog,
     * which closes it but leaves the field set until askDestroyLoadingDialog runs. Exceptions
     * while building or showing it are only printed.
     */
    public void askCreateLoadingDialog() {
        Logger.debug(TAG, "askCreateLoadingDialog In, m_progressCancelableDialog = " + m_progressCancelableDialog);
        if (null == m_progressCancelableDialog && MainController.getInstance().getRoarActivity() != null) {
               try {
                   m_progressCancelableDialog = new ProgressDialog(this);
                   ((ProgressDialog) m_progressCancelableDialog).setMessage(getString(R.string.loading_dialog_message));
                   m_progressCancelableDialog.setCancelable(true);
                   ((ProgressDialog) m_progressCancelableDialog).setIndeterminate(true);
                   m_progressCancelableDialog.show();
               } catch (Exception e) {
                   e.printStackTrace();
               }
        }
    }
    /**
     * Same as the no-argument version, but with a custom message and a task posted to
     * MainController's handler that calls askDestroyLoadingDialog after a_nTime ms. That task
     * dismisses whatever dialog is tracked when it runs, which may be one created after this one
     * was closed.
     */
    public void askCreateLoadingDialog(String a_strDesc, int a_nTime) {
    	Logger.debug(TAG, "askCreateLoadingDialog In, m_progressCancelableDialog = " + m_progressCancelableDialog+",msg="+a_strDesc);
    	if (null == m_progressCancelableDialog && MainController.getInstance().getRoarActivity() != null) {
    		try {
    			m_progressCancelableDialog = new ProgressDialog(this);
    			((ProgressDialog) m_progressCancelableDialog).setMessage(a_strDesc);
    			m_progressCancelableDialog.setCancelable(true);
    			((ProgressDialog) m_progressCancelableDialog).setIndeterminate(true);
    			m_progressCancelableDialog.show();
    			MainController.getHandler().postDelayed(new DestroyProgressDialogTask(), a_nTime);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Runnable posted by the timed askCreateLoadingDialog overload.
     */
    private class DestroyProgressDialogTask implements Runnable {
    	
    	@Override
		public void run() {
			askDestroyLoadingDialog();
		}
	}
    
    /**
     * Does nothing when no dialog is tracked. After dismissing, it nulls the field so the next
     * askCreateLoadingDialog can create a new dialog.
     */
    public void askDestroyLoadingDialog() {
        Logger.debug(TAG, "askDestroyLoadingDialog In, m_progressCancelableDialog = " + m_progressCancelableDialog);
        if (null != m_progressCancelableDialog) {
            m_progressCancelableDialog.dismiss();
            m_progressCancelableDialog = null;
        }
    }
    
    private class DestroyProgressDialogTaskNew implements Runnable {
    	
    	@Override
		public void run() {
    		askDestroyLoadingDialog();
		}
	}
    
    /**
     * Delayed variant: posts the dismissal to MainController's handler to run after nTime ms.
     */
    public void askDestroyLoadingDialog(int nTime) {
    	MainController.getHandler().postDelayed(new DestroyProgressDialogTaskNew(), nTime);
    }
    
    /**
     * Marks the current action as CUR_ACTION_GROUP_DIS, then sends the content with nRoarType in
     * the topic slot and 0 as the type.
     */
    public void sendComplainToSer(String content, int nRoarType) {
        setCurAction(CUR_ACTION_GROUP_DIS);
        JJServiceInterface.getInstance().askSendRoar(content, nRoarType, 0);
    }

    /**
     * Marks the action as a complaint, then derives the topic. Example: a_nViewPageType 4 sends
     * topic 101 whatever a_nTopicId was, while a_nViewPageType 1 keeps a_nTopicId.
     */
    public void sendComplainToSer(String content, int a_nTopicId, int a_nType, int a_nViewPageType) {
        setCurAction(CUR_ACTION_COMPLAIN);
        int topicId = a_nTopicId;

        // the view page type overrides the given topic id
        if (a_nViewPageType == 2) {
            if (m_nCurRoarPageType == 24) {
                topicId = 24;
            } else {
                topicId = 1;
            }
        } else if (a_nViewPageType == 3) {
            topicId = 201;
        } else if (a_nViewPageType == 4) {
            topicId = 101;
        } else if (a_nViewPageType == 7) {
            topicId = 203;
        }

        JJServiceInterface.getInstance().askSendRoar(content, topicId, a_nType);
    }

    public void sendDeleteRoarToSer(int a_nPostId, String a_strReason, int a_nGroupId) {
        JJServiceInterface.getInstance().asksendDeleteRoarReq(a_nPostId, a_strReason, a_nGroupId);
    }

    /**
     * Sends an agree or disagree action on a post by the current poster, using the same
     * state-to-topic mapping as getCurrentTopicId. An a_nOpinion of 1 means agree; any other
     * value, including 0, means disagree.
     */
    public void sendOpinionToSer(int a_nPostId, int a_nOpinion, int nRoarType) {
        int nTopicid = 0;
        int nState = getState();
        if (nState == STATE_HONOR) {
            if (getCurRoarPageType() == 24) {
                nTopicid = 24;
            } else {
                nTopicid = 1;
            }
        } else if (nState == STATE_IKNOW) {
            nTopicid = 201;
        } else if (nState == STATE_WANJI) {
            nTopicid = 101;
        } else if (nState == STATE_NEWS) {
            nTopicid = 203;
        }


        String strOpinion = "";
        if (a_nOpinion == 1) {
            strOpinion = "agree";
        } else {
            strOpinion = "disagree";
        }

        JJServiceInterface.getInstance().askSendAction(a_nPostId, getRoarPosterId(), nTopicid, strOpinion);
    }

    /**
     * Builds one explicit ACTION_SEND intent for each activity that can take the content: an image
     * stream when imageUri is given, plain text otherwise. Only Weibo packages and WeChat's image
     * share screen are kept. The first kept intent becomes the chooser's main target, and the rest
     * are added as EXTRA_INITIAL_INTENTS. Example: two kept intents give a chooser built on the
     * first, with the second added as an initial intent.
     */
    public void share(Activity activity, String text, Uri imageUri) {
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (imageUri != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            } else {
                intent.setType("text/plain");
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The query uses MainController's context, not the activity argument. An empty result,
            // like a null activity, ends the method without a toast.
            List<ResolveInfo> resInfo = MainController.getInstance().getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (!resInfo.isEmpty()) {
                List targetedShareIntents = new ArrayList();
                for (ResolveInfo info : resInfo) {
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    if (imageUri != null) {
                        targeted.setType("image/*");
                        targeted.putExtra(Intent.EXTRA_STREAM, imageUri);
                    } else {
                        targeted.setType("text/plain");
                    }
                    targeted.putExtra(Intent.EXTRA_TEXT, text);
                    ActivityInfo activityInfo = info.activityInfo;
                    if (activityInfo != null) {
                        String packageName = activityInfo.packageName;
                        String name = activityInfo.name;
                        // only Weibo and the WeChat image share screen are offered
                        if (packageName != null && name != null && (packageName.contains("com.sina.weibo")
                                || (packageName.equals("com.tencent.mm") && name.equals("com.tencent.mm.ui.tools.ShareImgUI")))) {
                            targeted.setPackage(packageName);
                            targetedShareIntents.add(targeted);
                        }
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    try {
                        // remove(0) takes the main target out of the list, so it is not offered a
                        // second time among the initial intents.
                        Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), activity.getString(R.string.app_name));
                        if (chooserIntent != null) {
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[0]));
                            activity.startActivity(chooserIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        prompt(this, "没找到分享的应用", Toast.LENGTH_LONG);
                    }
                } else {
                    // Shown when handlers exist but none of them is one of the kept share targets.
                    prompt(this, "只有安装微博和微信的用户才能分享哦！");
                }
            }
        }
    }

    /**
     * Engine and sample rate come from the given preferences, with "sms" and "rate16k" as
     * defaults; a rate string outside the four known values sets no rate. The dialog is kept in
     * iatDialog so onPause and dismissIatDialog can close it later.
     */
    public void showIatDialog(SharedPreferences mSharedPreferences, RecognizerDialogListener mRecognizerDialogListener, String mEngineType) {
        // each game uses its own speech recognition app id
        String appName = "IFLYTEK_APP_ID_DEFAULT";

        // The first matching game check wins; a build that matches none keeps the default name.
        if (JJUtil.isLord() || JJUtil.isLordCollection()) {
            appName = "IFLYTEK_APP_ID_LORD";
        } else if (JJUtil.isPKLord()) {
            appName = "IFLYTEK_APP_ID_PK_LORD";
        } else if (JJUtil.isPoker()) {
            appName = "IFLYTEK_APP_ID_POKER";
        } else if (JJUtil.isFourMahjong()) {
            appName = "IFLYTEK_APP_ID_FOUR_MAHJONG";
        } else if (JJUtil.isLordHL()) {
            appName = "IFLYTEK_APP_ID_LORD_HL";
        } else if (JJUtil.isTwoMahjong()) {
            appName = "IFLYTEK_APP_ID_TWO_MAHJONG";
        } else if (JJUtil.isLobby()) {
            appName = "IFLYTEK_APP_ID_LOBBY";
        }

        iatDialog = new RecognizerDialog(this, "appid=" + appName);
        iatDialog.setListener(mRecognizerDialogListener);

        String engine = mSharedPreferences.getString("iat_engine", "sms");
        iatDialog.setEngine(engine, mEngineType, null);

        String rate = mSharedPreferences.getString("iat_rate", "rate16k");

        if (rate.equals("rate8k")) {
            iatDialog.setSampleRate(SpeechConfig.RATE.rate8k);
        } else if (rate.equals("rate11k")) {
            iatDialog.setSampleRate(SpeechConfig.RATE.rate11k);
        } else if (rate.equals("rate16k")) {
            iatDialog.setSampleRate(SpeechConfig.RATE.rate16k);
        } else if (rate.equals("rate22k")) {
            iatDialog.setSampleRate(SpeechConfig.RATE.rate22k);
        }
        iatDialog.show();
    }

    private RecognizerDialog iatDialog;

    /**
     * Requires an existing dialog. The field is cleared so that onPause's null check skips it
     * afterwards.
     */
    public void dismissIatDialog() {
        iatDialog.dismiss();
        iatDialog = null;
    }

    /**
     * Closes every dialog the activity owns when it leaves the foreground: the exit dialog, the
     * speech dialog and the loading dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (m_ExitDialog != null && m_ExitDialog.isShowing()) {
            m_ExitDialog.dismiss();
        }
        if(iatDialog != null && iatDialog.isShowing()){
            dismissIatDialog();
        }
        askDestroyLoadingDialog();
    }

    /**
     * The group methods from here on share one pattern: fill a request object and pass it to
     * askCommonHttpReq with the current game id. They return nothing themselves.
     */
    public void updateGroupAllow(int mAllowType) {
        cn.jj.service.http.request.UpdateGroupAllowReq r = new cn.jj.service.http.request.UpdateGroupAllowReq();
        r.setAllowType(mAllowType);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    /**
     * Records CUR_ACTION_CHECK_CREATE_GROUP in the group action field before sending, so
     * getGroupCurAction reports the kind of request that is pending.
     */
    public void CheckCreateGroup() {
        setGroupCurAction(CUR_ACTION_CHECK_CREATE_GROUP);
        cn.jj.service.http.request.CheckCreateGroupReq r = new cn.jj.service.http.request.CheckCreateGroupReq();
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }


    /**
     * Formats a number of seconds using the largest non-zero unit plus the next smaller one, and
     * drops the smaller unit when it is zero. Months count as 30 days. The year test uses 365
     * days, but the year value is whole 12-month blocks. Examples: 125 gives 2分钟5秒, 90061 gives
     * 1天1小时, 31536000 gives 1年, and 0 gives 0秒.
     */
    public String ReleaseTime(int nScore) {
        int nSecond = nScore;
        String banTimeStr = "";
        int m = nSecond / 60;
        int h = m / 60;
        int d = h / 24;
        int mOfMonth = d / 30;
        int y = d / 365;
        int mOfYear = 0;
        int dOfMonth = 0;
        int hOfDay = 0;
        int mOfHour = 0;
        int sOfMinute = 0;
        if (0 != y) {
            mOfYear = mOfMonth % 12;
            banTimeStr = (mOfMonth / 12) + "年" + (0 == mOfYear ? "" : mOfYear + "个月");
        } else if (0 != mOfMonth) {
            dOfMonth = d % 30;
            banTimeStr = (d / 30) + "个月" + (0 == dOfMonth ? "" : dOfMonth + "天");
        } else if (0 != d) {
            hOfDay = h % 24;
            banTimeStr = (h / 24) + "天" + (0 == hOfDay ? "" : hOfDay + "小时");
        } else if (0 != h) {
            mOfHour = m % 60;
            banTimeStr = (m / 60) + "小时" + (0 == mOfHour ? "" : mOfHour + "分钟");
        } else if (0 != m) {
            sOfMinute = nSecond % 60;
            banTimeStr = (nSecond / 60) + "分钟" + (0 == sOfMinute ? "" : sOfMinute + "秒");
        } else {
            banTimeStr = nSecond + "秒";
        }
        Logger.debug(TAG, "ReleaseTime OUT, banTimeStr = " + banTimeStr);
        return banTimeStr;
    }

    public static final int CUR_ACTION_CHECK_CREATE_GROUP = 11;

    public int getGroupCurAction() {
        return m_nGroupCurAction;
    }

    public void setGroupCurAction(int mGroupCurAction) {
        this.m_nGroupCurAction = mGroupCurAction;
    }

    public void getGroupInfo(int a_nGroupdId) {
        cn.jj.service.http.request.GetGroupInfoReq r = new cn.jj.service.http.request.GetGroupInfoReq();
        r.setGroupId(a_nGroupdId);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);

    }

    public int getGroupIndexOfCurPage() {
        return m_nGroupIndexOfCurPage;
    }

    public void setGroupIndexOfCurPage(int mGroupIndexOfCurPage) {
        this.m_nGroupIndexOfCurPage = mGroupIndexOfCurPage;
    }

    public List getGroupItemData() {
        return m_GroupItemData;
    }

    public void setRoarGroupItemData(List a_ListData) {
        m_GroupItemData = a_ListData;
    }

    /**
     * Page 1 clears the search cursor, so a new keyword starts with a page count of 0; later pages
     * send the page count stored from the previous search page. A non-null search type selects
     * search mode 1, and null selects mode 2.
     */
    public void getRoarListSearch(int a_curPage, String mKeyWord, String strSearchType)
    {
        cn.jj.service.http.request.GetRoarListSearchReq r = new cn.jj.service.http.request.GetRoarListSearchReq();
        if(1 == a_curPage){
            RoarData.getInstance().setSearchRoarPageInfo(null);
        }
        RoarPageInfo roarPageInfo = RoarData.getInstance().getSearchRoarPageInfo();
        int nPageCount = 0;
        if (roarPageInfo != null) {
            nPageCount = roarPageInfo.getPageCount();
        }
        r.setPageCount(nPageCount);
        
        r.setKeyWord(mKeyWord);
        r.setSearchType(strSearchType);
        r.setCurPage(a_curPage);
        if(strSearchType != null){
            r.setSearchMode(1);
        }else{
            r.setSearchMode(2);
        }
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }
    /**
     * Page 1 clears the group cursor; later pages send its stored page count. getGroupList,
     * getGroupListSearch and getGroupPopList read and clear the same cursor.
     */
    public void getRoarGroupByUId(int a_curPage) {
        cn.jj.service.http.request.GetRoarGroupByUIdReq r = new cn.jj.service.http.request.GetRoarGroupByUIdReq();
        if(1 == a_curPage){
            RoarData.getInstance().setRoarGroupPageInfo(null);
        }
        RoarGroupPageInfo roarPageInfo = RoarData.getInstance().getRoarGroupPageInfo();
        int nPageCount = 0;
        if (roarPageInfo != null) {
            nPageCount = roarPageInfo.getPageCount();
        }
        r.setPageCount(nPageCount);
        
        r.setCurPage(a_curPage);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    /**
     * Filter, order and sequence values are passed through unchanged; paging follows
     * getRoarGroupByUId.
     */
    public void getGroupList(int a_curPage, int a_nFilterType, String a_strFilterValue, int a_nOrder, int a_nSeq) {

        cn.jj.service.http.request.GetGroupListReq r = new cn.jj.service.http.request.GetGroupListReq();

        if(1 == a_curPage){
            RoarData.getInstance().setRoarGroupPageInfo(null);
        }
        RoarGroupPageInfo roarPageInfo = RoarData.getInstance().getRoarGroupPageInfo();
        int nPageCount = 0;
        if (roarPageInfo != null) {
            nPageCount = roarPageInfo.getPageCount();
        }
        r.setPageCount(nPageCount);
        
        r.setFilterType(a_nFilterType);
        r.setFilterValue(a_strFilterValue);
        r.setOrder(a_nOrder);
        r.setSeq(a_nSeq);
        r.setCurPage(a_curPage);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    /**
     * Same paging as getGroupList; the search type depends only on whether a filter value is
     * given.
     */
    public void getGroupListSearch(int a_curPage, int a_nFilterType, String a_strFilterValue, int a_nOrder, int a_nSeq){
        cn.jj.service.http.request.GetGroupListSearchReq r = new cn.jj.service.http.request.GetGroupListSearchReq();

        if(1 == a_curPage){
            RoarData.getInstance().setRoarGroupPageInfo(null);
        }
        RoarGroupPageInfo roarPageInfo = RoarData.getInstance().getRoarGroupPageInfo();
        int nPageCount = 0;
        if (roarPageInfo != null) {
            nPageCount = roarPageInfo.getPageCount();
        }
        r.setPageCount(nPageCount);
        r.setFilterType(a_nFilterType);
        r.setFilterValue(a_strFilterValue);
        r.setOrder(a_nOrder);
        r.setSeq(a_nSeq);
        r.setCurPage(a_curPage);
        // 2: search by name, 1: recommended groups
        if(a_strFilterValue != null){
            r.setSearchType(2);
        }else{
            r.setSearchType(1);
        }
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }
    
    /**
     * Same page-1 reset and page-count carry-over as the other group list requests.
     */
    public void getGroupPopList(int a_curPage) {
        cn.jj.service.http.request.GetGroupPopListReq r = new cn.jj.service.http.request.GetGroupPopListReq();
        if(1 == a_curPage){
            RoarData.getInstance().setRoarGroupPageInfo(null);
        }
        RoarGroupPageInfo roarPageInfo = RoarData.getInstance().getRoarGroupPageInfo();
        int nPageCount = 0;
        if (roarPageInfo != null) {
            nPageCount = roarPageInfo.getPageCount();
        }
        r.setPageCount(nPageCount);
        r.setCurPage(a_curPage);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    /**
     * Unlike the group list methods, page 1 does not clear the member cursor, so the page count
     * stored from the last loaded member page is sent.
     */
    public void getGroupMemberList(int a_curPage, int groupid) {

        cn.jj.service.http.request.GetGroupMemberListReq r = new cn.jj.service.http.request.GetGroupMemberListReq();
        int nPageCount = 0;

        RoarGroupMemberPageInfo memberPageInfo = RoarData.getInstance().getRoarGroupMemberPageInfo();

        if (memberPageInfo != null) {
            nPageCount = memberPageInfo.getPageCount();
        }
        r.setPageCount(nPageCount);
        r.setCurPage(a_curPage);
        r.setGroupId(groupid);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);

    }


    public void applyAskMember(int groupId, int memberId) {
        cn.jj.service.http.request.ApplyAskMemberReq r = new cn.jj.service.http.request.ApplyAskMemberReq();
        r.setGroupId(groupId);
        r.setMemberId(memberId);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }


    public void delGroupMember(int a_nMemberId) {
        cn.jj.service.http.request.DelGroupMemberReq r = new cn.jj.service.http.request.DelGroupMemberReq();
        r.setMemberId(a_nMemberId);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    public void ApplyGroupAction(String groupid, String groupName, String noticeMsg, int actionId, String applyMsg) {
        cn.jj.service.http.request.ApplyGroupActionReq r = new cn.jj.service.http.request.ApplyGroupActionReq();
        r.setGroupId(groupid);
        r.setGroupName(groupName);
        r.setNoticeMsg(noticeMsg);
        r.setActionId(actionId);
        r.setApplyMsg(applyMsg);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    public void ApplyGroupMemberFilter(int groupId, String filterValue, String applyMsg) {
        cn.jj.service.http.request.GroupMemberFilterReq r = new cn.jj.service.http.request.GroupMemberFilterReq();
        r.setGroupId(groupId);
        r.setFilterValue(filterValue);
        r.setApplyMsg(applyMsg);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }


    public void DeleteGroupMember(int a_nGroupId, int a_nMemberId, String a_strReason) {

        cn.jj.service.http.request.DeleteGroupMemberReq r = new cn.jj.service.http.request.DeleteGroupMemberReq();
        r.setGroupId(a_nGroupId);
        r.setMemberId(a_nMemberId);
        r.setReason(a_strReason);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);

    }


    public void ApplyMemberAction(int memberId, String strMsg, String strReason) {
        cn.jj.service.http.request.ApplyMemberActionReq r = new cn.jj.service.http.request.ApplyMemberActionReq();

        r.setMemberId(memberId);
        r.setMsg(strMsg);
        r.setReason(strReason);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    public void alterGroupNotice(int groupId, String notice, int actionId) {
        cn.jj.service.http.request.AlterGroupNoticeReq r = new cn.jj.service.http.request.AlterGroupNoticeReq();
        r.setGroupId(groupId);
        r.setNotice(notice);
        r.setActionId(actionId);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    public void alterGroupFilter(int groupID, int commitIngItem) {
        cn.jj.service.http.request.AlterGroupFilterReq r = new cn.jj.service.http.request.AlterGroupFilterReq();

        r.setGroupId(groupID);
        r.setCommitItem(commitIngItem);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    public void pathMember(int a_nGroupId, int a_nMemberId, String a_strReason, int a_nIsAnonyous) {

        cn.jj.service.http.request.PathMemberReq r = new cn.jj.service.http.request.PathMemberReq();
        r.setGroupId(a_nGroupId);
        r.setMemberId(a_nMemberId);
        r.setReason(a_strReason);
        r.setAnonymous(a_nIsAnonyous);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);

    }

    public void destoryGroup(int groupId) {
        cn.jj.service.http.request.DestroyGroupReq r = new cn.jj.service.http.request.DestroyGroupReq();
        r.setGroupId(groupId);
        JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), r);
    }

    /**
     * Empties the stack without finishing; the current content view stays on screen until the next
     * onChangeView.
     */
    public void romoveAllViewStack() {
        Logger.debug(TAG, "romoveAllViewStack");
        m_RoarViewStack.removeAll();
    }

    
    public void setIsFromGroupRemind(boolean m_bIsFromGroupRemind) {
        this.m_bIsFromGroupRemind = m_bIsFromGroupRemind;
    }

    
    public boolean getIsFromGroupRemind() {
        return m_bIsFromGroupRemind;
    }

    public int getRoarGroupRemindSelectGroupId() {
        return m_nGroupRemindSelectGroupId;
    }

    public void setRoarGroupRemindSelectGroupId(int a_nGroupId) {
        m_nGroupRemindSelectGroupId = a_nGroupId;
    }

    /**
     * True only when the group item at the selected index exists and its user id equals the
     * logged-in user's id. A null list, missing user info or an index at or beyond the list size
     * gives false.
     */
    public boolean getGroupOwnerIsMyselfFlag() {
        boolean ret = false;
        List groupItemDatas = getGroupItemData();
        if (groupItemDatas != null) {
            UserInfoBean userinfo = JJServiceInterface.getInstance().askGetUserInfo();
            if (userinfo != null) {
                if (groupItemDatas.size() > getGroupIndexOfCurPage()) {
                    RoarGroupItemData groupItemData = (RoarGroupItemData)groupItemDatas.get(getGroupIndexOfCurPage());
                    if (groupItemData != null) {
                        if (groupItemData.getUserid() == userinfo.getUserID()) {
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public void setIsFromSearchFlag(boolean a_bIsFromSearchFlag) {
        this.m_bIsFromSearchFlag = a_bIsFromSearchFlag;
    }

    public boolean getIsFromSearchFlag() {
        return m_bIsFromSearchFlag;
    }

    public int getMyUserID() {
        // Returns -1 when no user info is available.
        int retID = -1;
        UserInfoBean usrinfo = JJServiceInterface.getInstance().askGetUserInfo();
        if (usrinfo != null) {
            retID = usrinfo.getUserID();
        }
        return retID;
    }

    public String getMyNickName() {
        // Returns null when no user info is available.
        String retNickName = null;
        UserInfoBean usrinfo = JJServiceInterface.getInstance().askGetUserInfo();
        if (usrinfo != null) {
            retNickName = usrinfo.getNickname();
        }
        return retNickName;
    }
}
