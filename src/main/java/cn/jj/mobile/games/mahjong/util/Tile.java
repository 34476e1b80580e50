/*
 * Tile models one mahjong tile as a suit (color), a zero-based value within that suit and a copy
 * index, and serves it to the drawing code as an image resource. The int constructor unpacks all
 * three from a packed id. The two-argument constructor sets only suit and value and leaves id and
 * index at zero. compareTo orders tiles by the raw id, getResId looks the picture up in TILE_RES
 * by display mode, suit and value, and toString builds a readable label for logs. The setters each
 * overwrite a single field and never re-derive the others, so id and color/value can drift apart
 * once they are used.
 */
package cn.jj.mobile.games.mahjong.util;

import cn.jj.mahjong.R;
import cn.jj.service.log.Logger;

/**
 * 牌
 */
public class Tile implements Comparable<Tile> {
	/**
	 * Log tag for the error that getResId writes when a lookup falls outside TILE_RES.
	 */
	private final static String TAG = "Tile";
	
	/** 大牌模式 */
	public final static int MODE_BIG = 0;
	/** 小牌_底 */
	public final static int MODE_SMALL_BOTTOM = 1;
	/** 小牌_左 */
	public final static int MODE_SMALL_LEFT = 2;
	/** 小牌_右 */
	public final static int MODE_SMALL_RIGHT = 3;
	/** 小牌_顶 */
	public final static int MODE_SMALL_TOP = 4;

	/**
	 * Three-level lookup indexed as [mode][color][value]. The outer order follows
	 * MODE_BIG..MODE_SMALL_TOP (0..4), and each mode's inner order follows COLOR_WAN..COLOR_SEASON
	 * (0..6). Rows hold 9, 9, 9, 4, 3, 4 and 4 entries, so value is a zero-based position within
	 * its row: for example [MODE_BIG][COLOR_WAN][8] is the big wan_9 image, and any value of 3 or
	 * more for COLOR_JIAN is out of range.
	 */
	private static final int[][][] TILE_RES = new int[][][] {
		{// 大牌
				{// 万
					R.drawable.mahjong_tile_big_wan_1,
							R.drawable.mahjong_tile_big_wan_2,
							R.drawable.mahjong_tile_big_wan_3,
							R.drawable.mahjong_tile_big_wan_4,
							R.drawable.mahjong_tile_big_wan_5,
							R.drawable.mahjong_tile_big_wan_6,
							R.drawable.mahjong_tile_big_wan_7,
							R.drawable.mahjong_tile_big_wan_8,
							R.drawable.mahjong_tile_big_wan_9},
				{// 条
					R.drawable.mahjong_tile_big_tiao_1,
							R.drawable.mahjong_tile_big_tiao_2,
							R.drawable.mahjong_tile_big_tiao_3,
							R.drawable.mahjong_tile_big_tiao_4,
							R.drawable.mahjong_tile_big_tiao_5,
							R.drawable.mahjong_tile_big_tiao_6,
							R.drawable.mahjong_tile_big_tiao_7,
							R.drawable.mahjong_tile_big_tiao_8,
							R.drawable.mahjong_tile_big_tiao_9},
				{// 饼
					R.drawable.mahjong_tile_big_bing_1,
							R.drawable.mahjong_tile_big_bing_2,
							R.drawable.mahjong_tile_big_bing_3,
							R.drawable.mahjong_tile_big_bing_4,
							R.drawable.mahjong_tile_big_bing_5,
							R.drawable.mahjong_tile_big_bing_6,
							R.drawable.mahjong_tile_big_bing_7,
							R.drawable.mahjong_tile_big_bing_8,
							R.drawable.mahjong_tile_big_bing_9},
				{// 风
					R.drawable.mahjong_tile_big_feng_dong,
							R.drawable.mahjong_tile_big_feng_nan,
							R.drawable.mahjong_tile_big_feng_xi,
							R.drawable.mahjong_tile_big_feng_bei},
				{// 字
					R.drawable.mahjong_tile_big_zi_zhong,
							R.drawable.mahjong_tile_big_zi_fa,
							R.drawable.mahjong_tile_big_zi_baiban},
				{// 花
					R.drawable.mahjong_tile_big_flower_mei,
							R.drawable.mahjong_tile_big_flower_lan,
							R.drawable.mahjong_tile_big_flower_zhu,
							R.drawable.mahjong_tile_big_flower_jv},
				{// 季
					R.drawable.mahjong_tile_big_flower_chun,
							R.drawable.mahjong_tile_big_flower_xia,
							R.drawable.mahjong_tile_big_flower_qiu,
							R.drawable.mahjong_tile_big_flower_dong},},
		{// 小牌_底
				{// 万
					R.drawable.mahjong_tile_small_bottom_wan_1,
							R.drawable.mahjong_tile_small_bottom_wan_2,
							R.drawable.mahjong_tile_small_bottom_wan_3,
							R.drawable.mahjong_tile_small_bottom_wan_4,
							R.drawable.mahjong_tile_small_bottom_wan_5,
							R.drawable.mahjong_tile_small_bottom_wan_6,
							R.drawable.mahjong_tile_small_bottom_wan_7,
							R.drawable.mahjong_tile_small_bottom_wan_8,
							R.drawable.mahjong_tile_small_bottom_wan_9},
				{
					R.drawable.mahjong_tile_small_bottom_tiao_1,
							R.drawable.mahjong_tile_small_bottom_tiao_2,
							R.drawable.mahjong_tile_small_bottom_tiao_3,
							R.drawable.mahjong_tile_small_bottom_tiao_4,
							R.drawable.mahjong_tile_small_bottom_tiao_5,
							R.drawable.mahjong_tile_small_bottom_tiao_6,
							R.drawable.mahjong_tile_small_bottom_tiao_7,
							R.drawable.mahjong_tile_small_bottom_tiao_8,
							R.drawable.mahjong_tile_small_bottom_tiao_9},
				{
					R.drawable.mahjong_tile_small_bottom_bing_1,
							R.drawable.mahjong_tile_small_bottom_bing_2,
							R.drawable.mahjong_tile_small_bottom_bing_3,
							R.drawable.mahjong_tile_small_bottom_bing_4,
							R.drawable.mahjong_tile_small_bottom_bing_5,
							R.drawable.mahjong_tile_small_bottom_bing_6,
							R.drawable.mahjong_tile_small_bottom_bing_7,
							R.drawable.mahjong_tile_small_bottom_bing_8,
							R.drawable.mahjong_tile_small_bottom_bing_9},
				{
					R.drawable.mahjong_tile_small_bottom_feng_dong,
							R.drawable.mahjong_tile_small_bottom_feng_nan,
							R.drawable.mahjong_tile_small_bottom_feng_xi,
							R.drawable.mahjong_tile_small_bottom_feng_bei},
				{
					R.drawable.mahjong_tile_small_bottom_zi_zhong,
							R.drawable.mahjong_tile_small_bottom_zi_fa,
							R.drawable.mahjong_tile_small_bottom_zi_baiban},
				{
					R.drawable.mahjong_tile_small_bottom_flower_mei,
							R.drawable.mahjong_tile_small_bottom_flower_lan,
							R.drawable.mahjong_tile_small_bottom_flower_zhu,
							R.drawable.mahjong_tile_small_bottom_flower_jv},
				{
					R.drawable.mahjong_tile_small_bottom_flower_chun,
							R.drawable.mahjong_tile_small_bottom_flower_xia,
							R.drawable.mahjong_tile_small_bottom_flower_qiu,
							R.drawable.mahjong_tile_small_bottom_flower_dong},},
		{// 小牌_左
				{
					R.drawable.mahjong_tile_small_left_wan_1,
							R.drawable.mahjong_tile_small_left_wan_2,
							R.drawable.mahjong_tile_small_left_wan_3,
							R.drawable.mahjong_tile_small_left_wan_4,
							R.drawable.mahjong_tile_small_left_wan_5,
							R.drawable.mahjong_tile_small_left_wan_6,
							R.drawable.mahjong_tile_small_left_wan_7,
							R.drawable.mahjong_tile_small_left_wan_8,
							R.drawable.mahjong_tile_small_left_wan_9},
				{
					R.drawable.mahjong_tile_small_left_tiao_1,
							R.drawable.mahjong_tile_small_left_tiao_2,
							R.drawable.mahjong_tile_small_left_tiao_3,
							R.drawable.mahjong_tile_small_left_tiao_4,
							R.drawable.mahjong_tile_small_left_tiao_5,
							R.drawable.mahjong_tile_small_left_tiao_6,
							R.drawable.mahjong_tile_small_left_tiao_7,
							R.drawable.mahjong_tile_small_left_tiao_8,
							R.drawable.mahjong_tile_small_left_tiao_9},
				{
					R.drawable.mahjong_tile_small_left_bing_1,
							R.drawable.mahjong_tile_small_left_bing_2,
							R.drawable.mahjong_tile_small_left_bing_3,
							R.drawable.mahjong_tile_small_left_bing_4,
							R.drawable.mahjong_tile_small_left_bing_5,
							R.drawable.mahjong_tile_small_left_bing_6,
							R.drawable.mahjong_tile_small_left_bing_7,
							R.drawable.mahjong_tile_small_left_bing_8,
							R.drawable.mahjong_tile_small_left_bing_9},
				{
					R.drawable.mahjong_tile_small_left_feng_dong,
							R.drawable.mahjong_tile_small_left_feng_nan,
							R.drawable.mahjong_tile_small_left_feng_xi,
							R.drawable.mahjong_tile_small_left_feng_bei},
				{
					R.drawable.mahjong_tile_small_left_zi_zhong,
							R.drawable.mahjong_tile_small_left_zi_fa,
							R.drawable.mahjong_tile_small_left_zi_baiban},
				{
					R.drawable.mahjong_tile_small_left_flower_mei,
							R.drawable.mahjong_tile_small_left_flower_lan,
							R.drawable.mahjong_tile_small_left_flower_zhu,
							R.drawable.mahjong_tile_small_left_flower_jv},
				{
					R.drawable.mahjong_tile_small_left_flower_chun,
							R.drawable.mahjong_tile_small_left_flower_xia,
							R.drawable.mahjong_tile_small_left_flower_qiu,
							R.drawable.mahjong_tile_small_left_flower_dong},},
		{// 小牌_右
				{
					R.drawable.mahjong_tile_small_right_wan_1,
							R.drawable.mahjong_tile_small_right_wan_2,
							R.drawable.mahjong_tile_small_right_wan_3,
							R.drawable.mahjong_tile_small_right_wan_4,
							R.drawable.mahjong_tile_small_right_wan_5,
							R.drawable.mahjong_tile_small_right_wan_6,
							R.drawable.mahjong_tile_small_right_wan_7,
							R.drawable.mahjong_tile_small_right_wan_8,
							R.drawable.mahjong_tile_small_right_wan_9},
				{
					R.drawable.mahjong_tile_small_right_tiao_1,
							R.drawable.mahjong_tile_small_right_tiao_2,
							R.drawable.mahjong_tile_small_right_tiao_3,
							R.drawable.mahjong_tile_small_right_tiao_4,
							R.drawable.mahjong_tile_small_right_tiao_5,
							R.drawable.mahjong_tile_small_right_tiao_6,
							R.drawable.mahjong_tile_small_right_tiao_7,
							R.drawable.mahjong_tile_small_right_tiao_8,
							R.drawable.mahjong_tile_small_right_tiao_9},
				{
					R.drawable.mahjong_tile_small_right_bing_1,
							R.drawable.mahjong_tile_small_right_bing_2,
							R.drawable.mahjong_tile_small_right_bing_3,
							R.drawable.mahjong_tile_small_right_bing_4,
							R.drawable.mahjong_tile_small_right_bing_5,
							R.drawable.mahjong_tile_small_right_bing_6,
							R.drawable.mahjong_tile_small_right_bing_7,
							R.drawable.mahjong_tile_small_right_bing_8,
							R.drawable.mahjong_tile_small_right_bing_9},
				{
					R.drawable.mahjong_tile_small_right_feng_dong,
							R.drawable.mahjong_tile_small_right_feng_nan,
							R.drawable.mahjong_tile_small_right_feng_xi,
							R.drawable.mahjong_tile_small_right_feng_bei},
				{
					R.drawable.mahjong_tile_small_right_zi_zhong,
							R.drawable.mahjong_tile_small_right_zi_fa,
							R.drawable.mahjong_tile_small_right_zi_baiban},
				{
					R.drawable.mahjong_tile_small_right_flower_mei,
							R.drawable.mahjong_tile_small_right_flower_lan,
							R.drawable.mahjong_tile_small_right_flower_zhu,
							R.drawable.mahjong_tile_small_right_flower_jv},
				{
					R.drawable.mahjong_tile_small_right_flower_chun,
							R.drawable.mahjong_tile_small_right_flower_xia,
							R.drawable.mahjong_tile_small_right_flower_qiu,
							R.drawable.mahjong_tile_small_right_flower_dong},},
		{// 小牌_顶
				{
					R.drawable.mahjong_tile_small_top_wan_1,
							R.drawable.mahjong_tile_small_top_wan_2,
							R.drawable.mahjong_tile_small_top_wan_3,
							R.drawable.mahjong_tile_small_top_wan_4,
							R.drawable.mahjong_tile_small_top_wan_5,
							R.drawable.mahjong_tile_small_top_wan_6,
							R.drawable.mahjong_tile_small_top_wan_7,
							R.drawable.mahjong_tile_small_top_wan_8,
							R.drawable.mahjong_tile_small_top_wan_9},
				{
					R.drawable.mahjong_tile_small_top_tiao_1,
							R.drawable.mahjong_tile_small_top_tiao_2,
							R.drawable.mahjong_tile_small_top_tiao_3,
							R.drawable.mahjong_tile_small_top_tiao_4,
							R.drawable.mahjong_tile_small_top_tiao_5,
							R.drawable.mahjong_tile_small_top_tiao_6,
							R.drawable.mahjong_tile_small_top_tiao_7,
							R.drawable.mahjong_tile_small_top_tiao_8,
							R.drawable.mahjong_tile_small_top_tiao_9},
				{
					R.drawable.mahjong_tile_small_top_bing_1,
							R.drawable.mahjong_tile_small_top_bing_2,
							R.drawable.mahjong_tile_small_top_bing_3,
							R.drawable.mahjong_tile_small_top_bing_4,
							R.drawable.mahjong_tile_small_top_bing_5,
							R.drawable.mahjong_tile_small_top_bing_6,
							R.drawable.mahjong_tile_small_top_bing_7,
							R.drawable.mahjong_tile_small_top_bing_8,
							R.drawable.mahjong_tile_small_top_bing_9},
				{
					R.drawable.mahjong_tile_small_top_feng_dong,
							R.drawable.mahjong_tile_small_top_feng_nan,
							R.drawable.mahjong_tile_small_top_feng_xi,
							R.drawable.mahjong_tile_small_top_feng_bei},
				{
					R.drawable.mahjong_tile_small_top_zi_zhong,
							R.drawable.mahjong_tile_small_top_zi_fa,
							R.drawable.mahjong_tile_small_top_zi_baiban},
				{
					R.drawable.mahjong_tile_small_top_flower_mei,
							R.drawable.mahjong_tile_small_top_flower_lan,
							R.drawable.mahjong_tile_small_top_flower_zhu,
							R.drawable.mahjong_tile_small_top_flower_jv},
				{
					R.drawable.mahjong_tile_small_top_flower_chun,
							R.drawable.mahjong_tile_small_top_flower_xia,
							R.drawable.mahjong_tile_small_top_flower_qiu,
							R.drawable.mahjong_tile_small_top_flower_dong},}};

	/**
	 * Suit codes, used both as the second index into TILE_RES and as the bits 8~11 field of a tile
	 * id. COLOR_WAN, COLOR_TIAO and COLOR_BING are the numbered suits; toString relies on their
	 * being the three lowest codes.
	 */
	public static final int COLOR_WAN = 0;
	public static final int COLOR_TIAO = 1;
	public static final int COLOR_BING = 2;
	public static final int COLOR_WIND = 3;
	public static final int COLOR_JIAN = 4;
	public static final int COLOR_FLOWER = 5;
	public static final int COLOR_SEASON = 6;

	/** 牌ID：第8~11位是花色，第4~7位是牌值，低4位是牌索引加1 */
	private int id = 0;
	/** 花色：万、条、饼、风、箭、梅兰竹菊、春夏秋冬 */
	private int color = 0;
	/** 牌值：1、2、3、4、5、6、7、8、9、东南西北、中发白、春夏秋冬、梅兰竹菊等 */
	private int value = 0;
	/** 牌索引：第几张（索引）：0、1、2、3 */
	private int index = 0;

	/**
	 * @param id 牌ID
	 */
	public Tile(int id) {
		this.id = id;
		// Each field is masked to 4 bits, so bits above 11 of the id are ignored here but still
		// take part in compareTo. Worked example: id 0x123 gives color (0x123>>8)&0xF = 1
		// (COLOR_TIAO), value (0x123>>4)&0xF = 2, and index 3-1 = 2. toString shows that tile as
		// 3条 and getResId(MODE_BIG) picks big tiao_3.
		color = (id >> 8) & 0x0F;
		value = (id >> 4) & 0x0F;
		// The low nibble stores index plus one, so a low nibble of 0 yields index -1.
		index = (id & 0x0F) - 1;
	}

	/**
	 * @param color 颜色
	 * @param value 值
	 */
	public Tile(int color, int value) {
		// id and index stay 0 here, so every tile built this way compares equal to every other
		// under compareTo, whatever its suit or value.
		this.color = color;
		this.value = value;
	}

	/*
	 * 按牌ID比较（方便牌的排序）：负数表示当前对象小于参数对象，0表示相等，正数表示大于
	 */
	@Override
	public int compareTo(Tile tile) {
		// Because suit sits above value and value above the index bits, ids that use only the low
		// 12 bits sort by suit, then value, then copy. For example 0x021 < 0x031 < 0x111, that is
		// 3万 < 4万 < 2条.
		return (this.id - tile.id);
	}

	public int getColor() {
		return color;
	}

	/**
	 * @return 牌ID
	 */
	public int getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * 根据模式、颜色、牌值获取对应图片资源ID
	 * @param a_nMode 模式
	 * @return int 图片资源ID
	 */
	public int getResId(int a_nMode) {
		int resId = 0;
		try {
			// Any exception raised by the lookup, such as a mode outside 0..4, a color outside
			// 0..6 or a value past its row's length, is logged and swallowed. In that case the
			// method returns 0 rather than a real drawable.
			resId = TILE_RES[a_nMode][color][value];
		} catch (Exception ex) {
			Logger.e(
					TAG,
					"getResId ERROR!!! a_nMode=" + a_nMode + ", color="
							+ color + ", value="
							+ value);
		}
		return resId;
	}

	public int getValue() {
		return value;
	}

	/**
	 * @return 是否花牌
	 */
	public boolean isFlower() {
		// Both COLOR_FLOWER (梅兰竹菊) and COLOR_SEASON (春夏秋冬) count as flower tiles here, matching
		// the two 花/季 rows of TILE_RES.
		return (color == COLOR_FLOWER) || (color == COLOR_SEASON);
	}

	public boolean isJian() {
		return color == COLOR_JIAN;
	}

	public boolean isWind() {
		return color == COLOR_WIND;
	}

	/**
	 * Only color changes here; id is left untouched, so compareTo keeps using the old id while
	 * getResId and toString use the new color.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * @param id 牌ID
	 */
	public void setId(int id) {
		// Unlike the int constructor, this does not decode color, value or index from the new id.
		// Those fields keep their previous values, and only compareTo and the hex prefix in
		// toString see the change.
		this.id = id;
	}

	/**
	 * As with setColor, value changes without touching id, so the sort order of this tile does not
	 * follow the new value.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * @return String 调试用
	 */
	public String toString() {
		// The hex form makes the suit, value and index nibbles readable directly: 0x123 reads as
		// suit 1, value 2, low nibble 3.
		String str = "[id=0x" + Integer.toHexString(this.getId()) + ", ";
		// This branch covers codes 0..2 and also any negative color. Numbered suits print value+1
		// because value is stored zero-based, so value 0 prints as 1. A negative color prints only
		// the number, since none of the suit names below match.
		if (color <= COLOR_BING) {
			str += (value + 1);
			if (color == COLOR_WAN) {
				str += "万";
			} else if (color == COLOR_TIAO) {
				str += "条";
			} else if (color == COLOR_BING) {
				str += "饼";
			}

		} else if (color == COLOR_WIND) {
			// Values outside 0..3 match no case, so the label then shows only the id with no tile
			// name.
			switch (value) {
			case 0:
				str += "东风";
				break;
			case 1:
				str += "南风";
				break;
			case 2:
				str += "西风";
				break;
			case 3:
				str += "北风";
				break;
			}

		} else if (color == COLOR_JIAN) {
			// Order 中, 发, 白 matches the zi_zhong, zi_fa, zi_baiban order of the COLOR_JIAN row in
			// TILE_RES. A value of 3 or more appends nothing.
			switch (value) {
			case 0:
				str += "红中";
				break;
			case 1:
				str += "发财";
				break;
			case 2:
				str += "白板";
				break;
			}

		} else if (color == COLOR_FLOWER) {
			// Order 梅兰竹菊 matches the mei, lan, zhu, jv order of the COLOR_FLOWER row in TILE_RES.
			switch (value) {
			case 0:
				str += "梅";
				break;
			case 1:
				str += "兰";
				break;
			case 2:
				str += "竹";
				break;
			case 3:
				str += "菊";
				break;
			}

		} else if (color == COLOR_SEASON) {
			// Order 春夏秋冬 matches the chun, xia, qiu, dong order of the COLOR_SEASON row in
			// TILE_RES.
			switch (value) {
			case 0:
				str += "春";
				break;
			case 1:
				str += "夏";
				break;
			case 2:
				str += "秋";
				break;
			case 3:
				str += "冬";
				break;
			}

		} else {
			// Reached for any color above COLOR_SEASON. The bad code is printed so it shows up in
			// logs next to the id.
			str += "错误的花色：" + color;
		}
		// The closing bracket is appended on every path, including the unmatched-value and
		// bad-color ones.
		str += "]";
		return str;
	}

}
