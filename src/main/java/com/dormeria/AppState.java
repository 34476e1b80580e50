/*
 * Holds one shared snapshot of app, device and user data for crash records, built once by init
 * from the Context and a CrashlyticsConfig. Getters read live device figures on demand. The
 * constructor fills names, versions and the native library list through AppUtils. It also keeps a
 * device id in the CrashDb.PREFS preferences so the id stays the same across launches. The static
 * fields customFields, launchTime and sdkInitTime live outside the instance, so they can be used
 * before init; CrashlyticsCore sets sdkInitTime before it calls init.
 */
package com.dormeria;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What every crash record carries about the app, the device and the user. Made by init when the
 * reporter starts; getInstance returns null before.
 */
public final class AppState {
    public static final String SDK_VERSION = "1.0";
    public static AppState instance;
    /**
     * A concurrent map, so user data can be put from one thread while another serializes it into a
     * crash record. ConcurrentHashMap rejects null keys and values, so putUserData with either
     * null throws.
     */
    public static final Map<String, String> customFields = new ConcurrentHashMap<>();
    /**
     * Set when the class is first loaded, not when init runs; CrashDb.load stores it as the check
     * time.
     */
    public static long launchTime = System.currentTimeMillis();
    public static long sdkInitTime;

    public final Context context;
    public final String appId;
    public String appChannel;
    public String appVersion;
    public String appName;
    public String packageName;
    public String processName;
    public String crashProcessName;
    public boolean sdkDebugMode;
    public boolean isUploadProcess;
    /**
     * Built from the platform release and API level, in the form "Android <release> (API
     * <level>)".
     */
    public String deviceOs = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    public String deviceModel = Build.MODEL;
    public String userId;
    public int userSceneTag;
    public List<String> nativeLibs = new ArrayList<>();
    public volatile boolean crashed = false;
    public int state = 0;
    public long heapUsage = 0;
    public final Object lock = new Object();
    public int uploadMode = 0;
    public final Object uploadLock = new Object();
    public boolean readLogsPermission = false;
    public boolean internetPermission = false;
    public String deviceId;

    public AppState(Context context, String appId, CrashlyticsConfig config) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appChannel = config.getAppChannel();
        this.appVersion = config.getAppVersion();
        this.userId = config.getUserId();
        this.sdkDebugMode = config.isEnableDebugMode();
        this.isUploadProcess = config.isUploadProcess();
        this.packageName = context.getPackageName();
        this.processName = AppUtils.getProcessName(context);
        this.crashProcessName = processName;
        this.appName = AppUtils.getAppName(context);
        this.nativeLibs = AppUtils.getNativeLibs(context);
        // A config with an empty version falls back to the package's versionName. If that is
        // missing too, the empty string stays.
        if (appVersion.isEmpty()) {
            android.content.pm.PackageInfo info = AppUtils.getPackageInfo2(context);
            if (info != null && info.versionName != null) {
                appVersion = info.versionName;
            }
        }
        // Uses the same preferences file as CrashDb and AppSessionState. The first launch draws a
        // random UUID and stores it with apply, so later launches read the same id back.
        SharedPreferences sp = context.getSharedPreferences(CrashDb.PREFS, Context.MODE_PRIVATE);
        deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", deviceId).apply();
        }
    }

    /**
     * Only the first call builds the instance. Later calls return it and ignore their arguments,
     * so a second config has no effect.
     */
    public static synchronized AppState init(Context context, String appId, CrashlyticsConfig config) {
        if (instance == null) {
            instance = new AppState(context, appId, config);
        }
        return instance;
    }

    /**
     * Returns null until init has run; CrashStorage.getInstance and DeviceInfo read its context.
     */
    public static synchronized AppState getInstance() {
        return instance;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static boolean isAppForeground() {
        return ActivityStack2.getInstance().isForeground();
    }

    public static void putUserData(String key, String value) {
        customFields.put(key, value);
    }

    public static void removeUserData(String key) {
        if (key != null) {
            customFields.remove(key);
        }
    }

    public final String getAppId() {
        return appId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setAppVersion(String version) {
        appVersion = version;
    }

    public final void setUserId(String id) {
        userId = id;
    }

    public final void setUserSceneTag(int tag) {
        userSceneTag = tag;
    }

    /**
     * getSystemLog reads this flag and returns an empty string while it is false.
     */
    public final synchronized void setReadLogsPermission(boolean allow) {
        readLogsPermission = allow;
    }

    public final synchronized void setInternetPermission(boolean allow) {
        internetPermission = allow;
    }

    public final synchronized boolean hasInternetPermission() {
        return internetPermission;
    }

    public final String getDeviceArchitecture() {
        // The first ABI is the device's preferred one; an empty list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public final String getDeviceCpu() {
        return Build.HARDWARE;
    }

    public final String getDeviceRom() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }

    public final String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    public final long getRamTotal() {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.totalMem;
    }

    public final long getRomTotal() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return fs.getTotalBytes();
    }

    public final boolean isRoot() {
        // Checks only these two fixed paths for an su binary; any other location reads as not
        // rooted.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public final boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    public final int getFdCount() {
        // Counts the entries in this process's fd directory. list returns null when the directory
        // cannot be read, which gives 0.
        String[] fds = new File("/proc/self/fd").list();
        return fds == null ? 0 : fds.length;
    }

    public final String getNativeLeakInfo() {
        return "";
    }

    /**
     * Returns "NONE" with no connected network and "WIFI" for Wi-Fi. Every other connected type
     * reads as "MOBILE".
     */
    public final String getNetType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return "NONE";
        }
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * The last lines of logcat, only with the READ_LOGS permission set by the app.
     */
    public final String getSystemLog() {
        if (!readLogsPermission) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            // -d dumps and exits instead of following the log, and -t 200 limits the dump to the
            // last 200 lines.
            Process p = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "200"});
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            // The length is checked before each append, so the line that crosses
            // CrashlyticsManager.logBufferSize is kept whole and the text can exceed the limit by
            // up to one line.
            while ((line = br.readLine()) != null && sb.length() < CrashlyticsManager.logBufferSize) {
                sb.append(line).append('\n');
            }
            br.close();
        } catch (Throwable e) {
            AppLog2.w("read system log failed %s", e.toString());
        }
        return sb.toString();
    }

    public final VmStats getVmStats() {
        VmStats vm = new VmStats();
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    // Strips every non-digit, so "VmSize:   123456 kB" becomes 123456 (kB).
                    vm.vmSize = Long.parseLong(line.replaceAll("[^0-9]", ""));
                } else if (line.startsWith("Threads:")) {
                    vm.threadCount = Integer.parseInt(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Throwable e) {
            // On a read or parse failure the thread count falls back to Thread.activeCount for the
            // current thread group. vmSize keeps whatever was parsed, or 0.
            vm.threadCount = Thread.activeCount();
        }
        return vm;
    }
}
