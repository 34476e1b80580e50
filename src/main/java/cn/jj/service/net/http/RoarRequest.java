/*
 * Holds the parameters of a forum query, set one by one and read back only by AckParser.toJson,
 * which walks the fields by reflection. Each field name becomes the JSON key, "req" is
 * "RoarRequest" and msgId comes from the base class. There are no getters, so a field's name is
 * all the server sees of it.
 */
package cn.jj.service.net.http;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class RoarRequest extends CommonHttpRequest {
	/**
	 * module, method, resolution and time are Strings and are left out of the JSON while null;
	 * every int field is always sent, as 0 when never set.
	 */
	private String module;
	private String method;
	private String resolution;
	private int newsId;
	private int postId;
	private int targetUserId;
	private int contentType;
	private int roarType;
	private int newsRefId;
	private int lastId;
	private int postRefId;
	private String time;
	private int userId;
	private int windowType;
	private int parentType;
	/**
	 * curPage and page are two separate keys and toJson sends both, so a caller who sets only one
	 * still sends the other as 0.
	 */
	private int curPage;
	private int page;
	private int payType;
	private int connType;

	public void setModule(String module) {
		this.module = module;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public void setTargetUserId(int targetUserId) {
		this.targetUserId = targetUserId;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setRoarType(int roarType) {
		this.roarType = roarType;
	}

	public void setNewsRefId(int newsRefId) {
		this.newsRefId = newsRefId;
	}

	public void setLastId(int lastId) {
		this.lastId = lastId;
	}

	public void setPostRefId(int postRefId) {
		this.postRefId = postRefId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setWindowType(int windowType) {
		this.windowType = windowType;
	}

	public void setParentType(int parentType) {
		this.parentType = parentType;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setConnType(int connType) {
		this.connType = connType;
	}
}
