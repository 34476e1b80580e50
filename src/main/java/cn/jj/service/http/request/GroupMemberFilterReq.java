package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class GroupMemberFilterReq extends CommonHttpRequest {
	private int groupId;
	private String filterValue;
	private String applyMsg;

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public void setApplyMsg(String applyMsg) {
		this.applyMsg = applyMsg;
	}
}
