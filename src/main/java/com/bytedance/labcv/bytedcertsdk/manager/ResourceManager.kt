/*
 * Looks up the remote voice resource config and decides whether the local copy under
 * rootPath/voice_resource is current. The last zip is stored in ori_resource and named by its md5,
 * and that name is what the next run compares against. A changed resource is downloaded with
 * OkHttp, its entries are checked, and it is extracted to resource_tmp and then moved to resource.
 * The shared basePath is pointed at the resource directory whenever that directory exists, both
 * before the check and after a download attempt.
 */
package com.bytedance.labcv.bytedcertsdk.manager

import android.util.Log
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack
import com.bytedance.labcv.bytedcertsdk.net.BDResponse
import com.bytedance.labcv.bytedcertsdk.utils.FileUtils
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Okio

object ResourceManager {

    /**
     * Stays empty until setBasePath runs; downloadResource sets it only when the resource
     * directory is found on disk.
     */
    var basePath: String = ""
        private set

    /**
     * Code 0 means success and -1 a network or IO failure; other codes are passed through from the
     * server errorCode or the HTTP status.
     */
    interface ResultCallback {
        fun onResult(code: Int, msg: String)
    }

    fun downloadResource(rootPath: String, callback: ResultCallback) {
        val fileDir = "${rootPath}/voice_resource"
        val basePath = "${fileDir}/resource"
        // 请求云端数据，判断是否需要下载
        val needDownload: (data: BDResponse) -> Unit = { data ->
            // 判断目录是否存在
            if (File(basePath).exists()) {
                // Uses an existing extraction before any download, so an older resource stays
                // usable while the config request or download is pending or fails.
                setBasePath(basePath)
            }
            if (data.success) {
                // If the response succeeded but carries no jsonData, the elvis branch reports the
                // response's errorCode and errorMsg.
                data.jsonData?.let {
                    val md5String = data.jsonData.optString("md5", "")
                    val url = data.jsonData.optString("resources_url", "")
                    // Example: ori_resource holds abc.zip and the server md5 is "abc", so there is
                    // no download and the callback gets 0.
                    if (isResourceChanged(rootPath = rootPath, md5 = md5String)) {
                        startDownload(
                            rootPath = rootPath,
                            downloadUrl = url,
                            md5 = md5String,
                            callback = object : ResultCallback{
                                // Runs whatever the download result, and re-points basePath at the
                                // resource directory if it exists, before forwarding the code and
                                // message.
                                override fun onResult(code: Int, msg: String) {
                                    val filePath = "${fileDir}/resource"
                                    val fun14File = File(filePath)
                                    if (fun14File.exists()) {
                                        setBasePath(filePath)
                                    }
                                    callback.onResult(code, msg)
                                }
                            }
                        )
                    } else {
                        callback.onResult(0, "success")
                    }
                } ?: callback.onResult(data.errorCode, data.errorMsg)
            } else {
                callback.onResult(data.errorCode, data.errorMsg)
            }
        }

        // The request is asynchronous; needDownload runs only once the config response arrives.
        RequestManager.getInstance().requestResourceConfig(object : SDKCallBack.CommonRequestCallback{
            override fun onRequestFinish(data: BDResponse) {
                needDownload(data)
            }
        })
    }

    private fun startDownload(rootPath: String, downloadUrl: String, md5: String, callback: ResultCallback) {
        val request = Request.Builder()
            .url(downloadUrl)
            .build()
        // Enqueue returns at once; ResourceDownloadCallback then runs on an OkHttp worker thread,
        // not the caller's.
        httpClient.newCall(request).enqueue(ResourceDownloadCallback(callback, rootPath, md5))
    }

    private val httpClient: OkHttpClient by lazy {
        // Each timeout is 2 seconds; a body read that stalls longer throws an IOException inside
        // onResponse, which is reported as -1.
        OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Writes the body to ori_resource/<md5>.zip and extracts it into resource through a temporary
     * directory, reporting exactly one result per call.
     */
    private class ResourceDownloadCallback(private val callback: ResultCallback, private val rootPath: String, private val md5: String): Callback {

        override fun onFailure(call: Call?, e: IOException?) {
            callback.onResult(-1, e?.message ?: "fail")
        }

        override fun onResponse(call: Call?, response: Response?) {
            if (response?.isSuccessful == true) {
                val fileDir = "${rootPath}/voice_resource"
                val zipDir = File(fileDir + "/ori_resource")
                if (zipDir.exists()) {
                    // Clears earlier zips so findLocalResourceName, which takes the first zip it
                    // finds, sees only this one.
                    zipDir.deleteRecursively()
                }
                zipDir.mkdirs()
                val zipFile = File(zipDir.absolutePath + "/" + md5  + ".zip")
                // Rejects an md5 containing path parts that would place the zip outside
                // ori_resource.
                if (zipFile.canonicalFile.parentFile != zipDir.canonicalFile) {
                    callback.onResult(-1, "fail")
                    return
                }
                // 解压
                val targetDir = "${fileDir}/resource"
                val tmpDir = "${fileDir}/resource_tmp"
                try {
                    response.body().use { body ->
                        Okio.buffer(Okio.sink(zipFile)).use { sink -> sink.writeAll(body.source()) }
                    }
                    // Removes leftovers from an earlier interrupted extraction so they cannot mix
                    // into the new tree.
                    File(tmpDir).deleteRecursively()
                    // Every entry is checked before anything is extracted, so a bad entry stops
                    // the whole update with the old resource untouched.
                    checkEntries(zipFile.absolutePath, tmpDir)
                    FileUtils.unzip(zipFile.absolutePath, tmpDir)
                    // The old resource is deleted only after extraction succeeds, and the rename
                    // then swaps the new tree into place.
                    File(targetDir).takeIf { it.exists() }?.deleteRecursively()
                    if (!File(tmpDir).renameTo(File(targetDir))) throw IOException("rename failed")
                    callback.onResult(0, "success")
                } catch (e: IOException) {
                    // Deleting the zip means no local name matches next time, so isResourceChanged
                    // returns true and the download is retried.
                    zipFile.delete()
                    callback.onResult(-1, e.message.toString())
                }
            } else {
                // A non-2xx reply reports its HTTP code and message; a null response reports -1
                // and "fail".
                callback.onResult(response?.code() ?: -1, response?.message() ?: "fail")
            }
        }

        /**
         * Resolves each entry against the canonical target directory. "a/b.txt" stays inside,
         * while "../x" resolves outside and throws. The separator suffix stops a sibling such as
         * resource_tmp2 from passing the prefix test.
         */
        private fun checkEntries(zipPath: String, targetDir: String) {
            val base = File(targetDir).canonicalFile
            ZipFile(zipPath).use { zip ->
                for (entry in zip.entries()) {
                    val dest = File(base, entry.name).canonicalFile
                    if (dest != base && !dest.path.startsWith(base.path + File.separator)) {
                        throw IOException("Invalid zip entry: ${entry.name}")
                    }
                }
            }
        }

    }

    private fun isResourceChanged(rootPath: String, md5: String): Boolean {
        return findLocalResourceName(rootPath) != md5
    }


    /**
     * Returns the name, without extension, of the first .zip (any case) directly inside
     * ori_resource. The walk also yields the directory itself, whose empty extension never
     * matches. If the directory is missing or holds no zip, the result is an empty string, and
     * first's NoSuchElementException is logged.
     */
    private fun findLocalResourceName(rootPath: String): String {
        val zipDir = File("${rootPath}/voice_resource/ori_resource")
        var fileName = ""
        if (zipDir.exists()) {
            try {
                fileName = zipDir.walk()
                    .maxDepth(1)
                    .first { it.extension.lowercase(Locale.getDefault()) == "zip" }
                    .nameWithoutExtension
            } catch (e: NoSuchElementException) {
                Log.d(
                    "getAbsoluteFontPath",
                    "NoSuchElementException: ${e.message}"
                )
            }
        }
        return fileName
    }


    fun setBasePath(basePath: String) {
        this.basePath = basePath
    }

}
