/*
 * Holds one action's completion record as a mutable bean whose identity is three id/sign pairs
 * plus four event fields. Equality and hashing read the same ten fields and leave out the
 * latest-tick time, so that time can be updated without changing which record it is. The getters
 * and setters each read or write a single field.
 */
package cn.jj.service.data.task.tgp;

/**
 * Action完成状态记录表结构
 */
public class CondCompleteRecord {

    private int     nFSMId;	 			//Action：对应FSM_ID，当前Action对应的行为编号

    private int     nPOBJId;			//Action：对应POBJ_ID

    private int     nOBJId;				//Action：对应OBJ_ID，表示行为完成时所作用的对象

    private String  strFSMOnlySign;		//Action：具体事件的唯一标识

    private String  strPOBJOnlySign;    //Action：记录动机对应的上层唯一标识

    private String  strOBJOnlySign;     //Action：记录事件发生的唯一标识

    private int     nJumpMode;          //Event：Event的跳转模式，表示本状态是否是跳转,如果其值为0代表是Event状态

    private int     nJumpPathId;        //Event：本事件对应的发散点对象Id

    private int     nIsHaveECA;         //Event：当前事件是否有ECA关联事件

    private int     nECAId;             //Event：不为-1时，为当前Event_ID对应的下一个ECA_ID，否则为动机跳转的目标编号

    /**
     * Left out of equals and hashCode, so changing it never alters a record's identity or hash.
     */
    private int     nTickLatest;        //Action：该变量标识该Action最后处理完成的时间


    /**
     * 比较是否是同一记录
     * @param obj                  需要比较的对象
     * @return boolean    是否相同
     */
    public boolean equals(Object obj) {
        CondCompleteRecord rel = (CondCompleteRecord)obj;
        // Ints are compared with ==, and each sign string with equals. Two null signs count as
        // equal, and a null sign never equals a non-null one.
        return (
            this.getFSMId() == rel.getFSMId() &&
            this.getPOBJId() == rel.getPOBJId() &&
            this.getOBJId() == rel.getOBJId() &&
            this.getJumpMode() == rel.getJumpMode() &&
            this.getJumpPathId() == rel.getJumpPathId() &&
            this.getIsHaveECA() == rel.getIsHaveECA() &&
            this.getECAId() == rel.getECAId() &&
            (this.getFSMOnlySign() == null ? rel.getFSMOnlySign() == null : this.getFSMOnlySign().equals(rel.getFSMOnlySign())) &&
            (this.getPOBJOnlySign() == null ? rel.getPOBJOnlySign() == null : this.getPOBJOnlySign().equals(rel.getPOBJOnlySign())) &&
            (this.getOBJOnlySign() == null ? rel.getOBJOnlySign() == null : this.getOBJOnlySign().equals(rel.getOBJOnlySign())));
    }

    public int hashCode() {
        // Folds the same ten fields in the same order with the multiply-by-31 step, and a null
        // sign adds 0, so equal records hash alike. Int overflow simply wraps. Example: nFSMId 1,
        // nPOBJId 2 and the rest 0 give h = 1, then 31*1+2 = 33, and each later step multiplies
        // that by 31.
        int h = nFSMId;
        h = 31 * h + nPOBJId;
        h = 31 * h + nOBJId;
        h = 31 * h + nJumpMode;
        h = 31 * h + nJumpPathId;
        h = 31 * h + nIsHaveECA;
        h = 31 * h + nECAId;
        h = 31 * h + (strFSMOnlySign == null ? 0 : strFSMOnlySign.hashCode());
        h = 31 * h + (strPOBJOnlySign == null ? 0 : strPOBJOnlySign.hashCode());
        h = 31 * h + (strOBJOnlySign == null ? 0 : strOBJOnlySign.hashCode());
        return h;
    }

    //获取和设置函数
    public int getECAId() {
        // The String getters return the stored sign as is, which may be null.
        return nECAId;
    }
    public int getFSMId() {
        return nFSMId;
    }
    public String getFSMOnlySign() {
        return strFSMOnlySign;
    }
    public int getIsHaveECA() {
        return nIsHaveECA;
    }
    public int getJumpMode() {
        return nJumpMode;
    }
    public int getJumpPathId() {
        return nJumpPathId;
    }
    public int getOBJId() {
        return nOBJId;
    }
    public String getOBJOnlySign() {
        return strOBJOnlySign;
    }
    public int getPOBJId() {
        return nPOBJId;
    }
    public String getPOBJOnlySign() {
        return strPOBJOnlySign;
    }
    public int getTickLatest() {
        return nTickLatest;
    }

    /**
     * Every setter except setTickLatest writes a field that equals and hashCode read. Changing one
     * while the record is a key in a hash-based collection leaves it under its old hash.
     */
    public void setECAId(int nECAId) {
        this.nECAId = nECAId;
    }
    public void setFSMId(int nFSMId) {
        this.nFSMId = nFSMId;
    }
    public void setFSMOnlySign(String strFSMOnlySign) {
        this.strFSMOnlySign = strFSMOnlySign;
    }
    public void setIsHaveECA(int nIsHaveECA) {
        this.nIsHaveECA = nIsHaveECA;
    }
    public void setJumpMode(int nJumpMode) {
        this.nJumpMode = nJumpMode;
    }
    public void setJumpPathId(int nJumpPathId) {
        this.nJumpPathId = nJumpPathId;
    }
    public void setOBJId(int nOBJId) {
        this.nOBJId = nOBJId;
    }
    public void setOBJOnlySign(String strOBJOnlySign) {
        this.strOBJOnlySign = strOBJOnlySign;
    }
    public void setPOBJId(int nPOBJId) {
        this.nPOBJId = nPOBJId;
    }
    public void setPOBJOnlySign(String strPOBJOnlySign) {
        this.strPOBJOnlySign = strPOBJOnlySign;
    }
    public void setTickLatest(int nTickLatest) {
        // Safe to call on a record held in a hash-based collection, since this field takes no part
        // in the hash.
        this.nTickLatest = nTickLatest;
    }

}
