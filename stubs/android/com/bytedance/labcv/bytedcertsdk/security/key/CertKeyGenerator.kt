// Stand-in for the face-liveness SDK's device key and certificate store (the SDK can't be had): it
// makes no key, so it holds no certificate and signs nothing.
package com.bytedance.labcv.bytedcertsdk.security.key

import android.content.Context
import java.security.cert.Certificate

class CertKeyGenerator(val context: Context, val moduleName: String, val subject: String) {
    fun tryGetKey(tag: String): Boolean = false

    fun encrypt(data: ByteArray, tag: String): ByteArray? = null

    companion object {
        fun getCertificate(tag: String): Certificate? = null

        fun certificateToString(certificate: Certificate): String? = null
    }
}
