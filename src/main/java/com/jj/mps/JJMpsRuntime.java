/*
 * Static helpers that read device, app and environment state through Android system services and
 * return it mostly as strings or 0/1 ints. Many of them catch exceptions and fall back to an empty
 * string, "0" or 0. Every helper that needs a Context gets it from getAppContext, which finds the
 * running Application by reflection on ActivityThread and caches it in m_context. Sensor and
 * screenshot-listening calls hand off to SensorRp and ScreenShotListenManager. The screenshot path
 * keeps shared static state: a listener flag and a shot counter. A separate string and flag pair
 * lets one caller post a log string and another consume it once. getViewCache renders the
 * foreground activity found by getCurrentActivity into a downscaled JPEG.
 */
package com.jj.mps;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.input.InputManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jj.mps.task.ScreenShotListenManager;
import com.jj.mps.task.SensorRp;
import com.jj.mps.utils.JJMpsMyLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JJMpsRuntime {

	/**
	 * Wraps a reflected field, recording its accessible flag and then forcing it accessible so
	 * private fields can be read; finalize puts the recorded flag back when the wrapper is
	 * collected.
	 */
	static public class EasyFieldAccessor {
		public EasyFieldAccessor(Field f) {
			m_field = f;
			m_is_accessible = f.isAccessible();

			f.setAccessible(true);
		}

		public void finalize() {
			m_field.setAccessible(m_is_accessible);
		}

		public Field field() {
			return m_field;
		}

		private final Field m_field;
		private final boolean m_is_accessible;
	}

	/**
	 * Reads six battery properties into it and joins them in order, e.g. values 80, 3000000, -150,
	 * -200, 0, 2 give "80:=3000000:=-150:=-200:=0:=2". The sixth slot stays 0 below API 26, and
	 * any exception yields an empty string.
	 */
	public static String GetBatteryInfo() {
		try {
			final int sdk_ver = Build.VERSION.SDK_INT;

			BatteryManager bm = (BatteryManager) getAppContext().getSystemService(Context.BATTERY_SERVICE);
			int[] it = new int[6];
			it[0] = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			it[1] = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
			it[2] = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
			it[3] = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
			it[4] = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
			it[5] = 0; // for sdkver < 26
			if (sdk_ver >= 26) {
				it[5] = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
			}

			StringBuilder str_builder = new StringBuilder();
			for (int i=0; i<it.length; i++) {
				// The separator goes before every value except the first, so six values always
				// give five separators.
				if (i!=0)
					str_builder.append(":=");
				str_builder.append(Integer.toString(it[i]));
			}

			return str_builder.toString(); /* <int>:=<int> */
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Total memory in bytes as a decimal string, from ActivityManager.MemoryInfo; "0" if any step
	 * throws.
	 */
	public static String GetTotalMem() {
		try {
			ActivityManager am = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			return Long.toString(mi.totalMem);
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Each of these Build getters returns the static field as is, or an empty string if reading it
	 * throws.
	 */
	public static String GetSERIAL() {
		try {
			return Build.SERIAL;
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetMODEL() {
		try {
			return Build.MODEL;
		} catch (Exception e) {
			return "";
		}

	}

	public static String GetPRODUCT() {
		try {
			return Build.PRODUCT;
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetMANUFACTURER() {
		try {
			return Build.MANUFACTURER;
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetVersionRelease() {
		try {
			return Build.VERSION.RELEASE;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The sensor helpers use the SensorRp instance for the app context. A null instance or any
	 * exception makes startSensor return false, stopSensor do nothing, and getGyroscopeData return
	 * an empty string. Otherwise the data is formatted by Arrays.toString as bracketed,
	 * comma-separated values.
	 */
	public static boolean startSensor() {
		try {
			SensorRp sensorRp = SensorRp.getInstance(getAppContext());
			if (sensorRp != null)
				return sensorRp.startSensor();
		} catch (Exception e) {
		}
		return false;
	}

	public static void stopSensor() {
		try {
			SensorRp sensorRp = SensorRp.getInstance(getAppContext());
			if (sensorRp != null)
				sensorRp.stopSensor();
		} catch (Exception e) {
		}
	}

	public static String getGyroscopeData() {
		try {
			SensorRp sensorRp = SensorRp.getInstance(getAppContext());
			if (sensorRp != null)
				return Arrays.toString(sensorRp.getGyroscopeData());
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Returns "latitude,longitude" from the most accurate last-known fix among the enabled
	 * providers. It returns an empty string when neither location permission is granted, no
	 * provider is enabled, no cached fix exists, or anything throws.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getLocation() {
		try {
			// 获取 Context
			Context context = getAppContext();

			// 检查位置权限
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {

				// 获取 LocationManager
				final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				if (locationManager == null) {
					return "";
				}

				// 获取所有可用的定位提供者
				final List<String> providers = locationManager.getProviders(true);
				if (providers.isEmpty()) {
					return "";
				}

				// 优先选择 "network" 或 "gps" 的提供者
				String providerName = "";
				if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
					providerName = LocationManager.NETWORK_PROVIDER; // 优先选择网络定位
				} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
					providerName = LocationManager.GPS_PROVIDER;     // 其次选择 GPS 定位
				} else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
					providerName = LocationManager.PASSIVE_PROVIDER;
				}
				// 如果没有可用的定位提供者
				if (providerName.isEmpty()) {
					return "";
				}
				final String finalPv = providerName;
				// The single update is requested on a separate thread and its listener ignores the
				// fix. This method does not wait for it, so the value returned below still comes
				// only from cached fixes.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The update is delivered on the main Looper, which always loops, so
							// the single-shot listener is removed once it fires.
							Looper.prepare();
							locationManager.requestSingleUpdate(finalPv, new LocationListener() {
								@Override
								public void onLocationChanged(@NonNull Location location) {
								}
							}, Looper.getMainLooper());

						} catch (Exception e) {

						}
					}
				});
				thread.start();

				// 获取最后已知的位置信息
				Location bestLocation = null;
				// A lower getAccuracy means a smaller error radius, so the loop keeps the smallest
				// value, e.g. fixes at 25 m and 10 m give the 10 m one; on a tie the earlier
				// provider is kept.
				for (String provider : providers) {
					Location location = locationManager.getLastKnownLocation(provider);
					if (location != null) {
						if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
							bestLocation = location;
						}
					}
				}

				// 如果没有获取到任何位置信息
				if (bestLocation == null) {
					return "";
				}

				// 返回最佳位置的经纬度
				return bestLocation.getLatitude() + "," + bestLocation.getLongitude();
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}

	/**
	 * Cached application context, filled lazily by getAppContext. It stays null after a reflection
	 * failure, and the next call tries again.
	 */
	private static Context m_context = null;

	/**
	 * Calls ActivityThread.currentActivityThread and then getApplication by reflection; the object
	 * passed to the first invoke is ignored because the method is static. The second null check
	 * inside the lock makes concurrent first callers resolve the context once. On failure it
	 * returns null, so callers that use the result directly throw.
	 */
	private static Context getAppContext() {
		if (m_context == null) {
			synchronized (JJMpsRuntime.class) {
				if (m_context == null) {
					try {
						Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
						Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
						Object application = currentActivityThreadMethod.invoke(activityThreadClass);
						Method getApplicationMethod = application.getClass().getMethod("getApplication");
						m_context = (Context) getApplicationMethod.invoke(application);
					} catch (Exception e) {
						m_context = null;
					}
				}
			}
		}
		return m_context;
	}

	/**
	 * These path and name getters return an empty string when no context is available or the call
	 * throws.
	 */
	public static String getFilesAbsolutePath() {
		try {
			Context c = JJMpsRuntime.getAppContext();
			if (c!=null)
				return c.getFilesDir().getAbsolutePath();
			else
				return "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackageName() {
		try {
			Context c = JJMpsRuntime.getAppContext();
			if (c!=null)
				return c.getPackageName();
			else
				return "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackageResourcePath() {
		try {
			Context c = JJMpsRuntime.getAppContext();
			if (c!=null)
				return c.getPackageResourcePath();
			else
				return "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Keeps packages whose FLAG_SYSTEM bit is clear; the masked value is either 0 or the flag
	 * itself, so <= 0 means not a system app. GET_PERMISSIONS fills in each package's permission
	 * data. Without a try block, a null context or package-manager failure reaches the caller.
	 */
	public static List<android.content.pm.PackageInfo> getInstalledApps() {
		Context ctx = JJMpsRuntime.getAppContext();
		List<android.content.pm.PackageInfo> hap_list = new ArrayList<android.content.pm.PackageInfo>();
		List<PackageInfo> packageInfoList = ctx.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);

		for (android.content.pm.PackageInfo pack : packageInfoList) {
			if ((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				hap_list.add(pack);
			}
		}
		return hap_list;
	}

	public static void showToast(String text) {
		Toast.makeText(getAppContext(), text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Scans the running processes visible to this app for a matching pid. It returns an empty
	 * string when the list is null or no entry matches.
	 */
	public static String getProcessNameByPid(int pid) {
		final Context ctx = JJMpsRuntime.getAppContext();
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pr = am.getRunningAppProcesses();
		if (pr == null)
			return "";
		for(ActivityManager.RunningAppProcessInfo pi : pr) {
			if(pi.pid == pid)
				return pi.processName;
		}
		return "";
	}

	public static String getNameByUid(int uid) {
		Context c = JJMpsRuntime.getAppContext();
		PackageManager pm = c.getPackageManager();
		final String s = pm.getNameForUid(uid);
		if (s ==null) // 系统进程无法获取到名称
			return "";
		else
			return s;
	}

	/**
	 * Reads the ADB_ENABLED setting with a default of 0 and turns any positive value into 1. Any
	 * Throwable, including one from a null context, gives 0.
	 */
	public static int getAdbEnabled() {
		try {
			Context c = JJMpsRuntime.getAppContext();
			return Settings.Secure.getInt(c.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0 ? 1 : 0;
		} catch (Throwable e) {
			return 0;
		}
	}

	/**
	 * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the last
	 * battery intent without subscribing. Only BATTERY_PLUGGED_USB counts: AC or wireless charging
	 * gives 0, and a missing extra defaults to -1, which also gives 0.
	 */
	@SuppressLint("MissingPermission")
	public static int getUsbConnected()
	{
		try {
			Context c = JJMpsRuntime.getAppContext();

			Intent batteryStatus = c.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

			return plugged == BatteryManager.BATTERY_PLUGGED_USB ? 1 : 0;
		} catch (Throwable e) {
			return 0;
		}

	}

	/**
	 * Returns 1 when this app's own ApplicationInfo has FLAG_DEBUGGABLE, and 0 otherwise,
	 * including on failure.
	 */
	public static int isApkDebuggable()
	{
		try {
			Context c = JJMpsRuntime.getAppContext();
			return 0 != (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) ? 1 : 0;
		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * Returns 1 or 0 from PowerManager.isScreenOn; there is no try block, so failures reach the
	 * caller.
	 */
	public static int isScreenOn() {
		Context c = JJMpsRuntime.getAppContext();
		PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
		if (pm.isScreenOn()) {
			return 1;
		}
		return 0;
	}

	/**
	 * The context is used only on the branch below API 30.
	 */
	public static boolean checkStoragePermission() {
		Context c = JJMpsRuntime.getAppContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// Android 11 及以上，检查是否有管理外部存储权限
			if (Environment.isExternalStorageManager()) {
				return true; // 已获得管理外部存储权限
			} else {
				return false; // 未获得权限
			}
		} else {
			// Android 10 及以下，检查是否有存储权限
			return (ContextCompat.checkSelfPermission(c, Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED);
		}
	}

	public static String getExternalStorageDirectory() {
		try {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Takes WifiManager from the application context and returns the current connection's BSSID as
	 * given. An empty string comes back only when the manager is null.
	 */
	public static String getWifiBssid() {
		Context c = JJMpsRuntime.getAppContext();
		WifiManager wifiManager = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager != null ? wifiManager.getConnectionInfo().getBSSID() : "";
	}


	/**
	 * Never returns null: a missing ANDROID_ID becomes an empty string.
	 */
	@NotNull
	public static String getAndroidID() {
		Context c = JJMpsRuntime.getAppContext();
		String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * Concatenates the toString of every input device with no separator between entries; with no
	 * devices the result is empty.
	 */
	public static String getUsbInfo() {
		String ret = "";

		Context c = JJMpsRuntime.getAppContext();

		InputManager inputManager = (InputManager) c.getApplicationContext().getSystemService(Context.INPUT_SERVICE);
		int[] ids = inputManager.getInputDeviceIds();
		int length = ids.length;
		for (int i = 0;i < length;i ++) {
			InputDevice inputDevice = inputManager.getInputDevice(ids[i]);
			ret =ret + inputDevice.toString();
		}

		return ret;
	}

	/**
	 * Java system property lookup that returns an empty string when the property is unset.
	 */
	public static String getProperty(final String name) {
		return System.getProperty(name, "");
	}

	/**
	 * Maps the active network to a code: 0 for none, 1 for Wi-Fi, 2 for mobile, and 3 for any
	 * other type such as ethernet.
	 */
	public static int getNetType() {
		Context c = JJMpsRuntime.getAppContext();
		ConnectivityManager connectivityManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if (netInfo == null) {
			return 0;
		}
		int nType = netInfo.getType();
		switch (nType) {
			case ConnectivityManager.TYPE_MOBILE:
				nType = 2;
				break;
			case ConnectivityManager.TYPE_WIFI:
				nType = 1;
				break;
			default:
				nType = 3;
		}
		return nType;
	}

	/**
	 * Reads ActivityThread's private mActivities map by reflection and returns the activity held
	 * by the first record, in the map's iteration order, whose paused field is false. Returns null
	 * if every record is paused or any reflective step throws.
	 */
	@Nullable
	public static Activity getCurrentActivity() {
		Activity activity;
		try {
			final Class<?> activity_thread_class = Class.forName("android.app.ActivityThread");
			final Method m_currentActivityThread = activity_thread_class.getMethod("currentActivityThread");
			final Object obj_currentActivityThread = m_currentActivityThread.invoke(null);
			Field f_mActivities = activity_thread_class.getDeclaredField("mActivities");
			EasyFieldAccessor m_activities = new EasyFieldAccessor(f_mActivities);
			Map<?, ?> mActivities = (Map<?, ?>) m_activities.field().get(obj_currentActivityThread);

			for (Object obj_16 : mActivities.values()) {
				final Class<?> cls_16 = obj_16.getClass();

				Field f_paused = cls_16.getDeclaredField("paused");
				EasyFieldAccessor m_paused = new EasyFieldAccessor(f_paused);
				if(!m_paused.field().getBoolean(obj_16)) {

					Field f_a = cls_16.getDeclaredField("activity");
					EasyFieldAccessor m_a = new EasyFieldAccessor(f_a);
					activity = (Activity)m_a.field().get(obj_16);
					return activity;
				}
			}
		}
		catch (Exception ignored){ }
		return null;
	}

	/**
	 * Screenshot state: whether a listener is registered, the lazily created manager, and the shot
	 * count that the listener increments and getCount reads.
	 */
	private static boolean isHasScreenShotListener = false;
	private static ScreenShotListenManager screenShotListenManager = null;
	static int s_count = 0;

	/**
	 * Uses getAppContext, which also assigns m_context for the listener's toast.
	 */
	private static void initScreenShotsManager() {
		// Created at most once; while the field stays null, later calls try again.
		if (screenShotListenManager == null)
			screenShotListenManager = ScreenShotListenManager.newInstance(getAppContext());
	}

	/**
	 * Acts only when a listener was started, and clears the flag so startScreenShotListen can
	 * register a listener again.
	 */
	public static void stopScreenShotListen() {
		if (isHasScreenShotListener && screenShotListenManager != null) {
			screenShotListenManager.stopListen();
			JJMpsMyLog.d("MPSLOG", "[ScreenShotsCheck::ScreenShotListen] 截屏关闭\t");
			isHasScreenShotListener = false;
		}
	}

	public static void startScreenShotListen() {
		// Repeated starts add no second listener. Nothing happens if initScreenShotsManager could
		// not create the manager.
		initScreenShotsManager();
		if (!isHasScreenShotListener && screenShotListenManager != null) {
			screenShotListenManager.setListener(
					new ScreenShotListenManager.OnScreenShotListener() {
						@Override
						public void onShot(String imagePath) {
							// Each shot increments the shared counter returned by getCount. The
							// toast shows only when the log level is 1 or lower.
							JJMpsRuntime.s_count++;
							JJMpsMyLog.d("MPSLOG", "[ScreenShotsCheck::ScreenShotListen] 截屏次数++: " + JJMpsRuntime.s_count + "\t path " + imagePath);
							if ((JJMpsMyLog.getLogLevel() <= 1)) {
								Toast.makeText(m_context, "[ScreenShotsCheck::ScreenShotListen] 截屏次数++: " + JJMpsRuntime.s_count, Toast.LENGTH_LONG).show();
							}
						}
					}
			);
			screenShotListenManager.startListen();
			isHasScreenShotListener = true;
		}
	}

	/**
	 * A one-slot mailbox: setString stores the text and raises the flag, getFlag polls it, and
	 * getString returns the text while lowering the flag. A second setString before getString
	 * overwrites the first.
	 */
	private static String screenShotsLog;
	private static boolean screenShotsFlag = false;

	public static void setString(String s) {
		screenShotsLog = s;
		screenShotsFlag = true;
	}

	public static boolean getFlag() {
		return screenShotsFlag;
	}

	public static String getString() {
		screenShotsFlag = false;
		return screenShotsLog;
	}

	public static int getCount() {
		return s_count;
	}

	/**
	 * Produces a new random UUID string on each call.
	 */
	public static String get_Uuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Collects the ids from getInstalledAccessibilityServiceList, which covers installed services
	 * whether or not they are enabled.
	 */
	public static ArrayList<String> getAccessibilityServiceName() {
		ArrayList<String> result = new ArrayList<String>();
		Context c = JJMpsRuntime.getAppContext();
		AccessibilityManager am = (AccessibilityManager)c.getSystemService(Context.ACCESSIBILITY_SERVICE);
		List<AccessibilityServiceInfo> enableAsList = am.getInstalledAccessibilityServiceList();

		for (AccessibilityServiceInfo info : enableAsList) {
			result.add(info.getId());
		}
		return result;
	}

	/**
	 * Country code of the default locale, or an empty string when none is available.
	 */
	public static String getRegion() {
		Locale current = Locale.getDefault();
		if (current == null)
			return "";
		String res = current.getCountry();
		return res==null ? "" : res;
	}

	/**
	 * Draws the root view of getCurrentActivity into an RGB_565 bitmap, scales it down, and
	 * returns JPEG bytes at quality 20. A null activity, a zero-sized view or any exception gives
	 * an empty array.
	 */
	public static byte[] getViewCache() {
		try {
			Activity act = getCurrentActivity();
			View view = act.getWindow().getDecorView().getRootView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			view.draw(canvas);
			int longEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
			int shortEdge = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// Each edge has its own cap, 2000 for the long edge and 1000 for the short edge, and
			// the larger factor wins. For example, 1080x2400 gives longScale ≈0.833 and shortScale
			// ≈0.926, so scale 0.926 yields about 1000x2222. Factors never exceed 1, so small
			// views are never enlarged.
			float longScale = Math.min(1F, 2000F / (float)longEdge);
			float shortScale = Math.min(1F, 1000F / (float)shortEdge);
			float scale = Math.max(longScale, shortScale);
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			resizeBmp.compress(Bitmap.CompressFormat.JPEG, 20, bao);
			return bao.toByteArray();
		}
		catch (Exception e) {
			return new byte[0];
		}
	}

}
