package cn.jj.service.push;

/**
 * A local push notice: its time (seconds), its title (the app name when empty) and text.
 */
public class PushItem {
	public int time;
	public String title;
	public String content;
}
