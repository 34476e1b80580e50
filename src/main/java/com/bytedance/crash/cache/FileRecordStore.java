/*
 * Extends CrashSession with a record lookup that merges cache metadata with serialized record
 * files, and attaches the session to the shared reporter.
 */
package com.bytedance.crash.cache;

import com.bytedance.crash.config2.CrashReporter;
import com.bytedance.crash.util.FileUtils;
import com.bytedance.crash.util.SerializeUtils;

import java.io.File;
import java.util.Map;

public class FileRecordStore extends CrashSession {
    public final CacheRecord loadRecord(long uid) {
        CacheStorage cache = this.cache;
        CacheStorage.CacheMeta meta = cache.getMeta();
        File metaFile = cache.dir;
        // An expireTime of 0 means no limit; with expireTime 100 and uid 150, null is returned
        // before any file is read.
        if (meta.expireTime != 0 && uid > meta.expireTime) {
            return null;
        }
        CacheRecord cacheRecord = null;
        // The metadata record is the starting result and survives only if no matching file yields
        // a usable record.
        if (meta.id !=0 && meta.name != null) {
            cacheRecord = new CacheRecord(meta.id, meta.timestamp, meta.size, meta.name);
        }

        File[] recordFile = CacheStorage.listFiles(metaFile, "");
        if (recordFile != null) {
            for (File file : recordFile) {
                // Only files whose stored timestamp exceeds uid are read. Each usable one
                // overwrites the result, so the last match in listing order wins.
                boolean isValidUid = uid < CacheStorage.getTimestamp(file, "");
                if (isValidUid) {
                    CacheStorage.CacheMeta recordInfo = (CacheStorage.CacheMeta) SerializeUtils.readObject(file);
                    if (recordInfo != null && recordInfo.name != null && recordInfo.id != 0) {
                        cacheRecord = new CacheRecord(recordInfo.id, recordInfo.timestamp, recordInfo.size, recordInfo.name);
                    } else {
                        // Record file could not be read back as a usable record
                        FileUtils.deleteFile(file);
                    }
                }
            }
        }
        return cacheRecord;
    }

    @Override
    public final CrashReporter getNativeReporter() {
        CrashReporter memoryReporter = SessionRegistry.getReporter();
        // The shared reporter is changed in place, so the most recent caller becomes its native
        // reporter.
        memoryReporter.nativeReporter = this;
        return memoryReporter;
    }
    @Override
    public Map<String, Object> getExtraParams() {
        return null;
    }

}
