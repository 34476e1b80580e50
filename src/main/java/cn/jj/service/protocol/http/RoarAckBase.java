package cn.jj.service.protocol.http;

/**
 * Base of the replies of the server's HTTP side: the id of the request answered and its outcome.
 */
public class RoarAckBase {
	private int msgId;
	private boolean success;
	private int code;
	private String reason;

	public int getMsgId() {
		return msgId;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getCode() {
		return code;
	}

	public String getReason() {
		return reason;
	}
}
