// Stand-in for the face-liveness SDK's native cipher (MessageEncryptionTool; its key lives in a native
// library that can't be had): it refuses, and encrypts and decrypts nothing (an empty result).
package com.bytedance.labcv.bytedcertsdk.cvlibrary

object MessageEncryptionTool {
    fun native_AES_256_CBC_Encrypt(data: String): String = ""

    fun native_AES_256_CBC_Decrypt(data: String): String = ""
}
