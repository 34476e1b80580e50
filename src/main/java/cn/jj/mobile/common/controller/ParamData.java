package cn.jj.mobile.common.controller;

import android.os.Handler;
import android.os.Message;

import cn.jj.service.protocol.message.TourneyAckMsg;

public class ParamData
{
  private static final String TAG = "ParamData";
  Handler paramThreadHandler = null;
  private static ParamData instance = null;
  
  private ParamData() {}
  
  /**
   * Created lazily on the first call. The same instance is returned afterwards.
   */
  public static ParamData getInstance()
  {
    if (instance == null) {
      instance = new ParamData();
    }
    return instance;
  }
  
  public void addMsg(TourneyAckMsg msg)
  {
    // Until the worker thread's handler is set, messages are silently dropped.
    if (this.paramThreadHandler != null)
    {
      Message tmsg = this.paramThreadHandler.obtainMessage();
      tmsg.obj = msg;
      this.paramThreadHandler.sendMessage(tmsg);
    }
  }
  
  private boolean init = false;
  
  public void destory()
  {
    if (this.paramThreadHandler != null) {
      this.paramThreadHandler.getLooper().quit();
    }
    this.init = false;
  }
  
  public void init()
  {
    // The flag stops a second worker thread from starting. destory() clears it so that init() can
    // start a new one.
    if (!this.init)
    {
      this.init = true;
      new ParamThread(this).start();
    }
  }
}
