/*
 * Draws one player's seat banner on the mahjong table: a background bitmap, the nickname, the
 * score as digit bitmaps with an optional minus sign, and a flower icon with its count. The seat
 * position given to the constructor (0 to 3) fixes the layout in init. For seats 2 and 3 the
 * rectangles are kept in rotated coordinates, and doDraw rotates the canvas to match. setScore
 * turns the score into a digit list and a sign flag that drawScore reads, while setFlowers and
 * setNickName supply the text. A press followed by a release reports the seat to the
 * OnClickPlayerInfo listener.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.ArrayList;

public class UserInfo extends JJComponent {

    private static final boolean DEBUG = false;
    private int m_nPosition = 0;
    private String m_strNickName = "";
    private int m_nFlower = 0;

    private Paint m_Paint = null;
    private Rect m_bgRect = null;
    private Rect m_FlowerRect = null;
    private int m_nTextMarginTop = 0;
    /**
     * Baseline y shared by the nickname and the flower count, in the same coordinate space as
     * m_bgRect.
     */
    private int m_nTextBaseLine = 0;
    private int m_nTextMarginLeft = 0;

    /**
     * Size of one score digit cell; the minus sign uses a cell of the same size.
     */
    private int mNumWidth = 0;
    private int mNumHeight = 0;
    private boolean mIsNegativeScore = false;

    public UserInfo(String tag, int position) {
        super(tag);
        this.m_nPosition = position;
        init();
    }

    /**
     * Draws nothing until setScore has built the digit list. With a minus sign, the digits start
     * one cell further right, after the sign.
     */
    private void drawScore(Canvas canvas, int left, int top) {
        if (null == canvas || null == mScoreNumList) {
            return;
        }
        int len = mScoreNumList.size();
        int index = 0;
        if (mIsNegativeScore) {
            Rect rect = new Rect(left, top, left + mNumWidth, top + mNumHeight);
            final Bitmap bmp = ImageCache.getInstance().getBitmap(
                R.drawable.mahjong_user_info_sorce_num_negative);
            canvas.drawBitmap(bmp, null, rect, m_Paint);

            left = left + mNumWidth;
        }
        // digits are stored lowest first, so draw them from right to left
        int currRight = left + mNumWidth * len;
        int currBottom = top + mNumHeight;
        Rect rect = null;
        int currLeft = 0;

        // Cells are filled from the right end toward the left. For example, [5, 0, 3] with left
        // 100 and width 12 puts the 5 at 124 to 136, the 0 at 112 to 124 and the 3 at 100 to 112.
        while (index < len) {
            currLeft = currRight - mNumWidth;
            rect = new Rect(currLeft, top, currRight, currBottom);
            Integer currNum = (Integer) mScoreNumList.get(index);
            // Each list entry is a digit from 0 to 9 and picks its bitmap from mScroreArr by
            // index.
            int currImgID = mScroreArr[currNum.intValue()];
            final Bitmap bmp = ImageCache.getInstance().getBitmap(currImgID);
            canvas.drawBitmap(bmp, null, rect, m_Paint);

            currRight = currRight - mNumWidth;
            ++index;
        }
        
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);
        // The save here and the restore at the end keep this rotation from leaking into whatever
        // draws after this component.
        canvas.save();
        if (m_nPosition == 2) {
            // For seat 2, the rotation plus the translation maps a point (x, y) of m_bgRect to
            // screen (screenWidth - y, x), which lands the banner on the bounds set in init.
            canvas.rotate(90f);
            canvas.translate(0, 0 - JJDimenGame.m_nHWScreenWidth);
        } else if (m_nPosition == 3) {
            // For seat 3 the mapping is (x, y) to screen (y, screenHeight - x).
            canvas.rotate(-90f);
            canvas.translate(0 - JJDimenGame.m_nHWScreenHeight, 0);
        }
        Bitmap bmp = ImageCache.getInstance().getBitmap(
                R.drawable.mahjong_user_info_bg);
        canvas.drawBitmap(bmp, null, m_bgRect, m_Paint);
        int nTmpPos = m_bgRect.left + m_nTextMarginLeft;
        m_Paint.setColor(Color.WHITE);
        canvas.drawText(m_strNickName, nTmpPos, m_nTextBaseLine, m_Paint);
        // The score starts one margin after the measured nickname, so its position follows the
        // length of the name.
        nTmpPos = nTmpPos + (int) m_Paint.measureText(m_strNickName) + m_nTextMarginLeft;
        // Centers the row of digits vertically inside the banner.
        int top = (m_bgRect.height() - mNumHeight) / 2 + m_bgRect.top;
        drawScore(canvas, nTmpPos, top);
        bmp = ImageCache.getInstance().getBitmap(
                R.drawable.mahjong_user_flower_icon);
        canvas.drawBitmap(bmp, null, m_FlowerRect, m_Paint);
        // The count is drawn from the flower icon's right edge, in the gap that init reserves
        // there.
        canvas.drawText("" + m_nFlower, m_FlowerRect.right, m_nTextBaseLine,
                m_Paint);
        canvas.restore();
    }

    @Override
    public boolean doTouch(TouchEvent event) {
        boolean bRet = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_nTouchState = 1;
                break;
            case MotionEvent.ACTION_UP:
                if (isTouchDown()) {
                    m_nTouchState = 0;
                    if (m_Listener != null) {
                        m_Listener.onClickPlayerInfoUp(m_nPosition);
                    }
                    break;
                }
            default:
                bRet = false;
                break;
        }

        return bRet;
    }

    /**
     * Must run before doDraw, because it creates the paint and both rectangles that doDraw uses.
     */
    protected void init() {
        this.m_nWidth = JJDimenGame.MAHJONG_PLAY_USER_INFO_BG_WIDTH;
        this.m_nHeight = JJDimenGame.MAHJONG_PLAY_USER_INFO_BG_HEIGHT;

        this.mNumWidth = JJDimenGame.getZoom(12);
        this.mNumHeight = JJDimenGame.getZoom(16);

        int nTextSize = JJDimenGame.getZoom(16);
        int nFlowerWidth = JJDimenGame.getZoom(24);
        int nFlowerHeight = JJDimenGame.getZoom(42);
        int nTextMarginLeft = JJDimenGame.getZoom(6);

        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);
        m_Paint.setTextSize(nTextSize);

        // Computed before the switch swaps width and height for seats 2 and 3, so it uses the
        // unrotated banner height, which is also the height of m_bgRect in rotated space.
        m_nTextMarginTop = (m_nHeight - nTextSize) / 2;
        m_nTextMarginLeft = nTextMarginLeft;

        switch (this.m_nPosition) {
            case 0:
                m_nLeft = (JJDimenGame.m_nHWScreenWidth - m_nWidth) / 2;
                m_nTop = 0;
                m_bgRect = new Rect(m_nLeft, m_nTop, m_nLeft + m_nWidth, m_nTop + m_nHeight);
                setBounds(m_nLeft, m_nTop, m_nWidth, m_nHeight);
                break;
            case 1:
                m_nLeft = JJDimenGame.getZoom(42);
                m_nTop = JJDimenGame.m_nHWScreenHeight - JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT - m_nHeight;
                m_bgRect = new Rect(m_nLeft, m_nTop, m_nLeft + m_nWidth, m_nTop + m_nHeight);
                setBounds(m_nLeft, m_nTop, m_nWidth, m_nHeight);
                break;
            case 2:
                // rotated seat: swap width and height
                int nTmp = m_nWidth;
                m_nWidth = m_nHeight;
                m_nHeight = nTmp;
                m_nLeft = 0;
                m_nTop = (JJDimenGame.m_nHWScreenHeight / 2 - m_nHeight * 3 / 5);
                // m_bgRect is laid out in rotated space: its x range follows m_nTop and its y
                // range ends at the screen width, so after doDraw's rotation it covers the area
                // given to setBounds.
                m_bgRect = new Rect(m_nTop, JJDimenGame.m_nHWScreenWidth
                        - m_nWidth, m_nTop + m_nHeight,
                        JJDimenGame.m_nHWScreenWidth);
                setBounds(m_nLeft, m_nTop, m_nWidth, m_nHeight);
                break;
            case 3:
                nTmp = m_nWidth;
                m_nWidth = m_nHeight;
                m_nHeight = nTmp;
                m_nLeft = JJDimenGame.m_nHWScreenWidth - m_nWidth;
                // For this seat, m_nTop holds the bottom edge of the on-screen area. That is why
                // setBounds subtracts the height and why the rectangle mirrors m_nTop against the
                // screen height.
                m_nTop = (JJDimenGame.m_nHWScreenHeight / 2 - m_nHeight * 3 / 5)+m_nHeight;
                m_bgRect = new Rect(JJDimenGame.m_nHWScreenHeight - m_nTop,
                        JJDimenGame.m_nHWScreenWidth - m_nWidth,
                        JJDimenGame.m_nHWScreenHeight - m_nTop + m_nHeight,
                        JJDimenGame.m_nHWScreenWidth);
                setBounds(m_nLeft, m_nTop-m_nHeight, m_nWidth, m_nHeight);
                break;
            default:
                break;
        }
        int nLeft = 0;
        // The flower rectangle is nFlowerHeight wide and nFlowerWidth tall and is centered
        // vertically. It ends one margin plus one digit width before the banner's right edge,
        // which leaves room for the count text.
        nLeft = m_bgRect.right - nFlowerHeight - nTextMarginLeft-mNumWidth;
        m_FlowerRect = new Rect(nLeft, m_bgRect.top
                + (m_bgRect.height() - nFlowerWidth) / 2, nLeft
                + nFlowerHeight,
                m_bgRect.top + (m_bgRect.height() - nFlowerWidth) / 2
                        + nFlowerWidth);

        int nTmpPos = m_bgRect.top + m_nTextMarginTop;
        if (m_Paint != null) {
            // ascent is negative, so subtracting it moves from the top of the text box down to the
            // baseline.
            m_nTextBaseLine = (int) (nTmpPos - m_Paint.ascent());
        }
        addDirtyRegion();
    }

    @Override
    public void recyle() {
        super.recyle();

        // After this, drawScore draws nothing until setScore builds a new list.
        if (m_Paint != null) {
            m_Paint = null;
        }
        if (null != mScoreNumList) {
            mScoreNumList.clear();
            mScoreNumList = null;
        }
    }

    public void setFlowers(int nFlower) {
        this.m_nFlower = nFlower;
        addDirtyRegion();
    }

    /**
     * A null name is ignored and the previous name stays.
     */
    public void setNickName(String nickName) {
        if(nickName!=null){
        	this.m_strNickName = nickName;
        }
    }

    private OnClickPlayerInfo m_Listener = null;

    public interface OnClickPlayerInfo {
        public void onClickPlayerInfoDown();

        public void onClickPlayerInfoUp(int m_nPosition);
    }

    public void setOnClickPlayerInfo(OnClickPlayerInfo listener) {
        this.m_Listener = listener;
    }

    /**
     * Digit bitmaps, indexed by the digit value 0 to 9.
     */
    private int[] mScroreArr = {R.drawable.mahjong_user_info_sorce_num_0,
        R.drawable.mahjong_user_info_sorce_num_1,
        R.drawable.mahjong_user_info_sorce_num_2,
        R.drawable.mahjong_user_info_sorce_num_3,
        R.drawable.mahjong_user_info_sorce_num_4,
        R.drawable.mahjong_user_info_sorce_num_5,
        R.drawable.mahjong_user_info_sorce_num_6,
        R.drawable.mahjong_user_info_sorce_num_7,
        R.drawable.mahjong_user_info_sorce_num_8,
        R.drawable.mahjong_user_info_sorce_num_9
    };
    private ArrayList mScoreNumList = null;
    /**
     * Rebuilds the digit list on every call. The sign goes to mIsNegativeScore, and only the
     * magnitude is split into digits.
     */
    public void setScore(int score) {
        Logger.log(getTag(),"setScore in,score="+score+",m_pos="+m_nPosition);
        if (null == mScoreNumList) {
            mScoreNumList = new ArrayList();
        }
        mScoreNumList.clear();
        if(score<0){
            mIsNegativeScore = true;
            score = -score;
        } else {
            mIsNegativeScore = false;
        }
        // Example: 305 gives [5, 0, 3]. A score of 0 gives [0].
        do {
            int currNum = score % 10;
            mScoreNumList.add(currNum);
            score = score / 10;
        } while (score != 0);
        addDirtyRegion();
    }

}
