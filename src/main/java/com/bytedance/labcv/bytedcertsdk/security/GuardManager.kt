/*
 * Process-wide holder of a context and an optional cryptor, created on the first getInstance call.
 * Certificate export and encryption return null until a cryptor is assigned.
 */
package com.bytedance.labcv.bytedcertsdk.security

import android.content.Context
import android.util.Base64
import com.bytedance.labcv.bytedcertsdk.security.key.CertKeyGenerator
import kotlin.LazyThreadSafetyMode

class GuardManager {
    var context: Context? = null
    var cryptor: CertKeyGenerator? = null

    companion object {
        val logTag = "BDGuardManager"
        var defaultTag = "BDGuardManager"
        var moduleName = "Byted_Face"
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.NONE) {
            GuardManager()
        }

        fun getInstance() = INSTANCE
    }

    fun getCertificateBase64(): String? {
        if (cryptor != null) {
            CertKeyGenerator.getCertificate(logTag)?.let {
                // The certificate string is turned into UTF-8 bytes and Base64-encoded with
                // NO_WRAP, so the result has no line breaks.
                return Base64.encodeToString(CertKeyGenerator.certificateToString(it)?.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            }
        }
        return null
    }

    fun encrypt(data: ByteArray?): ByteArray? {
        // A null cryptor gives null. With a cryptor set, null data throws NullPointerException.
        return cryptor?.encrypt(data!!, "")
    }
}
