package cn.jj.service.data.task.tgp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FSM的表示.
 */
public class LocalFSMState implements Parcelable {

    /**
     * Android requires a public static CREATOR on a Parcelable and uses it when unmarshalling
     * instances.
     */
    public static final Parcelable.Creator  CREATOR = new LocalFSMStateCreator();

    private int                             nFSMId;                         // FSM的BaseId

    private String                          strFSMOnlySign;                 // FSM的组合Id

    private int                             nFSMCurStateId;                 // FSM当前状态

    private int                             nFSMExeTimes;                   // FSM只有在特殊的FSM中才会用到，否则本字段没有

    private int                             nFSMTotalExeTimes;              // FSM只有在特殊的FSM中才会用到，否则本字段没有

    private int                             nFSMNextLevelFinishCount;       // 表示执行FSM的次数（含子次数）

    private int                             nBTime;                         // FSM，ECA的添加时间

    private int                             nETime;                         // FSM的结束时间

    private int                             nMTime;                         // FSM的修改时间

    private int                             nCTime;                         // FSM的特殊数据，一般不用

    private int                             nDeleteTime;                    // FSM的删除时间

    public LocalFSMState() {
        // do nothing.
    }

    /**
     * Fills every field in the order writeToParcel wrote them.
     */
    public LocalFSMState(Parcel in) {
        this.readFromParcel(in);
    }

    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * FSM比较， 里面涉及的是否一样
     * 
     * @param o object
     * @return if equals
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        LocalFSMState answer = (LocalFSMState) o;
        // Only the FSM id and the only-sign decide equality; the current state, counters and times
        // are ignored. The sign is read through the getter, so a null sign and an empty one
        // compare equal.
        return (this.getFSMId() == answer.getFSMId() && this.getFSMOnlySign().equals(answer.getFSMOnlySign()));
    }

    /**
     * hash built from the same fields that equals compares
     * 
     * @return the hash code
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return 31 * this.getFSMId() + this.getFSMOnlySign().hashCode();
    }

    /**
     * get the BTime
     * 
     * @return the BTime
     */
    public int getBTime() {
        return nBTime;
    }

    /**
     * get ctime
     * 
     * @return the ctime
     */
    public int getCTime() {
        return nCTime;
    }

    /**
     * get the deleteTime
     * 
     * @return the deletetime
     */
    public int getDeleteTime() {
        return nDeleteTime;
    }

    /**
     * get the etime
     * 
     * @return the etime
     */
    public int getETime() {
        return nETime;
    }

    /**
     * get the fsmcurstate id
     * 
     * @return the fsmcurstateid
     */
    public int getFSMCurStateId() {
        return nFSMCurStateId;
    }

    /**
     * get the fsm execute times
     * 
     * @return the fsm execute times
     */
    public int getFSMExeTimes() {
        return nFSMExeTimes;
    }

    /**
     * get the fsm id
     * 
     * @return the fsm id
     */
    public int getFSMId() {
        return nFSMId;
    }

    /**
     * get the next level fsm finish count
     * 
     * @return the next level fsm finish count
     */
    public int getFSMNextLevelFinishCount() {
        return nFSMNextLevelFinishCount;
    }

    /**
     * get the fsm onlysign
     * 
     * @return the fsm onlysign
     */
    public String getFSMOnlySign() {
        // Never returns null. An unset sign reads as an empty string, so equals can call equals on
        // it directly.
        return (strFSMOnlySign == null ? "" : strFSMOnlySign);
    }

    /**
     * get the fsm total execute times
     * 
     * @return the fsm total execute times
     */
    public int getFSMTotalExeTimes() {
        return nFSMTotalExeTimes;
    }

    /**
     * get the mtime
     * 
     * @return the mtime
     */
    public int getMTime() {
        return nMTime;
    }

    /**
     * read data from parcel
     * 
     * @param in the parcel saved information
     */
    public void readFromParcel(Parcel in) {
        // This must match writeToParcel field for field: id, sign, current state, exe times, total
        // exe times, next-level count, then the B, E, M, C and delete times. Reordering or adding
        // a field on only one side shifts every later read into the wrong field.
        nFSMId = in.readInt();
        // The sign may have been written as null, so this can return null; the getter maps null
        // back to an empty string.
        strFSMOnlySign = in.readString();
        nFSMCurStateId = in.readInt();
        nFSMExeTimes = in.readInt();
        nFSMTotalExeTimes = in.readInt();
        nFSMNextLevelFinishCount = in.readInt();
        nBTime = in.readInt();
        nETime = in.readInt();
        nMTime = in.readInt();
        nCTime = in.readInt();
        nDeleteTime = in.readInt();
    }

    /**
     * set the BTime
     * 
     * @param nBTime the BTime
     */
    public void setBTime(int nBTime) {
        this.nBTime = nBTime;
    }

    /**
     * set the ctime
     * 
     * @param nCTime the ctime
     */
    public void setCTime(int nCTime) {
        this.nCTime = nCTime;
    }

    /**
     * set the deleteTime
     * 
     * @param nDeleteTime the deletetime
     */
    public void setDeleteTime(int nDeleteTime) {
        this.nDeleteTime = nDeleteTime;
    }

    /**
     * set the etime
     * 
     * @param nETime the etime
     */
    public void setETime(int nETime) {
        this.nETime = nETime;
    }

    /**
     * set the current fsm state
     * 
     * @param nFSMCurStateId the FSM current state
     */
    public void setFSMCurStateId(int nFSMCurStateId) {
        this.nFSMCurStateId = nFSMCurStateId;
    }

    /**
     * set the fsmexetimes
     * 
     * @param nFSMExeTimes the fsmexetimes
     */
    public void setFSMExeTimes(int nFSMExeTimes) {
        this.nFSMExeTimes = nFSMExeTimes;
    }

    /**
     * set the fsm id
     * 
     * @param nFSMId the fsm id
     */
    public void setFSMId(int nFSMId) {
        this.nFSMId = nFSMId;
    }

    /**
     * set the next level fsm finish count
     * 
     * @param nFSMNextLevelFinishCount the fsmnextlevelfinishcount
     */
    public void setFSMNextLevelFinishCount(int nFSMNextLevelFinishCount) {
        this.nFSMNextLevelFinishCount = nFSMNextLevelFinishCount;
    }

    /**
     * set the fsm only sign
     * 
     * @param strFSMOnlySign the fsm onlysign
     */
    public void setFSMOnlySign(String strFSMOnlySign) {
        this.strFSMOnlySign = strFSMOnlySign;
    }

    /**
     * set the fsmtotalexetimes
     * 
     * @param nFSMTotalExeTimes the fsmtotalexetimes
     */
    public void setFSMTotalExeTimes(int nFSMTotalExeTimes) {
        this.nFSMTotalExeTimes = nFSMTotalExeTimes;
    }

    /**
     * set the mtime
     * 
     * @param nMTime the mtime
     */
    public void setMTime(int nMTime) {
        this.nMTime = nMTime;
    }

    /**
     * debug function
     * 
     * @return the formatted string
     */
    public String toString() {
        StringBuffer info = new StringBuffer();
        info.append("LocalFSMState:");
        info.append("[FSMId:" + this.nFSMId + ",");
        // Prints the raw field, so an unset sign shows as null.
        info.append("FSMOnlySign:" + this.strFSMOnlySign + ",");
        info.append("FSMCurState:" + this.nFSMCurStateId + ",");
        info.append("FSMExeTimes:" + this.nFSMExeTimes + ",");
        info.append("FSMNextLFC:" + this.nFSMNextLevelFinishCount + ",");
        info.append("BTime:" + this.nBTime + ",");
        info.append("ETime:" + this.nETime + ",");
        info.append("MTime:" + this.nMTime + ",");
        info.append("CTime:" + this.nCTime + ",");
        info.append("DeleteTime:" + this.nDeleteTime + "]");
        return info.toString();
    }

    /**
     * write to parcel the information
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the layout that readFromParcel expects, so change both together.
        // flags is not consulted.
        dest.writeInt(this.nFSMId);
        dest.writeString(this.strFSMOnlySign);
        dest.writeInt(this.nFSMCurStateId);
        dest.writeInt(this.nFSMExeTimes);
        dest.writeInt(this.nFSMTotalExeTimes);
        dest.writeInt(this.nFSMNextLevelFinishCount);
        dest.writeInt(this.nBTime);
        dest.writeInt(this.nETime);
        dest.writeInt(this.nMTime);
        dest.writeInt(this.nCTime);
        dest.writeInt(this.nDeleteTime);
    }

    private static class LocalFSMStateCreator implements Parcelable.Creator<LocalFSMState> {
        public LocalFSMState createFromParcel(Parcel in) {
            return new LocalFSMState(in);
        }

        public LocalFSMState[] newArray(int size) {
            return new LocalFSMState[size];
        }
    }
}
