/*
 * One post in a RoarAck's roarList, filled field by field from its JSON object by AckParser.fill;
 * absent keys leave 0 or null.
 */
package cn.jj.service.protocol.http;

import java.util.List;

/**
 * An entry of a list in a reply of the server's HTTP side.
 */
public class RoarItem {
	private int postId;
	private int newsId;
	private int userId;
	private String nickName;
	private String content;
	/**
	 * The JSON keys are exactly "cTime" and "mTime" because field names are the keys; the capital
	 * letters in the getters play no part in parsing.
	 */
	private String cTime;
	private String mTime;
	private int catId;
	private String catName;
	private int floor;
	private int replyCount;
	/**
	 * A JSON null in an int field fails the Number cast and voids the whole reply; in a String
	 * field it arrives as the text "null".
	 */
	private int agreeNum;
	private int disagreeNum;
	/**
	 * Each array element becomes its toString text, so numbers in these lists arrive as digit
	 * strings.
	 */
	private List<String> newsPic;
	private List<String> thumbPic;
	private int flag;
	private int replyPostId;
	private String replyNickName;
	private int sort;
	private String typeName;
	private int typeFlag;
	private int elite;
	private int rswitch;

	public int getPostId() {
		return postId;
	}

	public int getNewsId() {
		return newsId;
	}

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getContent() {
		return content;
	}

	public String getCTime() {
		return cTime;
	}

	public String getMTime() {
		return mTime;
	}

	public int getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}

	public int getFloor() {
		return floor;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public int getAgreeNum() {
		return agreeNum;
	}

	public int getDisagreeNum() {
		return disagreeNum;
	}

	public List<String> getNewsPic() {
		return newsPic;
	}

	public List<String> getThumbPic() {
		return thumbPic;
	}

	public int getFlag() {
		return flag;
	}

	public int getReplyPostId() {
		return replyPostId;
	}

	public String getReplyNickName() {
		return replyNickName;
	}

	public int getSort() {
		return sort;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getTypeFlag() {
		return typeFlag;
	}

	public int getElite() {
		return elite;
	}

	public int getRswitch() {
		return rswitch;
	}
}
