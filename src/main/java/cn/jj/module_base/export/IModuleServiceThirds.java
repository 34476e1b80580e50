/*
 * Contract of the third-party module, reached under "thirds" through
 * Modularization.getModuleInterfaceThirds. It combines setup hooks that take the Application,
 * per-activity lifecycle hooks that take a plain Activity, and many entry points that take an int
 * handle, often next to a String of parameters: the same pairing IModuleServiceBase.runOnGLThread
 * uses for script callbacks.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.listener.OnCloseListener;
import cn.jj.module_base.service.IModuleService;

/**
 * The third-party module: ad, login and other vendor SDKs.
 */
public interface IModuleServiceThirds extends IModuleService {
    /**
     * canSupportLoadSplashVideo, isSupport and the splash calls form the splash-ad path;
     * loadSplashVideoAd takes the container to show in and an OnCloseListener that hears when it
     * closes.
     */
    boolean canSupportLoadSplashVideo();

    boolean isSupport();

    void loadSplashVideoAd(Activity activity, ViewGroup container, OnCloseListener listener);

    void playSplashVideoAd(Activity activity);

    int JJVoiceCommonFunction(int luahandler, String params);

    int applyMsgKey(int userId);

    /**
     * attachBaseContext, initInApplication and initSplashVideoAd take the Application, so they
     * belong to application start rather than to an activity.
     */
    void attachBaseContext(Application application);

    void closeQRCode();

    void createNotificationChannel(String channelId, String channelName, int importance);

    void createQRCode(int cb, String params);

    void deleteNotificationChannel(String channelId);

    int destroyJJVoice();

    void douYinAttachBaseContext(Context base);

    void douYinInit(Activity activity);

    void douYinOnCreate(Context context);

    void douyinLoginInit(Application application);

    void douyinLoginOnCreate(Activity activity);

    void downloadAlipay();

    int downloadVoice(String strUrl, String strFileId, int luaHandle);

    String getApkInjectContent();

    String getBizCode();

    String getByteChannel();

    String getByteVersion();

    void getLocationInfo(Activity activity, int luaHandler);

    float getMusicVolume();

    String getNotificationPushData();

    String getOAID();

    void getSEPayInfo(int luaHandle);

    String getTencentApkInjectContent();

    String getWXReqData();

    void hasAlipay(int luaCallBackHandler);

    void initFaceSDKAgreedPrivacyPolicy();

    void initFaceSDKOnCreate();

    void initIdentityAuth(String params, int loginCB);

    void initInActivity(Activity activity);

    void initInApplication(Application application);

    int initJJVoice(int handler);

    /**
     * initOAID answers through a CommonCallback rather than an int handle.
     */
    void initOAID(Context context, CommonCallback callback);

    void initPushSDK(String params, int luaHandler);

    void initSplashVideoAd(Application application, String params);

    void initTencent(Activity activity);

    boolean isCloudQuickPayInstalled();

    boolean isQQInstalled();

    boolean isSupportApkInject();

    boolean isSupportCloudQuickPay();

    boolean isSupportDYPay();

    boolean isSupportPush(String params);

    boolean isSupportTencentApkInject();

    boolean isWXInstalled();

    boolean isWXPaySupported();

    void launchWxMiniProgram(String strReqData, int nLuaHandle);

    void loadFullScreenVideoAd(String param, int cb);

    void loadRewardVideoAd(String param, int cb);

    void loginLGAction(String param, String verifyType, int successFunc);

    void logoutQQ();

    void logoutWXAPI();

    void notifyQRCodeMsg(String msg);

    /**
     * The hooks from here to onStop take a plain Activity rather than BaseActivity, so they can
     * also be called for activities outside the BaseActivity hierarchy.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    /**
     * Unlike IModuleLifeCycle.onRequestPermissionsResult, this one also receives the activity.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResult(int requestCode, int resultCode, Intent data);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    /**
     * Takes no argument, like IModuleLifeCycle.onTerminate.
     */
    void onTerminate();

    void openQRCode(int cb, String params);

    void openQRCodeGallery();

    void pay(int cb, String strReqData, int payType, boolean isSandbox);

    void payAlipay(String params, int handle, boolean flag);

    void playRewardVideo(String videoName, int cb);

    /**
     * The voice calls (initJJVoice, playVoice, startRecord, stopRecord, stopPlay,
     * setMaxMessageLength, destroyJJVoice) return an int directly; only uploadVoice and
     * downloadVoice also take a handle.
     */
    int playVoice(String path);

    /**
     * Paired with unRegisterLocationListener for the same activity.
     */
    void registerLocationListener(Activity activity, int luaCallBack);

    void registerWXAPI(Activity activity);

    void registerWXReqLuaCB(int luaHandle);

    void resetNotificationPushData();

    void savePushData(Intent intent);

    void sendAlipayAuthReq(String param, int luaCallBackHandler);

    void sendJJVoicePollTask(int delayTime, int pollWindow, int pollHandle);

    void sendQQAuthReq(int loginCB);

    void sendReportEvent(int gameId, String appName);

    void sendWXAuthReq(int loginCB);

    void setContext(Activity activity);

    void setCurShareTag(String tag);

    int setMaxMessageLength(int timeLength);

    void setShareForLuaCallBack(int handler);

    void showAdVideo(String param, int luaId);

    void sign(int cb, String strReqData, int payType);

    void startDouyinShare(String strConfig, int handle);

    void startKuaishouShare(String strConfig, int handle);

    void startMinProgramShare(String strConfig);

    int startRecord(String path);

    void startShowShare(String jsonParams, int cb);

    void startSingleShare(String strConfig, int handle);

    int stopPlay();

    int stopRecord();

    void stopSDK();

    void unRegisterLocationListener(Activity activity);

    int uploadVoice(String path, int luaHandle);

    void weiXinPay(int handle, String wxPayInfo, boolean flag);

    /**
     * Takes the value directly, unlike initOAID, which answers through its callback.
     */
    void setOAID(String oaid);
}
