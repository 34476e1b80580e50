/*
 * Builds a JSON object from the caller's security token and device fields taken from DeviceUtils,
 * then returns it encrypted by a native call as the string a risk-control service expects.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import com.bytedance.labcv.bytedcertsdk.cvlibrary.MessageEncryptionTool
import org.json.JSONObject

object ParamsUtils {
    const val TAG = "ParamsUtils"
    const val KEY_DEV_TOKEN = "dev_token"
    const val KEY_DEVICE_PLATFORM = "device_platform"
    const val KEY_DEVICE_TYPE = "device_type"
    const val KEY_DEVICE_BRAND = "device_brand"
    const val KEY_OS_VERSION = "os_version"
    const val KEY_USER_AGENT = "user_agent"

    /**
     * 获取风控服务需要的加密后的字符串(AES 加密)
     * @param securityToken 风控安全token用于查询结果，仅透传即可，无需解析token内部信息。
     * @return 风控服务需要的加密后的字符串
     */
    @JvmStatic
    fun generateEncryptRiskInfo(securityToken: String): String {
        val jsonObject = JSONObject()
        jsonObject.put(KEY_DEV_TOKEN, securityToken)
        jsonObject.put(KEY_DEVICE_PLATFORM, DeviceUtils.DEVICE_PLATFORM)
        jsonObject.put(KEY_DEVICE_TYPE, DeviceUtils.deviceModel())
        jsonObject.put(KEY_DEVICE_BRAND, DeviceUtils.deviceBrand())
        jsonObject.put(KEY_OS_VERSION, DeviceUtils.osVersion())
        // JSONObject.put with a null value removes the key, so user_agent is absent from the JSON
        // when the property is unset.
        jsonObject.put(KEY_USER_AGENT, DeviceUtils.userAgent())

        val jsonStr = jsonObject.toString()
        // The token is passed through unparsed, and only the encrypted text of the compact JSON
        // leaves this method.
        return MessageEncryptionTool.native_AES_256_CBC_Encrypt(jsonStr)
    }

}
