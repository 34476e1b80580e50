/*
 * Drives task progress logic. It decides which FSM ids get initialised, routes ECA changes and
 * pushed relation changes to the FSM, object and relation handlers, and throttles condition-finish
 * reports before TGPNetManager sends them. Three lists hold per-user state: ECA relations from
 * addECARel, FSM ids already started, and sent condition records with their last send tick.
 * clearUserInfo empties all three, and startFSM calls it before every start. onECAChange looks up
 * each ECA id, dispatches by relation type (1 FSM, 2 relation, 3 object, matching the jump type
 * constants) and unregisters the ECA when told to.
 */
package cn.jj.service.data.task.tgp;

import cn.jj.service.data.task.eca.ECAManager;
import cn.jj.service.log.Logger;
import cn.jj.service.util.PlayerStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TGPLogicManager
{
    private static final String TAG = "TGPLogicManager";
    
    public static final int TGP_JUMP_TYPE_UNKOWN = 0;	// 未知
    public static final int TGP_JUMP_TYPE_FSM = 1;		// FSM
    public static final int TGP_JUMP_TYPE_REL = 2;		// REL
    public static final int TGP_JUMP_TYPE_OBJ = 3;		// OBJ
    
    private static TGPLogicManager instance = null;
    
    /**
     * Relations added by addECARel, searched by ECA id in onECAChange.
     */
    private List m_listECARel = null;
    /**
     * FSM ids handed to TGPDataManager.initOneFSM since the last clearUserInfo.
     */
    private List m_listFSMStarted = null;
    private boolean m_bEnableAutoStart;
    /**
     * Condition-finish records already sent, each carrying the tick of its latest send;
     * notifyCondFinish uses them to drop quick repeats.
     */
    private List m_listCondSend;
    private int m_nJumpType;

	private TGPFSM m_fsmLogic = null;
	private TGPObject m_objLogic = null;
	private TGPRelation m_relationLogic = null;

	public TGPLogicManager() {
		super();
		m_listECARel = new ArrayList();
		m_listFSMStarted = new ArrayList();
		m_bEnableAutoStart = true;
		m_listCondSend = new ArrayList();
		m_nJumpType = TGP_JUMP_TYPE_UNKOWN;
		
		m_bEnableAutoStart = true;
		// The lists must exist before this call, because clearUserInfo calls clear on each one.
		clearUserInfo();
		
		//new obj 
		m_fsmLogic = new TGPFSM();
		m_objLogic = new TGPObject();
		m_relationLogic = new TGPRelation();
	}

	private void clearUserInfo() {
		m_listECARel.clear();
		m_listFSMStarted.clear();
		m_listCondSend.clear();
	}
	
	/**
	 * Linear scan by equals that does not stop at a match, so the last equal element is returned;
	 * returns null for an empty list or no match.
	 */
	private CondCompleteRecord findCondCompletetR(CondCompleteRecord a_CondRecord, List listCond) {
		CondCompleteRecord objFind = null;
		Iterator it = listCond.iterator();
		while(it.hasNext()){
			CondCompleteRecord temp = (CondCompleteRecord)it.next();
			if(temp.equals(a_CondRecord))
				objFind = temp;
		}
		return objFind;
	}


	/**
	 * Same scan as findCondCompletetR for relations; callers build the probe with only the ECA id
	 * set.
	 */
	private ECAtoTGPRel findECAtoTGPRel(ECAtoTGPRel a_ECAtoTGPRel, List listRel)
	{
		ECAtoTGPRel objFind = null;
		Iterator it = listRel.iterator();
		while(it.hasNext()){
			ECAtoTGPRel temp = (ECAtoTGPRel)it.next();
			if(temp.equals(a_ECAtoTGPRel))
				objFind = temp;
		}
		return objFind;
	}
	
	/**
	 * Created on first call and shared afterwards.
	 */
	public static TGPLogicManager getInstance() {
		if(instance == null)
			instance = new TGPLogicManager();
		return instance;
	}
	
	public void Init()
	{
	}
	
	

	public void addECARel(
			int a_ECAId,
			int a_nType,
			int a_nFSMId,
			String a_strFSMOnlySign,
			int a_nPObjId,
			String a_strPOBJOnlySign,
			int a_nObjId, 
			String a_strObjOnlySign)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "addECARel," + 
				"a_ECAId=" + a_ECAId + 
				",a_nType=" + a_nType +
				",a_nFSMId=" + a_nFSMId + 
				",a_strFSMOnlySign=" + a_strFSMOnlySign +
				",a_nPObjId=" + a_nPObjId +
				",a_strPOBJOnlySign=" + a_strPOBJOnlySign +
				",a_nObjId=" + a_nObjId + 
				",a_strObjOnlySign=" + a_strObjOnlySign);
		
		// Only the ECA id is set on this probe. If an equal relation already exists, nothing is
		// added and the earlier relation's fields stay unchanged.
		ECAtoTGPRel relFind = new ECAtoTGPRel();
		relFind.setECAId(a_ECAId);
		ECAtoTGPRel relExisited = findECAtoTGPRel(relFind, m_listECARel);
		if(relExisited == null)
		{
			ECAtoTGPRel relNew = new ECAtoTGPRel();
			relNew.setECAId(a_ECAId);
			relNew.setType(a_nType);
			relNew.setFSMId(a_nFSMId);
			relNew.setFSMOnlySign(a_strFSMOnlySign);
			relNew.setPOBJId(a_nPObjId);
			relNew.setPOBJOnlySign(a_strPOBJOnlySign);
			relNew.setOBJId(a_nObjId);
			relNew.setOBJOnlySign(a_strObjOnlySign);
			m_listECARel.add(relNew);
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			Logger.log(TAG, "addECARel OUT,added,relNew = " + relNew);
		}
		Logger.log(TAG, "addECARel OUT");
	}
	
	public int dealLobbyAction(int a_nFSMId, int a_nType, int a_nParam)
	{
		
		return 0;
	}
	
	public void notifyCondFinish(
			int a_nJumpMode, 
			int a_nFSMId,
			String a_strFSMOnlySign,
			int a_nPObjId,
			String a_strPOBJOnlySign,
			int a_nObjId, 
			String a_strObjOnlySign, 
			int a_nJumpPathId,
			int a_nIsHaveECA, 
			int a_nECAId)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "notifyCondFinish IN,a_nJumpMode=" + a_nJumpMode + ",a_nFSMId=" + a_nFSMId + ",a_nObjId=" + a_nObjId + ",a_nJumpPathId" + a_nJumpPathId);
		CondCompleteRecord CondCompRecord = new CondCompleteRecord();
		CondCompRecord.setFSMId(a_nFSMId);
		CondCompRecord.setPOBJId(a_nPObjId);
		CondCompRecord.setOBJId(a_nObjId);
		CondCompRecord.setJumpMode(a_nJumpMode);
		CondCompRecord.setJumpPathId(a_nJumpPathId);
		CondCompRecord.setIsHaveECA(a_nIsHaveECA);
		CondCompRecord.setECAId(a_nECAId);
		CondCompRecord.setFSMOnlySign(a_strFSMOnlySign);
		CondCompRecord.setPOBJOnlySign(a_strPOBJOnlySign);
		CondCompRecord.setOBJOnlySign(a_strObjOnlySign);

		// check if send
    	
		CondCompleteRecord condCompRecord = findCondCompletetR(CondCompRecord, m_listCondSend);

    	int nCurTick = PlayerStatus.getInstance().getTick();
    	
		// The first report of a record is stored with the current tick and always sent.
		if(condCompRecord == null)
		{
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			Logger.log(TAG, "notifyCondFinish IN, condCompRecord == null, nCurTick = " + nCurTick);
			CondCompRecord.setTickLatest(nCurTick);
			m_listCondSend.add(CondCompRecord);
		}
		else
		{
			// A repeat within 60 ticks is dropped without moving the tick. For example, if the
			// last send was at 100, a call at 150 (difference 50) returns, while a call at 161
			// (difference 61) sends and sets the tick to 161.
			if((nCurTick - condCompRecord.getTickLatest()) <= 60)
				return;
			condCompRecord.setTickLatest(nCurTick);
		}
			
		TGPNetManager.getInstance().notifyCondFinish(a_nJumpMode, a_nFSMId, a_strFSMOnlySign, a_nPObjId, a_strPOBJOnlySign, a_nObjId, a_strObjOnlySign, a_nJumpPathId, a_nIsHaveECA, a_nECAId);
	}

	public void onECAChange(List a_listECA)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "onECAChange IN");
		Iterator it = a_listECA.iterator();
		while(it.hasNext())
		{
			int nECAId = (Integer)it.next();
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			Logger.log(TAG, "onECAChange,nECAId = " + nECAId);
			ECAtoTGPRel relFind = new ECAtoTGPRel();
			relFind.setECAId(nECAId);
			ECAtoTGPRel relExisited = findECAtoTGPRel(relFind, m_listECARel);
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			Logger.log(TAG, "onECAChange, ECAtoTGPRel = " + relExisited);
			if(relExisited != null)
			{
				LocalRelState relState = TGPDataManager.getInstance().getCurRelState(relExisited.getOBJId(), relExisited.getOBJOnlySign());
				if (TGPDataManager.DEBUG_ON_FOR_TGP)
				Logger.log(TAG, "onECAChange,curRelState = " + relState);

				// A missing relation state unregisters the ECA for every type except 1; FSM-type
				// relations go on to onFSMChange even without a state.
				if(relState == null && relExisited.getType() != 1)
				{					
					ECAManager.getInstance().unRegisterECA(nECAId);
					continue;
				}
				else
				{
					boolean bUnRegECA = false;
					// Type 1 gives the FSM handler the object id and sign, type 3 gives the object
					// handler the full FSM, parent and object chain, and type 2 goes to the
					// relation handler. Any other type leaves bUnRegECA false, so the ECA stays
					// registered.
					if(relExisited.getType() == 1)
					{
						bUnRegECA = m_fsmLogic.onFSMChange(
								relExisited.getOBJId(), 
								relExisited.getOBJOnlySign(), 
								nECAId);
					}
					else if(relExisited.getType() == 3)
					{
						bUnRegECA = m_objLogic.onObjChange(
								relExisited.getFSMId(), 
								relExisited.getFSMOnlySign(), 
								relExisited.getPOBJId(), 
								relExisited.getPOBJOnlySign(), 
								relExisited.getOBJId(), 
								relExisited.getOBJOnlySign(), 
								nECAId);
					}
					else if(relExisited.getType() == 2)
					{
						bUnRegECA = m_relationLogic.onProgressChange(
								 relExisited.getFSMId(), 
								 relExisited.getOBJId(), 
								 relExisited.getOBJOnlySign(),
								 nECAId);
					}
					
					if (TGPDataManager.DEBUG_ON_FOR_TGP)
					Logger.log(TAG, "onECAChange,bUnRegECA = " + bUnRegECA);
					if(bUnRegECA)
						ECAManager.getInstance().unRegisterECA(nECAId);
				}
			}
		}
	}


	public void onPushProgress(int a_nFSMId, List a_listRelChange)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, 
				"onPushProgress IN," + 
				"a_nFSMId = " + a_nFSMId + "," +
				"a_listRelChange = " + (a_listRelChange == null ? "null" : ("Size = " + a_listRelChange.size())));
		// Nothing is processed unless the FSM handler allows this FSM to continue.
		if(m_fsmLogic.canContinue(a_nFSMId))
		{
			// An empty change list still reports an FSM change with an empty sign; the loop below
			// then has nothing to do.
			if(a_listRelChange.size() == 0)
				m_fsmLogic.onFSMChange(a_nFSMId,"");
			Iterator itRelChange = a_listRelChange.iterator();
			while(itRelChange.hasNext())
			{
				LocalRelState relState = (LocalRelState)itRelChange.next();
				if (TGPDataManager.DEBUG_ON_FOR_TGP)
				Logger.log(TAG, "onPushProgress, relState = " + relState);
				// Changes are handled in list order, and the loop stops at the first one a handler
				// returns true for. The relation handler is tried first, then the FSM handler when
				// the changed object is the FSM itself, else the object handler.
				if(m_relationLogic.onProgressChange(
						a_nFSMId, 
						relState.getCurOBJId(), 
						relState.getCurOBJOnlySign()))
				{
					break;
				}
				else
				{
					boolean bProcess = false;
					if (a_nFSMId == relState.getCurOBJId())	// is fsm
					{
						bProcess = m_fsmLogic.onFSMChange(relState.getCurOBJId(), relState.getCurOBJOnlySign());
					}
					else
					{
						bProcess = m_objLogic.onObjChange(relState.getFSMId(), relState.getFSMOnlySign(), relState.getPOBJId(), relState.getPOBJOnlySign(), relState.getCurOBJId(), relState.getCurOBJOnlySign());
					}
					if(bProcess)
						break;
				}	
			}
		}
	}

	public void onTGPLogin()
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "onTGPLogin");
		// Each listed class goes through TGPEntrance.startFSM into startFSM here. Since every
		// startFSM clears per-user state, only the FSMs found for the last value stay in the
		// started list afterwards.
		if(m_bEnableAutoStart)
		{
			// start fsm
			List listAutoStart = new ArrayList();
			listAutoStart.add(5);
			listAutoStart.add(6);
			listAutoStart.add(7);
			Iterator it = listAutoStart.iterator();
			while(it.hasNext())
			{
				int nFSMClass = (Integer)it.next();
				TGPEntrance.getInstance().startFSM(nFSMClass);
			}
		}
	}
	
	public void onTGPLogout()
	{
	}




	public void startFSM(int a_nFSMClass, int a_nAreaArea)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "startFSM,a_nFSMClass = " + a_nFSMClass + ",a_nAreaArea = " + a_nAreaArea);
		
		// Clearing first means the started check only guards against an id appearing twice within
		// this lookup; an id started by an earlier call is initialised again.
		clearUserInfo();
		
		// A null result starts nothing, but the per-user lists have already been emptied.
		List listFSM = TGPDataManager.getInstance().findFSMArea(a_nAreaArea);

		if(listFSM != null)
		{
			Iterator it = listFSM.iterator();
			while(it.hasNext())
			{
				DicFSMInfo fsmDicInfo = (DicFSMInfo)it.next();
				int nFSMId = fsmDicInfo.getFSMId();
				if (TGPDataManager.DEBUG_ON_FOR_TGP)
				Logger.log(TAG, "nFSMId = " + nFSMId);
				if(!m_listFSMStarted.contains(nFSMId))
				{
					if (TGPDataManager.DEBUG_ON_FOR_TGP)
					Logger.log(TAG, "listStarted not contains nFSMId");
					m_listFSMStarted.add(nFSMId);
					TGPDataManager.getInstance().initOneFSM(nFSMId);
				}
			}
		}
	}

	/**
	 * Unlike startFSM this does not clear per-user state, so ids started earlier are not
	 * initialised twice.
	 */
	public void startOneFSM(int a_nFSMId)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
			Logger.log(TAG, "startOneFSM,a_nFSMId = " + a_nFSMId);
		if(!m_listFSMStarted.contains(a_nFSMId))
		{
			m_listFSMStarted.add(a_nFSMId);
			TGPDataManager.getInstance().initOneFSM(a_nFSMId);
		}
	}
	
}
