/*
 * Single-method callback type taken by QiHooAdapter's init, login and switchAccount.
 */
package cn.jj.mobile.common.qihoo;

public interface QiHooAdapterListener {

	public void onStartChangeToken();
	
}
