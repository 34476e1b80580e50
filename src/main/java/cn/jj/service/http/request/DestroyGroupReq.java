package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class DestroyGroupReq extends CommonHttpRequest {
	private int groupId;

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
}
