package cn.jj.service.data.model;

/**
 * A stored account of the login history: name and password.
 */
public class LoginAccountItem {
	private String name;
	private String password;

	public LoginAccountItem(String name, String password) {
		this.name = name;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}
}
