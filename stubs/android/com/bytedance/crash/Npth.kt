// Stand-in for the entry of ByteDance's crash SDK (Npth and its params callback h_2, obfuscated names
// as the face-liveness manager calls them), which can't be had: it takes the app and its common
// params; no crash is caught or sent.
package com.bytedance.crash

import android.app.Application
import android.content.Context

object Npth {
    fun a(application: Application) {}

    fun a(context: Context, params: h_2) {}
}

interface h_2 {
    fun a(): Map<String, Any>

    fun b(): String
}
