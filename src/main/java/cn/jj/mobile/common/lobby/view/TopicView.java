/*
 * Full-screen topic screen: a Gallery of TopicItemView pages backed by the controller's list, a
 * row of indicator dots, and signup, detail and return buttons. Selecting a page runs select,
 * which redraws the dots and decides from the item which button is enabled, storing a tourney id
 * or jump type in the controller. The button clicks then call controller actions that use those
 * stored values. The constructor order matters: data must be loaded before the adapter and
 * setSelection read it, and the buttons must be found before listeners are attached to them.
 */
package cn.jj.mobile.common.lobby.view;

import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJFullScreenView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.data.TopicItem;
import cn.jj.mobile.common.lobby.controller.TopicViewController;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.log.Logger;

import java.util.List;

/**
 * @desc 专题
 */
public class TopicView extends JJFullScreenView {
    static final String TAG = TopicView.class.getSimpleName();
    private TopicViewController controller = null;
    /**
     * Raw list of TopicItem read by the adapter and by select; null gives an empty gallery and no
     * dots.
     */
    List data = null;
    private int selected = 0;
    private Button mBtnDetail = null;
    private Button mBtnSignUp = null;

    public TopicView(Context context, TopicViewController controller) {
        super(context);
        this.controller = controller;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.topic_view, this);

        // completeView sets the selector backgrounds, which findViews then overrides with the
        // disabled look.
        completeView();
        initData();
        findViews();
        setupListen();

    }

    /**
     * <p>
     * Title: 图片资源
     * </p>
     */
    private void completeView() {
        setViewBg(R.id.topic_view_main_layout, R.drawable.topic_bg);
        setViewBg(R.id.topic_btn_return, ImageCache.getInstance()
                .getSelector(R.drawable.topic_btn_return_n,
                        R.drawable.topic_btn_return_n));
        setViewBg(R.id.topic_btn_signup, ImageCache.getInstance()
                .getSelector(R.drawable.topic_signup_btn_n,
                        R.drawable.topic_signup_btn_d));
        setViewBg(R.id.topic_btn_detail, ImageCache.getInstance()
                .getSelector(R.drawable.topic_btn_detial_n,
                        R.drawable.topic_btn_detial_d));
    }

    private void findViews() {

        mBtnDetail = (Button) findViewById(R.id.topic_btn_detail);
        mBtnSignUp = (Button) findViewById(R.id.topic_btn_signup);
        // Both buttons start disabled and unclickable until select finds a reason to enable one.
        setSignUp(false);
        setDetail(false);
        Gallery gl = (Gallery) findViewById(R.id.topic_gallery);
        if (gl != null) {
            gl.setAdapter(new TopicGalleryAdapter(this));

            // The listener is attached before setSelection, so selection changes from here on go
            // through select.
            gl.setOnItemSelectedListener(new TopicItemSelectListener(this));
            gl.setSelection(selected);

        }

    }

    private void initData() {
        data = controller.getData();
    }

    /**
     * Out-of-range positions and a null list leave everything unchanged. Otherwise the buttons and
     * the controller's tourney id and jump type are reset first. Then only one of three outcomes
     * can follow: signup enabled, detail enabled, or both left disabled.
     */
    final void select(int newSelect) {
        if (data != null) {
            Logger.log(TAG, " select size=" + data.size() + ", position="
                    + newSelect + ", selected=" + selected);
            if (newSelect >= 0 && newSelect < data.size()) {
                selected = newSelect;
                setIdit(selected);
                TopicItem item = (TopicItem) data.get(newSelect);
                setSignUp(false);
                setDetail(false);
                controller.setTourneyId(0);
                controller.setJumpType(0);
                if (item != null) {
                    if (controller != null) {
                        Logger.log(TAG,
                                "select in,item.getProductId()="
                                        + item.getProductId());
                        if (item.getProductId() != 0) {
                            //活动报名ID，根据它查找tourneyId
                            if (item.getCountdown() <= 0) {
                                List listTourneyInfo = LobbyTourneyData
                                        .getInstance()
                                        .getProductInfoListByProductId(
                                                item.getProductId());

                                Logger.log(TAG, "productId="
                                        + item.getProductId() + ", infoList="
                                        + listTourneyInfo);
                                if (listTourneyInfo != null
                                        && listTourneyInfo.size() > 0) {
                                    // Only the first ProductInfo found for the product is used as
                                    // the signup target.
                                    controller
                                            .setTourneyId(((ProductInfo) listTourneyInfo
                                                    .get(0)).getTourneyID());
                                    setSignUp(true);
                                }
                            }

                        } else {
                            Logger.log(TAG,
                                    "select in,item.getJumpType()="
                                            + item.getJumpType());
                            // A product item never enables detail; a jump item enables it only for
                            // jump types above 0.
                            if (item.getJumpType() > 0) {
                                setDetail(true);
                            }
                            // Stored even when it is 0 or negative, in which case the detail
                            // button stays disabled.
                            controller.setJumpType(item.getJumpType());

                        }

                    }
                }
            }
        }
    }

    private void setDetail(boolean enabled) {
        if (mBtnDetail != null) {
            if (enabled) {
                mBtnDetail
                        .setBackgroundResource(R.drawable.topic_btn_detail_select);
                // Besides the background, clickability is toggled, so a disabled button gets no
                // clicks.
                mBtnDetail.setClickable(true);
            } else {
                mBtnDetail.setBackgroundResource(R.drawable.topic_btn_detial_d);
                mBtnDetail.setClickable(false);

            }
        }

    }

    /**
     * Rebuilds every dot on each call. Example: 3 items with position 1 gives unfocused, focused,
     * unfocused, and each dot after the first has a 6 dp left margin.
     */
    private void setIdit(int position) {
        LinearLayout llIdentity = (LinearLayout) findViewById(R.id.topic_iden_layout);
        if (llIdentity != null) {
            llIdentity.removeAllViews();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    ImageView iv = new ImageView(this.getContext());
                    if (i == position) {
                        iv.setBackgroundResource(R.drawable.topic_identity_icon_focus);
                    } else {
                        iv.setBackgroundResource(R.drawable.topic_identity_icon_unfocus);
                    }
                    llIdentity.addView(iv);
                    if (i != 0) {
                        // The params are read after addView, because the LinearLayout supplies
                        // them when the view is added.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        lp.leftMargin = (int) (6 * MainController
                                .getOneDP());

                        iv.setLayoutParams(lp);
                    }
                }
            }
        }
    }

    private void setSignUp(boolean enabled) {
        if (mBtnSignUp != null) {
            if (enabled) {
                mBtnSignUp
                        .setBackgroundResource(R.drawable.topic_signup_btn_select);
                mBtnSignUp.setClickable(true);
            } else {
                mBtnSignUp.setBackgroundResource(R.drawable.topic_signup_btn_d);
                // Unclickable while disabled, so onClickSignup is reached only after select has
                // found a tourney id.
                mBtnSignUp.setClickable(false);

            }
        }

    }

    private void setupListen() {
        Button button = (Button) findViewById(R.id.topic_btn_return);
        if (button != null) {
            button.setOnClickListener(this);
        }
        if (mBtnDetail != null) {

            mBtnDetail.setOnClickListener(this);
        }
        if (mBtnSignUp != null) {
            mBtnSignUp.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topic_btn_return:
                if (controller != null) {
                    controller.onClickUpper();
                }
                break;
            case R.id.topic_btn_signup:
                if (controller != null) {
                    controller.onClickSignup();
                }
                break;
            // Falls through into default, which only breaks.
            case R.id.topic_btn_detail:
                if (controller != null) {
                    controller.onClickJump();
                }

            default:
                break;
        }
    }

    private static class TopicGalleryAdapter extends BaseAdapter {
        private final TopicView m_Owner;

        TopicGalleryAdapter(TopicView owner) {
            m_Owner = owner;
        }

        public int getCount() {
            // Reports 0 while data is null, so getItem is never asked for a position.
            return m_Owner.data == null ? 0 : m_Owner.data.size();
        }

        public Object getItem(int position) {
            return m_Owner.data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is a TopicItemView; anything else gets a new
            // page.
            TopicItemView view = convertView instanceof TopicItemView ? (TopicItemView) convertView
                    : new TopicItemView(m_Owner.getContext());
            TopicItem item = (TopicItem) getItem(position);
            // The item's ticks are seconds; multiplying by 1000L gives long milliseconds for
            // setDur.
            view.setDur(item.getStartTick() * 1000L, item.getEndTick() * 1000L);
            // setImgUrl recycles the reused view's old background before loading this item's
            // image.
            view.setImgUrl(item.getImgUrl());
            return view;
        }
    }

    private static class TopicItemSelectListener implements AdapterView.OnItemSelectedListener {
        private final TopicView m_Owner;

        TopicItemSelectListener(TopicView owner) {
            m_Owner = owner;
        }

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Every selection goes through select, which checks the position against the list.
            m_Owner.select(position);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
