package cn.jj.service.protocol.http;

/**
 * An entry of a list in a reply of the server's HTTP side.
 */
public class RoarSearchItem {
	private int postId;
	private int userId;
	private String nickName;
	private int sendTime;
	private String content;

	public int getPostId() {
		return postId;
	}

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public int getSendTime() {
		return sendTime;
	}

	public String getContent() {
		return content;
	}
}
