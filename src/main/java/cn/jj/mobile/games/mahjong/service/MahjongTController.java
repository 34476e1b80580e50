/*
 * Routes each incoming game message to handling for the single mahjong ack it carries, testing the
 * sub-message kinds in a fixed order so only the first one present is handled. Most kinds are
 * unpacked into plain fields and handed to inherited handler methods. Result, player-tiles,
 * show-tiles and double acks are handled here: they write into MahjongData and raise an event on
 * MainController unless the data's history flag is set. The result branch also works out the local
 * player's table rank and stores it, with the local score, on the started match's MatchBean. The
 * send overrides forward outgoing requests to static MahjongRequest calls.
 */
package cn.jj.mobile.games.mahjong.service;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.service.event.DoubleEvent;
import cn.jj.mobile.games.mahjong.service.event.PlayerShowTilesEvent;
import cn.jj.mobile.games.mahjong.service.event.PlayerTiles;
import cn.jj.mobile.games.mahjong.service.event.ResultEvent;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.MahjongAckMsg;
import cn.jj.service.protocol.message.MahjongActionAckMsg;
import cn.jj.service.protocol.message.MahjongCallAckMsg;
import cn.jj.service.protocol.message.MahjongCastDiceAckMsg;
import cn.jj.service.protocol.message.MahjongChangeFlowerAckMsg;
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
import cn.jj.service.protocol.message.MahjongPlayerResult;
import cn.jj.service.protocol.message.MahjongPlayerShowTilesAckMsg;
import cn.jj.service.protocol.message.MahjongPlayerTilesAckMsg;
import cn.jj.service.protocol.message.MahjongResultAckMsg;
import cn.jj.service.protocol.message.MahjongScoreChangeAckMsg;
import cn.jj.service.protocol.message.MahjongShuffleAckMsg;
import cn.jj.service.protocol.message.MahjongTrustPlayAckMsg;
import cn.jj.service.protocol.message.MahjongWinAckMsg;
import cn.jj.service.protocol.message.MahjongResultWinInfo;
import cn.jj.service.protocol.message.MahjongWindPlaceAckMsg;
import cn.jj.service.protocol.request.mahjong.MahjongRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Handles mahjong acks for this game variant and sends player requests through MahjongRequest.
 */
public class MahjongTController extends MahjongController {
	private static final String TAG = "MahjongTController";

	/**
	 * Does nothing when the message is null or carries no mahjong ack. Most branches pass data on
	 * without checking it, while the last four skip their work when data is null.
	 */
	@Override
	protected void handleMahjongMsg(GameMessage msg, MahjongData data) {
		MahjongAckMsg stone = null;
		if (null != msg && msg.hasMahjongAckMsg()) {
			stone = msg.getMahjongAckMsg();
			if (null != stone) {
				if (stone.hasGameBeginAckMsg()) {
					handleMahjonggamebeginAckMsg(data);
				} else if (stone.hasPlaceAckMsg()) {
					MahjongPlaceAckMsg message = stone.getPlaceAckMsg();
					if (null != message) {
						handleMahjongplaceAckMsg(data, message.getSeatList(), message.getBanker(),
								message.getRules());
					}
				} else if (stone.hasWindPlaceAckMsg()) {
					MahjongWindPlaceAckMsg message = stone.getWindPlaceAckMsg();
					if (null != message) {
						// The handler gets seat 0 when the local seat is the banker and seat 1
						// otherwise, whatever the actual seat number is.
						int seat = 1;
						if (data.getSelfSeat() == data.getBanker()) {
							seat = 0;
						}
						handleMahjongwindplaceAckMsg(data, message.getPlace(), seat);
					}
				} else if (stone.hasShuffleAckMsg()) {
					MahjongShuffleAckMsg message = stone.getShuffleAckMsg();
					if (null != message) {
						handleMahjongshuffleAckMsg(data, message.getTileCount());
					}
				} else if (stone.hasCastDiceAckMsg()) {
					MahjongCastDiceAckMsg message = stone.getCastDiceAckMsg();
					if (null != message) {
						handleMahjongcastdiceAckMsg(data, message.getSeat(),
								message.getType(), message.getCount(), message.getValueList());
					}
				} else if (stone.hasOpenDoorAckMsg()) {
					MahjongOpenDoorAckMsg message = stone.getOpenDoorAckMsg();
					if (null != message) {
						handleMahjongopendoorAckMsg(data, message.getSeat(),
								message.getBanker(), message.getDiceValue(), message.getTileList(),
								message.getTileCount());
					}
				} else if (stone.hasHunAckMsg()) {
					MahjongHunAckMsg message = stone.getHunAckMsg();
					if (null != message) {
						handleMahjonghunAckMsg(data, message.getTurnTile(), message.getOffset(),
								message.getTile(), message.getHunCount(), message.getHunTileList());
					}
				} else if (stone.hasNotifyAckMsg()) {
					MahjongNotifyAckMsg message = stone.getNotifyAckMsg();
					if (null != message) {
						handleMahjongnotifyAckMsg(data, message.getType(),
								message.getNotify(), message.getValue());
					}
				} else if (stone.hasActionAckMsg()) {
					MahjongActionAckMsg message = stone.getActionAckMsg();
					if (null != message) {
						handleMahjongactionAckMsg(data, message);
					}
				} else if (stone.hasChangeFlowerAckMsg()) {
					MahjongChangeFlowerAckMsg message = stone.getChangeFlowerAckMsg();
					if (null != message) {
						handleMahjongchangeflowerAckMsg(data, message.getSeat(),
								message.getFlowerTile(), message.getNewTile());
					}
				} else if (stone.hasTrustPlayAckMsg()) {
					MahjongTrustPlayAckMsg message = stone.getTrustPlayAckMsg();
					if (null != message) {
						handleMahjongtrustplayAckMsg(data, message.getSeat(),
								message.getTrustType());
					}
				} else if (stone.hasScoreChangeAckMsg()) {
					MahjongScoreChangeAckMsg message = stone.getScoreChangeAckMsg();
					if (null != message) {
						handleMahjongscorechangeAckMsg(message.getScoreList());
					}
				} else if (stone.hasDrawTileAckMsg()) {
					MahjongDrawTileAckMsg message = stone.getDrawTileAckMsg();
					if (null != message) {
						handleMahjongdrawtileAckMsg(data, message.getSeat(),
								message.getDrawType(), message.getTile());
					}
				} else if (stone.hasDiscardTileAckMsg()) {
					MahjongDiscardTileAckMsg message = stone.getDiscardTileAckMsg();
					if (null != message) {
						handleMahjongdiscardtileAckMsg(data, message.getSeat(),
								message.getTile(), message.getRequestId(), message.getCanEat());
					}
				} else if (stone.hasCallAckMsg()) {
					MahjongCallAckMsg message = stone.getCallAckMsg();
					if (null != message) {
						handleMahjongcallAckMsg(data, message.getSeat(),
								message.getTile(), message.getWinSelf(), message.getAutoGang(),
								message.getCallType(), message.getHide());
					}
				} else if (stone.hasChiAckMsg()) {
					MahjongChiAckMsg message = stone.getChiAckMsg();
					if (null != message) {
						handleMahjongchiAckMsg(data, message.getSeat(),
								message.getTile(), message.getTileIdList());
					}
				} else if (stone.hasPengAckMsg()) {
					MahjongPengAckMsg message = stone.getPengAckMsg();
					if (null != message) {
						handleMahjongpengAckMsg(data, message.getSeat(),
								message.getTile(), message.getTileIdList());
					}
				} else if (stone.hasGangAckMsg()) {
					MahjongGangAckMsg message = stone.getGangAckMsg();
					if (null != message) {
						handleMahjonggangAckMsg(data, message.getSeat(),
								message.getTile(), message.getGangType(), message.getTileIdList());
					}
				} else if (stone.hasWinAckMsg()) {
					MahjongWinAckMsg message = stone.getWinAckMsg();
					if (null != message) {
						handleMahjongwinAckMsg(data, message.getPaoSeat(),
								message.getPaoTile(), message.getWinCount(), message.getWinSeatList(),
								message.getWinModeList());
					}
				} else if (stone.hasResultAckMsg()) {
					// Unlike the branches above, this one needs a non-null data as well as a
					// message.
					MahjongResultAckMsg message = stone.getResultAckMsg();
					if (null != message && null != data) {
						data.setWinInfo(message.getWinCount());
						// The list keeps one entry per player and is sorted ascending before the
						// rank search.
						List<Integer> score = new ArrayList<Integer>();
						int myScore = 0;
						List<MahjongPlayerResult> detail = message.getPlayerResultList();
						if (null != detail) {
							for (int i = 0; i < detail.size(); i++) {
								// The list index is used as the seat for storing the result,
								// reading player info and matching the local seat. Players with no
								// info are skipped, so the score list can be shorter than the
								// detail list.
								data.setResultTP(i, detail.get(i));
								MahjongPlayerInfo player = data.getPlayerInfo(i);
								if (null != player) {
									int tmpScore = player.getScore();
									score.add(tmpScore);
									if (i == data.getSelfSeat()) {
										myScore = tmpScore;
									}
								}
							}
						}
						// rank counts the entries below the first one equal to the local score,
						// and tableRank counts down from the player count. Example: scores 10, 30,
						// -5, 20 with the local score 20 sort to -5, 10, 20, 30, the match is at
						// index 2, and with 4 players tableRank is 4 - 2 = 2, so the top score
						// gets 1.
						int rank = 0;
						// This stays -1 when the local score is not found in the list.
						int tableRank = -1;
						Collections.sort(score);
						Iterator<Integer> iterator = score.iterator();
						while (iterator.hasNext()) {
							// The Integer is unboxed here, so values are compared, not references.
							// Players with equal scores all get the rank of the first match.
							if (iterator.next() == myScore) {
								tableRank = data.getPlayerCount() - rank;
								break;
							}
							rank++;
						}
						// Rank and score are only stored when a started match with a MatchBean
						// exists for this match id.
						MatchData matchData = MatchDataContainer.getInstance().getStartedMatch(data.getMatchId());
						if (null != matchData && null != matchData.getMatchBean()) {
							MatchBean matchBean = matchData.getMatchBean();
							matchBean.setTableRank(tableRank);
							matchBean.setMyScore(myScore);
						}
						data.setResultTime(message.getResultTime());
						if (0 != message.getWinCount()) {
							List<MahjongResultWinInfo> winerInfo = message.getWinInfoList();
							if (null != winerInfo) {
								// The loop is bounded by winCount, not by the list size, so the
								// win info list must hold at least winCount entries.
								for (int i = 0; i < message.getWinCount(); i++) {
									data.setResultWinInfoTP(i,
											winerInfo.get(i));
								}
							}
						}
						// With the history flag set, replayed results update the data but raise no
						// event.
						if(!data.getHistoryMsg()) {
							MainController.getInstance().onEvent(
									new ResultEvent());
						}
					}
				} else if (stone.hasPlayerTilesAckMsg()) {
					Logger.debug(TAG, "handleMessage IN, hasMahjongplayertilesAckMsg");
					MahjongPlayerTilesAckMsg message = stone.getPlayerTilesAckMsg();
					if (null != message && null != data) {
						// The stored data uses tileCount, while the event below carries handCount.
						data.setPlayerTiles(message.getSeat(), message.getTileCount(),
								message.getTileList());
						if(!data.getHistoryMsg()) {
							MainController.getInstance().onEvent(
									new PlayerTiles(message.getSeat(), message
											.getHandCount(), message.getTileList()));
						}
					}
				} else if (stone.hasPlayerShowTilesAckMsg()) {
					Logger.debug(TAG, "handleMessage IN, hasMahjongplayershowtilesAckMsg");
					MahjongPlayerShowTilesAckMsg message = stone.getPlayerShowTilesAckMsg();
					if (null != message && null != data) {
						Logger.debug(TAG,"tilesList=" + message.getTileList()+",tilesCount="+message.getTileCount());
						data.setPlayerShowHandTiles(message.getSeat(), message.getTileCount(),
								message.getTileList());
						if(!data.getHistoryMsg()) {
							MainController.getInstance().onEvent(
									new PlayerShowTilesEvent(message.getSeat()));
						}
					}
				} else if (stone.hasDoubleAckMsg()) {
					Logger.debug(TAG, "handleMessage IN, hasMahjongdoubleAckMsg");
					MahjongDoubleAckMsg message = stone.getDoubleAckMsg();
					if (null != message && null != data) {
						data.setDouble(message.getSeat(), message.getDoubleType(),
								message.getMultiple());
						if (!data.getHistoryMsg()) {
							MainController.getInstance().onEvent(
									new DoubleEvent(message.getSeat(), message.getDoubleType(),
											message.getMultiple()));
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void sendChangeFlower(int gameId, int index, int tranId, int seat) {
		MahjongRequest.sendChangeFlowerReq(gameId, index, tranId, seat);
	}
	
	@Override
	protected void sendDiscardTile(int gameId, int index, int tranId, int seat) {
		// Always passes false as the last argument of the discard request.
		MahjongRequest.sendDiscardTileReq(gameId, index, tranId, seat, false);
	} 
	
	@Override
	protected void sendGangReq(int gameId, int index, int tranId, int seat, int type, List tiles) {
		MahjongRequest.sendGangReq(gameId, index, tranId, seat, type, tiles);
	}
	
	@Override
	protected void sendOpenDoor(int gameId, int tranId) {
		MahjongRequest.sendOpenDoorReq(gameId, tranId);
	}
	
	@Override
	protected void sendRequestReq(int gameId, int index, int tranId, int seat) {
		MahjongRequest.sendRequestReq(gameId, index, tranId, seat);
	}
}
