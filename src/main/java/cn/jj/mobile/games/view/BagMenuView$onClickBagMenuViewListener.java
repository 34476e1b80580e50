/*
 * Actions a bag menu reports to its owner: one per menu entry, plus onCloseBagMenu, which
 * BagMenuView calls after every click.
 */
package cn.jj.mobile.games.view;

public interface BagMenuView$onClickBagMenuViewListener {

    /**
     * 点击兑换
     */
    public void onClickExchangePrize();

    /**
     * 点击领卡
     */
    public void onClickGetCard();

    /**
     * 点击领金币
     */
    public void onClickGetGold();

    /**
     * 点击库存
     */
    public void onClickInventory();

    /**
     * 点击合成
     */
    void onClickWareCompose();

    /**
     * 关闭MenuView
     */
    public void onCloseBagMenu();

    /**
     * 点击流水帐
     */
    public void onClickAccountList();

}
