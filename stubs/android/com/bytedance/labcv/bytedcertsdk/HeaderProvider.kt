// Stand-in for the face-liveness SDK's custom HTTP header callback (the SDK can't be had).
package com.bytedance.labcv.bytedcertsdk

fun interface HeaderProvider {
    fun getHeaders(): Map<String, String>
}
