/*
 * Describes one transition in a flow's state machine. It moves from the current state to the next
 * state and is guarded by a jump rule, with its own path id, path type and owner. The object
 * stores only what the setters give it, so no value is checked.
 */
package cn.jj.service.data.task.tgp;

public class StatePath {
	private int nPathId; //路径id
	private int nCurStateId; 
	private int nNextStateId;	
	/**
	 * This is an object reference, despite the integer-style prefix, and stays null until it is
	 * set.
	 */
	private JumpRule nJumpRule;
	private int nPathType;	
	private int nFSMId;	//流程Id
	private int nStateOwner;
	
	
	/*
	 * Setters and Getters
	 */
	public int getCurStateId() {
		return nCurStateId;
	}
	public int getFSMId() {
		return nFSMId;
	}
	public JumpRule getJumpRule() {
		return nJumpRule;
	}
	public int getNextStateId() {
		return nNextStateId;
	}
	public int getPathId() {
		return nPathId;
	}
	public int getPathType() {
		return nPathType;
	}
	public int getStateOwner() {
		return nStateOwner;
	}
	public void setCurStateId(int a_rKeyvalue) {
		nCurStateId = a_rKeyvalue;
	}
	public void setFSMId(int a_rKeyvalue) {
		nFSMId = a_rKeyvalue;
	}
	public void setJumpRule(JumpRule a_rKeyvalue) {
		nJumpRule = a_rKeyvalue;
	}
	public void setNextStateId(int a_rKeyvalue) {
		nNextStateId = a_rKeyvalue;
	}
	public void setPathId(int a_rKeyvalue) {
		nPathId = a_rKeyvalue;
	}
	public void setPathType(int a_rKeyvalue) {
		nPathType = a_rKeyvalue;
	}
	public void setStateOwner(int a_rKeyvalue) {
		nStateOwner = a_rKeyvalue;
	}
	
	/**
	 * The jump rule is printed through its own toString, and a null rule prints as "null".
	 */
	public String toString() {
		return "[CurStateId:" + nCurStateId 
				+ ",NextStateId:" + nNextStateId 
				+ ",FSMId:" + nFSMId
				+ ",StateOwner:" + nStateOwner
				+ ",PathId:" + nPathId
				+ ",PathType:" + nPathType
				+ ",JumpRule:" + nJumpRule
				+ "]";
	}
}
