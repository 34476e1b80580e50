package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class DeleteGroupMemberReq extends CommonHttpRequest {
	private int groupId;
	private int memberId;
	private String reason;

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
