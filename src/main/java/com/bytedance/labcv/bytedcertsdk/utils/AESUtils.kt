/*
 * Wraps javax.crypto AES so that callers can encrypt or decrypt a whole byte array in one call,
 * using raw key bytes. Both public methods take the same path: they wrap the key in a
 * SecretKeySpec, get a Cipher for the shared cipherTransformation, init it in the needed mode, and
 * then run doFinal over all of the input.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object AESUtils {
    /**
     * AES 加密-解密
     */
    var cipherTransformation: String? = "AES/ECB/PKCS5Padding"

    /**
     * AES 解密
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptDataForAES(decryptData: ByteArray, aesSecretKey: ByteArray): ByteArray {
        // The key bytes are not checked here; a length AES rejects (anything but 16, 24 or 32
        // bytes) makes cipher.init throw InvalidKeyException.
        val secretKey = makeAesKey(aesSecretKey)

        val cipher = Cipher.getInstance(cipherTransformation)
        cipher.init(Cipher.DECRYPT_MODE, secretKey)

        // With PKCS5 padding, ciphertext whose length is not a multiple of 16 throws
        // IllegalBlockSizeException, and a wrong key usually surfaces as BadPaddingException.
        return doCipherFinal(decryptData,cipher)
    }

    /**
     * AES 加密
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptDataForAES(encryptData: ByteArray, aesSecretKey: ByteArray): ByteArray {
        val secretKey = makeAesKey(aesSecretKey)

        val cipher = Cipher.getInstance(cipherTransformation)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)

        return doCipherFinal(encryptData,cipher)
    }

    private fun makeAesKey(aesSecretKey: ByteArray):SecretKeySpec{
        return SecretKeySpec(aesSecretKey, "AES")
    }

    private fun doCipherFinal(inputData: ByteArray, cipher: Cipher):ByteArray{
      return  cipher.doFinal(inputData)
    }
}
