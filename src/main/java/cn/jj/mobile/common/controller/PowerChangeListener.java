/*
 * Callback that receives a single int level when power changes.
 */
package cn.jj.mobile.common.controller;

public abstract interface PowerChangeListener
{
  public abstract void onPowerChanged(int level);
}
