// Stand-in for the face-liveness SDK's callback types (SDKCallBack, H5CallBack; the SDK can't be had).
package com.bytedance.labcv.bytedcertsdk.callback

import com.bytedance.labcv.bytedcertsdk.net.BDResponse
import org.json.JSONObject

/**
 * Nests the SDK's result callbacks, each with one method except RequestPermissionsCallback, which
 * declares none; H5CallBack sits apart as an abstract class.
 */
interface SDKCallBack {
    interface OcrCallback {
        fun onOcrFinish(errorCode: Int, message: String, identityCode: String, identityName: String)
    }

    interface FaceLiveCallback {
        fun onFaceLiveFinish(response: BDResponse)
    }

    interface UploadVideoCallback {
        fun onUploadFinsh(identityCode: String, errorCode: Int, errorMsg: String, logId: String)
    }

    interface RequestPermissionsCallback

    interface ResultCallback {
        fun onResultFinish(errorCode: Int, errorMsg: String, result: JSONObject?)
    }

    interface StringResultCallback {
        fun onResultFinish(result: String)
    }

    interface BytedTokenCallback {
        fun onBytedTokenFinish(errorCode: Int, errorMsg: String, bytedToken: String, identityName: String, result: JSONObject?)
    }

    interface CommonRequestCallback {
        fun onRequestFinish(response: BDResponse)
    }
}

abstract class H5CallBack {
    abstract fun onH5Result(dataMap: JSONObject?)

    interface Finish {
        fun onFinish()
    }
}
