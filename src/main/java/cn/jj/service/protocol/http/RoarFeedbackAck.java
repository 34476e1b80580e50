package cn.jj.service.protocol.http;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class RoarFeedbackAck extends RoarAckBase {
	private int permission;

	public int getPermission() {
		return permission;
	}
}
