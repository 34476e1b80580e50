/*
 * Plain holder for one player's table data: seat, user ID, nickname, figure ID, match rank and
 * score, arrival, network and trust flags, plus a ranking score and hand counts. Every field is
 * read and written through a matching getter and setter, with no validation or derived values.
 */
package cn.jj.service.data.game;

public class PlayerInfo {
    //正常
    public final static int NET_STATUS_NORMAL = 0;
    //断线
    public final static int NET_STATUS_BREAK = 1;
    
    // 玩家位置
    private int m_nSeat = -1;
    
    // 玩家ID
    private int m_nUserID = 0;
    
    // 玩家昵称
    private String m_szNickName = null;
    
    //用户形象ID
    private int m_nFigureID=0;
    
    //比赛排名
    private int m_nMatchRank = 0;
    
    //比赛分数
    private int m_nScore = 0;
    
    //到达状态
    private Boolean m_bArrived=false;

    //网络状态
    private int m_nNetStatus=NET_STATUS_NORMAL;

    private boolean m_bTrust=false;
    
    //名人赛排名
    private int rank = -1;
    //名人赛总成绩
    private int rankScore =0;
    
    /**
     * Starts at -1 while winhand starts at 0; both setters overwrite the value directly.
     */
    private int totalhand = -1;
    private int winhand = 0; 
    
    
    /**
     * Unboxes the Boolean field. It starts as false and setArrived only stores a boxed primitive,
     * so it is never null here.
     */
    public boolean getArrivedD(){
    	return m_bArrived;
    }
    
    public int getFigureID() {
        return m_nFigureID;
    }
    
    public int getMatchRank(){
    	return m_nMatchRank;
    }
    
    public int getNetStatus() {
        return m_nNetStatus;
    }
    
    public String getNickName() {
        return m_szNickName;
    }
    
    public int getRank(){
    	return rank;
    }
    
    public int getRankScore(){
    	return rankScore;
    }
    
    public int getScore(){
    	return m_nScore;
    }
    
    
    public int getSeat() {
        return m_nSeat;
    }
    
    public int getTotalhand(){
    	return totalhand;
    }
    
    public boolean getTrust(){
        return m_bTrust;
    }
    
    public int getUserID() {
        return m_nUserID;
    }
    
    public int getWinhand(){
    	return winhand;
    }
    
    
    public void setArrived(boolean Arrived){
    	m_bArrived=Arrived;
    }
    
    public void setFigureID(int a_FigureID) {
        m_nFigureID=a_FigureID;  
    }
    
    public void setMatchRank(int a_iMatchRank){
    	m_nMatchRank=a_iMatchRank;
    }
    
    /**
     * Accepts any int, although the class defines only NET_STATUS_NORMAL (0) and NET_STATUS_BREAK
     * (1) for this field.
     */
    public void setNetStatus(int a_iStatus) {
        m_nNetStatus=a_iStatus;
    }
    
    public void setNickName(String a_szNickName) {
        m_szNickName=a_szNickName;
    }
    
    
    public void setRank(int a_nRank){
    	rank = a_nRank;
    }
    
    
    public void setRankScore(int a_nRankScore){
    	rankScore = a_nRankScore;
    }
    
    public void setScore(int a_nScore){
    	m_nScore=a_nScore;
    }

    public void setSeat(int a_Seat) {
        m_nSeat = a_Seat;
    }
    
    public void setTotalhand(int a_nTotalhand){
    	totalhand = a_nTotalhand;
    }
    
    public void setTrust(boolean a_bTrust){
        m_bTrust=a_bTrust;
    }
    
    public void setUserID(int a_UserID) {
        m_nUserID = a_UserID; 
    }
    
    public void setWinhand(int a_nWinhand){
    	winhand = a_nWinhand;
    }
    
}
