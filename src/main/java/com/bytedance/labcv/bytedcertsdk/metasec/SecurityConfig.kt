/*
 * Settings passed to initSecurity: an app id, a licence and an integer mode.
 */
package com.bytedance.labcv.bytedcertsdk.metasec

data class SecurityConfig(
    val appId: String,
    val licence: String,
    val mode: Int
)
