/*
 * Pop-up bag menu with six entries: inventory, compose, exchange, gold, card and account
 * statement. The constructor stores the listener and inflates the menu layout into this view. It
 * then gives each button a normal/pressed background selector and registers this view as click
 * listener on every button and on the layout around it. onClick maps each button/layout id pair to
 * one listener method and then always asks the listener to close the menu.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJView;

/**
 * 背包菜单，点击时跳转到相应界面
 */
public class BagMenuView extends JJView {

    private BagMenuView$onClickBagMenuViewListener m_Listener = null;

    public BagMenuView(Context context, BagMenuView$onClickBagMenuViewListener _listener) {
        super(context);
        // The listener is stored before setupListener wires any clicks, and onClick calls it
        // without a null check, so _listener must not be null.
        m_Listener = _listener;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated before completeView and setupListener, because both look up
        // every view by id.
        inflater.inflate(R.layout.lobby_bag_menu, this);

        completeView();
        setupListener();

    }

    /**
     * Each selector takes a normal and a pressed drawable; the gold and card buttons pass the same
     * _n drawable for both, so they show no pressed change.
     */
    private void completeView() {
        setViewBg(R.id.lobby_bag_menu_bg_arrow_iv, R.drawable.lobby_menu_bg_arrow); // 弹出框背景图

        // 库存按钮
        setViewBg(
                R.id.lobby_bag_menu_inventory_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_inventory_btn_n,
                        R.drawable.lobby_inventory_btn_d));

        // 合成按钮
        setViewBg(
                R.id.lobby_bag_menu_warecompose_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_warecompose_btn_n,
                        R.drawable.lobby_warecompose_btn_d));

        // 兑换按钮
        setViewBg(
                R.id.lobby_bag_menu_exchange_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_exchange_btn_n,
                        R.drawable.lobby_exchange_btn_d));

        // 领金币按钮
        setViewBg(
                R.id.lobby_bag_menu_get_gold_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_get_gold_btn_n,
                        R.drawable.lobby_get_gold_btn_n));
        // 领卡按钮
        setViewBg(
                R.id.lobby_bag_menu_get_card_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_get_card_btn_n,
                        R.drawable.lobby_get_card_btn_n));

        // 流水帐按钮
        setViewBg(
                R.id.lobby_bag_menu_account_list_btn,
                ImageCache.getInstance().getSelector(R.drawable.lobby_account_list_btn_n,
                        R.drawable.lobby_account_list_btn_d));

    }

    /**
     * Both the ImageButton and its enclosing RelativeLayout get this listener, so taps around an
     * icon count too; every lookup is null-checked, so a layout missing an entry just leaves it
     * unwired.
     */
    private void setupListener() {

        // 库存按钮
        ImageButton ibBagBtn = (ImageButton) findViewById(R.id.lobby_bag_menu_inventory_btn);
        if (null != ibBagBtn) {
            ibBagBtn.setOnClickListener(this);
        }
        // 库存按钮区
        RelativeLayout bagBtnLayout = (RelativeLayout) findViewById(R.id.lobby_bag_menu_inventory_layout);
        if (null != bagBtnLayout) {
            bagBtnLayout.setOnClickListener(this);
        }

        // 合成按钮
        ImageButton ibwarecomposeBtn = (ImageButton) findViewById(R.id.lobby_bag_menu_warecompose_btn);
        if (null != ibwarecomposeBtn) {
            ibwarecomposeBtn.setOnClickListener(this);
        }
        // 合成按钮区
        RelativeLayout warecomposeBtnLayout = (RelativeLayout) findViewById(R.id.lobby_bag_menu_warecompose_layout);
        if (null != warecomposeBtnLayout) {
            warecomposeBtnLayout.setOnClickListener(this);
        }

        // 兑换按钮
        ImageButton ibExchangeBtn = (ImageButton) findViewById(R.id.lobby_bag_menu_exchange_btn);
        if (null != ibExchangeBtn) {
            ibExchangeBtn.setOnClickListener(this);
        }

        // 兑换按钮区
        RelativeLayout exchangeBtnLayout = (RelativeLayout) findViewById(R.id.lobby_bag_menu_exchange_layout);
        if (null != exchangeBtnLayout) {
            exchangeBtnLayout.setOnClickListener(this);
        }

        // 领金币按钮
        ImageButton ibgetGoldBtn = (ImageButton) findViewById(R.id.lobby_bag_menu_get_gold_btn);
        if (null != ibgetGoldBtn) {
            ibgetGoldBtn.setOnClickListener(this);
        }

        // 领金币按钮区
        RelativeLayout getGoldBtnLayout = (RelativeLayout) findViewById(R.id.lobby_bag_menu_get_gold_layout);
        if (null != getGoldBtnLayout) {
            getGoldBtnLayout.setOnClickListener(this);
        }

        // 领卡按钮
        ImageButton ibgetCardBtn = (ImageButton) findViewById(R.id.lobby_bag_menu_get_card_btn);
        if (null != ibgetCardBtn) {
            ibgetCardBtn.setOnClickListener(this);
        }
        // 领卡按钮区
        RelativeLayout getCardBtnLayout = (RelativeLayout) findViewById(R.id.lobby_bag_menu_get_card_layout);
        if (null != getCardBtnLayout) {
            getCardBtnLayout.setOnClickListener(this);
        }

        // 流水帐按钮
        ImageButton ibaccountBtn = (ImageButton) findViewById(R.id.lobby_bag_menu_account_list_btn);
        if (null != ibaccountBtn) {
            ibaccountBtn.setOnClickListener(this);
        }

        // 流水帐按钮区
        RelativeLayout accountBtnLayout = (RelativeLayout) findViewById(R.id.lobby_bag_menu_account_list_layout);
        if (null != accountBtnLayout) {
            accountBtnLayout.setOnClickListener(this);
        }
    }

    /**
     * 更新消息数
     */
    private void updateMsgNum() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.lobby_bag_menu_inventory_btn:
        case R.id.lobby_bag_menu_inventory_layout:
            // Button and layout ids share a case, so either one triggers the same action.
            m_Listener.onClickInventory();
            break;
        case R.id.lobby_bag_menu_warecompose_btn:
        case R.id.lobby_bag_menu_warecompose_layout:
            m_Listener.onClickWareCompose();
            break;
        case R.id.lobby_bag_menu_exchange_btn:
        case R.id.lobby_bag_menu_exchange_layout:
            m_Listener.onClickExchangePrize();
            break;
        case R.id.lobby_bag_menu_get_gold_btn:
        case R.id.lobby_bag_menu_get_gold_layout:
            m_Listener.onClickGetGold();
            break;
        case R.id.lobby_bag_menu_get_card_btn:
        case R.id.lobby_bag_menu_get_card_layout:
            m_Listener.onClickGetCard();
            break;
        case R.id.lobby_bag_menu_account_list_btn:
        case R.id.lobby_bag_menu_account_list_layout:
            m_Listener.onClickAccountList();
            break;
        }
        // Runs after the switch for any id, including ids no case matches, so every click closes
        // the menu after its action.
        m_Listener.onCloseBagMenu();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only becoming VISIBLE triggers the refresh; INVISIBLE and GONE go to the superclass
        // alone.
        if (visibility == View.VISIBLE) {
            updateMsgNum();
        }
    }
}
