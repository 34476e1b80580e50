/*
 * Builds the same splash as a view placed in a layout rather than in a dialog: a black inner
 * layout holding the fading start image, optional start_bg_music playback, and a splash video ad
 * on repeat launches when the module interface allows it. While the image shows, the inner
 * layout's background is animated from black to transparent. The view removes itself from its
 * parent once mIsOver and isSplashOver both hold, a check made by the logo timer and by onClose.
 * Unlike the dialog it has no 5-second fallback, and it looks for a downloaded image only in the
 * Unity-style .bytes location.
 */
package cn.jj.module_ui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.ImageUtils;
import cn.jj.common.utils.NetworkUtil;
import cn.jj.common.utils.SharedPreferencesUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.listener.OnCloseListener;
import cn.jj.module_ui.R;

import java.io.File;
import java.util.List;

/**
 * 默认启动页
 */
public class LogoView extends RelativeLayout implements OnCloseListener {

    public static final String TAG = "LogoDialogView";

    private RelativeLayout mainLayout = null;

    private ImageView mStartBg = null;

    private MediaPlayer mMediaPlayer = null;

    //开屏界面广告 or 静态开屏是否结束
    private volatile boolean mIsOver = false;

    //部分情况下客户未做广告处理，下面变量无用
    //主要参与计算开屏界面是否结束
    //详情见：isSplashOver(）
    private volatile boolean mIsSplashOver = true;

    /**
     * Field initializers run after super() returns, so this activity is already set when the
     * constructor calls init; every view and the media player use it rather than the constructor's
     * context.
     */
    private final Activity mContext = CommonUtil.getActivity();

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passes the activity field, not the context argument, so the inner layout is built on
        // CommonUtil's current activity.
        init(mContext);
    }

    public LogoView(Context context) {
        this(context, null);
    }

    public LogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mainLayout must exist before loadSplashVideoAd posts to it and initLogo adds the image into
     * it, which is why the calls run in this order.
     */
    private void init(Context context) {

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(params);
        boolean isSupport = Modularization.getModuleInterfaceThirds().canSupportLoadSplashVideo();
        // 背景均设置为黑色，由动画渐变为透明
        if (isSupport) {
            mainLayout.setBackgroundColor(Color.BLACK);
        } else {
            mainLayout.setBackgroundColor(Color.BLACK);
        }

        //添加到父容器
        addView(mainLayout);

        //bg sound
        initBgSound();
        //加载开屏视频广告
        loadSplashVideoAd();
        //加载logo信息
        initLogo(this);
    }

    private void initBgSound() {
        try {
            // A missing raw start_bg_music yields 0 and no player; a null from MediaPlayer.create
            // is also tolerated by the later null checks.
            int music = mContext.getResources().getIdentifier("start_bg_music",  "raw", mContext.getPackageName());
            if (music != 0) {
                mMediaPlayer = MediaPlayer.create(mContext, music);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    //加载平台开屏视频广告，广告结束后移除背景界面
    private void loadSplashVideoAd() {
        Context context = CommonUtil.getContext();
        // With no context the ad is skipped and the splash counts as over, so the logo timer alone
        // removes the view.
        if (context == null) {
            //部分情况下游戏授权接口，因自定义可能没有返回授权结果信息
            //挂在插件回调也无法回调到插件层
            //同意隐私弹框依然可以展示，默认异常不显示开屏广告
            setSplashOver(true);
            return;
        }
        // A missing "first_app_startup" flag reads as false and skips the ad, the same as an
        // explicit false.
        boolean firstAppStartup = CommonUtil.getContext().getSharedPreferences(context.getPackageName() + "_app",
                Context.MODE_PRIVATE).getBoolean("first_app_startup", false);
        //是否第一次启动游戏
        if (!firstAppStartup) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "loadSplashVideoAd first app startup");
            }
            setSplashOver(true);
            return;
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "loadSplashVideoAd not first app startup");
        }
        //平台广告厂商SDK是否被移除，没被移除能加载开屏广告
        boolean isSupport = Modularization.getModuleInterfaceThirds().canSupportLoadSplashVideo();
        if (isSupport) {
            // Cleared before the request, so neither removal path fires until onClose or the
            // no-network check restores it.
            setSplashOver(false);
            mainLayout.post(() -> {
                //无网络
                if (NetworkUtil.getNetworkType() == 0) {
                    setSplashOver(true);
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "loadSplashVideoAd no network and return");
                    }
                    return;
                }
                // This view is the close listener, so the ad's end arrives through onClose.
                Modularization.getModuleInterfaceThirds().loadSplashVideoAd(mContext, mainLayout, this);
            });
        } else {
            //先尝试加载聚合广告平台，例如自身接入的其他厂商广告
            if (Modularization.getModuleInterfaceThirds().isSupport()) {
                // Runs on the UI thread once the layout is attached; the setSplashOver(true) that
                // follows has no effect here, because isSplashOver already returns true without
                // the SDK.
                mainLayout.post(() ->
                        Modularization.getModuleInterfaceThirds().playSplashVideoAd(CommonUtil.getActivity()));
            }
            setSplashOver(true);
        }
    }

    //开屏界面是否已结束 : true-结束
    private boolean isSplashOver() {
        //平台广告厂商SDK是否被移除，没被移除能加载开屏广告
        boolean isSupport = Modularization.getModuleInterfaceThirds().canSupportLoadSplashVideo();
        // Without the ad SDK the splash always counts as over, so the logo timer removes the view
        // directly.
        if (isSupport) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "isSplashOver csj isSplashOver:" + mIsSplashOver);
            }
            //CSJ广告
            return mIsSplashOver;
        }
        return true;
    }

    //开屏界面是否已结束
    private void setSplashOver(boolean isOver) {
        //平台广告厂商SDK是否被移除，没被移除能加载开屏广告
        boolean isSupport = Modularization.getModuleInterfaceThirds().canSupportLoadSplashVideo();
        // Ignored without the ad SDK, leaving mIsSplashOver at true.
        if (isSupport) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "setSplashOver isOver:" + isOver);
            }
            //CSJ广告
            mIsSplashOver = isOver;
        }
    }

    /**
     * dialog is the view the logo timer removes; init passes this view.
     */
    private void initLogo(final LogoView dialog) {
        mStartBg = new ImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mStartBg.setLayoutParams(params);

        boolean startBgLoaded = false;
        try {
            String projectName = getPackageId(mContext);
            // An empty id from a failed meta-data lookup skips the downloaded image and falls
            // through to the bundled one.
            if (!projectName.equals("")) {
                // A value of 2 picks the _new image; the default -1 or anything else picks the
                // original.
                int updateAppStartBgImg = SharedPreferencesUtil.getIntegerForKey("app_start_bg_img", -1);
                String imgPath;
                if (2 == updateAppStartBgImg) {
                    imgPath = getUpdateStartImgPath(projectName, "start_bg_img_new.png");
                } else {
                    imgPath = getUpdateStartImgPath(projectName, "start_bg_img.png");
                }
                // Only the .bytes path is tried; a null drawable or a swallowed exception leaves
                // startBgLoaded false.
                Drawable logo_bg_updated = ImageUtils.getDrawable(imgPath);
                if (logo_bg_updated != null) {
                    mStartBg.setBackground(logo_bg_updated);
                    startBgLoaded = true;
                }
            }
        } catch (Exception e) {
        }
        if (!startBgLoaded) {
            if (2 == SharedPreferencesUtil.getIntegerForKey("app_start_bg_img", -1)) {
                mStartBg.setBackgroundResource(R.drawable.start_bg_img_new);
            } else {
                mStartBg.setBackgroundResource(R.drawable.start_bg_img);
            }
        }

        mStartBg.setVisibility(View.INVISIBLE);
        mainLayout.addView(mStartBg);

        //加载动画
        //平台广告厂商SDK是否被移除，没被移除能加载开屏广告
        boolean isSupport = Modularization.getModuleInterfaceThirds().canSupportLoadSplashVideo();
        // The close timer waits 2500 ms after the fade starts, or 3500 ms when the ad SDK is
        // present.
        long delayTime = 2500;
        if (isSupport) {
            delayTime = 3500;
        }
        AnimationSet animationsSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.start_bg_fade);
        //背景由黑色渐变为透明
        ValueAnimator animator = ValueAnimator.ofArgb(Color.BLACK, Color.TRANSPARENT);
        // A 500 ms fade from black to transparent, applied by the update listener to the inner
        // layout's background on each frame.
        animator.setDuration(500);
        animator.addUpdateListener(animation -> mainLayout.setBackgroundColor((int) animation.getAnimatedValue()));
        // The delay is counted from animator.start(), which runs when the image fade begins, so by
        // default the background starts clearing 2030 ms in.
        animator.setStartDelay(2030);
        //重新赋值startAnimation动画开始时间
        if (isSupport) {
            reInitStartOffsetTime(animationsSet, delayTime);
            // With the SDK the delay becomes 2030 + 3500 = 5530 ms, shifted by the same delayTime
            // as the set's second animation.
            animator.setStartDelay(2030 + delayTime);
        }
        long finalDelayTime = delayTime;
        animationsSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mStartBg.setVisibility(View.VISIBLE);
                animator.start();
                if (LogoView.this.mMediaPlayer != null)
                    LogoView.this.mMediaPlayer.start();
                else
                    System.out.println("LogoDialog Start load music too slowly!");
                // Fires delayTime after the fade starts: it releases the music, sets mIsOver, and
                // detaches the view only if the splash is over; otherwise onClose detaches it
                // later.
                new Handler().postDelayed(() -> {
                    if (LogoView.this.mMediaPlayer != null) {
                        LogoView.this.mMediaPlayer.stop();
                        LogoView.this.mMediaPlayer.release();
                        LogoView.this.mMediaPlayer = null;
                    }
                    LogoView.this.mIsOver = true;
                    //判断即使展示广告则在广告关闭时调用dismiss
                    //否则会在LogoDialogView初始化后直接调用，导致开屏广告立即关闭
                    boolean isOver = isSplashOver();
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "initLogo mIsSplashOver dismiss " + isOver);
                    }
                    if (isOver) {
                        if (dialog != null) {
                            dialog.removeSelf();
                        }
                    }
                }, finalDelayTime);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only marks the logo finished; detaching is left to the timer above or to
                // onClose.
                mStartBg.setVisibility(View.INVISIBLE);
                mIsOver = true;
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onAnimationEnd dismiss " + isSplashOver());
                }
            }
        });
        // Clears any earlier animation so the loaded set starts from its beginning.
        mStartBg.clearAnimation();
        mStartBg.startAnimation(animationsSet);
    }

    /**
     * Returns the integer meta-data "ORIGINAL_PACKAGE_ID" as text, "2" when the key is absent, or
     * "" when the bundle is null or the lookup throws.
     */
    private static String getPackageId(Context context) {
        String projectName = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                projectName = String.valueOf(appInfo.metaData.getInt("ORIGINAL_PACKAGE_ID", 2));
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "getPackageId projectName = " + projectName);
                }
            } else {
                if (JJLog.isDebugOn()) {
                    JJLog.d(TAG, "getPackageId error info null");
                }
            }
        } catch (Exception e) {
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "getPackageId error");
            }
            e.printStackTrace();
        }
        return projectName;
    }

    //加载网络广告时重新赋值startAnimation动画开始时间
    private void reInitStartOffsetTime(AnimationSet animationsSet, long delayTime) {
        if (animationsSet == null) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "reInitStartOffsetTime animationsSet is null");
            }
            return;
        }
        List<Animation> animations = animationsSet.getAnimations();
        // Only a set with exactly two children is changed: the second child starts at delayTime,
        // e.g. 3500 ms from the set's start.
        if (animations != null && animations.size() == 2) {
            animations.get(1).setStartOffset(delayTime);
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "reInitStartOffsetTime setStartOffset delayTime:" + delayTime);
            }
        }
    }

    //资源热更后前景图
    private static String getUpdateStartImgPath(String packageId, String imageName) {
        // Appends ".bytes" to the whole file name, e.g.
        // ures/android/tkgamewidget/RawRes/StartBg/2/start_bg_img_new.png.bytes for package id
        // "2".
        return "ures" + File.separator
                + "android" + File.separator
                + "tkgamewidget" + File.separator
                + "RawRes" + File.separator
                + "StartBg" + File.separator
                + packageId + File.separator
                + imageName + ".bytes";
    }

    /**
     * Detaches this view from its parent; if the view is not attached, nothing happens.
     */
    public void removeSelf() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void onClose() {
        // Posted to the UI thread: if the logo timer has already finished, the view is removed
        // now; otherwise the splash is marked over so the timer removes it when it fires.
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onClose");
        }
        if (null != mainLayout) {
            mainLayout.post(() -> {
                if (mIsOver) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onClose dismiss");
                    }
                    removeSelf();
                } else {
                    setSplashOver(true);
                }
            });
        }
    }

}
