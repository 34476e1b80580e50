/*
 * Turns the numeric message codes posted to this Handler into named events for the React Native
 * JavaScript side. handleMessage copies the message's Bundle into a WritableMap and passes it to
 * EventUtil.sendEvent with the React context held by ContextHolder, so delivery relies on that
 * context having been set. Code 309 also sends an automatic friend request when the reported uid
 * is in TeamProvider's pending list, then removes the uid. ReactNativeApplication creates the
 * instance and hands it to Notify.setHandler, and codes not listed here are dropped.
 */
package cn.jj.dolphin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jj.dolphincore.jni.MainInterface;
import cn.jj.provider.GroupProvider;
import cn.jj.provider.TeamProvider;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.service.log.Logger;
import cn.jj.util.StringUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class DolphinHandler extends Handler {
    private String TAG = "DolphinHandler";

    /**
     * The instance is created in the Application's onCreate with the no-argument constructor, so
     * it is bound to the main thread's looper and every event is sent from the main thread.
     */
    @Override
    public void handleMessage(Message msg) {
        Logger.d(TAG, "handleMessage what : " + msg.what);
        Bundle bundle = msg.getData();
        // An empty map is the default so that every event carries a map, even when the message has
        // no data attached.
        WritableMap params = Arguments.createMap();
        if (bundle != null) {
            params = Arguments.fromBundle(bundle);
        }
        switch (msg.what) {
            case 1://断开连接回调
                // The toast is only debug feedback; the event below is sent whether or not logging
                // is enabled.
                if (Logger.isEnabled()) {
                    Toast.makeText(AppContext.getInstance().getContext(), "Disconnect!!!!!!!!", Toast.LENGTH_LONG).show();
                }
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onDisConnect", params);
                break;
            case 2://连接服务器回调
                // The event is sent whatever the result is; JavaScript reads the same "result" key
                // from params to tell success from failure.
                if (bundle.getBoolean("result")) {
                    if (Logger.isEnabled()) {
                        String connectStr = "Connect!!!!!!!! dolphin so version: " + StringUtil.convertJJString(MainInterface.getKernelVersion());
                        Toast.makeText(AppContext.getInstance().getContext(), connectStr, Toast.LENGTH_LONG).show();
                    }
                }
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onConnect", params);
                break;
            case 3://登录回调
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onLogin", params);
                break;

            case 100://会话信息变化
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSessionChanged", params);
                break;
            case 101://消息信息变化
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onMessageChanged", params);
                break;
            case 102://获取用户信息变化

                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetUserProperty", params);
                break;
            case 103:

                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetGroupProperty", params);
                break;
            case 104:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onCreateGroup", params);
                break;

            case 202:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onDeleteRoster", params);
                break;

            case 300:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifyGroupIntroduction", params);
                break;

            case 301:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsExit", params);
                break;
            case 302:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsDismiss", params);

                break;
            case 303:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifySnsReceiveType", params);

                break;
            case 304:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifyGroupInviteType", params);

                break;
            case 305:
                // This name, like those for 308 and 310, starts with a capital O; JavaScript
                // listeners must use exactly this spelling.
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "OnSnsMemberOnlineStatus", params);

                break;

            case 306:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsMemberPrevent", params);

                break;
            case 307:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsDeleteMember", params);

                break;
            case 308:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "OnTeamRoundMessage", params);

                break;
            case 309:
                // Bundle.getInt returns 0 for a missing key, so a message without "join_type"
                // counts as a type other than 3 and may still send a request.
                int accountId = bundle.getInt("uid");
                int join_type = bundle.getInt("join_type");
                params = Arguments.fromBundle(bundle);
                // The setting event goes to JavaScript before the automatic request, so JavaScript
                // sees it even when no request is sent.
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetRosterAddSetting", params);

                // join_type 为 3 时不发送加好友请求
                if (join_type != 3) {
                    // 只对待加好友列表中的 uid 发送请求
                    if (TeamProvider.getInstance().getNeedAddFriendUids() != null && TeamProvider.getInstance().getNeedAddFriendUids().contains(new Long(accountId))) {
                        //新增加好友 中间type = 10 text为文本信息
                        GroupProvider.getInstance().addOrReplyRoster(accountId, "", 10, "和你一起打比赛很开心,加个好友吧!");
                        // Removing the uid means each pending uid gets at most one automatic
                        // request; for example, with uid 42 pending and join_type 1 the request is
                        // sent and 42 removed, so a later 309 for 42 only sends the event.
                        TeamProvider.getInstance().getNeedAddFriendUids().remove(new Long(accountId));
                    }
                }
                break;
            case 310:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "OnGiveGoodCheck", params);

                break;
            case 311://添加好友回调

                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onAddOrReplyRoster", params);

                break;
            case 312:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifyUserSignProperty", params);

                break;
            case 313://加入
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onJoinSns", params);

                break;
            case 314: //送礼物
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGiveGoods", params);

                break;
            case 315: //获取美金
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetUserMoney", params);

                break;

            case 316://推荐
                // The extra "type" value 9 is added so that the shared onLobbyMsg listener can
                // tell this source from other lobby messages.
                params.putInt("type", 9);
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onLobbyMsg", params);
                break;
            case 317:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onInviteSnsAck", params);
                break;
            // Any other code is ignored without an event.
            default:
                break;
        }
    }
}
