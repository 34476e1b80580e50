// Stand-in for the third-party module's service (the host app's wrapper of the vendor login, pay,
// share, ad, push, voice and QR SDKs, which are not here): nothing is installed or supported, no
// splash ad is offered, payments stay unpaid; JD Pay goes to the tree's JdWellManager (its SDK's
// stand-in answers unpaid), the OAID request to the tree's OaidManager, and the OAID the host sets
// is kept for getOAID; the QR code scanner is the tree's QRCodeActivity, through the host's handler.
// JJApplication loads it by name (cn.jj.BuildConfig Module_Thirds).
package cn.jj.module_thirds.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;

import cn.jj.common.base.CommonCallback;
import cn.jj.jdpay.JdWellManager;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_base.listener.OnCloseListener;
import cn.jj.oaid.OaidManager;

/**
 * Answers the host's third-party calls mostly with fixed results: every install or support check
 * is false, every int call and the music volume are 0, every string getter except getOAID is
 * empty, and most void calls return without effect. The few working paths are these: pay and
 * onActivityResult reach JdWellManager's singleton, openQRCode and closeQRCode post messages
 * through Modularization's base interface, and initOAID hands its callback straight to
 * OaidManager. The only field is oaid, which setOAID writes and getOAID reads.
 */
public class ModuleServiceThirdsImpl implements IModuleServiceThirds {
    /** The pay type JdWellManager reports its results under. */
    private static final int JD_PAY = 33554432;

    /**
     * Only setOAID writes this, so initOAID's result reaches getOAID only if the host passes it
     * back through setOAID.
     */
    private String oaid = "";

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
        // Closes at once on the caller's thread without loading anything; a null listener throws
        // NullPointerException.
        listener.onClose();
    }

    @Override
    public void playSplashVideoAd(Activity activity) {
    }

    @Override
    public int JJVoiceCommonFunction(int luahandler, String params) {
        return 0;
    }

    @Override
    public int applyMsgKey(int userId) {
        return 0;
    }

    @Override
    public void attachBaseContext(Application application) {
    }

    /** The tree's scanner screen is closed by the host activity's handler (57). */
    @Override
    public void closeQRCode() {
        Modularization.getModuleInterfaceBase().sendMessage(Message.obtain(null, 57));
    }

    @Override
    public void createNotificationChannel(String channelId, String channelName, int importance) {
    }

    @Override
    public void createQRCode(int cb, String params) {
    }

    @Override
    public void deleteNotificationChannel(String channelId) {
    }

    @Override
    public int destroyJJVoice() {
        return 0;
    }

    @Override
    public void douYinAttachBaseContext(Context base) {
    }

    @Override
    public void douYinInit(Activity activity) {
    }

    @Override
    public void douYinOnCreate(Context context) {
    }

    @Override
    public void douyinLoginInit(Application application) {
    }

    @Override
    public void douyinLoginOnCreate(Activity activity) {
    }

    @Override
    public void downloadAlipay() {
    }

    @Override
    public int downloadVoice(String strUrl, String strFileId, int luaHandle) {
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
    public void getLocationInfo(Activity activity, int luaHandler) {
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
        return oaid;
    }

    @Override
    public void getSEPayInfo(int luaHandle) {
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
    public void hasAlipay(int luaCallBackHandler) {
    }

    @Override
    public void initFaceSDKAgreedPrivacyPolicy() {
    }

    @Override
    public void initFaceSDKOnCreate() {
    }

    @Override
    public void initIdentityAuth(String params, int loginCB) {
    }

    @Override
    public void initInActivity(Activity activity) {
    }

    @Override
    public void initInApplication(Application application) {
    }

    @Override
    public int initJJVoice(int handler) {
        return 0;
    }

    @Override
    public void initOAID(Context context, CommonCallback callback) {
        OaidManager.initOAID(context, callback);
    }

    @Override
    public void initPushSDK(String params, int luaHandler) {
    }

    @Override
    public void initSplashVideoAd(Application application, String params) {
    }

    @Override
    public void initTencent(Activity activity) {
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
    public boolean isSupportPush(String params) {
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
    public void launchWxMiniProgram(String strReqData, int nLuaHandle) {
    }

    @Override
    public void loadFullScreenVideoAd(String param, int cb) {
    }

    @Override
    public void loadRewardVideoAd(String param, int cb) {
    }

    @Override
    public void loginLGAction(String param, String verifyType, int successFunc) {
    }

    @Override
    public void logoutQQ() {
    }

    @Override
    public void logoutWXAPI() {
    }

    @Override
    public void notifyQRCodeMsg(String msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result, whatever its request code, so results meant for other screens
        // also reach JdWellManager.
        JdWellManager.getInstance().onJdPayResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onTerminate() {
    }

    /** The tree's scanner screen, opened by the host activity's handler (56) with the script's arguments. */
    @Override
    public void openQRCode(int cb, String params) {
        Message open = Message.obtain(null, 56);
        open.getData().putInt("cb", cb);
        open.getData().putString("params", params);
        Modularization.getModuleInterfaceBase().sendMessage(open);
    }

    @Override
    public void openQRCodeGallery() {
    }

    @Override
    public void pay(int cb, String strReqData, int payType, boolean isSandbox) {
        // Example: payType 33554432 starts JD Pay with strReqData and cb, while payType 7 at once
        // posts NativePayResult {"payType":7,"payStatus":"PAY_FAIL"} to cb; isSandbox is ignored
        // either way.
        if (payType == JD_PAY) {
            JdWellManager.getInstance().startJdPay(strReqData, cb);
        } else {
            // No other pay SDK is here: the pay ends unpaid, answered as a failed JD Pay is.
            Modularization.getModuleInterfaceBase().postEventForCallBack("NativePayResult", "{\"payType\":" + payType + ",\"payStatus\":\"PAY_FAIL\"}", cb);
        }
    }

    @Override
    public void payAlipay(String params, int handle, boolean flag) {
    }

    @Override
    public void playRewardVideo(String videoName, int cb) {
    }

    @Override
    public int playVoice(String path) {
        return 0;
    }

    @Override
    public void registerLocationListener(Activity activity, int luaCallBack) {
    }

    @Override
    public void registerWXAPI(Activity activity) {
    }

    @Override
    public void registerWXReqLuaCB(int luaHandle) {
    }

    @Override
    public void resetNotificationPushData() {
    }

    @Override
    public void savePushData(Intent intent) {
    }

    @Override
    public void sendAlipayAuthReq(String param, int luaCallBackHandler) {
    }

    @Override
    public void sendJJVoicePollTask(int delayTime, int pollWindow, int pollHandle) {
    }

    @Override
    public void sendQQAuthReq(int loginCB) {
    }

    @Override
    public void sendReportEvent(int gameId, String appName) {
    }

    @Override
    public void sendWXAuthReq(int loginCB) {
    }

    @Override
    public void setContext(Activity activity) {
    }

    @Override
    public void setCurShareTag(String tag) {
    }

    @Override
    public int setMaxMessageLength(int timeLength) {
        return 0;
    }

    @Override
    public void setShareForLuaCallBack(int handler) {
    }

    @Override
    public void showAdVideo(String param, int luaId) {
    }

    @Override
    public void sign(int cb, String strReqData, int payType) {
    }

    @Override
    public void startDouyinShare(String strConfig, int handle) {
    }

    @Override
    public void startKuaishouShare(String strConfig, int handle) {
    }

    @Override
    public void startMinProgramShare(String strConfig) {
    }

    @Override
    public int startRecord(String path) {
        return 0;
    }

    @Override
    public void startShowShare(String jsonParams, int cb) {
    }

    @Override
    public void startSingleShare(String strConfig, int handle) {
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
    public void unRegisterLocationListener(Activity activity) {
    }

    @Override
    public int uploadVoice(String path, int luaHandle) {
        return 0;
    }

    @Override
    public void weiXinPay(int handle, String wxPayInfo, boolean flag) {
    }

    @Override
    public void setOAID(String str) {
        // Stores the value as given, null included.
        oaid = str;
    }
}
