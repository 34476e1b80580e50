/*
 * Exposes a flat set of static entry points, mostly taking and returning strings, ints and
 * booleans, that a scripting side calls to reach device, storage, network, permission, UI, media,
 * payment, sharing and engine-switching features. Most methods forward straight to a utility class
 * or to a module interface obtained from Modularization. Work that touches views or activities is
 * wrapped in JJUtil.runOnMainThread. Asynchronous results come back one of two ways:
 * JJUtil.runOnGlCallback with an integer handle and a string, or an event map holding event_name,
 * event_args and usually luaCallBackHandle, posted through postEventForCallBack. A few static
 * flags make some setup steps run at most once per process.
 */
package cn.jj.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import cn.jj.R;
import cn.jj.base.log.CrashHandler;
import cn.jj.base.util.JJLianYunUtil;
import cn.jj.base.util.JJUtil;
import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.base.util.UIUtil;
import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.notification.JJNotificationManager;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.provider.ContentProviderManager;
import cn.jj.common.reflection.ReflectionManager;
import cn.jj.common.utils.AppBackgroundStatus;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.ClipboardUtils;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.common.utils.FileUtil;
import cn.jj.common.utils.ImageUtils;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.common.utils.JJEventManager;
import cn.jj.common.utils.JJSensorMannager;
import cn.jj.common.utils.KeyboardUtil;
import cn.jj.common.utils.MediaUtil;
import cn.jj.common.utils.NetworkUtil;
import cn.jj.common.utils.OrientationUtil;
import cn.jj.common.utils.ScreenShotUtil;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.common.utils.SharedPreferencesUtil;
import cn.jj.common.utils.StringSize;
import cn.jj.common.utils.SystemFunction;
import cn.jj.common.utils.SystemUtil;
import cn.jj.common.utils.ZipUtils;
import cn.jj.common.worker.JJWorkerManager;
import cn.jj.component.alarm.MatchAlarmReceiver;
import cn.jj.component.album.AlbumUtil;
import cn.jj.component.album.ImConstant;
import cn.jj.component.biometric.JJBiometricPrompt;
import cn.jj.component.calendar.CalendarReminderUtils;
import cn.jj.component.shortcuts.JJShortcutManager;
import cn.jj.component.util.ContactUtil;
import cn.jj.component.util.JJJumpPermissionPage;
import cn.jj.component.util.JigsawUtil;
import cn.jj.component.util.PrivacyFunction;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_base.router.RouterManager;
import cn.jj.player.IJlichtPlayer;
import cn.jj.player.unity.UnityCall;
import cn.jj.player.unity.UnityPlayer;

import com.jj.mps.JJMpsSdk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class AndroidInterface {
	/**
	 * Log tag for most messages here. Several methods log under the literal "AndroidInterface"
	 * instead, so filter on both when reading logs.
	 */
	private static final String TAG = "AndroidInterface ";

	/**
	 * Starts the Jlicht player's background message pump with the script handle, and does nothing
	 * if the activity has no player. JJUtil.getJJActivity() is dereferenced without a check, so an
	 * activity must exist when this is called.
	 */
	public static void setLuaMainLoopCB(int scriptHandle) {
		IJlichtPlayer jlichtPlayer = JJUtil.getJJActivity().getJlichtPlayer();
		if (jlichtPlayer != null) {
			jlichtPlayer.startBackgroundMessagePump(scriptHandle);
		}
	}

	/**
	 * Counterpart of setLuaMainLoopCB, with the same null-player guard and the same need for a
	 * live JJActivity.
	 */
	public static void stopLuaMainLoopCB() {
		IJlichtPlayer jlichtPlayer = JJUtil.getJJActivity().getJlichtPlayer();
		if (jlichtPlayer != null) {
			jlichtPlayer.stopBackgroundMessagePump();
		}
	}

	/**
	 * Stores the handle in a static field on CrashHandler, and a later call replaces the earlier
	 * value. The three register methods here are independent setters that can be called in any
	 * order.
	 */
	public static void registerLuaLogReport(int callBack) {
		CrashHandler.m_LuaLogReportFunc = callBack;
	}

	public static void registerLuaLogReportPackageId(int gameId) {
		CrashHandler.m_nGameId = gameId;
	}

	public static void registerLuaLogReportNickname(String strNickname) {
		CrashHandler.m_strNickname = strNickname;
	}

	/**
	 * The device getters that follow pass straight through to DeviceUtil. Their string formats and
	 * what they return when a value is unavailable are decided there, not here.
	 */
	public static String getScreenSize() {
		return DeviceUtil.getScreenSize();
	}

	public static String getDeviceModel() {
		return DeviceUtil.getDeviceModel();
	}

	/**
	 * DeviceUtil returns the total memory as a number, and String.valueOf turns it into its
	 * decimal string. getTotalMemory further down returns the same value without the conversion.
	 */
	public static String getPhysicMemory() {
		return String.valueOf(DeviceUtil.getTotalMemory(CommonUtil.getContext()));
	}

	public static String getDeviceProduct() {
		return DeviceUtil.getDeviceProduct();
	}

	public static String getSysVersion() {
		return DeviceUtil.getSysVersion();
	}

	public static int getSysSDKVersion() {
		return DeviceUtil.getSysSDKVersion();
	}

	public static String getMacAddress() {
		return DeviceUtil.getMacAddress();
	}

	public static String getRealMacAddress() {
		return DeviceUtil.getRealMacAddress();
	}

	public static String getIMEI() {
		return DeviceUtil.getIMEI();
	}

	public static String getAppName() {
		return DeviceUtil.getAppName();
	}

	public static String getRealIMEI() {
		return DeviceUtil.getRealIMEI();
	}

	public static String getAndroidID() {
		return DeviceUtil.getAndroidID();
	}

	public static String getPseudoUniqueID() {
		return DeviceUtil.getPseudoUniqueID();
	}

	public static String getAndroidUUID() {
		return DeviceUtil.getAndroidUUID();
	}

	public static String getAndroidUUID2() {
		return DeviceUtil.getAndroidUUID2();
	}

	public static String getIMSI() {
		return DeviceUtil.getIMSI();
	}

	public static String getICCID() {
		return DeviceUtil.getICCID();
	}

	public static String getProcessor() {
		return DeviceUtil.getProcessor();
	}

	public static String getExternalStoragePath() {
		return DeviceUtil.getExternalStoragePath();
	}

	public static String getExternalStorageDirectory() {
		return DeviceUtil.getExternalStorageDirectory();
	}

	public static String getExternalStorageState() {
		return DeviceUtil.getExternalStorageState();
	}

	public static String getExternalCacheDirs() {
		return DeviceUtil.getExternalCacheDirs();
	}

	public static String getExternalFilesDirs() {
		return DeviceUtil.getExternalFilesDirs(null);
	}

	public static String getObbDirs() {
		return DeviceUtil.getObbDirs();
	}

	public static boolean isExternalStorageRemovable() {
		return DeviceUtil.isExternalStorageRemovable();
	}

	/**
	 * Annotated for API 29 and up, with no runtime version check here. Callers on older releases
	 * must avoid it; isExternalStorageManager below has the same rule for API 30.
	 */
	@RequiresApi(api = Build.VERSION_CODES.Q)
	public static boolean isExternalStorageLegacy() {
		return DeviceUtil.isExternalStorageLegacy();
	}

	@RequiresApi(api = Build.VERSION_CODES.R)
	public static boolean isExternalStorageManager() {
		return DeviceUtil.isExternalStorageManager();
	}

	public static boolean isExternalStorageEmulated() {
		return DeviceUtil.isExternalStorageEmulated();
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static String getAppExternalFilesDir() {
		// Returns the empty string while no context is available. Otherwise returns the absolute
		// path that Context.getExternalFilesDir(null) gives, which is the root of the app's
		// external files area.
		Context context= CommonUtil.getContext();
		if (context == null) return "";
		return context.getExternalFilesDir(null).getAbsolutePath();
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static String getAppExternalCacheDir() {
		// Same context guard as getAppExternalFilesDir, but for the app's external cache
		// directory.
		Context context= CommonUtil.getContext();
		if (context == null) return "";
		return context.getExternalCacheDir().getAbsolutePath();
	}

	public static String getCpuAbi() {
		return DeviceUtil.getCpuAbi();
	}

	public static int getClientVersion() {
		return JJUtil.getClientVersion();
	}

	public static String getVersionName() {
		return JJUtil.getVersionName();
	}

	public static String getAppBit() {
		return JJUtil.getAppBit();
	}

	public static int getCurAppRunBit() {
		return JJUtil.getCurAppRunBit();
	}

	public static int getPackageVersion(String packageName) {
		return DeviceUtil.getPackageVersion(packageName);
	}

	public static String getPackageName() {
		return DeviceUtil.getPackageName();
	}

	public static String getDeviceFingerprint() {return DeviceUtil.getDeviceFingerprint();}

	public static String getDeviceDisplay() {return DeviceUtil.getDeviceDisplay();}

	public static String getDeviceSystemVerisonID() {return DeviceUtil.getDeviceSystemVerisonID();}

	public static String getDeviceHardware() {return DeviceUtil.getDeviceHardware();}

	public static String getDeviceIncremental() {return DeviceUtil.getDeviceIncremental();}

	public static String getDeviceHost() {return DeviceUtil.getDeviceHost();}

	public static String getDeviceBuildTime() {return DeviceUtil.getDeviceBuildTime();}

	public static String getApkBuildTime() {return DeviceUtil.getApkBuildTime();}

	public static String getDisplayMetricsString() {return DeviceUtil.getDisplayMetricsString();}

	public static boolean isDisplayMetricsModified() {return DeviceUtil.isDisplayMetricsModified();}

	public static int getRequestedOrientation() {
		return OrientationUtil.getRequestedOrientation();
	}

	/**
	 * Orientation and full-screen changes act on the activity window, so they are posted to the
	 * main thread. The orientation int reaches OrientationUtil unchanged.
	 */
	public static void requestOrientation(int orientation) {
		JJUtil.runOnMainThread(() -> OrientationUtil.requestOrientation(orientation));
	}

	public static void setFullScreen(boolean bFull) {
		JJUtil.runOnMainThread(() -> ScreenUtils.setFullScreen(bFull));
	}

	public static void requestLandScape() {
		// Full-screen is applied before the orientation request inside a single main-thread task.
		// Both steps therefore run back to back in that order.
		JJUtil.runOnMainThread(() -> {
			ScreenUtils.setFullScreen(true);
			OrientationUtil.requestLandScape();
		});
	}

	public static void requestPortrait() {
		JJUtil.runOnMainThread(() -> {
			ScreenUtils.setFullScreen(true);
			OrientationUtil.requestPortrait();
		});
	}

	public static boolean isPortrait() {
		return OrientationUtil.isPortrait();
	}

	public static void requestSensorLandScape() {
		JJUtil.runOnMainThread(() -> {
			ScreenUtils.setFullScreen(true);
			OrientationUtil.requestSensorLandScape();
		});
	}

	/**
	 * Keeping the screen on is a window change, so it goes through the main thread like the
	 * orientation calls.
	 */
	public static void keepScreenOn(boolean screenOn){
		 JJUtil.runOnMainThread(()-> ScreenUtils.keepScreenOn(screenOn));
	 }

	public static String getStorageSize() {
		return SystemUtil.getStorageSize();
	}

	/**
	 * Reads the free bytes available to the app on the file system that holds path. Any exception,
	 * such as one from an invalid path, is logged when debug logging is on and leaves the result
	 * at 0. A 0 therefore means either no space or a failed lookup.
	 */
	public static long getAvaliableSpace(String path) {
		long memSize = 0;

		try{
			StatFs statfs = new StatFs(path);
			memSize = statfs.getAvailableBytes();
		}catch (Exception e){
			if (JJLog.isDebugOn())
			JJLog.e(TAG, "getAvaliableSpace, error:" + e.getMessage());
		}

		return memSize;
	}

	/**
	 * Each battery update string goes to the script through runOnGlCallback with the given handle.
	 * Registration runs on the caller's thread, while unregistration below is posted to the main
	 * thread.
	 */
	public static void registerBatteryReceiver(int handler) {
		SystemUtil.registerBatteryReceiver(str -> JJUtil.runOnGlCallback(handler, str));
	}

	public static void unRegisterBatteryReceiver() {
		JJUtil.runOnMainThread(SystemUtil::unRegisterBatteryReceiver);
	}

	/**
	 * Here registration itself runs on the main thread, and each locale-change string is delivered
	 * to the handle through runOnGlCallback.
	 */
	public static void registerLocaleReceiver(int handler) {
		JJUtil.runOnMainThread(() -> SystemUtil.registerLocaleReceiver(str -> JJUtil.runOnGlCallback(handler, str)));
	}

	public static void unRegisterLocaleReceiver() {
		JJUtil.runOnMainThread(SystemUtil::unRegisterLocaleReceiver);
	}

	public static String getMaxMemory() {
		return SystemUtil.getMaxMemory();
	}

	public static float getAvailableMemory() {
		return SystemUtil.getAvailableMemory();
	}

	public static long getRunTimeMaxMemory() {
		return SystemUtil.getRunTimeMaxMemory();
	}

	public static float getSystemFreeMemory() {
		return SystemUtil.getSystemFreeMemory();
	}

	public static float getSystemTotalMemory() {
		return SystemUtil.getSystemTotalMemory();
	}

	public static float getSystemMemoryUseRate() {
		return SystemUtil.getSystemMemoryUseRate();
	}

	public static boolean getSystemIsLowMemory() {
		return SystemUtil.getSystemIsLowMemory();
	}

	/**
	 * Both the pattern string and the repeat value are captured for the main-thread task and
	 * passed to SystemUtil as they are. Any parsing of the pattern happens there.
	 */
	public static void vibrate(final String pattern, final int repeat) {
		JJUtil.runOnMainThread(() -> SystemUtil.vibrate(pattern, repeat));
	}

	public static void cancelVibrate() {
		JJUtil.runOnMainThread(SystemUtil::cancelVibrate);
	}

	public static int getLightness() {
		return ScreenUtils.getLightness();
	}

	/**
	 * Writes the brightness on the caller's thread, whereas stopAutoBrightness and
	 * startAutoBrightness below are posted to the main thread.
	 */
	public static void setLightness(int value) {
		ScreenUtils.setLightness(value);
	}

	public static boolean isAutoBrightness() {
		return ScreenUtils.isAutoBrightness();
	}

	public static void stopAutoBrightness() {
		JJUtil.runOnMainThread(ScreenUtils::stopAutoBrightness);
	}

	public static void startAutoBrightness() {
		JJUtil.runOnMainThread(ScreenUtils::startAutoBrightness);
	}

	/**
	 * needCut is passed through as an int. The false argument fills the slot that
	 * openCameraForUnityWeb exposes as its show flag. The result string is reported as an
	 * onOpenCammera event for handle.
	 */
	public static void openCammera(int handle, int needCut) {
		JJUtil.runOnMainThread(() -> AlbumUtil.openCameraForUtil(str -> onOpenAlbumUtilCallback(handle, str, "onOpenCammera"), false, needCut));
	}

	/**
	 * Both openDcimGallery overloads report under onOpenDcimGallery, so a script cannot tell them
	 * apart by event name. The three-argument form also forwards the display flag.
	 */
	public static void openDcimGallery(int handle, int num) {
		JJUtil.runOnMainThread(() -> AlbumUtil.openDcimGallery(str -> onOpenAlbumUtilCallback(handle, str, "onOpenDcimGallery"), num));
	}

	public static void openDcimGallery(int handle, int num, boolean display) {
		JJUtil.runOnMainThread(() -> AlbumUtil.openDcimGallery(str -> onOpenAlbumUtilCallback(handle, str, "onOpenDcimGallery"), num, display));
	}

	public static void openAlbumApp(int handle, String photoNum) {
		JJUtil.runOnMainThread(() -> AlbumUtil.openAlbumApp(str -> onOpenAlbumUtilCallback(handle, str, "onOpenAlbumApp"), photoNum));
	}

	public static void openSystemPhotoApp(int handle, String photoNum) {
		JJUtil.runOnMainThread(() -> AlbumUtil.openSystemPhotoApp(str -> onOpenAlbumUtilCallback(handle, str, "onOpenSystemPhotoApp"), photoNum));
	}

	/**
	 * handle is the callback id. Each album entry point passes its own event name.
	 */
	private static void onOpenAlbumUtilCallback(int handle, String payload, String eventName) {
		// No event map is built here. The module service receives the event name, payload and
		// handle as separate arguments, unlike the map-based posts elsewhere in this class.
		ModuleServiceBaseImpl.getInstance().postEventForCallBack(eventName, payload, handle);
	}

	public static String getDcimPath() {
		return MediaUtil.getDcimPath();
	}

	/**
	 * Media store updates are posted to the main thread, with the file name, path and vibrate flag
	 * captured by the lambdas.
	 */
	public static void updateDcimFile(String fileName, boolean vibrate) {
		JJUtil.runOnMainThread(() -> MediaUtil.updateDcimFile(fileName, vibrate));
	}

	public static void updateDcimFileNew(String filePath) {
		JJUtil.runOnMainThread(() -> MediaUtil.updateDcimFileNew(filePath));
	}

	public static void deleteDcimFile(String filePath) {
		JJUtil.runOnMainThread(() -> MediaUtil.deleteDcimFile(filePath));
	}

	public static void callNetworkSetting() {
		NetworkUtil.callNetworkSetting();
	}

	public static int getNetworkType() {
		return NetworkUtil.getNetworkType();
	}

	public static String getConnectTypeName() {
		return NetworkUtil.getConnectTypeName();
	}

	public static boolean hasSim() {
		return NetworkUtil.hasSim();
	}

	public static String getOperator() {
		return NetworkUtil.getOperator();
	}

	public static boolean getMobileDataState() {
		// Calls getMobileDataState with the shared context and null as its second argument.
		return NetworkUtil.getMobileDataState(CommonUtil.getContext(), null);
	}

	public static void registerConnectivity(int handler) {
		// The string callback is installed first, and the parameterless registerConnectivity runs
		// right after it in the same main-thread task, so the callback is already in place when
		// that call runs. Each update goes to handler via runOnGlCallback.
		JJUtil.runOnMainThread(() -> {
			NetworkUtil.registerConnectivity(str -> JJUtil.runOnGlCallback(handler, str));
			NetworkUtil.registerConnectivity();
		});
	}

	public static void registerConnectChange(int handler){
		JJUtil.runOnMainThread(()->{
			// Each connection change is wrapped into a ConnectChangeResp event map that carries
			// the handle. This differs from registerConnectivity, which uses runOnGlCallback.
			NetworkUtil.registerConnectChange( (str) -> {
				HashMap<String,Object> sucModel  = new HashMap<>();
				sucModel.put("event_name","ConnectChangeResp");
				sucModel.put("event_args",str);
				sucModel.put("luaCallBackHandle",handler);
				JJUtil.postEventForCallBack(sucModel);
			});
			NetworkUtil.registerConnectStateChange();
		});
	}

	/**
	 * Both unregister calls run on the caller's thread, not the main thread.
	 */
	public static void unRegisterConnectChange() {
		NetworkUtil.unRegisterConnectChange();
	}

	public static void unRegisterConnectivity() {
		NetworkUtil.unRegisterConnectivity();
	}

	public static String getWifiNetworkInfo() {
		return NetworkUtil.getWifiNetworkInfo();
	}

	public static String getLocalIPAddress() {
		return NetworkUtil.getLocalIPAddress();
	}

	public static String getLocalIPv6Address() {
		return NetworkUtil.getLocalIPv6Address();
	}

	public static String getBSInfo() {
		return PrivacyFunction.getBSInfo();
	}

	public static String getWifiInfo() {
		return NetworkUtil.getWifiInfo();
	}

	public static String getPhoneNum() {
		return ContactUtil.getPhoneNum();
	}

	public static String getPhoneContacts() {
		return ContactUtil.getPhoneContacts();
	}

	public static String getPhoneContactsById(int id) {
		return ContactUtil.getPhoneContactsById(id);
	}

	public static String getSIMContacts() {
		return ContactUtil.getSIMContacts();
	}

	public static String getSIMContactsById(int id) {
		return ContactUtil.getSIMContactsById(id);
	}

	/**
	 * Forwards to the third-party module on the caller's thread. The no-argument overload below
	 * passes 0 as the callback.
	 */
	public static void sendWXAuthReq(int loginCB) {
		Modularization.getModuleInterfaceThirds().sendWXAuthReq(loginCB);
	}

	public static void sendWXAuthReq() {
		sendWXAuthReq(0);
	}

	/**
	 * The module receives the request data first and the handle second, the reverse of this
	 * method's parameter order.
	 */
	public static void launchWxMiniProgram(int nLuaHandle, String strReqData) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().launchWxMiniProgram(strReqData, nLuaHandle));
	}

	public static void logoutWXAPI() {
		Modularization.getModuleInterfaceThirds().logoutWXAPI();
	}

	public static boolean isWXInstalled() {
		return Modularization.getModuleInterfaceThirds().isWXInstalled();
	}

	public static boolean isWXPaySupported() {
		return Modularization.getModuleInterfaceThirds().isWXPaySupported();
	}

	public static void WeiXinPay(int WeiXinPayCB, String wxPayInfo) {
		// The trailing true is a fixed flag passed to weiXinPay on every call from here.
		Modularization.getModuleInterfaceThirds().weiXinPay(WeiXinPayCB,wxPayInfo,true);
	}

	public static void sendQQAuthReq(int loginCB) {
		Modularization.getModuleInterfaceThirds().sendQQAuthReq(loginCB);
	}

	public static void logoutQQ() {
		Modularization.getModuleInterfaceThirds().logoutQQ();
	}

	public static boolean isQQInstalled() {
		return Modularization.getModuleInterfaceThirds().isQQInstalled();
	}

	public static void showWebActivity(String url, int cb) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceWeb().showWebActivity(url,cb));
	}

	public static void closeWebActivity() {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceWeb().closeWebActivity());
	}

	public static void initFragmentWeb(String url,int handler){
		Modularization.getModuleInterfaceWeb().initFragmentWeb(url,handler);
	}

	public static void updateFragmentWeb(String url){
		Modularization.getModuleInterfaceWeb().updateFragmentWeb(url);
	}

	public static void startLoginWebAndLoadWeb(String accessToken, String url) {
		Modularization.getModuleInterfaceWeb().startLoginWebAndLoadWeb(accessToken,url);
	}

	public static void getCookieForWebView(String url, int cb) {
		Modularization.getModuleInterfaceWeb().getCookieForWebView(url,cb);
	}

	public static boolean isGetCookie() {
		return Modularization.getModuleInterfaceWeb().isGetCookie();
	}

	public static boolean isWebShowing(){
		return Modularization.getModuleInterfaceWeb().isWebRunning();
	}

	public static void resetCookie(boolean isTest){
		Modularization.getModuleInterfaceWeb().resetCookie(isTest);
	}

	public static void notifyWebViewNoInterface(String noInterface){
		Modularization.getModuleInterfaceWeb().notifyWebViewNoInterface(noInterface);
	}

	public static void notifyWebViewToken(String token){
		Modularization.getModuleInterfaceWeb().notifyWebViewToken(token);
	}

	public static void notifyWebViewInfo(String args){
		Modularization.getModuleInterfaceWeb().notifyWebViewInfo(args);
	}

	public static void resetTimeStamp(String OldUrl){
		Modularization.getModuleInterfaceWeb().resetTimeStamp(OldUrl);
	}

	public static void openWebActivityNew(String webUrl){
		Modularization.getModuleInterfaceWeb().openNewWebActivity(webUrl);
	}

	public static void uploadImg(String url){
		Modularization.getModuleInterfaceWeb().uploadImg(url);
	}

	public static void getCookieAndTodo(String url, int cb){
		Modularization.getModuleInterfaceWeb().getCookieAndTodo(url, cb);
	}

	public static int showPorcessCustomDialog(String dialogTodo, int todoHandle){
		int dialogInt = Modularization.getModuleInterfaceUI().getDialogIndex();
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceWeb().showPorcessCustomDialog(dialogTodo, todoHandle));
		return dialogInt;
	}

	public static void updatePorcessNativeDialog(String dialogTodo){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceWeb().updatePorcessNativeDialog(dialogTodo));
	}

	public static void removePorcessNativeDialog(int dialogInt){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceWeb().removePorcessNativeDialog(dialogInt));
	}

	/**
	 * All eight values pass straight to MatchAlarmReceiver. time and bid stay strings and
	 * isMatchTime is an int flag, so any parsing or checking happens there.
	 */
	public static void setAlarmClock(String time, String uniqueID, int quantity, int interval, String url, int isMatchTime, String bid,String contentAppId) {
		MatchAlarmReceiver.setAlarmClock(time, uniqueID, quantity, interval, url, isMatchTime, bid,contentAppId);
	}

	public static void cancelAlarmClock() {
		MatchAlarmReceiver.cancelAlarmClock(CommonUtil.getContext());
	}

	public static String GetLocalData(String questKey) {
		// Each provider entry point sets the shared context on ContentProviderManager before
		// calling getInstance. Whichever of them runs first, the manager has a context by the time
		// it is used.
		ContentProviderManager.setContext(CommonUtil.getContext());
		return ContentProviderManager.getInstance().queryLocalData(questKey);
	}

	public static void saveLoginData(String clientID, String passWord, int loginType) {
		ContentProviderManager.setContext(CommonUtil.getContext());
		// loginType is converted to its decimal string (for example 3 becomes "3") because the
		// provider method takes a String.
		ContentProviderManager.getInstance().saveLoginData(clientID, passWord, String.valueOf(loginType));
	}

	public static void deleteLoginData(String account, int loginType) {
		ContentProviderManager.setContext(CommonUtil.getContext());
		ContentProviderManager.getInstance().deleteLoginData(account, String.valueOf(loginType));
	}

	public static void saveLoginDataToAllData(String clientID, String passWord, int loginType) {
		ContentProviderManager.setContext(CommonUtil.getContext());
		ContentProviderManager.getInstance().saveLoginDataToAllData(clientID, passWord, String.valueOf(loginType));
	}

	public static String getLoginData(boolean noPass){
		ContentProviderManager.setContext(CommonUtil.getContext());
		return ContentProviderManager.getInstance().getLoginHistory(noPass);
	}

	/**
	 * Only 1 maps to true. Values such as 0, 2 or -1 all end up as getLoginData(false).
	 */
	public static String getLoginData(int noPass){
		return getLoginData(noPass == 1);
	}

	public static String getLoginDataFromAllData(){
		ContentProviderManager.setContext(CommonUtil.getContext());
		return ContentProviderManager.getInstance().getLoginHistoryFormTableAllData();
	}

	public static void installApk(String filePath) {
		AppUtil.installApk(filePath);
	}

	public static void installApkWithResult(String filePath, String args, int luaCallBack) {
		// Uses the topmost web activity as the host when one exists, otherwise
		// CommonUtil.getActivity. The install status string is delivered to luaCallBack through
		// runOnGlCallback; the uninstall variant below works the same way.
		Activity activity = Modularization.getModuleInterfaceWeb().getTopWebActivity();
		Activity curActivity=activity==null? CommonUtil.getActivity():activity;
		AppUtil.installApkWithResult(curActivity, filePath, args, (installStatus) ->JJUtil.runOnGlCallback(luaCallBack,installStatus));
	}

	public static void unInstallGameWithResult(String packageName, int luaCallBack) {
		Activity activity = Modularization.getModuleInterfaceWeb().getTopWebActivity();
		Activity curActivity=activity==null? CommonUtil.getActivity():activity;
		AppUtil.unInstallGameWithResult(curActivity, packageName, (unstallStatus) ->JJUtil.runOnGlCallback(luaCallBack,unstallStatus));
	}

	public static void unInstallGame(String packageName) {
		AppUtil.unInstallGame(packageName);
	}

	public static void execCmd(String cmd){
		CommonUtil.execCmd(cmd);
	}

	public static void exitApp() {
		JJUtil.exitApp();
	}

	public static void exitApp(boolean bForceExit) {
		JJUtil.exitApp(bForceExit);
	}

	public static void sleepTest(int ms) {
		JJUtil.runOnMainThread(() -> JJUtil.sleepTest(ms));
	}

	public static void setSharedPreferencesBool(String key, boolean value) {
		SharedPreferencesUtil.setBoolForKey(key, value);
	}

	/**
	 * Returns the boolean result from SharedPreferencesUtil, whereas setSharedPreferencesBool
	 * returns nothing.
	 */
	public static boolean setSharedPreferencesBoolSync(String key, boolean value) {
		return SharedPreferencesUtil.SetBoolForKeySync(key,value);
	}

	public static boolean getSharedPreferencesBool(String key, boolean boolValue) {
		return SharedPreferencesUtil.getBoolForKey(key, boolValue);
	}

	public static void finishMainActivity() {
		JJUtil.runOnMainThread(AppUtil::finishMainActivity);
	}

	public static boolean gameExist(String packageName) {
		return AppUtil.gameExist(packageName);
	}

	/**
	 * Int form of gameExist: 1 for true, 0 for false. The other *Int methods in this class use the
	 * same mapping.
	 */
	public static int gameExistInt(String packageName) {
		return gameExist(packageName) ? 1 : 0;
	}

	public static void enterGame(String packageName, String clientPath, String params) {
		JJUtil.runOnMainThread(() -> AppUtil.enterGame(packageName, clientPath, params));
	}

	public static void openSystemBrowser(final String url) {
		JJUtil.runOnMainThread(() -> SystemUtil.openSystemBrowser(url));
	}

	public static boolean getInstalledGameLocation(String packageName) {
		return AppUtil.getInstalledGameLocation(packageName);
	}

	public static int getInstalledGameLocationInt(String packageName) {
		return getInstalledGameLocation(packageName) ? 1 : 0;
	}

	public static void computeInstalledGamesSize(String packageName, int luaCallBack) {
		// The size computation is started on the main thread. Its result string is wrapped in an
		// onComputeInstalledGamesSize event tagged with the callback handle.
		JJUtil.runOnMainThread(() -> AppUtil.computeInstalledGamesSize(packageName, (path) -> {
					HashMap<String,Object> map = new HashMap<>();
					map.put("event_name", "onComputeInstalledGamesSize");
					map.put("event_args", path);
					map.put("luaCallBackHandle", luaCallBack);
					JJUtil.postEventForCallBack(map);
				}
		));
	}

	public static String getInstalledGameSize(String packageName) {
		return AppUtil.getInstalledGameSize(packageName);
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public static void setNotification(int who, String title, String message) {
		// Builds the notification on the main thread using JJUtil's app icon bitmap and small
		// icon. who, title and message are passed through as given.
		JJUtil.runOnMainThread(()-> JJNotificationManager.notification(who, title, message,JJUtil.getAppIconBitmap(),JJUtil.getNotificationSmallIcon()));
	}

	public static void cancelNotification() {
		JJUtil.runOnMainThread(JJNotificationManager::cancelNotification);
	}

	public static boolean isAppBackground() {
		return AppUtil.isAppBackground();
	}

	public static int isAppBackgroundInt() {
		return isAppBackground() ? 1 : 0;
	}

	public static String getAppInBackgroundStatus() {
	    return AppBackgroundStatus.serialToJsonString();
    }

	public static String getPromoterSubCid() {
		return CommonUtil.getPromoterSubCid();
	}

	public static void registerSensor(boolean isRegister, int iSensorID, int sensorCarryRate, int luaCallBack){
		// Registration and removal share one main-thread path keyed by iSensorID, so unregistering
		// needs the same id that was used to register. This overload sends readings to luaCallBack
		// through runOnGlCallback.
		JJUtil.runOnMainThread(() -> {
			if (isRegister) {
				JJSensorMannager.getInstance(CommonUtil.getActivity()).registeSensorListener(iSensorID, sensorCarryRate, (str) -> JJUtil.runOnGlCallback(luaCallBack, str));
			} else {
				JJSensorMannager.getInstance(CommonUtil.getActivity()).unRegisterSensor(iSensorID);
			}
		});
	}

	/**
	 * In this handle-less overload, readings go out as SensorResult events with no
	 * luaCallBackHandle entry. The receiver can only route them by event name.
	 */
	public static void registerSensor(boolean isRegister, int iSensorID, int sensorCarryRate) {
		JJUtil.runOnMainThread(() -> {
			if (isRegister) {
				JJSensorMannager.getInstance(CommonUtil.getActivity()).registeSensorListener(iSensorID, sensorCarryRate, str -> {
					HashMap<String, Object> map = new HashMap<>();
					map.put("event_name", "SensorResult");
					map.put("event_args", str);
					JJUtil.postEventForCallBack(map);
				});
			} else {
				JJSensorMannager.getInstance(CommonUtil.getActivity()).unRegisterSensor(iSensorID);
			}
		});

	}

	/**
	 * Both branches go through the third-party module with the current CommonUtil activity.
	 * luaCallBack is only used when registering.
	 */
	public static void registerGPSListener(boolean isRegister,int luaCallBack){
		JJUtil.runOnMainThread(() -> {
			if (isRegister){
				Modularization.getModuleInterfaceThirds().registerLocationListener(CommonUtil.getActivity(),luaCallBack);
			}else{
				Modularization.getModuleInterfaceThirds().unRegisterLocationListener(CommonUtil.getActivity());
			}
		});
	}

	public static void initTab(final String tagList, final int handler) {
		JJUtil.runOnMainThread(()->UIUtil.initTab(tagList, handler));
	}

	public static void resetTab(final  String tagList){
		JJUtil.runOnMainThread(()->UIUtil.resetTab(tagList));
	}

	public static boolean registerLuaCbForLaunch(int handler){
		return UIUtil.registerLuaCbForLaunch(handler);
	}

	public static void getBaiduLocationInfo(int luaHandler){
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().getLocationInfo(CommonUtil.getActivity(),luaHandler));
	}

	/**
	 * Returns early while the activity reports that Unity is running. Otherwise it sets the flag
	 * on the Jlicht player, or does nothing when there is no player.
	 */
	public static void setRenderAfterTouch(boolean bAfterTouch) {
		if (JJUtil.getJJActivity().isRunningUnity()) {
			return;
		}

		IJlichtPlayer jlichtPlayer = JJUtil.getJJActivity().getJlichtPlayer();
		if (jlichtPlayer != null) {
			jlichtPlayer.setRenderAfterTouch(bAfterTouch);
		}
	}

	/**
	 * Only 1 enables rendering after touch; every other int disables it.
	 */
	public static void setRenderAfterTouch(int bAfterTouch) {
		setRenderAfterTouch(bAfterTouch == 1);
	}

	/**
	 * Uses the same Unity guard and null-player check as setRenderAfterTouch, and passes the tick
	 * to the player unchanged.
	 */
	public static void setFrameTick(int tick) {
		if (JJUtil.getJJActivity().isRunningUnity()) {
			return;
		}

		IJlichtPlayer jlichtPlayer = JJUtil.getJJActivity().getJlichtPlayer();
		if (jlichtPlayer != null) {
			jlichtPlayer.setFrameTick(tick);
		}
	}

	public static boolean isAndroidQUp(){
		return DeviceUtil.isAndroidQUp();
	}

	public static boolean isEmulator(){
		return DeviceUtil.isEmulator(CommonUtil.getActivity());
	}

	public static int isEmulatorInt(){
		return isEmulator() ? 1 : 0;
	}

	/**
	 * Returns StringSize's result as a string, computed from the source text, the font file path,
	 * a starting size and the width and height limits.
	 */
	public static String getStringConstrainedSize(String srcString, String fontPath, int startSize, int maxWidth, int maxHeight){
		return StringSize.getStringConstrainedSize(srcString, fontPath, startSize, maxWidth, maxHeight);
	}

	public static void call(String phoneNum){
		JJUtil.runOnMainThread(() -> PrivacyFunction.call(phoneNum));
	}

	public static void sendMsg(String msgInfo){
		JJUtil.runOnMainThread(() -> SystemFunction.sendMsg(msgInfo));
	}

	public static void openCallApp(String appName){
		JJUtil.runOnMainThread(() -> PrivacyFunction.openCallApp(appName));
	}

	public static void pay(int cb,String strReqData,int payType, boolean isSandbox) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().pay(cb,strReqData, payType,isSandbox));
	}

	public static void sign(int cb,String strReqData,int payType){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().sign(cb,strReqData,payType));
	}

	public static void downloadAlipay(){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().downloadAlipay());
	}

	public static void payAlipay(String params){
		// The params string is sent with a fixed handle of 0 and a fixed true flag.
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().payAlipay(params,0, true));
	}

	public static boolean isCloudQuickPayInstalled(){
		return Modularization.getModuleInterfaceThirds().isCloudQuickPayInstalled();
	}

	public static boolean isSupportCloudQuickPay(){
		return Modularization.getModuleInterfaceThirds().isSupportCloudQuickPay();
	}

	public static void getSEPayInfo(int luaHandle) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().getSEPayInfo(luaHandle));
	}

	public static boolean isSupportDYPay(){
		return Modularization.getModuleInterfaceThirds().isSupportDYPay();
	}

	public static void startShowShare(String jsonParams,int cb){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().startShowShare(jsonParams,cb));
	}

	public static void startSingleShare(String strConfig, int handle) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().startSingleShare(strConfig,handle));
	}

	public static void startMinProgramShare(String strConfig) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().startMinProgramShare(strConfig));
	}

	public static void startDouyinShare(String strConfig, int handle) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().startDouyinShare(strConfig,handle));
	}

	public static void startKuaishouShare(String strConfig, int handle) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().startKuaishouShare(strConfig,handle));
	}

	public static void stopSDK(){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().stopSDK());
	}

	public static void setShareForLuaCallBack(int handler){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().setShareForLuaCallBack(handler));
	}

	public static void setCurShareTag(String tag){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().setCurShareTag(tag));
	}

	public static int getPluginFrameVersion() {
		return Modularization.getModuleInterfacePlugin().getVersion();
	}

	/**
	 * The deprecated plugin entry points still forward to the plugin module. The three-argument
	 * callPluginStaticMethod passes null in place of the argument map string.
	 */
	@Deprecated
	public static boolean copyPlugin(String pluginPath, String outputPath) {
		return Modularization.getModuleInterfacePlugin().copyPlugin(pluginPath, outputPath);
	}

	@Deprecated
	public static boolean loadJJPlugin(String pluginPath, int id) {
		return Modularization.getModuleInterfacePlugin().loadJJPlugin(pluginPath, id);
	}

	@Deprecated
	public static void loadJJPluginAsync(String pluginPath, int id, int luaHandle) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfacePlugin().loadJJPluginAsync(pluginPath, id, luaHandle));
	}

	@Deprecated
	public static String callPluginStaticMethod(String pluginPath, String className, String methodName) {
		return Modularization.getModuleInterfacePlugin().callStaticMethod(pluginPath, className, methodName, null);
	}

	@Deprecated
	public static String callPluginStaticMethod(String pluginPath, String className, String methodName, String hashMap) {
		return Modularization.getModuleInterfacePlugin().callStaticMethod(pluginPath, className, methodName, hashMap);
	}

	public static int getPluginVersion(String pluginPath) {
		return Modularization.getModuleInterfacePlugin().getPluginVersion(pluginPath);
	}

	public static String getPluginPackageName(String pluginPath) {
		return Modularization.getModuleInterfacePlugin().getPluginPackageName(pluginPath);
	}

	public static void initPluginHandler(int luaHandler) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfacePlugin().initPluginHandler(luaHandler));
	}

	public static String handleJJPlugin(String pluginPath, String param1, String param2, int param3, String param4) {
		return Modularization.getModuleInterfacePlugin().handleJJPlugin(pluginPath, param1, param2, param3,param4);
	}

	/**
	 * Launch result, data and action are read and reset through JJLianYunUtil. This class keeps no
	 * copy of them.
	 */
	public static void setResult(int retCode,String resultJson){
		JJLianYunUtil.setResult(retCode,resultJson);
	}

	public static String getLaunchData(){
		return JJLianYunUtil.getLaunchData();
	}

	public static String getLaunchUriData(){return JJLianYunUtil.getLaunchUriData();}

	public static void resetLaunchData(){
		JJLianYunUtil.resetLaunchData();
	}

	public static String getLaunchAction() {
		return JJLianYunUtil.getLaunchAction();
	}

	public static void resetLaunchAction() {
		JJLianYunUtil.resetLaunchAction();
	}

	public static boolean checkPermission(String permission){
        // Checks against the activity JJActivityManager reports as current, falling back to
        // CommonUtil.getActivity when that is null. null and false are passed for the manager's
        // callback and flag arguments.
        Activity activity =JJActivityManager.getInstance().getCurrentActivity();
		return JJPermissionManager.checkPermission(activity==null?CommonUtil.getActivity():activity,permission,null,false);
	}

	public static int checkPermissionInt(String permission){
		return checkPermission(permission) ? 1 : 0;
	}

	public static boolean askPermission(String permission,int cb){
        Activity activity =JJActivityManager.getInstance().getCurrentActivity();
		// The boolean returned here is whatever JJPermissionManager.askPermission returns
		// immediately. The user's answer arrives later as an AskPermissionResp event tagged with
		// cb.
		return JJPermissionManager.askPermission(activity==null?CommonUtil.getActivity():activity,permission,(CommonCallback) (str)->{
			JJLog.i("AndroidInterface","askPermission execute");
			HashMap<String,Object> sucModel  = new HashMap<>();
			sucModel.put("event_name","AskPermissionResp");
			sucModel.put("event_args",str);
			sucModel.put("luaCallBackHandle",cb);
			JJUtil.postEventForCallBack(sucModel);
		});
	}

	/**
	 * Uses handle 0. The event is still posted, just with luaCallBackHandle set to 0.
	 */
	public static boolean askPermission(String permission){
		return askPermission(permission,0);
	}

	public static boolean askAllPermission(int cb){
		// All three ask variants post the same AskPermissionResp event name. A script waiting on
		// several of them at once can only tell them apart by handle.
		return JJPermissionManager.askAllPermission((str)->{
			JJLog.i("AndroidInterface","askAllPermission execute");
			HashMap<String,Object> sucModel  = new HashMap<>();
			sucModel.put("event_name","AskPermissionResp");
			sucModel.put("event_args",str);
			sucModel.put("luaCallBackHandle",cb);
			JJUtil.postEventForCallBack(sucModel);
		});
	}

	public static boolean askAllPermission(){
		return askAllPermission(0);
	}

	public static boolean askGroupPermission(String perGroup,int cb){
		return JJPermissionManager.askGroupPermissionbyLua(perGroup,(str)->{
            JJLog.i("AndroidInterface","askGroupPermission execute");
			HashMap<String,Object> sucModel  = new HashMap<>();
            sucModel.put("event_name","AskPermissionResp");
            sucModel.put("event_args",str);
            sucModel.put("luaCallBackHandle",cb);
			JJUtil.postEventForCallBack(sucModel);
		});
	}

	public static boolean askGroupPermission(String perGroup){
		return askGroupPermission(perGroup,0);
	}

	public static void jumpPermissionPage(){
		JJUtil.runOnMainThread(()->JJJumpPermissionPage.jumpPermissionPage(CommonUtil.getActivity()));
	}

	/**
	 * Uses CommonUtil.getActivity directly, unlike checkPermission, which tries the current
	 * activity first.
	 */
	public static boolean shouldShowRequestPermissionRationale(String permission){
		return ActivityCompat.shouldShowRequestPermissionRationale(CommonUtil.getActivity(),permission);
	}


	public static int getIntegerForKey(String key, int iDefault){
		return SharedPreferencesUtil.getIntegerForKey(key, iDefault);
	}

	public static void setIntegerForKey(String key, int value){
		SharedPreferencesUtil.setIntegerForKey(key, value);
	}

	public static void openQRCode(int cb,String params) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().openQRCode(cb,params));
	}
	public static void notifyQRCodeMsg(String msg) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().notifyQRCodeMsg(msg));
	}
	public static void closeQRCode() {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().closeQRCode());
	}
	public static void createQRCode(int cb,String params) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().createQRCode(cb,params));
	}
	public static void openQRCodeGallery() {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().openQRCodeGallery());
	}

	public static void copyToClipboard(final String msg) {
		JJUtil.runOnMainThread(() -> ClipboardUtils.copyToClipboard(msg));
	}

	/**
	 * The clipboard is read on the main thread, and JJUtil.getStrFromClipboard delivers the text
	 * to handler itself. Nothing is returned here.
	 */
	public static void getStrFromClipboard(int handler) {
		JJUtil.runOnMainThread(() -> JJUtil.getStrFromClipboard(handler));
	}

	public static void initRouterHandler(int handler){
		JJUtil.runOnMainThread(() ->RouterManager.initRouterHandler(handler));
	}

	/**
	 * There are two overloads. One takes a bundle name and a handle; the other hands a single
	 * params string to the module as is. Both log what they receive.
	 */
	public static void loadRNContext(String bundleName, int handler) {
		JJLog.i(TAG, "loadRNContext, initBundleName = " + bundleName);

		Modularization.getModuleInterfaceReactnative().loadRNContext(bundleName, handler);
	}

	public static void loadRNContext(String params) {
		JJLog.i(TAG, "loadRNContext, jsonStr = " + params);
		Modularization.getModuleInterfaceReactnative().loadRNContext(params);
	}

	public static boolean isBundleLoaded(String bundleName) {
		return Modularization.getModuleInterfaceReactnative().isBundleLoaded(bundleName);
	}

	public static String sendMsgToRN(String params) {
		return Modularization.getModuleInterfaceReactnative().sendMsgToRN(params);
	}

	public static String registeCommonBridgeCallback(int luaCallBackHandle) {
		return Modularization.getModuleInterfaceReactnative().registeCommonBridgeCallback(luaCallBackHandle);
	}

	public static String setRnRouterManager(String jsonData, String callback) {
		return Modularization.getModuleInterfaceReactnative().setRnRouterManager(jsonData, callback);
	}

	/**
	 * Any exception from reading or encoding, such as a missing file, is logged and turned into
	 * the empty string. An empty file also encodes to the empty string, so the two cases look the
	 * same.
	 */
	public static String encodeBase64File(String path) {
	    try {
			return FileUtil.encodeBase64File(path);
	    } catch (Exception e) {
		    JJLog.i("AndroidInterface",e.toString());
			return "";
	    }
	}

	public static int getNumberOfCPUCores() {
		return DeviceUtil.getNumberOfCPUCores();
	}

	public static int getCPUMaxFreqKHz() {
		return DeviceUtil.getCPUMaxFreqKHz();
	}

	/**
	 * Same value as getPhysicMemory, returned as a float instead of a string.
	 */
	public static float getTotalMemory() {
		return DeviceUtil.getTotalMemory(CommonUtil.getContext());
	}

	public static boolean isSupportGLES3() { return DeviceUtil.isSupportGLES3(CommonUtil.getContext()); }

	public static String getChipsetModel() {
		return DeviceUtil.getChipsetModel();
	}

	public static String getChipsetModelV2() {
		return DeviceUtil.getChipsetModelV2();
	}

	public static String getDeviceManufacturer() {
		return DeviceUtil.getDeviceManufacturer();
	}

	public static void startSettingActivity(String display){
		JJUtil.runOnMainThread(() ->AppUtil.startSettingActivity(display));
	}

	public static void sendSMS(String phoneNum,String content){
		System.out.println("sendSMS==="+content);
		JJUtil.runOnMainThread(()->JJUtil.sendSMS(phoneNum,content));
	}

	public static void initContactsData(int id){
		JJUtil.runOnMainThread(() ->Modularization.getModuleInterfaceUI().initContactsData(id));
	}

	public static String getMiniPackageFlag(){
		return CommonUtil.getMiniPackageFlag();
	}

	public static void startAppByPackageName(final String packageName) {
		JJUtil.runOnMainThread(() -> AppUtil.startAppByPackageName(packageName));
	}

	public static void startAppByDeeplink(final String  deeplink) {
		JJUtil.runOnMainThread(() -> AppUtil.startAppByDeeplink(deeplink));
	}

	public static void startAppByDeeplinkAndName(final String deeplink, final String appNameList, final String responseStr, final String packageName){
		JJUtil.runOnMainThread(() ->AppUtil.startAppByDeeplinkAndName(deeplink, appNameList, responseStr, packageName));
	}

	public static int getStatusBarHeight(){
		return ExtraDimenUtil.getStatusBarHeight(CommonUtil.getContext());
	}

	public static int getScreenHeight(){
		return ExtraDimenUtil.getScreenHeight(CommonUtil.getContext());
	}

	public static int getFullScreenHeight(){
		return ExtraDimenUtil.getFullScreenHeight(CommonUtil.getContext());
	}

	public static int getSoftMenuBarHeight(){
		return ExtraDimenUtil.getSoftMenuBarHeight(CommonUtil.getContext());
	}

	public static int getNavigationBarHeight(){
		return ExtraDimenUtil.getNavigationBarHeight(CommonUtil.getContext());
	}

	public static boolean isNotchScreen(){
		return ExtraDimenUtil.isNotchScreen(CommonUtil.getContext());
	}

	public static int isNotchScreenInt() {
		return isNotchScreen() ? 1 : 0;
	}

	public static boolean isFilletScreen(){
		return ExtraDimenUtil.isFilletScreen();
	}

	public static int getNotchWidth(){
		// getNotchSize is read as a pair: index 0 is returned as the width here and index 1 as the
		// height below. The array must therefore hold at least two entries.
		int[] size = ExtraDimenUtil.getNotchSize(CommonUtil.getContext());
		return size[0];
	}

	public static int getNotchHeight(){
		int[] size = ExtraDimenUtil.getNotchSize(CommonUtil.getContext());
		return size[1];
	}

	public static String getManufacturerName(){
		return ExtraDimenUtil.getManufacturerName();
	}

	public static void videoAction(final String videoPathWithAsset, final String videoPathWithSD, final int pf){
		// Video playback runs on the main thread with the CommonUtil activity. Each status string
		// from the UI module goes to pf through runOnGlCallback, with no check for a zero handle.
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().videoAction(CommonUtil.getActivity(),videoPathWithAsset, videoPathWithSD, (str)-> JJUtil.runOnGlCallback(pf,str)));
	}

	public static void setLaunchVideoMute(boolean bMute){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().setLoadingVideoMute(CommonUtil.getActivity(),bMute));
	}

	public static float getDeviceDensity() {return  ExtraDimenUtil.getDeviceDensity(CommonUtil.getContext());}

	/**
	 * Starts the request on the caller's thread; the web module delivers the result to handler.
	 */
	public static void startHttpRequest(String url, int handler){
		Modularization.getModuleInterfaceWeb().startHttpRequest(url, handler);
	}

	public static void copyAppIcon(){
		// Copies the R.drawable.icon resource to a file named icon.png through ImageUtils, on the
		// main thread.
		JJUtil.runOnMainThread(()->ImageUtils.copyFilesFromRaw(CommonUtil.getContext(),R.drawable.icon,"icon.png"));
	}

	public static void registerScreenShotListener(boolean isRegister, int luaHandle){
		// Start and stop both use the ScreenShotUtil instance obtained for the current CommonUtil
		// activity. Each capture result is sent as an onScreenShot event tagged with luaHandle.
		JJUtil.runOnMainThread(() -> {
			if (isRegister) {
				ScreenShotUtil.getInstance(CommonUtil.getActivity()).startListen(result -> {
					HashMap<String, Object> map = new HashMap<>();
					map.put("event_name", "onScreenShot");
					map.put("event_args", result);
					map.put("luaCallBackHandle", luaHandle);
					JJUtil.postEventForCallBack(map);
				});
			} else {
				ScreenShotUtil.getInstance(CommonUtil.getActivity()).stopListen();
			}
		});
	}

	public static void updateScreenShotImagePath(String imagePath){
		JJUtil.runOnMainThread(() -> {
			// Null or empty paths are ignored. Any other path is parsed into a Uri and passed to
			// queryContent.
			if(imagePath != null && !imagePath.isEmpty()){
				Uri uri = Uri.parse(imagePath);
				ScreenShotUtil.getInstance(CommonUtil.getActivity()).queryContent(uri);
			}
		});
	}

	public static void stitchImage(String imageList, int handle){
		// Passes JJUtil's app icon bitmap as an extra input along with the image list. The handle
		// goes to JigsawUtil, which reports the result itself.
		JJUtil.runOnMainThread(()-> JigsawUtil.stitchImage(imageList,handle,JJUtil.getAppIconBitmap()));
	}

	/**
	 * The voice methods call the third-party module on the caller's thread and return its int
	 * status code, logging it. Only sendJJVoicePollTask is posted to the main thread.
	 */
	public static int initJJVoice(int handler) {
		JJLog.i("AndroidInterface","initJJVoice");
		return Modularization.getModuleInterfaceThirds().initJJVoice(handler);
	}

	public static int destroyJJVoice() {
		JJLog.i("AndroidInterface","destroyJJVoice");
		return Modularization.getModuleInterfaceThirds().destroyJJVoice();
	}

	public static void sendJJVoicePollTask(int delayTime, int pollWindow, int pollHandle) {
		JJLog.i("AndroidInterface","sendJJVoicePollTask");

		JJUtil.runOnMainThread(()-> Modularization.getModuleInterfaceThirds().sendJJVoicePollTask(delayTime,pollWindow,pollHandle));
	}

	public static int applyMsgKey(int userId) {
		int ret = Modularization.getModuleInterfaceThirds().applyMsgKey(userId);
		JJLog.i("AndroidInterface","applyMsgKey, ret = " + ret);
		return ret;
	}

	public static int startRecord(String path) {
		JJLog.i("AndroidInterface","startRecord, path = " + path);
		int ret = Modularization.getModuleInterfaceThirds().startRecord(path);
		JJLog.i("AndroidInterface","startRecord, ret = " + ret);
		return ret;
	}

	/**
	 * Logs the requested length, not the code that is returned.
	 */
	public static int setMaxMessageLength(int timeLength) {
		int ret = Modularization.getModuleInterfaceThirds().setMaxMessageLength(timeLength);
		JJLog.i("AndroidInterface","setMaxMessageLength, timeLength = " + timeLength);

		return ret;
	}

	public static int stopRecord() {
		int ret = Modularization.getModuleInterfaceThirds().stopRecord();
		JJLog.i("AndroidInterface","stopRecord, ret = " + ret);
		return ret;
	}

	public static int uploadVoice(String path, int luaHandle) {
		int ret = Modularization.getModuleInterfaceThirds().uploadVoice(path,luaHandle);
		JJLog.i("AndroidInterface","uploadVoice, ret = " + ret);
		return ret;
	}

	public static int downloadVoice(String strUrl, String strFileId, int luaHandle) {
		int ret = Modularization.getModuleInterfaceThirds().downloadVoice(strUrl,strFileId, luaHandle);
		JJLog.i("AndroidInterface","downloadVoice, ret = " + ret);
		return  ret;
	}

	public static int playVoice(String path) {
		int ret = Modularization.getModuleInterfaceThirds().playVoice(path);
		JJLog.i("AndroidInterface","playVoice, ret = " + ret);
		return ret;
	}

	public static int stopPlay() {
		int ret = Modularization.getModuleInterfaceThirds().stopPlay();
		JJLog.i("AndroidInterface","stopPlay, ret = " + ret);
		return ret;
	}

	public static int JJVoiceCommonFunction(int luahandler, String params) {
		JJLog.i("AndroidInterface","JJVoiceCommonFunction");
		return Modularization.getModuleInterfaceThirds().JJVoiceCommonFunction(luahandler,params);
	}

	public static float getMusicVolume(){
		JJLog.i("AndroidInterface","getMusicVolume");
		return Modularization.getModuleInterfaceThirds().getMusicVolume();
	}

	public static int getStreamVolume(){
		JJLog.i("AndroidInterface","getStreamVolume");
		return MediaUtil.getStreamVolume();
	}

	public static void setStreamVolume(int value, boolean showUI){
		JJLog.i("AndroidInterface","setStreamVolume");
		JJUtil.runOnMainThread(()-> MediaUtil.setStreamVolume(value, showUI));
	}

	public static void setStreamMute(boolean autoMute){
		JJLog.i("AndroidInterface","setStreamMute");
		JJUtil.runOnMainThread(()-> MediaUtil.setStreamMute(autoMute));
	}

	public static void sendAlipayAuthReq(String param,int luaCallBackHandler){
		JJLog.i("sendAlipayAuthReq", "params = " + param);
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().sendAlipayAuthReq(param,luaCallBackHandler));
	}

	public static void sendAlipayAuthReq(String param){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().sendAlipayAuthReq(param,0));
	}

	public static void hasAlipay(int luaCallBackHandler){
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().hasAlipay(luaCallBackHandler));
	}

	public static void hasAlipay(){
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().hasAlipay(0));
	}

	@RequiresApi(api = Build.VERSION_CODES.P)
	public static String getAndroidPNotchLocation(){
		return ExtraDimenUtil.getAndroidPNotchLocation();
	}

	public static boolean isSupportPush(String params){
		return Modularization.getModuleInterfaceThirds().isSupportPush(params);
	}

	public static void initPushSDK(String params, int luaHandler){
		JJLog.i("AndroidInterface","initPushSDK, params = " + params);
		JJUtil.runOnMainThread(()-> Modularization.getModuleInterfaceThirds().initPushSDK(params,luaHandler));
	}

	public static void initPushSDK(String params){
		initPushSDK(params,0);
	}

	public static void createNotificationChannel(String channelId, String channelName, int importance) {
		JJLog.i("AndroidInterface","createNotificationChannel, channelId = " + channelId + ", channelName = " + channelName + ", importance = " + importance);
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().createNotificationChannel(channelId, channelName, importance));
	}

	public static void deleteNotificationChannel(String channelId) {
		JJLog.i("AndroidInterface","deleteNotificationChannel, channelId = " + channelId);
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().deleteNotificationChannel(channelId));
	}

	public static String getNotificationPushData() {
		return Modularization.getModuleInterfaceThirds().getNotificationPushData();
	}

	public static boolean isNotificationEnabled(){
		return CommonUtil.isNotificationEnabled();
	}

	public static void evaluatePolicy(int luaHandle) {
		JJLog.i("AndroidInterface", "evaluatePolicy");
		JJUtil.runOnMainThread(() -> {
			// The biometric result string becomes an onEvaluatePolicy event tagged with luaHandle.
			// The prompt is started on the main thread.
			JJBiometricPrompt.evaluatePolicy(msg->{
				HashMap<String,Object> map = new HashMap<>();
				map.put("event_name","onEvaluatePolicy");
				map.put("event_args",msg);
				map.put("luaCallBackHandle",luaHandle);
				JJUtil.postEventForCallBack(map);
			});
		});
	}

	public static boolean isFingerPrintEnabled() {
		JJLog.i("AndroidInterface", "isFingerPrintEnabled");
			return JJBiometricPrompt.isFingerPrintEnabled();
	}

	public static void cancelAuthenticate() {
		JJLog.i("AndroidInterface", "stopAuthenticate");
		JJUtil.runOnMainThread(JJBiometricPrompt::cancelAuthenticate);
	}

	public static void closeFbActivity(boolean isRepeat) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceFeedback().closeFbActivity(isRepeat));
	}

	public static void startFeedbackFunction(String param,int requestcode) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceFeedback().startFeedbackFunction(param,requestcode));
	}

	public static void commonStartActivity(String param) {
		JJLog.i("AndroidInterface", "commonStartActivity");
		JJUtil.runOnMainThread(() -> AppUtil.commonStartActivity(param));
	}

	public static String getInstalledAppList() {
		JJLog.i("AndroidInterface", "getInstalledAppList");
		return DeviceUtil.getInstalledAppList();
	}

	/**
	 * Start and end times are passed as strings and the three flags as ints, unchanged. The int
	 * result comes from CalendarReminderUtils.
	 */
	public static int addCalendarEvent(String startTime, String endTime, int iRemind, int iOrganizer, int iAllDay) {
		return CalendarReminderUtils.addCalendarEvent(startTime, endTime, iRemind, iOrganizer, iAllDay);
	}

	public static int deleteCalendarEvent(String jid) {
		return CalendarReminderUtils.deleteCalendarEvent(jid);
	}

	public static int updateCalendarEvent(int iCanUpdate,String strCreator,String jid,int iRemind, int iAllDay) {
		return CalendarReminderUtils.updateCalendarEvent(iCanUpdate,strCreator,jid,iRemind, iAllDay);
	}

	public static String queryCalendarEvent(){
		return CalendarReminderUtils.queryCalendarEvent();
	}

	public static void registerGLViewObserver(int luaId){
		JJUtil.runOnMainThread(()->UIUtil.registerGLViewObserver(luaId));
	}

	public static void setTabHostVisibility(boolean visible, final String tabHostType) {
		// Only a hide request is passed on
		if (visible) {
			return;
		}

		// Because of the early return above, visible is always false when this call is reached.
		UIUtil.setTabHostVisibility(visible, tabHostType);
	}

	public static boolean isTabHostVisible() { return UIUtil.isTabHostVisible(); }

	public static void setTabHostSwitch(int id) {
		JJUtil.runOnMainThread(()->UIUtil.setTabHostSwitch(id));
	}

	public static void setThemeId(int id){
		JJUtil.runOnMainThread(()->UIUtil.setThemeId(id));
	}

	/**
	 * isShow and the second int are passed to UIUtil.playTabAnim unchanged, on the main thread.
	 * The int overload below treats only 1 as show.
	 */
	public static void playTabAnim(boolean isShow,int luaVisiHandler){
		JJLog.i("AndroidInterface","playTabAnim, in = " + isShow + ", duration=" + luaVisiHandler);
		JJUtil.runOnMainThread(()->UIUtil.playTabAnim(isShow,luaVisiHandler));
	}

	public static void playTabAnim(int isShow,int luaVisiHandler){
		playTabAnim(isShow == 1,luaVisiHandler);
	}

	public static int getTabHeight(){
		return UIUtil.getTabHeight();
	}

	public static void setTabUnReadFlag(int key,boolean unRead){
		JJLog.i("AndroidInterface","setTabUnReadFlag, tabId = " + key + ", visible=" + unRead);
		JJUtil.runOnMainThread(()-> UIUtil.setTabUnReadFlag(key,unRead));
	}

	public static void setTabUnReadFlag(int key,int unRead){
		setTabUnReadFlag(key,unRead == 1);
	}

	public static void setDayNightModel(final int model){
		JJLog.i("AndroidInterface","setDayNightModel, dayModel = " + model);
		JJUtil.runOnMainThread(()->UIUtil.setDayNightMode(model));
	}

	public static void showNativeMask(String fontStr,int time,int alpha){
		JJUtil.runOnMainThread(()->UIUtil.showNativeMask(fontStr,time,alpha));
	}

	public static int showCustomDialog(String dialogTodo, int todoHandle) {
		// The index is read on the caller's thread and captured, so the value returned and the one
		// the dialog is shown under are the same. Pass it to removeNativeDialog to close that
		// dialog. The current activity is looked up inside the main-thread task, at show time.
		int dialogInt = Modularization.getModuleInterfaceUI().getDialogIndex();
		JJUtil.runOnMainThread(()->{
			Activity activity =JJActivityManager.getInstance().getCurrentActivity();
			Modularization.getModuleInterfaceUI().showCustomDialog(activity,dialogTodo,todoHandle,dialogInt);
		});
		return dialogInt;
	}

	public static int showCustomDialog(String dialogTodo) {
		return showCustomDialog(dialogTodo,0);
	}

	public static void updateNativeDialog(String dialogTodo){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().refreshCustomDialog(dialogTodo));
	}

	public static void removeNativeDialog(int dialogInt){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().closeCustomDialog(dialogInt));
	}

	public static void showNativeToast(final String msg)
	{
		JJLog.i("AndroidInterface","showNativeToast"+msg);
		JJUtil.runOnMainThread(()->{
			// The current activity is fetched when the task runs on the main thread. The toast is
			// built with it before its text is restyled.
			Context m_activity = JJActivityManager.getInstance().getCurrentActivity();

			final Toast toast = Toast.makeText(m_activity,msg, Toast.LENGTH_SHORT);

			// Restyling assumes the toast view is a LinearLayout whose first child is the
			// TextView. If getView returns null or a different layout, the exception is swallowed
			// and the toast still shows with default styling.
			try {
				LinearLayout linearLayout = (LinearLayout) toast.getView();
				TextView messageTextView = (TextView) linearLayout.getChildAt(0);
				messageTextView.setTypeface(CommonUtil.getTypeFace(m_activity.getApplicationContext(), Typeface.NORMAL));
				messageTextView.setElegantTextHeight(true);

			}catch (Exception e){
			}
			toast.show();
		});
	}
	public static void showDynamicNativeToast(final String msg)
	{
		JJUtil.runOnMainThread(()->
		{
			// Both this and showToast pass the current activity's application context to the UI
			// module, looked up on the main thread.
			Context m_activity = JJActivityManager.getInstance().getCurrentActivity();
			Modularization.getModuleInterfaceUI().showDynamicToast(m_activity.getApplicationContext(),msg);
		});
	}

	public static void showToast(String toast){
		JJUtil.runOnMainThread(()->
		{
			Context m_activity = JJActivityManager.getInstance().getCurrentActivity();
			Modularization.getModuleInterfaceUI().showToast(m_activity.getApplicationContext(),toast);
		});
	}

	public static void showSnackBar(String contents, int optionMsg){
		JJUtil.runOnMainThread(()->{
			Activity activity = JJActivityManager.getInstance().getCurrentActivity();
			Modularization.getModuleInterfaceUI().showSnackBar(activity,contents,optionMsg);
		});
	}

	public static int scheduler(String strConfig, int handler) {
		return JJUtil.scheduler(strConfig, handler);
	}

	public static int scheduler(String strConfig) {
		return scheduler(strConfig, 0);
	}

	public static void notifyEvent(int eventId) {
		JJUtil.runOnMainThread(()->JJEventManager.onReceiveEvent(eventId));
	}

	public static void syncSDKInfo(String sdkInfo) {
		JJUtil.runOnMainThread(()-> CommonUtil.updateSDKInfo(sdkInfo));
	}

	public static void registerAppLifeListener(boolean isRegister, int luaHandle){
		JJUtil.runOnMainThread(()->JJUtil.registerAppLifeListener(isRegister,luaHandle));
	}

	public static void setInputMode(int iInputMode) {
		JJUtil.runOnMainThread(()->KeyboardUtil.setInputMode(CommonUtil.getActivity(),iInputMode));
	}

	/**
	 * Unlike setInputMode, this applies the value on the caller's thread. The int goes to
	 * ScreenUtils as the visibility value.
	 */
	public static void setSystemUiVisibility(int iInputMode) {
		ScreenUtils.setSystemUiVisibility(CommonUtil.getActivity(), iInputMode);
	}

	public static void regOrientationChanged(int luaHandle) {
		// A zero handle still registers the listener, but orientation changes are then dropped
		// instead of delivered.
		JJUtil.runOnMainThread(()-> OrientationUtil.regOrientationChanged(str -> {
			if (luaHandle != 0)
				JJUtil.runOnGlCallback(luaHandle, str);
		}));
	}

	public static void unregOrientationChanged() {
		JJUtil.runOnMainThread(OrientationUtil::unRegOrientationChanged);
	}

	public static void regLayoutChanged(int luaHandle) {
		JJUtil.addOnLayoutChangeListener(luaHandle);
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public static String getCurveScreenRect(){
		return ExtraDimenUtil.getCurveScreenSize(JJActivityManager.getInstance().getCurrentActivity());
	}

	public static void zipFiles(String sourcePath, String output, int handle){
		JJUtil.runOnMainThread(()->ZipUtils.zip(sourcePath, output, (str)-> JJUtil.runOnGlCallback(handle, str)));
	}

	public static void askNotificationPermission(){
		JJUtil.runOnMainThread(()->JJPermissionManager.askNotificationPermission(CommonUtil.getContext()));
	}

	public static String getOAID(){
		return Modularization.getModuleInterfaceThirds().getOAID();
	}

	public static String getRandomIMEI(){
		return DeviceUtil.randomIMEI();
	}

	public static String getCurrentActivity(){
		// Returns the current activity's class name relative to the package, via
		// getLocalClassName. The result of getCurrentActivity is dereferenced directly, so an
		// activity must exist.
		return JJActivityManager.getInstance().getCurrentActivity().getLocalClassName();
	}

	public static String getWXReqData(){
		return Modularization.getModuleInterfaceThirds().getWXReqData();
	}

	public static void registerWXReqLuaCB(int luaHandle){
		Modularization.getModuleInterfaceThirds().registerWXReqLuaCB(luaHandle);
	}

	/**
	 * The ad and video overloads without a callback pass 0. Every call is forwarded to the
	 * third-party module on the main thread.
	 */
	public static void playRewardVideo(String videoName, int cb) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().playRewardVideo(videoName, cb));
	}

	public static void playRewardVideo(String videoName) {
		playRewardVideo(videoName,0);
	}

	public static void loadRewardVideoAd(String param, int cb) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().loadRewardVideoAd(param, cb));
	}

	public static void loadRewardVideoAd(String param) {
		loadRewardVideoAd(param,0);
	}

	public static void loadFullScreenVideoAd(String param, int cb) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().loadFullScreenVideoAd(param, cb));
	}

	public static void loadFullScreenVideoAd(String param) {
		loadFullScreenVideoAd(param,0);
	}

	public static void sendReportEvent(int gameId, String appName) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().sendReportEvent(gameId,appName));
	}
	public static void showAdVideo(String param,int luaId) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().showAdVideo(param,luaId));
	}

	public static void showAdVideo(String param) {
		showAdVideo(param,0);
	}

	public static void loginLGAction(String param, String verifyType, int successFunc) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceThirds().loginLGAction(param, verifyType, successFunc));
	}

	public static String getStartPerformanceTimestamp(){
		return JJUtil.getStartPerformanceTimestamp();
	}

	public static boolean isSoftInputShow(){
		return KeyboardUtil.isSoftInputShow();
	}

	public static void closeLogoDialog() {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceUI().closeLogoDialog());
	}

	public static void videoScreenShot(String videoPath, int luaHandler) {
		JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceUI().videoScreenShot(CommonUtil.getActivity(),videoPath, (str) -> {
			if (luaHandler != 0){
				JJUtil.runOnGlCallback(luaHandler,str);
			}
		}));
	}

	public static void openVideoView(String params, int pf){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().createBgVideo(CommonUtil.getActivity(), params, (inStr)->{
			if(pf != 0){
				JJUtil.runOnGlCallback(pf,inStr);
			}
		}));
	}

	public static void closeVideoView(){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().stopBgVideo(CommonUtil.getActivity()));
	}

	public static void playVideoView(){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().playBgVideo(CommonUtil.getActivity()));
	}

	public static void pauseVideoView(){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().pauseBgVideo(CommonUtil.getActivity()));
	}

	public static void settingVideoView(String params){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().settingBgVideo(CommonUtil.getActivity(), params));
	}

	public static boolean generateImage(String imagePath, String targetPath){
		return ImageUtils.generateImage(imagePath, targetPath);
	}

	public static void setAudioFocusRequest(boolean isRepeat, int iRepeatTime) {
		JJUtil.runOnMainThread(() -> SystemUtil.setAudioFocusRequest(isRepeat,iRepeatTime));
	}

	public static void closeKeyBoard(){
		JJUtil.runOnMainThread(SystemUtil::closeKeyboard);
	}

	public static int getAlarmLaunchTimes(){
		return MatchAlarmReceiver.getAlarmLaunchTimes();
	}

	public static int getAlarmCount(){
		return MatchAlarmReceiver.getAlarmCount(CommonUtil.getContext());
	}

	public static String getReferrer(String key){
		 ContentProviderManager.setContext(CommonUtil.getContext());
		return ContentProviderManager.getInstance().getReferrer(key);
	}

	public static boolean onUserLogin(String worldID, String openID,String roleID){
		boolean ret=JJMpsSdk.onUserLogin(worldID,openID,roleID);
		JJLog.i(TAG,"onUserLogin worldID="+worldID+" openID="+openID+" roleID="+roleID+"ret="+ret);
		return ret;
	}

	/**
	 * All startup steps that depend on accepting the policy run here in one main-thread task. The
	 * order is: the first-launch flag, then the OAID lookup, then the douYin and face SDK setup
	 * calls, then an asynchronous user-agent fetch whose result is only logged.
	 */
	public static void onPolicyCheckFinish() {
		JJUtil.runOnMainThread(()->{
			initFirstAppStartup();
			Modularization.getModuleInterfaceThirds().initOAID(CommonUtil.getContext(), (str)->{
				// A null OAID is skipped entirely. An empty one is stored but does not trigger
				// initInActivity. Only a non-empty value leads on to initInActivity, which itself
				// acts at most once.
				if(str != null) {
					Log.i(TAG,"setOAID oaid = " + str);
					Modularization.getModuleInterfaceThirds().setOAID(str);
				}

				if(str != null && !str.equals("")) {
					Log.i(TAG,"initInActivity after setOAID");
					AndroidInterface.initInActivity();
				}
			});

			Modularization.getModuleInterfaceThirds().douYinOnCreate(CommonUtil.getContext());
			Modularization.getModuleInterfaceThirds().douYinInit(CommonUtil.getActivity());
			Modularization.getModuleInterfaceThirds().initFaceSDKAgreedPrivacyPolicy();
			Modularization.getModuleInterfaceThirds().douyinLoginOnCreate(CommonUtil.getActivity());
			DeviceUtil.getUserAgentAsyn((str)->{
				if(str != null) {
					Log.i(TAG,"getUserAgentAsyn useragent = " + str);
				}
			});
		});
	}

	/**
	 * Starts true and is cleared the first time initInActivity runs its task. As a result the
	 * module's initInActivity is called at most once per process.
	 */
	private static boolean _initActivity = true;
	public static void initInActivity() {
		JJUtil.runOnMainThread(()->{
			// The check and the clear both happen inside the main-thread task. Calls arriving from
			// several threads are therefore serialized there, and only the first one acts.
			if (_initActivity) {
				_initActivity = false;
				Log.i(TAG,"initInActivity");
				Modularization.getModuleInterfaceThirds().initInActivity(CommonUtil.getActivity());
			}
		});
	}

	/**
	 * Set once the request has been made, and never reset.
	 */
	private static boolean hasSetMpsNetSwitch = false;
	public static boolean setMpsNetSwitch(boolean isAgreedPolicy){
		boolean ret = false;

		// Only the first call with true sends the request. Trace: setMpsNetSwitch(false) returns
		// false and leaves the flag clear. setMpsNetSwitch(true) then sets the flag and returns
		// makeRequest's result. A second setMpsNetSwitch(true) returns false without another
		// request.
		if(isAgreedPolicy && !hasSetMpsNetSwitch) {
			hasSetMpsNetSwitch = true;
			ret = JJMpsSdk.makeRequest(isAgreedPolicy);
			JJLog.i(TAG, "setMpsNetSwitch flag=" + isAgreedPolicy);
		}

		return ret;
	}

	public static void setJJDeviceId2Mps(String devId){
		JJMpsSdk.setJJDeviceId(devId);
		JJLog.i(TAG, "setJJDeviceId deviceid=" + devId);
	}

	public static String getMpsDeviceId(){
		String mps=JJMpsSdk.getMpsDeviceId();
		JJLog.i(TAG, "getMpsDeviceId mpsdid=" + mps);

		return mps;
	}

	public static void restartApp(){
		JJUtil.runOnMainThread(()->AppUtil.restartApp(null));
	}

	public static void registerLuaCbForConfigurationChanged(int handle) {
		JJUtil.runOnMainThread(()->UIUtil.registerLuaCbForConfigurationChanged(handle));
	}

	public static void setRotationAnimation(int rotationAnimation) {
		JJUtil.runOnMainThread(()->JJUtil.setRotationAnimation(rotationAnimation));
	}

	public static void registerActivityListener(int eventListener) {
		JJUtil.runOnMainThread(()->JJUtil.registerActivityListener((str)->{
			if (eventListener != 0)
				JJUtil.runOnGlCallback(eventListener,str);
		}));
	}

	public static String getBizCode(){
		return Modularization.getModuleInterfaceThirds().getBizCode();
	}

	public static void initIdentityAuth(String params, int loginCB) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().initIdentityAuth(params, loginCB));
	}

	public static void initIdentityAuth(String params) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().initIdentityAuth(params, 0));
	}

	public static String getDeviceBrand(){
		return DeviceUtil.getDeviceBrand();
	}

	public static String getSysUUID(){
		return DeviceUtil.getSysUUID();
	}


	/**
	 * Parses a fixed decimal literal, so it cannot throw. getGainVersion parses the same literal,
	 * and both strings must be edited together to keep the two values equal.
	 */
	public static int getNativeVersion() {
		return Integer.parseInt("6010104");
	}

	public static int getGainVersion(){
		String strVer = "6010104";
		int iVal = Integer.parseInt(strVer);
		JJLog.i(TAG, "getGainVersion, ver=" + iVal);
		return iVal;
	}

	/**
	 * Returns whatever DeviceUtil returns right away, and also posts a GetUserAgentAsynResp event
	 * when its callback fires. The map is created before the call and filled inside the callback.
	 * It carries no luaCallBackHandle, so the receiver matches on the event name.
	 */
	public static String getUserAgentAsyn(){
	    HashMap<String,Object> map = new HashMap<>();
		map.put("event_name", "GetUserAgentAsynResp");
		return DeviceUtil.getUserAgentAsyn((str)->{
			map.put("event_args", str );
			JJUtil.postEventForCallBack(map);
		});
	}

	public static String getUserAgentBySysProperty(){
		return DeviceUtil.getUserAgent();
	}
	public static String getUserAgentByWebView(){
		return DeviceUtil.getUserAgentByWebView();
	}

	public static String getFromAssets(String fileName) {
		return FileUtil.getFileFromAssets(fileName);
	}

	public static void initQQ(){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceThirds().initTencent(CommonUtil.getActivity()));
	}

	public static boolean classExist(String className){
		return ReflectionManager.checkClassExist(className);
	}

	public static void createOneTimeWork(String params, int luaCb){
		// The zero check means work can be scheduled with no script callback, in which case its
		// results are discarded. The periodic variant below behaves the same way.
		JJUtil.runOnMainThread(()->JJWorkerManager.createOneTimeWork(params,(str)->{
			if (luaCb != 0) {
				JJUtil.runOnGlCallback(luaCb,str);
			}
		}));
	}

	public static void createPeriodicWork(String params, int luaCb){
		JJUtil.runOnMainThread(()->JJWorkerManager.createPeriodicWork(params,(str)->{
			if (luaCb != 0) {
				JJUtil.runOnGlCallback(luaCb,str);
			}
		}));
	}

	public static void cancelAllWork(){
		JJUtil.runOnMainThread(JJWorkerManager::cancelAllWork);
	}

	public static void cancelAllWorkByTag(String tag){
		JJUtil.runOnMainThread(()->JJWorkerManager.cancelAllWorkByTag(tag));
	}

	public static void glCapture(int luaHandle) {
		// The capture is requested on the GL thread. The returned ARGB byte array is handed to
		// JJUtil.addGlCapture under luaHandle, and removeGlCapture drops it by the same handle.
		JJUtil.runOnGLThread(() -> {
			IJlichtPlayer jlichtPlayer = JJUtil.getJJActivity().getJlichtPlayer();
			if (jlichtPlayer != null) {
				jlichtPlayer.capturePlayer(argbArray -> JJUtil.addGlCapture(argbArray, luaHandle));
			}
		});
	}

	public static void removeGlCapture(int luaHandle){
		JJUtil.removeGlCapture(luaHandle);
	}

	public static String getShortcutList(){
		return JJShortcutManager.getShortcutList();
	}

	public static void addShortcutItem(String param){
		JJUtil.runOnMainThread(()->JJShortcutManager.addShortcutItem(param));
	}

	public static void delShortcutItem(String param){
		JJUtil.runOnMainThread(()->JJShortcutManager.delShortcutItem(param));
	}

	public static void modifyShortcutItem(String param){
		JJUtil.runOnMainThread(()->{
			JJShortcutManager.modifyShortcutItem(param);
		});
	}

	public static void testCapturePlayer(int luaHandle, String path){
		// Writes the raw ARGB bytes unchanged to path, with no image header, then reports "0" to
		// luaHandle. The report is sent even when the write fails, because an IOException is only
		// printed.
		JJUtil.runOnGLThread(() -> {
			IJlichtPlayer jlichtPlayer = JJUtil.getJJActivity().getJlichtPlayer();
			if (jlichtPlayer != null) {
				jlichtPlayer.capturePlayer(argbArray -> {
					JJLog.i("AndroidInterface","tester testImageData executed");
					FileOutputStream outputStream;
					try {
						outputStream = new FileOutputStream(path);
						outputStream.write(argbArray);
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					JJUtil.runOnGlCallback(luaHandle, "0");
				});
			}
		});
	}

	/**
	 * Marks the first launch in the private preferences file named after the package name plus
	 * "_app". getBootstrapTimestamp reads that same file. Returns early when there is no context.
	 */
	public static void initFirstAppStartup() {
		Context context = CommonUtil.getContext();
		if (context == null) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_app",Context.MODE_PRIVATE);

		// A missing key reads as false, so the first run writes true with apply, which commits
		// asynchronously. Every later run only logs, and only when debug logging is on.
		if (!sp.getBoolean("first_app_startup", false)) {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "initFirstAppStartup first app startup");
			}

			sp.edit().putBoolean("first_app_startup", true).apply();
		} else {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "initFirstAppStartup not first app startup");
			}
		}
	}

	public static boolean isHarmonyOs() {
		return DeviceUtil.isHarmonyOs();
	}

	public static String getHarmonyOsVersion() {
		return DeviceUtil.getHarmonyOsVersion();
	}

	public static String getHarmonyReleaseType() {
		return DeviceUtil.getHarmonyReleaseType();
	}

	public static String getHarmonyOsFullName() {
		return DeviceUtil.getHarmonyOsFullName();
	}

	public static int getHarmonyApiVersion() {
		return DeviceUtil.getHarmonyApiVersion();
	}

	public static String getHarmonyDeviceType() {
		return DeviceUtil.getHarmonyDeviceType();
	}

	public static String getHarmonyDeviceName() {
		return DeviceUtil.getHarmonyDeviceName();
	}

	public static String getApkSignature(){
		return AppUtil.getSHA1Signature();
	}

	public static void registerBroadCastReceiver(){
		JJUtil.registerBroadCastReceiver();
	}

	public static void unregisterBroadCastReceiver(){
		JJUtil.unregisterBroadCastReceiver();
	}

	public static int showSpineView(String params,int iLuaHandle){
		// Follows the same index pattern as showCustomDialog: the index is read first, captured
		// and returned. A zero handle means spine results are dropped.
		int dialogInt = Modularization.getModuleInterfaceSpine().getSpineViewIndex();
		JJUtil.runOnMainThread(() -> {
			Activity activity =JJActivityManager.getInstance().getCurrentActivity();
			Modularization.getModuleInterfaceSpine().showSpineView(activity,params,(str)->{
				if (iLuaHandle != 0)
					JJUtil.runOnGlCallback(iLuaHandle, str);
			},dialogInt);
		});
		return dialogInt;
	}

	public static void dismissSpineView(int dialogInt){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceSpine().closeSpineView(dialogInt));
	}

	public static void updateSpineView(int dialogInt, String params){
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceSpine().updateSpineView(dialogInt,params));
	}

	public static void showPrivacyPolicyDialog(String params, int iLuaHandle){
		JJUtil.runOnMainThread(() -> {
			Activity activity =JJActivityManager.getInstance().getCurrentActivity();
			Modularization.getModuleInterfaceUI().showPrivacyPolicyDialog(activity,params
					, str -> {
				HashMap<String, Object> map = new HashMap<>();
				map.put("event_name","PrivacyDialogClickResp");
				map.put("event_args",str);
				map.put("luaCallBackHandle",iLuaHandle);
				// This flag is set only on this event map, which is named PrivacyDialogClickResp;
				// the other event maps in this class do not carry it.
				map.put("useUnityCallback", true);
				JJUtil.postEventForCallBack(map);
			});
		});
	}

	public static void dismissPrivacyPolicyDialog() {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceUI().dismissPrivacyPolicyDialog());
	}

	public static String getByteChannel() {
		return Modularization.getModuleInterfaceThirds().getByteChannel();
	}

	public static String getByteVersion() {
		return Modularization.getModuleInterfaceThirds().getByteVersion();
	}



	public static void jlichtCrashTest() {
		IJlichtPlayer jlichtPlayer = JJUtil.getJJActivity().getJlichtPlayer();
		if (jlichtPlayer != null) {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "jlichtCrashTest");
			}

			jlichtPlayer.crashTest();
		}
	}

	public static boolean needQuickLaunch() {
		return JJUtil.popLaunchJlichtFromUnityFlag();
	}

	/**
	 * The engine-switch calls share one pattern. Each fetches the JJActivity, returns silently if
	 * there is none, and otherwise runs the activity method on its UI thread with the captured
	 * argument.
	 */
	public static void prepareForLaunchJlicht(final int jlRequestOrientation) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.prepareForLaunchJlicht(jlRequestOrientation);
			}
		});
	}

	/**
	 * Returns Display.getRotation, a Surface.ROTATION_* value from 0 to 3 that counts 90-degree
	 * steps. For example, 1 means the display is rotated 90 degrees.
	 */
	public static int getScreenOrientation() {
		return JJUtil.getJJActivity().getWindowManager().getDefaultDisplay().getRotation();
	}

	public static void prepareForLaunchUnity(final int unityRequestOrientation) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.prepareForLaunchUnity(unityRequestOrientation);
			}
		});
	}

	public static void notifyJlichtInitStage(final String initStage) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.notifyJlichtInitStage(initStage);
			}
		});
	}

	public static String getJlichtInitStage() {
		return JJUtil.getJlichtInitStage();
	}

	public static boolean isEnableDualEngine() {
		return JJUtil.isEnableDualEngine();
	}

	public static int getEngineSupportLevel() {
		return JJUtil.getEngineSupportLevel();
	}

	public static void notifyJlichtPrepared() {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(() -> activity.notifyJlichtPrepared());
	}

	public static void notifyUnityPrepared() {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(() -> activity.notifyUnityPrepared());
	}

	public static void notifyJlichtUnloaded() {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(() -> activity.notifyJlichtUnloaded());
	}

	public static void notifyUnityUnloaded() {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(() -> activity.notifyUnityUnloaded());
	}

	public static void stopJlichtPlayer() {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(() -> activity.stopJlichtPlayer());
	}

	public static void restartJlichtPlayer() {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(() -> activity.restartJlichtPlayer());
	}

	public static boolean isJlichtPrepared() {
		return JJUtil.isJlichtPrepared();
	}

	public static boolean isUnityPrepared() {
		return JJUtil.isUnityPrepared();
	}

	public static boolean isJlichtActive() {
		return JJUtil.isJlichtActive();
	}

	public static boolean isUnityActive() {
		return JJUtil.isUnityActive();
	}

	public static boolean topViewIsUnity() {
		return JJUtil.topViewIsUnity();
	}

	public static void setUnloadJlichtWhenSwitchToUnity(final boolean unloadJlicht) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(() -> activity.setUnloadJlichtWhenSwitchToUnity(unloadJlicht));
	}

	public static void registerLuaCbForLaunchJlicht(int luaCbId) {
		JJUtil.registerLuaCbForLaunchJlicht(luaCbId);
	}

	/**
	 * Total PSS from Debug.MemoryInfo is in kilobytes, and dividing by 1024 gives megabytes:
	 * 204800 KB becomes 200.0. The float cast comes before the division, so the fraction is kept.
	 */
	public static float getUsedMemory() {
		Debug.MemoryInfo mi = new Debug.MemoryInfo();
		Debug.getMemoryInfo(mi);
		return (float)mi.getTotalPss() / 1024;
	}

	public static String getJlichtWritablePath() {
		return JJUtil.getJlichtWritablePath();
	}

	public static void setUnityWritablePath(String unityWritablePath) {
		JJUtil.setUnityWritablePath(unityWritablePath);
	}

	public static String getUnityWritablePath() {
		return JJUtil.getUnityWritablePath();
	}

	public static boolean isFoldScreen() {
		return DeviceUtil.isFoldScreen();
	}

	/**
	 * The caller supplies maxCount, the original flag and needCut; single-picture, mode 1 and the
	 * photo-list flag are fixed. The callback ignores its string and instead reports
	 * AlbumUtil.getSelectedPics over ImConstant.AibumMapList as an OpenPhotoLibResp event without
	 * a handle. Runs on the caller's thread.
	 */
	public static void openPhotoLib(int maxCount,boolean isShowOrigin,int needEdit){
		Bundle be = new Bundle();
		be.putInt("maxCount", maxCount);
		be.putBoolean("isOriginal",isShowOrigin);
		be.putInt("needCut",needEdit);
		be.putBoolean("isSinglePic",false);
		be.putInt("mode",1);
		be.putBoolean("isToPhList",false);
		AlbumUtil.openGalleryForWebWithCallback(CommonUtil.getActivity(), be, (str)->{
			final String rep = "OpenPhotoLibResp";
			HashMap<String,Object> sucModel  = new HashMap<>();
			sucModel.put("event_name",rep);
			sucModel.put("event_args", AlbumUtil.getSelectedPics(ImConstant.AibumMapList));
			Modularization.getModuleInterfaceBase().postEventForCallBack(sucModel);
		});
	}

	/**
	 * Uses the same reporting path as openPhotoLib under the name OpenCameraForUnityWebResp. The
	 * selection is read from the same ImConstant.AibumMapList.
	 */
	public static void openCameraForUnityWeb(boolean show,int needEdit){
		AlbumUtil.openCameraForUtil((str)->{
			final String rep = "OpenCameraForUnityWebResp";
			HashMap<String,Object> sucModel  = new HashMap<>();
			sucModel.put("event_name",rep);
			sucModel.put("event_args", AlbumUtil.getSelectedPics(ImConstant.AibumMapList));
			Modularization.getModuleInterfaceBase().postEventForCallBack(sucModel);
		},show,needEdit);
	}

	public static void startPlaying(String path) {
		JJUtil.startPlaying(path);
	}

	public static void stopPlaying() {
		JJUtil.stopPlaying();
	}

	public static void startRecording() {
		JJUtil.startRecording();
	}

	public static void stopRecording() {
		JJUtil.stopRecording();
	}

	public static void cancelRecording() {
		JJUtil.cancelRecording();
	}

	public static byte[] getFontNormalData(){
		return JJUtil.getFontNormalData();
	}

	public static byte[] getBuiltinFileData(String path){
		return JJUtil.getBuiltinFileData(path);
	}

	public static boolean copyApkFileDataToDisk(String apkPath, String diskPath){
		return JJUtil.copyApkFileDataToDisk(apkPath, diskPath);
	}

	public static void bringToTopRNDialog() {
		// Uses the current activity or, if none, CommonUtil's. Only a BaseActivity has the
		// dialogContainer that is moved.
		Activity activity = JJActivityManager.getInstance().getCurrentActivity();
		if(activity==null){
			activity=CommonUtil.getActivity();
		}

		if (activity instanceof BaseActivity) {
			BaseActivity openFeedBackActivity = (BaseActivity) activity;
			CommonUtil.getActivity().runOnUiThread(() -> {
				// Removing the container and adding it back to the same parent places it last
				// among the children, so it draws above its siblings.
				ViewGroup vp = (ViewGroup) openFeedBackActivity.dialogContainer.getParent();
				vp.removeView(openFeedBackActivity.dialogContainer);
				vp.addView(openFeedBackActivity.dialogContainer);
			});
		}
	}

	public static void showRNDialog(){
		Activity activity = JJActivityManager.getInstance().getCurrentActivity();
		if(activity==null){
			activity=CommonUtil.getActivity();
		}

		if (activity instanceof BaseActivity) {
			BaseActivity openFeedBackActivity = (BaseActivity) activity;
			CommonUtil.getActivity().runOnUiThread(() -> {
				// Visibility changes run on the UI thread of CommonUtil's activity. GONE also
				// gives up the container's layout space, which INVISIBLE would keep.
				openFeedBackActivity.dialogContainer.setVisibility(View.VISIBLE);
			});
		}
	}

	public static void hideRNDialog(){
		Activity activity = JJActivityManager.getInstance().getCurrentActivity();
		if(activity==null){
			activity=CommonUtil.getActivity();
		}

		if (activity instanceof BaseActivity) {
			BaseActivity openFeedBackActivity = (BaseActivity) activity;
			CommonUtil.getActivity().runOnUiThread(() -> {
				openFeedBackActivity.dialogContainer.setVisibility(View.GONE);
			});
		}
	}

	/**
	 * Sets up an optional crash reporting library purely through reflection, so there is no
	 * compile-time dependency on it. A config object is given a fixed game id with all monitoring
	 * switched off. initCrashReport is then called with the application context, a fixed id string
	 * and that config, and finally one permission flag is set.
	 */
	public static void initJJBugly() {
		JJLog.i(TAG, "jjbugly initJJBugly java");


		try {
			Context activity = JJActivityManager.getInstance().getCurrentActivity();
			Class<?> UserConfigCls = Class.forName("com.rallevia.jjcrashlytics.api.UserConfig");
			Object userConfig = UserConfigCls.newInstance();
			UserConfigCls.getMethod("setGameId", String.class).invoke(userConfig, "dating");
			UserConfigCls.getMethod("setEnableAllMonitor", boolean.class).invoke(userConfig, false);

			Class<?> CrashReportCls = Class.forName("com.rallevia.jjcrashlytics.api.CrashReport");
			CrashReportCls.getMethod("initCrashReport", Context.class, String.class, UserConfigCls).invoke(null, activity.getApplicationContext(), "YOUR_CRASH_REPORT_APP_ID", userConfig);
			CrashReportCls.getMethod("setPermission", String.class, boolean.class).invoke(null, "INTERNET", true);
		} catch (ClassNotFoundException ex) {
			JJLog.i(TAG, "jjbugly init failure 1");
		} catch (InstantiationException ex) {
			JJLog.i(TAG, "jjbugly init failure 2");
		} catch (IllegalAccessException ex) {
			JJLog.i(TAG, "jjbugly init failure 3");
		} catch (NoSuchMethodException ex) {
			JJLog.i(TAG, "jjbugly init failure 4");
		} catch (InvocationTargetException ex) {
			JJLog.i(TAG, "jjbugly init failure 5");
		}

		JJLog.i(TAG, "jjbugly initJJBugly java end");
	}

	public static void testJavaCrash() {
		// Integer division by zero throws ArithmeticException on the UI thread when this task
		// runs.
		CommonUtil.getActivity().runOnUiThread(() -> {
			int a = 5/0;
		});
	}

	/**
	 * Returns the height in pixels of the window's visible frame as seen from the Unity player
	 * view; it shrinks when system UI such as the soft keyboard covers part of the window. Returns
	 * 0 when the player view is null.
	 */
	public static int GetWindowVisibleHeight(){
		View playerView = JJUtil.getJJActivity().getUnityPlayer().getPlayerView();
		if (playerView != null) {
			Rect r = new Rect();
			playerView.getWindowVisibleDisplayFrame(r);
			return r.height();
		} else {
			return 0;
		}
	}

	/**
	 * Reads the bootstraptm long from the same _app preferences file that initFirstAppStartup
	 * writes. Returns 0 when the key is absent or there is no context; nothing in this class
	 * writes that key.
	 */
	public static long getBootstrapTimestamp() {
		Context context = CommonUtil.getContext();
		if (context == null) {
			return 0;
		}

		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_app",Context.MODE_PRIVATE);

		return sp.getLong("bootstraptm", 0);
	}

	/**
	 * Prefers a file at backPath under the current activity's internal files directory and falls
	 * back to the asset at path. For example, with backPath "cfg/a.json" an existing
	 * filesDir/cfg/a.json is read, otherwise the asset is opened. An IOException from either
	 * source yields the empty string.
	 */
	public static String readUnityFile(String path, String backPath) {
		String result = "";
		InputStream in;

		try {
			Context context = JJActivityManager.getInstance().getCurrentActivity();
			String absPath = context.getFilesDir().getAbsolutePath() + "/";

			if (FileUtil.isPathExist(absPath + backPath)) {
				in = new FileInputStream(absPath + backPath);
			} else {
				in = context.getAssets().open(path);
			}

			// The buffer is sized from available(), filled with one read call, and decoded as
			// UTF-8.
			int len = in.available();
			byte[] buffer = new byte[len];
			in.read(buffer);
			in.close();
			result = new String(buffer, StandardCharsets.UTF_8);
		} catch (IOException e) {
			result = "";
		}

		return result;
	}

	public static void setDiscoveryViewVisibility(boolean isVisible) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceReactnative().setDiscoveryViewVisible(isVisible));
	}

	public static int getDiscoveryViewVisible() {
		return Modularization.getModuleInterfaceReactnative().getDiscoveryViewVisible();
	}

	public static void onLuaTabChange(String tagName,String status) {
		JJUtil.runOnMainThread(()->ModuleLifeCycleManager.onTabChange(CommonUtil.getActivity(),tagName,status));
	}

	public static void setTabCallback(int handler) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceBase().setTabCallback(handler));
	}

	public static void setTabHeight(int height) {
		JJUtil.runOnMainThread(()->Modularization.getModuleInterfaceTab().setTabHeight(height));
	}

	public static String getApkInjectContent() {
		return Modularization.getModuleInterfaceThirds().getApkInjectContent();
	}

	public static boolean isSupportApkInject() {
		return Modularization.getModuleInterfaceThirds().isSupportApkInject();
	}

	public static void onFinishUnityPausePause(String params) {
		// Finds the Unity player through UnityCall on the main thread and forwards params to it.
		// Does nothing when there is no player.
		JJUtil.runOnMainThread(()->{
			UnityPlayer unityPlayer = UnityCall.GetUnityPlayer();
			if (unityPlayer != null) {
				unityPlayer.onActPausePause(params);
			}
		});
	}

	public static void backToMainView(){
		JJUtil.runOnMainThread(()-> JJActivityManager.getInstance().backToMainView());
	}

	public static String getTencentApkInjectContent() {
		return Modularization.getModuleInterfaceThirds().getTencentApkInjectContent();
	}

	public static boolean isSupportTencentApkInject() {
		return Modularization.getModuleInterfaceThirds().isSupportTencentApkInject();
	}
	/**
	 * The message channel calls pass JSON strings through JJUtil to the Jlicht or Unity side.
	 * isJlichtMsgChannelPrepared reports whether the Jlicht channel is ready before sending.
	 */
	public static void registerUnityMsgChannel(int luaHandle) {
		JJUtil.registerUnityMsgChannel(luaHandle);
	}

	public static boolean isJlichtMsgChannelPrepared() {
		return JJUtil.isJlichtMsgChannelPrepared();
	}

	public static void sendMessageToJlicht(String jsonStr) {
		JJUtil.sendMessageToJlicht(jsonStr);
	}

	public static void sendMessageToUnity(String jsonStr) {
		JJUtil.sendMessageToUnity(jsonStr);
	}
	public static void payYiLian(String params, String cb){

	}

	/**
	 * Fixed values: getVersion always returns 20 and isUnityEmbedded always returns true.
	 */
	public static int getVersion(){
		return 20;
	}

	public static boolean isUnityEmbedded(){
		return true;
	}

	public static void yiLianLogout(){

	}
}
