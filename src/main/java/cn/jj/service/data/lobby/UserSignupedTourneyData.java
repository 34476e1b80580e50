/*
 * Holds the most recent user signup tourney messages of two kinds in one lazily created instance.
 * Both start as null and are replaced wholesale by their setters, with no merging of old and new
 * content.
 */
package cn.jj.service.data.lobby;

import cn.jj.service.protocol.message.FixTourneyListMsg;
import cn.jj.service.protocol.message.MatchPointSignupAck;

/**
 * 用户报名的mbs 和rbs的比赛
 */
public class UserSignupedTourneyData
{

    private static UserSignupedTourneyData m_Instance = null;
    /**
     * Kept by reference as received, so each getter returns the same object its setter was given.
     */
    private FixTourneyListMsg fixTourneyListMsg = null;
    private MatchPointSignupAck mpTourneyListMsg = null;

    public static UserSignupedTourneyData getInstance()
    {
        if (null == m_Instance) {
            m_Instance = new UserSignupedTourneyData();
        }

        return m_Instance;
    }

    public FixTourneyListMsg getUserFixTourneyList()
    {
        return fixTourneyListMsg;
    }

    public MatchPointSignupAck getUserMpTourneyList()
    {
        return mpTourneyListMsg;
    }

    public void setUserFixTourneyList(FixTourneyListMsg messageList)
    {
        fixTourneyListMsg = messageList;
    }

    public void setUserMpTourneyList(MatchPointSignupAck messageList)
    {
        mpTourneyListMsg = messageList;
    }

}
