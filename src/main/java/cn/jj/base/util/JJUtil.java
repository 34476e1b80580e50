/*
 * Static bridge between the Android activity and the two script engines it can host. When
 * isRunningUnity() is false, calls from native or script code become Lua function invocations on
 * the IJlichtPlayer GL thread. Otherwise they become postEvent or sendMessage calls on the
 * IUnityPlayer. All state lives in static fields shared by every caller: the JJActivity from
 * setJJActivity, the engine config loaded by init, the capture overlay, the broadcast receiver,
 * the voice player and the Lua channel handle. setJJActivity must run first, because most methods
 * dereference m_activity or getJJActivity() without a null check.
 */
package cn.jj.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import cn.jj.R;
import cn.jj.base.JJActivity;
import cn.jj.base.JJActivityHandler;
import cn.jj.common.audio.MediaRecordUtil;
import cn.jj.common.audio.VoicePlayer;
import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;
import cn.jj.common.utils.ClipboardUtils;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.FileUtil;
import cn.jj.common.utils.ImageUtils;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.common.utils.JJScheduleManager;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.common.utils.SharedPreferencesUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.listener.OnCaptureListener;
import cn.jj.module_tab.tab.Tab;
import cn.jj.player.IJlichtPlayer;
import cn.jj.player.IUnityPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class JJUtil {
	
	private static final String TAG = "JJUtil";
	
	public static final String XML_CONFIG_SCREEN_ORIENTATION = "screenConfig";
	
	public static final String XML_KEY_HAVE_INIT_ORIENTATION = "initScreenConfig";
	
	public static final String XML_KEY_IS_LANDSCAPE = "isLandscape";
	
	/**
	 * Written by setHandler and returned by getHandler; no other code here reads it.
	 */
	public static JJActivityHandler sHandler;
	
	/**
	 * Starts with zero permits and is fair, so acquire in callGLCallback blocks until the
	 * GL-thread runnable posted by that same call releases one permit.
	 */
	private static final Semaphore m_Semaphore = new Semaphore(0, true);
	
	/**
	 * Milliseconds since the epoch as a string, set by recordCreateTime; it stays "0" until then
	 * and is reported as createTime by getStartPerformanceTimestamp.
	 */
	private static String sActivityCreateTime = "0";
	
	/**
	 * True from the moment addGlCapture accepts a request until removeGlCapture runs or the
	 * surface view turns out to be missing, so a second capture is refused while one is pending or
	 * shown.
	 */
	private static boolean isCapture = false;
	
	/**
	 * This bitmap and the overlay view below are non-null while a capture is on screen;
	 * removeGlCapture detaches, recycles and nulls them on the UI thread.
	 */
	private static Bitmap captureBitmap;
	
	private static ImageView captureImageView;
	
	/**
	 * Receiver for the cn.jj.jj_broadcast action; registerBroadCastReceiver unregisters the
	 * previous one first, so at most one is registered at a time.
	 */
	private static JJBroadcastReceiver m_BroadcastReceiver = null;
	
	/**
	 * Activity hosting both engines; nearly every method reads it without a null check, so it must
	 * be set through setJJActivity before use.
	 */
	@SuppressLint("StaticFieldLeak")
	private static JJActivity m_activity = null;
	
	/**
	 * Path supplied by the Unity side through setUnityWritablePath; empty until then.
	 */
	private static String unityWritablePath = "";
	
	/**
	 * One-shot flag: pushLaunchJlichtFromUnityFlag sets it and popLaunchJlichtFromUnityFlag reads
	 * and clears it, so only the first pop after a push returns true.
	 */
	private static boolean isSwitchFromUnity = false;
	
	/**
	 * Created lazily by the first startPlaying and reused afterwards.
	 */
	private static VoicePlayer s_voicePlayer = null;

	//标记apk的构建时间是否与上次运行时不同（新安装或更新后首次运行）
	private static final String PREFERENCES_APK_BUILD_TIME = "apk_last_build_time";
	/**
	 * Set true at most once, by init, when the stored build time differs from the current one;
	 * nothing here resets it to false.
	 */
	private static boolean isApkBuildTimeUpdate = false;
	public static boolean IsApkBuildTimeUpdate() {
		return isApkBuildTimeUpdate;
	}

	/**
	 * Lua function handle from registerLuaCbForLaunchJlicht; 0 means none, and
	 * callbackForLaunchJlicht then does nothing.
	 */
	private static int launchJlichtCB = 0;

	/**
	 * Default 2 is kept unless EngineConfig.json provides android_engineSupportLevel; any value of
	 * 1 or more turns on dual-engine mode in isEnableDualEngine.
	 */
	private static int engineSupportLevel = 2;
	/**
	 * Default 300, replaced only when the config also contains android_engineSupportLevel.
	 */
	private static int switchEngineDelay = 300;  //退出unity切换到jlicht的延时

	public static int getEngineSupportLevel() {
		return engineSupportLevel;
	}

	public static int getSwitchEngineDelay() {
		return switchEngineDelay;
	}

	/**
	 * Example: level 0 gives false; levels 1 and 2 give true.
	 */
	public static boolean isEnableDualEngine() {
		return (engineSupportLevel >= 1);
	}

	/**
	 * Needs m_activity set, because initEngineConfig reads its file through m_activity. The new
	 * build time is stored immediately, so the flag is true only for the first init after a
	 * change.
	 */
	public static void init() {
		//比较当前的build_time和之前存储的SP
		String lastApkBuildTime = SharedPreferencesUtil.getStringForKey(PREFERENCES_APK_BUILD_TIME, "");
		String newApkBuildTime = DeviceUtil.getApkBuildTime();
		// On a first run nothing is stored yet and the default comes back, so any different build
		// time counts as an update.
		if(!lastApkBuildTime.equals(newApkBuildTime)) {
			SharedPreferencesUtil.setStringForKey(PREFERENCES_APK_BUILD_TIME, newApkBuildTime);
			isApkBuildTimeUpdate = true;
		}

		JJLog.i(TAG, "isApkBuildTimeUpdate: " + isApkBuildTimeUpdate + " lastApkBuildTime: " + lastApkBuildTime + " newApkBuildTime: " + newApkBuildTime);

		initEngineConfig();
	}

	// 优先读取可写目录下的文件，不存在时读取包体内的同名文件
	public  static JSONObject ReadJsonFromPath(String filePath) {
		// Needs m_activity set. The bytes are decoded as UTF-8 and parsed. A null or empty path,
		// an I/O error or invalid JSON all give null. Example: "a/b.json" reads
		// <filesDir>/a/b.json if it exists, else assets/a/b.json.
		InputStream inputStream = null;
		try {
			if (filePath == null || filePath.equals("")) {
				return null;
			}

			String absPath = m_activity.getFilesDir().getAbsolutePath() + "/";
			String fullPath = absPath + filePath;
			if (FileUtil.isPathExist(fullPath)) {
				inputStream = new FileInputStream(fullPath);
			} else {
				inputStream = m_activity.getAssets().open(filePath);
			}
			if (inputStream != null) {
				int size = inputStream.available();
				byte[] buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				String jsonStr = new String(buffer, StandardCharsets.UTF_8);
				return new JSONObject(jsonStr);
			}

		} catch(IOException | JSONException exception) {
			exception.printStackTrace();
		}

		return null;
	}

	/**
	 * Goes through ReadJsonFromPath, so a copy of EngineConfig.json.bytes in the files directory
	 * takes precedence over the packaged asset. A missing file or a missing
	 * android_engineSupportLevel key leaves both defaults unchanged.
	 */
	public static void initEngineConfig() {
		String cfgFile = "ures/android/tkforward/RawRes/Config/EngineConfig.json.bytes";
		JSONObject config = ReadJsonFromPath(cfgFile);
		if(config != null) {
			if(config.has("android_engineSupportLevel")){
				try {
					engineSupportLevel = config.getInt("android_engineSupportLevel");
					//退出unity切换到jlicht的延时
					switchEngineDelay = config.getInt("switch_engine_delay");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		JJLog.i(TAG, "initEngineConfig engineSupportLevel: " + engineSupportLevel);
	}

	/**
	 * Replaces any earlier handle; passing 0 disables the launch callback.
	 */
	public static void registerLuaCbForLaunchJlicht(int cb) {
		launchJlichtCB = cb;
	}

	public static void callbackForLaunchJlicht(String args) {
		// Fires only when the Jlicht side is the running engine and dual-engine mode is on; the
		// Lua function then runs on the GL thread through runOnGlCallback.
		if (getJJActivity().isRunningUnity() == false && isEnableDualEngine()) {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "callbackForLaunchJlicht");
			}

			if (launchJlichtCB != 0) {
				runOnGlCallback(launchJlichtCB, args);
			}
		}
	}

	public static void callbackForLaunchUnity(String args) {
		if (getJJActivity().isRunningUnity() && isEnableDualEngine()) {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "callbackForLaunchUnity");
			}

			// The same args reach the Unity side in two ways: a direct sendMessage to the Unloader
			// object's LaunchGameFromNative, then a postEvent map with the same event name.
			IUnityPlayer py = getJJActivity().getUnityPlayer();
			if (py != null) {
				py.sendMessage("Unloader", "LaunchGameFromNative", args);

				HashMap<String, Object> map = new HashMap<>();
				map.put("event_name", "LaunchGameFromNative");
				map.put("event_args", args);
				py.postEvent(map);
			}
		}
	}
	
	public static JJActivity getJJActivity(){
		return m_activity;
	}
	
	/**
	 * The reference is held statically until replaced; every method that dereferences m_activity
	 * or getJJActivity() depends on this call having run.
	 */
	public static void setJJActivity(JJActivity activity){
		m_activity = activity;
	}
	
	public static JJActivityHandler getHandler() {
		return sHandler;
	}
	
	public static void setHandler(JJActivityHandler h) {
		sHandler = h;
	}
	
	// 释放Lua function
	public static void ReleaseLuarFunction(final int cb){
		// Does nothing while Unity runs. The release hops through the main thread and then onto
		// the GL thread, where the Jlicht player frees the Lua handle; a zero handle is ignored.
		if(!getJJActivity().isRunningUnity()){
			runOnMainThread(() -> runOnGLThread(() -> {
				if(cb != 0){
					 IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
					 if(jlichtPlayer != null){
						 jlichtPlayer.releaseLuaFunction(cb);
					 }
				}
			}));
		}
	}
	
	/**
	 * Invokes Lua handle cb with json on the GL thread. When isReturn is true and a Jlicht player
	 * exists at call time, the caller blocks on m_Semaphore until the GL runnable has run and
	 * released a permit, which makes the call synchronous.
	 */
	public static void callGLCallback(final int cb, final String json, final boolean isReturn){
		if(!getJJActivity().isRunningUnity()){
			if(JJLog.isDebugOn()){
				JJLog.i(TAG, "callGLCallback cb = " + cb + ", json = " + json + ", wait = " + isReturn);
			}
			
			// Sampled before posting: with no player, runOnGLThread drops the runnable, nothing
			// would release the semaphore, and so waiting is skipped.
			final boolean posted = getJJActivity().getJlichtPlayer() != null;
			runOnGLThread(() -> {
				if(cb != 0){
					 IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
					 if(jlichtPlayer != null){
						jlichtPlayer.callLuaFunctionWithString(cb, json);
					 }
				}
				
				// 如果数据回调完成，则释放
				if(isReturn){
					m_Semaphore.release();
				}
			});
			
			// 强制等待数据回调完成
			if(isReturn && posted){
				try {
					m_Semaphore.acquire();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Posts to the UI thread of CommonUtil's activity; when there is no activity the runnable is
	 * dropped, not queued.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if(CommonUtil.getActivity() == null){
			if(JJLog.isDebugOn()){
				JJLog.i(TAG, "runOnMainThread, Activity is null, return");
			}
			return;
		}
		
		CommonUtil.getActivity().runOnUiThread(runnable);
	}
	
	/**
	 * Fire-and-forget counterpart of callGLCallback. Unlike most methods here it tolerates a null
	 * JJActivity and then does nothing. A zero handle is not filtered out.
	 */
	public static void runOnGlCallback(final int cb, final String json) {
		if(getJJActivity() != null){
			if(!getJJActivity().isRunningUnity()){
				runOnGLThread(() -> {
					IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
					if(jlichtPlayer != null){
						jlichtPlayer.callLuaFunctionWithString(cb, json);
					}
				});
			}
		}
	}

	// 主动回调游戏消息, args有参数call layer回调的args
	public static void postEventForCallBack(HashMap<String, Object> args) {
		// Under Unity the whole map goes to postEvent. Otherwise only luaCallBackHandle (an
		// Integer) and event_args (a String) are read. A missing or 0 handle drops the event, and
		// a missing event_args is sent as an empty string. Example: {luaCallBackHandle: 5,
		// event_args: null} calls Lua handle 5 with "".
		if (args == null) {
			return;
		}

		if (isRunningUnity()) {
			IUnityPlayer iUnity = getJJActivity().getUnityPlayer();
			if (iUnity != null) {
				iUnity.postEvent(args);
			}
		} else {
			Integer luaCallBackHandle = (Integer)(args.get("luaCallBackHandle"));
			int lHandle = luaCallBackHandle != null ? luaCallBackHandle : 0;
			if (lHandle != 0) {
				String event_args = (String)(args.get("event_args"));
				final String json = event_args == null ? "": event_args;
				runOnGLThread(() -> {
					IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
					if (jlichtPlayer != null) {
						jlichtPlayer.callLuaFunctionWithString(lHandle, json);
					}
				});
			}
		}
	}

	/**
	 * Silently drops the runnable when Unity is running or no Jlicht player exists, so callers
	 * that wait for a result must check for a player first, as callGLCallback does.
	 * getJJActivity() must be non-null here.
	 */
	public static void runOnGLThread(Runnable runnable) {
		if(!getJJActivity().isRunningUnity()){
			IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
			if(jlichtPlayer != null){
				jlichtPlayer.runOnGLThread(runnable);
			}
		}
	}
	
	/**
	 * 记录Activity创建的时间戳
	 */
	public static void recordCreateTime() {
		 sActivityCreateTime = String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * 获取启动性能时间戳（Activity创建时间、渲染器初始化时间）
	 */
	public static String getStartPerformanceTimestamp() {
		// Returns an empty string under Unity. Otherwise it returns JSON such as
		// {"createTime":"0"} if recordCreateTime never ran; initTime is added only when a Jlicht
		// player exists.
		if(getJJActivity().isRunningUnity()){
			return "";
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("createTime", sActivityCreateTime);
			IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
			if(jlichtPlayer != null){
			     jsonObject.put("initTime", jlichtPlayer.getRendererInitTime());
			}
			return jsonObject.toString();
		} catch (Exception e) {
			if(JJLog.isDebugOn()){
				JJLog.e(TAG, e.getMessage());
			}
			return "";
		}
	}
	
	/**
	 * <br/>功能简述: 退出游戏
	 */
	public static void exitApp() {
        if(JJLog.isDebugOn()) JJLog.d(TAG, "JJUtil exitApp.");
        // checkFloatViewService runs before System.exit(0) ends the process; nothing after the
        // exit executes.
        Modularization.getModuleInterfaceFeedback().checkFloatViewService();
        System.exit(0);
    }
	
	/**
	 * <br/>功能简述: 退出游戏
	 */
	public static void exitApp(boolean state) {
        if (JJLog.isDebugOn()) {
			JJLog.d(TAG, "JJUtil exitApp. state = " + state);
		}
		Modularization.getModuleInterfaceFeedback().checkFloatViewService();
		if (state) {
			// With state true the activity is finished first; the process exit follows immediately
			// in both cases.
			CommonUtil.getActivity().finish();
		}
        System.exit(0);
    }
	
	/**
	 * <br/>功能简述: 获取AppIconBitmap
	 */
	public static Bitmap getAppIconBitmap() {
		// Decodes a new bitmap from the icon drawable on every call, using CommonUtil's context;
		// getAppIconBitMapByContext does the same with a caller-supplied context.
		return BitmapFactory.decodeResource(CommonUtil.getContext().getResources(), R.drawable.icon);
	}
	
	public static Bitmap getAppIconBitMapByContext(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
	}
	
	/**
	 * <br/>功能简述: 获取通知栏小图标
	 */
	@RequiresApi(api = Build.VERSION_CODES.M )
	public static Icon getNotificationSmallIcon() {
		// Needs API 23 for Icon; each call decodes notification_small_icon afresh and wraps it.
		// The ByContext variant differs only in which context supplies the resources.
		return Icon.createWithBitmap(BitmapFactory.decodeResource(CommonUtil.getContext().getResources(), R.drawable.notification_small_icon));
	}
	
	@RequiresApi(api = Build.VERSION_CODES.M )
	public static Icon getNotificationSmallIconByContext(Context context) {
		return Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_small_icon));
	}
	
	/**
	 * <br/>功能简述: 发送短信
	 */
    public static void sendSMS(String phoneNumber, String text) {
        // Opens the SMS composer instead of sending: ACTION_SENDTO with an smsto: URI prefills the
        // recipient, and the sms_body extra prefills the text for the user to confirm.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + phoneNumber));
        sendIntent.putExtra("sms_body", text);
        CommonUtil.getActivity().startActivity(sendIntent);
    }
    
	/**
	 * <br/>功能简述: 获取系统粘贴板字符
	 */
    public static void getStrFromClipboard(int cb) {
    	// The result goes to Lua handle cb on the GL thread as {"copyStr": ...}. If the clipboard
    	// string is null, JSONObject.put removes the key and an empty object is sent.
    	String clipboardStr = ClipboardUtils.getStrFromClipboard();
    	try {
    		JSONObject json = new JSONObject();
    		json.put("copyStr", clipboardStr);
    		runOnGlCallback(cb, json.toString());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
	/**
	 * <br/>功能简述: 处理webfragment通信
	 */
    private static void onReceiveWebFragmentMsg(int messageType, String message){
    	// 获得最上层的fragment
    	Fragment lastFragment = Modularization.getModuleInterfaceTab().getLastFragment();
    	// 只处理webfragemnt
    	if(Modularization.getModuleInterfaceWeb().isWebFragment(lastFragment)){
    		// Forwards only when the top fragment of the tab module is a web fragment; with any
    		// other fragment on top the message is dropped.
    		Modularization.getModuleInterfaceWeb().onReceiveWebFragmentMsg(lastFragment, messageType, message);
    	}
    }
    
    public static void sendMsgToWebFragment(final int messageType, final String message){
    	// Both senders hop to the UI thread before reaching the tab, web or UI module, and
    	// messages are dropped when CommonUtil has no activity.
    	runOnMainThread(() -> onReceiveWebFragmentMsg(messageType, message));
    }
    
	/**
	 * <br/>功能简述: 处理web对话框通信
	 */
    private static void onReceiveWebDialogMsg(int messageType, String message){
		Modularization.getModuleInterfaceUI().onReceiveWebDialogMsg(messageType, message);
    }
    
    public static void sendMsgToWebDialog(final int messageType, final String message){
    	runOnMainThread(() -> onReceiveWebDialogMsg(messageType, message));
    }
    
	/**
	 * <br/>功能简述: 计划任务
	 */
    public static int scheduler(String args, int cb){
    	// preSchedule returns an id and registers the completion callback. The task itself starts
    	// later on the UI thread through performSchedule with the same args and id. With cb 0 the
    	// result is posted as an onSchedulerCallback event through the base module; otherwise it
    	// goes to Lua handle cb.
    	final int scheduleId = JJScheduleManager.getInstance().preSchedule(args, json -> {
			if(cb == 0){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("event_name", "onSchedulerCallback");
				map.put("event_args", json.toString());
				Modularization.getModuleInterfaceBase().postEventForCallBack(map);
			}else{
				runOnGlCallback(cb, json);
			}
		});
    	// A negative id means preSchedule rejected the request; it is returned unchanged and
    	// performSchedule is never called.
    	if(scheduleId >= 0){
    		runOnMainThread(() -> {
    			JJScheduleManager.getInstance().performSchedule(args, scheduleId);
    		});
    		return scheduleId;
    	}
    	return scheduleId;
    }

	/**
	 * 注册App生命周期状态变化的lua回调
	 */
	public static void registerAppLifeListener(boolean enable, final int luaCallback) {
		// Only registration happens here: passing false does nothing and does not remove a
		// listener registered earlier.
		if (enable) {
			CommonCallback callback = args -> runOnGlCallback(luaCallback,args);
			JJActivityManager.getInstance().registerLuaListener(callback);
		}
	}

	/**
	 * Each lifecycle callback sends cb a JSON string {type, name, isJJ}. type is the callback's
	 * name, name is the activity's class name, and isJJ tells whether the activity extends
	 * BaseActivity. A null cb still registers a listener that ignores events. Exceptions from
	 * building the JSON or from cb are caught and printed.
	 */
	public static void registerActivityListener(final CommonCallback cb) {
		JJActivityManager.ActivityLifeListener listener = new JJActivityManager.ActivityLifeListener() {
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				if (cb != null) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", "onActivityCreated");
						jsonObject.put("name", activity.getClass().getName());
						jsonObject.put("isJJ", activity instanceof BaseActivity);
						String arg = jsonObject.toString();
						cb.execute(arg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
				if (cb != null) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", "onActivityStarted");
						jsonObject.put("name", activity.getClass().getName());
						jsonObject.put("isJJ", activity instanceof BaseActivity);
						String arg = jsonObject.toString();
						cb.execute(arg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityResumed(Activity activity) {
				if (cb != null) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", "onActivityResumed");
						jsonObject.put("name", activity.getClass().getName());
						jsonObject.put("isJJ", activity instanceof BaseActivity);
						String arg = jsonObject.toString();
						cb.execute(arg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (cb != null) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", "onActivityPaused");
						jsonObject.put("name", activity.getClass().getName());
						jsonObject.put("isJJ", activity instanceof BaseActivity);
						String arg = jsonObject.toString();
						cb.execute(arg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
				if (cb != null) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", "onActivityStopped");
						jsonObject.put("name", activity.getClass().getName());
						jsonObject.put("isJJ", activity instanceof BaseActivity);
						String arg = jsonObject.toString();
						cb.execute(arg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
				if (cb != null) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", "onActivitySaveInstanceState");
						jsonObject.put("name", activity.getClass().getName());
						jsonObject.put("isJJ", activity instanceof BaseActivity);
						String arg = jsonObject.toString();
						cb.execute(arg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				if (cb != null) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", "onActivityDestroyed");
						jsonObject.put("name", activity.getClass().getName());
						jsonObject.put("isJJ", activity instanceof BaseActivity);
						String arg = jsonObject.toString();
						cb.execute(arg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The listener is not stored anywhere, so no method here can unregister it.
		JJActivityManager.getInstance().registerActivityLifeListener(listener);
	}
	
	/**
	 * <br/>功能简述: 是否是横屏方向
	 * <br/>功能详细描述: 从manifest检测
	 */
	public static Boolean isOrientationLandscape(){
		// Reads SCREEN_ORIENTATION from the manifest meta-data. Only the exact value "landscape"
		// gives true; a missing key, missing meta-data or a lookup failure give false.
		boolean isLandscape = false;
		try {
			ApplicationInfo appInfo = CommonUtil.getContext()
					.getPackageManager()
					.getApplicationInfo(CommonUtil.getContext().getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				isLandscape = appInfo.metaData.getString("SCREEN_ORIENTATION", "").equals("landscape");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLandscape;
	}

	public static void setRotationAnimation(int animMode) {
		// This and addOnLayoutChangeListener only delegate to m_activity and need it set.
		m_activity.setRotationAnimation(animMode);
	}

	public static void addOnLayoutChangeListener(int pNativeHandler){
		m_activity.addOnLayoutChangeListener(pNativeHandler);
	}
	
	/**
	 * <br/>功能简述: 获取包对应的32或者64位
	 */
	public static String getAppBit(){
		// Returns the APP_BIT manifest meta-data string, or an empty string when the key or
		// meta-data is missing or the lookup fails.
		String projectBit = "";
		 Context context = CommonUtil.getContext();
		 try {
			 ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			 if(appInfo != null && appInfo.metaData != null){
				  projectBit = appInfo.metaData.getString("APP_BIT","");
				  if(JJLog.isDebugOn()) {
					  JJLog.i(TAG, "getAppBit projectName = " + projectBit);
				  }
			 } else {
				 if(JJLog.isDebugOn()) JJLog.d(TAG, "getAppBit error info null");
			 }
			} catch (Exception e) {
				if(JJLog.isDebugOn()) JJLog.d(TAG, "getAppBit error");
				e.printStackTrace();
		}
		 return projectBit;
	}
	
	//返回当前正在运行的游戏的位数
	public static int getCurAppRunBit() {
		// Reports 64 unless a Jlicht player exists, in which case the player's own value is
		// returned.
		int bit = 64;

		IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
		if(jlichtPlayer != null){
			bit = jlichtPlayer.getAppBit();
		}
		return bit;
	}
	
	/**
	 * <br/>功能简述: 判断包内是否存在此文件路径
	 */
	public static boolean isFileExistsInPackage(String fileName){
		// Probes by opening the asset; any IOException, including a missing file, yields false.
		try {
		    InputStream is = CommonUtil.getContext().getAssets().open(fileName);
		    is.close();
		    return true;
		} catch (IOException e) {
		    return false;
		}
	}
	
	/*
	 * 读取更新目录下的文件内容，不存在时读取包体内的文件
	 * */
	public static String getFile(String filepath) {
		// The path is resolved inside getFilesDir(), prefixed with CommonUtil.getUpdateDir() when
		// that is non-empty. Example: "cfg/a.json" with update dir "upd" reads
		// filesDir/upd/cfg/a.json, or else falls back to assets/cfg/a.json using the bare path.
		// Decoding uses the platform default charset, which is UTF-8 on Android.
		String result = "";
		
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;
		try {
			String localPath = filepath;
			if (!"".equals(CommonUtil.getUpdateDir())) {
				localPath = CommonUtil.getUpdateDir() + "/" + filepath;
			}
			
			File file = new File(CommonUtil.getContext().getFilesDir(), localPath);
			if (!file.exists()) {
				result = FileUtil.getFileFromAssets(filepath);
			} else {
				inputStream = new FileInputStream(file);
				inputStreamReader = new InputStreamReader(inputStream);
				bufferedReader = new BufferedReader(inputStreamReader);
				char[] inputBuf = new char[4096];
				int inputLen;
				StringBuilder builder = new StringBuilder();
				while ((inputLen = bufferedReader.read(inputBuf)) != -1) {
					// Line breaks are kept as read. Errors return "".
					builder.append(inputBuf, 0, inputLen);
				}
				result = builder.toString();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A failure while closing is only printed; the text already read is still returned.
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}
	
	public static void sleepTest(int seconds){
		try {
			// Blocks the calling thread; an interrupt ends the sleep early and is only printed.
			Thread.sleep(1000 * seconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <br/>功能简述: 画面渲染回调
	 */
	public static void addGlCapture(final byte[] pixels, final int cb){
		// pixels is an RGBA frame from the GL capture callback. Lua handle cb later gets "1" once
		// the overlay is shown, or "0" if the request is refused or fails. A capture already
		// pending or on screen gets an immediate "0".
		if(captureImageView != null || captureBitmap != null || isCapture){
			runOnGlCallback(cb, "0");
			return;
		}
		
		// Set before the UI runnable is posted, so a second call arriving first is rejected with
		// "0". Only removeGlCapture clears this flag, except when the runnable returns early
		// because there is no surface view.
		isCapture = true;
		CommonUtil.getActivity().runOnUiThread(() -> {
            try {
                View glView = getJJActivity().getSurfaceView();
                if (glView == null) {
                    isCapture = false;
                    runOnGlCallback(cb, "0");
                    return;
                }
                // The bitmap is built at the surface view's current width and height, so the frame
                // is interpreted at that size.
                int bufWidth = glView.getWidth();
                int bufHeight = glView.getHeight();

                captureBitmap = ImageUtils.rgbaToBitmap(pixels, bufWidth, bufHeight);

				int paddingHeight = 0;
				ViewGroup parent = (ViewGroup) CommonUtil.getActivity()
						.findViewById(android.R.id.content);
				// The overlay goes into the first child of android.R.id.content; a failed cast or
				// a null child is caught below and reported as "0".
				ViewGroup gameView = (ViewGroup) parent.getChildAt(0);

                captureImageView = new ImageView(CommonUtil.getActivity());
                // In portrait with the tab bar visible, the view is shortened by the tab height
                // while the bitmap keeps its full height and is stretched by FIT_XY. Example: 1920
                // high with a 150 tab gives a 1770-high view. In landscape, FIT_START scales the
                // bitmap to fit, keeping its aspect ratio, aligned to the top-left.
                if (ScreenUtils.isPortrait()) {
                    if (Tab.getInstance().isTabHostVisible()) {
                        paddingHeight = Tab.getInstance().getTabHeight();
                        bufHeight = bufHeight - paddingHeight;
                    }
                    captureImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    captureImageView.setScaleType(ImageView.ScaleType.FIT_START);
                }
                captureImageView.setLayoutParams(new ViewGroup.LayoutParams(bufWidth, bufHeight));
                captureImageView.setImageBitmap(captureBitmap);
                gameView.addView(captureImageView);
                runOnGlCallback(cb, "1");
            } catch (Exception e) {
               // isCapture stays true on this path, so later captures are refused until
               // removeGlCapture runs; any bitmap or view already created also stays in the static
               // fields.
               runOnGlCallback(cb, "0");
            }
        });
	}
	
	/**
	 * <br/>功能简述: 去掉画面渲染
	 */
	public static void removeGlCapture(final int cb){
		// Cleared before the UI work runs, but addGlCapture still refuses new requests until this
		// runnable has nulled captureImageView and captureBitmap.
		isCapture = false;
		CommonUtil.getActivity().runOnUiThread(() -> {
            try {
                if (captureImageView != null) {
                    ViewGroup parent = (ViewGroup) captureImageView.getParent();
                    parent.removeView(captureImageView);
                    captureImageView = null;
                }
                if(captureBitmap != null && !captureBitmap.isRecycled()){
                	captureBitmap.recycle();
                	captureBitmap = null;
                }

                runOnGlCallback(cb, "1");
            } catch (Exception e) {
                runOnGlCallback(cb, "0");
            }
        });
	}
	
	/**
	 * This accessor and the ones down to getJlichtInitStage share one pattern: they forward to
	 * JJActivity and return false, or "" for the stage, when no activity is set.
	 */
	public static boolean isRunningUnity(){
		JJActivity jjActivity = JJUtil.getJJActivity();
		if(jjActivity != null){
			return jjActivity.isRunningUnity();
		}
		return false;
	}

	public static boolean isJlichtPrepared() {
		JJActivity jjActivity = JJUtil.getJJActivity();
		if(jjActivity != null){
			return jjActivity.isJlichtPrepared();
		}
		return false;
	}

	public static boolean isUnityPrepared() {
		JJActivity jjActivity = JJUtil.getJJActivity();
		if(jjActivity != null){
			return jjActivity.isUnityPrepared();
		}
		return false;
	}

	public static boolean isJlichtActive() {
		JJActivity jjActivity = JJUtil.getJJActivity();
		if(jjActivity != null){
			return jjActivity.isJlichtActive();
		}
		return false;
	}

	public static boolean isUnityActive() {
		JJActivity jjActivity = JJUtil.getJJActivity();
		if(jjActivity != null){
			return jjActivity.isUnityActive();
		}
		return false;
	}

	public static boolean topViewIsUnity(){
		JJActivity jjActivity = JJUtil.getJJActivity();
		if(jjActivity != null){
			return jjActivity.topViewIsUnity();
		}
		return false;
	}

	public static String getJlichtInitStage() {
		String stage = "";
		JJActivity jjActivity = JJUtil.getJJActivity();
		if(jjActivity != null){
			stage = jjActivity.getJlichtInitStage();
		}
		return stage;
	}

	/**
	 * <br/>功能简述: Lua画面
	 */
	public static void addGlCaptureView(final int cb){
		if(JJUtil.isRunningUnity()){
			getJJActivity().getUnityPlayer();
		}else{
			// The capture callback is registered before doGLCapture, so the captured frame reaches
			// addGlCapture together with this cb.
			runOnGLThread(() -> {
                IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
                if (jlichtPlayer != null) {
                    jlichtPlayer.registerGLCaptureCallback(bs -> addGlCapture(bs, cb));
                    jlichtPlayer.doGLCapture();
                }
            });
		}
	}
	
	/**
	 * <br/>功能简述: 注册广播监听
	 */
	public static void registerBroadCastReceiver(){
		// Needs m_activity. Any previous receiver is unregistered first, so repeated calls never
		// leave two receivers registered.
		if(JJLog.isDebugOn()) JJLog.i(TAG, "registerBroadCastReceiver m_activity = " +  m_activity);
		if(m_activity == null)
			return;
		
		JJUtil.unregisterBroadCastReceiver();
		m_BroadcastReceiver = new JJBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.jj.jj_broadcast");
		m_activity.registerReceiver(m_BroadcastReceiver, filter);
	}
	
	/**
	 * <br/>功能简述: 去掉广播监听
	 */
	public static void unregisterBroadCastReceiver(){
		if(JJLog.isDebugOn()) JJLog.i(TAG, "unregisterBroadCastReceiver m_activity = " +  m_activity);
		// After the receiver is nulled, further calls do nothing until registerBroadCastReceiver
		// runs again.
		if(m_activity != null && m_BroadcastReceiver != null){
			m_activity.unregisterReceiver(m_BroadcastReceiver);
			m_BroadcastReceiver = null;
		}
	}

	/**
	 * <br/>功能简述: 拿到当前游戏截图
	 */
	public static void getCaptureBitmap(OnCaptureListener listener){
		// Unlike addGlCaptureView, the frame is turned into a full-size bitmap on the UI thread
		// and handed to the listener, and nothing is shown. With no surface view the listener is
		// never called; under Unity or without a Jlicht player nothing happens at all.
		runOnGLThread(() -> {
            IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
            if (jlichtPlayer != null) {
				jlichtPlayer.registerGLCaptureCallback(bs -> runOnMainThread(() -> {
                    View glView = getJJActivity().getSurfaceView();
                    if(glView != null){
                    	Bitmap bitmap = ImageUtils.rgbaToBitmap(bs, glView.getWidth(), glView.getHeight());
                    	listener.onGetCaptureBitMap(bitmap);
                    }
                }));
                jlichtPlayer.doGLCapture();
            }
        });
	}
	
	public static boolean popLaunchJlichtFromUnityFlag(){
		boolean flag = isSwitchFromUnity;
		isSwitchFromUnity = false;
		return flag;
	}
	
	public static void pushLaunchJlichtFromUnityFlag(){
		isSwitchFromUnity = true;
	}
	
	/*
	 * 
	 * 获取java层的数据存储地址
	 */
	public static String getJlichtWritablePath(){
		// The same files directory that ReadJsonFromPath and getFontNormalData search first; needs
		// m_activity set.
		return m_activity.getFilesDir().getAbsolutePath();
	}
	
	public static void setUnityWritablePath(final String pathStr){
		unityWritablePath = pathStr;
	}
	
	public static String getUnityWritablePath(){
		return  unityWritablePath;
	}
	
	/**
	 * <br/>功能简述: 播放声音
	 */
	public static void startPlaying(String pathStr) {
		if (s_voicePlayer == null) {
			s_voicePlayer = new VoicePlayer();
		}
		// Current playback is stopped before the new path starts, so this player plays one sound
		// at a time.
		s_voicePlayer.stopPlaying();
		s_voicePlayer.startPlayingAsync(pathStr);
	}

	/**
	 * <br/>功能简述: 停止播放
	 */
	public static void stopPlaying() {
		if (s_voicePlayer != null) {
			s_voicePlayer.stopPlaying();
		}
	}

	/**
	 * <br/>功能简述: 开始录音
	 */
	public static void startRecording() {
		// auth true starts recording immediately. The callback passed to askPermission only posts
		// RecordingAuthResp with "true" or "false" and does not start recording itself.
		// StartRecordingResp is posted in every case, carrying either the new file path or
		// "nopermission".
		boolean auth = JJPermissionManager.askPermission(getJJActivity(),
				"android.permission.RECORD_AUDIO",
				(JJPermissionResponseInterface) isGranted -> {
					String grantedText = isGranted ? "true" : "false";
					HashMap<String, Object> eventMap = new HashMap<>();
					eventMap.put("event_name", "RecordingAuthResp");
					eventMap.put("event_args", grantedText);
					Modularization.getModuleInterfaceBase().postEventForCallBack(eventMap);
				});
		String pathStr = "nopermission";
		if (auth) {
			// The name is the current time in milliseconds plus the literal suffix "..amr"; for
			// example, time 1234 gives <audio dir>/1234..amr.
			pathStr = FileUtil.getAudioFilePath() + "/"
					+ System.currentTimeMillis() + "..amr";
			MediaRecordUtil.getInstance().startRecording(pathStr);
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("event_name", "StartRecordingResp");
		map.put("event_args", pathStr);
		Modularization.getModuleInterfaceBase().postEventForCallBack(map);
	}

	public static void stopRecording() {
		// StopRecordingResp is always posted. event_args is JSON with soundLength (as a string),
		// path and base64. base64 stays empty and soundLength "0" when no file exists at
		// MediaRecordUtil.filePath. If stopping throws, the object is sent as built so far,
		// possibly {}.
		JSONObject retJson = new JSONObject();
		try {
			MediaRecordUtil.getInstance().stopRecording();
			// 先初始化base64为空
			String base64 = "";
			int soundLengthInt = 0;
			try {
				File tmpFile = new File(MediaRecordUtil.filePath);
				if (tmpFile.exists()) {
					soundLengthInt = MediaRecordUtil.getMediaDuration(MediaRecordUtil.filePath);
					base64 = FileUtil.encodeBase64File(MediaRecordUtil.filePath);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			retJson.put("soundLength", String.valueOf(soundLengthInt));
			retJson.put("path", MediaRecordUtil.filePath);
			retJson.put("base64", base64);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("event_name", "StopRecordingResp");
		map.put("event_args", retJson.toString());
		Modularization.getModuleInterfaceBase().postEventForCallBack(map);
	}

	public static void cancelRecording() {
		// Posts CancelRecordingResp with whatever path cancleRecording returns.
		String pathStr = MediaRecordUtil.getInstance().cancleRecording();
		HashMap<String, Object> map = new HashMap<>();
		map.put("event_name", "CancelRecordingResp");
		map.put("event_args", pathStr);
		Modularization.getModuleInterfaceBase().postEventForCallBack(map);
	}
	
	/**
	 * Tries four sources in order: the newsdata path and then the ures path in the files
	 * directory, then the module/builtinres asset and then the ures asset. The first one that
	 * opens is read fully into a byte array. Returns null when none opens or reading fails.
	 */
	public static byte[] getFontNormalData(){
		InputStream inputStream = null;
		try {
			String absPath = m_activity.getFilesDir().getAbsolutePath();
			String newPath = absPath + "/newsdata/module/game/res/fonts/FontNormal.ttf";
			String oldPath = absPath + "/ures/android/builtin/RawRes/Font/FontNormal.ttf.bytes";
			if (FileUtil.isPathExist(newPath)) {
				inputStream = new FileInputStream(newPath);
			} else if (FileUtil.isPathExist(oldPath)){
				inputStream = new FileInputStream(oldPath);
			} else {
				String filePath = "module/builtinres/res/fonts/FontNormal.ttf";
				try {
					inputStream = m_activity.getAssets().open(filePath);
				} catch (IOException e) {
					filePath = "ures/android/builtin/RawRes/Font/FontNormal.ttf.bytes";
					try {
						inputStream = m_activity.getAssets().open(filePath);
					} catch (IOException e1) {
						inputStream = null;
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		if (inputStream == null) {
			return null;
		}
		
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while( (len = inputStream.read(buffer))!=-1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
			inputStream.close();
			byteArrayOutputStream.close();
			return byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads an asset fully into memory in 1 KB chunks; a missing asset or a read error gives null.
	 */
	public static byte[] getBuiltinFileData(String filePath) {
		InputStream inputStream = null;
		try {
			inputStream = m_activity.getAssets().open(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (inputStream == null) {
			return null;
		}

		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while( (len = inputStream.read(buffer))!=-1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
			inputStream.close();
			byteArrayOutputStream.close();
			return byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Buffers the whole asset in memory, reading in 4 MB chunks, and then writes it to wPath in
	 * one go, creating or truncating that file. Returns false if the asset cannot be opened or any
	 * read or write fails.
	 */
	public static boolean copyApkFileDataToDisk(String assetPath, String wPath) {
		InputStream inputStream = null;
		try {
			inputStream = m_activity.getAssets().open(assetPath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096*1024];
			int len = 0;
			while( (len = inputStream.read(buffer))!=-1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
			inputStream.close();

			FileOutputStream fos = new FileOutputStream(wPath);
			byteArrayOutputStream.writeTo(fos);
			byteArrayOutputStream.close();
			fos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Lua handle for the Unity-to-Jlicht message channel. -1 means unregistered, and any handle of
	 * 0 or more counts as prepared.
	 */
	public static int mLuaChannelCallback = -1;
	//注册Unity到Jlicht的通道回调函数
	public static void registerUnityMsgChannel(final int cb){
		mLuaChannelCallback = cb;
	}

	public static boolean isJlichtMsgChannelPrepared(){
		return mLuaChannelCallback >= 0;
	}

	//unity向jlicht发消息，对应jlicht的lua的回调处理函数。异步执行
	public static void sendMessageToJlicht(final String json){
		// Messages are dropped, not queued, while the handle is unset or Jlicht is not prepared;
		// the Lua function runs later on the GL thread.
		if (mLuaChannelCallback >= 0 && isJlichtPrepared()) {
			runOnGLThread(() -> {
				IJlichtPlayer jlichtPlayer = getJJActivity().getJlichtPlayer();
				if (jlichtPlayer != null) {
					jlichtPlayer.callLuaFunctionWithString(mLuaChannelCallback, json);
				}
			});
		}
	}

	/**
	 * Reverse direction: the message is delivered as a HandleJlichtMessage event to the Unity
	 * player, and dropped when Unity is not prepared or has no player.
	 */
	public static void sendMessageToUnity(final String json){
		if (isUnityPrepared()) {
			IUnityPlayer py = getJJActivity().getUnityPlayer();
			if (py != null) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("event_name", "HandleJlichtMessage");
				map.put("event_args", json);
				py.postEvent(map);
			}
		}
	}

	/**
	 * Hard-coded constant; it is not read from the package manager, and getVersionName is likewise
	 * fixed.
	 */
	public static int getClientVersion() {
    	return 60101;
	}

	public static String getVersionName() {
		return "6.01.01";
	}
}
