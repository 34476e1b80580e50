package cn.jj.service.protocol.hbase;

/**
 * A player's hand statistics in one game, from the server's statistics store.
 */
public class HbaseTechStatisticsAck extends HbaseAckBase {
	String userId;
	int gameId;
	int totalHand;
	int winHand;
	int allinHand;
	int giveupHand;

	public String getUserId() {
		return userId;
	}

	public int getGameId() {
		return gameId;
	}

	public int getTotalHand() {
		return totalHand;
	}

	public int getWinHand() {
		return winHand;
	}

	public int getAllinHand() {
		return allinHand;
	}

	public int getGiveupHand() {
		return giveupHand;
	}
}
