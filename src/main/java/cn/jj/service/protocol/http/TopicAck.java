package cn.jj.service.protocol.http;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class TopicAck extends RoarAckBase {
	private String content;
	private long lastUpdate;
	private boolean more;

	public String getContent() {
		return content;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public boolean hasMore() {
		return more;
	}
}
