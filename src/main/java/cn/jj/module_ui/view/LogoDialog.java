/*
 * Shows a full-screen splash that ignores the back key: an immersive window holding a layout, a
 * start image that fades in and out through the start_bg_fade animation set, an optional
 * start_bg_music track and, on repeat launches where the module interface allows it, a splash
 * video ad placed in the same layout. Closing needs two conditions: mIsOver, set when the logo
 * timer, the animation end or the fallback timer finishes, and isSplashOver, which follows
 * mIsSplashOver only while the ad SDK is available. The logo timer, the 5-second fallback and the
 * ad's onClose callback each check the other condition, so whichever completes the pair dismisses
 * the dialog. The constructor must build mainLayout before the ad and logo steps, since both post
 * to it or add views into it.
 */
package cn.jj.module_ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.ExtraDimenUtil;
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
public class LogoDialog extends Dialog implements OnCloseListener {

    private static final String TAG = "LogoDialog";

    private RelativeLayout mainLayout = null;

    private ImageView startBg = null;

    /**
     * Created by initBgSound only when a raw start_bg_music resource exists; started when the fade
     * begins, then stopped, released and nulled by whichever timer fires first, so later timers
     * see null and skip it.
     */
    private MediaPlayer mMediaPlayer = null;

    //开屏界面广告 or 静态开屏是否结束
    private volatile boolean mIsOver = false;

    //部分情况下客户未做广告处理，下面变量无用
    //主要参与计算开屏界面是否结束
    //详情见：isSplashOver(）
    private volatile boolean mIsSplashOver = true;

    /**
     * Read from CommonUtil's current activity when the instance is built, not from the
     * constructor's context; every view and the media player here are created with this activity.
     */
    private final Activity m_Context = CommonUtil.getActivity();

    public LogoDialog(Context context) {
        super(context, R.style.DialogFullscreen);
        // The order matters: initView creates mainLayout, which loadSplashVideoAd posts to and
        // initLogo adds the image into. An exception skips the remaining steps, but the finally
        // block still arms the fallback timer.
        try {
            setSystemUi();
            initView();
            initBgSound();
            loadSplashVideoAd();//加载开屏视频广告，广告结束后移除背景界面
            initLogo(this);
        } catch (Exception e) {
            System.out.println("LogoDialog Start error! create start anim fail!");
            e.printStackTrace();
        } finally {//默认5秒后，结束界面
            // new Handler() binds to the calling thread's looper, so the dialog must be built on a
            // looper thread. After 5000 ms this releases any music still playing, then dismisses
            // if the splash is over; otherwise it only sets mIsOver, leaving onClose to dismiss
            // when the ad ends.
            new Handler().postDelayed(() -> {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                if (isSplashOver()) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "final dismiss");
                    }
                    dismiss();
                } else {
                    mIsOver = true;
                }
            }, 5000);
        }
    }

    private boolean isSupportLoadSplashAd() {
        boolean isSupport = Modularization.getModuleInterfaceThirds().canSupportLoadSplashVideo();
        boolean isAgreeSupport = Modularization.getModuleInterfaceThirds().isSupport();
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "isSupportLoadSplashAd isSupport isSupport:" + isSupport + " isAgreeSupport:" + isAgreeSupport);
        }
        return isSupport || isAgreeSupport;
    }

    //加载平台开屏视频广告，广告结束后移除背景界面
    private void loadSplashVideoAd() {
        Context context = CommonUtil.getContext();
        // With no context the ad path is abandoned and the splash counts as over, so the logo
        // timer alone decides when to dismiss.
        if (context == null) {
            //部分情况下游戏授权接口，因自定义可能没有返回授权结果信息
            //挂在插件回调也无法回调到插件层
            //同意隐私弹框依然可以展示，默认异常不显示开屏广告
            setSplashOver(true);
            return;
        }
        // Reads the "first_app_startup" flag from the preferences file named after the package
        // plus "_app"; a missing flag reads as false, which skips the ad just like an explicit
        // false.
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
            // Marks the splash as not over before the ad is requested, so neither timer dismisses
            // until onClose or the no-network check below sets it back to true.
            setSplashOver(false);
            // View.post runs the request later on the UI thread, once the layout is attached to
            // the shown window.
            mainLayout.post(() -> {
                //无网络
                if (NetworkUtil.getNetworkType() == 0) {
                    setSplashOver(true);
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "loadSplashVideoAd no network and return");
                    }
                    return;
                }
                // Passes this dialog as the close listener, so the ad side reports its end through
                // onClose.
                Modularization.getModuleInterfaceThirds().loadSplashVideoAd(m_Context, mainLayout, this);
            });
        } else {
            //先尝试加载聚合广告平台，例如自身接入的其他厂商广告
            if (Modularization.getModuleInterfaceThirds().isSupport()) {
                mainLayout.post(() -> {
                    Modularization.getModuleInterfaceThirds().playSplashVideoAd(CommonUtil.getActivity());
                });
            }
            setSplashOver(true);
        }
    }

    private void initView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout = new RelativeLayout(m_Context);
        mainLayout.setLayoutParams(params);

        // 若客户对接平台广告则不设置背景，否则设置背景为黑色
        boolean isSupport = Modularization.getModuleInterfaceThirds().canSupportLoadSplashVideo();
        // A black background is set only when no SDK ad will draw into this layout.
        if (!isSupport) {
            mainLayout.setBackgroundColor(Color.BLACK);
        }
        this.setContentView(mainLayout);
    }

    /**
     * Returns the integer meta-data "ORIGINAL_PACKAGE_ID" as text, or 2 when the key is absent, so
     * a manifest without the key gives "2". It returns "" when the meta-data bundle is null or the
     * lookup throws, and the caller treats "" as "no downloaded image".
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

    //资源热更后前景图
    private static String getUpdateStartImgPath(String packageId, String imageName) {
        // With packageId "2" and "start_bg_img.png" on Android's "/" separator this gives
        // module/game/res/img/720/startbg/2/start_bg_img.png, a relative path handed to
        // ImageUtils.getDrawable.
        return "module" + File.separator
                + "game" + File.separator
                + "res" + File.separator
                + "img" + File.separator
                + "720" + File.separator
                + "startbg" + File.separator
                + packageId + File.separator
                + imageName;
    }

    //资源热更后前景图- Unity项目路径
    private static String getUpdateStartImgPathUnity(String packageId, String filename) {
        // The ".bytes" suffix is appended to the full file name, e.g.
        // ures/android/tkgamewidget/RawRes/StartBg/2/start_bg_img.png.bytes.
        return "ures" + File.separator
                + "android" + File.separator
                + "tkgamewidget" + File.separator
                + "RawRes" + File.separator
                + "StartBg" + File.separator
                + packageId + File.separator
                + filename + ".bytes";
    }

    /**
     * dialog is the instance to dismiss when the logo timer finds the splash over; the constructor
     * passes this dialog.
     */
    private void initLogo(final LogoDialog dialog) {
        startBg = new ImageView(m_Context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        startBg.setLayoutParams(params);

        boolean startBgLoaded = false;
        try {
            String packageId = getPackageId(m_Context);
            // An empty id means the meta-data lookup failed, so both downloaded locations are
            // skipped and the bundled drawable is used.
            if (!packageId.equals("")) {
                // A stored value of 2 selects the _new image; the default -1 or any other value
                // selects the original, both here and in the bundled fallback below.
                int updateAppStartBgImg = SharedPreferencesUtil.getIntegerForKey("app_start_bg_img", -1);
                String imgPath;
                if (2 == updateAppStartBgImg) {
                    imgPath = getUpdateStartImgPath(packageId, "start_bg_img_new.png");
                } else {
                    imgPath = getUpdateStartImgPath(packageId, "start_bg_img.png");
                }
                // The module path is tried first; if it yields no drawable, the Unity-style .bytes
                // path replaces it, and only that second result decides whether a downloaded image
                // is used.
                if (ImageUtils.getDrawable(imgPath) == null) {
                    if (2 == updateAppStartBgImg) {
                        imgPath = getUpdateStartImgPathUnity(packageId, "start_bg_img_new.png");
                    } else {
                        imgPath = getUpdateStartImgPathUnity(packageId, "start_bg_img.png");
                    }
                }
                Drawable logo_bg_updated = ImageUtils.getDrawable(imgPath);
                if (logo_bg_updated != null) {
                    startBg.setBackground(logo_bg_updated);
                    startBgLoaded = true;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no downloaded image loaded or any exception was swallowed above; the same
        // preference value picks between the two bundled drawables.
        if (!startBgLoaded) {
            int updateAppStartBgImg = SharedPreferencesUtil.getIntegerForKey("app_start_bg_img", -1);
            if (2 == updateAppStartBgImg) {
                startBg.setBackgroundResource(R.drawable.start_bg_img_new);
            } else {
                startBg.setBackgroundResource(R.drawable.start_bg_img);
            }
        }
        // Kept invisible until the fade animation actually starts, so no unanimated frame is
        // shown.
        startBg.setVisibility(View.INVISIBLE);
        mainLayout.addView(startBg);

        //加载动画
        //平台广告厂商SDK是否被移除，没被移除能加载开屏广告
        boolean isSupport = Modularization.getModuleInterfaceThirds().canSupportLoadSplashVideo();
        // With the ad SDK the close timer waits 3500 ms instead of 2500 ms after the fade starts,
        // and the set's second animation is pushed to the same 3500 ms offset.
        long delayTime = 2500;
        if (isSupport) {
            delayTime = 3500;
        }
        AnimationSet animationsSet = (AnimationSet) AnimationUtils.loadAnimation(m_Context, R.anim.start_bg_fade);
        //重新赋值startAnimation动画开始时间
        if (isSupport) {
            reInitStartOffsetTime(animationsSet, delayTime);
        }
        // An effectively final copy, required because the anonymous listener below captures it.
        long finalDelayTime = delayTime;
        animationsSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                startBg.setVisibility(View.VISIBLE);
                if (LogoDialog.this.mMediaPlayer != null)
                    LogoDialog.this.mMediaPlayer.start();
                else
                    System.out.println("LogoDialog Start load music too slowly!");
                // Starts delayTime after the fade begins, e.g. 2500 ms without the SDK: it
                // releases the music, sets mIsOver, and dismisses only if the splash is over;
                // otherwise onClose dismisses later.
                new Handler().postDelayed(() -> {
                    if (LogoDialog.this.mMediaPlayer != null) {
                        LogoDialog.this.mMediaPlayer.stop();
                        LogoDialog.this.mMediaPlayer.release();
                        LogoDialog.this.mMediaPlayer = null;
                    }
                    LogoDialog.this.mIsOver = true;

                    //判断即使展示广告则在广告关闭时调用dismiss
                    //否则会在LogoDialog初始化后直接调用，导致开屏广告立即关闭
                    boolean isOver = isSplashOver();
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "initLogo mIsSplashOver dismiss " + isOver);
                    }
                    if (isOver) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, finalDelayTime);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startBg.setVisibility(View.INVISIBLE);
                // Only marks the logo as finished. Dismissal still waits for the logo timer, the
                // fallback or onClose.
                mIsOver = true;
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onAnimationEnd dismiss " + isSplashOver());
                }
            }
        });
        // Clears any earlier animation on the view so the loaded set starts from its beginning.
        startBg.clearAnimation();
        startBg.startAnimation(animationsSet);
    }

    private void initBgSound() {
        try {
            // getIdentifier returns 0 when no raw start_bg_music exists, leaving mMediaPlayer null
            // and the splash silent. MediaPlayer.create can also return null on failure, which the
            // later null checks tolerate.
            int music = m_Context.getResources().getIdentifier("start_bg_music",  "raw", m_Context.getPackageName());
            if (music != 0) {
                mMediaPlayer = MediaPlayer.create(m_Context, music);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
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
        // Only a set with exactly two children is changed: the second child's start offset becomes
        // delayTime, e.g. 3500 ms counted from the set's start. Any other shape is left as loaded.
        if (animations != null && animations.size() == 2) {
            animations.get(1).setStartOffset(delayTime);
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "reInitStartOffsetTime setStartOffset delayTime:" + delayTime);
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user from closing the splash before the timers or the
        // ad do.
        if (KeyEvent.KEYCODE_BACK == keyCode)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    // 全屏沉浸式显示
    public void setSystemUi() {

        try {
            Window myWindow = this.getWindow();
            // From API 28 the window may draw into the display cutout on the short edges, so the
            // image covers the whole screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attr = myWindow.getAttributes();
                attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                myWindow.setAttributes(attr);
            }
            myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe reveal them only
            // briefly without leaving immersive mode.
            myWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 全屏布局
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // 设置小米刘海屏
            String manufacturer = ExtraDimenUtil.getManufacturerName();
            if ("MIUI".equals(manufacturer)) {
                // The method is looked up reflectively, so if it is missing the exception is
                // caught and printed and the rest of the setup stays applied.
                Window.class.getMethod("addExtraFlags", int.class).invoke(myWindow, 0x700);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose() {
        // Called through the listener given to the ad loader when the splash ad ends. The work is
        // posted to the UI thread: if the logo timer already set mIsOver it dismisses now,
        // otherwise it marks the splash over so the next timer to fire dismisses.
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onClose");
        }
        if (null != mainLayout) {
            mainLayout.post(() -> {
                if (mIsOver) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onClose dismiss");
                    }
                    dismiss();
                } else {
                    setSplashOver(true);
                }
            });
        }
    }

    //开屏界面是否已结束 : true-结束
    private boolean isSplashOver() {
        //平台广告厂商SDK是否被移除，没被移除能加载开屏广告
        boolean isSupport = Modularization.getModuleInterfaceThirds().canSupportLoadSplashVideo();
        // Without the ad SDK the flag is ignored and the splash always counts as over, so the
        // timers dismiss directly.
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
        // Writes are dropped without the ad SDK, which keeps mIsSplashOver at its initial true for
        // that case.
        if (isSupport) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "setSplashOver isOver:" + isOver);
            }
            //CSJ广告
            mIsSplashOver = isOver;
        }
    }
}
