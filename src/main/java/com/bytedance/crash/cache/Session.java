/*
 * Holds one reporting session's identity, process name, version numbers, custom parameters and two
 * reporters, each created on first use. mergeCustomParams copies another CustomParams into the
 * session's own instance. logJson sends events to the Java-side EventQueue, and logThrowable sends
 * throwables to the CrashReporter; each reporter is built with this session as its constructor
 * argument. buildSnapshot packs the session id and two of the version numbers into a CacheRecord.
 */
package com.bytedance.crash.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.crash.CustomParams;
import com.bytedance.crash.config2.CrashReporter;
import com.bytedance.crash.config2.EventQueue;
import com.bytedance.crash.extension.CrashExtensionHook;

import java.util.Map;

import org.json.JSONObject;

public class Session {
    /**
     * Final and created with the session, so getCustomParams never returns null and every merge
     * lands in this one instance.
     */
    public final CustomParams customParams = new CustomParams();
    /**
     * Wall-clock milliseconds at construction; nothing in this class changes it afterwards.
     */
    public final long createTime = System.currentTimeMillis();

    /**
     * These fields are volatile so a value set on one thread is seen by reporting threads without
     * locking.
     */
    public volatile String processName;
    public volatile String sessionId;
    public volatile String appId;
    public volatile String version;
    public volatile long duration;
    public volatile long dumpVersion;
    public volatile long sdkVersion;
    public volatile long minSdkVersion;

    public JSONObject extras;
    public volatile EventQueue javaReporter;
    public CrashReporter nativeReporter;
    public CrashExtensionHook dumpConfig;

    public Session() {
    }

    /**
     * All three version fields start at the same constant; the no-argument constructor leaves them
     * at zero and appId and sessionId null.
     */
    public Session(@NonNull String appId, @NonNull String sessionId) {
        this.appId = appId;
        this.sessionId = sessionId;
        sdkVersion = 4000190L;
        minSdkVersion = 4000190L;
        dumpVersion = 4000190L;
    }

    /**
     * Prefers the name given to setProcessName and falls back to the argument when that is null or
     * empty, e.g. processName "" and process "main" returns "main".
     */
    public String resolveProcessName(String process) {
        if (TextUtils.isEmpty(processName)) {
            return process;
        }
        return processName;
    }

    public Map<String, Object> getExtraParams() {
        return null;
    }

    /**
     * Copies each non-empty collection of source into customParams with putAll or addAll, so a key
     * already present takes the source's value and listeners are appended after the existing ones;
     * a null source changes nothing.
     */
    public final void mergeCustomParams(CustomParams source) {
        if (source == null) {
            return;
        }
        CustomParams target = customParams;
        if (0 < source.params.size()) {
            target.params.putAll(source.params);
        }
        if (0 < source.extras.size()) {
            target.extras.putAll(source.extras);
        }
        if (0 < source.tags.size()) {
            target.tags.putAll(source.tags);
        }
        if (0 < source.headers.size()) {
            target.headers.putAll(source.headers);
        }
        if (0 < source.filters.size()) {
            target.filters.putAll(source.filters);
        }
        if (0 < source.attributes.size()) {
            target.attributes.putAll(source.attributes);
        }
        if (0 < source.listeners.size()) {
            target.listeners.addAll(source.listeners);
        }
        // the extra listeners are merged into the target's listeners
        if (0 < source.extraListeners.size()) {
            target.listeners.addAll(source.extraListeners);
        }
    }

    public final void logThrowable(String type, Throwable throwable) {
        // The first call creates the CrashReporter through getNativeReporter; report takes the
        // throwable before the type, the reverse of this method's parameters.
        getNativeReporter().report(throwable, type);
    }

    public final void logJson(String type, JSONObject jsonObject, JSONObject data) {
        EventQueue event = getJavaReporter();
        event.addEvent(type, jsonObject, data);
    }

    /**
     * Double-checked locking on this session: the unlocked check skips the monitor once
     * javaReporter is set, and the second check inside the lock stops two racing threads from each
     * building an EventQueue.
     */
    public final EventQueue getJavaReporter() {
        if (javaReporter == null) {
            synchronized (this) {
                if (javaReporter == null) {
                    javaReporter = new EventQueue(this);
                }
            }
        }
        return javaReporter;
    }

    /**
     * Same double-checked pattern as getJavaReporter, locking on the same session monitor.
     */
    public CrashReporter getNativeReporter() {
        if (nativeReporter == null) {
            synchronized (this) {
                if (nativeReporter == null) {
                    nativeReporter = new CrashReporter(this);
                }
            }
        }
        return nativeReporter;
    }

    /**
     * 更改当前的版本号
     * @param appVersion 用户期望使用的appVersion
     */
    public void setVersion(@NonNull String appVersion) {
        version = appVersion;
    }

    public void setProcessName(@NonNull String current) {
        processName = current;
    }

    public String getAppId() {
        return appId;
    }

    public long getDuration() {
        return duration;
    }

    public String getVersion() {
        return version;
    }

    @NonNull
    public CacheRecord buildSnapshot() {
        // Passes 0L as the third value rather than any session field, so duration is not part of
        // the record.
        return new CacheRecord(sdkVersion, dumpVersion, 0L, sessionId);
    }

    public long getSdkVersion() {
        return sdkVersion;
    }

    public long getDumpVersion() {
        return dumpVersion;
    }

    public long getMinSdkVersion() {
        return minSdkVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Only sets duration back to zero; nothing in this class increases it.
     */
    public void resetDuration() {
        duration = 0;
    }

    @NonNull
    public final CustomParams getCustomParams() {
        return customParams;
    }

    public final JSONObject getExtras() {
        return extras;
    }
}
