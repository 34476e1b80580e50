/*
 * Static Android UI helpers that sit between the platform and a set of registered integer callback
 * handles, which are fired through JJUtil.runOnGlCallback with small JSON payloads. Tab-bar calls
 * are forwarded to the tab module. The launch flow decides the start-background flag, shows either
 * the module's logo view or logo dialog, and fires a one-shot launch-completed callback. Portrait
 * or landscape loading screens are built from a background image chosen by a three-step fallback,
 * scaled against a 720x1440 design size. All state is held in static fields shared by every
 * caller, so a registration stays in force until it is replaced or, for the launch handle, used.
 */
package cn.jj.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.OrientationUtil;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.common.utils.SharedPreferencesUtil;
import cn.jj.module_base.Modularization;

import com.esotericsoftware.spine.android.SpineController;
import com.esotericsoftware.spine.android.SpineView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIUtil {
    private static final String TAG = "UIUtil";
    /**
     * Theme id is stored and returned here only; nothing in this class reads it for its own logic.
     */
    private static int mThemeId = 0;
    /**
     * Handle registered by registerLuaCbForLaunch; zero means no pending receiver, and
     * callbackForLaunch resets it to zero after one use.
     */
    private static int launchCB = 0;
    /**
     * Becomes true on the first callbackForLaunch and is never reset here, so a later registration
     * can learn that launch already finished.
     */
    private static boolean bLauchFinished = false;
    private static boolean bVideoCompleted = false;
    private static int configurationChangedCB = 0;
    /**
     * Day/night mode, default 1; kept locally so getDayNightMode answers without asking the tab
     * module.
     */
    private static int dayModel = 1;
    /**
     * One-permit fair semaphore that serializes the callback-then-mask sequence in showNativeMask
     * across threads.
     */
    private static final Semaphore mOneSemaphore = new Semaphore(1, true);
    /**
     * Handle that receives the back-key event when the tab module is not yet initialized.
     */
    private static int mTabCallback = 0;
    private static int mGLViewListener= 0;
    /**
     * Background path computed by initThemeConfig; it starts empty and keeps its last value
     * between calls.
     */
    private static String themeBgPath = "";
    private static boolean useCpBg = false;

    public static void initTab(String TabConfig, int TabSkinId) {
        Modularization.getModuleInterfaceTab().initTab(TabConfig, TabSkinId);
    }

    public static void resetTab(String TabConfig) {
        Modularization.getModuleInterfaceTab().resetTab(TabConfig);
    }

    public static void setTabHostVisibility(final boolean visible, final String tabName) {
       // The visibility change is posted to the main thread, so the call returns before the tab
       // host has actually changed.
       JJUtil.runOnMainThread(new Runnable() {
           @Override
           public void run() {
               Modularization.getModuleInterfaceTab().setTabHostVisibility(visible, tabName);
           }
       });
    }

    public static boolean isTabHostVisible() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "isTabHostVisible");
        }
        // Without a current activity the answer is false and the tab module is not consulted.
        Activity activity = CommonUtil.getActivity();
        if (activity != null) {
            return  Modularization.getModuleInterfaceTab().isTabHostVisible();
        }
        return false;
    }

    public static void setTabHostSwitch(int TabIndex) {
        Modularization.getModuleInterfaceTab().setTabHostSwitch(TabIndex);
    }

    public static void playTabAnim(boolean in, int delayTime) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "playTabAnim in = " + in + ", duration = " + delayTime);
        }
        Modularization.getModuleInterfaceTab().playTabAnim(in, delayTime);
    }

    // 返回TAB栏的高度
    public static int getTabHeight() {
        return Modularization.getModuleInterfaceTab().getTabHeight();
    }

    /**
     * 设置tab的未读信息
     */
    public static void setTabUnReadFlag(int tag, boolean bUnread) {
        Modularization.getModuleInterfaceTab().setTabUnReadFlag(tag, bUnread);
    }

    public static void setFullScreen() {
        Activity activity = CommonUtil.getActivity();
        // Full screen is only applied while the current tab id is exactly "0" or "3"; on any other
        // tab, or with no activity, the call does nothing.
        if (activity != null && (getCurTabId().equals("0") || getCurTabId().equals("3"))) {
            ScreenUtils.setFullScreen(true, activity);
        }
    }

    public static String getCurTabId() {
        return Modularization.getModuleInterfaceTab().getCurTabId();
    }

    public static void onTabBackPressed() {
       // Once the tab module is initialized it handles back itself; before that the back press is
       // turned into an "onBackKeyDown_tab" event carrying {"onBackKeyDown":true} and sent to the
       // handle stored by setTabCallback.
       if (Modularization.getModuleInterfaceTab().isTabInit()) {
             Modularization.getModuleInterfaceTab().onBackPressed();
       } else {
           JSONObject jsonObject = new JSONObject();
           try {
               jsonObject.put("onBackKeyDown", true);
           } catch (Exception e) {
               e.printStackTrace();
           }
           JJLog.i("AndroidInterface", "askPermission execute");
           ModuleServiceBaseImpl.getInstance().postEventForCallBack("onBackKeyDown_tab", jsonObject.toString(), mTabCallback);
       }
    }
    public static void setTabCallback(int callback){
        mTabCallback = callback;
    }

    public static void showNativeMask(String maskConfig, int context, int type) {
        // A zero context shows the mask directly. Any other value is first used as a callback
        // handle that receives maskConfig, and only then is the mask shown.
        if (context == 0) {
            Modularization.getModuleInterfaceUI().showTabMask(CommonUtil.getActivity(), maskConfig, type);
        } else {
            try {
                // The permit is released in finally, so an exception in the callback or the mask
                // call cannot leave later callers blocked; interruption and other errors are only
                // logged, and only when debug logging is on.
                mOneSemaphore.acquire();
                try {
                    JJUtil.runOnGlCallback(context, maskConfig);
                    Modularization.getModuleInterfaceUI().showTabMask(CommonUtil.getActivity(), maskConfig, type);
                } finally {
                    mOneSemaphore.release();
                }
            } catch (Exception e) {
                if (JJLog.isDebugOn()) {
                    JJLog.e(TAG, e.getMessage());
                }
            }

        }
    }

    public static int getThemeId() {
        return mThemeId;
    }

    public static void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public static int getDayNightMode() {
        return dayModel;
    }

    public static void setDayNightMode(int mode) {
        // The stored value and the tab module are updated together, so getDayNightMode matches
        // what was last pushed to the tab.
        dayModel = mode;
        Modularization.getModuleInterfaceTab().setDayNightMode(mode);
    }

    /**
     * Always reports the back press as not consumed.
     */
    public static boolean onFragmentBackPressed() {
        return false;
    }

    /**
     * Stores the handle and returns whether launch already completed. A true result means an
     * earlier callbackForLaunch has already run and did not reach this handle, so the caller
     * should act on the return value instead of waiting.
     */
    public static boolean registerLuaCbForLaunch(int nHandler) {
        launchCB = nHandler;
        return bLauchFinished;
    }

    public static void callbackForLaunch() {
        if(JJLog.isDebugOn())
            JJLog.i(TAG, "callbackForLaunch");
        // Both flags are set before the callback so they are true even when no handle is
        // registered.
        bVideoCompleted = true;
        bLauchFinished = true;
        SharedPreferences statistics  = CommonUtil.getContext().getSharedPreferences("JJStatistics", Context.MODE_PRIVATE);
        // startTimes is only read here; this method increments only endTimes. Example: stored
        // startTimes 5 and endTimes 4 give a stored endTimes of 5 and a payload of
        // {"startTimes":5,"endTimes":5}.
        int iStartTimes = statistics.getInt("startTimes", 0);
        int iEndTimes = statistics.getInt("endTimes",0);
        iEndTimes += 1;
        // apply() writes asynchronously, so the payload is built from the local counter rather
        // than read back from the preferences.
        statistics.edit().putInt("endTimes", iEndTimes).apply();

        if (launchCB != 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("startTimes", iStartTimes);
                jsonObject.put("endTimes", iEndTimes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "callbackForLaunch jsonObject = " + jsonObject);
            }
            JJUtil.runOnGlCallback(launchCB, jsonObject.toString());
            // 用一次就清空
            launchCB = 0;
        }
    }

    /**
     * GLView的回调函数
     */
    public static void registerGLViewObserver(int handler) {
        mGLViewListener= handler;
    }

    public static void onGLViewHidden(boolean hidden) {
        // A zero handle means no observer is registered and nothing is sent; the payload is
        // {"isGLViewHidden":true} or false, built with fastjson rather than org.json.
        if (mGLViewListener != 0) {
            try{
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("isGLViewHidden", hidden);
                JJUtil.runOnGlCallback(mGLViewListener, jsonObject.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static RelativeLayout getLogoView(Context context) {
        // The start-background flag is computed once: -1 means not yet decided. A failed read or
        // parse leaves it at -1, so the next call retries; showLoadingView shares the same key, so
        // whichever of the two succeeds first decides it for both.
        if ( -1 == SharedPreferencesUtil.getIntegerForKey("app_start_bg_img", -1) ) {
            try {
                InputStream bizConfigStream = context.getAssets().open("preset_config" + File.separator + "bizconfig" + File.separator + "BizConfig.json");
                int bizConfigSize = bizConfigStream.available();
                byte[] bizConfigBuffer = new byte[bizConfigSize];
                bizConfigStream.read(bizConfigBuffer);
                bizConfigStream.close();
                String bizConfigStr = new String(bizConfigBuffer, StandardCharsets.UTF_8);
                JSONObject jsonBizObj = new JSONObject(bizConfigStr);
                JSONObject jsonBizList = jsonBizObj.getJSONObject("list");
                JSONArray jsonArr = jsonBizList.getJSONArray("27");
                for (int i=0; i < jsonArr.length(); i++) {
                    JSONObject jsonCfg = jsonArr.getJSONObject(i);
                    // Any entry under list["27"] with cf_result "2" sets the flag to 2; the later
                    // check then stores 1 only when no entry matched.
                    if ( "2".equals(jsonCfg.getString("cf_result")) ) {
                        SharedPreferencesUtil.setIntegerForKey("app_start_bg_img", 2);
                    }
                }

                if ( 2 != SharedPreferencesUtil.getIntegerForKey("app_start_bg_img", -1) ) {
                    SharedPreferencesUtil.setIntegerForKey("app_start_bg_img", 1);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "getLogoView IN");
        }
        boolean isRestartByUpgrade = SharedPreferencesUtil.getBoolForKey("app_restart_by_upgrade", false);
        // The upgrade-restart flag is cleared before completing launch, so only the first call
        // after such a restart skips the logo. Callers must then handle a null return, because no
        // logo view is built.
        if(isRestartByUpgrade) {    // 如果是升级后重启的，直接回调启动完成
            SharedPreferencesUtil.setBoolForKey("app_restart_by_upgrade", false);
            callbackForLaunch();
            if(JJLog.isDebugOn()) {
                JJLog.i(TAG, "getLogoView OUT");
            }
            return null;
        }

        return Modularization.getModuleInterfaceUI().getLogoView();
    }

    public static void showLoadingView(Context context) {
        // Same one-time flag computation as getLogoView, but read from the game module's
        // BizConfig.json asset.
        if ( -1 == SharedPreferencesUtil.getIntegerForKey("app_start_bg_img", -1) ) {
            try {
                InputStream bizConfigStream = context.getAssets().open(
                        "module" + File.separator + "game" + File.separator + "res" + File.separator + "config" + File.separator + "BizConfig.json");
                int bizConfigSize = bizConfigStream.available();
                byte[] bizConfigBuffer = new byte[bizConfigSize];
                bizConfigStream.read(bizConfigBuffer);
                bizConfigStream.close();
                String bizConfigStr = new String(bizConfigBuffer, StandardCharsets.UTF_8);
                JSONObject jsonBizObj = new JSONObject(bizConfigStr);
                JSONObject jsonBizList = jsonBizObj.getJSONObject("list");
                JSONArray jsonArr = jsonBizList.getJSONArray("27");
                for (int i=0; i < jsonArr.length(); i++) {
                    JSONObject jsonCfg = jsonArr.getJSONObject(i);
                    if ( "2".equals(jsonCfg.getString("cf_result")) ) {
                        SharedPreferencesUtil.setIntegerForKey("app_start_bg_img", 2);
                    }
                }

                if ( 2 != SharedPreferencesUtil.getIntegerForKey("app_start_bg_img", -1) ) {
                    SharedPreferencesUtil.setIntegerForKey("app_start_bg_img", 1);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "showLoadingView IN");
        }
        boolean isRestartByUpgrade = SharedPreferencesUtil.getBoolForKey("app_restart_by_upgrade", false);
        // After an upgrade restart the flag is cleared and launch completes at once; otherwise the
        // module's logo dialog is shown, and launch completion is left to whoever later calls
        // callbackForLaunch.
        if(isRestartByUpgrade) {    // 如果是升级后重启的，直接回调启动完成
            SharedPreferencesUtil.setBoolForKey("app_restart_by_upgrade", false);
            callbackForLaunch();
        }else{
            showLogoDialog();
        }
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "showLoadingView OUT");
        }
    }

    /**
     * 依次从下载目录、assets和内置默认图加载背景图
     */
    public static Drawable getDrawable(String downloadPath, String assetsPath) {
        Drawable drawable = null;
        // The current activity supplies both the files directory and the assets, so a current
        // activity is required.
        Context context = CommonUtil.getActivity();

        InputStream inputStream;
        Bitmap bitmap;

        // An empty string skips that source. The download path is resolved under the app's
        // internal files directory; a missing file surfaces as an IOException, is logged, and the
        // next source is tried.
        if (!"".equals(downloadPath)) {
            try {
                File bgFile = new File(context.getFilesDir(), downloadPath);
                inputStream = new FileInputStream(bgFile);
                bitmap = BitmapFactory.decodeStream(inputStream);
                // A file that exists but does not decode leaves the drawable null, so the assets
                // path is tried next.
                if (bitmap != null) {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (drawable == null) {
            if (!"".equals(assetsPath)) {
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream = context.getAssets().open(assetsPath));
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Last resort is a fixed built-in day background asset, used when neither earlier source
        // produced a drawable.
        if (drawable == null) {
            try {
                inputStream=context.getAssets().open("ures/android/builtin/RawRes/Texture/loading_bg/bg_day.jpg.bytes");
                bitmap= BitmapFactory.decodeStream(inputStream);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return drawable;
    }

    public static Point getScreenResolution(boolean portraitLayout) {
        Activity activity = CommonUtil.getActivity();
        Point p = new Point();

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Real metrics include areas taken by system bars, so the result is the full physical
        // screen size.
        display.getRealMetrics(metrics);

        // The shorter side is width in portrait and height in landscape, whatever the current
        // rotation. Example: a 2400x1080 panel gives (1080,2400) for portrait and (2400,1080) for
        // landscape.
        int w = Math.min(metrics.widthPixels, metrics.heightPixels);
        int h = Math.max(metrics.widthPixels, metrics.heightPixels);
        p.x = portraitLayout ? w : h;
        p.y = portraitLayout ? h : w;

        return p;
    }

    public static float getScreenScaleFactor(boolean portraitLayout, boolean useMin) {
        Point p = getScreenResolution(portraitLayout);
        // The design size is 720x1440 in portrait and 1440x720 in landscape. Example: a portrait
        // 1080x2400 screen gives x scale 1.5 and y scale about 1.667; useMin returns 1.5 so the
        // layout fits both axes.
        int tw = portraitLayout ? 720 : 1440; //target width
        int th = portraitLayout ? 1440 : 720; //target height
        float wxf = ((float) p.x) / tw; //width scales
        float wyf = ((float) p.y) / th; //height scales

        return useMin ? Math.min(wxf, wyf) : Math.max(wxf, wyf);
    }

    public static RelativeLayout createAppLaunchView() {
        Context context = CommonUtil.getActivity();
        // Portrait recomputes themeBgPath first and passes it as both the download and the assets
        // path; landscape uses one fixed login background for both.
        if(OrientationUtil.isPortrait()){
            initThemeConfig();
            return createLoadingView(getDrawable(themeBgPath, themeBgPath), true, true, "启动中");

        }else {
            return createLoadingView(getDrawable("ures/android/tkgamewidget/RawRes/Theme/landscape/login_bg.jpg.bytes","ures/android/tkgamewidget/RawRes/Theme/landscape/login_bg.jpg.bytes"), false, true, "启动中");
        }
    }

    public static RelativeLayout createLoadingView(Drawable bgDrawable,boolean isVertical, boolean hasTip, String tip) {
        Context context = CommonUtil.getActivity();
        RelativeLayout layout = new RelativeLayout(context);
        // A null background gives an empty layout, with no size set, instead of failing.
        if (bgDrawable == null) {
            Log.e(TAG, "createLoadingView: drawble is null !");
            return layout;
        }
        else {
            if (hasTip) {
                // The default tip text is only substituted when a tip is requested, and the tip is
                // only drawn when hasTip is true.
                if (tip == null) {
                    tip = "启动中";
                }
            }
            int paddingBottom;
            // Every pixel size below is a design value multiplied by this min scale. Example: at
            // scale 1.5 the tip row is 570x90 px, sits 243 px (162x1.5) above the bottom in
            // portrait, and the text is 40.5 px.
            float scale = getScreenScaleFactor(isVertical,true);
            RelativeLayout.LayoutParams layoutParams;
            layout.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(bgDrawable);
            layoutParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
            // CENTER_CROP fills the whole screen, cutting the edges of an image whose aspect
            // differs instead of leaving bars.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(imageView);

            if (!hasTip) {
                // Without a tip the result is just the full-screen background.
                return layout;
            }

            if (isVertical) {
                paddingBottom = 162;
            } else {
                paddingBottom = 114;
            }
            int width = (int) (380 * scale);
            int height = (int) (60 * scale);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = (int) (paddingBottom*scale);
            linearLayout.setLayoutParams(layoutParams);

            if ((!isVertical)) {
                // Only landscape gives the tip row a mask background image, loaded through the
                // same fallback chain as the screen background.
                linearLayout.setBackground(UIUtil.getDrawable("ures/android/tkgamewidget/RawRes/Theme/landscape/progress_mask.png.bytes","ures/android/tkgamewidget/RawRes/Theme/landscape/progress_mask.png.bytes"));
            }

            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * scale);
            // ARGB white with alpha 0x9A, about 60% opacity.
            textView.setTextColor(0x9AFFFFFF);
            textView.setText(tip);
            textView.setTranslationX(12*scale);
            textView.setTypeface(CommonUtil.getTypeFace(context, Typeface.NORMAL));

            // The Spine animation named "loop" plays on track 0 and repeats for as long as the
            // view lives.
            SpineController spineController = new SpineController(skeletonRenderer -> skeletonRenderer.getAnimationState().setAnimation(0, "loop", true));
            final SpineView spineView = new SpineView(context, spineController);
            LinearLayout.LayoutParams layoutParamsSpine = new LinearLayout.LayoutParams((int) (28 * scale), (int) (20 * scale));
            layoutParamsSpine.gravity = Gravity.CENTER_VERTICAL;
            layoutParamsSpine.leftMargin = (int) (5 * scale);
            spineView.setTranslationX(12*scale);
            spineView.setTranslationY(14*scale);
            spineView.setLayoutParams(layoutParamsSpine);
            spineView.loadFromAsset("startLoading/skeleton2.atlas.txt", "startLoading/skeleton2.json");

            // Text is added before the animation, so the animation is drawn to the right of the
            // tip text inside the centered row.
            linearLayout.addView(textView);
            linearLayout.addView(spineView);

            layout.addView(linearLayout);
            return layout;
        }
    }

    /* 初始化主题配置 */
    private static void initThemeConfig() {
        String propPath = "config/themeconfig/theme_id_config.json";
        JSONObject jsonObject = JJUtil.ReadJsonFromPath(propPath);

        // Theme config is used only when it can be read and the build-time update check is false;
        // otherwise the default theme config decides the background.
        if (jsonObject!=null&&!JJUtil.IsApkBuildTimeUpdate()){
            try {
                // A missing or false useCpBg keeps the normal theme background. A missing
                // nextBgPath throws, which leaves themeBgPath at its previous value.
                useCpBg = jsonObject.has("useCpBg")&&jsonObject.getBoolean("useCpBg");

                themeBgPath = "ures/android/" + jsonObject.getString("nextBgPath");

                if(useCpBg){
                    Activity activity = CommonUtil.getActivity();
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    display.getRealMetrics(metrics);
                    // The screen's pixel count is matched as text against the alternative path.
                    // Example: 1080x2400 gives 2592000, and nextCpBgPath is used only if it
                    // contains "2592000".
                    int screenInfo = metrics.widthPixels*metrics.heightPixels;

                    String nextCpBgPath = jsonObject.getString("nextCpBgPath");
                    JJLog.i(TAG, "initThemeBgPath screenInfo: "+ screenInfo);
                    boolean isCpPath = nextCpBgPath.contains(String.valueOf(screenInfo));
                    if(isCpPath){
                        // This path is used as given, without the "ures/android/" prefix added to
                        // nextBgPath.
                        themeBgPath = nextCpBgPath;
                    }else{
                        useCpBg = false;
                    }
                }
                JJLog.i(TAG, "initThemeBgPath use theme_id_config: " + themeBgPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            String path = "ures/android/tkgamewidget/RawRes/Theme/default_config.json.bytes";
            jsonObject = JJUtil.ReadJsonFromPath(path);
            if(jsonObject != null){
                try {
                    themeBgPath = "ures/android/" + jsonObject.getString("DefaultBgPath");
                    JJLog.i(TAG, "initThemeBgPath use default_config: " + themeBgPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // When neither config yielded a path, including on the first call if both failed, the
        // built-in day background is used.
        if(themeBgPath == null || themeBgPath.equals("")){
            themeBgPath = "ures/android/builtin/RawRes/Texture/loading_bg/bg_day.jpg.bytes";
            JJLog.i(TAG, "initThemeBgPath Unable to obtain theme image configuration, using default theme image: " + themeBgPath);
        }
        JJLog.i(TAG, "initThemeBgPath themeBgPath: " + themeBgPath);
    }
    /*从启动uri中获取starttype判断是否联运*/
    private static boolean isJJAuth(){
        try {
            String data = JJLianYunUtil.getLaunchUriData();
            String[] split = data.split("\\?");
            if(split.length>1){
                String[] args = split[1].split("&");
                for (String str : args) {
                    String[] data_item = str.split("=");
                    if(data_item[0].equals("starttype")&&data_item[1].equals("7")){//联运的starttype=7
                        return true;
                    }
                }
            }
        }catch (Exception e){
            // A null URI string, or a pair with no "=", throws and is logged here, so the result
            // falls back to false.
            e.printStackTrace();
        }
        return false;
    }
    //判断是否为需过滤的终端
    private static boolean isFilterDevice(){
        String[] filterDevice = {"Lenovo S898t+","T9000"};
        String deviceModel = DeviceUtil.getDeviceModel();

        boolean isFilterDevice = false;
        for (int i = 0; i < filterDevice.length; ++i) {
            // The device model must equal one of the listed strings exactly, case included.
            if(deviceModel.equals(filterDevice[i])){
                isFilterDevice = true;
                break;
            }
        }
        return isFilterDevice;
    }

    private static void showLogoDialog() {
        Modularization.getModuleInterfaceUI().showLogoDialog();
    }
    public static void registerLuaCbForConfigurationChanged(int nHandler) {
        // Replaces any earlier handle; zero turns the orientation callback off.
        configurationChangedCB = nHandler;
    }
    public static void callbackForConfigurationChanged(Configuration newConfig) {
        if(JJLog.isDebugOn())
            JJLog.i(TAG, "callbackForConfigurationChanged");
        if (configurationChangedCB != 0) {
            // Landscape is sent as 1 and every other orientation, including undefined, as 0; the
            // payload is {"orientation":1} or {"orientation":0}.
            int orient = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orientation", orient);
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "callbackForConfigurationChanged object = " + jsonObject);
                }
                JJUtil.runOnGlCallback(configurationChangedCB, jsonObject.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
