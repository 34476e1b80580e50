/*
 * Builds a ranking list page by page for one leaderboard type. addRankingInfoList appends a page
 * only when its number is above every page already loaded. It records the first page seen and
 * drops the oldest entries beyond 1000. Each page after the first is also kept as the latest "add"
 * batch, with a flag raised so a caller can show only the new rows.
 */
package rank.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

public class RankingPageInfo {
	public final static int TYPE_GOLD = 10;
	public final static int TYPE_SCORE = 20;
	public final static int TYPE_A = 30;
	public final static int TYPE_REAL_OBJECT = 40;
	private int m_nType;// 排行榜类型
	private int m_nFirstPage = 0;
	private int m_nLastPage = 0;
	private int m_nPageCount;// 总页数
	private int m_nCurPage;// 当前页
	private List m_nRankingInfoList = new ArrayList<RankingInfoBean>();
	private List m_nRankingAddInfoList = new ArrayList<RankingInfoBean>();
	private Boolean  b_nAddInfoListFlag=false;
	
	
	/**
	 * Example: pages 1, 2 and 3 each append, but a repeated page 2 is skipped, so loading must
	 * move forward.
	 */
	public void addRankingInfoList(int page, List info) {
		if (m_nLastPage < page) {
			m_nLastPage = page;
			m_nRankingInfoList.addAll(m_nRankingInfoList.size(), info);
			// Page 1 fills only the main list; later pages replace the add list and set the flag,
			// which nothing in this class clears.
			if(page>1){
				setRankingAddInfoList(info);
				setAddInfoListFlag(true);	
			}
		}

		// Set only once; if pages so far were 0 or lower, it stays 0.
		if (m_nFirstPage == 0) {
			m_nFirstPage = m_nLastPage;
		}

		while (m_nRankingInfoList.size() > 1000) {
			m_nRankingInfoList.remove(0);
		}
	}

	public Boolean getAddInfoListFlag() {
		return b_nAddInfoListFlag;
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

	public List getRankingAddInfoList() {
		return m_nRankingAddInfoList;
	}

	public List getRankingInfoList() {
		return m_nRankingInfoList;
	}

	public int getType() {
		return m_nType;
	}

	public void setAddInfoListFlag(Boolean flag) {
		b_nAddInfoListFlag = flag;
	}

	public void setPage(int page) {
		m_nCurPage = page;
	}

	/**
	 * Stores the value as given, with no conversion from an item count.
	 */
	public void setPageCount(int pageCount) {
		m_nPageCount = pageCount;
	}

	public void setRankingAddInfoList(List info) {
		m_nRankingAddInfoList = info;
	}

	public void setType(int type) {
		m_nType = type;
	}
}
