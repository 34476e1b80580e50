/*
 * Routes each incoming GameMessage to the part of the client that consumes it. handleMsg checks
 * which ack the message carries. Lobby, match, tourney, HTTP, config, table-list, match-view and
 * Hbase acks each go to their own handler, and anything else goes to the per-game controller map.
 * The handlers turn protocol acks into state held in shared singletons such as MatchDataContainer,
 * LobbyTourneyData, RoarData and MatchTableData, then announce the change through MainController,
 * mostly via dispatchEvent and, for the signup lists, by posting a TransferEventRunnable. Match
 * acks need the match to have been registered as started first, which the start-client ack in
 * handleLobbyMsg does, and game messages reach a game only once the controller map has been set.
 */
package cn.jj.mobile.common.controller;

import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.data.TopicData;
import cn.jj.mobile.common.games.util.HonorDataXMLUtil;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.viewstack.ViewStack;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.db.AccountStatementContainer;
import cn.jj.service.data.lobby.DynamicTimeMatchManager;
import cn.jj.service.data.lobby.LobbyData;
import cn.jj.service.data.lobby.MatchPointManager;
import cn.jj.service.data.match.GameCountAwardInfoItem;
import cn.jj.service.data.match.GameCountAwardInfoRuler;
import cn.jj.service.data.match.IslandData;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.match.RoundInfo;
import cn.jj.service.data.matchtable.MatchTableData;
import cn.jj.service.data.model.AccountStatementData;
import cn.jj.service.data.model.CVAwardItem;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.MatchTableInfo;
import cn.jj.service.data.model.MatchTableItem;
import cn.jj.service.data.model.MatchTablePlayerItem;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.RoarGroupInfoBean;
import cn.jj.service.data.model.RoarGroupMemberInfoBean;
import cn.jj.service.data.model.RoarGroupMemberPageInfo;
import cn.jj.service.data.model.RoarGroupPageInfo;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarNewsCatagoryBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.RoarReplyInfoBean;
import cn.jj.service.data.model.SignupedMatchBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.state.MatchState;
import cn.jj.service.events.JJEvent;
import cn.jj.service.events.game.GameNetBreakEvent;
import cn.jj.service.events.game.GameNetResumeEvent;
import cn.jj.service.events.lobby.AnonymousBrowseEvent;
import cn.jj.service.events.lobby.GetAccountStatementEvent;
import cn.jj.service.events.lobby.GetHeadImgEvent;
import cn.jj.service.events.lobby.GetMoreGameEvent;
import cn.jj.service.events.lobby.MatchTableInfoChangeEvent;
import cn.jj.service.events.lobby.MatchTablePlayerInfoChangeEvent;
import cn.jj.service.events.lobby.PlayerAmountChangeEvent;
import cn.jj.service.events.lobby.ProductInfoChangedEvent;
import cn.jj.service.events.lobby.RankInMatchEvent;
import cn.jj.service.events.lobby.RoarApplyGroupEvent;
import cn.jj.service.events.lobby.RoarDeleteEvent;
import cn.jj.service.events.lobby.RoarFeedBackEvent;
import cn.jj.service.events.lobby.RoarGetUserInfoEvent;
import cn.jj.service.events.lobby.RoarGroupChangeInfoEvent;
import cn.jj.service.events.lobby.RoarGroupCommonEvent;
import cn.jj.service.events.lobby.RoarGroupDetailInfoEvent;
import cn.jj.service.events.lobby.RoarGroupMemberChangeInfoEvent;
import cn.jj.service.events.lobby.RoarInfoChangedEvent;
import cn.jj.service.events.lobby.SignoutResultEvent;
import cn.jj.service.events.lobby.SignupResultEvent;
import cn.jj.service.events.lobby.StartGameEvent;
import cn.jj.service.events.lobby.TechStatisticsEvent;
import cn.jj.service.events.match.AddHematinicResultEvent;
import cn.jj.service.events.match.BaseRaiseTimeEvent;
import cn.jj.service.events.match.CloseMatchEvent;
import cn.jj.service.events.match.ContinueResultEvent;
import cn.jj.service.events.match.GameCVAwardEvent;
import cn.jj.service.events.match.GameCVAwardInfoEvent;
import cn.jj.service.events.match.GameReliveEvent;
import cn.jj.service.events.match.IslandRestEvent;
import cn.jj.service.events.match.MatchAwardEvent;
import cn.jj.service.events.match.MatchViewEvent;
import cn.jj.service.events.match.NotifyGuestRegisterEvent;
import cn.jj.service.events.match.PlayerInfoEvent;
import cn.jj.service.events.match.PlayerOrderChangedEvent;
import cn.jj.service.events.match.PlayerPositionChangedEvent;
import cn.jj.service.events.match.PlayerReliveEvent;
import cn.jj.service.events.match.RoundInfoChangedEvent;
import cn.jj.service.events.match.StageBontResultEvent;
import cn.jj.service.events.match.StagePlayerOrderAckEvent;
import cn.jj.service.events.match.TipMessageEvent;
import cn.jj.service.protocol.ErrorCodeUtil;
import cn.jj.service.protocol.hbase.HbaseAckBase;
import cn.jj.service.protocol.hbase.HbaseAckParser;
import cn.jj.service.protocol.hbase.HbaseTechStatisticsAck;
import cn.jj.service.protocol.http.RoarGroupMemberAck;
import cn.jj.service.protocol.http.RoarGroupMemberItem;
import cn.jj.service.protocol.http.RoarSearchAck;
import cn.jj.service.protocol.http.RoarSearchItem;
import cn.jj.service.protocol.http.RoarUserInfoAck;
import cn.jj.service.protocol.http.RoarUserInfoItem;
import cn.jj.service.protocol.http.RoarGroupCommonAck;
import cn.jj.service.protocol.http.AckParser;
import cn.jj.service.protocol.http.RoarAckBase;
import cn.jj.service.protocol.http.RoarApplyGroupAck;
import cn.jj.service.protocol.http.RoarDeleteAck;
import cn.jj.service.protocol.http.RoarFeedbackAck;
import cn.jj.service.protocol.http.RoarAck;
import cn.jj.service.protocol.http.RoarItem;
import cn.jj.service.protocol.http.RoarGroupDetailAck;
import cn.jj.service.protocol.http.RoarGroupDetailItem;
import cn.jj.service.protocol.http.RoarGroupInfoAck;
import cn.jj.service.protocol.http.RoarGroupInfoItem;
import cn.jj.service.protocol.http.RankAck;
import cn.jj.service.protocol.http.MoreGameAck;
import cn.jj.service.protocol.http.TopicAck;
import cn.jj.service.protocol.http.HeadImgAck;
import cn.jj.service.protocol.message.AddGamePlayerAck;
import cn.jj.service.protocol.message.HbaseAckMsg;
import cn.jj.service.protocol.message.HbaseCommonAck;
import cn.jj.service.protocol.message.CommonAckMsg;
import cn.jj.service.protocol.message.AccountStatementAck;
import cn.jj.service.protocol.message.HttpAckMsg;
import cn.jj.service.protocol.message.FixTourneyListMsg;
import cn.jj.service.protocol.message.MatchPointSignupAck;
import cn.jj.service.protocol.message.LobbyAckMsg;
import cn.jj.service.protocol.message.StartClientAck;
import cn.jj.service.protocol.message.TourneySignupAck;
import cn.jj.service.protocol.message.TourneySignoutAck;
import cn.jj.service.protocol.message.EnterMatchAck;
import cn.jj.service.protocol.message.EnterRoundAck;
import cn.jj.service.protocol.message.GameCVAwardAck;
import cn.jj.service.protocol.message.GameCVAwardInfoAck;
import cn.jj.service.protocol.message.HematinicAck;
import cn.jj.service.protocol.message.LockdownAck;
import cn.jj.service.protocol.message.MatchAckMsg;
import cn.jj.service.protocol.message.NetBreakAck;
import cn.jj.service.protocol.message.NetResumeAck;
import cn.jj.service.protocol.message.NotifyGuestRegisterAck;
import cn.jj.service.protocol.message.StageBoutPlayerItem;
import cn.jj.service.protocol.message.MatchAwardAck;
import cn.jj.service.protocol.message.MatchPlayerInfoAck;
import cn.jj.service.protocol.message.StagePositionAck;
import cn.jj.service.protocol.message.RoundRulerInfoAck;
import cn.jj.service.protocol.message.UserPlaceOrderAck;
import cn.jj.service.protocol.message.ReliveCostAck;
import cn.jj.service.protocol.message.IslandRestAck;
import cn.jj.service.protocol.message.RoundPlayerOrderAck;
import cn.jj.service.protocol.message.RulerInfoAck;
import cn.jj.service.protocol.message.ScoreBaseRaiseAck;
import cn.jj.service.protocol.message.StageBoutResultAck;
import cn.jj.service.protocol.message.StagePlayerOrderAck;
import cn.jj.service.protocol.message.TipMsgAck;
import cn.jj.service.protocol.message.TableListAck;
import cn.jj.service.protocol.message.TablePlayersAck;
import cn.jj.service.protocol.message.MatchTableAckMsg;
import cn.jj.service.protocol.message.TableItemAck;
import cn.jj.service.protocol.message.TablePlayerAck;
import cn.jj.service.protocol.message.ViewUpdateItem;
import cn.jj.service.protocol.message.ServiceTimeAck;
import cn.jj.service.protocol.message.ViewUpdateAck;
import cn.jj.service.protocol.message.MatchViewAckMsg;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.SignupDataAck;
import cn.jj.service.protocol.message.TourneyListAck;
import cn.jj.service.protocol.message.PlayerAmountAck;
import cn.jj.service.protocol.message.MatchPointInfo;
import cn.jj.service.protocol.message.TourneyAckMsg;
import cn.jj.service.protocol.message.ConfigAckMsg;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import rank.jj.mobile.view.RankActivity;

/**
 * Every member is static, so the controller map and the public flags are one shared copy for the
 * whole process, and every handler reads and writes the same singletons.
 */
public class MsgController {
    private static final String TAG = "MsgController";
    /**
     * Maps a game id to the IGameController that receives that game's messages. It is null until
     * setGameController runs or until handleLobbyMsg loads it lazily from JJUtil on the first
     * local start-client ack, and sendToGameController silently drops messages while it is null or
     * empty.
     */
    private static Map m_mapGameController = null;

    /**
     * Public static flags shared with other classes; inside this class, handleTourneyAckMsg only
     * prints receiveAmountMsg when a player-amount ack arrives.
     */
    public static boolean receiveAmountMsg = false;
    public static boolean receiveAmountMsgLord = false;
    public static boolean receiveAmountMsgMahjong = false;
    public static boolean receiveAmountMsgLordPK = false;
    public static boolean receiveAmountMsgLordHL = false;
    public static boolean receiveAmountMsgMahjongTP = false;

    /**
     * Registers matches the server reports as already signed up. Each one is stored in
     * MatchDataContainer, its product is marked signout-able, and one ProductInfoChangedEvent
     * carrying every accepted tourney id is posted. Unlike addWaitSignupedMatch, it never calls
     * askAddSignupedMatch on the service and does not skip null beans. A null list does nothing.
     */
    public static void addSignupedMatch(List list) {
        if (Logger.isDebug) {
            Logger.debug(TAG, "addSignupedMatch, list=" + list);
        }
        if (list != null) {
            ProductInfoChangedEvent event = null;
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                SignupedMatchBean bean = (SignupedMatchBean) iterator.next();
                // The ProductInfo is needed for product id, name and type, so a bean whose tourney
                // is unknown to LobbyTourneyData is ignored without any log.
                ProductInfo pi = LobbyTourneyData.getInstance().getProductInfoByTourneyId(
                        bean.getTourneyId());
                if (Logger.isDebug) {
                    Logger.debug(TAG, "addSignupedMatch, bean=" + bean + ", pi=" + pi);
                }
                if (pi != null) {
                    // A non-zero match point is treated as a start time in seconds: it is compared
                    // with askGetJJTime()/1000 and later stored as the start server time. It must
                    // also be known to MatchPointManager with status 1. Example: with a JJ time of
                    // 1000000 ms (1000 s), a match point of 999 is skipped and 1000 is kept.
                    if (bean.getMatchpoint() != 0) {
                        MatchPointInfo mp = MatchPointManager.getInstance().getMatchPoint(
                                bean.getTourneyId(), (int) bean.getMatchpoint());
                        if (mp == null) {
                            Logger.error(TAG, "addSignupedMatch, return 1");
                            continue;
                        } else if (mp.getStatus() != 1
                                || bean.getMatchpoint() < JJServiceInterface
                                        .getInstance().askGetJJTime() / 1000L) {
                            Logger.error(TAG, "addSignupedMatch, return 1");
                            continue;
                        }
                    }
                    // A positive start time earlier than the server clock in seconds means the
                    // match has already begun, so the entry is dropped. A start time of 0 is
                    // treated as unknown and kept.
                    if (bean.getMatchStartTime() > 0
                            && bean.getMatchStartTime() < JJServiceInterface
                                    .getInstance().askGetJJTime() / 1000L) {
                        Logger.error(TAG, "addSignupedMatch, return 2");
                        continue;
                    }
                    // The stored MatchBean combines the bean's tourney id and match point with the
                    // product's id, name and match type.
                    MatchBean md = new MatchBean();
                    md.setTourneyID(bean.getTourneyId());
                    md.setProductID(pi.getProductID());
                    md.setProductName(pi.getProductName());
                    md.setMatchPoint(bean.getMatchpoint());
                    // Match-point matches use the match point itself as the start server time.
                    // Other matches ask DynamicTimeMatchManager, and a result of 0 or less leaves
                    // the bean's start time at its default.
                    if (md.getMatchPoint() > 0) {
                        md.setMatchStartServerTime(bean.getMatchpoint());
                    } else {
                        long t = DynamicTimeMatchManager.getInstance()
                                .getMatchStartTime(pi.getTourneyID());
                        if (t > 0) {
                            md.setMatchStartServerTime(t);
                        }
                    }
                    md.setProductName(pi.getProductName());
                    md.setMatchType(pi.getMatchType());
                    // The bean is stored before its start time is copied into the ProductInfo, so
                    // both hold the same value. The status then switches to STATUS_SIGNOUTABLE,
                    // which lets the product offer signout.
                    MatchDataContainer.getInstance().addSignupedMatch(md);
                    pi.setMatchStartTime(md
                            .getMatchStartServerTime());
                    pi.setStatus(ProductInfo.STATUS_SIGNOUTABLE);
                    // One event collects all tourney ids of the batch. It is created lazily, so a
                    // list whose entries are all skipped fires nothing.
                    if (event == null) {
                        event = new ProductInfoChangedEvent(2);
                    }
                    event.addTourneyId(bean.getTourneyId());
                }
            }
            // Unlike the other handlers, which call dispatchEvent directly, the event is wrapped
            // in a TransferEventRunnable and posted to MainController's handler.
            if (event != null) {
                MainController.getHandler().post(
                        new TransferEventRunnable(event));
            }
        }
    }

    /**
     * Does the same filtering and bookkeeping as addSignupedMatch, with three differences. Null
     * beans are skipped, an entry with no match point is also rejected when its dynamic start time
     * has already passed, and each accepted match is reported to the service through
     * askAddSignupedMatch before it is stored locally.
     */
    public static void addWaitSignupedMatch(List list) {
        if (Logger.isDebug) {
            Logger.debug(TAG, "addWaitSignupedMatch, list=" + list);
        }
        if (list != null) {
            UserInfoBean ui = JJServiceInterface.getInstance().askGetUserInfo();
            // The user id defaults to -1 when askGetUserInfo returns null.
            int n_userId = -1;
            if(ui != null) {
                n_userId = ui.getUserID();
            }
            ProductInfoChangedEvent event = null;
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                SignupedMatchBean bean = (SignupedMatchBean) iterator.next();
                if (bean != null) {
                    ProductInfo pi = LobbyTourneyData.getInstance()
                            .getProductInfoByTourneyId(bean.getTourneyId());
                    if (Logger.isDebug) {
                        Logger.debug(TAG, "addWaitSignupedMatch, bean=" + bean + ", pi=" + pi);
                    }
                    if (pi != null) {
                        if (bean.getMatchpoint() != 0) {
                            MatchPointInfo mp = MatchPointManager.getInstance()
                                    .getMatchPoint(bean.getTourneyId(),
                                            (int) bean.getMatchpoint());
                            if (Logger.isVerbose) {
                                Logger.debug(TAG, "addWaitSignupedMatch, mp=" + mp);
                            }
                            if (mp == null) {
                                Logger.error(TAG, "addWaitSignupedMatch, return 1");
                                continue;
                            } else if (mp.getStatus() != 1
                                    || bean.getMatchpoint() < JJServiceInterface
                                            .getInstance().askGetJJTime() / 1000L) {
                                Logger.error(TAG, "addWaitSignupedMatch, return 1");
                                continue;
                            }
                        } else {
                            // For entries without a match point, the start time comes from
                            // DynamicTimeMatchManager. A value of 0 or less passes, while a
                            // positive value earlier than now in seconds rejects the entry.
                            // Example: dtt 500 with a JJ time of 600000 ms (600 s) is rejected.
                            long dtt = DynamicTimeMatchManager.getInstance()
                                    .getMatchStartTime(pi.getTourneyID());
                            if (dtt > 0 && dtt < JJServiceInterface.getInstance().askGetJJTime()/1000L) {
                                Logger.error(TAG, "addWaitSignupedMatch, return 2");

                                continue;
                            }
                        }
                        MatchBean md = new MatchBean();
                        md.setTourneyID(bean.getTourneyId());
                        md.setProductID(pi.getProductID());
                        md.setProductName(pi.getProductName());
                        md.setMatchPoint(bean.getMatchpoint());

                        if (md.getMatchPoint() > 0) {
                            md.setMatchStartServerTime(bean.getMatchpoint());
                        } else {
                            long t = DynamicTimeMatchManager.getInstance()
                                    .getMatchStartTime(pi.getTourneyID());
                            if (t > 0) {
                                md.setMatchStartServerTime(t);
                            }
                        }

                        md.setProductName(pi.getProductName());
                        md.setMatchType(pi.getMatchType());

                        // The service is told first, with the match point narrowed to int and the
                        // start server time chosen just above; the local container then records
                        // the same bean.
                        JJServiceInterface.getInstance().askAddSignupedMatch(md.getTourneyID(), md.getProductID(), (int)md.getMatchPoint(), md.getMatchStartServerTime());

                        MatchDataContainer.getInstance().addSignupedMatch(md);
                        pi.setMatchStartTime(md
                                .getMatchStartServerTime());
                        pi.setStatus(ProductInfo.STATUS_SIGNOUTABLE);
                        if (event == null) {
                            event = new ProductInfoChangedEvent(2);
                        }
                        event.addTourneyId(bean.getTourneyId());
                    }
                }
            }
            if (event != null) {
                MainController.getHandler().post(
                        new TransferEventRunnable(event));
            }
        }
    }

    /**
     * Every event built in this class except the two posted signup events goes through here,
     * straight into MainController.onEvent in the caller's context.
     */
    private static void dispatchEvent(JJEvent ev) {
        MainController.getInstance().onEvent(ev);
    }

    /**
     * Parses the result string of a common HTTP ack twice: once into a numeric message id and once
     * into a typed RoarAckBase. It then branches first on the id range and then on the concrete
     * ack type. Each branch updates the rank screen, RoarData or TopicData, or builds an event
     * from the ack, and most dispatch one event carrying success or the server's code and reason.
     */
    private static void handleCommonHttpAck(GameMessage msg, CommonAckMsg cmnMsg) {

        int ret = AckParser.parseMsgId(cmnMsg.getResult());
        RoarAckBase cp = AckParser.parse(cmnMsg.getResult());

        Logger.debug(TAG, "handleCommonHttpAck in cp=" + cp);
        Logger.debug(TAG, "handleCommonHttpAck in msgId=" + ret);

        // Message ids 1 to 45 go to the open RankActivity, if there is one, and always to
        // RankActivity's static rule handler. No type branch below is tried for them, even if the
        // parsed ack has a matching type.
        if (ret > 0 && ret < 46) {
            if (MainController.getInstance().getRankActivity() != null){
                Logger.debug(TAG, "handleCommonHttpAck in msg.getResult()="
                        + cmnMsg.getResult());
                MainController.getInstance().getRankActivity()
                        .handleRankingHttpAck(cmnMsg.getResult());
            }
            RankActivity.handleRankingRuleHttpAck(cmnMsg.getResult());
        } else if (cp instanceof RankAck) {
            //发送赛点排名通知
            RankAck ack = (RankAck) cp;
            // Only a successful rank ack produces a RankInMatchEvent; a failed one is dropped
            // without any event.
            if (ack.isSuccess()){
                RankInMatchEvent evt = new RankInMatchEvent();
                evt.setUserId(ack.getUserId());
                evt.setRank(ack.getRank());
                evt.setScore(ack.getScore());
                evt.setGameId(ack.getGameId());

                dispatchEvent(evt);
            }
        } else if (cp instanceof RoarAck) {
            Logger.debug(TAG, "handleMessage IN, PaoxiaoAckMsg, CPRoarGetAck");
            RoarAck ack = (RoarAck) cp;
            if (ack != null) {

                // The roar type decides which store is filled. Types 30 to 33 and 42 fill the
                // shared RoarReplyInfo, type 40 fills the category list of RoarPageInfo, and any
                // other type fills the post list of RoarPageInfo.
                int roarType = ack.getRoarType();
                // On failure no store is touched, but the RoarInfoChangedEvent at the end of this
                // branch still fires with the error code and reason.
                if (ack.isSuccess()) {
                    if (roarType == 30
                            || roarType == 31
                            || roarType == 33
                            || roarType == 32
                            || roarType == 42) {

                        Logger.debug(TAG, "handleMessage IN, Reply");
                        List list = ack.getRoarList();
                        List msgList = new ArrayList();
                        if (list != null && list.size() > 0) {
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                RoarItem item = (RoarItem) it.next();
                                // Floor 0 is stored as the single lord info bean in RoarData.
                                // Every other floor becomes a RoarReplyInfoBean appended to
                                // msgList in the order the server sent it.
                                if (item.getFloor() == 0) {
                                    RoarInfoBean bean = new RoarInfoBean();
                                    byte[] bytes = null;
                                    String strContent = item.getContent();
                                    if (strContent == null) {
                                        bytes = null;
                                    } else {
                                        bytes = strContent.getBytes();
                                    }
                                    // A trailing NUL byte is cut off before the bytes become a
                                    // String again; content of one byte or less is kept as it is.
                                    // Example: the bytes 'h', 'i', 0 (length 3) become the
                                    // two-byte string "hi". Both getBytes and new String use the
                                    // platform default charset.
                                    if (bytes != null && bytes.length > 1) {
                                        if (bytes[bytes.length - 1] == (byte) 0) {
                                            ByteArrayBuffer bab = new ByteArrayBuffer(
                                                    bytes.length - 1);
                                            bab.append(bytes, 0,
                                                    bytes.length - 1);
                                            bytes = bab.buffer();
                                        }
                                    }
                                    // Null content becomes an empty string, so the bean never
                                    // holds null content.
                                    strContent = bytes == null ? "" : new String(bytes);
                                    // In this reply branch the post id comes from getReplyPostId,
                                    // while the post-list branch uses getPostId.
                                    bean.setPostID(item.getReplyPostId());
                                    bean.setUserID(item.getUserId());
                                    bean.setNickName(item.getNickName());
                                    bean.setContent(strContent);
                                    bean.setcTime(item.getCTime());
                                    bean.setReplyCount(item.getReplyCount());;
                                    bean.setAgreeNum(item.getAgreeNum());
                                    bean.setDisagreeNum(item.getDisagreeNum());
                                    bean.setNewsPic(item.getNewsPic());
                                    bean.setThembPic(item.getThumbPic());

                                    RoarData.getInstance().setLordInfo(bean);
                                } else {
                                    RoarReplyInfoBean replyinfo = new RoarReplyInfoBean();
                                    byte[] bytes = null;
                                    String strContent = item.getContent();
                                    bytes = strContent.getBytes();

                                    if (bytes != null && bytes.length > 1) {
                                        if (bytes[bytes.length - 1] == (byte) 0) {
                                            ByteArrayBuffer bab = new ByteArrayBuffer(
                                                    bytes.length - 1);
                                            bab.append(bytes, 0,
                                                    bytes.length - 1);
                                            bytes = bab.buffer();
                                        }
                                    }
                                    strContent = new String(bytes);
                                    replyinfo.setFloor(item.getFloor());
                                    replyinfo.setNickName(item.getReplyNickName());
                                    replyinfo.setContent(strContent);
                                    replyinfo.setTime(item.getCTime());
                                    replyinfo.setTop(item.getFlag());

                                    msgList.add(replyinfo);
                                }
                            }
                        }
                        RoarReplyInfo info = RoarData.getInstance()
                                .getRoarReplyInfo();
                        if (info != null) {
                            Logger.debug(TAG, "handleMessage IN, RoarReplyInfo type = " + roarType);
                        }
                        // An existing RoarReplyInfo is reused so that later pages build on earlier
                        // ones. It is replaced with a fresh one, with the add flag cleared, when
                        // the ack is page 1, its begin id is 0, or none exists yet.
                        if (ack.getPage() == 1 || ack.getBeginId() == 0 || info == null) {
                            Logger.debug(TAG, "handleMessage IN, new RoarReplyInfo()");
                            info = new RoarReplyInfo();
                            RoarData.getInstance().setRoarReplyInfo(info);
                            info.setAddReplayInfoListFlag(false);
                        }
                        // Paging metadata and the post id are overwritten on every ack, then
                        // msgList is added under this ack's page number.
                        info.setCurPage(ack.getPage());
                        info.setPageCount(ack.getPageCount());
                        info.setReplyCount(ack.getReplyCount());
                        info.setPostId(ack.getPostId());

                        Logger.debug(TAG, "handleMessage IN, Reply getEndid = "
                                + ack.getEndId()
                                + ", getBeginId=" + ack.getBeginId() + ", pages = "
                                + ack.getPageCount());
                        info.setEndId(ack.getEndId());
                        info.setBeginId(ack.getBeginId());
                        // Replies are keyed by page number, so a page the server sends again goes
                        // into the same slot.
                        info.addRoarInfoList(ack.getPage(), msgList);
                    } else if (roarType == 40) {
                        Logger.debug(TAG, "handleMessage IN, news category");
                        // Category items keep only id, name and sort value, in the server's order.
                        List list = ack.getRoarList();
                        List msgList = new ArrayList();
                        if (list != null && list.size() > 0) {
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                RoarItem item = (RoarItem) it.next();
                                RoarNewsCatagoryBean bean = new RoarNewsCatagoryBean();
                                Logger.debug(TAG, "handleMessage IN, news category item.getCatId() = " + item.getCatId() + " " + item.getCatName());
                                bean.setCatID(item.getCatId());
                                bean.setName(item.getCatName());
                                bean.setSort(item.getSort());
                                msgList.add(bean);
                            }
                        }
                        RoarPageInfo info = RoarData.getInstance()
                                .getRoarPageInfo();
                        if (info != null) {
                            Logger.debug(TAG, "handleMessage IN, roar type = " + roarType + ", info.getType()=" + info.getType());
                        }
                        // Categories reset the shared RoarPageInfo under the same page-1 /
                        // begin-id-0 / missing rule as replies, but they only replace its category
                        // list and leave the post list and paging fields as they were.
                        if (ack.getPage() == 1 || ack.getBeginId() == 0 || info == null) {
                            Logger.debug(TAG, "handleMessage IN, new RoarPageInfo()");
                            info = new RoarPageInfo();
                            RoarData.getInstance().setRoarPageInfo(info);
                            info.setType(roarType);
                            info.setAddReplayInfoListFlag(false);
                        }
                        info.setRoarCatagoryList(msgList);

                    } else {
                        List list = ack.getRoarList();
                        List msgList = new ArrayList();
                        if (list != null && list.size() > 0) {
                            Iterator it = list.iterator();
                            // The index numbers the beans 0, 1, 2 and so on within this page only,
                            // so it restarts on every page.
                            int i = 0;
                            while (it.hasNext()) {
                                RoarItem item = (RoarItem) it.next();
                                RoarInfoBean bean = new RoarInfoBean();
                                bean.setPostID(item.getPostId());
                                bean.setUserID(item.getUserId());
                                bean.setNickName(item.getNickName());
                                bean.setNewsPic(item.getNewsPic());
                                bean.setThembPic(item.getThumbPic());
                                bean.setNewsID(item.getNewsId());
                                bean.setTypeName(item.getTypeName());
                                bean.setTypeFlag(item.getTypeFlag());
                                bean.setElite(item.getElite());
                                bean.setRswitch(item.getRswitch());
                                byte[] bytes = null;
                                String strContent = item.getContent();
                                if (strContent == null) {
                                    bytes = null;
                                } else {
                                    bytes = strContent.getBytes();
                                }
                                if (bytes != null && bytes.length > 1) {
                                    if (bytes[bytes.length - 1] == (byte) 0) {
                                        ByteArrayBuffer bab = new ByteArrayBuffer(
                                                bytes.length - 1);
                                        bab.append(bytes, 0, bytes.length - 1);
                                        bytes = bab.buffer();
                                    }
                                }
                                strContent = bytes == null ? "" : new String(bytes);
                                bean.setContent(strContent);
                                bean.setAgreeNum(item.getAgreeNum());
                                bean.setDisagreeNum(item.getDisagreeNum());
                                bean.setcTime(item.getCTime());
                                bean.setmTime(item.getMTime());
                                bean.setFlag(item.getFlag());
                                bean.setIndex(i++);
                                bean.setReplyCount(item.getReplyCount());
                                msgList.add(bean);
                            }
                        }
                        RoarPageInfo info = RoarData.getInstance()
                                .getRoarPageInfo();
                        if (info != null) {
                            Logger.debug(TAG, "handleMessage IN, roar type = " + roarType + ", info.getType()=" + info.getType());
                        }
                        // Unlike the reply branch, a change of roar type also forces a new
                        // RoarPageInfo, so posts of different types never end up in the same list.
                        // A begin id of 0 does not reset it here.
                        if (ack.getPage() == 1 || info == null || info.getType() != roarType) {
                            Logger.debug(TAG, "handleMessage IN, new RoarPageInfo()");
                            info = new RoarPageInfo();
                            RoarData.getInstance().setRoarPageInfo(info);
                            info.setType(roarType);
                            info.setAddReplayInfoListFlag(false);
                        }
                        // The image address, page, page count and begin and end ids are all taken
                        // from the newest ack before its posts are added.
                        info.setRoarImgAddress(ack.getImgAddress());
                        info.setPage(ack.getPage());
                        info.setPageCount(ack.getPageCount());
                        Logger.debug(TAG, "handleMessage IN, roar "
                                + "nMinTime = "
                                + ack.getEndId()
                                + ", nMaxTime=" + ack.getBeginId() + ",pages = "
                                + ack.getPageCount() + ", imgaddress = " + ack.getImgAddress());
                        info.setEndId(ack.getEndId());
                        info.setBeginId(ack.getBeginId());
                        info.addRoarInfoList(ack.getPage(), msgList);
                    }
                }
                // Fires for every RoarAck, successful or not. A ret of 0 marks success; otherwise
                // the server's code and reason are passed on. Type and msg id let listeners match
                // it to their request.
                RoarInfoChangedEvent evt = new RoarInfoChangedEvent();
                evt.setType(roarType);
                evt.setMsgId(ack.getMsgId());
                if (ack.isSuccess()) {
                    evt.setRet(0);
                } else {
                    evt.setRet(ack.getCode());
                    evt.setReason(ack.getReason());
                }

                dispatchEvent(evt);
            }
        } else if (cp instanceof RoarFeedbackAck) {
            RoarFeedbackAck ack = (RoarFeedbackAck) cp;
            if (ack != null) {
                RoarFeedBackEvent event = new RoarFeedBackEvent();
                if (ack.isSuccess()) {
                    event.setRet(0);
                    // Only a successful feedback ack carries the permission's allow value; a
                    // failed one carries code and reason instead.
                    event.setAllow(ack.getPermission().getAllow());
                } else {
                    event.setRet(ack.getCode());
                    event.setReason(ack.getReason());
                }

                dispatchEvent(event);
            }
        } else if (cp instanceof RoarUserInfoAck) {
            RoarUserInfoAck ack = (RoarUserInfoAck) cp;
            if (ack != null) {
                // One RoarGetUserInfoEvent is dispatched for each user item, so a null or empty
                // list dispatches nothing at all.
                List list = ack.getUserInfoList();
                if (list != null && list.size() > 0) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        RoarUserInfoItem item = (RoarUserInfoItem) it.next();
                        RoarGetUserInfoEvent event = new RoarGetUserInfoEvent();

                        event.setRoar(item.getRoar());
                        event.setGlory(item.getGlory());
                        event.setQiushi(item.getQiushi());
                        event.setOffice(item.getOffice());
                        event.setGroup(item.getGroup());
                        dispatchEvent(event);
                    }
                }
            }
        } else if (cp instanceof RoarDeleteAck) {
            RoarDeleteAck ack = (RoarDeleteAck) cp;
            if (ack != null) {
                RoarDeleteEvent event = new RoarDeleteEvent();
                if (ack.isSuccess()) {
                    event.setRet(0);
                } else {
                    event.setRet(ack.getCode());
                    event.setReason(ack.getReason());
                }
                dispatchEvent(event);
            }
        } else if (cp instanceof RoarGroupInfoAck) {
            // Group list pages are copied into RoarGroupInfoBeans and merged into the shared
            // RoarGroupPageInfo. The change event then fires with the ack's success flag, reason
            // and code, whether or not the ack succeeded.
            RoarGroupInfoAck ack = (RoarGroupInfoAck) cp;
            List list = new ArrayList();
            if (ack != null) {

                if (ack.isSuccess()) {
                    List msgVList = ack.getGroupList();;
                    if (msgVList != null && msgVList.size() > 0) {
                        // Iteration holds the list's monitor, so a writer that also synchronizes
                        // on this list cannot change it during the copy.
                        synchronized (msgVList) {
                            Iterator it = msgVList.iterator();
                            while (it.hasNext()) {
                                RoarGroupInfoItem item = (RoarGroupInfoItem) it.next();
                                RoarGroupInfoBean bean = new RoarGroupInfoBean();
                                bean.setGroupId(item.getGroupId());
                                bean.setGroupName(item.getGroupName());
                                bean.setUserId(item.getUserId());
                                bean.setUserName((item.getUserName()));
                                bean.setCreateDate(item.getCreateDate());
                                bean.setCreateTime(item.getCreateTime());
                                bean.setIntroduce(item.getIntroduce());

                                bean.setLevel(item.getLevel());
                                bean.setAllow(item.getAllow());
                                bean.setState(item.getState());
                                bean.setFilter(item.getFilter());
                                bean.setNum(item.getNum());

                                bean.setNotice(item.getNotice());
                                bean.setAdd(item.getAdd());

                                list.add(bean);
                            }
                        }
                    }

                    RoarGroupPageInfo info = RoarData.getInstance()
                            .getRoarGroupPageInfo();
                    if (info != null) {
                        Logger.debug(TAG, "handleMessage IN, CPRoarGetGroupListAck info != null");
                    }
                    // A page of 1 or lower, a missing page info, or an empty list starts a fresh
                    // RoarGroupPageInfo. A later empty page therefore drops the earlier pages.
                    if (ack.getPage() <= 1 || info == null
                            || (msgVList != null && msgVList.size() == 0)) {
                        Logger.debug(TAG, "handleMessage IN, new RoarGroupPageInfo()");
                        info = new RoarGroupPageInfo();
                        RoarData.getInstance().setRoarGroupPageInfo(info);
                        info.setAddInfoListFlag(false);
                    }
                    // Page and page count always come from the newest ack; the converted beans are
                    // then added under that page number.
                    info.setPage(ack.getPage());
                    info.setPageCount(ack.getPageCount());
                    info.addRoarGroupInfoList(ack.getPage(), list);

                }

                RoarGroupChangeInfoEvent evt = new RoarGroupChangeInfoEvent();
                evt.setSuccess(ack.isSuccess());
                evt.setMsg(ack.getReason());
                evt.setCode(ack.getCode());

                dispatchEvent(evt);
            }

        } else if (cp instanceof RoarGroupCommonAck) {
            RoarGroupCommonAck ack = (RoarGroupCommonAck) cp;
            if (ack != null) {
                RoarGroupCommonEvent evt = new RoarGroupCommonEvent();
                if (ack.isSuccess()) {
                    evt.setRet(0);
                } else {
                    evt.setRet(ack.getCode());
                    evt.setReason(ack.getReason());
                }
                dispatchEvent(evt);
            }

        } else if (cp instanceof RoarApplyGroupAck) {
            RoarApplyGroupAck ack = (RoarApplyGroupAck) cp;
            if (ack != null) {
                RoarApplyGroupEvent evt = new RoarApplyGroupEvent();
                // Only a successful apply carries the group id; a failed one carries code and
                // reason.
                if (ack.isSuccess()) {
                    evt.setRet(0);
                    evt.setGroupId(ack.getGroupId());
                } else {
                    evt.setRet(ack.getCode());
                    evt.setReason(ack.getReason());
                }
                dispatchEvent(evt);
            }

        } else if (cp instanceof RoarGroupMemberAck) {
            // Member pages follow the same reset and merge rules as group pages, using
            // RoarGroupMemberPageInfo and keeping only the group and user ids and names.
            RoarGroupMemberAck ack = (RoarGroupMemberAck) cp;
            List list = new ArrayList();
            if (ack != null) {

                if (ack.isSuccess()) {
                    List msgVList = ack.getMemberList();;
                    if (msgVList != null && msgVList.size() > 0) {
                        synchronized (msgVList) {
                            Iterator it = msgVList.iterator();
                            while (it.hasNext()) {
                                RoarGroupMemberItem item = (RoarGroupMemberItem) it.next();
                                RoarGroupMemberInfoBean bean = new RoarGroupMemberInfoBean();
                                bean.setGroupId(item.getGroupId());
                                bean.setGroupName(item.getGroupName());
                                bean.setUserId(item.getUserId());
                                bean.setUserName((item.getUserName()));

                                list.add(bean);
                            }
                        }
                    }

                    RoarGroupMemberPageInfo info = RoarData.getInstance()
                            .getRoarGroupMemberPageInfo();
                    if (info != null) {
                        Logger.debug(TAG, "handleMessage IN, CPRoarGetGroupListAck info != null");
                    }
                    if (ack.getPage() <= 1 || info == null
                            || (msgVList != null && msgVList.size() == 0)) {
                        Logger.debug(TAG, "handleMessage IN, new RoarGroupPageInfo()");
                        info = new RoarGroupMemberPageInfo();
                        RoarData.getInstance().setRoarGroupMemberPageInfo(info);
                        info.setAddInfoListFlag(false);
                    }
                    info.setPage(ack.getPage());
                    info.setPageCount(ack.getPageCount());
                    info.addRoarGroupMemberInfoList(ack.getPage(), list);
                }

                RoarGroupMemberChangeInfoEvent evt = new RoarGroupMemberChangeInfoEvent();
                evt.setSuccess(ack.isSuccess());
                evt.setMsg(ack.getReason());
                evt.setCode(ack.getCode());

                dispatchEvent(evt);
            }

        } else if (cp instanceof RoarGroupDetailAck) {
            // Group details are not cached in RoarData. The converted beans travel only inside the
            // event, which gets an empty list when the ack failed.
            RoarGroupDetailAck ack = (RoarGroupDetailAck) cp;
            List list = new ArrayList();
            if (ack != null) {

                if (ack.isSuccess()) {
                    List msgVList = ack.getGroupList();;
                    if (msgVList != null && msgVList.size() > 0) {
                        synchronized (msgVList) {
                            Iterator it = msgVList.iterator();
                            while (it.hasNext()) {
                                RoarGroupDetailItem item = (RoarGroupDetailItem) it.next();
                                RoarGroupInfoBean bean = new RoarGroupInfoBean();
                                bean.setGroupId(item.getGroupId());
                                bean.setGroupName(item.getGroupName());
                                bean.setUserId(item.getUserId());
                                bean.setUserName((item.getUserName()));
                                bean.setCreateDate(item.getCreateDate());
                                bean.setCreateTime(item.getCreateTime());
                                bean.setIntroduce(item.getIntroduce());

                                bean.setLevel(item.getLevel());
                                bean.setAllow(item.getAllow());
                                bean.setState(item.getState());
                                bean.setFilter(item.getFilter());
                                bean.setNum(item.getNum());

                                bean.setNotice(item.getNotice());
                                bean.setAdd(item.getAdd());

                                list.add(bean);
                            }
                        }
                    }
                }
                RoarGroupDetailInfoEvent evt = new RoarGroupDetailInfoEvent();
                evt.setSuccess(ack.isSuccess());
                evt.setMsg(ack.getReason());
                evt.setCode(ack.getCode());
                evt.setRoarGroupDetailInfoList(list);
                dispatchEvent(evt);
            }
        }else if (cp instanceof TopicAck){
            // Topic acks are handed whole to TopicData, and this method dispatches no event for
            // them.
            TopicData.getInstance().update((TopicAck)cp);
        }else if (cp instanceof RoarSearchAck) {
            // Search results go into a separate search RoarPageInfo, so they never replace the
            // normal post list. Its reset rule matches the group pages: page 1 or lower, no info
            // yet, or an empty result list.
            RoarSearchAck ack = (RoarSearchAck) cp;
            if (ack != null) {
                List list = ack.getRoarList();
                List msgList = new ArrayList();
                if (list != null && list.size() > 0) {
                    Iterator it = list.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        RoarSearchItem item = (RoarSearchItem) it.next();
                        RoarInfoBean bean = new RoarInfoBean();
                        bean.setPostID(item.getPostId());
                        bean.setUserID(item.getUserId());
                        bean.setNickName(item.getNickName());
                        bean.setsTime(item.getSendTime());
                        byte[] bytes = null;
                        String strContent = item.getContent();
                        if (strContent == null) {
                            bytes = null;
                        } else {
                            bytes = strContent.getBytes();
                        }
                        if (bytes != null && bytes.length > 1) {
                            if (bytes[bytes.length - 1] == (byte) 0) {
                                ByteArrayBuffer bab = new ByteArrayBuffer(
                                        bytes.length - 1);
                                bab.append(bytes, 0, bytes.length - 1);
                                bytes = bab.buffer();
                            }
                        }
                        strContent = bytes == null ? "" : new String(bytes);
                        bean.setContent(strContent);
                        bean.setIndex(i++);
                        msgList.add(bean);
                    }
                }
                RoarPageInfo info = RoarData.getInstance()
                        .getSearchRoarPageInfo();
                // Note that the empty-list test here uses the raw result list, which has the same
                // length as msgList because every item is converted.
                if (ack.getPage() <= 1 || info == null
                        || (list != null && list.size() == 0)) {
                    Logger.debug(TAG, "handleMessage IN, new RoarPageInfo()");
                    info = new RoarPageInfo();
                    RoarData.getInstance().setSearchRoarPageInfo(info);
                    info.setAddReplayInfoListFlag(false);
                }
                info.setPage(ack.getPage());
                info.setPageCount(ack.getPageCount());
                Logger.debug(TAG, "handleMessage IN, roar,"
                        + "pages = "
                        + ack.getPageCount());
                info.addRoarInfoList(ack.getPage(), msgList);
            }
            // Search reuses RoarInfoChangedEvent but sets no roar type; only the msg id and the
            // result fields are filled.
            RoarInfoChangedEvent evt = new RoarInfoChangedEvent();
            evt.setMsgId(ack.getMsgId());
            if (ack.isSuccess()) {
                evt.setRet(0);
            } else {
                evt.setRet(ack.getCode());
                evt.setReason(ack.getReason());
            }

            dispatchEvent(evt);
        }else if(cp instanceof HeadImgAck) {
            // Head id and source are copied into a GetHeadImgEvent as they are.
            HeadImgAck ack = (HeadImgAck) cp;
            GetHeadImgEvent evt = new GetHeadImgEvent();
            evt.setHeadId(ack.getHeadId()) ;
            evt.setHeadSrc(ack.getHeadSrc());
            dispatchEvent(evt);
        } else if (cp instanceof MoreGameAck) {
            // The game list is forwarded as the event's data without conversion.
            MoreGameAck ack = (MoreGameAck) cp;
            GetMoreGameEvent evt = new GetMoreGameEvent();

            evt.setDatas(ack.getGameList());
            dispatchEvent(evt);
        }
    }

    /**
     * Stores nothing: it logs an error for a null message and logs an unknown message when no
     * update ack is present.
     */
    private static void handleConfigAckMsg(ConfigAckMsg msg) {
        if (msg == null) {
            Logger.error(TAG, "handleMessage OUT, msg is NULL!!!");
        } else {
            msg.hasConfigInfoAck();
            if (!msg.hasConfigUpdateAck()) {
                Logger.debug(TAG, "Unknow Message!!!");
            }
        }
    }

    /**
     * The raw Hbase ack string goes first to the open RankActivity, if any, and is then parsed by
     * HbaseAckParser. Only a successful tech-statistics result becomes a TechStatisticsEvent;
     * other parsed types and failed results produce no event.
     */
    public static void handleHbaseCommonMsg(HbaseAckMsg msg) {
        if (msg == null) {
            Logger.error(TAG, "handleMessage OUT, msg is NULL!!!");
        } else if (msg != null && msg.hasHbaseCommonAck()) {
            Logger.debug(TAG, "handleMessage IN, hbaseMsg, hasHbasecommonAckMsg");
            HbaseCommonAck ack = msg.getHbaseCommonAck();
            if (ack != null) {
                String strAckMsg = ack.getAckMsg();
                if (Logger.isDebug) {
                    Logger.debug(TAG, "strAckMsg=" + strAckMsg);
                }
                // The ranking screen receives every Hbase common ack string before parsing,
                // whatever type it turns out to be.
                if (MainController.getInstance().getRankActivity() != null){
                    Logger.debug(TAG, "handleCommonHttpAck in msg.strAckMsg()="
                            + strAckMsg);
                    MainController.getInstance().getRankActivity()
                            .handleHbaseRankingMsg(strAckMsg);
                }

                HbaseAckBase cp = HbaseAckParser.parse(ack.getAckMsg());
                if (cp != null) {
                    if (Logger.isDebug) {
                        Logger.debug(TAG, "cp !=null");
                    } else {
                        Logger.debug(TAG, "cp==null");
                    }
                    if (cp instanceof HbaseTechStatisticsAck) {
                        HbaseTechStatisticsAck hbAck = (HbaseTechStatisticsAck) cp;
                        Logger.debug(
                                TAG,
                                "handleHbaseCommonMsg in,CPTechStatisticsAck,ack.isSuccess="
                                        + hbAck.isSuccess());
                        if (hbAck.isSuccess()) {
                            Logger.debug(TAG, "handleHbaseCommonMsg in, winhand="
                                    + hbAck.getWinHand() + ", totalhand="
                                    + hbAck.getTotalHand() + ",userid="
                                    + hbAck.getUserId() + ", allin="
                                    + hbAck.getAllinHand() + ", giveup="
                                    + hbAck.getGiveupHand());
                            TechStatisticsEvent evt = new TechStatisticsEvent();

                            // The user id arrives as a string, and Integer.parseInt throws
                            // NumberFormatException if it is not a decimal integer; nothing in
                            // this method catches that.
                            evt.setUserId(Integer.parseInt((hbAck.getUserId())));
                            evt.setGameid(hbAck.getGameId());
                            evt.setTotalhand(hbAck.getTotalHand());
                            evt.setWinhand(hbAck.getWinHand());
                            evt.setAllinhand(hbAck.getAllinHand());
                            evt.setGiveuphand(hbAck.getGiveupHand());
                            dispatchEvent(evt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Common HTTP acks go to handleCommonHttpAck. Account-statement acks are parsed here from
     * JSON, and any other HTTP ack kind is ignored.
     */
    private static void handleHttpAckMsg(GameMessage gm, HttpAckMsg msg) {
        if (msg.hasCommonAck()) {
            handleCommonHttpAck(gm, msg.getCommonAck());
        } else if (msg.hasAccountStatementAck()) {

            AccountStatementAck ack = msg.getAccountStatementAck();
            // The event is created before parsing and dispatched after the try block, so it is
            // sent even when the JSON fails. In that case it carries neither a success flag nor a
            // message.
            GetAccountStatementEvent evt = new GetAccountStatementEvent();
            if (ack != null) {
                String s = ack.getResult();
                try {
                    JSONObject jho = new JSONObject(s);
                    String retVal = jho.getString("REV");
                    // Only REV equal to the exact string "true" counts as success. Any other value
                    // takes the failure path, which resets the cached statement and passes the
                    // GBK-decoded MSG text.
                    if ("true".equals(retVal)) {
                        evt.setSuccess(true);

                        AccountStatementData md = AccountStatementContainer
                                .getInstance().getAccountStatementData();
                        // The statement data is created once and kept in
                        // AccountStatementContainer, so pages 2 and later append to the same
                        // object.
                        if (md == null) {
                            md = new AccountStatementData();
                            AccountStatementContainer.getInstance()
                                    .setAccountStatementData(md);
                        }
                        JSONObject jhoInfo = jho.getJSONObject("INFO");
                        // Page 1 resets the accumulated rows, so a new query starts clean while
                        // later pages add to it. Count and current page are overwritten on each
                        // page.
                        if (jhoInfo.getInt("page_no") == 1) {
                            md.reset();
                        }
                        md.setCount(jhoInfo.getInt("count"));
                        md.setCurPage(jhoInfo.getInt("page_no"));

                        JSONArray arr = jho.getJSONArray("DATA");
                        Logger.debug(TAG,
                                "hasGetaccountstatementAckMsg return arr is "
                                        + arr.toString());
                        if (arr != null) {
                            for (int i = 0; i < arr.length(); ++i) {
                                JSONObject joData = arr.getJSONObject(i);
                                String date = joData.getString("date");
                                String tempString = joData.getString("accTypeName");
                                // Text fields arrive URL-encoded in GBK and are decoded with that
                                // charset; date is used as it stands.
                                String accTypeName = URLDecoder.decode(tempString,"GBK");
                                tempString = joData.getString("currencyName");
                                String currencyName = URLDecoder.decode(tempString,"GBK");
                                tempString = joData.getString("note");
                                String note = URLDecoder.decode(tempString,"GBK");
                                tempString = joData.getString("debitAmount");
                                // An empty amount string counts as 0, and a non-empty one goes
                                // through Integer.valueOf. A NumberFormatException there is caught
                                // below and stops the remaining rows. Example: "" gives 0 and
                                // "250" gives 250.
                                int debitAmount = 0;
                                if (null != tempString && tempString.length() > 0)
                                    debitAmount = Integer.valueOf(tempString);
                                tempString = joData.getString("creditAmount");
                                int creditAmount = 0;
                                if (null != tempString && tempString.length() > 0)
                                    creditAmount = Integer.valueOf(tempString);
                                tempString = joData.getString("balance");
                                int balance = 0;
                                if (null != tempString && tempString.length() > 0)
                                    balance = Integer.valueOf(tempString);
                                md.addItem(date, accTypeName, currencyName,
                                        debitAmount, creditAmount, balance,
                                        note);
                            }
                        }
                    } else {
                        AccountStatementData md = AccountStatementContainer
                                .getInstance().getAccountStatementData();
                        if (md != null) {
                            md.reset();
                        }
                        String strRet = jho.getString("MSG");
                        Logger.debug(TAG,
                                "hasGetaccountstatementAckMsg return retMsg is "
                                        + strRet);
                        evt.setMsg(URLDecoder.decode(strRet, "GBK"));
                    }

                } catch (Exception e) {
                    Logger.error(TAG, "hasGetaccountstatementAckMsg, msg="
                            + e.getMessage());
                    e.printStackTrace();
                }
                // Dispatched after both paths and after any parse exception, so a listener always
                // gets a reply for a non-null ack.
                dispatchEvent(evt);
            }
        }
    }

    /**
     * Handles lobby acks: anonymous browsing, fixed and match-point tourney lists, signup and
     * signout results, and the start-client ack, which registers a started match and hands it to a
     * game controller. The outer GameMessage supplies the error code that decides success for
     * signup and signout.
     */
    public static void handleLobbyMsg(GameMessage gm) {
        Logger.debug(TAG, "handleLobbyMsg IN");
        LobbyAckMsg msg = gm.getLobbyAck();
        // Anonymous browse carries no data; only the event type matters to listeners.
        if (msg.hasAnonymousAck()) {
            Logger.debug(TAG, "handleMessage IN, AnonymousAck");
            dispatchEvent(new AnonymousBrowseEvent());
        } else if (msg.hasUserInterfixTourneyListAck()) {
            Logger.debug(TAG,
                    "handleLobbyMsg, hasGetuserinterfixtourneylistAckMsg");
            FixTourneyListMsg ack = msg.getUserInterfixTourneyListAck();
            // LobbyTourneyData takes the server's id list and returns a list of Integer tourney
            // ids, each added to one ProductInfoChangedEvent; an empty or null result dispatches
            // nothing.
            List fixtures = LobbyTourneyData.getInstance()
                    .setUserInterfixedTourneys(ack.getTourneyIdList());
            if (ack != null) {
                if (ack != null && fixtures != null && fixtures.size() > 0) {
                    ProductInfoChangedEvent evt = null;
                    Iterator itFix = fixtures.iterator();
                    while (itFix.hasNext()) {
                        int tId = (Integer) itFix.next();
                        if (evt == null) {
                            evt = new ProductInfoChangedEvent(2);
                        }
                        evt.addTourneyId(tId);
                    }
                    if (evt != null) {
                        dispatchEvent(evt);
                    }
                }
            }
        } else if (msg.hasUserMatchPointTourneyListAck()) {
            Logger.debug(TAG,
                    "handleLobbyMsg, hasGetusermatchpointsignuptourneylistAckMsg");
            MatchPointSignupAck ack = msg.getUserMatchPointTourneyListAck();
            // Same flow as the fixed-tourney list, but the ids come from the match-point signup
            // list.
            List mptIdList = LobbyTourneyData.getInstance()
                    .setUserMatchPointTourneys(ack.getTourneyIdList());
            if (ack != null) {
                if (ack != null && mptIdList != null && mptIdList.size() > 0) {
                    ProductInfoChangedEvent evt = null;
                    Iterator itFix = mptIdList.iterator();
                    while (itFix.hasNext()) {
                        int tId = (Integer) itFix.next();
                        if (evt == null) {
                            evt = new ProductInfoChangedEvent(2);
                        }
                        evt.addTourneyId(tId);
                    }

                    if (evt != null) {
                        dispatchEvent(evt);
                    }
                }
            }
        } else if (msg.hasTourneySignupExAck()) {
            Logger.debug(TAG, "handleLobbyMsg, hasTourneysignupexAckMsg");
            TourneySignupAck ack = msg.getTourneySignupExAck();
            SignupResultEvent evt = new SignupResultEvent();
            int nSignupId = 0;
            if (ack != null) {
                evt.setTourneyID(ack.getTourneyId());
                evt.setMatchPoint(ack.getMatchPoint());
                // Success means the message carries no error code or an error code of 0, and any
                // non-zero code is failure. The same test decides signout, relive and continue
                // results.
                if ((gm.hasErrorCode() && 0 == gm.getErrorCode()) || !gm.hasErrorCode()) {
                    evt.setSuccess(true);
                } else {
                    evt.setSuccess(false);
                }

                // On failure the pending signup is removed, the product goes back to
                // STATUS_SIGNUPABLE, and the event carries the text that ErrorCodeUtil returns for
                // the code.
                if (!evt.isSuccess()) {
                    evt.setAttachMsg(ErrorCodeUtil.getErrorMessage(gm.getErrorCode()));
                    nSignupId = ack.getTourneyId();
                    MatchBean md = MatchDataContainer.getInstance()
                            .removeSignupingMatch(nSignupId);
                    ProductInfo pi = LobbyTourneyData.getInstance()
                            .getProductInfoByTourneyId(nSignupId);
                    if (pi != null) {
                        pi.setStatus(ProductInfo.STATUS_SIGNUPABLE);
                    }
                } else {
                    // On success the bean moves from the signing-up set to the signed-up set of
                    // MatchDataContainer. The product becomes signout-able even if no pending bean
                    // was found.
                    MatchBean md = MatchDataContainer.getInstance()
                            .removeSignupingMatch(ack.getTourneyId());
                    MatchDataContainer.getInstance().addSignupedMatch(md);
                    nSignupId = ack.getTourneyId();
                    ProductInfo pi = LobbyTourneyData.getInstance()
                            .getProductInfoByTourneyId(nSignupId);

                    if (pi != null) {
                        pi.setStatus(ProductInfo.STATUS_SIGNOUTABLE);
                    }
                    if (md != null) {
                        md.setMatchPoint(ack.getMatchPoint());
                        // The match id stays 0 at signup; the start-client ack later builds a new
                        // bean that carries the real match id.
                        md.setMatchID(0);

                        // The start-time rule matches the signup-list methods: a positive match
                        // point is the start time, otherwise the dynamic start time is used when
                        // it is positive and the product is known.
                        if (md.getMatchPoint() > 0) {
                            md.setMatchStartServerTime(ack.getMatchPoint());
                            long mpt = ack.getMatchPoint();
                        } else {
                            long t = DynamicTimeMatchManager.getInstance()
                                    .getMatchStartTime(ack.getTourneyId());
                            if (pi != null && t > 0) {
                                md.setMatchStartServerTime(t);
                            }
                        }

                        // For tourneys that MatchPointManager tracks, the service is asked to
                        // refresh match points for this single tourney id and the bean's game id.
                        if (MatchPointManager.getInstance().conainMatch(
                                evt.getTourneyID())) {
                            int ids[] = { evt.getTourneyID() };
                            JJServiceInterface.getInstance()
                                    .askUpdateMatchPoint(ids, md.getGameID());
                        }

                    }
                    if (Logger.isDebug) {
                        Logger.debug("SIGN UP", "SIGN UP SUCCESS mathcPoint="
                                + ack.getMatchPoint());
                    }
                    // When the ack has no match point but the product's start time is still in the
                    // future in seconds, the event reports that start time as its match point.
                    // Example: a start of 2000 s with a JJ time of 1500000 ms (1500 s) sets the
                    // match point to 2000.
                    if (evt.getMatchPoint() == 0
                            && pi != null
                            && pi.getMatchStartTime() > JJServiceInterface
                                    .getInstance().askGetJJTime() / 1000L) {
                        evt.setMatchPoint(pi.getMatchStartTime());
                    }
                }
                dispatchEvent(evt);
            }
        } else if (msg.hasTourneyUnsignupAck()) {
            // The SignoutResultEvent is dispatched before local state changes, so its listeners
            // still see the match as signed up. On success the match is then removed and a
            // ProductInfoChangedEvent follows.
            Logger.debug(TAG, "handleMessage, hasTourneyunsignupAckMsg");
            TourneySignoutAck ack = msg.getTourneyUnsignupAck();
            SignoutResultEvent evt = new SignoutResultEvent();
            evt.setTourneyID(ack.getTourneyId());
            evt.setMatchPoint(ack.getMatchPoint());
            if (ack != null) {
                if ((gm.hasErrorCode() && 0 == gm.getErrorCode()) || !gm.hasErrorCode()) {
                    evt.setSuccess(true);
                } else {
                    evt.setSuccess(false);
                }
                dispatchEvent(evt);
                if (evt.isSuccess()) {
                    MatchDataContainer.getInstance().removeSignupdedMatch(
                            ack.getTourneyId());
                    ProductInfoChangedEvent event = new ProductInfoChangedEvent(2);
                    event.addTourneyId(ack.getTourneyId());
                    dispatchEvent(event);
                }
            }
        } else if (msg.hasStartClientExAck()) {
            // Decides whether this process runs the started game (bSelf) or passes the raw message
            // to another app. In the lobby, game id 1001 stays local only when
            // JJUtil.isLobbyAndLord() holds, and every other id is launched through startAppGame.
            // A game app keeps its own id, and the collection and mahjong builds keep the ids
            // listed in their conditions.
            Logger.debug(TAG, "handleMessage, hasStartclientexAckMsg");
            StartClientAck ack = msg.getStartClientExAck();
            if (ack != null) {
                boolean bSelf = false;
                final int TK_GAME_DOU_DI_CHU = 1001;
                final int TK_GAME_FOUR_MAJ = 1035;
                final int TK_GAME_TWO_MAJ = 1019;
                final int GAME_TK_MAHJONG = 1002;
                final int GAME_TK_SHOWHAND = 1017;

                Map<Integer, Integer> relation = new HashMap<Integer, Integer>();
                // The match-id to game-id mapping is recorded first, even for games launched in
                // another app. handleMatchMsg relies on it to route later match messages.
                LobbyTourneyData.getInstance().addAppMatchIdToGameId(
                        ack.getMatchId(), ack.getGameId());
                String strTemp = ("handleMessage, hasStartclientexAckMsg, gameId="
                        + ack.getGameId() + ", App=" + JJUtil
                        .getGameID()) + ", matchId=" + ack.getMatchId();
                Logger.debug(TAG, strTemp);

                if (JJUtil.isLobby()) {
                    Logger.debug(TAG, "handleMessage, hasStartclientexAckMsg, isLobby");

                    if(ack.getGameId() == TK_GAME_DOU_DI_CHU && JJUtil.isLobbyAndLord()){
                        bSelf = true;
                    }else{
                    // The serialized message is handed to the package for that game id; bSelf
                    // stays false, so nothing more happens here for this ack.
                    JJUtil.startAppGame(
                            JJUtil.getPackageName(ack.getGameId()), gm.toByteArray());
                    }

                } else if (JJUtil.getGameID() == ack.getGameId()) {
                    // A game app keeps the start only when the ack's game id equals its own.
                    bSelf = true;
                } else if (JJUtil.isLordCollection()
                        && (ack.getGameId() == TK_GAME_DOU_DI_CHU
                        || ack.getGameId() == TK_GAME_FOUR_MAJ || ack
                        .getGameId() == TK_GAME_TWO_MAJ)) {
                    Logger.debug(TAG, "------isLordCollection----");
                    ViewStack vs = MainController.getInstance()
                            .getViewStack();
                    // The active game id changes only when a view is on the stack and its
                    // identifier is neither 100 nor 301; the game is treated as local either way.
                    if (vs != null && null != vs.getTop()
                            && 100 != vs.getTop().getIdentifier()
                            && 301 != vs.getTop().getIdentifier()) {
                        MainController.getInstance().setActiveGameId(
                                ack.getGameId());
                    }
                    bSelf = true;
                } else if ((JJUtil.isFourMahjong() || JJUtil
                        .isTwoMahjong())
                        && (ack.getGameId() == GAME_TK_MAHJONG || ack
                        .getGameId() == GAME_TK_SHOWHAND)) {
                    ViewStack vs = MainController.getInstance()
                            .getViewStack();
                    // Same as the collection case, except that only identifier 100 blocks the
                    // switch of active game.
                    if (vs != null && null != vs.getTop()
                            && 100 != vs.getTop().getIdentifier()) {
                        MainController.getInstance().setActiveGameId(
                                ack.getGameId());
                    }
                    bSelf = true;
                } else {
                    // No branch claimed the game id, so bSelf stays false and the ack only leaves
                    // the match-id mapping behind.
                    Logger.error(TAG, "ERROR: hasStartclientexAckMsg, gameId="
                            + ack.getGameId());
                }

                Logger.debug(TAG, "handleMessage, hasStartclientexAckMsg, self="
                        + bSelf);

                if (bSelf) {
                    // For a local start, a fresh MatchBean with game, product, tourney and match
                    // ids, an optional ticket and the local wall clock as start time replaces the
                    // signed-up entry, and the product returns to STATUS_SIGNUPABLE.
                    MatchBean md = new MatchBean();
                    md.setGameID(ack.getGameId());
                    md.setProductID(ack.getProductId());
                    md.setTourneyID(ack.getTourneyId());

                    // Ticket info is optional; without it the bean holds no ticket bytes.
                    if (ack.getTicketInfo() != null)
                        md.setTicket(ack.getTicketInfo().getTicket().toByteArray());
                    md.setMatchID(ack.getMatchId());
                    md.setMatchStartTime(System.currentTimeMillis());
                    MatchDataContainer.getInstance().removeSignupdedMatch(
                            ack.getTourneyId());
                    MatchDataContainer.getInstance().addStartedMatch(md);
                    ProductInfo pi = LobbyTourneyData.getInstance()
                            .getProductInfoByTourneyId(ack.getTourneyId());
                    if (pi != null) {
                        pi.setStatus(ProductInfo.STATUS_SIGNUPABLE);
                    }

                    strTemp = ("hasStartclientexAckMsg m.getGameid()="
                            + ack.getGameId() + ",matchId=") + ack.getMatchId();
                    Logger.debug(TAG, strTemp);

                    // The controller map is loaded lazily from JJUtil the first time a game starts
                    // here; later starts keep whatever map is already set.
                    if (m_mapGameController == null) {
                        setGameController(JJUtil.getGameController());
                    }
                    // The game controller receives the start message before the two lobby events
                    // below are dispatched.
                    sendToGameController(ack.getGameId(), gm);

                    ProductInfoChangedEvent event = new ProductInfoChangedEvent(2);
                    event.addTourneyId(ack.getTourneyId());
                    dispatchEvent(event);

                    StartGameEvent evt = new StartGameEvent();
                    evt.setProductID(ack.getProductId());
                    evt.setMatchID(ack.getMatchId());
                    evt.setGameID(ack.getGameId());
                    evt.setTourneyID(ack.getTourneyId());

                    dispatchEvent(evt);
                }
            }
        }
    }

    /**
     * Replaces the stored MatchTableInfo with one built from the table list and, for player acks, the player list
     * of one table.
     */
    public static void handleMatchInfoMsg(MatchTableAckMsg msg) {
        // Each table list builds a new MatchTableInfo that replaces the stored one. Tables of type
        // 1 are gathered separately and appended after all the others.
        if (msg.hasTableListAck()) {
            Logger.debug(TAG, "handleMessage IN, GettablelistAck");
            TableListAck ack = msg.getTableListAck();
            if (ack != null) {
                MatchTableInfo minfo = new MatchTableInfo();
                minfo.setTourneyId(ack.getTourneyId());
                minfo.setTableCount(ack.getTableCount());
                List list = new ArrayList();
                List starlist = new ArrayList();

                Iterator it = ack.getTableList().iterator();
                // strNotice carries the last note of a non-type-1 table forward. A table without a
                // note inherits it, while a type-1 table's own note applies to that table only.
                // Example: tables A (note "x"), B (no note), type-1 C (note "y") and D (no note)
                // get x, x, y and x.
                String strNotice = null;
                while (it.hasNext()) {
                    TableItemAck item = (TableItemAck) it.next();
                    if (item != null) {
                        MatchTableItem mi = new MatchTableItem();
                        if (item.hasNote()) {
                            if (item.getType() == 1) {
                                mi.setNote(item.getNote());
                            } else {
                                strNotice = item.getNote();
                                Logger.debug(TAG, "Normal note=" + strNotice);
                                mi.setNote(strNotice);
                            }
                        } else {
                            mi.setNote(strNotice);
                        }
                        mi.setTableId(item.getTableId());
                        mi.setCurPlayerNum(item.getCurPlayerNum());
                        mi.setMaxPlayerNum(item.getMaxPlayerNum());
                        mi.setJoinGold(item.getJoinGold());
                        mi.setType(item.getType());
                        if (mi.getType() == 1) {
                            starlist.add(mi);
                        } else {
                            list.add(mi);
                        }
                    }
                }
                // Type-1 tables go last and their count is recorded; with none, the star table
                // count is left at its default.
                if (starlist.size() > 0) {
                    list.addAll(starlist);
                    minfo.setStarTableCount(starlist.size());
                }
                minfo.setTables(list);
                // The new info replaces the stored one before the event fires, so listeners read
                // the fresh tables.
                MatchTableData.getInstance().setMatchTableInfo(minfo);

                dispatchEvent(new MatchTableInfoChangeEvent(ack.getTourneyId()));
            }
        } else if (msg.hasTablePlayersAck()) {
            Logger.debug(TAG, "handleMessage IN, GetplayerAck");
            TablePlayersAck ack = msg.getTablePlayersAck();
            if (ack != null) {
                // Players are attached only to a table that already exists in the stored
                // MatchTableInfo for this tourney. Players of unknown tables are dropped without
                // an event.
                MatchTableItem item = MatchTableData.getInstance()
                        .findMatchTableItem(ack.getTourneyId(), ack.getTableId());
                if (item != null) {
                    List list = new ArrayList();

                    Iterator it = ack.getPlayerList().iterator();
                    while (it.hasNext()) {
                        TablePlayerAck pi = (TablePlayerAck) it.next();
                        if (pi != null) {
                            MatchTablePlayerItem mi = new MatchTablePlayerItem();
                            mi.setNickName(pi.getNickName());
                            mi.setScore(pi.getScore());
                            list.add(mi);
                        }
                    }
                    // The table's player list is replaced, not merged; null player entries are
                    // skipped.
                    item.setPlayers(list);

                    dispatchEvent(new MatchTablePlayerInfoChangeEvent(ack
                            .getTourneyId(), ack.getTableId()));
                }
            }
        } else {
            Logger.debug(TAG, "Unknow Message!!!");
        }
    }

    /**
     * 处理-获取对局信息。
     */
    public static void handleMatchInfoMsgPoker(MatchTableAckMsg msg) {
        // Poker variant. It writes into the app-level MatchTableInfo singleton with addTable
        // instead of building a replacement, so tables keep the server's order, type-1 tables are
        // neither moved nor counted, and no tourney id is set on the info.
        if (msg.hasTableListAck()) {
            Logger.debug(TAG, "handleMessage IN, GettablelistAck");
            TableListAck ack = msg.getTableListAck();
            if (ack != null) {

                cn.jj.mobile.common.data.MatchTableInfo info = cn.jj.mobile.common.data.MatchTableInfo.getInstance();

                // Only the table count is refreshed on the singleton before the tables are added
                // one by one.
                info.setTableCount(ack.getTableCount());

                String strNotice = null;
                Iterator it = ack.getTableList().iterator();
                while (it.hasNext()) {
                    TableItemAck item = (TableItemAck) it.next();
                    if (item != null) {
                        MatchTableItem mi = new MatchTableItem();
                        if (item.hasNote()) {
                            if (item.getType() == 1) {
                                mi.setNote(item.getNote());
                            } else {
                                strNotice = item.getNote();
                                Logger.debug(TAG, "Normal note=" + strNotice);
                                mi.setNote(strNotice);
                            }
                        } else {
                            mi.setNote(strNotice);
                        }
                        mi.setTableId(item.getTableId());
                        mi.setCurPlayerNum(item.getCurPlayerNum());
                        mi.setMaxPlayerNum(item.getMaxPlayerNum());
                        mi.setJoinGold(item.getJoinGold());
                        mi.setType(item.getType());
                        info.addTable(mi);
                    }
                }

                dispatchEvent(new MatchTableInfoChangeEvent(ack.getTourneyId()));
            }
        } else if (msg.hasTablePlayersAck()) {
            Logger.debug(TAG, "handleMessage IN, GetplayerAck");
            TablePlayersAck ack = msg.getTablePlayersAck();
            if (ack != null) {
                // The table is looked up by table id alone; the ack's tourney id is used only in
                // the event.
                MatchTableItem item = cn.jj.mobile.common.data.MatchTableInfo.getInstance().getTable(
                        ack.getTableId());
                if (item != null) {
                    List list = new ArrayList();

                    Iterator it = ack.getPlayerList().iterator();
                    while (it.hasNext()) {
                        TablePlayerAck pi = (TablePlayerAck) it.next();
                        if (pi != null) {
                            MatchTablePlayerItem mi = new MatchTablePlayerItem();
                            mi.setNickName(pi.getNickName());
                            mi.setScore(pi.getScore());
                            list.add(mi);
                        }
                    }
                    item.setPlayers(list);

                    dispatchEvent(new MatchTablePlayerInfoChangeEvent(ack
                            .getTourneyId(), ack.getTableId()));
                }
            }
        } else {
            Logger.debug(TAG, "Unknow Message!!!");
        }
    }

    /**
     * Handles acks of a running match. It first looks up the started match by the message's match
     * id and ignores the message if none is registered, then resolves the app game id recorded by
     * the start-client ack. Each ack type updates the MatchData or its MatchBean, forwards the
     * whole GameMessage to the game controller, dispatches a UI event, or a mix of these, in the
     * order written.
     */
    public static void handleMatchMsg(GameMessage gm, MatchAckMsg msg) {
        String strTemp = null;
        MatchData md = MatchDataContainer.getInstance().getStartedMatch(
                msg.getMatchId());
        if (md == null) {
            strTemp = "handleMatchMsg OUT, MD is NULL, id=" + msg.getMatchId();
            Logger.error(TAG, strTemp);
        } else {
            // n_gameId comes from the match-id mapping that handleLobbyMsg records;
            // sendToGameController uses it to pick the controller.
            int n_gameId = LobbyTourneyData.getInstance()
                    .getAppGameIdByMatchId(msg.getMatchId());
            strTemp = "handleMatchMsg n_gameId=" + n_gameId + ",matchMsg="
                    + msg;
            Logger.debug(TAG, strTemp);

            if (msg.hasEnterMatchAck()) {
                Logger.debug(TAG, "handleMessage IN, EntermatchAck");
                EnterMatchAck ack = msg.getEnterMatchAck();
                if (ack != null) {
                    // The bean takes the match id, name and server start time from the ack, and
                    // the player total only when the ack carries one.
                    MatchBean md2 = md.getMatchBean();
                    if (md2 != null) {
                        md2.setMatchID(ack.getMatchId());
                        md2.setMatchName(ack.getMatchName());
                        md2.setMatchStartServerTime(ack.getMatchStartTime());
                        if (ack.hasTotalPlayer()) {
                            md2.setTotalMatchPlayer(ack.getTotalPlayer());
                        }
                    }
                    sendToGameController(n_gameId, gm);
                }
            }else if(msg.hasGameSimpleActionAck()){
                Logger.debug(TAG, "LQT: MatchController:: hasGamesimpleactionAckMsg");
                msg.getGameSimpleActionAck();
                sendToGameController(n_gameId, gm);
            }else if (msg.hasGameJackpotAck()) {
                Logger.debug(TAG, "linxh:hasGamejackpotAckMsg");
                sendToGameController(n_gameId, gm);
            } else if (msg.hasGameJackpotCountAck()) {
                Logger.debug(TAG, "linxh:hasGamejackpotcountAckMsg");
                sendToGameController(n_gameId, gm);
            } else if (msg.hasGameJackpotWinnerAck()) {
                Logger.debug(TAG, "linxh:hasGamejackpotwinnerAckMsg");
                sendToGameController(n_gameId, gm);
            } else if (msg.hasGamePlayerArrivedAck()) {
                Logger.debug(TAG, "hasGameplayerarrivedAckMsg");
                sendToGameController(n_gameId, gm);
            } else if (msg.hasEnterRoundAck()) {
                Logger.debug(TAG, "handleMessage IN, EnterroundAck");
                EnterRoundAck ack = msg.getEnterRoundAck();
                if (ack != null) {
                    MatchBean md2 = md.getMatchBean();
                    // Entering a round clears the table players before anything else, so the
                    // add-player acks that follow rebuild the list for the new round.
                    md.clearTablePlayer();
                    if (md2 != null) {
                        md2.setSeat(ack.getSeat());
                        md2.setUserType(ack.getUserType());
                    }
                    sendToGameController(n_gameId, gm);
                }
            } else if (msg.hasRoundPlayerOrderAck()) {
                Logger.debug(TAG, "handleMessage IN, RoundplayerorderAck");
                RoundPlayerOrderAck ack = msg.getRoundPlayerOrderAck();
                if (ack != null) {
                    UserInfoBean ui = JJServiceInterface.getInstance()
                            .askGetUserInfo();
                    // The order list is handed to MatchData together with the current user info;
                    // the event carries no data.
                    md.setRoundplayerorder(ack.getPlayerOrderList(), ui);

                    dispatchEvent(new StagePlayerOrderAckEvent());
                }
            } else if (msg.hasPushRoundRulerInfoAck()) {
                Logger.debug(TAG, "handleMessage IN, PushroundrulerinfoAck");
                RoundRulerInfoAck ack = msg.getPushRoundRulerInfoAck();
                if (ack != null) {
                    // Round rules arrive as XML that RoundInfo parses. The parsed object replaces
                    // the match's round info before RoundInfoChangedEvent fires.
                    RoundInfo ri = new RoundInfo();
                    ri.parseXML(ack.getRulerXml());
                    md.setRoundInfo(ri);
                    dispatchEvent(new RoundInfoChangedEvent());
                }
            } else if (msg.hasScoreBaseRaiseAck()) {
                Logger.debug(TAG, "handleMessage IN, ScorebaseraiseAck");
                ScoreBaseRaiseAck ack = msg.getScoreBaseRaiseAck();
                if (ack != null) {
                    MatchBean md2 = md.getMatchBean();
                    // Score base raise and ruler info both overwrite the bean's score base before
                    // the game controller sees the message.
                    md2.setScoreBase(ack.getScoreBase());
                    sendToGameController(n_gameId, gm);
                }
            } else if (msg.hasRulerInfoAck()) {
                Logger.debug(TAG, "handleMessage IN, RulerinfoAck");
                RulerInfoAck ack = msg.getRulerInfoAck();
                if (ack != null) {
                    MatchBean md2 = md.getMatchBean();
                    md2.setScoreBase(ack.getScoreBase());
                    sendToGameController(n_gameId, gm);
                }
            } else if (msg.hasRulerInfoExAck()) {
                // the table's rules, read by the game controller
                sendToGameController(n_gameId, gm);
            } else if (msg.hasAddGamePlayerInfoAck()) {
                Logger.debug(TAG, "handleMessage IN, AddgameplayerinfoAck");
                AddGamePlayerAck ack = msg.getAddGamePlayerInfoAck();
                if (ack != null) {
                    // Each added player is appended to the table list that the last enter-round
                    // ack cleared.
                    md.addTablePlayer(ack.getPlayerInfo());

                    sendToGameController(n_gameId, gm);
                }
            } else if (msg.hasBeginHandAck()) {
                Logger.debug(TAG, "handleMessage IN, BeginhandAck");
                if (msg.getBeginHandAck() != null) {
                    // A new hand clears the island rest data and the stored match award event
                    // before the game controller sees the message.
                    md.setIslandData(null);
                    md.setMatchAwardEvent(null);
                    sendToGameController(n_gameId, gm);
                }

            } else if (msg.hasOverGameAck()) {
                Logger.debug(TAG, "handleMessage IN, OvergameAck");
                sendToGameController(n_gameId, gm);
            } else if (msg.hasTipMsgAck()) {
                Logger.debug(TAG, "handleMessage IN, TipmsgAck");
                TipMsgAck ack = msg.getTipMsgAck();
                TipMessageEvent tme = new TipMessageEvent();
                if (ack != null) {
                    tme.setMsgType(ack.getMsgType());
                    tme.setMsgOperation(ack.getMsgOperation());
                    try {
                        byte[] bslMsgContentByte = null;
                        // Tip content is cleaned in three steps. Null becomes empty, a trailing
                        // NUL byte is removed, and when the text has a '>' after position 0
                        // followed later by a '<', only the text between the first '>' and the
                        // last '<' is kept. Example: "<font>Hello</font>" gives "Hello".
                        String strMsgContent = ack.getMsgContent();
                        if (null == strMsgContent) {
                            strMsgContent = "";
                        }
                        bslMsgContentByte = strMsgContent.getBytes();
                        if (null != bslMsgContentByte
                                && bslMsgContentByte.length > 1) {
                            if (bslMsgContentByte[bslMsgContentByte.length - 1] == (byte) 0) {
                                ByteArrayBuffer bab = new ByteArrayBuffer(
                                        bslMsgContentByte.length - 1);
                                bab.append(bslMsgContentByte, 0,
                                        bslMsgContentByte.length - 1);
                                bslMsgContentByte = bab.buffer();
                            }
                        }
                        strMsgContent = new String(bslMsgContentByte);
                        int nStartIndex = strMsgContent.indexOf(">");
                        int nEndIndex = strMsgContent.lastIndexOf("<");
                        if (nStartIndex > 0 && nStartIndex < nEndIndex
                                && nEndIndex > 0
                                && nEndIndex <= strMsgContent.length()) {
                            strMsgContent = strMsgContent.substring(nStartIndex + 1,
                                    nEndIndex);
                            tme.setMsgContent(strMsgContent);
                        } else {
                            // Text without such a tag pair is used whole, after NUL trimming.
                            tme.setMsgContent(new String(bslMsgContentByte));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Logger.isDebug) {
                        Logger.debug(TAG, "TipMessage=" + ack.getMsgContent());
                    }

                    // The event is dispatched even if the cleanup threw, in which case its content
                    // was never set.
                    dispatchEvent(tme);
                }
            } else if (msg.hasPushMatchStagePositionAck()) {
                Logger.debug(TAG, "handleMessage IN, PushMatchStagePositionAck");
                StagePositionAck ack = msg.getPushMatchStagePositionAck();
                if (ack != null) {
                    if (Logger.isDebug) {
                        Logger.debug(TAG, "PushMatchStagePositionAck IN, stageid="
                                + ack.getStageId() + ", boutid="
                                + ack.getBoutId() + ", stageboutname="
                                + ack.getStageBoutName() + ", stagename="
                                + ack.getStageName() + ", boutname="
                                + ack.getBoutName());
                    }

                    // get TableNO
                    String str = ack.getStageName();
                    // The table number is the text after the last '.' of the stage name. A dot at
                    // the very start or end, no dot, or a non-numeric tail leaves the table number
                    // unchanged. Example: "Stage.12" gives 12.
                    int nPos = 0;
                    if (str != null) {
                        nPos = str.lastIndexOf(".");
                        if (Logger.isDebug) {
                            Logger.debug(TAG, "PushMatchStagePositionAck,  =" + nPos);
                        }
                        if (nPos > 0 && nPos < str.length() - 1) {
                            try {
                                if (Logger.isDebug) {
                                    Logger.debug(TAG,
                                            "PushMatchStagePositionAck, str="
                                                    + str.substring(nPos));
                                }
                                nPos++;
                                md.setStageBoutTableNO(Integer.valueOf(str
                                        .substring(nPos, str.length())));
                            } catch (Exception e) {
                                Logger.error(TAG, "get TableNO ERROR!!!");
                            }
                        }
                    }

                    // get RoundCount
                    str = ack.getBoutName();
                    // The round count is the bout name without its first and last characters, so
                    // at least three characters are needed. Example: "[3]" gives 3, while a
                    // non-numeric middle is logged and ignored.
                    if (str != null && str.length() >= 3) {
                        try {
                            String sRoundCount = str.substring(1, str.length()
                                    - 1);

                            if (Logger.isDebug) {
                                Logger.debug(TAG, "roundCntString=" + sRoundCount);
                            }
                            md.setRoundCount(Integer.valueOf(sRoundCount));
                        } catch (Exception e) {
                            Logger.error(TAG, "get RoundCount ERROR!!!");
                            e.printStackTrace();
                        }
                    }
                }
            } else if (msg.hasPushUserPlaceOrderPositionAck()) {
                Logger.debug(TAG, "handleMessage IN, PushuserplaceorderpositionAck");
                UserPlaceOrderAck ack = msg.getPushUserPlaceOrderPositionAck();
                if (ack != null) {
                    MatchBean md2 = md.getMatchBean();
                    if (md2 != null) {
                        // The bean stores the remaining player count and the user's position, and
                        // the same two values go into the event.
                        md2.setLeavePlayer(ack.getLeavePlayer());
                        md2.setMyPosition(ack.getPosition());
                    }
                    PlayerPositionChangedEvent event = new PlayerPositionChangedEvent();
                    event.setUserPosition(ack.getPosition());
                    event.setPlayerCount(ack.getLeavePlayer());
                    dispatchEvent(event);
                }

            } else if (msg.hasStagePlayerOrderAck()) {
                Logger.debug(TAG, "handleMessage IN, StageplayerorderAck");
                StagePlayerOrderAck ack = msg.getStagePlayerOrderAck();
                if (ack != null) {
                    UserInfoBean ui = JJServiceInterface.getInstance()
                            .askGetUserInfo();
                    md.setMatchPlayers(ack.getPlayerOrderList(), ui);
                    dispatchEvent(new StagePlayerOrderAckEvent());
                }
            } else if (msg.hasStagePlayerOrderChangedAck()) {
                Logger.debug(TAG,
                        "handleMessage IN, StageplayerorderchangedAck");
                dispatchEvent(new PlayerOrderChangedEvent());
            } else if (msg.hasPushMatchAwardAck()) {
                Logger.debug(TAG, "handleMessage IN, PushmatchawardAck");
                MatchAwardAck ack = msg.getPushMatchAwardAck();
                if (ack != null) {
                    // The game controller gets the award message first. The award XML is then
                    // parsed by HonorDataXMLUtil, and the event is kept on the match until the
                    // next begin-hand ack clears it.
                    sendToGameController(n_gameId, gm);
                    UserInfoBean ui = JJServiceInterface.getInstance()
                            .askGetUserInfo();
                    String strMyName = null;
                    if (ui != null) {
                        strMyName = ui.getNickname();
                    }
                    MatchAwardEvent event = new MatchAwardEvent(ack.getAwardXml(),
                            HonorDataXMLUtil.paraserHon(ack.getAwardXml()), strMyName);
                    md.setMatchAwardEvent(event);
                    dispatchEvent(event);

                }
            } else if (msg.hasNoQueryExitGameAck()) {
                Logger.debug(TAG, "handleMessage IN, NoqueryexitgameAck");
                // The event carries only the match id taken from the outer match message.
                CloseMatchEvent event = new CloseMatchEvent();
                event.setMatchID(msg.getMatchId());

                dispatchEvent(event);
            } else if (msg.hasPushMatchPlayerInfoAck()) {
                Logger.debug(TAG, "handleMessage IN, PushmatchplayerinfoAck");
                MatchPlayerInfoAck ack = msg.getPushMatchPlayerInfoAck();
                // The player info message is forwarded even when the ack object is null; only the
                // event depends on it.
                sendToGameController(n_gameId, gm);
                if (ack != null) {
                    dispatchEvent(new PlayerInfoEvent());
                }
            } else if (msg.hasReliveCostAck()) {
                Logger.debug(TAG, "handleMessage IN, RelivecostAck");
                ReliveCostAck ack = msg.getReliveCostAck();
                if (ack != null) {
                    GameReliveEvent event = new GameReliveEvent();
                    event.setScore(ack.getScore());
                    event.setLivePlayer(ack.getLivePlayer());
                    event.setTimeOut(ack.getTimeOut());
                    UserInfoBean ui = JJServiceInterface.getInstance()
                            .askGetUserInfo();
                    if (ui != null) {
                        // With cost type 1, cost id 2 is checked against the user's gold and cost
                        // id 4 against getCert. With cost type 2, the ware name and owned count
                        // come from the service by cost id. Any other cost type is never
                        // relivable. When the balance suffices, relivable stays at the event's
                        // default. Example: a cost of 50 with 30 gold makes it not relivable.
                        int nCountType = ack.getCostId();
                        int nCot = ack.getCostType();
                        if (nCot == 1) {
                            if (nCountType == 2) {
                                event.setCost(ack.getCostAmount() + "金币");
                                // For cost type 1 with any cost id other than 2 or 4, neither the
                                // cost text nor the relivable flag is set.
                                if (ui.getGold() < ack.getCostAmount()) {
                                    event.setRelivable(false);
                                }
                            } else if (nCountType == 4) {
                                event.setCost(ack.getCostAmount() + "参赛积分");
                                if (ui.getCert() < ack.getCostAmount()) {
                                    event.setRelivable(false);
                                }
                            }
                        } else if (nCot == 2) {
                            String sWareName = JJServiceInterface.getInstance()
                                    .askGetWareName(nCountType);
                            event.setCost(ack.getCostAmount() + sWareName);
                            long ln = JJServiceInterface.getInstance()
                                    .askGetUserWareCount(ack.getCostId());
                            if (ln < ack.getCostAmount()) {
                                event.setRelivable(false);
                            }
                        } else {
                            event.setRelivable(false);
                        }
                    }
                    // The relive data is stored on the match before dispatch, so a screen opened
                    // later can still read it.
                    md.setReliveData(event);
                    dispatchEvent(event);
                }
            } else if (msg.hasPlayerReliveAck()) {
                Logger.debug(TAG, "handleMessage IN, PlayerreliveAck");
                PlayerReliveEvent event = new PlayerReliveEvent();
                if ((gm.hasErrorCode() && 0 == gm.getErrorCode()) || !gm.hasErrorCode()) {
                    event.setSuccess(true);
                } else {
                    event.setSuccess(false);
                }

                dispatchEvent(event);
            } else if (msg.hasRestAck()) {
                Logger.debug(TAG, "handleMessage IN, RestAck");
                IslandRestAck ack = msg.getRestAck();
                if (ack != null) {
                    // The rest data records the local wall clock as its start time alongside the
                    // server's counters.
                    IslandData id = new IslandData();
                    id.setCoin(ack.getCoin());
                    id.setLife(ack.getLife());
                    id.setBottles(ack.getBottlesList());
                    id.setRestTime(ack.getRestTime());
                    id.setFinishedGames(ack.getFinishedGames());
                    id.setMulti(ack.getMulti());
                    id.setNextLevelGames(ack.getNextLevelGames());
                    id.setNextLevelMult(ack.getNextLevelMult());
                    id.setAwardTimeSpan(ack.getAwardTimeSpan());
                    id.setNextAwardLeftSecond(ack.getNextAwardLeftSecond());
                    id.setStartTime(System.currentTimeMillis());
                    if (Logger.isDebug) {
                        Logger.info(TAG, "TK_MSG_GAME_REST, Rate="
                                + ack.getExchangeRate());
                    }
                    // The exchange rate is life divided by coin when coin is positive. Otherwise
                    // it is 10000 divided by the ack's rate, or 0 when that rate is not positive.
                    // Example: life 300 and coin 20 give 15, and coin 0 with a rate of 250 gives
                    // 40.
                    if (ack.getCoin() > 0) {
                        id.setExchangeRate(ack.getLife()
                                / ack.getCoin());
                    } else {
                        id.setExchangeRate(0);
                        if (ack.getExchangeRate() > 0) {
                            id.setExchangeRate(10000
                                    / ack.getExchangeRate());
                        }
                    }
                    // The match is looked up again before storing. The new island data goes in and
                    // the lock flag is cleared together.
                    md = MatchDataContainer.getInstance().getStartedMatch(
                            msg.getMatchId());
                    if (md != null) {
                        md.setIslandData(id);
                        md.setIsLock(false);
                    }
                    sendToGameController(n_gameId, gm);

                    IslandRestEvent event = new IslandRestEvent();
                    event.setRestTime(ack.getRestTime());
                    event.setLife(ack.getLife());
                    event.setCoin(ack.getCoin());
                    dispatchEvent(event);
                }
            } else if (msg.hasContinueAck()) {
                Logger.debug(TAG, "handleMessage IN, ContinueAck");
                ContinueResultEvent event = new ContinueResultEvent();
                // Only a successful continue is forwarded to the game. The event is dispatched in
                // both cases, with its success flag set only on success.
                if ((gm.hasErrorCode() && 0 == gm.getErrorCode()) || !gm.hasErrorCode()) {
                    event.setSuccess(true);
                    sendToGameController(n_gameId, gm);
                }
                dispatchEvent(event);
            } else if (msg.hasLeaveAck()) {
                Logger.debug(TAG, "handleMessage IN, LeaveAck");
                // A leave ack only marks the lobby as active again; no event is dispatched.
                LobbyData.getInstance().setInLobby(true);
            } else if (msg.hasHematinicAck()) {
                Logger.debug(TAG, "handleMessage IN, HematinicAck");
                HematinicAck ack = msg.getHematinicAck();
                AddHematinicResultEvent event = new AddHematinicResultEvent();
                if (ack != null) {
                    // Here only error code 1 counts as failure. Any other code, or none, is
                    // success and carries the hematinic value.
                    if ((gm.hasErrorCode() && 1 == gm.getErrorCode())) {
                        event.setSuccess(false);
                        Logger.info(TAG, "加血失败。");
                    } else {
                        event.setSuccess(true);
                        event.setHematinic(ack.getHematinic());
                        Logger.info(TAG, "加血成功。");
                    }
                    dispatchEvent(event);
                }
            } else if (msg.hasGameCVAwardInfoAck()) {
                Logger.debug(TAG, "handleMessage IN, GameCVAwardInfoAck");
                GameCVAwardInfoAck ack = msg.getGameCVAwardInfoAck();
                GameCVAwardInfoEvent event = new GameCVAwardInfoEvent();
                if (ack != null) {
                    String strContent = ack.getAwardXml();
                    // Newlines, tabs and carriage returns are removed before parsing. Otherwise
                    // whitespace text nodes of those characters would appear among the task's
                    // children, and initCVAwardInfo turns each of them into an item.
                    strContent = strContent.replaceAll("\n", "");
                    strContent = strContent.replaceAll("\t", "");
                    strContent = strContent.replaceAll("\r", "");
                    ArrayList arrAward = parserGameCVAwardInfo(strContent);
                    if (md != null) {
                        md.setCVAwardList(arrAward);
                    }
                    // The same award list object is stored on the match and placed in the event.
                    event.setCVAwardList(arrAward);

                    dispatchEvent(event);
                }
            } else if (msg.hasGameCVAwardAck()) {
                Logger.debug(TAG, "handleMessage IN, GameCVAwardAck");
                GameCVAwardAck ack = msg.getGameCVAwardAck();
                if (ack != null) {
                    GameCVAwardEvent event = new GameCVAwardEvent();
                    event.setWinCount(ack.getWinCount());
                    // The win count is stored on the match as well as sent in the event.
                    if (md != null) {
                        md.setCVWin(ack.getWinCount());
                    }
                    dispatchEvent(event);
                }
            } else if (msg.hasChangeGameRulerNoteAck()) {
                Logger.debug(TAG, "handleMessage IN, ChangegamerulernoteAck");
                sendToGameController(n_gameId, gm);
            } else if (msg.hasNetBreakAck()) {
                Logger.debug(TAG, "handleMessage IN, NetBreakAck");
                NetBreakAck ack = msg.getNetBreakAck();
                if (ack != null) {
                    GameNetBreakEvent event = new GameNetBreakEvent();
                    event.setSeat(ack.getSeat());
                    dispatchEvent(event);
                }
            } else if (msg.hasNetResumeAck()) {
                Logger.debug(TAG, "handleMessage IN, NetResumeAck");
                NetResumeAck ack = msg.getNetResumeAck();
                if (ack != null) {
                    dispatchEvent(new GameNetResumeEvent(ack.getSeat()));
                }
            } else if (msg.hasHistoryMsgBeginAck() || msg.hasHistoryMsgEndAck()) {
                Logger.debug(TAG, "handleMessage IN, HistorymsgbeginAck/End");
                sendToGameController(n_gameId, gm);
            } else if (msg.hasNotifyGuestRegisterAck()) {
                Logger.debug(TAG, "handleMessage IN, NotifyguestregisterAck");
                NotifyGuestRegisterAck ack = msg.getNotifyGuestRegisterAck();
                if (ack != null) {
                    // Only auto-register notices are forwarded to the game controller. Every
                    // notice is stored on the match and dispatched.
                    if (ack.getAutoRegister()) {
                        sendToGameController(n_gameId, gm);
                    }
                    NotifyGuestRegisterEvent event = new NotifyGuestRegisterEvent();
                    event.setPosition(ack.getPosition());
                    event.setAutoRegister(ack.getAutoRegister());

                    md.setRegisterEvent(event);
                    dispatchEvent(event);
                }
            } else if (msg.hasStageBoutResultAck()) {
                Logger.debug(TAG, "handleMessage IN, hasStageboutresultAck");
                StageBoutResultAck ack = msg.getStageBoutResultAck();
                if (ack != null) {

                    // nLeave defaults to 1. The leave string is NUL-trimmed and parsed, and a
                    // parse failure or a value of 0 or less also gives 1. Example: "5" followed by
                    // NUL gives 5, and "-2" gives 1.
                    int nLeave = 1;

                    try {
                        byte[] bslMsgContentByte = null;
                        String strMsgContent = ack.getLeave();
                        if (null == strMsgContent) {
                            strMsgContent = "";
                        }
                        bslMsgContentByte = strMsgContent.getBytes();
                        if (null != bslMsgContentByte
                                && bslMsgContentByte.length > 1) {
                            if (bslMsgContentByte[bslMsgContentByte.length - 1] == (byte) 0) {
                                ByteArrayBuffer bab = new ByteArrayBuffer(
                                        bslMsgContentByte.length - 1);
                                bab.append(bslMsgContentByte, 0,
                                        bslMsgContentByte.length - 1);
                                bslMsgContentByte = bab.buffer();
                            }
                        }
                        nLeave = Integer.parseInt(new String(bslMsgContentByte));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (nLeave <= 0)
                        nLeave = 1;

                    List list = ack.getPlayerList();
                    Iterator it = list.iterator();
                    UserInfoBean ui = JJServiceInterface.getInstance()
                            .askGetUserInfo();
                    while (it.hasNext()) {
                        StageBoutPlayerItem item = (StageBoutPlayerItem) it
                                .next();
                        // The loop scans the stage player list for the current user, stores that
                        // player's position on the bean, and stops at the first match.
                        if (item != null && item.getUserId() == ui.getUserID()) {
                            MatchBean mb = md.getMatchBean();
                            if (mb != null) {
                                mb.setMyPosition(item.getPosition());
                            }
                            break;
                        }
                    }

                    // The event carries only nLeave; the position update above happens before it.
                    dispatchEvent(new StageBontResultEvent(nLeave));

                    if (Logger.isDebug) {
                        Logger.debug(TAG, "nLeave=" + nLeave);
                    }
                }
            } else if (msg.hasGameStateAck() || msg.hasGameDataAck() || msg.hasGameActionAck() || msg.hasGameNotifyAck()
                    || msg.hasGameResultAck() || msg.hasGameExtraAck()) {
                // Plain game-play acks are forwarded unchanged, with no local state or event.
                sendToGameController(n_gameId, gm);
            } else if (msg.hasLockdownAck()) {
                Logger.debug(TAG, "handleMessage IN, hasLockdownAckMsg");
                LockdownAck ack = msg.getLockdownAck();
                if (ack != null) {
                    ack.getLockState();
                }
            } else if (msg.hasMarkLockdownAck()) {
                Logger.debug(TAG, "handleMessage IN, hasMarklockdownAckMsg");
                MatchData msd = MatchDataContainer.getInstance()
                        .getStartedMatch(msg.getMatchId());
                // The mark-lockdown flag is set on the started match looked up by the message's
                // match id.
                msd.setIsMarkLockDown(true);
            } else if (msg.hasPushGameCountAwardInfoAck()) {
                Logger.debug(TAG,
                        "handleMessage IN, hasPushgamecountawardinfoAckMsg");
                // The game-count award XML is parsed into GameCountAwardInfoItems that replace the
                // match's list; no event is dispatched.
                List lstInfos = parseGameCountAwardInfo(msg.getPushGameCountAwardInfoAck().getAwardInfoXml());
                md.setGameCountAwardInfo(lstInfos);
            } else if (msg.hasPushPlayerGameDataAck()) {
                Logger.debug(TAG, "handleMessage IN, hasPushplayergamedataAckMsg");
                // The finish count is stored before the game controller sees the message.
                md.setFinishCount(msg.getPushPlayerGameDataAck().getFinishCount());

                sendToGameController(n_gameId, gm);
            } else {
                Logger.debug(TAG, "Unknow Message!!!");
            }
        }
    }

    /**
     * Accepts match view acks only for MatchState.currentMatchId, and only when that match is
     * registered as started. Others are logged and dropped.
     */
    public static void handleMatchViewMsg(MatchViewAckMsg msg) {
        int nMatchId = msg.getMatchId();
        String strTemp = null;
        if (nMatchId != MatchState.currentMatchId) {
            strTemp = "handleMatchViewMsg OUT, nMatchId=" + nMatchId +
                    ", m_nMatchId=" + MatchState.currentMatchId;
            Logger.error(TAG, strTemp);
        } else {
            MatchData md = MatchDataContainer.getInstance().getStartedMatch(nMatchId);
            if (md == null) {
                if (Logger.isDebug) {
                    strTemp = "handleMatchViewMsg OUT, md is NULL!!! matchid=" + nMatchId;
                    Logger.error(TAG, strTemp);
                }
            } else {
                // A view update is applied item by item through handleUpdateViewMsg, which
                // dispatches the MatchViewEvent.
                if (msg.hasUpdateViewAck()) {
                    Logger.debug(TAG, "handleMessage IN, hasMatchupdateviewAckMsg");
                    ViewUpdateAck ack = msg.getUpdateViewAck();

                    handleUpdateViewMsg(ack, md);
                } else if (msg.hasServiceTimeAck()) {
                    Logger.debug(TAG, "handleMessage IN, hasMatchservicetimeAckMsg");
                    ServiceTimeAck ack = msg.getServiceTimeAck();
                    if (ack != null) {
                        // The offset is server time minus local time, both in seconds. Example: a
                        // server time of 1700 with a local clock of 1600000 ms (1600 s) gives an
                        // offset of 100.
                        md.setMatchServiceTimeOffset(ack.getServiceTime()
                                - (int) (System.currentTimeMillis() / 1000L));
                    }
                } else {
                    Logger.debug(TAG, "Unknow Message!!!");
                }
            }
        }
    }

    /**
     * Entry point for every message. The first ack kind found decides the handler, in the order
     * written, so a message carrying several kinds is handled only as the first. Error and
     * config-ex messages stop here unhandled, and anything else goes to a game controller.
     */
    public static void handleMsg(GameMessage msg) {
        if (Logger.isVerbose) {
            Logger.debug(TAG, "handleMsg, msg=" + msg);
        }
        if (msg.hasLobbyAck()) {
            handleLobbyMsg(msg);
        } else if (msg.hasErrorMsg()) {
            // error messages are not handled here
        } else if (msg.hasMatchAck()) {
            handleMatchMsg(msg, msg.getMatchAck());
        } else if (msg.hasTourneyAck()) {
            handleTourneyAckMsg(msg.getTourneyAck());
        } else if (msg.hasHttpAck()) {
            handleHttpAckMsg(msg, msg.getHttpAck());
        } else if (msg.hasConfigAck()) {
            handleConfigAckMsg(msg.getConfigAck());
        } else if (msg.hasMatchTableAck()) {
            // Poker and three-card builds keep tables in the app-level MatchTableInfo singleton;
            // every other build uses MatchTableData.
            if (JJUtil.isPoker() || JJUtil.isTKThreeCard()) {
                handleMatchInfoMsgPoker(msg.getMatchTableAck());
            } else {
                handleMatchInfoMsg(msg.getMatchTableAck());
            }
        } else if (msg.hasConfigExAck()) {
            // config ex acks are not handled here
        } else if (msg.hasMatchViewAck()) {
            handleMatchViewMsg(msg.getMatchViewAck());
        } else if (msg.hasHbaseAck()) {
            Logger.debug(TAG, "---msg controller HBaseAckMsg");
            handleHbaseCommonMsg(msg.getHbaseAck());
        } else {
            // When JJUtil finds no game id in the message (0), the app's own game id is used
            // instead.
            int n_gameId = JJUtil.getGameIdFromMsg(msg);
            sendToGameController((n_gameId == 0 ? JJUtil.getGameID() : n_gameId), msg);
        }
    }

    /**
     * In the lobby, the tourney list, player amounts, match points and signup data are fed into
     * the hall's data. Outside the lobby the whole message is queued in ParamData instead. A null
     * message is ignored.
     */
    public static void handleTourneyAckMsg(TourneyAckMsg msg) {
        Logger.debug(TAG, "handleTourneyAckMsg IN");
        if (msg != null) {
            if (JJUtil.isLobby()) {
                if (msg.hasTourneyListAck()) {
                    Logger.debug(TAG, "handleTourneyAckMsg, hasGettourneylistAckMsg");
                    TourneyListAck ack = msg.getTourneyListAck();
                    if (ack != null) {
                        List list = ack.getTourneyList();
                        if (JJUtil.isLobby()) {
                            JJGameSpcAPI.hallAddTourneyData(list);
                        }
                    }
                } else if (msg.hasPlayerAmountExAck()) {
                    Logger.debug(TAG, "handleTourneyAckMsg, hasGettourneyplayeramountexAckMsg, receiveAmountMsg=" + receiveAmountMsg);
                    PlayerAmountAck ack = msg.getPlayerAmountExAck();
                    if (ack != null) {
                        List list = ack.getPlayerAmountList();
                        if (JJUtil.isLobby()) {
                            JJGameSpcAPI.hallAddPlayerAmount(list);
                            // When the lobby build is in lord mode and the active game id is 1001,
                            // the player-amount change event is not dispatched; in every other
                            // lobby case it is.
                            if (JJUtil.isLobbyAndLord() && JJServiceInterface.getInstance().askGetActiveGameId() == 1001) {
                            } else {
                                dispatchEvent(new PlayerAmountChangeEvent());
                            }
                        }
                    }
                } else if (msg.hasMatchPointAck()) {
                    Logger.debug(TAG, "handleTourneyAckMsg, hasGetmatchpointAckMsg");
                    List list = msg.getMatchPointAck().getMatchPointList();
                    // An empty or null match point list is not passed to MatchPointManager.
                    if (list != null && list.size() > 0) {
                        if (JJUtil.isLobby()) {
                            MatchPointManager.getInstance().addMatchPointList(
                                    list);
                        }
                    }
                } else if (msg.hasSignupDataListAck()) {
                    Logger.debug(TAG, "handleTourneyAckMsg, hasGetsignupdatalistAckMsg");
                    SignupDataAck ack = msg.getSignupDataListAck();
                    if (JJUtil.isLobby()) {
                        JJGameSpcAPI.hallAddSignupData(ack.getSignupDataList());
                    }
                }
            } else {
                // Game apps keep tourney acks in ParamData for their own later use rather than
                // processing them here.
                ParamData.getInstance().addMsg(msg);
            }
        }
    }

    /**
     * Applies each item of a view update to MatchData, picking the setter by the ack's info type
     * and then by the item's type. Unknown item types are skipped, an unknown info type is logged
     * once per item, and a single MatchViewEvent is dispatched after all items.
     */
    private static void handleUpdateViewMsg(ViewUpdateAck msg, MatchData md) {
        if (msg != null && md != null) {
            Logger.debug(TAG, "handleUpdateViewMsg IN, infotype=" + msg.getInfoType());
            List l = msg.getItemList();
            Iterator it = l.iterator();
            while (it.hasNext()) {
                ViewUpdateItem item = (ViewUpdateItem) it.next();

                Logger.debug(TAG, "handleUpdateViewMsg, type=" + item.getType() + ", value=" + item.getValue());

                if (item != null) {
                    // The info type belongs to the whole ack, so the same outer case applies to
                    // every item of one message.
                    switch (msg.getInfoType()) {
                        case 3:
                            switch (item.getType()) {
                                case 103:
                                    // 参赛人数
                                    md.setMatchPlayerCount(item.getValue());
                                    break;
                                case 108:
                                    // 进圈人数
                                    md.setPotCount(item.getValue());
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            switch (item.getType()) {
                                case 200:
                                    // 第几阶段
                                    Logger.debug(TAG, "handleUpdateViewMsg, 第几阶段=" + item.getValue());
                                    md.setPhase(item.getValue());
                                    break;
                                case 203:
                                    // 阶段名称
                                    Logger.debug(TAG, "handleUpdateViewMsg, 阶段名称=" + item.getStrValue());
                                    md.setPhaseName(item.getStrValue());
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 5:
                            switch (item.getType()) {
                                case 301:
                                    // 赛制
                                    Logger.debug(TAG, "handleUpdateViewMsg, 赛制=" + item.getValue());
                                    md.setRuler(item.getValue());
                                    break;
                                case 302:
                                    // 总共几轮
                                    Logger.debug(TAG, "handleUpdateViewMsg, 总共几轮=" + item.getValue());
                                    md.setBoutCount(item.getValue());
                                    break;
                                case 303:
                                    // 晋级人数
                                    Logger.debug(TAG, "handleUpdateViewMsg, 晋级人数=" + item.getValue());
                                    md.setWinnerCount(item.getValue());
                                    break;
                                case 304:
                                    // 截止人数
                                    Logger.debug(TAG, "handleUpdateViewMsg, 截止人数="
                                            + item.getValue());
                                    md.setOverCount(item.getValue());
                                    break;
                                case 306:
                                    // 岛屿盘数奖励信息
                                    Logger.debug(TAG, "handleUpdateViewMsg, 岛屿盘数奖励信息=" + item.getStrValue());
                                    // Types 306 and 307 are only logged; their string values are
                                    // not stored on the match.
                                    break;
                                case 307:
                                    Logger.debug(TAG, "handleUpdateViewMsg, 岛屿任务信息=" + item.getStrValue());
                                    break;
                                case 317:
                                    // 加注倒数时间
                                    md.setBaseRaiseTime(item.getValue());
                                    dispatchEvent(new BaseRaiseTimeEvent());
                                    break;
                                case 326:
                                    // 排名类型
                                    md.setRankType(item.getValue());
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 6:
                            switch (item.getType()) {
                                case 407:
                                    // 信息内容
                                    Logger.debug(TAG,
                                            "handleUpdateViewMsg, 晋级规则="
                                                    + item.getStrValue());
                                    md.setPromoteRuler(item.getStrValue());
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 7:
                            switch (item.getType()) {
                                case 501:
                                    // 每轮几局
                                    Logger.debug(TAG, "handleUpdateViewMsg, 每轮几局="
                                            + item.getValue());
                                    md.setRoundGameCount(item.getValue());
                                    break;
                                case 506:
                                    // 低于多少淘汰
                                    Logger.debug(TAG, "handleUpdateViewMsg, 低于多少淘汰="
                                            + item.getValue());
                                    md.setRoundOutScore(item.getValue());
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            Logger.error(TAG, "handleUpdateViewMsg OUT, unknown info type=" + msg.getInfoType());
                            break;
                    }
                }
            }

            dispatchEvent(new MatchViewEvent());
        }
    }

    /**
     * Turns every child node of the task node into a CVAwardItem in document order, with no filter
     * by node type. A node without children yields an empty list.
     */
    private static ArrayList initCVAwardInfo(Node node) {
        ArrayList list = new ArrayList();
        NodeList childNodes = node.getChildNodes();
        if ((childNodes != null) && (childNodes.getLength() > 0)) {
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node n = childNodes.item(i);
                CVAwardItem item = new CVAwardItem(n);
                if (Logger.isDebug) {
                    final String TAG = "MsgController";
                    Logger.info(TAG, "initCVAwardInfo IN," + "CVCounts = "
                            + item.getCVCounts() + ", " + "ID:"
                            + item.getAwardId() + ", value = "
                            + item.getAwardValue() + ",name = "
                            + item.getAwardName());
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Parses the game-count award XML. Every child of the root adds an item, but only "Item"
     * elements get their id, name, style and Note attributes and their rulers filled. IO, SAX and
     * configuration errors print a stack trace and leave the list empty, since parsing finishes
     * before any item is built.
     */
    private static List parseGameCountAwardInfo(String xml) {
        List lstRe = new ArrayList();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity reference expansion is switched off on the factory before the builder is
            // made, so it applies to this parse.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource(new StringReader(xml));
            Document doc = db.parse(is);
            if (doc != null) {
                Element root = doc.getDocumentElement();

                if (root != null) {
                    NodeList lstChildren = root.getChildNodes();
                    if (lstChildren != null) {
                        for (int i = 0; i < lstChildren.getLength(); i++) {
                            Node child = lstChildren.item(i);

                            if (child == null)
                                continue;

                            // An item is created for every child, including text nodes, so
                            // non-Item children add items with default fields.
                            GameCountAwardInfoItem item = new GameCountAwardInfoItem();

                            String value = child.getNodeName();
                            if (value == null) {
                                value = "";
                            }

                            if ("Item".equals(value)) {
                                NamedNodeMap attrs = child.getAttributes();
                                if (attrs != null) {
                                    Node attr = attrs.getNamedItem("id");
                                    if (attr != null) {
                                        value = attr.getNodeValue();
                                        // Integer.valueOf throws NumberFormatException for a
                                        // non-numeric id or style, and that exception is not among
                                        // the ones caught below.
                                        item.setId(Integer.valueOf(value));
                                    }

                                    attr = attrs.getNamedItem("name");
                                    if (attr != null) {
                                        value = attr.getNodeValue();
                                        item.setName(value);
                                    }

                                    attr = attrs.getNamedItem("style");
                                    if (attr != null) {
                                        value = attr.getNodeValue();
                                        item.setStyle(Integer.valueOf(value));
                                    }

                                    attr = attrs.getNamedItem("Note");
                                    if (attr != null) {
                                        value = attr.getNodeValue();
                                        item.setNote(value);
                                    }
                                }

                                NodeList subChildren = child.getChildNodes();

                                if ((subChildren != null) && (subChildren.getLength() > 0)) {
                                    for (int j = 0; j < subChildren.getLength(); j++) {
                                        // Each child of an Item adds a ruler. Only "Ruler"
                                        // elements get min and max set; any other child adds a
                                        // ruler left at its defaults.
                                        GameCountAwardInfoRuler ruler = new GameCountAwardInfoRuler();

                                        Node subChild = subChildren.item(j);

                                        if ("Ruler".equals(subChild.getNodeName())) {
                                            attrs = subChild.getAttributes();
                                            if (attrs != null) {
                                                Node attr = attrs.getNamedItem("min");
                                                if (attr != null) {
                                                    value = attr.getNodeValue();
                                                    ruler.min = Integer.valueOf(value);
                                                }

                                                attr = attrs.getNamedItem("max");
                                                if (attr != null) {
                                                    value = attr.getNodeValue();
                                                    ruler.max = Integer.valueOf(value);
                                                }
                                            }
                                        }
                                        item.addRuler(ruler);
                                    }
                                }
                            }
                            lstRe.add(item);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // Returns the items in document order, or an empty list when the XML could not be parsed.
        return lstRe;
    }

    /**
     * Finds "task" children of the root, logs their name and tip, and returns the award list of
     * the last task found, since each task replaces the list. It returns an empty list when there
     * is no task or parsing fails.
     */
    private static ArrayList parserGameCVAwardInfo(String MsgContent) {
        String m_strTaskName = null, m_strTaskTip = null;
        ArrayList list = new ArrayList();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(MsgContent));
            Document doc = db.parse(is);
            if (doc != null) {
                Element root = doc.getDocumentElement();
                if (root != null) {
                    NodeList lstChildren = root.getChildNodes();
                    if (lstChildren != null) {
                        for (int i = 0; i < lstChildren.getLength(); i++) {
                            Node nodeTask = lstChildren.item(i);
                            if (nodeTask != null) {
                                String value = nodeTask.getNodeName();
                                if (value == null) {
                                    value = "";
                                }
                                if ("task".equals(value)) {
                                    NamedNodeMap attrs = nodeTask
                                            .getAttributes();
                                    if (attrs != null) {
                                        Node attr = attrs.getNamedItem("name");
                                        if (attr != null) {
                                            value = attr.getNodeValue();
                                            m_strTaskName = value;
                                        }
                                        attr = attrs.getNamedItem("tip");
                                        if (attr != null) {
                                            value = attr.getNodeValue();
                                            m_strTaskTip = value;
                                        }
                                    }
                                    if (Logger.isDebug) {
                                        final String TAG = "MsgController";
                                        Logger.debug(TAG, "m_strTaskName = "
                                                + m_strTaskName + ","
                                                + "m_strTaskTip = " + m_strTaskTip);
                                    }
                                    // The list is replaced, not appended to, so with several tasks
                                    // only the last one's awards survive.
                                    list = initCVAwardInfo(nodeTask);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Looks up the controller registered for the game id and passes it the whole message. With no
     * map, an empty map or no controller for that id, the message is dropped without a log. The
     * int id is boxed to an Integer for the lookup, so the map has to be keyed by Integer values.
     */
    private static void sendToGameController(int nGameId, GameMessage msg) {
        if (m_mapGameController != null && m_mapGameController.size() > 0) {
            if (m_mapGameController.get(nGameId) != null) {
                IGameController gc = (IGameController) m_mapGameController.get(nGameId);
                gc.handleMessage(msg);
            }
        }
    }

    /**
     * The caller's map object is stored as it is, not copied, so later changes to it are seen
     * here; passing null makes every send a no-op until a map is set again.
     */
    public static void setGameController(Map map) {
        m_mapGameController = map;
    }
}
