package cn.jj.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.Modularization;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipFile;

import org.json.JSONArray;

/**
 * What the device, its system and its storage are, for the script and the modules.
 */
public class DeviceUtil {
    private static Context ctx() {
        return CommonUtil.getContext();
    }

    /**
     * A foldable device has a hinge angle sensor.
     */
    public static boolean isFoldScreen() {
        return ctx().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    /** "width*height" of the whole screen in pixels. */
    public static String getScreenSize() {
        return ExtraDimenUtil.getFullScreenWidth(ctx()) + "*" + ExtraDimenUtil.getFullScreenHeight(ctx());
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getDeviceDisplay() {
        return Build.DISPLAY;
    }

    public static String getDeviceSystemVerisonID() {
        return Build.ID;
    }

    public static String getDeviceHardware() {
        return Build.HARDWARE;
    }

    public static String getDeviceIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getDeviceHost() {
        return Build.HOST;
    }

    public static String getDeviceBuildTime() {
        return String.valueOf(Build.TIME);
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSysSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isAndroidQUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** The chip as the system names it (Build.SOC_MODEL), else the board's hardware. */
    public static String getChipsetModel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MODEL : Build.HARDWARE;
    }

    /** The chip's maker and model (Build.SOC_MANUFACTURER and SOC_MODEL). */
    public static String getChipsetModelV2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL : Build.HARDWARE;
    }

    /** The "Hardware" or "Processor" line of /proc/cpuinfo, else the ABI. */
    public static String getProcessor() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("Processor")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return getCpuAbi();
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest frequency of the cores in kHz, 0 when the system does not tell. */
    public static int getCPUMaxFreqKHz() {
        int max = 0;
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                max = Math.max(max, Integer.parseInt(reader.readLine().trim()));
            } catch (Exception ignored) {
            }
        }
        return max;
    }

    /** The device's memory in GB. */
    public static float getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem / 1024f / 1024f / 1024f;
    }

    public static boolean isSupportGLES3(Context context) {
        ConfigurationInfo info = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
        return info.reqGlEsVersion >= 0x30000;
    }

    public static String getMacAddress() {
        return getRealMacAddress();
    }

    /** The MAC address of wlan0 ("" when the system hides it). */
    public static String getRealMacAddress() {
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The device id the service logs in with (the IMEI is no longer given to apps). */
    public static String getIMEI() {
        return CommonUtil.getSDKIMEI();
    }

    /** The phone's IMEI, "" without the permission or on systems that keep it from apps. */
    public static String getRealIMEI() {
        try {
            String imei = telephony().getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getICCID() {
        try {
            String iccid = telephony().getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (Exception e) {
            return "";
        }
    }

    /** A made-up 15-digit IMEI for a device that has none. */
    public static String randomIMEI() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder("86");
        while (sb.length() < 15) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** An id made of the build's fields, the same on each start of the same device. */
    public static String getPseudoUniqueID() {
        String devId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(devId.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /** A UUID from the Android id. */
    public static String getAndroidUUID() {
        return UUID.nameUUIDFromBytes(getAndroidID().getBytes()).toString();
    }

    /** A UUID from the Android id and the build's serial-free fields. */
    public static String getAndroidUUID2() {
        return new UUID(getAndroidID().hashCode(), ((long) getPseudoUniqueID().hashCode() << 32) | (Build.FINGERPRINT.hashCode() & 0xffffffffL)).toString();
    }

    /** A UUID kept in the app's settings, made on first use. */
    public static String getSysUUID() {
        String uuid = SharedPreferencesUtil.getStringForKey("sys_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.setStringForKey("sys_uuid", uuid);
        }
        return uuid;
    }

    public static String getAppName() {
        return AppUtil.getApplicationName();
    }

    public static String getApplicationName() {
        return AppUtil.getApplicationName();
    }

    public static String getPackageName() {
        return ctx().getPackageName();
    }

    /** The version code of an installed package, -1 when it is not installed. */
    public static int getPackageVersion(String packageName) {
        try {
            return ctx().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The installed apps that are not the system's, as a JSON array of package names. */
    public static String getInstalledAppList() {
        JSONArray list = new JSONArray();
        for (PackageInfo info : ctx().getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.put(info.packageName);
            }
        }
        return list.toString();
    }

    /** When the APK was built: the time of its classes.dex entry, "yyyyMMddHHmmss". */
    public static String getApkBuildTime() {
        try (ZipFile zip = new ZipFile(ctx().getPackageCodePath())) {
            long time = zip.getEntry("classes.dex").getTime();
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getExternalStoragePath() {
        File dir = ctx().getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    private static String paths(File[] dirs) {
        JSONArray list = new JSONArray();
        for (File dir : dirs) {
            if (dir != null) {
                list.put(dir.getAbsolutePath());
            }
        }
        return list.toString();
    }

    public static String getExternalCacheDirs() {
        return paths(ctx().getExternalCacheDirs());
    }

    public static String getExternalFilesDirs(String type) {
        return paths(ctx().getExternalFilesDirs(type));
    }

    public static String getObbDirs() {
        return paths(ctx().getObbDirs());
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public static boolean isExternalStorageLegacy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy();
    }

    public static boolean isExternalStorageManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
    }

    public static boolean isExternalStorageEmulated() {
        return Environment.isExternalStorageEmulated();
    }

    /** The display's metrics: "widthPixels*heightPixels,densityDpi,density". */
    public static String getDisplayMetricsString() {
        DisplayMetrics dm = ctx().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels + "," + dm.densityDpi + "," + dm.density;
    }

    /** The user changed the display size: the density differs from the device's own. */
    public static boolean isDisplayMetricsModified() {
        return ctx().getResources().getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    /** The system's user agent (http.agent). */
    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    /** The web view's user agent. */
    public static String getUserAgentByWebView() {
        try {
            return WebSettings.getDefaultUserAgent(ctx());
        } catch (Exception e) {
            return getUserAgent();
        }
    }

    /** The web view's user agent, handed to callback as well as returned. */
    public static String getUserAgentAsyn(CommonCallback callback) {
        String agent = getUserAgentByWebView();
        callback.execute(agent);
        return agent;
    }

    /** HarmonyOS tells itself by its build properties (hw_sc.build.platform.version). */
    public static boolean isHarmonyOs() {
        return SystemUtil.getSystemProperty("hw_sc.build.platform.version") != null;
    }

    private static String property(String key) {
        String value = SystemUtil.getSystemProperty(key);
        return value == null ? "" : value;
    }

    public static String getHarmonyOsVersion() {
        return property("hw_sc.build.platform.version");
    }

    public static String getHarmonyReleaseType() {
        return property("hw_sc.build.os.releasetype");
    }

    public static String getHarmonyOsFullName() {
        return property("hw_sc.build.os.fullname");
    }

    public static int getHarmonyApiVersion() {
        try {
            return Integer.parseInt(property("hw_sc.build.os.apiversion"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getHarmonyDeviceType() {
        return property("hw_sc.build.os.devicetype");
    }

    public static String getHarmonyDeviceName() {
        return property("hw_sc.build.os.devicename");
    }

    /** An emulator tells itself by its build (generic, goldfish, ranchu, the SDK's models). */
    public static boolean isEmulator(Activity activity) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /** The script-era registration: each battery change goes to the script as "onBatteryChanged". */
    public static void registerBatteryReceiver() {
        SystemUtil.registerBatteryReceiver(str -> Modularization.getModuleInterfaceBase().postEventForCallBack("onBatteryChanged", str, 0));
    }
}
