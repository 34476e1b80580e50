/*
 * Single-method callback handed a configuration JSON object.
 */
package com.bytedance.crash.config;

import org.json.JSONObject;

public interface ConfigCallback {
    void onReady(JSONObject config);
}
