/*
 * Collects one player's match honour record: IDs, rank, player limit, texts and two lists of
 * AwardItem. addAwards fills awards, either appending or inserting at a given index. wAwards(int,
 * String, String) appends to wAwards with no merit. Both lists are raw ArrayLists that their
 * getters hand out live and that setters can replace.
 */
package cn.jj.service.data.model;

import java.util.ArrayList;

public class HonorData {

    private ArrayList awards = new ArrayList();

    private int m_nGameId;

    private int m_nMatchID;

    /** 最大人数 */
    private int m_nMaxPlayer;

    /** 排名 */
    private int m_nRank;

    /** 比赛记录 */
    private String m_strHistoryNote;

    /** 比赛评语 */
    private String m_strHonorComment;

    /** 比赛名称 */
    private String m_strMatchName;

    /** 玩家昵称 */
    private String m_strNickName;

    /** 其他奖励 */
    private ArrayList wAwards = new ArrayList();

    public HonorData() {

    }

    public void addAwards(int wareId, int resId, String type, String amount,
            String merit) {
        // Inserts at index resId and shifts later items right, so resId must lie between 0 and the
        // current size: with two items, 2 appends and 3 throws IndexOutOfBoundsException.
        awards.add(resId, new AwardItem(wareId, amount, type, merit));
    }

    public void addAwards(int wareId, String type, String amount, String merit) {
        awards.add(new AwardItem(wareId, amount, type, merit));
    }

    public ArrayList getAwards() {
        return awards;
    }

    public int getM_nGameId() {
        return m_nGameId;
    }

    public int getM_nMatchID() {
        return m_nMatchID;
    }

    public int getM_nMaxPlayer() {
        return m_nMaxPlayer;
    }

    public int getM_nRank() {
        return m_nRank;
    }

    public String getM_strHistoryNote() {
        return m_strHistoryNote;
    }

    public String getM_strHonorComment() {
        return m_strHonorComment;
    }

    public String getM_strMatchName() {
        return m_strMatchName;
    }

    public String getM_strNickName() {
        return m_strNickName;
    }

    public ArrayList getwAwards() {
        return wAwards;
    }

    /**
     * Replaces the list object itself; passing null makes the next addAwards throw
     * NullPointerException.
     */
    public void setAwards(ArrayList awards) {
        this.awards = awards;
    }

    public void setM_nGameId(int m_nGameId) {
        this.m_nGameId = m_nGameId;
    }

    public void setM_nMatchID(int m_nMatchID) {
        this.m_nMatchID = m_nMatchID;
    }

    public void setM_nMaxPlayer(int m_nMaxPlayer) {
        this.m_nMaxPlayer = m_nMaxPlayer;
    }

    public void setM_nRank(int m_nRank) {
        this.m_nRank = m_nRank;
    }

    public void setM_strHistoryNote(String m_strHistoryNote) {
        this.m_strHistoryNote = m_strHistoryNote;
    }

    public void setM_strHonorComment(String m_strHonorComment) {
        this.m_strHonorComment = m_strHonorComment;
    }

    public void setM_strMatchName(String m_strMatchName) {
        this.m_strMatchName = m_strMatchName;
    }

    public void setM_strNickName(String m_strNickName) {
        this.m_strNickName = m_strNickName;
    }

    /**
     * Replaces the list object itself; passing null makes the next wAwards call throw
     * NullPointerException.
     */
    public void setwAwards(ArrayList wAwards) {
        this.wAwards = wAwards;
    }

    /**
     * Shares its name with the wAwards field; items added here always carry a null merit.
     */
    public void wAwards(int wareId, String amount, String type) {
        wAwards.add(new AwardItem(wareId, amount, type, null));
    }

    /**
     * Non-static inner class, so each AwardItem keeps a reference to the HonorData that created
     * it.
     */
    public class AwardItem {

        private int m_nWareId = 0;

        private String m_strAmount = null;

        private String m_strType = null;

        private String m_strMerit = null;

        /**
         * The second argument is stored as the amount; both addAwards overloads and wAwards pass
         * their amount in that position.
         */
        public AwardItem(int aWareId, String aWareName,
                String aType, String aMerit) {
            m_nWareId = aWareId;
            m_strAmount = aWareName;
            m_strType = aType;
            m_strMerit = aMerit;
        }

        public String getAmount() {
            return m_strAmount;
        }

        public String getMerit() {
            return m_strMerit;
        }

        public String getType() {
            return m_strType;
        }

        public int getWareId() {
            return m_nWareId;
        }

    }

}
