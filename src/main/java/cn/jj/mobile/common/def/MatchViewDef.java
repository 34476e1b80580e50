/*
 * Integer codes for match information: INFO_TYPE values name a level from match down to table, and
 * ATTR_TYPE values name one attribute at one of those levels. They are compile-time constants, so
 * users copy the numbers in when compiled and must be rebuilt if a value changes.
 */
package cn.jj.mobile.common.def;

public class MatchViewDef {
	
	public static final int INFO_TYPE_MATCH = 3;
	public static final int INFO_TYPE_PHASE = 4;
	public static final int INFO_TYPE_STAGE = 5;
	public static final int INFO_TYPE_BOUT= 6;
	public static final int INFO_TYPE_ROUND = 7;
	public static final int INFO_TYPE_TABLE = 8;
	
	/**
	 * Attribute codes are grouped by hundreds, 1xx for match, 2xx phase, 3xx stage, 4xx bout and
	 * 5xx round.
	 */
	public static final int ATTR_TYPE_MATCH_PLAYER_COUNT = 103;
	public static final int ATTR_TYPE_MATCH_POTCOUNT = 108;
	
	public static final int ATTR_TYPE_PHASE_INDEX = 200;
	public static final int ATTR_TYPE_PHASE_NAME = 203;
	
	public static final int ATTR_TYPE_STAGE_RULE = 301;
	public static final int ATTR_TYPE_STAGE_BOUT_COUNT = 302;
	public static final int ATTR_TYPE_STAGE_WINNER_COUNT = 303;
	public static final int ATTR_TYPE_STAGE_OVER_WHEN_LEFT_UNIT_COUNT = 304;
	public static final int ATTR_TYPE_STAGE_GAMECOUNT_AWARD_INFO = 306;
	public static final int ATTR_TYPE_STAGE_TASK_INFO = 307;  // 牌局任务的信息
	public static final int ATTR_TYPE_STAGE_BASE_RAISE_TIME = 317;
	public static final int ATTR_TYPE_BOUT_PROMOTE_RULE = 407;
	
	public static final int ATTR_TYPE_ROUND_GAME_COUNT = 501;
	public static final int ATTR_TYPE_ROUND_OUT_SCORE = 506;
	/**
	 * Carries a 3xx value like the other stage codes, although it is listed among the round codes.
	 */
	public static final int ATTR_TYPE_STAGE_RANK_TYPE = 326; // 排名方式
}
