/*
 * Tries to advance a relation state machine when an object's progress changes. onProgressChange
 * fetches candidate paths for the FSM and object, then reads the relation's local state. That
 * state says whether object paths (type 1) and sub-object paths (type 2) are open, and it supplies
 * the parent id and signs. A path is skipped if its type is closed, if its next state is already
 * recorded as complete, or if it does not match the triggering ECA. Remaining paths go through
 * checkJumpRule with jump type 2, and the first one that passes is reported via notifyCondFinish.
 */
package cn.jj.service.data.task.tgp;

import cn.jj.service.log.Logger;

import java.util.Iterator;
import java.util.List;

public class TGPRelation extends TGPObjBase
{
	private static final String TAG = "TGPOFRelation";
	public boolean onProgressChange(int a_nFSMId, int a_nObjId, String a_strObjOnlySign)
	{
		return onProgressChange(a_nFSMId, a_nObjId, a_strObjOnlySign, 0);
	}

	public boolean onProgressChange(int a_nFSMId, int a_nObjId, String a_strObjOnlySign, int a_nECAId)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		{
			Logger.debug(TAG, "onProgressChange IN,a_nFSMId = " + a_nFSMId + ",a_nObjId = " + a_nObjId + ",a_strObjOnlySign = " + a_strObjOnlySign + ",a_nECAId = " + a_nECAId);
		}
		List listStatePath = TGPDataManager.getInstance().findRELCurPath(a_nFSMId, a_nObjId);
		if (listStatePath != null)
		{
			int nCurPObjId = 0;
			String nCurFSMOnlySign = null;
			String nCurPObjOnlySign = null;
			String nCurObjOnlySign = null;
			LocalRelState localRelState = TGPDataManager.getInstance().getCurRelState(a_nObjId, a_strObjOnlySign);
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			{
				Logger.debug(TAG, "onProgressChange,curRelState = " + localRelState);
			}
			boolean bCanJump = false;
			boolean bCanSubObjJump = false;
			// Object id 0 opens both path types and keeps the identity at 0/null. A non-zero id
			// with no stored state leaves both flags false, so every path is skipped.
			if (a_nObjId == 0)
			{
				bCanJump = true;
				bCanSubObjJump = true;
			}
			else if (localRelState != null)
			{
				bCanJump = localRelState.isCanJump();
				bCanSubObjJump = localRelState.isCanSubObjJump();
				nCurFSMOnlySign = localRelState.getFSMOnlySign();
				nCurPObjId = localRelState.getPOBJId();
				nCurPObjOnlySign = localRelState.getPOBJOnlySign();
				nCurObjOnlySign = localRelState.getCurOBJOnlySign();
			}
			for (Iterator i = listStatePath.iterator(); i.hasNext();)
			{
				StatePath statePath = (StatePath)i.next();
				if (TGPDataManager.DEBUG_ON_FOR_TGP)
				{
					Logger.debug(TAG, "onProgressChange,statePath = " + statePath);
				}
				JumpRule jumpRule = statePath.getJumpRule();
				// path type 1: object path, path type 2: sub-object path
				if (((!bCanJump) && (statePath.getPathType() == 1)) || (bCanSubObjJump == false && statePath.getPathType() == 2) || (bCanJump == false && bCanSubObjJump == false))
				{
					continue;
				}
				if (localRelState != null)
				{
					// Completion is looked up with the object id and sign held by the local state,
					// not with a_strObjOnlySign, and runs before the ECA filter.
					if (TGPDataManager.getInstance().findCompleteRel(a_nFSMId, nCurFSMOnlySign, nCurPObjId, nCurPObjOnlySign, localRelState.getCurOBJId(), localRelState.getCurOBJOnlySign(), statePath.getNextStateId()) != null)
					{
						if (TGPDataManager.DEBUG_ON_FOR_TGP)
						{
							Logger.debug(TAG, "checkIsCompleted ,has completed!");
						}
						continue;
					}
				}
				if (a_nECAId > 0 && jumpRule != null && jumpRule.getECAId() != a_nECAId)
				{
					continue;
				}
				// jump type 2: relation jump
				boolean bCheck = checkJumpRule(2, a_nFSMId, nCurFSMOnlySign, nCurPObjId, nCurPObjOnlySign, a_nObjId, nCurObjOnlySign, jumpRule);
				if (TGPDataManager.DEBUG_ON_FOR_TGP)
				{
					Logger.debug(TAG, "onProgressChange,bCheck = " + bCheck);
				}
				int nHasECA = 0;
				int nECAID = 0;
        		if (bCheck)
        		{
        			if (jumpRule != null && jumpRule.getECAId() > 0)
        			{
        				nHasECA = 1;
        				nECAID = jumpRule.getECAId();
        			}
        			TGPLogicManager.getInstance().notifyCondFinish(2, a_nFSMId, nCurFSMOnlySign, nCurPObjId, nCurPObjOnlySign, a_nObjId, nCurObjOnlySign, statePath.getPathId(), nHasECA, nECAID);
        			return true;
        		}
			}
		}
		else
		{
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			{
				Logger.debug(TAG, "onProgressChange,listStatePath == null, return false");
			}
		}
		return false;

	}

}
