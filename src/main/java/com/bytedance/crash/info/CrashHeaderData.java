/*
 * Wraps a JSON object whose "header" entry is copied from a CrashHeader by setConfig, which also
 * keeps that config and returns this for chaining; getHeader reads the entry back, or null if it
 * is absent or not a JSON object.
 */
package com.bytedance.crash.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.crash.util.JsonUtils;

import org.json.JSONObject;

public final class CrashHeaderData {

    public final JSONObject header = new JSONObject();

    public CrashHeader config = new CrashHeader();

    public final CrashHeaderData setConfig(CrashHeader config) {
        putHeaderField("header", config.header);
        this.config = config;
        return this;
    }

    public final JSONObject getHeader() {
        return header.optJSONObject("header");
    }

    public final void putHeaderField(@NonNull String key, @Nullable Object value) {
        JsonUtils.put(header, key, value);
    }
}
