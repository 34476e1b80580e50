/*
 * Runs queued dispatcher requests on the thread of the supplied Looper: each Message carries a
 * request code in arg1 and a Bundle of arguments in obj. handleMessage reads the arguments for
 * that code under the key names from AbstractDispatcher$Constant and calls the matching do method
 * on the dispatcher. A sender must store the arguments under exactly the keys this handler reads,
 * or the calls receive null or 0. Messages are handled one at a time on that thread.
 */
package com.brinofen.phone.core.voice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinofen.phone.core.voice.util.Log4Util;

import java.util.ArrayList;

public final class AbstractDispatcher$ServiceHandler extends Handler
{
	final AbstractDispatcher dispatcher;

	public AbstractDispatcher$ServiceHandler(AbstractDispatcher dispatcher, Looper looper)
	{
		// Binding to the given looper makes handleMessage run on that looper's thread rather than
		// the caller's; the thread name logged below shows which one.
		super(looper);
		this.dispatcher = dispatcher;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			// Every message holds the handler thread for 40 ms before dispatching, so a burst of
			// queued requests takes at least 40 ms each, for example ten requests take at least
			// 400 ms.
			Thread.sleep(40);
		}
		catch (InterruptedException e)
		{

		}

		Log4Util.i("SDK_DEVICE", Thread.currentThread().getName());
		// obj must be a Bundle, since any other object makes this cast throw; a null obj passes
		// the cast but fails as soon as a branch reads from data.
		Bundle data = (Bundle) msg.obj;

		// the request code is carried in arg1
		int what = msg.arg1;
		Log4Util.i("SDK_DEVICE", "What: " + what);
		// Codes are matched in the order written; codes with no branch, such as 2 to 6, 16, 17 and
		// 19, go straight to the super call with no dispatcher call.
		if (what == 1)
		{
			// Unlike the other branches this reads with get and a String cast, so a missing key
			// gives null and a value of another type throws ClassCastException.
			String selfPhone = (String) data.get(AbstractDispatcher$Constant.CCP_SELF_PHONENUMBER);
			String destPhone = (String) data.get(AbstractDispatcher$Constant.CCP_DEST_PHONENUMBER);
			dispatcher.doMakeCallBack(selfPhone, destPhone);

		}
		else if (what == 7)
		{
			// getStringArray returns null for a missing key, so doStartInterphone can receive a
			// null member list.
			String[] members = data.getStringArray(AbstractDispatcher$Constant.CCP_ARRAY_MEMBERS);
			String type = data.getString(AbstractDispatcher$Constant.CCP_TYPE);
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			dispatcher.doStartInterphone(members, type, appId);
		}
		else if (what == 8)
		{
			String confNo = data.getString(AbstractDispatcher$Constant.INTERPHONE_ID);
			dispatcher.doControlMIC(confNo);
		}
		else if (what == 9)
		{
			String confNo = data.getString(AbstractDispatcher$Constant.INTERPHONE_ID);
			dispatcher.doReleaseMIC(confNo);
		}
		else if (what == 10)
		{
			String confNo = data.getString(AbstractDispatcher$Constant.INTERPHONE_ID);
			dispatcher.doQueryMembersWithInterphone(confNo);
		}
		else if (what == 11)
		{
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			String roomName = data.getString(AbstractDispatcher$Constant.CCP_ROOM_NAME);
			// getInt yields 0 when the key is absent, so a sender that omits CCP_SQUARE passes 0.
			int square = data.getInt(AbstractDispatcher$Constant.CCP_SQUARE);
			String keywords = data.getString(AbstractDispatcher$Constant.CCP_KEYWORDS);
			String pwd = data.getString(AbstractDispatcher$Constant.CCP_PWD);
			dispatcher.doStartChatRoom(appId, roomName, square, keywords, pwd);
		}
		else if (what == 21)
		{
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			// Chat-room branches read the room number under CHATROOM_ID, while the interphone
			// branches read theirs under INTERPHONE_ID.
			String roomNo = data.getString(AbstractDispatcher$Constant.CHATROOM_ID);
			dispatcher.doDismissChatRomm(appId, roomNo);
		}
		else if (what == 22)
		{
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			String roomNo = data.getString(AbstractDispatcher$Constant.CHATROOM_ID);
			String member = data.getString(AbstractDispatcher$Constant.CCP_MEMBER);
			dispatcher.doRemoveMemberFromChatRoom(appId, roomNo, member);
		}
		else if (what == 12)
		{
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			String keywords = data.getString(AbstractDispatcher$Constant.CCP_KEYWORDS);
			dispatcher.doQueryChatRooms(appId, keywords);
		}
		else if (what == 13)
		{
			String[] members = data.getStringArray(AbstractDispatcher$Constant.CCP_ARRAY_MEMBERS);
			String roomNo = data.getString(AbstractDispatcher$Constant.CHATROOM_ID);
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			dispatcher.doInviteMembersJoinChatroom(members, roomNo, appId);
		}
		else if (what == 14)
		{
			String roomNo = data.getString(AbstractDispatcher$Constant.CHATROOM_ID);
			dispatcher.doQueryMembersWithChatroom(roomNo);
		}
		else if (what == 15)
		{
			String fileName = data.getString(AbstractDispatcher$Constant.CCP_FILENAME);
			String receiver = data.getString(AbstractDispatcher$Constant.CCP_RECEIVER);
			String uniqueId = data.getString(AbstractDispatcher$Constant.CCP_UNIQUEID);
			String userData = data.getString(AbstractDispatcher$Constant.CCP_USERDATA);
			Log4Util.w("SDK_DEVICE", "doSendMediaMsg WHAT_SEND_MEDIA_MSG\r\n");
			dispatcher.doSendMediaMsg(uniqueId, fileName, receiver, userData);
		}
		else if (what == 18)
		{
			// The Serializable is cast to a raw ArrayList, so any other type throws here, and the
			// element types are not checked at this point.
			ArrayList downloadParameters = (ArrayList) data
					.getSerializable(AbstractDispatcher$Constant.CCP_DOWNLOAD_PARAMETERS);
			dispatcher.doDownloadAttachmentFiles(downloadParameters);
		}
		else if (what == 20)
		{
			String[] msgIds = data.getStringArray(AbstractDispatcher$Constant.CCP_MSGIDS);
			dispatcher.doConfirmDownloadMediaMessage(msgIds);
		}
		
		else if (what == 23)
		{
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			String roomName = data.getString(AbstractDispatcher$Constant.CCP_ROOM_NAME);
			// Code 23 reads the same five keys as code 11 and differs only in calling
			// doStartVideoConference.
			int square = data.getInt(AbstractDispatcher$Constant.CCP_SQUARE);
			String keywords = data.getString(AbstractDispatcher$Constant.CCP_KEYWORDS);
			String pwd = data.getString(AbstractDispatcher$Constant.CCP_PWD);
			dispatcher.doStartVideoConference(appId, roomName, square, keywords, pwd);
		}
		else if (what == 25)
		{
			String conferenceId = data.getString(AbstractDispatcher$Constant.CONFERENCE_ID);
			dispatcher.doQueryMembersInVideoConference(conferenceId);
		}
		else if (what == 24)
		{
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			String keywords = data.getString(AbstractDispatcher$Constant.CCP_KEYWORDS);
			dispatcher.doQueryVideoConferences(appId, keywords);
		}
		else if (what == 27)
		{
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			String conferenceId = data.getString(AbstractDispatcher$Constant.CONFERENCE_ID);
			dispatcher.doDismissVideoConference(appId, conferenceId);
		}
		else if (what == 26)
		{
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			String conferenceId = data.getString(AbstractDispatcher$Constant.CONFERENCE_ID);
			String member = data.getString(AbstractDispatcher$Constant.CCP_MEMBER);
			dispatcher.doRemoveMemberFromVideoConference(appId, conferenceId, member);
		}
		else if (what == 28)
		{
			String appId = data.getString(AbstractDispatcher$Constant.APP_ID);
			String conferenceId = data.getString(AbstractDispatcher$Constant.CONFERENCE_ID);
			String voip = data.getString(AbstractDispatcher$Constant.CCP_VOIP);
			dispatcher.doswitchRealScreenToVoip(appId, conferenceId, voip);
		}
		else if (what == 29)
		{
			String conferenceId = data.getString(AbstractDispatcher$Constant.CONFERENCE_ID);
			String fileName = data.getString(AbstractDispatcher$Constant.CCP_FILENAME);
			dispatcher.doUploadPortrait(conferenceId, fileName);
		}
		else if (what == 31)
		{
			String conferenceId = data.getString(AbstractDispatcher$Constant.CONFERENCE_ID);
			dispatcher.doPortraitsFromVideoConference(conferenceId);
		}
		else if (what == 30)
		{
			// Portrait downloads read CCP_DOWNLOAD_PARAMETERS_PORTRAIT, a separate key from the
			// CCP_DOWNLOAD_PARAMETERS of code 18, so both lists can sit in one Bundle without
			// overwriting each other.
			ArrayList portraitParameters = (ArrayList) data
					.getSerializable(AbstractDispatcher$Constant.CCP_DOWNLOAD_PARAMETERS_PORTRAIT);
			dispatcher.doDownloadVideoConferencePortraits(portraitParameters);
		}
		else if (what == 32)
		{
			String fileName = data.getString(AbstractDispatcher$Constant.CCP_FILENAME);
			String conferenceId = data.getString(AbstractDispatcher$Constant.CONFERENCE_ID);
			dispatcher.doSendLocalPortrait(fileName, conferenceId);
		}
		// Runs after every branch, handled or not; the base Handler.handleMessage does nothing, so
		// this call adds no behavior of its own.
		super.handleMessage(msg);
	}
}
