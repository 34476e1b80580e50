/*
 * Plays a frame-by-frame bitmap animation. start() takes four parallel lists (image ids, per-frame
 * delays in ms, per-frame Rects and optional background parameters), sums the delays and points at
 * frame 0. doTick maps the time elapsed since the start onto a frame, moves and resizes the
 * component to that frame's Rect, and marks the old and new Rects dirty; once the total time has
 * passed it clears the frame index and calls stop(). doDraw draws the background first and then
 * the current frame into its Rect. It draws nothing unless the image and delay lists have the same
 * size, and nothing of the frame unless the Rect list matches them as well.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJTheme;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 帧动画类
 */
public class JJFrameAnim extends JJAnim {
    /**
     * The "no frame" marker lies outside every frame index; doDraw skips drawing while the index
     * holds this value.
     */
    private final static String TAG = "JJFrameAnim";

    /**
     * doTick stores this once the elapsed time passes the total delay; start() replaces it with 0
     * only when the timetable is non-empty.
     */
    private final static int STEP_NONE = -1;

    /**
     * Index of the frame being shown, used in the same way for the image, delay and Rect lists.
     */
    private int m_StepNo1 = STEP_NONE;

    /**
     * Sum of all frame delays in ms. start() recomputes it from the timetable.
     */
    private int m_FramAnim1_ALL_DelayTime = 0;

    private final int m_default_PostionLeft1 = 130;
    private final int m_default_PostionTop1 = 150;

    /**
     * Integer resource ids; each is mapped through JJTheme.getImgId before it is decoded.
     */
    List g_arrBitMap1 = new ArrayList();
    /**
     * Integer duration of each frame in ms, in the same order as the images.
     */
    List g_arrTimetable1 = new ArrayList();
    /**
     * Rect of each frame: top/left become the component location and width/height its size, and
     * the frame is drawn stretched into it.
     */
    List g_arrPerFrameCoordinateRect = new ArrayList();


    private Paint m_Paint = null; // 绘制画笔

    /**
     * Read as five Integers at indexes 0..4; a resource id of 0 draws no background.
     */
    List g_arrBackGroundInfo = new ArrayList(); // 背景图片信息
    /**
     * start() sets this to true and each background draw clears it.
     */
    boolean g_BackGround_draw_flag = false; // 背景图片判断标志

    public JJFrameAnim(String tag) {
        super(tag);
        Logger.debug(TAG, "..JJFrameAnim..");

        if (m_Paint == null) {
            m_Paint = new Paint();
            m_Paint.setAntiAlias(true);
            m_Paint.setFilterBitmap(true);
            m_Paint.setTypeface(Typeface.DEFAULT_BOLD);

            m_Paint.setColor(0xffffd700);
        }
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);

        // Before start() the index is still STEP_NONE, so nothing is drawn.
        if (g_arrBitMap1 == null || g_arrTimetable1 == null || m_StepNo1 == STEP_NONE)
            return;

        if (g_arrBitMap1.size() > 0) {
            // A delay is needed for every image, otherwise the frame index from doTick could point
            // past the image list.
            if (g_arrTimetable1 == null || g_arrTimetable1.size() != g_arrBitMap1.size())
                return;

            // 绘制背景
            if (g_arrBackGroundInfo != null) { // List(resId,x,y,width,height)
                frameAnim_drawBackGround(canvas, g_arrBackGroundInfo);
            }

            // The bitmap is decoded again on every draw and recycled once it has been drawn, at
            // the end of this branch.
            Bitmap bitmap = ImageCache.getInstance().decode(
                    JJTheme.getImgId(((Integer) g_arrBitMap1.get(m_StepNo1)).intValue()));
            if (bitmap != null) {
                if (g_arrPerFrameCoordinateRect == null || g_arrPerFrameCoordinateRect.size() <= 0
                        || g_arrPerFrameCoordinateRect.size() != g_arrBitMap1.size()) {
                    Logger.debug(TAG, " doDraw FrameAnim1  para ERROR ! ");
                } else if (((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1)).top == 0) {
                    int n_Bitmap_Width = ((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1)).width();
                    int n_Bitmap_heigth = ((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1)).height();

                    int n_height = JJDimen.m_nScreenHeight / 2;
                    int n_width = n_height / 2;

                    Bitmap bitmap_stretch = Bitmap.createScaledBitmap(bitmap, n_width, n_height, true);
                    canvas.drawBitmap(bitmap_stretch, null,
                            (Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1), m_Paint);
                    Logger.debug(TAG, "\r\n --n_height=" + n_height + "n_width" + n_width + "--");

                    // The scaled copy is only needed for this one draw call.
                    if (!bitmap_stretch.isRecycled()) {
                        bitmap_stretch.recycle();
                    }
                }
                else {
                    canvas.drawBitmap(bitmap, null, (Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1), m_Paint);
                }


                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * The animation only shows (an action's or an emotion's frames over the table): a touch goes on
     * to the components beneath it, such as the operate buttons under the player's last claim.
     */
    @Override
    public boolean doTouch(TouchEvent event) {
        return false;
    }

    @Override
    public void doTick(long systemTime) {
        super.doTick(systemTime);

        // 状态1：动画运行中
        if (m_nStatus == 1) {

            // Milliseconds since m_nStartTick, which comes from JJAnim.
            int time = (int) (systemTime - m_nStartTick);

            if (g_arrTimetable1 != null && g_arrTimetable1.size() > 0) {
                // 清除上一时刻绘制的内容
                addDirtyRegion((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1));
                int size = g_arrTimetable1.size();
                if (time <= m_FramAnim1_ALL_DelayTime) {
                    // Finds the first frame whose running sum of delays is greater than the
                    // elapsed time; for delays [100,200,100] and time 250 the sums are 100 and
                    // then 300, so frame 1 is chosen; time 100 also gives frame 1, because the
                    // test is strict.
                    for (int index = 0, delay_time = 0; index < size; index++) {
                        delay_time += ((Integer) g_arrTimetable1.get(index)).intValue();
                        if (delay_time > time) {
                            m_StepNo1 = index;

                            // 先定位（改变图片原点坐标），然后才改变图片绘制矩形大小
                            setLocation(((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1)).top,
                                    ((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1)).left);
                            // setLocation takes (top, left), in that order, both here and in
                            // start().
                            setSize(((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1)).width(),
                                    ((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1)).height());

                            // Dirty the new frame's Rect so that the next paint draws it.
                            addDirtyRegion((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1));
                            break;
                        }
                    }
                } else {
                    // Past the total time no frame is current, so doDraw stops drawing.
                    m_StepNo1 = STEP_NONE;
                }
            }

            if (time > m_FramAnim1_ALL_DelayTime) {
                if (m_StepNo1 != STEP_NONE)
                    addDirtyRegion((Rect) g_arrPerFrameCoordinateRect.get(m_StepNo1));

                // stop() is inherited from JJAnim; with an empty or null timetable the total is 0,
                // so the first tick with positive elapsed time ends the animation.
                stop();
            }
        }
    }

    /**
     * Scales the background image to width x height, draws it at (x, y) with no paint, then
     * recycles both the scaled copy and the decoded bitmap.
     */
    void frameAnim_drawBackGround(Canvas canvas, List array) {
        super.doDraw(canvas);

        Logger.debug(TAG, "..BackGround_ResID=" + array.get(0) + "..");

        g_BackGround_draw_flag = false;
        if (array != null) {
            if (((Integer) array.get(0)).intValue() != 0) {
                Bitmap bitmap = ImageCache.getInstance().decode(
                        JJTheme.getImgId(((Integer) array.get(0)).intValue()));
                if (bitmap == null)
                    return;

                int x = ((Integer) array.get(1)).intValue();
                int y = ((Integer) array.get(2)).intValue();
                int width = ((Integer) array.get(3)).intValue();
                int height = ((Integer) array.get(4)).intValue();

                Bitmap bitmap_strech = Bitmap.createScaledBitmap(bitmap, width, height, true);
                canvas.drawBitmap(bitmap_strech, x, y, null);

                if (!bitmap_strech.isRecycled()) {
                    bitmap_strech.recycle();
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 开始动画
     *
     * @param BitMap_Array      图片ID数组
     * @param Timetable_Array   播放间隔数组
     * @param Coordinate_Array  图片坐标数组
     * @param BackGround_Params 背景图片参数
     */
    public void start(List BitMap_Array, List Timetable_Array, List Coordinate_Array,
                      List BackGround_Params) {
        Logger.debug(TAG, "..start..");

        // The caller's lists are kept as they are, not copied, so later changes to them affect the
        // running animation.
        g_arrBitMap1 = BitMap_Array;
        g_arrTimetable1 = Timetable_Array;
        g_arrPerFrameCoordinateRect = Coordinate_Array;
        g_arrBackGroundInfo = BackGround_Params;

        // The component takes the first frame's place and size before super.start() begins the
        // run.
        if (g_arrPerFrameCoordinateRect != null && g_arrPerFrameCoordinateRect.size() > 0) {
            setLocation(((Rect) g_arrPerFrameCoordinateRect.get(0)).top,
                    ((Rect) g_arrPerFrameCoordinateRect.get(0)).left);
            setSize(((Rect) g_arrPerFrameCoordinateRect.get(0)).width(),
                    ((Rect) g_arrPerFrameCoordinateRect.get(0)).height());
        }

        // 动画启动
        super.start();

        // The total duration is the sum of all delays, e.g. [100,200,100] gives 400 ms; an empty
        // timetable leaves the index unset, so nothing is drawn.
        if (g_arrTimetable1 != null && g_arrTimetable1.size() > 0) {
            m_FramAnim1_ALL_DelayTime = 0;
            for (int i = 0; i < g_arrTimetable1.size(); i++) {
                // 帧动画持续的总时间
                m_FramAnim1_ALL_DelayTime += ((Integer) g_arrTimetable1.get(i))
                        .intValue();
            }

            // 如果有图片，将图片环节定位到第一张上
            m_StepNo1 = 0;
        }

        g_BackGround_draw_flag = true;
    }

}
