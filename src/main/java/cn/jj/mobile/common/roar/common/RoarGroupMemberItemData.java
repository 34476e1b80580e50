package cn.jj.mobile.common.roar.common;

/**
 * 群成员数据
 */
public class RoarGroupMemberItemData {
	private static final String TAG = "RoarGroupMemberItemData";
	/**
	 * Data for one member row of a group. Fields stay 0, null or false until set, and nothing here
	 * checks them.
	 */
	private int		groupid;              
	private String	groupname;
	private int		userid;
	private String	username;
	private boolean  isHost;
	//////////////////////////////自定义变量///////////////////////////////
	private int     m_nIndex = 0;                 //排名
	
	public int getGroupId() {
		return groupid;
	}
	
	
	public String getGroupName() {
		return groupname;
	}

	/**
	 * return user name
	 */
	public String getUserName() {
		return username;
	}
	
	
	/**
	 * Get user id
	 */
	public int getUserid() {
		return userid;
	}
	
	
	/**
	 * True when this member is the group host. Defaults to false.
	 */
	public boolean isHost() {
		return isHost;
	}
	public void setGroupId(int groupid) {
		this.groupid = groupid;
	}
	public void setGroupName(String groupname) {
		this.groupname = groupname;
	}
	
	public void setHost(boolean isHost) {
		this.isHost = isHost;
	}


	public void setIndex(int a_IndexValue) {
		m_nIndex = a_IndexValue;
	}
	
	
	/**
	 * Set user ID
	 * 
	 * @param userid
	 */
	public void setUserId(int userid) {
		this.userid = userid;
	}
	/**
	 * set user name
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		this.username = username;
	}
}
