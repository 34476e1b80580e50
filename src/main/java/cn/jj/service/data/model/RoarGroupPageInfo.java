/*
 * Keeps a growing list of group entries built from pages handed in order, with the first and last
 * page numbers and a cap of 1000 entries. The latest page beyond the first is also kept apart
 * behind a flag. All bookkeeping happens in addRoarGroupInfoList; the other members each read or
 * write a single field, and only setAddInfoListFlag lowers the flag.
 */
package cn.jj.service.data.model;

import cn.jj.service.log.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页类
 * 
 */
public class RoarGroupPageInfo {
	private final static String TAG = "RoarGroupPageInfo";
	private int m_nFirstPage = 0; /* 第一页ID */
	private int m_nLastPage = 0; /* 最后一页ID */
	private int m_nCurPage;
	private int m_nPageCount;
	private List m_nRoarGroupInfoList = new ArrayList();
	private List m_nRoarGroupAddInfoList = new ArrayList();
	private Boolean b_nAddInfoListFlag = false;

	/**
	 * Takes a page when it is not below the last page, so an equal number appends again. With last
	 * page 3, page 2 adds nothing, while page 3 or 4 is appended.
	 */
	public void addRoarGroupInfoList(int page, List list) {
		Logger.log(TAG, "addRoarGroupInfoList IN,page="+ page +", m_nLastPage="+ m_nLastPage);
		/* 总数据 */
		if (m_nLastPage <= page) {
			/* 将新的页数赋为last_page */
			m_nLastPage = page;
			/* 总数据中添加新数据 */
			Logger.log(TAG, "addRoarGroupInfoList IN,m_nRoarGroupInfoList.size()="+ m_nRoarGroupInfoList.size() +", list="+ list);
			m_nRoarGroupInfoList.addAll(m_nRoarGroupInfoList.size(), list);
			
			if (page > 1){
				Logger.log(TAG, "addRoarGroupInfoList IN,page > 1");
				// The add list becomes the caller's own list object, while addAll above copied its
				// elements into the main list, so the two are separate lists.
				setRoarGroupAddInfoList(list);

				setAddInfoListFlag(true);
			}
		}

		if (m_nFirstPage == 0){
			Logger.log(TAG, "addRoarGroupInfoList IN,m_nFirstPage == 0");
			// A first call with page 0 leaves the first page at 0, so the next call sets it
			// instead.
			m_nFirstPage = m_nLastPage;
		}

		while (m_nRoarGroupInfoList.size() > 1000){
			Logger.log(TAG, "addRoarGroupInfoList IN,m_nRoarGroupInfoList.size() > 1000");
			m_nRoarGroupInfoList.remove(0);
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
	
	public List getRoarGroupAddInfoList() {
		return m_nRoarGroupAddInfoList;
	}

	public List getRoarGroupInfoList() {
		return m_nRoarGroupInfoList;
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

	public void setRoarGroupAddInfoList(List nRoarGroupAddInfoList) {
		this.m_nRoarGroupAddInfoList = nRoarGroupAddInfoList;
	}
}
