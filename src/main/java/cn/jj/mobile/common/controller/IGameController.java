/*
 * Lets a controller handle a game message and read its match id.
 */
package cn.jj.mobile.common.controller;

import cn.jj.service.protocol.message.GameMessage;

public abstract interface IGameController
{
  public abstract void handleMessage(GameMessage msg);
  
  public abstract int getMatchId(GameMessage msg);
}
