package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class AlterGroupFilterReq extends CommonHttpRequest {
	private int groupId;
	private int commitItem;

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setCommitItem(int commitItem) {
		this.commitItem = commitItem;
	}
}
