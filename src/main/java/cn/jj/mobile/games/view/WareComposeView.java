/*
 * Shows a list of compose recipes in one of three categories chosen by three bottom tabs, and
 * passes the type codes 0, 1 and 2 straight to JJServiceInterface.askGetWareComposeItem. The
 * constructor builds the screen in a fixed order: backgrounds, view lookups, title, click
 * listeners and then the adapter. Only after that does it select the digital tab, because
 * switching tabs needs both the list view and the adapter in place. Every tab switch or refresh
 * replaces m_WareComposeItemList and calls notifyDataSetChanged, and the nested WareListAdapter
 * reads that shared field directly for its count and rows. Taps on a row go back through the
 * adapter to m_Controller.onClickWareComposeItem.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.WareComposeViewController;
import cn.jj.mobile.common.lobby.view.impl.IWareComposeView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.util.JJBaseAdapter;
import cn.jj.service.data.db.WareComposeItem;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class WareComposeView extends MainFrameView implements View.OnClickListener, IWareComposeView {
    private static final String TAG = "WareComposeView";

    /**
     * Starts at -1 so that the first change_to_*_select call from the constructor never matches
     * the current type and actually loads a list.
     */
    private int m_nCurrentType = -1;	//0:gold 1:goods 2:digital

    private WareListAdapter m_ListAdapter = null;
    /**
     * Shared with WareListAdapter and replaced rather than filled in place by refreshList and
     * refreshView, so the adapter must read this field on each call instead of keeping its own
     * reference to the list.
     */
    List m_WareComposeItemList = new ArrayList();

    RelativeLayout m_btnGold = null;
    RelativeLayout m_btnGoods = null;
    RelativeLayout m_btnDigital = null;

    TextView m_btnGoldText = null;
    TextView m_btnGoodsText = null;
    TextView m_btnDigitalText = null;

    ImageView m_btnGoldImg = null;
    ImageView m_btnGoodsImg = null;
    ImageView m_btnDigitalImg = null;

    private ListView wareListView = null;
    WareComposeViewController m_Controller = null;
    /**
     * The controller kept here serves both the return button in onClick and row taps forwarded by
     * WareItemViewClickListener.
     */
    public WareComposeView(Context context, WareComposeViewController controler) {
        super(context);
        m_Controller = controler;
        initBackground();
        completeView();
        findView();
        setTitle();
        setupListen();
        initAdapter();
        //默认是数码
        change_to_digital_select();
    }
    /**
     * The adapter is created before the list view is looked up, so refreshList can call
     * notifyDataSetChanged even if the layout has no ware_compose_list.
     */
    private void initAdapter() {
        m_ListAdapter = new WareListAdapter(this);
        wareListView = (ListView) findViewById(R.id.ware_compose_list);
        if (null != wareListView) {
            wareListView.setAdapter(m_ListAdapter);
        }
    }
    private void initBackground() {
    }
    /**
     * Gives each tab's highlight image its focus drawable once; after this only their visibility
     * changes, in setFocusNone and the change_to_* methods.
     */
    private void completeView() {
        setViewBg(R.id.btn_ware_compose_gold, R.drawable.warecompose_bottom_btn_right_focus);
        setViewBg(R.id.btn_ware_compose_goods, R.drawable.warecompose_bottom_btn_mid_focus);
        setViewBg(R.id.btn_ware_compose_digital, R.drawable.warecompose_bottom_btn_left_focus);

        setViewBg(R.id.warecompose_bottom_bg_iv, R.drawable.warecompose_bottom_bg);
        setViewBg(R.id.warecompose_bottom_btn_left_bg_img, R.drawable.warecompose_bottom_btn_left_bg);
        setViewBg(R.id.warecompose_bottom_btn_mid_bg_img, R.drawable.warecompose_bottom_btn_mid_bg);
        setViewBg(R.id.warecompose_bottom_btn_right_bg_img, R.drawable.warecompose_bottom_btn_right_bg);

    }
    /**
     * The ImageView fields are the per-tab highlight images and the RelativeLayout fields are the
     * clickable tab areas. The TextView notice fields are looked up here but not used anywhere
     * else in this class.
     */
    private void findView() {
        m_btnGoldImg = (ImageView)findViewById(R.id.btn_ware_compose_gold);
        m_btnGoodsImg = (ImageView)findViewById(R.id.btn_ware_compose_goods);
        m_btnDigitalImg = (ImageView)findViewById(R.id.btn_ware_compose_digital);

        m_btnGold = (RelativeLayout)findViewById(R.id.ware_compose_gold_layout);
        m_btnGoods = (RelativeLayout)findViewById(R.id.ware_compose_goods_layout);
        m_btnDigital = (RelativeLayout)findViewById(R.id.ware_compose_digital_layout);

        m_btnGoldText = (TextView)findViewById(R.id.btn_ware_compose_gold_notice);
        m_btnGoodsText = (TextView)findViewById(R.id.btn_ware_compose_goods_notice);
        m_btnDigitalText = (TextView)findViewById(R.id.btn_ware_compose_digital_notice);
    }
    @Override
    protected void setupListen() {
        super.setupListen();
        if (null != m_btnGold) {
            m_btnGold.setOnClickListener(this);
        }
        if (null != m_btnGoods) {
            m_btnGoods.setOnClickListener(this);
        }
        if (null != m_btnDigital) {
            m_btnDigital.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View v) {
        Logger.debug(TAG, "onClick IN, v.id=" + v.getId());
        if (v.getId() == R.id.common_main_frame_return_btn) {
            m_Controller.onClickUpper();
        } else  if (v.getId() == R.id.ware_compose_gold_layout) {
            change_to_gold_select();
        } else if (v.getId() == R.id.ware_compose_goods_layout) {
            change_to_goods_select();
        } else if (v.getId() == R.id.ware_compose_digital_layout) {
            change_to_digital_select();
        }
    }
    @Override
    public void refresh() {
        refreshList(m_nCurrentType);
    }
    /**
     * Hides all three highlight images so that the caller can then show exactly the one for the
     * chosen tab.
     */
    public void setFocusNone() {
        m_btnGoldImg.setVisibility(View.INVISIBLE);
        m_btnGoodsImg.setVisibility(View.INVISIBLE);
        m_btnDigitalImg.setVisibility(View.INVISIBLE);
    }
    /**
     * Type 2 is digital. Tapping the tab that is already current does nothing, so the scroll
     * position is kept. Otherwise the highlight moves, the list reloads and scrolls to the first
     * row; for example, at type 0 a tap on digital loads type 2 and selects row 0.
     */
    public void change_to_digital_select() {
        if (m_nCurrentType != 2) {
            setFocusNone();
            m_btnDigitalImg.setVisibility(View.VISIBLE);
            refreshList(2);
            wareListView.setSelection(0);
        }
    }
    /**
     * Same steps as change_to_digital_select, for type 0 (gold).
     */
    public void change_to_gold_select() {
        if (m_nCurrentType != 0) {
            setFocusNone();
            m_btnGoldImg.setVisibility(View.VISIBLE);
            refreshList(0);
            wareListView.setSelection(0);
        }
    }
    /**
     * Same steps as change_to_digital_select, for type 1 (goods).
     */
    public void change_to_goods_select() {
        if (m_nCurrentType != 1) {
            setFocusNone();
            m_btnGoodsImg.setVisibility(View.VISIBLE);
            refreshList(1);
            wareListView.setSelection(0);
        }
    }

    /**
     * Records the type before asking the service, so that refresh and refreshView later reload the
     * same type. The adapter then picks up the new list through getCount and getView.
     */
    private void refreshList(int currentType) {
        m_nCurrentType = currentType;
        m_WareComposeItemList = JJServiceInterface.getInstance().askGetWareComposeItem(m_nCurrentType);
        m_ListAdapter.notifyDataSetChanged();
    }
    @Override
    protected int getLayoutId() {
        //取得布局Id
        return R.layout.warecompose;
    }
    @Override
    protected int getTitleId() {
        //得到你的标题的drawable的id
        return R.drawable.warecompse_title;
    }
    /**
     * Works like refresh, but first clears the old list, which is then dropped in favour of the
     * one the service returns.
     */
    public void refreshView() {
        Logger.debug(TAG, "--refreshView--");

        m_WareComposeItemList.clear();
        m_WareComposeItemList = JJServiceInterface.getInstance().askGetWareComposeItem(m_nCurrentType);
        m_ListAdapter.notifyDataSetChanged();
    }

    /**
     * Static adapter that holds the outer view and reads its item list on every call, so it always
     * shows the list from the latest refreshList or refreshView.
     */
    public static class WareListAdapter extends JJBaseAdapter {
        final WareComposeView composeView;

        public WareListAdapter(WareComposeView composeView) {
            super();
            this.composeView = composeView;
        }
        @Override
        public int getCount() {
            // A null list from the service shows as an empty list instead of failing.
            return (null != composeView.m_WareComposeItemList) ? composeView.m_WareComposeItemList.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            // Rows are not fetched through getItem; getView reads the list by position itself.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null list, a position past the end or a null item all give a null row instead of
            // an exception.
            if ( (null == composeView.m_WareComposeItemList)
                    || ( composeView.m_WareComposeItemList.size() <= position ) ) {
                return null;
            }
            WareComposeItemView itemView = null;
            WareComposeItem item = (WareComposeItem) composeView.m_WareComposeItemList.get(position);

            if (null == item) {
                return null;
            }
            // Only new rows get a click listener. It forwards through the adapter rather than
            // holding an item, so recycled rows can keep it.
            if (convertView == null) {
                itemView = new WareComposeItemView(composeView.getContext());
                itemView.setOnClickWareItemViewListener(new WareItemViewClickListener(this));
            } else {
                itemView = (WareComposeItemView) convertView;
            }

            // This runs on recycled rows too, so each row's stripe matches its own position: rows
            // 0, 2 and 4 show the background, and rows 1, 3 and 5 hide it.
            if (position % 2 == 0) {
                itemView.setBackVisible(View.VISIBLE);
            } else {
                itemView.setBackVisible(View.INVISIBLE);
            }

            itemView.setWareComposeItem(item);

            return itemView;
        }

        /**
         * A tapped compose recipe is handed to the controller.
         */
        private static class WareItemViewClickListener implements WareComposeItemView.OnClickWareComposeItemViewListener {
            private final WareListAdapter m_Owner;

            WareItemViewClickListener(WareListAdapter owner) {
                m_Owner = owner;
            }

            /**
             * Reaches the controller through the adapter's view reference and passes on the item
             * that the row view reports.
             */
            public void onClickWareComposeItemView(WareComposeItem item) {
                m_Owner.composeView.m_Controller.onClickWareComposeItem(item);
            }
        }
    }
}
