/*
 * Carries a post's fields to the server's HTTP side. AckParser.toJson reads them by reflection and
 * uses each field name as the JSON key, adding the inherited msgId and "req":"PostRequest", so
 * renaming a field changes the key that is sent.
 */
package cn.jj.service.net.http;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class PostRequest extends CommonHttpRequest {
	/**
	 * String fields left null are left out of the JSON, while int fields that were never set go
	 * out as 0.
	 */
	private String module;
	private String method;
	private int type;
	private String content;
	private String nickname;
	private int userId;
	private int newsId;
	private int targetId;
	private String time;
	private int roarId;

	public void setModule(String module) {
		this.module = module;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRoarId(int roarId) {
		this.roarId = roarId;
	}
}
