package cn.jj.service.net.http;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class RoarUserInfoRequest extends CommonHttpRequest {
	private int receiverId;
	private int type;

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
