/*
 * Same paging, filter and sort fields as GetGroupListReq plus searchType; setters only, so unset
 * ints stay 0 and filterValue null.
 */
package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class GetGroupListSearchReq extends CommonHttpRequest {
	private int pageCount;
	private int filterType;
	private String filterValue;
	private int order;
	private int seq;
	private int curPage;
	/**
	 * The one field GetGroupListReq lacks; an int here, while GetRoarListSearchReq holds its
	 * searchType as a String.
	 */
	private int searchType;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
