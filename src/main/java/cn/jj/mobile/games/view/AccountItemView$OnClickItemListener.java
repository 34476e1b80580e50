/*
 * Callback that receives a statement row's note when that row is clicked.
 */
package cn.jj.mobile.games.view;

public interface AccountItemView$OnClickItemListener {

    /**
     * 点击事件
     * @param note
     */
    void onClickItemListener(String note);

}
