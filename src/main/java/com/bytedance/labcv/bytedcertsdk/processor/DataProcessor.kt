/*
 * Defines the contract for turning a recorded video plus one raw image frame into result bytes
 * delivered through a ProcessCallback; the nested data classes bundle paths, frame indexes and the
 * pixel buffer.
 */
package com.bytedance.labcv.bytedcertsdk.processor

import android.content.Context

interface DataProcessor {
    data class VideoDataInfo(val videoFilePath: String,
                             val videoFileName: String,
                             val bestPredictIndex: Long,
                             val allPredictIndex: Long)
    data class ImageDataInfo(val imageData: ByteArray?, val imageWidth: Int, val imageHeight: Int)

    data class DataInfo(val videoDataInfo: VideoDataInfo, val imageDataInfo: ImageDataInfo)

    fun process(context: Context, dataInfo: DataInfo, callBack: ProcessCallback)
}
