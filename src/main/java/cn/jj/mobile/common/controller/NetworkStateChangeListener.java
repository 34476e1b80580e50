/*
 * Callback that receives a network type and a level on change.
 */
package cn.jj.mobile.common.controller;

public abstract interface NetworkStateChangeListener
{
  public abstract void onNetWorkStateChanged(int netType, int level);
}
