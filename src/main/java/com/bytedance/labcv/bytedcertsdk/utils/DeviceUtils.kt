/*
 * Supplies device facts for requests: brand, model, OS release, user agent, a fixed SDK version
 * string, and a device id that persists across runs. getDeviceId checks memory first, then a
 * SharedPreferences file, and only when both are empty derives an id and writes it back, so later
 * calls return the same string.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.UUID

object DeviceUtils {

    /**
     * Null until getDeviceId first fills it; resetting it to null makes the next call reload from
     * preferences.
     */
    var cachedDeviceId: UUID? = null
    const val DEVICE_PLATFORM = "android"
    /**
     * 设备的品牌
     * @return 设备的品牌
     */
    @JvmStatic
    fun deviceBrand():String{
        return Build.BRAND
    }

    /**
     * 设备的型号
     * @return 设备的型号
     */
    @JvmStatic
    fun deviceModel():String{
        return Build.MODEL
    }

    /**
     * 设备唯一标识
     * @return 设备唯一标识，若未生成，则生成后返回
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        // In case of multiple threads, cachedDeviceId should be cached in multi-thread safe way
        if (cachedDeviceId == null) {
            // Double-checked: the outer test skips the lock once the id is set, and the inner test
            // stops a thread that waited on the lock from deriving and writing the id again.
            synchronized(DeviceUtils::class.java) {
                if (cachedDeviceId == null) {
                    val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                        "device_id.xml",
                        Context.MODE_PRIVATE
                    )

                    val id = sharedPreferences.getString("device_id", null)
                    if (id != null) {
                        // A stored value must be a valid UUID string, or fromString throws
                        // IllegalArgumentException.
                        cachedDeviceId = UUID.fromString(id)
                    } else {
                        val androidId: String = Settings.System.getString(
                            context.contentResolver,
                            Settings.Secure.ANDROID_ID
                        )
                        try {
                            var uuid: UUID? = null
                            // Any other ANDROID_ID gives a name-based UUID, so the same id always
                            // maps to the same UUID; when it equals this literal, a random UUID is
                            // used, which stays stable only through the saved preference.
                            uuid = if (androidId != "9774d56d682e549c") {
                                val bytes: ByteArray = androidId.toByteArray(Charset.forName("utf8"))
                                UUID.nameUUIDFromBytes(bytes)
                            } else {
                                UUID.randomUUID()
                            }
                            cachedDeviceId = uuid
                            // commit() writes synchronously, so the id is on disk before the
                            // method returns; its boolean result is ignored.
                            sharedPreferences.edit()
                                .putString(
                                    "device_id",
                                    cachedDeviceId.toString()
                                )
                                .commit()
                        } catch (unsupportedEncodingException: UnsupportedEncodingException) {
                            throw RuntimeException(unsupportedEncodingException)
                        }
                    }
                }
            }
        }
        return cachedDeviceId.toString()
    }

    /**
     * SDK版本
     * @return SDK版本
     */
    @JvmStatic
    fun getSDKVersion(): String {
        return "2.1.2"
    }

    /**
     * OS 版本
     * @return OS 版本
     */
    @JvmStatic
    fun osVersion():String{
        return Build.VERSION.RELEASE
    }

    /**
     * 用户代理
     * @return 用户代理
     */
    @JvmStatic
    fun userAgent(): String? {
        // Returns null when the system property is unset.
        return System.getProperty("http.agent")
    }
}
