/*
 * The delayed check that askUpdateByType posts after UPDATE_INTERVAL; it calls update() on the
 * shared instance, which sends a TYPE check to the worker.
 */
package cn.jj.mobile.common.controller;

import cn.jj.service.log.Logger;

public class UpdateTourneyDataThread$checkUpdateRunnable
  implements Runnable
{
  final UpdateTourneyDataThread thread;
  
  public UpdateTourneyDataThread$checkUpdateRunnable(UpdateTourneyDataThread thread)
  {
    this.thread = thread;
  }
  
  public void run()
  {
    Logger.debug("UpdateTourneyDataThread", "Runnable IN,init=" + this.thread.init + ", run~~~ nWaitUpdateCount = " + this.thread.nWaitUpdateCount);
    // destory() clears init, so a check still pending after teardown sends nothing.
    if (this.thread.init) {
      this.thread.update();
    }
  }
}
