/*
 * Carries a game id that defaults to 0. It overrides neither toBundle nor fromBundle, so the
 * private id is not written to a Bundle.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class PlayerAmountChangeEvent extends JJEvent
{
    private int gameId = 0;

    public PlayerAmountChangeEvent()
    {
        super(22);
    }

    public PlayerAmountChangeEvent(int gameId)
    {
        super(22);
        this.gameId = gameId;
    }

    public int getGameId()
    {
        return gameId;
    }
}
