/*
 * Turns a recorded video and a raw ARGB_8888 pixel buffer into two byte arrays: a short MP4 clip
 * around the best frame and a JPEG of the image. process runs on the IO dispatcher and derives a
 * one-second window from the frame indexes. It has cropVideo remux the video tracks into a
 * temporary file in the app's files directory, reads that file and deletes it, then encodes the
 * image. The result is returned through the callback on the main thread, with start and end events
 * and the elapsed time logged along the way.
 */
package com.bytedance.labcv.bytedcertsdk.processor

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaMetadataRetriever
import com.bytedance.labcv.bytedcertsdk.utils.BLog
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils
import com.bytedance.labcv.bytedcertsdk.utils.FileUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class OriDataProcessor : DataProcessor {
    private val tag = "OriDataProcessor"
    // 最佳帧距离视频结尾不足此帧数时，向前偏移的帧数
    private val predictIndexOffset = 3

    override fun process(context: Context, dataInfo: DataProcessor.DataInfo, callBack: ProcessCallback) {
        // GlobalScope is not tied to any caller lifecycle, so the work runs to the end even if the
        // caller goes away.
        GlobalScope.launch(Dispatchers.IO) {
            val start = System.currentTimeMillis()
            JSONObject().apply {
                val allPredictIndex: Long = dataInfo.videoDataInfo.allPredictIndex
                val bestPredictIndex: Long = dataInfo.videoDataInfo.bestPredictIndex
                put("handle_data_all_predict_index", allPredictIndex.toString())
                put("handle_data_best_predict_index", bestPredictIndex.toString())
                EventLogUtils.onEvent("client_handle_data_start", this)
            }

            // 最佳帧距离视频结尾过近时，向前偏移相应帧数
            var finalPredictIndex: Long = dataInfo.videoDataInfo.bestPredictIndex
            // Example: allPredictIndex 100 and bestPredictIndex 98 differ by 2, which is less than
            // 3, so the clip starts at frame 95; a best index of 90 is kept as is.
            if (dataInfo.videoDataInfo.allPredictIndex - finalPredictIndex < predictIndexOffset) {
                finalPredictIndex -= predictIndexOffset
            }

            BLog.i(tag, "handleVideoData allPredictIndex: " + dataInfo.videoDataInfo.allPredictIndex
                    + ", bestPredictIndex: " + dataInfo.videoDataInfo.bestPredictIndex
                    + ", finalPredictIndex: " + finalPredictIndex)
            var videoData: ByteArray
            context.filesDir.run {
                val cropVideoPath = "${this.absolutePath}/crop_video.mp4"
                // 帧序号按每帧约33毫秒换算为起始时间（毫秒）
                val startTimeUs = finalPredictIndex * 33
                // 裁剪最佳动作所在1秒时间范围的视频
                val endTimeUs = startTimeUs + 1000
                // Both bounds are passed as cropVideo's millisecond arguments; frame 95 gives 3135
                // to 4135.
                cropVideo(dataInfo.videoDataInfo.videoFilePath, cropVideoPath, startTimeUs, endTimeUs)
                val cropFile = File(cropVideoPath)
                // cropVideo returns without writing when the input path is missing, so the file
                // can be absent and an empty array is sent instead.
                videoData = if (cropFile.exists()) cropFile.readBytes() else ByteArray(0)
                FileUtils.deleteFileByPath(cropVideoPath)
            }

            val imageDataInfo: DataProcessor.ImageDataInfo = dataInfo.imageDataInfo
            // copyPixelsFromBuffer reads the bytes as raw pixels, so imageData must hold at least
            // width × height × 4 bytes; 640×480 needs 1,228,800.
            var outBitmap = Bitmap.createBitmap(imageDataInfo.imageWidth,
                    imageDataInfo.imageHeight, Bitmap.Config.ARGB_8888)
            outBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageDataInfo.imageData))
            val out = ByteArrayOutputStream()
            outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            var outBitmapByte = out.toByteArray()

            val end = System.currentTimeMillis()
            JSONObject().apply {
                put("cost_time", (end - start).toString())
                EventLogUtils.onEvent("client_handle_data_end", this)
            }
            withContext(Dispatchers.Main) {
                callBack.onProcessResult(videoData, outBitmapByte)
            }
        }
    }

    companion object {
        /**
         * Copies the compressed samples of the input's video tracks, from startTimeMs to
         * endTimeMs, into a new MP4 without re-encoding. A start of zero or less reads from the
         * beginning, and an end of zero or less reads to the end of the file.
         */
        fun cropVideo(
                inputPath: String?, outputPath: String,
                startTimeMs: Long, endTimeMs: Long
        ) {
            if ((inputPath == null) || (inputPath.isEmpty()) || !(File(inputPath).exists())) return
            val extractor = MediaExtractor()
            extractor.setDataSource(inputPath)
            val trackCount = extractor.trackCount
            val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Maps each selected extractor track index to the index the muxer assigned, so every
            // sample is written to the matching output track.
            val trackIndexMap =
                HashMap<Int, Int>(trackCount)
            var maxBufferSize = -1
            for (i in 0 until trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)
                val selectCurrentAudio =
                    mime?.startsWith("audio/")
                // Only video tracks are selected and added, so the output has no audio.
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i)
                    val trackIndex =
                        muxer.addTrack(format!!)
                    trackIndexMap[i] = trackIndex
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        val newSize =
                            format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                        if (newSize > maxBufferSize) {
                            maxBufferSize = newSize
                        }
                    }
                }
            }
            // The sample buffer is sized to the largest max input size that a video track
            // declares, or to 1 MiB when none declares one.
            if (maxBufferSize < 0) {
                maxBufferSize = 1 * 1024 * 1024
            }
            val retriever =
                MediaMetadataRetriever()
            retriever.setDataSource(inputPath)
            val rotationValue =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            retriever.release()
            val rotationDegrees: Int? =
                if (rotationValue != null) Integer.valueOf(rotationValue) else null
            // The source rotation is copied as an orientation hint, which MediaMuxer accepts only
            // before start().
            if (rotationDegrees != null) {
                if (rotationDegrees >= 0) {
                    muxer.setOrientationHint(rotationDegrees)
                }
            }
            // seekTo takes microseconds, and SEEK_TO_CLOSEST_SYNC lands on the nearest key frame,
            // so the clip can begin a little before or after startTimeMs.
            if (startTimeMs > 0) {
                extractor.seekTo(
                    startTimeMs * 1000,
                    MediaExtractor.SEEK_TO_CLOSEST_SYNC
                )
            }
            val buffer = ByteBuffer.allocate(maxBufferSize)
            val bufferInfo =
                MediaCodec.BufferInfo()
            try {
                muxer.start()
                while (true) {
                    bufferInfo.offset = 0
                    bufferInfo.size = extractor.readSampleData(buffer, 0)
                    // A negative size means every selected track is exhausted, which ends the
                    // copy.
                    if (bufferInfo.size < 0) {
                        bufferInfo.size = 0
                        break
                    } else {
                        bufferInfo.presentationTimeUs = extractor.sampleTime
                        // sampleTime is in microseconds; with 4135 ms, the first sample after
                        // 4,135,000 µs stops the loop.
                        if (endTimeMs > 0 && bufferInfo.presentationTimeUs > endTimeMs * 1000) {
                            break
                        } else {
                            bufferInfo.flags = extractor.sampleFlags
                            val trackIndex =
                                extractor.sampleTrackIndex
                            // Each sample keeps its source timestamp and flags and goes to the
                            // muxer track mapped from its extractor track.
                            muxer.writeSampleData(
                                    trackIndexMap.get(trackIndex)!!, buffer,
                                bufferInfo
                            )
                            extractor.advance()
                        }
                    }
                }
                muxer.release()
            } catch (ie: IllegalStateException) {
                // Only IllegalStateException is handled here: the muxer release ignores a second
                // failure, an error event is logged, and process then continues with whatever file
                // exists.
                val errorMsg = ie.message.toString()
                runCatching { muxer.release() }
                JSONObject().apply {
                    put("handle_data_error_exception", errorMsg)
                    EventLogUtils.onEvent("client_handle_data_error", this)
                }
                BLog.e("BytedCert", "IDataProcessor cropVideo occur exception: ${ie.message}")
            } finally {
                // The extractor is released on every path out of the try block, including after a
                // handled error.
                extractor.release()
            }
        }
    }
}
