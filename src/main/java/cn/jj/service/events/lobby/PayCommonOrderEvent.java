/*
 * Carries the outcome of a payment order: a success flag, user, amount, pay type and subtype,
 * order id, a sync URL with its request parameters, and an integer message parameter. Producers
 * fill it through the setters and call toBundle; receivers rebuild it with fromBundle. fromBundle
 * reads the same nine keys that toBundle writes, so both methods must change together when a field
 * is added.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class PayCommonOrderEvent extends JJEvent
{
    /**
     * These keys are shared by toBundle and fromBundle. The order id is stored under "order" and
     * the user id under "userId", so renaming a constant changes what the receiving side reads.
     */
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_MSG_PARAM = "msg_param";
    private static final String KEY_ORDER_ID = "order";
    private static final String KEY_PARAM = "param";
    private static final String KEY_SUB_ID = "sub_id";
    private static final String KEY_SUC = "suc";
    private static final String KEY_TYPE_ID = "type_id";
    private static final String KEY_URL = "url";
    private static final String KEY_USER_ID = "userId";
    
    /**
     * All fields start at zero, false or null, which is also what fromBundle yields for any key
     * missing from the bundle.
     */
    private int         m_nMsgParam         = 0;
    private boolean     m_bSuccess          = false;
    private int         m_nUserID           = 0;
    private int         m_nAmount           = 0;    // 充值的金额
    private int         m_nPayTypeID        = 0;
    private int         m_nPayTypeSubID     = 0;
    private String      m_strOrderID        = null;
    private String      m_strSyncURL        = null; // 同步的URL
    private String      m_strParam          = null; // 同步请求的参数
    
    public PayCommonOrderEvent()
    {
        super(21);
    }
    
    @Override
    public void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);
        
        // The order of these reads does not matter, since each value is looked up by key rather
        // than by position.
        m_nMsgParam = bundle.getInt(KEY_MSG_PARAM);
        m_bSuccess = bundle.getBoolean(KEY_SUC);
        m_nUserID = bundle.getInt(KEY_USER_ID);
        m_nAmount = bundle.getInt(KEY_AMOUNT);
        m_nPayTypeID = bundle.getInt(KEY_TYPE_ID);
        m_nPayTypeSubID = bundle.getInt(KEY_SUB_ID);
        m_strOrderID = bundle.getString(KEY_ORDER_ID);
        m_strSyncURL = bundle.getString(KEY_URL);
        m_strParam = bundle.getString(KEY_PARAM);
    }
    
    public int getAmount()
    {
        return m_nAmount;
    }
    
    public int getMsgParam()
    {
        return m_nMsgParam;
    }
    
    public String getOrderID()
    {
        return m_strOrderID;
    }
    
    public String getParam()
    {
        return m_strParam;
    }
    
    public int getPayTypeID()
    {
        return m_nPayTypeID;
    }
    
    public int getPayTypeSubID()
    {
        return m_nPayTypeSubID;
    }
    
    public boolean getSuccess()
    {
        return m_bSuccess;
    }
    
    public String getSyncURL()
    {
        return m_strSyncURL;
    }
    
    public int getUserID()
    {
        return m_nUserID;
    }
    
    public void setAmount(int nAmount)
    {
        m_nAmount = nAmount;
    }
    
    public void setMsgParam(int nMsgParam)
    {
        this.m_nMsgParam = nMsgParam;
    }
    
    public void setOrderID(String strOrderID)
    {
        m_strOrderID = strOrderID;
    }
    
    /**
     * The parameter shadows the field, so the this prefix is required to assign it.
     */
    public void setParam(String m_strParam)
    {
        this.m_strParam = m_strParam;
    }
    
    public void setPayTypeID(int nPayTypeID)
    {
        m_nPayTypeID = nPayTypeID;
    }
    
    public void setPayTypeSubID(int nPayTypeSubId)
    {
        m_nPayTypeSubID = nPayTypeSubId;
    }
    
    public void setSuccess(boolean bSuccess)
    {
        m_bSuccess = bSuccess;
    }
    
    public void setSyncURL(String strSyncUrl)
    {
        m_strSyncURL = strSyncUrl;
    }
    
    public void setUserID(int nUserId)
    {
        m_nUserID = nUserId;
    }
    
    @Override
    public Bundle toBundle()
    {
        // Starting from the base class bundle keeps its entries, and the keys below are added
        // alongside them; null strings are stored as null.
        Bundle bundle = super.toBundle();
        
        bundle.putInt(KEY_MSG_PARAM, m_nMsgParam);
        bundle.putBoolean(KEY_SUC, m_bSuccess);
        bundle.putInt(KEY_USER_ID, m_nUserID);
        bundle.putInt(KEY_AMOUNT, m_nAmount);
        bundle.putInt(KEY_TYPE_ID, m_nPayTypeID);
        bundle.putInt(KEY_SUB_ID, m_nPayTypeSubID);
        bundle.putString(KEY_ORDER_ID, m_strOrderID);
        bundle.putString(KEY_URL, m_strSyncURL);
        bundle.putString(KEY_PARAM, m_strParam);
        return bundle;
    }
}
