/*
 * Base animation component that tracks a status and notifies a listener. start records the start
 * time and marks the animation started, but the start callback waits for the next doTick, which
 * fires it once. stop marks it complete and calls the complete callback at once, whether or not
 * start ran.
 */
package cn.jj.mobile.common.component.base;

/** 动画基类 */
public class JJAnim extends JJComponent implements IJJAnim
{
    /**
     * Set by start and cleared by the first doTick that sees STATUS_START, so onJJAnimStart fires
     * once per start call.
     */
    private boolean m_bFirst = false;

    protected int m_nStatus = IJJAnim.STATUS_IDLE;

    protected long m_nStartTick = 0;

    protected IJJAnim.OnJJAnimListener m_Listener = null;

    public JJAnim(String componentID)
    {
        super(componentID);
    }

    public JJAnim(String componentID, int left, int top, int width, int height)
    {
        super(componentID, left, top, width, height);
    }

    @Override
    public void doTick(long tickCount)
    {
        super.doTick(tickCount);

        if (m_bFirst && m_nStatus == IJJAnim.STATUS_START)
        {
            m_bFirst = false;
            if (m_Listener != null)
            {
                m_Listener.onJJAnimStart(this);
            }
        }
    }

    @Override
    public void recyle()
    {
        super.recyle();

        // Dropping the listener on recycle means no callbacks reach it afterwards.
        m_Listener = null;
    }

    /** 设置动画监听。 */
    public void setListener(IJJAnim.OnJJAnimListener listener)
    {
        this.m_Listener = listener;
    }

    /** 开始动画。 */
    public void start()
    {
        this.m_nStartTick = System.currentTimeMillis();
        m_nStatus = IJJAnim.STATUS_START;
        m_bFirst = true;
        this.addDirtyRegion();
    }

    /** 停止动画播放。 */
    public void stop()
    {
        m_nStatus = IJJAnim.STATUS_COMPLETE;
        if (m_Listener != null)
        {
            m_Listener.onJJAnimComplete(this);
        }
        this.addDirtyRegion();
    }
}
