package cn.jj.service.data.model;

/**
 * Plain holder for a group's fields. Nothing checks or converts values, and unset fields keep Java
 * defaults: 0 for ints and null for strings.
 */
public class RoarGroupInfoBean {
    /**
     * Field names are all lower case while accessors are camel case, e.g. groupid behind
     * getGroupId. Renaming a field does not change the accessor names callers use.
     */
    private int    groupid     ;  
    private String groupname   ;     
    private int    userid      ;     
    private int    level       ;      
    private int    num         ;      
    /**
     * Date and time are kept as two separate strings and are never parsed or joined here.
     */
    private String createdate  ;     
    private String createtime  ;     
    private String notice      ;     
    /**
     * add, allow, filter and state are ints whose values this class does not interpret.
     */
    private int    add         ;     
    private int    allow       ;     
    private int    filter      ;     
    private int    state       ;      
    private String introduce   ;    
    private String username    ;    

    /**
     * No-argument constructor. Every field stays at its default until a setter runs.
     */
    public RoarGroupInfoBean() {
    }

    /**
     * @return the add
     */
    public int getAdd() {
        return add;
    }

    /**
     * @return the allow
     */
    public int getAllow() {
        return allow;
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return createdate;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createtime;
    }

    /**
     * @return the filter
     */
    public int getFilter() {
        return filter;
    }

    /**
     * @return the groupId
     */
    public int getGroupId() {
        return groupid;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupname;
    }

    /**
     * @return the introduce
     */
    public String getIntroduce() {
        return introduce;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return the notice
     */
    public String getNotice() {
        return notice;
    }

    /**
     * @return the num
     */
    public int getNum() {
        return num;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return username;
    }

    /**
     * @return the userid
     */
    public int getUserid() {
        // Read as getUserid but written as setUserId. Under JavaBeans naming these are two
        // properties, userid and userId, so introspection sees each as one-way.
        return userid;
    }

    /**
     * @param add the add to set
     */
    public void setAdd(int add) {
        this.add = add;
    }

    /**
     * @param allow the allow to set
     */
    public void setAllow(int allow) {
        this.allow = allow;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(String createDate) {
        this.createdate = createDate;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createtime = createTime;
    }

    /**
     * @param filter the filter to set
     */
    public void setFilter(int filter) {
        this.filter = filter;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(int groupId) {
        this.groupid = groupId;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupname = groupName;
    }

    /**
     * @param introduce the introduce to set
     */
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @param notice the notice to set
     */
    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * @param num the num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * @param state the state to set
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * @param userId the userid to set
     */
    public void setUserId(int userId) {
        this.userid = userId;
    }

    /**
     * @param userName the username to set
     */
    public void setUserName(String userName) {
        this.username = userName;
    }

}
