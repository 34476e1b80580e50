/*
 * Gives each screen or view state of the app a fixed integer identifier, from IDENTIFIER_NONE at
 * -1 up to the offline screens in the 300s. Values are neither in declaration order nor
 * contiguous, so a new identifier has to be checked against every existing number instead of
 * taking the next one in sequence. As compile-time constants they are copied into each class that
 * reads them, and those classes must be recompiled when a value changes.
 */
package cn.jj.mobile.common.def;

public class ViewDefine
{
	/**
	 * Negative, so it can never equal a real screen; every other identifier here is zero or above.
	 */
	public static final int IDENTIFIER_NONE = -1;
	public static final int IDENTIFIER_WELCOME = 0;
	public static final int IDENTIFIER_LOGIN_INPUT = 1;
	public static final int IDENTIFIER_LOBBY = 3;
	public static final int IDENTIFIER_NEW_GUIDE = 5;
	public static final int IDENTIFIER_YUNSTORAGE_GUIDE = 6;
	/**
	 * Game screens start at 100; the game-state identifiers further down fill 101 to 112 right
	 * after it.
	 */
	public static final int IDENTIFIER_GAME = 100;

	public static final int IDENTIFIER_MODIFY_NICKNAME = 14;
	public static final int IDENTIFIER_PERSONAL_CENTER = 10;
	public static final int IDENTIFIER_SETTING = 11;
	public static final int IDENTIFIER_REGISTER_SELECT = 33;
	public static final int IDENTIFIER_TITLE_DETAIL = 37;
	public static final int IDENTIFIER_TOPIC = 44;

	// 登录相关界面
	public static final int IDENTIFIER_NORMAL_REGISTER = 34; // 普通注册
	public static final int IDENTIFIER_MOBILE_REGISTER = 35; // 手机注册
	public static final int IDENTIFIER_GET_BACK_PASSWORD = 49;
	public static final int IDENTIFIER_GET_CARD = 48;

	/**
	 * Declared out of numeric order, with 57 before 51, so a constant's position in the file says
	 * nothing about its value.
	 */
	public static final int IDENTIFIER_JJ_WELCOM = 57;
	public static final int IDENTIFIER_JJ_LOGIN = 51;
	public static final int IDENTIFIER_SWITCH_ACCOUNT = 58;

	public static final int IDENTIFIER_BIND_MOBILE = 50;

	// 商店相关
	public static final int IDENTIFIER_CHARGE = 16;
	public static final int IDENTIFIER_INVENTORY = 17;
	public static final int IDENTIFIER_WARECOMPOSE = 18;
	public static final int IDENTIFIER_CHARGE_CONTACT_US = 67;
	public static final int IDENTIFIER_CHARGE_UMPAY = 61;
	
	public static final int IDENTIFIER_CHARGE_ALIPAY = 19;
	public static final int IDENTIFIER_CHARGE_WOVAC = 47;
	public static final int IDENTIFIER_CHARGE_CMCC_DIANSHU = 53;
	public static final int IDENTIFIER_CHARGE_TELECOM = 62;
	public static final int IDENTIFIER_CHARGE_CMCC = 68;
	public static final int IDENTIFIER_CHARGE_HUAFUBAO = 60;
	
	/**
	 * These four carrier screens take 63 to 66, but their declaration order does not follow the
	 * numbers.
	 */
	public static final int IDENTIFIER_CHARGE_SZF_CMCC = 65; 
	public static final int IDENTIFIER_CHARGE_SZF_LIST_CMCC = 63; 
	public static final int IDENTIFIER_CHARGE_SZF_LIST_UNICOM = 64; 
	public static final int IDENTIFIER_CHARGE_SZF_UNICOM = 66; 

	// 帮助
	public static final int IDENTIFIER_HELP = 20;
	public static final int IDENTIFIER_HELP_1 = 21;
	public static final int IDENTIFIER_HELP_2 = 22;
	public static final int IDENTIFIER_HELP_3 = 23;
	public static final int IDENTIFIER_PCENTER_HELP = 59;

	// 关于
	public static final int IDENTIFIER_ABOUT = 24;
	public static final int IDENTIFIER_EXITAPP_NORMAL = 56;

	// 活动兑奖
	public static final int IDENTIFIER_EXCHANGE_PRIZE = 25;

	// 兑奖及兑奖历史记录
	public static final int IDENTIFIER_EXCHANGE_PRIZE_DETAIL = 26;
	
	// 兑奖实物领取规则介绍
	public static final int IDENTIFIER_EXCHANGE_PRIZE_REAL_OBJECT_RULER = 27;
	
	/**
	 * Sits among the prize screens but numbered 29, between the prize block and the ranking block.
	 */
	public static final int IDENTIFIER_YUNSTORAGE = 29;

	// 战绩查询
	public static final int IDENTIFIER_ACCOUNT_LIST = 28;

	// 排行榜
	public static final int IDENTIFIER_RANKING = 30;
	/**
	 * Ranking screens use 30 to 32, with the detail screen valued above the rule screen even
	 * though it is declared first.
	 */
	public static final int IDENTIFIER_RANKING_DETAIL = 32;
	public static final int IDENTIFIER_RANKING_RULE = 31;

	//更多游戏
	public static final int IDENTIFIER_MORE_GAME = 46;
	
	//兑换及提现相关接口
	public static final int IDENTIFIER_DRAW_MONEY = 45;
	
		
	// 游戏流程
	public static final int IDENTIFIER_SWITCH_LOBBY = 201;
	/**
	 * These flow switches share the 2xx range with the hall screens, so a value from 200 up is not
	 * always a hall screen.
	 */
	public static final int IDENTIFIER_SWITCH_GAME = 202;

	/**
	 * Hall screens run from 200 up, with the zone list, match list and match detail kept together
	 * at 220 to 222.
	 */
	public static final int IDENTIFIER_HALL = 200; // 游戏大厅
	public static final int IDENTIFIER_HALL_LOGIN_INPUT = 204; // 登录输入
	public static final int IDENTIFIER_HALL_PCENTER = 210; // 用户信息
	public static final int IDENTIFIER_HALL_ACCOUNT_MANAGER = 206; // 账户管理
	public static final int IDENTIFIER_HALL_GAME_MANAGER = 211;// 游戏管理
	public static final int IDENTIFIER_GAME_REGISTER = 110; // 欢乐斗地主报名详情
	public static final int IDENTIFIER_GAME_REGISTER_SUCCESS = 111; // 报名成功或失败
	public static final int IDENTIFIER_TASK = 52;
	public static final int IDENTIFIER_GUIDE = 54;
	public static final int IDENTIFIER_SELECT_TABLE = 55;
	public static final int IDENTIFIER_CMCC_WELCOME = 41;

	public static final int IDENTIFIER_HALL_ZONE_LIST = 220;// 房间列表
	public static final int IDENTIFIER_HALL_MATCH_LIST = 221;// 比赛列表
	public static final int IDENTIFIER_HALL_MATCH_DETAIL = 222;// 比赛详情

	// 离线个人中心
	public static final int IDENTIFIER_SINGLE_LOBBY = 300; // 离线大厅
	public static final int IDENTIFIER_MODE_SELECT = 301; // 模式选择
	public static final int IDENTIFIER_SINGLE_PERSONAL = 302; // 个人中心
	public static final int IDENTIFIER_SINGLE_ACHIEVEMENT = 303; // 成就中心
	public static final int IDENTIFIER_SINGLE_GAME = 301;						//单机游戏界面
	
	// 移动MM
	public static final int IDENTIFIER_CMCC_EXIT = 43;
	/**
	 * These wait screens carry 1xx values and belong with the game-state block numerically, even
	 * though they are declared under the mobile heading.
	 */
	public static final int IDENTIFIER_GAME_PROMOTION_WAIT = 103;
	public static final int IDENTIFIER_GAME_REVIVE_WAIT = 109;
	public static final int IDENTIFIER_GAME_ROUND_WAIT = 102;

	// 离线任务流程
	public static final int  IDENTIFIER_TOPIC_TASK_SWITCH_VIEW = 69;

	// 游戏状态
	public static final int IDENTIFIER_GAME_SIGNUP_WAIT = 101;
	/**
	 * Together with 102, 103, 108 and 109 declared elsewhere, these complete the game states 101
	 * to 112.
	 */
	public static final int IDENTIFIER_GAME_THREE_PK = 104;
	public static final int IDENTIFIER_GAME_RESULT = 105;
	public static final int IDENTIFIER_GAME_DIPLOMA = 106;
	public static final int IDENTIFIER_GAME_HISTORY_WAIT = 107;
	
	public static final int	IDENTIFIER_GAME_PLAY = 112;
	public static final int IDENTIFIER_GAME_ISLAND_WAIT = 108;	//拐点等待界面
	

}
