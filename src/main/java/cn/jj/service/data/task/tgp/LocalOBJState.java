package cn.jj.service.data.task.tgp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * object 真实状态.
 */
public class LocalOBJState implements Parcelable
{
    /**
     * 用于Parcel,该字段必须有，否则程序运行出错.
     */
    public static final Parcelable.Creator  CREATOR = new LocalOBJStateCreator();

    /**
     * The FSM, parent-object and object id/sign pairs form the identity used by equals; the state,
     * counters and times do not take part.
     */
    private int            nFSMId;                 // FSM的BaseId

    private String         strFSMOnlySign;         // FSM的组合Id

    private int            nPOBJId;                // 上级对象的BaseId

    private String         strPOBJOnlySign;        // 上级对象的组合Id

    private int            nOBJId;                 // 对象的BaseId

    private String         strOBJOnlySign;         // 对象的组合Id

    private int            nOBJCurStateId;         // 对象的当前状态

    private int            nExeTimes;              // 对象的执行次数

    private int            nTotalExeTimes;         // 该字段永久记录该对象执行的次数

    private int            nNextLevelFinishCount;  // 该次对象下级状态执行次数

    private int            nBTime;                 // 对象的添加时间

    private int            nETime;                 // 对象的结束时间

    private int            nMTime;                 // 对象的修改时间

    private int            nCTime;                 // 对象的预留字段

    private int            nDeleteTime;            // 对象的删除字段


    /**
     * the default constructure.
     */
    public LocalOBJState() {

    }

    /**
     * Rebuilds every field from the parcel, in the order writeToParcel wrote them.
     */
    public LocalOBJState( Parcel in )
    {
        this.readFromParcel( in );
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     *fsm_id pobj_id obj_id是否一致
     * @param o object
     * @return if equal return true, else return false
     */
    public boolean equals( Object o )
    {
        // A null argument is never equal.
        if( o == null )
        {
            return false;
        }
        LocalOBJState answer = ( LocalOBJState ) o;
        // All three id/sign pairs must match. Signs are read through the getters, so a null sign
        // equals an empty one. For example, FSM 3 with a null sign equals FSM 3 with an empty sign
        // when the other pairs also match.
        return ( this.getFSMId() == answer.getFSMId() && this.getFSMOnlySign().equals( answer.getFSMOnlySign() )
            && this.getPOBJId() == answer.getPOBJId() && this.getPOBJOnlySign().equals( answer.getPOBJOnlySign() )
            && this.getOBJId() == answer.getOBJId() && this.getOBJOnlySign().equals( answer.getOBJOnlySign() ) );
    }


    /**
     * Hash of the same id/sign pairs that equals compares, read through the getters.
     *
     * @return hash code
     */
    @Override
    public int hashCode()
    {
        int result = this.getFSMId();
        result = 31 * result + this.getFSMOnlySign().hashCode();
        result = 31 * result + this.getPOBJId();
        result = 31 * result + this.getPOBJOnlySign().hashCode();
        result = 31 * result + this.getOBJId();
        result = 31 * result + this.getOBJOnlySign().hashCode();
        return result;
    }


    /**
     * 获得Btime.
     * 
     * @return the nBTime
     */
    public int getBTime()
    {
        return nBTime;
    }


    /**
     * 获得CTime.
     * 
     * @return the nCTime
     */
    public int getCTime()
    {
        return nCTime;
    }


    /**
     * 获得deletetime.
     * 
     * @return the nDeleteTime
     */
    public int getDeleteTime()
    {
        return nDeleteTime;
    }


    /**
     * 获得Etime.
     * 
     * @return the nETime
     */
    public int getETime()
    {
        return nETime;
    }


    /**
     * 获得执行次数.
     * 
     * @return the nExeTimes
     */
    public int getExeTimes()
    {
        return nExeTimes;
    }


    /**
     * 获得fsmid.
     * 
     * @return the nFSMId
     */
    public int getFSMId()
    {
        return nFSMId;
    }


    /**
     * 获得FSM的组合Id.
     * 
     * @return the onlysign
     */
    public String getFSMOnlySign()
    {
        // Null is mapped to an empty string so that equals and other callers never see a null
        // sign.
        return ( strFSMOnlySign == null ? "" : strFSMOnlySign ); // 组合Id
    }


    /**
     * 获得mtime.
     * 
     * @return the nMTime
     */
    public int getMTime()
    {
        return nMTime;
    }


    /**
     * 下一个level的finishcount.
     * 
     * @return the nNextLevelFinishCount
     */
    public int getNextLevelFinishCount()
    {
        return nNextLevelFinishCount;
    }


    /**
     * obj当前的状态.
     * 
     * @return the nOBJCurStateId
     */
    public int getOBJCurStateId()
    {
        return nOBJCurStateId;
    }


    /**
     * 获得objid.
     * 
     * @return the nOBJId
     */
    public int getOBJId()
    {
        return nOBJId;
    }


    /**
     * 获得对象的组合Id.
     * 
     * @return the strOBJOnlySign
     */
    public String getOBJOnlySign()
    {
        // Null is mapped to an empty string, as with the FSM sign.
        return ( strOBJOnlySign == null ? "" : strOBJOnlySign ); // 组合Id
    }


    /**
     * 获得上级对象id.
     * 
     * @return the nPOBJId
     */
    public int getPOBJId()
    {
        return nPOBJId;
    }


    /**
     * 获得上级对象的组合Id.
     * 
     * @return the strPOBJOnlySign
     */
    public String getPOBJOnlySign()
    {
        // Null is mapped to an empty string, as with the FSM sign.
        return ( strPOBJOnlySign == null ? "" : strPOBJOnlySign ); // 组合Id
    }


    /**
     * 获得总执行次数.
     * 
     * @return the nTotalExeTimes
     */
    public int getTotalExeTimes()
    {
        return nTotalExeTimes;
    }


    /**
     * 从parcel中读取
     * 
     * @param in parcel
     */
    public void readFromParcel( Parcel in )
    {
        // Reads must follow writeToParcel exactly: three id/sign pairs, the current state, exe
        // times, total exe times and next-level count, then the B, E, M, C and delete times.
        // Swapping any two reads, or adding a field on one side only, puts every later value in
        // the wrong field.
        this.nFSMId = in.readInt(); // FSM的BaseId
        // A sign written as null reads back as null here; the getters turn it into an empty
        // string.
        this.strFSMOnlySign = in.readString(); // FSM的组合Id
        this.nPOBJId = in.readInt(); // 上级对象的BaseId
        this.strPOBJOnlySign = in.readString(); // 上级对象的组合Id
        this.nOBJId = in.readInt(); // 对象的BaseId
        this.strOBJOnlySign = in.readString(); // 对象的组合Id
        this.nOBJCurStateId = in.readInt(); // 对象的当前状态
        this.nExeTimes = in.readInt(); // 对象的执行次数
        this.nTotalExeTimes = in.readInt(); // 对象的总执行次数
        this.nNextLevelFinishCount = in.readInt(); // 该次对象下级状态执行次数
        this.nBTime = in.readInt(); // 对象的添加时间
        this.nETime = in.readInt(); // 对象的结束时间
        this.nMTime = in.readInt(); // 对象的修改时间
        this.nCTime = in.readInt(); // 对象的预留字段
        this.nDeleteTime = in.readInt(); // 对象的删除字段
    }


    /**
     * 设置btime.
     * 
     * @param btime the nBTime to set
     */
    public void setBTime( int btime )
    {
        this.nBTime = btime;
    }


    /**
     * 设置ctime.
     * 
     * @param ctime the nCTime to set
     */
    public void setCTime( int ctime )
    {
        this.nCTime = ctime;
    }


    /**
     * 设置deletetime.
     * 
     * @param aDeleteTime the nDeleteTime to set
     */
    public void setDeleteTime( int aDeleteTime )
    {
        this.nDeleteTime = aDeleteTime;
    }


    /**
     * 设置etime.
     * 
     * @param etime the nETime to set
     */
    public void setETime( int etime )
    {
        this.nETime = etime;
    }


    /**
     * 设置执行次数.
     * 
     * @param exeTimes the nExeTimes to set
     */
    public void setExeTimes( int exeTimes )
    {
        this.nExeTimes = exeTimes;
    }


    /**
     * 设置fsmid.
     * 
     * @param fsmid the nFSMId to set
     */
    public void setFSMId( int fsmid )
    {
        this.nFSMId = fsmid;
    }


    /**
     * 设置fsm的only id.
     * 
     * @param onlysign the strFSMOnlySign to set
     */
    public void setFSMOnlySign( String onlysign )
    {
        this.strFSMOnlySign = onlysign;
    }


    /**
     * 设置mtime.
     * 
     * @param mtime the nMTime to set
     */
    public void setMTime( int mtime )
    {
        this.nMTime = mtime;
    }


    /**
     * 设置next level的finish count.
     * 
     * @param aNextLevelFinishCount the nNextLevelFinishCount to set
     */
    public void setNextLevelFinishCount( int aNextLevelFinishCount )
    {
        this.nNextLevelFinishCount = aNextLevelFinishCount;
    }


    /**
     * 设置obj的curstateid.
     * 
     * @param amount the nOBJCurStateId to set
     */
    public void setOBJCurStateId( int amount )
    {
        this.nOBJCurStateId = amount;
    }


    /**
     * 设置obj的id.
     * 
     * @param amount the nOBJId to set
     */
    public void setOBJId( int amount )
    {
        this.nOBJId = amount;
    }


    /**
     * 设置obj的only id.
     * 
     * @param onlysign the strOBJOnlySign to set
     */
    public void setOBJOnlySign( String onlysign )
    {
        this.strOBJOnlySign = onlysign;
    }


    /**
     * 设置POBJ id.
     * 
     * @param amount the nPOBJId to set
     */
    public void setPOBJId( int amount )
    {
        this.nPOBJId = amount;
    }


    /**
     * 设置POBJ only id.
     * 
     * @param onlysign the strPOBJOnlySign to set
     */
    public void setPOBJOnlySign( String onlysign )
    {
        this.strPOBJOnlySign = onlysign;
    }


    /**
     * 设置总执行次数.
     * 
     * @param amount the nTotalExeTimes to set
     */
    public void setTotalExeTimes( int amount )
    {
        this.nTotalExeTimes = amount;
    }


    /**
     * 获得本地状态信息.
     * 
     * @return 返回本地状态
     */
    public String toString()
    {
        StringBuffer info = new StringBuffer();
        info.append( "LocalOBJState:" );
        info.append( "[FSMID:" + this.nFSMId + "," );
        // Raw fields are printed, so unset signs show as null.
        info.append( "FSMOSign:" + this.strFSMOnlySign + "," );
        info.append( "POBJID:" + this.nPOBJId + "," );
        info.append( "POBJOSign:" + this.strPOBJOnlySign + "," );
        info.append( "OBJID:" + this.nOBJId + "," );
        info.append( "OBJOSign:" + this.strOBJOnlySign + "," );
        info.append( "OBJCurState:" + this.nOBJCurStateId + "," );
        info.append( "ExeTimes:" + this.nExeTimes + "," );
        info.append( "TotalExeTiems:" + this.nTotalExeTimes + "," );
        info.append( "NextLFCount:" + this.nNextLevelFinishCount + "," );
        info.append( "BTime:" + this.nBTime + "," );
        info.append( "ETime:" + this.nETime + "," );
        info.append( "MTime:" + this.nMTime + "," );
        info.append( "CTime:" + this.nCTime + "]" );
        return ( info.toString() );
    }


    /**
     *mobject写入序列化.
     * @param dest local object
     * @param flags 
     */
    public void writeToParcel( Parcel dest, int flags )
    {
        // flags is ignored. Every field is written unconditionally in the order readFromParcel
        // reads them, so change both methods together.
        dest.writeInt( this.nFSMId ); // FSM的BaseId
        dest.writeString( this.strFSMOnlySign ); // FSM的组合Id
        dest.writeInt( this.nPOBJId ); // 上级对象的BaseId
        dest.writeString( this.strPOBJOnlySign ); // 上级对象的组合Id
        dest.writeInt( this.nOBJId ); // 对象的BaseId
        dest.writeString( this.strOBJOnlySign ); // 对象的组合Id
        dest.writeInt( this.nOBJCurStateId ); // 对象的当前状态
        dest.writeInt( this.nExeTimes ); // 对象的执行次数
        dest.writeInt( this.nTotalExeTimes ); // 对象的总执行次数
        dest.writeInt( this.nNextLevelFinishCount ); // 该次对象下级状态执行次数
        dest.writeInt( this.nBTime ); // 对象的添加时间
        dest.writeInt( this.nETime ); // 对象的结束时间
        dest.writeInt( this.nMTime ); // 对象的修改时间
        dest.writeInt( this.nCTime ); // 对象的预留字段
        dest.writeInt( this.nDeleteTime ); // 对象的删除字段
    }

    private static class LocalOBJStateCreator implements Parcelable.Creator<LocalOBJState> {
        public LocalOBJState createFromParcel(Parcel in) {
            return new LocalOBJState(in);
        }

        public LocalOBJState[] newArray(int size) {
            return new LocalOBJState[size];
        }
    }
}
