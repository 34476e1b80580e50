/*
 * Draws a lobby tutorial overlay. A mask bitmap covers the whole view except one highlighted lobby
 * button, an arrow points at that button, and a bubble shows wrapped hint text. Callers hand in
 * the lobby buttons through the setters and raise one of the public hint flags. onDraw takes the
 * first set flag in the order third, second, first, fourth, mode select and draws that hint.
 * onTouchEvent checks the same order and returns false (not consumed) only for touches inside the
 * highlighted button, and true for all other touches. Sizes come from dimension resources read in
 * the constructor. The bitmaps are recycled when onDraw runs while the view is not visible.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.jj.mahjong.R;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.log.Logger;

import java.util.ArrayList;

public class MahjongLobbyGuideAnim extends View {

    private static final String Tag = "MahjongLobbyGuideAnim";
    /**
     * Only gates the per-line log inside drawText; the other log calls ignore it.
     */
    private boolean DebugOn = false;

    /**
     * Zone ids that drawText uses to choose where the bubble sits relative to the arrow.
     */
    public static final int MAHJONG_LOBBY_HINT_ZONE_MODE = 0; //麻将大厅模式选择提示
    public static final int MAHJONG_LOBBY_HINT_ZONE_FIRST    = 1; //麻将大厅第一个区域提示
    public static final int MAHJONG_LOBBY_HINT_ZONE_SECOND = 2; //麻将大厅第二个区域提示
    public static final int MAHJONG_LOBBY_HINT_ZONE_THIRD    = 3; //麻将大厅第三个区域提示
    public static final int MAHJONG_LOBBY_HINT_ZONE_FOURTH  = 4; //麻将大厅第四个区域提示


    /**
     * Shared by the mask draws and all hint text. Its text size is taken from mFontHeight.
     */
    Paint m_PaintText; //画笔

    private Bitmap m_Arrow_up = null; //向上箭头
    private Bitmap m_Arrow_down = null; //向下箭头
    private Bitmap m_bg = null; //遮罩
    private ImageView mLobbyFirstBottomBtn   = null; //麻将大厅初级场按钮
    private ImageView mLobbySecondBottomBtn = null; //麻将大厅中级场按钮
    private ImageView mLobbyThirdBottomBtn   = null; //麻将大厅高级场按钮
    private ImageView mLobbyFourthBottomBtn     = null; //麻将大厅插天利场按钮

    private ImageButton mLobbyModeSelectBtn = null; //麻将大厅模式选择按钮
    private Drawable m_TextBg = null; //气泡
    private int arrowWidth                                  = 0; //箭头宽度
    private int arrowHeight                                  = 0; //箭头高度
    private int mLineWidth                                 = 0; //文本框宽度
    private int mLineSpacing                           = 0; //行间距
    private int mFontHeight                                = 0; //字体高度
    private int mMarginLeft                                = 0; //文本离左边界距离
    private int mMarginTop                                = 0; //文本离上边界距离

    /**
     * When several flags are set, only the first in the order third, second, first, fourth, mode
     * select is drawn and hit-tested.
     */
    public boolean m_bHintFourthZoneGuide  = false; //是否显示插天利场提示
    public boolean m_bHintThirdZoneGuide     = false; //是否显示高级场提示
    public boolean m_bHintSecondZoneGuide   = false; //是否显示中级场提示
    public boolean m_bHintFirstZoneGuide         = false; //是否显示初级场提示
    public boolean m_bHintModeSelectGuide       = false; //是否显示模式选择提示

    Context m_Context = null;

    public MahjongLobbyGuideAnim(Context context,
                                 AttributeSet attrs) {
        super(context,attrs);
        m_Context = context;
        // initDimen must come before initPaint because the paint's text size is read from
        // mFontHeight. With the order reversed, the text size would be set to 0.
        initDimen();
        initPaint();
    }

    // 提示区域1的图片
    private void drawHintFirstZone(Canvas canvas) {
        Logger.debug(Tag, "drawFirstZone in");
        if (canvas == null)
            return;
        // getReferRect returns null when no button has been set, and then nothing is drawn for
        // this hint.
        Rect firstRect = getReferRect(mLobbyFirstBottomBtn);
        if (firstRect == null)
            return;
        // Without a usable mask the method returns before drawing the arrow or the text as well.
        if ((m_bg == null) || (m_bg.isRecycled()))
            return;

        // The DIFFERENCE clip makes the mask cover everything except the button rectangle.
        // save/restore limits the clip to the mask, so the arrow and bubble drawn next are not
        // cut.
        canvas.save();
        canvas.clipRect(firstRect, android.graphics.Region.Op.DIFFERENCE);
        canvas.drawBitmap(m_bg, 0, 0, null);
        canvas.restore();

        // drawBitmap takes the top-left corner, so the arrow's left edge sits at the button's
        // horizontal centre and its bottom rests on the button's top. For a button spanning x
        // 100..300 with top 500 and arrowHeight 40, the arrow goes at (200, 460).
        int arrow_x = (firstRect.right + firstRect.left) / 2;
        int arrow_Y = firstRect.top - arrowHeight;
        canvas.drawBitmap(m_Arrow_down, arrow_x, arrow_Y , null);
        // arrow_Y becomes the bubble's bottom edge. The left of 0 is discarded, because drawText
        // recomputes left for this zone.
        drawText(canvas,m_Context.getString(R.string.mahjong_match_first_zone),0, arrow_Y,MAHJONG_LOBBY_HINT_ZONE_FIRST);
    }

 // 提示区域4(插天利场)的图片
    private void drawHintFourthZone(Canvas canvas) {
        Logger.debug(Tag, "drawHintFourthZone in");
        if (canvas == null)
            return;
        Rect fourthRect = getReferRect(mLobbyFourthBottomBtn);
        if (fourthRect == null)
            return;
        if ((m_bg == null) || (m_bg.isRecycled()))
            return;

        Logger.debug(Tag, "drawHintFourthZone,ReferRect=" + fourthRect);

        canvas.save();
        canvas.clipRect(fourthRect, android.graphics.Region.Op.DIFFERENCE);
        Logger.debug(Tag,
                "drawHintFourthZone,clipRect=" + canvas.getClipBounds());

        canvas.drawBitmap(m_bg, 0, 0, m_PaintText);
        canvas.restore();

        int arrow_x = (fourthRect.right + fourthRect.left) / 2;
        int arrow_Y = fourthRect.top - arrowHeight;

        Logger.debug(Tag, "drawHintFourthZone,arrow_x=" + arrow_x
                + ",arrow_Y=" + arrow_Y);

        canvas.drawBitmap(m_Arrow_down, arrow_x, arrow_Y, null);
        // Same placement as the first zone, except that drawText shifts this bubble three arrow
        // widths right of centre.
        drawText(canvas, m_Context.getString(R.string.mahjong_match_fourth_zone),0, arrow_Y,MAHJONG_LOBBY_HINT_ZONE_FOURTH);
    }

// 提示麻将大厅模式选择
    private void drawHintModeSelect(Canvas canvas) {
        Logger.debug(Tag, "drawHintModeSelect in");
        if (canvas == null)
            return;
        Rect fourthRect = getReferRect(mLobbyModeSelectBtn);
        if (fourthRect == null)
            return;
        if ((m_bg == null) || (m_bg.isRecycled()))
            return;

        canvas.save();
        canvas.clipRect(fourthRect, android.graphics.Region.Op.DIFFERENCE);

        canvas.drawBitmap(m_bg, 0, 0, m_PaintText);
        canvas.restore();

        int arrow_x = (fourthRect.right + fourthRect.left) / 2;
        // For mode select the arrow points up from below the button, with its top at the button's
        // bottom edge.
        int arrow_Y = fourthRect.bottom;

        canvas.drawBitmap(m_Arrow_up, arrow_x, arrow_Y, null);

        // The bubble starts at the button's left edge, one arrow height below the arrow's top.
        // drawText keeps this left and top only for MAHJONG_LOBBY_HINT_ZONE_MODE.
        drawText(canvas, m_Context.getString(R.string.mahjong_mode_hint),fourthRect.left ,
                arrow_Y + arrowHeight, MAHJONG_LOBBY_HINT_ZONE_MODE);
    }

// 提示区域2(中级场)的图片
    private void drawHintSecondZone(Canvas canvas) {
        Logger.debug(Tag, "drawSecondZone in");
        if (canvas == null)
            return;
        Rect sRrect = getReferRect(mLobbySecondBottomBtn);
        if (sRrect == null)
            return;
        if ((m_bg == null) || (m_bg.isRecycled()))
            return;

        canvas.save();
        canvas.clipRect(sRrect, android.graphics.Region.Op.DIFFERENCE);

        canvas.drawBitmap(m_bg, 0, 0, m_PaintText);
        canvas.restore();

        int arrow_x = (sRrect.right + sRrect.left) / 2;
        int arrow_Y = sRrect.top - arrowHeight;
        canvas.drawBitmap(m_Arrow_down, arrow_x, arrow_Y, null);

        drawText(canvas, m_Context.getString(R.string.mahjong_match_second_zone),0, arrow_Y,MAHJONG_LOBBY_HINT_ZONE_SECOND);
    }

 // 提示区域3的图片
    private void drawHintThirdZone(Canvas canvas) {
        Logger.debug(Tag, "drawHintThirdZone in");
        if (canvas == null)
            return;
        Rect tRect = getReferRect(mLobbyThirdBottomBtn);
        if (tRect == null)
            return;
        if ((m_bg == null) || (m_bg.isRecycled()))
            return;
        Logger.debug(Tag, "drawHintThirdZone,ReferRect=" + tRect);
        canvas.save();
        canvas.clipRect(tRect, android.graphics.Region.Op.DIFFERENCE);

        Logger.debug(Tag, "drawHintThirdZone,clipRect=" + canvas.getClipBounds());

        canvas.drawBitmap(m_bg, 0, 0, m_PaintText);
        canvas.restore();

        int arrow_x = (tRect.right + tRect.left) / 2;
        int arrow_Y = tRect.top - arrowHeight;
        Logger.debug(Tag, "drawHintThirdZone,arrow_x=" + arrow_x
                + ",arrow_Y=" + arrow_Y);
        canvas.drawBitmap(m_Arrow_down, arrow_x, arrow_Y, null);

        // The second and third zones share the same screen-centred bubble position in drawText.
        drawText(canvas, m_Context.getString(R.string.mahjong_match_third_zone),0, arrow_Y,MAHJONG_LOBBY_HINT_ZONE_THIRD);
    }

    /**
     * Wraps str into lines that fit the bubble, draws the bubble drawable sized to those lines,
     * then draws each line inside it. For every zone except mode select, the passed left is
     * replaced, and the passed top becomes the bubble's bottom.
     */
    private void drawText(Canvas canvas, String str, int left, int top, int zoneID){
        Logger.debug(Tag, "drawText in,zoneId=" + zoneID);

        // Usable text width is the bubble width minus the left margin on both sides. A 400 px
        // bubble with a 20 px margin leaves 360 px.
        int realLength = mLineWidth - mMarginLeft * 2;
        int lineHeight = mFontHeight + mLineSpacing;
        if (Logger.isDebug)
            Logger.debug(Tag, "drawText in,lineHeight=" + lineHeight + ",realLength=" + realLength);

        int startPos = 0;
        int length = 0;
        int realLine = 0;
        int endPos = str.length();
        ArrayList<String> drawStr = new ArrayList<String>();
        // Greedy wrap on character widths rounded up. With a 100 px limit and five 30 px
        // characters "ABCDE", the widths add to 90 after C. D pushes the sum to 120, so "ABC" is
        // stored and D is measured again on a new line. E is the last character and closes "DE",
        // giving two lines.
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            float fWidth[] = new float[1];
            String s = String.valueOf(c);
            m_PaintText.getTextWidths(s, fWidth);
            length += (int)Math.ceil(fWidth[0]);

            // The line ends before character i. The i-- together with the loop's ++i makes
            // character i the first one measured on the next line.
            if (length > realLength) {
                realLine += 1;
                s = str.substring(startPos, i);
                drawStr.add(s);
                startPos = i;
                length = 0;
                i--;
            }
            else{
                // The final line is stored only when the last character fits. An empty str
                // produces no lines.
                if( i == (endPos - 1) ){
                    realLine += 1;
                    s = str.substring(startPos, endPos);
                    drawStr.add(s);
                }
            }
        }

        // For n lines the height is n font heights plus n-1 spacings plus the top margin twice.
        // With 2 lines, font 20, spacing 5 and margin 10, that gives 25 + 20 + 20 = 65.
        int bgHeight = (realLine - 1) * lineHeight + mMarginTop * 2 + mFontHeight;
        if (Logger.isDebug)
            Logger.debug(Tag, "bgHeight=" + bgHeight);
        // Left edge that centres a bubble of mLineWidth on the screen. A 720 px screen and a 400
        // px bubble give 160.
        int tempWidth = JJDimen.m_nScreenWidth / 2 - mLineWidth / 2;

        int right = 0;
        int bottom = 0;
        switch (zoneID) {
            case MAHJONG_LOBBY_HINT_ZONE_MODE:  // 底部模式选择
            {
                right = left + mLineWidth;
                bottom = top + bgHeight;
            } break;
            // The bubble ends at the given top, so it sits above the down arrow. It is shifted
            // three arrow widths left of the centred position.
            case MAHJONG_LOBBY_HINT_ZONE_FIRST: {
                left = tempWidth - (arrowWidth * 3);
                right = left + mLineWidth;
                bottom = top;
                top = top - bgHeight;
            } break;
            case MAHJONG_LOBBY_HINT_ZONE_SECOND: {
                left = tempWidth;
                right = tempWidth + mLineWidth;
                bottom = top;
                top = top - bgHeight;
            } break;
            case MAHJONG_LOBBY_HINT_ZONE_THIRD: {
                left = tempWidth;
                right = tempWidth + mLineWidth;
                bottom = top;
                top = top - bgHeight;
            } break;
            // Mirror of the first zone: shifted three arrow widths right of centre.
            case MAHJONG_LOBBY_HINT_ZONE_FOURTH:{
                left = tempWidth + (arrowWidth * 3);
                right = left + mLineWidth;
                bottom = top;
                top = top - bgHeight;
            }break;
            // An unknown zone gets zero-height bounds at the top of the view.
            default: {
                left = tempWidth;
                right = tempWidth + mLineWidth;
                top = 0;
                bottom = 0;
            } break;
        }
        if (Logger.isDebug)
            Logger.debug(Tag, "top=" + top + ",bottom=" + bottom
                    + ",left=" + left + ",right=" + right);

        // The bubble is drawn before the text so that the lines appear on top of it.
        m_TextBg.setBounds(new Rect(left, top, right, bottom));
        m_TextBg.draw(canvas);

        for (int i = 0; i < realLine; i++) {
            int x = 0;
            int y = 0;

            // canvas.drawText positions the baseline, so mFontHeight is added to place the first
            // line just below the top margin. Each following line drops by lineHeight.
            y = top + (lineHeight * i) + mMarginTop + mFontHeight;
            x = left + mMarginLeft;

            canvas.drawText(drawStr.get(i), x, y, m_PaintText);
            if (DebugOn) {
                Logger.debug(Tag, "drawText,line=" + i + ",str="
                        + drawStr.get(i) + ",left=" + x + ",top=" + y);
            }
        }
    }

    /**
     * Returns the button's visible bounds in the window's root-view coordinates. Returns null only
     * when the button reference is null.
     */
    private Rect getReferRect(View view) {
        Rect ReferRect = null;
        if (view != null) {
            ReferRect = new Rect();
            view.getGlobalVisibleRect(ReferRect);
        }
        return ReferRect;
    }

    /**
     * getDimension yields pixels as a float; the cast truncates them.
     */
    private void initDimen() {
        arrowWidth = (int) m_Context.getResources().getDimension(
                R.dimen.lobby_match_zone_hint_arrow_width);

        arrowHeight = (int) m_Context.getResources().getDimension(
                R.dimen.lobby_match_zone_hint_arrow_height);

        mLineWidth = (int) m_Context
                .getResources()
                .getDimension(R.dimen.lobby_match_zone_hint_word_line_width);

        mFontHeight = (int) m_Context.getResources().getDimension(R.dimen.lobby_match_zone_hint_word_height);

        mLineSpacing = (int) m_Context.getResources().getDimension(R.dimen.lobby_match_zone_hint_word_margin_between);

        mMarginLeft = (int) m_Context.getResources().getDimension(R.dimen.lobby_match_zone_hint_word_margin_left);

        mMarginTop = (int) m_Context.getResources().getDimension(R.dimen.lobby_match_zone_hint_word_margin_top);

    }

    private void initPaint(){
        m_PaintText = new Paint();
        m_PaintText.setColor(0xFF0A414C);
        m_PaintText.setTextSize(mFontHeight);
        m_PaintText.setFakeBoldText(true);

        m_PaintText.setAntiAlias(true); // 设置画笔的抗锯齿效果
        m_PaintText.setFilterBitmap(true);
    }

    private void initRes() {
    }

    /**
     * Each bitmap is recycled at most once and its field is nulled. The null checks in the draw
     * methods then skip the mask.
     */
    private void recycleBitmap() {
        if (m_Arrow_up != null && !m_Arrow_up.isRecycled()) {
            m_Arrow_up.recycle();
            m_Arrow_up = null;
        }

        if (m_Arrow_down != null && !m_Arrow_down.isRecycled()) {
            m_Arrow_down.recycle();
            m_Arrow_down = null;
        }

        if (m_bg != null && !m_bg.isRecycled()) {
            m_bg.recycle();
            m_bg = null;
        }
    }

    public ImageView getLobbyFirstBottomBtn() {
        return mLobbyFirstBottomBtn;
    }

    public ImageView getLobbyFourthBottomBtn() {
        return mLobbyFourthBottomBtn;
    }

    public ImageButton getLobbyModeSelectBtn() {
        return mLobbyModeSelectBtn;
    }

    public ImageView getLobbySecondBottomBtn() {
        return mLobbySecondBottomBtn;
    }

    public ImageView getLobbyThirdBottomBtn() {
        return mLobbyThirdBottomBtn;
    }

    public boolean isHintFirstZoneGuide() {
        return m_bHintFirstZoneGuide;
    }

    public boolean isHintFourthZoneGuide() {
        return m_bHintFourthZoneGuide;
    }

    public boolean isHintModeSelectGuide() {
        return m_bHintModeSelectGuide;
    }

    public boolean isHintSecondZoneGuide() {
        return m_bHintSecondZoneGuide;
    }

    public boolean isHintThirdZoneGuide() {
        return m_bHintThirdZoneGuide;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.debug(Tag, "onDraw in");
        // Only one hint is drawn per frame. When onDraw runs while the view is not visible, it
        // frees the bitmaps instead.
        if (getVisibility() == View.VISIBLE) {
            initRes();
            canvas.save();

            if (isHintThirdZoneGuide()) {
                drawHintThirdZone(canvas);
            } else if (isHintSecondZoneGuide()) {
                drawHintSecondZone(canvas);
            } else if (isHintFirstZoneGuide()) {
                drawHintFirstZone(canvas);
            } else if (isHintFourthZoneGuide()) {
                drawHintFourthZone(canvas);
            } else if (isHintModeSelectGuide()) {
                drawHintModeSelect(canvas);
            }

            canvas.restore();

        } else {
            recycleBitmap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-relative, and they are compared against the bounds from
        // getReferRect.
        int touchX = (int) ev.getRawX(); //当前event中的x，y坐标,相对于屏幕的
        int touchY = (int) ev.getRawY();

        Logger.debug(Tag, "onTouchEvent in,touchX=" + touchX + ",touchY=" + touchY);
        if (getVisibility() != View.VISIBLE)
            return false;

        // Touches outside the highlighted button are consumed, which blocks the rest of the lobby
        // while a hint shows.
        boolean result = true;
        if (isHintThirdZoneGuide()) {
            Rect tRect = getReferRect(mLobbyThirdBottomBtn);
            if (tRect == null)
                return false;

            Logger.debug(Tag, "onTouchEvent in,touchX=" + touchX + ",touchY=" + touchY + ",tRect=" + tRect);

            // Inside the highlighted button the event is left unconsumed, so it can reach the
            // button beneath.
            if (tRect.contains(touchX, touchY)) {
                result = false;
            }
        } else if (isHintSecondZoneGuide()) {
            Rect sRrect = getReferRect(mLobbySecondBottomBtn);
            if (sRrect == null)
                return false;

            Logger.debug(Tag, "onTouchEvent in,touchX=" + touchX + ",touchY=" + touchY + ",sRect=" + sRrect);
            if (sRrect.contains(touchX, touchY)) {
                result = false;
            }
        } else if (isHintFirstZoneGuide()) {
            Rect firstRect = getReferRect(mLobbyFirstBottomBtn);
            if (firstRect == null)
                return false;

            Logger.debug(Tag, "onTouchEvent in,touchX=" + touchX + ",touchY=" + touchY + ",firstRect=" + firstRect);
            if (firstRect.contains(touchX, touchY)) {
                result = false;
            }
        } else if (isHintFourthZoneGuide()) {
            Rect fourthRect = getReferRect(mLobbyFourthBottomBtn);
            if (fourthRect == null)
                return false;

            if (fourthRect.contains(touchX, touchY)) {
                result = false;
            }
        } else if (isHintModeSelectGuide()) {
            Rect modeRect = getReferRect(mLobbyModeSelectBtn);
            if (modeRect == null)
                return false;

            Logger.debug(Tag, "onTouchEvent in,touchX=" + touchX + ",touchY=" + touchY + ",mRect=" + modeRect);
            if (modeRect.contains(touchX, touchY)) {
                result = false;
            }
        } else {
            // With no hint flag set, the overlay consumes nothing.
            return false;
        }

        return result;
    }

    /**
     * The flag setters only store the value and do not call invalidate, so the change shows on the
     * next draw.
     */
    public void setHintFirstZoneGuide(boolean hintFirstZoneGuide) {
        m_bHintFirstZoneGuide = hintFirstZoneGuide;
    }

    public void setHintFourthZoneGuide(boolean hintFourthZoneGuide) {
        m_bHintFourthZoneGuide = hintFourthZoneGuide;
    }

    public void setHintModeSelectGuide(boolean hintModeSelectGuide) {
        m_bHintModeSelectGuide = hintModeSelectGuide;
    }

    public void setHintSecondZoneGuide(boolean hintSecondZoneGuide) {
        m_bHintSecondZoneGuide = hintSecondZoneGuide;
    }

    public void setHintThirdZoneGuide(boolean hintThirdZoneGuide) {
        m_bHintThirdZoneGuide = hintThirdZoneGuide;
    }

    /**
     * The button bounds are read again on each draw and touch, so a button can be set before or
     * after layout.
     */
    public void setLobbyFirstBottomBtn(ImageView lobbyFirstBottomBtn) {
        mLobbyFirstBottomBtn = lobbyFirstBottomBtn;
    }

    public void setLobbyFourthBottomBtn(ImageView lobbyFourthBottomBtn) {
        mLobbyFourthBottomBtn = lobbyFourthBottomBtn;
    }

    public void setLobbyModeSelectBtn(ImageButton lobbyModeSelectBtn) {
        mLobbyModeSelectBtn = lobbyModeSelectBtn;
    }

    public void setLobbySecondBottomBtn(ImageView lobbySecondBottomBtn) {
        mLobbySecondBottomBtn = lobbySecondBottomBtn;
    }

    public void setLobbyThirdBottomBtn(ImageView lobbyThirdBottomBtn) {
        mLobbyThirdBottomBtn = lobbyThirdBottomBtn;
    }
}
