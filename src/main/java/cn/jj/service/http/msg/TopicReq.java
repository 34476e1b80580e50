package cn.jj.service.http.msg;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class TopicReq extends CommonHttpRequest {
	private long lastUpdate;

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
