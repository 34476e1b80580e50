/*
 * Starts the security library once and forwards scene reports to it, keeping the app id, the start
 * time and the latest token. initSecurity stores its inputs, picks a numeric value from mode,
 * initialises the library with a TokenLoadObserver, then requests a token. reportScene only works
 * after a successful init. The observer writes token and reads startTime on this handler.
 */
package com.bytedance.labcv.bytedcertsdk.metasec

import android.content.Context
import com.bytedance.labcv.bytedcertsdk.utils.BLog
import com.volcengine.mobsecBiz.metasec.ml.MSConfig
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils

class SecurityHandler : SecurityApi {
    private var appId: String = ""
    var token: String = ""
    internal var startTime: Long = 0L
    @Volatile
    private var isInit: Boolean = false

    override fun initSecurity(context: Context, config: SecurityConfig, startTime: Long, function: ((String) -> Unit)?): Int {
        BLog.i("SecurityHandler", "isInit: $isInit")
        // Repeat calls return -2. After a failed init isInit stays false, so initSecurity can be
        // called again.
        if (isInit) {
            return -2
        }

        this.startTime = startTime
        this.appId = config.appId
        // Mode 1 selects 290, and 0 or any other value selects 99999.
        val certApi = when (config.mode) {
            0 -> {
                "99999"
            }
            1 -> {
                "290"
            }
            else -> {
                "99999"
            }
        }
        isInit = MSManagerUtils.init(context, MSConfig.Builder(appId, config.licence,
                certApi.toInt())
            .setChannel("default")
            .addDataObserver(TokenLoadObserver(this, function))
            .build()
        )
        MSManagerUtils.initToken(appId)
        return if (isInit) 0 else -1
    }

    override fun reportScene(scene: String) {
        // Without a successful init and a non-empty app id, the scene is only logged as a warning.
        if (isInit && appId.isNotEmpty()) {
            MSManagerUtils.get(appId).report(scene)
        } else {
            BLog.w("SecurityHandler", "report fail isInit:$isInit appId empty:${appId.isEmpty()}")
        }
    }

    companion object
}
