/*
 * Callback that CmccWelcomeAnimation calls when its frame sequence ends.
 */
package cn.jj.mobile.games.view;

public interface CmccWelcomeAnimationListener {
  /**
   *  动画播放结束时调用
   */
  public void onAnimationEnd();
}
