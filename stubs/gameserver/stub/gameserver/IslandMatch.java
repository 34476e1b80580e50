/*
 * Stand-in for the game server's island match (tourney 105, match type 2), part of StubGameServer. The player
 * lands on the island resting, with life and his coin: the rest message lists the hematinic bottles
 * that buy life for coin, and the island awards the players on it each award span. Continue sits
 * the player at a four-player table (MahjongTable) a moment later; leave ends the player's match.
 */
package stub.gameserver;

import cn.jj.service.protocol.message.EnterMatchAck;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.Hematinic;
import cn.jj.service.protocol.message.HematinicAck;
import cn.jj.service.protocol.message.IslandRestAck;
import cn.jj.service.protocol.message.MatchAckMsg;
import cn.jj.service.protocol.message.MatchAwardAck;
import cn.jj.service.protocol.message.Empty;

public class IslandMatch {
	static final String NAME = "四人麻将岛屿赛";
	/** Seconds between the island's awards; the first comes this long after landing. */
	static final int AWARD_SPAN = 5;
	static final int REST_SECONDS = 60;
	/** The bottles: cost in coin, life added. */
	static final int[][] BOTTLES = { { 100, 1000 }, { 300, 3500 } };

	private final int matchId;
	private final StubGameServer.Session session;
	private final String nickname;
	private int life = 3000;
	private boolean landed;
	private boolean resting;
	private int awards;

	IslandMatch(int matchId, StubGameServer.Session session, String nickname) {
		this.matchId = matchId;
		this.session = session;
		this.nickname = nickname;
	}

	private void send(int errorCode, MatchAckMsg.Builder ack) {
		session.send(GameMessage.newBuilder().setErrorCode(errorCode).setMatchAck(ack.setMatchId(matchId)).build());
	}

	/** The app asks for its match: on the first ask the player lands on the island and rests. */
	synchronized void onMatchRequest() {
		if (landed) {
			return;
		}
		landed = true;
		send(0, MatchAckMsg.newBuilder().setEnterMatchAck(EnterMatchAck.newBuilder().setMatchId(matchId)
				.setMatchName(NAME).setMatchStartTime(System.currentTimeMillis() / 1000).setTotalPlayer(4)));
		rest();
	}

	private void rest() {
		resting = true;
		IslandRestAck.Builder ack = IslandRestAck.newBuilder().setCoin(session.user.coin).setLife(life)
				.setRestTime(REST_SECONDS).setFinishedGames(0).setMulti(1).setNextLevelGames(3).setNextLevelMult(2)
				.setAwardTimeSpan(AWARD_SPAN).setNextAwardLeftSecond(AWARD_SPAN);
		for (int[] b : BOTTLES) {
			ack.addBottles(Hematinic.newBuilder().setCost(b[0]).setBlood(b[1]));
		}
		send(0, MatchAckMsg.newBuilder().setRestAck(ack));
	}

	/** An award span has passed: a resting player gets the island's award. */
	synchronized void onAwardTime() {
		if (!resting) {
			return;
		}
		awards++;
		String xml = "<Award MatchID=\"" + matchId + "\" NickName=\"" + nickname + "\" MatchName=\"" + NAME
				+ "\" Rank=\"" + awards + "\" MaxPlayer=\"4\" GameId=\"" + StubGameServer.GAME_MAHJONG + "\">"
				+ "<H Note=\"岛上停留奖励\"/><M ID=\"金币\" V=\"" + 10 * awards + "\"/></Award>";
		send(0, MatchAckMsg.newBuilder().setPushMatchAwardAck(MatchAwardAck.newBuilder().setAwardXml(xml)));
		session.user.gold += 10 * awards;
		session.sendAccount();
	}

	/** Buys a bottle with coin; error 1 when the coin is short or there is no such bottle. */
	synchronized void onHematinic(int cost, int blood) {
		for (int[] b : BOTTLES) {
			if (b[0] == cost && b[1] == blood && session.user.coin >= cost) {
				session.user.coin -= cost;
				life += blood;
				send(0, MatchAckMsg.newBuilder().setHematinicAck(HematinicAck.newBuilder().setHematinic(blood)));
				session.sendAccount();
				return;
			}
		}
		send(1, MatchAckMsg.newBuilder().setHematinicAck(HematinicAck.newBuilder().setHematinic(0)));
	}

	/** The rest ends: the player goes on to a table (the caller seats him). */
	synchronized boolean onContinue() {
		if (!resting) {
			return false;
		}
		resting = false;
		send(0, MatchAckMsg.newBuilder().setContinueAck(Empty.getDefaultInstance()));
		return true;
	}

	synchronized void onLeave() {
		resting = false;
		send(0, MatchAckMsg.newBuilder().setLeaveAck(Empty.getDefaultInstance()));
	}
}
