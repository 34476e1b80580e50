package cn.jj.service.data.task.tgp;

/**
 * object description.
 */
public class DicOBJInfo {

    private int nOBJId;		        //OBJ唯一标识
    private int nOBJType;		    //OBJ类别
    private int nInitState;	        //OBJ初始状态

    /**
     * Fields start at 0, so an object read before setInitState reports initial state 0.
     */
    public DicOBJInfo() {

    }

    /**
     * get init state
     * 
     * @return the init state
     */
    public int getInitState() {
        return nInitState;
    }

    /**
     * get the OBJId
     * 
     * @return the obj id
     */
    public int getOBJId() {
        return nOBJId;
    }

    /**
     * get the obj type
     * 
     * @return the obj type
     */
    public int getOBJType() {
        return nOBJType;
    }

    /**
     * set the obj initial state
     * 
     * @param nInitState the obj init state
     */
    public void setInitState(int nInitState) {
        this.nInitState = nInitState;
    }

    /**
     * set the obj id
     * 
     * @param nOBJId the obj id
     */
    public void setOBJId(int nOBJId) {
        this.nOBJId = nOBJId;
    }

    /**
     * set the obj type
     * 
     * @param nOBJType the obj type
     */
    public void setOBJType(int nOBJType) {
        this.nOBJType = nOBJType;
    }

    /**
     * debug function
     * 
     * @return formatted string
     */
    public String toString() {
        // Debug form. For example, id 7, type 3 and state 0 give <OBJId:7,OBJType:3,InitState:0>.
        return ("<OBJId:" + nOBJId + ",OBJType:" + nOBJType + ",InitState:" + nInitState + ">");
    }

}
