/*
 * Shows the paged list of posts for the 广而告之 page of the roar screen and hands its top buttons and
 * row clicks to the RoarActivity controller. The constructor inflates the layout and then calls
 * findViews, setLayout and setupListen in that order, because the last two use the buttons that
 * findViews looks up. After that it fills the list. getListView builds a RoarItemView for each row
 * from the inherited m_ItemData, or reuses an old one. The top buttons update the inherited
 * m_nState and m_nCurRoarPageType, pass the state to the controller, request page 1 and swap in a
 * new view. A row's reply button requests that post's replies and opens the reply view.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.mobile.common.roar.common.RoarItemView.OnClickRoarItemListener;
import cn.jj.service.log.Logger;

/**
 * 广而告之界面
 */
public class RoarGftwView extends RoarPullListBaseView implements
        OnClickListener, OnClickRoarItemListener {

    private static final String TAG = "RoarGftwView";
    protected Button m_btnIKnowGftw = null;
    protected Button m_btnIKnowConProblem = null;

    public RoarGftwView(Context cxt, RoarActivity controller, int nState) {
        super(cxt, controller, nState);
        LayoutInflater flater = (LayoutInflater) m_Context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        flater.inflate(R.layout.roar_gftw_view, this);
        findViews();
        setLayout();
        setupListen();

        initBackground();
        setTitle();

        refreshListView();
    }

    @Override
    protected void findViews() {
        super.findViews();

        m_btnIKnowGftw = (Button) findViewById(R.id.top_btn_iknow_gftw);
        m_btnIKnowConProblem = (Button) findViewById(R.id.top_btn_iknow_common_problem);

        // This page's own button starts with its press drawable, so it stands out from the other
        // top buttons.
        m_btnIKnowGftw
                .setBackgroundResource(R.drawable.roar_btn_iknow_gftw_press);
    }

    /**
     * Returns null when the list is empty or the row's data is null. Only emptiness is checked, so
     * position is expected to be within m_ItemData. A convertView that is passed in is cast to
     * RoarItemView, so only views made here may be handed back for reuse.
     */
    @Override
    public View getListView(int position, View convertView, ViewGroup parent) {
        if (Logger.isEnabled) {
            Logger.d(TAG, "getView IN, position=" + position
                    + ", convertView=" + convertView);
        }
        RoarItemData data = null;
        if (m_ItemData.size() == 0) {
            return null;
        } else {
            Logger.d(TAG, "getView IN 1");
            data = m_ItemData.get(position);
            if (data == null) {
                return null;
            }
        }

        RoarItemView itemView = null;
        // The click listener is attached only when the view is new. A recycled view already
        // carries one, and its index is reset just below.
        if (null == convertView) {
            itemView = new RoarItemView(m_Context, m_nState);
            itemView.setOnClickListen(new RoarItemClickListener5(this));

        } else {
            itemView = (RoarItemView) convertView;
        }
        // Every field is set again on each call because a recycled view still shows its previous
        // row. For example, a view that showed row 0 and is reused for position 2 gets index 2 and
        // row 2's nickname, content, time and reply count.
        itemView.setIndex(position);
        itemView.setNickName(data.getNickName(), position);
        itemView.setContent(data.getContent());
        itemView.setTime(data.getTime());
        itemView.setReplyCount(data.getReplyCount(), false);
        // The reply count is used twice: once to display it and once to drive the result flag.
        // Quick reply is always hidden in this list.
        itemView.setIknowResultFlag(data.getReplyCount());

        itemView.setDisplayQucikReply(false);

        return itemView;
    }

    @Override
    public void initListView() {
        super.initListView();
        Logger.d(TAG, "initListView()");

        // The pull-to-refresh listener is attached only when the inherited list view exists.
        if (m_listView != null) {
            m_listView.setOnRefreshListener(new RoarListRefreshListener2(this));
        }
    }

    /**
     * Each branch follows the same order: set m_nState, push it with setState, set the page type,
     * request page 1 with that type and 5, then replace this view. For example, in STATE_IKNOW
     * with type 0, tapping this page's button does nothing. Tapping the common-problem button sets
     * type 3, requests page 1 of type 3 and shows RoarCjwtView.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (Logger.isEnabled) {
            Logger.d(TAG, "onClick IN, id=" + v.getId());
        }
        if (v.getId() == R.id.top_btn_iknow_wj) { // 返回到闻见界面
            // Switching back to the 闻见 list happens only when the state is not already
            // STATE_WANJI.
            if (m_nState != RoarActivity.STATE_WANJI) {
                Logger.d(TAG, "reqSpecifyPage top_btn_iknow_wj");
                m_nState = RoarActivity.STATE_WANJI;
                m_Controller.setState(m_nState);
                m_nCurRoarPageType = 0;
                m_Controller.reqSpecifyPage(1,
                        m_nCurRoarPageType, 5);
                m_Controller.onChangeView(new RoarWjView(m_Context,
                        m_Controller, m_nState));
            }
        } else if (v.getId() == R.id.top_btn_iknow_gftw) {
            // 已在当前页面时不再切换
            if ((m_nState == RoarActivity.STATE_IKNOW)
                    && m_nCurRoarPageType == 0) {

            } else {
                Logger.d(TAG, "reqSpecifyPage top_btn_iknow_gftw");
                m_nState = RoarActivity.STATE_IKNOW;
                m_Controller.setState(m_nState);
                m_nCurRoarPageType = 0;
                m_Controller.reqSpecifyPage(1,
                        m_nCurRoarPageType, 5);
                m_Controller.onChangeView(new RoarGftwView(m_Context,
                        m_Controller, m_nState));
            }
        } else if (v.getId() == R.id.top_btn_iknow_common_problem) {
            if ((m_nState == RoarActivity.STATE_IKNOW)
                    && m_nCurRoarPageType == 3) {

            } else {
                Logger.d(TAG,
                        "reqSpecifyPage top_btn_iknow_common_problem");
                m_nState = RoarActivity.STATE_IKNOW;
                m_Controller.setState(m_nState);
                m_nCurRoarPageType = 3;
                m_Controller.reqSpecifyPage(1,
                        m_nCurRoarPageType, 5);
                m_Controller
                        .onChangeView(new RoarCjwtView(m_Context, m_Controller,
                                m_nState));
            }
        }
    }

    /**
     * Only the reply button type is handled here; any other type falls through to the base class
     * call alone.
     */
    @Override
    public void onClickRoarItem(View v, int nType) {
        super.onClickRoarItem(v, nType);
        Logger.d(TAG, "onClickRoarItem IN ShuoShuo");

        switch (nType) {
        case RoarItemView.TYPE_BTN_REPLY: {
            RelativeLayout rlyShuoshuo = (RelativeLayout) findViewById(R.id.shuoshuo_main);
            // If either layout is missing from this view's tree, the method returns with no
            // request and no view change.
            if (rlyShuoshuo == null) {
                return;
            }
            Logger.d(TAG, "onClickRoarItem IN ShuoShuo 2 ");

            RelativeLayout rlyMainView = (RelativeLayout) findViewById(R.id.roar_view_main_view);
            if (rlyMainView == null) {
                return;
            }
            Logger.d(TAG, "onClickRoarItem IN ShuoShuo 3");

            // Reply type 30 is stored on the inherited field before the request. The request asks
            // for page 1 for the post ID the controller currently holds, and the loading dialog is
            // shown before the view switches.
            m_nReplayType = 30;
            m_Controller.reqReply(1,
                    m_nReplayType, 5,
                    m_Controller.getRoarPostID());
            m_Controller.askCreateLoadingDialog();
            m_Controller.onChangeView(new RoarGftwReplyView(m_Context,
                    m_Controller, m_nState));

            break;
        }

        default: {
            break;
        }
        }
    }

    /**
     * Uses the buttons that findViews looked up, so it must run after findViews; a null button
     * would throw here.
     */
    @Override
    protected void setLayout() {
        super.setLayout();
        m_btnIKnowGftw.getLayoutParams().width = CommonDimen.m_nIKnowTopBtnGftw_Width;

        m_btnIKnowConProblem.getLayoutParams().width = CommonDimen.m_nIKnowTopBtnWt_Width;
    }

    @Override
    protected void setupListen() {
        super.setupListen();
        // The 闻见 button is taken from the layout without a null check, while the other two are
        // guarded.
        findViewById(R.id.top_btn_iknow_wj).setOnClickListener(this);
        if (m_btnIKnowGftw != null) {
            m_btnIKnowGftw.setOnClickListener(this);
        }

        if (m_btnIKnowConProblem != null) {
            m_btnIKnowConProblem.setOnClickListener(this);
        }
    }

    @Override
    public void setTitle() {
        super.setTitle();
        // The inherited write button is made clickable on this page.
        m_btnTitleWrite.setClickable(true);
    }

    /**
     * A row's clicks: the title click selects the row, then this view handles the click.
     */
    private class RoarItemClickListener5 implements cn.jj.mobile.common.roar.common.RoarItemView.OnClickRoarItemListener {
        private final RoarGftwView m_Owner;

        RoarItemClickListener5(RoarGftwView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClickRoarItem(View v, int nType) {
            // A title click stores the row index with the owner before forwarding, so the owner's
            // handling sees that row as selected. Every type is then forwarded.
            if (nType == RoarItemView.TYPE_BTN_TITLE) {
                m_Owner.onSelectRoarItem(((RoarItemView) v).getIndex());
            }
            m_Owner.onClickRoarItem(v, nType);
        }

    }

    /**
     * Pulling the list down on its first page reloads page 1.
     */
    private class RoarListRefreshListener2 implements cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener {
        private final RoarGftwView m_Owner;

        RoarListRefreshListener2(RoarGftwView owner) {
            m_Owner = owner;
        }

        @Override
        public void onRefresh() {
            // The current page type is reused, so the refresh reloads whichever list type is
            // showing, and it passes 4 where the tab switches pass 5.
            m_Owner.m_Controller.reqSpecifyPage(1, m_Owner.m_nCurRoarPageType, 4);
        }

    }
}
