/*
 * Process-wide registry of matches, reached through getInstance, which creates the single instance
 * on its first call. It keeps signed-up and signing-up MatchBeans keyed by tourney ID, a map from
 * match ID to a MatchData built around each started match, and SignupedMatchBeans awaiting check
 * keyed by tourney ID. Removing a started match records its match and product IDs as the exit
 * pair. Removing a signed-up match also drops its wait-check entry. reset empties all of this and
 * zeroes the exit pair.
 */
package cn.jj.service.data.match;

import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.SignupedMatchBean;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MatchDataContainer
{
	private static final String TAG = "MatchDataContainer";

	private static MatchDataContainer instance;

	private Map matchContents;

	// 已报名比赛
	private Map signupedMatch;

	// 正在报名比赛
	private Map signupingMatch;

	private int m_nExitMatchID;

	private int m_nExitProductID;

	/**
	 * Initialized here rather than in reset, so it exists before the constructor runs reset, which
	 * only clears it.
	 */
	private Map waitCheckMatchs = new HashMap<>();

	private MatchDataContainer()
	{
		this.m_nExitMatchID = 0;
		this.m_nExitProductID = 0;
		// Creates the other three maps; without them, the add methods would silently skip through
		// their null checks.
		reset();
	}

	static public MatchDataContainer getInstance()
	{
		if (instance == null)
		{
			instance = new MatchDataContainer();
		}
		return instance;
	}

	public void addSignupedMatch(MatchBean matchBean)
	{
		if (null != signupedMatch && matchBean != null)
		{
			Logger.i(TAG, "addSignupedMatch, tourneyId=" + matchBean.getTourneyID()
					+ ", name=" + matchBean.getProductName());
			// A bean whose tourney ID is already present replaces the stored one.
			signupedMatch.put(new Integer(matchBean.getTourneyID()), matchBean);
			Logger.i(TAG, "addSignupedMatch, signupedMatch Size = " + signupedMatch.size());
		}
	}

	public void addSignupingMatch(int tourneyId, int productId, String productName,
			int matchType)
	{
		Logger.i(TAG, "addSignupingMatch, tourneyId=" + tourneyId + ", productId="
				+ productId + ", name=" + productName);
		MatchBean matchBean = new MatchBean();
		matchBean.setTourneyID(tourneyId);
		matchBean.setProductID(productId);
		matchBean.setProductName(productName);
		matchBean.setMatchType(matchType);

		if (null != signupingMatch)
		{
			signupingMatch.put(new Integer(matchBean.getTourneyID()), matchBean);
		}
	}

	/**
	 * Wraps the bean in a new MatchData keyed by match ID, so adding the same match ID again
	 * discards the previous MatchData and its player state.
	 */
	public void addStartedMatch(MatchBean matchBean)
	{
		if (null != matchContents && matchBean != null)
		{
			matchContents.put(new Integer(matchBean.getMatchID()), new MatchData(
					matchBean));
		}
	}

	public void addWaitCheckMatch(SignupedMatchBean bean)
	{
		if (null != waitCheckMatchs && bean != null)
		{
			waitCheckMatchs.put(bean.getTourneyId(), bean);
		}
	}

	public void clearWaitCheckMatch()
	{
		if (null != waitCheckMatchs)
		{
			waitCheckMatchs.clear();
		}
	}

	public int getExitMatchID()
	{
		return m_nExitMatchID;
	}

	public int getExitProductID()
	{
		return m_nExitProductID;
	}

	/**
	 * Scans signed-up matches of type 1 with a positive start server time and returns the
	 * earliest; e.g. starts of 900, 0 and 700 give the one at 700. Returns null when none qualify;
	 * on equal times, the first found in the map's unordered iteration is kept.
	 */
	public MatchBean getNearestTimedMatch()
	{
		if (null != signupedMatch)
		{
			Set keys = signupedMatch.keySet();
			MatchBean temp = null;
			for (Iterator it = keys.iterator(); it.hasNext();)
			{
				int key = ((Integer) it.next()).intValue();
				MatchBean cur = (MatchBean) signupedMatch.get(key);
				if ((cur != null )&&(cur.getMatchType() == 1))
				{
					if (cur.getMatchStartServerTime() > 0)
					{
						if ((null == temp)
								|| (temp.getMatchStartServerTime() > cur
										.getMatchStartServerTime()))
						{
							temp = cur;
						}
					}
				}
			}
			return temp;
		}
		else
		{
			return null;
		}
	}

	public MatchBean getSignupdedMatch(int tourneyId)
	{
		return ((signupedMatch != null) && (signupedMatch.containsKey(tourneyId))) ? (MatchBean) signupedMatch
				.get(tourneyId)
				: null;
	}

	/**
	 * Returns a new list of new SignupedMatchBeans that carry only product ID, tourney ID, match
	 * point and start time; an absent map gives an empty list.
	 */
	public List getSignupedMatchBeans()
	{
		List matchs = new ArrayList();
		if (null == signupedMatch)
		{
			return matchs;
		}
		Collection valuesCollect = signupedMatch.values();
		for (Iterator it = valuesCollect.iterator(); it.hasNext();)
		{
			MatchBean match = (MatchBean) it.next();
			if (match != null)
			{
				SignupedMatchBean sMatch = new SignupedMatchBean();
				sMatch.setProductId(match.getProductID());
				sMatch.setTourneyId(match.getTourneyID());
				sMatch.setMatchpoint(match.getMatchPoint());
				sMatch.setMatchStartTime(match.getMatchStartTime());
				matchs.add(sMatch);
			}
		}
		return matchs;
	}

	public Map getSignupedMatchs()
	{
		return signupedMatch;
	}

	public MatchBean getSignupingMatch(int tourneyId)
	{
		return (MatchBean) signupingMatch.get(tourneyId);
	}

	public MatchData getStartedMatch(int matchId)
	{
		return (MatchData) ((null != matchContents) ? matchContents.get(new Integer(
				matchId)) : null);
	}

	/** 已开始赛事的总数 */
	public int getStartedMatchCount()
	{
		return (null != matchContents) ? matchContents.size() : 0;
	}

	public List getWaitCheckMatchs()
	{
		List matchs = new ArrayList();
		if (null != waitCheckMatchs)
		{
			matchs.addAll(waitCheckMatchs.values());
		}
		return matchs;
	}

	/**
	 * The wait-check entry with the same tourney ID is removed even when no signed-up match was
	 * found.
	 */
	public void removeSignupdedMatch(int tourneyId)
	{
		Logger.i(TAG, "removeSignupdedMatch, tourneyId=" + tourneyId);
		if (null != signupedMatch)
		{
			MatchBean matchBean = (MatchBean) signupedMatch.remove(tourneyId);
			if (null != matchBean)
			{
				Logger.i(TAG, "removeSignupdedMatch, tourneyId=" + tourneyId + ", name="
						+ matchBean.getProductName());
				Logger.i(TAG, "removeSignupdedMatch, signupedMatch size="
						+ signupedMatch.size());
			}
		}

		// 从待录取赛事列表删除
		removeWaitCheckMatch(tourneyId);
	}

	/**
	 * Returns the removed bean, or null when the map is null or has no entry; a missing entry is
	 * also logged as an error.
	 */
	public MatchBean removeSignupingMatch(int tourneyId)
	{
		if (null != signupingMatch)
		{
			// 从正在报名列表删除
			MatchBean matchBean = (MatchBean) signupingMatch.remove(tourneyId);

			if (null != matchBean)
			{
				Logger.i(TAG, "removeSignupingMatch, tourneyId=" + matchBean.getTourneyID()
						+ ", name=" + matchBean.getProductName());
			}
			else
			{
				Logger.e(TAG,
						"removeSignupingMatch ERROR, can't find tourneyId=" + tourneyId);
			}
			return matchBean;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Only an entry with a non-null MatchBean is removed, recorded as the exit match with its
	 * product ID, and reported as true. A missing ID, or an entry whose bean is null, leaves the
	 * map unchanged and returns false.
	 */
	public boolean removeStartedMatch(int matchId)
	{
		if (null != matchContents)
		{
			MatchData mdata = (MatchData) matchContents.get(new Integer(matchId));
			if ((mdata != null) && (mdata.getMatchBean() != null))
			{
				// 向MatchDataContainer 记录ExitMatch的参数
				this.setExitMatchIDProductID(matchId, mdata.getMatchBean().getProductID());
				matchContents.remove(new Integer(matchId));
				return true;
			}
		}
		return false;
	}

	public void removeWaitCheckMatch(int tourneyId)
	{
		if (null != waitCheckMatchs)
		{
			waitCheckMatchs.remove(tourneyId);
		}
	}

	/**
	 * Replaces three maps with new ones but clears waitCheckMatchs in place, so a map returned
	 * earlier by getSignupedMatchs keeps its old entries.
	 */
	public void reset()
	{
		signupedMatch = new HashMap<>();
		matchContents = new HashMap<>();
		signupingMatch = new HashMap<>();
		this.m_nExitMatchID = 0;
		this.m_nExitProductID = 0;
		if (null != waitCheckMatchs)
		{
			waitCheckMatchs.clear();
		}
	}

	public void setExitMatchIDProductID(int nExitMatchID, int nExitProductID)
	{
		this.m_nExitMatchID = nExitMatchID;
		this.m_nExitProductID = nExitProductID;
	}
}
