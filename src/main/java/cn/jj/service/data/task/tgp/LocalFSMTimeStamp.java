package cn.jj.service.data.task.tgp;

/**
 * FSM时间戳
 */
public class LocalFSMTimeStamp {

    // ----：FSM的BaseId
    private int nFSMId;

    // ----：FSM的组合Id
    private String strFSMOnlySign;

    // ----：此字段仅仅FSM_FINISHED需要，表示这对FSM完成状态的时间
    private int nSignTime;

    /**
     * 按FSM id比较是否相同
     * 
     * @param o the object to compare
     * @return true if the fsm ids are equal
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        // A null argument is never equal.
        if (o == null) {
            return false;
        }
        LocalFSMTimeStamp answer = (LocalFSMTimeStamp) o;
        // Equality uses the FSM id alone. Two stamps with the same id are equal even if their
        // only-signs or sign times differ.
        return (this.getFSMId() == answer.getFSMId());
    }

    /**
     * 与equals一致，按FSM id计算散列值
     * 
     * @return the hash code of the fsm id
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return nFSMId;
    }

    /**
     * get the fsm id
     * 
     * @return the REAL_ID
     */
    public int getFSMId() {
        return nFSMId;
    }

    /**
     * get the fsm only sign
     * 
     * @return the fsmonlysign
     */
    public String getFSMOnlySign() {
        // Never returns null; an unset sign reads as an empty string.
        return (strFSMOnlySign == null ? "" : strFSMOnlySign);
    }

    /**
     * get the sign time
     * 
     * @return the signtime
     */
    public int getSignTime() {
        return nSignTime;
    }

    /**
     * set the fsmid
     * 
     * @param nFSMId the REAL_ID
     */
    public void setFSMId(int nFSMId) {
        this.nFSMId = nFSMId;
    }

    /**
     * set the fsm only sign
     * 
     * @param strFSMOnlySign the fsmonlysign
     */
    public void setFSMOnlySign(String strFSMOnlySign) {
        this.strFSMOnlySign = strFSMOnlySign;
    }

    /**
     * set the sign time
     * 
     * @param nSignTime the sign time
     */
    public void setSignTime(int nSignTime) {
        this.nSignTime = nSignTime;
    }

    /**
     * debug information
     * 
     * @return formatted string
     */
    public String toString() {
        StringBuffer timeStamp = new StringBuffer();
        timeStamp.append("LocalFSMTimeStamp");
        timeStamp.append("[");
        // Prints the raw field, so an unset sign shows as null.
        timeStamp.append("FSMOnlySign:" + strFSMOnlySign + ",");
        timeStamp.append("FSMId:" + nFSMId + ",");
        timeStamp.append("SignTime:" + nSignTime);
        timeStamp.append("]");
        return timeStamp.toString();
    }
}
