// Stand-in for the vendor's device-security SDK (MSManagerUtils, MSConfig; it checks the app's licence
// and can't be had): it always refuses, so init fails and no token is ever loaded.
package com.volcengine.mobsecBiz.metasec.ml

import android.content.Context
import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver

object MSManagerUtils {
    fun init(context: Context, config: MSConfig): Boolean = false

    fun initToken(appId: String) {}

    fun get(appId: String) = MSManager()
}

class MSManager {
    fun report(scene: String) {}
}

class MSConfig private constructor(val appId: String, val licence: String) {
    class Builder(private val appId: String, private val licence: String, private val certApi: Int) {
        fun setChannel(channel: String) = this

        fun addDataObserver(observer: ITokenObserver) = this

        fun build() = MSConfig(appId, licence)
    }
}
