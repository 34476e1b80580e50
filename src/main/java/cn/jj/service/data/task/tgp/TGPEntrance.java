/*
 * Front door for task progress. It forwards manual operations, area registration and FSM starts to
 * TGPLogicManager and TGPDataManager, and it reacts to pushed state data. onPushDataChange queues
 * a data-change event whenever either pushed list is non-empty. It then calls checkOBJnewCompList,
 * which compares FSM and object states read through TGPFileUtil against a stored list of ids
 * already announced, so each new id is announced once. onManualOperate and onOperateChange resolve
 * the current state of an FSM or object, pick a state path and report it through
 * onOperateChageImpl to TGPLogicManager.notifyCondFinish.
 */
package cn.jj.service.data.task.tgp;

import java.util.Comparator;
import cn.jj.service.JJService;
import cn.jj.service.log.Logger;
import cn.jj.service.events.lobby.TGPDataChangeEvent;
import cn.jj.service.events.lobby.TGPnewCompOBJEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TGPEntrance
{
    private static final String TAG = "TGPEntrance";
    /**
     * Registered area numbers in insertion order; duplicates can occur because registerData does
     * not check for them.
     */
    private List m_registerAreaList;
    private static TGPEntrance instance = null;
    
    /**
     * Gathers ids whose state newly qualifies and queues one prompt event per id in ascending
     * order. Each id goes into both the event list and the completed list, so a later entry with
     * the same id in the same scan is skipped by the contains check.
     */
    private void checkOBJnewCompList(int a_nFSMId)
    {
    	if (TGPDataManager.DEBUG_ON_FOR_TGP)
    	Logger.log(TAG, "checkOBJnewCompList IN,a_nFSMId = " + a_nFSMId);
		
		int nFSMId = 0, nOBJId = 0;
		List listOBJIdEvent = new ArrayList();
		
		// This list is appended to in place and written back only when at least one new id was
		// found.
		List listCompletedOBJIID = TGPFileUtil.getInstance().getCompletedOBJList();
		
		List listState = getFSMStateList(a_nFSMId);
		Iterator itState = listState.iterator();
		while(itState.hasNext())
		{
			LocalFSMState aState = (LocalFSMState)itState.next();
			nFSMId = aState.getFSMId();
			if(listCompletedOBJIID.contains(nFSMId))
				continue;
			// Only FSM states 3, 4 and 5 put an id on the event and completed lists; any other
			// state leaves it to be checked again on a later push.
			switch(aState.getFSMCurStateId())
			{
			case 3:
			case 4:
			case 5:
				listOBJIdEvent.add(nFSMId);
				listCompletedOBJIID.add(nFSMId);
			}
				
		}
		
		List listObj = getOBJStateList(a_nFSMId);
		Iterator itObj = listObj.iterator();
		while(itObj.hasNext())
		{
			LocalOBJState aObj = (LocalOBJState)itObj.next();
			nOBJId = aObj.getOBJId();
			// FSM and object ids share one completed list, so an object whose id equals an already
			// recorded FSM id is skipped.
			if(listCompletedOBJIID.contains(nOBJId))
				continue;
			// For objects only states 3 and 5 qualify; state 4 is not in this set.
			switch(aObj.getOBJCurStateId())
			{
			case 3:
			case 5:
				listOBJIdEvent.add(nOBJId);
				listCompletedOBJIID.add(nOBJId);
			}
			
		}
		
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "checkOBJnewCompList,list Size = " + listOBJIdEvent.size());
		if(listOBJIdEvent.size() > 0)
		{
			TGPFileUtil.getInstance().saveCompletedOBJList(listCompletedOBJIID);
			// Events go out in ascending id order, e.g. ids found as 12, 7, 9 are queued as 7, 9,
			// 12.
			Collections.sort(listOBJIdEvent, new ObjIdComparator(this));
			Iterator itEvent = listOBJIdEvent.iterator();
			while(itEvent.hasNext())
			{
				int nOBJIdEvent = (Integer)itEvent.next();
				if (TGPDataManager.DEBUG_ON_FOR_TGP)
					Logger.log(TAG, "checkOBJnewCompList,addEvent,OBJID = " + nOBJIdEvent);
				TGPnewCompOBJEvent anEvent = new TGPnewCompOBJEvent();
				anEvent.setOBJId(nOBJIdEvent);
				anEvent.setPromptType(1);
				JJService.getInstance().addEvent(JJService.getInstance().getCurrentGameId(), anEvent);
			}
		}
	}
	
	/**
	 * Creates the shared instance on first call; the constructor is public, so separately built
	 * instances keep their own area list.
	 */
	public static TGPEntrance getInstance(){
		if(instance == null){
			instance = new TGPEntrance();
		}
		return instance;
	}
	
    public List getFSMStateList(int a_nFSMId)
    {
    	if (TGPDataManager.DEBUG_ON_FOR_TGP)
    	Logger.log(TAG, "getFSMStateList IN,a_nFSMId = " + a_nFSMId);
		return TGPFileUtil.getInstance().getFSMStateList(a_nFSMId);
	}
    
	public List getOBJStateList(int a_nFSMId)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "getOBJStateList IN,a_nFSMId = " + a_nFSMId);
		return TGPFileUtil.getInstance().getObjStateList(a_nFSMId);
	}

	public void init()
	{
	}
	
	public void onGetFSMObjData(int a_nFSMId)
	{
		List listFSMState = new ArrayList();
		List listObjState = new ArrayList();
		TGPDataManager.getInstance().getFSMObjProgress(a_nFSMId, listFSMState, listObjState);
	}
	
	public void onManualOperate(int a_nFSMId, int a_nObjId)
    {
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "onManualOperate IN,a_nFSMId = " + a_nFSMId + ",a_nObjId = " + a_nObjId);
		onOperateChange(a_nFSMId, a_nObjId, "");
    }
    /**
     * Jump mode is FSM when the object id equals the FSM id, otherwise OBJ; the two trailing zeros
     * pass no ECA flag and no ECA id.
     */
    public void onOperateChageImpl(
			int a_nFSMId, 
			String a_strFSMOnlySign, 
			int a_nPObjId,
			String a_strPObjOnlySign,
			int a_nObjId, 
			String a_strObjOnlySign, 
			int a_nJumpPathId)
	{
		int nJumpMode = TGPLogicManager.TGP_JUMP_TYPE_UNKOWN;
		if(a_nFSMId == a_nObjId)
			nJumpMode = TGPLogicManager.TGP_JUMP_TYPE_FSM; 
		else
			nJumpMode = TGPLogicManager.TGP_JUMP_TYPE_OBJ;
		TGPLogicManager.getInstance().notifyCondFinish(
				nJumpMode, 
				a_nFSMId,
				a_strFSMOnlySign,
				a_nPObjId, 
				a_strPObjOnlySign,
				a_nObjId, 
				a_strObjOnlySign, 
				a_nJumpPathId, 
				0,
				0);
	}

    public void onOperateChange(int a_nFSMId, int a_nObjId, String a_strObjOnlySign)
    {
    	if (TGPDataManager.DEBUG_ON_FOR_TGP)
    	Logger.log(TAG, "onOperateChange IN,a_nFSMId = " + a_nFSMId + ",a_nObjId = " + a_nObjId + ",a_strObjOnlySign = " + a_strObjOnlySign);
    	
		List listPath = null;
		int nCurState = 0;
		StatePath objCurPath = null;
		String strFSMOnlySign = null;
		String strPObjOnlySign = null;
		String strObjOnlySign = null;
		int nPObjId = 0;
		
		JumpRule jumpRule = new JumpRule();

		// check if fsm
		if(a_nFSMId == a_nObjId)
		{
			// With no current FSM state the path lookup still runs, using state 0 and a null FSM
			// sign, whereas the object branch returns.
			LocalFSMState objCurFSM = TGPDataManager.getInstance().getCurFSMState(a_nObjId, a_strObjOnlySign);
			if(objCurFSM == null)
				nCurState = 0;
			else
			{
				nCurState = objCurFSM.getFSMCurStateId();
				strFSMOnlySign = objCurFSM.getFSMOnlySign();
			}
			listPath = TGPDataManager.getInstance().findFSMCurPath(a_nObjId, nCurState);
		}
		else
		{
			// The object is looked up by id alone, with zero and empty values for FSM, parent and
			// signs; the found state supplies those values instead.
			LocalOBJState objCurOBJ = TGPDataManager.getInstance().getCurObjState(0, "", 0, "", a_nObjId, "");
			if(objCurOBJ == null)
				return;
			else
			{
				nCurState = objCurOBJ.getOBJCurStateId();
				strFSMOnlySign = objCurOBJ.getFSMOnlySign();
				strObjOnlySign = objCurOBJ.getOBJOnlySign();
				nPObjId = objCurOBJ.getPOBJId();
				strPObjOnlySign = objCurOBJ.getPOBJOnlySign();
			}
			listPath = TGPDataManager.getInstance().findOBJCurPath(a_nObjId, nCurState);
		}
		

		if(listPath != null)
		{
			// record tgp cond FInish
			Iterator it = listPath.iterator();
			while(it.hasNext())
			{
				objCurPath = (StatePath)it.next();
				if(objCurPath != null)
				{
					if(objCurPath.getJumpRule() != null)
					{
						jumpRule = objCurPath.getJumpRule();
						if(jumpRule.getManualActId() != 0)
							break;
					}
				}
			}
			
			if(jumpRule != null && objCurPath != null)
				onOperateChageImpl(objCurPath.getFSMId(), strFSMOnlySign, nPObjId, strPObjOnlySign, a_nObjId, strObjOnlySign, objCurPath.getPathId());
		}

	}

	public void onPushDataChange(int a_nFSMId, List a_listFSMState, List a_listObjState)
    {
		boolean bHaveFSMObjState = false;
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		Logger.log(TAG, "onPushDataChange IN,a_nFSMId = " + a_nFSMId);
		// Null and empty lists are treated alike: neither triggers the event.
		if(a_listFSMState != null && a_listFSMState.size() > 0)
		{
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
				Logger.log(TAG, "onPushDataChange a_listFSMState.size=" + a_listFSMState.size());
			bHaveFSMObjState = true;
		}
		if(a_listObjState != null && a_listObjState.size() > 0)
		{
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
				Logger.log(TAG, "onPushDataChange a_listObjState.size=" + a_listObjState.size());
			bHaveFSMObjState = true;
		}

		if(bHaveFSMObjState)
		{
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			Logger.log(TAG, "onPushDataChange,send TGPDataChangeEvent");
			TGPDataChangeEvent anEvent = new TGPDataChangeEvent();
			anEvent.setFSMId(a_nFSMId);
			JJService.getInstance().addEvent(JJService.getInstance().getCurrentGameId(), anEvent);
			
			
			// Runs after the data-change event is queued, so prompt events follow it.
			checkOBJnewCompList(a_nFSMId);
		}
    }
	
	public void onRegFSMArea(int a_nFSMClass, int a_nArea)
    {
		registerData(a_nArea);
    }
    
    public void onStartFSMArea(int a_nFSMClass)
    {
		startFSM(a_nFSMClass);
    }
	
	
	public void onUnRegFSMArea(int a_nFSMClass, int a_nArea)
    {
		unRegisterData(a_nArea);
    }

	public void registerData(int a_nArea)
    {
		m_registerAreaList.add(a_nArea);
    }
	
	public void reset()
    {
		TGPDataManager.getInstance().reset();
    }
	
	public void startFSM(int a_nFSMClass)
    {
		// Passes 0 first and the class value second; TGPLogicManager.startFSM looks up FSMs by its
		// second argument.
		TGPLogicManager.getInstance().startFSM(0, a_nFSMClass);
    }

	public void unRegisterData(int a_nArea)
    {
		// Boxing with Integer.valueOf makes remove drop the first equal value; a plain int would
		// select List.remove(int) and remove by index.
		m_registerAreaList.remove(Integer.valueOf(a_nArea));
    }

	public TGPEntrance() {
		super();
		m_registerAreaList = new ArrayList();
	}
    
    
    

	/** Object ids in ascending order. */
	private static class ObjIdComparator implements Comparator<Integer> {
		ObjIdComparator(TGPEntrance entrance) {
		}

		public int compare(Integer a, Integer b) {
			return a.compareTo(b);
		}
	}
}
