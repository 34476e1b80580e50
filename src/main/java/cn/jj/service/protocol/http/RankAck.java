package cn.jj.service.protocol.http;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class RankAck extends RoarAckBase {
	private int userId;
	private int rank;
	private int score;
	private int gameId;

	public int getUserId() {
		return userId;
	}

	public int getRank() {
		return rank;
	}

	public int getScore() {
		return score;
	}

	public int getGameId() {
		return gameId;
	}
}
