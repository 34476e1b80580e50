package cn.jj.service.protocol.http;

/**
 * An entry of a list in a reply of the server's HTTP side.
 */
public class RoarGroupMemberItem {
	private int groupId;
	private String groupName;
	private int userId;
	private String userName;

	public int getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
