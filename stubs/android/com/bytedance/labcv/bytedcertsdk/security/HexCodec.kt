// Stand-in for the face-liveness SDK's hex codec (the SDK can't be had): bytes to lowercase hex and back.
package com.bytedance.labcv.bytedcertsdk.security

object HexCodec {
    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    fun hexToBytes(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
