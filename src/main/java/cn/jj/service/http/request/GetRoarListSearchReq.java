/*
 * Holds a roar search request: page size and page, keyword, search type and mode; setters only,
 * unset fields stay 0 or null.
 */
package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class GetRoarListSearchReq extends CommonHttpRequest {
	private int pageCount;
	private String keyWord;
	/**
	 * A String, unlike searchMode here and the int searchType of GetGroupListSearchReq.
	 */
	private String searchType;
	private int curPage;
	private int searchMode;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setSearchMode(int searchMode) {
		this.searchMode = searchMode;
	}
}
