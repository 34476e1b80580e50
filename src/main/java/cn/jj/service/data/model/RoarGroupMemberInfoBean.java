package cn.jj.service.data.model;

/**
 * Links one user to one group by id and name. Fields start at 0 or null.
 */
public class RoarGroupMemberInfoBean {
    private int    groupid     ;  
    private String groupname   ;     
    private int    userid      ;     
    private String username    ;    

    public RoarGroupMemberInfoBean() {
        super();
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
     * @return the userName
     */
    public String getUserName() {
        return username;
    }

    /**
     * @return the userid
     */
    public int getUserid() {
        // Read as getUserid but written as setUserId, so JavaBeans introspection sees two separate
        // one-way properties.
        return userid;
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
