/*
 * Parcelable wrapper around one EncryptInfo; toJson nests that object's JSON under "info", giving
 * {"info":{"video":…,"image":…}}.
 */
package com.bytedance.labcv.bytedcertsdk.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
data class FaceLiveInfo constructor(
    val info: EncryptInfo
): Parcelable {

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("info", info.toJson())
        return json
    }
}
