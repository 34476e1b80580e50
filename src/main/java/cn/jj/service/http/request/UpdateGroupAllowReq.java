package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class UpdateGroupAllowReq extends CommonHttpRequest {
	private int allowType;

	public void setAllowType(int allowType) {
		this.allowType = allowType;
	}
}
