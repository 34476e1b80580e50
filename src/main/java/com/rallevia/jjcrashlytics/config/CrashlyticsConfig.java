/*
 * Holds the crash-reporting settings as public fields with defaults, exposed through getters and
 * setters that return this so calls can be chained. Setters are synchronized while getters and
 * direct field access are not, so readers take no lock. The three string setters cap values at 64
 * characters and keep the old value when given an argument they refuse. The other setters store
 * whatever they receive without checks.
 */
package com.rallevia.jjcrashlytics.config;

import android.text.TextUtils;
import android.util.Log;

import com.dormeria.AppLog2;

import java.util.Arrays;

/**
 * Application build-in params
 */
public class CrashlyticsConfig {

    public int serverLocation = -1;
    public String appChannel = "";
    public String appVersion = "";
    public String userId = "";
    /**
     * The toString labels give the units: appReportDelay in seconds, lagThreshold in milliseconds,
     * heartbeatInterval in minutes.
     */
    public long appReportDelay = 2;
    public boolean enableDebugMode = false;
    /**
     * Null until setIgnoredSoList is called; the setter stores the caller's array reference, so
     * later changes to that array show through here.
     */
    public String[] ignoredSoList;
    public CrashCallback crashCallback;
    public int lagThreshold = 5000;
    public int heartbeatInterval = 60;
    public boolean enableNativeLeakMonitor = false;
    public boolean isUploadProcess = true;
    public boolean enableAllMonitor = true;

    public int getServerLocation() {
        return serverLocation;
    }

    /**
     * 设置服务器地点
     */
    public synchronized CrashlyticsConfig setServerLocation(int serverLocation) {
        this.serverLocation = serverLocation;
        return this;
    }

    public String getAppChannel() {
        return appChannel;
    }

    /**
     * A null channel is refused and the old one kept, but an empty string is accepted; a
     * 70-character channel is cut to its first 64 characters and an error is logged.
     */
    public synchronized CrashlyticsConfig setAppChannel(String appChannel) {
        if (appChannel == null) {
            Log.e(AppLog2.TAG, "Empty appChannel " + this.appChannel);
            return this;
        }
        if (appChannel.length() > 64) {
            this.appChannel = appChannel.substring(0, 64);
            Log.e(AppLog2.TAG, "appChannel length is over limit 64, substring to " + this.appChannel);
        } else {
            this.appChannel = appChannel;
        }
        return this;
    }

    public long getAppReportDelay() {
        return appReportDelay;
    }

    public synchronized CrashlyticsConfig setAppReportDelay(long appReportDelay) {
        this.appReportDelay = appReportDelay;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public synchronized CrashlyticsConfig setAppVersion(String appVersion) {
        // Unlike the channel and user id setters, an empty version is refused as well as null,
        // leaving the previous value in place.
        if (TextUtils.isEmpty(appVersion)) {
            Log.e(AppLog2.TAG, "Empty AppVersion " + appVersion);
            return this;
        }
        if (appVersion.length() > 64) {
            this.appVersion = appVersion.substring(0, 64);
            Log.e(AppLog2.TAG,
                    "appVersion length is over limit 64, substring to " + this.appVersion);
        } else {
            this.appVersion = appVersion;
        }
        return this;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Same rule as setAppChannel: null keeps the previous id, an empty string is stored, and
     * anything longer than 64 characters is truncated.
     */
    public synchronized CrashlyticsConfig setUserId(String userId) {
        if (userId == null) {
            Log.e(AppLog2.TAG, "Empty userId ");
            return this;
        }
        if (userId.length() > 64) {
            this.userId = userId.substring(0, 64);
            Log.e(AppLog2.TAG, "userId length is over limit 64, substring to " + this.userId);
        } else {
            this.userId = userId;
        }
        return this;
    }

    public boolean isEnableDebugMode() {
        return enableDebugMode;
    }

    public synchronized CrashlyticsConfig setEnableDebugMode(boolean enableDebugMode) {
        this.enableDebugMode = enableDebugMode;
        return this;
    }

    public String[] getIgnoredSoList() {
        return ignoredSoList;
    }

    public synchronized CrashlyticsConfig setIgnoredSoList(String[] ignoredSoList) {
        this.ignoredSoList = ignoredSoList;
        return this;
    }

    public CrashCallback getCrashHandleCallback() {
        return crashCallback;
    }

    /**
     * The callback is only held here and never invoked by this class; the base
     * CrashCallback.onCrash returns false.
     */
    public synchronized CrashlyticsConfig setCrashHandleCallback(CrashCallback crashCallback) {
        this.crashCallback = crashCallback;
        return this;
    }

    public int getLagThreshold() {
        return lagThreshold;
    }

    public synchronized CrashlyticsConfig setLagThreshold(int lagThreshold) {
        this.lagThreshold = lagThreshold;
        return this;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public synchronized CrashlyticsConfig setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
        return this;
    }

    public boolean isEnableNativeLeakMonitor() {
        return enableNativeLeakMonitor;
    }

    public synchronized CrashlyticsConfig setEnableNativeLeakMonitor(
            boolean enableNativeLeakMonitor) {
        this.enableNativeLeakMonitor = enableNativeLeakMonitor;
        return this;
    }

    public synchronized CrashlyticsConfig setUploadProcess(boolean uploadProcess) {
        isUploadProcess = uploadProcess;
        return this;
    }

    public boolean isUploadProcess() {
        return isUploadProcess;
    }

    public boolean isEnableAllMonitor() {
        return enableAllMonitor;
    }

    public synchronized CrashlyticsConfig setEnableAllMonitor(boolean enableAllMonitor) {
        this.enableAllMonitor = enableAllMonitor;
        return this;
    }

    /**
     * Omits crashCallback, isUploadProcess and enableAllMonitor, and starts and ends with a
     * newline.
     */
    @Override
    public String toString() {
        return "\n"
                + "serverLocation: " + serverLocation + "\n"
                + "appChannel: " + appChannel + "\n"
                + "appVersion: " + appVersion + "\n"
                + "userId: " + userId + "\n"
                + "appReportDelay: " + appReportDelay + "s\n"
                + "enableDebugMode: " + enableDebugMode + "\n"
                + "lagThreshold: " + lagThreshold + "ms\n"
                + "heartbeatInterval: " + heartbeatInterval + "min\n"
                + "enableNativeLeakMonitor: " + enableNativeLeakMonitor + "\n"
                + "ignoredSoList: " + Arrays.toString(ignoredSoList)
                + "\n";
    }
}
