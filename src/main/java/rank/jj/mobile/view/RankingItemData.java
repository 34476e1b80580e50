/*
 * Holds the values of one ranking row, with one getter and one setter per field and no validation
 * or derived values. String fields stay null and int fields stay 0 until they are set.
 */
package rank.jj.mobile.view;

public class RankingItemData 
{
    private final static String TAG = "RankingItemData";
	private int  m_nUserid = 0;
	private int  m_nScore = 0;
	private String  m_nNickName  = null;
	private String  m_nLoginid  = null;
	private int  m_nRank  = 0;
	private int  m_nChcount = 0;
	private int  m_nTrend = 0;
	private int  m_nIndex = 0;
	/**
	 * Self flag kept as an int, the same type RankingDetailItemView.setSelf takes, where 1 marks
	 * the row for the yellow colour and the trend number.
	 */
	private int  m_nSelf = 0;
	
	public int getChcount()
    {
        return m_nChcount;
    }

    public int getIndex()
	{
		return m_nIndex;
	}

    public String getLoginid()
    {
        return m_nLoginid;
    }

    public String getNickName()
	{
		return m_nNickName;
	}

    public int getRank()
	{
		return m_nRank;
	}

    public int getScore()
	{
		return m_nScore;
	}

	public int getSelf() {
		return m_nSelf;
	}

	public int getTrend()
	{
		return m_nTrend;
	}

	public int getUserId()
	{
		return m_nUserid;
	}

    public void setChcount(int a_nChcount)
    {
        m_nChcount  = a_nChcount;
    }

    public void setIndex(int a_nIndex)
	{
		m_nIndex  = a_nIndex;
	}

    public void setLoginid(String a_nLoginid)
    {
        m_nLoginid = a_nLoginid;
    }

    public void setNickName(String a_nNickname)
	{
		m_nNickName = a_nNickname;
	}

    public void setRank(int a_nRank)
	{
		m_nRank = a_nRank;
	}

	public void setScore(int a_nScore)
	{
		m_nScore = a_nScore;
	}

	public void setSelf(int a_nSelf) {
		m_nSelf = a_nSelf;
	}	
	
	public void setTrend(int a_nTrend)
	{
		m_nTrend = a_nTrend;
	}
	
	public void setUserId(int a_nUserid)
	{
		m_nUserid = a_nUserid;
	}

}
