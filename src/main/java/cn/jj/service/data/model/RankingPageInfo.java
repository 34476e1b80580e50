/*
 * Holds a ranking list's entries accumulated page by page, with type, current page and page count.
 * addRankingInfoList appends pages only in rising page order and records the first and last page
 * numbers. It exposes the newest page above 1 as the added-entries list and raises a flag. It
 * trims the total to 1000 entries from the oldest end. The flag stays true until
 * setAddInfoListFlag resets it.
 */
package cn.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名列表页<br/>
 * 
 */
public class RankingPageInfo{
    /**
     * 金币榜
     */
    public static final int TYPE_GOLD = 10;
    /**
     * 积分榜
     */
    public static final int TYPE_SCORE = 20;
    /**
     * A榜
     */
    public static final int TYPE_A = 30;
    /**
     * 实物榜
     */
    public static final int TYPE_REAL_OBJECT = 40;

    /**
     * Zero until a page above 0 is taken. After that it keeps the first page's number, even when
     * trimming drops that page's entries.
     */
    private int m_nFirstPage = 0;
    private int m_nLastPage = 0;
    private int m_nType;
    private int m_nPageCount;
    private int m_nCurPage;
    /**
     * Accumulated entries, oldest at index 0, never more than 1000 after addRankingInfoList
     * returns.
     */
    private List m_nRankingInfoList = new ArrayList();
    private List m_nRankingAddInfoList = new ArrayList();
    /**
     * m_nRankingInfoList是否有新增的数据标识
     */
    private Boolean b_nAddInfoListFlag = Boolean.valueOf(false);

    /**
     * 添加排名信息到列表
     * 
     * @param page
     * @param rankingInfoList
     */
    public void addRankingInfoList(int page, List rankingInfoList) {
        // Only a page above the last one taken is appended. With pages 1 then 2, m_nLastPage goes
        // 1 then 2. A repeated page 2 is then skipped.
        if (this.m_nLastPage < page) {
            this.m_nLastPage = page;
            m_nRankingInfoList.addAll(m_nRankingInfoList.size(), rankingInfoList);
            // Page 1 counts as the initial load, so it neither replaces the added-entries list nor
            // raises the flag.
            if (page > 1) {
                setRankingAddInfoList(rankingInfoList);
                setAddInfoListFlag(true);
            }
        }
        if (m_nFirstPage == 0) {
            m_nFirstPage = m_nLastPage;
        }
        // Removes from the front: 998 entries plus a page of 10 gives 1008, so the 8 oldest go.
        while (m_nRankingInfoList.size() > 1000) {
            m_nRankingInfoList.remove(0);

        }
    }

    /**
     * @return the b_nAddInfoListFlag
     */
    public Boolean getAddInfoListFlag() {
        return b_nAddInfoListFlag;
    }

    /**
     * getFirstPage
     * 
     * @return int
     */
    public int getFirstPage() {
        return m_nFirstPage;
    }

    /**
     * getLastPage
     * 
     * @return int
     */
    public int getLastPage() {
        return m_nLastPage;
    }

    /**
     * getPage
     * 
     * @return int
     */
    public int getPage() {
        return m_nCurPage;
    }

    /**
     * getPageCount
     * 
     * @return int
     */
    public int getPageCount() {
        return m_nPageCount;
    }

    /**
     * @return the m_nRankingAddInfoList
     */
    public List getRankingAddInfoList() {
        return m_nRankingAddInfoList;
    }

    /**
     * @return the m_nRankingInfoList
     */
    public List getRankingInfoList() {
        return m_nRankingInfoList;
    }

    /**
     * getType
     * 
     * @return int
     */
    public int getType() {
        return m_nType;
    }

    /**
     * @param b
     *            the b_nAddInfoListFlag to set
     */
    public void setAddInfoListFlag(Boolean b) {
        this.b_nAddInfoListFlag = b;
    }

    /**
     * setPage
     * 
     * @param curPage
     *            void
     */
    public void setPage(int curPage) {
        this.m_nCurPage = curPage;
    }

    /**
     * setPageCount
     * 
     * @param PageCount
     *            void
     */
    public void setPageCount(int PageCount) {
        // Stored exactly as given, with no conversion from an entry count.
        this.m_nPageCount = PageCount;

    }

    /**
     * @param rankingAddInfoList
     *            the m_nRankingAddInfoList to set
     */
    public void setRankingAddInfoList(List rankingAddInfoList) {
        this.m_nRankingAddInfoList = rankingAddInfoList;
    }

    /**
     * setType
     * 
     * @param type
     *            void
     */
    public void setType(int type) {
        this.m_nType = type;
    }

}
