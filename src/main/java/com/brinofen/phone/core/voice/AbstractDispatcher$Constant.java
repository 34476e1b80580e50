/*
 * Holds the Bundle key names that AbstractDispatcher$ServiceHandler uses to read each request's
 * arguments, so whoever builds a request Bundle must store every value under the same string for
 * it to be found.
 */
package com.brinofen.phone.core.voice;

public class AbstractDispatcher$Constant
{
	
	final AbstractDispatcher dispatcher;
	/**
	 * The chat-room number uses this key while the interphone number uses the next one, so both
	 * ids can sit in one Bundle without overwriting each other.
	 */
	public static final String CHATROOM_ID = "com.ccp.phone.roomNo";
	public static final String INTERPHONE_ID = "com.ccp.phone.confNo";
	
	public static final String CONFERENCE_ID = "com.ccp.phone.videoconf.conferenceId";
	
	public static final String CCP_SELF_PHONENUMBER = "com.ccp.phone.selfphone";
	public static final String CCP_DEST_PHONENUMBER = "com.ccp.phone.destphone";
	public static final String CCP_ARRAY_MEMBERS = "com.ccp.phone.members";
	public static final String CCP_MEMBER = "com.ccp.phone.member";
	public static final String CCP_TYPE = "com.ccp.phone.type";
	public static final String CCP_ROOM_NAME = "com.ccp.phone.roomName";
	public static final String CCP_SQUARE = "com.ccp.phone.square";
	public static final String CCP_KEYWORDS = "com.ccp.phone.keywords";
	public static final String CCP_PWD = "com.ccp.phone.pwd";
	public static final String APP_ID = "com.ccp.phone.appId";
	public static final String CCP_RECEIVER = "com.ccp.phone.receiver";
	public static final String CCP_UNIQUEID = "com.ccp.phone.uniqueID";
	public static final String CCP_FILENAME = "com.ccp.phone.fileName";
	public static final String CCP_USERDATA = "com.ccp.phone.userData";
	public static final String CCP_DOWNLOAD_PARAMETERS = "com.ccp.phone.downloadParameters";
	public static final String CCP_MSGIDS = "com.ccp.phone.msgIds";
	public static final String CCP_VOIP = "com.ccp.phone.voip";
	
	/**
	 * Extends the CCP_DOWNLOAD_PARAMETERS string with a suffix, giving portrait downloads their
	 * own key.
	 */
	public static final String CCP_DOWNLOAD_PARAMETERS_PORTRAIT = "com.ccp.phone.downloadParameters.PORTRAIT";
	
	/**
	 * Protected, so only classes in this package or subclasses can create it, each tied to one
	 * dispatcher.
	 */
	protected AbstractDispatcher$Constant(AbstractDispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
	}

}
