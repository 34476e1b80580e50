// Stand-in for the third-party module's service (the host app's wrapper of the vendor login, pay, share, ad, push, voice and QR SDKs, which are not here): nothing is installed or supported, no splash ad is offered, payments stay unpaid.
// JJApplication loads it by name (cn.jj.BuildConfig Module_Thirds).
package cn.jj.module_thirds.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_base.listener.OnCloseListener;

public class ModuleServiceThirdsImpl implements IModuleServiceThirds {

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
