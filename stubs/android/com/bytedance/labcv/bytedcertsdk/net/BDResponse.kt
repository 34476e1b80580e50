// Stand-in for the face-liveness SDK's response of its server (the SDK can't be had): success, or an
// error code and message, and the JSON data.
package com.bytedance.labcv.bytedcertsdk.net

import org.json.JSONObject

class BDResponse(val success: Boolean, val errorCode: Int, val errorMsg: String, val jsonData: JSONObject) {
    val logId = ""

    constructor(jsonData: JSONObject) : this(true, 0, "", jsonData)

    constructor(error: Pair<String, String>) : this(false, error.first.toInt(), error.second, JSONObject())
}
