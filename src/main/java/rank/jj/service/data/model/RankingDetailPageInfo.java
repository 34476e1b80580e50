/*
 * Collects paged detail records for one user and ranking type, with the user id, a date and
 * diploma counts. addRankingInfoList appends only pages numbered above the last one loaded, keeps
 * each later page as the latest "add" batch, sets the first page once and trims the list to 1000
 * entries. setPageCount turns an item total into a page count at ten items per page. setStrType
 * maps a one-letter code to one of the numeric type constants.
 */
package rank.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

import rank.jj.service.log.JJLog;

public class RankingDetailPageInfo {

	public final static int TYPE_GOLD = 10;
	public final static int TYPE_SCORE = 20;
	public final static int TYPE_A = 30;// A级证书
	public final static int TYPE_REAL_OBJECT = 40;// 实物
	private static final String TAG = "RankingDetailPageInfo";
	/**
	 * Items per page; setPageCount divides the item total by this value.
	 */
	public static final int ONE_PAGE_INFO_NUIMBER = 10;// 每个页面显示个数

	private int m_nType;// 排行榜类型
	private String m_nStrType;
	private int m_nFirstPage = 0;
	private int m_nLastPage = 0; 
	
	private int m_nUserid = 0;
	private int m_nDiplomacount = 0;
	private int m_nGameID = 0;

	private String m_nDate = null;

	private int m_nDiplomaTotalcount = 0;
	
	private List m_nRankingDetailInfoList = new ArrayList<>();
	private List m_nRankingDetailAddInfoList = new ArrayList<>();
	private int m_nPageCount;// 总页数
	private int m_nCurPage;// 当前页
	private Boolean  b_nAddInfoListFlag=false;
	
	public void addRankingInfoList(int page, List info) {
		// Calling info.size() here means a null list throws before any state changes.
		JJLog.i(TAG, "addRankingInfoList   page="+page+",list.size()="+info.size());
		// Pages that are not higher than the last one loaded are ignored, so re-sending a page
		// does not duplicate entries.
		if (m_nLastPage < page) {
			m_nLastPage = page;
			m_nRankingDetailInfoList.addAll(m_nRankingDetailInfoList.size(), info);

			if(page>1){
				// The add list holds the caller's own list object rather than a copy.
				setRankingDetailAddInfoList(info);
				
			}
		}

		// Fixed once non-zero; a first call with page 0 or lower leaves it 0.
		if (m_nFirstPage == 0) {
			m_nFirstPage = m_nLastPage;
		}

		// Oldest entries go first, so after trimming the list head no longer starts at
		// m_nFirstPage.
		while (m_nRankingDetailInfoList.size() > 1000) {
			m_nRankingDetailInfoList.remove(0);
		}
	
	
		JJLog.i(TAG, "addRankingInfoList  m_nRankingDetailInfoList.size()="+m_nRankingDetailInfoList.size());
	}

	public Boolean getAddInfoListFlag() {
		return b_nAddInfoListFlag;
	}
	public String getDate() {
		return m_nDate;
	}

	public int getDiplomaTotalcount() {
		return m_nDiplomaTotalcount;
	}

	public int getDiplomacount() {
		return m_nDiplomacount;
	}

	public List getRankingDetailAddInfoList() {
		return m_nRankingDetailAddInfoList;
	}
	public int getFirstPage() {
		return m_nFirstPage;
	}

	public int getLastPage() {
		return m_nLastPage;
	}

	/**
	 * Returns the accumulated detail list under a different name and logs its current size.
	 */
	public List getRankingMatchInfoList() {

		JJLog.i(TAG, "----getRankingMatchInfoList   m_nRankingDetailInfoList.size()="+m_nRankingDetailInfoList.size());
		return m_nRankingDetailInfoList;
	}

	public int getPage() {
		return m_nCurPage;
	}

	public int getType() {
		return m_nType;
	}

	public int getPageCount() {
		return m_nPageCount;
	}

	public String  getStrType() {
		return m_nStrType;
	}

	public int getUserId() {
		return m_nUserid;
	}

	public void setAddInfoListFlag(Boolean flag) {
		b_nAddInfoListFlag = flag;
	}
	public void setDate(String date) {
		this.m_nDate = date;
	}

	public void setDiplomaTotalcount(int diplomaTotalcount) {
		this.m_nDiplomaTotalcount = diplomaTotalcount;
	}

	public void setDiplomacount(int diplomaCount) {
		this.m_nDiplomacount = diplomaCount;
	}

	public void setPage(int page) {
		m_nCurPage = page;
	}

	public void setPageCount(int pageCount) {
		// Takes a total item count, not a page count. 25 items give 24/10+1 = 3 pages, an exact
		// multiple such as 20 gives 2, and 0 gives 1.
		m_nPageCount = (pageCount-1)/ONE_PAGE_INFO_NUIMBER+1;
		JJLog.i(TAG, " Page Count ="+m_nPageCount);
	}

	public void setRankingDetailAddInfoList(List info) {
		m_nRankingDetailAddInfoList = info;
	}

	/**
	 * Case-insensitive: "G" and "g" both give TYPE_GOLD. Any other letter still stores the string
	 * but leaves m_nType as it was, and a null argument throws at the first equalsIgnoreCase.
	 */
	public void setStrType(String StrType) {
		this.m_nStrType = StrType;
		if(StrType.equalsIgnoreCase("g")){
			setType(TYPE_GOLD);
		}else if(StrType.equalsIgnoreCase("s")){
			setType(TYPE_SCORE);
		}else if(StrType.equalsIgnoreCase("a")){
			setType(TYPE_A);
		}else if(StrType.equalsIgnoreCase("w")){
			setType(TYPE_REAL_OBJECT);
		}
	}
	public void setType(int type) {
		m_nType = type;
	}
	public void setUserId(int userid) {
		this.m_nUserid = userid;
	}
}
