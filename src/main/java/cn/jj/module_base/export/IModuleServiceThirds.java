package cn.jj.module_base.export;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import cn.jj.common.base.CommonCallback;

import android.app.Activity;
import android.view.ViewGroup;

import cn.jj.module_base.listener.OnCloseListener;
import cn.jj.module_base.service.IModuleService;

/**
 * The third-party module: ad, login and other vendor SDKs.
 */
public interface IModuleServiceThirds extends IModuleService {
    boolean canSupportLoadSplashVideo();

    boolean isSupport();

    void loadSplashVideoAd(Activity activity, ViewGroup container, OnCloseListener listener);

    void playSplashVideoAd(Activity activity);

    int JJVoiceCommonFunction(int p0, String p1);

    int applyMsgKey(int p0);

    void attachBaseContext(Application p0);

    void closeQRCode();

    void createNotificationChannel(String p0, String p1, int p2);

    void createQRCode(int p0, String p1);

    void deleteNotificationChannel(String p0);

    int destroyJJVoice();

    void douYinAttachBaseContext(Context p0);

    void douYinInit(Activity p0);

    void douYinOnCreate(Context p0);

    void douyinLoginInit(Application p0);

    void douyinLoginOnCreate(Activity p0);

    void downloadAlipay();

    int downloadVoice(String p0, String p1, int p2);

    String getApkInjectContent();

    String getBizCode();

    String getByteChannel();

    String getByteVersion();

    void getLocationInfo(Activity p0, int p1);

    float getMusicVolume();

    String getNotificationPushData();

    String getOAID();

    void getSEPayInfo(int p0);

    String getTencentApkInjectContent();

    String getWXReqData();

    void hasAlipay(int p0);

    void initFaceSDKAgreedPrivacyPolicy();

    void initFaceSDKOnCreate();

    void initIdentityAuth(String p0, int p1);

    void initInActivity(Activity p0);

    void initInApplication(Application p0);

    int initJJVoice(int p0);

    void initOAID(Context p0, CommonCallback p1);

    void initPushSDK(String p0, int p1);

    void initSplashVideoAd(Application p0, String p1);

    void initTencent(Activity p0);

    boolean isCloudQuickPayInstalled();

    boolean isQQInstalled();

    boolean isSupportApkInject();

    boolean isSupportCloudQuickPay();

    boolean isSupportDYPay();

    boolean isSupportPush(String p0);

    boolean isSupportTencentApkInject();

    boolean isWXInstalled();

    boolean isWXPaySupported();

    void launchWxMiniProgram(String p0, int p1);

    void loadFullScreenVideoAd(String p0, int p1);

    void loadRewardVideoAd(String p0, int p1);

    void loginLGAction(String p0, String p1, int p2);

    void logoutQQ();

    void logoutWXAPI();

    void notifyQRCodeMsg(String p0);

    void onActivityResult(int p0, int p1, Intent p2);

    void onCreate(Activity p0);

    void onDestroy(Activity p0);

    void onNewIntent(Intent p0);

    void onPause(Activity p0);

    void onRequestPermissionsResult(Activity p0, int p1, String[] p2, int[] p3);

    void onRestart(Activity p0);

    void onResult(int p0, int p1, Intent p2);

    void onResume(Activity p0);

    void onStart(Activity p0);

    void onTerminate();

    void openQRCode(int p0, String p1);

    void openQRCodeGallery();

    void pay(int p0, String p1, int p2, boolean p3);

    void payAlipay(String p0, int p1, boolean p2);

    void playRewardVideo(String p0, int p1);

    int playVoice(String p0);

    void registerLocationListener(Activity p0, int p1);

    void registerWXAPI(Activity p0);

    void registerWXReqLuaCB(int p0);

    void resetNotificationPushData();

    void savePushData(Intent p0);

    void sendAlipayAuthReq(String p0, int p1);

    void sendJJVoicePollTask(int p0, int p1, int p2);

    void sendQQAuthReq(int p0);

    void sendReportEvent(int p0, String p1);

    void sendWXAuthReq(int p0);

    void setContext(Activity p0);

    void setCurShareTag(String p0);

    int setMaxMessageLength(int p0);

    void setShareForLuaCallBack(int p0);

    void showAdVideo(String p0, int p1);

    void sign(int p0, String p1, int p2);

    void startDouyinShare(String p0, int p1);

    void startKuaishouShare(String p0, int p1);

    void startMinProgramShare(String p0);

    int startRecord(String p0);

    void startShowShare(String p0, int p1);

    void startSingleShare(String p0, int p1);

    int stopPlay();

    int stopRecord();

    void stopSDK();

    void unRegisterLocationListener(Activity p0);

    int uploadVoice(String p0, int p1);

    void weiXinPay(int p0, String p1, boolean p2);

    void setOAID(String p0);
}
