/*
 * Holds lobby session state for the process in one lazily created instance, as plain fields set
 * and read by callers. The real login count is the exception: it passes straight through to
 * DataAdapter in both directions and is not held here.
 */
package cn.jj.service.data.lobby;

import android.content.Context;

import cn.jj.service.data.db.DataAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 大厅数据
 * 
 * 
 */
public class LobbyData
{
    private static final String TAG = "LobbyData";

    private static LobbyData m_Instance = null;

    private Context m_Context = null;
    /**
     * Starts as true and changes only through setInLobby.
     */
    private boolean m_bInLobby = true;
    /**
     * Holds -1 until setAnoneymousID is called.
     */
    private int m_nAnoneymousID = -1;
    private boolean recvAnonymousBroser = false;
    /**
     * Replaced by a fresh empty HashMap on every reset, so a reference obtained earlier from
     * getLBSInfo is no longer the one held after init.
     */
    private Map mapLBSInfo = null;
    /**
     * Raw acknowledgement bytes are kept by reference exactly as passed in; both arrays are null
     * until set.
     */
    private byte[] userInterfixTourneyListAckMsg = null;
    private byte[] userMatchPointsSignupToruneyListAckMsg = null;

    private LobbyData()
    {
        // 重置数据
        reset();
    }

    public static LobbyData getInstance()
    {
        if (null == m_Instance) {
            m_Instance = new LobbyData();
        }

        return m_Instance;
    }

    public int getAnoneymousID()
    {
        return m_nAnoneymousID;
    }

    /**
     * Returns the held map itself, so changes made by the caller show up for every later reader.
     */
    public Map getLBSInfo()
    {
        return mapLBSInfo;
    }

    public int getRealLoginCount()
    {
        return DataAdapter.getInstance().getRealLoginCount();
    }

    public byte[] getUserInterfixTourneyListAckMsg()
    {
        return userInterfixTourneyListAckMsg;
    }

    public byte[] getUserMatchPointsSignupToruneyListAckMsg()
    {
        return userMatchPointsSignupToruneyListAckMsg;
    }

    /**
     * Stores the context and then resets; inLobby, the anonymous ID and both byte arrays keep the
     * values they had.
     */
    public void init(Context context)
    {
        m_Context = context;
        reset();
    }

    public boolean isInLobby()
    {
        return m_bInLobby;
    }

    public boolean isRecvAnonymousBroser()
    {
        return recvAnonymousBroser;
    }

    /**
     * Runs from the constructor and from init, and clears only the broadcast flag and the LBS info
     * map.
     */
    public void reset()
    {
        recvAnonymousBroser = false;
        mapLBSInfo = new HashMap();
    }

    public void setAnoneymousID(int anoneymousID)
    {
        m_nAnoneymousID = anoneymousID;
    }

    public void setInLobby(boolean bInLobby)
    {
        m_bInLobby = bInLobby;
    }

    public void setLBSInfo(Map map)
    {
        mapLBSInfo = map;
    }

    public void setRealLoginCount(int nCount)
    {
        DataAdapter.getInstance().setRealLoginCount(nCount);
    }

    public void setRecvAnonymousBroser(boolean recvAnonymousBroser)
    {
        this.recvAnonymousBroser = recvAnonymousBroser;
    }

    public void setUserInterfixTourneyListAckMsg(byte[] userInterfixTourneyListAckMsg)
    {
        this.userInterfixTourneyListAckMsg = userInterfixTourneyListAckMsg;
    }

    public void setUserMatchPointsSignupToruneyListAckMsg(byte[] userMatchPointsSignupToruneyListAckMsg)
    {
        this.userMatchPointsSignupToruneyListAckMsg = userMatchPointsSignupToruneyListAckMsg;
    }
}
