package cn.jj.service.protocol.http;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class RoarFeedbackAck extends RoarAckBase {
	/** What the player may do in the forum. */
	public static class Permission {
		private int allow;

		public int getAllow() {
			return allow;
		}
	}

	private Permission permission;

	public Permission getPermission() {
		return permission;
	}
}
