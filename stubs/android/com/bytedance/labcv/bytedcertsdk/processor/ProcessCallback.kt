// Stand-in for the face-liveness SDK's callback of a processed capture (the SDK can't be had).
package com.bytedance.labcv.bytedcertsdk.processor

interface ProcessCallback {
    fun onProcessResult(videoData: ByteArray, imageData: ByteArray)
}
