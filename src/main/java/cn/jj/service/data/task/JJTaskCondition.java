/*
 * Plain data holder for one task condition: an object id, a data id, a data type code, the
 * required value and an instruction text, each read and written through a getter and setter with
 * no checks, defaulting to zero or null.
 */
package cn.jj.service.data.task;

public class JJTaskCondition{
	
	private int nObjId; //条件ID

	
	
	private int nDataId; //数据ID
	
	
	
	private int nDataType; //数据类型
	
	
	
	private int nRequiredValue; //需要值

	
	
	private String strInstruction; // 说明
	
	

	public int getDataId() {
		return nDataId;
	}

	public int getDataType() {
		return nDataType;
	}
	
	public String getInstruction() {
		return strInstruction;
	}
	
	public int getObjId() {
		return nObjId;
	}

	public int getRequiredValue() {
		return nRequiredValue;
	}

	public void setDataId(int nDataId) {
		this.nDataId = nDataId;
	}
	
	public void setDataType(int eDataType) {
		this.nDataType = eDataType;
	}
	
		
	public void setInstruction(String strInstruction) {
		this.strInstruction = strInstruction;
	}
	
	
	public void setObjId(int nObjId) {
		this.nObjId = nObjId;
	}

	public void setRequiredValue(int nRequiredValue) {
		this.nRequiredValue = nRequiredValue;
	}

}
