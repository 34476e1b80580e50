/*
 * Gathers member entries page by page into one list capped at the newest 1000, and records the
 * first and last page numbers reached. addRoarGroupMemberInfoList does all of this bookkeeping.
 * For every page past 1 it also makes that page the add list and raises a flag, which stays up
 * until setAddInfoListFlag clears it. The current page and page count are plain values that
 * callers set, and the add logic never uses them.
 */
package cn.jj.service.data.model;

import cn.jj.service.log.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页类
 * 
 */
public class RoarGroupMemberPageInfo {
	private final static String TAG = "RoarGroupMemberPageInfo";
	private int m_nFirstPage = 0; /* 第一页ID */
	private int m_nLastPage = 0; /* 最后一页ID */
	private int m_nCurPage;
	private int m_nPageCount;
	private List m_nRoarGroupMemberInfoList = new ArrayList();
	private List m_nRoarGroupAddMemberInfoList = new ArrayList();
	private Boolean b_nAddInfoListFlag = false;

	/**
	 * Pages below the last one are skipped, while a page equal to the last one is appended again.
	 * Example: starting empty, page 1 with 20 items gives first and last page 1 and 20 entries;
	 * then page 2 with 20 items gives 40 entries, makes that page the add list and sets the flag
	 * to true.
	 */
	public void addRoarGroupMemberInfoList(int page, List list) {
		Logger.log(TAG, "addRoarGroupMemberInfoList IN,page="+ page +", m_nLastPage="+ m_nLastPage);
		/* 总数据 */
		if (m_nLastPage <= page) {
			/* 将新的页数赋为last_page */
			m_nLastPage = page;
			/* 总数据中添加新数据 */
			Logger.log(TAG, "addRoarGroupInfoList IN,m_nRoarGroupInfoList.size()="+ m_nRoarGroupMemberInfoList.size() +", list="+ list);
			m_nRoarGroupMemberInfoList.addAll(m_nRoarGroupMemberInfoList.size(), list);
			
			if (page > 1){
				Logger.log(TAG, "addRoarGroupInfoList IN,page > 1");
				setRoarGroupAddMemberInfoList(list);

				setAddInfoListFlag(true);
			}
		}

		if (m_nFirstPage == 0){
			Logger.log(TAG, "addRoarGroupInfoList IN,m_nFirstPage == 0");
			// The first page is fixed at the first nonzero last page and then kept.
			m_nFirstPage = m_nLastPage;
		}

		// This runs even when the page was skipped; removing at index 0 drops the oldest entries
		// until 1000 are left.
		while (m_nRoarGroupMemberInfoList.size() > 1000){
			Logger.log(TAG, "addRoarGroupInfoList IN,m_nRoarGroupInfoList.size() > 1000");
			m_nRoarGroupMemberInfoList.remove(0);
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
	
	public List getRoarGroupMemberAddInfoList() {
		return m_nRoarGroupAddMemberInfoList;
	}

	public List getRoarGroupMemberInfoList() {
		return m_nRoarGroupMemberInfoList;
	}

	public void setAddInfoListFlag(Boolean nAddInfoListFlag) {
		b_nAddInfoListFlag = nAddInfoListFlag;
	}

	public void setPage(int nPage) {
		m_nCurPage = nPage;
	}

	public void setPageCount(int nPageCount) {
		m_nPageCount = nPageCount;
	}

	public void setRoarGroupAddMemberInfoList(List nRoarGroupAddInfoList) {
		this.m_nRoarGroupAddMemberInfoList = nRoarGroupAddInfoList;
	}
}
