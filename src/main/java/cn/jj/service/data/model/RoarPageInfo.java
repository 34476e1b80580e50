/*
 * Tracks one paged roar list: its type, the first and last page loaded, the id bounds of the
 * loaded range and the accumulated entries capped at 1000. It also keeps the most recent later
 * page and a flag marking that one was added. Callers set the type and id bounds directly, append
 * each fetched page through addRoarInfoList, and read either the merged list or only the newest
 * page. The OPT_, TYPE_ and OPINION_ constants are codes for callers; the class itself never reads
 * them.
 */
package cn.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 吼列表分页对象
 * 
 */
public class RoarPageInfo {
	// 操作类型，上一页，下一页，刷新
	public static final int OPT_PRE 	= 1;	// 上一页，向上分页
	public static final int OPT_NEXT 	= 2;	// 下一页，向下分页
	public static final int OPT_REFRESH = 4;	// 刷新
	public static final int OPT_FIRST 	= 5;	// 第一次
	
	public static final int TYPE_ROAR 					= 0;		// 吼列表
	public static final int TYPE_ROAR_PAGE_HOT 			= 1;		// 吼列表热门页
	public static final int TYPE_ROAR_PAGE_MY 			= 2;		// 吼列表我关注的页
	public static final int TYPE_ROAR_PAGE_ADMIN 		= 3;		// 吼列表-吼管理
	public static final int TYPE_ROAR_PAGE_SOMEBODY 	= 4;		// 吼列表好友关注页
	public static final int TYPE_ROAR_PAGE_REPLY 		= 30;		// 吼回复页
	/**
	 * This shares 0 with TYPE_ROAR, so a type value alone cannot tell the two apart, and a switch
	 * cannot list both as cases.
	 */
	public static final int TYPE_ROAR_PAGE_NORMAL 		= 0;		// 吼列表新贴页
	public static final int TYPE_ROAR_PAGE_REPLY_LORD	= 33;		// 吼回复-楼主页
	
	
	public static final int TYPE_NEWS 					= 203;		// 吼吼列表
	public static final int TYPE_NEWS_PAGE_CATEGORY 	= 40;		// 吼列表栏目页
	public static final int TYPE_NEWS_PAGE_NEWS 		= 41;		// 吼列表新闻页
	public static final int TYPE_NEWS_PAGE_NEWS_HOT		= 43;		// 吼列表热门新闻页
	public static final int TYPE_NEWS_REPLY 			= 42;		// 吼吼回复页
	
	/**
	 * Equal to TYPE_ROAR_PAGE_HOT, both 1.
	 */
	public static final int TYPE_HONOR 					= 1;		// 荣誉吼列表	
	public static final int TYPE_HONOR_PAGE_HOT 		= 21;		// 荣誉吼列表热门页
	public static final int TYPE_HONOR_PAGE_NORMAL 		= 20;		// 荣誉吼列表新贴页
	public static final int TYPE_HONOR_PAGE_CHAMPION 	= 22;		// 荣誉吼列表勇者页	
	public static final int TYPE_HONOR_PAGE_MY 			= 23;		// 荣誉吼列表我页
	public static final int TYPE_HONOR_PAGE_SOMEBODY	= 25;		// 荣誉吼列表好友关注
	public static final int TYPE_HONOR_REPLY 			= 31;		// 荣誉吼回复列表 
	
	public static final int TYPE_DAILY_STAR 			= 24;		// 吼每日一星 
	public static final int TYPE_DAILY_STAR_REPLY 		= 32;		// 吼每日一星回复列表
	/**
	 * Equal to TYPE_DAILY_STAR, both 24.
	 */
	public static final int TYPE_DAILY_STAR_PAGE_NORMAL = 24;		// 吼每日一星新贴页	
	
	public static final int TYPE_IKNOW 					= 201;		// 吼知道	
	
	public static final int TYPE_WANJI 					= 101;		// 玩机友情吼列表

	// 意见
	public static final int OPINION_AGREE 		= 1;	// 赞同
	public static final int OPINION_DISAGREE 	= 2;	// 反对
	public static final int OPINION_REPLY 		= 3;	// 回复
	
	public static final int POSTER_ID_ADMIN		= 1;	// 管理员ID
	
	private int m_nType;					// 吼列表的类型:0.吼列表
	private int m_nFirstPage = 0; 			/* 第一页ID */
	private int m_nLastPage = 0; 			/* 最后一页ID */
	private int m_nMinId = 0;
	private int m_nMaxId = 0;
	private int m_nCurPage;					/* 分页请求返回的当前页 */
	private int m_nPageCount;				/* 分页请求返回的总页数 */
	private List roarInfoList = new ArrayList(); /* 吼列表集合 */
	private List m_RoarAddInfoList = new ArrayList(); /* 新增问题集合*/
	private List m_RoarNewsCatList = new ArrayList(); /* 栏目集合 */
	private String imgAddress;				/* 吼图地址 */
	/**
	 * addRoarInfoList sets this to true for any accepted page above 1 and never clears it; only
	 * setAddReplayInfoListFlag resets it.
	 */
	private Boolean b_nAddReplayInfoListFlag   = false;

	/**
	 * Only a page number strictly above the last one is taken, so repeating a page, or passing
	 * page 0 on a fresh object, changes no list. Example: pages 1, 2, 2 in turn leave last page 2
	 * and the entries of pages 1 and 2 once each; page 2 also becomes the add list and sets the
	 * flag.
	 */
	public void addRoarInfoList(int page, List list) {
		/* 总数据 */
		if (m_nLastPage < page) {
			/* 将新的页数赋为last_page */
			m_nLastPage = page;
			/* 总数据中添加新数据 */
			roarInfoList.addAll(roarInfoList.size(), list);
			
			if (page > 1){
				setRoarAddInfoList(list);

				setAddReplayInfoListFlag(true);
			}
		}

		if (m_nFirstPage == 0){
			m_nFirstPage = m_nLastPage;
		}

		// Drops the oldest entries from the head until 1000 remain; the add list is not trimmed.
		while (roarInfoList.size() > 1000){
			roarInfoList.remove(0);
		}
	}
	
	public int getFirstPage() {
		return m_nFirstPage;
	}

	public int getLastPage() {
		return m_nLastPage;
	}
	
	public int getPage() {
		return m_nCurPage;
	}
	
	public int getPageCount() {
		return m_nPageCount;
	}
	
	public Boolean getAddReplayInfoListFlag() {
		return b_nAddReplayInfoListFlag;
	}

	public List getRoarInfoList() {
		return roarInfoList;
	}

	public List getRoarAddInfoList() {
		return m_RoarAddInfoList;
	}

	public String getRoarImgAddress() {
		return imgAddress;
	}
	
	public List getRoarCatagoryList() {
		return m_RoarNewsCatList;
	}
	
	public void setAddReplayInfoListFlag(Boolean nAddReplayInfoListFlag) {
		b_nAddReplayInfoListFlag = nAddReplayInfoListFlag;
	}	
	
	/**
	 * setEndId fills the minimum id that getMinId returns, and setBeginId fills the maximum id
	 * that getMaxId returns.
	 */
	public void setEndId(int n) {
		m_nMinId = n;
	}

	public void setBeginId(int n) {
		m_nMaxId = n;
	}
	
	public void setPage(int nPage) {
		m_nCurPage = nPage;
	}

	public void setPageCount(int nPageCount) {
		m_nPageCount = nPageCount;
	}	
		
	public void setRoarAddInfoList(List roarAddInfoList) {
		this.m_RoarAddInfoList = roarAddInfoList;
	}

	public void setRoarImgAddress(String nRoarImgAddress) {
		this.imgAddress = nRoarImgAddress;
	}
	
	/**
	 * Replaces the category list with the caller's own object instead of copying into the existing
	 * one.
	 */
	public void setRoarCatagoryList(List roarCatagoryList) {
		this.m_RoarNewsCatList = roarCatagoryList;
	}

	public int getType() {
		return m_nType;
	}

	public int getMinId() {
		return m_nMinId;
	}

	public int getMaxId() {
		return m_nMaxId;
	}

	/**
	 * 设置吼列表的类型
	 */
	public void setType(int type) {
		this.m_nType = type;
	}
}
