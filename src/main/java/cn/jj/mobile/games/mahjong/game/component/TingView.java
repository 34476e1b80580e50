/*
 * Draws the bar of winning tiles for a ting (ready-hand) state: a button image, then up to six
 * tiles, each with its fan count and the number of that tile still available. Data arrives in one
 * of two ways. setFocusedTile filters the controller's TingResult list for entries whose discard
 * matches the focused tile. setTingResult takes one result's beans directly. Both clear and refill
 * the shared list and two maps, sort the list, then call init to measure and lay out and
 * addDirtyRegion to request a redraw. Layout is computed only for position 1, so other positions
 * draw just the background.
 */
package cn.jj.mobile.games.mahjong.game.component;

import java.util.Comparator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.mahjong.util.TingResult;
import cn.jj.mobile.games.mahjong.util.TingResult.TingBean;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 听牌View
 */
public class TingView extends JJComponent {

    private IMahjongViewController m_Controller = null;

    /**
     * Gates only the width log in calcRealDataWidth; the other logs follow Logger.debugEnabled or
     * always run.
     */
    private boolean DEBUG_ON = false;

    private Paint m_Paint = null;

    private int m_nPos = 0; // 位置，1-自己


    /**
     * Set by initBottom so the measured data width is centred in the view; the button rectangle
     * starts at this x.
     */
    private int m_nDataLeft; // 数据部分左边
    /**
     * Used by doDraw as the top of every tile in the row.
     */
    private int m_nDataTop; // 数据部分上边
    private int m_nDataWidth; // 数据部分实际的宽度
    private int m_nDataMarginLeft; // 后面的数据部分左边的间隔

    private int m_nTingBtnWidth; // 听按钮宽度
    private int m_nTingBtnHeight; // 听按钮高度
    private int m_nTingBtnBetweenTile; // 听按钮和第一张牌的间隔
    private int m_nFanStrFontsHeight; // 番数和剩余张数字体大小
    private int m_nTailWidth; // 胡牌牌宽度
    private int m_nTailHeight; // 胡牌牌高度

    private int m_nTingBetween; // 每个听牌数据直接的间隔

    /**
     * Changed only by setFocusedTile; setTingResult fills the data without touching it.
     */
    private OwnTile m_FocusedTile = null; // 听牌数据关联的焦点牌

    /**
     * Each Tile here is the same object stored as key in both maps, so the lookups in
     * calcRealDataWidth and doDraw pass the very key that was stored.
     */
    private List m_nHuTiles = new ArrayList(); // List of Tile
    private Map m_WinFansNumMap = new HashMap(); // 番数映射<Tile, 番数>
    private Map m_TileLeftNumMap = new HashMap(); // 剩余总张数映射<Tile, 张数>
    /**
     * Stays null until initBottom runs, which happens only for position 1; while it is null,
     * doDraw stops after the background.
     */
    private Rect m_TingBtnRect = null; // 听按钮的区域

    /**
     * pos selects both the filtering branch in getTingResultData and the layout branch in init;
     * sizes are loaded here, but nothing is laid out until setFocusedTile or setTingResult calls
     * init.
     */
    public TingView(String s, IMahjongViewController controller, int pos) {
        super(s);
        this.m_Controller = controller;
        this.m_nPos = pos;

        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);

        initResources();
    }

    // 计算精确到每个听牌实例的宽度和
    private int calcRealDataWidth() {
        // Start with the fixed part: left margin, button width and the gap to the first tile. Each
        // tile then adds its width, two m_nTingBetween gaps and the wider of its two labels, which
        // matches how far doDraw advances per tile. For example, margin 10, button 40 and gap 10
        // give 60; with tiles 30 wide, gap 8 and a widest label of 20, each tile adds 66, so two
        // tiles give 192.
        int data_width = m_nDataMarginLeft + m_nTingBtnWidth
                + m_nTingBtnBetweenTile;

        if (getHuTiles() != null) {
            int num = getHuTiles().size();
            for (int i = 0; i < num; i++) {
                // doDraw draws at most six tiles, so only six are measured.
                if (i >= 6) {
                    break;
                }

                Tile tile = (Tile) getHuTiles().get(i);

                // 计算番数和剩余张数文字宽度的最大值
                int left_max = 0;

                String str_fan = "";
                String str_num = "";

                // Same size and bold face as doDraw uses, so the measured widths match the drawn
                // text.
                m_Paint.setTextSize(m_nFanStrFontsHeight);
                m_Paint.setTypeface(Typeface.DEFAULT_BOLD);
                m_Paint.setColor(0xffffffff);
                if (getWinFansNumMap().containsKey(tile)) {
                    str_fan = getWinFansNumMap().get(tile) + "番";
                }
                left_max = (int) m_Paint.measureText(str_fan);

                if (getTileLeftNumMap().containsKey(tile)) {
                    str_num = getTileLeftNumMap().get(tile) + "张";
                }
                int measure_num = (int) m_Paint.measureText(str_num);
                if (left_max <= measure_num) {
                    left_max = measure_num;
                }

                data_width = data_width + (m_nTailWidth + m_nTingBetween * 2)
                        + left_max;
            }
        }
        if (DEBUG_ON) {
            Logger.debug(getTag(), "getBgWidth in , m_nTingBgWidth=" + data_width
                    + ", getHuTiles()=" + getHuTiles());
        }
        // Capped at the view width so the centring offset in initBottom never goes negative.
        if (data_width > m_nWidth) {
            data_width = m_nWidth;
        }

        m_nDataWidth = data_width;

        return data_width;
    }

    // 获得听牌之后可胡的所有牌
    private List getHuTiles() {
        return m_nHuTiles;
    }

    // 计算听牌信息
    private void getTingResultData() {
        // 算胡的牌
        Logger.debug(getTag(), "getTingResultData in");
        // Cleared first, so a null focus or missing data leaves an empty list, which makes doDraw
        // skip position 1 entirely.
        getHuTiles().clear();
        getWinFansNumMap().clear();
        getTileLeftNumMap().clear();

        MahjongData data = m_Controller.getMahjongData();
        OwnTile focusedTile = getFocusedTile();
        if (focusedTile == null || data == null) {
            return;
        }

        switch (m_nPos) {
            case 1:

                // 筛选出当前焦点牌能打出的牌组
                if (getTingResultForView() != null
                        && getTingResultForView().size() > 0) {
                    for (TingResult ting : (List<TingResult>) getTingResultForView()) {
                        // Only results whose discard tile matches the focused tile's color and
                        // value contribute their winning tiles; if several match, all their tiles
                        // are appended.
                        if (focusedTile.getColor() == ting.getDiscardColor()
                                && focusedTile.getValue() == ting
                                        .getDiscardValue()) {
                            // 进行填充
                            for (TingBean bean : (List<TingBean>) ting.getBeanList()) {
                                Tile h = new Tile(bean.getHuTileColor(),
                                        bean.getHuTileValue());
                                getHuTiles().add(h);
                                // Map
                                getWinFansNumMap().put(h, bean.getFans());
                                // Remaining count comes from MahjongData for that tile's color and
                                // value.
                                getTileLeftNumMap().put(
                                        h,
                                        data.getRemainTileAndOwnHandTile(
                                                bean.getHuTileColor(),
                                                bean.getHuTileValue()));
                            }
                        }
                    }

                    // 排序
                    HuTileSorter sorter = new HuTileSorter(this);
                    // Order is fans descending, then remaining count descending, then color and
                    // value ascending.
                    Collections.sort(getHuTiles(), sorter);

                    // 放进MahjongData中数据一份hutiles
                    data.setOwnHuTiles(getHuTiles());
                }
                break;

            // Positions 0 and 2 leave the list and maps empty.
            case 0:
            case 2:
                // 没有另外两家的数据

                break;
        }

        if (Logger.debugEnabled) {
            Logger.debug(getTag(), "m_nHuTiles =" + getHuTiles()
                    + ",m_WinFansNumMap" + getWinFansNumMap()
                    + ",m_TileLeftNumMap" + getTileLeftNumMap());
        }
    }

    // 从m_Controller中获得听牌信息
    private List getTingResultForView() {
        // Returns null when the controller has no data, and getTingResultData then skips
        // filtering.
        MahjongData data = m_Controller.getMahjongData();
        if (data != null) {
            return data.getTingResult();
        }
        return null;
    }

    // 初始化显示视图
    private void init() {
        // Width is measured before the switch so initBottom can centre it; positions 0 and 2
        // measure but lay nothing out.
        int on_screen_total_width = calcRealDataWidth();

        switch (m_nPos) {
            case 0:
                initTop();
                break;
            case 1:
                initBottom(on_screen_total_width);
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    // 初始化自己下面的听View
    private void initBottom(int on_screen_total_width) {

        // Centre horizontally: with a view width of 400 and a measured width of 192, the data
        // starts 104 pixels right of m_nLeft.
        m_nDataLeft = m_nLeft + (m_nWidth - on_screen_total_width) / 2;

        int margin_ting_view = JJDimenGame.MAHJONG_PLAY_TING_VIEW_MARGIN_TING_SETTING_VIEW;

        int ting_paddingBottom = JJDimenGame.MAHJONG_PLAY_TING_VIEW_TRANSPARENT_HEIGHT;

        // 调整听按钮到居中
        int bg_top = m_nTop + margin_ting_view;
        // The usable band leaves out the top margin and the transparent strip at the bottom; the
        // button and tiles are centred vertically within it.
        int bg_height = m_nHeight - margin_ting_view - ting_paddingBottom;
        m_TingBtnRect = new Rect(m_nDataLeft, (bg_height - m_nTingBtnHeight)
                / 2 + bg_top, m_nDataLeft + m_nTingBtnWidth,
                (bg_height - m_nTingBtnHeight) / 2 + bg_top + m_nTingBtnHeight);

        // 调整牌和文字到居中
        // 在调整文字到中间的时候，应该有一些偏差才能摆正
        m_nDataTop = (bg_height - m_nTailHeight) / 2 + bg_top
                - JJDimenGame.getZoom(2);
    }

    // 初始化上面的听View
    private void initTop() {
    }

    private void initResources() {
        m_nLeft = JJDimenGame.MAHJONG_PLAY_TING_VIEW_BG_LEFT;
        m_nTop = JJDimenGame.MAHJONG_PLAY_TING_VIEW_BG_TOP;
        m_nWidth = JJDimenGame.MAHJONG_PLAY_TING_VIEW_BG_WIDTH;
        m_nHeight = JJDimenGame.MAHJONG_PLAY_TING_VIEW_BG_HEIGHT;
        m_nTingBtnWidth = JJDimenGame.MAHJONG_PLAY_TING_VIEW_TING_WIDTH;
        m_nTingBtnHeight = JJDimenGame.MAHJONG_PLAY_TING_VIEW_TING_HEIGHT;
        m_nFanStrFontsHeight = JJDimenGame.getZoom(16);
        // Tiles are drawn at four fifths of the big bottom tile size, shrunk by a further two
        // thirds when JJDimen.m_ScreenSize is 0.
        m_nTailWidth = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH * 4 / 5;
        m_nTailHeight = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT * 4 / 5;
        if (JJDimen.m_ScreenSize == 0) {
            m_nTailWidth = m_nTailWidth * 2 / 3;
            m_nTailHeight = m_nTailHeight * 2 / 3;
        }

        m_nDataMarginLeft = JJDimenGame.getZoom(10);
        m_nTingBtnBetweenTile = JJDimenGame.getZoom(10);

        m_nTingBetween = JJDimenGame.getZoom(8);
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);

        // Checked before the background, so position 1 with no winning tiles draws nothing at all.
        if ((1 == m_nPos)
                && ((getHuTiles() == null) || (getHuTiles().size() == 0))) {
            // 自己的听牌view，没有可胡的牌，不需要显示了
            return;
        }

        // 背景
        ImageCache imageCache = ImageCache.getInstance();
        Drawable myDrawable = imageCache
                .getJJDrawable(R.drawable.mahjong_ting_view_bg);
        myDrawable.setBounds(getBound());
        myDrawable.draw(canvas);

        // m_Paint is nulled by recyle and m_TingBtnRect is set only by initBottom, so either case
        // ends drawing after the background.
        if (m_TingBtnRect == null || m_Paint == null) {
            return;
        }

        // 听按钮
        if (imageCache.getBitmap(R.drawable.mahjong_ting_view_ting) != null) {
            canvas.drawBitmap(imageCache
                    .getBitmap(R.drawable.mahjong_ting_view_ting), null,
                    m_TingBtnRect, m_Paint);
        }

        // 数据实例
        // 从左而右画出所有的内容，最多画6张
        // 从数据第一张开始画
        int left = m_nDataTop;
        // From here on, left holds the row's y coordinate (m_nDataTop) and top holds the running x
        // position, which starts one gap right of the button.
        int top = m_TingBtnRect.right + m_nTingBtnBetweenTile;

        Rect tile_rect = new Rect();
        if (getHuTiles() == null) {
            return;
        }
        int index = 0;
        for (Iterator ite = getHuTiles().iterator(); ite.hasNext();) {
            Tile tile = (Tile) ite.next();

            // Same six-tile cap as calcRealDataWidth, so drawing stays inside the measured width.
            if (index >= 6) {
                break;
            }

            // 先画牌
            tile_rect.left = top;
            tile_rect.top = left;
            tile_rect.right = tile_rect.left + m_nTailWidth;
            tile_rect.bottom = tile_rect.top + m_nTailHeight;
            if (imageCache.getBitmap(tile.getResId(0)) != null) {
                canvas.drawBitmap(imageCache.getBitmap(tile.getResId(0)), null,
                        tile_rect, m_Paint);
            }

            // 再画番数
            top = top + (m_nTailWidth + m_nTingBetween);

            String str_fan = "";
            String str_num = "";
            m_Paint.setTextSize(m_nFanStrFontsHeight);
            m_Paint.setTypeface(Typeface.DEFAULT_BOLD);
            m_Paint.setColor(0xffffffff);
            if (getWinFansNumMap() == null) {
                index++;
                continue;
            }
            int left_max = 0;
            if (getWinFansNumMap().containsKey(tile)) {
                str_fan = getWinFansNumMap().get(tile) + "番";
            }
            if (str_fan != null) {
                // The fan label's baseline sits one font height below the tile top, putting it in
                // the upper part beside the tile; the count label's baseline is the tile bottom.
                canvas.drawText(str_fan, top, left + m_nFanStrFontsHeight,
                        m_Paint);
                left_max = (int) m_Paint.measureText(str_fan);
            }
            if (getTileLeftNumMap().containsKey(tile)) {
                str_num = getTileLeftNumMap().get(tile) + "张";
            }
            int measure_num = 0;
            if (str_num != null) {
                canvas.drawText(str_num, top, tile_rect.bottom, m_Paint);
                measure_num = (int) m_Paint.measureText(str_num);
            }
            // The cursor then moves past the wider label plus one more gap; together with the
            // earlier step this equals the per-tile width added in calcRealDataWidth.
            if (left_max <= measure_num) {
                left_max = measure_num;
            }

            // 下一个位置
            top = top + left_max + m_nTingBetween;

            index++;
        }
    }

    public OwnTile getFocusedTile() {
        return m_FocusedTile;
    }

    public Map getTileLeftNumMap() {
        return m_TileLeftNumMap;
    }

    public Map getWinFansNumMap() {
        return m_WinFansNumMap;
    }

    /**
     * Releases the cached background and drops the paint; a later doDraw stops right after the
     * background step because m_Paint is null.
     */
    @Override
    public void recyle() {
        super.recyle();

        ImageCache.getInstance().recycleDrawable(
                R.drawable.mahjong_ting_view_bg);
        if (m_Paint != null) {
            m_Paint = null;
        }
    }

    /**
     * The order matters: the data is rebuilt for the new focus, then init measures and lays it
     * out, then a redraw is requested.
     */
    public void setFocusedTile(OwnTile tile) {
        Logger.debug(getTag(), "setFocusedTile, tile=" + tile);
        m_FocusedTile = tile;
        getTingResultData();
        init();
        addDirtyRegion();
    }

    // 接收听牌结果数据
    public void setTingResult(TingResult result) {
        // Takes every bean of one result with no discard filter, does not check m_nPos, and does
        // not copy the list into MahjongData. If data or result is null, it returns before
        // clearing, so the previous tiles stay shown.
        Logger.debug(getTag(), "setTingResult in");
        MahjongData data = m_Controller.getMahjongData();
        if (data == null || result == null) {
            return;
        }
        // 针对数据进行填充.
        // 没有焦点牌需要设置，使用另外的排序方法.
        getHuTiles().clear();
        getWinFansNumMap().clear();
        getTileLeftNumMap().clear();
        if (result.getBeanList() != null) {
            for (TingBean bean : (List<TingBean>) result.getBeanList()) {
                Tile h = new Tile(bean.getHuTileColor(), bean.getHuTileValue());
                // List
                getHuTiles().add(h);
                // Map
                getWinFansNumMap().put(h, bean.getFans());
                getTileLeftNumMap()
                        .put(
                                h,
                                data.getRemainTileAndOwnHandTile(
                                        bean.getHuTileColor(),
                                        bean.getHuTileValue()));
            }
        }
        // 排序
        TingResultHuTileSorter sorter = new TingResultHuTileSorter(this);
        // Without a focused tile, the order is remaining count first, then fans, then face.
        Collections.sort(getHuTiles(), sorter);
        if (Logger.debugEnabled) {
            Logger.debug(getTag(), "setTingResult in,soted,m_nHuTiles()="
                    + getHuTiles());
        }
        // 排序完成之后，初始化显示区域，并进行刷新
        init();
        addDirtyRegion();
    }

    /**
     * 听牌排序：番数多的在前，番数相同时剩余张数多的在前，再按花色、牌值
     */
    private class HuTileSorter implements Comparator<Tile> {
        private final TingView m_View;

        HuTileSorter(TingView view) {
            m_View = view;
        }

        @Override
        public int compare(Tile a, Tile b) {
            // Subtracting a's count from b's sorts in descending order: a with 3 fans against b
            // with 5 gives 2, so b comes first.
            int ret = count(m_View.getWinFansNumMap(), b) - count(m_View.getWinFansNumMap(), a);
            if (ret == 0) {
                ret = count(m_View.getTileLeftNumMap(), b) - count(m_View.getTileLeftNumMap(), a);
            }
            return ret != 0 ? ret : compareFace(a, b);
        }
    }

    /**
     * 没有焦点牌时的排序：剩余张数多的在前，张数相同时番数多的在前，再按花色、牌值
     */
    private class TingResultHuTileSorter implements Comparator<Tile> {
        private final TingView m_View;

        TingResultHuTileSorter(TingView view) {
            m_View = view;
        }

        @Override
        public int compare(Tile a, Tile b) {
            // Same descending subtraction, with the keys taken in the reverse order of
            // HuTileSorter.
            int ret = count(m_View.getTileLeftNumMap(), b) - count(m_View.getTileLeftNumMap(), a);
            if (ret == 0) {
                ret = count(m_View.getWinFansNumMap(), b) - count(m_View.getWinFansNumMap(), a);
            }
            return ret != 0 ? ret : compareFace(a, b);
        }
    }

    /**
     * A missing entry, or a value that is not an Integer, counts as 0, so it sorts after any
     * positive count.
     */
    private static int count(Map map, Tile t) {
        Object n = map.get(t);
        return n instanceof Integer ? (Integer) n : 0;
    }

    /**
     * Final tie-break, color then value, both ascending, so tiles with equal counts always come
     * out in the same order.
     */
    private static int compareFace(Tile a, Tile b) {
        return a.getColor() != b.getColor() ? a.getColor() - b.getColor() : a.getValue() - b.getValue();
    }
}
