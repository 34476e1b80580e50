/*
 * Holds one smiley's picker button id, drawable resource id, numeric id and text code, set by the
 * constructor and read through getters by RoarSmilies.
 */
package cn.jj.mobile.common.roar.common;

//包含表情解析后的图片的一个基础类
public class RoarSmiliesItem {
	public int m_nBtnId = 0;
	public int m_nResId = 0;
	public int m_nSmiliesId = 0;
	public String m_strSymbol = null;
	
	public RoarSmiliesItem(int id, int resId, int smiliesId, String symbol) {
		m_nBtnId = id;
		m_nResId = resId;
		m_nSmiliesId = smiliesId;
		m_strSymbol = symbol;
	}
	public int getRoarBtnId(){
		return m_nBtnId;
	}
	public int getRoarResId(){
		return m_nResId;
	}	
	public int getRoarSmiliesId(){
		return m_nSmiliesId;
	}
	public String getRoarStrSymbol(){
		return m_strSymbol;
	}
}
