/*
 * Parcelable pair of video and image strings; toJson copies them into a fresh JSONObject under the
 * keys "video" and "image".
 */
package com.bytedance.labcv.bytedcertsdk.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
data class EncryptInfo constructor(
    val video: String,
    val image: String,
): Parcelable {
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("video", video)
        json.put("image", image)
        return json
    }
}
