/*
 * Search-result counterpart of a roar entry. Setters store the nickname, user, post, indexes and
 * an integer time. setContent either keeps plain text or, with flag 2, parses a diploma into
 * mHonorData and derives the description, award text, award list, title and explanation. The honor
 * getters (game id, rank, match name, comment) read mHonorData directly, so they need a flag-2
 * setContent call first.
 */
package cn.jj.mobile.common.roar.common;

import cn.jj.mobile.common.games.util.HonorDataXMLUtil;
import cn.jj.service.data.model.HonorData;
import cn.jj.service.data.model.HonorData.AwardItem;
import cn.jj.service.log.Logger;

import java.util.ArrayList;

/**
 * 搜索结果的单条数据，由该类负责解析出文本信息（包括荣誉奖状）
 * 
 */
public class RoarItemSearchData
{
    // 日志TAG
    private static final String TAG = "RoarItemSearchData";

    // 用户昵称
    private String m_nickName = null;

    // 内容
    private String m_content = null;

    /**
     * Time is kept here as an int and returned unchanged by getTime, rather than as a string.
     */
    private int m_cTime = 0;

    private int m_nUserId = 0;
    private int m_nPostID = 0;

    private int m_nCheckIndex = 0;
    // 在s将的队列中的索引值
    private int m_nIndex = 0;

    // 荣誉奖状的信息
    private String m_strDiploma = null;
    private String m_strDescription;
    private String m_strAwardInfo;
    private ArrayList m_AwardList = null;
    private HonorData mHonorData;
    private String m_strHonorTitle;
    private String m_strHonorDiplomaExplain;

    public String getAwardGlodInfo()
    {
        return m_strAwardInfo;
    }

    public ArrayList getAwardList()
    {
        return m_AwardList;
    }

    public int getCheckIndex()
    {
        return m_nCheckIndex;
    }

    public String getContent()
    {
        return m_content;
    }

    public String getDescription()
    {
        return m_strDescription;
    }

    public String getDiplomaStr()
    {
        return m_strDiploma;
    }

    public int getGameId()
    {
        return mHonorData.getM_nGameId();
    }

    /**
     * Returns "" for a missing or empty comment, and otherwise the comment behind a fixed lead-in.
     * mHonorData must already be parsed.
     */
    public String getHonorComment()
    {
        String comment = mHonorData.getM_strHonorComment();
        if (null != comment && !comment.equals(""))
        {
            comment = "大喊道：" + comment;
        }
        else
        {
            comment = "";
        }
        return comment;
    }

    public String getHonorDiplomaExplain()
    {
        return m_strHonorDiplomaExplain;
    }

    public String getHonorTitle()
    {
        return m_strHonorTitle;
    }

    public String getMatchName()
    {
        return mHonorData.getM_strMatchName();
    }

    public String getNickName()
    {
        return m_nickName;
    }

    public int getPostID()
    {
        return m_nPostID;
    }

    public int getRank()
    {
        return mHonorData.getM_nRank();
    }

    public int getTime()
    {
        return m_cTime;
    }

    public int getUserId()
    {
        return m_nUserId;
    }

    /**
     * 解析荣誉
     */
    private void parserDiploma(String str)
    {
        // Each parse replaces the previous honor data, and the private setDiplomaStr must run
        // after it so the derived strings match.
        mHonorData = HonorDataXMLUtil.paraserHon(str);
        if (Logger.isDebug)
        {
            Logger.debug(TAG, "m_nIndex = " + m_nIndex + ",parserDiploma IN");
        }

    }

    /**
     * 设置荣誉的详细信息
     */
    private void setDiplomaStr()
    {
        Logger.debug(TAG, "setDiplomaStr IN");

        String strNickName = mHonorData.getM_strNickName();
        int nRank = mHonorData.getM_nRank();

        String strMatchName = mHonorData.getM_strMatchName();
        int nMaxPlayer = mHonorData.getM_nMaxPlayer();
        // Example: rank 3 of 20 in match M gives "…第“3”名(3/20)！" plus the history note. The
        // "(rank/max)" part appears only when nMaxPlayer is above 0.
        m_strDescription = strNickName + "，恭喜您在【" + strMatchName + "】中获得第“" + nRank + "”名";
        if (nMaxPlayer > 0)
        {
            m_strDescription += "(" + nRank + "/" + nMaxPlayer + ")";
        }
        m_strDescription += "！" + mHonorData.getM_strHistoryNote();
        if (mHonorData.getAwards().size() > 0)
        {
            m_strDescription += "奖品如下：";
        }
        // Cleared before the loop so that each parse rebuilds it, with one "★amount  type" line
        // per award.
        m_strAwardInfo = "";
        for (AwardItem item : (ArrayList<AwardItem>) mHonorData.getAwards())
        {
            m_strAwardInfo += "★" + item.getAmount() + "  " + item.getType() + "\n";
        }
        m_AwardList = mHonorData.getAwards();

        String strRank = "";
        // Ranks 1, 2 and 3 get fixed words; any other rank, for example 7, becomes the numbered
        // form.
        if (nRank == 1)
        {
            strRank = "冠军";
        }
        else if (nRank == 2)
        {
            strRank = "亚军";
        }
        else if (nRank == 3)
        {
            strRank = "季军";
        }
        else
        {
            strRank = "第”" + nRank + "“名";
        }
        m_strHonorTitle = strRank + "@【" + strMatchName + "】";
        m_strHonorDiplomaExplain = strNickName + "在【" + strMatchName + "】中获得" + strRank;

        if (Logger.isDebug)
        {
            Logger.debug(TAG, "setDiplomaStr OUT description = " + m_strDescription + ",awardInfo = " + m_strAwardInfo);
        }
    }

    // 昵称
    public void setNickName(String nickName)
    {
        this.m_nickName = nickName;
    }

    // 内容
    public void setContent(String content, int flag)
    {
        if (Logger.isDebug)
        {
            Logger.debug(TAG, "setContent IN,m_nIndex = " + m_nIndex);
        }
        // With flag 2, m_content is not set, so getContent returns null unless an earlier call
        // with another flag stored text.
        if (flag == 2)
        {
            parserDiploma(content);
            setDiplomaStr();
        }
        else
        {
            this.m_content = content;
        }
    }

    /**
     * Only stores the raw string for getDiplomaStr. Parsing happens through setContent, not here.
     */
    public void setDiplomaStr(String content)
    {
        this.m_strDiploma = content;
    }

    public void setTime(int time)
    {
        this.m_cTime = time;
    }

    public void setUserId(int userId)
    {
        this.m_nUserId = userId;
    }

    public void setPostID(int postID)
    {
        this.m_nPostID = postID;
    }

    public void setCheckIndex(int checkIndex)
    {
        this.m_nCheckIndex = checkIndex;
    }

    /**
     * m_nIndex is read only in debug log lines in this class.
     */
    public void setIndex(int index)
    {
        this.m_nIndex = index;
    }

}
