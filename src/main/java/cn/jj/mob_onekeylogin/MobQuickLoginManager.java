package cn.jj.mob_onekeylogin;

/**
 * The one-key login in progress.
 */
public class MobQuickLoginManager {
    /** The scene the client opened the login page for (the page's "Scene"), reported with every tap. */
    public static int scene = 0;
}
