// Stand-in for the module-era host app's modules that the tree lacks (JJApplication loads them by
// class name from cn.jj.BuildConfig): a base module service for runs without the host activity
// (the project's own ModuleServiceBaseImpl needs JJActivity), the third-party module (vendor login,
// pay, share, ad, push, voice and QR SDKs that are not here: nothing installed or supported, no
// splash ad, payments unpaid), the tab bar (not drawn), and the UI, web, feedback, plug-in and
// spine modules (nothing shown or loaded). Script events and script calls are kept in order (no
// script engine runs).
package cn.jj.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.listener.OnCaptureListener;
import cn.jj.module_base.export.IModuleServiceUI;
import cn.jj.module_base.export.IModuleServiceWeb;
import cn.jj.module_base.export.IModuleServiceFeedback;
import cn.jj.module_base.export.IModuleServicePlugin;
import cn.jj.module_base.export.IModuleServiceSpine;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.jj.common.base.CommonBytesCallback;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceBase;
import cn.jj.module_base.export.IModuleServiceTab;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_base.listener.OnCloseListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HostModules {
    public static final List<HashMap<String, Object>> scriptEvents = new ArrayList<>();

    /** What the host does at start: registers the base and the third-party module services. */
    public static void install() {
        Modularization.setModuleInterface("base", new Base());
        Modularization.setModuleInterface("thirds", new Thirds());
        Modularization.setModuleInterface("tab", new Tab());
        Modularization.setModuleInterface("ui", new UI());
        Modularization.setModuleInterface("web", new Web());
        Modularization.setModuleInterface("feedback", new Feedback());
        Modularization.setModuleInterface("plugin", new Plugin());
        Modularization.setModuleInterface("spine", new Spine());
    }

    /** The lobby's tab bar (none is drawn): its shown state, its current tab and the crash reports sent. */
    public static boolean tabHostVisible = true;
    public static String curTabId = "";
    public static final List<String> crashReports = new ArrayList<>();

    public static class Tab implements IModuleServiceTab {
        @Override
        public boolean isTabHostVisible() {
            return tabHostVisible;
        }

        @Override
        public void attachFragment(Activity p0, View p1) {
        }

        @Override
        public View createTabView(Activity p0, FragmentManager p1) {
            return new FrameLayout(p0);
        }

        @Override
        public void detachFragment() {
        }

        @Override
        public String getCurTabId() {
            return curTabId;
        }

        @Override
        public Fragment getLastFragment() {
            return null;
        }

        @Override
        public int getTabHeight() {
            return 0;
        }

        @Override
        public void initTab(String p0, int p1) {
        }

        @Override
        public boolean isTabInit() {
            return false;
        }

        @Override
        public void onBackPressed() {
        }

        @Override
        public void playTabAnim(boolean p0, int p1) {
        }

        @Override
        public void resetTab(String p0) {
        }

        @Override
        public void resumeObserverView() {
        }

        @Override
        public void setDayNightMode(int p0) {
        }

        @Override
        public void setTabHeight(int p0) {
        }

        @Override
        public void setTabHostSwitch(int p0) {
        }

        @Override
        public void setTabHostVisibility(boolean p0, String p1) {
            tabHostVisible = p0;
        }

        @Override
        public void setTabUnReadFlag(int p0, boolean p1) {
        }
    }

    public static class Base implements IModuleServiceBase {
        @Override
        public void runOnMainThread(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public void runOnGLThread(int luaCallback, String param) {
            HashMap<String, Object> call = new HashMap<>();
            call.put("luaCallBackHandle", luaCallback);
            call.put("event_args", param);
            postEventForCallBack(call);
        }

        @Override
        public synchronized void postEventForCallBack(HashMap<String, Object> args) {
            scriptEvents.add(args);
        }

        @Override
        public void postEventForCallBack(String eventName, String eventArgs, int luaCallBackHandle) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("event_name", eventName);
            args.put("event_args", eventArgs);
            args.put("luaCallBackHandle", luaCallBackHandle);
            postEventForCallBack(args);
        }

        @Override
        public Boolean isOrientationLandscape() {
            return CommonUtil.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        @Override
        public String getFile(String path) {
            try {
                return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public int getTabHeight() {
            return 0;
        }

        @Override
        public void setTabHostVisibility(boolean isVisible, String from) {
            tabHostVisible = isVisible;
        }

        @Override
        public String getCurTabId() {
            return curTabId;
        }

        @Override
        public int getDayNightMode() {
            return 0;
        }

        @Override
        public int getThemeId() {
            return 0;
        }

        @Override
        public synchronized void sendCrashReportsToServer(String message) {
            crashReports.add(message);
        }

        @Override
        public int getVersion() {
            try {
                return CommonUtil.getContext().getPackageManager().getPackageInfo(CommonUtil.getContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }

        @Override
        public int getNativeVersion() {
            return getVersion();
        }

        /** No game view is drawn: the capture is empty. */
        @Override
        public void glCapture(CommonBytesCallback callback) {
            callback.execute(new byte[0], false, false);
        }

        @Override
        public int getGlSurfaceWidth() {
            return 0;
        }

        @Override
        public int getGlSurfaceHeight() {
            return 0;
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public void runOnGLThread(int luaCallback, String param, boolean releaseCallback) {
            runOnGLThread(luaCallback, param);
        }

        @Override
        public void sendEventForCallBack(HashMap<String, Object> args) {
            postEventForCallBack(args);
        }

        /** No host activity: the command is dropped. */
        @Override
        public void sendMessage(Message m) {
        }

        @Override
        public void startMainActivity(Activity from) {
        }

        @Override
        public String saveCrashInfoToFile(Context context, Throwable ex) {
            crashReports.add(String.valueOf(ex));
            return null;
        }

        @Override
        public String getWritablePath() {
            return CommonUtil.getContext().getFilesDir().getAbsolutePath();
        }

        @Override
        public void getCaptureBitmap(OnCaptureListener listener) {
            listener.onGetCaptureBitMap(null);
        }

        @Override
        public void releaseLuaFunction(int id) {
        }

        @Override
        public void sendMsgToWebFragment(int type, String message) {
        }

        @Override
        public void sendMsgToWebDialog(int type, String message) {
        }

        @Override
        public void attachFragment(Activity activity, View container) {
        }

        @Override
        public void detachFragment() {
        }

        @Override
        public void resumeObserverView() {
        }

        @Override
        public View getGLSurfaceView() {
            return null;
        }

        @Override
        public void onGLViewHidden(boolean isHide) {
        }

        @Override
        public int getBeanCount() {
            return 0;
        }

        @Override
        public Bitmap getAppIconBitmap() {
            return null;
        }

        @Override
        public Icon getNotificationSmallIcon() {
            return null;
        }

        @Override
        public void callbackForLaunch() {
        }

        @Override
        public String getCpuAbi() {
            return Build.SUPPORTED_ABIS[0];
        }

        @Override
        public void onTabBackPressed() {
        }

        @Override
        public void setTabCallback(int callbackId) {
        }
    }

    public static class Thirds implements IModuleServiceThirds {
        @Override
        public boolean canSupportLoadSplashVideo() {
            return false;
        }

        @Override
        public boolean isSupport() {
            return false;
        }

        @Override
        public void loadSplashVideoAd(Activity activity, ViewGroup container, OnCloseListener listener) {
            listener.onClose();
        }

        @Override
        public void playSplashVideoAd(Activity activity) {
        }

        @Override
        public int JJVoiceCommonFunction(int p0, String p1) {
            return 0;
        }

        @Override
        public int applyMsgKey(int p0) {
            return 0;
        }

        @Override
        public void attachBaseContext(Application p0) {
        }

        @Override
        public void closeQRCode() {
        }

        @Override
        public void createNotificationChannel(String p0, String p1, int p2) {
        }

        @Override
        public void createQRCode(int p0, String p1) {
        }

        @Override
        public void deleteNotificationChannel(String p0) {
        }

        @Override
        public int destroyJJVoice() {
            return 0;
        }

        @Override
        public void douYinAttachBaseContext(Context p0) {
        }

        @Override
        public void douYinInit(Activity p0) {
        }

        @Override
        public void douYinOnCreate(Context p0) {
        }

        @Override
        public void douyinLoginInit(Application p0) {
        }

        @Override
        public void douyinLoginOnCreate(Activity p0) {
        }

        @Override
        public void downloadAlipay() {
        }

        @Override
        public int downloadVoice(String p0, String p1, int p2) {
            return 0;
        }

        @Override
        public String getApkInjectContent() {
            return "";
        }

        @Override
        public String getBizCode() {
            return "";
        }

        @Override
        public String getByteChannel() {
            return "";
        }

        @Override
        public String getByteVersion() {
            return "";
        }

        @Override
        public void getLocationInfo(Activity p0, int p1) {
        }

        @Override
        public float getMusicVolume() {
            return 0;
        }

        @Override
        public String getNotificationPushData() {
            return "";
        }

        @Override
        public String getOAID() {
            return "";
        }

        @Override
        public void getSEPayInfo(int p0) {
        }

        @Override
        public String getTencentApkInjectContent() {
            return "";
        }

        @Override
        public String getWXReqData() {
            return "";
        }

        @Override
        public void hasAlipay(int p0) {
        }

        @Override
        public void initFaceSDKAgreedPrivacyPolicy() {
        }

        @Override
        public void initFaceSDKOnCreate() {
        }

        @Override
        public void initIdentityAuth(String p0, int p1) {
        }

        @Override
        public void initInActivity(Activity p0) {
        }

        @Override
        public void initInApplication(Application p0) {
        }

        @Override
        public int initJJVoice(int p0) {
            return 0;
        }

        @Override
        public void initOAID(Context p0, CommonCallback p1) {
        }

        @Override
        public void initPushSDK(String p0, int p1) {
        }

        @Override
        public void initSplashVideoAd(Application p0, String p1) {
        }

        @Override
        public void initTencent(Activity p0) {
        }

        @Override
        public boolean isCloudQuickPayInstalled() {
            return false;
        }

        @Override
        public boolean isQQInstalled() {
            return false;
        }

        @Override
        public boolean isSupportApkInject() {
            return false;
        }

        @Override
        public boolean isSupportCloudQuickPay() {
            return false;
        }

        @Override
        public boolean isSupportDYPay() {
            return false;
        }

        @Override
        public boolean isSupportPush(String p0) {
            return false;
        }

        @Override
        public boolean isSupportTencentApkInject() {
            return false;
        }

        @Override
        public boolean isWXInstalled() {
            return false;
        }

        @Override
        public boolean isWXPaySupported() {
            return false;
        }

        @Override
        public void launchWxMiniProgram(String p0, int p1) {
        }

        @Override
        public void loadFullScreenVideoAd(String p0, int p1) {
        }

        @Override
        public void loadRewardVideoAd(String p0, int p1) {
        }

        @Override
        public void loginLGAction(String p0, String p1, int p2) {
        }

        @Override
        public void logoutQQ() {
        }

        @Override
        public void logoutWXAPI() {
        }

        @Override
        public void notifyQRCodeMsg(String p0) {
        }

        @Override
        public void onActivityResult(int p0, int p1, Intent p2) {
        }

        @Override
        public void onCreate(Activity p0) {
        }

        @Override
        public void onDestroy(Activity p0) {
        }

        @Override
        public void onNewIntent(Intent p0) {
        }

        @Override
        public void onPause(Activity p0) {
        }

        @Override
        public void onRequestPermissionsResult(Activity p0, int p1, String[] p2, int[] p3) {
        }

        @Override
        public void onRestart(Activity p0) {
        }

        @Override
        public void onResult(int p0, int p1, Intent p2) {
        }

        @Override
        public void onResume(Activity p0) {
        }

        @Override
        public void onStart(Activity p0) {
        }

        @Override
        public void onTerminate() {
        }

        @Override
        public void openQRCode(int p0, String p1) {
        }

        @Override
        public void openQRCodeGallery() {
        }

        @Override
        public void pay(int p0, String p1, int p2, boolean p3) {
        }

        @Override
        public void payAlipay(String p0, int p1, boolean p2) {
        }

        @Override
        public void playRewardVideo(String p0, int p1) {
        }

        @Override
        public int playVoice(String p0) {
            return 0;
        }

        @Override
        public void registerLocationListener(Activity p0, int p1) {
        }

        @Override
        public void registerWXAPI(Activity p0) {
        }

        @Override
        public void registerWXReqLuaCB(int p0) {
        }

        @Override
        public void resetNotificationPushData() {
        }

        @Override
        public void savePushData(Intent p0) {
        }

        @Override
        public void sendAlipayAuthReq(String p0, int p1) {
        }

        @Override
        public void sendJJVoicePollTask(int p0, int p1, int p2) {
        }

        @Override
        public void sendQQAuthReq(int p0) {
        }

        @Override
        public void sendReportEvent(int p0, String p1) {
        }

        @Override
        public void sendWXAuthReq(int p0) {
        }

        @Override
        public void setContext(Activity p0) {
        }

        @Override
        public void setCurShareTag(String p0) {
        }

        @Override
        public int setMaxMessageLength(int p0) {
            return 0;
        }

        @Override
        public void setShareForLuaCallBack(int p0) {
        }

        @Override
        public void showAdVideo(String p0, int p1) {
        }

        @Override
        public void sign(int p0, String p1, int p2) {
        }

        @Override
        public void startDouyinShare(String p0, int p1) {
        }

        @Override
        public void startKuaishouShare(String p0, int p1) {
        }

        @Override
        public void startMinProgramShare(String p0) {
        }

        @Override
        public int startRecord(String p0) {
            return 0;
        }

        @Override
        public void startShowShare(String p0, int p1) {
        }

        @Override
        public void startSingleShare(String p0, int p1) {
        }

        @Override
        public int stopPlay() {
            return 0;
        }

        @Override
        public int stopRecord() {
            return 0;
        }

        @Override
        public void stopSDK() {
        }

        @Override
        public void unRegisterLocationListener(Activity p0) {
        }

        @Override
        public int uploadVoice(String p0, int p1) {
            return 0;
        }

        @Override
        public void weiXinPay(int p0, String p1, boolean p2) {
        }

        @Override
        public void setOAID(String p0) {
        }
    }

    public static class UI implements IModuleServiceUI {
        @Override
        public boolean backKeyForDialog() {
            return false;
        }

        @Override
        public void closeCustomDialog(int p0) {
        }

        @Override
        public void closeLogoDialog() {
        }

        @Override
        public void closeVideo(Activity p0) {
        }

        @Override
        public void createBgVideo(Activity p0, String p1, CommonCallback p2) {
        }

        @Override
        public void dismissPrivacyPolicyDialog() {
        }

        @Override
        public int getDialogIndex() {
            return 0;
        }

        @Override
        public RelativeLayout getLogoView() {
            return null;
        }

        @Override
        public void initContactsData(int p0) {
        }

        @Override
        public void onReceiveWebDialogMsg(int p0, String p1) {
        }

        @Override
        public void pauseBgVideo(Activity p0) {
        }

        @Override
        public void playBgVideo(Activity p0) {
        }

        @Override
        public void refreshCustomDialog(String p0) {
        }

        @Override
        public void setLoadingVideoMute(Activity p0, boolean p1) {
        }

        @Override
        public void settingBgVideo(Activity p0, String p1) {
        }

        @Override
        public void showCustomDialog(Activity p0, String p1, int p2, int p3) {
        }

        @Override
        public void showDynamicToast(Context p0, String p1) {
        }

        @Override
        public void showLogoDialog() {
        }

        @Override
        public void showPrivacyPolicyDialog(Activity p0, String p1, CommonCallback p2) {
        }

        @Override
        public void showSnackBar(Activity p0, String p1, int p2) {
        }

        @Override
        public void showTabMask(Activity p0, String p1, int p2) {
        }

        @Override
        public void showToast(Context p0, String p1) {
        }

        @Override
        public void stopBgVideo(Activity p0) {
        }

        @Override
        public void videoAction(Activity p0, String p1, String p2, CommonCallback p3) {
        }

        @Override
        public void videoScreenShot(Activity p0, String p1, CommonCallback p2) {
        }
    }

    public static class Web implements IModuleServiceWeb {
        @Override
        public void closeWebActivity() {
        }

        @Override
        public void getCookieAndTodo(String p0, int p1) {
        }

        @Override
        public void getCookieForWebView(String p0, int p1) {
        }

        @Override
        public Activity getTopWebActivity() {
            return null;
        }

        @Override
        public void initFragmentWeb(String p0, int p1) {
        }

        @Override
        public boolean isGetCookie() {
            return false;
        }

        @Override
        public boolean isWebFragment(Fragment p0) {
            return false;
        }

        @Override
        public boolean isWebRunning() {
            return false;
        }

        @Override
        public void notifyWebViewInfo(String p0) {
        }

        @Override
        public void notifyWebViewNoInterface(String p0) {
        }

        @Override
        public void notifyWebViewToken(String p0) {
        }

        @Override
        public void onBackPressed(Fragment p0) {
        }

        @Override
        public void onFragmentActivityResult(Fragment p0, int p1, int p2) {
        }

        @Override
        public void onReceiveWebFragmentMsg(Fragment p0, int p1, String p2) {
        }

        @Override
        public void openNewWebActivity(String p0) {
        }

        @Override
        public void removePorcessNativeDialog(int p0) {
        }

        @Override
        public void resetCookie(boolean p0) {
        }

        @Override
        public void resetTimeStamp(String p0) {
        }

        @Override
        public void showPorcessCustomDialog(String p0, int p1) {
        }

        @Override
        public void showWebActivity(String p0, int p1) {
        }

        @Override
        public void startHttpRequest(String p0, int p1) {
        }

        @Override
        public void startLoginWebAndLoadWeb(String p0, String p1) {
        }

        @Override
        public void updateFragmentWeb(String p0) {
        }

        @Override
        public void updatePorcessNativeDialog(String p0) {
        }

        @Override
        public void uploadImg(String p0) {
        }
    }

    public static class Feedback implements IModuleServiceFeedback {
        @Override
        public void checkFloatViewService() {
        }

        @Override
        public void closeFbActivity(boolean p0) {
        }

        @Override
        public void startFeedbackFunction(String p0, int p1) {
        }

        @Override
        public void updateView(Activity p0) {
        }
    }

    public static class Plugin implements IModuleServicePlugin {
        @Override
        public String callStaticMethod(String p0, String p1, String p2, String p3) {
            return "";
        }

        @Override
        public boolean copyPlugin(String p0, String p1) {
            return false;
        }

        @Override
        public String getPluginPackageName(String p0) {
            return "";
        }

        @Override
        public int getPluginVersion(String p0) {
            return 0;
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public String handleJJPlugin(String p0, String p1, String p2, int p3, String p4) {
            return "";
        }

        @Override
        public void init(Application p0) {
        }

        @Override
        public void initPluginHandler(int p0) {
        }

        @Override
        public boolean loadJJPlugin(String p0, int p1) {
            return false;
        }

        @Override
        public void loadJJPluginAsync(String p0, int p1, int p2) {
        }

        @Override
        public void register(Activity p0) {
        }
    }

    public static class Spine implements IModuleServiceSpine {
        @Override
        public void closeSpineView(int p0) {
        }

        @Override
        public int getSpineViewIndex() {
            return 0;
        }

        @Override
        public void showSpineView(Activity p0, String p1, CommonCallback p2, int p3) {
        }

        @Override
        public void updateSpineView(int p0, String p1) {
        }
    }
}
