// Stand-in for the face-liveness SDK's requests to its vendor's server (the SDK and the server can't
// be had; no request leaves the app): the init request gets an account with no risk settings, every
// other request (token, certification, voice resources) is refused as not verified.
package com.bytedance.labcv.bytedcertsdk.manager

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack
import com.bytedance.labcv.bytedcertsdk.constants.error.ErrorCodes
import com.bytedance.labcv.bytedcertsdk.net.BDResponse
import com.bytedance.labcv.bytedcertsdk.network.NetworkConfig
import org.json.JSONObject

class RequestManager {
    var refSource = true

    fun sendRequest(callback: SDKCallBack.CommonRequestCallback, url: String, headers: Map<String, String>, body: String) {
        if (JSONObject(body).optString("req_key") == "cert_init") {
            callback.onRequestFinish(BDResponse(JSONObject().put("account_id", NetworkConfig.getInstance().accessKey)))
        } else {
            callback.onRequestFinish(BDResponse(ErrorCodes.NOT_VERIFIED))
        }
    }

    fun doCertAuth(token: String, callback: SDKCallBack.CommonRequestCallback) {
        callback.onRequestFinish(BDResponse(ErrorCodes.NOT_VERIFIED))
    }

    fun requestResourceConfig(callback: SDKCallBack.CommonRequestCallback) {
        callback.onRequestFinish(BDResponse(ErrorCodes.NOT_VERIFIED))
    }

    /** The SDK's wrappers around a request's callback (timing, init): they hand the response on. */
    open class Forward(private val callback: SDKCallBack.CommonRequestCallback) : SDKCallBack.CommonRequestCallback {
        override fun onRequestFinish(response: BDResponse) = callback.onRequestFinish(response)
    }

    class CertInitRequestCallback(requestManager: RequestManager, callback: SDKCallBack.CommonRequestCallback) : Forward(callback)

    class CertInitTimedCallback(requestManager: RequestManager, startTime: Long, callback: SDKCallBack.CommonRequestCallback) : Forward(callback)

    class CertTokenTimedCallback(requestManager: RequestManager, startTime: Long, callback: SDKCallBack.CommonRequestCallback, body: String) : Forward(callback)

    companion object {
        private val instance = RequestManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
