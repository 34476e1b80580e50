/*
 * Keeps a serializable list of accounts that have logged in, with the newest first. The password
 * is kept only when it is to be remembered or used for automatic login. addLoginHistory moves an
 * account to the front and replaces any entry with the same name. removeLoginHistory and isRecord
 * find entries by exact name, and getAutoLoginUser returns the first entry flagged for auto login.
 * Name matching treats a stored null name as the empty string, so such an entry matches only "".
 */
package cn.jj.service.data.db;

import android.util.Pair;

import cn.jj.service.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginHistoryData extends FileBase implements Serializable
{
    final static private String TAG = "LoginHistoryData";
    private static final long serialVersionUID = -8188717177524552390L;
    /**
     * Holds LoginHistoryItem objects with the newest at index 0, and is serialized with the
     * object. Each method checks for a null list; it then does nothing or returns false, null or
     * an empty map.
     */
    private ArrayList m_List = new ArrayList();
    
    public LoginHistoryData(int a_nHashCode)
    {
        super(a_nHashCode);
    }
    
    public void removeLoginHistory(String a_strUserName)
    {
        if (null == a_strUserName)
        {
            Logger.error(TAG, "removeLoginHistory OUT, a_strUserName is NULL!!!");
            return;
        }
        
        if (Logger.DEBUG)
        {
            Logger.debug(TAG, "removeLoginHistory IN, Name=" + a_strUserName);
        }
        
        if (null != m_List)
        {
            Iterator<LoginHistoryItem> iterator = m_List.iterator();
            while (iterator.hasNext())
            {
                LoginHistoryItem item = iterator.next();
                // Only the first match is removed, and the loop breaks at once, so the iterator is
                // never advanced after the list changes. Entries added through addLoginHistory
                // have unique names, so one removal is enough for them.
                if (null != item && (item.getUserName() == null ? "" : item.getUserName()).equals(a_strUserName))
                {
                    m_List.remove(item);
                    break;
                }
            }
        }
    }
    
    public boolean isRecord(String a_strUserName)
    {
        boolean bRecord = false;
        
        if (null == a_strUserName)
        {
            Logger.error(TAG, "isRecord OUT, a_strUserName is NULL!!!");
            return bRecord;
        }
        
        if (null != m_List)
        {
            Iterator<LoginHistoryItem> iterator = m_List.iterator();
            while (iterator.hasNext())
            {
                LoginHistoryItem item = iterator.next();
                // Uses the same name matching as removeLoginHistory and stops at the first match.
                if (null != item && (item.getUserName() == null ? "" : item.getUserName()).equals(a_strUserName))
                {
                    bRecord = true;
                    if (Logger.DEBUG)
                    {
                        Logger.debug(TAG, "isRecord OUT, True, Name=" + a_strUserName);
                    }
                    
                    break;
                }
            }
        }
        
        if (!bRecord && Logger.DEBUG)
        {
            Logger.debug(TAG, "isRecord OUT, False, Name=" + a_strUserName);
        }
        
        return bRecord;
    }
    
    public Pair getAutoLoginUser()
    {
        if (null == m_List)
        {
            return null;
        }
        
        // Scans from the front, so when several entries have auto login set, the most recently
        // added one wins. Returns null when none has it.
        Iterator<LoginHistoryItem> iterator = m_List.iterator();
        while (iterator.hasNext())
        {
            LoginHistoryItem item = iterator.next();
            if (null != item && item.getAutoLogin())
            {
                if (Logger.DEBUG)
                {
                    Logger.debug(TAG, "getAutoLoginUser IN, Name=" + item.getUserName() + ", Password=***");
                }
                
                // The pair is (user name, stored password); addLoginHistory always stores the
                // password when auto login was requested.
                return Pair.create(item.getUserName(), item.getPassword());
            }
        }
        
        return null;
    }
    
    public void addLoginHistory(String a_strUserName, String a_strPassword, boolean a_bRemPassword, boolean a_bAutoLogin)
    {
        if (Logger.DEBUG)
        {
            StringBuilder sbAdd = new StringBuilder();
            sbAdd.append("addLoginHistory IN, Name=");
            sbAdd.append(a_strUserName);
            sbAdd.append(", Password=");
            sbAdd.append("***");
            sbAdd.append(", Rem=");
            sbAdd.append(a_bRemPassword);
            sbAdd.append(", Auto=");
            sbAdd.append(a_bAutoLogin);
            Logger.debug(TAG, sbAdd.toString());
        }
        
        if (null == a_strUserName)
        {
            Logger.error(TAG, "addLoginHistory OUT, a_strUserName is NULL!!!");
            return;
        }
        
        // The password is stored only when remember-password or auto-login is set. For example,
        // add("a", "p", false, false) stores a null password, so getLoginHistoryUser later maps
        // "a" to null.
        LoginHistoryItem itemNew = new LoginHistoryItem(a_strUserName, (a_bRemPassword || a_bAutoLogin) ? a_strPassword : null, a_bRemPassword, a_bAutoLogin);
        
        if (null != m_List)
        {
            Iterator<LoginHistoryItem> iterator = m_List.iterator();
            while (iterator.hasNext())
            {
                LoginHistoryItem item = iterator.next();
                if (null != item && (item.getUserName() == null ? "" : item.getUserName()).equals(a_strUserName))
                {
                    m_List.remove(item);
                    break;
                }
            }
            
            // Inserting at index 0 after removing the old entry keeps the list newest first: with
            // [b, a], adding a gives [a, b].
            m_List.add(0, itemNew);
        }
    }
    
    public Map getLoginHistoryUser()
    {
        // A LinkedHashMap keeps the list order, newest first, in the returned map. An account with
        // no stored password maps to null.
        Map mapUsers = new LinkedHashMap();
        if (null != m_List)
        {
            Iterator<LoginHistoryItem> iterator = m_List.iterator();
            while (iterator.hasNext())
            {
                LoginHistoryItem item = iterator.next();
                mapUsers.put(item.getUserName(), item.getPassword());
            }
        }
        
        return mapUsers;
    }
    
    /**
     * Returns the live list itself, so changes made by the caller change this history.
     */
    public ArrayList getHistoryDatalist()
    {
        return m_List;
    }

    /** An account of the stored history; serialized with the list. */
    private static class LoginHistoryItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String userName;
        private String password;
        private boolean remPassword;
        private boolean autoLogin;

        LoginHistoryItem(String userName, String password, boolean remPassword, boolean autoLogin) {
            this.userName = userName;
            this.password = password;
            this.remPassword = remPassword;
            this.autoLogin = autoLogin;
        }

        String getUserName() {
            return userName;
        }

        String getPassword() {
            return password;
        }

        boolean getAutoLogin() {
            return autoLogin;
        }
    }
}
