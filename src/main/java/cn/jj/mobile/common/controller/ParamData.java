package cn.jj.mobile.common.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.events.lobby.PlayerAmountChangeEvent;
import cn.jj.service.log.Logger;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.protocol.message.TourneyAckMsg;
import cn.jj.service.protocol.message.TourneyData;

import java.util.Iterator;
import java.util.List;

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
      int gameId = MainController.getInstance().getActiveGameId();
      LobbyTourneyData tourneyData = LobbyTourneyData.getInstance();
      if (msg.hasTourneyListAck())
      {
        // The list belongs to the game of its products; an empty list names no game and is
        // left alone, since it would delete the tourneys of whatever game it was taken for.
        List list = msg.getTourneyListAck().getTourneyList();
        int listGameId = gameIdOf(list);
        Logger.debug("ParamData", "apply, tourney list of game " + listGameId + ", size=" + list.size());
        if (listGameId != 0)
        {
          tourneyData.setTourneyList(list, listGameId);
          UpdateTourneyDataThread.getInstance().askUpdateByGameId(listGameId);
        }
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

    /**
     * The game of the first tourney whose product the service knows, 0 if none.
     */
    private static int gameIdOf(List list)
    {
      for (Iterator it = list.iterator(); it.hasNext();)
      {
        TourneyData td = (TourneyData)it.next();
        ProductInfo product = JJServiceInterface.getInstance().askGetProductInfo(td.getProductId());
        if (product != null && product.getGameID() != 0) {
          return product.getGameID();
        }
      }
      return 0;
    }
  }
}
