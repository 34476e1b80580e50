package cn.jj.mobile.games.mahjong.service;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.service.event.ResultEvent;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.MahjongAckMsg;
import cn.jj.service.protocol.message.MahjongactionAckMsg;
import cn.jj.service.protocol.message.MahjongcallAckMsg;
import cn.jj.service.protocol.message.MahjongcastdiceAckMsg;
import cn.jj.service.protocol.message.MahjongchangeflowerAckMsg;
import cn.jj.service.protocol.message.MahjongchiAckMsg;
import cn.jj.service.protocol.message.MahjongdiscardtileAckMsg;
import cn.jj.service.protocol.message.MahjongdrawtileAckMsg;
import cn.jj.service.protocol.message.MahjonggangAckMsg;
import cn.jj.service.protocol.message.MahjonghunAckMsg;
import cn.jj.service.protocol.message.MahjongnotifyAckMsg;
import cn.jj.service.protocol.message.MahjongopendoorAckMsg;
import cn.jj.service.protocol.message.MahjongpengAckMsg;
import cn.jj.service.protocol.message.MahjongplaceAckMsg;
import cn.jj.service.protocol.message.MahjongresultAckMsg;
import cn.jj.service.protocol.message.MahjongscorechangeAckMsg;
import cn.jj.service.protocol.message.MahjongshuffleAckMsg;
import cn.jj.service.protocol.message.MahjongtrustplayAckMsg;
import cn.jj.service.protocol.message.MahjongwinAckMsg;
import cn.jj.service.protocol.message.MahjongwindetailexAckMsg;
import cn.jj.service.protocol.message.MahjongwindplaceAckMsg;
import cn.jj.service.protocol.message.PlayerResult;
import cn.jj.service.protocol.message.WinResult;
import cn.jj.service.protocol.sender.mahjong.MahjongMsgSender;

import java.util.TreeSet;

/**
 * Routes GB mahjong acks from the server to the handle methods inherited from MahjongController,
 * and sends this variant's requests through MahjongMsgSender.
 */
public class MahjongGBController extends MahjongController
{
    public static final java.lang.String Tag = "MahjongGBController";

    public MahjongGBController()
    {
    }

    /**
     * Only the first ack kind found in this else-if order is handled, so reordering the checks
     * changes which handler runs if a message ever carried two. A null message, a message without
     * a mahjong ack, or a null sub-ack does nothing. Only the result branch checks mahjongdata for
     * null; the wind-place branch reads seats from it directly.
     */
    @Override
    protected void handleMahjongMsg(GameMessage gamemessage, MahjongData mahjongdata)
    {
        if (gamemessage != null && gamemessage.hasMahjongAckMsg())
        {
            MahjongAckMsg mahjongAck = gamemessage.getMahjongAckMsg();
            if (mahjongAck != null)
                if (mahjongAck.hasMahjonggamebeginAckMsg())
                    handleMahjonggamebeginAckMsg(mahjongdata);
                else
                if (mahjongAck.hasMahjongplaceAckMsg())
                {
                    MahjongplaceAckMsg placeAck = mahjongAck.getMahjongplaceAckMsg();
                    if (placeAck != null)
                        handleMahjongplaceAckMsg(mahjongdata, placeAck.getSeat(), placeAck.getPlace(), placeAck.getWind());
                } else
                if (mahjongAck.hasMahjongwindplaceAckMsg())
                {
                    MahjongwindplaceAckMsg windPlaceAck = mahjongAck.getMahjongwindplaceAckMsg();
                    if (windPlaceAck != null)
                    {
                        // Seats are taken to be 0..3 on a four-seat table; the +4 keeps the
                        // distance from the banker non-negative.
                        int selfSeat = mahjongdata.getSelfSeat();
                        int banker = mahjongdata.getBanker();
                        // seats counted from the banker, then turned the other way round the table
                        int offset;
                        if (selfSeat >= banker)
                            offset = selfSeat - banker;
                        else
                            offset = (selfSeat + 4) - banker;
                        // The distance is mirrored to 4 - offset, giving 0..3. For example, self 1
                        // and banker 3 give 1 + 4 - 3 = 2, then 4 - 2 = 2; self 2 and banker 1
                        // give 1, then 3. Self equal to banker stays 0.
                        if (offset != 0)
                            offset = 4 - offset;
                        else
                            offset = 0;
                        handleMahjongwindplaceAckMsg(mahjongdata, windPlaceAck.getWindPlaces(), offset);
                    }
                } else
                if (mahjongAck.hasMahjongshuffleAckMsg())
                {
                    MahjongshuffleAckMsg shuffleAck = mahjongAck.getMahjongshuffleAckMsg();
                    if (shuffleAck != null)
                        handleMahjongshuffleAckMsg(mahjongdata, shuffleAck.getTiles());
                } else
                if (mahjongAck.hasMahjongcastdiceAckMsg())
                {
                    MahjongcastdiceAckMsg castDiceAck = mahjongAck.getMahjongcastdiceAckMsg();
                    if (castDiceAck != null)
                        handleMahjongcastdiceAckMsg(mahjongdata, castDiceAck.getSeat(), castDiceAck.getCastType(), castDiceAck.getFirstDice(), castDiceAck.getSecondDice());
                } else
                if (mahjongAck.hasMahjongopendoorAckMsg())
                {
                    MahjongopendoorAckMsg openDoorAck = mahjongAck.getMahjongopendoorAckMsg();
                    if (openDoorAck != null)
                        handleMahjongopendoorAckMsg(mahjongdata, openDoorAck.getSeat(), openDoorAck.getTiles(), openDoorAck.getTileCount(), openDoorAck.getDoorIndex(), openDoorAck.getDoorSeat());
                } else
                if (mahjongAck.hasMahjonghunAckMsg())
                {
                    MahjonghunAckMsg hunAck = mahjongAck.getMahjonghunAckMsg();
                    if (hunAck != null)
                        handleMahjonghunAckMsg(mahjongdata, hunAck.getSeat(), hunAck.getShownTile(), hunAck.getHunTile(), hunAck.getHunTiles(), hunAck.getWallIndex());
                } else
                if (mahjongAck.hasMahjongnotifyAckMsg())
                {
                    MahjongnotifyAckMsg notifyAck = mahjongAck.getMahjongnotifyAckMsg();
                    if (notifyAck != null)
                        handleMahjongnotifyAckMsg(mahjongdata, notifyAck.getSeat(), notifyAck.getRequestId(), notifyAck.getTimeout());
                } else
                if (mahjongAck.hasMahjongactionAckMsg())
                {
                    MahjongactionAckMsg actionAck = mahjongAck.getMahjongactionAckMsg();
                    if (actionAck != null)
                        handleMahjongactionAckMsg(mahjongdata, actionAck);
                } else
                if (mahjongAck.hasMahjongchangeflowerAckMsg())
                {
                    MahjongchangeflowerAckMsg changeFlowerAck = mahjongAck.getMahjongchangeflowerAckMsg();
                    if (changeFlowerAck != null)
                        handleMahjongchangeflowerAckMsg(mahjongdata, changeFlowerAck.getSeat(), changeFlowerAck.getFlowerTile(), changeFlowerAck.getNewTile());
                } else
                if (mahjongAck.hasMahjongtrustplayAckMsg())
                {
                    MahjongtrustplayAckMsg trustPlayAck = mahjongAck.getMahjongtrustplayAckMsg();
                    if (trustPlayAck != null)
                        handleMahjongtrustplayAckMsg(mahjongdata, trustPlayAck.getSeat(), trustPlayAck.getTrustType());
                } else
                if (mahjongAck.hasMahjongscorechangeAckMsg())
                {
                    MahjongscorechangeAckMsg scoreChangeAck = mahjongAck.getMahjongscorechangeAckMsg();
                    if (scoreChangeAck != null)
                        handleMahjongscorechangeAckMsg(scoreChangeAck.getScores());
                } else
                if (mahjongAck.hasMahjongdrawtileAckMsg())
                {
                    MahjongdrawtileAckMsg drawTileAck = mahjongAck.getMahjongdrawtileAckMsg();
                    if (drawTileAck != null)
                        handleMahjongdrawtileAckMsg(mahjongdata, drawTileAck.getSeat(), drawTileAck.getTileId(), drawTileAck.getDrawType());
                } else
                if (mahjongAck.hasMahjongdiscardtileAckMsg())
                {
                    MahjongdiscardtileAckMsg discardTileAck = mahjongAck.getMahjongdiscardtileAckMsg();
                    if (discardTileAck != null)
                        handleMahjongdiscardtileAckMsg(mahjongdata, discardTileAck.getSeat(), discardTileAck.getRequestId(), discardTileAck.getTileId(), discardTileAck.getDiscardType());
                } else
                if (mahjongAck.hasMahjongcallAckMsg())
                {
                    MahjongcallAckMsg callAck = mahjongAck.getMahjongcallAckMsg();
                    if (callAck != null)
                        handleMahjongcallAckMsg(mahjongdata, callAck.getSeat(), callAck.getRequestId(), callAck.getCanChi(), callAck.getCanPeng(), callAck.getCanGang(), callAck.getCanWin());
                } else
                if (mahjongAck.hasMahjongchiAckMsg())
                {
                    MahjongchiAckMsg chiAck = mahjongAck.getMahjongchiAckMsg();
                    if (chiAck != null)
                        handleMahjongchiAckMsg(mahjongdata, chiAck.getSeat(), chiAck.getTileId(), chiAck.getChiTiles());
                } else
                if (mahjongAck.hasMahjongpengAckMsg())
                {
                    MahjongpengAckMsg pengAck = mahjongAck.getMahjongpengAckMsg();
                    if (pengAck != null)
                        handleMahjongpengAckMsg(mahjongdata, pengAck.getSeat(), pengAck.getTileId(), pengAck.getPengTiles());
                } else
                if (mahjongAck.hasMahjonggangAckMsg())
                {
                    MahjonggangAckMsg gangAck = mahjongAck.getMahjonggangAckMsg();
                    if (gangAck != null)
                        handleMahjonggangAckMsg(mahjongdata, gangAck.getSeat(), gangAck.getTileId(), gangAck.getGangType(), gangAck.getGangTiles());
                } else
                if (mahjongAck.hasMahjongwinAckMsg())
                {
                    MahjongwinAckMsg winAck = mahjongAck.getMahjongwinAckMsg();
                    if (winAck != null)
                        handleMahjongwinAckMsg(mahjongdata, winAck.getWinType(), winAck.getWinTile(), winAck.getPaySeat(), winAck.getWinSeat(), winAck.getFanCount());
                } else
                if (mahjongAck.hasMahjongwindetailexAckMsg())
                {
                    Logger.debug("MahjongGBController", "hasMahjongwindetailexAckMsg in");
                    MahjongwindetailexAckMsg winDetailAck = mahjongAck.getMahjongwindetailexAckMsg();
                    if (winDetailAck != null)
                        handleMahjongwindetailexAckMsg(mahjongdata, winDetailAck.getSeat(), winDetailAck.getFanCount(), winDetailAck.getFanTypes(), winDetailAck.getScore());
                } else
                if (mahjongAck.hasMahjongresultAckMsg())
                {
                    Logger.debug("MahjongGBController", "hasMahjongresultAckMsg in");
                    MahjongresultAckMsg resultAck = mahjongAck.getMahjongresultAckMsg();
                    // Nothing from the result is stored when mahjongdata is null, and no
                    // ResultEvent is raised.
                    if (resultAck != null && mahjongdata != null)
                    {
                        mahjongdata.setWinInfo(resultAck.getWinCount());
                        java.util.List list = resultAck.getPlayerResultList();
                        // The TreeSet keeps distinct scores in ascending order, so equal scores
                        // share one entry and tied seats get the same rank.
                        java.util.TreeSet treeset = new TreeSet();
                        int myScore = 0;
                        if (list != null)
                        {
                            // The list index is used as the seat, so the server's player results
                            // must come in seat order. A null list leaves the set empty, myScore
                            // at 0 and the rank at -1.
                            for (int seat = 0; seat < list.size(); seat++)
                            {
                                mahjongdata.setResult(seat, (PlayerResult)list.get(seat));
                                MahjongPlayerInfo mahjongplayerinfo = mahjongdata.getPlayerInfo(seat);
                                if (mahjongplayerinfo != null)
                                {
                                    int score = mahjongplayerinfo.getScore();
                                    treeset.add(java.lang.Integer.valueOf(score));
                                    // myScore stays 0 when the self seat has no player info or
                                    // lies beyond the list.
                                    if (seat == mahjongdata.getSelfSeat())
                                        myScore = score;
                                }
                            }

                        }
                        // table rank from the place of the own score among the ascending scores
                        int tableRank = -1;
                        // Rank is the player count minus the own score's ascending position. With
                        // scores -5, 10, 20, 30 on four seats and myScore 20, the index is 2, so
                        // the rank is 4 - 2 = 2; the highest score gets rank 1. If myScore is not
                        // in the set, the rank stays -1.
                        java.util.Iterator iterator = treeset.iterator();
                        int index = 0;
                        do
                        {
                            if (!iterator.hasNext())
                                break;
                            int value = ((java.lang.Integer)iterator.next()).intValue();
                            if (value == myScore)
                            {
                                tableRank = mahjongdata.getPlayerCount() - index;
                                break;
                            }
                            index++;
                        } while (true);
                        // Rank and score reach the match bean only when a started match with this
                        // id and a bean exist; otherwise they are dropped.
                        MatchData matchdata = MatchDataContainer.getInstance().getStartedMatch(mahjongdata.getMatchId());
                        if (matchdata != null)
                        {
                            MatchBean matchbean = matchdata.getMatchBean();
                            if (matchbean != null)
                            {
                                matchbean.setTableRank(tableRank);
                                matchbean.setMyScore(myScore);
                            }
                        }
                        mahjongdata.setResultTime(resultAck.getResultTime());
                        if (resultAck.getWinCount() != 0)
                        {
                            java.util.List list1 = resultAck.getWinInfoList();
                            if (list1 != null)
                            {
                                // Indexing follows getWinCount(), not the list size, so the
                                // win-info list must hold at least that many entries or get()
                                // throws.
                                for (int i = 0; i < resultAck.getWinCount(); i++)
                                    mahjongdata.setResultWinInfo(i, (WinResult)list1.get(i));

                            }
                        }
                        // ResultEvent is raised only when getHistoryMsg() is false; history
                        // messages still fill the result data but stay silent.
                        if (!mahjongdata.getHistoryMsg())
                            MainController.getInstance().onEvent(new ResultEvent());
                    }
                }
        }
    }

    @Override
    protected void sendChangeFlower(int matchId, int seat, int requestId, int tileId)
    {
        Logger.debug("MahjongGBController", "sendOpenDoor in,a_nMatchId=" + matchId + ",a_nSeat=" + seat + ",a_nRequestid=" + requestId + ",a_nTileid=" + tileId);
        MahjongMsgSender.sendChangeFlowerReq(matchId, seat, requestId, tileId);
    }

    @Override
    protected void sendDiscardTile(int matchId, int seat, int requestId, int tileId)
    {
        MahjongMsgSender.sendDiscardTileReq(matchId, seat, requestId, tileId, false);
    }

    @Override
    protected void sendGangReq(int matchId, int seat, int requestId, int tileId, int gangType, java.util.List list)
    {
        MahjongMsgSender.sendGangReq(matchId, seat, requestId, tileId, gangType, list);
    }

    @Override
    protected void sendOpenDoor(int matchId, int seat)
    {
        Logger.debug("MahjongGBController", "sendOpenDoor in,a_nMatchId=" + matchId + ",a_nSeat=" + seat);
        MahjongMsgSender.sendOpenDoorReq(matchId, seat);
    }

    @Override
    protected void sendRequestReq(int matchId, int seat, int requestId, int giveUpRequestType)
    {
        Logger.debug("MahjongGBController", "sendOpenDoor in,a_nMatchId=" + matchId + ",a_nSeat=" + seat + ",a_nRequestid=" + requestId + ",a_nGiveuprequesttype=" + giveUpRequestType);
        MahjongMsgSender.sendRequestReq(matchId, seat, requestId, giveUpRequestType);
    }
}
