package cn.jj.service.data.model;

/**
 * Pairs a group id string with a count, both stored unchanged.
 */
public class RoarOfflineCcpInfo {
	private String m_nGroupId;
	private int m_nCount;

	public int getCount() {
		return m_nCount;
	}

	public String getGroupId() {
		return m_nGroupId;
	}
	
	public void setCount(int nCount) {
		m_nCount = nCount;
	}

	public void setGroupId(String inGroupId) {
		m_nGroupId = inGroupId;
	}
}
