package cn.jj.mobile.games.mahjong.game.view;
import android.app.Dialog;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.GameInfo;
import cn.jj.mobile.games.mahjong.game.component.GameInfoDetail;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView.OnClickHandSelect;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles.OnClickPlayerTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTile;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView.OnPressHunLinstener;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView.OnClickResultTwoWinViewListener;
import cn.jj.mobile.games.mahjong.game.component.ResultView.OnClickResultColseBtn;
import cn.jj.mobile.games.mahjong.game.component.TingSettings;
import cn.jj.mobile.games.mahjong.game.component.TingView;
import cn.jj.mobile.games.mahjong.game.component.TrustButton;
import cn.jj.mobile.games.mahjong.game.component.UserInfo.OnClickPlayerInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail.OnClickPlayerInfoDetail;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.service.event.PlayerShowTilesEvent;
import cn.jj.mobile.games.mahjong.service.event.PlayerTiles;
import cn.jj.mobile.games.mahjong.service.event.WinDetailExEvent;
import cn.jj.mobile.games.mahjong.service.event.WinEvent;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.core.match.MatchDataProvider;
import cn.jj.service.core.match.PlayerInfo2;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.match.RoundInfo;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.http.AckParser;
import cn.jj.service.protocol.http.CpRankInMatchReq;
import java.util.ArrayList;
import java.util.List;

/**
 * The mahjong play screen. It implements the component listener interfaces so tile, result and
 * player-info views report their clicks back to it.
 */
public class Play extends PlayBase implements JJComponent.OnClick, OnClickHandSelect, OnClickPlayerTiles, OnPressHunLinstener, OnClickResultTwoWinViewListener, OnClickResultColseBtn, OnClickPlayerInfo, OnClickPlayerInfoDetail {
    IMahjongViewController m_IMahjongVC = null;
    private OtherUserTiles[] m_OtherUserTiles;
    OwnTileView            m_OwnTileView = null;

    private GameInfo       m_gameinfo  = null;

    private GameInfoDetail m_gameinfodetail        = null;
    TingView               m_TingView              = null;
    private Dialog popViewDialog  = null;

    private TingSettings   m_TingSettings          = null;
    private boolean        m_bTingViewFlag         = false;
    private TrustButton    m_btnTrust;
    private UserInfoDetail m_UserInfoDetails[];

    private Boolean        m_bDoubleActionFlag     = false;
    private Boolean        m_bDiscardActionFlag    = false;


    /**
     * The value is unboxed into a primitive field, so passing null throws NullPointerException. It
     * is stored even when the own tile view does not exist yet.
     */
    public void setCanTingViewFlag(Boolean a_bTingFlag) {
        Logger.debug("Play", "setCanTingViewFlag In a_bTingFlag= " + a_bTingFlag);
        if (m_OwnTileView != null) {
            m_OwnTileView.setShowWinTiles(a_bTingFlag);
        }
        m_bTingViewFlag = a_bTingFlag;

    }

    /**
     * The flag is forwarded to the own tile view only if that view exists, but it is always stored
     * here.
     */
    public void setDiscardActionFlag(Boolean a_bDiscardActionFlag) {
        Logger.debug("Play", "setDiscardActionFlag In a_bDiscardActionFlag= " + a_bDiscardActionFlag);
        if (m_OwnTileView != null) {
            m_OwnTileView.setDiscardActionFlag(a_bDiscardActionFlag);

        }
        m_bDiscardActionFlag = a_bDiscardActionFlag;
    }

    public void setDoubleActionFlag(Boolean a_bDoubleActionFlag) {
        Logger.debug("Play", "setDoubleActionFlag In a_bDoubleActionFlag= " + a_bDoubleActionFlag);
        this.m_bDoubleActionFlag = a_bDoubleActionFlag;
    }

    public void setPlayerRank(int prePositon, int nodecrease) {
        if (m_gameinfo != null) {
            m_gameinfo.setRanck(prePositon, nodecrease);
        }
    }

    public void showGameInfoDetail() {
        Logger.debug("Play", "===showGameInfoDetail");
        if (m_gameinfodetail != null) {

            MatchDataProvider md = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());
            if (md == null) {
                Logger.error("Play", "GameInfoDetail---initData OUT, matchdata is null, ERROR!!!");
                return;
                } else {
                    Logger.error("Play", "showGameInfoDetail---not nul");
                    String matchname = "";
                    int roundid = 0;
                    String roundtype = "";
                    String scoreType = "";
                    int scorebase = 0;
                    String rountdnote = "";
                    MatchBean mb = md.getMatchBean();
                    if (mb != null) {
                        matchname = mb.getMatchName();
                    }
                    // When MahjongData is present, its game name replaces the name from the match
                    // bean.
                    MahjongData mData = m_IMahjongVC.getMahjongData();
                    if (mData != null) {
                        matchname = mData.getGameName();
                    }

                    // Without round info, the detail view shows an id and score base of 0 and
                    // empty texts.
                    RoundInfo round = md.getRoundInfo();
                    if (round != null) {
                        roundid = round.getGameID();
                        scorebase = round.getScoreBase();
                        rountdnote = round.getRoundNote();
                        roundtype = round.getRoundTypeName();
                        scoreType = round.getScoreTypeName();
                    }

                    // The view is made visible before its fields are filled. A view that is
                    // already visible is left as it is.
                    if (!m_gameinfodetail.isVisible()) {
                        m_gameinfodetail.setVisible(true);
                    }


                    m_gameinfodetail.setMatchName(matchname);
                    m_gameinfodetail.setRoundId(roundid);
                    m_gameinfodetail.setRoundNote(rountdnote);
                    m_gameinfodetail.setScoreTypeName(scoreType);
                    m_gameinfodetail.setScoreBase(scorebase);
                    m_gameinfodetail.setRoundTypeName(roundtype);
                }
        }
    }

    public void showOtherPlayerHuView() {
        Logger.debug("Play", "showOtherPlayerHuView IN,");
        // The old views are removed before new ones are built, so repeated calls do not add
        // duplicates.
        removeOtherPlayerHuView();
        initOtherPlayerHuView();
        initOtherPlayerHuData();

    }

    public void showPlayerShowTiles(PlayerShowTilesEvent event) {
        Logger.debug("Play", "showPlayerShowTiles in");
        // The seat's hand view is rebuilt from scratch for each show-tiles event.
        removeUserHandView(event.getSeat());
        initUserHandView(event.getSeat());
    }

    public void showPlayerTiles(PlayerTiles playerTiles) {
        Logger.debug("Play", "showPlayerTiles in");
        initPlayerTiles();
    }

    public void showPopView(int a_iPopType, boolean a_bShow) {
        Logger.debug("Play", "showPopView,type=" + a_iPopType);
        if (a_bShow) {
            // Only types 10001 and 10002 open a view. Any other type is ignored when showing.
            switch (a_iPopType) {
                case 10001:
                    this.showGameSetting();
                    break;
                case 10002:
                    this.showHunDefinition();
                    break;
            }
        } else {
            // On hide, the dialog is dismissed only if it is showing. The reference is always
            // dropped so the next show creates a fresh one.
            if (popViewDialog != null && popViewDialog.isShowing()) {
                popViewDialog.dismiss();
            }
            popViewDialog = null;
        }
    }

    public void showTingView(OwnTile othetile) {
        Logger.debug("Play", "showTingView IN, ownTile=" + othetile);
        // Dialogs are removed first so the ting view is not layered over another popup.
        removeAllDialogView();
        initTingView();
        initTingViewData(othetile);
        // TingSettings is only added when initTingView produced a view. A new instance is created
        // on every call.
        if (m_TingView != null) {
            this.m_TingSettings = new TingSettings("TingSettings");
            m_TingSettings.setListen(new TingSettingsListener(this));
            m_Container.addChild(m_TingSettings);
        }

    }

    public void startDeal() {
        if (Logger.enabled) {
            Logger.debug("Play", "startDeal in");
        }
        this.recycleDiceView();
        refreshRemainTileCount();

        // Without the tile layer, views or controller there is nothing to animate. The dice view
        // and remain count are still refreshed first.
        if (m_Container == null || m_Container.getChild("TileLayer") == null || this.m_OwnTileView == null || this.m_IMahjongVC == null) {
            return;
        }

        MahjongData md = m_IMahjongVC.getMahjongData();
        if (md == null) {
            return;
        }
        // 当前全新一局，结束发牌重置
        md.setIsNeedPlayDealCards(false);
        long t = System.currentTimeMillis();
        int iPlayerCount = md.getPlayerCount();
        int banker = md.getBanker();
        int iTempSeat;
        for (int i = 0; i < iPlayerCount; i++) {
            // 由庄家的位置开始发牌
            iTempSeat = (i + banker) % iPlayerCount;
            if (this.m_OtherUserTiles != null && iTempSeat < this.m_OtherUserTiles.length) {
                if (this.m_OtherUserTiles[iTempSeat] != null) {
                    // Every seat starts the deal with 13 tiles. The banker's extra tile is added
                    // after the loop.
                    this.m_OtherUserTiles[iTempSeat].setTileNum(13);
                }
                if (i < this.m_OtherUserTiles.length && this.m_OtherUserTiles[i] != null) {
                    MahjongPlayerInfo udbi = md.getPlayerInfo(i);
                    if (udbi != null) {
                        this.m_OtherUserTiles[i].setPlayerDrawTile(udbi.getPlayerDrawTile());
                    }
                }
                // Position 1 is the own seat. Its deal animation takes a 500 ms slot, while other
                // seats take 125 ms. Example with 4 players and self as banker: starts at t,
                // t+500, t+625, t+750.
                if (m_IMahjongVC.getPositionBySeat(iTempSeat) == 1) {
                    m_OwnTileView.startDeal(t);
                    t += 500;
                    continue;
                }
                if (this.m_OtherUserTiles[iTempSeat] != null) {
                    this.m_OtherUserTiles[iTempSeat].startAnim(t);
                    t += 125;
                }
            }

        }
        // Own tiles are handed over only after every seat's animation start time is scheduled.
        this.m_OwnTileView.startGetTiles(md.getTiles());

        // 庄家多摸一张牌
        Tile drawTile = md.getDrawTile();
        // Only when the own seat is banker and a draw tile exists does the own hand get the
        // fourteenth tile. It is marked as drawn before it is added.
        if (md.getBanker() == md.getSelfSeat() && drawTile != null) {
            setDrawTileInPlay(drawTile);// 多摸一张后，标示拿到一张
            m_OwnTileView.addTile(drawTile);
        }

        MainController.getInstance().askHoldEvent(true, m_OwnTileView);

    }

    public void turnHun() {
        if (m_OwnTileView != null) {
            m_OwnTileView.setHunTile(MahjongUtil.getHun());
        }
    }


    /**
     * 更新当前牌桌玩家排位
     */
    public void updatePlayerOrder() {
        MatchDataProvider md = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());
        if (md == null) {
            return;
        }
        MatchBean mb = md.getMatchBean();
        if (mb == null) {
            return;
        }
        int prePosition = mb.getMyPosition();
        int nodecrease = mb.getLeavePlayer();
        // The rank is only updated while nodecrease is above 0 and the game info view exists.
        if (nodecrease > 0 && m_gameinfo != null) {
            // Turns the zero-based position into the displayed one. For example, a position of 2
            // is shown as 3.
            prePosition += 1;
            setPlayerRank(prePosition, nodecrease);
            if (this.m_IMahjongVC != null) {
                updateUserInfoDetail(this.m_IMahjongVC.getUserInfoDetailPos());
            }

        }

    }

    /**
     * 显示当前玩家排位
     */
    public void updateUserInfoDetail(int pos) {
        Logger.debug("Play", "updateUserInfoDetail in,pos=" + pos);
        if (pos < 0 || m_IMahjongVC == null) {
            return;
        }
        int seat = m_IMahjongVC.getSeatByPos(pos);
        Logger.debug("Play", "updateUserInfoDetail in,seat=" + seat);
        MahjongData mData = m_IMahjongVC.getMahjongData();
        if (mData == null) {
            return;
        }
        // Seat must index m_UserInfoDetails. Out-of-range seats are ignored.
        if (m_UserInfoDetails == null || seat < 0 || m_UserInfoDetails.length <= seat) {
            return;
        }
        // 组装数据
        MatchData md = MatchDataContainer.getInstance().getStartedMatch(mData.getMatchId());
        List<PlayerInfo2> listPi = null;
        int matchCount = 0;
        // With no started match, matchCount stays 0 and the rank position is left unset.
        if (md != null) {
            listPi = md.getMatchPlayers();
            matchCount = listPi.size();
        }
        MahjongPlayerInfo udbi = mData.getPlayerInfo(seat);
        if (udbi != null) {
            m_UserInfoDetails[seat].setVisible(true);
            m_UserInfoDetails[seat].setNickName(udbi.getNickName());
            m_UserInfoDetails[seat].setMatchRank(udbi.getMatchRank());
            m_UserInfoDetails[seat].setScore(udbi.getScore());
            // 设置当前玩家排名
            int userID = udbi.getUserID();
            for (int j = 0; j < matchCount; j++) {
                if (userID == listPi.get(j).getUserID()) {
                    // Place order is zero-based, so 1 is added for display. For example, a place
                    // order of 0 is shown as 1.
                    m_UserInfoDetails[seat].setPosition(listPi.get(j).getPlaceOrder() + 1);
                    break;
                }
            }
            // A rank of -1 means it has not been loaded yet, so it is requested over HTTP instead
            // of shown.
            if (udbi.getRank() == -1) {
                CpRankInMatchReq req = new CpRankInMatchReq();
                req.setUserId(udbi.getUserID());
                req.setGameId(mData.getGameId());
                Logger.debug("Play", "updateUserInfoDetail in,CPRankInMatchReq[userId:" + udbi.getUserID() + ",gameId:" + mData.getGameId() + "]" + AckParser.describe(req));
                JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), req);
            } else {
                m_UserInfoDetails[seat].setRankInMatch(udbi.getRankScore(), udbi.getRank());
            }
            // A total hand count of -1 means the technical statistics have not been loaded yet, so
            // they are requested again.
            if (udbi.getTotalhand() == -1) {
                // 重新请求技术统计数据
                MainController.getInstance().askGetTechStatistics(udbi.getUserID(), mData.getGameId());
            } else {
                m_UserInfoDetails[seat].setTechStatictisticsData(udbi.getTotalhand(), udbi.getWinhand());

            }
        }
    }

    /**
     * 显示胡牌动画
     */
    public void win(WinEvent event) {
        List<Integer> idList = new ArrayList<Integer>();
        // A pao seat of -1 marks a self-drawn win, which uses the 11-frame animation. Any other
        // seat uses the 15-frame one.
        if (event.getPaoSeat() == -1) {
            // 自摸为11帧动画
            idList.add(R.drawable.mahjong_winself_anim_step_1);
            idList.add(R.drawable.mahjong_winself_anim_step_2);
            idList.add(R.drawable.mahjong_winself_anim_step_3);
            idList.add(R.drawable.mahjong_winself_anim_step_4);
            idList.add(R.drawable.mahjong_winself_anim_step_5);
            idList.add(R.drawable.mahjong_winself_anim_step_6);
            idList.add(R.drawable.mahjong_winself_anim_step_7);
            idList.add(R.drawable.mahjong_winself_anim_step_8);
            idList.add(R.drawable.mahjong_winself_anim_step_9);
            idList.add(R.drawable.mahjong_winself_anim_step_10);
            idList.add(R.drawable.mahjong_winself_anim_step_11);
        } else {
            // 点炮为15帧动画
            idList.add(R.drawable.mahjong_win_anim_step_1);
            idList.add(R.drawable.mahjong_win_anim_step_2);
            idList.add(R.drawable.mahjong_win_anim_step_3);
            idList.add(R.drawable.mahjong_win_anim_step_4);
            idList.add(R.drawable.mahjong_win_anim_step_5);
            idList.add(R.drawable.mahjong_win_anim_step_6);
            idList.add(R.drawable.mahjong_win_anim_step_7);
            idList.add(R.drawable.mahjong_win_anim_step_8);
            idList.add(R.drawable.mahjong_win_anim_step_9);
            idList.add(R.drawable.mahjong_win_anim_step_10);
            idList.add(R.drawable.mahjong_win_anim_step_11);
            idList.add(R.drawable.mahjong_win_anim_step_12);
            idList.add(R.drawable.mahjong_win_anim_step_13);
            idList.add(R.drawable.mahjong_win_anim_step_14);
            idList.add(R.drawable.mahjong_win_anim_step_15);
        }

        if (m_IMahjongVC != null) {
            int iSeat;
            MahjongData mData = m_IMahjongVC.getMahjongData();
            if (mData == null) {
                return;
            }
            // With two winners, each WinEvent picks its own seat: while PlayersFirstWin is set the
            // first entry of getWinSeats() is used, afterwards the second. If the list is null or
            // too short, the seat from getWinSeat() is kept.
            iSeat = mData.getWinSeat();
            if (mData.isTwoWin()) {
                List<Integer> listWinSeats = mData.getWinSeats();
                Logger.debug("Play", "win in,winSeats=" + listWinSeats);
                if (listWinSeats != null) {
                    Logger.debug("Play", "win in,winSeats.size()=" + listWinSeats.size() + ",md.isPlayersFirstWin()=" + mData.isPlayersFirstWin());
                    if (mData.isPlayersFirstWin()) {
                        if (listWinSeats.size() > 0) {
                            iSeat = listWinSeats.get(0);
                        }
                    } else {
                        if (listWinSeats.size() > 1) {
                            iSeat = listWinSeats.get(1);
                        }
                    }
                }
            }
            int selfSeat = mData.getSelfSeat();
            int position = m_IMahjongVC.getPositionBySeat(iSeat);
            Logger.debug("Play", "win in,winSeat=" + iSeat + ",postion=" + position + ",selfSeat=" + selfSeat);
            displayFrameAnim(idList, 0, position, null);
            MainController.getInstance().askHoldEvent(true, m_OwnTileView);

            // 胡牌动画播放后延时处理
			MainController.getHandler().postDelayed(new WinAnimationTask(this), 1500);

            int paoSeat = event.getPaoSeat();
            int paoPosi = m_IMahjongVC.getPositionBySeat(paoSeat);
            Logger.debug("Play", "win in,paoSeat=" + paoSeat + ",paoPosi=" + paoPosi);
            boolean isSelfWin = (iSeat == selfSeat);
            disableDiscardTile();
            disableCountDownClock();
            Logger.debug("Play", "win in,isTwoWin=" + mData.isTwoWin() + ",isPlayersFirstWin=" + mData.isPlayersFirstWin() + ",isSelfWin=" + isSelfWin);
            // The hu tile and pao position are only set on the first event of a two-win hand.
            // Single wins and the second event skip this block.
            if (mData.isTwoWin() && mData.isPlayersFirstWin()) {
                if (isSelfWin) {
                    if (m_OwnTileView != null) {
                        m_OwnTileView.setHuTile(new Tile(event.getTileId()));
                        m_OwnTileView.setTwoWin(mData.isTwoWin());
                        m_OwnTileView.setPaoPos(paoPosi);
                    }
                } else {
                    if (m_OtherUserTiles != null && m_OtherUserTiles.length > iSeat) {
                        if (m_OtherUserTiles[iSeat] != null) {
                            m_OtherUserTiles[iSeat].setHuTile(new Tile(event.getTileId()));
                            m_OtherUserTiles[iSeat].setPaoPos(paoPosi);
                        }
                    }
                }
                // Clearing the flag here makes the next WinEvent of the same hand take the second
                // winner, so the hu tile is only placed for the first one.
                mData.setPlayersFirstWin(false);
            }
        }
    }

    /**
     * 显示胡牌动画结束后，弹出结算界面
     */
    public void winDetailExEventAction() {
        Logger.debug("Play", "winDetailExEventAction in");
        // Open dialogs are cleared before the result is shown so they do not stack over it.
        removeAllDialogView();
        MahjongData mData = m_IMahjongVC.getMahjongData();
        if (mData == null) {
            return;
        }
        MahjongPlayerInfo playInfo = mData.getPlayerInfo(mData.getSelfSeat());
        // Trust mode is reset only when the own player has it on and the trust button exists. If
        // the button is missing, the trust type stays unchanged.
        if (playInfo != null && playInfo.getTrustType() != 0) {
            //如果是自己开启托管模式的解除托管
            if (m_btnTrust != null) {
                m_btnTrust.setVisible(false);
                playInfo.setTrustType(0);
            }
        }
        Logger.debug("Play", "winDetailExEventAction in,isTwoWin=" + mData.isTwoWin() + ",md.isPlayersFirstWin()=" + mData.isPlayersFirstWin());
        showNormalResult();
    }

    /**
     * 两胡时直接弹出结算
     * @param event
     */
    public void winDetialEx(WinDetailExEvent event) {
        if (m_IMahjongVC != null) {
            int iSeat;
            MahjongData mData = m_IMahjongVC.getMahjongData();
            if (mData == null) {
                return;
            }
            iSeat = mData.getWinSeat();
            int selfSeat = mData.getSelfSeat();
            int position = m_IMahjongVC.getPositionBySeat(iSeat);
            Logger.debug("Play", "winDetialEx in,winSeat=" + iSeat + ",postion=" + position + ",selfSeat=" + selfSeat);
            Logger.debug("Play", "winDetialEx in,isTwoWin=" + mData.isTwoWin());
            // Only a two-win hand shows the result straight away. For a single win this event does
            // nothing here.
            if (mData.isTwoWin()) { // 如果是两胡。直接弹结算
                winDetailExEventAction();
                // Cleared after the result is shown, so a WinEvent arriving later in this hand
                // takes the second-winner branch.
                mData.setPlayersFirstWin(false);

            }
        }

    }

}
