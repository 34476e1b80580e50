/*
 * Plain bean of one game's rule settings: counts, a rule number and name, score settings and
 * texts. It has no logic. Each field is written and read only through its matching setter and
 * getter, and holds 0 or null until set.
 */
package cn.jj.service.data.model;

/**
 * 游戏规则
 */
public class GameRuleInfo {

    /** 总人数 */
    private int gameTotalPlayer;

    /**
     * Unlike the documented fields, property and titleName are plain strings held exactly as set,
     * including null.
     */
    private String property;

    private int reserve;

    /** 规则编号 */
    private int roundRuler;

    /** 规则名称 */
    private String roundRulerName;

    /** 规则描述 */
    private String rulerNote;

    private int scoreBase;

    private int scoreType;

    /** 总桌数 */
    private int tableNumber;

    private String titleName;

    /**
     * Stored as given; no setter checks sign or range, nor that gameTotalPlayer fits tableNumber.
     */
    public int getGameTotalPlayer() {
        return gameTotalPlayer;
    }

    public String getProperty() {
        return property;
    }

    public int getReserve() {
        return reserve;
    }

    public int getRoundRuler() {
        return roundRuler;
    }

    public String getRoundRulerName() {
        return roundRulerName;
    }

    public String getRulerNote() {
        return rulerNote;
    }

    public int getScoreBase() {
        return scoreBase;
    }

    public int getScoreType() {
        return scoreType;
    }

    public int getTableNumber() {
        return tableNumber;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setGameTotalPlayer(int gameTotalPlayer) {
        this.gameTotalPlayer = gameTotalPlayer;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    public void setRoundRuler(int roundRuler) {
        this.roundRuler = roundRuler;
    }

    public void setRoundRulerName(String roundRulerName) {
        this.roundRulerName = roundRulerName;
    }

    public void setRulerNote(String rulerNote) {
        this.rulerNote = rulerNote;
    }

    public void setScoreBase(int scoreBase) {
        this.scoreBase = scoreBase;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public void setTableNumber(int tableNumber) {
        this.tableNumber = tableNumber;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

}
