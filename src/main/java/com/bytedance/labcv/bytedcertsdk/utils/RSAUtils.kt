/*
 * Encrypts with an RSA public key and decrypts with a private key, each given as PEM text. Both
 * paths strip the lines that start with a dash, Base64-decode the rest, and build an X.509
 * (public) or PKCS#8 (private) key spec. They then run a single doFinal with the shared
 * rsaTransformation.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import android.util.Base64
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object RSAUtils {
    /**
     * PKCS#1 v1.5 padding limits one call to the key size in bytes minus 11 (a 2048-bit key gives
     * 256 - 11 = 245 bytes); nothing here splits longer input, so Cipher rejects it.
     */
    var rsaTransformation: String? = "RSA/None/PKCS1Padding"
    /**
     * 将 PEM 格式密钥的 base64 文本解码为二进制
     * - 去掉 BEGIN/END 行（以 '-' 开头的行）
     * - 使用 Base64（NO_WRAP）解码
     */
    private fun decodeKeyBytes(keyText: String): ByteArray {
        // Android's Base64 decoder skips the newlines that stripPemBoundaries appends, so a
        // multi-line body decodes as one block.
        val base64 = stripPemBoundaries(keyText).toByteArray(Charsets.UTF_8)
        return Base64.decode(
            base64,
            Base64.NO_WRAP
        )
    }

    /**
     * 移除以 '-' 开头的 PEM 头尾行，保留 base64 内容（每行后接换行）
     */
    private fun stripPemBoundaries(keyText: String): String {
        val sb = StringBuilder()
        // Splits on \n only; dropLastWhile removes the trailing empty pieces left by a final
        // newline, so line[0] below is not read on them.
        val lines = keyText.split(Regex("\n")).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (line in lines) {
            // Any line starting with '-' is dropped, which removes the BEGIN and END boundary
            // lines.
            if (line[0] != '-') {
                sb.append(line)
                sb.append('\n')
            }
        }
        return sb.toString()
    }

    /**
     * RSA 解密
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptDataForRSA(decryptData: ByteArray, rsaPrivateKey: String): ByteArray {
        // The private key must be PKCS#8 ("BEGIN PRIVATE KEY"); any other encoding makes
        // generatePrivate throw InvalidKeySpecException.
        val keySpec = PKCS8EncodedKeySpec(decodeKeyBytes(rsaPrivateKey))
        val keyFactory = KeyFactory.getInstance("RSA")
        val privateKey = keyFactory.generatePrivate(keySpec)

        val cipher = Cipher.getInstance(rsaTransformation)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        return cipher.doFinal(decryptData)
    }

    /**
     * RSA 加密
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptDataForRSA(encryptData: ByteArray, rsaPublicKey: String): ByteArray {
        // The public key must be X.509 SubjectPublicKeyInfo ("BEGIN PUBLIC KEY"), or
        // generatePublic throws InvalidKeySpecException.
        val keySpec = X509EncodedKeySpec(decodeKeyBytes(rsaPublicKey))
        val keyFactory = KeyFactory.getInstance("RSA")
        val publicKey = keyFactory.generatePublic(keySpec)

        val cipher = Cipher.getInstance(rsaTransformation)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher.doFinal(encryptData)
    }
}
