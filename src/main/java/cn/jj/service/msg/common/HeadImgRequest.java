package cn.jj.service.msg.common;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class HeadImgRequest extends CommonHttpRequest {
	private int headId;
	private String token;

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
