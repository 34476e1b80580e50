/*
 * Holds the five fields of a group action request, set through setters only; unset fields keep
 * Java defaults, null for the strings and 0 for actionId.
 */
package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class ApplyGroupActionReq extends CommonHttpRequest {
	/**
	 * A String here, while the other group requests in this package hold groupId as an int.
	 */
	private String groupId;
	private String groupName;
	private String noticeMsg;
	private int actionId;
	private String applyMsg;

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setNoticeMsg(String noticeMsg) {
		this.noticeMsg = noticeMsg;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setApplyMsg(String applyMsg) {
		this.applyMsg = applyMsg;
	}
}
