/*
 * Exposes a game's state and wait state for reading, and its flags and its count of players out
 * for setting.
 */
package cn.jj.service.core.state;

/**
 * 游戏状态：GameData实现，GameDataContainter按比赛ID存放
 */
public interface GameStateHolder {

    public int getState();

    public void setState(int a_nState);

    public int getWaitState();

    /**
     * The only flag that can be read back through this interface; the others can only be set here.
     */
    public boolean isAfterPromotion();

    public void setAward(boolean a_bAward);

    public void setCouldGetStageBout(boolean a_bCouldGetStageBout);

    public void setIslandWait(boolean isWait);

    public void setOutPlayerAmount(int outPlayerAmount);

    public void setPromotion(boolean a_bPromotion);

    public void setRegister(boolean a_bRegister);

    public void setRegisterSuccess(boolean a_bRegisterSuccess);

    public void setRelive(boolean a_bRelive);

    public void setThreePK(boolean a_bThreePk);
}
