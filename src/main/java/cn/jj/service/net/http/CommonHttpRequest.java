package cn.jj.service.net.http;

/**
 * Base of the requests tunnelled to the server's HTTP side. Each request gets its own message id,
 * which its reply carries back; ids from 100 up, below them the ranking's own ids.
 */
public class CommonHttpRequest {
	private static int nextMsgId = 100;

	private final int msgId;

	public CommonHttpRequest() {
		synchronized (CommonHttpRequest.class) {
			msgId = nextMsgId++;
		}
	}

	public int getMsgId() {
		return msgId;
	}
}
