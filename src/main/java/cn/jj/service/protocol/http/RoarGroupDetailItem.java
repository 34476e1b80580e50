package cn.jj.service.protocol.http;

/**
 * An entry of a list in a reply of the server's HTTP side.
 */
public class RoarGroupDetailItem {
	private int groupId;
	private String groupName;
	private int userId;
	private String userName;
	private String createDate;
	private String createTime;
	private String introduce;
	private int level;
	private int allow;
	private int state;
	private int filter;
	private int num;
	private String notice;
	private int add;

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

	public String getCreateDate() {
		return createDate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getIntroduce() {
		return introduce;
	}

	public int getLevel() {
		return level;
	}

	public int getAllow() {
		return allow;
	}

	public int getState() {
		return state;
	}

	public int getFilter() {
		return filter;
	}

	public int getNum() {
		return num;
	}

	public String getNotice() {
		return notice;
	}

	public int getAdd() {
		return add;
	}
}
