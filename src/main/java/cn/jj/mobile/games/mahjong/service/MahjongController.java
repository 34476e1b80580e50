/*
 * Routes incoming game messages for a mahjong match and keeps that match's MahjongData in step
 * with them. handleMessage takes the match id from a mahjong, mahjong-ex or match ack, or from a
 * start-client ack inside a lobby ack. It looks up the per-match data in GameDataContainter,
 * creating and registering it when a start-client ack arrives. Match-level acks (rules, players,
 * hand begin and end, history markers, chat) are handled here, and mahjong acks go to the
 * subclass's handleMahjongMsg. The protected handleMahjong*AckMsg methods update MahjongData and
 * post UI events through MainController, except while a history replay is running. For the own
 * seat, the action handler works out chi, peng, gang, hu and ting options and may answer on its
 * own through the abstract send methods.
 */
package cn.jj.mobile.games.mahjong.service;

import cn.jj.mobile.common.controller.IGameController;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.def.MahjongDef;
import cn.jj.mobile.games.mahjong.service.data.CastDiceData;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.service.event.CallEvent;
import cn.jj.mobile.games.mahjong.service.event.CastDiceEvent;
import cn.jj.mobile.games.mahjong.service.event.ChangeFlowerEvent;
import cn.jj.mobile.games.mahjong.service.event.ChiEvent;
import cn.jj.mobile.games.mahjong.service.event.DiscardTileEvent;
import cn.jj.mobile.games.mahjong.service.event.DrawTileEvent;
import cn.jj.mobile.games.mahjong.service.event.GangEvent;
import cn.jj.mobile.games.mahjong.service.event.GrabAnimaEvent;
import cn.jj.mobile.games.mahjong.service.event.HunEvent;
import cn.jj.mobile.games.mahjong.service.event.OpenDoorEvent;
import cn.jj.mobile.games.mahjong.service.event.PengEvent;
import cn.jj.mobile.games.mahjong.service.event.PlaceEvent;
import cn.jj.mobile.games.mahjong.service.event.RequestActionEvent;
import cn.jj.mobile.games.mahjong.service.event.TrustEvent;
import cn.jj.mobile.games.mahjong.service.event.WinDetailExEvent;
import cn.jj.mobile.games.mahjong.service.event.WinEvent;
import cn.jj.mobile.games.mahjong.util.CheckParam;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.mahjong.util.TingResult;
import cn.jj.service.core.state.GameStateHolder;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.game.GameDataContainter;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.game.BeginHandEvent;
import cn.jj.service.events.match.GameOverEvent;
import cn.jj.service.events.match.HistoryMsgBeginEvent;
import cn.jj.service.events.match.HistoryMsgEndEvent;
import cn.jj.service.events.match.PlayerChatEvent;
import cn.jj.service.protocol.message.LobbyAckMsg;
import cn.jj.service.protocol.message.StartClientAck;
import cn.jj.service.protocol.message.MahjongAckMsg;
import cn.jj.service.protocol.message.MahjongActionAckMsg;
import cn.jj.service.protocol.message.WinDetailExInfo;
import cn.jj.service.protocol.message.MahjongExAckMsg;
import cn.jj.service.protocol.message.AddGamePlayerAck;
import cn.jj.service.protocol.message.ChangeGameRuleNoteAck;
import cn.jj.service.protocol.message.TablePlayerInfo;
import cn.jj.service.protocol.message.GameSimpleActionAck;
import cn.jj.service.protocol.message.MatchAckMsg;
import cn.jj.service.protocol.message.RulerInfoAck;
import cn.jj.service.protocol.message.RulerInfoExAck;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.msg.lobby.LobbyMessageFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses decode mahjong acks in handleMahjongMsg and build the outgoing requests in the
 * abstract send methods; everything else is shared here.
 */
public abstract class MahjongController implements IGameController{
	
	private static final String TAG = "MahjongController";
	
	// -------------------------------------------------------public--------------------------------------------

	@Override
	public int getMatchId(GameMessage m) {
		// The three message kinds are checked in order and the first one present supplies the id.
		// The result stays 0 when none is present or the sub-message is null, and handleMessage
		// treats 0 as invalid.
		int nMatchId = 0;
		if (m.hasMahjongAckMsg()) {
			MahjongAckMsg msg = m.getMahjongAckMsg();
			if (msg != null) {
				nMatchId = msg.getMatchId();
			}
		} else if (m.hasMahjongExAckMsg()) {
			MahjongExAckMsg msg = m.getMahjongExAckMsg();
			if (msg != null) {
				nMatchId = msg.getMatchId();
			}
		} else if (m.hasMatchAck()) {
			MatchAckMsg msg = m.getMatchAck();
			if (msg != null) {
				nMatchId = msg.getMatchId();
			}
		}

		return nMatchId;
	}

	@Override
	public void handleMessage(GameMessage m) {
		// getMatchId does not look inside lobby acks, so the id of a start-client ack is read here
		// instead, overriding whatever getMatchId returned.
		int nMatchId = getMatchId(m);
		if (m.hasLobbyAck() && m.getLobbyAck().hasStartClientExAck()) {
			Logger.d(TAG,
					"handleMessage IN, StartclientexAck");
			nMatchId = m.getLobbyAck().getStartClientExAck().getMatchId();
		}
		// A zero or negative id stops all processing, so nothing below runs for messages that
		// carry no match.
		if (nMatchId <= 0) {
			if (Logger.DEBUG) {
				Logger.e(TAG, "nMatchId ERROR!!! ID="+nMatchId);
			}
			return;
		}
		// The lookup gives null until a start-client ack has registered data for this id; every
		// branch except the start-client one uses md as found here.
		GameStateHolder data = GameDataContainter.getGameData(nMatchId);
		if(data == null && Logger.DEBUG){
			Logger.e(TAG, "MahjongData is NULL for nMatchId="+nMatchId);
		}
		MahjongData md = (MahjongData) data;
		if (m != null) {
			if (m.hasLobbyAck()) {
				LobbyAckMsg hea = m.getLobbyAck();
				if (hea != null) {
					if (hea.hasStartClientExAck()) {
						if(Logger.DEBUG)
						Logger.d(TAG,
								"....hasStartclientexAckMsg....");
						StartClientAck msg = hea
								.getStartClientExAck();
						if (Logger.VERBOSE) {
							Logger.d(TAG,
									"....getStartclientexAckMsg m="
											+ msg + "....");
						}

						if (msg != null) {
							// start the game
							md = new MahjongData(msg.getGameId(), nMatchId);
							// The match type comes from the lobby's tourney product for the ack's
							// tourney id; if no product is known, the match type is left unset.
							TourneyProductInfo info = LobbyTourneyData
									.getInstance().getProductInfoByTourneyId(
											msg.getTourneyId());
							if (info != null) {
								if (Logger.DEBUG)
									Logger.d(
											TAG,
											".........setMatchType:"
													+ info.getMatchType()
													+ "..........");
								md.setMatchType(info.getMatchType());
							}
							
							// The local user id is stored so that a later add-player ack can
							// recognise which seat belongs to this client.
							UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
							if (userInfo != null) {
								md.setUserID(userInfo.getUserID());
							}
							
							// The data is registered before the match message is sent, so replies
							// to that message can find it through GameDataContainter.
							GameDataContainter.addGameData(nMatchId, md);

							JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory.createMatchMsg(nMatchId));
						}
					}
				}
			} else if (m.hasMatchAck()) {
				MatchAckMsg hea = m.getMatchAck();
				if (hea != null) {
					// 进入房间
					if (hea.hasEnterRoundAck()) {
						Logger.d(TAG, "handleMessage IN, hasEnterroundAckMsg");
					} else if (hea.hasRulerInfoAck()) {
						RulerInfoAck msg = hea
								.getRulerInfoAck();
						if (msg != null) {
							md.setGameName(msg.getGameName());
							md.setRuleNote(msg.getRuleNote());
						}
					} else if (hea.hasRulerInfoExAck()) {
						RulerInfoExAck msg = hea.getRulerInfoExAck();
						if (msg != null) {

							String strPropertyex = msg.getPropertyEx();
							Logger.d(TAG, "handleMessage IN, getRulerinfoexAckMsg,strPropertyex="+strPropertyex );
							if (strPropertyex != null) {
								// Rule properties are comma-separated and read by position, with a
								// default when the list is too short. For example, 20 fields give
								// chi and pong from fields 14 and 15, hun not fixed, one hun, and
								// both timers 0. Integer.valueOf needs the timer and war fields to
								// be decimal integers.
								String[] properties = strPropertyex.split(",");
								int size = properties.length;
								Logger.d(TAG, "handleMessage IN, getRulerinfoexAckMsg,size="+size +"properties="+properties);
								// 是否有吃
								boolean isCanChi = 14 < size ? "1"
										.equals(properties[14]) : true;
								// 是否有碰
								boolean isCanPong = 15 < size ? "1"
										.equals(properties[15]) : true;
								// 财神固定
								boolean isHunFixed = 34 < size ? "1"
										.equals(properties[34]) : false;
								// 只有一个财神
								boolean isOneHun = 35 < size ? "1"
										.equals(properties[35]) : true;
								// 总倒计时
								int totalTime = 36 < size ? Integer
										.valueOf(properties[36]) : 0;
								// 出牌倒计时
								int leastTime = 37 < size ? Integer
										.valueOf(properties[37]) : 0;
								int bloodywar = 24 < size ? Integer
										.valueOf(properties[24]) : 0;
								int bloodywarx = 25 < size ? Integer
										.valueOf(properties[25]) : 0;
								int commwar = 0;
								if(38<size){
									commwar = Integer
											.valueOf(properties[38]);
								}
								
								md.setFixedHun(isHunFixed);
								md.setOnlyOneHun(isOneHun);
								md.setTotalTime(totalTime);
								md.setLeastTime(leastTime);
								md.setCanChi(isCanChi);
								md.setCanPong(isCanPong);
								// Two-win mode is switched on only for the combination 0, 0, 1 of
								// the two bloodywar fields and commwar; any other combination
								// leaves the flag as it was.
								if(bloodywar==0&&bloodywarx==0&&commwar==1){
									md.setTwoWin(true);
								}
								Logger.d(TAG, "handleMessage IN, getRulerinfoexAckMsg,isFixedHun=" +isHunFixed +",isOnlyOneHun="+isOneHun +",totalTime="+totalTime + ",leastTime="+leastTime +",canChi="+ isCanChi+",canPong="+isCanPong+",bloodywar="+bloodywar + ",bloodywarx="+bloodywarx+",commwar="+commwar);
								
							}

						}
					} else if (hea.hasAddGamePlayerInfoAck()) {
						Logger.d(TAG, "handleMessage IN, hasAddgameplayerinfoAckMsg");
						AddGamePlayerAck msg = hea
								.getAddGamePlayerInfoAck();
						if (msg != null) {
							TablePlayerInfo tpInfo = msg
									.getPlayerInfo();
							// A new player record is filled only when the ack carries table info,
							// and it is stored by seat, so a later ack for the same seat
							// overwrites it.
							MahjongPlayerInfo info = new MahjongPlayerInfo();
							if (tpInfo != null) {
								info.setSeat(tpInfo.getSeat());
								info.setUserID(tpInfo.getUserId());
								info.setNickName(tpInfo.getNickName());
								info.setScore(tpInfo.getScore());
								info.setArrived(tpInfo.getArrived());
								info.setNetStatus(tpInfo.getNetStatus());
								info.setMatchRank(tpInfo.getMatchRank());

								// The seat whose user id matches the one saved at start-client
								// time becomes the self seat that all the own-hand logic below
								// depends on.
								if (md.getUserID() == tpInfo.getUserId()) {
									md.setSelfSeat(tpInfo.getSeat());
								}

								md.setPlayerInfo(tpInfo.getSeat(), info);
							}
						}
					} else if (hea.hasBeginHandAck()) {
						Logger.d(TAG, "handleMessage IN, hasBeginhandAckMsg");
						// 开局了

						MatchData matchData = MatchDataContainer.getInstance()
								.getStartedMatch(nMatchId);
						if (matchData != null) {
							// 设置刷新
							matchData.setRefreshGamePlayer(false);
							matchData.setRefreshRoundPlayerOrder(false);
						}

						md.resetGame();
						
						JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory.createMatchMsg(nMatchId));
						
						// The begin-hand event is suppressed while history messages are being
						// replayed, the same rule every handler in this class follows.
						if(!md.getHistoryMsg()){
							BeginHandEvent event = new BeginHandEvent();
							MainController.getInstance().onEvent(event);
						}
					} else if (hea.hasHistoryMsgBeginAck()) {
						Logger
								.d(TAG,
										"handleMessage IN, hasHistorymsgbeginAckMsg");
						// The history flag is set here and cleared at the history end ack; between
						// the two, handlers change state without posting UI events, so a replay
						// rebuilds the table silently.
						md.setHistoryMsg(true);
						HistoryMsgBeginEvent event = new HistoryMsgBeginEvent();
						MainController.getInstance().onEvent(event);
					} else if (hea.hasHistoryMsgEndAck()) {
						Logger.d(TAG,
								"handleMessage IN, hasHistorymsgendAckMsg");
						md.setHistoryMsg(false);
						HistoryMsgEndEvent event = new HistoryMsgEndEvent();
						MainController.getInstance().onEvent(event);
					} else if (hea.hasOverGameAck()) {
						Logger.d(TAG, "handleMessage IN, hasOvergameAckMsg");

						// State 7 is set and the game reset before the game-over event is posted,
						// so listeners see the data already reset.
						md.setState(7);
						md.resetGame();
						GameOverEvent event = new GameOverEvent();
						MainController.getInstance().onEvent(event);
						JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory.createMatchMsg(nMatchId));
						
					} else if (hea.hasChangeGameRulerNoteAck()) {
						Logger
								.d(TAG,
										"handleMessage IN, hasChangegamerulernoteAckMsg");
						ChangeGameRuleNoteAck msg = hea.getChangeGameRulerNoteAck();
						if (msg != null) {
							md.setRuleNote(msg.getRuleNote());
						}
					} else if (hea.hasPushMatchPlayerInfoAck()) {
						Logger.d(TAG,
						"handleMessage IN, hasPushmatchplayerinfoAckMsg");
					} else if (hea.hasNotifyGuestRegisterAck()) {
						Logger.d(TAG,
								"handleMessage IN, hasNotifyguestregisterAckMsg");
					} else if (hea.hasPushMatchAwardAck()) {
						Logger.d(TAG, "handleMessage IN, hasPushmatchawardAckMsg");

					} else if (hea.hasRestAck()) {
						Logger.d(TAG, "handleMessage IN, hasRestAckMsg");

					} else if (hea.hasContinueAck()) {
						Logger.d(TAG,
								"handleMessage IN, hasContinueAckMsg");
						// A continue ack clears the waiting flag set elsewhere; the other acks in
						// this chain are only logged.
						md.setIslandWait(false);
					} else if (hea.hasEnterMatchAck()) {
						Logger.d(TAG, "handleMessage IN, hasEntermatchAckMsg");
						JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory.createMatchMsg(nMatchId));
					} else if (hea.hasGameSimpleActionAck()) {
						Logger.d(TAG, "hasGamesimpleactionAckMsg in");
						GameSimpleActionAck msg = hea.getGameSimpleActionAck();
						if (msg != null) {
							// The emotion check comes first; if it fails, the message is tested as
							// a phrase. Both build the same chat event, and an action that is
							// neither valid is dropped.
							if (MahjongDef.isValidEmotion(msg.getEmotionId(), msg.getActionType())) {
								PlayerChatEvent event = new PlayerChatEvent();
								event.setEmotionId(msg.getEmotionId());
								event.setMessageId(msg.getMessageId());
								event.setFromId(msg.getFromId());
								event.setToId(msg.getToId());
								MainController.getInstance().onEvent(event);
							} else if (MahjongDef.isValidPhrase(msg.getMessageId(),
									msg.getActionType())) {
								PlayerChatEvent event = new PlayerChatEvent();
								event.setEmotionId(msg.getEmotionId());
								event.setMessageId(msg.getMessageId());
								event.setFromId(msg.getFromId());
								event.setToId(msg.getToId());
								MainController.getInstance().onEvent(event);
							}
						}
					}
				}
			} else if (m.hasMahjongAckMsg()|| m.hasMahjongExAckMsg()) {
				handleMahjongMsg(m, md);
			}
		}	
	}
	
	/**
	 * Called for mahjong and mahjong-ex acks with the data found for the match, which may be null
	 * if no start-client ack was seen.
	 */
	protected abstract void  handleMahjongMsg(GameMessage m, MahjongData md);
	
	/**
	 * Stores seat order, banker and rules, then moves the game to state 4 before telling the UI
	 * that places are set.
	 */
	protected  void handleMahjongplaceAckMsg(MahjongData md,List playerSeats, int banker,
			int rules){
		Logger.d(TAG, "handleMahjongplaceAckMsg in");
			if(md != null){
				md.setGameSeat(playerSeats);
				md.setBanker(banker);
				md.setRules(rules);
				md.setState(4);
			
				if(!md.getHistoryMsg()){
					PlaceEvent e = new PlaceEvent();
					MainController.getInstance().onEvent(e);
				}
			}
	}
	
	protected  void handleMahjongwindplaceAckMsg(MahjongData md,int quanWind, int menWind){
		Logger.d(TAG, "handleMahjongwindplaceAckMsg in");
			if(md != null){
				md.setQuanWind(quanWind);
				md.setMenWind(menWind);
			}
	}
	
	/**
	 * The first entry of huntileList becomes the hun tile, so the list must hold at least one
	 * element. One tile is taken off the remaining count for the turned tile.
	 */
	protected  void handleMahjonghunAckMsg(MahjongData md,boolean isTurnTile,int tileOffset,int turnHunTile ,int huntileCount, List huntileList){
		if(Logger.DEBUG)
		Logger.d(TAG, "handleMahjonghunAckMsg in,turnhuntile:"+new Tile(turnHunTile)+",count:"+huntileCount+",huns:"+huntileList);
			if(md != null){
				md.setFromWallHeader(isTurnTile);
				md.setTileOffset(tileOffset);
				md.setTurnHunTile(turnHunTile);
				md.setHunTileCount(huntileCount);
				md.setHunTile((Integer) huntileList.get(0));
				md.minusRemainTileCount(1);
				
				// 财神出现
				if(!md.getHistoryMsg()){
					HunEvent e = new HunEvent();
					MainController.getInstance().onEvent(e);
				}
				
			}
	}
	
	/**
	 * Sets the wall size that the draw, hun and open-door handlers later count down.
	 */
	protected  void handleMahjongshuffleAckMsg(MahjongData md, int tileCount){
		Logger.d(TAG, "handleMahjongshuffleAckMsg in,tileCount="+tileCount);
		if(md != null){
			md.setRemainTileCount(tileCount);
		}
	}
	
	/**
	 * Only logs the score increments; no data is changed.
	 */
	protected  void handleMahjongscorechangeAckMsg(List incrementalList){
		Logger.d(TAG, "handleMahjongscorechangeAckMsg in,IncrementalList="+incrementalList);
	}
	
	/**
	 * Unlike the other handlers, this one has no null check, so md must exist when a game-begin
	 * ack arrives.
	 */
	protected  void handleMahjonggamebeginAckMsg(MahjongData md){
		Logger.d(TAG, "handleMahjonggamebeginAckMsg in");
		md.resetMahjong();
	}
	
	
	/**
	 * The drawer becomes the current operator. For the own seat, a type 1 draw when not banker
	 * goes straight into the hand; any other draw becomes the draw tile and the operate tile, with
	 * operation 3 for type 4 and 0 otherwise. For other seats, draws of any type but 1 are
	 * recorded, and they are added to that player's tile list only when the list already holds
	 * tiles. Every draw lowers the remaining count by one.
	 */
	protected  void handleMahjongdrawtileAckMsg(MahjongData md,int seat,int type,int tile){
		if(Logger.DEBUG)
		Logger.d(TAG, "handleMahjongdrawtileAckMsg in, darwTile,type="+type);
		if(md != null){
			md.setCurrentOperaterSeat(seat);
			md.setLastDrawType(type);
			if (seat == md.getSelfSeat()) {
				
				if (md.getSelfSeat() != md.getBanker()
						&& type == 1) {
					// 在手牌中增加一张牌
					md.addTile(tile);
				} else {
					// 摸牌
					md.setDrawTile(tile);
					if (type == 4) {
						// 补牌
						md.setOperateTile(seat, tile,
								3);
					} else {
						// 摸牌
						md.setOperateTile(seat, tile,
								0);
					}
				}
			} else {
				if(Logger.DEBUG)
				Logger.d(TAG, "handleMahjongdrawtileAckMsg IN, tile=" + tile);
					if(type!=1){
						MahjongPlayerInfo playerInfo = md.getPlayerInfo(seat);
						if(playerInfo != null){
							playerInfo.setPlayerDrawTile(tile);
						if(playerInfo.getPlayerTiles().size()>0){
							if(Logger.DEBUG)
							Logger.d(TAG, "handleMahjongdrawtileAckMsg IN 2 , tile=" + tile);
							playerInfo.addPlayerTile(tile);
						}
					}
				}
				
			}
			
			md.minusRemainTileCount(1);
			if(!md.getHistoryMsg()){
				DrawTileEvent e = new DrawTileEvent(seat, type, tile);
				MainController.getInstance().onEvent(e);
			} 
		}
	}
	
	/**
	 * Each dice cast is appended to the list, and the event carries the index of the entry just
	 * added: 0 for the first cast, 1 for the second, and so on.
	 */
	protected  void handleMahjongcastdiceAckMsg(MahjongData md, int seating, int type, int count, List values){
		if(Logger.DEBUG)
		Logger.d(TAG, "handleMahjongcastdiceAckMsg in,seat = "+seating+",type="+type+",count ="+count+",list="+values);
		if(md != null){
			CastDiceData castDice = new CastDiceData();
			castDice.setSeat(seating);
			castDice.setType(type);
			castDice.setCount(count);
			castDice.setValue(values);
			md.addCastDict(castDice);
			// 发事件
			if(!md.getHistoryMsg()){
				CastDiceEvent e = new CastDiceEvent(md.getCastDict().size()-1);
				MainController.getInstance().onEvent(e);
			}
		}
	}
	
	/**
	 * Only notify type 4 is acted on: the own tiles are sorted and discarding is allowed. Other
	 * types and the text are ignored.
	 */
	protected  void handleMahjongnotifyAckMsg(MahjongData md, int type, String notify, int value){
		if(md != null){
			// 理牌
			if(type == 4){
				md.soreTiles();
				md.setDiscardStart(true);
			}
		}
	}
	
	/**
	 * Takes the dealt hand. When the own seat is banker and holds 14 tiles, it scans from the last
	 * tile back to the first non-flower one, which becomes the draw tile and leaves the hand. For
	 * example, if tiles 12 and 13 are flowers, index 11 is chosen. With 4 players, 53 tiles come
	 * off the wall.
	 */
	protected  void handleMahjongopendoorAckMsg(MahjongData md, int seat, int opendoorSeat,int opendoorFructus,List tileList,int count){
		Logger.d(TAG, "handleMahjongopendoorAckMsg");
		if(md != null){
			md.setOpenDoorSeat(opendoorSeat);
			md.setOpenDoorFrusta(opendoorFructus);
			md.setTiles(tileList);
			if((md.getSelfSeat()==seat)&&(seat==md.getBanker())&&(count==14)){
				for(int i= count-1;i>=0;i--){
					int drawtile = (Integer)tileList.get(i);
					if(!(new Tile(drawtile)).isFlower()){
						md.setDrawTile(drawtile);
						md.removeTile(drawtile);
				 		md.setOperateTile(seat, drawtile, 0);
				 		break;
					}
				}
			}
			// 减去那么多牌
			md.minusRemainTileCount(md.getPlayerCount() * 13 + 1);
			md.setInitPlayerTileCount();
			
			
			// The banker's separate draw tile is reset to 0 after the deal.
			MahjongPlayerInfo playerInfo = md.getPlayerInfo(md.getBanker());
			if(playerInfo !=null){
				playerInfo.setPlayerDrawTile(0);
			}
			
			// Game id 1017 clears the hun tile after the deal.
			if(md.getGameId()==1017){
				md.setHunTile(0);
			}
			// Outside replay, the deal animation is flagged and an open-door reply is sent for the
			// seat before the UI event is posted.
			if(!md.getHistoryMsg()){
				md.setIsNeedPlayDealCards(true);
				sendOpenDoor(md.getMatchId(),seat);
				OpenDoorEvent e = new OpenDoorEvent();
				MainController.getInstance().onEvent(e);
			}
		}
	}
	
	/**
	 * Records the requested seat, request id and type. For the own seat, it rebuilds the option
	 * lists for the request type and may answer at once, by changing a flower, discarding,
	 * auto-ganging or giving up. Any automatic answer clears hasRequest so no prompt is shown. For
	 * other seats only the timer is adjusted. requestSeat ends as the seat when a prompt is
	 * pending and -1 otherwise.
	 */
	protected  void handleMahjongactionAckMsg(MahjongData md,MahjongActionAckMsg h){
		if(Logger.DEBUG)
		Logger.d(TAG, "handleMahjongactionAckMsg");
		if(md == null || h == null){
			return;
		}
		
		md.setCurrentOperaterSeat(h.getSeat());
		md.setRequestId(h.getRequestId());
		int request = h.getRequestType();
		int waitSecond = h.getWaitSecond();
		Logger.d(TAG, "handleMahjongactionAckMsg,requesttype="+request+",Waitsecond="+waitSecond);
		md.setRequestType(request);
		// hasRequest decides whether the UI gets a prompt; callGiveUp makes the method send a
		// give-up for this request after the options are computed.
		boolean hasRequest = true;
		boolean callGiveUp = false;
		
		if(h.getSeat() == md.getSelfSeat()){
			//清空旧的操作列表
	        md.setCanChiHand( null);
	        md.setCanPengHand(null);
	        md.setCanGangHand( null);
	        md.cleanHuResult();
	        md.cleanTingResult();
	        // Request 64: a flower in the hand is changed first, then a drawn flower; hun tiles
	        // are never treated as flowers. With no flower left, the request is given up.
	        if(request == 64){
	        	Logger.d(TAG, "handleMahjongactionAckMsg 1");
	        	Tile tile = md.getFlowerFromTiles();
	        	if(Logger.DEBUG)
				Logger.d(TAG, "hasMahjongactionAckMsg IN, find flower: tile=" + tile);
	        	if(tile != null && !MahjongUtil.isHun(tile)){//花牌不为空，说明手牌中有花牌
	        		//发换花
	        		sendChangeFlower(md.getMatchId(), h.getSeat(), h.getRequestId(), tile.getId());
	    			hasRequest = false;	    		
				}else if(md.getDrawTile()!= null && md.getDrawTile().isFlower()&&(!MahjongUtil.isHun(md.getDrawTile()))){//摸牌不为空，说明摸花了，打个花
					//发换花
	        		sendChangeFlower(md.getMatchId(), h.getSeat(), h.getRequestId(), md.getDrawTile().getId());
	    			hasRequest = false;	
				}else{
					callGiveUp = true; 
					hasRequest = false;
				}
	        }else if(request == 8){
	        	md.checkTing(md.getGameId());
	        	if(!md.isCanTing()){
	        		// 不能听牌了，放弃
	        		callGiveUp = true;
	        		hasRequest = false;
	        	}
	        }else if(request == 124 || request == 252){
	        	// 抓牌
	        	Logger.d(TAG, "MahjongactionAckMsg,grab tile");
				if(md.getDrawTile()!= null && md.getDrawTile().isFlower()&&(!MahjongUtil.isHun(md.getDrawTile()))){//摸牌不为空，说明摸花了，打个花
					//发换花
	        		sendChangeFlower(md.getMatchId(),h.getSeat(), h.getRequestId(), md.getDrawTile().getId());
	    			hasRequest = false;	
				}else{
					md.checkHu(md.getGameId());
					List canGangList = new LinkedList();
					canGangList.addAll(MahjongUtil.checkGang(md.getTiles(), md.getOperateTile(),
							true , md.isCall()));
					MahjongHand m = MahjongUtil.checkGang(md.getHands(md.getSelfSeat()), md.getOperateTile());
					if(m!=null){
						canGangList.add(m);
					}
					if(!md.isCall()){
						// 补杠
						List canBuGangList = md.checkSelfBuGang();
						if(canBuGangList!=null){
							canGangList.addAll(canBuGangList);
						}
					}
					md.setCanGangHand(canGangList);
					if(Logger.DEBUG)
						Logger.d(TAG, "MahjongactionAckMsg,grab tile,md.isCall()="+md.isCall());
					if(md.isCall()){
						md.setCanGangHand(dealOwerCardGang(md));
						if(!md.isCanHu()){
							//如果能杠牌
							if(md.isCanGang()){
								if(Logger.DEBUG)
									Logger.d(TAG, "MahjongactionAckMsg,AutoGang,grabTile,gangList="+canGangList+",Cangang="+md.isCanGang());
								if(md.isAutoGang()){
									//自动杠
									doAutoGang(md, h.getSeat(), h.getRequestId());
									hasRequest = false;
								}
							}else{
								Logger.d(TAG, "MahjongactionAckMsg,,grab tile,sendDiscardTile");
								sendDiscardTile(md.getMatchId(),h.getSeat(), h.getRequestId(), md.getDrawTile().getId());
								hasRequest = false;
							}
						}
						if(Logger.DEBUG)
							Logger.d(TAG, "handleMahjongactionAckMsg,grab tile,tile="+md.getDrawTile());
						// This animation event is posted for every grab after a call, without the
						// history check the other events use.
						MainController.getInstance().onEvent(new GrabAnimaEvent());
					}else{
						md.checkTing(md.getGameId());
					}
				}
	        }else if(request == 23 || request == 151){
	        	// 别人出的牌
				if(Logger.DEBUG)
					Logger.d(TAG, "MahjongactionAckMsg,Request, self="+md.getSelfSeat()+", seat="+md.getOperateTileOwner()+",m.getSeat()="+h.getSeat());
				md.checkHu(md.getGameId());
				md.setCanGangHand(MahjongUtil.checkGang(md.getTiles(), md.getOperateTile(), false , md.isCall()));
				if(Logger.DEBUG)
					Logger.d(TAG, "MahjongactionAckMsg ,other's tile,md.isCall()="+md.isCall());
				if(md.isCall()){
					md.setCanGangHand(dealOwerCardGang(md));
					if(!md.isCanHu() || md.isWinSelfOnly()){
						//如果能杠牌
						if(md.isCanGang()){
							if(md.isAutoGang()){
								//自动杠
								doAutoGang(md, h.getSeat(), h.getRequestId());
								hasRequest = false;
							}
						}else{
							hasRequest = false;
							callGiveUp = true;
						}
					}
				}else{
					if(CanChi(md.getSelfSeat(), md.getOperateTileOwner(), md.getPlayerCount(),
							md.getWinSeat(), md.isTwoWin())){
						md.setCanChiHand(MahjongUtil.checkChi(md.getTiles(), md.getOperateTile()));
					}else{
						md.setCanChiHand(null);
					}
					md.setCanPengHand(MahjongUtil.checkPeng(md.getTiles(), md.getOperateTile()));
					if(!md.isCanChi()&&!md.isCanPeng()&&!md.isCanGang()&&!md.isCanHu()){
						hasRequest = false;
						callGiveUp = true;
					}
				}
	        }else if(request == 16 || request == 144){
	        	// 胡牌
	        	md.checkHu(md.getGameId());
	        	if(!md.isCanHu() || md.isWinSelfOnly()){
	        		hasRequest = false;
	        		callGiveUp = true;
	        	}
	        }else if(request == 40){
	        	if(!md.isCall()){
					md.checkTing(md.getGameId());
	        	}
	        }else if(request == 7){
	        	//吃碰杠
				if(Logger.DEBUG)
					Logger.d(TAG, "MahjongactionAckMsg,chi,peng,gang,md.isCall()="+md.isCall());
				md.setCanGangHand(MahjongUtil.checkGang(md.getTiles(), md.getOperateTile(), false , md.isCall()));
				if(md.isCall()){
					md.setCanGangHand(dealOwerCardGang(md));
					//如果能杠牌
					if(md.isCanGang()){
						if(md.isAutoGang()){
							//自动杠
							doAutoGang(md, h.getSeat(), h.getRequestId());
							hasRequest = false;
						}
					}else{
						hasRequest = false;
						callGiveUp = true;
					}
				}else{
					if(Logger.DEBUG)
						Logger.d(TAG, "MahjongactionAckMsg,Request, self="+md.getSelfSeat()+", seat="+md.getOperateTileOwner());
					if((md.getSelfSeat()+1)%md.getPlayerCount()==md.getOperateTileOwner()){
						md.setCanChiHand(MahjongUtil.checkChi(md.getTiles(), md.getOperateTile()));
					}else{
						md.setCanChiHand(null);
					}				
					md.setCanPengHand(MahjongUtil.checkPeng(md.getTiles(), md.getOperateTile()));
					if(md.isCanChi()||md.isCanPeng()||md.isCanGang()){
						
					}else{
						hasRequest = false;
						callGiveUp = true;
					}
				}
	        }else if(request == 108){
				if(md.getDrawTile()!= null && md.getDrawTile().isFlower()&&(!MahjongUtil.isHun(md.getDrawTile()))){//摸牌不为空，说明摸花了，打个花
					//发换花
	        		sendChangeFlower(md.getMatchId(),h.getSeat(), h.getRequestId(), md.getDrawTile().getId());
	    			hasRequest = false;	
				}else{
					List canGangList = new LinkedList();
					canGangList.addAll(MahjongUtil.checkGang(md.getTiles(), md.getOperateTile(),
							true , md.isCall()));
					MahjongHand m = MahjongUtil.checkGang(md.getHands(md.getSelfSeat()), md.getOperateTile());
					if(m!=null){
						canGangList.add(m);
					}
					// 补杠
					List canBuGangList = md.checkSelfBuGang();
					if(canBuGangList!=null){
						canGangList.addAll(canBuGangList);
					}
					md.setCanGangHand(canGangList);
					if(Logger.DEBUG)
						Logger.d(TAG, "MahjongactionAckMsg,double,md.isCall()="+md.isCall());
					if(md.isCall()){
						md.setCanGangHand(dealOwerCardGang(md));
						//如果能杠牌
						if(md.isCanGang()){
							if(md.isAutoGang()){
								//自动杠
								doAutoGang(md, h.getSeat(), h.getRequestId());
								hasRequest = false;
							}
						}else{
							Tile sTile = md.getDrawTile();
							sendDiscardTile(md.getMatchId(),h.getSeat(), h.getRequestId(), sTile.getId());
							hasRequest = false;
						}
					}else{
						md.checkTing(md.getGameId());
					}
				}
	        }else{
	        	hasRequest = false;
	        }
	        
	        // A wait of 0 or less keeps the previous wait time. When bit 0x20 is set and the own
	        // hand cannot ting, 5 seconds are removed, but never below leastTime. For example, 15
	        // with leastTime 8 gives 10, and 12 gives 8.
	        if(waitSecond>0){
	        	if((request&0x20)!=0){
	        		if(!md.isCanTing()){
	        			waitSecond = waitSecond -5;
	        			if(waitSecond < md.getLeastTime()){
	        				waitSecond = md.getLeastTime();
	        			}
	        		}
	        	}
	        	md.setRequestWaitSecond(waitSecond);
	        }
	        // The give-up reply repeats the original request type along with the request id.
	        if(callGiveUp){
	        	Logger.d(TAG, "MahjongactionAckMsg,send giveup");
	        	sendRequestReq(md.getMatchId(), h.getSeat(), h.getRequestId(), h.getRequestType());
	        }
	
		}else if(waitSecond>0){
			// For other seats, the 5-second cut for bit 0x20 applies without any ting check, with
			// the same leastTime floor.
			if((request&0x20)!=0){
				waitSecond = waitSecond -5;
				if(waitSecond < md.getLeastTime()){
					waitSecond = md.getLeastTime();
				}
			}
			md.setRequestWaitSecond(waitSecond);
		}
		
		// requestSeat set to -1 means no prompt is pending; the event is posted only for a real
		// prompt outside replay.
		if(hasRequest){
			md.setRequestSeat(h.getSeat());
			if(!md.getHistoryMsg()){
				RequestActionEvent e = new RequestActionEvent();
				MainController.getInstance().onEvent(e);
			}
		}else{
			md.setRequestSeat(-1);
		}
	}

	
	/**
	 * Sets the discarded tile as the operate tile with operation 1 and adds it to the shown and
	 * discard lists. For the own seat, the draw tile is merged into the hand before the discard is
	 * removed, which is needed when the drawn tile itself is discarded. For others, their draw
	 * tile is cleared and the tile removed from any known tiles.
	 */
	protected  void handleMahjongdiscardtileAckMsg(MahjongData md, int seating, int tile, int requestid, boolean canEat){
		if(Logger.DEBUG)
		Logger.d(TAG, "handleMahjongdiscardtileAckMsg in,seat="+seating+",tile="+tile+",requestId="+requestid);
		if(md != null){
				// 设置当前位置和操作的牌以及操作类型
				md.setOperateTile(seating, tile, 1);
				
				// 加入弃牌列表
				md.addShowTile(md.getOperateTile());
				md.addDiscardTile(seating, tile);
				
				if (seating == md.getSelfSeat()) {
					if(Logger.DEBUG)
					Logger.d(TAG, "handleMahjongdiscardtileAckMsg in,tile="+ new Tile(tile));
					if(md.getDrawTile()!= null){
						if(Logger.DEBUG)
						Logger.d(TAG, "handleMahjongdiscardtileAckMsg in,DrawTile="+md.getDrawTile());
						// 把摸的牌加到手牌中
						md.addTile(md.getDrawTile());
						md.cleanDrawTile();
					}
					// 把自己的出牌从手中移除
					md.removeTile(tile);
				} else {
					if(Logger.DEBUG)
					Logger.d(TAG, "handleMahjongdiscardtileAckMsg IN, tile=" + tile);
					MahjongPlayerInfo playerInfo = md.getPlayerInfo(seating);
					if(playerInfo!=null){
						if(playerInfo.getPlayerDrawTile()!=null){
							playerInfo.cleanPlayerDrawTile();
						}
						if(playerInfo.getPlayerTiles().size()>0){
							if(Logger.DEBUG)
							Logger.d(TAG, "handleMahjongdiscardtileAckMsg IN, 2 tile=" + tile);
							playerInfo.removePlayerTile(tile);
						}
					}
				}
				// 发一个出牌事件
				if(!md.getHistoryMsg()){
					DiscardTileEvent e = new DiscardTileEvent(seating, requestid, tile,canEat);
					MainController.getInstance().onEvent(e);
				}
		}
	}
	
	/**
	 * The meld records the current operate-tile owner as its source, so it must be set before the
	 * operate tile is cleared below. The taken tile leaves the discard list, and the tile ids
	 * leave the eater's hand or known tiles.
	 */
	protected  void handleMahjongchiAckMsg(MahjongData md, int seat, int tile, List tileID){
		if(md != null){
			// 设置吃的这个牌
			md.setChi(seat, tile, tileID, md.getOperateTileOwner());
			md.addShowTilesId(tileID);
			// 从弃牌列表中把这个牌删掉
			md.removeDiscardTile(tile);
			if (seat == md.getSelfSeat()) {
				md.removeTiles(tileID);
			} else {
				if(Logger.DEBUG)
				Logger.d(TAG, "handleMahjongchiAckMsg IN, tile=" + tile);
				MahjongPlayerInfo playerInfo = md.getPlayerInfo(seat);
				if(playerInfo!=null){
					if(playerInfo.getPlayerTiles()!=null&&playerInfo.getPlayerTiles().size()>0){
						playerInfo.removePlayerTiles(tileID);
					}
				}
			}
			
			// 清空操作位置和牌
			md.setOperateTile(-1,-1,-1);
			
			if(!md.getHistoryMsg()){
				ChiEvent e = new ChiEvent(seat, tile, tileID);
				MainController.getInstance().onEvent(e);
			}
		}
	}
	
	/**
	 * Same sequence as chi: record the meld against the discarder, remove the tile from discards
	 * and the ids from the hand, then clear the operate tile.
	 */
	protected  void handleMahjongpengAckMsg(MahjongData md, int seat, int tile, List tileID){
		if(md != null){
			// 设置碰的这个牌
			md.setPeng(seat, tile, tileID, md.getOperateTileOwner());
			md.addShowTilesId(tileID);
			// 从弃牌列表中把这个牌删掉
			md.removeDiscardTile(tile);
			if (seat == md.getSelfSeat()) {
				md.removeTiles(tileID);
			} else {
				if(Logger.DEBUG)
				Logger.d(TAG, "handleMahjongpengAckMsg IN, tile=" + tile);
				MahjongPlayerInfo playerInfo = md.getPlayerInfo(seat);
				if(playerInfo!=null){
					if(playerInfo.getPlayerTiles()!=null&&playerInfo.getPlayerTiles().size()>0){
						playerInfo.removePlayerTiles(tileID);
					}
				}
			}
			
			// 清空操作位置和牌
			md.setOperateTile(-1,-1,-1);
			
			if(!md.getHistoryMsg()){
				PengEvent e = new PengEvent(seat, tile, tileID);
				MainController.getInstance().onEvent(e);
			}
		}
	}
	
	/**
	 * For a patch-type gang by another seat, the tile stays as the operate tile with operation 2;
	 * other gangs clear the operate tile and remove the tile from discards. The own seat merges
	 * its draw tile into the hand before the gang ids are removed.
	 */
	protected  void handleMahjonggangAckMsg(MahjongData md, int seat, int tile, int gangType, List tileID){
		if(md != null){
			// 设置杠的这个牌
			md.setGang(seat, tile, gangType, tileID, md.getOperateTileOwner());
			md.addShowTilesId(tileID);
			if(MahjongUtil.isGangPatch(gangType) && seat != md.getSelfSeat()){
				md.setOperateTile(seat, tile, 2);
			}else{
				// 清空操作位置和牌
				md.setOperateTile(-1,-1,-1);
				md.removeDiscardTile(tile);
			}
			if (seat == md.getSelfSeat()) {
				if(md.getDrawTile()!= null){
					md.addTile(md.getDrawTile());
					md.cleanDrawTile();
				}
				md.removeTiles(tileID);
			} else {
				if(Logger.DEBUG)
				Logger.d(TAG, "handleMahjonggangAckMsg IN, tile=" + tile);
				MahjongPlayerInfo playerInfo = md.getPlayerInfo(seat);
				if(playerInfo!=null&&playerInfo.getPlayerDrawTile()!=null){
					playerInfo.cleanPlayerDrawTile();
				}
				if(playerInfo!=null&&playerInfo.getPlayerTiles()!=null&&playerInfo.getPlayerTiles().size()>0){
					playerInfo.removePlayerTiles(tileID);
				}
			}
			
			if(!md.getHistoryMsg()){
				GangEvent e = new GangEvent(seat, tile, gangType, tileID);
				MainController.getInstance().onEvent(e);
			}
		}
	}
	
	
	/**
	 * winSeats and winModes are parallel lists read for winSize entries, so each needs at least
	 * winSize elements. Each mode is stored against the seat at the same index.
	 */
	protected  void handleMahjongwinAckMsg(MahjongData md, int paoSeat, int paoTile, int winSize, List winSeats,List winModes){
		if(Logger.DEBUG)
		Logger.d(TAG, "handleMahjongwinAckMsg,paoSeat="+paoSeat+",winSeat="+winSeats+",count="+winSize+",winMode="+winModes);
		if(md != null){
			md.setPaoSeat(paoSeat);
			md.setPaoTile(paoTile);
			if(winSeats!=null){
				for(int i=0;i<winSize;i++){
					md.setWinSeat((Integer)winSeats.get(i));
					md.setWinMode((Integer)winSeats.get(i),(Integer)winModes.get(i));
				}
			}
			
			if(!md.getHistoryMsg()){
				WinEvent e = new WinEvent();
				e.setPaoSeat(paoSeat);
				e.setTileId(paoTile);
				if(winSeats!=null){
					for(int i=0;i<winSize;i++){
						e.addWinSeat((Integer)winSeats.get(i));
						e.addWinMode((Integer)winModes.get(i));
					}
				}
				MainController.getInstance().onEvent(e);
			}
		}
	}
	
	/**
	 * The extended win detail is attached to the winner's player record; a seat with no record
	 * only gets the UI event.
	 */
	protected  void handleMahjongwindetailexAckMsg(MahjongData md, int winSeat, int paoSeat, int winTile,WinDetailExInfo winInfo){
		if(Logger.DEBUG)
		Logger.d(TAG, "handleMahjongwindetailexAckMsg,winSeat="+winSeat+",paoSeat="+paoSeat+",winTile="+winTile);
		if(md != null){
			MahjongPlayerInfo playerInfo = md.getPlayerInfo(winSeat);
			if(playerInfo!=null){
				playerInfo.setResultWinInfoEx(winInfo);
			}
			if(!md.getHistoryMsg()){
				WinDetailExEvent e = new WinDetailExEvent();
				MainController.getInstance().onEvent(e);
			}
		}
	}
	
	/**
	 * The trust state is stored and reported by user id, so a seat without a player record is
	 * ignored and no event is posted.
	 */
	protected  void handleMahjongtrustplayAckMsg(MahjongData md, int nSeat, int trust){
		if(Logger.DEBUG)
		Logger.d(TAG, "handleMahjongtrustplayAckMsg in");
		if(md != null){
			// the data and the event name the player by user id
			MahjongPlayerInfo pi = md.getPlayerInfo(nSeat);
			if(pi == null){
				return;
			}
			int userId = pi.getUserID();
			md.setTrust(userId, trust);
			// 其实就是通知这个人可以托管了或者不需要托管了
			if(!md.getHistoryMsg()){
				TrustEvent e = new TrustEvent(userId,trust!=0);
				MainController.getInstance().onEvent(e);
			}
		}
	}
	
	/**
	 * The flower is recorded for the seat. The own seat merges its draw tile into the hand before
	 * removing the flower, so a drawn flower is also found. The replacement tile is only passed in
	 * the event and is not added to the hand here.
	 */
	protected  void handleMahjongchangeflowerAckMsg(MahjongData md, int seat, int flower, int newTile){
		Logger.d(TAG, "handleMahjongchangeflowerAckMsg in");
		if(md != null){
			//记录旧的花牌
			md.setFlower(seat, flower);
			if (seat == md.getSelfSeat()) {
				// 自己补花的情形下
				if (md.getDrawTile() != null) {
					// 补花前不要管摸牌先加在手上，然后移除花
					md.addTile(md.getDrawTile());
					md.cleanDrawTile();
				}
				md.removeTile(flower);
			} else {
				MahjongPlayerInfo mPlayerInfo = md.getPlayerInfo(seat);
				if(mPlayerInfo!=null){
					if(mPlayerInfo.getPlayerTiles()!=null&&mPlayerInfo.getPlayerTiles().size()>0){
						mPlayerInfo.removePlayerTile(flower);
					}
				}
				
			}
			if(!md.getHistoryMsg()){
				// 补花事件
				ChangeFlowerEvent e = new ChangeFlowerEvent(seat, newTile, flower);
				MainController.getInstance().onEvent(e);
			}
		}
	}
	
	/**
	 * Call type 1 discards the tile as the discard handler does, but does not add it to the shown
	 * tiles. For the own seat, it keeps each ting result whose discard value and color match the
	 * tile. Call type 2 discards only when the own seat is banker and then keeps every ting
	 * result. Any other type only updates the call state.
	 */
	protected  void handleMahjongcallAckMsg(MahjongData md, int seat, int tile,boolean isWinSelf,boolean isAutoGang,int calltype,boolean isHide){
		if(Logger.DEBUG)
		Logger.d(TAG, "handleMahjongcallAckMsg in,seat="+seat+",tile="+tile+",winSelf="+isWinSelf+",autoGang="+isAutoGang+",calltype="+calltype+",hide="+isHide);
		if(md != null){
			if(calltype==1){
				// 出牌叫
				// 设置叫牌
				md.setOperateTile(seat, tile, 1);
				// 加入弃牌列表
				md.addDiscardTile(seat, tile);
				if (seat == md.getSelfSeat()) {
					if(md.getDrawTile()!= null){
						md.addTile(md.getDrawTile());
						md.cleanDrawTile();
					}
					md.removeTile(tile);
					// 设置听牌，把听的牌找出来
					if(md.getTingResult()!=null){
						Tile aTile = new Tile(tile);
						Iterator<TingResult> it = md.getTingResult().iterator();
						while(it.hasNext()){
							TingResult rT = it.next();
							if(rT.getDiscardValue()==aTile.getValue()&&rT.getDiscardColor()==aTile.getColor()){
								md.saveOwnTingResult(rT);
							}
						}
					}
				} else {
					if(Logger.DEBUG)
					Logger.d(TAG, "handleMahjongcallAckMsg IN, tile=" + tile);
					MahjongPlayerInfo playerInfo = md.getPlayerInfo(seat);
					if(playerInfo!=null){
						if(playerInfo.getPlayerDrawTile()!=null){
							playerInfo.cleanPlayerDrawTile();
						}
						if(playerInfo.getPlayerTiles()!=null&&playerInfo.getPlayerTiles().size()>0){
							playerInfo.removePlayerTile(tile);
						}
					}
				}
				
			}else if(calltype == 2){
				if(seat==md.getSelfSeat()){
					if (md.getSelfSeat() == md.getBanker()) {
						// 出牌
						md.setOperateTile(seat, tile, 1);
						// 加入弃牌列表
						md.addDiscardTile(seat, tile);
						if(md.getDrawTile()!= null){
							md.addTile(md.getDrawTile());
							md.cleanDrawTile();
						}
						md.removeTile(tile);
					}
					if(md.getTingResult()!=null){
						Iterator<TingResult> it = md.getTingResult().iterator();
						while(it.hasNext()){
							TingResult rT = it.next();
							md. saveOwnTingResult(rT);
						}
					}
				}
			}
			
			// 设置状态
			md.setCall(seat, isWinSelf, isAutoGang,calltype);
			
			if(!md.getHistoryMsg()){
				CallEvent e = new CallEvent(seat, tile,isWinSelf,isAutoGang,calltype,isHide);
				MainController.getInstance().onEvent(e);
			}
		}
	

	}
	
	
	
	
	
	//-------------------------------------------------------mahjong util--------------------------------------------
	private List dealOwerCardGang(MahjongData md) {
		// Keeps only those gang candidates that leave a winning hand. For each candidate, a copy
		// of the own tiles loses one tile per gang tile id; a tile with the current hun id is then
		// added as the hu tile, and the candidate stays if checkHu returns a non-empty list. For
		// example, 13 tiles minus a 3-tile gang leaves 10, plus the hun makes 11.
		Logger.d(TAG, "dealOwerCardGang in,");
		List tempGangList = new LinkedList();
		if (md != null) {
			List canGangList = md.getCanGangHand();// 可以杠的牌的列表
			CheckParam cp = new CheckParam();
			List listCompareOwn = new LinkedList();
			List listGang = new LinkedList();
			if (canGangList != null) {
				Iterator it = canGangList.iterator();
				while (it.hasNext()) {
					MahjongHand mh = (MahjongHand) it.next();
					listGang.clear();
					listCompareOwn.clear();
					cp.reset();
					listGang.addAll(mh.getTiles());
					listCompareOwn.addAll(md.getTiles());
					if(Logger.DEBUG)
						Logger.d(TAG, "dealOwerCardGang in,tiles="+listCompareOwn+",md.getTiles()="+md.getTiles());
					// Each gang tile removes at most one tile with the same id from the copy, and
					// ids not found in the hand are skipped.
					for(int i=0;i<listGang.size();i++){
						for(int j=0;j<listCompareOwn.size();j++){
							if(((Tile) listCompareOwn.get(j)).getId()==((Tile) listGang.get(i)).getId()){
								listCompareOwn.remove(j);
								break;
							}
						}
					}
					if(Logger.DEBUG)
						Logger.d(TAG, "dealOwerCardGang in,tiles="+listCompareOwn+",md.getTiles()="+md.getTiles());
					cp.setTiles(listCompareOwn);
					Tile hunT =  new Tile(MahjongUtil.getHun().getId());
					cp.addTile(hunT);
					cp.setHuTile(hunT);
					// 听牌之后剩下的牌是否可以胡
					List l = MahjongUtil.checkHu(cp, true);
					if (l != null && l.size() > 0) {
						//被杠的牌加上一个财神就可以胡
						tempGangList.add(mh);
					}
				}
			}
		}
		if(Logger.DEBUG)
			Logger.d(TAG, "dealOwerCardGang in,canGangHands="+tempGangList+"");
		return tempGangList;
	}
	/**
	 * Always plays the first candidate, so the caller must have checked that the gang list is not
	 * empty. Candidate type 5 maps to gang type 1, a bu-gang to 2, and anything else to 0. The
	 * operate tile's id is sent, so an operate tile must be set.
	 */
	private void doAutoGang(MahjongData md,int seat, int requestId){
		if(Logger.DEBUG)
			Logger.d(TAG, "doAutoGang,seat="+seat+",requestId="+requestId);
		if(md != null){
			MahjongHand mh = (MahjongHand) md.getCanGangHand().get(0);
			int gangtype = 0;
			if (mh.getType() == 5) {
				gangtype = 1;
			} else if (mh.isBuGang()) {
				gangtype = 2;
			}
			// 发送gangreq消息，拟定一个tileids列表
			List tileIds = new LinkedList();
			if (mh.getTiles() != null) {
				Iterator it = mh.getTiles().iterator();
				while (it.hasNext()) {
					tileIds.add(((Tile) it.next()).getId());
				}
			}
			if(Logger.DEBUG)
				Logger.d(TAG,
						"doAutoGang ,Can gang,mahjongHand=" + mh);
			
			sendGangReq(md.getMatchId(), seat, requestId,
					md.getOperateTile().getId(), gangtype, tileIds);
			
		}
	}
	
	/**
	 * seatPlayer is the discarder. Chi is allowed from the next seat, or from two seats away when
	 * the seat between them is winSeat and two-win is on. For example, with 4 players and self 0,
	 * seat 1 always qualifies, and seat 2 qualifies only with winSeat 1 and twinWin.
	 */
	private boolean CanChi(int self, int seatPlayer, int playerCount,
			int winSeat, boolean twinWin) {
		boolean canChi = false;

		if ((self + 1) % playerCount == seatPlayer) {
			canChi = true;
		} else if ((self + 2) % playerCount == seatPlayer) {
			if ((self + 1) % playerCount == winSeat) {
				if (twinWin) {
					canChi = true;
				}
			}
		}
		return canChi;
	}
	
	//-------------------------------------------------------instantiation method------------------------------------------------
	
	protected abstract void sendGangReq(int matchId, int seat, int requestId,
			int tileid, int gangtype, List tilesId);
	
	/**
	 * The subclass sends these replies; the action handler calls them for automatic discards,
	 * flower changes and give-ups, and the open-door handler calls sendOpenDoor outside replay.
	 */
	protected abstract void sendDiscardTile(int matchID,int seating, int requestID, int tileToDiscard);
	
	protected abstract void sendChangeFlower(int matchID,int seating, int requestID, int tileId);
	
	protected abstract void sendRequestReq(int matchID,int seating, int requestID,int request);
	
	protected abstract void  sendOpenDoor(int matchId,int seat);

}
