package cn.jj.service.protocol.http;

import java.util.List;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class RoarGroupInfoAck extends RoarAckBase {
	private int page;
	private int pageCount;
	private List<RoarGroupInfoItem> groupList;

	public int getPage() {
		return page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<RoarGroupInfoItem> getGroupList() {
		return groupList;
	}
}
