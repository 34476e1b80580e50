// Stand-ins for the face-liveness SDK's helpers (the SDK can't be had): its event log, which goes to
// the analytics SDK (not here: nothing is sent), its logger interface and its file helpers.
package com.bytedance.labcv.bytedcertsdk.utils

import java.io.File
import java.util.zip.ZipFile
import org.json.JSONObject

object EventLogUtils {
    fun onAuthVerifyStartEvent(type: String, refSource: Boolean, textSpeech: Boolean) {}
    fun onAuthVerifyEndEvent(success: Boolean, errorCode: Int, errorMsg: String) {}
    fun onCertRequestStartEvent(reqKey: String) {}
    fun onSecurityStartEvent(appId: String, sceneMode: Int) {}
    fun onSecurityEndEvent(costTime: Long) {}
    fun onEvent(name: String, params: JSONObject) {}
}

interface ILog {
    fun v(tag: String?, msg: String)
    fun i(tag: String?, msg: String)
    fun d(tag: String?, msg: String)
    fun w(tag: String?, msg: String)
    fun e(tag: String?, msg: String, throwable: Throwable?)
}

object FileUtils {
    fun deleteFileByPath(path: String) {
        File(path).delete()
    }

    fun unzip(zipPath: String, targetDir: String) {
        ZipFile(zipPath).use { zip ->
            for (entry in zip.entries()) {
                val dest = File(targetDir, entry.name)
                if (entry.isDirectory) {
                    dest.mkdirs()
                } else {
                    dest.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> dest.outputStream().use { input.copyTo(it) } }
                }
            }
        }
    }
}
