package cn.jj.service.protocol.http;

import java.util.List;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class RoarUserInfoAck extends RoarAckBase {
	private List<RoarUserInfoItem> userInfoList;

	public List<RoarUserInfoItem> getUserInfoList() {
		return userInfoList;
	}
}
