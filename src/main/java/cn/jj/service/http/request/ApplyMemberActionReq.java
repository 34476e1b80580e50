package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class ApplyMemberActionReq extends CommonHttpRequest {
	private int memberId;
	private String msg;
	private String reason;

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
