package cn.jj.service.data.task.tgp;

import cn.jj.service.log.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * Drives the FSM's own state jumps (jump type 1). An FSM is an object whose id is the FSM id: its
 * paths are looked up from its current state like an object's.
 */
public class TGPFSM extends TGPObjBase
{
	private static final String TAG = "TGPFSM";

	/** An FSM can go on while its current state has a path out of it. */
	public boolean canContinue(int a_nFSMId)
	{
		List listStatePath = TGPDataManager.getInstance().findFSMCurPath(a_nFSMId, getCurStateId(a_nFSMId, ""));
		return listStatePath != null && listStatePath.size() > 0;
	}

	public boolean onFSMChange(int a_nFSMId, String a_strFSMOnlySign)
	{
		// ECA id 0 means no ECA filter.
		return onFSMChange(a_nFSMId, a_strFSMOnlySign, 0);
	}

	/**
	 * The first path out of the current state whose jump rule passes is notified to the server;
	 * true then. A positive a_nECAId limits the check to paths whose rule carries that ECA.
	 */
	public boolean onFSMChange(int a_nFSMId, String a_strFSMOnlySign, int a_nECAId)
	{
		Logger.debug(TAG, "onFSMChange IN,a_nFSMId=" + a_nFSMId + ",FSMOnlySign=" + a_strFSMOnlySign + ",ECAID=" + a_nECAId);
		List listStatePath = TGPDataManager.getInstance().findFSMCurPath(a_nFSMId, getCurStateId(a_nFSMId, a_strFSMOnlySign));
		if (listStatePath != null)
		{
			for (Iterator i = listStatePath.iterator(); i.hasNext();)
			{
				StatePath statePath = (StatePath)i.next();
				JumpRule jumpRule = statePath.getJumpRule();
				if (a_nECAId > 0 && jumpRule != null && jumpRule.getECAId() != a_nECAId)
				{
					continue;
				}
				if (checkJumpRule(1, a_nFSMId, a_strFSMOnlySign, 0, null, a_nFSMId, a_strFSMOnlySign, jumpRule))
				{
					int nHasECA = 0;
					int nECAID = 0;
					if (jumpRule != null && jumpRule.getECAId() > 0)
					{
						nHasECA = 1;
						nECAID = jumpRule.getECAId();
					}
					TGPLogicManager.getInstance().notifyCondFinish(1, a_nFSMId, a_strFSMOnlySign, 0, null, a_nFSMId, a_strFSMOnlySign, statePath.getPathId(), nHasECA, nECAID);
					return true;
				}
			}
		}
		return false;
	}

	/** With no saved state the paths are looked up from state 0. */
	private int getCurStateId(int a_nFSMId, String a_strFSMOnlySign)
	{
		LocalFSMState state = TGPDataManager.getInstance().getCurFSMState(a_nFSMId, a_strFSMOnlySign);
		return state != null ? state.getFSMCurStateId() : 0;
	}
}
