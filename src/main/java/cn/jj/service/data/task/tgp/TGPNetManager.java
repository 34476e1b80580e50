/*
 * Sends task progress requests to the server. Each request method passes its arguments to the
 * matching LobbyMessageFactory sender, most of them after logging the arguments when TGP debugging
 * is on. A lazily created shared instance is reachable through getInstance, and the public
 * constructor lets TGPManager hold its own.
 */
package cn.jj.service.data.task.tgp;

import cn.jj.service.log.Logger;
import cn.jj.service.msg.lobby.LobbyMessageFactory;

import java.util.ArrayList;
import java.util.List;

public class TGPNetManager
{
    private static final String TAG = "TGPNetManager";
    private static TGPNetManager instance = null;
	List m_listNeedUpdateRootObjID;
	List m_listRootObjIDDown;
	
	public TGPNetManager() {
		m_listNeedUpdateRootObjID = new ArrayList();
		m_listRootObjIDDown = new ArrayList();
	}
	
	public static TGPNetManager getInstance() {
		if (instance == null) {
			instance = new TGPNetManager();
		}

		return instance;
	}
	
	public void addOneFSM2Update(int a_nFSMId) {
		
	}
	
	
	/**
	 * Logs every time, not only when TGP debugging is on.
	 */
	public void doTGPSSOLogin() {
		Logger.log(TAG, "doTGPSSOLogin");
		LobbyMessageFactory.sendSsoLogin();	
	}
	
	/**
	 * The area is passed before the class here, the reverse of this method's parameter order;
	 * getFSMStateFromSvr does the same.
	 */
	public void getFSMSignFromSvr(int a_nFSMClass, int a_nFSMArea) {
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "getFSMSignFromSvr,a_nFSMClass = " + a_nFSMClass + ",a_nFSMArea=" + a_nFSMArea);
		
		LobbyMessageFactory.sendGetFSMSign( a_nFSMArea, a_nFSMClass);
	}
	
	public void getFSMStateFromSvr(int a_nFSMClass, int a_nFSMArea) {
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "getFSMStateFromSvr,a_nFSMClass = " + a_nFSMClass + ",a_nFSMArea=" + a_nFSMArea);
		LobbyMessageFactory.sendGetFSMState(a_nFSMArea, a_nFSMClass);
	}
	
	public void getObjStateFromSvr(int a_nFSMId) {
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "getObjStateFromSvr,a_nFSMId = " + a_nFSMId);
		LobbyMessageFactory.sendGetObjState(a_nFSMId);
	}
	
	/**
	 * Sends every call it receives; repeats are filtered earlier in
	 * TGPLogicManager.notifyCondFinish, which reaches this through getInstance.
	 */
	public void notifyCondFinish(
			int a_nJumpMode, 
			int a_nFSMId,
			String a_strFSMOnlySign,
			int a_nPObjId,
			String a_strPObjOnlySign, 
			int a_nObjId, 
			String a_strObjOnlySign, 
			int a_nJumpPathId,
			int a_nIsHaveECA,
			int a_nECAId)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "notifyCondFinish IN," + 
				"a_nJumpMode=" + a_nJumpMode + 
				",a_nFSMId=" + a_nFSMId + 
				",a_strFSMOnlySign=" + a_strFSMOnlySign +
				",a_nPObjId=" + a_nPObjId + 
				",a_strPObjOnlySign=" + a_strPObjOnlySign +
				",a_nObjId=" + a_nObjId + 
				",a_strObjOnlySign=" + a_strObjOnlySign +
				",a_nJumpPathId=" + a_nJumpPathId +
				",a_nIsHaveECA=" + a_nIsHaveECA +
				",a_nECAId=" + a_nECAId);
		LobbyMessageFactory.sendNotifyCondFinish( 
				a_nJumpMode, 
				a_nFSMId, 
				a_strFSMOnlySign,
				a_nPObjId,
				a_strPObjOnlySign, 
				a_nObjId, 
				a_strObjOnlySign, 
				a_nJumpPathId, 
				a_nIsHaveECA, 
				a_nECAId);
	}
	
	/**
	 * Sends the acknowledgement with no arguments and without logging.
	 */
	public void pushProgressAck () {
		LobbyMessageFactory.sendPushProgressAck( );
	}
}
