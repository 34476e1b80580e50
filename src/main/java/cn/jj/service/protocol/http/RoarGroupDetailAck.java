package cn.jj.service.protocol.http;

import java.util.List;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class RoarGroupDetailAck extends RoarAckBase {
	private List<RoarGroupDetailItem> groupList;

	public List<RoarGroupDetailItem> getGroupList() {
		return groupList;
	}
}
