/*
 * Plain holder for a user's numeric id and token. Until the setters run, the id is 0 and the token
 * is null.
 */
package cn.jj.model;

public class DolphinUser {

    private int userid;
    private String token;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }
}
