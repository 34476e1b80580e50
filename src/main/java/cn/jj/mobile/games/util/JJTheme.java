/*
 * Holds the mahjong play-table backgrounds, five rows each pairing a _v and an _h drawable, and
 * maps image ids by theme type. Both per-theme helpers return their input unchanged, so getImgId
 * yields imgId for every theme type.
 */
package cn.jj.mobile.games.util;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.util.JJThemeCommon;

public class JJTheme extends JJThemeCommon {
	public static final int[][] PLAY_BG_RES = {
		{R.drawable.mahjong_play_bg_green_v, R.drawable.mahjong_play_bg_green_h},
		{R.drawable.mahjong_play_bg_red_v, R.drawable.mahjong_play_bg_red_h},
		{R.drawable.mahjong_play_bg_black_v, R.drawable.mahjong_play_bg_black_h},
		{R.drawable.mahjong_play_bg_orange_v, R.drawable.mahjong_play_bg_orange_h},
		{R.drawable.mahjong_play_bg_blue_v, R.drawable.mahjong_play_bg_blue_h},
	};
	public static int getImgId(final int imgId) {
		int i = imgId;
		switch (getThemeType()) {
		case 0:
			i = getTheme1ResId(imgId);
			break;
		case 1:
			i = getTheme2ResId(imgId);
		default:
			break;
		}
		
		return i;
	}

	private static int getTheme1ResId(final int imgId) {
		return imgId;
	}

	private static int getTheme2ResId(final int imgId) {
		return imgId;
	}
}
