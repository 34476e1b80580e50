/*
 * Shows the roar group lists: it turns the group page held by RoarData into RoarGroupItemData rows
 * and shows them in a ListView with a paging footer. Taps on those rows, the top buttons and the
 * title menu become RoarActivity requests or view switches. Results come back through handleEvent:
 * a page-info event rebuilds the rows via updateRoarInfo, and a group-action event is read against
 * the controller's current action to update the selected row or switch view. m_nIndexOfCurPage
 * holds the selected row, which the row click listener sets before the join, quit or dissolve code
 * reads it. A next page is asked by an upward swipe while the scroll listener reports the list's
 * end, or by a tap on the footer text.
 */
package cn.jj.mobile.common.roar.view;

import android.widget.BaseAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.mobile.common.roar.common.RoarGroupItemView;
import cn.jj.mobile.common.roar.common.RoarGroupItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarMenuItems;
import cn.jj.mobile.common.roar.common.RoarMenuItems.OnClickRoarMenuItemListener;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJTheme;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.RoarGroupInfoBean;
import cn.jj.service.data.model.RoarGroupPageInfo;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarGroupChangeInfoEvent;
import cn.jj.service.events.lobby.RoarGroupCommonEvent;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the top buttons, as the item listener for group rows and as
 * the menu listener; all three paths end in RoarActivity calls.
 */
public class RoarGroupMainBaseView extends RoarBaseView implements View.OnClickListener, OnClickRoarItemListener, OnClickRoarMenuItemListener {

    // 常量
    private static final String TAG = "RoarGroupMainBaseView";

    int mCurrentScrollState;

    protected Context m_Context = null;
    /**
     * Every request, prompt, loading dialog and view switch goes through this activity; the
     * constructor calls it at once, so it must be given.
     */
    protected RoarActivity m_Controller = null;
    
    /**
     * Any of these stays null when the current layout lacks its id; setupListen checks each one
     * before wiring it.
     */
    protected Button m_btnRoarGroupMy = null;
    protected Button m_btnRoarGroupRank = null;
    protected Button m_btnRoarGroupAdd = null;
    protected Button m_btnRoarGroupReturn = null;
    protected Button m_btnRoarGroupApply = null;
    RelativeLayout m_btnTitleArrow = null;

    /**
     * Filled from RoarGroupPageInfo in refreshData; onNextPageProcess compares m_nLastRoarPage
     * with m_nRoarPageCount, so with 2 of 3 pages loaded the next request asks page 3, and with 3
     * of 3 it shows the end prompt.
     */
    protected int m_nFirstRoarPage = 0;
    protected int m_nLastRoarPage = 0;
    protected int m_nCurRoarPageType = 0;
    protected int m_nRoarPageCount = 0;
    /**
     * Index of the row last tapped in the list, not a page number; RoarGroupItemClickListener sets
     * it, and each join, quit or dissolve branch checks it against m_ItemData's size before
     * reading.
     */
    protected int m_nIndexOfCurPage = 0;

    protected LayoutInflater mInflater;
    
    /**
     * The footer shows either the tappable more text or the loading text with progress;
     * onNextPageProcess hides all of it when no page is left, and updateRoarInfo sets it again
     * after data arrives.
     */
    protected RelativeLayout  mRefreshFooterView;
    protected ProgressBar mRefreshViewFooterProgress;
    protected TextView  mRefreshViewFooterText;
    protected TextView  mLoadingViewFooterText;

    protected ListView m_listView = null;

    // 群组列表数据
    List m_ItemData = new ArrayList();

	/**
	 * Replaced by the constructor's state; compared with the RoarActivity STATE constants to skip
	 * switching to the screen already shown, and passed to each new row view.
	 */
	protected int m_nState = 5;

    /**
     * Replaced by initRemindData with the list the service returns.
     */
    protected List m_MsgList= new ArrayList();

    // 上下滑动的翻页标识，已经发送翻页协议为false，未发送翻页协议为true;
    boolean m_bEnableNextPage = false;
    /**
     * Y of the last ACTION_DOWN; -1 until the first press.
     */
    private int mLastMotionY = -1;
    /**
     * Swipe threshold, one eighth of the screen height read when the view is built: on a
     * 1280-pixel-high screen it is 160 pixels.
     */
    private final int MOVE_DISTENCE = JJDimen.m_nScreenHeight / 8;
    
    /**
     * Kept so showRoarSelectMenu can close a menu still open before building a new one, and so
     * onDetachedFromWindow can close it.
     */
    Dialog m_MenuViewDialog = null;          // 菜单
    private RoarMenuItems m_nMenuItems = null;
    private AlertDialog m_DeleteDialog = null;
    
    /**
     * Text box of the latest join-request dialog; RoarGroupApplySendListener reads the message
     * from it.
     */
    EditText m_edTableId = null;

    /**
     * Latest join-request dialog, held so onDetachedFromWindow can dismiss it.
     */
    private AlertDialog m_dialog = null;

    /**
     * Set true in dispatchTouchEvent when a swipe inside the list passes the threshold; index
     * counts ACTION_MOVE events since the last press.
     */
    boolean m_nNeedUpdateflag = false;
    int index = 0;

    /**
     * RoarGroupMainBaseView
     * @param context
     * @param controller
     * @param state  按钮状态
     */
    public RoarGroupMainBaseView(final Context context, final RoarActivity controller, final int state) {
        super(context);

        m_Context = context;
        m_Controller = controller;
        m_nState = state;
        // The state reaches the controller as soon as the view is built; onWindowVisibilityChanged
        // sends it again each time the view becomes visible.
        m_Controller.setState(m_nState);    // 设置状态
    }
    
    // 海浪退群确认弹出框
    private void askDeleteGroup() {
        // Without a roar activity no dialog is built. The message is set only when the selected
        // row exists, so an out-of-range index gives a dialog with title and buttons only; any
        // exception from building or showing it is printed and swallowed.
        if (MainController.getInstance().getRoarActivity() == null) {
            return;
        }
        try {
            m_DeleteDialog = new AlertDialog.Builder(m_Context).create();
            m_DeleteDialog.setTitle(m_Context.getString(R.string.prompt));
            if (m_ItemData.size() != 0) {
                if(m_ItemData.size() > m_nIndexOfCurPage) {
                    RoarGroupItemData nItemData = (RoarGroupItemData) m_ItemData.get(m_nIndexOfCurPage);
                    m_DeleteDialog.setMessage("您真的需要退出 "+ nItemData.getGroupName() +" 咆吧吗？");
                }
            }
            m_DeleteDialog.setButton(m_Context.getString(R.string.ok), new RoarGroupQuitConfirmListener(this));
            m_DeleteDialog.setButton2(m_Context.getString(R.string.cancel), new RoarGroupQuitCancelListener(this));
            m_DeleteDialog.setCancelable(true);
            m_DeleteDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Must run before setAdapter in initListView: adding the footer first makes the ListView wrap
     * RoarListAdapter in a HeaderViewListAdapter, which refresh casts to. The progress bar starts
     * hidden and the more text gets the paging click listener.
     */
    private void initFooterView() {
        Logger.log(TAG, "initFooterView IN");
        mRefreshFooterView = (RelativeLayout) mInflater.inflate(R.layout.roar_listfooterrefresh, null, false);

        mRefreshViewFooterText = (TextView) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_text);
        mRefreshViewFooterProgress = (ProgressBar) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_progress);
        mLoadingViewFooterText = (TextView)mRefreshFooterView.findViewById(R.id.pull_to_footer_loading_text);
        mRefreshViewFooterProgress.setVisibility(View.GONE);
        m_listView.addFooterView(mRefreshFooterView);
        mRefreshViewFooterText.setOnClickListener(new RoarGroupFooterClickListener(this));
    }

    /**
     * Switches to RoarGftwView only when another screen is showing, asks page data only when
     * MainController says roar info is needed, and records the state either way.
     */
    private void onClickRoarAsk() {
        Logger.log(TAG,"onClickRoarAsk in");

        if (m_nState != RoarActivity.STATE_IKNOW) {
            m_Controller.onChangeView(new RoarGftwView(m_Context, m_Controller, RoarActivity.STATE_IKNOW));

            if(MainController.getInstance().getNeedReqRoarInfo()) {
                // 请求当前页数据
                m_Controller.reqSpecifyPage(1, 0, 5);
            }
        }

        m_nState = RoarActivity.STATE_IKNOW;
        m_Controller.setState(m_nState); // 重新设置状态
    }

    /**
     * Unlike the other menu handlers it leaves m_nState alone and calls no setState; the new
     * RoarGroupMainMyView's constructor sends STATE_GROUP to the controller. Page 1 is requested
     * and the loading dialog shown before the switch.
     */
    private void onClickRoarGroup() {
        Logger.log(TAG,"onClickRoarGroup in");
        
        if (m_nState != RoarActivity.STATE_GROUP) {
            // 跳转到群组界面
            m_Controller.getRoarGroupByUId(1);
            m_Controller.askCreateLoadingDialog();
            m_Controller.onChangeView(new RoarGroupMainMyView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
        }
    }

    /**
     * Same pattern as onClickRoarAsk with another page-request argument; the view is switched
     * before the request.
     */
    private void onClickRoarHonor() {
        Logger.log(TAG,"onClickRoarHonor in");

        if (m_nState != RoarActivity.STATE_HONOR) {
            m_Controller.onChangeView(new RoarHonorView(m_Context, m_Controller, RoarActivity.STATE_HONOR));

            if(MainController.getInstance().getNeedReqRoarInfo()) {
                // 请求当前页数据
                m_Controller.reqSpecifyPage(1, 24, 5); // 前提是先显示界面
            }
        }

        m_nState = RoarActivity.STATE_HONOR;
        m_Controller.setState(m_nState); // 重新设置状态
    }

    /**
     * Also shows the loading dialog, but only when the page request is actually made.
     */
    private void onClickRoarNews() {
        Logger.log(TAG,"onClickRoarNews in");

        if (m_nState != RoarActivity.STATE_NEWS) {
            // 跳转到新闻界面
            m_Controller.onChangeView(new RoarNewsView(m_Context, m_Controller, RoarActivity.STATE_NEWS));

            if(MainController.getInstance().getNeedReqRoarInfo()) {
                // 请求当前页数据
                m_Controller.reqSpecifyPage(1, 40, 5); // 前提是先显示界面
                m_Controller.askCreateLoadingDialog();
            }
        }

        m_nState = RoarActivity.STATE_NEWS;
        m_Controller.setState(m_nState); // 重新设置状态
    }

    /**
     * Clears the controller's hot-roar flag before the switch, and only when coming from another
     * screen.
     */
    private void onClickRoarRoar() {
        Logger.log(TAG,"onClickRoarRoar in");

        if (m_nState != RoarActivity.STATE_ROAR) {
            // 海浪界面
            m_Controller.setIsRoarHotRoar(false);
            m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));

            if(MainController.getInstance().getNeedReqRoarInfo()) {
                // 请求当前页数据
                m_Controller.reqSpecifyPage(1, 0, 5); // 前提是先显示界面
            }
        }

        m_nState = RoarActivity.STATE_ROAR;
        m_Controller.setState(m_nState); // 重新设置状态
    }

    // 滚动条复位
    private void resetScroll() {
        // Attaches a fresh scroll listener on each call, replacing any earlier one, so
        // m_bEnableNextPage follows the current list; nothing happens if the layout has no such
        // list.
        ListView lv = (ListView) findViewById(R.id.roarListView_nopull);
        if (lv != null) {
            lv.setOnScrollListener(new RoarGroupScrollListener(this));
        }
    }

    // 创建自由格式对话框  申请入群信息
    private void showEditDialog(String nMsg) {
        
        // The builder takes MainController's roar activity as context rather than m_Context, and a
        // null message leaves the dialog without body text.
        AlertDialog.Builder builer = new AlertDialog.Builder(MainController.getInstance().getRoarActivity());
        builer.setTitle(m_Context.getString(R.string.prompt));
        if (nMsg != null) {
            builer.setMessage(nMsg);
        }
        
        m_edTableId = new EditText(getContext());
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen edit box; the
        // filter caps the typed message at 100 characters.
        m_edTableId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        m_edTableId.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        builer.setView(m_edTableId);// 添加EditText到对话框中

        builer.setNegativeButton("取消", new RoarGroupApplyCancelListener(this));
        builer.setPositiveButton("发送", new RoarGroupApplySendListener(this));
        m_dialog =  builer.create();
        m_dialog.show();
    }

    // 触摸屏幕
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracks vertical swipes without consuming them: every event still goes to super, so the
        // list keeps scrolling normally.
        int y = (int) ev.getY();
        int x = (int) ev.getX();  
        Logger.log(TAG,"dispatchTouchEvent in y= " + y+ ", event.getAction()="+ev.getAction());
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 记录按下位置
            mLastMotionY = y;  
            index=0;
            break;
        case MotionEvent.ACTION_MOVE:
            // 记录移动次数
            index++;
            break;
        case MotionEvent.ACTION_UP:
            // 在列表区域内滑动超过指定距离时标记需要刷新
            ListView nListView = (ListView)findViewById(R.id.roarListView_nopull);
            // The release point must lie strictly inside the list's bounds and be more than
            // MOVE_DISTENCE away vertically, in either direction, from the press.
            if (x > nListView.getLeft() && x < nListView.getRight() && y > nListView.getTop() && y < nListView.getBottom()
                    && (mLastMotionY - y > MOVE_DISTENCE || y - mLastMotionY > MOVE_DISTENCE)) {
                m_nNeedUpdateflag = true;
            }

            // 向上滑动超过指定距离时翻到下一页
            if (mLastMotionY > y) {
                // With a 160-pixel threshold, pressed at y=900 and released at y=700 gives 200, so
                // the next page is asked if the scroll listener saw the list's end. The flag is
                // cleared first so a second swipe before the next scroll callback does not ask
                // again.
                if ((mLastMotionY - y) > MOVE_DISTENCE && m_bEnableNextPage) {
                    Logger.log("RoarGroupMainBaseView", "------2-----");
                    m_bEnableNextPage = false;
                    onNextPageProcess();
                }
            }
            break;
        }
 
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Logger.log(TAG,"onWindowVisibilityChanged IN, visibility="+visibility);
        super.onWindowVisibilityChanged(visibility);
        // When the view becomes visible again the controller's state is restored to this view's
        // and the adapter redraws from m_ItemData; no new data is requested.
        if (visibility == View.VISIBLE) {
            m_Controller.setState(m_nState); // 重新设置状态
            refresh();
        }
    }

    /**
     * Reads the result of the last group action. Return code 0 picks a branch by the controller's
     * current action: 1, 2, 10 or 11, and any other action does nothing. Code 301 with a reason
     * shows that reason. Anything else, including 301 without a reason, shows the unknown-error
     * prompt.
     */
    public void doGroupActionCommonBack(RoarGroupCommonEvent ev){
        int nRet = ev.getRet();
        if (Logger.debug) {
            Logger.log(TAG, "nRet = " + nRet);
        }
        
        if (nRet == 0) {
            if (1 == m_Controller.getGroupCurAction()) {
                // 加入或添加
                if (m_ItemData.size() != 0) {
                    if(m_ItemData.size() > m_nIndexOfCurPage) {
                        RoarGroupItemData nItemData = (RoarGroupItemData) m_ItemData.get(m_nIndexOfCurPage);
                        
                        // Filter 0 marks the row as joined (add 0) and redraws it locally without
                        // a new request; filter 10 leaves the row unchanged and only says the
                        // request awaits review; other filter values give no prompt.
                        if (0 == nItemData.getFilter()) {
                            nItemData.setAdd(0);
                            refresh(); //刷新数据减少协议
                            m_Controller.prompt(getContext(), "加入成功！");
                        }else if (10 == nItemData.getFilter()) {
                            m_Controller.prompt(getContext(), "请求已发送，请等待审核！");
                        }
                    }
                }

            }else if (2 == m_Controller.getGroupCurAction()) {
                // 退出群
                
                if (m_ItemData.size() != 0) {
                    if(m_ItemData.size() > m_nIndexOfCurPage) {
                        RoarGroupItemData nItemData = (RoarGroupItemData) m_ItemData.get(m_nIndexOfCurPage);
                        
                        // Marks the row as not joined (add 1) locally; the success prompt is shown
                        // even when the selected row is out of range.
                        nItemData.setAdd(1);
                        refresh(); //刷新数据减少协议
                    }
                }
                m_Controller.prompt(getContext(), "退吧成功！");
            }else if (10 == m_Controller.getGroupCurAction()) {
                // 解散群
                
                if (m_ItemData.size() != 0) {
                    if(m_ItemData.size() > m_nIndexOfCurPage) {
                        RoarGroupItemData nItemData = (RoarGroupItemData) m_ItemData.get(m_nIndexOfCurPage);
                        
                        // The dissolved group is dropped by asking page 1 again rather than by
                        // editing the row; the prompt reads the row's name, id and owner before
                        // new data replaces it.
                        onPrePageProcess(); //刷新数据
                        m_Controller.prompt(getContext(), nItemData.getGroupName() + "（" + nItemData.getGroupId() + "）已被吧主" + nItemData.getUserName() + "解散了！");
                    }
                }
                
                
            }else if(11 == m_Controller.getGroupCurAction()) {
                
                m_Controller.onChangeView(new RoarGroupApplyView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
            }
        }
        else if (nRet == 301 && ev.getReason() != null) {
            m_Controller.prompt(getContext(), ev.getReason());
        }
        else
        {
            //提示未知错误
            m_Controller.prompt(getContext(), "未知错误!");
        }

    }

    // 查找界面控件
    protected void findViews() {
        // setTitleContent runs before the lookups; any button missing from the current layout
        // stays null.
        setTitleContent();
        m_btnRoarGroupMy = (Button) findViewById(R.id.roar_group_top_btn_my);
        m_btnRoarGroupRank = (Button) findViewById(R.id.roar_group_top_btn_rank);
        m_btnRoarGroupAdd = (Button) findViewById(R.id.roar_group_top_btn_add);
        m_btnRoarGroupReturn = (Button) findViewById(R.id.roar_group_return);
        m_btnRoarGroupApply = (Button) findViewById(R.id.roar_group_apply);
        m_btnTitleArrow = (RelativeLayout) findViewById(R.id.roar_title_content);
    }

    /**
     * Returns null while m_ItemData is empty or the item at position is null. A recycled
     * convertView is cast to RoarGroupItemView; a new one is built with the current state and its
     * own row click listener. The index is set on every bind because the click listener reads it
     * to find the selected group.
     */
    public View getListView(int position, View convertView, ViewGroup parent) {
        if (Logger.debug) {
            Logger.log(TAG,"getView IN, position=" + position + ", convertView=" + convertView);
        }

		if (m_ItemData.size() != 0 ) {
            Logger.log(TAG,"getView IN 1");
		
            // 正常显示
            RoarGroupItemData nItemData = (RoarGroupItemData)m_ItemData.get(position);

            if (nItemData == null) {
                return null;
            }

            RoarGroupItemView nItemView = null;

            if (convertView == null) {
                // 创建一个群组项view
                nItemView = new RoarGroupItemView(m_Context, m_nState);
                nItemView.setOnClickListen(new RoarGroupItemClickListener(this));
            }
            else {
                nItemView = (RoarGroupItemView) convertView;
            }
            
            nItemView.setIndex(position);
            nItemView.setGroupName(nItemData.getGroupName()); //群名
            nItemView.setGroupNum(nItemData.getNum()); //人数
            nItemView.setGroupCreateName(nItemData.getUserName()); //吧主
            
            // The second argument is true while the member count is below the allowed maximum: 49
            // of 50 gives true, 50 of 50 false.
            nItemView.setGroupAddOrDelete(nItemData.getAdd() , nItemData.getNum() < nItemData.getAllow());  //加入状态及是否未满
            
            nItemView.setGroupImage(nItemData.getUserid()); //群组头像
            
            return nItemView;
        }

        return null;
	}

    // 获取页类型
    public int getPageType() {
        // Returns m_nCurRoarPageType, which this class never assigns after its initial 0.
        return m_nCurRoarPageType;
    }
    
    // 获取内部数据
    public List getRoarGroupItemData() {
        // Returns the live list, not a copy; changes made through it show on the next refresh.
        return m_ItemData;
    }
    
    @Override
    public void handleEvent(IJJEvent event) {
        // The progress dialog is closed for every event, even one that neither branch handles.
        m_Controller.showProgressDialog(false);     // 关闭进度框
        
        if(event instanceof RoarGroupChangeInfoEvent)
        {
            RoarGroupChangeInfoEvent ev = (RoarGroupChangeInfoEvent)event;
            boolean bSuccess = ev.isSuccess();
            int nNotice = ev.getCode();
            
            Logger.log(TAG, "RoarGroupChangeInfoEvent IN, ret="+ev.isSuccess()+", code="+nNotice+", getMsg="+ev.getMsg());
            
            if (bSuccess) {
                // On success the page info in RoarData is rebuilt into rows; on failure, code 301
                // with a message shows that message, and any other failure shows the no-page-info
                // string.
                updateRoarInfo();
            } else {
                if (nNotice == 301 && ev.getMsg() != null) {
                    m_Controller.prompt(getContext(), ev.getMsg());
                }else {
                    m_Controller.prompt(m_Context, m_Context.getString(R.string.roar_no_pageinfo));
                }
            }
        }else if(event instanceof RoarGroupCommonEvent) { //群组操作
            doGroupActionCommonBack((RoarGroupCommonEvent)event);
        }
    }

    // 初始化背景
    protected void initBackground() {
        // 设置背景
        
        if (JJUtil.isSupportWholeTheme()) {
            // Both branches set the same drawable, but with whole-theme support its id is first
            // mapped through JJTheme; a layout without the frame id keeps its background.
            RelativeLayout topandbottomLayout = (RelativeLayout) findViewById(R.id.common_main_frame_main_layout);
            if (topandbottomLayout != null) {
                topandbottomLayout.setBackgroundResource(JJTheme.getImgId(R.drawable.common_bg_normal));
            }
        } else {
            RelativeLayout topandbottomLayout = (RelativeLayout) findViewById(R.id.common_main_frame_main_layout);
            if (topandbottomLayout != null) {
                topandbottomLayout.setBackgroundResource(R.drawable.common_bg_normal);
            }
        }
    }

    public void initListView() {
        // A list is set up only when the layout has roarListView_nopull; otherwise m_listView
        // stays null and refresh does nothing.
        m_listView = (ListView) findViewById(R.id.roarListView_nopull);
        if(m_listView != null){
            initFooterView();

            m_listView.setAdapter(new RoarListAdapter(this));
            // 去掉分割线
            m_listView.setDividerHeight(0);
            // 设置cacheColorHint为透明色，可以解决Android
            // ListView在滚动时背景产生黑色的问题
            m_listView.setCacheColorHint(0);

            // The list itself takes no focus or clicks; each row's buttons report through
            // RoarGroupItemClickListener.
            m_listView.setFocusable(false);
            m_listView.setFocusableInTouchMode(false);
            // 不可点击
            m_listView.setClickable(false);

            // 定位当前显示的listView的位置
            m_listView.setSelection(0);
        }
    }

    protected void initRemindData() {
        // 获得提醒数据
        m_MsgList = JJServiceInterface.getInstance().askGetRoarGroupDisMessage();
        Logger.log(TAG, "initRemindData(), m_MsgList=" + m_MsgList);
    }

    @Override
    public void onClick(View v) {
        if (Logger.debug) {
            Logger.log(TAG,"onClick IN, id=" + v.getId());
        }
        
        // The my-groups and rank buttons send their page-1 request and show the loading dialog
        // before switching view; the add and apply buttons switch view without a request, and the
        // return button asks the controller to go up.
        if (v.getId() == R.id.roar_group_top_btn_my) {
            // 我的群组
            m_Controller.getRoarGroupByUId(1);
            m_Controller.askCreateLoadingDialog();
            m_Controller.onChangeView(new RoarGroupMainMyView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
        }
        else if (v.getId() == R.id.roar_group_top_btn_rank) {
            // 人气排行
            m_Controller.getGroupPopList(1);
            m_Controller.askCreateLoadingDialog();
            m_Controller.onChangeView(new RoarGroupMainRankView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
        }
        else if (v.getId() == R.id.roar_group_top_btn_add) {
            // 跳转到添加界面
            m_Controller.onChangeView(new RoarGroupMainAddView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
        }
        else if (v.getId() == R.id.roar_group_return) {
            //退回到上一层按钮
            m_Controller.askReturnUpper();
        }
        else if (v.getId() == R.id.roar_group_apply) {
            //申请入群说明按钮
            m_Controller.onChangeView(new RoarGroupIntroView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
        }
        else if (v.getId() == R.id.roar_title_content) {
            // 总的海浪下拉菜单列表
            showRoarSelectMenu();
        }
    }
    
    @Override
    public void onClickRoarItem(View v, int nPageViewType) {
        // When called through RoarGroupItemClickListener, m_nIndexOfCurPage has already been set
        // to the tapped row. For the reply button only state 3 is handled here, with a prompt that
        // depends on whether the controller says the user owns the group; opening the board is
        // left to that listener.
        Logger.log(TAG,"onClickRoarItem IN ShuoShuo");
        switch (nPageViewType) 
        {
            case RoarGroupItemView.TYPE_BTN_REPLY:
            {
                if (m_ItemData.size() != 0) {
                    if(m_ItemData.size() > m_nIndexOfCurPage) {
                        RoarGroupItemData nItemData = (RoarGroupItemData) m_ItemData.get(m_nIndexOfCurPage);
                            
                            Logger.log(TAG, "onClickRoarItem IN, nItemData.getState() = "+ nItemData.getState());
                        if (3 == nItemData.getState()) {
                            if (!m_Controller.getGroupOwnerIsMyselfFlag()) {
                                m_Controller.prompt(getContext(), nItemData.getGroupName() + "（" + nItemData.getGroupId() + "）已被吧主" + nItemData.getUserName() + "解散了！");
                            } else {
                                m_Controller.prompt(getContext(), "此群已被您解散！");
                            }
                        }
                    }
                }
                break;
            
            }
            case RoarGroupItemView.TYPE_BTN_ADD:
            {
                // Anonymous users get the prompt and no dialog.
                if (m_Controller.getIsAnonyMouse()) {      // 匿名用户无此权限
                    
                    m_Controller.prompt(getContext(), "匿名用户无此权限，快注册一个账号吧。");
                    
                    break;
                }
                
                if (m_ItemData.size() != 0) {
                    if(m_ItemData.size() > m_nIndexOfCurPage) {
                        
                        RoarGroupItemData nItemData = (RoarGroupItemData) m_ItemData.get(m_nIndexOfCurPage);
                        
                        // add 0 means already joined, so the button offers quitting; add 1 means
                        // not joined, so it opens the join-request dialog; other values do
                        // nothing.
                        int nIsExist = nItemData.getAdd();
                        
                        if (0 == nIsExist) {
                            //退出群
                            askDeleteGroup();
                        }else if (1 == nIsExist) {
                            //申请入群
                            showEditDialog("您将申请加入咆吧"+ nItemData.getGroupName() +"("+ nItemData.getGroupId() +"),吧主"+ nItemData.getUserName() + ")需要验证您的身份，请输入请求信息：");
                        }
                        
                    }
                }
            
                break;
            
            }
            default:
                break;
        }
    }
    
    @Override
    public void onClickRoarMenuItem(RoarMenuItems a_ViewObject, int a_nTpye) {
        if (Logger.debug) {
            Logger.log(TAG,"onClickRoarMenuItem IN, a_nTpye = "+ a_nTpye);
        }

        // Maps the five menu item types in order to the roar, group, news, honor and ask screens;
        // other types are ignored.
        switch (a_nTpye) {
        case RoarMenuItems.TYPE_BTN_MENU_ITEM_1:
            // 海浪
            Logger.log(TAG,"onClick IN, TYPE_BTN_MENU_ITEM_1");
            onClickRoarRoar();
            break;
        case RoarMenuItems.TYPE_BTN_MENU_ITEM_2:
            // 群组
            Logger.log(TAG,"onClick IN, TYPE_BTN_MENU_ITEM_2");
            onClickRoarGroup();
            break;
        case RoarMenuItems.TYPE_BTN_MENU_ITEM_3:
            // 新闻
            Logger.log(TAG,"onClick IN, TYPE_BTN_MENU_ITEM_3");
            onClickRoarNews();
            break;
        case RoarMenuItems.TYPE_BTN_MENU_ITEM_4:
            // 荣誉榜
            Logger.log(TAG,"onClick IN, TYPE_BTN_MENU_ITEM_4");
            onClickRoarHonor();

            break;
        case RoarMenuItems.TYPE_BTN_MENU_ITEM_5:
            // 问面
            Logger.log(TAG,"onClick IN, TYPE_BTN_MENU_ITEM_5");
            onClickRoarAsk();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log(TAG, "onDetachedFromWindow IN");
        
        // Closes each dialog this view opened so none stays up after the view is detached;
        // m_dialog is dismissed whether or not it is showing, the other two only when showing.
        if (null != m_dialog) {
            m_dialog.dismiss();
        }
        
        if (m_DeleteDialog != null && m_DeleteDialog.isShowing()) {
            m_DeleteDialog.dismiss();
        }
        
        if (m_MenuViewDialog != null) {
           if (m_MenuViewDialog.isShowing()) {
               m_MenuViewDialog.dismiss();
           }
        }
    }
    
    protected void onNextPageProcess() {
        Logger.log(TAG, "onNextPageProcess()");
        // Asks the page after the last one loaded, e.g. page 3 when 2 of 3 are loaded; otherwise
        // it prompts that the end is reached and hides the whole footer. The request always goes
        // through getRoarGroupByUId.
        if (m_nLastRoarPage < m_nRoarPageCount) {
            // 下一页请求数据
            m_Controller.getRoarGroupByUId(m_nLastRoarPage+1);
        } else {
            m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_already_end_page));
            mRefreshFooterView.setVisibility(View.GONE);
            mRefreshViewFooterProgress.setVisibility(View.GONE);
            mRefreshViewFooterText.setVisibility(View.GONE);
            mLoadingViewFooterText.setVisibility(View.GONE);
        }
    }

    // 前一页
    protected void onPrePageProcess() {
        Logger.log(TAG, "onPrePageProcess()");

        // Always requests page 1, which restarts the list.
        m_Controller.getRoarGroupByUId(1);
    }

    // 刷新显示
    public void refresh() {
        Logger.log(TAG, "refresh() flag="+(m_listView!=null));
        // Does nothing before initListView has found a list. The cast relies on the footer having
        // been added before setAdapter, which wraps the adapter.
        if(m_listView!=null){
            Logger.log(TAG, "refresh() 1");
            RoarListAdapter adapter = (RoarListAdapter)((HeaderViewListAdapter)m_listView.getAdapter()).getWrappedAdapter();
            if(adapter!=null){
                Logger.log(TAG, "refresh() 2");
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    // 刷新群组数据
    public void refreshData() {
        Logger.log(TAG,"refreshData");
        
        // Rebuilds rows from the shared RoarGroupPageInfo; if RoarData holds none, nothing
        // changes, not even the paging fields.
        RoarGroupPageInfo roarGroupPageInfo = RoarData.getInstance().getRoarGroupPageInfo();
        if (roarGroupPageInfo != null) {

            // 取群组信息列表
            List nRoarInfoList = null;
            // With the add-info flag set, the page's entries are appended after the existing rows;
            // otherwise the old rows are cleared and replaced by the main list.
            if(roarGroupPageInfo.getAddInfoListFlag()) {
                nRoarInfoList = roarGroupPageInfo.getRoarGroupAddInfoList();

            } else {
                nRoarInfoList = roarGroupPageInfo.getRoarGroupInfoList();
                m_ItemData.clear(); // 清空旧数据
            }

            RoarGroupItemData nItemData = null;
            int nSize = 0; // 群组个数

            nSize = nRoarInfoList.size();
            for(int i = 0; i < nSize; i++) {
                nItemData = new RoarGroupItemData();
                RoarGroupInfoBean roarInfo = (RoarGroupInfoBean)nRoarInfoList.get(i);

                // 填充数据显示
                int m_nIndex = i; // 索引
                
                int m_strGroupId = roarInfo.getGroupId(); //群tableId
                String m_strGroupName = roarInfo.getGroupName(); //群名称
                int m_strGroupFace = roarInfo.getUserid(); //群头像
                String m_strCreateName = roarInfo.getUserName(); //创建人昵称
                String m_strCreateDate = roarInfo.getCreateDate(); //创建日期
                String m_strCreateTime = roarInfo.getCreateTime(); //创建时间
                String m_strNotice = roarInfo.getIntroduce();                  //简介
                int m_nLevel = roarInfo.getLevel(); //等级
                int m_nAllow = roarInfo.getAllow(); //最大允许人数
                int m_nState = roarInfo.getState(); //群当前的状态
                int m_nFilter = roarInfo.getFilter();  //是否需要验证
                int m_nNum = roarInfo.getNum();       //群人数
                String m_strNoticeMsg = roarInfo.getNotice(); // 公告
                int m_nAdd = roarInfo.getAdd(); // 是否已加入，0 已加入 1 未加入
                
                nItemData.setIndex(m_nIndex); 
                nItemData.setGroupId(m_strGroupId);
                nItemData.setGroupName(m_strGroupName);
                nItemData.setUserId(m_strGroupFace);
                nItemData.setUserName(m_strCreateName);
                nItemData.setCreateDate(m_strCreateDate);
                nItemData.setCreateTime(m_strCreateTime);
                nItemData.setIntroduce(m_strNotice);
                
                nItemData.setLevel(m_nLevel);
                
                nItemData.setAllow(m_nAllow);
                nItemData.setState(m_nState);
                nItemData.setFilter(m_nFilter);
                nItemData.setNum(m_nNum);
                nItemData.setNotice(m_strNoticeMsg);
                nItemData.setAdd(m_nAdd);

                m_ItemData.add(nItemData);

                if (Logger.debug) {
                    Logger.log(TAG, "index="+m_nIndex+", getGroupId="+m_strGroupId+", getGroupName = "+m_strGroupName+", getUserid = "+m_strGroupFace+", getUserName = "+m_strCreateName+", getCreateDate = "
                            +m_strCreateDate+", getCreateTime = "+m_strCreateTime+", getIntroduce = "+m_strNotice+", getLevel = "+m_nLevel+", getAllow = "+
                            m_nAllow+" ,getState = "+m_nState+", getFilter = "+m_nFilter+", getNum="+m_nNum+", getNotice="+m_strNoticeMsg+", getAdd="+m_nAdd);
                }
            }

            // Checked after merging, so an empty appended page prompts only when no rows exist at
            // all.
            if (m_ItemData.size() == 0 ) {      // 判断解析数据

                m_Controller.prompt(m_Context, "没有记录！");
            }
            
            // m_ItemData is passed back to itself, so the controller is handed this view's own
            // list object.
            setRoarItemData(m_ItemData);
            
            // The paging fields are read after the rows are built; the next-page request is based
            // on getLastPage, not on how many rows are shown.
            m_nFirstRoarPage = roarGroupPageInfo.getFirstPage();       // 首页
            m_nLastRoarPage = roarGroupPageInfo.getLastPage();         // 尾页
            m_nRoarPageCount = roarGroupPageInfo.getPageCount();       // 总页数
            if (Logger.debug) {
                Logger.log(TAG, "m_nFirstRoarPage = "+m_nFirstRoarPage+" m_nRoarPageCount = "+m_nRoarPageCount);
            }
            
            refresh();
        } 
    }

    public void refreshListView() {
        // Builds the list and its footer only once; later calls leave the existing list and
        // adapter in place.
        if (m_listView == null) {
            initListView();
        }
    }

    /**
     * 设置所有布局属性
     */
    protected void setLayout() {    
    }
    
    /**
     * Replaces the list that the adapter's getCount and getListView read, and hands the same list
     * to the controller.
     */
    public void setRoarItemData(List m_ItemData) {
        this.m_ItemData = m_ItemData;
        m_Controller.setRoarGroupItemData(m_ItemData);
    }
    
    /**
     * Empty in this class; findViews calls it before looking up the buttons.
     */
    protected void setTitleContent() {    
    }

    // 设置触发监听
    protected void setupListen() {
    
        if (m_btnRoarGroupMy != null) {
            m_btnRoarGroupMy.setOnClickListener(this);
        }
        if (m_btnRoarGroupRank != null) {
            m_btnRoarGroupRank.setOnClickListener(this);
        }
        if (m_btnRoarGroupAdd != null) {
            m_btnRoarGroupAdd.setOnClickListener(this);
        }
        if (m_btnRoarGroupReturn != null) {
            m_btnRoarGroupReturn.setOnClickListener(this);
        }
        if (m_btnRoarGroupApply != null) {
            m_btnRoarGroupApply.setOnClickListener(this);
        }
        
        // 菜单监听
        if (m_btnTitleArrow != null) {
            // The title layout opens the roar menu through onClick.
            m_btnTitleArrow.setOnClickListener(this);
        }
    }
    
    // 海浪下拉菜单列表BUtton处理
    protected void showRoarSelectMenu() {
        if (Logger.debug) {
            Logger.log(TAG, "showRoarMoreMenu IN");
        }

        // A menu still showing is closed before a new Dialog and RoarMenuItems are built, so only
        // the newest menu is tracked.
        if (m_MenuViewDialog != null) {
            if (m_MenuViewDialog.isShowing()) {
                m_MenuViewDialog.dismiss();
            }
        }

        m_MenuViewDialog = new Dialog(m_Controller,
                R.style.NoteAndMsgDialog);
        // 获取屏幕长宽
        int m_nWidth = JJDimen.m_nScreenWidth;
        int m_nHeight = JJDimen.m_nScreenHeight;
        
        // 菜单项的宽度
        int nMenuWidth = MainController.getDimen(R.dimen.roar_main_menu_width);
        
        // 菜单项的个数
        int menuItemCount = RoarPullListBaseView.ROAR_MAIN_MENU.length;
        // 菜单项的高度
        int nMenuItemHeight = MainController
                .getDimen(R.dimen.roar_main_menu_item_height);
        // 文字大小
        int nTextSize = MainController
                .getDimen(R.dimen.roar_main_menu_item_fontsize);
        // 菜单项的分割线高度
        int menuSeperatorHeight = MainController
                .getDimen(R.dimen.roar_main_menu_seperatorLine_height);

        // 背景上下边距
        int nMarginTop = MainController
                .getDimen(R.dimen.roar_main_menu_list_margin_bg_top);
        int nMarginBottom = MainController
                .getDimen(R.dimen.roar_main_menu_list_margin_bg_bottom);

        // 设置文字居中
        Paint paint = new Paint();
        paint.setTextSize(nTextSize);
        float fWidth = paint
                .measureText(RoarPullListBaseView.ROAR_MAIN_MENU[2]);
        // The text start x centres the third menu entry: with a 200-pixel menu and 80-pixel text
        // it is 60; every entry gets the same offset.
        int nStartXpos = (nMenuWidth - (int) fWidth) / 2;

        m_nMenuItems = new RoarMenuItems(
                m_Context,
                0,
                0,
                RoarPullListBaseView.ROAR_MAIN_MENU, menuItemCount,
                nMenuWidth,
                nMenuItemHeight, nTextSize, nStartXpos,
                menuSeperatorHeight, Color.WHITE,
                R.drawable.roar_main_menu_bg,
                R.drawable.roar_main_menu_seperator,
                true);
        
        if (m_MenuViewDialog != null) {
            if (m_nMenuItems != null) {
                m_nMenuItems.setOnClickListen(new RoarGroupMenuClickListener(this));
                m_MenuViewDialog.setContentView(m_nMenuItems);
                Window window = m_MenuViewDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams lp = window
                            .getAttributes();
                    if (lp != null) {
                        lp.gravity = Gravity.LEFT | Gravity.TOP;
                        lp.width = nMenuWidth; // 宽度
                        // All items plus the separators between them plus the background margins:
                        // 5 items of 40 with 2-pixel separators and margins 6 and 8 give
                        // 42*5-2+6+8=222.
                        lp.height = (nMenuItemHeight + menuSeperatorHeight)
                                * menuItemCount - menuSeperatorHeight
                                + nMarginTop + nMarginBottom;
                        // The x offset is taken from the screen height value: with a height of 720
                        // and a width of 200 it is 260.
                        lp.x = (m_nHeight - lp.width) / 2;
                        // 获取标题布局的高度，y坐标位于标题布局的下方
                        int nBottomBtnLayoutHeight = 0;
                        RelativeLayout nBottomBtnLayout = (RelativeLayout) findViewById(R.id.roar_group_title);
                        if (nBottomBtnLayout != null) {
                            nBottomBtnLayoutHeight = nBottomBtnLayout
                                    .getHeight();
                        }
                        // The menu's top is the title layout's height less the menu top-margin
                        // dimen; if the title layout is missing its height counts as 0, so y is
                        // negative by that margin.
                        lp.y = nBottomBtnLayoutHeight
                                - MainController
                                        .getDimen(R.dimen.roar_main_menu_margin_top);

                        Logger.log(TAG, "showRoarMoreMenu lp.y="
                                + lp.y + "lp.height=" + lp.height
                                + ", nBottomBtnLayoutHeight="
                                + nBottomBtnLayoutHeight);
                        m_MenuViewDialog.onWindowAttributesChanged(lp);
                    }
                }
            }
            
            // A touch outside the menu closes it.
            m_MenuViewDialog.setCanceledOnTouchOutside(true);
            m_MenuViewDialog.show();
        }
    }
    
    public void updateRoarInfo() {
        Logger.log(TAG,"updateRoarInfo IN, ");

        // 刷新群组列表
        refreshData();
        // Order matters: refreshData sets the paging fields first, refreshListView makes sure the
        // list and footer exist, and only then are the footer views touched, since initFooterView
        // creates them.
        refreshListView();

        resetScroll();

        mLoadingViewFooterText.setVisibility(View.GONE);
        mRefreshViewFooterProgress.setVisibility(View.GONE);
        // The more text is shown only while pages remain; the loading text and progress always end
        // hidden here, undoing what the footer click showed.
        if(m_nLastRoarPage < m_nRoarPageCount) {
            Logger.log(TAG,"resetHeader getCurRoarPage()< getRoarPageCount()");
            mRefreshFooterView.setVisibility(View.VISIBLE);
            mRefreshViewFooterText.setVisibility(View.VISIBLE);
        }else {
            Logger.log(TAG,"resetHeader getCurRoarPage()< getRoarPageCount() else");
            mRefreshViewFooterText.setVisibility(View.GONE);
        }
    }

    /**
     * Rows of the list: built by the owner's getListView.
     */
    private class RoarListAdapter extends BaseAdapter {
        private final RoarGroupMainBaseView m_Owner;

        RoarListAdapter(RoarGroupMainBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public int getCount() {
            // Reads the owner's current list on each call, so a list swapped in by setRoarItemData
            // is picked up at the next notifyDataSetChanged.
            return m_Owner.m_ItemData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, boxed, not the group data.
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
     * Leaves the selected group.
     */
    private class RoarGroupQuitConfirmListener implements DialogInterface.OnClickListener {
        private final RoarGroupMainBaseView m_Owner;

        RoarGroupQuitConfirmListener(RoarGroupMainBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Nothing is sent when the selected index is outside the list, but the dialog closes
            // either way. The current action is set before the request so the later
            // RoarGroupCommonEvent is read as a quit.
            if (m_Owner.m_ItemData.size() > m_Owner.m_nIndexOfCurPage) {
                RoarGroupItemData nItemData = (RoarGroupItemData) m_Owner.m_ItemData.get(m_Owner.m_nIndexOfCurPage);
                m_Owner.m_Controller.setGroupCurAction(RoarActivity.GROUP_CUR_ACTION_DEL);
                m_Owner.m_Controller.askCreateLoadingDialog();
                // the player leaves as the group's detail has him leave: the group, and himself as its member
                cn.jj.service.data.model.UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
                // The member removed is the user the service reports as signed in, by id and
                // nickname.
                m_Owner.m_Controller.DeleteGroupMember(nItemData.getGroupId(), user.getUserID(), user.getNickname());
            }
            dialog.dismiss();
        }

    }

    /**
     * Keeps the group.
     */
    private class RoarGroupQuitCancelListener implements DialogInterface.OnClickListener {
        private final RoarGroupMainBaseView m_Owner;

        RoarGroupQuitCancelListener(RoarGroupMainBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog; nothing is sent and no state changes.
            dialog.dismiss();
        }

    }

    /**
     * Sends the request to join the selected group with the text typed.
     */
    private class RoarGroupApplySendListener implements DialogInterface.OnClickListener {
        private final RoarGroupMainBaseView m_Owner;

        RoarGroupApplySendListener(RoarGroupMainBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (m_Owner.m_ItemData.size() > m_Owner.m_nIndexOfCurPage) {
                RoarGroupItemData nItemData = (RoarGroupItemData) m_Owner.m_ItemData.get(m_Owner.m_nIndexOfCurPage);
                // Without a text box an empty message is sent; the filter goes as its decimal
                // string, so 10 is sent as the text 10.
                String strMsg = m_Owner.m_edTableId == null ? "" : m_Owner.m_edTableId.getText().toString();
                // The action is set to add before sending, so doGroupActionCommonBack reads the
                // reply as a join result.
                m_Owner.m_Controller.setGroupCurAction(RoarActivity.GROUP_CUR_ACTION_ADD);
                m_Owner.m_Controller.askCreateLoadingDialog();
                m_Owner.m_Controller.ApplyGroupMemberFilter(nItemData.getGroupId(), String.valueOf(nItemData.getFilter()), strMsg);
            }
            dialog.dismiss();
        }

    }

    /**
     * Drops the join request.
     */
    private class RoarGroupApplyCancelListener implements DialogInterface.OnClickListener {
        private final RoarGroupMainBaseView m_Owner;

        RoarGroupApplyCancelListener(RoarGroupMainBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    /**
     * The footer's more text asks the next page.
     */
    private class RoarGroupFooterClickListener implements View.OnClickListener {
        private final RoarGroupMainBaseView m_Owner;

        RoarGroupFooterClickListener(RoarGroupMainBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClick(View v) {
            // Swaps the more text for the loading text and progress before asking; updateRoarInfo
            // swaps them back when the page arrives, and onNextPageProcess hides them at once if
            // no page is left.
            m_Owner.mRefreshViewFooterText.setVisibility(View.GONE);
            m_Owner.mLoadingViewFooterText.setVisibility(View.VISIBLE);
            m_Owner.mRefreshViewFooterProgress.setVisibility(View.VISIBLE);
            m_Owner.onNextPageProcess();
        }

    }

    /**
     * With the list's end in sight, an upward swipe may ask the next page.
     */
    private class RoarGroupScrollListener implements AbsListView.OnScrollListener {
        private final RoarGroupMainBaseView m_Owner;

        RoarGroupScrollListener(RoarGroupMainBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True only while the last adapter item, the footer included, is on screen: first 10,
            // 5 visible, 15 in total gives true; an empty list gives false.
            m_Owner.m_bEnableNextPage = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
        }

    }

    /**
     * A group row's clicks: the row becomes the current group; a tap on a group still open shows its board.
     */
    private class RoarGroupItemClickListener implements OnClickRoarItemListener {
        private final RoarGroupMainBaseView m_Owner;

        RoarGroupItemClickListener(RoarGroupMainBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClickRoarItem(View v, int nBtnType) {
            // The index set in getListView becomes the selection on both this view and the
            // controller before the shared handler runs.
            int nIndex = ((RoarGroupItemView) v).getIndex();
            m_Owner.m_nIndexOfCurPage = nIndex;
            m_Owner.m_Controller.setGroupIndexOfCurPage(nIndex);
            m_Owner.onClickRoarItem(v, nBtnType);
            if (nBtnType == RoarGroupItemView.TYPE_BTN_REPLY && nIndex < m_Owner.m_ItemData.size()) {
                RoarGroupItemData nItemData = (RoarGroupItemData) m_Owner.m_ItemData.get(nIndex);
                // A reply tap on a group whose state is not 3 asks its first board page and opens
                // RoarGroupReplyView with this view's state; a state-3 group only gets the prompt
                // from onClickRoarItem.
                if (3 != nItemData.getState()) {
                    m_Owner.m_Controller.reqRoarGroupSpecifyPage(1, 0, 5, nItemData.getGroupId());
                    m_Owner.m_Controller.askCreateLoadingDialog();
                    m_Owner.m_Controller.onChangeView(new RoarGroupReplyView(m_Owner.m_Context, m_Owner.m_Controller, m_Owner.m_nState));
                }
            }
        }

    }

    /**
     * The title menu's items switch the roar screen.
     */
    private class RoarGroupMenuClickListener implements OnClickRoarMenuItemListener {
        private final RoarGroupMainBaseView m_Owner;

        RoarGroupMenuClickListener(RoarGroupMainBaseView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClickRoarMenuItem(RoarMenuItems menuitems, int type) {
            // Forwards to the owner, so menu taps follow the same switch as direct calls.
            m_Owner.onClickRoarMenuItem(menuitems, type);
        }

    }
}
