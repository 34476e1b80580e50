/*
 * Shared integer constants: screen size codes 0 to 9, which CommonDimen2 assigns to m_ScreenSize
 * and compares against, plus a default count of matches.
 */
package cn.jj.mobile.common.def;

public class GlobalDefine {
	
	public static final int DP_240x320 = 0;
	public static final int DP_240x400 = 1;
	public static final int DP_240x432 = 2;
	public static final int DP_320x480 = 3;
	public static final int DP_480x800 = 4;
	public static final int DP_480x854 = 5;
	public static final int DP_540x960 = 6;
	public static final int DP_640x960 = 7;
	public static final int DP_600x1024 = 8;
	public static final int DP_800x1280 = 9;
	
	/**
     * 默认自动打开当日报名过的赛事的条数
     */
    public final static int MAX_TIMES_MATCH_ITEM_DEFAULT_OPEN = 5;
}
