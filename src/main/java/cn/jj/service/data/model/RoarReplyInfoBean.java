/*
 * Holds one reply: a floor number, nickname, content, a time string, a top value and an int time
 * used for ordering, each stored unchanged through one getter and one setter.
 */
package cn.jj.service.data.model;

/**
 * 
 * 吼回复数据对象类
 * 
 */
public class RoarReplyInfoBean {
	private String 	m_cTime;
	/**
	 * The floor starts at 0, and the nickname and content stay null until set.
	 */
	private int 	m_nFloor = 0;
	private String 	m_strNickName = null;
	private String 	m_strContent = null;
	private int 	mtop;
	
    // 列表以此排序
	private int sTime = 0;
	
	public String getContent() {
		return m_strContent;
	}

	public int getFloor() {
		return m_nFloor;
	}
		
	public String getNickName() {
		return m_strNickName;
	}

	public String getTime() {
		return m_cTime;
	}
	
	public int getTop() {
		return mtop;
	}

	public int getsTime() {
		return sTime;
	}
	
	public void setContent(String content) {
		this.m_strContent = content;
	}

	public void setFloor(int floor) {
		m_nFloor = floor;
	}

	public void setNickName(String nNickName) {
		this.m_strNickName = nNickName;
	}
	
	public void setTime(String cTime) {
		this.m_cTime = cTime;
	}
	
	public void setTop(int ntop) {
		this.mtop = ntop;
	}

	public void setsTime(int nsTime) {
		this.sTime = nsTime;
	}	
}
