/*
 * Writes bridge diagnostics to Android logcat under the tag "bridge", prefixing each message with
 * the caller's class name. Every level stays silent unless BridgeSdk.config exists and has isDebug
 * set.
 */
package com.bytedance.sdk.bridge

import android.util.Log

object BridgeLogger {
    fun logDebug(className: String, message: String) {
        val config = BridgeSdk.config
        if (config != null && config.isDebug) {
            Log.d("bridge", "$className - $message")
        }
    }

    fun logWarn(className: String, message: String) {
        val config = BridgeSdk.config
        if (config != null && config.isDebug) {
            Log.w("bridge", "$className - $message")
        }
    }

    fun logError(className: String, message: String) {
        val config = BridgeSdk.config
        if (config != null && config.isDebug) {
            Log.e("bridge", "$className - $message")
        }
    }
}
