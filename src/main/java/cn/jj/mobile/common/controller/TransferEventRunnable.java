/*
 * Wraps one event and hands it to MainController's onEvent when run, so it can be posted to a
 * handler.
 */
package cn.jj.mobile.common.controller;

import cn.jj.service.events.JJEvent;

public class TransferEventRunnable
  implements Runnable
{
  private JJEvent event = null;
  
  public TransferEventRunnable(JJEvent event)
  {
    this.event = event;
  }
  
  public void run()
  {
    MainController.getInstance().onEvent(this.event);
  }
}
