/*
 * Keeps a process-wide table from tourney ID to a dynamic start time and reports which of those
 * tourneys has reached its start. Callers register times through addMatchStartTime.
 * getLastStartTourneyID then consults MatchPointManager: it drops any tourney that still has a
 * later state-1 match point, and it returns one whose stored time is not after the given time.
 * Every access to the map runs inside a block synchronized on the map itself.
 */
package cn.jj.service.data.lobby;

import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.MatchPointInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态开赛时间比赛管理
 * 
 * 
 */
public class DynamicTimeMatchManager
{
    private static DynamicTimeMatchManager instance;
    /**
     * Keys are boxed int tourney IDs and values are boxed long start times; adding an ID again
     * replaces its time.
     */
    private Map matchStartTimes = new ConcurrentHashMap();

    private DynamicTimeMatchManager()
    {};

    public static DynamicTimeMatchManager getInstance()
    {
        if (null == instance) {
            instance = new DynamicTimeMatchManager();
        }
        return instance;
    }

    public void addMatchStartTime(int tourneyID, long startTime)
    {
        if (matchStartTimes != null) {
            synchronized (matchStartTimes) {
                matchStartTimes.put(tourneyID, startTime);
            }
        }
    }

    /**
     * Returns at most one ID, because the loop breaks on the first match; an empty map gives an
     * empty list.
     */
    public List getLastStartTourneyID(long JJTime)
    {
        List retList = new ArrayList();
        if (matchStartTimes == null || matchStartTimes.size() <= 0) {
            return retList;
        }
        synchronized (matchStartTimes) {
            Set keys = matchStartTimes.keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                int tourneyID = ((Integer) iter.next()).intValue();
                if (Logger.enabled) {
                    Logger.debug("DynamicTimeMatchManager", "MatchStartTime=" + matchStartTimes.get(tourneyID)
                            + "  JJTime=" + JJTime + " tourneyID=" + tourneyID);
                }
                // If MatchPointManager still has a state-1 point later than JJTime / 1000 for this
                // tourney, the entry is removed. It is then not reported again, even after its
                // start time passes, unless it is added anew.
                MatchPointInfo mp = MatchPointManager.getInstance().getLastMatchPoint(tourneyID, JJTime);
                if (null != mp) {
                    matchStartTimes.remove(tourneyID);
                    continue;
                }

                long startTime = (Long) matchStartTimes.get(tourneyID);
                // A start time equal to JJTime already counts as started.
                if (startTime <= JJTime) {
                    retList.add(tourneyID);
                    break;
                }
            }
        }
        return retList;
    }

    public long getMatchStartTime(int tourneyID)
    {
        if (matchStartTimes != null) {
            synchronized (matchStartTimes) {
                if (matchStartTimes.containsKey(tourneyID)) {
                    return (Long) matchStartTimes.get(tourneyID);
                }
            }
        }
        // -1 marks an ID with no stored start time.
        return -1;
    }
}
