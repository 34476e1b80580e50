/*
 * Stand-in for what the game server's match sends once a table's game is over, part of
 * StubGameServer, by the kind of tourney (the promotion match tells its rule at its start). In the
 * promotion match (tourney 106) the player waits for
 * the other tables, whose end decides the promotion (meanwhile his place among the match's players
 * is his rank at his table, the other tables' players behind him); his match then ends with his
 * rank's award.
 * In the revive match (tourney 107) the player is out and is offered a revive for gold; a revive
 * seats him at a new table a moment later. A player back on a new connection hears the match's
 * stage again once his table has been replayed to him.
 */
package stub.gameserver;

import cn.jj.service.protocol.message.Empty;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.MatchAckMsg;
import cn.jj.service.protocol.message.MatchAwardAck;
import cn.jj.service.protocol.message.MatchPlayerInfoAck;
import cn.jj.service.protocol.message.MatchViewAckMsg;
import cn.jj.service.protocol.message.ReliveCostAck;
import cn.jj.service.protocol.message.UserPlaceOrderAck;
import cn.jj.service.protocol.message.ViewUpdateAck;
import cn.jj.service.protocol.message.ViewUpdateItem;

public class MatchStages {
	static final int PROMOTION = 1;
	static final int REVIVE = 2;
	/** How long the other tables of the promotion match take to end. */
	static final long OTHER_TABLES_MS = 3000;
	/** Revive: gold (cost type 1, id 2) and the seconds the offer stands. */
	static final int REVIVE_GOLD = 100;
	static final int REVIVE_SECONDS = 20;
	static final String PROMOTION_RULE = "每桌第一名晋级，8人决出名次";
	/** The promotion match's players. */
	static final int PLAYERS = 8;

	private final int matchId;
	private final int kind;
	private StubGameServer.Session session;
	private final String matchName;
	private boolean over;
	private boolean started;
	/** The other tables' end awaited already (promotion). */
	private boolean awaited;
	/** The player's award, once the other tables have ended. */
	private String award;

	MatchStages(int matchId, int kind, StubGameServer.Session session, String matchName) {
		this.matchId = matchId;
		this.kind = kind;
		this.session = session;
		this.matchName = matchName;
	}

	private void send(MatchAckMsg.Builder ack) {
		session.send(GameMessage.newBuilder().setMatchAck(ack.setMatchId(matchId)).build());
	}

	/** The table's game is over. */
	synchronized void afterGame() {
		over = true;
	}

	/**
	 * The app asks for its match's next messages: at first the promotion match's rule; once the
	 * table's game is over, the match goes on by its kind (the player's rank at his table given).
	 * Returns whether the other tables are still to end.
	 */
	synchronized boolean onMatchRequest(int rank) {
		if (!over) {
			if (!started && kind == PROMOTION) {
				// the match's view: its promotion rule (view info 6, item 407)
				session.send(GameMessage.newBuilder().setMatchViewAck(MatchViewAckMsg.newBuilder().setMatchId(matchId)
						.setUpdateViewAck(ViewUpdateAck.newBuilder().setInfoType(6).addItem(ViewUpdateItem.newBuilder()
								.setType(407).setStrValue(PROMOTION_RULE)))).build());
			}
			started = true;
			return false;
		}
		over = false;
		if (kind == PROMOTION && award != null) {
			sendAward();
			return false;
		}
		if (kind == PROMOTION) {
			send(MatchAckMsg.newBuilder().setPushUserPlaceOrderPositionAck(UserPlaceOrderAck.newBuilder()
					.setLeavePlayer(PLAYERS).setPosition(rank - 1)));
			send(MatchAckMsg.newBuilder().setPushMatchPlayerInfoAck(MatchPlayerInfoAck.getDefaultInstance()));
			boolean first = !awaited;
			awaited = true;
			return first;
		}
		send(MatchAckMsg.newBuilder().setReliveCostAck(ReliveCostAck.newBuilder().setScore(0).setLivePlayer(3)
				.setTimeOut(REVIVE_SECONDS).setCostId(2).setCostType(1).setCostAmount(REVIVE_GOLD)));
		return false;
	}

	/** The other tables have ended: the player's rank is in, and his match ends with its award. */
	synchronized void otherTablesEnded(String nickname, int rank) {
		int gold = rank == 1 ? 50 : 10;
		award = "<Award MatchID=\"" + matchId + "\" NickName=\"" + nickname + "\" MatchName=\"" + matchName
				+ "\" Rank=\"" + rank + "\" MaxPlayer=\"" + PLAYERS + "\" GameId=\"" + StubGameServer.GAME_MAHJONG + "\">"
				+ "<H Note=\"晋级赛第" + rank + "名\"/><M ID=\"金币\" V=\"" + gold + "\"/></Award>";
		session.user.gold += gold;
		sendAward();
		session.sendAccount();
	}

	private void sendAward() {
		send(MatchAckMsg.newBuilder().setPushMatchAwardAck(MatchAwardAck.newBuilder().setAwardXml(award)));
		send(MatchAckMsg.newBuilder().setNoQueryExitGameAck(Empty.getDefaultInstance()));
	}

	/**
	 * The player is back on a new connection: the replay of his table (its game over) makes his
	 * next ask for the match hear its stage again, the award where the other tables have ended.
	 */
	synchronized void rejoin(StubGameServer.Session s) {
		session = s;
	}

	/**
	 * The player revives: the server takes the gold and the caller seats him again; with too little
	 * gold the revive is refused (error 1). Returns whether he revived.
	 */
	boolean revived() {
		boolean paid = session.user.gold >= REVIVE_GOLD;
		session.user.gold -= paid ? REVIVE_GOLD : 0;
		session.send(GameMessage.newBuilder().setErrorCode(paid ? 0 : 1).setMatchAck(MatchAckMsg.newBuilder()
				.setMatchId(matchId).setPlayerReliveAck(Empty.getDefaultInstance())).build());
		if (paid) {
			session.sendAccount();
		}
		return paid;
	}
}
