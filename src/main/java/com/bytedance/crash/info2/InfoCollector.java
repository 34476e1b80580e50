/*
 * Collects hardware, ROM and app information and copies it into crash-report JSON. A lazily
 * created static singleton, built from BusinessProvider's context and directory, holds a "general"
 * subdirectory and three lazily loaded info objects. Each of these is guarded by double-checked
 * locking on the instance. The static methods fetch the singleton and return early with nothing or
 * a default if it cannot be built yet because the context or directory is null. putAppInfo and
 * getLastUpdateTime can swap in an older AppInfo saved for a given time.
 */
package com.bytedance.crash.info2;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.crash.BusinessProvider;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JsonUtils;

import java.io.File;

import org.json.JSONObject;

public class InfoCollector {
    /**
     * Resolved once in the constructor. Every load, including AppInfo.load(dir, time), reads from
     * and writes to this directory.
     */
    public final File dir;

    public final Context context;

    public HardwareInfo hardwareInfo;

    public RomInfo romInfo;

    public AppInfo appInfo;

    /**
     * Set only by getInstance. It stays null until BusinessProvider returns both a context and a
     * directory.
     */
    @SuppressLint("StaticFieldLeak")
    public static InfoCollector instance;

    public InfoCollector(@NonNull Context context, @NonNull File dir) {
        // general目录放全局公共的文件
        this.dir = FileUtils2.getDir(dir, "general");
        this.context = context;
    }

    @NonNull
    public final HardwareInfo getHardwareInfo() {
        // Double-checked: the outer test skips locking once loaded, and the inner test stops two
        // threads that both saw null from loading twice.
        if (hardwareInfo == null) {
            synchronized (this) {
                if (hardwareInfo == null) {
                    hardwareInfo = HardwareInfo.load(context, dir);
                }
            }
        }
        return hardwareInfo;
    }

    @NonNull
    public final RomInfo getRomInfo() {
        if (romInfo == null) {
            synchronized (this) {
                if (romInfo == null) {
                    // RomInfo.load rebuilds its cache when the ROM version changed. After that,
                    // the result is reused for the life of this instance.
                    romInfo = RomInfo.load(dir);
                }
            }
        }
        return romInfo;
    }

    @NonNull
    public final AppInfo getAppInfo() {
        if (appInfo == null) {
            synchronized (this) {
                if (appInfo == null) {
                    appInfo = AppInfo.load(context, dir);
                }
            }
        }
        return appInfo;
    }

    private static InfoCollector getInstance() {
        if (instance == null) {
            synchronized (InfoCollector.class) {
                if (instance == null) {
                    Context context = BusinessProvider.getContext();
                    File dir = BusinessProvider.getDir();
                    // If either value is null, nothing is stored, so the next call tries again
                    // rather than caching the failure.
                    if (context != null && dir != null) {
                        instance = new InfoCollector(context, dir);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 预热
     */
    public static void initAppInfo() {
        // Loads AppInfo ahead of time so later calls to putAppInfo find it cached.
        InfoCollector instance = getInstance();
        if (instance == null) {
            return;
        }
        instance.getAppInfo();
    }

    public static void putHardwareInfo(JSONObject jsonObject) {
        InfoCollector instance = getInstance();
        if (instance == null) {
            return;
        }
        HardwareInfo hardwareInfo = instance.getHardwareInfo();
        JsonUtils.put(jsonObject, "device_brand", (Object) hardwareInfo.brand);
        JsonUtils.put(jsonObject, "device_model", (Object) hardwareInfo.model);
        JsonUtils.put(jsonObject, "device_manufacturer", (Object) hardwareInfo.manufacturer);

        JsonUtils.put(jsonObject, "density_dpi", hardwareInfo.densityDpi);
        JsonUtils.put(jsonObject, "resolution", (Object) hardwareInfo.resolution);
        JsonUtils.put(jsonObject, "display_density", (Object) hardwareInfo.displayDensity);

        JsonUtils.put(jsonObject, "cpu_abi", (Object) hardwareInfo.cpuAbi);
        JsonUtils.put(jsonObject, "hardware", (Object) hardwareInfo.hardware);
        JsonUtils.put(jsonObject, "cpu_model", (Object) hardwareInfo.cpuModel);
    }

    public static void putRomInfo(JSONObject jsonObject) {
        InfoCollector instance = getInstance();
        if (instance == null) {
            return;
        }
        RomInfo romInfo = instance.getRomInfo();
        // "os" is a fixed value; the other keys come from the cached RomInfo.
        JsonUtils.put(jsonObject, "os", (Object) "Android");
        JsonUtils.put(jsonObject, "os_version", (Object) romInfo.osVersion);
        JsonUtils.put(jsonObject, "os_api", romInfo.osApi);
        JsonUtils.put(jsonObject, "is_hm_os", romInfo.hmOs);
        JsonUtils.put(jsonObject, "kernel_version", (Object) romInfo.kernelVersion);
        JsonUtils.put(jsonObject, "rom", (Object) romInfo.rom);
        JsonUtils.put(jsonObject, "rom_version", (Object) romInfo.romVersion);
    }

    public static void putAppInfo(JSONObject jsonObject, long lastUpdateTime) {
        InfoCollector instance = getInstance();
        if (instance == null) {
            return;
        }
        AppInfo appInfo = instance.getAppInfo();
        // The older snapshot is tried only for a positive time earlier than the current
        // lastUpdateTime, e.g. 500 against a current 900. If AppInfo.load finds nothing for 500,
        // the current AppInfo is kept.
        if (lastUpdateTime > 0 && lastUpdateTime < appInfo.lastUpdateTime) {
            AppInfo loadAppInfo = AppInfo.load(instance.dir, lastUpdateTime);
            if (loadAppInfo != null) {
                appInfo = loadAppInfo;
            }
        }
        JsonUtils.put(jsonObject, "package", (Object) appInfo.packageName);
        JsonUtils.put(jsonObject, "display_name", (Object) appInfo.displayName);
        JsonUtils.put(jsonObject, "app_version", (Object) appInfo.appVersion);
        JsonUtils.put(jsonObject, "version_code", appInfo.versionCode);
        JsonUtils.put(jsonObject, "verify_info", (Object) appInfo.verifyInfo);
        JsonUtils.put(jsonObject, "release_build", (Object) appInfo.releaseBuild);
        JsonUtils.put(jsonObject, "sdk_version", appInfo.sdkVersion);
        JsonUtils.put(jsonObject, "sdk_version_name", (Object) appInfo.sdkVersionName);
        JsonUtils.put(jsonObject, "bytrace_id", (Object) appInfo.bytraceId);
        JsonUtils.put(jsonObject, "last_update_time", appInfo.lastUpdateTime);
        // Extra entries are written after the fixed keys, one put per key.
        if (appInfo.extra != null) {
            for (String key : appInfo.extra.keySet()) {
                JsonUtils.put(jsonObject, key, appInfo.extra.get(key));
            }
        }
    }

    public static boolean isEnabled() {
        return RomUtils.isEnabled();
    }

    public static String getRomName() {
        InfoCollector instance = getInstance();
        if (instance != null) {
            return instance.getRomInfo().romName;
        }
        // Without an instance, the name comes straight from RomUtils, so a name is still returned
        // before BusinessProvider is ready.
        return RomUtils.getRomName();
    }

    public static long getLastUpdateTime(long agoRealtime) {
        InfoCollector instance = getInstance();
        if (instance == null) {
            return 0;
        }
        // 0 selects the current AppInfo. Any other value, including a negative one, is looked up
        // with AppInfo.load, and 0 is returned when that finds nothing.
        if (agoRealtime == 0) {
            return instance.getAppInfo().lastUpdateTime;
        }
        AppInfo appInfo = AppInfo.load(instance.dir, agoRealtime);
        if (appInfo != null) {
            return appInfo.lastUpdateTime;
        }
        return 0;
    }

    public static long getJiffyMillis() {
        InfoCollector instance = getInstance();
        if (instance == null) {
            // -1 marks that there is no instance, separate from any loaded jiffyMillis value.
            return -1;
        }
        HardwareInfo hardwareInfo = instance.getHardwareInfo();
        return hardwareInfo.jiffyMillis;
    }
}
