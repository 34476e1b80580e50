package cn.jj.service.data.task.tgp;

import java.util.Iterator;
import java.util.List;

/**
 * event跳转规则
 */
public class JumpRule {

    /**
     * Nothing in this class reads TAG; the annotation keeps the unused-field warning quiet.
     */
    @SuppressWarnings("unused")
    private static final String TAG = "JumpRule";

    private int nRuleId;		    //该规则Id
    private int nECAId;			    //该规则对应的ECA，也即是规则完成后所要进的ECA
    private int nManualActId;	    //该规则对应的动机
    /**
     * A raw List. toString casts every element to RuleItem, so only RuleItem entries belong here.
     */
    private List ruleItemList;	    //该规则的规则具体

    /**
     * ruleItemList stays null until setRuleItemList is called, and toString needs it set.
     */
    public JumpRule() {

    }

    /**
     * get the ECAId
     * 
     * @return the ECAId
     */
    public int getECAId() {
        return nECAId;
    }

    /**
     * get the ManualActId
     * 
     * @return the ManualActId
     */
    public int getManualActId() {
        return nManualActId;
    }

    /**
     * get the RuleId
     * 
     * @return the RuleId
     */
    public int getRuleId() {
        return nRuleId;
    }

    /**
     * get the RuleItemList
     * 
     * @return the RuleItemList
     */
    public List getRuleItemList() {
        return ruleItemList;
    }

    /**
     * set the ecaid
     * 
     * @param nECAId the ecaid
     */
    public void setECAId(int nECAId) {
        this.nECAId = nECAId;
    }

    /**
     * set the manual action id
     * 
     * @param nManualActId the manual action id
     */
    public void setManualActId(int nManualActId) {
        this.nManualActId = nManualActId;
    }

    /**
     * set the rule id
     * 
     * @param nRuleId the rule id
     */
    public void setRuleId(int nRuleId) {
        this.nRuleId = nRuleId;
    }

    /**
     * set the rule item list
     * 
     * @param ruleItemList the rule item list
     */
    public void setRuleItemList(List ruleItemList) {
        this.ruleItemList = ruleItemList;
    }

    /**
     * debug function
     * 
     * @return formatted string
     */
    public String toString() {
        StringBuffer info = new StringBuffer();
        info.append("JumpRule:<");
        info.append("RuleId:" + nRuleId + ",");
        info.append("[RuleList:");
        // Every item is followed by a comma, so two items print as [RuleList:a,b,] and an empty
        // list prints as [RuleList:].
        for (Iterator iterator = ruleItemList.iterator(); iterator.hasNext();) {
            RuleItem ruleItem = (RuleItem) iterator.next();
            info.append(ruleItem);
            info.append(",");
        }
        info.append("]");
        info.append(",ECAId:" + nECAId + ",");
        info.append("ManualActId:" + nManualActId + ">");
        return info.toString();
    }
}
