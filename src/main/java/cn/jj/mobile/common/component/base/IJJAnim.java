/*
 * Declares the animation contract: an idle, started and complete status lifecycle, a listener told
 * on start and on completion, and start and stop controls.
 */
package cn.jj.mobile.common.component.base;

public interface IJJAnim
{
    public int STATUS_IDLE = 0x00;
    public int STATUS_START = 0x01;
    public int STATUS_COMPLETE = 0x02;

    public interface OnJJAnimListener
    {
        /** 动画开始时的回调。 */
        public void onJJAnimStart(JJAnim anim);

        /** 动画结束时的回调。 */
        public void onJJAnimComplete(JJAnim anim);
    }

    /** 设置动画监听。 */
    public void setListener(OnJJAnimListener listener);

    /** 开始动画 */
    public void start();

    /** 停止动画播放。 */
    public void stop();

}
