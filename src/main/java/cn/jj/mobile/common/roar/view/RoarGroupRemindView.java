/*
 * Builds the group-reminder page of the roar screen. It inflates its layout, looks up the title
 * and top menu buttons, sizes them, and sends every click back to itself. A click either switches
 * the activity to another roar view through the controller, sends a server request, or repaints
 * the top tab backgrounds. The controller holds the visible view and current state, and this view
 * keeps its own copy of the state in m_nState, so a repeated click on the active title tab does
 * not rebuild the view.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarGroupRemindFocusIcon;
import cn.jj.mobile.common.roar.common.RoarRemindFocusIcon;
import cn.jj.mobile.common.roar.common.RoarRemindRoarIcon;
import cn.jj.mobile.common.roar.common.RoarRemindTwIcon;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RoarGroupRemindView extends RoarGroupRemindBaseView {

    private static final String TAG = "RoarGroupRemindView";
    protected Button m_btnRoarNew = null;
    protected Button m_btnRoarHot = null;
    protected Button m_btnRoarMyfile = null;
    protected Button m_btnRoarChannel = null;

    private List m_Msg = new ArrayList();


    public RoarGroupRemindView(Context context, RoarActivity Controller, int nstate) {
        super(context, Controller, nstate);
        m_nCurRoarPageType = 0;
        LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children to it, so
        // findViewById in findViews can resolve them.
        inflater.inflate(R.layout.roar_group_remind_view, this);
        // findViews must run before setLayout and setupListen, because both use the button fields
        // it fills; setLayout has no null checks, so every top button must exist in the inflated
        // layout.
        findViews();
        setLayout();
        setupListen();
        initBackground();
        refreshListView();
        setTitle();
        updateRoarInfo();
    }

    /***********     Parent class methods   **************/

    @Override
    protected void findViews() {
        // The base lookup runs first; each field below is cast to a concrete icon or button type,
        // so an id that points at a different widget type throws a ClassCastException here.
        super.findViews();
        m_RoarLayout = (RelativeLayout) findViewById(R.id.roar_remind_main);
        m_btnTitleRoar = (RoarRemindRoarIcon) findViewById(R.id.roar_remind_title_roar);
        m_btnTitleIKnow = (RoarRemindTwIcon) findViewById(R.id.roar_remind_title_tiwen);
        m_btnTitleGroup = (RoarGroupRemindFocusIcon) findViewById(R.id.roar_remind_title_group);
        m_RoarMenubar = (LinearLayout) findViewById(R.id.shuoshuo_menubar_roar);
        m_btnRoarNew = (Button) findViewById(R.id.top_btn_roar_new);
        m_btnRoarHot = (Button) findViewById(R.id.top_btn_roar_hot);
        m_btnRoarRemind = (RoarRemindFocusIcon) findViewById(R.id.top_btn_roar_remind);
        m_btnRoarMyfile = (Button) findViewById(R.id.top_btn_roar_myfile);
        m_btnRoarChannel = (Button) findViewById(R.id.top_btn_roar_channel);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id chain below; an id not listed here
        // does nothing more.
        super.onClick(v);

        if (Logger.DEBUG) Logger.d(TAG, "onClick IN, id=" + v.getId());

        if (v.getId() == R.id.roar_remind_title_roar) {
            onClickRoarRemindRoarBtn();
        } else if (v.getId() == R.id.roar_remind_title_group) {
            // Only a state change replaces the visible view; clicking the tab that is already
            // active just sends the same state to the controller again.
            if (m_nState != RoarActivity.STATE_GROUP) {
                m_Controller.onChangeView(new RoarGroupRemindView(m_Context, m_Controller, RoarActivity.STATE_GROUP));
            }
            m_nState = RoarActivity.STATE_GROUP;
            m_Controller.setState(m_nState);
        } else if (v.getId() == R.id.roar_remind_title_tiwen) {
            onClickRoarRemindTwBtn();
        } else if (v.getId() == R.id.top_btn_roar_new) {

            // The New and Hot branches differ only in this flag, the second argument of
            // reqSpecifyPage (0 here, 1 for hot), and which tab gets its pressed drawable; both
            // request page 1.
            m_Controller.setIsRoarHotRoar(false);
            m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
            m_Controller.reqSpecifyPage(1, 0, 5);
            // Each tab branch gives exactly one of the four tabs its pressed drawable and resets
            // the other three; the channel button's background is never changed.
            m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new_press);
            m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
            m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
            m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
        } else if (v.getId() == R.id.top_btn_roar_hot) {

            m_Controller.setIsRoarHotRoar(true);
            m_Controller.onChangeView(new RoarRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
            m_Controller.reqSpecifyPage(1, 1, 5);
            m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
            m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot_press);
            m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind);
            m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);
        } else if (v.getId() == R.id.top_btn_roar_remind) {

            // The remind tab only repaints backgrounds; it neither switches views nor sends a
            // request.
            m_btnRoarNew.setBackgroundResource(R.drawable.roar_btn_new);
            m_btnRoarHot.setBackgroundResource(R.drawable.roar_btn_hot);
            m_btnRoarRemind.setBackgroundResource(R.drawable.roar_btn_remind_press);
            m_btnRoarMyfile.setBackgroundResource(R.drawable.roar_btn_myfile);

        } else if (v.getId() == R.id.top_btn_roar_myfile) {

            // Anonymous users get a prompt instead of a profile; if the service returns no user
            // info, the click does nothing.
            if (m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            } else {
                UserInfoBean userinfo = JJServiceInterface.getInstance().askGetUserInfo();
                if (userinfo != null) {
                    // 请求自己详情
                    m_Controller.reqRoarUserInfoToSer(userinfo.getUserID(), userinfo.getUserID(), userinfo.getNickname());
                    // The request above passes the user's own ID as both arguments, and the
                    // profile view is then shown with its from-menu flag set.
                    RoarPersonInforView roarPersonInforView = new RoarPersonInforView(m_Context, m_Controller, m_nState);
                    roarPersonInforView.setFromMenu(true);
                    m_Controller.onChangeView(roarPersonInforView);
                }
            }

        } else if (v.getId() == R.id.top_btn_roar_channel) {

            m_Controller.onChangeView(new RoarChannelView(m_Context, m_Controller, m_nState));

        } else if (v.getId() == R.id.roar_remind_title_return) {

            m_Controller.askExit();
        }
    }

    @Override
    public void onClickRoarRemindRoarBtn() {
        // Same pattern as the group tab: a new view is built only when leaving another state, and
        // the state is stored locally and sent to the controller either way.
        if (m_nState != RoarActivity.STATE_ROAR) {
            m_Controller.onChangeView(new RoarRemindRoarView(m_Context, m_Controller, RoarActivity.STATE_ROAR));
        }
        m_nState = RoarActivity.STATE_ROAR;
        m_Controller.setState(m_nState);


    }

    @Override
    public void onClickRoarRemindTwBtn() {
        // STATE_IKNOW selects the question view; if the state is already STATE_IKNOW, the click
        // only sends it to the controller again.
        if (m_nState != RoarActivity.STATE_IKNOW) {
            m_Controller.onChangeView(new RoarRemindTwView(m_Context, m_Controller, RoarActivity.STATE_IKNOW));
        }
        m_nState = RoarActivity.STATE_IKNOW;
        m_Controller.setState(m_nState);
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        // Only widths are set from the shared CommonDimen values, so heights keep what the layout
        // declares; the channel button uses the return-button width.
        m_btnRoarNew.getLayoutParams().width = CommonDimen.m_nRoarTopBtnNew_Width;

        m_btnRoarHot.getLayoutParams().width = CommonDimen.m_nRoarTopBtnHot_Width;

        m_btnRoarRemind.getLayoutParams().width = CommonDimen.m_nRoarTopBtnRemind_Width;

        m_btnRoarMyfile.getLayoutParams().width = CommonDimen.m_nRoarTopBtnMyfile_Width;

        m_btnRoarChannel.getLayoutParams().width = CommonDimen.m_nRoarTopBtnReturn_Width;
    }

    @Override
    protected void setupListen() {
        super.setupListen();
        // Unlike setLayout, this method null-checks each button, so a button that was not found is
        // simply left without a listener.
        if (m_btnTitleRoar != null) {
            m_btnTitleRoar.setOnClickListener(this);
            // The roar and question icons also get this view through their own listener setters,
            // in addition to the plain click listener; the group icon gets only the plain click
            // listener.
            m_btnTitleRoar.setOnClickRoarRemindRoarBtnListener(this);
        }
        if (m_btnTitleGroup != null) {
            m_btnTitleGroup.setOnClickListener(this);
        }
        if (m_btnTitleIKnow != null) {
            m_btnTitleIKnow.setOnClickListener(this);
            m_btnTitleIKnow.setOnClickRoarRemindTwBtnListener(this);
        }
        if (m_btnRoarNew != null) {
            m_btnRoarNew.setOnClickListener(this);

        }
        if (m_btnRoarHot != null) {
            m_btnRoarHot.setOnClickListener(this);
        }
        if (m_btnRoarRemind != null) {
            m_btnRoarRemind.setOnClickListener(this);
        }

        if (m_btnRoarMyfile != null) {
            m_btnRoarMyfile.setOnClickListener(this);
        }

        if (m_btnRoarChannel != null) {
            m_btnRoarChannel.setOnClickListener(this);
        }

    }
}
