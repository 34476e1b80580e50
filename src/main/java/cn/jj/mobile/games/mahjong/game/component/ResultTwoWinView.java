/*
 * Shows a full-screen dialog with each player's score for a first win, a second win and their
 * total. init computes every row baseline, column position and the close-button rectangle once,
 * and creates an empty digit list for each row and seat. setName and setScore fill names and digit
 * lists and mark the view dirty. doDraw paints the background, close button, name row and three
 * score rows from this shared state. doTouch reports a release on the close button or outside the
 * dialog to the listener. recyle drops the score lists, so setScore and doDraw must not run after
 * it.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 两次和牌的结果界面
 */
public class ResultTwoWinView extends JJComponent {

    /**
     * 点击结果界面的监听
     */
    public interface OnClickResultTwoWinViewListener {

        /**
         * 处理UP事件
         */
        void onClickResultTwoWinViewUp();

    }

    /* 数字类型，自己 */
    public static final int NUM_OWN = 0;

    /**
     * Matches row 1 of mScroreArr, the digit images drawScore uses for other players; row 0 is for
     * the own seat.
     */
    public static final int NUM_OTHER = 1;

    // 第一和、第二和或是合计
    public static final int SCORE_INDEX_FIRST = 0;

    /**
     * The SCORE_INDEX values index mScoreNumIndexList and are the round argument of setScore.
     */
    public static final int SCORE_INDEX_SECOND = 1;

    public static final int SCORE_INDEX_TOTAL = 2;

    /**
     * 绘图
     */
    private Paint m_Paint = null;

    private int mItemHeight = 0; // 行高

    private int mLeftEdgeWidth = 0; // 左侧留白

    private int mTopEdgeHeight = 0; // 上方留白

    private int mItemBaseLine1 = 0; // 第一行baseline

    private int mItemBaseLine2 = 0; // 第二行baseline

    private int mItemBaseLine3 = 0; // 第三行baseline

    private int mItemBaseLine4 = 0; // 第四行baseline

    private int mItemScoreTop2 = 0; // 第二行分数top起点

    private int mItemScoreTop3 = 0; // 第3行分数top起点

    private int mItemScoreTop4 = 0; // 第4行分数top起点

    private int mNumWidth = 0; // 数字宽度

    private int mNumHeight = 0; // 数字高度

    /**
     * X of the row-label column.
     */
    private int mGridLeft1 = 0;

    /**
     * X of the first player column; seat n starts n * (mGridWidth + mGridMarginLeft) to its right.
     */
    private int mGridLeft2 = 0;

    private int mGridWidth = 0; // 积分栏目的宽度

    private int mGridMarginLeft = 0; // 栏目之间的留白

    /**
     * Two rows of ten digit images, indexed by digit value. drawScore uses row 0 for the own seat
     * and row 1 for everyone else.
     */
    private int[][] mScroreArr = {
            { R.drawable.mahjong_user_info_sorce_num_0,
                    R.drawable.mahjong_user_info_sorce_num_1,
                    R.drawable.mahjong_user_info_sorce_num_2,
                    R.drawable.mahjong_user_info_sorce_num_3,
                    R.drawable.mahjong_user_info_sorce_num_4,
                    R.drawable.mahjong_user_info_sorce_num_5,
                    R.drawable.mahjong_user_info_sorce_num_6,
                    R.drawable.mahjong_user_info_sorce_num_7,
                    R.drawable.mahjong_user_info_sorce_num_8,
                    R.drawable.mahjong_user_info_sorce_num_9 },
            { R.drawable.mahjong_user_info_sorce_num_blue_0,
                    R.drawable.mahjong_user_info_sorce_num_blue_1,
                    R.drawable.mahjong_user_info_sorce_num_blue_2,
                    R.drawable.mahjong_user_info_sorce_num_blue_3,
                    R.drawable.mahjong_user_info_sorce_num_blue_4,
                    R.drawable.mahjong_user_info_sorce_num_blue_5,
                    R.drawable.mahjong_user_info_sorce_num_blue_6,
                    R.drawable.mahjong_user_info_sorce_num_blue_7,
                    R.drawable.mahjong_user_info_sorce_num_blue_8,
                    R.drawable.mahjong_user_info_sorce_num_blue_9 } };

    // 第一行是第一和，第二行是第二和，第三行是合计
    // 每一行是4个玩家的数字(每个分数由一个负数符以及0-9的数字组成，
    // 个位在前)
    private List mScoreNumIndexList = new ArrayList(); // 数字图片索引

    // 4个玩家的昵称
    private String[] mNames = new String[4];

    /**
     * Close-button area, tested on both press and release.
     */
    private Rect mCloseRect = null;

    /**
     * Dialog area; a release outside it also closes the dialog.
     */
    private Rect mBgRect = null;

    /**
     * Set on a press inside the close button; selects the pressed close image until release.
     */
    private boolean isCloseBtnTouched = false;

    private int mSelfSeat = 0; // 自己的座位

    private OnClickResultTwoWinViewListener m_Listener = null;

    public ResultTwoWinView(String tag) {
        super(tag);
        init();
    }

    private void drawCloseBtn(Canvas canvas) {
        int closeResId = R.drawable.common_btn_close_n;
        if (isCloseBtnTouched) {
            closeResId = R.drawable.common_btn_close_d;
        }
        if (canvas != null && mCloseRect != null) {
            canvas.drawBitmap(
                    ImageCache.getInstance().getBitmap(closeResId),
                    null, mCloseRect, m_Paint);
        }
    }

    /**
     * Draws the row label, then centres each seat's digit list in that seat's column. The centring
     * width counts every list entry, including the sign flag, as one digit slot. For -25 the list
     * [1,5,2] takes three slots: the sign, then 2, then 5.
     */
    private void drawItem(Canvas canvas, int top, int baseLine, String first,
            SparseArray scores) {
        if (canvas != null) {
            if (m_Paint != null && first != null) {
                canvas.drawText(first, mGridLeft1, baseLine, m_Paint);
            }
            if (scores != null) {
                int left = mGridLeft2; // 第一个栏目的left
                int seatSize = scores.size();
                for (int i = 0; i < seatSize; i++) {
                    int seat = i; // 根据座位号得到对应的位置
                    List list = (List) scores.get(seat);
                    if (list != null) {
                        int listLen = list.size();
                        int scoreWidth = listLen * mNumWidth;
                        int scoreLeft = (mGridWidth - scoreWidth) / 2;
                        drawScore(canvas, seat,
                                left + seat * (mGridWidth + mGridMarginLeft)
                                        + scoreLeft, top,
                                (List) scores.get(seat));
                    }
                }
            }
        }
    }

    /**
     * Centres each non-null name in its column on the first row. A name wider than its column
     * starts at the column's left. The own seat is tinted, others are white. The paint keeps the
     * last colour set here, so the row labels drawn afterwards by drawItem use it.
     */
    private void drawNames(Canvas canvas) {
        if (canvas == null || mNames == null || m_Paint == null) {
            return;
        }
        int left = mGridLeft2; // 第一个栏目的left
        for (int i = 0; i < mNames.length; i++) {
            int seat = i; // 根据座位号得到对应的位置
            if (mNames[seat] == null) {
                continue;
            }
            int nameWidth = (int) m_Paint.measureText(mNames[seat]);
            int nameLeft = (mGridWidth - nameWidth) / 2;
            if (nameLeft < 0) {
                nameLeft = 0;
            }
            nameLeft += left + seat * (mGridWidth + mGridMarginLeft);
            if (m_Paint != null) {
                if (seat == getSelfSeat()) {
                    m_Paint.setColor(0xfffff287);
                }
                else {
                    m_Paint.setColor(Color.WHITE);
                }
                canvas.drawText(mNames[seat], nameLeft, mItemBaseLine1, m_Paint);
            }
        }
    }

    /**
     * 绘制数字
     * 
     * @param canvas
     * @param seat
     * @param left
     * @param top
     * @param scoreNumList
     */
    private void drawScore(Canvas canvas, int seat, int left, int top,
            List scoreNumList) {
        Logger.log(getTag(), "drawScore in,seat=" + seat + ",left=" + left
                + ",top=" + top + ",scoreNumList=" + scoreNumList);

        // Each list is a sign flag followed by digits, units first, as built by setScore. An empty
        // list draws nothing.
        if (canvas != null && scoreNumList != null && scoreNumList.size() > 0)
        {
            int scoreNumListSize = scoreNumList.size();
            int startLeft = left;
            int nameType = 0;

            int negativeResId = R.drawable.mahjong_user_info_sorce_num_negative;
            if (seat == getSelfSeat()) {
                nameType = 0;
                negativeResId = R.drawable.mahjong_user_info_sorce_num_negative;
            } else {
                nameType = 1;
                negativeResId = R.drawable.mahjong_user_info_sorce_num_blue_negative;
            }
            // A flag of 1 draws the minus sign in the first slot and shifts the digits one slot
            // right.
            if (((Integer) scoreNumList.get(0)).intValue() == 1) {
                canvas.drawBitmap(
                        ImageCache.getInstance().getBitmap(negativeResId),
                        null, new Rect(startLeft, top,
                                startLeft + mNumWidth, top + mNumHeight),
                        m_Paint);
                // 得分大于0不需要显示负号
                startLeft = startLeft + mNumWidth;
            }
            // 从个位开始
            int itemRight = startLeft + mNumWidth * scoreNumListSize;
            int itemTop = top;
            int itemBottom = top + mNumHeight;
            // The loop starts at 1 to skip the flag. Entry i ends i slots left of itemRight, so
            // the units digit sits rightmost and higher digits extend leftwards.
            for (int i = 1; i < scoreNumListSize; i++) {
                int numRight = itemRight - mNumWidth * i;
                int numLeft = numRight - mNumWidth;
                canvas.drawBitmap(ImageCache.getInstance().getBitmap(
                        mScroreArr[nameType][((Integer) scoreNumList.get(i))
                                .intValue()]), null, new Rect(numLeft,
                        itemTop, numRight, itemBottom), m_Paint);
            }
        }
    }

    /**
     * Centres the dialog on the screen, but sets the component's own bounds to the whole screen so
     * releases outside the dialog also reach doTouch.
     */
    private void init() {

        // 背景
        m_nWidth = JJDimenGame.getZoom(766);
        m_nHeight = JJDimenGame.getZoom(366);

        m_nTop = (JJDimenGame.m_nHWScreenHeight - m_nHeight) / 2;
        m_nLeft = (JJDimenGame.m_nHWScreenWidth - m_nWidth) / 2;

        // 其它
        mItemHeight = JJDimenGame.getZoom(71);

        mLeftEdgeWidth = JJDimenGame.getZoom(20);

        mTopEdgeHeight = JJDimenGame.getZoom(73);

        mNumWidth = JJDimenGame.getZoom(12);

        mNumHeight = JJDimenGame.getZoom(16);

        m_Paint = new Paint();
        m_Paint.setTextSize(JJDimenGame.getZoom(20));
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);

        int textOffset = 0;
        Paint.FontMetrics fm = m_Paint.getFontMetrics();
        if (fm != null) {
            // Baseline offset that centres text vertically in a row. Ascent is negative, so
            // subtracting it moves the baseline down below the text's top.
            textOffset = (int) ((mItemHeight - (fm.bottom - fm.ascent)) / 2 - fm.ascent);
        }

        // Vertical offset that centres the digit images in a row, e.g. (71-16)/2 = 27 at unit
        // zoom.
        int scoreOffset = (mItemHeight - mNumHeight) / 2;

        // 计算各组件的坐标
        int tempTop = m_nTop + mTopEdgeHeight;
        // The name row comes first; the first-win, second-win and total rows follow, each one row
        // height lower.
        mItemBaseLine1 = tempTop + textOffset;

        tempTop += mItemHeight;
        mItemScoreTop2 = tempTop + scoreOffset;
        mItemBaseLine2 = tempTop + textOffset;

        tempTop += mItemHeight;
        mItemScoreTop3 = tempTop + scoreOffset;
        mItemBaseLine3 = tempTop + textOffset;

        tempTop += mItemHeight;
        mItemScoreTop4 = tempTop + scoreOffset;
        mItemBaseLine4 = tempTop + textOffset;

        // 计算积分栏目的坐标
        mGridMarginLeft = JJDimenGame.getZoom(18);
        // The label column is as wide as the first label's measured text.
        int nameWidth = (int) m_Paint.measureText("第一和");
        mGridLeft1 = m_nLeft + mLeftEdgeWidth + mGridMarginLeft;
        mGridLeft2 = mGridLeft1 + nameWidth + mGridMarginLeft;
        int bgRight = m_nLeft + m_nWidth;
        // Four equal player columns share what is left of the dialog width after the right edge
        // margin and four gaps.
        mGridWidth = (bgRight - mLeftEdgeWidth - mGridLeft2 - mGridMarginLeft
                * 4) / 4;

        // 关闭按钮的区域
        int closeBtnW = JJDimenGame.getZoom(68);
        int closeBtnTop = m_nTop + JJDimenGame.getZoom(4);
        // The close button is a square inset 4 from the dialog's top-right corner.
        int closeBtnLeft = bgRight - JJDimenGame.getZoom(4) - closeBtnW;
        mCloseRect = new Rect(closeBtnLeft, closeBtnTop, closeBtnLeft
                + closeBtnW, closeBtnTop + closeBtnW);

        // 弹框区域
        mBgRect = new Rect(m_nLeft, m_nTop, m_nLeft + m_nWidth, m_nTop
                + m_nHeight);

        // 设置本组件的区域为全屏
        Rect area = new Rect(0, 0, JJDimenGame.m_nHWScreenWidth,
                JJDimenGame.m_nHWScreenHeight);
        setBounds(area.left, area.top, area.width(), area.height());

        // 3行，每行4个玩家的分数
        for (int i = 0; i < 3; i++) {
            SparseArray scores = new SparseArray();
            for (int j = 0; j < 4; j++) {
                scores.put(j, new ArrayList());
            }
            mScoreNumIndexList.add(scores);
        }
    }

    /**
     * Paints the background, then the close button, then names, then scores. Names must come
     * before the score rows because drawNames sets the paint colour the row labels are drawn with.
     */
    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);

        // 弹框背景
        if (mBgRect != null) {
            canvas.drawBitmap(ImageCache.getInstance().getBitmap(
                    R.drawable.mahjong_play_result_two_win_bg), null,
                    mBgRect, m_Paint);
        }

        // 关闭按钮
        drawCloseBtn(canvas);

        // 名字
        drawNames(canvas);

        // 分数
        if (mScoreNumIndexList != null) {
            // 第一和
            drawItem(canvas, mItemScoreTop2, mItemBaseLine2, "第一和",
                    (SparseArray) mScoreNumIndexList.get(SCORE_INDEX_FIRST));
            // 第二和
            drawItem(canvas, mItemScoreTop3, mItemBaseLine3, "第二和",
                    (SparseArray) mScoreNumIndexList.get(SCORE_INDEX_SECOND));
            // 合计
            drawItem(canvas, mItemScoreTop4, mItemBaseLine4, "合计",
                    (SparseArray) mScoreNumIndexList.get(SCORE_INDEX_TOTAL));
        }
    }

    /**
     * A press records the touch state and highlights the close button if it is hit. A release only
     * counts if a press came first. It fires the listener when released on the close button or
     * outside the dialog; any other release inside the dialog is still consumed. All other actions
     * return false.
     */
    @Override
    public boolean doTouch(TouchEvent event) {
        boolean retval = true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            Logger.log(getTag(), "doTouch in,ACTION_DOWN,x=" + event.getX()
                    + ",y=" + event.getY());
            m_nTouchState = 1;
            if (mCloseRect.contains(event.getX(), event.getY())) {
                isCloseBtnTouched = true;
            }
        }
            break;
        case MotionEvent.ACTION_UP: {
            Logger.log(getTag(), "doTouch in,ACTION_UP,x=" + event.getX() + ",y="
                    + event.getY());
            if (isTouchDown()) {
                m_nTouchState = 0;
                isCloseBtnTouched = false;
                if (m_Listener != null) {
                    if (mCloseRect.contains(event.getX(), event.getY())
                            || !mBgRect.contains(event.getX(), event.getY())) {
                        m_Listener.onClickResultTwoWinViewUp();
                        isCloseBtnTouched = false;
                    }
                }
            } else {
                retval = false;
            }
        }
            break;
        default:
            retval = false;
        }
        return retval;
    }

    public int getSelfSeat() {
        return mSelfSeat;
    }

    @Override
    public void recyle() {
        super.recyle();
        if (mScoreNumIndexList != null) {
            mScoreNumIndexList.clear();
            mScoreNumIndexList = null;
        }
        if (m_Paint != null) {
            m_Paint = null;
        }
    }

    /**
     * Seats at or beyond the names array length are ignored, but the view is still marked dirty.
     */
    public void setName(int seat, String name) {
        if (mNames != null && mNames.length > seat) {
            mNames[seat] = name;
        }
        addDirtyRegion();
    }

    public void setOnClickResultTwoWinViewListener(
            OnClickResultTwoWinViewListener listener) {
        m_Listener = listener;
    }

    /**
     * Splits a score into a sign flag followed by its digits, units first. For example, -305
     * becomes [1,5,0,3]. Because the loop runs at least once, 0 becomes [0,0]. The lists are
     * reused, so a seat's previous digits are cleared first.
     */
    public void setScore(int round, int seat, int score) {
        Logger.log(getTag(), "setScore in,score=" + score + ",seat=" + seat
                + ",index=" + round);

        List scoreNum = (List) ((SparseArray) mScoreNumIndexList.get(round))
                .get(seat);

        scoreNum.clear();
        if (score < 0) {
            score = -score;
            scoreNum.add(Integer.valueOf(1));
        } else {
            scoreNum.add(Integer.valueOf(0));
        }
        do {
            scoreNum.add(Integer.valueOf(score % 10));
            score = score / 10;
        } while (score != 0);
        Logger.log(getTag(), "setScore in,mScoreNumList=" + scoreNum);
        addDirtyRegion();
    }

    public void setSelfSeat(int selfSeat) {
        mSelfSeat = selfSeat;
    }

}
