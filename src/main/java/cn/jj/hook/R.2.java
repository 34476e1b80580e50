/*
 * Resource id constants for style, string and drawable entries. Each is an int handle used to look
 * up the matching Android resource.
 */
package cn.jj.hook;

public final class R {
    public static final class style {
        public static final int AppBaseTheme = 0x7f09000b;
        public static final int AppTheme = 0x7f090091;
    }

    public static final class string {
        public static final int app_name = 0x7f070014;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f0200b8;
    }
}
