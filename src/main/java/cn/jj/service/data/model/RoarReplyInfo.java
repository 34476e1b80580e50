/*
 * Tracks the paged replies of one post: the post id, the reply count, page bounds and id bounds.
 * It also holds all loaded replies, capped at 200, and the newest later page with a flag telling
 * that it was added. Fetched pages go through addRoarInfoList, the only method that ties these
 * fields together; the others each store or return one value.
 */
package cn.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 吼回复分页对象
 * 
 */
public class RoarReplyInfo {
	private int m_nPostId = 0;
	private int m_nFirstPage = 0; /* 第一页ID */
	private int m_nLastPage = 0; /* 最后一页ID */
	private int m_nMinId = 0;
	private int m_nMaxId = 0;
	private int m_nCurPage;					/* 分页请求返回的当前页 */
	private int m_nPageCount;				/* 分页请求返回的总页数 */
	private int m_nReplyCount;
	private List m_RoarReplyInfoList = new ArrayList(); /* 吼回复集合 */
	private List m_RoarAddReplyInfoList = new ArrayList(); /* 新增回复集合*/
	private Boolean b_nAddReplayInfoListFlag   = false;

	/**
	 * Accepts only pages above the last one. With last page 3, a second page 3 is dropped, while
	 * page 4 is appended, becomes the add list and sets the flag.
	 */
	public void addRoarInfoList(int page, List list) {
		/* 总数据 */
		if (m_nLastPage < page) {
			/* 将新的页数赋为last_page */
			m_nLastPage = page;
			/* 总数据中添加新数据 */
			m_RoarReplyInfoList.addAll(m_RoarReplyInfoList.size(), list);
			
			if (page > 1){
				setRoarAddReplyInfoList(list);

				setAddReplayInfoListFlag(true);
			}
		}

		if (m_nFirstPage == 0){
			m_nFirstPage = m_nLastPage;
		}

		// 最多保留200条
		while (m_RoarReplyInfoList.size() > 200){
			// Removing at index 0 discards the oldest replies, so the list keeps the latest ones.
			m_RoarReplyInfoList.remove(0);
		}
	}
	
	public int getFirstPage() {
		return m_nFirstPage;
	}

	public int getLastPage() {
		return m_nLastPage;
	}
	
	public int getCurPage() {
		return m_nCurPage;
	}
	
	public int getPageCount() {
		return m_nPageCount;
	}
	
	public Boolean getAddReplayInfoListFlag() {
		return b_nAddReplayInfoListFlag;
	}

	public List getRoarReplyInfoList() {
		return m_RoarReplyInfoList;
	}

	public List getRoarAddReplyInfoList() {
		return m_RoarAddReplyInfoList;
	}
	
	public int getReplyCount() {
		return m_nReplyCount;
	}
	
	public int getMinId() {
		return m_nMinId;
	}
	
	public int getMaxId() {
		return m_nMaxId;
	}
	
	public int getPostId() {
		return m_nPostId;
	}
	
	public void setAddReplayInfoListFlag(Boolean nAddReplayInfoListFlag) {
		b_nAddReplayInfoListFlag = nAddReplayInfoListFlag;
	}
	
	public void setEndId(int n) {
		// setEndId stores the minimum id and setBeginId the maximum id.
		m_nMinId = n;
	}

	public void setBeginId(int n) {
		m_nMaxId = n;
	}

	public void setCurPage(int nPage) {
		m_nCurPage = nPage;
	}

	public void setPageCount(int nPageCount) {
		m_nPageCount = nPageCount;
	}
	
	public void setPostId(int nPostId) {
		m_nPostId = nPostId;
	}	
	
	public void setReplyCount(int nRoarReplyCount) {
		this.m_nReplyCount = nRoarReplyCount;
	}

	public void setRoarAddReplyInfoList(List roarAddReplyList) {
		this.m_RoarAddReplyInfoList = roarAddReplyList;
	}
	
	/**
	 * Swapping in a whole list leaves the first and last page unchanged, so later adds are still
	 * compared against the old last page.
	 */
	public void setRoarReplyInfoList(List roarReplyList) {
		this.m_RoarReplyInfoList = roarReplyList;
	}
}
