/*
 * Single-method callback taking a string payload and returning a boolean result.
 */
package cn.jj.player;

public interface IUnityCallback {
	boolean Execute(String data);
}
