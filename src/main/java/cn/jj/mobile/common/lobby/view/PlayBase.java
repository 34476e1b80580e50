package cn.jj.mobile.common.lobby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.jj.mobile.common.component.base.FPSLabel;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJContainer;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.mobile.common.impl.IJJView;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

/**
 * <p>
 * Description: 游戏体View
 * </p>
 */

public abstract class PlayBase extends SurfaceView implements
        SurfaceHolder.Callback, IJJView {
    private static final int FRAME_MAX = 60;
    static final String TAG = PlayBase.class.getSimpleName();
    protected Context m_Context = null;
   public IGameViewController m_IGVC = null;
    SurfaceHolder m_Holder = null;
    int m_nDelayPerFrame = 16;   // 16毫秒
    boolean m_bRun = true;
    boolean m_bVisiable = true;
    protected boolean m_bViewInit = false;
    public JJContainer m_Container = new JJContainer();
    long m_nLastReportError = 0;

    // 是否不开启多线程
    private boolean NO_MULTI_THREAD = true;

    public Bitmap tmpBitmap = null;
    Canvas tmpCanvas = null;
    Rect screen = null;
    long nStartTick = 0;
    long nEndTick = 0;
    long nPast = 0;
    Canvas c = null;

    Runnable m_DrawRunnable = new PlayBaseDrawRunnable(this);
    public PlayBase(final Context context, IGameViewController gvc) {
        super(context);

        m_Context = context;
        m_IGVC = gvc;
    }

    /**
     * Builds the clip as the union of the dirty rects. The first rect uses REPLACE so no clip from
     * an earlier frame carries over. An empty rect ends the list, and if the first rect is empty
     * the canvas clip is left as it is.
     */
    protected void doDraw(Canvas canvas, Rect[] rs) {
        int i = 0;
        for (Rect r : rs) {
            if (r.isEmpty()) {
                break;
            }
            if (i == 0) {
                canvas.clipRect(r, Region.Op.REPLACE);
            } else {
                canvas.clipRect(r, Region.Op.UNION);
            }
            i++;
        }

        // Painting, ticking, recycling and setOnSurface all lock m_Container, so a tick never runs
        // in the middle of a paint of the same tree.
        synchronized (m_Container) {
            m_Container.callPaint(canvas, rs);
        }
    }

    protected void doTick(long passTime) {
        synchronized (m_Container) {
            m_Container.doTick(passTime);
        }
    }

    /**
     * Needs tmpBitmap to be set. In single-thread mode onDestory recycles it and sets it to null.
     */
    protected Bitmap getSnapshotBitmap() {
        return Bitmap.createBitmap(tmpBitmap);
    }

    /**
     * Registers this view for the surface callbacks that drive its lifecycle. The transparent
     * format lets whatever lies below show where nothing is drawn.
     */
    protected void init() {
        m_Holder = getHolder();
        m_Holder.addCallback(this);
        m_Holder.setFormat(PixelFormat.TRANSPARENT);
        Logger.log(TAG, "init IN, m_Holder=" + m_Holder);
    }

    public abstract void initData();

    /**
     * The FPS layer is added only while debug logging is on.
     */
    protected void initFPSLayer() {
        if (Logger.debugEnabled) {
            JJLayer fpsLayer = new JJLayer("fps-layer");
            m_Container.addChild(fpsLayer);
            fpsLayer.addChild(new FPSLabel("FPSLabel"));
        }
    }

    protected abstract void initView();

    public boolean isVisiable() {
        return m_bVisiable;
    }

    /**
     * m_bRun is cleared in both modes. Removing the posted draw runnable and releasing bitmaps
     * happen only in single-thread mode.
     */
    @Override
    public void onDestory() {
        Logger.log(TAG, "onDestory IN");

        m_bRun = false;
        if (NO_MULTI_THREAD) {

            MainController.getHandler().removeCallbacks(m_DrawRunnable);
            tmpCanvas = null;
            // The null and isRecycled checks let onDestory run more than once, for example from
            // surfaceDestroyed and again from elsewhere.
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                tmpBitmap.recycle();
                tmpBitmap = null;
            }

            recyle();

            // 回收所有图像资源
            ImageCache.getInstance().recycleBitmap();
        }

        m_bViewInit = false;
        MainController.getInstance().askCleanHoldGame();
    }

    /**
     * Touches are dropped and false is returned unless both the window and this view are visible.
     * Coordinates are truncated to whole pixels.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = false;
        if (getWindowVisibility() == View.VISIBLE && isVisiable()) {
            if (Logger.debugEnabled) {
                Logger.log(TAG, "onTouchEvent IN, event=" + event);
            }
            b = m_Container.doTouch((TouchEvent) new TouchEvent(event
                    .getAction(), (int) event.getX(), (int) event.getY()));
        }
        return b;
    }

    protected void recyle() {
        Logger.log(TAG, "Recyle start");
        synchronized (m_Container) {
            m_Container.recyle();
        }
        Logger.log(TAG, "Recyle end");
    }

    public void setOnSurface(boolean b) {
        synchronized (m_Container) {
            m_Container.setOnSurface(b);
        }
    }

    public void setVisiable(boolean b) {
        m_bVisiable = b;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        Logger.log(TAG, "surfaceChanged IN, format=" + format + ", width="
                + width + ", height=" + height);
        // Re-initialises the game dimensions whenever the surface size changes.
        JJDimenGame.getInstance().init(MainController.getInstance().getContext(), width, height);
    }

    /**
     * Dimensions are set from the surface frame before initView, so views are built for the real
     * surface size. m_bRun is set again so a surface that is recreated starts drawing again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceHolder 处理
        surfaceFrame = holder.getSurfaceFrame();
        if (Logger.debugEnabled) {
            Logger.log(TAG, "surfaceCreated IN, rect="
                    + holder.getSurfaceFrame());
        }

        JJDimenGame.getInstance().init(MainController.getInstance().getContext(), surfaceFrame.width(), surfaceFrame.height());
        if (NO_MULTI_THREAD) {
            m_bRun = true;
            initView();
            initData();
            // 用handler循环替代线程
            MainController.getHandler().post(m_DrawRunnable);
        } else {
            // In threaded mode, views and data are built under IGameViewController.lock before the
            // loop thread starts.
            synchronized (IGameViewController.lock) {
                m_bRun = true;
                initView();
                initData();
                new Thread(new GameLoopTask(this)).start();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log(TAG, "surfaceDestroyed IN");
        onDestory();
    }

    /**
     * Set in surfaceCreated, and null until the first surface exists.
     */
    Rect surfaceFrame = null;
}
