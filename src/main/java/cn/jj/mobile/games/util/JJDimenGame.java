/*
 * Holds the pixel sizes and positions used to lay out a mahjong game screen, as public static ints
 * that drawing code can read directly. A lazily created single instance fixes an 854 by 480 base
 * size in its constructor, and initScreen then fills every field. Each size comes from getZoom
 * applied to a literal, and each position is worked out from the inherited screen width and height
 * and from sizes set earlier in the same call. The fields hold zero until initScreen has run, and
 * because later values read earlier ones, the order of assignments there matters.
 */
package cn.jj.mobile.games.util;

import android.content.Context;

import cn.jj.mobile.common.def.JJDimenGameBase;

public class JJDimenGame extends JJDimenGameBase {

    private static final String TAG = "JJDimenGame";
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static JJDimenGame m_instance = null;
    
    /**
     * Private so that instances come only from getInstance; the base width and height set here are
     * the only per-instance setup this class does.
     */
    private JJDimenGame(){
        BASE_SCREEN_WIDTH = 854;    // 基准屏幕宽度
        BASE_SCREEN_HEIGHT = 480;   // 基准屏幕高度
    }
    
    /**
     * Checks for null and builds the instance only once, so every caller shares the same object
     * and the same base size.
     */
    public static JJDimenGame getInstance() {
        if (m_instance == null) {
            m_instance = new JJDimenGame();
        }
        return m_instance;
    }

    /**逆向麻将*/
    //摇骰子背景
    public static int MAHJONG_PLAY_BG_PATTERN_WIDTH;
    public static int MAHJONG_PLAY_BG_PATTERN_HEIGHT;
    public static int MAHJONG_PLAY_BG_PATTERN_LEFT;
    public static int MAHJONG_PLAY_BG_PATTERN_TOP;
    //显示剩余张数
    public static int MAHJONG_PLAY_REMAIN_NUM_WIDTH;
    public static int MAHJONG_PLAY_REMAIN_NUM_HEIGHT;
    //显示剩余张数背景
    public static int MAHJONG_PLAY_REMAIN_TABLE_WIDTH;
    public static int MAHJONG_PLAY_REMAIN_TABLE_HEIGHT;
    public static int MAHJONG_PLAY_REMAIN_TABLE_LEFT;
    public static int MAHJONG_PLAY_REMAIN_TABLE_TOP;
    //提示东南西北箭头
    public static int MAHJONG_PLAY_GAME_INFO_ARRAW_WIDTH;
    public static int MAHJONG_PLAY_GAME_INFO_ARRAW_HEIGHT;
    public static int MAHJONG_PLAY_GAME_INFO_LEFT;
    public static int MAHJONG_PLAY_GAME_INFO_TOP;
    //自己大麻将宽
    public static int MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
    public static int MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT;
    /**
     * Set in initScreen to one sixth of the big tile width, not from its own getZoom value.
     */
    public static int MAHJONG_PLAY_TILE_UPPER;
    //自己底部小麻将宽
    public static int MAHJONG_PLAY_TILE_SMALL_BOTTOM_WIDHT;
    public static int MAHJONG_PLAY_TILE_SMALL_BOTTOM_HEIGHT;
    public static int MAHJONG_PLAY_TILE_SMALL_BOTTOM_FACE_HEIGHT;
    //自己上方底部小麻将
    public static int MAHJONG_PLAY_TILE_SMALL_BOTTOM_BACK_WIDTH;
    public static int MAHJONG_PLAY_TILE_SMALL_BOTTOM_BACK_HEIGHT;
    //对家上方小麻将
    public static int MAHJONG_PLAY_TILE_SMALL_TOP_WIDTH;
    public static int MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT;
    public static int MAHJONG_PLAY_TILE_SMALL_TOP_FACE_HEIGHT;
    //下家左边小麻将
    public static int MAHJONG_PLAY_TILE_SMALL_LEFT_WIDTH;
    public static int MAHJONG_PLAY_TILE_SMALL_LEFT_HEIGHT;
    public static int MAHJONG_PLAY_TILE_SMALL_LEFT_FACE_WIDTH;
    public static int MAHJONG_PLAY_TILE_SMALL_LEFT_FACE_HEIGHT;
    //上家右边小麻将
    public static int MAHJONG_PLAY_TILE_SMALL_RIGHT_WIDTH;
    public static int MAHJONG_PLAY_TILE_SMALL_RIGHT_HEIGHT;
    public static int MAHJONG_PLAY_TILE_SMALL_RIGHT_FACE_WIDTH;
    public static int MAHJONG_PLAY_TILE_SMALL_RIGHT_FACE_HEIGHT;
    //自己信息条
    public static int MAHJONG_PLAY_USER_INFO_BG_WIDTH;
    public static int MAHJONG_PLAY_USER_INFO_BG_HEIGHT;
    //听牌标志
    public static int MAHJONG_PLAY_TING_ICON_WIDTH;
    public static int MAHJONG_PLAY_TING_ICON_HEIGHT;
    //闹钟
    public static int MAHJONG_PLAY_CLOCK_WIDTH;
    public static int MAHJONG_PLAY_CLOCK_HEIGHT;
    //时钟数字
    public static int MAHJONG_PLAY_CLOCK_NUM_WIDTH;
    public static int MAHJONG_PLAY_CLOCK_NUM_HEIGHT;
    //系统时间
    public static int MAHJONG_PLAY_SYSTEM_TIME_NUM_WIDTH;
    public static int MAHJONG_PLAY_SYSTEM_TIME_NUM_HEIGHT;
    public static int MAHJONG_PLAY_SYSTEM_TIME_FONT_HEIGHT;
    //运行菜单
    public static int MAHJONG_PLAY_MENU_BTN_MENU_WIDTH;
    public static int MAHJONG_PLAY_MENU_BTN_MENU_HEIGTH;
    public static int MAHJONG_PLAY_MENU_BTN_MENU_LEFT;
    public static int MAHJONG_PLAY_MENU_BTN_MENU_TOP;
    public static int MAHJONG_PLAY_MENU_BG_WIDTH;
    public static int MAHJONG_PLAY_MENU_BG_HEIGHT;
    public static int MAHJONG_PLAY_MENU_BG_TOP;
    public static int MAHJONG_PLAY_MENU_BG_OPEN_LEFT;
    //菜单按钮
    public static int MAHJONG_PLAY_MENU_BTN_CAPTURE_WIDTH;
    public static int MAHJONG_PLAY_MENU_BTN_CAPTURE_HEIGTH;
    public static int MAHJONG_PLAY_MENU_BTN_RECT_HEIGHT;
    public static int MAHJONG_PLAY_MENU_BTN_RECT_WIDTH;
    public static int MAHJONG_PLAY_MENU_BTN_MARGIN_RECT_TOP;
    public static int MAHJONG_PLAY_MENU_BTN_MARGIN_RECT_LEFT;
    //操作栏
    //碰杆胡、听牌按钮
    public static int MAHJONG_PLAY_OPERATE_BTN_WIDTH;
    public static int MAHJONG_PLAY_OPERATE_BTN_HEIGHT;
    public static int MAHJONG_PLAY_OPERATE_BTN_TOP;
    public static int MAHJONG_PLAY_OPERATE_BTN_BETWEEN;
    public static int MAHJONG_PLAY_OPERATE_BTN_CANCEL_LEFT;
    //听牌
    public static int MAHJONG_PLAY_TING_VIEW_BG_WIDTH;
    public static int MAHJONG_PLAY_TING_VIEW_BG_HEIGHT;
    public static int MAHJONG_PLAY_TING_VIEW_BG_LEFT;
    public static int MAHJONG_PLAY_TING_VIEW_BG_TOP;
    public static int MAHJONG_PLAY_TING_VIEW_TING_WIDTH;
    public static int MAHJONG_PLAY_TING_VIEW_TING_HEIGHT;
    public static int MAHJONG_PLAY_TING_VIEW_TRANSPARENT_HEIGHT;
    public static int MAHJONG_PLAY_TING_VIEW_MARGIN_TING_SETTING_VIEW;
    //听牌设置
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BG_WIDTH;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BG_HEIGHT;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BG_TRANSPARENT_HEIGHT;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BG_LEFT;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BG_TOP;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BOX_WIDTH;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BOX_HEIGHT;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BOX_TOP;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BOX_FIRST_LEFT;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BOX_SEC_LEFT;
    public static int MAHJONG_PLAY_TING_SETTING_VIEW_BOX_MARGIN_WORD;
    //选择和吃牌
    public static int MAHJONG_HAND_SELECT_BG_WIDTH;
    public static int MAHJONG_HAND_SELECT_BG_HEIGHT;
    public static int MAHJONG_HAND_SELECT_ARROW_WIDTH;
    public static int MAHJONG_HAND_SELECT_ARROW_HEIGHT;
    public static int MAHJONG_HAND_SELECT_BG_TOP;
    public static int MAHJONG_HAND_SELECT_BETWEEN;
    public static int MAHJONG_HAND_SELECT_MARGIN_BG_LEFT;
    public static int MAHJONG_HAND_SELECT_MARGIN_BG_TOP;
    //双扣
    public static int MAHJONG_PLAY_DOUBLE_NUM_WIDTH;
    public static int MAHJONG_PLAY_DOUBLE_NUM_HEIGTH;
    //东南西北箭头
    public static int MAHJONG_PLAY_PAO_SEAT_ARROW_WIDTH;
    
    /**
     * Overrides the inherited screen setup to fill every static field of this class, first letting
     * the base class do its own work. Because the fields are static, a second call overwrites all
     * of them with values for the current screen. Many lines reuse values assigned a few lines
     * above: the operate button row depends on the big tile height, and the ting and hand-select
     * strips are stacked above that row. Moving an assignment above the values it reads would make
     * it use zero or a value left from an earlier call.
     */
    @Override
    protected void initScreen(Context context) {
        // Runs before any field is computed, so base-class setup comes before every getZoom call
        // and screen-size read below.
        super.initScreen(context);
        //逆向麻将
        //摇骰子背景
        MAHJONG_PLAY_BG_PATTERN_WIDTH = getZoom(424);
        MAHJONG_PLAY_BG_PATTERN_HEIGHT = getZoom(248);
        // Centers the pattern horizontally; for a width of 854 and a pattern width of 424 this
        // gives 427 - 212 = 215.
        MAHJONG_PLAY_BG_PATTERN_LEFT =
                m_nHWScreenWidth / 2 - MAHJONG_PLAY_BG_PATTERN_WIDTH /2;
        // Centered vertically, then raised by a further getZoom(18).
        MAHJONG_PLAY_BG_PATTERN_TOP =
                m_nHWScreenHeight / 2 - MAHJONG_PLAY_BG_PATTERN_HEIGHT /2 - getZoom(18);
        //显示剩余张数
        MAHJONG_PLAY_REMAIN_NUM_WIDTH = getZoom(22);
        MAHJONG_PLAY_REMAIN_NUM_HEIGHT = getZoom(30);
        //显示剩余张数背景
        MAHJONG_PLAY_REMAIN_TABLE_WIDTH = getZoom(148);
        MAHJONG_PLAY_REMAIN_TABLE_HEIGHT = getZoom(99);
        // Subtracts before halving, which centers the table the same way as the pattern above.
        MAHJONG_PLAY_REMAIN_TABLE_LEFT =
                (m_nHWScreenWidth - MAHJONG_PLAY_REMAIN_TABLE_WIDTH) / 2;
        // Centered, then lifted by 26/99 of the table's own height; with a height of 99 the lift
        // is exactly 26, and other heights truncate under integer division.
        MAHJONG_PLAY_REMAIN_TABLE_TOP =
                (m_nHWScreenHeight - MAHJONG_PLAY_REMAIN_TABLE_HEIGHT) / 2
                - MAHJONG_PLAY_REMAIN_TABLE_HEIGHT * 26 / 99;
        //提示东南西北箭头
        MAHJONG_PLAY_GAME_INFO_ARRAW_WIDTH = getZoom(33);
        MAHJONG_PLAY_GAME_INFO_ARRAW_HEIGHT = getZoom(30);
        // Both offsets scale with the arrow height: a height of 30 gives a left of 20 and a top of
        // 10.
        MAHJONG_PLAY_GAME_INFO_LEFT =
                MAHJONG_PLAY_GAME_INFO_ARRAW_HEIGHT * 2 / 3;
        MAHJONG_PLAY_GAME_INFO_TOP = MAHJONG_PLAY_GAME_INFO_ARRAW_HEIGHT / 3;
        //自己大麻将宽
        MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH = getZoom(54); 
        MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT = getZoom(78);
        MAHJONG_PLAY_TILE_UPPER = MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH / 6;
        //自己底部小麻将宽
        MAHJONG_PLAY_TILE_SMALL_BOTTOM_WIDHT = getZoom(26);
        MAHJONG_PLAY_TILE_SMALL_BOTTOM_HEIGHT = getZoom(38);
        MAHJONG_PLAY_TILE_SMALL_BOTTOM_FACE_HEIGHT = getZoom(30);
        //自己上方底部小麻将
        MAHJONG_PLAY_TILE_SMALL_BOTTOM_BACK_WIDTH = getZoom(48);
        MAHJONG_PLAY_TILE_SMALL_BOTTOM_BACK_HEIGHT = getZoom(66);
        //对家上方小麻将
        MAHJONG_PLAY_TILE_SMALL_TOP_WIDTH = getZoom(24);
        MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT = getZoom(34);
        MAHJONG_PLAY_TILE_SMALL_TOP_FACE_HEIGHT = getZoom(26);
        //下家左边小麻将
        MAHJONG_PLAY_TILE_SMALL_LEFT_WIDTH = getZoom(32);
        MAHJONG_PLAY_TILE_SMALL_LEFT_HEIGHT = getZoom(26);
        MAHJONG_PLAY_TILE_SMALL_LEFT_FACE_WIDTH = getZoom(32);
        MAHJONG_PLAY_TILE_SMALL_LEFT_FACE_HEIGHT = getZoom(18);
        //上家右边小麻将
        MAHJONG_PLAY_TILE_SMALL_RIGHT_WIDTH = getZoom(32);
        MAHJONG_PLAY_TILE_SMALL_RIGHT_HEIGHT = getZoom(26);
        MAHJONG_PLAY_TILE_SMALL_RIGHT_FACE_WIDTH = getZoom(32);
        MAHJONG_PLAY_TILE_SMALL_RIGHT_FACE_HEIGHT = getZoom(18);
        //自己信息条
        MAHJONG_PLAY_USER_INFO_BG_WIDTH = getZoom(286);
        MAHJONG_PLAY_USER_INFO_BG_HEIGHT = getZoom(34);
        //听牌标志
        MAHJONG_PLAY_TING_ICON_WIDTH = getZoom(34);
        MAHJONG_PLAY_TING_ICON_HEIGHT = getZoom(10);
        //闹钟
        MAHJONG_PLAY_CLOCK_WIDTH = getZoom(56);
        MAHJONG_PLAY_CLOCK_HEIGHT = getZoom(58);
        //时钟数字
        MAHJONG_PLAY_CLOCK_NUM_WIDTH = getZoom(16);
        MAHJONG_PLAY_CLOCK_NUM_HEIGHT = getZoom(22);
        //运行菜单
        MAHJONG_PLAY_MENU_BTN_MENU_WIDTH = getZoom(86);
        MAHJONG_PLAY_MENU_BTN_MENU_HEIGTH = getZoom(44);
        int btnMarginTop = getZoom(4);
        int btnMarginRight = getZoom(8);
        // Right-aligns the menu button, leaving btnMarginRight between its right edge and the
        // screen edge.
        MAHJONG_PLAY_MENU_BTN_MENU_LEFT =
                m_nHWScreenWidth - MAHJONG_PLAY_MENU_BTN_MENU_WIDTH - btnMarginRight;
        MAHJONG_PLAY_MENU_BTN_MENU_TOP = btnMarginTop;
        MAHJONG_PLAY_MENU_BG_WIDTH = getZoom(84);
        MAHJONG_PLAY_MENU_BG_HEIGHT = getZoom(254);
        // The menu background starts directly under the menu button, with no gap.
        MAHJONG_PLAY_MENU_BG_TOP =
                MAHJONG_PLAY_MENU_BTN_MENU_TOP + MAHJONG_PLAY_MENU_BTN_MENU_HEIGTH;
        // Centers the background under the button; with widths 86 and 84 the offset is (86 - 84) /
        // 2 = 1.
        MAHJONG_PLAY_MENU_BG_OPEN_LEFT =
                MAHJONG_PLAY_MENU_BTN_MENU_LEFT + (MAHJONG_PLAY_MENU_BTN_MENU_WIDTH - MAHJONG_PLAY_MENU_BG_WIDTH) / 2;
        //菜单按钮
        MAHJONG_PLAY_MENU_BTN_CAPTURE_WIDTH = getZoom(50);
        MAHJONG_PLAY_MENU_BTN_CAPTURE_HEIGTH = getZoom(50);
        // Splits the menu background into four rows of equal height; 254 / 4 gives 63, and the
        // leftover 2 pixels are dropped.
        MAHJONG_PLAY_MENU_BTN_RECT_HEIGHT = MAHJONG_PLAY_MENU_BG_HEIGHT / 4;
        // Each row spans the full background width.
        MAHJONG_PLAY_MENU_BTN_RECT_WIDTH = MAHJONG_PLAY_MENU_BG_WIDTH;
        // Centers the button vertically inside its row; with a row of 63 and a button of 50 the
        // margin is 6.
        MAHJONG_PLAY_MENU_BTN_MARGIN_RECT_TOP =
                (MAHJONG_PLAY_MENU_BTN_RECT_HEIGHT - MAHJONG_PLAY_MENU_BTN_CAPTURE_HEIGTH) / 2;
        MAHJONG_PLAY_MENU_BTN_MARGIN_RECT_LEFT =
                (MAHJONG_PLAY_MENU_BTN_RECT_WIDTH - MAHJONG_PLAY_MENU_BTN_CAPTURE_HEIGTH) / 2;
        //操作栏
        //碰杆胡、听牌按钮
        MAHJONG_PLAY_OPERATE_BTN_WIDTH = getZoom(132);
        MAHJONG_PLAY_OPERATE_BTN_HEIGHT = getZoom(66);
        int btnBottomMargin = getZoom(34);
        // Stacks the operate buttons above the big tile row with btnBottomMargin between them; a
        // height of 480 with 78, 34 and 66 gives 480 - 78 - 34 - 66 = 302.
        MAHJONG_PLAY_OPERATE_BTN_TOP =
                m_nHWScreenHeight - MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT - btnBottomMargin - MAHJONG_PLAY_OPERATE_BTN_HEIGHT;
        MAHJONG_PLAY_OPERATE_BTN_BETWEEN = getZoom(10);
        // Measured from the right screen edge: seven button gaps plus one button width, e.g. 854 -
        // 70 - 132 = 652.
        MAHJONG_PLAY_OPERATE_BTN_CANCEL_LEFT =
                m_nHWScreenWidth - MAHJONG_PLAY_OPERATE_BTN_BETWEEN * 7 - MAHJONG_PLAY_OPERATE_BTN_WIDTH;
        //听牌
        MAHJONG_PLAY_TING_VIEW_BG_WIDTH = getZoom(706);
        MAHJONG_PLAY_TING_VIEW_BG_HEIGHT = getZoom(88);
        // Centered horizontally like the other full-width strips.
        MAHJONG_PLAY_TING_VIEW_BG_LEFT =
                (m_nHWScreenWidth - MAHJONG_PLAY_TING_VIEW_BG_WIDTH) / 2;
        int tingBgMargin = getZoom(22);
        // Sits above the operate buttons with tingBgMargin between them, so it moves whenever the
        // button row moves.
        MAHJONG_PLAY_TING_VIEW_BG_TOP =
                MAHJONG_PLAY_OPERATE_BTN_TOP - tingBgMargin - MAHJONG_PLAY_TING_VIEW_BG_HEIGHT;
        MAHJONG_PLAY_TING_VIEW_TING_WIDTH = getZoom(40);
        MAHJONG_PLAY_TING_VIEW_TING_HEIGHT = getZoom(42);
        MAHJONG_PLAY_TING_VIEW_TRANSPARENT_HEIGHT = getZoom(7);
        MAHJONG_PLAY_TING_VIEW_MARGIN_TING_SETTING_VIEW = getZoom(18);
        //听牌设置
        MAHJONG_PLAY_TING_SETTING_VIEW_BG_WIDTH = getZoom(706);
        MAHJONG_PLAY_TING_SETTING_VIEW_BG_HEIGHT = getZoom(72);
        MAHJONG_PLAY_TING_SETTING_VIEW_BG_TRANSPARENT_HEIGHT = getZoom(6);
        MAHJONG_PLAY_TING_SETTING_VIEW_BG_LEFT =
                (m_nHWScreenWidth - MAHJONG_PLAY_TING_SETTING_VIEW_BG_WIDTH) / 2;
        // Placed above the ting strip, but lowered by the margin, so the two backgrounds overlap
        // by MAHJONG_PLAY_TING_VIEW_MARGIN_TING_SETTING_VIEW.
        MAHJONG_PLAY_TING_SETTING_VIEW_BG_TOP =
                MAHJONG_PLAY_TING_VIEW_BG_TOP - MAHJONG_PLAY_TING_SETTING_VIEW_BG_HEIGHT
                + MAHJONG_PLAY_TING_VIEW_MARGIN_TING_SETTING_VIEW;
        MAHJONG_PLAY_TING_SETTING_VIEW_BOX_WIDTH = getZoom(50);
        MAHJONG_PLAY_TING_SETTING_VIEW_BOX_HEIGHT = getZoom(54);
        // The first box is a fixed getZoom(144) from the left edge of the settings background.
        MAHJONG_PLAY_TING_SETTING_VIEW_BOX_FIRST_LEFT =
                MAHJONG_PLAY_TING_SETTING_VIEW_BG_LEFT + getZoom(144);
        // The second box is measured from the horizontal middle of the settings background rather
        // than from its left edge.
        MAHJONG_PLAY_TING_SETTING_VIEW_BOX_SEC_LEFT =
                MAHJONG_PLAY_TING_SETTING_VIEW_BG_LEFT +
                        MAHJONG_PLAY_TING_SETTING_VIEW_BG_WIDTH / 2 + getZoom(89);
        MAHJONG_PLAY_TING_SETTING_VIEW_BOX_MARGIN_WORD = getZoom(15);
        // Must be assigned after MAHJONG_PLAY_TING_SETTING_VIEW_BG_TOP, since it adds that top and
        // would read an outdated value if moved above it.
        MAHJONG_PLAY_TING_SETTING_VIEW_BOX_TOP =
                (MAHJONG_PLAY_TING_VIEW_BG_HEIGHT
                        - MAHJONG_PLAY_TING_SETTING_VIEW_BG_TRANSPARENT_HEIGHT
                        - MAHJONG_PLAY_TING_SETTING_VIEW_BOX_HEIGHT) / 2
                        + MAHJONG_PLAY_TING_SETTING_VIEW_BG_TOP
                        - MAHJONG_PLAY_TING_SETTING_VIEW_BG_TRANSPARENT_HEIGHT;
        //选择和吃牌
        MAHJONG_HAND_SELECT_BG_WIDTH = getZoom(442);
        MAHJONG_HAND_SELECT_BG_HEIGHT = getZoom(100);
        MAHJONG_HAND_SELECT_ARROW_WIDTH = getZoom(26);
        MAHJONG_HAND_SELECT_ARROW_HEIGHT = getZoom(22);
        // Like the ting strip, anchored to the operate button row, here with a getZoom(8) gap
        // above it.
        MAHJONG_HAND_SELECT_BG_TOP =
                MAHJONG_PLAY_OPERATE_BTN_TOP - getZoom(8) - MAHJONG_HAND_SELECT_BG_HEIGHT;
        
        MAHJONG_HAND_SELECT_BETWEEN = getZoom(12);
        MAHJONG_HAND_SELECT_MARGIN_BG_LEFT = getZoom(34);
        MAHJONG_HAND_SELECT_MARGIN_BG_TOP = getZoom(10);
        //双扣
        MAHJONG_PLAY_DOUBLE_NUM_WIDTH = getZoom(28);
        MAHJONG_PLAY_DOUBLE_NUM_HEIGTH = getZoom(28);
        //东南西北箭头
        MAHJONG_PLAY_PAO_SEAT_ARROW_WIDTH = getZoom(14);
    }
}
