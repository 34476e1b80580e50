package cn.jj.service.data.task.tgp;

/**
 * 任务等完成状态标志对象
 */
public class LocalRelComplete {

    /**
     * The path id, complete time and delete time are not compared in equals. Only the before ids,
     * their signs and the target object id identify a record.
     */
    private int     nPathId;        //Action完成状态：发散点PATH_ID

    private int     nBefFSMId;      //Action完成状态：完成发散点PATH的FSM_ID

    private int     nBefPOBJId;     //Action完成状态：完成PATH的POBJ_ID

    private int     nBefOBJId;      //Action完成状态：完成PATH的OBJ_ID

    private int     nAftOBJId;      //Action完成状态：该PATH带的目标OBJ

    /**
     * Not compared in equals, so a later completion of the same path by the same objects still
     * matches the stored record.
     */
    private int     nCompleteTime;  //Action完成状态：PATH完成时间

    private int     nDeleteTime;	//Action完成状态：PATH删除时间

    private String  strBefFSMOnlySign;//Action完成状态：FSM的onlysign值

    private String  strBefPOBJOnlySign;//Action完成状态：POBJ的onlysign值

    private String  strBefOBJOnlySign;//Action完成状态：OBJ的onlysign值


    /**
     * 比较完成前的FSM、POBJ、OBJ及目标OBJ是否一致
     * 
     * @param o the object to compare
     * @return true if they are the same record
     */
    public boolean equals(Object o) {
        // A null argument is never equal.
        if (o == null) {
            return false;
        }
        LocalRelComplete answer = (LocalRelComplete) o;
        // Two records match when the same FSM, parent object and object, with equal signs, lead to
        // the same target object. This holds even if their path ids or times differ. Signs are
        // read through the getters, so a null sign and an empty sign count as the same.
        return (this.getBefFSMId() == answer.getBefFSMId()
                && this.getBefFSMOnlySign().equals(answer.getBefFSMOnlySign())
                && this.getBefPOBJId() == answer.getBefPOBJId()
                && this.getBefPOBJOnlySign().equals(answer.getBefPOBJOnlySign())
                && this.getBefOBJId() == answer.getBefOBJId()
                && this.getBefOBJOnlySign().equals(answer.getBefOBJOnlySign())
                && this.getAftOBJId() == answer.getAftOBJId());
    }

    /**
     * hash code built from the same fields that equals compares
     * 
     * @return the hash code
     */
    public int hashCode() {
        int result = getBefFSMId();
        result = 31 * result + getBefFSMOnlySign().hashCode();
        result = 31 * result + getBefPOBJId();
        result = 31 * result + getBefPOBJOnlySign().hashCode();
        result = 31 * result + getBefOBJId();
        result = 31 * result + getBefOBJOnlySign().hashCode();
        result = 31 * result + getAftOBJId();
        return result;
    }

    //获取和设置函数
    /**
     * get the AftOBJId
     * 
     * @return the AftOBJId
     */
    public int getAftOBJId() {
        return nAftOBJId;
    }

    /**
     * get the BefFSMId
     * 
     * @return the BefFSMId
     */
    public int getBefFSMId() {
        return nBefFSMId;
    }

    /**
     * get the befFSMOnlySign
     * 
     * @return the befFSMOnlySign
     */
    public String getBefFSMOnlySign() {
        // Never returns null. An unset sign reads as an empty string, so equals can compare it
        // directly.
        return (strBefFSMOnlySign == null ? "" : strBefFSMOnlySign);
    }

    /**
     * get the befOBJId
     * 
     * @return the befobjid
     */
    public int getBefOBJId() {
        return nBefOBJId;
    }

    /**
     * get the befOBJOnlySign
     * 
     * @return the befOBJOnlySign
     */
    public String getBefOBJOnlySign() {
        // Null is mapped to an empty string, as with the FSM sign.
        return (strBefOBJOnlySign == null ? "" : strBefOBJOnlySign);
    }

    /**
     * get the befPOBJId
     * 
     * @return the befPOBJId
     */
    public int getBefPOBJId() {
        return nBefPOBJId;
    }

    /**
     * get the befPOBJOnlySign
     * 
     * @return the befPOBJOnlySign
     */
    public String getBefPOBJOnlySign() {
        // Null is mapped to an empty string, as with the FSM sign.
        return (strBefPOBJOnlySign == null ? "" : strBefPOBJOnlySign);
    }

    /**
     * get the complete time
     * 
     * @return the completetime
     */
    public int getCompleteTime() {
        return nCompleteTime;
    }

    /**
     * get the deleteTime
     * 
     * @return the DeleteTime
     */
    public int getDeleteTime() {
        return nDeleteTime;
    }

    /**
     * get the PathId
     * 
     * @return the PathId
     */
    public int getPathId() {
        return nPathId;
    }

    /**
     * set the aftobjid
     * 
     * @param nAftOBJId aftobjid
     */
    public void setAftOBJId(int nAftOBJId) {
        this.nAftOBJId = nAftOBJId;
    }

    /**
     * set the befFSMId
     * 
     * @param nBefFSMId befFSMId
     */
    public void setBefFSMId(int nBefFSMId) {
        this.nBefFSMId = nBefFSMId;
    }

    /**
     * set the befFSMOnlySign
     * 
     * @param strBefFSMOnlySign the befFSMOnlySign
     */
    public void setBefFSMOnlySign(String strBefFSMOnlySign) {
        this.strBefFSMOnlySign = strBefFSMOnlySign;
    }

    /**
     * set the befOBJId
     * 
     * @param nBefOBJId the befOBJId
     */
    public void setBefOBJId(int nBefOBJId) {
        this.nBefOBJId = nBefOBJId;
    }

    /**
     * set the befOBJOnlySign
     * 
     * @param strBefOBJOnlySign the befOBJOnlySign
     */
    public void setBefOBJOnlySign(String strBefOBJOnlySign) {
        this.strBefOBJOnlySign = strBefOBJOnlySign;
    }

    /**
     * set the befPOBJId
     * 
     * @param nBefPOBJId the befPOBJId
     */
    public void setBefPOBJId(int nBefPOBJId) {
        this.nBefPOBJId = nBefPOBJId;
    }

    /**
     * set the befPOBJOnlySign
     * 
     * @param strBefPOBJOnlySign the befPOBJOnlySign
     */
    public void setBefPOBJOnlySign(String strBefPOBJOnlySign) {
        this.strBefPOBJOnlySign = strBefPOBJOnlySign;
    }

    /**
     * set the completeTime
     * 
     * @param nCompleteTime the completeTime
     */
    public void setCompleteTime(int nCompleteTime) {
        this.nCompleteTime = nCompleteTime;
    }

    /**
     * set the deleteTime
     * 
     * @param nDeleteTime the deleteTime
     */
    public void setDeleteTime(int nDeleteTime) {
        this.nDeleteTime = nDeleteTime;
    }

    /**
     * set the pathId
     * 
     * @param nPathId the pathId
     */
    public void setPathId(int nPathId) {
        this.nPathId = nPathId;
    }



}
