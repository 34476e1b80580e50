/*
 * Drives the mahjong match screen. It picks which wait, play, island, diploma or description view
 * to show from the game and match state, passes server events to the Play view with matching
 * sounds, and turns player actions into requests. Game id 1002 takes the four-seat branch (the
 * MahjongFourPk view and the *FourPlayer requests), 1017 takes the two-seat branch, and other ids
 * mostly fall to the two-player request in the else branches. changeView reads the state from
 * MahjongData and calls transferView, which hides the single reused Play view and builds a fresh
 * view for every other layout; many event handlers update that state and then call recover(). The
 * add-HP dialog is cached in one field and filled from the IslandWait view, while groups and
 * stones are shared scratch lists that beforeReqHuProcess refills before each hu or double request
 * reads them.
 */
package cn.jj.mobile.games.mahjong.controller;

import android.content.DialogInterface;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.games.controller.GameViewController;
import cn.jj.mobile.common.lobby.view.DiplomaView;
import cn.jj.mobile.common.lobby.view.GameView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.games.mahjong.game.view.HistoryWait;
import cn.jj.mobile.games.mahjong.game.view.IslandWait;
import cn.jj.mobile.games.mahjong.game.view.MahjongFourPk;
import cn.jj.mobile.games.mahjong.game.view.MahjongTwoPk;
import cn.jj.mobile.games.mahjong.game.view.Play;
import cn.jj.mobile.games.mahjong.game.view.PromotionWait;
import cn.jj.mobile.games.mahjong.game.view.Revive;
import cn.jj.mobile.games.mahjong.game.view.RoundWait;
import cn.jj.mobile.games.mahjong.game.view.SignUpWait;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.service.event.CallEvent;
import cn.jj.mobile.games.mahjong.service.event.CastDiceEvent;
import cn.jj.mobile.games.mahjong.service.event.ChangeFlowerEvent;
import cn.jj.mobile.games.mahjong.service.event.ChiEvent;
import cn.jj.mobile.games.mahjong.service.event.DiscardTileEvent;
import cn.jj.mobile.games.mahjong.service.event.DoubleEvent;
import cn.jj.mobile.games.mahjong.service.event.DrawTileEvent;
import cn.jj.mobile.games.mahjong.service.event.GangEvent;
import cn.jj.mobile.games.mahjong.service.event.GrabAnimaEvent;
import cn.jj.mobile.games.mahjong.service.event.HunEvent;
import cn.jj.mobile.games.mahjong.service.event.OpenDoorEvent;
import cn.jj.mobile.games.mahjong.service.event.PengEvent;
import cn.jj.mobile.games.mahjong.service.event.PlaceEvent;
import cn.jj.mobile.games.mahjong.service.event.PlayerShowTilesEvent;
import cn.jj.mobile.games.mahjong.service.event.PlayerTiles;
import cn.jj.mobile.games.mahjong.service.event.RequestActionEvent;
import cn.jj.mobile.games.mahjong.service.event.ResultEvent;
import cn.jj.mobile.games.mahjong.service.event.TrustEvent;
import cn.jj.mobile.games.mahjong.service.event.WinDetailExEvent;
import cn.jj.mobile.games.mahjong.service.event.WinEvent;
import cn.jj.mobile.games.mahjong.util.HuResult;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.MatchDescription;
import cn.jj.service.data.game.PlayerInfo;
import cn.jj.service.data.match.IslandData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.game.GameNetBreakEvent;
import cn.jj.service.events.game.GameNetResumeEvent;
import cn.jj.service.events.lobby.RankInMatchEvent;
import cn.jj.service.events.lobby.TechStatisticsEvent;
import cn.jj.service.events.match.AddHematinicResultEvent;
import cn.jj.service.events.match.CloseMatchEvent;
import cn.jj.service.events.match.ContinueResultEvent;
import cn.jj.service.events.match.GameCVAwardEvent;
import cn.jj.service.events.match.GameCVAwardInfoEvent;
import cn.jj.service.events.match.GameOverEvent;
import cn.jj.service.events.match.IslandRestEvent;
import cn.jj.service.events.match.LockDownEvent;
import cn.jj.service.events.match.MatchAwardEvent;
import cn.jj.service.events.match.PlayerChatEvent;
import cn.jj.service.events.match.PlayerPositionChangedEvent;
import cn.jj.service.events.match.RoundInfoChangedEvent;
import cn.jj.service.events.match.StageBontResultEvent;
import cn.jj.service.events.match.StagePlayerOrderAckEvent;
import cn.jj.service.events.match.TipMessageEvent;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.DoubleHuRequest;
import cn.jj.service.protocol.message.Hematinic;
import cn.jj.service.protocol.message.TileData;
import cn.jj.service.protocol.message.TileGroupData;
import cn.jj.service.protocol.request.mahjong.MahjongRequest;
import cn.jj.service.core.state.GameStateHolder;
import cn.jj.service.provider.match.MatchDataProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MahjongViewController extends GameViewController implements IMahjongViewController {
	private static final String TAG = "MahjongViewController";
	/**
	 * Cost, blood and the user's gold are copied from the IslandWait view by getHematinicData.
	 * They keep their last values (0 at start) whenever that view is not current.
	 */
	private int island_BuyHPCost;
	private int island_addBlood;// 增加的血量
	/**
	 * Index of the chosen bottle. BuyHpClickListener sends it back as the "index" argument of the
	 * add-HP function.
	 */
	int island_BuyIndex;
	private int island_UserGold;// 用戶現有的金币

	/**
	 * Built lazily by askCreateDialog for the buy-HP id and set back to null by askDestroyDialog,
	 * so a non-null value means a live dialog object that askCreateDialog reuses.
	 */
	private Dialog m_askBuyHPDialog;

	/**
	 * Elimination count parsed from a tip message and later passed to PromotionWait together with
	 * the stage bonus result. It stays 0 until such a tip arrives.
	 */
	private int m_OutPlayerAmount = 0;

    /**
     * Position whose player detail panel is shown. It is -1 until setUserInfoDetailPos stores one,
     * and it is passed to Play.updateUserInfoDetail after stats or rank changes.
     */
    private int mUserInfoDetailPos = -1;

	public MahjongViewController(Context context, MainController parent) {
		super(context, parent, 100);
	}

	@Override
	public MahjongData getMahjongData() {
		// Casts the shared state holder; null passes through, and a holder of another
		// GameStateHolder type would throw ClassCastException.
		return (MahjongData) this.getGameData();
	}

	/**
	 * 出牌操作时胡牌搜索处理
	 * */
	private HuResult beforeReqHuProcess(MahjongData md) {
		// Copies the hu search result kept in MahjongData into protocol form: each MahjongHand
		// becomes one TileGroupData with its type and tiles, and each lonely tile becomes one
		// TileData in stones. The result is returned so callers read resultant, hand count and
		// show-hand from the same object that was just serialized.
		HuResult hr = null;
		if (md != null) {
			hr = md.getHuResult();
			if (hr != null) {
				List handsList = hr.getHands();
				// Both shared lists are cleared only when a result exists. With a null result they
				// keep the previous call's content, but callers then send nothing.
				groups.clear();
				stones.clear();
				if (handsList != null) {
					for (Iterator it = handsList.iterator(); it.hasNext();) {
						MahjongHand mh = (MahjongHand) it.next();
						TileGroupData.Builder group = TileGroupData
								.newBuilder();
						// Id, color and value are copied per tile in hand order, so a hand of
						// three tiles yields a group of three TileData entries in that same order.
						group.setType(mh.getType());
						List tileList = mh.getTiles();
						if (tileList != null) {
							for (Iterator tileIt = tileList.iterator(); tileIt
									.hasNext();) {
								Tile tmpT = (Tile) tileIt.next();
								TileData.Builder t = TileData
										.newBuilder();
								t.setId(tmpT
										.getId());
								t.setColor(tmpT
										.getColor());
								t.setValue(tmpT
										.getValue());
								group.addTile(t.build());
							}
						}
						groups.add(group.build());
					}
				}
				// Tiles outside any hand go to stones, the second list carried by the hu and
				// double requests.
				List selfTiles = hr.getLonelyTiles();
				if( selfTiles != null ){
					for (Iterator tileIt = selfTiles.iterator(); tileIt
							.hasNext();) {
						Tile tmpT = (Tile) tileIt.next();
						TileData.Builder t = TileData
								.newBuilder();
						t.setId(tmpT
								.getId());
						t.setColor(tmpT
								.getColor());
						t.setValue(tmpT
								.getValue());
						stones.add(t.build());
					}	
				}
			}
		}
		return hr;
	}

	@Override
	public MahjongPlayerInfo getMahjongPlayerInfo(int a_nPostion) {
		// Maps a screen position to a seat and returns that seat's info. It returns null when
		// there is no data, when there are no players, or when the position has no seat in this
		// game.
		MahjongData md = this.getMahjongData();
		int pos = -1;
		if (md != null) {
			int nPlayerCount = md.getPlayerCount();
			if (nPlayerCount > 0) {
				int nSelfSeat = md.getSelfSeat();
				// Four-seat layout: position 1 is self, 2 the next seat, 0 the seat across and 3
				// the previous seat. With 4 players and self seat 2, position 0 gives (2+2)%4 = 0,
				// position 2 gives 3 and position 3 gives (2-1)%4 = 1.
				if (md.getGameId() == 1002) {
					switch (a_nPostion) {
					case 0:
						pos = (nSelfSeat + 2) % nPlayerCount;
						break;
					case 1:
						pos = nSelfSeat;
						break;
					case 2:
						pos = (nSelfSeat + 1) % nPlayerCount;
						break;
					case 3:
						// Seat 0 is special-cased because (0 - 1) % n is -1 in Java; with 4
						// players, 3 is the seat before 0.
						if (nSelfSeat == 0) {
							pos = 3;
						} else {
							pos = (nSelfSeat - 1) % nPlayerCount;
						}
						break;
					}
				} else {
					// Two-seat layout: position 0 is whichever of seats 0 and 1 is not self.
					// Positions 2 and 3 leave pos at -1, so the method returns null.
					switch (a_nPostion) {
					case 0:
						pos = nSelfSeat == 0 ? 1 : 0;
						break;
					case 1:
						pos = nSelfSeat;
						break;
					}
				}
				if (pos < 0) {
					return null;
				} else {
					return md.getPlayerInfo(pos);
				}
			}
		}
		return null;
	}

	/**
	 * 根據座位得到頭像位置
	 * */
	@Override
	public int getPositionBySeat(int a_nSeat) {
		// Inverse of the mapping in getSeatByPos. A negative seat or missing data returns -1, and
		// so does a four-seat game with no players, which is checked before any modulo.
		int pos = -1;
		if (a_nSeat >= 0) {
			MahjongData md = this.getMahjongData();
			if (md != null) {
				int nPlayerCount = md.getPlayerCount();
				int nSelfSeat = md.getSelfSeat();
				if (md.getGameId() == 1002) {
					if (nPlayerCount <= 0) {
						pos = -1;
					} else {
						// Seats are matched by their offset from self. With 4 players and self
						// seat 1, seat 2 gives position 2, seat 3 gives 0, seat 0 gives 3 and seat
						// 1 gives 1; a seat that matches no offset, such as 5, gives -1.
						if (nSelfSeat != a_nSeat) {
							if (a_nSeat == ((nSelfSeat + 1) % nPlayerCount)) {
								pos = 2;
							} else if (a_nSeat == ((nSelfSeat + 2) % nPlayerCount)) {
								pos = 0;
							} else if (a_nSeat == ((nSelfSeat + 3) % nPlayerCount)) {
								pos = 3;
							} else {
								pos = -1;
							}
						} else {
							pos = 1;
						}
					}
				} else {
					// Any game id other than 1002 treats the table as two positions: 1 for self
					// and 0 for every other seat.
					pos = nSelfSeat == a_nSeat ? 1 : 0;
				}
				Logger.info(TAG,
						"getPositionBySeat in,seat=" + a_nSeat + ",nSelfSeat="
								+ nSelfSeat + ",pos="
								+ pos);
			}
		}
		return pos;
	}

	@Override
	public int getSeatByPos(int pos) {
		// Returns 0 as a fallback for a negative position, missing data, an unknown position, or a
		// game id other than 1017 and 1002. Callers cannot tell that fallback apart from a real
		// seat 0.
		int ltrSeat = 0;
		if (pos >= 0) {
			MahjongData md = this.getMahjongData();
			if (md != null) {
				int nPlayerCount = md.getPlayerCount();
				int nSelfSeat = md.getSelfSeat();
				if (md.getGameId() == 1017) {
					if (pos == 1) {
						ltrSeat = nSelfSeat;
					} else {
						// For 1017 the other seat is 1 - self, so self seat 1 gives seat 0 and
						// self seat 0 gives seat 1.
						ltrSeat = 1 - nSelfSeat;
					}
				} else if (md.getGameId() == 1002) {
					if (pos == 1) {
						ltrSeat = nSelfSeat;
					} else if (pos == 3) {
						// Offsets match getPositionBySeat: position 3 is self+3, 0 is self+2 and 2
						// is self+1, all modulo the player count. A count of 0 here would throw
						// ArithmeticException.
						ltrSeat = (nSelfSeat + 3) % nPlayerCount;
					} else if (pos == 0) {
						ltrSeat = (nSelfSeat + 2) % nPlayerCount;
					} else if (pos == 2) {
						ltrSeat = (nSelfSeat + 1) % nPlayerCount;
					} else {
						ltrSeat = 0;
					}
				}
			}
		}
		return ltrSeat;
	}

	/**
	 * 切换view
	 * */
	private void transferView(int a_nLayoutID) {
		// Switches the screen to the given layout id. Non-Play layouts get a new view object on
		// every switch, while the Play view is created once and afterwards only reinitialized and
		// shown or hidden. When the id equals the current layout nothing is rebuilt, and a visible
		// Play view is only reinitialized.
		if (Logger.DEBUG) {
			Logger.info(TAG, "transferView IN, m_nCurrentLayout="
					+ this.m_nCurrentLayout + ", a_nLayoutID=" + a_nLayoutID);
		}
		if (this.m_View != null) {
			// The current layout is updated before anything is built. A layout that ends up
			// showing no view (case 12 without product info, case 13, unknown ids) still counts as
			// current, so a repeat call with that id rebuilds nothing and does not start the Roar
			// activity again.
			if (this.m_nCurrentLayout != a_nLayoutID) {
				m_nCurrentLayout = a_nLayoutID;
				// Leaving any layout first resets a visible Play view and then hides it, so after
				// a switch to any layout other than 1 the Play view is hidden.
				if (this.m_PlayView != null) {
					Logger.info(TAG, "transferView in,m_PlayView.isVisiable()="+m_PlayView.isVisiable());
					if (this.m_PlayView.isVisiable()) {// 当前view为play时，移除时进行初始化，否则不处理
						((Play) this.m_PlayView).reset();
						((Play) this.m_PlayView).reinit();
					}
					this.m_PlayView.setVisiable(false);
				}
				// 移除当前显示的view
				if (this.m_CurrentView != null) {
					((GameView) m_View).removeChild(m_CurrentView);
					// Cleared before the switch, so layouts that build nothing leave m_CurrentView
					// null, and the instanceof checks elsewhere then match no view.
					this.m_CurrentView = null;
				}
				switch (m_nCurrentLayout) {
				case 1:
					// The first entry creates Play and attaches it through displayPlayView. Later
					// entries reuse the same object, calling reinit and then initData before
					// making it visible again.
					if (m_PlayView == null) {
						m_PlayView = new Play(m_Context, this);
						((GameView) m_View).displayPlayView(m_PlayView);
						m_PlayView.setVisiable(true);
					} else {
						((Play) m_PlayView).reinit();
						m_PlayView.initData();
						m_PlayView.setVisiable(true);
					}
					break;
				case 6:
					this.m_CurrentView = new IslandWait(m_Context, this);
					((GameView) m_View).displayView(m_CurrentView);
					break;
				case 4:// 等待人员view
					this.m_CurrentView = new SignUpWait(m_Context, this);
					((GameView) m_View).displayView(this.m_CurrentView);
					break;

				case 5:
					this.m_CurrentView = new Revive(m_Context, this);
					((GameView) m_View).displayView(this.m_CurrentView);
					break;
				case 2:
					this.m_CurrentView = new RoundWait(m_Context, this);
					((GameView) m_View).displayView(this.m_CurrentView);
					break;
				case 11:
					this.m_CurrentView = new PromotionWait(m_Context, this);
					((GameView) m_View).displayView(this.m_CurrentView);
					break;
				case 3:
					this.m_CurrentView = new HistoryWait(m_Context);
					((GameView) m_View).displayView(this.m_CurrentView);
					break;
				case 9:
					m_CurrentView = new DiplomaView(m_Context, this);
					((GameView) m_View).displayView(this.m_CurrentView);
					break;
				case 10:
					// Picks the PK view by game id: MahjongFourPk for 1002 and MahjongTwoPk for
					// 1017. With no MahjongData nothing is displayed.
					MahjongData md = this.getMahjongData();
					if (md != null) {
						int gameId = md.getGameId();
						Logger.info(TAG, "transferView in,GAMEVIEW_THREE_PK,gameId="+gameId
								+ ",gameName=" + md.getGameName());
						if (gameId == 1002) {
							m_CurrentView = new MahjongFourPk(m_Context, this);
						} else if (gameId == 1017) {
							m_CurrentView = new MahjongTwoPk(m_Context, this);
						}
						((GameView) m_View).displayView(this.m_CurrentView);
					}
					break;
                case 12:
                {
                    // Looks up the product for this tourney; without one the layout changes but no
                    // description view is shown. The listener passed in clears the description
                    // flag and calls changeView again when the player confirms.
                    ProductInfo productInfo = LobbyTourneyData.getInstance().getProductInfoByTourneyId(getTourneyID());
                    if (productInfo != null) {
                        m_CurrentView = new MatchDescription(m_Context, this, new MatchDescriptionListener(this), productInfo, true, true);
                        ((GameView)m_View).displayView(m_CurrentView);
                    }
                }
                break;
                case 13:
                    MainController.getInstance().startRoarActivity(0);
                    // falls through to the default log
				default:
					if (Logger.DEBUG) {
						Logger.error(TAG, "transferView IN, unknow view id="
								+ a_nLayoutID);
					}
					break;
				}
				// Called once per real layout change, after the switch, whatever view was built.
				keepScreenOn();
			} else {
				// Same layout again: only a visible Play view is refreshed, and any other current
				// view stays as it is.
				if (this.m_PlayView != null) {
					if (this.m_PlayView.isVisiable()) {
						Logger.info(TAG, "transferView in,m_nCurrentLayout= a_nLayoutID=Play,");
						((Play) this.m_PlayView).reinit();
						this.m_PlayView.initData();
					}
				}
			}
		}
	}

	@Override
	protected void changeView() {
        // Chooses a layout from the match state and hands it to transferView. The description flag
        // takes priority over everything else; MatchDescriptionListener clears it and calls back
        // here.
        MahjongData md = null;
		if(m_bDisplayMatchDes) {
            transferView(12);

        } else {
             md = this.getMahjongData();
            boolean needToTransfer = true;
            // Without MahjongData the start type alone decides. Start type 1 with match type 0
            // shows SignUpWait (4), any other match type or start type 2 shows RoundWait (2), and
            // an unknown start type changes nothing.
            if (md == null) {
                Logger.info(TAG,
                        "changeView OUT, MahjongData == NULL");
                needToTransfer = false;
            }
            if (!needToTransfer) {
                switch (m_nStartType) {
                    case 1:
                        switch (this.m_nMatchType) {
                            case 0:
                                this.transferView(4);
                                break;

                            default:
                                this.transferView(2);
                                break;
                        }
                        break;
                    case 2:
                        this.transferView(2);
                        break;
                    default:
                        Logger.error(TAG,
                                "changeView OUT, Don't need recover, unknown starttype!!!");
                        break;
                }
            }else {
                int nState = md.getState();
                int nWaitState = md.getWaitState();
                if (Logger.DEBUG) {
                    Logger.info(TAG, "changeView IN, state=" + nState
                            + ", nWaitState=" + nWaitState + ", NeedExit="
                            + this.m_bNeedExit + ", m_nStartType=" + m_nStartType);
                }
                // A pending exit takes priority over every state unless the wait state is 5. The
                // close-game dialog is skipped while the diploma layout (9) is up.
                if (m_bNeedExit
                        && nWaitState != 5) {
                    if (9 != m_nCurrentLayout)
                        this.askCreateDialog(DIALOG_ID_CLOSE_GAME);
                } else {
                    boolean bNeedDefaultView = false;
                    // State 1 repeats the start-type choice above, with an unknown start type
                    // falling back to RoundWait. States 4, 5 and 8 show Play and clear the
                    // poor-network flag, state 6 and unknown states fall back to RoundWait, and
                    // state 7 branches on the wait state.
                    switch (nState) {
                        case 1:
                            // 根据等待类型切换不同等待界面
                            switch (m_nStartType) {
                                case 1:
                                    switch (this.m_nMatchType) {
                                        case 0:
                                            this.transferView(4);
                                            break;

                                        default:
                                            this.transferView(2);
                                            break;
                                    }
                                    break;
                                case 2:
                                    this.transferView(2);
                                    break;
                                default:
                                    bNeedDefaultView = true;
                                    Logger.error(TAG, "changeView, ERROR, unknown starttype!!!");
                                    break;
                            }

                            break;
                        case 4:
                        case 5:
                        case 8:
                            this.transferView(1);
                            m_needDisplayNetWorkPoor = false;
                            break;
                        case 6:
                            bNeedDefaultView = true;
                            break;
                        case 7:
                            if (md != null) {
                                boolean bTransferred = false;
                                // Wait state 1 shows RoundWait, 2 PromotionWait, 3 IslandWait, 8
                                // the PK view and 9 HistoryWait. Wait state 6 keeps the current
                                // view, and 5 keeps it only while the started match still holds
                                // its register event.
                                switch (nWaitState) {
                                    case 1:
                                        this.transferView(2);
                                        break;
                                    case 2:
                                        this.transferView(11);
                                        break;
                                    case 3:
                                        this.transferView(6);
                                        // Setting bTransferred here stops the fallback below from
                                        // replacing IslandWait when the fall-through finds no
                                        // relive data.
                                        bTransferred = true;
                                        // falls through: pending relive data still shows the revive view
                                    case 4: {
                                        // Reached directly, wait state 4 shows Revive only if the
                                        // started match has relive data; otherwise it falls back
                                        // to RoundWait.
                                        MatchDataProvider reliveMatch = MatchDataContainer
                                                .getInstance()
                                                .getStartedMatch(m_nMatchId);
                                        if (reliveMatch != null && reliveMatch.getReliveData() != null) {
                                            this.transferView(5);
                                            bTransferred = true;
                                        }
                                        if (!bTransferred)
                                            bNeedDefaultView = true;
                                    }
                                    break;
                                    case 5: {
                                        MatchDataProvider data = MatchDataContainer
                                                .getInstance()
                                                .getStartedMatch(m_nMatchId);
                                        if (data == null || data.getRegisterEvent() == null)
                                            bNeedDefaultView = true;
                                    }
                                    break;
                                    case 6:
                                        break;
                                    case 7:
                                        // 加判断，只有這種情況下才切换
                                        MatchDataProvider data1 = MatchDataContainer
                                                .getInstance().getStartedMatch(
                                                        m_nMatchId);
                                        // The diploma is shown only when the started match holds
                                        // an award event for the current user's nickname, which is
                                        // looked up with null if there is no user info. Otherwise
                                        // RoundWait is shown; in the background a local
                                        // notification is also raised.
                                        boolean bRightMatch = false;
                                        if (data1 != null) {
                                            UserInfoBean ti = JJServiceInterface
                                                    .getInstance().askGetUserInfo();
                                            MatchAwardEvent ae = data1
                                                    .getMatchAwardEvent(ti != null ? ti
                                                            .getNickname() : null);
                                            if (ae != null) {
                                                bRightMatch = true;
                                            }
                                        }
                                        if (bRightMatch) {

                                            this.transferView(9);
                                            if (MainController.getBackground()) {
                                                JJUtil.notification(m_Context, 5);// 牌局结束
                                            }
                                        } else
                                            bNeedDefaultView = true;
                                        break;
                                    case 8:
                                        this.transferView(10);
                                        break;
                                    case 9: {
                                        this.transferView(3);
                                    }
                                    break;
                                    default:
                                        bNeedDefaultView = true;
                                        break;
                                }
                            } else {
                                bNeedDefaultView = true;
                            }
                            break;
                        default:
                            bNeedDefaultView = true;
                            break;
                    }
                    // Every path that set the flag ends on RoundWait and logs an error.
                    if (bNeedDefaultView) {
                        Logger.error(TAG,
                                "changeView FAIL, Transfer to default!!!");
                        this.transferView(2);
                    }
                }
            }
        }
    }

	@Override
	public String getLeaveIslandPrompt() {
		String strRet = null;
		// Formats the leave prompt with the island's life and coin. It returns null when the
		// started match or its island data is missing, so callers must handle null.
		MatchDataProvider data = MatchDataContainer.getInstance().getStartedMatch(
				this.m_nMatchId);

		if (data != null) {
			IslandData id = data.getIslandData();
			if (id != null) {
				strRet = m_Context.getString(R.string.leave_island_prompt,
						id.getLife(), id.getCoin());
			}
		}
		Logger.info(TAG, "getLeaveIslandPrompt OUT, strRet=" + strRet);

		return strRet;
	}

	@Override
	protected void askCreateDialog(int a_iID) {
		if (Logger.DEBUG) {
			Logger.info(TAG, "onCreateDialog IN, id=" + a_iID);
		}
		// The id is recorded before the activity check. With no activity, neither the buy-HP
		// dialog nor the base dialog is created.
		m_createDialogID = a_iID;
		Activity activity = m_Parent.getActivity();

		if (activity != null) {
			switch (a_iID) {
			// Only the buy-HP id is handled here; every id, including this one, still goes on to
			// super.askCreateDialog afterwards.
			case DIALOG_ID_ASK_BUY_HP:// 是否购买加血
				if (m_askBuyHPDialog == null) {
					// Dialog 105 is built once and reused. Its buttons are BUTTON_POSITIVE
					// and BUTTON_NEGATIVE, and the negative one is set only at creation.
					m_askBuyHPDialog = new AlertDialog.Builder(activity)
							.create();
					m_askBuyHPDialog.setTitle(R.string.prompt);
					// The fields are refreshed from the current IslandWait before the comparison:
					// cost 50 with gold 30 takes the charge path, and cost 50 with gold 80 takes
					// the buy path.
					getHematinicData();
					// 如果用戶的金币小于买加血的费用，则给出充值提示，否则为购买提示
					if (island_BuyHPCost > this.island_UserGold) {
						isCharge(m_askBuyHPDialog);

					} else {
						((AlertDialog) m_askBuyHPDialog).setMessage(m_Context
								.getString(
										R.string.addhp_prompt,
										island_BuyHPCost,
										island_addBlood));
						((AlertDialog) m_askBuyHPDialog)
								.setButton(DialogInterface.BUTTON_POSITIVE, m_Context.getString(R.string.buy),
										new BuyHpClickListener(this));
					}
					((AlertDialog) m_askBuyHPDialog).setButton(DialogInterface.BUTTON_NEGATIVE, m_Context
							.getString(R.string.cancel), new CancelClickListener(
							this));
				} else {
					// Reuse path: only the message is replaced, and the positive button keeps the
					// listener set at creation. Each listener destroys the dialog through
					// askDestroyDialog, so this path runs only when the dialog was left without
					// pressing a button.
					getHematinicData();
					// 如果用戶的金币小于买加血的费用，则给出充值提示，否则为购买提示
					if (island_BuyHPCost > this.island_UserGold) {
						isCharge(m_askBuyHPDialog);

					} else {
						((AlertDialog) m_askBuyHPDialog).setMessage(m_Context
								.getString(R.string.addhp_prompt,
										island_BuyHPCost, island_addBlood));
					}
				}
				// show() runs on both paths, so a repeated request redisplays the cached dialog.
				m_askBuyHPDialog.show();

				break;
			default:
				break;
			}
			super.askCreateDialog(a_iID);
		}
	}

	/****
	 * 取JIsland对象数据
	 ******/
	private void getHematinicData() {
		// Reads the selected bottle, gold and index straight from IslandWait's fields. When the
		// current view is not IslandWait or has no selected bottle, all four island fields keep
		// their old values.
		Hematinic hematinic = null;

		if (this.m_CurrentView instanceof IslandWait) {
			hematinic = ((IslandWait) m_CurrentView).param;

			if (hematinic != null) {
				island_BuyHPCost = hematinic.getCost();
				island_addBlood = hematinic.getBlood();
				island_UserGold = ((IslandWait) m_CurrentView).m_nUserGold;
				this.island_BuyIndex = ((IslandWait) m_CurrentView).m_nBuyIndex;
			}
		}
	}

	/****
	 * 是否充值
	 ******/
	private void isCharge(Dialog dialog) {
		// When charging is not allowed, only the message is set and this method adds no positive
		// button.
		if (JJUtil.isAllowCharge()) {
			((AlertDialog) dialog).setMessage(m_Context.getString(
					R.string.charge_prompt, island_BuyHPCost));
			((AlertDialog) dialog).setButton(DialogInterface.BUTTON_POSITIVE, m_Context
					.getString(R.string.addhp_charge),
					new ChargeClickListener(this));
		} else {
			((AlertDialog) dialog)
					.setMessage(m_Context.getString(
							R.string.charge_prompt_no_charge, island_BuyHPCost));
		}

	}

	@Override
	protected void askDestroyDialog(int a_iID) {
		// The buy-HP dialog is dismissed and dropped so the next askCreateDialog builds it again
		// with fresh buttons. Every other id goes to the base class.
		if (a_iID == DIALOG_ID_ASK_BUY_HP) {
			if (m_askBuyHPDialog != null) {
				m_askBuyHPDialog.dismiss();
				m_askBuyHPDialog = null;
			}
		} else {
			super.askDestroyDialog(a_iID);
		}
	}

	@Override
	public void handleEvent(IJJEvent e) {
		// The base class sees every event first. In the chain below only the first matching
		// instanceof branch runs.
		super.handleEvent(e);

		if (Logger.DEBUG) {
			Logger.info(TAG, "handleEvent IN, e is " + e);
		}
		if (e instanceof TipMessageEvent) {
			TipMessageEvent tme = (TipMessageEvent) e;
			// Tips are not shown while the diploma is up, but the exit check further down still
			// runs for them.
			if (!(m_CurrentView instanceof DiplomaView)) {
				String msg = tme.getMsgContent();

				if (msg != null) {
					// Messages matching either of the two patterns get a long toast; all others
					// use JJUtil.prompt's default length.
					if ((msg.contains("您在本场已完成") && msg.contains("副牌，恭喜您获得天降喜金")
							&& msg.contains("金币，已经直接加入您的账户")) ||
							(msg.contains("您已完成") && msg.contains("副牌,累计获得") && msg
									.contains("个"))) {
						JJUtil.prompt(m_Context, msg, Toast.LENGTH_LONG);
					} else {
						JJUtil.prompt(m_Context, msg);
					}

					Logger.info("TipMessageEvent", "msg = " + msg);
					// This exact text, received while RoundWait is current, marks the holder as in
					// promotion and calls recover().
					if ("本局已结束，请稍候，其他桌结束后进行总排名确定晋级者".equals(msg) && m_CurrentView instanceof RoundWait) {
						GameStateHolder holder = getGameData();
						if (holder != null) {
							holder.setPromotion(true);
							recover();
						}
					}
					if (msg.contains("本轮将淘汰")) {
						// The second-to-last character is parsed as a one-digit count, so a
						// message ending in "3" plus one more character gives 3. A non-digit there
						// throws NumberFormatException. The count is kept here and also stored in
						// the game data.
						m_OutPlayerAmount = Integer.parseInt(msg.charAt(msg.length() - 2) + "");
						getGameData().setOutPlayerAmount(m_OutPlayerAmount);
					}

				}
			}
			// Bit 2 of the operation mask asks for an exit: unless a revive is pending, the text
			// is kept, m_bNeedExit is set (the flag changeView checks) and recover() is called.
			if ((tme.getMsgOperation() & 2) == 2) {
				if (m_bWaitingRevive == false) {
					m_strTipExitMsg = tme.getMsgContent();
					m_bNeedExit = true;
					this.recover();
				}
			}

		} else if (e instanceof GameOverEvent) {
			// Play reacts first, then the state moves to 7 so that changeView picks the next view
			// from the wait state.
			Logger.info(TAG,"receive GameOverEvent");
			//关闭明牌界面,如果有
			if (m_PlayView != null){
				((Play)m_PlayView).gameOverEventAction();
			}
			GameStateHolder data = this.getGameData();
			if (data != null) {
				data.setState(7);
				this.recover();
			}
		} else if (e instanceof AddHematinicResultEvent) {
			// Closes parent dialog 0, reports success or failure, and passes the outcome and
			// bottle to IslandWait when it is current.
			m_Parent.askDestroyDialog(0);
			AddHematinicResultEvent ahre = (AddHematinicResultEvent) e;
			if (ahre.isSuccess()) {
				JJUtil.prompt(m_Context, m_Context.getString(R.string.add_hp_success));
			} else {
				JJUtil.prompt(m_Context, m_Context.getString(R.string.add_hp_failed));
			}
			if (m_CurrentView instanceof IslandWait) {
				IslandWait iw = (IslandWait) m_CurrentView;
				iw.addHPResult(ahre.isSuccess(), ahre.getHematinic());
			}
		} else if (e instanceof MatchAwardEvent) {
			Logger.info(TAG, "receive MatchAwardEvent");
			// An award ends any wait for revive. A holder still in state 1 is moved to 7 so
			// changeView routes it through the wait-state switch.
			m_bWaitingRevive = false;
			GameStateHolder data = this.getGameData();
			if (data != null) {
				data.setAward(true);
				if (data.getState() == 1) {
					data.setState(7);
				}
			}

			// IslandWait handles the award itself. For other views recover() runs unless the match
			// type is 2.
			if (m_CurrentView instanceof IslandWait) {
				IslandWait iw = (IslandWait) m_CurrentView;
				iw.recvAward();
			} else {
				if (m_nMatchType != 2) {
					this.recover();
				}
			}
		} else if (e instanceof CloseMatchEvent) {
			// After this, a back press on a view without its own handling exits at once instead of
			// asking first.
			m_bNoQueryExitGame = true;
		} else if (e instanceof PlayerPositionChangedEvent) {
			//名次变化
			if (m_PlayView != null) {
				MatchDataProvider providerData = MatchDataContainer.getInstance().getStartedMatch(m_nMatchId);
				if (providerData != null){
					MatchBean matchBean = providerData.getMatchBean();
					if (matchBean != null){
						int nGamePosition = matchBean.getMyPosition(); //返回的值需要加1
						int nLeavePlayer = matchBean.getLeavePlayer();
						((Play) m_PlayView).setPlayerRank(nGamePosition+1, nLeavePlayer);
					}
				}
			}
		} else if (e instanceof RoundInfoChangedEvent){
			if (m_PlayView != null){
				//重新设置底部栏的比赛信息
				((Play) m_PlayView).refreshGameInfoDetail();
			}
		} else if (e instanceof StagePlayerOrderAckEvent) {
			if (m_PlayView != null){
				((Play)m_PlayView).updatePlayerOrder();
			}
			// Rank content goes to the match description view if one exists, and otherwise to
			// PromotionWait when it is current.
			if(m_matchdesView!=null){
				m_matchdesView.setRankContent();
			}else if(m_CurrentView instanceof PromotionWait){
				((PromotionWait) m_CurrentView).setContent();
			}
			Logger.info(TAG,"handleEvent in,StagePlayerOrderAckEvent,m_CurrentView="+m_CurrentView+",m_PlayView="+m_PlayView);
		} else if (e instanceof StageBontResultEvent) {
			if (m_CurrentView instanceof PromotionWait){
				PromotionWait promotionView = (PromotionWait) m_CurrentView;
				StageBontResultEvent sbre = (StageBontResultEvent)e;
				// The leave count from the event is shown together with the elimination count
				// parsed earlier from a tip.
				int ret = sbre.getLeave();
				promotionView.updateStageBontResult(ret, m_OutPlayerAmount);
			}
		}else if (e instanceof PlaceEvent) {
			// 終局时由PlaceEvent恢復界面并开始音乐播放
			recover();
			if (m_bAllowBgSound){
				startBgSound();
			}
		}else if (e instanceof IslandRestEvent) {
			// State 7 sends changeView into its wait-state switch, and the island-wait flag is set
			// on the holder at the same time.
			GameStateHolder data = this.getGameData();
			if (data != null) {
				data.setState(7);
				data.setIslandWait(true);
			}
			this.recover();
		}else if ( e instanceof GameCVAwardInfoEvent || e instanceof GameCVAwardEvent) {
			// nothing to do for these events
		} else if( e instanceof ContinueResultEvent ){
			ContinueResultEvent cre = (ContinueResultEvent)e;
			// Dialog 0 is closed whatever the outcome, and the view is rebuilt only on success, so
			// a failed continue leaves the current view up.
			m_Parent.askDestroyDialog(0);
			if (cre.getSuccess()) {
				this.recover();
			} 
		}else if (e instanceof CastDiceEvent) {
			Logger.info(TAG, "CastDiceEvent in");
			// 添加本地鈴音提示
			if (MainController.getBackground()) {
				Logger.info(TAG, "CastDiceEvent in,notifaction");
				if (MainController.getInstance().getRoarActivity() != null) {
					if (!MainController.getInstance().getRoarActivity()
							.isFinishing()) {
						Logger.info(TAG,
								"CastDiceEvent in,notifaction canceled for RoarActiviy");
					} else {
						JJUtil.notification(m_Context,
								2);
					}
				} else {
					JJUtil.notification(m_Context,
							2);
				}
			}
			// The dice sound and animation need the Play view; before Play exists, this event can
			// only raise the notification.
			if (m_PlayView != null) {
				SoundManager.getInstance().startSound(334);
				((Play) m_PlayView).castDice((CastDiceEvent) e);
			}
		} else if (e instanceof OpenDoorEvent) {
			Logger.info(TAG, "OpenDoorEvent in");
			if (m_PlayView != null) {
				((Play) m_PlayView).startDeal();
			}
		} else if (e instanceof HunEvent) {
			Logger.info(TAG, "HunEvent in");
			if (m_PlayView != null) {
				((Play) m_PlayView).turnHun();
			}
		} else if (e instanceof ChangeFlowerEvent) {
			Logger.info(TAG, "ChangeFlowerEvent in");
			if (m_PlayView != null) {
				SoundManager.getInstance().startSound(301);
				((Play) m_PlayView).changeFlower((ChangeFlowerEvent) e);
			}
		} else if (e instanceof DrawTileEvent) {// 发牌事件
			if (m_PlayView != null) {
				((Play) m_PlayView).drawTile((DrawTileEvent) e);
			}
		} else if (e instanceof DiscardTileEvent) {// 玩家打牌事件
			if (m_PlayView != null) {
				// The discard sound is chosen from the tile before Play animates the discard.
				playDiscardTileSound(((DiscardTileEvent) e).getTile());
				((Play) m_PlayView).discardTile((DiscardTileEvent) e);
			}
		} else if (e instanceof ChiEvent) {
			if (m_PlayView != null) {
				// Claim voices pass their base id through JJUtil.getVoice, while the dice, flower,
				// double and discard sounds use raw ids.
				SoundManager.getInstance().startSound(
						JJUtil.getVoice(307));
				((Play) m_PlayView).chi((ChiEvent) e);
			}
		} else if (e instanceof PengEvent) {
			if (m_PlayView != null) {
				SoundManager.getInstance().startSound(
						JJUtil.getVoice(322));
				((Play) m_PlayView).peng((PengEvent) e);
			}
		} else if (e instanceof GangEvent) {// 玩家杠牌事件
			if (m_PlayView != null) {
				SoundManager.getInstance().startSound(
						JJUtil.getVoice(317));
				((Play) m_PlayView).gang((GangEvent) e);
			}
		} else if (e instanceof CallEvent) {
			if (m_PlayView != null) {
				SoundManager.getInstance().startSound(
						JJUtil.getVoice(326));
				((Play) m_PlayView).call((CallEvent) e);
				if (m_bAllowBgSound) {
					SoundManager.getInstance().startSound(1); //继续播放背景音乐
				}
			}
		} else if (e instanceof RequestActionEvent) {
			Logger.info(TAG, "RequestActionEvent in");
			if (m_PlayView != null) {
				((Play) m_PlayView).requestAction();
			}
		} else if (e instanceof ResultEvent) {// 结束一轮时由ResultEvent恢复界面
			if (m_PlayView != null) {
				((Play) m_PlayView).resultEventAction();
			}
		} else if (e instanceof WinEvent) {
			if (m_PlayView != null) {
				// Self-drawn wins and other wins use different voices; the latter passes an extra
				// argument 6 to getVoice.
				if (((WinEvent) e).isZiMo()) {
					SoundManager.getInstance().startSound(
						JJUtil.getVoice(330));
				} else {
					SoundManager.getInstance().startSound(
						JJUtil.getVoice(311, 6));
				}
				((Play) m_PlayView).win((WinEvent) e);
			}
		} else if (e instanceof WinDetailExEvent) {
			if (m_PlayView != null) {
				((Play) m_PlayView).winDetialEx((WinDetailExEvent) e);
			}
		}else if (e instanceof TrustEvent) {
			if (m_PlayView != null) {
				((Play) m_PlayView).displayTrustBtn((TrustEvent) e);
			}
		} else if (e instanceof GameNetBreakEvent) {
			// 有人掉线时从服务器收到GameNetBreakEvent，修改Play界面上玩家状态
			if (m_PlayView != null) {
				// Marks the seat's player as offline (net status 1) in MahjongData and writes the
				// info back under its own seat. Nothing changes unless Play exists.
				GameNetBreakEvent gnbe = (GameNetBreakEvent) e;
				int nSeat = gnbe.getSeat();
				if (Logger.DEBUG) {
					Logger.info(TAG, "handleEvent,GameNetBreakEvent, Seat="
							+ nSeat);
				}
				MahjongData md = getMahjongData();
				if (md != null) {
					MahjongPlayerInfo info = md.getPlayerInfo(nSeat);
					if (Logger.DEBUG) {
						Logger.info(TAG, "handleEvent,GameNetBreakEvent, Seat="
								+ nSeat);
					}
					if (info != null) {
						info.setNetStatus(1);
						md.setPlayerInfo(info.getSeat(), info);
					} else {
						Logger.error(TAG, "handleEvent,GameNetBreakEvent, info is NULL!!!");
					}
				}
			}
		} else if (e instanceof GameNetResumeEvent) {
			// 有人网络恢复从服务器收到GameNetResumeEvent，修改Play界面上玩家状态
			if (m_PlayView != null) {
				// Sets net status back to 0 for the resumed seat, with the same Play-exists guard
				// as the break event.
				GameNetResumeEvent gnre = (GameNetResumeEvent) e;
				int nSeat = gnre.getSeat();
				if (Logger.DEBUG) {
					Logger.info(TAG, "handleEvent,GameNetResumeEvent, Seat="
							+ nSeat);
				}
				MahjongData md = getMahjongData();
				if (md != null) {
					MahjongPlayerInfo info = md.getPlayerInfo(nSeat);
					if (info != null) {
						info.setNetStatus(0);
						md.setPlayerInfo(info.getSeat(), info);
					} else {
						Logger.error(TAG, "GameNetResumeEvent, info is NULL!!!");
					}
				}
			}
		} else if (e instanceof DoubleEvent) {
			if (m_PlayView != null) {
				SoundManager.getInstance().startSound(335);
				((Play) m_PlayView).double_win((DoubleEvent) e);
			}
		} else if (e instanceof PlayerTiles) {
			if (m_PlayView != null) {
				((Play) m_PlayView).showPlayerTiles((PlayerTiles) e);
			}
		} else if (e instanceof PlayerShowTilesEvent) {
			Logger.info(TAG,"PlayerShowTilesEvent in");
			if (m_PlayView != null && m_PlayView.isVisiable()) {
				((Play) m_PlayView).showPlayerShowTiles((PlayerShowTilesEvent) e);
			}
		} else if (e instanceof LockDownEvent) {
			Logger.info(TAG,"LockDownEvent in ,lock="+((LockDownEvent)e).isLock());
			MatchDataProvider smd = MatchDataContainer.getInstance().getStartedMatch(getMatchId());
			if (smd != null){
			}
		} else if (e instanceof GrabAnimaEvent) {// 播放拿牌动画事件
			Logger.info(TAG,"handleEvent in,GrabAnimaEvent");
			// Shown tiles and the grab animation run only while Play is visible, unlike most
			// events, which only need Play to exist.
			if (m_PlayView != null && m_PlayView.isVisiable()) {
				Logger.info(TAG,"m_PlayView.isVisiable()"+m_PlayView.isVisiable());
				((Play)m_PlayView).playGrabTileAnima();
			}
		}else if (e instanceof PlayerChatEvent) {
			if (Logger.DEBUG) {
				Logger.info(TAG, " receive PlayerChatEvent: emotionId="
						+ ((PlayerChatEvent) e).getEmotionId() + "msg="
						+ ((PlayerChatEvent) e).getMessageId());
			}
			// Emotions are shown only when the config enables them.
			if (MainController.getInstance().getConfigManage().getPlayEmotion()) {
				int nFromId = ((PlayerChatEvent) e).getFromId();
				if (Logger.DEBUG) {
					Logger.info(TAG, "PlayerChatEvent : fromId=" + nFromId);
				}
				MahjongData gameData = getMahjongData();
				// Seat stays 0 when no player's user id matches the sender. If self is seat 0 the
				// emotion is then skipped; otherwise seat 0 is animated.
				int seat = 0;
				if (gameData != null) {
					int players = gameData.getPlayerCount();
					for (int i = 0; i < players; i++) {
						MahjongPlayerInfo playerInfo = gameData.getPlayerInfo(i);
						if (playerInfo != null
								&& playerInfo.getUserID() == nFromId) {
							seat = i;
							break;
						}
					}
					if (Logger.DEBUG) {
						Logger.info(TAG, "PlayerChatEvent : seat=" + seat
								+ ",selfSeat=" + gameData.getSelfSeat());
					}
					// The player's own chat is not replayed, and Play receives the seat index, not
					// the screen position.
					if (m_PlayView != null && gameData.getSelfSeat() != seat) {
						((Play) m_PlayView).playEmotion(seat,
								((PlayerChatEvent) e).getEmotionId(),
								((PlayerChatEvent) e).getMessageId());
					} else {
						Logger.info(TAG,"ERROR: the current view is:"+m_CurrentView);	
					}
				} else {
					Logger.info(TAG,"ERROR: md==null");
				}
			}
		} else if (e instanceof TechStatisticsEvent) {
			//技术统计
			MahjongData md = getMahjongData();
			if (md != null) {
				// Every player with the event's user id gets the hand counts. The detail panel is
				// then refreshed for the stored position, even when no player matched.
				for (int i = 0; i < md.getPlayerCount(); i++) {
					PlayerInfo playerInfo = md.getPlayerInfo(i);
					if (playerInfo != null && playerInfo.getUserID() == ((TechStatisticsEvent) e).getUserId()) {
						playerInfo.setTotalhand(((TechStatisticsEvent) e).getTotalhand());
						playerInfo.setWinhand(((TechStatisticsEvent) e).getWinhand());
						Logger.info(TAG,
								"handle TechStatisticsEvent in,userId="
										+ playerInfo.getUserID() + ",nickName="
										+ playerInfo.getNickName()+",totalHand="+playerInfo.getTotalhand()+",winHand="
										+ playerInfo.getWinhand());
					}
				}
			}
			if (m_PlayView instanceof Play) {
				((Play)m_PlayView).updateUserInfoDetail(getUserInfoDetailPos());
			}

		} else if (e instanceof RankInMatchEvent) {
			//比赛中排名变化
			MahjongData md = getMahjongData();
			if (md != null) {
				// Rank and rank score are copied to matching players the same way, followed by the
				// same detail panel refresh.
				for (int i = 0; i < md.getPlayerCount(); i++) {
					PlayerInfo playerInfo = md.getPlayerInfo(i);
					if (playerInfo != null && playerInfo.getUserID() == ((RankInMatchEvent) e).getUserId()) {
						playerInfo.setRank(((RankInMatchEvent) e).getRank());
						playerInfo.setRankScore(((RankInMatchEvent) e).getScore());
						Logger.info(TAG,
								"handle RankInMatchEvent in,userId="
										+ playerInfo.getUserID() + ",nickName="
										+ playerInfo.getNickName()+",rank="+playerInfo.getRank()+",rankScore="
										+ playerInfo.getRankScore());
					}
				}
			}
			if (m_PlayView instanceof Play) {
				((Play)m_PlayView).updateUserInfoDetail(getUserInfoDetailPos());
			}
		}
	}

	/**
	 * 播放打牌(从手上出牌加入牌海)的声音
	 * */
	private void playDiscardTileSound(int tileId) {
		// The sound id is a base for the tile color plus the tile value: color 0 starts at 360, 1
		// at 350, 2 at 340, 3 at 370 and 4 at 374, so color 2 with value 3 gives 343. An unknown
		// color leaves type 0, which is still passed to startSound.
		Logger.info(TAG, "playDiscardTileSound in,tileId="+tileId);
		Tile tile = new Tile(tileId);
		if (tile != null) {
			int tileColor = tile.getColor();
			int tileValue = tile.getValue();
			int type = 0;
			switch (tileColor) {
			case 0:
				type = tileValue
						+ 360;// 播万张
				break;
			case 1:
				type = tileValue
						+ 350;// 播條
				break;
			case 2:
				type = tileValue
						+ 340;// 播餅
				break;
			case 3:
				type = tileValue + 370;// 播放风牌:东南西北
				break;
			case 4:
				type = tileValue + 374;// 播箭牌，中发白
				break;
			default:
				break;
			}
			Logger.info(TAG,
					"playDiscardTileSound in,tileColor="+tileColor+
					",tileValue="+tileValue+",type="+type);
			SoundManager.getInstance().startSound(type);
		}
	}

	@Override
	public boolean onFunction(int a_nType, HashMap a_Arguments) {
		if (Logger.DEBUG) {
			Logger.info(TAG, "onFunction IN, a_nType="
					+ a_nType);
		}
		// Handled cases break out of the switch and return false, as do the two explicit early
		// returns. Only unknown types reach the base class, and they return its answer.
		switch (a_nType) {
		case TYPE_CLICK_ISLAND_CONTINUE:
			// Asks the service to continue the island for the current user, then opens parent
			// dialog 0; the dialog opens even when no user info was available.
			UserInfoBean ti = JJServiceInterface.getInstance().askGetUserInfo();
			if (ti != null) {
				JJServiceInterface.getInstance().askContinueIsland(ti.getUserID(), this.m_nMatchId);
			}
			m_Parent.askCreateDialog(0);
			break;
		case TYPE_CLICK_ISLAND_ADDHP:
			if (a_Arguments != null) {
				// The index arrives as a string, and Integer.valueOf throws if it is missing or
				// not a number. A negative index returns false, and an index past the end of the
				// bottle list makes List.get throw.
				int nIndex = Integer.valueOf((String) a_Arguments.get("index"));
				if (nIndex < 0) {
					return false;
				} else {
					MatchDataProvider data = MatchDataContainer.getInstance()
							.getStartedMatch(this.m_nMatchId);
					if (data != null) {
						IslandData iData = data.getIslandData();
						if (iData != null) {
							List listHematinics = iData.getBottles();
							if (listHematinics != null) {
								Hematinic hematinic = (Hematinic) listHematinics
										.get(nIndex);
								if (hematinic != null) {
									// Closes parent dialog 0, then sends the chosen bottle's cost
									// and blood for this match on behalf of the current user.
									m_Parent.askDestroyDialog(0);
									UserInfoBean tii = JJServiceInterface
											.getInstance().askGetUserInfo();
									if (tii != null) {
										JJServiceInterface.getInstance()
												.askAddHematinic(
														tii.getUserID(),
														this.m_nMatchId,
														hematinic
																.getCost(),
														hematinic
																.getBlood());
									}
								}
							}
						}
					}
				}
			}
			break;
		// A timeout and a leave click both go through onIslandLeave.
		case TYPE_FUNCTION_ISLAND_TIMEOUT:
			this.onIslandLeave();
			break;
		case TYPE_CLICK_ISLAND_LEAVE:
			this.onIslandLeave();
			break;
		case TYPE_FUNCTION_DEAL_CARD_ANIMATION_END:
			sendMsgRetrieveEvent();
			break;
		case TYPE_CLICK_ISLAND_SHOW_LEAVE_DIALOG:
			askCreateDialog(DIALOG_ID_LEAVE_ISLAND);
			break;
		case TYPE_CLICK_ISLAND_BUY_HP_DIALOG:// 弹出加血提示框
			askCreateDialog(DIALOG_ID_ASK_BUY_HP);
			break;
		case TYPE_CLICK_GAME_SETTINGS_CLOSE:
			if (m_PlayView != null && m_PlayView.isVisiable()) {
				((Play) m_PlayView).showPopView(Play.TYPE_POP_VIEW_GAME_SETTINGS, false);
			}
			break;
		case TYPE_CLICK_GAME_SETTINGS:
			if (m_PlayView != null && m_PlayView.isVisiable()) {
				((Play) m_PlayView).showPopView(Play.TYPE_POP_VIEW_GAME_SETTINGS, true);
			}
			break;
		case TYPE_CLICK_GAME_HUN_DEFINITION:
			if (m_PlayView != null && m_PlayView.isVisiable()) {
				((Play) m_PlayView).showPopView(Play.TYPE_POP_VIEW_GAME_HUN_DEFINITION, true);
			}
			break;
		case TYPE_CLICK_GAME_HUN_DEFINITION_DISMISS:
			if (m_PlayView != null && m_PlayView.isVisiable()) {
				((Play) m_PlayView).showPopView(Play.TYPE_POP_VIEW_GAME_HUN_DEFINITION, false);
			}
			break;
		case TYPE_CLICK_GAME_CAPTURE:
			Logger.info(TAG, "onFunction in,TYPE_CLICK_GAME_CAPTURE");
			if (m_PlayView != null && m_PlayView.isVisiable()) {
				((Play) m_PlayView).captureScreen();
			}
			break;
		case TYPE_CLICK_TRUST_ROBOT:// 取消托管
			// Sends trust 0 to leave trust. The game id here comes from MainController's active
			// game rather than MahjongData, and ids other than 1002 and 1017 send nothing.
			GameStateHolder holder = getGameData();
			if (Logger.DEBUG) {
				Logger.info(TAG, "TYPE_CLICK_TRUST_ROBOT, m_nMatchId="+m_nMatchId+", data="+holder);
			}
			if (holder != null) {
				int gameId = MainController.getInstance().getActiveGameId();
				if (gameId == 1002) {
					MahjongRequest.setTrustFourPlayer(m_nMatchId,
							0);
				} else if (gameId == 1017){
					MahjongRequest.setTrustTwoPlayer(m_nMatchId,
							0);
				}
			}
			break;
		case TYPE_CLICK_TOOLBAR_TRUST:
			return false;
		case TYPE_FUNCTION_DEAL_CARD_ANIMATION_START:
			return false;
		default:
			return super.onFunction(a_nType, a_Arguments);
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {

        if (Logger.DEBUG) {
            Logger.info(TAG, "onBackPressed IN, m_nMatchType="
                    + m_nMatchType);
        }
        // Back is always consumed (true). In IslandWait an open match description is closed first;
        // otherwise the leave-island dialog is shown.
        if (m_CurrentView instanceof IslandWait) {
            IslandWait startMatchView = (IslandWait) m_CurrentView;
            if (startMatchView.matchDescView != null
                    && startMatchView.matchDescView.isShown()) {
                startMatchView.removeMatchDescription();
            } else {
                askCreateDialog(DIALOG_ID_LEAVE_ISLAND);
            }

        } else if (m_CurrentView instanceof DiplomaView) {
            this.exitMatch(true);
        } else if (m_CurrentView instanceof RoundWait) {
            this.exitGameDialog();
        } else if (m_CurrentView instanceof PromotionWait) {
            this.exitGameDialog();
        } else if (m_CurrentView instanceof SignUpWait) {
            // SignUpWait may handle back itself; the exit dialog appears only when its onBack
            // returns false.
            if (!((SignUpWait) m_CurrentView).onBack()) {
                this.exitGameDialog();
            }
        } else {
            // Any other view, Play included, exits at once after a CloseMatchEvent and otherwise
            // asks first.
            if (this.m_bNoQueryExitGame) {
                this.exitMatch(true);
            } else {
                this.exitGameDialog();
            }
        }
		return true;
	}

	@Override
	protected boolean isPlayView() {
		// True whenever Play has been created, even while hidden behind another layout, because
		// transferView never clears m_PlayView.
		if (this.m_PlayView != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected boolean isDiploma() {
		if (m_CurrentView instanceof DiplomaView) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onCancelRequest() {
		// Cancels the pending request using the stored request id and type; any game id but 1002
		// uses the two-player request.
		MahjongData md = getMahjongData();
		if (md != null) {
			if (md.getGameId() == 1002) {
				MahjongRequest.cancelRequestFourPlayer(
						md.getMatchId(), md.getSelfSeat(),md.getRequestId(),md.getRequestType());
			} else {
				MahjongRequest.cancelRequestTwoPlayer(
						md.getMatchId(), md.getSelfSeat(),md.getRequestId(),md.getRequestType());
			}
		}
	}

	@Override
	public void onClickCall(Tile t) {
		Logger.info(TAG, "onClickCall IN");
		MahjongData md = getMahjongData();
		if (md != null) {
			int nMatchId = md.getMatchId();
			int nSelfSeat = md.getSelfSeat();
			int requestId = md.getRequestId();
			boolean isWinSelfOnly = md.isWinSelfOnly();
			boolean isAutoGang = md.isAutoGang();

			// A null tile is sent as id 0.
			int tileId = 0;
			if (t != null) {
				tileId = t.getId();
			}
			if (Logger.DEBUG) {
				Logger.info(TAG,
						"onClickCall ,gameId="
								+ md.getGameId()
								+ ",md.isWinSelfOnly()="
								+ md.isWinSelfOnly()
								+ ",md.isAutoGang()="
								+ md.isAutoGang()
								+ ",matchId="
								+ nMatchId
								+ ",seat="
								+ nSelfSeat
								+ ",requestId="
								+ requestId
								+ ",tileId="
								+ tileId);
			}
			// Both branches pass the same fixed trailing arguments, 1 and false. The win-self-only
			// and auto-gang options come from MahjongData.
			if (md.getGameId() == 1002) {
				MahjongRequest.callFourPlayer(
						nMatchId, nSelfSeat,requestId,tileId,
						isWinSelfOnly, isAutoGang,
						1,false);
			} else {
				Logger.info(TAG, "onClickCall JJ_MAJONG_TP");
				MahjongRequest.callTwoPlayer(
						nMatchId, nSelfSeat,requestId,tileId,
						isWinSelfOnly, isAutoGang,
						1,false);
			}
		}
	}

	@Override
	public void onClickHu() {
		MahjongData md = getMahjongData();
		HuResult seachResult;
		// A hu needs an operated tile, whose owner and id are sent along with the search result.
		if (md != null && md.getOperateTile() != null) {

			// Must run before the request because it refills the shared groups and stones lists
			// the request carries. With no search result, nothing is sent.
			seachResult = beforeReqHuProcess(md);

			if (seachResult != null) {

				if (md.getGameId() == 1002) {
					MahjongRequest.huFourPlayer(
							md.getMatchId(), md.getSelfSeat(),
							md.getRequestId(), md.getOperateTileOwner(), md
									.getOperateTile().getId(), seachResult
									.getResultant(), seachResult.getHandCount(),
							seachResult.getShowHand(),groups,stones);
				} else {
						MahjongRequest.huTwoPlayer(
							md.getMatchId(), md.getSelfSeat(),
							md.getRequestId(), md.getOperateTileOwner(), md
									.getOperateTile().getId(), seachResult
									.getResultant(), seachResult.getHandCount(),
							seachResult.getShowHand(),groups,stones);
				}
			}

		}
	}
	@Override
	public void onClickTrust() {
		Logger.info(TAG, "onClickTrust IN");
		MahjongData md = this.getMahjongData();
		if (md != null) {
			MahjongPlayerInfo info = md.getPlayerInfo(md.getSelfSeat());
			if (info != null) {
				Logger.info(TAG, "onClickTrust IN, info != null info.getTrustType()=" + info.getTrustType());
				// Only leaves trust: a non-zero trust type sends 0, and an untrusted player's
				// click sends nothing.
				if (info.getTrustType() != 0) {
					Logger.info(TAG, "onClickTrust IN, set to untrust");
					if (md.getGameId() == 1002) {
						MahjongRequest.setTrustFourPlayer(md.getMatchId(),
								0);
					} else {
						MahjongRequest.setTrustTwoPlayer(md.getMatchId(),
								0);
					}
				}
			} else {
				if (Logger.DEBUG) {
					Logger.info(TAG, "onClickTrust IN, info is NULL!!!, Seat=" + md.getSelfSeat());
				}
			}
		}
	}

	@Override
	public void onDiscardTile(Tile t) {
		Logger.info(TAG, "onDiscardTile in,t="+t);
		// t must be non-null, since its id is read without a check.
		MahjongData md = getMahjongData();
		if (md != null) {
			if (md.getGameId() == 1002) {
				MahjongRequest.discardFourPlayer(md.getMatchId(), md
						.getSelfSeat(),md.getRequestId(), t.getId(), false);
			} else {
				MahjongRequest.discardTwoPlayer(md.getMatchId(), md.getSelfSeat(),md.getRequestId(), t
						.getId(), false);
			}
		}
	}

	@Override
	public void onDoubleRequest() {
		if (Logger.DEBUG) {
			Logger.info(TAG, "onDoubleRequest IN");
		}
		MahjongData md = getMahjongData();
		// Only game 1017 sends double requests; any other game id makes this call do nothing.
		if (md != null && md.getGameId() == 1017) {
			Logger.info(TAG, "onDoubleRequest asKMahJongTPDoubleReq");
			DoubleHuRequest.Builder cgDoubleHuReq = DoubleHuRequest
					.newBuilder();
			// Refills groups and stones, then copies the same seat, request, tile and search data
			// as onClickHu into a DoubleHuRequest.
			HuResult seachResult = beforeReqHuProcess(md);
			Tile discardTile = md.getOperateTile();
			if (seachResult != null && discardTile != null) {
				int discardTileId = discardTile.getId();

				cgDoubleHuReq.setSeat(md
						.getSelfSeat());
				cgDoubleHuReq.setRequestId(md
						.getRequestId());
				cgDoubleHuReq.setTileOwner(md
						.getOperateTileOwner());
				cgDoubleHuReq.setTileId(discardTileId);
				cgDoubleHuReq.setResultant(seachResult.getResultant());
				cgDoubleHuReq.setHandCount(seachResult.getHandCount());
				cgDoubleHuReq.setShowHand(seachResult.getShowHand());
				cgDoubleHuReq.addAllGroups(groups);
				cgDoubleHuReq.addAllStones(stones);
				
				// The built request goes out with the fixed arguments true and 1.
				MahjongRequest.requestDouble(md.getMatchId(), md
						.getSelfSeat(),md.getRequestId(),true,1,
						cgDoubleHuReq.build());

			}
		}
	}

	@Override
	public void onHandSelected(MahjongHand hand) {
		MahjongData md = getMahjongData();
		if (md != null && hand != null) {
			// Tile ids keep the hand's order, and a hand without tiles sends an empty list.
			List<Integer> tIdList = new LinkedList<Integer>();
			List tileList = hand.getTiles();
			if (tileList != null) {
				for (Iterator it = tileList.iterator(); it.hasNext();) {
					Tile t = (Tile) it.next();
					tIdList.add(t.getId());
				}
			}
			Tile specialTile = hand.getSpecialTile();
			// Without a special tile nothing is sent.
			if (specialTile != null) {
				int tileId = specialTile.getId();
				// Hand type 1 sends chi, 2 sends peng, 5 sends a gang with gang type 1, and 4
				// sends a gang with type 0, or 2 for a bu gang. Other types send nothing.
				switch (hand.getType()) {
				case 1:
					if (md.getGameId() == 1002) {
						MahjongRequest.chiFourPlayer(md.getMatchId(),
								md.getSelfSeat(),md.getRequestId(), tileId, tIdList);
					} else {
						MahjongRequest.chiTwoPlayer(md.getMatchId(),
								md.getSelfSeat(),md.getRequestId(), tileId, tIdList);
					}
					break;
				case 2:
					if (md.getGameId() == 1002) {
						MahjongRequest.pengFourPlayer(md.getMatchId(),
								md.getSelfSeat(),md.getRequestId(), tileId, tIdList);
					} else {
						MahjongRequest.pengTwoPlayer(md.getMatchId(),
								md.getSelfSeat(),md.getRequestId(), tileId, tIdList);
					}
					break;
				case 5:
					if (md.getGameId() == 1002) {
						MahjongRequest.gangFourPlayer(md.getMatchId(),
								md.getSelfSeat(),md.getRequestId(), tileId, 1, tIdList);
					} else {
						MahjongRequest.gangTwoPlayer(md.getMatchId(),
								md.getSelfSeat(),md.getRequestId(), tileId, 1, tIdList);
					}
					break;
				case 4:
					int nGangType = 0;
					Logger.info(TAG, "onHandSelected in,hand.isBuGang()="
							+ hand.isBuGang());
					if (hand.isBuGang()) {
						nGangType = 2;
					}
					Logger.info(TAG, "onHandSelected in,nGangType=" + nGangType);
					if (md.getGameId() == 1002) {
						MahjongRequest.gangFourPlayer(
								md.getMatchId(),
								md.getSelfSeat(),md.getRequestId(), tileId, nGangType, tIdList);
					} else {
						MahjongRequest.gangTwoPlayer(
								md.getMatchId(),
								md.getSelfSeat(),md.getRequestId(), tileId, nGangType, tIdList);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void setDisplayNetPoor(boolean a_bFlag) {
		Logger.info(TAG, "setDisplayNetPoor in,a_bFlag=" + a_bFlag);
		// The warning is shown only for a true flag while m_CurrentView is a Play; a false flag
		// does nothing.
		if (a_bFlag && (m_CurrentView instanceof Play)) {
			((Play) m_CurrentView).displayNetPoor();
		}
	}

    @Override
    public int getUserInfoDetailPos() {
        return mUserInfoDetailPos;
    }

    @Override
    public void setUserInfoDetailPos(int pos) {
        mUserInfoDetailPos = pos;
    }

	@Override
	protected void showToHonorRoom(String amountExchange) {
		// Forwarded only while the diploma view is current.
		if (m_CurrentView instanceof DiplomaView){
			((DiplomaView)m_CurrentView).showToHonorRoom(amountExchange);
		}
	}

	/**
	 * Scratch lists shared by onClickHu and onDoubleRequest. beforeReqHuProcess rewrites them, so
	 * they reflect only the latest search.
	 */
	List groups = new LinkedList();
	List stones = new LinkedList();
	

	/**
	 * 加血框的购买按钮：按IslandWait选中的血瓶加血
	 */
	private class BuyHpClickListener implements DialogInterface.OnClickListener {
		/**
		 * Holds the controller so the click can reach its dialog state and island index.
		 */
		private final MahjongViewController m_Controller;

		BuyHpClickListener(MahjongViewController controller) {
			m_Controller = controller;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is destroyed first so the next request rebuilds it. The selected index is
			// then sent in the string form that onFunction's add-HP case parses.
			m_Controller.askDestroyDialog(DIALOG_ID_ASK_BUY_HP);
			HashMap args = new HashMap();
			args.put("index", String.valueOf(m_Controller.island_BuyIndex));
			m_Controller.onFunction(TYPE_CLICK_ISLAND_ADDHP, args);
		}
	}

	/**
	 * 加血框的取消按钮
	 */
	private class CancelClickListener implements DialogInterface.OnClickListener {
		private final MahjongViewController m_Controller;

		CancelClickListener(MahjongViewController controller) {
			m_Controller = controller;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel only tears the dialog down, so the next request builds it afresh.
			m_Controller.askDestroyDialog(DIALOG_ID_ASK_BUY_HP);
		}
	}

	/**
	 * 金币不够时加血框的充值按钮
	 */
	private class ChargeClickListener implements DialogInterface.OnClickListener {
		private final MahjongViewController m_Controller;

		ChargeClickListener(MahjongViewController controller) {
			m_Controller = controller;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Destroys the dialog before switching to the charge screen.
			m_Controller.askDestroyDialog(DIALOG_ID_ASK_BUY_HP);
			m_Controller.changeToCharge();
		}
	}

	/**
	 * 赛制说明界面确认后回到比赛的界面
	 */
	private class MatchDescriptionListener implements MatchDescription.MatchDesCallBack {
		private final MahjongViewController m_Controller;

		MatchDescriptionListener(MahjongViewController controller) {
			m_Controller = controller;
		}

		@Override
		public void clickConfirm(boolean bConfirm) {
			// Clearing the flag before changeView stops it from choosing the description layout
			// again.
			m_Controller.m_bDisplayMatchDes = false;
			m_Controller.changeView();
		}

		@Override
		public void clickGoodCharacter() {
		}

		@Override
		public void clickRankPrice() {
		}
	}
}
