/*
 * A pull-to-refresh list screen for roar posts that other roar screens build on. Page data arrives
 * as events: refreshData copies the shared RoarData page info into RoarItemData rows, and an inner
 * adapter asks getListView to draw each row. Title buttons and a popup menu swap the controller's
 * current view and, when MainController asks for it, request the first page of the new section.
 * Paging, row selection and reply results go through the RoarActivity controller, which holds the
 * same row list, the selected index and the current page type. The view state is pushed to the
 * controller on construction, on each switch and whenever the window becomes visible.
 */
package cn.jj.mobile.common.roar.view;

import android.widget.BaseAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.PullToRefreshListView;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.mobile.common.roar.common.RoarItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarMenuItems;
import cn.jj.mobile.common.roar.common.RoarMenuItems.OnClickRoarMenuItemListener;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJTheme;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarFeedBackEvent;
import cn.jj.service.events.lobby.RoarGetUserInfoEvent;
import cn.jj.service.events.lobby.RoarInfoChangedEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RoarPullListBaseView extends RoarBaseView implements View.OnClickListener, OnClickRoarItemListener, OnClickRoarMenuItemListener {

    private static final String TAG = "RoarPullListBaseView";

    /**
     * Labels for the popup menu, in the order RoarMenuItems reports them as TYPE_BTN_MENU_ITEM_1
     * to _5; the length sets the menu's item count and height, and entry 2 sets its text padding.
     */
    public static final String[] ROAR_MAIN_MENU = { "\u5486\u54ee", "\u5486\u5427", "\u5934\u6761\u770b\u70b9", "\u8363\u8a89\u5ba4", "\u63d0\u95ee\u533a" };

    RelativeLayout m_RoarLayout;
    LinearLayout   m_RoarMenubar;
    /**
     * Kept apart from getContext() because subclasses and the inner listeners build new screens
     * from this exact context.
     */
    protected Context m_Context = null;
    /**
     * Owner of the shared roar state: view switching, page requests, prompts, the selected row and
     * the saved row list all go through it.
     */
    protected RoarActivity m_Controller = null;

    Button m_btnTitleReturn = null;   //返回
    Button m_btnTitleRefresh = null;  //刷新
    Button m_btnTitleWrite = null;    //编辑
    RelativeLayout m_btnTitleArrow = null;

    /**
     * First and last page numbers of the loaded span, copied from the page info in refreshData;
     * the previous-page and next-page handlers compare them against 1 and m_nRoarPageCount.
     */
    protected int m_nFirstRoarPage = 0;
    protected int m_nLastRoarPage = 0;
    /**
     * Stays -1 until refreshData has run once, so a refresh before any data arrives requests page
     * 1 with type -1.
     */
    protected int m_nCurRoarPageType = -1;
    protected int m_nRoarPageCount = 0;
    protected int m_nRoarPostID = 0;
    protected int m_nRoarPosterId = 0;
    protected int m_nIndexOfCurPage = 0;

    protected PullToRefreshListView m_listView = null;
    /**
     * Rows shown by the adapter; refreshData rebuilds or extends it, and setRaorItemData also
     * hands it to the controller.
     */
    List<RoarItemData> m_ItemData = new ArrayList<RoarItemData>();

    /**
     * Read only by initListView, so setSearchView must be called before the list is set up for the
     * search row to appear.
     */
    private boolean canSearch = false;          // 是否有搜索按钮
    /**
     * View state constant from RoarActivity; decides which section switches are no-ops and what
     * the return button does.
     */
    protected int m_nState = 1;
    protected int m_nReplayType = 0;
    /**
     * Page number used when a section switch requests data; nothing in this class changes it from
     * 1.
     */
    protected int m_curPage = 1;
    /**
     * Page type passed with those requests; 0 for the roar and question sections, 24 for the honor
     * section.
     */
    protected int m_pageType = 0;

    protected LinkedList replayItemQueue = new LinkedList();

    protected int m_newsid = 0;

    /**
     * At most one popup menu is kept; showRoarSelectMenu dismisses the old one before building a
     * new one.
     */
    Dialog  m_MenuViewDialog = null;
    private RoarMenuItems m_nMenuItems = null;

    /**
     * 构造函数
     * @param context 主控类
     * @param Controller 视图控制类
     * @param nState 视图状态
     */
    public RoarPullListBaseView( Context context, RoarActivity Controller, int nState) {
        super(context);

        m_Context = context;
        m_Controller = Controller;
        m_nState = nState;
        // The controller learns this view's state at once, before the view is shown.
        m_Controller.setState(m_nState);
    }

    /* (non-Javadoc)
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Closes the popup menu when this view leaves its window, so the dialog is not left
        // showing over a view that is gone.
        if (m_MenuViewDialog != null && m_MenuViewDialog.isShowing()) {
            m_MenuViewDialog.dismiss();
        }
    }

    /**
     * Each lookup may return null when a subclass layout lacks that control; setupListen checks
     * each one for null.
     */
    protected void findViews() {
        m_RoarLayout = (RelativeLayout)findViewById(R.id.shuoshuo_main);                    // 主框架
        m_btnTitleReturn = (Button) findViewById(R.id.top_btn_roar_return);                 // 返回
        m_btnTitleRefresh = (Button) findViewById(R.id.btn_shuoshuo_title_refresh);         // 刷新
        m_btnTitleWrite = (Button) findViewById(R.id.btn_shuoshuo_title_write);             // 编辑
        m_btnTitleArrow= (RelativeLayout) findViewById(R.id.roar_title_content);            // 标题菜单
    }

    /**
     * Row count for the adapter; it follows m_ItemData, so the list shows nothing until
     * refreshData fills it.
     */
    public int getListCount(){
        return m_ItemData.size();
    }

    /**
     * Builds one row from m_ItemData for the adapter: reuses convertView when given, otherwise
     * creates a RoarItemView for the current state with a listener that selects the row before
     * handling the click.
     */
    public View getListView(int adapterPosition, View convertView, ViewGroup parent) {
        if(Logger.isDebug){
            Logger.debug(TAG, "getView IN, position=" + adapterPosition + ", convertView=" + convertView);
        }

        // With no data the adapter is also reporting zero rows, so this branch returns null.
        if (m_ItemData.size() == 0) {
            return null;
        }
        Logger.debug(TAG, "getView IN 1");
        RoarItemView itemView = null;
        RoarItemData data = m_ItemData.get(adapterPosition);
        if (data != null) {
            if (convertView == null) {
                itemView = new RoarItemView(m_Context, m_nState);       // 当视图第一次创建时，才创建视图
                // The listener is attached only when a row view is created; reused views keep the
                // one they already have.
                itemView.setOnClickListen(new ModifyNameConfirmListener(RoarPullListBaseView.this));
            } else {
                itemView = (RoarItemView)convertView;                   // 当视图已经创建好是，复用已经存在的视图
            }

            // The index stored in the view is what ModifyNameConfirmListener reads back to select
            // this row on a title click.
            itemView.setIndex(adapterPosition);

            String nickName = data.getNickName();
            itemView.setNickName(nickName, adapterPosition);

            // 不同数据添加不同的标签
            if (data.getFlag() == 1 
                    || (data.getTypeName() != null && data.getTypeFlag() > 1) 
                    || data.getElite() == 1) {
                // Rows with a type name and type flag above 1 get the picture form; the elite flag
                // picks a longer prefix and passes 1 as the last argument. Example: typeFlag 2,
                // non-null name, elite 1 goes to the first call; typeFlag 1 with flag 1 falls to
                // the plain pinned-prefix content below.
                if (data.getTypeName() != null && data.getTypeFlag() > 1) {
                    if (data.getElite() == 1) {     // 精华 加 图
                            itemView.setContentAddPic("\u7cbe\u56fe" + data.getContent(), data.getTypeFlag(), data.getTypeName(), 1);
                    } else {    // 图
                        itemView.setContentAddPic("\u56fe" + data.getContent(), data.getTypeFlag(), data.getTypeName(), 0);
                    }
                } else if (data.getElite() == 1) {
                    itemView.setContentAddPic("\u7cbe" + data.getContent(), 0, null, 1);
                } else {
                    // Reached only when flag is 1 and neither of the other labels applies.
                    itemView.setContent("[\u7f6e\u9876]" + data.getContent());
                }
            } else {
                itemView.setContent(data.getContent());
            }

            // Quick reply is hidden for every anonymous user; otherwise it shows only when the
            // row's rswitch is 1.
            itemView.setDisplayQucikReply(m_Controller.getIsAnonyMouse() ? false : (1 == data.getRswitch()) );
            itemView.setTime(data.getTime());
            itemView.setReplyCount(data.getReplyCount(),true);

            // The thumbnail and the full picture address both go to the row view, which decides
            // what to load.
            itemView.setPic(data.getThumbPic(), data.getNewsPic());
        }

        return itemView;
    }

    @Override
    public void handleEvent(final IJJEvent event) {

        Logger.debug(TAG, "handleEvent in,event=" + event);
        m_Controller.showProgressDialog(false);
        if( event instanceof RoarInfoChangedEvent ) {
            RoarInfoChangedEvent e = (RoarInfoChangedEvent)event;

            int type = e.getType();

            Logger.debug(TAG, "RoarInfoChangedEvent IN, ret=" + e.getRet() + ", type=" + type);

            // A return code of 0 means the page info in RoarData was updated; any other code only
            // shows the no-page-info prompt and leaves the list untouched.
            if ( 0 == e.getRet() ) {
                Logger.debug(TAG, "RoarInfoChangedEvent IN, e.getMsgId()=" + e.getMsgId() 
                        + ", CPReq.getMsgId()=" + RoarData.getInstance().getMsgId());

                // Only the reply to the request RoarData last sent is applied; a successful event
                // with a different message id is dropped without a prompt.
                if( e.getMsgId() == RoarData.getInstance().getMsgId() ) {
                    updateRoarInfo();
                }
            } else {
                m_Controller.prompt(m_Context, m_Context.getString(R.string.roar_no_pageinfo));
            }
        } else if (event instanceof RoarFeedBackEvent) {
            doActionFeedBack((RoarFeedBackEvent)event);     // 回复
        } else if( event instanceof RoarGetUserInfoEvent ) {
        }
    }

    /*
     * 回复刷新
     */
    public void doActionFeedBack(RoarFeedBackEvent e){
        int nRet = e.getRet();

        Logger.debug(TAG, "doActionFeedBack in,nRet=" + nRet + ",m_Controller.getCurAction()=" + m_Controller.getCurAction());
        if (m_Controller.getCurAction() == 1
                || m_Controller.getCurAction() == 4) {
            if (nRet == 0) {    // success
                // Action 1 asks for page 1 again, keeping page type 1 when the current screen is a
                // roar view on page type 1 and using type 0 in every other case, and then rebuilds
                // the list from the page info RoarData holds now.
                if (m_Controller.getCurAction() == 1) {
                     RoarBaseView currentView = m_Controller.getCurrentView();
                    Logger.debug(TAG, "doActionFeedBack ,CurrentView()=" + currentView);
                    if (currentView instanceof RoarRoarView
                            && ((RoarRoarView)currentView).getRoarRoarPageType() == 1) {
                        Logger.debug(TAG, "doActionFeedBack ," + ((RoarRoarView)currentView).getRoarRoarPageType());
                        m_Controller.reqSpecifyPage(1, 1, 5);
                    } else {
                        m_Controller.reqSpecifyPage(1, 0, 5);
                    }

                    updateRoarInfo();
                } else if (m_Controller.getCurAction() == 4) {
                    refreshReplyCount();
                }

                m_Controller.prompt(m_Context, m_Context.getString(R.string.roar_complain_successful));
                // The saved editor text is cleared only on success, so a failed action keeps what
                // the user typed.
                MainController.getInstance().setRoarEditContent(null);
            } else if (nRet == 301 && e.getReason() != null) {
                m_Controller.prompt(m_Context, e.getReason());
            } else {
                m_Controller.prompt(m_Context, m_Context.getString(R.string.roar_complain_failed));
            }
        }

    }

    protected void initBackground() {
        // With whole-theme support the background resource is mapped through JJTheme; otherwise
        // the plain drawable is used. Both branches skip silently when the layout has no such
        // frame.
        if (JJUtil.isSupportWholeTheme()){
            RelativeLayout backgroundLayout = ((RelativeLayout)findViewById(R.id.common_main_frame_main_layout));
            if ( null != backgroundLayout ) {
                backgroundLayout.setBackgroundResource(JJTheme.getImgId(R.drawable.common_bg_normal));
            }
        } else {
            RelativeLayout backgroundLayout = ((RelativeLayout)findViewById(R.id.common_main_frame_main_layout));
            if ( null != backgroundLayout ) {
                backgroundLayout.setBackgroundResource(R.drawable.common_bg_normal);
            }
        }
    }

    /**
     * Sets up the list once its layout exists: optional search row, the delegating adapter, no
     * dividers or focus, and the page listeners; refreshListView calls this only while m_listView
     * is still null.
     */
    public void initListView(){
        Logger.debug(TAG,"initListView()");
        m_listView = (PullToRefreshListView)findViewById(R.id.roarListView);
        if(m_listView != null){
            if(canSearch){
                m_listView.initSearchInputView();
                m_listView.setDosearchListener(new RetryNoRegCancelDialogListener(this));
            }

            // The adapter holds no rows of its own; it reads the count and row views from this
            // view, so changing m_ItemData and calling refresh() is enough to redraw.
            m_listView.setAdapter(new RoarListAdapter(this));
            m_listView.setDividerHeight(0);            // 去掉分割线 
            // A zero cache color hint keeps the list from painting a solid color behind rows while
            // it scrolls over the background image.
            m_listView.setCacheColorHint(0);           // 去掉拖动背景 
            m_listView.setFocusable(false);
            m_listView.setFocusableInTouchMode(false);
            m_listView.setClickable(false);

            m_listView.setOnNextPageListener(new RegisterTryGameDismissListener(this));
            m_listView.setOnPrePageListener(new RegisterTryGameCancelListener(this)); 
            // Puts the list into its normal refreshing state until updateRoarInfo calls
            // onRefreshComplete.
            m_listView.OnRefreshNormal();
        }
    }

    /*
     * 视图界面标题针操作
     */
    @Override
    public void onClick(View view) {
        if(Logger.isDebug){
            Logger.debug(TAG, "onClick IN, id=" + view.getId());
        }

        if (view.getId()== R.id.btn_shuoshuo_title_roar) {
            if (m_nState != RoarActivity.STATE_ROAR) {     // 当前不是点击的视图才需要执行以下操作 实现点击切换
                m_Controller.setIsRoarHotRoar(false);
                m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
                m_pageType = 0;

                if (MainController.getInstance().getNeedReqRoarInfo()) {
                    m_Controller.reqSpecifyPage(m_curPage, m_pageType, 5);
                }
            }

            // Set even when the section did not change, so repeated taps keep the controller in
            // step with this view.
            m_nState = RoarActivity.STATE_ROAR;
            m_Controller.setState(m_nState);

        } else if (view.getId()== R.id.btn_shuoshuo_title_honor) {     //荣誉室
            if (m_nState != RoarActivity.STATE_HONOR) {
                m_Controller.onChangeView(new RoarHonorView(m_Context, m_Controller, RoarActivity.STATE_HONOR));
                m_pageType = 24;     // 24：荣誉室

                if (MainController.getInstance().getNeedReqRoarInfo()) {
                    m_Controller.reqSpecifyPage(m_curPage, m_pageType, 5);
                }
            }

            m_nState = RoarActivity.STATE_HONOR;
            m_Controller.setState(m_nState);

        } else if (view.getId()== R.id.btn_shuoshuo_title_iknow) {     //提问区
            if (m_nState != RoarActivity.STATE_IKNOW) {
                m_Controller.onChangeView(new RoarGftwView(m_Context, m_Controller, RoarActivity.STATE_IKNOW));
                m_pageType = 0;

                if (MainController.getInstance().getNeedReqRoarInfo()) {
                    m_Controller.reqSpecifyPage(m_curPage, m_pageType, 5);
                }
            }

            m_nState = RoarActivity.STATE_IKNOW;
            m_Controller.setState(m_nState);

        } else if (view.getId()== R.id.btn_shuoshuo_title_refresh) {
            if(m_listView != null){
                m_listView.OnRefreshNormal();
            }
            // Refresh always goes back to page 1 of the page type from the last refreshData.
            m_Controller.reqSpecifyPage(1, m_nCurRoarPageType, 4);
        } else if (view.getId()== R.id.btn_shuoshuo_title_write) {
            // Anonymous users get a prompt instead of the editor; otherwise the complaint type is
            // reset to 0 before the editor opens in the current state.
            if (m_Controller.getIsAnonyMouse()){
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            } else {
                m_Controller.setComplainType(0);
                m_Controller.onChangeView(new RoarEditorView(m_Context, m_Controller, m_nState));
            }
        } else if (view.getId()== R.id.roar_title_content) {      // 展现菜单
            showRoarSelectMenu();
        } else if (view.getId() == R.id.top_btn_roar_return) {
            // From the news section the return button goes up one level; from every other state it
            // asks to exit.
            if (RoarActivity.STATE_NEWS == m_nState) {
                m_Controller.askReturnUpper();
            } else {
                m_Controller.askExit();
            }
        }
    }

    /*
     * item点击事件
     */
    @Override
    public void onClickRoarItem(View item, int itemPosition) {
        Logger.debug(TAG, "onClickRoarItem IN ShuoShuo");
        UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
        if (userInfo != null && userInfo.isAnonymouse() 
                && (itemPosition == 2
                || itemPosition == 3)) {
            m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
        }
    }

    /*
     * 视图5个按钮响应
     */
    @Override
    public void onClickRoarMenuItem(RoarMenuItems items, int a_nType) {
        if (Logger.isDebug) {
            Logger.debug(TAG, "onClickRoarMenuItem IN, a_nTpye = " + a_nType);
        }

        switch (a_nType) {
            case RoarMenuItems.TYPE_BTN_MENU_ITEM_1:
                Logger.debug(TAG, "onClick IN, TYPE_BTN_MENU_ITEM_1");
                onClickRoarRoar();  // 咆哮
                break;

            case RoarMenuItems.TYPE_BTN_MENU_ITEM_2:
                Logger.debug(TAG,"onClick IN, TYPE_BTN_MENU_ITEM_2");
                onClickRoarGroup(); // 咆吧
                break;

            case RoarMenuItems.TYPE_BTN_MENU_ITEM_3:
                Logger.debug(TAG,"onClick IN, TYPE_BTN_MENU_ITEM_3");
                onClickRoarNews();  // 头条看点
                break;

            case RoarMenuItems.TYPE_BTN_MENU_ITEM_4:
                Logger.debug(TAG,"onClick IN, TYPE_BTN_MENU_ITEM_4");
                onClickRoarHonor(); // 荣誉
                break;

            case RoarMenuItems.TYPE_BTN_MENU_ITEM_5:
                Logger.debug(TAG,"onClick IN, TYPE_BTN_MENU_ITEM_5");
                onClickRoarAsk();   // 提问
                break;

            default:
                break;
        }
    }

    /*
     * 上一页处理
     */
    protected void onPrePageProcess() {
        Logger.debug(TAG,"onPrePageProcess()");
        if (m_nFirstRoarPage > 1) {
            Logger.debug(TAG,"onNextPageProcess() (m_nCurRoarPage > 1)");
            m_Controller.reqSpecifyPage(m_nFirstRoarPage, m_nCurRoarPageType, 1);
        }
    }

    /*
     * 下一页处理
     */
    protected void onNextPageProcess() {
        // Example: pages 1 to 3 loaded of 5 requests more from page 3 and hides the footer with
        // true; with the last page equal to the count, 5 of 5, the end-of-pages prompt shows and
        // the footer call gets false.
        Logger.debug(TAG,"onNextPageProcess() m_nLastRoarPage = " + m_nLastRoarPage + " m_nRoarPageCount = " + m_nRoarPageCount);
        if (m_nLastRoarPage < m_nRoarPageCount) {   // 未到达末尾页
            m_Controller.reqSpecifyPage(m_nLastRoarPage, m_nCurRoarPageType, 2);
            if (m_listView != null){
                m_listView.hideFooterView(true);
            }
        } else {
            m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_already_end_page));
            if (m_listView != null){
                m_listView.hideFooterView(false);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Logger.debug(TAG,"onWindowVisibilityChanged IN, visibility=" + visibility);

        super.onWindowVisibilityChanged(visibility);
        if(View.VISIBLE == visibility){
            m_Controller.setState(m_nState);

            //刷新数据页面
            RoarPageInfo pageInfo = RoarData.getInstance().getRoarPageInfo();
            int type = (pageInfo != null ? pageInfo.getType() : -1);

            Logger.debug(TAG, "onWindowVisibilityChanged IN, m_nCurRoarPageType=" + m_nCurRoarPageType + ", type=" + type);

            refresh();
        }
    }

    /**
     * Redraws rows from m_ItemData. The cast assumes the list wraps the adapter in a
     * HeaderViewListAdapter, which ListView does once header or footer views are added, and then
     * reaches the inner RoarListAdapter.
     */
    public void refresh(){
        Logger.debug(TAG,"refresh() flag=" + (m_listView != null));
        if (null != m_listView) {
            Logger.debug(TAG,"refresh() 1");
            RoarListAdapter adapter = (RoarListAdapter)((HeaderViewListAdapter)m_listView.getAdapter()).getWrappedAdapter();
            if(null != adapter ){
                Logger.debug(TAG,"refresh() 2");
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新视图表面数据<br/>
     * Note:需要保证 m_ItemData 中的数据都是有效的，与相应 UI 展示保持一致
     */
    public void refreshData() {
        Logger.debug(TAG, "refreshData");
        RoarPageInfo pageInfo = RoarData.getInstance().getRoarPageInfo();
        if (pageInfo != null) {
            List          infoList = null;
            // When the add flag is off the page replaces the list; when it is on the extra entries
            // are appended to the rows already shown and nothing is cleared.
            if (!pageInfo.getAddReplayInfoListFlag()) {
                infoList = pageInfo.getRoarInfoList();
                m_ItemData.clear();     // 添加前清理数据（把原数据清空后在重新填充）
            } else {
                infoList = pageInfo.getRoarAddInfoList();
            }

            Iterator iterator = infoList.iterator();

            int index = 0;
            while (iterator.hasNext()) {
                RoarInfoBean info = (RoarInfoBean) iterator.next();
                RoarItemData data = new RoarItemData();
                // The index counts entries within infoList only, starting at 0 for each call.
                data.setIndex(index);
                data.setNickName(info.getNickName());
                // The content setter also receives the view state, so the same post may be stored
                // differently per section.
                data.setContent(info.getContent(), m_nState);
                data.setAgreeNum(info.getAgreeNum());
                data.setDisagreeNum(info.getDisagreeNum());
                data.setPostID(info.getPostID());
                data.setTime(info.getcTime());
                data.setFlag(info.getFlag());
                data.setReplyCount(info.getReplyCount());
                data.setUserId(info.getUserID());
                data.setNewsPic(info.getNewsPic());
                data.setThumbPic(info.getThembPic());
                data.setNewsid(info.getNewsID());
                data.setTypeName(info.getTypeName());
                data.setTypeFlag(info.getTypeFlag());
                data.setElite(info.getElite());
                data.setRswitch(info.getRswitch());

                m_ItemData.add(data);
                if (Logger.isDebug) {
                    Logger.debug(TAG,
                            "index=" + index + ", getPostID=" + info.getPostID()
                            + ", getUserID = " + info.getUserID() + ", getNickName = " + info.getNickName()
                            + ", getContent = " + info.getContent()
                            + ", getAgree = " + info.getAgreeNum() + ", getDisagree = " + info.getDisagreeNum()
                            + ", getcTime = " + info.getcTime() + ", getmTime = " + info.getmTime()
                            + ", getPoint = " + info.getPoint() + " ,getFlag = " + info.getFlag()
                            + ", getParentPostID = " + info.getParentPostID()
                            + ", replycount=" + info.getReplyCount());
                }

                index++;
            }

            // Only page types 4 and 25 prompt when the result is empty; other types show an empty
            // list silently.
            if ((pageInfo.getType() == 4 
                    || pageInfo.getType() == 25) 
                    && m_ItemData.size() == 0) {
                m_Controller.prompt(m_Context,"\u6ca1\u6709\u8bb0\u5f55\uff01");
            }

            // Passes the same list object to itself and to the controller, where the reply count
            // refresh reads it back.
            setRaorItemData(m_ItemData);    // 数据保存到RoarActivity中

            m_nFirstRoarPage = pageInfo.getFirstPage();
            m_nLastRoarPage = pageInfo.getLastPage();
            m_nCurRoarPageType = pageInfo.getType();
            // The controller keeps the page type too, so other roar views can see which page type
            // was loaded last.
            m_Controller.setCurRoarPageType(m_nCurRoarPageType);
            m_nRoarPageCount = pageInfo.getPageCount();

            // The list gets the page span and count for its own paging display.
            if (null != m_listView) {
                m_listView.setRoarPage(m_nFirstRoarPage, m_nLastRoarPage);
                m_listView.setRoarPageCount(m_nRoarPageCount);
            }
            if(Logger.isDebug){
                Logger.debug(TAG, "m_nFirstRoarPage = " + m_nFirstRoarPage + ", m_nLastRoarPage=" + m_nLastRoarPage
                        + " m_pageType = " + m_nCurRoarPageType + " m_pageCoutn = " + m_nRoarPageCount);
            }

            refresh();
        }
    }

    /**
     * Used after refreshData so a list that was not set up yet is created; an existing list is
     * left as it is.
     */
    public void refreshListView() { 
        if(m_listView == null){
            initListView();
        }
    }

    // 投诉、评论、回复需要更新同一条会话的反馈次数
    public void refreshReplyCount() {
        Logger.debug(TAG, "refreshReplyCount in");

        if (m_Controller.getRoarItemData().size() > m_Controller.getIndexOfCurPage()) {
            RoarItemData data = (RoarItemData) m_Controller.getRoarItemData().get(m_Controller.getIndexOfCurPage());
            Logger.debug(TAG, "refreshReplyCount before set, replyCount=" + data.getReplyCount() + "data=" + data);
            if (data != null) { 
                data.setReplyCount(data.getReplyCount()+1);
                Logger.debug(TAG, "refreshReplyCount after set, replyCount=" + data.getReplyCount() + "data=" + data);
            }
        }
        refresh();
    }

    /**
     * Hook for subclasses; this class does nothing here.
     */
    protected void setLayout(){

    }

    /**
     * Stores the list here and gives it to the controller; later code reads the controller's list,
     * not a separate copy in this class.
     */
    public void setRaorItemData(List a_ItemData) { // 将刷新后的数据先保存起来
        m_ItemData = a_ItemData;
        m_Controller.setRaorItemData(a_ItemData);    // 将得到的数据保存在RoarActivity中
    }

    /**
     * Must be called before initListView to have any effect.
     */
    public void setSearchView(){
        canSearch = true;
    }

    public void setTitle(){

    }

    /*
     * 视图控件有相应
     */
    protected void setupListen(){
        if(m_btnTitleReturn != null){
            m_btnTitleReturn.setOnClickListener(this);
        }
        if(m_btnTitleRefresh != null){
            m_btnTitleRefresh.setOnClickListener(this);
        }
        if(m_btnTitleWrite != null){
            m_btnTitleWrite.setOnClickListener(this);
        }
        if(m_btnTitleArrow != null){
            m_btnTitleArrow.setOnClickListener(this);
        }
    }

    /**
     * Order matters: rows are rebuilt first, the list is created if it was missing, and only then
     * is the pull-to-refresh state ended.
     */
    public void updateRoarInfo() {
        Logger.debug(TAG,"updateRoarInfo IN, ");
        refreshData();  // 刷新m_ItemData的值
        refreshListView();
        if(m_listView != null){
            m_listView.onRefreshComplete(null);
        }
    }   

    /**
     * Same steps as the roar title button in onClick, run from the popup menu.
     */
    private void onClickRoarRoar() {            // 咆哮视图
        Logger.debug(TAG,"onClickRoarRoar in");
        if (m_nState != RoarActivity.STATE_ROAR) {
            m_Controller.setIsRoarHotRoar(false);
            m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
            m_pageType = 0;

            if (MainController.getInstance().getNeedReqRoarInfo()) {
                m_Controller.reqSpecifyPage(m_curPage, m_pageType, 5);
            }
        }

        m_nState = RoarActivity.STATE_ROAR;
        m_Controller.setState(m_nState);
    }

    /**
     * Unlike the other sections this always switches, even from the group state, after asking the
     * controller for the user's groups and opening a loading dialog.
     */
    private void onClickRoarGroup() {                   // 进入咆吧视图
        Logger.debug(TAG,"onClickRoarGroup in");

        m_Controller.getRoarGroupByUId(1);

        m_Controller.askCreateLoadingDialog();
        m_Controller.onChangeView(new RoarGroupMainMyView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
    }

    /**
     * News requests page 1 with page type 40 and opens a loading dialog only when MainController
     * asks for roar info.
     */
    private void onClickRoarNews() {                    // 头条看点视图
        Logger.debug(TAG,"onClickRoarNews in");
        if (m_nState != RoarActivity.STATE_NEWS) {
            m_Controller.onChangeView(new RoarNewsView(m_Context, m_Controller, RoarActivity.STATE_NEWS));
            if (MainController.getInstance().getNeedReqRoarInfo()) {
                m_Controller.reqSpecifyPage(1, 40, 5);
                m_Controller.askCreateLoadingDialog();
            }
        }
        m_nState = RoarActivity.STATE_NEWS;
        m_Controller.setState(m_nState);
    }

    /**
     * Same steps as the honor title button in onClick.
     */
    private void onClickRoarHonor() {           // 荣誉室视图

        Logger.debug(TAG,"onClickRoarHonor in");
        if (m_nState != RoarActivity.STATE_HONOR) {
            m_Controller.onChangeView(new RoarHonorView(m_Context, m_Controller, RoarActivity.STATE_HONOR));
            m_pageType = 24;     // 24：荣誉室

            if (MainController.getInstance().getNeedReqRoarInfo()) {
                m_Controller.reqSpecifyPage(m_curPage, m_pageType, 5);
            }
        }

        m_nState = RoarActivity.STATE_HONOR;
        m_Controller.setState(m_nState);
    }

    /**
     * Same steps as the question title button in onClick.
     */
    private void onClickRoarAsk() {     // 进入问答区视图
        Logger.debug(TAG,"onClickRoarAsk in");
        if (m_nState != RoarActivity.STATE_IKNOW) {
            m_Controller.onChangeView(new RoarGftwView(m_Context, m_Controller, RoarActivity.STATE_IKNOW));
            m_pageType = 0;

            if (MainController.getInstance().getNeedReqRoarInfo()) {
                m_Controller.reqSpecifyPage(m_curPage, m_pageType, 5);
            }
        }

        m_nState = RoarActivity.STATE_IKNOW;
        m_Controller.setState(m_nState);
    }

    /*
     * 弹出视图切换菜单
     */
    private void showRoarSelectMenu() {
        if(Logger.isDebug){
            Logger.debug(TAG, "showRoarMoreMenu IN");
        }

        if (m_MenuViewDialog != null && m_MenuViewDialog.isShowing()) {
            m_MenuViewDialog.dismiss();
        }

        // The dialog is created on the controller activity, since a dialog needs an activity
        // context to get a window.
        m_MenuViewDialog = new Dialog(m_Controller, R.style.NoteAndMsgDialog);

        int screenWidth = JJDimen.m_nScreenWidth;
        int screenHeight = JJDimen.m_nScreenHeight;
        int menuWidth = MainController.getDimen(R.dimen.roar_main_menu_width);
        int menuItemCount = ROAR_MAIN_MENU.length;
        int menuItemHeight = MainController.getDimen(R.dimen.roar_main_menu_item_height);
        int menuItemFontSize = MainController.getDimen(R.dimen.roar_main_menu_item_fontsize);
        int menuSeperateHeight = MainController.getDimen(R.dimen.roar_main_menu_seperatorLine_height);
        int margin_top = MainController.getDimen(R.dimen.roar_main_menu_list_margin_bg_top);
        int margin_bottom = MainController.getDimen(R.dimen.roar_main_menu_list_margin_bg_bottom);

        Paint menuPaint = new Paint();
        menuPaint.setTextSize(menuItemFontSize);
        // Example: menu width 200 and a measured text width of 120 give a left padding of 40 for
        // every item.
        int padding_left = (menuWidth - (int)menuPaint.measureText(ROAR_MAIN_MENU[2])) / 2;
        int padding_top = 0;

        m_nMenuItems = new RoarMenuItems(m_Context, 
                0, 
                padding_top, 
                ROAR_MAIN_MENU, 
                menuItemCount, 
                menuWidth, 
                menuItemHeight, 
                menuItemFontSize, 
                padding_left, 
                menuSeperateHeight, 
                -1,         // color
                R.drawable.roar_main_menu_bg,
                R.drawable.roar_main_menu_seperator,
                true);

        if (m_MenuViewDialog != null) {
            if (m_nMenuItems != null) {
                m_nMenuItems.setOnClickListen(new RetryNoRegRetryListener(this));   // 添加监听，切换视图
                m_MenuViewDialog.setContentView(m_nMenuItems);
            }
            Window window = m_MenuViewDialog.getWindow();
            if (window != null) {
                // 修改弹出框位置
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                    lp.width = menuWidth;
                    // Separators sit only between items. Example: item height 40, separator 2,
                    // five items and margins of 10 and 10 give 42 * 5 - 2 + 20 = 228.
                    lp.height = (menuItemHeight+menuSeperateHeight) * menuItemCount - menuSeperateHeight + margin_top + margin_bottom;
                    lp.x = (screenHeight - lp.width) / 2;       // 横屏，所以x=(Height-lp.width)/2

                    RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.shuoshuo_title_layout);
                    
                    // Stays 0 when the title layout is missing or has not been laid out yet, which
                    // pulls the menu up by the full top margin dimension.
                    int nBottomBtnLayoutHeight = 0;
                    if (titleLayout != null) {
                        nBottomBtnLayoutHeight = titleLayout.getHeight();
                    }
                    lp.y = nBottomBtnLayoutHeight - MainController.getDimen(R.dimen.roar_main_menu_margin_top);

                    Logger.debug(TAG, "showRoarMoreMenu lp.y=" + lp.y + "lp.height=" + lp.height + ", nBottomBtnLayoutHeight=" + nBottomBtnLayoutHeight);

                    // Applies the changed attributes straight to the dialog's window before it is
                    // shown.
                    m_MenuViewDialog.onWindowAttributesChanged(lp);
                }
            }

            m_MenuViewDialog.setCanceledOnTouchOutside(true);
            m_MenuViewDialog.show();
        }
    }

	/**
	 * Rows of the list: built by the owner's getListView.
	 */
	private class RoarListAdapter extends BaseAdapter {
		private final RoarPullListBaseView m_Owner;

		RoarListAdapter(RoarPullListBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public int getCount() {
			return m_Owner.getListCount();
		}

		@Override
		public Object getItem(int position) {
			// Items are identified by position alone; the row data stays in the owner's list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return m_Owner.getListView(position, convertView, parent);
		}
	}

    /**
     * The row at nIndex becomes the current post: its index, id and poster go to the controller,
     * where the reply and action requests read them.
     */
    void onSelectRoarItem(int nIndex) {
        m_nIndexOfCurPage = nIndex;
        m_Controller.setIndexOfCurPage(nIndex);
        if (nIndex < m_ItemData.size()) {
            RoarItemData data = m_ItemData.get(nIndex);
            if (data != null) {
                m_Controller.setRoarPostID(data.getPostID());
                m_Controller.setRoarPosterId(data.getUserId());
            }
        }
    }

    /**
     * A roar row's clicks: the title click selects the row, then the view handles the click.
     */
    private class ModifyNameConfirmListener implements OnClickRoarItemListener {
        private final RoarPullListBaseView m_Owner;

        ModifyNameConfirmListener(RoarPullListBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClickRoarItem(View v, int nType) {
            if (nType == RoarItemView.TYPE_BTN_TITLE) {
                m_Owner.onSelectRoarItem(((RoarItemView) v).getIndex());
            }
            m_Owner.onClickRoarItem(v, nType);
        }
    }

    /**
     * The list's search row opens the search screen.
     */
    private class RetryNoRegCancelDialogListener implements PullToRefreshListView.OnDoSearchListener {
        private final RoarPullListBaseView m_Owner;

        RetryNoRegCancelDialogListener(RoarPullListBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void doSearch() {
            m_Owner.m_Controller.onChangeView(new RoarRoarSearchView(m_Owner.m_Context, m_Owner.m_Controller, m_Owner.m_nState));
        }
    }

    /**
     * Scrolling past the list's end asks the next page.
     */
    private class RegisterTryGameDismissListener implements PullToRefreshListView.OnNextPageListener {
        private final RoarPullListBaseView m_Owner;

        RegisterTryGameDismissListener(RoarPullListBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onNextPage() {
            m_Owner.onNextPageProcess();
        }
    }

    /**
     * Scrolling above the list's start asks the previous page.
     */
    private class RegisterTryGameCancelListener implements PullToRefreshListView.OnPrePageListener {
        private final RoarPullListBaseView m_Owner;

        RegisterTryGameCancelListener(RoarPullListBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onPrePage() {
            m_Owner.onPrePageProcess();
        }
    }

    /**
     * The title menu's items switch the roar screen.
     */
    private class RetryNoRegRetryListener implements OnClickRoarMenuItemListener {
        private final RoarPullListBaseView m_Owner;

        RetryNoRegRetryListener(RoarPullListBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClickRoarMenuItem(RoarMenuItems menuitems, int type) {
            m_Owner.onClickRoarMenuItem(menuitems, type);
        }
    }
}
