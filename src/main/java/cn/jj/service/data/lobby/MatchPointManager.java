/*
 * Caches per-tourney lists of match points received from the server and answers time-based
 * questions about them. addMatchPointList stores only the state-1 points for each tourney, and it
 * may drop the user's signup record through MatchDataContainer. getLastMatchPoint finds the next
 * state-1 point after a given time and records it in curMatchPoints, which getNeedNotifyViewList
 * checks later. Times passed in are divided by 1000 before being compared with match point times.
 */
package cn.jj.service.data.lobby;

import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.MatchPointInfo;
import cn.jj.service.protocol.message.TourneyMatchPoints;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MBS比赛管理
 * 
 * 
 */
public class MatchPointManager
{
    private static final String TAG = "MatchPointManager";

    private static MatchPointManager instance;

    /**
     * 所有开mbs比赛过程 key-值是 :List对象，List的值是MatchPoint list
     */
    private Map allMatchPoints;

    /**
     * 当前正在进行中的比赛过程 tourneid--MatchPointInfo
     * 
     */
    private Map curMatchPoints;

    private MatchPointManager()
    {
        allMatchPoints = new ConcurrentHashMap();
        curMatchPoints = new ConcurrentHashMap();
    }

    public static MatchPointManager getInstance()
    {
        if (null == instance) {
            instance = new MatchPointManager();
        }
        return instance;
    }

    /**
     * Replaces the tourney's stored list with the state-1 points of mplist, kept in their given
     * order. A null mplist leaves any stored list unchanged and skips the signup check.
     */
    public void addMatchPointList(int tourneid, List mplist)
    {
        Logger.info(TAG, "addMatchPointList IN,tourneID = " + tourneid);
        if (mplist != null) {
            List matchlist = new ArrayList();
            Iterator it = mplist.iterator();
            while (it.hasNext()) {
                MatchPointInfo mp = (MatchPointInfo) it.next();
                if (mp != null && mp.getState() == 1)
                    matchlist.add(mp);
            }
            allMatchPoints.put(new Integer(tourneid), matchlist);

            // 从报名记录删除已经开始的点
            MatchBean mb = MatchDataContainer.getInstance().getSignupdedMatch(tourneid);
            if (mb != null) {
                Iterator it1 = mplist.iterator();
                while (it1.hasNext()) {
                    MatchPointInfo matchPointInfo = (MatchPointInfo) it1.next();
                    if (matchPointInfo == null
                            || matchPointInfo.getMatchPointTime() != mb.getMatchStartServerTime()) {
                        continue;
                    }

                    // Only the first point with that time decides the outcome: states 1 and 2 keep
                    // the signup record, any other state removes it, and the method returns either
                    // way.
                    if (matchPointInfo.getState() != 1 && matchPointInfo.getState() != 2) {
                        MatchDataContainer.getInstance().removeSignupdedMatch(tourneid);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Applies the per-tourney overload to each TourneyMatchPoints element in order, so a later
     * element with the same tourney ID replaces the earlier list.
     */
    public void addMatchPointList(List matchlist)
    {
        int size = matchlist != null ? matchlist.size() : 0;
        if (matchlist == null || size <= 0) {
            return;
        }

        Iterator it = matchlist.iterator();
        while (it.hasNext()) {
            TourneyMatchPoints tmp = (TourneyMatchPoints) it.next();
            addMatchPointList(tmp.getTourneyId(), tmp.getMatchPointList());
        }
    }

    /**
     * True for any tourney that has been stored, even one whose filtered list is empty.
     */
    public boolean conainMatch(int matchsID)
    {
        if (allMatchPoints != null) {
            return allMatchPoints.containsKey(matchsID);
        }
        else {
            return false;
        }
    }

    public MatchPointInfo getCurMatchPoint(int tourneId)
    {
        if (curMatchPoints != null) {
            MatchPointInfo list = (MatchPointInfo) curMatchPoints.get(new Integer(tourneId));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    public MatchPointInfo getLastMatchPoint(int tourneId, long a_lNow)
    {
        if (Logger.enabled) {
            Logger.info(TAG, "getLastMatchPoint IN, tourneId = " + tourneId + ",a_lNow=" + a_lNow);
        }
        if (allMatchPoints != null) {
            List list = (List) allMatchPoints.get(new Integer(tourneId));
            MatchPointInfo mp;
            if (list != null && list.size() != 0) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    mp = (MatchPointInfo) it.next();
                    if (mp != null) {
                        if (Logger.enabled) {
                            Logger.info(TAG, "getLastMatchPoint, State = " + mp.getState() + ",Matchpoint = "
                                    + mp.getMatchPointTime());
                        }
                        // Takes the first point in list order that is state 1 and strictly later
                        // than a_lNow / 1000. With a_lNow of 90500 the cutoff is 90, so a point at
                        // 90 is passed over and a point at 91 is returned and recorded as current.
                        if (mp.getState() == 1 && mp.getMatchPointTime() > (int) (a_lNow / 1000)) {
                            curMatchPoints.put(tourneId, mp);
                            return mp;
                        }
                    }
                }
                // When no point qualifies, the point previously recorded as current for this
                // tourney stays in place.
                return null;
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Returns the first stored state-1 point whose time exactly equals matchPointtime, or null if
     * there is none.
     */
    public MatchPointInfo getMatchPoint(int tourneid, int matchPointtime)
    {
        if (allMatchPoints != null && allMatchPoints.containsKey(tourneid)) {
            List list = (List) allMatchPoints.get(new Integer(tourneid));
            if (list != null && list.size() != 0) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    MatchPointInfo mp = (MatchPointInfo) it.next();
                    if (mp == null) {
                        continue;
                    }
                    if (mp.getMatchPointTime() == matchPointtime) {
                        return mp;
                    }
                }
                return null;
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Lists the tourneys whose recorded current point has a time before now; a tourney never
     * passed to getLastMatchPoint has no current point and is skipped.
     */
    public List getNeedNotifyViewList(long a_lNow)
    {
        List tourneList = new ArrayList();
        if (allMatchPoints != null) {
            Set set = allMatchPoints.keySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                int tourneid = (Integer) iter.next();
                MatchPointInfo mp = getCurMatchPoint(tourneid);
                if (mp == null) {
                    continue;
                }
                if (mp.getMatchPointTime() < (int) (a_lNow / 1000)) {
                    tourneList.add(tourneid);
                }
            }
        }
        return tourneList;
    }

    public List getNeedUpdateTourney(long a_lNow)
    {
        Logger.info(TAG, "getNeedUpdateTourney IN");
        List tourneList = new ArrayList();
        if (allMatchPoints != null) {
            Set set = allMatchPoints.keySet();
            Iterator iter = set.iterator();
            int now = (int) (a_lNow / 1000);
            while (iter.hasNext()) {
                int tourneid = (Integer) iter.next();
                List mplist = (List) allMatchPoints.get(tourneid);
                if (mplist == null || mplist.size() <= 0) {
                    continue;
                }
                // Only the last element of the stored list is checked, so a tourney is listed when
                // that final point's time is before now in seconds.
                MatchPointInfo mp = (MatchPointInfo) mplist.get(mplist.size() - 1);
                if (mp != null && mp.getMatchPointTime() < now) {
                    tourneList.add(tourneid);
                }
            }
        }
        return tourneList;
    }

    public int getTotalPlayers(int nTourneID)
    {
        int nPlayerCnt = 0;
        if (allMatchPoints != null) {
            List list = (List) allMatchPoints.get(new Integer(nTourneID));
            if (list != null) {
                // Only stored state-1 points are counted; an unknown tourney gives 0.
                nPlayerCnt = getTotalPlayers(list);
            }
        }

        return nPlayerCnt;
    }

    public int getTotalPlayers(List list)
    {
        int nPlayerCnt = 0;
        if (list != null && list.size() != 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                MatchPointInfo mp = (MatchPointInfo) it.next();
                if (mp == null) {
                    continue;
                }
                // Each point contributes the largest of its signup, enter and playing counts;
                // signup 10, enter 12 and playing 8 adds 12 to the total.
                nPlayerCnt += Math.max(Math.max(mp.getSignupPlayers(), mp.getEnterPlayers()),
                        mp.getPlayingPlayers());
            }
        }

        return nPlayerCnt;
    }
}
