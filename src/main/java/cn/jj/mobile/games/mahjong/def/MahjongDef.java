/*
 * Holds the shared integer codes for a mahjong client: action request kinds, win modes, seats,
 * meld and tile kinds, fan (scoring pattern) numbers, auto-play states, dice and draw kinds,
 * notifications and rule switches, plus the chat emotion and phrase tables. Some groups are
 * single-bit flags meant to be OR-ed into one mask, while others are plain sequential codes that
 * only work with ==. The only runtime state is a lazily created singleton whose constructor turns
 * each EMOTION_DEF row into an EmotionFace. Emotion lookups therefore go through getInstance
 * first, while the static id checks need no instance.
 */
package cn.jj.mobile.games.mahjong.def;

import cn.jj.mahjong.R;

/**
 * Mostly static constants; an instance exists only to own the EmotionFace array built from
 * EMOTION_DEF.
 */
public class MahjongDef{

	// 回合动作请求类型
	public static final int REQUEST_TYPE_NULL = 0;
	/**
	 * Each request kind is a distinct single bit: CHI 1, PENG 2, GANG 4, CALL 8, WIN 16, DISCARD
	 * 32, CHANGE_FLOWER 64, DOUBLE 128. Several allowed actions can therefore travel in one int;
	 * for example 1|2|16 = 19 offers chi, peng or win, and NULL 0 is the empty mask.
	 */
	public static final int REQUEST_TYPE_CHI = 1;
	public static final int REQUEST_TYPE_PENG = 2;
	public static final int REQUEST_TYPE_GANG = 4;
	/**
	 * 8 << 1 is 16, the bit just above CALL; these shifts start from 8 rather than 1, so a new
	 * kind has to be checked against every existing value to stay a free bit.
	 */
	public static final int REQUEST_TYPE_WIN = 8 << 1;
	public static final int REQUEST_TYPE_DISCARD_TILE = 8 << 2;
	/**
	 * CALL takes 8, the bit the shifted values start from; it is declared last but sits
	 * numerically between GANG 4 and WIN 16.
	 */
	public static final int REQUEST_TYPE_CALL = 8;
	
	// 补花
	public static final int REQUEST_TYPE_CHANGE_FLOWER = 8 << 3;
	
	
	// 加倍
	public static final int REQUEST_TYPE_DOUBLE = 8 << 4;
	
	// 和牌模式
	public static final int WIN_MODE_GANGSHANGHU = 1;
	/**
	 * Win modes are also single bits, so one win can carry several at once, e.g. GANGSHANGHU|ZIMO
	 * = 1|16 = 17, and (17 & WIN_MODE_ZIMO) != 0 is true while (17 & WIN_MODE_HAIDI) is 0.
	 */
	public static final int WIN_MODE_QIANGGANG = 2;
	public static final int WIN_MODE_HUJUEZHANG = 4;
	public static final int WIN_MODE_HAIDI = 8;
	public static final int WIN_MODE_ZIMO = 16;
	public static final int WIN_MODE_TIANHU = 32;
	public static final int WIN_MODE_DIHU = 64;
	public static final int WIN_MODE_RENHU = 128;
	public static final int WIN_MODE_TIANTING = 256;
	public static final int WIN_MODE_7QIANG1 = 512;
	public static final int WIN_MODE_LIZHI = 1024;
	/**
	 * 2048 is the twelfth and highest win-mode bit; the next free one is 4096.
	 */
	public static final int WIN_MODE_GANGPAO = 2048;
	
	// 听牌类型
	 public static final int CALL_TYPE_NORMAL = 1;
	 /**
	  * Call types start at 1, so 0 is not a defined call type.
	  */
	 public static final int CALL_TYPE_TIAN = 2;
	
	/** 胡牌失败 */
	public static final int WIN_FAIL = -1;
	
	// 座位
	public static final int MAX_PLAYER_COUNT = 4;
	/**
	 * Seat codes are plain values 0 to 3 but not in ring order: TOP 0, BOTTOM 1, LEFT 2, RIGHT 3.
	 * Adding 1 to a seat therefore does not step to the neighbouring seat. UNKNOW is -1, outside
	 * 0..MAX_PLAYER_COUNT-1.
	 */
	public static final int POSITION_TOP = 0;
	public static final int POSITION_RIGHT = 3;
	public static final int POSITION_BOTTOM = 1;
	public static final int POSITION_LEFT = 2;
	public static final int POSITION_UNKNOW = -1;
	
	//手牌类型
	public static final int HAND_TYPE_UNKNOWN = 0; //未知
	/**
	 * Meld kinds are sequential values 0 to 7, not bits, so they must be compared with ==; for
	 * example KE 2 & SHUN 1 is 0 even though both are real kinds.
	 */
	public static final int HAND_TYPE_SHUN = 1;//顺
	public static final int HAND_TYPE_KE = 2;//刻
	public static final int HAND_TYPE_JONG = 3;//将
	public static final int HAND_TYPE_MINGGANG = 4;//明杠
	public static final int HAND_TYPE_ANGANG = 5;//暗杠
	public static final int HAND_TYPE_LONG = 6;//龙
	public static final int HAND_TYPE_HUN = 7;//混
	
	
	//杠的类型
	public static final int  GANG_TYPE_PUBLIC_DIRECT = 0;//直杠
	/**
	 * Kong kinds 0 to 2 are sequential; the direct kong is 0, which is also the value of an int
	 * field that was never set.
	 */
	public static final int  GANG_TYPE_HIDDEN = 1;//暗杠
	public static final int  GANG_TYPE_PUBLIC_PATCH = 2;//补杠
	
//牌的类型
	public static final int TILE_TYPE_BIT_WAN  = 1;//万
	/**
	 * Unlike meld kinds, tile suits are single bits 1 to 64, so a set of suits fits in one mask,
	 * e.g. WAN|TIAO|BING = 7 covers the three numbered suits and (7 & TILE_TYPE_BIT_WIND) is 0.
	 */
	public static final int TILE_TYPE_BIT_TIAO  = 2;//条
	public static final int TILE_TYPE_BIT_BING  = 4;//饼
	public static final int TILE_TYPE_BIT_WIND  = 8;//风
	public static final int TILE_TYPE_BIT_JIAN  = 16;//箭
	public static final int TILE_TYPE_BIT_FLOWER  = 32;//花
	public static final int TILE_TYPE_BIT_SEASON  = 64;//季
	
	//麻将游戏的类型
	public static final int MAHJONG_TYPE_NULL = 0;//未知
	/**
	 * Game variant codes 0 to 5; NULL 0 means the variant is not known.
	 */
	public static final int MAHJONG_TYPE_GB = 1;//国标麻将
	public static final int MAHJONG_TYPE_PUBLIC = 2;
	public static final int MAHJONG_TYPE_CD_XZ = 3;//血战
	public static final int MAHJONG_TYPE_NC = 4;
	public static final int MAHJONG_TYPE_NOFANS = 5;//无番

//初始风圈的位置
	public static final int WIND_PLACE_EAST = 0;//东
	/**
	 * Wind places are consecutive 0 to 3 in the order east, south, west, north.
	 */
	public static final int WIND_PLACE_SOUTH = 1;//南
	public static final int WIND_PLACE_WEST = 2;//西
	public static final int WIND_PLACE_NORTH = 3;//北
//定义和牌的番数（番种）
	public static final int FAN_DA4XI = 0;//大四喜
	/**
	 * Fan numbers run from 0 to 102 with no gap or repeat, one per scoring pattern, so each can
	 * serve as an index into an array of MAXFANS entries.
	 */
	public static final int FAN_DA3YUAN = 1;
	public static final int FAN_LVYISHE = 2;
	public static final int FAN_9LIANBAODEN = 3;
	public static final int FAN_4GANG = 4;
	public static final int FAN_LIAN7DUI = 5;
	public static final int FAN_131 = 6;
	public static final int FAN_QING19 = 7;
	public static final int FAN_XIAO4XI = 8;
	public static final int FAN_XIAO3YUAN = 9;
	public static final int FAN_ZI1SHE = 10;
	public static final int FAN_4ANKE = 11;
	public static final int FAN_1SHE2GLONG = 12;
	public static final int FAN_1SHE4TONGSHUN = 13;
	public static final int FAN_1SHE4JIEGAO = 14;

	public static final int FAN_1SHE4BUGAO = 15;

	public static final int FAN_3GANG = 16;

	public static final int FAN_HUN19 = 17;

	public static final int FAN_7DUI = 18;

	public static final int FAN_7XINBUKAO = 19;

	public static final int FAN_QUANSHUANGKE = 20;

	public static final int FAN_QING1SHE = 21;

	public static final int FAN_1SHE3TONGSHUN = 22;
	
	public static final int FAN_1SHE3JIEGAO = 23;
	
	public static final int FAN_QUANDA = 24;
	
	public static final int FAN_QUANZHONG = 25;
	
	public static final int FAN_QUANXIAO = 26;
	
	public static final int FAN_QINGLONG = 27;
	
	public static final int FAN_3SHE2LONG = 28;
	
	public static final int FAN_1SHE3BUGAO = 29;
	
	public static final int FAN_QUANDAI5 = 30;
	
	public static final int FAN_3TONGKE = 31;
	
	public static final int FAN_3ANKE = 32;
	
	public static final int FAN_QUANBUKAO = 33;
	
	public static final int FAN_ZHUHELONG = 34;
	
	public static final int FAN_DAYU5 = 35;
	
	public static final int FAN_XIAOYU5 = 36;
	
	public static final int FAN_3FENGKE = 37;
	
	public static final int FAN_HUALONG = 38;
	
	public static final int FAN_TUIBUDAO = 39;
	
	public static final int FAN_3SHE3TONGSHUN = 40;
	
	public static final int FAN_3SHEJIEJIEGAO = 41;
	
	public static final int FAN_WUFAN = 42;
	
	public static final int FAN_MIAOSHOU = 43;
	
	public static final int FAN_HAIDI = 44;
	
	public static final int FAN_GANGHU = 45;
	
	public static final int FAN_QIANGGANG = 46;
	
	public static final int FAN_PENPENHU = 47;
	
	public static final int FAN_HUN1SHE = 48;
	
	public static final int FAN_3SHE3BUGAO = 49;
	
	public static final int FAN_5MENQI = 50;
	
	public static final int FAN_QUANQIUREN = 51;
	
	public static final int FAN_2ANGANG = 52;
	
	public static final int FAN_2JIANKE = 53;
	
	public static final int FAN_QUANDAIYAO = 54;
	
	public static final int FAN_BUQIUREN = 55;
	
	public static final int FAN_2MINGANG = 56;
	
	public static final int FAN_HUJUEZHANG = 57;
	
	public static final int FAN_JIANKE = 58;
	
	public static final int FAN_QUANFENG = 59;
	
	public static final int FAN_MENGFENG = 60;
	
	public static final int FAN_MENGQING = 61;
	
	public static final int FAN_PINHU = 62;
	
	public static final int FAN_4GUI1 = 63;
	
	public static final int FAN_2TONGKE = 64;
	
	public static final int FAN_2ANKE = 65;
	
	public static final int FAN_ANGANG = 66;
	
	public static final int FAN_DUAN19 = 67;
	
	public static final int FAN_YIBANGAO = 68;
	
	public static final int FAN_XIXIANGFENG = 69;
	
	public static final int FAN_LIAN6 = 70;
	
	public static final int FAN_LAOSHAOFU = 71;

	public static final int FAN_19KE = 72;

	public static final int FAN_MINGANG = 73;

	public static final int FAN_QUE1MEN = 74;

	public static final int FAN_WUZI = 75;
	
	public static final int FAN_BIANZANG = 76;
	
	public static final int FAN_KANZANG = 77;
	
	public static final int FAN_DANDIAO = 78;
	
	public static final int FAN_ZIMO = 79;
	
	public static final int FAN_FLOWER = 80;
	
	public static final int  FAN_4FANGDAFA = 81;

	public static final int FAN_TIANHU = 82;

	public static final int FAN_DIHU = 83;

	public static final int FAN_RENHU = 84;

	public static final int FAN_HUNGANG = 85;

	public static final int FAN_8XIANGUOHAI = 86;

	public static final int FAN_7QIANG1 = 87;

	public static final int FAN_TIANTING = 88;

	public static final int FAN_HUN4JIE = 89;

	public static final int FAN_HUN4BU = 90;

	public static final int FAN_HUN3JIE = 91;

	public static final int FAN_WUHUN = 92;

	public static final int FAN_HUNLONG = 93;

	public static final int FAN_HUN3BU = 94;

	public static final int FAN_LIZHI = 95;

	public static final int FAN_258JONG = 96;// 258将

	public static final int FAN_4FLOWER = 97;

	public static final int FAN_4SEASON = 98;

	public static final int FAN_SEASONFLOWER = 99;

	public static final int FAN_19JONG = 100;// 19将

	public static final int FAN_4HUN = 101;

	public static final int FAN_HU = 102;

	
	/**
	 * 128 is above the highest fan number (102), leaving 25 unused slots, 103 to 127, in an array
	 * of this size.
	 */
	public static final int MAXFANS = 128;//最大的番

	// 用户托管状态
	public static final int UNTRUST = 0;
	
	/**
	 * UNTRUST is 0 and the other four states are distinct non-zero codes, so testing state !=
	 * UNTRUST covers every listed auto-play kind.
	 */
	public static final int TRUST_SMART = 1;
	
	public static final int TRUST_OVERTIME = 2;
	
	public static final int TRUST_OFFLINE = 3;
	
	public static final int TRUST_EXIT = 4;
	
	// 掷色子类型
	public static final int CAST_DICE_TYPE_NULL = 0;
	/**
	 * Dice kinds are sequential 0 to 6, with NULL 0 meaning no dice cast.
	 */
	public static final int CAST_DICE_TYPE_OPEN_DOOR = 1;
	public static final int CAST_DICE_TYPE_OPEN_DOOR_2 = 2;
	public static final int CAST_DICE_TYPE_BANKER = 3;
	public static final int CAST_DICE_TYPE_GAME_SEAT = 4;
	public static final int CAST_DICE_TYPE_HUN = 5;
	public static final int CAST_DICE_TYPE_GANG = 6;
	
	
	// 摸牌类型
	public static final int DRAW_TILE_TYPE_NULL = 0;
	/**
	 * Draw kinds 0 to 4; the two flower-replacement codes are 1 and 3 with NORMAL 2 between them,
	 * so a range test cannot pick out only the flower draws.
	 */
	public static final int DRAW_TILE_TYPE_CHANGE_FLOWER_1 = 1;
	public static final int DRAW_TILE_TYPE_NORMAL = 2;
	public static final int DRAW_TILE_TYPE_CHANGE_FLOWER_2 = 3;
	public static final int DRAW_TILE_TYPE_GANG = 4;
	
	// 通知
	public static final int MAHJONG_NOTIFY_START_SHUFFLE = 1;
	/**
	 * Notification codes start at 1; 0 is not a listed notification.
	 */
	public static final int MAHJONG_NOTIFY_DEAL_FINISH = 2;
	public static final int MAHJONG_NOTIFY_NO_MORE_TILE = 3;
	public static final int MAHJONG_NOTIFY_DISCARD_START = 4;
	public static final int MAHJONG_NOTIFY_DISCARD_FINISH = 5;
	public static final int MAHJONG_NOTIFY_DISABLE_RECEIVE = 6;
	public static final int MAHJONG_NOTIFY_ERROR = 7;
	
	
	// 对于这局比赛的规则特别支持
	public static final int RULE_BIT_USE_TOOL = 0x1;			// 使用道具
	/**
	 * Rule switches are single bits from 0x1 to 0x40 held in one mask. Declaration order differs
	 * from bit order: DOUBLE is 1<<6 = 64, while GANG_AWARD below it is 1<<5 = 32. Example: a mask
	 * of 0x9 = USE_TOOL|HUN enables items and hun, and (0x9 & RULE_BIT_TIP_CALL) is 0.
	 */
	public static final int RULE_BIT_TIP_CALL = 0x1 << 1;		// 听牌提示
	public static final int RULE_BIT_TIP_WIN = 0x1 << 2;		// 胡牌提示
	public static final int RULE_BIT_HUN = 0x1 << 3;			// 翻混
	public static final int RULE_BIT_SHOW_DOUBLE = 0x1 << 4;	// 明倍
	public static final int RULE_BIT_DOUBLE = 0x1 << 6;			// 倍数功能启用
	public static final int RULE_BIT_GANG_AWARD = 0x1 << 5;		// 暗杠奖励
	
	
	/**
	 * RULE_EX values are not bits but small distinct integers: 14, 15 and each of 24 to 41 used
	 * exactly once. Two of them cannot be OR-ed into one mask and must be compared whole.
	 */
	public static final int RULE_EX_SCORE_LIMIT = 29;


	public static final int RULE_EX_SCORE_PERCENT = 28;

	public static final int RULE_EX_WINSELF_MULTI = 27;


	public static final int RULE_EX_REQUEST_WAITTIME = 26;

	public static final int RULE_EX_BLOODYWAREX = 25;
	/**
	 * BLOODYWAR2 is 33, out of step with its neighbours 25 and 24; because the group is declared
	 * unordered, all RULE_EX values need checking before a new number is picked.
	 */
	public static final int RULE_EX_BLOODYWAR2 =33;
	public static final int RULE_EX_BLOODYWAR = 24;
	//扩展
	public static final int RULE_EX_CAN_EAT = 14;
	public static final int RULE_EX_CAN_PONG = 15;
	public static final int RULE_EX_ISCANWWIN_GUOQUAN = 31;
	public static final int RULE_EX_APPOINT_BANKER = 32;
	public static final int RULE_EX_BASE_PERCENT = 30;
	public static final int RULE_EX_COMMWAR = 38;
	public static final int RULE_EX_WINSELF_MULTI_02=39;
	public static final int RULE_EX_TOTAL_TIME =36;
	public static final int RULE_EX_LEAST_TIME =37;

	public static final int RULE_EX_FIXED_HUN = 34;
	public static final int RULE_EX_ITEM_COUNT = 41;
	public static final int RULE_EX_ONLY_ONE_HUN = 35;
	public static final int RULE_EX_WIN_OTHER = 40;	
	/**
	 * This is the exact value isValidEmotion and isValidPhrase require as their second argument;
	 * any other value makes both return false whatever the id.
	 */
	public static final int EMOTION_FLAG = 20120521;
	/**
	 * The single shared instance, built on the first getInstance call and kept in this static
	 * field afterwards. The emotion tables are static; only the EmotionFace array lives in the
	 * instance.
	 */
	private static MahjongDef ref = null;

	// 表情编号与对应图标，顺序与EMOTION_RES_ID一致
	private static final int[][] EMOTION_DEF = new int[][] {
		{ 0, R.drawable.mahjong_emotion_wave_12 },
		{ 19, R.drawable.mahjong_emotion_cool_11 },
		{ 2, R.drawable.mahjong_emotion_cry_12 },
		{ 4, R.drawable.mahjong_emotion_praise_12 },
		{ 7, R.drawable.mahjong_emotion_hand_01 },
		{ 6, R.drawable.mahjong_emotion_smile_12 },
		{ 8, R.drawable.mahjong_emotion_cold_sweat_13 },
		{ 9, R.drawable.mahjong_emotion_despise_12 },
		{ 18, R.drawable.mahjong_emotion_kiss_11 },
		{ 11, R.drawable.mahjong_emotion_naoxin_12 },
		{ 12, R.drawable.mahjong_emotion_shaoxiang_12 },
		{ 13, R.drawable.mahjong_emotion_snicker_12 },
		{ 21, R.drawable.mahjong_emotion_vomit_12 },
		{ 20, R.drawable.mahjong_emotion_tired_13 },
		{ 16, R.drawable.mahjong_emotion_victory_12 },
		{ 17, R.drawable.mahjong_emotion_yun_12 },
	};

	// 等间隔时间播放一个静态图片,动画
	public static final int EMOTION_RES_ID[][] = new int[][] {
		{ R.drawable.mahjong_emotion_wave_01,
				R.drawable.mahjong_emotion_wave_02,
				R.drawable.mahjong_emotion_wave_03,
				R.drawable.mahjong_emotion_wave_04,
				R.drawable.mahjong_emotion_wave_05,
				R.drawable.mahjong_emotion_wave_06,
				R.drawable.mahjong_emotion_wave_07,
				R.drawable.mahjong_emotion_wave_08,
				R.drawable.mahjong_emotion_wave_09,
				R.drawable.mahjong_emotion_wave_10,
				R.drawable.mahjong_emotion_wave_11,
				R.drawable.mahjong_emotion_wave_11,
				R.drawable.mahjong_emotion_wave_12 },
				{ R.drawable.mahjong_emotion_cool_01,
					R.drawable.mahjong_emotion_cool_02,
					R.drawable.mahjong_emotion_cool_03,
					R.drawable.mahjong_emotion_cool_04,
					R.drawable.mahjong_emotion_cool_05,
					R.drawable.mahjong_emotion_cool_06,
					R.drawable.mahjong_emotion_cool_07,
					R.drawable.mahjong_emotion_cool_08,
					R.drawable.mahjong_emotion_cool_09,
					R.drawable.mahjong_emotion_cool_10,
					R.drawable.mahjong_emotion_cool_11,
					R.drawable.mahjong_emotion_cool_11 },
					{ R.drawable.mahjong_emotion_cry_01,
						R.drawable.mahjong_emotion_cry_02,
						R.drawable.mahjong_emotion_cry_03,
						R.drawable.mahjong_emotion_cry_04,
						R.drawable.mahjong_emotion_cry_05,
						R.drawable.mahjong_emotion_cry_06,
						R.drawable.mahjong_emotion_cry_07,
						R.drawable.mahjong_emotion_cry_08,
						R.drawable.mahjong_emotion_cry_09,
						R.drawable.mahjong_emotion_cry_10,
						R.drawable.mahjong_emotion_cry_11,
						R.drawable.mahjong_emotion_cry_12 },
						{ R.drawable.mahjong_emotion_praise_01,
							R.drawable.mahjong_emotion_praise_02,
							R.drawable.mahjong_emotion_praise_03,
							R.drawable.mahjong_emotion_praise_04,
							R.drawable.mahjong_emotion_praise_05,
							R.drawable.mahjong_emotion_praise_06,
							R.drawable.mahjong_emotion_praise_07,
							R.drawable.mahjong_emotion_praise_08,
							R.drawable.mahjong_emotion_praise_09,
							R.drawable.mahjong_emotion_praise_10,
							R.drawable.mahjong_emotion_praise_11,
							R.drawable.mahjong_emotion_praise_12 },
							{ R.drawable.mahjong_emotion_hand_01,
								R.drawable.mahjong_emotion_hand_02,
								R.drawable.mahjong_emotion_hand_01,
								R.drawable.mahjong_emotion_hand_02,
								R.drawable.mahjong_emotion_hand_01,
								R.drawable.mahjong_emotion_hand_02,
								R.drawable.mahjong_emotion_hand_01,
								R.drawable.mahjong_emotion_hand_02,
								R.drawable.mahjong_emotion_hand_01,
								R.drawable.mahjong_emotion_hand_02,
								R.drawable.mahjong_emotion_hand_01,
								R.drawable.mahjong_emotion_hand_02 },
								{ R.drawable.mahjong_emotion_smile_01,
									R.drawable.mahjong_emotion_smile_02,
									R.drawable.mahjong_emotion_smile_03,
									R.drawable.mahjong_emotion_smile_04,
									R.drawable.mahjong_emotion_smile_05,
									R.drawable.mahjong_emotion_smile_06,
									R.drawable.mahjong_emotion_smile_07,
									R.drawable.mahjong_emotion_smile_08,
									R.drawable.mahjong_emotion_smile_09,
									R.drawable.mahjong_emotion_smile_10,
									R.drawable.mahjong_emotion_smile_11,
									R.drawable.mahjong_emotion_smile_12 },
									{ R.drawable.mahjong_emotion_cold_sweat_01,
										R.drawable.mahjong_emotion_cold_sweat_02,
										R.drawable.mahjong_emotion_cold_sweat_03,
										R.drawable.mahjong_emotion_cold_sweat_04,
										R.drawable.mahjong_emotion_cold_sweat_05,
										R.drawable.mahjong_emotion_cold_sweat_06,
										R.drawable.mahjong_emotion_cold_sweat_07,
										R.drawable.mahjong_emotion_cold_sweat_08,
										R.drawable.mahjong_emotion_cold_sweat_09,
										R.drawable.mahjong_emotion_cold_sweat_10,
										R.drawable.mahjong_emotion_cold_sweat_11,
										R.drawable.mahjong_emotion_cold_sweat_12 },
										{ R.drawable.mahjong_emotion_despise_01,
											R.drawable.mahjong_emotion_despise_02,
											R.drawable.mahjong_emotion_despise_03,
											R.drawable.mahjong_emotion_despise_04,
											R.drawable.mahjong_emotion_despise_05,
											R.drawable.mahjong_emotion_despise_06,
											R.drawable.mahjong_emotion_despise_07,
											R.drawable.mahjong_emotion_despise_08,
											R.drawable.mahjong_emotion_despise_09,
											R.drawable.mahjong_emotion_despise_10,
											R.drawable.mahjong_emotion_despise_11,
											R.drawable.mahjong_emotion_despise_12 },
											{ R.drawable.mahjong_emotion_kiss_01,
												R.drawable.mahjong_emotion_kiss_02,
												R.drawable.mahjong_emotion_kiss_03,
												R.drawable.mahjong_emotion_kiss_04,
												R.drawable.mahjong_emotion_kiss_05,
												R.drawable.mahjong_emotion_kiss_06,
												R.drawable.mahjong_emotion_kiss_07,
												R.drawable.mahjong_emotion_kiss_08,
												R.drawable.mahjong_emotion_kiss_09,
												R.drawable.mahjong_emotion_kiss_10,
												R.drawable.mahjong_emotion_kiss_11 },
												{ R.drawable.mahjong_emotion_naoxin_01,
													R.drawable.mahjong_emotion_naoxin_02,
													R.drawable.mahjong_emotion_naoxin_03,
													R.drawable.mahjong_emotion_naoxin_04,
													R.drawable.mahjong_emotion_naoxin_05,
													R.drawable.mahjong_emotion_naoxin_06,
													R.drawable.mahjong_emotion_naoxin_07,
													R.drawable.mahjong_emotion_naoxin_08,
													R.drawable.mahjong_emotion_naoxin_09,
													R.drawable.mahjong_emotion_naoxin_10,
													R.drawable.mahjong_emotion_naoxin_11,
													R.drawable.mahjong_emotion_naoxin_12 },
													{ R.drawable.mahjong_emotion_shaoxiang_01,
														R.drawable.mahjong_emotion_shaoxiang_02,
														R.drawable.mahjong_emotion_shaoxiang_03,
														R.drawable.mahjong_emotion_shaoxiang_04,
														R.drawable.mahjong_emotion_shaoxiang_05,
														R.drawable.mahjong_emotion_shaoxiang_06,
														R.drawable.mahjong_emotion_shaoxiang_07,
														R.drawable.mahjong_emotion_shaoxiang_08,
														R.drawable.mahjong_emotion_shaoxiang_09,
														R.drawable.mahjong_emotion_shaoxiang_10,
														R.drawable.mahjong_emotion_shaoxiang_11,
														R.drawable.mahjong_emotion_shaoxiang_12 },
														{ R.drawable.mahjong_emotion_snicker_01,
															R.drawable.mahjong_emotion_snicker_02,
															R.drawable.mahjong_emotion_snicker_03,
															R.drawable.mahjong_emotion_snicker_04,
															R.drawable.mahjong_emotion_snicker_05,
															R.drawable.mahjong_emotion_snicker_06,
															R.drawable.mahjong_emotion_snicker_07,
															R.drawable.mahjong_emotion_snicker_08,
															R.drawable.mahjong_emotion_snicker_09,
															R.drawable.mahjong_emotion_snicker_10,
															R.drawable.mahjong_emotion_snicker_11,
															R.drawable.mahjong_emotion_snicker_12 },
															{ R.drawable.mahjong_emotion_vomit_01,
																R.drawable.mahjong_emotion_vomit_02,
																R.drawable.mahjong_emotion_vomit_03,
																R.drawable.mahjong_emotion_vomit_04,
																R.drawable.mahjong_emotion_vomit_05,
																R.drawable.mahjong_emotion_vomit_06,
																R.drawable.mahjong_emotion_vomit_07,
																R.drawable.mahjong_emotion_vomit_08,
																R.drawable.mahjong_emotion_vomit_09,
																R.drawable.mahjong_emotion_vomit_10,
																R.drawable.mahjong_emotion_vomit_11,
																R.drawable.mahjong_emotion_vomit_12 },
															{ R.drawable.mahjong_emotion_tired_01,
																R.drawable.mahjong_emotion_tired_02,
																R.drawable.mahjong_emotion_tired_03,
																R.drawable.mahjong_emotion_tired_04,
																R.drawable.mahjong_emotion_tired_05,
																R.drawable.mahjong_emotion_tired_06,
																R.drawable.mahjong_emotion_tired_07,
																R.drawable.mahjong_emotion_tired_08,
																R.drawable.mahjong_emotion_tired_09,
																R.drawable.mahjong_emotion_tired_10,
																R.drawable.mahjong_emotion_tired_11,
																R.drawable.mahjong_emotion_tired_12 },
															{ R.drawable.mahjong_emotion_victory_01,
																R.drawable.mahjong_emotion_victory_02,
																R.drawable.mahjong_emotion_victory_03,
																R.drawable.mahjong_emotion_victory_04,
																R.drawable.mahjong_emotion_victory_05,
																R.drawable.mahjong_emotion_victory_06,
																R.drawable.mahjong_emotion_victory_07,
																R.drawable.mahjong_emotion_victory_08,
																R.drawable.mahjong_emotion_victory_09,
																R.drawable.mahjong_emotion_victory_10 },
															{ R.drawable.mahjong_emotion_yun_01,
																R.drawable.mahjong_emotion_yun_02,
																R.drawable.mahjong_emotion_yun_03,
																R.drawable.mahjong_emotion_yun_04,
																R.drawable.mahjong_emotion_yun_05,
																R.drawable.mahjong_emotion_yun_06,
																R.drawable.mahjong_emotion_yun_07,
																R.drawable.mahjong_emotion_yun_08,
																R.drawable.mahjong_emotion_yun_09,
																R.drawable.mahjong_emotion_yun_10,
																R.drawable.mahjong_emotion_yun_11,
																R.drawable.mahjong_emotion_yun_12 },
	};

	// 表情编号

	// 挥手
	public final static int EMOTION_ID_WAVE = 0;

	// 酷
	public final static int EMOTION_ID_COOL = 19;
	// 想哭
	public final static int EMOTION_ID_CRY = 2;

	// 顽皮
	public final static int EMOTION_ID_NAUGHTY = 3;

	// 称赞
	public final static int EMOTION_ID_PRAISE = 4;

	// 击掌
	public final static int EMOTION_ID_APPLAUD = 7;

	// 微笑
	public final static int EMOTION_ID_SMILE = 6;

	// 冷汗
	public final static int EMOTION_ID_COLD_SWEAT = 8;

	// 鄙视
	public final static int EMOTION_ID_DESPISE = 9;

	// 亲吻
	public final static int EMOTION_ID_KISS = 18;

	// 闹心
	public final static int EMOTION_ID_NAOXIN = 11;

	// 烧香
	public final static int EMOTION_ID_SHAOXIANG = 12;

	// 窃笑
	public final static int EMOTION_ID_SNICKER = 13;

	// 惊讶
	public final static int EMOTION_ID_SURPRISED = 15;

	// 胜利
	public final static int EMOTION_ID_VICTORY = 16;

	// 晕
	public final static int EMOTION_ID_YUN = 17;

	// 累了
	public final static int EMOTION_ID_TIRED = 20;

	// 想吐
	public final static int EMOTION_ID_VOMIT = 21;

	// 表情编号起始值
	public final static int EMOTION_ID_START = 10000000;
	// 表情编号最大值
	public final static int EMOTION_ID_END = 100000017;

	// 快捷短语编号范围
	public final static int PHRASE_ID_MSG_START = 10001000;
	/**
	 * Eight phrase ids, 10001000 to 10001007 inclusive. This range lies inside the emotion range
	 * (10000000 to 100000017), so a phrase id sent with the flag also passes isValidEmotion, and a
	 * caller testing both gets true from each.
	 */
	public final static int PHRASE_ID_MSG_END = 10001007;

	/**
	 * True only when id lies in EMOTION_ID_START..EMOTION_ID_END inclusive and expId equals
	 * EMOTION_FLAG. For example, (10000005, EMOTION_FLAG) gives true and (10000005, 0) gives
	 * false. The small emotion numbers in EMOTION_DEF (0 to 21) lie outside this range, so this
	 * checks a different numbering from the one getEmotionFaceById takes.
	 */
	public static boolean isValidEmotion(int id, int expId) {

		return id >= EMOTION_ID_START && id <= EMOTION_ID_END && expId == EMOTION_FLAG;
	}

	/**
	 * Same pattern for quick phrases, with inclusive bounds: 10001007 passes and 10001008 fails.
	 * Being static, it needs no instance.
	 */
	public static boolean isValidPhrase(int id, int expId) {

		return id >= PHRASE_ID_MSG_START && id <= PHRASE_ID_MSG_END && expId == EMOTION_FLAG;
	}
	
	
	/**
	 * Holds one EmotionFace per EMOTION_DEF row in the same order, so array position,
	 * EmotionFace.index and the row in EMOTION_RES_ID all agree (16 entries). NAUGHTY 3 and
	 * SURPRISED 15 have constants but no row, so they have no entry here.
	 */
	private EmotionFace[] emotionFace = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards. Lookups by
	 * id or position must go through it because the EmotionFace array exists only once the
	 * constructor has run.
	 */
	public static MahjongDef getInstance() {
		if(ref == null) {
			ref = new MahjongDef();
		}
		return ref;
	}
	
	/**
	 * Protected rather than private, so code in this package or a subclass can also build
	 * instances, each with its own array. Each face copies the id and icon from its EMOTION_DEF
	 * row and receives the loop counter as its index; row 1, for example, gives emId 19, the
	 * cool_11 icon and index 1. EmotionFace is an inner class, so it can only be created with an
	 * enclosing instance such as this one.
	 */
	protected MahjongDef () {
		emotionFace = new EmotionFace[EMOTION_DEF.length];
		for(int i=0; i<emotionFace.length; i++) {
			emotionFace[i] = new EmotionFace(EMOTION_DEF[i][0], EMOTION_DEF[i][1],i); 
		}
	}
	
	/**
	 * Scans the 16 faces in order and returns the first whose emId matches, or null when none
	 * does. For example, 19 gives the face at position 1, while 3 or 15 give null, so callers must
	 * check the result.
	 */
	public EmotionFace getEmotionFaceById(int emId) {
		for(int i=0; i<emotionFace.length; i++) {
			if(emotionFace[i] != null && emotionFace[i].emId == emId) {
				return emotionFace[i];
			}
		}
		return null;
	}
	
	/**
	 * Looks up by array position rather than by emotion number: pos 0 to 15 returns that face,
	 * e.g. pos 4 gives emId 7 with the hand icon, and pos 16 or more returns null.
	 */
	public EmotionFace getEmotionFaceByPos(int pos) {
		if(emotionFace != null && pos < emotionFace.length)
				return emotionFace[pos];
		else
			return null;
	}

	/**
	 * Ties one emotion number to its icon drawable and its row position. The fields are public and
	 * not final, and lookups return the same stored objects each time, so a change made through
	 * one reference is seen by every later lookup.
	 */
	public class EmotionFace {
		/**
		 * Emotion number from EMOTION_DEF column 0; these numbers are not contiguous (0, 19, 2,
		 * ...), so one cannot be used as a position.
		 */
		public int emId;

		/**
		 * Drawable resource id of the still icon, taken from EMOTION_DEF column 1.
		 */
		public int iconId;
		/**
		 * Row position in EMOTION_DEF, which is also the row of this emotion's animation frames in
		 * EMOTION_RES_ID. Those rows differ in length (wave has 13 frames, kiss 11, victory 10),
		 * so a frame count must be read from the row itself.
		 */
		public int index;

		public EmotionFace(int emId, int iconId, int index) {
			this.emId = emId;
			this.iconId = iconId;
			this.index = index;
		}
	}
}
