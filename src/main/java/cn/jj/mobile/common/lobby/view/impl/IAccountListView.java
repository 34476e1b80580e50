/*
 * Account list view contract: redraw on request and show a date string.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface IAccountListView {
    public void update();
    public void setDate(String date);
}
