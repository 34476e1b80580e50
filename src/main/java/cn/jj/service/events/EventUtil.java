/*
 * Converts events to and from JJRemoteEvent, a parcelable wrapper around one Bundle, so they can
 * cross a process boundary. buildJJRemoteEvent turns any IJJEvent into its Bundle and wraps it.
 * parseJJRemoteEvent reads the integer stored under JJEvent.KEY_MSG_ID and uses a switch to pick
 * the matching concrete event class. It creates that event empty, then lets it fill itself from
 * the same Bundle. The two methods work as a pair: the id written by toBundle on one side decides
 * which class is rebuilt on the other. No state is kept between calls.
 */
package cn.jj.service.events;

import android.os.Bundle;

import cn.jj.service.log.Logger;
import cn.jj.service.events.lobby.AnonymousBrowseEvent;
import cn.jj.service.events.lobby.AutoUpdateEvent;
import cn.jj.service.events.lobby.CommonDownloadFileProgressEvent;
import cn.jj.service.events.lobby.CommonWebAckEvent;
import cn.jj.service.events.lobby.ConvertAwardSubmitEvent;
import cn.jj.service.events.lobby.DownloadFileProgressEvent;
import cn.jj.service.events.lobby.DrawMoneyEvent;
import cn.jj.service.events.lobby.EnterLobbyEvent;
import cn.jj.service.events.lobby.ExchangeMoneyActionEvent;
import cn.jj.service.events.lobby.ExchangeMoneyQueryEvent;
import cn.jj.service.events.lobby.GetAccessTokenEvent;
import cn.jj.service.events.lobby.GetAccountStatementEvent;
import cn.jj.service.events.lobby.GetPushEvent;
import cn.jj.service.events.lobby.GetRandomPWEvent;
import cn.jj.service.events.lobby.GetSMSCodeEvent;
import cn.jj.service.events.lobby.GetTicketTempExEvent;
import cn.jj.service.events.lobby.GetVerifyCodeEvent;
import cn.jj.service.events.lobby.GrowChangedEvent;
import cn.jj.service.events.lobby.GrowInfoChangeEvent;
import cn.jj.service.events.lobby.InquiryDrawMoneyEvent;
import cn.jj.service.events.lobby.LcPushAlowSysBoardEvent;
import cn.jj.service.events.lobby.LoadingStateEvent;
import cn.jj.service.events.lobby.LoginResultEvent;
import cn.jj.service.events.lobby.MatchConfigChangeEvent;
import cn.jj.service.events.lobby.MatchTableInfoChangeEvent;
import cn.jj.service.events.lobby.MatchTablePlayerInfoChangeEvent;
import cn.jj.service.events.lobby.ModifyFigureAckEvent;
import cn.jj.service.events.lobby.ModifyNickNameAckEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;
import cn.jj.service.events.lobby.NotifyNoteUpdate;
import cn.jj.service.events.lobby.PayCommonOrderEvent;
import cn.jj.service.events.lobby.PlayerAmountChangeEvent;
import cn.jj.service.events.lobby.ProductInfoChangedEvent;
import cn.jj.service.events.lobby.PurchaseCardOrderEvent;
import cn.jj.service.events.lobby.QueryCanStartGameEvent;
import cn.jj.service.events.lobby.RankingMatchDetailEvent;
import cn.jj.service.events.lobby.ReceiveChargeSMSEvent;
import cn.jj.service.events.lobby.RegisterEvent;
import cn.jj.service.events.lobby.SignoutResultEvent;
import cn.jj.service.events.lobby.SignupAlertEvent;
import cn.jj.service.events.lobby.SignupRequirementEvent;
import cn.jj.service.events.lobby.SignupResultEvent;
import cn.jj.service.events.lobby.StartGameEvent;
import cn.jj.service.events.lobby.TGPDataChangeEvent;
import cn.jj.service.events.lobby.TGPnewCompOBJEvent;
import cn.jj.service.events.lobby.TerminateNotifyEvent;
import cn.jj.service.events.lobby.TokenErrEvent;
import cn.jj.service.events.lobby.URSSendRegSMSCodeEvent;
import cn.jj.service.events.lobby.UserAccountChangedEvent;
import cn.jj.service.events.lobby.UserWareChangedEvent;
import cn.jj.service.events.lobby.VerifyLoginnameEvent;
import cn.jj.service.events.lobby.VerifyNicknameEvent;
import cn.jj.service.events.lobby.WareComposeEcaAckResultEvent;
import cn.jj.service.events.lobby.WareInfoChangeEvent;
import cn.jj.service.events.lobby.WoRankChangedEvent;
import cn.jj.service.events.net.NetLazyEvent;
import cn.jj.service.events.net.NetStatusEvent;
import cn.jj.service.events.pb.PBMsgEvent;

/**
 * Holds only static helpers and a log tag.
 */
public class EventUtil {
	
	private static final String TAG = "EventUtil";
	
	/**
	 * Hands the event's Bundle straight to setData, which stores it without inspecting it; the
	 * msgid entry inside it is what parseJJRemoteEvent later switches on. A null argument throws
	 * NullPointerException at e.toBundle().
	 */
	public static JJRemoteEvent buildJJRemoteEvent(IJJEvent e) {
		JJRemoteEvent re = new JJRemoteEvent();
		re.setData(e.toBundle());
		return re;
	}
	
	/**
	 * Returns a populated JJEvent subclass, or null when the wrapper holds no Bundle or the id has
	 * no case below, so callers must check for null. The wrapper itself must not be null, since
	 * getData is called on it unconditionally.
	 */
	public static JJEvent parseJJRemoteEvent(JJRemoteEvent e) {
		JJEvent event = null;
		
		Bundle data = e.getData();
		if(null != data) {
			// Bundle.getInt returns 0 when the key is absent, and 0 equals MSG_ID_UNKNOW. Such a
			// Bundle falls through to default and the method returns null.
			int msgId = data.getInt(JJEvent.KEY_MSG_ID);
			Logger.debug(TAG, "parseJJRemoteEvent, msgId=" + msgId);
			// Only ids with a case here can be rebuilt; constants declared in JJEvent without a
			// case, such as MSG_ID_ROAR_DELETE, end in default. Example: a Bundle with msgid 22
			// yields a PlayerAmountChangeEvent, and 30002 yields a NetStatusEvent. A new event
			// type needs both a constant in JJEvent and a case here, or parsing it returns null.
			switch(msgId) {

			case JJEvent.MSG_ID_AUTOUPDATE:
				event = new AutoUpdateEvent();
				break;
			case JJEvent.MSG_ID_CONVERAWARD_SUBMIT:
				event = new ConvertAwardSubmitEvent();
				break;
			case JJEvent.MSG_ID_DOWNLOAD_FILE_PROGRESS:
				event = new DownloadFileProgressEvent();
				break;
			case JJEvent.MSG_ID_ENTER_LOBBY:
				event = new EnterLobbyEvent();
				break;
			case JJEvent.MSG_ID_GET_ACCOUNT_STATEMENT:
				event = new GetAccountStatementEvent();
				break;
			case JJEvent.MSG_ID_GET_PUSH:
				event = new GetPushEvent();
				break;
			case JJEvent.MSG_ID_GET_SMS_CODE:
				event = new GetSMSCodeEvent();
				break;
			case JJEvent.MSG_ID_GET_TICKET_TEMP_EX:
				event = new GetTicketTempExEvent();
				break;
			case JJEvent.MSG_ID_GET_VERIFY_CODE:
				event = new GetVerifyCodeEvent();
				break;
			case JJEvent.MSG_ID_GROW_CHANGED:
				event = new GrowChangedEvent();
				break;
			case JJEvent.MSG_ID_GROW_INFO_CHANGED:
				event = new GrowInfoChangeEvent();
				break;
			case JJEvent.MSG_ID_LC_PUSH_AALOW_SYS_BOARD:
				event = new LcPushAlowSysBoardEvent();
				break;
			case JJEvent.MSG_ID_LOADING_STATE:
				event = new LoadingStateEvent();
				break;
			case JJEvent.MSG_ID_MATCH_CONFIG_CHANGED:
				event = new MatchConfigChangeEvent();
				break;
			case JJEvent.MSG_ID_MATCH_TABLE_INFO_CHANGE:
				event = new MatchTableInfoChangeEvent();
				break;
			case JJEvent.MSG_ID_MATCH_TABLE_PLAYER_INFO_CHANGE:
				event = new MatchTablePlayerInfoChangeEvent();
				break;
			case JJEvent.MSG_ID_MODIFY_NICKNAME:
				event = new ModifyNickNameAckEvent();
				break;
			case JJEvent.MSG_ID_NOTIFY_MSG_UPDATE:
				event = new NotifyMsgUpdate();
				break;
			case JJEvent.MSG_ID_NOTIFY_NOTE_UPDATE:
				event = new NotifyNoteUpdate();
				break;
			case JJEvent.MSG_ID_PAY_COMMON_ORDER:
				event = new PayCommonOrderEvent();
				break;
			case JJEvent.MSG_ID_PLAYER_AMOUNT_CHANGE:
				event = new PlayerAmountChangeEvent();
				break;
			case JJEvent.MSG_ID_PRODUCT_INFO_CHANGED:
				event = new ProductInfoChangedEvent();
				break;
			case JJEvent.MSG_ID_PURCHASE_CARD_ORDER:
				event = new PurchaseCardOrderEvent();
				break;
			case JJEvent.MSG_ID_RECEIVE_CHARGE_SMS:
				event = new ReceiveChargeSMSEvent();
				break;
			case JJEvent.MSG_ID_REGISTER:
				event = new RegisterEvent();
				break;
			case JJEvent.MSG_ID_SIGNOUT_RESULT:
				event = new SignoutResultEvent();
				break;
			case JJEvent.MSG_ID_SIGNUP_ALERT:
				event = new SignupAlertEvent();
				break;
			case JJEvent.MSG_ID_SIGNUP_REQUIREMENT:
				event = new SignupRequirementEvent();
				break;
			case JJEvent.MSG_ID_SIGNUP_RESULT:
				event = new SignupResultEvent();
				break;
			case JJEvent.MSG_ID_START_GAME:
				event = new StartGameEvent();
				break;
			case JJEvent.MSG_ID_TERMINATE_NOTIFY:
				event = new TerminateNotifyEvent();
				break;
			case JJEvent.MSG_ID_URSSEND_REG_SMS_CODE:
				event = new URSSendRegSMSCodeEvent();
				break;
			case JJEvent.MSG_ID_USER_ACCOUNT_CHANGED:
				event = new UserAccountChangedEvent();
				break;
			case JJEvent.MSG_ID_VERIFY_LOGIN_NAME:
				event = new VerifyLoginnameEvent();
				break;
			case JJEvent.MSG_ID_VERIFY_NICK_NAME:
				event = new VerifyNicknameEvent();
				break;
			case JJEvent.MSG_ID_WARE_COMPOSE_ECA_ACK_RESULT:
				event = new WareComposeEcaAckResultEvent();
				break;
			case JJEvent.MSG_ID_WARE_INFO_CHANGE:
				event = new WareInfoChangeEvent();
				break;
			case JJEvent.MSG_ID_PB:
				event = new PBMsgEvent();
				break;
			case JJEvent.MSG_ID_ANONYMOUS_BROWSER:
				event = new AnonymousBrowseEvent();
				break;
			case JJEvent.MSG_ID_EXCHANGE_MONEY_ACTION:
				event = new ExchangeMoneyActionEvent();
				break;
			case JJEvent.MSG_ID_EXCHANGE_MONEY_QUERY:
				event = new ExchangeMoneyQueryEvent();
				break;
			case JJEvent.MSG_ID_COMMON_DOWNLOAD_FILE_PROGRESS:
				event = new CommonDownloadFileProgressEvent();
				break;
			case JJEvent.MSG_ID_QUERY_CAN_START_GAME:
				event = new QueryCanStartGameEvent();
				break;
			case JJEvent.MSG_ID_RANKING_MATCH_DETAIL:
				event = new RankingMatchDetailEvent();
				break;
			case JJEvent.MSG_ID_INQUIREY_DRAW_MONEY:
				event = new InquiryDrawMoneyEvent();
				break;
			case JJEvent.MSG_ID_DRAW_MONEY:
				event = new DrawMoneyEvent();
				break;
			case JJEvent.MSG_ID_WO_RANK_CHANGED:
				event = new WoRankChangedEvent();
				break;
			case JJEvent.MSG_ID_COMMON_WEBACK:
				event = new CommonWebAckEvent();
				break;
			case JJEvent.MSG_ID_GET_RANDOM_PW:
				event = new GetRandomPWEvent();
				break;
			// The two net ids, 30001 and 30002, rebuild classes from the net package rather than
			// the lobby package.
			case JJEvent.MSG_ID_NET_LAZY:
				event = new NetLazyEvent();
				break;
			case JJEvent.MSG_ID_NET_STATUS:
				event = new NetStatusEvent();
				break;
			case JJEvent.MSG_ID_TGP_DATA_CHANGE:
				event = new TGPDataChangeEvent();
				break;
			case JJEvent.MSG_ID_TGP_OBJ_COMPLETE:
				event = new TGPnewCompOBJEvent();
				break;
			case JJEvent.MSG_ID_LOGIN_RESULT:
				event = new LoginResultEvent();
				break;
			case JJEvent.MSG_ID_MODIFY_FIGURE:
				event = new ModifyFigureAckEvent();
				break;
			case JJEvent.MSG_ID_GET_ACCESS_TOKEN:
				event = new GetAccessTokenEvent();
				break;
			case JJEvent.MSG_ID_TOKEN_ERR:
				event = new TokenErrEvent();
				break;
			case JJEvent.MSG_ID_USER_WARE_CHANGE:
				event = new UserWareChangedEvent();
				break;
			// An unlisted id leaves event null, and the error log below records that id.
			default:
				break;
			}
			// The instance is created empty and only then filled, so its whole payload, id
			// included, is read through fromBundle rather than passed to a constructor.
			if(null != event) {
				event.fromBundle(data);
			}
			else {
				// Logs the id that had no matching class; the null result still goes back to the
				// caller.
				Logger.e(TAG, "parseJJRemoteEvent, msgId=" + msgId);
			}
		}
		else {
			// Reached by a wrapper built with the no-arg constructor and never given data, or by
			// one read from a Parcel that held a null Bundle.
			Logger.e(TAG, "parseJJRemoteEvent, ERROR, data is NULL");
		}
		return event;
	}
}
