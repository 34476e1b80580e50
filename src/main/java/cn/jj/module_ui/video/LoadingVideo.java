/*
 * Shows a full-screen dialog that plays a muted logo video scaled to cover the screen. initData
 * makes the window immersive, works out video size and margins for the current orientation, sets
 * the playback flags and picks the video file. initView supplies a black full-screen
 * RelativeLayout. initVideoView lays a transparent mask over it after the base setup, and onInfo
 * removes the mask once the first video frame renders. The video path comes from the app's
 * PROJECT_NAME meta-data, with a fixed fallback folder.
 */
package cn.jj.module_ui.video;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.module_base.Modularization;

import java.io.File;
import java.lang.reflect.Method;

public class LoadingVideo extends VideoDialog {

    private static final String TAG = "LoadingVideo";

    /**
     * Covers the video area from initVideoView until onInfo reports that rendering has started.
     */
    private ImageView maskBg;

    public LoadingVideo(Context context) {
        super(context, null, null);
    }

    /**
     * 获取项目名
     */
    private static String getProjectName(Context context) {
        // Returns "" when the meta-data or the key is missing or the lookup throws. initVideoUri
        // treats that as having no project.
        String name = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                name = appInfo.metaData.getString("PROJECT_NAME", "");
                if(JJLog.isDebugOn())JJLog.i(TAG, "getProjectName projectName = " + name);
            } else {
                if(JJLog.isDebugOn())JJLog.d(TAG, "getProjectName error info null");
            }
        } catch (Exception e) {
            if(JJLog.isDebugOn())JJLog.d(TAG, "getProjectName error");
            e.printStackTrace();
        }
        return name;

    }

    /*
     * 获取更新的里面的资源
     */
    private static String getUpdateVideoRes(Context context, String res, String projectName) {
        // Example: projectName "game" and res "logo.mp4" give
        // <filesDir>/newsdata/module/game/res/video/logo.mp4.
        return  context.getFilesDir() + File.separator
                + "newsdata" + File.separator + "module"
                + File.separator + projectName  + File.separator
                + "res" + File.separator + "video" + File.separator + res;
    }



    /**
     * The window setup, the size calculation, the flags and the video choice run in that order. A
     * failure in the window step is printed and does not stop the rest.
     */
    @Override
    public void initData(String json) {

        //允许内容延伸到刘海区域
        try {
            Window window = getWindow();
            // Display-cutout mode exists only from API 28 (P), so earlier versions keep the
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
            //隐藏状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 隐藏导航栏
            View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY keeps the bars hidden after a swipe briefly reveals them, while the
            // LAYOUT flag lets content use the space under them.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(flag);

            //MIUI兼容处理
            if ("MIUI".equals(ExtraDimenUtil.getManufacturerName())) {
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                int searchBit = 512 | 1024 | 256;
                method.invoke(window, searchBit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Modularization.getModuleInterfaceBase().isOrientationLandscape()) {
            initLandScapeData();
        } else {
            initPortraitData();
        }

        // Set before initVideoUri so the flags are already in place when the path is chosen.
        bCenter = true;
        bKeepRatio = false;
        bAutoPlay = true;
        bAutoFinish = true;
        bMute = true;
        // 获取视频路径
        initVideoUri();
        setControllerVisible(false);

    }

    /**
     * Scales the 720x1280 video to cover the screen, cropping the overflow by centring it with a
     * negative margin.
     */
    private void initPortraitData() {
        int dropScreenW = getSafeAreaWidth();
        int dropScreenH = getScreenHeight();

        if (JJLog.isDebugOn())
            JJLog.i(TAG, "calcSize, screenW =" + dropScreenW + ", screenH = " + dropScreenH);

        //计算比例，视频尺寸为720x1280
        float value1 = 720f / 1280f;
        float value2 = (float) dropScreenW / (float) dropScreenH;
        if (JJLog.isDebugOn()) JJLog.i(TAG, "calcSize, rVideo =" + value1 + ", rScreen = " + value2);

        // Example (video relatively wider): a 1080x2340 screen gives 0.5625 > 0.4615, so videoW =
        // ceil(720·2340/1280) = 1317 and mMarginLeft = (1080 − 1317)/2 = −118. Example (screen
        // relatively wider): a 1080x1800 screen gives 0.5625 < 0.6, so videoH = 1920 and
        // mMarginBottom = −60. Only one of the two margins is written on each call.
        if (value1 > value2) {
            //视频较屏幕更宽 设置屏幕高和视频高为一致
            int videoW = (int) Math.ceil(720f * ((float) dropScreenH / 1280f));

            //水平居中设置左边距
            mMarginLeft = (dropScreenW - videoW) / 2;
            dropScreenW = videoW;

        } else {
            //屏幕较视频更宽 设置屏幕宽和视频宽为一致
            int videoH = (int) Math.ceil(1280f * ((float) dropScreenW / 720f));
            //垂直居中设置下边距
            mMarginBottom = (dropScreenH - videoH) / 2;
            dropScreenH = videoH;
        }

        mWidth = dropScreenW;
        mHeight = dropScreenH;

        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "calcSize OUT, mWidth = " + mWidth + ", mHeight = " + mHeight +
                    ", mMarginLeft = " + mMarginLeft + ", mMarginBottom = " + mMarginBottom);
        }
    }

    /**
     * Landscape counterpart: it compares height/width against 720/1280 and uses the full-screen
     * width rather than the safe-area width.
     */
    private void initLandScapeData() {
        int dropScreenW = getScreenWidth();
        int dropScreenH = getScreenHeight();

        if (JJLog.isDebugOn())
            JJLog.i(TAG, "calcSize 2, screenW =" + dropScreenW + ", screenH = " + dropScreenH);

        //计算比例，横屏时视频尺寸为1280x720
        float value1 = 720f / 1280f;
        int screenHeightOne = dropScreenH;
        int screenWidthOne = dropScreenW;
        float value2 = (float) screenHeightOne / (float) screenWidthOne;
        if (JJLog.isDebugOn()) JJLog.i(TAG, "calcSize 2, rVideo =" + value1 + ", rScreen = " + value2);

        // Example: a 2340x1080 screen gives 0.5625 > 0.4615, so videoH = ceil(720·2340/1280) =
        // 1317, mMarginBottom = (1080 − 1317)/2 = −118, and mWidth stays 2340.
        if (value1 > value2) {
            //屏幕较视频更宽 设置屏幕宽和视频宽为一致
            int videoH = (int) Math.ceil(720f * ((float) screenWidthOne / 1280f));

            //垂直居中设置下边距
            mMarginBottom = (dropScreenH - videoH) / 2;
            dropScreenH = videoH;

        } else {
            //视频较屏幕更宽 设置屏幕高和视频高为一致
            int videoW = (int) Math.ceil(1280f * ((float) screenHeightOne / 720f));
            //水平居中设置左边距
            mMarginLeft = (dropScreenW - videoW) / 2;
            dropScreenW = videoW;
        }

        mWidth = dropScreenW;
        mHeight = dropScreenH;

        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "calcSize 2 OUT, mWidth = " + mWidth + ", mHeight = " + mHeight +
                    ", mMarginLeft = " + mMarginLeft + ", mMarginBottom = " + mMarginBottom);
        }
    }

    /**
     * Prefers logo.mp4 under the project's folder, then the same file under the game folder. If
     * neither exists, mVideoUri is left as it was.
     */
    private void initVideoUri() {
        String defaultLogo = getUpdateVideoRes(m_Context, "logo.mp4", "game");
        try {
            //先获取项目名称
            String projectLogo = getProjectName(m_Context);
            //如果项目名称不为空
            if (!projectLogo.equals("")) {
                //再拼接视频地址
                String projectVideoLogo = getUpdateVideoRes(m_Context, "logo.mp4", projectLogo);
                //如果拼接好的路径文件存在
                if (new File(projectVideoLogo).exists()) {
                    //赋值给mVideoUri
                    mVideoUri = Uri.parse(projectVideoLogo);
                } else {
                    //否则赋值给默认Logo
                    if (new File(defaultLogo).exists()) {
                        mVideoUri = Uri.parse(defaultLogo);
                    }
                }
            } else {
                //如果项目名称是空，取默认的Logo
                if (new File(defaultLogo).exists()) {
                    mVideoUri = Uri.parse(defaultLogo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // A black full-screen root for the video and the mask. It is assigned to mainLayout before
        // initVideoView adds the mask to it.
        ViewGroup.LayoutParams rLayoutPa = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout = new RelativeLayout(m_Context);
        mainLayout.setLayoutParams(rLayoutPa);
        mainLayout.setBackgroundColor(0xff000000);
        setContentView(mainLayout);
    }

    @Override
    public int getScreenHeight() {
        // Full-screen height is used by both sizing methods and by the mask.
        return ExtraDimenUtil.getFullScreenHeight(this.m_Context);
    }

    //获取全面屏宽度
    public int getScreenWidth() {
        return ExtraDimenUtil.getFullScreenWidth(this.m_Context);

    }


    @Override
    public void initVideoView() {
        super.initVideoView();
        //为实现背景透明，增加遮罩
        maskBg = new ImageView(m_Context);
        int dropScreenW = getSafeAreaWidth();
        int dropScreenH = getScreenHeight();
        //横屏时使用全屏宽度
        boolean isVer = Modularization.getModuleInterfaceBase().isOrientationLandscape();
        if (isVer) {
            dropScreenW = getScreenWidth();
        }
        RelativeLayout.LayoutParams rLayoutPa = new RelativeLayout.LayoutParams(dropScreenW, dropScreenH);
        maskBg.setLayoutParams(rLayoutPa);
        // Colour 0 is fully transparent.
        maskBg.setBackgroundColor(0);
        mainLayout.addView(maskBg);
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (JJLog.isDebugOn()) JJLog.i(TAG, "onInfo");

        // 视频开始渲染后移除遮罩
        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
            mainLayout.removeView(maskBg);
        }
        return false;
    }

}
