/*
 * Holds one remembered account (name, password, remember and auto-login flags, mode, access and
 * refresh tokens) and turns it into a loginitem XML fragment for LoginHistory to save.
 * LoginHistory.addItems rebuilds items from that fragment by setting the fields directly,
 * including the package-private token fields, and files each item into a list by its mode. A null
 * string is written as an absent element and comes back as null, because the one-argument
 * constructor starts every field empty.
 */
package cn.jj.service.data.db;

import cn.jj.service.log.Logger;

public class LoginHistory$LoginHistoryItem {
	public String name;
	public String password;
	public boolean remember;
	public boolean autologin;
	public int mode;
	/**
	 * Package-private so LoginHistory can fill them while parsing; code outside the package reads
	 * them through the getters.
	 */
	String accesstoken;
	String refreshtoken;

	final LoginHistory	loginHistory;

	public LoginHistory$LoginHistoryItem(LoginHistory loginHistory) {
		this.loginHistory = loginHistory;

		this.name = null;
		this.password = null;
		this.remember = false;
		this.autologin = false;
		this.mode = 0;

		this.accesstoken = null;
		this.refreshtoken = null;
	}
	public LoginHistory$LoginHistoryItem(LoginHistory loginitem,String name, String password,boolean remember,boolean autologin,int mode,String accesstoken,String refreshtoken) {
		this.loginHistory = loginitem;
		this.name = null;
        this.password = null;
        this.remember = false;
        this.autologin = false;
        this.mode = 0;
        this.accesstoken = null;
        this.refreshtoken = null;
        
        this.name = name;
        this.password = password;
        this.remember = remember;
        this.autologin = autologin;
        this.mode = mode;
        this.accesstoken = accesstoken;
        this.refreshtoken = refreshtoken;
	}

    /**
     * Booleans are written as 1 or 0, which matches the Byte-against-zero test that addItems uses
     * when reading them back. Example: name "a&b", remember true, autologin false, mode 1 and no
     * password or tokens give
     * <loginitem><name>a&amp;b</name><remember>1</remember><autologin>0</autologin><mode>1</mode></loginitem>.
     */
    final String toXML() {
    	Logger.d("LoginHistory", "Performance | toXML IN");
		String xml = "";					
		xml += "<loginitem>";	
		if(this.name != null) {
			xml += "<name>";
			xml += escapeXml(this.name);
			xml += "</name>";
		}
		if(this.password != null) {
			xml += "<password>";
			xml += escapeXml(this.password);
			xml += "</password>";
		}
		int tmpremember = this.remember ? 1 : 0;
		xml += "<remember>";
		xml += tmpremember;
		xml += "</remember>";
		
		int tmpautologin = this.autologin ? 1 : 0;
		xml += "<autologin>";
		xml += tmpautologin;
		xml += "</autologin>";
		xml += "<mode>";
		xml += mode;
		xml += "</mode>";		
		if(this.accesstoken != null) {
			xml += "<accesstoken>";
			xml += escapeXml(this.accesstoken);
			xml += "</accesstoken>";
		}
		if(this.refreshtoken != null) {
			xml += "<refreshtoken>";
			xml += escapeXml(this.refreshtoken);
			xml += "</refreshtoken>";
		}
		
		xml += "</loginitem>";
		// Only the length is logged, so password and token text stay out of the log.
		Logger.d("LoginHistory", "Performance | toXML OUT,length="+xml.length());
		return xml;
	}

	/**
	 * Does the same five-character escaping as LastLoginItem. Every call in toXML sits behind a
	 * null check, because a null argument would fail at s.length().
	 */
	private static String escapeXml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public String getAccesstoken() {
		return accesstoken;
	}

	public int getMode() {
		return mode;
	}
	public String getName() {
		return name;
	}
	public String getPassword() {
		return password;
	}
	public String getRefreshtoken() {
		return refreshtoken;
	}
	public boolean isAutologin() {
		return autologin;
	}
	public boolean isRemember() {
		return remember;
	}
	@Override
	public String toString() {
		// credentials are masked, this text goes to the log
		return "LoginHistoryItem [name=" + name + ", "
		+ "password=" + (password == null ? null : "***") + ", "
		+ "remember=" + remember + ", "
		+ "autologin=" + autologin + ", "
		+ "mode=" + mode + ", "
		+ "accesstoken=" + (accesstoken == null ? null : "***") + ", "
		+ "refreshtoken=" + (refreshtoken == null ? null : "***") + "]";
	}
	
}
