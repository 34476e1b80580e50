package cn.jj.service.protocol.lobby;

/**
 * A lobby request sent as JSON through the server's HTTP side (AckParser.toJson): the action id,
 * an item id and the request's sequence number, under which the request is registered.
 */
public class LobbyRequest {
	private static int nextSequence = 1;

	private int aid;
	private int id;
	private final int sequence;

	public LobbyRequest() {
		synchronized (LobbyRequest.class) {
			sequence = nextSequence++;
		}
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSequence() {
		return sequence;
	}

	public int getRequestId() {
		return sequence;
	}
}
