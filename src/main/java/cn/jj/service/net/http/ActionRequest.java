package cn.jj.service.net.http;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class ActionRequest extends CommonHttpRequest {
	private int receiverId;
	private int type;
	private int sendId;
	private String content;

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSendId(int sendId) {
		this.sendId = sendId;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
