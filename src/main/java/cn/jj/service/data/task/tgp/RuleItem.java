/*
 * Holds one jump condition as plain data: the rule, its category, the flow and object, and the
 * attribute and resource it checks, with lower and upper amount bounds and a special-case flag.
 * Setters store values as given, so nothing stops the lower bound from being set above the upper
 * bound.
 */
package cn.jj.service.data.task.tgp;

public class RuleItem {
	private int nJumpRuleId;	//条件ID
	private int nRuleTypeId;	//条件大类
	private int nFSMId;			//流程ID
	private int nOBJId;			//ObjId
	private int nAtId;			//属性ID
	private int nRsId;			//资源ID
	/**
	 * Both bounds start at 0 until set.
	 */
	private int nCBMount;		//资源数量下限
	private int nCEMount;		//资源数量上限
	private boolean bIsSpecial;	//是否特殊条件	
	
	public int getAtId() {
		return nAtId;
	}
	public int getCBMount() {
		return nCBMount;
	}
	public int getCEMount() {
		return nCEMount;
	}
	public int getFSMId() {
		return nFSMId;
	}
	public int getJumpRuleId() {
		return nJumpRuleId;
	}
	public int getOBJId() {
		return nOBJId;
	}
	public int getRsId() {
		return nRsId;
	}
	public int getRuleTypeId() {
		return nRuleTypeId;
	}
	public boolean isIsSpecial() {
		return bIsSpecial;
	}
	public void setAtId(int a_rKeyvalue) {
		nAtId = a_rKeyvalue;
	}
	public void setCBMount(int a_rKeyvalue) {
		nCBMount = a_rKeyvalue;
	}
	public void setCEMount(int a_rKeyvalue) {
		nCEMount = a_rKeyvalue;
	}
	public void setFSMId(int a_rKeyvalue) {
		nFSMId = a_rKeyvalue;
	}
	public void setIsSpecial(boolean a_rKeyvalue) {
		bIsSpecial = a_rKeyvalue;
	}
	public void setJumpRuleId(int a_rKeyvalue) {
		nJumpRuleId = a_rKeyvalue;
	}
	public void setOBJId(int a_rKeyvalue) {
		nOBJId = a_rKeyvalue;
	}
	public void setRsId(int a_rKeyvalue) {
		nRsId = a_rKeyvalue;
	}
	public void setRuleTypeId(int a_rKeyvalue) {
		nRuleTypeId = a_rKeyvalue;
	}
	
	/**
	 * Wraps the fields in angle brackets so the output stands apart when it is nested inside
	 * another object's text.
	 */
	public String toString() {
		return "RuleItem:<JumpRuleId:" + nJumpRuleId
				+ ",RuleTypeId:" + nRuleTypeId
				+ ",FSMId:" + nFSMId
				+ ",OBJId:" + nOBJId
				+ ",AtId:" + nAtId
				+ ",RsId:" + nRsId
				+ ",CBMount:" + nCBMount
				+ ",CEMount:" + nCEMount
				+ ",IsSpecial:" + bIsSpecial
				+ ">";
		}		
}
