package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class GetGroupPopListReq extends CommonHttpRequest {
	private int pageCount;
	private int curPage;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
}
