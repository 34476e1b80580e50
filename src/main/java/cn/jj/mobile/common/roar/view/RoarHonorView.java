/*
 * Shows the honor section of the roar screen as a pull-to-refresh list of honor posts, with top
 * buttons that switch among honor page types and a dialog that shows a diploma for a post. The
 * constructor inflates the layout and then runs findViews, setLayout and setupListen in that
 * order, so the buttons exist before they are sized and wired. A tab click stores the chosen page
 * type on both the controller and this view and asks the controller for page 1. getListView builds
 * each row from the inherited m_ItemData list. Row clicks come back through onClickRoarItem to
 * open a reply view, the diploma dialog or the editor.
 */
package cn.jj.mobile.common.roar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.lobby.view.Diploma;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.log.Logger;

public class RoarHonorView extends RoarPullListBaseView implements View.OnClickListener,
        RoarItemView.OnClickRoarItemListener
{
    private static final String TAG = "RoarHonorView";
    protected Button m_btnHonorNew;
    protected Button m_btnHonorChampion;
    protected Button m_btnHonorDailyStar;
    /**
     * Holds at most one diploma dialog. showDiplomaDialog dismisses a showing one before making a
     * new one, and onDetachedFromWindow dismisses it when this view leaves the window.
     */
    private Dialog m_DiplomaViewDialog = null;

    /**
     * Starts at 20, the same type the new button requests, and each tab click updates it. Row
     * rendering reads the inherited m_nCurRoarPageType instead.
     */
    private int mRoarHonorPageType = 20;

    public RoarHonorView(Context context, RoarActivity controller, int nState)
    {
        super(context, controller, nState);

        LayoutInflater inflater = (LayoutInflater) m_Context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.roar_honor_view, this);

        // findViews must run before setLayout, because setLayout uses the button fields it assigns
        // without null checks; calling it earlier would fail on null buttons.
        findViews();
        setLayout();
        setupListen();
        initBackground();
        // 加上标题内容
        setTitle();
        // 更新，通知刷新界面
        refreshListView();
    }

    /**
     * Builds a Diploma filled with the rank, description and award info of the post at
     * m_nIndexOfCurPage, so that index must be valid in m_ItemData or get throws. The scaled width
     * is capped at the screen height, and the height is then set to three quarters of the width.
     * For example, a 900-pixel width on a 720-pixel-high screen gives 720 by 540, while a
     * 600-pixel width keeps its own scaled height.
     */
    private View createDiplomaView()
    {
        Diploma diploma = new Diploma(m_Context, null);
        diploma.setRank(m_ItemData.get(m_nIndexOfCurPage).getRank());
        diploma.setDiplomaDesc(m_ItemData.get(m_nIndexOfCurPage)
                .getDescription());
        diploma.setAwardGlod(m_ItemData.get(m_nIndexOfCurPage)
                .getAwardGlodInfo());
        int nDiplomaWidth = JJDimen.getRateDimen(R.dimen.diploma_main_View_width);
        int nDiplomaHeight = JJDimen.getRateDimen(R.dimen.diploma_main_View_height);
        if (nDiplomaWidth > JJDimen.m_nScreenHeight)
        {
            nDiplomaWidth = JJDimen.m_nScreenHeight;
            nDiplomaHeight = (int) (nDiplomaWidth * 0.75);
        }
        diploma.setLayoutParams(new RelativeLayout.LayoutParams(nDiplomaWidth, nDiplomaHeight));
        return diploma;

    }

    /**
     * Replaces any showing dialog with a new one styled by HonorDiplomaDialog that holds the
     * diploma view. The dialog window is sized with the same capped width and height rule as
     * createDiplomaView, so the window and the view get the same size. Touching outside the dialog
     * closes it.
     */
    private void showDiplomaDialog()
    {
        if ((m_DiplomaViewDialog != null) && m_DiplomaViewDialog.isShowing())
        {
            m_DiplomaViewDialog.dismiss();
        }
        m_DiplomaViewDialog = new Dialog(m_Controller, R.style.HonorDiplomaDialog);
        View view = createDiplomaView();
        if (m_DiplomaViewDialog != null)
        {
            if (view != null)
            {
                m_DiplomaViewDialog.setContentView(view);
                Window dialogWindow = m_DiplomaViewDialog.getWindow();
                if (dialogWindow != null)
                {
                    WindowManager.LayoutParams param = dialogWindow.getAttributes();
                    if (param != null)
                    {
                        int nDiplomaWidth = JJDimen.getRateDimen(R.dimen.diploma_main_View_width);
                        int nDiplomaHeight = JJDimen.getRateDimen(R.dimen.diploma_main_View_height);
                        if (nDiplomaWidth > JJDimen.m_nScreenHeight)
                        {
                            nDiplomaWidth = JJDimen.m_nScreenHeight;
                            nDiplomaHeight = (int) (nDiplomaWidth * 0.75);
                        }
                        param.width = nDiplomaWidth;
                        param.height = nDiplomaHeight;
                        // Hands the edited attributes back to the dialog so its window can take
                        // the new width and height.
                        m_DiplomaViewDialog.onWindowAttributesChanged(param);
                    }
                }
            }
            m_DiplomaViewDialog.setCanceledOnTouchOutside(true);
            m_DiplomaViewDialog.show();
        }
    }

    @Override
    protected void findViews()
    {
        super.findViews();

        m_btnHonorNew = (Button) findViewById(R.id.top_btn_honor_new);
        m_btnHonorChampion = (Button) findViewById(R.id.top_btn_honor_champion);
        m_btnHonorDailyStar = (Button) findViewById(R.id.top_btn_honor_daily_star);
        // The daily-star button starts in its pressed look before any tab is clicked.
        m_btnHonorDailyStar.setBackgroundResource(R.drawable.roar_btn_honor_daily_star_press);

    }

    /**
     * Returns null when the list is empty or the row at position is null. Otherwise it reuses
     * convertView as a RoarItemView when one is given. Only new views get a click listener,
     * because a recycled view keeps the one set when it was made. Every field is set again from
     * the row's data, so a recycled row does not keep the previous post's text.
     */
    @Override
    public View getListView(int position, View convertView, ViewGroup parent)
    {
        if (Logger.DEBUG)
        {
            Logger.d(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
        }

        RoarItemView pItemView = null;
        RoarItemData pItemData = null;

        if (m_ItemData.size() == 0)
        {
            return pItemView;
        } else
        {
            Logger.d(TAG, "getView IN 1");
            pItemData = m_ItemData.get(position);
            if (pItemData == null)
            {
                return pItemView;
            }
        }
        if (convertView == null)
        {
            pItemView = new RoarItemView(m_Context, m_nState);
            pItemView.setOnClickListen(new RoarHonorItemClickListener(this));
        } else
        {
            pItemView = (RoarItemView) convertView;
        }

        // The stored index is what the row click listener later uses to select this row.
        pItemView.setIndex(position);
        pItemView.setNickName(pItemData.getNickName(), position);

        pItemView.setContent(pItemData.getContent());
        pItemView.setTime(pItemData.getTime());

        pItemView.setReplyCount(pItemData.getReplyCount(), true);

        pItemView.setDiplomaDesc(pItemData.getDescription());
        pItemView.setAwardGlod(pItemData.getAwardGlodInfo());

        pItemView.setHonorComment(pItemData.getHonorComment());
        // Page type 24, the type the daily-star button sets, shows the daily-star explanation;
        // every other type shows the honor diploma explanation.
        if (m_nCurRoarPageType == 24)
        {
            pItemView.setHonorDiplomaExplain(pItemData.getDailyStarExplain());
        } else
        {
            pItemView.setHonorDiplomaExplain(pItemData.getHonorDiplomaExplain());
        }
        pItemView.showDiploma();

        // 匿名用户不显示快速回复
        pItemView.setDisplayQucikReply(!m_Controller.getIsAnonyMouse());
        return pItemView;
    }

    public int getRoarHonorPageType()
    {
        return mRoarHonorPageType;
    }

    @Override
    public void initListView()
    {
        // Attaches the refresh listener only when the base class has created m_listView.
        super.initListView();
        Logger.d(TAG, "initListView()");
        if (null != m_listView)
        {
            m_listView.setOnRefreshListener(new RoarHonorRefreshListener(this));
        }
    }

    /**
     * Each tab branch repeats the same steps with its own type: it gives its own button the
     * pressed background and resets the others, resets the list's refresh state, sets the
     * controller's page type, requests page 1 with 5 as the last argument, and stores the type
     * here. Ids not matched below get only the base class handling.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (Logger.DEBUG)
        {
            Logger.d(TAG, "onClick IN, id=" + v.getId());
        }
        if (v.getId() == R.id.top_btn_honor_new)
        {
            m_btnHonorNew.setBackgroundResource(R.drawable.roar_btn_honor_new_press);
            m_btnHonorChampion.setBackgroundResource(R.drawable.roar_btn_honor_champion);
            m_btnHonorDailyStar.setBackgroundResource(R.drawable.roar_btn_honor_daily_star);
            if (null != m_listView)
            {
                m_listView.OnRefreshNormal();
            }
            m_Controller.setCurRoarPageType(20);
            m_Controller.reqSpecifyPage(1, 20, 5);
            setRoarHonorPageType(20);
        } else if (v.getId() == R.id.top_btn_honor_hot)
        {
            // In this branch all three button fields go to their unpressed look.
            m_btnHonorNew.setBackgroundResource(R.drawable.roar_btn_honor_new);
            m_btnHonorChampion.setBackgroundResource(R.drawable.roar_btn_honor_champion);
            m_btnHonorDailyStar.setBackgroundResource(R.drawable.roar_btn_honor_daily_star);
            if (null != m_listView)
            {
                m_listView.OnRefreshNormal();
            }
            m_Controller.setCurRoarPageType(21);
            m_Controller.reqSpecifyPage(1, 21, 5);
            setRoarHonorPageType(21);
        } else if (v.getId() == R.id.top_btn_honor_champion)
        {
            m_btnHonorNew.setBackgroundResource(R.drawable.roar_btn_honor_new);
            m_btnHonorChampion.setBackgroundResource(R.drawable.roar_btn_honor_champion_press);
            m_btnHonorDailyStar.setBackgroundResource(R.drawable.roar_btn_honor_daily_star);
            if (null != m_listView)
            {
                m_listView.OnRefreshNormal();
            }
            m_Controller.setCurRoarPageType(22);
            m_Controller
                    .reqSpecifyPage(1, 22, 5);
            setRoarHonorPageType(22);
        } else if (v.getId() == R.id.top_btn_honor_daily_star)
        {
            m_btnHonorNew.setBackgroundResource(R.drawable.roar_btn_honor_new);
            m_btnHonorChampion.setBackgroundResource(R.drawable.roar_btn_honor_champion);
            m_btnHonorDailyStar.setBackgroundResource(R.drawable.roar_btn_honor_daily_star_press);
            if (null != m_listView)
            {
                m_listView.OnRefreshNormal();
            }

            m_Controller.setCurRoarPageType(24);
            m_Controller.reqSpecifyPage(1, 24,
                    5);
            setRoarHonorPageType(24);
        }
    }

    @Override
    public void onClickRoarItem(View v, int nId)
    {
        // The base handling runs first, then this method acts on which part of the row was
        // clicked.
        super.onClickRoarItem(v, nId);
        Logger.d(TAG, "onClickRoarItem IN ShuoShuo");
        switch (nId)
        {
        case RoarItemView.TYPE_BTN_REPLY:
            RelativeLayout pShuoShuo = (RelativeLayout) findViewById(R.id.shuoshuo_main);
            // The reply path runs only when both the shuoshuo_main and roar_view_main_view layouts
            // are found inside this view.
            if (null != pShuoShuo)
            {
                Logger.d(TAG, "onClickRoarItem IN ShuoShuo 2 ");
                RelativeLayout pRelativeLayoutMain = (RelativeLayout) findViewById(R.id.roar_view_main_view);
                if (null != pRelativeLayoutMain)
                {
                    Logger.d(TAG, "onClickRoarItem IN ShuoShuo 3");
                    // Reply type is 31, or 32 on page type 24. The reply request and the loading
                    // dialog start before the view switches to the reply view.
                    m_nReplayType = 31;
                    if (m_nCurRoarPageType == 24)
                    {
                        m_nReplayType = 32;
                    }
                    m_Controller.reqReply(1, m_nReplayType, 5,
                            m_Controller.getRoarPostID());
                    m_Controller.askCreateLoadingDialog();
                    RoarHonorReplyView honorReplyView = new RoarHonorReplyView(m_Context,
                            m_Controller, m_nState);
                    m_Controller.onChangeView(honorReplyView);
                }
            }
            break;
        case RoarItemView.TYPE_BTN_HONOR_DIPLOMA:
            showDiplomaDialog();
            break;
        case 8:
            {
                // Anonymous users only get a prompt. Other users set complain type 1 and switch to
                // an editor view.
                if (m_Controller.getIsAnonyMouse())
                {
                    m_Controller.prompt(getContext(),
                            m_Context.getString(R.string.roar_anonymouse_cannot_complain));
                } else
                {
                    m_Controller.setComplainType(1);
                    RoarEditorView pRoarDiaryView = new RoarEditorView(m_Context, m_Controller,
                            m_nState);
                    m_Controller.onChangeView(pRoarDiaryView);
                }
            }
            break;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // When this view leaves the window, a showing diploma dialog is closed and the progress
        // dialog is hidden, so neither stays over the next view.
        super.onDetachedFromWindow();
        if ((m_DiplomaViewDialog != null) && m_DiplomaViewDialog.isShowing())
        {
            m_DiplomaViewDialog.dismiss();
        }
        m_Controller.showProgressDialog(false);
    }

    @Override
    protected void setLayout()
    {
        super.setLayout();
        // A width of 0 leaves no room for the write button in the title bar, and setTitle also
        // makes it unclickable.
        m_btnTitleWrite.getLayoutParams().width = 0;
        m_btnHonorNew.getLayoutParams().width = CommonDimen.m_nHonorTopBtnNew_Width;
        m_btnHonorChampion.getLayoutParams().width = CommonDimen.m_nHonorTopBtnChampion_Width;
        m_btnHonorDailyStar.getLayoutParams().width = CommonDimen.m_nHonorTopBtnDailyStar_Width;
    }

    public void setRoarHonorPageType(int roarHonorPageType)
    {
        mRoarHonorPageType = roarHonorPageType;
    }

    @Override
    public void setTitle()
    {
        super.setTitle();
        // 荣誉页不需要发表按钮
        m_btnTitleWrite.setClickable(false);
    }

    @Override
    protected void setupListen()
    {
        super.setupListen();
        // Each listener is set only when its button was found in the inflated layout.
        if (null != m_btnHonorNew)
        {
            m_btnHonorNew.setOnClickListener(this);
        }
        if (null != m_btnHonorChampion)
        {
            m_btnHonorChampion.setOnClickListener(this);
        }

        if (null != m_btnHonorDailyStar)
        {
            m_btnHonorDailyStar.setOnClickListener(this);
        }
    }

    /**
     * A row's clicks: the title click selects the row, then this view handles the click.
     */
    private class RoarHonorItemClickListener implements cn.jj.mobile.common.roar.common.RoarItemView.OnClickRoarItemListener {
        private final RoarHonorView m_Owner;

        RoarHonorItemClickListener(RoarHonorView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClickRoarItem(View v, int nType) {
            // A title click first selects the row by the index getListView stored with setIndex.
            // Every click type, title included, then goes on to onClickRoarItem.
            if (nType == RoarItemView.TYPE_BTN_TITLE) {
                m_Owner.onSelectRoarItem(((RoarItemView) v).getIndex());
            }
            m_Owner.onClickRoarItem(v, nType);
        }

    }

    /**
     * Pulling the list down on its first page reloads page 1.
     */
    private class RoarHonorRefreshListener implements cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener {
        private final RoarHonorView m_Owner;

        RoarHonorRefreshListener(RoarHonorView owner) {
            m_Owner = owner;
        }

        @Override
        public void onRefresh() {
            // Reads the current page type when the refresh happens, so it follows tab switches.
            // The last argument is 4 here, where tab clicks pass 5.
            m_Owner.m_Controller.reqSpecifyPage(1, m_Owner.m_nCurRoarPageType, 4);
        }

    }
}
