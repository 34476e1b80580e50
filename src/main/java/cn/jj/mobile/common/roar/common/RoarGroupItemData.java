package cn.jj.mobile.common.roar.common;

/**
 * Data for one row of the roar group list. Fields stay 0 or null until their setter runs, and no
 * setter checks its input. The int codes add, allow, filter and state are stored as they arrive,
 * with no range applied here.
 */
public class RoarGroupItemData {
	private static final String TAG = "RoarGroupItemData";
	private int		groupid;
	private int		userid;
	private String	username;
	private String	groupname;
	private String	notice;
	private String	introduce;
	private int 	allow;
	private int		filter;
	private int		add;
	private int		state;
	private String	createdate;
	private String	createtime;
	private int     num;
	private int		level;
	
	//////////////////////////////自定义变量///////////////////////////////
	private int     m_nIndex = 0;                 //排名
	
	public int getAdd() {
		return add;
	}
	public int getAllow() {
		return allow;
	}
	public String getCreateDate() {
		return createdate;
	}
	public String getCreateTime() {
		return createtime;
	}

	public int getFilter() {
		return filter;
	}
	public int getGroupId() {
		return groupid;
	}
	public String getGroupName() {
		return groupname;
	}
	public String getIntroduce() {
		return introduce;
	}
	
	public int getLevel() {
		return level;
	}
	
	public String getNotice() {
		return notice;
	}

	public int getNum() {
		return num;
	}
	
	public int getState() {
		return state;
	}
	/**
	 * return user name
	 */
	public String getUserName() {
		return username;
	}
	/**
	 * Get user id
	 */
	public int getUserid() {
		return userid;
	}
	public void setAdd(int add) {
		this.add = add;
	}
	public void setAllow(int allow) {
		this.allow = allow;
	}
	public void setCreateDate(String createdate) {
		this.createdate = createdate;
	}
	public void setCreateTime(String createtime) {
		this.createtime = createtime;
	}
	public void setFilter(int filter) {
		this.filter = filter;
	}
	public void setGroupId(int groupid) {
		this.groupid = groupid;
	}
	public void setGroupName(String groupname) {
		this.groupname = groupname;
	}
	
	/**
	 * Stores the row's zero-based rank. RoarGroupItemView.setRankIndex uses the same numbering,
	 * where 0 is shown as first place.
	 */
	public void setIndex(int a_IndexValue) {
		m_nIndex = a_IndexValue;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	/**
	 * The level is kept as given, with no limits checked.
	 */
	public void setLevel(int a_Level) {
		level = a_Level;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * Set user ID
	 * 
	 * @param userid
	 */
	public void setUserId(int userid) {
		this.userid = userid;
	}
	/**
	 * set user name
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		this.username = username;
	}
}
