// Stand-in for ByteDance's analytics SDK (AppLog, InitConfig), which can't be had: the face-liveness
// manager sets it up and names its user; nothing is collected or sent.
package com.bytedance.applog

import android.content.Context

object AppLog {
    fun setUserUniqueID(userUniqueId: String?) {}

    fun setEncryptAndCompress(enable: Boolean) {}

    fun init(context: Context, config: InitConfig) {}
}

class InitConfig(val appId: String, val channel: String) {
    fun setAppName(appName: String) {}
    fun setUriConfig(uriConfig: Int) {}
    fun setAutoStart(autoStart: Boolean) {}
    fun setSerialNumberEnable(enable: Boolean) {}
    fun setMacEnable(enable: Boolean) {}
    fun setImeiEnable(enable: Boolean) {}
    fun setOaidEnabled(enable: Boolean) {}
    fun setAutoTrackEnabled(enable: Boolean) {}
    fun setLogEnable(enable: Boolean) {}
    fun setLanguage(language: String) {}
    fun setRegion(region: String) {}
}
