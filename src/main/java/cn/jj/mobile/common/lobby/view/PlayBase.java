/*
 * Runs a SurfaceView frame loop over a shared component tree, m_Container. A subclass calls init()
 * so that surfaceCreated can measure the surface, call initView and initData, and start frames.
 * With NO_MULTI_THREAD set, frames come from PlayBaseDrawRunnable, which reposts itself on
 * MainController's handler; otherwise GameLoopTask runs them on a thread of its own under
 * IGameViewController.lock. Each frame ticks the container, paints the RefreshQueue dirty regions
 * into the off-screen tmpBitmap and copies that to the surface. surfaceDestroyed goes through
 * onDestory, which clears m_bRun to stop either loop and frees the bitmaps.
 */
package cn.jj.mobile.common.lobby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.jj.mobile.common.component.base.FPSLabel;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJContainer;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.component.base.RefreshQueue;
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
    /**
     * Used only by GameLoopTask, as a floor on the frame period: 1000 / 60 gives 16 ms in integer
     * division.
     */
    private static final int FRAME_MAX = 60;
    static final String TAG = PlayBase.class.getSimpleName();
    protected Context m_Context = null;
   public IGameViewController m_IGVC = null;
    SurfaceHolder m_Holder = null;
    /**
     * Target frame period for both loops. A frame that takes 5 ms is followed by an 11 ms wait.
     */
    int m_nDelayPerFrame = 16;   // 16毫秒
    /**
     * Checked before every frame by both loops; onDestory clears it to stop them and
     * surfaceCreated sets it again.
     */
    boolean m_bRun = true;
    boolean m_bVisiable = true;
    protected boolean m_bViewInit = false;
    public JJContainer m_Container = new JJContainer();
    /**
     * Time of the last logged frame error, which reportError uses to throttle its logging.
     */
    long m_nLastReportError = 0;

    // 是否不开启多线程
    private boolean NO_MULTI_THREAD = true;

    /**
     * Off-screen frame buffer. drawFrame creates it at the surface size when it is null, and
     * onDestory recycles and nulls it.
     */
    public Bitmap tmpBitmap = null;
    Canvas tmpCanvas = null;
    Rect screen = null;
    /**
     * Frame timing: nStartTick is when the current frame began, nEndTick the previous start, and
     * nPast the gap between them (0 on the first frame).
     */
    long nStartTick = 0;
    long nEndTick = 0;
    long nPast = 0;
    /**
     * Surface canvas, held only between lockCanvas and unlockCanvasAndPost.
     */
    Canvas c = null;

    /**
     * Kept as a single instance so that onDestory can remove exactly the callback the loop keeps
     * reposting.
     */
    Runnable m_DrawRunnable = new PlayBaseDrawRunnable(this);
    public PlayBase(final Context context, IGameViewController gvc) {
        super(context);

        m_Context = context;
        m_IGVC = gvc;
    }

    /**
     * Clips to the rectangle around the dirty rects, for this frame only: the canvas state is
     * saved and restored, so no clip carries over (the platform takes no REPLACE or UNION clips
     * any more). An empty rect ends the list, and if the first rect is empty nothing is clipped.
     */
    protected void doDraw(Canvas canvas, Rect[] rs) {
        // Example: dirty rects (0,0,10,10) and (20,20,30,30) give the clip (0,0,30,30), so the
        // area between them is repainted too.
        Rect clip = new Rect();
        for (Rect r : rs) {
            if (r.isEmpty()) {
                break;
            }
            clip.union(r);
        }

        canvas.save();
        if (!clip.isEmpty()) {
            canvas.clipRect(clip);
        }
        // Same lock as doTick, recyle and setOnSurface, so painting never overlaps a tick or a
        // teardown of the tree.
        synchronized (m_Container) {
            m_Container.callPaint(canvas, rs);
        }
        canvas.restore();
    }

    protected void doTick(long passTime) {
        synchronized (m_Container) {
            m_Container.doTick(passTime);
        }
    }

    protected Bitmap getSnapshotBitmap() {
        // Copies whatever the last frame left in tmpBitmap. This needs at least one drawn frame,
        // since tmpBitmap is null before the first one and after onDestory.
        return Bitmap.createBitmap(tmpBitmap);
    }

    protected void init() {
        m_Holder = getHolder();
        // Without this registration, surfaceCreated never runs and no frame loop starts.
        m_Holder.addCallback(this);
        // A transparent format lets whatever lies beneath the SurfaceView show through the parts
        // left unpainted.
        m_Holder.setFormat(PixelFormat.TRANSPARENT);
        Logger.log(TAG, "init IN, m_Holder=" + m_Holder);
    }

    public abstract void initData();

    protected void initFPSLayer() {
        // The FPS counter is added only when debug logging is on. It is a child of the container
        // like any other layer, so it ticks and paints with the frame.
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

    @Override
    public void onDestory() {
        Logger.log(TAG, "onDestory IN");

        // Both loops check this flag before their next frame, so at most the frame already running
        // completes.
        m_bRun = false;
        if (NO_MULTI_THREAD) {

            // Drops the pending post so that no frame runs against the bitmap being recycled
            // below.
            MainController.getHandler().removeCallbacks(m_DrawRunnable);
            tmpCanvas = null;
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                tmpBitmap.recycle();
                // Nulling it makes the next drawFrame, after the surface comes back, allocate a
                // new bitmap and mark the whole screen dirty.
                tmpBitmap = null;
            }

            recyle();

            // 回收所有图像资源
            ImageCache.getInstance().recycleBitmap();
        }

        m_bViewInit = false;
        MainController.getInstance().askCleanHoldGame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = false;
        // Touches are ignored, and reported as not consumed, while the window is hidden or
        // setVisiable(false) was called.
        if (getWindowVisibility() == View.VISIBLE && isVisiable()) {
            if (Logger.debugEnabled) {
                Logger.log(TAG, "onTouchEvent IN, event=" + event);
            }
            // Coordinates are truncated to whole pixels before being handed to the container tree.
            b = m_Container.doTouch(new TouchEvent(event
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
        // Re-initialises the game dimensions with the new size. The off-screen bitmap keeps the
        // size it was created at.
        JJDimenGame.getInstance().init(MainController.getInstance().getContext(), width, height);
    }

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
            // Set again here because onDestory may have cleared it when an earlier surface was
            // destroyed.
            m_bRun = true;
            initView();
            initData();
            // 用handler循环替代线程
            MainController.getHandler().post(m_DrawRunnable);
        } else {
            // The new thread's first frame takes this same lock, so it waits until initView and
            // initData are done.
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
        // Destroying the surface tears the view down in the same way as an explicit onDestory.
        onDestory();
    }

    Rect surfaceFrame = null;

    /**
     * One frame: tick, then paint the dirty regions into the off-screen bitmap and copy it to the
     * surface. The bitmap is made on the first frame at the surface's size, and that frame paints
     * the whole screen.
     */
    private static class PlayBaseDrawRunnable implements Runnable {
        private final PlayBase m_Owner;

        PlayBaseDrawRunnable(PlayBase owner) {
            m_Owner = owner;
        }

        static void drawFrame(PlayBase p) {
            p.nStartTick = System.currentTimeMillis();
            // Example: frames starting at 1000 and 1016 ms give nPast = 16. The first frame, with
            // nEndTick still 0, gives 0.
            p.nPast = (p.nEndTick == 0) ? 0 : p.nStartTick - p.nEndTick;
            p.nEndTick = p.nStartTick;
            p.doTick(p.nStartTick); // the components time their animations against System.currentTimeMillis
            Rect frame = p.surfaceFrame;
            // The container is ticked even when nothing is drawn, so animations keep advancing
            // while the view is hidden or the surface is not ready.
            if (!p.isVisiable() || frame == null || frame.isEmpty()) {
                return;
            }
            if (p.tmpBitmap == null) {
                p.tmpBitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
                p.tmpCanvas = new Canvas(p.tmpBitmap);
                p.screen = new Rect(0, 0, frame.width(), frame.height());
                // A fresh bitmap has no content, so its first frame has to repaint the whole
                // screen.
                RefreshQueue.getInstanse().setWholeDirty(true);
            }
            Rect[] rs = RefreshQueue.getInstanse().getRefreshRegions();
            // With nothing dirty, the surface is not locked and the last posted image stays on
            // screen.
            if (rs[0].isEmpty()) {
                return;
            }
            p.doDraw(p.tmpCanvas, rs);
            // lockCanvas can return null, for example when the surface is already gone; the frame
            // is then painted off-screen only.
            p.c = p.m_Holder.lockCanvas();
            if (p.c != null) {
                try {
                    p.c.drawBitmap(p.tmpBitmap, null, p.screen, null);
                } finally {
                    p.m_Holder.unlockCanvasAndPost(p.c);
                    p.c = null;
                }
            }
        }

        /** A failing frame is reported at most every ten seconds and the loop goes on. */
        static void reportError(PlayBase p, Exception e) {
            long now = System.currentTimeMillis();
            // Example: errors at 0, 4 and 12 seconds after one that was logged are logged, skipped
            // and logged, in that order.
            if (now - p.m_nLastReportError > 10000) {
                p.m_nLastReportError = now;
                Logger.error(TAG, "frame ERROR, " + e);
            }
        }

        public void run() {
            if (!m_Owner.m_bRun) {
                return;
            }
            try {
                // An exception is caught here so that the repost below still happens and one bad
                // frame does not end the loop.
                drawFrame(m_Owner);
            } catch (Exception e) {
                reportError(m_Owner, e);
            }
            // Example: with m_nDelayPerFrame 16, a 5 ms frame waits 11 ms, and a 20 ms frame waits
            // the 1 ms floor instead of -4.
            long spent = System.currentTimeMillis() - m_Owner.nStartTick;
            MainController.getHandler().postDelayed(this, Math.max(1, m_Owner.m_nDelayPerFrame - spent));
        }
    }

    /**
     * The same frames on a thread of their own, at most FRAME_MAX a second.
     */
    private static class GameLoopTask implements Runnable {
        private final PlayBase m_Owner;

        GameLoopTask(PlayBase owner) {
            m_Owner = owner;
        }

        public void run() {
            // Only m_bRun or an interrupt ends this loop; an exception in a frame is logged and
            // the loop goes on.
            while (m_Owner.m_bRun) {
                try {
                    synchronized (IGameViewController.lock) {
                        PlayBaseDrawRunnable.drawFrame(m_Owner);
                    }
                } catch (Exception e) {
                    PlayBaseDrawRunnable.reportError(m_Owner, e);
                }
                long spent = System.currentTimeMillis() - m_Owner.nStartTick;
                // Example: max(16, 16) minus a 10 ms frame gives a 6 ms sleep; a frame of 16 ms or
                // longer skips the sleep.
                long wait = Math.max(1000 / FRAME_MAX, m_Owner.m_nDelayPerFrame) - spent;
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread without clearing m_bRun.
                        return;
                    }
                }
            }
        }
    }
}
