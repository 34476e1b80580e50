/*
 * Holds one ranking's detail entries as they arrive page by page, together with the user ID,
 * certificate counts and date. addRankingInfoList appends only pages numbered above the last one
 * taken, logs sizes, keeps the newest page above 1 as the added-entries list and trims the total
 * to 1000 entries. setStrType turns a one-letter code into one of the four TYPE_ constants.
 * setPageCount turns an entry count into a page count at ten entries per page. The added-entries
 * flag changes only through setAddInfoListFlag, because adding pages never sets it.
 */
package cn.jj.service.data.model;

import cn.jj.service.log.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * 排名详情页<br/>
 * 
 */
public class RankingDetailPageInfo {
    /**
     * Tag passed to Logger for every message from this class.
     */
    private static final String TAG = "RankingDetailPageInfo";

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
    private int m_nType;
    private int m_nCurPage;
    private int m_nPageCount;
    /** 每页10条 */
    public static final int ONE_PAGE_INFO_NUIMBER = 10;
    /**
     * Accumulated entries, oldest first, capped at 1000. getRankingMatchInfoList hands out this
     * list itself.
     */
    private List m_nRankingDetailInfoList = new ArrayList();
    /**
     * After a page above 1 arrives, this refers to the list passed for that page.
     */
    private List m_nRankingDetailAddInfoList = new ArrayList();

    /**
     * Zero until the first page above 0 is taken, then fixed at that page number.
     */
    private int m_nFirstPage = 0;
    private int m_nLastPage = 0;
    /**
     * m_nRankingDetailInfoList是否有新增的数据标识
     */
    private Boolean b_nAddInfoListFlag = Boolean.valueOf(false);

    /**
     * Letter code exactly as passed to setStrType. It is kept even when it maps to no type.
     */
    private String m_nStrType;
    /** 用户ID */
    private int m_nUserid = 0;
    /** 证书数量 */
    private int m_nDiplomacount = 0;

    /** 比赛ID */
    private int m_nGameID = 0;
    /** 日期 */
    private String m_nDate = null;
    /** 证书总数 */
    private int m_nDiplomaTotalcount = 0;

    /**
     * 添加排名详情到列表
     * 
     * @param page
     * @param rankingInfoList
     * @see void
     */
    public void addRankingInfoList(int page, List rankingInfoList) {
        // rankingInfoList.size() is read before any check, so a null list throws here even for a
        // page that would be skipped.
        Logger.log(TAG, "addRankingInfoList" + "   page=" + page + ",list.size()=" + rankingInfoList.size());
        // Only a page above the last one taken is used. For example, after page 2, a second call
        // with page 2 is logged but adds nothing.
        if (this.m_nLastPage < page) {
            this.m_nLastPage = page;

            m_nRankingDetailInfoList.addAll(m_nRankingDetailInfoList.size(), rankingInfoList);
            // Page 1 is appended but does not replace the added-entries list. b_nAddInfoListFlag
            // is left as it was for every page.
            if (page > 1) {
                setRankingDetailAddInfoList(rankingInfoList);

            }
        }

        // Stays 0 if the first call's page is 0 or below, since m_nLastPage stays 0 then.
        if (m_nFirstPage == 0) {
            m_nFirstPage = m_nLastPage;

        }
        // Trims from the oldest end. 1000 entries plus a page of 10 gives 1010, so the first 10
        // are removed.
        while (m_nRankingDetailInfoList.size() > 1000) {
            m_nRankingDetailInfoList.remove(0);

        }

        Logger.log(TAG, "addRankingInfoList" + "  m_nRankingDetailInfoList.size()=" + m_nRankingDetailInfoList.size());
    }

    /**
     * @return the b_nAddInfoListFlag
     */
    public Boolean getAddInfoListFlag() {
        return b_nAddInfoListFlag;
    }

    /**
     * @return the m_nDate
     */
    public String getDate() {
        return m_nDate;
    }

    /**
     * @return the m_nDiplomaTotalcount
     */
    public int getDiplomaTotalcount() {
        return m_nDiplomaTotalcount;
    }

    /**
     * @return the m_nDiplomacount
     */
    public int getDiplomacount() {
        return m_nDiplomacount;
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
     * @return the m_nRankingDetailAddInfoList
     */
    public List getRankingDetailAddInfoList() {
        return m_nRankingDetailAddInfoList;
    }

    /**
     * m_nRankingDetailInfoList
     * 
     * @return List
     */
    public List getRankingMatchInfoList() {
        // Logs the size, then returns the live accumulated list rather than a copy.
        Logger.log(TAG, "----getRankingMatchInfoList" + "   m_nRankingDetailInfoList.size()=" + m_nRankingDetailInfoList.size());
        return m_nRankingDetailInfoList;
    }

    /**
     * @return the m_nStrType
     */
    public String getStrType() {
        return m_nStrType;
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
     * @return the m_nUserid
     */
    public int getUserId() {
        return m_nUserid;
    }

    /**
     * @param b_nAddInfoListFlag
     *            the b_nAddInfoListFlag to set
     */
    public void setAddInfoListFlag(Boolean b_nAddInfoListFlag) {
        this.b_nAddInfoListFlag = b_nAddInfoListFlag;
    }

    /**
     * @param m_nDate
     *            the m_nDate to set
     */
    public void setDate(String m_nDate) {
        this.m_nDate = m_nDate;
    }

    /**
     * @param diplomaTotalcount
     *            the m_nDiplomaTotalcount to set
     */
    public void setDiplomaTotalcount(int diplomaTotalcount) {
        this.m_nDiplomaTotalcount = diplomaTotalcount;
    }

    /**
     * @param diplomacount
     *            the m_nDiplomacount to set
     */
    public void setDiplomacount(int diplomacount) {
        this.m_nDiplomacount = diplomacount;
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
        // The argument is an entry count, converted at ten per page plus one. 25 gives 2 + 1 = 3,
        // 30 gives 3 + 1 = 4, and 0 gives 1.
        this.m_nPageCount = PageCount / ONE_PAGE_INFO_NUIMBER + 1;
        Logger.log(TAG, " Page Count =" + this.m_nPageCount);
    }

    /**
     * @param rankingDetailAddInfoList
     *            the m_nRankingDetailAddInfoList to set
     */
    public void setRankingDetailAddInfoList(List rankingDetailAddInfoList) {
        this.m_nRankingDetailAddInfoList = rankingDetailAddInfoList;
    }

    /**
     * @param strType
     *            the m_nStrType to set
     */
    public void setStrType(String strType) {
        this.m_nStrType = strType;
        // Matching ignores case, so "G" and "g" both give TYPE_GOLD. Any other code leaves m_nType
        // unchanged. So does null, because equalsIgnoreCase returns false for null.
        if ("g".equalsIgnoreCase(m_nStrType)) {
            this.setType(RankingDetailPageInfo.TYPE_GOLD);
        }
        else if ("s".equalsIgnoreCase(m_nStrType)) {
            this.setType(RankingDetailPageInfo.TYPE_SCORE);
        }
        else if ("a".equalsIgnoreCase(m_nStrType)) {
            this.setType(RankingDetailPageInfo.TYPE_A);
        }
        else if ("w".equalsIgnoreCase(m_nStrType)) {
            this.setType(RankingDetailPageInfo.TYPE_REAL_OBJECT);
        }

    }

    /**
     * @param type
     *            the m_nType to set
     */
    public void setType(int type) {
        this.m_nType = type;
    }

    /**
     * @param userid
     *            the m_nUserid to set
     */
    public void setUserId(int userid) {
        this.m_nUserid = userid;
    }

}
