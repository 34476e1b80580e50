package cn.jj.service.protocol.http;

import java.util.List;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class MoreGameAck extends RoarAckBase {
	private List<String> gameList;

	public List<String> getGameList() {
		return gameList;
	}
}
