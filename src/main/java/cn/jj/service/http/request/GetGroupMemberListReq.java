package cn.jj.service.http.request;

import cn.jj.service.net.http.CommonHttpRequest;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class GetGroupMemberListReq extends CommonHttpRequest {
	private int pageCount;
	private int curPage;
	private int groupId;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
}
