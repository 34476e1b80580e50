package cn.jj.service.protocol.http;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class RoarApplyGroupAck extends RoarAckBase {
	private int groupId;

	public int getGroupId() {
		return groupId;
	}
}
