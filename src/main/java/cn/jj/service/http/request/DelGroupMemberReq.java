package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class DelGroupMemberReq extends CommonHttpRequest {
	private int memberId;

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
