/*
 * Receives a chosen item position; the constants give the exit-dialog items the values 1, 2 and 3,
 * with 3 meaning exit.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface OnSelectListener{
    public static final int EXIT_DIALOG_ITEM_1 = 1;
    public static final int EXIT_DIALOG_ITEM_2 = 2;
    public static final int EXIT_DIALOG_ITEM_EXIT = 3;

    public void onSelectItem(int position);
}
