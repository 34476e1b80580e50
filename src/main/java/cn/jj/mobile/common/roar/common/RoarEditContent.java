/*
 * Plain mutable holder for a state code, a content string and a complaint type, each with a getter
 * and setter and no checks.
 */
package cn.jj.mobile.common.roar.common;

public class RoarEditContent {
	int nState;
	String strContent;
	int nComplainType;
	public int getComplainType() {
		return nComplainType;
	}
	public String getContent() {
		return strContent;
	}
	public int getState() {
		return nState;
	}
	public void setComplainType(int complainType) {
		nComplainType = complainType;
	}
	public void setContent(String content) {
		strContent = content;
	}
	public void setState(int state) {
		nState = state;
	}


}
