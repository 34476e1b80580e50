/*
 * Holds one match record for the match info list. setExchange turns the raw exchange string into
 * readable text by looking up item names, and every other setter stores its value as given.
 */
package rank.jj.mobile.view;

import rank.jj.service.log.JJLog;

public class RankingMatchInfoItemData 
{
    private final static String TAG = "RankingMatchInfoItemData";
	
	private String m_nDate     = null;
	private String m_nTime     = null;
	private String m_nGameName = null;
	private int    m_nGameID   = 0;
	private String m_nExchange;
	private int    m_nScore    = 0;
	private int    m_nRank     = 0;

	public String getDate()
	{
		return m_nDate;
	}

	public String getExchange()
	{
		return m_nExchange;
	}

	public String getGameName()
	{
		return m_nGameName;
	}

	public int getRank()
	{
		return m_nRank;
	}

	public int getScore()
	{
		return m_nScore;
	}

	public String getTime()
	{
		return m_nTime;
	}

	public void setDate(String a_nDate)
	{
		m_nDate  = a_nDate;
	}

	/**
	 * Expects space-separated id:amount pairs. Each id becomes a name through
	 * RankActivity.askGetWareName and is joined with ":", its amount and a trailing space; for
	 * example, "5:2 9:1" becomes name(5)+":2 "+name(9)+":1 ". null stays null. A non-numeric id
	 * makes parseInt throw, and a pair without a colon makes nWare[1] throw.
	 */
	public void setExchange(String a_nExchange)
	{
	    if(a_nExchange != null) {
            String[] nWares = a_nExchange.split(" ");
            StringBuffer sWareBuffer = new StringBuffer();
            for (int i=0; i < nWares.length; i++) {
                String[] nWare = nWares[i].split("\\:"); //nWare[0] is ware id, nWare[1] is amount
                sWareBuffer.append(RankActivity.askGetWareName(Integer.parseInt(nWare[0])) + ":" + nWare[1] + " ");

            }
            JJLog.i(TAG, "sWareBuffer=" + sWareBuffer);
            m_nExchange = "" + sWareBuffer;
	    }else{
	        m_nExchange = a_nExchange;
	    }

	}

	public void setGameName(String a_nGameName)
	{
		m_nGameName = a_nGameName;
	}

	public void setRank(int a_nRank)
	{
		m_nRank = a_nRank;
	}

	public void setScore(int a_nScore)
	{
		m_nScore = a_nScore;
	}

	public void setTime(String a_nTime)
	{
		m_nTime = a_nTime;
	}
}
