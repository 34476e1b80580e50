/*
 * A one-method callback, taking no arguments, for tick listeners.
 */
package cn.jj.mobile.common.controller;

public abstract interface MainController$TimeTickListen
{
  public abstract void onTick();
}
