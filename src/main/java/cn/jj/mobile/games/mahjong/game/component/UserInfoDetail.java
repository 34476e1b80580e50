/*
 * Draws a pop-up panel of one player's details: the nickname as a title, then five rows for level
 * with icons, position, score, professional points with list place, and win rate. initLocation
 * picks the panel rectangle from the seat and precomputes every baseline. The setters store values
 * and request a redraw, which doDraw then renders. The component's bounds cover the whole screen,
 * so it receives every tap, and a release outside the panel reports the seat to
 * OnClickPlayerInfoDetail. Rows show the m_nStrGetting placeholder while their value is a marker:
 * 0 for position, and -1 for rank and hand count.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.common.games.util.UserLevel;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

import java.text.NumberFormat;

public class UserInfoDetail extends JJComponent {
    /**
     * The detail area is divided into LIST_LINE_MAX + 1 equal rows, which is five, one for each
     * detail line.
     */
    public static final int LIST_LINE_MAX = 4;
    private boolean DEBUG_ON = false;
    private static final String m_nPositionStr = "排名：";
    private static final String m_nScoreStr = "积分：";
    private static final String m_nLevelStr = "级别：Lv";
    private static final String m_nStrGetting = "正在获取...";
    private String m_szNickName = "";
    /**
     * Input to JJUtil.getUserLevel, which yields the level number and the icons shown in the first
     * row.
     */
    private int m_nMatchRank = 0;
    private int m_nScore = 0;
    private int m_nPosition = 0;
    private int mSeatPos = -1;

    private Paint m_Paint = null;

    private int mTitleBaseLine = 0;
    private int mTitleLeft = 0;

  private int mLeavelLeft = 0;
  private int mLeavelBaseLine = 0;

    private int mLevelIconTop = 0;
    private int mRankBaseLine = 0;
    private int mScoreBaseLine = 0;
    private int mRankInMatchBaseLine = 0;
    private int mTechBaseLine = 0;

    private int mTitleFont = 0;
    private int mDetailFont = 0;
    private int mLevelIconHeight = 0;

    private Rect mBgRect = null;
    /**
     * Built from the screen size at construction and used as the component's bounds, so taps
     * anywhere on screen reach doTouch while the panel is shown.
     */
    private Rect mScreenRect = new Rect(0,0,JJDimenGame.m_nHWScreenWidth,JJDimenGame.m_nHWScreenHeight);
    /**
     * Both start at 0 rather than -1, so before setRankInMatch is called the fourth row shows
     * figures instead of the placeholder.
     */
    private int mRank = 0;
    private int mRankScore = 0;

  /**
   * mTotalHand also starts at 0, so the win-rate row shows counts, not the placeholder, until
   * setTechStatictisticsData is called.
   */
  private int mTotalHand = 0;
  private int mWinHand = 0;

  private String mStrTechRate = "";
  
  private int mBgLeft = 0;
  private int mBgWidth = 0;
  private int mBgTop = 0;
  private int mBgHeigth = 0;

    public UserInfoDetail(String tag, int seatPos) {
        super(tag);
        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setFilterBitmap(true);
        this.mSeatPos = seatPos;
        initLocation(mSeatPos);
    }
    
    /**
     * Seat 0 centers the panel in the upper half of the screen, and seat 1 puts its top at the
     * screen middle. Seat 2 centers it in the left half, and seat 3 mirrors seat 2 into the right
     * half. Any other seat leaves the panel at the top-left corner.
     */
    private void initLocation(int seatPos) {
        mBgWidth = JJDimenGame.getZoom(334);
        mBgHeigth = JJDimenGame.getZoom(164);

        switch(seatPos){
        case 0:
            mBgTop = (JJDimenGame.m_nHWScreenHeight/2-mBgHeigth)/2;
            mBgLeft = (JJDimenGame.m_nHWScreenWidth-mBgWidth)/2;
            break;
        case 1:
            mBgTop = JJDimenGame.m_nHWScreenHeight/2;
            mBgLeft = (JJDimenGame.m_nHWScreenWidth-mBgWidth)/2;
            break;
        case 2:
            mBgTop = (JJDimenGame.m_nHWScreenHeight-mBgHeigth)/2;
            mBgLeft = (JJDimenGame.m_nHWScreenWidth/2-mBgWidth)/2;
            break;
        case 3:
            mBgTop = (JJDimenGame.m_nHWScreenHeight-mBgHeigth)/2;
            // Keeps the same margin from the right screen edge that seat 2 keeps from the left
            // edge.
            mBgLeft = JJDimenGame.m_nHWScreenWidth-(JJDimenGame.m_nHWScreenWidth/2-mBgWidth)/2-mBgWidth;
            break;
        }
        mBgRect = new Rect(mBgLeft,mBgTop,mBgLeft+mBgWidth,mBgTop+mBgHeigth);
        
        mTitleFont = JJDimenGame.getZoom(22);
        mDetailFont = JJDimenGame.getZoom(20);
    
        mLeavelLeft = mBgLeft+JJDimenGame.getZoom(24);
  
        mLevelIconHeight = JJDimenGame.getZoom(20);
  
  
        final int topMargin = JJDimenGame.getZoom(4);
        final int bottomMargin = JJDimenGame.getZoom(6);
  
        final int titleHeight = JJDimenGame.getZoom(33);
        final int detailHeight = mBgHeigth - topMargin - titleHeight - bottomMargin;
  
        final int titleTop = mBgTop + topMargin + (titleHeight - mTitleFont) / 2;
        final int detailTop = mBgTop + topMargin + titleHeight;

        // Each row gets an equal share, and text starts half of the row's leftover height down.
        // For example, with zoomed values 164, 4, 33 and 6 and a detail font of 20, detailHeight
        // is 121, each row is 24 high and the margin is (121 - 100) / 10 = 2.
        final int detailItemHeight = detailHeight / (LIST_LINE_MAX + 1);
        final int detailItemMargin = (detailHeight - mDetailFont * (LIST_LINE_MAX + 1)) / ((LIST_LINE_MAX + 1) * 2);
  
        final int detailLevelTop = detailTop + detailItemMargin;
          final int detailRankTop = detailLevelTop + detailItemHeight;
          final int detailScoreTop =detailRankTop + detailItemHeight;
          final int detailRankInMatchTop = detailScoreTop + detailItemHeight;
          final int detailTechTop = detailRankInMatchTop + detailItemHeight;
  
          // Centers the level icons vertically in the first row; with the numbers above, this is
          // 24 / 2 - 10 = 2 below detailTop.
          mLevelIconTop = detailTop+detailItemHeight/2-mLevelIconHeight/2;
        Logger.log(getTag(),"titleTop="+titleTop+",titleHeight="+titleHeight
            +",detailTop="+detailTop+",detailItemMargin="+detailItemMargin
            +",detailLevelTop="+detailLevelTop);
  
        // The text size is set before each getFontMetrics call because the ascent depends on it.
        // Each baseline is the row top minus the ascent, and the ascent is negative.
        if (m_Paint != null) {
            m_Paint.setTextSize(mTitleFont);
            FontMetrics fm = m_Paint.getFontMetrics();
            if(fm != null){
                mTitleBaseLine = (int) (titleTop - fm.ascent);
            }
            
            m_Paint.setTextSize(mDetailFont);
            fm = m_Paint.getFontMetrics();
            if(fm != null){
                mLeavelBaseLine = (int) (detailLevelTop - fm.ascent);
                mRankBaseLine = (int) (detailRankTop - fm.ascent);
                mScoreBaseLine = (int) (detailScoreTop - fm.ascent);
                  mRankInMatchBaseLine = (int) (detailRankInMatchTop - fm.ascent);
                  mTechBaseLine = (int) (detailTechTop - fm.ascent);
            }
        }
        setBoundRect(mScreenRect);
    }

    private void setBoundRect(Rect rect) {
        if (rect != null) {
            setBounds(rect.left, rect.top, rect.width(), rect.height());
        }
    }

    /**
     * Centers the nickname in the panel, but never starts it further right than a quarter of the
     * panel width. A name at least as wide as the panel starts at the panel's left edge. For
     * example, a width of 334 and a name 60 wide give a centered offset of 137, which is capped to
     * 83. The paint is switched between the title and detail sizes here, so each measurement uses
     * the size that is current at that point.
     */
    private void drawUserInfoDetail(Canvas canvas) {
        int left = 0;
        m_Paint.setTextSize(mTitleFont);
        final int nicknameLen = (int) m_Paint.measureText(getNickName());
        if (mBgWidth > nicknameLen) {
            left = mBgLeft+(mBgWidth-nicknameLen) / 2;
        } else {
            left = mBgLeft;
        }

        final int leftLimit = mBgLeft+mBgWidth/4;
        if (left > leftLimit) {
            left = leftLimit;
        }

        m_Paint.setColor(Color.WHITE);
        canvas.drawText(getNickName(), left, mTitleBaseLine, m_Paint);

        m_Paint.setTextSize(mDetailFont);

        if (getMatchLevel() != null) {
            final int level = getMatchLevel().getLevel();
            canvas.drawText(m_nLevelStr + level, mLeavelLeft, mLeavelBaseLine, m_Paint);

            // Icons start right after the measured level text. Each is a square of
            // mLevelIconHeight moved one width further right, repeated getLevelImageCount times.
            int levelLeft = mLeavelLeft + (int) m_Paint.measureText(m_nLevelStr + level);
            final int levelCnt = getMatchLevel().getLevelImageCount();
            final int iconWidth = mLevelIconHeight;
            int levelTop = mLevelIconTop;
            Rect iconRect = new Rect(levelLeft, levelTop, levelLeft + iconWidth, levelTop + iconWidth);
            Bitmap levelIcon = ImageCache.getInstance().getBitmap(getMatchLevel().getLevelImage());
            for (int i = 0; i < levelCnt; ++i) {
                canvas.drawBitmap(levelIcon, null, iconRect, m_Paint);
                iconRect.left = iconRect.right;
                iconRect.right = iconRect.right + iconWidth;
            }
        }

        if (getPosition() == 0) {
            canvas.drawText(m_nPositionStr + m_nStrGetting, mLeavelLeft, mRankBaseLine,
                    m_Paint);
        } else {
            canvas.drawText(m_nPositionStr + getPosition(), mLeavelLeft, mRankBaseLine,
                    m_Paint);
        }

        canvas.drawText(m_nScoreStr + getScore(), mLeavelLeft, mScoreBaseLine,
                m_Paint);

        String strRankInMatch;
        // -1 shows the placeholder. Otherwise the points are shown, followed by the list place
        // when mRank is positive, or the not-listed text for 0 and other negative values.
        if(mRank==-1){
            strRankInMatch = "职业积分:"+m_nStrGetting;
        }
        else{
            strRankInMatch = "职业积分:"+mRankScore;
            if(mRank>0){
                strRankInMatch +=("  "+mRank+"名");
            }
            else{
                strRankInMatch +=("  未进榜单");
            }
        }

        canvas.drawText(strRankInMatch, mLeavelLeft, mRankInMatchBaseLine, m_Paint);

        Logger.log(getClass().getSimpleName(), "mStrTechRate=" + mStrTechRate);
        String strTech;
        // -1 shows the placeholder. Otherwise losses are derived as mTotalHand minus mWinHand, and
        // the rate string comes from setTechStatictisticsData.
        if (mTotalHand == -1) {
            strTech = "胜率：" + m_nStrGetting;
        } else {
            strTech = "胜率：" + mStrTechRate + " 胜" + mWinHand + "/负" + (mTotalHand - mWinHand);
        }
        Logger.log(getClass().getSimpleName(), "strTech=" + strTech);
        canvas.drawText(strTech, mLeavelLeft, mTechBaseLine, m_Paint);
    }

    /**
     * Recomputed from the match rank on every call instead of being stored, so it always follows
     * the latest setMatchRank.
     */
    private UserLevel getMatchLevel() {
        if (DEBUG_ON)
            Logger.log(getTag(), "getMatchLevel getLevel="
                    + JJUtil.getUserLevel(getMatchRank()).getLevel()
                    + ", getLevelImageCount="
                    + JJUtil.getUserLevel(getMatchRank()).getLevelImageCount());
        return JJUtil.getUserLevel(getMatchRank());
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);
        final Bitmap bmp = ImageCache.getInstance().getBitmap(
                R.drawable.mahjong_user_info_detail_bg);
        canvas.drawBitmap(bmp, null, mBgRect, m_Paint);
        drawUserInfoDetail(canvas);
    }

    @Override
    public boolean doTouch(TouchEvent event) {
        boolean bRet = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Logger.isDebug)
                    Logger.log(getTag(), "doTouch IN, MenuView MotionEvent.ACTION_DOWN");
                m_nTouchState = 1;
                break;
            case MotionEvent.ACTION_UP:
                if (Logger.isDebug)
                    Logger.log(getTag(), "doTouch IN, MotionEvent.ACTION_UP, isTouchDown="
                            + isTouchDown());
                if (isTouchDown()) {
                    m_nTouchState = 0;

                    // a tap outside the panel closes it
                    if (!mBgRect.contains(event.getX(), event.getY())) {
                        if (m_Listener != null) {
                            m_Listener.onClickPlayerInfoDetailDown(mSeatPos);
                        }
                    }
                    break;
                }
            default:
                bRet = false;
                break;
        }

        return bRet;
    }

    @Override
    public void recyle() {
        super.recyle();

        if (m_Paint != null) {
            m_Paint = null;
        }
    }

    /**
     * Stores the value without calling addDirtyRegion, so the level row changes only on a later
     * redraw.
     */
    public void setMatchRank(int matchRank) {
        if (DEBUG_ON)
            Logger.log(getTag(), "setMatchRank current=" + matchRank);
        this.m_nMatchRank = matchRank;
    }

    /**
     * A null name is ignored and the previous name stays.
     */
    public void setNickName(String nickName) {
        if(nickName!=null){
            this.m_szNickName = nickName;
        }
    }

    public interface OnClickPlayerInfoDetail {
        public void onClickPlayerInfoDetailDown(int position);
    }

    private OnClickPlayerInfoDetail m_Listener = null;

    public void setOnClickPlayerInfoDetail(OnClickPlayerInfoDetail listener) {
        this.m_Listener = listener;
    }

    /**
     * This is the position shown in the second row; 0 means it is not known yet and shows the
     * placeholder.
     */
    public void setPosition(int position) {
        this.m_nPosition = position;
        addDirtyRegion();
    }

    public void setRankInMatch(int rankScore, int rank) {
        Logger.log(getTag(),"setTechStatictisticsData in,rankScore="+rankScore+",rank="+rank);
        mRankScore = rankScore;
        mRank = rank;
        addDirtyRegion();
    }

    public void setScore(int score) {
        this.m_nScore = score;
        addDirtyRegion();
    }

    /**
     * A total of 0 or less, or a negative win count, gives a rate of 0. The percent format keeps
     * at least two fraction digits, so 3 wins in 8 hands gives 0.375, shown as 37.50% in an
     * English locale.
     */
    public void setTechStatictisticsData(int totalHand,int winHand) {
        Logger.log(getTag(),"setTechStatictisticsData in,totalHand="+totalHand+",winHand="+winHand);
        mTotalHand = totalHand;
        mWinHand = winHand;

        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(2);
        double winRate = (mTotalHand <=0||mWinHand<0)?0:(double)mWinHand/mTotalHand;
        mStrTechRate = percentInstance.format(winRate);
        
        addDirtyRegion();
    }

    private int getScore() {
        return m_nScore;
    }

    private int getPosition() {
        return m_nPosition;
    }

    private int getMatchRank() {
        if (DEBUG_ON)
            Logger.log(getTag(), "getMatchRank m_nMatchRank=" + m_nMatchRank);
        return m_nMatchRank;
    }

    private String getNickName() {
        return m_szNickName;
    }
}
