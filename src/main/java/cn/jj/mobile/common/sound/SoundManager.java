/*
 * Plays short sound effects, spoken voice clips and looping background music for whichever card or
 * tile game is active, through one lazily created instance that also listens for configuration
 * changes. init() picks the key table that matches the current game and starts at most one loader
 * thread at a time. That thread fills a button SoundPool and one or two game SoundPools, and maps
 * each key in the table to the sample id that load returns, pairing them by index with the
 * resource id arrays from JJUtil. startSound() then sends a type code to one of three places: the
 * MediaPlayer for background types, the button pool for the common button code, or a map lookup
 * into the main or extension pool. Each route is gated by the lock screen, the app being in the
 * background, and the sound, voice and effect settings. releasePool() frees everything at once if
 * loading has finished; otherwise it raises the isover flag so the loader frees the pools itself
 * at its next check.
 */
package cn.jj.mobile.common.sound;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import cn.jj.mobile.common.config.ConfigChangeListener;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

import java.util.HashMap;

/**
 * The constructor registers each instance as a config listener, and onConfigChanged uses that to
 * restart or stop the background player.
 */
public class SoundManager implements ConfigChangeListener {

	private static final String TAG = "SoundManager";
	/**
	 * Set by getInstance on first use; nothing in this class clears it.
	 */
	private static SoundManager m_Instance = null;

	/**
	 * Set when loadPool starts filling the pools and cleared only by releasePool, so init will not
	 * start another load while one is finished or in progress.
	 */
	private boolean m_bInitStart;
	/**
	 * True once loadPool has finished or has bailed out on isover. startSound refuses pool sounds
	 * until then, and releasePool frees immediately only when it is true.
	 */
	private boolean m_bInitOver;
	/**
	 * Written under the lock in init and cleared by the loader thread in its finally block, so it
	 * is volatile; it keeps a second loader from starting while one is still running.
	 */
	private volatile boolean m_bLoaderStarted = false;
	/**
	 * The background music player; null when none exists, and stopBackGroundSound releases it and
	 * sets it back to null.
	 */
	private MediaPlayer m_play = null;

	private SoundPool m_Pool = null;
	private SoundPool m_extPool = null;
	private SoundPool m_buttonPool = null;
	/**
	 * Stays 0 until loadButtonPool stores the sample id, and startSound skips the button sound
	 * while it is 0.
	 */
	private int m_nBtnSoundId;
	/**
	 * Raw map from boxed type code to the sample id in m_Pool; m_mapExtPool does the same for
	 * m_extPool. startSound decides which pool plays a clip by checking which map holds its type.
	 */
	private HashMap m_mapPool;
	private HashMap m_mapExtPool;

	/**
	 * Chosen by init. keys[i] names the clip at data[i] of JJUtil.getSoundResId(), so the order of
	 * each key table must match that resource array.
	 */
	private int[] keys;
	/**
	 * Assigned only in the lord branches of init, and paired by index with
	 * JJUtil.getSoundextResId().
	 */
	private int[] keyext;

	protected SoundManager() {

		m_bInitStart = false;
		m_bInitOver = false;
		m_Pool = null;
		m_extPool = null;
		m_buttonPool = null;
		m_mapPool = new HashMap();
		m_mapExtPool = new HashMap();
		m_nCurBgType = 0;
		m_nLastBgType = 0;
		isover = false;
		// Construction reaches into MainController, so the controller and its config manager must
		// exist before the first getInstance call.
		MainController.getInstance().getConfigManage()
				.attachConfigChangeListener(this);
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static SoundManager getInstance() {
		if (null == m_Instance) {
			m_Instance = new SoundManager();
		}
		return m_Instance;
	}

	/** 斗地主音效类型 **/
	public static final int TYPE_LORD_SOUND_SHUFF_CARD = 119;
	public static final int TYPE_LORD_SOUND_DISCARD = 121;
	public static final int TYPE_LORD_SOUND_TIME = 122;
	public static final int TYPE_LORD_SOUND_PLANE = 123;
	public static final int TYPE_LORD_SOUND_ROCKET = 124;
	public static final int TYPE_LORD_SOUND_BOMB = 125;
	public static final int TYPE_LORD_SOUND_TRUST = 127;
	public static final int TYPE_LORD_WIN = 129;
	public static final int TYPE_LORD_LOSE = 128;

	/** 斗地主语音开始 **/
	public static final int TYPE_LORD_VOICE_START = 100;
	public static final int TYPE_LORD_VOICE_PASS_1 = 104;
	public static final int TYPE_LORD_VOICE_PASS_2 = 105;
	public static final int TYPE_LORD_VOICE_PASS_3 = 106;
	public static final int TYPE_LORD_VOICE_DISCARD_1 = 107;
	public static final int TYPE_LORD_VOICE_DISCARD_2 = 108;
	public static final int TYPE_LORD_VOICE_DISCARD_3 = 109;
	public static final int TYPE_LORD_VOICE_PLANE_1 = 110;
	public static final int TYPE_LORD_VOICE_PLANE_2 = 111;
	public static final int TYPE_LORD_VOICE_ROCKET = 113;
	public static final int TYPE_LORD_VOICE_BOMB_1 = 114;
	public static final int TYPE_LORD_VOICE_BOMB_2 = 115;
	public static final int TYPE_LORD_VOICE_THREE_WITH_ONE = 116;
	public static final int TYPE_LORD_VOICE_STRAIGHT = 117;
	public static final int TYPE_LORD_VOICE_END = 118;
	/**
	 * Shares the value 118 with TYPE_LORD_VOICE_END, just as TYPE_LORD_VOICE_0_SCORE shares 100
	 * with TYPE_LORD_VOICE_START, so each pair resolves to the same map entry.
	 */
	public static final int TYPE_LORD_VOICE_CHAINPAIRS = 118;
	public static final int TYPE_LORD_VOICE_0_SCORE = 100;
	public static final int TYPE_LORD_VOICE_1_SCORE = 101;
	public static final int TYPE_LORD_VOICE_2_SCORE = 102;
	public static final int TYPE_LORD_VOICE_3_SCORE = 103;

	public static final int TYPE_LORD_VOICE_1CARD_2 = 130;
	public static final int TYPE_LORD_VOICE_1CARD_3 = 131;
	public static final int TYPE_LORD_VOICE_1CARD_4 = 132;
	public static final int TYPE_LORD_VOICE_1CARD_5 = 133;
	public static final int TYPE_LORD_VOICE_1CARD_6 = 134;
	public static final int TYPE_LORD_VOICE_1CARD_7 = 135;
	public static final int TYPE_LORD_VOICE_1CARD_8 = 136;
	public static final int TYPE_LORD_VOICE_1CARD_9 = 137;
	public static final int TYPE_LORD_VOICE_1CARD_10 = 138;
	public static final int TYPE_LORD_VOICE_1CARD_J = 139;
	public static final int TYPE_LORD_VOICE_1CARD_Q = 140;
	public static final int TYPE_LORD_VOICE_1CARD_K = 141;
	public static final int TYPE_LORD_VOICE_1CARD_A = 142;
	public static final int TYPE_LORD_VOICE_1CARD_LITTLE_JOKER = 143;
	public static final int TYPE_LORD_VOICE_1CARD_BIG_JOKER = 144;

	public static final int TYPE_LORD_VOICE_2CARD_2 = 145;
	public static final int TYPE_LORD_VOICE_2CARD_3 = 146;
	public static final int TYPE_LORD_VOICE_2CARD_4 = 147;
	public static final int TYPE_LORD_VOICE_2CARD_5 = 148;
	public static final int TYPE_LORD_VOICE_2CARD_6 = 149;
	public static final int TYPE_LORD_VOICE_2CARD_7 = 150;
	public static final int TYPE_LORD_VOICE_2CARD_8 = 151;
	public static final int TYPE_LORD_VOICE_2CARD_9 = 152;
	public static final int TYPE_LORD_VOICE_2CARD_10 = 153;
	public static final int TYPE_LORD_VOICE_2CARD_J = 154;
	public static final int TYPE_LORD_VOICE_2CARD_Q = 155;
	public static final int TYPE_LORD_VOICE_2CARD_K = 156;
	public static final int TYPE_LORD_VOICE_2CARD_A = 157;
	public static final int TYPE_LORD_VOICE_REMAIN_1 = 159;
	public static final int TYPE_LORD_VOICE_REMAIN_2 = 160;
	public static final int TYPE_LORD_VOICE_THREE_WITH_TWO = 158;
	public static final int TYPE_LORD_VOICE_ACHIEVEMENT_ALERT = 163;

	/**
	 * Shares the value 300 with TYPE_MAHJONG_WIN. A code only means something against the key
	 * table init loaded for the current game, because the maps are keyed by value.
	 */
	public static final int TYPE_LORDSINGLE_ACHIEVEMENT_SOUND = 300;

	/** 斗地主语音结束 **/

	/** 斗地主HL音效开始 **/
	public static final int TYPE_LORDHL_VOICE_REMAIN_1 = 414;
	/**
	 * The LORDHL codes 400 to 416 fall inside the THREECARD range 400 to 477, so the same number
	 * plays a different clip depending on which game's tables are loaded.
	 */
	public static final int TYPE_LORDHL_VOICE_REMAIN_2 = 415;

	public static final int TYPE_LORDHL_DOUBLE = 406;
	public static final int TYPE_LORDHL_NO_DOUBLE = 407;
	public static final int TYPE_LORDHL_SHOW_CARDS = 405;
	public static final int TYPE_LORDHL_KEY_CLICK = 416;
	// 声音
	public static final int TYPE_LORDHL_ABORT = 413;
	public static final int TYPE_LORDHL_CALL_LORD = 400;
	public static final int TYPE_LORDHL_NO_CALL = 401;
	public static final int TYPE_LORDHL_ROB_LORD = 402;
	public static final int TYPE_LORDHL_NO_ROB = 403;
	public static final int TYPE_LORDHL_I_AM_LORD = 404;
	public static final int TYPE_LORDHL_SOUND_SHUFF_CARD = 478;

	public static final int TYPE_LORDHL_SOUND_CHAIN_PAIRS = 408;
	public static final int TYPE_LORDHL_SOUND_STRAIGHT = 409;
	public static final int TYPE_LORDHL_SOUND_TOP_STRAIGHT = 410;
	public static final int TYPE_LORDHL_SOUND_SHOW_CARDS = 411;
	public static final int TYPE_LORDHL_SOUND_SPRING = 412;

	/** 斗地主HL音效结束 **/

	/** 扑克音效开始 **/
	public static final int TYPE_POKER_ALLIN_VOICE = 200;
	public static final int TYPE_POKER_BET = 201;
	public static final int TYPE_POKER_CALL_VOICE = 202;
	public static final int TYPE_POKER_CHECK_VOICE = 203;
	public static final int TYPE_POKER_FOLD = 204;
	public static final int TYPE_POKER_RAISE_VOICE = 205;
	public static final int TYPE_POKER_WIN = 206;
	public static final int TYPE_POKER_TIME_ALERT = 207;
	public static final int TYPE_POKER_MY_TURN = 208;
	public static final int TYPE_POKER_DEAL = 209;

	public static final int TYPE_POKER_CHECK = 210;
	public static final int TYPE_POKER_SIT_DOWN = 211;
	public static final int TYPE_POKER_FLOP_VOICE = 212;
	public static final int TYPE_POKER_TURN_VOICE = 213;
	public static final int TYPE_POKER_RIVER_VOICE = 214;
	public static final int TYPE_POKER_DEALER = 215;
	public static final int TYPE_POKER_SEEKBAR_MOVE = 216;
	public static final int TYPE_POKER_FOLD_VOICE = 217;
	public static final int TYPE_POKER_SNAPSHOT = 218;

	/** 扑克音效结束 **/
	/** 都可以玩的通用按钮音效 **/
	public static final int TYPE_COMMON_BUTTON_SOUND = 10;
	/** 麻将音效开始 **/
	public static final int TYPE_MAHJONG_WIN = 300;
	public static final int TYPE_MAHJONG_CHANGE_FLOWER = 301;
	public static final int TYPE_MAHJONG_DICARD = 302;
	public static final int TYPE_MAHJONG_COUNTDOWN = 303;
	public static final int TYPE_MAHJONG_SPECIAL = 304;
	public static final int TYPE_MAHJONG_OPEN_DOOR = 305;
	public static final int TYPE_MAHJONG_SELECT = 306;
	public static final int TYPE_MAHJONG_CHI = 307;
	/**
	 * PENG, GANG, TING, ZIMO, FANGPAO and CHI reuse the value of their first GIRL variant, so they
	 * play that clip.
	 */
	public static final int TYPE_MAHJONG_PENG = 322;
	public static final int TYPE_MAHJONG_GANG = 317;
	public static final int TYPE_MAHJONG_TING = 326;
	public static final int TYPE_MAHJONG_ZIMO = 330;
	public static final int TYPE_MAHJONG_FANGPAO = 311;
	public static final int TYPE_MAHJONG_DICE = 334;
	public static final int TYPE_MAHJONG_DOUBLE = 335;

	public static final int TYPE_MAHJONG_1_TIAO = 350;
	public static final int TYPE_MAHJONG_2_TIAO = 351;
	public static final int TYPE_MAHJONG_3_TIAO = 352;
	public static final int TYPE_MAHJONG_4_TIAO = 353;
	public static final int TYPE_MAHJONG_5_TIAO = 354;
	public static final int TYPE_MAHJONG_6_TIAO = 355;
	public static final int TYPE_MAHJONG_7_TIAO = 356;
	public static final int TYPE_MAHJONG_8_TIAO = 357;
	public static final int TYPE_MAHJONG_9_TIAO = 358;

	public static final int TYPE_MAHJONG_1_WAN = 360;
	public static final int TYPE_MAHJONG_2_WAN = 361;
	public static final int TYPE_MAHJONG_3_WAN = 362;
	public static final int TYPE_MAHJONG_4_WAN = 363;
	public static final int TYPE_MAHJONG_5_WAN = 364;
	public static final int TYPE_MAHJONG_6_WAN = 365;
	public static final int TYPE_MAHJONG_7_WAN = 366;
	public static final int TYPE_MAHJONG_8_WAN = 367;
	public static final int TYPE_MAHJONG_9_WAN = 368;

	public static final int TYPE_MAHJONG_1_BING = 340;
	public static final int TYPE_MAHJONG_2_BING = 341;
	public static final int TYPE_MAHJONG_3_BING = 342;
	public static final int TYPE_MAHJONG_4_BING = 343;
	public static final int TYPE_MAHJONG_5_BING = 344;
	public static final int TYPE_MAHJONG_6_BING = 345;
	public static final int TYPE_MAHJONG_7_BING = 346;
	public static final int TYPE_MAHJONG_8_BING = 347;
	public static final int TYPE_MAHJONG_9_BING = 348;

	public static final int TYPE_MAHJONG_DONG_FENG = 370;
	public static final int TYPE_MAHJONG_NAN_FENG = 371;
	public static final int TYPE_MAHJONG_XI_FENG = 372;
	public static final int TYPE_MAHJONG_BEI_FENG = 373;

	public static final int TYPE_MAHJONG_HONG_ZHONG = 374;
	public static final int TYPE_MAHJONG_FA_CAI = 375;
	public static final int TYPE_MAHJONG_BAI_BAN = 376;

	public static final int TYPE_MAHJONG_GIRL_HU_1 = 314;
	public static final int TYPE_MAHJONG_GIRL_HU_2 = 315;
	public static final int TYPE_MAHJONG_GIRL_HU_3 = 316;

	public static final int TYPE_MAHJONG_GIRL_ZIMO_1 = 330;
	public static final int TYPE_MAHJONG_GIRL_ZIMO_2 = 331;
	public static final int TYPE_MAHJONG_GIRL_ZIMO_3 = 332;
	public static final int TYPE_MAHJONG_GIRL_ZIMO_4 = 333;

	public static final int TYPE_MAHJONG_GIRL_GANG_1 = 317;
	public static final int TYPE_MAHJONG_GIRL_GANG_2 = 318;
	public static final int TYPE_MAHJONG_GIRL_GANG_3 = 319;
	public static final int TYPE_MAHJONG_GIRL_GANG_4 = 320;

	public static final int TYPE_MAHJONG_GIRL_CHI_1 = 307;
	public static final int TYPE_MAHJONG_GIRL_CHI_2 = 308;
	public static final int TYPE_MAHJONG_GIRL_CHI_3 = 309;
	public static final int TYPE_MAHJONG_GIRL_CHI_4 = 310;

	public static final int TYPE_MAHJONG_GIRL_PENG_1 = 322;
	public static final int TYPE_MAHJONG_GIRL_PENG_2 = 323;
	public static final int TYPE_MAHJONG_GIRL_PENG_3 = 324;
	public static final int TYPE_MAHJONG_GIRL_PENG_4 = 325;

	public static final int TYPE_MAHJONG_GIRL_TING_1 = 326;
	public static final int TYPE_MAHJONG_GIRL_TING_2 = 327;
	public static final int TYPE_MAHJONG_GIRL_TING_3 = 328;
	public static final int TYPE_MAHJONG_GIRL_TING_4 = 329;

	public static final int TYPE_MAHJONG_GIRL_FANGPAO_1 = 311;
	public static final int TYPE_MAHJONG_GIRL_FANGPAO_2 = 312;
	public static final int TYPE_MAHJONG_GIRL_FANGPAO_3 = 313;

	/** 麻将音效结束 **/

	/** 三张牌音效开始 **/
	public static final int TYPE_THREECARD_B_ADD1 = 400;// 加注
	public static final int TYPE_THREECARD_B_ADD2 = 401;
	public static final int TYPE_THREECARD_B_ADD3 = 402;
	public static final int TYPE_THREECARD_B_ADD4 = 403;
	public static final int TYPE_THREECARD_B_CALL1 = 404;// 跟注
	public static final int TYPE_THREECARD_B_CALL2 = 405;
	public static final int TYPE_THREECARD_B_CALL3 = 406;
	public static final int TYPE_THREECARD_B_CALL4 = 407;
	public static final int TYPE_THREECARD_B_CALL5 = 408;
	public static final int TYPE_THREECARD_B_CALL6 = 409;
	public static final int TYPE_THREECARD_B_CALL7 = 410;
	public static final int TYPE_THREECARD_B_CALL8 = 411;
	public static final int TYPE_THREECARD_B_LOOK1 = 412;// 看牌
	public static final int TYPE_THREECARD_B_LOOK2 = 413;
	public static final int TYPE_THREECARD_B_LOOK3 = 414;
	public static final int TYPE_THREECARD_B_LOOK4 = 415;
	public static final int TYPE_THREECARD_B_LOOK5 = 416;

	public static final int TYPE_THREECARD_B_LOSS1 = 417;// 输了
	public static final int TYPE_THREECARD_B_LOSS2 = 418;
	public static final int TYPE_THREECARD_B_LOSS3 = 419;
	public static final int TYPE_THREECARD_B_LOSS4 = 420;

	public static final int TYPE_THREECARD_B_PK1 = 421;// 开牌

	public static final int TYPE_THREECARD_B_PK2 = 422;
	public static final int TYPE_THREECARD_B_PK3 = 423;
	public static final int TYPE_THREECARD_B_PK4 = 424;
	public static final int TYPE_THREECARD_B_PK5 = 425;
	public static final int TYPE_THREECARD_B_PK6 = 426;

	public static final int TYPE_THREECARD_B_QUIT1 = 427;// 弃牌
	public static final int TYPE_THREECARD_B_QUIT2 = 428;
	public static final int TYPE_THREECARD_B_QUIT3 = 429;
	public static final int TYPE_THREECARD_B_QUIT4 = 430;
	public static final int TYPE_THREECARD_B_QUIT5 = 431;
	public static final int TYPE_THREECARD_B_QUIT6 = 432;
	public static final int TYPE_THREECARD_B_QUIT7 = 433;

	public static final int TYPE_THREECARD_G_ADD1 = 434;// 加注
	public static final int TYPE_THREECARD_G_ADD2 = 435;
	public static final int TYPE_THREECARD_G_ADD3 = 436;
	public static final int TYPE_THREECARD_G_ADD4 = 437;
	public static final int TYPE_THREECARD_G_CALL1 = 438;// 跟注
	public static final int TYPE_THREECARD_G_CALL2 = 439;
	public static final int TYPE_THREECARD_G_CALL3 = 440;
	public static final int TYPE_THREECARD_G_CALL4 = 441;
	public static final int TYPE_THREECARD_G_CALL5 = 442;
	public static final int TYPE_THREECARD_G_CALL6 = 443;
	public static final int TYPE_THREECARD_G_CALL7 = 444;
	public static final int TYPE_THREECARD_G_CALL8 = 445;
	public static final int TYPE_THREECARD_G_CALL9 = 446;
	public static final int TYPE_THREECARD_G_LOOK1 = 447;// 看牌
	public static final int TYPE_THREECARD_G_LOOK2 = 448;
	public static final int TYPE_THREECARD_G_LOOK3 = 449;
	public static final int TYPE_THREECARD_G_LOOK4 = 450;
	public static final int TYPE_THREECARD_G_LOOK5 = 451;
	public static final int TYPE_THREECARD_G_LOOK6 = 452;
	public static final int TYPE_THREECARD_G_LOOK7 = 453;
	public static final int TYPE_THREECARD_G_LOOK8 = 454;

	public static final int TYPE_THREECARD_G_LOSS1 = 455;// 输了
	public static final int TYPE_THREECARD_G_LOSS2 = 456;
	public static final int TYPE_THREECARD_G_LOSS3 = 457;
	public static final int TYPE_THREECARD_G_LOSS4 = 458;

	public static final int TYPE_THREECARD_G_PK1 = 459;// 开牌

	public static final int TYPE_THREECARD_G_PK2 = 460;
	public static final int TYPE_THREECARD_G_PK3 = 461;
	public static final int TYPE_THREECARD_G_PK4 = 462;
	public static final int TYPE_THREECARD_G_PK5 = 463;
	public static final int TYPE_THREECARD_G_PK6 = 464;

	public static final int TYPE_THREECARD_G_QUIT1 = 465;// 弃牌
	public static final int TYPE_THREECARD_G_QUIT2 = 466;
	public static final int TYPE_THREECARD_G_QUIT3 = 467;
	public static final int TYPE_THREECARD_G_QUIT4 = 468;
	public static final int TYPE_THREECARD_G_QUIT5 = 469;
	public static final int TYPE_THREECARD_G_QUIT6 = 470;
	public static final int TYPE_THREECARD_G_QUIT7 = 471;

	public static final int TYPE_THREECARD_ALERT = 472;
	public static final int TYPE_THREECARD_BET = 473;
	public static final int TYPE_THREECARD_DAGUODI = 474;
	public static final int TYPE_THREECARD_DEAL = 475;
	public static final int TYPE_THREECARD_XIQIAN = 476;
	public static final int TYPE_THREECARD_YAMAN = 477;

	/** 三张牌音效结束 **/
	public static final int TYPE_BG = 0;
	public static final int TYPE_BG_PROMOTE = 1;
	public static final int TYPE_BG_MULTI_INC = 2;
	public static final int TYPE_BG_LOBBY = 3;

	/**
	 * The background type currently looping; m_nLastBgType is the latest background request even
	 * if it was not played, which onConfigChanged replays.
	 */
	private int m_nCurBgType;
	private int m_nLastBgType;

	/**
	 * Splits codes into spoken voices and plain effects for the current game, so startSound can
	 * gate them by the voice or the effect setting. Because && binds tighter than ||, the second
	 * branch matches LordHL outside a collection, or a collection whose active game id is 1019.
	 * isLord is tested first, so the later branches are skipped whenever it holds. For example, in
	 * lord 114 returns true and 125 returns false. In ThreeCard 472 is a voice but 473 is not. No
	 * branch covers poker or mahjong, so there every code counts as an effect.
	 */
	private boolean isVoice(int a_nType) {
		if (Logger.DEBUG)
			Logger.debug(TAG, "isVoice IN, a_nType=" + a_nType);
		if (JJUtil.isLord()) {
			if ((a_nType >= 100 && a_nType <= 118)
					|| (a_nType >= 130 && a_nType <= 160)) {
				return true;
			}
		} else if (JJUtil.isLordHL() && !JJUtil.isLordCollection()
				|| (JJUtil.isLordCollection() && MainController.getInstance()
						.getActiveGameId() == 1019)) {
			if ((a_nType >= 104 && a_nType <= 118)
					|| (a_nType >= 130 && a_nType <= 158)
					|| (a_nType >= 400 && a_nType <= 407)) {
				return true;
			}
		} else if (JJUtil.isPKLord() && !JJUtil.isLordCollection()
				|| (JJUtil.isLordCollection() && MainController.getInstance()
						.getActiveGameId() == 1035)) {
			if ((a_nType >= 104 && a_nType <= 118)
					|| (a_nType >= 130 && a_nType <= 158)
					|| (a_nType >= 400 && a_nType <= 407)) {
				return true;
			}
		} else if (JJUtil.isTKThreeCard()) {
			if (a_nType >= 400 && a_nType <= 472)
				return true;
		}
		return false;
	}

	/**
	 * Must list as many entries as the lord resource array holds, in the same order; a shorter
	 * table makes loadPool throw ArrayIndexOutOfBoundsException on the loader thread.
	 */
	private int[] LORD_KEYS = { TYPE_LORD_VOICE_0_SCORE,
			TYPE_LORD_VOICE_1_SCORE, TYPE_LORD_VOICE_2_SCORE,
			TYPE_LORD_VOICE_3_SCORE, TYPE_LORD_VOICE_PASS_1,
			TYPE_LORD_VOICE_PASS_2, TYPE_LORD_VOICE_PASS_3,
			TYPE_LORD_VOICE_DISCARD_1, TYPE_LORD_VOICE_DISCARD_2,
			TYPE_LORD_VOICE_DISCARD_3, TYPE_LORD_VOICE_PLANE_1,
			TYPE_LORD_VOICE_PLANE_2, TYPE_LORD_VOICE_ROCKET,
			TYPE_LORD_VOICE_BOMB_1, TYPE_LORD_VOICE_BOMB_2,
			TYPE_LORD_VOICE_THREE_WITH_ONE, TYPE_LORD_VOICE_STRAIGHT,
			TYPE_LORD_VOICE_CHAINPAIRS,
			TYPE_LORD_SOUND_SHUFF_CARD,

			TYPE_LORD_SOUND_DISCARD, TYPE_LORD_SOUND_TIME,
			TYPE_LORD_SOUND_PLANE, TYPE_LORD_SOUND_ROCKET,
			TYPE_LORD_SOUND_BOMB, TYPE_LORD_SOUND_TRUST, TYPE_LORD_LOSE,
			TYPE_LORD_WIN,

			TYPE_LORD_VOICE_1CARD_2, TYPE_LORD_VOICE_1CARD_3,
			TYPE_LORD_VOICE_1CARD_4, TYPE_LORD_VOICE_1CARD_5,
			TYPE_LORD_VOICE_1CARD_6, TYPE_LORD_VOICE_1CARD_7,
			TYPE_LORD_VOICE_1CARD_8, TYPE_LORD_VOICE_1CARD_9,
			TYPE_LORD_VOICE_1CARD_10, TYPE_LORD_VOICE_1CARD_J,
			TYPE_LORD_VOICE_1CARD_Q, TYPE_LORD_VOICE_1CARD_K,
			TYPE_LORD_VOICE_1CARD_A, TYPE_LORD_VOICE_1CARD_LITTLE_JOKER,
			TYPE_LORD_VOICE_1CARD_BIG_JOKER,
			TYPE_LORD_VOICE_2CARD_2, TYPE_LORD_VOICE_2CARD_3,
			TYPE_LORD_VOICE_2CARD_4, TYPE_LORD_VOICE_2CARD_5,
			TYPE_LORD_VOICE_2CARD_6, TYPE_LORD_VOICE_2CARD_7,
			TYPE_LORD_VOICE_2CARD_8, TYPE_LORD_VOICE_2CARD_9,
			TYPE_LORD_VOICE_2CARD_10, TYPE_LORD_VOICE_2CARD_J,
			TYPE_LORD_VOICE_2CARD_Q, TYPE_LORD_VOICE_2CARD_K,
			TYPE_LORD_VOICE_2CARD_A, TYPE_LORD_VOICE_THREE_WITH_TWO,
			TYPE_LORD_VOICE_REMAIN_1,
			TYPE_LORD_VOICE_REMAIN_2, };
	/**
	 * Used alongside LORD_KEYS for the lord collection, and paired with the extension resource
	 * array.
	 */
	private int[] LORD_EXT_KEYS = {
			TYPE_LORDHL_CALL_LORD, TYPE_LORDHL_NO_CALL,
			TYPE_LORDHL_ROB_LORD, TYPE_LORDHL_NO_ROB,
			TYPE_LORDHL_I_AM_LORD, TYPE_LORDHL_SHOW_CARDS,
			TYPE_LORDHL_DOUBLE, TYPE_LORDHL_NO_DOUBLE,
			TYPE_LORDHL_SOUND_CHAIN_PAIRS, TYPE_LORDHL_SOUND_STRAIGHT,
			TYPE_LORDHL_SOUND_TOP_STRAIGHT, TYPE_LORDHL_SOUND_SHOW_CARDS,
			TYPE_LORDHL_SOUND_SPRING, TYPE_LORDHL_ABORT,
			TYPE_LORDHL_KEY_CLICK, TYPE_LORDHL_SOUND_SHUFF_CARD, };

	/**
	 * LordHL keeps the score voices out of its main table and moves the two-card voices and the HL
	 * actions into LORDHL_EXT_KEYS.
	 */
	private int[] LORDHL_KEYS = { TYPE_LORD_VOICE_PASS_1,
			TYPE_LORD_VOICE_PASS_2, TYPE_LORD_VOICE_PASS_3,
			TYPE_LORD_VOICE_DISCARD_1, TYPE_LORD_VOICE_DISCARD_2,
			TYPE_LORD_VOICE_DISCARD_3, TYPE_LORD_VOICE_PLANE_1,
			TYPE_LORD_VOICE_PLANE_2, TYPE_LORD_VOICE_ROCKET,
			TYPE_LORD_VOICE_BOMB_1, TYPE_LORD_VOICE_BOMB_2,
			TYPE_LORD_VOICE_THREE_WITH_ONE, TYPE_LORD_VOICE_STRAIGHT,
			TYPE_LORD_VOICE_CHAINPAIRS,
			TYPE_LORD_SOUND_SHUFF_CARD,

			TYPE_LORD_SOUND_DISCARD, TYPE_LORD_SOUND_TIME,
			TYPE_LORD_SOUND_PLANE, TYPE_LORD_SOUND_ROCKET,
			TYPE_LORD_SOUND_BOMB, TYPE_LORD_SOUND_TRUST, TYPE_LORD_LOSE,
			TYPE_LORD_WIN,

			TYPE_LORD_VOICE_1CARD_2, TYPE_LORD_VOICE_1CARD_3,
			TYPE_LORD_VOICE_1CARD_4, TYPE_LORD_VOICE_1CARD_5,
			TYPE_LORD_VOICE_1CARD_6, TYPE_LORD_VOICE_1CARD_7,
			TYPE_LORD_VOICE_1CARD_8, TYPE_LORD_VOICE_1CARD_9,
			TYPE_LORD_VOICE_1CARD_10, TYPE_LORD_VOICE_1CARD_J,
			TYPE_LORD_VOICE_1CARD_Q, TYPE_LORD_VOICE_1CARD_K,
			TYPE_LORD_VOICE_1CARD_A, TYPE_LORD_VOICE_1CARD_LITTLE_JOKER,
			TYPE_LORD_VOICE_1CARD_BIG_JOKER, };
	private int[] LORDHL_EXT_KEYS = { TYPE_LORD_VOICE_2CARD_2,
			TYPE_LORD_VOICE_2CARD_3, TYPE_LORD_VOICE_2CARD_4,
			TYPE_LORD_VOICE_2CARD_5, TYPE_LORD_VOICE_2CARD_6,
			TYPE_LORD_VOICE_2CARD_7, TYPE_LORD_VOICE_2CARD_8,
			TYPE_LORD_VOICE_2CARD_9, TYPE_LORD_VOICE_2CARD_10,
			TYPE_LORD_VOICE_2CARD_J, TYPE_LORD_VOICE_2CARD_Q,
			TYPE_LORD_VOICE_2CARD_K, TYPE_LORD_VOICE_2CARD_A,
			TYPE_LORD_VOICE_THREE_WITH_TWO, TYPE_LORDHL_CALL_LORD,
			TYPE_LORDHL_NO_CALL, TYPE_LORDHL_ROB_LORD, TYPE_LORDHL_NO_ROB,
			TYPE_LORDHL_I_AM_LORD, TYPE_LORDHL_SHOW_CARDS,
			TYPE_LORDHL_DOUBLE, TYPE_LORDHL_NO_DOUBLE,
			TYPE_LORDHL_SOUND_CHAIN_PAIRS, TYPE_LORDHL_SOUND_STRAIGHT,
			TYPE_LORDHL_SOUND_TOP_STRAIGHT, TYPE_LORDHL_SOUND_SHOW_CARDS,
			TYPE_LORDHL_SOUND_SPRING, TYPE_LORDHL_ABORT,
			TYPE_LORDHL_VOICE_REMAIN_1, TYPE_LORDHL_VOICE_REMAIN_2,
			TYPE_LORDHL_KEY_CLICK, };
	private int[] POKER_KEYS = { TYPE_POKER_ALLIN_VOICE, TYPE_POKER_BET,
			TYPE_POKER_CALL_VOICE, TYPE_POKER_CHECK_VOICE, TYPE_POKER_FOLD,
			TYPE_POKER_RAISE_VOICE, TYPE_POKER_WIN, TYPE_POKER_TIME_ALERT,
			TYPE_POKER_MY_TURN, TYPE_POKER_DEAL, TYPE_POKER_CHECK,
			TYPE_POKER_SIT_DOWN, TYPE_POKER_FLOP_VOICE, TYPE_POKER_TURN_VOICE,
			TYPE_POKER_RIVER_VOICE, TYPE_POKER_DEALER, TYPE_POKER_SEEKBAR_MOVE,
			TYPE_POKER_FOLD_VOICE, TYPE_POKER_SNAPSHOT, };
	private int[] MAHJONG_KEYS = { TYPE_MAHJONG_WIN, TYPE_MAHJONG_CHANGE_FLOWER,
			TYPE_MAHJONG_DICARD, TYPE_MAHJONG_COUNTDOWN, TYPE_MAHJONG_SPECIAL,
			TYPE_MAHJONG_OPEN_DOOR, TYPE_MAHJONG_SELECT,
			TYPE_MAHJONG_GIRL_CHI_1, TYPE_MAHJONG_GIRL_CHI_2,
			TYPE_MAHJONG_GIRL_CHI_3, TYPE_MAHJONG_GIRL_CHI_4,
			TYPE_MAHJONG_GIRL_FANGPAO_1, TYPE_MAHJONG_GIRL_FANGPAO_2,
			TYPE_MAHJONG_GIRL_FANGPAO_3, TYPE_MAHJONG_GIRL_HU_1,
			TYPE_MAHJONG_GIRL_HU_2, TYPE_MAHJONG_GIRL_HU_3,
			TYPE_MAHJONG_GIRL_GANG_1, TYPE_MAHJONG_GIRL_GANG_2,
			TYPE_MAHJONG_GIRL_GANG_3, TYPE_MAHJONG_GIRL_GANG_4,
			TYPE_MAHJONG_GIRL_PENG_1, TYPE_MAHJONG_GIRL_PENG_2,
			TYPE_MAHJONG_GIRL_PENG_3, TYPE_MAHJONG_GIRL_PENG_4,

			TYPE_MAHJONG_GIRL_TING_1, TYPE_MAHJONG_GIRL_TING_2,
			TYPE_MAHJONG_GIRL_TING_3, TYPE_MAHJONG_GIRL_TING_4,

			TYPE_MAHJONG_GIRL_ZIMO_1, TYPE_MAHJONG_GIRL_ZIMO_2,
			TYPE_MAHJONG_GIRL_ZIMO_3, TYPE_MAHJONG_GIRL_ZIMO_4,

			TYPE_MAHJONG_DICE, TYPE_MAHJONG_DOUBLE,

			TYPE_MAHJONG_1_BING, TYPE_MAHJONG_2_BING, TYPE_MAHJONG_3_BING,
			TYPE_MAHJONG_4_BING, TYPE_MAHJONG_5_BING, TYPE_MAHJONG_6_BING,
			TYPE_MAHJONG_7_BING, TYPE_MAHJONG_8_BING, TYPE_MAHJONG_9_BING,

			TYPE_MAHJONG_1_TIAO, TYPE_MAHJONG_2_TIAO, TYPE_MAHJONG_3_TIAO,
			TYPE_MAHJONG_4_TIAO, TYPE_MAHJONG_5_TIAO, TYPE_MAHJONG_6_TIAO,
			TYPE_MAHJONG_7_TIAO, TYPE_MAHJONG_8_TIAO, TYPE_MAHJONG_9_TIAO,

			TYPE_MAHJONG_1_WAN, TYPE_MAHJONG_2_WAN, TYPE_MAHJONG_3_WAN,
			TYPE_MAHJONG_4_WAN, TYPE_MAHJONG_5_WAN, TYPE_MAHJONG_6_WAN,
			TYPE_MAHJONG_7_WAN, TYPE_MAHJONG_8_WAN, TYPE_MAHJONG_9_WAN,

			TYPE_MAHJONG_DONG_FENG, TYPE_MAHJONG_NAN_FENG,
			TYPE_MAHJONG_XI_FENG, TYPE_MAHJONG_BEI_FENG,
			TYPE_MAHJONG_HONG_ZHONG, TYPE_MAHJONG_FA_CAI, TYPE_MAHJONG_BAI_BAN

	};
	private int[] TKTHREECARD_KEYS = { TYPE_THREECARD_B_ADD1,
			TYPE_THREECARD_B_ADD2, TYPE_THREECARD_B_ADD3,
			TYPE_THREECARD_B_ADD4, TYPE_THREECARD_B_CALL1,
			TYPE_THREECARD_B_CALL2, TYPE_THREECARD_B_CALL3,
			TYPE_THREECARD_B_CALL4, TYPE_THREECARD_B_CALL5,
			TYPE_THREECARD_B_CALL6, TYPE_THREECARD_B_CALL7,
			TYPE_THREECARD_B_CALL8, TYPE_THREECARD_B_LOOK1,
			TYPE_THREECARD_B_LOOK2, TYPE_THREECARD_B_LOOK3,
			TYPE_THREECARD_B_LOOK4, TYPE_THREECARD_B_LOOK5,
			TYPE_THREECARD_B_LOSS1, TYPE_THREECARD_B_LOSS2,
			TYPE_THREECARD_B_LOSS3, TYPE_THREECARD_B_LOSS4,
			TYPE_THREECARD_B_PK1, TYPE_THREECARD_B_PK2,
			TYPE_THREECARD_B_PK3, TYPE_THREECARD_B_PK4, TYPE_THREECARD_B_PK5,
			TYPE_THREECARD_B_PK6, TYPE_THREECARD_B_QUIT1,
			TYPE_THREECARD_B_QUIT2, TYPE_THREECARD_B_QUIT3,
			TYPE_THREECARD_B_QUIT4, TYPE_THREECARD_B_QUIT5,
			TYPE_THREECARD_B_QUIT6, TYPE_THREECARD_B_QUIT7,

			TYPE_THREECARD_G_ADD1, TYPE_THREECARD_G_ADD2,
			TYPE_THREECARD_G_ADD3, TYPE_THREECARD_G_ADD4,
			TYPE_THREECARD_G_CALL1, TYPE_THREECARD_G_CALL2,
			TYPE_THREECARD_G_CALL3, TYPE_THREECARD_G_CALL4,
			TYPE_THREECARD_G_CALL5, TYPE_THREECARD_G_CALL6,
			TYPE_THREECARD_G_CALL7, TYPE_THREECARD_G_CALL8,
			TYPE_THREECARD_G_CALL9, TYPE_THREECARD_G_LOOK1,
			TYPE_THREECARD_G_LOOK2, TYPE_THREECARD_G_LOOK3,
			TYPE_THREECARD_G_LOOK4, TYPE_THREECARD_G_LOOK5,
			TYPE_THREECARD_G_LOOK6, TYPE_THREECARD_G_LOOK7,
			TYPE_THREECARD_G_LOOK8, TYPE_THREECARD_G_LOSS1,
			TYPE_THREECARD_G_LOSS2, TYPE_THREECARD_G_LOSS3,
			TYPE_THREECARD_G_LOSS4, TYPE_THREECARD_G_PK1,
			TYPE_THREECARD_G_PK2, TYPE_THREECARD_G_PK3, TYPE_THREECARD_G_PK4,
			TYPE_THREECARD_G_PK5, TYPE_THREECARD_G_PK6, TYPE_THREECARD_G_QUIT1,
			TYPE_THREECARD_G_QUIT2, TYPE_THREECARD_G_QUIT3,
			TYPE_THREECARD_G_QUIT4, TYPE_THREECARD_G_QUIT5,
			TYPE_THREECARD_G_QUIT6, TYPE_THREECARD_G_QUIT7,

			TYPE_THREECARD_ALERT, TYPE_THREECARD_BET,
			TYPE_THREECARD_DAGUODI, TYPE_THREECARD_DEAL,
			TYPE_THREECARD_XIQIAN, TYPE_THREECARD_YAMAN };

	/**
	 * Removes the config listener that the constructor attached.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		MainController.getInstance().getConfigManage()
				.dettachConfigChangeListener(this);
	}

	/**
	 * True only for the four background codes 0 to 3.
	 */
	private boolean isBgType(int type) {
		return TYPE_BG == type || TYPE_BG_PROMOTE == type
				|| TYPE_BG_MULTI_INC == type || TYPE_BG_LOBBY == type;
	}

	/** 加载过程中被要求释放的标识 **/
	private boolean isover = false;

	/**
	 * Selects key tables from the game flags, checked in this order. In the lobby, an active game
	 * id of 1001 also takes LORD_KEYS. An unmatched game sets keys to null, and loadPool then
	 * skips the main pool.
	 */
	public void init() {
		Logger.debug(TAG, "init IN, m_bInitOver=" + m_bInitOver + "gameid="
				+ JJUtil.getGameID());
		if (JJUtil.isLord()
				&& !JJUtil.isLordCollection()
				|| (JJUtil.isLobby() && JJServiceInterface.getInstance()
						.askGetActiveGameId() == 1001)) {

			keys = LORD_KEYS;
		} else if (JJUtil.isLordCollection()) {

			keys = LORD_KEYS;
			keyext = LORD_EXT_KEYS;
		} else if (JJUtil.isPKLord()) {
			keys = LORDHL_KEYS;
			keyext = LORDHL_EXT_KEYS;
		} else if (JJUtil.isLordHL()) {
			keys = LORDHL_KEYS;
			keyext = LORDHL_EXT_KEYS;
		}

		else if (JJUtil.isPoker()) {
			keys = POKER_KEYS;

		} else if (JJUtil.isTKThreeCard()) {
			keys = TKTHREECARD_KEYS;
		} else if (JJUtil.isFourMahjong() || JJUtil.isTwoMahjong()) {
			keys = MAHJONG_KEYS;
		} else
			keys = null;

		// Testing and setting m_bLoaderStarted under the lock stops two concurrent init calls from
		// each starting a loader. A load that has already run stays put until releasePool clears
		// m_bInitStart.
		synchronized (this) {
			if (!m_bInitStart && !m_bLoaderStarted) {
				m_bLoaderStarted = true;
				SoundPoolLoader loader = new SoundPoolLoader(this);
				Thread thread = new Thread(loader);
				thread.start();
			}
		}
	}

	/**
	 * Each call builds a new 16-stream music-stream pool and loads the single button clip at
	 * priority 1.
	 */
	public void loadButtonPool(Context context) {
		m_buttonPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		if (m_buttonPool != null) {
			m_nBtnSoundId = m_buttonPool.load(context,
					JJUtil.getBtnSoundResId(), 1);
		}
	}

	/**
	 * Runs on the loader thread. The guard makes repeat calls do nothing until releasePool resets
	 * the flags.
	 */
	public void loadPool(Context context) {

		if (!m_bInitOver && !m_bInitStart) {
			m_bInitStart = true;
			m_Pool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);

			if (m_Pool != null && keys != null
					&& JJUtil.getSoundResId() != null) {

				int[] data = JJUtil.getSoundResId();
				Logger.debug(TAG, "  data len=" + data.length);
				for (int i = 0; i < data.length; i++) {
					if (isover) {
						// releasePool frees resources only when m_bInitOver is true, so the flag
						// is set first; otherwise the call would only raise isover again and
						// nothing would be freed.
						m_bInitOver = true;
						this.releasePool();

						return;
					}
					Logger.debug(TAG, "\r\nload  i=" + i);
					int nId = m_Pool.load(context, data[i], 1);
					// Pairs resource i with keys[i]; this is what makes the key table order
					// matter.
					m_mapPool.put(keys[i], nId);
				}
			}
			// The extension pool is created even when keyext is null, so releasePool always has it
			// to release.
			m_extPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
			if (m_extPool != null && keyext != null
					&& JJUtil.getSoundextResId() != null) {

				int[] data = JJUtil.getSoundextResId();
				Logger.debug(TAG, "  ext data len=" + data.length);
				for (int i = 0; i < data.length; i++) {
					if (isover) {
						m_bInitOver = true;
						this.releasePool();

						return;
					}

					Logger.debug(TAG, "\r\nload ext  i=" + i);
					int nId = m_extPool.load(context, data[i], 1);
					m_mapExtPool.put(keyext[i], nId);
				}
			}

			m_bInitOver = true;
		}
		// Catches a releasePool call that arrived after the last isover check but before
		// m_bInitOver was set; that call only raised isover, so the pools are freed here.
		if (isover)
			this.releasePool();
	}

	/**
	 * Checks the gates in order: locked screen, loading not finished (except for background and
	 * button codes), app in background, master sound off. Any of them returns without playing.
	 */
	public void startSound(int a_nType) {
		if (Logger.DEBUG)
			Logger.debug(TAG, "startSound IN, Type=" + a_nType + ", m_bInitOver="
					+ m_bInitOver);

		KeyguardManager km = (KeyguardManager) MainController.getInstance()
				.getContext().getSystemService(Context.KEYGUARD_SERVICE);
		if (km.inKeyguardRestrictedInputMode()) {
			return;
		}

		if (!isBgType(a_nType) && TYPE_COMMON_BUTTON_SOUND != a_nType
				&& !m_bInitOver) {
			Logger.error(TAG, "startSound OUT, Not init OVER!!!");
			return;
		}
		if (MainController.getBackground()) {
			Logger.error(TAG, "startSound OUT, Background.");
			return;
		}
		if (!MainController.getInstance().getConfigManage().getSound()) {
			Logger.error(TAG, "startSound OUT, SOUND disable.");
			return;
		}

		if (isBgType(a_nType)) {
			// Recorded before the background-music check so a later BGVolume change can replay
			// this type once music is allowed.
			m_nLastBgType = a_nType;

			int nVolume = MainController.getInstance().getConfigManage()
					.getSoundVolume();
			if (MainController.getInstance().getConfigManage().getBgSound()
					&& nVolume > 0) {
				try {
					// A request for the type already looping returns without a restart; a
					// different type releases the old player first. isPlaying can throw on a
					// player in a bad state, and then nothing is played.
					if (m_play != null && m_play.isPlaying()) {
						if (m_nCurBgType == a_nType) {
							return;
						}
						stopBackGroundSound();
					}
				} catch (Exception e) {
					Logger.error(TAG, "Check isPlaying ERROR!!!");
					e.printStackTrace();
					return;
				}

				// A resource id of 0 means this type has no music, and the current player is left
				// as it is.
				int nBgSoundResId = JJUtil.getBgSoundResId(a_nType);
				if (0 != nBgSoundResId) {
					// m_play may still be non-null after onConfigChanged stopped it, so it is
					// released here before being replaced.
					stopBackGroundSound();
					// MediaPlayer.create returns null on failure, and then m_nCurBgType keeps its
					// old value.
					m_play = MediaPlayer.create(MainController.getInstance()
							.getContext(), nBgSoundResId);
					if (m_play != null) {
						m_play.setLooping(true);
						m_play.start();
						m_nCurBgType = a_nType;
					}
				}
			} else {
				// Background music is off or the volume is 0, so any player is released.
				Logger.error(TAG, "startSound OUT, getBgSound Not allow. volume="
						+ nVolume);
				stopBackGroundSound();
			}
		} else if (TYPE_COMMON_BUTTON_SOUND == a_nType) {
			int nVolume = MainController.getInstance().getConfigManage()
					.getSoundVolume();

			if ((0 != m_nBtnSoundId)
					&& (MainController.getInstance().getConfigManage()
							.getSoundEffects())) {
				// Arguments after the volumes are priority 1, no loop, normal rate.
				m_buttonPool.play(m_nBtnSoundId, nVolume, nVolume, 1, 0, 1);
			}

		} else {
			// 获取音效资源的id
			if (m_Pool == null || m_mapPool == null
					|| (!m_mapPool.containsKey(a_nType) && !m_mapExtPool
							.containsKey(a_nType))) {

				// Codes found in neither map are ignored silently.
				return;
			}
			// Continues if sound effects are on, or if one of the four voiced games is active and
			// voice effects are on; the play calls below check each setting again.
			if (MainController.getInstance().getConfigManage()
					.getSoundEffects()
					|| ((JJUtil.isLord() || JJUtil.isLordHL()
							|| JJUtil.isPKLord() || JJUtil.isTKThreeCard()) && MainController
							.getInstance().getConfigManage().getVoiceEffects())) {

				// 0 means nothing to play on that channel.
				int voiceid = 0;
				int nId = 0;
				if (!isVoice(a_nType)) {
					switch (a_nType) {
					case SoundManager.TYPE_POKER_ALLIN_VOICE:
					case SoundManager.TYPE_POKER_CALL_VOICE:
					// Poker voices pair a spoken clip with an effect. For example, 202 takes its
					// own sample as the voice and the sample for 201 as the effect, or 0 when 201
					// is not loaded.
					case SoundManager.TYPE_POKER_RAISE_VOICE:
						// 先加入语音id
						voiceid = (Integer) m_mapPool.get(a_nType);
						// 再加入音效id
						nId = m_mapPool.containsKey(TYPE_POKER_BET) ? ((Integer) m_mapPool
								.get(TYPE_POKER_BET)).intValue()
								: 0;
						break;
					case SoundManager.TYPE_POKER_CHECK_VOICE:
						// 先加入语音id
						voiceid = (Integer) m_mapPool.get(a_nType);
						// 再加入音效id

						nId = m_mapPool.containsKey(TYPE_POKER_CHECK) ? ((Integer) m_mapPool
								.get(TYPE_POKER_CHECK)).intValue()
								: 0;
						break;
					default:
						// A plain effect is taken from the main map first and the extension map
						// second. The earlier containsKey check makes sure one of them has it.
						if (m_mapPool.containsKey(a_nType)) {
							nId = ((Integer) m_mapPool.get(a_nType))
									.intValue();
							break;
						}
						if (m_mapExtPool != null) {
							nId = ((Integer) m_mapExtPool.get(a_nType))
									.intValue();
							break;
						}
					}

				} else if (m_mapPool.containsKey(a_nType)) {

					// A voice code gets no effect partner, so nId stays 0.
					voiceid = ((Integer) m_mapPool.get(a_nType)).intValue();

				} else if (m_mapExtPool != null) {

					voiceid = ((Integer) m_mapExtPool.get(a_nType)).intValue();
				}

				if (Logger.DEBUG)
					Logger.debug(TAG, "startSound IN, voiceId=" + voiceid
							+ ", nId=" + nId + ", VoiceEffects="
							+ MainController.getInstance().getConfigManage()
									.getVoiceEffects() + ", SoundEffects="
							+ MainController.getInstance().getConfigManage()
									.getSoundEffects());

				int nVolume = MainController.getInstance().getConfigManage()
						.getSoundVolume();
				if (voiceid != 0
						&& MainController.getInstance().getConfigManage()
								.getVoiceEffects()) {

					// The pool is chosen by whether the requested type is in the main map, so a
					// poker pair plays both its voice and its bet effect from m_Pool.
					if (m_mapPool.containsKey(a_nType)) {
						m_Pool.play(voiceid, nVolume, nVolume, 1, 0, 1);
					} else if (m_extPool != null) {
						m_extPool.play(voiceid, nVolume, nVolume, 1, 0, 1);
					}

				}

				// For example, in lord code 125 goes to nId and plays only with sound effects on,
				// while 114 goes to voiceid and plays only with voice effects on.
				if (nId != 0
						&& MainController.getInstance().getConfigManage()
								.getSoundEffects()) {

					if (m_mapPool.containsKey(a_nType)) {
						m_Pool.play(nId, nVolume, nVolume, 1, 0, 1);

					} else if (m_extPool != null) {
						m_extPool.play(nId, nVolume, nVolume, 1, 0, 1);
					}

				}
			}
		}
	}

	/**
	 * Releases and forgets the player; m_nCurBgType is left unchanged.
	 */
	public void stopBackGroundSound() {
		if (m_play != null) {
			m_play.release();
			m_play = null;
		}
	}

	@Override
	public void onConfigChanged(String key) {
		// Only three setting keys are handled, matched by literal string; any other key does
		// nothing.
		if (key == null) {
			return;
		} else if (key.equals("BGVolume")) {
			// Replays the last background only while the view stack holds 100. A volume of 0
			// releases the player through startSound, and raising it again creates a new one.
			if (MainController.getInstance().getViewStack()
					.contains(100)) {
				startSound(m_nLastBgType);
			}
		} else if (key.equals("BgSound")) {
			if (!MainController.getInstance().getConfigManage().getBgSound()
					&& m_play != null) {
				// stop keeps m_play non-null. The next background request releases it before
				// creating a new player.
				m_play.stop();
			}
		} else if (key.equals("soudn")) {
			// The master sound key stops the player but keeps it, like the BgSound case.
			if (!MainController.getInstance().getConfigManage().getSound()
					&& m_play != null) {
				m_play.stop();
			}
		}
	}

	/**
	 * Has two modes: free everything now, or flag a running load to free itself. If no load has
	 * started, the call does nothing.
	 */
	public void releasePool() {
		if (m_bInitOver) {
			if (m_Pool != null) {
				m_Pool.release();
			}
			if (m_extPool != null)
				m_extPool.release();
			// for button
			if (m_buttonPool != null) {
				m_buttonPool.release();
			}

			m_mapPool.clear();
			m_mapExtPool.clear();
			// Clearing these flags lets the next init start a fresh loader and reload all pools.
			m_bInitStart = false;
			m_bInitOver = false;
			isover = false;
		} else if (m_bInitStart || m_bLoaderStarted)
			isover = true;
	}

	/**
	 * 播放按钮音效
	 */
	public void playButtonSound() {
		// Goes through the full startSound gates, including the lock screen and background checks.
		this.startSound(TYPE_COMMON_BUTTON_SOUND);
	}


	/**
	 * Loads the button pool and the game pools off the main thread (started by init).
	 */
	private static class SoundPoolLoader implements Runnable {
		/**
		 * The manager whose pools and flags this loader fills.
		 */
		private final SoundManager m_Manager;

		SoundPoolLoader(SoundManager manager) {
			m_Manager = manager;
		}

		/**
		 * The button pool is loaded first so clicks can play before the game pools are ready. The
		 * finally block clears m_bLoaderStarted even when loading throws, so a later init can
		 * start a new loader.
		 */
		public void run() {
			Context context = MainController.getInstance().getContext();
			try {
				m_Manager.loadButtonPool(context);
				m_Manager.loadPool(context);
			} finally {
				m_Manager.m_bLoaderStarted = false;
			}
		}
	}
}
