/*
 * Holds three certification flags; only refSource has no default.
 */
package com.bytedance.labcv.bytedcertsdk.model

data class CertConfig constructor(
    val needVerify: Boolean = true,
    val refSource: Boolean,
    val textSpeech: Boolean = false,
)
