/*
 * Keeps the client-side state of one game or match session at a three-seat table. It holds the
 * STATE_ value, the local player's identity and seat, round timers and texts, and per-seat card
 * lists in three HashMaps keyed by seat. Boolean phase flags (registration, revival, buy-in,
 * three-player PK, award, promotion, island wait, history reconnect) are reduced by getWaitState
 * to one numeric wait code. Several setters implement GameStateHolder, so holders fetched through
 * GameDataContainter can drive these flags. resetGame clears per-game turn and card data,
 * resetRound clears round timers, texts and the revive and buy-in flags, and neither changes
 * m_nState.
 */
package cn.jj.service.data.game;

import cn.jj.service.core.state.GameStateHolder;
import cn.jj.service.log.Logger;

import java.util.HashMap;
import java.util.List;

public class GameData implements GameStateHolder {
    
 // 游戏对象初始状态，等待第一局开始信息
    public final static int STATE_FIRST_WAIT = 1;
    // 叫分
    public final static int STATE_CALL_SCORE = 2;
    // 等待叫分结果
    public final static int STATE_CALL_SCORE_WAIT_ACK = 3;
    // 游戏过程中，出牌
    public final static int STATE_PLAY = 4;
    // 游戏过程中，等待验证出牌结果
    public final static int STATE_PLAY_WAIT_ACK = 5;
    // 单局结束，等待本局游戏信息确定
    public final static int STATE_END_HAND = 6;
    // 游戏对象闲置，等待下一局开始信息
    public final static int STATE_ROUND_WAIT = 7;
    // 补充对象初始化
    public final static int STATE_INIT_TABLE = 8;
    // 游戏开始操作，初始化牌桌
    public final static int STATE_START_GAME = 9;

    private final static String TAG = "GameData";
    
    /**
     * Starts at STATE_FIRST_WAIT (1) and changes only through setState, which stores any int
     * without checking it against the constants 1 to 9.
     */
    protected int m_nState = STATE_FIRST_WAIT;

    /**
     * Read by getWaitState; setPromotion(true) also sets m_bAfterPromotion.
     */
    protected boolean m_bPromotion = false; 
    
    /**
     * 在晋级后会一直为true
     */
    protected boolean m_bAfterPromotion = false;
    
    protected boolean m_bThreePK = false;
    
    protected boolean m_bRelive = false;
    
    protected boolean m_bRegister           = false;  // 是否报名状态
    protected boolean m_bRegisterSuccess    = false;  // 是否报名成功状态
    
    protected boolean m_bAward = false;  // 是否颁奖状态
    
    protected boolean m_bIslandWait = false; // 是否处于充值后的海岛等待状态
    
    protected boolean m_bHistory = false; // 是否从历史记录重连
    
    protected boolean m_bAddon = false; // 是否买入
    protected boolean m_bAddonSelectOK = false; // 买入赠送是否领取
    
    /**
     * 当前房间是否可以领取阶段赛奖励
     */
    protected boolean m_bCouldGetStageBout = false;

    /**
     * 游戏ID
     */
    protected int m_nGameId = 0;
    
    /**
     * 比赛ID
     */
    protected int m_nMatchId = 0;
    
    protected int m_nUserID        = -1;   // 自己的玩家ID
    protected int m_nUserType      = -1;   // 自己的的UserType

    protected int m_nSeat          = -1;   // 自己的座位
    
    /**
     * setAward compares this with 2 and ignores award changes while it equals 2.
     */
    protected int m_nMatchType     = 0;   // 0游戏 1比赛 2快速开始
    
    protected String m_strGameName   = null; // 房间名字
    protected String m_strRuleNote   = null; // 规则介绍
    

    protected int m_nHandTime = 0;  // 总的秒数
    protected int m_nFirstHandTime = 0; // 开始后的准备时间
    protected boolean m_bFirstHand = true; // 是否第一局

    private String m_strMsg = null;  // 成绩单字符串
    
    protected int m_nCurrentOperaterSeat = -1;  // 当前出牌者
    /**
     * System.currentTimeMillis value taken whenever the operating seat is set; 0 before the first
     * turn and after resetGame.
     */
    protected long m_nCurrentOperaterTime = 0;  // 记录当前出牌者时间

    /**
     * 当前操作玩家的剩余时间
     */
    protected int actionTime = 0;
    
    /**
     * 比赛中淘汰的人数
     */
    protected int m_nOutPlayerAmount = 0;
    
    // 表示上次每家出的牌
    public HashMap m_LastTakeOutCard = new HashMap();

    // 存放各家当前手上的牌
    public HashMap m_CurHand = new HashMap();
    
    // 上次手上的牌
    public HashMap m_LastHand = new HashMap();

    public int getActionTime() {
        return actionTime;
    }

    public boolean getCouldGetStageBout() {
        return m_bCouldGetStageBout;
    }
    
    /**
     * 获取指定位置当前手上的牌
     */
    public List getCurHand(int a_nSeat) {
        // The int seat is boxed to Integer, which matches the keys put by setCurHand. A seat with
        // no entry returns null, as does every seat after resetGame.
        return (List)m_CurHand.get(a_nSeat);
    }

    public int getCurrentOperaterSeat() {
        if (Logger.DEBUG) Logger.log(TAG, "getCurrentOperaterSeat IN, Seat=" + m_nCurrentOperaterSeat);
        return m_nCurrentOperaterSeat;
    }

    public long getCurrentOperaterTime(){
        return m_nCurrentOperaterTime;
    }
    
    public boolean getFirstHand()
    {
    	return m_bFirstHand;
    }
    
    
    public int getFirstHandTime()
    {
    	return m_nFirstHandTime;
    }
    
    public int getGameId() {
        return m_nGameId;
    }
    
    
    public String getGameName()
    {
    	return m_strGameName;
    }
    
    public int getHandTime()
    {
    	return m_nHandTime;
    }
    
    public boolean getHistoryMsg()
    {
        return m_bHistory;
    }
    
    public List getLastHand(int a_nSeat) {
        return (List)m_LastHand.get(a_nSeat);
    }
    
    /**
     * 获取指定位置上次出的牌
     */
    public List getLastTakeOutCards(int a_nSeat) {
        return (List)m_LastTakeOutCard.get(a_nSeat);
    }
    
    public int getMatchId() {
        return m_nMatchId;
    }
    
    public int getMatchType(){
        if (Logger.DEBUG) Logger.log(TAG, "getMatchType m_nMatchType=" + m_nMatchType);
    	return m_nMatchType;
    }
    

    public String getMsg()
    {
    	return m_strMsg;
    }
    
    
    /**
     * Seats advance 0 to 1, 1 to 2, 2 to 0; any other value, such as the unset seat -1, yields 0.
     */
    public int getNextSeat(int a_nCurSeat) {
        int nextSeat = 0;
        if (a_nCurSeat == 0) {
            nextSeat = 1;
        } else if (a_nCurSeat == 1) {
            nextSeat = 2;
        } else if (a_nCurSeat == 2) {
            nextSeat = 0;
        }
        return nextSeat;
    }
    
    // 获取已淘汰人数
    public int getOutPlayerAmount(){
    	return m_nOutPlayerAmount;
    }
    
    /**
     * Reverses getNextSeat: 0 gives 2, 1 gives 0, 2 gives 1. Any other value yields 1, so
     * getPreSeat(getNextSeat(x)) returns x only for seats 0 to 2.
     */
    public int getPreSeat(int a_nCurSeat) {
        int preSeat = 1;
        if (a_nCurSeat == 0) {
            preSeat = 2;
        } else if (a_nCurSeat == 1) {
            preSeat = 0;
        } else if (a_nCurSeat == 2) {
            preSeat = 1;
        }
        return preSeat;
    }

    public String getRuleNote()
    {
    	return m_strRuleNote;
    }
    
    /**
     * 获取自己的位置
     */
    public int getSelfSeat() {
        return m_nSeat;
    }
    
    @Override
    public int getState() {
        return m_nState;
    }
    
    public int getUserID() {
        return m_nUserID;
    }
    
    public int getUserType(){
        return m_nUserType;
    }
    
    /**
     * The flags are tested in a fixed priority and the first true one decides the code: register
     * success 6, register 5, relive 4, addon 10, three-player PK 8, award 7, promotion 2, island
     * wait 3, history 9, otherwise 1. For example, with m_bRegister and m_bRegisterSuccess both
     * true the result is 6, and with m_bAddon and m_bPromotion both true it is 10.
     * m_bAfterPromotion and m_bCouldGetStageBout play no part.
     */
    public int getWaitState(){
        if (Logger.DEBUG) Logger.log(TAG, "getWaitState IN, m_bRegister=" +m_bRegister
                        +", m_bRegisterSuccess=" + m_bRegisterSuccess
                        +", m_bRelive=" + m_bRelive
                        + ", m_bAddon=" + m_bAddon
                        +", m_bThreePK=" + m_bThreePK 
                        +", m_bAward=" +m_bAward 
                        +", m_bPromotion=" + m_bPromotion 
                        + ", m_bIslandWait=" + m_bIslandWait
                        +", m_bHistory=" + m_bHistory  );
        int state=0;
        if(m_bRegisterSuccess){
            //报名成功等待
            state = 6;
        }
        else if(m_bRegister){
            //报名等待
            state = 5;
        } else if(m_bRelive){
            //复活赛等待
            state = 4;
        }  else if(m_bAddon){
            //买入等待
            state = 10;
        } else if(m_bThreePK){
            //三人PK赛
            state = 8;
        } else if(m_bAward){
            //颁奖
            state = 7;
        } else if(m_bPromotion){
            //晋级等待状态。
            state = 2;
        } else if(m_bIslandWait){
            //海岛等待状态。
            state = 3;
        } else if(m_bHistory){
            //历史等待状态。
            state = 9;
        }else{
            //默认等待状态
            state = 1;
        }
        return state;
    }
    
    public boolean isAddonSelectOK(){
        Logger.log(TAG, "isAddonSelectOK IN, m_bAddonSelectOK=" + m_bAddonSelectOK);
        return m_bAddonSelectOK;
    }


    
    @Override
    public boolean isAfterPromotion() {
        return m_bAfterPromotion;
    }
    
    /**
     * Resets the session to a first hand with no operating seat. The maps are cleared in place, so
     * lists handed out earlier still exist but are no longer reachable through this object.
     */
    public void resetGame() {
        m_bFirstHand = true;
        m_nCurrentOperaterSeat = -1;
        m_nCurrentOperaterTime = 0;
        m_LastTakeOutCard.clear();
        m_CurHand.clear();
        m_LastHand.clear();
    }
    
    /**
     * Clears round-scoped values only. Registration, award, promotion, PK, island-wait and history
     * flags remain as they were.
     */
    public void resetRound() {
        m_nHandTime = 0;        //停止计时
        m_nFirstHandTime = 0;   //停止计时
        m_strGameName = null;
        m_strRuleNote = null;
        m_bRelive = false;
        m_bAddon = false;
        m_bAddonSelectOK = false;
    }
    
    /**
     * Unlike setCurrentOperaterSeat, this also replaces actionTime, so seat, remaining time and
     * timestamp always change together.
     */
    public void setActionSeat(int seat, int actionTime) {
        m_nCurrentOperaterSeat = seat;
        this.actionTime = actionTime;
        m_nCurrentOperaterTime = System.currentTimeMillis();
    }
    
    /**
     * Every call clears the claim flag, so setAddonSelectOK(true) only sticks when it comes after
     * setAddon.
     */
    public void setAddon(boolean addon){
        m_bAddon = addon;
        m_bAddonSelectOK = false;
    }
    
    public void setAddonSelectOK(boolean selectOK){
        m_bAddonSelectOK = selectOK;
    }
    
    @Override
    public void setAward(boolean a_bAward) {
        // While m_nMatchType is 2 the call is ignored and m_bAward keeps its previous value, so
        // the order of setMatchType and setAward matters.
        if(m_nMatchType != 2){
            m_bAward = a_bAward;
        }
    }
    
    @Override
    public void setCouldGetStageBout(boolean m_bCouldGetStageBout) {
        this.m_bCouldGetStageBout = m_bCouldGetStageBout;
    }
    
    /**
     * 设置指定位置当前手上的牌
     */
    public void setCurHand(int a_nSeat, List a_List) {
    	Logger.log("cardtrace", "setCurHand, a_nSeat=" + a_nSeat + ", list=" + a_List);
        // Stores the list reference under the boxed seat key, replacing any earlier list for that
        // seat.
        m_CurHand.put(a_nSeat, a_List);
    }
    
    public void setCurrentOperaterSeat(int a_nSeat) {
        if (Logger.DEBUG) Logger.log(TAG, "setCurrentOperaterSeat IN, Seat=" + a_nSeat);
        m_nCurrentOperaterSeat = a_nSeat;
        // Stamps the time of the change but leaves actionTime unchanged.
        m_nCurrentOperaterTime = System.currentTimeMillis();
    }

    public void setFirstHand(boolean a_b){
        m_bFirstHand=a_b;
    }
    
    public void setFirstHandTime(int a_n){
        m_nFirstHandTime = a_n;
    }
    
    public void setGameName(String a_strGameName) {
        m_strGameName=a_strGameName;
    }
    
    public void setHandTime(int a_nHandTime){
    	m_nHandTime = a_nHandTime;
    }
    
    public void setHistoryMsg(boolean a_b)
    {
        m_bHistory=a_b;
    }
    
    @Override
    public void setIslandWait(boolean isWait){
        m_bIslandWait = isWait;
    }
    
    /**
     * 设置指定位置上次手上的牌
     */
    public void setLastHand(int a_nSeat, List a_List) {
    	Logger.log("cardtrace", "setLastHand, a_nSeat=" + a_nSeat + ", list=" + a_List);
        m_LastHand.put(a_nSeat, a_List);
    }
    
    /**
     * 设置指定位置上次出的牌
     */
    public void setLastTakeOutCards(int a_nSeat, List a_List) {
        m_LastTakeOutCard.put(a_nSeat, a_List);
    }
    
    public void setMatchType(int a_nType){
        if (Logger.DEBUG) Logger.log(TAG, "setMatchType a_nType=" + a_nType);
    	this.m_nMatchType=a_nType;
    }

    public void setMsg( String a_strMsg)
    {
    	m_strMsg=a_strMsg;
    }

    @Override
    public void setOutPlayerAmount(int outPlayerAmount){
        m_nOutPlayerAmount = outPlayerAmount;
    }
    
    /**
     * 设置本对象是否进入晋级状态
     * @param a_bPromotion
     */
    @Override
    public void setPromotion(boolean a_bPromotion) {
        m_bPromotion = a_bPromotion;
        // m_bAfterPromotion only moves from false to true: setPromotion(false) clears m_bPromotion
        // but leaves it set, and nothing in this class resets it.
        if(m_bPromotion){
            m_bAfterPromotion = true;
        }
    }
    
    @Override
    public void setRegister(boolean a_bRegister){
        m_bRegister = a_bRegister;
    }
    
    @Override
    public void setRegisterSuccess(boolean a_bRegisterSuccess){
        m_bRegisterSuccess = a_bRegisterSuccess;
    }
    
    @Override
    public void setRelive(boolean a_bRelive){
        m_bRelive = a_bRelive;
    }
    
    public void setRuleNote(String a_strRuleNote) {
        m_strRuleNote=a_strRuleNote;
    }
    
    public void setSelfSeat(int a_nSeat) {
        m_nSeat = a_nSeat;
    }
    
    @Override
    public void setState(int a_nState) {
        m_nState = a_nState;
    }
    
    /**
     * 设置本对象是否进入三人PK赛
     * @param a_bThreePk
     */
    @Override
    public void setThreePK(boolean a_bThreePk) {
        m_bThreePK = a_bThreePk;
    }
    
    
   
    public void setUserID(int a_nUserID) {
        m_nUserID = a_nUserID;
    }
    
    public void setUserType(int a_nType){
        m_nUserType = a_nType;
    }
    
    /**
     * The single argument is stored as the match ID; the game ID stays 0.
     */
    public GameData(int nGameid){
        this.m_nMatchId = nGameid;
    }

    /**
     * The first argument becomes the game ID and the second the match ID.
     */
    public GameData(int gameId, int nGameid){
        this.m_nGameId = gameId;
        this.m_nMatchId = nGameid;
    }

}
