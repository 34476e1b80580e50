/*
 * Monitoring entry points for bridge status and events. Each builds a JSON object keyed by the
 * message, holding the status code (reportEvent uses 0), then looks up the APM service b.
 */
package com.bytedance.sdk.bridge.e

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.b
import org.json.JSONObject

object BridgeMonitor {
    internal fun reportStatus(status: Int, statusMsg: String, extraLog: JSONObject) {
        val jsonObject = JSONObject()
        jsonObject.put(statusMsg, status)
        ServiceManager.getService<b>(b::class.java)
    }

    internal fun reportEvent(statusMsg: String, extraLog: JSONObject) {
        val jsonObject = JSONObject()
        jsonObject.put(statusMsg, 0)
        ServiceManager.getService<b>(b::class.java)
    }
}
