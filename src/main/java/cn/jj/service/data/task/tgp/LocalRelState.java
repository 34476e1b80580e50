/*
 * Holds the tracked state of one relation in a flow: the relation, flow, parent object and current
 * object ids with their unique signs, two jump flags and four time stamps. Callers fill it through
 * setters and read it through getters. A relation's identity rests only on the current object id
 * and sign, so it can be used as a key in hash-based collections.
 */
package cn.jj.service.data.task.tgp;

public class LocalRelState {
	
	private int nRelId;	//关系流程ID
	private int nFSMId;	//所属流程ID
	private String strFSMOnlySign;	//所属流程唯一标识
	private int nPOBJId;	//父物体ID
	private String strPOBJOnlySign;	//父物体唯一标识
	private int nCurOBJId;	//当前物体ID
	private String strCurOBJOnlySign;	//当前物体唯一标识
	private boolean bCanJump;	//是否可以跳转
	private boolean bCanSubObjJump;	//是否可以强制拨杆
	private int nBTime;
	private int nETime;
	/**
	 * Read by the day-change check in getUserTGPValue, which adds 8 hours and divides by 3600 and
	 * then 24 to get a day number; for example, 0 becomes 28800, then 8, then day 0.
	 */
	private int nMTime;
	private int nCTime;
	
	/**
	 * Equality ignores every field except the current object id and sign. The sign is read through
	 * its getter, so a null sign and an empty sign compare as equal.
	 */
	public boolean equals(Object a_kO) {
		LocalRelState kRel = (LocalRelState)a_kO;
		if(getCurOBJId() != kRel.getCurOBJId()) {
			return false;
		}
		if(!getCurOBJOnlySign().equals(kRel.getCurOBJOnlySign())) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Uses the same two fields as equals, so equal states always hash alike; the int arithmetic
	 * may wrap around, which only changes the bucket.
	 */
	public int hashCode() {
		return 31 * getCurOBJId() + getCurOBJOnlySign().hashCode();
	}
	
	
	/*
	 * setters and getters
	 */
	public int getBTime() {
		return nBTime;
	}
	public int getCTime() {
		return nCTime;
	}
	public int getCurOBJId() {
		return nCurOBJId;
	}
	public String getCurOBJOnlySign() {
		// Null is returned as an empty string, so equals and hashCode never call a method on a
		// null sign.
		return strCurOBJOnlySign == null ? "" : strCurOBJOnlySign;
	}
	public int getETime() {
		return nETime;
	}
	public int getFSMId() {
		return nFSMId;
	}
	public String getFSMOnlySign() {
		return strFSMOnlySign == null ? "" : strFSMOnlySign;
	}
	public int getMTime() {
		return nMTime;
	}
	public int getPOBJId() {
		return nPOBJId;
	}
	public String getPOBJOnlySign() {
		return strPOBJOnlySign == null ? "" : strPOBJOnlySign;
	}
	public int getRelId() {
		return nRelId;
	}
	public boolean isCanJump() {
		return bCanJump;
	}
	public boolean isCanSubObjJump() {
		return bCanSubObjJump;
	}
	public void setBTime(int a_rKeyvalue) {
		nBTime = a_rKeyvalue;
	}
	public void setCTime(int a_rKeyvalue) {
		nCTime = a_rKeyvalue;
	}
	public void setCanJump(boolean a_rKeyvalue) {
		bCanJump = a_rKeyvalue;
	}
	public void setCanSubObjJump(boolean a_rKeyvalue) {
		bCanSubObjJump = a_rKeyvalue;
	}
	public void setCurOBJId(int a_rKeyvalue) {
		nCurOBJId = a_rKeyvalue;
	}
	public void setCurOBJOnlySign(String a_rKeyvalue) {
		strCurOBJOnlySign = a_rKeyvalue;
	}
	public void setETime(int a_rKeyvalue) {
		nETime = a_rKeyvalue;
	}
	public void setFSMId(int a_rKeyvalue) {
		nFSMId = a_rKeyvalue;
	}
	public void setFSMOnlySign(String a_rKeyvalue) {
		strFSMOnlySign = a_rKeyvalue;
	}
	public void setMTime(int a_rKeyvalue) {
		nMTime = a_rKeyvalue;
	}
	public void setPOBJId(int a_rKeyvalue) {
		nPOBJId = a_rKeyvalue;
	}
	public void setPOBJOnlySign(String a_rKeyvalue) {
		strPOBJOnlySign = a_rKeyvalue;
	}
	public void setRelId(int a_rKeyvalue) {
		nRelId = a_rKeyvalue;
	}
	
	
	/**
	 * Prints the raw fields rather than the getters, so an unset sign shows as "null" here.
	 */
	public String toString() {
		return "LocalRelState:[RelId;" + nRelId
				+ ",FSMID:" + nFSMId
				+ ",FSOSign:" + strFSMOnlySign
				+ ",POBJID:" + nPOBJId
				+ ",POBJOSing:" + strPOBJOnlySign
				+ ",CurOBJID:" + nCurOBJId
				+ ",CurOBJOSign:" + strCurOBJOnlySign
				+ ",CanJump:" + bCanJump
				+ ",CanSubObjJump:" + bCanSubObjJump
				+ ",nBTime:"+nBTime
				+ ",nETime:"+nETime
				+ ",nMTime:"+nMTime
				+ ",nCTime:"+nCTime;
	}	
}
