package cn.jj.service.push;

/**
 * A local push notice that is due: its title (the app name when empty) and text.
 */
public class PushItem {
	public String title;
	public String content;
}
