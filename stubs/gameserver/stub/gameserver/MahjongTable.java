/*
 * Stand-in for the game server's mahjong tables, part of StubGameServer: four players (game 1002)
 * or two (game 1017, no wild tile; a player who may win may double instead and play on; a seat
 * made ready by its discard calls and shows its hand).
 * It plays one hand: the app's player sits at seat 0 and deals (banker); seats 3, 2 and 1 (or 1 of
 * two) play after it in that order (the app takes chi from seat + 1) and follow simple rules (win when they
 * can, else discard the loneliest tile). 136 tiles, no flowers, one wild tile kind (hun) turned
 * from the wall. The player's discard, chi, peng, gang, hu and pass
 * are answered; while the player has the table play for it (trust), its seat follows the same
 * simple rules. A win or an empty wall ends the hand with its result and the end of the game; at a
 * table of two wins (twoWins) the first winner is out and the others play on to a second win.
 * A test may give the first tiles of the wall (StubGameServer.deal), the rest stays shuffled.
 */
package stub.gameserver;

import cn.jj.service.net.message.MahjongReq;
import cn.jj.service.protocol.message.AddGamePlayerAck;
import cn.jj.service.protocol.message.Empty;
import cn.jj.service.protocol.message.EnterMatchAck;
import cn.jj.service.protocol.message.EnterRoundAck;
import cn.jj.service.protocol.message.FanInfo;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.MahjongAckMsg;
import cn.jj.service.protocol.message.MahjongActionAckMsg;
import cn.jj.service.protocol.message.MahjongCallAckMsg;
import cn.jj.service.protocol.message.MahjongCastDiceAckMsg;
import cn.jj.service.protocol.message.MahjongChiAckMsg;
import cn.jj.service.protocol.message.MahjongDiscardTileAckMsg;
import cn.jj.service.protocol.message.MahjongDoubleAckMsg;
import cn.jj.service.protocol.message.MahjongDrawTileAckMsg;
import cn.jj.service.protocol.message.MahjongGangAckMsg;
import cn.jj.service.protocol.message.MahjongHunAckMsg;
import cn.jj.service.protocol.message.MahjongNotifyAckMsg;
import cn.jj.service.protocol.message.MahjongOpenDoorAckMsg;
import cn.jj.service.protocol.message.MahjongPengAckMsg;
import cn.jj.service.protocol.message.MahjongPlaceAckMsg;
import cn.jj.service.protocol.message.MahjongPlayerShowTilesAckMsg;
import cn.jj.service.protocol.message.MahjongPlayerTilesAckMsg;
import cn.jj.service.protocol.message.MahjongResultAckMsg;
import cn.jj.service.protocol.message.MahjongShuffleAckMsg;
import cn.jj.service.protocol.message.MahjongTrustPlayAckMsg;
import cn.jj.service.protocol.message.MahjongWinAckMsg;
import cn.jj.service.protocol.message.MahjongWinDetailExAckMsg;
import cn.jj.service.protocol.message.MahjongWindPlaceAckMsg;
import cn.jj.service.protocol.message.MahjongStone;
import cn.jj.service.protocol.message.MatchAckMsg;
import cn.jj.service.protocol.message.MahjongPlayerResult;
import cn.jj.service.protocol.message.RulerInfoAck;
import cn.jj.service.protocol.message.RulerInfoExAck;
import cn.jj.service.protocol.message.ScoreDetail;
import cn.jj.service.protocol.message.StoneGroup;
import cn.jj.service.protocol.message.TablePlayerInfo;
import cn.jj.service.protocol.message.WinInfo;
import cn.jj.service.protocol.message.WinDetailExInfo;
import cn.jj.service.protocol.message.MahjongResultWinInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MahjongTable {
	static final int GAME_TWO_PLAYER = 1017;
	static final int PLAYER = 0;
	static final int BASE_SCORE = 1000;

	/** Request bits of the action ack, as the app reads them. */
	static final int REQ_AFTER_DRAW = 124; // gang | ting | win | discard | change flower
	static final int REQ_ON_DISCARD = 23; // chi | peng | gang | win
	static final int REQ_DISCARD = 40; // ting | discard
	static final int REQ_DOUBLE = 128;
	static final int WAIT_SECONDS = 15;
	/** How long the table takes to play a trusted player's turn. */
	static final long TRUST_DELAY_MS = 1000;

	private enum Phase { CREATED, BEGUN, DEALT, PLAYING, OVER }

	private final int matchId;
	private final int gameId;
	private final int seats;
	private final String matchName;
	/** The player's doubles: each doubles what the hand is worth. */
	private int doubles;
	/** The seats that called ready with their hand shown (two-player game). */
	private final boolean[] called = new boolean[4];
	/** The player's connection; a new one after the player comes back (rejoin). */
	private StubGameServer.Session session;
	private final int userId;
	/** What the table has sent the player, replayed to him when he comes back. */
	private final List<GameMessage> history = new ArrayList<GameMessage>();
	private boolean rejoined;
	private final String nickname;
	private final Random random;
	/** The kinds the wall starts with (the hands in dealing order, then the draws), or none. */
	private final int[] stacked;
	private Phase phase = Phase.CREATED;
	private boolean trusted;
	/** The hand ends at its second win (the rules' fields 24 and 25 at 0, 38 at 1). */
	boolean twoWins;
	/** Each seat's score of the hand, once it has ended. */
	private final int[] total;
	/** The hand's wins: winner and payer. */
	private final List<int[]> wins = new ArrayList<int[]>();
	private final Timer trustTimer = new Timer(true);

	private final List<Integer> wall = new ArrayList<Integer>();
	private final List<List<Integer>> hands = new ArrayList<List<Integer>>();
	private final List<List<List<Integer>>> melds = new ArrayList<List<List<Integer>>>();
	private int hunKind = -1;
	private int requestId = 0;
	/** What the player's pending request is: a turn after a draw, or a discard of another seat. */
	private int pendingType = 0;
	private int lastDiscard = -1;
	private int lastDiscarder = -1;
	private int drawnTile = 0;

	MahjongTable(int matchId, int gameId, String matchName, StubGameServer.Session session, int userId, String nickname,
			int[] stacked) {
		this.matchId = matchId;
		this.gameId = gameId;
		this.matchName = matchName;
		this.seats = gameId == GAME_TWO_PLAYER ? 2 : 4;
		this.stacked = stacked == null ? new int[0] : stacked;
		this.session = session;
		this.userId = userId;
		this.nickname = nickname;
		this.random = new Random(matchId);
		this.total = new int[seats];
		for (int i = 0; i < seats; i++) {
			hands.add(new ArrayList<Integer>());
			melds.add(new ArrayList<List<Integer>>());
		}
	}

	// ------------------------------------------------------------------ tiles

	static int kind(int tile) {
		return tile >> 4;
	}

	static int tile(int color, int value, int copy) {
		return (color << 8) | (value << 4) | copy;
	}

	private boolean isHun(int tile) {
		return kind(tile) == hunKind;
	}

	/** The kind after this one in its suit (9 numbers, 4 winds, 3 dragons), as the hun follows the turned tile. */
	static int nextKind(int kind) {
		int color = kind >> 4;
		int value = kind & 0x0F;
		int size = color < 3 ? 9 : color == 3 ? 4 : 3;
		return (color << 4) | ((value + 1) % size);
	}

	/** Whether the tiles (14, 11, 8, 5 or 2 of them) make sets and a pair, hun tiles standing for any. */
	boolean isWin(List<Integer> tiles) {
		int[] counts = new int[5 * 16];
		int huns = 0;
		for (int t : tiles) {
			if (isHun(t)) {
				huns++;
			} else {
				counts[kind(t)]++;
			}
		}
		if (tiles.size() == 14 && sevenPairs(counts, huns)) {
			return true;
		}
		for (int k = 0; k < counts.length; k++) {
			if (counts[k] > 0) {
				int use = Math.min(counts[k], 2);
				counts[k] -= use;
				boolean ok = huns >= 2 - use && sets(counts, huns - (2 - use));
				counts[k] += use;
				if (ok) {
					return true;
				}
			}
		}
		return huns >= 2 && sets(counts, huns - 2);
	}

	private static boolean sevenPairs(int[] counts, int huns) {
		int singles = 0;
		for (int c : counts) {
			singles += c % 2;
		}
		return singles <= huns;
	}

	private static boolean sets(int[] counts, int huns) {
		int k = 0;
		while (k < counts.length && counts[k] == 0) {
			k++;
		}
		if (k == counts.length) {
			return huns % 3 == 0;
		}
		// a pung of this kind, filled up with hun tiles
		int use = Math.min(counts[k], 3);
		if (huns >= 3 - use) {
			counts[k] -= use;
			boolean ok = sets(counts, huns - (3 - use));
			counts[k] += use;
			if (ok) {
				return true;
			}
		}
		// a chow from here, or from the kind below with a hun tile for it (number suits only)
		int color = k >> 4;
		int value = k & 0x0F;
		if (color < 3) {
			for (int first = Math.max(0, value - 1); first <= Math.min(value, 6); first++) {
				int base = (color << 4) | first;
				int need = 0;
				boolean[] taken = new boolean[3];
				for (int i = 0; i < 3; i++) {
					taken[i] = counts[base + i] > 0;
					if (taken[i]) {
						counts[base + i]--;
					} else {
						need++;
					}
				}
				boolean ok = need <= huns && sets(counts, huns - need);
				for (int i = 0; i < 3; i++) {
					if (taken[i]) {
						counts[base + i]++;
					}
				}
				if (ok) {
					return true;
				}
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ messages

	private void sendMatch(MatchAckMsg.Builder ack) {
		send(GameMessage.newBuilder().setMatchAck(ack.setMatchId(matchId)).build());
	}

	private void sendMahjong(MahjongAckMsg.Builder ack) {
		send(GameMessage.newBuilder().setGameId(gameId).setMahjongAckMsg(ack.setMatchId(matchId)).build());
	}

	private void send(GameMessage msg) {
		history.add(msg);
		session.send(msg);
	}

	/** Whether the player sits here, while the table plays or (matchGoesOn) its match goes on after it. */
	boolean isPlayer(int id, boolean matchGoesOn) {
		return userId == id && (phase != Phase.OVER || matchGoesOn);
	}

	/** The player comes back on a new connection: his next ask for the match replays the table. */
	synchronized void rejoin(StubGameServer.Session s) {
		session = s;
		rejoined = true;
	}

	private static MahjongAckMsg.Builder mj() {
		return MahjongAckMsg.newBuilder();
	}

	private void ask(int seat, int type) {
		pendingType = type;
		requestId++;
		sendMahjong(mj().setActionAckMsg(MahjongActionAckMsg.newBuilder().setSeat(seat).setRequestId(requestId)
				.setRequestType(type | (canDouble() ? REQ_DOUBLE : 0)).setWaitSecond(WAIT_SECONDS)));
		if (trusted) {
			final int id = requestId;
			trustTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (MahjongTable.this) {
						if (trusted && requestId == id) {
							playForPlayer();
						}
					}
				}
			}, TRUST_DELAY_MS);
		}
	}

	/** In the two-player game a player who may win now may double instead. */
	private boolean canDouble() {
		List<Integer> tiles = new ArrayList<Integer>(hands.get(PLAYER));
		if (pendingType == REQ_ON_DISCARD) {
			tiles.add(lastDiscard);
		}
		return gameId == GAME_TWO_PLAYER && pendingType != REQ_DISCARD && isWin(tiles);
	}

	/** The trusted player's request, answered by the simple seats' rules: win, else discard or pass. */
	private void playForPlayer() {
		List<Integer> hand = hands.get(PLAYER);
		int type = pendingType;
		pendingType = 0;
		if (type == REQ_ON_DISCARD) {
			afterPass();
		} else if (type == REQ_AFTER_DRAW && isWin(hand)) {
			win(PLAYER, PLAYER, drawnTile);
		} else if (type != 0) {
			int out = choose(hand);
			hand.remove(Integer.valueOf(out));
			discarded(PLAYER, out);
		}
	}

	// ------------------------------------------------------------------ the match

	/** The app asks for its match's next messages: the table at first, then the deal. */
	synchronized void onMatchRequest() {
		if (rejoined) {
			// the table so far, as history, then the request the player still owes
			rejoined = false;
			session.send(GameMessage.newBuilder().setMatchAck(MatchAckMsg.newBuilder().setMatchId(matchId)
					.setHistoryMsgBeginAck(Empty.getDefaultInstance())).build());
			for (GameMessage msg : history) {
				session.send(msg);
			}
			session.send(GameMessage.newBuilder().setMatchAck(MatchAckMsg.newBuilder().setMatchId(matchId)
					.setHistoryMsgEndAck(Empty.getDefaultInstance())).build());
			if (phase == Phase.PLAYING && pendingType != 0) {
				ask(PLAYER, pendingType);
			}
		} else if (phase == Phase.CREATED) {
			phase = Phase.BEGUN;
			sendMatch(MatchAckMsg.newBuilder().setEnterMatchAck(EnterMatchAck.newBuilder().setMatchId(matchId)
					.setMatchName(matchName)
					.setMatchStartTime(System.currentTimeMillis() / 1000)
					.setTotalPlayer(seats)));
			sendMatch(MatchAckMsg.newBuilder().setEnterRoundAck(EnterRoundAck.newBuilder().setSeat(PLAYER)
					.setUserType(0)));
			sendMatch(MatchAckMsg.newBuilder().setRulerInfoAck(RulerInfoAck.newBuilder().setScoreBase(10)
					.setGameName(seats == 2 ? "二人麻将" : "国标麻将").setRuleNote(seats + "人麻将，一局定胜负")));
			sendMatch(MatchAckMsg.newBuilder().setRulerInfoExAck(RulerInfoExAck.newBuilder()
					.setPropertyEx(rules(twoWins))));
			for (int seat = 0; seat < seats; seat++) {
				// every seat starts with the same score: all rank first
				sendMatch(MatchAckMsg.newBuilder().setAddGamePlayerInfoAck(AddGamePlayerAck.newBuilder()
						.setPlayerInfo(TablePlayerInfo.newBuilder().setSeat(seat)
								.setUserId(userId(seat)).setNickName(nickname(seat))
								.setScore(BASE_SCORE).setArrived(true).setNetStatus(1).setMatchRank(1)
								.setFigureId(seat))));
			}
			sendMatch(MatchAckMsg.newBuilder().setBeginHandAck(Empty.getDefaultInstance()));
		} else if (phase == Phase.BEGUN) {
			phase = Phase.DEALT;
			deal();
		}
	}

	private int userId(int seat) {
		return seat == PLAYER ? userId : 900 + seat;
	}

	private String nickname(int seat) {
		return seat == PLAYER ? nickname : "电脑" + seat;
	}

	/** The table rules, read by position: 14 chi, 15 peng, 34 fixed hun, 35 one hun, 36/37 timers, 38 two wins. */
	private static String rules(boolean twoWins) {
		String[] p = new String[39];
		for (int i = 0; i < p.length; i++) {
			p[i] = "0";
		}
		p[14] = "1";
		p[15] = "1";
		p[35] = "1";
		p[38] = twoWins ? "1" : "0";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < p.length; i++) {
			sb.append(i == 0 ? "" : ",").append(p[i]);
		}
		return sb.toString();
	}

	private void deal() {
		for (int color = 0; color < 5; color++) {
			int size = color < 3 ? 9 : color == 3 ? 4 : 3;
			for (int value = 0; value < size; value++) {
				for (int copy = 1; copy <= 4; copy++) {
					wall.add(tile(color, value, copy));
				}
			}
		}
		Collections.shuffle(wall, random);
		for (int i = 0; i < stacked.length; i++) {
			for (int j = i; j < wall.size(); j++) {
				if (kind(wall.get(j)) == stacked[i]) {
					wall.add(i, wall.remove(j));
					break;
				}
			}
		}
		int d1 = 1 + random.nextInt(6);
		int d2 = 1 + random.nextInt(6);
		for (int seat = 0; seat < seats; seat++) {
			for (int i = 0; i < 13; i++) {
				hands.get(seat).add(wall.remove(0));
			}
		}
		hands.get(PLAYER).add(wall.remove(0)); // the banker's fourteenth
		sendMahjong(mj().setGameBeginAckMsg(Empty.getDefaultInstance()));
		List<Integer> order = new ArrayList<Integer>();
		for (int seat = 0; seat < seats; seat++) {
			order.add(seat);
		}
		sendMahjong(mj().setPlaceAckMsg(MahjongPlaceAckMsg.newBuilder().addAllSeat(order).setBanker(PLAYER)
				.setRules(0)));
		sendMahjong(mj().setWindPlaceAckMsg(MahjongWindPlaceAckMsg.newBuilder().setPlace(0)));
		sendMahjong(mj().setShuffleAckMsg(MahjongShuffleAckMsg.newBuilder().setTileCount(136)));
		sendMahjong(mj().setCastDiceAckMsg(MahjongCastDiceAckMsg.newBuilder().setSeat(PLAYER).setType(1)
				.setCount(2).addValue(d1).addValue(d2)));
		sendMahjong(mj().setOpenDoorAckMsg(MahjongOpenDoorAckMsg.newBuilder().setSeat(PLAYER).setBanker(PLAYER)
				.setDiceValue(d1 + d2).addAllTile(hands.get(PLAYER))));
	}

	/** The app has its hand: the wild tile is turned and the banker (the player) plays. */
	private void afterOpenDoor() {
		if (gameId != GAME_TWO_PLAYER) {
			int turned = wall.remove(wall.size() - 1);
			hunKind = nextKind(kind(turned));
			int hun = (hunKind << 4) | 1;
			sendMahjong(mj().setHunAckMsg(MahjongHunAckMsg.newBuilder().setTurnTile(true).setOffset(wall.size())
					.setTile(turned).setHunCount(1).addHunTile(hun)));
		}
		sendMahjong(mj().setNotifyAckMsg(MahjongNotifyAckMsg.newBuilder().setType(4).setNotify("").setValue(0)));
		phase = Phase.PLAYING;
		drawnTile = hands.get(PLAYER).get(hands.get(PLAYER).size() - 1);
		ask(PLAYER, REQ_AFTER_DRAW);
	}

	// ------------------------------------------------------------------ the player's requests

	synchronized void onRequest(MahjongReq req) {
		String action = req.getAction();
		if ("open_door".equals(action)) {
			if (phase == Phase.DEALT) {
				afterOpenDoor();
			}
			return;
		}
		if ("trust".equals(action)) {
			trusted = req.getType() != 0;
			sendMahjong(mj().setTrustPlayAckMsg(MahjongTrustPlayAckMsg.newBuilder().setSeat(PLAYER)
					.setTrustType(req.getType())));
			if (trusted && phase == Phase.PLAYING) {
				playForPlayer();
			} else if (phase == Phase.PLAYING && pendingType != 0) {
				ask(PLAYER, pendingType); // the player plays again: its waiting request once more
			}
			return;
		}
		if (phase != Phase.PLAYING || req.getRequestId() != requestId || pendingType == 0) {
			return; // not the request being waited for
		}
		List<Integer> hand = hands.get(PLAYER);
		boolean ownTurn = pendingType != REQ_ON_DISCARD;
		if ("discard".equals(action) || "call".equals(action)) {
			if (ownTurn && hand.remove(Integer.valueOf(req.getTileId()))) {
				pendingType = 0;
				if ("call".equals(action)) {
					// ready (ting) with this discard: the call ack stands for the discard
					lastDiscard = req.getTileId();
					lastDiscarder = PLAYER;
					sendMahjong(mj().setCallAckMsg(MahjongCallAckMsg.newBuilder().setSeat(PLAYER)
							.setTile(lastDiscard).setWinSelf(req.getFlag()).setAutoGang(req.getAutoGang())
							.setCallType(req.getType()).setHide(req.getHide())));
					afterPass();
				} else {
					discarded(PLAYER, req.getTileId());
				}
			}
		} else if ("hu".equals(action)) {
			List<Integer> tiles = new ArrayList<Integer>(hand);
			if (!ownTurn) {
				tiles.add(lastDiscard);
			}
			if (isWin(tiles)) {
				pendingType = 0;
				win(PLAYER, ownTurn ? PLAYER : lastDiscarder, ownTurn ? drawnTile : lastDiscard);
			}
		} else if ("peng".equals(action) || "chi".equals(action)) {
			if (!ownTurn && meld(action, req)) {
				pendingType = 0;
				ask(PLAYER, REQ_DISCARD);
			}
		} else if ("gang".equals(action)) {
			if (gang(req, ownTurn)) {
				pendingType = 0;
				draw(PLAYER, 4);
			}
		} else if ("double".equals(action)) {
			if (canDouble()) {
				doubles++;
				// The app reads the two values as the count of the doubles and the tile doubled on.
				sendMahjong(mj().setDoubleAckMsg(MahjongDoubleAckMsg.newBuilder().setSeat(PLAYER).setDoubleType(doubles)
						.setMultiple(ownTurn ? drawnTile : lastDiscard)));
				if (ownTurn) {
					ask(PLAYER, REQ_DISCARD);
				} else {
					pendingType = 0;
					afterPass();
				}
			}
		} else if ("cancel".equals(action)) {
			if (!ownTurn) {
				pendingType = 0;
				afterPass();
			}
		}
	}

	/** Chi or peng of the last discard with the player's tiles the request names. */
	private boolean meld(String action, MahjongReq req) {
		List<Integer> hand = hands.get(PLAYER);
		List<Integer> own = new ArrayList<Integer>();
		for (int id : req.getTileIdsList()) {
			if (id != lastDiscard && hand.contains(id)) {
				own.add(id);
			}
		}
		if (own.size() != 2) {
			return false;
		}
		List<Integer> set = new ArrayList<Integer>(own);
		set.add(lastDiscard);
		if ("peng".equals(action)) {
			for (int t : set) {
				if (kind(t) != kind(lastDiscard)) {
					return false;
				}
			}
		} else {
			if (next(lastDiscarder) != PLAYER || !isChow(set)) {
				return false;
			}
		}
		hand.removeAll(own);
		melds.get(PLAYER).add(set);
		if ("peng".equals(action)) {
			sendMahjong(mj().setPengAckMsg(MahjongPengAckMsg.newBuilder().setSeat(PLAYER).setTile(lastDiscard)
					.addAllTileId(set)));
		} else {
			sendMahjong(mj().setChiAckMsg(MahjongChiAckMsg.newBuilder().setSeat(PLAYER).setTile(lastDiscard)
					.addAllTileId(set)));
		}
		return true;
	}

	private static boolean isChow(List<Integer> set) {
		List<Integer> kinds = new ArrayList<Integer>();
		for (int t : set) {
			kinds.add(kind(t));
		}
		Collections.sort(kinds);
		return (kinds.get(0) >> 4) < 3 && (kinds.get(0) >> 4) == (kinds.get(2) >> 4)
				&& kinds.get(1) == kinds.get(0) + 1 && kinds.get(2) == kinds.get(0) + 2;
	}

	/** A gang: of the last discard (exposed, 0), of four in the hand (concealed, 1), or onto a peng (2). */
	private boolean gang(MahjongReq req, boolean ownTurn) {
		List<Integer> hand = hands.get(PLAYER);
		int target = ownTurn ? req.getTileId() : lastDiscard;
		List<Integer> same = new ArrayList<Integer>();
		for (int t : hand) {
			if (kind(t) == kind(target)) {
				same.add(t);
			}
		}
		int type;
		List<Integer> set;
		if (!ownTurn && same.size() == 3) {
			type = 0;
			set = new ArrayList<Integer>(same);
			set.add(lastDiscard);
		} else if (ownTurn && same.size() == 4) {
			type = 1;
			set = same;
		} else if (ownTurn && same.size() == 1 && peng(kind(target)) != null) {
			type = 2;
			set = peng(kind(target));
			set.add(same.get(0));
		} else {
			return false;
		}
		hand.removeAll(same);
		if (type != 2) {
			melds.get(PLAYER).add(set);
		}
		sendMahjong(mj().setGangAckMsg(MahjongGangAckMsg.newBuilder().setSeat(PLAYER).setTile(target)
				.setGangType(type).addAllTileId(set)));
		return true;
	}

	private List<Integer> peng(int kind) {
		for (List<Integer> m : melds.get(PLAYER)) {
			if (m.size() == 3 && kind(m.get(0)) == kind && kind(m.get(1)) == kind) {
				return m;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ turns

	private void discarded(int seat, int tile) {
		lastDiscard = tile;
		lastDiscarder = seat;
		requestId++;
		if (seat != PLAYER && gameId == GAME_TWO_PLAYER && !called[seat] && ready(hands.get(seat))) {
			callShown(seat, tile);
		} else {
			sendMahjong(mj().setDiscardTileAckMsg(MahjongDiscardTileAckMsg.newBuilder().setSeat(seat).setTile(tile)
					.setRequestId(requestId).setCanEat(true)));
		}
		if (seat != PLAYER && !won(PLAYER)) {
			ask(PLAYER, REQ_ON_DISCARD); // the app works out what the player can do, else passes
		} else {
			afterPass();
		}
	}

	/** Whether one more tile of some kind would make the hand a win. */
	private boolean ready(List<Integer> hand) {
		for (int kind = 0; kind <= 0x42; kind++) {
			List<Integer> tiles = new ArrayList<Integer>(hand);
			tiles.add(kind << 4);
			if (isWin(tiles)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * In the two-player game a simple seat made ready by its discard calls with the discard and shows
	 * its hand: the call ack stands for the discard, then the seat's tiles and its sets (four ids a
	 * set, the fourth 0 but for a gang) go to the player; its later draws are shown too.
	 */
	private void callShown(int seat, int tile) {
		called[seat] = true;
		sendMahjong(mj().setCallAckMsg(MahjongCallAckMsg.newBuilder().setSeat(seat).setTile(tile).setCallType(1)
				.setHide(false)));
		List<Integer> hand = hands.get(seat);
		sendMahjong(mj().setPlayerTilesAckMsg(MahjongPlayerTilesAckMsg.newBuilder().setSeat(seat).addAllTile(hand)
				.setHandCount(hand.size())));
		MahjongPlayerShowTilesAckMsg.Builder shown = MahjongPlayerShowTilesAckMsg.newBuilder().setSeat(seat);
		for (List<Integer> m : melds.get(seat)) {
			shown.addAllTile(m.subList(0, 3)).addTile(m.size() > 3 ? m.get(3) : 0);
		}
		sendMahjong(mj().setPlayerShowTilesAckMsg(shown));
	}

	/**
	 * The seat that plays after this one: seat numbers go down in the order of play (the app takes
	 * chi from seat + 1), past the seats that have won.
	 */
	int next(int seat) {
		do {
			seat = (seat + seats - 1) % seats;
		} while (won(seat));
		return seat;
	}

	private boolean won(int seat) {
		for (int[] w : wins) {
			if (w[0] == seat) {
				return true;
			}
		}
		return false;
	}

	/** Nobody of the player took the discard: the other seats may win on it, else the next seat draws. */
	private void afterPass() {
		for (int i = 1; i < seats; i++) {
			int seat = (lastDiscarder + seats - i) % seats;
			if (seat == PLAYER || won(seat)) {
				continue;
			}
			List<Integer> tiles = new ArrayList<Integer>(hands.get(seat));
			tiles.add(lastDiscard);
			if (isWin(tiles)) {
				hands.get(seat).add(lastDiscard);
				win(seat, lastDiscarder, lastDiscard);
				return;
			}
		}
		draw(next(lastDiscarder), 2);
	}

	/** The seat draws (type 2, or 4 after a gang) and plays; the other seats at once, the player when asked. */
	private void draw(int seat, int type) {
		if (wall.isEmpty()) {
			result();
			return;
		}
		int tile = wall.remove(0);
		hands.get(seat).add(tile);
		sendMahjong(mj().setDrawTileAckMsg(MahjongDrawTileAckMsg.newBuilder().setSeat(seat)
				.setTile(seat == PLAYER || called[seat] ? tile : 0).setDrawType(type)));
		if (seat == PLAYER) {
			drawnTile = tile;
			ask(PLAYER, REQ_AFTER_DRAW);
			return;
		}
		if (isWin(hands.get(seat))) {
			win(seat, seat, tile);
			return;
		}
		int out = choose(hands.get(seat));
		hands.get(seat).remove(Integer.valueOf(out));
		discarded(seat, out);
	}

	/** A simple seat's discard: an honour or number tile with the fewest neighbours, never a hun tile. */
	int choose(List<Integer> hand) {
		int best = hand.get(hand.size() - 1);
		int bestScore = Integer.MAX_VALUE;
		for (int t : hand) {
			if (isHun(t)) {
				continue;
			}
			int score = 0;
			for (int o : hand) {
				if (o == t) {
					continue;
				}
				int d = kind(o) - kind(t);
				if (d == 0) {
					score += 3;
				} else if ((kind(t) >> 4) < 3 && (kind(o) >> 4) == (kind(t) >> 4) && Math.abs(d) <= 2) {
					score += 3 - Math.abs(d);
				}
			}
			if (score < bestScore) {
				bestScore = score;
				best = t;
			}
		}
		return best;
	}

	// ------------------------------------------------------------------ the end

	private void win(int winner, int payer, int tile) {
		boolean selfDrawn = winner == payer;
		sendMahjong(mj().setWinAckMsg(MahjongWinAckMsg.newBuilder().setPaoSeat(payer).setPaoTile(tile)
				.setWinCount(1).addWinSeat(winner).addWinMode(selfDrawn ? 1 : 2)));
		WinDetailExInfo.Builder ex = WinDetailExInfo.newBuilder().setMaxFans(fans(selfDrawn)).setResultant(1)
				.setGroupCount(melds.get(winner).size()).addFans(FanInfo.newBuilder().setType(fan(selfDrawn))
						.setCount(1));
		for (List<Integer> m : melds.get(winner)) {
			ex.addStoneGroup(group(m));
		}
		ex.addAllHandStone(stones(hands.get(winner)));
		sendMahjong(mj().setWinDetailExAckMsg(MahjongWinDetailExAckMsg.newBuilder().setWinSeat(winner)
				.setPaoSeat(payer).setWinTile(tile).setWinInfo(ex)));
		wins.add(new int[] { winner, payer });
		if (twoWins && wins.size() == 1) {
			pendingType = 0;
			draw(next(payer), 2); // the others play on
		} else {
			result();
		}
	}

	/** The one fan the table counts (by the app's fan ids): self-drawn (79), else a win of no fan (42). */
	private static int fan(boolean selfDrawn) {
		return selfDrawn ? 79 : 42;
	}

	private static int fans(boolean selfDrawn) {
		return selfDrawn ? 1 : 8;
	}

	private static StoneGroup group(List<Integer> tiles) {
		return StoneGroup.newBuilder().addAllStone(stones(tiles)).build();
	}

	private static List<MahjongStone> stones(List<Integer> tiles) {
		List<MahjongStone> out = new ArrayList<MahjongStone>();
		for (int t : tiles) {
			out.add(MahjongStone.newBuilder().setId(t).setColor((t >> 8) & 0x0F).setWhat((t >> 4) & 0x0F).build());
		}
		return out;
	}

	/** A seat's place at the table by the hand's scores (seats that tie share it; 1 before the hand ends). */
	synchronized int place(int seat) {
		int place = 1;
		for (int other : total) {
			place += other > total[seat] ? 1 : 0;
		}
		return place;
	}

	/** The hand's result (its wins, or none) and the end of the game. */
	private void result() {
		phase = Phase.OVER;
		pendingType = 0;
		MahjongResultAckMsg.Builder result = MahjongResultAckMsg.newBuilder().setWinCount(wins.size())
				.setResultTime(10);
		for (int[] w : wins) {
			int winner = w[0];
			int payer = w[1];
			MahjongResultWinInfo.Builder info = MahjongResultWinInfo.newBuilder().setScoreCount(seats);
			int[] delta = new int[seats];
			for (int seat = 0; seat < seats; seat++) {
				if (seat != winner && (winner == payer || seat == payer)) {
					int pay = (winner == payer ? 8 : 24) << doubles;
					delta[seat] -= pay;
					delta[winner] += pay;
				}
			}
			for (int seat = 0; seat < seats; seat++) {
				total[seat] += delta[seat];
				ScoreDetail.Builder d = ScoreDetail.newBuilder().setLeftScore(BASE_SCORE + total[seat]);
				for (int i = 0; i < 7; i++) {
					d.addScore(i == 6 ? delta[seat] : 0);
				}
				info.addScoreDetails(d);
			}
			WinInfo.Builder wi = WinInfo.newBuilder().setMaxFans(fans(winner == payer)).setResultant(1)
					.setGroupCount(melds.get(winner).size());
			for (int i = 0; i <= fan(winner == payer); i++) {
				wi.addFans(i == fan(winner == payer) ? 1 : 0);
			}
			for (List<Integer> m : melds.get(winner)) {
				wi.addStoneGroup(group(m));
			}
			wi.addAllHandStone(stones(hands.get(winner)));
			result.addWinInfo(info.setWinInfo(wi));
		}
		for (int seat = 0; seat < seats; seat++) {
			boolean pao = false;
			for (int[] w : wins) {
				pao |= w[0] != w[1] && w[1] == seat;
			}
			int gangs = 0;
			for (List<Integer> m : melds.get(seat)) {
				gangs += m.size() == 4 ? 1 : 0;
			}
			result.addPlayerResult(MahjongPlayerResult.newBuilder().setWin(won(seat) ? 1 : 0).setPao(pao ? 1 : 0)
					.setGang(gangs).setCurScore(total[seat]).setTotalScore(BASE_SCORE + total[seat])
					.setHandTileCount(hands.get(seat).size()).addAllHandtiles(hands.get(seat)));
		}
		for (int seat = 0; seat < seats; seat++) {
			session.ranking().played(gameId, matchId, matchName, userId(seat), nickname(seat),
					seat == PLAYER ? session.user.name : nickname(seat), total[seat], won(seat), place(seat));
		}
		sendMahjong(mj().setResultAckMsg(result));
		sendMatch(MatchAckMsg.newBuilder().setOverGameAck(Empty.getDefaultInstance()));
	}
}
