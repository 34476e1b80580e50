/*
 * Holds the fields of one roar list entry: ids of the post, its parent, its author and a news
 * item, plus the text, nickname, counters, flags, two picture lists and three time values. Every
 * member is a plain getter or setter with no checks, so any value, including null strings and null
 * lists, is stored as given.
 */
package cn.jj.service.data.model;

import java.util.List;

/**
 * 
 * 吼列表对象
 * 
 */
public class RoarInfoBean {
	private int agreeNum;	// 针对顶，踩，评论等赞数 
	private String content;
	/**
	 * Like agreeNum, this starts at 0 and changes only through its setter.
	 */
	private int disagreeNum;
	private int elite;
	private int flag;
	private int index;
	private int newsid;
	/**
	 * Held as the very list passed to setNewsPic; because the raw List type is used, the element
	 * type is not fixed.
	 */
	private List newsPic;
	private String nickName;
	private int parentPostID;
	private int point;
	private int postID;
	private int replyCount;
	/**
	 * Stored by reference through setThembPic and read back through getThembPic.
	 */
	private List thumbPic;
	private int typeflag;
	private String typename;
	private int userID;	
	private int rswitch = 1; //是否允许发评论，0不开放，1开放
	
	/**
	 * cTime and mTime are kept as strings exactly as supplied, unlike sTime, which is an int and
	 * stays 0 until setsTime is called.
	 */
	private String cTime;
	private String mTime;
	private int sTime = 0;	// 列表以此字段排序

	public int getAgreeNum() {
		return agreeNum;
	}

	public String getContent() {
		return content;
	}

	public int getDisagreeNum() {
		return disagreeNum;
	}

	public int getElite() {
		return elite;
	}

	public int getFlag() {
		return flag;
	}

	public int getIndex() {
		return index;
	}

	public int getNewsID() {
		return newsid;
	}
	
	public List getNewsPic() {
		return newsPic;
	}

	public String getNickName() {
		return nickName;
	}

	public int getParentPostID() {
		return parentPostID;
	}

	public int getPoint() {
		return point;
	}

	public int getPostID() {
		return postID;
	}

	public int getReplyCount() {
		return replyCount;
	}
	
	/** 
	 * 判断吼贴是否允许跟帖，
	 * 0不开放，1开放
	 */
	public int getRswitch(){
		return rswitch;
	}

	public List getThembPic() {
		return thumbPic;
	}

	public int getTypeFlag() {
		return typeflag;
	}

	public String getTypeName() {
		return typename;
	}

	public int getUserID() {
		return userID;
	}
	
	public String getcTime() {
		return cTime;
	}

	public String getmTime() {
		return mTime;
	}

	public int getsTime() {
		return sTime;
	}

	public void setAgreeNum(int nAgreeNum) {
		agreeNum = nAgreeNum;
	}

	public void setContent(String nContent) {
		this.content = nContent;
	}

	public void setDisagreeNum(int nDisagreeNum) {
		disagreeNum = nDisagreeNum;
	}

	public void setElite(int nElite) {
		this.elite = nElite;
	}

	public void setFlag(int nFlag) {
		this.flag = nFlag;
	}

	public void setIndex(int nIndex) {
		index = nIndex;
	}
	
	public void setNewsID(int nNewsID) {
		this.newsid = nNewsID;
	}
	
	public void setNewsPic(List inewsPic) {
		this.newsPic = inewsPic;
	}

	public void setNickName(String nNickName) {
		this.nickName = nNickName;
	}

	public void setParentPostID(int nParentPostID) {
		this.parentPostID = nParentPostID;
	}

	public void setPoint(int nPointType) {
		this.point = nPointType;
	}

	public void setPostID(int nPostID) {
		this.postID = nPostID;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * 
	 * 是否允许跟帖：0不开放，1开放
	 * 
	 * @param nRswitch
	 */
	public void setRswitch(int nRswitch) {
		this.rswitch = nRswitch;
	}
	
	public void setThembPic(List ithumbPic) {
		this.thumbPic = ithumbPic;
	}

	public void setTypeFlag(int nTypeFlag) {
		this.typeflag = nTypeFlag;
	}

	public void setTypeName(String nTypeName) {
		this.typename = nTypeName;
	}

	public void setUserID(int nUserID) {
		this.userID = nUserID;
	}
	
	public void setcTime(String ncTime) {
		this.cTime = ncTime;
	}

	public void setmTime(String nmTime) {
		this.mTime = nmTime;
	}

	public void setsTime(int nsTime) {
		this.sTime = nsTime;
	}

	
}
