/*
 * Holds one ranking list's detail entries as they arrive page by page, with the list type, current
 * page and page count alongside. addRankingDetailList takes only pages numbered above the last
 * page taken and appends them to the main list. It records the first and last page numbers, points
 * the added-entries list at each later page, and raises a flag. It keeps at most 1000 entries. The
 * flag stays true until setAddInfoListFlag resets it.
 */
package cn.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行详情<br/>
 * 
 */

public class RankingDetailInfo {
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
     * Zero means no page has been taken yet. It is set once from m_nLastPage, and later pages or
     * trimming do not move it.
     */
    private int m_nFirstPage = 0;
    private int m_nLastPage = 0;

    private int m_nType;
    private int m_nPageCount;
    private int m_nCurPage;
    /**
     * Accumulated entries in page order, oldest at index 0, capped at 1000 by
     * addRankingDetailList.
     */
    private List m_nRankingDetailList = new ArrayList();
    /**
     * After a page above 1 arrives, this refers to the list the caller passed, not to a copy.
     */
    private List m_nRankingAddDetailList = new ArrayList();
    private Boolean b_nAddInfoListFlag = Boolean.valueOf(false);
    private List m_nRankingDetailShowList = new ArrayList();

    /**
     * addRankingDetailList
     * 
     * @param page
     * @param detailList
     *            void
     */
    public void addRankingDetailList(int page, List detailList) {
        // Pages at or below the last one taken are skipped whole, so repeated and out-of-order
        // pages add nothing. For example, after page 3, a call with page 2 or 3 changes no list.
        if (this.m_nLastPage < page) {
            this.m_nLastPage = page;
            m_nRankingDetailList.addAll(m_nRankingDetailList.size(), detailList);
            // Page 1 is appended but leaves the added-entries list and the flag unchanged.
            if (page > 1) {
                setRankingAddDetailList(detailList);
                setAddInfoListFlag(true);
            }
        }
        // Stays 0 if the first call's page is 0 or below, because m_nLastPage is not raised then.
        if (m_nFirstPage == 0) {
            m_nFirstPage = m_nLastPage;
        }
        // Removes from the front: 995 entries plus a page of 10 gives 1005, so the 5 oldest are
        // dropped.
        while (m_nRankingDetailList.size() > 1000) {
            m_nRankingDetailList.remove(0);

        }

    }

    /**
     * @return the b_nAddInfoListFlag
     */
    public Boolean getAddInfoListFlag() {
        return b_nAddInfoListFlag;
    }

    /**
     * @return the m_nFirstPage
     */
    public int getFirstPage() {
        return m_nFirstPage;
    }

    /**
     * @return the m_nLastPage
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
     * @return the m_nRankingAddDetailList
     */
    public List getRankingAddDetailList() {
        return m_nRankingAddDetailList;
    }

    /**
     * @return the m_nRankingDetailList
     */
    public List getRankingDetailList() {
        return m_nRankingDetailList;
    }

    /**
     * getRankingDetailShowList
     * 
     * @return List
     */
    public List getRankingDetailShowList() {
        return m_nRankingDetailShowList;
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
     * @param pageCount
     *            void
     */
    public void setPageCount(int pageCount) {
        m_nPageCount = pageCount;

    }

    /**
     * @param list
     *            the m_nRankingAddDetailList to set
     */
    public void setRankingAddDetailList(List list) {
        this.m_nRankingAddDetailList = list;
    }

    /**
     * @param rankingDetailList
     *            the m_nRankingDetailList to set
     */
    public void setRankingDetailList(List rankingDetailList) {
        this.m_nRankingDetailList = rankingDetailList;

    }

    /**
     * setRankingDetailShowList
     * 
     * @param rankingDetailShowList
     *            void
     */
    public void setRankingDetailShowList(List rankingDetailShowList) {
        this.m_nRankingDetailShowList = rankingDetailShowList;
    }

    /**
     * setType
     * 
     * @param value
     *            void
     */
    public void setType(int value) {
        this.m_nType = value;
    }

}
