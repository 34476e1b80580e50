/*
 * Callback for a ware compose control: compose-button clicks and count changes.
 */
package cn.jj.mobile.common.lobby.common;

public interface WareComposeResultListener {

    public void onClickComposeBtn(int commanderID, int num);
    
    public void onCountChange(int num);

}
