/*
 * Holds the name and mode of the most recent login and writes them as a lastlogin XML fragment.
 * LoginHistory appends this fragment after all login items when it saves, and reads it back in
 * parseLastLogin. The name element is left out when the name is null, while mode is always written
 * as a decimal number.
 */
package cn.jj.service.data.db;

import cn.jj.service.log.Logger;

/**
 * 保存上次登录信息
 */
public class LoginHistory$LastLoginItem {
	public String name;
	public int mode;
	final LoginHistory	loginHistory;
	public LoginHistory$LastLoginItem(LoginHistory loginitem) {
		this.loginHistory = loginitem;
		name = null;
		mode=0;
	}
	
	/**
	 * Sets name and mode from the arguments; a null name is allowed, and toXML then omits the name
	 * element.
	 */
	public LoginHistory$LastLoginItem(LoginHistory loginitem,String name,int mode) {
		this.loginHistory = loginitem;
		this.name = null;
		this.mode=0;
		this.name = name;
		this.mode = mode;
	}

    /**
     * Example: name "a<b" and mode 2 give
     * <lastlogin><name>a&lt;b</name><mode>2</mode></lastlogin>, and parseLastLogin turns that back
     * into the same name and mode.
     */
    final String toXML() {
    	Logger.d("LoginHistory", "LastLoginItem | toXML IN");
		String xml = "";					
		xml += "<lastlogin>";	
		if(this.name != null) {
			xml += "<name>";
			xml += escapeXml(this.name);
			xml += "</name>";
		}
		xml += "<mode>";
		xml += this.mode;
		xml += "</mode>";
		xml += "</lastlogin>";
		Logger.d("LoginHistory", "Performance | toXML OUT,xml="+xml);
		return xml;
	}

	/**
	 * Replaces the five XML special characters, e.g. "a&b" becomes "a&amp;b". Callers must not
	 * pass null.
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
	
	public int getMode() {
		return mode;
	}

	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return "LoginHistoryItem [name=" + name + ", "
		+ "mode=" + mode + "]";
	}
    
}
