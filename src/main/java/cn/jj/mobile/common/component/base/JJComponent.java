/*
 * Base component holding a position, size, visibility, touch state and status, with a bound
 * rectangle built from the position and size fields. Setters that change geometry call
 * initLocation, which subclasses override to lay out their own parts. State changes call
 * addDirtyRegion, which queues the bound on RefreshQueue only while the component is visible and
 * attached to a parent layer. doTouch runs a small press state machine: down marks the press, a
 * move out of the bound cancels it, and up while pressed calls onClick, which posts the listener
 * to MainController's handler. recyle detaches the parent and the listener.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;

/**
 * @ClassName: JJComponent
 * @Description: 组件基类, 所有的组件都要继承此类
 * 
 */
public class JJComponent {
    /**
     * Touch states for m_nTouchState, separate from the visual status values below that go in
     * m_nStatus.
     */
    protected static final int TOUCH_STATE_IDLE = 0; // 空闲

    protected static final int TOUCH_STATE_DOWN = 1; // 按下
    /**
     * 组件, 正常状态
     */
    public static final int STATUS_NORMAL = 0;

    /**
     * 组件, DOWN状态
     */
    public static final int STATUS_DOWN = 1;

    /**
     * 组件, 不可用状态
     */
    public static final int STATUS_DISABLE = 2;

    public static final int STATUS_MAX = 3;

    private final String TAG = "JJComponet";

    protected String m_strTag = null;
    protected int m_nId = 0;
    protected JJLayer m_Parent = null;
    protected int m_nWidth = 0;
    protected int m_nHeight = 0;
    protected int m_nTop = 0;
    protected int m_nLeft = 0;
    /**
     * Built lazily by getBound and then updated in place by initLocation and setBounds, so a
     * caller holding the returned Rect sees later changes.
     */
    private Rect m_Bound = null;
    protected boolean m_bAlive = true;
    protected boolean m_bVisible = true;
    protected boolean m_bTouchEnable = true;
    /**
     * When false, doTouch ignores every event.
     */
    protected boolean m_bOnSurface = true;
    protected int m_nTouchState = TOUCH_STATE_IDLE;
    protected int m_nStatus = STATUS_NORMAL;

    /**
     * Read by ClickRunnable when it runs, not when the click is posted.
     */
    OnClick m_Listener = null;

    public interface OnClick {
        /**
         * 组件的点击事件
         */
        public void onClick(JJComponent v);
    }

    public JJComponent(String tag) {
        m_strTag = tag;
        // initialize is an overridable hook called from the constructor, so in a subclass it runs
        // before that subclass's own field initializers.
        initialize();
    }

    public JJComponent(String tag, int width, int height, int top, int left) {
        m_strTag = tag;
        m_nWidth = width;
        m_nHeight = height;
        m_nTop = top;
        m_nLeft = left;
        initialize();
    }

    /**
     * 添加脏区域
     */
    public void addDirtyRegion() {
        addDirtyRegion(getBound());
    }

    /**
     * 添加脏区域
     */
    public void addDirtyRegion(int x, int y, int width, int height) {
        addDirtyRegion(new Rect(x, y, x + width, y + height));
    }

    /**
     * 添加脏区域
     */
    public void addDirtyRegion(Rect r) {
        // Only a visible component with a parent queues a repaint, and an empty rect is dropped;
        // e.g. before any size is set, width and height 0 give an empty bound.
        if (m_bVisible && m_Parent != null) {
            if (!r.isEmpty()) {
                Logger.debug(TAG, getTag() + ": addDrityRegion: region=" + r
                        + ", this=" + this);
                RefreshQueue.getInstanse().queueRefresh(r);
            }
        }
    }

    /**
     * 绘制, 不同component 重写此方法
     */
    public void doDraw(Canvas canvas) {
        Logger.debug(TAG, getTag() + ": doDraw, this=" + this);
    }

    /**
     * Tick方法
     */
    public void doTick(long interval) {

    }

    /**
     * 点击事件, 不同组件重写此方法
     */
    public boolean doTouch(TouchEvent event) {
        if (!m_bOnSurface) {
            return false;
        }

        boolean bRet = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: // 按下
            // A down always claims the event and marks the press; no hit test against the bound is
            // done here.
            m_nTouchState = TOUCH_STATE_DOWN;
            setStatus(STATUS_DOWN);
            bRet = true;
            break;
        case MotionEvent.ACTION_MOVE: // 移动
            if (isTouchDown()) {
                // Sliding out of the bound cancels the press, so a later up does not click; the
                // move is still claimed while the press lasts.
                if (!getBound().contains(event.getX(), event.getY())) {
                    m_nTouchState = TOUCH_STATE_IDLE;
                    setStatus(STATUS_NORMAL);
                }
                bRet = true;
            }
            break;
        case MotionEvent.ACTION_UP: // 抬起
            // An up clicks only if the press was not cancelled; touch state and status are reset
            // before onClick is called.
            if (isTouchDown()) {
                bRet = true;
                m_nTouchState = TOUCH_STATE_IDLE;
                setStatus(STATUS_NORMAL);
                onClick();
            }
            break;
        }

        return bRet;
    }

    /**
     * 获取bottom
     */
    public int getBottom() {
        return m_nTop + m_nHeight;
    }

    /**
     * 获取组件bound
     */
    public Rect getBound() {
        // Created on first use from the current fields; after that, field changes reach it only
        // through initLocation.
        if (m_Bound == null) {
            m_Bound = new Rect(m_nLeft, m_nTop, m_nLeft + m_nWidth, m_nTop
                    + m_nHeight);
        }
        return m_Bound;
    }

    /**
     * 获取height
     */
    public int getHeight() {
        return m_nHeight;
    }

    /**
     * 获取组件id
     */
    public int getId() {
        return m_nId;
    }

    /**
     * 获取left
     */
    public int getLeft() {
        return m_nLeft;
    }

    /**
     * 获取right
     */
    public int getRight() {
        return m_nLeft + m_nWidth;
    }

    /**
     * 获取组件状态
     */
    public int getStatus() {
        return m_nStatus;
    }

    /**
     * 获取组件Tag
     */
    public String getTag() {
        return m_strTag;
    }

    /**
     * 获取组件top
     */
    public int getTop() {
        return m_nTop;
    }

    public int getTouchState() {
        return m_nTouchState;
    }

    /**
     * 获取组件width
     */
    public int getWidth() {
        return m_nWidth;
    }

    /**
     * init location
     */
    protected void initLocation() {
        // Rebuilds the bound from the fields and queues the new area; JJCheckbox's override calls
        // this first, then lays out its box from the updated fields.
        if (m_Bound == null) {
            m_Bound = new Rect();
        }
        m_Bound.left = m_nLeft;
        m_Bound.top = m_nTop;
        m_Bound.right = m_nLeft + m_nWidth;
        m_Bound.bottom = m_nTop + m_nHeight;
        addDirtyRegion();
    }

    /**
     * 初始化, init
     */
    protected void initialize() {

    }

    /**
     * 组件是否有效
     */
    public boolean isAlive() {
        return m_bAlive;
    }

    /**
     * 组件是否在layer中 当layer不可见时, 此状态无效
     */
    public boolean isOnSurface() {
        return m_bOnSurface;
    }

    /**
     * 当前组件是否点击
     */
    public boolean isTouchDown() {
        return m_nTouchState == TOUCH_STATE_DOWN;
    }

    public boolean isTouchEnable() {
        return m_bTouchEnable;
    }

    /**
     * 判断组件是否可见
     */
    public boolean isVisible() {
        return m_bVisible;
    }

    /**
     * 点击事件
     */
    protected void onClick() {
        // The listener is not called here but posted to the MainController handler; when this runs
        // on that handler's thread, the listener runs only after this method returns.
        MainController.getHandler().post(new ClickRunnable(JJComponent.this));
    }

    /**
     * 资源回收, 在释放组建时必须调用此方法
     */
    public void recyle() {
        // Clearing the parent also stops addDirtyRegion from queuing repaints for this component.
        m_Parent = null;
        m_Listener = null;
    }

    /**
     * 重置组件状态
     */
    public void resetState() {
        // Sets the fields directly, without the repaint that setStatus queues.
        m_nTouchState = TOUCH_STATE_IDLE;
        m_nStatus = STATUS_NORMAL;
    }

    /**
     * 设置是否有效
     */
    public void setAlive(boolean alive) {
        m_bAlive = alive;
        // The current bound is queued only when the component is marked dead; reviving it queues
        // nothing.
        if (!m_bAlive) {
            addDirtyRegion();
        }
    }

    /**
     * 设置bounds
     */
    public void setBounds(int left, int top, int width, int height) {
        // Changes only the bound rectangle, not the position and size fields; the next
        // initLocation rebuilds the bound from those fields.
        if (m_Bound == null) {
            m_Bound = new Rect();
        }

        m_Bound.left = left;
        m_Bound.top = top;
        m_Bound.right = left + width;
        m_Bound.bottom = top + height;
        addDirtyRegion();
    }

    /**
     * 设置不可用状态
     */
    public void setDisable(boolean b) {
        // Disabling also turns touch off and enabling turns it on, overriding whatever
        // setTouchEnable set before.
        if (b) {
            setStatus(STATUS_DISABLE);
            setTouchEnable(false);
        } else {
            setStatus(STATUS_NORMAL);
            setTouchEnable(true);
        }
    }

    /**
     * 设置组件height
     */
    public void setHeight(int height) {
        m_nHeight = height;
        // Like the other geometry setters, this goes through initLocation so overrides lay
        // themselves out again.
        initLocation();
    }

    /**
     * 设置组件id
     */
    public void setId(int id) {
        m_nId = id;
    }

    /**
     * 设置left
     */
    public void setLeft(int left) {
        m_nLeft = left;
        initLocation();
    }

    /**
     * 设置组建的top和left
     */
    public void setLocation(int top, int left) {
        // Takes top before left, the reverse of setBounds.
        m_nTop = top;
        m_nLeft = left;
        initLocation();
    }

    /**
     * 点击事件
     */
    public void setOnClickListener(OnClick l) {
        m_Listener = l;
    }

    /**
     * 设置组件是否在layer中 . 当layer不可见时, 此状态无效
     */
    public void setOnSurface(boolean b) {
        m_bOnSurface = b;
    }

    /**
     * 设置JJLayer
     */
    public void setParent(JJLayer parent) {
        m_Parent = parent;
    }

    /**
     * 设置size
     */
    public void setSize(int width, int height) {
        m_nWidth = width;
        m_nHeight = height;
        initLocation();
    }

    /**
     * 设置组建状态
     */
    protected void setStatus(int status) {
        m_nStatus = status;
        addDirtyRegion();
    }

    /**
     * 设置组建top
     */
    public void setTop(int top) {
        m_nTop = top;
        initLocation();
    }

    /**
     * 触摸事件开关
     */
    public void setTouchEnable(boolean enable) {
        m_bTouchEnable = enable;
    }

    public void setTouchState(int nTouchState) {
        m_nTouchState = nTouchState;
    }

    /**
     * 设置此组建是否可见
     */
    public void setVisible(boolean visible) {
        // The order matters because addDirtyRegion does nothing while invisible: showing sets the
        // flag first so the area is queued, and hiding queues the area before clearing the flag.
        if (m_bVisible != visible) {
            if (visible) {
                m_bVisible = visible;
                addDirtyRegion();
            } else {
                addDirtyRegion();
                m_bVisible = visible;
            }
        }
    }

    /**
     * 设置组建width
     */
    public void setWidth(int width) {
        m_nWidth = width;
        initLocation();
    }

    /**
     * Calls the component's click listener on the main thread.
     */
    private static class ClickRunnable implements Runnable {
        private final JJComponent m_Component;

        ClickRunnable(JJComponent component) {
            m_Component = component;
        }

        public void run() {
            // A listener cleared by recyle after the post but before this runs is not called.
            if (m_Component.m_Listener != null) {
                m_Component.m_Listener.onClick(m_Component);
            }
        }
    }
}
