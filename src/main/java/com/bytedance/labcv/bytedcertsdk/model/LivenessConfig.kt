/*
 * Plain value pair of an integer code named enum and a string.
 */
package com.bytedance.labcv.bytedcertsdk.model

data class LivenessConfig constructor(
    val enum: Int,
    val value: String
)
