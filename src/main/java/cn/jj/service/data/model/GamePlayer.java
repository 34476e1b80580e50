/*
 * Player model built from either a RoundPlayerInfo or a TablePlayerInfo record. Each record fills
 * a different set of fields, and the rest keep Java defaults. Identity is the user ID alone:
 * equals and hashCode use only userID. Objects built from different records for the same user are
 * therefore equal and collapse to one entry in hash-based collections. Most fields are public and
 * also have setters.
 */
package cn.jj.service.data.model;

import cn.jj.service.provider.match.PlayerInfo2;
import cn.jj.service.protocol.message.RoundPlayerInfo;
import cn.jj.service.protocol.message.TablePlayerInfo;

public class GamePlayer implements PlayerInfo2 {
    /** 玩家抵达 */
    public boolean arrived;

    /** 头像ID */
    public int figureID;

    /** 比赛排名 */
    public int matchRank;

    /** 网络状态 */
    public int netStatus;

    /** 昵称 */
    public String nickName;

    /** 局规则淘汰 */
    public boolean outRound;

    /** 当前名次 */
    public int placeOrder;

    /** 比赛积分 */
    public int score;

    /** 桌上座位号 */
    public int seat;

    /** 玩家ID */
    public int userID;

    /**
     * Private, unlike the other fields; set only by the two-argument constructor or by
     * setDeskmate, and false otherwise.
     */
    private boolean deskmate;

    /**
     * Leaves figureID, matchRank, netStatus, seat, arrived and deskmate at their defaults.
     */
    public GamePlayer(RoundPlayerInfo rpi) {
        this.setNickName(rpi.getNickName());
        this.setUserID(rpi.getUserId());
        this.setScore(rpi.getScore());
        // A round status of 0 sets outRound to true; any other value sets it to false.
        this.setOutRound(rpi.getRoundStatus() == 0);
        this.setPlaceOrder(rpi.getPlaceOrder());
    }

    public GamePlayer(RoundPlayerInfo rpi, boolean bDeskmate) {
        this(rpi);
        deskmate = bDeskmate;
    }

    /**
     * Leaves outRound, placeOrder, arrived and deskmate at their defaults.
     */
    public GamePlayer(TablePlayerInfo tpi) {
        this.setNickName(tpi.getNickName());
        this.setUserID(tpi.getUserId());
        this.setFigureID(tpi.getFigureId());
        this.setMatchRank(tpi.getMatchRank());

        this.setNetStatus(tpi.getNetStatus());
        this.setScore(tpi.getScore());
        this.setSeat(tpi.getSeat());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Compares exact runtime classes, so a subclass instance is never equal to a plain
        // GamePlayer.
        if (getClass() != obj.getClass()) return false;

        GamePlayer other = (GamePlayer) obj;
        if (userID != other.userID) return false;

        return true;
    }

    public int getFigureID() {
        return figureID;
    }

    public int getMatchRank() {
        return matchRank;
    }

    public int getNetStatus() {
        return netStatus;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public int getPlaceOrder() {
        return placeOrder;
    }

    @Override
    public int getScore() {
        return score;
    }

    public int getSeat() {
        return seat;
    }

    @Override
    public int getUserID() {
        return userID;
    }

    /**
     * Only the user ID is hashed, as equals compares only the user ID.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For userID 5 this gives 31 * 1 + 5 = 36.
        result = prime * result + userID;
        return result;
    }

    public boolean isArrived() {
        return arrived;
    }

    @Override
    public boolean isDeskmate() {
        return deskmate;
    }

    @Override
    public boolean isOutRound() {
        return outRound;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public void setDeskmate(boolean deskmate) {
        this.deskmate = deskmate;
    }

    public void setFigureID(int figureID) {
        this.figureID = figureID;
    }

    public void setMatchRank(int matchRank) {
        this.matchRank = matchRank;
    }

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }

    public void setNickName(String szNickName) {
        this.nickName = szNickName;
    }

    public void setOutRound(boolean outRound) {
        this.outRound = outRound;
    }

    public void setPlaceOrder(int placeOrder) {
        this.placeOrder = placeOrder;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
