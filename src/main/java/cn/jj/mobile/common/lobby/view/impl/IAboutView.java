/*
 * Callbacks through which an about screen receives its version, compile time, Weibo, Weixin and
 * home-page text.
 */
package cn.jj.mobile.common.lobby.view.impl;

public interface IAboutView {
    public void setVersion(String desc);
    public void setCompileTime(String desc);
    public void setWeibo(String desc);
    public void setWeixin(String desc);
    public void setHomePage(String desc);
}
