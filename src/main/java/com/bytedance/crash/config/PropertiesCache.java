/*
 * Lazily loads key-value pairs from the slardar.properties asset into one shared map, with keys
 * converted to strings.
 */
package com.bytedance.crash.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.crash.BusinessProvider;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class PropertiesCache {
    @NonNull
    public static Map<String, Object> getValues() {
        if (instance == null) {
            instance = new PropertiesCache();
        }
        return instance.values;
    }

    public static volatile PropertiesCache instance;

    public final Map<String, Object> values = new HashMap<>();

    public PropertiesCache() {
        final Context ctx = BusinessProvider.getApplicationContext();
        // Without a context the instance stays cached with an empty map, so the asset is not read
        // on later calls.
        if (ctx == null) {
            return;
        }
        final Properties prop = new Properties();
        // A missing or unreadable asset leaves the map empty.
        try (InputStream in = ctx.getAssets().open("slardar.properties")) {
            prop.load(in);
            for (Map.Entry<Object, Object> e : prop.entrySet()) {
                values.put(String.valueOf(e.getKey()), e.getValue());
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
