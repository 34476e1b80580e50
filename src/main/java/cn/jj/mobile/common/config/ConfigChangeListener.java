/*
 * Callback that receives the key of a configuration entry that changed.
 */
package cn.jj.mobile.common.config;

public interface ConfigChangeListener {
	public void onConfigChanged(String key);
}
