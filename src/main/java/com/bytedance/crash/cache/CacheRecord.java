/*
 * Plain mutable holder for one cached record; the constructor takes timestamp before size.
 */
package com.bytedance.crash.cache;

public final class CacheRecord {
    public long id;
    public long size;
    public long timestamp;
    public String name;

    public CacheRecord(long id, long timestamp, long size, String name) {
        this.id = id;
        this.size = size;
        this.name = name;
        this.timestamp = timestamp;
    }
}
