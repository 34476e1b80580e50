/*
 * A paged list of roar posts filled by AckParser.fill. Each field is set only when its name
 * appears in the reply, so missing ones stay 0 or null.
 */
package cn.jj.service.protocol.http;

import java.util.List;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class RoarAck extends RoarAckBase {
	private int page;
	private int pageCount;
	private int beginId;
	private int endId;
	private int roarType;
	private int replyCount;
	private int postId;
	private String imgAddress;
	/**
	 * Built from a JSON array whose elements are each filled as a RoarItem; a non-object element
	 * makes the whole parse return null.
	 */
	private List<RoarItem> roarList;

	public int getPage() {
		return page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getBeginId() {
		return beginId;
	}

	public int getEndId() {
		return endId;
	}

	public int getRoarType() {
		return roarType;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public int getPostId() {
		return postId;
	}

	public String getImgAddress() {
		return imgAddress;
	}

	public List<RoarItem> getRoarList() {
		return roarList;
	}
}
