/*
 * Holds the logged-in user's profile, a map of grow counts by group ID and a list of ware entries,
 * all in one lazily created instance. setUserInfo clears all three before storing the new profile.
 * For a non-anonymous user it also opens the user-scoped stores in DataAdapter and notifies
 * JJService of the login. Ware entries are keyed by ware ID and ware type together, and
 * DataAdapter's ware info decides which entries count as exchangeable for a prize.
 */
package cn.jj.service.data.lobby;

import cn.jj.service.JJService;
import cn.jj.service.data.db.DataAdapter;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.model.WareDataBean;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.data.task.eca.ECAManager;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 大厅用户数据
 * 
 * 
 */
public class UserData
{
    private static final String TAG = "UserData";

    private static UserData m_Instance = null;

    private UserInfoBean userinfo = null;
    /**
     * Maps boxed int group IDs to boxed int counts.
     */
    private Map grows = new HashMap();
    /**
     * Ordered list of WareDataBean: a newly added exchangeable ware goes to the front and every
     * other new entry goes to the back.
     */
    private List wares = new ArrayList();

    public static UserData getInstance()
    {
        if (null == m_Instance) {
            m_Instance = new UserData();
        }

        return m_Instance;
    }

    private void reset()
    {
        userinfo = null;
        grows = new HashMap();
        wares = new ArrayList();
    }

    public void addGrows(int groupId, int count)
    {
        if (Logger.enabled) {
            Logger.info(TAG, "addGrows IN, key=" + groupId + ", value=" + count);
        }
        if (grows != null) {
            grows.put(new Integer(groupId), new Integer(count));
        }
        // Called on every addGrows call, after the count has been stored.
        ECAManager.getInstance().onGrowChange(groupId);
    }

    /**
     * An existing entry with the same ware ID and type has its count set to num rather than
     * increased by it, and it keeps its position in the list.
     */
    public void addWare(int wareId, int type, int num)
    {
        if (Logger.enabled) {
            Logger.info(TAG, "addWare IN, wareId=" + wareId + ", wareTypeId=" + type + ", count=" + num);
        }
        WareDataBean w = null;
        Iterator it = wares.iterator();
        while (it.hasNext()) {
            WareDataBean ware = (WareDataBean) it.next();
            if (ware.getWareId() == wareId && ware.getWareTypeId() == type) {
                w = ware;
                break;
            }
        }
        if (w != null) {
            w.setCount(num);
        }
        else {
            WareInfo wareinfo = DataAdapter.getInstance().getWareInfo(wareId);
            // Because each new exchangeable ware is inserted at index 0, the most recently added
            // one comes first: adding exchangeable A and then B gives B, A, followed by the rest.
            if (wareinfo != null && wareinfo.getExchangePrizeType() > 0) {
                // 如果为实物，插到最前边
                wares.add(0, new WareDataBean(wareId, type, num));
            }
            else {
                wares.add(new WareDataBean(wareId, type, num));
            }
        }
    }

    /**
     * Matches on ware ID alone, across every type, and keeps scanning the whole list after a hit.
     */
    public boolean containsWare(int wareId)
    {
        if (Logger.enabled) {
            Logger.info(TAG, "containsWare IN, a_nWareId = " + wareId);
        }
        Iterator it = wares.iterator();
        boolean contains = false;
        while (it.hasNext()) {
            WareDataBean wbean = (WareDataBean) it.next();
            if (wbean.getWareId() == wareId) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Counts list entries, so one ware ID held under two types counts twice.
     */
    public int getCanExchangePrizeWareCount()
    {
        int count = 0;
        Iterator it = wares.iterator();
        while (it.hasNext()) {
            WareDataBean wbean = (WareDataBean) it.next();
            WareInfo wareinfo = DataAdapter.getInstance().getWareInfo(wbean.getWareId());
            if (wareinfo != null && wareinfo.getExchangePrizeType() > 0) {
                count++;
            }
        }
        return count;
    }

    public List getCanExchangePrizeWares()
    {
        List list = new ArrayList();
        Iterator it = wares.iterator();
        while (it.hasNext()) {
            WareDataBean wbean = (WareDataBean) it.next();
            WareInfo wareinfo = DataAdapter.getInstance().getWareInfo(wbean.getWareId());
            if (wareinfo != null && wareinfo.getExchangePrizeType() > 0) {
                // Adds the ware name once per matching entry, so the same name can appear more
                // than once.
                list.add(wareinfo.getWareName());
            }
        }
        return list;
    }

    public int getGrowCount(int groupID)
    {
        if (grows != null && grows.containsKey(groupID)) {
            return (Integer) grows.get(groupID);
        }
        else {
            return 0;
        }
    }

    public Map getGrows()
    {
        return grows;
    }

    public UserInfoBean getUserInfo()
    {
        return userinfo;
    }

    /**
     * Returns the count of the first entry with this ware ID, whatever its type, or 0 when there
     * is none.
     */
    public int getWareCount(int wareid)
    {
        Iterator it = wares.iterator();
        while (it.hasNext()) {
            WareDataBean ware = (WareDataBean) it.next();
            if (ware.getWareId() == wareid) {
                return ware.getCount();
            }
        }
        return 0;
    }

    /**
     * Returns the held list itself, so edits made by the caller change this data directly.
     */
    public List getWares()
    {
        return wares;
    }

    public void removeGrows(int groupID)
    {
        Logger.info(TAG, "removeGrows,key = " + groupID);
        if (grows != null && grows.containsKey(groupID)) {
            grows.remove(groupID);
        }
    }

    public void removeWare(int wareId, int type)
    {
        if (Logger.enabled) {
            Logger.info(TAG, "removeWare IN, wareId=" + wareId + ", wareTypeId=" + type);
        }
        WareDataBean w = null;
        Iterator it = wares.iterator();
        while (it.hasNext()) {
            WareDataBean ware = (WareDataBean) it.next();
            if (ware.getWareId() == wareId && ware.getWareTypeId() == type) {
                w = ware;
                break;
            }
        }
        if (w != null) {
            // Removes only the first entry that matches both ID and type; a pair that is absent is
            // ignored.
            wares.remove(w);
        }
    }

    public void setUserInfo(UserInfoBean userinfo)
    {
        // reset runs first, so the previous user's grows and wares are dropped even when the new
        // user info is null.
        reset();
        this.userinfo = userinfo;

        if (null == userinfo) {
            // A null user initialises statistics, messages and roar messages with -1; the two roar
            // group stores and the login callback are skipped.
            DataAdapter.getInstance().initStatistics(-1);
            DataAdapter.getInstance().initMsg(-1);
            DataAdapter.getInstance().initRoarMsg(-1);
        }
        else if (!userinfo.isAnonymouse()) {
            // An anonymous user gets the reset and the stored profile, but no DataAdapter setup
            // and no login callback.
            DataAdapter.getInstance().initStatistics(userinfo.getUserID());
            DataAdapter.getInstance().initMsg(userinfo.getUserID());
            DataAdapter.getInstance().initRoarMsg(userinfo.getUserID());
            DataAdapter.getInstance().initRoarGroupMsg(userinfo.getUserID());
            DataAdapter.getInstance().initRoarGroupDisMsg(userinfo.getUserID());
            JJService.getInstance().onUserLogin(userinfo.getUserID());
        }
    }
}
