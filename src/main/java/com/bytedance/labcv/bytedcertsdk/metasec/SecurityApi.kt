/*
 * Contract for starting the security library once with a config and a start time, then reporting
 * named scenes to it.
 */
package com.bytedance.labcv.bytedcertsdk.metasec

import android.content.Context

interface SecurityApi {
    fun initSecurity(context: Context, config: SecurityConfig, startTime: Long, function: ((String) -> Unit)?): Int
    fun reportScene(scene: String)

    companion object
}
