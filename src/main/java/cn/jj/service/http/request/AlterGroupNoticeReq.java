package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class AlterGroupNoticeReq extends CommonHttpRequest {
	private int groupId;
	private String notice;
	private int actionId;

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
