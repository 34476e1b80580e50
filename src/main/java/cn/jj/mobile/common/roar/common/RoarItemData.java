/*
 * Holds one roar list entry. Callers fill its plain fields through setters, and setContent can
 * also turn an honor diploma into display text. With flag 2, parserDiploma fills mHonorData from
 * the content string, and then the private setDiplomaStr builds the description, award text, award
 * list, title and explanation from it. Every getter that reads mHonorData or those derived strings
 * therefore needs setContent(…, 2) to have run first, since mHonorData is null until then. For any
 * other flag the string is kept as plain content and the honor fields are left as they were.
 * getDailyStarExplain combines the stored time and nickname with the parsed honor data.
 */
package cn.jj.mobile.common.roar.common;

import cn.jj.mobile.common.games.util.HonorDataXMLUtil;
import cn.jj.mobile.common.util.CommonUtil;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.HonorData;
import cn.jj.service.data.model.HonorData.AwardItem;
import cn.jj.service.log.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 由该类负责解析出文本信息（包括荣誉奖状）
 *
 */
public class RoarItemData
{
    public static final int TYPE_NO_ACTION = 0;
    public static final int TYPE_AGREED = 1;
    public static final int TYPE_DISAREED = 2;
    public static final int FLAG_NORMAL = 0;
    public static final int FLAG_TOP = 1;

    // 日志TAG
    private static final String TAG = "RoarItemData";

    // 用户昵称
    private String m_nickName = null;

    // 标题
    private String m_title = null;

    // 内容
    private String m_content = null;

    // 赞(同意)数量
    private int agreeNum = 0;

    // 反对数量
    private int disagreeNum = 0;

    // 评论数量
    private int m_nReplyCount = 0;

    // 是否同意/反对
    private int typeflag;
    private String typename;

    //是否是精华帖
    private int elite;

    private int m_nUserId = 0;
    private int m_nPostID = 0;

    private String m_strTime;
    private int m_nCheckIndex = 0;
    //在s将的队列中的索引值
    private int m_nIndex = 0;

    private int m_nFlag = 0;

    private List thumbpic;
    private List newspic;
    private int newsid;
    /**
     * rswitch starts at 1 rather than 0, so an entry whose switch is never set reports 1 from
     * getRswitch.
     */
    private int rswitch = 1;

    //荣誉奖状的信息
    private String m_strDiploma = null;
    private String m_strDescription;
    private String m_strAwardInfo;
    /**
     * Holds whatever list mHonorData.getAwards() returned during the last diploma parse; it stays
     * null until then.
     */
    private ArrayList m_AwardList = null;
    private HonorData mHonorData;
    private String m_strHonorTitle;
    private String m_strHonorDiplomaExplain;

    public String getHonorDiplomaExplain()
    {
        return m_strHonorDiplomaExplain;
    }

    public String getHonorTitle()
    {
        return m_strHonorTitle;
    }

    @Override
    public String toString()
    {
        return "RoarItemData [m_nickName=" + m_nickName + ", m_title=" + m_title + ", m_content=" + m_content
                + ", m_strTime=" + m_strTime
                + ", agreeNum=" + agreeNum + ", disagreeNum=" + disagreeNum + ", m_nReplyCount=" + m_nReplyCount
                + ", m_nUserId=" + m_nUserId
                + ", m_nPostID=" + m_nPostID + ", m_nCheckIndex=" + m_nCheckIndex + ", m_nIndex=" + m_nIndex
                + ", m_nFlag=" + m_nFlag
                + ", m_strDiploma=" + m_strDiploma + ", m_strDescription=" + m_strDescription + ", m_strAwardInfo="
                + m_strAwardInfo
                + ", m_AwardList=" + m_AwardList + ", m_strHonorTitle=" + m_strHonorTitle
                + ", m_strHonorDiplomaExplain="
                + m_strHonorDiplomaExplain + ", mHonorData=" + mHonorData + "]";
    }

    /**
     * Puts a fixed "shouts:" lead-in before a non-empty honor comment, and returns "" for a null
     * or empty one so callers can append it directly. mHonorData must already be parsed.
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

    public ArrayList getAwardList()
    {
        return m_AwardList;
    }

    public String getAwardGlodInfo()
    {
        return m_strAwardInfo;
    }

    public String getDescription()
    {
        return m_strDescription;
    }

    /**
     * 解析荣誉
     */
    private void parserDiploma(String str)
    {
        // Each parse replaces any earlier honor data, and setDiplomaStr must follow so that the
        // derived strings match the new data.
        mHonorData = HonorDataXMLUtil.paraserHon(str);
        if (Logger.isDebug)
        {
            // m_nIndex is read only to tag debug log lines like this one.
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
        // Example: nickname A, match M, rank 2 and 50 players give "A，恭喜您在【M】中获得第“2”名(2/50)！"
        // followed by the history note. The "(rank/max)" part is skipped when nMaxPlayer is 0 or
        // negative.
        m_strDescription = strNickName + "，恭喜您在【" + strMatchName + "】中获得第“" + nRank + "”名";
        if (nMaxPlayer > 0)
        {
            m_strDescription += "(" + nRank + "/" + nMaxPlayer + ")";
        }
        m_strDescription += "！" + mHonorData.getM_strHistoryNote();
        // The awards lead-in is added only when there is at least one award; otherwise the
        // description ends at the history note.
        if (mHonorData.getAwards().size() > 0)
        {
            m_strDescription += "奖品如下：";
        }
        // Reset before the loop, so a second parse rebuilds the text instead of appending to it.
        // Each award adds one line: amount 100 and type T give "★100  T\n", and no awards leave it
        // "".
        m_strAwardInfo = "";
        for (AwardItem item : (ArrayList<AwardItem>) mHonorData.getAwards())
        {
            m_strAwardInfo += "★" + item.getAmount() + "  " + item.getType() + "\n";
        }
        m_AwardList = mHonorData.getAwards();

        String strRank = "";
        // Ranks 1 to 3 map to fixed title words. Any other rank, including 0 or a negative value,
        // uses the numbered form.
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
        // The title is the rank word, then "@", then the match name in brackets: rank 1 in match M
        // gives the first-place word + "@【M】".
        m_strHonorTitle = strRank + "@【" + strMatchName + "】";
        m_strHonorDiplomaExplain = strNickName + "在【" + strMatchName + "】中获得" + strRank;

        if (Logger.isDebug)
        {
            Logger.debug(TAG, "setDiplomaStr OUT description = " + m_strDescription + ",awardInfo = " + m_strAwardInfo);
        }
    }

    public String getContent()
    {
        return m_content;
    }

    public String getTitle()
    {
        return m_title;
    }

    // 昵称
    public void setNickName(String nickName)
    {
        this.m_nickName = nickName;
    }

    public String getNickName()
    {
        return m_nickName;
    }

    // 标题
    public void setTitle(String title)
    {
        this.m_title = title;
    }

    /**
     * Returns the same value as getMatchName; likewise getStrRank matches getRank. Both need
     * parsed honor data.
     */
    public String getStrMatchName()
    {
        return mHonorData.getM_strMatchName();
    }

    public int getStrRank()
    {
        return mHonorData.getM_nRank();
    }

    // 内容
    public void setContent(String content, int flag)
    {
        if (Logger.isDebug)
        {
            Logger.debug(TAG, "setContent IN,m_nIndex = " + m_nIndex);
        }
        // Flag 2 means the content is a diploma document: it is parsed, and m_content is left
        // untouched (null on a fresh object). Any other flag stores the text and does not clear
        // earlier honor data.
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
     * This public overload only stores the raw string for getDiplomaStr. It neither parses it nor
     * touches the derived honor strings built by the private overload.
     */
    public void setDiplomaStr(String content)
    {
        this.m_strDiploma = content;
    }

    // 时间
    public void setTime(String time)
    {
        this.m_strTime = time;
    }

    public String getTime()
    {
        return m_strTime;
    }

    public int getAgreeNum()
    {
        return agreeNum;
    }

    public void setAgreeNum(int agreeNum)
    {
        this.agreeNum = agreeNum;
    }

    public int getDisagreeNum()
    {
        return disagreeNum;
    }

    public void setDisagreeNum(int disagreeNum)
    {
        this.disagreeNum = disagreeNum;
    }

    public int getReplyCount()
    {
        return m_nReplyCount;
    }

    public void setReplyCount(int replyCount)
    {
        this.m_nReplyCount = replyCount;
    }

    public void setUserId(int userId)
    {
        this.m_nUserId = userId;
    }

    public int getUserId()
    {
        return m_nUserId;
    }

    public void setPostID(int postID)
    {
        this.m_nPostID = postID;
    }

    public int getPostID()
    {
        return m_nPostID;
    }

    public int getTypeFlag()
    {
        return typeflag;
    }

    public void setTypeFlag(int typeflag)
    {
        this.typeflag = typeflag;
    }

    public String getTypeName()
    {
        return typename;
    }

    public void setTypeName(String typename)
    {
        this.typename = typename;
    }

    public int getElite()
    {
        return elite;
    }

    public void setElite(int elite)
    {
        this.elite = elite;
    }

    public int getCheckIndex()
    {
        return m_nCheckIndex;
    }

    public void setCheckIndex(int checkIndex)
    {
        this.m_nCheckIndex = checkIndex;
    }

    public void setIndex(int index)
    {
        this.m_nIndex = index;
    }

    public void setFlag(int flag)
    {
        this.m_nFlag = flag;
    }

    public int getFlag()
    {
        return m_nFlag;
    }

    public List getThumbPic()
    {
        return this.thumbpic;
    }

    public void setThumbPic(List pic)
    {
        this.thumbpic = pic;
    }

    public List getNewsPic()
    {
        return this.newspic;
    }

    public void setNewsPic(List pic)
    {
        this.newspic = pic;
    }

    public int getNewsid()
    {
        return newsid;
    }

    public void setNewsid(int newsid)
    {
        this.newsid = newsid;
    }

    public int getRswitch()
    {
        return rswitch;
    }

    public void setRswitch(int rswitch)
    {
        this.rswitch = rswitch;
    }

    public String getDiplomaStr()
    {
        return m_strDiploma;
    }

    public int getGameId()
    {
        return mHonorData.getM_nGameId();
    }

    public int getRank()
    {
        return mHonorData.getM_nRank();
    }

    public String getMatchName()
    {
        return mHonorData.getM_strMatchName();
    }

    /*
     * 每日之星的说明文字
     */
    public String getDailyStarExplain()
    {
        DateFormat formatYes = new SimpleDateFormat("MM月dd日");
        // m_strTime is turned into milliseconds by JJUtil.transferDate, then shown as month and
        // day using the device's default locale and time zone.
        long traderate = JJUtil.transferDate(m_strTime);
        String traderateStrYes = formatYes.format(new Date(traderate));
        // The game name is looked up by the honor data's game id through CommonUtil.
        String gameName = CommonUtil.getGameName(mHonorData.getM_nGameId());
        // The name used here is m_nickName from setNickName, not the nickname inside the honor
        // data. The text always announces first place, whatever rank was parsed.
        return "恭喜" + m_nickName + "在" + gameName + "【" + mHonorData.getM_strMatchName() + "】中获得了冠军，成为"
                + traderateStrYes + "的每日之星！";
    }

}
