package cn.jj.service.data.task.tgp;

/**
 * 行为描述表
 */
public class DicFSMInfo {

    private int nFSMId;			        //FSM唯一表示
    private int nFSMClass;				//FSM种类：保存Event或者ECA等FSM的种类。
    private int nFSMArea;				//FSM作用域：保存FSM的作用域

    /**
     * All fields start at 0 until the setters run.
     */
    public DicFSMInfo() {

    }

    /**
     * get the fsm area
     * 
     * @return the FSM area
     */
    public int getFSMArea() {
        return nFSMArea;
    }

    /**
     * get the fsm class
     * 
     * @return the FSM class
     */
    public int getFSMClass() {
        return nFSMClass;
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
     * set the fsm area information
     * 
     * @param nFSMArea the FSM area
     */
    public void setFSMArea(int nFSMArea) {
        this.nFSMArea = nFSMArea;
    }

    /**
     * set the FSM class
     * 
     * @param nFSMClass the FSM class
     */
    public void setFSMClass(int nFSMClass) {
        this.nFSMClass = nFSMClass;
    }

    /**
     * set the FSM id
     * 
     * @param nFSMId the FSM id
     */
    public void setFSMId(int nFSMId) {
        this.nFSMId = nFSMId;
    }

    /**
     * debug function
     * 
     * @return formatted string
     */
    public String toString() {
        // Debug form. For example, id 5, class 2 and area 1 give <FSMID:5,FSMClass:2,FSMArea:1>.
        return ("<FSMID:" + nFSMId + ",FSMClass:" + nFSMClass + ",FSMArea:" + nFSMArea + ">");
    }
}
