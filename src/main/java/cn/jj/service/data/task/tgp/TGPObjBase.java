/*
 * Decides whether a state-machine jump may be taken. checkJumpRule runs an ECA scheme check first.
 * When that check fails, it records the ECA relation with TGPLogicManager and refuses the jump. It
 * then refuses any rule that carries a manual action, and finally delegates to checkInsideRule.
 * checkInsideRule compares each rule item against a per-user value fetched from TGPDataManager,
 * and every item must pass. Subclasses call checkJumpRule with a jump type and report a finished
 * condition when it passes.
 */
package cn.jj.service.data.task.tgp;

import cn.jj.service.data.task.eca.ECAManager;
import cn.jj.service.util.PlayerStatus;
import cn.jj.service.log.Logger;

import java.util.Iterator;
import java.util.List;

public class TGPObjBase
{
	private static final String TAG = "TGPObjBase";

	/**
	 * Returns false at the first failing item and true otherwise; a null or empty list passes. The
	 * parent id and the three sign strings are forwarded to the value lookup only for items aimed
	 * at a_nObjId.
	 */
	public boolean checkInsideRule(List a_listRuleItem, int a_nFSMId, String FSMOnlySign, int PObjId, String PObjOnlySign, int a_nObjId, String ObjOnlySign)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		{
			Logger.debug(TAG, "checkInsideRule IN" + ",a_listRuleItem=" + a_listRuleItem + ",a_nFSMId=" + a_nFSMId + ",FSMOnlySign=" + FSMOnlySign + ",PObjId=" + PObjId + ",PObjOnlySign=" + PObjOnlySign + ",a_nObjId=" + a_nObjId + ",ObjOnlySign=" + ObjOnlySign);
		}
		if (a_listRuleItem == null || a_listRuleItem.size() == 0)
		{
			return true;
		}
		for (Iterator i = a_listRuleItem.iterator(); i.hasNext();)
		{
			RuleItem ruleItem = (RuleItem)i.next();
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			{
				Logger.debug(TAG, "checkInsideRule,ruleItem=" + ruleItem);
			}
			int nOBJId = ruleItem.getOBJId();
			int nCurPObjId = 0;
			String nCurFSMOnlySign = null;
			String nCurPObjOnlySign = null;
			String nCurObjOnlySign = null;
			// An OBJ id of 0 means the item refers to the FSM itself, so the FSM id is used as the
			// object id for the lookup and the match below.
			if (nOBJId == 0)
			{
				nOBJId = ruleItem.getFSMId();
			}
			// For items about some other object, the parent id stays 0 and the signs stay null, so
			// the lookup is not narrowed to the current instance.
			if (nOBJId == a_nObjId)
			{
				nCurPObjId = PObjId;
				nCurFSMOnlySign = FSMOnlySign;
				nCurPObjOnlySign = PObjOnlySign;
				nCurObjOnlySign = ObjOnlySign;
			}
			int nValue = TGPDataManager.getInstance().getUserTGPValue(a_nFSMId, nCurFSMOnlySign, nCurPObjId, nCurPObjOnlySign, nOBJId, nCurObjOnlySign, ruleItem.getRuleTypeId(), ruleItem.getRsId());
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			{
				Logger.debug(TAG, "checkInsideRule,nValue=" + nValue + ",CBMount=" + ruleItem.getCBMount() + ",CEMount=" + ruleItem.getCEMount());
			}
			// rule type 3: attribute value rules, checked per resource id
			if (ruleItem.getRuleTypeId() == 3)
			{
				// Only resource ids 2 and 302 are tested; any other rsId under type 3 passes. Id 2
				// needs the player's score to be at least nValue, and 302 needs nValue to equal
				// CBMount exactly.
				switch (ruleItem.getRsId())
				{
					case 2:
					{
						if (PlayerStatus.getInstance().getScore() < nValue)
						{
							return false;
						}
						break;
					}
					case 302:
					{
						if (nValue != ruleItem.getCBMount())
						{
							return false;
						}
						break;
					}
				}
			}
			else
			{
				// Other rule types use a half-open range [CBMount, CEMount). For example, CBMount
				// 5 and CEMount 10 accept 5 to 9 but reject 10.
				if (nValue < ruleItem.getCBMount())
				{
					return false;

				}
				if (nValue >= ruleItem.getCEMount())
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A null rule passes. a_nType is only forwarded to addECARel; callers pass 2 for relations and
	 * 3 for objects.
	 */
	public boolean checkJumpRule(int a_nType, int a_nFSMId, String FSMOnlySign, int POBJID, String POBJOnlySign, int a_nObjId, String OBJOnlySign, JumpRule a_jumpRule)
	{
		if (TGPDataManager.DEBUG_ON_FOR_TGP)
		{
			Logger.debug(TAG, "checkJumpRule IN" + ",a_nType=" + a_nType + ",a_nFSMId=" + a_nFSMId + ",FSMOnlySign=" + FSMOnlySign + ",POBJID=" + POBJID + ",POBJOnlySign=" + POBJOnlySign + ",a_nObjId=" + a_nObjId + ",OBJOnlySign=" + OBJOnlySign + ",a_jumpRule=" + a_jumpRule);
		}
		if (a_jumpRule == null)
		{
			return true;
		}
		int nECAId = a_jumpRule.getECAId();
		if (nECAId > 0)
		{
			boolean bECASuccess = ECAManager.getInstance().checkECAScheme(nECAId);
			if (TGPDataManager.DEBUG_ON_FOR_TGP)
			{
				Logger.debug(TAG, "bECASuccess = " + bECASuccess);
			}
			// The relation is registered before returning, so a failed ECA check leaves a record
			// tied to this FSM, object and jump type.
			if (!bECASuccess)
			{
				TGPLogicManager.getInstance().addECARel(nECAId, a_nType, a_nFSMId, FSMOnlySign, POBJID, POBJOnlySign, a_nObjId, OBJOnlySign);
				return false;
			}
		}
		// A non-zero manual action id blocks the jump here even when the ECA check succeeded.
		// Because this test runs after the ECA check, a failing ECA is still registered first.
		if (a_jumpRule.getManualActId() != 0)
		{
			return false;
		}
		if (!checkInsideRule(a_jumpRule.getRuleItemList(), a_nFSMId, FSMOnlySign, POBJID, POBJOnlySign, a_nObjId, OBJOnlySign))
		{
			return false;
		}
		return true;
	}

}
