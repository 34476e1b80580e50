/*
 * Tries to advance an object's state machine after its data changes. onObjChange reads the
 * object's current local state, using state 0 when none is stored. It fetches the paths leaving
 * that state and checks each path's jump rule through the inherited checkJumpRule with jump type
 * 3. The first path that passes is reported to TGPLogicManager via notifyCondFinish and ends the
 * call with true; false means no path passed.
 */
package cn.jj.service.data.task.tgp;

import cn.jj.service.log.Logger;

import java.util.Iterator;
import java.util.List;

public class TGPObject extends TGPObjBase
{
	private static final String TAG = "TGPObject";

	public boolean onObjChange(int a_nFSMId, String FSMOnlySign, int POBJID, String POBJOnlySign, int OBJID, String OBJOnlySign)
	{
		// An ECA id of 0 disables the ECA filter, so every path is tried.
		return onObjChange(a_nFSMId, FSMOnlySign, POBJID, POBJOnlySign, OBJID, OBJOnlySign, 0);
	}

	public boolean onObjChange(int a_nFSMId, String FSMOnlySign, int POBJID, String POBJOnlySign, int OBJID, String OBJOnlySign, int a_nECAId)
	{
		Logger.debug(TAG, "onObjChange IN" + ",a_nFSMId=" + a_nFSMId + ",FSMOnlySign=" + FSMOnlySign + ",POBJID=" + POBJID + ",POBJOnlySign=" + POBJOnlySign + ",OBJID=" + OBJID + ",OBJOnlySign=" + OBJOnlySign + ",ECAID=" + a_nECAId);
		LocalOBJState localObjState = TGPDataManager.getInstance().getCurObjState(a_nFSMId, FSMOnlySign, POBJID, POBJOnlySign, OBJID, OBJOnlySign);
		Logger.debug(TAG, "onObjChange,localObjState = " + localObjState);
		int nCurStateId = localObjState != null ? localObjState.getOBJCurStateId() : 0;
		List listStatePath = TGPDataManager.getInstance().findOBJCurPath(OBJID, nCurStateId);
		if (listStatePath != null)
		{
			for (Iterator i = listStatePath.iterator(); i.hasNext();)
			{
				StatePath statePath = (StatePath)i.next();
				Logger.debug(TAG, "onObjChange,statePath = " + statePath);
				JumpRule jumpRule = statePath.getJumpRule();
				// When triggered by a specific ECA, only paths gated by that ECA are tried; paths
				// without a jump rule are still checked.
				if (a_nECAId > 0 && jumpRule != null && jumpRule.getECAId() != a_nECAId)
				{
					continue;
				}
				// jump type 3: object jump
				boolean bCheck = checkJumpRule(3, a_nFSMId, FSMOnlySign, POBJID, POBJOnlySign, OBJID, OBJOnlySign, jumpRule);
				Logger.debug(TAG, "onObjChange,bCheck = " + bCheck);
				int nHasECA = 0;
				int nECAID = 0;
        		if (bCheck)
        		{
        			// The flag 1 plus the ECA id tell notifyCondFinish that the jump was gated by
        			// an ECA scheme; otherwise both stay 0.
        			if (jumpRule != null && jumpRule.getECAId() > 0)
        			{
        				nHasECA = 1;
        				nECAID = jumpRule.getECAId();
        			}
        			TGPLogicManager.getInstance().notifyCondFinish(3, a_nFSMId, FSMOnlySign, POBJID, POBJOnlySign, OBJID, OBJOnlySign, statePath.getPathId(), nHasECA, nECAID);
        			return true;
        		}
			}
		}
		return false;
	}

}
