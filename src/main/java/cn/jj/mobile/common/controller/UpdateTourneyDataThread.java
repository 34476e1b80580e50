package cn.jj.mobile.common.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.service.log.Logger;

import java.util.List;

public class UpdateTourneyDataThread
{
  private static final String TAG = "UpdateTourneyDataThread";
  private static final int TYPE = 1;
  private static final int GAME = 2;
  private static final int ALL = 3;
  private static final int TOURNEY_ID_LIST = 4;
  private static final long UPDATE_INTERVAL = 2000L;
  Handler paramThreadHandler = null;
  private static UpdateTourneyDataThread instance = null;
  
  private UpdateTourneyDataThread() {}
  
  public static UpdateTourneyDataThread getInstance()
  {
    if (instance == null) {
      instance = new UpdateTourneyDataThread();
    }
    return instance;
  }
  
  /**
   * Sends TYPE in arg1. Nothing is sent if the handler thread is not ready.
   */
  final void update()
  {
    Logger.debug("UpdateTourneyDataThread", "update");
    if (this.paramThreadHandler != null)
    {
      Message msg = this.paramThreadHandler.obtainMessage();
      msg.arg1 = TYPE;
      Logger.debug("UpdateTourneyDataThread", "update,sendMessage");
      this.paramThreadHandler.sendMessage(msg);
    }
  }
  
  public void askUpdateAll() {}
  
  /**
   * Sends GAME in arg1, and arg2 carries the game id. The request is dropped while no handler
   * exists.
   */
  public void askUpdateByGameId(int gameId)
  {
    Logger.debug("UpdateTourneyDataThread", "askUpdateByGameId IN, gameId = " + gameId);
    if (this.paramThreadHandler != null)
    {
      Message msg = this.paramThreadHandler.obtainMessage();
      msg.arg1 = GAME;
      msg.arg2 = gameId;
      Logger.debug("UpdateTourneyDataThread", "update,sendMessage");
      this.paramThreadHandler.sendMessage(msg);
    }
  }
  
  public void askUpdateByTourneyIdList(List list) {}
  
  int nWaitUpdateCount = 0;
  boolean bUpdating = false;
  boolean bUpdateGold = false;
  boolean bUpdateGrow = false;
  boolean bUpdateWare = false;
  boolean bUpdateCert = false;
  
  /**
   * Coalesces requests. Types 1 to 4 set the gold, grow, ware and cert flags. Only the first
   * request while idle schedules a check 2000 ms later.
   */
  public synchronized void askUpdateByType(int type)
  {
    Logger.debug("UpdateTourneyDataThread", "askUpdateByType IN, nWaitUpdateCount = " + this.nWaitUpdateCount + ", bUpdate = " + this.bUpdating + ", type = " + type);
    
    // Counted even for an unknown type, which sets no flag.
    this.nWaitUpdateCount += 1;
    switch (type)
    {
    case 1: 
      this.bUpdateGold = true;
      break;
    case 2: 
      this.bUpdateGrow = true;
      break;
    case 3: 
      this.bUpdateWare = true;
      break;
    case 4: 
      this.bUpdateCert = true;
      break;
    }
    if (!this.bUpdating)
    {
      this.bUpdating = true;
      MainController.getHandler().postDelayed(new UpdateTourneyDataThread$checkUpdateRunnable(this), UPDATE_INTERVAL);
    }
  }
  
  boolean init = false;
  
  /**
   * Quitting the looper ends the worker thread. A delayed check still pending then finds init
   * false, so the next request after init() schedules a check of its own.
   */
  public synchronized void destory()
  {
    if (this.paramThreadHandler != null) {
      this.paramThreadHandler.getLooper().quit();
    }
    this.init = false;
    this.bUpdating = false;
  }
  
  public void init()
  {
    if (!this.init)
    {
      this.init = true;
      new TourneyUpdateThread(this).start();
    }
  }

  /**
   * The worker that checks the tourneys against the user's sign-up requirements: by game (arg1
   * GAME, arg2 the game id) or by the kinds of data that changed (arg1 TYPE: gold, grow, ware,
   * cert).
   */
  private static class TourneyUpdateThread extends Thread
  {
    private final UpdateTourneyDataThread data;

    TourneyUpdateThread(UpdateTourneyDataThread data)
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
          check(msg.arg1, msg.arg2);
          return true;
        }
      });
      Looper.loop();
    }

    final void check(int what, int gameId)
    {
      LobbyTourneyData tourneyData = LobbyTourneyData.getInstance();
      if (what == GAME)
      {
        tourneyData.askCheckByGameId(gameId);
      }
      else if (what == TYPE)
      {
        boolean gold;
        boolean grow;
        boolean ware;
        boolean cert;
        synchronized (this.data)
        {
          gold = this.data.bUpdateGold;
          grow = this.data.bUpdateGrow;
          ware = this.data.bUpdateWare;
          cert = this.data.bUpdateCert;
          this.data.bUpdateGold = this.data.bUpdateGrow = this.data.bUpdateWare = this.data.bUpdateCert = false;
          this.data.nWaitUpdateCount = 0;
          this.data.bUpdating = false;
        }
        if (gold) {
          tourneyData.askCheckByType(1);
        }
        if (grow) {
          tourneyData.askCheckByType(2);
        }
        if (ware) {
          tourneyData.askCheckByType(3);
        }
        if (cert) {
          tourneyData.askCheckByType(4);
        }
      }
    }
  }
}
