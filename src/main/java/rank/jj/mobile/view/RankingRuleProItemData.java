/*
 * Holds one ranking rule entry: game name and id, match id, rule id, status, priority, a credit
 * text and an ordered list of rank/score pairs. Each setDetail call wraps its arguments in a
 * Detail and appends it, so the list keeps call order and grows with every call, while getDetails
 * hands out the list itself.
 */
package rank.jj.mobile.view;

import java.util.LinkedList;
import java.util.List;

public class RankingRuleProItemData 
{
	private static final String TAG = "RankingRuleProItemData";
	
	private String m_nGameName = null;
	/**
	 * Starts as an empty raw list, never null, so callers of getDetails can iterate it without a
	 * null check; it only ever receives Detail objects through setDetail.
	 */
	private List   m_nDetails = new LinkedList();
	private int    m_nMatchId = 0;
	private String m_strCreditDetail = null;
	private int    m_nStatus   = 0;
	private int    m_nRuleId   = 0;
	private int    m_nPrioriry = 0;
	private int    m_nGameID   = 0;
	
	/**
	 * Pairs a rank kept as text with an integer score; it is an inner class, so each Detail is
	 * tied to the enclosing item.
	 */
	public class Detail 
	{
		public String m_nRank  = null;
		public int    m_nScore = 0;
		
		public Detail(String a_nRank, int a_nScore)
		{
			setRank (a_nRank);
			setScore(a_nScore);
		}

		public String getRank() 
		{
			return m_nRank;
		}
		
		public int getScore() 
		{
			return m_nScore;
		}

		public void setRank(String a_nRank) 
		{
			m_nRank = a_nRank;
		}
		
		public void setScore(int a_nScore) 
		{
			m_nScore = a_nScore;
		}
	}
	
	public String getCreditDetail()
	{
		return m_strCreditDetail;
	}

	/**
	 * Returns the internal list, not a copy, so changes made by a caller show up in this item;
	 * RankingRuleProItemView casts each element back to Detail.
	 */
	public List getDetails() 
	{
		return m_nDetails;
	}
	
	public int getGameID()
	{
	    return m_nGameID;
	}

	public String getGameName() 
	{
		return m_nGameName;
	}
	
	public int getMatchId()
	{
	    return m_nMatchId;
	}
	
	public int getPrioriry()
	{
	    return m_nPrioriry;
	}
	
	public int getRuleId()
	{
	    return m_nRuleId;
	}
	
	public int getStatus()
	{
	    return m_nStatus;
	}
	
	public void setCreditDetail(String a_nCreditDetail) 
	{
		m_strCreditDetail = a_nCreditDetail;
	}
	
	/**
	 * Appends and never replaces, so duplicates are kept: setDetail("1", 100) then setDetail("1",
	 * 100) leaves two equal entries.
	 */
	public void setDetail(String a_nRank, int a_nScore)
	{
	    Detail l_nItemDetail = new Detail(a_nRank, a_nScore);
	    m_nDetails.add(l_nItemDetail);
	}
	
	public void setGameID(int a_nGameID)
	{
	    m_nGameID = a_nGameID;
	}

	public void setGameName(String a_nGameName) 
	{
		m_nGameName = a_nGameName;
	}

	public void setMatchId(int a_nMatchId)
	{
	    m_nMatchId = a_nMatchId;
	}

	public void setPrioriry(int a_nPrioriry)
	{
	    m_nPrioriry = a_nPrioriry;
	}

	public void setRuleId(int a_nRuleId)
	{
	    m_nRuleId = a_nRuleId;
	}

	public void setStatus(int a_nStatus)
	{
	    m_nStatus = a_nStatus;
	}	
}
