/*
 * Holds one mahjong player's round state on the client: concealed tiles and the drawn tile,
 * discards, flowers, exposed melds, ting and call flags, doubling data, and end-of-round scores
 * and winning-hand details. The meld setters turn integer tile ids into Tile objects and wrap them
 * in MahjongHand entries through addHand, which also clears the heavenly-win flag; a stored
 * discard clears it too. Result messages are copied in through setResult and setResultWinInfo or
 * their variants, which fill the scores, the concealed tiles, the fan map, the groups and the hand
 * stone. reset puts every field back to its start value except m_nFirstScore, and it empties
 * m_nPlayerTiles in place rather than replacing it.
 */
package cn.jj.mobile.games.mahjong.service.data;

import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.service.data.game.PlayerInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.FanInfo;
import cn.jj.service.protocol.message.MahjongPlayerResult;
import cn.jj.service.protocol.message.StoneGroup;
import cn.jj.service.protocol.message.MahjongResultWinInfo;
import cn.jj.service.protocol.message.WinInfo;
import cn.jj.service.protocol.message.WinDetailExInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MahjongPlayerInfo extends PlayerInfo
{
    private static final String TAG = "MahjongPlayerInfo";
    /**
     * Created on the first addFlower call and null until then; getFlowerCount treats null as zero.
     */
    private List              m_Flowers          = null;
    private int               m_nTrustType       = 0;
    private boolean           m_bWinSelf         = false;
    private boolean           m_bAutoGang        = false;
    private int               m_nCallType        = 0;
    private boolean           m_IsTing           = false;
    /**
     * Created by the first addDiscardTile call, even one made with a null tile; flower tiles that
     * are not hun are never stored here.
     */
    private List              m_DiscardTile      = null;
    /**
     * Exposed melds in the order they were added; null until the first meld or
     * setPlayerShowHandTiles call. getRemainTileNum counts three tiles per entry and getLastHand
     * reads the tail.
     */
    private List              m_Hands            = null;
    private int               m_nWinMode         = 0;
    // 储存结算结果 胡牌、跑、杠、分数
    private int               m_nWin             = 0;
    private int               m_nPao             = 0;
    private int               m_nGang            = 0;
    private int               m_nFirstScore      = 0;
    private int               m_nCurScore        = 0;
    private int               m_nTotalScore      = 0;
    /**
     * Hand tile count taken from the round result; setPlayerTiles copies no more than this many
     * ids.
     */
    private int               m_cnHandTile       = 0;

    private int               m_nMaxFans         = 0;
    /**
     * Fan count per key; the Ex path keys by FanInfo type and the plain path by list index.
     * Neither setter clears it, so entries from several calls pile up until reset.
     */
    private Map               mFansMap           = null;
    private int               m_nResultant       = 0;
    /**
     * Rebuilt from scratch on each setResultWinInfoStoneGroup call.
     */
    private List              m_asGroup          = null;

    private MahjongHand       m_asHandStone      = null;
    private int               m_cnGroups         = 0;
    /**
     * getRemainTileNum subtracts three per meld from this stored value before returning it.
     */
    private int               m_nTileCount       = 0;                     // 剩余的次数
    /**
     * addHand and a stored discard both set it to false; setPlayerShowHandTiles leaves it alone,
     * and only reset sets it back to true.
     */
    private boolean           m_bTian            = true;                  // 用于判断是否是天胡（在有人打出牌后清除）
    private int               m_nDoubleCount     = 0;
    private int               m_nDoubleTileid    = 0;
    private int               m_nDoubleActionNum = 0;
    /**
     * Never null, so callers can use it directly; addPlayerTile keeps it sorted, while
     * setPlayerTiles keeps the order of the incoming ids.
     */
    private List              m_nPlayerTiles     = new ArrayList();      // 玩家的手牌
    private Tile              m_DrawPlayerTile   = null;

    /**
     * Common tail of setChi, setPeng and setGang: creates the meld list lazily, appends the meld,
     * and ends any heavenly-win chance.
     */
    private void addHand(MahjongHand hand)
    {
        if (m_Hands == null)
        {
            m_Hands = new LinkedList();
        }
        m_Hands.add(hand);
        m_bTian = false;
    }

    /**
     * Fills the fan map from FanInfo objects, keyed by fan type; a repeated type overwrites the
     * earlier count and a null list adds nothing.
     */
    private void setResultWinInfoExFans(List fansList)
    {
        Logger.debug(TAG, "setResultWinInfoExFans IN");
        if (mFansMap == null)
        {
            mFansMap = new HashMap();
        }
        if (fansList != null)
        {
            for (Iterator iter = fansList.iterator(); iter.hasNext();)
            {
                FanInfo fan = (FanInfo) iter.next();
                int type = fan.getType();
                int count = fan.getCount();
                Logger.debug(TAG, "\ttype=" + type + ",count=" + count);
                mFansMap.put(type, count);
            }
        }

    }

    public void addDiscardTile(Tile tile)
    {
        if (m_DiscardTile == null)
        {
            m_DiscardTile = new LinkedList();
        }
        if (tile != null)
        {
            // Non-hun flowers are dropped before the list or m_bTian is touched, so such a discard
            // leaves the heavenly-win flag set.
            if (tile.isFlower() == true && MahjongUtil.isHun(tile) == false)
            {
                return;
            }

            m_DiscardTile.add(tile);
            m_bTian = false;
        }
    }

    public void addFlower(Tile tile)
    {
        if (m_Flowers == null)
        {
            m_Flowers = new LinkedList();
        }
        m_Flowers.add(tile);
    }

    public void addPlayerTile(int id)
    {
        Logger.debug(TAG, "addPlayerTile IN, id=" + id);
        // Builds the Tile from the id and defers to the Tile overload, so the sort happens there.
        addPlayerTile(new Tile(id));
    }

    public void addPlayerTile(Tile stone)
    {
        Logger.debug(TAG, "addPlayerTile IN, tile=" + stone);
        // The list is re-sorted after every insertion using Tile's natural ordering, so a drawn
        // tile lands at its sorted position rather than at the end.
        m_nPlayerTiles.add(stone);

        sorePlayerTiles();
        Logger.debug(TAG, "addPlayerTile IN, m_nPlayerTiles=" + m_nPlayerTiles);
    }

    public void cleanPlayerDrawTile()
    {
        m_DrawPlayerTile = null;
    }

    public boolean getAutoGang()
    {
        return m_bAutoGang;
    }

    public int getCallType()
    {
        return m_nCallType;
    }

    public int getCurScore()
    {

        return m_nCurScore;
    }

    public List getDiscardTile()
    {
        return m_DiscardTile;
    }

    public int getDoubleActionNum()
    {
        return m_nDoubleActionNum;
    }

    public int getDoubleCount()
    {
        return m_nDoubleCount;
    }

    public int getDoubleTileid()
    {
        return m_nDoubleTileid;
    }

    public int getFirstScore()
    {

        return m_nFirstScore;
    }

    public List getFlower()
    {
        return m_Flowers;
    }

    public int getFlowerCount()
    {
        return m_Flowers != null ? m_Flowers.size() : 0;
    }

    public int getGang()
    {

        return m_nGang;
    }

    public int getGroupsNum()
    {
        return m_cnGroups;
    }

    public int getHandSize()
    {
        return m_Hands != null ? m_Hands.size() : 0;
    }

    public int getHandTile()
    {
        return m_cnHandTile;
    }

    public List getHands()
    {
        return m_Hands;
    }

    public MahjongHand getLastHand()
    {
        // setPlayerShowHandTiles can leave the list empty, and an empty list gives null as well.
        return m_Hands != null && !m_Hands.isEmpty() ? ((MahjongHand) m_Hands.get(m_Hands.size() - 1)) : null;
    }

    public int getMaxFans()
    {
        Logger.debug(TAG, "getMaxFans IN, m_nMaxFans=" + m_nMaxFans);
        return m_nMaxFans;
    }

    public int getPao()
    {

        return m_nPao;
    }

    public Tile getPlayerDrawTile()
    {
        return m_DrawPlayerTile;
    }

    public List getPlayerTiles()
    {
        return m_nPlayerTiles;
    }

    /**
     * Example: a stored count of 13 with two melds gives 13 - 6 = 7; with five melds 13 - 15 = -2
     * is clamped to 0.
     */
    public int getRemainTileNum()
    {
        int remain = m_nTileCount;
        if (m_Hands != null)
        {
            remain -= m_Hands.size() * 3;
        }
        return remain < 0 ? 0 : remain;
    }

    public Map getResultWinInfoFansMap()
    {
        return mFansMap;
    }

    public MahjongHand getResultWinInfoHandStone()
    {
        return m_asHandStone;
    }

    public List getResultWinInfoStoneGroup()
    {

        Logger.debug(TAG, "getResultWinInfoStoneGroup IN m_asGroup=" + m_asGroup);
        return m_asGroup;
    }

    public int getResultant()
    {

        return m_nResultant;
    }

    public int getTotalScore()
    {
        return m_nTotalScore;
    }

    public int getTrustType()
    {
        return m_nTrustType;
    }

    public int getWin()
    {

        return m_nWin;
    }

    public int getWinMode()
    {
        return m_nWinMode;
    }

    public boolean getWinSelf()
    {
        return m_bWinSelf;
    }

    public boolean isTian()
    {
        return m_bTian;
    }

    public boolean isTing()
    {
        return m_IsTing;
    }

    public boolean removeDiscardTile(int id)
    {
        if (m_DiscardTile != null)
        {
            Tile tile = null;
            // tile is reset to null after each non-matching element, so after the loop it is
            // non-null only when an id matched.
            for (Iterator iter = m_DiscardTile.iterator(); iter.hasNext();)
            {
                tile = (Tile) iter.next();
                if (tile.getId() == id)
                {
                    break;
                }
                tile = null;
            }
            if (tile != null)
            {
                // Returns the result of List.remove; the method returns false when the list was
                // never created or no id matched.
                return m_DiscardTile.remove(tile);
            }
        }
        return false;
    }

    /**
     * Removes only the first tile with this id, so a duplicate id stays; an absent id is a no-op.
     * Removing by index keeps the remaining order sorted.
     */
    public void removePlayerTile(int id)
    {
        for (int i = 0; i < m_nPlayerTiles.size(); i++)
        {
            if (((Tile) m_nPlayerTiles.get(i)).getId() == id)
            {
                m_nPlayerTiles.remove(i);
                break;
            }
        }
        Logger.debug(TAG, "removePlayerTile IN, id=" + id + ", m_nPlayerTiles=" + m_nPlayerTiles);

    }

    public void removePlayerTiles(List idList)
    {
        if (idList != null)
        {
            for (Iterator iter = idList.iterator(); iter.hasNext();)
            {
                // Each entry removes one tile, so an id listed twice removes two copies.
                int action = ((Integer) iter.next()).intValue();
                removePlayerTile(action);
            }
        }
    }

    /**
     * Clears per-round state so the object can be reused; m_nFirstScore is not touched here.
     */
    public void reset()
    {
        m_Flowers = null;
        m_nTrustType = 0;
        m_bWinSelf = false;
        m_bAutoGang = false;
        m_nCallType = 0;
        m_IsTing = false;
        m_DiscardTile = null;
        m_Hands = null;
        m_nWinMode = 0;
        m_nWin = 0;
        m_nPao = 0;
        m_nGang = 0;
        m_nCurScore = 0;
        m_nTotalScore = 0;

        m_cnHandTile = 0;

        m_nMaxFans = 0;
        mFansMap = null;
        m_nResultant = 0;
        m_asGroup = null;
        m_asHandStone = null;
        m_cnGroups = 0;
        m_nTileCount = 0;

        m_bTian = true;
        m_nDoubleCount = 0;
        m_nDoubleTileid = 0;
        m_nPlayerTiles.clear();
        m_DrawPlayerTile = null;
        m_nDoubleActionNum = 0;
    }

    public void setCall(boolean bWinSelf, boolean bAutoGang, int calltype)
    {
        m_bWinSelf = bWinSelf;
        m_bAutoGang = bAutoGang;
        m_nCallType = calltype;
        // Ting is switched on unconditionally; only reset switches it back off.
        m_IsTing = true;
    }

    /**
     * The tile ids become Tile objects in the given order; the seat is passed to MahjongHand
     * wrapped in a Tile, with meld type 1 and ganstype as the last argument.
     */
    public void setChi(int playerSeat, List tiles, int ganstype)
    {
        List list = new LinkedList();
        if (tiles != null)
        {
            for (Iterator iter = tiles.iterator(); iter.hasNext();)
            {
                int action = ((Integer) iter.next()).intValue();
                list.add(new Tile(action));
            }
        }
        // 1: 吃
        addHand(new MahjongHand(list, new Tile(playerSeat), 1, ganstype));
    }

    public void setCurScore(int curScore)
    {
        m_nCurScore = curScore;
    }

    public void setDouble(int count, int id)
    {
        m_nDoubleCount = count;
        m_nDoubleTileid = id;
    }

    public void setDoubleActionNum(int num)
    {
        m_nDoubleActionNum = num;
    }

    public void setFirstScore(int firstscore)
    {
        m_nFirstScore = firstscore;
    }

    /**
     * Builds the kong meld from the tile ids; for a patch kong the matching peng is removed first
     * so the same tiles are not counted twice.
     */
    public void setGang(int playerSeat, List tiles, int subtype, int ganstype)
    {

        List list = new LinkedList();
        if (tiles != null)
        {
            for (Iterator iter = tiles.iterator(); iter.hasNext();)
            {
                int temp = ((Integer) iter.next()).intValue();
                list.add(new Tile(temp));
            }
        }

        // 补杠：移除同色同值的碰（类型 2）
        if (MahjongUtil.isGangPatch(subtype) && m_Hands != null)
        {
            boolean isRemoved = false;
            // The first tile id is compared with the first tile of each type-2 meld by colour and
            // value, so tiles must hold at least one id when the patch branch is reached.
            for (int i = 0; i < m_Hands.size(); i++)
            {
                MahjongHand hand = (MahjongHand) m_Hands.get(i);
                if (hand.getType() == 2)
                {
                    Tile temptile = (Tile) list.get(0);
                    Tile tile = (Tile) hand.getTiles().get(0);
                    if (temptile.getColor() == tile.getColor() && temptile.getValue() == tile.getValue())
                    {
                        m_Hands.remove(hand);
                        isRemoved = true;
                    }
                }
                // Stopping right after the removal means at most one peng is replaced and the
                // shifted indexes are never read.
                if (isRemoved)
                {
                    break;
                }
            }
        }

        // 5: 暗杠, 4: 其他杠
        int type = MahjongUtil.isGangHidden(subtype) ? 5 : 4;

        // Unlike chi and peng, ganstype is not a constructor argument; it is stored through
        // setSeat on the next line.
        MahjongHand hand = new MahjongHand(list, new Tile(playerSeat), type);

        hand.setSeat(ganstype);
        addHand(hand);
    }

    public void setHandTiles(List tiles, int count)
    {

    }

    /**
     * Same conversion as setChi but with meld type 2, which is the type setGang searches for when
     * upgrading to a patch kong.
     */
    public void setPeng(int playerSeat, List tiles, int ganstype)
    {

        List list = new LinkedList();
        if (tiles != null)
        {
            for (Iterator iter = tiles.iterator(); iter.hasNext();)
            {
                int action = ((Integer) iter.next()).intValue();
                list.add(new Tile(action));
            }
        }

        // 2: 碰
        addHand(new MahjongHand(list, new Tile(playerSeat), 2, ganstype));
    }

    public void setPlayerDrawTile(int id)
    {
        // Held apart from m_nPlayerTiles until cleanPlayerDrawTile clears it.
        m_DrawPlayerTile = new Tile(id);
    }

    /**
     * Rebuilds all melds from a flat id list, four entries per meld; any trailing entries that do
     * not fill a group of four are ignored, e.g. ten entries give two melds.
     */
    public void setPlayerShowHandTiles(List list)
    {
        // 先清空hand再重新添加
        if (m_Hands == null)
        {
            m_Hands = new LinkedList();
        }
        m_Hands.clear();

        if (list != null)
        {
            int cnt = list.size() / 4;
            for (int i = 0; i < cnt; i++)
            {
                MahjongHand hand = new MahjongHand();
                // A non-zero fourth id marks a four-tile kong of type 4; a zero fourth id means
                // only three tiles are kept.
                if (((Integer) list.get(i * 4 + 3)).intValue() != 0)
                {
                    hand.setType(4);
                    hand.addTile(new Tile(((Integer) list.get(i * 4)).intValue()));
                    hand.addTile(new Tile(((Integer) list.get(i * 4 + 1)).intValue()));
                    hand.addTile(new Tile(((Integer) list.get(i * 4 + 2)).intValue()));
                    hand.addTile(new Tile(((Integer) list.get(i * 4 + 3)).intValue()));

                } else
                {
                    // Ids of the first two tiles differing by at most 3 are read as a peng (type
                    // 2), otherwise as a chi (type 1); e.g. ids 5 and 5 give type 2.
                    if (Math.abs(((Integer) list.get(i * 4)).intValue() - ((Integer) list.get(i * 4 + 1)).intValue()) <= 3)
                    {
                        hand.setType(2);
                    } else
                    {
                        hand.setType(1);
                    }
                    hand.addTile(new Tile(((Integer) list.get(i * 4)).intValue()));
                    hand.addTile(new Tile(((Integer) list.get(i * 4 + 1)).intValue()));
                    hand.addTile(new Tile(((Integer) list.get(i * 4 + 2)).intValue()));
                }

                m_Hands.add(hand);
            }

        }

    }

    /**
     * Replaces the concealed tiles with at most count ids in arrival order without sorting; a
     * count of zero or less leaves the list empty.
     */
    public void setPlayerTiles(List list, int count)
    {
        m_nPlayerTiles.clear();
        if (list != null)
        {
            int index = 0;
            for (Iterator iter = list.iterator(); iter.hasNext();)
            {
                int action = ((Integer) iter.next()).intValue();
                if (index < count)
                {
                    index++;
                    m_nPlayerTiles.add(new Tile(action));
                } else
                {
                    break;
                }
            }
        }
        Logger.debug(TAG, "setPlayerTiles IN, m_nPlayerTiles=" + m_nPlayerTiles);
    }

    public void setRemainTileNum(int remian)
    {
        m_nTileCount = remian;
    }

    /**
     * Copies the scores, also passes the total score to the base class through setScore, then
     * replaces the concealed tiles with the result's ids cut to its hand count. The log line
     * handles a null result.
     */
    public void setResult(MahjongPlayerResult result)
    {

        if (result != null)
        {
            m_nWin = result.getWin();
            m_nPao = result.getPao();
            m_nGang = result.getGang();
            m_nCurScore = result.getCurScore();
            m_nTotalScore = result.getTotalScore();
            setScore(result.getTotalScore());
            m_cnHandTile = result.getHandTileCount();

            setPlayerTiles(result.getHandtilesList(), m_cnHandTile);
        }
        Logger.debug(TAG, "setResult in,m_nWin=" + m_nWin + ",m_nPao=" + m_nPao + ",m_nGang=" + m_nGang + ",m_nCurScore="
                + m_nCurScore + ",m_nTotalScore=" + m_nTotalScore + ",result.getHandtilesList()="
                + (result != null ? result.getHandtilesList() : null));
    }

    /**
     * Same copy as setResult but without the log line.
     */
    public void setResultTP(MahjongPlayerResult result)
    {
        if (result != null)
        {

            m_nWin = result.getWin();
            m_nPao = result.getPao();
            m_nGang = result.getGang();
            m_nCurScore = result.getCurScore();
            m_nTotalScore = result.getTotalScore();
            setScore(result.getTotalScore());
            m_cnHandTile = result.getHandTileCount();
            setPlayerTiles(result.getHandtilesList(), m_cnHandTile);
        }
    }

    /**
     * Forwards the embedded WinInfo, so the fans arrive as an indexed list rather than FanInfo
     * objects.
     */
    public void setResultWinDetailEx(MahjongResultWinInfo wdeinfo)
    {

        Logger.debug(TAG, "setResultWinDetailEx in");
        if (wdeinfo != null)
        {
            setResultWinInfo(wdeinfo.getWinInfo());
        }
    }

    public void setResultWinDetailExTP(MahjongResultWinInfo wdeinfo)
    {
        if (wdeinfo != null)
        {
            setResultWinInfo(wdeinfo.getWinInfo());
        }
    }

    /**
     * Copies the fan total, resultant and group count, then fills the fan map by index, rebuilds
     * the groups and replaces the hand stone; a null WinInfo changes nothing.
     */
    public void setResultWinInfo(WinInfo winfo)
    {
        Logger.debug(TAG, "setResultWinInfo in");
        if (winfo != null)
        {
            m_nMaxFans = winfo.getMaxFans();
            Logger.debug(TAG, "setResultWinInfo IN, Maxfans=" + winfo.getMaxFans());
            m_nResultant = winfo.getResultant();
            m_cnGroups = winfo.getGroupCount();
            setResultWinInfoFans(winfo.getFansList());
            Logger.debug(TAG, "setResultWinInfo IN, FansList=");
            setResultWinInfoStoneGroup(winfo.getStoneGroupList());
            setResultWinInfoHandStone(winfo.getHandStoneList());
        }

    }

    /**
     * Same as setResultWinInfo except that the fans arrive as FanInfo objects keyed by their type.
     */
    public void setResultWinInfoEx(WinDetailExInfo winfo)
    {

        Logger.debug(TAG, "setResultWinInfoEx in");
        if (winfo != null)
        {

            m_nMaxFans = winfo.getMaxFans();
            Logger.debug(TAG, "setResultwinInfoEx IN, Maxfans=" + winfo.getMaxFans());
            m_nResultant = winfo.getResultant();
            m_cnGroups = winfo.getGroupCount();
            setResultWinInfoExFans(winfo.getFansList());
            setResultWinInfoStoneGroup(winfo.getStoneGroupList());
            setResultWinInfoHandStone(winfo.getHandStoneList());

        }
    }

    /**
     * Each list position is a fan key and its value the count; zero values are skipped. Example:
     * [0, 2, 0, 1] adds {1=2, 3=1}.
     */
    public void setResultWinInfoFans(List fansList)
    {

        if (mFansMap == null)
        {
            mFansMap = new HashMap();
        }
        Logger.debug(TAG, "setResultWinInfoFans IN, list=" + fansList);
        if (fansList != null)
        {
            int count = fansList.size();
            for (int i = 0; i < count; i++)
            {
                int value = ((Integer) fansList.get(i)).intValue();
                if (value != 0)
                {
                    mFansMap.put(i, value);
                }
            }
        }
    }

    /**
     * Replaces the winning hand stones with a new MahjongHand on every call, including a call with
     * a null list.
     */
    public void setResultWinInfoHandStone(List oldList)
    {
        Logger.debug(TAG, "setResultWinInfoHandStone IN,");

        m_asHandStone = new MahjongHand(oldList);

        Logger.debug(TAG, "setResultWinInfoHandStone IN, m_asHandStone=" + m_asHandStone);

    }

    /**
     * Clears the group list before filling it, so each call holds exactly one MahjongHand per
     * StoneGroup from the latest message.
     */
    public void setResultWinInfoStoneGroup(List newList)
    {

        Logger.debug(TAG, "setResultWinInfoStoneGroup in");
        if (m_asGroup == null)
        {
            m_asGroup = new LinkedList();
        }
        m_asGroup.clear();
        if (newList != null)
        {
            StoneGroup group;
            for (Iterator iter = newList.iterator(); iter.hasNext();)
            {
                group = (StoneGroup) iter.next();
                m_asGroup.add(new MahjongHand(group.getStoneList()));
            }
        }
        Logger.debug(TAG, "setResultWinInfoStoneGroup IN, m_asGroup=" + m_asGroup);
    }

    public void setTrustType(int type)
    {
        m_nTrustType = type;
    }

    public void setWinMode(int winMode)
    {
        m_nWinMode = winMode;
    }

    /**
     * Public so callers can re-sort after changing the list directly; addPlayerTile calls it after
     * each insertion.
     */
    public void sorePlayerTiles()
    {
        Collections.sort(m_nPlayerTiles);
    }

}
