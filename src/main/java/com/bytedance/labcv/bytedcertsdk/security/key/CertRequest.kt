/*
 * Wraps a key pair with an optional CSR and Base64 certificate, and precomputes the public key as
 * a Base64 uncompressed EC point. A public key that is not an EC key yields an empty string.
 * isReady decides whether the request has certificate material.
 */
package com.bytedance.labcv.bytedcertsdk.security.key

import android.util.Base64
import com.bytedance.labcv.bytedcertsdk.security.HexCodec
import java.security.KeyPair
import java.security.interfaces.ECPublicKey
import java.util.Arrays

class CertRequest constructor(newKey: Boolean, val keyPair: KeyPair, var csr: String?, var base64Cert: String?) : CryptoBase(newKey) {
    val uncompressPublicKey: String

    init {
        val publicKey = keyPair.public
        if (publicKey is ECPublicKey) {
            val w = publicKey.w

            // 获取x y
            var bytesX: ByteArray = w.affineX.toByteArray()
            var bytesY: ByteArray = w.affineY.toByteArray()

            // 去掉从java.math.BigInteger.toByteArray获取byte数组可能出现的前导0
            if (bytesX[0] == 0.toByte()) {
                bytesX = Arrays.copyOfRange(bytesX, 1, bytesX.size);
            }

            // 去掉从java.math.BigInteger.toByteArray获取byte数组可能出现的前导0
            if (bytesY[0] == 0.toByte()) {
                bytesY = Arrays.copyOfRange(bytesY, 1, bytesY.size);
            }

            // 按曲线字段长度左侧补0
            val coordLen = (publicKey.params.curve.field.fieldSize + 7) / 8
            bytesX = ByteArray(coordLen - bytesX.size) + bytesX
            bytesY = ByteArray(coordLen - bytesY.size) + bytesY

            // The 0x04 prefix followed by x and y gives 65 bytes for 32-byte coordinates.
            // Base64.DEFAULT output includes line breaks.
            var keyBytes = HexCodec.hexToBytes("04" + HexCodec.bytesToHex(bytesX) + HexCodec.bytesToHex(bytesY))
            uncompressPublicKey = Base64.encodeToString(keyBytes, Base64.DEFAULT) ?: ""
        } else {
            uncompressPublicKey = ""
        }
    }

    override fun isReady(): Boolean {
        // False only when both csr and base64Cert are null or empty; either one alone is enough.
        return !(csr.isNullOrEmpty() && base64Cert.isNullOrEmpty())
    }
}
