/*
 * Fixed integer identifiers for the roar screens, with -1 meaning none. Each reply screen's
 * identifier is its list screen's identifier plus five; for example, IDENTIFIER_ROAR_WANJI 2 pairs
 * with IDENTIFIER_ROAR_WANJI_REPLAY 7.
 */
package cn.jj.mobile.common.roar.viewstack;

public class RoarViewDefine {
	/** 未知的标识. */
	public static final int IDENTIFIER_NONE = -1;
	/** 吐槽界面的标识. */
	public static final int IDENTIFIER_ROAR_RAOR = 0;
	/** 荣誉榜的标识. */
	public static final int IDENTIFIER_ROAR_HONOR = 1;
	/** 玩家界面的标识. */
	public static final int IDENTIFIER_ROAR_WANJI = 2;
	/** 了解官方天威的标识. */
	public static final int IDENTIFIER_ROAR_IKNOW_GFTW = 3;
	/** 了解常见问题的标识. */
	public static final int IDENTIFIER_ROAR_IKNOW_CM = 4;
	/** 吐槽评论界面的标识. */
	public static final int IDENTIFIER_ROAR_RAOR_REPLAY = 5;
	/** 荣誉评论界面的标识. */
	public static final int IDENTIFIER_ROAR_HONOR_REPLAY = 6;
	/** 玩家评论界面的标识. */
	public static final int IDENTIFIER_ROAR_WANJI_REPLAY = 7;
	/** 官方问题评论界面的标识. */
	public static final int IDENTIFIER_ROAR_IKNOW_GFTW_REPLAY = 8;
	/** 常见问题评论界面的标识. */
	public static final int IDENTIFIER_ROAR_IKNOW_CM_REPLAY = 9;
}
