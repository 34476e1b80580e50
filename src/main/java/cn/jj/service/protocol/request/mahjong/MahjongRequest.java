/*
 * Builds a MahjongReq for each player action and hands it, wrapped in a ServiceMessage, to
 * JJServiceInterface.askSendMsg. Each public method fixes the game id and delegates to one private
 * builder per action. That builder starts from request() with the action name and the common
 * match, seat and request-id fields, then sets only that action's extra fields, and send() is the
 * single exit. The class keeps no state, so calls may come in any order, and nothing is returned
 * to the caller.
 */
package cn.jj.service.protocol.request.mahjong;

import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.net.message.MahjongReq;
import cn.jj.service.net.message.ServiceMessage;
import cn.jj.service.protocol.message.DoubleHuRequest;

import java.util.List;

/**
 * The player's mahjong requests during a hand, sent through the service. The *FourPlayer forms
 * are for the four-player game (1002), the *TwoPlayer forms for the two-player game (1017); the
 * send*Req forms are the game controllers' automatic answers, for the game of the match.
 */
public class MahjongRequest {
	/**
	 * Game ids written into every four-player and two-player request; the send*Req forms pass 0
	 * instead, and the open-door answer sets no game id at all.
	 */
	public static final int GAME_FOUR_PLAYER = 1002;
	public static final int GAME_TWO_PLAYER = 1017;

	/**
	 * Shared start of a request: the action name plus game, match, seat and request id. Callers
	 * chain their extra fields onto the returned builder before send builds it.
	 */
	private static MahjongReq.Builder request(String action, int gameId, int matchId, int seat, int requestId) {
		return MahjongReq.newBuilder().setAction(action).setGameId(gameId).setMatchId(matchId).setSeat(seat)
				.setRequestId(requestId);
	}

	/**
	 * Both builders are built here, so every field must be set before this call; anything chained
	 * afterwards is not sent.
	 */
	private static void send(MahjongReq.Builder req) {
		JJServiceInterface.getInstance().askSendMsg(ServiceMessage.newBuilder().setMahjong(req).build());
	}

	/**
	 * flag travels in the request's generic flag field, and its meaning is left to the caller.
	 */
	private static void discard(int gameId, int matchId, int seat, int requestId, int tileId, boolean flag) {
		send(request("discard", gameId, matchId, seat, requestId).setTileId(tileId).setFlag(flag));
	}

	/**
	 * Shared by chi, peng and gang: type is 0 for chi and peng, and the gang type for gang.
	 */
	private static void meld(String action, int gameId, int matchId, int seat, int requestId, int tileId,
			int type, List tileIds) {
		MahjongReq.Builder req = request(action, gameId, matchId, seat, requestId).setTileId(tileId).setType(type);
		// A null list sends no tile ids. Each element is cast to Integer, so a list holding
		// anything else throws ClassCastException before anything is sent.
		if (tileIds != null) {
			for (Object id : tileIds) {
				req.addTileIds((Integer) id);
			}
		}
		send(req);
	}

	private static void cancel(int gameId, int matchId, int seat, int requestId, int requestType) {
		send(request("cancel", gameId, matchId, seat, requestId).setType(requestType));
	}

	private static void call(int gameId, int matchId, int seat, int requestId, int tileId, boolean winSelfOnly,
			boolean autoGang, int callType, boolean hide) {
		// winSelfOnly is carried in the generic flag field and callType in type, the same fields
		// other actions use for their own values.
		send(request("call", gameId, matchId, seat, requestId).setTileId(tileId).setFlag(winSelfOnly)
				.setAutoGang(autoGang).setType(callType).setHide(hide));
	}

	private static void hu(int gameId, int matchId, int seat, int requestId, int tileOwner, int tileId,
			int resultant, int handCount, int showHand, List groups, List stones) {
		// The claim travels as a nested DoubleHuRequest, with seat and request id repeated inside
		// it and tileId set both there and on the outer request. Null groups or stones lists are
		// skipped rather than passed to addAll.
		DoubleHuRequest.Builder hu = DoubleHuRequest.newBuilder().setSeat(seat).setRequestId(requestId)
				.setTileOwner(tileOwner).setTileId(tileId).setResultant(resultant).setHandCount(handCount)
				.setShowHand(showHand);
		if (groups != null) {
			hu.addAllGroups(groups);
		}
		if (stones != null) {
			hu.addAllStones(stones);
		}
		send(request("hu", gameId, matchId, seat, requestId).setTileId(tileId).setHu(hu));
	}

	private static void trust(int gameId, int matchId, int trust) {
		// Carries no seat or request id: trust applies to the whole match, with the trust value in
		// the type field.
		send(MahjongReq.newBuilder().setAction("trust").setGameId(gameId).setMatchId(matchId).setType(trust));
	}

	/**
	 * Each public pair below differs only in the game id it passes to the shared builder.
	 */
	public static void discardFourPlayer(int matchId, int seat, int requestId, int tileId, boolean flag) {
		discard(GAME_FOUR_PLAYER, matchId, seat, requestId, tileId, flag);
	}

	public static void discardTwoPlayer(int matchId, int seat, int requestId, int tileId, boolean flag) {
		discard(GAME_TWO_PLAYER, matchId, seat, requestId, tileId, flag);
	}

	public static void chiFourPlayer(int matchId, int seat, int requestId, int tileId, List tileIds) {
		meld("chi", GAME_FOUR_PLAYER, matchId, seat, requestId, tileId, 0, tileIds);
	}

	public static void chiTwoPlayer(int matchId, int seat, int requestId, int tileId, List tileIds) {
		meld("chi", GAME_TWO_PLAYER, matchId, seat, requestId, tileId, 0, tileIds);
	}

	public static void pengFourPlayer(int matchId, int seat, int requestId, int tileId, List tileIds) {
		meld("peng", GAME_FOUR_PLAYER, matchId, seat, requestId, tileId, 0, tileIds);
	}

	public static void pengTwoPlayer(int matchId, int seat, int requestId, int tileId, List tileIds) {
		meld("peng", GAME_TWO_PLAYER, matchId, seat, requestId, tileId, 0, tileIds);
	}

	public static void gangFourPlayer(int matchId, int seat, int requestId, int tileId, int gangType, List tileIds) {
		meld("gang", GAME_FOUR_PLAYER, matchId, seat, requestId, tileId, gangType, tileIds);
	}

	public static void gangTwoPlayer(int matchId, int seat, int requestId, int tileId, int gangType, List tileIds) {
		meld("gang", GAME_TWO_PLAYER, matchId, seat, requestId, tileId, gangType, tileIds);
	}

	public static void cancelRequestFourPlayer(int matchId, int seat, int requestId, int requestType) {
		cancel(GAME_FOUR_PLAYER, matchId, seat, requestId, requestType);
	}

	public static void cancelRequestTwoPlayer(int matchId, int seat, int requestId, int requestType) {
		cancel(GAME_TWO_PLAYER, matchId, seat, requestId, requestType);
	}

	public static void callFourPlayer(int matchId, int seat, int requestId, int tileId, boolean winSelfOnly,
			boolean autoGang, int callType, boolean hide) {
		call(GAME_FOUR_PLAYER, matchId, seat, requestId, tileId, winSelfOnly, autoGang, callType, hide);
	}

	public static void callTwoPlayer(int matchId, int seat, int requestId, int tileId, boolean winSelfOnly,
			boolean autoGang, int callType, boolean hide) {
		call(GAME_TWO_PLAYER, matchId, seat, requestId, tileId, winSelfOnly, autoGang, callType, hide);
	}

	public static void huFourPlayer(int matchId, int seat, int requestId, int tileOwner, int tileId, int resultant,
			int handCount, int showHand, List groups, List stones) {
		hu(GAME_FOUR_PLAYER, matchId, seat, requestId, tileOwner, tileId, resultant, handCount, showHand, groups,
				stones);
	}

	public static void huTwoPlayer(int matchId, int seat, int requestId, int tileOwner, int tileId, int resultant,
			int handCount, int showHand, List groups, List stones) {
		hu(GAME_TWO_PLAYER, matchId, seat, requestId, tileOwner, tileId, resultant, handCount, showHand, groups,
				stones);
	}

	public static void setTrustFourPlayer(int matchId, int trust) {
		trust(GAME_FOUR_PLAYER, matchId, trust);
	}

	public static void setTrustTwoPlayer(int matchId, int trust) {
		trust(GAME_TWO_PLAYER, matchId, trust);
	}

	/** A double request of the two-player game, with its hu claim when withHu is set. */
	public static void requestDouble(int matchId, int seat, int requestId, boolean withHu, int multiple,
			DoubleHuRequest hu) {
		// withHu goes into flag and multiple into type. hu is attached whenever it is non-null,
		// whether or not withHu is set.
		MahjongReq.Builder req = request("double", GAME_TWO_PLAYER, matchId, seat, requestId).setFlag(withHu)
				.setType(multiple);
		if (hu != null) {
			req.setHu(hu);
		}
		send(req);
	}

	public static void sendDiscardTileReq(int matchId, int seat, int requestId, int tileId, boolean flag) {
		// Passes game id 0 rather than either constant, as the other send*Req answers do.
		discard(0, matchId, seat, requestId, tileId, flag);
	}

	public static void sendChangeFlowerReq(int matchId, int seat, int requestId, int tileId) {
		// change_flower has no private builder of its own; it adds only the tile id on top of the
		// common fields.
		send(request("change_flower", 0, matchId, seat, requestId).setTileId(tileId));
	}

	public static void sendGangReq(int matchId, int seat, int requestId, int tileId, int gangType, List tileIds) {
		meld("gang", 0, matchId, seat, requestId, tileId, gangType, tileIds);
	}

	/** Answers the open-door ack: the seat has its hand. */
	public static void sendOpenDoorReq(int matchId, int seat) {
		// Starts from a bare builder, so game id and request id stay unset, unlike every other
		// request here except trust, which lacks seat and request id instead.
		send(MahjongReq.newBuilder().setAction("open_door").setMatchId(matchId).setSeat(seat));
	}

	/** Gives up the request with this id (the request type echoed back). */
	public static void sendRequestReq(int matchId, int seat, int requestId, int requestType) {
		// Sends the same cancel message as cancelRequestFourPlayer and cancelRequestTwoPlayer, but
		// with game id 0.
		cancel(0, matchId, seat, requestId, requestType);
	}
}
