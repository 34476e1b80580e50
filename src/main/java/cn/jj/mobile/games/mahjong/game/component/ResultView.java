/*
 * Draws one player's end-of-round settlement panel on a mahjong table and handles its touches. The
 * three-argument constructor sizes every element from zoomed dimensions, then places the panel by
 * table position, giving the winner's seat the large background and every other seat the small
 * one. On each frame doDraw reads game data from the controller and draws either a centered
 * draw-game image or the background plus details. The winner's details show meld groups, hand
 * tiles, the discarded tile, score rows, the discarding player and a scrollable fan list that is
 * rebuilt from the fan map on every draw. Touch handling keeps the region pressed on down until
 * release, fires the close listener when both land on the close region, and scrolls the list by
 * whole rows while dragging.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 结算界面中的四家结算界面
 *
 */
public class ResultView extends JJComponent {
    /**
     * 用于控制调试信息
     */
    private static final boolean DEBUG_ON = false;
    /**
     * Copied into m_nScrnDispItemsMaxNum by init; when there are more fan items than this, the
     * list gets a scrollbar and drag scrolling.
     */
    public static final int LIST_LINE_MAX = 4; // 屏幕显示番的最大个数

    // 文字
    private static final String m_nCurScoreStr = "玩家得分  "; // 玩家得分
    /**
     * Both labels are prefixed to score values in both layouts; only the large layout puts a "+"
     * before the current score.
     */
    private static final String m_nTotalScoreStr = "剩余积分  "; // 剩余积分

    private static final int MAX_NUM = 4;

    /**
     * Set only by the three-argument constructor; compared with the winner's position to choose
     * the large or small layout, and used by init to choose top (0), bottom (1), left (2) or right
     * (3) placement.
     */
    private int m_nPos = -1; // 麻将桌位置。定义见 MahjongViewItem
    /**
     * doDraw, getWinPos and getWinPaoPos call this without a null check, so it must be set before
     * drawing; only the three-argument constructor sets it.
     */
    private IMahjongViewController m_Controller = null;
    private String m_strNickName = ""; // 玩家昵称
    private int m_nCurScore = 0; // 玩家当前得分
    private int m_nTotalScore = 0; // 玩家当前剩余积分
    /**
     * Used as the tile count when centering the group and hand rows in the large panel.
     */
    private final int MAX_CARD_NUM = 14;// 最多有14张牌（无杠的情况）
    /**
     * Shown as the "总计" total in the large layout.
     */
    private int m_nMaxFans = 0;
    /**
     * Keys are read as Integer fan ids and values are used as Integer counts by getWinFansDetails
     * and drawResultFansListBody.
     */
    private Map mFanMaps = new HashMap();// 获胜者产生此游戏的的番&方法
    /**
     * These three lists run in parallel, so index k of each describes the same fan;
     * getWinFansDetails fills them together and fansNumDescendingOrder moves them together. This
     * one holds the value that MahjongUtil.getFansById returns for each key, and drawing
     * multiplies it by the count to get the fan number shown.
     */
    private List m_anFansId = new LinkedList(); // 用于记录所有番文化的id
    private List m_anFansTimes = new LinkedList(); // 用于记录获胜者所有产生的番的次数
    private List m_anFansName = new LinkedList(); // 用于记录番种名称

    /**
     * Holds MahjongHand melds, drawn in one row at the top of the large panel.
     */
    private List m_asGroup = new LinkedList(); // 顺 刻字牌组
    private MahjongHand m_asHandStone = null; // 自己手上的牌

    /**
     * Row i on screen shows item m_nFirstItemOnScrnInTotal + i of the parallel lists.
     */
    private int m_nFirstItemOnScrnInTotal; // 总项目中，当屏幕第一项目的位置
    /**
     * One-based: init sets it to 1, a press on the list sets it to the first visible item plus the
     * pressed row plus one, and the scrollbar subtracts one again.
     */
    private int m_nFocusItemIndxInTotal; // 总项目中，菜单中当前获得焦点项目位置

    // 画笔
    private Paint m_Paint = null;

    /**
     * findTouchIn returns these codes, or -1 for no region. A press outside a non-null background
     * also returns 0, which is TOUCH_CLOSE.
     */
    private final int TOUCH_CLOSE = 0;
    private final int TOUCH_FANSLIST = 1;

    // 按下时触摸到的区域
    private int m_nDownIndex = -1;

    // 关闭按钮是否按下
    private boolean m_bCloseBtnPress = false;

    // 关闭按钮的触摸扩展范围
    private int PRESS_CLOSE_MARGIN = 10;

    /**
     * 移动的距离
     */
    private float m_nLastDownX = 0, m_nLastDownY = 0;

    /**
     * Recorded on down and move, but the drag arithmetic uses only m_nLastDownY as its moving
     * anchor.
     */
    private float m_nLastMoveX = 0, m_nLastMoveY = 0;

    /**
     * 移动触发长度
     */
    private int MOVE_LIST_MARGIN = 25;

    /**
     * When true, doDraw never takes the draw-game branch, and the setter stretches the bounds to
     * the full screen.
     */
    private boolean isTwoWinResult = false;

    // -------------------------------------------------
    // dimensions

    private int m_nSmallBgWidth; // 小背景图
    private int m_nSmallBgHeight;
    private int m_nSmallBgListWidth; // 小背景框
    private int m_nSmallBgListHeight;

    private int m_nBigBgWidth; // 大背景图
    private int m_nBigBgHeight;
    private int m_nBigBgListWidth; // 大背景框
    private int m_nBigBgListHeight;

    /**
     * Taken from fixed game tile constants, not from getZoom like the other sizes.
     */
    private int m_nTailWidth; // 麻将牌尺寸
    private int m_nTailHeight;

    private int m_nWinnerFontHeight;

    private int m_nFansFontHeight; // 番统计项目字体大小
    private int m_nFansListFontHeight; // 番项目字体大小

    /**
     * Also the step used by drag scrolling and by row hit testing in findTouchInList.
     */
    private int m_nListItemHeight; // 列表项目
    private int m_nBigBgleftmargin; // 大背景左边距
    private int m_nListLeft; // 显示的列表实际位置:x
    private int m_nListTop; // 显示的列表实际位置:y
    private int m_nListWidth; // 显示的列表实际空间:width
    private int m_nListHeight; // 显示的列表实际空间:height
    private int m_nListScrollWidth; // 显示的列表的滚动条宽度
    private int m_nListLeftMargin; // 大背景列表左边距
    private int m_nListTopMargin; // 大背景列表上边距
    private int m_nTailMargin; // 麻将牌之间的间隔

    private int m_nPaoBgHeight; // 标题栏高度
    /**
     * Divides the large panel into a left column (nickname, scores) and a right column (discarder
     * bar, fan list); it also centers the nickname in the left column.
     */
    private int m_nPaoLeftMargin; // 点炮位置左边距

    private int m_nHuWidth; // 胡标识尺寸
    private int m_nHuHeight;

    private int m_nCloseBtnWidth; // 关闭按钮尺寸
    private int m_nCloseBtnHeight;
    /**
     * Recomputed on every large draw; findTouchIn calls the same helpers, so the drawn button and
     * its hit box always match.
     */
    private int m_nCloseBtnLeft; // 关闭按钮尺寸位置
    private int m_nCloseBtnTop;

    private int m_nResultFontHeight; // 字体尺寸
    private int m_nResultPaoWidth;
    private int m_nResultPaoHeight;
    private int m_nResultZimoWidth;
    private int m_nResultZimoHeight;
    private int m_nResultBigPaoWidth;
    private int m_nResultBigPaoHeight;
    private int m_nResultFlowWidth;
    private int m_nResultFlowHeight;

    private int m_nLcdWidth;
    private int m_nLcdHeight;

    /**
     * Equals the smaller of m_nTotalItemsNum and m_nScrnDispItemsMaxNum, as computed in
     * drawResultFansListinit.
     */
    private int m_nScrnItemsNum; // 屏幕显示项目个数
    private int m_nScrnDispItemsMaxNum; // 屏幕最大显示项目个数
    private int m_nTotalItemsNum;

    /**
     * Covers the hardware screen and becomes the bounds when a two-winner result is set.
     */
    private Rect mScreenRect = new Rect(0, 0, JJDimenGame.m_nHWScreenWidth,
            JJDimenGame.m_nHWScreenHeight);

    // -------------------------------------------------
    // drawables

    // 结算背景区域
    private Rect mBgRect = null;

    /**
     * Centered on JJDimen's screen size, while mScreenRect uses JJDimenGame's hardware size.
     */
    private Rect mFlowRect = null;

    /**
     * Called from doTouch when a press on the close region is released on it.
     */
    private OnClickResultColseBtn m_ColseBtnListener = null;

    /**
     * 结果面板关闭按钮
     */
    public interface OnClickResultColseBtn {
        /**
         * 结果面板关闭按钮
         */
        void onClickOnClickResultColseBtnUp();
    }

    /**
     * 构造
     *
     * @param name
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public ResultView(String name, int x, int y, int width, int height) {
        // Only the base component is set up here; sizes, paint and controller stay at their
        // defaults.
        super(name, x, y, width, height);
    }

    /**
     * @param name
     * @param pos    麻将桌位置，定义见 MahjongViewItem
     */
    public ResultView(String name, int pos) {
        super(name);
    }

    /**
     * @param name
     * @param pos          麻将桌位置，定义见 MahjongViewItem
     * @param controller   ViewController 接口实现
     */
    public ResultView(String name, int pos, IMahjongViewController controller) {
        super(name);
        m_nPos = pos;
        m_Controller = controller;
        // Order matters: init calls isCurrentPosWin, which needs m_Controller, and it sizes the
        // panel from values that initResources must already have computed.
        initResources();
        init(m_nPos);
        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);
    }

    /**
     * 画结算背景
     *
     * @param canvas
     */
    private void drawResultBg(Canvas canvas) {
        // The chosen bitmap is stretched into mBgRect, since a null source rectangle draws the
        // whole image.
        int nBgId = (isCurrentPosWin(m_nPos)) ? R.drawable.mahjong_result_big_bg
                : R.drawable.mahjong_result_small_bg;

        Logger.log(getTag(), "drawResultBg in,mBgRect=" + mBgRect);

        if (null != mBgRect) {
            canvas.drawBitmap(ImageCache.getInstance().getBitmap(nBgId), null,
                    mBgRect, m_Paint);
        }
    }

    // 获取结果框的坐标
    private Point drawResultBgPoint() {

        // Falls back to the component bounds when mBgRect is null, which is the case after recyle,
        // so callers always get a non-null point.
        Point result = null;

        if (null != mBgRect) {
            result = new Point(mBgRect.left, mBgRect.top);
        } else {
            result = new Point(getBound().left, getBound().top);
        }

        return result;
    }

    /**
     * 大结算画面的详细信息
     *
     * @param canvas
     */
    private void drawResultBigDetail(Canvas canvas) {

        // 计算起始坐标
        Point startPoint = drawResultBgPoint();

        // 麻将牌（包括手牌和胡牌）
        Rect dstRct = new Rect();

        // These act as a moving pen: x advances after each tile and group, and y is shared by the
        // group row and the hand row.
        int nXBig = 0;
        int nYBig = 0;

        int nYPlus = 0;

        final MahjongData mahjongData = m_Controller.getMahjongData();
        if (null == mahjongData) {
            return;
        }

        // 画牌组
        if (null != getGroup()) {
            // Centers the group row in the space left of the close button, reserving four tile
            // margins. With zoom 1 and a 25-px tile, (434 - 56 - 20 - 350) / 2 = 4, so the row
            // starts 4 px in; a wider tile makes the offset negative, and the clamp below pins the
            // row to the panel edge.
            nXBig = startPoint.x + (m_nBigBgWidth - m_nCloseBtnWidth
                    - m_nTailMargin * 4 - m_nTailWidth
                    * MAX_CARD_NUM)
                    / 2;
            if (nXBig < startPoint.x) { // 修正防止越界
                nXBig = startPoint.x;
            }
            // Places the tile row halfway down the close button's height.
            nYBig = startPoint.y + m_nCloseBtnHeight / 2;

            // The gap between full tile height and tile-face height; this is how far the fourth
            // tile of a group is raised.
            nYPlus = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT
                    - JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_FACE_HEIGHT;

            for (int i = 0; i < getGroup().size(); i++) {
                MahjongHand MahjongHand = (MahjongHand) (getGroup().get(i));
                List cards = null;
                if (null != MahjongHand) {
                    cards = MahjongHand.getTiles();
                }
                if (null != cards) {
                    for (int j = 0; j < cards.size(); j++) {
                        Tile card = (Tile) cards.get(j);

                        if (null != card) {
                            // Trace from a group start x0 with tile width w: after three tiles x =
                            // x0 + 3w; stepping back 2w puts the fourth tile over the second at x0
                            // + w and lifts it by nYPlus; the two later advances of w return x to
                            // x0 + 3w, so a four-tile group only takes three tile widths.
                            if (4 == (j + 1)) { // 杠的第四张牌专门处理，调高一个牌的高度
                                nXBig -= m_nTailWidth * 2;
                                nYBig -= nYPlus;
                            }

                            dstRct.left = nXBig;
                            dstRct.top = nYBig;
                            dstRct.right = dstRct.left + m_nTailWidth;
                            dstRct.bottom = dstRct.top + m_nTailHeight;

                            // 混牌显示其原始牌并叠加混标识
                            if ((1002 == mahjongData.getGameId())
                                    && MahjongUtil.isHun(card)) { // 混
                                List stoneColor = MahjongHand.getStoneColor();
                                List stoneWhat = MahjongHand.getStoneWhat();
                                if ((null != stoneColor) && (null != stoneWhat)
                                        && (j < stoneColor.size())
                                        && (j < stoneWhat.size())) {
                                    // 产生对应固定牌
                                    final Tile stoneCard = new Tile(
                                            ((Integer) stoneColor.get(j)).intValue(),
                                            ((Integer) stoneWhat.get(j)).intValue());

                                    // The face goes first and the hun marker is drawn over it in
                                    // the same rectangle, so the marker shows on top.
                                    canvas.drawBitmap(ImageCache.getInstance()
                                                    .getBitmap(stoneCard
                                                            .getResId(4)), null,
                                            dstRct, m_Paint);
                                    canvas.drawBitmap(ImageCache.getInstance()
                                                    .getBitmap(R.drawable.mahjong_result_hun), null,
                                            dstRct, m_Paint);
                                }
                            } else {
                                canvas.drawBitmap(
                                        ImageCache.getInstance()
                                                .getBitmap(card
                                                        .getResId(4)), null,
                                        dstRct, m_Paint);
                            }

                            // 第四张牌画完后恢复坐标
                            if (4 == (j + 1)) {
                                nXBig += m_nTailWidth;
                                nYBig += nYPlus;
                            }
                            nXBig += m_nTailWidth;
                        }
                    }
                }

                // A margin after each group, whether or not it had any tiles.
                nXBig += m_nTailMargin;
            }
        }

        // 手尾牌（包括手牌和胡牌）
        if ((null != getHandStone())) {
            List cards = getHandStone().getTiles();
            if ((null != cards) && (cards.size() > 0)) {
                // Centered on the full panel width without the close button, and nYBig is not
                // reset, so hand tiles use the top left by the group block.
                nXBig = startPoint.x + (m_nBigBgWidth - m_nTailWidth * MAX_CARD_NUM)
                        / 2;
                if (nXBig < startPoint.x) { // 修正防止越界
                    nXBig = startPoint.x;
                }

                for (int i = 0; i < cards.size(); i++) {
                    dstRct.left = nXBig;
                    dstRct.top = nYBig;
                    dstRct.right = dstRct.left + m_nTailWidth;
                    dstRct.bottom = dstRct.top + m_nTailHeight;

                    Tile card = (Tile) cards.get(i);

                    if (null != card) {
                        // 混牌显示其原始牌并叠加混标识
                        if ((1002 == mahjongData.getGameId())
                                && MahjongUtil.isHun(card)) { // 混
                            List stoneColor = getHandStone().getStoneColor();
                            List stoneWhat = getHandStone().getStoneWhat();
                            if ((null != stoneColor) && (null != stoneWhat)
                                    && (i < stoneColor.size())
                                    && (i < stoneWhat.size())) {
                                // 产生对应固定牌
                                final Tile stoneCard = new Tile(
                                        ((Integer) stoneColor.get(i)).intValue(),
                                        ((Integer) stoneWhat.get(i)).intValue());

                                canvas.drawBitmap(
                                        ImageCache.getInstance()
                                                .getBitmap(stoneCard
                                                        .getResId(4)),
                                        null, dstRct, m_Paint);
                                canvas.drawBitmap(ImageCache.getInstance()
                                                .getBitmap(R.drawable.mahjong_result_hun),
                                        null, dstRct, m_Paint);
                            }
                        } else {
                            canvas.drawBitmap(
                                    ImageCache.getInstance()
                                            .getBitmap(card
                                                    .getResId(4)),
                                    null, dstRct, m_Paint);
                        }
                    }
                    // Advances even for a null tile, so each list entry keeps its slot.
                    nXBig += m_nTailWidth;
                }
            }
        }

        // 关闭按钮
        m_nCloseBtnTop = getCloseBtnTop(startPoint);
        m_nCloseBtnLeft = getCloseBtnLeft(startPoint);

        // The pressed bitmap shows while m_bCloseBtnPress is true; doTouch sets it on a down over
        // the close region and clears it on every release.
        int nBmpId = (getCloseBtnPress()) ? R.drawable.mahjong_result_close_square_btn_d
                : R.drawable.mahjong_result_close_square_btn_n;
        dstRct.left = m_nCloseBtnLeft;
        dstRct.top = m_nCloseBtnTop;
        dstRct.right = dstRct.left + m_nCloseBtnWidth;
        dstRct.bottom = dstRct.top + m_nCloseBtnHeight;
        canvas.drawBitmap(ImageCache.getInstance().getBitmap(nBmpId), null, dstRct,
                m_Paint);

        // 点炮的牌
        int nXPao = startPoint.x + m_nBigBgleftmargin;
        int nYPao = startPoint.y + m_nBigBgHeight / 3;

        dstRct.left = nXPao;
        dstRct.top = nYPao;
        dstRct.right = dstRct.left + m_nTailWidth;
        dstRct.bottom = dstRct.top + m_nTailHeight;
        // When there is no discarded tile the slot stays empty, but the hu marker is still drawn
        // to its right.
        Tile wPao = mahjongData.getPaoTile();
        if (wPao != null) {
            canvas.drawBitmap(
                    ImageCache.getInstance()
                            .getBitmap(wPao
                                    .getResId(4)),
                    null, dstRct, m_Paint);
        }
        // 胡字
        int nXHu = nXPao + m_nTailWidth;
        // Centers the hu marker vertically against the tile: (tile height - marker height) / 2.
        int nYHu = nYPao + (m_nTailHeight - m_nHuHeight) / 2;

        dstRct.left = nXHu;
        dstRct.top = nYHu;
        dstRct.right = dstRct.left + m_nHuWidth;
        dstRct.bottom = dstRct.top + m_nHuHeight;
        canvas.drawBitmap(
                ImageCache.getInstance().getBitmap(R.drawable.mahjong_result_big_hu),
                null, dstRct, m_Paint);

        // 总共番数
        int nXFans = nXHu + m_nHuWidth;
        int nYFans = nYPao;
        String szMaxFans = "总计：  " + getMaxFans() + "番";
        // 字体
        m_Paint.setTextSize(m_nFansFontHeight);
        m_Paint.setTypeface(Typeface.DEFAULT_BOLD);
        m_Paint.setColor(Color.rgb(255, 164, 0));

        // The total is vertically centered within the tile row's height, to the right of the hu
        // marker.
        drawTextCenterV(canvas, m_Paint, szMaxFans, nYFans, m_nTailHeight, nXFans);

        // 获胜玩家昵称
        m_Paint.setTextSize(m_nWinnerFontHeight);
        m_Paint.setColor(Color.WHITE);
        // The baseline sits one font height below the tile row, which leaves room for the glyphs.
        int nNickName_Y = nYPao + m_nTailHeight + m_nWinnerFontHeight;

        int nNickName_X = startPoint.x + m_nBigBgleftmargin;
        int width = (int) m_Paint
                .measureText(m_strNickName);
        // Centers the nickname in the left column when it fits; e.g. a 195-px column and a 95-px
        // name give x = start + 50. Wider names start at the left margin instead.
        if (m_nPaoLeftMargin > width) {
            nNickName_X = startPoint.x
                    + (m_nPaoLeftMargin - width) / 2;
        }

        canvas.drawText(m_strNickName, nNickName_X, nNickName_Y, m_Paint);

        // The first score box starts one sixth of a font height below the nickname baseline.
        nYFans = nNickName_Y + m_nWinnerFontHeight / 6;

        nXFans = startPoint.x + m_nBigBgleftmargin;

        // 总结算积分
        nYPlus = JJDimenGame.getZoom(6);
        nNickName_X = nXFans + nYPlus;

        dstRct.left = nXFans;
        dstRct.top = nYFans;
        dstRct.right = dstRct.left + m_nBigBgListWidth;
        dstRct.bottom = dstRct.top + m_nBigBgListHeight;
        canvas.drawBitmap(
                ImageCache.getInstance()
                        .getBitmap(R.drawable.mahjong_result_big_bg_list), null,
                dstRct, m_Paint);

        // The current score follows a literal "+" sign, e.g. "+12".
        drawTextCenterV(canvas, m_Paint, m_nCurScoreStr + "+" + m_nCurScore,
                dstRct.top, dstRct.height(), nNickName_X);

        // 玩家积分
        nYFans += m_nBigBgListHeight; // 多一个背景框间隔，
        dstRct.left = nXFans;
        dstRct.top = nYFans;
        dstRct.right = dstRct.left + m_nBigBgListWidth;
        dstRct.bottom = dstRct.top + m_nBigBgListHeight;
        canvas.drawBitmap(
                ImageCache.getInstance()
                        .getBitmap(R.drawable.mahjong_result_big_bg_list), null,
                dstRct, m_Paint);
        drawTextCenterV(canvas, m_Paint, m_nTotalScoreStr + m_nTotalScore,
                dstRct.top, dstRct.height(), nNickName_X);

        // 自摸或点炮
        nYPao = startPoint.y + m_nBigBgHeight / 3;
        nXPao = startPoint.x + m_nPaoLeftMargin;
        // 自摸
        if (-1 == mahjongData.getPaoSeat()) {

            // The image's left edge is placed at the horizontal middle of the right column.
            dstRct.left = nXPao + (m_nBigBgWidth - m_nPaoLeftMargin) / 2;
            dstRct.top = nYPao;
            dstRct.right = dstRct.left + m_nResultZimoWidth;
            dstRct.bottom = dstRct.top + m_nResultZimoHeight;
            canvas.drawBitmap(
                    ImageCache.getInstance()
                            .getBitmap(R.drawable.mahjong_result_zimo), null,
                    dstRct, m_Paint);
        }
        // 点炮
        else {
            // 点炮玩家信息

            // 字体
            m_Paint.setTextSize(m_nFansFontHeight);
            m_Paint.setColor(Color.rgb(0, 0, 0));
            // 点炮玩家信息
            final MahjongPlayerInfo playerInfo = m_Controller
                    .getMahjongPlayerInfo(getWinPaoPos());
            // 画框
            dstRct.left = nXPao;
            dstRct.top = nYPao;
            dstRct.right = dstRct.left + m_nResultBigPaoWidth;
            dstRct.bottom = dstRct.top + m_nResultBigPaoHeight;
            canvas.drawBitmap(
                    ImageCache.getInstance()
                            .getBitmap(R.drawable.mahjong_result_big_bg_dianpao),
                    null, dstRct, m_Paint);

            if (null != playerInfo) {
                // 显示玩家名称
                final String szNickname = playerInfo.getNickName();
                if (null != szNickname) {
                    drawTextCenterV(canvas, m_Paint, szNickname, dstRct.top,
                            dstRct.height(), dstRct.left + nYPlus);
                }
            }
            // 点炮
            dstRct.left = nXPao + (m_nBigBgWidth - m_nPaoLeftMargin) / 2;
            // Centers the discard icon in the bar only when the bar is taller. At zoom 1, 36 - 44
            // = -8, so the icon is top-aligned.
            if (m_nResultBigPaoHeight - m_nResultPaoHeight > 0) {
                dstRct.top = nYPao + (m_nResultBigPaoHeight - m_nResultPaoHeight)
                        / 2;
            } else {
                dstRct.top = nYPao;
            }
            // This icon uses its own zoomed 45 x 30 size, not m_nResultPaoWidth/Height, which the
            // small layout uses.
            dstRct.right = dstRct.left + JJDimenGame.getZoom(45);
            dstRct.bottom = dstRct.top + JJDimenGame.getZoom(30);

            canvas.drawBitmap(
                    ImageCache.getInstance()
                            .getBitmap(R.drawable.mahjong_result_win_pao), null,
                    dstRct, m_Paint);
        }

        // 番列表
        drawResultFansList(canvas, getFanListTop(startPoint),
                getFanListLeft(startPoint));
    }

    /**
     * 结算画面详细信息汇总
     *
     * @param canvas
     * @param startPoint 结算框位置
     */
    private void drawResultDetail(final Canvas canvas, Point startPoint) {
        // Only the winner's panel gets the large detail. Every other seat gets nickname and score
        // boxes.
        if (isCurrentPosWin(m_nPos)) // 添进游戏详细信息
        {
            Logger.log(getTag(), "drawResultBigDetail");
            drawResultBigDetail(canvas);
        } else {
            Logger.log(getTag(), "drawResultSmallDetail");
            drawResultSmallDetail(canvas);
        }
    }

    /**
     * 画获胜者的所有的番&方法 "番 + 次"
     *
     * @param canvas
     */
    private void drawResultFansList(final Canvas canvas, int startY, int startX) {
        // The init step must run first: it rebuilds and sorts the lists and sets the item counts
        // and list height that the body and scrollbar read.
        drawResultFansListinit(startY, startX);
        // 显示列表内容
        drawResultFansListBody(canvas);
        // 画滚动条
        drawResultFansListScroll(canvas);
    }

    // 显示"番名称" "番数"
    private void drawResultFansListBody(final Canvas canvas) {
        // 字体大小及颜色
        m_Paint.setTextSize(m_nFansListFontHeight);
        m_Paint.setTypeface(Typeface.DEFAULT_BOLD);
        m_Paint.setColor(Color.WHITE);
        // 标题显示
        int txtX = m_nListLeft;
        int txtY = 0;
        // Reading index first + i stays in range while m_nFirstItemOnScrnInTotal + m_nScrnItemsNum
        // <= m_nTotalItemsNum. The drag clamps in doTouch keep that true.
        for (int i = 0; i < m_nScrnItemsNum; i++) {
            txtY = m_nListTop
                    + (m_nListItemHeight - m_nFansListFontHeight) / 2
                    + m_nListItemHeight * i + m_nFansListFontHeight;
            // The shown number is count x value; e.g. a fan counted 2 times with value 6 prints
            // "12番".
            int time = ((Integer) (m_anFansTimes
                    .get((m_nFirstItemOnScrnInTotal + i)))).intValue();
            time *= ((Integer) (m_anFansId
                    .get((m_nFirstItemOnScrnInTotal + i)))).intValue();
            String szTmp = time + "番";
            int szTmpLength = (int) m_Paint.measureText(szTmp);
            // Right-aligned, keeping the scrollbar's width free at the right edge.
            int szTmpX = m_nListLeft + m_nListWidth - szTmpLength
                    - m_nListScrollWidth;
            canvas.drawText((String) (m_anFansName.get(m_nFirstItemOnScrnInTotal
                            + i)),
                    txtX, txtY, m_Paint);
            canvas.drawText(szTmp, szTmpX, txtY, m_Paint);
        }
    }

    // 画滚动条
    private void drawResultFansListScroll(final Canvas canvas) {
        if (m_nTotalItemsNum > m_nScrnDispItemsMaxNum) {
            int scrollWidth = m_nListScrollWidth;
            int sliderHeight = 0;
            int scrnItemHeight = m_nListHeight;
            int singleItemHeight = m_nListItemHeight;
            int startToFocusInTotal = 0;

            // The slider is sized by the visible share. At zoom 1 the rows are 26 px, so 4 visible
            // rows make 104 px; with 8 items the slider is 104 * 4 / 8 = 52 px, and the track left
            // over is 26 * 4 - 52 = 52 px.
            sliderHeight = scrnItemHeight * m_nScrnDispItemsMaxNum
                    / m_nTotalItemsNum;
            startToFocusInTotal = singleItemHeight * m_nScrnDispItemsMaxNum
                    - sliderHeight;

            int sliderPosX = m_nListLeft + m_nListWidth - scrollWidth;
            // The step is divided first, as integers. Continuing the example, 52 / 7 = 7, so focus
            // 1 puts the slider at the top and focus 8 puts it 49 px down.
            int sliderPosY = m_nListTop
                    + (startToFocusInTotal / (m_nTotalItemsNum - 1)
                    * (0 + m_nFocusItemIndxInTotal - 1 - 0));

            m_Paint.setColor(Color.rgb(0x81, 0x81, 0x81));
            canvas.drawRect(sliderPosX, sliderPosY, sliderPosX + scrollWidth,
                    sliderPosY + sliderHeight, m_Paint);
        }
    }

    // 初使化ListView,准备数据
    private void drawResultFansListinit(int startY, int startX) {
        // The lists are rebuilt from the current fan map on every draw, so changes made through
        // setFans show on the next frame.
        getWinFansDetails();
        fansNumDescendingOrder();
        m_nTotalItemsNum = m_anFansId.size();
        m_nScrnItemsNum = m_nTotalItemsNum >= m_nScrnDispItemsMaxNum ? m_nScrnDispItemsMaxNum
                : m_nTotalItemsNum;
        m_nListLeft = startX;
        m_nListTop = startY;
        // The list height follows the visible row count, so findTouchIn's list region shrinks when
        // there are fewer items.
        m_nListHeight = m_nListItemHeight * m_nScrnItemsNum;
    }

    /**
     * 流局信息
     *
     * @param canvas
     */
    private void drawResultFlow(final Canvas canvas) {
        // The draw-game image sits in the screen-centered rectangle, not in the panel.
        if (null != mFlowRect) {
            canvas.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_result_flow),
                    null, mFlowRect, m_Paint);
        }
    }

    /**
     * 小结算画面的详细信息
     *
     * @param canvas
     */
    private void drawResultSmallDetail(Canvas canvas) {
        // 计算起始坐标
        Point startPoint = drawResultBgPoint();
        if (null != startPoint) {
            // 字体
            m_Paint.setTextSize(m_nResultFontHeight);
            m_Paint.setTypeface(Typeface.DEFAULT_BOLD);
            m_Paint.setColor(Color.WHITE);
            // 总结算积分显示
            int nYFans = startPoint.y + m_nSmallBgHeight - m_nSmallBgListHeight;
            int nXFans = startPoint.x + (m_nSmallBgWidth - m_nSmallBgListWidth)
                    / 2;

            int nYPlus = JJDimenGame.getZoom(6);
            int nNickName_X = nXFans + nYPlus;

            Rect dstRct = new Rect();
            dstRct.left = nXFans;
            dstRct.top = nYFans;
            dstRct.right = dstRct.left + m_nSmallBgListWidth;
            dstRct.bottom = dstRct.top + m_nSmallBgListHeight;
            canvas.drawBitmap(
                    ImageCache.getInstance().getBitmap(
                            R.drawable.mahjong_result_samll_bg_list), null,
                    dstRct, m_Paint);
            drawTextCenterV(canvas, m_Paint, m_nTotalScoreStr + m_nTotalScore,
                    dstRct.top, m_nSmallBgListHeight, nNickName_X);

            // 玩家积分显示
            nYFans -= m_nSmallBgListHeight;
            dstRct.left = nXFans;
            dstRct.top = nYFans;
            dstRct.right = dstRct.left + m_nSmallBgListWidth;
            dstRct.bottom = dstRct.top + m_nSmallBgListHeight;
            canvas.drawBitmap(
                    ImageCache.getInstance().getBitmap(
                            R.drawable.mahjong_result_samll_bg_list), null,
                    dstRct, m_Paint);
            // Unlike the large layout, no "+" is put before the current score here.
            drawTextCenterV(canvas, m_Paint, m_nCurScoreStr + m_nCurScore,
                    dstRct.top, m_nSmallBgListHeight, nNickName_X);

            // 用户名显示
            int nNickName_Y = startPoint.y
                    + (nYFans - startPoint.y - m_nResultFontHeight) / 2
                    + m_nResultFontHeight;

            int nNickName_X1 = startPoint.x;
            int width = (int) m_Paint.measureText(m_strNickName);
            if (m_nSmallBgWidth > width) {
                nNickName_X1 = startPoint.x
                        + (m_nSmallBgWidth - width) / 2;
            }

            canvas.drawText(m_strNickName, nNickName_X1, nNickName_Y, m_Paint);

            // 点炮者显示点炮图标
            if (m_nPos == getWinPaoPos()) {
                // Raised by 5 raw, unzoomed pixels, so the icon overlaps the panel's top-right
                // corner.
                int nYPao = startPoint.y - 5;

                int left = startPoint.x + m_nSmallBgWidth
                        - m_nResultPaoWidth;
                dstRct.left = left;
                dstRct.top = nYPao;
                dstRct.right = dstRct.left + m_nResultPaoWidth;
                dstRct.bottom = dstRct.top + m_nResultPaoHeight;
                canvas.drawBitmap(
                        ImageCache.getInstance().getBitmap(
                                R.drawable.mahjong_result_dianpao), null,
                        dstRct, m_Paint);

            }
        }
    }

    // / 画字符串,垂直居中显示
    private void drawTextCenterV(Canvas canvas, Paint Paint, String text,
                                 int top, int height, int x) {

        // Every caller passes m_Paint, which is the paint measured and drawn with. Baseline
        // example: height 36, ascent -20, bottom 6 give (36 - 26) / 2 + 20 = 25, so the text sits
        // at top + 25.
        if ((null != canvas) && (null != Paint)) {
            FontMetrics fm = m_Paint.getFontMetrics();
            if (null != fm) {
                canvas.drawText(text, x, (int) ((height - (fm.bottom - fm.ascent)) / 2 - fm.ascent) + top, m_Paint);
            }
        }
    }


    // 以番点降序方式，实现番按照从大到小
    private void fansNumDescendingOrder() {
        // An insertion sort on count x value in descending order, moving all three lists as one.
        // The strict ">" keeps equal products in map iteration order; e.g. products [3, 8, 5] end
        // as [8, 5, 3].
        for (int i = 1; i < m_anFansId.size(); i++) {
            int nTimes = ((Integer) (m_anFansTimes.get(i))).intValue();
            int nFanId = ((Integer) (m_anFansId.get(i))).intValue();
            String strFanName = (String) m_anFansName.get(i);
            int j = i;
            while (j > 0) {
                if ((nTimes * nFanId) > (((Integer) (m_anFansTimes.get(j - 1)))
                        .intValue() * ((Integer) (m_anFansId.get(j - 1)))
                        .intValue())) {
                    m_anFansTimes.set(j, m_anFansTimes.get(j - 1));
                    m_anFansId.set(j, m_anFansId.get(j - 1));
                    m_anFansName.set(j, m_anFansName.get(j - 1));
                } else {
                    break;
                }
                j--;
            }
            // The int values are autoboxed back into the lists as Integer.
            m_anFansTimes.set(j, nTimes);
            m_anFansId.set(j, nFanId);
            m_anFansName.set(j, strFanName);
        }
    }

    /**
     * Hit testing always uses the large-layout geometry (close button at the top-right, list in
     * the right column), whatever layout this panel draws. nResult starts at 0, which equals
     * TOUCH_CLOSE.
     */
    private int findTouchIn(float x, float y) {
        int nResult = 0;

        Point startPoint = drawResultBgPoint();
        if (null != startPoint) {
            int nCloseBtn_X = getCloseBtnLeft(startPoint);
            int nCloseBtn_Y = getCloseBtnTop(startPoint);

            // The close hit box is the button grown by PRESS_CLOSE_MARGIN pixels on every side.
            if ((x >= nCloseBtn_X - PRESS_CLOSE_MARGIN)
                    && (x <= (nCloseBtn_X + m_nCloseBtnWidth + PRESS_CLOSE_MARGIN))
                    && (y >= (nCloseBtn_Y - PRESS_CLOSE_MARGIN))
                    && (y <= (m_nCloseBtnHeight + nCloseBtn_Y + PRESS_CLOSE_MARGIN))) {
                return TOUCH_CLOSE;
            }

            int nListLeft_X = getFanListLeft(startPoint);
            int nListRigth_X = nListLeft_X + m_nListWidth;
            int nListTop_Y = getFanListTop(startPoint);
            // m_nListHeight is set only during a large draw, so until then it is 0 and the list
            // region is a single line.
            int nListBottom_Y = nListTop_Y + m_nListHeight;
            if ((x >= nListLeft_X) && (x <= nListRigth_X)
                    && (y >= nListTop_Y) && (y <= nListBottom_Y)) {
                return TOUCH_FANSLIST;
            }
        }

        // 背景内的其他位置不响应；背景外的位置按关闭处理
        if ((null == mBgRect) || mBgRect.contains((int) x, (int) y)) {
            nResult = -1;
        }

        return nResult;
    }

    /**
     * Returns the visible row index 0 to m_nScrnDispItemsMaxNum - 1, or -1. Rows are tested
     * top-down with inclusive edges, so a y on a shared edge belongs to the upper row; e.g. 26-px
     * rows and y = top + 60 give row 2.
     */
    private int findTouchInList(float x, float y) {
        int Index = -1;

        Point startPoint = drawResultBgPoint();
        if (null != startPoint) {
            int nListLeft_X = getFanListLeft(startPoint);
            int nListRigth_X = nListLeft_X + m_nListWidth;
            int nListTop_Y = getFanListTop(startPoint);
            for (int i = 0; i < m_nScrnDispItemsMaxNum; i++) {
                int nListBottom_Y = nListTop_Y + i * m_nListItemHeight;
                // / 显示区域为整行显示
                int nListUp_Y = nListTop_Y + (i + 1) * m_nListItemHeight;
                if ((x >= nListLeft_X) && (x <= nListRigth_X)
                        && (y >= nListBottom_Y) && (y <= nListUp_Y)) {
                    Index = i;
                    break;
                }
            }
        }

        return Index;
    }

    private int getCloseBtnLeft(Point startPoint) {
        // The close button's right edge lines up with the large background's right edge.
        return startPoint.x + m_nBigBgWidth - m_nCloseBtnWidth;
    }

    private int getCloseBtnTop(Point startPoint) {
        return startPoint.y;
    }

    private int getFanListLeft(Point startPoint) {
        // Starts the list inside the right column, offset by its own margin.
        return startPoint.x + m_nPaoLeftMargin + m_nListLeftMargin;
    }

    private int getFanListTop(Point startPoint) {
        // Below the discarder bar: one third of the panel height, plus the bar height, plus the
        // list's top margin.
        return startPoint.y + m_nBigBgHeight / 3 + m_nPaoBgHeight + m_nListTopMargin;
    }

    // 整理获胜者的番数据
    private void getWinFansDetails() {

        // recyle sets the lists to null, so they are recreated here before being cleared and
        // refilled.
        if (null == m_anFansId) {
            m_anFansId = new LinkedList();
        }

        if (null == m_anFansTimes) {
            m_anFansTimes = new LinkedList();
        }

        if (null == m_anFansName) {
            m_anFansName = new LinkedList();
        }

        m_anFansTimes.clear();
        m_anFansId.clear();
        m_anFansName.clear();

        if (null != m_Controller) {
            final MahjongData mahjongData = m_Controller.getMahjongData();
            if (null != mahjongData) {
                // 转为本地id
                final int nGameId = mahjongData.getGameId();
                // Keys at or above this limit are skipped, so id-based name and value lookups stay
                // within range.
                final int nMaxFansNum = MahjongUtil.getFanNameMaxNum();

                if ((null != getFansMap()) && (!getFansMap().isEmpty())) {
                    // Map iteration order sets the starting order, which survives the sort among
                    // fans with equal products.
                    for (Integer fansKey : (Set<Integer>) getFansMap().keySet()) {
                        final int nFansId = fansKey.intValue();

                        // 防止溢出
                        if (nFansId < nMaxFansNum) {
                            // 番次方法
                            m_anFansTimes.add(getFansMap().get(fansKey));
                            // 对应番类型
                            m_anFansId.add(Integer.valueOf(MahjongUtil
                                    .getFansById(nGameId, nFansId)));
                            // 对应番方法
                            m_anFansName.add(MahjongUtil.getFanNameById(nFansId, nGameId));
                        }
                    }
                }
            }
        }

    }

    /**
     * 获取点炮者位置，若自摸，则返回-1
     *
     * @return
     */
    private int getWinPaoPos() {
        // Returns -1 both on self-draw and when there is no game data.
        int nPaoPos = -1;
        final MahjongData mahjongData = m_Controller.getMahjongData();
        if ((null != mahjongData) && (-1 != mahjongData.getPaoSeat())) {
            nPaoPos = m_Controller
                    .getPositionBySeat(mahjongData
                            .getPaoSeat());
        }

        return nPaoPos;
    }

    /**
     * 获取获胜者位置
     */
    private int getWinPos() {
        // Queried on every call, so the result follows whatever winner seat the controller reports
        // now.
        int nWinPos = -1;

        final MahjongData mahjongData = m_Controller.getMahjongData();
        if (null != mahjongData) {
            final int nWinSeat = mahjongData.getWinSeat();
            nWinPos = m_Controller.getPositionBySeat(nWinSeat);
            Logger.log(getTag(), "getWinPos, nWinSeat="
                    + nWinSeat + ",nWinPos= " + nWinPos);
        }

        return nWinPos;
    }

    /**
     * 初始化一些属性值
     */
    private void init(int pos) {
        // Width and height must be set before the placement methods run, because they center and
        // align using m_nWidth/m_nHeight; mBgRect is built from their results afterwards.
        Logger.log(getTag(), "init in,pos=" + pos);
        // 缩放 初始化界面大小 位置
        if (isCurrentPosWin(pos)) {
            m_nWidth = m_nBigBgWidth;
            m_nHeight = m_nBigBgHeight;
        } else {
            m_nWidth = m_nSmallBgWidth;
            m_nHeight = m_nSmallBgHeight;
        }

        Logger.log(getTag(), "init in,pos=" + pos + ",isCurrentPosWin(m_nPos)="
                + isCurrentPosWin(pos) + "[" + m_nWidth + "," + m_nHeight + "]");
        // Values other than 0 to 3 match no case, which leaves m_nLeft/m_nTop as they were.
        switch (pos) {
            case 0:
                initTop();
                break;

            case 1:
                initBottom();
                break;

            case 2:
                initLeft();
                break;

            case 3:
                initRight();
                break;

        }

        mBgRect = new Rect(m_nLeft, m_nTop, m_nLeft + m_nWidth,
                m_nTop + m_nHeight);

        // 流局图居中显示
        {
            // The draw-game image is centered on the screen, independent of seat.
            final int nLeft = (JJDimen.m_nScreenWidth / 2)
                    - (m_nResultFlowWidth / 2);
            final int nTop = (JJDimen.m_nScreenHeight / 2)
                    - (m_nResultFlowHeight / 2);
            final int nRight = m_nResultFlowWidth + nLeft;
            final int nBottom = m_nResultFlowHeight + nTop;

            mFlowRect = new Rect(nLeft, nTop, nRight, nBottom);
        }

        initLocation();

        // Resets the list to its first row and the focus to the first item.
        m_nScrnDispItemsMaxNum = LIST_LINE_MAX;

        // 总项目中，菜单中当前获得焦点项目位置
        m_nFocusItemIndxInTotal = 1;
        // 总项目中，当屏幕第一项目的位置
        m_nFirstItemOnScrnInTotal = 0;
    }

    private void initBottom() {
        // Pinned to the bottom edge and centered horizontally.
        m_nTop = m_nLcdHeight - m_nHeight;
        m_nLeft = (m_nLcdWidth - m_nWidth) / 2;
    }

    private void initLeft() {
        // 根据获胜者位置调整纵向位置
        if (1 == getWinPos()) {
            m_nTop = (m_nLcdHeight - m_nBigBgHeight - m_nSmallBgHeight) * 4
                    / 5;
        } else if (getWinPos() == 0) {
            m_nTop = m_nLcdHeight
                    - ((m_nLcdHeight - m_nBigBgHeight - m_nSmallBgHeight) * 4 / 5)
                    - m_nSmallBgHeight;
        } else {
            m_nTop = (m_nLcdHeight - m_nHeight) / 2;
        }
        m_nLeft = 0;
    }

    private void initResources() {

        // Placement uses the hardware screen size, the same source as mScreenRect.
        m_nLcdWidth = JJDimenGame.m_nHWScreenWidth;
        m_nLcdHeight = JJDimenGame.m_nHWScreenHeight;

        // 背景图大小
        m_nBigBgWidth = JJDimenGame.getZoom(434);
        m_nBigBgHeight = JJDimenGame.getZoom(252);

        // 大背景框大小
        m_nBigBgListWidth = JJDimenGame.getZoom(171);
        m_nBigBgListHeight = JJDimenGame.getZoom(36);

        // 麻将牌大小
        m_nTailWidth = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_WIDTH;
        m_nTailHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT;

        // 麻将牌间隔
        m_nTailMargin = JJDimenGame.getZoom(5);

        // 关闭按钮大小
        m_nCloseBtnWidth = JJDimenGame.getZoom(56);
        m_nCloseBtnHeight = JJDimenGame.getZoom(56);

        // 背景左边距
        m_nBigBgleftmargin = JJDimenGame.getZoom(12);

        // 胡标识大小
        m_nHuWidth = JJDimenGame.getZoom(27);
        m_nHuHeight = JJDimenGame.getZoom(29);

        // 番次字体大小
        m_nFansFontHeight = JJDimenGame.getZoom(21);

        // 番列表左边距离
        m_nPaoLeftMargin = JJDimenGame.getZoom(195);

        // 点炮栏高度
        m_nPaoBgHeight = JJDimenGame.getZoom(33);

        // 番列表左边距
        m_nListLeftMargin = JJDimenGame.getZoom(23);
        // 上边距
        m_nListTopMargin = JJDimenGame.getZoom(15);
        // 宽度
        m_nListWidth = JJDimenGame.getZoom(203);

        // 列表项字体大小
        m_nFansListFontHeight = JJDimenGame.getZoom(21);

        // 列表项目的高度
        m_nListItemHeight = JJDimenGame.getZoom(21) + m_nFansListFontHeight / 4;
        // 获胜者玩家昵称显示高度大小
        m_nWinnerFontHeight = JJDimenGame.getZoom(18);

        // 列表滚动条宽度
        m_nListScrollWidth = JJDimenGame.getZoom(5);

        // 小背景图大小
        m_nSmallBgWidth = JJDimenGame.getZoom(167);
        m_nSmallBgHeight = JJDimenGame.getZoom(96);

        m_nSmallBgListWidth = JJDimenGame.getZoom(158);
        m_nSmallBgListHeight = JJDimenGame.getZoom(30);

        m_nResultFontHeight = JJDimenGame.getZoom(17);

        // 自摸/点炮大小
        m_nResultPaoWidth = JJDimenGame.getZoom(56);
        m_nResultPaoHeight = JJDimenGame.getZoom(44);

        m_nResultZimoWidth = JJDimenGame.getZoom(81);
        m_nResultZimoHeight = JJDimenGame.getZoom(51);

        // 点炮人
        m_nResultBigPaoWidth = JJDimenGame.getZoom(230);
        m_nResultBigPaoHeight = JJDimenGame.getZoom(36);

        m_nResultFlowWidth = JJDimenGame.getZoom(195);
        m_nResultFlowHeight = JJDimenGame.getZoom(119);
    }

    private void initRight() {
        // 根据获胜者位置调整纵向位置
        if (1 == getWinPos()) {
            // Same vertical rule as initLeft, so both side panels line up. Only the horizontal
            // edge differs.
            m_nTop = (m_nLcdHeight - m_nBigBgHeight - m_nSmallBgHeight) * 4
                    / 5;
        } else if (getWinPos() == 0) {
            m_nTop = m_nLcdHeight
                    - ((m_nLcdHeight - m_nBigBgHeight - m_nSmallBgHeight) * 4 / 5)
                    - m_nSmallBgHeight;
        } else {
            m_nTop = (m_nLcdHeight - m_nHeight) / 2;
        }
        // Aligns the panel's right edge with the screen's right edge.
        m_nLeft = m_nLcdWidth - m_nWidth;
    }

    private void initTop() {
        m_nTop = 0;
        // Pinned to the top edge and centered horizontally.
        m_nLeft = (m_nLcdWidth - m_nWidth) / 2;
    }

    private boolean isCurrentPosWin(int pos) {
        Logger.log(getTag(), "isCurrentPosWin in,pos=" + pos);
        // Asks the controller again on each call, so the answer tracks current data.
        return (pos == getWinPos()) ? true : false;
    }

    private void setBounds(Rect bounds) {
        if (null != bounds) {
            // Converts the rectangle to origin plus size for the base setBounds. A null argument
            // is ignored.
            setBounds(bounds.left, bounds.top, bounds.width(), bounds.height());
        }
    }

    // /////////////////////////////////////////////////////////////
    // Overrides
    // /////////////////////////////////////////////////////////////
    @Override
    public void doDraw(Canvas canvas) {
        // The base component draws first, and the panel content is painted over it.
        super.doDraw(canvas);

        // 取得数据
        final MahjongData mahjongData = m_Controller.getMahjongData();
        if (null == mahjongData) {
            return;
        }

        // A win info of 0 is treated as a draw game, unless a two-winner result is set. The
        // settlement branch also needs mBgRect, which recyle clears.
        if ((true != isTwoWinResult()) && (0 == mahjongData
                .getWinInfo())) { // 流局
            // 流局时一个位置显示，则居中显示
            drawResultFlow(canvas);
        } else if (null != mBgRect) { // 结算

            // 计算起始坐标
            Point startPoint = drawResultBgPoint();

            // 画背景
            drawResultBg(canvas);

            // 画结算详细信息
            drawResultDetail(canvas, startPoint);
        }

    }

    /**
     * 处理点击事件
     */
    @Override
    public boolean doTouch(TouchEvent touchEvent) {
        boolean touchFlag = false; // 判断触摸事件有没有传播下去
        boolean handled = false;
        final float x = touchEvent.getX();
        final float y = touchEvent.getY();

        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                // A down that hits no region leaves handled false and is passed to the base class.
                m_nDownIndex = findTouchIn(x, y);

                if (-1 != m_nDownIndex) {
                    handled = true;
                    m_nTouchState = 1;
                    if (TOUCH_CLOSE == m_nDownIndex) {
                        setCloseBtnPress(true);
                    }
                    if (TOUCH_FANSLIST == m_nDownIndex) {
                        // Converts the pressed row to a one-based item; e.g. first visible item 2
                        // and row 1 give focus 4. A miss (-1) gives the first visible item.
                        m_nFocusItemIndxInTotal = m_nFirstItemOnScrnInTotal
                                + findTouchInList(x, y) + 1;
                    }
                    m_nLastDownX = x;
                    m_nLastDownY = y;
                    m_nLastMoveX = x;
                    m_nLastMoveY = y;
                }
                break;
            case MotionEvent.ACTION_UP: // 抬起
                // A release is handled only while isTouchDown reports a press, and the press
                // highlight is always cleared.
                if (isTouchDown()) {
                    handled = true;
                    m_nTouchState = 0;
                    int nIndex = findTouchIn(x, y);
                    setCloseBtnPress(false);

                    // Closes only when the press and the release both hit TOUCH_CLOSE. Because
                    // points outside the background also return that code, pressing and releasing
                    // outside the panel closes it too.
                    if ((m_nDownIndex == TOUCH_CLOSE)
                            && (m_nDownIndex == nIndex)) {
                        // 关闭结算框
                        if (null != m_ColseBtnListener)
                            m_ColseBtnListener.onClickOnClickResultColseBtnUp();
                    }

                    m_nLastDownX = 0;
                    m_nLastDownY = 0;
                    m_nDownIndex = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                // Drags count only when the press began on the list. Movement that stays inside
                // the scroll margin still consumes the event.
                if (TOUCH_FANSLIST == m_nDownIndex) {
                    handled = true;
                    // 滚动列表
                    if (m_nTotalItemsNum > m_nScrnDispItemsMaxNum) {
                        m_nLastMoveX = x;
                        m_nLastMoveY = y;
                        if (TOUCH_FANSLIST == findTouchIn(x, y)) {
                            // 上移
                            if ((m_nLastDownY - y) > MOVE_LIST_MARGIN) {
                                // Rows moved are the distance from the point where rows were last
                                // taken divided by the row height, once the drag passes
                                // MOVE_LIST_MARGIN pixels. For
                                // example, 60 px with 26 px rows moves 2 rows.
                                int moveAmount = (int) (m_nLastDownY - y);
                                int nCount = moveAmount / m_nListItemHeight;
                                m_nFirstItemOnScrnInTotal += nCount;
                                m_nFocusItemIndxInTotal += nCount;
                                // The anchor moves only by the rows actually scrolled, so any
                                // leftover distance carries into the next move event.
                                m_nLastDownY -= nCount * m_nListItemHeight;

                                // Keeps the window in range; e.g. with 8 items and 4 rows, a first
                                // index that reaches 4 or more is set to 4, and focus to the last
                                // item, 8.
                                if (m_nFirstItemOnScrnInTotal
                                        + m_nScrnDispItemsMaxNum > m_nTotalItemsNum - 1) {
                                    m_nFirstItemOnScrnInTotal = m_nTotalItemsNum
                                            - m_nScrnDispItemsMaxNum;
                                    m_nFocusItemIndxInTotal = m_nTotalItemsNum;
                                }
                            }
                            // 下移
                            if ((y - m_nLastDownY) > MOVE_LIST_MARGIN) {
                                int moveAmount = (int) (y - m_nLastDownY);
                                int nCount = moveAmount / m_nListItemHeight;
                                m_nFirstItemOnScrnInTotal -= nCount;
                                m_nFocusItemIndxInTotal -= nCount;
                                m_nLastDownY += nCount * m_nListItemHeight;

                                // Scrolling back past the top pins the window at item 0 with focus
                                // on item 1.
                                if (m_nFirstItemOnScrnInTotal < 0) {
                                    m_nFirstItemOnScrnInTotal = 0;
                                    m_nFocusItemIndxInTotal = 1;
                                }
                            }
                            // Requests a redraw on every move inside the list, even when no whole
                            // row was scrolled.
                            addDirtyRegion();
                        }
                    }
                }
                break;
        }

        if (false == handled) {
            // Anything this panel did not handle goes to the base component.
            handled = super.doTouch(touchEvent);
        }

        touchFlag = handled;
        return touchFlag;
    }

    /**
     * @return the m_bCloseBtnPress
     */
    public boolean getCloseBtnPress() {
        return m_bCloseBtnPress;
    }

    /**
     * @return the mFanMaps
     */
    public Map getFansMap() {
        return mFanMaps;
    }

    /**
     * @return the m_asGroup
     */
    public List getGroup() {
        return m_asGroup;
    }

    /**
     * @return the m_asHandStone
     */
    public MahjongHand getHandStone() {
        return m_asHandStone;
    }

    /**
     * @return the m_nMaxFans
     */
    public int getMaxFans() {
        return m_nMaxFans;
    }

    /**
     * @return the isTwoWinResult
     */
    public boolean isTwoWinResult() {
        return isTwoWinResult;
    }

    @Override
    public void recyle() {
        // Clearing mFanMaps and m_asGroup also empties any map or list the caller passed to
        // setFans or setGroup, because those setters keep the caller's object rather than copying
        // it.
        super.recyle();

        if (null != mFlowRect) {
            mFlowRect = null;
        }

        if (null != mBgRect) {
            mBgRect = null;
        }

        if (null != mScreenRect) {
            mScreenRect = null;
        }

        if (null != mFanMaps) {
            mFanMaps.clear();
        }
        mFanMaps = null;

        if (null != m_anFansId) {
            m_anFansId.clear();
        }
        m_anFansId = null;

        if (null != m_anFansTimes) {
            m_anFansTimes.clear();
        }
        m_anFansTimes = null;

        if (null != m_anFansName) {
            m_anFansName.clear();
        }
        m_anFansName = null;

        if (null != m_asGroup) {
            m_asGroup.clear();
        }
        m_asGroup = null;

        if (null != m_asHandStone) {
            m_asHandStone = null;
        }

        if (null != m_Paint) {
            m_Paint = null;
        }
    }

    /**
     * @param closeBtnPress the m_bCloseBtnPress to set
     */
    public void setCloseBtnPress(boolean closeBtnPress) {
        this.m_bCloseBtnPress = closeBtnPress;
    }

    /**
     * @param curScore the m_nCurScore to set
     */
    public void setCurScore(int curScore) {
        this.m_nCurScore = curScore;
    }

    /**
     * @param fans the mFanMaps to set
     */
    public void setFans(Map fans) {
        if (null == mFanMaps) {
            // Recreated only when recyle has nulled it. A null argument keeps the current map;
            // otherwise the caller's map itself is stored.
            mFanMaps = new HashMap();
        }

        if (null != fans) {
            mFanMaps = fans;
        }
    }

    /**
     * @param group the m_asGroup to set
     */
    public void setGroup(List group) {
        if (null == m_asGroup) {
            // Same rule as setFans: the caller's list object is stored, and a null argument
            // changes nothing.
            m_asGroup = new LinkedList();
        }

        if (null != group) {
            m_asGroup = group;
        }
    }

    /**
     * @param handStone the m_asHandStone to set
     */
    public void setHandStone(MahjongHand handStone) {
        this.m_asHandStone = handStone;
        // Marks the panel for redraw so the new hand appears.
        addDirtyRegion();
    }

    /**
     * @param maxFans the m_nMaxFans to set
     */
    public void setMaxFans(int maxFans) {
        this.m_nMaxFans = maxFans;
    }

    /**
     * @param nickName 追加到 m_strNickName 的昵称
     */
    public void setNickName(String nickName) {
        if (null != nickName) {
            // Appends to the current name instead of replacing it, so two calls concatenate,
            // starting from an empty string.
            m_strNickName += nickName;
        }
    }

    /**
     * 保存关闭按钮监听
     */
    public void setOnClickResultColseBtn(OnClickResultColseBtn colseBtnListener) {
        m_ColseBtnListener = colseBtnListener;
    }

    /**
     * @param totalScore the m_nTotalScore to set
     */
    public void setTotalScore(int totalScore) {
        this.m_nTotalScore = totalScore;
        addDirtyRegion();
    }

    /**
     * 设置是否为一炮双响结算，是则占满全屏
     *
     * @param isTwoWinResult the isTwoWinResult to set
     */
    public void setTwoWinResult(boolean isTwoWinResult) {
        this.isTwoWinResult = isTwoWinResult;
        // Only true changes the bounds; setting false leaves them as they were. After recyle,
        // mScreenRect is null and the setBounds overload ignores it.
        if (isTwoWinResult) {
            this.setBounds(mScreenRect);
        }
    }

}
