/*
 * Holds one row of group reminds, filled either by copying a RoarGroupItem or from four numbers.
 * Only the read flag changes afterwards, through setRead.
 */
package cn.jj.mobile.common.roar.common;

import cn.jj.service.data.db.RoarGroupItem;

/**
 * A row of the group remind screens: a stored group request (RoarGroupItem) or the newest
 * unread group news (its id, group, time and type).
 */
public class RoarGroupRemindItemData {

	private int m_nId = 0;
	private int m_nGroupId = 0;
	private String m_strGroupName = null;
	private String m_strGroupUserName = null;
	private int m_nUserId = 0;
	private String m_strUserName = null;
	private int m_nCreateTime = 0;
	private int m_nGType = 0;
	private String m_strAbout = null;
	private boolean m_bRead = false;

	/**
	 * A null item leaves every field at its default: numbers 0, strings null, and unread. The
	 * item's int read value becomes true for any non-zero value, e.g. 2.
	 */
	public RoarGroupRemindItemData(RoarGroupItem item) {
		if (item != null) {
			m_nId = item.getId();
			m_nGroupId = item.getGroupId();
			m_strGroupName = item.getGroupName();
			m_strGroupUserName = item.getGroupUserName();
			m_nUserId = item.getUserId();
			m_strUserName = item.getUserName();
			m_nCreateTime = item.getCreateTime();
			m_nGType = item.getGType();
			m_strAbout = item.getAbout();
			m_bRead = item.getRead() != 0;
		}
	}

	/**
	 * This form sets only the id, group, time and type. The names, user id and about text stay
	 * null or 0, and the row counts as unread.
	 */
	public RoarGroupRemindItemData(int a_nId, int a_nGroupId, int a_nCreateTime, int a_nGType) {
		m_nId = a_nId;
		m_nGroupId = a_nGroupId;
		m_nCreateTime = a_nCreateTime;
		m_nGType = a_nGType;
	}

	public int getId() {
		return m_nId;
	}

	public int getGroupId() {
		return m_nGroupId;
	}

	public String getGroupName() {
		return m_strGroupName;
	}

	public String getGroupUserName() {
		return m_strGroupUserName;
	}

	public int getUserId() {
		return m_nUserId;
	}

	public String getUserName() {
		return m_strUserName;
	}

	public int getCreateTime() {
		return m_nCreateTime;
	}

	public int getGType() {
		return m_nGType;
	}

	public String getAbout() {
		return m_strAbout;
	}

	public boolean getRead() {
		return m_bRead;
	}

	public void setRead(boolean a_bRead) {
		m_bRead = a_bRead;
	}
}
