/*
 * Shows a waiting animation before a game starts. The constructor inflates the layout into this
 * view and schedules a task on the main handler that starts the hand animation half a second
 * later. setProgress resizes a water image so it fills from the bottom up in proportion to a
 * percentage.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;

/**
 * 等待开局的Animtion界面
 */
public class SignupWaitAnim extends RelativeLayout {

    private static final String TAG = "SignupWaitAnim";

    /**
     * 进度百分比
     */
    private int m_nProgress = 0;

    /**
     * 构造函数
     * 
     * @param a_Context
     * @param a_aAttributeSet
     */
    public SignupWaitAnim(Context a_Context, AttributeSet a_aAttributeSet) {
        // The layout is inflated before the delayed task is posted, so the hand image exists when
        // startAnim looks it up.
        super(a_Context, a_aAttributeSet);
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.mahjong_signup_wait_anim_view, this);
        // 延时500ms
        MainController.getHandler().postDelayed(
                new SignupWaitStartAnimTask(this), 500L);
    }

    /**
     * 启动Anim
     */
    final void startAnim() {
        // Sets the animation as the hand image's background and starts it. If the view or the
        // drawable is missing, it does nothing.
        ImageView imageView = (ImageView) findViewById(R.id.signup_wait_hand);
        if (null != imageView) {
            imageView.setBackgroundResource(R.anim.mahjong_signup_wait_anim);
            AnimationDrawable animDrawable = (AnimationDrawable) imageView
                    .getBackground();
            if (null != animDrawable) {
                animDrawable.start();
            }
        }
    }

    /**
     * 设置进度百分比
     * 
     * @param a_nProgress
     */
    public void setProgress(final int a_nProgress) {
        if (Logger.enabled) {
            Logger.log(TAG, "setProgress IN, a_nProgress=" + a_nProgress);
        }
        m_nProgress = a_nProgress;
        final int heightAll = MainController
                .getDimen(R.dimen.signup_wait_anim_water_height); // 水满的高度
        // Scales the full water height by the percentage, e.g. 50 of 200 gives 100. The top margin
        // grows by the unfilled 100, so the image's bottom stays fixed while its top rises.
        int heightProgress = (m_nProgress * heightAll) / 100; // 进度的高度
        ImageView imageView = (ImageView) findViewById(R.id.signup_wait_water);
        if (null != imageView) {
            RelativeLayout.LayoutParams params = (LayoutParams) imageView
                    .getLayoutParams();
            if (null != params) {
                params.height = heightProgress;
                params.topMargin = MainController
                        .getDimen(R.dimen.signup_wait_anim_water_margin_top)
                        + heightAll - heightProgress;
                if (Logger.enabled) {
                    Logger.log(TAG, "setProgress, height=" + params.height
                            + ", topMargin=" + params.topMargin);
                }
                imageView.setLayoutParams(params);
            }
        }
    }

    /**
     * 延时启动等待动画
     */
    private class SignupWaitStartAnimTask implements Runnable {
        /**
         * Holds the view whose animation the task starts when the handler runs it.
         */
        private final SignupWaitAnim m_View;

        SignupWaitStartAnimTask(SignupWaitAnim view) {
            m_View = view;
        }

        @Override
        public void run() {
            m_View.startAnim();
        }
    }
}
