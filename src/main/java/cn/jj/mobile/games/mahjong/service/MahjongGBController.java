/*
 * Takes each incoming game message and, when it carries a mahjong ack, unpacks only the first
 * sub-message found in a fixed order. The fields go to the inherited handle method along with the
 * shared MahjongData. Wind-place acks first get a seat offset worked out from the player's own
 * seat and the banker. Result acks are handled inline: results are stored per seat, the player's
 * table rank is derived from the distinct scores and written to the started match's MatchBean, win
 * infos are stored, and a ResultEvent is raised unless history is being replayed. The send
 * overrides pass outgoing requests to the static MahjongRequest methods.
 */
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
import cn.jj.service.protocol.message.MahjongActionAckMsg;
import cn.jj.service.protocol.message.MahjongCallAckMsg;
import cn.jj.service.protocol.message.MahjongCastDiceAckMsg;
import cn.jj.service.protocol.message.MahjongChangeFlowerAckMsg;
import cn.jj.service.protocol.message.MahjongChiAckMsg;
import cn.jj.service.protocol.message.MahjongDiscardTileAckMsg;
import cn.jj.service.protocol.message.MahjongDrawTileAckMsg;
import cn.jj.service.protocol.message.MahjongGangAckMsg;
import cn.jj.service.protocol.message.MahjongHunAckMsg;
import cn.jj.service.protocol.message.MahjongNotifyAckMsg;
import cn.jj.service.protocol.message.MahjongOpenDoorAckMsg;
import cn.jj.service.protocol.message.MahjongPengAckMsg;
import cn.jj.service.protocol.message.MahjongPlaceAckMsg;
import cn.jj.service.protocol.message.MahjongResultAckMsg;
import cn.jj.service.protocol.message.MahjongScoreChangeAckMsg;
import cn.jj.service.protocol.message.MahjongShuffleAckMsg;
import cn.jj.service.protocol.message.MahjongTrustPlayAckMsg;
import cn.jj.service.protocol.message.MahjongWinAckMsg;
import cn.jj.service.protocol.message.MahjongWinDetailExAckMsg;
import cn.jj.service.protocol.message.MahjongWindPlaceAckMsg;
import cn.jj.service.protocol.message.MahjongPlayerResult;
import cn.jj.service.protocol.message.MahjongResultWinInfo;
import cn.jj.service.protocol.request.mahjong.MahjongRequest;

import java.util.TreeSet;

/**
 * Routes GB mahjong acks from the server to the handle methods inherited from MahjongController,
 * and sends this variant's requests through MahjongRequest.
 */
public class MahjongGBController extends MahjongController
{
    public static final java.lang.String Tag = "MahjongGBController";

    public MahjongGBController()
    {
    }

    @Override
    protected void handleMahjongMsg(GameMessage gamemessage, MahjongData mahjongdata)
    {
        // A null message, or one without a mahjong ack, is ignored without any handling.
        if (gamemessage != null && gamemessage.hasMahjongAckMsg())
        {
            MahjongAckMsg mahjongAck = gamemessage.getMahjongAckMsg();
            // The else-if chain makes order matter: if an ack carried two sub-messages, only the
            // one tested earlier here would be handled.
            if (mahjongAck != null)
                if (mahjongAck.hasGameBeginAckMsg())
                    handleMahjonggamebeginAckMsg(mahjongdata);
                else
                if (mahjongAck.hasPlaceAckMsg())
                {
                    MahjongPlaceAckMsg placeAck = mahjongAck.getPlaceAckMsg();
                    if (placeAck != null)
                        handleMahjongplaceAckMsg(mahjongdata, placeAck.getSeatList(), placeAck.getBanker(), placeAck.getRules());
                } else
                if (mahjongAck.hasWindPlaceAckMsg())
                {
                    MahjongWindPlaceAckMsg windPlaceAck = mahjongAck.getWindPlaceAckMsg();
                    if (windPlaceAck != null)
                    {
                        int selfSeat = mahjongdata.getSelfSeat();
                        int banker = mahjongdata.getBanker();
                        // seats counted from the banker, then turned the other way round the table
                        int offset;
                        // Example: selfSeat 1 and banker 3 give 1 + 4 - 3 = 2, which the next step
                        // turns into 4 - 2 = 2; selfSeat 2 and banker 1 give 1, turned into 3.
                        if (selfSeat >= banker)
                            offset = selfSeat - banker;
                        else
                            offset = (selfSeat + 4) - banker;
                        // Zero is kept as zero, since 4 - 0 would give 4, outside the 0 to 3 range
                        // the other seats map into.
                        if (offset != 0)
                            offset = 4 - offset;
                        else
                            offset = 0;
                        handleMahjongwindplaceAckMsg(mahjongdata, windPlaceAck.getPlace(), offset);
                    }
                } else
                if (mahjongAck.hasShuffleAckMsg())
                {
                    MahjongShuffleAckMsg shuffleAck = mahjongAck.getShuffleAckMsg();
                    if (shuffleAck != null)
                        handleMahjongshuffleAckMsg(mahjongdata, shuffleAck.getTileCount());
                } else
                if (mahjongAck.hasCastDiceAckMsg())
                {
                    MahjongCastDiceAckMsg castDiceAck = mahjongAck.getCastDiceAckMsg();
                    if (castDiceAck != null)
                        handleMahjongcastdiceAckMsg(mahjongdata, castDiceAck.getSeat(), castDiceAck.getType(), castDiceAck.getCount(), castDiceAck.getValueList());
                } else
                if (mahjongAck.hasOpenDoorAckMsg())
                {
                    MahjongOpenDoorAckMsg openDoorAck = mahjongAck.getOpenDoorAckMsg();
                    if (openDoorAck != null)
                        handleMahjongopendoorAckMsg(mahjongdata, openDoorAck.getSeat(), openDoorAck.getBanker(), openDoorAck.getDiceValue(), openDoorAck.getTileList(), openDoorAck.getTileCount());
                } else
                if (mahjongAck.hasHunAckMsg())
                {
                    MahjongHunAckMsg hunAck = mahjongAck.getHunAckMsg();
                    if (hunAck != null)
                        handleMahjonghunAckMsg(mahjongdata, hunAck.getTurnTile(), hunAck.getOffset(), hunAck.getTile(), hunAck.getHunCount(), hunAck.getHunTileList());
                } else
                if (mahjongAck.hasNotifyAckMsg())
                {
                    MahjongNotifyAckMsg notifyAck = mahjongAck.getNotifyAckMsg();
                    if (notifyAck != null)
                        handleMahjongnotifyAckMsg(mahjongdata, notifyAck.getType(), notifyAck.getNotify(), notifyAck.getValue());
                } else
                if (mahjongAck.hasActionAckMsg())
                {
                    MahjongActionAckMsg actionAck = mahjongAck.getActionAckMsg();
                    if (actionAck != null)
                        handleMahjongactionAckMsg(mahjongdata, actionAck);
                } else
                if (mahjongAck.hasChangeFlowerAckMsg())
                {
                    MahjongChangeFlowerAckMsg changeFlowerAck = mahjongAck.getChangeFlowerAckMsg();
                    if (changeFlowerAck != null)
                        handleMahjongchangeflowerAckMsg(mahjongdata, changeFlowerAck.getSeat(), changeFlowerAck.getFlowerTile(), changeFlowerAck.getNewTile());
                } else
                if (mahjongAck.hasTrustPlayAckMsg())
                {
                    MahjongTrustPlayAckMsg trustPlayAck = mahjongAck.getTrustPlayAckMsg();
                    if (trustPlayAck != null)
                        handleMahjongtrustplayAckMsg(mahjongdata, trustPlayAck.getSeat(), trustPlayAck.getTrustType());
                } else
                if (mahjongAck.hasScoreChangeAckMsg())
                {
                    MahjongScoreChangeAckMsg scoreChangeAck = mahjongAck.getScoreChangeAckMsg();
                    if (scoreChangeAck != null)
                        handleMahjongscorechangeAckMsg(scoreChangeAck.getScoreList());
                } else
                if (mahjongAck.hasDrawTileAckMsg())
                {
                    MahjongDrawTileAckMsg drawTileAck = mahjongAck.getDrawTileAckMsg();
                    if (drawTileAck != null)
                        handleMahjongdrawtileAckMsg(mahjongdata, drawTileAck.getSeat(), drawTileAck.getDrawType(), drawTileAck.getTile());
                } else
                if (mahjongAck.hasDiscardTileAckMsg())
                {
                    MahjongDiscardTileAckMsg discardTileAck = mahjongAck.getDiscardTileAckMsg();
                    if (discardTileAck != null)
                        handleMahjongdiscardtileAckMsg(mahjongdata, discardTileAck.getSeat(), discardTileAck.getTile(), discardTileAck.getRequestId(), discardTileAck.getCanEat());
                } else
                if (mahjongAck.hasCallAckMsg())
                {
                    MahjongCallAckMsg callAck = mahjongAck.getCallAckMsg();
                    if (callAck != null)
                        handleMahjongcallAckMsg(mahjongdata, callAck.getSeat(), callAck.getTile(), callAck.getWinSelf(), callAck.getAutoGang(), callAck.getCallType(), callAck.getHide());
                } else
                if (mahjongAck.hasChiAckMsg())
                {
                    MahjongChiAckMsg chiAck = mahjongAck.getChiAckMsg();
                    if (chiAck != null)
                        handleMahjongchiAckMsg(mahjongdata, chiAck.getSeat(), chiAck.getTile(), chiAck.getTileIdList());
                } else
                if (mahjongAck.hasPengAckMsg())
                {
                    MahjongPengAckMsg pengAck = mahjongAck.getPengAckMsg();
                    if (pengAck != null)
                        handleMahjongpengAckMsg(mahjongdata, pengAck.getSeat(), pengAck.getTile(), pengAck.getTileIdList());
                } else
                if (mahjongAck.hasGangAckMsg())
                {
                    MahjongGangAckMsg gangAck = mahjongAck.getGangAckMsg();
                    if (gangAck != null)
                        handleMahjonggangAckMsg(mahjongdata, gangAck.getSeat(), gangAck.getTile(), gangAck.getGangType(), gangAck.getTileIdList());
                } else
                if (mahjongAck.hasWinAckMsg())
                {
                    MahjongWinAckMsg winAck = mahjongAck.getWinAckMsg();
                    if (winAck != null)
                        handleMahjongwinAckMsg(mahjongdata, winAck.getPaoSeat(), winAck.getPaoTile(), winAck.getWinCount(), winAck.getWinSeatList(), winAck.getWinModeList());
                } else
                if (mahjongAck.hasWinDetailExAckMsg())
                {
                    Logger.debug("MahjongGBController", "hasMahjongwindetailexAckMsg in");
                    MahjongWinDetailExAckMsg winDetailAck = mahjongAck.getWinDetailExAckMsg();
                    if (winDetailAck != null)
                        handleMahjongwindetailexAckMsg(mahjongdata, winDetailAck.getWinSeat(), winDetailAck.getPaoSeat(), winDetailAck.getWinTile(), winDetailAck.getWinInfo());
                } else
                if (mahjongAck.hasResultAckMsg())
                {
                    Logger.debug("MahjongGBController", "hasMahjongresultAckMsg in");
                    MahjongResultAckMsg resultAck = mahjongAck.getResultAckMsg();
                    if (resultAck != null && mahjongdata != null)
                    {
                        // The win count is stored first, and the same count later bounds how many
                        // win infos are copied.
                        mahjongdata.setWinInfo(resultAck.getWinCount());
                        java.util.List list = resultAck.getPlayerResultList();
                        // A TreeSet keeps each score once and in ascending order, so tied seats
                        // share one entry and one rank.
                        java.util.TreeSet treeset = new TreeSet();
                        int myScore = 0;
                        if (list != null)
                        {
                            // The list position is taken as the seat number, so the server's order
                            // of player results must match the seats.
                            for (int seat = 0; seat < list.size(); seat++)
                            {
                                mahjongdata.setResult(seat, (MahjongPlayerResult)list.get(seat));
                                MahjongPlayerInfo mahjongplayerinfo = mahjongdata.getPlayerInfo(seat);
                                // A seat without player info adds no score; if the player's own
                                // seat has none, myScore stays 0 and a rank is found only when
                                // some seat scored 0.
                                if (mahjongplayerinfo != null)
                                {
                                    int score = mahjongplayerinfo.getScore();
                                    treeset.add(java.lang.Integer.valueOf(score));
                                    if (seat == mahjongdata.getSelfSeat())
                                        myScore = score;
                                }
                            }

                        }
                        // table rank from the place of the own score among the ascending scores
                        int tableRank = -1;
                        // Rank is the count of distinct scores minus the own score's ascending
                        // position. With scores -5, 10, 20, 30 on four seats and myScore 20, the
                        // index is 2, so the rank is 4 - 2 = 2; the highest score gets rank 1, also
                        // when the others tie. If myScore is not in the set, the rank stays -1.
                        java.util.Iterator iterator = treeset.iterator();
                        int index = 0;
                        do
                        {
                            if (!iterator.hasNext())
                                break;
                            int value = ((java.lang.Integer)iterator.next()).intValue();
                            if (value == myScore)
                            {
                                tableRank = treeset.size() - index;
                                break;
                            }
                            index++;
                        } while (true);
                        // Rank and score are saved only when the match is among the started
                        // matches; otherwise they are computed and dropped.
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
                        // With a win count of 0, no win info is copied, even if the list holds
                        // entries.
                        if (resultAck.getWinCount() != 0)
                        {
                            java.util.List list1 = resultAck.getWinInfoList();
                            if (list1 != null)
                            {
                                // Copies entries 0 to winCount - 1; with a win count of 2, indices
                                // 0 and 1 are stored.
                                for (int i = 0; i < resultAck.getWinCount(); i++)
                                    mahjongdata.setResultWinInfo(i, (MahjongResultWinInfo)list1.get(i));

                            }
                        }
                        // Replayed history messages update the data without raising ResultEvent,
                        // so the result is not announced again.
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
        // Passes the match, seat, request and flower tile ID straight through to the change-flower
        // request.
        MahjongRequest.sendChangeFlowerReq(matchId, seat, requestId, tileId);
    }

    @Override
    protected void sendDiscardTile(int matchId, int seat, int requestId, int tileId)
    {
        // Discards go out with false as the last argument to sendDiscardTileReq, whatever the
        // caller wants.
        MahjongRequest.sendDiscardTileReq(matchId, seat, requestId, tileId, false);
    }

    @Override
    protected void sendGangReq(int matchId, int seat, int requestId, int tileId, int gangType, java.util.List list)
    {
        // The list of tile IDs is passed on unchanged along with the gang type.
        MahjongRequest.sendGangReq(matchId, seat, requestId, tileId, gangType, list);
    }

    @Override
    protected void sendOpenDoor(int matchId, int seat)
    {
        Logger.debug("MahjongGBController", "sendOpenDoor in,a_nMatchId=" + matchId + ",a_nSeat=" + seat);
        // The open-door request needs only the match and the seat.
        MahjongRequest.sendOpenDoorReq(matchId, seat);
    }

    @Override
    protected void sendRequestReq(int matchId, int seat, int requestId, int giveUpRequestType)
    {
        Logger.debug("MahjongGBController", "sendOpenDoor in,a_nMatchId=" + matchId + ",a_nSeat=" + seat + ",a_nRequestid=" + requestId + ",a_nGiveuprequesttype=" + giveUpRequestType);
        // The give-up request type is forwarded as is, together with the request ID it answers.
        MahjongRequest.sendRequestReq(matchId, seat, requestId, giveUpRequestType);
    }
}
