/*
 * Collects paged detail records for one ranking list into a single growing list.
 * addRankingDetailList accepts a page only when its number is higher than any page already loaded,
 * so pages must arrive in increasing order. It records the first page it sees and drops the oldest
 * entries so that no more than 1000 remain. Each later page is also kept in the "add" list with
 * its flag raised, so a caller can take just the newest batch. The show list is only held and
 * replaced through its accessors.
 */
package rank.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

public class RankingDetailInfo {
	public final static int TYPE_GOLD = 10;
	public final static int TYPE_SCORE = 20;
	public final static int TYPE_A = 30;
	public final static int TYPE_REAL_OBJECT = 40;
	private int m_nType;// 排行榜类型
	private int m_nFirstPage = 0;
	private int m_nLastPage = 0;
	private int m_nPageCount;// 总页数
	private int m_nCurPage;// 当前页
	// 赛事排行榜列表
	private List m_nRankingDetailList = new ArrayList<RankingDetailBean>();
	private List m_nRankingAddDetailList = new ArrayList<RankingDetailBean>();
	private Boolean  b_nAddInfoListFlag=false;

	private List m_nRankingDetailShowList =new ArrayList<RankingShowBean>();

	
	
	/**
	 * For example, pages 1 then 2 both append, but page 2 sent again is skipped because 2 < 2 is
	 * false; page 1 never fills the add list.
	 */
	public void addRankingDetailList(int page, List info) {
		if (m_nLastPage < page) {
			m_nLastPage = page;
			m_nRankingDetailList.addAll(m_nRankingDetailList.size(), info);
			if(page>1){
				// The add list now refers to the caller's list object itself, so later changes to
				// that list show through here.
				setRankingAddDetailList(info);
				setAddInfoListFlag(true);	
			}
		}

		// The first page is fixed once it is non-zero; if every page so far was 0 or lower, it
		// stays 0.
		if (m_nFirstPage == 0) {
			m_nFirstPage = m_nLastPage;
		}

		// Entries are removed from the head, so records from the earliest pages go first while
		// m_nFirstPage keeps its value.
		while (m_nRankingDetailList.size() > 1000) {
			m_nRankingDetailList.remove(0);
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

	public List getRankingAddDetailList() {
		return m_nRankingAddDetailList;
	}

	public List getRankingDetailList() {
		return m_nRankingDetailList;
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

	public void setPageCount(int pageCount) {
		m_nPageCount = pageCount;
	}

	public void setRankingAddDetailList(List info) {
		m_nRankingAddDetailList = info;
	}

	public void setRankingDetailList(List list) {
		m_nRankingDetailList = list;
	}

	public List getRankingDetailShowList() {
		return m_nRankingDetailShowList;
	}

	public void setRankingDetailShowList(List rankingDetailShowList) {
		this.m_nRankingDetailShowList = rankingDetailShowList;
	}

	public void setType(int type) {
		m_nType = type;
	}
}
