// Stand-in for the face-liveness SDK's error codes (the SDK can't be had): code and message of each.
package com.bytedance.labcv.bytedcertsdk.constants.error

object ErrorCodes {
    val JSON_ERROR = Pair("-1001", "JSON error")
    val PARAM_ERROR = Pair("-1002", "parameter error")
    val ALREADY_STARTED = Pair("-1003", "already started")
    val H5_RESULT_EMPTY = Pair("-1004", "H5 result empty")
    val NOT_VERIFIED = Pair("-1005", "not verified")
}
