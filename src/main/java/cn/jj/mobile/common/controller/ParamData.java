package cn.jj.mobile.common.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.events.lobby.PlayerAmountChangeEvent;
import cn.jj.service.log.Logger;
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

  /**
   * The worker that applies the tourney acks off the main thread: tourney list, player amounts,
   * match points and sign-up needs go into LobbyTourneyData, and a new list is then checked
   * against the user's sign-up requirements.
   */
  private static class ParamThread extends Thread
  {
    private final ParamData data;

    ParamThread(ParamData data)
    {
      this.data = data;
    }

    public void run()
    {
      Looper.prepare();
      this.data.paramThreadHandler = new Handler(new Handler.Callback()
      {
        public boolean handleMessage(Message msg)
        {
          apply((TourneyAckMsg)msg.obj);
          return true;
        }
      });
      Looper.loop();
    }

    final void apply(TourneyAckMsg msg)
    {
      int gameId = JJServiceInterface.getInstance().askGetActiveGameId();
      Logger.debug("ParamData", "apply IN, gameId=" + gameId);
      LobbyTourneyData tourneyData = LobbyTourneyData.getInstance();
      if (msg.hasTourneyListAck())
      {
        tourneyData.setTourneyList(msg.getTourneyListAck().getTourneyList(), gameId);
        UpdateTourneyDataThread.getInstance().askUpdateByGameId(gameId);
      }
      if (msg.hasPlayerAmountExAck())
      {
        tourneyData.setTourneyPlayerAmount(msg.getPlayerAmountExAck().getPlayerAmountList());
        MainController.getHandler().post(new TransferEventRunnable(new PlayerAmountChangeEvent()));
      }
      if (msg.hasMatchPointAck())
      {
        tourneyData.addMatchPointList(msg.getMatchPointAck().getMatchPointList());
      }
      if (msg.hasSignupDataListAck())
      {
        tourneyData.setSignupDataList(msg.getSignupDataListAck().getSignupDataList());
        UpdateTourneyDataThread.getInstance().askUpdateByGameId(gameId);
      }
    }
  }
}
