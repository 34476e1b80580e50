/*
 * Builds one comment award from a DOM node. The node must be named target; its count attribute
 * becomes the comment count. Each direct child named money or item then supplies an id, a value
 * and a tip. Later matching children overwrite values set by earlier ones, attribute by attribute.
 * Any exception, such as a non-numeric count or id, is caught and logged, and the fields keep
 * whatever was set before it.
 */
package cn.jj.service.data.model;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import cn.jj.service.log.Logger;

public class CVAwardItem {
    private static final String TAG = "CVAwardItem";
    private int m_nAwardId = 0;
    private String m_nAwardValue = null;
    private String m_strAwardName = null;
    private int m_nCVCounts = 0;

    public CVAwardItem(Node node){
        initData(node);
    }
    
    /**
     * Private and called only from the constructor; a null node, or one with any other name,
     * leaves every field at 0 or null.
     */
    private void initData(Node Target){
        try {
            if (Target != null) {
                String UpdateKey = Target.getNodeName();
                if (UpdateKey != null && UpdateKey.length() > 0 && "target".equals(UpdateKey)) {
                    if(Target.getAttributes() != null && Target.getAttributes().getNamedItem("count") != null) {
                        String strCounts = Target.getAttributes().getNamedItem("count").getNodeValue();
                        if (strCounts != null)
                            m_nCVCounts = Integer.parseInt(strCounts);
                    }
                    
                    // 评论条件、奖励数据
                    NodeList features = Target.getChildNodes();
                    if(features != null){
                        int featureLen = features.getLength();

                        for (int i = 0; i < featureLen; i++) {

                            Node feature = features.item(i);
                            if (feature != null) {
                                UpdateKey = feature.getNodeName();
                                // && binds tighter than ||, so this reads as (non-empty name and
                                // money) or item; a child named either one passes.
                                if (UpdateKey != null && UpdateKey.length() > 0 && "money".equals(UpdateKey) || "item".equals(UpdateKey)) {
                                    
                                    // Each attribute is read on its own. With a money child
                                    // followed by an item child that has no tip, the id and value
                                    // come from item but the tip stays from money.
                                    if(feature.getAttributes() != null) {
                                        if(feature.getAttributes().getNamedItem("id") != null) {
                                            String strAwardId = feature.getAttributes().getNamedItem("id").getNodeValue();
                                            if (strAwardId != null)
                                                m_nAwardId = Integer.parseInt(strAwardId);
                                        }
                                        if(feature.getAttributes().getNamedItem("value") != null) {
                                            m_nAwardValue = feature.getAttributes().getNamedItem("value").getNodeValue();
                                        }
                                        
                                        if(feature.getAttributes().getNamedItem("tip") != null) {
                                            m_strAwardName = feature.getAttributes().getNamedItem("tip").getNodeValue();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Written through Logger.error, but only when debug logging is on.
            if (Logger.isDebug) Logger.error(TAG, "initData IN, e=" + e.getMessage());
        }
        // Runs after both success and failure, so the logged values may be partial.
        if (Target != null && Logger.isDebug) Logger.debug(TAG, "initData IN, id=" + m_nAwardId + ", value="+m_nAwardValue+", name=" + m_strAwardName);
    }

    public int getAwardId() {
        return m_nAwardId;
    }

    public String getAwardName() {
        return m_strAwardName;
    }

    public String getAwardValue() {
        return m_nAwardValue;
    }

    public int getCVCounts() {
        return m_nCVCounts;
    }

    public void setAwardId(int AID) {
        m_nAwardId = AID;
    }
    public void setAwardName(String strANme) {
        m_strAwardName = strANme;
    }
    public void setAwardValue(String strValue) {
        m_nAwardValue = strValue;
    }
    public void setCVCounts(int CVCounts) {
        m_nCVCounts = CVCounts;
    }

}
