package cn.jj.mobile.common.impl;

/**
 * 
 * Manage ViewDestroy operations of JJActivity and JJDialog.
 * <p>
 * All JJActivity and JJDialog views who need to destroy their views,
 * should implement this interface.
 * <p>
 */
public interface IJJView {

	/**
	 * Implementers must use this exact method name, onDestory.
	 */
	public void onDestory();

}
