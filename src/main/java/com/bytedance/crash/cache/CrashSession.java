/*
 * Answers Session's getters from in-memory fields first and falls back to values read from a
 * CacheStorage bound to the business context. The session id, SDK version, min SDK version and
 * dump version all come from a single CacheRecord snapshot. buildSnapshot builds that snapshot
 * once and memoizes it in cachedRecord, so later changes to sessionId or sdkVersion are not
 * reflected. Setters update the field and also persist the value through the cache under a file
 * suffix.
 */
package com.bytedance.crash.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.crash.BusinessProvider;

public class CrashSession extends Session {
    public final CacheStorage cache = new CacheStorage(BusinessProvider.getContext());
    public CacheRecord cachedRecord;

    @Override
    public String getSessionId() {
        return buildSnapshot().name;
    }

    @Override
    public String getAppId() {
        // A null field means unset, so the cached value at key 0 is used instead.
        if (appId != null) {
            return appId;
        }
        return loadServiceId(0);
    }

    @Override
    public String getVersion() {
        if (version != null) {
            return version;
        }
        return loadDeviceId(0L);
    }

    @Override
    public long getDuration() {
        // Zero counts as unset, so a real duration of 0 is also looked up in the cache.
        if (duration != 0) {
            return duration;
        }
        return loadUidAt(0L);
    }

    @Override
    public long getSdkVersion() {
        return buildSnapshot().id;
    }

    @Override
    public long getMinSdkVersion() {
        return buildSnapshot().size;
    }

    @Override
    public long getDumpVersion() {
        return buildSnapshot().timestamp;
    }

    @Override
    public final void setVersion(@NonNull String version) {
        this.version = version;
        this.cache.withSuffix("").write(this.cache.dir, "", version);
    }

    @Override
    public final void setProcessName(@NonNull String processName) {
        this.processName = processName;
        this.cache.withSuffix(".did").write(this.cache.dir, ".did", processName);
    }

    @Override
    public String resolveProcessName(String fallback) {
        if (!TextUtils.isEmpty(this.processName)) {
            return this.processName;
        }
        // Falls back to the cached value at key 0, and returns the caller's fallback when that is
        // empty too.
        String cachedName = this.cache.readSessionId(0L);
        return TextUtils.isEmpty(cachedName) ? fallback : cachedName;
    }

    public final String loadServiceId(long id) {
        return this.cache.readServiceId(id);
    }

    public final String loadDeviceId(long id) {
        return this.cache.readDeviceId(id);
    }

    public final String loadSessionIdAt(long sessionId) {
        String cachedId = this.cache.readSessionId(sessionId);
        // An empty cached id becomes "0", which matches the name of the default snapshot built
        // below.
        return TextUtils.isEmpty(cachedId) ? "0" : cachedId;
    }

    public final long loadUidAt(long id) {
        return this.cache.readLong(id);
    }

    public final CacheRecord loadRecordAt(long sessionId) {
        return this.cache.readRecord(sessionId);
    }

    @Override
    @NonNull
    public CacheRecord buildSnapshot() {
        if (this.cachedRecord != null) {
            return this.cachedRecord;
        }

        CacheRecord cacheRecord;
        // In-memory values are used only when sessionId is set and sdkVersion is nonzero.
        // Otherwise the record stored at key 0 is loaded, and a missing one is replaced by a
        // zeroed record named "0".
        if (this.sessionId != null && this.sdkVersion != 0L) {
            // sdkVersion becomes id, dumpVersion becomes timestamp, minSdkVersion becomes size and
            // sessionId becomes name; the getters above read them back the same way.
            cacheRecord = new CacheRecord(this.sdkVersion, this.dumpVersion, this.minSdkVersion, this.sessionId);
        } else {
            cacheRecord = loadRecordAt(0L);
            if (cacheRecord == null) {
                cacheRecord = new CacheRecord(0L, 0L, 0L, "0");
            }
        }

        this.cachedRecord = cacheRecord;
        return this.cachedRecord;
    }

    @Override
    public final void resetDuration() {
        this.duration = 0L;
        // Clears the in-memory duration and persists "0" under the .uid suffix, so the field and
        // the stored value are both reset.
        this.cache.withSuffix(".uid").write(this.cache.dir, ".uid", "0");
    }
}
